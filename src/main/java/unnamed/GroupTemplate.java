package unnamed;

public class GroupTemplate extends NodeCombiner
{
    private static final FieldValue defaults[] = new FieldValue[3];
    
    public GroupTemplate()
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
