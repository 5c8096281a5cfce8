/*
 * Checks ItemList in the emulator. setItems copies a template label into one row per string, with
 * ids counting up from the template's. move steps the selection past disabled rows and stops at
 * the end unless the list is cyclic.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

public class ItemListTest {

	@BeforeClass
	public static void emulator() {
		Emulator.start();
	}

	/** Rows are template copies; moving skips disabled rows and wraps only in a cyclic list. */
	@Test
	public void moveSkipsDisabledRowsAndWrapsWhenCyclic() {
		ItemList list = new ItemList(new int[] { 7, 0, 0, 0, 80, 60 });
		Label template = new Label(new int[] { 100, 0, 0, 0, 80, 20 });
		list.setItems(template, new String[] { "a", "b", "c" }, 0);
		assertEquals(3, list.size());
		// With the template's id of 100, row 1 gets the id 101.
		assertEquals(101, list.getChild(1).getId());
		assertSame(list.findById(102), list.getChild(2));

		list.getChild(1).setEnabled(false);
		list.move(1);
		assertEquals(2, list.selectedIndex);
		assertSame(list.getChild(2), list.selected);
		assertFalse(list.getChild(0).isSelected());
		// From the last row, without CYCLIC, a forward move fails and returns false.
		assertFalse(list.move(1));

		list.setFlag(Control.CYCLIC, true);
		list.move(1);
		assertEquals(0, list.selectedIndex);
	}
}
