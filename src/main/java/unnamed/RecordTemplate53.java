package unnamed;

public class RecordTemplate53 extends NodeCombiner
{
    private static final Value2[] defaults;
    
    public RecordTemplate53() {
        super(53, RecordTemplate53.defaults, 2);
    }
    
    static {
        defaults = new Value2[] {
                null, 
                null, 
                null, 
                new FloatPair(-1.0f, -1.0f), 
                null, 
                null
        };
    }
}
