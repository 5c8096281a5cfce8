package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Job 36 from the world by keys: the arena's keeper, a challenge fought, the points it won, leaving. */
public class ArenaTest {
	@After
	public void reset() {
		MainCanvas.tournament = null;
		BattleFixture.reset();
	}

	/** The text of the dialog on top. */
	private static String shown() {
		return ((LabelWidget) Screen.peek().getComponentById(3)).getText();
	}

	@Test
	public void challengeWonRaisesThePointsAndLeavingReturnsToTheWorld() throws Exception {
		BattleFixture.world();
		Commander rival = new Commander();
		rival.setName("Rival");
		Network.sendAndWait(Game.characterRequest(rival));
		// up beside the arena's keeper, and talk: its arena opens with its welcome
		BattleFixture.keys("2222225");
		BattleFixture.until(55, 0);
		BattleFixture.frames(5, 0);
		BattleFixture.keys("R");
		// the first opponent, its menu, the challenge
		BattleFixture.keys("55");
		BattleFixture.until(31, 0);
		assertEquals("Rival", MainCanvas.battleData.getUnit(20).getName());
		BattleFixture.until(55, '5');
		// the outcome's notice closed
		BattleFixture.frames(3, 0);
		BattleFixture.keys("R");
		// the next poll (5 s) brings the points the stand-in counted
		long until = System.currentTimeMillis() + 6000;
		while (System.currentTimeMillis() < until) {
			BattleFixture.frames(1, 0);
			Thread.sleep(20);
		}
		// the points (the menu's seventh entry)
		BattleFixture.keys("L8888885");
		assertTrue(shown().indexOf("/cFFFF0010 ") >= 0);
		BattleFixture.keys("R");
		// leave (its eighth entry) and confirm
		BattleFixture.keysConfirmed("L88888885");
		BattleFixture.until(20, 0);
		assertNull(MainCanvas.tournament);
	}
}
