package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows an Image centred in the widget, or an animated Sprite standing at the bottom centre
 * (moved by the offset); the sprite's animation advances on each paint.
 */
public class ImageView extends Control {
	private Sprite sprite;
	private Image image;
	private int offsetX;
	private int offsetY;

	public ImageView(int[] props) {
		super(props);
		setKind(KIND_IMAGE);
	}

	public final void setSprite(Sprite sprite) {
		this.sprite = sprite;
		this.image = null;
	}

	public final void setImage(Image image) {
		this.image = image;
		this.sprite = null;
	}

	public final void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	protected void paint(Graphics g, int x, int y, int anchor) {
		int width = getWidth();
		int height = getHeight();
		if (image != null) {
			g.drawImage(image, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else if (sprite != null) {
			sprite.advanceAnimation();
			sprite.paint(g, x + width / 2 + offsetX, y + height + offsetY);
		}
		super.paint(g, x, y, anchor);
	}

	public Control copy() {
		ImageView copy = new ImageView(copyProps());
		copyTo(copy);
		copy.sprite = sprite;
		copy.image = image;
		copy.offsetX = offsetX;
		copy.offsetY = offsetY;
		return copy;
	}

	public final void setFigure(Sprite sprite) {
		setSprite(sprite);
	}

	public final void setImage(Sprite sprite) {
		setSprite(sprite);
	}

	/** Shows sprite and sets whether the view is visible. */
	public final void setSprite(Sprite sprite, boolean visible) {
		setSprite(sprite);
		setVisible(visible);
	}

	/** The list this view sits in (its nearest ItemList ancestor), or null. */
	public final ItemList H() {
		Container parent = getParent();
		while (parent != null && !(parent instanceof ItemList)) {
			parent = parent.getParent();
		}
		return (ItemList) parent;
	}
}
