package unnamed;

/**
 * One step of the login reward ladder: what logging in on enough days at a high enough level
 * gives, and whether it was taken. It is a bag (its code, name and whether it can be taken now)
 * that the bag's menu takes with request 11073.
 */
public final class LoginReward extends Parcel {
	public int requiredDays;
	public int requiredLevel;
	public int gold;
	public int bonus;
	public int itemCount;
	public boolean claimed;

	/**
	 * Reads the bag's code int, name and whether it can be taken, required days short, required
	 * level short, gold int, bonus int, claimed boolean, then a byte count of items (Item2.read).
	 */
	public static LoginReward read(Packet p) {
		LoginReward r = new LoginReward();
		r.id = p.readInt();
		r.name = p.readString();
		r.canInvite = p.readBoolean();
		r.requiredDays = p.readShort();
		r.requiredLevel = p.readShort();
		r.gold = p.readInt();
		r.bonus = p.readInt();
		r.claimed = p.readBoolean();
		r.count = r.itemCount = p.readByte();
		for (int i = 0; i < r.itemCount; ++i) {
			r.items.addElement(Item2.read(p));
		}
		return r;
	}
}
