package unnamed;

public class ElementSpec18 extends ObjectValue
{
    private static final Value2 defaults[] = new Value2[4];
    
    public ElementSpec18()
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
