package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.hz.GameMIDlet;

import server.GameServer;

public class ChatTest {
	/** A line sent from the chat form (11206) comes back from the server and shows in the chat log (11205). */
	@Test
	public void sentLineShowsInTheChatLog() throws Exception {
		Emulator.start();
		new GameMIDlet();
		assertTrue(Network.connect(Event.getDefault().host, GameServer.start(0)));
		assertTrue(Network.sendAndWait(Network.versionPacket()));
		assertTrue(Network.sendAndWait(Network.createRolePacket(1)));
		ActionHandler.dispatchCommand(null, 11206, null);
		InputDialog form = null;
		for (int i = 0; i < 40 && form == null; i++, Thread.sleep(50)) {
			if (GameMIDlet.display.getCurrent() instanceof InputDialog) {
				form = (InputDialog) GameMIDlet.display.getCurrent();
			}
		}
		((TextField) form.get(0)).setString("hello");
		java.lang.reflect.Field send = InputDialog.class.getDeclaredField("sendCommand");
		send.setAccessible(true);
		form.commandAction((Command) send.get(form), form);
		form.processPendingCommand();
		for (int i = 0; i < 40 && Party.all.isEmpty(); i++, Thread.sleep(50)) {
			Network.process();
		}
		ActionHandler.dispatchCommand(null, 11205, null);
		Screen chat = Screen.peek();
		assertEquals(64, chat.getIndex());
		ItemList log = chat.getButton(1);
		assertEquals(1, log.size());
		assertEquals("Hero: hello", ((Label) log.getChild(0)).getText());
		Party.all.removeAllElements();
		Screen.clearStack();
		Game.resetSession();
		Network.close();
	}
}
