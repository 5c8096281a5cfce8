package unnamed;

/**
 * An item in an inventory, a storage or a shop. Callers also say Equipment and, in some files,
 * Item (the inventory sense).
 */
public class Item2 {
	// flagBits
	public static final int BOUND = 1;
	public static final int APPRAISED = 2;
	public static final int SEALED = 4;
	public static final int LISTED = 8;
	public static final int EQUIPPED = 16;
	public static final int INSCRIBED = 32;
	public static final int INLAY_FAILED = 64;
	public static final int TRADE_LOCKED = 128;
	/** Set once the item is locked: the item menu offers its lock ("Khóa", 11097) while it is not. */
	public static final int UNLOCKED = 256;
	public static final int SPECIAL = 512;
	public static final int APPRAISABLE = 1024;
	public static final int ACTIVE = 2048;
	public static final int LOCKED = 4096;

	// categories
	public static final int CATEGORY_QUEST = 31;
	public static final int CATEGORY_PET = 32;
	public static final int CATEGORY_MATERIAL = 33;

	public int id;
	public int itemId;
	public String name;
	public String description;
	public int quantity;
	public int maxStack = 1;
	public int slot;
	public int position;
	public int category;
	public int subType;
	public int type;
	public int kind;
	public byte quality;
	public int grade;
	public int level;
	public int starLevel;
	public int refineLevel;
	public byte avatarId;
	public int iconId;
	public int iconX;
	public int iconY;
	public int iconFrame;
	public long expireTime;
	public int price;
	public int tag;
	public int code;
	/** The item id of the item this one compares with (the bag's item menu, "So sánh"), 0 for none. */
	public int pairId;
	public byte targetType;
	public int flagBits;
	public int appearanceId;
	/** Where the item sits in a grid view. */
	public int slotX;
	public int slotY;
	public byte iconType;
	/** Refine bonus and its cap; the value before bonuses. */
	public int bonus;
	public int bonusLimit;
	public int baseValue;
	/** Marked in a multi-select list. */
	public boolean marked;
	/** Durability, or charges: current value and the value the item came with. */
	public int current;
	public int initial;
	/** Battle use: mode bits (2 = usable in battle) and up to two effects of effectKind. */
	public int modeBits;
	public int effectKind;
	public int effect1Type;
	public int effect1Value;
	public int effect2Type;
	public int effect2Value;
	/** Attribute bonuses, each {stat, value}. */
	public int[][] attributes;
	/** Gem bonuses, each {stat, value}. */
	public int[][] gems;

	public Item2() {
	}

	public static Item2 createEmptyItem() {
		Item2 item = new Item2();
		item.itemId = -1;
		item.slot = -1;
		return item;
	}

	/** A blank one-piece item with no slot, to fill in. */
	public static Item2 createDefaultItem() {
		Item2 item = new Item2();
		item.slot = -1;
		item.quantity = 1;
		item.name = "";
		return item;
	}

	/**
	 * True when items of this category take gem sockets: the wearable categories, which are
	 * numbered like the worn slots (1 to 29).
	 */
	public static boolean canAddSocket(int category) {
		return category > 0 && category < Inventory.BAG_START;
	}

	/**
	 * Reads an item body into dest: item id int, name, category byte, quality byte, level
	 * short, quantity int, slot short, flag bits int, remaining seconds int (0 = never
	 * expires), durability int, icon id short, target type byte, mode bits int, effect kind
	 * byte, effect 1 type short and value int, effect 2 type short and value int, then a byte
	 * count of {stat short, value int} attribute pairs, a byte count of gem pairs and the pair id
	 * int.
	 */
	public static void read(Item2 dest, Packet packet) {
		dest.itemId = packet.readInt();
		dest.name = packet.readString();
		dest.category = packet.readByte();
		dest.quality = packet.readByte();
		dest.level = packet.readShort();
		dest.quantity = packet.readInt();
		dest.slot = packet.readShort();
		dest.flagBits = packet.readInt();
		int seconds = packet.readInt();
		dest.expireTime = seconds <= 0 ? 0 : System.currentTimeMillis() + seconds * 1000L;
		dest.initial = packet.readInt();
		dest.iconId = packet.readShort();
		dest.targetType = packet.readByte();
		dest.modeBits = packet.readInt();
		dest.effectKind = packet.readByte();
		dest.effect1Type = packet.readShort();
		dest.effect1Value = packet.readInt();
		dest.effect2Type = packet.readShort();
		dest.effect2Value = packet.readInt();
		dest.attributes = readPairs(packet);
		dest.gems = readPairs(packet);
		dest.pairId = packet.readInt();
	}

