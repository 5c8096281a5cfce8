package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import server.GameServer;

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

	/**
	 * The Veteran invites Hero and Rival, both near by; on "Đội" the leader's menu on Hero's row
	 * kicks it ("Kích", 11014), then on Rival's makes it the leader ("Thăng làm đội trưởng",
	 * 11015): the list follows each time, the leader first, and so does the near-by team tab.
	 */
	@Test
	public void theLeaderKicksOneMemberAndMakesAnotherTheLeader() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.rivalNearby();
		Emulator.keys("L886" + "85" + "5" + "888888" + "5" + "RR");
		inviteRival();
		Emulator.keys("L886" + "88" + "5");
		assertEquals("Veteran Hero Rival", names());
		Emulator.keys("8" + "5" + "88" + "5");
		assertEquals("Veteran Rival", names());
		Emulator.keys("5" + "888" + "5");
		assertEquals("Rival Veteran", names());
		assertFalse(Game.player.isLeader());
		// the team's tab of the players near by (8) follows: Rival alone, by name
		Emulator.keys("RRR" + "L886" + "85" + "8");
		ItemList rows = Screen.peek().getButton(7302);
		assertEquals("Rival", ((Label) ((Container) rows.getChild(0)).findById(30001)).getText());
		assertEquals("", ((Label) ((Container) rows.getChild(1)).findById(30001)).getText());
	}

	/**
	 * A member who leaves ("Rời đội", 11013, on its own row once Rival leads) is gone from its
	 * "Đội" and from the team on the server: inviting Hero then makes a team of the two alone.
	 */
	@Test
	public void aMemberWhoLeavesIsGoneFromBothLists() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.rivalNearby();
		inviteRival();
		Emulator.keys("L886" + "88" + "5" + "8" + "5" + "888" + "5");
		Emulator.keys("5" + "8" + "5");
		assertFalse(Game.player.isInTeam());
		Emulator.keys("L886" + "88" + "5");
		assertEquals(null, Screen.find(154));
		Emulator.keys("R" + "L886" + "85" + "5" + "888888" + "5" + "RR");
		Emulator.keys("L886" + "88" + "5");
		assertEquals("Veteran Hero", names());
	}

	/** Invites Rival from its window, opened by a tap on its row of the players near by (73). */
	private static void inviteRival() throws Exception {
		Emulator.keys("L886" + "85");
		Emulator.tap(60, 90);
		Emulator.keys("888888" + "5" + "RR");
	}

	/** The names on the rows of the team list on top (154), a space between. */
	private static String names() {
		ItemList rows = Screen.peek().getButton(15401);
		String names = "";
		for (int i = 0; i < rows.getChildCount(); i++) {
			names += ((Label) ((Container) rows.getChild(i)).findById(30001)).getText() + " ";
		}
		return names.trim();
	}
}
