/*
 * Reads one catalog entry from a byte buffer at a set offset and writes it out as database rows: a
 * summary row through the update statement, an optional row through the batch statement, then one
 * insert row per extent entry that follows the header. The constructor fills a cache of names
 * keyed by disk number and a table of type labels. The setters for offset, partition and
 * statements must run before load, because load reads all three from fields. Indirect extents that
 * have a cached name are also passed to a lazily created EntryWriter, whose row and group counters
 * then replace the local ones.
 */
import java.nio.ByteOrder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

/**
 * State carries over between load calls: the batch counters, the entry writer and the name cache
 * are never reset, so one instance can process many entries by moving tableOffset between calls.
 */
class PageIndexLoader extends LoaderBase {

  /**
   * Source of every header and extent read; offsets passed to it are absolute byte positions.
   */
  private BufferReader reader = null;
  /**
   * Per-entry header values, overwritten at the start of each load.
   */
  private long objectId, ownerId, sizeHigh, sizeLow, t2, pageSize;
  /**
   * Copy counts are masked to their low four bits, so they range from 0 to 15.
   */
  private int directCopies, indirectCopies, extentCount, directCount;

  /**
   * Set only by setStatements and used for every commit in load; the constructor's connection
   * argument serves only the cache query.
   */
  private Connection connection = null;
  private PreparedStatement insertStatement = null;
  private PreparedStatement updateStatement = null;
  private PreparedStatement batchStatement = null;

  /**
   * Set only through setPartitionId; the constructor's partitionId argument goes into the cache
   * query and is not stored here.
   */
  private int partitionId;
  private long rootPage;
  /**
   * blockSize and auSize are not used by load itself and are only handed to the EntryWriter when
   * it is created.
   */
  private int blockSize;
  private long auSize;
  /**
   * Byte position in the reader where the entry header begins.
   */
  private int tableOffset;
  /**
   * Only passed on to the EntryWriter.
   */
  private boolean littleEndian;

  private int typeCode;
  /**
   * Maps a type code to its label from messages; an unknown code gets a NULL label in the summary
   * row.
   */
  private HashMap typeNames = new HashMap(8);
  /**
   * These two counters are fields, so partial batches keep counting across load calls.
   */
  private int pendingUpdates = 0;
  private int pendingInserts = 0;
  /**
   * Created on the first indirect extent that qualifies, then reused for all later entries, so
   * later partitionId changes don't reach it.
   */
  private EntryWriter entryWriter = null;
  /**
   * Keys are Long values taken from the cache query's first column.
   */
  private HashMap nameCache = new HashMap(32);


  /**
   * Builds the name cache with one query on the given connection and fills the type table; no
   * statement or offset is ready until the setters run.
   */
  protected PageIndexLoader(
    BufferReader reader,
    int blockSize, long auSize, int partitionId, Connection connection) {

    this.reader = reader;
    this.blockSize = blockSize;
    // ByteOrder has only two constant instances, so the reference comparison decides the byte
    // order.
    if(this.reader.getByteOrder() == ByteOrder.LITTLE_ENDIAN) {
      littleEndian = true;
    } else {
      littleEndian = false;
    }

    this.auSize = auSize;

    // Fill the name cache
    StringBuffer cacheQuery = new StringBuffer(128);
    // The query text is the message at index 1, then the partition number, then the message at
    // index 7.
    cacheQuery.append(messages[1]);
    cacheQuery.append(partitionId);
    cacheQuery.append(messages[7]);
    Statement cache = null;
    ResultSet cacheRows = null;
    try {
      cache = connection.createStatement();
      cacheRows = cache.executeQuery(cacheQuery.toString());
      while(cacheRows.next()) {
        // getLong autoboxes to Long, so every lookup must use a Long key; an Integer key with the
        // same value would never match.
        nameCache.put(cacheRows.getLong(1),cacheRows.getString(2));
      }
    } catch (Exception e) {
      // A failed query is printed and construction continues with whatever rows were cached before
      // the failure.
      System.out.println(messages[8] + e.getMessage());
    } finally {
      // Closing errors are swallowed so that construction still finishes.
      try {
        if(cacheRows != null)
          cacheRows.close();
        cache.close();
      } catch(Exception ignored) {}
    }

    // Integer keys are autoboxed here, matching the Integer lookup in load.
    typeNames.put(3   , messages[5]);
    typeNames.put(2   , messages[3]);
    typeNames.put(31  , messages[4]);
    typeNames.put(1   , messages[6]);
    typeNames.put(15  , messages[0]);
    typeNames.put(4   , messages[2]);

  }

