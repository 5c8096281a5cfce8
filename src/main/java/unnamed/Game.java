package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The session: who is logged in, the player and the map, the session flags, the scene state the
 * game asks MainCanvas for, and the game's own actions on items, pets and menus. It also takes the
 * packets Network hands over (received): the replies of the login steps and the messages the
 * server pushes, each passed to the class that reads it.
 */
public final class Game implements Network.Receiver {
	/** MainCanvas states are below this; larger setState values are command ids. */
	private static final int STATE_LIMIT = 100;
	// commands sent through Network.request; an item command goes with the id of the menu entry that
	// runs it where the menus give one
	public static final int CMD_NOTICE = 22001;
	public static final int CMD_LEAVE = 22002;
	public static final int CMD_CONFIRM = 22003;
	public static final int CMD_STORAGE = 22004;
	public static final int CMD_SHOP = 22005;
	public static final int CMD_PLACES = 22006;
	public static final int CMD_PLAYERS = 22007;
	public static final int CMD_ITEM_ACTION = 22008;
	public static final int CMD_ACCOUNT = 22009;
	public static final int CMD_UNIT = 22010;
	public static final int CMD_STALL_LOG = 22011;
	public static final int CMD_CONTACT = 22020;
	public static final int CMD_REQUESTS = 22021;
	/** The market kinds of the exchange shops start here (BuildingRef.getGoods). */
	public static final int EXCHANGE = 100;

	// login and saved names (SaveData keeps them)
	public static String userName = "";
	public static String password = "";
	public static boolean rememberLogin;
	public static String playerName = "";
	public static String playerNameCopy = "";
	public static boolean hasSavedName;
	public static String savedName = "";
	public static String savedNameCopy = "";
	public static int progress;

	// program properties (MainCanvas)
	public static String version = "";
	public static String handset = "";
	public static String quitUrl = "";
	public static int cpId;

	// the session
	public static Character2 player;
	public static Field gameMap;
	/** The board fight the server opened (PUSH_BATTLE), or null. */
	public static BattleScreen battleView;
	public static int roleId;
	public static int serverIndex;
	public static int userId;
	public static int sessionKey;
	public static int sessionFlags;
	public static int flags;
	public static int rank;
	public static int map;
	public static int currentId;
	public static boolean isVip;
	public static boolean bonusActive;
	public static boolean pendingServerData;
	public static boolean autoFight;
	public static long nextStateTime;
	public static int posX;
	public static int posY;
	public static Hashtable members = new Hashtable();
	public static Hashtable objects = new Hashtable();
	public static Vector nearbyPlayers = new Vector();
	/** The other members of the player's team (Commander, teamId the leader's id). */
	public static Vector team = new Vector();
	public static Vector delegations = new Vector();
	public static Vector cards;
	public static Vector items = new Vector();
	public static Vector specialItems = new Vector();
	public static Vector sellItems;
	public static Vector decomposeItems;
	public static Vector pendingItems;
	/** The tutorial tip shown now, and the rectangle (x, y, width, height) it points at. */
	public static TutorialHint hint;
	public static int[] highlight;
	public static Item2 pendingTarget;
	public static BuildingRef pendingCard;
	/** The stall's sale log and orders, loaded when the stall log opens. */
	public static Vector stallData;
	public static Vector orderData;
	public static Inventory storageInfo;
	/** The card data Screen caches when it opens the card screen. */
	public static Object cardData;
	public static int status;
	public static int summary;

	private static int requestedState;
	private static int currentState;
	private static int lastCommand;
	/** How the next server entry logs in: 0 with the account, 1 registering it, 2 quick start. */
	private static int loginMode = 2;
	private static int tutorialStep;
	private static boolean waiting;
	private static boolean online;
	private static boolean loading;
	private static Vector characters = new Vector();
	private static int chosenId = -1;
	private static Npc[] npcs;

	static {
		Network.receiver = new Game();
	}

	private Game() {
	}

	// ------------------------------------------------------------------
	// Scene state asked of MainCanvas
	// ------------------------------------------------------------------
	/** A state below STATE_LIMIT asks MainCanvas to go there; a command id is only recorded. */
	public static void setState(int state) {
		if (state > 0 && state < STATE_LIMIT) {
			requestState(state);
		} else {
			lastCommand = state;
		}
	}

	public static void goToState(int state) {
		setState(state);
	}

	public static void requestState(int state) {
		requestedState = state;
		currentState = state;
	}

	/** The state asked for since the last call, or 0; each request is returned once. */
	public static int pendingState() {
		int state = requestedState;
		requestedState = 0;
		return state;
	}

	public static boolean isState(int state) {
		return currentState == state;
	}

	public static boolean isReady(int state) {
		return currentState == state;
	}

	/** Logged in with a player and a live connection. */
	public static boolean isReady() {
		return player != null && Network.isOpen();
	}

	public static boolean isOnline() {
		return Network.isOpen();
	}

	/**
	 * A title screen's choice (0 log in, 1 register, 2 quick start) is kept for the login the
	 * version packet carries, and the server list (MainCanvas state 8) opens to choose where. Other
	 * values (Screen.showLoading's 127) choose no login.
	 */
	public static void setMode(int value) {
		if (value >= 0 && value <= 2) {
			loginMode = value;
			requestState(8);
		}
	}

	/** The login the next server entry makes (see setMode). */
	public static int getMode() {
		return loginMode;
	}

	public static void setWaiting(boolean value) {
		waiting = value;
	}

	public static boolean isBusy() {
		return waiting || Network.busy || player != null && player.isBusy();
	}

	public static boolean isBlocked() {
		return waiting || loading;
	}

	/** MainCanvas state 8: the server list opens (finishLoading when the state is left). */
	public static void startLoading() {
		loading = true;
		Screen.openServerList();
	}

	/** Loads the saved record: the account name (playerName) and, when remembered, its password. */
	public static void loadAccount() {
		SaveData.load();
		userName = playerName;
		rememberLogin = hasSavedName;
		password = hasSavedName ? savedName : "";
	}

	public static void finishLoading() {
		loading = false;
	}

