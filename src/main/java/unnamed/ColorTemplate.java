package unnamed;

public class ColorTemplate extends ObjectValue
{
    private static final FieldValue defaults[] = new FieldValue[1];
    
    public ColorTemplate()
    {
        super(17, defaults);
    }

    static 
    {
        defaults[0] = null;
    }
}
