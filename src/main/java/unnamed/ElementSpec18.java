package unnamed;

public class ElementSpec18 extends ElementSpecBase
{
    private static final Data defaults[] = new Data[4];
    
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
