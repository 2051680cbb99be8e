import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViewerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SearchWindow viewer;
    private String shown;

    @Before
    public void setUp() throws Exception
    {
        Ui.edt(() -> {
            viewer = new SearchWindow();
            viewer.setVisible(true);
        });
    }

    @After
    public void tearDown() throws Exception
    {
        Ui.edt(() -> viewer.close());
        AppContext.store.setScan(null, null, 0);
        AppContext.mode = 0;
    }

    private List<JDialog> showRecord(String number, String type, java.util.function.Consumer<JDialog> answer) throws Exception
    {
        Ui.edt(() -> {
            viewer.numberField.setText(number);
            viewer.typeField.setText(type);
        });
        return answer == null ? Ui.run(viewer.recordButton::doClick) : Ui.run(viewer.recordButton::doClick, answer);
    }

    private JTable table()
    {
        return Ui.find(viewer.content, JTable.class);
    }

    private File dataFile(int lines) throws Exception
    {
        File data = tmp.newFile();
        Files.write(data.toPath(), Collections.nCopies(lines, "\"xy\""));
        return data;
    }

    // double-clicks a cell and returns the text that the dialog shows
    private String doubleClick(JTable table, int row, int col) throws Exception
    {
        shown = null;
        Rectangle cell = table.getCellRect(row, col, false);
        Ui.run(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0,
                cell.x + 2, cell.y + 2, 2, false)), d -> {
            shown = Ui.find(d, JEditorPane.class).getText();
            d.dispose();
        });
        return shown;
    }

    @Test
    public void recordViewShowsTheListedEntry() throws Exception
    {
        FileEntry fe = new FileEntry();
        fe.id = 2;
        fe.start = 256;
        fe.end = 9;
        fe.name = "DATA.256.9";
        AppContext.store.setScan(new PageIndex(tmp.getRoot().getPath()), new ArrayList(Arrays.asList(fe)), 8192);
        AppContext.mode = 1;

        assertTrue(showRecord("256", "2", null).isEmpty());
        assertTrue(viewer.content.getComponent(0) instanceof RecordDetailPanel);
        JTable summary = table();
        assertEquals(1, summary.getRowCount());
        assertEquals("DATA.256.9", summary.getValueAt(0, 3));
        assertEquals("DATA.256.9", Ui.find(viewer.content, JTextArea.class).getText());

        // a record that does not resolve: the warning
        List<JDialog> warning = showRecord("256", "3", Ui.close());
        assertEquals(JOptionPane.WARNING_MESSAGE, Ui.messageType(warning.get(0)));
    }

    @Test
    public void tableViewShowsTheFirstGroupsColumnsUpToTheRowLimit() throws Exception
    {
        File list = tmp.newFile();
        Files.write(list.toPath(), Arrays.asList("PROJ", "", "AB", "CD", "", "NEXT", "", "EF", ""));
        FieldListParser parser = new FieldListParser(list.getPath());
        assertTrue(parser.loadFile());
        File data = dataFile(AppSettings.getMaxRows() + 5);

        Ui.edt(() -> viewer.showTable(parser, data));
        JTable table = table();
        assertEquals(Arrays.asList("A", "C"), Arrays.asList(table.getColumnName(0), table.getColumnName(1)));
        assertEquals(AppSettings.getMaxRows(), table.getRowCount());
        assertEquals("x", table.getValueAt(0, 1));          // the hidden separator splits each line into characters
        assertTrue("the data file stays", data.exists());
        assertNull(viewer.getColumnSpecs());

        // an empty and a one-character line are rows too, and the lines after them load
        File gaps = tmp.newFile();
        Files.write(gaps.toPath(), Arrays.asList("\"xy\"", "", "q", "\"zw\""));
        Ui.edt(() -> viewer.showTable(parser, gaps));
        table = table();
        assertEquals(4, table.getRowCount());
        assertEquals("z", table.getValueAt(3, 1));
    }

    @Test
    public void specialColumnCellsOpenTheirTextOrTheNoTextMessage() throws Exception
    {
        FieldListParser parser = new FieldListParser();
        parser.addEntryLine("HEADER");                      // three entries whose hidden type names are special
        Ui.edt(() -> viewer.showTable(parser, dataFile(1)));
        JTable table = table();
        assertEquals(3, viewer.getColumnSpecs().size());
        assertFalse(table.isCellEditable(0, 1));

        assertTrue(doubleClick(table, 0, 1).contains("x"));    // stored: its text
        assertEquals(2, AppSettings.selectedColumnNumber);
        assertFalse(doubleClick(table, 0, 0).contains("x"));   // nothing stored: the "no text" message
    }

    @Test
    public void longCellIsShownWholeThroughCellDetailAction() throws Exception
    {
        char[] chars = new char[300];
        Arrays.fill(chars, 'z');
        String text = new String(chars) + "<end>";
        ColumnSpec spec = new ColumnSpec();
        spec.column = 0;
        spec.values.put(0, text);
        LinkedList specs = new LinkedList(Collections.singletonList(spec));
        DataTableModel model = new DataTableModel(new String[] { "C" });
        model.addRow(new Object[] { "short" });
        JTable table = new JTable(model);
        Ui.edt(() -> viewer.content.add(table));
        new CellActionBinding(table, new CellDetailAction(specs), 0);

        String html = doubleClick(table, 0, 0);
        assertTrue(html, html.contains(new String(chars) + "&lt;end&gt;"));
    }
}
