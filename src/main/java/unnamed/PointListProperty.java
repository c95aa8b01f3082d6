/*
 * Holds a list of two-component point elements that can be filled from a parsed command list of
 * float pairs, from an array of two-float arrays or from another point list. It is read back as
 * entries or as FloatPoint objects. Each filler clears items first, and a null command list leaves
 * it empty.
 */
package unnamed;

import java.util.Vector;

public final class PointListProperty extends AbstractListElement implements PointListValue
{
    private final Vector items=new Vector();


    public PointListProperty(Node nr,int n,int d,int d2,String lab)
    {
        super(nr,n,d,d2,lab);
    }


    /**
     * Copies the pair into a new two-float array and returns a detached element; items is not
     * changed.
     */
    public BaseElement createItem(FieldValue data)
    {
        FloatPair fv=(FloatPair)data;

        float[] xy=new float[2];
        xy[0]=fv.getFirst();
        xy[1]=fv.getSecond();

        return new Vec2Property(null,-1,-1,-1,null,xy);
    }


    public void load(FieldValue data)
    {
        CommandList cl=(CommandList)data;
        items.removeAllElements();

        if(cl!=null)
        {
            for(int a=0,size=cl.getCount();a<size;a++)
            {
                FloatPair itemValue=(FloatPair)cl.getItem(a);

                float[] xy=new float[2];
                xy[0]=itemValue.getFirst();
                xy[1]=itemValue.getSecond();

                items.addElement(new Vec2Property(null,-1,-1,-1,null,xy));
            }
        }
    }


    public Keyvalue[] getEntries()
    {
        // The array is created as Vec2Property[], so every item must be a Vec2Property, which each
        // filler here adds.
        final Keyvalue[] points=new Vec2Property[items.size()];

        items.copyInto(points);

        return points;
    }


    public Vector getItems()
    {
        return items;
    }


    public FloatPoint[] getPoints()
    {
        final FloatPoint[] points=new FloatPoint[items.size()];
        float[] xy=new float[2];

        // Each point is built from the element's current x and y, e.g. stored {2.0, 3.5} gives
        // FloatPoint(2.0, 3.5), placed at the same index.
        for(int a=items.size()-1;a>=0;a--)
        {
            xy=((Vec2Property)items.elementAt(a)).getValue();

            points[a]=new FloatPoint(xy[0],xy[1]);
        }

        return points;
    }


    public void setPoints(float[][] points)
    {
        items.removeAllElements();

        for(int a=0;a<points.length;a++)
            items.addElement(new Vec2Property(null,-1,-1,-1,null,points[a]));
    }


    public void assign(Value ns)
    {
        items.removeAllElements();

        final Keyvalue[] va=((PointListValue)ns).getEntries();

        for(int a=0;a<va.length;a++)
            items.addElement(new Vec2Property(null,-1,-1,-1,
                    null,va[a].getValue()));
    }
}
