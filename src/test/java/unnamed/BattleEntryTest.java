package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * The battles reached from the world by keys alone: the team dungeon (52, 53), the war (50,
 * 51, its score) and the siege campaign (61, 62) the stand-in's NPCs lead to, each fought a round and left;
 * the cross-server sign-up and its cancel and the prize draw (screen 209) offered by the events'
 * NPC.
 */
public class BattleEntryTest {
	@After
	public void reset() {
		MainCanvas.warBattle = null;
		BattleFixture.reset();
	}

	/** A key pressed and released, a frame each. */
	private static void key(int key) {
		BattleFixture.canvas.keyPressed(key);
		BattleFixture.canvas.updateFrame();
		BattleFixture.canvas.keyReleased(key);
		BattleFixture.canvas.updateFrame();
	}

	private static void keys(int key, int times) {
		for (int i = 0; i < times; i++) {
			key(key);
		}
	}

	/** Presses key, whose action asks a question (its frames run until answered): answers it with the left soft key. */
	private static void confirmed(int key) throws Exception {
		Thread answer = new Thread() {
			public void run() {
				for (int w = 0; w < 400 && (!Screen.hasScreen() || Screen.peek().getKind() != 1); w++) {
					MathUtil.sleep(5);
				}
				BattleFixture.canvas.keyPressed(-6);
				MathUtil.sleep(100);
				BattleFixture.canvas.keyReleased(-6);
			}
		};
		answer.start();
		key(key);
		answer.join(5000);
	}

	/** Frames until the canvas is in state; with fight, key 5 (the battle's commands) each frame. */
	private static void until(int state, boolean fight) throws Exception {
		for (int i = 0; i < 3000 && MainCanvas.sceneState != state; i++) {
			if (fight) {
				key('5');
			} else {
				BattleFixture.canvas.updateFrame();
			}
			Thread.sleep(2);
		}
		assertEquals(state, MainCanvas.sceneState);
	}

	/**
	 * Frames (the mode's polls go out every 5 s) until the troops of group index of the mode are
	 * left, then until the mode, sent again, has opened again.
	 */
	private static void polledUntil(MapMode mode, int index, int left) throws Exception {
		for (int i = 0; i < 800 && mode.getGroup(index).troops != left; i++) {
			BattleFixture.canvas.updateFrame();
			Thread.sleep(10);
		}
		assertEquals(left, mode.getGroup(index).troops);
		BattleFixture.frames(10, 0);
	}

	/** From the world: the gatekeeper (right of the start, then down) opens the dungeon. */
	private static CopyOps enterDungeon() throws Exception {
		keys('6', 54);
		keys('8', 18);
		key('5');
		until(53, false);
		return MainCanvas.teamBattle;
	}

	@Test
	public void dungeonFromTheGatekeeperIsFoughtAndLeft() throws Exception {
		BattleFixture.world();
		CopyOps copy = enterDungeon();
		assertEquals(3, copy.getGroup(0).troops);
		// key 1 picks the first group; its question's first entry fights it
		key('1');
		key('8');
		key('5');
		until(31, false);
		until(53, true);
		polledUntil(copy, 0, 2);
		// the menu's entry 7 leaves, once confirmed
		key(-6);
		keys('8', 7);
		confirmed('5');
		until(20, false);
		// the run was ended: the gatekeeper opens a new one
		key('5');
		until(53, false);
		assertEquals(3, MainCanvas.teamBattle.getGroup(0).troops);
	}

	@Test
	public void warFromTheHeraldAttacksAnEnemyZoneAndIsLeft() throws Exception {
		BattleFixture.world();
		keys('6', 54);
		keys('8', 42);
		key('5');
		until(51, false);
		WarBattle war = MainCanvas.warBattle;
		assertEquals(2, war.getCountry(6).troops);
		// key 7 picks zone 6, an enemy's: its first entry attacks it
		key('7');
		key('8');
		key('5');
		until(31, false);
		until(51, true);
		// the next poll: the defender taken, and the fight, which the level-1 Hero lost to the
		// zone's level-6 defender, counted a loss
		for (int i = 0; i < 800 && (war.getCountry(6).troops != 1 || war.losses == 0); i++) {
			BattleFixture.canvas.updateFrame();
			Thread.sleep(10);
		}
		assertEquals(1, war.getCountry(6).troops);
		assertTrue(Game.player.isDead());
		assertEquals("0/1", war.wins + "/" + war.losses);
		Screen.clearStack();
		// the map's menu: entry 7 leaves the battlefield
		key(-6);
		keys('8', 7);
		confirmed('5');
		until(20, false);
	}

	/** From the world: the events' envoy (right of the start) offers its choices. */
	private static void walkToEnvoy() {
		keys('6', 54);
		key('5');
	}

	/** The choice index of the envoy's, confirmed: the text shown then. */
	private static String choose(int index) throws Exception {
		keys('8', index + 1);
		confirmed('5');
		return ((LabelWidget) Screen.peek().getComponentById(3)).getText();
	}

	@Test
	public void campaignOpensOnceTheSiegeIsActivatedAndIsLeft() throws Exception {
		BattleFixture.world();
		// the envoy's sixth choice activates the siege once its question is confirmed
		walkToEnvoy();
		choose(5);
		Screen.clearStack();
		keys('8', 66);
		key('5');
		until(62, false);
		CampaignOps campaign = MainCanvas.sideBattle;
		key('3');
		key('8');
		key('5');
		until(31, false);
		until(62, true);
		polledUntil(campaign, 2, 2);
		key(-6);
		keys('8', 8);
		confirmed('5');
		until(20, false);
	}

	@Test
	public void crossServerSignUpAndCancelShowTheServersAnswers() throws Exception {
		BattleFixture.world();
		walkToEnvoy();
		assertEquals("Hero signed up for the event", choose(1));
		Screen.clearStack();
		key('5');
		assertEquals("sign-up cancelled", choose(2));
		Screen.clearStack();
		key('5');
		assertEquals("not signed up", choose(2));
	}

	@Test
	public void prizeDrawFromTheEnvoyCountsTheDrawsAndTheirWinner() throws Exception {
		BattleFixture.world();
		walkToEnvoy();
		key('8');
		key('5');
		assertEquals(209, Screen.peek().getIndex());
		// the screen's menu: its first entry draws; the stand-in's every third draw wins
		for (int i = 0; i < 3; i++) {
			key(-6);
			key('5');
		}
		Screen draw = Screen.peek();
		// the draw's page is on the screen with the results
		assertSame(draw.getContent(), draw.getComponentById(20912).getParent());
		assertEquals("3", ((Label) draw.getComponentById(20904)).getText());
		assertEquals("1", ((Label) draw.getComponentById(20906)).getText());
		// the menu's "Xem thưởng" reloads the winners, which the page keeps showing
		key(-6);
		key('8');
		key('5');
		Container first = (Container) ((ItemList) draw.getComponentById(20911)).getChild(0);
		assertEquals("Hero", ((Label) first.getComponentById(20909)).getText());
		// key 6 turns to the winners' tab, which shows its page of them
		key('6');
		assertSame(draw.getContent(), draw.getComponentById(21001).getParent());
		first = (Container) ((ItemList) draw.getComponentById(21005)).getChild(0);
		assertEquals("Hero", ((Label) first.getComponentById(21003)).getText());
	}
}
