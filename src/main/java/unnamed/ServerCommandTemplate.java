package unnamed;

public class ServerCommandTemplate extends ObjectValue
{
    private static final Value2[] defaults22;
    
    public ServerCommandTemplate() {
        super(114, ServerCommandTemplate.defaults22);
    }
    
    static {
        defaults22 = new Value2[] {
                null, 
                new FlagRecord(false), 
                null, 
                new PackedByteString("")
        };
    }
}
