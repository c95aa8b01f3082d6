package unnamed;

/**
 * Declares a single ordering test, isBefore, that ranks one object against another.
 */
public interface Ordered {

  public boolean isBefore(Ordered other);
}
