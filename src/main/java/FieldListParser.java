/*
 * Reads a text file of grouped entries into parallel key and value lists and then decodes one
 * input string according to the key chosen by a group index and an item index. loadFile fills four
 * lists: lines gets one header per group, keys and values get one pair per entry, and counts gets
 * each group's entry count. addEntryLine and addKeyedEntry can append fixed three-entry groups in
 * the same layout. Callers set groupIndex and itemIndex, then call decodeValue. It finds the key
 * by summing earlier group counts, runs the decoder for that key type, and leaves the text for
 * getResult.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;

public class FieldListParser
{
    /**
     * Only loadFile reads this; a null or empty path makes it print a message and return false.
     */
    private String filePath;
    /**
     * One entry per parsed line across all groups, in file order; decodeValue treats each as a
     * type name that selects a decoder.
     */
    private ArrayList keys;
    /**
     * Parallel to keys: the value at an index belongs to the key at the same index, and an entry
     * with no second field gets "".
     */
    private ArrayList values;
    /**
     * One Integer per group giving its entry count; the sum of the first n counts is the index in
     * keys where group n starts.
     */
    private ArrayList counts;
    /**
     * Holds one header per group, which is "" when a blank header was recorded, plus the line
     * passed to addEntryLine or addKeyedEntry.
     */
    private ArrayList lines;
    /**
     * Starts at -1 and must be set before decodeValue, which rejects a negative value.
     */
    private int groupIndex;
    private int itemIndex;
    /**
     * Written by every decoder; it is null after a failed decode and "" after the clearing type.
     */
    private String result;
    /**
     * Charset used to turn decoded bytes into text in decodeTextBytes.
     */
    private String charsetName;
    /**
     * Month names indexed directly by month number 1 to 12; slot 0 is an unused empty placeholder.
     */
    private String[] monthNames;
    private String label;
    /**
     * True means the charset has not been verified yet; checkCharsetAndDecode clears it after one
     * successful support check.
     */
    private boolean charsetChecked;

    /**
     * Filled once by the static initializer; every message, separator pattern and type name used
     * below comes from this table.
     */
    private static final String[] encodedStrings;

    public FieldListParser(String filePath)
    {
        // Index 0 is a placeholder so that a month value of 1 to 12 from formatDateTime picks its
        // name without subtracting one.
        this.monthNames = new String[] { "", encodedStrings[40], encodedStrings[41], encodedStrings[33], encodedStrings[37], encodedStrings[34], encodedStrings[39], encodedStrings[35], encodedStrings[44], encodedStrings[42], encodedStrings[45], encodedStrings[43], encodedStrings[38] };
        this.filePath = filePath;
        this.values = new ArrayList(64);
        this.keys = new ArrayList(64);
        this.counts = new ArrayList();
        this.lines = new ArrayList();
        this.groupIndex = -1;
        this.itemIndex = -1;
        this.result = null;
        // Default charset name from the table; charsetChecked is set true so that the first
        // charset decode checks whether it is supported.
        this.charsetName = encodedStrings[36];
        this.charsetChecked = true;
        this.label = null;
    }
    
    /**
     * Same setup as the one-argument constructor, but it takes month names and the default charset
     * from a different set of table slots and keeps the label.
     */
    public FieldListParser(final String filePath, final String label) {
        this.monthNames = new String[] { "", encodedStrings[82], encodedStrings[75], encodedStrings[74], encodedStrings[83], encodedStrings[73], encodedStrings[76], encodedStrings[77], encodedStrings[84], encodedStrings[81], encodedStrings[72], encodedStrings[79], encodedStrings[78] };
        this.filePath = filePath;
        this.values = new ArrayList(64);
        this.keys = new ArrayList(64);
        this.counts = new ArrayList();
        this.lines = new ArrayList();
        this.groupIndex = -1;
        this.itemIndex = -1;
        this.result = null;
        this.charsetName = encodedStrings[80];
        this.charsetChecked = true;
        this.label = label;
    }
    
    /**
     * Passes a null path, so loadFile on this instance prints its message and returns false.
     */
    public FieldListParser() {
        this(null);
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public void setGroupIndex(final int groupIndex) {
        this.groupIndex = groupIndex;
    }
    
    public void setItemIndex(final int itemIndex) {
        this.itemIndex = itemIndex;
    }
    
    public String getResult() {
        return this.result;
    }
    
    public void setCharsetName(final String charsetName) {
        // Setting a new name re-arms the one-time support check in checkCharsetAndDecode.
        this.charsetName = charsetName;
        this.charsetChecked = true;
    }
    
    public String getCharsetName() {
        return this.charsetName;
    }
    
    /**
     * Returns the entry count of the first group through auto-unboxing; it throws
     * IndexOutOfBoundsException if no group has been added.
     */
    public int getFirstCount()
    {
        final Integer count = (Integer)this.counts.get(0);
        return count;
    }
    
    /**
     * Expects each group as a header line, a blank separator line (needed only when the header is
     * non-blank), entry lines, and a closing blank line. It returns true only when the end of the
     * file is reached while looking for the next header after at least one full group. On any
     * false return, entries already added stay in the lists.
     */
    public boolean loadFile() {
        boolean flag = ByteCodec.flag;
        if (this.filePath == null || this.filePath.length() == 0) {
            System.out.println(FieldListParser.encodedStrings[26]);
            return false;
        }
        try (final BufferedReader bufferedReader = new BufferedReader(new FileReader(this.filePath))) {
            int groupCount = 0;
            while (true) {
                boolean groupClosed = false;
                String header = null;
                int entryCount = 0;
                String line;
                // Each group starts with a header line
                while ((line = bufferedReader.readLine()) != null) {
                    line = line.trim();
                    // With flag false, blank lines between groups are skipped, so the header is
                    // the next non-blank trimmed line.
                    if (line.equalsIgnoreCase("") && !flag) {
                        continue;
                    }
                    if (!line.equalsIgnoreCase("")) {
                        this.lines.add(line);
                        header = line;
                    }
                    else {
                        this.lines.add("");
                        header = "";
                    }
                    break;
                }
                // Running out of lines while looking for a header is the normal end once at least
                // one group has closed.
                if (groupCount >= 1 && line == null && !flag) {
                    bufferedReader.close();
                    return true;
                }
                // The file ended before any header was found, for example an empty file or one
                // with only blank lines.
                if (header == null) {
                    System.out.println(FieldListParser.encodedStrings[27]);
                    return false;
                }
                // A non-blank header must be followed directly by a line that is blank after
                // trimming; a missing or non-blank line fails the load.
                if (!header.equalsIgnoreCase("")) {
                    final String separator = bufferedReader.readLine();
                    if (separator == null) {
                        System.out.println(FieldListParser.encodedStrings[24]);
                        return false;
                    }
                    if (!separator.trim().equalsIgnoreCase("")) {
                        System.out.println(FieldListParser.encodedStrings[29]);
                        return false;
                    }
                }
                // Entry lines follow until a blank line closes the group
                String entryLine;
                while ((entryLine = bufferedReader.readLine()) != null) {
                    final String trim = entryLine.trim();
                    if (trim.equalsIgnoreCase("")) {
                        groupClosed = true;
                        break;
                    }
                    if (trim.equalsIgnoreCase("") && !flag) {
                        continue;
                    }
                    // String.split treats the table pattern as a regular expression and drops
                    // trailing empty fields, so a line that ends in the separator can still yield
                    // a single field.
                    final String[] split = trim.split(FieldListParser.encodedStrings[28]);
                    // A single field becomes a key with an empty value; with flag false the loop
                    // moves on to the next line.
                    if (split.length == 1) {
                        this.keys.add(split[0]);
                        this.values.add("");
                        ++entryCount;
                        if (!flag) {
                            continue;
                        }
                    }
                    // With two or more fields, the second becomes the key and the first becomes
                    // the value; for fields A, B, C the key is B, the value is A, and C is
                    // discarded.
                    this.keys.add(split[1]);
                    this.values.add(split[0]);
                    ++entryCount;
                    if (!flag) {
                        continue;
                    }
                    groupClosed = true;
                    break;
                }
                // A group closed by a blank line records its count, which is 0 if the blank line
                // comes right after the separator, and the outer loop reads the next header.
                if (groupClosed) {
                    this.counts.add(new Integer(entryCount));
                    ++groupCount;
                    if (!flag) {
                        continue;
                    }
                }
                // Reached when the file ends inside a group before its closing blank line.
                System.out.println(FieldListParser.encodedStrings[25]);
                return false;
            }
        }
        catch (Exception ex) {
            // I/O errors and any runtime exception while parsing are printed and reported as
            // false.
            ex.printStackTrace();
            return false;
        }
    }
    
    /**
     * Appends a group of three fixed key and value pairs from the table, matched by position, with
     * count 3 and the given line as its header; it always returns true.
     */
    public boolean addEntryLine(final String s) {
        this.keys.add(FieldListParser.encodedStrings[19]);
        this.keys.add(FieldListParser.encodedStrings[20]);
        this.keys.add(FieldListParser.encodedStrings[16]);
        this.values.add(FieldListParser.encodedStrings[17]);
        this.values.add(FieldListParser.encodedStrings[21]);
        this.values.add(FieldListParser.encodedStrings[18]);
        this.counts.add(3);
        this.lines.add(s);
        return true;
    }
    
    public boolean addKeyedEntry(final String s, final String key) {
        this.keys.add(FieldListParser.encodedStrings[71]);
        // The caller's key becomes the middle entry in upper case; a null key throws
        // NullPointerException before anything is added.
        this.keys.add(key.toUpperCase());
        this.keys.add(FieldListParser.encodedStrings[67]);
        this.values.add(FieldListParser.encodedStrings[68]);
        this.values.add(FieldListParser.encodedStrings[70]);
        this.values.add(FieldListParser.encodedStrings[69]);
        this.counts.add(3);
        this.lines.add(s);
        return true;
    }
    
    /**
     * Returns null instead of an empty array when nothing has been loaded; with flag false each
     * header is copied in order.
     */
    public String[] getLines() {
        boolean flag = ByteCodec.flag;
        final int size = this.lines.size();
        if (size == 0) {
            return null;
        }
        final String[] array = new String[size];
        int i = 0;
        while (i < size) {
            array[i] = (String)this.lines.get(i);
            ++i;
            if (flag) {
                break;
            }
        }
        return array;
    }
    
    public String getLastLine() {
        // Throws IndexOutOfBoundsException when no header has been recorded.
        return (String)this.lines.get(this.lines.size() - 1);
    }
    
    public String[] getValues() {
        boolean flag = ByteCodec.flag;
        final int size = this.values.size();
        if (size == 0) {
            return null;
        }
        final String[] array = new String[size];
        int i = 0;
        while (i < size) {
            array[i] = (String)this.values.get(i);
            ++i;
            if (flag) {
                break;
            }
        }
        return array;
    }
    
    public String[] getKeys() {
        boolean flag = ByteCodec.flag;
        final int size = this.keys.size();
        if (size == 0) {
            return null;
        }
        final String[] array = new String[size];
        int i = 0;
        while (i < size) {
            array[i] = (String)this.keys.get(i);
            ++i;
            if (flag) {
                break;
            }
        }
        return array;
    }
    
    /**
     * Scans every key for three table names, compared case-insensitively, and records each match's
     * index in keys together with its text. The list is created only on the first match, so the
     * result is null both when keys is empty and when nothing matches. The indexes are global
     * across groups, not relative to a group.
     */
    public LinkedList collectSpecialEntries() {
        boolean flag = ByteCodec.flag;
        final int size = this.keys.size();
        if (size == 0) {
            return null;
        }
        LinkedList list = null;
        int i = 0;
        while (i < size) {
            final String s = (String)this.keys.get(i);
            if (s.equalsIgnoreCase(FieldListParser.encodedStrings[32]) || s.equalsIgnoreCase(FieldListParser.encodedStrings[30]) || s.equalsIgnoreCase(FieldListParser.encodedStrings[31])) {
                final TokenEntry tokenEntry = new TokenEntry();
                tokenEntry.index = i;
                tokenEntry.text = s;
                if (list == null) {
                    list = new LinkedList();
                }
                list.add(tokenEntry);
            }
            ++i;
            if (flag) {
                break;
            }
        }
        return list;
    }
    
    public String[] getKeysWithSpaces() {
        boolean flag = ByteCodec.flag;
        final int size = this.keys.size();
        if (size == 0) {
            return null;
        }
        final String[] array = new String[size];
        int i = 0;
        while (i < size) {
            // Only underscores are changed; for example, a key A_B is returned as "A B".
            array[i] = ((String)this.keys.get(i)).replace('_', ' ');
            ++i;
            if (flag) {
                break;
            }
        }
        return array;
    }
    
    /**
     * Total number of entries over all groups, not the number of groups.
     */
    public int getKeyCount() {
        return this.keys.size();
    }
    
    /**
     * Clears result, finds the entry for the current group and item, and dispatches on its
     * lowercased, trimmed key. Each branch sets result and returns its own success flag. A key
     * type that matches no branch returns false with result still null.
     */
    public boolean decodeValue(final String s) {
        final boolean flag = ByteCodec.flag;
        this.result = null;
        final int groupIndex = this.groupIndex;
        final int itemIndex = this.itemIndex;
        final int size = this.keys.size();
        // itemIndex is checked against the total entry count here; the combined index is checked
        // again after the offset is added.
        if (groupIndex < 0 || itemIndex < 0 || groupIndex >= this.counts.size() || itemIndex >= size) {
            return false;
        }
        int offset = 0;
        int j = 0;
        // Sums the counts of the groups before groupIndex; for counts [3, 5, 2], groupIndex 2 and
        // itemIndex 1 give offset 8 and index 9.
        while (j < groupIndex) {
            final Integer count = (Integer)this.counts.get(j);
            offset += count;
            ++j;
            if (flag) {
                break;
            }
        }
        final int index = offset + itemIndex;
        if (index >= size) {
            return false;
        }
        final String type = ((String)this.keys.get(index)).toLowerCase().trim();
        // These three types decode the input as bytes and read them in the current charset.
        if (type.equals(FieldListParser.encodedStrings[66]) || type.equals(FieldListParser.encodedStrings[46]) || type.equals(FieldListParser.encodedStrings[52])) {
            if (!this.checkCharsetAndDecode(s)) {
                return false;
            }
        }
        else {
            if (type.equals(FieldListParser.encodedStrings[56]) || type.equals(FieldListParser.encodedStrings[49]) || type.equals(FieldListParser.encodedStrings[54])) {
                // Hex-decoded types succeed exactly when StringTransforms.decodeHex returns
                // non-null, and rawMode does not affect them.
                this.result = StringTransforms.decodeHex(s);
                return this.result != null;
            }
            if (type.equals(FieldListParser.encodedStrings[60]) || type.equals(FieldListParser.encodedStrings[63]) || type.equals(FieldListParser.encodedStrings[57]) || type.equals(FieldListParser.encodedStrings[64])) {
                final String decodeText = StringTransforms.decodeText(s);
                if (decodeText == null) {
                    this.result = null;
                    return false;
                }
                this.result = decodeText;
                if (flag) {
                    this.result = null;
                    return false;
                }
                if (!flag) {
                    return true;
                }
            }
            if (type.equals(FieldListParser.encodedStrings[47])) {
                // In rawMode the input is passed through unchanged instead of being decoded as a
                // packed number.
                if (Settings.rawMode) {
                    this.result = s;
                    return true;
                }
                // decodeNumericString puts its output in result, so result is read only when it
                // reports success.
                final String decodeNumeric = this.decodeNumericString(s) ? this.result : null;
                if (decodeNumeric == null) {
                    this.result = null;
                    return false;
                }
                this.result = decodeNumeric;
                if (flag) {
                    this.result = null;
                    return false;
                }
                if (!flag) {
                    return true;
                }
            }
            if (type.equals(FieldListParser.encodedStrings[48])) {
                if (Settings.rawMode) {
                    this.result = s;
                    return true;
                }
                // Like the numeric branch, formatDateTime leaves its text in result, and a false
                // return is mapped to a null result.
                final String decodeDateTime = this.formatDateTime(s) ? this.result : null;
                if (decodeDateTime == null) {
                    this.result = null;
                    return false;
                }
                this.result = decodeDateTime;
                if (flag) {
                    this.result = null;
                    return false;
                }
                if (!flag) {
                    return true;
                }
            }
            if (type.equals(FieldListParser.encodedStrings[65])) {
                if (Settings.rawMode) {
                    this.result = s;
                    return true;
                }
                final String decodeBytes = StringTransforms.decodeBytes(s);
                if (decodeBytes == null) {
                    this.result = null;
                    return false;
                }
                this.result = decodeBytes;
                if (flag) {
                    this.result = null;
                    return false;
                }
                if (!flag) {
                    return true;
                }
            }
            if (type.equals(FieldListParser.encodedStrings[61])) {
                if (Settings.rawMode) {
                    this.result = s;
                    return true;
                }
                final String decodeTime = StringTransforms.decodeTime(s);
                if (decodeTime == null) {
                    this.result = null;
                    return false;
                }
                this.result = decodeTime;
                if (flag) {
                    this.result = null;
                    return false;
                }
                if (!flag) {
                    return true;
                }
            }
            // These two types keep the input exactly as given, whether or not rawMode is set.
            if (type.equals(FieldListParser.encodedStrings[53]) || type.equals(FieldListParser.encodedStrings[59])) {
                this.storeResult(s);
                if (!flag) {
                    return true;
                }
            }
            // Every type except the one handled at the end is tested in this block; that one falls
            // through to the charset decode below.
            if (!type.equals(FieldListParser.encodedStrings[58])) {
                if (type.equals(FieldListParser.encodedStrings[55])) {
                    // These three types are only accepted in rawMode, where the input is returned
                    // as is; otherwise they fail with a null result.
                    if (!Settings.rawMode) {
                        this.result = null;
                        return false;
                    }
                    this.result = s;
                    return true;
                }
                if (type.equals(FieldListParser.encodedStrings[62])) {
                    if (!Settings.rawMode) {
                        this.result = null;
                        return false;
                    }
                    this.result = s;
                    return true;
                }
                if (type.equals(FieldListParser.encodedStrings[50])) {
                    if (!Settings.rawMode) {
                        this.result = null;
                        return false;
                    }
                    this.result = s;
                    return true;
                }
                if (type.equals(FieldListParser.encodedStrings[51])) {
                    // This type always succeeds with an empty result, whatever the input.
                    this.clearResult();
                    if (!flag) {
                        return true;
                    }
                }
                return false;
            }
            if (!this.checkCharsetAndDecode(s)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Checks charset support at most once per charset name: a successful check clears
     * charsetChecked, and a failed one leaves it set so the next call checks again. A null or
     * illegal name makes Charset.isSupported throw, and this method does not catch that.
     */
    private boolean checkCharsetAndDecode(final String s) {
        if (this.charsetChecked) {
            if (!Charset.isSupported(this.charsetName)) {
                System.out.println(FieldListParser.encodedStrings[23] + this.charsetName + FieldListParser.encodedStrings[22]);
                return false;
            }
            this.charsetChecked = false;
        }
        return this.decodeTextBytes(s);
    }
    
    /**
     * Decodes a hex string of bytes: a header byte whose 0x80 bit gives the sign and whose low
     * seven bits, minus 65, give a base-100 exponent, followed by base-100 digit bytes. Each digit
     * is printed as two decimal characters, and a point is placed before the digit whose exponent
     * is -1. The length must be even, non-zero and at most 42, which is one header byte and up to
     * twenty digit bytes.
     */
    private boolean decodeNumericString(final String s) {
        final boolean flag = ByteCodec.flag;
        this.result = null;
        final int length = s.length();
        if (length > 42 || length % 2 != 0 || length == 0) {
            System.out.println(FieldListParser.encodedStrings[86]);
            System.out.println(FieldListParser.encodedStrings[87] + s);
            return false;
        }
        // One table value is taken as an empty number; any other input with only a header byte
        // fails later, because digits stays empty and charAt(0) throws.
        if (s.equalsIgnoreCase(FieldListParser.encodedStrings[88])) {
            this.result = "";
            return true;
        }
        try {
            int i = 0;
            final StringBuffer sb = new StringBuffer(4);
            final char headerHigh = s.charAt(i);
            ++i;
            final char headerLow = s.charAt(i);
            ++i;
            sb.append(headerHigh);
            sb.append(headerLow);
            // The first two characters form the header; for example, C1 gives 193, which has the
            // sign bit set, and 193 & 0x7F minus 65 gives exponent 0.
            final int header = Integer.parseInt(sb.toString(), 16);
            final int sign = header & 0x80;
            final int bias = 65;
            String prefix = "";
            StringBuffer digits = new StringBuffer(16);
            boolean hasPoint = false;
            decode: {
                if (sign != 0) {
                    // Positive value: digit pairs are stored as value + 1
                    int exponent = (header & 0x7F) - bias;
                    final int initialExponent = exponent;
                    while (i < length) {
                        sb.delete(0, sb.length());
                        final char high = s.charAt(i);
                        ++i;
                        final char low = s.charAt(i);
                        sb.append(high);
                        sb.append(low);
                        // Positive digit bytes are stored one above their value; for example, 0C
                        // gives 11, so "C10C" decodes to "11".
                        final int value = Integer.parseInt(sb.toString(), 16) - 1;
                        appended: {
                            // The digit at exponent -1 is the first one after the point; "C00B"
                            // has exponent -1, so byte 0B becomes ".10" and is cleaned to "0.1" at
                            // the end.
                            if (exponent == -1) {
                                hasPoint = true;
                                digits.append('.');
                                if (value <= 9) {
                                    digits.append('0');
                                    digits.append(value);
                                    if (!flag) {
                                        break appended;
                                    }
                                }
                                digits.append(value);
                                if (!flag) {
                                    break appended;
                                }
                            }
                            // Digits below 10 are written as two characters so that each base-100
                            // digit keeps its width; 1 becomes "01".
                            if (value <= 9) {
                                digits.append('0');
                                digits.append(value);
                                if (!flag) {
                                    break appended;
                                }
                            }
                            digits.append(value);
                        }
                        --exponent;
                        ++i;
                        if (flag) {
                            break;
                        }
                    }
                    padding: {
                        // With exponent 0 the digits are already a whole number, so no padding or
                        // leading zeros are needed.
                        if (initialExponent == 0) {
                            break decode;
                        }
                        if (initialExponent <= 0) {
                            break padding;
                        }
                        // A positive exponent e needs 2e + 2 characters before any point. For
                        // "C202", exponent 1 and digit "01" are padded to "0100", which the
                        // cleanup turns into "100".
                        if (digits.length() >= 2 * initialExponent + 2) {
                            break decode;
                        }
                        final int missing = 2 * initialExponent + 2 - digits.length();
                        for (int k = 0; k < missing; ++k) {
                            digits.append('0');
                            if (flag) {
                                break;
                            }
                        }
                        if (!flag) {
                            break decode;
                        }
                    }
                    if (hasPoint) {
                        break decode;
                    }
                    hasPoint = true;
                    // Below exponent -1, with no point written yet, the value is prefixed with
                    // "0." and 2·(-e) - 2 zeros. For header BF (exponent -2) and byte 0B this
                    // gives "0.00" + "10", which the cleanup turns into "0.001".
                    final int capacity = 2 * -initialExponent + 2;
                    final StringBuffer leading = new StringBuffer(capacity);
                    leading.append('0');
                    leading.append('.');
                    final int zeros = capacity - 4;
                    for (int k = 0; k < zeros; ++k) {
                        leading.append('0');
                        if (flag) {
                            break;
                        }
                    }
                    digits = leading.append(digits);
                    if (!flag) {
                        break decode;
                    }
                }
                // Negative value: digit pairs are stored as 101 - value
                int exponent = (~header & 0x7F) - bias;
                prefix = "-";
                final int initialExponent = exponent;
                while (true) {
                    terminator: {
                        if (i < length) {
                            sb.delete(0, sb.length());
                            final char high = s.charAt(i);
                            ++i;
                            final char low = s.charAt(i);
                            sb.append(high);
                            sb.append(low);
                            final String pair = sb.toString();
                            // A table-defined pair ends the digits of a negative value early; with
                            // flag false the code then goes on to padding as if the string had
                            // ended.
                            if (pair.equalsIgnoreCase(FieldListParser.encodedStrings[85]) && !flag) {
                                break terminator;
                            }
                            final int value = 101 - Integer.parseInt(pair, 16);
                            appended: {
                                if (exponent == -1) {
                                    hasPoint = true;
                                    digits.append('.');
                                    if (value <= 9) {
                                        digits.append('0');
                                        digits.append(value);
                                        if (!flag) {
                                            break appended;
                                        }
                                    }
                                    digits.append(value);
                                    if (!flag) {
                                        break appended;
                                    }
                                }
                                if (value <= 9) {
                                    digits.append('0');
                                    digits.append(value);
                                    if (!flag) {
                                        break appended;
                                    }
                                }
                                digits.append(value);
                            }
                            --exponent;
                            ++i;
                            if (!flag) {
                                continue;
                            }
                        }
                    }
                    // Same padding and leading-zero rules as the positive branch, applied once;
                    // the while loop only runs again through the continue taken after each digit.
                    padding: {
                        if (initialExponent == 0) {
                            break;
                        }
                        if (initialExponent <= 0) {
                            break padding;
                        }
                        if (digits.length() >= 2 * initialExponent + 2) {
                            break;
                        }
                        final int missing = 2 * initialExponent + 2 - digits.length();
                        for (int k = 0; k < missing; ++k) {
                            digits.append('0');
                            if (flag) {
                                break;
                            }
                        }
                        if (!flag) {
                            break;
                        }
                    }
                    if (hasPoint) {
                        break;
                    }
                    hasPoint = true;
                    final int capacity = 2 * -initialExponent + 2;
                    final StringBuffer leading = new StringBuffer(capacity);
                    leading.append('0');
                    leading.append('.');
                    final int zeros = capacity - 4;
                    for (int k = 0; k < zeros; ++k) {
                        leading.append('0');
                        if (flag) {
                            break;
                        }
                    }
                    digits = leading.append(digits);
                    break;
                }
            }
            // Each cleanup step runs only once: it drops one leading zero that is not before a
            // point, drops one trailing zero only when there is a point, and restores a "0" in
            // front of a bare point.
            if (digits.charAt(0) == '0' && digits.charAt(1) != '.') {
                digits.deleteCharAt(0);
            }
            if (digits.charAt(digits.length() - 1) == '0' && hasPoint) {
                digits.deleteCharAt(digits.length() - 1);
            }
            if (digits.charAt(0) == '.') {
                digits.insert(0, '0');
            }
            this.result = prefix + digits;
            return true;
        }
        catch (Exception ex) {
            // Non-hex characters, odd reads past the end, and empty digit buffers all end here as
            // a printed stack trace and false.
            ex.printStackTrace();
            return false;
        }
    }
    
    /**
     * Expects 14 hex characters, making seven bytes: century and year are stored plus 100, month
     * and day as they are, and hour, minute and second plus 1. Each field is checked for range,
     * then formatted as day, month name, century and year joined by dashes, the time with colons,
     * and a table suffix chosen by the sign of the century.
     */
    private boolean formatDateTime(final String s) {
        final boolean flag = ByteCodec.flag;
        this.result = null;
        if (s.length() != 14) {
            System.out.println(FieldListParser.encodedStrings[12]);
            return false;
        }
        final StringBuffer sb = new StringBuffer(4);
        final StringBuffer out = new StringBuffer(32);
        try {
            final char centuryHigh = s.charAt(0);
            final char centuryLow = s.charAt(1);
            sb.append(centuryHigh);
            sb.append(centuryLow);
            // A stored byte of 0x64 gives century 0, and 0x63 gives -1; the sign later picks the
            // suffix, and the absolute value is printed.
            final int century = Integer.parseInt(sb.toString(), 16) - 100;
            sb.delete(0, sb.length());
            final char yearHigh = s.charAt(2);
            final char yearLow = s.charAt(3);
            sb.append(yearHigh);
            sb.append(yearLow);
            final int year = Integer.parseInt(sb.toString(), 16) - 100;
            sb.delete(0, sb.length());
            final char monthHigh = s.charAt(4);
            final char monthLow = s.charAt(5);
            sb.append(monthHigh);
            sb.append(monthLow);
            final int month = Integer.parseInt(sb.toString(), 16);
            sb.delete(0, sb.length());
            final char dayHigh = s.charAt(6);
            final char dayLow = s.charAt(7);
            sb.append(dayHigh);
            sb.append(dayLow);
            final int day = Integer.parseInt(sb.toString(), 16);
            sb.delete(0, sb.length());
            final char hourHigh = s.charAt(8);
            final char hourLow = s.charAt(9);
            sb.append(hourHigh);
            sb.append(hourLow);
            // Time fields are stored one higher, so a byte of 0x0A gives hour 9, printed as "09".
            final int hour = Integer.parseInt(sb.toString(), 16) - 1;
            sb.delete(0, sb.length());
            final char minuteHigh = s.charAt(10);
            final char minuteLow = s.charAt(11);
            sb.append(minuteHigh);
            sb.append(minuteLow);
            final int minute = Integer.parseInt(sb.toString(), 16) - 1;
            sb.delete(0, sb.length());
            final char secondHigh = s.charAt(12);
            final char secondLow = s.charAt(13);
            sb.append(secondHigh);
            sb.append(secondLow);
            final int second = Integer.parseInt(sb.toString(), 16) - 1;
            sb.delete(0, sb.length());
            // A negative century may only go with a zero or negative year; mixed signs are
            // rejected.
            if (century < 0 && year > 0) {
                System.out.println(FieldListParser.encodedStrings[7] + century + "" + year + FieldListParser.encodedStrings[9]);
                return false;
            }
            if (month > 12 || month < 1) {
                System.out.println(FieldListParser.encodedStrings[1] + month + FieldListParser.encodedStrings[6]);
                return false;
            }
            // Day is only checked against 1 to 31, not against the length of its month.
            if (day < 1 || day > 31) {
                System.out.println(FieldListParser.encodedStrings[14] + day + FieldListParser.encodedStrings[11]);
                return false;
            }
            if (hour >= 24 || hour < 0) {
                System.out.println(FieldListParser.encodedStrings[15] + hour + FieldListParser.encodedStrings[5]);
                return false;
            }
            if (minute >= 60 || minute < 0) {
                System.out.println(FieldListParser.encodedStrings[8] + minute + FieldListParser.encodedStrings[13]);
                return false;
            }
            if (second >= 60 || second < 0) {
                System.out.println(FieldListParser.encodedStrings[10] + second + FieldListParser.encodedStrings[2]);
                return false;
            }
            if (day < 10) {
                out.append('0');
                out.append(day);
            }
            if (day >= 10 || flag) {
                out.append(day);
            }
            out.append('-');
            out.append(this.monthNames[month]);
            out.append('-');
            // Century and year are each printed as their absolute value padded to two digits, so
            // -1 prints as "01".
            final int absCentury = century >= 0 ? century : -century;
            sb.append(absCentury);
            if (sb.length() == 1) {
                sb.insert(0, '0');
            }
            out.append(sb);
            sb.delete(0, sb.length());
            final int absYear = year >= 0 ? year : -year;
            sb.append(absYear);
            if (sb.length() == 1) {
                sb.insert(0, '0');
            }
            out.append(sb);
            out.append(' ');
            if (hour < 10) {
                out.append('0');
                out.append(hour);
            }
            if (hour >= 10 || flag) {
                out.append(hour);
            }
            out.append(':');
            if (minute < 10) {
                out.append('0');
                out.append(minute);
            }
            if (minute >= 10 || flag) {
                out.append(minute);
            }
            out.append(':');
            if (second < 10) {
                out.append('0');
                out.append(second);
            }
            if (second >= 10 || flag) {
                out.append(second);
            }
            out.append(' ');
            // The suffix depends only on the century sign; with flag false exactly one of the two
            // table suffixes is appended.
            if (century >= 0) {
                out.append(FieldListParser.encodedStrings[3]);
            }
            if (century < 0 || flag) {
                out.append(FieldListParser.encodedStrings[4]);
            }
            this.result = out.toString();
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    
    /**
     * Trims the input, turns it into bytes with ByteCodec.decode, and reads them as text in the
     * current charset. Any exception, including an unsupported charset name, prints the input to
     * standard error and leaves result null.
     */
    private boolean decodeTextBytes(final String s) {
        this.result = null;
        try {
            final byte[] decode = ByteCodec.decode(s.trim());
            this.result = new String(decode, this.charsetName);
            return true;
        }
        catch (Exception ex) {
            System.err.println(FieldListParser.encodedStrings[0] + s);
            return false;
        }
    }
    
    /**
     * Always succeeds; the input is stored as the result without any change.
     */
    private boolean storeResult(final String result) {
        this.result = result;
        return true;
    }
    
    private boolean clearResult() {
        // Uses an empty string rather than null so that getResult can tell a successful clearing
        // type apart from a failure.
        this.result = "";
        return true;
    }
    
    static {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Builds the 89-entry table once, when the class is loaded and before any constructor
        // reads month names or charset names from it.
        final String[] value = new String[89];
        for (int index = 0; index < value.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            final int length = chars.length;
            int pos = 0;
            // Each character is XORed with a repeating five-value key
            while (pos < length) {
                int key;
                switch (pos % 5) {
                    case 0: {
                        key = 66;
                        break;
                    }
                    case 1: {
                        key = 91;
                        break;
                    }
                    case 2: {
                        key = 78;
                        break;
                    }
                    case 3: {
                        key = 74;
                        break;
                    }
                    default: {
                        key = 91;
                        break;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ key);
                ++pos;
            }
            // Interning makes equal table entries share one instance; the comparisons in this
            // class still use equals and equalsIgnoreCase, not reference equality.
            value[index] = new String(chars).intern();
        }
        encodedStrings = value;
    }
}
