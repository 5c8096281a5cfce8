package unnamed;

import static org.junit.Assert.assertEquals;

import com.hz.GameMIDlet;

import server.GameServer;

/** Test fixture of the battle tests: the first character in the world of a fresh stand-in, frames run. */
final class BattleFixture {
	static MainCanvas canvas;
	private static int port;

	/** Logs in, enters the game with character 1 and runs frames until the world (state 20) shows. */
	static void world() throws Exception {
		Emulator.start();
		new GameMIDlet();
		port = GameServer.start(0);
		enter(1);
	}

	/** Logs in again to the same stand-in and enters the world with character id. */
	static void enter(int id) throws Exception {
		reset();
		Network.connect(Event.getDefault().host, port);
		Network.sendAndWait(Network.versionPacket());
		canvas = MainCanvas.instance = new MainCanvas();
		Game.enter(id);
		Game.setState(11);
		until(20, 0);
	}

	/** Frames, pressing key (0: none) each, until the canvas is in state (at most 2000 frames). */
	static void until(int state, int key) throws InterruptedException {
		for (int i = 0; i < 2000 && (MainCanvas.sceneState != state || Game.gameMap == null); i++) {
			MainCanvas.pressedKey = key;
			canvas.updateFrame();
			Thread.sleep(1);
		}
		assertEquals(state, MainCanvas.sceneState);
	}

	/** Presses and releases key on the canvas, as a user does, a frame each. */
	static void key(int key) {
		canvas.keyPressed(key);
		canvas.updateFrame();
		canvas.keyReleased(key);
		canvas.updateFrame();
	}

	/** Presses each key of keys in turn (L and R: the soft keys). */
	static void keys(String keys) {
		for (int i = 0; i < keys.length(); i++) {
			char c = keys.charAt(i);
			key(c == 'L' ? -6 : c == 'R' ? -7 : c);
		}
	}

	/** Presses keys, and L on the question they open (its frames run until it is answered). */
	static void keysConfirmed(final String keys) throws Exception {
		answered(new Runnable() {
			public void run() {
				keys(keys);
			}
		}, 1);
	}

	/** Runs n frames, pressing key (0: none) each. */
	static void frames(int n, int key) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			MainCanvas.pressedKey = key;
			canvas.updateFrame();
			Thread.sleep(1);
		}
	}

	/** Runs command on a thread of its own (its question runs frames until answered), confirms each question, and returns the text shown at the end (null: none). */
	static String answered(final Runnable command, int questions) throws Exception {
		Thread thread = new Thread(command);
		thread.start();
		for (int i = 0; i < questions; i++) {
			for (int w = 0; w < 400 && (!Screen.hasScreen() || Screen.peek().getKind() != 1); w++) {
				Thread.sleep(5);
			}
			Screen question = Screen.peek();
			for (int w = 0; w < 100 && question.getKind() == 1; w++) {
				MainCanvas.pressedKey = -6;
				Thread.sleep(20);
			}
		}
		thread.join(5000);
		Object text = Screen.hasScreen() ? Screen.peek().getComponentById(3) : null;
		return text instanceof LabelWidget ? ((LabelWidget) text).getText() : null;
	}

	/** As answered(Runnable, int), for the command code of ActionHandler.dispatchCommand. */
	static String answered(final int code, int questions) throws Exception {
		return answered(new Runnable() {
			public void run() {
				ActionHandler.dispatchCommand(null, code, null);
			}
		}, questions);
	}

	/** Drops the connection and the session, back to the logo state. */
	static void reset() {
		Network.close();
		Screen.clearStack();
		MainCanvas.teamBattle = null;
		MainCanvas.sideBattle = null;
		MainCanvas.resetBattles();
		Game.resetSession();
		Game.update();
		Game.pendingState();
		MainCanvas.sceneState = 1;
	}
}
