package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

import com.hz.GameMIDlet;

import server.GameServer;

/** The way in: title (state 5), server list, character screen (6), world (20), and back out. */
public class LoginFlowTest {
	private static int port;
	private MainCanvas canvas;

	/**
	 * Keeps account as the saved one (none when empty, the saved record as it is when null), then
	 * runs the canvas from the logo to the title.
	 */
	private void title(String account) throws Exception {
		Emulator.start();
		new GameMIDlet();
		if (port == 0) {
			port = GameServer.start(0);
		}
		Event.getDefault().port = port;
		if (account != null) {
			SaveData.load();
			Game.playerName = account;
			SaveData.save();
		}
		Game.setFlag(false, 2);
		MainCanvas.sceneState = 1;
		canvas = MainCanvas.instance = new MainCanvas();
		MainCanvas.pressedKey = '5';
		frames(2);
	}

	private void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			canvas.updateFrame();
			Thread.sleep(10);
		}
	}

	/** Picks row of list on screen and confirms it (action 0). */
	private static void choose(Screen screen, int list, int row) {
		screen.getButton(list).select(row);
		screen.getRenderer().handleEvent(screen, 0);
	}

	/** Types values into the open dialog and presses its OK; the next frame handles it. */
	private void type(String... values) throws InterruptedException {
		InputDialog form = InputDialog.current;
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				((TextField) form.get(i)).setString(values[i]);
			}
		}
		form.commandAction(form.okCommand, form);
		frames(1);
	}

	/** Quick start from the title up to the character screen. */
	private Screen characters() throws Exception {
		title("");
		Game.setMode(2);
		frames(1);
		choose(Screen.peek(), 21402, 0);
		frames(1);
		return Screen.peek();
	}

	/** Quick start up to the world of the first character, its map loaded. */
	private void world() throws Exception {
		choose(characters(), 1, 0);
		until(15);
		until(20);
	}

	/** Frames until the canvas is in state (at most 3 s). */
	private void until(int state) throws InterruptedException {
		for (int i = 0; i < 150 && MainCanvas.sceneState != state; i++) {
			frames(1);
		}
		assertEquals(state, MainCanvas.sceneState);
	}

	@After
	public void reset() {
		Network.close();
		Game.setMode(2);
		Screen.clearStack();
		Game.resetSession();
		// the dropped connection is seen, and its request to go to the title taken
		Game.update();
		Game.pendingState();
		MainCanvas.sceneState = 1;
	}

	/** Job 3: the saved account's login screen takes the password, logs in and lists the characters. */
	@Test
	public void logsInWithTheSavedAccount() throws Exception {
		title("player1");
		Screen login = Screen.peek();
		assertEquals(215, login.getIndex());
		assertEquals("player1", ((Label) login.getComponentById(1)).getText());
		choose(login, 8, 1);
		type(null, "secret1");
		assertEquals("******", ((Label) login.getComponentById(3)).getText());
		choose(login, 8, 3);
		frames(1);
		choose(Screen.peek(), 21402, 0);
		frames(1);
		assertEquals(6, MainCanvas.sceneState);
		assertEquals(216, Screen.peek().getIndex());
		assertEquals("Hero", MainCanvas.getPageItem(0).getName());
	}

	/** A wrong password is refused by the server: its message shows and the connection ends. */
	@Test
	public void wrongPasswordIsRefused() throws Exception {
		title("player1");
		choose(Screen.peek(), 8, 1);
		type(null, "nothing");
		choose(Screen.peek(), 8, 3);
		frames(1);
		choose(Screen.peek(), 21402, 0);
		frames(1);
		assertEquals(8, MainCanvas.sceneState);
		assertFalse(Network.isOpen());
		assertEquals("wrong user name or password", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
	}

	/** Job 4: the register form of the first title screen makes the account on the server. */
	@Test
	public void registersANewAccount() throws Exception {
		title("");
		Screen start = Screen.peek();
		assertEquals(213, start.getIndex());
		choose(start, 21301, 1);
		type("newhero1", "secret22");
		frames(1);
		choose(Screen.peek(), 21402, 0);
		frames(1);
		assertEquals(6, MainCanvas.sceneState);
		assertEquals("newhero1", Game.userName);
	}

	/** Job 5: quick start plays on a guest account the server names. */
	@Test
	public void quickStartGetsAGuestAccount() throws Exception {
		title("player1");
		choose(Screen.peek(), 8, 4);
		frames(1);
		choose(Screen.peek(), 21402, 0);
		frames(1);
		assertEquals(6, MainCanvas.sceneState);
		assertTrue(Game.isGuestAccount(Game.userName));
	}

	/** Job 6: the server list shows the shipped group, refuses a server under maintenance, and goes back. */
	@Test
	public void serverListRefusesAServerUnderMaintenance() throws Exception {
		title("");
		Game.setMode(2);
		frames(1);
		Screen list = Screen.peek();
		assertEquals(214, list.getIndex());
		Container row = (Container) list.getButton(21402).getChild(0);
		assertEquals("Local(1)", ((Label) row.findById(21404)).getText());
		Event.getDefault().state = 4;
		try {
			choose(list, 21402, 0);
		} finally {
			Event.getDefault().state = 0;
		}
		assertFalse(Network.isOpen());
		assertEquals(7, Screen.peek().getIndex());
		list.getRenderer().handleEvent(list, 1);
		frames(1);
		assertEquals(5, MainCanvas.sceneState);
	}

	/** Jobs 7 and 10: the chosen character enters the game; the map is loaded and the world shown. */
	@Test
	public void chosenCharacterEntersTheWorld() throws Exception {
		world();
		assertEquals("Hero", Game.player.getName());
		assertEquals(1, Game.gameMap.mapId);
		assertEquals(211, Board.mainScreen.getIndex());
	}

	/** Job 8: an empty slot opens the creation screen; the name given makes the character, which enters. */
	@Test
	public void createdCharacterEntersTheGame() throws Exception {
		Screen list = characters();
		choose(list, 1, 2);
		Screen create = Screen.peek();
		assertEquals(18, create.getIndex());
		choose(create, 8, 4);
		type("Newbie");
		assertEquals("Newbie", MainCanvas.getPageItem(2).getName());
		assertEquals(MainCanvas.getPageItem(2).getId(), Game.selectedRoleId());
		until(11);
	}

	/**
	 * Job 9: the character menu puts a character up for deletion (it cannot enter then), restores
	 * it, and goes back to the title.
	 */
	@Test
	public void characterMenuDeletesRestoresAndGoesBack() throws Exception {
		Screen list = characters();
		list.getRenderer().handleEvent(list, 1);
		choose(Screen.peek(), 2, 1);
		assertTrue(MainCanvas.getPageItem(0).hasFlag(4));
		assertEquals("Kh\u00f4i ph\u1ee5c", ((Label) list.getComponentById(4)).getText());
		choose(list, 1, 0);
		frames(1);
		assertEquals(6, MainCanvas.sceneState);
		list.getRenderer().handleEvent(list, 1);
		choose(Screen.peek(), 2, 1);
		assertEquals("X\u00f3a nh\u00e2n v\u1eadt", ((Label) list.getComponentById(4)).getText());
		list.getRenderer().handleEvent(list, 1);
		choose(Screen.peek(), 2, 0);
		frames(1);
		assertEquals(5, MainCanvas.sceneState);
	}

	/** Jobs 10 and 48: "unstuck" enters the map again through the states that load it. */
	@Test
	public void unstuckLoadsTheMapAgain() throws Exception {
		world();
		Field before = Game.gameMap;
		ActionHandler.dispatchCommand(null, 11230, null);
		until(15);
		until(20);
		assertTrue(Game.gameMap != before);
		assertEquals(1, Game.gameMap.mapId);
	}

	/** Job 48: the system menu's character entry goes back to the character list. */
	@Test
	public void characterEntryGoesBackToTheCharacterList() throws Exception {
		world();
		ActionHandler.dispatchCommand(null, 11228, null);
		until(6);
		assertEquals(216, Screen.peek().getIndex());
		assertEquals("Hero", MainCanvas.getPageItem(0).getName());
	}

	/** Jobs 48 and 49: leaving the game saves the account; the next start offers it to log in. */
	@Test
	public void leavingTheGameKeepsTheAccountForTheNextStart() throws Exception {
		world();
		String guest = Game.userName;
		ActionHandler.dispatchCommand(null, 11231, null);
		frames(1);
		assertEquals(99, MainCanvas.sceneState);
		title(null);
		assertEquals(215, Screen.peek().getIndex());
		assertEquals(guest, ((Label) Screen.peek().getComponentById(1)).getText());
	}

	/** Job 51: a connection lost in the game ends in state 127, whose message comes back when closed. */
	@Test
	public void lostConnectionInTheGameIsFatal() throws Exception {
		world();
		Network.close();
		frames(1);
		assertEquals(127, MainCanvas.sceneState);
		Screen.clearStack();
		frames(1);
		assertEquals(7, Screen.peek().getIndex());
	}
}
