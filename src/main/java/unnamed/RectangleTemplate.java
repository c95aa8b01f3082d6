package unnamed;

public class RectangleTemplate extends ObjectValue
{
    private static final FieldValue[] defaults20;
    
    public RectangleTemplate() {
        super(77, RectangleTemplate.defaults20);
    }
    
    static {
        defaults20 = new FieldValue[] {
                new FloatPair(2.0f, 2.0f)
        };
    }
}
