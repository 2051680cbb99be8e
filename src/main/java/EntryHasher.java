import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;

// The temporary folder that holds the index database of a run without an output folder
class EntryHasher
{
    private static File folder = null;

    static synchronized File getFolder() throws IOException
    {
        if (folder == null)
            folder = Files.createTempDirectory("diskindex").toFile();
        return folder;
    }

    // deletes the temporary index folder of the last run, if any
    static synchronized void cleanup()
    {
        if (folder != null)
        {
            FileUtils.deleteQuietly(folder);
            folder = null;
        }
    }
}
