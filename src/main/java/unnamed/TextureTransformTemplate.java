package unnamed;

public class TextureTransformTemplate extends ObjectValue
{
    private static final FieldValue[] defaults25;
    
    public TextureTransformTemplate() {
        super(90, TextureTransformTemplate.defaults25);
    }
    
    static {
        defaults25 = new FieldValue[] {
                new FloatPair(0.0f, 0.0f), 
                new FloatValue(0.0f), 
                new FloatPair(1.0f, 1.0f), 
                new FloatPair(0.0f, 0.0f)
        };
    }
}
