package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * This class represents a reader that parses the structure of
 * Audio/Video Interleaved (AVI) files.
 */
public class AviReader
{
    /**
     * Bit-level reader over the whole file; chunk sizes and skips below are in bytes and converted
     * to bits only in skipBytes.
     */
    private BitInputStream reader;
    private int trackCount;
    private AviTrack[] tracks;
    /**
     * Index of the strl list being parsed. It starts at -1 so the first strl list raises it to 0,
     * and readStrh/readStrf fill tracks[trackIndex].
     */
    private int trackIndex;
    private boolean[] trackSelected;
    private boolean selectionFinished;
    private Vector[] trackQueues;
    private boolean[] trackReading;
    /**
     * streamType down to streamDurationMs hold the values of the latest strh chunk until the
     * following strf chunk builds the AviTrack, so strh must come before strf in each strl list.
     */
    private String streamType;
    private String streamHandler;
    private long scale;
    private long rate;
    private long streamDurationMs;
    private long maxDuration;
    /**
     * Bytes of the movi list not yet consumed; readNextChunk returns null once this reaches zero.
     */
    private int moviRemaining;
    private static boolean verbose = false;
    private boolean active = true;

    /**
     * Creates a new AVI file reader from an uncompressed media stream.
     *
     * @param file the input stream to read from
     */
    public AviReader(InputStream file)
        throws IOException
    {
        reader = new BitInputStream(file);

        // The header must be parsed first because it allocates the track tables. After skipToMovi
        // the stream is positioned at the first chunk inside the movi list.
        readRiffHeader();
        skipToMovi();
    }

    /**
     * Closes a media samples stream.
     *
     * @param trackIndex the index of the track to close (0 for the first track)
     */
    public synchronized void releaseTrack(int trackIndex)
    {
        // Nulling the queue makes readTrackData return -1 for this track and drop later chunks of
        // it. A second call does nothing.
        if ( trackSelected[trackIndex] )
        {
            trackSelected[trackIndex] = false;
            trackQueues[trackIndex].removeAllElements();
            trackQueues[trackIndex] = null;
        }
    }

    /**
     * Finalizes the the selection of tracks to read.
     */
    public synchronized void finishSelection()
    {
        // After this, selectTrack throws and openTrackStream is allowed.
        selectionFinished = true;
    }

    /**
     * Internal method allocating all the tracks we have until now requested.
     *
     * @param count number of tracks
     */
    private void allocateTracks(int count) throws IOException
    {
        // stream numbers in chunk ids are two decimal digits
        if (count < 0 || count > 100)
            throw new IOException("AVI invalid stream count : " + count);

        this.trackCount = count;
        tracks = new AviTrack[count];
        // Reset to -1 so that the first strl list becomes track 0.
        trackIndex = -1;

        trackSelected = new boolean[count];
        // Queues stay null until selectTrack; chunks of a track with a null queue are discarded.
        trackQueues = new Vector[count];
        trackReading = new boolean[count];
    }

    /**
     * Returns the track that matches the specified kind and index.
     *
     * @param kind the track kind
     * @param index the track index beginning from one
     *
     * @return the track that matches the kind and index, -1 if the kind
     *         is invalid, or -2 if no track has the index
     */
    public int findTrack(String kind, int index)
    {
        // Stays -2 ("no such index") unless a matching track is found.
        int trackIndex = -2;
        if (kind.equalsIgnoreCase("any") || kind.equalsIgnoreCase("media"))
        {
            // "any" and "media" count from one, so index 3 maps to track 2.
            if (index <= getTrackCount())
                trackIndex = index-1;
        }
        else if (kind.equalsIgnoreCase("id"))
        {
            // "id" counts from zero.
            if (index < getTrackCount())
                trackIndex = index;
        }
        else if (kind.equalsIgnoreCase("video") || kind.equalsIgnoreCase("audio"))
        {
            boolean findVideo = kind.equalsIgnoreCase("video");
            // Only tracks of the requested type are counted, so "video" with index 2 is the second
            // vids track, whatever its position in the file.
            int trackNumber = 1;

            for (int i = 0; i < getTrackCount(); i++)
            {
                // An entry is null when its strl list had no strf chunk.
                if (getTrack(i) != null && (findVideo ? "vids" : "auds").equals(getTrack(i).getStreamType()))
                {
                    if (trackNumber == index)
                    {
                        trackIndex = i;
                        break;
                    }
                    trackNumber++;
                }
            }
        }
        else
        {
            trackIndex = -1;
        }

        return trackIndex;
    }

