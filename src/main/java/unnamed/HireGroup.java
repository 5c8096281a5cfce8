package unnamed;

/**
 * A band of fighters on offer for hire: its id, name, level, how many fighters it holds, their
 * looks and attack ranges (new Hirelings are made from it by Hireling.create).
 */
public final class HireGroup {
	public int id;
	public String name;
	public int level;
	public byte count;
	public short appearance;
	public int rangeMin;
	public int rangeMid;
	public int rangeMax;
	/** Seconds the offer still runs, from when it was read. */
	public long endTime;

	/** Reads id, name, level, count, appearance, the three ranges and the seconds left. */
	public static HireGroup read(Packet p) {
		HireGroup g = new HireGroup();
		g.id = p.readInt();
		g.name = p.readString();
		g.level = p.readShort();
		g.count = p.readByte();
		g.appearance = p.readShort();
		g.rangeMin = p.readShort();
		g.rangeMid = p.readShort();
		g.rangeMax = p.readShort();
		g.endTime = System.currentTimeMillis() + p.readInt() * 1000L;
		return g;
	}

	public byte getCount() {
		return count;
	}
}
