package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameNoticeTest {
	/** The notice the server pushes when the character enters is what "Thông báo game" (11227) shows. */
	@Test
	public void gameNoticeShowsWhatTheServerPushed() throws Exception {
		Emulator.playAs(1);
		MainCanvas.statusText = null;
		for (int i = 0; i < 50 && MainCanvas.statusText == null; i++) {
			Thread.sleep(20);
			Network.process();
		}
		Screen.clearStack();
		ActionHandler.dispatchCommand(null, 11227, null);
		Screen notice = Screen.peek();
		assertEquals(7, notice.mode);
		assertEquals("Maintenance on Sunday, 02:00-04:00", ((LabelWidget) notice.getComponentById(3)).getText());
		Screen.clearStack();
		Network.close();
	}
}
