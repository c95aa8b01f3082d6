package unnamed;

public class LinePropertiesTemplate extends ObjectValue
{
    public static final String[] dashStyles;
    private static final FieldValue[] defaults9;
    
    public LinePropertiesTemplate() {
        super(56, LinePropertiesTemplate.defaults9);
    }
    
    static {
        dashStyles = new String[] { "solid", "dash", "dot", "dash-dot", "dash-dash-dot", "dash-dot-dot" };
        defaults9 = new FieldValue[] {
                new RgbColor(0.0f, 0.0f, 0.0f), 
                new IntValue(0), 
                new FloatValue(1.0f)
        };
    }
}
