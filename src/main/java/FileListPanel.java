import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class FileListPanel extends JPanel
{
    private JPanel mainPanel = null;
    private JPanel secondaryPanel = null;
    private JFrame frame = null;
    private AppFlags state = null;
    private PlainFileTableModel plainModel = null;
    private CheckableFileTableModel checkableModel = null;
    private boolean checking = false;
    private JComboBox blockSizeBox = null;
    private HashMap seenPaths = null;
    private Object marker = new Object();
    private LogPanel logPanel = null;
    private JTextArea logArea = null;
    private ArrayList pendingItems = new ArrayList(128);
    private Timer progressTimer = null;
    private int defaultBlockSize = 8192;
    private int defaultLevel = 0;

    public FileListPanel()
    {
        initComponents();
        blockSizeBox = new JComboBox();
        blockSizeBox.addItem(new Integer(8192));
        blockSizeBox.addItem(new Integer(2048));
        blockSizeBox.addItem(new Integer(4096));
        blockSizeBox.addItem(new Integer(16384));
        blockSizeBox.addItem(new Integer(32768));
        seenPaths = new HashMap(100);
        logPanel = new LogPanel();
        logArea = logPanel.getTextArea();
    }

    void resetState()
    {
        checking = false;
        useEntryModel();
        selectAllBox.setVisible(false);
        seenPaths.clear();
    }

    void startScan()
    {
        checking = true;
        if (AppFlags.hasPendingEntries)
        {
            AppFlags.hasPendingEntries = false;
            useCheckableModel();
            loadPendingRows();
            selectAllBox.setVisible(true);
        }
    }

    void setDefaultBlockSize(int blockSize)
    {
        this.defaultBlockSize = blockSize;
    }

    void setDefaultLevel(int level)
    {
        this.defaultLevel = level;
    }

    private void loadPendingRows()
    {
        int flag = AppFlags.flowFlag;
        ArrayList pending = EntryStore.getPendingEntries();
        if (pending != null)
        {
            if (!pending.isEmpty())
            {
                Iterator iter = pending.iterator();
                Object[] data = null;
                Integer zero = new Integer(0);
                Boolean checked = new Boolean(false);
                while (iter.hasNext())
                {
                    EntryRow entry = (EntryRow) iter.next();
                    data = new Object[6];
                    data[0] = entry.path;
                    data[1] = new Integer(entry.blockSize);
                    data[2] = zero;
                    data[3] = null;
                    data[4] = null;
                    data[5] = checked;
                    checkableModel.addRow(data);
                    seenPaths.put(data[0], marker);
                    if (flag != 0)
                        break;
                }
                fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                autoSizeColumns(fileTable);
            }
            pending.clear();
        }
    }

    public void setMainPanel(JPanel panel)
    {
        this.mainPanel = panel;
    }

    public void setSecondaryPanel(JPanel panel)
    {
        this.secondaryPanel = panel;
    }

    public void setFrame(JFrame frame)
    {
        this.frame = frame;
    }

    public void setScanState(AppFlags state)
    {
        this.state = state;
    }

    void localizeBackButton()
    {
        ResourceBundle bundle = ResourceBundle.getBundle(STRINGS[5]);
        backButton.setText(bundle.getString(STRINGS[6]));
    }

    void localizeBackButtonAlt()
    {
        ResourceBundle bundle = ResourceBundle.getBundle(STRINGS[56]);
        backButton.setText(bundle.getString(STRINGS[55]));
    }

    void localizeCloseButton()
    {
        ResourceBundle bundle = ResourceBundle.getBundle(STRINGS[4]);
        closeButton.setText(bundle.getString(STRINGS[3]));
    }

    void localizeCloseButtonAlt()
    {
        ResourceBundle bundle = ResourceBundle.getBundle(STRINGS[1]);
        closeButton.setText(bundle.getString(STRINGS[2]));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        titleLabel = new JLabel();
        separator = new JSeparator();
        loadListButton = new JButton();
        addButton = new JButton();
        startButton = new JButton();
        closeButton = new JButton();
        backButton = new JButton();
        tableScroll = new JScrollPane();
        fileTable = new JTable();
        selectAllBox = new JCheckBox();
        helpButton = new JButton();
        ResourceBundle bundle = ResourceBundle.getBundle(STRINGS[26]);
        loadListButton.setText(bundle.getString(STRINGS[23]));
        loadListButton.addActionListener(new LoadListListener(this));
        addButton.setText(bundle.getString(STRINGS[21]));
        addButton.addActionListener(new AddListener(this));
        startButton.setText(bundle.getString(STRINGS[22]));
        startButton.addActionListener(new StartListener(this));
        closeButton.setText(bundle.getString(STRINGS[20]));
        closeButton.addActionListener(new CloseListener(this));
        backButton.setText(bundle.getString(STRINGS[27]));
        backButton.addActionListener(new BackListener(this));
        fileTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
                {
                    {},
                    {},
                    {},
                    {}
                },
                new String[]
                {}));
        fileTable.addMouseListener(new TableMouseListener(this));
        tableScroll.setViewportView(fileTable);
        selectAllBox.setText(bundle.getString(STRINGS[25]));
        selectAllBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        selectAllBox.setMargin(new Insets(0, 0, 0, 0));
        selectAllBox.addActionListener(new SelectAllListener(this));
        helpButton.setText(bundle.getString(STRINGS[24]));
        helpButton.setMaximumSize(new Dimension(98, 27));
        helpButton.setMinimumSize(new Dimension(98, 27));
        helpButton.setPreferredSize(new Dimension(98, 27));
        helpButton.addActionListener(new HelpListener(this));
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                .add(loadListButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(addButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 429, Short.MAX_VALUE)
                .add(startButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(helpButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 128, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 340, Short.MAX_VALUE)
                .add(closeButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(backButton))))
                .add(layout.createSequentialGroup()
                .add(12, 12, 12)
                .add(titleLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 141, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 49, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(selectAllBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 111, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, tableScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 546, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .add(76, 76, 76))
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(separator, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 796, Short.MAX_VALUE)
                .addContainerGap()));
        layout.linkSize(new java.awt.Component[]
                {
                    startButton, loadListButton, addButton
                }, org.jdesktop.layout.GroupLayout.HORIZONTAL);
        layout.linkSize(new java.awt.Component[]
                {
                    closeButton, backButton
                }, org.jdesktop.layout.GroupLayout.HORIZONTAL);
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(25, 25, 25)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(titleLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 376, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(tableScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 356, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(14, 14, 14)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(closeButton)
                .add(selectAllBox)
                .add(helpButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(26, 26, 26)
                .add(separator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(loadListButton)
                .add(addButton)
                .add(startButton))
                .addContainerGap())
                .add(layout.createSequentialGroup()
                .add(415, 415, 415)
                .add(backButton)
                .add(80, 80, 80)));
        layout.linkSize(new java.awt.Component[]
                {
                    startButton, loadListButton, addButton
                }, org.jdesktop.layout.GroupLayout.VERTICAL);
        layout.linkSize(new java.awt.Component[]
                {
                    closeButton, helpButton, backButton
                }, org.jdesktop.layout.GroupLayout.VERTICAL);
    }

    /**
     * String table, decoded once at class load time.
     */
    private static final String[] STRINGS;
    static
    {
        String[] encoded = new String[]
        {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    // XORs each character with a five-value repeating key
    static String decode(String src)
    {
        char[] resultChars = src.toCharArray();

        for (int j = 0; j < resultChars.length; j++)
        {
            int key;
            switch (j % 5)
            {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 86;
                    break;
            }
            resultChars[j] = (char) (resultChars[j] ^ key);
        }

        return new String(resultChars).intern();
    }

    public static boolean verbose;

    private void handleShiftClick(MouseEvent evt)
    {
        int flag = AppFlags.flowFlag;
        if (state.getMode() == 0 || state.getMode() == 1 || !evt.isShiftDown() || fileTable.getSelectedColumn() != 5)
        {
            return;
        }

        int[] selectedRows = fileTable.getSelectedRows();
        int checkedRow = fileTable.getSelectedRow();
        Boolean isChecked = (Boolean) fileTable.getValueAt(checkedRow, 5);

        int len = selectedRows.length;
        for (int i = 0; i < len; i++)
        {
            fileTable.setValueAt(isChecked, selectedRows[i], 5);
            if (flag != 0)
            {
                break;
            }
        }
    }

    private void loadListFile(ActionEvent evt)
    {
        int flag = AppFlags.flowFlag;
        JFileChooser picker = new JFileChooser();
        picker.setFileSelectionMode(JFileChooser.FILES_ONLY);

        int response = picker.showOpenDialog(this);
        if (response != JFileChooser.APPROVE_OPTION)
        {
            return;
        }

        File listFile = picker.getSelectedFile();
        if (!listFile.isFile() || !listFile.canRead())
        {
            return;
        }

        BufferedReader reader = null;

        try
        {
            reader = new BufferedReader(new FileReader(listFile), 8192);
            String entry = null;
            String entryPath = null;
            String[] parts = null;
            int blockSize = 8192;
            int level = 0;
            long size = -1;
            int autoBlock = -1;

            while ((entry = reader.readLine()) != null)
            {
                entry = entry.trim();
                if (entry.length() == 0 && flag == 0)
                {
                    continue;
                }

                blockSize = 8192;
                level = 0;
                size = -1;
                autoBlock = -1;

                // Lines starting with '+' mark an already listed file as checked
                if (entry.charAt(0) != '+')
                {
                    if (entry.startsWith("\""))
                    {
                        int quoteEnd = entry.lastIndexOf('"');
                        if (quoteEnd == 0)
                        {
                            System.err.println(STRINGS[18] + entry);
                            if (flag == 0)
                            {
                                continue;
                            }
                        }
                        entryPath = entry.substring(1, quoteEnd);
                        File checkFile = new File(entryPath);
                        if (!checkFile.exists())
                        {
                            System.err.println(STRINGS[10] + entry);
                            if (flag == 0)
                            {
                                continue;
                            }
                        }

                        if (quoteEnd + 1 < entry.length())
                        {
                            parts = entry.substring(quoteEnd + 1).trim().split(STRINGS[14]);
                            if (parts.length > 4 || parts.length == 0)
                            {
                                System.err.println(STRINGS[16] + entry);
                                if (flag == 0)
                                {
                                    continue;
                                }
                            }
                            if (parts.length >= 1)
                            {
                                try
                                {
                                    blockSize = Integer.parseInt(parts[0]);
                                    switch (blockSize)
                                    {
                                        case 2048:
                                        case 4096:
                                        case 8192:
                                        case 16384:
                                        case 32768:
                                            if (flag == 0)
                                            {
                                                break;
                                            }

                                        default:
                                            System.err.println(STRINGS[12] + entry);
                                            if (flag == 0)
                                            {
                                                continue;
                                            }
                                    }
                                    if (parts.length >= 2)
                                    {
                                        level = Integer.parseInt(parts[1]);
                                    }
                                    if (parts.length >= 3)
                                    {
                                        size = Long.parseLong(parts[2]);
                                    }
                                    if (parts.length == 4)
                                    {
                                        autoBlock = Integer.parseInt(parts[3]);
                                    }
                                }
                                catch (Exception ex)
                                {
                                    System.err.println(STRINGS[15] + entry);
                                    if (flag == 0)
                                    {
                                        continue;
                                    }
                                }
                            }
                        }
                        addEntry(entryPath, blockSize, level, size, autoBlock);
                        if (flag == 0)
                        {
                            continue;
                        }
                    }

                    parts = entry.split(STRINGS[19]);
                    if (parts.length >= 1 && parts.length <= 5)
                    {
                        entryPath = parts[0];
                        File checkFile = new File(entryPath);
                        if (!checkFile.exists())
                        {
                            System.err.println(STRINGS[8] + entry);
                            if (flag == 0)
                            {
                                continue;
                            }
                        }

                        try
                        {
                            if (parts.length >= 2)
                            {
                                blockSize = Integer.parseInt(parts[1]);
                                switch (blockSize)
                                {
                                    case 2048:
                                    case 4096:
                                    case 8192:
                                    case 16384:
                                    case 32768:
                                        if (flag == 0)
                                        {
                                            break;
                                        }

                                    default:
                                        System.err.println(STRINGS[17] + entry);
                                        if (flag == 0)
                                        {
                                            continue;
                                        }
                                }

                                if (parts.length >= 3)
                                {
                                    level = Integer.parseInt(parts[2]);
                                }
                                if (parts.length >= 4)
                                {
                                    size = Long.parseLong(parts[3]);
                                }
                                if (parts.length == 5)
                                {
                                    autoBlock = Integer.parseInt(parts[4]);
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            System.err.println(STRINGS[11] + entry);
                            if (flag == 0)
                            {
                                continue;
                            }
                        }
                        addEntry(entryPath, blockSize, level, size, autoBlock);
                        if (flag == 0)
                        {
                            continue;
                        }
                    }
                    System.err.println(STRINGS[13] + entry);
                    if (flag == 0)
                    {
                        continue;
                    }
                }

                parts = entry.split(STRINGS[9]);
                markFound(parts[0]);
                if (flag != 0)
                {
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            System.err.println(STRINGS[7] + listFile.getName());
            System.err.println(ex.getMessage());
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (Exception ex)
                {
                }
            }
        }
    }

    private void addEntry(String path, int blockSize, int level, long size, int autoBlock)
    {
        int flag = AppFlags.flowFlag;
        if (state.getMode() == 0 || state.getMode() == 1)
        {
            if (seenPaths.containsKey(path))
            {
                return;
            }

            seenPaths.put(path, marker);

            Object[] data = new Object[5];
            data[0] = path;
            data[1] = new Integer(blockSize);
            data[2] = new Integer(level);
            if (size < 0)
            {
                data[3] = null;
                if (flag != 0)
                {
                    data[3] = size;
                }
            }
            else
            {
                data[3] = size;
            }
            if (autoBlock < 0)
            {
                data[4] = null;
                if (flag != 0)
                {
                    data[4] = autoBlock;
                }
            }
            else
            {
                data[4] = autoBlock;
            }
            plainModel.addRow(data);
            if (flag == 0)
            {
                return;
            }
        }

        if (!seenPaths.containsKey(path))
        {
            seenPaths.put(path, marker);

            Object[] data = new Object[6];
            data[0] = path;
            data[1] = new Integer(blockSize);
            data[2] = new Integer(level);
            if (size < 0)
            {
                data[3] = null;
                if (flag != 0)
                {
                    data[3] = size;
                }
            }
            else
            {
                data[3] = size;
            }
            if (autoBlock < 0)
            {
                data[4] = null;
                if (flag != 0)
                {
                    data[4] = autoBlock;
                }
            }
            else
            {
                data[4] = autoBlock;
            }
            data[5] = new Boolean(true);
            checkableModel.addRow(data);
        }
    }

    private void markFound(String path)
    {
        int flag = AppFlags.flowFlag;
        if (state.getMode() == 0 || state.getMode() == 1)
        {
            return;
        }

        if (!seenPaths.containsKey(path))
        {
            System.err.println(STRINGS[0] + path);
            return;
        }

        int rowCount = checkableModel.getRowCount();
        String checkPath = null;
        Boolean yes = new Boolean(true);
        for (int i = 0; i < rowCount; i++)
        {
            checkPath = (String) checkableModel.getValueAt(i, 0);
            if (checkPath.equalsIgnoreCase(path))
            {
                checkableModel.setValueAt(yes, i, 5);
                if (flag == 0)
                {
                    return;
                }
            }
            if (flag != 0)
            {
                break;
            }
        }
        if (flag != 0)
        {
            System.err.println(STRINGS[0] + path);
        }
    }

    private void toggleAllRows(ActionEvent evt)
    {
        int flag = AppFlags.flowFlag;
        int rowCount = fileTable.getRowCount();

        if (selectAllBox.isSelected())
        {
            for (int i = 0; i < rowCount; i++)
            {
                fileTable.setValueAt(new Boolean(true), i, 5);
                if (flag != 0)
                {
                    break;
                }
            }
            if (flag == 0)
            {
                return;
            }
        }

        for (int i = 0; i < rowCount; i++)
        {
            fileTable.setValueAt(new Boolean(false), i, 5);
            if (flag != 0)
            {
                break;
            }
        }
    }

    private void startProcessing(ActionEvent evt)
    {
        int flag = AppFlags.flowFlag;
        int row = 0;
        int rowCount = fileTable.getRowCount();
        int colCount = 5;

        if (rowCount == 0)
        {
            JOptionPane.showMessageDialog(
                    this,
                    ResourceBundle.getBundle(STRINGS[49]).getString(STRINGS[43]),
                    ResourceBundle.getBundle(STRINGS[44]).getString(STRINGS[35]),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        int checkCount = 0;
        if (checking)
        {
            for (row = 0; row < rowCount; row++)
            {
                if ((Boolean) fileTable.getValueAt(row, 5))
                {
                    checkCount++;
                }

                if (flag != 0)
                {
                    break;
                }
            }
            if (checkCount == 0)
            {
                JOptionPane.showMessageDialog(
                        this,
                        ResourceBundle.getBundle(STRINGS[48]).getString(STRINGS[31]),
                        ResourceBundle.getBundle(STRINGS[50]).getString(STRINGS[39]),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        }

        int levelIdx = 0;
        int blockIdx = 0;
        int pathIdx = 0;
        int validEntries = 0;
        HashMap sizeMap = new HashMap();
        HashMap blockMap = new HashMap();
        HashMap levelMap = new HashMap();
        HashMap autoMap = new HashMap();
        int[] levels = null;
        int[] blocks = null;
        String[] paths = null;

        if (checking)
        {
            levels = new int[checkCount];
            blocks = new int[checkCount];
            paths = new String[checkCount];
        }
        else
        {
            levels = new int[rowCount];
            blocks = new int[rowCount];
            paths = new String[rowCount];
        }

        Object value = null;
        try
        {
            for (row = 0; row < rowCount; row++)
            {
                if (checking && validEntries == checkCount && flag == 0)
                {
                    break;
                }

                if (checking && !(Boolean) fileTable.getValueAt(row, 5))
                {
                    if (flag == 0)
                    {
                        continue;
                    }
                }

                for (int col = 0; col < colCount; col++)
                {
                    value = fileTable.getValueAt(row, col);

                    if (col == 0)
                    {
                        paths[pathIdx++] = (String) value;
                        if (flag == 0)
                        {
                            continue;
                        }
                    }
                    if (col == 1)
                    {
                        blocks[blockIdx++] = (Integer) value;
                        if (flag == 0)
                        {
                            continue;
                        }
                    }
                    if (col == 2)
                    {
                        levels[levelIdx++] = Integer.parseInt(value.toString());
                        if (flag == 0)
                        {
                            continue;
                        }
                    }
                    if (col == 3 && value != null)
                    {
                        try
                        {
                            long knownSize = Long.parseLong(value.toString());
                            String dirPath = (String) fileTable.getValueAt(row, 0);
                            sizeMap.put(dirPath, knownSize);
                            blockMap.put(dirPath, (Integer) fileTable.getValueAt(row, 1));
                            levelMap.put(dirPath, Integer.parseInt(fileTable.getValueAt(row, 2).toString()));
                            autoMap.put(dirPath, -1);
                        }
                        catch (Exception ex)
                        {
                            System.err.println(STRINGS[32] + ex.getMessage());
                        }
                    }
                    if (col == 4 && value != null)
                    {
                        try
                        {
                            int autoBlock = Integer.parseInt(value.toString());
                            String dirPath = (String) fileTable.getValueAt(row, 0);
                            autoMap.put(dirPath, autoBlock);
                        }
                        catch (Exception ex)
                        {
                            System.err.println(STRINGS[45] + ex.getMessage());
                        }
                    }

                    if (flag != 0)
                    {
                        break;
                    }
                }

                if (checking)
                {
                    validEntries++;
                }

                if (flag != 0)
                {
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(
                    this,
                    value + " " + ResourceBundle.getBundle(STRINGS[40]).getString(STRINGS[46]),
                    ResourceBundle.getBundle(STRINGS[47]).getString(STRINGS[52]),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        try
        {
            AppContext.currentScan = null;
            if (sizeMap.isEmpty())
            {
                AppContext.currentScan = new ScanResult(paths, blocks, levels, state.getConfig());
            }
            if (!sizeMap.isEmpty() || flag != 0)
            {
                AppContext.currentScan = new ScanResult(paths, blocks, levels, state.getConfig(),
                        sizeMap, autoMap, blockMap, levelMap, state.getTargetName());
            }

            if (!AppContext.currentScan.isValid())
            {
                JOptionPane.showMessageDialog(
                        this,
                        ResourceBundle.getBundle(STRINGS[54]).getString(STRINGS[41]),
                        ResourceBundle.getBundle(STRINGS[42]).getString(STRINGS[33]),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }

            if (state.getMode() == 1 || state.getMode() == 4)
            {
                switchToProgress();
            }
            else
            {
                System.err.println(STRINGS[38] + AppContext.currentScan.getOutput());
                if (AppContext.currentScan.getOutput() != null || (state.getMode() != 0 && state.getMode() != 3))
                {
                    frame.remove(this);
                    frame.getContentPane().add(logPanel);
                    frame.getContentPane().validate();
                    frame.repaint();
                    frame.pack();
                    System.err.println(STRINGS[37] + state.getTargetName());

                    ScanWorker scanWorker = new ScanWorker(AppContext.currentScan, pendingItems, state);
                    new Thread(scanWorker).start();
                    progressTimer = new Timer(100, new ScanTimerListener(this, scanWorker));
                    progressTimer.start();
                }
                else
                {
                    JOptionPane.showMessageDialog(
                            this,
                            ResourceBundle.getBundle(STRINGS[51]).getString(STRINGS[34]),
                            ResourceBundle.getBundle(STRINGS[53]).getString(STRINGS[36]),
                            JOptionPane.WARNING_MESSAGE);
                    AppContext.currentScan = null;
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    private void switchToProgress()
    {

        frame.remove(this);
        frame.getContentPane().add(logPanel);
        frame.getContentPane().validate();
        frame.repaint();
        frame.pack();

        ScanWorker w = new ScanWorker(AppContext.currentScan, pendingItems, state);
        new Thread(w).start();

        new Thread(new WorkerStartListener(this, w)).start();
    }

    private void addFilesFromChooser(ActionEvent evt)
    {
        int flag = AppFlags.flowFlag;
        JFileChooser picker = new JFileChooser();
        picker.setMultiSelectionEnabled(true);
        picker.setFileSelectionMode(JFileChooser.FILES_ONLY);

        int response = picker.showOpenDialog(this);
        if (response == JFileChooser.APPROVE_OPTION)
        {
            File[] selectedFiles = picker.getSelectedFiles();
            int fileCount = selectedFiles.length;
            Integer block = new Integer(defaultBlockSize);
            Integer level = new Integer(defaultLevel);
            Object[] fileRow = null;
            String path = null;

            if (state.getMode() == 0 || state.getMode() == 1)
            {
                for (int i = 0; i < fileCount; i++)
                {
                    if (selectedFiles[i].exists() && (!selectedFiles[i].isDirectory() || flag != 0))
                    {
                        path = selectedFiles[i].getAbsolutePath();
                        if (!seenPaths.containsKey(path))
                        {
                            seenPaths.put(path, marker);
                            fileRow = new Object[5];
                            fileRow[0] = path;
                            fileRow[1] = block;
                            fileRow[2] = level;
                            fileRow[3] = null;
                            fileRow[4] = null;
                            plainModel.addRow(fileRow);
                        }
                    }

                    if (flag != 0)
                    {
                        break;
                    }
                }
                if (flag == 0)
                {
                    return;
                }
            }

            Boolean fresh = new Boolean(true);
            for (int i = 0; i < fileCount; i++)
            {
                if (selectedFiles[i].exists() && (!selectedFiles[i].isDirectory() || flag != 0))
                {
                    path = selectedFiles[i].getAbsolutePath();
                    if (!seenPaths.containsKey(path))
                    {
                        seenPaths.put(path, marker);
                        fileRow = new Object[6];
                        fileRow[0] = path;
                        fileRow[1] = block;
                        fileRow[2] = level;
                        fileRow[3] = null;
                        fileRow[4] = null;
                        fileRow[5] = fresh;
                        checkableModel.addRow(fileRow);
                    }
                }

                if (flag != 0)
                {
                    return;
                }
            }
        }

    }

    private void autoSizeColumns(JTable table)
    {
        int flag = AppFlags.flowFlag;
        JTableHeader header = table.getTableHeader();
        int rowCount = table.getRowCount();

        Enumeration columns = table.getColumnModel().getColumns();
        while (columns.hasMoreElements())
        {
            TableColumn column = (TableColumn) columns.nextElement();
            int col = header.getColumnModel().getColumnIndex(column.getIdentifier());
            int width = (int) table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(
                    table, column.getIdentifier(), false, false, -1, col).getPreferredSize().getWidth();

            for (int row = 0; row < rowCount; row++)
            {
                int preferred = (int) table.getCellRenderer(row, col).getTableCellRendererComponent(
                        table, table.getValueAt(row, col),
                        false, false, row, col).getPreferredSize().getWidth();
                width = Math.max(width, preferred);

                if (flag != 0)
                {
                    break;
                }
            }

            header.setResizingColumn(column);
            column.setWidth(width + table.getIntercellSpacing().width);

            if (flag != 0)
            {
                return;
            }
        }
    }

    private void closeWindow(ActionEvent evt)
    {
        WindowEvent we = new WindowEvent(frame, WindowEvent.WINDOW_CLOSING);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(we);
    }

    private void returnToMainPanel(ActionEvent evt)
    {
        frame.remove(this);
        frame.getContentPane().add(mainPanel);
        frame.getContentPane().validate();
        frame.repaint();
        frame.pack();
    }

    private void showHelp(ActionEvent evt)
    {
        JOptionPane.showMessageDialog(
                this,
                STRINGS[30],
                ResourceBundle.getBundle(STRINGS[29]).getString(STRINGS[28]),
                JOptionPane.INFORMATION_MESSAGE);
    }

    private void useEntryModel()
    {
        plainModel = new PlainFileTableModel();
        fileTable.setModel(plainModel);
        fileTable.getTableHeader().setReorderingAllowed(false);
        fileTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(blockSizeBox));
    }

    private void useCheckableModel()
    {
        checkableModel = new CheckableFileTableModel();
        fileTable.setModel(checkableModel);
        fileTable.getTableHeader().setReorderingAllowed(false);
        fileTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(blockSizeBox));
    }

    // Entry points used by the listener classes
    static void onCloseWindow(FileListPanel panel, ActionEvent evt)
    {
        panel.closeWindow(evt);
    }

    static void onShowHelp(FileListPanel panel, ActionEvent evt)
    {
        panel.showHelp(evt);
    }

    static void onReturnToMainPanel(FileListPanel panel, ActionEvent evt)
    {
        panel.returnToMainPanel(evt);
    }

    static void onAddFiles(FileListPanel panel, ActionEvent evt)
    {
        panel.addFilesFromChooser(evt);
    }

    static void onStartProcessing(FileListPanel panel, ActionEvent evt)
    {
        panel.startProcessing(evt);
    }

    static void onTableMouseClicked(FileListPanel panel, MouseEvent evt)
    {
        panel.handleShiftClick(evt);
    }

    static void onToggleAllRows(FileListPanel panel, ActionEvent evt)
    {
        panel.toggleAllRows(evt);
    }

    static void onLoadListFile(FileListPanel panel, ActionEvent evt)
    {
        panel.loadListFile(evt);
    }

    static ArrayList getPendingItems(FileListPanel panel)
    {
        return panel.pendingItems;
    }

    static JTextArea getLogArea(FileListPanel panel)
    {
        return panel.logArea;
    }

    static Timer getProgressTimer(FileListPanel panel)
    {
        return panel.progressTimer;
    }

    static JFrame getFrame(FileListPanel panel)
    {
        return panel.frame;
    }

    private JButton addButton;
    private JButton backButton;
    private JButton closeButton;
    private JTable fileTable;
    private JButton helpButton;
    private JSeparator separator;
    private JButton loadListButton;
    private JCheckBox selectAllBox;
    private JButton startButton;
    private JScrollPane tableScroll;
    private JLabel titleLabel;
}
