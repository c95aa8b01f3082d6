package unnamed;

public class DescriptorCode0 extends NodeCombiner {

    private final static Value2[] TABLE = new Value2[] {
        null,
        null,
        null,
        new PackedByteString( "" ),
        null,
        null,
        null,
    };

    public DescriptorCode0() {
        super( 0, TABLE, 2 );
    }

}
