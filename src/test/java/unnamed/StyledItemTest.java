package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class StyledItemTest {

	@BeforeClass
	public static void emulator() {
		Emulator.start();
	}

	/**
	 * Without a renderer a StyledItem paints as a Label moved down by a quarter of its width
	 * minus 2: the selection frame of a 40 wide item starts 8 rows lower, inside its container.
	 */
	@Test
	public void withoutRendererPaintsLikeALabelShiftedDown() {
		Container panel = new Container(new int[] { 1, 0, 0, 0, 100, 60, 10, 5 });
		StyledItem item = new StyledItem(new int[] { 2, 0, 0, 0, 40, 20, 4, 3 });
		panel.add(item);
		item.setSelected(true);
		Control copy = item.copy();
		assertEquals(StyledItem.class, copy.getClass());
		assertEquals(panel, item.getParent());

		Image image = Image.createImage(120, 80);
		Graphics g = image.getGraphics();
		panel.paint(g);
		int left = 10 + 4;
		int top = 5 + 3;
		assertEquals(0xFFFFFF, pixel(image, left, top));
		assertEquals(Drawing.highlightColor, pixel(image, left, top + 8));
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
