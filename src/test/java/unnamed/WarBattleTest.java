package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** Job 38: the nation war the server pushes (states 50, 51): its map, and a zone's detail asked of the server. */
public class WarBattleTest {
	@After
	public void reset() {
		MainCanvas.warBattle = null;
		BattleFixture.reset();
	}

	/** The war state (WarBattle.read): title, note, turn, wins, losses, flags, phase, seconds, zone masks, max troops, no names, one zone (Country.read). */
	private static Packet war() {
		Packet p = new Packet(Network.PUSH_WAR);
		p.writeString("war");
		p.writeString("");
		p.writeShort((short) 1);
		p.writeShort((short) 2);
		p.writeShort((short) 0);
		p.writeInt(0);
		p.writeByte((byte) 1);
		p.writeInt(600);
		p.writeInt(0xFFF);
		p.writeInt(0);
		p.writeInt(0xFFF);
		p.writeInt(100);
		p.writeByte((byte) 0);
		p.writeByte((byte) 0);
		p.writeByte((byte) 1);
		p.writeInt(3);
		p.writeString("zone");
		p.writeShort((short) 1);
		p.writeInt(50);
		p.writeInt(50);
		for (int i = 0; i < 5; i++) {
			p.writeShort((short) 1);
		}
		p.writeByte((byte) 0);
		p.reset();
		return p;
	}

	@Test
	public void pushedWarOpensItsMapAndAZoneIsAskedAbout() throws Exception {
		BattleFixture.world();
		Network.handle(war());
		BattleFixture.until(51, 0);
		Screen map = MainCanvas.warBattle.screen;
		assertEquals(130, map.getIndex());
		assertEquals("zone", MainCanvas.warBattle.getCountry(3).name);
		map.getButton(13001).select(3);
		ActionHandler.handleMissionAction(map, 30050);
		assertEquals("zone 3: 0 squads", ((LabelWidget) Screen.peek().getComponentById(3)).getText());
	}
}
