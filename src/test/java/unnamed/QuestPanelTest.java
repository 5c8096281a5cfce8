package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class QuestPanelTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/** The state of each side quest in the server's log (Quest2.state: 0 not taken, 1 taken). */
	private static String questStates() {
		Vector log = Quest.loadQuests(6, 0);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < log.size(); i++) {
			s.append(((Quest2) log.elementAt(i)).state);
		}
		return s.toString();
	}

	/**
	 * From the world's menu (L, the quest group, 6) the quest panel lists the main quests; 5 on
	 * one tells its detail. Three tabs right (17) list the quest log with the first quest's detail;
	 * 5 and the menu's first row take the quest, the second quest likewise, and the third, which
	 * opens at level 20, stays untaken and the server's reason is shown.
	 */
	@Test
	public void questsAreReadAndTakenByKeys() throws Exception {
		Emulator.world(1);
		Emulator.keys("L8886");
		Screen panel = Screen.peek();
		assertEquals(37, panel.getIndex());
		assertEquals("Meet the elder", ((Label) ((Container) panel.getButton(1).getChild(1)).findById(7)).getText());
		Emulator.keys("885");
		assertEquals("First hunt: hunt one wolf (to do)", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
		Emulator.keys("R666");
		assertEquals("\u3010Herbs for the healer\u3011", ((Label) panel.getComponentById(11908)).getText());
		assertEquals("bring two herbs", ((LabelWidget) panel.getComponentById(11910)).getText());
		// each row's title and state stand on one line, clear of the row below
		for (int i = 0; i < 6; i++) {
			Label l = (Label) ((Container) panel.getButton(11901).getChild(i / 2)).findById(11905 + i % 2);
			assertEquals(l.getText(), l.getLineHeight(), l.getTextHeight());
		}
		Emulator.keys("585R");
		assertEquals("100", questStates());
		Emulator.keys("L8886" + "666" + "8585R");
		assertEquals("110", questStates());
		Emulator.keys("L8886" + "666" + "88585");
		assertEquals("opens at level 20", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
		assertEquals("110", questStates());
	}

	/**
	 * A quest taken in the log (as above) is done once the character walks right to the Elder, whom
	 * the stand-in has it handed in to, and talks to him (5); the done tab (four tabs right) then
	 * lists it alone, as Dragon slayer, handed in to the Elder too but never taken, is not done; the
	 * current quests are the other two, untaken.
	 */
	@Test
	public void aTakenQuestIsDoneAtItsNpc() throws Exception {
		Emulator.world(1);
		Emulator.keys("L8886" + "666" + "585R");
		Emulator.keys("666666" + "5");
		assertEquals("Welcome, traveller (Herbs for the healer: done)", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
		Emulator.keys("R" + "L8886" + "6666");
		ItemList done = Screen.peek().getButton(11901);
		assertEquals(1, done.size());
		assertEquals("Herbs for the healer", ((Label) ((Container) done.getChild(0)).findById(11905)).getText());
		assertEquals("00", questStates());
	}
}
