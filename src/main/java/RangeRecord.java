/**
 * Mutable record of an id, start, level and size.
 */
class RangeRecord {
  public long id;
  public long start;
  public int level;
  public long size;
}
