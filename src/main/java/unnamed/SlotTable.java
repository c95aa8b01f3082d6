/*
 * Indexed slots: setSlot stores an object, getSlot returns a ByteCopier.
 */
package unnamed;

public interface SlotTable {

	public abstract void setSlot(int i, Object obj)
			throws SecurityException;

	public abstract ByteCopier getSlot(int i);
}
