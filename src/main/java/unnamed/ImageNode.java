package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;

/**
 * The ImageNode class provides a base Widget for drawing images and outlines
 * with Toolbar styling.
 */
public abstract class ImageNode extends RenderPeer implements ImageObserver
{
    private static final CompositeLayer defaultStyle = new CompositeLayer();
    private static final ShapeGroupLayer defaultText = new ShapeGroupLayer();
    private static final MultiShapeLayer defaultTransform =
        new MultiShapeLayer();
    public Dialog parent;
    public Color fillColor;
    public float[] dashes;
    public boolean visible;
    public float opacity;
    public Color altColor;
    public int spacing;
    public float scale;
    public boolean hasDefaults;
    public ImageSource source;
    public boolean flipX;
    public boolean flipY;
    public boolean mirrored;
    private boolean animated;
    public Image image;
    public float imageWidth;
    public float imageHeight;
    public boolean repeat;
    public boolean hasAlpha;
    private boolean imageReady;
    private boolean failed;
    public float[] translation = new float[2];
    public float rotation;
    public float[] scaling = new float[2];
    public float[] skew = new float[2];
    private boolean identity;
    public boolean enabled;

    /**
     * Creates an empty Node.
     */
    public ImageNode()
    {
        super(true);
    }

    /**
     * Sets the enabled flag of this Node.
     *
     * @param value The new flag.
     */
    public void setEnabled(boolean value)
    {
        enabled = value;
    }

    /**
     * Gets the Node's image source.
     *
     * @return The Node's image source.
     */
    public ImageSource getSource()
    {
        return source;
    }

    /**
     * Gets the x coordinate of a node.
     *
     * @param spatialX The x coordinate of a view rectangle.
     *
     * @return The x coordinate of a node.
     */
    public abstract float computeX(float spatialX);

    /**
     * Gets the x translation from parent Nodes.
     *
     * @param childX The x coordinate.
     *
     * @return The x translation from parent Nodes.
     */
    public float getOffsetX(float childX)
    {
        return 0;
    }

    /**
     * Gets the y translation from parent Nodes.
     *
     * @param childY The y coordinate.
     *
     * @return The y translation from parent Nodes.
     */
    public float getOffsetY(float childY)
    {
        return 0;
    }

    /**
     * Gets the y coordinate of a Node.
     *
     * @param spatialY The y coordinate of a view rectangle.
     *
     * @return The y coordinate of a Node.
     */
    public abstract float computeY(float spatialY);

    /**
     * Gets the Image denoted by this ImageNode's source.
     *
     * @return Whether the source has been updated.
     */
    public boolean updateImage()
    {
        boolean result = false;
        if (source != null)
        {
            result = source.isReady();
            if (result)
            {
                image = source.getImage();
                onChange();
            }
        }
        return result;
    }

    /**
     * Gets whether the ImageSource has finished loading.
     *
     * @return Whether the ImageSource has finished loading.
     */
    public boolean isLoaded()
    {
        return source == null ? false : source.takePending();
    }

    /**
     * Checks for an identity matrix.
     *
     * @return Whether the matrix uses no translation or transformation.
     */
    public boolean isIdentityMatrix()
    {
        return identity;
    }

    /**
     * Responds to a style change.
     */
    public void onChange()
    {
    }

    /**
     * Updates the image.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y,
        int width, int height)
    {
        if ((infoflags & 32) == 32)
        {
            imageReady = true;
            return false;
        }
        else if ((infoflags & 16) == 16)
        {
            imageReady = true;
        }
        return true;
    }

    /**
     * Updates this node's Dialog reference.
     *
     * @param parent The Dialog reference.
     */
    public void setNode(Dialog parent)
    {
        this.parent = parent;
        refresh(true);
    }

    /**
     * Gets whether this image is faded to an extent that it can't be drawn.
     *
     * @return Whether this image is transparent.
     */
    public boolean isTransparent()
    {
        return opacity <= .01 && !hasAlpha;
    }

    /**
     * Gets whether this image is animated.
     *
     * @return Whether this is an animated DoubleBufferedImageSource.
     */
    public boolean isAnimated()
    {
        return animated;
    }

    /**
     * Gets whether this Node is composite.
     *
     * @return Whether this Node is composite.
     */
    public boolean isComposite()
    {
        return false;
    }

