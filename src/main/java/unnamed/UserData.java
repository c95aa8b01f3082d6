/*
 * Reads and writes a byte-aligned block that opens with a fixed 32-bit header and holds the bytes
 * up to the next 24-bit value of 1.
 */
package unnamed;

import java.util.Vector;

public class UserData {

  private int count;
  private byte[] bytes;

  public UserData(BitStream bs) {
    read(bs);
  }

  public void read(BitStream bs) {
    bs.byteAlign();
    // Header
    if (bs.readBits(32) != 0x1B2) {
      // Not a valid user data
      bs.skipBits(-32);
      // Rewinding leaves the stream unchanged and count at zero, so write outputs nothing.
      return;
    }
    Vector vector = new Vector();
    // Each pass peeks 24 bits, rewinds, then takes one byte; the final peek is rewound so the
    // marker stays unread.
    while (bs.readBits(24) != 1) {
      bs.skipBits(-24);
      vector.addElement(new Byte((byte) bs.readBits(8)));
    }
    bs.skipBits(-24);
    count = vector.size();
    bytes = new byte[count];
    for (int i = 0; i < count; i++) {
      bytes[i] = ((Byte) vector.elementAt(i)).byteValue();
    }
    vector.removeAllElements();
    vector = null;
  }

  public void write(BitStream bs) {
    if (count > 0) {
      bs.byteAlign();
      // Header
      bs.writeBits(0x1B2, 32);
      for (int i = 0; i < count; i++) {
        bs.writeBits(bytes[i], 8);
      }
    }
  }

  public int getSize() {
    if (count > 0) {
      return (4 + count);
    } else {
      return 0;
    }
  }

}
