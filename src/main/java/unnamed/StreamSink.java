package unnamed;

/**
 * The scene a BIFS stream writes into: its stream controller connects to it,
 * and the decoded scene commands are executed on it.
 */
public interface StreamSink {

	void connect(StreamController controller, PacketVisitor anchorHandler, Controller objects, ChannelClock clock);

	void setSigned(boolean usesNames);

	void setRange(int width, int height);

	// SceneReplace
	void beginTable(ActiveNode root, long time);

	// NodeInsertion
	void writeTriple(int nodeId, int kind, int position, ActiveNode node, long time);

	// NodeDeletion
	void writeSingle(int nodeId);

	// NodeReplacement
	void writeIntRef(int nodeId, ObjectValue node, long time);

	// FieldReplacement
	void applySampleEntry(int nodeId, int inField, FieldValue value, long time);

	// IndexedValueInsertion
	void writeQuadRef(int nodeId, int inField, int kind, int position, FieldValue value, long time);

	// IndexedValueReplacement
	void writeQuadBound(int nodeId, int inField, int kind, int position, FieldValue value, long time);

	// IndexedValueDeletion
	void writeQuad(int nodeId, int inField, int kind, int position);

	// RouteInsertion
	void addEntry(int outNode, int outField, int inNode, int inField);

	void addIndexedEntry(int outNode, int outField, int inNode, int inField, int routeId);

	// RouteReplacement
	void insertEntry(int routeId, int outNode, int outField, int inNode, int inField);

	// RouteDeletion
	void setPriority(int routeId);
}
