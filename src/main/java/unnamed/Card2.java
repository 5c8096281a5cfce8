package unnamed;

import java.util.Vector;

/**
 * A quest card: one quest of the main chain or of a delegation, with its goal.
 */
public final class Card2 {
	public int id;
	public String name;
	public String description;
	/** Id of the item or monster to gather, and how many. */
	public int targetId;
	public int targetAmount;

	/** Reads id int, name, description, target id int, target amount int. */
	public static Card2 read(Packet packet) {
		Card2 c = new Card2();
		c.id = packet.readInt();
		c.name = packet.readString();
		c.description = packet.readString();
		c.targetId = packet.readInt();
		c.targetAmount = packet.readInt();
		return c;
	}

	/**
	 * The quest card of delegation d's target among the player's main quests, or null.
	 * (Delegation stays free of Card2, so its card is looked up here.)
	 */
	public static Card2 forDelegation(Delegation d) {
		Card2[] cards = Game.player == null ? null : Game.player.mainQuests;
		Item3 type = d == null ? null : d.getType();
		for (int i = 0; cards != null && type != null && i < cards.length; i++) {
			if (cards[i] != null && cards[i].getId() == type.getId()) {
				return cards[i];
			}
		}
		return null;
	}

	public int getId() {
		return this.id;
	}

	/** The description, after the name when withName is set. */
	public String getDescription(boolean withName) {
		return withName ? this.name + "\n" + this.description : this.description;
	}

	public boolean isCompleted(Character2 c) {
		return c != null && contains(c.completedQuests, this.id);
	}

	/** True when c already holds the card with this id. */
	public static boolean isOwned(Character2 c, int id) {
		return c != null && contains(c.ownedCards, id);
	}

	private static boolean contains(Vector ids, int id) {
		if (ids != null) {
			for (int i = 0; i < ids.size(); ++i) {
				if (((Integer) ids.elementAt(i)).intValue() == id) {
					return true;
				}
			}
		}
		return false;
	}

	/** The goal as c stands on it: how many of the target c holds against the amount, e.g. "3/10". */
	public String getTextFor(Character2 c) {
		int have = c == null || c.inventory == null ? 0 : Math.min(this.targetAmount, c.inventory.countOf(this.targetId));
		return have + "/" + this.targetAmount;
	}
}
