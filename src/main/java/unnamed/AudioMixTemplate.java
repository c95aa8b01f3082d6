package unnamed;

public class AudioMixTemplate extends NodeCombiner {

    private final static Value2[] TABLE = new Value2[] {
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
