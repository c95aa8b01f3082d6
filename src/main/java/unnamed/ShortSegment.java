package unnamed;

/** OCI LanguageDescriptor (tag 0x43), kept as its raw body. */
public class ShortSegment extends FlagSegment {

	public ShortSegment(BitStream bs) throws InvalidDataException {
		super(bs, 0x43);
	}
}
