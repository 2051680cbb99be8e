/**
 * Holds one global flag, rawMode, shared as a static field and false at start.
 */
public class Settings
{
    public static boolean rawMode = false;
}
