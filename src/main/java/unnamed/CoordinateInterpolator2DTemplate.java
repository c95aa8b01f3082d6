package unnamed;

public class CoordinateInterpolator2DTemplate extends ObjectValue
{
    private static final FieldValue defaults[] = new FieldValue[4];
    
    public CoordinateInterpolator2DTemplate()
    {
        super(26, defaults);
    }

    static 
    {
        defaults[0] = null;
        defaults[1] = null;
        defaults[2] = null;
        defaults[3] = null;
    }
}
