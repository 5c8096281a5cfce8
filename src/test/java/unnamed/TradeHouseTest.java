package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

/** The trade house, reached from its broker on the map with keys. */
public class TradeHouseTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * Key 5 beside the broker opens the trade-house menu (55); its "Thu mua" (the fifth row) lists
	 * the stand-in's goods; "Thu mua" on the Iron ore puts one in the bag for its 300 silver, and
	 * on the Herb (2 KNB) it is refused, as the Hero has no KNB.
	 */
	@Test
	public void buysAGood() throws Exception {
		Emulator.world(1);
		Emulator.keys("4444445");
		assertEquals(55, Screen.peek().getKind());
		Emulator.keys("88885");
		ItemList goods = Screen.peek().getButton(15301);
		assertEquals("Iron ore", ((Label) ((Container) goods.getChild(0)).findById(918)).getText());
		assertEquals("Herb", ((Label) ((Container) goods.getChild(1)).findById(918)).getText());
		// 5 for the first good's menu, 8 to its first row ("Thu mua"), 5
		Emulator.keys("585");
		assertEquals("Iron ore", Game.player.inventory.get(35).name);
		assertEquals(700, Game.player.getStat(13));
		// 8 to the second good, the same rows
		Emulator.keys("8585");
		assertEquals(null, Game.player.inventory.get(36));
		assertEquals(700, Game.player.getStat(13));
	}

	/**
	 * The menu's "Thao tác mua" (its first row) searches the trade house: the board (151) lists the
	 * stand-in's goods, and "Mua" (the second row of a good's menu) puts one in the bag.
	 */
	@Test
	public void buysFromTheBoard() throws Exception {
		Emulator.world(1);
		Emulator.keys("4444445" + "5");
		ItemList goods = Screen.peek().getButton(15101);
		assertEquals("Iron ore", ((Label) ((Container) goods.getChild(0)).findById(918)).getText());
		Emulator.keys("5" + "88" + "5");
		assertEquals("Iron ore", Game.player.inventory.get(35).name);
	}

	/**
	 * On the board, the left soft key's filters and their "Tìm" (the fourth) ask a keyword: "Herb"
	 * shows in the board's field and leaves the Herb alone on the list.
	 */
	@Test
	public void searchesTheBoard() throws Exception {
		Emulator.world(1);
		Emulator.keys("4444445" + "5" + "L" + "8885");
		Emulator.answer(17, "Herb");
		Emulator.canvas.updateFrame();
		Screen board = Screen.peek();
		assertEquals("Herb", ((Label) board.getComponentById(15006)).getText());
		ItemList goods = board.getButton(15101);
		assertEquals("Herb", ((Label) ((Container) goods.getChild(0)).findById(918)).getText());
		assertEquals(null, goods.getChild(1).getValue());
	}

	/**
	 * The Shield supplied (as suppliesAnItem does), the menu's "Bảng cung ứng" (its third row) shows
	 * the board (151) with the trade house's goods of the first kind, the Shield after the two the
	 * stand-in starts with.
	 */
	@Test
	public void showsTheSupplyBoard() throws Exception {
		Emulator.world(1);
		// back on the menu, its fourth row still selected; 2 goes up to the third
		Emulator.keys("4444445" + "8885" + "65" + "R" + "25");
		Control third = Screen.peek().getButton(15101).getChild(2);
		assertEquals("Shield", ((Item2) third.getValue()).name);
	}

	/**
	 * The menu's "Đơn hàng của tôi" (its sixth row) opens the orders (152), which
	 * the stand-in answers: the Potion listed first (as listsAnItem does) fills the grid's first cell.
	 */
	@Test
	public void opensMyOrders() throws Exception {
		Emulator.world(1);
		Emulator.keys("4444445" + "85" + "88888" + "5" + "85");
		InputDialog form = InputDialog.current;
		((TextField) form.get(0)).setString("7");
		form.commandAction(form.okCommand, form);
		// the notice, the listing screen; the menu's selection is on its second row
		Emulator.keys("RR" + "88885");
		assertEquals(152, Screen.peek().getIndex());
		ItemList orders = Screen.peek().getButton(6825);
		assertEquals("Potion", ((Label) ((Container) orders.getChild(0)).findById(6809)).getText());
		// leaving it shows the menu again, no error left under it
		Emulator.keys("R");
		assertEquals(55, Screen.peek().getKind());
	}

	/**
	 * The menu's "Thao tác treo bán" (its second row) shows the listing screen (41),
	 * its listed goods first; "Treo bán" on the Potion asks its total price, and at 7 KNB the Potion leaves
	 * the bag and shows among the character's listings, which the stand-in keeps.
	 */
	@Test
	public void listsAnItem() throws Exception {
		Emulator.world(1);
		Emulator.keys("4444445" + "85");
		Screen sell = Screen.peek();
		assertEquals(41, sell.getIndex());
		// down through the listed goods' row to the pages, on to the bag; the Potion's menu
		Emulator.keys("88888" + "5" + "85");
		InputDialog form = InputDialog.current;
		((TextField) form.get(0)).setString("7");
		form.commandAction(form.okCommand, form);
		Emulator.canvas.updateFrame();
		assertEquals(null, Game.player.inventory.get(30));
		assertEquals("Potion", ((Item2) sell.getButton(4102).getChild(0).getData()).name);
	}

	/**
	 * The menu's "Tôi cần cung ứng" (its fourth row) shows the bag on the attach screen (96); from
	 * its pages and back, 6 and 5 supply the second item, the Shield: it leaves the bag and is among
	 * the character's listings.
	 */
	@Test
	public void suppliesAnItem() throws Exception {
		Emulator.world(1);
		Emulator.keys("4444445" + "8885");
		Screen attach = Screen.peek();
		assertEquals(96, attach.getIndex());
		// 2 goes up to the bag's pages (list 32), 8 back down to its slots
		Emulator.keys("2" + "8" + "6");
		assertEquals("Shield", ((LabelWidget) attach.getComponentById(9602)).getText().substring(0, 6));
		Emulator.keys("5");
		assertEquals(null, Game.player.inventory.get(31));
		assertEquals("Shield", ((Item2) BuildingRef.getSellList().elementAt(0)).name);
	}
}
