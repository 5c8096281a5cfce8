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

	/** Hires a fighter of the hire shop (its id); the reply is the hireling (read, full). */
	public static final int CMD_HIRE = 31200;
	/** Sends a hireling (its id) to fight (state 2) or to rest (state 1). */
	public static final int CMD_STATE = 31201;
	/** A character's hirelings (its id): byte count, each read full; then the bands (HireManager.read). */
	public static final int CMD_LIST = 31202;

	/**
	 * Loads c's hirelings into its members (the hireling list, 11213) and the bands on offer; the
	 * player's fighting ones are in his team, as setState keeps it.
	 */
	public static void load(Character2 c) {
		Packet r;
		if ((r = Commander.call(CMD_LIST, new Object[] { new Integer(c.getId()) })) == null) {
			return;
		}
		c.members = new Member[r.readByte()];
		for (int i = 0; i < c.members.length; i++) {
			Hireling h = read(r, true);
			c.members[i] = h;
			if (h.active && c.findMember(h.id) == null) {
				c.teamMembers.addElement(h);
			}
		}
		HireManager.read(r);
	}

	/**
	 * Whether the player (playerId) may open h's page (11133 of the hireling menu): his own
	 * hireling, or in the hire list (shop) one nobody has hired yet.
	 */
	public static boolean canView(Hireling h, int playerId, boolean shop) {
		return h != null && (h.ownerId == playerId || shop && h.ownerId == 0);
	}

	/**
	 * Hires h, a fighter of the hire shop (11136 of the hireling menu): h takes the owner,
	 * loyalty, salary and contract the server gives it.
	 */
	public static boolean hire(Hireling h, Screen screen) {
		Packet r;
		if (h == null || Game.player == null || !StartupCheck.canSend()
				|| (r = Commander.call(CMD_HIRE, new Object[] { new Integer(h.id) })) == null) {
			return false;
		}
		Hireling hired = read(r, true);
		h.ownerId = hired.ownerId;
		h.owner = hired.owner;
		h.loyalty = hired.loyalty;
		h.salary = hired.salary;
		h.contractDays = hired.contractDays;
		return true;
	}

	/**
	 * Sends h to fight (state 2) or to rest (state 1, 11131/11132): a fighting hireling is in
	 * the player's team (Member.findMember), as the menus test.
	 */
	public static boolean setState(Hireling h, byte state) {
		Character2 player = Game.player;
		if (h == null || player == null || Commander.call(CMD_STATE, new Object[] { new Integer(h.id), new Byte(state) }) == null) {
			return false;
		}
		h.active = state == 2;
		Member member = player.findMember(h.id);
		if (h.active && member == null) {
			player.teamMembers.addElement(h);
		} else if (!h.active && member != null) {
			player.removeMember(member);
		}
		return true;
	}
}
