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


    public int matchFilter(BaseElement src,Value index,Value2 params)
    {
        int result=1;

        switch(src.getLevel2())
        {
            case 3:
                if(index!=null && this.pointValue.matchesElement(index) || params!=null && this.pointValue.matchesValue(params))
                    result=0;
                break;
        }

        return result;
    }


    public boolean onEvent(int root,BaseElement state)
    {
        switch(state.getLevel2())
        {
            default:
                if (super.viewNode!=null)
                {
                        if(state.getLevel2()>=0 && state.getLevel2()<=2)
                            this.viewNode.refreshView(this);
                        else
                            this.viewNode.refreshFrame(this);
                }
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
        this.childList.insert(rel,index,(Link) target);
    }


    public void propagateUpdate(Renderer renderer,int flags,int cflags,int depth,
                                      PlatformFactory curNode,
                                      InterpolatedValue clipNode,boolean dlf,
                                      NodeVisitor visitor,long time,
                                      Viewport dragNode,PlatformFactory dragFormat)
    {
        super.propagateUpdate(renderer,flags,cflags,depth,curNode,clipNode,dlf,visitor,time,dragNode,dragFormat);

        if((cflags & 2)!=0 && curNode!=null)
            curNode=curNode.transform(this);

        if((cflags & 64)!=0)
        {
            Enumeration childEnum=childEnumeration();
            while (childEnum.hasMoreElements())
            {
                Element3 target=((Link) childEnum.nextElement()).createOutput();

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
