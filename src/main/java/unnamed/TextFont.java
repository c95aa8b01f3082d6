/*
 * A font node whose fields carry family and alignment lists, face and style strings, size and
 * spacing scalars, and bold, italic and underline switches with their defaults. evaluate compares
 * a query against the field that the element's level selects, and any event marks the owner's
 * layout dirty.
 */
package unnamed;

public final class TextFont extends Node
{
    public final StringListProperty serifFamily=
        new StringListProperty(this,0,0,0,null,"SERIF");

    public final BoolElement boldSwitch=
        new BoolElement(this,1,1,1,null,true);

    public final StringListProperty alignList=
        new StringListProperty(this,2,2,2,null, "BEGIN");

    public final StringProperty fontFaceText=
        new StringProperty(this,3,3,3,null);

    public final BoolElement italicSwitch=
        new BoolElement(this,4,4,4,null,true);

    public final ScalarElement sizeValue=
        new ScalarElement(this,5,5,5,null,1);

    public final ScalarElement spacingValue=
        new ScalarElement(this,6,6,6,null,1);

    public final StringProperty plainStyle=
        new StringProperty(this,7,7,7,null,"PLAIN");

    public final BoolElement underlineSwitch=
        new BoolElement(this,8,8,8,null,true);


    /**
     * Returns 0 when a non-null index or non-null params matches the selected field, and 1
     * otherwise. The switches compare the index with matchesElement and the two scalars with
     * matchesDelta. Levels 0, 2, 3, 7 and any other level fall through and return 1.
     */
    public int evaluate(BaseElement target,Value index,FieldValue params)
    {
        int result=1;

        switch(target.getLevel2())
        {
            case 1:
                if(index!=null && this.boldSwitch.matchesElement(index) || params!=null && this.boldSwitch.matchesValue(params))
                    result=0;
                break;

            case 4:
                if(index!=null && this.italicSwitch.matchesElement(index) || params!=null && this.italicSwitch.matchesValue(params))
                    result=0;
                break;

            case 5:
                if(index!=null && this.sizeValue.matchesDelta(index) || params!=null && this.sizeValue.matchesValue(params))
                    result=0;
                break;

            case 6:
                if(index!=null && this.spacingValue.matchesDelta(index) || params!=null && this.spacingValue.matchesValue(params))
                    result=0;
                break;
                
            case 8:
                if(index!=null && this.underlineSwitch.matchesElement(index) || params!=null && this.underlineSwitch.matchesValue(params))
                    result=0;
                break;
        }

        return result;
    }


    public boolean handleEvent(int root,BaseElement state)
    {
        // Without an owner the event changes nothing, yet it is still reported as handled.
        if(this.owner!=null)
            this.owner.markLayoutDirty();

        return true;
    }
}
