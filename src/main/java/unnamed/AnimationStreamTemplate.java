package unnamed;

public class AnimationStreamTemplate extends ObjectValue {

    private final static FieldValue[] TABLE = new FieldValue[] {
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
