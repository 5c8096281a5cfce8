package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What the two map battle modes share (CopyOps, the team dungeon; CampaignOps, the siege
 * campaign): the screen of monster groups, the description, the fight flags (8 lost, 4 fight
 * over) that update turns into the refreshed map, the fight request and the periodic poll.
 */
abstract class MapMode {
	public Screen screen;
	public SpriteSheet view;
	/** Rectangles (x, y, width, height) of the group slots. */
	public int[][] slotRects = new int[0][4];
	private MonsterGroup[] groups = new MonsterGroup[0];
	protected String text;
	private int flags;
	private long nextPollTime;

	/** Refreshes the mode's panel on its screen. */
	abstract void refresh(boolean full);

	/** Reads the groups that end the mode's packet. */
	final void readGroups(Packet p) {
		groups = new MonsterGroup[p.readByte()];
		for (int i = 0; i < groups.length; i++) {
			groups[i] = MonsterGroup.read(p);
		}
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

	/** Sends a fight request for a group; a refusal shows the server's error text. */
	static void fight(int request, MonsterGroup group) {
		Packet p = new Packet(request);
		p.writeInt(group.id);
		Packet r;
		if (Network.send(p) && (r = Network.receive()) != null && r.readByte() < 0) {
			Screen.openError(r.readString());
		}
	}

	/** Shows where the screen was touched and hands it the key. */
	static void passKey(Screen screen, int key) {
		if (screen != null) {
			int x = MainCanvas.decodeX(MainCanvas.releasePos);
			int y = MainCanvas.decodeY(MainCanvas.releasePos);
			if (x != -1 && y != -1) {
				Drawing.showTouch(x, y, 1);
			}
			screen.handleKey(key);
		}
	}

	public final void update(int key) {
		if ((flags & 4) != 0) {
			setResult(false, 4);
			setResult(false, 8);
			if (screen != null) {
				refresh(false);
			}
		}
		passKey(screen, key);
		if (Network.pendingRequest != null && Network.pendingRequest.isRunning()) {
			return;
		}
		if (System.currentTimeMillis() < nextPollTime) {
			return;
		}
		Network.sendAsync(Network.createPollPacket());
		nextPollTime = System.currentTimeMillis() + 5000L;
	}

	public void paint(Graphics g) {
		if (screen != null) {
			screen.paint(g);
		}
	}
}
