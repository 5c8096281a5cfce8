package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TradeHouseTest {
	/** "Thu mua" (11027) in the trade-house menu (55) opens the goods list (153) with the goods the server holds. */
	@Test
	public void purchaseEntryListsTheTradeHouseGoods() throws Exception {
		Emulator.playAs(1);
		Screen.showMainMenu(true);
		Screen menu = Screen.peek();
		assertEquals(55, menu.getKind());
		menu.getButton(2).select(4);
		MenuFactory.getInstance().handleEvent(menu, 0);
		ItemList goods = Screen.peek().getButton(15301);
		assertEquals("Iron ore", ((Label) ((Container) goods.getChild(0)).findById(918)).getText());
		assertEquals("Herb", ((Label) ((Container) goods.getChild(1)).findById(918)).getText());
		assertEquals("", ((Label) ((Container) goods.getChild(2)).findById(918)).getText());
		Screen.clearStack();
		Game.resetSession();
		Network.close();
	}
}
