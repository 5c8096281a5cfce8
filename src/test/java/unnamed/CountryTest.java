package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import server.GameServer;

public class CountryTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * "Quốc gia" (11211, the land group's second entry) opens the veteran's country on its panel
	 * (79); 5 opens its menu and 5 on "Quốc gia của ta" (11214) its details (74), the member count
	 * a number; R closes them, back on the panel.
	 */
	@Test
	public void ownCountryOpensByKeysAndItsDetailsCloseOnR() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L88888685");
		Screen panel = Screen.peek();
		assertEquals(79, panel.mode);
		assertTrue(((Label) panel.getComponentById(7408)).getText().startsWith("Dawn("));
		Emulator.keys("55");
		Screen details = Screen.peek();
		assertEquals(74, details.mode);
		assertEquals("Hero", ((Label) details.getComponentById(7410)).getText());
		assertEquals("2 / 50", ((Label) details.getComponentById(7413)).getText());
		Emulator.keys("R");
		assertEquals(panel, Screen.peek());
	}
}
