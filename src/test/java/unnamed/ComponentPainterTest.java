package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The renderer as the player runs it: the scene engine (Defaults) driven by the
 * render loop (PlaybackLoop), painted by ComponentPainter into the AWT canvas.
 */
public class ComponentPainterTest {

	private PlaybackLoop loop;
	private Defaults engine;
	private Frame frame;
	private Component canvas;

	@Before
	public void setUp() throws Exception {
		loop = new PlaybackLoop(null, false);
		engine = (Defaults)loop.getRenderer();
		final long start = System.currentTimeMillis();
		// the scene time: runs from 1 s on
		engine.connect(null, null, null, new ChannelClock() {
			public long getTime() {
				return 1000 + System.currentTimeMillis() - start;
			}
		});
		canvas = loop.getComponent();
		frame = new Frame();
		frame.setUndecorated(true);
		frame.setLayout(null);
		frame.add(canvas);
		canvas.setBounds(0, 0, 100, 100);
		frame.setSize(100, 100);
		frame.setVisible(true);
	}

	@After
	public void tearDown() {
		loop.shutdown();
		frame.dispose();
	}

	/**
	 * Scene: OrderedGroup { Transform2D { translation 20 10 children [ Shape {
	 * Appearance { Material2D { emissiveColor 1 0 0 filled TRUE } }
	 * Rectangle { size 20 20 } }, extras ] } }
	 */
	private void showScene(Node... extras) {
		RoutingContainerNode transform = new RoutingContainerNode();
		transform.dispatchE.setValue(20, 10);
		transform.attachChild(3, 0, link(square(1, 0, 0)));
		for (Node extra : extras)
			transform.attachChild(3, 0, link(extra));
		SortedGroupNode group = new SortedGroupNode();
		Sf3dNodeHolder child = new Sf3dNodeHolder(null, -1, -1, -1, null);
		child.attachOutput(transform);
		group.attachChild(3, 0, child);
		ShapeElement root = new ShapeElement(null, -1, -1, -1, null);
		root.attachOutput(group);
		engine.beginTable(root, 0);
		loop.start();
	}

	/** Shape { Appearance { Material2D { emissiveColor r g b filled TRUE } } Rectangle { size 20 20 } } */
	private static Dialog square(float r, float g, float b) {
		CompositeLayer material = new CompositeLayer();
		material.firstShape.setComponents(new float[] { r, g, b });
		material.secondShape.setEnabled(true);
		Toolbar appearance = new Toolbar();
		appearance.itemA.attachOutput(material);
		CheckboxGroup rectangle = new CheckboxGroup();
		rectangle.checkbox.setValue(20, 20);
		Dialog shape = new Dialog();
		shape.headerItem.attachOutput(appearance);
		shape.bodyItem.attachOutput(rectangle);
		return shape;
	}

	/** Shape { Appearance { Material2D { emissiveColor 0 1 0 filled TRUE } } geometry } */
	private static Dialog shape(GeometryNode geometry) {
		Dialog shape = square(0, 1, 0);
		shape.bodyItem.attachOutput(geometry);
		return shape;
	}

	private static Link link(Node node) {
		Link link = new Link(null, -1, -1, -1, null);
		link.attachOutput(node);
		return link;
	}

	private int pixel(int x, int y) throws InterruptedException {
		Snapshot snapshot = loop.getSnapshot();
		return snapshot == null ? 0 : snapshot.getPixels()[y * snapshot.getWidth() + x] & 0xffffff;
	}

	@Test
	public void geometriesWithoutTheirCoordLeaveTheSceneShowing() throws Exception {
		// IndexedFaceSet2D, IndexedLineSet2D and Curve2D whose coord field is NULL, as it is by default
		ToolbarGroup faces = new ToolbarGroup();
		faces.upperCursor.setIds(new int[] { 0, 1, 2, 3 });
		MenuGroup lines = new MenuGroup();
		lines.itemThree.setIds(new int[] { 0, 2 });
		showScene(shape(faces), shape(lines), shape(new SlideControl()));
		for (int i = 0; i < 100 && pixel(70, 40) != 0xff0000; i++)
			Thread.sleep(50);
		assertEquals(0xff0000, pixel(70, 40));
	}

	@Test
	public void shapePaintsItsColourWhereItStands() throws Exception {
		showScene();
		// the scene's origin is the canvas centre, y up: the square covers 60..80 x 30..50
		for (int i = 0; i < 100 && pixel(70, 40) != 0xff0000; i++)
			Thread.sleep(50);
		assertEquals(0xff0000, pixel(70, 40));
		assertEquals(0xff0000, pixel(62, 32));
		assertEquals(0xff0000, pixel(77, 47));
		assertEquals(0x000000, pixel(56, 40));
		assertEquals(0x000000, pixel(70, 54));
		assertEquals(0x000000, pixel(30, 60));
	}

