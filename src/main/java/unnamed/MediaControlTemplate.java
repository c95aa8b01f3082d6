package unnamed;

public class MediaControlTemplate extends ObjectValue
{
    private static final Value2[] defaults13;
    
    public MediaControlTemplate() {
        super(118, MediaControlTemplate.defaults13);
    }
    
    static {
        defaults13 = new Value2[] {
                new CommandList(new IdentifierValue("")), 
                new DoubleValue(-1.0), 
                new DoubleValue(0.0), 
                new FloatValue(1.0f), 
                new FlagRecord(false), 
                new FlagRecord(true), 
                new FlagRecord(false), 
                new FlagRecord(true), 
                null
        };
    }
}
