package unnamed;

public class RecordTemplate57 extends ObjectValue
{
    private static final Value2[] defaults10;
    
    public RecordTemplate57() {
        super(57, RecordTemplate57.defaults10);
    }
    
    static {
        defaults10 = new Value2[] {
                null, 
                new FlagRecord(true), 
                new FloatQuad(0.0f, 0.0f, 1.0f, 0.0f), 
                new FloatTriple(0.0f, 0.0f, 1.0f), 
                new PackedByteString(""), 
                null, 
                null
        };
    }
}
