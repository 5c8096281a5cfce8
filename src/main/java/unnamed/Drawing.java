package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Static painters and the shared images of the screen: text styles, frames, bars and touches. */
public final class Drawing {

	/** The screen size, set by the canvas. */
	public static int width;
	public static int height;

	/** False while a full-screen Screen is stacked: the map under it is not drawn. */
	public static boolean active = true;

	public static Image titleImage;
	public static Image topBar;
	public static Image bottomBar;
	public static int topBarHeight;
	public static int bottomBarHeight;
	public static Image bubbleImage;
	public static Image arrowImage;
	public static Image marker;
	public static SpriteSheet icons;
	public static SpriteSheet skin;
	public static int highlightColor = 0xFFFF00;
	/** The id offset of the units drawn as gauges. */
	public static int unitOffset = 8;

	/** Touch ripples: x, y, kind, start time. */
	private static final Vector touches = new Vector();
	private static final int TOUCH_TIME = 300;
	private static final Hashtable sheets = new Hashtable();

	private Drawing() {
	}

	/** Loads the shared images under /common/. */
	public static void init() {
		topBar = Format.loadImage("/common/top.png");
		bottomBar = Format.loadImage("/common/bottom.png");
		topBarHeight = topBar == null ? 0 : topBar.getHeight();
		bottomBarHeight = bottomBar == null ? 0 : bottomBar.getHeight();
		bubbleImage = Format.loadImage("/common/bubble.png");
		arrowImage = Format.loadImage("/common/arrow.png");
		marker = Format.loadImage("/common/marker.png");
		icons = SpriteSheet.open("/common/", (short) 1);
		skin = SpriteSheet.open("/common/", (short) 3);
	}

