package unnamed;

public class PositionInterpolator2DTemplate extends ObjectValue
{
    private static final Value2[] defaults18;
    
    public PositionInterpolator2DTemplate() {
        super(73, PositionInterpolator2DTemplate.defaults18);
    }
    
    static {
        defaults18 = new Value2[] {
                null, 
                null, 
                null, 
                null
        };
    }
}
