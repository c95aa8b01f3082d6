package unnamed;

/** OCI ContentCreationDateDescriptor (tag 0x47), kept as its raw body. */
public class ValueSegment extends FlagSegment {

	public ValueSegment(BitStream bs) throws InvalidDataException {
		super(bs, 0x47);
	}
}
