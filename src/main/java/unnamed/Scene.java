package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A troop scene: commanders placed on a grid of rows of four cells, with a leader and a second
 * leader, shown on its own screen (89; SubScene uses 112). Lists, commands and entering come from
 * the server through Network.request(command, args); a reply starts with a byte status (negative:
 * refused, then a message).
 */
public class Scene
{
	// Requests: the list of scenes, a command on a unit, entering a map
	static final int LIST = 8900;
	static final int ENTER_MAP = 8910;
	// Height of one lane of the scene screen
	private static final int LANE_HEIGHT = 24;

	public int id;
	private String label;
	private byte[][] grid;
	private Vector units = new Vector();
	private int leader = -1;
	private int secondLeader = -1;
	private int originX;
	private int originY;
	Screen screen;

	/**
	 * Reads one scene: int id, String label, byte row count, 4 bytes a row (unit index or -1),
	 * byte unit count, per unit int id, String name, short level; byte leader, byte second leader
	 * (unit indexes, -1 for none).
	 */
	final void read(Packet p)
	{
		id = p.readInt();
		label = p.readString();
		grid = new byte[p.readByte()][4];
		for (int row = 0; row < grid.length; row++)
			for (int col = 0; col < 4; col++)
				grid[row][col] = p.readByte();
		units.removeAllElements();
		int count = p.readByte();
		for (int i = 0; i < count; i++)
		{
			Commander unit = new Commander();
			unit.setId(p.readInt());
			unit.setName(p.readString());
			unit.setLevel(p.readShort());
			units.addElement(unit);
		}
		leader = p.readByte();
		secondLeader = p.readByte();
	}

	/**
	 * Asks the server for one page of scenes: returns { Vector of scenes, Integer total } or null.
	 */
	public static Object[] fetchScenes(int pageSize, int page)
	{
		return fetch(LIST, pageSize, page, false);
	}

	static Object[] fetch(int command, int pageSize, int page, boolean sub)
	{
		Packet reply = ask(command, new Object[] { new Byte((byte) pageSize), new Short((short) page) });
		if (reply == null)
			return null;
		int total = reply.readShort();
		int count = reply.readByte();
		Vector scenes = new Vector();
		for (int i = 0; i < count; i++)
		{
			Scene scene = sub ? new SubScene() : new Scene();
			scene.read(reply);
			scenes.addElement(scene);
		}
		return new Object[] { scenes, new Integer(total) };
	}

	/**
	 * Sends a request and returns the reply after its status byte, or null (with the server's
	 * message shown) when it failed or was refused.
	 */
	static Packet ask(int command, Object[] args)
	{
		if (!Network.sendAndWait(Network.request(command, args)))
			return null;
		Packet reply = Network.receive();
		if (reply == null)
			return null;
		if (reply.readByte() < 0)
		{
			Screen.openError(reply.readString());
			return null;
		}
		return reply;
	}

	/**
	 * Runs a command on unit index of the scene. The player commands (attributes, equipment,
	 * mail, chat, ...: codes from 10000) act on the commander there; the others are troop orders
	 * the server carries out, and the scene is read again from the reply.
	 */
	public static void perform(int code, Scene scene, int index)
	{
		if (scene == null)
			return;
		Commander unit = index >= 0 && index < scene.units.size() ? (Commander) scene.units.elementAt(index) : null;
		if (code >= 10000)
		{
			if (unit != null)
				ActionHandler.dispatchCommand(Screen.peek(), code, unit);
			return;
		}
		Packet reply = ask(code, new Object[] { new Integer(scene.id), new Byte((byte) index) });
		if (reply != null)
		{
			scene.read(reply);
			Screen top = Screen.peek();
			if (top != null)
				top.setDirty();
		}
	}

	/**
	 * Asks to go to map mapId; on success the map is entered again (state 14).
	 */
	public static boolean enterMap(int level, int mapId)
	{
		if (ask(ENTER_MAP, new Object[] { new Integer(mapId), new Integer(level) }) == null)
			return false;
		Game.setState(14);
		return true;
	}

	/**
	 * Stands the commander's figure at the bottom centre of the given cell.
	 */
	public static void placePortrait(int x, int y, int width, int height, Commander commander)
	{
		if (commander != null)
			commander.setPosition(x + width / 2, y + height);
	}

	public final String getLabel()
	{
		return label;
	}

	public final byte[][] getGrid()
	{
		return grid;
	}

	public final Commander getLeader()
	{
		return unitAt(leader);
	}

	public final Commander getSecondLeader()
	{
		return unitAt(secondLeader);
	}

	private Commander unitAt(int index)
	{
		if (index < 0 || index >= units.size())
			return null;
		return (Commander) units.elementAt(index);
	}

	public final int indexOf(Commander commander)
	{
		return units.indexOf(commander);
	}

	public void setOrigin(int x, int y)
	{
		originX = x;
		originY = y;
	}

	public final int getLaneX()
	{
		return originX;
	}

	public final int getLaneY(int lane)
	{
		return originY + lane * LANE_HEIGHT;
	}

	/**
	 * The scene's screen, built on first use (89; SubScene 112).
	 */
	Screen getScreen()
	{
		if (screen == null)
		{
			screen = Screen.create(screenId());
			if (screen != null)
			{
				Paginator.create(screen).setScene(this);
				screen.centerLayout();
			}
		}
		return screen;
	}

	int screenId()
	{
		return 89;
	}

	/**
	 * One frame while the scene is shown in the world: it keeps the server's messages flowing and
	 * its screen laid out.
	 */
	public final void update()
	{
		Network.process();
		Screen s = getScreen();
		Container panel;
		if (s != null && (panel = s.getContent()) != null && panel.isDirty())
			panel.refresh();
	}

	/**
	 * Draws the scene screen and the commanders' figures.
	 */
	public final void paint(Graphics g)
	{
		Screen s = getScreen();
		if (s != null)
			s.paint(g);
		for (int i = 0; i < units.size(); i++)
		{
			Commander unit = (Commander) units.elementAt(i);
			Sprite figure = unit.getSprite();
			if (figure != null)
				figure.paint(g, unit.getX(), unit.getY());
		}
	}
}
