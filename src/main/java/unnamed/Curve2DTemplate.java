package unnamed;

public class Curve2DTemplate extends ObjectValue
{
    private static final FieldValue defaults[] = new FieldValue[3];
    
    public Curve2DTemplate()
    {
        super(27, defaults);
    }

    static 
    {
        defaults[0] = null;
        defaults[1] = new FloatValue(0.5F);
        defaults[2] = null;
    }
}
