package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import server.GameServer;

/** Rankings ("Xếp hạng", 11287, in the System group for characters past level 10). */
public class RankingTest {
	@After
	public void leave() throws Exception {
		Emulator.leave();
	}

	/**
	 * The ranking screen (202) shows the stand-in's characters by level, the highest first; its
	 * menu's first entry turns to the next ranking.
	 */
	@Test
	public void theRankingListsTheCharactersByLevel() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L8888888886" + "88888" + "5");
		Screen ranking = Screen.peek();
		assertEquals(202, ranking.getIndex());
		ItemList rows = ranking.getButton(20209);
		assertEquals("1. Veteran", ((Label) ((Container) rows.getChild(0)).findById(20211)).getText());
		assertEquals("12", ((Label) ((Container) rows.getChild(0)).findById(20212)).getText());
		assertEquals("2. Hero", ((Label) ((Container) rows.getChild(1)).findById(20211)).getText());
		// the menu (L), "Xếp hạng khác": the next ranking, the arena's
		Emulator.keys("L" + "5");
		assertEquals("arena", ((Label) ranking.getComponentById(20203)).getText());
	}

	/** The text of the dialog on top. */
	private static String shown() {
		return ((LabelWidget) Screen.peek().getComponentById(3)).getText();
	}

	/**
	 * On the ranking by level, 8 moves to Hero's row: the menu's "Xem lựa chọn" shows that row,
	 * "Xếp hạng của tôi" the Veteran's own place from the stand-in, and 5 on the row opens Hero's
	 * window.
	 */
	@Test
	public void theChoiceMyPlaceAndAPickedRowAreShown() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L8888888886" + "88888" + "5");
		Emulator.keys("8" + "L85");
		assertEquals("2. Hero\nlevel 1", shown());
		Emulator.keys("RR" + "L885");
		assertEquals("Veteran: 1. level 12", shown());
		Emulator.keys("R" + "5");
		Screen window = Screen.peek();
		assertEquals(72, window.getIndex());
		assertEquals("Hero", ((Label) window.getComponentById(7202)).getText());
	}
}
