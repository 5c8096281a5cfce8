package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class NearbyPlayersTest {
	@After
	public void leave() {
		Emulator.leave();
	}

	/**
	 * From the world's menu, "Quanh" (11225) lists the other players the server names, one a row
	 * (8 and 2 go to the team's tab and back);
	 * 5 on Rival's row opens its window, whose third action (11001) puts it on the friends list;
	 * doing so again is refused, as it is there already; then its window from the relation list
	 * takes it off the list.
	 */
	@Test
	public void nearbyPlayerIsAddedAsAFriendAndRemoved() throws Exception {
		Emulator.world(1);
		Emulator.rivalNearby();
		Emulator.keys("L886" + "85");
		// 8 and 2 switch the tabs: the team's (no rows, as Hero has no team), then the near-by again
		Emulator.keys("8");
		assertEquals(1, Screen.peek().getButton(240).selectedIndex);
		assertEquals(null, ((Container) Screen.peek().getButton(7302).getChild(0)).findById(7303));
		Emulator.keys("2");
		ItemList rows = Screen.peek().getButton(7302);
		Container first = (Container) rows.getChild(0);
		assertEquals("Rival", ((Member) first.getTag()).getName());
		assertTrue(((Label) first.findById(7303)).getText().startsWith("Rival("));
		assertEquals("Ngh\u1ec9", ((Label) first.findById(7305)).getText());
		Emulator.keys("5" + "88");
		Screen window = Screen.peek();
		assertEquals(11001, window.getButton(7210).selected.getId());
		Emulator.keys("5");
		assertEquals(window, Screen.peek());
		Emulator.keys("5");
		assertEquals("Rival is on the list already", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
		// the relation list ("Quan hệ", 11219): 5 on Rival opens its window, whose third action
		// (11011) takes it off the list
		Emulator.keys("RRR" + "L886" + "888" + "5");
		Screen relations = Screen.peek();
		Emulator.keys("5");
		window = Screen.peek();
		assertEquals("Rival", ((Label) window.getComponentById(7202)).getText());
		Emulator.keys("88");
		assertEquals(new Integer(11011), window.getButton(7210).selected.getTag());
		assertEquals("X\u00f3a b\u1ea1n", ((Label) window.getButton(7210).selected).getText());
		Emulator.keys("5" + "R");
		assertEquals(relations, Screen.peek());
		assertEquals("", ((Label) ((Container) relations.getButton(6001).getChild(0)).findById(6002)).getText());
	}
}
