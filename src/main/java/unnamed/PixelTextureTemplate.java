package unnamed;

public class PixelTextureTemplate extends ObjectValue
{
    private static final Value2[] defaults15;
    
    public PixelTextureTemplate() {
        super(66, PixelTextureTemplate.defaults15);
    }
    
    static {
        defaults15 = new Value2[] {
                null, 
                new FlagRecord(true), 
                new FlagRecord(true)
        };
    }
}
