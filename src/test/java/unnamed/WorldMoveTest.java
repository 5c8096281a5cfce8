package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.hz.GameMIDlet;

import server.GameServer;

public class WorldMoveTest {
	/** In the world (state 20) a direction key walks the character a step, never off the map. */
	@Test
	public void directionKeysWalkInsideTheMap() throws Exception {
		Emulator.start();
		new GameMIDlet();
		Game.resetSession();
		Network.connect(Event.getDefault().host, GameServer.start(0));
		Network.sendAndWait(Network.versionPacket());
		MainCanvas.sceneState = 1;
		MainCanvas canvas = MainCanvas.instance = new MainCanvas();
		Game.enter(1);
		Game.setState(11);
		for (int i = 0; i < 150 && (MainCanvas.sceneState != 20 || Game.gameMap == null); i++) {
			canvas.updateFrame();
			Thread.sleep(10);
		}
		assertEquals(20, MainCanvas.sceneState);
		int x = Game.player.getX();
		MainCanvas.pressedKey = '6';
		canvas.updateFrame();
		assertEquals(x + 4, Game.player.getX());
		for (int i = 0; i < 20; i++) {
			MainCanvas.pressedKey = '4';
			canvas.updateFrame();
		}
		assertEquals(Game.gameMap.clampX(-1), Game.player.getX());
		Network.close();
		Screen.clearStack();
		Game.resetSession();
		Game.update();
		Game.pendingState();
		MainCanvas.sceneState = 1;
	}
}
