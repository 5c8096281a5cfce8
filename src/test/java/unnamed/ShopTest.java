package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** An NPC's shop, reached and used with keys from the world. */
public class ShopTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * Key 5 beside the shopkeeper opens its shop with the stand-in's goods; 5 on the second good
	 * and its "Thu mua" (the menu's second row) puts one in the bag.
	 */
	@Test
	public void buysFromTheShopkeeper() throws Exception {
		Emulator.world(1);
		Emulator.keys("8888885");
		ItemList goods = Screen.peek().getButton(15301);
		assertEquals("Rope", ((Label) ((Container) goods.getChild(1)).findById(918)).getText());
		Emulator.keys("8585");
		assertEquals("Rope", Game.player.inventory.get(35).name);
	}
}
