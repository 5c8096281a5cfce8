package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The arena, from the world by keys: its keeper, a challenge fought, the points it won, leaving. */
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

	/** From the world: up beside the arena's keeper, and talk: its arena opens, its welcome closed. */
	private static void enterArena() throws Exception {
		BattleFixture.keys("2222225");
		BattleFixture.until(55, 0);
		BattleFixture.frames(5, 0);
		BattleFixture.keys("R");
	}

	/** The text of label id in the arena's opponent row index. */
	private static String row(int index, int id) {
		Container row = (Container) MainCanvas.tournament.screen.getButton(20501).getAt(index);
		return ((Label) row.findById(id)).getText();
	}

	/** Frames until the arena's next poll (every 5 s) has come. */
	private static void nextPoll() throws Exception {
		long until = System.currentTimeMillis() + 6000;
		while (System.currentTimeMillis() < until) {
			BattleFixture.frames(1, 0);
			Thread.sleep(20);
		}
	}

	/**
	 * The opponent rows show each one's ID code and points; the right soft key's menu: "Xem chiến
	 * ngẫu nhiên" (20517) is refused while no other fight goes on, and the quick challenge (20516)
	 * fights the one nearest in points, Rival. Played next, Rival finds Hero with the points won.
	 */
	@Test
	public void rowsShowTheOpponentsAndTheQuickChallengeFindsOne() throws Exception {
		BattleFixture.world();
		Emulator.rivalNearby();
		enterArena();
		assertEquals("2", row(0, 20510));
		assertEquals("0", row(0, 20511));
		BattleFixture.keys("R85");
		for (int i = 0; i < 50 && Screen.peek().getIndex() != 7; i++) {
			BattleFixture.frames(1, 0);
			Thread.sleep(10);
		}
		assertEquals("no arena fight to watch", shown());
		BattleFixture.keys("R" + "R5");
		BattleFixture.until(31, 0);
		assertEquals("Rival", MainCanvas.battleData.getUnit(20).getName());
		BattleFixture.until(55, '5');
		nextPoll();
		BattleFixture.enter(2);
		enterArena();
		assertEquals("1", row(0, 20510));
		assertEquals("10", row(0, 20511));
	}

	/** The arena opens with the state its keeper answers: its five challenges, before any poll. */
	@Test
	public void enteringTakesTheStateTheKeeperAnswers() throws Exception {
		BattleFixture.world();
		BattleFixture.keys("2222225");
		BattleFixture.until(55, 0);
		Tournament.showResult(MainCanvas.tournament);
		assertTrue(shown(), shown().indexOf("/cFFFF005 l") >= 0);
	}

	@Test
	public void challengeWonRaisesThePointsAndLeavingReturnsToTheWorld() throws Exception {
		BattleFixture.world();
		Commander rival = new Commander();
		rival.setName("Rival");
		Network.sendAndWait(Game.characterRequest(rival));
		enterArena();
		// the first opponent, its menu, the challenge
		BattleFixture.keys("55");
		BattleFixture.until(31, 0);
		assertEquals("Rival", MainCanvas.battleData.getUnit(20).getName());
		BattleFixture.until(55, '5');
		// the outcome's notice closed
		BattleFixture.frames(3, 0);
		BattleFixture.keys("R");
		// the next poll brings the points the stand-in counted
		nextPoll();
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
