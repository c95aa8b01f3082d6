package unnamed;

public class ElementSpec24 extends ElementSpecBase
{
    private static final Data defaults[] = new Data[1];
    
    public ElementSpec24()
    {
        super(24, defaults);
    }

    static 
    {
        defaults[0] = null;
    }
}
