package unnamed;

public class AudioDelayTemplate extends NodeCombiner {

    private final static FieldValue[] TABLE = new FieldValue[] {
        null,
        null,
        null,
        new DoubleValue( 0.0 ),
        new IntValue( 1 ),
        null,
    };

    public AudioDelayTemplate() {
        super( 5, TABLE, 2 );
    }

}
