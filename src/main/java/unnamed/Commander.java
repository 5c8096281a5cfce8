package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Another player's profile as the commander, team and social windows show it (level, title,
 * clan, country, tier, portrait, rewards), and the social and army actions on players. Callers
 * also say ActionChecker and Attributes.
 *
 * Each action is one command to the server through Network.request (ids below); the reply
 * starts with a status byte, and a negative status is followed by the error text, which is
 * shown.
 */
public class Commander extends Member {
	public static final int CMD_FETCH = 30100;
	public static final int CMD_RECORDS = 30101;
	public static final int CMD_ITEMS = 30102;
	public static final int CMD_ORDER = 30103;
	public static final int CMD_PLACE = 30104;
	public static final int CMD_CANCEL = 30105;
	public static final int CMD_AUTO = 30106;
	public static final int CMD_LEAVE = 30107;
	public static final int CMD_APPROVE = 30108;
	public static final int CMD_REJECT = 30109;
	public static final int CMD_INVITE = 30110;
	public static final int CMD_RECRUIT = 30111;
	public static final int CMD_DISMISS = 30112;
	public static final int CMD_TRANSFER = 30113;
	public static final int CMD_REMATCH = 30114;
	public static final int CMD_CAMPAIGN = 30115;
	public static final int CMD_USE_ITEM = 30116;
	public static final int CMD_LEARN = 30117;
	public static final int CMD_MONSTERS = 30118;

	/** The commander picked in the commander window. */
	public static Commander selected;
	/** The option picked in the option list. */
	public static int selectedOption = -1;

	public String subtitle;
	public String clanName;
	public String spouseName;
	public String masterName;
	public String mapName;
	public String description;
	public String owner;
	public Image portrait;
	public byte sect;
	public byte school;
	public int country;
	public int maxLevel;
	public byte mode;
	public byte grade;
	public int gradeValue;
	public int look;
	public int weapon;
	public int order;
	public int rankPoints;
	public int count;
	/** The reward item drawn for the commander (war rewards), or null. */
	public Item2 reward;
	public int leaves;
	public int silver;
	public int ownerId;
	public int role;
	public int comprehension;
	/** The appearance filter of the player-list search: effect, magic effect and whether each is set (status is Member's). */
	public byte effect;
	public byte magicEffect;
	public byte existStatus;
	public byte existEffect;
	public String note;
	public int statusBits;
	/** Team members, Commander each. */
	public Vector team = new Vector();

	public Commander() {
		this.type = 3;
	}

	/**
	 * Reads a profile: id int, name, level short, race byte, sect byte, school byte, gender
	 * byte, tier byte, status byte, title, clan name, spouse name, master name, map name,
	 * country int, rank points int, flags int.
	 */
	public static Commander read(Packet p) {
		Commander c = new Commander();
		c.id = p.readInt();
		c.name = p.readString();
		c.level = p.readShort();
		c.race = p.readByte();
		c.sect = p.readByte();
		c.school = p.readByte();
		c.gender = p.readByte();
		c.tier = p.readByte();
		c.status = p.readByte();
		c.title = p.readString();
		c.clanName = p.readString();
		c.spouseName = p.readString();
		c.masterName = p.readString();
		c.mapName = p.readString();
		c.country = p.readInt();
		c.rankPoints = p.readInt();
		c.flags = p.readInt();
		return c;
	}

	/** Sends command with params; the reply after its status byte, or null (error shown). */
	static Packet call(int command, Object[] params) {
		Packet reply;
		if (!Network.send(Network.request(command, params)) || (reply = Network.receive()) == null) {
			return null;
		}
		if (reply.readByte() < 0) {
			Screen.openError(reply.readString());
			return null;
		}
		return reply;
	}

	private static Object[] ids(int a) {
		return new Object[] { new Integer(a) };
	}

	private static Object[] ids(int a, int b) {
		return new Object[] { new Integer(a), new Integer(b) };
	}

	// ---- profile ----

