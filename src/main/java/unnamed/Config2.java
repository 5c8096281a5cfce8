package unnamed;

/**
 * The settings of a player's card and of a list filter: the card's title, picture (first),
 * background (second) and style (third), with its price; the filter's type and level range.
 * Callers also say ItemPriceCalc.
 */
public final class Config2 {
	/** Price of a card, in silver, per level of the member it is made for. */
	public static final int PRICE_PER_LEVEL = 100;

	public String title = "";
	public String description;
	public String note;
	public String hint;
	public String extra;
	public int amount;
	public int price;
	public int rank;
	public short type = -1;
	public byte from;
	public byte to;
	public int picture;
	public int background;
	public int style;
	public boolean editable;

	/** The card of player: its title, level as amount, rank and price; editable when it is the local player's. */
	public static Config2 fromPlayer(Character2 player) {
		Config2 c = new Config2();
		if (player != null) {
			c.title = player.getTitle() == null ? player.getName() : player.getTitle();
			c.amount = player.getLevel();
			c.rank = player.rank;
			c.picture = player.avatarId;
			c.price = priceOf(player);
			c.editable = player == Game.player;
		}
		return c;
	}

	public int getFirst() {
		return this.picture;
	}

	public int getSecond() {
		return this.background;
	}

	public int getThird() {
		return this.style;
	}

	public boolean isEditable() {
		return this.editable;
	}

	/** A card of member costs PRICE_PER_LEVEL silver per level, at least one level's worth. */
	public static int priceOf(Member member) {
		return member == null ? 0 : PRICE_PER_LEVEL * Math.max(1, member.getLevel());
	}
}
