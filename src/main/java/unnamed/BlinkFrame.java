/*
 * Draws a blinking three-rectangle highlight around a control's area, animated one step per draw
 * call. setBounds or setTarget copies the rectangle from the control, and draw paints it on the
 * shared MainCanvas.graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BlinkFrame implements Drawable {
	private int y;
	private int height;
	private int x;
	private int width;
	private byte state = 0;

	private int frameCounter = 0;

	/**
	 * A null control leaves the previous rectangle in place; x and y are each the sum of two
	 * entries of control.getBounds().
	 */
	public final void setBounds(Control control) {
		int[] bounds;

		if (control == null) {
			return;
		} else {
			bounds = control.getBounds();
			this.x = bounds[17] + bounds[6];
			this.y = bounds[18] + bounds[7];
			this.width = bounds[4];
			this.height = bounds[5];
			return;
		}
	}

	public BlinkFrame(byte state) {
		this.state = 0;
	}

	public final void draw() {
		Graphics graphics = MainCanvas.graphics;

		// Zero or negative size draws nothing, and only state 0 has a drawing.
		if (this.width > 0 && this.height > 0) {
			switch (this.state) {
				case 0:
					++this.frameCounter;
					// Counter values 1-4 give phase 0, 5-9 give phase 1 and 10-14 give phase 2;
					// resetting at 14 makes a 14-call cycle.
					int phase = this.frameCounter / 5;
					if (this.frameCounter == 14) {
						this.frameCounter = 0;
					}

					// Phase 0 insets the box by 1 pixel per side, phase 1 matches the bounds,
					// phase 2 outsets it by 1.
					int offset = 1 - phase;
					int grow = (phase << 1) - 2;

					int left = this.x + offset;
					int top = this.y + offset;
					int w = this.width + grow;
					int h = this.height + grow;

					int innerColor = 14810623;
					int outerColor = 16716288;
					graphics.setColor(outerColor);
					graphics.drawRect(left, top, w, h);
					graphics.drawRect(left - 2, top - 2, w + 4, h + 4);
					graphics.setColor(innerColor);
					graphics.drawRect(left - 1, top - 1, w + 2, h + 2);
					break;
			}
			return;
		} else {
			return;
		}
	}

	public final void setTarget(Control control) {
		setBounds(control);
	}
}
