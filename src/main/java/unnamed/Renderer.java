package unnamed;

/**
 * Told of the nodes while the scene is traversed (Node.render): the node (or its
 * holder), the kind flag the node answers to, the renderer's operation, the
 * transform, the time clip, whether the node is newly connected, and the sensor
 * group with its transform.
 */
public interface Renderer
{
    void onRenderEvent(Object node, int flag, int op, PlatformFactory context, InterpolatedValue clip, boolean connected, Viewport sensors, PlatformFactory sensorContext);
}
