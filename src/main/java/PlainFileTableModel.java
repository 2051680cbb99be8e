/*
 * File list table model whose column classes make a JTable show block size and level as integers
 * and column 5 as a check box; every column except the file path can be edited.
 */
import javax.swing.table.DefaultTableModel;

// The file list: file, block size, level, size, auto block size
class PlainFileTableModel extends DefaultTableModel
{
    PlainFileTableModel()
    {
        this(new String[] { "File", "Block size", "Level", "Size", "Auto block size" });
    }

    PlainFileTableModel(String[] columns)
    {
        super(columns, 0);
    }

    public Class getColumnClass(int column)
    {
        switch (column)
        {
            case 1:
            case 2:
                return Integer.class;
            // Only the six-column checkable subclass has a column 5.
            case 5:
                return Boolean.class;
            default:
                return Object.class;
        }
    }

    public boolean isCellEditable(int row, int column)
    {
        return column != 0;
    }
}
