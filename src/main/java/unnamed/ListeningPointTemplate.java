package unnamed;

public class ListeningPointTemplate extends ObjectValue
{
    private static final FieldValue[] defaults10;
    
    public ListeningPointTemplate() {
        super(57, ListeningPointTemplate.defaults10);
    }
    
    static {
        defaults10 = new FieldValue[] {
                null, 
                new FlagRecord(true), 
                new FloatQuad(0.0f, 0.0f, 1.0f, 0.0f), 
                new FloatTriple(0.0f, 0.0f, 1.0f), 
                new PackedByteString(""), 
                null, 
                null
        };
    }
}
