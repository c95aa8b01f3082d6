package unnamed;

public class MatteTextureTemplate extends ObjectValue
{
    private static final Value2[] defaults12;
    
    public MatteTextureTemplate() {
        super(116, MatteTextureTemplate.defaults12);
    }
    
    static {
        defaults12 = new Value2[] {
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
