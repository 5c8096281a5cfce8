/*
 * Entry point: the constructor publishes this MIDlet and its Display in static fields, and
 * startApp creates, shows and starts a single MainCanvas on its own thread.
 */
package com.hz;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;
import unnamed.MathUtil;

public class GameMIDlet extends MIDlet {
	public static GameMIDlet instance;
	public static Display display = null;

	public GameMIDlet() {
		instance = this;
		MathUtil.midlet = this;
		display = Display.getDisplay(this);
	}

	public void destroyApp(boolean unconditional) {
	}

	public void pauseApp() {
	}

	public void startApp() {
		// startApp runs again when the MIDlet resumes, so this check stops a second canvas and
		// thread from being created.
		if (MainCanvas.instance == null) {
			MainCanvas.instance = new MainCanvas();
			display.setCurrent(MainCanvas.instance);
			new Thread(MainCanvas.instance).start();
		}
	}
}
