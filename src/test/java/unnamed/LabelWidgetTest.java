package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class LabelWidgetTest {

	@BeforeClass
	public static void emulator() {
		Emulator.start();
	}

	/** Five lines in a box two lines high make three pages; paging stops at both ends. */
	@Test
	public void pagesStopAtBothEnds() {
		LabelWidget box = new LabelWidget(new int[] { 1, 0, 0, 0, 200, 2 * Format.lineHeight });
		box.setText("a\nb\nc\nd\ne");
		assertEquals(3, box.pageCount);
		assertTrue(box.overflow);
		box.nextPage();
		box.nextPage();
		box.nextPage();
		assertEquals(2, box.page);
		assertEquals(4, box.getFirstLine());
		box.previousPage();
		box.previousPage();
		box.previousPage();
		assertEquals(0, box.page);
	}
}
