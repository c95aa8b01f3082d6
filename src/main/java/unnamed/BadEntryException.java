/*
 * Checked error for an entry that cannot be decoded: a key missing from the node table, or a
 * negative entry count.
 */
package unnamed;

public class BadEntryException extends BaseCodecException {

}
