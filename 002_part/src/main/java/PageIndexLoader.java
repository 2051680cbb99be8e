import java.nio.ByteOrder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

class PageIndexLoader extends LoaderBase {

  private BufferReader reader = null;
  private long objectId, ownerId, base2, t1, t2, pageSize;
  private int pagesPerBatch, groupSize, countA, countB;

  private Connection connection = null;
  private PreparedStatement insertStatement = null;
  private PreparedStatement updateStatement = null;
  private PreparedStatement batchStatement = null;

  private int partitionId;
  private long rootPage;
  private int version;
  private long baseAddress;
  private int tableOffset;
  private boolean littleEndian;

  private int typeCode;
  private HashMap typeNames = new HashMap(8);
  private int pendingUpdates = 0;
  private int pendingInserts = 0;
  private EntryWriter entryWriter = null;
  private HashMap nameCache = new HashMap(32);


  protected PageIndexLoader(
    BufferReader reader,
    int version, long baseAddress, int partitionId, Connection connection) {

    this.reader = reader;
    this.version = version;
    if(this.reader.getByteOrder() == ByteOrder.LITTLE_ENDIAN) {
      littleEndian = true;
    } else {
      littleEndian = false;
    }

    this.baseAddress = baseAddress;

    // Fill the name cache
    StringBuffer cacheQuery = new StringBuffer(128);
    cacheQuery.append(messages[1]);
    cacheQuery.append(partitionId);
    cacheQuery.append(messages[7]);
    Statement cache = null;
    ResultSet cacheRows = null;
    try {
      cache = connection.createStatement();
      cacheRows = cache.executeQuery(cacheQuery.toString());
      while(cacheRows.next()) {
        nameCache.put(cacheRows.getLong(1),cacheRows.getString(2));
      }
    } catch (Exception e) {
      System.out.println(messages[8] + e.getMessage());
    } finally {
      try {
        if(cacheRows != null)
          cacheRows.close();
        cache.close();
      } catch(Exception ignored) {}
    }

    typeNames.put(3   , messages[5]);
    typeNames.put(2   , messages[3]);
    typeNames.put(31  , messages[4]);
    typeNames.put(1   , messages[6]);
    typeNames.put(15  , messages[0]);
    typeNames.put(4   , messages[2]);

  }

  protected void setTableOffset(int tableOffset) {
    this.tableOffset = tableOffset;
  }

  protected void setPartitionId(int partitionId) {
    this.partitionId = partitionId;
  }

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

