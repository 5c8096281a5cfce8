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
	/** The card's picture, background and style choices, and the form's mode. */
	public byte firstChoice;
	public byte secondChoice;
	public byte thirdChoice;
	public byte mode;
	public boolean editable;
	// The card screen 155 (and the profile form of screen 33) shows the title (label 3310), a
	// one-based choice (list 3311), the signature, note (label 3306), and a category shown by name
	// (label 3308).
	public int choice;
	public int category;

	/** A card category's name ("cardCategories" in /strings.txt). */
	public static String categoryName(int category) {
		String[] names = Strings.list("cardCategories");
		return category >= 0 && category < names.length ? names[category] : "";
	}

	/**
	 * The card of player: its title (the player's, as the title manager set it), level as amount,
	 * rank and price; editable when it is the local player's, whose card is kept on the player
	 * (Character2.card), so the choices and signature made on it are there when it is opened again.
	 */
	public static Config2 fromPlayer(Character2 player) {
		Config2 c = player != null && player.card != null ? player.card : new Config2();
		if (player != null) {
			if (player.card == null) {
				c.firstChoice = player.avatarId;
			}
			c.title = player.getTitle() == null ? player.getName() : player.getTitle();
			c.amount = player.getLevel();
			c.rank = player.rank;
			c.price = priceOf(player);
			c.editable = player == Game.player;
			if (c.editable) {
				player.card = c;
			}
		}
		return c;
	}

	public int getFirst() {
		return this.firstChoice;
	}

	public int getSecond() {
		return this.secondChoice;
	}

	public int getThird() {
		return this.thirdChoice;
	}

	public boolean isEditable() {
		return this.editable;
	}

	/** A card can be made when the settings are the player's own and the player can pay its price. */
	public boolean canCreateCard() {
		return this.editable && Member.canAfford(0, 0, this.price, false);
	}

	/** The settings shown on screen (its paginator's), or null. */
	private static Config2 of(Screen screen) {
		Paginator p = screen == null ? null : screen.getPaginator();
		return p == null ? null : p.getConfig();
	}

	/** Moves to the next choice of a list of count (0 when count is 0). */
	private static int next(int value, int count) {
		return count <= 0 ? 0 : (value + 1) % count;
	}

	/** Opens the title manager (screen 91) on the player's achievement book, loaded afresh. */
	public static void chooseTitle(Screen screen) {
		new Achievement().load(Game.player.getAchievements());
		Screen.openTitles();
	}

	/** Steps the card's background to the next of "cardBackgrounds" and redraws. */
	public static void chooseBackground(Screen screen) {
		Config2 c = of(screen);
		if (c != null) {
			c.secondChoice = (byte) next(c.secondChoice, Strings.list("cardBackgrounds").length);
			screen.notifyRenderer(50);
		}
	}

	/** Steps the card's style to the next of "cardStyles" and redraws. */
	public static void chooseStyle(Screen screen) {
		Config2 c = of(screen);
		if (c != null) {
			c.thirdChoice = (byte) next(c.thirdChoice, Strings.list("cardStyles").length);
			screen.notifyRenderer(50);
		}
	}

	/** Asks for the card's signature (its note; the form takes no empty one) and redraws. */
	public void editSignature(Screen screen) {
		Packet input = InputDialog.waitForPacket(InputDialog.createSingleField(12, "S\u1eeda k\u00ed t\u00ean", "N\u1ed9i dung k\u00ed t\u00ean", this.note == null ? "" : this.note, 100, 0));
		if (input != null) {
			this.note = input.readString();
			if (screen != null) {
				screen.notifyRenderer(50);
			}
		}
	}

	/** A card of member costs PRICE_PER_LEVEL silver per level, at least one level's worth. */
	public static int priceOf(Member member) {
		return member == null ? 0 : PRICE_PER_LEVEL * Math.max(1, member.getLevel());
	}
}
