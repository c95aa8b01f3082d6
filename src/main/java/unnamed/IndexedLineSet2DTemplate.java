package unnamed;

public class IndexedLineSet2DTemplate extends ObjectValue
{
    private static final Value2[] defaults6;
    
    public IndexedLineSet2DTemplate() {
        super(50, IndexedLineSet2DTemplate.defaults6);
    }
    
    static {
        defaults6 = new Value2[] {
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
