package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * AAC decoding (issue 11): FrameDecoder3 with its restored tables, initialised as AacStream2 does it, on the
 * frames of an MP4 file and of ADTS / ADIF streams read by AacStreamReader.
 * aac.mp4:     ffmpeg -f lavfi -i sine=duration=2 -c:a aac aac.mp4 (440 Hz, 44.1 kHz mono)
 * sine440.aac: ffmpeg -f lavfi -i sine=frequency=440:duration=1 -c:a aac -f adts sine440.aac
 * mix-1s.aac:  1 s of 44.1 kHz stereo (chirps, 1 kHz and 3 kHz tones, noise and noise bursts),
 *              ffmpeg -c:a aac -b:a 64k -aac_pns 0 -f adts: its sections use all eleven spectrum codebooks,
 *              intensity stereo, TNS, long, start, short and stop windows
 */
public class AacDecodeTest {

	private static byte[] resource(String name) throws Exception {
		return Files.readAllBytes(new File(AacDecodeTest.class.getResource(name).toURI()).toPath());
	}

	private static int u32(byte[] b, int pos) {
		return (b[pos] & 0xff) << 24 | (b[pos + 1] & 0xff) << 16 | (b[pos + 2] & 0xff) << 8 | (b[pos + 3] & 0xff);
	}

	/** Start of the payload of the box at the path (one level a name) inside [start, end), or -1. */
	private static int box(byte[] f, int start, int end, String... path) {
		while (start < end) {
			int size = u32(f, start);
			if (new String(f, start + 4, 4).equals(path[0]))
				return path.length == 1 ? start + 8 : box(f, start + 8, start + size, Arrays.copyOfRange(path, 1, path.length));
			start += size;
		}
		return -1;
	}

	/** Decodes the frames one after another as AacStream2.decode does; returns the interleaved PCM. */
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

	private static FrameDecoder3 decoder(int audioObjectType, int channelConfiguration, int samplingFrequencyIndex) {
		FrameDecoder3.initTables();
		FrameDecoder3 decoder = new FrameDecoder3();
		decoder.reset();
		decoder.init(audioObjectType - 1, channelConfiguration, -1, samplingFrequencyIndex);
		return decoder;
	}

	/** Frames of an ADTS or ADIF stream as AacStreamReader delivers them (AacStream.readSample). */
	private static byte[][] readFrames(AacStreamReader reader) throws IOException {
		byte[][] frames = new byte[0][];
		SampleBuffer frame;
		while ((frame = reader.readFrame()) != null) {
			frames = Arrays.copyOf(frames, frames.length + 1);
			frames[frames.length - 1] = frame.data;
		}
		return frames;
	}

	/** The frequency (1 Hz steps, 50 Hz to 5 kHz) with the most energy in the Hann-windowed samples. */
	private static int strongestFrequency(short[] pcm, int from, int n, int rate) {
		int best = 0;
		double bestPower = -1;
		for (int f = 50; f <= 5000; f++) {
			double coeff = 2 * Math.cos(2 * Math.PI * f / rate), s1 = 0, s2 = 0;
			for (int i = 0; i < n; i++) {
				double s = pcm[from + i] * (0.5 - 0.5 * Math.cos(2 * Math.PI * i / (n - 1))) + coeff * s1 - s2;
				s2 = s1;
				s1 = s;
			}
			double power = s1 * s1 + s2 * s2 - coeff * s1 * s2;
			if (power > bestPower) {
				bestPower = power;
				best = f;
			}
		}
		return best;
	}

