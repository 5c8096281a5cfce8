package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class RequestListTest {
	/** 11287 lists the character's requests (here its unread letter); taking it opens the mail and drops it. */
	@Test
	public void newMailRequestOpensTheMail() throws Exception {
		Emulator.playAs(1);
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
