package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The arena (job 36): entering it (states 54, 55), its opponents, a challenge fought; its pushed round results. */
public class TournamentTest {
	@Test
	public void challengedOpponentIsFoughtAndTheArenaComesBack() throws Exception {
		BattleFixture.world();
		Commander rival = new Commander();
		rival.setName("Rival");
		Network.sendAndWait(Game.characterRequest(rival));
		try {
			Tournament.enterTournament((byte) 1, true);
			BattleFixture.until(55, 0);
			BattleFixture.frames(1, 0);
			Screen arena = MainCanvas.tournament.temp;
			ItemList list = arena.getButton(20501);
			Container row = (Container) list.getAt(0);
			assertEquals("Rival", ((Character2) row.getData()).getName());
			assertEquals("1", ((Label) row.findById(20509)).getText());
			list.select(0);
			ActionHandler.dispatchBlockAction(arena, 20513);
			BattleFixture.until(31, 0);
			assertEquals("Rival", MainCanvas.battleData.getUnit(20).getName());
			BattleFixture.until(55, '5');
			assertTrue(MainCanvas.battleData == null || MainCanvas.battleData.state != 0);
		} finally {
			MainCanvas.tournament = null;
			BattleFixture.reset();
		}
	}


	private static Packet status(int status) {
		Packet p = new Packet(1);
		p.writeByte((byte) status);
		p.writeInt(60000);
		p.writeShort((short) 12);
		p.writeByte((byte) 3);
		p.reset();
		return p;
	}

	@Test
	public void endOfArenaClosesItAndReturnsToTheWorld() {
		MainCanvas.tournament = new Tournament();
		Game.pendingState();
		Tournament.handleRoundResult(status(1));
		assertNull(MainCanvas.tournament);
		assertEquals(13, Game.pendingState());
	}

	@Test
	public void stateUpdateKeepsTheArenaOpen() {
		Tournament t = new Tournament();
		MainCanvas.tournament = t;
		Game.pendingState();
		Tournament.handleRoundResult(status(0));
		assertSame(t, MainCanvas.tournament);
		assertEquals(0, Game.pendingState());
		MainCanvas.tournament = null;
	}
}
