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
public final class CopyOps extends MapMode {
	public static final int COPY_FIGHT = 23020;

	/** Positions of the level, time and troop labels. */
	public int[][] labelPos = new int[3][2];
	private long endTime;

	/** Reads the description, the remaining seconds and the groups. */
	public final void read(Packet p) {
		text = p.readString();
		endTime = System.currentTimeMillis() + p.readInt() * 1000L;
		readGroups(p);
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

	/** Challenges a group of the run. */
	public static void bind(CopyOps copy, MonsterGroup group) {
		if (copy == null || group == null) {
			return;
		}
		fight(COPY_FIGHT, group);
	}

	/** Ends the run: the map is left and the world comes back (state 13). */
	public static void process(boolean notify) {
		MainCanvas.teamBattle = null;
		Drawing.releaseResources();
		Game.setState(13);
	}

	void refresh(boolean full) {
		Screen.refreshTroopGrid(screen, full);
	}

	public void paint(Graphics g) {
		super.paint(g);
		Format.drawCountdown(g, endTime, labelPos[1][0], labelPos[1][1], 20, true);
	}
}
