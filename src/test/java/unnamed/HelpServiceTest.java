package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import server.GameServer;

/** The help assistant ("Trợ thủ", 11318), from the world with keys. */
public class HelpServiceTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/** The label (8108) of row of the open guide list. */
	private static String guide(int row) {
		return ((Label) ((Container) Screen.peek().getButton(8102).getChildAt(row)).findById(8108)).getText();
	}

	/**
	 * "Trợ thủ" (the main menu's ninth row) tells of the free points; its "Mi có kiến nghị gì
	 * không?" lists the server's suggested guide chapters, one of which opens on its entry, whose
	 * page holds its text and whose back row goes back to the chapter, and its
	 * "Liên hệ CS", with no CS letter waiting, opens the mailbox.
	 */
	@Test
	public void suggestionsAndContactReachTheServer() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L88888888" + "5");
		Screen help = Screen.peek();
		assertEquals(46, help.getIndex());
		assertEquals("5 stat points to spend", ((LabelWidget) help.getComponentById(5)).getText());
		Emulator.keys("885");
		assertEquals(81, Screen.peek().getIndex());
		assertEquals("Levelling", guide(0));
		assertEquals("Pets", guide(1));
		Emulator.keys("5");
		assertEquals("Spend stat points", guide(0));
		Emulator.keys("5");
		assertEquals("Press 6 on a stat to put a point on it", guide(0));
		Emulator.keys("85");
		assertEquals("Spend stat points", guide(0));
		Emulator.keys("R" + "L88888888" + "5" + "888" + "5");
		assertEquals(43, Screen.peek().getIndex());
	}

	/** The help menu's first row, "Spend the points", opens the character's stats with the free points. */
	@Test
	public void spendThePointsOpensTheStats() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L88888888" + "5" + "5");
		assertEquals(3, Screen.peek().getIndex());
		assertEquals("5", ((Label) Screen.peek().getComponentById(6)).getText());
	}
}
