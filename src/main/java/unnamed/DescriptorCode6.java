package unnamed;

public class DescriptorCode6 extends ElementSpecWithCount {

    private final static Data[] TABLE = new Data[] {
        null,
        null,
        null,
        new StringValue( "" ),
        new StringValue( "" ),
        null,
        new IntValue( 1 ),
        null,
    };

    public DescriptorCode6() {
        super( 6, TABLE, 2 );
    }

}