	public static void resetClip(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, width, height);
	}

	public static void fillBackground(Graphics g, int color) {
		resetClip(g);
		g.setColor(color);
		g.fillRect(0, 0, width, height);
	}

	public static void clear(Graphics g) {
		fillBackground(g, 0);
	}

	/** text in color with a one-pixel outline all round. */
	public static void drawOutlinedString(Graphics g, int color, int outline, String text, int x, int y, int anchor) {
		if (text == null) {
			return;
		}
		g.setFont(Format.font);
		g.setColor(outline);
		for (int dx = -1; dx <= 1; ++dx) {
			for (int dy = -1; dy <= 1; ++dy) {
				if (dx != 0 || dy != 0) {
					g.drawString(text, x + dx, y + dy, anchor);
				}
			}
		}
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	/** text in color over a shadow one pixel down and right. */
	public static void drawShadowedString(Graphics g, int color, int shadow, String text, int x, int y, int anchor) {
		if (text == null) {
			return;
		}
		g.setFont(Format.font);
		g.setColor(shadow);
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	/** A one-pixel rectangle border in the current colour. */
	public static void drawFrame(Graphics g, int x, int y, int w, int h) {
		g.drawRect(x, y, w - 1, h - 1);
	}

	/**
	 * A bubble arrow: a triangle with its base of width w from left, h away from the tip at
	 * (tipX, y); direction 2 points down (base above the tip), 3 up.
	 */
	public static void drawArrow(Graphics g, int color, int left, int y, int w, int h, int tipX, byte direction) {
		int baseY = direction == 2 ? y - h : y + h;
		g.setColor(color);
		g.fillTriangle(left, baseY, left + w, baseY, tipX, y);
	}

	/** Fills a rectangle with an 0xAARRGGBB colour, blending it when not opaque. */
	public static void fillTranslucentRect(Graphics g, int argb, int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		if ((argb >>> 24) == 0xFF) {
			g.setColor(argb & 0xFFFFFF);
			g.fillRect(x, y, w, h);
			return;
		}
		// drawRGB is kept to the clip here, as a phone does (MicroEmulator's throws past the screen)
		int right = Math.min(x + w, g.getClipX() + g.getClipWidth());
		int bottom = Math.min(y + h, g.getClipY() + g.getClipHeight());
		x = Math.max(x, g.getClipX());
		y = Math.max(y, g.getClipY());
		w = right - x;
		h = bottom - y;
		if (w <= 0 || h <= 0) {
			return;
		}
		int[] row = new int[w];
		for (int i = 0; i < w; ++i) {
			row[i] = argb;
		}
		for (int j = 0; j < h; ++j) {
			g.drawRGB(row, 0, w, x, y + j, w, 1, true);
		}
	}

	/**
	 * Draws digits with frames of sheet: digit d is frame firstFrame + d, and spacing pixels
	 * separate the digits. The anchor places the whole number.
	 */
	public static void drawNumber(Graphics g, SpriteSheet sheet, int firstFrame, String digits, int x, int y, int spacing, int anchor) {
		if (sheet == null || digits == null) {
			return;
		}
		int total = 0;
		int tallest = 0;
		for (int i = 0; i < digits.length(); ++i) {
			int frame = firstFrame + digits.charAt(i) - '0';
			total += sheet.getWidth(frame, 0) + (i > 0 ? spacing : 0);
			tallest = Math.max(tallest, sheet.getHeight(frame, 0));
		}
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= total / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= total;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= tallest / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= tallest;
		}
		for (int i = 0; i < digits.length(); ++i) {
			int frame = firstFrame + digits.charAt(i) - '0';
			sheet.draw(g, x, y, frame);
			x += sheet.getWidth(frame, 0) + spacing;
		}
	}

	/** The sheet /common/<id>.fr, opened once and kept until releaseResources. */
	public static SpriteSheet loadSpriteSheet(int id) {
		Integer key = new Integer(id);
		SpriteSheet sheet = (SpriteSheet) sheets.get(key);
		if (sheet == null && (sheet = SpriteSheet.open("/common/", (short) id)) != null) {
			sheets.put(key, sheet);
		}
		return sheet;
	}

	public static void releaseResources() {
		for (Enumeration e = sheets.elements(); e.hasMoreElements();) {
			((SpriteSheet) e.nextElement()).release();
		}
		sheets.clear();
	}

	/** The upper half of the marker, drawn behind a sprite, centred on x with its middle at y. */
	public static void drawBackMarker(Graphics g, int x, int y) {
		if (marker != null) {
			int half = marker.getHeight() / 2;
			g.drawRegion(marker, 0, 0, marker.getWidth(), half, 0, x, y, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	/** The lower half of the marker, drawn in front of a sprite. */
	public static void drawFrontMarker(Graphics g, int x, int y) {
		if (marker != null) {
			int half = marker.getHeight() / 2;
			g.drawRegion(marker, 0, half, marker.getWidth(), marker.getHeight() - half, 0, x, y, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/** A horizontal bar filled by value out of base + bonus. */
	public static void drawBar(Graphics g, int x, int y, int w, int h, int value, int base, int bonus) {
		int fill = fillOf(w, value, base + bonus);
		g.setColor(0x202020);
		g.fillRect(x, y, w, h);
		g.setColor(0xD02020);
		g.fillRect(x, y, fill, h);
		g.setColor(0xFFFFFF);
		drawFrame(g, x, y, w, h);
	}

	/** A vertical gauge filled from the bottom by value out of base + bonus. */
	public static void drawGauge(Graphics g, int x, int y, int w, int h, int value, int base, int bonus) {
		int fill = fillOf(h, value, base + bonus);
		g.setColor(0x202020);
		g.fillRect(x, y, w, h);
		g.setColor(0x20A0D0);
		g.fillRect(x, y + h - fill, w, fill);
		g.setColor(0xFFFFFF);
		drawFrame(g, x, y, w, h);
	}

	private static int fillOf(int size, int value, int max) {
		if (max <= 0 || value <= 0) {
			return 0;
		}
		return value >= max ? size : size * value / max;
	}

	/** Starts a touch ripple at x, y; kind 1 is drawn larger. */
	public static void showTouch(int x, int y, int kind) {
		touches.addElement(new long[] {x, y, kind, System.currentTimeMillis()});
	}

	public static void clearEffects() {
		touches.removeAllElements();
	}

	/** Draws the touch ripples, growing circles that end after TOUCH_TIME ms. */
	public static void drawEffects(Graphics g) {
		long now = System.currentTimeMillis();
		for (int i = touches.size() - 1; i >= 0; --i) {
			long[] touch = (long[]) touches.elementAt(i);
			int age = (int) (now - touch[3]);
			if (age >= TOUCH_TIME) {
				touches.removeElementAt(i);
				continue;
			}
			int radius = (touch[2] == 1 ? 16 : 10) * (age + 50) / TOUCH_TIME;
			g.setColor(0xFFFFFF);
			g.drawArc((int) touch[0] - radius, (int) touch[1] - radius, radius * 2, radius * 2, 0, 360);
		}
	}

	// Other names Screen calls: reset() = clearEffects(), paintBackground(g) = clear(g).

	public static void reset() {
		clearEffects();
	}

	public static void paintBackground(Graphics g) {
		clear(g);
	}

	/**
	 * The player's panel at the top left: name and level over the hp and mp bars, in a
	 * translucent box.
	 */
	public static void drawHud(Graphics g, Character2 player) {
		if (player == null) {
			return;
		}
		resetClip(g);
		int barWidth = 80;
		int line = Format.lineHeight;
		fillTranslucentRect(g, 0x80000000, 0, 0, barWidth + 4, line + 16);
		drawShadowedString(g, 0xFFFFFF, 0, player.getName(), 2, 1, Graphics.LEFT | Graphics.TOP);
		drawShadowedString(g, highlightColor, 0, String.valueOf(player.getLevel()), barWidth + 2, 1, Graphics.RIGHT | Graphics.TOP);
		drawBar(g, 2, line + 2, barWidth, 5, player.hp, player.getStat(29), 0);
		drawBar(g, 2, line + 9, barWidth, 5, player.mp, player.getStat(30), 0);
	}

	/** The marker over an active NPC whose name ends at y (its bottom edge), centred on x. */
	public static void drawNpc(Graphics g, Npc npc, int x, int y) {
		if (npc == null || marker == null || !npc.isActive()) {
			return;
		}
		String name = npc.getName();
		int top = name == null || name.length() == 0 ? y : y - Format.lineHeight;
		g.drawImage(marker, x, top, Graphics.HCENTER | Graphics.BOTTOM);
	}
}
