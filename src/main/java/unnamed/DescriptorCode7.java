package unnamed;

public class DescriptorCode7 extends NodeCombiner {

    private final static Value2[] TABLE = new Value2[] {
        null,
        null,
        null,
        new IntValue( 1 ),
        null,
        new IntValue( 1 ),
        null,
    };

    public DescriptorCode7() {
        super( 7, TABLE, 2 );
    }

}
