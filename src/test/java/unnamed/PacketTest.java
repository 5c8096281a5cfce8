/*
 * Checks that a Packet's type and payload survive being framed onto a stream by writeTo and parsed
 * back by Packet.readFrom, with the values read in the order they were written.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class PacketTest {

	/** Every type written survives the wire frame that Network sends and reads. */
	@Test
	public void everyTypeRoundTripsThroughTheFrame() throws Exception {
		Packet sent = new Packet(16007);
		sent.writeByte((byte) -3);
		sent.writeBoolean(true);
		sent.writeShort((short) -2);
		sent.writeInt(0x12345678);
		sent.writeInt(-1);
		sent.writeInt(-5);
		sent.writeString("Đổi tên");
		sent.writeBytes(new byte[] {1, 2, 3});
		sent.write(7);
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		sent.writeTo(new DataOutputStream(wire));

		Packet got = Packet.readFrom(new DataInputStream(new ByteArrayInputStream(wire.toByteArray())));
		assertEquals(16007, got.getType());
		assertEquals(-3, got.readByte());
		assertEquals(true, got.readBoolean());
		assertEquals(-2, got.readShort());
		assertEquals(0x12345678, got.readInt());
		// The two ints -1 and -5 read back as one long: high word 0xFFFFFFFF and low word
		// 0xFFFFFFFB make 0xFFFFFFFFFFFFFFFB, which is -5.
		assertEquals(-5L, got.readLong());
		assertEquals("Đổi tên", got.readString());
		assertArrayEquals(new byte[] {1, 2, 3}, got.readBytes());
		assertEquals(7, got.readInt());
	}
}
