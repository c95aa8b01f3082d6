package unnamed;

public class RecordTemplate66 extends ObjectValue
{
    private static final Value2[] defaults15;
    
    public RecordTemplate66() {
        super(66, RecordTemplate66.defaults15);
    }
    
    static {
        defaults15 = new Value2[] {
                null, 
                new FlagRecord(true), 
                new FlagRecord(true)
        };
    }
}
