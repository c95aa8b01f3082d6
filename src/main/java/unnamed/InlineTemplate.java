package unnamed;

public class InlineTemplate extends ObjectValue
{
    private static final Value2[] defaults7;
    
    public InlineTemplate() {
        super(51, InlineTemplate.defaults7);
    }
    
    static {
        defaults7 = new Value2[] {
                null
        };
    }
}
