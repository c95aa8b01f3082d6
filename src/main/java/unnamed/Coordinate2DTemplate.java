package unnamed;

public class Coordinate2DTemplate extends ObjectValue
{
    private static final FieldValue defaults[] = new FieldValue[1];
    
    public Coordinate2DTemplate()
    {
        super(24, defaults);
    }

    static 
    {
        defaults[0] = null;
    }
}
