import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// Test helper: runs code on the event thread and answers the modal dialogs it opens
class Ui
{
    private static final Set<Window> handled = new HashSet<>();
    private static final Map<Window, Integer> messageTypes = new HashMap<>();

    interface Step
    {
        void run() throws Exception;
    }

    static void edt(Step step) throws Exception
    {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                step.run();
            }
            catch (Exception e)
            {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
    }

    // runs the step on the event thread; each dialog it opens gets the next answer; returns the dialogs answered
    @SafeVarargs
    static List<JDialog> run(Step step, Consumer<JDialog>... answers) throws Exception
    {
        List<JDialog> dialogs = new ArrayList<>();
        Thread answerer = new Thread(() -> {
            for (Consumer<JDialog> answer : answers)
            {
                JDialog dialog = next(10000);
                if (dialog == null)
                    return;
                dialogs.add(dialog);
                SwingUtilities.invokeLater(() -> answer.accept(dialog));
                while (dialog.isShowing())
                    pause(20);
            }
        });
        answerer.start();
        edt(step);
        answerer.join(15000);
        return dialogs;
    }

    // the next dialog that shows up within the time, or null
    static JDialog next(long millis)
    {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; pause(20))
        {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing() && handled.add(w))
                {
                    JOptionPane pane = find((JDialog) w, JOptionPane.class);
                    messageTypes.put(w, pane == null ? null : pane.getMessageType());
                    return (JDialog) w;
                }
            }
        }
        return null;
    }

    static Consumer<JDialog> close()
    {
        return JDialog::dispose;
    }

    static Consumer<JDialog> choose(File... files)
    {
        return d -> {
            JFileChooser chooser = find(d, JFileChooser.class);
            if (chooser.isMultiSelectionEnabled())
                chooser.setSelectedFiles(files);
            else
                chooser.setSelectedFile(files[0]);
            chooser.approveSelection();
        };
    }

    static int messageType(JDialog dialog)
    {
        return messageTypes.get(dialog);
    }

    static <T> T find(Container root, Class<T> type)
    {
        for (Component c : root.getComponents())
        {
            if (type.isInstance(c))
                return type.cast(c);
            if (c instanceof Container)
            {
                T found = find((Container) c, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static void pause(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}
