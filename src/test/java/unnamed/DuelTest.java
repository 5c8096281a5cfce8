package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * A duel, from the world by keys: the nearby players (main menu, group 3, "Quanh"), a player's
 * window, its duel (11003); the rival no one plays is played by the stand-in, which accepts, and
 * the duel is fought round by round back to the world.
 */
public class DuelTest {
	@After
	public void reset() {
		BattleFixture.reset();
		Game.userName = "";
		Game.password = "";
		Game.setMode(2);
	}

	/** From the world: the nearby players, the first one's window (72). */
	private static Screen firstPlayersWindow() {
		BattleFixture.keys("L886" + "85");
		assertEquals(73, Screen.peek().getIndex());
		BattleFixture.keys("5");
		Screen window = Screen.peek();
		assertEquals(72, window.getIndex());
		return window;
	}

	@Test
	public void duelFromThePlayerWindowIsFoughtBackToTheWorld() throws Exception {
		BattleFixture.world();
		Emulator.rivalNearby();
		Screen window = firstPlayersWindow();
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

	/** Accepting (11004) a duel Rival never offered shows the stand-in's refusal. */
	@Test
	public void acceptingADuelNoOneOfferedShowsTheRefusal() throws Exception {
		BattleFixture.world();
		Emulator.rivalNearby();
		Screen window = firstPlayersWindow();
		BattleFixture.keys("88888");
		assertEquals(11004, window.getButton(7210).selected.getId());
		BattleFixture.keys("5");
		for (int i = 0; i < 100 && Screen.peek() == window; i++) {
			BattleFixture.frames(1, 0);
			Thread.sleep(10);
		}
		assertEquals("Rival has not challenged you", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
	}

	/**
	 * Logged in as player1, Hero played, then on the same connection the system group's
	 * "Nhân vật" back to the characters and the Veteran entered: its duel with Hero, whom no one
	 * plays now, starts.
	 */
	@Test
	public void aCharacterPlayedEarlierOnTheConnectionIsDueled() throws Exception {
		Game.userName = "player1";
		Game.password = "secret1";
		Game.setMode(0);
		BattleFixture.world();
		BattleFixture.keys("L8888886" + "5");
		for (int i = 0; i < 300 && (MainCanvas.sceneState != 6 || Screen.peek().getIndex() != 216); i++) {
			BattleFixture.frames(1, 0);
			Thread.sleep(5);
		}
		BattleFixture.keys("65");
		BattleFixture.until(20, 0);
		assertEquals("Veteran", Game.player.getName());
		Screen window = firstPlayersWindow();
		assertEquals("Hero", ((Label) window.getComponentById(7202)).getText());
		BattleFixture.keys("8888" + "5");
		BattleFixture.until(31, 0);
		assertEquals("Hero", MainCanvas.battleData.getUnit(20).getName());
	}
}
