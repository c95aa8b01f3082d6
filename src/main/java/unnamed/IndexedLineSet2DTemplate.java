package unnamed;

public class IndexedLineSet2DTemplate extends ObjectValue
{
    private static final FieldValue[] defaults6;
    
    public IndexedLineSet2DTemplate() {
        super(50, IndexedLineSet2DTemplate.defaults6);
    }
    
    static {
        defaults6 = new FieldValue[] {
                null, 
                null, 
                null, 
                null, 
                null, 
                new FlagRecord(true), 
                null
        };
    }
}
