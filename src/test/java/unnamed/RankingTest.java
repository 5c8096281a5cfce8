package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import server.GameServer;

public class RankingTest {
	@After
	public void leave() {
		Emulator.leave();
	}

	/**
	 * "Xếp hạng" (11287, the System group's sixth entry (the last group's), offered from level 10) shows the
	 * server's ranking page: every character by level, the Veteran first.
	 */
	@Test
	public void rankingPageListsTheCharactersByLevel() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L" + "888888888" + "6" + "88888" + "5");
		Screen page = Screen.peek();
		assertEquals("#11287", ((Label) page.getComponentById(1)).getText());
		assertEquals("you: 1\n1. Veteran 12 0\n2. Hero 1 0", ((LabelWidget) page.getComponentById(3)).getText());
	}
}
