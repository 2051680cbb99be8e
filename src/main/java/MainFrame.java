/*
 * Builds the main window on the Swing event thread, links the file list panel and the search panel
 * to each other and to the frame, and registers a shutdown hook. Closing the window does not
 * dispose of it; a fresh thread calls System.exit instead, and that runs the hook.
 */
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

// The main window and the program's start
public class MainFrame extends JFrame
{
    static int state = 0;       // 1 once a run has used a temporary index folder

    final SearchPanel mainPanel;
    final FileListPanel fileListPanel;
    final ShutdownThread shutdownHook;

    MainFrame()
    {
        super("Disk group index");
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // exits off the event thread, through which the shutdown hook closes the viewer window
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        System.exit(0);
                    }
                }).start();
            }
        });
        // The file list panel is built first because the search panel takes it in its constructor;
        // the two setters that follow link it back to this frame and to the search panel.
        fileListPanel = new FileListPanel();
        mainPanel = new SearchPanel(this, fileListPanel);
        fileListPanel.setFrame(this);
        fileListPanel.setMainPanel(mainPanel);
        // The first state has mode 0, a null config (no output folder) and SearchPanel's target
        // name for the index database.
        fileListPanel.setScanState(new AppFlags(0, null, SearchPanel.TARGET_NAME));
        // Makes this frame the owner of dialogs opened through AppContext.
        AppContext.parent = this;
        getContentPane().add(mainPanel);
        pack();
        setLocationRelativeTo(null);
        shutdownHook = new ShutdownThread(this);
        Runtime.getRuntime().addShutdownHook(shutdownHook);
    }

    public static void main(String[] args)
    {
        // The frame is built and shown on the event dispatch thread, as Swing components require.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                new MainFrame().setVisible(true);
            }
        });
    }
}
