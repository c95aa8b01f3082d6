package unnamed;

/** OCI ExpandedTextualDescriptor (tag 0x45), kept as its raw body. */
public class ListSegment extends FlagSegment {

	public ListSegment(BitStream bs) throws InvalidDataException {
		super(bs, 0x45);
	}
}
