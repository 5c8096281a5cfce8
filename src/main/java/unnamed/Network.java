package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The connection to the game server. Each packet goes over the socket as one frame (int type, int
 * body length, body; see Packet.writeTo). A reply carries the type of its request; any other frame
 * the server sends is a pushed message. Requests block until their reply arrives or WAIT_MS pass.
 * Pushed messages, and replies nobody waited for, are handed to the receiver (Game) once a frame in
 * process(). An instance stands for an asynchronous request still in flight.
 */
public final class Network {
	/** Takes the packets the server sends that no blocking call waits for. */
	public interface Receiver {
		void received(Packet packet);
	}

	// ids of the requests built here (the code's own literal ids are 64, 15360 and 10009-16016)
	public static final int VERSION = 20001;
	public static final int CHARACTER_LIST = 20002;
	public static final int ROLE = 20003;
	public static final int SWITCH = 20004;
	public static final int CHAT = 20005;
	public static final int GAME_LIST = 20010;
	public static final int PROCESS = 20011;
	public static final int GAME_ITEM = 20012;
	public static final int CHARGE = 20013;
	public static final int MAIL_COUNT = 20020;
	public static final int NODE = 20021;
	public static final int NEIGHBOURS = 20022;
	public static final int ARMY = 20023;
	public static final int MOVE_TO = 20024;
	public static final int DETAIL = 20025;
	public static final int COMMAND = 20026;
	public static final int PAGE = 20027;
	public static final int NPC_ACTION = 20028;
	public static final int CHARACTER = 20029;
	public static final int STATS = 20030;
	public static final int PET_INFO = 20040;
	public static final int PET_RENAME = 20041;
	public static final int PET_FLAG = 20042;
	public static final int PET_SIGNATURE = 20043;
	public static final int PET_WITHDRAW = 20044;
	public static final int PHOTO_UPLOAD = 20050;
	public static final int PHOTO_DELETE = 20051;
	public static final int PHOTO_INFO = 20052;
	public static final int PHOTO_LIST = 20053;
	public static final int PHOTO_DATA = 20054;
	public static final int PHOTO_SEARCH = 20055;
	public static final int COMMENT_LIST = 20056;
	public static final int CONFESS = 20057;
	public static final int COMMENT = 20058;
	public static final int VOTE = 20059;
	public static final int BATTLE_STATUS = 20060;
	public static final int NEXT_MATCH = 20061;
	public static final int BATTLE_ACTION = 20062;
	public static final int TURN = 20063;
	public static final int UNIT_MOVE = 20064;
	public static final int TEAM_LIST = 20065;
	public static final int ARENA_POLL = 20070;
	public static final int ARENA_SYNC = 20071;
	public static final int ARENA_RESYNC = 20072;
	public static final int ARENA_LEAVE = 20073;
	public static final int COPY = 20080;
	public static final int COPY_RETRY = 20081;
	public static final int ALERT = 20082;
	public static final int ALERT_RETRY = 20083;
	public static final int DUEL = 20090;
	public static final int DUEL_ACCEPT = 20091;
	/** "Làm mới" (11232) asks it: the server answers while the connection stands. */
	public static final int PING = 20092;
	public static final int APPRAISE = 20100;
	public static final int SETTING = 20101;
	public static final int MERCENARY = 20102;
	public static final int MERCENARY_ITEM = 20103;
	public static final int MERCENARY_ACTION = 20104;
	public static final int SKILL_USE = 20105;
	public static final int CHARACTER_RESTORE = 20106;
	public static final int CHARACTER_DELETE = 20107;
	public static final int DISMISS = 20108;
	public static final int ITEM_STATE = 20109;
	public static final int MERCENARY_HIRE = 20110;
	public static final int CHARACTER_SAVE = 20111;
	public static final int LISTING = 20112;