    /**
     * Returns the length of the longest track.
     *
     * @return the length of the longest track
     */
    public long getMaxDuration()
    {
        return maxDuration;
    }

    /**
     * Reads the next data chunk of any track from the movi list.
     *
     * This method assumes that only one thread reads from the AviReader
     * object. Synchronization is not done inside this function.
     *
     * @return the next chunk, or null if the end of stream is reached
     *
     * @exception IOException if reading fails due to an I/O error
     *
     */
    private ByteSource readNextChunk() throws IOException
    {

        ByteSource data = null;

        // Non-data chunks are skipped, so one call may consume several chunks before it returns a
        // data chunk or reaches the end of movi.
        while ( (moviRemaining > 0) && (data == null) )
        {
            String type = reader.readString(4);
            int read = 4;

            // The size excludes the 8-byte header and any pad byte.
            int chunkSize = reader.readLittleEndianInt(4);
            read += 4;

            // The payload must fit in what is left of movi after the header; with 100 bytes left
            // the largest accepted size is 92.
            if (chunkSize < 0 || chunkSize > moviRemaining - read)
                throw new IOException("AVI invalid chunk size : " + chunkSize);

            try
            {
                // Data chunk ids are two decimal digits followed by an action, as in "01wb". Ids
                // that do not start with two digits, such as "LIST", throw here and are skipped
                // whole.
                int trackIndex = Integer.parseInt(type.substring(0, 2));
                String streamAction = type.substring(2);

                if ( trackIndex >= 0 && trackIndex < trackCount
                     && trackQueues != null )
                {
                    // known stream, check the action below
                }
                else
                {
                    // NumberFormatException is the shared path to the skipping code below.
                    throw new NumberFormatException();
                }

                if ( streamAction.equalsIgnoreCase("db")
                     || streamAction.equalsIgnoreCase("dc")
                     || streamAction.equalsIgnoreCase("wb") )
                {
                    // A zero-length data chunk is consumed but yields nothing, so the loop
                    // continues.
                    if (chunkSize > 0)
                    {
                        byte[] source = new byte[chunkSize];
                        reader.readBytes(source, 0, chunkSize);
                        data = new ByteSource(trackIndex, source);

                        read += chunkSize;
                        // RIFF chunks are word aligned. An odd payload is followed by one pad
                        // byte, so a 5-byte chunk consumes 8 + 5 + 1 = 14 bytes.
                        if ((chunkSize & 1) != 0)
                        {
                            skipBytes(1);
                            read++;
                        }
                    }
                }
                else
                {
                    throw new NumberFormatException();
                }
            }
            catch (NumberFormatException e)
            {
                // Not a stream data chunk => skip
                if ((chunkSize & 1) != 0) chunkSize++;
                skipBytes(chunkSize);
                read += chunkSize;
            }
            // read covers the header, the payload and the padding.
            moviRemaining -= read;
        }

        return data;
    }

    /**
     * Returns the number of tracks in the file.
     *
     * @return the number of tracks in the file.
     */
    public int getTrackCount()
    {
        return trackCount;
    }

    /**
     * Opens the specified track as a media stream.
     *
     * @param trackIndex the track index
     *
     * @return the stream for the track
     */
    public synchronized AviTrackStream openTrackStream(int trackIndex)
    {
        AviTrackStream stream = null;

        // openTrackStream only works after finishSelection, on a selected track, and at most once
        // per track.
        if (!selectionFinished)
        {
            throw new IllegalStateException();
        }

        if (!trackSelected[trackIndex])
        {
            throw new IllegalStateException();
        }
        if (trackReading[trackIndex])
        {
            throw new IllegalStateException();
        }

        stream = new AviTrackStream(this, trackIndex);

        trackReading[trackIndex] = true;

        return stream;
    }

    /**
     * Returns all tracks in the file.
     *
     * @return the array of the AviTrack objects describing the tracks in
     *         the file
     */
    public AviTrack[] getTracks()
    {
        return tracks;
    }

