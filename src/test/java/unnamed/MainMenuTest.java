package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import server.GameServer;

/** The world's main menu, reached and worked with keys only. */
public class MainMenuTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * Key L shows the menu inside the screen, without the groups gated on level 10; key 8 moves
	 * to the bag group, 6 opens its sub-menu beside it, and 5 on its first entry runs 11208, the
	 * bag. There the bag's slots take the keys: 6 6 moves to the third item and 5 opens its menu,
	 * whose first row, the close entry, closes it.
	 */
	@Test
	public void keysOpenTheBagFromTheMainMenu() throws Exception {
		Emulator.world(1);
		Emulator.keys("L");
		Screen menu = Screen.peek();
		assertEquals(16, menu.getIndex());
		Container panel = menu.getContent();
		assertTrue(panel.getHeight() > 0 && panel.getScreenY() >= 0 && panel.getScreenY() + panel.getHeight() <= MainCanvas.screenHeight);
		assertNull(menu.getButton(2).findById(5));
		Emulator.keys("86");
		assertEquals(11208, Screen.peek().getButton(2).selected.getId());
		Emulator.keys("5");
		Screen bag = Screen.peek();
		assertEquals(2, bag.getIndex());
		Emulator.keys("665");
		assertEquals(4, Screen.peek().getIndex());
		assertEquals("Tiger", ((Item2) Screen.peek().getButton(4).getData()).name);
		Emulator.keys("5");
		assertSame(bag, Screen.peek());
	}

	/** A tap on a world button runs its command: 937 shows the damaged gear. */
	@Test
	public void tapOnAWorldButtonRunsItsCommand() throws Exception {
		Emulator.world(1);
		Control button = Board.mainScreen.getComponentById(937);
		Emulator.tap(button.getScreenX() + 2, button.getScreenY() + 2);
		assertEquals(7, Screen.peek().getIndex());
	}

	/**
	 * The Veteran is its country's king, which the server tells with the character: the menu's
	 * last row, "Trạng thái " (11284), opens its status.
	 */
	@Test
	public void theKingsStatusOpensFromTheMenu() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L8888888888");
		assertEquals(11284, Screen.peek().getButton(2).selected.getId());
		Emulator.keys("5");
		assertTrue(((LabelWidget) Screen.peek().getComponentById(3)).getText().indexOf("king of Dawn") > 0);
	}

	/** Past level 10 (stat 106) the menu has the land (5) and notice (6) groups. */
	@Test
	public void levelTenOpensTheGatedGroups() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L");
		ItemList rows = Screen.peek().getButton(2);
		assertNotNull(rows.findById(5));
		assertNotNull(rows.findById(6));
	}
}
