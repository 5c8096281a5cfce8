package unnamed;

import java.util.Vector;

/**
 * The items a character holds, by slot: 0 to 29 are worn, 30 to size the bag, 90 to 149 the
 * storage part (Screen.refreshStorageSlots reads slot 90 + i) and 150 on the VIP crate; a
 * character's storage is its inventory (Character2.storage). Callers also say ItemStore.
 */
public final class Inventory {
	public static final int BAG_START = 30;
	public static final int STORAGE_START = 90;
	public static final int CRATE_START = 150;
	public static final int CAPACITY = 200;

	private final Item2[] slots = new Item2[CAPACITY];
	/** Last open bag slot; a new inventory has a 30-slot bag (30 to 59) until the server says more. */
	public int size = BAG_START + 29;
	/** Number of open VIP crate slots. */
	public int crateSize;
	/** Number of open storage slots (from STORAGE_START), as the server's storage list says. */
	public int storageSize;
	/** Highest slot holding an item, -1 when empty. */
	public int lastIndex = -1;
	/** The slot last placed or looked at. */
	public int lastSlot = -1;
	/** View mode set by setMode (0 all, 1 bag only). */
	public int mode;

	public Inventory() {
	}

	public Inventory(int size) {
		this.size = size;
	}

	public Item2 get(int slot) {
		return slot >= 0 && slot < CAPACITY ? this.slots[slot] : null;
	}

	public Item2 getItem(int slot) {
		return this.get(slot);
	}

	/** The worn item in equipment slot slot (0 to 29). */
	public Item2 getEquipped(int slot) {
		return slot >= 0 && slot < BAG_START ? this.slots[slot] : null;
	}

	/** Puts item at slot (null empties it) and keeps lastIndex right. */
	public void put(int slot, Item2 item) {
		if (slot < 0 || slot >= CAPACITY) {
			return;
		}
		this.slots[slot] = item;
		if (item != null) {
			item.slot = slot;
			this.lastSlot = slot;
		}
		this.updateLastIndex();
	}

	private void updateLastIndex() {
		this.lastIndex = -1;
		for (int i = CAPACITY - 1; i >= 0; --i) {
			if (this.slots[i] != null) {
				this.lastIndex = i;
				return;
			}
		}
	}

	/** Moves item into slot position, swapping out whatever was there to the item's old slot. */
	public void replace(Item2 item, int position) {
		if (item == null) {
			return;
		}
		int from = item.slot;
		Item2 previous = this.get(position);
		if (from >= 0 && from < CAPACITY && this.slots[from] == item) {
			this.slots[from] = null;
			if (previous != null) {
				this.put(from, previous);
			}
		}
		this.put(position, item);
	}

	/** Clears the storage slots (before the storage list is loaded again). */
	public void clear() {
		for (int i = STORAGE_START; i < CRATE_START; ++i) {
			this.slots[i] = null;
		}
		this.updateLastIndex();
	}

	/** Clears the VIP crate slots. */
	public void clearSecondary() {
		for (int i = CRATE_START; i < CAPACITY; ++i) {
			this.slots[i] = null;
		}
		this.updateLastIndex();
	}

	/** Places each item of the vector at its own slot. */
	public void setItems(Vector items) {
		for (int i = 0; i < items.size(); ++i) {
			Item2 item = (Item2) items.elementAt(i);
			if (item != null) {
				this.put(item.slot, item);
			}
		}
	}

	private int find(int itemId, int from, int to) {
		for (int i = from; i <= to && i < CAPACITY; ++i) {
			if (this.slots[i] != null && this.slots[i].itemId == itemId) {
				return i;
			}
		}
		return -1;
	}

	public boolean inBag(int itemId) {
		return this.find(itemId, BAG_START, this.size) >= 0;
	}

	public boolean inStorage(int itemId) {
		return this.find(itemId, STORAGE_START, CRATE_START - 1) >= 0;
	}

	public boolean inCrate(int itemId) {
		return this.find(itemId, CRATE_START, CRATE_START + this.crateSize - 1) >= 0;
	}

	public static Item2 findItem(Inventory inventory, int itemId) {
		if (inventory == null) {
			return null;
		}
		int slot = inventory.find(itemId, 0, CAPACITY - 1);
		return slot < 0 ? null : inventory.slots[slot];
	}

	/** Total quantity of items with this id. */
	public int countOf(int itemId) {
		int count = 0;
		for (int i = 0; i < CAPACITY; ++i) {
			if (this.slots[i] != null && this.slots[i].itemId == itemId) {
				count += Math.max(1, this.slots[i].quantity);
			}
		}
		return count;
	}

	/**
	 * Takes amount of the item with this id, first from the lowest slots; a stack that runs out
	 * leaves its slot.
	 */
	public void consume(int itemId, int amount) {
		for (int i = 0; i < CAPACITY && amount > 0; ++i) {
			Item2 item = this.slots[i];
			if (item != null && item.itemId == itemId) {
				int take = Math.min(amount, Math.max(1, item.quantity));
				item.quantity -= take;
				amount -= take;
				if (item.quantity <= 0) {
					this.slots[i] = null;
				}
			}
		}
		this.updateLastIndex();
	}

	/** A bag slot up to size, or a storage slot among the storageSize open ones. */
	public boolean isSlotOpen(int slot) {
		if (slot >= STORAGE_START) {
			return slot < STORAGE_START + this.storageSize && slot < CRATE_START;
		}
		return slot >= 0 && slot <= this.size;
	}

