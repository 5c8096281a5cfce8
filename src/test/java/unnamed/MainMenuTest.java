package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The world's main menu, reached and worked with keys only. */
public class MainMenuTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * Key L shows the menu inside the screen; key 8 moves to the bag group, 6 opens its
	 * sub-menu beside it, and 5 on its first entry runs 11208, the bag.
	 */
	@Test
	public void keysOpenTheBagFromTheMainMenu() throws Exception {
		Emulator.world(1);
		Emulator.keys("L");
		Screen menu = Screen.peek();
		assertEquals(16, menu.getIndex());
		Container panel = menu.getContent();
		assertTrue(panel.getHeight() > 0 && panel.getScreenY() >= 0 && panel.getScreenY() + panel.getHeight() <= MainCanvas.screenHeight);
		Emulator.keys("86");
		assertEquals(11208, Screen.peek().getButton(2).selected.getId());
		Emulator.keys("5");
		assertEquals(2, Screen.peek().getIndex());
	}
}
