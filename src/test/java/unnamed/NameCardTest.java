package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import server.GameServer;

public class NameCardTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * From the world's menu (group 1: L 6), "Thiệp" (11223) opens the player's name card (screen
	 * 155) under the character's name; its menu's "Sửa kí tên" asks for the signature, takes no
	 * empty one, and shows the one typed on the card, there again when the card is reopened.
	 */
	@Test
	public void signatureIsChangedOnTheNameCard() throws Exception {
		Emulator.world(1);
		Emulator.keys("L688885");
		Screen card = Screen.peek();
		assertEquals(155, card.getIndex());
		assertEquals(Game.player.getName(), ((Label) card.getComponentById(3310)).getText());
		Thread presser = Emulator.keysAside("58885");
		Emulator.answer(12, "");
		Thread.sleep(300);
		assertTrue(presser.isAlive());
		Emulator.answer(12, "Hello all");
		presser.join();
		assertEquals(card, Screen.peek());
		assertEquals("Hello all", ((Label) card.getComponentById(3306)).getText());
		Emulator.keys("R" + "L688885");
		assertEquals("Hello all", ((Label) Screen.peek().getComponentById(3306)).getText());
	}

	/**
	 * The card's menu entry "Chọn danh hiệu" opens the title manager (screen 91) on the player's
	 * book: the title the stand-in gives for a score of 0, the next one and the titles earned; 5 on
	 * the first title shows its progress (screen 92), a row for each achievement of the book.
	 */
	@Test
	public void titlesAreShownFromTheNameCard() throws Exception {
		Emulator.world(1);
		Emulator.keys("L688885");
		assertEquals(155, Screen.peek().getIndex());
		Emulator.keys("L5");
		Screen titles = Screen.peek();
		assertEquals(91, titles.getIndex());
		assertEquals("Novice", ((Label) titles.getComponentById(9101)).getText());
		assertEquals("Adept", ((Label) titles.getComponentById(9105)).getText());
		assertEquals("Novice", ((Label) ((Container) titles.getButton(9103).getChild(0)).findById(9108)).getText());
		Emulator.keys("5");
		Screen progress = Screen.peek();
		assertEquals(92, progress.getIndex());
		assertEquals("Quest master", ((Label) ((Container) progress.getButton(9201).getChild(0)).findById(9204)).getText());
	}

	/**
	 * On the title manager (card menu's first entry, L 5) the menu key (L) lists the veteran's
	 * titles; the second, Adept (8 8 5), becomes the character's: the manager shows it, and so does
	 * the card when it is opened again (R R, L 6 8888 5).
	 */
	@Test
	public void aChosenTitleIsOnTheCard() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L688885" + "L5" + "L" + "885");
		assertEquals("Adept", ((Label) Screen.peek().getComponentById(9101)).getText());
		Emulator.keys("RR" + "L688885");
		assertEquals("Adept", ((Label) Screen.peek().getComponentById(3310)).getText());
	}

	/**
	 * On the progress's done tab (6) the veteran's level goal is listed; its menu's third entry
	 * (9206) takes the reward, 300 KNB; after a tab switch back and forth the book is loaded again
	 * and a second claim is refused.
	 */
	@Test
	public void aDoneAchievementsRewardIsTakenOnce() throws Exception {
		Emulator.world(GameServer.VETERAN);
		Emulator.keys("L688885L55");
		assertEquals(92, Screen.peek().getIndex());
		Emulator.keys("6");
		assertEquals("Veteran", ((Label) ((Container) Screen.peek().getButton(9201).getChild(0)).findById(9204)).getText());
		int knb = Game.player.getStat(11);
		for (int claim = 0; claim < 2; claim++) {
			Emulator.keys(claim == 0 ? "5" : "465");
			ItemList entries = Screen.peek().getButton(2);
			for (int i = 0; i < 4 && entries.selectedIndex != 2; i++) {
				Emulator.keys("8");
			}
			Emulator.keys("5");
		}
		assertEquals(knb + 300, Game.player.getStat(11));
		assertEquals("reward already taken", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
	}

	/**
	 * The card's menu entry "Tạo thiệp" (its fifth) shows the card the player can make (screen
	 * 94): the character's title and its price, 100 silver a level; R closes it.
	 */
	@Test
	public void cardIsShownFromTheNameCard() throws Exception {
		Emulator.world(1);
		Emulator.keys("L688885" + "L88885");
		Screen card = Screen.peek();
		assertEquals(94, card.getIndex());
		assertEquals("Hero", ((Label) card.getComponentById(9405)).getText());
		assertEquals("100", ((Label) card.getComponentById(9409)).getText());
		Emulator.keys("R");
		assertEquals(155, Screen.peek().getIndex());
	}
}
