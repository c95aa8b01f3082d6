package unnamed;

public class RecordTemplate91 extends ObjectValue
{
    private static final Value2[] defaults26;
    
    public RecordTemplate91() {
        super(91, RecordTemplate91.defaults26);
    }
    
    static {
        defaults26 = new Value2[] {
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
