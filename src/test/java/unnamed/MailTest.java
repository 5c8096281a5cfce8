package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class MailTest {
	@After
	public void leave() {
		Emulator.leave();
	}

	/**
	 * From the world's menu, "Thư" (11204) opens the mail menu (43); a letter is written to Rival
	 * (the recipient first given as an ID by mistake, which the form refuses), sent, read in the
	 * box of letters sent and deleted there.
	 */
	@Test
	public void writeReadAndDeleteALetter() throws Exception {
		Emulator.world(1);
		Commander rival = new Commander();
		rival.setName("Rival");
		Network.sendAndWait(Game.characterRequest(rival));
		Emulator.keys("L886" + "8888" + "5");
		Screen menu = Screen.peek();
		assertEquals("H\u1ec7 th\u1ed1ng th\u01b0", ((Label) menu.getComponentById(6)).getText());
		Emulator.keys("85");
		Screen letter = Screen.peek();
		assertEquals(54, letter.getIndex());
		Thread presser = Emulator.keysAside("5");
		Emulator.choose(9, 1, 1);
		Emulator.answer(9, "Rival");
		Thread.sleep(300);
		assertEquals(9, InputDialog.current.type);
		Emulator.choose(9, 1, 0);
		Emulator.answer(9, "Rival");
		presser.join(5000);
		assertEquals("Rival", ((Label) letter.getComponentById(5)).getText());
		presser = Emulator.keysAside("85");
		Emulator.answer(8, "Hello there");
		presser.join(5000);
		assertEquals("Hello there", ((LabelWidget) letter.getComponentById(9)).getText());
		// key L sends it and closes the form; 8 (eight times) goes down to the letters sent (11277)
		Emulator.keys("L");
		assertEquals(menu, Screen.peek());
		Emulator.keys("88888888");
		assertEquals(11277, menu.getButton(1).selected.getId());
		Emulator.keys("5");
		Screen sent = Screen.peek();
		Container row = (Container) sent.getButton(2).getChild(0);
		assertEquals("Rival", ((Label) row.find(6)).getText());
		assertEquals("Hello there", ((Label) row.find(7)).getText());
		Emulator.keys("5");
		assertEquals("Hello there", ((LabelWidget) Screen.peek().getComponentById(11402)).getText());
		// its menu: the second entry (11084) deletes it, and the box shows no letter
		Emulator.keys("5");
		ItemList entries = Screen.peek().getButton(2);
		for (int i = 0; i < 3 && entries.selectedIndex != 1; i++) {
			Emulator.keys("8");
		}
		assertEquals(Strings.get(52), ((Label) entries.selected).getText());
		Emulator.keys("5");
		assertEquals(sent, Screen.peek());
		assertEquals("", ((Label) row.find(6)).getText());
	}
}
