package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MP4 file reading against ffprobe. The files are made with ffmpeg 5.1:
 * av-1s.mp4: ffmpeg -f lavfi -i testsrc=size=64x48:rate=10:duration=1 -f lavfi -i sine=duration=1
 *            -c:v mpeg4 -vf setsar=0 -c:a aac av-1s.mp4 (interleaved: one video sample a chunk, audio in runs)
 * avc.mp4:   ffmpeg -f lavfi -i testsrc=size=64x48:rate=10:duration=0.5 -c:v libx264 -vf setsar=2
 *            -color_primaries bt709 -color_trc bt709 -colorspace bt709 avc.mp4 (B-frames; avc1 with colr, pasp, btrt)
 * X.packets.csv: ffprobe -show_packets -of csv=p=0 -show_entries packet=stream_index,pts,dts,size,pos,flags X.mp4
 */
public class MediaFileReaderTest
{
    /** ffprobe time bases of av-1s.mp4 (stream 0: video, 1: audio) and avc.mp4 */
    private static final int VIDEO_TIMESCALE = 10240, AUDIO_TIMESCALE = 44100;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static String path(String name) throws Exception
    {
        return new File(MediaFileReaderTest.class.getResource(name).toURI()).getPath();
    }

    /** @return per packet of the stream: pts, dts, size, pos, key (1/0) */
    private static List<long[]> packets(String name, int stream) throws Exception
    {
        List<long[]> list = new ArrayList<long[]>();
        for (String line : Files.readAllLines(new File(path(name)).toPath()))
        {
            String[] f = line.split(",");
            if (Integer.parseInt(f[0]) == stream)
                list.add(new long[] { Long.parseLong(f[1]), Long.parseLong(f[2]), Long.parseLong(f[3]),
                                      Long.parseLong(f[4]), f[5].startsWith("K") ? 1 : 0 });
        }
        return list;
    }

    /** Reads a track as the player does (TrackSampleStream) and compares it with ffprobe's packets. */
    private static void assertTrack(MediaFileReader reader, String kind, byte[] file, int stream, int timescale)
        throws Exception
    {
        List<long[]> expected = packets("av-1s.packets.csv", stream);
        TrackSampleStream in = reader.createTrackReader(reader.findTrack(kind, 1));
        long dts0 = expected.get(0)[1];

        for (long[] p : expected)
        {
            SampleData sample = in.nextSample();
            assertEquals(p[2], sample.size);
            assertArrayEquals(Arrays.copyOfRange(file, (int) p[3], (int) (p[3] + p[2])),
                              Arrays.copyOf(sample.data, sample.size));
            assertEquals((p[1] - dts0) / (double) timescale, sample.duration, 1e-9);
            assertEquals((p[0] - dts0) / (double) timescale, sample.time, 1e-9);
            assertEquals(p[4] == 1, sample.sync);
        }
        assertNull(in.nextSample());
        in.close();
    }

    private static void assertTracks(String fileName, boolean inMemory) throws Exception
    {
        byte[] file = Files.readAllBytes(new File(fileName).toPath());
        MediaFileReader reader = new MediaFileReader(fileName, inMemory);

        assertEquals(2, reader.getTrackCount());
        assertTrack(reader, "video", file, 0, VIDEO_TIMESCALE);
        assertTrack(reader, "audio", file, 1, AUDIO_TIMESCALE);
        reader.close();
    }

    @Test
    public void tracksMatchFfprobe() throws Exception
    {
        assertTracks(path("av-1s.mp4"), true);
    }

    @Test
    public void tracksMatchFfprobeWhenTheWholeFileIsRead() throws Exception
    {
        // not "in memory": every box, mdat too, is parsed and samples come from the mdat boxes
        assertTracks(path("av-1s.mp4"), false);
    }

    @Test
    public void serviceListsTheTracksWithTheirStreamAndObjectTypes() throws Exception
    {
        Mp4FileService service = new Mp4FileService();
        service.initWithString(path("av-1s.mp4"));
        PixelBuffer[] streams = service.getStreams();

        // PixelBuffer(track id, stream type, object type, buffer size, decoder config, ...):
        // track 1 visual (4) MPEG-4 Visual (0x20), track 2 audio (5) MPEG-4 Audio (0x40)
        assertEquals(2, streams.length);
        assertArrayEquals(new int[] { 1, 4, 0x20 },
                          new int[] { streams[0].getOriginX(), streams[0].getOriginY(), streams[0].getStride() });
        assertArrayEquals(new int[] { 2, 5, 0x40 },
                          new int[] { streams[1].getOriginX(), streams[1].getOriginY(), streams[1].getStride() });
        assertNull(service.getIod()); // no iods box: the player builds the IOD itself
        service.close();
    }

