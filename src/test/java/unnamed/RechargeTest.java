package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.hz.GameMIDlet;

import server.GameServer;

public class RechargeTest {
	private static Screen choose(Screen screen, int row) {
		screen.getButton(10201).select(row);
		ActionHandler.getInstance().handleEvent(screen, 0);
		return Screen.peek();
	}

	/** "Nạp thẻ" (11244): no reward yet, so the top-up opens; a card typed for an offer is refused, unpaid. */
	@Test
	public void cardChargeIsRefused() throws Exception {
		Emulator.start();
		new GameMIDlet();
		assertTrue(Network.connect(Event.getDefault().host, GameServer.start(0)));
		assertTrue(Network.sendAndWait(Network.versionPacket()));
		ActionHandler.dispatchCommand(null, 11244, null);
		Screen offers = choose(Screen.peek(), 0);
		assertEquals("d10", ((Label) ((Container) offers.getButton(10201).getChildAt(0)).findById(10203)).getText());
		int state = MainCanvas.sceneState;
		MainCanvas.sceneState = 99;
		MainCanvas.instance = new MainCanvas();
		Thread charge = new Thread() {
			public void run() {
				choose(Screen.peek(), 0);
			}
		};
		charge.start();
		for (int i = 0; i < 100 && InputDialog.current == null; i++) {
			Thread.sleep(20);
		}
		InputDialog card = InputDialog.current;
		((TextField) card.get(0)).setString("123456789");
		((TextField) card.get(1)).setString("987654");
		card.commandAction(card.okCommand, card);
		charge.join(5000);
		MainCanvas.sceneState = state;
		Screen refused = Screen.peek();
		assertEquals(7, refused.mode);
		assertTrue(((LabelWidget) refused.getComponentById(3)).getText().startsWith("no payment"));
		Screen.clearStack();
		Network.close();
	}
}
