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


    public boolean onEvent(int root,BaseElement state)
    {
        switch(state.getLevel2())
        {
            default:
                if (super.viewNode!=null)
                    super.viewNode.refreshView(this);
                break;
        }
        return true;
    }


    public Enumeration childEnumeration()
    {
        return this.childList.getItems().elements();
    }


    public void insertChild(int rel,int index,ActiveNode target)
    {
        target.attachOutput(this.childList);
        this.childList.insert(rel,index,(SampleDescriptionBox2) target);
    }


    public void propagateUpdate(Renderer renderer,int flags,int cflags,int depth,
                            PlatformFactory curNode,
                            InterpolatedValue clipNode,boolean dlf,
                            NodeVisitor visitor,long time,
                            Viewport dragNode,PlatformFactory dragFormat)
    {
        super.propagateUpdate(renderer,flags,cflags,depth,curNode,clipNode,dlf,visitor,time,dragNode,dragFormat);

        if((cflags & 64)!=0)
        {
            Enumeration childEnum=childEnumeration();

            while (childEnum.hasMoreElements())
            {
                Element3 target=((SampleDescriptionBox2) childEnum.nextElement()).createOutput();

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

        Enumeration childEnum=childEnumeration();

        while (childEnum.hasMoreElements())
            ((ActiveNode)childEnum.nextElement()).render(renderer,flags,cflags,depth,curNode,clipNode,dlf,visitor,time,dragNode,dragFormat);
    }
}