	public int getCountry() {
		return this.country;
	}

	public String getDescription() {
		return this.description;
	}

	/** The gender's name (Codec "genderNames"). */
	public String getGender() {
		return Codec.genderName(this.gender);
	}

	public byte getSect() {
		return this.sect;
	}

	/** The school's name: the name of its sect (Codec.sectName). */
	public String getSchool() {
		return Codec.sectName(this.school);
	}

	public int getLook() {
		return this.look;
	}

	public int getWeapon() {
		return this.weapon;
	}

	public String getMapName() {
		return this.mapName;
	}

	public String getMasterName() {
		return this.masterName;
	}

	public String getSpouseName() {
		return this.spouseName;
	}

	public int getMaxLevel() {
		return this.maxLevel;
	}

	public int getOwnerId() {
		return this.ownerId;
	}

	public Image getPortrait() {
		return this.portrait;
	}

	/** The character id a character-list entry stands for (its id). */
	public int getCharacterId() {
		return this.id;
	}

	public void setEffect(byte effect) {
		this.effect = effect;
	}

	public String getNote() {
		return this.note;
	}

	/** The title with the subtitle after it when there is one. */
	public String getTitleText() {
		return this.subtitle != null && this.subtitle.length() > 0 ? this.title + " " + this.subtitle : this.title;
	}

	/** Role bits: 2 deputy, 4 leader. */
	public boolean hasRole(int bit) {
		return (this.role & bit) != 0;
	}

	/** The role's name (Codec "roleNames"). */
	public String getRole() {
		return Codec.roleName(this.role);
	}

	public String getText() {
		return this.title;
	}

	/** The clan name in brackets after the name when withClan is set and there is one. */
	public String getNameSuffix(boolean withClan) {
		return withClan && this.clanName != null && this.clanName.length() > 0 ? "[" + this.clanName + "]" : "";
	}

	/** The colour of the name: the tier's colour, in bold (style flag) when bold is set. */
	public int getStyle(boolean bold) {
		return Numbers.qualityColor(this.tier) | (bold ? 0x1000000 : 0);
	}

	public boolean hasDetails() {
		return this.description != null && this.description.length() > 0;
	}

	/** A bit of the character's flags (4: put up for deletion), as the character screen reads it. */
	public boolean hasState(int bit) {
		return hasFlag(bit);
	}

	public boolean hasStatus(int bit) {
		return (this.statusBits & bit) != 0;
	}

	public void setRank(byte rank) {
		this.rank = rank;
	}

	/** The creation screen's choices (screen 18, lists 2 to 5): the look. */
	public void setGrade(byte look) {
		this.look = look;
	}

	/** The race; a new race starts over at its first sect (setGradeValue(0)). */
	public void setRace(byte race) {
		this.race = race;
	}

	/** The sect: the index-th sect open to the race (Codec.sectOf). */
	public void setGradeValue(int index) {
		this.sect = Codec.sectOf(this.race, index);
	}

	public void setMode(byte weapon) {
		this.weapon = weapon;
	}

