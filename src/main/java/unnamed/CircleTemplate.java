package unnamed;

public class CircleTemplate extends ObjectValue {

    private final static FieldValue[] TABLE = new FieldValue[] {
        new FloatValue( 1.0F ),
    };

    public CircleTemplate() {
        super(15, TABLE );
    }

}
