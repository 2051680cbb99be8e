/*
 * Hands each action event, with the panel it was built for, to FileListPanel's static
 * onLoadListFile handler.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadListListener implements ActionListener
{
    final FileListPanel owner;

    LoadListListener(FileListPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        FileListPanel.onLoadListFile(owner, e);
    }
}
