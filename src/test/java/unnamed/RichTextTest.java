/*
 * Exercises RichText: wrapping text to a pixel width, both at spaces and at line breaks, and
 * colour tags that change the paint colour without taking any width. Emulator.start runs once
 * before all the tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class RichTextTest {

	@BeforeClass
	public static void emulator() {
		Emulator.start();
	}

	@Test
	public void wrapBreaksAtSpacesWithinTheWidth() {
		Font font = Format.font;
		// The width is exactly that of "aaa bbb", so the break falls at the second space and "ccc"
		// goes on a line of its own.
		RichText[] lines = RichText.wrap("aaa bbb ccc", font, font.stringWidth("aaa bbb"));
		assertEquals(2, lines.length);
		assertEquals(font.stringWidth("aaa bbb"), lines[0].getWidth());
		assertEquals(font.stringWidth("ccc"), lines[1].getWidth());
	}

	@Test
	public void lineBreakStartsANewLine() {
		// 500 pixels is wide enough for each half, so only the newline makes the second line.
		assertEquals(2, RichText.wrap("ab\ncd", Format.font, 500).length);
	}

	/** A colour tag paints its text in its colour; the tag itself takes no width. */
	@Test
	public void colourTagPaintsInItsColour() {
		Font font = Format.font;
		String tagged = RichText.colorTag("WW", 0x00FF00);
		assertEquals("/c00ff00WW/p", tagged);
		RichText text = RichText.create("MM" + tagged, font);
		assertEquals(font.stringWidth("MM") + font.stringWidth("WW"), text.getWidth());

		Image image = Image.createImage(text.getWidth(), text.getHeight());
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		// The background is black and red is the current colour, so untagged text should paint red
		// and the tagged part green.
		g.setColor(0xFF0000);
		text.paint(g, 0, 0, Graphics.TOP | Graphics.LEFT);
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		// Every pixel left of the width of "MM" belongs to the untagged text.
		int split = font.stringWidth("MM");
		boolean redLeft = false;
		boolean greenRight = false;
		for (int i = 0; i < pixels.length; ++i) {
			int rgb = pixels[i] & 0xFFFFFF;
			int x = i % image.getWidth();
			redLeft |= x < split && rgb == 0xFF0000;
			greenRight |= x >= split && rgb == 0x00FF00;
			assertTrue(!(x < split && rgb == 0x00FF00));
		}
		assertTrue(redLeft && greenRight);
	}
}