	// ids of the messages the server pushes (Game.received dispatches them)
	public static final int PUSH_TOURNAMENT_STATUS = 21001;
	public static final int PUSH_TOURNAMENT_END = 21002;
	public static final int PUSH_ROUND_RESULT = 21003;
	public static final int PUSH_DUEL_OPEN = 21004;
	public static final int PUSH_DUEL_MESSAGE = 21005;
	public static final int PUSH_MERCENARY = 21006;
	public static final int PUSH_BATTLE = 21007;
	public static final int PUSH_BATTLE_UPDATE = 21008;
	public static final int PUSH_PET = 21009;
	public static final int PUSH_MAP_OBJECT = 21010;
	public static final int PUSH_COPY = 21011;
	public static final int PUSH_CAMPAIGN = 21012;
	public static final int PUSH_WAR = 21013;
	public static final int PUSH_CUTSCENE = 21014;
	public static final int PUSH_BATTLE_START = 21015;
	public static final int PUSH_ROUND = 21016;
	public static final int PUSH_NPCS = 21017;
	public static final int PUSH_NOTICE = 21019;
	public static final int PUSH_CHAT = 21018;

	public static final int PROTOCOL = 1;
	private static final long WAIT_MS = 15000L;

	public static Receiver receiver;
	public static String host;
	public static String status = "";
	public static String statusText = "";
	public static int reconnectMode;
	public static int reconnectCode = 1;
	public static Packet pendingPacket;
	public static boolean showIndicator;
	public static boolean busy;
	/** Set by the receiver when the reply sendAndWait hands it refuses the request. */
	public static boolean refused;
	public static long lastTime;
	public static long requestTime;
	public static Network pendingRequest;
	public static Network activeRequest;
	public static Network session;

	private static StreamConnection connection;
	private static DataInputStream in;
	private static DataOutputStream out;
	private static boolean open;
	private static final Vector inbox = new Vector();
	private static Packet response;
	private static int lastType = -1;
	private static int timedType = -1;
	private static int ticks;
	private static int showAfter;
	private static int giveUpAfter;

	private final int type;
	private final long sentAt;
	private boolean answered;

	private Network(int type) {
		this.type = type;
		this.sentAt = System.currentTimeMillis();
	}

	/** True while the reply to this request has not come and WAIT_MS have not passed. */
	public final boolean isRunning() {
		return !this.answered && open && System.currentTimeMillis() - this.sentAt < WAIT_MS;
	}

	public final boolean isWaiting() {
		return isRunning();
	}

	public final boolean isBusy() {
		return isRunning();
	}

	// ------------------------------------------------------------------
	// Connection
	// ------------------------------------------------------------------
	public static boolean connect(String address, int port) {
		close();
		try {
			connection = (StreamConnection) Connector.open("socket://" + address + ":" + port);
			in = connection.openDataInputStream();
			out = connection.openDataOutputStream();
		} catch (Exception e) {
			close();
			return false;
		}
		host = address;
		open = true;
		final DataInputStream stream = in;
		new Thread() {
			public void run() {
				readLoop(stream);
			}
		}.start();
		return true;
	}

	private static void readLoop(DataInputStream stream) {
		try {
			while (true) {
				Packet packet = Packet.readFrom(stream);
				synchronized (inbox) {
					inbox.addElement(packet);
					inbox.notifyAll();
				}
			}
		} catch (Exception e) {
			synchronized (inbox) {
				if (in == stream) {
					open = false;
				}
				inbox.notifyAll();
			}
		}
	}

	public static boolean isOpen() {
		return open;
	}

