package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

public class ContainerReaderTest {

	@BeforeClass
	public static void emulator() {
		Emulator.start();
	}

	/** Screen.create reads layout/213.txt: each id names its widget, children nested by indent. */
	@Test
	public void layoutGivesTheWidgetsItsIdsName() {
		Screen screen = Screen.create(213);
		Container root = screen.getContent();
		assertEquals(21300, root.getId());
		ItemList list = screen.getButton(21301);
		assertSame(root, list.getParent());
		assertSame(list, screen.getComponentById(11240).getParent());
		assertEquals(3, list.size());
		assertEquals(0, list.selectedIndex);
		assertFalse(screen.getComponentById(11238) instanceof Container);
	}
}
