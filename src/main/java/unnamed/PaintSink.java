package unnamed;

/**
 * The PaintSink interface provides types which process rendering commands.
 */
public interface PaintSink
{
    public void clear();

    public void setAlpha(double value);

    public void setPaint(Group paint);

    public void strokeWith(Group stroke);
}
