package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

/** The stall, reached from the world's main menu and worked with keys. */
public class StallTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/** Types price into the open price form and confirms it. */
	private static void price(InputDialog form, String price) throws InterruptedException {
		((TextField) form.get(0)).setString(price);
		form.commandAction(form.okCommand, form);
		Thread.sleep(100);
	}

	/**
	 * Presses keys in a thread of their own, as the price form they open waits in the game loop
	 * the last key runs; gives the thread and the form.
	 */
	private static Object[] form(final String keys) throws InterruptedException {
		InputDialog.current = null;
		Thread pressing = new Thread() {
			public void run() {
				Emulator.keys(keys);
			}
		};
		pressing.start();
		for (int i = 0; i < 100 && InputDialog.current == null; i++) {
			Thread.sleep(20);
		}
		return new Object[] {pressing, InputDialog.current};
	}

	/**
	 * "Bày bán" (L, 8 6 8 5) shows the stall (67), its slots first; up from them to the bag,
	 * "Đưa lên" on the Potion asks its unit price, and the form refuses an empty one; at 25 the
	 * Potion leaves the bag for the stall. Up twice back in the stall, "Chỉnh đơn giá" sets its
	 * price to 30 and "Hạ" takes it down into the bag again.
	 */
	@Test
	public void putsUpPricesAndTakesDown() throws Exception {
		Emulator.world(1);
		Emulator.keys("L8685");
		Screen stall = Screen.peek();
		assertEquals(67, stall.getIndex());
		Object[] put = form("2" + "55");
		InputDialog form = (InputDialog) put[1];
		price(form, "");
		assertSame(form, InputDialog.current);
		price(form, "25");
		((Thread) put[0]).join(5000);
		Item2 good = (Item2) stall.getButton(41).getChild(0).getData();
		assertEquals("Potion", good.name);
		assertEquals(25, good.price);
		assertEquals(null, Game.player.inventory.get(30));
		Object[] change = form("22" + "585");
		price((InputDialog) change[1], "30");
		((Thread) change[0]).join(5000);
		assertEquals(30, good.price);
		Emulator.keys("55");
		assertEquals(null, stall.getButton(41).getChild(0).getData());
		assertEquals("Potion", Game.player.inventory.get(30).name);
	}

	/**
	 * On the stall, key L (its action 6; the character sells nothing yet: 11234) shows the server's
	 * page of the stall: the good put up, its count and its unit price.
	 */
	@Test
	public void theStallPageListsItsGoods() throws Exception {
		Emulator.world(1);
		Emulator.keys("L8685");
		Object[] put = form("2" + "55");
		price((InputDialog) put[1], "25");
		((Thread) put[0]).join(5000);
		Emulator.keys("L");
		assertEquals("Hero\nPotion x3 25", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
	}
}
