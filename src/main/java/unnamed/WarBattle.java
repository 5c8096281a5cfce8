package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The nation war (callers also say Battlefield): the map of twelve zones (screen 130), the
 * attacking and defending armies, the squads and formation of the player's army and the war's
 * commanders. MainCanvas holds the open war in warBattle and calls start, update and paint.
 *
 * Requests (first byte of each reply is a status, negative followed by an error text):
 * WAR_STATE (poll), WAR_DETAIL (byte zone; reply text), WAR_FORMATION (byte count, per squad
 * int army id and byte slot), WAR_LEAVE (boolean force), WAR_LIST (int source, byte page size,
 * short page; reply short total, byte count, EntryList rows); for the prize draw (screen 209)
 * PRIZE_STATE (see update) and PRIZE_WINNERS, its pages of winners (byte page size, short page;
 * reply short total, byte count, per winner int id, string name, byte level, int count).
 */
public final class WarBattle {
	public static final int WAR_STATE = 23010;
	public static final int WAR_DETAIL = 23011;
	public static final int WAR_FORMATION = 23012;
	public static final int WAR_LEAVE = 23013;
	public static final int WAR_LIST = 23014;
	public static final int PRIZE_WINNERS = 23015;
	public static final int PRIZE_STATE = 23016;
	public static final int ZONES = 12;

	/** Nation names by id, sent with the war state. */
	public static String[] nationNames = new String[0];
	/** Squad titles by formation mode, sent with the war state. */
	public static String[] titles = new String[0];

	public Screen screen;
	public SpriteSheet view;
	/** Zone rectangles (x, y, width, height) of map controls 1 to 12. */
	public int[][] slots = new int[ZONES][4];
	/** Positions of the title, timer and score labels. */
	public int[][] bounds = new int[3][2];
	public Country[] owners;
	/** Rows (EntryList) of the battle list. */
	public Vector items;
	public Vector attackers;
	public Vector defenders;
	/** Lines of the war report. */
	public Vector notes;
	/** The player's squads (EntryList), in formation order. */
	public Vector squads;
	public String title;
	public String note;
	public int turn;
	public int wins;
	public int losses;
	public Commander leader;
	/** The prize draw (screen 209, callers say Battlefield): its prize, draw costs and status. */
	public Item2 bonus;
	public int leaves;
	public int silver;
	public int coinCost;
	public int gemCost;
	/** -3 while the draw is not open yet. */
	public int status;
	public Paginator panel;
	private Commander[] commanders = new Commander[0];
	private Member[] members = new Member[0];
	private int flags;
	/** Bit per zone: open to fight in, held by the enemy, formation unlocked. */
	private int openZones;
	private int enemyZones;
	private int unlocked;
	private byte phase;
	private long endTime;
	private long nextPollTime;

	/**
	 * Reads the war state: title, note, turn, wins, losses, flags, phase, remaining seconds,
	 * the zone masks, the maximum troop points, the nation names and squad titles, then the zones.
	 */
	public final void read(Packet p) {
		title = p.readString();
		note = p.readString();
		turn = p.readShort();
		wins = p.readShort();
		losses = p.readShort();
		flags = p.readInt();
		phase = p.readByte();
		endTime = System.currentTimeMillis() + p.readInt() * 1000L;
		openZones = p.readInt();
		enemyZones = p.readInt();
		unlocked = p.readInt();
		maxTroopPoints = p.readInt();
		nationNames = readStrings(p);
		titles = readStrings(p);
		int n = p.readByte();
		owners = new Country[ZONES];
		for (int i = 0; i < n; i++) {
			Country c = Country.read(p);
			if (c.id >= 0 && c.id < ZONES) {
				owners[c.id] = c;
			}
		}
	}

	private static String[] readStrings(Packet p) {
		String[] s = new String[p.readByte()];
		for (int i = 0; i < s.length; i++) {
			s[i] = p.readString();
		}
		return s;
	}

	/** A war pushed by the server: read it and switch to the war state (50). */
	public static void open(Packet p) {
		WarBattle war = new WarBattle();
		war.read(p);
		MainCanvas.warBattle = war;
		Game.setState(50);
	}

	/** Opens the war map screen. */
	public final void start() {
		screen = Screen.create(130);
		if (screen == null) {
			return;
		}
		Paginator.create(screen).setWarBattle(this);
		// the map's menu (MenuFactory.showBattlefieldMenu) reads the war as the battlefield
		screen.getPaginator().setBattlefield(this);
		screen.initRenderer();
		view = Drawing.loadSpriteSheet(2000);
		screen.centerLayout();
		Screen.refreshMapView(screen, true);
	}

