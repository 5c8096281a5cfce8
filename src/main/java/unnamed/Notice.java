package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Short messages (colour tags allowed, see RichText) shown one after another in a box at the top of the screen, each for about two
 * seconds. Dialog drives them from the game loop.
 */
public final class Notice
{
	// Frames a message stays up (about 2 s at 65 ms a frame)
	private static final int SHOW_FRAMES = 30;
	// Messages waiting beyond this many are dropped, oldest first
	private static final int MAX_WAITING = 5;

	private static final Vector waiting = new Vector();
	private static RichText text;
	private static int framesLeft;

	public static void show(String message)
	{
		if (message == null || message.length() == 0)
			return;
		synchronized (waiting)
		{
			if (waiting.size() >= MAX_WAITING)
				waiting.removeElementAt(0);
			waiting.addElement(message);
		}
	}

	/**
	 * Drops the message shown and those waiting.
	 */
	static void clear()
	{
		synchronized (waiting)
		{
			waiting.removeAllElements();
			text = null;
		}
	}

	/**
	 * One frame: counts down the message shown and takes the next one when it is done.
	 */
	static void update()
	{
		if (text != null && --framesLeft <= 0)
			text = null;
		if (text == null)
		{
			synchronized (waiting)
			{
				if (!waiting.isEmpty())
				{
					text = RichText.create((String) waiting.elementAt(0), Format.font);
					waiting.removeElementAt(0);
					framesLeft = SHOW_FRAMES;
				}
			}
		}
	}

	static void paint(Graphics g)
	{
		RichText message = text;
		if (message == null)
			return;
		int width = message.getWidth() + 8;
		if (width > Drawing.width)
			width = Drawing.width;
		int height = message.getHeight() + 4;
		int x = (Drawing.width - width) / 2;
		int y = Drawing.height / 5;
		g.setClip(0, 0, Drawing.width, Drawing.height);
		g.setColor(0x202020);
		g.fillRoundRect(x, y, width, height, 6, 6);
		g.setColor(0xffcc00);
		g.drawRoundRect(x, y, width - 1, height - 1, 6, 6);
		g.setColor(0xffffff);
		message.paint(g, Drawing.width / 2, y + 2, Graphics.HCENTER | Graphics.TOP);
	}
}
