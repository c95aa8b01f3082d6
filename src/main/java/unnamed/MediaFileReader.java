package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

/**
*  MPEG-4 file reader.
*/
public class MediaFileReader {

 private final boolean inMemory;
 private final boolean verbose;

 private DataInputStream input;

 private boolean closed;
 private final String fileName;
 private final MP4File movie;
 private byte[] metadata;
 private boolean hintFlag;
 private Hashtable readCounts = new Hashtable(); // Number of entries read so far, per track.
 private Hashtable trackInfo = new Hashtable(); // Readers registered per track.
 public MediaFileReader(String fileName)
   throws IOException
 {
   this(fileName, true);
 }

 public MediaFileReader(String fileName, boolean inMemory)
   throws IOException
 {
   this(fileName, inMemory, false);
 }
	public MediaFileReader(String fileName, boolean inMemory, boolean verbose)
	  throws IOException
	{
	  this.fileName = fileName;
	  this.inMemory = inMemory;
	  this.verbose = verbose;
	  this.movie = new MP4File();
	  FileInputStream fis = new FileInputStream(fileName);

	  try {
	    open(new DataInputStream(fis));
	  }
	  finally {
	    fis.close();
	  }
	}
	
	public void setReader(TrackSampleStream reader, int trackID)
	{
		trackInfo.put(new Integer(trackID),reader);
	}
	
	public void setReader( Mp4TrackReader reader, int trackID )
	{
		trackInfo.put(new Integer(trackID),reader);
	}
	
	/**
	  Closes the file.
	*/
	public void close()
	  throws IOException
	{
	  if (!closed) {
	    closed = true;
	    input.close();
	  }
	}
	public void removeReader(int trackID)
	{
		trackInfo.remove(new Integer(trackID));
	}
	
	
	private int position=0;
	private int cursor=0;
	
	private void applyTrackInfo(int trackNumber,Chunk el) throws InvalidBoxException
	{
		SampleSource tr = (SampleSource)trackInfo.get(new Integer(trackNumber));
		if(tr == null)
			return;
		Sample sm = tr.getCurrentSample();
		if(sm != null)
			el.setSample(sm);
		long offset = tr.getPosition();
		if(offset != 0)
		{
			el.getSample().baseUnits = offset; // startDecodingTimeStamp
		}
	}
	/**
	Finds track number.
	*/
	public int findTrack(String type, int index)
	{
		int mask, priority;
		mask = 0;
		priority = 0;
		int result = -2;
		
		if (type.equalsIgnoreCase("any") || type.equalsIgnoreCase("media"))
			mask = 7;
		else if (type.equalsIgnoreCase("id")) {
			mask = 7;
			priority = 1;
		} else if (type.equalsIgnoreCase("video"))
			mask = 2;
		else if (type.equalsIgnoreCase("audio"))
			mask = 1;
		else if (type.equalsIgnoreCase("img") || type.equalsIgnoreCase("image"))
			mask = 4;
		else
			result = -1;

		if (mask != 0) {
			try {
				int i = 1;

				for (int track = getNextTrack(0); track > 0; track = getNextTrack(track)) {
					if (priority != 0) {
						if (track == index)
							return track;
					} else {
						int p = getPriority(track);

						if ((mask & p) == p) {
							if (i == index)
								return track;

							i++;
						}
					}
				}
			} catch (IOException e) {
			}
		}

		return result;
	}
	
