package unnamed;

public class DescriptorCode1 extends ElementSpecBase {

    private final static Data[] TABLE = new Data[] {
        new BoolValue( false ),
        new FloatValue( 1.0F ),
        new DoubleValue( 0.0 ),
        new DoubleValue( 0.0 ),
        null,
        null,
        null,
    };

    public DescriptorCode1() {
        super( 1, TABLE );
    }

}
