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
		assertTrue(Network.sendAndWait(Network.versionPacket()));
		for (int i = 0; i < others.length; i++) {
			Commander other = new Commander();
			other.setName(others[i]);
			assertTrue(Network.sendAndWait(Game.characterRequest(other)));
		}
		assertTrue(Network.sendAndWait(Network.createRolePacket(character)));
	}
}
