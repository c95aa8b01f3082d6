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
	public long timeScale;	
	
	// Implementations are optional; a class that cannot be loaded stays null.
	static {
		try { typeA = Class.forName("I4jg"); } catch (Exception e) { }
		try { typeB = Class.forName("I4n4"); } catch (Exception e) { }
		try { typeC = Class.forName("I4jd"); } catch (Exception e) { }
		try { typeD = Class.forName("I4n5"); } catch (Exception e) { }
		try { typeE = Class.forName("I4jk"); } catch (Exception e) { }
		try { typeF = Class.forName("I4n6"); } catch (Exception e) { }
		try { typeG = Class.forName("I4jf"); } catch (Exception e) { }
		try { typeH = Class.forName("I4n7"); } catch (Exception e) { }
		try { typeI = Class.forName("I4cc"); } catch (Exception e) { }
		try { typeJ = Class.forName("I4n8"); } catch (Exception e) { }
		try { typeK = Class.forName("I4ji"); } catch (Exception e) { }
		try { typeL = Class.forName("I4n9"); } catch (Exception e) { }
		try { typeS = Class.forName("I4jj"); } catch (Exception e) { }
		try { typeT = Class.forName("I4oa"); } catch (Exception e) { }
		try { typeO = Class.forName("I4je"); } catch (Exception e) { }
		try { typeN = Class.forName("I4ob"); } catch (Exception e) { }
		try { typeQ = Class.forName("I4jl"); } catch (Exception e) { }
		try { typeP = Class.forName("I4oc"); } catch (Exception e) { }
		try { typeM = Class.forName("I4jh"); } catch (Exception e) { }
		try { typeR = Class.forName("I4od"); } catch (Exception e) { }
		try { typeU = Class.forName("I4bz"); } catch (Exception e) { }
		try { typeV = Class.forName("I4oe"); } catch (Exception e) { }
	}
	
	public abstract void process(SegmentHandler handler);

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
