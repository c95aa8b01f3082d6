/*
 * On event 0 it applies the stored bytes and fires a click when the up button is true; on event 1
 * it does the same when the down button is false. Firing sets clickLayer true and propagates it.
 */
package unnamed;

public final class ToggleLayer extends Node
    implements Focusable, SampleDescription
{

    public final BoolElement upButton = new BoolElement(this, -1, 0, -1, null);
    public final BoolElement downButton = new BoolElement(this, -1, 1, -1, null);
    public final StringProperty toggleLayer = new StringProperty(this, 0, 2, 0, null);
    public final BoolElement clickLayer = new BoolElement(this, -1, -1, 1, null);

    public ToggleLayer()
    {
    }

    public boolean handleEvent(int i, BaseElement event)
    {
        switch(event.getLevel2())
        {
        case 0:
            if(upButton.getValue())
            {
                applyBytes(toggleLayer.getBytes());
                fireClick(i);
            }
            break;

        case 1:
            if(!downButton.getValue())
            {
                applyBytes(toggleLayer.getBytes());
                fireClick(i);
            }
            break;
        }
        return true;
    }

    private void fireClick(int i)
    {
        // The output is enabled before propagation, so receivers see it set.
        clickLayer.setEnabled(true);
        clickLayer.propagate(i, null);
    }

    public void render(Renderer renderer, int flags, int nodeType, int eventType, PlatformFactory context, InterpolatedValue clip, boolean enabled, NodeVisitor visitor, long time, 
            Viewport target, PlatformFactory context2)
    {
        super.render(renderer, flags, nodeType, eventType, context, clip, enabled, visitor, time, target, context2);
        // 0x200 equals the 512 passed on, so the renderer is told about this node, after the base
        // render, only when that bit is set.
        if((flags & 0x200) != 0)
            renderer.onRenderEvent(this, 512, eventType, context, clip, enabled, target, context2);
    }
}
