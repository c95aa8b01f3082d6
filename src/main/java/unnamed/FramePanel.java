/*
 * A widget with a visibility switch defaulting to true, a title string, a string list and a number
 * field. It accepts every event without acting on it. After the inherited render pass, it forwards
 * a render event with code 32 to the renderer when bit 32 of flags is set.
 */
package unnamed;

public final class FramePanel extends Widget implements Focusable, SampleDescription
{
    public final BoolElement visibleSwitch=
        new BoolElement(this,0,0,0,null,true);

    public final StringProperty titleText=
        new StringProperty(this,1,1,1,null);

    public final StringListProperty frame=
        new StringListProperty(this,2,2,2,null);

    public final NumberProperty contentSlot=
        new NumberProperty(this,-1,-1,3,null);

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

        if((flags & 32)!=0)
        {
            renderer.onRenderEvent(this,32,depth,curNode,clipNode,dlf,dragNode,dragFormat);
        }
    }
}
