package unnamed;

public class RectangleTemplate extends ObjectValue
{
    private static final Value2[] defaults20;
    
    public RectangleTemplate() {
        super(77, RectangleTemplate.defaults20);
    }
    
    static {
        defaults20 = new Value2[] {
                new FloatPair(2.0f, 2.0f)
        };
    }
}
