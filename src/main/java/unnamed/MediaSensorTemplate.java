package unnamed;

public class MediaSensorTemplate extends ObjectValue
{
    private static final Value2[] defaults14;
    
    public MediaSensorTemplate() {
        super(119, MediaSensorTemplate.defaults14);
    }
    
    static {
        defaults14 = new Value2[] {
                null, 
                null, 
                null, 
                null, 
                null, 
                null
        };
    }
}
