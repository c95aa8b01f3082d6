package unnamed;

public class MediaSensorTemplate extends ObjectValue
{
    private static final FieldValue[] defaults14;
    
    public MediaSensorTemplate() {
        super(119, MediaSensorTemplate.defaults14);
    }
    
    static {
        defaults14 = new FieldValue[] {
                null, 
                null, 
                null, 
                null, 
                null, 
                null
        };
    }
}
