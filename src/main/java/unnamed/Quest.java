package unnamed;

import java.util.Vector;

/**
 * A faction: a guild, a nation or one of its territories, with its members, commanders,
 * buildings, resources, tasks and schedules, plus the actions on it. Callers also say
 * ContextHandler and Nation. Known factions are kept in a registry by index.
 *
 * Actions are commands to the server through Commander.call (status byte first, a negative
 * status followed by the error text, which is shown).
 */
public class Quest {
	public static final int CMD_LOAD = 30200;
	public static final int CMD_PAGE = 30201;
	public static final int CMD_SET = 30202;
	public static final int CMD_UNIT = 30203;
	public static final int CMD_ITEM = 30204;
	public static final int CMD_QUEST = 30205;
	public static final int CMD_SCHEDULE = 30206;
	public static final int CMD_DIPLOMACY = 30207;

	/** Registered factions by index. */
	public static final Vector registry = new Vector();

	public int id;
	public int index = -1;
	public int parentIndex = -1;
	public String name;
	public String title;
	public String description;
	public String leaderName;
	public String notice;
	public int type;
	public int level;
	public int tier;
	public int rank;
	public int state;
	public int status;
	public int variant;
	public int viewMode;
	public int filterMode;
	public int groupId;
	public int iconId;
	public int target;
	public int progress;
	public int percent;
	public int points;
	public int score;
	public int prestige;
	public int honor;
	public int contribution;
	public int exp;
	public int maxExp;
	public int funds;
	public int gold;
	public int silver;
	public int food;
	public int wood;
	public int stone;
	public int iron;
	public int crystal;
	public int gems;
	public int growthRate;
	public int bonusRate;
	public int memberCount;
	public int maxMembers;
	public int missionPoints;
	public int maxMissionPoints;
	public int taskPoints;
	public int maxTaskPoints;
	public int cooldownDays;
	public int requiredLevel;
	public int rewardType;
	public int rewardId;
	public int turnBase;
	public int bossCount;
	/** Per boss: its state fields (name, hp, ...). */
	public Object[][] bossStates;
	public int firstStat;
	public int secondStat;
	public int firstCount;
	public int secondCount;
	public int thirdCount;
	public int fourthCount;
	public int fifthCount;
	public boolean teamMode;
	public boolean paused;
	public boolean isNew;
	public Item2 item;
	public Character2 leader;
	// Nation view (Screen.refreshCountryPanel): the forces, regions and countries of a realm and its war.
	public int forceId;
	public String forceName;
	public int attackerId;
	public String attackerName;
	public int defenderId;
	public String defenderName;
	public String enemyName;
	public String statusText;
	public String infoText;
	public int reinforcementCount;
	public int flags;
	/** The player's role in the faction (1 owner, 2 officer), its country, its slot position. */
	public int role;
	public int countryId;
	public int position;
	public String owner;
	public boolean recruiting;
	/** The national tax (0-100) the king sets ("Thuế"). */
	public int tax;
	/** Members the faction is entrusted to, by id (Integer -> Member). */
	public java.util.Hashtable entrusted = new java.util.Hashtable();
	/** The faction the current windows act on. */
	public static Quest context;
	/** Sub-factions (Quest): the members of a nation, the regions, the forces and countries. */
	public Vector members = new Vector();
	public Vector regions = new Vector();
	public Vector countries = new Vector();
	public Vector rivalCountries = new Vector();
	public Vector forces = new Vector();
	public Vector rankedForces = new Vector();
	public Vector otherForces = new Vector();
	/** Member ids (Integer). */
	public Vector memberIds = new Vector();
	public Vector commanders = new Vector();
	public Vector delegations = new Vector();
	public Vector leftEntries = new Vector();
	public Vector rightEntries = new Vector();
	public Vector rivals = new Vector();
	public Vector subordinates = new Vector();
	public Vector selectedMembers = new Vector();
	public Vector rewards = new Vector();
	public Vector tasks = new Vector();
	public Vector buildings = new Vector();
	public Vector warnings = new Vector();
	/** Slots {value, max} of the territory. */
	public int[][] slots = new int[0][];
	/** Reward and exchange tables by strategy: names and {id, amount} data. */
	public String[][][] rewardNames = new String[0][][];
	public int[][][] rewardData = new int[0][][];
	public String[][][] exchangeNames = new String[0][][];
	public int[][][] exchangeData = new int[0][][];
	/** A request waiting for its reply. */
	public Object pending;

