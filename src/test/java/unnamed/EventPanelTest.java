package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import server.GameServer;

public class EventPanelTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * "Sự kiện" (L, the notice group, 6 5) lists the server's events, the closed one marked. 5 on
	 * the open one offers taking part (its menu's first row), which the server answers; the closed
	 * one offers only closing; taking part twice is refused.
	 */
	@Test
	public void aCharacterTakesPartInAnOpenEvent() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L8888886" + "5");
		Screen panel = Screen.peek();
		ItemList events = panel.getButton(8102);
		assertEquals("Boss hunt", ((Label) ((Container) events.getChild(1)).findById(8104)).getText());
		assertTrue(((Container) events.getChild(1)).findById(8110).isVisible());
		Emulator.keys("5");
		assertEquals(2, Screen.peek().getButton(2).size());
		Emulator.keys("85");
		assertEquals("taking part in Daily gift", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
		Emulator.keys("R85");
		assertEquals(1, Screen.peek().getButton(2).size());
		Emulator.keys("85" + "25" + "85");
		assertEquals("already in Daily gift", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
	}
}