	public static Item2 read(Packet packet) {
		Item2 item = new Item2();
		read(item, packet);
		item.current = item.initial;
		return item;
	}

	private static int[][] readPairs(Packet packet) {
		int count = packet.readByte();
		int[][] pairs = new int[count < 0 ? 0 : count][];
		for (int i = 0; i < pairs.length; ++i) {
			pairs[i] = new int[] { packet.readShort(), packet.readInt() };
		}
		return pairs;
	}

	public void copyFrom(Item2 other) {
		this.id = other.id;
		this.itemId = other.itemId;
		this.name = other.name;
		this.description = other.description;
		this.quantity = other.quantity;
		this.slot = other.slot;
		this.position = other.position;
		this.category = other.category;
		this.quality = other.quality;
		this.level = other.level;
		this.starLevel = other.starLevel;
		this.flagBits = other.flagBits;
		this.expireTime = other.expireTime;
		this.current = other.current;
		this.initial = other.initial;
		this.iconId = other.iconId;
		this.attributes = other.attributes;
		this.gems = other.gems;
		this.maxStack = other.maxStack;
		this.modeBits = other.modeBits;
		this.targetType = other.targetType;
		this.effectKind = other.effectKind;
		this.effect1Type = other.effect1Type;
		this.effect1Value = other.effect1Value;
		this.effect2Type = other.effect2Type;
		this.effect2Value = other.effect2Value;
		this.pairId = other.pairId;
		this.appearanceId = other.appearanceId;
	}

	/** A new item with this item's data. */
	public Item2 copy() {
		Item2 item = new Item2();
		item.copyFrom(this);
		return item;
	}

	public String getName() {
		return this.name;
	}

