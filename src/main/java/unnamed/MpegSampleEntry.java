package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * MPEG-4 sample entry (mp4s), and the base of the audio and visual
 * entries: the sample entry fields, then child boxes (esds, sinf).
 */
public class MpegSampleEntry extends ContainerBox implements SampleEntry
{
    private short dataReferenceIndex;
    private ElementaryStreamDescriptorBox esd;
    private WaveBox wave;
    private ProtectionSchemeInfoBox protection;

    public MpegSampleEntry() throws InvalidBoxException
    {
        init(null, "mp4s", null);
    }

    public String getName()
    {
        return getType();
    }

    public short getVersion()
    {
        return dataReferenceIndex;
    }

    public byte[] getBytes()
    {
        if (esd != null)
            return esd.getData();
        if (wave != null)
            return wave.getData();
        return null;
    }

    public boolean isPaddingEnabled()
    {
        return protection != null;
    }

    public void onBoxAdded(BoxChild box) throws InvalidBoxException
    {
        if (box instanceof ElementaryStreamDescriptorBox)
            esd = (ElementaryStreamDescriptorBox) box;
        else if (box instanceof WaveBox)
            wave = (WaveBox) box;
        else if (box instanceof ProtectionSchemeInfoBox)
            protection = (ProtectionSchemeInfoBox) box;
    }

    /**
     * Reads the fields before the child boxes.
     * @return the number of bytes read
     */
    protected int parseFields(DataInput in) throws IOException
    {
        in.skipBytes(6);
        dataReferenceIndex = (short) (in.readShort() - 1);

        return 8;
    }

    public long parse(DataInput in, long fileOffset, long bytesRemaining)
        throws IOException, InvalidBoxException
    {
        if (!(getParent() instanceof SampleDescriptionBox))
            return 0; // not an entry: the 4-byte mp4a atom in a QuickTime wave box

        int fieldSize = parseFields(in);

        if (bytesRemaining < fieldSize)
            throw new InvalidBoxException();

        return fieldSize + super.parse(in, fileOffset + fieldSize, bytesRemaining - fieldSize);
    }
}
