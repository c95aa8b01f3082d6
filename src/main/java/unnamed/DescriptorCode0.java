package unnamed;

public class DescriptorCode0 extends ElementSpecWithCount {

    private final static Data[] TABLE = new Data[] {
        null,
        null,
        null,
        new StringValue( "" ),
        null,
        null,
        null,
    };

    public DescriptorCode0() {
        super( 0, TABLE, 2 );
    }

}
