package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BagTest {
	/** "Trang bị" (11208) shows the worn items and the bag; the item menu's "Trang bị" puts a shield on. */
	@Test
	public void showsTheBagAndPutsAShieldOn() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11208, null);
		Screen bag = Screen.peek();
		assertEquals("Sword", ((Item2) bag.getComponentById(0).getData()).name);
		ItemList slots = bag.getButton(34);
		assertEquals(3, ((Item2) slots.getChild(0).getData()).quantity);
		slots.setFocused(true);
		slots.select(1);
		bag.getRenderer().handleEvent(bag, 0);
		Screen menu = Screen.peek();
		assertEquals("Trang bị", ((Label) menu.getButton(4).selected).getText());
		menu.getRenderer().handleEvent(menu, 0);
		assertEquals("Shield", ((Item2) bag.getComponentById(1).getData()).name);
		assertNull(slots.getChild(1).getData());
		Screen.clearStack();
		Network.close();
		Game.resetSession();
	}
}