  @Override
  protected boolean load() {

    int base = tableOffset;
    int pos = base;

    int head = 0;
    int pageHeader = 32;

    if(reader.readUnsignedByte(pos + head) != 0) {
      if(reader.readUnsignedByte(pos + head) != 1) {
        System.out.println(messages[26]);
        return false;
      }
    }
    // Read the catalog row data from the file.
    // Move forward through the row, reading fields...
    objectId = reader.readUnsignedInt(pos + 4);
    ownerId = reader.readUnsignedInt(pos + 12);

    rootPage = reader.readUnsignedInt(pageHeader + pos + 0);
    base2 = reader.readUnsignedInt(pageHeader + pos + 12);
    t1 = reader.readUnsignedInt(pageHeader + pos + 16);
    t2 = reader.readUnsignedInt(pageHeader + pos + 20);
    pageSize = reader.readUnsignedInt(pageHeader + pos + 28);
    typeCode = reader.readUnsignedByte(pageHeader + pos + 33);
    pagesPerBatch = reader.readUnsignedByte(pageHeader + pos + 34) & 15;
    groupSize = reader.readUnsignedByte(pageHeader + pos + 35) & 15;

    // Going to write this guy to the database...
    if(reader.readUnsignedInt(pageHeader + pos + 36) != 4294967295L) {
      try {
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

    countA = reader.readUnsignedShort(pageHeader + pos + 60);
    countB = reader.readUnsignedShort(pageHeader + pos + 62);

    // Some tracking fo the key block data...
    try {

      updateStatement.setInt(1, partitionId);
      updateStatement.setLong(2, objectId);
      updateStatement.setLong(3, ((long)partitionId << 24) + objectId);
      updateStatement.setLong(4, rootPage);
      updateStatement.setLong(5, pageSize);
      if(base2 == 0) {
        updateStatement.setLong(6, t1 / pageSize);
        updateStatement.setLong(7, t1);
      } else {
        StringBuffer sb = new StringBuffer(16);
        sb.append(reader.readHexString(pageHeader + pos + 12));
        sb.deleteCharAt(2);
        sb.deleteCharAt(4);
        sb.deleteCharAt(6);
        sb.append(messages[16]);
        long leftOf1B = Long.parseLong(sb.toString(), 16);
        leftOf1B = leftOf1B + t1;
        updateStatement.setLong(6, leftOf1B / pageSize);
        updateStatement.setLong(7, leftOf1B);
      }
      updateStatement.setNull(8, java.sql.Types.BIGINT);
      updateStatement.setInt(9, typeCode);
      Object typeName = typeNames.get(new Integer(typeCode));
      if(typeName != null) {
        updateStatement.setString(10, (String)typeName);
      } else {
        updateStatement.setNull(10, java.sql.Types.VARCHAR);
      }

      updateStatement.addBatch();
      pendingUpdates++;
      if(pendingUpdates > 350) {
        pendingUpdates = 0;
        updateStatement.executeBatch();
        connection.commit();
      }

    } catch(Exception e) {
      System.out.println(messages[18] + e.getMessage());
    }

    // Calculate the current offset within the row
    head = pageHeader + pos + 1184;
    int flushFlag = 1;  // Flat to determine the state of the group identifier
    int flushCountA = 0;
    int flushCountB = 1;
    // Set once a named entry was handed to the entry writer, cleared at the next group boundary
    int dupeFlag = 0;
    Object tempObject = null;
    long pageAddressA = 0;
    long pageAddressB = 0;
    long leafRow = 0;

    long leafBase = 2147483648L;
    int i = 0;

    while(i < countA) {
      if(i < countB) {

        long pagePointer = reader.readUnsignedInt(head);
        head += 4;
        int total = reader.readUnsignedShort(head);
        head += 2;
        int it = reader.readUnsignedByte(head);
        int field3 = reader.readUnsignedByte(++head);
        head++;

        try {
          insertStatement.setInt(1, partitionId);
          insertStatement.setLong(2, objectId);
          insertStatement.setLong(3, ((long)partitionId << 24) + objectId);
          insertStatement.setLong(4, rootPage);
          insertStatement.setLong(5, pageAddressA++);

          if(flushFlag == pagesPerBatch) {
            insertStatement.setLong(6, pageAddressB++);
            insertStatement.setInt(7, flushFlag - 1);
            flushFlag = 0;
          } else {
            insertStatement.setLong(6, pageAddressB);
            insertStatement.setInt(7, flushFlag - 1);
          }
          flushFlag++;
          insertStatement.setLong(8, total);
          insertStatement.setLong(9, pagePointer);
          insertStatement.setInt(10, it);
          insertStatement.setInt(11, field3);
          insertStatement.setInt(12, 1);
          insertStatement.setShort(13, (short)1);

          insertStatement.addBatch();
          flushCountA++;
          if(flushCountA > 500) {
            insertStatement.executeBatch();
            connection.commit();
            flushCountA = 0;
          }
        } catch(Exception e) {
          System.out.println(messages[10] + e.getMessage());
          System.out.println(messages[24] + objectId);
          System.out.println(messages[28] + pagePointer);
          System.out.println(messages[29] + total);
          System.out.println(messages[11] + it);
          System.out.println(messages[9] + field3 + "\n");
        }
      } else {
        long pagePointer = reader.readUnsignedInt(head);
        head += 4;
        int total = reader.readUnsignedShort(head);
        head += 2;
        int it = reader.readUnsignedByte(head);
        int field3 = reader.readUnsignedByte(++head);
        head++;

        try {

          insertStatement.setInt(1, partitionId);
          insertStatement.setLong(2, objectId);
          insertStatement.setLong(3, ((long)partitionId << 24) + objectId);
          insertStatement.setLong(4, rootPage);
          insertStatement.setLong(5, leafRow++);
          insertStatement.setLong(8, total);
          insertStatement.setLong(9, pagePointer);
          insertStatement.setInt(10, it);
          insertStatement.setInt(11, field3);
          insertStatement.setInt(12, 1);
          insertStatement.setShort(13, (short)0);

          if(flushCountB == groupSize) {
            insertStatement.setLong(6, leafBase++);
            insertStatement.setInt(7, flushCountB - 1);
            flushCountB = 0;

            insertStatement.addBatch();
            if(dupeFlag == 0 && it != 8 && it != 32) {
              tempObject = nameCache.get(new Long(total));
              if(tempObject != null) {
                if(entryWriter != null) {

                  try {
                    entryWriter.addEntry(objectId, total, pagePointer, pageAddressA, pageAddressB, rootPage, (String)tempObject, it);
                    pageAddressA = entryWriter.getRowIndex();
                    pageAddressB = entryWriter.getGroupIndex();
                  } catch(Exception e) {
                    System.out.println(messages[19] + e.getMessage());
                  }

                } else {

                  try {
                    entryWriter = new EntryWriter(partitionId, connection, insertStatement, version, littleEndian, baseAddress);
                    entryWriter.addEntry(objectId, total, pagePointer, pageAddressA, pageAddressB, rootPage, (String)tempObject, it);
                    pageAddressA = entryWriter.getRowIndex();
                    pageAddressB = entryWriter.getGroupIndex();
                  } catch(Exception e) {
                    System.out.println(messages[20] + e.getMessage());
                  }

                }
              }
            }
            dupeFlag = 0;
          } else {
            insertStatement.setLong(6, leafBase);
            insertStatement.setInt(7, flushCountB - 1);
            insertStatement.addBatch();
            if(dupeFlag == 0 && it != 8 && it != 32) {
              tempObject = nameCache.get(new Long(total));
              if(tempObject != null) {
                if(entryWriter != null) {

                  try {
                    entryWriter.addEntry(objectId, total, pagePointer, pageAddressA, pageAddressB, rootPage, (String)tempObject, it);
                    pageAddressA = entryWriter.getRowIndex();
                    pageAddressB = entryWriter.getGroupIndex();
                  } catch(Exception e) {
                    System.out.println(messages[27] + e.getMessage());
                  }

                } else {

                  try {
                    entryWriter = new EntryWriter(partitionId, connection, insertStatement, version, littleEndian, baseAddress);
                    entryWriter.addEntry(objectId, total, pagePointer, pageAddressA, pageAddressB, rootPage, (String)tempObject, it);
                    pageAddressA = entryWriter.getRowIndex();
                    pageAddressB = entryWriter.getGroupIndex();
                  } catch(Exception e) {
                    System.out.println(messages[15] + e.getMessage());
                  }

                }
                dupeFlag = 1;
              }
            }
          }
          flushCountB++;
          flushCountA++;
          if(flushCountA > 500) {
            insertStatement.executeBatch();
            connection.commit();
            flushCountA = 0;
          }

        } catch(Exception e) {
          System.out.println(messages[21] + e.getMessage());
          System.out.println(messages[14] + objectId);
          System.out.println(messages[22] + pagePointer);
          System.out.println(messages[13] + total);
          System.out.println(messages[25] + it);
          System.out.println(messages[12] + field3 + "\n");
        }
      }
      i++;
    }
    try {
      insertStatement.executeBatch();
      connection.commit();
    } catch(Exception e) {
      System.out.println(messages[23] + e.getMessage());
      return false;
    }
    return true;
  }
  private static final String messages[] = new String[31];
  static {
    String s = "";
    String decoded;
    char chars[];
    int key = 0;
    int index = 0;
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
  }
}
