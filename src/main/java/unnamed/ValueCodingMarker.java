package unnamed;

public interface ValueCodingMarker
{
}
