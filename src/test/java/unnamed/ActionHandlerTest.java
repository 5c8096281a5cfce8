package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.GameServer;

public class ActionHandlerTest {
	/** The safety-lock menu (11288, kind 37): its query entry asks the server and shows the answer. */
	@Test
	public void lockQueryShowsTheServersAnswer() throws Exception {
		Emulator.start();
		assertTrue(Network.connect(Event.getDefault().host, GameServer.start(0)));
		assertTrue(Network.sendAndWait(Network.versionPacket()));
		Game.setFlag(true, 2);
		ActionHandler.dispatchCommand(null, 11288, null);
		Screen menu = Screen.peek();
		assertEquals(37, menu.getKind());
		menu.getButton(2).selectedIndex = 3;
		ActionHandler.getInstance().handleEvent(menu, 0);
		LabelWidget answer = (LabelWidget) Screen.peek().getComponentById(3);
		assertEquals("no lock", answer.getText());
		Screen.clearStack();
		Network.close();
	}
}
