package unnamed;

import java.util.Vector;

/**
 * One step of the login reward ladder: what logging in on enough days at a high enough level
 * gives, and whether it was taken.
 */
public final class LoginReward {
	public int requiredDays;
	public int requiredLevel;
	public int gold;
	public int bonus;
	public int itemCount;
	/** The reward items (Item2). */
	public Vector items = new Vector();
	public boolean claimed;

	/** Reads required days short, required level short, gold int, bonus int, claimed boolean, then a byte count of items (Item2.read). */
	public static LoginReward read(Packet p) {
		LoginReward r = new LoginReward();
		r.requiredDays = p.readShort();
		r.requiredLevel = p.readShort();
		r.gold = p.readInt();
		r.bonus = p.readInt();
		r.claimed = p.readBoolean();
		r.itemCount = p.readByte();
		for (int i = 0; i < r.itemCount; ++i) {
			r.items.addElement(Item2.read(p));
		}
		return r;
	}
}
