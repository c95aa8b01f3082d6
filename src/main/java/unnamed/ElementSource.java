/*
 * A Value that can hand its contents back as an Element array.
 */
package unnamed;

public interface ElementSource extends ElementSet {

    Element[] toArray();
}
