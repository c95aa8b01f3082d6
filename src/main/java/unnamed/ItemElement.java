package unnamed;

/**
 * An activated anchor: gives its target.
 */
public interface ItemElement {

	ContentInfo getItem();
}
