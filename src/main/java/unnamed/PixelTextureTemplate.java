package unnamed;

public class PixelTextureTemplate extends ObjectValue
{
    private static final FieldValue[] defaults15;
    
    public PixelTextureTemplate() {
        super(66, PixelTextureTemplate.defaults15);
    }
    
    static {
        defaults15 = new FieldValue[] {
                null, 
                new FlagRecord(true), 
                new FlagRecord(true)
        };
    }
}
