import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.math.BigInteger;

// Decoders of a hex value; each returns null for a value it cannot decode
public class StringTransforms
{
    // Hex -> text, one character per byte
    public static String decodeHex(final String s) {
        final byte[] bytes = ByteCodec.decode(s.trim());
        if (bytes == null) {
            return null;
        }
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    // Hex -> UTF-8 text; null when the bytes are no UTF-8
    public static String decodeText(final String s) {
        final byte[] bytes = ByteCodec.decode(s.trim());
        if (bytes == null) {
            return null;
        }
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        }
        catch (CharacterCodingException ex) {
            return null;
        }
    }

    // Hex -> the unsigned number its bytes make, most significant byte first
    public static String decodeBytes(final String s) {
        final byte[] bytes = ByteCodec.decode(s.trim());
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return new BigInteger(1, bytes).toString();
    }

    // Hex of three bytes, hour, minute and second each stored plus one -> HH:MM:SS
    public static String decodeTime(final String s) {
        final byte[] bytes = ByteCodec.decode(s.trim());
        if (bytes == null || bytes.length != 3) {
            return null;
        }
        final int[] limits = { 24, 60, 60 };
        final StringBuffer out = new StringBuffer(8);
        for (int i = 0; i < 3; ++i) {
            final int value = (bytes[i] & 0xFF) - 1;
            if (value < 0 || value >= limits[i]) {
                return null;
            }
            if (i > 0) {
                out.append(':');
            }
            if (value < 10) {
                out.append('0');
            }
            out.append(value);
        }
        return out.toString();
    }
}
