package unnamed;

public class RecordTemplate86 extends NodeCombiner
{
    private static final Value2[] defaults;
    
    public RecordTemplate86() {
        super(86, RecordTemplate86.defaults, 0);
    }
    
    static {
        defaults = new Value2[] {
                null, 
                new IntValue(-1)
        };
    }
}
