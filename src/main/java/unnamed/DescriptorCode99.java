package unnamed;

public class DescriptorCode99 extends ElementSpecBase {

    private final static Data[] TABLE = new Data[] {
        null,
        new StringValue("")
    };

    public DescriptorCode99() {
        super(99, TABLE );
    }

}
