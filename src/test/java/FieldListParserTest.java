import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.LinkedList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * The column-list decoder. Its strings are hidden (""): the entry separator is "", so an
 * entry line splits into its characters (value = first, key = second, or key = the only one),
 * and only an empty type name matches a decoding branch: the first, hex -> text in the charset.
 */
public class FieldListParserTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private FieldListParser parse(String text, boolean expected) throws Exception {
    File file = folder.newFile();
    FileWriter out = new FileWriter(file);
    out.write(text);
    out.close();
    FieldListParser parser = new FieldListParser(file.getPath());
    assertEquals(expected, parser.loadFile());
    return parser;
  }

  private FieldListParser twoGroups() throws Exception {
    return parse("\n  HEADER ONE \n\nab\nc\nx_y\n\nHEADER TWO\n\npq\n\n", true);
  }

  @Test
  public void loadFileReadsGroups() throws Exception {
    FieldListParser parser = twoGroups();
    assertArrayEquals(new String[] { "HEADER ONE", "HEADER TWO" }, parser.getLines());
    assertEquals("HEADER TWO", parser.getLastLine());
    assertArrayEquals(new String[] { "b", "c", "_", "q" }, parser.getKeys());
    assertArrayEquals(new String[] { "a", "", "x", "p" }, parser.getValues());
    assertEquals(3, parser.getFirstCount());
    assertEquals(4, parser.getKeyCount());
  }

  @Test
  public void keysWithSpacesReplaceUnderscores() throws Exception {
    assertArrayEquals(new String[] { "b", "c", " ", "q" }, twoGroups().getKeysWithSpaces());
  }

  @Test
  public void addedLinesMakeGroupsOfThree() throws Exception {
    FieldListParser parser = twoGroups();
    assertTrue(parser.addEntryLine("ADDED"));
    assertTrue(parser.addKeyedEntry("KEYED", "name"));
    assertEquals("KEYED", parser.getLastLine());
    assertEquals(10, parser.getKeyCount());
    assertArrayEquals(new String[] { "b", "c", "_", "q", "", "", "", "", "NAME", "" }, parser.getKeys());
    assertEquals(10, parser.getValues().length);
  }

  @Test
  public void specialEntriesAreTheKeysThatMatchTheHiddenNames() throws Exception {
    FieldListParser parser = twoGroups();
    assertNull(parser.collectSpecialEntries());
    parser.addKeyedEntry("KEYED", "name");
    LinkedList list = parser.collectSpecialEntries();
    assertEquals(2, list.size());
    assertEquals(4, ((TokenEntry)list.get(0)).index);
    assertEquals("", ((TokenEntry)list.get(0)).text);
    assertEquals(6, ((TokenEntry)list.get(1)).index);
  }

  @Test
  public void nothingLoadedGivesNoArrays() {
    FieldListParser parser = new FieldListParser();
    assertNull(parser.getLines());
    assertNull(parser.getKeys());
    assertNull(parser.getValues());
    assertNull(parser.getKeysWithSpaces());
    assertNull(parser.collectSpecialEntries());
    assertFalse(parser.loadFile());
  }

  @Test
  public void decodeValueDecodesHexInTheCharsetOfTheItemsGroup() throws Exception {
    FieldListParser parser = twoGroups();
    parser.addEntryLine("ADDED");
    parser.setCharsetName("UTF-8");
    parser.setGroupIndex(2);
    parser.setItemIndex(1);
    assertTrue(parser.decodeValue(" 4869C3A9 "));
    assertEquals("Hi\u00e9", parser.getResult());
    parser.setCharsetName("ISO-8859-1");
    assertTrue(parser.decodeValue("4869C3A9"));
    assertEquals("Hi\u00c3\u00a9", parser.getResult());

    // group 0, item 1: the key "c" matches no (hidden) type name
    parser.setGroupIndex(0);
    assertFalse(parser.decodeValue("4869"));
    assertNull(parser.getResult());
  }

  @Test
  public void malformedFilesAreRefused() throws Exception {
    parse("HEADER\n\nab\ncd", false);            // a group that is not closed
    parse("\n\n\n", false);                       // no group
    parse("HEADER\nab\n\n", false);               // no blank line after the header
  }

  @Test
  public void decodeValueRefusesWhatItCannotDecode() throws Exception {
    FieldListParser parser = new FieldListParser();
    parser.addEntryLine("ADDED");
    parser.setCharsetName("UTF-8");
    int indexes[][] = { { 1, 0 }, { 0, 3 }, { -1, 0 }, { 0, -1 } };
    for(int[] index : indexes) {
      parser.setGroupIndex(index[0]);
      parser.setItemIndex(index[1]);
      assertFalse(parser.decodeValue("41"));
    }
    parser.setGroupIndex(0);
    parser.setItemIndex(0);
    assertFalse(parser.decodeValue("4G"));
    assertFalse(parser.decodeValue("414"));
    assertNull(parser.getResult());
    parser.setCharsetName("x-no-such-charset");
    assertFalse(parser.decodeValue("41"));
  }
}
