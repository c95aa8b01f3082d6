package unnamed;

public class DescriptorCode7 extends ElementSpecWithCount {

    private final static Data[] TABLE = new Data[] {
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
