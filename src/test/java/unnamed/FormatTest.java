/*
 * Checks Format's placeholder filling, name checks and line wrapping, with the emulator started
 * once beforehand because the wrapping test measures text with Format.font.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Format and MathUtil rules that jobs rest on. */
public class FormatTest {

	@BeforeClass
	public static void emulator() {
		Emulator.start();
	}

	@Test
	public void formatFillsEachPlaceholderInTurn() {
		// Only two values for three placeholders, so the third %U stays in the result unchanged.
		assertEquals("a1b2c%U", Format.format("a%Ub%Uc%U", new String[] {"1", "2"}));
	}

	/** Names typed in the rename and friend dialogs. */
	@Test
	public void validNamesAreLettersAndDigitsOnly() {
		assertTrue(Format.isValidName("Hùng99"));
		assertFalse(Format.isValidName("a b"));
		assertFalse(Format.isValidName(""));
	}

	@Test
	public void splitLinesJoinBackToTheText() {
		String text = "one two three four";
		// The width fits exactly "one two", so the four words wrap onto three lines.
		String[] lines = Format.splitLines(text, Format.font, Format.font.stringWidth("one two"));
		assertEquals(3, lines.length);
		assertEquals(text, MathUtil.join(lines, 0, lines.length));
	}
}
