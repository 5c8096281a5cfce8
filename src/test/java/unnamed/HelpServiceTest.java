package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpServiceTest {
	/** "Trợ thủ" (11318) tells a character of level 3 what to do next: here its free stat points. */
	@Test
	public void helpTellsOfTheFreePoints() throws Exception {
		Emulator.playAs(1);
		Game.player.setLevel(3);
		Screen.clearStack();
		ActionHandler.dispatchCommand(null, 11318, null);
		Screen help = Screen.peek();
		assertEquals(46, help.mode);
		assertEquals("5 stat points to spend", ((LabelWidget) help.getComponentById(5)).getText());
		ItemList entries = help.getButton(6);
		assertEquals(4, entries.getChildCount());
		assertEquals("Spend the points", ((Label) entries.getChildAt(0)).getText());
		Screen.clearStack();
		Network.close();
	}
}
