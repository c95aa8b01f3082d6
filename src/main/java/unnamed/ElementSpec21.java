package unnamed;

public class ElementSpec21 extends ElementSpecBase
{
    private static final Data defaults[] = new Data[4];
    
    public ElementSpec21()
    {
        super(21, defaults);
    }

    static 
    {
      defaults[0] = null;
      defaults[1] = null;
      defaults[2] = new StringValue("");
      defaults[3] = null;
    }
}
