package unnamed;

import java.awt.Color;
import java.awt.Image;

/**
 * The renderer's peer of a Background2D node: what the canvas paints under the
 * layers, over the whole buffer (x by y pixels): the background colour and the
 * image of the node's url, if there is one.
 */
public abstract class ImageWidget extends RenderPeer
{
    public Image image;
    public Color background = Color.black;
    /** The image has transparent parts: the colour goes under it. */
    public boolean loaded;
    public int x;
    public int y;
    private Target target;
    private ImageSource source;

    public ImageWidget()
    {
        super(true);
    }

    public void attach(Target target)
    {
        this.target = target;
        refresh(true);
    }

    /** Takes the buffer size. */
    public void setPosition(int width, int height)
    {
        x = width;
        y = height;
    }

    /**
     * Looks up the media object of the node's url if there is none yet.
     *
     * @return whether one was found now
     */
    public boolean loadSource()
    {
        if (source != null || target == null)
            return false;
        target.prepare(false);
        Object result = target.getResult();
        if (result instanceof ImageSource)
        {
            source = (ImageSource) result;
            return true;
        }
        return false;
    }

    /**
     * Takes a new picture from the media object.
     *
     * @return whether there was one
     */
    public boolean refreshSource()
    {
        if (source == null || !source.isReady())
            return false;
        image = source.getImage();
        loaded = source.hasNext();
        return true;
    }

    /**
     * Takes the node's colour; with reload, drops the image and looks its url up again.
     */
    public void refresh(boolean reload)
    {
        if (target == null)
            return;
        background = target.backColor.toColor();
        if (reload)
        {
            image = null;
            source = null;
            target.prepare(true);
            loadSource();
        }
    }
}
