package unnamed;

public class RecordTemplate116 extends ObjectValue
{
    private static final Value2[] defaults12;
    
    public RecordTemplate116() {
        super(116, RecordTemplate116.defaults12);
    }
    
    static {
        defaults12 = new Value2[] {
                null, 
                null, 
                null, 
                new PackedByteString(""), 
                new FlagRecord(false), 
                new FloatValue(0.0f), 
                new CommandList(new FloatValue(0.0f))
        };
    }
}
