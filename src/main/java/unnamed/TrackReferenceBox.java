/*
 * Container box whose children are reference-type boxes, read back by position; parse throws an
 * IOException unless the children consume exactly dataSize bytes.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class TrackReferenceBox extends ContainerBox {

  public TrackReferenceBox() throws InvalidBoxException {
    init(null, "tref", (byte[])null);
  }

  public int getEntryCount() {
    return getBoxCount();
  }

  /**
   * Casts the child, so a child of any other type throws ClassCastException.
   */
  public TrackReferenceTypeBox getReference(int index) {
    return (TrackReferenceTypeBox)getBox(index);
  }

  public void onBoxAdded(BoxChild child) throws InvalidBoxException {
  }

  public long getContentSize() {
    return super.getContentSize();
  }

  public long parse(DataInput input, long pos, long dataSize) throws IOException, InvalidBoxException {
    if (dataSize != super.parse(input, pos, dataSize)) {
      throw new IOException();
    }
   return dataSize;
  }

  public String toString() {
    return new StringBuffer()
      .append("TrackReference entryCount(): ")
      .append(getBoxCount())
      .append(super.toString())
      .toString();
  }
}
