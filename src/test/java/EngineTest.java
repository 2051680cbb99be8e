/*
 * Tests the disk-index engine classes against byte layouts built in ByteBuffers and against
 * in-memory Derby databases. Each test gets a fresh database with auto-commit off. The loaders
 * write through prepared statements on tables made by table; the test runs their batches, commits,
 * and reads the result back through rows as comma-joined strings to compare. Every URL made by
 * freshDatabase is recorded, so the after step can roll back, close and drop all of them,
 * including the ones a test hands to PageIndex.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The disk-index engine on blocks built here, writing through statements on tables of the test's own
public class EngineTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Each in-memory URL that freshDatabase returns, so that all of them are dropped after the test.
   */
  private final List<String> urls = new ArrayList<>();
  private Connection con;

  @Before
  public void openDatabase() throws Exception {
    // Auto-commit is off, so batches stay uncommitted until the test commits, and anything left
    // over is rolled back afterwards.
    con = DriverManager.getConnection(freshDatabase() + ";create=true");
    con.setAutoCommit(false);
  }

  @After
  public void dropDatabases() {
    try {
      // Rollback and close come first. Their errors are ignored so that a closed connection does
      // not stop the drops.
      con.rollback();
      con.close();
    } catch(SQLException ignored) {}
    for(String url : urls) {
      try {
        // Derby's drop=true removes an in-memory database and reports success by throwing an
        // SQLException, hence the expected catch.
        DriverManager.getConnection(url + ";drop=true");
      } catch(SQLException expected) {}
    }
  }

  private String freshDatabase() {
    // nanoTime keeps names apart between and within tests, so no test sees another's tables.
    String url = "jdbc:derby:memory:engine" + System.nanoTime();
    urls.add(url);
    return url;
  }

  // A table of BIGINT columns c1..cN, with one VARCHAR column (0: none)
  private PreparedStatement table(String name, int columns, int textColumn) throws Exception {
    // With 3 columns and textColumn 2, this builds "CREATE TABLE T (c1 BIGINT, c2 VARCHAR(64), c3
    // BIGINT)" and "INSERT INTO T VALUES (?, ?, ?)". It returns the insert statement for the code
    // under test to batch into.
    StringBuilder create = new StringBuilder("CREATE TABLE " + name + " (");
    StringBuilder insert = new StringBuilder("INSERT INTO " + name + " VALUES (");
    for(int c = 1; c <= columns; c++) {
      create.append(c > 1 ? ", " : "").append("c" + c).append(c == textColumn ? " VARCHAR(64)" : " BIGINT");
      insert.append(c > 1 ? ", ?" : "?");
    }
    Statement stmt = con.createStatement();
    stmt.execute(create.append(")").toString());
    stmt.close();
    return con.prepareStatement(insert.append(")").toString());
  }

  // Each row as its columns joined by commas, in the order given
  private List<String> rows(String sql) throws Exception {
    List<String> rows = new ArrayList<>();
    Statement stmt = con.createStatement();
    ResultSet rs = stmt.executeQuery(sql);
    while(rs.next()) {
      StringBuilder row = new StringBuilder();
      for(int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
        // getString returns null for SQL NULL, and appending that gives the word null, which the
        // expected rows rely on.
        row.append(c > 1 ? "," : "").append(rs.getString(c));
      }
      rows.add(row.toString());
    }
    rs.close();
    stmt.close();
    return rows;
  }

  /**
   * Writes one 8-byte extent in the buffer's byte order: au as an int at pos, disk as a short at
   * pos + 4, flags at pos + 6 and check at pos + 7.
   */
  private static void extent(ByteBuffer bb, int pos, long au, int disk, int flags, int check) {
    bb.putInt(pos, (int)au);
    bb.putShort(pos + 4, (short)disk);
    bb.put(pos + 6, (byte)flags);
    bb.put(pos + 7, (byte)check);
  }

  @Test
  public void bufferReaderReadsAtPositionsInEitherByteOrder() {
    // Eight known bytes let each read be checked in both byte orders.
    byte bytes[] = { 0x12, 0x34, 0x56, 0x78, (byte)0x9A, (byte)0xBC, (byte)0xDE, (byte)0xF0 };

    BufferReader big = new BufferReader(ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN));
    assertEquals(ByteOrder.BIG_ENDIAN, big.getByteOrder());
    assertEquals(0x9A, big.readUnsignedByte(4));
    assertEquals(0xBCDE, big.readUnsignedShort(5));
    // 0x9ABCDEF0 has its top bit set, so the positive long result shows the read is unsigned.
    assertEquals(0x9ABCDEF0L, big.readUnsignedInt(4));
    assertEquals(0x123456789ABCDEF0L, big.readLong(0));
    // readInt(2) yields 0x56, the single byte at offset 2, in either order.
    assertEquals(0x56, big.readInt(2));
    assertEquals("9A BC DE F0", big.readHexString(4));

    BufferReader little = new BufferReader(ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN));
    assertEquals(ByteOrder.LITTLE_ENDIAN, little.getByteOrder());
    assertEquals(0xDEBC, little.readUnsignedShort(5));
    assertEquals(0xF0DEBC9AL, little.readUnsignedInt(4));
    assertEquals(0xF0DEBC9A78563412L, little.readLong(0));
    assertEquals(0x56, little.readInt(2));
    // most significant byte first in both orders, so the loader can parse it once the spaces are gone
    assertEquals("F0 DE BC 9A", little.readHexString(4));
  }

  @Test
  public void directoryEntryWithMirroredDirectExtents() throws Exception {
    int recordSize = 4096;
    // Two 4096-byte blocks; process reads the block at the offset set most recently.
    ByteBuffer bb = ByteBuffer.allocate(2 * recordSize).order(ByteOrder.BIG_ENDIAN);
    bb.put(0, (byte)2);                        // block 0: unknown format, refused
    int b = recordSize;                          // block 1: a file entry
    bb.put(b, (byte)1);
    bb.put(b + 2, (byte)4);
    bb.putInt(b + 4, 260);
    bb.putInt(b + 32, 0x80000001);               // incarnation, read unsigned
    bb.putInt(b + 44, 1);                        // size, high part: taken through readHexString
    bb.putInt(b + 48, 81919);
    bb.putInt(b + 60, 8192);
    bb.put(b + 65, (byte)2);
    bb.put(b + 66, (byte)0x22);                  // two copies of each direct extent
    bb.put(b + 67, (byte)0x23);                  // three copies of each pointer
    bb.putInt(b + 68, 7);
    bb.putInt(b + 72, 8);
    bb.putInt(b + 76, 9);
    bb.put(b + 128, (byte)1);
    bb.put(b + 129, (byte)2);
    bb.put(b + 130, (byte)3);
    bb.put(b + 131, (byte)4);
    bb.putShort(b + 92, (short)5);
    bb.putShort(b + 94, (short)4);
    extent(bb, b + 1216, 100, 0, 0, 0xA1);
    extent(bb, b + 1224, 200, 1, 0, 0xA2);
    extent(bb, b + 1232, 101, 0, 0, 0xA3);
    extent(bb, b + 1240, 201, 1, 0, 0xA4);
    extent(bb, b + 1248, 300, 1, 0, 0xA5);       // a pointer to an indirect block

    PreparedStatement ext = table("EXT", 13, 0);
    PreparedStatement upd = table("UPD", 10, 10);
    PreparedStatement bat = table("BAT", 12, 0);
    PageIndexLoader loader = new PageIndexLoader(new BufferReader(bb), recordSize, 1048576, 5, con);
    loader.setStatements(con, ext, upd, bat);
    LoaderBase base = loader;
    base.setPageId(5);
    base.setOffset(0);
    // Block 0 has 2 in its first byte and is refused, adding no rows.
    assertFalse(base.process());
    base.setOffset(recordSize);
    assertTrue(base.process());
    // Only the UPD and BAT batches are run by the test. The EXT rows appear without one, and the
    // ONCE case below shows that process runs that batch itself.
    upd.executeBatch();
    bat.executeBatch();
    con.commit();

    // The key puts the page id above 24 bits: 5 << 24 is 83886080, plus entry 260 gives 83886340.
    long key = (5L << 24) + 260;
    // The two copies of each direct extent alternate as units 100, 200, 101, 201. Check bytes 0xA1
    // to 0xA5 read back as 161 to 165.
    assertEquals(Arrays.asList(
        "5,260," + key + ",2147483649,0,0,0,0,100,0,161,1,1",
        "5,260," + key + ",2147483649,1,0,1,1,200,0,162,1,1",
        "5,260," + key + ",2147483649,2,1,0,0,101,0,163,1,1",
        "5,260," + key + ",2147483649,3,1,1,1,201,0,164,1,1",
        // the pointer row; its block is not read: the name cache query is hidden, so no disk is named
        "5,260," + key + ",2147483649,0,2147483648,0,1,300,0,165,1,0"),
      rows("SELECT * FROM EXT ORDER BY c13 DESC, c5"));
    // size = 0x1 + 81919 bytes = 10 blocks of 8192; the type name is hidden ("")
    assertEquals(Arrays.asList("5,260," + key + ",2147483649,8192,10,81920,null,2,"),
      rows("SELECT * FROM UPD"));
    assertEquals(Arrays.asList("5,260,7,8,9,1,2,3,4,null,null,null"), rows("SELECT * FROM BAT"));

    // the final batch of extent rows is refused: the entry is not stored, and the loader says so
    PreparedStatement once = table("ONCE", 13, 0);
    Statement unique = con.createStatement();
    // Every extent row of the entry has 5 in c1, so the unique constraint makes the batch of those
    // rows fail.
    unique.execute("ALTER TABLE ONCE ADD UNIQUE (c1)");
    unique.close();
    loader.setStatements(con, once, upd, bat);
    assertFalse(base.process());
  }

  @Test
  public void entryWriterAddsTheExtentsOfAnIndirectBlock() throws Exception {
    int blockSize = 1024;
    long auSize = 4096;
    ByteBuffer bb = ByteBuffer.allocate(4 * (int)auSize).order(ByteOrder.LITTLE_ENDIAN);
    int b = 3 * (int)auSize;                     // allocation unit 3; unit 0 holds no indirect block
    bb.put(b + 2, (byte)21);
    bb.putInt(b + 4, 260);
    bb.putShort(b + 8, (short)4);
    bb.put(b + 10, (byte)0x12);                  // two copies of each extent
    extent(bb, b + 32, 10, 2, 0, 1);
    extent(bb, b + 40, 20, 3, 0, 2);
    // Unit 0x10000 needs more than 16 bits, and flags 4 is carried into its row.
    extent(bb, b + 48, 0x10000, 2, 4, 3);
    extent(bb, b + 56, 21, 3, 0, 4);
    File disk = folder.newFile("disk2");
    FileOutputStream out = new FileOutputStream(disk);
    out.write(bb.array());
    out.close();

    PreparedStatement ext = table("EXT", 13, 0);
    EntryWriter writer = new EntryWriter(5, con, ext, blockSize, true, auSize);
    writer.addEntry(260, 2, 3, 4, 2, 77, disk.getPath(), 0);
    // Starting from row 4 and group 2, the four extents of unit 3 add four rows and, at two copies
    // each, two groups: 4 + 4 = 8 and 2 + 2 = 4.
    assertEquals(8, writer.getRowIndex());
    assertEquals(4, writer.getGroupIndex());
    writer.addEntry(260, 2, 0, 9, 5, 77, disk.getPath(), 0);
    // Unit 0 yields no rows, so the counters stay at the 9 and 5 passed in.
    assertEquals(9, writer.getRowIndex());
    assertEquals(5, writer.getGroupIndex());
    ext.executeBatch();
    con.commit();

    long key = (5L << 24) + 260;
    // In each row, c5 is the row index, c6 the group and c7 the copy within it (0 or 1). The disk,
    // unit, flags and check follow, as extent wrote them.
    assertEquals(Arrays.asList(
        "5,260," + key + ",77,4,2,0,2,10,0,1,1,1",
        "5,260," + key + ",77,5,2,1,3,20,0,2,1,1",
        "5,260," + key + ",77,6,3,0,2,65536,4,3,1,1",
        "5,260," + key + ",77,7,3,1,3,21,0,4,1,1"),
      rows("SELECT * FROM EXT ORDER BY c5"));
  }

  @Test
  public void aliasBlocksBecomeRowsAndOtherBlocksAreSkipped() throws Exception {
    int blockSize = 512;
    ByteBuffer bb = ByteBuffer.allocate(3 * blockSize).order(ByteOrder.LITTLE_ENDIAN);
    bb.put(2, (byte)20);                         // block 0: two aliases
    bb.putShort(8, (short)2);
    // Alias entries sit 64 bytes apart from offset 32. Each name follows a length byte at entry +
    // 16, so "DATA" has length 4 at 48 and "FILE1" has length 5 at 112.
    bb.putInt(32, 1);
    bb.put(48, (byte)4);
    bb.put(49, "DATA".getBytes("US-ASCII"));
    bb.putInt(96, 2);
    bb.putInt(100, 1);
    bb.putInt(104, 256);
    bb.putInt(108, 123456);
    bb.put(112, (byte)5);
    bb.put(113, "FILE1".getBytes("US-ASCII"));
    bb.put(blockSize + 2, (byte)4);              // block 1: a file entry, not an alias block
    bb.putShort(blockSize + 8, (short)1);
    bb.put(2 * blockSize + 2, (byte)20);         // block 2: one alias
    bb.putShort(2 * blockSize + 8, (short)1);
    bb.putInt(2 * blockSize + 32, 3);
    bb.putInt(2 * blockSize + 36, 1);
    bb.putInt(2 * blockSize + 40, 257);
    bb.putInt(2 * blockSize + 44, 9);
    bb.put(2 * blockSize + 48, (byte)1);
    bb.put(2 * blockSize + 49, (byte)'X');

    PreparedStatement alias = table("ALIAS", 6, 4);
    LoaderBase loader = new PageLoader(7, new BufferReader(bb), con, alias, blockSize);
    boolean loaded[] = new boolean[3];
    for(int k = 0; k < 3; k++) {
      loader.setOffset(k * blockSize);
      loaded[k] = loader.process();
    }
    alias.executeBatch();
    con.commit();

    // Block 1 has type 4 rather than 20, so it is skipped with false and adds no row.
    assertArrayEquals(new boolean[] { true, false, true }, loaded);
    // Ordered by alias number in c2. The first alias has zeros in the last two columns because
    // nothing was written at offsets 40 and 44.
    assertEquals(Arrays.asList("7,1,0,DATA,0,0", "7,2,1,FILE1,256,123456", "7,3,1,X,257,9"),
      rows("SELECT * FROM ALIAS ORDER BY c2"));
  }

  @Test
  public void diskHeaderIsReadOrRejected() throws Exception {
    ByteBuffer bb = ByteBuffer.allocate(160).order(ByteOrder.BIG_ENDIAN);
    bb.put(0, (byte)1);
    bb.put(1, (byte)1);
    bb.put(2, (byte)1);
    bb.putShort(8, (short)3);
    bb.putInt(12, 4096);
    bb.putInt(16, 0x100000);
    // 0x80000000 reads back as a positive long, so getEnd is unsigned.
    bb.putInt(20, 0x80000000);
    bb.putInt(24, 2);
    bb.position(32);
    bb.put("DISK3".getBytes("US-ASCII"));
    bb.position(64);
    bb.put("GROUP".getBytes("US-ASCII"));
    bb.position(96);
    bb.put("third disk".getBytes("US-ASCII"));
    File header = folder.newFile("disk3");
    FileOutputStream out = new FileOutputStream(header);
    out.write(bb.array());
    // The 160-byte header is followed by 64 zero bytes.
    out.write(new byte[64]);
    out.close();

    FileRecord record = new FileRecord();
    record.load(header.getPath());
    assertTrue(record.isValid());
    assertTrue(record.isBigEndian());
    assertEquals(header.getPath(), record.getPath());
    assertEquals(1, record.getHeader());
    assertEquals(1, record.getType());
    assertEquals(3, record.getId());
    assertEquals(4096, record.getRecordSize());
    assertEquals(0x100000L, record.getPageSize());
    assertEquals(0x80000000L, record.getEnd());
    assertEquals(2, record.getStart());
    assertEquals("DISK3", record.getName());
    assertEquals("GROUP", record.getGroup());
    assertEquals("third disk", record.getDescription());

    // the same record, as PageIndex reuses it: not a header, short, missing
    bb.put(2, (byte)4);
    File other = folder.newFile("other");
    out = new FileOutputStream(other);
    out.write(bb.array());
    out.close();
    File shortFile = folder.newFile("short");
    out = new FileOutputStream(shortFile);
    // Only the first 100 bytes are written, shorter than the 160-byte header.
    out.write(bb.array(), 0, 100);
    out.close();
    String invalid[] = { other.getPath(), shortFile.getPath(), new File(folder.getRoot(), "missing").getPath() };
    for(String path : invalid) {
      record.load(path);
      assertFalse(path, record.isValid());
      // getPath still reports the last path given, even when the load fails.
      assertEquals(path, record.getPath());
    }
  }

  // The JDBC driver name and all SQL are hidden (""): each call stops at its first statement
  @Test
  public void publicCallsReturnTheirFailureValuesWhileSqlIsHidden() throws Exception {
    String dbName = freshDatabase() + ";create=true";
    PageIndex index = new PageIndex(dbName);
    assertEquals(dbName, index.getDbPath());
    index.testConnection();

    index.loadPages(new String[] { folder.newFile("disk").getPath() });
    assertNull(index.getIds());
    assertFalse(index.rebuildPage(1));
    assertNull(index.getLog());
    assertNull(index.getChain());
    assertNull(index.queryRanges(1, 1L, con));
    assertFalse(index.repair(1));
    assertNull(index.getFailures());
    assertFalse(index.reindex(1));
    assertNull(index.listEntries());
    File target = folder.newFolder("target");
    // The failing copy returns one result for its single entry, here -10086, and writes nothing
    // into the target folder.
    assertArrayEquals(new int[] { -10086 }, index.copyPages(new int[] { 1 }, new long[] { 0 }, new long[] { 1 }, target.getPath()));
    assertEquals(0, target.list().length);

    // listAllFiles takes no database argument, so the test points the static
    // DbConfig.connectionUrl at a fresh database and resets it to null afterwards, so later tests
    // do not see it.
    DbConfig.connectionUrl = freshDatabase() + ";create=true";
    try {
      assertNull(PageIndex.listAllFiles());
    } finally {
      DbConfig.connectionUrl = null;
    }
  }
}
