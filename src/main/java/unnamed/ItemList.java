/*
 * Keeps an ordered Vector of Link items, each built from an object spec. load replaces the whole
 * contents from a command list. createItem builds one link without storing it. insertItem places a
 * link by mode and then refreshes, and removeNode takes one out.
 */
package unnamed;

import java.util.Vector;

/*============================================================================*/
public final class ItemList extends AtomReader
{
  private final Vector items;

/*============================================================================*/
  public ItemList(Node owner, int index1, int index2, int level2, String id)
  {
    super(owner, index1, index2, level2, id);
    items = new Vector();
  }

/*----------------------------------------------------------------------------*/
  public BaseElement createItem(FieldValue value)
  {
    ObjectValue spec = (ObjectValue)value;
    Link item = new Link(this);
    // The new link is returned to the caller and not added to items.
    item.load((FieldValue)spec);
    return item;
  }

/*----------------------------------------------------------------------------*/
  public void removeNode(ActiveNode link)
  {
    // Removes only the first matching entry, and does nothing if the link is absent.
    items.removeElement(link);
  }

/*----------------------------------------------------------------------------*/
  public void load(FieldValue value)
  {
    CommandList list = (CommandList)value;
    // The old items are cleared first, so a null list leaves the vector empty.
    items.removeAllElements();

    if (list != null)
    {
      int count = list.getCount();

      for (int i = 0; i < count; ++i)
      {
        ObjectValue spec = (ObjectValue)list.getItem(i);
        Link item = new Link(this);
        item.load((FieldValue)spec);
        items.addElement(item);
      }
    }
  }

/*----------------------------------------------------------------------------*/
  public Vector getItems()
  {
    return items;
  }

/*----------------------------------------------------------------------------*/
  public void insertItem(int index1, int index2, Link item)
  {
    // Mode 0 inserts at index2, which must lie in 0..size or the Vector throws; for example, [A,B]
    // with index2 1 gives [A,C,B]. Mode 2 inserts at the front and mode 3 appends.
    switch (index1)
    {
      case 0:
        items.insertElementAt(item, index2);
        break;

      case 2:
        items.insertElementAt(item, 0);
        break;

      case 3:
        items.addElement(item);
        break;

      default:
        // Any other mode returns without inserting and without refreshing.
        return;
    }

    refresh();
  }

/*----------------------------------------------------------------------------*/
  public void assign(Value value)
  {
  }

/*----------------------------------------------------------------------------*/
}
