package unnamed;

public class RecordTemplate110 extends ObjectValue
{
    private static final Value2[] defaults11;
    
    public RecordTemplate110() {
        super(110, RecordTemplate110.defaults11);
    }
    
    static {
        defaults11 = new Value2[] {
                new FlagRecord(true), 
                new FlagRecord(true), 
                new RgbColor(0.0f, 0.0f, 0.0f), 
                new FloatValue(0.0f), 
                new FloatValue(0.0f), 
                new FloatValue(0.0f)
        };
    }
}
