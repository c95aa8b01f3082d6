/*
 * Holds a list of scalar elements that can be filled from a parsed command list of float values,
 * from a float array or from another float list. It is read back as entries or as a plain float
 * array. Each filler clears the list before adding, and a null command list leaves it empty.
 */
package unnamed;

import java.util.Vector;

public final class FloatListProperty extends AbstractListElement implements FloatListValue
{
    private final Vector items=new Vector();

    public FloatListProperty(Node nr,int n,int d,int d2,String lbl)
    {
        super(nr,n,d,d2,lbl);
    }


    /**
     * Returns a new detached element for one float value; items is left unchanged.
     */
    public BaseElement createItem(FieldValue data)
    {
        FloatValue fv=(FloatValue)data;
        return new ScalarElement(null,-1,-1,-1,null,fv.getValue());
    }
    

    public void load(FieldValue data)
    {
        CommandList list=(CommandList)data;
        items.removeAllElements();

        if(list!=null)
        {
            for(int a=0,size=list.getCount();a<size;a++)
            {
                FloatValue itemValue=(FloatValue)list.getItem(a);
                items.addElement(new ScalarElement(null,-1,-1,-1,null,itemValue.getValue()));
            }
        }
    }

    
    public FloatSource[] getEntries()
    {
        FloatSource[] entries=new FloatSource[items.size()];
        items.copyInto(entries);

        return entries;
    }


    public Vector getItems()
    {
        return items;
    }


    public float[] getFloats()
    {
        float[] floats=new float[items.size()];

        // Filling from the last index down still writes each value at its own index, so the order
        // matches items.
        for(int a=items.size()-1;a>=0;a--)
            floats[a]=((ScalarElement)items.elementAt(a)).getLevel();

        return floats;
    }


    public void setFloats(float[] floats)
    {
        items.removeAllElements();

        for(int a=0;a<floats.length;a++)
            items.addElement(new ScalarElement(null,-1,-1,-1,null,floats[a]));
    }


    public void assign(Value ns)
    {
        items.removeAllElements();

        FloatSource[] va=((FloatListValue)ns).getEntries();

        for(int a=0;a<va.length;a++)
            items.addElement(new ScalarElement(null,-1,-1,-1,null,va[a].getLevel()));
    }
}
