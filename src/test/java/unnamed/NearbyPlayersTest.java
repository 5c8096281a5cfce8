package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NearbyPlayersTest {
	/** After the map loads, "Quanh" (11225) lists the other players the server names, one a row. */
	@Test
	public void nearbyCommandListsTheOtherPlayers() throws Exception {
		Emulator.playAs(1, "Rival");
		assertTrue(Network.sendAndWait(Network.createPacket(15360, false)));
		ActionHandler.dispatchCommand(null, 11225, null);
		ItemList rows = Screen.peek().getButton(7302);
		Container first = (Container) rows.getChild(0);
		assertEquals("Rival", ((Member) first.getTag()).getName());
		assertTrue(((Label) first.findById(7303)).getText().startsWith("Rival("));
		assertEquals("Ngh\u1ec9", ((Label) first.findById(7305)).getText());
		assertEquals(null, rows.getChild(1).getTag());
		Screen.clearStack();
		Game.resetSession();
		Network.close();
	}
}
