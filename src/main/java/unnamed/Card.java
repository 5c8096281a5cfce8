package unnamed;

import java.util.Vector;

/**
 * A collection card: an item with a number, a rarity and charges, in the player's collection
 * or hand. Callers also say ShopItem.
 */
public class Card extends Item2 {
	public static final int CMD_CARDS = 30900;
	/** Cards in the hand at most. */
	public static final int HAND_SIZE = 5;

	/** The player's collection and hand (Card), as last loaded. */
	public static Vector cards = new Vector();
	public static Vector hand = new Vector();

	public int number;
	public int rarity;
	/** Charges now, at most, and in reserve. */
	public int max;
	public int reserve;
	/** 0 when the card is free, else in use. */
	public int state;
	/** 0 when the card's slot is empty. */
	public int slotState;
	public int cardStatA;
	public int cardStatB;
	public int cardStatC;

	/** Reads the item (Item2.read), then number short, rarity byte, current/max/reserve short, state byte, in hand boolean, three stats int. */
	public static Card readCard(Packet p, Vector handOut) {
		Card c = new Card();
		Item2.read(c, p);
		c.number = p.readShort();
		c.rarity = p.readByte();
		c.current = p.readShort();
		c.max = p.readShort();
		c.reserve = p.readShort();
		c.state = p.readByte();
		if (p.readBoolean()) {
			handOut.addElement(c);
		}
		c.cardStatA = p.readInt();
		c.cardStatB = p.readInt();
		c.cardStatC = p.readInt();
		return c;
	}

	public int getRarity() {
		return this.rarity;
	}

	public int getSlotIndex() {
		return this.slot;
	}

	/** Loads collection and hand: after the status byte a short count of cards (readCard). {cards, hand}. */
	public static Object[] getData() {
		Packet r = Commander.call(CMD_CARDS, null);
		if (r != null) {
			Vector all = new Vector();
			Vector inHand = new Vector();
			int n = r.readShort();
			for (int i = 0; i < n; ++i) {
				all.addElement(readCard(r, inHand));
			}
			cards = all;
			hand = inHand;
		}
		return new Object[] { cards, hand };
	}

	public static Vector getCards() {
		return cards;
	}

	public static Vector getHand() {
		return hand;
	}

	/** A card in the hand can be put back. */
	public static boolean canDiscard(Card c) {
		return c != null && hand.contains(c);
	}

	/** A free card with charges left can go into the hand while it has room. */
	public static boolean canUse(Card c) {
		return c != null && c.state == 0 && c.current > 0 && !hand.contains(c) && hand.size() < HAND_SIZE;
	}

	/** The list data of the card screen: {the hand} when handOnly, else {the collection}. */
	public static Object[] loadList(Screen screen, boolean handOnly) {
		return new Object[] { handOnly ? hand : cards };
	}

	/**
	 * The list data of the card screen (loadList), or, from the trade house's search (screen 150,
	 * its filter rows in list 15001) and its buy board (151, its keyword field 15006), {the trade
	 * house's goods (BuildingRef.getGoods(1)) whose name holds the text of the name row or field}.
	 */
	public static Object[] buildList(Screen screen, boolean handOnly) {
		ItemList filter = screen == null ? null : screen.getButton(15001);
		if (filter == null && !(screen != null && screen.getComponentById(15006) instanceof Label)) {
			return loadList(screen, handOnly);
		}
		String name = Screen.getSearchText(screen, 15006, false);
		for (int i = 0; filter != null && i < filter.size(); ++i) {
			Control row = filter.getChild(i);
			name = row != null && row.getType() == 15006 && row.getValue() != null ? row.getValue().toString() : name;
		}
		Vector goods = (Vector) BuildingRef.getGoods(1)[0];
		for (int i = goods.size() - 1; i >= 0; --i) {
			if (((Item2) goods.elementAt(i)).name.indexOf(name) < 0) {
				goods.removeElementAt(i);
			}
		}
		return new Object[] { goods };
	}

	/** Page page (1-based, as Paginator counts) {Vector, Integer total} of the list data (its element 0, a Vector). */
	public static Object[] fetchCards(Object[] data, int pageSize, int page) {
		Vector all = data == null || data.length == 0 ? new Vector() : (Vector) data[0];
		Vector rows = new Vector();
		int first = Math.max(0, page - 1) * pageSize;
		for (int i = first; i < all.size() && i < first + pageSize; ++i) {
			rows.addElement(all.elementAt(i));
		}
		return new Object[] { rows, new Integer(all.size()) };
	}

	/**
	 * A page of the trade house's supply board (screen 151, kind 1): the goods of kind sourceId
	 * (BuildingRef.getGoods), those of item's category when an item is given.
	 */
	public static Object[] fetchCardsFor(int sourceId, Item2 item, int pageSize, int page) {
		Vector goods = (Vector) BuildingRef.getGoods(sourceId)[0];
		for (int i = goods.size() - 1; i >= 0 && item != null; --i) {
			if (((Item2) goods.elementAt(i)).category != item.category) {
				goods.removeElementAt(i);
			}
		}
		return fetchCards(new Object[] { goods }, pageSize, page);
	}

	/** {Vector of the cards of category} (all cards for category -1). */
	public static Object[] findByCategory(byte category) {
		Vector v = new Vector();
		for (int i = 0; i < cards.size(); ++i) {
			Card c = (Card) cards.elementAt(i);
			if (category < 0 || c.category == category) {
				v.addElement(c);
			}
		}
		return new Object[] { v };
	}

	/** {Vector of the hand's cards in slot kind kind} (all of the hand for -1). */
	public static Object[] getSlotsFor(byte kind) {
		Vector v = new Vector();
		for (int i = 0; i < hand.size(); ++i) {
			Card c = (Card) hand.elementAt(i);
			if (kind < 0 || c.subType == kind) {
				v.addElement(c);
			}
		}
		return new Object[] { v };
	}

	/** Shows item's text with its card values (number, current and max charges). */
	public static void show(Screen screen, Item2 item, int count, int[] values) {
		if (item != null) {
			StringBuffer text = new StringBuffer(item.getText());
			for (int i = 0; values != null && i < values.length; ++i) {
				text.append(i == 0 ? "\n" : "/").append(values[i]);
			}
			Screen.openInfo(text.toString());
		}
	}
}
