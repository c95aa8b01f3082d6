/*
 * Holds a list of color elements, each built from three float components. The list can be filled
 * from a parsed command list, from raw float arrays or from another color list, and read back as
 * element arrays or AWT colors. Every filler clears the list first, so items reflects only the
 * latest source.
 */
package unnamed;

import java.awt.Color;
import java.util.Vector;

public final class ColorListProperty extends AbstractListElement implements ColorListValue
{
    private final Vector items=new Vector();


    public ColorListProperty(Node nr,int n,int d,int d2,String lab)
    {
        super(nr,n,d,d2,lab);
    }


    /**
     * Builds a detached element from one RGB value without adding it to items; the components go
     * into a fresh three-float array.
     */
    public BaseElement createItem(FieldValue data)
    {
        RgbColor fv=(RgbColor)data;

        float[] values=new float[3];

        fv.copyTo(values);

        return new ColorElement(null,-1,-1,-1,null,values);
    }


    public void load(FieldValue data)
    {
        CommandList cl=(CommandList)data;
        items.removeAllElements();

        // A null command list leaves the list empty after the clear above.
        if(cl!=null)
        {
            for(int a=0,size=cl.getCount();a<size;a++)
            {
                RgbColor itemValue=(RgbColor)cl.getItem(a);

                float[] values=new float[3];

                itemValue.copyTo(values);

                items.addElement(new ColorElement(null,-1,-1,-1,null,values));
            }
        }
    }


    /**
     * The array is typed ColorElement[], so every stored item must be a ColorElement, which each
     * filler here adds.
     */
    public ColorValue[] getEntries()
    {
        ColorElement[] colors=
            new ColorElement[items.size()];
        items.copyInto(colors);

        return colors;
    }

    public Vector getItems()
    {
        return items;
    }


    public Color[] getColors()
    {
        Color[] colors=new Color[items.size()];

        for(int a=items.size()-1;a>=0;a--)
            colors[a]=((ColorElement)items.elementAt(a)).toColor();

        return colors;
    }


    public void setColors(float[][] colors)
    {
        items.removeAllElements();

        for(int a=0;a<colors.length;a++)
            items.addElement(new ColorElement(null,-1,-1,-1,null,colors[a]));
    }


    public void assign(Value ns)
    {
        items.removeAllElements();

        ColorValue[] va=((ColorListValue)ns).getEntries();

        for(int a=0;a<va.length;a++)
            items.addElement(new ColorElement(null,-1,-1,-1,
                    null,va[a].getComponents()));
    }
}
