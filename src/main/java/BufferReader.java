import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Reads the numbers of a block at absolute positions, in the buffer's byte order.
class BufferReader {

  private ByteBuffer buffer = null;

  protected BufferReader(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  protected ByteOrder getByteOrder() {
    return buffer.order();
  }

  protected int readUnsignedByte(int pos) {
    return buffer.get(pos) & 0xFF;
  }

  protected int readUnsignedShort(int pos) {
    return buffer.getShort(pos) & 0xFFFF;
  }

  protected long readUnsignedInt(int pos) {
    return buffer.getInt(pos) & 0xFFFFFFFFL;
  }

  protected long readLong(int pos) {
    return buffer.getLong(pos);
  }

  // The block type code: the one byte at pos (offset 2 of a block, the block number follows at 4)
  protected int readInt(int pos) {
    return readUnsignedByte(pos);
  }

  // The unsigned int at pos as four hex bytes, most significant first: "XX XX XX XX"
  protected String readHexString(int pos) {
    long value = readUnsignedInt(pos);
    StringBuffer sb = new StringBuffer(11);
    for(int shift = 24; shift >= 0; shift -= 8) {
      int b = (int)(value >>> shift) & 0xFF;
      if(shift != 24) {
        sb.append(' ');
      }
      sb.append(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
      sb.append(Character.toUpperCase(Character.forDigit(b & 15, 16)));
    }
    return sb.toString();
  }
}
