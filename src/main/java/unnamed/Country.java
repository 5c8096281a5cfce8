package unnamed;

/**
 * A country unit of the nation war: its troops, soldiers, durability and the bonuses it gives
 * its own side and the enemy.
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
	public boolean locked;

	public boolean isLocked() {
		return this.locked;
	}

	/** Reads id int, name, level short, troops int, soldiers int, durability short, bonus x/y short, enemy x/y short, locked boolean. */
	public static Country read(Packet p) {
		Country c = new Country();
		c.id = p.readInt();
		c.name = p.readString();
		c.level = p.readShort();
		c.troops = p.readInt();
		c.soldiers = p.readInt();
		c.durability = p.readShort();
		c.bonusX = p.readShort();
		c.bonusY = p.readShort();
		c.enemyX = p.readShort();
		c.enemyY = p.readShort();
		c.locked = p.readBoolean();
		return c;
	}

	/** The status column of the war's zone list (screen 143): the durability. */
	public String getStatus() {
		return String.valueOf(this.durability);
	}
}
