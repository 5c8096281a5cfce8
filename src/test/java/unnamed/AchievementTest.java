package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AchievementTest {
	/** "Thành tựu" (11220) lists the achievements still open, as the server works them out. */
	@Test
	public void listsTheOpenAchievements() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11220, null);
		Container row = (Container) Screen.peek().getButton(11501).itemAt(1);
		assertTrue(((Label) row.getComponentById(11503)).getText().indexOf("Hunter") >= 0);
		assertEquals("Điểm thành tựu: 20", ((Label) row.getComponentById(11504)).getText());
		Screen.clearStack();
		Network.close();
		Game.resetSession();
	}
}
