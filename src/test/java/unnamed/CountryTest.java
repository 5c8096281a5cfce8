package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CountryTest {
	/** "Quoc gia" (11211) opens the player's country as the server holds it; 11214 its details. */
	@Test
	public void ownCountryOpensOnItsPanelAndDetails() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11211, null);
		Screen panel = Screen.peek();
		assertEquals(79, panel.mode);
		assertEquals(1, panel.getPaginator().getQuest().id);
		assertTrue(((Label) panel.getComponentById(7408)).getText().startsWith("Dawn("));
		ActionHandler.dispatchCommand(null, 11214, null);
		Screen details = Screen.peek();
		assertEquals(74, details.mode);
		assertEquals("Hero", ((Label) details.getComponentById(7410)).getText());
		assertEquals("1000", ((Label) details.getComponentById(7416)).getText());
		Screen.clearStack();
		Network.close();
	}
}
