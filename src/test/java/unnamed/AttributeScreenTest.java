package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class AttributeScreenTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	private static String value(Screen screen, int row) {
		return ((Label) ((Container) screen.getButton(4).itemAt(row)).findById(42)).getText();
	}

	/**
	 * "Thuộc tính" (L 6 5): right puts free points on the selected stat, two on strength and,
	 * a row down, the other three on vitality, where the two presses past the five free points
	 * change nothing; 5 and 5 on the question confirm, and the server then holds the stats.
	 */
	@Test
	public void freePointsArePutOnStatsAndConfirmed() throws Exception {
		Emulator.world(1);
		Emulator.keys("L65");
		Screen screen = Screen.peek();
		assertEquals(3, screen.getIndex());
		assertEquals("5", ((Label) screen.getComponentById(6)).getText());
		Emulator.keys("66");
		assertEquals("7", value(screen, 0));
		assertEquals("3", ((Label) screen.getComponentById(6)).getText());
		Emulator.keys("866666");
		assertEquals("8", value(screen, 1));
		assertEquals("0", ((Label) screen.getComponentById(6)).getText());
		Emulator.keys("5");
		assertEquals(14, Screen.peek().getIndex());
		Emulator.keys("5");
		Network.sendAndWait(Network.createRolePacket(1));
		assertEquals(7, Game.player.strength);
		assertEquals(8, Game.player.vitality);
		assertEquals(0, Game.player.freePoints);
	}

	/**
	 * Two points on strength and one on spirit (L 6 5, 6 6, 8888 6): the question (5) lists the
	 * maxima they raise, and cancelling it (R) puts them back.
	 */
	@Test
	public void questionListsTheDerivedChangesAndCancelRestoresThem() throws Exception {
		Emulator.world(1);
		Emulator.keys("L65" + "66" + "88886" + "5");
		String question = ((LabelWidget) Screen.peek().getComponentById(1)).getText();
		assertTrue(question, question.contains("HP T\u1ed1i \u0110a\uff1a110\u2192116\n"));
		assertTrue(question, question.contains("MP T\u1ed1i \u0110a\uff1a55\u219257\n"));
		Emulator.keys("R");
		assertEquals(110, Game.player.getStat(29));
		assertEquals(55, Game.player.getStat(30));
		assertEquals(5, Game.player.strength);
	}
}
