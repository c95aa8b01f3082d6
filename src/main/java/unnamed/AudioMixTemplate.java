package unnamed;

public class AudioMixTemplate extends NodeCombiner {

    private final static FieldValue[] TABLE = new FieldValue[] {
        null,
        null,
        null,
        new IntValue( 1 ),
        null,
        new IntValue( 1 ),
        null,
    };

    public AudioMixTemplate() {
        super( 7, TABLE, 2 );
    }

}
