package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The map entry ("B.đồ", 11281) of the world's main menu. */
public class MapEntryTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/** The menu's sixth row shows the server's page of the character's map: who is on it, and where. */
	@Test
	public void mapEntryShowsItsPage() throws Exception {
		Emulator.world(1);
		Emulator.keys("L88888" + "5");
		Screen page = Screen.peek();
		assertEquals(7, page.getIndex());
		assertEquals("#11281", ((Label) page.getComponentById(1)).getText());
		assertEquals("map 1\nHero 48,48", ((LabelWidget) page.getComponentById(3)).getText());
	}
}
