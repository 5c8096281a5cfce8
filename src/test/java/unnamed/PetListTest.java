package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

public class PetListTest {
	private static String row(Screen screen, int i) {
		return ((Label) ((Container) screen.getButton(6101).getChildAt(i)).findById(30001)).getText();
	}

	@After
	public void leave() {
		Emulator.leave();
	}

	/**
	 * From the world's menu, "Pet" (11203) lists the pets the character carries in its bag; the
	 * second one is renamed through its menu's "Sửa" (11130): the fee is confirmed, an empty name is
	 * refused on the form, which stays open, and the new name shows in the list.
	 */
	@Test
	public void petIsRenamedFromTheList() throws Exception {
		Emulator.world(1);
		Emulator.keys("L8888" + "6" + "5");
		Screen pets = Screen.peek();
		assertEquals(61, pets.mode);
		assertEquals("Tiger", row(pets, 0));
		assertEquals("Crane", row(pets, 1));
		assertEquals("", row(pets, 2));
		Thread presser = Emulator.keysAside("8" + "5" + "8888" + "5");
		Emulator.pressOn(14, "5");
		Emulator.refused(42, "");
		Emulator.answer(42, "Lion");
		presser.join(5000);
		assertEquals("Lion", row(pets, 1));
		assertEquals(50, Game.player.getStat(12));
	}

	/** A tap on the question's right-hand answer answers no: no rename form opens, no leaf is paid. */
	@Test
	public void tapOnTheRightAnswerDeclinesTheFee() throws Exception {
		Emulator.world(1);
		Emulator.keys("L8888" + "6" + "5");
		int leaf = Game.player.getStat(12);
		Thread presser = Emulator.keysAside("8" + "5" + "8888" + "5");
		Emulator.tapOn(14, 3);
		presser.join(5000);
		assertEquals(61, Screen.peek().mode);
		assertNull(InputDialog.current);
		assertEquals(leaf, Game.player.getStat(12));
	}

	/**
	 * The first pet's menu "C.Tiết" (its third row) asks the stand-in for the Tiger's data and
	 * shows it on the pet's window (52): its name and hp; 5 there opens the pet's menu; on the
	 * attributes tab (6), 5 describes the first one.
	 */
	@Test
	public void petDetailsShowItsData() throws Exception {
		Emulator.world(1);
		Emulator.keys("L8888" + "6" + "5" + "5" + "885");
		Screen pet = Screen.peek();
		assertEquals(52, pet.getIndex());
		assertEquals("Tiger", ((Label) pet.getComponentById(52)).getText());
		assertEquals("40/", ((Label) pet.getComponentById(9)).getText().substring(0, 3));
		Emulator.keys("5");
		assertEquals(pet, Screen.peek().getParent());
		Emulator.keys("R" + "65");
		assertEquals("Miêu tả thuộc tính", ((Label) Screen.peek().getComponentById(1)).getText());
	}
}
