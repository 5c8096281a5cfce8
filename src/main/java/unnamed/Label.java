package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A one-line text widget (a button, tab or caption) with up to three icons from an icon sheet:
 * the main icon before the text, an extra icon after it and a state icon at the right edge.
 * Text may carry RichText tags.
 */
public class Label extends Control {
	// icon slots of setIcon(int, int)
	public static final int EXTRA_ICON = 8192;
	public static final int MAIN_ICON = 16384;
	public static final int STATE_ICON = 32768;

	public int color;
	/** ALIGN_CENTER centres the text lines (with a width set, the text is wrapped to it). */
	public int alignMode;
	public static final int ALIGN_CENTER = 3;
	// offset of the text inside the label
	private int marginX;
	private int marginY;
	protected SpriteSheet source;
	private String text;
	private RichText[] lines;
	private int icon = -1;
	// an image shown in place of the main icon
	private Image image;
	private int extraIcon = -1;
	private int stateIcon = -1;
	private int mode;
	// skin frames of the normal and the selected look (-1 none), used by a StyledItem renderer
	protected int normalIndex = -1;
	protected int normalItem = -1;
	protected int selectedIndex = -1;
	protected int selectedItem = -1;

	public Label(int[] props) {
		super(props);
		setKind(KIND_LABEL);
		this.color = this.props[COLOR];
	}

	public final String getText() {
		return text;
	}

