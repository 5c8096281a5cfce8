package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

/** The recharge, reached from the world's System screen with keys; it stays unpaid. */
public class RechargeTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * System (L, down to the menu's last group, 6), its "System" entry (8 5) and "Nạp thẻ" (5):
	 * no recharge reward yet, so the top-up opens; 5 on the card offers and on "d10", a card typed
	 * into the form is refused, unpaid.
	 */
	@Test
	public void cardChargeIsRefused() throws Exception {
		Emulator.world(1);
		Emulator.keys("L8888886" + "85" + "5");
		assertEquals(102, Screen.peek().getIndex());
		Emulator.keys("5");
		Screen offers = Screen.peek();
		assertEquals("d10", ((Label) ((Container) offers.getButton(10201).getChildAt(0)).findById(10203)).getText());
		// the card form waits in the game loop, as the key that opened it does
		Thread charge = new Thread() {
			public void run() {
				Emulator.keys("5");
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
		Screen refused = Screen.peek();
		assertEquals(7, refused.mode);
		assertTrue(((LabelWidget) refused.getComponentById(3)).getText().startsWith("no payment"));
	}
}
