package unnamed;

public class InputSensorTemplate extends ObjectValue
{
    private static final FieldValue[] defaults8;
    
    public InputSensorTemplate() {
        super(115, InputSensorTemplate.defaults8);
    }
    
    static {
        defaults8 = new FieldValue[] {
                new FlagRecord(true), 
                new PackedByteString(""), 
                null, 
                null
        };
    }
}
