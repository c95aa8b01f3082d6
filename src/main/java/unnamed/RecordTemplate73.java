package unnamed;

public class RecordTemplate73 extends ObjectValue
{
    private static final Value2[] defaults18;
    
    public RecordTemplate73() {
        super(73, RecordTemplate73.defaults18);
    }
    
    static {
        defaults18 = new Value2[] {
                null, 
                null, 
                null, 
                null
        };
    }
}
