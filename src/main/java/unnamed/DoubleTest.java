/*
 * Callback that answers true or false for a double value.
 */
package unnamed;

public interface DoubleTest {
	public abstract boolean test(double d);
}
