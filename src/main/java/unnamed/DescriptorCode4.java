package unnamed;

public class DescriptorCode4 extends ElementSpecBase {

    private final static Data[] TABLE = new Data[] {
        new StringValue( "" ),
        new BoolValue( false ),
        new FloatValue( 1.0F ),
        new DoubleValue( 0.0 ),
        new DoubleValue( 0.0 ),
        null,
        null,
        null,
    };

    public DescriptorCode4() {
        super( 4, TABLE );
    }

}
