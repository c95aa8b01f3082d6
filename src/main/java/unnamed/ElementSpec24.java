package unnamed;

public class ElementSpec24 extends ObjectValue
{
    private static final Value2 defaults[] = new Value2[1];
    
    public ElementSpec24()
    {
        super(24, defaults);
    }

    static 
    {
        defaults[0] = null;
    }
}
