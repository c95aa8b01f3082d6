package unnamed;

/**
 * A value an event carries: the field that sends it (fields implement the
 * value interfaces of their type).
 */
public interface Value {
}
