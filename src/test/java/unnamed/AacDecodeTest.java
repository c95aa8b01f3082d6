package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import player.PlayerAudioStreamMonitor;
import player.PlayerControl;
import player.PlayerFactory;

/**
 * AAC decoding: AAC in MP4 and .aac files play (AacDecodeStream, FrameDecoder3); FrameDecoder3 with its
 * restored tables, initialised as AacDecodeStream does it from the AudioSpecificConfig, decodes the frames of an MP4
 * track and of ADTS / ADIF streams read by AacStream (AacStreamReader). Uses AudioOutputTest's helpers.
 * aac.mp4:     ffmpeg -f lavfi -i sine=duration=2 -c:a aac aac.mp4 (440 Hz, 44.1 kHz mono)
 * sine440.aac: ffmpeg -f lavfi -i sine=frequency=440:duration=1 -c:a aac -f adts sine440.aac
 * mix-1s.aac:  1 s of 44.1 kHz stereo (chirps, 1 kHz and 3 kHz tones, noise and noise bursts),
 *              ffmpeg -c:a aac -b:a 64k -aac_pns 0 -f adts: its sections use all eleven spectrum codebooks,
 *              intensity stereo, TNS, long, start, short and stop windows
 * mix-1s.every64.s16: every 64th sample pair of ffmpeg's decoding of mix-1s.aac, 16-bit little-endian
 * pns-bursts.aac: ffmpeg -f lavfi -i "anoisesrc=d=1:c=pink:a=0.9:r=44100" -f lavfi -i "anoisesrc=d=1:c=white:a=0.9:r=44100:seed=3"
 *              -filter_complex "[0][1]amerge=inputs=2,volume='if(lt(mod(t,0.25),0.04),1,0.08)':eval=frame"
 *              -c:a aac -b:a 64k -aac_pns 1 -f adts (noise bursts: short windows in groups with noise-substituted bands)
 */
public class AacDecodeTest {

	private PlayerControl player;

	@After
	public void tearDown() throws IOException {
		if (player != null) {
			player.registerStreamMonitoring(null);
			player.close();
		}
	}

	/** Plays the file and returns the strongest frequency of its PCM after the encoder's delay. */
	private int playedFrequency(String file) throws Exception {
		player = PlayerFactory.createMPEG4Player();
		PlayerAudioStreamMonitor monitor = AudioOutputTest.playMonitored(player, file);
		assertEquals(44100, monitor.getSampleRate());
		assertEquals(1, monitor.getNumChannels());
		return AudioOutputTest.strongestFrequency(AudioOutputTest.readChannel(monitor, 2400, 2048), 44100);
	}

	@Test(timeout = 20000)
	public void aacInMp4PlaysAsItsSine() throws Exception {
		assertEquals(440, playedFrequency("aac.mp4"), 3);
	}

	@Test(timeout = 20000)
	public void adtsFilePlaysAsItsSine() throws Exception {
		assertEquals(440, playedFrequency("sine440.aac"), 3);
	}

	private static byte[] resource(String name) throws Exception {
		return Files.readAllBytes(new File(AacDecodeTest.class.getResource(name).toURI()).toPath());
	}

	/** Decodes the frames one after another as AacDecodeStream.decode does; returns the interleaved PCM. */
	private static short[] decode(FrameDecoder3 decoder, byte[][] frames) {
		short[] pcm = new short[frames.length * 2048];
		short[] buffer = new short[8192];
		int length = 0;
		for (byte[] frame : frames) {
			int n = decoder.decodeFrame(frame, 0, frame.length, buffer, 0, 8192);
			System.arraycopy(buffer, 0, pcm, length, n);
			length += n;
		}
		return Arrays.copyOf(pcm, length);
	}

	/** The decoder as AacDecodeStream sets it up for the track's AudioSpecificConfig. */
	private static FrameDecoder3 decoder(AudioSpecificConfig config) {
		AacDecodeStream.loadAacDecoder();
		FrameDecoder3 decoder = new FrameDecoder3();
		decoder.reset();
		decoder.init(config.getAudioObjectType() - 1, config.getChannelConfiguration(),
				config.getGaConfig().getExtensionIndex(), config.getGaConfig().getSamplingFrequencyIndex());
		return decoder;
	}

	/** The parser of an .aac file (ADTS or ADIF) as the player opens it. */
	private static MediaParser parser(byte[] file) throws IOException {
		return MediaParser.createParser(".aac", new ByteArrayInputStream(file));
	}

	/** The frames of the elementary stream. */
	private static byte[][] readFrames(MediaParser parser) throws IOException {
		byte[][] frames = new byte[0][];
		SampleBuffer frame;
		while ((frame = parser.readSample()) != null) {
			frames = Arrays.copyOf(frames, frames.length + 1);
			frames[frames.length - 1] = frame.data;
		}
		return frames;
	}

	/** The strongest frequency of 4096 samples of mono 44.1 kHz PCM after the encoder's delay. */
	private static int strongestFrequency(short[] pcm) {
		double[] samples = new double[4096];
		for (int i = 0; i < samples.length; i++)
			samples[i] = pcm[4096 + i];
		return AudioOutputTest.strongestFrequency(samples, 44100);
	}

