/*
 * Checks Mercenary.readItem on a hand-built packet in the two layouts it reads. With the cost flag
 * set, three cost ints come after the leading short and a short count ends the record. Without the
 * flag, an int remaining time ends it instead.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MercenaryTest {

	private static Packet item(boolean withCost) {
		Packet p = new Packet(1);
		p.writeShort((short) 12);
		if (withCost) {
			p.writeInt(1);
			p.writeInt(2);
			p.writeInt(3);
		}
		p.writeByte((byte) 4);
		p.writeByte((byte) 5);
		p.writeInt(6);
		p.writeInt(7);
		p.writeInt(8);
		p.writeByte((byte) 9);
		p.writeString("Kiem");
		// Byte 16 is read as flags, so hasFlag(16) holds.
		p.writeByte((byte) 16);
		if (withCost) {
			p.writeShort((short) 30);
		} else {
			p.writeInt(120000);
		}
		// Rewinds the packet, so readItem reads from its first field.
		p.reset();
		return p;
	}

	/** With costs the expiry is a plain count; without, a remaining time anchored to the clock. */
	@Test
	public void expiryDependsOnTheCostForm() {
		Mercenary priced = Mercenary.readItem(item(true), true);
		assertEquals(3, priced.silverCost);
		assertEquals(30L, priced.expireTime);
		assertTrue(priced.hasFlag(16));
		Mercenary hired = Mercenary.readItem(item(false), false);
		assertTrue(hired.expireTime > System.currentTimeMillis() + 100000);
		assertEquals("Kiem", hired.name);
	}
}
