import java.util.ArrayList;

// The entries that the last scan listed: the checkable file list's pending rows,
// and as AppContext.store the record view's data over the last scan's PageIndex
class EntryStore
{
    private static ArrayList pendingEntries = new ArrayList();

    private PageIndex index = null;
    private ArrayList entries = new ArrayList();    // of FileEntry

    // the entries the last scan listed, as EntryRows; startScan consumes them
    static ArrayList getPendingEntries()
    {
        return pendingEntries;
    }

    // keeps a scan's index and the entries it listed, and lists them for the checkable modes
    synchronized void setScan(PageIndex index, ArrayList entries, int blockSize)
    {
        this.index = index;
        this.entries = entries != null ? entries : new ArrayList();
        pendingEntries.clear();
        for (int i = 0; i < this.entries.size(); i++)
            pendingEntries.add(new EntryRow(((FileEntry) this.entries.get(i)).name, blockSize));
        AppFlags.hasPendingEntries = !pendingEntries.isEmpty();
    }

    PageIndex getIndex()
    {
        return index;
    }

    // the listed entry of that name, or null
    synchronized FileEntry find(String name)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            FileEntry fe = (FileEntry) entries.get(i);
            if (fe.name != null && fe.name.equals(name))
                return fe;
        }
        return null;
    }

    // the index of the listed entry with that file number, in group type (any group when 0); -1 when none
    synchronized long resolve(long number, int type)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            FileEntry fe = (FileEntry) entries.get(i);
            if (fe.start == number && (type == 0 || fe.id == type))
                return i;
        }
        return -1;
    }

    // 2: the entry; 4: the last rebuild's chain; 5: the last repair's failures; null when none
    synchronized ArrayList rows(long id, int kind)
    {
        ArrayList rows = new ArrayList();
        if (kind == 2)
        {
            FileEntry fe = (FileEntry) entries.get((int) id);
            rows.add(new String[] { String.valueOf(fe.id), String.valueOf(fe.start), String.valueOf(fe.end), fe.name });
            return rows;
        }
        ArrayList ranges = index == null ? null : (kind == 4 ? index.getChain() : kind == 5 ? index.getFailures() : null);
        if (ranges == null)
            return null;
        for (int i = 0; i < ranges.size(); i++)
        {
            RangeRecord rr = (RangeRecord) ranges.get(i);
            rows.add(new String[] { String.valueOf(rr.id), String.valueOf(rr.start), String.valueOf(rr.level), String.valueOf(rr.size) });
        }
        return rows;
    }

    String[] summaryColumns()
    {
        return new String[] { "Group", "File", "Incarnation", "Name" };
    }

    String[] infoColumns()
    {
        return new String[] { "Id", "Start", "Level", "Size" };
    }

    // the entry's name
    synchronized String text(long id)
    {
        return ((FileEntry) entries.get((int) id)).name;
    }

    // the last scan's log
    String notes(long number, int type)
    {
        return index == null ? null : index.getLog();
    }
}
