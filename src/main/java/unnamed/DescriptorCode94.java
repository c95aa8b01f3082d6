package unnamed;

public class DescriptorCode94 extends ElementSpecWithCount {

    private final static Data[] TABLE = new Data[] {
        null,
        null,
        null,
        new FloatPairValue( 0.0F, 0.0F ),
        new FloatValue( 0.0F ),
        new FloatPairValue( 1.0F, 1.0F ),
        new FloatValue( 0.0F ),
        new FloatPairValue( 0.0F, 0.0F ),
    };

    public DescriptorCode94() {
        super(94, TABLE, 2 );
    }

}
