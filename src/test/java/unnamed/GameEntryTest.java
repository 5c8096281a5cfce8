package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import server.GameServer;

public class GameEntryTest {
	@Test
	public void loadsTheGameListTheServerHolds() throws Exception {
		Emulator.start();
		int port = GameServer.start(0);
		Event server = Event.getDefault();
		assertEquals(true, Network.connect(server.host, port));
		assertEquals(true, Network.sendAndWait(Network.versionPacket()));
		GameEntry list = GameEntry.load();
		assertEquals(2, list.getItems().size());
		GameEntry second = (GameEntry) list.getItems().elementAt(1);
		assertEquals("Wallet", second.getTitle());
		assertEquals("wallet", second.getInfo());
		Network.close();
	}
}
