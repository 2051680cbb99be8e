import static org.junit.Assert.*;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.After;
import org.junit.Test;

public class MainFrameTest
{
    private MainFrame frame;

    @After
    public void tearDown() throws Exception
    {
        Ui.edt(() -> {
            if (AppContext.instance != null)
                AppContext.instance.close();
            if (frame != null)
                frame.dispose();
        });
    }

    @Test
    public void startWiresTheMainWindow() throws Exception
    {
        Ui.edt(() -> frame = new MainFrame());
        assertSame(frame.mainPanel, frame.getContentPane().getComponent(0));
        assertSame(frame, FileListPanel.getFrame(frame.fileListPanel));
        assertSame(frame, AppContext.parent);
        assertTrue("the shutdown hook is registered", Runtime.getRuntime().removeShutdownHook(frame.shutdownHook));

        // the main panel's buttons open the file list screen and the viewer window
        Ui.edt(() -> frame.mainPanel.fileListButton.doClick());
        assertSame(frame.fileListPanel, frame.getContentPane().getComponent(0));
        Ui.edt(() -> FileListPanel.onReturnToMainPanel(frame.fileListPanel, null));
        assertSame(frame.mainPanel, frame.getContentPane().getComponent(0));
        Ui.edt(() -> frame.mainPanel.viewerButton.doClick());
        assertTrue(AppContext.instance.isShowing());
    }

    @Test
    public void shutdownClosesTheViewerRemovesTheTemporaryFolderAndStopsDerby() throws Exception
    {
        Ui.edt(() -> new SearchWindow().setVisible(true));
        SearchWindow viewer = AppContext.instance;
        File folder = EntryHasher.getFolder();
        MainFrame.state = 1;
        Connection con = DriverManager.getConnection("jdbc:derby:memory:shutdowntest;create=true");

        new ShutdownThread(null).run();

        Ui.edt(() -> { });
        assertFalse(viewer.isDisplayable());
        assertNull(AppContext.instance);
        assertFalse(folder.exists());
        assertTrue(con.isClosed());
    }
}
