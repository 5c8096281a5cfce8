package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The layer around the screen stack: the HUD screen the world (or a battle) shows outside the
 * stack, the message log under the windows and the notices above them. MainCanvas calls it
 * beside Screen.update() and Screen.paint2().
 */
public final class Dialog
{
	// Id of the bottom bar widget of a HUD screen
	private static final int BOTTOM_BAR = 50;

	/**
	 * Starts with no HUD screen and no messages.
	 */
	public static void init()
	{
		Board.activeScreen = null;
		Notice.clear();
	}

	/**
	 * Makes screen the HUD shown outside the stack. A fresh screen (just built) also drops the
	 * keys and pointer positions left from before it, so they do not act on it.
	 */
	public static void attach(Screen screen, boolean fresh)
	{
		Board.activeScreen = screen;
		if (fresh)
		{
			MainCanvas.clearKeys();
			MainCanvas.clearPointers();
		}
	}

	/**
	 * One frame: the HUD screen is laid out again when it changed (Screen.update() does this
	 * only for the top of the stack), the messages count down.
	 */
	public static void update()
	{
		Screen screen = Board.activeScreen;
		Container panel;
		if (screen != null && (panel = screen.getContent()) != null && panel.isDirty())
			panel.refresh();
		Log.update();
		Notice.update();
	}

	/**
	 * Under the stack: the message log, just above the HUD's bottom bar.
	 */
	public static void paint(Graphics g)
	{
		int bottom = MainCanvas.screenHeight;
		Screen screen = Board.activeScreen;
		Control bar;
		if (screen != null && (bar = screen.getComponentById(BOTTOM_BAR)) != null)
			bottom -= bar.getHeight();
		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		Log.paint(g, bottom);
	}

	/**
	 * Over the stack: the notices.
	 */
	public static void paintOverlay(Graphics g)
	{
		Notice.paint(g);
	}
}
