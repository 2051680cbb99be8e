import java.util.HashSet;

import javax.swing.table.DefaultTableModel;

// The table view's rows; the cells of a detail column are shown, not edited in place
class DataTableModel extends DefaultTableModel
{
    private HashSet detailColumns = new HashSet();

    DataTableModel(String[] columns)
    {
        super(columns, 0);
    }

    void setDetailColumn(int column, boolean on)
    {
        if (on)
            detailColumns.add(new Integer(column));
        else
            detailColumns.remove(new Integer(column));
    }

    public boolean isCellEditable(int row, int column)
    {
        return !detailColumns.contains(new Integer(column));
    }
}
