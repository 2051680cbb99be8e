/*
 * Opens a text dialog for the selected table cell when its column has a ColumnSpec. The cell's
 * full text is looked up in that spec's values map by selected row index, as DataFileTablePanel
 * stored it. It is then passed through a TextFormatter and shown as body, details and footer, or
 * as raw text when the formatter gives no body. A cell with no stored text shows a fallback
 * message instead, and both the title and that message come from resource bundles named in
 * strings.
 */
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JTable;

class CellDetailAction extends AbstractAction 
    {
        /**
         * The same list, and the values maps inside it, is handed in by DataFileTablePanel and
         * read again on every action.
         */
        private LinkedList columns = null;
        /**
         * Created on first use and then reused, so each setText replaces the previous cell's text.
         */
        private TextFormatter textFormatter = null;
        
        CellDetailAction(LinkedList list) {
            super();
            columns = list;
        }
        
        public void actionPerformed(ActionEvent e) 
        {
            JTable table = (JTable)e.getSource();
            int nRow = table.getSelectedRow();
            int nCol = table.getSelectedColumn();
            // Stored one-based: selecting the third column (index 2) stores 3.
            AppSettings.selectedColumnNumber = nCol + 1;

            ColumnSpec spec = null;
            boolean bFoundSpec = false;
            
            // Check that a spec exists for the column
            for(Iterator it = columns.iterator(); it.hasNext();)
            {
                spec = (ColumnSpec)it.next();
                
                // Compares the view column with spec.column, which only lines up while columns
                // keep their model order; the panel disables reordering for this.
                if(spec.column == nCol)
                {
                    bFoundSpec = true;
                    break;
                }
            }
            
            // When no spec matches, spec still holds the last list entry, so this flag, not spec,
            // decides whether a dialog opens.
            if(bFoundSpec == true)
            {
                Integer key = new Integer(nRow);
                
                // strings[3] names the bundle and strings[1] the title key; getBundle and
                // getString throw MissingResourceException if either is absent.
                ResourceBundle labels = ResourceBundle.getBundle(strings[3]);
                String sTitle = labels.getString(strings[1]);
                
                if(spec.values.containsKey(key))
                {
                    String sText = (String)spec.values.get(key);

                    if(textFormatter == null)
                         textFormatter = new TextFormatter();
                    
                    textFormatter.setText(sText);
                    
                    String sBody = textFormatter.getBody();
                    
                    StringBuffer sbHtml = new StringBuffer(1024);

                    // With a null body, details and footer are skipped and the stored text is
                    // shown unchanged.
                    if(sBody != null)
                    {
                        sbHtml.append(sBody);
                        sbHtml.append(textFormatter.getDetails());
                        sbHtml.append(textFormatter.getFooter());
                    }
                    else
                    {
                        sbHtml.append(sText);
                    }
                        
                    TextViewDialog bigText = new TextViewDialog(sTitle, table, sbHtml.toString());
                    bigText.setVisible(true);
                }
                else
                {
                    // The fallback message comes from a different bundle, strings[2], at key
                    // strings[0].
                    labels = ResourceBundle.getBundle(strings[2]);
                    String sText = labels.getString(strings[0]);
                    
                    TextViewDialog bigText = new TextViewDialog(sTitle, table, sText);
                    bigText.setVisible(true);
                }
            }
        }
        
        /**
         * Filled once by the static block: each character is XORed with one of five key values
         * chosen by its position modulo 5, then the result is interned.
         */
        private static final String[] strings;
static
{
String encoded[] = { "", "", "", "" };
String buf[] = new String[4];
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
c ^= 0x74;
break;

case 1:
c ^= 0x55;
break;

case 2:
c ^= 0x30;
break;

case 3:
c ^= 0x15;
break;

default:
c ^= 0x1b;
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
