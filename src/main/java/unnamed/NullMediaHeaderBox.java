package unnamed;

/**
 * Null media header box (nmhd), for tracks other than audio, video and hint.
 */
public class NullMediaHeaderBox extends Box
{
    public NullMediaHeaderBox() throws InvalidBoxException
    {
        init(null, "nmhd", null);
    }
}
