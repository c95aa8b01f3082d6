package unnamed;

public class TemporalGroupTemplate extends NodeCombiner
{
    private static final FieldValue[] defaults;
    
    public TemporalGroupTemplate() {
        super(113, TemporalGroupTemplate.defaults, 2);
    }
    
    static {
        defaults = new FieldValue[] {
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
