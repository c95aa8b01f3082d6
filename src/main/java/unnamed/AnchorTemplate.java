package unnamed;

public class AnchorTemplate extends NodeCombiner {

    private final static FieldValue[] TABLE = new FieldValue[] {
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
