package unnamed;

public class DescriptorCode92 extends ElementSpecBase {

    private final static Data[] TABLE = new Data[] {
        new BoolValue(true),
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
