// The control flow flags and, as an instance, the state of a run
class AppFlags
{
    static int flowFlag = 0;
    static int flag = 0;
    static boolean hasPendingEntries = false;

    private final int mode;
    private final String config;
    private final String targetName;

    AppFlags(int mode, String config, String targetName)
    {
        this.mode = mode;
        this.config = config;
        this.targetName = targetName;
    }

    int getMode()
    {
        return mode;
    }

    // the output folder, null if none
    String getConfig()
    {
        return config;
    }

    // the name of the run's index database
    String getTargetName()
    {
        return targetName;
    }
}
