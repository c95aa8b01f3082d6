package unnamed;

public class RecordTemplate114 extends ObjectValue
{
    private static final Value2[] defaults22;
    
    public RecordTemplate114() {
        super(114, RecordTemplate114.defaults22);
    }
    
    static {
        defaults22 = new Value2[] {
                null, 
                new FlagRecord(false), 
                null, 
                new PackedByteString("")
        };
    }
}
