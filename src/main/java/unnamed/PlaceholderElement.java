package unnamed;

/**
 * Layer with no behaviour of its own.
 */
public class PlaceholderElement extends Layer
{
}
