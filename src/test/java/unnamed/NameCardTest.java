package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NameCardTest {
	/** "Thiệp" (11223) opens the player's name card (screen 155), whose fire key opens the card menu. */
	@Test
	public void cardCommandOpensTheNameCardAndItsMenu() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11223, null);
		Screen card = Screen.peek();
		assertEquals(155, card.getIndex());
		card.getRenderer().handleEvent(card, 0);
		Screen menu = Screen.peek();
		assertEquals(89, menu.getKind());
		assertEquals("T\u1ea1o thi\u1ec7p", ((Label) menu.getButton(2).getChild(4)).getText());
		Screen.clearStack();
		Network.close();
		Game.resetSession();
	}
}
