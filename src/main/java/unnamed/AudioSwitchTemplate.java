package unnamed;

public class AudioSwitchTemplate extends NodeCombiner {

    private final static FieldValue[] TABLE = new FieldValue[] {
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
