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

	@Test
	public void signUpShowsTheServersAnswer() throws Exception {
		BattleFixture.world();
		assertEquals("Hero signed up for the event", BattleFixture.answered(11309, 1));
		assertEquals("Hero is already signed up", BattleFixture.answered(11309, 1));
	}

	@Test
	public void siegeIsActivatedOnceItsQuestionIsConfirmed() throws Exception {
		BattleFixture.world();
		assertTrue(BattleFixture.answered(11326, 1).startsWith("Qu\u1ed1c gia \u0111\u00e3 k\u00edch ho\u1ea1t"));
		// activated: asked again, the server refuses before any question
		assertEquals("the siege is already active", BattleFixture.answered(11326, 0));
	}
}
