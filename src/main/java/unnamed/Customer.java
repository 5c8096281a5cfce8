package unnamed;

/**
 * A reward or buff entry: an event reward, a buff to take, or a shop behind it. Callers also
 * say RewardEntry and BuffItem. Status: 0 locked, 1 open, 2 pending, 3 done.
 */
public final class Customer {
	public static final byte LOCKED = 0;
	public static final byte OPEN = 1;
	public static final byte PENDING = 2;
	public static final byte DONE = 3;

	public int id;
	public String name;
	public String description;
	public byte status;
	public boolean owned;
	/** The shop the entry opens, 0 when none. */
	public short shopId;
	public String shopName;
	/** Sub-entries (Customer) the entry opens on. */
	public Customer[] entries = new Customer[0];

	/**
	 * Reads id int, name, description, status byte, owned boolean, shop id short, shop name,
	 * then a byte count of sub-entries in the same form.
	 */
	public static Customer read(Packet p) {
		Customer c = new Customer();
		c.id = p.readInt();
		c.name = p.readString();
		c.description = p.readString();
		c.status = p.readByte();
		c.owned = p.readBoolean();
		c.shopId = p.readShort();
		c.shopName = p.readString();
		int n = p.readByte();
		c.entries = new Customer[n < 0 ? 0 : n];
		for (int i = 0; i < c.entries.length; ++i) {
			c.entries[i] = read(p);
		}
		return c;
	}

	public boolean isLocked() {
		return this.status == LOCKED;
	}

	public boolean isOpen() {
		return this.status == OPEN;
	}

	public boolean isPending() {
		return this.status == PENDING;
	}

	public boolean isDone() {
		return this.status == DONE;
	}

	public boolean isOwned() {
		return this.owned;
	}

	/** An open entry not yet owned can be taken. */
	public boolean canTake() {
		return this.isOpen() && !this.owned;
	}

	public boolean isShop() {
		return this.shopId > 0;
	}

	public boolean isValid() {
		return this.id > 0 && this.name != null;
	}

	/** Opens the list of the entry's sub-entries (kind 7, handled by ActionHandler). */
	public static void open(Customer c, Screen parent) {
		if (c == null) {
			return;
		}
		String[] names = new String[c.entries.length];
		for (int i = 0; i < names.length; ++i) {
			names[i] = c.entries[i].name;
		}
		Screen.createNamedDefault(c.name, names, c.entries, ActionHandler.getInstance(), (byte) 7, parent);
	}
}
