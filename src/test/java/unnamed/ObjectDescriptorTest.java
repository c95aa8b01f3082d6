package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ObjectDescriptorTest {

	@Test
	public void initialObjectDescriptorWrittenAndReadBackEqual() throws Exception {
		Sample sl = new Sample();
		sl.predefined = 0;
		sl.hasBaseFlag = true;
		sl.hasPartialUpdateFlag = true;
		sl.hasTimestampPair = true;
		sl.timeScale = 90000;
		sl.timestampBits = 33;
		sl.sizeBits = 5;
		sl.auxBits = 13;
		AudioSpecificConfig asc = new AudioSpecificConfig(2, 4, 2, new ChannelDecoder(2));
		Chunk audio = new Chunk(101, new SampleTable(0x40, 5, 6144, 128000L, 96000L, asc), sl, 7);
		Chunk scene = new Chunk(7, new SampleTable(1, 3, 5000, 0L, 0L, new HeaderAtom(10, 10, true)), new Sample());

		byte[] bytes = new Bitstream(1, scene, audio).toBytes();
		assertEquals(2, bytes[0]); // InitialObjectDescrTag

		Bitstream iod = new Bitstream(bytes, bytes.length);
		assertEquals(1, iod.getId());
		assertEquals(2, iod.getCount());
		assertArrayEquals(bytes, iod.toBytes());

		Chunk es = iod.getEntry(1);
		assertEquals(101, es.getId());
		assertEquals(7, es.getStreamId());
		SampleTable dc = es.getSampleTable();
		assertEquals(0x40, dc.getObjectType());
		assertEquals(5, dc.getStreamType());
		assertEquals(6144, dc.getBufferSize());
		assertEquals(128000L, dc.getMaxBitrate());
		assertEquals(96000L, dc.getAvgBitrate());
		AudioSpecificConfig dsi = (AudioSpecificConfig) dc.getDecoderConfig();
		assertArrayEquals(new byte[] {0x12, 0x10}, asc.getBytes()); // AAC LC, 44.1 kHz, stereo
		assertArrayEquals(asc.getBytes(), dsi.getBytes());
		assertEquals(2, dsi.getAudioObjectType());
		assertEquals(2, dsi.getChannelConfiguration());
		assertEquals(4, dsi.getGaConfig().getSamplingFrequencyIndex());
		Sample read = es.getSample();
		assertTrue(read.hasBaseFlag && read.hasPartialUpdateFlag && read.hasTimestampPair);
		assertFalse(read.hasSyncFlag);
		assertEquals(90000L, read.timeScale);
		assertEquals(33, read.timestampBits);
		assertEquals(5, read.sizeBits);
		assertEquals(13, read.auxBits);

		Chunk bifs = iod.getEntry(0);
		assertEquals(7, bifs.getStreamId());
		assertEquals(3, bifs.getStreamType());
		assertEquals(10, ((HeaderAtom) bifs.getSampleTable().getDecoderConfig()).primaryBits);
		assertTrue(bifs.getSample().hasTimestampPair); // predefined 2: MP4 files
	}

	@Test
	public void audioSpecificConfigWithSyncExtensionWrittenBackEqual() {
		// ffmpeg's AAC LC config: after the GASpecificConfig 0x2B7, object type 5 (SBR), sbrPresentFlag 0
		byte[] config = {0x12, 0x08, 0x56, (byte) 0xe5, 0x00};
		AudioSpecificConfig asc = new AudioSpecificConfig();
		asc.readFields(new BitStream(config));
		assertEquals(2, asc.getAudioObjectType());
		BitStream out = new BitStream(8);
		asc.writeFields(out);
		assertArrayEquals(config, out.toByteArray());
	}

	@Test
	public void readsObjectDescriptorUpdateAndRemoveCommands() throws Exception {
		byte[] au = {
			0x01, 0x1b,                         // ObjectDescrUpdate
			0x01, 0x19, 0x00, (byte) 0xdf,      // ObjectDescriptor, ODID 3, no URL
			0x03, 0x15, 0x00, 0x65, 0x00,       // ES_Descriptor, ES_ID 101
			0x04, 0x0d, 0x20, 0x11, 0x00, 0x10, 0x00,  // DecoderConfig: visual 0x20, stream type 4, buffer 4096
			0x00, 0x01, (byte) 0xf4, 0x00, 0x00, 0x00, 0x00, 0x00,  // max 128000, avg 0
			0x06, 0x01, 0x02,                   // SLConfig predefined 2
			0x02, 0x03, 0x00, (byte) 0xc0, 0x50 // ObjectDescrRemove 3, 5
		};
		FrameGroup group = new FrameGroup();
		group.readWithOffset(new BitStream(au), au.length);
		assertEquals(2, group.getElementCount());

		ListFrame update = (ListFrame) group.getElement(0);
		assertEquals(1, update.getEntryCount());
		Request od = update.getEntry(0);
		assertEquals(3, od.getId());
		assertEquals(1, od.getCount());
		Chunk es = od.getEntry(0);
		assertEquals(101, es.getId());
		assertEquals(0x20, es.getObjectType());
		assertEquals(4, es.getStreamType());
		assertEquals(4096, es.getSampleTable().getBufferSize());
		assertEquals(128000L, es.getSampleTable().getMaxBitrate());
		assertTrue(es.getSample().hasTimestampPair);

		assertArrayEquals(new int[] {3, 5}, ((TenBitValueSegment) group.getElement(1)).getValues());
	}
}
