package unnamed;

import java.util.Vector;

/**
 * A non-player character on the map.
 */
public class Npc extends Member {
	/** Flag bit: the NPC is shown and can be talked to. */
	public static final int ACTIVE = 1;

	/** What the NPC does (shop, quest giver, guard, ...). */
	public int kind;
	/** The sprite drawn over its head with its name, built on first paint. */
	public Popup nameTag;

	public Npc() {
		this.type = 6;
	}

	public static final int CMD_NPC = 31100;

	/**
	 * Talks to npc (or to the one the target belongs to when npc is null) about target in the
	 * given mode; the reply's text (after the status byte) is shown. False when it fails.
	 */
	public static boolean useItem(Character2 player, Item3 target, Npc npc, byte mode) {
		if (player == null || target == null) {
			return false;
		}
		Packet r = Commander.call(CMD_NPC, new Object[] { new Integer(npc == null ? -1 : npc.getId()),
				target.describe(false), new Integer(target.kind), new Integer(target.getId()), new Byte(mode) });
		if (r == null) {
			return false;
		}
		String text = r.readString();
		if (text.length() > 0) {
			Screen.openInfo(text);
		}
		return true;
	}

	/**
	 * Uses item (or nothing) on npc for action, about target when one is given: one command to
	 * the server; true when it went through.
	 */
	public static boolean useOn(Screen screen, Npc npc, Item2 item, int action, Item3 target) {
		return Commander.call(CMD_NPC + 1, new Object[] { new Integer(npc == null ? -1 : npc.getId()),
				new Integer(item == null ? -1 : item.slot), new Integer(action), new Integer(target == null ? -1 : target.getId()) }) != null;
	}

	/** As useItem, then the screen redraws. */
	public static boolean useItemOn(Character2 player, Item3 target, Npc npc, byte mode, Screen screen) {
		boolean ok = useItem(player, target, npc, mode);
		if (ok && screen != null) {
			screen.notifyRenderer(110);
		}
		return ok;
	}

	public static boolean openDialog(Character2 player, Item3 target, Npc npc, byte mode, Screen screen) {
		return useItemOn(player, target, npc, mode, screen);
	}

	/** Runs each target (Item3) of a script with npc in turn, stopping at the first that fails. */
	public static void applyAll(Npc npc, Object[] script) {
		for (int i = 0; script != null && i < script.length; ++i) {
			if (script[i] instanceof Item3 && !useItem(Game.player, (Item3) script[i], npc, (byte) 3)) {
				return;
			}
		}
	}

	/**
	 * Opens what talking to an NPC leads to, as the server's answer (NPC_ACTION) gives it after
	 * its status: byte what (0 the NPC's words alone), int the id of what it leads to, string the
	 * NPC's words. A new kind of NPC adds its case here.
	 * 25: the NPC offers choices (byte count, per choice its text and int command code) under its
	 * words, in an option list whose kind 25 runs the chosen command (ActionHandler.dispatchCommand).
	 */
	public static void answer(Packet p) {
		int what = p.readByte();
		int id = p.readInt();
		String words = p.readString();
		switch (what) {
		case 25:
			Vector texts = new Vector();
			Vector codes = new Vector();
			for (int n = p.readByte(); n > 0; n--) {
				MathUtil.addOption(texts, p.readString(), codes, p.readInt());
			}
			Screen.createNamedDefault(words, MathUtil.toStringArray(texts), codes, ActionHandler.getInstance(), (byte) 25, null);
			break;
		case 1:
			// a shopkeeper: its shop
			Game.openShop((short) id, null);
			break;
		case 2:
			// a broker: the trade house's menu (id 1 the benefit one)
			Screen.showMainMenu(id == 1);
			break;
		case 3:
			// an arena keeper: its arena
			Tournament.enterTournament((byte) id, true);
			break;
		case 5:
			// a recruiter: the hire shop, "Thuê Lính" (screen 61, kind 0, paged by the server)
			Screen.openHireMenu(Game.player, (byte) 0);
			break;
		default:
			Screen.openInfo(words);
		}
	}

	/** Flag bit of a member hidden from the map. */
	public static final int HIDDEN = 524288;

	/** An NPC sees (and the map shows) a member unless it is hidden. */
	public static boolean canSee(Member actor) {
		return actor != null && !actor.hasFlag(HIDDEN);
	}

	public boolean isActive() {
		return this.hasFlag(ACTIVE);
	}

	/** Reads id int, name, kind byte, tile column short, tile row short, flags int. */
	public static Npc read(Packet p) {
		Npc n = new Npc();
		n.id = p.readInt();
		n.name = p.readString();
		n.kind = p.readByte();
		int column = p.readShort();
		n.setTilePosition(column, p.readShort());
		n.flags = p.readInt();
		return n;
	}
}
