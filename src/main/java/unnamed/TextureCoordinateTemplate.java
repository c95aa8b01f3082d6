package unnamed;

public class TextureCoordinateTemplate extends ObjectValue
{
    private static final Value2[] defaults24;
    
    public TextureCoordinateTemplate() {
        super(89, TextureCoordinateTemplate.defaults24);
    }
    
    static {
        defaults24 = new Value2[] {
                null
        };
    }
}
