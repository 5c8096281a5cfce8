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
	static final int CHARACTER_SAVE = 20111;
	// battle requests (ids of WarBattle, CopyOps, CampaignOps, BattleState)
	static final int WAR_DETAIL = 23011;
	static final int WAR_FORMATION = 23012;
	static final int WAR_LEAVE = 23013;
	static final int WAR_LIST = 23014;
	static final int WAR_COMMANDERS = 23015;
	static final int COPY_FIGHT = 23020;
	static final int CAMPAIGN_FIGHT = 23021;
	static final int FINISH = 23030;
	// pushed to the client
	static final int PUSH_BATTLE_START = 21015;
	static final int PUSH_ROUND = 21016;
	static final int PUSH_NPCS = 21017;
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
	// Game's own commands (Game.CMD_*); the pages Game opens are asked by their menu id
	static final int CMD_STORAGE = 22004;
	static final int CMD_SHOP = 22005;
	static final int CMD_PLACES = 22006;
	static final int CMD_PLAYERS = 22007;
	static final int CMD_ACCOUNT = 22009;
	static final int CMD_UNIT = 22010;
	static final int MEMBER_PAGE = 11248;
	static final int[] PAGES = {38, 8205, 11183, 11185, 11187, 11228, 11230, 11231, 11234, 11236, 11247, 11254, 11255,
			11258, 11262, 11264, 11265, 11266, 11270, 11280, 11284, 11301};

	static final int PROTOCOL = 1;

	/** The state every connection shares. */
	static final class State {
		/** The game menu: each entry a field map, as the client's GameEntry reads it. */
		final List<Map<String, String>> games = new ArrayList<Map<String, String>>();
		/** The charge offers of each process id. */
		final Map<String, List<Map<String, String>>> offers = new HashMap<String, List<Map<String, String>>>();
		/** Card serials already charged; a serial is accepted once. */
		final Set<String> usedSerials = new HashSet<String>();
		final Map<String, Integer> balance = new HashMap<String, Integer>();
		final List<Hero> heroes = new ArrayList<Hero>();
		/** War formation: army id to zone slot. */
		final Map<Integer, Integer> formation = new HashMap<Integer, Integer>();
		/** The account's safety-lock code, or null. */
		String lockCode;

		State() {
			addGame("Card", "card", "p1", "1");
			addGame("Wallet", "wallet", "p2", "2");
			addOffer("p1", "d10", "10000");
			addOffer("p1", "d20", "20000");
			addOffer("p2", "d50", "50000");
			Hero first = new Hero();
			first.id = 1;
			first.name = "Hero";
			heroes.add(first);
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
		int x = 48;
		int y = 48;
		final Map<Integer, Byte> itemStates = new HashMap<Integer, Byte>();
	}

	/** One connection's own state. */
	static final class Session {
		boolean versionChecked;
		String name = "";
		Hero hero;
		boolean unlocked;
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
		System.out.println("stand-in game server on 127.0.0.1:" + bound);
	}

	/** Listens on 127.0.0.1:port (0 picks a free one) in a daemon thread; returns the bound port. */
	public static int start(int port) throws IOException {
		return start(port, true);
	}

	private static int start(int port, boolean daemon) throws IOException {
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
			while (true) {
				int type = in.readInt();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				Reply reply = new Reply(type);
				synchronized (state) {
					answer(session, type, new Request(body), reply);
				}
				if (reply.send) {
					reply.writeTo(out);
				}
				if (reply.pushed != null) {
					reply.pushed.writeTo(out);
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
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
			session.versionChecked = true;
			reply.writeByte(0);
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
				reply.writeString("lock already set");
				return;
			}
			state.lockCode = code;
			session.unlocked = false;
			reply.writeString("lock set");
			return;
		}
		case LOCK_CHANGE: {
			String old = req.readString();
			String code = req.readString();
			if (state.lockCode == null || !state.lockCode.equals(old)) {
				reply.writeString("wrong code");
				return;
			}
			state.lockCode = code;
			reply.writeString("lock changed");
			return;
		}
		case LOCK_REMOVE: {
			String code = req.readString();
			if (state.lockCode == null || !state.lockCode.equals(code)) {
				reply.writeString("wrong code");
				return;
			}
			state.lockCode = null;
			reply.writeString("lock removed");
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
		case NPC_ACTION: {
			int npc = req.readInt();
			reply.writeByte(0);
			reply.writeString("#" + npc + (session.hero != null ? " " + session.hero.name : ""));
			return;
		}
		case CHARACTER_LIST: {
			// byte count, then per character: int id, string name, byte level
			reply.writeByte(state.heroes.size());
			for (Hero h : state.heroes) {
				reply.writeInt(h.id);
				reply.writeString(h.name);
				reply.writeByte(h.level);
			}
			return;
		}
		case CHARACTER_SAVE: {
			// int id (0 or unknown: a new character), string name; answers byte 0, int id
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
			Hero hero = id >= 1 && id <= state.heroes.size() ? state.heroes.get(id - 1) : null;
			if (hero == null) {
				hero = new Hero();
				hero.id = state.heroes.size() + 1;
				state.heroes.add(hero);
			}
			hero.name = name;
			reply.writeByte(0);
			reply.writeInt(hero.id);
			return;
		}
		case ROLE: {
			int id = req.readInt();
			Hero hero = id >= 1 && id <= state.heroes.size() ? state.heroes.get(id - 1) : null;
			if (hero == null) {
				reply.fail("no character " + id);
				return;
			}
			session.hero = hero;
			session.name = hero.name;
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
			String number = req.readString();
			String serial = req.readString();
			String kind = req.readString();
			String openType = req.readString();
			String account = session.name.length() > 0 ? session.name : "guest";
			if (number.length() == 0 && serial.length() == 0) {
				// a payment without a card: answer with the page to pay on
				reply.writeInt(0);
				reply.writeString(kind);
				reply.writeInt(1);
				reply.writeInt(1);
				reply.writeString("url");
				reply.writeString("http://127.0.0.1/pay?type=" + kind + "&open=" + openType);
				return;
			}
			if (number.length() < 6 || !isDigits(number)) {
				reply.writeInt(1);
				reply.writeString("bad card number");
				return;
			}
			if (!state.usedSerials.add(serial)) {
				reply.writeInt(2);
				reply.writeString("card already used");
				return;
			}
			Integer had = state.balance.get(account);
			int now = (had == null ? 0 : had.intValue()) + number.length() * 1000;
			state.balance.put(account, Integer.valueOf(now));
			reply.writeInt(0);
			reply.writeString(String.valueOf(now));
			return;
		}
		case COMMAND:
			command(session, req, reply);
			return;
		case COPY_FIGHT:
		case CAMPAIGN_FIGHT: {
			int target = req.readInt();
			if (session.hero == null) {
				reply.fail("no character chosen");
				return;
			}
			reply.writeByte(0);
			reply.pushed = battleStart(session.hero, target);
			return;
		}
		case BATTLE_ACTION: {
			// byte round, then the scripts chosen for the first and second unit (int length, bytes)
			req.readByte();
			session.scripts[0] = req.readBytes();
			session.scripts[1] = req.readBytes();
			reply.writeByte(0);
			return;
		}
		case TURN: {
			// ends the round: no answer, the round the client chose is pushed back to it
			req.readByte();
			reply.send = false;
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
		case WAR_COMMANDERS: {
			List<Hero> page = page(req.readByte(), req.readShort());
			reply.writeByte(0);
			reply.writeShort(state.heroes.size());
			reply.writeByte(page.size());
			for (Hero h : page) {
				reply.writeInt(h.id);
				reply.writeString(h.name);
				reply.writeByte(h.level);
			}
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
		default:
			reply.fail("unknown request " + type);
		}
	}

	/**
	 * The NPCs of a map (Npc.read): byte count, then int id, string name, byte kind, short column,
	 * short row, int flags. A map has one NPC for every two of its id, standing in a row.
	 */
	static Reply npcs(int mapId) {
		Reply r = new Reply(PUSH_NPCS);
		int n = 1 + mapId / 2;
		r.writeByte(n);
		for (int i = 0; i < n; i++) {
			r.writeInt(mapId * 100 + i);
			r.writeString("npc " + mapId + "." + i);
			r.writeByte(1);
			r.writeShort(3 + i * 2);
			r.writeShort(3);
			r.writeInt(0);
		}
		return r;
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
	 * context id, byte phase (0: the client runs it), byte count, then per unit byte slot, byte
	 * kind, int id, string name, short level, int hp, max hp, mp, max mp, attack min and max, int
	 * innate statuses, byte stats, byte skills, byte rotation skills, short automatic skill; an AI
	 * unit (kind 7) ends with its rule: short rule id, byte steps. The character (kind 3) stands
	 * in slot 0, the foe (an AI unit of the target's level) in slot 17.
	 */
	static Reply battleStart(Hero hero, int target) {
		Reply r = new Reply(PUSH_BATTLE_START);
		r.writeLong(31L * hero.id + target);
		r.writeShort(target);
		r.writeByte(0);
		r.writeByte(2);
		unit(r, 0, 3, hero.id, hero.name, hero.level);
		unit(r, 17, 7, -target, "#" + target, Math.max(1, target % 100));
		r.writeShort(0);
		r.writeByte(0);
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
		r.writeByte(0);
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
		case CMD_STORAGE:
		case CMD_SHOP:
			// the stand-in keeps no items: an empty list
			reply.writeByte(0);
			reply.writeByte(0);
			return;
		case CMD_ACCOUNT: {
			// Game.managePassword: mode 0, 1 or 2; the page tells the account's lock state
			List<String> lines = new ArrayList<String>();
			lines.add("mode " + first);
			lines.add(state.lockCode == null ? "no lock" : "lock set");
			page(reply, command, session.name, lines);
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
					// a page lists the characters by level
					List<String> lines = new ArrayList<String>();
					for (Hero h : state.heroes) {
						lines.add(h.name + " " + h.level);
					}
					page(reply, command, String.valueOf(args), lines);
					return;
				}
			}
			reply.fail("unknown command " + command);
		}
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

	private static boolean isDigits(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9') {
				return false;
			}
		}
		return true;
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
