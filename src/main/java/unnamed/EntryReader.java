package unnamed;

/**
 * A skill entry: a skill a character or a hireling can learn or has, with the level it needs.
 */
public final class EntryReader {
	public short skillId;
	public byte requiredLevel;
	public byte level;
	public String name;
	public String description;

	/** Reads skill id short, required level byte, level byte, name, description. */
	public static EntryReader read(Packet packet) {
		EntryReader e = new EntryReader();
		e.skillId = packet.readShort();
		e.requiredLevel = packet.readByte();
		e.level = packet.readByte();
		e.name = packet.readString();
		e.description = packet.readString();
		return e;
	}

	/**
	 * The entry as text: name and level, then (withDetail) the description on the next line.
	 * maxWidth is not used by this text.
	 */
	public String describe(boolean withDetail, int maxWidth) {
		String head = this.name + " Lv " + this.level;
		return withDetail && this.description != null && this.description.length() > 0 ? head + "\n" + this.description : head;
	}
}
