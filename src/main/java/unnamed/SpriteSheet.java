/*
 * Loads one sprite sheet from the resource named by the path, the index and the .fr suffix. It
 * adds unsigned offset lookups and shortcut draws on top of SpritePart.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

// Sprite sheet -- parsed from .fr files
public final class SpriteSheet extends SpritePart {

	private SpriteSheet(short key) {
		super(key);
	}

	public static SpriteSheet open(String path, short idx) {
		DataInputStream stream = null;
		try {
			InputStream raw = Format.openResource(path + idx + ".fr");
			// A missing resource or any exception while loading yields null, and the finally block
			// closes the stream either way.
			if (raw == null) return null;
			stream = new DataInputStream(raw);
			SpriteSheet sheet = new SpriteSheet(idx);
			sheet.setSource(path, idx);
			sheet.load(stream);
			SpriteSheet result = sheet;
			return result;
		} catch (Exception e) {
			return null;
		} finally {
			MathUtil.closeQuietly(stream);
		}
	}

	/**
	 * Offsets are bytes read back as 0 to 255. A null array or an index out of range gives 0.
	 */
	public final int getOffsetX(int idx) {
		if (offsetsX == null)
			return 0;
		if (idx >= 0 && idx < offsetsX.length)
			return MathUtil.toUnsigned(offsetsX[idx]);
		return 0;
	}

	public final int getOffsetY(int idx) {
		if (offsetsY == null)
			return 0;
		if (idx >= 0 && idx < offsetsY.length)
			return MathUtil.toUnsigned(offsetsY[idx]);
		return 0;
	}

	public final void drawFrame(Graphics g, int x, int y, int idx, int flip,
			int anchor) {
		super.paint(g, x, y, idx, false, Format.toTransform((byte) flip), anchor);
	}

	public final void draw(Graphics g, int x, int y, int idx) {
		// Passes flip 0 and anchor 20, which is Graphics.TOP | Graphics.LEFT.
		drawFrame(g, x, y, idx, 0, 20);
	}
}
