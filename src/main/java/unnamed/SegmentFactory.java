/*
 * Chooses a factory subclass for an element from class pairs held in static fields. create tests
 * the element against eleven source classes in a fixed order. On the first match it builds the
 * paired class with its no-argument constructor and calls init with the time scale. Subclasses
 * implement process.
 */
package unnamed;

public abstract class SegmentFactory {
	public static Class typeA;
	public static Class typeB;
	public static Class typeC;
	public static Class typeD;
	public static Class typeE;
	public static Class typeF;
	public static Class typeG;
	public static Class typeH;
	public static Class typeI;
	public static Class typeJ;
	public static Class typeK;
	public static Class typeL;
	public static Class typeM;
	public static Class typeN;
	public static Class typeO;
	public static Class typeP;
	public static Class typeQ;
	public static Class typeR;
	public static Class typeS;
	public static Class typeT;
	public static Class typeU;
	public static Class typeV;
	/**
	 * Set by init from the time scale passed to create.
	 */
	public long timeScale;	
	
	static {
		// Fields pair up by letter, A with B, C with D and so on up to U with V; the first of each
		// pair is tested in create and the second is instantiated.
		typeA = PairElement.class;
		typeB = QuadIntsElement.class;
		typeC = ScaledDataElement.class;
		typeD = QuadIntsRefElement.class;
		typeE = ExtendedChannelElement.class;
		typeF = QuadIntsBoundElement.class;
		typeG = NodeDeletionCommand.class;
		typeH = SingleIntElement.class;
		typeI = IndexedFragment.class;
		typeJ = TripleIntsDataElement.class;
		typeK = BlockReferenceElement.class;
		typeL = IntAndRefElement.class;
		typeS = TableElement.class;
		typeT = SampleEntryBox.class;
		typeO = SubBlockElement.class;
		typeN = PriorityEntry.class;
		typeQ = WideSubBlockElement.class;
		typeP = SampleAuxEntry.class;
		typeM = DeltaScalarElement.class;
		typeR = SampleIndexEntry.class;
		typeU = RecordBlock.class;
		typeV = SampleTableEntry.class;
	}
	
	public abstract void process(StreamSink sink);

	public void init(CodecElement element, long aTimeScale) {
		timeScale = aTimeScale;
	}
	
	public static SegmentFactory create(CodecElement element, long timeScale) {
		Class type = null;
		SegmentFactory segment = null;
		if (typeI != null && typeI.isInstance(element)) {
			type = typeJ;
		} else if (typeG != null && typeG.isInstance(element)) {
			type = typeH;
		} else if (typeS != null && typeS.isInstance(element)) {
			type = typeT;
		} else if (typeO != null && typeO.isInstance(element)) {
			type = typeP;
		} else if (typeC != null && typeC.isInstance(element)) {
			type = typeD;
		} else if (typeA != null && typeA.isInstance(element)) {
			type = typeB;
		} else if (typeK != null && typeK.isInstance(element)) {
			type = typeL;
		} else if (typeE != null && typeE.isInstance(element)) {
			type = typeF;
		} else if (typeM != null && typeM.isInstance(element)) {
			type = typeN;
		} else if (typeQ != null && typeQ.isInstance(element)) {
			type = typeR;
		} else if (typeU != null && typeU.isInstance(element)) {
			type = typeV;
		}
		// With no match the result is null. If instantiation or the cast fails the result is also
		// null, but if init throws, the built instance is still returned.
		if (type != null) {
			try {
				segment = (SegmentFactory)type.newInstance();
				segment.init(element, timeScale);
			} catch (Exception e) {
			}		
		}
		return segment;
	}
}
