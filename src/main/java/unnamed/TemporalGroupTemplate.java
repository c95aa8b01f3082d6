package unnamed;

public class TemporalGroupTemplate extends NodeCombiner
{
    private static final Value2[] defaults;
    
    public TemporalGroupTemplate() {
        super(113, TemporalGroupTemplate.defaults, 2);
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
