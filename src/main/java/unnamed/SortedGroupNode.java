/*
 * A viewport group that renders its children in ascending order of their weights. The order is
 * cached in order and reused until any event clears sorted, and each such event also tells the
 * owner that components changed. render may name this node effect leader when an enabled draggable
 * child exists. It falls back to plain order when there are no weights or bit 5 of index2 is set.
 * Otherwise it pads the weights to the child count, so that children without a weight sort last,
 * and sorts the indices.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/*============================================================================*/
public final class SortedGroupNode extends Viewport implements Focusable, SampleDescription, GroupMarker
{
  public final Trigger open = new Trigger(this, -1, 0, -1, null);
  public final Trigger close = new Trigger(this, -1, 1, -1, null);
  public final Trigger children = new Trigger(this, 0, 2, 0, null);
  public final FloatListProperty weights = new FloatListProperty(this, 1, 3, 1, null);
  /**
   * False after every event and true once order has been worked out in render.
   */
  private boolean sorted;
  /**
   * order[i] is the index of the child that is rendered i-th.
   */
  private int[] order;

/*============================================================================*/
  public boolean handleEvent(int command, BaseElement event)
  {
    // Any event invalidates the cached order, even one that leaves the weights unchanged.
    sorted = false;

    switch (event.getLevel2())
    {
    default:
      if (owner != null)
        owner.markComponentsChanged(this);

      break;
    }

    return true;
  }

/*----------------------------------------------------------------------------*/
  public Enumeration getChildren()
  {
    return children.getItems().elements();
  }

/*----------------------------------------------------------------------------*/
  public void attachChild(int index1, int index2, ActiveNode node)
  {
    node.setOwner(children);
    children.insertItem(index1, index2, (Sf3dNodeHolder)node);
  }

/*----------------------------------------------------------------------------*/
  private int[] computeOrder(float[] values)
  {
    // The input is copied so the caller's weights are not reordered; order starts as the identity.
    int[] order = new int[values.length];
    float[] valuesCopy = new float[values.length];

    for (int i = 0; i < values.length; ++i)
    {
      order[i] = i;
      valuesCopy[i] = values[i];
    }

    // A selection-style sort that swaps each smaller value into slot i and keeps the indices in
    // step. For example, [3,1,2] gives [1,2,0]. It is not stable: [2,2,1] gives [2,1,0].
    for (int i = 0; i < valuesCopy.length; ++i)
    {
      int orderv = order[i];
      float valuev = valuesCopy[i];

      // sort ascending, carrying the original indices along:
      for (int j = i; j < valuesCopy.length; ++j)
      {
        if (valuesCopy[j] < valuev)
        {
          valuesCopy[i] = valuesCopy[j]; order[i] = order[j];
          valuesCopy[j] = valuev; order[j] = orderv;

          valuev = valuesCopy[i];
          orderv = order[i];
        }
      }
    }

    return order;
  }

/*----------------------------------------------------------------------------*/
  public void render(Renderer pass, int index1, int index2, int index3, PlatformFactory state, InterpolatedValue viewport, boolean visible, NodeVisitor visitor, long time, Viewport effect_leader, PlatformFactory effect_state)
  {
    super.render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);
    Enumeration items;

    if ((index2 & (1 << 6)) != 0)
    {
      // Every child is checked, and any one enabled Draggable is enough. A null output fails
      // instanceof and is skipped.
      items = getChildren();

      // become the effect leader if an enabled draggable child is rendered:
      while (items.hasMoreElements())
      {
        Node child = ((Sf3dNodeHolder)items.nextElement()).createOutput();

        if (child instanceof Draggable && ((Draggable)child).isEnabled())
        {
          effect_leader = this;
          effect_state = state;
        }
      }
    }

    float[] values = weights.getFloats();

    // render in plain order if there are no weights or bit 5 of index2 is set:

    if (values.length == 0 || (index2 & (1 << 5)) != 0)
    {
      items = getChildren();

      while (items.hasMoreElements())
        ((Sf3dNodeHolder)items.nextElement()).render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);

      return;
    }

    // The children are indexed through the cached order, so the weights are not read again until
    // the next event clears sorted.
    Vector childList = children.getItems();

    if (!sorted)
    {
      // The weight count differs from the child count, so a copy sized to the children is built.
      if (values.length != childList.size())
      {
        int i, j;
    	float[] valuesCopy = new float[childList.size()];
    	// Extra weights beyond the child count are dropped.
    	for (i = 0; i < values.length && i < valuesCopy.length; ++i)
    		valuesCopy[i] = values[i];
        
    	if (i < valuesCopy.length)
    	{
    		// Children without a weight get max+0.0001, so they sort after every weighted child.
    		// For example, weights [0.5,2] with four children become [0.5,2,2.0001,2.0001], and
    		// the order is [0,1,2,3].
    		float max = values[0];
    		
    		for (j = 0; j < values.length; ++j)
    			if (values[j] > max) max = values[j];
    		
    		float fmax = (float)(max + 0.0001);
    		
    		while (i < valuesCopy.length)
    			valuesCopy[i++] = fmax;
    	}

    	order = computeOrder(valuesCopy);
      }
      else order = computeOrder(values);

      sorted = true;
    }

    // Renders every child in the cached order, each with the same arguments.
    for (int i = 0; i < childList.size(); ++i)
      ((Sf3dNodeHolder)childList.elementAt(order[i])).render(pass, index1, index2, index3, state, viewport, visible, visitor, time, effect_leader, effect_state);
  }

/*----------------------------------------------------------------------------*/
}
