package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.hz.GameMIDlet;

public class MainCanvasTest {
	/** A key on the logo goes to init (2), which goes on to the title (5) with its login screen. */
	@Test
	public void keyOnLogoLeadsThroughInitToTitle() {
		Emulator.start();
		new GameMIDlet();
		MainCanvas canvas = new MainCanvas();
		Game.pendingState();
		assertEquals(1, MainCanvas.sceneState);
		MainCanvas.pressedKey = '5';
		canvas.updateFrame();
		assertEquals(2, MainCanvas.sceneState);
		canvas.updateFrame();
		assertEquals(5, MainCanvas.sceneState);
		assertNotNull(Drawing.titleImage);
		assertTrue(Screen.hasScreen());
	}
}
