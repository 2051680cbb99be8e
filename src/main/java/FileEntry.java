/**
 * Mutable entry record with public id, start, end, name and size fields.
 */
class FileEntry {
  public int id;
  public long start;
  public long end;
  public String name;
  public int size;
}
