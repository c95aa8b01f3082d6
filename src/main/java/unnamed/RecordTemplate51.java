package unnamed;

public class RecordTemplate51 extends ObjectValue
{
    private static final Value2[] defaults7;
    
    public RecordTemplate51() {
        super(51, RecordTemplate51.defaults7);
    }
    
    static {
        defaults7 = new Value2[] {
                null
        };
    }
}
