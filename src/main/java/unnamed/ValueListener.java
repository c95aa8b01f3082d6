/*
 * Callback reporting an int value change, with old and new values, and a switch of the enabled
 * state.
 */
package unnamed;

public interface ValueListener {

  void onChange(int oldValue, int newValue);

  void onEnabled(boolean enabled);
}
