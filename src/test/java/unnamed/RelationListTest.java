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
		Emulator.world(1);
		Emulator.rivalNearby();
		Emulator.keys("L886" + "85" + "5" + "88" + "5" + "RR");
		Emulator.keys("L886" + "888" + "5");
		Screen relations = Screen.peek();
		assertEquals(60, relations.getIndex());
		assertEquals(Strings.get(126), ((Label) relations.getButton(240).selected).getText());
		ItemList rows = relations.getButton(6001);
		assertEquals("Rival", ((Label) ((Container) rows.getChild(0)).findById(6002)).getText());
		assertEquals("", ((Label) ((Container) rows.getChild(1)).findById(6002)).getText());
	}
}
