/*
 * A group viewport holding its children in an item list, plus a point value and two link fields.
 * evaluate reports 0 when a level-3 query matches pointValue and 1 otherwise. Events go to the
 * owner as component changes for levels 0 to 2 and as order changes for all others. render may
 * transform the current node by this group; when bit 64 of cflags is set, it uses the group as
 * drag target if any child outputs an enabled draggable, then renders every child with those
 * values.
 */
package unnamed;

import java.util.Enumeration;

public final class SelectableGroup extends Viewport implements Focusable, SampleDescription, GroupMarker
{
    public final ItemList startNode=
        new ItemList(this, -1, 0, -1,null);

    public final ItemList endNode=
        new ItemList(this,-1,1,-1,null);

    public final ItemList childList=
        new ItemList(this,0,2,0,null);

    public final Vec2Property pointValue=
        new Vec2Property(this, 1,3,1,null);

    public final ObjectLink layoutRef=
        new ObjectLink(this, 2,4,2,null);

    public final ValueLink styleRef=
        new ValueLink(this,3,5,3,null);


    public int evaluate(BaseElement src,Value index,FieldValue params)
    {
        int result=1;

        switch(src.getLevel2())
        {
            case 3:
                // The && binds tighter than ||, so either a non-null index matching the element or
                // non-null params matching the value gives 0.
                if(index!=null && this.pointValue.matchesElement(index) || params!=null && this.pointValue.matchesValue(params))
                    result=0;
                break;
        }

        return result;
    }


    public boolean handleEvent(int root,BaseElement state)
    {
        switch(state.getLevel2())
        {
            default:
                if (super.owner!=null)
                {
                        // Negative levels also go to onOrderChanged.
                        if(state.getLevel2()>=0 && state.getLevel2()<=2)
                            this.owner.markComponentsChanged(this);
                        else
                            this.owner.onOrderChanged(this);
                }
                break;
        }

        return true;
    }


    public Enumeration getChildren()
    {
        return this.childList.getItems().elements();
    }


    public void attachChild(int rel,int index,ActiveNode target)
    {
        target.setOwner(this.childList);
        this.childList.insertItem(rel,index,(Link) target);
    }


    public void render(Renderer renderer,int flags,int cflags,int depth,
                                      PlatformFactory curNode,
                                      InterpolatedValue clipNode,boolean dlf,
                                      NodeVisitor visitor,long time,
                                      Viewport dragNode,PlatformFactory dragFormat)
    {
        super.render(renderer,flags,cflags,depth,curNode,clipNode,dlf,visitor,time,dragNode,dragFormat);

        // The transform runs before the drag scan, so dragFormat and the children receive the
        // transformed node; a null curNode is passed on untransformed.
        if((cflags & 2)!=0 && curNode!=null)
            curNode=curNode.transform(this);

        if((cflags & 64)!=0)
        {
            Enumeration childEnum=getChildren();
            while (childEnum.hasMoreElements())
            {
                Node target=((Link) childEnum.nextElement()).createOutput();

                if(target instanceof Draggable)
                {
                    if(((Draggable)target).isEnabled())
                    {
                        dragNode=this;
                        dragFormat=curNode;
                    }
                }
            }
        }

        Enumeration childEnum=getChildren();
        while (childEnum.hasMoreElements())
            ((ActiveNode)childEnum.nextElement()).render(renderer,flags,cflags,depth,curNode,clipNode,dlf,visitor,time,dragNode,dragFormat);
    }
}
