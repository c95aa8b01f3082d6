package unnamed;

public class ConditionalTemplate extends ObjectValue
{
    private static final FieldValue defaults[] = new FieldValue[4];
    
    public ConditionalTemplate()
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
