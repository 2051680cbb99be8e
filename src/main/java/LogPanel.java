/*
 * Wraps a read-only text area of 30 rows by 80 columns in a scroll pane with a preferred size of
 * 800 by 500 pixels; callers reach the area through getTextArea.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// The screen that shows a run's log
class LogPanel extends JPanel
{
    private JTextArea textArea = new JTextArea(30, 80);

    LogPanel()
    {
        super(new BorderLayout());
        textArea.setEditable(false);
        JScrollPane scroll = new JScrollPane(textArea);
        scroll.setPreferredSize(new Dimension(800, 500));
        add(scroll, BorderLayout.CENTER);
    }

    JTextArea getTextArea()
    {
        return textArea;
    }
}
