package unnamed;

/**
 * Marker interface for readers of string-encoded tables.
 */
public interface TableSource
{
}
