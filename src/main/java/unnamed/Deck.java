package unnamed;

import java.util.Vector;

/**
 * A composition recipe and its materials: what a pet (or an item) turns into, the cards or
 * materials it takes, and its price in KNB, leaf and silver. A material is itself a Deck
 * entry (id, name, rarity, count, selected). Callers also say Shop and Contract.
 */
public final class Deck {
	public static final int CMD_DECK = 31000;

	/** The recipes (Deck) the composer offers, as last loaded. */
	private static Vector entries;

	public short id;
	public short typeCode;
	public String name;
	public byte rarity;
	public int quality;
	public int count;
	public byte slot;
	public int capacity;
	public int requiredCount;
	public int knb;
	public int leaf;
	public int silver;
	public boolean selected;
	/** What the recipe makes (its model, name and text) and the icon it shows. */
	public Item2 template;
	public int iconId;
	/** The pet the recipe is for, when it is a pet composition. */
	public Pet pet;
	/** Materials (Deck) that can go in; cards picked among them for this craft. */
	public Vector materials = new Vector();
	public Vector cards = new Vector();

	/**
	 * Reads id short, type code short, name, rarity byte, quality byte, count short, slot
	 * byte, capacity byte, required count byte, KNB int, leaf int, silver int, icon short, the
	 * product (boolean, then Item2.read), then a byte count of materials in the same form
	 * without materials of their own.
	 */
	public static Deck read(Packet p, boolean withMaterials) {
		Deck d = new Deck();
		d.id = p.readShort();
		d.typeCode = p.readShort();
		d.name = p.readString();
		d.rarity = p.readByte();
		d.quality = p.readByte();
		d.count = p.readShort();
		d.slot = p.readByte();
		d.capacity = p.readByte();
		d.requiredCount = p.readByte();
		d.knb = p.readInt();
		d.leaf = p.readInt();
		d.silver = p.readInt();
		d.iconId = p.readShort();
		d.template = p.readBoolean() ? Item2.read(p) : null;
		if (withMaterials) {
			int n = p.readByte();
			for (int i = 0; i < n; ++i) {
				d.materials.addElement(read(p, false));
			}
			d.cards = d.materials;
		}
		return d;
	}

	/** The product's text for c, then the price. */
	public String getDescription(Character2 c, int maxWidth) {
		String text = this.template == null ? this.name : this.template.getDescription(c, maxWidth);
		return text + "\n" + this.priceText();
	}

	/** The price as the craft confirm writes it: a line for each currency asked. */
	private String priceText() {
		return (this.knb > 0 ? "KNB" + this.knb + "\n" : "") + (this.leaf > 0 ? "Lá" + this.leaf + "\n" : "")
				+ (this.silver > 0 ? "Bạc" + this.silver + "\n" : "");
	}

	/** Ready to craft: as many materials picked as the recipe requires. */
	public boolean isReady() {
		int picked = 0;
		for (int i = 0; i < this.cards.size(); ++i) {
			if (((Deck) this.cards.elementAt(i)).selected) {
				++picked;
			}
		}
		return picked >= this.requiredCount;
	}

	/**
	 * Takes over material's selection: the entry with its id in cards follows material's
	 * selected state, as long as no more than capacity are picked.
	 */
	public void update(Deck material) {
		if (material == null) {
			return;
		}
		int picked = 0;
		for (int i = 0; i < this.cards.size(); ++i) {
			Deck d = (Deck) this.cards.elementAt(i);
			if (d.selected && d != material) {
				++picked;
			}
		}
		if (material.selected && this.capacity > 0 && picked >= this.capacity) {
			material.selected = false;
		}
	}

	/** A recipe can be composed when its materials are picked and the player can pay it. */
	public boolean canCompose() {
		return this.isReady() && Member.canAfford(this.knb, this.leaf, this.silver, false);
	}

	/** Composes pet's recipe with the materials picked in it. */
	public static boolean compose(Pet pet) {
		Deck d = forPet(pet);
		if (d == null || !d.canCompose()) {
			return false;
		}
		short[] ids = new short[d.cards.size()];
		int n = 0;
		for (int i = 0; i < d.cards.size(); ++i) {
			Deck m = (Deck) d.cards.elementAt(i);
			if (m.selected) {
				ids[n++] = m.id;
			}
		}
		short[] picked = new short[n];
		System.arraycopy(ids, 0, picked, 0, n);
		return craft(d.typeCode, d.rarity, picked, d.name, d.knb, d.leaf, d.silver);
	}

	/** The recipes of the composer, loaded once: after the status byte a byte count of recipes (read with materials). */
	public static Vector getEntries() {
		if (entries == null) {
			Packet r = Commander.call(CMD_DECK, new Object[] { new Integer(0) });
			if (r == null) {
				return null;
			}
			entries = new Vector();
			int n = r.readByte();
			for (int i = 0; i < n; ++i) {
				entries.addElement(read(r, true));
			}
		}
		return entries;
	}

	/** The last recipe loaded for a pet, with the materials picked in it. */
	private static Deck last;

	/**
	 * The recipe for pet (by its kind), with pet set; null when there is none. The recipe last
	 * loaded for the same pet is kept, with its picks.
	 */
	public static Deck forPet(Pet pet) {
		if (last != null && pet != null && last.pet == pet) {
			return last;
		}
		Packet r;
		if (pet == null || (r = Commander.call(CMD_DECK, new Object[] { new Integer(1), new Integer(pet.getId()) })) == null) {
			return null;
		}
		if (!r.readBoolean()) {
			return null;
		}
		Deck d = read(r, true);
		d.pet = pet;
		last = d;
		return d;
	}

	/** An amount as shown in a price: red when the player holds less of it (have) than needed. */
	public static String formatAmount(int have, int need, int currency) {
		String text = String.valueOf(need);
		return have < need ? RichText.colorTag(text, 0xFF0000) : text;
	}

	/**
	 * Crafts recipe typeCode of rarity with the picked cards, after the player confirms text;
	 * the prices must be affordable. True when the server crafted it.
	 */
	public static boolean craft(short typeCode, byte rarity, short[] cards, String text, int knb, int leaf, int silver) {
		if (Screen.runDialogWithPriority("", text, 3) == 20) {
			return false;
		}
		if (!Member.canAfford(knb, leaf, silver, false)) {
			return false;
		}
		StringBuffer ids = new StringBuffer();
		for (int i = 0; cards != null && i < cards.length; ++i) {
			ids.append(i > 0 ? "," : "").append(cards[i]);
		}
		Packet r = Commander.call(CMD_DECK, new Object[] { new Integer(2), new Short(typeCode), new Byte(rarity), ids.toString() });
		if (r == null) {
			return false;
		}
		Member.applyMoney(r.readInt(), r.readInt(), r.readInt(), null);
		return true;
	}

	/** Shows the recipe: its name, price and required count. */
	public static void show(Screen screen, Deck d) {
		if (d != null) {
			Screen.openInfo(d.name + "\n" + d.priceText() + d.requiredCount);
		}
	}
}