	public Quest() {
	}

	public Quest(int id) {
		this.id = id;
	}

	/**
	 * Reads a faction: id int, name, title, leader name, notice, type byte, level short, tier
	 * byte, rank int, status byte, members short, max members short, funds int, prestige int,
	 * exp int, max exp int, then a byte count of member ids (int).
	 */
	public static Quest read(Packet p) {
		Quest q = new Quest(p.readInt());
		q.name = p.readString();
		q.title = p.readString();
		q.leaderName = p.readString();
		q.notice = p.readString();
		q.type = p.readByte();
		q.level = p.readShort();
		q.tier = p.readByte();
		q.rank = p.readInt();
		q.status = p.readByte();
		q.memberCount = p.readShort();
		q.maxMembers = p.readShort();
		q.funds = p.readInt();
		q.prestige = p.readInt();
		q.exp = p.readInt();
		q.maxExp = p.readInt();
		int n = p.readByte();
		for (int i = 0; i < n; ++i) {
			q.memberIds.addElement(new Integer(p.readInt()));
		}
		// the king (who manages it: isOwner), the tax, whether it recruits
		q.leader = new Character2();
		q.leader.setId(p.readInt());
		q.tax = p.readInt();
		q.recruiting = q.paused = p.readBoolean();
		return q;
	}

	private void copyFrom(Quest q) {
		this.name = q.name;
		this.title = q.title;
		this.leaderName = q.leaderName;
		this.notice = q.notice;
		this.type = q.type;
		this.level = q.level;
		this.tier = q.tier;
		this.rank = q.rank;
		this.status = q.status;
		this.memberCount = q.memberCount;
		this.maxMembers = q.maxMembers;
		this.funds = q.funds;
		this.prestige = q.prestige;
		this.exp = q.exp;
		this.maxExp = q.maxExp;
		this.memberIds = q.memberIds;
		this.leader = q.leader;
		this.tax = q.tax;
		this.recruiting = this.paused = q.recruiting;
	}

	private static Object[] args(int a, int b) {
		return new Object[] { new Integer(a), new Integer(b) };
	}

	private static Object[] args(int a, int b, int c) {
		return new Object[] { new Integer(a), new Integer(b), new Integer(c) };
	}

	/** A new faction view of kind kind (1 own, 2 others), loaded from the server for the player. */
	public static Quest create(byte kind) {
		Quest q = new Quest(Game.player == null ? -1 : Game.player.getNation());
		q.type = kind;
		q.load(kind == 1);
		return q;
	}

	/** Loads q and opens its country panel (first tab). */
	public static void handleOpen(Quest q, Screen screen) {
		if (q != null && q.load(true)) {
			Screen.openCountryPanel(q, (byte) 0);
		}
	}

	/** The label of a member status (Numbers.statusText). */
	public static String statusLabel(byte status) {
		return Numbers.statusText(status);
	}

	/** Opens the faction of user userId (loaded by the user's id). */
	public static void openForUser(int userId) {
		Packet r = Commander.call(CMD_LOAD, new Object[] { new Integer(-1), Boolean.TRUE, new Integer(userId) });
		if (r != null) {
			Quest q = registered(read(r));
			register(q);
			Screen.openCountryPanel(q, (byte) 0);
		}
	}

	/** Sends reinforcement r to territory q, then the screen redraws. */
	public static void setDetail(Quest q, Reinforcement r, Screen screen) {
		if (q != null && r != null && Commander.call(CMD_UNIT, args(7, q.id, r.count)) != null) {
			q.reinforcementCount += r.count;
			refreshScreen(screen);
		}
	}

	// ---- the player's country (ActionHandler 11211 and 11214) ----

	/** Opens country countryId (Character2.getQuestData: the player's) on its country panel (screen 79). */
	public static void showQuests(int countryId) {
		Quest q = loadCountry(countryId);
		if (q != null) {
			Screen.openCountryPanel(q, (byte) 0);
		}
	}

	/** Opens the details of country countryId (screen 74) over the top screen. */
	public static void showQuestDetails(int countryId) {
		Quest q = loadCountry(countryId);
		if (q != null) {
			Screen.showStatusAction(q, Screen.peek(), (byte) 0);
		}
	}

	/** Country countryId as the server holds it (registered, reloaded); null for none (0) or on failure. */
	private static Quest loadCountry(int countryId) {
		if (countryId <= 0) {
			return null;
		}
		Quest q = find(countryId);
		if (q != null) {
			return q.load(true) ? q : null;
		}
		return openById(countryId);
	}

