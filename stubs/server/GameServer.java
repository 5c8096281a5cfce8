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
	static final int REGISTER_NAME = 10009;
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
	// pushed to the client
	static final int CODEC = 21000;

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

		State() {
			addGame("Card", "card", "p1", "1");
			addGame("Wallet", "wallet", "p2", "2");
			addOffer("p1", "d10", "10000");
			addOffer("p1", "d20", "20000");
			addOffer("p2", "d50", "50000");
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
	}

	/** Map size in 24-pixel tiles: maps grow with their id. */
	static int mapCols(int mapId) {
		return 20 + mapId * 4;
	}

	private final State state = new State();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7070;
		int bound = start(port);
		System.out.println("stand-in game server on 127.0.0.1:" + bound);
	}

	/** Listens on 127.0.0.1:port (0 picks a free one) in a daemon thread; returns the bound port. */
	public static int start(int port) throws IOException {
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
		accept.setDaemon(true);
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
			reply.pushed = codecTables();
			return;
		}
		case REGISTER_NAME: {
			String name = req.readString().trim();
			if (name.length() == 0 || findHero(name) != null) {
				reply.fail("name taken or empty");
				return;
			}
			Hero hero = new Hero();
			hero.id = state.heroes.size() + 1;
			hero.name = name;
			state.heroes.add(hero);
			session.name = name;
			reply.writeByte(0);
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
		case ROLE: {
			int id = req.readInt();
			Hero hero = id >= 1 && id <= state.heroes.size() ? state.heroes.get(id - 1) : null;
			if (hero == null) {
				reply.fail("no character " + id);
				return;
			}
			session.hero = hero;
			// byte 0, int id, string name, short level, int hp, int max hp, int mp, int max mp, short x, short y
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
		default:
			reply.fail("unknown request " + type);
		}
	}

	private Hero findHero(String name) {
		for (Hero h : state.heroes) {
			if (h.name.equals(name)) {
				return h;
			}
		}
		return null;
	}

	/**
	 * The client's name tables (Codec.read): string tables a short count and strings, byte tables
	 * a short count and bytes, int tables a short count and ints, then short skill ids. The stand-in
	 * has only a few generic entries.
	 */
	static Reply codecTables() {
		Reply r = new Reply(CODEC);
		strings(r, "*", "1", "2", "3"); // entries
		strings(r, "0", "1", "2", "3"); // category names
		strings(r); // stat names
		strings(r); // status names
		strings(r); // status descriptions
		r.writeShort(0); // status groups
		r.writeShort(0); // status types
		strings(r, "0", "1", "2", "3", "4"); // quality names
		r.writeShort(5); // quality colours
		int[] colours = {0xFFFFFF, 0x00FF00, 0x0080FF, 0xC000FF, 0xFF8000};
		for (int c : colours) {
			r.writeInt(c);
		}
		strings(r); // species
		strings(r); // attack types
		strings(r); // buildings
		strings(r); // sects
		strings(r); // sect descriptions
		strings(r); // tiers
		r.writeShort(0); // flagged kinds
		r.writeShort(1); // safe maps
		r.writeInt(1);
		r.writeShort(0); // sacrifice maps
		r.writeShort(0); // pass maps
		r.writeShort(0); // special skills
		return r;
	}

	private static void strings(Reply r, String... values) {
		r.writeShort(values.length);
		for (String v : values) {
			r.writeString(v);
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
