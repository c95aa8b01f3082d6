package unnamed;

public class DescriptorCode9 extends ElementSpecWithCount {

    private final static Data[] TABLE = new Data[] {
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
