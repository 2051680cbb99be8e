/*
 * Hands each action event, with the panel it was built for, to FileListPanel's static onShowHelp
 * handler.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener
{
    final FileListPanel owner;

    HelpListener(FileListPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        FileListPanel.onShowHelp(owner, e);
    }
}
