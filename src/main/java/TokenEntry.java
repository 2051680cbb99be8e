/**
 * Pairs an index with a text; SearchWindow.showTable turns each one into a column spec.
 */
public class TokenEntry
{
    public int index;
    public String text;
}
