package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuestPanelTest {
	/** The quest command (11207) opens panel 37 on the missions page: the character's main quests, done ones marked. */
	@Test
	public void questCommandListsTheMainQuests() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11207, null);
		ItemList missions = Screen.peek().getButton(1);
		assertEquals(3, missions.size());
		Container done = (Container) missions.getChild(1);
		assertEquals("Meet the elder", ((Label) done.findById(7)).getText());
		assertEquals(RichText.colorTag("[Xong]", 0x00FF00), ((Label) done.findById(9)).getText());
		assertEquals("[Ch\u01b0a xong]", ((Label) ((Container) missions.getChild(2)).findById(9)).getText());
		Screen.clearStack();
		Game.resetSession();
		Network.close();
	}
}
