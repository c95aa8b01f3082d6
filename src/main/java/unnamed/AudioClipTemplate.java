package unnamed;

public class AudioClipTemplate extends ObjectValue {

    private final static Value2[] TABLE = new Value2[] {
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
