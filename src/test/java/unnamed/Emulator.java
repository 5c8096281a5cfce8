package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import server.GameServer;

/** Starts MicroEmulator's MIDP implementation once, headless, with an in-memory record store. */
public final class Emulator {
	private static boolean started;

	private Emulator() {
	}

	public static synchronized void start() {
		if (started) {
			return;
		}
		EmulatorContext context = new EmulatorContext() {
			private final DisplayComponent displayComponent = new NoUiDisplayComponent();
			private final InputMethod inputMethod = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return displayComponent;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			public InputStream getResourceAsStream(String name) {
				return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
		Common common = new Common(context);
		java.util.List<String> params = new java.util.ArrayList<String>();
		params.add("--rms");
		params.add("memory");
		common.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		started = true;
	}

	/**
	 * A new session with a stand-in server on a free port, playing the character with this id there;
	 * the characters named in others are made on the server first.
	 */
	static void playAs(int character, String... others) throws Exception {
		start();
		Game.resetSession();
		Screen.clearStack();
		assertTrue(Network.connect(Event.getDefault().host, GameServer.start(0)));
		Photo.port = GameServer.photoPort();
		assertTrue(Network.sendAndWait(Network.versionPacket()));
		for (int i = 0; i < others.length; i++) {
			Commander other = new Commander();
			other.setName(others[i]);
			assertTrue(Network.sendAndWait(Game.characterRequest(other)));
		}
		assertTrue(Network.sendAndWait(Network.createRolePacket(character)));
	}

	/** The canvas of the session world() entered: the keys go to it. */
	static MainCanvas canvas;

	/** A new session on a stand-in server, the character of this id in the world (state 20), its map loaded. */
	static void world(int character) throws Exception {
		start();
		new com.hz.GameMIDlet();
		Game.resetSession();
		Screen.clearStack();
		// no form left open by an earlier test takes the input
		InputDialog.current = null;
		Network.connect(Event.getDefault().host, GameServer.start(0));
		Photo.port = GameServer.photoPort();
		Network.sendAndWait(Network.versionPacket());
		MainCanvas.sceneState = 1;
		canvas = MainCanvas.instance = new MainCanvas();
		// the map's view is the screen, as state 2 sets it
		Field.init();
		Game.enter(character);
		Game.setState(11);
		for (int i = 0; i < 150 && (MainCanvas.sceneState != 20 || Game.gameMap == null); i++) {
			canvas.updateFrame();
			Thread.sleep(10);
		}
		org.junit.Assert.assertEquals(20, MainCanvas.sceneState);
	}

	/** Presses and releases each key (L and R the soft keys) on the canvas, a frame after each. */
	static void keys(String keys) {
		for (int i = 0; i < keys.length(); i++) {
			char c = keys.charAt(i);
			int code = c == 'L' ? -6 : c == 'R' ? -7 : c;
			canvas.keyPressed(code);
			canvas.updateFrame();
			canvas.keyReleased(code);
			canvas.updateFrame();
		}
	}

	/**
	 * Taps the canvas at (x, y): a frame after the press and one after the release. The canvas
	 * takes taps once its run loop has started, which here none does, so it is marked started.
	 */
	static void tap(int x, int y) throws Exception {
		java.lang.reflect.Field starting = MainCanvas.class.getDeclaredField("starting");
		starting.setAccessible(true);
		starting.setBoolean(null, false);
		canvas.pointerPressed(x, y);
		canvas.updateFrame();
		canvas.pointerReleased(x, y);
		canvas.updateFrame();
	}

	/**
	 * Presses keys on a thread of their own, for keys that open a form the game then waits on
	 * (InputDialog.waitForPacket runs the frames meanwhile): answer() fills it, then join the thread.
	 */
	static Thread keysAside(final String keys) {
		Thread presser = new Thread() {
			public void run() {
				keys(keys);
			}
		};
		presser.start();
		return presser;
	}

	/** Waits for the form of this type to open, types values into its fields and presses its OK. */
	static void answer(int type, String... values) throws Exception {
		for (int i = 0; i < 300 && (InputDialog.current == null || InputDialog.current.type != type); i++) {
			Thread.sleep(10);
		}
		InputDialog form = InputDialog.current;
		if (form != null && form.type != type) {
			// cancelled, so the keys' thread waiting on it ends
			form.commandAction(form.cancelCommand, form);
		}
		org.junit.Assert.assertEquals(type, form == null ? -1 : form.type);
		for (int i = 0; i < values.length; i++) {
			((javax.microedition.lcdui.TextField) form.get(i)).setString(values[i]);
		}
		form.commandAction(form.okCommand, form);
	}

	/** Answers the form of this type with values that it refuses: it stays open. */
	static void refused(int type, String... values) throws Exception {
		answer(type, values);
		InputDialog form = InputDialog.current;
		Thread.sleep(300);
		org.junit.Assert.assertSame(form, InputDialog.current);
	}

	/** Waits for the form of this type to open and picks row of its choice field field. */
	static void choose(int type, int field, int row) throws Exception {
		for (int i = 0; i < 300 && (InputDialog.current == null || InputDialog.current.type != type); i++) {
			Thread.sleep(10);
		}
		((javax.microedition.lcdui.ChoiceGroup) InputDialog.current.get(field)).setSelectedIndex(row, true);
	}

	/**
	 * Waits for the screen of this index to be on top, then presses and releases each key there
	 * without running frames: for a dialog whose own loop runs them (Screen.runDialogCore).
	 */
	static void pressOn(int screen, String keys) throws Exception {
		for (int i = 0; i < 300 && (Screen.peek() == null || Screen.peek().getIndex() != screen); i++) {
			Thread.sleep(10);
		}
		org.junit.Assert.assertEquals(screen, Screen.peek().getIndex());
		for (int i = 0; i < keys.length(); i++) {
			canvas.keyPressed(keys.charAt(i));
			Thread.sleep(120);
			canvas.keyReleased(keys.charAt(i));
			Thread.sleep(120);
		}
	}

	/**
	 * Waits for the screen of this index to be on top, then taps widget id there without running
	 * frames: for a dialog whose own loop runs them (Screen.runDialogCore).
	 */
	static void tapOn(int screen, int id) throws Exception {
		pressOn(screen, "");
		Control widget = Screen.peek().getComponentById(id);
		java.lang.reflect.Field starting = MainCanvas.class.getDeclaredField("starting");
		starting.setAccessible(true);
		starting.setBoolean(null, false);
		canvas.pointerPressed(widget.getScreenX() + 2, widget.getScreenY() + 2);
		Thread.sleep(120);
		canvas.pointerReleased(widget.getScreenX() + 2, widget.getScreenY() + 2);
	}

	/** Makes the character Rival on the server and reloads the map, so that it stands near by. */
	static void rivalNearby() {
		Commander rival = new Commander();
		rival.setName("Rival");
		Network.sendAndWait(Game.characterRequest(rival));
		Network.sendAndWait(Network.createPacket(15360, false));
	}

	/** Leaves the session world() entered. */
	static void leave() {
		Network.close();
		Screen.clearStack();
		Game.resetSession();
		Game.update();
		Game.pendingState();
		MainCanvas.sceneState = 1;
	}
}
