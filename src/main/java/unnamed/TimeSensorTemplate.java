package unnamed;

public class TimeSensorTemplate extends ObjectValue
{
    private static final FieldValue[] defaults26;
    
    public TimeSensorTemplate() {
        super(91, TimeSensorTemplate.defaults26);
    }
    
    static {
        defaults26 = new FieldValue[] {
                new DoubleValue(1.0), 
                new FlagRecord(true), 
                new FlagRecord(false), 
                new DoubleValue(0.0), 
                new DoubleValue(0.0), 
                null, 
                null, 
                null, 
                null
        };
    }
}
