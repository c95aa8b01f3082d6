/*
 * Abstract atom that parses its children from a bit stream: readNextElement reads type codes until
 * -1 and builds the concrete element for codes 1 to 6, skipping the bodies of any other type.
 */
package unnamed;

public abstract class FrameElement extends Atom {
	public FrameElement() {
		super(0); // Stream type not set
	}

	public FrameElement(int type) {
		super(type);
	}

	/**
	 * Parsing runs inside this constructor, before any subclass field initializers have run.
	 */
	public FrameElement(BitStream in, int type) throws InvalidDataException {
		super(type);
		parse(in);
	}

	private FrameElement createElement(int atomType) throws InvalidDataException {
		// Helper to read (parse) qualifying elements

		switch(atomType) {
		case 1:
			return new ListFrame(stream);
		case 2:
			return new TenBitValueSegment(stream);
		case 3:
			return new SubSegmentTable(stream);
		case 4:
			return new SixteenBitListSegment(stream);
		case 5:
			return new RecordArraySegment(stream);
		case 6:
			return new ByteListSegment(stream);
		default:
			// The unknown body is skipped by its size so that the next type code lines up.
			stream.skip(readSize(stream));
			return null;
		}
	}

	public FrameElement readNextElement() throws InvalidDataException {
		int type;
		FrameElement element;

		while((type = readType()) != -1) {
			if((element = createElement(type)) != null) {
				return element;
			}
		}

		return null;
	}
}