	// ---- quest windows (real quests, Quest2) ----

	/**
	 * Opens the list of quests (Quest2) by title; picking one comes back to ActionHandler as
	 * kind 52 with the list as the menu data (the picked Quest2 is the selected element).
	 */
	public static void showQuests(Vector quests) {
		if (quests == null || quests.size() == 0) {
			return;
		}
		String[] titles = new String[quests.size()];
		for (int i = 0; i < titles.length; ++i) {
			titles[i] = ((Quest2) quests.elementAt(i)).title;
		}
		Screen.createNamedDefault("", titles, quests, ActionHandler.getInstance(), (byte) 52, null);
	}

	/** The same list, each quest with its sub-quests after it. */
	public static void showQuestDetails(Vector quests) {
		Vector all = new Vector();
		for (int i = 0; quests != null && i < quests.size(); ++i) {
			Quest2 q = (Quest2) quests.elementAt(i);
			all.addElement(q);
			for (int j = 0; j < q.subQuests.size(); ++j) {
				all.addElement(q.subQuests.elementAt(j));
			}
		}
		showQuests(all);
	}

	/**
	 * Loads quests from the server (Quest2.CMD_QUEST, action what, about id): after the status
	 * byte a byte count of quests (Quest2.read). Null when it fails.
	 */
	static Vector loadQuests(int what, int id) {
		Packet r = Commander.call(Quest2.CMD_QUEST, new Object[] { new Integer(what), new Integer(id), new Integer(0) });
		if (r == null) {
			return null;
		}
		Vector v = new Vector();
		int n = r.readByte();
		for (int i = 0; i < n; ++i) {
			v.addElement(Quest2.read(r));
		}
		return v;
	}

	/** The quests npc gives. */
	public static void openQuestList(Screen screen, Member npc) {
		if (npc != null) {
			showQuests(loadQuests(3, npc.getId()));
		}
	}

	/** Takes the quests npc offers; the player's quest log follows the reply. */
	public static void acceptQuest(Screen screen, Member npc) {
		questLog(4, npc);
	}

	/** Hands in the quests done for npc; the player's quest log follows the reply. */
	public static void completeQuest(Screen screen, Member npc) {
		questLog(5, npc);
	}

	private static void questLog(int what, Member npc) {
		Vector log;
		if (npc != null && Game.player != null && (log = loadQuests(what, npc.getId())) != null) {
			Game.player.quests = log;
		}
	}

	/** Shows quest list kind (1 the current quests, 2 the done ones). */
	public static void showList(int kind) {
		showQuests(loadQuests(5 + kind, 0));
	}

	/** Shows the quest with this index in the player's quest log, with its sub-quests. */
	public static void showQuest(int index) {
		Vector log = Game.player == null ? null : Game.player.quests;
		if (log != null && index >= 0 && index < log.size()) {
			Vector one = new Vector();
			one.addElement(log.elementAt(index));
			showQuestDetails(one);
		}
	}

	// ---- faction windows ----

	/** Loads q with its members and refreshes the member list of screen. */
	public static void openRoster(Quest q, Screen screen) {
		if (q != null && q.load(true) && screen != null) {
			Screen.fillList(screen, q, true);
		}
	}

	/** Loads q and opens its country panel on the city column. */
	public static void openCity(Quest q, Screen screen) {
		if (q != null && q.load(true)) {
			Screen.openCountryPanel(q, (byte) 1);
		}
	}

	/** Opens the faction of member m (loaded by the member's id) over screen. */
	public static void showMember(Member m, Screen screen) {
		if (m != null) {
			loadPage(screen, m, 0);
		}
	}

	/** Loads member m's faction (page kind) and opens its country panel. */
	public static void loadPage(Screen screen, Member m, int kind) {
		Packet r;
		if (m == null || (r = Commander.call(CMD_LOAD, new Object[] { new Integer(-1), Boolean.TRUE, new Integer(m.getId()), new Integer(kind) })) == null) {
			return;
		}
		Quest q = registered(read(r));
		register(q);
		Screen.openCountryPanel(q, (byte) 0);
	}

	/** The registered faction with q's id, updated from q; q itself when none is registered. */
	private static Quest registered(Quest q) {
		Quest e = find(q.id);
		if (e == null) {
			return q;
		}
		e.copyFrom(q);
		return e;
	}

