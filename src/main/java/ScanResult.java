/*
 * Bundle, with final fields, of a run's inputs: the listed paths with their block sizes and
 * levels, the output folder, four maps (size, auto block size, block size, level) and the index
 * name. isValid rejects a run whose paths, sizes or auto block sizes are unusable; getOutput
 * returns the output folder.
 */
import java.util.HashMap;
import java.util.Iterator;

// The rows of a run as the file list hands them on
class ScanResult
{
    final String[] paths;
    final int[] blocks;
    final int[] levels;
    final String config;
    final HashMap sizeMap;
    final HashMap autoMap;
    final HashMap blockMap;
    final HashMap levelMap;
    final String targetName;

    ScanResult(String[] paths, int[] blocks, int[] levels, String config)
    {
        // The short form supplies four empty maps, which pass every map check in isValid, and a
        // null target name.
        this(paths, blocks, levels, config, new HashMap(), new HashMap(), new HashMap(), new HashMap(), null);
    }

    ScanResult(String[] paths, int[] blocks, int[] levels, String config,
               HashMap sizeMap, HashMap autoMap, HashMap blockMap, HashMap levelMap, String targetName)
    {
        // The arrays and maps are stored by reference, so later changes by the caller show
        // through.
        this.paths = paths;
        this.blocks = blocks;
        this.levels = levels;
        this.config = config;
        this.sizeMap = sizeMap;
        this.autoMap = autoMap;
        this.blockMap = blockMap;
        this.levelMap = levelMap;
        this.targetName = targetName;
    }

    // false when the run cannot start
    boolean isValid()
    {
        if (paths == null || paths.length == 0)
            return false;
        for (int i = 0; i < paths.length; i++)
        {
            if (paths[i] == null || paths[i].length() == 0)
                return false;
        }
        for (Iterator it = sizeMap.values().iterator(); it.hasNext();)
        {
            // Every size must be a positive Long: 0 or -5 fails.
            if (((Long) it.next()).longValue() <= 0)
                return false;
        }
        for (Iterator it = autoMap.values().iterator(); it.hasNext();)
        {
            // An auto block size must be -1 or a power of two from 2048 to 32768: 4096 passes,
            // while 1024 or 3000 fails.
            switch (((Integer) it.next()).intValue())
            {
                case -1:        // none given
                case 2048:
                case 4096:
                case 8192:
                case 16384:
                case 32768:
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    // the output folder, null if none
    String getOutput()
    {
        return config;
    }
}
