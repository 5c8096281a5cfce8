package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The bag, reached from the world's main menu and worked with keys. */
public class BagTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/** The items the inventory holds, from slot 0: "slot=name" each. */
	static String held() {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < Inventory.STORAGE_START + 10; i++) {
			Item2 item = Game.player.inventory.get(i);
			if (item != null) {
				s.append(s.length() > 0 ? " " : "").append(i).append('=').append(item.name);
			}
		}
		return s.toString();
	}

	/** The action codes of the entries the item menu (screen 4) shows, in order. */
	static String menu() {
		ItemList entries = Screen.peek().getButton(4);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < entries.size(); i++) {
			if (entries.getChild(i).isVisible()) {
				s.append(s.length() > 0 ? " " : "").append(entries.getChild(i).getId());
			}
		}
		return s.toString();
	}

	/**
	 * "Khóa" (11097) on the Shield locks it: its menu no longer offers the lock, the bag opened
	 * again, nor once it is put on (the Shield as the stand-in sends it back).
	 */
	@Test
	public void locksAnItem() throws Exception {
		Emulator.world(1);
		Emulator.keys("L865" + "65");
		assertEquals("11096 11097 11098 11102 11116", menu());
		Emulator.keys("85" + "R" + "L865" + "65");
		assertEquals("11096 11098 11102 11116", menu());
		Emulator.keys("5" + "4226" + "5");
		assertEquals("11103 11116", menu());
	}

	/**
	 * "So sánh" (11098) in the Shield's menu compares it with the Cap it pairs with, worn: the
	 * Shield's vitality +6 is +4 on the Cap's.
	 */
	@Test
	public void comparesABagItemWithTheWornOne() throws Exception {
		Emulator.world(1);
		Emulator.keys("L865" + "65");
		assertEquals("11096 11097 11098 11102 11116", menu());
		Emulator.keys("885");
		assertEquals("Lv 1\n+6\n\n+4", ((LabelWidget) Screen.peek().getComponentById(2)).getText());
	}

	/**
	 * The bag shows each of its slots: with the Gem and the Pearl taken from the storage and the
	 * Sword and the Cap taken off, the Cap is the 9th item (slot 38), reached by keys.
	 */
	@Test
	public void ninthItemIsReached() throws Exception {
		Emulator.world(1);
		Emulator.keys("L865" + "25" + "85" + "55" + "6585" + "455" + "R");
		Emulator.keys("L865" + "22" + "55" + "66" + "55");
		assertEquals("30=Potion 31=Shield 32=Tiger 33=Crane 34=Elixir 35=Gem 36=Pearl 37=Sword 38=Cap", held());
		Emulator.keys("88" + "66666666");
		assertEquals("Cap", ((Item2) Screen.peek().getButton(34).selected.getData()).name);
	}

	/** In the bag, whose slots have the selection, a tap on the worn Cap opens the Cap's menu. */
	@Test
	public void tapOnAWornItemOpensItsMenu() throws Exception {
		Emulator.world(1);
		Emulator.keys("L865");
		Control cap = Screen.peek().getComponentById(2);
		Emulator.tap(cap.getScreenX() + 4, cap.getScreenY() + 4);
		assertEquals("Cap", ((Item2) Screen.peek().getButton(4).getData()).name);
	}

	/**
	 * In the bag (L, 8 6 5 from the world) key 5 on an item gives its menu: "Dùng" on the Potion
	 * and the Elixir uses them up, the third entry (destroy) on the Tiger and the Crane destroys
	 * them, "Sắp xếp túi" on the Shield packs the bag, and in the worn items (up twice from the
	 * bag's first slot) "Tháo" on the Sword and the Cap takes them off into the bag.
	 */
	@Test
	public void usesDestroysSortsAndTakesOff() throws Exception {
		Emulator.world(1);
		Emulator.keys("L865");
		assertEquals("0=Sword 2=Cap 30=Potion 31=Shield 32=Tiger 33=Crane 34=Elixir", held());
		Emulator.keys("55" + "666655" + "44585" + "6585");
		assertEquals("0=Sword 2=Cap 31=Shield", held());
		Emulator.keys("44588885");
		assertEquals("0=Sword 2=Cap 30=Shield", held());
		Emulator.keys("4" + "2255" + "6655");
		assertEquals("30=Shield 31=Sword 32=Cap", held());
	}
}
