package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * Job 34 from the world by keys: the nearby players (main menu, group 3, "Quanh"), a player's
 * window, its duel (11003); the rival no one plays is played by the stand-in, which accepts, and
 * the duel is fought round by round back to the world.
 */
public class DuelTest {
	@After
	public void reset() {
		BattleFixture.reset();
	}

	@Test
	public void duelFromThePlayerWindowIsFoughtBackToTheWorld() throws Exception {
		BattleFixture.world();
		Commander rival = new Commander();
		rival.setName("Rival");
		Network.sendAndWait(Game.characterRequest(rival));
		Network.sendAndWait(Network.createPacket(15360, false));
		BattleFixture.keys("L886" + "85");
		assertEquals(73, Screen.peek().getIndex());
		BattleFixture.keys("5");
		Screen window = Screen.peek();
		assertEquals(72, window.getIndex());
		assertEquals("Rival", ((Label) window.getComponentById(7202)).getText());
		assertEquals("town 1", ((Label) window.getComponentById(7208)).getText());
		BattleFixture.keys("8888");
		assertEquals(11003, window.getButton(7210).selected.getId());
		BattleFixture.keys("5");
		BattleFixture.until(31, 0);
		Battle duel = MainCanvas.battleData;
		assertEquals("Rival", duel.getUnit(20).getName());
		BattleFixture.until(20, '5');
		assertTrue(duel.round > 0);
		assertTrue(duel.getUnit(20).isDead() || Game.player.isDead());
	}
}
