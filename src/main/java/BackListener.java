/*
 * Hands each action event, with the panel it was built for, to FileListPanel's static
 * onReturnToMainPanel handler.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener implements ActionListener
{
    final FileListPanel owner;

    BackListener(FileListPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        FileListPanel.onReturnToMainPanel(owner, e);
    }
}
