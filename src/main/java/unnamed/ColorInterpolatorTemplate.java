package unnamed;

public class ColorInterpolatorTemplate extends ObjectValue
{
    private static final FieldValue defaults[] = new FieldValue[4];
    
    public ColorInterpolatorTemplate()
    {
        super(18, defaults);
    }

    static 
    {
        defaults[0] = null;
        defaults[1] = null;
        defaults[2] = null;
        defaults[3] = null;
    }
}
