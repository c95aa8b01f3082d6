/*
 * Field value holding one boolean, read from and written to a bit stream as a single boolean.
 */
package unnamed;

public class FlagRecord extends TypedValue {
	private boolean flag;

	public FlagRecord(BitStream in) {
		this.flag = in.readBoolean();
	}

	public FlagRecord(boolean flag) {
		this.flag = flag;
	}

	public void write(BitStream out) {
		out.writeBoolean(flag);
	}

	public boolean getFlag() {
		return flag;
	}
}
