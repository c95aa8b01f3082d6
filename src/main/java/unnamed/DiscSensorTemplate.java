package unnamed;

public class DiscSensorTemplate extends ObjectValue
{
    private static final FieldValue defaults[] = new FieldValue[8];
    
    public DiscSensorTemplate()
    {
        super(31, defaults);
    }

    static 
    {
      defaults[0] = new FlagRecord(true);
      defaults[1] = new FlagRecord(true);
      defaults[2] = new FloatValue(-1.0F);
      defaults[3] = new FloatValue(0.0F);
      defaults[4] = new FloatValue(0.0F);
      defaults[5] = null;
      defaults[6] = null;
      defaults[7] = null;
    }
}
