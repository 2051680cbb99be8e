import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveListener2 implements ActionListener
{
    final FileListPanel owner;

    RemoveListener2(FileListPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        FileListPanel.onLoadListFile(owner, e);
    }
}
