package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One run of a RichText: a text (type 1), an image (3: a frame of a sheet under /common/), a font
 * change (4) or a line break (7).
 */
public final class TextPart {

	private static final Font[] FONTS = {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE)
	};
	private static final Hashtable sheets = new Hashtable();

	private byte type;
	private String text;
	private Font font;
	private boolean bold;
	/** The text colour; -1 keeps the colour of the Graphics. */
	int color = -1;
	private int fontIndex;
	private int lineCount;
	private SpriteSheet sheet;
	private int frame;
	private int flip;

	public TextPart(byte type) {
		this.type = type;
	}

	public final int getType() {
		return this.type;
	}

	public final void setText(String text, int color, boolean bold, Font font) {
		this.text = text;
		this.color = color;
		this.bold = bold;
		this.font = bold ? Font.getFont(font.getFace(), font.getStyle() | Font.STYLE_BOLD, font.getSize()) : font;
	}

	public final String getText() {
		return this.text;
	}

	public final boolean isBold() {
		return this.bold;
	}

	public final boolean isSplittable() {
		return this.type == 1;
	}

	public final void setFontIndex(int index) {
		this.fontIndex = index < 0 || index >= FONTS.length ? 0 : index;
	}

	public final void setLineCount(int count) {
		this.lineCount = count;
	}

	/** The part shows frame of sheet; flip, when above 0, is a flip code + 1. */
	public final void setImage(int sheet, int frame, int flip) {
		Integer key = new Integer(sheet);
		SpriteSheet loaded = (SpriteSheet) sheets.get(key);
		if (loaded == null && sheet >= 0 && (loaded = SpriteSheet.open("/common/", (short) sheet)) != null) {
			sheets.put(key, loaded);
		}
		this.sheet = loaded;
		this.frame = frame;
		this.flip = flip > 0 ? flip - 1 : 0;
	}

	/** The number of characters of the tagged text this part was read from. */
	public final int getLength() {
		switch (this.type) {
			case 1:
				return this.text.length();
			case 3:
				return 7;
			case 4:
				return 4;
			default:
				return this.lineCount;
		}
	}

	public final int getWidth() {
		switch (this.type) {
			case 1:
				return this.font.stringWidth(this.text);
			case 3:
				return this.sheet == null ? 0 : this.sheet.getWidth(this.frame, Format.toTransform((byte) this.flip));
			default:
				return 0;
		}
	}

	public final int getHeight() {
		switch (this.type) {
			case 1:
				return this.font.getHeight();
			case 3:
				return this.sheet == null ? 0 : this.sheet.getHeight(this.frame, Format.toTransform((byte) this.flip));
			case 7:
				return this.lineCount * Format.lineHeight;
			default:
				return 0;
		}
	}

	public final void paint(Graphics g, int x, int y, int anchor) {
		switch (this.type) {
			case 1:
				// drawString takes no VCENTER, so the text is placed by its top instead.
				if ((anchor & Graphics.VCENTER) != 0) {
					y -= this.font.getHeight() >> 1;
					anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
				}
				if (this.color != -1) {
					g.setColor(this.color);
				}
				g.setFont(this.font);
				g.drawString(this.text, x, y, anchor);
				break;
			case 3:
				if (this.sheet != null) {
					this.sheet.drawFrame(g, x, y, this.frame, this.flip, anchor);
				}
				break;
			case 4:
				g.setFont(FONTS[this.fontIndex]);
				break;
		}
	}
}
