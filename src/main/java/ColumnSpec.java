import java.util.HashMap;

// A special column of the table view: its full cell texts, by row
class ColumnSpec
{
    int column;
    String name;
    HashMap values = new HashMap();
}
