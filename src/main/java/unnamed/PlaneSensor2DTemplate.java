package unnamed;

public class PlaneSensor2DTemplate extends ObjectValue
{
    private static final Value2[] defaults16;
    
    public PlaneSensor2DTemplate() {
        super(68, PlaneSensor2DTemplate.defaults16);
    }
    
    static {
        defaults16 = new Value2[] {
                new FlagRecord(true), 
                new FlagRecord(true), 
                new FloatPair(0.0f, 0.0f), 
                new FloatPair(0.0f, 0.0f), 
                new FloatPair(0.0f, 0.0f), 
                null, 
                null, 
                null
        };
    }
}
