// The file list with a check box column (5) that marks the entries to extract
class CheckableFileTableModel extends PlainFileTableModel
{
    CheckableFileTableModel()
    {
        super(new String[] { "File", "Block size", "Level", "Size", "Auto block size", "Extract" });
    }
}
