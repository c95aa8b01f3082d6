/*
 * Holds a list of string elements that can be filled from a parsed command list, from a string
 * array or from another string list, and read back as entries or plain strings. The second
 * constructor seeds one default entry, which any filler discards since each clears the list first.
 */
package unnamed;

import java.util.Vector;

public final class StringListProperty extends AbstractListElement implements StringListValue
{
    private final Vector items=new Vector();

    public StringListProperty(Node nr,int n,int d,int d2,String lbl)
    {
        super(nr,n,d,d2,lbl);
    }

    public StringListProperty(Node nr,int n,int d,int d2,String lbl,String data)
    {
        super(nr,n,d,d2,lbl);
        items.addElement(new StringProperty(null,-1,-1,-1,null,data));
    }

    public BaseElement createItem(FieldValue data)
    {
        return new StringProperty(null,-1,-1,-1,null,textOf(data));
    }


    // an url list (MFURL) holds object descriptor ids as well as strings
    private static String textOf(FieldValue data)
    {
        // Numeric identifiers become text with an od: prefix, e.g. number 5 gives od:5, and other
        // identifiers give their text. Any other value must be a PackedByteString or the cast
        // throws ClassCastException.
        if(data instanceof IdentifierValue)
        {
            IdentifierValue id=(IdentifierValue)data;
            return id.isNumeric() ? "od:"+id.getNumber() : id.getText();
        }

        return ((PackedByteString)data).asString();
    }


    public void load(FieldValue data)
    {
        CommandList list=(CommandList)data;
        items.removeAllElements();

        // A null command list leaves the list empty, dropping any default entry.
        if(list!=null)
        {
            for(int a=0,size=list.getCount();a<size;a++)
            {
                items.addElement(new StringProperty(null,-1,-1,-1,null,textOf(list.getItem(a))));
            }
        }
    }


    public StringValue[] getEntries()
    {
        // The array is typed StringProperty[], so every item must be a StringProperty, as each
        // filler here adds.
        StringProperty[] bf=new StringProperty[items.size()];
        items.copyInto(bf);

        return bf;
    }


    public Vector getItems()
    {
        return items;
    }


    public String[] getStrings()
    {
        String[] strings=new String[items.size()];

        for(int a=items.size()-1;a>=0;a--)
            strings[a]=((StringValue)items.elementAt(a)).getText();

        return strings;
    }


    public void setStrings(String[] strings)
    {
        items.removeAllElements();

        for(int a=0;a<strings.length;a++)
            items.addElement(new StringProperty(null,-1,-1,-1,null,strings[a]));
    }


    public void assign(Value leaf)
    {
        items.removeAllElements();

        StringValue[] st=((StringListValue)leaf).getEntries();

        for(int a=0;a<st.length;a++)
            items.addElement(new StringProperty(null,-1,-1,-1,null,st[a].getText()));
    }
}
