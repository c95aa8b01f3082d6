package unnamed;

public class AudioFXTemplate extends NodeCombiner {

    private final static FieldValue[] TABLE = new FieldValue[] {
        null,
        null,
        null,
        new PackedByteString( "" ),
        new PackedByteString( "" ),
        null,
        new IntValue( 1 ),
        null,
    };

    public AudioFXTemplate() {
        super( 6, TABLE, 2 );
    }

}
