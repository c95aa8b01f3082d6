package unnamed;

public class PositionInterpolator2DTemplate extends ObjectValue
{
    private static final FieldValue[] defaults18;
    
    public PositionInterpolator2DTemplate() {
        super(73, PositionInterpolator2DTemplate.defaults18);
    }
    
    static {
        defaults18 = new FieldValue[] {
                null, 
                null, 
                null, 
                null
        };
    }
}