	/**
	 * Runs once a frame: a connection that drops (or is given up by Network.tick) goes back to the
	 * title, or, once a character is in the game, to the error state 127 that tells of it.
	 */
	public static void update() {
		if (battleView != null) {
			battleView.update();
		}
		if (Network.isOpen()) {
			online = true;
		} else if (online) {
			online = false;
			if (player != null) {
				MainCanvas.pendingText = "K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i, h\u00e3y th\u1eed l\u1ea1i!";
				requestState(127);
			} else {
				requestState(5);
			}
			resetSession();
		}
	}

	public static void resetSession() {
		player = null;
		gameMap = null;
		battleView = null;
		npcs = null;
		chosenId = -1;
		waiting = false;
		nearbyPlayers.removeAllElements();
		team.removeAllElements();
		members.clear();
		objects.clear();
	}

	// ------------------------------------------------------------------
	// Flags
	// ------------------------------------------------------------------
	/** Sets or clears a state bit of character (not of the session). */
	public static void setFlag(Character2 character, int bit, boolean on) {
		if (character != null) {
			character.setFlag(on, bit);
		}
	}

	public static void requestState(Character2 character, int bit, boolean on) {
		setFlag(character, bit, on);
	}

	public static void setFlag(boolean on, int bit) {
		flags = MathUtil.setBit(on, bit, flags);
	}

	public static boolean hasFlag(int bit) {
		return MathUtil.hasBit(bit, flags);
	}

	public static boolean isFlagSet(int bit) {
		return hasFlag(bit);
	}

	public static boolean hasState(int bit) {
		return hasFlag(bit);
	}

	public static void setState(boolean on, int bit) {
		setFlag(on, bit);
	}

	public static void updateFlags(int value, int bit, boolean on) {
		flags = MathUtil.setBit(on, bit, value);
	}

	/** Session features the server turned on (sessionFlags). */
	public static boolean hasFeature(int bit) {
		return MathUtil.hasBit(bit, sessionFlags);
	}

	/** Whether session flag bit is set: 11288 asks for bit 2, the safety lock set on the account. */
	public static boolean isUnlocked(int bit) {
		return hasFlag(bit);
	}

	public static boolean isAdmin() {
		return hasFeature(1);
	}

	public static boolean isExposed() {
		return hasFeature(2);
	}

	public static boolean isStale() {
		return hasFeature(4);
	}

	// ------------------------------------------------------------------
	// Who is playing
	// ------------------------------------------------------------------
	public static int getPlayerId() {
		return player != null ? player.getId() : -1;
	}

	public static int currentOwnerId() {
		return getPlayerId();
	}

	public static int getServerId() {
		return serverIndex;
	}

	public static int currentMapId() {
		return gameMap != null ? gameMap.mapId : map;
	}

	public static int getLevel() {
		return player != null ? player.getLevel() : 0;
	}

	/** An account name was saved (SaveData keeps it as playerName). */
	public static boolean hasAccount() {
		return !MathUtil.isEmpty(playerName);
	}

	/** The character entered (enter), else the one selected on the character screen, else the last one. */
	public static int selectedRoleId() {
		if (chosenId >= 0) {
			return chosenId;
		}
		Commander chosen = MainCanvas.getPageItem(MainCanvas.logoIndex);
		return chosen != null ? chosen.getId() : roleId;
	}

	public static void enter(int characterId) {
		chosenId = characterId;
	}

	public static boolean isVip(Character2 character) {
		return character != null && character.getVipLevel() > 0;
	}

	/** A role name must have 2 to 12 characters, none of them a space or a control character. */
	public static boolean isInvalidRoleName(String name) {
		if (name == null || name.length() < 2 || name.length() > 12) {
			return true;
		}
		for (int i = 0; i < name.length(); ++i) {
			if (name.charAt(i) <= ' ') {
				return true;
			}
		}
		return false;
	}

	/** Quick-start accounts are named by the server with a leading '#'. */
	public static boolean isGuestAccount(String name) {
		return name != null && name.startsWith("#");
	}

	/** A code typed for a locked server: when it is that server's code the server opens. */
	public static boolean handleInput(String code) {
		return code != null && Event.unlock(code.trim());
	}

	// ------------------------------------------------------------------
	// Packets handed over by Network
	// ------------------------------------------------------------------
	public void received(Packet packet) {
		dispatch(packet);
	}

