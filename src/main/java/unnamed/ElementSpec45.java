package unnamed;

public class ElementSpec45 extends NodeCombiner
{
    private static final Value2 defaults[] = new Value2[3];
    
    public ElementSpec45()
    {
        super(45, defaults, 2);
    }

    static 
    {
      defaults[0] = null;
      defaults[1] = null;
      defaults[2] = null;
    }
}
