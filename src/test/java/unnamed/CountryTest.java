package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import server.GameServer;

public class CountryTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * "Quốc gia" (11211, the land group's second entry) opens the veteran's country on its panel
	 * (79); 5 opens its menu and 5 on "Quốc gia của ta" (11214) its details (74), the member count
	 * a number; R closes them, back on the panel.
	 */
	@Test
	public void ownCountryOpensByKeysAndItsDetailsCloseOnR() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L88888685");
		Screen panel = Screen.peek();
		assertEquals(79, panel.mode);
		assertTrue(((Label) panel.getComponentById(7408)).getText().startsWith("Dawn("));
		Emulator.keys("55");
		Screen details = Screen.peek();
		assertEquals(74, details.mode);
		assertEquals("Veteran", ((Label) details.getComponentById(7410)).getText());
		assertEquals("2 / 50", ((Label) details.getComponentById(7413)).getText());
		Emulator.keys("R");
		assertEquals(panel, Screen.peek());
	}

	/**
	 * The king (the Veteran) edits the notice from the country's menu ("Sửa thông báo", 7429):
	 * its form takes the text, and the country's details, opened again, show it.
	 */
	@Test
	public void theKingEditsTheNotice() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L88888685");
		Thread keys = Emulator.keysAside("5" + "88" + "5");
		Emulator.answer(58, "Meet at noon");
		keys.join();
		Emulator.keys("R" + "L88888685" + "55");
		assertEquals("Meet at noon", ((LabelWidget) Screen.peek().getComponentById(7428)).getText());
	}

	/**
	 * The king's menu (a tap on the details' last tab, 7407): "Chiêu mộ" (7903) starts recruiting
	 * and "Thuế" (7905) sets the national tax in its form; with the country opened again, the
	 * menu offers "Đóng chiêu mộ" and the form holds the tax the stand-in keeps.
	 */
	@Test
	public void theKingRecruitsAndSetsTheTax() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L88888685" + "55");
		Emulator.tap(146, 20);
		Emulator.keys("5");
		Emulator.tap(146, 20);
		Thread keys = Emulator.keysAside("8" + "5");
		Emulator.answer(24, "35");
		keys.join();
		Emulator.keys("RR" + "L88888685" + "55");
		Emulator.tap(146, 20);
		assertEquals("\u0110\u00f3ng chi\u00eau m\u1ed9", ((Label) Screen.peek().getButton(2).getChild(0)).getText());
		keys = Emulator.keysAside("8" + "5");
		for (int i = 0; i < 300 && InputDialog.current == null; i++) {
			Thread.sleep(10);
		}
		assertEquals("35", ((javax.microedition.lcdui.TextField) InputDialog.current.get(0)).getString());
		InputDialog.current.commandAction(InputDialog.current.cancelCommand, InputDialog.current);
		keys.join();
	}

	/**
	 * 6 moves along the details' tabs: the members tab (7405) lists the country's members and
	 * their count, the tasks tab (7406) its task points; on the last (7407), 5 opens the king's menu.
	 */
	@Test
	public void sideKeysReachTheKingsMenu() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L88888685" + "55" + "66");
		Screen details = Screen.peek();
		assertEquals("2 ng\u01b0\u1eddi", ((Label) details.getComponentById(7713)).getText());
		assertEquals("Veteran", ((Label) ((Container) details.getButton(7702).getChild(1)).findChild(30001)).getText());
		Emulator.keys("6");
		assertEquals("\u0110i\u1ec3m n.v\u1ee5: 0/10", ((Label) details.getComponentById(10506)).getText());
		Emulator.keys("6");
		assertEquals(7407, details.getButton(7402).selected.getId());
		Emulator.keys("5");
		assertEquals("Chi\u00eau m\u1ed9", ((Label) Screen.peek().getButton(2).getChild(0)).getText());
	}

	/**
	 * On the country panel (79), 6 moves to the countries tab (7444): it lists the countries by
	 * page (layout 80), the Veteran's Dawn on the first row; 4 goes back to the country.
	 */
	@Test
	public void sideKeysListTheCountries() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L88888685" + "6");
		Screen panel = Screen.peek();
		assertEquals("Dawn", ((Label) ((Container) panel.getButton(8009).getChild(0)).findChild(8004)).getText());
		Emulator.keys("4");
		assertEquals(7443, panel.getButton(7442).selected.getId());
	}

	/**
	 * "Rời quốc gia" (11018, the country menu's fifth entry) takes the Veteran out of its
	 * country: "Quốc gia" then opens none.
	 */
	@Test
	public void leavingTheCountryIsKept() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L88888685" + "5" + "8888" + "5");
		Emulator.keys("R" + "L88888685");
		assertNull(Screen.find(79));
	}
}
