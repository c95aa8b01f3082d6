package unnamed;

public class DescriptorCode15 extends ObjectValue {

    private final static Value2[] TABLE = new Value2[] {
        new FloatValue( 1.0F ),
    };

    public DescriptorCode15() {
        super(15, TABLE );
    }

}
