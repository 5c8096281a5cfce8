package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message to or from the server: a type id and one byte buffer that is written and read.
 * Numbers are big-endian, strings are a short byte count and UTF-8 bytes, byte arrays an int
 * count and the bytes. Reading past the written bytes throws ArrayIndexOutOfBoundsException.
 * On the wire a packet is framed as int type, int body length, body.
 */
public final class Packet {

	private int type;
	private byte[] data;
	private int size;
	private int position;

	public Packet(int type) {
		this.type = type;
		this.data = new byte[32];
	}

	public Packet(int type, byte[] body) {
		this.type = type;
		this.data = body;
		this.size = body.length;
	}

	public final int getType() {
		return this.type;
	}

	/** Rewinds so that reading starts again at the first byte written. */
	public final void reset() {
		this.position = 0;
	}

	public final byte[] toByteArray() {
		byte[] body = new byte[this.size];
		System.arraycopy(this.data, 0, body, 0, this.size);
		return body;
	}

	public final void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(this.type);
		out.writeInt(this.size);
		out.write(this.data, 0, this.size);
		out.flush();
	}

	public static Packet readFrom(DataInputStream in) throws IOException {
		int type = in.readInt();
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		return new Packet(type, body);
	}

	private void ensure(int count) {
		if (this.size + count > this.data.length) {
			byte[] grown = new byte[Math.max(this.data.length * 2, this.size + count)];
			System.arraycopy(this.data, 0, grown, 0, this.size);
			this.data = grown;
		}
	}

	private long readNumber(int count) {
		if (this.position + count > this.size) {
			throw new ArrayIndexOutOfBoundsException(this.position + count);
		}
		long value = 0;
		for (int i = 0; i < count; ++i) {
			value = (value << 8) | (this.data[this.position++] & 0xFF);
		}
		return value;
	}

	private void writeNumber(long value, int count) {
		ensure(count);
		for (int i = count - 1; i >= 0; --i) {
			this.data[this.size++] = (byte) (value >> (i * 8));
		}
	}

	public final byte readByte() {
		return (byte) readNumber(1);
	}

	public final boolean readBoolean() {
		return readNumber(1) != 0;
	}

	public final short readShort() {
		return (short) readNumber(2);
	}

	public final int readInt() {
		return (int) readNumber(4);
	}

	public final long readLong() {
		return readNumber(8);
	}

	public final String readString() {
		int count = (int) readNumber(2);
		if (this.position + count > this.size) {
			throw new ArrayIndexOutOfBoundsException(this.position + count);
		}
		String text;
		try {
			text = new String(this.data, this.position, count, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			text = new String(this.data, this.position, count);
		}
		this.position += count;
		return text;
	}

	public final byte[] readBytes() {
		int count = readInt();
		if (count < 0 || this.position + count > this.size) {
			throw new ArrayIndexOutOfBoundsException(this.position + count);
		}
		byte[] bytes = new byte[count];
		System.arraycopy(this.data, this.position, bytes, 0, count);
		this.position += count;
		return bytes;
	}

	public final void writeByte(byte value) {
		writeNumber(value, 1);
	}

	public final void writeBoolean(boolean value) {
		writeNumber(value ? 1 : 0, 1);
	}

	public final void writeShort(short value) {
		writeNumber(value, 2);
	}

	public final void writeInt(int value) {
		writeNumber(value, 4);
	}

	/** A null string is written as an empty one. */
	public final void writeString(String value) {
		byte[] bytes;
		if (value == null) {
			value = "";
		}
		try {
			bytes = value.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		writeNumber(bytes.length, 2);
		ensure(bytes.length);
		System.arraycopy(bytes, 0, this.data, this.size, bytes.length);
		this.size += bytes.length;
	}

	public final void writeBytes(byte[] value) {
		writeNumber(value.length, 4);
		ensure(value.length);
		System.arraycopy(value, 0, this.data, this.size, value.length);
		this.size += value.length;
	}

	// write(x) picks the writer by the static type of x, as callers use it.
	public final void write(byte value) {
		writeByte(value);
	}

	public final void write(boolean value) {
		writeBoolean(value);
	}

	public final void write(short value) {
		writeShort(value);
	}

	public final void write(int value) {
		writeInt(value);
	}

	public final void write(byte[] value) {
		writeBytes(value);
	}

	/** Reads a duration in minutes (an int), as the character-delete reply carries it. */
	public final int getMinutes() {
		return readInt();
	}
}
