import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

// Moves the worker's lines into the log area while it runs (Swing timer);
// when it is done: stops, tells the user and brings the main panel back
class ScanTimerListener implements ActionListener
{
    final FileListPanel owner;
    final ScanWorker worker;

    ScanTimerListener(FileListPanel panel, ScanWorker worker)
    {
        owner = panel;
        this.worker = worker;
    }

    public void actionPerformed(ActionEvent e)
    {
        update(owner, worker);
    }

    // moves the lines; returns true once the worker is done and the main panel is back
    static boolean update(FileListPanel panel, ScanWorker worker)
    {
        boolean finished = worker.isDone();
        ArrayList items = FileListPanel.getPendingItems(panel);
        JTextArea logArea = FileListPanel.getLogArea(panel);
        synchronized (items)
        {
            for (int i = 0; i < items.size(); i++)
                logArea.append(items.get(i) + "\n");
            items.clear();
        }
        if (!finished)
            return false;

        Timer timer = FileListPanel.getProgressTimer(panel);
        if (timer != null)
            timer.stop();
        JFrame frame = FileListPanel.getFrame(panel);
        JOptionPane.showMessageDialog(frame, "The run has finished.");
        frame.getContentPane().removeAll();
        FileListPanel.onReturnToMainPanel(panel, null);
        return true;
    }
}