	/** The registered faction with this id, or null. */
	private static Quest find(int id) {
		for (int i = 0; i < registry.size(); ++i) {
			Quest q = (Quest) registry.elementAt(i);
			if (q != null && q.id == id) {
				return q;
			}
		}
		return null;
	}

	// ---- registry ----

	public static void register(Quest q) {
		if (q != null && !registry.contains(q)) {
			registry.addElement(q);
			q.index = registry.size() - 1;
		}
	}

	/**
	 * "Rời quốc gia" (11018): the character leaves faction q on the server (CMD_SET 11); then it
	 * is forgotten here, and the player's country with it.
	 */
	public static void release(Quest q) {
		if (!set(q, 11, 0)) {
			return;
		}
		if (Game.player != null && Game.player.nationId == q.id) {
			Game.player.nationId = 0;
		}
		if (q.index >= 0 && q.index < registry.size() && registry.elementAt(q.index) == q) {
			registry.setElementAt(null, q.index);
			q.index = -1;
		}
	}

	public static void unregister(int index) {
		if (index >= 0 && index < registry.size()) {
			Quest q = (Quest) registry.elementAt(index);
			registry.setElementAt(null, index);
			if (q != null) {
				q.index = -1;
			}
		}
	}

	public static void assignIndex(int index, Quest q) {
		if (q == null || index < 0) {
			return;
		}
		while (registry.size() <= index) {
			registry.addElement(null);
		}
		registry.setElementAt(q, index);
		q.index = index;
	}

