package unnamed;

public class WorldInfoTemplate extends ObjectValue {

    private final static Value2[] TABLE = new Value2[] {
        null,
        new PackedByteString("")
    };

    public WorldInfoTemplate() {
        super(99, TABLE );
    }

}
