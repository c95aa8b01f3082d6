package unnamed;

/**
 * Template of the Valuator node (code 95): 16 eventIns inSFBool..inMFVec3f,
 * 16 eventOuts outSFBool..outMFVec3f, Factor1-4, Offset1-4, Sum.
 */
public class ValuatorTemplate extends ObjectValue {

    private final static FieldValue[] TABLE = new FieldValue[] {
        null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null,
        new FloatValue( 1.0F ), new FloatValue( 1.0F ), new FloatValue( 1.0F ), new FloatValue( 1.0F ),
        new FloatValue( 0.0F ), new FloatValue( 0.0F ), new FloatValue( 0.0F ), new FloatValue( 0.0F ),
        new FlagRecord( false ),
    };

    public ValuatorTemplate() {
        super( 95, TABLE );
    }

}
