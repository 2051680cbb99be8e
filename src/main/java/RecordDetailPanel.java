/*
 * Builds a Swing panel that shows one record as a title label, three tables (summary, detail,
 * info) and a read-only notes area, stacked top to bottom with GroupLayout. The constructor
 * creates the components, then sets the title from the record id and type and the three section
 * labels from resource bundles. loadData must be called after construction. It resolves the record
 * through AppContext.store, fills each table from a row list, hides any table that has no rows,
 * and sizes the columns with fitColumnWidths. When AppFlags.flag is nonzero, each fill loop stops
 * after one pass and filled tables are hidden.
 */
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class RecordDetailPanel extends JPanel {

    /**
     * Kept from the constructor: the title text uses both values, and loadData uses both to
     * resolve the record.
     */
    private long recordId;
    private int recordType;

    /**
     * Each of these three models stays null until loadData finds rows of its kind, so code that
     * runs before then must not rely on them.
     */
    private DefaultTableModel summaryModel = null;
    private DefaultTableModel detailModel = null;
    private DefaultTableModel infoModel = null;
    private JLabel titleLabel;
    private JLabel headerLabel;
    private JLabel subjectLabel;
    private JLabel footerLabel;
    private JScrollPane summaryScroll;
    private JScrollPane detailScroll;
    private JScrollPane infoScroll;
    private JScrollPane notesScroll;
    private JTable summaryTable;
    private JTable detailTable;
    private JTable infoTable;
    private JTextArea notesArea;
    /**
     * Holds the decoded form of each entry in the static block's array, at the same index, so
     * every sTable[n] below refers to that entry.
     */
    private static final String[] sTable;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Decoding happens once, when the class loads, so the constructor and loadData only index
        // into the finished table.
        sTable = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            sTable[i] = decode(encoded[i]);
        }
    }

    // XOR-decodes an obfuscated string with a five-character repeating key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, for example index 7 gives 7 % 5 = 2, so it is
            // XORed with 100. Applying the same XOR again gives back the input.
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() returns the JVM's shared instance for equal text, so the same string is never
        // held twice.
        return new String(chars).intern();
    }

    public RecordDetailPanel(long recordId, int recordType) {
        // Must run before any setText call below, because the labels stay null until
        // initComponents creates them.
        initComponents();
        this.recordId = recordId;
        this.recordType = recordType;
        StringBuffer sb = new StringBuffer(32);
        // Type 0 uses its own title format and returns early, but only while AppFlags.flag is 0.
        // Any other case falls through to the general format below.
        if (this.recordType == 0) {
            sb.append(sTable[9]);
            sb.append(this.recordId);
            sb.append(sTable[6]);
            titleLabel.setText(sb.toString());
            if (AppFlags.flag == 0) {
                headerLabel.setText(ResourceBundle.getBundle(
                    sTable[5]).getString(
                    sTable[4]));
                subjectLabel.setText(ResourceBundle.getBundle(
                    sTable[8]).getString(
                    sTable[2]));
                footerLabel.setText(ResourceBundle.getBundle(
                    sTable[3]).getString(
                    sTable[0]));
                return;
            }
        }
        // For example, id 42 and type 3 give entry 1, then "42_3", then entry 7.
        sb.append(sTable[1]);
        sb.append(this.recordId);
        sb.append('_');
        sb.append(this.recordType);
        sb.append(sTable[7]);
        titleLabel.setText(sb.toString());
        // The three label texts are the same bundle lookups as in the type-0 branch, so only the
        // title differs between the two paths.
        headerLabel.setText(ResourceBundle.getBundle(
            sTable[5]).getString(
            sTable[4]));
        subjectLabel.setText(ResourceBundle.getBundle(
            sTable[8]).getString(
            sTable[2]));
        footerLabel.setText(ResourceBundle.getBundle(
            sTable[3]).getString(
            sTable[0]));
    }

    void loadData() {
        int v = AppFlags.flag;
        // A negative result means the record could not be resolved. In that case a warning dialog
        // is shown and every table and the notes area are left untouched.
        long id = AppContext.store.resolve(recordId, recordType);
        if (id < 0L) {
            String msg = ResourceBundle.getBundle(
                sTable[10]).getString(
                sTable[11]);
            JOptionPane.showMessageDialog(AppContext.parent, msg,
                ResourceBundle.getBundle(
                sTable[12]).getString(
                sTable[13]),
                JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The second argument picks the row set: 2 fills the summary table, 4 the detail table and
        // 5 the info table. Each row must be a String[], or the cast throws ClassCastException.
        ArrayList rows = AppContext.store.rows(id, 2);
        if (rows != null) {
            summaryModel = new ResultTableModel(
                AppContext.store.summaryColumns());
            summaryTable.setModel(summaryModel);
            // Column reordering is turned off, so screen column order always matches model order,
            // which fitColumnWidths relies on.
            summaryTable.getTableHeader().setReorderingAllowed(false);
            int size = rows.size();
            for (int i = 0; i < size; i++) {
                String row[] = (String[]) rows.get(i);
                summaryModel.addRow(row);
                if (v != 0)
                    break;
            }
            // Auto-resize is turned off so the widths set by fitColumnWidths are kept, and wide
            // tables scroll sideways instead of being squeezed.
            summaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            fitColumnWidths(summaryTable);
            if (v != 0) summaryTable.setVisible(false);
        } else {
            summaryTable.setVisible(false);
        }
        rows = AppContext.store.rows(id, 4);
        if (rows != null) {
            int count = rows.size();
            // The detail rows carry no column names, so the column count is the length of the
            // longest row. For example, rows of length 2 and 3 give 3 columns.
            int size = 0;
            for (int i = 0; i < count; i++) {
                String row[] = (String[]) rows.get(i);
                if (row.length > size) size = row.length;
                if (v != 0)
                    break;
            }
            String[] columns = new String[size];
            for (int i = 0; i < size; i++) {
                // Column names are entry 14 followed by a 1-based index, so three columns end in
                // "1", "2" and "3".
                columns[i] = (sTable[14] + (i + 1));
                if (v != 0)
                    break;
            }
            detailModel = new ResultTableModel(columns);
            detailTable.setModel(detailModel);
            detailTable.getTableHeader().setReorderingAllowed(false);
            for (int i = 0; i < count; i++) {
                String row[] = (String[]) rows.get(i);
                detailModel.addRow(row);
                if (v != 0)
                    break;
            }
            detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            fitColumnWidths(detailTable);
            if (v != 0) detailTable.setVisible(false);
        } else {
            detailTable.setVisible(false);
        }
        rows = AppContext.store.rows(id, 5);
        if (rows != null) {
            infoModel = new ResultTableModel(AppContext.store.infoColumns());
            infoTable.setModel(infoModel);
            infoTable.getTableHeader().setReorderingAllowed(false);
            int size = rows.size();
            for (int i = 0; i < size; i++) {
                String row[] = (String[]) rows.get(i);
                infoModel.addRow(row);
                if (v != 0)
                    break;
            }
            infoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            fitColumnWidths(infoTable);
            if (v != 0) infoTable.setVisible(false);
        } else {
            infoTable.setVisible(false);
        }
        String message;
        // In mode 1 the text is fetched by the resolved id. Any other mode fetches it by the
        // original id and type pair.
        if (AppContext.mode == 1)
            message = AppContext.store.text(id);
        else
            message = AppContext.store.notes(recordId, recordType);
        if (message != null) {
            // The text is appended, not set, so calling loadData twice on one panel repeats the
            // notes.
            notesArea.append(message);
            if (v == 0)
                return;
        }
        // This fallback text is used when no message was found.
        notesArea.append(ResourceBundle.getBundle(
            sTable[16]).getString(
            sTable[15]));
    }

    private void initComponents() {
        titleLabel = new JLabel();
        summaryScroll = new JScrollPane();
        summaryTable = new JTable();
        headerLabel = new JLabel();
        detailScroll = new JScrollPane();
        detailTable = new JTable();
        subjectLabel = new JLabel();
        infoScroll = new JScrollPane();
        infoTable = new JTable();
        notesScroll = new JScrollPane();
        notesArea = new JTextArea();
        footerLabel = new JLabel();
        // These placeholder models have four empty rows and no columns. Each one is replaced in
        // loadData once rows of its kind exist.
        summaryTable.setModel(new DefaultTableModel(new Object[][] {
            new Object[0], 
            new Object[0], 
            new Object[0], 
            new Object[0]
        }, new String[0]));
        
        summaryScroll.setViewportView(summaryTable);
        detailTable.setModel(new DefaultTableModel(new Object[][] {
            new Object[0], 
            new Object[0], 
            new Object[0], 
            new Object[0]
        }, new String[0]));
        
        detailScroll.setViewportView(detailTable);
        infoTable.setModel(new DefaultTableModel(new Object[][] {
            new Object[0], 
            new Object[0], 
            new Object[0], 
            new Object[0]
        }, new String[0]));
        
        infoScroll.setViewportView(infoTable);
        // The notes area is read-only and asks for 20 columns by 5 rows as its preferred size
        // inside its scroll pane.
        notesArea.setColumns(20);
        notesArea.setEditable(false);
        notesArea.setRows(5);
        notesScroll.setViewportView(notesArea);
        GroupLayout layout = new GroupLayout(this);
        
        setLayout(layout);
        // All eight components share one leading-aligned column. Labels keep fixed preferred
        // widths, while the scroll panes start at 777 and can grow to the panel width.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
            layout.createSequentialGroup().addContainerGap().add(
            layout.createParallelGroup(GroupLayout.LEADING).add(
            titleLabel,
            GroupLayout.PREFERRED_SIZE,
            218,
            GroupLayout.PREFERRED_SIZE).add(
            summaryScroll, 
            GroupLayout.DEFAULT_SIZE, 
            777, 
            Short.MAX_VALUE).add(
            headerLabel, 
            GroupLayout.PREFERRED_SIZE, 
            197, 
            GroupLayout.PREFERRED_SIZE).add(
            detailScroll, 
            GroupLayout.DEFAULT_SIZE, 
            777, 
            Short.MAX_VALUE).add(
            subjectLabel, 
            GroupLayout.PREFERRED_SIZE, 
            353, 
            GroupLayout.PREFERRED_SIZE).add(
            infoScroll, 
            GroupLayout.DEFAULT_SIZE, 
            777, 
            Short.MAX_VALUE).add(
            footerLabel, 
            GroupLayout.PREFERRED_SIZE, 
            179, 
            GroupLayout.PREFERRED_SIZE).add(
            notesScroll,
            GroupLayout.DEFAULT_SIZE,
            777,Short.MAX_VALUE)).addContainerGap()));
        // Vertically, each component has a fixed height with set gaps of 19, 27 and 28 between
        // sections, and a bottom gap of at least 82 that takes up any extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
            layout.createSequentialGroup().addContainerGap().add(
            titleLabel, 
            GroupLayout.PREFERRED_SIZE, 
            23, 
            GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(
            summaryScroll, 
            GroupLayout.PREFERRED_SIZE, 
            108, 
            GroupLayout.PREFERRED_SIZE).add(19, 19, 19).add(headerLabel,
             GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(detailScroll, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE).add(
             27, 27, 27).add(subjectLabel, 
            GroupLayout.PREFERRED_SIZE, 
            36, 
            GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(infoScroll, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE).add(28,28, 28).
            add(footerLabel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(notesScroll , GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE).
            addContainerGap(82,Short.MAX_VALUE)));
    }

    /**
     * Each column is sized to the widest of its header and its cells, plus the intercell spacing.
     * For example, a header of 40 and cells of 35 and 60 give 60 plus the spacing.
     */
    private void fitColumnWidths(JTable table) {
        int v = AppFlags.flag;
        JTableHeader header = table.getTableHeader();
        int rowCount = table.getRowCount();
        Enumeration columns = table.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            TableColumn column = (TableColumn) columns.nextElement();
            // The view index is found from the column's identifier, so the renderer calls below
            // read the matching header and cells.
            int col = header.getColumnModel().getColumnIndex(column.getIdentifier());
            // Row -1 asks the header renderer for the header cell itself. This gives the starting
            // width, so a column with no rows is still as wide as its title.
            int width = (int) table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(
                table, column.getIdentifier(),
                false, false, -1, col).getPreferredSize().getWidth();
            for (int row = 0; row < rowCount; row++) {
                int preferredWidth = (int) table.getCellRenderer(row, col).
                    getTableCellRendererComponent(table,table.getValueAt(row, col),
                    false, false, row, col).getPreferredSize().getWidth();
                width = Math.max(width, preferredWidth);
                if (v != 0)
                    break;
            }
            // The header is told which column is being resized before its width is set directly.
            header.setResizingColumn(column);
            column.setWidth(width + table.getIntercellSpacing().width);
            if (v != 0) return;
        }
    }
}
