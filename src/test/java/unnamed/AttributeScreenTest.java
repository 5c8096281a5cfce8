package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AttributeScreenTest {
	/** "Thuộc tính" (11209): a free point put on strength and confirmed is what the server then holds. */
	@Test
	public void aPointPutOnStrengthIsKeptByTheServer() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11209, null);
		Screen screen = Screen.peek();
		assertEquals("5", ((Label) screen.getComponentById(6)).getText());
		screen.getButton(4).select(0);
		screen.getRenderer().handleEvent(screen, 3);
		assertEquals("6", ((Label) ((Container) screen.getButton(4).itemAt(0)).findById(42)).getText());
		assertEquals("4", ((Label) screen.getComponentById(6)).getText());
		screen.getRenderer().handleEvent(screen, 0);
		Screen confirm = Screen.peek();
		confirm.getRenderer().handleEvent(confirm, 0);
		Network.sendAndWait(Network.createRolePacket(1));
		assertEquals(6, Game.player.strength);
		assertEquals(4, Game.player.freePoints);
		Screen.clearStack();
		Network.close();
		Game.resetSession();
	}
}
