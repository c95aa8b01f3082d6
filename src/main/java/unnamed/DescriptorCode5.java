package unnamed;

public class DescriptorCode5 extends ElementSpecWithCount {

    private final static Data[] TABLE = new Data[] {
        null,
        null,
        null,
        new DoubleValue( 0.0 ),
        new IntValue( 1 ),
        null,
    };

    public DescriptorCode5() {
        super( 5, TABLE, 2 );
    }

}
