package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.hz.GameMIDlet;

import server.GameServer;

/** The world's main menu, reached and worked with keys only. */
public class MainMenuTest {
	private MainCanvas canvas;

	/** Enters the world with the character of this id, its map loaded. */
	private void world(int character) throws Exception {
		Emulator.start();
		new GameMIDlet();
		Game.resetSession();
		Screen.clearStack();
		Network.connect(Event.getDefault().host, GameServer.start(0));
		Network.sendAndWait(Network.versionPacket());
		MainCanvas.sceneState = 1;
		canvas = MainCanvas.instance = new MainCanvas();
		Game.enter(character);
		Game.setState(11);
		for (int i = 0; i < 150 && (MainCanvas.sceneState != 20 || Game.gameMap == null); i++) {
			frame();
		}
		assertEquals(20, MainCanvas.sceneState);
	}

	private void frame() throws InterruptedException {
		canvas.updateFrame();
		Thread.sleep(10);
	}

	/** Presses and releases each key (L the left soft key), a frame after each. */
	private void keys(String keys) throws InterruptedException {
		for (int i = 0; i < keys.length(); i++) {
			int code = keys.charAt(i) == 'L' ? -6 : keys.charAt(i);
			canvas.keyPressed(code);
			frame();
			canvas.keyReleased(code);
			frame();
		}
	}

	@After
	public void reset() {
		Network.close();
		Screen.clearStack();
		Game.resetSession();
		Game.update();
		Game.pendingState();
		MainCanvas.sceneState = 1;
	}

	/**
	 * Key L shows the menu inside the screen; key 8 moves to the bag group, 6 opens its
	 * sub-menu beside it, and 5 on its first entry runs 11208, the bag.
	 */
	@Test
	public void keysOpenTheBagFromTheMainMenu() throws Exception {
		world(1);
		keys("L");
		Screen menu = Screen.peek();
		assertEquals(16, menu.getIndex());
		Container panel = menu.getContent();
		assertTrue(panel.getHeight() > 0 && panel.getScreenY() >= 0 && panel.getScreenY() + panel.getHeight() <= MainCanvas.screenHeight);
		keys("86");
		assertEquals(11208, Screen.peek().getButton(2).selected.getId());
		keys("5");
		assertEquals(2, Screen.peek().getIndex());
	}
}
