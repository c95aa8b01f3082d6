package unnamed;

public class RecordTemplate115 extends ObjectValue
{
    private static final Value2[] defaults8;
    
    public RecordTemplate115() {
        super(115, RecordTemplate115.defaults8);
    }
    
    static {
        defaults8 = new Value2[] {
                new FlagRecord(true), 
                new PackedByteString(""), 
                null, 
                null
        };
    }
}
