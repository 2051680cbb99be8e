import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.PreparedStatement;

/*
 * File entry block, read by PageIndexLoader (the file directory is read 16 blocks at a
 * time; numbers in the disk's byte order; offsets from the start of the block):
 *   +0     u8   format, 0 or 1 (any other is refused)
 *   +2     u8   block type: 4 a file entry, 5 passed over; any other type, or a file entry
 *               whose eight bytes at +60 are zero, ends the directory
 *   +4     u32  block number: the file number
 *   +12    u32  owner (read, not stored)
 *   +32    u32  incarnation
 *   +44    u32  size, high part (when not 0, taken as hex and added to the low part)
 *   +48    u32  size in bytes, low part
 *   +60    u32  block size of the file in bytes
 *   +65    u8   file type
 *   +66    u8   low four bits: copies of each direct extent
 *   +67    u8   low four bits: copies of each indirect extent pointer
 *   +68    u32  0xFFFFFFFF, or the first of three u32 (+68, +72, +76) stored with the
 *               bytes +128 to +131 through the third statement
 *   +92    u16  number of extents, direct and indirect
 *   +94    u16  number of direct extents (they come first)
 *   +1216       the extents, 8 bytes each: u32 allocation unit, u16 disk number, u8 flags,
 *               u8 check. The copies of one extent follow each other. A direct extent is a
 *               piece of the file; an indirect one is the allocation unit of an indirect
 *               extent block, read from the first copy in its set whose flags are neither
 *               8 nor 32 and whose disk is in the name cache.
 *
 * Indirect extent block, read here from the start of allocation unit au of the disk file
 * named by the loader (numbers in the same byte order as the file entry):
 *   +0     u8   format, 0 or 1
 *   +2     u8   block type, 21; a block of any other type adds nothing
 *   +4     u32  file number
 *   +8     u16  number of extents in this block
 *   +10    u8   low four bits: copies of each extent
 *   +32         the extents, 8 bytes each, as in the file entry
 * Each extent becomes a row with the 13 columns of a direct extent of the file entry.
 */
class EntryWriter {

  private int partitionId;
  private Connection connection = null;
  private PreparedStatement insertStatement = null;
  private int blockSize;
  private boolean littleEndian;
  private long auSize;
  private long rowIndex;
  private long groupIndex;
  private int pendingInserts = 0;

  protected EntryWriter(
    int partitionId, Connection connection, PreparedStatement insertStatement,
    int blockSize, boolean littleEndian, long auSize) {

    this.partitionId = partitionId;
    this.connection = connection;
    this.insertStatement = insertStatement;
    this.blockSize = blockSize;
    this.littleEndian = littleEndian;
    this.auSize = auSize;
  }

  protected void addEntry(
    long objectId, int disk, long au, long extentNo, long virtualExtentNo,
    long rootPage, String diskPath, int flags) throws Exception {

    rowIndex = extentNo;
    groupIndex = virtualExtentNo;

    ByteBuffer block = ByteBuffer.allocate(blockSize);
    if(littleEndian) {
      block.order(ByteOrder.LITTLE_ENDIAN);
    } else {
      block.order(ByteOrder.BIG_ENDIAN);
    }
    FileChannel channel = new FileInputStream(diskPath).getChannel();
    try {
      channel.read(block, au * auSize);
    } finally {
      channel.close();
    }
    BufferReader reader = new BufferReader(block);
    if(reader.readInt(2) != 21) {
      return;
    }

    int count = reader.readUnsignedShort(8);
    int copies = reader.readUnsignedByte(10) & 15;
    int copy = 1;
    int head = 32;
    for(int i = 0; i < count; i++) {
      insertStatement.setInt(1, partitionId);
      insertStatement.setLong(2, objectId);
      insertStatement.setLong(3, ((long)partitionId << 24) + objectId);
      insertStatement.setLong(4, rootPage);
      insertStatement.setLong(5, rowIndex++);
      if(copy == copies) {
        insertStatement.setLong(6, groupIndex++);
        insertStatement.setInt(7, copy - 1);
        copy = 0;
      } else {
        insertStatement.setLong(6, groupIndex);
        insertStatement.setInt(7, copy - 1);
      }
      copy++;
      insertStatement.setLong(8, reader.readUnsignedShort(head + 4));
      insertStatement.setLong(9, reader.readUnsignedInt(head));
      insertStatement.setInt(10, reader.readUnsignedByte(head + 6));
      insertStatement.setInt(11, reader.readUnsignedByte(head + 7));
      insertStatement.setInt(12, 1);
      insertStatement.setShort(13, (short)1);
      insertStatement.addBatch();
      head += 8;
      pendingInserts++;
      if(pendingInserts > 500) {
        pendingInserts = 0;
        insertStatement.executeBatch();
        connection.commit();
      }
    }
  }

  protected long getRowIndex() {
    return rowIndex;
  }

  protected long getGroupIndex() {
    return groupIndex;
  }
}
