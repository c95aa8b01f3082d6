package unnamed;

public class ServerCommandTemplate extends ObjectValue
{
    private static final FieldValue[] defaults22;
    
    public ServerCommandTemplate() {
        super(114, ServerCommandTemplate.defaults22);
    }
    
    static {
        defaults22 = new FieldValue[] {
                null, 
                new FlagRecord(false), 
                null, 
                new PackedByteString("")
        };
    }
}
