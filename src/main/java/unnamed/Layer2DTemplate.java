package unnamed;

public class Layer2DTemplate extends NodeCombiner
{
    private static final FieldValue[] defaults;
    
    public Layer2DTemplate() {
        super(53, Layer2DTemplate.defaults, 2);
    }
    
    static {
        defaults = new FieldValue[] {
                null, 
                null, 
                null, 
                new FloatPair(-1.0f, -1.0f), 
                null, 
                null
        };
    }
}
