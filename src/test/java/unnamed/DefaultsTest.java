package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * The scene engine executes BIFS commands on the scene: node insertion into a
 * DEF'd group (with USE of a DEF'd node), field replacement passed along a
 * route, route deletion, node deletion from every field that holds the node.
 */
public class DefaultsTest {

	private static CommandList floats(float a, float b) {
		CommandList list = new CommandList();
		list.add(new FloatValue(a));
		list.add(new FloatValue(b));
		return list;
	}

	@Test
	public void executesSceneCommands() {
		HeaderAtom header = new HeaderAtom(10, 10, true);
		Hashtable defs = new Hashtable();
		// OrderedGroup DEF 1 as the scene, OrderedGroup DEF 2 as a child (SF3DNode context), USE 2
		ObjectValue top = new SimpleNodeCombiner(1, header, defs);
		top.setParent(null, 27);
		ObjectValue child = new SimpleNodeCombiner(2, header, defs);
		child.setParent(null, 1);
		ObjectValue use = new ObjectValue(2, header, defs, null, 1);

		StreamSink scene = new PlaybackLoop(new PlayerClock(), false).getRenderer();
		ActiveNode rootHolder = ElementFactory.createNode(top);
		scene.beginTable(rootHolder, 0L);
		scene.writeTriple(1, 3, 0, ElementFactory.createNode(child), 0L);
		scene.writeTriple(1, 3, 0, ElementFactory.createNode(use), 0L);

		SortedGroupNode group = (SortedGroupNode)rootHolder.createOutput();
		Vector children = group.children.getItems();
		assertEquals(2, children.size());
		Node inserted = ((ActiveNode)children.elementAt(0)).createOutput();
		assertSame(inserted, ((ActiveNode)children.elementAt(1)).createOutput());

		// ROUTE 2.order_changed TO 1.set_order, then REPLACE 2.order
		scene.addIndexedEntry(2, 1, 1, 3, 7);
		scene.applySampleEntry(2, 3, floats(1.0F, 2.0F), 0L);
		assertArrayEquals(new float[] {1.0F, 2.0F}, group.weights.getFloats(), 0.0F);

		// DELETE ROUTE 7: the next value stays at node 2
		scene.setPriority(7);
		scene.applySampleEntry(2, 3, floats(3.0F, 4.0F), 0L);
		assertArrayEquals(new float[] {3.0F, 4.0F}, ((SortedGroupNode)inserted).weights.getFloats(), 0.0F);
		assertArrayEquals(new float[] {1.0F, 2.0F}, group.weights.getFloats(), 0.0F);

		// DELETE 2: gone from both fields that held it
		scene.writeSingle(2);
		assertEquals(0, children.size());
	}
}
