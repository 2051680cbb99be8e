/*
 * Shows a text in a modal dialog placed over the window that holds the parent, sized 600 by 400
 * and centred on the parent.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

// A modal, read-only window that shows a long text
class TextViewDialog extends JDialog
{
    TextViewDialog(String title, Component parent, String text)
    {
        // APPLICATION_MODAL blocks input to every other window of the application until the dialog
        // is closed.
        super(SwingUtilities.getWindowAncestor(parent), title, ModalityType.APPLICATION_MODAL);
        // Only text that starts with "<html>" is rendered as HTML; anything else, including HTML
        // with leading spaces, is shown as plain text.
        JEditorPane textPane = new JEditorPane(text.startsWith("<html>") ? "text/html" : "text/plain", text);
        textPane.setEditable(false);
        JScrollPane scroll = new JScrollPane(textPane);
        scroll.setPreferredSize(new Dimension(600, 400));
        getContentPane().add(scroll, BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
    }
}
