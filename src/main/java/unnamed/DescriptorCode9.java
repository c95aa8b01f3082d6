package unnamed;

public class DescriptorCode9 extends NodeCombiner {

    private final static Value2[] TABLE = new Value2[] {
        null,
        null,
        null,
        null,
        new IntValue( 1 ),
        null,
    };

    public DescriptorCode9() {
        super( 9, TABLE, 2 );
    }

}
