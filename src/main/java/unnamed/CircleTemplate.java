package unnamed;

public class CircleTemplate extends ObjectValue {

    private final static Value2[] TABLE = new Value2[] {
        new FloatValue( 1.0F ),
    };

    public CircleTemplate() {
        super(15, TABLE );
    }

}
