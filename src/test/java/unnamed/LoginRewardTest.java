package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The login rewards, reached from the world with keys. */
public class LoginRewardTest {
	@After
	public void reset() {
		Emulator.leave();
	}

	/**
	 * The task panel (L, 8 8 8 5) and its third tab (6 6), the login rewards: the stand-in's
	 * reward ladder for the days entered in a row.
	 */
	@Test
	public void loginRewardTabListsTheLadder() throws Exception {
		Emulator.world(1);
		Emulator.keys("L8885" + "66");
		Screen panel = Screen.peek();
		assertEquals(1, panel.getPaginator().getParcel().loginDays);
		ItemList rewards = panel.getButton(11303);
		assertEquals(3, rewards.getChildCount());
		Container first = (Container) rewards.getChildAt(0);
		assertEquals("100", ((Label) first.findById(11309)).getText());
		assertTrue(((Label) ((Container) rewards.getChildAt(1)).findById(11310)).isVisible());
	}

	/**
	 * 5 on the first reward, reached after a day, opens its bag's menu; its take (885) sends the
	 * bag's code: the silver it gives is added and shown, and the row reads as taken.
	 */
	@Test
	public void aReachedRewardIsTaken() throws Exception {
		Emulator.world(1);
		Emulator.keys("L8885" + "66" + "5" + "885");
		assertEquals("100B\u1ea1c\n", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
		assertEquals(1100, Game.player.getStat(13));
		Emulator.keys("R");
		Container first = (Container) Screen.peek().getButton(11303).getChildAt(0);
		assertTrue(((LoginReward) first.getData()).claimed);
	}
}
