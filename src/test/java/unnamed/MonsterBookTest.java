package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

import server.GameServer;

public class MonsterBookTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/** The lines of the book's tip, null while it shows nothing. */
	private static Object tip(Screen book) throws Exception {
		Field lines = Popup.class.getDeclaredField("lines");
		lines.setAccessible(true);
		return lines.get(book.getContent().getPopup());
	}

	/**
	 * "Hình quái" (L 6 8 8 5) opens the book the server keeps: met monsters by name, the others
	 * hidden. 5 on a met monster opens its entry (the tip), on the first and the second; on one
	 * not met yet it shows nothing.
	 */
	@Test
	public void metMonstersOpenTheirEntries() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L6885");
		Screen book = Screen.peek();
		ItemList rows = book.getButton(8201);
		assertEquals("1.   Wolf", ((Label) ((Container) rows.itemAt(0)).find(8203)).getText());
		assertEquals("3.   \uff1f\uff1f\uff1f", ((Label) ((Container) rows.itemAt(2)).find(8203)).getText());
		assertEquals("66%", ((Label) book.getComponentById(8206)).getText());
		Emulator.keys("5");
		assertEquals("Grey wolf, level 3", Commander.selected.getText());
		assertNotNull(tip(book));
		Emulator.keys("85");
		assertEquals("stuns with a blow", Commander.selected.getDescription());
		assertNotNull(tip(book));
		Emulator.keys("85");
		assertNull(tip(book));
	}
}
