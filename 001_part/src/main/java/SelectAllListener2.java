import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener2 implements ActionListener
{
    final FileListPanel owner;

    SelectAllListener2(FileListPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        FileListPanel.onToggleAllRows(owner, e);
    }
}
