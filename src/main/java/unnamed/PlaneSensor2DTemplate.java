package unnamed;

public class PlaneSensor2DTemplate extends ObjectValue
{
    private static final FieldValue[] defaults16;
    
    public PlaneSensor2DTemplate() {
        super(68, PlaneSensor2DTemplate.defaults16);
    }
    
    static {
        defaults16 = new FieldValue[] {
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
