package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

/** Job 37: the sky arena opened from the menu (11322; states 58, 59), its progress asked, its floor's guardian challenged and fought. */
public class DuelStateTest {
	@After
	public void reset() {
		MainCanvas.dungeonTournament = null;
		BattleFixture.reset();
	}

	@Test
	public void guardianOfTheFloorIsFoughtAndTheArenaComesBack() throws Exception {
		BattleFixture.world();
		ActionHandler.dispatchCommand(null, 11322, null);
		BattleFixture.until(59, 0);
		DuelState arena = MainCanvas.dungeonTournament;
		assertEquals("Hero", ((Label) arena.menu.getComponentById(11701)).getText());
		assertEquals("#1", ((Label) arena.menu.getComponentById(11705)).getText());
		assertEquals("1", ((Label) arena.menu.getComponentById(11707)).getText());
		ActionHandler.dispatchTurnAction(arena.menu, 11711);
		assertEquals("floor 1, 0 points", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
		ActionHandler.dispatchTurnAction(arena.menu, 11709);
		BattleFixture.until(31, 0);
		assertEquals("#1", MainCanvas.battleData.getUnit(20).getName());
		BattleFixture.until(59, '5');
		assertSame(arena, MainCanvas.dungeonTournament);
	}
}
