/*
 * A group viewport that keeps its children in a trigger list and renders them after its own render
 * pass. attachChild sets the child's owner to that list before inserting it, and every event marks
 * the group's components changed on its owner. When bit 64 of cflags is set, render first scans
 * the children for an enabled draggable output. If it finds one, it passes this group and the
 * current node to all children as the drag target.
 */
package unnamed;

import java.util.Enumeration;

public final class ContainerGroup extends Viewport implements Focusable, SampleDescription, GroupMarker
{
    public final Trigger leftNode=
        new Trigger(this, -1,0,-1,null);

    public final Trigger rightNode=
        new Trigger(this, -1,1,-1,null);

    public final Trigger childList=
        new Trigger(this,0,2,0,null);


    public boolean handleEvent(int root,BaseElement state)
    {
        switch(state.getLevel2())
        {
            default:
                if (super.owner!=null)
                    super.owner.markComponentsChanged(this);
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
        // Children must be Sf3dNodeHolder instances here and ActiveNode instances in render, which
        // casts them both ways.
        this.childList.insertItem(rel,index,(Sf3dNodeHolder) target);
    }


    public void render(Renderer renderer,int flags,int cflags,int depth,
                            PlatformFactory curNode,
                            InterpolatedValue clipNode,boolean dlf,
                            NodeVisitor visitor,long time,
                            Viewport dragNode,PlatformFactory dragFormat)
    {
        super.render(renderer,flags,cflags,depth,curNode,clipNode,dlf,visitor,time,dragNode,dragFormat);

        if((cflags & 64)!=0)
        {
            Enumeration childEnum=getChildren();

            while (childEnum.hasMoreElements())
            {
                Node target=((Sf3dNodeHolder) childEnum.nextElement()).createOutput();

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

        // A fresh enumeration is needed because the scan above consumed the first one.
        Enumeration childEnum=getChildren();

        while (childEnum.hasMoreElements())
            ((ActiveNode)childEnum.nextElement()).render(renderer,flags,cflags,depth,curNode,clipNode,dlf,visitor,time,dragNode,dragFormat);
    }
}
