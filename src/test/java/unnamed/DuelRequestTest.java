package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** Job 34: a character challenges another to a duel (11003); the other accepts (11004) and the fight opens. */
public class DuelRequestTest {
	@After
	public void reset() {
		BattleFixture.reset();
	}

	private static Commander character(int id, String name) {
		Commander c = new Commander();
		c.setId(id);
		c.setName(name);
		return c;
	}

	@Test
	public void acceptedChallengeOpensTheDuel() throws Exception {
		BattleFixture.world();
		Network.sendAndWait(Game.characterRequest(character(0, "Rival")));
		BattleFixture.enter(2);
		ActionHandler.dispatchCommand(null, 11003, character(1, "Hero"));
		assertEquals(7, Screen.peek().getIndex());
		BattleFixture.enter(1);
		ActionHandler.dispatchCommand(null, 11004, character(2, "Rival"));
		BattleFixture.until(31, 0);
		assertEquals(Game.player, MainCanvas.battleData.getUnit(0));
		assertEquals("Rival", MainCanvas.battleData.getUnit(20).getName());
	}
}
