package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import org.junit.Test;

/**
 * Scene nodes as ElementFactory builds them from decoded node templates, with
 * events passed along routes between their fields.
 */
public class SceneNodeTest {

	private static Node node(ObjectValue template) {
		return ElementFactory.readElement(template);
	}

	private static CommandList list(TypedValue... items) {
		CommandList list = new CommandList();
		for (TypedValue item : items)
			list.add(item);
		return list;
	}

	private static void route(Node from, int outField, Node to, int inField) {
		from.getField(2, outField).addRoute(to.getField(1, inField));
	}

	@Test
	public void timeSensorDrivesInterpolatorThatMovesTransform() {
		ObjectValue timer = new TimeSensorTemplate();
		timer.values[0] = new DoubleValue(2.0); // cycleInterval
		ObjectValue interpolator = new PositionInterpolator2DTemplate();
		interpolator.values[1] = list(new FloatValue(0), new FloatValue(1)); // key
		interpolator.values[2] = list(new FloatPair(0, 0), new FloatPair(10, 20)); // keyValue
		Node timeSensor = node(timer);
		Node positionInterpolator = node(interpolator);
		Node transform = node(new Transform2DTemplate());
		route(timeSensor, 6, positionInterpolator, 0); // fraction_changed -> set_fraction
		route(positionInterpolator, 2, transform, 7); // value_changed -> translation

		timeSensor.update(1.0);
		assertArrayEquals(new float[] { 5, 10 }, ((Vec2Property)transform.getField(0, 5)).getValue(), 1e-5f);
		timeSensor.update(1.5);
		assertArrayEquals(new float[] { 7.5f, 15 }, ((Vec2Property)transform.getField(0, 5)).getValue(), 1e-5f);
	}

	/** Writes down the events its fields receive. */
	public static final class Recorder extends Node {
		final BoolElement over = new BoolElement(this, -1, 0, -1, null);
		final BoolElement active = new BoolElement(this, -1, 1, -1, null);
		final NumberProperty touchTime = new NumberProperty(this, -1, 2, -1, null);
		final Vector events = new Vector();

		public boolean handleEvent(int serial, BaseElement field) {
			switch (field.getLevel2()) {
			case 0: events.addElement("isOver " + over.getValue()); break;
			case 1: events.addElement("isActive " + active.getValue()); break;
			case 2: events.addElement("touchTime " + touchTime.getValue()); break;
			}
			return true;
		}
	}

	@Test
	public void touchSensorReportsOverActiveAndTouchTime() {
		Node touchSensor = node(new TouchSensorTemplate());
		Recorder recorder = new Recorder();
		route(touchSensor, 5, recorder, 0); // isOver
		route(touchSensor, 4, recorder, 1); // isActive
		route(touchSensor, 6, recorder, 2); // touchTime
		Resettable sensor = (Resettable)touchSensor;
		Node.setSceneTime(3.0);

		sensor.press(); // the pointer enters the shape
		sensor.activate(); // button down
		sensor.deactivate(); // button up over the shape
		sensor.release(); // the pointer leaves

		assertEquals("[isOver true, isActive true, isActive false, touchTime 3.0, isOver false]", recorder.events.toString());
	}

	/** Writes down the shapes the renderer is told of, and whether each is to be shown. */
	private static final class ShapeRenderer implements Renderer {
		final Vector shown = new Vector();

		public void onRenderEvent(Object node, int flag, int op, PlatformFactory context, InterpolatedValue clip, boolean selected, Viewport sensors, PlatformFactory sensorContext) {
			if (flag == 4)
				shown.addElement(Boolean.valueOf(selected));
		}
	}

	@Test
	public void switchWhichChoiceSelectsOneChild() {
		NodeCombiner template = new SwitchTemplate();
		template.attach(new MixFilter());
		template.attach(new MixFilter());
		template.attach(new MixFilter());
		Node switchNode = node(template);

		ShapeRenderer none = new ShapeRenderer();
		switchNode.render(none, 4, 0, 0, null, null, true, null, 0L, null, null);
		assertEquals("[false, false, false]", none.shown.toString());

		switchNode.getField(1, 1).deliver(Defaults.nextSerial(), null, new IntValue(1)); // whichChoice
		ShapeRenderer one = new ShapeRenderer();
		switchNode.render(one, 4, 0, 0, null, null, true, null, 0L, null, null);
		assertEquals("[false, true, false]", one.shown.toString());
	}

	@Test
	public void valueRefusedByTheNodeLeavesTheFieldUnchanged() {
		Node timeSensor = node(new TimeSensorTemplate());
		timeSensor.update(0.5); // starts: cycleInterval may not change while active
		NumberProperty cycleInterval = (NumberProperty)timeSensor.getField(0, 0);

		assertFalse(cycleInterval.deliver(Defaults.nextSerial(), null, new DoubleValue(5.0)));
		assertEquals(1.0, cycleInterval.getValue(), 0);
	}
}
