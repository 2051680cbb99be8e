import java.awt.Component;

// What the screens share while the program runs
class AppContext
{
    static SearchWindow instance = null;    // the open viewer window, or null
    static EntryStore store = new EntryStore();
    static ScanResult currentScan = null;
    static Component parent = null;         // the owner of the dialogs
    static int mode = 0;                    // 1 in the checkable modes
}
