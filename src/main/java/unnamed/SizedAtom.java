/*
 * Abstract Atom subtype that Atom's child factories return, passing each constructor straight
 * through.
 */
package unnamed;

public abstract class SizedAtom extends Atom {
	
    public SizedAtom(int i) {
        super(i);
    }

    public SizedAtom(BitStream bs, int i) throws InvalidDataException {
        super(bs, i);
    }

    public SizedAtom(byte[] bytes, int i, int j) throws InvalidDataException {
        super(bytes, i, j);
    }
}
