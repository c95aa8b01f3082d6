package unnamed;

public class InputSensorTemplate extends ObjectValue
{
    private static final Value2[] defaults8;
    
    public InputSensorTemplate() {
        super(115, InputSensorTemplate.defaults8);
    }
    
    static {
        defaults8 = new Value2[] {
                new FlagRecord(true), 
                new PackedByteString(""), 
                null, 
                null
        };
    }
}
