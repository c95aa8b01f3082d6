/*
 * Parses a run of nested boxes and keeps them in order. parse loops over the space it is given,
 * and parseBox reads each header. parseChild then picks a class from the static type table,
 * creates and initialises the child, lets it read its payload and skips whatever it left unread.
 * It calls the onBoxAdded hook, and parse appends the child afterwards. Subclasses keep the
 * children they need from that hook, and getContentSize sums the children added so far.
 */
package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ContainerBox extends FullBox
{
    /**
     * Holds the children in the order they were parsed or added; getContentSize and toString walk
     * this list.
     */
    private final Vector children = new Vector();
    /**
     * Shared by all instances. It maps a four-character type, a type with a uuid suffix, or a type
     * followed by '-' and the enclosing container types to the class that parses it. Keys are
     * case-sensitive.
     */
    private static final Hashtable boxTypes = new Hashtable();

    /**
     * Each registration sits in its own try block, so an exception while registering one entry
     * leaves the rest of the table filled. Several keys share a class, as the five keys mapped to
     * TrackReferenceTypeBox do.
     */
    static
    {
        Class t = null;

        try {
            t = AliasAtom.class;
            boxTypes.put("alis", t);
        } catch (Exception e) {
        }
        try {
            t = ChunkOffsetBox.class;
            boxTypes.put("co64", t);
        } catch (Exception e) {
        }
        try {
            t = CopyrightAtom.class;
            boxTypes.put("cprt", t);
        } catch (Exception e) {
        }
        try {
            t = CompositionOffsetBox.class;
            boxTypes.put("ctts", t);
        } catch (Exception e) {
        }
        try {
            t = TrackReferenceTypeBox.class;
            boxTypes.put("dpnd", t);
        } catch (Exception e) {
        }
        try {
            t = DataInformationBox.class;
            boxTypes.put("dinf", t);
        } catch (Exception e) {
        }
        try {
            t = DataReferenceBox.class;
            boxTypes.put("dref", t);
        } catch (Exception e) {
        }
        try {
            t = EditBox.class;
            boxTypes.put("edts", t);
        } catch (Exception e) {
        }
        try {
            t = EditListBox.class;
            boxTypes.put("elst", t);
        } catch (Exception e) {
        }
        try {
            t = ElementaryStreamDescriptorBox.class;
            boxTypes.put("esds", t);
        } catch (Exception e) {
        }
        try {
            t = FreeSpaceAtom.class;
            boxTypes.put("free", t);
        } catch (Exception e) {
        }
        try {
            t = FileTypeAtom.class;
            boxTypes.put("ftyp", t);
        } catch (Exception e) {
        }
        try {
            t = HandlerBox.class;
            boxTypes.put("hdlr", t);
        } catch (Exception e) {
        }
        try {
            t = TrackReferenceTypeBox.class;
            boxTypes.put("hint", t);
        } catch (Exception e) {
        }
        try {
            t = HintInformationBox.class;
            boxTypes.put("hnti", t);
        } catch (Exception e) {
        }
        try {
            t = HintStatsBox.class;
            boxTypes.put("hinf", t);
        } catch (Exception e) {
        }
        try {
            t = MaxRateAtom.class;
            boxTypes.put("maxr", t);
        } catch (Exception e) {
        }
        try {
            t = HintMediaHeaderAtom.class;
            boxTypes.put("hmhd", t);
        } catch (Exception e) {
        }
        try {
            t = InitialObjectDescriptorAtom.class;
            boxTypes.put("iodh", t);
        } catch (Exception e) {
        }
        try {
            t = ObjectDescriptorBox.class;
            boxTypes.put("iods", t);
        } catch (Exception e) {
        }
        try {
            t = TrackReferenceTypeBox.class;
            boxTypes.put("ipir", t);
        } catch (Exception e) {
        }
        try {
            t = MediaDataBox.class;
            boxTypes.put("mdat", t);
        } catch (Exception e) {
        }
        try {
            t = MediaBox.class;
            boxTypes.put("mdia", t);
        } catch (Exception e) {
        }
        try {
            t = MediaHeaderBox.class;
            boxTypes.put("mdhd", t);
        } catch (Exception e) {
        }
        try {
            t = MediaInformationBox.class;
            boxTypes.put("minf", t);
        } catch (Exception e) {
        }
        try {
            t = MovieBox.class;
            boxTypes.put("moov", t);
        } catch (Exception e) {
        }
        try {
            t = AudioSampleEntry.class;
            boxTypes.put("mp4a", t);
        } catch (Exception e) {
        }
        try {
            t = AudioSampleEntry.class;
            boxTypes.put("enca", t);
        } catch (Exception e) {
        }
        try {
            t = MpegSampleEntry.class;
            boxTypes.put("mp4s", t);
        } catch (Exception e) {
        }
        try {
            t = AvcConfigBox.class;
            boxTypes.put("avcC", t);
        } catch (Exception e) {
        }
        try {
            t = BitrateBox.class;
            boxTypes.put("btrt", t);
        } catch (Exception e) {
        }
        try {
            t = GenericBox.class;
            boxTypes.put("href", t);
        } catch (Exception e) {
        }
        try {
            t = AvcSampleEntry.class;
            boxTypes.put("avc1", t);
        } catch (Exception e) {
        }
        try {
            t = AvcSampleEntry.class;
            boxTypes.put("enc1", t);
        } catch (Exception e) {
        }
        try {
            t = VisualSampleEntry.class;
            boxTypes.put("mp4v", t);
        } catch (Exception e) {
        }
        try {
            t = VisualSampleEntry.class;
            boxTypes.put("encv", t);
        } catch (Exception e) {
        }
        try {
            t = GenericSampleEntry.class;
            boxTypes.put("s263", t);
        } catch (Exception e) {
        }
        try {
            t = GenericSampleEntry.class;
            boxTypes.put("h263", t);
        } catch (Exception e) {
        }
        try {
            t = GenericSampleEntry.class;
            boxTypes.put("samr", t);
        } catch (Exception e) {
        }
        try {
            t = TrackReferenceTypeBox.class;
            boxTypes.put("mpod", t);
        } catch (Exception e) {
        }
        try {
            t = MovieHeaderBox.class;
            boxTypes.put("mvhd", t);
        } catch (Exception e) {
        }
        try {
            t = NullMediaHeaderBox.class;
            boxTypes.put("nmhd", t);
        } catch (Exception e) {
        }
        try {
            t = RtpHintAtom.class;
            // Matched only with the enclosing type appended. An 'rtp ' box directly inside an
            // 'hnti' container misses on 'rtp ' and is then found as 'rtp -hnti' by parseChild.
            boxTypes.put("rtp -hnti", t);
        } catch (Exception e) {
        }
        try {
            t = GenericSampleEntry.class;
            // The same type directly inside an 'stsd' container resolves here instead, so it gets
            // a different class from the one under 'hnti'.
            boxTypes.put("rtp -stsd", t);
        } catch (Exception e) {
        }
        try {
            t = SdpHintAtom.class;
            boxTypes.put("sdp ", t);
        } catch (Exception e) {
        }
        try {
            t = FreeSpaceAtom.class;
            boxTypes.put("skip", t);
        } catch (Exception e) {
        }
        try {
            t = SampleTableBox.class;
            boxTypes.put("stbl", t);
        } catch (Exception e) {
        }
        try {
            t = ChunkOffsetBox.class;
            boxTypes.put("stco", t);
        } catch (Exception e) {
        }
        try {
            t = DegradationPriorityBox.class;
            boxTypes.put("stdp", t);
        } catch (Exception e) {
        }
        try {
            t = SampleToChunkBox.class;
            boxTypes.put("stsc", t);
        } catch (Exception e) {
        }
        try {
            t = SampleDescriptionBox.class;
            boxTypes.put("stsd", t);
        } catch (Exception e) {
        }
        try {
            t = SampleSize.class;
            boxTypes.put("stsz", t);
        } catch (Exception e) {
        }
        try {
            t = GenericBox.class;
            boxTypes.put("stsh", t);
        } catch (Exception e) {
        }
        try {
            t = SoundMediaHeaderAtom.class;
            boxTypes.put("smhd", t);
        } catch (Exception e) {
        }
        try {
            t = SyncSampleBox.class;
            boxTypes.put("stss", t);
        } catch (Exception e) {
        }
        try {
            t = TimeToSampleBox.class;
            boxTypes.put("stts", t);
        } catch (Exception e) {
        }
        try {
            t = TrackReferenceTypeBox.class;
            boxTypes.put("sync", t);
        } catch (Exception e) {
        }
        try {
            t = TrackHeaderBox.class;
            boxTypes.put("tkhd", t);
        } catch (Exception e) {
        }
        try {
            t = TrackBox.class;
            boxTypes.put("trak", t);
        } catch (Exception e) {
        }
        try {
            t = TrackReferenceBox.class;
            boxTypes.put("tref", t);
        } catch (Exception e) {
        }
        try {
            t = UserDataBox.class;
            boxTypes.put("udta", t);
        } catch (Exception e) {
        }
        try {
            t = DataEntryUrnBox.class;
            boxTypes.put("urn ", t);
        } catch (Exception e) {
        }
        try {
            t = DataEntryUrlBox.class;
            boxTypes.put("url ", t);
        } catch (Exception e) {
        }
        try {
            t = UuidBox.class;
            // The key is the type, then ':', then the 16 uuid bytes read as text, which is the
            // form typeWithUuid builds for 'uuid' boxes.
            boxTypes.put("uuid:AssemblyToolInfo", t);
        } catch (Exception e) {
        }
        try {
            t = VideoMediaHeaderAtom.class;
            boxTypes.put("vmhd", t);
        } catch (Exception e) {
        }
        try {
            t = WaveBox.class;
            boxTypes.put("wave", t);
        } catch (Exception e) {
        }
        try {
            t = ProtectionSchemeInfoBox.class;
            boxTypes.put("sinf", t);
        } catch (Exception e) {
        }
        try {
            t = OriginalFormatAtom.class;
            boxTypes.put("frma", t);
        } catch (Exception e) {
        }
        try {
            t = SchemeTypeAtom.class;
            boxTypes.put("schm", t);
        } catch (Exception e) {
        }
        try {
            t = SchemaBox.class;
            boxTypes.put("schi", t);
        } catch (Exception e) {
        }
        try {
            t = IsmaKmsAtom.class;
            boxTypes.put("iKMS", t);
        } catch (Exception e) {
        }
        try {
            t = IsmaSampleFormatAtom.class;
            boxTypes.put("iSFM", t);
        } catch (Exception e) {
        }
    }

    /**
     * Appends after any existing children. parse calls it once per child, after that child's
     * onBoxAdded hook has run.
     */
    public void addBox(BoxChild newBox)
    {
        children.addElement(newBox);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0 to getBoxCount() - 1.
     */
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

    /**
     * Only a 'uuid' box that has a uuid gets the suffix, and its bytes become text through the
     * platform default charset. Any other type is returned unchanged.
     */
    private final static String typeWithUuid(String type, byte[] uuid)
    {
        if (uuid != null)
            if (type.equals("uuid"))
                return type + ":" + new String(uuid);
        
        return type;
    }

    /**
     * Runs inside parseChild before the child is appended, so an override gets the new box before
     * getBoxes() lists it. An InvalidBoxException thrown here propagates out of parse and ends the
     * whole parse.
     */
    public void onBoxAdded(BoxChild box) throws InvalidBoxException
    {
        // called after each child box is parsed; subclasses override to keep the boxes they need
    }

    /**
     * Compares the first four bytes one by one with the first four characters, so both must hold
     * at least four. Bytes are signed, so only bytes below 0x80 can equal a character.
     */
    public static boolean hasType(byte[] type, String name)
    {
        return (type[0] == name.charAt(0) &&
                type[1] == name.charAt(1) &&
                type[2] == name.charAt(2) &&
                type[3] == name.charAt(3));
    }

    /**
     * Adds each child's full size, headers included, but not this container's own header, which
     * FullBox.getSize adds. An empty container gives 0.
     */
    public long getContentSize()
    {
        long contentSize = 0;

        Enumeration i = getBoxes();

        while (i.hasMoreElements())
            contentSize += ((BoxChild) i.nextElement()).getSize();

        return contentSize;
    }

    /**
     * Returns the whole bytesRemaining it was given rather than the sum of child sizes, so
     * parseChild skips nothing after a container.
     */
    public long parse(DataInput in,
                      long fileOffset,
                      long bytesRemaining)
        throws IOException, InvalidBoxException
    {
        // Kept for the return value, because bytesRemaining is counted down as children are read.
        long init_bytesRemaining = bytesRemaining;

        // A one-element array used as an out-parameter: parseBox returns the byte count and leaves
        // the new child in child[0].
        BoxChild[] child = new BoxChild[1];

        while (bytesRemaining > 0)
        {
            // fileOffset is advanced by each child's size below, so every child is parsed with its
            // absolute position.
            long childSize = parseBox(in, fileOffset, child);

            // Zero means either a size field of 0, so the box fills the rest of this space, or end
            // of input at the size field. The 4 size bytes count as read, so with 100 bytes
            // remaining 96 are skipped and the loop ends.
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

        // Children that overrun the space are rejected. For example, 100 bytes holding children of
        // 40 and 70 leaves -10 and throws.
        if (bytesRemaining < 0)
            throw new InvalidBoxException();

        return init_bytesRemaining;
    }

    /**
     * Reads one box header and hands the payload to parseChild. It returns the bytes the whole box
     * spans, header included, or 0 for a size-0 box or end of input at the size field.
     */
    public long parseBox(DataInput in,
                         long fileOffset,
                         BoxChild[] child)
        throws IOException, InvalidBoxException
    {
        int bytesRead = 0;

        bytesRead += 4;

        long boxSize; /* note 4 bytes read */

        try {
            // The size is an unsigned 32-bit value; the mask keeps values above 0x7FFFFFFF
            // positive in the long.
            boxSize = ((long) in.readInt() & 0x0ffffffffL);
        } catch (EOFException e) {
            return 0;
        }

        if (boxSize == 0)
            return 0;

        byte boxType[] = new byte[4];

        bytesRead += 4;

        in.readFully(boxType); /* note 4 bytes read */

        // Size 1 means the real size follows the type as a 64-bit field, and that size still
        // counts the whole box, header included.
        if (boxSize == 1)
        {
            bytesRead += 8;

            boxSize = in.readLong(); /* note 8 bytes read */
        }

        /*
         * uuid field present if boxType equals uuid.
        */

        byte boxUuid[] = null;

        // These 16 bytes reach the child as its uuid and extend the lookup key in typeWithUuid.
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

        // A 24-byte 'hdlr' box has an 8-byte header, so the child gets 16 bytes at fileOffset + 8.
        // With size 1 and type 'uuid' the header is 4 + 4 + 8 + 16 = 32 bytes. The type is decoded
        // as ISO-8859-1, one character per byte. parseChild returns the payload size, so the total
        // equals boxSize.
        long childSize =
            parseChild(in, this,
                       new String(boxType, "8859_1"), boxUuid,
                       payloadSize, fileOffset + bytesRead,
                       child);

        /* return total number of bytes consumed by the box */

        return bytesRead + childSize;
    }

    /**
     * Chooses the class by table lookup, widening the key with each enclosing container's type
     * until a key matches or the MP4File root is reached.
     */
    public long parseChild(DataInput in,
                           BoxChild parent,
                           String type, byte[] uuid,
                           long size, long fileOffset,
                           BoxChild[] child)
        throws IOException, InvalidBoxException
    {
        Class newChildClass = null;

        String fullType = typeWithUuid(type, uuid);

        // Starts at this container, the new box's parent, and moves up one level on each miss.
        BoxChild root = this;

        while (true)
        {
            // A 'xxxx' box in 'b' inside 'a' tries 'xxxx', then 'xxxx-b', then 'xxxx-b-a',
            // stopping at the first hit.
            newChildClass = (Class) boxTypes.get(fullType);

            if (newChildClass != null)
                break;

            // The root's own type is never appended; reaching the root without a hit leaves
            // newChildClass null.
            if (root instanceof MP4File)
                break;

            fullType += "-" + root.getType();

            root = root.getParent();
        }

        // Unknown types fall back to GenericBox. Directly inside an 'stsd' container, compared
        // without case, they become GenericSampleEntry instead.
        if (newChildClass == null)
        {
			if (!"stsd".equalsIgnoreCase(this.getType()))
				child[0] = new GenericBox();
			else
				child[0] = new GenericSampleEntry();
		}
        else
        {
            try {
                // Needs a public no-argument constructor; if creating the instance throws, the box
                // is read as a GenericBox.
                child[0] = (BoxChild) newChildClass.newInstance();
            } catch (Exception e) {
                child[0] = new GenericBox();
            }
        }

        // Sets the real parent, type and uuid. This replaces the defaults that constructors such
        // as MediaBox's set with a null parent.
        child[0].init(parent, type, uuid);

        // The child is given exactly the payload size. If it reads fewer bytes, the rest is
        // skipped next, so the stream sits at the following box header.
        long bytesRead = child[0].parse(in, fileOffset, size);

        if (bytesRead < size)
            in.skipBytes((int)(size - bytesRead));

        onBoxAdded(child[0]);

        // Reports the full payload as consumed whatever the child read, so the caller's count
        // follows the declared sizes.
        return size;
    }

    public String toString()
    {
        return "Container" + " " + children.toString();
    }
}
