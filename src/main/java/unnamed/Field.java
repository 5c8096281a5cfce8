package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The map the player walks on: size in 24-pixel tiles, the view (rows and columns in sight,
 * following the player), its layers (sprite layer 3, tile layer 4 with the actors, layer 2 the
 * actors themselves) and the scene shown on it. The server names the map (read); its layers come
 * from the map pack MapLoader loaded, as one entry per map id:
 * short image count, per image int length + PNG bytes (the sprite layer's images),
 * short tile count, per tile int length + PNG bytes, then the sprite layer and the tile layer.
 */
public final class Field
{
	public static final int TILE = 24;
	private static final int BACKGROUND = 0x000000;

	// Size of the view, set by init
	private static int viewWidth;
	private static int viewHeight;
	// The HUD screen of the map
	private static Screen hud;

	public int mapId;
	public int cols;
	public int rows;
	public int startRow;
	public int endRow;
	public int minCol;
	public int maxCol;
	public ImageBank[] tiles = new ImageBank[0];
	public Image backgroundImage;
	private byte mode;
	private int startX;
	private int startY;
	private int hiddenLayers;
	private int viewX;
	private int viewY;
	private SpriteLayer spriteLayer;
	private TileMapLayer tileLayer;
	private Scene scene;

	public static void init()
	{
		viewWidth = MainCanvas.screenWidth;
		viewHeight = MainCanvas.screenHeight;
	}

	public static void bindScreen(Screen screen)
	{
		hud = screen;
	}

	/**
	 * The map the server sent: short map id, short columns, short rows, byte mode bits, short x,
	 * short y (where the player starts, in pixels).
	 */
	public static Field read(Packet p)
	{
		Field map = new Field();
		map.mapId = p.readShort();
		map.cols = p.readShort();
		map.rows = p.readShort();
		map.mode = p.readByte();
		map.startX = p.readShort();
		map.startY = p.readShort();
		return map;
	}

	/**
	 * Loads the layers from the map pack and puts the player at the start.
	 */
	public final void enter()
	{
		byte[] bytes = MapLoader.current != null ? MapLoader.current.get(mapId) : null;
		if (bytes != null)
		{
			try
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
				ImageBank.entries = readImages(in);
				tiles = readImages(in);
				SpriteLayer sprites = new SpriteLayer(this);
				sprites.read(in);
				TileMapLayer tileMap = new TileMapLayer(this);
				tileMap.readFrom(in);
				spriteLayer = sprites;
				tileLayer = tileMap;
			}
			catch (Exception e)
			{
				spriteLayer = null;
				tileLayer = null;
			}
		}
		if (Game.player != null)
			Game.player.setPosition(clampX(startX), clampY(startY));
		update(Game.player);
	}

	private static ImageBank[] readImages(DataInputStream in) throws java.io.IOException
	{
		ImageBank[] images = new ImageBank[in.readShort()];
		for (int i = 0; i < images.length; i++)
		{
			byte[] png = new byte[in.readInt()];
			in.readFully(png);
			images[i] = new ImageBank(png);
		}
		return images;
	}

	public final boolean hasMode(byte bits)
	{
		return (mode & bits) != 0;
	}

	public final void enterScene(Scene s)
	{
		scene = s;
		Board.activeScreen = s.getScreen();
	}

	public final void enterSubScene(Scene s)
	{
		enterScene(s);
	}

	public final void leaveScene()
	{
		scene = null;
		Board.activeScreen = hud;
	}

	/**
	 * The screen shown over the map: the scene's while one is entered, else the HUD.
	 */
	public final Screen getSceneScreen()
	{
		return scene != null ? scene.getScreen() : hud;
	}

	/** Where the view's left edge stands on the map, in pixels. */
	public final int getViewX()
	{
		return viewX;
	}

	/** Where the view's top edge stands on the map, in pixels. */
	public final int getViewY()
	{
		return viewY;
	}

	public final int clampX(int x)
	{
		return Math.max(0, Math.min(x, cols * TILE - 1));
	}

	public final int clampY(int y)
	{
		return Math.max(0, Math.min(y, rows * TILE - 1));
	}

	/**
	 * Moves the view so the player stands in its middle, kept inside the map, and works out the
	 * rows and columns in sight.
	 */
	public final void update(Member player)
	{
		if (player != null)
		{
			viewX = Math.max(0, Math.min(player.getX() - viewWidth / 2, cols * TILE - viewWidth));
			viewY = Math.max(0, Math.min(player.getY() - viewHeight / 2, rows * TILE - viewHeight));
		}
		startRow = Math.max(0, viewY / TILE);
		endRow = Math.max(startRow, Math.min(rows - 1, (viewY + viewHeight) / TILE));
		minCol = Math.max(0, viewX / TILE);
		maxCol = Math.max(minCol, Math.min(cols - 1, (viewX + viewWidth) / TILE));
	}

	/**
	 * Draws the map in view; the actors too when withActors is set and layer 2 is shown.
	 */
	public final void paint(Graphics g, boolean withActors)
	{
		g.setClip(0, 0, viewWidth, viewHeight);
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, viewWidth, viewHeight);
		if (spriteLayer != null && !isLayerHidden((byte) 3))
			spriteLayer.draw(g, -viewX, -viewY, viewWidth, viewHeight, true);
		if (tileLayer != null)
			tileLayer.paintLayer(g, -viewX, -viewY, viewWidth, viewHeight, withActors && !isLayerHidden((byte) 2));
	}

	/**
	 * Takes a picture of the map as it is now into backgroundImage (a battle draws it behind).
	 */
	public final void refresh()
	{
		Image picture = Image.createImage(viewWidth, viewHeight);
		paint(picture.getGraphics(), !isLayerHidden((byte) 2));
		backgroundImage = picture;
	}

	public final void setLayer(byte layer, boolean hidden)
	{
		if (hidden)
			hiddenLayers |= 1 << layer;
		else
			hiddenLayers &= ~(1 << layer);
	}

	public final boolean isLayerHidden(byte layer)
	{
		return (hiddenLayers & (1 << layer)) != 0;
	}
}
