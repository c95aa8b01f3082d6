/*
 * Holds a list of 32-bit track ids read from a reference box body.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class TrackReferenceTypeBox extends FullBox {

  public int trackIdCount = 0;
  public int[] trackIds = new int[64];

  public TrackReferenceTypeBox() throws InvalidBoxException {
    init(null, "hint", (byte[])null);
  }

  public int getTrackId(int i) {
    return trackIds[i];
  }

  public long getContentSize() {
    return super.getContentSize() + 4 * trackIdCount;
  }

  public long parse(DataInput input, long pos, long dataSize) throws IOException, InvalidBoxException {
    // One id per four bytes, read as big-endian ints, so 12 bytes give three ids; the whole
    // dataSize is reported as consumed.
    trackIdCount = (int)(dataSize / 4);
    trackIds = new int[trackIdCount];
    for(int i = 0; i < trackIdCount; i++) {
       trackIds[i] = input.readInt();
    }
    return dataSize;
  }

  public String toString() {
    // Builds a comma-separated list, which stays empty when there are no ids.
    String ids = "";
    if (trackIdCount > 0) {
      ids = String.valueOf(trackIds[0]);
    }
    for(int i = 1; i < trackIdCount; i++) {
      ids += ", " + trackIds[i];
    }
    return new StringBuffer()
      .append("TrackReferenceTypeAtom  track Ids count: ")
      .append(trackIdCount)
      .append(" track Ids: ")
      .append(ids)
      .toString();

  }
}
