/*
 * Turns the PixelBuffer descriptors reported by a source into three encoded byte arrays. Each
 * descriptor is classified: stride 32 or 194 is class 1, otherwise originY 5 is class 2, otherwise
 * stride 108 or 109 is class 3, and anything else is skipped. The constructor fixes the default
 * and reference ids and picks two fresh ids. It then encodes a Bitstream of two Chunks, a node
 * graph and a frame of per-track Requests. The graph and frame bytes go into one-entry
 * PacketQueues that getStream returns for the fresh ids.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

public class TrackEncoder {

	private AbstractDmifService source;
	private PixelBuffer[] tracks;
	private byte primaryBytes[];
	/**
	 * Fresh id; its queue carries the graph bytes.
	 */
	private int primaryId;
	private Chunk primaryTrack;
	private byte auxBytes[];
	private PacketQueue primaryStream;
	/**
	 * Second fresh id; its queue carries the frame bytes.
	 */
	private int auxId;
	private Chunk auxTrack;
	private byte infoBytes[];
	private PacketQueue infoStream;
	private HeaderAtom header;
	private Hashtable contextTable;
	private int videoDefault;
	private int audioDefault;
	private int auxDefault;
	/**
	 * Id that other tracks' Chunks point to; 0 means none.
	 */
	private int referenceId;
	private static final float MIX_WEIGHTS[] = new float[3];

	public TrackEncoder(AbstractDmifService eventconsumersource) throws IOException {
		this(eventconsumersource, 0, 0);
	}

	public TrackEncoder(AbstractDmifService eventconsumersource, int i, int j)
			     throws IOException {
		contextTable = new Hashtable();
		source = eventconsumersource;
		videoDefault = i;
		audioDefault = j;
		header = new HeaderAtom(10, 10, true);
		tracks = source.getStreams();
		if (tracks == null) {
			throw new IOException("Playback of this content type is not supported");
		}
		// Defaults must be known before the id scan below, since they count toward the maximum.
		scanDefaults();
		// encodePrimary and encodeAux read referenceId, so it is set before either runs.
		if (source.isAvailable()) {
			scanReference();
		} else {
			referenceId = 0;
		}
		// k becomes the largest of both defaults and every originX; originX 3 and 7 with zero
		// defaults give primaryId 8 and auxId 9.
		int k = 0;
		if (videoDefault > k) {
			k = videoDefault;
		}
		if (audioDefault > k) {
			k = audioDefault;
		}
		for (int l = 0; l < tracks.length; l++) {
			int i1 = tracks[l].getOriginX();
			if (i1 > k) {
				k = i1;
			}
		}

		primaryId = k + 1;
		auxId = k + 2;
		primaryBytes = encodePrimary();
		auxBytes = encodeGraph();
		byte abyte0[][] = new byte[1][];
		int ai[] = new int[1];
		long al[] = new long[1];
		abyte0[0] = auxBytes;
		ai[0] = abyte0[0].length;
		al[0] = 0L;
		// The primary queue holds the graph bytes as its one entry; its last flag is true only
		// when primaryId is the reference id.
		primaryStream = new PacketQueue(1, abyte0, ai, al,
				primaryId == referenceId);
		// The queue is finalized when canOpen on the source returns false.
		primaryStream.setFinalized(!source.canOpen(primaryStream));
		infoBytes = encodeAux();
		byte abyte1[][] = new byte[1][];
		int ai1[] = new int[1];
		long al1[] = new long[1];
		abyte1[0] = infoBytes;
		ai1[0] = abyte1[0].length;
		al1[0] = 0L;
		infoStream = new PacketQueue(1, abyte1, ai1, al1,
				auxId == referenceId);
		infoStream.setFinalized(!source.canClose(infoStream));
	}

	public static final WrapperFilter createPrimaryGraph(int i) {
		ParameterizedFilter multiplexfilter = new ParameterizedFilter(i);
		return new WrapperFilter(multiplexfilter);
	}

	/**
	 * Same shape as createSourceGraph but with a DefaultTemplate at the core: a MixFilter over a
	 * TwoInputFilter and an OffsetFilter.
	 */
	public static final MixFilter createGainGraph(int i) {
		DefaultTemplate groupfilter = new DefaultTemplate(i);
		TwoInputFilter fadefilter = new TwoInputFilter(groupfilter);
		OffsetFilter offsetfilter = new OffsetFilter();
		return new MixFilter(fadefilter, offsetfilter);
	}

	public static final MixFilter createSourceGraph(int i) {
		DefaultGroup primaryelement = new DefaultGroup(i);
		TwoInputFilter fadefilter = new TwoInputFilter(primaryelement);
		OffsetFilter offsetfilter = new OffsetFilter();
		return new MixFilter(fadefilter, offsetfilter);
	}

	private byte[] encodeGraph() {
		NodeCombiner graphchannel = new SimpleNodeCombiner(1, header,
				contextTable);
		RecordBlock recorditem = new RecordBlock(graphchannel);
		ElementSequence recordlist = new ElementSequence(recorditem);
		// Adds one subgraph per classified track, using the same order of tests as encodeAux so
		// that a track gets the same class in both.
		for (int i = 0; i < tracks.length; i++) {
			ObjectValue objectvalue;
			if (tracks[i].getStride() == 32
					|| tracks[i].getStride() == 194) {
				objectvalue = createSourceGraph(1);
			}
			else if (tracks[i].getOriginY() == 5) {
				objectvalue = createPrimaryGraph(2);
			}
			else if (tracks[i].getStride() == 108
					|| tracks[i].getStride() == 109) {
				objectvalue = createGainGraph(3);
			} else {
				continue;
			}
			graphchannel.attach(objectvalue);
		}

		// The source may add its own node; null adds nothing.
		ObjectValue objectvalue1 = source.createSession(header, contextTable);
		if (objectvalue1 != null) {
			graphchannel.attach(objectvalue1);
		}
		try {
			BitStream bs = new BitStream(5000);
			recordlist.write(bs, header, contextTable);
			// Only the bytes actually written are copied out of the 5000-byte buffer; a
			// BadEntryException yields null.
			int j = bs.getLength();
			byte abyte0[] = new byte[j];
			System.arraycopy(bs.getBuffer(), 0, abyte0, 0, j);
			return abyte0;
		} catch (BadEntryException baditemexception) {
			return null;
		}
	}

	private byte[] encodePrimary() {
		SampleTable sampletableatom = new SampleTable(1, 3, 5000, 0L, 0L,
				header);
		Sample sampleatom = new Sample();
		if (referenceId != 0) {
			primaryTrack = new Chunk(primaryId, sampletableatom, sampleatom,
					referenceId);
		} else {
			primaryTrack = new Chunk(primaryId, sampletableatom, sampleatom);
		}
		sampletableatom = new SampleTable(255, 1, 5000, 0L, 0L, null);
		sampleatom = new Sample();
		auxTrack = new Chunk(auxId, sampletableatom, sampleatom);
		Bitstream bitstream = new Bitstream(1, primaryTrack, auxTrack);
		return bitstream.toBytes();
	}

	private byte[] encodeAux() {
		FrameGroup frame = new FrameGroup();
		for (int i = 0; i < tracks.length; i++) {
			int j = 0;
			// The id is the track's originX unless a non-zero audio or video default replaces it
			// for classes 1 and 2.
			int k = tracks[i].getOriginX();
			int l;
			if (tracks[i].getStride() == 32
					|| tracks[i].getStride() == 194) {
				l = 1;
				if (audioDefault != 0) {
					k = audioDefault;
				}
			}
			else if (tracks[i].getOriginY() == 5) {
				l = 2;
				if (videoDefault != 0) {
					k = videoDefault;
				}
			}
			else if (tracks[i].getStride() == 108
					|| tracks[i].getStride() == 109) {
				l = 3;
			}
			else {
				if (tracks[i].getOriginY() != 3 && tracks[i].getOriginY() == 1) {
				}
				continue;
			}
			byte abyte0[] = tracks[i].getData();
			BytesAtom chunkatom = null;
			if (abyte0 != null) {
				chunkatom = new BytesAtom(abyte0, 0, abyte0.length);
			}
			SampleTable sampletableatom = new SampleTable(tracks[i]
					.getStride(), tracks[i].getOriginY(), tracks[i].getRows(),
					j, 0L, chunkatom);
			Sample sampleatom = new Sample();
			Chunk trackatom = null;
			// Chunks other than the reference one point to referenceId when one exists.
			if (k == referenceId || referenceId == 0) {
				trackatom = new Chunk(k, sampletableatom, sampleatom);
			}
			else {
				trackatom = new Chunk(k, sampletableatom, sampleatom,
						referenceId);
			}
			Request accessunitatom = new Request(l, trackatom);
			frame.addIfCompatible(0L, new ListFrame(accessunitatom));
		}

		return frame.toBytes();
	}

	public PacketSink getStream(int i) throws IOException {
		// The two fresh ids map to the local queues; any other id is opened on the source, flagged
		// when it is the reference id.
		if (i == primaryId) {
			return primaryStream;
		}
		if (i == auxId) {
			return infoStream;
		}
		else {
			return source.openChannel(i, i == referenceId);
		}
	}

	public byte[] getPrimaryBytes() {
		return primaryBytes;
	}

	public boolean isReference(int i) {
		return i == referenceId;
	}

	private void scanDefaults() {
		// A non-zero default from the constructor is kept; otherwise the first track of each class
		// supplies its originX, so audio tracks 4 then 6 give audioDefault 4.
		for (int i = 0; i < tracks.length; i++) {
			int j = tracks[i].getOriginX();
			if (tracks[i].getStride() == 32
					|| tracks[i].getStride() == 194) {
				if (audioDefault == 0) {
					audioDefault = j;
				}
			}
			else if (tracks[i].getOriginY() == 5) {
				if (videoDefault == 0) {
					videoDefault = j;
				}
			}
			else if ((tracks[i].getStride() == 108 || tracks[i].getStride() == 109)
					&& auxDefault == 0) {
				auxDefault = j;
			}
		}

	}

	private void scanReference() {
		referenceId = 0;
		// Starts from the first non-zero originX, then each originY 5 track overrides it, so the
		// last such track wins.
		for (int i = 0; i < tracks.length; i++) {
			int j = tracks[i].getOriginX();
			if (referenceId == 0) {
				referenceId = j;
			}
			if (tracks[i].getStride() == 32 || tracks[i].getStride() == 194) {
			}
			else if (tracks[i].getOriginY() == 5) {
				referenceId = j;
			}
			else if (tracks[i].getStride() == 108
					|| tracks[i].getStride() == 109) {
			}
		}

	}

	static {
		MIX_WEIGHTS[0] = 0.3F;
		MIX_WEIGHTS[2] = 0.7F;
	}
}
