package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class RelationListTest {
	@After
	public void leave() {
		Emulator.leave();
	}

	/**
	 * A player put on the friends list from its window (11001) shows on the relation list
	 * ("Quan hệ", 11219, the fourth entry of the team group), under its first tab.
	 */
	@Test
	public void aFriendShowsOnTheRelationList() throws Exception {
		Screen relations = relationListAfter("88");
		assertEquals(60, relations.getIndex());
		assertEquals(Strings.get(126), ((Label) relations.getButton(240).selected).getText());
		assertEquals("Rival", firstName(relations));
		assertEquals("", ((Label) ((Container) relations.getButton(6001).getChild(1)).findById(6002)).getText());
	}

	/**
	 * A player blocked from its window (11002) is not listed under the friends' tab but under the
	 * second (entry 145); its window from there offers "Hủy ẩn" (11011, list mode 3), which
	 * unblocks it: the tab, opened again, lists nobody.
	 */
	@Test
	public void aBlockedPlayerShowsUnderTheSecondTabAndIsUnblocked() throws Exception {
		Screen relations = relationListAfter("888");
		assertEquals("", firstName(relations));
		Emulator.keys("6");
		assertEquals(Strings.get(145), ((Label) relations.getButton(240).selected).getText());
		assertEquals("Rival", firstName(relations));
		Emulator.keys("5" + "88");
		assertEquals("H\u1ee7y \u1ea9n", ((Label) Screen.peek().getButton(7210).selected).getText());
		Emulator.keys("5" + "R" + "46");
		assertEquals("", firstName(relations));
	}

	/**
	 * From the world: Rival's window, opened from the players near by, runs the action the moves
	 * reach (5), and the relation list opens.
	 */
	private static Screen relationListAfter(String moves) throws Exception {
		Emulator.world(1);
		Emulator.rivalNearby();
		Emulator.keys("L886" + "85" + "5" + moves + "5" + "RR");
		Emulator.keys("L886" + "888" + "5");
		return Screen.peek();
	}

	/** The name on the first row of the relation list. */
	private static String firstName(Screen relations) {
		return ((Label) ((Container) relations.getButton(6001).getChild(0)).findById(6002)).getText();
	}
}