  /**
   * Must be set before load; load reads the header and all extents relative to it.
   */
  protected void setTableOffset(int tableOffset) {
    this.tableOffset = tableOffset;
  }

  /**
   * Written into every row, used in the combined key, and given to the EntryWriter when it is
   * first created.
   */
  protected void setPartitionId(int partitionId) {
    this.partitionId = partitionId;
  }

  /**
   * Must be called before load; with null statements each database step throws inside its catch,
   * and the final flush makes load return false.
   */
  protected void setStatements(
    Connection connection,
    PreparedStatement insertStatement,
    PreparedStatement updateStatement,
    PreparedStatement batchStatement) {

    this.connection = connection;
    this.insertStatement = insertStatement;
    this.updateStatement = updateStatement;
    this.batchStatement = batchStatement;
  }

  /**
   * Returns false only when the first header byte is neither 0 nor 1, or when the final insert
   * flush fails; failures on single rows are printed and skipped, so true does not mean every row
   * was written.
   */
  @Override
  protected boolean load() {

    int base = tableOffset;
    int pos = base;

    int head = 0;
    // Header fields past the first 32 bytes are read relative to pos + 32.
    int pageHeader = 32;

    // A leading byte of 0 or 1 is accepted; anything else stops load before any row is queued.
    if(reader.readUnsignedByte(pos + head) != 0) {
      if(reader.readUnsignedByte(pos + head) != 1) {
        System.out.println(messages[26]);
        return false;
      }
    }
    // Read the catalog row data from the file.
    // Move forward through the row, reading fields...
    objectId = reader.readUnsignedInt(pos + 4);
    // objectId and ownerId lie in the first 32 bytes; the reads below start at pos + 32.
    ownerId = reader.readUnsignedInt(pos + 12);

    // All of these are 32-bit unsigned reads, held in longs so values above 2^31 stay positive.
    rootPage = reader.readUnsignedInt(pageHeader + pos + 0);
    sizeHigh = reader.readUnsignedInt(pageHeader + pos + 12);
    sizeLow = reader.readUnsignedInt(pageHeader + pos + 16);
    t2 = reader.readUnsignedInt(pageHeader + pos + 20);
    pageSize = reader.readUnsignedInt(pageHeader + pos + 28);
    typeCode = reader.readUnsignedByte(pageHeader + pos + 33);
    // Masking keeps the low four bits, e.g. a byte of 0x23 gives 3 copies.
    directCopies = reader.readUnsignedByte(pageHeader + pos + 34) & 15;
    indirectCopies = reader.readUnsignedByte(pageHeader + pos + 35) & 15;

    // Going to write this guy to the database...
    if(reader.readUnsignedInt(pageHeader + pos + 36) != 4294967295L) {
      try {
        // Reached only when the 32-bit word at pos + 68 is not 4294967295, the all-ones unsigned
        // value; that value skips the row entirely.
        batchStatement.setInt(1, partitionId);
        batchStatement.setLong(2, objectId);
        batchStatement.setLong(3, reader.readUnsignedInt(pageHeader + pos + 36));
        batchStatement.setLong(4, reader.readUnsignedInt(pageHeader + pos + 40));
        batchStatement.setLong(5, reader.readUnsignedInt(pageHeader + pos + 44));
        batchStatement.setInt(6, reader.readUnsignedByte(pageHeader + pos + 96));
        batchStatement.setInt(7, reader.readUnsignedByte(pageHeader + pos + 97));
        batchStatement.setInt(8, reader.readUnsignedByte(pageHeader + pos + 98));
        batchStatement.setInt(9, reader.readUnsignedByte(pageHeader + pos + 99));
        batchStatement.setNull(10, java.sql.Types.BIGINT);
        batchStatement.setNull(11, java.sql.Types.BIGINT);
        batchStatement.setNull(12, java.sql.Types.BIGINT);
        batchStatement.addBatch();
        pendingInserts++;
        // The batch runs and commits on the 301st queued row; load does not execute a shorter
        // batch here.
        if(pendingInserts > 300) {
          pendingInserts = 0;
          batchStatement.executeBatch();
          connection.commit();
        }
      } catch(Exception e) {
        System.out.println(messages[17]);
        System.out.println(e.getMessage());
      }
    }

    // extentCount is the total number of extent entries; the first directCount of them are direct,
    // the rest indirect.
    extentCount = reader.readUnsignedShort(pageHeader + pos + 60);
    directCount = reader.readUnsignedShort(pageHeader + pos + 62);

    // Some tracking for the key block data...
    try {

      updateStatement.setInt(1, partitionId);
      updateStatement.setLong(2, objectId);
      // Casting to long before shifting keeps large partitions from overflowing int, e.g.
      // partition 2 and object 5 give 2 * 16777216 + 5 = 33554437.
      updateStatement.setLong(3, ((long)partitionId << 24) + objectId);
      updateStatement.setLong(4, rootPage);
      updateStatement.setLong(5, pageSize);
      // With no high size word the page count is sizeLow / pageSize, e.g. 8192 / 4096 = 2; a zero
      // pageSize throws, so the summary row is not queued.
      if(sizeHigh == 0) {
        updateStatement.setLong(6, sizeLow / pageSize);
        updateStatement.setLong(7, sizeLow);
      } else {
        // Deleting index 2, then 4, then 6 of a shrinking buffer removes the characters at
        // positions 2, 5 and 8 of the original hex text.
        StringBuffer sb = new StringBuffer(16);
        sb.append(reader.readHexString(pageHeader + pos + 12));
        sb.deleteCharAt(2);
        sb.deleteCharAt(4);
        sb.deleteCharAt(6);
        sb.append(messages[16]);
        // The joined text plus the suffix from messages[16] is parsed as base 16; text that
        // doesn't parse throws and the summary row is not queued.
        long fileSize = Long.parseLong(sb.toString(), 16);
        fileSize = fileSize + sizeLow;
        updateStatement.setLong(6, fileSize / pageSize);
        updateStatement.setLong(7, fileSize);
      }
      updateStatement.setNull(8, java.sql.Types.BIGINT);
      updateStatement.setInt(9, typeCode);
      // The boxed Integer equals the autoboxed keys put in the constructor.
      Object typeName = typeNames.get(new Integer(typeCode));
      if(typeName != null) {
        updateStatement.setString(10, (String)typeName);
      } else {
        updateStatement.setNull(10, java.sql.Types.VARCHAR);
      }

      updateStatement.addBatch();
      pendingUpdates++;
      // Like the batch above, updates run only on the 351st queued row.
      if(pendingUpdates > 350) {
        pendingUpdates = 0;
        updateStatement.executeBatch();
        connection.commit();
      }

    } catch(Exception e) {
      // On failure the summary row for this entry is not queued, but extent processing still goes
      // on.
      System.out.println(messages[18] + e.getMessage());
    }

    // Calculate the current offset within the row
    head = pageHeader + pos + 1184;
    // Extents start 1216 bytes past tableOffset (32 + 1184), one 8-byte entry each.
    int directCopy = 1;  // the copy of the current direct extent; the last copy of a set moves the group identifier on
    int pendingRows = 0;
    int indirectCopy = 1;
    // Set once a named entry was handed to the entry writer, cleared at the next group boundary
    int dupeFlag = 0;
    String diskPath = null;
    // extentNo and virtualExtentNo number direct rows from 0 but may be replaced by the entry
    // writer's counters.
    long extentNo = 0;
    long virtualExtentNo = 0;
    long leafRow = 0;

    // Indirect group numbers start at 2^31, not 0 as direct groups do.
    long leafBase = 2147483648L;
    int i = 0;

    // Entries are read in order, so all direct extents come before the indirect ones.
    while(i < extentCount) {
      if(i < directCount) {

        // Entry layout: 4-byte page pointer, 2-byte disk, 1-byte flags, 1-byte check value.
        long pagePointer = reader.readUnsignedInt(head);
        head += 4;
        int disk = reader.readUnsignedShort(head);
        head += 2;
        int flags = reader.readUnsignedByte(head);
        // The pre-increment moves head to the check byte; the next increment brings the total
        // advance to 8.
        int check = reader.readUnsignedByte(++head);
        head++;

        try {
          insertStatement.setInt(1, partitionId);
          insertStatement.setLong(2, objectId);
          insertStatement.setLong(3, ((long)partitionId << 24) + objectId);
          insertStatement.setLong(4, rootPage);
          insertStatement.setLong(5, extentNo++);

          // With directCopies = 2 the rows get (group, copy) pairs (0,0), (0,1), (1,0), (1,1);
          // with 0 copies directCopy never matches, so the group stays fixed and the copy index
          // keeps rising.
          if(directCopy == directCopies) {
            insertStatement.setLong(6, virtualExtentNo++);
            insertStatement.setInt(7, directCopy - 1);
            directCopy = 0;
          } else {
            insertStatement.setLong(6, virtualExtentNo);
            insertStatement.setInt(7, directCopy - 1);
          }
          directCopy++;
          insertStatement.setLong(8, disk);
          insertStatement.setLong(9, pagePointer);
          insertStatement.setInt(10, flags);
          insertStatement.setInt(11, check);
          // Column 13 is 1 for direct extents and 0 for indirect ones; column 12 is 1 for both.
          insertStatement.setInt(12, 1);
          insertStatement.setShort(13, (short)1);

          insertStatement.addBatch();
          pendingRows++;
          // The insert batch runs and commits on the 501st row; pendingRows starts at 0 on each
          // load.
          if(pendingRows > 500) {
            insertStatement.executeBatch();
            connection.commit();
            pendingRows = 0;
          }
        } catch(Exception e) {
          // A failed extent is printed with its decoded fields and skipped, and the loop goes on.
          System.out.println(messages[10] + e.getMessage());
          System.out.println(messages[24] + objectId);
          System.out.println(messages[28] + pagePointer);
          System.out.println(messages[29] + disk);
          System.out.println(messages[11] + flags);
          System.out.println(messages[9] + check + "\n");
        }
      } else {
        // Same 8-byte entry layout as the direct branch.
        long pagePointer = reader.readUnsignedInt(head);
        head += 4;
        int disk = reader.readUnsignedShort(head);
        head += 2;
        int flags = reader.readUnsignedByte(head);
        int check = reader.readUnsignedByte(++head);
        head++;

        try {

          insertStatement.setInt(1, partitionId);
          insertStatement.setLong(2, objectId);
          insertStatement.setLong(3, ((long)partitionId << 24) + objectId);
          insertStatement.setLong(4, rootPage);
          // Indirect rows take their row number from leafRow, which starts at 0 and is independent
          // of extentNo.
          insertStatement.setLong(5, leafRow++);
          insertStatement.setLong(8, disk);
          insertStatement.setLong(9, pagePointer);
          insertStatement.setInt(10, flags);
          insertStatement.setInt(11, check);
          insertStatement.setInt(12, 1);
          insertStatement.setShort(13, (short)0);

          // The last copy of a set closes the group: the current leafBase is written, then
          // advanced for the next set.
          if(indirectCopy == indirectCopies) {
            insertStatement.setLong(6, leafBase++);
            insertStatement.setInt(7, indirectCopy - 1);
            indirectCopy = 0;

            insertStatement.addBatch();
            // At most one extent per copy set reaches the writer; it must not be flagged 8 or 32,
            // and its disk must have a cached name.
            if(dupeFlag == 0 && flags != 8 && flags != 32) {
              // Widening disk into a Long matters, since the cache keys are Longs.
              diskPath = (String)nameCache.get(new Long(disk));
              if(diskPath != null) {
                if(entryWriter != null) {

                  try {
                    // The writer's row and group counters replace the local ones, so the next
                    // addEntry continues from where the writer stopped.
                    entryWriter.addEntry(objectId, disk, pagePointer, extentNo, virtualExtentNo, rootPage, diskPath, flags);
                    extentNo = entryWriter.getRowIndex();
                    virtualExtentNo = entryWriter.getGroupIndex();
                  } catch(Exception e) {
                    System.out.println(messages[19] + e.getMessage());
                  }

                } else {

                  try {
                    // First qualifying extent: the writer is built with the current partition,
                    // connection and insert statement, and is kept for later entries.
                    entryWriter = new EntryWriter(partitionId, connection, insertStatement, blockSize, littleEndian, auSize);
                    entryWriter.addEntry(objectId, disk, pagePointer, extentNo, virtualExtentNo, rootPage, diskPath, flags);
                    extentNo = entryWriter.getRowIndex();
                    virtualExtentNo = entryWriter.getGroupIndex();
                  } catch(Exception e) {
                    System.out.println(messages[20] + e.getMessage());
                  }

                }
              }
            }
            // Cleared after every closing copy, whether or not an entry was written, so the next
            // set can pass one extent again.
            dupeFlag = 0;
          } else {
            // A copy that is not the last shares the current leafBase with the rest of its set.
            insertStatement.setLong(6, leafBase);
            insertStatement.setInt(7, indirectCopy - 1);
            insertStatement.addBatch();
            if(dupeFlag == 0 && flags != 8 && flags != 32) {
              diskPath = (String)nameCache.get(new Long(disk));
              if(diskPath != null) {
                if(entryWriter != null) {

                  try {
                    entryWriter.addEntry(objectId, disk, pagePointer, extentNo, virtualExtentNo, rootPage, diskPath, flags);
                    extentNo = entryWriter.getRowIndex();
                    virtualExtentNo = entryWriter.getGroupIndex();
                  } catch(Exception e) {
                    System.out.println(messages[27] + e.getMessage());
                  }

                } else {

                  try {
                    entryWriter = new EntryWriter(partitionId, connection, insertStatement, blockSize, littleEndian, auSize);
                    entryWriter.addEntry(objectId, disk, pagePointer, extentNo, virtualExtentNo, rootPage, diskPath, flags);
                    extentNo = entryWriter.getRowIndex();
                    virtualExtentNo = entryWriter.getGroupIndex();
                  } catch(Exception e) {
                    System.out.println(messages[15] + e.getMessage());
                  }

                }
                // Set even if addEntry threw, so the rest of this set is skipped either way; with
                // indirectCopies = 3, a match on copy 1 means copies 2 and 3 are not passed.
                dupeFlag = 1;
              }
            }
          }
          // After the closing copy resets it to 0, this increment brings the next set back to copy
          // 1.
          indirectCopy++;
          pendingRows++;
          if(pendingRows > 500) {
            insertStatement.executeBatch();
            connection.commit();
            pendingRows = 0;
          }

        } catch(Exception e) {
          // A failed indirect extent is printed with its fields and skipped.
          System.out.println(messages[21] + e.getMessage());
          System.out.println(messages[14] + objectId);
          System.out.println(messages[22] + pagePointer);
          System.out.println(messages[13] + disk);
          System.out.println(messages[25] + flags);
          System.out.println(messages[12] + check + "\n");
        }
      }
      i++;
    }
    try {
      // Flushes the insert rows that stayed below the 501 threshold; the batch and update
      // statements are not flushed here.
      insertStatement.executeBatch();
      connection.commit();
    } catch(Exception e) {
      System.out.println(messages[23] + e.getMessage());
      return false;
    }
    return true;
  }
  /**
   * Filled in order by the static initializer, one slot per block.
   */
  private static final String messages[] = new String[31];
  static {
    String s = "";
    String decoded;
    char chars[];
    int key = 0;
    int index = 0;
  // Each block XORs every character with a key picked by position modulo 5, e.g. position 7 uses 7
  // % 5 = 2, key 40; the result is then stored in the next slot.
  s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  // Interning makes equal results share one String instance.
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  // The 30th block writes index 29; after the next one index reaches 31, the array length, so
  // adding another block would throw at class initialization.
  messages[index++] = decoded;
    s = "";
  chars = s.toCharArray();
  for(int i = 0; i < chars.length; i++) {
  switch(i%5) {
  case 0:  key = 102; break;
  case 1:  key = 111; break;
  case 2:  key = 40; break;
  case 3:  key = 80; break;
  default:  key = 28; }
  chars[i] = (char)(chars[i] ^ key);
  }
  decoded = new String(chars);
  decoded = decoded.intern();
  messages[index++] = decoded;
  }
}
