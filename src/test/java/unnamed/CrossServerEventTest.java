package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Job 35: signing up for the cross-server event and activating the country siege, each asked first (ActionHandler 11309, 11326). */
public class CrossServerEventTest {
	@After
	public void reset() {
		BattleFixture.reset();
	}

	/** Runs command code on a thread of its own (its question runs frames until answered), confirms each question, and returns the text shown at the end. */
	private static String answered(final int code, int questions) throws Exception {
		Thread command = new Thread() {
			public void run() {
				ActionHandler.dispatchCommand(null, code, null);
			}
		};
		command.start();
		for (int i = 0; i < questions; i++) {
			while (!Screen.hasScreen() || Screen.peek().getKind() != 1) {
				Thread.sleep(5);
			}
			Screen question = Screen.peek();
			while (question.getKind() == 1) {
				MainCanvas.pressedKey = -6;
				Thread.sleep(20);
			}
		}
		command.join(5000);
		return ((LabelWidget) Screen.peek().getComponentById(3)).getText();
	}

	@Test
	public void signUpShowsTheServersAnswer() throws Exception {
		BattleFixture.world();
		assertEquals("Hero signed up for the event", answered(11309, 1));
		assertEquals("Hero is already signed up", answered(11309, 1));
	}

	@Test
	public void siegeIsActivatedOnceItsQuestionIsConfirmed() throws Exception {
		BattleFixture.world();
		assertTrue(answered(11326, 1).startsWith("Qu\u1ed1c gia \u0111\u00e3 k\u00edch ho\u1ea1t"));
		// activated: asked again, the server refuses before any question
		assertEquals("the siege is already active", answered(11326, 0));
	}
}
