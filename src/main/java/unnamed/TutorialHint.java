package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A tutorial tip pointing at a control: its text in a bubble next to (x, y), on the side given
 * by direction (1 left, 2 right, 3 above, 4 below). Step is the tutorial step it belongs to.
 */
public final class TutorialHint {
	public final int step;
	private String text;
	private int x;
	private int y;
	private int direction;

	public TutorialHint(int step) {
		this.step = step;
	}

	public final void show(String text, int x, int y, int direction) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.direction = direction;
	}

	public final void paint(Graphics g) {
		if (text == null) {
			return;
		}
		int anchor = 17;
		int ty = y;
		switch (direction) {
			case 1:
				anchor = 24;
				break;
			case 2:
				anchor = 20;
				break;
			case 3:
				anchor = 33;
				break;
			default:
				ty = y + 10;
		}
		Drawing.drawOutlinedString(g, 16776960, 0, text, x, ty, anchor);
	}
}
