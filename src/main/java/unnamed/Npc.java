package unnamed;

/**
 * A non-player character on the map. Callers also say Holder and PacketData.
 */
public class Npc extends Member {
	/** Flag bit: the NPC is shown and can be talked to. */
	public static final int ACTIVE = 1;

	/** What the NPC does (shop, quest giver, guard, ...). */
	public int kind;
	/** The sprite drawn over its head with its name, built on first paint. */
	public Object nameTag;

	public Npc() {
		this.type = 6;
	}

	public boolean isActive() {
		return this.hasFlag(ACTIVE);
	}

	/** Reads id int, name, kind byte, tile column short, tile row short, flags int. */
	public static Npc read(Packet p) {
		Npc n = new Npc();
		n.id = p.readInt();
		n.name = p.readString();
		n.kind = p.readByte();
		int column = p.readShort();
		n.setTilePosition(column, p.readShort());
		n.flags = p.readInt();
		return n;
	}
}
