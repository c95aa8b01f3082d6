package unnamed;

public class MediaControlTemplate extends ObjectValue
{
    private static final FieldValue[] defaults13;
    
    public MediaControlTemplate() {
        super(118, MediaControlTemplate.defaults13);
    }
    
    static {
        defaults13 = new FieldValue[] {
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
