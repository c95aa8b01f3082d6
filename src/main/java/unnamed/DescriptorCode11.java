package unnamed;

public class DescriptorCode11 extends ElementSpecBase {

    private final static Data[] TABLE = new Data[] {
        null,
        new Vector3Value( 0.0F, 0.0F, 0.0F ),
        null,
        null,
    };

    public DescriptorCode11() {
        super( 11, TABLE );
    }

}
