package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;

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
}
