package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.hz.GameMIDlet;

public class PhotoTest {
	/**
	 * "Hình" (11222) opens the own album: the server's counts (socket) and photos (HTTP), first
	 * picture loaded; "Hot album" (11221) lists the albums the server holds.
	 */
	@Test
	public void ownAlbumShowsTheServersPhotos() throws Exception {
		Emulator.playAs(1);
		new GameMIDlet();
		MainCanvas canvas = MainCanvas.instance;
		MainCanvas.instance = new MainCanvas();
		ActionHandler.dispatchCommand(null, 11222, null);
		Screen album = Screen.peek();
		assertEquals(86, album.getIndex());
		assertEquals("Album", ((Label) album.getComponentById(8601)).getText());
		ItemList photos = album.getButton(8602);
		assertEquals(2, photos.count());
		assertEquals(2, ((Photo) photos.itemAt(1).getData()).photoId);
		assertNotNull(((Photo) photos.selected.getData()).thumbnail);
		assertEquals(3, album.getPaginator().getPhoto().getLikeCount());
		ActionHandler.getInstance().handleEvent(album, 0);
		Screen menu = Screen.peek();
		menu.getButton(2).select(1);
		MenuFactory.getInstance().handleEvent(menu, 0);
		assertEquals(4, album.getPaginator().getPhoto().getLikeCount());
		Screen.clearStack();
		ActionHandler.dispatchCommand(null, 11221, null);
		ItemList hot = Screen.peek().getButton(8403);
		assertEquals("1\u3001Hero", ((Label) ((Container) hot.itemAt(0)).find(8404)).getText());
		assertEquals("", ((Label) ((Container) hot.itemAt(1)).find(8404)).getText());
		MainCanvas.instance = canvas;
		Screen.clearStack();
		Network.close();
		Game.resetSession();
	}
}
