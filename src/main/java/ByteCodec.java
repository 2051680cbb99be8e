/*
 * Turns hex text into bytes and asks JDBC metadata whether a table exists; the two static helpers
 * share no state.
 */
import java.sql.Connection;
import java.sql.ResultSet;

public class ByteCodec
{
    public static boolean flag = false;

    // Hex digits, two per byte; null when the text is not hex
    public static byte[] decode(final String hex) {
        // An odd length cannot pair into whole bytes, so it yields null before anything is
        // allocated.
        if (hex.length() % 2 != 0) {
            return null;
        }
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; ++i) {
            final int high = Character.digit(hex.charAt(2 * i), 16);
            final int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            // Each pair gives one byte, high digit first: "7f" gives 7*16+15 = 127, and "ff" gives
            // 255, stored as -1.
            bytes[i] = (byte)((high << 4) + low);
        }
        return bytes;
    }

    // Unquoted table names are stored upper-case
    public static boolean tableExists(final String name, final Connection con) throws Exception {
        final ResultSet tables = con.getMetaData().getTables(null, null, name.toUpperCase(), null);
        try {
            // The metadata result set is closed in the finally block even when next() throws.
            return tables.next();
        }
        finally {
            tables.close();
        }
    }
}
