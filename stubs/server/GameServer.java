/*
 * A stand-in for the game's server, written for running and testing the client on this machine.
 * It is NOT the real server: it knows only the requests listed in answer(), keeps all its state in
 * memory (lost when it stops), and computes each reply from the request and that state.
 * It listens on 127.0.0.1 and speaks the client's framing: each packet is int type, int body
 * length, body; numbers are big-endian, strings a short byte count and UTF-8 bytes. A reply
 * carries the type of its request.
 *
 * Start: java -cp target/test-classes server.GameServer 7070
 * Tests: int port = GameServer.start(0);   (a free port; the server runs until the JVM ends)
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GameServer {
	// request ids, as the client's Network builds them
	static final int UNLOCK = 10009;
	static final int LOCK_SET = 11043;
	static final int LOCK_CHANGE = 11044;
	static final int LOCK_REMOVE = 11045;
	static final int LOCK_QUERY = 11047;
	static final int NPC_ACTION = 20028;
	static final int MOVE_TO = 20024;
	/** The refresh (the client's Network.leavePacket): answered while the connection stands. */
	static final int PING = 20092;
	static final int CHARACTER_SAVE = 20111;
	static final int CHARACTER_RESTORE = 20106;
	static final int CHARACTER_DELETE = 20107;
	/** How long a character put up for deletion can still be restored. */
	static final int DELETE_MINUTES = 1440;
	// battle requests (ids of WarBattle, CopyOps, CampaignOps, BattleState)
	static final int WAR_STATE = 23010;
	/** The prize draw (screen 209): each ask is a draw of the character's. */
	static final int PRIZE_STATE = 23016;
	static final int WAR_DETAIL = 23011;
	static final int WAR_FORMATION = 23012;
	static final int WAR_LEAVE = 23013;
	static final int WAR_LIST = 23014;
	// a page of the prize draw's winners (WarBattle.fetchBattlefields, screen 209's pages)
	static final int PRIZE_WINNERS = 23015;
	static final int COPY_FIGHT = 23020;
	// leaving the team dungeon, the siege campaign (Network.createCopyPacket, createAlertPacket)
	static final int COPY_LEAVE = 20080;
	static final int CAMPAIGN_LEAVE = 20082;
	static final int CAMPAIGN_FIGHT = 23021;
	static final int FINISH = 23030;
	// pushed to the client
	static final int PUSH_BATTLE_START = 21015;
	static final int PUSH_ROUND = 21016;
	static final int PUSH_NPCS = 21017;
	static final int PUSH_COPY = 21011;
	static final int PUSH_CAMPAIGN = 21012;
	static final int PUSH_WAR = 21013;
	/** The war's fights: their target is this plus the zone. */
	static final int WAR_ZONE = 200;
	/** The war's zones: the first half the character's country's, the second half the enemy's. */
	static final int WAR_ZONES = 12;
	// cross-server events: join, cancel, and the country variant's join, cancel; country siege
	static final int EVENT_JOIN = 13544;
	static final int EVENT_CANCEL = 13545;
	static final int COUNTRY_EVENT_JOIN = 13546;
	static final int COUNTRY_EVENT_CANCEL = 13547;
	static final int SIEGE_ACTIVATE = 14549;
	static final int SIEGE_QUERY = 14550;
	// a challenge to a duel (int target id) and its acceptance (int challenger id)
	static final int DUEL = 20090;
	static final int DUEL_ACCEPT = 20091;
	// the arena: enter (byte npc), opponents page, challenge (int opponent id), leave
	static final int ARENA_ENTER = 14536;
	static final int ARENA_LIST = 14537;
	static final int ARENA_CHALLENGE = 14538;
	static final int ARENA_WATCH = 14539;
	static final int ARENA_LEAVE = 20073;
	static final int ARENA_POLL = 20070;
	// the sky arena: challenge the floor's guardian, open, leave
	static final int SKY_CHALLENGE = 12510;
	static final int SKY_OPEN = 12511;
	static final int SKY_LEAVE = 12514;
	static final int SKY_CHOICE = 12513;
	static final int ARENA_CHALLENGES = 5;
	/** How long the arena stays open from a character's first entry. */
	static final long ARENA_TIME = 30 * 60 * 1000L;
	/** The end of a fight the client played itself (BattleScreen2.sendBattleState). */
	static final int BATTLE_STATE = 12502;
	/** Pushed: the sky arena opens (DuelState.open). */
	static final int PUSH_SKY_OPEN = 21004;
	static final int BATTLE_ACTION = 20062;
	static final int TURN = 20063;
	static final int VERSION = 20001;
	static final int CHARACTER_LIST = 20002;
	static final int GAME_LIST = 20010;
	static final int PROCESS = 20011;
	static final int GAME_ITEM = 20012;
	static final int CHARGE = 20013;
	static final int ROLE = 20003;
	static final int ENTER_MAP = 64;
	static final int LOAD_MAP = 15360;
	static final int ITEM_STATE = 20109;
	static final int COMMAND = 20026;
	static final int NODE = 20021;
	static final int HELP = 11077;
	static final int SETTING = 20101;
	/** PetProfile.load asks for a city by it, Pet.fetchData (Network.PET_INFO) for a pet. */
	static final int CITY_INFO = 20040;
	static final int PUSH_NOTICE = 21019;
	/** The city's rename, and a pet's (Network.renameRequest: the pet's bag slot, its new name). */
	static final int CITY_RENAME = 20041;
	/** What renaming a pet costs, in leaf (the client's Pet.renameCost). */
	static final int PET_RENAME_LEAF = 50;
	static final int CITY_SIGN = 20043;
	static final int CITY_WITHDRAW = 20044;
	// Game's own commands (Game.CMD_*); the pages Game opens are asked by their menu id
	static final int CMD_STORAGE = 22004;
	static final int CMD_SHOP = 22005;
	static final int CMD_PLACES = 22006;
	static final int CMD_PLAYERS = 22007;
	static final int CMD_ACCOUNT = 22009;
	static final int CMD_UNIT = 22010;
	static final int CMD_CONTACT = 22020;
	static final int CMD_PARCEL = 30500;
	/** Takes a login reward's bag by its code (the reward's place on the ladder, from 1). */
	static final int BAG_TAKE = 11073;
	static final int CMD_GUIDE = 30700;
	static final int CMD_RANK = 30702;
	/** The character's own place in the ranking the client last asked for (the ranking's "my ranking"). */
	static final int RANK_MINE = 13543;
	/** The rankings (CMD_RANK kind): the characters by level, arena points and sky arena floor. */
	static final String[] RANKS = {"level", "arena", "sky"};
	static final int CMD_REQUESTS = 22021;
	static final int CMD_INVITE = 30110;
	/** Commander's relation and team commands: add to a list, take off it, break the team up, leave it, kick a member, make one the leader. */
	static final int CMD_PLACE = 30104;
	static final int CMD_CANCEL = 30105;
	static final int CMD_DISBAND = 30106;
	static final int CMD_LEAVE = 30107;
	static final int CMD_KICK = 30108;
	static final int CMD_PROMOTE = 30109;
	/** Commander.CMD_FETCH: a character's profile, for the player window. */
	static final int CMD_FETCH = 30100;
	static final int CMD_RECORDS = 30101;
	static final int CMD_MARKET = 30600;
	/** BuildingRef.CMD_SUBMIT: an item of the bag supplied to the trade house. */
	static final int CMD_SUBMIT = 30601;
	/** Mail.CMD_MAIL and its letter actions (Mail.SEND, DELETE, TAKE). */
	static final int CMD_MAIL = 30400;
	static final int MAIL_SEND = 11085;
	static final int MAIL_DELETE = 11084;
	static final int MAIL_TAKE = 11403;
	/** BuildingRef.CMD_TRADE: an exchange command on a good. */
	static final int CMD_TRADE = 30606;
	/** Card.CMD_CARDS: the orders of the trade house's "my orders" (screen 152). */
	static final int CMD_ORDERS = 30900;
	/** Game.openCardTrade: the compose shop's "Hợp thành" on a good. */
	static final int CMD_COMPOSE = 11183;
	static final int CMD_MONSTERS = 30118;
	// the map entry (AccountPanel) asks for its page by its menu id
	static final int MAP_PAGE = 11281;
	/** Quest.CMD_LOAD: a country (the client's Quest), by id or by a member's id. */
	static final int CMD_COUNTRY = 30200;
	/** Quest.CMD_PAGE: a country's members (kind 4) or its tasks (kind 10). */
	static final int CMD_COUNTRY_PAGE = 30201;
	/** Quest.CMD_SET: a setting of a country (recruiting, leaving it, its notice); Quest.CMD_DIPLOMACY: its tax. */
	static final int CMD_COUNTRY_SET = 30202;
	static final int CMD_COUNTRY_TAX = 30207;
	/** The hire shop's page (Network.PAGE: int server, byte page size, short page) and Hireling's commands. */
	static final int PAGE = 20027;
	static final int CMD_HIRE = 31200;
	static final int CMD_HIRELING_STATE = 31201;
	static final int CMD_HIRELINGS = 31202;
	static final int ITEM_EQUIP = 11096;
	// the item menu's commands (Game.itemRequest: int slot, int argument) and the storage sort
	static final int ITEM_DESTROY = 11102;
	static final int ITEM_TAKE_OFF = 11103;
	static final int ITEM_USE = 11104;
	static final int ITEM_STORE = 11111;
	static final int ITEM_TAKE_BACK = 11112;
	static final int ITEM_SORT = 11116;
	// the item menu's lock ("Khóa"): the item is sent with flag 256 (Item2.UNLOCKED) from then on
	static final int ITEM_LOCK = 11097;
	/** The bonus {stat, value} an item of an id gives (Character2's stats: 6 strength, 7 vitality). */
	static final Map<Integer, int[]> BONUSES = new HashMap<Integer, int[]>();
	static {
		BONUSES.put(Integer.valueOf(501), new int[] {6, 5});
		BONUSES.put(Integer.valueOf(502), new int[] {7, 6});
		BONUSES.put(Integer.valueOf(503), new int[] {7, 2});
	}
	// put up on the stall (int bag slot, int currency, int unit price, int count), take down (int place)
	static final int STALL_PUT_UP = 11107;
	static final int STALL_TAKE_DOWN = 11108;
	// a stall good's new unit price (int place, int currency, int unit price)
	static final int STALL_PRICE = 11109;
	static final int STORAGE_SORT = 12026;
	/** A listing in the trade house (Game.createListing): no answer. */
	static final int LISTING = 20112;
	static final int STATS = 20030;
	static final int CMD_ACHIEVEMENT = 30800;
	static final int CMD_QUEST = 30300;
	static final int CMD_NPC = 31100;
	static final int MEMBER_PAGE = 11248;
	// the event panel (S37 tab 13)
	static final int EVENT_LIST = 16004;
	static final int MAIL_COUNT = 20020;
	static final int CHAT = 20005;
	static final int PUSH_CHAT = 21018;
	// photo albums: the counts over the socket; the list and the pictures over HTTP (PHOTO_PORT)
	static final int PHOTO_INFO = 20052;
	static final int PHOTO_LIST = 20053;
	static final int PHOTO_DATA = 20054;
	static final int PHOTO_SEARCH = 20055;
	static final int PHOTO_DELETE = 20051;
	static final int CONFESS = 20057;
	static final int COMMENT = 20058;
	static final int VOTE = 20059;
	static final int PHOTO_PORT = 28080;
	static final int[] PAGES = {38, 8205, 11185, 11187, 11234, 11236, 11247, 11254, 11255,
			11262, 11264, 11265, 11266, 11270, 11280, 11284};

	static final int PROTOCOL = 1;
	/** The id of the account's character past level 10 (State.veteran). */
	public static final int VETERAN = 1000;

	/** The state every connection shares. */
	static final class State {
		/** The game menu: each entry a field map, as the client's GameEntry reads it. */
		final List<Map<String, String>> games = new ArrayList<Map<String, String>>();
		/** The charge offers of each process id. */
		final Map<String, List<Map<String, String>>> offers = new HashMap<String, List<Map<String, String>>>();
		final List<Hero> heroes = new ArrayList<Hero>();
		/**
		 * The account's character past level 10 (for what is gated on the level), kept out of
		 * heroes so that the characters the tests make there keep their ids and the other
		 * players' lists stay as they are.
		 */
		final Hero veteran = new Hero();
		/** War formation: army id to zone slot. */
		final Map<Integer, Integer> formation = new HashMap<Integer, Integer>();
		/** The phone number and email address registered for the account ("" when none). */
		String phone = "";
		String email = "";
		/** The strategy guide book: entry id, parent id, title; an entry with none under it is a line of its parent's text. */
		final String[][] guides = {{"0", "-1", "Guides"}, {"1", "0", "Levelling"}, {"2", "0", "Pets"},
				{"3", "1", "Spend stat points"}, {"4", "3", "Press 6 on a stat to put a point on it"},
				{"5", "2", "A pet fights beside its owner"}};
		/** The login-reward ladder: days in a row, level, gold, bonus. */
		final int[][] loginRewards = {{1, 1, 100, 0}, {3, 1, 0, 5}, {7, 10, 500, 0}};
		/** The game notice every character gets when it enters. */
		String notice = "Maintenance on Sunday, 02:00-04:00";
		/** Ids of the characters signed up for the cross-server event, [0], and its country variant, [1]. */
		final List<Set<Integer>> signedUp = new ArrayList<Set<Integer>>();
		/** The connections playing a character now, by its id. */
		final Map<Integer, Session> online = new HashMap<Integer, Session>();
		/** Duel challenges: challenger id to the id of the character challenged. */
		final Map<Integer, Integer> challenges = new HashMap<Integer, Integer>();
		/** Whether the country siege has been activated. */
		boolean siegeActive;
		/** The prize draw: the draws made and won, and the winners' ids with their wins, first the latest. */
		int draws;
		int drawsWon;
		final List<Integer> drawWinners = new ArrayList<Integer>();
		/** The account's safety-lock code, or null. */
		String lockCode;
		/** Account name to password; quick-start accounts are named '#' and a number. */
		final Map<String, String> accounts = new HashMap<String, String>();
		/** The main quest chain: id, name, text. */
		final List<String[]> quests = new ArrayList<String[]>();
		/** The side quests of the quest log: id, title, text, the level they open at, the NPC they are handed in to. */
		final List<String[]> sideQuests = new ArrayList<String[]>();
		/** The trade house's goods: kind, item id, quantity, price in KNB, price in silver (and the id of the character that listed it). */
		final List<int[]> market = new ArrayList<int[]>();
		final Map<Integer, String> marketNames = new HashMap<Integer, String>();
		/** The compose shop's goods by item id to their parts: item id and amount, in pairs. */
		final Map<Integer, int[]> recipes = new HashMap<Integer, int[]>();
		/** The events of the event panel, in list order. */
		final List<GameEvent> events = new ArrayList<GameEvent>();
		/** The monster book: id (a fight's target), name, where it lives, its entry's title and skills. */
		final List<String[]> monsters = new ArrayList<String[]>();
		/** The countries, by id from 1. */
		final List<Nation> countries = new ArrayList<Nation>();
		/** The NPCs standing on the maps. */
		final List<Person> npcs = new ArrayList<Person>();
		/** The fighters of the hire shop, those hired with their owner's id. */
		final List<Fighter> fighters = new ArrayList<Fighter>();

		State() {
			addGame("Card", "card", "p1", "1");
			addGame("Wallet", "wallet", "p2", "2");
			addOffer("p1", "d10", "10000");
			addOffer("p1", "d20", "20000");
			addOffer("p2", "d50", "50000");
			accounts.put("player1", "secret1");
			Hero first = new Hero();
			first.id = 1;
			first.name = "Hero";
			first.account = "player1";
			quests.add(new String[] {"1", "Meet the elder", "talk to the elder"});
			quests.add(new String[] {"2", "First hunt", "hunt one wolf"});
			first.questsDone.add(Integer.valueOf(1));
			sideQuests.add(new String[] {"11", "Herbs for the healer", "bring two herbs", "1", "101"});
			sideQuests.add(new String[] {"12", "Guard the bridge", "stand guard at night", "1", "107"});
			sideQuests.add(new String[] {"13", "Dragon slayer", "defeat the dragon", "20", "101"});
			monsters.add(new String[] {"101", "Wolf", "forest", "Grey wolf, level 3", "bites twice"});
			monsters.add(new String[] {"102", "Bear", "hills", "Brown bear, level 8", "stuns with a blow"});
			monsters.add(new String[] {"103", "Dragon", "cave", "Old dragon, level 30", "breathes fire"});
			first.monstersMet.add(Integer.valueOf(101));
			first.items.put(Integer.valueOf(0), new Object[] {Integer.valueOf(501), "Sword", Integer.valueOf(1), Integer.valueOf(1)});
			first.items.put(Integer.valueOf(30), new Object[] {Integer.valueOf(601), "Potion", Integer.valueOf(4), Integer.valueOf(3)});
			first.items.put(Integer.valueOf(31), new Object[] {Integer.valueOf(502), "Shield", Integer.valueOf(2), Integer.valueOf(1)});
			// two pets (category 32) in the bag
			first.items.put(Integer.valueOf(32), new Object[] {Integer.valueOf(701), "Tiger", Integer.valueOf(32), Integer.valueOf(1)});
			first.items.put(Integer.valueOf(33), new Object[] {Integer.valueOf(702), "Crane", Integer.valueOf(32), Integer.valueOf(1)});
			// a gem in the personal storage (slots 90 on, 20 of them open)
			first.items.put(Integer.valueOf(90), new Object[] {Integer.valueOf(801), "Gem", Integer.valueOf(5), Integer.valueOf(2)});
			// a second worn item, consumable and stored item, for the item menu's commands
			first.items.put(Integer.valueOf(2), new Object[] {Integer.valueOf(503), "Cap", Integer.valueOf(2), Integer.valueOf(1)});
			first.items.put(Integer.valueOf(34), new Object[] {Integer.valueOf(602), "Elixir", Integer.valueOf(4), Integer.valueOf(2)});
			first.items.put(Integer.valueOf(91), new Object[] {Integer.valueOf(802), "Pearl", Integer.valueOf(5), Integer.valueOf(1)});
			first.letters.add(new Letter(3, "system", "Welcome"));
			heroes.add(first);
			veteran.id = VETERAN;
			veteran.name = "Veteran";
			veteran.account = first.account;
			veteran.level = 12;
			veteran.monstersMet.add(Integer.valueOf(101));
			veteran.monstersMet.add(Integer.valueOf(102));
			veteran.items.put(Integer.valueOf(30), new Object[] {Integer.valueOf(601), "Potion", Integer.valueOf(4), Integer.valueOf(2)});
			// the VIP pass worn on slot 17 (the event panel asks for it), thirty days left
			veteran.items.put(Integer.valueOf(17), new Object[] {Integer.valueOf(901), "VIP pass", Integer.valueOf(18), Integer.valueOf(1), Integer.valueOf(30 * 86400)});
			Nation dawn = new Nation();
			dawn.id = 1;
			dawn.name = "Dawn";
			dawn.notice = "Gather at the gate";
			dawn.members.add(Integer.valueOf(first.id));
			countries.add(dawn);
			first.country = dawn.id;
			// the veteran, who reaches the land group, is a member of the same country
			dawn.members.add(Integer.valueOf(VETERAN));
			veteran.country = dawn.id;
			dawn.king = VETERAN;
			addGood(1, 511, "Iron ore", 20, 0, 300);
			addGood(1, 512, "Herb", 5, 2, 0);
			// the exchange shops' goods (kind 100 + shop: 0 compose, 1 points)
			addGood(100, 611, "Steel blade", 1, 0, 1200);
			addGood(100, 612, "Bronze ring", 1, 0, 800);
			// the compose shop's recipes: a Steel blade from a Shield and an Elixir (the Hero's
			// bag holds both), a Bronze ring from two Potions
			recipes.put(Integer.valueOf(611), new int[] {502, 1, 602, 1});
			recipes.put(Integer.valueOf(612), new int[] {601, 2});
			addGood(101, 711, "Merit badge", 1, 10, 0);
			signedUp.add(new HashSet<Integer>());
			signedUp.add(new HashSet<Integer>());
			addEvent(1, "Daily gift", "a gift each day", 1);
			addEvent(2, "Boss hunt", "opens at level 20", 0);
			addNpc(101, 1, "Elder", 4, 2, Person.WORDS, 0, "Welcome, traveller");
			// the events' NPC offers its choices, each a command of the client (Person.CHOICES), in
			// the start's row far right; below it the battles' NPCs, each pushing its battle
			// (leadsTo) to the one talking to it
			Person envoy = addNpc(106, 1, "Envoy", 12, 2, Person.CHOICES, 0, "Events of all servers");
			envoy.choices.put("Battlefield", Integer.valueOf(11282));
			envoy.choices.put("Sign up", Integer.valueOf(11309));
			envoy.choices.put("Cancel sign-up", Integer.valueOf(11310));
			envoy.choices.put("Country sign-up", Integer.valueOf(11311));
			envoy.choices.put("Cancel country sign-up", Integer.valueOf(11312));
			envoy.choices.put("Country siege", Integer.valueOf(11326));
			addNpc(107, 1, "Gatekeeper", 12, 6, Person.WORDS, PUSH_COPY, "The dungeon opens for you");
			addNpc(108, 1, "Herald", 12, 10, Person.WORDS, PUSH_WAR, "The war has begun");
			addNpc(109, 1, "General", 12, 14, Person.WORDS, PUSH_CAMPAIGN, "March on the siege");
			// a shopkeeper (shop 3, the goods of kind 3) below the start, a broker of the trade
			// house left of it
			addNpc(102, 1, "Merchant", 2, 4, Person.SHOP, 3, "Fine wares");
			addNpc(103, 1, "Broker", 0, 2, Person.TRADE_HOUSE, 1, "The trade house");
			// the arena's keeper (the arena of NPC 1) above the start; the sky arena's keeper right of it
			addNpc(104, 1, "Arena keeper", 2, 0, Person.ARENA, 1, "The arena");
			addNpc(105, 1, "Sky keeper", 8, 2, Person.SKY_ARENA, 0, "The sky arena");
			// a smith further below, whose choice opens the compose shop (11306)
			Person smith = addNpc(110, 1, "Smith", 2, 7, Person.CHOICES, 0, "Compose");
			smith.choices.put("Compose shop", Integer.valueOf(11306));
			addGood(3, 911, "Bread", 9, 0, 20);
			// the recruiter (the hire shop) down right of the start, and its fighters: one for a
			// new character, one only past level 20
			addNpc(111, 1, "Recruiter", 4, 4, Person.RECRUITER, 0, "Fighters for hire");
			fighters.add(new Fighter(2001, "Spearman", 1, 30));
			fighters.add(new Fighter(2002, "Warlord", 20, 500));
			addGood(3, 912, "Rope", 4, 0, 50);
		}

		/**
		 * An NPC on map mapId at tile (col, row); talking to it leads to what (Person), with id
		 * the thing it leads to and words what it says.
		 */
		private Person addNpc(int id, int mapId, String name, int col, int row, int what, int leadsTo, String words) {
			Person p = new Person();
			p.id = id;
			p.mapId = mapId;
			p.name = name;
			p.col = col;
			p.row = row;
			p.what = what;
			p.leadsTo = leadsTo;
			p.words = words;
			npcs.add(p);
			return p;
		}

		/** A good of its own item id, apart from the characters' items' (marketNames names it by that id). */
		private void addGood(int kind, int itemId, String name, int quantity, int knb, int silver) {
			market.add(new int[] {kind, itemId, quantity, knb, silver});
			marketNames.put(Integer.valueOf(itemId), name);
		}

		private void addEvent(int id, String name, String text, int status) {
			GameEvent e = new GameEvent();
			e.id = id;
			e.name = name;
			e.text = text;
			e.status = status;
			events.add(e);
		}

		private void addGame(String title, String type, String processId, String openType) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("title", title);
			m.put("type", type);
			m.put("processId", processId);
			m.put("openType", openType);
			games.add(m);
		}

		private void addOffer(String processId, String defineId, String money) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("defineId", defineId);
			m.put("processId", processId);
			m.put("isValid", "1");
			m.put("title", defineId);
			m.put("remark", money);
			m.put("gameMoney1", String.valueOf(Integer.parseInt(money) / 100));
			m.put("money", money);
			m.put("info", defineId);
			List<Map<String, String>> list = offers.get(processId);
			if (list == null) {
				offers.put(processId, list = new ArrayList<Map<String, String>>());
			}
			list.add(m);
		}
	}

	/** A character of the account. */
	static final class Hero {
		int id;
		String name;
		int level = 1;
		int hp = 100;
		int mp = 50;
		int mapId = 1;
		/** The sky arena's floor reached (from 1) and its points. */
		int skyFloor = 1;
		int skyPoints;
		/** Arena points, and the challenges used today. */
		int arenaPoints;
		int challenges;
		/** When the arena closes for the character (ms), 0 before its first entry. */
		long arenaEnd;
		int x = 48;
		int y = 48;
		/** The account the character belongs to. */
		String account;
		/** Put up for deletion (CHARACTER_DELETE) and not restored; until when it can be restored. */
		boolean deleting;
		long restoreBy;
		final Map<Integer, Byte> itemStates = new HashMap<Integer, Byte>();
		/** The character's mailbox. */
		final List<Letter> letters = new ArrayList<Letter>();
		/** The ids of the players on the character's friends list, [0], and blocked list, [1]. */
		final List<Set<Integer>> relations = java.util.Arrays.<Set<Integer>>asList(new java.util.TreeSet<Integer>(), new java.util.TreeSet<Integer>());
		/** The id of the team's leader, 0 when not in a team. */
		int teamId;
		/** Ids of the main quests done. */
		final Set<Integer> questsDone = new java.util.TreeSet<Integer>();
		/** Side quest id to its state in the character's log: 1 taken, 2 done. */
		final Map<Integer, Integer> questLog = new HashMap<Integer, Integer>();
		/** Ids of the monsters fought (the monster book). */
		final Set<Integer> monstersMet = new java.util.TreeSet<Integer>();
		/** Ids of the achievements whose reward was taken. */
		final Set<Integer> achievementsClaimed = new java.util.TreeSet<Integer>();
		/** The title the character chose (CMD_ACHIEVEMENT 3), null until one is. */
		String title;
		/** Codes of the login rewards taken (their place on the ladder, from 1). */
		final Set<Integer> rewardsTaken = new java.util.TreeSet<Integer>();
		/** The character's KNB, leaf and silver. */
		final int[] money = {0, 100, 1000};
		/** Free stat points, then strength, vitality, agility, intellect, spirit. */
		int freePoints = 5;
		final int[] stats = {5, 5, 5, 5, 5};
		/**
		 * Slot (0-29 worn, 30 on the bag, 90-149 storage, 150 on the VIP crate) to item id, name,
		 * category, amount, and seconds left for an item that runs out.
		 */
		final Map<Integer, Object[]> items = new java.util.TreeMap<Integer, Object[]>();
		/** The items locked (ITEM_LOCK), whichever slot they move to. */
		final Set<Object[]> locked = new java.util.HashSet<Object[]>();
		/** The stall's goods by place (200-204, past the inventory's slots): item id, name, category, amount, currency, unit price. */
		final Map<Integer, Object[]> stall = new java.util.TreeMap<Integer, Object[]>();
		/** Open slots of the personal storage and of the VIP crate. */
		int storageSlots = 20;
		int crateSlots;
		/** The days (since 1970) the character entered the game on. */
		final Set<Long> loginDays = new java.util.TreeSet<Long>();
		/** The options the character saved (SETTING), a bit each. */
		int settings;
		/** The character's city: its name, signature and treasury (gold, silver, bond). */
		String city = "";
		String citySign = "";
		final int[] treasury = {100, 50, 10};
		/** The id of the character's country, 0 when none. */
		int country;
		/** The battle the character is in (the team dungeon, the war or the siege campaign), or null. */
		Run run;
	}

	/**
	 * A battle a character is in: its kind (the push that opens it), its groups (the dungeon's
	 * monsters, the campaign's strongholds, the war's zones) by id with the troops left in each,
	 * and the fights made.
	 */
	static final class Run {
		final int kind;
		final Map<Integer, Integer> troops = new LinkedHashMap<Integer, Integer>();
		int fights;
		/** The war's fights judged won and lost. */
		int won;
		int lost;
		/** The fights the client was last sent the run after; the rounds seen since the last fight began. */
		int shown;
		int rounds;

		Run(int kind) {
			this.kind = kind;
		}

		/** A fight against group id with troops left: one troop fewer; false when none is left. */
		boolean fight(int id) {
			Integer left = troops.get(Integer.valueOf(id));
			if (left == null || left.intValue() <= 0) {
				return false;
			}
			troops.put(Integer.valueOf(id), Integer.valueOf(left.intValue() - 1));
			fights++;
			rounds = 0;
			return true;
		}
	}

	/** An NPC: where it stands, and what talking to it leads to (the client's Npc.answer). */
	static final class Person {
		/** What: the NPC's words alone. */
		static final int WORDS = 0;
		/** What: a list of choices, each a command code (the client's option list of kind 25). */
		static final int CHOICES = 25;
		/** The choices' texts and commands, in order. */
		final Map<String, Integer> choices = new LinkedHashMap<String, Integer>();
		/** What: the shop leadsTo (CMD_SHOP), and the trade house's menu. */
		static final int SHOP = 1;
		static final int TRADE_HOUSE = 2;
		/** What: the arena of NPC leadsTo (Tournament.enterTournament); the sky arena, pushed with the answer (PUSH_SKY_OPEN). */
		static final int ARENA = 3;
		static final int SKY_ARENA = 4;
		/** What: the hire shop (the fighters no one has hired). */
		static final int RECRUITER = 5;
		int id;
		int mapId;
		String name;
		int col;
		int row;
		int what;
		int leadsTo;
		String words;
	}

	/** A fighter of the hire shop (the client's Hireling): no owner (0) until hired. */
	static final class Fighter {
		final int id;
		final String name;
		final int level;
		final int salary;
		int ownerId;
		int loyalty = 80;
		int days = 30;
		boolean active;

		Fighter(int id, String name, int level, int salary) {
			this.id = id;
			this.name = name;
			this.level = level;
			this.salary = salary;
		}

		/**
		 * As Hireling.read(full) reads it: int id, name, short level, short appearance, int
		 * owner id, short three attack ranges, byte loyalty, int salary, short days, boolean active.
		 */
		void write(Reply r) {
			r.writeInt(id);
			r.writeString(name);
			r.writeShort(level);
			r.writeShort(1);
			r.writeInt(ownerId);
			r.writeShort(1);
			r.writeShort(2);
			r.writeShort(3);
			r.writeByte(loyalty);
			r.writeInt(salary);
			r.writeShort(days);
			r.writeBoolean(active);
		}
	}

	/** A country: its members' ids (the first one its king), level from 0, funds and prestige. */
	static final class Nation {
		int id;
		String name;
		String title = "Kingdom";
		String notice = "";
		int level;
		int funds = 1000;
		int prestige = 20;
		final List<Integer> members = new ArrayList<Integer>();
		/** The king's id (0 none), whether it recruits, and its national tax (0-100). */
		int king;
		boolean recruiting;
		int tax = 10;
		/** Its tasks, {id, count} each, and its task points and their most. */
		final List<int[]> tasks = new ArrayList<int[]>();
		int taskPoints;
		int maxTaskPoints = 10;
	}

	/**
	 * A letter of a mailbox. Boxes: 0 players' letters, 1 quest rewards, 2 recharge, 3 system,
	 * 4 returned.
	 */
	static final class Letter {
		/** The box's bit in the client's box masks (Mail.fetchRows); box 5 holds the letters sent. */
		static final int[] BITS = {32, 8, 4, 16, 64, 1};
		static int lastId;
		final int id = ++lastId;
		final int box;
		final String from;
		final String subject;
		boolean read;
		int fromId;
		String body = "";

		Letter(int box, String from, String subject) {
			this.box = box;
			this.from = from;
			this.subject = subject;
		}
	}

	/** An event of the event panel; status 0 locked, 1 open. */
	static final class GameEvent {
		int id;
		String name;
		String text;
		int status;
		/** Ids of the characters that took it. */
		final Set<Integer> takenBy = new HashSet<Integer>();
	}

	/** One connection's own state. */
	static final class Session {
		boolean versionChecked;
		/** Where this connection's replies go (another connection's push is written there too). */
		DataOutputStream out;
		String name = "";
		/** The account logged in. */
		String account = "";
		Hero hero;
		boolean unlocked;
		/** Whether the character is in the sky arena (its polls answer the sky arena's state). */
		boolean skyArena;
		/** The fight the client plays itself: 1 an arena challenge, 2 a sky-arena guardian, 0 none; and its foe's level. */
		int fight;
		int foeLevel;
		/** The opponent of the arena challenge going on (another client may watch it). */
		Hero foe;
		/** The ranking (CMD_RANK kind) the client last asked for. */
		int rankKind;
		/** The rounds of that fight, those the character attacked in (command 1 or 2), and whether it fled (4). */
		int rounds;
		int attacks;
		boolean fled;
		/** The battle scripts sent this round, for units 0 and 1. */
		final byte[][] scripts = new byte[2][];
	}

	/** Map size in 24-pixel tiles: maps grow with their id. */
	static int mapCols(int mapId) {
		return 20 + mapId * 4;
	}

	private final State state = new State();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7070;
		int bound = start(port, false);
		System.out.println("stand-in game server on 127.0.0.1:" + bound + ", photos on port " + photoPort());
	}

	/** The port the photo side's HTTP listens on (PHOTO_PORT unless that was taken), once started. */
	public static int photoPort() {
		return Photos.port;
	}

	/** Listens on 127.0.0.1:port (0 picks a free one) in a daemon thread; returns the bound port. */
	public static int start(int port) throws IOException {
		return start(port, true);
	}

	private static int start(int port, boolean daemon) throws IOException {
		Photos.start();
		final ServerSocket listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		final GameServer server = new GameServer();
		Thread accept = new Thread() {
			public void run() {
				while (true) {
					final Socket socket;
					try {
						socket = listener.accept();
					} catch (IOException e) {
						return;
					}
					Thread client = new Thread() {
						public void run() {
							server.serve(socket);
						}
					};
					client.setDaemon(true);
					client.start();
				}
			}
		};
		accept.setDaemon(daemon);
		accept.start();
		return listener.getLocalPort();
	}

	void serve(Socket socket) {
		Session session = new Session();
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			session.out = out;
			while (true) {
				int type = in.readInt();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				Reply reply = new Reply(type);
				synchronized (state) {
					answer(session, type, new Request(body), reply);
				}
				synchronized (out) {
					if (reply.send) {
						reply.writeTo(out);
					}
					if (reply.pushed != null) {
						reply.pushed.writeTo(out);
					}
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			synchronized (state) {
				offline(session);
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** The character the session plays is no longer online. */
	private void offline(Session session) {
		if (session.hero != null) {
			state.online.remove(Integer.valueOf(session.hero.id), session);
		}
	}

	void answer(Session session, int type, Request req, Reply reply) {
		if (!session.versionChecked && type != VERSION) {
			reply.fail("version first");
			return;
		}
		switch (type) {
		case VERSION: {
			int protocol = req.readInt();
			if (protocol != PROTOCOL) {
				reply.fail("protocol " + protocol + " is not " + PROTOCOL);
				return;
			}
			// then the login: byte mode (0 log in, a guest account by its name and an empty password;
			// 1 register; 2 quick start), string user, string password
			int mode = req.readByte();
			String user = req.readString();
			String password = req.readString();
			if (mode == 2) {
				if (!state.accounts.containsKey(user) || !user.startsWith("#")) {
					user = "#" + (state.accounts.size() + 1);
					state.accounts.put(user, "");
				}
			} else if (mode == 1) {
				if (user.length() < 6 || user.length() > 32 || password.length() < 6 || password.length() > 32
						|| user.startsWith("#")) {
					reply.fail("user name and password need 6 to 32 characters");
					return;
				}
				if (state.accounts.containsKey(user)) {
					reply.fail("user name taken");
					return;
				}
				state.accounts.put(user, password);
			} else if (!password.equals(state.accounts.get(user))) {
				reply.fail("wrong user name or password");
				return;
			}
			session.versionChecked = true;
			session.name = user;
			session.account = user;
			// byte 0, string the account logged in
			reply.writeByte(0);
			reply.writeString(user);
			return;
		}
		case UNLOCK: {
			// the safety-lock code typed to open the lock for this session
			String code = req.readString();
			if (state.lockCode != null && !state.lockCode.equals(code)) {
				reply.fail("wrong code");
				return;
			}
			session.unlocked = true;
			reply.writeByte(0);
			return;
		}
		case LOCK_SET: {
			String code = req.readString();
			if (state.lockCode != null) {
				reply.fail("lock already set");
				return;
			}
			state.lockCode = code;
			session.unlocked = false;
			reply.writeByte(0);
			return;
		}
		case LOCK_CHANGE: {
			String old = req.readString();
			String code = req.readString();
			if (state.lockCode == null || !state.lockCode.equals(old)) {
				reply.fail("wrong code");
				return;
			}
			state.lockCode = code;
			reply.writeByte(0);
			return;
		}
		case LOCK_REMOVE: {
			String code = req.readString();
			if (state.lockCode == null || !state.lockCode.equals(code)) {
				reply.fail("wrong code");
				return;
			}
			state.lockCode = null;
			reply.writeByte(0);
			return;
		}
		case LOCK_QUERY:
			reply.writeString(state.lockCode == null ? "no lock" : session.unlocked ? "lock open" : "lock closed");
			return;
		case MOVE_TO: {
			// short x, short y (pixels): the character walks there, kept inside its map (24-pixel tiles)
			int x = req.readShort();
			int y = req.readShort();
			if (session.hero == null) {
				reply.fail("no character chosen");
				return;
			}
			int cols = mapCols(session.hero.mapId);
			session.hero.x = Math.max(0, Math.min(cols * 24 - 1, x));
			session.hero.y = Math.max(0, Math.min(cols * 3 / 4 * 24 - 1, y));
			reply.writeByte(0);
			reply.writeShort(session.hero.x);
			reply.writeShort(session.hero.y);
			return;
		}
		case PING:
			// byte 0, int the stand-in's time (seconds)
			reply.writeByte(0);
			reply.writeInt((int) (System.currentTimeMillis() / 1000));
			return;
		case NPC_ACTION: {
			// int npc id: one on the character's map answers byte 0, byte what it leads to, int
			// the id of that, string its words
			int id = req.readInt();
			// an event of the event panel (its id): the character takes part while it is open
			for (GameEvent e : state.events) {
				if (e.id == id && session.hero != null) {
					if (e.status != 1 || !e.takenBy.add(Integer.valueOf(session.hero.id))) {
						reply.fail(e.status != 1 ? e.name + " is not open" : "already in " + e.name);
						return;
					}
					reply.writeByte(0);
					reply.writeByte(0);
					reply.writeInt(e.id);
					reply.writeString("taking part in " + e.name);
					return;
				}
			}
			for (Person p : state.npcs) {
				if (p.id == id && session.hero != null && p.mapId == session.hero.mapId) {
					if (p.leadsTo == PUSH_CAMPAIGN && !state.siegeActive) {
						reply.fail("the siege has not been activated");
						return;
					}
					// a side quest the character has taken is done (state 2) once it talks to the NPC
					// the quest is handed in to; the NPC's words say so
					String words = p.words;
					for (String[] q : state.sideQuests) {
						Integer qid = Integer.valueOf(q[0]);
						Integer st = session.hero.questLog.get(qid);
						if (Integer.parseInt(q[4]) == p.id && st != null && st.intValue() == 1) {
							session.hero.questLog.put(qid, Integer.valueOf(2));
							words += " (" + q[1] + ": done)";
						}
					}
					reply.writeByte(0);
					reply.writeByte(p.what);
					reply.writeInt(p.leadsTo);
					reply.writeString(words);
					// then byte count and, per choice, its text and command
					reply.writeByte(p.choices.size());
					for (Map.Entry<String, Integer> c : p.choices.entrySet()) {
						reply.writeString(c.getKey());
						reply.writeInt(c.getValue().intValue());
					}
					if (p.what == Person.SKY_ARENA) {
						session.skyArena = true;
						reply.pushed = new Reply(PUSH_SKY_OPEN);
						skySnapshot(reply.pushed, session.hero);
					} else if (p.what == Person.WORDS && p.leadsTo != 0) {
						reply.pushed = run(session.hero, p.leadsTo);
					}
					return;
				}
			}
			reply.fail("no one to talk to");
			return;
		}
		case CHARACTER_LIST: {
			// the account's characters: byte count, then per character: int id, string name, byte
			// level, boolean put up for deletion, int minutes left to restore it
			List<Hero> own = new ArrayList<Hero>();
			List<Hero> all = everyone();
			for (Hero h : all) {
				if (session.account.equals(h.account)) {
					own.add(h);
				}
			}
			reply.writeByte(own.size());
			for (Hero h : own) {
				reply.writeInt(h.id);
				reply.writeString(h.name);
				reply.writeByte(h.level);
				reply.writeBoolean(h.deleting);
				reply.writeInt(h.deleting ? (int) Math.max(0, (h.restoreBy - System.currentTimeMillis()) / 60000) : 0);
			}
			return;
		}
		case CHARACTER_SAVE: {
			// int id (0 or unknown: a new character), string name; answers byte 0, int id, string
			// name, byte level
			int id = req.readInt();
			String name = req.readString().trim();
			if (name.length() == 0) {
				reply.fail("empty name");
				return;
			}
			for (Hero h : state.heroes) {
				if (h.name.equals(name) && h.id != id) {
					reply.fail("name taken");
					return;
				}
			}
			Hero hero = hero(id);
			// another account's character is not changed: a new one is made
			if (hero == null || !session.account.equals(hero.account)) {
				hero = new Hero();
				hero.id = state.heroes.size() + 1;
				hero.account = session.account;
				state.heroes.add(hero);
			}
			hero.name = name;
			reply.writeByte(0);
			reply.writeInt(hero.id);
			reply.writeString(hero.name);
			reply.writeByte(hero.level);
			return;
		}
		case CHARACTER_DELETE: {
			// int id: the character is put up for deletion; answers the minutes left to restore it
			Hero hero = hero(req.readInt());
			if (hero == null || hero.deleting) {
				reply.fail("no character to delete");
				return;
			}
			hero.deleting = true;
			hero.restoreBy = System.currentTimeMillis() + DELETE_MINUTES * 60000L;
			reply.writeInt(DELETE_MINUTES);
			return;
		}
		case CHARACTER_RESTORE: {
			// int id: a character put up for deletion is kept
			Hero hero = hero(req.readInt());
			if (hero == null || !hero.deleting) {
				reply.fail("no character to restore");
				return;
			}
			hero.deleting = false;
			reply.writeByte(0);
			return;
		}
		case ROLE: {
			int id = req.readInt();
			Hero hero = hero(id);
			if (hero == null) {
				reply.fail("no character " + id);
				return;
			}
			// the character the connection played until now is no longer online
			offline(session);
			session.hero = hero;
			state.online.put(Integer.valueOf(hero.id), session);
			session.name = hero.name;
			hero.loginDays.add(Long.valueOf(System.currentTimeMillis() / 86400000L));
			// byte 0, int id, string name, short level, int hp, int max hp, int mp, int max mp, short x,
			// short y, boolean safety lock set
			reply.writeByte(0);
			reply.writeInt(hero.id);
			reply.writeString(hero.name);
			reply.writeShort(hero.level);
			reply.writeInt(hero.hp);
			reply.writeInt(100 + hero.level * 10);
			reply.writeInt(hero.mp);
			reply.writeInt(50 + hero.level * 5);
			reply.writeShort(hero.x);
			reply.writeShort(hero.y);
			reply.writeBoolean(state.lockCode != null);
			// the main quests: byte count, per quest (Card2.read) int id, string name, string
			// text, int target id, int amount; then byte count of the ids of the quests done
			reply.writeByte(state.quests.size());
			for (String[] q : state.quests) {
				reply.writeInt(Integer.parseInt(q[0]));
				reply.writeString(q[1]);
				reply.writeString(q[2]);
				reply.writeInt(0);
				reply.writeInt(1);
			}
			reply.writeByte(hero.questsDone.size());
			for (Integer done : hero.questsDone) {
				reply.writeInt(done.intValue());
			}
			// short free points, then the five stats as shorts
			reply.writeShort(hero.freePoints);
			for (int v : hero.stats) {
				reply.writeShort(v);
			}
			// int KNB, leaf, silver
			for (int v : hero.money) {
				reply.writeInt(v);
			}
			// the items: short bag size, short count, per item (Item2.read)
			reply.writeShort(59);
			// the worn and bag items: storage and crate (slots 90 on) come with CMD_STORAGE
			Map<Integer, Object[]> carried = ((java.util.TreeMap<Integer, Object[]>) hero.items).headMap(Integer.valueOf(90));
			reply.writeShort(carried.size());
			for (Map.Entry<Integer, Object[]> e : carried.entrySet()) {
				item(reply, hero, e.getKey().intValue(), e.getValue());
			}
			// int the settings the character saved (SETTING)
			reply.writeInt(hero.settings);
			// int the character's country (0 none), byte its role there (1 the king)
			reply.writeInt(hero.country);
			reply.writeByte(role(hero));
			// the game notice comes with the character
			reply.pushed = new Reply(PUSH_NOTICE);
			reply.pushed.writeString(state.notice);
			return;
		}
		case STATS: {
			// byte count, per change short stat id (6 strength .. 10 spirit) and short amount; the
			// points added come from the free points, the points taken go back to them
			Hero h = session.hero;
			int n = req.readByte();
			int[] stats = h != null ? h.stats.clone() : null;
			int free = h != null ? h.freePoints : 0;
			for (int i = 0; i < n && stats != null; i++) {
				int stat = req.readShort() - 6;
				int amount = req.readShort();
				if (stat < 0 || stat >= stats.length || stats[stat] + amount < 0) {
					stats = null;
					break;
				}
				stats[stat] += amount;
				free -= amount;
			}
			if (stats == null || free < 0) {
				reply.fail("bad stat change");
				return;
			}
			System.arraycopy(stats, 0, h.stats, 0, stats.length);
			h.freePoints = free;
			reply.writeByte(0);
			return;
		}
		case ENTER_MAP: {
			boolean toMap = req.readBoolean();
			if (session.hero == null) {
				reply.fail("no character chosen");
				return;
			}
			if (toMap && session.hero.mapId == 0) {
				session.hero.mapId = 1;
			}
			reply.writeByte(0);
			reply.writeShort(session.hero.mapId);
			return;
		}
		case LOAD_MAP: {
			req.readBoolean();
			if (session.hero == null) {
				reply.fail("no character chosen");
				return;
			}
			// short map id, short columns, short rows, byte mode bits, short x, short y
			Hero h = session.hero;
			reply.writeShort(h.mapId);
			reply.writeShort(mapCols(h.mapId));
			reply.writeShort(mapCols(h.mapId) * 3 / 4);
			reply.writeByte(0);
			reply.writeShort(h.x);
			reply.writeShort(h.y);
			reply.pushed = npcs(h.mapId);
			return;
		}
		case ITEM_STATE: {
			int slot = req.readInt();
			byte wanted = req.readByte();
			if (session.hero == null || (wanted != 1 && wanted != 2)) {
				reply.fail("bad item state");
				return;
			}
			Byte had = session.hero.itemStates.get(Integer.valueOf(slot));
			if (had != null && had.byteValue() == wanted) {
				reply.fail("already in that state");
				return;
			}
			session.hero.itemStates.put(Integer.valueOf(slot), Byte.valueOf(wanted));
			reply.writeByte(0);
			return;
		}
		case GAME_LIST: {
			reply.writeInt(0);
			writeEntries(reply, state.games);
			return;
		}
		case PROCESS: {
			List<Map<String, String>> list = state.offers.get(req.readString());
			reply.writeInt(0);
			writeEntries(reply, list != null ? list : new ArrayList<Map<String, String>>());
			return;
		}
		case GAME_ITEM: {
			int index = req.readInt();
			reply.writeString(index >= 0 && index < state.games.size() ? "http://127.0.0.1/pay?item=" + index : "");
			return;
		}
		case CHARGE: {
			// int code, string message: the stand-in bills nothing, so every charge (card or
			// payment page) is refused and no account is credited
			req.readString();
			req.readString();
			String kind = req.readString();
			reply.writeInt(1);
			reply.writeString("no payment is taken here (" + kind + ")");
			return;
		}
		case LISTING: {
			// short bag slot, byte amount, int KNB and int silver total price: the amount leaves
			// the bag and joins the trade house's goods (kind 1) as the character's listing; no
			// answer, as the client waits for none
			int slot = req.readShort();
			int amount = req.readByte();
			int knb = req.readInt();
			int silver = req.readInt();
			reply.send = false;
			Object[] it = session.hero == null ? null : session.hero.items.get(Integer.valueOf(slot));
			if (it == null || slot < 30 || amount <= 0 || amount > ((Integer) it[3]).intValue() || knb <= 0 && silver <= 0) {
				return;
			}
			state.market.add(new int[] {1, ((Integer) it[0]).intValue(), amount, knb, silver, session.hero.id});
			state.marketNames.put((Integer) it[0], (String) it[1]);
			if (((Integer) it[3]).intValue() > amount) {
				it[3] = Integer.valueOf(((Integer) it[3]).intValue() - amount);
			} else {
				session.hero.items.remove(Integer.valueOf(slot));
			}
			return;
		}
		case STORAGE_SORT: {
			// byte part (1 the storage, 2 the VIP crate): its items are packed to its first slots;
			// answers byte 0, byte count, the items (Item2.read)
			int part = req.readByte();
			if (session.hero == null || part < 1 || part > 2) {
				reply.fail("no storage " + part);
				return;
			}
			int from = part == 1 ? 90 : 150;
			pack(session.hero, from, part == 1 ? 149 : 199);
			Map<Integer, Object[]> kept = ((java.util.TreeMap<Integer, Object[]>) session.hero.items).subMap(
					Integer.valueOf(from), Integer.valueOf(from + 60));
			reply.writeByte(0);
			reply.writeByte(kept.size());
			for (Map.Entry<Integer, Object[]> e : kept.entrySet()) {
				item(reply, session.hero, e.getKey().intValue(), e.getValue());
			}
			return;
		}
		case NODE:
			// the recharge reward (MenuNode.load): false, as no account here has ever recharged
			reply.writeBoolean(false);
			return;
		case SETTING:
			// int the character's options: kept, and sent back with the character (ROLE)
			if (session.hero == null) {
				reply.fail("no character chosen");
				return;
			}
			session.hero.settings = req.readInt();
			reply.writeByte(0);
			return;
		case PHOTO_INFO: {
			// int owner id; answers the album's likes, dislikes, confessions, comments (shorts)
			Photos.Album album = Photos.album(req.readInt());
			for (int i = 0; i < album.counts.length; i++) {
				reply.writeShort(album.counts[i]);
			}
			return;
		}
		case VOTE: {
			// int owner, byte 1 like / 2 dislike: counted on the album; answers byte 0
			Photos.Album album = Photos.album(req.readInt());
			int vote = req.readByte();
			if (vote != 1 && vote != 2) {
				reply.fail("no vote " + vote);
				return;
			}
			album.counts[vote - 1]++;
			reply.writeByte(0);
			return;
		}
		case CONFESS:
		case COMMENT: {
			// int owner, then boolean told (CONFESS) or string text (COMMENT): counted; no answer
			Photos.album(req.readInt()).counts[type == CONFESS ? 2 : 3]++;
			reply.send = false;
			return;
		}
		case PHOTO_DELETE: {
			// int photo id: dropped from the character's own album; no answer
			int id = req.readInt();
			if (session.hero != null) {
				Photos.Album own = Photos.album(session.hero.id);
				for (int i = own.photos.size() - 1; i >= 0; i--) {
					if (own.photos.get(i).id == id) {
						own.photos.remove(i);
					}
				}
			}
			reply.send = false;
			return;
		}
		case PHOTO_SEARCH: {
			// int board (0 hot, 3 hot today, 4 new uploads; the album form's search: 1 by owner id,
			// 2 by owner name), string the id or name looked for, int page size, int page (from 1),
			// byte filter (the stand-in keeps no sexes: all pass); answers byte total, short count,
			// each album's int owner id, string name, byte kind 0
			int board = req.readInt();
			String sought = req.readString();
			int size = Math.max(1, req.readInt());
			int page = Math.max(1, req.readInt());
			req.readByte();
			Hero found = board == 1 && sought.matches("\\d{1,9}") ? hero(Integer.parseInt(sought)) : null;
			for (Hero h : state.heroes) {
				if (board == 2 && h.name.equals(sought)) {
					found = h;
				}
			}
			List<Integer> owners = Photos.owners(board, found == null ? -1 : found.id);
			reply.writeByte(Math.min(owners.size(), 127));
			int from = Math.min(owners.size(), (page - 1) * size);
			List<Integer> shown = owners.subList(from, Math.min(owners.size(), from + size));
			reply.writeShort(shown.size());
			for (Integer owner : shown) {
				String name = "#" + owner;
				for (Hero h : state.heroes) {
					if (h.id == owner.intValue()) {
						name = h.name;
					}
				}
				reply.writeInt(owner.intValue());
				reply.writeString(name);
				reply.writeByte(0);
			}
			return;
		}
		case HELP: {
			// byte action (2: what to do now, 3: suggestions), byte stage the client is at;
			// action 2 answers byte 0, the stage (4: stat points to spend; 0: nothing), the
			// progress text, the text of the stage's entry, boolean entry shown,
			// boolean suggestions taken, int the unread CS/system letters (box 3), twice: the
			// contact entry's count and the pending letters help's contact opens
			int action = req.readByte();
			req.readByte();
			if (session.hero == null || action != 2 && action != 3) {
				reply.fail(session.hero == null ? "no character chosen" : "no help " + action);
				return;
			}
			Hero h = session.hero;
			if (action == 3) {
				// the guide book's chapters, each with the entries under it (an int count, then
				// Skill2.read each)
				List<String[]> fit = new ArrayList<String[]>();
				for (String[] g : state.guides) {
					if (g[1].equals("0")) {
						fit.add(g);
					}
				}
				reply.writeByte(0);
				reply.writeInt(fit.size());
				for (String[] g : fit) {
					guide(reply, g);
				}
				return;
			}
			int unread = 0;
			for (Letter l : h.letters) {
				if (l.box == 3 && !l.read) {
					unread++;
				}
			}
			reply.writeByte(0);
			reply.writeByte(h.freePoints > 0 ? 4 : 0);
			reply.writeString(h.freePoints > 0 ? h.freePoints + " stat points to spend" : "nothing to do now");
			reply.writeString("Spend the points");
			reply.writeBoolean(h.freePoints > 0);
			reply.writeBoolean(true);
			reply.writeInt(unread);
			reply.writeInt(unread);
			return;
		}
		case CITY_INFO: {
			// the city of character id, as PetProfile.read reads it; an int naming a bag slot of
			// the character's that holds a pet (Pet.fetchData) asks for that pet
			int id = req.readInt();
			Hero h = hero(id);
			Object[] pet = session.hero == null || id == session.hero.id ? null : session.hero.items.get(Integer.valueOf(id));
			if (pet != null && ((Integer) pet[2]).intValue() == 32) {
				pet(reply, id, pet);
				return;
			}
			if (h == null) {
				reply.fail("no city");
				return;
			}
			// a city bears its owner's name until it is renamed
			reply.writeString(h.city.length() > 0 ? h.city : h.name);
			reply.writeString(h.name);
			reply.writeString("");
			reply.writeString(h.citySign);
			reply.writeInt(h.id);
			reply.writeString("");
			reply.writeByte(0);
			reply.writeInt(h.hp);
			reply.writeInt(10 + h.level * 2);
			reply.writeInt(5 + h.level);
			reply.writeInt(h.level * 10);
			reply.writeInt(h.stats[2]);
			reply.writeString("");
			reply.writeString("");
			for (int i = 0; i < 3; i++) {
				reply.writeInt(h.treasury[i]);
			}
			return;
		}
		case CITY_RENAME:
		case CITY_SIGN: {
			int id = req.readInt();
			Hero h = hero(id);
			String text = req.readString().trim();
			Object[] pet = session.hero == null ? null : session.hero.items.get(Integer.valueOf(id));
			if (type == CITY_RENAME && id != session.hero.id && pet != null && ((Integer) pet[2]).intValue() == 32) {
				// the request names a pet's bag slot (Pet.rename): it takes the new name for
				// PET_RENAME_LEAF leaf; answers the KNB, leaf and silver left
				if (text.length() == 0 || session.hero.money[1] < PET_RENAME_LEAF) {
					reply.fail(text.length() == 0 ? "no name" : "not enough leaf");
					return;
				}
				pet[1] = text;
				session.hero.money[1] -= PET_RENAME_LEAF;
				for (int v : session.hero.money) {
					reply.writeInt(v);
				}
				return;
			}
			if (h != session.hero || text.length() == 0) {
				reply.fail("not your city");
				return;
			}
			if (type == CITY_RENAME) {
				h.city = text;
			} else {
				h.citySign = text;
			}
			reply.writeByte(0);
			return;
		}
		case CITY_WITHDRAW: {
			// the city's treasury goes to its owner: int gold, silver, bond taken
			Hero h = hero(req.readInt());
			if (h == null || h != session.hero) {
				reply.writeInt(0);
				reply.writeInt(0);
				reply.writeInt(0);
				return;
			}
			for (int i = 0; i < 3; i++) {
				reply.writeInt(h.treasury[i]);
				h.treasury[i] = 0;
			}
			return;
		}
		case COMMAND:
			command(session, req, reply);
			return;
		case PAGE: {
			// the hire shop's page (int server, byte page size, short page from 1): short the
			// fighters no one has hired, byte count on the page, each as Fighter.write
			req.readInt();
			int size = req.readByte();
			int page = req.readShort();
			List<Fighter> free = new ArrayList<Fighter>();
			for (Fighter f : state.fighters) {
				if (f.ownerId == 0) {
					free.add(f);
				}
			}
			int from = Math.min(free.size(), Math.max(0, (page - 1) * size));
			List<Fighter> shown = free.subList(from, Math.min(free.size(), from + size));
			reply.writeShort(free.size());
			if (free.size() > 0) {
				reply.writeByte(shown.size());
				for (Fighter f : shown) {
					f.write(reply);
				}
			}
			return;
		}
		case CHAT: {
			// byte channel (1 world, 2 area, 3 country, 4 team, 5 private), string text, int
			// recipient; no answer: the line comes back pushed as the chat shows it (byte
			// channel, int sender id, string sender, string text)
			int channel = req.readByte();
			String text = req.readString().trim();
			req.readInt();
			reply.send = false;
			if (session.hero == null || channel < 1 || channel > 5 || text.length() == 0) {
				return;
			}
			Reply line = new Reply(PUSH_CHAT);
			line.writeByte(channel);
			line.writeInt(session.hero.id);
			line.writeString(session.hero.name);
			line.writeString(text);
			reply.pushed = line;
			return;
		}
		case MAIL_COUNT: {
			// the unread letters of the character's five boxes, a short each
			int[] unread = new int[5];
			if (session.hero != null) {
				for (Letter l : session.hero.letters) {
					if (!l.read) {
						unread[l.box]++;
					}
				}
			}
			for (int n : unread) {
				reply.writeShort(n);
			}
			return;
		}
		case EVENT_LIST: {
			// byte count, per event (Customer.read): int id, string name, string text, byte
			// status, boolean taken by this character, short shop id, string shop name, byte
			// count of sub-entries
			reply.writeByte(state.events.size());
			for (GameEvent e : state.events) {
				reply.writeInt(e.id);
				reply.writeString(e.name);
				reply.writeString(e.text);
				reply.writeByte(e.status);
				reply.writeBoolean(session.hero != null && e.takenBy.contains(Integer.valueOf(session.hero.id)));
				reply.writeShort(0);
				reply.writeString("");
				reply.writeByte(0);
			}
			return;
		}
		case EVENT_JOIN:
		case COUNTRY_EVENT_JOIN:
		case EVENT_CANCEL:
		case COUNTRY_EVENT_CANCEL: {
			// answers a string telling the character's sign-up
			if (session.hero == null) {
				reply.writeString("no character chosen");
				return;
			}
			boolean country = type == COUNTRY_EVENT_JOIN || type == COUNTRY_EVENT_CANCEL;
			Set<Integer> list = state.signedUp.get(country ? 1 : 0);
			Integer id = Integer.valueOf(session.hero.id);
			String event = country ? "country event" : "event";
			if (type == EVENT_JOIN || type == COUNTRY_EVENT_JOIN) {
				reply.writeString(list.add(id) ? session.hero.name + " signed up for the " + event
						: session.hero.name + " is already signed up");
			} else {
				reply.writeString(list.remove(id) ? "sign-up cancelled" : "not signed up");
			}
			return;
		}
		case SIEGE_QUERY:
		case SIEGE_ACTIVATE:
			// the query answers byte 0 and the question to confirm; activating answers byte 0
			if (session.hero == null || state.siegeActive) {
				reply.fail(session.hero == null ? "no character chosen" : "the siege is already active");
				return;
			}
			reply.writeByte(0);
			if (type == SIEGE_QUERY) {
				reply.writeString("Activate the siege for " + session.hero.name + "'s country?");
			} else {
				state.siegeActive = true;
			}
			return;
		case DUEL:
		case DUEL_ACCEPT: {
			// a challenge is kept until the one challenged accepts it (11004); the duel starts then,
			// for both when the challenger still plays. A character no one plays is played by the
			// stand-in, which accepts at once.
			int other = req.readInt();
			Hero rival = other >= 1 && other <= state.heroes.size() ? state.heroes.get(other - 1) : null;
			if (session.hero == null || rival == null || rival == session.hero) {
				reply.fail("no character to duel");
				return;
			}
			Integer me = Integer.valueOf(session.hero.id);
			Session playing = state.online.get(Integer.valueOf(rival.id));
			if (type == DUEL && playing == null) {
				reply.writeByte(0);
				reply.pushed = duelStart(session.hero, rival, 1);
				return;
			}
			if (type == DUEL) {
				state.challenges.put(me, Integer.valueOf(rival.id));
				reply.writeByte(0);
				return;
			}
			if (!me.equals(state.challenges.get(Integer.valueOf(rival.id)))) {
				reply.fail(rival.name + " has not challenged you");
				return;
			}
			state.challenges.remove(Integer.valueOf(rival.id));
			reply.writeByte(0);
			reply.pushed = duelStart(session.hero, rival, 1);
			if (playing != null) {
				push(playing, duelStart(rival, session.hero, 1));
			}
			return;
		}
		case ARENA_ENTER:
			// byte 0, int time left (ms), short points, byte challenges left
			req.readByte();
			if (session.hero == null) {
				reply.fail("no character chosen");
				return;
			}
			if (session.hero.arenaEnd == 0) {
				session.hero.arenaEnd = System.currentTimeMillis() + ARENA_TIME;
			}
			if (arenaLeft(session.hero) == 0) {
				reply.fail("the arena has closed");
				return;
			}
			reply.writeByte(0);
			reply.writeInt(arenaLeft(session.hero));
			reply.writeShort(session.hero.arenaPoints);
			reply.writeByte(ARENA_CHALLENGES - session.hero.challenges);
			return;
		case ARENA_LIST: {
			// byte mode, byte page size, short page (from 1); the other characters: byte 0, int time left,
			// byte count, per one int id, string name, int level, byte avatar, byte profession, int
			// points, int power, byte rank
			req.readByte();
			int size = req.readByte();
			int first = (req.readShort() - 1) * size;
			reply.writeByte(0);
			reply.writeInt(session.hero == null ? 0 : arenaLeft(session.hero));
			List<Hero> others = new ArrayList<Hero>();
			for (Hero h : state.heroes) {
				if (h != session.hero && others.size() < size && state.heroes.indexOf(h) >= first) {
					others.add(h);
				}
			}
			reply.writeByte(others.size());
			for (Hero h : others) {
				reply.writeInt(h.id);
				reply.writeString(h.name);
				reply.writeInt(h.level);
				reply.writeByte(0);
				reply.writeByte(0);
				reply.writeInt(h.arenaPoints);
				reply.writeInt(power(h));
				reply.writeByte(state.heroes.indexOf(h) + 1);
			}
			return;
		}
		case ARENA_CHALLENGE: {
			// int opponent id (-1, the quick challenge: the one whose points are nearest the
			// character's): a challenge left starts the fight (pushed), else the refusal and the
			// opponent's rank
			int id = req.readInt();
			Hero rival = id >= 1 && id <= state.heroes.size() ? state.heroes.get(id - 1) : null;
			for (Hero h : state.heroes) {
				if (id == -1 && session.hero != null && h != session.hero && (rival == null
						|| Math.abs(h.arenaPoints - session.hero.arenaPoints) < Math.abs(rival.arenaPoints - session.hero.arenaPoints))) {
					rival = h;
				}
			}
			if (session.hero == null || rival == null || rival == session.hero
					|| session.hero.challenges >= ARENA_CHALLENGES) {
				reply.fail(rival == null || rival == session.hero ? "no opponent " + id : "no challenges left");
				reply.writeByte(rival == null ? 0 : id);
				return;
			}
			session.hero.challenges++;
			reply.writeByte(0);
			startFight(session, 1, rival.level);
			session.foe = rival;
			reply.pushed = duelStart(session.hero, rival, 1);
			return;
		}
		case RANK_MINE: {
			// int the key of the ranking's cursor: a string alone (no status), the character's
			// place in the ranking last asked for
			req.readInt();
			Hero me = session.hero;
			int kind = session.rankKind;
			reply.writeString(me == null ? "no character chosen"
					: me.name + ": " + (ranked(kind).indexOf(me) + 1) + ". " + RANKS[kind] + " " + rank(me, kind));
			return;
		}
		case ARENA_WATCH: {
			// an arena fight another client's character is in, at random: byte 0 and its start
			// pushed (the client watches it), else the refusal
			List<Session> fights = new ArrayList<Session>();
			for (Session s : state.online.values()) {
				if (s != session && s.fight == 1) {
					fights.add(s);
				}
			}
			if (fights.isEmpty()) {
				reply.fail("no arena fight to watch");
				return;
			}
			Session watched = fights.get((int) (Math.random() * fights.size()));
			reply.writeByte(0);
			reply.pushed = duelStart(watched.hero, watched.foe, 1);
			return;
		}
		case SKY_OPEN:
		case SKY_CHALLENGE:
		case SKY_LEAVE:
			if (session.hero == null) {
				reply.fail("no character chosen");
				return;
			}
			session.skyArena = type != SKY_LEAVE;
			reply.writeByte(0);
			if (type == SKY_OPEN) {
				skySnapshot(reply, session.hero);
			} else if (type == SKY_CHALLENGE) {
				// the floor's guardian ("#" and the floor, of the floor's level)
				startFight(session, 2, session.hero.skyFloor - 1);
				reply.pushed = battleStart(session.hero, session.hero.skyFloor, 1, session.foeLevel);
			}
			return;
		case SKY_CHOICE: {
			// byte choice (1 progress, 2 the guardian), short floor: byte 0, string text, int points
			int choice = req.readByte();
			if (session.hero == null) {
				reply.fail("no character chosen");
				return;
			}
			Hero h = session.hero;
			reply.writeByte(0);
			reply.writeString(choice == 2 ? "#" + h.skyFloor + ", level " + (h.skyFloor - 1)
					: "floor " + h.skyFloor + ", " + h.skyPoints + " points");
			reply.writeInt(h.skyPoints);
			return;
		}
		case ARENA_POLL:
			// the arena's state, as ARENA_ENTER: byte 0 (status: going on), int time left, short
			// points, byte challenges left; in the sky arena byte 0 and its snapshot
			if (session.hero == null) {
				reply.fail("no character chosen");
				return;
			}
			// a fight started here has ended once the client polls again
			judge(session);
			// a run whose fights changed it since it was shown comes again (the push that opens it),
			// once the fight has had a round (the client polls from the run only, not in the fight)
			Run fought = session.hero.run;
			if (fought != null && fought.kind != PUSH_WAR && fought.shown < fought.fights && fought.rounds > 0) {
				fought.shown = fought.fights;
				reply.pushed = run(session.hero, fought.kind);
			}
			if (!session.skyArena && arenaLeft(session.hero) == 0) {
				// status 1: the arena's time is over, the client closes it
				reply.writeByte(1);
				return;
			}
			reply.writeByte(0);
			if (session.skyArena) {
				skySnapshot(reply, session.hero);
				return;
			}
			reply.writeInt(arenaLeft(session.hero));
			reply.writeShort(session.hero.arenaPoints);
			reply.writeByte(ARENA_CHALLENGES - session.hero.challenges);
			return;
		case ARENA_LEAVE:
			reply.writeInt(session.hero == null ? 0 : session.hero.arenaPoints);
			return;
		case COPY_LEAVE:
		case CAMPAIGN_LEAVE: {
			// the character's run ends and it goes back to its map
			int kind = type == COPY_LEAVE ? PUSH_COPY : PUSH_CAMPAIGN;
			if (session.hero == null || session.hero.run == null || session.hero.run.kind != kind) {
				reply.fail(type == COPY_LEAVE ? "not in the dungeon" : "not in the siege");
				return;
			}
			session.hero.run = null;
			reply.writeByte(0);
			return;
		}
		case COPY_FIGHT:
		case CAMPAIGN_FIGHT: {
			// int group id: a group of the character's run with troops left is fought
			int target = req.readInt();
			Run run = session.hero == null ? null : session.hero.run;
			if (run == null || run.kind != (type == COPY_FIGHT ? PUSH_COPY : PUSH_CAMPAIGN) || !run.fight(target)) {
				reply.fail("no group " + target + " to fight");
				return;
			}
			session.hero.monstersMet.add(Integer.valueOf(target));
			reply.writeByte(0);
			reply.pushed = battleStart(session.hero, target, 1);
			return;
		}
		case BATTLE_STATE: {
			// the end of a fight the client played itself (phase 0): int last x, y, int x, y,
			// short seed, short context, boolean paired, byte count, per entry a round's commands
			// (int length, bytes: the first the command). No answer: the next poll shows the outcome.
			for (int i = 0; i < 4; i++) {
				req.readInt();
			}
			req.readShort();
			req.readShort();
			req.readBoolean();
			for (int n = req.readByte(); n > 0; n--) {
				command(session, req.readBytes());
			}
			reply.send = false;
			judge(session);
			return;
		}
		case BATTLE_ACTION: {
			// byte round, then the scripts chosen for the first and second unit (int length, bytes)
			req.readByte();
			session.scripts[0] = req.readBytes();
			session.scripts[1] = req.readBytes();
			command(session, session.scripts[0]);
			reply.writeByte(0);
			return;
		}
		case TURN: {
			// ends the round: no answer, the round the client chose is pushed back to it
			req.readByte();
			reply.send = false;
			if (session.hero != null && session.hero.run != null) {
				session.hero.run.rounds++;
			}
			Reply round = new Reply(PUSH_ROUND);
			int n = 0;
			for (byte[] script : session.scripts) {
				if (script != null && script.length > 0) {
					n++;
				}
			}
			round.writeByte(n);
			for (int slot = 0; slot < session.scripts.length; slot++) {
				byte[] script = session.scripts[slot];
				if (script != null && script.length > 0) {
					round.writeByte(slot);
					round.writeInt(script.length);
					round.writeBytes(script);
				}
				session.scripts[slot] = null;
			}
			reply.pushed = round;
			return;
		}
		case PRIZE_STATE: {
			// a draw: every third one wins the prize. Answers byte 0, the note, short draws,
			// wins, losses, int the costs in coins and gems, the prize's leaves and silver, the
			// prize item (Item2.read), then byte count, per winner (the latest first) int id,
			// string name, byte level, int wins
			if (session.hero == null) {
				reply.fail("no character chosen");
				return;
			}
			Integer me = Integer.valueOf(session.hero.id);
			if (++state.draws % 3 == 0) {
				state.drawsWon++;
				state.drawWinners.add(0, me);
			}
			reply.writeByte(0);
			reply.writeString(session.hero.name + " drew");
			reply.writeShort(state.draws);
			reply.writeShort(state.drawsWon);
			reply.writeShort(state.draws - state.drawsWon);
			reply.writeInt(10);
			reply.writeInt(0);
			reply.writeInt(5);
			reply.writeInt(100);
			item(reply, 0, new Object[] {Integer.valueOf(801), "Gem", Integer.valueOf(5), Integer.valueOf(1)});
			List<Integer> winners = new ArrayList<Integer>(new java.util.LinkedHashSet<Integer>(state.drawWinners));
			reply.writeByte(winners.size());
			winners(reply, winners);
			return;
		}
		case WAR_STATE:
			// the war's poll: byte 0 and the state of the character's war (a fight started from it
			// has ended once the client polls again)
			if (session.hero == null || session.hero.run == null || session.hero.run.kind != PUSH_WAR) {
				reply.fail("not in a war");
				return;
			}
			judge(session);
			reply.writeByte(0);
			warState(reply, session.hero, session.hero.run);
			return;
		case WAR_DETAIL: {
			int zone = req.readByte();
			if (zone < 0 || zone >= 12) {
				reply.fail("no zone " + zone);
				return;
			}
			int holders = 0;
			for (Integer z : state.formation.values()) {
				if (z.intValue() == zone) {
					holders++;
				}
			}
			reply.writeByte(0);
			reply.writeString("zone " + zone + ": " + holders + " squads");
			// an enemy zone of the character's war is attacked: a fight with one of its defenders
			Run war = session.hero == null ? null : session.hero.run;
			if (war != null && war.kind == PUSH_WAR && war.fight(zone)) {
				startFight(session, 3, Math.max(1, zone));
				reply.pushed = battleStart(session.hero, WAR_ZONE + zone, 1);
			}
			return;
		}
		case WAR_FORMATION: {
			// byte count, per squad int army id and byte slot
			int n = req.readByte();
			for (int i = 0; i < n; i++) {
				int army = req.readInt();
				state.formation.put(Integer.valueOf(army), Integer.valueOf(req.readByte()));
			}
			reply.writeByte(0);
			return;
		}
		case WAR_LEAVE:
			req.readBoolean();
			if (session.hero != null) {
				state.formation.remove(Integer.valueOf(session.hero.id));
				session.hero.run = null;
			}
			reply.writeByte(0);
			return;
		case WAR_LIST: {
			// int source, byte page size, short page; one army per character, as EntryList.read
			// reads it: byte members, byte mode (the formation slot or -1), then per member int id,
			// string name, byte level, byte rank, int hp, int mp, int atk and two ints
			req.readInt();
			List<Hero> page = page(req.readByte(), req.readShort());
			reply.writeByte(0);
			reply.writeShort(state.heroes.size());
			reply.writeByte(page.size());
			for (Hero h : page) {
				Integer slot = state.formation.get(Integer.valueOf(h.id));
				reply.writeByte(1);
				reply.writeByte(slot == null ? -1 : slot.intValue());
				reply.writeInt(h.id);
				reply.writeString(h.name);
				reply.writeByte(h.level);
				reply.writeByte(0);
				reply.writeInt(h.hp);
				reply.writeInt(h.mp);
				reply.writeInt(10 + h.level * 2);
				reply.writeInt(0);
				reply.writeInt(0);
			}
			return;
		}
		case PRIZE_WINNERS: {
			// byte page size, short page (from 1): byte 0, short the winners, byte count, the
			// page's winners as PRIZE_STATE lists them
			int size = req.readByte();
			List<Integer> winners = new ArrayList<Integer>(new java.util.LinkedHashSet<Integer>(state.drawWinners));
			int from = Math.min(winners.size(), Math.max(0, (req.readShort() - 1) * size));
			List<Integer> page = winners.subList(from, Math.min(winners.size(), from + Math.max(0, size)));
			reply.writeByte(0);
			reply.writeShort(winners.size());
			reply.writeByte(page.size());
			winners(reply, page);
			return;
		}
		case FINISH: {
			// byte phase, short filter, short target, byte count, per member int id
			req.readByte();
			req.readShort();
			req.readShort();
			int n = req.readByte();
			for (int i = 0; i < n; i++) {
				int id = req.readInt();
				if (id < 1 || id > state.heroes.size()) {
					reply.fail("no member " + id);
					return;
				}
			}
			reply.writeByte(0);
			return;
		}
		case BAG_TAKE: {
			// int bag code: short 0, int 1, byte 0, int leaf and int silver gained, once the
			// character has entered on the reward's days in a row at its level; else short -1 and
			// the reason
			int code = req.readInt();
			Hero h = session.hero;
			int[] r = h == null || code < 1 || code > state.loginRewards.length ? null : state.loginRewards[code - 1];
			String refused = r == null ? "no such reward" : loginDays(h) < r[0] || h.level < r[1] ? "not reached yet"
					: h.rewardsTaken.contains(Integer.valueOf(code)) ? "taken already" : null;
			if (refused != null) {
				reply.writeShort(-1);
				reply.writeString(refused);
				return;
			}
			h.rewardsTaken.add(Integer.valueOf(code));
			h.money[1] += r[3];
			h.money[2] += r[2];
			reply.writeShort(0);
			reply.writeInt(1);
			reply.writeByte(0);
			reply.writeInt(r[3]);
			reply.writeInt(r[2]);
			return;
		}
		default:
			reply.fail("unknown request " + type);
		}
	}

	/** The days the character entered the game in a row, up to today. */
	static int loginDays(Hero h) {
		int days = 0;
		long today = System.currentTimeMillis() / 86400000L;
		while (h.loginDays.contains(Long.valueOf(today - days))) {
			days++;
		}
		return days;
	}

	/**
	 * The NPCs of a map (Npc.read): byte count, then int id, string name, byte kind, short column,
	 * short row, int flags (1: shown, can be talked to; 65536: drawn as the bubble). The stand-in has
	 * no NPC art, so each is a plain NPC (kind 0), which the map draws as its bubble and name; what
	 * talking to it leads to is NPC_ACTION's answer.
	 */
	Reply npcs(int mapId) {
		List<Person> here = new ArrayList<Person>();
		for (Person p : state.npcs) {
			if (p.mapId == mapId) {
				here.add(p);
			}
		}
		Reply r = new Reply(PUSH_NPCS);
		r.writeByte(here.size());
		for (Person p : here) {
			r.writeInt(p.id);
			r.writeString(p.name);
			r.writeByte(0);
			r.writeShort(p.col);
			r.writeShort(p.row);
			r.writeInt(1 | 65536);
		}
		return r;
	}

	/**
	 * Puts hero into a battle of kind (PUSH_COPY, PUSH_WAR, PUSH_CAMPAIGN): the run it is in, else
	 * a new one; answers the push that opens it.
	 */
	Reply run(Hero hero, int kind) {
		if (hero.run == null || hero.run.kind != kind) {
			hero.run = new Run(kind);
			// the dungeon's monsters (the monster book's), the campaign's strongholds, the war's
			// enemy zones (its second half), each with troops
			int first = kind == PUSH_WAR ? WAR_ZONES / 2 : 101;
			int last = kind == PUSH_WAR ? WAR_ZONES : 104;
			for (int id = first; id < last; id++) {
				hero.run.troops.put(Integer.valueOf(id), Integer.valueOf(kind == PUSH_WAR ? 2 : 3));
			}
		}
		Run run = hero.run;
		Reply r = new Reply(kind);
		if (kind == PUSH_WAR) {
			warState(r, hero, run);
			return r;
		}
		// the text, the seconds left (the dungeon) or the five resources, max and spent (the
		// campaign: ten a fight), then byte count, per group (MonsterGroup.read) int id, byte level,
		// short count, short troops, byte rate, iron, stone, wood, gold, silver, ingots
		r.writeString(hero.name + ": " + run.fights + " fights");
		if (kind == PUSH_COPY) {
			r.writeInt(30 * 60);
		} else {
			for (int i = 0; i < 5; i++) {
				r.writeInt(100);
				r.writeInt(Math.min(100, run.fights * 10));
			}
		}
		r.writeByte(run.troops.size());
		for (Map.Entry<Integer, Integer> g : run.troops.entrySet()) {
			int id = g.getKey().intValue();
			r.writeInt(id);
			r.writeByte(id % 100);
			r.writeShort(3);
			r.writeShort(g.getValue().intValue());
			r.writeByte(1);
			for (int i = 0; i < 6; i++) {
				r.writeInt(kind == PUSH_CAMPAIGN ? 10 : 0);
			}
		}
		return r;
	}

	/**
	 * The war as WarBattle.read reads it: title, note, short turn (the fights made, each taking a
	 * defender), wins, losses (those judged), int flags, byte phase (1: zones are chosen), int
	 * seconds left, int masks of the open zones,
	 * the enemy's zones (those with defenders left) and the unlocked ones, int max troops, the
	 * nations' names and titles (byte count, strings), then byte count, per zone (Country.read)
	 * int id, string owner, short level, int troops, int soldiers, short durability, four shorts
	 * of bonuses, boolean locked.
	 */
	void warState(Reply r, Hero hero, Run run) {
		int enemy = 0;
		for (Map.Entry<Integer, Integer> z : run.troops.entrySet()) {
			if (z.getValue().intValue() > 0) {
				enemy |= 1 << z.getKey().intValue();
			}
		}
		Nation own = hero.country >= 1 && hero.country <= state.countries.size() ? state.countries.get(hero.country - 1) : null;
		r.writeString("War");
		r.writeString(hero.name);
		r.writeShort(run.fights);
		r.writeShort(run.won);
		r.writeShort(run.lost);
		r.writeInt(0);
		r.writeByte(1);
		r.writeInt(30 * 60);
		r.writeInt((1 << WAR_ZONES) - 1);
		r.writeInt(enemy);
		r.writeInt((1 << WAR_ZONES) - 1);
		r.writeInt(100);
		r.writeByte(0);
		r.writeByte(0);
		r.writeByte(WAR_ZONES);
		for (int zone = 0; zone < WAR_ZONES; zone++) {
			Integer left = run.troops.get(Integer.valueOf(zone));
			r.writeInt(zone);
			r.writeString(left == null ? (own == null ? hero.name : own.name) : "enemy");
			r.writeShort(1);
			r.writeInt(left == null ? 0 : left.intValue());
			r.writeInt(left == null ? 0 : left.intValue() * 10);
			r.writeShort(100);
			for (int i = 0; i < 4; i++) {
				r.writeShort(0);
			}
			r.writeBoolean(false);
		}
	}

	/** Writes a push to another connection (a broken one is left to its own thread). */
	static void push(Session to, Reply r) {
		synchronized (to.out) {
			try {
				r.writeTo(to.out);
			} catch (IOException e) {
			}
		}
	}

	static void startFight(Session session, int fight, int foeLevel) {
		session.fight = fight;
		session.foeLevel = foeLevel;
		session.rounds = 0;
		session.attacks = 0;
		session.fled = false;
	}

	/** Counts a round of the fight going on and the character's command in it (1 attack, 2 skill, 4 flee). */
	static void command(Session session, byte[] script) {
		session.rounds++;
		if (script != null && script.length > 0) {
			session.attacks += script[0] == 1 || script[0] == 2 ? 1 : 0;
			session.fled |= script[0] == 4;
			if (script[0] == 3 && script.length > 2) {
				// an item used (byte target, byte its bag slot): one of it is gone
				itemCommand(session.hero, ITEM_USE, script[2], 1, new Reply(ITEM_USE));
			}
		}
	}

	/**
	 * The outcome of the arena, sky-arena or war fight going on (none before a round is seen), judged from the units the stand-in
	 * sent (unit()) and the rounds it saw: the character wins unless it fled, when its attacks, at
	 * its mean attack each, bring its foe's hp down. An arena fight is worth 10 points won, 2 lost;
	 * a won guardian fight moves the character a floor up, with 10 points a floor; the war counts
	 * its fights won and lost.
	 */
	static void judge(Session session) {
		Hero h = session.hero;
		if (h == null || session.fight == 0 || session.rounds == 0) {
			return;
		}
		int foe = session.foeLevel;
		boolean won = !session.fled && session.attacks * (15 + 3 * h.level) / 2 >= 100 + 10 * foe;
		if (session.fight == 1) {
			h.arenaPoints += won ? 10 : 2;
		} else if (session.fight == 3) {
			if (h.run != null) {
				h.run.won += won ? 1 : 0;
				h.run.lost += won ? 0 : 1;
			}
		} else if (won) {
			h.skyPoints += 10 * h.skyFloor;
			h.skyFloor++;
		}
		session.fight = 0;
	}

	/** The arena's time left for the character (ms), 0 once it has closed. */
	static int arenaLeft(Hero h) {
		return (int) Math.max(0L, h.arenaEnd - System.currentTimeMillis());
	}

	/** The hire shop's fighter of that id, or null. */
	private Fighter fighter(int id) {
		for (Fighter f : state.fighters) {
			if (f.id == id) {
				return f;
			}
		}
		return null;
	}

	/** The characters in the team led by leaderId, the veteran among them. */
	private List<Hero> team(int leaderId) {
		List<Hero> team = new ArrayList<Hero>();
		for (Hero h : everyone()) {
			if (leaderId != 0 && h.teamId == leaderId) {
				team.add(h);
			}
		}
		return team;
	}

	/** Every character: those made (heroes) and the veteran, last. */
	private List<Hero> everyone() {
		List<Hero> all = new ArrayList<Hero>(state.heroes);
		all.add(state.veteran);
		return all;
	}

	/** The character of that id, or null. */
	private Hero hero(int id) {
		if (id == VETERAN) {
			return state.veteran;
		}
		return id >= 1 && id <= state.heroes.size() ? state.heroes.get(id - 1) : null;
	}

	/**
	 * The pet of bag slot slot as Pet.readInto reads it: byte id (the slot), its item's name, byte
	 * avatar, int level (its item's, 1), hp, max hp, mp, max mp, short free points and the five
	 * stats, byte growth, comprehension, potential, bond, int ms left (its item's time, 0 for
	 * none), short stage, byte attack type, short attack min and max, byte grade, species, quality,
	 * byte skill count, short appearance, byte effect count, byte status, int flags. Its figures
	 * grow with its level.
	 */
	static void pet(Reply r, int slot, Object[] it) {
		int level = 1;
		r.writeByte(slot);
		r.writeString((String) it[1]);
		r.writeByte(0);
		r.writeInt(level);
		for (int i = 0; i < 4; i++) {
			r.writeInt(i < 2 ? 30 + 10 * level : 10 + 5 * level);
		}
		r.writeShort(0);
		for (int i = 0; i < 5; i++) {
			r.writeShort(4 + level);
		}
		r.writeByte(1);
		r.writeByte(0);
		r.writeByte(0);
		r.writeByte(0);
		r.writeInt(it.length > 4 ? ((Integer) it[4]).intValue() * 1000 : 0);
		r.writeShort(0);
		r.writeByte(0);
		r.writeShort(2 * level);
		r.writeShort(4 * level);
		r.writeByte(0);
		r.writeByte(0);
		r.writeByte(1);
		r.writeByte(0);
		r.writeShort(0);
		r.writeByte(0);
		r.writeByte(0);
		r.writeInt(0);
	}

	/**
	 * An item as Item2.read reads it: int id, name, byte category, byte quality, short level,
	 * int amount, short slot, int flags, int seconds left, int durability, short icon, byte
	 * target, int mode bits, byte effect kind, two effects (short type, int value), byte count
	 * of attributes (short stat, int value each), byte count of gems, int pair id.
	 */
	static void item(Reply r, int slot, Object[] it) {
		item(r, null, slot, it);
	}

	/**
	 * As item(Reply, int, Object[]), an item of h's: one h locked has flag 256, and one on the bag
	 * pairs with the item h wears of its category.
	 */
	static void item(Reply r, Hero h, int slot, Object[] it) {
		r.writeInt(((Integer) it[0]).intValue());
		r.writeString((String) it[1]);
		r.writeByte(((Integer) it[2]).intValue());
		r.writeByte(1);
		r.writeShort(1);
		r.writeInt(((Integer) it[3]).intValue());
		r.writeShort(slot);
		// flags: 16 (Item2.EQUIPPED) on a worn slot
		r.writeInt((slot < 30 ? 16 : 0) | (h != null && h.locked.contains(it) ? 256 : 0));
		// seconds left, 0 for an item that never runs out
		r.writeInt(it.length > 4 ? ((Integer) it[4]).intValue() : 0);
		r.writeInt(100);
		r.writeShort(((Integer) it[0]).intValue() % 100);
		// a potion (category 4) is used in battle (mode 2) on one of its own side (target 10),
		// healing 30 (effect 100)
		boolean potion = ((Integer) it[2]).intValue() == 4;
		r.writeByte(potion ? 10 : 0);
		r.writeInt(potion ? 2 : 0);
		r.writeByte(0);
		r.writeShort(potion ? 100 : 0);
		r.writeInt(potion ? 30 : 0);
		r.writeShort(0);
		r.writeInt(0);
		int[] bonus = BONUSES.get(it[0]);
		r.writeByte(bonus == null ? 0 : 1);
		if (bonus != null) {
			r.writeShort(bonus[0]);
			r.writeInt(bonus[1]);
		}
		r.writeByte(0);
		r.writeInt(h == null || slot < 30 ? 0 : worn(h, ((Integer) it[2]).intValue()));
	}

	/** The item id of the item h wears (slots 0-29) of that category, 0 when none. */
	private static int worn(Hero h, int category) {
		for (Object[] it : ((java.util.TreeMap<Integer, Object[]>) h.items).headMap(Integer.valueOf(30)).values()) {
			if (((Integer) it[2]).intValue() == category) {
				return ((Integer) it[0]).intValue();
			}
		}
		return 0;
	}

	/**
	 * An item menu's command on the item at slot: destroy it, take it off (to the first free bag
	 * slot), use amount of it, store it (bag to the first free storage slot), take it back
	 * (storage to the bag), lock it, or sort the bag (slot unused). Answers byte 0, then (but for
	 * the sort) boolean the item is still held, and the item as it now is.
	 */
	private static void itemCommand(Hero h, int command, int slot, int amount, Reply reply) {
		if (h == null) {
			reply.fail("no character chosen");
			return;
		}
		Object[] it = h.items.get(Integer.valueOf(slot));
		if (command == ITEM_SORT) {
			pack(h, 30, 89);
			reply.writeByte(0);
			return;
		}
		if (command == ITEM_LOCK && it != null) {
			h.locked.add(it);
			reply.writeByte(0);
			reply.writeBoolean(true);
			item(reply, h, slot, it);
			return;
		}
		int to = command == ITEM_TAKE_OFF && slot < 30 || command == ITEM_TAKE_BACK && slot >= 90 && slot < 150 ? free(h, 30, 59)
				: command == ITEM_STORE && slot >= 30 && slot < 90 ? free(h, 90, 90 + h.storageSlots - 1) : -2;
		if (it == null || to == -1 || to == -2 && command != ITEM_DESTROY && command != ITEM_USE
				|| command == ITEM_USE && ((Integer) it[2]).intValue() != 4) {
			reply.fail(it == null ? "no item at " + slot : to == -1 ? "no free slot" : "cannot do that with " + it[1]);
			return;
		}
		reply.writeByte(0);
		if (command == ITEM_USE && ((Integer) it[3]).intValue() > Math.max(1, amount)) {
			it[3] = Integer.valueOf(((Integer) it[3]).intValue() - Math.max(1, amount));
			to = slot;
		} else {
			h.items.remove(Integer.valueOf(slot));
		}
		reply.writeBoolean(to >= 0);
		if (to >= 0) {
			h.items.put(Integer.valueOf(to), it);
			item(reply, h, to, it);
		}
	}

	/**
	 * Puts count of the bag item at a slot up on the stall at a unit price: answers byte 0, byte
	 * count, the stall's goods (their slot the place, each followed by int its unit price),
	 * boolean the bag item is still there, and it. Takes the good at a place down to the first
	 * free bag slot: answers as itemCommand. Gives the good at a place a new currency and unit
	 * price: answers byte 0.
	 */
	private static void stall(Hero h, int command, List<Object> args, Reply reply) {
		int slot = ((Integer) args.get(0)).intValue();
		Object[] it = h == null ? null : command == STALL_PUT_UP ? h.items.get(Integer.valueOf(slot)) : h.stall.get(Integer.valueOf(slot));
		int to = h == null ? -1 : command == STALL_PUT_UP ? place(h) : command == STALL_TAKE_DOWN ? free(h, 30, 59) : slot;
		int price = args.size() > 2 ? ((Integer) args.get(2)).intValue() : 0;
		int count = args.size() > 3 ? ((Integer) args.get(3)).intValue() : 0;
		if (it == null || to < 0 || command == STALL_PUT_UP && (slot < 30 || price <= 0 || count <= 0
				|| count > ((Integer) it[3]).intValue()) || command == STALL_PRICE && price <= 0) {
			reply.fail(it == null ? "nothing there" : to < 0 ? "no free place" : "bad price or count");
			return;
		}
		reply.writeByte(0);
		if (command == STALL_PRICE) {
			it[4] = args.get(1);
			it[5] = Integer.valueOf(price);
			return;
		}
		if (command == STALL_TAKE_DOWN) {
			h.stall.remove(Integer.valueOf(slot));
			Object[] back = {it[0], it[1], it[2], it[3]};
			h.items.put(Integer.valueOf(to), back);
			reply.writeBoolean(true);
			item(reply, to, back);
			return;
		}
		int left = ((Integer) it[3]).intValue() - count;
		h.stall.put(Integer.valueOf(to), new Object[] {it[0], it[1], it[2], Integer.valueOf(count), args.get(1), Integer.valueOf(price)});
		reply.writeByte(h.stall.size());
		for (Map.Entry<Integer, Object[]> e : h.stall.entrySet()) {
			item(reply, e.getKey().intValue(), e.getValue());
			reply.writeInt(((Integer) e.getValue()[5]).intValue());
		}
		if (left > 0) {
			it[3] = Integer.valueOf(left);
		} else {
			h.items.remove(Integer.valueOf(slot));
		}
		reply.writeBoolean(left > 0);
		if (left > 0) {
			item(reply, slot, it);
		}
	}

	/** The first free place of the stall (five places, 200-204), -1 when all are taken. */
	private static int place(Hero h) {
		for (int i = 200; i < 205; i++) {
			if (!h.stall.containsKey(Integer.valueOf(i))) {
				return i;
			}
		}
		return -1;
	}

	/** The goods a character listed in the trade house (a good's sixth field its owner). */
	private List<int[]> listings(Hero h) {
		List<int[]> goods = new ArrayList<int[]>();
		for (int[] g : state.market) {
			if (h != null && g.length > 5 && g[5] == h.id) {
				goods.add(g);
			}
		}
		return goods;
	}

	/** The trade house's goods of one kind. */
	private List<int[]> goods(int kind) {
		List<int[]> goods = new ArrayList<int[]>();
		for (int[] g : state.market) {
			if (g[0] == kind) {
				goods.add(g);
			}
		}
		return goods;
	}

	/** The first free slot from first to last, -1 when all are taken. */
	private static int free(Hero h, int first, int last) {
		for (int i = first; i <= last; i++) {
			if (!h.items.containsKey(Integer.valueOf(i))) {
				return i;
			}
		}
		return -1;
	}

	/** Packs the items of slots first to last toward first, in slot order. */
	private static void pack(Hero h, int first, int last) {
		List<Object[]> kept = new ArrayList<Object[]>(((java.util.TreeMap<Integer, Object[]>) h.items).subMap(
				Integer.valueOf(first), Integer.valueOf(last + 1)).values());
		h.items.keySet().removeAll(new ArrayList<Integer>(((java.util.TreeMap<Integer, Object[]>) h.items).subMap(
				Integer.valueOf(first), Integer.valueOf(last + 1)).keySet()));
		for (int i = 0; i < kept.size(); i++) {
			h.items.put(Integer.valueOf(first + i), kept.get(i));
		}
	}

	/**
	 * Mail.CMD_MAIL: action 0 the unread counts (five shorts, as MAIL_COUNT); 4 a page of the
	 * boxes in a mask (int total, byte count, per letter as Mail.read reads it: int id, byte box,
	 * int flags, int sender id, string sender, subject, body, int seconds ago, byte items 0), the
	 * letters listed become read; MAIL_SEND (string recipient, int mode 2 name / 3 id, string body,
	 * four sums) puts the letter in the recipient's box 0 and a copy in the sender's box 5;
	 * MAIL_DELETE and MAIL_TAKE (int letter id) delete the letter or take what it carries.
	 */
	void mail(Hero hero, int action, List<Object> args, Reply reply) {
		if (hero == null) {
			reply.fail("no character");
			return;
		}
		if (action == 0) {
			reply.writeByte(0);
			int[] unread = new int[5];
			for (Letter l : hero.letters) {
				if (!l.read && l.box < unread.length) {
					unread[l.box]++;
				}
			}
			for (int n : unread) {
				reply.writeShort(n);
			}
		} else if (action == 4) {
			int mask = ((Integer) args.get(1)).intValue();
			int size = ((Integer) args.get(2)).intValue();
			int page = ((Integer) args.get(3)).intValue();
			List<Letter> box = new ArrayList<Letter>();
			for (Letter l : hero.letters) {
				if ((Letter.BITS[l.box] & mask) != 0) {
					box.add(l);
				}
			}
			reply.writeByte(0);
			reply.writeInt(box.size());
			List<Letter> shown = box.subList(Math.min(box.size(), (page - 1) * size), Math.min(box.size(), page * size));
			reply.writeByte(shown.size());
			for (Letter l : shown) {
				reply.writeInt(l.id);
				reply.writeByte(l.box);
				reply.writeInt(l.read ? 1 : 0);
				reply.writeInt(l.fromId);
				reply.writeString(l.from);
				reply.writeString(l.subject);
				reply.writeString(l.body);
				reply.writeInt(0);
				reply.writeByte(0);
				l.read = true;
			}
		} else if (action == MAIL_SEND) {
			String to = (String) args.get(1);
			Hero recipient = null;
			for (Hero h : everyone()) {
				if (((Integer) args.get(2)).intValue() == 3 ? String.valueOf(h.id).equals(to) : h.name.equals(to)) {
					recipient = h;
				}
			}
			String body = (String) args.get(3);
			if (recipient == null || body.trim().length() == 0) {
				reply.fail(recipient == null ? "no player " + to : "the letter is empty");
				return;
			}
			Letter in = new Letter(0, hero.name, body);
			in.fromId = hero.id;
			in.body = body;
			recipient.letters.add(in);
			Letter out = new Letter(5, recipient.name, body);
			out.fromId = recipient.id;
			out.body = body;
			out.read = true;
			hero.letters.add(out);
			reply.writeByte(0);
		} else if (action == MAIL_DELETE || action == MAIL_TAKE) {
			int id = ((Integer) args.get(1)).intValue();
			for (Letter l : hero.letters) {
				if (l.id == id) {
					if (action == MAIL_DELETE) {
						hero.letters.remove(l);
					}
					reply.writeByte(0);
					return;
				}
			}
			reply.fail("no letter " + id);
		} else {
			reply.fail("unknown mail action " + action);
		}
	}

	/** Per prize draw winner (a character id): int id, string name, byte level, int wins. */
	private void winners(Reply reply, List<Integer> ids) {
		for (Integer id : ids) {
			Hero h = hero(id.intValue());
			reply.writeInt(h.id);
			reply.writeString(h.name);
			reply.writeByte(h.level);
			reply.writeInt(java.util.Collections.frequency(state.drawWinners, id));
		}
	}

	/** Page page (counted from 0) of the characters, pageSize a page. */
	private List<Hero> page(int pageSize, int page) {
		List<Hero> out = new ArrayList<Hero>();
		for (int i = page * pageSize; i >= 0 && i < state.heroes.size() && out.size() < pageSize; i++) {
			out.add(state.heroes.get(i));
		}
		return out;
	}

	/**
	 * The fight a COPY_FIGHT or CAMPAIGN_FIGHT starts, as Battle.read reads it: long seed, short
	 * context id, byte phase (1: rounds go through the server, BATTLE_ACTION and TURN), byte count, then per unit byte slot, byte
	 * kind, int id, string name, short level, int hp, max hp, mp, max mp, attack min and max, int
	 * innate statuses, byte stats (short id, int value: hit 43, dodge 42), byte skills, byte rotation skills, short automatic skill; an AI
	 * unit (kind 7) ends with its rule: short rule id, byte steps. The character (kind 3) stands
	 * in slot 0 (the left side, slots 0-19), the foe (an AI unit of the target's level) in slot 20
	 * (the right side, slots 20-33).
	 */
	static Reply battleStart(Hero hero, int target, int phase) {
		return battleStart(hero, target, phase, Math.max(1, target % 100));
	}

	/** As battleStart, with the foe of that level (a sky-arena floor's guardian is a level below the floor). */
	static Reply battleStart(Hero hero, int target, int phase, int level) {
		Reply r = new Reply(PUSH_BATTLE_START);
		r.writeLong(31L * hero.id + target);
		r.writeShort(target);
		r.writeByte(phase);
		r.writeByte(2);
		unit(r, 0, 3, hero.id, hero.name, hero.level);
		unit(r, 20, 7, -target, "#" + target, level);
		r.writeShort(0);
		r.writeByte(0);
		return r;
	}

	/**
	 * The sky arena's state as DuelState.readState reads it: short (unused), the character (string
	 * name, int hp cap, mp cap, heal power, byte elements, byte attributes, int two bonuses), int
	 * wins, streak, stage, the guardian (string name, byte level, byte head), short floor, int
	 * points, short body, short leg, boolean all floors done, the character's short level and int
	 * power.
	 */
	static void skySnapshot(Reply r, Hero hero) {
		r.writeShort(0);
		r.writeString(hero.name);
		r.writeInt(100 + hero.level * 10);
		r.writeInt(50 + hero.level * 5);
		r.writeInt(0);
		r.writeByte(0);
		r.writeByte(0);
		r.writeInt(0);
		r.writeInt(0);
		r.writeInt(hero.skyFloor - 1);
		r.writeInt(0);
		r.writeInt(hero.skyFloor);
		r.writeString("#" + hero.skyFloor);
		r.writeByte(hero.skyFloor - 1);
		r.writeByte(1);
		r.writeShort(hero.skyFloor);
		r.writeInt(hero.skyPoints);
		r.writeShort(1);
		r.writeShort(1);
		r.writeBoolean(false);
		r.writeShort(hero.level);
		r.writeInt(power(hero));
	}

	/** A character's power (the arena list and the sky arena show it), which grows with its level. */
	static int power(Hero h) {
		return 10 + h.level * 2;
	}

	/** A duel: as battleStart, the character in slot 0 and its rival (kind 3 too) in slot 20. */
	static Reply duelStart(Hero hero, Hero rival, int phase) {
		Reply r = new Reply(PUSH_BATTLE_START);
		r.writeLong(31L * hero.id + rival.id);
		r.writeShort(-1);
		r.writeByte(phase);
		r.writeByte(2);
		unit(r, 0, 3, hero.id, hero.name, hero.level);
		unit(r, 20, 3, rival.id, rival.name, rival.level);
		return r;
	}

	private static void unit(Reply r, int slot, int kind, int id, String name, int level) {
		r.writeByte(slot);
		r.writeByte(kind);
		r.writeInt(id);
		r.writeString(name);
		r.writeShort(level);
		r.writeInt(100 + level * 10);
		r.writeInt(100 + level * 10);
		r.writeInt(50 + level * 5);
		r.writeInt(50 + level * 5);
		r.writeInt(5 + level);
		r.writeInt(10 + level * 2);
		r.writeInt(0);
		// stats: 43 hit and 42 dodge, in percent
		r.writeByte(2);
		r.writeShort(43);
		r.writeInt(80 + level);
		r.writeShort(42);
		r.writeInt(level);
		r.writeByte(0);
		r.writeByte(0);
		r.writeShort(0);
	}

	/** Network.request(command, args): int command, byte count, tagged arguments. */
	void command(Session session, Request req, Reply reply) {
		int command = req.readInt();
		List<Object> args = new ArrayList<Object>();
		int count = req.readByte();
		for (int i = 0; i < count; i++) {
			switch (req.readByte()) {
			case 0: args.add(Integer.valueOf(req.readInt())); break;
			case 1: args.add(Integer.valueOf(req.readShort())); break;
			case 2: args.add(Integer.valueOf(req.readByte())); break;
			case 3: args.add(Boolean.valueOf(req.readBoolean())); break;
			default: args.add(req.readString()); break;
			}
		}
		int first = args.size() > 0 && args.get(0) instanceof Integer ? ((Integer) args.get(0)).intValue() : 0;
		switch (command) {
		case CMD_HIRE: {
			// int fighter id: a free fighter not above the character's level becomes its own;
			// answers byte 0 and the fighter
			Fighter f = fighter(first);
			Hero h = session.hero;
			if (h == null || f == null || f.ownerId != 0) {
				reply.fail("no such fighter for hire");
				return;
			}
			if (f.level > h.level) {
				reply.fail(f.name + " serves only from level " + f.level);
				return;
			}
			f.ownerId = h.id;
			reply.writeByte(0);
			f.write(reply);
			return;
		}
		case CMD_HIRELINGS: {
			// int character id: byte count of its fighters, each as Fighter.write; then the bands
			// on offer (HireGroup): byte 1, the recruiter's, int id, name, short level, byte count
			// of its free fighters, short appearance, short three ranges, int seconds left
			Hero h = hero(first);
			List<Fighter> own = new ArrayList<Fighter>();
			int free = 0;
			for (Fighter f : state.fighters) {
				if (h != null && f.ownerId == h.id) {
					own.add(f);
				} else if (f.ownerId == 0) {
					free++;
				}
			}
			reply.writeByte(0);
			reply.writeByte(own.size());
			for (Fighter f : own) {
				f.write(reply);
			}
			reply.writeByte(1);
			reply.writeInt(111);
			reply.writeString("Recruit");
			reply.writeShort(1);
			reply.writeByte(free);
			reply.writeShort(1);
			reply.writeShort(1);
			reply.writeShort(2);
			reply.writeShort(3);
			reply.writeInt(86400);
			return;
		}
		case CMD_HIRELING_STATE: {
			// int fighter id, byte 2 to fight or 1 to rest: the character's own fighter only
			Fighter f = fighter(first);
			if (f == null || session.hero == null || f.ownerId != session.hero.id) {
				reply.fail("not your fighter");
				return;
			}
			f.active = ((Integer) args.get(1)).intValue() == 2;
			reply.writeByte(0);
			return;
		}
		case CMD_INVITE: {
			// int inviter, int invited: the invited character joins the inviter's team (the
			// stand-in accepts for it); answers the leader's id, then byte count of the other
			// members, each int id, string name, short level
			Hero invited = hero(args.size() > 1 ? ((Integer) args.get(1)).intValue() : 0);
			Hero inviter = session.hero;
			if (inviter == null || invited == null || invited == inviter || first != inviter.id) {
				reply.fail("bad invitation");
				return;
			}
			if (invited.teamId != 0 && invited.teamId != inviter.teamId) {
				reply.fail(invited.name + " is in another team");
				return;
			}
			if (inviter.teamId == 0) {
				inviter.teamId = inviter.id;
			}
			invited.teamId = inviter.teamId;
			reply.writeByte(0);
			reply.writeInt(inviter.teamId);
			List<Hero> others = new ArrayList<Hero>();
			for (Hero h : team(inviter.teamId)) {
				if (h != inviter) {
					others.add(h);
				}
			}
			reply.writeByte(others.size());
			for (Hero h : others) {
				reply.writeInt(h.id);
				reply.writeString(h.name);
				reply.writeShort(h.level);
			}
			return;
		}
		case CMD_PLACE:
		case CMD_CANCEL: {
			// byte side (0 friends, 1 blocked), for CMD_PLACE a byte kind, then int the player's id:
			// CMD_PLACE puts the player on that list of the character, CMD_CANCEL takes it off
			int side = ((Integer) args.get(0)).intValue();
			Hero other = hero(((Integer) args.get(args.size() - 1)).intValue());
			Set<Integer> list = session.hero == null || side < 0 || side > 1 ? null : session.hero.relations.get(side);
			if (list == null || other == null || other == session.hero) {
				reply.fail("no such player");
				return;
			}
			if (command == CMD_PLACE ? !list.add(Integer.valueOf(other.id)) : !list.remove(Integer.valueOf(other.id))) {
				reply.fail(other.name + (command == CMD_PLACE ? " is on the list already" : " is not on the list"));
				return;
			}
			reply.writeByte(0);
			return;
		}
		case CMD_LEAVE:
		case CMD_DISBAND: {
			// int the character's id: it leaves its team (CMD_LEAVE), or its leader breaks the team
			// up (CMD_DISBAND); a leader leaving breaks it up too, and so does a leader left alone
			Hero h = session.hero;
			if (h == null || first != h.id || h.teamId == 0 || command == CMD_DISBAND && h.teamId != h.id) {
				reply.fail(h != null && h.teamId != 0 ? "not the team's leader" : "not in a team");
				return;
			}
			List<Hero> team = team(h.teamId);
			boolean ends = h.teamId == h.id || team.size() == 2;
			for (Hero m : team) {
				if (m == h || ends) {
					m.teamId = 0;
				}
			}
			reply.writeByte(0);
			return;
		}
		case CMD_KICK:
		case CMD_PROMOTE: {
			// int the leader's id, int a member's: the leader takes the member out of the team
			// (CMD_KICK; a leader left alone has no team), or makes it the team's leader
			Hero h = session.hero;
			Hero m = hero(args.size() > 1 ? ((Integer) args.get(1)).intValue() : 0);
			if (h == null || first != h.id || h.teamId != h.id || m == null || m == h || m.teamId != h.id) {
				reply.fail(h != null && h.teamId != 0 && h.teamId != h.id ? "not the team's leader" : "not in your team");
				return;
			}
			List<Hero> team = team(h.id);
			for (Hero t : team) {
				if (command == CMD_PROMOTE || t == m || team.size() == 2) {
					t.teamId = command == CMD_PROMOTE ? m.id : 0;
				}
			}
			reply.writeByte(0);
			return;
		}
		case CMD_MAIL: {
			mail(session.hero, first, args, reply);
			return;
		}
		case CMD_FETCH: {
			// a character's profile (Commander.read): int id, name, short level, bytes race, sect,
			// school, gender, tier, status (0 each), strings title, clan, spouse, master, map, ints country,
			// rank points (its arena points), flags
			Hero h = hero(first);
			if (h == null) {
				reply.fail("no character " + first);
				return;
			}
			reply.writeByte(0);
			profile(reply, h);
			return;
		}
		case CMD_RECORDS: {
			// int page size, int page (from 1), and byte side (1 the blocked, Commander.fetchBlocked)
			// or none: the character's friends list (relations [0]) or that side's, int total, byte
			// count, each a profile as CMD_FETCH gives it
			int side = args.size() > 2 ? ((Integer) args.get(2)).intValue() : 0;
			List<Integer> ids = new ArrayList<Integer>(session.hero == null ? new HashSet<Integer>() : session.hero.relations.get(side));
			int size = ((Integer) args.get(0)).intValue();
			int page = ((Integer) args.get(1)).intValue();
			List<Integer> shown = ids.subList(Math.min(ids.size(), (page - 1) * size), Math.min(ids.size(), page * size));
			reply.writeByte(0);
			reply.writeInt(ids.size());
			reply.writeByte(shown.size());
			for (Integer id : shown) {
				profile(reply, hero(id.intValue()));
			}
			return;
		}
		case CMD_MARKET: {
			// the trade house's goods of one kind (BuildingRef.readRef): byte count, per good
			// the item body, int KNB price, int silver price, short uses (-1: unlimited)
			// (no kind: the character's own listings)
			List<int[]> goods = args.isEmpty() ? listings(session.hero) : goods(first);
			reply.writeByte(0);
			reply.writeByte(goods.size());
			for (int[] g : goods) {
				writeItem(reply, g[1], state.marketNames.get(Integer.valueOf(g[1])), g[2]);
				reply.writeInt(g[3]);
				reply.writeInt(g[4]);
				reply.writeShort(-1);
			}
			return;
		}
		case CMD_SUBMIT: {
			// int bag slot, int price: the item there leaves the bag and joins the trade house's
			// goods (kind 1) as the character's listing at that price in silver; answers byte 0
			// and the listing as CMD_MARKET writes it
			Object[] it = session.hero == null || first < 30 ? null : session.hero.items.remove(Integer.valueOf(first));
			if (it == null) {
				reply.fail("no such item");
				return;
			}
			int price = args.size() > 1 ? ((Integer) args.get(1)).intValue() : 0;
			int amount = ((Integer) it[3]).intValue();
			state.market.add(new int[] {1, ((Integer) it[0]).intValue(), amount, 0, price, session.hero.id});
			state.marketNames.put((Integer) it[0], (String) it[1]);
			reply.writeByte(0);
			writeItem(reply, ((Integer) it[0]).intValue(), (String) it[1], amount);
			reply.writeInt(0);
			reply.writeInt(price);
			reply.writeShort(-1);
			return;
		}
		case CMD_PLAYERS: {
			// the other characters: byte count, then int id, string name, short level
			List<Hero> others = new ArrayList<Hero>();
			for (Hero h : state.heroes) {
				if (h != session.hero) {
					others.add(h);
				}
			}
			reply.writeByte(0);
			reply.writeByte(others.size());
			for (Hero h : others) {
				reply.writeInt(h.id);
				reply.writeString(h.name);
				reply.writeShort(h.level);
			}
			return;
		}
		case CMD_PLACES: {
			// kind 0 the towns, 1 the shops of the maps the characters are on: byte count, int id, string name
			Set<Integer> maps = new java.util.TreeSet<Integer>();
			for (Hero h : state.heroes) {
				maps.add(Integer.valueOf(h.mapId));
			}
			reply.writeByte(0);
			reply.writeByte(maps.size());
			for (Integer m : maps) {
				reply.writeInt(m.intValue() * 10 + first);
				reply.writeString((first == 0 ? "town " : "shop ") + m);
			}
			return;
		}
		case CMD_ORDERS: {
			// the character's orders, his listings in the trade house (Card.readCard): byte 0,
			// short count, per order the item body, short quantity, byte 0, short quantity left,
			// short quantity, short 0, byte 0 (free), boolean false, int KNB and silver price, int 0
			List<int[]> goods = listings(session.hero);
			reply.writeByte(0);
			reply.writeShort(goods.size());
			for (int[] g : goods) {
				writeItem(reply, g[1], state.marketNames.get(Integer.valueOf(g[1])), g[2]);
				reply.writeShort(g[2]);
				reply.writeByte(0);
				reply.writeShort(g[2]);
				reply.writeShort(g[2]);
				reply.writeShort(0);
				reply.writeByte(0);
				reply.writeBoolean(false);
				reply.writeInt(g[3]);
				reply.writeInt(g[4]);
				reply.writeInt(0);
			}
			return;
		}
		case CMD_STORAGE: {
			// part 0 the storage (slots 90-149), 1 the VIP crate (150 on): byte 0, byte open
			// slots, byte count, the items (Item2.read)
			int part = ((Integer) args.get(0)).intValue();
			Map<Integer, Object[]> kept = part == 0
					? ((java.util.TreeMap<Integer, Object[]>) session.hero.items).subMap(Integer.valueOf(90), Integer.valueOf(150))
					: ((java.util.TreeMap<Integer, Object[]>) session.hero.items).tailMap(Integer.valueOf(150));
			reply.writeByte(0);
			reply.writeByte(part == 0 ? session.hero.storageSlots : session.hero.crateSlots);
			reply.writeByte(kept.size());
			for (Map.Entry<Integer, Object[]> e : kept.entrySet()) {
				item(reply, session.hero, e.getKey().intValue(), e.getValue());
			}
			return;
		}
		case CMD_SHOP: {
			// short shop id: byte 0, byte count, the shop's goods (the trade house's goods of the
			// kind the shop's id gives) as Item2.read reads them
			List<int[]> goods = goods(first);
			reply.writeByte(0);
			reply.writeByte(goods.size());
			for (int[] g : goods) {
				writeItem(reply, g[1], state.marketNames.get(Integer.valueOf(g[1])), g[2]);
			}
			return;
		}
		case CMD_TRADE: {
			// int code (11120 buy, 11121 purchase), int item id: one of the good goes from the
			// goods to the first free bag slot for its KNB and silver price, refused when the
			// character's money falls short; answers byte 0, boolean true, the item there, then
			// the KNB, leaf and silver left
			int itemId = args.size() > 1 ? ((Integer) args.get(1)).intValue() : 0;
			int[] good = null;
			for (int[] g : state.market) {
				good = good == null && g[1] == itemId && g[2] > 0 ? g : good;
			}
			int slot = session.hero == null ? -1 : free(session.hero, 30, 59);
			if (good == null || slot < 0 || first != 11120 && first != 11121) {
				reply.fail(good == null ? "no such goods" : slot < 0 ? "the bag is full" : "unknown trade " + first);
				return;
			}
			int[] money = session.hero.money;
			if (money[0] < good[3] || money[2] < good[4]) {
				reply.fail("not enough money");
				return;
			}
			money[0] -= good[3];
			money[2] -= good[4];
			if (--good[2] == 0) {
				state.market.remove(good);
			}
			Object[] it = {Integer.valueOf(itemId), state.marketNames.get(Integer.valueOf(itemId)), Integer.valueOf(0), Integer.valueOf(1)};
			session.hero.items.put(Integer.valueOf(slot), it);
			reply.writeByte(0);
			reply.writeBoolean(true);
			item(reply, slot, it);
			for (int v : money) {
				reply.writeInt(v);
			}
			return;
		}
		case CMD_COMPOSE: {
			// int item id of a compose shop's good: its parts (recipes) leave the bag (30-59) and
			// the good comes to the first free bag slot, refused when a part falls short; answers
			// byte count of the slots the parts were taken from, each short slot, boolean still
			// there and the item, then the good
			Hero h = session.hero;
			int[] parts = state.recipes.get(Integer.valueOf(first));
			Map<Integer, Object[]> bag = h == null ? null : ((java.util.TreeMap<Integer, Object[]>) h.items).subMap(Integer.valueOf(30), Integer.valueOf(60));
			boolean enough = parts != null && bag != null;
			for (int i = 0; enough && i < parts.length; i += 2) {
				int have = 0;
				for (Object[] it : bag.values()) {
					have += ((Integer) it[0]).intValue() == parts[i] ? ((Integer) it[3]).intValue() : 0;
				}
				enough = have >= parts[i + 1];
			}
			if (!enough || free(h, 30, 59) < 0) {
				reply.fail(!enough ? "the parts are not in the bag" : "the bag is full");
				return;
			}
			Map<Integer, Object[]> taken = new java.util.TreeMap<Integer, Object[]>();
			for (int i = 0; i < parts.length; i += 2) {
				int left = parts[i + 1];
				for (Map.Entry<Integer, Object[]> e : new ArrayList<Map.Entry<Integer, Object[]>>(bag.entrySet())) {
					Object[] it = e.getValue();
					int amount = ((Integer) it[3]).intValue();
					if (left > 0 && ((Integer) it[0]).intValue() == parts[i]) {
						it[3] = Integer.valueOf(amount - Math.min(left, amount));
						left -= Math.min(left, amount);
						taken.put(e.getKey(), it);
					}
				}
			}
			reply.writeByte(0);
			reply.writeByte(taken.size());
			for (Map.Entry<Integer, Object[]> e : taken.entrySet()) {
				boolean there = ((Integer) e.getValue()[3]).intValue() > 0;
				if (!there) {
					h.items.remove(e.getKey());
				}
				reply.writeShort(e.getKey().intValue());
				reply.writeBoolean(there);
				if (there) {
					item(reply, e.getKey().intValue(), e.getValue());
				}
			}
			int slot = free(h, 30, 59);
			Object[] made = {Integer.valueOf(first), state.marketNames.get(Integer.valueOf(first)), Integer.valueOf(0), Integer.valueOf(1)};
			h.items.put(Integer.valueOf(slot), made);
			item(reply, slot, made);
			return;
		}
		case CMD_REQUESTS: {
			// the request list: a new-mail request (kind 100, numbered by the letter) for each
			// unread letter of the character; byte count, then byte kind, int number, string from,
			// string text, string note, string extra, boolean new (a letter a character sent: the
			// system's are no news)
			List<Letter> unread = new ArrayList<Letter>();
			if (session.hero != null) {
				for (Letter l : session.hero.letters) {
					if (!l.read) {
						unread.add(l);
					}
				}
			}
			reply.writeByte(0);
			reply.writeByte(unread.size());
			for (Letter l : unread) {
				reply.writeByte(100);
				reply.writeInt(session.hero.letters.indexOf(l));
				reply.writeString(l.from);
				reply.writeString(l.subject);
				reply.writeString("");
				reply.writeString("");
				reply.writeBoolean(l.fromId != 0);
			}
			return;
		}
		case CMD_PARCEL: {
			// the gift bag and the login-reward ladder (Parcel.create): int id, string name,
			// boolean shareable, short days entered in a row up to today, byte count of gifts
			// (none here), byte count of rewards: int bag code, string name, boolean can be taken
			// now (days and level reached, not taken), short days, short level, int silver, int
			// leaf, boolean taken, byte count of items
			if (session.hero == null) {
				reply.fail("no character chosen");
				return;
			}
			int days = loginDays(session.hero);
			reply.writeByte(0);
			reply.writeInt(session.hero.id);
			reply.writeString(session.hero.name);
			reply.writeBoolean(false);
			reply.writeShort(days);
			reply.writeByte(0);
			reply.writeByte(state.loginRewards.length);
			for (int i = 0; i < state.loginRewards.length; i++) {
				int[] r = state.loginRewards[i];
				boolean taken = session.hero.rewardsTaken.contains(Integer.valueOf(i + 1));
				reply.writeInt(i + 1);
				reply.writeString(r[0] + " days");
				reply.writeBoolean(!taken && days >= r[0] && session.hero.level >= r[1]);
				reply.writeShort(r[0]);
				reply.writeShort(r[1]);
				reply.writeInt(r[2]);
				reply.writeInt(r[3]);
				reply.writeBoolean(taken);
				reply.writeByte(0);
			}
			return;
		}
		case CMD_GUIDE: {
			// an entry of the guide book: int its parent's id, then the entry with the entries
			// under it (Skill2.read); -1, above the book, holds the book
			String[] entry = first == -1 ? new String[] {"-1", "-1", ""} : null;
			for (String[] g : state.guides) {
				if (Integer.parseInt(g[0]) == first) {
					entry = g;
				}
			}
			if (entry == null) {
				reply.fail("no guide " + first);
				return;
			}
			reply.writeByte(0);
			reply.writeInt(Integer.parseInt(entry[1]));
			guide(reply, entry);
			return;
		}
		case CMD_CONTACT: {
			// boolean phone, string number or address: registers it for the account
			boolean phone = args.size() > 1 && Boolean.TRUE.equals(args.get(0));
			String value = args.size() > 1 ? String.valueOf(args.get(1)).trim() : "";
			if (!phone && value.indexOf('@') < 1) {
				reply.fail("not an email address");
				return;
			}
			String had = phone ? state.phone : state.email;
			if (phone) {
				state.phone = value;
			} else {
				state.email = value;
			}
			reply.writeByte(0);
			reply.writeString((had.length() > 0 ? "changed to " : "registered: ") + value);
			return;
		}
		case CMD_ACCOUNT: {
			// Game.managePassword: mode 0, 1 or 2; the page tells the account's lock state
			List<String> lines = new ArrayList<String>();
			lines.add("mode " + first);
			lines.add(state.lockCode == null ? "no lock" : "lock set");
			page(reply, command, session.name, lines);
			return;
		}
		case ITEM_DESTROY:
		case ITEM_TAKE_OFF:
		case ITEM_USE:
		case ITEM_STORE:
		case ITEM_TAKE_BACK:
		case ITEM_SORT:
		case ITEM_LOCK:
			// using or destroying an item waits for the safety lock's code (StartupCheck, 10009)
			if ((command == ITEM_USE || command == ITEM_DESTROY) && state.lockCode != null && !session.unlocked) {
				reply.fail("safety lock closed");
				return;
			}
			itemCommand(session.hero, command, first, args.size() > 1 ? ((Integer) args.get(1)).intValue() : 0, reply);
			return;
		case STALL_PUT_UP:
		case STALL_TAKE_DOWN:
		case STALL_PRICE:
			stall(session.hero, command, args, reply);
			return;
		case ITEM_EQUIP: {
			// int slot, int unused: an item of category 1 (weapon) or 2 (armour) on the bag is put
			// on worn slot category - 1, and what was worn there goes to the bag slot; answers
			// boolean true and the item as it now is
			Hero h = session.hero;
			Object[] it = h != null ? h.items.get(Integer.valueOf(first)) : null;
			int category = it != null ? ((Integer) it[2]).intValue() : 0;
			if (it == null || first < 30 || category < 1 || category > 2) {
				reply.fail("cannot put that on");
				return;
			}
			Object[] worn = h.items.remove(Integer.valueOf(category - 1));
			h.items.remove(Integer.valueOf(first));
			h.items.put(Integer.valueOf(category - 1), it);
			if (worn != null) {
				h.items.put(Integer.valueOf(first), worn);
			}
			reply.writeByte(0);
			reply.writeBoolean(true);
			item(reply, h, category - 1, it);
			return;
		}
		case CMD_QUEST: {
			// action 6 the quests not done, 7 the done ones (byte count, Quest2.read each);
			// action 1 takes quest id (the second argument): answers byte 0, or fails when the
			// character is below its level or has it already; talking to the NPC a taken quest is
			// handed in to (NPC_ACTION) makes it done
			Hero h = session.hero;
			int id = args.size() > 1 ? ((Integer) args.get(1)).intValue() : 0;
			if (h == null || (first != 1 && first != 6 && first != 7)) {
				reply.fail(h == null ? "no character chosen" : "unknown quest action " + first);
				return;
			}
			if (first == 1) {
				String[] q = null;
				for (String[] s : state.sideQuests) {
					if (Integer.parseInt(s[0]) == id) {
						q = s;
					}
				}
				if (q == null || h.questLog.containsKey(Integer.valueOf(id)) || h.level < Integer.parseInt(q[3])) {
					reply.fail(q == null ? "no quest " + id : h.level < Integer.parseInt(q[3]) ? "opens at level " + q[3] : "taken already");
					return;
				}
				h.questLog.put(Integer.valueOf(id), Integer.valueOf(1));
				reply.writeByte(0);
				return;
			}
			List<String[]> listed = new ArrayList<String[]>();
			for (String[] q : state.sideQuests) {
				Integer st = h.questLog.get(Integer.valueOf(Integer.parseInt(q[0])));
				if ((st != null && st.intValue() == 2) == (first == 7)) {
					listed.add(q);
				}
			}
			reply.writeByte(0);
			reply.writeByte(listed.size());
			for (String[] q : listed) {
				// status 1 locked below its level, 2 done; level the quest can be taken from (0 once
				// it is in the log), state 1 once taken
				Integer st = h.questLog.get(Integer.valueOf(Integer.parseInt(q[0])));
				int need = Integer.parseInt(q[3]);
				reply.writeInt(Integer.parseInt(q[0]));
				reply.writeByte(1);
				reply.writeByte(st != null && st.intValue() == 2 ? 2 : h.level < need ? 1 : 0);
				reply.writeString(q[1]);
				reply.writeString(q[2]);
				reply.writeShort(st == null ? 0 : 1);
				reply.writeShort(need);
				reply.writeInt(0);
				reply.writeShort(st == null ? need : 0);
				reply.writeByte(st == null ? 0 : st.intValue());
				reply.writeInt(0);
				reply.writeByte(0);
			}
			return;
		}
		case CMD_NPC: {
			// int npc, string target, int kind, int id, byte mode: talk about a target; a main
			// quest (kind 0) answers its text and whether the character has done it
			String[] q = null;
			int id = args.size() > 3 ? ((Integer) args.get(3)).intValue() : 0;
			for (String[] m : state.quests) {
				if (Integer.parseInt(m[0]) == id) {
					q = m;
				}
			}
			if (session.hero == null || q == null || ((Integer) args.get(2)).intValue() != 0) {
				reply.fail("nothing to say about " + (args.size() > 1 ? args.get(1) : ""));
				return;
			}
			reply.writeByte(0);
			reply.writeString(q[1] + ": " + q[2] + (session.hero.questsDone.contains(Integer.valueOf(id)) ? " (done)" : " (to do)"));
			return;
		}
		case CMD_ACHIEVEMENT: {
			// sub-command 1 (int member id, 0 the own character; int mode): the book, as
			// Achievement.load reads it; its entries are worked out from the character's state
			Hero h = first < 1 || first > 3 ? null : first == 1 && args.size() > 1 && ((Integer) args.get(1)).intValue() > 0
					? hero(((Integer) args.get(1)).intValue()) : session.hero;
			if (h == null) {
				reply.fail(first != 1 ? "unknown sub-command " + first : "no such character");
				return;
			}
			int[][] goals = {{1, h.questsDone.size(), state.quests.size(), 10}, {2, h.monstersMet.size(), state.monsters.size(), 20},
					{3, h.level, 10, 30}};
			if (first == 2) {
				// sub-command 2 (int id): the reward of a done entry, once (its gold, the book's
				// points x 10, to KNB); answers the KNB, leaf and silver, as Achievement.claim reads
				int id = ((Integer) args.get(1)).intValue();
				int[] g = id < 1 || id > goals.length ? null : goals[id - 1];
				if (g == null || g[1] < g[2] || !h.achievementsClaimed.add(Integer.valueOf(id))) {
					reply.fail(g == null || g[1] < g[2] ? "not done yet" : "reward already taken");
					return;
				}
				h.money[0] += g[3] * 10;
				reply.writeByte(0);
				for (int v : h.money) {
					reply.writeInt(v);
				}
				return;
			}
			String[] names = {"Quest master", "Hunter", "Veteran"};
			int score = 0;
			for (int[] g : goals) {
				score += g[1] >= g[2] ? g[3] : 0;
			}
			// the titles: each earned at a score, the book lists those earned and names the next
			String[] titles = {"Novice", "Adept", "Master"};
			int[] needs = {0, 10, 60};
			int earned = 0;
			while (earned + 1 < needs.length && score >= needs[earned + 1]) {
				earned++;
			}
			if (first == 3) {
				// sub-command 3 (int title id, from 1): an earned title becomes the character's;
				// answers its name
				int id = ((Integer) args.get(1)).intValue();
				if (id < 1 || id > earned + 1) {
					reply.fail("title not earned");
					return;
				}
				h.title = titles[id - 1];
				reply.writeByte(0);
				reply.writeString(h.title);
				return;
			}
			int next = Math.min(earned + 1, needs.length - 1);
			reply.writeByte(0);
			// the character's title: the one it chose, else the last earned
			reply.writeString(h.title != null ? h.title : titles[earned]);
			reply.writeInt(score);
			reply.writeString(titles[next]);
			reply.writeInt(needs[next]);
			reply.writeByte(earned + 1);
			for (int i = 0; i <= earned; i++) {
				reply.writeInt(i + 1);
				reply.writeString(titles[i]);
				reply.writeString("from " + needs[i] + " points");
			}
			reply.writeByte(goals.length);
			for (int i = 0; i < goals.length; i++) {
				int[] g = goals[i];
				reply.writeInt(g[0]);
				reply.writeShort(1);
				reply.writeString(names[i]);
				reply.writeString(g[1] + "/" + g[2]);
				reply.writeString("");
				reply.writeShort(0);
				reply.writeInt(g[3]);
				reply.writeInt(g[1]);
				reply.writeInt(g[2]);
				reply.writeBoolean(g[1] >= g[2]);
				reply.writeBoolean(false);
				reply.writeInt(g[3] * 10);
				reply.writeInt(0);
				reply.writeInt(g[3] * 5);
				reply.writeBoolean(false);
				reply.writeBoolean(false);
			}
			return;
		}
		case CMD_RANK: {
			// int kind, int page (from 1), int page size: int total, then the ranking as Skill2.read
			// reads it (its columns the kinds and the two heads), its children the page's rows
			int kind = Math.max(0, Math.min(RANKS.length - 1, ((Integer) args.get(0)).intValue()));
			int page = ((Integer) args.get(1)).intValue();
			int size = ((Integer) args.get(2)).intValue();
			session.rankKind = kind;
			List<Hero> ranked = ranked(kind);
			List<Hero> shown = ranked.subList(Math.min(ranked.size(), (page - 1) * size), Math.min(ranked.size(), page * size));
			reply.writeByte(0);
			reply.writeInt(ranked.size());
			skill(reply, kind, RANKS[kind], kind, RANKS.length);
			for (int i = 0; i < RANKS.length; i++) {
				reply.writeString(RANKS[i]);
				reply.writeString(i == 0 ? "name" : i == 1 ? RANKS[kind] : "");
			}
			reply.writeByte(shown.size());
			for (int i = 0; i < shown.size(); i++) {
				Hero h = shown.get(i);
				skill(reply, h.id, h.name, 0, 2);
				reply.writeString(((page - 1) * size + i + 1) + ". " + h.name);
				reply.writeString("");
				reply.writeString(String.valueOf(rank(h, kind)));
				reply.writeString("");
				reply.writeByte(0);
			}
			return;
		}
		case CMD_MONSTERS: {
			// int page size, int page (from 1), int source (1 every monster, else those met): int
			// monsters, int met, byte count, per row short number, int id (0 not met), name, place,
			// the entry's title and its skills (empty until met)
			int size = ((Integer) args.get(0)).intValue();
			int page = ((Integer) args.get(1)).intValue();
			boolean all = ((Integer) args.get(2)).intValue() == 1;
			Set<Integer> met = session.hero != null ? session.hero.monstersMet : new HashSet<Integer>();
			List<Integer> rows = new ArrayList<Integer>();
			int found = 0;
			for (int i = 0; i < state.monsters.size(); i++) {
				boolean seen = met.contains(Integer.valueOf(state.monsters.get(i)[0]));
				found += seen ? 1 : 0;
				if (all || seen) {
					rows.add(Integer.valueOf(i));
				}
			}
			List<Integer> shown = rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
			reply.writeByte(0);
			reply.writeInt(state.monsters.size());
			reply.writeInt(found);
			reply.writeByte(shown.size());
			for (Integer i : shown) {
				String[] m = state.monsters.get(i.intValue());
				boolean seen = met.contains(Integer.valueOf(m[0]));
				reply.writeShort(i.intValue() + 1);
				reply.writeInt(seen ? Integer.parseInt(m[0]) : 0);
				reply.writeString(seen ? m[1] : "");
				reply.writeString(seen ? m[2] : "");
				reply.writeString(seen ? m[3] : "");
				reply.writeString(seen ? m[4] : "");
			}
			return;
		}
		case CMD_COUNTRY: {
			// int country id (-1: the country of the character whose id follows the boolean
			// "with members"): byte 0, then as Quest.read: int id, name, title, king's name,
			// notice, byte type (1 a country), short level, byte tier, int rank, byte status,
			// short members, short max members, int funds, int prestige, int exp, int max exp,
			// byte count of member ids (int each)
			int id = first;
			if (id == -1 && args.size() > 2) {
				int who = ((Integer) args.get(2)).intValue();
				id = who >= 1 && who <= state.heroes.size() ? state.heroes.get(who - 1).country : 0;
			}
			Nation n = id >= 1 && id <= state.countries.size() ? state.countries.get(id - 1) : null;
			if (n == null) {
				reply.fail("no country " + id);
				return;
			}
			reply.writeByte(0);
			country(reply, n, args.size() > 1 && Boolean.TRUE.equals(args.get(1)));
			return;
		}
		case CMD_COUNTRY_PAGE: {
			// int country id, int kind: 4 a page of its members (int page size, int page from 1):
			// int total, byte count, each a profile as CMD_FETCH gives it; 10 its tasks: int task
			// points, int their most, byte count, each int id, int count; 1 a page of all countries
			// (the country panel's countries tab), each as CMD_COUNTRY gives it
			Nation n = first >= 1 && first <= state.countries.size() ? state.countries.get(first - 1) : null;
			int kind = args.size() > 1 ? ((Integer) args.get(1)).intValue() : 0;
			if (n == null || kind != 1 && kind != 4 && kind != 10) {
				reply.fail(n == null ? "no country " + first : "no such page");
				return;
			}
			reply.writeByte(0);
			if (kind == 10) {
				reply.writeInt(n.taskPoints);
				reply.writeInt(n.maxTaskPoints);
				reply.writeByte(n.tasks.size());
				for (int[] t : n.tasks) {
					reply.writeInt(t[0]);
					reply.writeInt(t[1]);
				}
				return;
			}
			int size = ((Integer) args.get(2)).intValue();
			int page = ((Integer) args.get(3)).intValue();
			if (kind == 1) {
				List<Nation> all = state.countries.subList(Math.min(state.countries.size(), (page - 1) * size), Math.min(state.countries.size(), page * size));
				reply.writeInt(state.countries.size());
				reply.writeByte(all.size());
				for (Nation c : all) {
					country(reply, c, false);
				}
				return;
			}
			List<Integer> shown = n.members.subList(Math.min(n.members.size(), (page - 1) * size), Math.min(n.members.size(), page * size));
			reply.writeInt(n.members.size());
			reply.writeByte(shown.size());
			for (Integer id : shown) {
				profile(reply, hero(id.intValue()));
			}
			return;
		}
		case CMD_COUNTRY_SET:
		case CMD_COUNTRY_TAX: {
			// int country id, int what, then the value: CMD_COUNTRY_SET what 5 recruiting (int 1
			// on, 0 off) and 12 the notice (string), the king's alone, and 11 the character
			// leaves the country; CMD_COUNTRY_TAX what 1 the national tax (int 0-100), the king's
			Nation n = first >= 1 && first <= state.countries.size() ? state.countries.get(first - 1) : null;
			Hero h = session.hero;
			int what = args.size() > 1 ? ((Integer) args.get(1)).intValue() : 0;
			Object value = args.size() > 2 ? args.get(2) : null;
			if (n == null || h == null || h.country != n.id) {
				reply.fail("not of this country");
				return;
			}
			if (command == CMD_COUNTRY_SET && what == 11) {
				n.members.remove(Integer.valueOf(h.id));
				h.country = 0;
				n.king = n.king == h.id ? 0 : n.king;
			} else if (n.king != h.id) {
				reply.fail("only the king may");
				return;
			} else if (command == CMD_COUNTRY_SET && what == 5 && value instanceof Integer) {
				n.recruiting = ((Integer) value).intValue() == 1;
			} else if (command == CMD_COUNTRY_SET && what == 12 && value instanceof String) {
				n.notice = (String) value;
			} else if (command == CMD_COUNTRY_TAX && what == 1 && value instanceof Integer
					&& ((Integer) value).intValue() >= 0 && ((Integer) value).intValue() <= 100) {
				n.tax = ((Integer) value).intValue();
			} else {
				reply.fail("no such setting");
				return;
			}
			reply.writeByte(0);
			return;
		}
		case MAP_PAGE: {
			// the character's map, and the characters on it with their places
			if (session.hero == null) {
				reply.fail("no character chosen");
				return;
			}
			List<String> lines = new ArrayList<String>();
			for (Hero h : state.heroes) {
				if (h.mapId == session.hero.mapId) {
					lines.add(h.name + " " + h.x + "," + h.y);
				}
			}
			page(reply, command, "map " + session.hero.mapId, lines);
			return;
		}
		case MEMBER_PAGE:
		case CMD_UNIT: {
			Hero h = first >= 1 && first <= state.heroes.size() ? state.heroes.get(first - 1) : null;
			if (h == null) {
				reply.fail("no character " + first);
				return;
			}
			List<String> lines = new ArrayList<String>();
			lines.add("level " + h.level);
			lines.add("map " + h.mapId);
			page(reply, command, h.name, lines);
			return;
		}
		default:
			for (int page : PAGES) {
				if (page == command) {
					List<String> lines = new ArrayList<String>();
					String text = pageLines(command, first, session, lines);
					if (text == null) {
						reply.fail(command == 11280 ? "not paid" : "no such page " + first);
						return;
					}
					page(reply, command, text, lines);
					return;
				}
			}
			reply.fail("unknown command " + command);
		}
	}

	/**
	 * An item body as Item2.read reads it: int item id, string name, byte category, byte
	 * quality, short level, int quantity, short slot, int flags, int seconds left, int
	 * durability, short icon, byte target type, int mode bits, byte effect kind, two effects
	 * (short type, int value), byte count of attributes, byte count of gems, int pair id.
	 */
	static void writeItem(Reply r, int itemId, String name, int quantity) {
		r.writeInt(itemId);
		r.writeString(name);
		r.writeByte(0);
		r.writeByte(0);
		r.writeShort(1);
		r.writeInt(quantity);
		r.writeShort(-1);
		r.writeInt(0);
		r.writeInt(0);
		r.writeInt(0);
		r.writeShort(0);
		r.writeByte(0);
		r.writeInt(0);
		r.writeByte(0);
		r.writeShort(0);
		r.writeInt(0);
		r.writeShort(0);
		r.writeInt(0);
		r.writeByte(0);
		r.writeByte(0);
		r.writeInt(0);
	}

	/**
	 * A guide entry as Skill2.read reads it: int id, string name, byte level, byte kind, int type,
	 * int hire id, int colour, int flags, byte count of columns (none), byte count of children
	 * and each child the same way.
	 */
	private void guide(Reply reply, String[] entry) {
		List<String[]> children = new ArrayList<String[]>();
		for (String[] g : state.guides) {
			if (g[1].equals(entry[0])) {
				children.add(g);
			}
		}
		reply.writeInt(Integer.parseInt(entry[0]));
		reply.writeString(entry[2]);
		reply.writeByte(0);
		reply.writeByte(0);
		reply.writeInt(0);
		reply.writeInt(0);
		reply.writeInt(0xFFFFFF);
		reply.writeInt(0);
		reply.writeByte(0);
		reply.writeByte(children.size());
		for (String[] child : children) {
			guide(reply, child);
		}
	}

	/**
	 * The page (PAGES) command asks for with its argument arg, from the state: its lines go to
	 * lines, its text is returned, null when there is none (11280 buys gold: billing stays unpaid).
	 */
	private String pageLines(int command, int arg, Session session, List<String> lines) {
		Hero me = session.hero;
		if (me == null || command == 11280) {
			return null;
		}
		switch (command) {
		case 38:
			// the VIP crate (the bag's second storage): its items
			for (Map.Entry<Integer, Object[]> e : me.items.entrySet()) {
				if (e.getKey().intValue() >= 150) {
					lines.add(e.getValue()[1] + " x" + e.getValue()[3]);
				}
			}
			return "crate " + me.crateSlots;
		case 8205: {
			// a character's details
			Hero h = hero(arg);
			if (h == null) {
				return null;
			}
			lines.add("level " + h.level);
			lines.add("map " + h.mapId);
			lines.add("country " + h.country);
			lines.add("arena " + h.arenaPoints);
			return h.name;
		}
		case 11187:
			// a card's detail: the character's items of that item id, by slot
			for (Map.Entry<Integer, Object[]> e : me.items.entrySet()) {
				if (((Integer) e.getValue()[0]).intValue() == arg) {
					lines.add(e.getKey() + ": " + e.getValue()[1] + " x" + e.getValue()[3]);
				}
			}
			return "item " + arg;
		case 11185:
			// the account: its characters
			for (Hero h : state.heroes) {
				if (session.account.equals(h.account)) {
					lines.add(h.name + " " + h.level);
				}
			}
			return session.account;
		case 11234:
		case 11236:
			// the stall: its goods (11234) or what each would bring at its price (11236)
			for (Object[] it : me.stall.values()) {
				int count = ((Integer) it[3]).intValue();
				int price = ((Integer) it[5]).intValue();
				lines.add(it[1] + " x" + count + " " + (command == 11234 ? price : count * price));
			}
			return me.name;
		case 11247:
			// the guide book's chapters
			for (String[] g : state.guides) {
				if (g[1].equals("0")) {
					lines.add(g[2]);
				}
			}
			return state.guides[0][2];
		case 11254:
			// the login rewards: days, then silver and leaf
			for (int[] r : state.loginRewards) {
				lines.add(r[0] + ": " + r[2] + " " + r[3]);
			}
			return me.loginDays.size() + "";
		case 11255:
			// the events and whether the character took each
			for (GameEvent e : state.events) {
				lines.add(e.name + (e.takenBy.contains(Integer.valueOf(me.id)) ? " +" : ""));
			}
			return state.notice;
		case 11262:
			// the days the character entered the game on
			for (Long day : me.loginDays) {
				lines.add(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(day.longValue() * 86400000L)));
			}
			return me.name;
		case 11264:
			// the character's arena
			lines.add("points " + me.arenaPoints);
			lines.add("challenges " + me.challenges);
			lines.add("left " + arenaLeft(me) / 1000);
			return me.name;
		case 11265:
			// the character's team
			for (Hero h : state.heroes) {
				if (me.teamId != 0 && h.teamId == me.teamId) {
					lines.add(h.name + " " + h.level);
				}
			}
			return me.teamId == 0 ? "" : hero(me.teamId).name;
		case 11266:
			// the shop's goods: name, quantity and prices
			for (int[] g : state.market) {
				lines.add(good(g));
			}
			return me.name;
		case 11270: {
			// the sky arena's ranking: the characters by points
			List<Hero> all = everyone();
			java.util.Collections.sort(all, (a, b) -> b.skyPoints - a.skyPoints);
			for (Hero h : all) {
				lines.add(h.name + " " + h.skyPoints);
			}
			return me.name + " " + (all.indexOf(me) + 1);
		}
		default:
			// 11284, the status: the character's own
			if (role(me) == 1) {
				lines.add("king of " + state.countries.get(me.country - 1).name);
			}
			lines.add("level " + me.level);
			lines.add("hp " + me.hp + " mp " + me.mp);
			lines.add("map " + me.mapId);
			lines.add("points " + me.freePoints);
			return me.name;
		}
	}

	/** The character's role in its country: 1 its king, else 0. */
	private int role(Hero h) {
		Nation own = h.country >= 1 && h.country <= state.countries.size() ? state.countries.get(h.country - 1) : null;
		return own != null && own.king == h.id ? 1 : 0;
	}

	/** A trade house good's line: name, quantity, KNB and silver price. */
	private String good(int[] g) {
		return state.marketNames.get(Integer.valueOf(g[1])) + " x" + g[2] + " " + g[3] + "/" + g[4];
	}

	/** A country as Quest.read reads it, its member ids when full. */
	private void country(Reply reply, Nation n, boolean full) {
		reply.writeInt(n.id);
		reply.writeString(n.name);
		reply.writeString(n.title);
		reply.writeString(hero(n.king) == null ? "" : hero(n.king).name);
		reply.writeString(n.notice);
		reply.writeByte(1);
		reply.writeShort(n.level);
		reply.writeByte(0);
		reply.writeInt(n.id);
		reply.writeByte(1);
		reply.writeShort(n.members.size());
		reply.writeShort(50 + n.level * 10);
		reply.writeInt(n.funds);
		reply.writeInt(n.prestige);
		reply.writeInt(0);
		reply.writeInt(100 + n.level * 100);
		reply.writeByte(full ? n.members.size() : 0);
		for (int i = 0; full && i < n.members.size(); i++) {
			reply.writeInt(n.members.get(i).intValue());
		}
		reply.writeInt(n.king);
		reply.writeInt(n.tax);
		reply.writeBoolean(n.recruiting);
	}

	/** A character's profile (Commander.read). */
	private static void profile(Reply reply, Hero h) {
		reply.writeInt(h.id);
		reply.writeString(h.name);
		reply.writeShort(h.level);
		for (int i = 0; i < 6; i++) {
			reply.writeByte(0);
		}
		for (int i = 0; i < 4; i++) {
			reply.writeString("");
		}
		reply.writeString("town " + h.mapId);
		reply.writeInt(h.country);
		reply.writeInt(h.arenaPoints);
		reply.writeInt(0);
	}

	/** A ranking's value of h: its level, arena points or sky arena floor. */
	private static int rank(Hero h, int kind) {
		return kind == 0 ? h.level : kind == 1 ? h.arenaPoints : h.skyFloor;
	}

	/** The characters (but those put up for deletion) by ranking kind, the highest first. */
	private List<Hero> ranked(int kind) {
		List<Hero> ranked = everyone();
		ranked.removeIf(h -> h.deleting);
		java.util.Collections.sort(ranked, (a, b) -> rank(b, kind) - rank(a, kind));
		return ranked;
	}

	/** A Skill2 head: int id, name, byte level 0, byte kind, ints type, hire, colour, flags, byte columns. */
	private static void skill(Reply reply, int id, String name, int kind, int columns) {
		reply.writeInt(id);
		reply.writeString(name);
		reply.writeByte(0);
		reply.writeByte(kind);
		reply.writeInt(0);
		reply.writeInt(id);
		reply.writeInt(0xFFFFFF);
		reply.writeInt(0);
		reply.writeByte(columns);
	}

	/** A page: byte 0, string title, string text, byte count of lines. */
	private static void page(Reply reply, int command, String text, List<String> lines) {
		reply.writeByte(0);
		reply.writeString("#" + command);
		reply.writeString(text);
		reply.writeByte(lines.size());
		for (String line : lines) {
			reply.writeString(line);
		}
	}

	/** int count, then per entry an int field count and key/value string pairs. */
	private static void writeEntries(Reply reply, List<Map<String, String>> entries) {
		reply.writeInt(entries.size());
		for (Map<String, String> m : entries) {
			reply.writeInt(m.size());
			for (Map.Entry<String, String> e : m.entrySet()) {
				reply.writeString(e.getKey());
				reply.writeString(e.getValue());
			}
		}
	}

	/** The body of a request, read in the client's encoding. */
	static final class Request {
		private final DataInputStream in;

		Request(byte[] body) {
			in = new DataInputStream(new java.io.ByteArrayInputStream(body));
		}

		byte readByte() {
			try {
				return in.readByte();
			} catch (IOException e) {
				return 0;
			}
		}

		short readShort() {
			try {
				return in.readShort();
			} catch (IOException e) {
				return 0;
			}
		}

		int readInt() {
			try {
				return in.readInt();
			} catch (IOException e) {
				return 0;
			}
		}

		boolean readBoolean() {
			return readByte() != 0;
		}

		byte[] readBytes() {
			try {
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				return b;
			} catch (IOException e) {
				return new byte[0];
			} catch (RuntimeException e) {
				return new byte[0];
			}
		}

		String readString() {
			try {
				byte[] b = new byte[in.readUnsignedShort()];
				in.readFully(b);
				return new String(b, "UTF-8");
			} catch (IOException e) {
				return "";
			}
		}
	}

	/** A reply being built; fail() makes it a negative status and a message. */
	static final class Reply {
		final int type;
		boolean send = true;
		/** A message to push right after this reply, or null. */
		Reply pushed;
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private final DataOutputStream out = new DataOutputStream(bytes);

		Reply(int type) {
			this.type = type;
		}

		void fail(String message) {
			bytes.reset();
			writeByte(-1);
			writeString(message);
		}

		void writeByte(int v) {
			try {
				out.writeByte(v);
			} catch (IOException e) {
			}
		}

		void writeShort(int v) {
			try {
				out.writeShort(v);
			} catch (IOException e) {
			}
		}

		void writeInt(int v) {
			try {
				out.writeInt(v);
			} catch (IOException e) {
			}
		}

		void writeBytes(byte[] b) {
			try {
				out.write(b);
			} catch (IOException e) {
			}
		}

		void writeLong(long v) {
			try {
				out.writeLong(v);
			} catch (IOException e) {
			}
		}

		void writeBoolean(boolean v) {
			writeByte(v ? 1 : 0);
		}

		void writeString(String s) {
			try {
				byte[] b = s.getBytes("UTF-8");
				out.writeShort(b.length);
				out.write(b);
			} catch (UnsupportedEncodingException e) {
			} catch (IOException e) {
			}
		}

		void writeTo(DataOutputStream to) throws IOException {
			byte[] body = bytes.toByteArray();
			to.writeInt(type);
			to.writeInt(body.length);
			to.write(body);
			to.flush();
		}
	}
}