    /**
     * Returns the specified track.
     *
     * @param trackIndex the index of the track
     *
     * @return the AviTrack object describing the track
     */
    public AviTrack getTrack(int trackIndex)
    {
        return tracks[trackIndex];
    }

    private void skipToMovi() throws IOException
    {
        boolean foundMovi = false;
        int moviSize = 0;

        do
        {
            String signature;

            // JUNK and JUNQ padding chunks between hdrl and movi are skipped. Any other chunk type
            // that is not LIST is an error.
            skipjunk:
            while (true)
            {
                signature = reader.readString(4);

                if (signature.equalsIgnoreCase("JUNK")
                    || signature.equalsIgnoreCase("JUNQ"))
                {
                    skipChunk();
                }
                else break skipjunk;
            }

            if (!signature.equals("LIST"))
                throw new IOException("AVI " +
                            "expected 'LIST' for movi got : " + signature );

            moviSize = reader.readLittleEndianInt(4);
            String listName = reader.readString(4);
            // The list size includes the 4-byte list name.
            moviSize -= 4;

            if (listName.equals("movi"))
            {
                foundMovi = true;
            }
            else
            {
                // Lists other than movi are skipped whole.
                skipBytes(moviSize); moviSize = 0;
            }
        }
        while ( !foundMovi );

        // Counts only the movi payload after its name.
        moviRemaining = moviSize;
    }

    private void readRiffHeader() throws IOException
    {
        String riff = reader.readString(4);
        if (!riff.equals("RIFF"))
            throw new IOException("AVI not a riff file : " + riff);

        // Not used; parsing follows the sizes of the inner chunks.
        int filesize = reader.readLittleEndianInt(4);
        String avitype = reader.readString(4);
        if (!avitype.equals("AVI "))
            throw new IOException("AVI invalid type : " + avitype);

        // The hdrl list must follow the RIFF header directly.
        readHdrl();
    }

    private int readAvihHeader() throws IOException
    {
        int read = 0;

        int avihLength = reader.readLittleEndianInt(4);
        int msPerFrame = reader.readLittleEndianInt(4); read += 4;
        int maxBytesPerSec = reader.readLittleEndianInt(4); read += 4;
        int paddingGranularity = reader.readLittleEndianInt(4); read += 4;
        int flags = reader.readLittleEndianInt(4); read += 4;
        int totalFrames = reader.readLittleEndianInt(4); read += 4;
        int skipframes = reader.readLittleEndianInt(4); read += 4;
        int streamCount = reader.readLittleEndianInt(4); read += 4;

        // Tracks are allocated here, before any strl list. Each later strl list takes the next
        // slot, and any strl beyond streamCount is rejected.
        allocateTracks(streamCount);

        int bufferSize = reader.readLittleEndianInt(4); read += 4;
        int width = reader.readLittleEndianInt(4); read += 4;
        int height = reader.readLittleEndianInt(4); read += 4;
        int scale = reader.readLittleEndianInt(4); read += 4;
        int rate = reader.readLittleEndianInt(4); read += 4;
        int start = reader.readLittleEndianInt(4); read += 4;
        int endChunk = reader.readLittleEndianInt(4); read += 4;

        // Fields beyond those read here are skipped so the next chunk starts at its header.
        if (avihLength > read)
        {
            skipBytes(avihLength-read);
        }

        // Returns the declared payload size; readHeaderChunk adds 4 for the size field.
        return avihLength;
    }

    /**
     * Returns all bytes consumed, including the 4-byte id and the 4-byte size. A 56-byte avih
     * counts as 64.
     */
    private int readHeaderChunk() throws IOException
    {
        int headerRead = 0;

        String chunk = reader.readString(4);

        headerRead += 4;

        if (chunk.equals("avih"))
             headerRead += readAvihHeader();
        else if (chunk.equals("LIST"))
            headerRead += readListChunk();
        else
            headerRead += skipChunk();

        headerRead += 4;

        return headerRead;
    }

