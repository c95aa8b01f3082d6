package unnamed;

public class MatteTextureTemplate extends ObjectValue
{
    private static final FieldValue[] defaults12;
    
    public MatteTextureTemplate() {
        super(116, MatteTextureTemplate.defaults12);
    }
    
    static {
        defaults12 = new FieldValue[] {
                null, 
                null, 
                null, 
                new PackedByteString(""), 
                new FlagRecord(false), 
                new FloatValue(0.0f), 
                new CommandList(new FloatValue(0.0f))
        };
    }
}
