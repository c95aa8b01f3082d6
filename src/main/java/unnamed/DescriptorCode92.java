package unnamed;

public class DescriptorCode92 extends ObjectValue {

    private final static Value2[] TABLE = new Value2[] {
        new FlagRecord(true),
        null,
        null,
        null,
        null,
        null,
        null,
    };

    public DescriptorCode92() {
        super(92, TABLE );
    }

}
