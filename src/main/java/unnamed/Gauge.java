package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A bar filled in proportion to value / max, in the widget's colour (props[10]) over a dark
 * track.
 */
public class Gauge extends Control {
	private int value;
	private int max;

	public Gauge(int[] props) {
		super(props);
		setKind(KIND_GAUGE);
	}

	public final void setValues(int value, int max) {
		this.value = value;
		this.max = max;
	}

	public final int getCurrentValue() {
		return value;
	}

	public final int getMaxValue() {
		return max;
	}

	public final void setColor(int color) {
		props[COLOR] = color;
	}

	/** The filled part is value / max of the width, clamped to the bar; nothing while max is 0. */
	protected void paint(Graphics g, int x, int y, int anchor) {
		int width = getWidth();
		int height = getHeight();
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
		return copy;
	}
}
