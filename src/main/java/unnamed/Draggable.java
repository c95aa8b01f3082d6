package unnamed;

/**
 * A pointer sensor node (TouchSensor, PlaneSensor2D, DiscSensor): the sensor of
 * the shapes of its group.
 */
public abstract class Draggable extends Node implements Resettable {

	public abstract boolean isEnabled();
}
