import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/*
 * Disk header: the first 160 bytes of each listed disk file; offsets from the start of the file:
 *   +0     u8   format, 0 or 1
 *   +1     u8   byte order of every number on the disk: 0 little-endian, 1 big-endian
 *   +2     u8   block type, 1 (disk header)
 *   +4     u32  block number, 0
 *   +8     u16  disk number in its group
 *   +12    u32  metadata block size in bytes
 *   +16    u32  allocation unit size in bytes
 *   +20    u32  disk size in allocation units
 *   +24    u32  allocation unit where the file directory starts on this disk, 0 if it is not here
 *   +32         disk name, 32 bytes, ASCII, padded with zero bytes (trimmed when read)
 *   +64         group name, 32 bytes, the same way
 *   +96         description, 64 bytes, the same way
 * A file that is missing, shorter than 160 bytes, or whose bytes 0 to 2 are not as above
 * is no disk header: isValid() is then false.
 */
class FileRecord {

  private String path;
  private boolean valid;
  private boolean bigEndian;
  private int header;
  private int type;
  private int id;
  private int recordSize;
  private long pageSize;
  private long end;
  private long start;
  private String name;
  private String group;
  private String description;

  protected void load(String path) {

    this.path = path;
    valid = false;
    bigEndian = false;
    header = type = id = recordSize = 0;
    pageSize = end = start = 0;
    name = group = description = null;

    byte block[] = new byte[160];
    try {
      DataInputStream in = new DataInputStream(new FileInputStream(path));
      try {
        in.readFully(block);
      } finally {
        in.close();
      }
    } catch(Exception e) {
      return;
    }
    if((block[0] != 0 && block[0] != 1) || (block[1] != 0 && block[1] != 1) || block[2] != 1) {
      return;
    }

    bigEndian = block[1] == 1;
    ByteBuffer bb = ByteBuffer.wrap(block);
    if(bigEndian) {
      bb.order(ByteOrder.BIG_ENDIAN);
    } else {
      bb.order(ByteOrder.LITTLE_ENDIAN);
    }
    BufferReader reader = new BufferReader(bb);
    header = reader.readUnsignedByte(0);
    type = reader.readInt(2);
    id = reader.readUnsignedShort(8);
    recordSize = (int)reader.readUnsignedInt(12);
    pageSize = reader.readUnsignedInt(16);
    end = reader.readUnsignedInt(20);
    start = reader.readUnsignedInt(24);
    name = new String(block, 32, 32, StandardCharsets.US_ASCII).trim();
    group = new String(block, 64, 32, StandardCharsets.US_ASCII).trim();
    description = new String(block, 96, 64, StandardCharsets.US_ASCII).trim();
    valid = true;
  }

  protected boolean isValid() {
    return valid;
  }

  protected boolean isBigEndian() {
    return bigEndian;
  }

  protected String getPath() {
    return path;
  }

  protected int getHeader() {
    return header;
  }

  protected int getType() {
    return type;
  }

  protected int getId() {
    return id;
  }

  protected String getName() {
    return name;
  }

  protected String getGroup() {
    return group;
  }

  protected String getDescription() {
    return description;
  }

  protected int getRecordSize() {
    return recordSize;
  }

  protected long getPageSize() {
    return pageSize;
  }

  protected long getStart() {
    return start;
  }

  protected long getEnd() {
    return end;
  }
}
