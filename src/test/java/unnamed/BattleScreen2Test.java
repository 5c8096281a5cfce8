package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Job 33: a fight the server starts, played round by round through the server (states 30, 31). */
public class BattleScreen2Test {
	@After
	public void reset() {
		BattleFixture.reset();
	}

	private static Battle fight() throws Exception {
		BattleFixture.world();
		// the stand-in's gatekeeper (NPC 107) puts the character in the team dungeon, whose group 101 is fought
		Network.sendAndWait(Network.buildRequest(107));
		BattleFixture.until(53, 0);
		MonsterGroup foe = new MonsterGroup();
		foe.id = 101;
		MapMode.fight(CopyOps.COPY_FIGHT, foe);
		BattleFixture.until(31, 0);
		return MainCanvas.battleData;
	}

	@Test
	public void roundsGoThroughTheServerUntilASideFallsThenTheDungeonComesBack() throws Exception {
		Battle battle = fight();
		Character2 enemy = battle.getUnit(20);
		assertEquals(Game.player, battle.getUnit(0));
		// key 5 confirms the attack on the foe each round; the round comes back from the server
		for (int i = 0; i < 500 && battle.round == 0; i++) {
			BattleFixture.frames(1, '5');
		}
		assertTrue(battle.round > 0);
		assertTrue(enemy.hp < enemy.maxHp);
		BattleFixture.until(53, '5');
		assertTrue(battle.state == 1 || battle.state == 2);
		assertTrue(enemy.isDead() || Game.player.isDead());
	}
}
