/*
 * Keeps an ordered Vector of ChildItem wrappers built from a command list, and lets callers insert
 * further items at a chosen spot, refreshing afterwards.
 */
package unnamed;

import java.util.Vector;

public final class ItemGroup extends AtomReader {
    private final Vector items = new Vector();

    public ItemGroup(Node owner, int parentIndex, int slotIndex, int childIndex, String className) {
        super(owner, parentIndex, slotIndex, childIndex, className);
    }

    /**
     * The item built here is not added to items.
     */
    public BaseElement createItem(FieldValue parentKey) {
        ChildItem item = new ChildItem(this);
        item.load(parentKey);
        return item;
    }

    public void assign(Value context) {
    }

    /**
     * Clears the list first, so each load replaces earlier items and a null list leaves it empty;
     * each entry becomes a ChildItem that loads its own node.
     */
    public void load(FieldValue value) {
        CommandList commandGroup = (CommandList) value;
        items.removeAllElements();

        if (commandGroup != null) {
            int count = commandGroup.getCount();

            for (int i = 0; i < count; ++i) {
                ObjectValue command = (ObjectValue) commandGroup.getItem(i);
                ChildItem item = new ChildItem(this);
                item.load(command);
                items.addElement(item);
            }
        }
    }

    public Vector getItems() {
        return items;
    }

    /**
     * Position 0 inserts at index (equal to size appends, larger is ignored), 2 at the front, 3 at
     * the end; any other position returns without refresh.
     */
    public void insertItem(int position, int index, ChildItem item) {
        switch (position) {
        case 0:
            if (index > items.size()) {
                return;
            }

            items.insertElementAt(item, index);
            break;
        case 2:
            items.insertElementAt(item, 0);
            break;
        case 3:
            items.addElement(item);
            break;
        default:
            return;
        }

        refresh();
    }
}
