package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PetListTest {
	private static String row(Screen screen, int i) {
		return ((Label) ((Container) screen.getButton(6101).getChildAt(i)).findById(30001)).getText();
	}

	/** "Pet" (11203) lists the pets the character carries in its bag. */
	@Test
	public void listsThePetsInTheBag() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11203, null);
		Screen pets = Screen.peek();
		assertEquals(61, pets.mode);
		assertEquals("Tiger", row(pets, 0));
		assertEquals("Crane", row(pets, 1));
		assertEquals("", row(pets, 2));
		Screen.clearStack();
		Network.close();
	}
}
