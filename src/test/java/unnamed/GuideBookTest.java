package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.GameServer;

public class GuideBookTest {
	/** "Chiến lược" (11217) lists the chapters of the server's strategy guide book. */
	@Test
	public void strategyGuideListsTheChapters() throws Exception {
		Emulator.start();
		assertTrue(Network.connect(Event.getDefault().host, GameServer.start(0)));
		assertTrue(Network.sendAndWait(Network.versionPacket()));
		Screen.clearStack();
		ActionHandler.dispatchCommand(null, 11217, null);
		Screen guides = Screen.peek();
		assertEquals(81, guides.mode);
		ItemList chapters = guides.getButton(8102);
		assertEquals("Levelling", ((Label) ((Container) chapters.getChildAt(0)).findById(8108)).getText());
		assertEquals("Pets", ((Label) ((Container) chapters.getChildAt(1)).findById(8108)).getText());
		Screen.clearStack();
		Network.close();
	}
}
