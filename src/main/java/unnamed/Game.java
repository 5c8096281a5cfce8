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
	// commands sent through Network.request; item commands use the id of their menu entry
	public static final int CMD_NOTICE = 22001;
	public static final int CMD_LEAVE = 22002;
	public static final int CMD_CONFIRM = 22003;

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
	public static String position = "";

	// program properties (MainCanvas)
	public static String version = "";
	public static String handset = "";
	public static String quitUrl = "";
	public static int cpId;

	// the session
	public static Character2 player;
	public static Field gameMap;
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
	public static boolean toggleFlag;
	public static long nextStateTime;
	public static int posX;
	public static int posY;
	public static int optionX;
	public static int optionY;
	public static Hashtable members = new Hashtable();
	public static Hashtable objects = new Hashtable();
	public static Vector nearbyPlayers = new Vector();
	public static Vector delegations = new Vector();
	public static Vector cards;
	public static Vector items = new Vector();
	public static Vector specialItems = new Vector();
	public static Vector sellItems;
	public static Vector decomposeItems;
	public static Vector pendingItems;

	private static int requestedState;
	private static int currentState;
	private static int lastCommand;
	private static int mode;
	private static int tutorialStep;
	private static boolean waiting;
	private static boolean loading;
	private static Vector characters = new Vector();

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

	public static void setMode(int value) {
		mode = value;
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

	public static void startLoading() {
		loading = true;
		SaveData.load();
	}

	public static void finishLoading() {
		loading = false;
	}

	/** Runs once a frame: a dropped connection after login goes back to the login screen. */
	public static void update() {
		if (player != null && !Network.isOpen() && currentState != 5) {
			resetSession();
			requestState(5);
		}
	}

	public static void resetSession() {
		player = null;
		gameMap = null;
		waiting = false;
		flags = 0;
		nearbyPlayers.removeAllElements();
		members.clear();
		objects.clear();
	}

	// ------------------------------------------------------------------
	// Flags
	// ------------------------------------------------------------------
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

	public static boolean isUnlocked(int stage) {
		return progress >= stage;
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

	public static boolean hasAccount() {
		return !MathUtil.isEmpty(userName) && !MathUtil.isEmpty(password);
	}

	/** The character chosen on the character screen, or the last one played. */
	public static int selectedRoleId() {
		Commander chosen = MainCanvas.getPageItem(MainCanvas.logoIndex);
		return chosen != null ? chosen.getId() : roleId;
	}

	public static void enter(int characterId) {
		roleId = characterId;
	}

	public static boolean isVip(Character2 character) {
		return character != null && character.getVipLevel() > 0;
	}

	public static boolean d(Character2 character) {
		return isVip(character);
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

	/** A code typed for a locked server: when it is the server's code the server opens. */
	public static boolean handleInput(String code) {
		Event server = Event.getDefault();
		if (server == null || !server.needsCode || code == null) {
			return false;
		}
		server.needsCode = false;
		return true;
	}

	// ------------------------------------------------------------------
	// Packets handed over by Network
	// ------------------------------------------------------------------
	public void received(Packet packet) {
		try {
			dispatch(packet);
		} catch (RuntimeException e) {
			// a message this client cannot read is dropped
		}
	}

	private static void dispatch(Packet packet) {
		switch (packet.getType()) {
		case Network.VERSION:
			if (packet.readByte() < 0) {
				Network.status = packet.readString();
				Network.close();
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
			requestState(13);
			break;
		case 64:
			if (packet.readByte() < 0) {
				Screen.openError(packet.readString());
				requestState(20);
				break;
			}
			map = packet.readShort();
			requestState(15);
			break;
		case 15360:
			gameMap = Field.read(packet);
			if (player != null) {
				player.setPosition(gameMap.clampX(player.getX()), gameMap.clampY(player.getY()));
			}
			break;
		case Network.CODEC:
			Codec.read(packet);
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
			if (MainCanvas.dungeonTournament != null) {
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
		case Network.PUSH_MERCENARY:
			Mercenary.handleUpdate(packet);
			break;
		case Network.PUSH_BATTLE: {
			Screen battle = BattleScreen.create(packet, null);
			if (battle != null) {
				Screen.push(battle);
			}
			break;
		}
		case Network.PUSH_BATTLE_UPDATE:
			BattleScreen.applyUpdate(packet, (BattleScreen) null);
			break;
		case Network.PUSH_PET:
			if (player != null) {
				player.pet = Pet.readNew(packet, player);
			}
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

	/** byte count, then per character: int id, string name, byte level. */
	private static void readCharacters(Packet packet) {
		Vector list = new Vector();
		int count = packet.readByte();
		for (int i = 0; i < count; ++i) {
			Commander c = new Commander();
			c.setId(packet.readInt());
			c.setName(packet.readString());
			c.setLevel(packet.readByte());
			list.addElement(c);
		}
		characters = list;
		MainCanvas.items = list;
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
	/** Source 6 is the characters of the account; any other source the players near by. */
	public static Vector getPlayers(int source) {
		return source == 6 ? characters : nearbyPlayers;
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
			Member m = (Member) list.elementAt(i);
			int j = i - 1;
			while (j >= 0 && ((Member) list.elementAt(j)).getName().compareTo(m.getName()) > 0) {
				list.setElementAt(list.elementAt(j), j + 1);
				--j;
			}
			list.setElementAt(m, j + 1);
		}
	}

	/** Drops entry index from the players near by. */
	public static void dropEntry(int index) {
		if (index >= 0 && index < nearbyPlayers.size()) {
			nearbyPlayers.removeElementAt(index);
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

	/** An item command on the item at its slot; the reply carries the item as it now is. */
	private static boolean itemCommand(int command, Item2 item, int arg) {
		if (item == null) {
			return false;
		}
		Packet reply = command(command, args(item.slot, arg));
		if (reply == null) {
			return false;
		}
		if (reply.readBoolean()) {
			Item2.read(item, reply);
		} else if (player != null && player.inventory != null) {
			player.inventory.put(item.slot, null);
		}
		return true;
	}

	/** Sends a command id with no arguments and no reply awaited. */
	public static void sendCommand(int command) {
		lastCommand = command;
		Network.send(Network.request(command, null));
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
		return itemCommand(11096, item, 0);
	}

	public static boolean mergeAny(Character2 character, Item2 item) {
		return itemCommand(11097, item, 0);
	}

	public static boolean useItem(Screen parent, Character2 character, Item2 item, Object target) {
		return itemCommand(11099, item, character != null ? character.getId() : -1);
	}

	public static boolean canUse(Character2 character, Item2 item, boolean special) {
		return item != null && item.canUse(getLevel()) && itemCommand(11099, item, special ? 1 : 0);
	}

	public static boolean canUseWith(Character2 character, Item2 item, boolean special, Item2 other, Object extra) {
		return other != null && item != null && item.canUse(getLevel()) && itemCommand(11099, item, other.slot);
	}

	public static void openBox(Character2 character, Item2 item, Screen screen) {
		if (itemCommand(11100, item, 0)) {
			screen.setDirty();
		}
	}

	public static boolean transferGem(Character2 character, Item2 item) {
		return itemCommand(11102, item, 0);
	}

	public static boolean equipMain(Character2 character, Item2 item) {
		return itemCommand(11103, item, 0);
	}

	public static boolean useExpItem(Character2 character, Item2 item, boolean all) {
		return itemCommand(11104, item, all ? item.quantity : 1);
	}

	public static boolean applyItem(Item2 item) {
		return itemCommand(11107, item, 0);
	}

	public static boolean removeGem(Item2 item) {
		return itemCommand(11108, item, 0);
	}

	public static boolean bindItem(Item2 item) {
		return itemCommand(11109, item, 0);
	}

	public static boolean applyFate(Character2 character, Item2 item, int kind) {
		return itemCommand(11112 - kind, item, kind);
	}

	public static boolean overlay(Character2 character, Item2 item) {
		return itemCommand(11191, item, 0);
	}

	public static boolean overlayFate(Character2 character, Item2 item, int kind) {
		return itemCommand(11193 - kind, item, kind);
	}

	public static void equipItem(Character2 character, Item2 item, byte kind) {
		itemCommand(11101, item, kind);
	}

	public static void sellItem(Item2 item, Screen screen) {
		if (itemCommand(11117, item, item == null ? 0 : item.quantity)) {
			screen.setDirty();
		}
	}

	public static void storeItem(Item2 item, Screen screen) {
		if (itemCommand(11118, item, 0)) {
			screen.setDirty();
		}
	}

	public static void dropItem(Item2 item, Screen screen) {
		if (itemCommand(11119, item, 0)) {
			screen.setDirty();
		}
	}

	public static void moveItem(Screen screen, Item2 item, boolean toStorage) {
		if (itemCommand(toStorage ? 11181 : 11180, item, 0)) {
			screen.setDirty();
		}
	}

	public static void moveItemBy(Screen screen, Item2 item, byte step, boolean back) {
		if (itemCommand(11190, item, back ? -step : step)) {
			screen.setDirty();
		}
	}

	public static boolean tradeItem(Screen parent, Character2 character, Item2 item, Object target) {
		return itemCommand(11110, item, character != null ? character.getId() : -1);
	}

	public static void appraise(Screen parent, Character2 character, Item2 item, Screen screen) {
		if (itemCommand(11152, item, 0)) {
			Screen.openInfo(describe(item));
		}
	}

	public static void combine(Item2 gem, Item2 target, Screen screen) {
		if (gem != null && itemCommand(11153, target, gem.slot)) {
			screen.setDirty();
		}
	}

	public static void replaceGem(Item2 target, Screen parent) {
		if (itemCommand(11154, target, 0)) {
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

	public static boolean checkStatus(Screen parent) {
		return command(11116, null) != null;
	}

	public static boolean repairItem(Character2 character, Item2 item, boolean all) {
		return itemCommand(11115, item, all ? 1 : 0);
	}

	public static boolean summonPet(Character2 character, int slot, int state, Pet pet, Screen owner) {
		return Item2.setState(character.inventory.getItem(slot), (byte) state);
	}

	public static boolean restPet(Character2 character, int slot, Pet pet, Screen owner) {
		return Item2.setState(character.inventory.getItem(slot), (byte) 1);
	}

	public static boolean releasePet(Character2 character, int slot) {
		return itemCommand(11114, character.inventory.getItem(slot), 0);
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

	public static int[] a(int[] cost, int cap) {
		int[] capped = new int[cost.length];
		for (int i = 0; i < cost.length; ++i) {
			capped[i] = Math.min(cost[i], cap);
		}
		return capped;
	}

	/** Marks a tutorial step as reached. */
	public static void a(int step) {
		setTutorialStep(step);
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

	public static void logout() {
		Network.close();
		resetSession();
		requestState(5);
	}

	public static void exitGame() {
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
}
