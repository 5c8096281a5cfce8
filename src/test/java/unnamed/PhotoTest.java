package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;

public class PhotoTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * From the world's menu (group 1: L 6), "Hình" opens the own album; key 6 shows the second
	 * photo, whose picture comes over HTTP; its menu likes it and comments on it, and the album
	 * opened again shows the server's counts grown by one each. "Chụp hình" on a phone with no
	 * camera only tells so.
	 */
	@Test
	public void ownPhotoIsViewedLikedAndCommented() throws Exception {
		Emulator.world(1);
		Emulator.keys("L68885");
		Screen album = Screen.peek();
		assertEquals(86, album.getIndex());
		Photo counts = album.getPaginator().getPhoto();
		int likes = counts.getLikeCount();
		int comments = counts.getCommentCount();
		Emulator.keys("6");
		Photo second = (Photo) album.getButton(8602).selected.getData();
		assertEquals(2, second.photoId);
		assertNotNull(second.thumbnail);
		Emulator.keys("585");
		Thread presser = Emulator.keysAside("588885");
		Emulator.answer(27, "Nice");
		presser.join();
		Emulator.keys("R");
		Emulator.keys("L68885");
		counts = Screen.peek().getPaginator().getPhoto();
		assertEquals(likes + 1, counts.getLikeCount());
		assertEquals(comments + 1, counts.getCommentCount());
		Emulator.keys("R");
		Emulator.keys("L68888885");
		assertEquals("\u0110i\u1EC7n tho\u1EA1i kh\u00F4ng h\u1ED7 tr\u1EE3 ch\u1EE5p h\u00ECnh!", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
	}

	/**
	 * On the hot albums (84), a row's "Tìm album " and the menu's "Tìm ID " ask for an owner:
	 * Hero's album is found by name, then by id.
	 */
	@Test
	public void albumIsFoundByNameAndById() throws Exception {
		Emulator.world(1);
		Emulator.keys("L6888885");
		Screen board = Screen.peek();
		for (int byId = 0; byId < 2; byId++) {
			Thread presser = Emulator.keysAside("5885" + "85");
			Emulator.choose(29, 1, byId);
			Emulator.answer(29, byId == 0 ? "Hero" : "1");
			presser.join(5000);
			assertEquals(board, Screen.peek());
			assertEquals("1\u3001Hero", ((Label) ((Container) board.getButton(8403).getChildAt(0)).findById(8404)).getText());
		}
	}
}
