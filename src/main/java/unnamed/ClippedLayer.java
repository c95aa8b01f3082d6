/*
 * A widget that owns one string-list field and hands out that field's item vector through
 * getItems. It accepts every event without acting on it. After the inherited render pass, it
 * forwards a render event with code 4096 to the renderer when bit 4096 of flags is set.
 */
package unnamed;

import java.util.Vector;

public final class ClippedLayer extends Widget implements Focusable, SampleDescription, Selectable
{
    public final StringListProperty overlay=new StringListProperty(this,0,0,0,null);

    public Vector getItems()
    {
        return overlay.getItems();
    }

    /**
     * Every event level lands in the empty default case, so the method only reports the event as
     * handled.
     */
    public boolean handleEvent(int root,BaseElement state)
    {
        switch(state.getLevel2())
        {
            default:
                    break;
        }
        return true;
    }


    public void render(Renderer renderer,int flags,int cflags,int depth,
                                PlatformFactory curNode,
                                InterpolatedValue clipNode,boolean dlf,
                                NodeVisitor visitor,long time,
                                Viewport dragNode,PlatformFactory dragFormat)
    {
        super.render(renderer,flags,cflags,depth,curNode,clipNode,dlf,visitor,time,dragNode,dragFormat);

        if((flags & 4096)!=0)
            renderer.onRenderEvent(this,4096,depth,curNode,clipNode,dlf,dragNode,dragFormat);
    }
}
