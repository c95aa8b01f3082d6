package unnamed;

public class IndexedFaceSet2DTemplate extends ObjectValue
{
    private static final FieldValue defaults[] = new FieldValue[11];
    
    public IndexedFaceSet2DTemplate()
    {
        super(48, defaults);
    }

    static 
    {
      defaults[ 0] = null;
      defaults[ 1] = null;
      defaults[ 2] = null;
      defaults[ 3] = null;
      defaults[ 4] = null;
      defaults[ 5] = null;
      defaults[ 6] = null;
      defaults[ 7] = new FlagRecord(true);
      defaults[ 8] = new FlagRecord(true);
      defaults[ 9] = null;
      defaults[10] = null;
    }
}
