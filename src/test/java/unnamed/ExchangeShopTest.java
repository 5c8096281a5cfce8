package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExchangeShopTest {
	/** 11306 opens the compose shop (201): its goods from the server, sorted by name, the first one shown as selected. */
	@Test
	public void composeShopListsItsGoods() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11306, null);
		Screen shop = Screen.peek();
		assertEquals("Ti\u1ec7m H\u1ee3p Th\u00e0nh", ((Label) shop.getComponentById(20101)).getText());
		ItemList goods = shop.getButton(20102);
		assertEquals("Bronze ring", ((Label) ((Container) goods.getChild(0)).findById(918)).getText());
		assertEquals("Steel blade", ((Label) ((Container) goods.getChild(1)).findById(918)).getText());
		assertEquals("", ((Label) ((Container) goods.getChild(2)).findById(918)).getText());
		assertEquals("Bronze ring", ((Label) ((Container) shop.getComponentById(20107)).findById(918)).getText());
		Screen.clearStack();
		Game.resetSession();
		Network.close();
	}
}
