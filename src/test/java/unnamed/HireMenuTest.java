package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HireMenuTest {
	/** "Lính đánh thuê" (11213) for a character that has hired no band says so instead of an empty list. */
	@Test
	public void noHiredBandIsSaid() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11213, null);
		Screen said = Screen.peek();
		assertEquals(7, said.mode);
		assertEquals("B\u1ea1n ch\u01b0a c\u00f3 d\u1ee5ng binh!", ((LabelWidget) said.getComponentById(3)).getText());
		Screen.clearStack();
		Network.close();
	}
}
