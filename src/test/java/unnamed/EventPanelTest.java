package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.GameServer;

public class EventPanelTest {
	/** "Sự kiện" (11216) opens panel 37 on its event page (16004): one row per event, locked ones marked. */
	@Test
	public void eventCommandListsTheServersEvents() throws Exception {
		Emulator.start();
		assertTrue(Network.connect(Event.getDefault().host, GameServer.start(0)));
		assertTrue(Network.sendAndWait(Network.versionPacket()));
		ActionHandler.dispatchCommand(null, 11216, null);
		Screen panel = Screen.peek();
		ItemList events = panel.getButton(8102);
		assertEquals(2, events.size());
		Container locked = (Container) events.getChild(1);
		assertEquals("Boss hunt", ((Label) locked.findById(8104)).getText());
		assertTrue(locked.findById(8110).isVisible());
		assertFalse(((Container) events.getChild(0)).findById(8110).isVisible());
		Screen.clearStack();
		Network.close();
	}
}
