package unnamed;

public class PointSet2DTemplate extends ObjectValue
{
    private static final FieldValue[] defaults17;
    
    public PointSet2DTemplate() {
        super(71, PointSet2DTemplate.defaults17);
    }
    
    static {
        defaults17 = new FieldValue[] {
                null, 
                null
        };
    }
}
