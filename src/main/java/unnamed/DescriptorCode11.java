package unnamed;

public class DescriptorCode11 extends ObjectValue {

    private final static Value2[] TABLE = new Value2[] {
        null,
        new RgbColor( 0.0F, 0.0F, 0.0F ),
        null,
        null,
    };

    public DescriptorCode11() {
        super( 11, TABLE );
    }

}
