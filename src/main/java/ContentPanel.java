/*
 * Holds one view at a time and swaps it: showTable shows a DataFileTablePanel built from a data
 * file and column names, and showView shows a RecordDetailPanel loaded for a record id and type.
 * Both methods drop the current view before adding the new one, then validate and repaint both the
 * panel and the view so the swap appears at once.
 */
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class ContentPanel extends JPanel
{
    private Component currentView = null;    // the component that is currently displayed
                  
    public ContentPanel() 
    {
        setLayout(new GridLayout(1, 1));   // takes each view whatever its constraint
    }
    
    void showTable(String sFile, String[] sColumnNames, String sProject, String sType)
    {
        // The new panel is fully built, including reading its file, before the old view is
        // removed; if construction throws, the old view stays in place.
        DataFileTablePanel view = new DataFileTablePanel(sFile, sColumnNames, sProject, sType);
        
        if(currentView != null)
        {
            currentView.setVisible(false);
            remove(currentView);
            currentView = null;
        }
        
        currentView = view;
        
        add(currentView, strings[0]);

        // validate lays out the newly added child after the remove and add; without it the panel
        // keeps its old layout until something else triggers one.
        validate();
        repaint();
        
        currentView.validate();
        currentView.repaint();

        currentView.setVisible(true);
    }

    
    void showView(long nId, int nType)
    {
        RecordDetailPanel view = new RecordDetailPanel(nId, nType);
        // loadData runs before the swap, so an exception there leaves the current view untouched.
        view.loadData();
        
        if(currentView != null)
        {
            currentView.setVisible(false);
            remove(currentView);
            currentView = null;
        }

        currentView = view;
        
        add(currentView, strings[1]);

        validate();
        repaint();
        
        currentView.validate();
        currentView.repaint();
        
        currentView.setVisible(true);
    }

    private void initComponents() {//GEN-BEGIN:initComponents

         GroupLayout layout = new  GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 949, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 483, Short.MAX_VALUE)
        );
    }//GEN-END:initComponents
    
    
    /**
     * Filled once by the static block: each character is XORed with one of five key values chosen
     * by its position modulo 5, then the result is interned.
     */
    private static final String[] strings;
static
{
String encoded[] = { "", "" };
String buf[] = new String[2];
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
c ^= 0x43;
break;

case 1:
c ^= 6;
break;

case 2:
c ^= 0xf;
break;

case 3:
c ^= 0x55;
break;

default:
c ^= 0x18;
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
