package unnamed;

public class ColorTemplate extends ObjectValue
{
    private static final Value2 defaults[] = new Value2[1];
    
    public ColorTemplate()
    {
        super(17, defaults);
    }

    static 
    {
        defaults[0] = null;
    }
}
