/*
 * Feeds Tournament.handleRoundResult a round-result packet whose first byte is the status, then
 * checks the shared static state: status 1 clears MainCanvas.tournament and leaves pending state
 * 13, while status 0 keeps the same Tournament and leaves 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The arena's round results (entering and fighting it: ArenaTest). */
public class TournamentTest {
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
		// Clears the shared static so the tests that follow start without an arena.
		MainCanvas.tournament = null;
	}
}
