package unnamed;

public class TouchSensorTemplate extends ObjectValue {

    private final static Value2[] TABLE = new Value2[] {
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
