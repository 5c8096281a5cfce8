package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import server.GameServer;

public class PetProfileTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * "Thành" (11212, the land group's first entry) opens the veteran's city (63); L opens its
	 * menu, whose rename (11140) form renames it on the server; withdraw (11142) empties the
	 * treasury, and a second withdraw is refused with the treasury empty.
	 */
	@Test
	public void cityIsRenamedAndItsEmptyTreasuryRefusesAWithdraw() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L8888865");
		Screen city = Screen.peek();
		assertEquals(63, city.mode);
		Thread keys = Emulator.keysAside("L5");
		Emulator.answer(11, "Sunhold");
		keys.join();
		assertEquals("Sunhold", ((Label) city.getComponentById(1)).getText());
		assertEquals("Sunhold", PetProfile.load(GameServer.VETERAN).petName);
		Emulator.keys("L885");
		assertEquals("0", ((Label) city.getComponentById(15)).getText());
		Emulator.keys("L885");
		assertEquals("Kim Kh\u1ed1 \u0111\u00e3 h\u1ebft ti\u1ec1n \u0111\u1ec3 l\u1ea5y!", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
	}
}
