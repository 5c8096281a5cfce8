package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MailTest {
	/** "Thư" (11204) opens the mail menu (43); each box shows the unread count the server gives. */
	@Test
	public void mailCommandShowsUnreadCounts() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11204, null);
		Screen menu = Screen.peek();
		assertEquals("H\u1ec7 th\u1ed1ng th\u01b0", ((Label) menu.getComponentById(6)).getText());
		ItemList boxes = menu.getButton(1);
		assertEquals(11, boxes.size());
		Container players = (Container) boxes.getChild(4);
		Container system = (Container) boxes.getChild(7);
		assertEquals(11273, players.getActionId());
		assertEquals("Xem", ((Label) players.find(5)).getText());
		assertEquals(11276, system.getActionId());
		assertEquals("Xem " + RichText.colorTag("(1)", 0xFFFF00), ((Label) system.find(5)).getText());
		Screen.clearStack();
		Game.resetSession();
		Network.close();
	}
}
