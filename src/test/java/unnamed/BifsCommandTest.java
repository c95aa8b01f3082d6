package unnamed;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

/**
 * BIFS command frames written bit by bit after ISO/IEC 14496-11 decode through
 * ElementSequence.read. Node codes are the standard's local codes: in SFTopNode
 * (v1, 3 bits) OrderedGroup is 4; in SF3DNode (v1, 6 bits) TimeSensor 45,
 * Transform2D 48, Valuator 49; in SFWorldNode (v1, 7 bits) Valuator 96.
 */
public class BifsCommandTest
{
    private final BitStream out = new BitStream(256);

    private BifsCommandTest bits(int value, int n)
    {
        out.writeBits(value, n);
        return this;
    }

    private CodecElement[] read() throws BadEntryException
    {
        // nodeID 5 bits, routeID 4 bits
        ElementSequence seq = new ElementSequence(new HeaderAtom(5, 4, false), new Hashtable());
        byte[] data = new byte[out.getLength()];
        System.arraycopy(out.getBuffer(), 0, data, 0, data.length);
        seq.read(new BitStream(data));
        return seq.toArray();
    }

    @Test
    public void multiCommandFrameWithRoutesDecodesFully() throws BadEntryException
    {
        // SceneReplace: OrderedGroup DEF 1 { children [ TimeSensor DEF 2 { loop TRUE cycleInterval 2.5 }
        //   Valuator DEF 3 { Factor1 2 Sum TRUE } USE 2 ] }  ROUTE DEF 7 2.fraction_changed TO 3.inSFFloat
        bits(3, 2).bits(0, 8).bits(0, 1).bits(4, 3).bits(1, 1).bits(1, 5).bits(1, 1);
        bits(1, 1).bits(0, 1).bits(1, 1);
        bits(0, 1).bits(0, 1).bits(45, 6).bits(1, 1).bits(2, 5).bits(0, 1);
        bits(0, 1).bits(2, 3).bits(1, 1);
        bits(0, 1).bits(0, 3);
        out.writeDouble(2.5);
        bits(1, 1);
        bits(0, 1).bits(0, 1).bits(49, 6).bits(1, 1).bits(3, 5).bits(1, 1);
        bits(1, 1);
        out.writeFloat(2f);
        bits(0, 7).bits(1, 1).bits(1, 1);
        bits(0, 1).bits(1, 1).bits(2, 5);
        bits(1, 1);
        bits(0, 1);
        bits(1, 1).bits(1, 1).bits(1, 1).bits(7, 4).bits(2, 5).bits(6, 4).bits(3, 5).bits(3, 5).bits(0, 1);
        bits(1, 1);
        // RouteInsertion 3.outSFFloat TO 2.startTime
        bits(0, 2).bits(3, 2).bits(0, 1).bits(3, 5).bits(3, 5).bits(2, 5).bits(3, 3).bits(1, 1);
        // FieldReplacement 2.loop FALSE
        bits(2, 2).bits(1, 2).bits(2, 5).bits(2, 3).bits(0, 1).bits(1, 1);
        // NodeInsertion into 1 at position 1: Transform2D { translation 10 20 }
        bits(0, 2).bits(0, 2).bits(1, 5).bits(0, 2).bits(1, 8);
        bits(0, 1).bits(48, 6).bits(0, 1).bits(1, 1).bits(1, 6);
        out.writeFloat(10f);
        out.writeFloat(20f);
        bits(1, 1);
        // IndexedValueReplacement 1.order[1] 0.5
        bits(2, 2).bits(2, 2).bits(1, 5).bits(3, 2).bits(0, 2).bits(1, 16);
        out.writeFloat(0.5f);
        bits(1, 1);
        // RouteReplacement 7: 2.isActive TO 3.inSFBool
        bits(2, 2).bits(3, 2).bits(7, 4).bits(2, 5).bits(7, 4).bits(3, 5).bits(0, 5).bits(1, 1);
        // RouteDeletion 7
        bits(1, 2).bits(3, 2).bits(7, 4).bits(1, 1);
        // IndexedValueDeletion 1.order at the end
        bits(1, 2).bits(2, 2).bits(1, 5).bits(3, 2).bits(3, 2).bits(1, 1);
        // IndexedValueInsertion 1.order at the beginning 0.25
        bits(0, 2).bits(2, 2).bits(1, 5).bits(3, 2).bits(2, 2);
        out.writeFloat(0.25f);
        bits(1, 1);
        // NodeReplacement 3: Valuator {}
        bits(2, 2).bits(0, 2).bits(3, 5).bits(0, 1).bits(96, 7).bits(0, 1).bits(1, 1).bits(0, 9).bits(1, 1);
        // NodeDeletion 2, last command
        bits(1, 2).bits(0, 2).bits(2, 5).bits(0, 1);

        CodecElement[] cmds = read();
        assertEquals(11, cmds.length);

        ObjectValue root = ((RecordBlock) cmds[0]).getRoot();
        assertTrue(root instanceof SimpleNodeCombiner);
        assertEquals(1, root.getId());
        CommandList children = (CommandList) root.getValue(2);
        assertEquals(3, children.getCount());
        ObjectValue timer = (ObjectValue) children.getItem(0);
        assertEquals(91, timer.getMask());
        assertTrue(((FlagRecord) timer.getValue(2)).getFlag());
        assertEquals(2.5, ((DoubleValue) timer.getValue(0)).getValue(), 0);
        ObjectValue valuator = (ObjectValue) children.getItem(1);
        assertEquals(95, valuator.getMask());
        assertEquals(2f, ((FloatValue) valuator.getValue(32)).getValue(), 0);
        assertEquals(1f, ((FloatValue) valuator.getValue(33)).getValue(), 0);
        assertTrue(((FlagRecord) valuator.getValue(40)).getFlag());
        assertTrue(((ObjectValue) children.getItem(2)).isRef());
        assertEquals(2, ((ObjectValue) children.getItem(2)).getId());
        ElementEntry route = ((RecordBlock) cmds[0]).getItems()[0];
        assertTrue(route.isPresent());
        assertArrayEquals(new int[] { 7, 2, 6, 3, 3 }, new int[] { route.getIndex(),
            route.getFirstKey(), route.getFirstValue(), route.getSecondKey(), route.getSecondValue() });

        ElementEntry inserted = ((SubBlockElement) cmds[1]).getSubBlock();
        assertFalse(inserted.isPresent());
        assertArrayEquals(new int[] { 3, 3, 2, 3 }, new int[] { inserted.getFirstKey(),
            inserted.getFirstValue(), inserted.getSecondKey(), inserted.getSecondValue() });

        TableElement replaced = (TableElement) cmds[2];
        assertEquals(2, replaced.getElementIndex());
        assertFalse(((FlagRecord) replaced.getSubBlock()).getFlag());

        IndexedFragment insertion = (IndexedFragment) cmds[3];
        assertEquals(1, insertion.getExtra());
        assertEquals(94, insertion.getChild().getMask());
        assertEquals(20f, ((FloatPair) insertion.getChild().getValue(7)).getSecond(), 0);

        ExtendedChannelElement indexed = (ExtendedChannelElement) cmds[4];
        assertEquals(1, indexed.getOffsetValue());
        assertEquals(0.5f, ((FloatValue) indexed.getSubElement()).getValue(), 0);

        WideSubBlockElement rerouted = (WideSubBlockElement) cmds[5];
        assertEquals(7, rerouted.getIndex());
        assertEquals(7, rerouted.getSubBlock().getFirstValue());
        assertEquals(7, ((DeltaScalarElement) cmds[6]).getValue());
        assertEquals(3, ((PairElement) cmds[7]).getMode());
        assertEquals(0.25f, ((FloatValue) ((ScaledDataElement) cmds[8]).getSubElement()).getValue(), 0);
        assertEquals(95, ((BlockReferenceElement) cmds[9]).getInnerBlock().getMask());
        assertEquals(2, ((NodeDeletionCommand) cmds[10]).getValue());
    }

    @Test
    public void reservedCommandIsRefused()
    {
        bits(0, 2).bits(1, 2).bits(0, 4);
        try
        {
            read();
            fail();
        }
        catch (BadEntryException expected)
        {
        }
    }

    @Test
    public void unknownNodeCodeIsRefused() throws BadEntryException
    {
        // SceneReplace whose top node escapes past the last version (v1 0, v2 0, v3 and v4 no bits)
        bits(3, 2).bits(0, 8).bits(0, 1).bits(0, 3).bits(0, 1).bits(0, 8);
        try
        {
            read();
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
        // local code 5 of SFTopNode (v1) names no node
        out.setBitPosition(0);
        bits(3, 2).bits(0, 8).bits(0, 1).bits(5, 3).bits(0, 8);
        try
        {
            read();
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
    }
}
