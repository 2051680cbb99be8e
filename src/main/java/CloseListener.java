/*
 * Hands each action event, with the panel it was built for, to FileListPanel's static
 * onCloseWindow handler.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
{
    final FileListPanel owner;

    CloseListener(FileListPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        FileListPanel.onCloseWindow(owner, e);
    }
}
