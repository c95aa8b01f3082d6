package unnamed;

/** OCI ContentCreatorNameDescriptor (tag 0x46), kept as its raw body. */
public class OffsetSegment extends FlagSegment {

	public OffsetSegment(BitStream bs) throws InvalidDataException {
		super(bs, 0x46);
	}
}