    @Test
    public void sampleReaderDeliversSamplesForThePlayerBuffers() throws Exception
    {
        // the path of Mp4FileService.openChannel -> SamplePump
        byte[] file = Files.readAllBytes(new File(path("av-1s.mp4")).toPath());
        MediaFileReader reader = new MediaFileReader(path("av-1s.mp4"));
        int[] timescales = { VIDEO_TIMESCALE, AUDIO_TIMESCALE };

        for (int stream = 0; stream < 2; stream++)
        {
            List<long[]> expected = packets("av-1s.packets.csv", stream);
            Mp4TrackReader in = reader.createSampleReader(reader.findTrack(stream == 0 ? "video" : "audio", 1));
            long dts0 = expected.get(0)[1];

            for (long[] p : expected)
            {
                NalSample sample = in.readSample();
                assertEquals(p[2], sample.getSize());
                assertArrayEquals(Arrays.copyOfRange(file, (int) p[3], (int) (p[3] + p[2])), sample.getData());
                assertEquals((p[1] - dts0) / (double) timescales[stream], sample.getEndTime(), 1e-9);
                assertEquals(p[4] == 1, sample.isSync());
            }
            assertNull(in.readSample());
            in.close();
        }
        reader.close();
    }

    @Test
    public void avcSamplesComeInAnnexBFormWithCompositionTimes() throws Exception
    {
        // the avc1 entry carries colr and pasp boxes besides avcC and btrt
        List<long[]> expected = packets("avc.packets.csv", 0);
        MediaFileReader reader = new MediaFileReader(path("avc.mp4"));
        TrackSampleStream in = reader.createTrackReader(reader.findTrack("video", 1));
        long dts0 = expected.get(0)[1];

        for (long[] p : expected)
        {
            SampleData sample = in.nextSample();
            assertEquals(p[2], sample.size); // 4-byte NAL lengths become 4-byte start codes
            assertArrayEquals(new byte[] { 0, 0, 0, 1 }, Arrays.copyOf(sample.data, 4));
            assertEquals((p[1] - dts0) / (double) VIDEO_TIMESCALE, sample.duration, 1e-9);
            assertEquals((p[0] - dts0) / (double) VIDEO_TIMESCALE, sample.time, 1e-9);
            assertEquals(p[4] == 1, sample.sync);
        }
        assertNull(in.nextSample());
        reader.close();
    }

    /** @return the offset of the first box of the type between from and to */
    private static int findBox(byte[] b, int from, int to, String type)
    {
        for (int off = from; off < to; off += readInt(b, off))
            if (new String(b, off + 4, 4).equals(type))
                return off;
        throw new AssertionError(type + " not found");
    }

    private static int readInt(byte[] b, int off)
    {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void addToSize(byte[] b, int off, int n)
    {
        int size = readInt(b, off) + n;
        for (int i = 0; i < 4; i++)
            b[off + i] = (byte) (size >>> (24 - 8 * i));
    }

    @Test
    public void fileWithUnknownBoxesOpens() throws Exception
    {
        byte[] file = Files.readAllBytes(new File(path("av-1s.mp4")).toPath());
        byte[] box = { 0, 0, 0, 12, 'x', 't', 'r', 'a', 1, 2, 3, 4 };

        // one unknown box in the first track after its header (moov follows mdat: no chunk offset moves),
        // one at the top level after moov
        int moov = findBox(file, 0, file.length, "moov");
        int trak = findBox(file, moov + 8, moov + readInt(file, moov), "trak");
        int tkhd = findBox(file, trak + 8, trak + readInt(file, trak), "tkhd");
        int at = tkhd + readInt(file, tkhd);

        byte[] changed = new byte[file.length + 2 * box.length];
        System.arraycopy(file, 0, changed, 0, at);
        System.arraycopy(box, 0, changed, at, box.length);
        System.arraycopy(file, at, changed, at + box.length, file.length - at);
        System.arraycopy(box, 0, changed, file.length + box.length, box.length);
        addToSize(changed, moov, box.length);
        addToSize(changed, trak, box.length);

        File copy = temp.newFile("unknown-box.mp4");
        Files.write(copy.toPath(), changed);

        assertTracks(copy.getPath(), true);
        assertTracks(copy.getPath(), false);
    }

    @Test
    public void versionOneEditListIsReadToItsEnd() throws Exception
    {
        byte[] file = Files.readAllBytes(new File(path("av-1s.mp4")).toPath());
        int moov = findBox(file, 0, file.length, "moov");
        int trak = findBox(file, moov + 8, moov + readInt(file, moov), "trak");
        int edts = findBox(file, trak + 8, trak + readInt(file, trak), "edts");
        int elst = edts + 8;

        // version 1: the entry's duration and media time widen to 64 bits
        byte[] changed = new byte[file.length + 8];
        System.arraycopy(file, 0, changed, 0, elst + 16);
        System.arraycopy(file, elst + 16, changed, elst + 20, 4);
        System.arraycopy(file, elst + 20, changed, elst + 28, file.length - elst - 20);
        changed[elst + 8] = 1;
        for (int box : new int[] { moov, trak, edts, elst })
            addToSize(changed, box, 8);

        File copy = temp.newFile("elst-v1.mp4");
        Files.write(copy.toPath(), changed);
        assertTracks(copy.getPath(), true);
    }
}
