package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A picture placed on the map or in a popup: a Sprite drawn with its foot point at the given
 * position. It animates only once setAnimated(true) is called; update() then steps it.
 */
public final class Picture {
	private final Sprite sprite;
	private boolean animated;

	public Picture(Sprite sprite) {
		this.sprite = sprite;
	}

	public final void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public final void update() {
		if (animated) {
			sprite.advanceAnimation();
		}
	}

	public final void draw(Graphics g, int x, int y) {
		sprite.paint(g, x, y);
	}

	public final int getWidth() {
		return sprite.getWidth();
	}

	/** The height; name labels are placed above it. */
	public final int getHeightValue() {
		return sprite.getHeight();
	}

	public final boolean isVisible() {
		return sprite.isVisible();
	}

	public final boolean isFlipped() {
		return sprite.isFlipX();
	}
}
