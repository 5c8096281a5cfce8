package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The game's message log: battle and hint lines (colour tags allowed, see RichText). The newest
 * lines stay on screen, bottom left under the windows, for about four seconds each; Dialog
 * drives and draws them.
 */
public final class Log
{
	// Lines shown at once; an older line makes room for a new one
	private static final int MAX_LINES = 3;
	// Frames a line stays up (about 4 s at 65 ms a frame)
	private static final int SHOW_FRAMES = 60;

	private static final Vector lines = new Vector();
	private static final Vector frames = new Vector();

	public static void add(String line)
	{
		if (line == null || line.length() == 0)
			return;
		synchronized (lines)
		{
			if (lines.size() >= MAX_LINES)
			{
				lines.removeElementAt(0);
				frames.removeElementAt(0);
			}
			lines.addElement(RichText.create(line, Format.font));
			frames.addElement(new Integer(SHOW_FRAMES));
		}
	}

	/**
	 * True when no line is up, so a hint can be shown without piling up.
	 */
	public static boolean isIdle()
	{
		return lines.isEmpty();
	}

	/**
	 * One frame: counts the lines down and drops those that are done.
	 */
	static void update()
	{
		synchronized (lines)
		{
			for (int i = lines.size() - 1; i >= 0; i--)
			{
				int left = ((Integer) frames.elementAt(i)).intValue() - 1;
				if (left <= 0)
				{
					lines.removeElementAt(i);
					frames.removeElementAt(i);
				}
				else
					frames.setElementAt(new Integer(left), i);
			}
		}
	}

	/**
	 * Draws the lines upwards from bottom, newest lowest.
	 */
	static void paint(Graphics g, int bottom)
	{
		synchronized (lines)
		{
			int y = bottom;
			for (int i = lines.size() - 1; i >= 0; i--)
			{
				RichText line = (RichText) lines.elementAt(i);
				y -= line.getHeight() + 2;
				g.setColor(0x000000);
				g.fillRect(0, y, line.getWidth() + 6, line.getHeight() + 2);
				g.setColor(0xffffff);
				line.paint(g, 3, y + 1, Graphics.LEFT | Graphics.TOP);
			}
		}
	}
}
