package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import server.GameServer;

/** The safety lock ("Khóa an toàn", 11288), from the world with keys. */
public class SafetyLockTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/** Opens the lock menu: System (the menu's last group), its fifth entry. */
	private static void lockMenu() {
		Emulator.keys("L888888888" + "6" + "8888" + "5");
		assertEquals(37, Screen.peek().getKind());
	}

	/** The menu's row-th entry (after the close row) runs: its form gets values. */
	private static void choose(int row, int form, String... values) throws Exception {
		String down = "";
		for (int i = 0; i < row; i++) {
			down += "8";
		}
		Thread presser = Emulator.keysAside(down + "5");
		Emulator.answer(form, values);
		presser.join(5000);
	}

	/** Closes what shows, opens the lock menu again and runs its row-th entry with values. */
	private static void again(int row, int form, String... values) throws Exception {
		Emulator.keys("R");
		lockMenu();
		choose(row, form, values);
	}

	private static String shown() {
		return ((LabelWidget) Screen.peek().getComponentById(3)).getText();
	}

	/** The lock is set (1234), asked about, changed (to 5678) and cancelled with the new code. */
	@Test
	public void setQueryChangeAndCancel() throws Exception {
		Emulator.world(GameServer.VETERAN);
		lockMenu();
		choose(1, 52, "1234");
		assertEquals("H\u00e3y nh\u1edb m\u00e3 an to\u00e0n: 1234", shown());
		Emulator.keys("R");
		lockMenu();
		Emulator.keys("8885");
		assertEquals("lock closed", shown());
		again(1, 53, "1234", "5678");
		assertEquals("H\u00e3y nh\u1edb m\u00e3 an to\u00e0n: 5678", shown());
		again(2, 54, "5678");
		assertEquals("H\u1ee7y kh\u00f3a an to\u00e0n th\u00e0nh c\u00f4ng!", shown());
		// the server holds no lock now: the character's data says so
		assertTrue(Network.sendAndWait(Network.createRolePacket(GameServer.VETERAN)));
		assertFalse(Game.hasFlag(2));
	}

	/** A change or a cancel with a wrong code is refused: its reason shows, the lock stays as set. */
	@Test
	public void wrongCodeChangesAndCancelsNothing() throws Exception {
		Emulator.world(GameServer.VETERAN);
		lockMenu();
		choose(1, 52, "1234");
		again(1, 53, "9999", "5678");
		assertEquals("wrong code", shown());
		again(2, 54, "5678");
		assertEquals("wrong code", shown());
		assertTrue(Game.hasFlag(2));
	}

	/**
	 * With the lock set, "Dùng" on the bag's potion asks for the code first: a wrong one is refused
	 * (the potion stays, the gate stays armed), the right one lets the potion be used.
	 */
	@Test
	public void unlockGateRefusesAWrongCodeAndTakesTheRight() throws Exception {
		Emulator.world(GameServer.VETERAN);
		lockMenu();
		choose(1, 52, "1234");
		Emulator.keys("R" + "L865" + "5");
		assertEquals(4, Screen.peek().getIndex());
		choose(0, 56, "9999");
		Emulator.keys("");
		for (int i = 0; i < 10; i++) {
			Emulator.canvas.updateFrame();
		}
		assertEquals("wrong code", shown());
		assertTrue(Game.hasFlag(4));
		assertEquals(2, Game.player.inventory.get(30).quantity);
		Emulator.keys("RR");
		assertEquals(4, Screen.peek().getIndex());
		choose(0, 56, "1234");
		assertFalse(Game.hasFlag(4));
		assertNull(Game.player.inventory.get(30));
	}
}
