package unnamed;

import java.util.Hashtable;

/**
 * The target of a delegation or an NPC dialog: a kind and an id packed into one long code (kind
 * in the high 32 bits, id in the low 32). Callers also say GameDialog. Known targets carry a
 * name; the server sends them (read) and fromId returns the registered one.
 */
public final class Item3 {
	private static final Hashtable registry = new Hashtable();

	public int kind;
	public short id;
	public String name;

	public Item3(int kind, short id, String name) {
		this.kind = kind;
		this.id = id;
		this.name = name;
	}

	public short getId() {
		return this.id;
	}

	public long getCode() {
		return ((long) this.kind << 32) | (this.id & 0xFFFFFFFFL);
	}

	/** The registered target for code, or a new unnamed one. */
	public static Item3 fromId(long code) {
		Item3 found = (Item3) registry.get(new Long(code));
		if (found != null) {
			return found;
		}
		return new Item3((int) (code >> 32), (short) code, null);
	}

	/**
	 * The target a panel row stands for: the row's target itself, or for a quest card the quest
	 * (kind 0, the card's id and name); null for anything else.
	 */
	public static Item3 of(Object row) {
		if (row instanceof Card2) {
			return new Item3(0, (short) ((Card2) row).id, ((Card2) row).name);
		}
		return row instanceof Item3 ? (Item3) row : null;
	}

	/** Reads one target (long code, name) and registers it. */
	public static Item3 read(Packet packet) {
		long code = packet.readLong();
		Item3 item = new Item3((int) (code >> 32), (short) code, packet.readString());
		registry.put(new Long(code), item);
		return item;
	}

	/**
	 * The target's name, or its id when it has none; with withId set the id follows the name
	 * in brackets.
	 */
	public String describe(boolean withId) {
		if (this.name == null || this.name.length() == 0) {
			return String.valueOf(this.id);
		}
		return withId ? this.name + " (" + this.id + ")" : this.name;
	}
}
