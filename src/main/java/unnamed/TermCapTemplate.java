package unnamed;

public class TermCapTemplate extends ObjectValue
{
    private static final Value2[] defaults23;
    
    public TermCapTemplate() {
        super(87, TermCapTemplate.defaults23);
    }
    
    static {
        defaults23 = new Value2[] {
                null, 
                new IntValue(0), 
                null
        };
    }
}
