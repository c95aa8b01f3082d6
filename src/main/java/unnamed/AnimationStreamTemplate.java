package unnamed;

public class AnimationStreamTemplate extends ObjectValue {

    private final static Value2[] TABLE = new Value2[] {
        new FlagRecord( false ),
        new FloatValue( 1.0F ),
        new DoubleValue( 0.0 ),
        new DoubleValue( 0.0 ),
        null,
        null,
        null,
    };

    public AnimationStreamTemplate() {
        super( 1, TABLE );
    }

}
