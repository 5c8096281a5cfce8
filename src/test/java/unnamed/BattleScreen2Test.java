package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** A fight the server starts, played round by round through the server (states 30, 31). */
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
		// key 5 picks the attack in the command list and confirms it on the foe each round; the
		// rounds come back from the server until one hits
		for (int i = 0; i < 4000 && enemy.hp == enemy.maxHp && battle.state == 0; i++) {
			BattleFixture.frames(1, '5');
		}
		assertTrue(battle.round > 0);
		assertTrue(enemy.hp < enemy.maxHp);
		BattleFixture.until(53, '5');
		assertTrue(battle.state == 1 || battle.state == 2);
		assertTrue(enemy.isDead() || Game.player.isDead());
	}

	/** The command list (screen 101) shows at the turn; its item entry lists the bag's items; auto-fight plays the rest, back to the dungeon. */
	@Test
	public void commandListReachesItemsAndAutoFightByKeys() throws Exception {
		fight();
		BattleFixture.frames(5, 0);
		assertEquals(101, Screen.peek().getIndex());
		BattleFixture.keys("885");
		assertEquals(15, Screen.peek().getIndex());
		BattleFixture.keys("R");
		assertEquals(101, Screen.peek().getIndex());
		// from the item entry down to auto-fight, the last one
		BattleFixture.keys("888885");
		BattleFixture.until(53, 0);
	}

	/**
	 * From the world by keys, the dungeon's first group fought: once the first round has gone, the
	 * command list's item entry names the bag's battle items (the Potion and the Elixir, not the
	 * Shield); 8 and 5 pick the Potion, 5 aims it, and the round uses one. On the next turn the
	 * first 5 on it describes it again rather than picking it.
	 */
	@Test
	public void itemEntryNamesTheBattleItemsAndOneIsUsedInARound() throws Exception {
		BattleFixture.world();
		BattleFixture.keys(new String(new char[54]).replace('\0', '6') + new String(new char[18]).replace('\0', '8') + "5");
		BattleFixture.until(53, 0);
		BattleFixture.keys("185");
		BattleFixture.until(31, 0);
		Battle battle = MainCanvas.battleData;
		for (int i = 0; i < 2000 && (battle.round == 0 || !Screen.hasScreen()); i++) {
			BattleFixture.frames(1, 0);
		}
		BattleFixture.keys("885");
		ItemList rows = Screen.peek().getButton(2);
		assertEquals(2, rows.getRowCount());
		assertEquals("Potion", ((Label) rows.getChild(0)).getText());
		assertEquals("Elixir", ((Label) rows.getChild(1)).getText());
		BattleFixture.keys("85");
		// 5 aims it on the character (once the round's animations let the key through)
		for (int i = 0; i < 2000 && battle.round == 1; i++) {
			BattleFixture.frames(1, '5');
		}
		assertEquals(2, Game.player.inventory.get(30).quantity);
		// the next turn: one 5 on the Potion shows its description again, the list stays open
		for (int i = 0; i < 2000 && (!Screen.hasScreen() || Screen.peek().getIndex() != 101); i++) {
			BattleFixture.frames(1, 0);
		}
		BattleFixture.keys("88585");
		assertEquals(15, Screen.peek().getIndex());
	}
}
