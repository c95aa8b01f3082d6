package unnamed;

public class RecordTemplate50 extends ObjectValue
{
    private static final Value2[] defaults6;
    
    public RecordTemplate50() {
        super(50, RecordTemplate50.defaults6);
    }
    
    static {
        defaults6 = new Value2[] {
                null, 
                null, 
                null, 
                null, 
                null, 
                new FlagRecord(true), 
                null
        };
    }
}
