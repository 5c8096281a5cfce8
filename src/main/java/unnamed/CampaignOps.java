package unnamed;

/**
 * The siege campaign (screen 120): the strongholds to take (MonsterGroup), the resources of the
 * field, spent against their maximum, and the result of the last fight. MainCanvas holds the
 * open campaign in sideBattle.
 *
 * Requests: CAMPAIGN_FIGHT (int stronghold id) answers a status byte, negative followed by an
 * error text; then the battle starts by a server push.
 */
public final class CampaignOps extends MapMode {
	public static final int CAMPAIGN_FIGHT = 23021;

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
		readGroups(p);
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

	/** Attacks a stronghold. */
	public static void bind(CampaignOps c, MonsterGroup group) {
		if (c == null || group == null) {
			return;
		}
		fight(CAMPAIGN_FIGHT, group);
	}

	/** Leaves the campaign: the world comes back (state 13). */
	public static void close(boolean notify) {
		MainCanvas.sideBattle = null;
		Drawing.releaseResources();
		Game.setState(13);
	}

	void refresh(boolean full) {
		Screen.refreshStatsPanel(screen, full);
	}
}