	public final void update(int key) {
		MapMode.passKey(screen, key);
		if (Network.pendingRequest != null && Network.pendingRequest.isRunning()) {
			return;
		}
		if (System.currentTimeMillis() < nextPollTime) {
			return;
		}
		Network.sendAsync(new Packet(WAR_STATE));
		nextPollTime = System.currentTimeMillis() + 5000L;
	}

	public final void paint(Graphics g) {
		if (screen != null) {
			screen.paint(g);
		}
		if (title != null) {
			Drawing.drawOutlinedString(g, 0, 16777215, title, bounds[0][0], bounds[0][1], 20);
		}
		Format.drawCountdown(g, endTime, bounds[1][0], bounds[1][1], 20, true);
		Drawing.drawOutlinedString(g, 0, 16777215, wins + "/" + losses, bounds[2][0], bounds[2][1], 20);
	}

	public final void reset() {
		attackers = null;
		defenders = null;
		notes = null;
		squads = null;
		items = null;
		title = null;
	}

	public final boolean hasFlag(int bit) {
		return (flags & bit) != 0;
	}

	public final Country getCountry(int zone) {
		return owners == null || zone < 0 || zone >= owners.length ? null : owners[zone];
	}

	/** A zone can be fought in. */
	public final boolean isEnabled(int zone) {
		return zone >= 0 && zone < 32 && (openZones & 1 << zone) != 0;
	}

	public final boolean isEnemy(int zone) {
		return zone >= 0 && zone < 32 && (enemyZones & 1 << zone) != 0;
	}

	/** Formation index unlocked for the player's army. */
	public final boolean isUnlocked(int index) {
		return index >= 0 && index < 32 && (unlocked & 1 << index) != 0;
	}

	/** Phase 1: armies are being placed. */
	public final boolean isReady() {
		return phase == 1;
	}

	/** Phase 2: the fight runs. */
	public final boolean isInBattle() {
		return phase == 2;
	}

	/** The session flag bit 1 marks a war open to the player's nation (Battlefield.isActive). */
	public static boolean isActive(int sessionFlags) {
		return (sessionFlags & 1) != 0;
	}

	/** The far half of the map (zones 7 to 11) belongs to the defenders. */
	public static boolean isSpecialZone(int zone) {
		return zone > 6 && zone < ZONES;
	}

	/** Officials of rank 1 to 3 command the nation's armies. */
	public static boolean canManageArmy(int rank) {
		return rank >= 1 && rank <= 3;
	}

	/** The zone's name, or its number when unknown. */
	public final String describe(int zone) {
		Country c = getCountry(zone);
		return c != null && c.name != null ? c.name : String.valueOf(zone + 1);
	}

	/** The nation's name; full adds its id. */
	public static String describe(int nation, boolean full) {
		String name = nation >= 0 && nation < nationNames.length ? nationNames[nation] : String.valueOf(nation);
		return full ? name + " " + nation : name;
	}

	/** The nation of a member: its team id. */
	public static String describe(Member m, boolean full) {
		return m == null ? "" : describe(m.getTeamId(), full);
	}

	public static String titleOf(int mode, boolean full) {
		String t = mode >= 0 && mode < titles.length ? titles[mode] : "";
		return full ? t + " " + (mode + 1) : t;
	}

	public static String formatName(int index, boolean full) {
		return titleOf(index, full);
	}

	/**
	 * Loads the prize draw: status (negative: error text follows, -3 not open yet), note, turn,
	 * wins, losses, costs in coins and gems, leaves and silver of the prize, the prize item, then
	 * the winners (int id, string name, byte level, int count each); the leader is the first.
	 */
	public final void update(Screen screen, boolean relayout) {
		Packet r;
		if (!Network.send(new Packet(PRIZE_STATE)) || (r = Network.receive()) == null) {
			return;
		}
		status = r.readByte();
		if (status < 0) {
			if (status != -3) {
				Screen.openError(r.readString());
			}
			return;
		}
		note = r.readString();
		turn = r.readShort();
		wins = r.readShort();
		losses = r.readShort();
		coinCost = r.readInt();
		gemCost = r.readInt();
		leaves = r.readInt();
		silver = r.readInt();
		bonus = Item2.read(r);
		int n = r.readByte();
		commanders = new Commander[n];
		members = new Member[n];
		for (int i = 0; i < n; i++) {
			commanders[i] = readWinner(r);
			members[i] = commanders[i];
		}
		leader = n > 0 ? commanders[0] : null;
		show(screen, relayout);
	}

	public final void show(Screen screen, boolean relayout) {
		if (screen != null) {
			panel = screen.getPaginator();
			Screen.refreshChoice(screen, relayout);
		}
	}

	/** The winner with this id, or else the one at this index. */
	public final Commander findCommander(int key) {
		for (int i = 0; i < commanders.length; i++) {
			if (commanders[i] != null && commanders[i].getId() == key) {
				return commanders[i];
			}
		}
		return getCommander(key);
	}

