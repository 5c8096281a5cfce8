package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StallTest {
	/** The stall entry (11224) opens the sell board (67) for a player without a stall: "Bày bán", empty slots. */
	@Test
	public void stallCommandOpensTheSellBoard() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11224, null);
		Screen board = Screen.peek();
		assertEquals(67, board.getIndex());
		assertEquals("B\u00e0y b\u00e1n", ((Label) board.getComponentById(6701)).getText());
		assertEquals("B\u00e0y b\u00e1n", ((Label) board.getComponentById(6702)).getText());
		assertEquals("--", ((Label) board.getComponentById(31)).getText());
		assertEquals(null, board.getButton(41).getChild(0).getData());
		Screen.pop(board);
		Game.resetSession();
		Network.close();
	}
}