    /**
     * Refreshes the resources this Node shares with a Dialog's leaf Nodes.
     *
     * @param sourceChanged Whether the image source is modified.
     */
    public void refresh(boolean sourceChanged)
    {
        if (sourceChanged)
        {
            source = null;
            image = null;
        }
        Toolbar container = parent.headerItem.getShape();
        CompositeLayer style = null;
        Object ctrlLayer = null;
        Object animLayer = null;
        ShapeGroupLayer textShape;
        MultiShapeLayer transform;
        hasDefaults = false;
        if (source == null)
        {
            animated = false;
        }
        if (container == null)
        {
            style = defaultStyle;
            textShape = defaultText;
        }
        else
        {
            BaseLayer layer = container.itemA.getShape();
            if (layer != null)
            {
                if (layer instanceof CompositeLayer)
                {
                    style = (CompositeLayer) layer;
                }
                else if (layer instanceof Filter)
                {
                    ctrlLayer = (Filter) layer;
                }
            }
            if (style == null)
            {
                style = defaultStyle;
                textShape = defaultText;
            }
            else
            {
                textShape = style.thirdShape.getShape();
                if (textShape == null)
                {
                    textShape = defaultText;
                }
                else
                {
                    hasDefaults = true;
                }
            }
        }
        fillColor = style.firstShape.toColor();
        dashes = style.firstShape.getComponents();
        visible = style.secondShape.getValue();
        opacity = style.fourthShape.getLevel();
        altColor = hasDefaults ? textShape.firstShape.toColor() : fillColor;
        spacing = textShape.secondShape.getValue();
        scale = textShape.thirdShape.getLevel();
        if (container != null)
        {
            Node e =
                (Frame) container.itemB.getShape();
            if (e != null)
            {
                if (source == null)
                {
                    e.prepare(false);
                    try
                    {
                        image = null;
                        source = (ImageSource) e.getResult();
                    }
                    catch (ClassCastException ccex)
                    {
                    }
                }
                if (source != null && source instanceof VideoImageSource)
                {
                    animated = true;
                }
                if (source != null && image == null)
                {
                    image = source.getImage();
                    if (image != null)
                    {
                        imageWidth = image.getWidth(null);
                        imageHeight = image.getHeight(null);
                        if (imageWidth == -1 || imageHeight == -1)
                        {
                            image = null;
                            failed = true;
                        }
                        else
                        {
                            repeat = source.advance();
                            hasAlpha = source.hasNext();
                        }
                    }
                }
                if (e instanceof Menu)
                {
                    Menu txLayer = (Menu) e;
                    flipX = txLayer.itemA.getValue();
                    flipY = txLayer.itemB.getValue();
                    mirrored = false;
                }
                else if (e instanceof Scroller)
                {
                    Scroller txLayer = (Scroller) e;
                    flipX = txLayer.itemA.getValue();
                    flipY = txLayer.itemB.getValue();
                    mirrored = true;
                }
                else if (e instanceof ImageElement)
                {
                    ImageElement ref = (ImageElement) e;
                    PixelImage info = ref.getInfo();
                    imageWidth = info.getWidth();
                    imageHeight = info.getHeight();
                    repeat = true;
                    hasAlpha = info.isAlpha();
                    image = createImage(info, fillColor);
                    if (image != null)
                    {
                        imageReady =
                            Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, this);
                        for (int i = 0; i < 5 && !imageReady; i++)
                        {
                            try
                            {
                                Thread.sleep(9);
                            }
                            catch (InterruptedException ie)
                            {
                            }
                        }
                        mirrored = false;
                    }
                    flipX = ref.repeatS.getValue();
                    flipY = ref.repeatT.getValue();
                }
                identity = false;
                transform = (MultiShapeLayer) container.itemC.getShape();
                if (transform == null)
                {
                    identity = true;
                    transform = defaultTransform;
                }
                translation = transform.firstShape.getValue();
                rotation = transform.secondShape.getLevel();
                scaling = transform.thirdShape.getValue();
                skew = transform.fourthShape.getValue();
                if (!identity && translation[0] == 0 && translation[1] == 0 && scaling[0] == 1 && scaling[1] == 1 && skew[0] == 0 && skew[1] == 0 && rotation == 0)
                {
                    identity = true;
                }
            }
            else
            {
                image = null;
            }
        }
        else
        {
            image = null;
        }
    }

    // The pixels as an image; a grey one is tinted with the colour.
    private static Image createImage(PixelImage info, Color color)
    {
        int[] pixels = info.copyPixels();
        if (!info.isRgb())
        {
            for (int i = 0; i < pixels.length; i++)
            {
                int grey = pixels[i] & 0xff;
                pixels[i] = pixels[i] & 0xff000000 | color.getRed() * grey / 255 << 16
                    | color.getGreen() * grey / 255 << 8 | color.getBlue() * grey / 255;
            }
        }
        return Toolkit.getDefaultToolkit().createImage(
            new MemoryImageSource(info.getWidth(), info.getHeight(), pixels, 0, info.getWidth()));
    }
}
