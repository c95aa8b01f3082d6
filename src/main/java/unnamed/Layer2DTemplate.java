package unnamed;

public class Layer2DTemplate extends NodeCombiner
{
    private static final Value2[] defaults;
    
    public Layer2DTemplate() {
        super(53, Layer2DTemplate.defaults, 2);
    }
    
    static {
        defaults = new Value2[] {
                null, 
                null, 
                null, 
                new FloatPair(-1.0f, -1.0f), 
                null, 
                null
        };
    }
}
