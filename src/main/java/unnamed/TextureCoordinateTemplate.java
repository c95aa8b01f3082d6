package unnamed;

public class TextureCoordinateTemplate extends ObjectValue
{
    private static final FieldValue[] defaults24;
    
    public TextureCoordinateTemplate() {
        super(89, TextureCoordinateTemplate.defaults24);
    }
    
    static {
        defaults24 = new FieldValue[] {
                null
        };
    }
}
