package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bar filled in proportion to value / max, in the widget's colour (props[10]) over a dark
 * track; or, once given an image (a portrait), that image centred in the box instead.
 */
public class Gauge extends Control {
	private int value;
	private int max;
	private Image image;

	public Gauge(int[] props) {
		super(props);
		setKind(KIND_GAUGE);
	}

	public final void setValues(int max, int value) {
		this.value = value;
		this.max = max;
	}

	public final int getCurrentValue() {
		return value;
	}

	public final int getMaxValue() {
		return max;
	}

	/** Shows the image in place of the bar; null goes back to the bar. */
	public final void setStyle(Image image) {
		this.image = image;
	}

	public final void setColor(int color) {
		props[COLOR] = color;
	}

	/** The filled part is value / max of the width, clamped to the bar; nothing while max is 0. */
	protected void paint(Graphics g, int x, int y, int anchor) {
		int width = getWidth();
		int height = getHeight();
		if (image != null) {
			g.drawImage(image, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
			super.paint(g, x, y, anchor);
			return;
		}
		g.setColor(0x202020);
		g.fillRect(x, y, width, height);
		if (max > 0) {
			int filled = (int) ((long) width * Math.max(0, Math.min(value, max)) / max);
			g.setColor(props[COLOR]);
			g.fillRect(x, y, filled, height);
		}
		super.paint(g, x, y, anchor);
	}

	public Control copy() {
		Gauge copy = new Gauge(copyProps());
		copyTo(copy);
		copy.value = value;
		copy.max = max;
		copy.image = image;
		return copy;
	}

	public final void set(int max, int value) {
		setValues(max, value);
	}

	public final void setProgress(int max, int value) {
		setValues(max, value);
	}

	public final void setTarget(Object target) {
		setData(target);
	}

	/** The place in its list (Screen.refreshGrid keeps the slots there with ItemList.setPositions). */
	public final int getLeft() {
		return getX();
	}

	public final int getTop() {
		return getY();
	}

	public final void setStyle(int color) {
		setColor(color);
	}
}