	public static int findIndex(String name) {
		for (int i = 0; i < registry.size(); ++i) {
			Quest q = (Quest) registry.elementAt(i);
			if (q != null && q.name != null && q.name.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** The registered faction with this id, loaded from the server when unknown. */
	public static Quest openById(int id) {
		Quest q = find(id);
		if (q != null) {
			return q;
		}
		q = new Quest(id);
		if (!q.load(true)) {
			return null;
		}
		register(q);
		return q;
	}

	/** Bytes of the registered indices, for a request listing them. */
	public static byte[] listBytes() {
		Vector v = new Vector();
		for (int i = 0; i < registry.size(); ++i) {
			if (registry.elementAt(i) != null) {
				v.addElement(new Integer(i));
			}
		}
		byte[] b = new byte[v.size()];
		for (int i = 0; i < b.length; ++i) {
			b[i] = (byte) ((Integer) v.elementAt(i)).intValue();
		}
		return b;
	}

	// ---- state ----

	/** Reloads the faction from the server (with members when full); false on failure. */
	public boolean load(boolean full) {
		Packet r = Commander.call(CMD_LOAD, new Object[] { new Integer(this.id), new Boolean(full) });
		if (r == null) {
			return false;
		}
		this.copyFrom(read(r));
		return true;
	}

	public boolean update() {
		return this.load(false);
	}

	public int getType() {
		return this.type;
	}

	public boolean isNew() {
		return this.isNew;
	}

	/** Special factions are the ones of type 3 (the realm itself). */
	public boolean isSpecial() {
		return this.type == 3;
	}

	public boolean isComplete() {
		return this.maxExp > 0 && this.exp >= this.maxExp;
	}

	public int getTotal() {
		return this.memberCount;
	}

	public boolean hasMember(Member m) {
		return m != null && this.memberIds.contains(new Integer(m.getId()));
	}

	public boolean isEntrusted(Member m) {
		return m != null && this.entrusted.containsKey(new Integer(m.getId()));
	}

	/** Reloads every registered faction. */
	public static void refreshAll() {
		for (int i = 0; i < registry.size(); ++i) {
			Quest q = (Quest) registry.elementAt(i);
			if (q != null) {
				q.load(false);
			}
		}
	}

	public static void setContext(Quest q) {
		context = q;
	}

	/** Reloads the context faction and redraws screen. */
	public static void refresh(Screen screen) {
		if (context != null && context.load(true)) {
			refreshScreen(screen);
		}
	}

	public boolean isOwner(Member m) {
		return m != null && this.leader != null && this.leader.getId() == m.getId();
	}

	/** The owner (the king) has authority; the commanders are the members the members tab lists. */
	public boolean hasAuthority(Member m) {
		return this.isOwner(m);
	}

	public boolean canManage(Member m) {
		return this.hasAuthority(m);
	}

	/** A character can use the faction when it is a member of at least its required level. */
	public boolean canUse(Character2 c) {
		return c != null && this.hasMember(c) && c.getLevel() >= this.requiredLevel;
	}

	/** A role can use the faction's actions when it is the owner (1) or a commander (2). */
	public boolean canUse(byte role) {
		return role == 1 || role == 2;
	}

	public boolean canAccept(Character2 c) {
		return c != null && c.getLevel() >= this.requiredLevel && this.memberCount < this.maxMembers;
	}

	public boolean matches(Character2 c) {
		return c != null && c.getLevel() >= this.requiredLevel;
	}

	/** A schedule of status 0 (waiting) can start; 1 (running) can be cancelled. */
	public boolean canStart(byte status) {
		return status == 0;
	}

	public boolean canCancel(byte status) {
		return status == 1;
	}

	/** Status 0 is an applicant waiting to be accepted. */
	public byte getStatus() {
		return (byte) this.status;
	}

	/** States of the faction's order slots (1 usable, 3 in progress, 9 cancellable). */
	public byte[] orderStates = new byte[0];

	/** The state of order slot i, 0 when there is none. */
	public byte getStatus(int i) {
		return i >= 0 && i < this.orderStates.length ? this.orderStates[i] : 0;
	}

	public boolean isApplicant() {
		return this.status == 0;
	}

	public boolean hasFlag(int bit) {
		return (this.flags & bit) != 0;
	}

	public int getMemberCount() {
		return this.members.size() > 0 ? this.members.size() : this.memberCount;
	}

	/** The name, with the title in brackets when there is one. */
	public String getDisplayName() {
		return this.title != null && this.title.length() > 0 ? this.name + " [" + this.title + "]" : this.name;
	}

	/** A list row: name and level. */
	public String getListLabel() {
		return this.name + " Lv " + this.level;
	}

	public String getMenuTitle() {
		return this.getDisplayName();
	}

	/** The attack menu's title: attacker against defender. */
	public String getAttackMenuTitle() {
		return this.attackerName + " - " + this.defenderName;
	}

	/** 1-based rank of member m in the faction's member list, 0 when not a member. */
	public int getRank(Member m) {
		return m == null ? 0 : this.memberIds.indexOf(new Integer(m.getId())) + 1;
	}

	/** The faction's rank inside its group; 0 when groupId is another group. */
	public int getRankIn(int groupId) {
		return groupId == this.groupId ? this.rank : 0;
	}

	/**
	 * "Chiêu mộ" / "Đóng chiêu mộ" (7903 of the king's menu, which reads recruiting): the faction
	 * recruits, or stops, on the server.
	 */
	public boolean setPaused(boolean paused) {
		if (!set(this, 5, paused ? 1 : 0)) {
			return false;
		}
		this.paused = this.recruiting = paused;
		return true;
	}

	public void clearSelection() {
		this.selectedMembers.removeAllElements();
	}

	/** One line: name, level and members. */
	public String getSummary() {
		return this.name + " Lv " + this.level + " " + this.memberCount + "/" + this.maxMembers;
	}

	// ---- slots ----

	public int getSlotCount() {
		return this.slots.length;
	}

	public int getSlotValue(int slot, int column) {
		return slot >= 0 && slot < this.slots.length && column >= 0 && column < this.slots[slot].length ? this.slots[slot][column] : 0;
	}

	public boolean isSlotOpen(int slot) {
		return this.getSlotValue(slot, 1) > 0;
	}

	/** The item offered in slot, from the reward list. */
	public Item2 getItem(int slot) {
		return slot >= 0 && slot < this.rewards.size() ? (Item2) this.rewards.elementAt(slot) : null;
	}

	/** Slot value column col (0 the building, 1 its level) of slot slot. */
	public int getAt(int slot, int col) {
		return this.getSlotValue(slot, col);
	}

	/** Raises the building in slot by one level on the server; true when done. */
	public boolean build(int slot) {
		if (!set(this, 13, slot)) {
			return false;
		}
		if (slot >= 0 && slot < this.slots.length && this.slots[slot].length > 1) {
			++this.slots[slot][1];
		}
		return true;
	}

	/** Lowers the building in slot by one level on the server; true when done. */
	public boolean downgrade(int slot) {
		if (!set(this, 14, slot)) {
			return false;
		}
		if (slot >= 0 && slot < this.slots.length && this.slots[slot].length > 1 && this.slots[slot][1] > 0) {
			--this.slots[slot][1];
		}
		return true;
	}

	/** The building in slot: its name and level, with the next level after it when full is set. */
	public String describe(int slot, boolean full) {
		int level = this.getAt(slot, 1);
		String text = Codec.buildingName(this.getAt(slot, 0)) + " " + level;
		return full ? text + " " + (level + 1) : text;
	}

	/** A building can be taken down when one stands there (type above 0) in the owner's view (0). */
	public static boolean canRemove(int type, int viewType) {
		return type > 0 && viewType == 0;
	}

	/** A location is full once its turns reach the turn base. */
	public static boolean isFull(int location, int turns) {
		return location >= 0 && turns >= 10;
	}

	/** The name of a location slot: its number and turn, e.g. "3-2". */
	public static String slotName(int location, int turns) {
		return (location + 1) + "-" + turns;
	}

	// ---- rewards and exchanges ----

	/** Loads the reward table by strategy from the server. */
	public void prepareRewards() {
		Packet r = Commander.call(CMD_QUEST, args(this.id, 1));
		if (r != null) {
			int n = r.readByte();
			this.rewardNames = new String[n][][];
			this.rewardData = new int[n][][];
			for (int i = 0; i < n; ++i) {
				readTable(r, this.rewardNames, this.rewardData, i);
			}
		}
	}

	public void prepareExchange() {
		Packet r = Commander.call(CMD_QUEST, args(this.id, 2));
		if (r != null) {
			int n = r.readByte();
			this.exchangeNames = new String[n][][];
			this.exchangeData = new int[n][][];
			for (int i = 0; i < n; ++i) {
				readTable(r, this.exchangeNames, this.exchangeData, i);
			}
		}
	}

	/** One strategy's table: a byte count of rows, each name and {id, amount}. */
	private static void readTable(Packet r, String[][][] names, int[][][] data, int i) {
		int rows = r.readByte();
		names[i] = new String[rows][1];
		data[i] = new int[rows][2];
		for (int j = 0; j < rows; ++j) {
			names[i][j][0] = r.readString();
			data[i][j][0] = r.readInt();
			data[i][j][1] = r.readInt();
		}
	}

	public String[][] getRewardNames(int strategy) {
		return strategy >= 0 && strategy < this.rewardNames.length ? this.rewardNames[strategy] : new String[0][];
	}

	public int[][] getRewardData(int strategy) {
		return strategy >= 0 && strategy < this.rewardData.length ? this.rewardData[strategy] : new int[0][];
	}

	public String[][] getExchangeNames(int strategy) {
		return strategy >= 0 && strategy < this.exchangeNames.length ? this.exchangeNames[strategy] : new String[0][];
	}

	public int[][] getExchangeData(int strategy) {
		return strategy >= 0 && strategy < this.exchangeData.length ? this.exchangeData[strategy] : new int[0][];
	}

	// ---- pages for Paginator (status byte, count byte, rows) ----

	/** A page {Vector of Quest, Integer total} (see Commander.page). */
	private static Object[] page(int kind, Quest q, int pageSize, int page) {
		Packet r = Commander.call(CMD_PAGE, new Object[] { new Integer(q == null ? -1 : q.id), new Integer(kind),
				new Integer(pageSize), new Integer(page) });
		if (r == null) {
			return null;
		}
		Integer total = new Integer(r.readInt());
		Vector rows = new Vector();
		int n = r.readByte();
		for (int i = 0; i < n; ++i) {
			rows.addElement(read(r));
		}
		return new Object[] { rows, total };
	}

	/** The countries tab (7444, panel 79): a page of the countries, which Screen.fillTeams lists as its rivals and 5 on a row picks among as its subordinates. */
	public static Object[] fetchA(Quest q, int pageSize, int page) {
		Object[] rows = page(1, q, pageSize, page);
		if (rows != null) {
			q.rivals = q.subordinates = (Vector) rows[0];
		}
		return rows;
	}

	public static Object[] fetchB(Quest q, int pageSize, int page) {
		return page(2, q, pageSize, page);
	}

	public static Object[] fetchC(Quest q, int pageSize, int page) {
		return page(3, q, pageSize, page);
	}

	/** The members tab (7405, screen 74): a page of the country's members, which Screen.fillList lists as its commanders. */
	public static Object[] fetchQuests(Quest q, int pageSize, int page) {
		Object[] rows = Commander.page(CMD_PAGE, new Object[] { new Integer(q.id), new Integer(4), new Integer(pageSize), new Integer(page) }, false);
		if (rows != null) {
			q.commanders = (Vector) rows[0];
		}
		return rows;
	}

	public static Object[] fetchByParams(int pageSize, int page, int sourceId, Quest q) {
		return page(5 + sourceId * 16, q, pageSize, page);
	}

	public static Object[] fetchWithScreen(Screen screen, Quest q, int pageSize, int page) {
		return page(6, q, pageSize, page);
	}

	public static Object[] fetchWithScreenAlt(Screen screen, Quest q, int pageSize, int page) {
		return page(7, q, pageSize, page);
	}

	/** Loads page page of tasks of kind kind into tasks. */
	public void loadTasks(int kind) {
		Object[] rows = page(8 + kind * 16, this, 20, 0);
		if (rows != null) {
			this.tasks = (Vector) rows[0];
		}
	}

	/** Loads the faction's delegations: total int, count byte, then Delegation.readFull each. */
	public void loadEntrusted() {
		Packet r = Commander.call(CMD_PAGE, new Object[] { new Integer(this.id), new Integer(9), new Integer(20), new Integer(0) });
		if (r == null) {
			return;
		}
		r.readInt();
		this.delegations = new Vector();
		int n = r.readByte();
		for (int i = 0; i < n; ++i) {
			this.delegations.addElement(Delegation.readFull(r));
		}
	}

	/** Loads the schedule of day day (1 today, 2 tomorrow, 3 the week) into rightEntries. */
	public static void loadSchedule(Quest q, byte day) {
		Packet r;
		if (q == null || (r = Commander.call(CMD_SCHEDULE, args(q.id, day))) == null) {
			return;
		}
		q.rightEntries.removeAllElements();
		int n = r.readByte();
		for (int i = 0; i < n; ++i) {
			q.rightEntries.addElement(r.readString());
		}
	}

	public static void loadTodaySchedule(Quest q) {
		loadSchedule(q, (byte) 1);
	}

	public static void loadTomorrowSchedule(Quest q) {
		loadSchedule(q, (byte) 2);
	}

	// ---- settings ----

	private static boolean set(Quest q, int what, int value) {
		return q != null && Commander.call(CMD_SET, args(q.id, what, value)) != null;
	}

	public static void setDisplay(Quest q, boolean on) {
		if (set(q, 1, on ? 1 : 0)) {
			q.viewMode = on ? 1 : 0;
		}
	}

	/** The king's tab (7407, with 2): the country again, so the king's menu reads its recruiting and tax as the server holds them. */
	public static void setLevel(Quest q, byte level) {
		if (q != null) {
			q.load(true);
		}
	}

	/**
	 * The tasks tab (7406): the country's tasks (CMD_PAGE kind 10): its task points and their
	 * most (int each), then a byte count of tasks, each {id, count} (int each).
	 */
	public static void resetLevel(Quest q) {
		Packet r;
		if (q == null || (r = Commander.call(CMD_PAGE, args(q.id, 10, 0))) == null) {
			return;
		}
		q.taskPoints = r.readInt();
		q.maxTaskPoints = r.readInt();
		q.tasks = new Vector();
		for (int n = r.readByte(); n > 0; --n) {
			q.tasks.addElement(new int[] { r.readInt(), r.readInt() });
		}
	}

	public static void clearCounts(Quest q) {
		if (q != null) {
			q.firstCount = q.secondCount = q.thirdCount = q.fourthCount = q.fifthCount = 0;
		}
	}

	public static void reset(Quest q) {
		if (q != null) {
			clearCounts(q);
			q.clearSelection();
			q.pending = null;
		}
	}

	public static void resetArmy(Quest q) {
		if (set(q, 3, 0)) {
			q.commanders.removeAllElements();
		}
	}

	public static void setOption(Screen screen, Quest q, boolean on) {
		if (set(q, 4, on ? 1 : 0)) {
			q.filterMode = on ? 1 : 0;
			refreshScreen(screen);
		}
	}

	public static void setFlag(Quest q, boolean on, Screen screen) {
		if (set(q, 5, on ? 1 : 0)) {
			q.paused = q.recruiting = on;
			refreshScreen(screen);
		}
	}

	public static void setCommander(Screen screen, Quest q, Commander c, boolean add) {
		if (c != null && set(q, add ? 6 : 7, c.getId())) {
			if (add) {
				q.commanders.addElement(c);
			} else {
				q.commanders.removeElement(c);
			}
			refreshScreen(screen);
		}
	}

	public static void setMember(Quest q, Member m, boolean add, Screen screen) {
		if (m != null && set(q, add ? 8 : 9, m.getId())) {
			Integer id = new Integer(m.getId());
			if (add) {
				q.memberIds.addElement(id);
			} else {
				q.memberIds.removeElement(id);
			}
			refreshScreen(screen);
		}
	}

	public static void drop(int what, Quest q) {
		set(q, 10, what);
	}

	public static void abandon(Quest q) {
		release(q);
	}

	/** "Thuế" (7905 of the king's menu): the national tax, edited in its form, goes to the server. */
	public boolean requestAlliance() {
		Packet input = InputDialog.waitForPacket(InputDialog.createSetTax(this.tax));
		int tax;
		if (input == null || Commander.call(CMD_DIPLOMACY, new Object[] { new Integer(this.id), new Integer(1),
				new Integer(tax = MathUtil.parseInt(input.readString(), -1)) }) == null) {
			return false;
		}
		this.tax = tax;
		return true;
	}

	public boolean requestPeace() {
		return Commander.call(CMD_DIPLOMACY, args(this.id, 2)) != null;
	}

	/**
	 * "Sửa thông báo" (7429): the notice, written in a form (one text field, under the menu
	 * entry's words), goes to the server (CMD_SET 12); true when it took it.
	 */
	public boolean tryConfirm() {
		Packet input = InputDialog.waitForPacket(InputDialog.createSingleField(58, "S\u1eeda th\u00f4ng b\u00e1o", "", this.notice, 100, 0));
		String notice;
		if (input == null || Commander.call(CMD_SET, new Object[] { new Integer(this.id), new Integer(12),
				notice = input.readString() }) == null) {
			return false;
		}
		this.notice = notice;
		return true;
	}

	private static void refreshScreen(Screen screen) {
		if (screen != null) {
			screen.notifyRenderer(116);
		}
	}

	// ---- territories and units ----

	private static boolean unit(int what, Quest from, Quest to, Screen screen) {
		if (from == null || to == null || Commander.call(CMD_UNIT, args(what, from.id, to.id)) == null) {
			return false;
		}
		refreshScreen(screen);
		return true;
	}

	public static void moveUnit(Quest from, Quest to, Screen screen) {
		unit(1, from, to, screen);
	}

	public static void attackUnit(Quest from, Quest to, Screen screen) {
		unit(2, from, to, screen);
	}

	public static void linkTerritory(Quest q, Quest target, boolean link, Screen screen) {
		if (unit(link ? 3 : 4, q, target, screen)) {
			target.parentIndex = link ? q.index : -1;
		}
	}

	public static void transfer(Quest from, Quest to) {
		unit(5, from, to, null);
	}

	public static void removeTerritory(Quest q) {
		if (q != null && Commander.call(CMD_UNIT, args(6, q.id, q.id)) != null) {
			unregister(q.index);
		}
	}

	// ---- items ----

	private static boolean item(int what, Quest q, Item2 item) {
		if (q == null || item == null || Commander.call(CMD_ITEM, args(what, q.id, item.slot)) == null) {
			return false;
		}
		if (Game.player != null && Game.player.inventory != null) {
			Game.player.inventory.remove(item.itemId, 1);
		}
		return true;
	}

	public static boolean submitItem(Quest q, Character2 c, Item2 item) {
		return c != null && item(1, q, item);
	}

	public static boolean giveItem(Quest q, Item2 item) {
		return item(2, q, item);
	}

	public static boolean deliverItem(Quest q, Item2 item) {
		return item(3, q, item);
	}

	/** Hands delegation (its index) to members (their ids): faction id, index, count, the ids. */
	public static final int CMD_ENTRUST = 30208;

	/**
	 * "Finish entrusting" (9802 of the entrust menu, screen 98): the faction's delegation at
	 * index selection goes to the members marked in entrusted; the marks are cleared once the
	 * server takes it.
	 */
	public static boolean finishEntrust(int selection, Quest q) {
		if (q == null || q.entrusted.isEmpty()) {
			return false;
		}
		Object[] params = new Object[3 + q.entrusted.size()];
		params[0] = new Integer(q.id);
		params[1] = new Integer(selection);
		params[2] = new Integer(q.entrusted.size());
		int i = 3;
		for (java.util.Enumeration ids = q.entrusted.keys(); ids.hasMoreElements();) {
			params[i++] = ids.nextElement();
		}
		if (Commander.call(CMD_ENTRUST, params) == null) {
			return false;
		}
		q.entrusted.clear();
		return true;
	}
}
