import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;

/*
 * Alias directory block (file 6), read by PageIndex 16 blocks at a time; numbers in the
 * disk's byte order; offsets from the start of the block:
 *   +0     u8   format, 0 or 1
 *   +2     u8   block type, 20; a block of any other type is skipped
 *   +4     u32  block number
 *   +8     u16  number of alias entries in this block
 *   +32         the alias entries, 64 bytes each, as many as the block holds at most:
 *               +0   u32  reference id of the entry
 *               +4   u32  reference id of its parent directory, 0 at the top of the group
 *               +8   u32  file number, 0 for a directory
 *               +12  u32  incarnation of the file
 *               +16  u8   length of the name
 *               +17       the name, ASCII, at most 47 bytes
 * Each entry becomes a row of the statement: group, reference id, parent reference id,
 * name, file number, incarnation.
 */
class PageLoader extends LoaderBase {

  private int group;
  private BufferReader reader = null;
  private Connection connection = null;
  private PreparedStatement statement = null;
  private long blockSize;
  private int tableOffset;
  private int pendingInserts = 0;

  protected PageLoader(
    int group, BufferReader reader, Connection connection,
    PreparedStatement statement, long blockSize) {

    this.group = group;
    this.reader = reader;
    this.connection = connection;
    this.statement = statement;
    this.blockSize = blockSize;
  }

  protected void setTableOffset(int tableOffset) {
    this.tableOffset = tableOffset;
  }

  protected void setPartitionId(int partitionId) {
    this.group = partitionId;
  }

  @Override
  protected boolean load() {

    int pos = tableOffset;
    if(reader.readUnsignedByte(pos) > 1 || reader.readInt(pos + 2) != 20) {
      return false;
    }

    int count = reader.readUnsignedShort(pos + 8);
    int head = pos + 32;
    try {
      for(int i = 0; i < count && head + 64 <= pos + blockSize; i++) {
        int length = reader.readUnsignedByte(head + 16);
        byte name[] = new byte[length];
        for(int k = 0; k < length; k++) {
          name[k] = (byte)reader.readUnsignedByte(head + 17 + k);
        }
        statement.setInt(1, group);
        statement.setLong(2, reader.readUnsignedInt(head));
        statement.setLong(3, reader.readUnsignedInt(head + 4));
        statement.setString(4, new String(name, StandardCharsets.US_ASCII));
        statement.setLong(5, reader.readUnsignedInt(head + 8));
        statement.setLong(6, reader.readUnsignedInt(head + 12));
        statement.addBatch();
        head += 64;
        pendingInserts++;
        if(pendingInserts > 300) {
          pendingInserts = 0;
          statement.executeBatch();
          connection.commit();
        }
      }
    } catch(Exception e) {
      System.out.println(e.getMessage());
      return false;
    }
    return true;
  }
}
