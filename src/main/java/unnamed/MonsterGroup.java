package unnamed;

/**
 * A group of monsters on a team-dungeon map (CopyOps) or a stronghold of a siege campaign
 * (CampaignOps): its level, how many troops are left and what it yields.
 */
public final class MonsterGroup {
	public int id;
	public byte slot;
	public byte level;
	public int count;
	public int troops;
	public int remaining;
	/** Frame of its map marker. */
	public int rate;
	public int iron;
	public int stone;
	public int wood;
	public int gold;
	public int silver;
	public int ingots;

	/** Reads id, level, count, troops, rate, then iron, stone, wood, gold, silver and ingots. */
	public static MonsterGroup read(Packet p) {
		MonsterGroup g = new MonsterGroup();
		g.id = p.readInt();
		g.level = p.readByte();
		g.count = p.readShort();
		g.troops = p.readShort();
		g.remaining = g.troops;
		g.rate = p.readByte();
		g.iron = p.readInt();
		g.stone = p.readInt();
		g.wood = p.readInt();
		g.gold = p.readInt();
		g.silver = p.readInt();
		g.ingots = p.readInt();
		return g;
	}

	/** No troops left to fight. */
	public boolean isDefeated() {
		return troops <= 0;
	}

}
