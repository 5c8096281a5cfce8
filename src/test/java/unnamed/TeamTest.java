package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class TeamTest {
	@After
	public void leave() {
		Emulator.leave();
	}

	/**
	 * From the world's menu: the player window of Rival, near by, invites it (11009) and forms a
	 * team; "Đội" (11226) lists it, the leader first; the leader leaves it by breaking it up
	 * (11012), and "Đội" then finds no team.
	 */
	@Test
	public void invitedPlayerJoinsTheTeamAndTheTeamIsLeft() throws Exception {
		Emulator.world(1);
		Emulator.rivalNearby();
		Emulator.keys("L886" + "85" + "5");
		Screen window = Screen.peek();
		assertEquals("Rival", ((Label) window.getComponentById(7202)).getText());
		Emulator.keys("888888");
		assertEquals(11009, window.getButton(7210).selected.getId());
		Emulator.keys("5");
		assertTrue(Game.player.isLeader());
		Emulator.keys("RR" + "L886" + "88" + "5");
		ItemList rows = Screen.peek().getButton(15401);
		assertEquals("Hero", ((Label) ((Container) rows.getChild(0)).findById(30001)).getText());
		assertEquals("Rival", ((Label) ((Container) rows.getChild(1)).findById(30001)).getText());
		// the leader's menu on its row: "Giải tán" (11012), the second entry, breaks the team up
		Emulator.keys("5");
		ItemList entries = Screen.peek().getButton(2);
		for (int i = 0; i < 3 && entries.selectedIndex != 1; i++) {
			Emulator.keys("8");
		}
		Emulator.keys("5");
		assertFalse(Game.player.isInTeam());
		Emulator.keys("RRR" + "L886" + "88" + "5");
		assertEquals(null, Screen.find(154));
	}
}
