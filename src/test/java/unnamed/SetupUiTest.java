package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.hz.GameMIDlet;

import server.GameServer;

public class SetupUiTest {
	private static String choice(Screen settings, int row) {
		return ((Label) ((Container) settings.getButton(8802).getChildAt(row)).findById(8805)).getText();
	}

	private static Screen openSettings() {
		Screen.clearStack();
		ActionHandler.dispatchCommand(null, 11256, null);
		return Screen.peek();
	}

	/** "Cài đặt" (11256): world chat closed in its option menu shows at once, and once saved comes back with the character. */
	@Test
	public void optionChosenIsShownSavedAndKept() throws Exception {
		Emulator.start();
		new GameMIDlet();
		Game.resetSession();
		assertTrue(Network.connect(Event.getDefault().host, GameServer.start(0)));
		assertTrue(Network.sendAndWait(Network.versionPacket()));
		assertTrue(Network.sendAndWait(Network.createRolePacket(1)));
		Game.pendingState();
		final Screen settings = openSettings();
		assertEquals(88, settings.mode);
		assertEquals("M\u1edf", choice(settings, 6));
		settings.getButton(8802).select(6);
		ActionHandler.getInstance().handleEvent(settings, 0);
		Screen menu = Screen.peek();
		menu.getButton(2).select(1);
		MenuFactory.getInstance().handleEvent(menu, 0);
		assertEquals("\u0110\u00f3ng", choice(settings, 6));
		int state = MainCanvas.sceneState;
		MainCanvas.sceneState = 99;
		MainCanvas.instance = new MainCanvas();
		Thread save = new Thread() {
			public void run() {
				ActionHandler.getInstance().handleEvent(settings, 1);
			}
		};
		save.start();
		for (int i = 0; i < 100 && Screen.peek().mode != 14; i++) {
			Thread.sleep(20);
		}
		ActionHandler.getInstance().handleEvent(Screen.peek(), 0);
		save.join(5000);
		MainCanvas.sceneState = state;
		assertTrue(Network.sendAndWait(Network.createRolePacket(1)));
		assertEquals("\u0110\u00f3ng", choice(openSettings(), 6));
		Screen.clearStack();
		Network.close();
	}

	/**
	 * 6 and 4 switch the settings' tabs: the display options' 7 groups, then the character's 11 again;
	 * a tap on the first tab goes back to it.
	 */
	@Test
	public void sideKeysSwitchTheTabs() throws Exception {
		Emulator.world(1);
		Emulator.keys("L8888886" + "885");
		Screen settings = Screen.peek();
		assertEquals(11, settings.getButton(8802).size());
		Emulator.keys("6");
		assertEquals(8807, settings.getButton(240).selected.getId());
		assertEquals(7, settings.getButton(8802).size());
		Emulator.keys("4");
		assertEquals(11, settings.getButton(8802).size());
		// a tap on the first tab, from the second, shows it too, and opens no option
		Emulator.keys("6");
		Control tab = settings.getComponentById(8806);
		Emulator.tap(tab.getScreenX() + 2, tab.getScreenY() + 2);
		assertEquals(settings, Screen.peek());
		assertEquals(11, settings.getButton(8802).size());
		// 5 after a side key opens the option the list shows, as before
		Emulator.keys("6" + "5");
		assertNotSame(settings, Screen.peek());
		// closed, and back on the first tab (the option tables are shared by every settings screen)
		Emulator.keys("R" + "4");
		assertEquals(11, settings.getButton(8802).size());
		Emulator.leave();
	}
}
