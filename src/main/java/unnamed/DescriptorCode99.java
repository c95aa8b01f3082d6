package unnamed;

public class DescriptorCode99 extends ObjectValue {

    private final static Value2[] TABLE = new Value2[] {
        null,
        new PackedByteString("")
    };

    public DescriptorCode99() {
        super(99, TABLE );
    }

}
