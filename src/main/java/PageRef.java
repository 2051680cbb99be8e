/**
 * Mutable record of a start position, a path and an index.
 */
class PageRef {
  public long start;
  public String path;
  public int index;
}
