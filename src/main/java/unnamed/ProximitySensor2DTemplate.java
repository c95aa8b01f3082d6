package unnamed;

public class ProximitySensor2DTemplate extends ObjectValue
{
    private static final FieldValue[] defaults19;
    
    public ProximitySensor2DTemplate() {
        super(74, ProximitySensor2DTemplate.defaults19);
    }
    
    static {
        defaults19 = new FieldValue[] {
                new FloatPair(0.0f, 0.0f), 
                new FloatPair(0.0f, 0.0f), 
                new FlagRecord(true), 
                null, 
                null, 
                null, 
                null, 
                null
        };
    }
}
