package unnamed;

public class DescriptorCode15 extends ElementSpecBase {

    private final static Data[] TABLE = new Data[] {
        new FloatValue( 1.0F ),
    };

    public DescriptorCode15() {
        super(15, TABLE );
    }

}
