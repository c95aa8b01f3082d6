package unnamed;

/**
 * InitialObjectDescriptor (tag 2, and 0x10 = MP4_IOD in an iods box, whose entries are
 * ES_ID_Incs): the object descriptor a presentation starts from, with the profile levels.
 * Written as tag 2.
 */
public class Bitstream extends Request {

	private static final int[] ENTRY_TYPES = {3, 14};

	private boolean inlineProfiles;
	private int odProfile;
	private int sceneProfile;
	private int audioProfile;
	private int visualProfile;
	private int graphicsProfile;

	public Bitstream(int id, Chunk scene, Chunk objects) {
		super(2, id, new Chunk[] {scene, objects});
		odProfile = sceneProfile = audioProfile = visualProfile = graphicsProfile = 0xff;
	}

	public Bitstream(byte[] data) throws InvalidDataException {
		this(data, data.length);
	}

	public Bitstream(byte[] data, int len) throws InvalidDataException {
		super(data, len, data.length > 0 && data[0] == 0x10 ? 0x10 : 2);
		tag = 2;
	}

	public void readContent() throws InvalidDataException {
		id = stream.readBits(10);
		boolean hasUrl = stream.readBit();
		inlineProfiles = stream.readBit();
		stream.readBits(4);
		if (!hasUrl) {
			odProfile = stream.readBits(8);
			sceneProfile = stream.readBits(8);
			audioProfile = stream.readBits(8);
			visualProfile = stream.readBits(8);
			graphicsProfile = stream.readBits(8);
		}
		readEntries(hasUrl, ENTRY_TYPES);
	}

	public void writeContent() {
		stream.writeBits(id, 10);
		stream.writeBit(url != null);
		stream.writeBit(inlineProfiles);
		stream.writeBits(0xf, 4);
		if (url == null) {
			stream.writeBits(odProfile, 8);
			stream.writeBits(sceneProfile, 8);
			stream.writeBits(audioProfile, 8);
			stream.writeBits(visualProfile, 8);
			stream.writeBits(graphicsProfile, 8);
		}
		writeEntries();
	}

	public int computeBodySize() {
		return 2 + (url == null ? 5 : 0) + getEntriesSize();
	}
}
