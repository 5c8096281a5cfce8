package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A lazily loaded image cut into frames. Its frame table is the resource path + id + ".fr":
 * an unsigned byte frame count, then per frame a byte key, shorts x, y, width, height (the
 * frame's region of the image) and bytes offsetX, offsetY. The image is path + id + ".png".
 * data holds the image while the part is loaded and is null otherwise.
 */
public class SpritePart {

	private short id;
	private String path;
	Object data;
	byte[] keys;
	short[] regions;
	byte[] offsetsX;
	byte[] offsetsY;

	protected SpritePart(short id) {
		this.id = id;
	}

	public static SpritePart create(String path, short id, boolean loadNow, byte[] table, byte[] image) {
		SpritePart part = new SpritePart(id);
		part.path = path;
		if (table != null) {
			try {
				part.load(new DataInputStream(new ByteArrayInputStream(table)));
			} catch (IOException e) {
			}
		}
		if (loadNow) {
			part.load(path, id, image);
		}
		return part;
	}

	/** Another part on the same id, sharing the loaded frames and image; null for null. */
	public static SpritePart copy(SpritePart part) {
		if (part == null) {
			return null;
		}
		SpritePart copy = new SpritePart(part.id);
		copy.path = part.path;
		copy.data = part.data;
		copy.keys = part.keys;
		copy.regions = part.regions;
		copy.offsetsX = part.offsetsX;
		copy.offsetsY = part.offsetsY;
		return copy;
	}

	public final int getId() {
		return this.id;
	}

	protected final void setSource(String path, short id) {
		this.path = path;
		this.id = id;
	}

	public final boolean needsLoad() {
		return this.data == null;
	}

	public final void load(String path, short id) {
		load(path, id, null);
	}

	/** Loads the part as id from path; image, when given, holds the PNG bytes to use. */
	public final void load(String path, short id, byte[] image) {
		this.path = path;
		this.id = id;
		if (this.keys == null) {
			InputStream in = Format.openResource(path + id + ".fr");
			if (in == null) {
				return;
			}
			DataInputStream stream = new DataInputStream(in);
			try {
				load(stream);
			} catch (IOException e) {
				return;
			} finally {
				MathUtil.closeQuietly(stream);
			}
		}
		this.data = image != null ? Format.createImage(image, null) : Format.loadImage(path + id + ".png");
	}

	/** Reads the frame table; the image is read from the part's path when this.data is null. */
	protected final void load(DataInputStream stream) throws IOException {
		int count = MathUtil.toUnsigned(stream.readByte());
		this.keys = new byte[count];
		this.regions = new short[count * 4];
		this.offsetsX = new byte[count];
		this.offsetsY = new byte[count];
		for (int i = 0; i < count; ++i) {
			this.keys[i] = stream.readByte();
			for (int j = 0; j < 4; ++j) {
				this.regions[i * 4 + j] = stream.readShort();
			}
			this.offsetsX[i] = stream.readByte();
			this.offsetsY[i] = stream.readByte();
		}
		if (this.data == null && this.path != null) {
			this.data = Format.loadImage(this.path + this.id + ".png");
		}
	}

	public final void release() {
		this.data = null;
	}

	/** The index of the frame with key, or -1. */
	public final byte findFrame(byte key) {
		if (this.keys != null) {
			for (int i = 0; i < this.keys.length; ++i) {
				if (this.keys[i] == key) {
					return (byte) i;
				}
			}
		}
		return -1;
	}

	private int size(int frame, int transform, boolean wide) {
		if (this.regions == null || frame < 0 || frame >= this.keys.length) {
			return 0;
		}
		// Transforms 4 to 7 turn the frame by 90 degrees, swapping width and height.
		boolean turned = (transform & 4) != 0;
		return this.regions[frame * 4 + (wide != turned ? 2 : 3)];
	}

	public final int getWidth(int frame, int transform) {
		return size(frame, transform, true);
	}

	public final int getHeight(int frame, int transform) {
		return size(frame, transform, false);
	}

	/**
	 * Draws frame at x, y with the lcdui Sprite transform and anchor; withOffset first moves it
	 * by the frame's offset.
	 */
	public final void paint(Graphics g, int x, int y, int frame, boolean withOffset, byte transform, int anchor) {
		if (!(this.data instanceof Image) || this.regions == null || frame < 0 || frame >= this.keys.length) {
			return;
		}
		if (withOffset) {
			x += this.offsetsX[frame];
			y += this.offsetsY[frame];
		}
		int at = frame * 4;
		if (this.regions[at + 2] > 0 && this.regions[at + 3] > 0) {
			g.drawRegion((Image) this.data, this.regions[at], this.regions[at + 1], this.regions[at + 2], this.regions[at + 3], transform, x, y, anchor);
		}
	}
}
