package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ScreenTest {

	/** An exclusive group keeps one choice: picking 10052 clears 10051's bit, and the default 10033 clears both. */
	@Test
	public void exclusiveGroupKeepsOneChoice() {
		int opts = Screen.applyOption(0, 10051);
		opts = Screen.applyOption(opts, 10052);
		assertFalse(Screen.testOption(opts, 10051));
		assertTrue(Screen.testOption(opts, 10052));
		opts = Screen.applyOption(opts, 10033);
		assertTrue(Screen.testOption(opts, 10033));
		assertEquals(0, opts);
	}

	/** A toggle row with 0 as its second entry reads inverted: the cleared bit shows as on. */
	@Test
	public void invertedToggleFlipsEachCall() {
		assertTrue(Screen.testOption(0, 10060));
		int opts = Screen.applyOption(0, 10060);
		assertFalse(Screen.testOption(opts, 10060));
		assertEquals(0, Screen.applyOption(opts, 10060));
	}

	/** A screen built from layout 16 is pushed, hands the select key to its handler and is popped. */
	@Test
	public void layoutScreenTakesKeyAndPops() {
		Emulator.start();
		final int[] seen = { -1 };
		Handler handler = new Handler() {
			public void handleEvent(Screen screen, int event) {
				seen[0] = event;
			}

			public void dismiss(Screen screen) {
				Screen.pop(screen);
			}
		};
		Screen screen = Screen.createSimple(new String[] { "a", "b" }, null, -1, handler, (byte) 3, null);
		assertSame(screen, Screen.peek());
		assertTrue(screen.getButton(2) != null);
		screen.handleKey(-6);
		assertEquals(0, seen[0]);
		screen.handleKey(-7);
		assertNull(Screen.peek());
	}
}
