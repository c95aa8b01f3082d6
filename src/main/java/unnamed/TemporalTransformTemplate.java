package unnamed;

public class TemporalTransformTemplate extends NodeCombiner
{
    private static final FieldValue[] defaults;
    
    public TemporalTransformTemplate() {
        super(112, TemporalTransformTemplate.defaults, 2);
    }
    
    static {
        defaults = new FieldValue[] {
                null, 
                null, 
                null, 
                null, 
                new DoubleValue(-1.0), 
                new DoubleValue(-1.0), 
                new FlagRecord(false), 
                new FloatValue(1.0f), 
                new FloatPair(1.0f, 1.0f), 
                new CommandList(new IntValue(0)), 
                new CommandList(new IntValue(0)), 
                new DoubleValue(0.0), 
                null
        };
    }
}