	/** With withCount set, a stack shows its quantity after the name, e.g. "Potion x5". */
	public String getName(boolean withCount) {
		if (withCount && this.quantity > 1) {
			return this.name + " x" + this.quantity;
		}
		return this.name;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public int getId() {
		return this.id;
	}

	public String getText() {
		return this.getDescription(null);
	}

	/** The model the item shows (its appearance). */
	public int getModelId() {
		return this.appearanceId;
	}

	public String getDescription() {
		return this.getText();
	}

	public String getDetail() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The colour of the item's quality. */
	public int getColor() {
		return Numbers.qualityColor(this.quality);
	}

	/**
	 * The marker frame (Drawing.icons) an item slot shows for an enhanced item: the star, frame 0,
	 * as on a BuildingRef with stars; -1 (none) when not enhanced.
	 */
	public int getEnhanceMarker() {
		return this.starLevel > 0 ? 0 : -1;
	}

	public String getGemText(boolean oneLine) {
		return this.getGemAttributes(oneLine);
	}

	public boolean hasAppearance() {
		return this.appearanceId > 0;
	}

	public boolean hasAttribute(int stat) {
		return valueOf(this, stat) != 0;
	}

	public boolean isLocked() {
		return this.hasFlag(LOCKED);
	}

	/** Usable from the bag: mode bit 1. */
	public boolean isUsable() {
		return this.hasMode(1);
	}

	public boolean lastInlayFailed() {
		return this.isInlayFailed();
	}

	/** The item's text followed by how it compares with other (see compare). */
	public static String describe(Item2 item, Item2 other, byte mode) {
		if (item == null) {
			return "";
		}
		String diff = compare(other, item, mode);
		return diff.length() == 0 ? item.getText() : item.getText() + "\n" + diff;
	}

	public byte getCategory() {
		return (byte) this.category;
	}

	public int getLevel() {
		return this.level;
	}

	public int getTypeId() {
		return this.itemId;
	}

	public int getEnhanceLevel() {
		return this.starLevel;
	}

	public boolean hasFlag(int bit) {
		return (this.flagBits & bit) != 0;
	}

	public void setFlag(boolean on, int bit) {
		if (on) {
			this.flagBits |= bit;
		} else {
			this.flagBits &= ~bit;
		}
	}

	public boolean isBound() {
		return this.hasFlag(BOUND);
	}

	public boolean isAppraised() {
		return this.hasFlag(APPRAISED);
	}

	/** An item can be appraised when it is marked appraisable and not yet appraised. */
	public boolean isAppraisable() {
		return this.hasFlag(APPRAISABLE) && !this.isAppraised();
	}

	public boolean isSealed() {
		return this.hasFlag(SEALED);
	}

	public boolean isListed() {
		return this.hasFlag(LISTED);
	}

	public boolean isEquipped() {
		return this.hasFlag(EQUIPPED);
	}

	public boolean isInscribed() {
		return this.hasFlag(INSCRIBED);
	}

	public boolean isInlayFailed() {
		return this.hasFlag(INLAY_FAILED);
	}

	public boolean isTradeLocked() {
		return this.hasFlag(TRADE_LOCKED);
	}

	public boolean isUnlocked() {
		return this.hasFlag(UNLOCKED);
	}

	public boolean isSpecial() {
		return this.hasFlag(SPECIAL);
	}

	public boolean isPetItem() {
		return this.category == CATEGORY_PET;
	}

	public boolean isQuest() {
		return this.category == CATEGORY_QUEST;
	}

	public boolean isStackable() {
		return this.maxStack > 1;
	}

	/** Expired: it has an expiry time and the time has passed. */
	public boolean isExpired() {
		return this.expireTime > 0 && this.expireTime <= System.currentTimeMillis();
	}

	/** Usable by a character of this level: the item's level is not above it. */
	public boolean canUse(int characterLevel) {
		return this.level <= characterLevel && !this.isSealed();
	}

	public boolean hasMode(int bit) {
		return (this.modeBits & bit) != 0;
	}

	/** An area item targets a whole side: target types 9, 19 and 29. */
	public boolean isAreaItem() {
		return this.targetType == 9 || this.targetType == 19 || this.targetType == 29;
	}

	/**
	 * True when user can use item now: the item is there, has some left, is not expired and
	 * its level is not above the user's. Otherwise the reason (the item's name, level or
	 * quantity) is appended to why when why is not null.
	 */
	public static boolean canUse(Character2 user, Item2 item, StringBuffer why) {
		if (item == null || user == null) {
			return false;
		}
		String reason = null;
		if (item.quantity <= 0) {
			reason = item.name + " x0";
		} else if (item.isExpired()) {
			reason = item.name;
		} else if (item.level > user.getLevel()) {
			reason = item.name + " Lv " + item.level;
		}
		if (reason != null && why != null) {
			why.append(reason);
		}
		return reason == null;
	}

	public boolean hasDetails() {
		return (this.attributes != null && this.attributes.length > 0) || (this.gems != null && this.gems.length > 0)
				|| (this.description != null && this.description.length() > 0);
	}

	public void activate() {
		this.setFlag(true, ACTIVE);
	}

	/** One line per gem: "stat +value", stat names from the status table. */
	public String getGemAttributes(boolean oneLine) {
		return describePairs(this.gems, oneLine ? ", " : "\n");
	}

	private static String describePairs(int[][] pairs, String separator) {
		StringBuffer buf = new StringBuffer();
		if (pairs != null) {
			for (int i = 0; i < pairs.length; ++i) {
				if (i > 0) {
					buf.append(separator);
				}
				buf.append(Numbers.describe(pairs[i][0], pairs[i][1]));
			}
		}
		return buf.toString();
	}

	/**
	 * The detail text: the attribute lines, the gem lines and the description. A viewer whose
	 * level is below the item's sees the level in red. maxWidth is not used by this text.
	 */
	public String getDescription(Character2 viewer, int maxWidth, boolean withName) {
		StringBuffer buf = new StringBuffer();
		if (withName) {
			buf.append(this.getName(true)).append("\n");
		}
		if (this.level > 0) {
			String lv = "Lv " + this.level;
			buf.append(viewer != null && viewer.getLevel() < this.level ? RichText.colorTag(lv, 0xFF0000) : lv).append("\n");
		}
		String attrs = describePairs(this.attributes, "\n");
		if (attrs.length() > 0) {
			buf.append(attrs).append("\n");
		}
		String gemText = this.getGemAttributes(false);
		if (gemText.length() > 0) {
			buf.append(RichText.colorTag(gemText, 0x00FF00)).append("\n");
		}
		if (this.description != null) {
			buf.append(this.description);
		}
		return buf.toString();
	}

	/** The detail text for no particular viewer, with the name first when withName is set. */
	public String getDescription(boolean withName) {
		return this.getDescription(null, -1, withName);
	}

	/** MenuFactory's name of getDescription(null, maxWidth). */
	public String getInfo(int maxWidth) {
		return this.getDescription(null, maxWidth);
	}

	/** ActionHandler's name of target.copyFrom(this). */
	public void copyInto(Item2 target) {
		target.copyFrom(this);
	}

	public String getDescriptionFor(Character2 viewer, int maxWidth) {
		return this.getDescription(viewer, maxWidth, false);
	}

	public String getDescription(Character2 viewer, int maxWidth) {
		return this.getDescription(viewer, maxWidth, false);
	}

	public String getDescription(Character2 viewer) {
		return this.getDescription(viewer, -1, false);
	}

	/**
	 * Compares the attribute values of two items stat by stat and lists the differences of b
	 * against a, e.g. "stat +5". mode 1 lists only gains.
	 */
	public static String compare(Item2 a, Item2 b, byte mode) {
		StringBuffer buf = new StringBuffer();
		if (b == null || b.attributes == null) {
			return "";
		}
		for (int i = 0; i < b.attributes.length; ++i) {
			int stat = b.attributes[i][0];
			int diff = b.attributes[i][1] - valueOf(a, stat);
			if (diff != 0 && (mode != 1 || diff > 0)) {
				if (buf.length() > 0) {
					buf.append("\n");
				}
				buf.append(Numbers.describe(stat, diff));
			}
		}
		return buf.toString();
	}

	/** The item's attribute value for stat, 0 when it has none. */
	public static int valueOf(Item2 item, int stat) {
		if (item != null && item.attributes != null) {
			for (int i = 0; i < item.attributes.length; ++i) {
				if (item.attributes[i][0] == stat) {
					return item.attributes[i][1];
				}
			}
		}
		return 0;
	}

	/**
	 * Asks the server to put the item in state (1 rest, 2 in use); on success the item's
	 * in-use flag follows the state.
	 */
	public static boolean setState(Item2 item, byte state) {
		Packet reply;
		if (item == null || !Network.send(Network.itemStateRequest(item.slot, state)) || (reply = Network.receive()) == null) {
			return false;
		}
		if (reply.readByte() < 0) {
			return false;
		}
		item.setFlag(state == 2, EQUIPPED);
		return true;
	}

	/** MenuFactory's name of getDescription(Character2, int, boolean). */
	public String describe(Character2 viewer, int maxWidth, boolean withName) {
		return this.getDescription(viewer, maxWidth, withName);
	}
}
