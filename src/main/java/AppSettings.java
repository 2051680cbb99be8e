class AppSettings
{
    // the column of the last cell whose full text was asked for (1-based)
    static int selectedColumnNumber = 0;

    private static final int MAX_ROWS = 1000;

    // the row limit of the table view
    static int getMaxRows()
    {
        return MAX_ROWS;
    }
}
