package unnamed;

public class RecordTemplate87 extends ObjectValue
{
    private static final Value2[] defaults23;
    
    public RecordTemplate87() {
        super(87, RecordTemplate87.defaults23);
    }
    
    static {
        defaults23 = new Value2[] {
                null, 
                new IntValue(0), 
                null
        };
    }
}
