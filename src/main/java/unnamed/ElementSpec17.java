package unnamed;

public class ElementSpec17 extends ObjectValue
{
    private static final Value2 defaults[] = new Value2[1];
    
    public ElementSpec17()
    {
        super(17, defaults);
    }

    static 
    {
        defaults[0] = null;
    }
}
