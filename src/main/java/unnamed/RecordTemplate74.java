package unnamed;

public class RecordTemplate74 extends ObjectValue
{
    private static final Value2[] defaults19;
    
    public RecordTemplate74() {
        super(74, RecordTemplate74.defaults19);
    }
    
    static {
        defaults19 = new Value2[] {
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
