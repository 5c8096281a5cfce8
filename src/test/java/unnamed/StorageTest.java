package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StorageTest {
	/** The personal storage (screen 95, mode 0) loads the storage part from the server and shows it. */
	@Test
	public void personalStorageShowsTheStoredItems() throws Exception {
		Emulator.playAs(1);
		Screen storage = Screen.createStorageScreen((byte) 0, Game.player);
		assertEquals(storage, Screen.peek());
		ItemList slots = storage.getButton(9502);
		assertEquals("Gem", ((Item2) slots.getChild(0).getData()).name);
		assertEquals("Potion", ((Item2) storage.getButton(34).getChild(0).getData()).name);
		Screen.clearStack();
		Network.close();
		Game.resetSession();
	}
}