	@Test(timeout = 20000)
	public void mp4AacDecodesToItsSine() throws Exception {
		byte[] f = resource("aac.mp4");
		int mdhd = box(f, 0, f.length, "moov", "trak", "mdia", "mdhd");
		int timescale = u32(f, mdhd + 12), duration = u32(f, mdhd + 16);
		int stbl = box(f, 0, f.length, "moov", "trak", "mdia", "minf", "stbl");
		int stblEnd = stbl - 8 + u32(f, stbl - 8);

		// the DecoderSpecificInfo (tag 5) of the esds box is the AudioSpecificConfig
		int esds = box(f, stbl + 16 + 36, stblEnd, "esds");
		int pos = esds + 4;
		for (int tag = f[pos]; tag != 5; tag = f[pos]) {
			pos++;
			while ((f[pos++] & 0x80) != 0);
			pos += tag == 3 ? 3 : 13;
		}
		pos++;
		int size = 0;
		while ((f[pos] & 0x80) != 0)
			size = size << 7 | (f[pos++] & 0x7f);
		size = size << 7 | f[pos++];
		AudioSpecificConfig config = new AudioSpecificConfig();
		config.readFields(new BitStream(f, pos, size));
		assertEquals(2, config.getAudioObjectType());
		assertEquals(1, config.getChannelConfiguration());
		assertEquals(4, config.getGaConfig().getSamplingFrequencyIndex());

		// samples from stsz, stsc and stco
		int stsz = box(f, stbl, stblEnd, "stsz"), stsc = box(f, stbl, stblEnd, "stsc"), stco = box(f, stbl, stblEnd, "stco");
		byte[][] frames = new byte[u32(f, stsz + 8)][];
		int sample = 0;
		for (int chunk = 1; chunk <= u32(f, stco + 4); chunk++) {
			int perChunk = 0;
			for (int e = 0; e < u32(f, stsc + 4); e++)
				if (u32(f, stsc + 8 + 12 * e) <= chunk)
					perChunk = u32(f, stsc + 12 + 12 * e);
			int offset = u32(f, stco + 4 + 4 * chunk);
			for (int i = 0; i < perChunk; i++, sample++) {
				int length = u32(f, stsz + 12 + 4 * sample);
				frames[sample] = Arrays.copyOfRange(f, offset, offset + length);
				offset += length;
			}
		}

		FrameDecoder3 decoder = decoder(config.getAudioObjectType(), config.getChannelConfiguration(),
				config.getGaConfig().getSamplingFrequencyIndex());
		short[] pcm = decode(decoder, frames);
		// one 1024-sample frame each, covering the media duration (the encoder's delay included)
		assertEquals(44100, timescale);
		assertTrue(pcm.length + " samples for " + duration, pcm.length >= duration && pcm.length < duration + 1024);
		assertEquals(440, strongestFrequency(pcm, 4096, 4096, 44100), 3);
	}

	@Test(timeout = 20000)
	public void adtsFileDecodesToItsSine() throws Exception {
		AacStreamReader reader = new AacStreamReader(0, new ByteArrayInputStream(resource("sine440.aac")));
		assertTrue(reader.isAdtsHeader());
		assertEquals(44100, reader.getSampleRate());
		assertEquals(1, reader.getChannels());

		byte[][] frames = readFrames(reader);
		short[] pcm = decode(decoder(reader.getProfile() + 1, reader.getChannels(), reader.getSampleRateIndex()), frames);
		// 1 s and the encoder's delay, in whole frames
		assertEquals(45, frames.length);
		assertEquals(45 * 1024, pcm.length);
		assertEquals(440, strongestFrequency(pcm, 4096, 4096, 44100), 3);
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

		AacStreamReader reader = new AacStreamReader(0, new ByteArrayInputStream(adif.toByteArray()));
		assertTrue(reader.isAdifHeader());
		assertEquals(44100, reader.getSampleRate());
		assertNotNull(reader.getStreamInfo());
		assertEquals(1, reader.getStreamInfo().getChannels());
		byte[][] frames = readFrames(reader);
		assertEquals(expected.length, frames.length);
		for (int i = 0; i < frames.length; i++)
			assertTrue("block " + i, Arrays.equals(expected[i], frames[i]));
	}

	@Test(timeout = 20000)
	public void allCodebooksDecodeLikeFfmpeg() throws Exception {
		// RMS of each 1024-sample frame, left and right, of ffmpeg 5.1's decoding of mix-1s.aac
		int[] expected = { 497, 619, 5133, 5910, 5258, 5762, 3774, 5012, 4378, 4971, 4371, 5028, 3956, 4659,
				4014, 5086, 4361, 4788, 4450, 4900, 4428, 5379, 4608, 5382, 4917, 4735, 4413, 4224, 4190, 4713,
				4232, 5480, 4515, 4922, 4388, 4419, 4765, 5224, 4286, 5050, 4265, 5365, 4556, 4736, 4574, 5679,
				4879, 5661, 4786, 4928, 4268, 4824, 4914, 5062, 4122, 5085, 4356, 4646, 4333, 5430, 4040, 6248,
				4692, 7323, 4439, 3983, 4394, 5305, 4332, 4650, 4357, 5643, 4081, 5134, 4575, 5435, 4198, 5018,
				4283, 5293, 4095, 5153, 3934, 4798, 4272, 5170, 4525, 5291, 802, 1816 };
		AacStreamReader reader = new AacStreamReader(0, new ByteArrayInputStream(resource("mix-1s.aac")));
		assertEquals(2, reader.getChannels());
		short[] pcm = decode(decoder(reader.getProfile() + 1, reader.getChannels(), reader.getSampleRateIndex()),
				readFrames(reader));
		assertEquals(expected.length * 1024, pcm.length);
		for (int i = 0; i < expected.length; i++) {
			double sum = 0;
			for (int k = 0; k < 1024; k++) {
				double v = pcm[(i / 2 * 1024 + k) * 2 + i % 2];
				sum += v * v;
			}
			assertEquals("frame " + i / 2 + (i % 2 == 0 ? " left" : " right"), expected[i], Math.sqrt(sum / 1024), 1 + expected[i] / 200.0);
		}
	}
}
