package unnamed;

public class FormTemplate extends NodeCombiner
{
    private static final FieldValue defaults[] = new FieldValue[7];
    
    public FormTemplate()
    {
        super(44, defaults, 2);
    }

    static 
    {
      defaults[0] = null;
      defaults[1] = null;
      defaults[2] = null;
      defaults[3] = new FloatPair(-1.0F, -1F);
      defaults[4] = null;
      defaults[5] = null;
      defaults[6] = null;
    }
}
