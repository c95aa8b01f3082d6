package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import player.PlayerAudioStreamMonitor;
import player.PlayerControl;

/**
 * Files that carry several streams: AVI (ContainerFileService, the first video and the
 * first audio track) and IM1 (Im1FileService, an MPEG-4 Systems multiplex with its own IOD).
 */
public class MultiplexFileServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ElementaryFileServiceTest.Playback playback;

	@After
	public void tearDown() throws IOException {
		if (playback != null)
			playback.close();
	}

	@Test
	public void aviFilePlaysItsVideoAndAudioToTheEnd() throws Exception {
		// redblue-1s.avi: the video of redblue-1s.m4v (9 red frames, then a blue one) and 1 s of a 440 Hz
		// sine as 44.1 kHz mono MP3: the ffmpeg command of redblue-1s.m4v with -f lavfi -i sine=frequency=440:duration=1
		//   -map 2:a -c:v mpeg4 -vtag XVID -c:a libmp3lame -b:a 32k -ac 1 -f avi
		playback = new ElementaryFileServiceTest.Playback().open(ElementaryFileServiceTest.media("redblue-1s.avi"));
		PlayerControl player = playback.player;
		assertEquals(1100, player.getDuration());
		player.start();
		assertEquals(new Dimension(64, 48), playback.awaitPreferredSize(5000));
		PlayerAudioStreamMonitor monitor = playback.awaitMonitor(5000);
		assertEquals(44100, monitor.getSampleRate());
		assertEquals(1, monitor.getNumChannels());
		byte[] pcm = ElementaryFileServiceTest.readPcm(monitor, 2 * 1152 * 2, 5000);
		assertTrue("the sine", ElementaryFileServiceTest.loudest(pcm, 0, pcm.length) > 1000);
		assertTrue("blue at the end", playback.awaitPixel(32, 24, 0x0000ff, 3000));
		playback.awaitEnd(5000);
		assertEquals(ElementaryFileServiceTest.PLAYED_TO_THE_END, playback.states());
	}

	/** Writes an IM1 file of the audio track of the parser's file: its IOD, then SL packets in FlexMux-style packets. */
	private static byte[] im1File(MediaParser audio, long durationMs) throws Exception {
		// the scene (ES 1) and the object descriptors (ES 2): one access unit each, no SL packet header
		HeaderAtom sceneConfig = new HeaderAtom(10, 10, true);
		Chunk sceneEs = new Chunk(1, new SampleTable(1, 3, 5000, 0L, 0L, sceneConfig), new Sample());
		Chunk odEs = new Chunk(2, new SampleTable(255, 1, 5000, 0L, 0L, null), new Sample());
		byte[] iod = new Bitstream(1, sceneEs, odEs).toBytes();

		Hashtable table = new Hashtable();
		SimpleNodeCombiner root = new SimpleNodeCombiner(1, sceneConfig, table);
		root.attach(TrackEncoder.createPrimaryGraph(2)); // a sound node playing object 2
		BitStream bs = new BitStream(5000);
		new ElementSequence(new RecordBlock(root)).write(bs, sceneConfig, table);
		byte[] scene = new byte[bs.getLength()];
		System.arraycopy(bs.getBuffer(), 0, scene, 0, scene.length);

		// object 2: the audio (ES 3), in SL packets with access unit start / end flags and
		// 32-bit composition time stamps in ms, as AAC frames do not fit in one 255-byte packet
		Sample sl = new Sample();
		sl.predefined = 0;
		sl.hasBaseFlag = true;
		sl.hasSyncFlag = true;
		sl.hasTimestampPair = true;
		sl.timeScale = 1000;
		sl.timestampBits = 32;
		byte[] config = audio.getFormat().getBytes();
		Chunk audioEs = new Chunk(3, new SampleTable(audio.getSampleRate(), audio.getChannelCount(), audio.getTrackCount(),
				0L, 0L, new BytesAtom(config, 0, config.length)), sl);
		byte[] od = new FrameGroup(0L, new ListFrame(new Request(2, audioEs))).toBytes();

		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(file);
		out.writeBytes("M4XF");
		out.writeInt(0);
		out.writeInt(1000); // time scale
		out.writeLong(durationMs);
		out.writeInt(0); // width, height
		out.writeInt(0);
		out.writeShort(0); // no further header blocks
		out.writeShort(iod.length);
		out.write(iod);
		out.writeByte(3); // the ES ids of packet tracks 0, 1, 2
		out.writeShort(1);
		out.writeShort(2);
		out.writeShort(3);
		out.writeByte(1);
		out.writeByte(od.length);
		out.write(od);
		out.writeByte(0);
		out.writeByte(scene.length);
		out.write(scene);
		for (SampleBuffer au; (au = audio.readSample()) != null;) {
			for (int pos = 0; pos < au.offset;) {
				boolean start = pos == 0;
				int headerSize = start ? 5 : 1;
				int size = Math.min(255 - headerSize, au.offset - pos);
				BitStream header = new BitStream(5);
				header.writeBit(start);
				header.writeBit(pos + size == au.offset);
				if (start) {
					header.writeBit(false); // no decoding time stamp
					header.writeBit(true); // a composition time stamp
					header.writeBits((int) au.startTime, 32);
				}
				header.flush();
				out.writeByte(2);
				out.writeByte(headerSize + size);
				out.write(header.getBuffer(), 0, headerSize);
				out.write(au.data, pos, size);
				pos += size;
			}
		}
		audio.close();
		return file.toByteArray();
	}

	@Test
	public void im1FilePlaysAllItsAudio() throws Exception {
		// the AAC track of aac.mp4 (2 s, 44.1 kHz mono, a 440 Hz sine), read by the #track parser
		byte[] im1 = im1File(MediaParser.openFile(ElementaryFileServiceTest.media("aac.mp4") + "#audio"), 2000);
		File file = folder.newFile("aac.m4x");
		FileOutputStream out = new FileOutputStream(file);
		out.write(im1);
		out.close();

		playback = new ElementaryFileServiceTest.Playback().open(file.getPath());
		PlayerControl player = playback.player;
		assertEquals(2000, player.getDuration());
		// played on past the end, so that all of the PCM comes out
		player.setPlayerEndAction(PlayerControl.END_ACTION_CONTINUE);
		player.start();
		PlayerAudioStreamMonitor monitor = playback.awaitMonitor(5000);
		assertEquals(44100, monitor.getSampleRate());
		assertEquals(1, monitor.getNumChannels());
		// the PCM of all 88 frames, the sine in the last one too (the output goes on with silence)
		byte[] pcm = ElementaryFileServiceTest.readPcm(monitor, 88 * 1024 * 2, 8000);
		assertTrue("the sine in the last frame", ElementaryFileServiceTest.loudest(pcm, 87 * 1024 * 2, 88 * 1024 * 2) > 1000);
	}
}
