package unnamed;

public class ElementSpec17 extends ElementSpecBase
{
    private static final Data defaults[] = new Data[1];
    
    public ElementSpec17()
    {
        super(17, defaults);
    }

    static 
    {
        defaults[0] = null;
    }
}
