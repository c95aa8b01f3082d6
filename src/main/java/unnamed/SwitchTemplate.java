package unnamed;

public class SwitchTemplate extends NodeCombiner
{
    private static final Value2[] defaults;
    
    public SwitchTemplate() {
        super(86, SwitchTemplate.defaults, 0);
    }
    
    static {
        defaults = new Value2[] {
                null, 
                new IntValue(-1)
        };
    }
}
