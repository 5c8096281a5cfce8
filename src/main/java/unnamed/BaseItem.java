package unnamed;

/**
 * A record offered for hire or sale, with its prices in the three currencies; the base of
 * Mercenary. Flags: 16 marks a record whose full data is loaded.
 */
public abstract class BaseItem {
	public byte type;
	public String name;
	public String description;
	public byte quality;
	public byte category;
	public int flags;
	public int knbCost;
	public int leafCost;
	public int silverCost;
	public int stat1;
	public int stat2;
	public int stat3;
	public int value1;
	public int value2;
	public int headerIndex;
	public Sprite icon;
	public ModifierList modifiers;
	/** The record this one is shown with (its header). */
	public BaseItem linked;

	/** The id the owner's list knows the record by. */
	public abstract int getItemId();

	public final void setType(byte type) {
		this.type = type;
	}

	public final boolean hasFlag(int bit) {
		return (this.flags & bit) != 0;
	}

	public final void setFlag(boolean on, int bit) {
		if (on) {
			this.flags |= bit;
		} else {
			this.flags &= ~bit;
		}
	}

	public final void link(BaseItem other) {
		this.linked = other;
	}

	/** The record's icon: the sprite of its category, the small form unless large is set. */
	public final Sprite createIcon(boolean large) {
		return Sprite.createSpriteOf(this.category, large);
	}

	/**
	 * Reads the common head of a record into target: a status byte (negative: no record, null
	 * is returned), name, quality byte, flag byte, then the KNB, leaf and silver prices.
	 */
	public static BaseItem readBase(BaseItem target, Packet packet) {
		if (packet.readByte() < 0) {
			return null;
		}
		target.name = packet.readString();
		target.quality = packet.readByte();
		target.flags = packet.readByte();
		target.knbCost = packet.readInt();
		target.leafCost = packet.readInt();
		target.silverCost = packet.readInt();
		return target;
	}

	public final void copyTo(BaseItem copy) {
		copy.type = this.type;
		copy.name = this.name;
		copy.description = this.description;
		copy.quality = this.quality;
		copy.category = this.category;
		copy.flags = this.flags;
		copy.knbCost = this.knbCost;
		copy.leafCost = this.leafCost;
		copy.silverCost = this.silverCost;
		copy.stat1 = this.stat1;
		copy.stat2 = this.stat2;
		copy.stat3 = this.stat3;
		copy.value1 = this.value1;
		copy.value2 = this.value2;
		copy.headerIndex = this.headerIndex;
		copy.icon = this.icon;
		copy.modifiers = this.modifiers;
		copy.linked = this.linked;
	}
}
