/*
 * Frame element that groups child elements sharing one timestamp. Parsing pulls children one by
 * one until readNextElement returns null and then aligns the stream. Serializing sizes a new bit
 * stream from the sum of the children's total sizes and writes each child in order.
 */
package unnamed;

import java.util.Vector;

public class FrameGroup extends FrameElement {
	private long timestamp;
	private boolean keyFrame;

	public Vector elements = new Vector(8, 16);

	public FrameGroup() {
	}

	public FrameGroup(long timevalue, FrameElement element) {
		this(timevalue, element, false);
	}

	public FrameGroup(long timevalue, FrameElement element, boolean key) {
		timestamp = timevalue;
		keyFrame = key;
		elements.addElement(element);
	}

	public FrameGroup(byte[] data, int size) throws InvalidDataException {
		// size must be set before parse, which derives the end position from it.
		super.size = size;
		parse(new BitStream(data));
	}

	public boolean addIfCompatible(long timevalue, FrameElement element) {
		// Check for compatible time
		if(!elements.isEmpty()) {
			// An empty group takes any timestamp; e.g. adding at 40 and again at 40 succeeds, then
			// adding at 50 returns false and adds nothing.
			if(timevalue != timestamp)
				return false;
		}

		// Set timestamp
		timestamp = timevalue;

		// Add element to elements vector
		elements.addElement(element);
		return true;
	}

	public void parse(BitStream in) throws InvalidDataException {
		super.stream = in;
		end = super.stream.getPosition() + size;
		readContent();
		super.stream.align();
	}

	public void readWithOffset(BitStream in, int bodysize) throws InvalidDataException {
		// Earlier children are cleared so one group object can be refilled from another body.
		elements.removeAllElements();
		super.stream = in;
		size = bodysize;
		end = super.stream.getPosition() + size;
		readContent();
		stream.align();
	}

	public void readContent() throws InvalidDataException {
		FrameElement element;

		while((element = readNextElement()) != null) {
			elements.addElement(element);
		}
	}

	public byte[] toBytes() {
		super.stream = new BitStream(computeBodySize());
		writeContent();
		return super.stream.toByteArray();
	}

	public void writeContent() {
		for(int i = 0; i < elements.size(); i++) {
			((FrameElement)elements.elementAt(i)).write(super.stream);
		}
	}

	public FrameElement getElement(int index) {
		return (FrameElement)elements.elementAt(index);
	}

	public int getElementCount() {
		return elements.size();
	}

	public long getTimestamp() {
		return timestamp;
	}

	public boolean isKeyFrame() {
		return keyFrame;
	}

	public int computeBodySize() {
		int size = 0;

		for(int i = 0; i < elements.size(); i++) {
			size += ((FrameElement)elements.elementAt(i)).getTotalSize();
		}

		return size;
	}
}
