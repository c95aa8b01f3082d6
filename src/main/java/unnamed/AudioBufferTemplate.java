package unnamed;

public class AudioBufferTemplate extends NodeCombiner {

    private final static FieldValue[] TABLE = new FieldValue[] {
        new FlagRecord( false ),
        new FloatValue( 1.0F ),
        new DoubleValue( 0.0 ),
        new DoubleValue( 0.0 ),
        null,
        new IntValue( 1 ),
        null,
        new FloatValue( 0.0F ),
        null,
        null,
    };

    public AudioBufferTemplate() {
        super( 3, TABLE, 4 );
    }

}
