package unnamed;

import java.util.Vector;

/**
 * An achievement and its reward, a book of achievements (entries), and the titles they earn.
 * Callers also say Matcher, SkillCard and (in the A-named files) Skill.
 */
public final class Achievement {
	public static final int CMD_ACHIEVEMENT = 30800;

	/** The title book of the player, as last loaded. */
	private static Achievement current;

	public int id;
	public int type;
	public int mode;
	public int memberId;
	public String name;
	public String title;
	public String description;
	public String suffix = "";
	public int iconId;
	public int points;
	public int score;
	public int nextScore;
	public String titleName;
	public String nextTitleName;
	public int progress;
	public int target;
	public boolean done;
	public boolean locked;
	public boolean claimed;
	public int gold;
	public int gems;
	public int exp;
	public Item2 item;
	public boolean hasItem;
	public Pet pet;
	public boolean petReward;
	/** Entries of a book (Achievement); titles of a title book: ids, labels, descriptions. */
	public Vector entries = new Vector();
	public int[] titleIds = new int[0];
	public String[] titleLabels = new String[0];
	public String[] titleDescriptions = new String[0];
	public int selected = -1;
	/** Set until the first comparison of a book was shown. */
	public boolean firstCompare = true;

	/**
	 * Reads id int, type short, name, description, suffix, icon short, points int, progress
	 * int, target int, done boolean, locked boolean, gold int, gems int, exp int, then an item
	 * (boolean, Item2.read) and whether the reward is a pet (boolean).
	 */
	public static Achievement read(Packet p) {
		Achievement a = new Achievement();
		a.id = p.readInt();
		a.type = p.readShort();
		a.name = p.readString();
		a.description = p.readString();
		a.suffix = p.readString();
		a.iconId = p.readShort();
		a.points = p.readInt();
		a.progress = p.readInt();
		a.target = p.readInt();
		a.done = p.readBoolean();
		a.locked = p.readBoolean();
		a.gold = p.readInt();
		a.gems = p.readInt();
		a.exp = p.readInt();
		a.hasItem = p.readBoolean();
		a.item = a.hasItem ? Item2.read(p) : null;
		a.petReward = p.readBoolean();
		return a;
	}

	public String getName() {
		return this.name;
	}

	public String getTitle() {
		return this.title == null ? this.name : this.title;
	}

	public String getDescription() {
		return this.description;
	}

	public int getIconId() {
		return this.iconId;
	}

	public int getPoints() {
		return this.points;
	}

	public boolean isLocked() {
		return this.locked;
	}

	public Item2 getItem() {
		return this.item;
	}

	public int getGold() {
		return this.gold;
	}

	public int getGems() {
		return this.gems;
	}

	public int getExp() {
		return this.exp;
	}

	/** Progress in percent toward the target, of entry i of a book (or of this one when i < 0). */
	public int getProgress(int i) {
		Achievement a = i < 0 ? this : this.getEntry(i);
		return a == null || a.target <= 0 ? 0 : Math.min(100, a.progress * 100 / a.target);
	}

	public int size() {
		return this.entries.size();
	}

