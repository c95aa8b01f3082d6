package unnamed;

public class InlineTemplate extends ObjectValue
{
    private static final FieldValue[] defaults7;
    
    public InlineTemplate() {
        super(51, InlineTemplate.defaults7);
    }
    
    static {
        defaults7 = new FieldValue[] {
                null
        };
    }
}
