package unnamed;

public class RecordTemplate77 extends ObjectValue
{
    private static final Value2[] defaults20;
    
    public RecordTemplate77() {
        super(77, RecordTemplate77.defaults20);
    }
    
    static {
        defaults20 = new Value2[] {
                new FloatPair(2.0f, 2.0f)
        };
    }
}