	public Commander getMember(int id) {
		for (int i = 0; i < this.team.size(); ++i) {
			Commander c = (Commander) this.team.elementAt(i);
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	public Commander getMemberAt(int index) {
		return index >= 0 && index < this.team.size() ? (Commander) this.team.elementAt(index) : null;
	}

	/** A team is full at five members. */
	public boolean isFull() {
		return this.team.size() >= 5;
	}

	/** Recruiting is allowed while the team has room and the recruit's level is not above ours. */
	public boolean canRecruit(int level) {
		return !this.isFull() && level <= this.level;
	}

	public void reset() {
		this.team.removeAllElements();
		this.statusBits = 0;
	}

	/** Reloads the profile from the server; false when the request fails. */
	public boolean refresh() {
		Packet r = call(CMD_FETCH, ids(this.id));
		if (r == null) {
			return false;
		}
		copy(read(r), this);
		return true;
	}

	/** Applies the grade to the level: each grade step is worth its grade value in levels. */
	public void updateStats() {
		this.level = Math.min(this.maxLevel > 0 ? this.maxLevel : Integer.MAX_VALUE, this.level + this.grade * this.gradeValue);
		this.grade = 0;
	}

	/** Takes the tier from the rank points: one tier per 1000 points. */
	public void updateAttributes() {
		this.tier = this.rankPoints / 1000;
	}

	private static void copy(Commander from, Commander to) {
		to.id = from.id;
		to.name = from.name;
		to.level = from.level;
		to.race = from.race;
		to.sect = from.sect;
		to.school = from.school;
		to.gender = from.gender;
		to.tier = from.tier;
		to.status = from.status;
		to.title = from.title;
		to.clanName = from.clanName;
		to.spouseName = from.spouseName;
		to.masterName = from.masterName;
		to.mapName = from.mapName;
		to.country = from.country;
		to.rankPoints = from.rankPoints;
		to.flags = from.flags;
	}

	// ---- static helpers ----

	/** The text of an order: its number, 1-based. */
	public static String orderName(int order) {
		return String.valueOf(order + 1);
	}

	/** One line about a commander: name, level and title. */
	public static String describe(Commander c) {
		if (c == null) {
			return "";
		}
		return c.getName() + c.getLevelText(false) + (c.title != null && c.title.length() > 0 ? "\n" + c.title : "");
	}

	/** A time left (ms) in days and hours, e.g. "2d 3h"; "0h" when none is left. */
	public static String b(long time) {
		long left = Math.max(0L, time) / 3600000L;
		return left >= 24 ? left / 24 + "d " + left % 24 + "h" : left + "h";
	}

	/**
	 * The action ids the player window (Screen.fillCommanderPanel, screen 72) offers on commander c
	 * opened from a list of the given mode: chat (11000) and details (11010) for everyone else;
	 * in the friends (2) and hidden (3) lists the removal 11011; from other lists add friend
	 * (11001), hide (11002), duel (11003), accept a duel (11004) and team invitation (11009).
	 * On oneself only the details, and leaving (11013) while in a team.
	 */
	public static Vector getActionIds(Commander c, int mode) {
		Vector ids = new Vector();
		int[] actions = c != null && Game.player != null && c.id == Game.player.getId()
				? Game.player.isInTeam() ? new int[] { 11010, 11013 } : new int[] { 11010 }
				: mode == 2 || mode == 3 ? new int[] { 11000, 11010, 11011 }
				: new int[] { 11000, 11010, 11001, 11002, 11003, 11004, 11009 };
		for (int i = 0; i < actions.length; i++) {
			ids.addElement(new Integer(actions[i]));
		}
		return ids;
	}

	/**
	 * The mode the screen shows its member list in: its kind, but on the relation list (60) 2 at
	 * its friends tab (entry 126) and 3 at its blocked tab (entry 145), whose players' windows
	 * offer their removal (11011).
	 */
	public static int getMode(Screen screen) {
		ItemList tabs = screen == null || screen.getIndex() != 60 ? null : screen.getButton(240);
		String tab = tabs == null || tabs.selected == null ? null : ((Label) tabs.selected).getText();
		if (Strings.get(126).equals(tab)) {
			return 2;
		}
		if (Strings.get(145).equals(tab)) {
			return 3;
		}
		return screen == null ? 0 : screen.getKind();
	}

	/** The side position a screen stands for (2 the friends, 3 the blocked, as getMode), 0 without a screen. */
	public static int getPosition(Screen screen) {
		return getMode(screen);
	}

	public static void select(Commander c) {
		selected = c;
	}

	public static void select(int option) {
		selectedOption = option;
	}

	/** Fills target with the profile of member m from the server. */
	public static boolean fill(Member m, Commander target) {
		if (m == null || target == null) {
			return false;
		}
		target.id = m.getId();
		return target.refresh();
	}

	/** A new commander profile of the local player. */
	public static Commander create() {
		Commander c = new Commander();
		if (Game.player != null) {
			fill(Game.player, c);
		}
		return c;
	}

	/**
	 * Learns skill entry e for c up to level level (one command to the server); on success the
	 * menu redraws.
	 */
	public static boolean learn(Screen menu, Character2 c, EntryReader e, int level) {
		if (c == null || e == null || call(CMD_LEARN, new Object[] { new Integer(e.skillId), new Integer(level) }) == null) {
			return false;
		}
		e.level = (byte) level;
		if (menu != null) {
			menu.notifyRenderer(50);
		}
		return true;
	}

	// ---- windows ----

	/** Loads member m's profile and opens the commander board on it in the given mode (Screen.openBoard). */
	public static boolean openWith(Screen parent, Member m, int mode) {
		Commander c = new Commander();
		if (!fill(m, c)) {
			return false;
		}
		Screen.openBoard(c, mode);
		return true;
	}

	/** As openWith; the title replaces the profile's title line. */
	public static boolean openWith(Screen parent, Member m, int mode, String title) {
		Commander c = new Commander();
		if (!fill(m, c)) {
			return false;
		}
		c.title = title;
		Screen.openBoard(c, mode);
		return true;
	}

	public static boolean openDetail(Screen parent, Member m, int mode) {
		return openWith(parent, m, mode);
	}

	public static boolean openFor(Screen parent, Member m, int mode) {
		return openWith(parent, m, mode);
	}

	public static boolean showDetails(Member m) {
		return openWith(null, m, 0);
	}

	/** Opens the board of the commander picked in the list on page option. */
	public static boolean open(Screen parent, int option) {
		return selected != null && openWith(parent, selected, option);
	}

	/** Promotes (10) or demotes (11) member m, then the screen redraws. */
	public static boolean showMemberAction(Screen screen, Member m, int action) {
		if (!issueOrder(m, (byte) action, null)) {
			return false;
		}
		if (screen != null) {
			screen.notifyRenderer(116);
		}
		return true;
	}

	public static boolean showPlayerList(Screen parent, Member m, int mode) {
		return openWith(parent, m, mode);
	}

	/** Shows viewer's pet pet (its data loaded first) in the pet window of kind kind. */
	public static void showPet(Character2 viewer, byte kind, Pet pet) {
		if (pet != null && Pet.fetchData(pet)) {
			Screen.openNpcWindow(pet, null, kind);
		}
	}

	public static void showCommander(Screen parent, Commander c, int mode) {
		if (c != null) {
			Screen.openBoard(c, mode);
		}
	}

	// ---- actions ----

	/** Gives member m the order (1 follow, 2 attack, 4 guard, 6 retreat, 7 rest, 8 gather, 9 free). */
	public static boolean issueOrder(Member m, byte order, Object target) {
		return m != null && call(CMD_ORDER, new Object[] { new Integer(m.getId()), new Byte(order),
				new Integer(target instanceof Member ? ((Member) target).getId() : -1) }) != null;
	}

	/** Places (side 0 or 1) a command of the given kind on the target. */
	public static boolean placeCommand(byte side, byte kind, Integer target) {
		return call(CMD_PLACE, new Object[] { new Byte(side), new Byte(kind), target }) != null;
	}

	public static boolean cancelCommand(byte side, int targetId) {
		return call(CMD_CANCEL, new Object[] { new Byte(side), new Integer(targetId) }) != null;
	}

	/** "Giải tán" (11012): the team's leader breaks the team up. */
	public static boolean autoBattle(Character2 player) {
		if (player == null || call(CMD_AUTO, ids(player.getId())) == null) {
			return false;
		}
		player.teamId = 0;
		Game.team.removeAllElements();
		return true;
	}

	public static boolean leaveTeam(Character2 player) {
		if (player == null || call(CMD_LEAVE, ids(player.getId())) == null) {
			return false;
		}
		player.teamId = 0;
		Game.team.removeAllElements();
		return true;
	}

	/** "Kích" (11014): the leader takes member m out of the team; left alone, it has no team. */
	public static boolean approveMember(Character2 player, Member m) {
		if (player == null || m == null || call(CMD_APPROVE, ids(player.getId(), m.getId())) == null) {
			return false;
		}
		for (int i = Game.team.size() - 1; i >= 0; --i) {
			if (((Member) Game.team.elementAt(i)).getId() == m.getId()) {
				Game.team.removeElementAt(i);
			}
		}
		if (Game.team.isEmpty()) {
			player.teamId = 0;
		}
		return true;
	}

	/** "Thăng làm đội trưởng" (11015): the leader makes member m the team's leader. */
	public static boolean rejectMember(Character2 player, Member m) {
		if (player == null || m == null || call(CMD_REJECT, ids(player.getId(), m.getId())) == null) {
			return false;
		}
		player.teamId = m.getId();
		for (int i = 0; i < Game.team.size(); ++i) {
			((Member) Game.team.elementAt(i)).teamId = m.getId();
		}
		return true;
	}

	/**
	 * Invites m to the player's team. The answer is the team the player is in then: the leader's
	 * id (int), then a byte count of the other members, each int id, string name, short level.
	 */
	public static boolean inviteMember(Character2 player, Member m) {
		Packet r;
		if (player == null || m == null || (r = call(CMD_INVITE, ids(player.getId(), m.getId()))) == null) {
			return false;
		}
		player.teamId = r.readInt();
		Game.team.removeAllElements();
		for (int i = r.readByte(); i > 0; --i) {
			Commander c = new Commander();
			c.setId(r.readInt());
			c.setName(r.readString());
			c.setLevel(r.readShort());
			c.teamId = player.teamId;
			Game.team.addElement(c);
		}
		return true;
	}

	public static boolean openCampaign(Character2 player, Member m) {
		return player != null && m != null && call(CMD_CAMPAIGN, ids(player.getId(), m.getId())) != null;
	}

	public static boolean rematch(Member m) {
		return m != null && call(CMD_REMATCH, ids(m.getId())) != null;
	}

	/** Recruits character characterId into c's team; the team list follows the reply. */
	public static boolean recruit(Screen screen, Commander c, int characterId) {
		return teamCommand(screen, c, CMD_RECRUIT, characterId);
	}

	public static boolean dismiss(Screen screen, Commander c, int characterId) {
		return teamCommand(screen, c, CMD_DISMISS, characterId);
	}

	public static boolean transfer(Screen screen, Commander c, int characterId) {
		return teamCommand(screen, c, CMD_TRANSFER, characterId);
	}

	private static boolean teamCommand(Screen screen, Commander c, int command, int characterId) {
		Packet r;
		if (c == null || (r = call(command, ids(c.id, characterId))) == null) {
			return false;
		}
		c.team.removeAllElements();
		int n = r.readByte();
		for (int i = 0; i < n; ++i) {
			c.team.addElement(read(r));
		}
		if (screen != null) {
			screen.notifyRenderer(116);
		}
		return true;
	}

	/** Uses item from the bag on commander selected (or the player when none). */
	public static boolean useItem(Item2 item, Screen screen) {
		if (item == null) {
			return false;
		}
		int target = selected != null ? selected.id : Game.player == null ? -1 : Game.player.getId();
		if (call(CMD_USE_ITEM, ids(item.slot, target)) == null) {
			return false;
		}
		if (Game.player != null && Game.player.inventory != null) {
			Game.player.inventory.remove(item.itemId, 1);
		}
		if (screen != null) {
			screen.notifyRenderer(110);
		}
		return true;
	}

	public static boolean useItemOn(Character2 target, Item2 item, Screen screen) {
		Commander previous = selected;
		if (target != null) {
			Commander c = new Commander();
			c.id = target.getId();
			selected = c;
		}
		boolean ok = useItem(item, screen);
		selected = previous;
		return ok;
	}

	// ---- pages for Paginator ----

	/**
	 * One page of the character's relations (screen 60), {Vector of Commander, Integer total}; see
	 * page. A row shows its note (Screen.updateSeats), here the relation's name.
	 */
	public static Object[] fetchRecords(Screen screen, int pageSize, int page) {
		Object[] rows = page(CMD_RECORDS, ids(pageSize, page), false);
		for (int i = 0; rows != null && i < ((Vector) rows[0]).size(); ++i) {
			Commander c = (Commander) ((Vector) rows[0]).elementAt(i);
			c.note = c.name;
		}
		return rows;
	}

	/**
	 * The character's blocked players (its relations of side 1), as many as a page's byte count
	 * holds: the relation list's blocked tab (entry 145) is paged from them on the client.
	 */
	public static Vector fetchBlocked() {
		Object[] rows = page(CMD_RECORDS, new Object[] { new Integer(127), new Integer(1), new Byte((byte) 1) }, false);
		return rows == null ? null : (Vector) rows[0];
	}

	/**
	 * One page of the monster book (source 1 every monster, other sources the ones met), {Vector
	 * of Commander, Integer total}. After the status byte: int monsters in the book, int met,
	 * byte count, per row short number, int id (0 when not met yet), name, subtitle. The
	 * paginator keeps met in version and the book's size in opType (the completion shown).
	 */
	public static Object[] fetchRecordsFor(Paginator paginator, int sourceId, int pageSize, int page) {
		Packet r = call(CMD_MONSTERS, new Object[] { new Integer(pageSize), new Integer(page), new Integer(sourceId) });
		if (r == null) {
			return null;
		}
		paginator.opType = r.readInt();
		paginator.version = r.readInt();
		Vector rows = new Vector();
		int n = r.readByte();
		for (int i = 0; i < n; ++i) {
			Commander c = new Commander();
			c.number = r.readShort();
			c.id = r.readInt();
			c.name = r.readString();
			c.subtitle = r.readString();
			// the entry's title and the description of its skills (the tip key 5 opens)
			c.title = r.readString();
			c.description = r.readString();
			rows.addElement(c);
		}
		return new Object[] { rows, new Integer(sourceId == 1 ? paginator.opType : paginator.version) };
	}

	/** One page of c's items, {Vector of Item2, Integer total}. */
	/** The character market (204); c is its filter (MenuFactory kind 101): school, gender and order go along. */
	public static Object[] fetchItems(Commander c, int pageSize, int page) {
		return c == null ? null : page(CMD_ITEMS, new Object[] { new Integer(c.id), new Integer(pageSize), new Integer(page), Boolean.FALSE,
				new Byte(c.school), new Byte(c.gender), new Integer(c.order) }, true);
	}

	/** The master board (208); c is its filter (MenuFactory kinds 109 and 122): sect (role), status and sect go along. */
	public static Object[] fetchItemsAlt(Commander c, int pageSize, int page) {
		return c == null ? null : page(CMD_ITEMS, new Object[] { new Integer(c.id), new Integer(pageSize), new Integer(page), Boolean.TRUE,
				new Integer(c.role), new Byte(c.status), new Byte(c.sect) }, true);
	}

	/**
	 * A page as Paginator takes it, {Vector rows, Integer total}: after the status byte the
	 * reply holds the total int, a count byte and the rows (profiles, or item bodies when
	 * items is set).
	 */
	static Object[] page(int command, Object[] params, boolean items) {
		Packet r = call(command, params);
		if (r == null) {
			return null;
		}
		Integer total = new Integer(r.readInt());
		Vector rows = new Vector();
		int n = r.readByte();
		for (int i = 0; i < n; ++i) {
			rows.addElement(items ? (Object) Item2.read(r) : read(r));
		}
		return new Object[] { rows, total };
	}

	/** When a character put up for deletion (flag 4) is removed, in ms (set from the server's reply). */
	public long expireTime;

	public void setExpireTime(long time) {
		this.expireTime = time;
	}

	/**
	 * The options of a kind-33 row (ActionHandler, named menus): a list of kind 34 with one entry
	 * per value, over the menu's parent; picking one stores it (select(int)).
	 */
	public static void showOptions(Screen menu, int[] options) {
		if (menu == null || options == null) {
			return;
		}
		Vector labels = new Vector();
		Vector values = new Vector();
		for (int i = 0; i < options.length; ++i) {
			labels.addElement(String.valueOf(options[i]));
			values.addElement(new Integer(options[i]));
		}
		labels.addElement(Strings.get(4));
		values.addElement(null);
		Screen.createNamed(null, MathUtil.toStringArray(labels), values, ActionHandler.getInstance(), (byte) 34, menu.getParent());
	}

	/** A new character for the creation screen (joinRoom): a blank profile. */
	public static Commander getDefault() {
		return new Commander();
	}

	/**
	 * Opens VIP (11805 "open VIP" of the VIP screen 118, 11302 "activate"): with a VIP card from the
	 * bag it is used as the item menu's 11302 does (useItem); without one the server's VIP page opens.
	 */
	public static boolean openVip(Item2 item, Screen screen) {
		if (item != null) {
			return useItem(item, screen);
		}
		return Game.showPage(11805, 0);
	}

	/** ActionHandler's name of openVip (command 11302). */
	public static boolean openItemPicker(Item2 item, Screen screen) {
		return openVip(item, screen);
	}

	/** Registers the player on the master board (screen 208): true as a master, false as a disciple. */
	public static final int CMD_APPRENTICE = 30120;
	/** Puts a character of the account on the market (true) or takes it back (false). */
	public static final int CMD_SALE = 30121;

	/**
	 * MenuFactory's master menu (kind 109), entry 1: from level 40 the player offers to take
	 * disciples, below it asks for a master; the board is then reloaded.
	 */
	public static void showApprentice(Screen owner) {
		Character2 player = Game.player;
		if (player == null || call(CMD_APPRENTICE, new Object[] { new Boolean(player.getLevel() >= 40) }) == null) {
			return;
		}
		Screen.reloadPage(owner);
	}

	/** The filters of the master board (kind 109) on its pager's filter Commander: sect (role) and status. */
	public static void filterMasterSect(Screen owner, Commander filter, Control cell) {
		FilterPicker.open(owner, filter, FilterPicker.ROLE, Strings.list("roleNames"));
	}

	public static void filterMasterStatus(Screen owner, Commander filter, Control cell) {
		FilterPicker.open(owner, filter, FilterPicker.STATUS, Strings.list("statusNames"));
	}

	/** The filters of the character market (kind 101, screen 204): school, gender and order. */
	public static void filterBySect(Screen owner, Commander filter, Control cell) {
		FilterPicker.open(owner, filter, FilterPicker.SCHOOL, Strings.list("sectNames"));
	}

	public static void filterByGender(Screen owner, Commander filter, Control cell) {
		FilterPicker.open(owner, filter, FilterPicker.GENDER, Strings.list("genderNames"));
	}

	public static void filterByCondition(Screen owner, Commander filter, Control cell) {
		String[] orders = new String[5];
		for (int i = 0; i < orders.length; i++) {
			orders[i] = orderName(i);
		}
		FilterPicker.open(owner, filter, FilterPicker.ORDER, orders);
	}

	/**
	 * The sale menu of a character of the market (kind 100): 11190 puts it on sale, 11191 takes
	 * it back; flag 16 follows (on sale) and the owner's list is reloaded.
	 */
	public static boolean showPlayerBoard(Screen owner, Commander c, int code) {
		if (c == null || (code != 11190 && code != 11191)
				|| call(CMD_SALE, new Object[] { new Integer(c.getId()), new Boolean(code == 11190) }) == null) {
			return false;
		}
		c.setFlag(code == 11190, 16);
		Screen.reloadPage(owner);
		return true;
	}
}
