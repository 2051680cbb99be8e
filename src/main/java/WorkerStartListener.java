/*
 * Polls a ScanWorker every 100 ms on its own thread, running ScanTimerListener.update on the event
 * thread each time, until update returns true.
 */
import java.awt.EventQueue;

// Moves the worker's lines into the log area while it runs (thread), as ScanTimerListener does
class WorkerStartListener implements Runnable
{
    final FileListPanel owner;
    final ScanWorker worker;
    private boolean finished = false;

    WorkerStartListener(FileListPanel panel, ScanWorker worker)
    {
        owner = panel;
        this.worker = worker;
    }

    public void run()
    {
        try
        {
            while (!finished)
            {
                Thread.sleep(100);
                // invokeAndWait makes each update finish before the next sleep; finished is
                // written on the event thread and read here only after that wait returns.
                EventQueue.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        finished = ScanTimerListener.update(owner, worker);
                    }
                });
            }
        }
        catch (Exception e)
        {
            System.err.println(e);
        }
    }
}