	public static void close() {
		synchronized (inbox) {
			open = false;
			inbox.removeAllElements();
			inbox.notifyAll();
		}
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
		}
		try {
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
		}
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (IOException e) {
		}
		in = null;
		out = null;
		connection = null;
		response = null;
		session = null;
		pendingRequest = activeRequest = null;
		timedType = -1;
		showIndicator = false;
		busy = false;
	}

	// ------------------------------------------------------------------
	// Sending and waiting
	// ------------------------------------------------------------------
	/** Writes one frame; false when there is no connection or the write fails. */
	public static boolean send(Packet packet) {
		if (packet == null || !open) {
			return false;
		}
		try {
			synchronized (out) {
				packet.writeTo(out);
			}
		} catch (IOException e) {
			close();
			return false;
		}
		lastType = packet.getType();
		response = null;
		lastTime = System.currentTimeMillis();
		return true;
	}

	/**
	 * Sends and lets tick() watch for the reply: the wait indicator shows after showAfter frames
	 * and the connection is dropped after giveUpAfter frames without it.
	 */
	public static boolean send(Packet packet, int showAfterFrames, int giveUpAfterFrames) {
		if (!send(packet)) {
			return false;
		}
		timedType = packet.getType();
		ticks = 0;
		showAfter = showAfterFrames;
		giveUpAfter = giveUpAfterFrames;
		return true;
	}

	public static void submit(Packet packet) {
		send(packet);
	}

	public static boolean trySend(Packet packet) {
		return send(packet);
	}

	public static boolean sendRequest(Packet packet) {
		return send(packet);
	}

	/**
	 * Sends and blocks until the reply comes, which is then kept for receive() and also shown to
	 * the receiver (Game reads the replies of the login steps there). A reply that ends the
	 * connection (a refused version check or login) or that the receiver marks refused is no
	 * success.
	 */
	public static boolean sendAndWait(Packet packet) {
		if (!send(packet)) {
			return false;
		}
		Packet reply = take(packet.getType(), WAIT_MS);
		if (reply == null) {
			return false;
		}
		refused = false;
		if (receiver != null) {
			receiver.received(new Packet(reply.getType(), reply.toByteArray()));
		}
		response = reply;
		return open && !refused;
	}

	public static boolean sendAndWait(Packet packet, int showAfterFrames, int giveUpAfterFrames) {
		return sendAndWait(packet);
	}

	public static boolean isOk(Packet packet) {
		return sendAndWait(packet);
	}

	public static boolean isValid(Packet packet) {
		return sendAndWait(packet);
	}

	public static boolean isReady(Packet packet) {
		return sendAndWait(packet);
	}

	public static boolean c(Packet packet) {
		return sendAndWait(packet);
	}

	public static boolean request(Packet packet) {
		return sendAndWait(packet);
	}

	/** The reply to the last request: the one already waited for, else the next to arrive. */
	public static Packet receive() {
		Packet reply = response;
		response = null;
		if (reply == null && lastType >= 0) {
			reply = take(lastType, WAIT_MS);
		}
		return reply;
	}

	public static Packet readResponse() {
		return receive();
	}

	public static Packet receiveResponse() {
		return receive();
	}

	public static Packet response() {
		return receive();
	}

	private static Packet take(int type, long waitMs) {
		long end = System.currentTimeMillis() + waitMs;
		synchronized (inbox) {
			while (true) {
				for (int i = 0; i < inbox.size(); ++i) {
					Packet packet = (Packet) inbox.elementAt(i);
					if (packet.getType() == type) {
						inbox.removeElementAt(i);
						answer(type);
						return packet;
					}
				}
				long left = end - System.currentTimeMillis();
				if (!open || left <= 0) {
					return null;
				}
				try {
					inbox.wait(left);
				} catch (InterruptedException e) {
					return null;
				}
			}
		}
	}

	private static void answer(int type) {
		if (pendingRequest != null && pendingRequest.type == type) {
			pendingRequest.answered = true;
		}
		if (session != null && session.type == type) {
			session.answered = true;
		}
		if (timedType == type) {
			timedType = -1;
			showIndicator = false;
		}
	}

	/** Sends without waiting; isRunning() on pendingRequest tells whether the reply has come. */
	public static void sendAsync(Packet packet) {
		if (send(packet)) {
			pendingRequest = activeRequest = new Network(packet.getType());
		}
	}

	/** Sends a battle action; session.isBusy() holds until the server answers it. */
	public static void sendAction(Packet packet) {
		if (send(packet)) {
			session = new Network(packet.getType());
		}
	}

	// ------------------------------------------------------------------
	// Per frame
	// ------------------------------------------------------------------
	/**
	 * Runs first each frame: hands the answers of the login steps (which arrive before the game
	 * runs process()) to the receiver, and in the battle and event states (30-62, whose updates
	 * do not run process()) every received packet, then takes the reply no call has read, so a
	 * reply lives one frame at most.
	 */
	public static Packet poll() {
		if (receiver != null) {
			Packet packet;
			while ((packet = takeLogin()) != null) {
				receiver.received(packet);
			}
			if (MainCanvas.sceneState >= 30 && MainCanvas.sceneState <= 62) {
				process();
			}
		}
		Packet reply = response;
		response = null;
		return reply;
	}

	private static Packet takeLogin() {
		synchronized (inbox) {
			for (int i = 0; i < inbox.size(); ++i) {
				Packet packet = (Packet) inbox.elementAt(i);
				int type = packet.getType();
				if (type == VERSION || type == CHARACTER_LIST || type == ROLE || type == 64 || type == 15360 || type == PUSH_NPCS) {
					inbox.removeElementAt(i);
					answer(type);
					return packet;
				}
			}
		}
		return null;
	}

	/** Watches a timed send (see send(Packet,int,int)). */
	public static void tick() {
		if (timedType < 0) {
			return;
		}
		if (!open) {
			timedType = -1;
			showIndicator = false;
			return;
		}
		++ticks;
		showIndicator = ticks > showAfter;
		if (ticks > giveUpAfter) {
			close();
		}
	}

	/** Hands every received packet no call waits for to the receiver, in arrival order. */
	public static void process() {
		if (receiver == null) {
			return;
		}
		while (true) {
			Packet packet;
			synchronized (inbox) {
				if (inbox.isEmpty()) {
					return;
				}
				packet = (Packet) inbox.elementAt(0);
				inbox.removeElementAt(0);
				answer(packet.getType());
			}
			receiver.received(packet);
		}
	}

	/** Hands a reply the caller does not read itself to the receiver (Game reads it by its type). */
	public static void handle(Packet packet) {
		if (packet != null && receiver != null) {
			receiver.received(packet);
		}
	}

	public static void update() {
		tick();
	}

	public static void processQueue() {
		process();
	}

	/** Entering the game ends any login wait. */
	public static void resume() {
		timedType = -1;
		showIndicator = false;
		busy = false;
	}

	public static void drawIndicator(Graphics g) {
		Font font = Font.getDefaultFont();
		String text = statusText != null && statusText.length() > 0 ? statusText : status;
		int w = font.stringWidth(text == null ? "" : text) + 24;
		int h = font.getHeight() + 6;
		int x = (g.getClipWidth() - w) / 2;
		int y = g.getClipHeight() - h - 4;
		g.setColor(0x000000);
		g.fillRect(x, y, w, h);
		g.setColor(0xFFFFFF);
		g.drawRect(x, y, w - 1, h - 1);
		int dot = (int) (System.currentTimeMillis() / 200L % 3L);
		g.fillRect(x + 4 + dot * 4, y + h / 2 - 1, 3, 3);
		if (text != null) {
			g.drawString(text, x + 20, y + 3, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** The frame of a packet as hex digits; bodyOnly leaves out the type and length. */
	public static String encode(Packet packet, boolean bodyOnly) {
		if (packet == null) {
			return null;
		}
		byte[] body = packet.toByteArray();
		StringBuffer sb = new StringBuffer();
		if (!bodyOnly) {
			hex(sb, packet.getType(), 4);
			hex(sb, body.length, 4);
		}
		for (int i = 0; i < body.length; ++i) {
			hex(sb, body[i], 1);
		}
		return sb.toString();
	}

	private static void hex(StringBuffer sb, int value, int bytes) {
		for (int i = bytes * 2 - 1; i >= 0; --i) {
			sb.append("0123456789abcdef".charAt((value >> (i * 4)) & 0xF));
		}
	}

	// ------------------------------------------------------------------
	// Reading helpers
	// ------------------------------------------------------------------
	/** Reads count strings and joins them with line breaks. */
	public static String readString(Packet packet, int count) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; ++i) {
			if (i > 0) {
				sb.append('\n');
			}
			sb.append(packet.readString());
		}
		return sb.toString();
	}

	/** Reads a byte count of rewards, each a name and an int amount, as lines of perLine rewards. */
	public static String readRewards(Packet packet, int perLine) {
		StringBuffer sb = new StringBuffer();
		byte count = packet.readByte();
		for (int i = 0; i < count; ++i) {
			if (i > 0) {
				sb.append(perLine > 0 && i % perLine == 0 ? "\n" : ", ");
			}
			sb.append(packet.readString()).append(" x").append(packet.readInt());
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------
	// Requests
	// ------------------------------------------------------------------
	public static Packet createPacket(int id, boolean flag) {
		Packet packet = new Packet(id);
		packet.writeBoolean(flag);
		return packet;
	}

	public static Packet createPacket(int id, byte kind) {
		Packet packet = new Packet(id);
		packet.writeByte(kind);
		return packet;
	}

	private static Packet withInt(int id, int value) {
		Packet packet = new Packet(id);
		packet.writeInt(value);
		return packet;
	}

	private static Packet withString(int id, String value) {
		Packet packet = new Packet(id);
		packet.writeString(value);
		return packet;
	}

	/**
	 * Carries the framing version, PROTOCOL (the server refuses another one), then the login:
	 * byte mode (Game.getMode: 0 log in, 1 register, 2 quick start), string user, string password.
	 */
	public static Packet versionPacket() {
		Packet packet = withInt(VERSION, PROTOCOL);
		packet.writeByte((byte) Game.getMode());
		packet.writeString(Game.userName);
		packet.writeString(Game.password);
		return packet;
	}

	public static Packet characterListPacket() {
		return new Packet(CHARACTER_LIST);
	}

	public static Packet createRolePacket(int roleId) {
		return withInt(ROLE, roleId);
	}

	public static Packet createSwitchPacket() {
		return new Packet(SWITCH);
	}

	public static Packet buildChat(int channel, String text, int targetId) {
		Packet packet = new Packet(CHAT);
		packet.writeByte((byte) channel);
		packet.writeString(text);
		packet.writeInt(targetId);
		return packet;
	}

	public static Packet requestGameList() {
		return new Packet(GAME_LIST);
	}

	public static Packet requestProcess(String processId) {
		return withString(PROCESS, processId);
	}

	public static Packet requestItem(int index) {
		return withInt(GAME_ITEM, index);
	}

	public static Packet requestCharge(String cardNumber, String cardSerial, String type, String openType) {
		Packet packet = new Packet(CHARGE);
		packet.writeString(cardNumber);
		packet.writeString(cardSerial);
		packet.writeString(type);
		packet.writeString(openType);
		return packet;
	}

	/** The unread counts of the mail folders. */
	public static Packet current() {
		return new Packet(MAIL_COUNT);
	}

	public static Packet newPacket() {
		return new Packet(NODE);
	}

	public static Packet createRequest() {
		return new Packet(NEIGHBOURS);
	}

	/** An army command: sub-command -1 deletes, -2 and -3 change the army. */
	public static Packet newRequest(int subCommand, int armyId) {
		Packet packet = new Packet(ARMY);
		packet.writeByte((byte) subCommand);
		packet.writeInt(armyId);
		return packet;
	}

	public static Packet createRequest(int targetX, int targetY) {
		Packet packet = new Packet(MOVE_TO);
		packet.writeShort((short) targetX);
		packet.writeShort((short) targetY);
		return packet;
	}

	public static Packet requestDetail(int id, byte mode) {
		Packet packet = new Packet(DETAIL);
		packet.writeInt(id);
		packet.writeByte(mode);
		return packet;
	}

	/**
	 * A command with its arguments: int command, byte count, then per argument a tag byte (0 int,
	 * 1 short, 2 byte, 3 boolean, 4 string) and the value.
	 */
	public static Packet request(int command, Object[] params) {
		Packet packet = new Packet(COMMAND);
		packet.writeInt(command);
		int count = params == null ? 0 : params.length;
		packet.writeByte((byte) count);
		for (int i = 0; i < count; ++i) {
			Object p = params[i];
			if (p instanceof Integer) {
				packet.writeByte((byte) 0);
				packet.writeInt(((Integer) p).intValue());
			} else if (p instanceof Short) {
				packet.writeByte((byte) 1);
				packet.writeShort(((Short) p).shortValue());
			} else if (p instanceof Byte) {
				packet.writeByte((byte) 2);
				packet.writeByte(((Byte) p).byteValue());
			} else if (p instanceof Boolean) {
				packet.writeByte((byte) 3);
				packet.writeBoolean(((Boolean) p).booleanValue());
			} else {
				packet.writeByte((byte) 4);
				packet.writeString(p == null ? "" : p.toString());
			}
		}
		return packet;
	}

	public static Packet request(int serverIndex, byte pageSize, short page) {
		Packet packet = new Packet(PAGE);
		packet.writeInt(serverIndex);
		packet.writeByte(pageSize);
		packet.writeShort(page);
		return packet;
	}

	public static Packet buildRequest(int npcId) {
		return withInt(NPC_ACTION, npcId);
	}

	public static Packet buildPacket(int characterId) {
		return withInt(CHARACTER, characterId);
	}

	/** Stat changes: a byte count, then per change a short stat id and a short amount. */
	public static Packet a(Vector changes) {
		Packet packet = new Packet(STATS);
		packet.writeByte((byte) changes.size());
		for (int i = 0; i < changes.size(); ++i) {
			short[] pair = (short[]) changes.elementAt(i);
			packet.writeShort(pair[0]);
			packet.writeShort(pair[1]);
		}
		return packet;
	}

	public static Packet infoRequest(int slot) {
		return withInt(PET_INFO, slot);
	}

	public static Packet renameRequest(int slot, String name) {
		Packet packet = withInt(PET_RENAME, slot);
		packet.writeString(name);
		return packet;
	}

	public static Packet flagRequest(int petId, int flag) {
		Packet packet = withInt(PET_FLAG, petId);
		packet.writeInt(flag);
		return packet;
	}

	public static Packet signatureRequest(int petId, String title) {
		Packet packet = withInt(PET_SIGNATURE, petId);
		packet.writeString(title);
		return packet;
	}

	public static Packet withdrawRequest(int petId) {
		return withInt(PET_WITHDRAW, petId);
	}

	public static Packet createUploadPacket(byte imageType, int length) {
		Packet packet = new Packet(PHOTO_UPLOAD);
		packet.writeByte(imageType);
		packet.writeInt(length);
		return packet;
	}

	public static Packet createDeletePhotoPacket(int photoId) {
		return withInt(PHOTO_DELETE, photoId);
	}

	public static Packet createPhotoInfoPacket(int actorId) {
		return withInt(PHOTO_INFO, actorId);
	}

	public static Packet createPhotoListPacket(int actorId, boolean flag) {
		Packet packet = withInt(PHOTO_LIST, actorId);
		packet.writeBoolean(flag);
		return packet;
	}

	public static Packet createPhotoDataPacket(int photoId) {
		return withInt(PHOTO_DATA, photoId);
	}

	public static Packet createSearchPacket(int kind, String text, int page, int pageSize, byte filter) {
		Packet packet = withInt(PHOTO_SEARCH, kind);
		packet.writeString(text);
		packet.writeInt(page);
		packet.writeInt(pageSize);
		packet.writeByte(filter);
		return packet;
	}

	public static Packet createCommentListPacket(int actorId, int page, int pageSize) {
		Packet packet = withInt(COMMENT_LIST, actorId);
		packet.writeInt(page);
		packet.writeInt(pageSize);
		return packet;
	}

	public static Packet createConfessPacket(int actorId, boolean accept) {
		Packet packet = withInt(CONFESS, actorId);
		packet.writeBoolean(accept);
		return packet;
	}

	public static Packet createCommentPacket(int actorId, String text) {
		Packet packet = withInt(COMMENT, actorId);
		packet.writeString(text);
		return packet;
	}

	public static Packet createVotePacket(int actorId, byte vote) {
		Packet packet = withInt(VOTE, actorId);
		packet.writeByte(vote);
		return packet;
	}

	public static Packet createStatusRequest() {
		return new Packet(BATTLE_STATUS);
	}

	public static Packet createStatusRequest(int duration) {
		return withInt(BATTLE_STATUS, duration);
	}

	public static Packet createNextMatchRequest(int matchId) {
		return withInt(NEXT_MATCH, matchId);
	}

	public static Packet createActionPacket(byte round, byte[] first, byte[] second) {
		Packet packet = new Packet(BATTLE_ACTION);
		packet.writeByte(round);
		packet.writeBytes(first == null ? new byte[0] : first);
		packet.writeBytes(second == null ? new byte[0] : second);
		return packet;
	}

	public static Packet createTurnPacket(byte round) {
		Packet packet = new Packet(TURN);
		packet.writeByte(round);
		return packet;
	}

	public static Packet createMoveRequest(int unitId, int target) {
		Packet packet = withInt(UNIT_MOVE, unitId);
		packet.writeInt(target);
		return packet;
	}

	public static Packet createTeamListRequest(int page, int limit) {
		Packet packet = withInt(TEAM_LIST, page);
		packet.writeInt(limit);
		return packet;
	}

	public static Packet createPollPacket() {
		return new Packet(ARENA_POLL);
	}

	public static Packet createSyncPacket() {
		return new Packet(ARENA_SYNC);
	}

	public static Packet createResyncPacket() {
		return new Packet(ARENA_RESYNC);
	}

	public static Packet createLeaveArenaPacket() {
		return new Packet(ARENA_LEAVE);
	}

	public static Packet createCopyPacket() {
		return new Packet(COPY);
	}

	public static Packet createCopyRetry() {
		return new Packet(COPY_RETRY);
	}

	public static Packet createAlertPacket() {
		return new Packet(ALERT);
	}

	public static Packet createAlertRetry() {
		return new Packet(ALERT_RETRY);
	}

	public static Packet duelRequest(int targetId) {
		return withInt(DUEL, targetId);
	}

	public static Packet acceptDuel(int targetId) {
		return withInt(DUEL_ACCEPT, targetId);
	}

	public static Packet leavePacket() {
		return new Packet(PING);
	}

	public static Packet appraiseRequest(byte side, int position, int code, boolean confirm) {
		Packet packet = new Packet(APPRAISE);
		packet.writeByte(side);
		packet.writeInt(position);
		packet.writeInt(code);
		packet.writeBoolean(confirm);
		return packet;
	}

	public static Packet createSettingPacket(int unitId) {
		return withInt(SETTING, unitId);
	}

	public static Packet requestById(short itemId) {
		Packet packet = new Packet(MERCENARY);
		packet.writeShort(itemId);
		return packet;
	}

	public static Packet requestItem(int count, short itemId) {
		Packet packet = withInt(MERCENARY_ITEM, count);
		packet.writeShort(itemId);
		return packet;
	}

	public static Packet requestAction(short itemId, boolean full, byte action) {
		Packet packet = new Packet(MERCENARY_ACTION);
		packet.writeShort(itemId);
		packet.writeBoolean(full);
		packet.writeByte(action);
		return packet;
	}

	public static Packet useSkill(short skillId) {
		Packet packet = new Packet(SKILL_USE);
		packet.writeShort(skillId);
		return packet;
	}

	public static Packet restoreCharacter(int characterId) {
		return withInt(CHARACTER_RESTORE, characterId);
	}

	public static Packet deleteCharacter(int characterId) {
		return withInt(CHARACTER_DELETE, characterId);
	}

	public static Packet dismiss(int id) {
		return withInt(DISMISS, id);
	}

	/** Puts the inventory item at slot in state 1 (rest) or 2 (in use). */
	public static Packet itemStateRequest(int slot, byte state) {
		Packet packet = withInt(ITEM_STATE, slot);
		packet.writeByte(state);
		return packet;
	}
}
