package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class AchievementTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * "Thành tựu" (L 6 8 5) lists the achievements still open, as the server works them out; 5 on
	 * a row shows that achievement's detail, on the first and, a row down, on the second.
	 */
	@Test
	public void achievementsAreListedAndTheirDetailShown() throws Exception {
		Emulator.world(1);
		Emulator.keys("L685");
		Container row = (Container) Screen.peek().getButton(11501).itemAt(1);
		assertTrue(((Label) row.getComponentById(11503)).getText().indexOf("Hunter") >= 0);
		assertEquals("Điểm thành tựu: 20", ((Label) row.getComponentById(11504)).getText());
		Emulator.keys("5");
		String detail = ((LabelWidget) Screen.peek().getComponentById(3)).getText();
		assertTrue(detail, detail.startsWith("Quest master\n"));
		Emulator.keys("R85");
		detail = ((LabelWidget) Screen.peek().getComponentById(3)).getText();
		assertTrue(detail, detail.startsWith("Hunter\n"));
	}
}
