package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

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
		String[] lines = Format.splitLines(text, Format.font, Format.font.stringWidth("one two"));
		assertEquals(3, lines.length);
		assertEquals(text, MathUtil.join(lines, 0, lines.length));
	}

	/** Menus pair labels with Integer codes, read back by position. */
	@Test
	public void menuOptionsKeepLabelsAndCodesInStep() {
		Vector labels = new Vector();
		Vector codes = new Vector();
		MathUtil.addOption(labels, "x", codes, 7);
		MathUtil.addOption(labels, "y", codes, -1);
		assertEquals("y", MathUtil.toStringArray(labels)[1]);
		assertEquals(-1, MathUtil.toIntArray(codes)[1]);
		assertTrue(MathUtil.isOutOfRange(2, codes));
		assertFalse(MathUtil.isOutOfRange(1, codes));
	}

	@Test
	public void bitsAndPackedPairs() {
		int flags = MathUtil.setBit(true, 0x20000000, 0);
		assertTrue(MathUtil.hasBit(0x20000000, flags));
		assertFalse(MathUtil.hasBit(0x40000000, MathUtil.setBit(false, 0x40000000, flags)));
		int packed = MathUtil.pack(12, 90);
		assertEquals(12, MathUtil.unpackWidth(packed));
		assertEquals(90, MathUtil.unpackHeight(packed));
	}
}
