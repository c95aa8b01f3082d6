package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This is an abstract base class of all media format-specific parsers.
 * These return media samples and supply information about the content.
 */
public abstract class MediaParser
{
    private int trackId;
    private InputStream input;
    private Sample buffer;
    private Chunk frameBuffer = null;
    private int pendingCount = 0;
    private int position = 0;
    private long duration;
    private long fileSize;
    private long startTime;
    private long endTime;
    private boolean rangeSet;

    /**
     * Parsers are looked up by name. A class that fails to load leaves its field null, and
     * createParser then reports that no parser is available.
     */
    private static Class jpegParser, pngParser, mp3Parser,
                         aacParser, g723Parser, h263Parser,
                         avcParser;

    static
    {
        try { jpegParser = Class.forName("unnamed.JpegImageReader"); } catch (Exception e) {}
        try { pngParser = Class.forName("unnamed.PngImageReader"); } catch (Exception e) {}
        try { mp3Parser = Class.forName("unnamed.Mp3Stream"); } catch (Exception e) {}
        try { aacParser = Class.forName("unnamed.AacStream"); } catch (Exception e) {}
        try { h263Parser = Class.forName("unnamed.MpegVideoStream"); } catch (Exception e) {}
    }

    /**
     * Returns the number of tracks the media file contains.
     *
     * @return the number of tracks the media file contains
     */
    public abstract int getTrackCount();

    /**
     * Converts a position given in bytes to a timestamp in milliseconds.
     *
     * @param position the media stream position in bytes
     *
     * @return the timestamp for the given position
     */
    public long toTimestamp(long position)
    {
        // The base class returns 0, so getFileDuration is 0 unless a subclass overrides this.
        return 0;
    }

    public final long getFileDuration()
    {
        long duration = 0;

        // fileSize is set only by the createParser overload that takes a length; otherwise the
        // result is 0.
        if (fileSize > 0) duration = toTimestamp(fileSize);

        return duration;
    }

    /**
     * Returns the locator of the media file.
     *
     * @return the locator of the media file.
     */
    public abstract BytesAtom getFormat();

    public long getDuration()
    {
        return duration;
    }

