package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.hz.GameMIDlet;

import server.GameServer;

public class AccountServiceTest {
	/** "Đăng kí email" (11301): the address typed in the form is registered and the server's answer shown. */
	@Test
	public void emailTypedIsRegistered() throws Exception {
		Emulator.start();
		new GameMIDlet();
		assertTrue(Network.connect(Event.getDefault().host, GameServer.start(0)));
		assertTrue(Network.sendAndWait(Network.versionPacket()));
		int state = MainCanvas.sceneState;
		MainCanvas.sceneState = 99;
		MainCanvas.instance = new MainCanvas();
		Screen.clearStack();
		Thread register = new Thread() {
			public void run() {
				ActionHandler.dispatchCommand(null, 11301, null);
			}
		};
		register.start();
		for (int i = 0; i < 100 && InputDialog.current == null; i++) {
			Thread.sleep(20);
		}
		InputDialog form = InputDialog.current;
		assertEquals(58, form.type);
		((TextField) form.get(0)).setString("hero@example.org");
		form.commandAction(form.okCommand, form);
		register.join(5000);
		MainCanvas.sceneState = state;
		assertEquals("registered: hero@example.org", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
		Screen.clearStack();
		Network.close();
	}
}
