package unnamed;

/**
 * The SourceTracker class provides an abstract node which refreshes when a
 * source marks a change.
 */
public abstract class SourceTracker extends RenderPeer
{
    private boolean dirty;
    private final Sound2DNode source;
    public ExtendedSource current;

    /**
     * Creates a tracker which receives notices from the source.
     *
     * @param source The data source.
     */
    public SourceTracker(Sound2DNode source)
    {
        super(false);
        this.source = source;
    }

    /**
     * Records a pending change.
     *
     * @param force Whether a change occurred.
     */
    public final void onActiveChanged(boolean force)
    {
        dirty |= force;
    }

    /**
     * Gets the state of a change.
     *
     * @return Whether a change occurred.
     */
    public final boolean isDirty()
    {
        return dirty;
    }

    /**
     * Refreshes this node.
     */
    public final void refresh()
    {
        dirty = false;
        apply();
    }

    public void update(boolean reload)
    {
        if (reload)
        {
            current = null;
        }
        Node shape = (Node)source.layerC.getShape();
        if (shape instanceof AudioSourceNode)
        {
            if (current == null)
            {
                shape.prepare(reload);
                current = (ExtendedSource)shape.getResult();
            }
        }
        else if (shape instanceof AudioClipNode)
        {
            if (current == null)
            {
                shape.prepare(reload);
                current = (ExtendedSource)shape.getResult();
            }
        }
        if (current != null && !(current instanceof AudioControl))
        {
            current = null;
        }
    }

    /**
     * Clears the tracker's modification state.
     */
    public final void resetDirty()
    {
        this.dirty = false;
    }

    /**
     * Applies the changes made in the data source.
     */
    public abstract void apply();
}