    private void readHdrl() throws IOException
    {
        String chunk = reader.readString(4);
        if (!chunk.equals("LIST"))
           throw new IOException("AVI expected " +
                            "'LIST' for hdrl got : " + chunk );
        int listSize = reader.readLittleEndianInt(4);
        chunk = reader.readString(4);
        listSize -= 4;
        if (!chunk.equals("hdrl"))
           throw new IOException("AVI expected " +
                            "'hdrl' got : " + chunk );

        // Relies on each chunk reporting its full consumed size; otherwise listSize never matches
        // the stream position.
        while (listSize > 0 )
        {
            listSize -= readHeaderChunk();
        }
    }

    private int readListChunk()  throws IOException
    {
        int listSize = reader.readLittleEndianInt(4);
        int totalListSize = listSize;
        String chunk = reader.readString(4);
        listSize -= 4;

        if (chunk.equals("strl"))
        {
            trackIndex++;

            // Rejects a strl list before avih or beyond the stream count given in avih.
            if (tracks == null || trackIndex >= trackCount)
                throw new IOException("AVI unexpected stream list");

            while ( listSize > 0 )
            {
                listSize -= readStrlChunk();
            }
        }
        else
        {
            skipBytes(listSize);
        }

        // Returns the declared size, which includes the 4-byte name; the caller adds the id and
        // size fields.
        return totalListSize;
    }

    private int readStrf() throws IOException
    {
        int strfSize = reader.readLittleEndianInt(4);
        int read = 0;

        // The layout of strf depends on the type taken from the preceding strh.
        if (streamType.equals("vids"))
        {
            int structSize = reader.readLittleEndianInt(4); read += 4;
            int width = reader.readLittleEndianInt(4); read += 4;
            int height = reader.readLittleEndianInt(4); read += 4;
            int planes = reader.readLittleEndianInt(2); read += 2;
            int bitCount = reader.readLittleEndianInt(2); read += 2;

            // Read with readInt, not readLittleEndianInt; AviTrack compares the value with
            // constants in that byte order.
            int codecId = reader.readInt();
            read += 4;

            int imageSize = reader.readLittleEndianInt(4); read += 4;
            int xPels = reader.readLittleEndianInt(4); read += 4;
            int yPels = reader.readLittleEndianInt(4); read += 4;
            int colorsUsed = reader.readLittleEndianInt(4); read += 4;
            int colorsImportant = reader.readLittleEndianInt(4); read += 4;

            tracks[trackIndex] = new AviTrack(streamType, streamHandler, scale,
                                              rate, streamDurationMs,
                                              codecId, width, height);
        }
        else if (streamType.equals("auds"))
        {
            int formatTag = reader.readLittleEndianInt(2); read += 2;
            int channels = reader.readLittleEndianInt(2); read += 2;
            int samplesPerSec = reader.readLittleEndianInt(4); read += 4;
            int bytesPerSec = reader.readLittleEndianInt(4); read += 4;
            int blockAlign = reader.readLittleEndianInt(2); read += 2;
            int bitsPerSample = reader.readLittleEndianInt(2); read += 2;
            int extraSize = 0;

            // The 2-byte extra-size field is present only when the format block is longer than 16
            // bytes.
            if (strfSize > 16)
            {
                extraSize = reader.readLittleEndianInt(2); read += 2;
            }

            tracks[trackIndex] = new AviTrack(streamType, streamHandler, scale,
                                              rate, streamDurationMs,
                                              formatTag, samplesPerSec,
                                              bitsPerSample, channels);
        }
        else
        {
            tracks[trackIndex] = new AviTrack(streamType, streamHandler, scale,
                                              rate, streamDurationMs);
        }

        // Trailing data such as codec extra bytes is skipped so the next chunk starts at its
        // header.
        if (strfSize > read)
        {
            skipBytes(strfSize-read);
        }

        return strfSize;
    }

