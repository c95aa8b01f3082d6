package unnamed;

public class RecordTemplate89 extends ObjectValue
{
    private static final Value2[] defaults24;
    
    public RecordTemplate89() {
        super(89, RecordTemplate89.defaults24);
    }
    
    static {
        defaults24 = new Value2[] {
                null
        };
    }
}
