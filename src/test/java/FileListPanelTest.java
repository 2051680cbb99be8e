import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileListPanelTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainFrame frame;
    private FileListPanel panel;
    private JTable table;

    @Before
    public void setUp() throws Exception
    {
        Ui.edt(() -> frame = new MainFrame());
        Runtime.getRuntime().removeShutdownHook(frame.shutdownHook);
        panel = frame.fileListPanel;
        table = Ui.find(panel, JTable.class);
    }

    @After
    public void tearDown() throws Exception
    {
        Ui.edt(() -> frame.dispose());
        AppContext.store.setScan(null, null, 0);
    }

    // opens the file list from the main panel in that mode
    @SafeVarargs
    private final List<JDialog> open(int mode, String output, Consumer<JDialog>... answers) throws Exception
    {
        return Ui.run(() -> {
            frame.mainPanel.modeBox.setSelectedIndex(mode);
            frame.mainPanel.outputField.setText(output);
            frame.mainPanel.fileListButton.doClick();
        }, answers);
    }

    private void listEntries(String... names)
    {
        ArrayList entries = new ArrayList();
        for (int i = 0; i < names.length; i++)
        {
            FileEntry fe = new FileEntry();
            fe.id = 1;
            fe.start = 256 + i;
            fe.end = 1;
            fe.name = names[i];
            entries.add(fe);
        }
        AppContext.store.setScan(new PageIndex(tmp.getRoot().getPath()), entries, 4096);
    }

    private List<Object> column(int col)
    {
        List<Object> values = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++)
            values.add(table.getValueAt(row, col));
        return values;
    }

    private File file(String name) throws Exception
    {
        return tmp.newFile(name);
    }

    private String loadList(String... lines) throws Exception
    {
        File list = tmp.newFile();
        Files.write(list.toPath(), Arrays.asList(lines));
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try
        {
            Ui.run(() -> FileListPanel.onLoadListFile(panel, null), Ui.choose(list));
        }
        finally
        {
            System.setErr(err);
        }
        return captured.toString();
    }

    private int startWarning() throws Exception
    {
        List<JDialog> dialogs = Ui.run(() -> FileListPanel.onStartProcessing(panel, null), Ui.close());
        assertEquals(1, dialogs.size());
        return Ui.messageType(dialogs.get(0));
    }

    private String runToTheEnd() throws Exception
    {
        Ui.edt(() -> FileListPanel.onStartProcessing(panel, null));
        assertTrue(frame.getContentPane().getComponent(0) instanceof LogPanel);
        JDialog finished = Ui.next(30000);
        assertNotNull("the end of the run is told", finished);
        Ui.edt(finished::dispose);
        Ui.edt(() -> { });
        assertSame(frame.mainPanel, frame.getContentPane().getComponent(0));
        return FileListPanel.getLogArea(panel).getText();
    }

    @Test
    public void addFilesListsEachNewFileOnce() throws Exception
    {
        File a = file("a.dsk"), b = file("b.dsk");
        open(0, "");
        Ui.run(() -> FileListPanel.onAddFiles(panel, null), Ui.choose(a, b));
        Ui.run(() -> FileListPanel.onAddFiles(panel, null), Ui.choose(a));
        assertEquals(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath()), column(0));
        assertEquals(Arrays.asList(8192, 8192), column(1));
        assertEquals(Arrays.asList(0, 0), column(2));
    }

    @Test
    public void loadListFileReportsBadLinesAndReadsOn() throws Exception
    {
        File a = file("a.dsk"), b = file("b.dsk");
        open(1, "");
        String err = loadList(
                "\"" + a.getPath() + "\"",
                "\"" + tmp.getRoot().getPath() + "/missing.dsk\"",    // no such file
                "\"" + a.getPath(),                                     // no closing quote
                "\"" + b.getPath() + "\" 7",                            // not a block size
                "\"" + b.getPath() + "\" 4096",                         // the hidden separator splits it into digits
                "\"" + b.getPath() + "\" x",                            // not a number
                "\"" + b.getPath() + "\" 12345",                        // more than four fields
                b.getPath(),                                            // unquoted: split into characters
                "/x",                                                   // unquoted: '/' and a field that is no number
                "/",                                                    // unquoted, one character: a path alone
                "",
                "\"" + b.getPath() + "\"");
        assertEquals(Arrays.asList(a.getPath(), "/", b.getPath()), column(0));
        assertEquals(8, err.split("\n").length);
    }

    @Test
    public void checkableModesListTheScannedEntriesAndCheckThem() throws Exception
    {
        assertEquals("closed until a scan has listed entries", 1, open(2, "", Ui.close()).size());
        assertSame(frame.mainPanel, frame.getContentPane().getComponent(0));

        listEntries("+", "B", "C");
        open(2, "");
        assertSame(panel, frame.getContentPane().getComponent(0));
        assertEquals(Arrays.asList("+", "B", "C"), column(0));
        assertEquals(Arrays.asList(4096, 4096, 4096), column(1));
        assertEquals(Arrays.asList(false, false, false), column(5));

        JCheckBox selectAll = Ui.find(panel, JCheckBox.class);
        Ui.edt(selectAll::doClick);
        assertEquals(Arrays.asList(true, true, true), column(5));
        Ui.edt(selectAll::doClick);
        assertEquals(Arrays.asList(false, false, false), column(5));

        // shift-click sets every selected row like the clicked one
        Ui.edt(() -> {
            table.setRowSelectionInterval(1, 2);
            table.setColumnSelectionInterval(5, 5);
            table.setValueAt(true, 1, 5);
            FileListPanel.onTableMouseClicked(panel, new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
                    0, InputEvent.SHIFT_DOWN_MASK, 0, 0, 1, false));
        });
        assertEquals(Arrays.asList(false, true, true), column(5));

        // a '+' line checks the listed entry that its first field names; the field separator is hidden
        String err = loadList("+anything", "-B");
        assertEquals(Arrays.asList(true, true, true), column(5));
        assertEquals("-B names no file", 1, err.split("\n").length);
    }

    @Test
    public void helpBackAndClose() throws Exception
    {
        open(0, "");
        List<JDialog> help = Ui.run(() -> FileListPanel.onShowHelp(panel, null), Ui.close());
        assertEquals(JOptionPane.INFORMATION_MESSAGE, Ui.messageType(help.get(0)));

        Ui.edt(() -> FileListPanel.onReturnToMainPanel(panel, null));
        assertSame(frame.mainPanel, frame.getContentPane().getComponent(0));

        boolean[] closing = new boolean[1];
        for (WindowListener l : frame.getWindowListeners())
            frame.removeWindowListener(l);      // the program's listener ends the program
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                closing[0] = true;
            }
        });
        Ui.edt(() -> FileListPanel.onCloseWindow(panel, null));
        Ui.edt(() -> { });
        assertTrue(closing[0]);
    }

    @Test
    public void startRefusesWhatCannotRun() throws Exception
    {
        open(0, "");
        assertEquals(JOptionPane.WARNING_MESSAGE, startWarning());     // empty list

        File a = file("a.dsk");
        Ui.run(() -> FileListPanel.onAddFiles(panel, null), Ui.choose(a));
        Ui.edt(() -> table.setValueAt("0", 0, 3));
        assertEquals("a known size not above 0", JOptionPane.WARNING_MESSAGE, startWarning());
        Ui.edt(() -> {
            table.setValueAt("100", 0, 3);
            table.setValueAt("1000", 0, 4);
        });
        assertEquals("not a block size", JOptionPane.WARNING_MESSAGE, startWarning());
        Ui.edt(() -> table.setValueAt("4096", 0, 4));
        assertEquals("no output folder in mode 0", JOptionPane.WARNING_MESSAGE, startWarning());
        assertNull(AppContext.currentScan);

        listEntries("A");
        open(3, tmp.getRoot().getPath());
        assertEquals("no checked row", JOptionPane.WARNING_MESSAGE, startWarning());
    }

    @Test
    public void scanInTheOutputFolderLogsEachStep() throws Exception
    {
        File a = file("a.dsk");
        File out = tmp.newFolder("out");
        open(0, out.getPath());
        Ui.run(() -> FileListPanel.onAddFiles(panel, null), Ui.choose(a));
        String log = runToTheEnd();
        assertTrue(log, log.contains(new File(out, SearchPanel.TARGET_NAME).getPath()));
        assertTrue(log, log.contains("Disk groups found: none"));
        assertTrue(log, log.trim().endsWith("Done."));
        assertFalse("no scan listed an entry", AppFlags.hasPendingEntries);
    }

    @Test
    public void scanWithProgressUsesTheTemporaryFolder() throws Exception
    {
        MainFrame.state = 0;
        File a = file("a.dsk");
        open(1, "");
        Ui.run(() -> FileListPanel.onAddFiles(panel, null), Ui.choose(a));
        String log = runToTheEnd();
        assertEquals(1, MainFrame.state);
        assertTrue(log, log.contains(EntryHasher.getFolder().getPath()));
        assertTrue(log, log.trim().endsWith("Done."));
        EntryHasher.cleanup();
    }

    @Test
    public void extractHandsTheCheckedEntriesToCopyPages() throws Exception
    {
        listEntries("A", "B");
        open(4, "");
        Ui.edt(() -> table.setValueAt(true, 1, 5));
        String log = runToTheEnd();
        assertTrue(log, log.contains("Extracting 1 entries"));
        assertTrue(log, log.contains("B: not copied"));
        assertFalse(log, log.contains("A:"));
    }
}