	public final Commander getCommander(int index) {
		return index < 0 || index >= commanders.length ? null : commanders[index];
	}

	public final Member getMember(int index) {
		return index < 0 || index >= members.length ? null : members[index];
	}

	/** The building level picked in the list (its selected row). */
	public static int getLevel(ItemList list) {
		return readIndex(list);
	}

	/** The name of the building of a level: the zone of that number. */
	public final String getBuildingName(int level) {
		return describe(level);
	}

	/** The selected row of a map or list. */
	public static int readIndex(ItemList list) {
		return list == null ? -1 : list.selectedIndex;
	}

	/** Asks the server about a zone and shows the answer. */
	public static void showBattleDetail(Screen screen, WarBattle war, int zone) {
		if (war == null || zone < 0) {
			return;
		}
		Packet p = new Packet(WAR_DETAIL);
		p.writeByte((byte) zone);
		Packet r;
		if (!Network.send(p) || (r = Network.receive()) == null) {
			return;
		}
		if (r.readByte() < 0) {
			Screen.openError(r.readString());
			return;
		}
		Screen.openInfo(r.readString());
	}

	public static void showEntryDetail(Screen screen, int opType, EntryList entry) {
		if (entry != null) {
			Screen.openTroopDetail(MainCanvas.warBattle, entry, screen);
		}
	}

	public static void refreshWindow(Screen parent, int index, int page) {
		Paginator p;
		if (parent != null && (p = parent.getPaginator()) != null) {
			p.reloadPage();
		}
	}

	/** Sends the squads in their current order. */
	public static void saveFormation(WarBattle war) {
		if (war == null || war.squads == null) {
			return;
		}
		Packet p = new Packet(WAR_FORMATION);
		p.writeByte((byte) war.squads.size());
		for (int i = 0; i < war.squads.size(); i++) {
			EntryList e = (EntryList) war.squads.elementAt(i);
			p.writeInt(e.owner == null ? 0 : e.owner.getId());
			p.writeByte((byte) i);
		}
		Packet r;
		if (Network.send(p) && (r = Network.receive()) != null && r.readByte() < 0) {
			Screen.openError(r.readString());
		}
	}

	/** Clears the formation: every squad back to the reserve. */
	public static void resetFormation(WarBattle war) {
		if (war == null) {
			return;
		}
		war.squads = new Vector();
		saveFormation(war);
	}

	public static void leave(boolean force) {
		Packet p = new Packet(WAR_LEAVE);
		p.writeBoolean(force);
		if (!Network.send(p)) {
			return;
		}
		MainCanvas.warBattle = null;
		Drawing.releaseResources();
		Game.setState(13);
	}

	/** A page of the battle list: {Vector of EntryList, Integer total}. */
	public static Object[] fetchBattles(WarBattle war, int source, int pageSize, int page) {
		if (war == null) {
			return null;
		}
		Packet p = new Packet(WAR_LIST);
		p.writeInt(source);
		p.writeByte((byte) pageSize);
		p.writeShort((short) page);
		Packet r;
		if (!Network.send(p) || (r = Network.receive()) == null) {
			return null;
		}
		if (r.readByte() < 0) {
			Screen.openError(r.readString());
			return null;
		}
		int total = r.readShort();
		int n = r.readByte();
		war.items = new Vector();
		for (int i = 0; i < n; i++) {
			war.items.addElement(EntryList.read(r));
		}
		return new Object[] { war.items, new Integer(total) };
	}

	/** A page of the prize draw's winners (screen 209's pager): {Vector of Commander, Integer total}. */
	public static Object[] fetchBattlefields(Screen host, WarBattle war, int pageSize, int page) {
		if (war == null) {
			return null;
		}
		Packet p = new Packet(PRIZE_WINNERS);
		p.writeByte((byte) pageSize);
		p.writeShort((short) page);
		Packet r;
		if (!Network.send(p) || (r = Network.receive()) == null) {
			return null;
		}
		if (r.readByte() < 0) {
			Screen.openError(r.readString());
			return null;
		}
		int total = r.readShort();
		int n = r.readByte();
		Vector list = new Vector();
		war.commanders = new Commander[n];
		war.members = new Member[n];
		for (int i = 0; i < n; i++) {
			war.commanders[i] = readWinner(r);
			war.members[i] = war.commanders[i];
			list.addElement(war.commanders[i]);
		}
		return new Object[] { list, new Integer(total) };
	}

	/** A prize draw's winner: int id, string name, byte level, int count (its wins). */
	private static Commander readWinner(Packet r) {
		Commander c = new Commander();
		c.setId(r.readInt());
		c.setName(r.readString());
		c.level = r.readByte();
		c.count = r.readInt();
		return c;
	}

	/**
	 * The war's troop-point maximum: UnitInfo shows a unit's required points as a share of it.
	 */
	public int maxTroopPoints;
}