    public int getTrackId()
    {
        return trackId;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public abstract int getSampleRate();

    public abstract int getChannelCount();

    /**
     * Reads the next media sample.
     *
     * @return the next sample, or <code>null</code> if end of stream
     *
     * @exception IOException if reading failed due to an I/O error
     */
    public abstract SampleBuffer readSample() throws IOException;

    /**
     * Closes the stream and releases any system resources associated with
     * it.
     *
     * @exception IOException if closing fails due to an I/O error
     */
    public void close() throws IOException
    {
        if (input != null) input.close();
    }

    /**
     * Returns the format-specific stream.
     *
     * @return the stream the parser reads from
     */
    public InputStream getInputStream()
    {
        return input;
    }

    public boolean isRangeSet()
    {
        return rangeSet;
    }

    public void initialize(int trackId, InputStream stream) throws IOException
    {
        this.trackId = trackId;
        input = stream;
        buffer = new Sample();
    }

    public void initialize(int trackId, InputStream stream, long duration) throws IOException
    {
        initialize(trackId, stream);
        this.duration = duration;
    }

    public void initialize(int trackId, InputStream stream, long duration,
                           long startTime, long endTime)
        throws IOException
    {
        initialize(trackId, stream, duration);
        // The range is marked as set only when both times are nonzero.
        setRange(startTime, endTime);
    }

    /**
     * Reads all data from the input stream and closes it.
     *
     * @return the bytes read
     *
     * @exception IOException if reading fails due to an I/O error
     */
    public byte[] readAll() throws IOException
    {
        // With no input the result is empty and nothing is closed.
        if (input == null) return new byte[0];

        byte[][] buffer;
        byte[] data;
        int idx = 0, pos = 0,
            total = 0, read,
            size = 8192,
            c = size;
        // Data is gathered in 8192-byte blocks; the block table starts with 8192 slots and doubles
        // when it fills.
        buffer = new byte[size][];
        buffer[idx] = new byte[size];

        while ((read = input.read(buffer[idx], pos, c)) != -1)
        {
            pos += read;
            c -= read;
            total += read;
            // The current block is full, so a new one is started.
            if (c == 0)
            {
                c = size;
                pos = 0;
                if (++idx == buffer.length)
                {
                    byte[][] grown = new byte[buffer.length * 2][];
                    System.arraycopy(buffer, 0, grown, 0, idx);
                    buffer = grown;
                }
                buffer[idx] = new byte[size];
            }
        }

        data = new byte[total];
        int start = 0;

        // Every block but the last is full; a total of 20000 bytes is copied as 8192, 8192 and
        // 3616.
        for (int i = 0; i <= idx; i++)
        {
            int len = total - start;

            if (len > size) len = size;

            // When the total is an exact multiple of 8192 the last block is empty and skipped.
            if (len == 0) continue;

            System.arraycopy(buffer[i], 0, data, start, len);
            start += len;
        }

        // The input is closed only when reading completes; an IOException leaves it open.
        input.close();

        return data;
    }

    /**
     * Creates a new media parser reading from a local media file.
     *
     * @param location the name of the media file
     *
     * @return the parser created
     *
     * @exception IOException if opening the file failed due to an I/O error
     */
    public static MediaParser openFile(String location) throws IOException
    {
        // The extension starts at the last '.', so "clip.v1.mp4" yields ".mp4".
        int i = location.lastIndexOf('.');

        if (i == -1)
        {
            throw new IOException("No extension found in file name: "
                                  + location);
        }

        MediaParser stream = null;
        int j = location.lastIndexOf('#');
        // A '#' before the last dot is part of the path, not a track reference.
        if (j <= i) j = -1;

        if (j == -1)
        {
            File file = new File(location);
            stream = createParser(location.substring(i),
                                  new FileInputStream(file),
                                  file.length());
        }
        else
        {
            String path = location.substring(0, j);
            // The extension excludes the "#..." suffix, e.g. ".avi" from "movie.avi#video(2)".
            String extension = location.substring(i, j);
            String track = location.substring(j+1);
            String kind = "any";
            int index = 1;

            try
            {
                try
                {
                    // A plain number such as "#2" selects track 2 of kind "any".
                    index = Integer.parseInt(track);
                }
                catch (NumberFormatException e)
                {
                    int i1 = track.indexOf('(');

                    if (i1 >= 0)
                    {
                        // "(2)" with nothing before it keeps kind "any".
                        if (i1 > 0) kind = track.substring(0, i1);

                        int i2 = track.indexOf(')', i1);

                        // The ')' must be the last character: "video(2)" is accepted, "video(2)x"
                        // is rejected.
                        if ((i2 != -1) && (i2 >= track.length() - 1))
                        {
                            index = Integer.parseInt(track.substring(i1+1, i2));
                        }
                        else throw new Exception();
                    }
                    else kind = track;
                }
            }
            catch (Exception e)
            {
                // Every parse failure, including a bad number inside the parentheses, is reported
                // with the reference text.
                throw new IOException("Invalid track reference " + track);
            }

            stream = openTrack(path, extension, kind, index);
        }

        return stream;
    }

    /**
     * Creates a new media parser reading from the specified
     * input stream.
     *
     * @param extension the extension representing the media format
     * @param input the input stream to read from
     *
     * @return the parser created
     *
     * @exception IOException if opening the file failed due to an I/O error
     */
    public static MediaParser createParser(String extension, InputStream input) throws IOException
    {
        Class parserClass = null;

        if (extension.equalsIgnoreCase(".jpg") ||
                extension.equalsIgnoreCase(".jpeg"))
        {
            parserClass = jpegParser;
        }
        else if (extension.equalsIgnoreCase(".png"))
        {
            parserClass = pngParser;
        }
        else if (extension.equalsIgnoreCase(".cmp") ||
                     extension.equalsIgnoreCase(".m4v") ||
                     extension.equalsIgnoreCase(".263"))
        {
            parserClass = h263Parser;
        }
        else if (extension.equalsIgnoreCase(".avc") ||
                     extension.equalsIgnoreCase(".264"))
        {
            parserClass = avcParser;
        }
        else if (extension.equalsIgnoreCase(".723"))
        {
            parserClass = g723Parser;
        }
        else if (extension.equalsIgnoreCase(".mp3"))
        {
            parserClass = mp3Parser;
        }
        else if (extension.equalsIgnoreCase(".aac") ||
                     extension.equalsIgnoreCase(".adif") ||
                     extension.equalsIgnoreCase(".adts"))
        {
            parserClass = aacParser;
        }

        if (parserClass != null)
        {
            try
            {
                // Needs a public no-argument constructor. Reflection failures other than
                // IOException fall through to the "no parser" error below.
                MediaParser parser = (MediaParser) parserClass.newInstance();
                // Parsers created from a whole file always get track id 1.
                parser.initialize(1, input);
                return parser;
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (Exception e) {}
        }

        throw new IOException(
            "No parser available for file name extension: " + extension);
    }

    /**
     * Creates a new media parser reading from the specified
     * input stream.
     *
     * @param extension the extension representing the media format
     * @param input the input stream to read from
     * @param length the size of the file
     *
     * @return the parser created
     *
     * @exception IOException if opening the file failed due to an I/O error
     */
    public static MediaParser createParser(String extension, InputStream input, long length) throws IOException
    {
        MediaParser parser = createParser(extension, input);
        // The file size is set after initialize, so it is not available while the parser
        // initializes.
        parser.fileSize = length;
        return parser;
    }

    /**
     * Opens a track in a local media file as an input stream.
     *
     * @param location the name of the media file
     * @param extension the extension representing the media format
     * @param kind the track kind
     * @param index the track index beginning from one
     *
     * @return the input stream created
     *
     * @exception IOException if opening the track failed due to an I/O error
     */
    private static MediaParser openTrack(String location, String extension,
                                         String kind, int index)
        throws IOException
    {
        MediaParser parser = null;
        boolean simpleFormat = false;
        boolean trackFound   = false;

        if (extension.equalsIgnoreCase(".jpg") ||
                extension.equalsIgnoreCase(".jpeg") ||
                extension.equalsIgnoreCase(".png"))
        {
            simpleFormat = true;
            if (kind.equalsIgnoreCase("image")) trackFound = true;
        }
        else if (extension.equalsIgnoreCase(".263") ||
                     extension.equalsIgnoreCase(".cmp") ||
                     extension.equalsIgnoreCase(".m4v"))
        {
            if (extension.equalsIgnoreCase(".m4v"))
            {
                // MPEG-4 video/audio file?
                try
                {
                    // If the .m4v opens as a container, simpleFormat stays false and the file is
                    // handled by the MediaFileReader branch below.
                    MediaFileReader reader2 = new MediaFileReader(location);
                    // it is, close it
                    reader2.close();
                }
                catch (Exception e)
                {
                    // pure video file
                    simpleFormat = true;
                }
            }
            else simpleFormat = true;
            if (kind.equalsIgnoreCase("video")) trackFound = true;
        }
        else if (extension.equalsIgnoreCase(".avc") ||
                     extension.equalsIgnoreCase(".264"))
        {
            simpleFormat = true;
            if (kind.equalsIgnoreCase("video")) trackFound = true;
        }
        else if (extension.equalsIgnoreCase(".723") ||
                     extension.equalsIgnoreCase(".mp3") ||
                     extension.equalsIgnoreCase(".aac") ||
                     extension.equalsIgnoreCase(".adif") ||
                     extension.equalsIgnoreCase(".adts"))
        {
            simpleFormat = true;
            if (kind.equalsIgnoreCase("audio")) trackFound = true;
        }

        // Simple formats hold one track: the kind must match or be "any"/"media", and the index
        // must be 1.
        if (simpleFormat)
        {
            if (kind.equalsIgnoreCase("any") || kind.equalsIgnoreCase("media"))
            {
                // Select any track => select the first in the file
                trackFound = true;
            }

            if (!trackFound)
            {
                throw new IOException("Invalid track type : " + kind);
            }
            if (index != 1)
            {
                throw new IOException("Invalid track index : " + index);
            }

            // No special actions needed except creating the stream
            parser = createParser(extension, new FileInputStream(location),
                                  new File(location).length());
        }
        else if (extension.equalsIgnoreCase(".avi"))
        {
            AviReader reader = new AviReader(new FileInputStream(location));
            int trackIndex = reader.findTrack(kind, index);

            // -2 from findTrack means no track has that index, and -1 means the kind is not
            // recognised.
            if (trackIndex < 0)
            {
                if (trackIndex < -1)
                {
                    throw new IOException("Invalid track index : " + index);
                }
                else
                {
                    throw new IOException("Invalid track type  : " + kind);
                }
            }

            // Check that the track kind is supported
            Class parserClass = null;
            AviTrack track = reader.getTrack(trackIndex);

            try
            {
                // Kinds without a case, such as UNKNOWN, leave parserClass null and end in "not
                // supported".
                switch (track.getKind())
                {
                case AviTrack.MPEG4VIDEO:
                    parserClass = h263Parser;
                    break;

                case AviTrack.H263VIDEO:
                    parserClass = h263Parser;
                    if (parserClass == null)
                        parserClass = h263Parser;
                    break;

                case AviTrack.MP3AUDIO:
                    parserClass = mp3Parser;
                    break;

                case AviTrack.G723AUDIO:
                    parserClass = g723Parser;
                    break;

                case AviTrack.ACCAUDIO:
                    parserClass = aacParser;
                    break;
                }
            }
            catch (Exception e) {}

            if (parserClass != null)
            {
                // Selection must be finished before openTrackStream, which throws otherwise.
                reader.selectTrack(trackIndex);
                reader.finishSelection();

                try
                {
                    parser = (MediaParser) parserClass.newInstance();
                    if (track.isFlagged())
                    {
                        // For flagged tracks, scale and rate are passed as startTime and endTime,
                        // and setRange marks the range as set only if both are nonzero.
                        parser.initialize(1, reader.openTrackStream(trackIndex), track.getLength(), track.getScale(), track.getRate());
                    }
                    else
                    {
                        parser.initialize(1, reader.openTrackStream(trackIndex), track.getLength());
                    }
                }
                catch (IOException e)
                {
                    throw e;
                }
                catch (Exception e)
                {
                    // Reflection failures are reported as an IOException without a message.
                    throw new IOException();
                }
            }
            else
            {
                throw new IOException("Track selection not supported for the track");
            }
        }
        else if (extension.equalsIgnoreCase(".mp4") ||
                     extension.equalsIgnoreCase(".m4a") ||
                     extension.equalsIgnoreCase(".mov") ||
                     extension.equalsIgnoreCase(".3gp") ||
                     extension.equalsIgnoreCase(".3g2") ||
                     extension.equalsIgnoreCase(".m4v"))
        {
            MediaFileReader reader = new MediaFileReader(location);
            int trackIndex = reader.findTrack(kind, index);

            if (trackIndex < 0)
            {
                if (trackIndex < -1)
                {
                    throw new IOException("Invalid track index : " + index);
                }
                else
                {
                    throw new IOException("Invalid track type  : " + kind);
                }
            }

            parser = new MediaTrackReader();
            TrackSampleStream trackStream = reader.createTrackReader(trackIndex);
            // The duration is given in seconds; 12.5 becomes 12500 ms.
            parser.initialize(1, trackStream,
                              (long)(trackStream.getDuration()*1000.0));

        }
        else
        {
            throw new IOException("Track selection not supported for file type " +
                                  extension);
        }

        return parser;
    }

    private void setRange(long startTime, long endTime)
    {
        this.startTime = startTime;
        this.endTime = endTime;
        rangeSet = (startTime != 0) && (endTime != 0);
    }
}
