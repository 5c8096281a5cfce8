package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DelegationTest {

	/** The full form joins the names with ";" (no trailing one) and resolves the packed target code. */
	@Test
	public void fullFormJoinsNamesAndReadsTheTarget() {
		Packet p = new Packet(1);
		p.writeByte((byte) 2);
		p.writeShort((short) 3);
		p.writeShort((short) 10);
		p.writeInt(7);
		p.writeInt(42);
		p.writeByte((byte) 2);
		p.writeInt(5);
		p.writeString("An");
		p.writeInt(6);
		p.writeString("Binh");
		p.reset();
		Delegation d = Delegation.readFull(p);
		assertEquals("An;Binh", d.targetName);
		assertEquals("3/10", d.getLimitText());
		assertEquals(42, d.getType().getId());
		assertEquals(7, d.getType().kind);
	}

	/** The compact form reads kind, limit and target before the names. */
	@Test
	public void compactFormReadsNamesLast() {
		Packet p = new Packet(1);
		p.writeShort((short) 1);
		p.writeByte((byte) 4);
		p.writeShort((short) 0);
		p.writeInt(0);
		p.writeInt(9);
		p.writeString("Chi");
		p.reset();
		Delegation d = Delegation.readCompact(p);
		assertEquals(4, d.kind);
		assertEquals("Chi", d.targetName);
		assertEquals(9, d.getType().getId());
	}
}
