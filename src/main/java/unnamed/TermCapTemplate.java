package unnamed;

public class TermCapTemplate extends ObjectValue
{
    private static final FieldValue[] defaults23;
    
    public TermCapTemplate() {
        super(87, TermCapTemplate.defaults23);
    }
    
    static {
        defaults23 = new FieldValue[] {
                null, 
                new IntValue(0), 
                null
        };
    }
}
