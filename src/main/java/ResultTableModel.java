import javax.swing.table.DefaultTableModel;

// A read-only table of the record view
class ResultTableModel extends DefaultTableModel
{
    ResultTableModel(String[] columns)
    {
        super(columns, 0);
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