	private static void dispatch(Packet packet) {
		switch (packet.getType()) {
		case Network.VERSION:
			// a refused version or login ends the connection; else the account logged in (a quick
			// start gets its name here)
			if (packet.readByte() < 0) {
				Network.status = packet.readString();
				Network.close();
				Screen.openError(Network.status);
			} else {
				userName = packet.readString();
			}
			break;
		case Network.CHARACTER_LIST:
			readCharacters(packet);
			break;
		case Network.ROLE:
			if (packet.readByte() < 0) {
				Screen.openError(packet.readString());
				requestState(6);
				break;
			}
			player = readPlayer(packet);
			// the account's safety lock: set on the server means locked until its code is typed
			setFlag(packet.readBoolean(), 2);
			readQuests(packet, player);
			readStats(packet, player);
			player.inventory = readInventory(packet, true);
			player.storage = player.inventory;
			player.equipment = player.inventory;
			// the settings the character saved (Network.createSettingPacket)
			player.setSetting(packet.readInt());
			// the country the character belongs to (0 none)
			player.nationId = packet.readInt();
			// its role there (1 leader, 2 deputy: the status, 11284, is theirs)
			player.guildRole = packet.readByte();
			requestState(13);
			break;
		case 64:
			if (packet.readByte() < 0) {
				Screen.openError(packet.readString());
				requestState(20);
				break;
			}
			// the map to load next: the one shown until now is dropped (state 15 waits for the new)
			map = packet.readShort();
			gameMap = null;
			requestState(15);
			break;
		case 15360:
			npcs = null;
			gameMap = Field.read(packet);
			if (player != null) {
				player.setPosition(gameMap.clampX(player.getX()), gameMap.clampY(player.getY()));
			}
			// the players near by on the new map (the list 11225 opens), and the requests
			reloadPlayers();
			reload();
			break;
		case Network.CHARACTER_SAVE:
			readSavedCharacter(packet);
			break;
		case 11043:
		case 11044:
		case 11045:
		case Network.DUEL_ACCEPT:
			// the safety lock set, changed or cancelled (ActionHandler, menu 37 reads no result),
			// or a duel accepted (11004, sent without a wait): a refusal, byte -1 and the reason,
			// is no success
			if (Network.refused = packet.readByte() < 0) {
				Screen.openError(packet.readString());
			}
			break;
		case 10009:
			// StartupCheck's safety-lock code refused: the lock stays on, and the next guarded
			// action asks for the code again
			if (packet.readByte() < 0) {
				setFlag(true, 4);
				Screen.openError(packet.readString());
			}
			break;
		case Network.NPC_ACTION:
			// what the NPC the player spoke to answers: a status, then what it leads to
			if (packet.readByte() < 0) {
				Screen.openError(packet.readString());
			} else {
				Npc.answer(packet);
			}
			break;
		case Network.PUSH_TOURNAMENT_STATUS:
			Tournament.handleStatus(packet);
			break;
		case Network.PUSH_TOURNAMENT_END:
			Tournament.handleTournamentEnd(packet);
			break;
		case Network.PUSH_ROUND_RESULT:
			Tournament.handleRoundResult(packet);
			break;
		case Network.ARENA_POLL:
			// both arenas poll with the same request; the open one reads the answer
			if (MainCanvas.duelState != null) {
				DuelState.handleMessage(packet);
			} else {
				Tournament.handleRoundResult(packet);
			}
			break;
		case Network.PUSH_DUEL_OPEN:
			DuelState.open(packet, false);
			break;
		case Network.PUSH_DUEL_MESSAGE:
			DuelState.handleMessage(packet);
			break;
		case Network.PUSH_COPY:
			CopyOps.open(packet);
			break;
		case Network.PUSH_CAMPAIGN:
			CampaignOps.open(packet);
			break;
		case Network.PUSH_WAR:
			WarBattle.open(packet);
			break;
		case WarBattle.WAR_STATE:
			// the war's poll: a status, then the war as it stands now
			if (packet.readByte() >= 0 && MainCanvas.warBattle != null) {
				MainCanvas.warBattle.read(packet);
				Screen.refreshMapView(MainCanvas.warBattle.screen, false);
			}
			break;
		case Network.PUSH_CUTSCENE:
			Cutscene.play(packet);
			break;
		case Network.PUSH_BATTLE_START:
			// a fight the server starts (Battle.read); MainCanvas state 30 opens it
			MainCanvas.battleData = Battle.read(packet);
			requestState(30);
			break;
		case Network.PUSH_ROUND:
			// a round of a server-run fight: the scripts each side chose
			if (MainCanvas.battleData != null) {
				MainCanvas.battleData.readRound(packet);
				if (MainCanvas.battle != null) {
					MainCanvas.battle.loadPendingPackets();
				}
			}
			break;
		case Network.PUSH_MERCENARY:
			Mercenary.handleUpdate(packet);
			break;
		case Network.PUSH_BATTLE: {
			// a board fight on screen 111 (which gives it its size and, through its paginator,
			// the keys); Game.update runs it
			Screen board = Screen.find(111);
			if (board == null) {
				Screen.push(board = Screen.create(111));
			}
			battleView = BattleScreen.create(packet, null);
			if (board != null) {
				Paginator pager = board.getPaginator();
				if (pager == null) {
					pager = Paginator.create(board);
				}
				pager.setBattleScreen(battleView);
			}
			break;
		}
		case Network.PUSH_BATTLE_UPDATE:
			BattleScreen.applyUpdate(packet, battleView);
			break;
		case Network.PUSH_PET:
			if (player != null) {
				player.pet = Pet.readNew(packet, player);
			}
			break;
		case Network.PUSH_NOTICE:
			// the game notice, which command 11227 shows
			MainCanvas.statusText = packet.readString();
			break;
		case Network.PUSH_NPCS: {
			// the NPCs of the map just loaded: byte count, Npc.read each
			npcs = new Npc[packet.readByte()];
			for (int i = 0; i < npcs.length; ++i) {
				npcs[i] = Npc.read(packet);
			}
			break;
		}
		case Network.PUSH_CHAT:
			// a chat line: byte channel, int sender id, string sender, string text
			Party.receive(packet);
			break;
		case Network.PUSH_MAP_OBJECT:
			if (player != null) {
				Member object = Pet.readMapObject(packet, player);
				if (object != null) {
					objects.put(new Integer(object.getId()), object);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * byte count, then per character: int id, string name, byte level, boolean put up for
	 * deletion (flag 4), int minutes left to restore it.
	 */
	private static void readCharacters(Packet packet) {
		Vector list = new Vector();
		int count = packet.readByte();
		for (int i = 0; i < count; ++i) {
			Commander c = new Commander();
			c.setId(packet.readInt());
			c.setName(packet.readString());
			c.setLevel(packet.readByte());
			boolean deleting = packet.readBoolean();
			long left = packet.readInt() * 60000L;
			if (deleting) {
				c.setFlag(4);
				c.setExpireTime(System.currentTimeMillis() + left);
			}
			list.addElement(c);
		}
		characters = list;
		MainCanvas.items = list;
	}

	/**
	 * The main quests (the quest panel's missions page): a byte count of quest cards (Card2.read),
	 * then a byte count of the ids (int) of the quests done.
	 */
	/**
	 * short free points, then short strength, vitality, agility, intellect, spirit, then int KNB,
	 * leaf and silver (stats 11 to 13).
	 */
	private static void readStats(Packet packet, Character2 c) {
		c.freePoints = packet.readShort();
		c.strength = packet.readShort();
		c.vitality = packet.readShort();
		c.agility = packet.readShort();
		c.intellect = packet.readShort();
		c.spirit = packet.readShort();
		for (int i = 11; i <= 13; ++i) {
			c.attributes[i] = packet.readInt();
		}
	}

	private static void readQuests(Packet packet, Character2 c) {
		c.mainQuests = new Card2[packet.readByte()];
		for (int i = 0; i < c.mainQuests.length; ++i) {
			c.mainQuests[i] = Card2.read(packet);
		}
		c.completedQuests.removeAllElements();
		for (int i = packet.readByte(); i > 0; --i) {
			c.completedQuests.addElement(new Integer(packet.readInt()));
		}
	}

	/**
	 * The reply to a create or rename (characterRequest): byte 0, int id, string name, byte level.
	 * A new character takes the empty slot chosen on the character screen (MainCanvas.logoIndex).
	 */
	private static void readSavedCharacter(Packet packet) {
		if (packet.readByte() < 0) {
			Screen.openError(packet.readString());
			return;
		}
		int id = packet.readInt();
		for (int i = 0; i < characters.size(); ++i) {
			Commander c = (Commander) characters.elementAt(i);
			if (c.getId() == id) {
				c.setName(packet.readString());
				return;
			}
		}
		Commander c = new Commander();
		c.setId(id);
		c.setName(packet.readString());
		c.setLevel(packet.readByte());
		characters.addElement(c);
		Commander[] page = MainCanvas.pageItems;
		int slot = MainCanvas.logoIndex;
		if (page != null && slot >= 0 && slot < page.length && page[slot] == null) {
			page[slot] = c;
		}
	}

	/** int id, string name, short level, int hp, int max hp, int mp, int max mp, short x, short y. */
	private static Character2 readPlayer(Packet packet) {
		Character2 c = new Character2();
		c.id = packet.readInt();
		c.setName(packet.readString());
		c.setLevel(packet.readShort());
		c.setHp(packet.readInt());
		c.setHpCap(packet.readInt());
		c.setMp(packet.readInt());
		c.setMpCap(packet.readInt());
		c.setPosition(packet.readShort(), packet.readShort());
		return c;
	}

	// ------------------------------------------------------------------
	// Lists
	// ------------------------------------------------------------------
	/** Source 6 is the player's team (the other members); any other source the players near by. */
	public static Vector getPlayers(int source) {
		if (source == 6) {
			// a copy: the team screen adds the player to the list it is given
			Vector copy = new Vector();
			for (int i = 0; i < team.size(); ++i) {
				copy.addElement(team.elementAt(i));
			}
			return copy;
		}
		return nearbyPlayers;
	}

	public static Vector getMembers(int source) {
		return getPlayers(source);
	}

	public static Vector loadList(int source) {
		return getPlayers(source);
	}

	public static String[] toNames(Vector list, boolean withLevel) {
		String[] names = new String[list == null ? 0 : list.size()];
		for (int i = 0; i < names.length; ++i) {
			Object o = list.elementAt(i);
			if (o instanceof Member) {
				Member m = (Member) o;
				names[i] = withLevel ? m.getName() + " " + m.getLevel() : m.getName();
			} else if (o instanceof Item2) {
				names[i] = ((Item2) o).getName(withLevel);
			} else {
				names[i] = o == null ? "" : o.toString();
			}
		}
		return names;
	}

	public static String[] toItemNames(Vector list, boolean withCount) {
		String[] names = new String[list == null ? 0 : list.size()];
		for (int i = 0; i < names.length; ++i) {
			Item2 item = (Item2) list.elementAt(i);
			names[i] = item == null ? "" : item.getName(withCount);
		}
		return names;
	}

	/** Sorts members by name, in place. */
	public static void sortList(Vector list) {
		for (int i = 1; i < list.size(); ++i) {
			Object m = list.elementAt(i);
			int j = i - 1;
			while (j >= 0 && nameOf(list.elementAt(j)).compareTo(nameOf(m)) > 0) {
				list.setElementAt(list.elementAt(j), j + 1);
				--j;
			}
			list.setElementAt(m, j + 1);
		}
	}

	/** The name a list is sorted by: a member's or an item's. */
	private static String nameOf(Object o) {
		String name = o instanceof Member ? ((Member) o).getName() : o instanceof Item2 ? ((Item2) o).name : null;
		return name == null ? "" : name;
	}

	/** Drops the request numbered number (Delegation.count) from the request list (screen 104). */
	public static void dropEntry(int number) {
		for (int i = 0; i < delegations.size(); ++i) {
			if (((Delegation) delegations.elementAt(i)).count == number) {
				delegations.removeElementAt(i);
				return;
			}
		}
	}

	// ------------------------------------------------------------------
	// Requests on the player's behalf
	// ------------------------------------------------------------------
	/** Sends command with args and waits; a negative status shows its message and gives null. */
	private static Packet command(int command, Object[] args) {
		Packet reply;
		if (!Network.sendAndWait(Network.request(command, args)) || (reply = Network.receive()) == null) {
			return null;
		}
		if (reply.readByte() < 0) {
			Screen.openError(reply.readString());
			return null;
		}
		return reply;
	}

	private static Object[] args(int a) {
		return new Object[] {new Integer(a)};
	}

	private static Object[] args(int a, int b) {
		return new Object[] {new Integer(a), new Integer(b)};
	}

	private static Object[] args(int a, int b, int c) {
		return new Object[] {new Integer(a), new Integer(b), new Integer(c)};
	}

	/**
	 * An item command on the item at its slot; the reply carries the item as it now is. An item
	 * the server moved (put on, taken off, stored) changes places in the inventory with what
	 * stood at its new slot.
	 */
	private static boolean itemRequest(int command, Item2 item, int arg) {
		if (item == null) {
			return false;
		}
		int from = item.slot;
		Packet reply = command(command, args(from, arg));
		if (reply == null) {
			return false;
		}
		if (reply.readBoolean()) {
			Item2.read(item, reply);
			if (item.slot != from && player != null && player.inventory != null) {
				int to = item.slot;
				item.slot = from;
				player.inventory.replace(item, to);
			}
		} else if (player != null && player.inventory != null) {
			player.inventory.put(item.slot, null);
		}
		return true;
	}

	/** Sends a command id with no arguments and no reply awaited. */
	/** Tells the server of command (e.g. the view opened); its answer is taken so no later request reads it. */
	public static void sendCommand(int command) {
		lastCommand = command;
		Network.sendAndWait(Network.request(command, null));
	}

	public static void runCommand(String text) {
		Network.send(Network.buildChat(0, text, 0));
	}

	public static void sendNotice(int id) {
		Network.send(Network.request(CMD_NOTICE, args(id)));
	}

	public static void moveTo(int row, int col) {
		if (player != null) {
			player.setTilePosition(col, row);
		}
	}

	public static void reconnect(boolean withMap, boolean withSwitch) {
		Network.reconnectMode = withMap ? Network.reconnectCode : withSwitch ? 2 : 0;
	}

	public static void leave(Character2 character) {
		if (character != null && command(CMD_LEAVE, args(character.getId())) != null) {
			requestState(20);
		}
	}

	public static boolean mergeRandom(Character2 character, Item2 item) {
		return itemRequest(11096, item, 0);
	}

	public static boolean mergeAny(Character2 character, Item2 item) {
		return itemRequest(11097, item, 0);
	}

	public static boolean useItem(Screen parent, Character2 character, Item2 item, Object target) {
		return itemRequest(11099, item, character != null ? character.getId() : -1);
	}

	public static boolean canUse(Character2 character, Item2 item, boolean special) {
		return item != null && item.canUse(getLevel()) && itemRequest(11099, item, special ? 1 : 0);
	}

	public static boolean canUseWith(Character2 character, Item2 item, boolean special, Item2 other, Object extra) {
		return other != null && item != null && item.canUse(getLevel()) && itemRequest(11099, item, other.slot);
	}

	public static void openBox(Character2 character, Item2 item, Screen screen) {
		if (itemRequest(11100, item, 0)) {
			screen.setDirty();
		}
	}

	public static boolean transferGem(Character2 character, Item2 item) {
		return itemRequest(11102, item, 0);
	}

	public static boolean equipMain(Character2 character, Item2 item) {
		return itemRequest(11103, item, 0);
	}

	public static boolean useExpItem(Character2 character, Item2 item, boolean all) {
		return itemRequest(11104, item, all ? item.quantity : 1);
	}

	/**
	 * Puts item up on the stall (11107): the stall's sale form first (unit price, currency, count;
	 * it stays open on a price of 0 or none), then the request; the stall's goods (sellItems) and
	 * the bag as the server keeps them after.
	 */
	public static boolean applyItem(Item2 item) {
		Packet form = InputDialog.waitForPacket(InputDialog.createSaleBoardSold(0, item.quantity));
		if (form == null) {
			return false;
		}
		int currency = form.readInt();
		int price = form.readInt();
		int count = form.readInt();
		Packet reply = command(11107, new Object[] {new Integer(item.slot), new Integer(currency), new Integer(price), new Integer(count)});
		if (reply == null) {
			return false;
		}
		// byte count, the stall's goods (slot: the place on the stall; each then its unit price),
		// then the bag item as it now is (boolean still there)
		sellItems = new Vector();
		for (int i = reply.readByte(); i > 0; --i) {
			Item2 good = Item2.read(reply);
			good.price = reply.readInt();
			sellItems.addElement(good);
		}
		if (reply.readBoolean()) {
			Item2.read(item, reply);
		} else if (player != null && player.inventory != null) {
			player.inventory.put(item.slot, null);
		}
		return true;
	}

	/** Takes a good (its slot the place on the stall) down from the stall back to the bag (11108). */
	public static boolean removeGem(Item2 item) {
		if (!itemRequest(11108, item, 0)) {
			return false;
		}
		if (sellItems != null) {
			sellItems.removeElement(item);
		}
		return true;
	}

	/** Gives a stall good a new unit price (11109): the price form first (it stays open on no price). */
	public static boolean bindItem(Item2 item) {
		Packet form = InputDialog.waitForPacket(InputDialog.createEditPrice(0, item.price));
		if (form == null) {
			return false;
		}
		int currency = form.readInt();
		int price = form.readInt();
		if (command(11109, args(item.slot, currency, price)) == null) {
			return false;
		}
		item.price = price;
		return true;
	}

	public static boolean applyFate(Character2 character, Item2 item, int kind) {
		return itemRequest(11112 - kind, item, kind);
	}

	public static boolean overlay(Character2 character, Item2 item) {
		return itemRequest(11191, item, 0);
	}

	public static boolean overlayFate(Character2 character, Item2 item, int kind) {
		return itemRequest(11193 - kind, item, kind);
	}

	public static void equipItem(Character2 character, Item2 item, byte kind) {
		itemRequest(11101, item, kind);
	}

	public static void sellItem(Item2 item, Screen screen) {
		if (itemRequest(11117, item, item == null ? 0 : item.quantity)) {
			screen.setDirty();
		}
	}

	public static void storeItem(Item2 item, Screen screen) {
		if (itemRequest(11118, item, 0)) {
			screen.setDirty();
		}
	}

	public static void dropItem(Item2 item, Screen screen) {
		if (itemRequest(11119, item, 0)) {
			screen.setDirty();
		}
	}

	public static void moveItem(Screen screen, Item2 item, boolean toStorage) {
		if (itemRequest(toStorage ? 11181 : 11180, item, 0)) {
			screen.setDirty();
		}
	}

	public static void moveItemBy(Screen screen, Item2 item, byte step, boolean back) {
		if (itemRequest(11190, item, back ? -step : step)) {
			screen.setDirty();
		}
	}

	public static boolean tradeItem(Screen parent, Character2 character, Item2 item, Object target) {
		return itemRequest(11110, item, character != null ? character.getId() : -1);
	}

	public static void appraise(Screen parent, Character2 character, Item2 item, Screen screen) {
		if (itemRequest(11152, item, 0)) {
			Screen.openInfo(describe(item));
		}
	}

	public static void combine(Item2 gem, Item2 target, Screen screen) {
		if (gem != null && itemRequest(11153, target, gem.slot)) {
			screen.setDirty();
		}
	}

	public static void replaceGem(Item2 target, Screen parent) {
		if (itemRequest(11154, target, 0)) {
			parent.setDirty();
		}
	}

	/** Appends to text what inlaying gem into target would give. */
	public static void inlay(Character2 character, Item2 target, Item2 gem, StringBuffer text) {
		if (target == null || gem == null) {
			return;
		}
		text.append(Item2.compare(target, gem, (byte) 2));
	}

	public static String describe(Item2 item) {
		return item == null ? "" : item.getDescription(player);
	}

	/** Sorts the bag (11116): the server packs it, the bag here is packed the same way and shown again. */
	public static boolean checkStatus(Screen parent) {
		if (command(11116, null) == null) {
			return false;
		}
		Inventory.arrange(player, 0);
		parent.notifyRenderer(50);
		return true;
	}

	public static boolean repairItem(Character2 character, Item2 item, boolean all) {
		return itemRequest(11115, item, all ? 1 : 0);
	}

	public static boolean summonPet(Character2 character, int slot, int state, Pet pet, Screen owner) {
		return Item2.setState(character.inventory.getItem(slot), (byte) state);
	}

	public static boolean restPet(Character2 character, int slot, Pet pet, Screen owner) {
		return Item2.setState(character.inventory.getItem(slot), (byte) 1);
	}

	public static boolean releasePet(Character2 character, int slot) {
		return itemRequest(11114, character.inventory.getItem(slot), 0);
	}

	/** Creates or renames the character: int id (a new one has none), string name. */
	public static Packet characterRequest(Commander character) {
		Packet packet = new Packet(Network.CHARACTER_SAVE);
		packet.writeInt(character.getId());
		packet.writeString(character.getName());
		return packet;
	}

	/** Hire request: int server, short item id, int knb, leaf and silver prices, boolean full. */
	public static Packet requestHire(int server, Mercenary target, boolean full) {
		Packet packet = new Packet(Network.MERCENARY_HIRE);
		packet.writeInt(server);
		packet.writeShort(target.itemId);
		packet.writeInt(target.knbCost);
		packet.writeInt(target.leafCost);
		packet.writeInt(target.silverCost);
		packet.writeBoolean(full);
		return packet;
	}

	/**
	 * The price triple {knb, leaf, silver} of a cost {currency, amount} whose amount is capped at
	 * cap (the point-reset charge: at most cap is taken).
	 */
	public static int[] a(int[] cost, int cap) {
		return Member.toPrice(new int[] {cost[0], Math.min(cost[1], cap)});
	}

	/** Marks a tutorial step as reached. */
	public static void a(int step) {
		setTutorialStep(step);
	}

	/** Marks the rectangle the tutorial points at (set before the step it belongs to). */
	public static void highlight(int x, int y, int width, int height) {
		highlight = new int[] {x, y, width, height};
	}

	public static void setTutorialStep(int step) {
		if (step > tutorialStep) {
			tutorialStep = step;
		}
	}

	// ------------------------------------------------------------------
	// Screens
	// ------------------------------------------------------------------
	public static Screen currentScreen() {
		return Screen.peek();
	}

	public static void closeScreen(Screen screen) {
		if (screen != null) {
			Screen.pop(screen);
		}
	}

	public static void refreshScreen(Screen screen) {
		if (screen != null) {
			screen.setDirty();
		}
	}

	public static void refreshPlayer(Character2 character) {
		if (character != null) {
			character.refresh();
		}
	}

	public static Screen getSceneScreen() {
		return gameMap != null ? gameMap.getSceneScreen() : null;
	}

	public static void rebuildMap(boolean layers, boolean actors) {
		if (gameMap != null) {
			gameMap.refresh();
		}
	}

	public static void updateWorld() {
		if (player != null) {
			posX = player.getX();
			posY = player.getY();
		}
	}

	/**
	 * Leaves the world for the character list: the list is loaded again
	 * on the same connection; without it the session ends at the title.
	 */
	public static void logout() {
		resetSession();
		if (!Network.isOpen() || !Network.sendAndWait(Network.characterListPacket())) {
			Network.close();
			requestState(5);
			return;
		}
		requestState(6);
	}

	/** Saves the account for the next start (the password only when it is to be remembered). */
	public static void exitGame() {
		playerName = userName;
		hasSavedName = rememberLogin;
		savedName = rememberLogin ? password : "";
		SaveData.save();
		requestState(99);
	}

	/** Carries out the exit the player confirmed in the menu. */
	public static void confirmExit() {
		exitGame();
	}

	public static void handleConfirm(byte kind) {
		Network.send(Network.request(CMD_CONFIRM, new Object[] {new Byte(kind)}));
	}

	// ------------------------------------------------------------------
	// Pages the server fills (notices, events, rewards, ...)
	// ------------------------------------------------------------------
	/**
	 * Asks the server for page (the id of the menu entry that opens it) and shows it: the reply
	 * is a title, a text and a byte count of lines. False when the server refuses.
	 */
	private static boolean openPage(int page, int arg) {
		Packet reply = command(page, args(arg));
		if (reply == null) {
			return false;
		}
		String title = reply.readString();
		StringBuffer text = new StringBuffer(reply.readString());
		// the page's lines, each on its own line under the text
		for (int i = reply.readByte(); i > 0; --i) {
			text.append('\n').append(reply.readString());
		}
		Screen.openDialog(title, text.toString(), true);
		return true;
	}

	/** "Unstuck" (11230): the map is entered again, as a reconnect does (MainCanvas state 20). */
	public static void openNotices() {
		reconnect(true, false);
	}

	/**
	 * The leave entries of the system menu: tab 1 (11228) goes back to the character list
	 * (logout), any other (11231) leaves the game (exitGame).
	 */
	public static void openTab(byte tab, boolean fromMenu) {
		if (tab == 1) {
			logout();
		} else {
			exitGame();
		}
	}

	public static void openSubScreen(Screen screen) {
		openPage(11234, 0);
	}

	public static void openEventList() {
		openPage(11236, 0);
	}

	public static void openGuide() {
		openPage(11247, 0);
	}

	public static void showMember(Member member) {
		if (member != null) {
			openPage(11248, member.getId());
		}
	}

	public static void openRewards() {
		openPage(11254, 0);
	}

	public static void openActivities() {
		openPage(11255, 0);
	}

	/**
	 * Phone (11258) or email (11301) registration: the number or address typed in the form
	 * (InputDialog type 44 or 58) is registered on the server, whose answer is shown.
	 */
	public static void showBanner(boolean phone) {
		Packet input = InputDialog.waitForPacket(InputDialog.createRegister("", phone));
		if (input == null) {
			return;
		}
		Packet reply = command(CMD_CONTACT, new Object[] {new Boolean(phone), input.readString()});
		if (reply != null) {
			Screen.openInfo(reply.readString());
		}
	}

	public static void openCalendar() {
		openPage(11262, 0);
	}

	public static void openArena() {
		openPage(11264, 0);
	}

	public static void openRosterEvent() {
		openPage(11265, 0);
	}

	public static void openEventShop() {
		openPage(11266, 0);
	}

	public static void openEventRank() {
		openPage(11270, 0);
	}

	public static void openGoldPurchase(int id) {
		openPage(11280, id);
	}

	public static void openGallery() {
		openPage(11284, 0);
	}

	public static void openMemberInfo(Screen screen) {
		openPage(8205, getPlayerId());
	}

	/** The bag's command 38 (own character): that character's personal storage, screen 95 mode 0. */
	public static void openPrimary(Screen screen) {
		Screen.createStorageScreen((byte) 0, (Character2) screen.getContent().getData());
	}

	public static void openSecondary(Screen screen) {
		openPage(38, 1);
	}

	public static void showUnit(int leaderId) {
		if (leaderId >= 0) {
			openPage(CMD_UNIT, leaderId);
		}
	}

	public static void manageAccount(Screen parent, Screen screen) {
		openPage(11185, 0);
	}

	/** Mode 0 sets, 1 changes and 2 removes the account's lock password. */
	public static void managePassword(Screen parent, Screen screen, byte mode) {
		if (StartupCheck.check()) {
			openPage(CMD_ACCOUNT, mode);
		}
	}

	/** Shows item, compared with other (the item it would replace) when there is one. */
	public static void showItemDetail(Screen parent, Item2 other, Item2 item) {
		if (item != null) {
			String text = other != null ? Item2.compare(other, item, (byte) 1) : describe(item);
			Screen.runDialogList(item.getName(false), text, new String[0]);
		}
	}

	// ------------------------------------------------------------------
	// Shops, storage and places
	// ------------------------------------------------------------------
	/** Loads shop shopId (a byte count of items) and opens its buy list. */
	public static void openShop(short shopId, Object owner) {
		Packet reply = command(CMD_SHOP, args(shopId));
		if (reply == null) {
			return;
		}
		Vector goods = new Vector();
		int count = reply.readByte();
		for (int i = 0; i < count; ++i) {
			goods.addElement(Item2.read(reply));
		}
		Screen.openExchangeBuyList(shopId, goods, false);
		// the goods list pages the shop's goods, as the trade house's does its own
		Paginator pager = Screen.peek().getPaginator();
		pager.setAllItems(goods);
		pager.setFlags(true, 2);
		pager.resetToFirstPage();
	}

	public static void openTopUp(short shopId, Object owner) {
		openShop(shopId, owner);
	}

	/**
	 * Loads the owner's storage (part 0) or VIP crate (part 1) from the server: byte open slots,
	 * byte count, the items at their slots.
	 */
	private static boolean loadStorage(Character2 owner, int part) {
		Packet reply;
		if (owner == null || owner.storage == null || (reply = command(CMD_STORAGE, args(part))) == null) {
			return false;
		}
		int open = reply.readByte();
		if (part == 0) {
			owner.storage.storageSize = open;
		} else {
			owner.storage.crateSize = open;
		}
		Vector stored = new Vector();
		int count = reply.readByte();
		for (int i = 0; i < count; ++i) {
			stored.addElement(Item2.read(reply));
		}
		owner.storage.setItems(stored);
		return true;
	}

	public static boolean openStorage(Character2 owner) {
		return loadStorage(owner, 0);
	}

	public static boolean openVipStorage(Character2 owner) {
		return loadStorage(owner, 1);
	}

	public static void updateStorageInfo(Inventory info) {
		storageInfo = info;
	}

	public static void updateInventory(int value) {
		summary = value;
	}

	/** The skin frame of the player's gem badge: the player's appearance. */
	public static int getSkin() {
		return player != null ? player.appearance : 0;
	}

	public static void setStatus(int value) {
		status = value;
	}

	/**
	 * The goods (BuildingRef) of exchange shop shop (screen 201: 0 the compose shop, 1 the points
	 * shop), asked as the market goods of kind EXCHANGE + shop.
	 */
	private static Vector loadGoods(int shop) {
		return (Vector) BuildingRef.getGoods(EXCHANGE + shop)[0];
	}

	/** The compose shop's goods (exchange shop 0). */
	public static Vector getTownList() {
		return loadGoods(0);
	}

	/** The points shop's goods (exchange shops 1 to 3 open on it; their callers give no kind). */
	public static Vector getShopList() {
		return loadGoods(1);
	}

	/**
	 * Reloads the request list screen 104 shows (Game.delegations): a byte count, then per request
	 * byte kind (100 new mail, 101 reconnect, 102 event, others a message), int its number, string
	 * from, string text, string note, string extra, boolean new (hasNews). Kept as it was when the
	 * server does not answer.
	 */
	public static void reload() {
		Packet reply = command(CMD_REQUESTS, null);
		if (reply == null) {
			return;
		}
		delegations.removeAllElements();
		int count = reply.readByte();
		for (int i = 0; i < count; ++i) {
			byte kind = reply.readByte();
			int number = reply.readInt();
			String from = reply.readString();
			String text = reply.readString();
			String note = reply.readString();
			Delegation request = Delegation.ofFull(number, 0, kind, 0L, from, text, reply.readString(), note);
			request.setFlagBit(reply.readBoolean(), 0);
			delegations.addElement(request);
		}
	}

	/** Reloads the players near by: a byte count of (int id, string name, short level). */
	public static void reloadPlayers() {
		Packet reply = command(CMD_PLAYERS, null);
		if (reply == null) {
			return;
		}
		nearbyPlayers.removeAllElements();
		int count = reply.readByte();
		for (int i = 0; i < count; ++i) {
			Commander c = new Commander();
			c.setId(reply.readInt());
			c.setName(reply.readString());
			c.setLevel(reply.readShort());
			nearbyPlayers.addElement(c);
		}
	}

	public static Skill findSkill(Vector list, short id, byte level) {
		return Skill.findSkill(list, id, level);
	}

	/** The NPCs of the current map (pushed with it), or null. */
	public static Npc[] getNpcs() {
		return npcs;
	}

	/** The objects on the map, for the sprite cache. */
	public static Member[] getSlots() {
		Member[] slots = new Member[objects.size()];
		java.util.Enumeration e = objects.elements();
		for (int i = 0; e.hasMoreElements(); ++i) {
			slots[i] = (Member) e.nextElement();
		}
		return slots;
	}

	// ------------------------------------------------------------------
	// Item and pet menu commands named by their label
	// ------------------------------------------------------------------
	/** Runs the menu entry labelled command: its code is at the same index in codes. */
	public static void petAction(String command, Screen screen, Pet pet, Vector labels, Vector codes, Item2 item) {
		int index = labels == null ? -1 : labels.indexOf(command);
		if (index < 0 || codes == null || index >= codes.size() || item == null) {
			return;
		}
		if (itemRequest(((Integer) codes.elementAt(index)).intValue(), item, pet != null ? pet.getId() : -1)) {
			screen.setDirty();
		}
	}

	private static boolean labelled(String command, Item2 item, int ownerId) {
		if (item == null || command == null) {
			return false;
		}
		return command(CMD_ITEM_ACTION, new Object[] {new Integer(item.slot), new Integer(ownerId), command}) != null;
	}

	public static void petItemAction(String command, Pet pet, Item2 item) {
		labelled(command, item, pet != null ? pet.getId() : -1);
	}

	public static void petItemCommand(Pet pet, Item2 item, String command) {
		labelled(command, item, pet != null ? pet.getId() : -1);
	}

	public static void itemCommand(Screen screen, Item2 item, String command, Character2 owner) {
		if (labelled(command, item, owner != null ? owner.getId() : -1) && screen != null) {
			screen.setDirty();
		}
	}

	/**
	 * Composes the compose shop's good (11183, "Hợp thành"): its parts leave the bag and it comes
	 * to the bag. The reply: byte count of the bag slots the parts were taken from, each short
	 * slot, boolean still there and the item as it now is, then the good at its slot.
	 */
	public static void openCardTrade(Screen screen, BuildingRef good) {
		Packet reply;
		if (good == null || player == null || (reply = command(11183, args(good.itemId))) == null) {
			return;
		}
		for (int i = reply.readByte(); i > 0; --i) {
			int slot = reply.readShort();
			player.inventory.put(slot, reply.readBoolean() ? Item2.read(reply) : null);
		}
		Item2 made = Item2.read(reply);
		player.inventory.put(made.slot, made);
	}

	public static void closeCardTrade(Screen screen, BuildingRef card) {
		if (card != null && command(11184, args(card.itemId)) != null) {
			screen.setDirty();
		}
	}

	public static void showCardDetail(Screen screen, BuildingRef card) {
		if (card != null) {
			openPage(11187, card.itemId);
		}
	}


	// ------------------------------------------------------------------
	// Menu switches and stall
	// ------------------------------------------------------------------
	/** The request list (reload) holds a new entry: "Tin mới" (11249) opens it. */
	public static boolean hasNews() {
		for (int i = 0; i < delegations.size(); ++i) {
			if (((Delegation) delegations.elementAt(i)).hasFlag(0)) {
				return true;
			}
		}
		return false;
	}

	/** The player's bag has its extra tab (VIP crate slots open). */
	public static boolean hasExtraTab() {
		return player != null && player.inventory != null && player.inventory.crateSize > 0;
	}

	public static Pet getRoom() {
		return player != null ? (Pet) player.getPet() : null;
	}

	/** Loads the stall's sale log (a byte count of lines) and shows it. */
	public static void openStallLog(Screen menu) {
		Packet reply = command(CMD_STALL_LOG, null);
		if (reply == null) {
			return;
		}
		stallData = new Vector();
		int count = reply.readByte();
		for (int i = 0; i < count; ++i) {
			stallData.addElement(reply.readString());
		}
		String[] lines = new String[stallData.size()];
		stallData.copyInto(lines);
		Screen.runDialogList(Strings.get(117), "", lines);
	}

	// ------------------------------------------------------------------
	// Requests and readers that need model types (Network stays free of them)
	// ------------------------------------------------------------------
	/** A stall listing: short item slot, byte amount, int item id, int price. */
	public static Packet createListing(Item2 item, byte amount, int itemId, int price) {
		Packet packet = new Packet(Network.LISTING);
		packet.writeShort((short) item.slot);
		packet.writeByte(amount);
		packet.writeInt(itemId);
		packet.writeInt(price);
		return packet;
	}

	/** The character's name, level and stats: string name, short level, byte count, per stat a byte index and an int value. */
	public static void readScreen(Packet packet, Character2 character) {
		character.setName(packet.readString());
		character.setLevel(packet.readShort());
		int count = packet.readByte();
		for (int i = 0; i < count; ++i) {
			int index = packet.readByte();
			character.setAttribute(index, packet.readInt() - character.getStat(index));
		}
	}

	/** A short count of items (Item2.read each). */
	public static Vector readItems(Packet packet) {
		Vector list = new Vector();
		int count = packet.readShort();
		for (int i = 0; i < count; ++i) {
			list.addElement(Item2.read(packet));
		}
		return list;
	}

	/** Like readItems, into a new inventory of the player's; withSize first reads the bag size. */
	public static Inventory readInventory(Packet packet, boolean withSize) {
		Inventory inventory = new Inventory();
		if (withSize) {
			inventory.size = packet.readShort();
		}
		inventory.setItems(readItems(packet));
		return inventory;
	}

	/** openPage for the menu entries other classes open (the page named by its entry id). */
	public static boolean showPage(int page, int arg) {
		return openPage(page, arg);
	}
}
