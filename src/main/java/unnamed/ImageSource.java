package unnamed;

import java.awt.Image;

/**
 * The media object of a visual stream (video frames, still images) as the
 * scene's textures show it: its decoder hands it the pictures; the renderer
 * takes the newest one when it is ready.
 */
public abstract class ImageSource extends ExtendedSource
{
    private boolean ready;
    private boolean pending;
    private boolean changed;

    /** A new picture can be taken (getImage). */
    public void setReady(boolean ready)
    {
        this.ready = ready;
    }

    public boolean isReady()
    {
        return ready;
    }

    /** A decoded picture waits to be shown. */
    public synchronized void setPending(boolean pending)
    {
        this.pending = pending;
    }

    /** The picture's size changed (or the first one came): the renderer lays it out anew. */
    public synchronized void markPending()
    {
        changed = true;
    }

    /** Whether markPending was called since the last time; clears it. */
    public synchronized boolean takePending()
    {
        boolean result = changed;
        changed = false;
        return result;
    }

    public Image getImage()
    {
        return null;
    }

    /** Whether the picture has transparent parts. */
    public abstract boolean hasNext();

    /** Whether the picture is shown as it is (else it is tinted with the material's colour). */
    public abstract boolean advance();
}
