package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** Walking and tapping on the map, the stand-in following, and talking to its NPCs. */
public class WorldMoveTest {
	private MainCanvas canvas;

	/** The seed character in the world (state 20) with its map, at 48,48 beside no one. */
	private void world() throws Exception {
		Emulator.world(1);
		canvas = Emulator.canvas;
	}

	private void key(int key) {
		Emulator.keys(String.valueOf((char) key));
	}

	private void tap(int x, int y) throws Exception {
		// the game loop (run) takes pointers once it has started
		java.lang.reflect.Field starting = MainCanvas.class.getDeclaredField("starting");
		starting.setAccessible(true);
		starting.setBoolean(null, false);
		canvas.pointerPressed(x, y);
		canvas.pointerReleased(x, y);
		for (int i = 0; i < 100; i++) {
			canvas.updateFrame();
		}
	}

	/** Where the stand-in has the character: the map it loads for it starts there (x, y). */
	private static int[] serverPosition() {
		Network.sendAndWait(Network.createPacket(15360, false));
		Packet map = Network.receive();
		map.readShort();
		map.readShort();
		map.readShort();
		map.readByte();
		return new int[] {map.readShort(), map.readShort()};
	}

	@After
	public void reset() {
		Emulator.leave();
	}

	/** A direction key walks the character a step, never off the map; the stand-in follows. */
	@Test
	public void directionKeysWalkInsideTheMap() throws Exception {
		world();
		int x = Game.player.getX();
		key('6');
		assertEquals(x + 4, Game.player.getX());
		for (int i = 0; i < 20; i++) {
			key('4');
		}
		assertEquals(Game.gameMap.clampX(-1), Game.player.getX());
		int[] there = serverPosition();
		assertEquals(Game.player.getX(), there[0]);
		assertEquals(Game.player.getY(), there[1]);
	}

	/** A tap on the map walks the character to the spot by itself; the stand-in follows. */
	@Test
	public void tapOnTheMapWalksThere() throws Exception {
		world();
		int x = Game.gameMap.getViewX() + 30;
		int y = Game.gameMap.getViewY() + 150;
		tap(30, 150);
		assertEquals(x, Game.player.getX());
		assertEquals(y, Game.player.getY());
		int[] there = serverPosition();
		assertEquals(x, there[0]);
		assertEquals(y, there[1]);
	}

	/** Key 5 beside an NPC, or a tap on it, talks to it: its words from the stand-in show. */
	@Test
	public void talkingToAnNpcShowsItsWords() throws Exception {
		world();
		for (int i = 0; i < 6; i++) {
			key('6');
		}
		key('5');
		assertEquals(7, Screen.peek().getIndex());
		assertEquals("Welcome, traveller", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
		Screen.clearStack();
		for (int i = 0; i < 6; i++) {
			key('4');
		}
		tap(4 * 24 + 4 - Game.gameMap.getViewX(), 2 * 24 + 4 - Game.gameMap.getViewY());
		assertEquals("Welcome, traveller", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
	}

	/** The HUD stands at the top of the screen: a tap on the merchant below it opens its shop. */
	@Test
	public void tapOnTheMerchantOpensItsShop() throws Exception {
		world();
		tap(2 * 24 + 4 - Game.gameMap.getViewX(), 4 * 24 + 4 - Game.gameMap.getViewY());
		assertEquals(153, Screen.peek().getIndex());
	}
}
