package unnamed;

public class RecordTemplate78 extends ObjectValue
{
    private static final Value2[] defaults21;
    
    public RecordTemplate78() {
        super(78, RecordTemplate78.defaults21);
    }
    
    static {
        defaults21 = new Value2[] {
                null, 
                null, 
                null, 
                null
        };
    }
}
