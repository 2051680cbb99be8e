/*
 * Listens for clicks on a table and, on a double click over a cell of the given model column,
 * selects that cell and runs the action with the table as the event source.
 */
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JTable;

// Runs an action, with the table as its source, on a double click on a cell of one column
class CellActionBinding extends MouseAdapter
{
    private final JTable table;
    private final Action action;
    private final int column;

    CellActionBinding(JTable table, Action action, int column)
    {
        this.table = table;
        this.action = action;
        this.column = column;
        // The binding registers itself on the table when it is built, so constructing it is
        // enough.
        table.addMouseListener(this);
    }

    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() != 2)
            return;
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());
        // Clicks outside any row or column give -1 and are ignored; comparing the model index
        // keeps the check on the right column after the user reorders columns.
        if (row < 0 || col < 0 || table.convertColumnIndexToModel(col) != column)
            return;
        // Moves the table's selection to the clicked cell before the action runs.
        table.changeSelection(row, col, false, false);
        action.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, null));
    }
}
