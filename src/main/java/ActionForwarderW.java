/*
 * Routes each action event, together with the SearchWindow supplied at construction, to the static
 * SearchWindow.handleAction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderW
    implements ActionListener
{

    final SearchWindow owner;

    ActionForwarderW(SearchWindow window)
    {
        owner = window;
    }

    public void actionPerformed(ActionEvent e)
    {
        SearchWindow.handleAction(owner, e);
    }
}
