package unnamed;

public class MaterialKeyTemplate extends ObjectValue
{
    private static final FieldValue[] defaults11;
    
    public MaterialKeyTemplate() {
        super(110, MaterialKeyTemplate.defaults11);
    }
    
    static {
        defaults11 = new FieldValue[] {
                new FlagRecord(true), 
                new FlagRecord(true), 
                new RgbColor(0.0f, 0.0f, 0.0f), 
                new FloatValue(0.0f), 
                new FloatValue(0.0f), 
                new FloatValue(0.0f)
        };
    }
}
