package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The siege campaign (screen 120): the strongholds to take (MonsterGroup), the resources of the
 * field, spent against their maximum, and the result of the last fight. MainCanvas holds the
 * open campaign in sideBattle.
 *
 * Requests: CAMPAIGN_FIGHT (int stronghold id) answers a status byte, negative followed by an
 * error text; then the battle starts by a server push.
 */
public final class CampaignOps {
	public static final int CAMPAIGN_FIGHT = 23021;

	public Screen screen;
	public SpriteSheet view;
	public int[][] slotRects = new int[0][4];
	public int[][] labelPos = new int[1][2];
	public int ironMax;
	public int ironNow;
	public int stoneMax;
	public int stoneNow;
	public int woodMax;
	public int woodNow;
	public int goldMax;
	public int goldNow;
	public int copperMax;
	public int copperNow;
	private MonsterGroup[] groups = new MonsterGroup[0];
	private String text;
	private int flags;
	private long nextPollTime;

	/** Reads the description, the five resources (max, spent) and the strongholds. */
	public final void read(Packet p) {
		text = p.readString();
		ironMax = p.readInt();
		ironNow = p.readInt();
		stoneMax = p.readInt();
		stoneNow = p.readInt();
		woodMax = p.readInt();
		woodNow = p.readInt();
		goldMax = p.readInt();
		goldNow = p.readInt();
		copperMax = p.readInt();
		copperNow = p.readInt();
		groups = new MonsterGroup[p.readByte()];
		for (int i = 0; i < groups.length; i++) {
			groups[i] = MonsterGroup.read(p);
		}
	}

	/** A campaign pushed by the server: opens its screen and switches to state 61. */
	public static void open(Packet p) {
		CampaignOps c = MainCanvas.sideBattle;
		if (c == null) {
			c = new CampaignOps();
		}
		c.read(p);
		if (c.screen == null) {
			c.screen = Screen.create(120);
			if (c.screen == null) {
				return;
			}
			Paginator.create(c.screen).setAlert(c);
			c.screen.initRenderer();
			c.view = Drawing.loadSpriteSheet(2000);
			c.screen.centerLayout();
		}
		MainCanvas.sideBattle = c;
		Game.setState(61);
		Screen.refreshStatsPanel(c.screen, true);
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

	/** Attacks a stronghold. */
	public static void bind(CampaignOps c, MonsterGroup group) {
		if (c == null || group == null) {
			return;
		}
		Packet p = new Packet(CAMPAIGN_FIGHT);
		p.writeInt(group.id);
		Packet r;
		if (Network.send(p) && (r = Network.receive()) != null && r.readByte() < 0) {
			Screen.openError(r.readString());
		}
	}

	/** Leaves the campaign: the world comes back (state 13). */
	public static void close(boolean notify) {
		MainCanvas.sideBattle = null;
		Drawing.releaseResources();
		Game.setState(13);
	}

	public final void update(int key) {
		if ((flags & 4) != 0) {
			setResult(false, 4);
			setResult(false, 8);
			if (screen != null) {
				Screen.refreshStatsPanel(screen, false);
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
	}
}
