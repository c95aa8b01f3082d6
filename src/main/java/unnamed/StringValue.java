package unnamed;

// A value that carries a string.
public interface StringValue extends Value
{
    /**
     * Text of the value; StringProperty returns null before anything is loaded or set.
     */
    String getText();
}
