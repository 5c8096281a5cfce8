package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.GameServer;

public class RequestListTest {
	/** 11287 lists the character's requests (here its unread letter); taking it opens the mail and drops it. */
	@Test
	public void newMailRequestOpensTheMail() throws Exception {
		Emulator.start();
		Game.resetSession();
		assertTrue(Network.connect(Event.getDefault().host, GameServer.start(0)));
		assertTrue(Network.sendAndWait(Network.versionPacket()));
		assertTrue(Network.sendAndWait(Network.createRolePacket(1)));
		Screen.clearStack();
		ActionHandler.dispatchCommand(null, 11287, null);
		Screen requests = Screen.peek();
		assertEquals(104, requests.mode);
		ItemList list = requests.getButton(10401);
		assertEquals("[system]Welcome", ((Label) ((Container) list.getChildAt(0)).findById(10403)).getText());
		list.select(0);
		ActionHandler.getInstance().handleEvent(requests, 0);
		assertNotNull(Screen.find(43));
		assertEquals(0, requests.getButton(10401).getChildCount());
		Screen.clearStack();
		Network.close();
	}
}
