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

	/** Presses and releases each key (L and R the soft keys), a frame after each. */
	private void keys(String keys) {
		Emulator.canvas = canvas;
		Emulator.keys(keys);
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
		// the form's command, then the state it asks for
		frames(2);
	}

	/** A first start: quick start (row 5 of screen 215) and the server, up to the character screen. */
	private void characters() throws Exception {
		title("");
		keys("88885");
		keys("5");
	}

	/** player1 logs in from the title (saved account other) up to the character screen. */
	private void player1() throws Exception {
		title("other11");
		keys("5");
		type("player1", "secret1");
		keys("5");
		assertEquals(6, MainCanvas.sceneState);
	}

	/** player1's first character, Hero, in the world, its map loaded. */
	private void world() throws Exception {
		player1();
		keys("5");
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
		// a form a test leaves open takes no later test's input
		InputDialog.current = null;
		Network.close();
		Game.setMode(2);
		Screen.clearStack();
		Game.resetSession();
		// the dropped connection is seen, and its request to go to the title taken
		Game.update();
		Game.pendingState();
		MainCanvas.sceneState = 1;
		// the character played last comes first on the character screen
		Game.roleId = 0;
	}

	/**
	 * A wrong password is refused by the server (its message shows, the connection ends)
	 * and leaves the server list up; back at the title, the right one logs in.
	 */
	@Test
	public void wrongPasswordGoesBackAndTheRightOneLogsIn() throws Exception {
		title("player1");
		assertEquals(213, Screen.peek().getIndex());
		keys("5");
		type(null, "nothing");
		keys("5");
		assertFalse(Network.isOpen());
		assertEquals("wrong user name or password", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
		keys("R");
		assertEquals(214, Screen.peek().getIndex());
		keys("R");
		assertEquals(5, MainCanvas.sceneState);
		keys("5");
		type(null, "secret1");
		keys("5");
		assertEquals(6, MainCanvas.sceneState);
		assertEquals("Hero", MainCanvas.getPageItem(0).getName());
	}

	/** The register form of the title makes the account, which lists no one else's characters. */
	@Test
	public void registersANewAccount() throws Exception {
		title("player1");
		keys("85");
		type("newhero1", "secret22");
		keys("5");
		assertEquals(6, MainCanvas.sceneState);
		assertEquals("newhero1", Game.userName);
		assertEquals(null, MainCanvas.getPageItem(0));
	}

	/** On a first start, quick start plays on a guest account the server names. */
	@Test
	public void quickStartOnAFirstStartGetsAGuestAccount() throws Exception {
		characters();
		assertEquals(6, MainCanvas.sceneState);
		assertTrue(Game.isGuestAccount(Game.userName));
	}

	/** The server list refuses a server under maintenance, and goes back. */
	@Test
	public void serverListRefusesAServerUnderMaintenance() throws Exception {
		title("");
		keys("88885");
		Screen list = Screen.peek();
		assertEquals(214, list.getIndex());
		Container row = (Container) list.getButton(21402).getChild(0);
		assertEquals("Local(1)", ((Label) row.findById(21404)).getText());
		Event.getDefault().state = 4;
		try {
			keys("5");
		} finally {
			Event.getDefault().state = 0;
		}
		assertFalse(Network.isOpen());
		assertEquals(7, Screen.peek().getIndex());
		keys("RR");
		assertEquals(5, MainCanvas.sceneState);
	}

	/**
	 * Key 6 on the character screen moves to the second character, whose line it
	 * shows; 5 enters it into the game; the map is loaded and the world shown.
	 */
	@Test
	public void chosenCharacterEntersTheWorld() throws Exception {
		player1();
		keys("6");
		assertEquals("Veteran Lv 12", ((LabelWidget) Screen.peek().getComponentById(5)).getText());
		keys("5");
		until(15);
		until(20);
		assertEquals("Veteran", Game.player.getName());
		assertEquals(1, Game.gameMap.mapId);
		assertEquals(211, Board.mainScreen.getIndex());
	}

	/**
	 * A new account lists no characters, so the creation screen opens; the name given
	 * makes the character, which enters.
	 */
	@Test
	public void createdCharacterEntersTheGame() throws Exception {
		characters();
		Screen create = Screen.peek();
		assertEquals(18, create.getIndex());
		// 4/6 change the row's value: the look, then (8) the race, then (88) the weapon
		Commander made = (Commander) create.getUserData();
		keys("6" + "86" + "886");
		assertEquals(1, made.getLook());
		assertEquals(1, made.getRace());
		assertEquals(1, made.getWeapon());
		keys("85");
		type("Newbie");
		until(20);
		assertEquals("Newbie", Game.player.getName());
	}

	/**
	 * The character menu puts a character up for deletion (it cannot enter then), which
	 * the list still shows after the next login; it is restored, and the menu goes back to the
	 * title, which ends the connection.
	 */
	@Test
	public void characterMenuDeletesRestoresAndGoesBack() throws Exception {
		player1();
		keys("R");
		assertEquals(16, Screen.peek().getIndex());
		keys("85");
		assertTrue(MainCanvas.getPageItem(0).hasFlag(4));
		keys("5");
		assertEquals(7, Screen.peek().getIndex());
		keys("R");
		assertEquals(6, MainCanvas.sceneState);
		keys("R5");
		assertEquals(5, MainCanvas.sceneState);
		assertFalse(Network.isOpen());
		keys("5");
		type("player1", "secret1");
		keys("5");
		Screen list = Screen.peek();
		assertTrue(MainCanvas.getPageItem(0).hasFlag(4));
		assertEquals("Kh\u00f4i ph\u1ee5c", ((Label) list.getComponentById(4)).getText());
		keys("R85");
		assertEquals("X\u00f3a nh\u00e2n v\u1eadt", ((Label) list.getComponentById(4)).getText());
	}

	/** "Tho\u00e1t lag" of the main menu's system group enters the map again. */
	@Test
	public void unstuckLoadsTheMapAgain() throws Exception {
		world();
		Field before = Game.gameMap;
		keys("L8888886");
		keys("8885");
		until(15);
		until(20);
		assertTrue(Game.gameMap != before);
		assertEquals(1, Game.gameMap.mapId);
	}

	/** "Nh\u00e2n v\u1eadt" of the system group goes back to the character list. */
	@Test
	public void characterEntryGoesBackToTheCharacterList() throws Exception {
		world();
		keys("L8888886");
		keys("5");
		until(6);
		assertEquals(216, Screen.peek().getIndex());
		assertEquals("Hero", MainCanvas.getPageItem(0).getName());
	}

	/** "L\u00e0m m\u1edbi" of the system screen (87) closes the screens; the game goes on. */
	@Test
	public void refreshClosesTheScreens() throws Exception {
		world();
		keys("L8888886");
		keys("85");
		assertEquals(87, Screen.peek().getIndex());
		keys("885");
		assertEquals(null, Screen.peek());
		assertTrue(Network.isOpen());
		assertEquals(20, MainCanvas.sceneState);
	}

	/**
	 * On a first start, screen 215 takes the account, its row 2 remembers the
	 * password and row 7 logs in; "R\u1eddi game" leaves and saves both in the record store; after
	 * a restart of the MIDlet, the title offers them to log in.
	 */
	@Test
	public void leavingTheGameKeepsTheAccountForTheNextStart() throws Exception {
		title("");
		keys("5");
		type("player1", "secret1");
		keys("885");
		assertEquals("\u221a", ((Label) Screen.peek().getComponentById(2)).getText());
		keys("85");
		keys("5");
		keys("5");
		until(15);
		until(20);
		keys("L8888886");
		keys("88885");
		assertEquals(99, MainCanvas.sceneState);
		Game.playerName = "";
		Game.userName = "";
		Game.password = "";
		title(null);
		assertEquals(213, Screen.peek().getIndex());
		keys("5");
		assertEquals("player1", ((TextField) InputDialog.current.get(0)).getString());
		assertEquals("secret1", ((TextField) InputDialog.current.get(1)).getString());
	}

	/** A connection lost in the game ends in state 127, whose message comes back when closed. */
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
