/**
 * Template whose setOffset, setPageId and process forward to the abstract setTableOffset,
 * setPartitionId and load that a subclass supplies.
 */
abstract class LoaderBase {

  protected void setOffset(int offset) {
    setTableOffset(offset);
  }

  protected void setPageId(int pageId) {
    setPartitionId(pageId);
  }

  protected boolean process() {
    return load();
  }

  protected abstract void setTableOffset(int tableOffset);

  protected abstract void setPartitionId(int partitionId);

  protected abstract boolean load();
}
