package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** Phone and email registration, from the System screen (11202) reached with keys. */
public class AccountServiceTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/** System (the menu's last group), its "System" entry: the System screen (87). */
	private static void systemScreen() {
		Emulator.keys("L888888" + "6" + "85");
		assertEquals(87, Screen.peek().getIndex());
	}

	private static String shown() {
		return ((LabelWidget) Screen.peek().getComponentById(3)).getText();
	}

	/**
	 * "Đăng kí điện thoại" (the fifth row): a number too short is refused on the form, which stays
	 * open, and a right one is registered; then "Đăng kí email " (the sixth row) registers an address.
	 */
	@Test
	public void phoneAndEmailAreRegistered() throws Exception {
		Emulator.world(1);
		systemScreen();
		Thread presser = Emulator.keysAside("88885");
		Emulator.refused(44, "12");
		Emulator.answer(44, "0912345678");
		presser.join(5000);
		assertEquals("registered: 0912345678", shown());
		Emulator.keys("R");
		systemScreen();
		presser = Emulator.keysAside("888885");
		Emulator.answer(58, "hero@example.org");
		presser.join(5000);
		assertEquals("registered: hero@example.org", shown());
	}
}
