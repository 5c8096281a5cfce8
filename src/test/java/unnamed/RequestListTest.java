package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;

import server.GameServer;

public class RequestListTest {
	@After
	public void leave() throws Exception {
		Emulator.leave();
	}

	/**
	 * The System screen's "D. Sách yêu cầu" (11249) lists the character's requests (here its unread
	 * letter); taking it opens the mail and drops it.
	 */
	@Test
	public void newMailRequestOpensTheMail() throws Exception {
		Emulator.world(1);
		Emulator.keys("L8888886" + "85" + "888" + "5");
		Screen requests = Screen.peek();
		assertEquals(104, requests.mode);
		ItemList list = requests.getButton(10401);
		assertEquals("[system]Welcome", ((Label) ((Container) list.getChildAt(0)).findById(10403)).getText());
		Emulator.keys("5");
		assertNotNull(Screen.find(43));
		assertEquals(0, requests.getButton(10401).getChildCount());
	}

	/**
	 * A letter a character sends, here the Veteran to itself, is news: once the map is entered
	 * again, the main menu's first row is "Tin mới" (11249), which opens the request list with it.
	 */
	@Test
	public void aLetterSentIsNewsOnTheMainMenu() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Mail letter = new Mail();
		letter.recipient = "Veteran";
		letter.type = 2;
		letter.body = "Hello me";
		Mail.apply(null, letter, null, Mail.SEND);
		Network.sendAndWait(Network.createPacket(15360, false));
		Emulator.keys("L");
		assertEquals(11249, Screen.peek().getButton(2).selected.getId());
		Emulator.keys("5");
		ItemList list = Screen.peek().getButton(10401);
		assertEquals("[Veteran]Hello me", ((Label) ((Container) list.getChildAt(0)).findById(10403)).getText());
	}
}
