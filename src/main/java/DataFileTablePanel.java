/*
 * Builds a table view of a delimited data file, one row per line up to AppSettings.getMaxRows().
 * Each line is trimmed, split and stripped of one character at each end. Fields in columns named
 * by the AppContext column specs are saved in that spec's values map under the row index and shown
 * as the spec name plus a suffix; any field over 128 characters is cut. After a successful read
 * the file is deleted, spec columns are marked as detail columns and bound to one shared
 * CellDetailAction, and columns are sized to fit their contents.
 */
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DataFileTablePanel extends JPanel
{
    private DataTableModel tableModel = null;
    private LinkedList columnSpecs = null;  // of ColumnSpec items
    
    public DataFileTablePanel(String sFile, String[] sColumnNames, String sProject, String sType)
    {
        initComponents();
         
        // Add the model to the table
        tableModel = new DataTableModel(sColumnNames);
        // Replaces the four-row placeholder model created in initComponents.
        table.setModel(tableModel);
        // Reordering stays off because CellDetailAction matches the selected view column against
        // spec.column, which is a model index.
        table.getTableHeader().setReorderingAllowed(false);
        table.setCellSelectionEnabled(true);
        
        titleLabel.setFont(new Font(strings[11], Font.PLAIN, 14));            // NOI18N
        ResourceBundle labels = ResourceBundle.getBundle(strings[12]);
        // Title is strings[8], the project, the type, a space and the bundle label at key
        // strings[4]; it overwrites the text set in initComponents.
        titleLabel.setText(strings[8] + sProject + "" + sType + " " + labels.getString(strings[4]));

        // Now populate the table
        File file = new File(sFile);
        int rowCount = 0;

        // If the file is missing, unreadable or a directory, the table gets no rows and only the
        // sizing below runs.
        if(file.exists() == true &&
           file.isFile() == true && 
           file.canRead() == true)                     // sanity check
        {
            try(BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String sLine = null;
                int nNumSpecColumns = 0;
                
                // May be null, in which case nNumSpecColumns stays 0 and every spec branch below
                // is skipped.
                columnSpecs = AppContext.instance.getColumnSpecs();
                
                if(columnSpecs != null)
                    nNumSpecColumns = columnSpecs.size();
                
                int nSpecColumn = 0;
                int nSpecColumnIndex = -1;
                ColumnSpec spec = null;
                int modelRow = -1;  // row index in the model
                
                // The limit is checked after readLine, so when it is reached one extra line has
                // been consumed but not added.
                while((sLine = reader.readLine()) != null &&
                      rowCount < AppSettings.getMaxRows()) // up to the row limit
                {
                    sLine = sLine.trim();
                    // strings[9] is the split regex; String.split drops trailing empty fields, so
                    // a line ending in empty fields yields fewer values, and an empty line yields
                    // one empty value.
                    String[] values = sLine.split(strings[9]); //NOI18N

                    // One character is removed from each end without checking that it is a quote;
                    // with a single field both removals hit the same value, so "a" becomes a.
                    if(values[0].length() > 0)
                        values[0] = values[0].substring(1);                             // Remove leading "
                    if(values[values.length - 1].length() > 0)                          // Remove trailing "
                        values[values.length - 1] = values[values.length - 1].substring(0,
                                                                                        values[values.length - 1].length() - 1);
                    int nValue = 0;
                    int nValueCount = values.length;
                    
                    // Each row starts again with the first spec column
                    nSpecColumn = 0;
                    nSpecColumnIndex = -1;
                    spec = null;
                    
                    // Starts at -1 and is incremented first, so the first line is row 0; this
                    // index is the key CellDetailAction later looks up from the selected row.
                    modelRow++;
                    
                    for(nValue = 0; nValue < nValueCount; nValue++)
                    {
                        // The spec is fetched only when the cursor has moved, avoiding a
                        // LinkedList.get for every field; otherwise spec keeps the current entry.
                        if(columnSpecs != null && 
                           nSpecColumnIndex != nSpecColumn &&
                           nSpecColumn < nNumSpecColumns)
                        {
                            spec = (ColumnSpec)columnSpecs.get(nSpecColumn);
                            nSpecColumnIndex = nSpecColumn;
                        }
                        
                        // Specs are matched in list order, one at a time, so the list must be
                        // sorted by ascending column; a spec whose column was already passed is
                        // never matched here and is only reached by the fill loop below.
                        if(nSpecColumn < nNumSpecColumns &&
                           spec.column == nValue)
                        {
                            nSpecColumn++;
                            // Both branches store the same value; only empty fields are left out
                            // of spec.values, so the detail dialog shows its fallback message for
                            // them.
                            if(values[nValue].length() > 256)
                            {
                                // Need to copy the full value to a hash. Use the spec object
                                // above as we're already on that column and use the row number
                                // for the key.
                                spec.values.put(new Integer(modelRow), values[nValue]);
                            }
                            else if(values[nValue].length() > 0)
                            {
                                // Store any non-empty value so that it can be looked up later
                                spec.values.put(new Integer(modelRow), values[nValue]);
                            }
                            
                            // Now overwrite the value with the name of the spec
                            values[nValue] = spec.name + strings[5];
                        }
                        
                        // Check for any values that are over the limit
                        if(values[nValue].length() > 128)
                            values[nValue] = values[nValue].substring(0, 128) + strings[7];
                    }
                    
                    // Add the row to the model
                    tableModel.addRow(values);
                    // By now every field over 128 characters was cut to its first 128 plus
                    // strings[7], for example a 300-character field keeps 128, and spec fields
                    // were already replaced by their label before that check.
                    rowCount++;
                        
                    // Fill the spec columns that the row did not reach
                    if(columnSpecs != null)
                    {
                        // Rows with fewer fields than the spec list get spec.name plus strings[6]
                        // in each unreached spec column; an exception from the model is printed
                        // and reading carries on with the next line.
                        try
                        {
                            while(nSpecColumn < nNumSpecColumns)
                            {
                                spec = (ColumnSpec)columnSpecs.get(nSpecColumn++);
                                tableModel.setValueAt(spec.name + strings[6], modelRow, spec.column);
                            }
                        }
                        catch(Exception e)
                        {
                            System.out.println(strings[10]);
                            System.out.println(e.getMessage());
                        }
                    }
                }

                // The reader is closed before delete so the file is no longer held open while it
                // is removed.
                reader.close();
                // The data file is removed only after the whole read; if an exception jumps to the
                // catch below, the file is left in place.
                file.delete();
                
                // One action instance serves every spec column and reads the same columnSpecs list
                // whose values maps were filled above.
                if(nNumSpecColumns != 0)
                {
                    // Create an action that shows the full text of a cell
                    CellDetailAction action = new CellDetailAction(columnSpecs);
                    
                    for(nSpecColumn = 0; nSpecColumn < nNumSpecColumns; nSpecColumn++)
                    {
                        spec = (ColumnSpec)columnSpecs.get(nSpecColumn);
                        nSpecColumnIndex = spec.column;
                        
                        // setDetailColumn and CellActionBinding both take spec.column, the model
                        // index, once for each spec.
                        tableModel.setDetailColumn(nSpecColumnIndex, true);

                        new CellActionBinding(table, action, nSpecColumnIndex);
                    }
                }
            }
            catch(Exception e)
            {
                // A failure while reading only prints the exception; rows already added stay in
                // the model and the sizing below still runs.
                System.out.println(e);
            }
        }
        
        // With auto-resize off the content widths set below are kept instead of squeezing columns
        // into the viewport, so wide tables scroll horizontally.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // Set the column widths to fit the contents
        sizeColumnsToContent(table);
    }

 
    /**
     * Sets each column's width to the largest preferred width of its header and all its cells,
     * plus the intercell spacing; for example header 60, cells 40 and 95, spacing 1 gives 96.
     * Every cell is rendered once, so the cost grows with rows times columns.
     */
    private void sizeColumnsToContent(JTable table) 
    {
    	JTableHeader tableHeader = table.getTableHeader();
    	int rowCount = table.getRowCount();
        Enumeration columns = table.getColumnModel().getColumns();

    	while(columns.hasMoreElements()) 
        {
    		TableColumn column = (TableColumn) columns.nextElement();

    		// Looks the column up by its identifier; when two columns share the same header value,
    		// the first match's index is used for both.
    		int col = tableHeader.getColumnModel().getColumnIndex(column.getIdentifier());

    		int width = (int)table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, column.getIdentifier(), false, false, -1, col).getPreferredSize().getWidth();
    			
            for(int row = 0; row<rowCount; row++) 
            {
    			int preferredWidth = (int)table.getCellRenderer(row, col).getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col).getPreferredSize().getWidth();
    			width = Math.max(width, preferredWidth);
    		}

    		tableHeader.setResizingColumn(column);

    		// setWidth changes the current width only; the column's preferred width is left as it
    		// was.
    		column.setWidth(width + table.getIntercellSpacing().width);
        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        scrollPane = new  JScrollPane();
        table = new  JTable();
        titleLabel = new  JLabel();

        // Placeholder four-row, zero-column model, replaced by the constructor's DataTableModel.
        table.setModel(new  DefaultTableModel(
            new Object [][] {
                new Object[0],
                new Object[0],
                new Object[0],
                new Object[0]
            },
            new String [0]
        ));
        scrollPane.setViewportView(table);

        titleLabel.setFont(new Font(strings[1], Font.PLAIN, 14));            // NOI18N
        // This text and the bundle label set just below are both overwritten by the constructor's
        // title.
        titleLabel.setText(strings[2]);

        ResourceBundle labels = ResourceBundle.getBundle(strings[3]);
        titleLabel.setText(labels.getString(strings[0]));

         GroupLayout layout = new  GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane starts at 895 wide and grows with the panel, while the title label is
        // fixed at 800 wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(scrollPane,  GroupLayout.DEFAULT_SIZE, 895, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                    .add(titleLabel,  GroupLayout.PREFERRED_SIZE, 800,  GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The title is fixed at 19 high above a scroll pane fixed at 803 high, the group anchored
        // to the trailing edge.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add( GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(titleLabel,  GroupLayout.PREFERRED_SIZE, 19,  GroupLayout.PREFERRED_SIZE)
                .addPreferredGap( LayoutStyle.RELATED)
                .add(scrollPane,  GroupLayout.PREFERRED_SIZE, 803,  GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }//GEN-END:initComponents
    
    
    private  JLabel titleLabel;
    private  JScrollPane scrollPane;
    private  JTable table;
    
    /**
     * Filled once by the static block: each character is XORed with one of five key values chosen
     * by its position modulo 5, then the result is interned.
     */
    private static final String[] strings;
static
{
String encoded[] = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
String buf[] = new String[13];
for(int prev = 0; prev < encoded.length; prev++)
{
char astr[] = encoded[prev].toCharArray();
int j = 0;
while(j < astr.length)
{
char c = astr[j];
switch(j % 5)
{
case 0:
c ^= 6;
break;

case 1:
c ^= 0x54;
break;

case 2:
c ^= 0x76;
break;

case 3:
c ^= 0x2a;
break;

default:
c ^= 0x14;
break;
}
astr[j] = c;
j++;
}

buf[prev] = new String(astr).intern();
}

strings = buf;
}
}
