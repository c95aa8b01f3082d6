/*
 * Holds an ordered list of integers, each wrapped in a detached IndexEntry. The list is filled
 * from a CommandList, an int array or another ElementSource, and every refill clears it first. The
 * values come back out as an Element array copy or as an int array.
 */
package unnamed;

import java.util.Vector;

public final class ElementList extends AbstractListElement implements ElementSource {

    private final Vector items = new Vector();


    public ElementList(Node parent, int index, int offset, int length, String name) {
        super(parent, index, offset, length, name);
    }


    /**
     * Wraps a single IntValue in an IndexEntry with no parent and -1 for index, offset and length;
     * the list itself is left unchanged.
     */
    public BaseElement createItem(FieldValue value) {
        IntValue intValue = (IntValue)value;
        return new IndexEntry((Node)null, -1, -1, -1, (String)null, intValue.getValue());
    }

    public void load(FieldValue value) {
        CommandList list = (CommandList)value;
        this.items.removeAllElements();
        // A null list leaves this list empty, since it was cleared just above.
        if(list != null) {
            int count = list.getCount();

            for(int i = 0; i < count; ++i) {
                IntValue item = (IntValue)list.getItem(i);
                this.items.addElement(new IndexEntry((Node)null, -1, -1, -1, (String)null, item.getValue()));
            }
        }

    }

    public Element[] toArray() {
        Element[] elements = new Element[this.items.size()];
        this.items.copyInto(elements);
        return elements;
    }

    /**
     * Returns the live Vector, so changes made through it show up in toArray and getIds.
     */
    public Vector getItems() {
        return this.items;
    }

    public int[] getIds() {
        int[] ids = new int[this.items.size()];

        // The loop walks backwards, but each value lands at its own index, so the order matches
        // the list.
        for(int i = this.items.size() - 1; i >= 0; --i) {
            ids[i] = ((IndexEntry)this.items.elementAt(i)).getValue();
        }

        return ids;
    }

    public void setIds(int[] ids) {
        this.items.removeAllElements();

        for(int i = 0; i < ids.length; ++i) {
            this.items.addElement(new IndexEntry((Node)null, -1, -1, -1, (String)null, ids[i]));
        }

    }

    public void assign(Value source) {
        this.items.removeAllElements();
        Element[] elements = ((ElementSource)source).toArray();

        for(int i = 0; i < elements.length; ++i) {
            this.items.addElement(new IndexEntry((Node)null, -1, -1, -1, (String)null, elements[i].getValue()));
        }

    }
}