	@Test
	public void clickOnShapeReachesItsTouchSensor() throws Exception {
		GateNode sensor = new GateNode();
		showScene(sensor);
		for (int i = 0; i < 100 && pixel(70, 40) != 0xff0000; i++)
			Thread.sleep(50);
		// a click beside the shape: nothing
		click(MouseEvent.MOUSE_PRESSED, 30, 60);
		Thread.sleep(300);
		assertEquals(false, sensor.activeGate.getValue());
		click(MouseEvent.MOUSE_RELEASED, 30, 60);
		// on it: isActive while the button is down, touchTime when it comes up
		click(MouseEvent.MOUSE_PRESSED, 70, 40);
		for (int i = 0; i < 100 && !sensor.activeGate.getValue(); i++)
			Thread.sleep(20);
		assertTrue(sensor.activeGate.getValue());
		assertTrue(sensor.bypassGate.getValue());
		click(MouseEvent.MOUSE_RELEASED, 70, 40);
		for (int i = 0; i < 100 && sensor.activeGate.getValue(); i++)
			Thread.sleep(20);
		assertEquals(false, sensor.activeGate.getValue());
		assertTrue(sensor.levelOutput.getValue() >= 1.0);
	}

	/** TemporalTransform { optimalDuration 1 children [ shape ] } */
	private static ClipElement temporal(Node shape) {
		ClipElement transform = new ClipElement();
		transform.scaleSource.setValue(1.0);
		Sf3dNodeHolder child = new Sf3dNodeHolder(null, -1, -1, -1, null);
		child.attachOutput(shape);
		transform.attachChild(3, 0, child);
		return transform;
	}

	@Test
	public void temporalGroupMeetShowsSecondChildAfterFirstsDuration() throws Exception {
		// DEF A TemporalTransform { blue square }, DEF B TemporalTransform { green square },
		// TemporalGroup { costart FALSE meet TRUE children [ USE A, USE B ] }
		ClipElement first = temporal(square(0, 0, 1));
		ClipElement second = temporal(square(0, 1, 0));
		Group group = new Group();
		group.itemA.setEnabled(false);
		group.itemC.setEnabled(true);
		for (ClipElement child : new ClipElement[] { first, second }) {
			ChildItem item = new ChildItem(null);
			item.attachOutput(child);
			group.attachChild(3, 0, item);
		}
		long start = System.currentTimeMillis();
		showScene(first, second, group);
		for (int i = 0; i < 100 && pixel(70, 40) != 0x0000ff; i++)
			Thread.sleep(20);
		assertEquals(0x0000ff, pixel(70, 40));
		for (int i = 0; i < 200 && pixel(70, 40) != 0x00ff00; i++)
			Thread.sleep(20);
		assertEquals(0x00ff00, pixel(70, 40));
		assertTrue(System.currentTimeMillis() - start >= 1000);
	}

	@Test
	public void inlineShowsItsSceneWhereItStands() throws Exception {
		// object descriptor 5, a scene stream: OrderedGroup { Shape { Appearance {
		// Material2D { emissiveColor 0 1 0 filled TRUE } } Rectangle { size 10 10 } } }
		ObjectTable objects = new ObjectTable();
		StreamController stream = objects.createEntry(5);
		NodeCombiner scene = new SimpleNodeCombiner();
		scene.setParent(null, 27);
		ObjectValue rectangle = new RectangleTemplate();
		rectangle.values[0] = new FloatPair(10, 10);
		scene.attach(new MixFilter(new TwoInputFilter(new ColorSpaceObject(new float[] { 0, 1, 0 }, true, 0), null), rectangle));
		// its decoder hands over the first access unit, as StreamDecoder does
		stream.apply(new HeaderAtom(10, 10, true), new ElementSequence(new RecordBlock(scene)));
		stream.close();
		stream.start();

		engine.connect(null, null, objects, null);
		ClippedLayer inline = new ClippedLayer();
		inline.overlay.setStrings(new String[] { "od:5" });
		showScene(inline);
		for (int i = 0; i < 100 && pixel(70, 40) != 0x00ff00; i++)
			Thread.sleep(50);
		// in the Transform2D: 65..75 x 35..45, over the red square
		assertEquals(0x00ff00, pixel(70, 40));
		assertEquals(0xff0000, pixel(62, 32));
		assertEquals(0x000000, pixel(50, 50));
	}

	private void click(int id, int x, int y) {
		canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}
}
