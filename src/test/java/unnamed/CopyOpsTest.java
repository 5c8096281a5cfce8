package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

/** Job 38: the team dungeon (states 52, 53) and the siege campaign (61, 62) the server pushes, and their fights. */
public class CopyOpsTest {
	@After
	public void reset() {
		BattleFixture.reset();
	}

	/** A pushed mode: its text, for a campaign the five resources (max, spent), then one group (MonsterGroup.read). */
	private static Packet push(int type, boolean campaign) {
		Packet p = new Packet(type);
		p.writeString("run");
		for (int i = campaign ? 10 : 1; i > 0; i--) {
			p.writeInt(campaign ? (i % 2 == 0 ? 10 : 1) : 600);
		}
		p.writeByte((byte) 1);
		p.writeInt(101);
		p.writeByte((byte) 1);
		p.writeShort((short) 3);
		p.writeShort((short) 3);
		p.writeByte((byte) 1);
		for (int i = 0; i < 6; i++) {
			p.writeInt(10);
		}
		p.reset();
		return p;
	}

	/** Picks the first group of the mode's grid, fights it, and comes back to the mode's own state. */
	private static void fight(Screen screen, int grid, int state) throws Exception {
		BattleFixture.until(state, 0);
		screen.getButton(grid).select(0);
		// the confirm dialog's "fight" entry (30201) of either mode
		if (state == 53) {
			ActionHandler.dispatchQuestDetailAction(screen, 30201);
		} else {
			ActionHandler.dispatchCampaignDetailAction(screen, 30201);
		}
		BattleFixture.until(31, 0);
		assertEquals(101 % 100, MainCanvas.battleData.getUnit(20).getLevel());
		BattleFixture.until(state, '5');
	}

	@Test
	public void dungeonGroupIsFoughtAndTheDungeonComesBack() throws Exception {
		BattleFixture.world();
		Network.handle(push(Network.PUSH_COPY, false));
		CopyOps copy = MainCanvas.teamBattle;
		assertEquals(200, copy.screen.getIndex());
		fight(copy.screen, 20001, 53);
		assertSame(copy, MainCanvas.teamBattle);
	}

	@Test
	public void campaignStrongholdIsAttackedAndTheCampaignComesBack() throws Exception {
		BattleFixture.world();
		Network.handle(push(Network.PUSH_CAMPAIGN, true));
		CampaignOps campaign = MainCanvas.sideBattle;
		assertEquals("9", ((Label) campaign.screen.getComponentById(12006)).getText());
		fight(campaign.screen, 12001, 62);
		assertSame(campaign, MainCanvas.sideBattle);
	}

	@Test
	public void leavingTheDungeonGoesBackToTheWorld() throws Exception {
		BattleFixture.world();
		Network.handle(push(Network.PUSH_COPY, false));
		BattleFixture.until(53, 0);
		final Screen screen = MainCanvas.teamBattle.screen;
		BattleFixture.answered(new Runnable() {
			public void run() {
				ActionHandler.dispatchQuestDetailAction(screen, 20003);
			}
		}, 1);
		assertNull(MainCanvas.teamBattle);
		BattleFixture.until(20, 0);
	}
}
