package unnamed;

/** OCI ShortTextualDescriptor (tag 0x44), kept as its raw body. */
public class IndexSegment extends FlagSegment {

	public IndexSegment(BitStream bs) throws InvalidDataException {
		super(bs, 0x44);
	}
}
