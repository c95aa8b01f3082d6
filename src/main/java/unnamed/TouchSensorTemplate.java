package unnamed;

public class TouchSensorTemplate extends ObjectValue {

    private final static FieldValue[] TABLE = new FieldValue[] {
        new FlagRecord(true),
        null,
        null,
        null,
        null,
        null,
        null,
    };

    public TouchSensorTemplate() {
        super(92, TABLE );
    }

}