	/**
	*  Gets the codec tag at the specified track number
	*/
	public String getCodec(int trackNumber)
  		throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getMedia()
          			.getMediaInfo().getSampleTable().getSampleDescription().getEntry(0).getName();

		}
	
	/**
	*  Creates a decoder adapted to the track type.
	*/
	public BytesAtom createDecoder (int trackNumber) {
		BytesAtom result = null;
		String codec;
		Chunk box;

		try {
			/* First check for a decoder box */
			box = readBox(trackNumber);
			if (box != null)
				result = box.getSampleTable().getDecoderConfig();
			else {
				codec = getCodec(trackNumber);

				if ("s263".equals(codec) || "h263".equals(codec))
					result = new SequenceBlock(1, new VideoObjectLayerHeader(new ConfigWrapper()));
				else if ("DIVX".equals(codec) || "HV60".equals(codec) || "DX50".equals(codec)) {
					SequenceBlock dc = null;
					byte[] data = null;

					if (inMemory) {
						Mp4TrackReader reader = new Mp4TrackReader(this, trackNumber);

						data = reader.readSample().getData();
						/* Close sample reader */
						reader.close();
						} else
							data = readRawSample(trackNumber, 0);

						BitStream stream = new BitStream(data);
						int code = stream.readInt();

						stream.skipBits( -32);

					if (code == 0x1b0) { // visual object sequence start code
						dc = new SequenceBlock();
						dc.bindAndParse(stream);
					} else {
						if (code >= 0x100 && code <= 0x11f) {
							if (code != 0x101) {
								stream.insertInt(0x101);
								stream.skipBits( -32);
							}

							dc = new SequenceBlock(1, new VideoObjectLayerHeader(new ConfigWrapper(stream)));
						} else {
							if (code >= 0x120 && code <= 0x12f) {
								dc = new SequenceBlock(1, new VideoObjectLayerHeader(new ConfigWrapper(new OptionalConfig(stream))));
							}
						}
					}

					result = dc;
				}
			}
		} catch (IOException e) {
		}

		return result;
	}



	/**
	*  Estimates the bitrate of a specified track. It only works for video tracks.
	*/
	public int estimateBitrate (int trackNumber) {
		int bitrate = 0;

		try {
			Chunk box = readBox(trackNumber);

			if (box != null)
				bitrate = (int) box.getSampleTable().getMaxBitrate();
			else {
				String codec = getCodec(trackNumber);

				if ("s263".equals(codec) || "h263".equals(codec))
					bitrate = 0x14000;
				else {
					int[] sizes = new int[4];
					int frames = getFrameCount(trackNumber);
					int firstSize = getSampleSizeOf(trackNumber, 0);

					for (int i = 0; i < sizes.length; i++)
						sizes[i] = firstSize;

					for (int i = 1; i < frames; i++) {
						int sampleSize = getSampleSizeOf(trackNumber, i);

						for (int j = 0; j < sizes.length; j++) {
							if (sampleSize > sizes[j]) {
								sizes[j] = sampleSize;

								break;
							}
						}
					}

					long size = 0;

					for (int i = 0; i < sizes.length; i++)
						size += sizes[i];

					if (frames == 1)
						size = (size / sizes.length);
					else if (size < 4000)
						size = (size * 16);
					else if (size < 8000)
						size = (size * 8);
					else if (size < 16000)
						size = (size * 4);
					else if (size < 32000)
						size = (size * 2);

					return (int) size;
				}
			}
		} catch (IOException e) {
		}

		return bitrate;
	}

	/**
	*  Gets the duration in seconds.
	*/
	public double getDuration()
	{
		return (double) movie.getMovieBox().getMovieHeader()
          			.getDuration() / movie.getMovieBox().getMovieHeader().getTimescale();
	}

	/**
	*  Gets the timescale
	*/
	public int getMovieTimescale() {
		return movie.getMovieBox().getMovieHeader().getTimescale();
	}

	/**
	*  Gets the number of edit list entries, or 0 if the track has no edits.
	*/
	public int getEditCount(int trackNumber)
  throws InvalidBoxException
	{
		EditBox edits = movie.getMovieBox().getTrack(trackNumber).getEdit();

		if (edits == null)
			return 0;

		return edits.getEditList().getEntryCount();
	}

  
	/**
	*  Reads a value of an edit list entry.
	*/
	public double getSampleTime(int trackNumber, int sampleNumber) 
		throws InvalidBoxException
	{
		TrackBox track = movie.getMovieBox().getTrack(trackNumber);
		
		return track.getEdit().getEditList().getRate(sampleNumber);
		
	}

	/**
	*  Reads a value of an edit list entry.
	*/
	public long getSampleOffset(int trackNumber, int sampleNumber)
  throws InvalidBoxException
	{
		TrackBox track = movie.getMovieBox().getTrack(trackNumber);

		return track.getEdit().getEditList().getMediaTime(sampleNumber);
	}

	/**
	*  Reads a value of an edit list entry.
	*/
	public long getSampleSize(int trackNumber, int sampleNumber)
  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getEdit().getEditList().getSegmentDuration(sampleNumber);
	}

	/**
	*  Reads the decoder box at the specified track.
	*/
	public Chunk readBox(int trackNumber)
  throws InvalidBoxException, IOException
	{
		try {
			byte[] data = getSampleEntryData(trackNumber, 0);

			if (data == null)
				return null;

			return new Chunk(trackNumber, data, data.length);
		} catch (InvalidDataException e) {
			throw new InvalidBoxException(e.toString());
		}
	}

	/**
	* Reads the sample description entry at the specified index, or
	* returns null if the index is out of range.
	*/
	public byte[] readChunkData(int trackNumber, int chunkIndex)
  throws InvalidBoxException
	{
		int chunkCount = getChunkCount(trackNumber);

		if (chunkIndex < 0 || chunkIndex >= chunkCount)
			return null;

		return getSampleEntryData(trackNumber, chunkIndex);
	}

	/**
	  Returns the file name.
	*/
	public final String getFileName() {
		return fileName;
	}

	/**
	*  Reads the decoder box at the specified track.

	*/
	public Chunk readCachedBox(int trackNumber)
  throws InvalidBoxException, IOException
	{
		try {
			byte[] data = readChunkData(trackNumber, 0);

			if (data == null)
				return null;

			Chunk box = new Chunk(trackNumber, data, data.length);

			applyTrackInfo(trackNumber, box);

			return box;
		} catch (InvalidDataException e) {
			throw new InvalidBoxException(e.toString());
		}
	}

	/**
	*  Gets the track medium.
	*/
	public int getTrackId(int trackNumber)
  throws InvalidBoxException
	{
		TrackBox track = movie.getMovieBox().getTrack(trackNumber);
		return track.getMedia().getHandler().
		   getComponentType();
	}

	public byte[] readData(DataEntryBox reference)
  throws InvalidBoxException
	{
		if (reference instanceof DataEntryUrlBox)
			return ((DataEntryUrlBox) reference).getData();
		else if (reference instanceof DataEntryUrnBox)
			return ((DataEntryUrnBox) reference).getData();

		throw new InvalidBoxException();
	}

	public int getTimescale(int trackNumber)
  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getMedia()
  .getMediaHeader()
		  .getTimescale();
	}

	/**
	*  Reads the next entry of a track, counting the reads per track.
	*/
	public byte[] readNextChunkData(int trackNumber)
  throws InvalidBoxException
	{
		int count = 0;
		Integer value = (Integer) readCounts.get(new Integer(trackNumber));

		if (value != null)
			count = value.intValue();

		readCounts.put(new Integer(trackNumber), new Integer(count + 1));

		return readChunkData(trackNumber, count);
	}

	/**
	*  Reads the next decoder box at the specified track.
	*/
	public Chunk readNextBox(int trackNumber)
  throws InvalidBoxException, IOException
	{
		try {
			byte[] data = readNextChunkData(trackNumber);

			if (data == null)
				return null;

			Chunk box = new Chunk(trackNumber, data, data.length);

			applyTrackInfo(trackNumber, box);

			return box;
		} catch (InvalidDataException e) {
			throw new InvalidBoxException(e.toString());
		}
	}

	/**
	*  Returns the track number that follows the specified one.
	*/
	public int getNextTrack (int trackNumber)
  throws InvalidBoxException
	{
		return movie.getMovieBox().nextTrackId(trackNumber);
	}

	/**
	*  Gets the object descriptor box.
	*  @return The object descriptor box.
	*/
	public byte[] getObjectDescriptor() {
		ObjectDescriptorBox obd = movie.getMovieBox().getObjectDescriptor();

		if (obd == null)
			return null;

		return obd.getData();
	}

	/**
	*  Gets the object type.
	*/
	public int getObjectType (int trackNumber) {
		int objectType = 0;

		try {
			Chunk box = readBox(trackNumber);

			if (box != null)
				objectType = box.getObjectType();
			else {
				String codec = getCodec(trackNumber);

				if ("jpeg".equals(codec))
					objectType = 0x6c;
				else if ("png ".equals(codec))
					objectType = 0x6d;
				else if ("mp4v".equals(codec) || "DIVX".equals(codec) || "HV60".equals(codec) || "DX50".equals(codec) ||
				         "s263".equals(codec) || "h263".equals(codec))
					objectType = 0x20;
				else if ("mp4a".equals(codec))
					objectType = 0x40;
				else if (".mp3".equals(codec))
					objectType = 0x6b;
				else if ("avc1".equals(codec))
					objectType = 0x7f;
			}
		} catch (IOException e) {
		}

		return objectType;
	}

	/**
	  Returns the composition time offset of a sample.
	  <p>
	  @exception InvalidBoxException if the track has no composition offsets.
	*/
	public int getCompositionOffset(int trackNumber, int sampleNumber)
  throws InvalidBoxException
	{
		TrackBox track = movie.getMovieBox().getTrack(trackNumber);

		SampleTableBox sampleTable = track.getMedia().getMediaInfo().getSampleTable();

		if (!sampleTable.hasCompositionOffset())
			throw new InvalidBoxException();

		return sampleTable.getCompositionOffset().getOffset(sampleNumber);
	}

	/**
	*  Gets the frame count.
	*/
	public int getFrameCount(int trackNumber)
  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getMedia().getMediaInfo().getSampleTable()
		  .getSampleSize().getSampleCount();
	}

	/**
	*  Reads a raw sample from the specified track.
	*/
	public byte[] readRawSample (int trackNumber, int sampleNumber)
  throws InvalidBoxException, IOException
	{
		byte[] result = null;
		
		final TrackBox track        = this.movie.getMovieBox().getTrack(trackNumber);
		final SampleTableBox stbl   = track.getMedia().getMediaInfo().getSampleTable();
		
		final int chunkNumber       = stbl.getChunkIndex(sampleNumber);
		final short dataReferenceIndex = stbl.getSampleDescription().getEntry(chunkNumber).getVersion();
		final DataEntryBox reference    = track.getMedia().getMediaInfo().getDataInformation().getDataReference().getEntry(dataReferenceIndex);
		final long sampleOffset     = stbl.getSampleOffset(sampleNumber);
		final int sampleSize        = stbl.getSampleSize().getSize(sampleNumber);

		if (reference.isSelfContained()) {
			// the chunk offsets are file positions: the movie's mdat boxes map them
			result = movie.getSampleData(false, sampleOffset, sampleSize);
		}
		else {
			// The sample lives in an external file, relative to this file's directory.
			String fileName = new String(readData(reference));
			if (!new File(fileName).isAbsolute() && hasFileName()) {
				File file = new File(this.getFileName());
				String path = file.getAbsolutePath();
				String str = path.substring(0, path.length() - file.getName().length());
				fileName = str + fileName;
			}
			RandomAccessFile raf = new RandomAccessFile(fileName, "r");
			raf.seek(sampleOffset);
			result = new byte[sampleSize];
			raf.readFully(result);
			raf.close();
		}

		return result;
	}

	/**
	  Returns the sample's timestamp delta from the "time-to-sample"
	  table.
	*/
	public int getSampleDelta(int trackNumber, int sampleNumber)
  throws InvalidBoxException
	{
		final SampleTableBox stbl = movie.getMovieBox().getTrack(trackNumber).getMedia()
		  .getMediaInfo().getSampleTable();

		return stbl.getTimeToSample().getSampleDuration(sampleNumber);
	}

	/**
	  Gets a sample's flags, or 0 if the track has none.
	*/
	public short getSampleFlags(int trackNumber, int sampleNumber)
	  throws InvalidBoxException
	{
		final SampleTableBox table = movie.getMovieBox().getTrack(trackNumber).getMedia().getMediaInfo().getSampleTable();

		if (!table.hasSubSample())
			return 0;
		return table.getSubSample().getPriority(sampleNumber);
	}

	/**
	 * Returns the number of sample description entries in a track.
	 *
	 * @param trackNumber a track number
	 * @exception InvalidBoxException
	 */
	public int getChunkCount(int trackNumber)
	  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getMedia()
		  .getMediaInfo().getSampleTable().getSampleDescription().getCount();
	}

	/**
	*  Reads the data of a sample description entry.
	*/
	public byte[] getSampleEntryData(int trackNumber, int entryIndex)
	  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getMedia()
		  .getMediaInfo().getSampleTable().getSampleDescription().getEntry(entryIndex).getBytes();
	}

	/**
	  Gets the path name associated with this data reference. The path
	  is trivially computed for self-contained tracks (no
	  <code>url</code> or <code>urn</code> boxes).
	  <p>
	  The path name for data references other than self-contained ones
	  is computed as follows:
	  <p>
	  If the path name is not absolute, then the path is concatenated
	  with the MP4 file directory name.
	*/
	public String getPath(DataEntryBox reference) 
		throws InvalidBoxException
	{
		if (reference.isSelfContained()) {
			return getFileName();
		}
		String fileName = new String(readData(reference));
		if (new File(fileName).isAbsolute()) {
			return fileName;
		}
		File file = new File(this.getFileName());
		String path = file.getAbsolutePath();
		String str = path.substring(0, path.length() - file.getName().length());
		return str + fileName;
	}

	public boolean isSyncSample(int trackNumber, int sampleNumber)
	  throws InvalidBoxException
	{
		final SampleTableBox table = movie.getMovieBox().getTrack(trackNumber).getMedia().getMediaInfo().getSampleTable();
		if (!table.hasSyncSample())
			return true;
		return table.getSyncSample().isSyncSample(sampleNumber);
	}

	public int getSampleSizeOf(int trackNumber, int sampleNumber)
	  throws InvalidBoxException
	{
		final TrackBox track = movie.getMovieBox().getTrack(trackNumber);
		return track.getMedia().getMediaInfo().getSampleTable()
		  .getSampleSize().getSize(sampleNumber);
	}

	/**
	*  Returns the media reference type for the specified track.
	*/
	public int getReferenceTypeOf(int trackNumber)
	{
		int referenceType = 0;

		try {
			Chunk box = readBox(trackNumber);

			if (box != null)
				referenceType = box.getStreamType();
			else {
				String codec = getCodec(trackNumber);

				if ("jpeg".equals(codec) || "png ".equals(codec) || "mp4v".equals(codec) || "DIVX".equals(codec) ||
				    "HV60".equals(codec) || "DX50".equals(codec) || "s263".equals(codec) || "h263".equals(codec) || "avc1".equals(codec))
					referenceType = 4;
				else if ("mp4a".equals(codec) || ".mp3".equals(codec))
					referenceType = 5;
			}
		} catch (IOException e) {
		}

		return referenceType;
	}

	/**
	  Returns a {@link TrackBox TrackBox} for a given specified track
	  number.
	  <p>
	  @param trackNumber A track number.
	  @return an existing {@link TrackBox TrackBox} for the specified
            track number.
	  @see #getTrackCount
	 */
	public TrackBox getTrack(int trackNumber)
	  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber);
	}

	public int getTrackCount()
	{
		return movie.getMovieBox().getTrackCount();
	}

	public long getTrackDuration(int trackNumber)
	  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getTrackHeader().getDuration();
	}

	public int getTrackHeaderId(int trackNumber)
	  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getTrackHeader().getTrackId();
	}

	/**
	*  Returns the track referenced by the "mpod" reference of a track,
	*  where index starts from 1, or 0 if there is none.
	*/
	public int getMpodTrackReference(int trackNumber, int index)
	  throws InvalidBoxException, IOException
	{
		int referenceIndex = index - 1;

		if (!hasTrackReference(trackNumber))
			return 0;

		int count = getTrackReferenceCount(trackNumber);
		boolean found = false;
		int typeIndex = 0;

		for (int i = 0; !found && i < count; i++) {
			if (getTrackReferenceType(trackNumber, i).equals("mpod")) {
				found = true;
				typeIndex = i;
			}
		}

		if (!found)
			return 0;

		return getTrackReference(trackNumber, typeIndex, referenceIndex);
	}

	public int getTrackReference(int trackNumber, int typeIndex, int index)
	  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getTrackReference().getReference(typeIndex).getTrackId(index);
	}

	public int getTrackReferenceCount(int trackNumber)
	  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getTrackReference().getEntryCount();
	}

	public String getTrackReferenceType(int trackNumber, int typeIndex)
	  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getTrackReference().getReference(typeIndex).getType();
	}

	/**
		Returns the media kind of a track as used by findTrack:
		1 for audio, 2 for video, 4 for images, 128 otherwise.
	*/
	private int getPriority(int trackNumber)
	  throws IOException, InvalidBoxException
	{
		int priority = 128;

		switch (getReferenceTypeOf(trackNumber)) {
			case 4:
				switch (getObjectType(trackNumber)) {
					case 108:
					case 109:
					case 192:
						priority = 4;
						return priority;
					default:
						priority = 2;
						return priority;
				}
			case 5:
				priority = 1;
				break;
			default:
				break;
		}

		return priority;
	}

	public boolean hasCompositionOffset(int trackNumber)
	  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getMedia().getMediaInfo().getSampleTable().hasCompositionOffset();
	}

	public boolean hasSubSample(int trackNumber)
	  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getMedia().getMediaInfo().getSampleTable().hasSubSample();
	}

	public boolean hasEdits(int trackNumber)
	  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getEdit() != null;
	}

	public final boolean hasHintTrack()
	{
		return hintFlag;
	}

	public boolean hasSyncSample(int trackNumber)
	  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getMedia().getMediaInfo().getSampleTable().hasSyncSample();
	}

	public boolean hasTrackReference(int trackNumber)
	  throws InvalidBoxException
	{
		return movie.getMovieBox().getTrack(trackNumber).getTrackReference() != null;
	}
	
	/**
	* Returns true if the track has a hint handler.
	*/
	public boolean isHintTrack(int trackNumber)
  throws InvalidBoxException
	{
		int type = getTrackId(trackNumber);
		return 0x68696e74 == type;
	}
	
	/**
	  Parses the reader contents.
	*/
	public void readFrom (DataInput source)
  		throws IOException
	{
		/* Clear all boxes first */
		movie.clear();

		/* Try to read the entire movie if in memory */
		if (inMemory)
			movie.readMovie(source);
		else
			movie.readBoxes(source);
		}



	/**
	  Strips leading data before the first 0x00, 0x00, 0x01, 0xb6 start
	  code from DIVX, HV60 and DX50 samples.
	  <p>
	  For other codecs, or if some error occurs, the data bytes are
	  returned unchanged.
	  @param trackNumber The track number.
	  @param audioData The original sample data.
	  @param length The number of valid bytes in the sample data.
	  @return A new byte buffer without the leading data, or the
	    original buffer.
	*/
	public byte[] stripStartCodes (int trackNumber, byte[] audioData, int length) {
		byte[] result = audioData;

		try {
			String codec = getCodec(trackNumber);

			// we only do the following if there is a start code
			if (("DIVX".equals(codec) || "HV60".equals(codec) || "DX50".equals(codec)) && length >= 4) {
				int len = 0;

				if (audioData[0] == 0 && audioData[1] == 0 && audioData[2] == 1 && audioData[3] != -74) {
					len = 4;

					while (len + 4 < length &&
					       (audioData[len] != 0 || audioData[len + 1] != 0 || audioData[len + 2] != 1 || audioData[len + 3] != -74))
						len++;
				}

				if (len != 0 && len < length) {
					length -= len;
					result = new byte[length];
					System.arraycopy(audioData, len, result, 0, length);
				}
			}
		} catch (IOException e) {
		}

		return result;
	}

	/**
	  Creates a sample input stream for a particular track.
	  <p>
	  @param trackNumber A track number.
	  @return A track sample input stream.
	  @see #getTrack
	 */
	public TrackSampleStream createTrackReader(int trackNumber)
	  throws InvalidBoxException
	{
	  getTrackHeaderId(trackNumber);
	  final TrackSampleStream in;
	  if (getTrackId(trackNumber) == 0x6f64736d) {
		  in = new HintTrackStream(this, trackNumber);
	  }
	  else {
	    in = new TrackSampleStream(this, trackNumber);
	  }
	  return in;
	}

	public Mp4TrackReader createSampleReader(int trackNumber)
	  throws IOException
	{
	  final Mp4TrackReader st;
	  if (getTrackId(trackNumber) == 0x6f64736d) {
	    st = new ObjectDescriptorSampleBox(this, trackNumber);
	  }
	  else {
		st = new Mp4TrackReader(this, trackNumber);
	  }
	  return st;
	}
	

	/**
	*  Gets the metadata.
	*
	* @return The metadata object descriptor, or a null value if no metadata
	*  was found in this file.
	*/
	public byte[] getMetadata()
	{
		try {
			if (metadata == null)
				metadata = loadMetadata();
		} catch (Exception e) {
		}

		return metadata;
	}

	public Bitstream readBoxTree() throws InvalidBoxException, IOException {
		byte[] od = getObjectDescriptor();

		if (od == null)
			return null;

		try {
			Bitstream bs = new Bitstream(od);
			int count = bs.getCount();

			for (int i = 0; i < count; i++) {
				Chunk box = bs.getEntry(i);

				if (box instanceof Int32Record) {
					int trackNumber = ((Int32Record) box).getValue();
					bs.setChunk(i, readCachedBox(trackNumber));
				} else if (box instanceof Chunk)
					return null;
				else
					throw new InvalidBoxException();
			}

			return bs;
		} catch (InvalidDataException e) {
			throw new InvalidBoxException(e.toString());
		}
	}

	private byte[] loadMetadata()
  throws InvalidBoxException, IOException
	{
		byte[] metadata = null;
		Bitstream bs = readBoxTree();
		hintFlag = false;
		if (bs != null) {
			// look for hint tracks
			if (containsHintTrack(bs))
				hintFlag = true;

			metadata = bs.toBytes();
		}

		return metadata;
	}
	
	
	
	/**
	* Clears the read counts and the registered readers. The input
	* stream and the metadata are kept.
	*/
	
	public void reset() throws IOException {
		readCounts.clear();
		trackInfo.clear();
		position = 0;
		cursor = 0;
	}
	
	public final boolean isInMemory() {
		return inMemory;
	}
	
	private void open(DataInputStream input)
  throws IOException
	{
		this.input = input;
		closed = false;

		readFrom(this.input);

		metadata = loadMetadata();
	}

	public static String toFourCC(int value) {
		byte[] code = new byte[4];
		code[0] = (byte) ( (value >>> 24) & 0xff);
		code[1] = (byte) ( (value >>> 16) & 0xff);
		code[2] = (byte) ( (value >>> 8) & 0xff);
		code[3] = (byte) (value & 0xff);
		return new String(code);
	}


	private boolean containsHintTrack(Bitstream bs) {
		for (int i = 0; i < bs.getCount(); i++) {
			Chunk box = bs.getEntry(i);

			if (box.getStreamType() == 3)
				return true;
		}

		return false;
	}


public final boolean hasFileName ()
{
	return fileName != null;
}
	
}
