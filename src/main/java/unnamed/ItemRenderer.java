package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Paints a StyledItem with a skin: a box of the style's size filled and framed with the colour
 * set, a skin frame from the sheet, and the item's icon frame centred over it. (x, y) is the
 * top-left corner (the anchor is not used); drawItemMirrored flips the icon.
 */
public final class ItemRenderer {
	private final SpriteSheet sheet;
	private final RenderStyle style;

	public ItemRenderer(SpriteSheet sheet, RenderStyle style) {
		this.sheet = sheet;
		this.style = style;
	}

	public final int getWidth() {
		return style.width;
	}

	public final int getHeight() {
		return style.height;
	}

	/** The box and skin frame without an item; colors may be null (no fill, no frame). */
	public final void drawDefault(Graphics g, int x, int y, int anchor, int skinFrame, int[] colors) {
		if (colors != null && colors.length > 0) {
			g.setColor(colors[0]);
			g.fillRect(x, y, style.width, style.height);
			if (colors.length > 1) {
				g.setColor(colors[1]);
				Drawing.drawFrame(g, x, y, style.width - 1, style.height - 1);
			}
		}
		if (sheet != null && skinFrame >= 0) {
			sheet.drawFrame(g, x + style.padding, y + style.padding, skinFrame, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void drawItem(Graphics g, int item, int skinFrame, int x, int y, int anchor, int[] colors) {
		drawDefault(g, x, y, anchor, skinFrame, colors);
		drawIcon(g, item, x, y, 0);
	}

	public final void drawItemMirrored(Graphics g, int item, int skinFrame, int x, int y, int anchor, int[] colors) {
		drawDefault(g, x, y, anchor, skinFrame, colors);
		drawIcon(g, item, x, y, 1);
	}

	private void drawIcon(Graphics g, int item, int x, int y, int flip) {
		if (sheet != null && item >= 0) {
			sheet.drawFrame(g, x + style.width / 2, y + style.height / 2, item, flip, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
