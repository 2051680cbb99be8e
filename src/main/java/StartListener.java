/*
 * Forwards the start action to FileListPanel.onStartProcessing, with the panel this listener was
 * built with and the event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartListener implements ActionListener
{
    final FileListPanel owner;

    StartListener(FileListPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        FileListPanel.onStartProcessing(owner, e);
    }
}
