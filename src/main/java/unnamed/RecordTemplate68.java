package unnamed;

public class RecordTemplate68 extends ObjectValue
{
    private static final Value2[] defaults16;
    
    public RecordTemplate68() {
        super(68, RecordTemplate68.defaults16);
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
