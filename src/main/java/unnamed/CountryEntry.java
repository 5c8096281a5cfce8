package unnamed;

/**
 * A country in a nation's list: its name and its owner's.
 */
public final class CountryEntry {
	public int id;
	public String name;
	public String ownerName;

	public String getName() {
		return this.name;
	}

	/** Reads id int, name, owner name. */
	public static CountryEntry read(Packet p) {
		CountryEntry e = new CountryEntry();
		e.id = p.readInt();
		e.name = p.readString();
		e.ownerName = p.readString();
		return e;
	}
}
