package unnamed;

public class ScalarInterpolatorTemplate extends ObjectValue
{
    private static final FieldValue[] defaults21;
    
    public ScalarInterpolatorTemplate() {
        super(78, ScalarInterpolatorTemplate.defaults21);
    }
    
    static {
        defaults21 = new FieldValue[] {
                null, 
                null, 
                null, 
                null
        };
    }
}
