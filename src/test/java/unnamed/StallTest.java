package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

/** Job 19: the stall, reached from the world's main menu and worked with keys. */
public class StallTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/** Types price into the open sale form and confirms it. */
	private static void price(InputDialog form, String price) throws InterruptedException {
		((TextField) form.get(0)).setString(price);
		form.commandAction(form.okCommand, form);
		Thread.sleep(100);
	}

	/**
	 * "Bày bán" (L, 8 6 8 5) shows the stall (67), its slots first; up from them to the bag,
	 * "Đưa lên" on the Potion asks its unit price, and the form refuses an empty one; at 25 the
	 * Potion leaves the bag for the stall. Up twice back in the stall, "Hạ" takes it down into the
	 * bag again.
	 */
	@Test
	public void putsUpAndTakesDown() throws Exception {
		Emulator.world(1);
		Emulator.keys("L8685");
		Screen stall = Screen.peek();
		assertEquals(67, stall.getIndex());
		// the form waits in the game loop, as the key that opened it does
		Thread put = new Thread() {
			public void run() {
				Emulator.keys("2" + "55");
			}
		};
		put.start();
		for (int i = 0; i < 100 && InputDialog.current == null; i++) {
			Thread.sleep(20);
		}
		InputDialog form = InputDialog.current;
		price(form, "");
		assertSame(form, InputDialog.current);
		price(form, "25");
		put.join(5000);
		assertEquals("Potion", ((Item2) stall.getButton(41).getChild(0).getData()).name);
		assertEquals(null, Game.player.inventory.get(30));
		Emulator.keys("22" + "55");
		assertEquals(null, stall.getButton(41).getChild(0).getData());
		assertEquals("Potion", Game.player.inventory.get(30).name);
	}
}
