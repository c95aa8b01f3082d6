package unnamed;

// Marker for group nodes that carry child nodes.
public interface GroupMarker
{
}
