package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

/**
 * The sky arena, from the world by keys: its keeper (its arena pushed, 21004), the floor's
 * guardian challenged and beaten, the floor moved up, leaving.
 */
public class SkyArenaTest {
	@After
	public void reset() {
		MainCanvas.duelState = null;
		BattleFixture.reset();
	}

	@Test
	public void beatingTheGuardianMovesTheFloorUp() throws Exception {
		BattleFixture.world();
		// right beside the sky arena's keeper, and talk
		for (int i = 0; i < 30; i++) {
			BattleFixture.key('6');
		}
		BattleFixture.keys("5");
		BattleFixture.until(59, 0);
		DuelState arena = MainCanvas.duelState;
		Label floor = (Label) arena.menu.getComponentById(11707);
		assertEquals("1", floor.getText());
		// the character's power and level beside its name
		assertEquals("12", ((Label) arena.menu.getComponentById(11702)).getText());
		assertEquals("1", ((Label) arena.menu.getComponentById(11703)).getText());
		BattleFixture.keys("5");
		BattleFixture.until(31, 0);
		assertEquals("#1", MainCanvas.battleData.getUnit(20).getName());
		BattleFixture.until(59, '5');
		long until = System.currentTimeMillis() + 6000;
		while (System.currentTimeMillis() < until && floor.getText().equals("1")) {
			BattleFixture.frames(1, 0);
			Thread.sleep(20);
		}
		assertEquals("2", floor.getText());
		// the outcome's notice closed, leave (the menu's seventh entry) and confirm
		BattleFixture.keys("R");
		BattleFixture.keysConfirmed("L8888885");
		BattleFixture.until(20, 0);
		assertNull(MainCanvas.duelState);
	}
}
