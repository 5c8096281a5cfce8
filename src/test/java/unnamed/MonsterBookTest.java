package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MonsterBookTest {
	/** "Hình quái" (11218) opens the book the server keeps: met monsters by name, the others hidden. */
	@Test
	public void showsMetMonstersAndHidesTheOthers() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11218, null);
		Screen book = Screen.peek();
		ItemList rows = book.getButton(8201);
		assertEquals("1.   Wolf", ((Label) ((Container) rows.itemAt(0)).find(8203)).getText());
		assertEquals("2.   \uff1f\uff1f\uff1f", ((Label) ((Container) rows.itemAt(1)).find(8203)).getText());
		assertEquals("33%", ((Label) book.getComponentById(8206)).getText());
		Screen.clearStack();
		Network.close();
		Game.resetSession();
	}
}
