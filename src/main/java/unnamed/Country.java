package unnamed;

/**
 * One zone of the nation-war map (WarBattle.getCountry): who holds it, its level and
 * garrison, its durability and where its bonus and enemy markers sit on the map.
 */
public final class Country {
	public int id;
	public String name;
	public int level;
	public int troops;
	public int soldiers;
	public int durability;
	public int bonusX;
	public int bonusY;
	public int enemyX;
	public int enemyY;
	/** Nation holding the zone; 0 while nobody may enter it. */
	public int owner;

	/** Reads id, name, owner, level, troops, soldiers, durability. */
	public static Country read(Packet p) {
		Country c = new Country();
		c.id = p.readByte();
		c.name = p.readString();
		c.owner = p.readInt();
		c.level = p.readByte();
		c.troops = p.readInt();
		c.soldiers = p.readInt();
		c.durability = p.readInt();
		return c;
	}

	public boolean isLocked() {
		return owner == 0;
	}
}
