package unnamed;

public class ScalarInterpolatorTemplate extends ObjectValue
{
    private static final Value2[] defaults21;
    
    public ScalarInterpolatorTemplate() {
        super(78, ScalarInterpolatorTemplate.defaults21);
    }
    
    static {
        defaults21 = new Value2[] {
                null, 
                null, 
                null, 
                null
        };
    }
}
