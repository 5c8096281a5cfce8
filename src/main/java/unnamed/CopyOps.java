package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The team dungeon (screen 200): the monster groups of the map, the run's description and the
 * result of the last fight. MainCanvas holds the open run in teamBattle. A fight result sets
 * flags (8 lost, 4 fight over) that update turns into the refreshed map.
 *
 * Requests: COPY_FIGHT (int group id) answers a status byte, negative followed by an error
 * text; then the battle starts by a server push.
 */
public final class CopyOps {
	public static final int COPY_FIGHT = 23020;

	public Screen screen;
	public SpriteSheet view;
	/** Rectangles (x, y, width, height) of the group slots. */
	public int[][] slotRects = new int[0][4];
	/** Positions of the level, time and troop labels. */
	public int[][] labelPos = new int[3][2];
	private MonsterGroup[] groups = new MonsterGroup[0];
	private String text;
	private int flags;
	private long endTime;
	private long nextPollTime;

	/** Reads the description, the remaining seconds and the groups. */
	public final void read(Packet p) {
		text = p.readString();
		endTime = System.currentTimeMillis() + p.readInt() * 1000L;
		groups = new MonsterGroup[p.readByte()];
		for (int i = 0; i < groups.length; i++) {
			groups[i] = MonsterGroup.read(p);
		}
	}

	/** A dungeon run pushed by the server: opens its screen and switches to state 52. */
	public static void open(Packet p) {
		CopyOps copy = MainCanvas.teamBattle;
		if (copy == null) {
			copy = new CopyOps();
		}
		copy.read(p);
		if (copy.screen == null) {
			copy.screen = Screen.create(200);
			if (copy.screen == null) {
				return;
			}
			Paginator.create(copy.screen).setCopyOps(copy);
			copy.screen.initRenderer();
			copy.view = Drawing.loadSpriteSheet(2000);
			copy.screen.centerLayout();
		}
		MainCanvas.teamBattle = copy;
		Game.setState(52);
		Screen.refreshTroopGrid(copy.screen, true);
	}

	public final MonsterGroup getGroup(int index) {
		return index < 0 || index >= groups.length ? null : groups[index];
	}

	public final String getText() {
		return text == null ? "" : text;
	}

	public final void setResult(boolean on, int flag) {
		flags = on ? flags | flag : flags & ~flag;
	}

	/** Challenges a group of the run. */
	public static void bind(CopyOps copy, MonsterGroup group) {
		if (copy == null || group == null) {
			return;
		}
		Packet p = new Packet(COPY_FIGHT);
		p.writeInt(group.id);
		Packet r;
		if (Network.send(p) && (r = Network.receive()) != null && r.readByte() < 0) {
			Screen.openError(r.readString());
		}
	}

	/** Ends the run: the map is left and the world comes back (state 13). */
	public static void process(boolean notify) {
		MainCanvas.teamBattle = null;
		Drawing.releaseResources();
		Game.setState(13);
	}

	public final void update(int key) {
		if ((flags & 4) != 0) {
			setResult(false, 4);
			setResult(false, 8);
			if (screen != null) {
				Screen.refreshTroopGrid(screen, false);
			}
		}
		if (screen != null) {
			int x = MainCanvas.decodeX(MainCanvas.releasePos);
			int y = MainCanvas.decodeY(MainCanvas.releasePos);
			if (x != -1 && y != -1) {
				Drawing.showTouch(x, y, 1);
			}
			screen.handleKey(key);
		}
		if (Network.pendingRequest != null && Network.pendingRequest.isRunning()) {
			return;
		}
		if (System.currentTimeMillis() < nextPollTime) {
			return;
		}
		Network.sendAsync(Network.createPollPacket());
		nextPollTime = System.currentTimeMillis() + 5000L;
	}

	public final void paint(Graphics g) {
		if (screen != null) {
			screen.paint(g);
		}
		Format.drawCountdown(g, endTime, labelPos[1][0], labelPos[1][1], 20, true);
	}
}
