package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class NameCardTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * From the world's menu (group 1: L 6), "Thiệp" (11223) opens the player's name card (screen
	 * 155) under the character's name; its menu's "Sửa kí tên" asks for the signature, takes no
	 * empty one, and shows the one typed on the card.
	 */
	@Test
	public void signatureIsChangedOnTheNameCard() throws Exception {
		Emulator.world(1);
		Emulator.keys("L688885");
		Screen card = Screen.peek();
		assertEquals(155, card.getIndex());
		assertEquals(Game.player.getName(), ((Label) card.getComponentById(3310)).getText());
		Thread presser = Emulator.keysAside("58885");
		Emulator.answer(12, "");
		Thread.sleep(300);
		assertTrue(presser.isAlive());
		Emulator.answer(12, "Hello all");
		presser.join();
		assertEquals(card, Screen.peek());
		assertEquals("Hello all", ((Label) card.getComponentById(3306)).getText());
	}
}
