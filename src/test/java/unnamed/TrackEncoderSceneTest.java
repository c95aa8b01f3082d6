package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The scene TrackEncoder writes for a file without an iods decodes back into
 * the node codes and field values it was built from.
 */
public class TrackEncoderSceneTest
{
    /** Encodes a file with one track, decodes its scene stream and gives the one child of the root. */
    private static ObjectValue sceneChild(final PixelBuffer track) throws Exception
    {
        AbstractDmifService service = new AbstractDmifService()
        {
            public PixelBuffer[] getStreams() { return new PixelBuffer[] { track }; }
            public void close() { }
            public void pause() { }
            public void stop() { }
            public byte[] getIod() { return null; }
            public PacketSink openChannel(int esId, boolean open) { return null; }
        };
        final byte[][] scene = new byte[1][];
        new TrackEncoder(service).getStream(track.getOriginX() + 1).attach(new BufferControl()
        {
            public void append(byte[] buffer, int offset, int length, long time, boolean flag)
            {
                scene[0] = new byte[length];
                System.arraycopy(buffer, offset, scene[0], 0, length);
            }
            public int freeSpace() { return 0; }
            public int capacity() { return 0; }
            public long convertTime(long inputTime) { return inputTime; }
            public void readFromStream(DataInputStream in, int length, long ts, boolean flag) { }
            public void appendWithTransform(byte[] b, int o, int l, long t, boolean f, long c) { }
            public void reportPosition(long time) { }
            public void reportDuration(long time) { }
            public void markWritten() { }
            public void abort() { }
        });

        ElementSequence seq = new ElementSequence(new HeaderAtom(10, 10, true), new Hashtable());
        seq.read(new BitStream(scene[0]));
        CodecElement[] cmds = seq.toArray();
        assertEquals(1, cmds.length);
        ObjectValue root = ((RecordBlock) cmds[0]).getRoot();
        assertEquals(64, root.getMask());
        assertEquals(1, root.getId());
        CommandList children = (CommandList) root.getValue(2);
        assertEquals(1, children.getCount());
        return (ObjectValue) children.getItem(0);
    }

    private static int odId(FieldValue url)
    {
        IdentifierValue id = (IdentifierValue) ((CommandList) url).getItem(0);
        assertTrue(id.isNumeric());
        return id.getNumber();
    }

    @Test
    public void audioTrackSceneDecodes() throws Exception
    {
        // ES 3, stream type 5 (audio), object type 0x40
        ObjectValue sound = sceneChild(new PixelBuffer(3, 5, 0x40, 5000, null));
        assertEquals(82, sound.getMask());
        ObjectValue source = (ObjectValue) sound.getValue(2);
        assertEquals(8, source.getMask());
        assertEquals(2, odId(source.getValue(3)));
        assertTrue(((FlagRecord) sound.getValue(3)).getFlag());
    }

    @Test
    public void videoTrackSceneDecodes() throws Exception
    {
        // ES 3, stream type 4 (visual), object type 0x20
        ObjectValue shape = sceneChild(new PixelBuffer(3, 4, 0x20, 5000, null));
        assertEquals(80, shape.getMask());
        ObjectValue appearance = (ObjectValue) shape.getValue(0);
        assertEquals(2, appearance.getMask());
        ObjectValue texture = (ObjectValue) appearance.getValue(1);
        assertEquals(60, texture.getMask());
        assertEquals(1, odId(texture.getValue(4)));
        assertEquals(13, ((ObjectValue) shape.getValue(1)).getMask());
        assertEquals(-1f, ((FloatPair) ((ObjectValue) shape.getValue(1)).getValue(0)).getFirst(), 0);
    }
}
