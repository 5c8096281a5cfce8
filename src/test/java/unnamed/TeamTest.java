package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TeamTest {
	/** Inviting a player near by (11009) forms a team; "Đội" (11226) then lists it, the leader first. */
	@Test
	public void invitedPlayerShowsInTheTeamScreen() throws Exception {
		Emulator.playAs(1, "Rival");
		assertTrue(Network.sendAndWait(Network.createPacket(15360, false)));
		ActionHandler.dispatchCommand(null, 11226, null);
		assertEquals(null, Screen.find(154));
		ActionHandler.dispatchCommand(null, 11009, (Member) Game.nearbyPlayers.elementAt(0));
		assertTrue(Game.player.isLeader());
		ActionHandler.dispatchCommand(null, 11226, null);
		ItemList rows = Screen.peek().getButton(15401);
		assertEquals("Hero", ((Label) ((Container) rows.getChild(0)).findById(30001)).getText());
		assertEquals("Rival", ((Label) ((Container) rows.getChild(1)).findById(30001)).getText());
		assertEquals("", ((Label) ((Container) rows.getChild(2)).findById(30001)).getText());
		Screen.clearStack();
		Game.resetSession();
		Network.close();
	}
}
