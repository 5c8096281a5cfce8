package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginRewardTest {
	/** The login-reward tab (16) of the task panel lists the server's reward ladder for the days entered. */
	@Test
	public void loginRewardTabListsTheLadder() throws Exception {
		Emulator.playAs(1);
		ActionHandler.dispatchCommand(null, 11207, null);
		Screen panel = Screen.peek();
		ItemList tabs = panel.getButton(11);
		tabs.select(tabs.findById(16));
		ActionHandler.dispatchAction(panel, 16, null);
		assertEquals(1, panel.getPaginator().getCharacter().loginDays);
		ItemList rewards = panel.getButton(11303);
		assertEquals(3, rewards.getChildCount());
		Container first = (Container) rewards.getChildAt(0);
		assertEquals("100", ((Label) first.findById(11309)).getText());
		assertTrue(((Label) ((Container) rewards.getChildAt(1)).findById(11310)).isVisible());
		Screen.clearStack();
		Network.close();
	}
}
