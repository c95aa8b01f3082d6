package unnamed;

public class AnchorTemplate extends NodeCombiner {

    private final static Value2[] TABLE = new Value2[] {
        null,
        null,
        null,
        new PackedByteString( "" ),
        null,
        null,
        null,
    };

    public AnchorTemplate() {
        super( 0, TABLE, 2 );
    }

}
