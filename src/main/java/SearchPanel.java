/*
 * Builds the start panel, where the user picks a mode and an optional output folder. From here the
 * user either swaps the frame's content to the file list panel or opens the viewer window. Both
 * buttons share one forwarder type, which calls handleAction; handleAction tells the buttons apart
 * by event source. openFileList turns the mode index into AppContext.mode and into an AppFlags
 * handed to the file list before the swap.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

// The main panel: the mode of a run, its output folder, the file list and the viewer window
public class SearchPanel extends JPanel
{
    /**
     * Name of the index database inside the output folder; it travels in AppFlags, and
     * ScanWorker.scan joins it to the folder.
     */
    static final String TARGET_NAME = "diskindex";

    /**
     * The list index is the mode number: 0 and 1 scan, and 2 to 4 work on checked entries. The
     * texts must keep this order.
     */
    private static final String[] MODES = {
        "0: scan the listed disks into the output folder",
        "1: scan the listed disks, showing progress",
        "2: extract the checked entries",
        "3: extract the checked entries into the output folder",
        "4: extract the checked entries, showing progress"
    };

    private final JFrame frame;
    private final FileListPanel fileList;
    final JComboBox modeBox = new JComboBox(MODES);
    final JTextField outputField = new JTextField(30);
    final JButton fileListButton = new JButton("File list...");
    final JButton viewerButton = new JButton("Viewer...");

    SearchPanel(JFrame frame, FileListPanel fileList)
    {
        super(new BorderLayout(8, 8));
        this.frame = frame;
        this.fileList = fileList;
        setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        JPanel fields = new JPanel(new GridLayout(2, 2, 8, 8));
        fields.add(new JLabel("Mode:"));
        fields.add(modeBox);
        fields.add(new JLabel("Output folder:"));
        fields.add(outputField);
        add(fields, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(fileListButton);
        buttons.add(viewerButton);
        add(buttons, BorderLayout.SOUTH);

        fileListButton.addActionListener(new ActionForwarderV(this));
        viewerButton.addActionListener(new ActionForwarderV(this));
    }

    /**
     * Static so the forwarder can call it. A source other than these two buttons is ignored.
     */
    static void handleAction(SearchPanel panel, ActionEvent e)
    {
        if (e.getSource() == panel.fileListButton)
            panel.openFileList();
        else if (e.getSource() == panel.viewerButton)
            panel.openViewer();
    }

    private void openFileList()
    {
        int mode = modeBox.getSelectedIndex();
        // Modes 2, 3 and 4 need entries from an earlier scan, read from the static
        // AppFlags.hasPendingEntries. Without them the panel stays and a warning is shown.
        boolean checkable = mode >= 2;
        if (checkable && !AppFlags.hasPendingEntries)
        {
            JOptionPane.showMessageDialog(this, "No scan has listed entries yet: run a scan first.",
                    "File list", JOptionPane.WARNING_MESSAGE);
            return;
        }
        String folder = outputField.getText().trim();
        // AppContext.mode is 1 for the checkable modes and 0 for the scans. A blank output folder
        // is passed as null, not as an empty string.
        AppContext.mode = checkable ? 1 : 0;
        fileList.setScanState(new AppFlags(mode, folder.length() == 0 ? null : folder, TARGET_NAME));
        if (checkable)
            fileList.startScan();
        else
            fileList.resetState();
        // The panel is removed, not hidden. validate, repaint and pack make the frame lay out and
        // size itself to the file list.
        frame.getContentPane().remove(this);
        frame.getContentPane().add(fileList);
        frame.getContentPane().validate();
        frame.repaint();
        frame.pack();
    }

    private void openViewer()
    {
        // Only one viewer exists at a time: the SearchWindow constructor registers itself in
        // AppContext.instance and clears it on close, so a second click brings that window
        // forward.
        if (AppContext.instance == null)
            new SearchWindow().setVisible(true);
        else
            AppContext.instance.toFront();
    }
}
