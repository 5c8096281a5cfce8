package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveDataTest {
	@Test
	public void savesAndLoadsTheRecord() {
		Emulator.start();
		Game.playerName = "hero ";
		Game.progress = 7;
		SaveData.setLock(true, 8);
		SaveData.setLock(true, 16);
		SaveData.setLock(false, 8);
		SaveData.save();
		Game.playerName = "";
		Game.progress = 0;
		SaveData.setLock(true, 8);
		SaveData.load();
		assertEquals("hero", Game.playerName);
		assertEquals(7, Game.progress);
		assertEquals(false, SaveData.isLockSet(8));
		assertEquals(true, SaveData.isLockSet(16));
	}
}
