package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * One shape on the canvas: places the shape's renderer (an ImageNode) by the
 * shape's transform and the canvas view, paints it (inside the transform's
 * clip), tests hits and maps canvas points back into the scene for the
 * shape's sensors.
 */
public class Layer
{
    /** The sensor group's transform (for points in the sensor's coordinates). */
    protected final Ref shapeRef = new Ref();
    /** The shape's own transform (for texture coordinates). */
    protected final Ref textureRef = new Ref();

    private ImageNode node;
    private Viewport handler;
    private PlatformFactory transform;
    private float x, y, width, height;
    private float translateX, translateY;
    private float scaleX = 1, scaleY = 1;
    private boolean scaled;

    public void setup(ImageNode node, PlatformFactory context, Viewport sensors, PlatformFactory sensorContext)
    {
        this.node = node;
        this.handler = sensors;
        node.layout = this;
        setSource(context, sensorContext);
    }

    /**
     * Takes the shape's transform and its sensor group's transform.
     */
    public void setSource(PlatformFactory context, PlatformFactory sensorContext)
    {
        transform = context;
        textureRef.transform = context;
        shapeRef.transform = sensorContext;
        update();
    }

    /**
     * Takes the canvas view: scene point p is drawn at pixel (p + pan) * zoom
     * (y down); scaled tells whether images are scaled by the zoom too.
     */
    public void applyView(float panX, float panY, float zoomX, float zoomY, boolean scaled)
    {
        translateX = panX;
        translateY = panY;
        scaleX = zoomX;
        scaleY = zoomY;
        this.scaled = scaled;
        node.setEnabled(scaled);
        update();
    }

    /**
     * Places the renderer from the transform and the view.
     */
    public void update()
    {
        if (transform == null)
            return;
        node.sizeW = scaleX * transform.getM11();
        node.sizeH = scaleY * transform.getM12();
        node.posX = scaleX * (transform.getM20() + translateX);
        node.posY = scaleY * (translateY - transform.getM21());
        float w = 0, h = 0, cx = node.posX, cy = node.posY;
        if (node.isActive())
        {
            w = node.computeY(node.sizeW);
            h = node.computeX(node.sizeH);
            cx += node.getOffsetX(node.sizeW);
            cy -= node.getOffsetY(node.sizeH);
        }
        node.cellX = Math.round(cx - w / 2);
        node.cellY = Math.round(cy - h / 2);
        node.cellW = Math.round(w);
        node.cellH = Math.round(h);
        setBounds(cx - w / 2, cy - h / 2, w, h, true);
    }

    public void setBounds(float x, float y, float width, float height, boolean notify)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getTranslateX()
    {
        return translateX;
    }

    public float getTranslateY()
    {
        return translateY;
    }

    public float getScaleX()
    {
        return scaleX;
    }

    public float getScaleY()
    {
        return scaleY;
    }

    public float getWidth()
    {
        return width;
    }

    public float getHeight()
    {
        return height;
    }

    public boolean isScaled()
    {
        return scaled;
    }

    /**
     * Whether the layer is an image that may stand for the whole canvas (when it
     * is the only one, the canvas scales its buffer instead of the scene).
     */
    public boolean isOpaque()
    {
        return node.isComposite();
    }

    public boolean matches(ImageNode node)
    {
        return this.node == node;
    }

    /** The group whose sensors this shape drives, or null. */
    public Viewport getHandler()
    {
        return handler;
    }

    public Rectangle getBounds()
    {
        return new Rectangle((int) Math.floor(x), (int) Math.floor(y), (int) Math.ceil(width) + 2, (int) Math.ceil(height) + 2);
    }

    public boolean overlaps(Layer layer)
    {
        return getBounds().intersects(layer.getBounds());
    }

    public boolean isHit(int x, int y, Graphics g)
    {
        return node.isActive() && !isClippedOut(x, y) && node.isHit(x, y, g);
    }

    public void draw(Graphics g)
    {
        if (!node.isActive() || transform == null || !transform.isInvertible())
            return;
        if (!transform.isIdentity())
        {
            node.draw(g);
            return;
        }
        Graphics clipped = g.create();
        Rectangle clip = getClip();
        clipped.clipRect(clip.x, clip.y, clip.width, clip.height);
        node.draw(clipped);
        clipped.dispose();
    }

    /**
     * Maps a canvas pixel into the sensor's coordinates (shapeCoord) and into
     * texture coordinates of the shape (labelCoord, 0..1 across its bounds).
     */
    public void mapPoint(float pointX, float pointY, FloatPoint shapeCoord, FloatPoint labelCoord)
    {
        float sceneX = pointX / scaleX - translateX;
        float sceneY = translateY - pointY / scaleY;
        PlatformFactory sensor = shapeRef.transform;
        if (sensor != null)
        {
            shapeCoord.x = (sceneX - sensor.getM20()) / sensor.getM11();
            shapeCoord.y = (sceneY - sensor.getM21()) / sensor.getM12();
        }
        if (transform != null)
        {
            labelCoord.x = (sceneX - transform.getM20()) * scaleX / getWidth() + 0.5F;
            labelCoord.y = (sceneY - transform.getM21()) * scaleY / getHeight() + 0.5F;
        }
    }

    // the transform's clip in pixels
    private Rectangle getClip()
    {
        int left = (int) Math.floor(scaleX * (transform.getM00() + translateX));
        int right = (int) Math.ceil(scaleX * (transform.getM01() + translateX));
        int top = (int) Math.floor(scaleY * (translateY - transform.getM02()));
        int bottom = (int) Math.ceil(scaleY * (translateY - transform.getM10()));
        return new Rectangle(left, top, right - left, bottom - top);
    }

    private boolean isClippedOut(int x, int y)
    {
        return transform != null && (!transform.isInvertible() || transform.isIdentity() && !getClip().contains(x, y));
    }

    /**
     * A transform the layer maps points through: get() gives its inverse, the
     * width and height its scale.
     */
    protected static final class Ref
    {
        PlatformFactory transform;

        public PlatformFactory get()
        {
            return transform == null ? null : transform.copy();
        }

        public float getWidth()
        {
            return transform.getM11();
        }

        public float getHeight()
        {
            return transform.getM12();
        }
    }
}
