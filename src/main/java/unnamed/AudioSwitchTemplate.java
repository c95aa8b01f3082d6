package unnamed;

public class AudioSwitchTemplate extends NodeCombiner {

    private final static Value2[] TABLE = new Value2[] {
        null,
        null,
        null,
        null,
        new IntValue( 1 ),
        null,
    };

    public AudioSwitchTemplate() {
        super( 9, TABLE, 2 );
    }

}
