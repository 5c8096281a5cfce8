package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** Job 20: the trade house, reached from its broker on the map with keys. */
public class TradeHouseTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * Key 5 beside the broker opens the trade-house menu (55); its "Thu mua" (two rows up from the
	 * last) lists the stand-in's goods, and "Thu mua" on the second one puts one in the bag.
	 */
	@Test
	public void buysAGood() throws Exception {
		Emulator.world(1);
		Emulator.keys("4444445");
		assertEquals(55, Screen.peek().getKind());
		Emulator.keys("225");
		ItemList goods = Screen.peek().getButton(15301);
		assertEquals("Iron ore", ((Label) ((Container) goods.getChild(0)).findById(918)).getText());
		assertEquals("Herb", ((Label) ((Container) goods.getChild(1)).findById(918)).getText());
		// 8 to the second good, 5 for its menu, 8 to its first row ("Thu mua"), 5
		Emulator.keys("8585");
		assertEquals("Herb", Game.player.inventory.get(35).name);
	}
}
