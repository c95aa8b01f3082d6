package unnamed;

public class Background2DTemplate extends ObjectValue {

    private final static FieldValue[] TABLE = new FieldValue[] {
        null,
        new RgbColor( 0.0F, 0.0F, 0.0F ),
        null,
        null,
    };

    public Background2DTemplate() {
        super( 11, TABLE );
    }

}
