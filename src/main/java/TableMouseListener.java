/*
 * Passes each mouse click to FileListPanel.onTableMouseClicked, together with the owning panel.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener extends MouseAdapter
{
    final FileListPanel owner;

    TableMouseListener(FileListPanel panel)
    {
        owner = panel;
    }

    public void mouseClicked(MouseEvent e)
    {
        FileListPanel.onTableMouseClicked(owner, e);
    }
}
