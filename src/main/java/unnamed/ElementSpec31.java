package unnamed;

public class ElementSpec31 extends ElementSpecBase
{
    private static final Data defaults[] = new Data[8];
    
    public ElementSpec31()
    {
        super(31, defaults);
    }

    static 
    {
      defaults[0] = new BoolValue(true);
      defaults[1] = new BoolValue(true);
      defaults[2] = new FloatValue(-1.0F);
      defaults[3] = new FloatValue(0.0F);
      defaults[4] = new FloatValue(0.0F);
      defaults[5] = null;
      defaults[6] = null;
      defaults[7] = null;
    }
}
