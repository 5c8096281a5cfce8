package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PetTest {

	private static Packet detail(byte id) {
		Packet p = new Packet(1);
		p.writeByte(id);
		p.writeString("Ho");
		p.writeByte((byte) 3);
		for (int i = 0; i < 5; ++i) {
			p.writeInt(10 + i); // level, hp, max hp, mp, max mp
		}
		for (int i = 0; i < 6; ++i) {
			p.writeShort((short) (20 + i)); // free points, strength .. spirit
		}
		p.writeByte((byte) 1); // growth
		p.writeByte((byte) 2); // comprehension
		p.writeByte((byte) 3); // potential
		p.writeByte((byte) 4); // bond
		p.writeInt(60000); // remaining ms
		p.writeShort((short) 5); // stage
		p.writeByte((byte) 2); // attack type
		p.writeShort((short) 7);
		p.writeShort((short) 9);
		p.writeByte((byte) 1); // grade
		p.writeByte((byte) 6); // species
		p.writeByte((byte) 2); // quality
		p.writeByte((byte) 1);
		p.writeShort((short) 301); // one skill
		p.writeShort((short) 44); // appearance
		p.writeByte((byte) 1);
		p.writeByte((byte) 1);
		p.writeShort((short) 2);
		p.writeInt(50); // +50% on strength (bonus stat 2)
		p.writeByte((byte) 0); // status
		p.writeInt(0); // flags
		p.reset();
		return p;
	}

	/** A detail reply fills the pet in wire order, its bonuses count in its stats, and it stands on its owner's spot. */
	@Test
	public void readNewFillsThePetOnItsOwnersSpot() {
		Character2 owner = new Character2();
		owner.setPosition(48, 72);
		Pet pet = Pet.readNew(detail((byte) 5), owner);
		assertEquals("Ho", pet.getName());
		assertEquals(301, pet.skillIds[0]);
		assertEquals(48, pet.posX);
		assertEquals(72, pet.posY);
		// strength 21 plus its 50% bonus (rounded down)
		assertEquals(31, pet.getStat(6));
	}

	/** A negative id byte means "no pet": readNew gives null. */
	@Test
	public void negativeIdGivesNoPet() {
		assertNull(Pet.readNew(detail((byte) -1), null));
	}
}
