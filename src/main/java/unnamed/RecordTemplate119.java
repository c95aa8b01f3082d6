package unnamed;

public class RecordTemplate119 extends ObjectValue
{
    private static final Value2[] defaults14;
    
    public RecordTemplate119() {
        super(119, RecordTemplate119.defaults14);
    }
    
    static {
        defaults14 = new Value2[] {
                null, 
                null, 
                null, 
                null, 
                null, 
                null
        };
    }
}
