package unnamed;

public class SwitchTemplate extends NodeCombiner
{
    private static final FieldValue[] defaults;
    
    public SwitchTemplate() {
        super(86, SwitchTemplate.defaults, 0);
    }
    
    static {
        defaults = new FieldValue[] {
                null, 
                new IntValue(-1)
        };
    }
}