    private int readStrh() throws IOException
    {
        int strhSize = reader.readLittleEndianInt(4);
        int read = 0;

        String type = reader.readString(4); read += 4;
        String handler = reader.readString(4); read += 4;
        int flags = reader.readLittleEndianInt(4); read += 4;
        int priority = reader.readLittleEndianInt(4); read += 4;
        int initialFrames = reader.readLittleEndianInt(4); read += 4;
        // scale and rate are long, so the duration product below is computed in 64 bits.
        long scale = reader.readLittleEndianInt(4); read += 4;
        long rate = reader.readLittleEndianInt(4); read += 4;
        int start = reader.readLittleEndianInt(4); read += 4;
        int length = reader.readLittleEndianInt(4); read += 4;
        int suggestedBufferSize = reader.readLittleEndianInt(4); read += 4;
        int quality = reader.readLittleEndianInt(4); read += 4;
        int sampleSize = reader.readLittleEndianInt(4); read += 4;

        streamType = type;
        streamHandler = handler;
        this.scale = scale;
        this.rate = rate;
        streamDurationMs = 0;

        // With a rate of zero the duration stays 0, which avoids division by zero.
        if (rate != 0)
        {
            // Duration in ms = 1000 * scale * length / rate; scale 1, rate 25 and length 250
            // frames give 10000 ms.
            streamDurationMs = (1000*scale*length)/rate;
            // maxDuration keeps the longest stream seen.
            if (streamDurationMs > maxDuration) maxDuration = streamDurationMs;
        }


        if (strhSize > read)
        {
            skipBytes(strhSize-read);
        }

        return strhSize;
    }

    /**
     * Returns the bytes consumed, including the 4-byte id and the 4-byte size.
     */
    private int readStrlChunk() throws IOException
    {
        int chunkSize = 0;

        String chunk = reader.readString(4);
        chunkSize += 4;

        if (chunk.equals("strh"))
           chunkSize += readStrh();
        else if (chunk.equals("strf"))
            chunkSize += readStrf();
        else
        {
            chunkSize += skipChunk();
        }
        chunkSize += 4;

        return chunkSize;
    }

    /**
     * This method assumes that only one thread reads from an AviTrackStream
     * object. Synchronization is not done inside this function, only while
     * reading from the AviReader object so that only access to the AviReader
     * progressing sequentially is ensured.
     *
     * @param trackIndex the track index
     * @param buffer the byte buffer reading to which should start
     * @param offset the buffer offset in bytes
     * @param length the number of bytes to read
     *
     * @return the number of bytes read, or -1 if no data is left
     */
    public synchronized int readTrackData(int trackIndex, byte[] buffer, int offset, int length) throws IOException
    {
        int read = -1;

        if (trackQueues[trackIndex] != null)
        {
            // Pulls chunks from movi until this track has data. Chunks of other selected tracks
            // are queued for their streams, so those queues grow while they are not read. Chunks
            // of unselected tracks are discarded.
            while ( trackQueues[trackIndex].isEmpty() )
            {
                // the queue still empty
                ByteSource stream = readNextChunk();
                // End of movi: read stays -1 if the queue is still empty.
                if (stream == null) break;

                if (trackQueues[stream.getId()] != null)
                {
                    trackQueues[stream.getId()].addElement(stream);
                }
            }

            if ( !trackQueues[trackIndex].isEmpty() )
            {
                ByteSource stream = (ByteSource) trackQueues[trackIndex].firstElement();
                // One call reads from one chunk only, so it may return fewer bytes than requested.
                read = stream.read(buffer, offset, length);

                // in the case the chunk is depleted, remove it from the queue
                if (stream.isExhausted())
                {
                    // A chunk is removed only once drained, so a partial read resumes in the same
                    // chunk.
                    trackQueues[trackIndex].removeElementAt(0);
                }
            }
        }

        return read;
    }

    /**
     * Select a track. When the selection is finished, its ready
     * for reading via openTrackStream().
     *
     * @param trackIndex the index of the track for selection (0 for the first track)
     */
    public synchronized void selectTrack(int trackIndex)
    {
        if (selectionFinished)
        {
            throw new IllegalStateException();
        }

        trackSelected[trackIndex] = true;
        // A track gets a queue only here; chunks are not read before finishSelection, so the new
        // queue starts empty.
        trackQueues[trackIndex] = new Vector();
    }

    private final void skipBytes(int n) throws IOException
    {
        // The skip is given in bits, so n must stay below Integer.MAX_VALUE / 8.
        reader.skipBits(n*8);
    }

    private int skipChunk() throws IOException
    {
        int length = reader.readLittleEndianInt(4);
        // An odd payload is padded, so a 7-byte chunk skips and returns 8. The size field itself
        // is not counted.
        if ((length & 1) != 0) length++;
        skipBytes(length);
        return length;
    }
}
