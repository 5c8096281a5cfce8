package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An icon slot: one frame of a sprite sheet (an item or skill icon), a count at the bottom right,
 * a marker frame from the common icons at the top left, and a dimmed look for what cannot be
 * used.
 */
public class Badge extends Control {
	private SpriteSheet sheet;
	private int frame = -1;
	private int flip;
	private int count;
	private int marker = -1;
	private boolean dimmed;
	// marks at the four corners (frames of Drawing.icons, -1 none) and a caption at the bottom
	private int[] marks = { -1, -1, -1, -1 };
	private String text;

	public Badge(int[] props) {
		super(props);
		setKind(KIND_BADGE);
	}

	/** Shows frame of the sheet with this id (Drawing.loadSpriteSheet); -1 for either clears it. */
	public final void setIcon(int sheetId, int frame) {
		setImage(sheetId < 0 || frame < 0 ? null : Drawing.loadSpriteSheet(sheetId), frame, 0, 0);
	}

	/** Shows frame of a loaded sheet, flipped by the Format flip code. */
	public final void setImage(SpriteSheet sheet, int frame, int flip, int anchor) {
		this.sheet = sheet;
		this.frame = frame;
		this.flip = flip;
	}

	/** The count drawn at the bottom right; 0 or less draws none. */
	public final void setCount(int count) {
		this.count = count;
	}

	/** A frame of Drawing.icons drawn at the top left, -1 none. */
	public final void setMarker(int marker) {
		this.marker = marker;
	}

	public final void setDimmed(boolean dimmed) {
		this.dimmed = dimmed;
	}

	protected void paint(Graphics g, int x, int y, int anchor) {
		int width = getWidth();
		int height = getHeight();
		if (sheet != null && frame >= 0) {
			sheet.drawFrame(g, x + width / 2, y + height / 2, frame, flip, Graphics.HCENTER | Graphics.VCENTER);
		}
		if (dimmed) {
			Drawing.fillTranslucentRect(g, 0x80000000, x, y, width, height);
		}
		if (marker >= 0 && Drawing.icons != null) {
			Drawing.icons.drawFrame(g, x, y, marker, 0, Graphics.TOP | Graphics.LEFT);
		}
		for (int i = 0; i < marks.length && Drawing.icons != null; ++i) {
			if (marks[i] >= 0) {
				Drawing.icons.drawFrame(g, (i & 1) == 0 ? x : x + width, (i & 2) == 0 ? y : y + height, marks[i], 0,
						((i & 1) == 0 ? Graphics.LEFT : Graphics.RIGHT) | ((i & 2) == 0 ? Graphics.TOP : Graphics.BOTTOM));
			}
		}
		if (text != null) {
			Drawing.drawOutlinedString(g, 0xFFFFFF, 0, text, x + width / 2, y + height, Graphics.HCENTER | Graphics.BOTTOM);
		}
		if (count > 0) {
			Drawing.drawOutlinedString(g, 0xFFFFFF, 0, String.valueOf(count), x + width - 1, y + height, Graphics.RIGHT | Graphics.BOTTOM);
		}
		super.paint(g, x, y, anchor);
	}

	public Control copy() {
		Badge copy = new Badge(copyProps());
		copyTo(copy);
		copy.sheet = sheet;
		copy.frame = frame;
		copy.flip = flip;
		copy.count = count;
		copy.marker = marker;
		copy.dimmed = dimmed;
		copy.marks = new int[] { marks[0], marks[1], marks[2], marks[3] };
		copy.text = text;
		return copy;
	}

	// The names below are the other names callers use for the members above.

	public final void draw(SpriteSheet sheet, int frame, int flip, int anchor) {
		setImage(sheet, frame, flip, anchor);
	}

	public final void setCell(int sheetId, int frame) {
		setIcon(sheetId, frame);
	}

	public final Object getItem() {
		return getData();
	}

	// Members with their own behaviour that Screen asks for.

	/** Shows a mark frame at a corner: 0 top left, 1 top right, 2 bottom left, 3 bottom right. */
	public final void addMark(int frame, int corner) {
		marks[corner & 3] = frame;
	}

	public final void clearMarks() {
		for (int i = 0; i < marks.length; ++i) {
			marks[i] = -1;
		}
	}

	/** A caption drawn at the bottom centre; null none. */
	public final void setText(String text) {
		this.text = text;
	}

	/** Shows frame of the sheet already set (the common icons when none is). */
	public final void setIcon(int frame) {
		setImage(sheet != null ? sheet : Drawing.icons, frame, flip, 0);
	}
}
