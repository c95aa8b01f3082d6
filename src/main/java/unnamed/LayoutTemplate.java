package unnamed;

public class LayoutTemplate extends NodeCombiner
{
    private static final FieldValue[] defaults;
    
    public LayoutTemplate() {
        super(55, LayoutTemplate.defaults, 2);
    }
    
    static {
        defaults = new FieldValue[] {
                null, 
                null, 
                null, 
                new FlagRecord(false), 
                new FloatPair(-1.0f, -1.0f), 
                new FlagRecord(true), 
                new CommandList(new PackedByteString("BEGIN")), 
                new FlagRecord(true), 
                new FlagRecord(true), 
                new FloatValue(1.0f), 
                new FlagRecord(false), 
                new FlagRecord(false), 
                new FlagRecord(true), 
                new FloatValue(0.0f)
        };
    }
}
