// One entry that the last scan listed, as the file list shows it in the checkable modes
class EntryRow
{
    String path;
    int blockSize;

    EntryRow(String path, int blockSize)
    {
        this.path = path;
        this.blockSize = blockSize;
    }
}
