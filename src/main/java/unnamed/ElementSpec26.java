package unnamed;

public class ElementSpec26 extends ElementSpecBase
{
    private static final Data defaults[] = new Data[4];
    
    public ElementSpec26()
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