	@Test(timeout = 20000)
	public void mp4AacDecodesToItsSine() throws Exception {
		// the track's decoder config and samples as the player reads them (ChunkReaderFactory, TrackSampleStream)
		MediaFileReader reader = new MediaFileReader(new File(AacDecodeTest.class.getResource("aac.mp4").toURI()).getPath());
		int track = reader.findTrack("audio", 1);
		AudioSpecificConfig config = (AudioSpecificConfig) reader.createDecoder(track);
		assertEquals(2, config.getAudioObjectType());
		assertEquals(1, config.getChannelConfiguration());
		assertEquals(4, config.getGaConfig().getSamplingFrequencyIndex());
		TrackSampleStream in = reader.createTrackReader(track);
		double duration = in.getDuration();
		byte[][] frames = new byte[0][];
		for (SampleData sample = in.nextSample(); sample != null; sample = in.nextSample()) {
			frames = Arrays.copyOf(frames, frames.length + 1);
			frames[frames.length - 1] = Arrays.copyOf(sample.data, sample.size);
		}
		in.close();
		reader.close();

		short[] pcm = decode(decoder(config), frames);
		// one 1024-sample frame each, covering the 2 s and the encoder's delay of 1024 samples (the edit list skips it)
		int samples = (int) Math.round(duration * 44100) + 1024;
		assertTrue(pcm.length + " samples for " + duration + " s", pcm.length >= samples && pcm.length < samples + 1024);
		assertEquals(440, strongestFrequency(pcm), 3);
	}

	@Test(timeout = 20000)
	public void adtsFileDecodesToItsSine() throws Exception {
		MediaParser parser = parser(resource("sine440.aac"));
		AudioSpecificConfig config = (AudioSpecificConfig) parser.getFormat();
		assertEquals(2, config.getAudioObjectType());
		assertEquals(1, config.getChannelConfiguration());
		assertEquals(4, config.getGaConfig().getSamplingFrequencyIndex());

		byte[][] frames = readFrames(parser);
		short[] pcm = decode(decoder(config), frames);
		// 1 s and the encoder's delay, in whole frames
		assertEquals(45, frames.length);
		assertEquals(45 * 1024, pcm.length);
		assertEquals(440, strongestFrequency(pcm), 3);
	}

	@Test(timeout = 20000)
	public void adifStreamIsReadBlockByBlock() throws Exception {
		// the raw_data_blocks of sine440.aac behind an ADIF header with one program_config_element
		byte[] adts = resource("sine440.aac");
		BitStream adif = new BitStream(adts.length);
		adif.writeBits(0x41444946, 32); // "ADIF"
		adif.writeBits(0, 3);           // no copyright id, original_copy, home
		adif.writeBits(1, 1);           // variable rate: no buffer fullness
		adif.writeBits(64000, 23);
		adif.writeBits(0, 4);           // one program_config_element
		adif.writeBits(0, 4);           // element_instance_tag
		adif.writeBits(1, 2);           // LC
		adif.writeBits(4, 4);           // 44.1 kHz
		adif.writeBits(1, 4);           // one front element
		adif.writeBits(0, 4 + 4 + 2 + 3 + 4 + 3);
		adif.writeBits(0, 5);           // a single channel element, tag 0
		adif.align();
		adif.writeBits(0, 8);           // no comment
		byte[][] expected = new byte[45][];
		for (int pos = 0, i = 0; pos < adts.length; i++) {
			int length = (adts[pos + 3] & 3) << 11 | (adts[pos + 4] & 0xff) << 3 | (adts[pos + 5] & 0xff) >> 5;
			expected[i] = Arrays.copyOfRange(adts, pos + 7, pos + length);
			adif.writeBytes(expected[i], 0, expected[i].length);
			pos += length;
		}

		MediaParser parser = parser(adif.toByteArray());
		AudioSpecificConfig config = (AudioSpecificConfig) parser.getFormat();
		assertEquals(2, config.getAudioObjectType());
		assertEquals(1, config.getChannelConfiguration());
		assertEquals(4, config.getGaConfig().getSamplingFrequencyIndex());
		byte[][] frames = readFrames(parser);
		assertEquals(expected.length, frames.length);
		for (int i = 0; i < frames.length; i++)
			assertTrue("block " + i, Arrays.equals(expected[i], frames[i]));
	}

	@Test(timeout = 20000)
	public void allCodebooksDecodeLikeFfmpeg() throws Exception {
		// every 64th left/right sample pair of ffmpeg 5.1's decoding of mix-1s.aac (ffmpeg -i mix-1s.aac -f s16le)
		byte[] expected = resource("mix-1s.every64.s16");
		MediaParser parser = parser(resource("mix-1s.aac"));
		AudioSpecificConfig config = (AudioSpecificConfig) parser.getFormat();
		assertEquals(2, config.getChannelConfiguration());
		short[] pcm = decode(decoder(config), readFrames(parser));
		assertEquals(45 * 1024 * 2, pcm.length);
		for (int i = 0; i < expected.length / 2; i++) {
			int sample = i / 2 * 64 * 2 + i % 2;
			short value = (short) ((expected[2 * i] & 0xff) | expected[2 * i + 1] << 8);
			assertEquals("sample " + sample / 2 + (i % 2 == 0 ? " left" : " right"), value, pcm[sample], 2);
		}
	}

	@Test(timeout = 20000)
	public void noiseSubstitutedBandsKeepTheirLevelInGroupedShortWindows() throws Exception {
		MediaParser parser = parser(resource("pns-bursts.aac"));
		short[] pcm = decode(decoder((AudioSpecificConfig) parser.getFormat()), readFrames(parser));
		int clipped = 0;
		for (short sample : pcm)
			if (Math.abs(sample) >= 32767)
				clipped++;
		// ffmpeg's decoding clips 81 samples; noise energy added once per window instead of once per group clips a thousand
		assertTrue(clipped + " samples clipped", clipped < 160);
	}
}
