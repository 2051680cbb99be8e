/*
 * Viewer frame with two views. The record view passes a file number and a group to
 * ContentPanel.showView. The table view asks for a column list file and then a data file, and
 * shows a copy of the data through ContentPanel.showTable. The window registers itself as
 * AppContext.instance when built and clears that on close, which SearchPanel relies on to keep a
 * single viewer. The column specs built by showTable stay on the window for getColumnSpecs.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

// The viewer window: the record view of a listed entry and the table view of a data file
public class SearchWindow extends JFrame
{
    final JTextField numberField = new JTextField(10);
    /**
     * Group 0 means any group, as the label says. The field starts at 0, so a record can be shown
     * by its number alone.
     */
    final JTextField typeField = new JTextField("0", 4);
    final JButton recordButton = new JButton("Show record");
    final JButton tableButton = new JButton("Show table...");
    final ContentPanel content = new ContentPanel();
    /**
     * Null until a table is shown, and null again when the column list has no special entries.
     */
    private LinkedList columnSpecs = null;      // of ColumnSpec items

    SearchWindow()
    {
        super("Viewer");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
        controls.add(new JLabel("File number:"));
        controls.add(numberField);
        controls.add(new JLabel("Group (0: any):"));
        controls.add(typeField);
        controls.add(recordButton);
        controls.add(tableButton);
        getContentPane().add(controls, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(content), BorderLayout.CENTER);

        recordButton.addActionListener(new ActionForwarderW(this));
        tableButton.addActionListener(new ActionForwarderW(this));
        addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                // Cleared only if the registration is still this window, so closing an older
                // window cannot unregister a newer one.
                if (AppContext.instance == SearchWindow.this)
                    AppContext.instance = null;
            }
        });
        // Registered at construction, before the window is shown.
        AppContext.instance = this;
        setSize(1000, 800);
    }

    static void handleAction(SearchWindow window, ActionEvent e)
    {
        if (e.getSource() == window.recordButton)
            window.showRecord();
        else if (e.getSource() == window.tableButton)
            window.chooseTable();
    }

    private void showRecord()
    {
        try
        {
            // Both fields are parsed before the call. A blank or non-numeric value in either, such
            // as "12" with an empty group, ends in the warning and nothing is shown.
            content.showView(Long.parseLong(numberField.getText().trim()), Integer.parseInt(typeField.getText().trim()));
        }
        catch (NumberFormatException e)
        {
            JOptionPane.showMessageDialog(this, "Enter a file number and a group number.", getTitle(),
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    private void chooseTable()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Column list");
        // Cancelling either dialog ends quietly. One chooser serves both dialogs, so the second
        // opens in the directory the first left off in.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        FieldListParser parser = new FieldListParser(chooser.getSelectedFile().getPath());
        // The column list is loaded before the data file is asked for, so an unreadable list stops
        // the action early.
        if (!parser.loadFile())
        {
            JOptionPane.showMessageDialog(this, "The column list cannot be read.", getTitle(),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        chooser.setDialogTitle("Data file");
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        try
        {
            showTable(parser, chooser.getSelectedFile());
        }
        catch (IOException e)
        {
            // An IO failure while copying the data file is shown as a warning with its message.
            JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
        }
    }

    // shows a copy of the data file (the table view deletes what it reads) with the list's first group as columns
    void showTable(FieldListParser parser, File dataFile) throws IOException
    {
        // The temporary copy is deleted when the JVM exits. REPLACE_EXISTING is needed because
        // createTempFile has already created the file.
        File copy = File.createTempFile("table", ".txt");
        copy.deleteOnExit();
        Files.copy(dataFile.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // Reset first, so a list without special entries leaves no specs from an earlier table.
        columnSpecs = null;
        LinkedList specials = parser.collectSpecialEntries();
        if (specials != null)
        {
            columnSpecs = new LinkedList();
            for (Iterator it = specials.iterator(); it.hasNext();)
            {
                TokenEntry token = (TokenEntry) it.next();
                ColumnSpec spec = new ColumnSpec();
                // Each token becomes one spec: its index becomes the column and its text the name.
                spec.column = token.index;
                spec.name = token.text;
                columnSpecs.add(spec);
            }
        }
        String[] values = parser.getValues();
        // Only the first getFirstCount values become column titles; with values a, b, c, d and a
        // first count of 2, columns holds a and b. With no values there are no columns.
        String[] columns = values == null ? new String[0] : Arrays.copyOf(values, parser.getFirstCount());
        // getLines must return at least one line here, since its first line is passed along.
        content.showTable(copy.getPath(), columns, parser.getLines()[0], "");
    }

    LinkedList getColumnSpecs()
    {
        return columnSpecs;
    }

    void close()
    {
        dispose();
    }
}
