package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A story scene shown in MainCanvas state 60: lines of text, each with the sprite of the one who
 * speaks, shown in turn. A key or a tap shows the next line at once; otherwise each line stays
 * SHOW_MS. After the last line the world comes back (state 13).
 */
public final class Cutscene {
	public static final long SHOW_MS = 4000L;

	private static String[] lines;
	private static Sprite[] speakers;
	private static int index;
	private static long nextTime;

	private Cutscene() {
	}

	/** Reads a count byte, then per line a sprite id short (0 for none) and the text; plays it. */
	public static void play(Packet p) {
		int n = p.readByte();
		lines = new String[n];
		speakers = new Sprite[n];
		for (int i = 0; i < n; i++) {
			int spriteId = p.readShort();
			lines[i] = p.readString();
			speakers[i] = spriteId > 0 ? Sprite.createSpriteOf(spriteId, false) : null;
		}
		index = 0;
		nextTime = System.currentTimeMillis() + SHOW_MS;
		Game.setState(60);
	}

	public static boolean isPlaying() {
		return lines != null && index < lines.length;
	}

	public static void update(int key) {
		if (!isPlaying()) {
			close();
			Game.setState(13);
			return;
		}
		boolean tapped = MainCanvas.decodeX(MainCanvas.releasePos) != -1;
		if (key != 0 || tapped || System.currentTimeMillis() >= nextTime) {
			index++;
			nextTime = System.currentTimeMillis() + SHOW_MS;
		}
		if (isPlaying() && speakers[index] != null) {
			speakers[index].advanceAnimation();
		}
	}

	public static void close() {
		lines = null;
		speakers = null;
		index = 0;
	}

	public static void paint(Graphics g) {
		Drawing.fillBackground(g, 0);
		if (!isPlaying()) {
			return;
		}
		if (speakers[index] != null) {
			speakers[index].paint(g, MainCanvas.centerX, MainCanvas.centerY);
		}
		Drawing.drawOutlinedString(g, 0, 16777215, lines[index], MainCanvas.centerX,
				MainCanvas.screenHeight - Drawing.bottomBarHeight - 10, 33);
	}
}
