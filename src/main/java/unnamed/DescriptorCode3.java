package unnamed;

public class DescriptorCode3 extends ElementSpecWithCount {

    private final static Data[] TABLE = new Data[] {
        new BoolValue( false ),
        new FloatValue( 1.0F ),
        new DoubleValue( 0.0 ),
        new DoubleValue( 0.0 ),
        null,
        new IntValue( 1 ),
        null,
        new FloatValue( 0.0F ),
        null,
        null,
    };

    public DescriptorCode3() {
        super( 3, TABLE, 4 );
    }

}