	public Achievement getEntry(int i) {
		return i >= 0 && i < this.entries.size() ? (Achievement) this.entries.elementAt(i) : null;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setMemberId(int id) {
		this.memberId = id;
	}

	public void select(int index) {
		this.selected = index;
	}

	// ---- titles ----

	public static Achievement getCurrent() {
		return current;
	}

	public String getTitleName() {
		return this.titleName;
	}

	public int getScore() {
		return this.score;
	}

	public String getNextTitleName() {
		return this.nextTitleName;
	}

	public int getNextScore() {
		return this.nextScore;
	}

	public static int getTitleId(int i) {
		return current == null || i < 0 || i >= current.titleIds.length ? -1 : current.titleIds[i];
	}

	public static String getTitleLabel(int i) {
		return current == null || i < 0 || i >= current.titleLabels.length ? "" : current.titleLabels[i];
	}

	public String getTitleDescription(int i) {
		return i >= 0 && i < this.titleDescriptions.length ? this.titleDescriptions[i] : "";
	}

	/** The book level a tab code stands for: the code's low byte. */
	public static int levelOf(int code) {
		return code & 0xFF;
	}

	// ---- server ----

	/**
	 * Loads book memberId (with mode kind): after the status byte, title name, score int,
	 * next title name, next score int, a byte count of titles (id int, label, description),
	 * then a byte count of entries (read).
	 */
	public void load(int memberId) {
		this.memberId = memberId;
		Packet r = Commander.call(CMD_ACHIEVEMENT, new Object[] { new Integer(1), new Integer(memberId), new Integer(this.mode) });
		if (r == null) {
			return;
		}
		this.titleName = r.readString();
		this.score = r.readInt();
		this.nextTitleName = r.readString();
		this.nextScore = r.readInt();
		int n = r.readByte();
		this.titleIds = new int[n];
		this.titleLabels = new String[n];
		this.titleDescriptions = new String[n];
		for (int i = 0; i < n; ++i) {
			this.titleIds[i] = r.readInt();
			this.titleLabels[i] = r.readString();
			this.titleDescriptions[i] = r.readString();
		}
		this.entries = new Vector();
		n = r.readByte();
		for (int i = 0; i < n; ++i) {
			this.entries.addElement(read(r));
		}
		current = this;
	}

	public static void reset(Achievement a) {
		if (a != null) {
			a.entries.removeAllElements();
			a.selected = -1;
		}
	}

	/** Takes the reward of a done achievement; the player's money follows the reply. */
	public boolean claim(Screen screen, boolean refresh) {
		Packet r;
		if (!this.done || this.claimed || (r = Commander.call(CMD_ACHIEVEMENT, new Object[] { new Integer(2), new Integer(this.id) })) == null) {
			return false;
		}
		this.claimed = true;
		Member.applyMoney(r.readInt(), r.readInt(), r.readInt(), null);
		if (refresh && screen != null) {
			screen.notifyRenderer(114);
		}
		return true;
	}

	/** Takes a quest reward of type rewardType and id rewardId; the player's money follows the reply. */
	public static boolean claimReward(int rewardType, int rewardId) {
		Packet r = Commander.call(CMD_ACHIEVEMENT, new Object[] { new Integer(4), new Integer(rewardType), new Integer(rewardId) });
		if (r == null) {
			return false;
		}
		Member.applyMoney(r.readInt(), r.readInt(), r.readInt(), null);
		return true;
	}

	/**
	 * Sets the title picked in the title menu (args[0] its id, Integer) as the player's; the reply
	 * names it, and the player's name card shows it. True on success.
	 */
	public static boolean apply(Object[] args) {
		Packet r;
		if (args == null || args.length == 0 || !(args[0] instanceof Integer)
				|| (r = Commander.call(CMD_ACHIEVEMENT, new Object[] { new Integer(3), args[0] })) == null) {
			return false;
		}
		Game.player.title = r.readString();
		return true;
	}

	/** Shows a's text (name, description, progress). */
	public static void show(Screen screen, Achievement a) {
		if (a != null) {
			Screen.openInfo(a.getName() + "\n" + a.getDescription() + "\n" + a.getProgress(-1) + "%");
		}
	}

	/**
	 * Shows the selected entry of a book, or an entry itself (a row of the book's screen), or the
	 * book's title when nothing is selected (or all is set).
	 */
	public void show(Screen screen, boolean all) {
		Achievement a = all ? null : this.entries.size() == 0 ? this : this.getEntry(this.selected);
		if (a != null) {
			show(screen, a);
		} else {
			Screen.openInfo(this.getTitleName() + " " + this.getScore() + "/" + this.getNextScore());
		}
	}

	/**
	 * The title manager's menu key (the other copy calls it apply): a menu (kind 21) of the book's
	 * titles over screen, each entry {title id}; ActionHandler.runOpcode sets the chosen one
	 * (apply) and screen reloads the book (114).
	 */
	public void open(Screen screen) {
		Vector ids = new Vector();
		for (int i = 0; i < this.titleIds.length; ++i) {
			ids.addElement(new Object[] { new Integer(this.titleIds[i]) });
		}
		Screen.createSimple(this.titleLabels, ids, -1, ActionHandler.getInstance(), (byte) 21, screen);
	}

	/** The first page (re)loads the book from the server; the others page what it holds. */
	private static Object[] page(Achievement book, int pageSize, int page, int filter) {
		Vector rows = new Vector();
		if (book == null) {
			return new Object[] { rows, new Integer(0) };
		}
		if (page <= 1) {
			book.load(book.memberId);
		}
		Vector all = new Vector();
		for (int i = 0; i < book.entries.size(); ++i) {
			Achievement a = (Achievement) book.entries.elementAt(i);
			if (filter < 0 || (filter == 1 ? a.done : !a.done)) {
				all.addElement(a);
			}
		}
		int first = Math.max(0, page - 1) * pageSize;
		for (int i = first; i < all.size() && i < first + pageSize; ++i) {
			rows.addElement(all.elementAt(i));
		}
		return new Object[] { rows, new Integer(all.size()) };
	}

	/** A page {Vector, Integer total} of the book's entries: all (filter -1), done (1) or open (0). */
	public static Object[] fetchAchievements(Achievement book, int filter, int pageSize, int page) {
		return page(book, pageSize, page, filter);
	}

	public static Object[] fetchAchievementsAlt(Achievement book, int pageSize, int page) {
		return page(book, pageSize, page, 1);
	}

	public static Object[] fetchAchievementsB(Achievement book, int pageSize, int page) {
		return page(book, pageSize, page, 0);
	}

	/**
	 * Runs a choice of the reward menu (MenuFactory.showMatchMenu) of screen 92: 902/903 page the
	 * book, 9203 shows entry a, 9206 claims it, 9202 claims every done entry of the book.
	 */
	public static void handle(int code, Achievement a, Screen screen) {
		Paginator pager = screen.getPaginator();
		if (code == 902 || code == 903) {
			if (pager != null) {
				pager.navigateByOp(code);
			}
		} else if (code == 9203) {
			show(screen, a);
		} else if (code == 9206) {
			if (a != null) {
				a.claim(screen, true);
			}
		} else if (code == 9202) {
			Achievement book = pager != null ? pager.getAchievement() : null;
			for (int i = 0; book != null && i < book.entries.size(); ++i) {
				((Achievement) book.entries.elementAt(i)).claim(screen, false);
			}
			screen.notifyRenderer(114);
		}
	}
}