	/** Sets the text (RichText tags allowed) and measures it again; null clears it. */
	public final void setText(String text) {
		this.text = text;
		initRenderer();
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final int getMode() {
		return mode;
	}

	/** Sets the main icon frame (-1 none). */
	public final void setIcon(int frame) {
		setIcon(frame, MAIN_ICON);
	}

	/** Sets the frame shown in one icon slot: MAIN_ICON, EXTRA_ICON or STATE_ICON (-1 none). */
	public final void setIcon(int frame, int slot) {
		if (slot == EXTRA_ICON) {
			extraIcon = frame;
		} else if (slot == STATE_ICON) {
			stateIcon = frame;
		} else {
			icon = frame;
		}
		initRenderer();
	}

	/**
	 * Sets an icon given as an object: an Integer is a frame for the slot, an Image (main slot)
	 * is drawn in place of the main icon, null clears the image.
	 */
	public final void setImage(Object icon, int slot) {
		if (icon instanceof Integer) {
			setIcon(((Integer) icon).intValue(), slot);
		} else {
			image = (Image) icon;
			initRenderer();
		}
	}

	public final int getIcon() {
		return icon;
	}

	/** The height of one text line. */
	public final int getLineHeight() {
		return Format.lineHeight;
	}

	private SpriteSheet sheet() {
		return source != null ? source : Drawing.icons;
	}

	private int iconWidth(int frame) {
		if (frame == icon && image != null) {
			return image.getWidth() + 2;
		}
		return frameWidth(frame);
	}

	private int frameWidth(int frame) {
		SpriteSheet sheet = sheet();
		return frame < 0 || sheet == null ? 0 : sheet.getWidth(frame, 0) + 2;
	}

	/**
	 * Wraps the text to the width left beside the icons (one line when the width is not set yet)
	 * and stores the content size.
	 */
	protected void initRenderer() {
		int iconsWidth = iconWidth(icon) + frameWidth(extraIcon) + frameWidth(stateIcon);
		int room = props[WIDTH] > 0 ? props[WIDTH] - iconsWidth - (props[PADDING] << 1) : 0;
		if (text == null || text.length() == 0) {
			lines = null;
		} else if (room > 0) {
			lines = RichText.wrap(text, Format.font, room);
		} else {
			lines = new RichText[] { RichText.create(text, Format.font) };
		}
		int textWidth = 0;
		int textHeight = 0;
		if (lines != null) {
			for (int i = 0; i < lines.length; ++i) {
				textWidth = Math.max(textWidth, lines[i].getWidth());
				textHeight += lines[i].getHeight();
			}
		}
		SpriteSheet sheet = sheet();
		int iconHeight = image != null ? image.getHeight() : icon < 0 || sheet == null ? 0 : sheet.getHeight(icon, 0);
		props[CONTENT_WIDTH] = textWidth + iconsWidth;
		props[CONTENT_HEIGHT] = Math.max(textHeight, iconHeight);
	}

	public int getWidth() {
		return super.getWidth();
	}

	protected int getHeight() {
		return super.getHeight();
	}

	public void measure() {
		initRenderer();
		super.measure();
	}

	/**
	 * Paints the icons and the text, centred vertically; the text is centred horizontally when the
	 * anchor has Graphics.HCENTER, else it follows the main icon.
	 */
	protected void paint(Graphics g, int x, int y, int anchor) {
		int width = getWidth();
		int height = getHeight();
		int pad = props[PADDING];
		SpriteSheet sheet = sheet();
		if (isSelected()) {
			g.setColor(Drawing.highlightColor);
			Drawing.drawFrame(g, x, y, width - 1, height - 1);
		}
		int left = x + pad;
		int middle = y + height / 2;
		if (image != null) {
			g.drawImage(image, left, middle, Graphics.LEFT | Graphics.VCENTER);
			left += iconWidth(icon);
		} else if (icon >= 0 && sheet != null) {
			sheet.drawFrame(g, left, middle, icon, hasFlag(MIRRORED) ? 1 : 0, Graphics.LEFT | Graphics.VCENTER);
			left += iconWidth(icon);
		}
		if (stateIcon >= 0 && sheet != null) {
			sheet.drawFrame(g, x + width - pad, middle, stateIcon, 0, Graphics.RIGHT | Graphics.VCENTER);
		}
		int textWidth = 0;
		int textHeight = 0;
		if (lines != null) {
			for (int i = 0; i < lines.length; ++i) {
				textWidth = Math.max(textWidth, lines[i].getWidth());
				textHeight += lines[i].getHeight();
			}
			if ((anchor & Graphics.HCENTER) != 0 || alignMode == ALIGN_CENTER) {
				left = Math.max(left, x + (width - textWidth) / 2);
			}
			left += marginX;
			int top = middle - textHeight / 2 + marginY;
			g.setColor(isEnabled() ? color : 0x808080);
			for (int i = 0; i < lines.length; ++i) {
				lines[i].paint(g, left, top, Graphics.LEFT | Graphics.TOP);
				top += lines[i].getHeight();
			}
		}
		if (extraIcon >= 0 && sheet != null) {
			sheet.drawFrame(g, left + textWidth + 2, middle, extraIcon, 0, Graphics.LEFT | Graphics.VCENTER);
		}
	}

	public Control copy() {
		Label copy = new Label(copyProps());
		copyTo(copy);
		copyProperties(copy);
		return copy;
	}

	/** Copies the label state into another label. */
	protected final void copyProperties(Label target) {
		target.color = color;
		target.alignMode = alignMode;
		target.marginX = marginX;
		target.marginY = marginY;
		target.source = source;
		target.icon = icon;
		target.image = image;
		target.extraIcon = extraIcon;
		target.stateIcon = stateIcon;
		target.mode = mode;
		target.normalIndex = normalIndex;
		target.normalItem = normalItem;
		target.selectedIndex = selectedIndex;
		target.selectedItem = selectedItem;
		target.text = text;
		target.lines = lines;
	}

	// The names below are the other names callers use for setText.

	public final void setRichText(String text) {
		setText(text);
	}

	public final void setContent(String text) {
		setText(text);
	}

	public final void setFormattedText(String text) {
		setText(text);
	}

	public final void setCaption(String text) {
		setText(text);
	}

	public final void setStateIcon(int frame, int slot) {
		setIcon(frame, slot);
	}

	public final void setDisabled(boolean disabled) {
		setEnabled(!disabled);
	}

	/** Sets the width the text wraps to. */
	public final void setMaxWidth(int width) {
		props[WIDTH] = width;
		initRenderer();
	}

	/** Moves the text by (x, y) inside the label. */
	public final void setMargin(int x, int y) {
		marginX = x;
		marginY = y;
	}

	/** The height of the wrapped text with the icons. */
	public final int getTextHeight() {
		return props[CONTENT_HEIGHT];
	}

	/**
	 * Styles one part: MAIN_ICON sets the text colour, EXTRA_ICON and STATE_ICON the frame in
	 * that icon slot, any other slot the mode.
	 */
	public final void setStyle(int value, int slot) {
		if (slot == MAIN_ICON) {
			setColor(value);
		} else if (slot == EXTRA_ICON || slot == STATE_ICON) {
			setIcon(value, slot);
		} else {
			setMode(value);
		}
	}

	public final Image getImage() {
		return image;
	}

	// Other names Screen calls: setEnabled(int) sets the action id, setImage(null) clears the
	// main icon and picture, setImage(int) sets the main frame, setText(s, colour) also colours it.

	public final void setEnabled(int actionId) {
		setActionId(actionId);
	}

	public final void setImage(Object icon) {
		setImage(icon, MAIN_ICON);
		if (icon == null) {
			setIcon(-1);
		}
	}

	public final void setImage(int frame) {
		setIcon(frame);
	}

	public final void setText(String text, int color) {
		setText(text);
		setColor(color);
	}
}
