package unnamed;

public class AudioClipTemplate extends ObjectValue {

    private final static FieldValue[] TABLE = new FieldValue[] {
        new PackedByteString( "" ),
        new FlagRecord( false ),
        new FloatValue( 1.0F ),
        new DoubleValue( 0.0 ),
        new DoubleValue( 0.0 ),
        null,
        null,
        null,
    };

    public AudioClipTemplate() {
        super( 4, TABLE );
    }

}
