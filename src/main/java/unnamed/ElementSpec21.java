package unnamed;

public class ElementSpec21 extends ObjectValue
{
    private static final Value2 defaults[] = new Value2[4];
    
    public ElementSpec21()
    {
        super(21, defaults);
    }

    static 
    {
      defaults[0] = null;
      defaults[1] = null;
      defaults[2] = new PackedByteString("");
      defaults[3] = null;
    }
}
