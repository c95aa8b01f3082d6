package unnamed;

/**
 * The PlatformFactory class creates an implementation chosen by the current
 * platform.
 */
public abstract class PlatformFactory
{
    private static Class factoryExtent;
    static
    {
        try
        {
            factoryExtent = ScaleTranslateTransform.class;
        }
        catch (Exception e)
        {
        }
        if (Platform.hasGraphics())
        {
            try
            {
                factoryExtent = AffineClipTransform.class;
            }
            catch (Exception e)
            {
            }
        }
    }

    public abstract PlatformFactory concatenate(RoutingContainerNode trans);

    public abstract PlatformFactory copy();

    /**
     * Creates a PlatformFactory.
     *
     * @return The new PlatformFactory, or null if none could be created.
     */
    public static final PlatformFactory create()
    {
        PlatformFactory factory = null;
        if (factoryExtent != null)
        {
            try
            {
                factory = (PlatformFactory) factoryExtent.newInstance();
            }
            catch (Exception e)
            {
            }
        }
        return factory;
    }

    public abstract float getM00();

    public abstract float getM01();

    public abstract float getM02();

    public abstract float getM10();

    public abstract float getM11();

    public abstract float getM12();

    public abstract float getM20();

    public abstract float getM21();

    public abstract PlatformFactory transform(SelectableGroup toInflate);

    public abstract boolean isIdentity();

    public abstract boolean isInvertible();
}
