package unnamed;

public class Transform2DTemplate extends NodeCombiner {

    private final static FieldValue[] TABLE = new FieldValue[] {
        null,
        null,
        null,
        new FloatPair( 0.0F, 0.0F ),
        new FloatValue( 0.0F ),
        new FloatPair( 1.0F, 1.0F ),
        new FloatValue( 0.0F ),
        new FloatPair( 0.0F, 0.0F ),
    };

    public Transform2DTemplate() {
        super(94, TABLE, 2 );
    }

}
