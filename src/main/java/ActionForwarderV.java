/*
 * Passes each action event, with the SearchPanel given at construction, to the static
 * SearchPanel.handleAction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderV implements ActionListener
{
    final SearchPanel owner;
    
    ActionForwarderV(SearchPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        SearchPanel.handleAction(owner, e);
    }
}
