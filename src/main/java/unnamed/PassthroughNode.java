/*
 * Declares an input flag, a second flag, a string list and a label that defaults to an empty
 * string. It accepts every event without reacting and always returns true.
 */
package unnamed;

public final class PassthroughNode extends Widget implements Focusable, SampleDescription {
    public final BoolElement input = new BoolElement(this, -1, 0, -1, null);
    public final BoolElement first = new BoolElement(this, 0, 1, 0, null);
    public final StringListProperty second = new StringListProperty(this, 1, 2, 1, null);
    public final StringProperty label = new StringProperty(this, 2, 3, 2, null, "");

    public boolean handleEvent(int i, final BaseElement element) {
        return true;
    }
}
