package unnamed;

import java.awt.Graphics;

/**
 * The renderer's peer of a Sound2D node: keeps the media object of the sound's
 * source (AudioClip, AudioSource). A sound draws nothing.
 */
public final class ContainerTracker extends SourceTracker
{
    public ContainerTracker(Sound2DNode node)
    {
        super(node);
    }

    /**
     * Looks the media object up again if the source lost it.
     */
    public void apply()
    {
        update(false);
    }

    public void draw(Graphics g)
    {
    }

    public void dispose()
    {
        current = null;
    }
}
