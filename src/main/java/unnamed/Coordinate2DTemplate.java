package unnamed;

public class Coordinate2DTemplate extends ObjectValue
{
    private static final Value2 defaults[] = new Value2[1];
    
    public Coordinate2DTemplate()
    {
        super(24, defaults);
    }

    static 
    {
        defaults[0] = null;
    }
}
