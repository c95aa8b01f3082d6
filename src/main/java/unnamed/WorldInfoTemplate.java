package unnamed;

public class WorldInfoTemplate extends ObjectValue {

    private final static FieldValue[] TABLE = new FieldValue[] {
        null,
        new PackedByteString("")
    };

    public WorldInfoTemplate() {
        super(99, TABLE );
    }

}
