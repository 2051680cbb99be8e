/*
 * Carries out one run on a background thread and reports each step as a text line. run picks scan
 * for modes 0 and 1 and extract for any other mode. scan builds a Derby index database from the
 * listed disk paths, works through each disk group it finds and hands the listed entries to
 * AppContext.store. extract looks the checked paths up in that store and copies them with the
 * index it holds, so it relies on a scan earlier in the same process. Lines go into the shared
 * pendingItems list under its lock, and done turns true only after the final "Done." line is
 * added.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

// Runs a run of the file list: the plain modes scan the listed disks with PageIndex,
// the checkable modes extract the checked entries with copyPages.
// Every step and its result is a line in the shared pendingItems list.
class ScanWorker implements Runnable
{
    private final ScanResult scan;
    private final ArrayList pendingItems;
    private final AppFlags state;
    /**
     * Written by the worker thread and read through isDone from another thread, hence volatile; it
     * is set only after the last line is in the list.
     */
    private volatile boolean done = false;

    ScanWorker(ScanResult scan, ArrayList pendingItems, AppFlags state)
    {
        this.scan = scan;
        this.pendingItems = pendingItems;
        this.state = state;
    }

    boolean isDone()
    {
        return done;
    }

    public void run()
    {
        try
        {
            // Modes 0 and 1 scan; every other value extracts, including 2, 3 and 4 from the
            // panel's mode list.
            if (state.getMode() == 0 || state.getMode() == 1)
                scan();
            else
                extract();
        }
        catch (Exception e)
        {
            // Any exception ends the run with one line naming it. "Done." and the done flag still
            // follow, so the run always reports that it finished.
            log("Run failed: " + e);
        }
        log("Done.");
        done = true;
    }

    private void log(String line)
    {
        // The list is shared with the thread that reads it, so each add holds the list's own lock,
        // and a reader must lock the same object.
        synchronized (pendingItems)
        {
            pendingItems.add(line);
        }
    }

    private void scan() throws Exception
    {
        File folder;
        // With no output folder, the EntryHasher folder is used and MainFrame.state is set to 1;
        // with an output folder that state is left as it is.
        if (scan.getOutput() != null)
        {
            folder = new File(scan.getOutput());
        }
        else
        {
            folder = EntryHasher.getFolder();
            MainFrame.state = 1;
        }
        String dbPath = new File(folder, state.getTargetName()).getAbsolutePath();
        // The static connection URL is set before the index opens. create=true makes Derby create
        // the database on first use.
        DbConfig.connectionUrl = "jdbc:derby:" + dbPath + ";create=true";

        PageIndex index = new PageIndex(dbPath);
        log("Index database: " + index.getDbPath());
        index.testConnection();

        index.loadPages(scan.paths);
        int[] ids = index.getIds();
        // getIds may return null, which is logged as "none"; the loop condition checks for null
        // before indexing.
        log("Disk groups found: " + (ids == null ? "none" : Arrays.toString(ids)));
        for (int i = 0; ids != null && i < ids.length; i++)
        {
            // Each group goes through rebuildPage, repair and reindex in that order. A false from
            // either of the first two only adds a detail line, and the next step still runs.
            boolean rebuilt = index.rebuildPage(ids[i]);
            log("Group " + ids[i] + ": file directory read: " + rebuilt);
            if (!rebuilt)
                log("  log: " + index.getLog() + ", chain: " + size(index.getChain()));
            boolean repaired = index.repair(ids[i]);
            log("Group " + ids[i] + ": alias directory read: " + repaired);
            if (!repaired)
                log("  failures: " + size(index.getFailures()));
            log("Group " + ids[i] + ": names built: " + index.reindex(ids[i]));
        }

        ArrayList entries = index.listEntries();
        log("Entries listed: " + size(entries));
        // The index and its listing are kept for a later extract run. This needs scan.blocks to
        // hold at least one element; otherwise the run ends in the catch in run.
        AppContext.store.setScan(index, entries, scan.blocks[0]);

        ArrayList files = PageIndex.listAllFiles();
        log("Files in the index: " + size(files));
        for (int i = 0; files != null && i < files.size(); i++)
        {
            FileEntry fe = (FileEntry) files.get(i);
            log("  " + fe.name + " " + fe.size);
        }
    }

    private void extract()
    {
        // Without an output folder, the files go to the working directory of the process.
        String target = scan.getOutput() != null ? scan.getOutput() : System.getProperty("user.dir");
        PageIndex index = AppContext.store.getIndex();
        ArrayList listed = new ArrayList();
        for (int i = 0; i < scan.paths.length; i++)
        {
            // Each checked path is looked up among the entries the last scan stored. An unknown
            // path is logged and skipped, and does not stop the run.
            FileEntry fe = AppContext.store.find(scan.paths[i]);
            if (fe == null)
                log("Not listed by the last scan: " + scan.paths[i]);
            else
                listed.add(fe);
        }
        // A null index or an empty list of found entries ends the run with one line, before
        // copyPages is called.
        if (index == null || listed.isEmpty())
        {
            log("Nothing to extract.");
            return;
        }
        // The three arrays run in parallel: entry i gives its id as the group, its start as the
        // number and its end as the incarnation, in the argument order copyPages takes.
        int[] groups = new int[listed.size()];
        long[] numbers = new long[listed.size()];
        long[] incarnations = new long[listed.size()];
        for (int i = 0; i < groups.length; i++)
        {
            FileEntry fe = (FileEntry) listed.get(i);
            groups[i] = fe.id;
            numbers[i] = fe.start;
            incarnations[i] = fe.end;
        }
        log("Extracting " + groups.length + " entries into " + target);
        int[] results = index.copyPages(groups, numbers, incarnations, target);
        // results is indexed like groups; a null results array marks every entry "not copied".
        for (int i = 0; i < groups.length; i++)
            log("  " + ((FileEntry) listed.get(i)).name + ": " + (results == null ? "not copied" : "result " + results[i]));
    }

    /**
     * A null list is shown as "none" instead of a count.
     */
    private static String size(ArrayList list)
    {
        return list == null ? "none" : String.valueOf(list.size());
    }
}
