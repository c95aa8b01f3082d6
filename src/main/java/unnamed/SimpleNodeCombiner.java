package unnamed;

import java.util.Hashtable;

/**
 * Template of the OrderedGroup node (code 64): addChildren, removeChildren,
 * children, order.
 */
public class SimpleNodeCombiner extends NodeCombiner
{
    private static final FieldValue[] defaults = new FieldValue[] { null, null, null, null };

    public SimpleNodeCombiner()
    {
        super(64, defaults, 2);
    }

    public SimpleNodeCombiner(int id, HeaderAtom header, Hashtable table)
    {
        super(64, defaults, 2, id, header, table);
    }
}
