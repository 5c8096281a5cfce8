package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class ExchangeShopTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * The smith below the start offers the compose shop (its choice 11306): the shop (201) shows its
	 * goods from the server, sorted by name, the first one shown as selected.
	 */
	@Test
	public void composeShopListsItsGoods() throws Exception {
		Emulator.world(1);
		// four tiles down, past the merchant, beside the smith; 5 talks, 8 5 takes its choice
		Emulator.keys("888888888888888888888888" + "5" + "85");
		Screen shop = Screen.peek();
		assertEquals("Ti\u1ec7m H\u1ee3p Th\u00e0nh", ((Label) shop.getComponentById(20101)).getText());
		ItemList goods = shop.getButton(20102);
		assertEquals("Bronze ring", ((Label) ((Container) goods.getChild(0)).findById(918)).getText());
		assertEquals("Steel blade", ((Label) ((Container) goods.getChild(1)).findById(918)).getText());
		assertEquals("", ((Label) ((Container) goods.getChild(2)).findById(918)).getText());
		assertEquals("Bronze ring", ((Label) ((Container) shop.getComponentById(20107)).findById(918)).getText());
	}

	/**
	 * 5 on the compose shop's Bronze ring ("Hợp thành") composes it from two of the Hero's three
	 * Potions; a second time, with one Potion left, it is refused.
	 */
	@Test
	public void composesAGood() throws Exception {
		Emulator.world(1);
		Emulator.keys("888888888888888888888888" + "5" + "85" + "5");
		assertEquals("Bronze ring", Game.player.inventory.get(35).name);
		assertEquals(1, Game.player.inventory.get(30).quantity);
		Emulator.keys("5");
		assertEquals(null, Game.player.inventory.get(36));
		assertEquals(1, Game.player.inventory.get(30).quantity);
	}

	/** 8 moves the shop's cursor to the Steel blade, and 5 composes it from the Shield and an Elixir. */
	@Test
	public void composesTheSecondGood() throws Exception {
		Emulator.world(1);
		Emulator.keys("888888888888888888888888" + "5" + "85" + "8" + "5");
		assertEquals("Steel blade", Game.player.inventory.get(31).name);
		assertEquals(1, Game.player.inventory.get(34).quantity);
	}
}
