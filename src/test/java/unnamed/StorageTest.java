package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The personal storage, reached from the bag and worked with keys. */
public class StorageTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * In the bag, up from its first slot to the pages (list 32), key 5 gives the text command's
	 * menu (kind 48), whose entry opens the storage (95); "Lấy ra" on the Gem takes it back to the
	 * bag, "Sắp xếp kho" on the Pearl packs the storage, "Lấy ra" takes the Pearl back, and up from
	 * the storage's first slot to the bag "Cất vào kho" on the Potion and the Shield stores them.
	 */
	@Test
	public void takesBackAndStores() throws Exception {
		Emulator.world(1);
		Emulator.keys("L865" + "25" + "85");
		assertEquals(95, Screen.peek().getIndex());
		assertEquals("0=Sword 2=Cap 30=Potion 31=Shield 32=Tiger 33=Crane 34=Elixir 90=Gem 91=Pearl", BagTest.held());
		Emulator.keys("55" + "6585");
		assertEquals("0=Sword 2=Cap 30=Potion 31=Shield 32=Tiger 33=Crane 34=Elixir 35=Gem 90=Pearl", BagTest.held());
		Emulator.keys("455");
		assertEquals("0=Sword 2=Cap 30=Potion 31=Shield 32=Tiger 33=Crane 34=Elixir 35=Gem 36=Pearl", BagTest.held());
		Emulator.keys("2" + "55" + "655");
		assertEquals("0=Sword 2=Cap 32=Tiger 33=Crane 34=Elixir 35=Gem 36=Pearl 90=Potion 91=Shield", BagTest.held());
	}

	/** The storage shows each open slot: a 5th item stored (slot 94) is reached by keys and taken back. */
	@Test
	public void fifthStoredItemIsTakenBack() throws Exception {
		Emulator.world(1);
		Emulator.keys("L865" + "25" + "85");
		Emulator.keys("2" + "55" + "655" + "655");
		assertEquals("0=Sword 2=Cap 33=Crane 34=Elixir 90=Gem 91=Pearl 92=Potion 93=Shield 94=Tiger", BagTest.held());
		Emulator.keys("44" + "22" + "6666" + "55");
		assertEquals("0=Sword 2=Cap 30=Tiger 33=Crane 34=Elixir 90=Gem 91=Pearl 92=Potion 93=Shield", BagTest.held());
	}
}
