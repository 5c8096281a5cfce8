package unnamed;

/**
 * A hired fighter (type 5): a Character2 bound to the player who hired it, with its attack
 * ranges, loyalty and contract. Its shop record is Mercenary.
 */
public class Hireling extends Character2 {
	/** The player who hired it, when that is the local player; else null. */
	public Character2 owner;
	public int ownerId;
	public int rangeMin;
	public int rangeMid;
	public int rangeMax;
	/** 0 to 100. */
	public int loyalty;
	public int salary;
	/** Days left on the contract; 0 for a fighter only lent for the current fight. */
	public int contractDays;
	public boolean active;

	public Hireling() {
		this.type = 5;
	}

	/**
	 * Reads id, name, level, appearance, owner id, the three ranges; with full also loyalty,
	 * salary, contract days and whether it fights.
	 */
	public static Hireling read(Packet p, boolean full) {
		Hireling h = new Hireling();
		h.id = p.readInt();
		h.name = p.readString();
		h.level = p.readShort();
		h.appearance = p.readShort();
		h.ownerId = p.readInt();
		h.rangeMin = p.readShort();
		h.rangeMid = p.readShort();
		h.rangeMax = p.readShort();
		if (full) {
			h.loyalty = p.readByte();
			h.salary = p.readInt();
			h.contractDays = p.readShort();
			h.active = p.readBoolean();
		}
		Character2 player = Game.player;
		if (player != null && player.getId() == h.ownerId) {
			h.owner = player;
		}
		return h;
	}

	/** A fighter of the band, not hired yet (no owner); active when it is to fight at once. */
	public static Hireling create(HireGroup group, boolean active) {
		Hireling h = new Hireling();
		h.name = group.name;
		h.level = group.level;
		h.appearance = group.appearance;
		h.rangeMin = group.rangeMin;
		h.rangeMid = group.rangeMid;
		h.rangeMax = group.rangeMax;
		h.active = active;
		return h;
	}

	public boolean isActive() {
		return active;
	}

	/** Lent for one fight only: no contract to show. */
	public boolean isLent() {
		return contractDays <= 0;
	}

	public Member getOwner() {
		return owner;
	}

	/** Its contract line: the days left, or the salary in the shop view. */
	public String describe(boolean shop) {
		if (shop) {
			return Member.currencyName(13) + " " + salary;
		}
		return Format.format(Strings.get(177), String.valueOf(contractDays));
	}

	/** A hireling may be traded when it is the player's own or nobody's, and not fighting. */
	public static boolean canSell(Hireling h, int id, boolean force) {
		if (h == null || h.getId() != id) {
			return false;
		}
		if (h.ownerId != 0 && h.owner == null) {
			return false;
		}
		return force || !h.active;
	}
}
