/*
 * Forwards the select-all action to the static FileListPanel.onToggleAllRows, with the panel given
 * at construction and the event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener
{
    final FileListPanel owner;

    SelectAllListener(FileListPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        FileListPanel.onToggleAllRows(owner, e);
    }
}
