/*
 * Parses a box with code 'ftyp' holding a four-character major brand, a minor version and a list
 * of four-character compatible brands. parse passes the whole declared size to readBrands, which
 * reads eight bytes of fixed fields and then one brand for each further four bytes. describeBrands
 * and toString print what was read. Brands are appended to the vector, so parsing one instance
 * twice adds to the earlier list.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.util.Vector;

public class FileTypeAtom extends FullBox {
	
	private String majorBrand;
	private int minorVersion;
	private Vector compatibleBrands = new Vector();

    public FileTypeAtom() throws InvalidBoxException {
        init(null, "ftyp", null);
		
    }
    public String describeBrands() {
        StringBuffer sb = new StringBuffer();
        sb.append(" (major_brand='");
        sb.append(majorBrand);
        sb.append("', minor_version=");
        sb.append(minorVersion);
        for (int i = 0; i < compatibleBrands.size(); i++) {
            sb.append(", compatible_brand[");
            sb.append(i);
            sb.append("]='");
            sb.append((String) compatibleBrands.elementAt(i));
            sb.append("'");
        }
        sb.append(")");
        return sb.toString();
    }
    public long getContentSize() {
        return super.getContentSize() + getBrandsSize();
    }
    
    public long getBrandsSize() {
        // Eight bytes for the major brand and minor version plus four per compatible brand; three
        // brands give 8 + 12 = 20.
        return (8 + ((compatibleBrands.size()) << 2));
    }
    
    public long parse(DataInput dis, long pos, long size)
        throws IOException, InvalidBoxException {
        int length = readBrands(dis, (int) size);
        if (size < length) {
            throw new IOException();
        }
        return length;
    }
    
    public int readBrands(DataInput dis, int size)
        throws IOException, InvalidBoxException {
        majorBrand = MediaFileReader.toFourCC(dis.readInt());
        minorVersion = dis.readInt();
        // Brands fill whatever follows the first eight bytes; size 20 gives (20 - 8) >> 2 = 3
        // brands, and a remainder of one to three bytes is not read.
        int compatibleBrandCount = (size - 8) >> 2;
        for (int i = 0; i < compatibleBrandCount; i++) {
            compatibleBrands.addElement(MediaFileReader.toFourCC(dis
                .readInt()));
        }
        // Reports the whole given size as consumed, including any remainder bytes that were not
        // read.
        return size;
    }
    
    public String toString() {
        return new StringBuffer().append(super.toString())
            .append(describeBrands()).toString();
    }
}
