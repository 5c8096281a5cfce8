package unnamed;

import static org.junit.Assert.assertEquals;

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
}
