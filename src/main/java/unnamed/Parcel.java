package unnamed;

import java.util.Vector;

/**
 * The gift bag and login-reward record of the player: the items waiting in the bag and the
 * login reward ladder. Each step of the ladder (LoginReward) is a bag too: the
 * login-reward tab's rows are handed to the bag's menu (ActionHandler.getShopBag).
 */
public class Parcel {
	public static final int CMD_PARCEL = 30500;

	public int id;
	public String name;
	/** Items (Item2) waiting in the bag. */
	public Vector items = new Vector();
	public int count;
	/** The bag can be taken (its menu offers 11313). */
	public boolean canInvite;
	/** Days logged in in a row. */
	public int loginDays;
	/** The login reward ladder (LoginReward). */
	public Vector entries = new Vector();

	/**
	 * Loads the player's bag: after the status byte, id int, name, can-invite boolean, login
	 * days short, a byte count of items (Item2.read), a byte count of rewards
	 * (LoginReward.read). Null when the request fails.
	 */
	public static Parcel create() {
		Packet r = Commander.call(CMD_PARCEL, null);
		if (r == null) {
			return null;
		}
		Parcel p = new Parcel();
		p.id = r.readInt();
		p.name = r.readString();
		p.canInvite = r.readBoolean();
		p.loginDays = r.readShort();
		p.count = r.readByte();
		for (int i = 0; i < p.count; ++i) {
			p.items.addElement(Item2.read(r));
		}
		int n = r.readByte();
		for (int i = 0; i < n; ++i) {
			p.entries.addElement(LoginReward.read(r));
		}
		return p;
	}

	/** The bag's title: its name and how many items wait in it. */
	public String title() {
		return this.name + " (" + this.count + ")";
	}
}
