package unnamed;

import java.util.Vector;

/**
 * An item the player put up for sale or keeps as a collectible card, with its price and the
 * uses left. Callers also say Collectible. The player's listings are kept in
 * entries.
 */
public class BuildingRef extends Item2 {
	public static final int CMD_LIST = 30600;
	public static final int CMD_SUBMIT = 30601;
	public static final int CMD_CANCEL = 30602;
	public static final int CMD_FETCH = 30603;
	public static final int CMD_USE = 30604;
	public static final int CMD_USE_ITEM = 30605;

	/** The player's listings (BuildingRef), as last loaded. */
	public static Vector entries = new Vector();

	public int knbPrice;
	public int silverPrice;
	/** Uses left, -1 when unlimited. */
	public int usesLeft = -1;

	/** Reads the item (Item2.read), then KNB price int, silver price int, uses left short. */
	public static BuildingRef readRef(Packet p) {
		BuildingRef ref = new BuildingRef();
		Item2.read(ref, p);
		ref.current = ref.initial;
		ref.knbPrice = p.readInt();
		ref.silverPrice = p.readInt();
		ref.usesLeft = p.readShort();
		return ref;
	}

	public void addFlags(boolean on, int bits) {
		this.setFlag(on, bits);
	}

	/** A listing is valid while it has uses left and has not expired. */
	public static boolean isValid(BuildingRef ref) {
		return ref != null && ref.usesLeft != 0 && !ref.isExpired();
	}

	/** Loads the player's listings: status byte, count byte, then the listings. */
	public static Vector listEntries() {
		Packet r = Commander.call(CMD_LIST, null);
		if (r != null) {
			entries.removeAllElements();
			int n = r.readByte();
			for (int i = 0; i < n; ++i) {
				entries.addElement(readRef(r));
			}
		}
		return entries;
	}

	/** {Vector of the market's goods of kind kind (BuildingRef)}; an empty list when it fails. */
	public static Object[] getGoods(int kind) {
		Vector goods = new Vector();
		Packet r = Commander.call(CMD_LIST, new Object[] { new Integer(kind) });
		if (r != null) {
			int n = r.readByte();
			for (int i = 0; i < n; ++i) {
				goods.addElement(readRef(r));
			}
		}
		return new Object[] { goods };
	}

	/**
	 * The payload of the card market board (opType 62: Paginator pages it with Card.fetchCards):
	 * the card list data, the hand only when handOnly is set (Card.buildList).
	 */
	public static Object[] buildQuery(Screen screen, boolean handOnly) {
		return Card.buildList(screen, handOnly);
	}

	/** The player's listings, freshly loaded. */
	public static Vector getSellList() {
		return listEntries();
	}

	/** Shows item's text in an info dialog. */
	public static void showDetail(Item2 item, Screen screen) {
		if (item != null) {
			Screen.openInfo(item.getText());
		}
	}

	/** The card waiting to be traded (one listing), or null. */
	public static BuildingRef fetch() {
		Packet r = Commander.call(CMD_FETCH, null);
		return r == null || !r.readBoolean() ? null : readRef(r);
	}

	/** Puts item up for sale at its price; the listing joins entries and the item leaves the bag. */
	public static boolean submit(Screen screen, Item2 item) {
		Packet r;
		if (item == null || (r = Commander.call(CMD_SUBMIT, new Object[] { new Integer(item.slot), new Integer(item.price) })) == null) {
			return false;
		}
		entries.addElement(readRef(r));
		if (Game.player != null && Game.player.inventory != null) {
			Game.player.inventory.put(item.slot, null);
		}
		if (screen != null) {
			screen.notifyRenderer(108);
		}
		return true;
	}

	public static boolean cancel(BuildingRef ref) {
		if (ref == null || Commander.call(CMD_CANCEL, new Object[] { new Integer(ref.id) }) == null) {
			return false;
		}
		entries.removeElement(ref);
		return true;
	}

	/** Reloads the listings shown by the list's tab and redraws the screen. */
	public static void handle(Object list, Screen screen) {
		listEntries();
		if (screen != null) {
			screen.notifyRenderer(108);
		}
	}

	/** Uses count uses of ref (99: all that are left); false when it cannot be used. */
	public static boolean tryUse(Character2 player, BuildingRef ref, int count, Screen screen) {
		if (player == null || !isValid(ref)) {
			return false;
		}
		if (Commander.call(CMD_USE, new Object[] { new Integer(ref.id), new Integer(count) }) == null) {
			return false;
		}
		if (ref.usesLeft > 0) {
			ref.usesLeft = count >= ref.usesLeft ? 0 : ref.usesLeft - count;
		}
		return true;
	}

	/** Uses a bag item in the way kind names; one of it leaves the bag. */
	public static boolean tryUseItem(Character2 player, Item2 item, int kind) {
		if (player == null || item == null || Commander.call(CMD_USE_ITEM, new Object[] { new Integer(item.slot), new Integer(kind) }) == null) {
			return false;
		}
		if (player.inventory != null) {
			player.inventory.remove(item.itemId, 1);
		}
		return true;
	}

	/** Shows the listing's text in an info dialog. */
	public static void open(Screen screen, BuildingRef ref, int mode) {
		if (ref != null) {
			Screen.openInfo(ref.getText());
		}
	}

	/** An exchange command (the menu code) on an item (its item id): buy 11120, purchase 11121, take 11122 / cancel 11123 an order, supply 11124. */
	public static final int CMD_TRADE = 30606;

	/**
	 * The item menus of the exchange and the stall (MenuFactory kinds 8, 12, 61-63): 902/903 page
	 * the owner's list, 11105 shows the item, 11092 asks the price to put it on the stall
	 * (dialog 18, as the stall screen does), 11093 takes a listing back; the other codes go to the
	 * server on the item, and a done command reloads the owner's list; -1 (the back row) does nothing.
	 */
	public static boolean handle(Screen owner, Item2 item, int code) {
		Paginator pager = owner == null ? null : owner.getPaginator();
		switch (code) {
		case -1:
			return false;
		case 902:
		case 903:
			return pager != null && pager.navigateByOp(code);
		case 11105:
			showDetail(item, owner);
			return true;
		case 11092:
			if (item == null || owner == null) {
				return false;
			}
			InputDialog.createListingPrice(item.quantity).bindScreen(owner).setItem(item);
			return true;
		case 11093:
			if (!(item instanceof BuildingRef) || !cancel((BuildingRef) item)) {
				return false;
			}
			if (owner != null) {
				owner.notifyRenderer(108);
			}
			return true;
		default:
			Packet r;
			if (item == null || (r = Commander.call(CMD_TRADE, new Object[] { new Integer(code), new Integer(item.itemId) })) == null) {
				return false;
			}
			// boolean an item came to the bag, then the item at its slot and the KNB, leaf and silver left
			if (r.readBoolean() && Game.player != null && Game.player.inventory != null) {
				Item2 got = Item2.read(r);
				Game.player.inventory.put(got.slot, got);
				Member.applyMoney(r.readInt(), r.readInt(), r.readInt(), null);
			}
			Screen.reloadPage(owner);
			return true;
		}
	}
}
