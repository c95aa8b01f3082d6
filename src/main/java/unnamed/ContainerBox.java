package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ContainerBox extends FullBox
{
    private final Vector children = new Vector();
    private static final Hashtable boxTypes = new Hashtable();

    static
    {
        Class t = null;

        try {
            t = Class.forName("I4of");
            boxTypes.put("alis", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4jq");
            boxTypes.put("co64", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4og");
            boxTypes.put("cprt", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4g8");
            boxTypes.put("ctts", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4hs");
            boxTypes.put("dpnd", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4gs");
            boxTypes.put("dinf", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4gv");
            boxTypes.put("dref", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4gp");
            boxTypes.put("edts", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4g7");
            boxTypes.put("elst", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4js");
            boxTypes.put("esds", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4oh");
            boxTypes.put("free", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4oi");
            boxTypes.put("ftyp", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4gi");
            boxTypes.put("hdlr", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4hs");
            boxTypes.put("hint", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4oj");
            boxTypes.put("hnti", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4ok");
            boxTypes.put("hinf", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4ol");
            boxTypes.put("maxr", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4om");
            boxTypes.put("hmhd", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4on");
            boxTypes.put("iodh", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4g2");
            boxTypes.put("iods", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4hs");
            boxTypes.put("ipir", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4hc");
            boxTypes.put("mdat", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4gh");
            boxTypes.put("mdia", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4gz");
            boxTypes.put("mdhd", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4go");
            boxTypes.put("minf", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4ge");
            boxTypes.put("moov", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4oo");
            boxTypes.put("mp4a", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4oo");
            boxTypes.put("enca", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4op");
            boxTypes.put("mp4s", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4hq");
            boxTypes.put("avcC", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4jy");
            boxTypes.put("btrt", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4oq");
            boxTypes.put("href", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4hp");
            boxTypes.put("avc1", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4hp");
            boxTypes.put("enc1", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4or");
            boxTypes.put("mp4v", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4or");
            boxTypes.put("encv", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4os");
            boxTypes.put("s263", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4ot");
            boxTypes.put("h263", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4ou");
            boxTypes.put("samr", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4hs");
            boxTypes.put("mpod", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4g1");
            boxTypes.put("mvhd", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4ov");
            boxTypes.put("nmhd", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4ow");
            boxTypes.put("rtp -hnti", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4ox");
            boxTypes.put("rtp -stsd", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4oy");
            boxTypes.put("sdp ", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4oh");
            boxTypes.put("skip", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4gq");
            boxTypes.put("stbl", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4jq");
            boxTypes.put("stco", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4hv");
            boxTypes.put("stdp", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4jp");
            boxTypes.put("stsc", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4gt");
            boxTypes.put("stsd", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4gr");
            boxTypes.put("stsz", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4oz");
            boxTypes.put("stsh", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4o0");
            boxTypes.put("smhd", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4g9");
            boxTypes.put("stss", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4g6");
            boxTypes.put("stts", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4hs");
            boxTypes.put("sync", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4hy");
            boxTypes.put("tkhd", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4gg");
            boxTypes.put("trak", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4hr");
            boxTypes.put("tref", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4o1");
            boxTypes.put("udta", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4gy");
            boxTypes.put("urn ", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4gx");
            boxTypes.put("url ", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4o2");
            boxTypes.put("uuid:AssemblyToolInfo", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4o3");
            boxTypes.put("vmhd", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4o4");
            boxTypes.put("wave", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4jz");
            boxTypes.put("sinf", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4o5");
            boxTypes.put("frma", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4o6");
            boxTypes.put("schm", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4j0");
            boxTypes.put("schi", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4o7");
            boxTypes.put("iKMS", t);
        } catch (Exception e) {
        }
        try {
            t = Class.forName("I4j1");
            boxTypes.put("iSFM", t);
        } catch (Exception e) {
        }
    }

    public void addBox(BoxChild newBox)
    {
        children.addElement(newBox);
    }

    public BoxChild getBox(int index)
    {
        return (BoxChild) children.elementAt(index);
    }

    public Enumeration getBoxes()
    {
        return children.elements();
    }

    public int getBoxCount()
    {
        return children.size();
    }

    private final static String typeWithUuid(String type, byte[] uuid)
    {
        if (uuid != null)
            if (type.equals("uuid"))
                return type + ":" + new String(uuid);
        
        return type;
    }

    public void onBoxAdded(BoxChild box) throws InvalidBoxException
    {
        // called after each child box is parsed; subclasses override to keep the boxes they need
    }

    public static boolean hasType(byte[] type, String name)
    {
        return (type[0] == name.charAt(0) &&
                type[1] == name.charAt(1) &&
                type[2] == name.charAt(2) &&
                type[3] == name.charAt(3));
    }

    public long getContentSize()
    {
        long contentSize = 0;

        Enumeration i = getBoxes();

        while (i.hasMoreElements())
            contentSize += ((BoxChild) i.nextElement()).getSize();

        return contentSize;
    }

    public long parse(DataInput in,
                      long fileOffset,
                      long bytesRemaining)
        throws IOException, InvalidBoxException
    {
        long init_bytesRemaining = bytesRemaining;

        BoxChild[] child = new BoxChild[1];

        while (bytesRemaining > 0)
        {
            long childSize = parseBox(in, fileOffset, child);

            if (childSize == 0)
            {
                if (bytesRemaining > 4)
                    in.skipBytes((int)(bytesRemaining - 4));

                bytesRemaining = 0;
                break;
            }

            bytesRemaining -= childSize;
            fileOffset += childSize;

            addBox(child[0]);
        }

        if (bytesRemaining < 0)
            throw new InvalidBoxException();

        return init_bytesRemaining;
    }

    public long parseBox(DataInput in,
                         long fileOffset,
                         BoxChild[] child)
        throws IOException, InvalidBoxException
    {
        int bytesRead = 0;

        bytesRead += 4;

        long boxSize; /* note 4 bytes read */

        try {
            boxSize = ((long) in.readInt() & 0x0ffffffffL);
        } catch (EOFException e) {
            return 0;
        }

        if (boxSize == 0)
            return 0;

        byte boxType[] = new byte[4];

        bytesRead += 4;

        in.readFully(boxType); /* note 4 bytes read */

        if (boxSize == 1)
        {
            bytesRead += 8;

            boxSize = in.readLong(); /* note 8 bytes read */
        }

        /*
         * uuid field present if boxType equals uuid.
        */

        byte boxUuid[] = null;

        if (hasType(boxType, "uuid"))
        {
            bytesRead += 16;

            boxUuid = new byte[16];
            in.readFully(boxUuid); /* note 16 bytes read */
        }

        /*
         *  Subtract the number of bytes read from boxSize
         *  and pass the result to child function as size.
        */

        long payloadSize = (boxSize - bytesRead);

        long childSize =
            parseChild(in, this,
                       new String(boxType, "8859_1"), boxUuid,
                       payloadSize, fileOffset + bytesRead,
                       child);

        /* return total number of bytes consumed by the box */

        return bytesRead + childSize;
    }

    public long parseChild(DataInput in,
                           BoxChild parent,
                           String type, byte[] uuid,
                           long size, long fileOffset,
                           BoxChild[] child)
        throws IOException, InvalidBoxException
    {
        Class newChildClass = null;

        String fullType = typeWithUuid(type, uuid);

        BoxChild root = this;

        while (true)
        {
            newChildClass = (Class) boxTypes.get(fullType);

            if (newChildClass != null)
                break;

            if (root instanceof MP4File)
                break;

            fullType += "-" + root.getType();

            root = root.getParent();
        }

        if (newChildClass == null)
        {
			if (!this.getType().equalsIgnoreCase("stsd"))
				child[0] = new GenericBox();
			else
				child[0] = new GenericSampleEntry();
		}
        else
        {
            try {
                child[0] = (BoxChild) newChildClass.newInstance();
            } catch (Exception e) {
                child[0] = new GenericBox();
            }
        }

        child[0].init(parent, type, uuid);

        long bytesRead = child[0].parse(in, fileOffset, size);

        if (bytesRead < size)
            in.skipBytes((int)(size - bytesRead));

        onBoxAdded(child[0]);

        return size;
    }

    public String toString()
    {
        return "Container" + " " + children.toString();
    }
}