	/** A crate slot (from CRATE_START) among the crateSize open ones. */
	public boolean isVipSlotOpen(int index) {
		return index >= CRATE_START && index < CRATE_START + this.crateSize;
	}

	/**
	 * The bag items whose mode bits hold mode (-1 for all): 1 those usable from the bag (the
	 * recovery panel's), 2 those usable in battle (the battle's item list).
	 */
	public Vector getItems(int mode) {
		return this.getItems(mode, -1);
	}

	/** The bag items of a category. */
	private Vector getItemsOf(int category) {
		return this.getItems(-1, category);
	}

	private Vector getItems(int mode, int category) {
		Vector list = new Vector();
		for (int i = BAG_START; i <= this.size && i < CAPACITY; ++i) {
			Item2 item = this.slots[i];
			if (item != null && (mode < 0 || item.hasMode(mode)) && (category < 0 || item.category == category)) {
				list.addElement(item);
			}
		}
		return list;
	}

	/** Bag items that can be worn (wearable categories, see Item2.canAddSocket). */
	public Vector getEquipItems() {
		Vector list = new Vector();
		for (int i = BAG_START; i <= this.size && i < CAPACITY; ++i) {
			if (this.slots[i] != null && Item2.canAddSocket(this.slots[i].category)) {
				list.addElement(this.slots[i]);
			}
		}
		return list;
	}

	/** Bag items usable from the bag (mode bit 1). */
	public Vector getConsumables() {
		Vector list = new Vector();
		for (int i = BAG_START; i <= this.size && i < CAPACITY; ++i) {
			if (this.slots[i] != null && this.slots[i].isUsable()) {
				list.addElement(this.slots[i]);
			}
		}
		return list;
	}

	public Vector getMaterials() {
		return this.getItemsOf(Item2.CATEGORY_MATERIAL);
	}

	public Vector getQuestItems() {
		return this.getItemsOf(Item2.CATEGORY_QUEST);
	}

	/** Bag items that are none of the other kinds: not wearable, usable, material or quest. */
	public Vector getTreasures() {
		Vector list = new Vector();
		for (int i = BAG_START; i <= this.size && i < CAPACITY; ++i) {
			Item2 item = this.slots[i];
			if (item != null && !Item2.canAddSocket(item.category) && !item.isUsable()
					&& item.category != Item2.CATEGORY_MATERIAL && item.category != Item2.CATEGORY_QUEST) {
				list.addElement(item);
			}
		}
		return list;
	}

	/**
	 * True when the bag holds an item; with usableOnly set only a usable one counts, and with
	 * a category given (not null) only one of that category.
	 */
	public boolean hasItems(boolean usableOnly, Integer category) {
		for (int i = BAG_START; i <= this.size && i < CAPACITY; ++i) {
			Item2 item = this.slots[i];
			if (item != null && (!usableOnly || item.isUsable()) && (category == null || item.category == category.intValue())) {
				return true;
			}
		}
		return false;
	}

	/** Battle name of consume: takes amount of the item with this id. */
	public void remove(int itemId, int amount) {
		this.consume(itemId, amount);
	}

	/** The gems in the bag that can go into item: those whose pair id names its item id. */
	public Vector getGemsFor(Item2 item) {
		if (item == null) {
			return null;
		}
		Vector list = new Vector();
		for (int i = BAG_START; i <= this.size && i < CAPACITY; ++i) {
			Item2 gem = this.slots[i];
			if (gem != null && gem != item && gem.pairId != 0 && gem.pairId == item.itemId) {
				list.addElement(gem);
			}
		}
		return list.size() == 0 ? null : list;
	}

	/**
	 * Appends the name and durability of each worn item whose durability is below the value it
	 * came with (or at 0 when brokenOnly is set), one per line; true when any was listed.
	 */
	public boolean listDamaged(boolean brokenOnly, StringBuffer out) {
		boolean any = false;
		for (int i = 0; i < BAG_START; ++i) {
			Item2 item = this.slots[i];
			if (item != null && item.initial > 0 && (brokenOnly ? item.current <= 0 : item.current < item.initial)) {
				out.append(item.name).append(" ").append(item.current).append("/").append(item.initial).append("\n");
				any = true;
			}
		}
		return any;
	}

	/**
	 * Packs one region of the holder's inventory toward its start: region 0 the bag, 3 the
	 * crate, any other the storage part.
	 */
	public static void arrange(Character2 holder, int region) {
		Inventory inv;
		if (holder == null || (inv = holder.inventory) == null) {
			return;
		}
		int from = region == 0 ? BAG_START : region == 3 ? CRATE_START : STORAGE_START;
		int to = region == 0 ? inv.size : region == 3 ? CRATE_START + inv.crateSize - 1 : CRATE_START - 1;
		int next = from;
		for (int i = from; i <= to && i < CAPACITY; ++i) {
			Item2 item = inv.slots[i];
			if (item != null) {
				inv.slots[i] = null;
				inv.slots[next] = item;
				item.slot = next;
				++next;
			}
		}
		inv.updateLastIndex();
	}

	public static void setMode(Character2 holder, int mode) {
		if (holder != null && holder.inventory != null) {
			holder.inventory.mode = mode;
		}
	}
}
