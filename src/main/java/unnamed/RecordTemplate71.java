package unnamed;

public class RecordTemplate71 extends ObjectValue
{
    private static final Value2[] defaults17;
    
    public RecordTemplate71() {
        super(71, RecordTemplate71.defaults17);
    }
    
    static {
        defaults17 = new Value2[] {
                null, 
                null
        };
    }
}
