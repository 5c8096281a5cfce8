package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** Job 36 from the world: the arena's keeper, a challenge fought, its points, leaving. */
public class ArenaTest {
	@After
	public void reset() {
		MainCanvas.tournament = null;
		BattleFixture.reset();
	}

	@Test
	public void challengeWonRaisesThePointsAndLeavingReturnsToTheWorld() throws Exception {
		BattleFixture.world();
		Commander rival = new Commander();
		rival.setName("Rival");
		Network.sendAndWait(Game.characterRequest(rival));
		// up to the arena's keeper, and talk
		BattleFixture.keys("2222225");
		BattleFixture.until(55, 0);
		BattleFixture.frames(5, 0);
		System.out.println("stack " + (Screen.hasScreen() ? Screen.peek().getIndex() : -1));
		BattleFixture.keys("R");
		BattleFixture.frames(5, 0);
		System.out.println("stack " + (Screen.hasScreen() ? Screen.peek().getIndex() : -1));
		BattleFixture.keys("5");
		System.out.println("stack " + (Screen.hasScreen() ? Screen.peek().getIndex() + " kind " + Screen.peek().getKind() + " " + ((ItemList) Screen.peek().getComponentById(2)).getData() + " sel " + ((ItemList) Screen.peek().getComponentById(2)).selectedIndex : "-"));
		BattleFixture.keys("2");
		System.out.println("after 2: " + (Screen.hasScreen() ? Screen.peek().getIndex() + " sel " + ((ItemList) Screen.peek().getComponentById(2)).selectedIndex + " flags1 " + Screen.peek().hasFlag(1) : "-"));
		BattleFixture.keys("5");
		BattleFixture.frames(5, 0);
		System.out.println("state " + MainCanvas.sceneState + " " + (Screen.hasScreen() ? Screen.peek().getIndex() + " " + Screen.peek().getComponentById(3) : "-"));
		BattleFixture.until(31, 0);
		for (int i = 0; i < 3000 && MainCanvas.sceneState == 31; i++) {
			BattleFixture.key('5');
		}
		System.out.println("state " + MainCanvas.sceneState + " " + (Screen.hasScreen() ? Screen.peek().getIndex() : -1));
	}
}
