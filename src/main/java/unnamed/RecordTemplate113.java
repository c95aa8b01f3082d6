package unnamed;

public class RecordTemplate113 extends NodeCombiner
{
    private static final Value2[] defaults;
    
    public RecordTemplate113() {
        super(113, RecordTemplate113.defaults, 2);
    }
    
    static {
        defaults = new Value2[] {
                null, 
                null, 
                null, 
                new FlagRecord(true), 
                new FlagRecord(false), 
                new FlagRecord(false), 
                null, 
                null, 
                null
        };
    }
}
