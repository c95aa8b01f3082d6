package unnamed;

public class DescriptorCode1 extends ObjectValue {

    private final static Value2[] TABLE = new Value2[] {
        new FlagRecord( false ),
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
