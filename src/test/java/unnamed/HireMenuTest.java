package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class HireMenuTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * Key 5 beside the recruiter opens the hire shop (61, kind 0) with the stand-in's free
	 * fighters; its "Thuê" (11136, the menu's third row) on the level-20 fighter is refused for
	 * a level-1 character, and on the first one hires it: the server gives it its owner. The
	 * hireling list (11213) then shows it, and sends it to fight.
	 */
	@Test
	public void hiresAFighterFromTheRecruiter() throws Exception {
		Emulator.world(1);
		Emulator.keys("666666666666888888888888888888" + "5");
		Screen shop = Screen.peek();
		assertEquals(61, shop.mode);
		assertEquals(0, shop.kind);
		Hireling spearman = (Hireling) shop.getButton(6101).getChild(0).getData();
		assertEquals("Spearman", spearman.name);
		Emulator.keys("85885");
		assertEquals("Warlord serves only from level 20", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
		Emulator.keys("R25885");
		assertEquals(Game.player.getId(), spearman.ownerId);
		assertEquals(30, spearman.contractDays);
		// the main menu's hireling list (11213) shows the character's hirelings, then the band's
		// places on offer; "Chiến" (11131) sends the Spearman to fight: he joins the team
		Emulator.keys("RRRR" + "L8888" + "68" + "5");
		Screen list = Screen.peek();
		assertEquals(61, list.mode);
		assertEquals(1, list.kind);
		Hireling own = (Hireling) list.getButton(6101).getChild(0).getData();
		assertEquals("Spearman", own.name);
		Emulator.keys("585");
		assertEquals(own, Game.player.findMember(own.getId()));
	}

	/**
	 * The hire shop's "C.Tiết" (the menu's second row) on the first fighter opens its window (62)
	 * on its stats; 6 shows its contract (salary 30), 4 the stats again, and its menu's "Thuê" on
	 * the contract hires it: the window closes over the shop.
	 */
	@Test
	public void hiresAFighterFromItsWindow() throws Exception {
		Emulator.world(1);
		Emulator.keys("666666666666888888888888888888" + "5");
		Hireling spearman = (Hireling) Screen.peek().getButton(6101).getChild(0).getData();
		Emulator.keys("585");
		Screen window = Screen.peek();
		assertEquals(62, window.getIndex());
		assertEquals("Sức", ((Label) ((Container) window.getComponentById(24)).findById(43)).getText());
		Emulator.keys("6");
		assertEquals("30", ((Label) window.getComponentById(70)).getText());
		// 4 goes back to the stats tab, in place of the contract's
		Emulator.keys("4");
		assertEquals(window.getContent(), window.getComponentById(4).getParent());
		assertEquals(null, window.getComponentById(55).getParent());
		Emulator.keys("6" + "585");
		assertEquals(Game.player.getId(), spearman.ownerId);
		assertEquals(61, Screen.peek().getIndex());
	}
}
