/*
 * Hands each action event, with the panel it was built for, to FileListPanel's static onAddFiles
 * handler.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddListener implements ActionListener
{
    final FileListPanel owner;

    AddListener(FileListPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        FileListPanel.onAddFiles(owner, e);
    }
}
