package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A troop battle task of the player (screens 97, 118, 136): its phase and filter, the members
 * sent (Hashtable by id), the reinforcements (units) it can send, and the troop's figures shown on screen 136.
 * BattleState.current() is the one open.
 */
public final class BattleState {
	public static final int FINISH = 23030;

	private static BattleState current;

	public final int ownerId;
	public boolean enabled = true;
	/** 1 manual, 2 automatic. */
	public int phase = 1;
	/** Stat code of the filter, -1 for none (Codec.describe names it). */
	public int filter = -1;
	public int savedSource;
	public Hashtable members = new Hashtable();
	public String title;
	public String subtitle;
	public int turns;
	public int round;
	public int score;
	public int ammo;
	public int hpCur;
	public int hpMax;
	public int moraleCur;
	public int moraleMax;
	public int rank;
	public int luck;
	public int level;
	public int[] stats = new int[8];
	public String startText;
	public String endText;
	private Vector memberOrder = new Vector();
	private Vector units = new Vector();
	private Item3 target;
	private int flags;
	private boolean pending;

	public BattleState(int ownerId) {
		this.ownerId = ownerId;
		current = this;
	}

	public static BattleState current() {
		return current;
	}

	public final Member getMember(int i) {
		return i < 0 || i >= memberOrder.size() ? null : (Member) memberOrder.elementAt(i);
	}

	/** The reinforcement at i of the task's list (screen 136, list 13901), or null. */
	public final Reinforcement getUnit(int i) {
		return i < 0 || i >= units.size() ? null : (Reinforcement) units.elementAt(i);
	}

	public final void clearState() {
		members.clear();
		memberOrder.removeAllElements();
		target = null;
		pending = false;
	}

	/** Members or a target were chosen and not yet sent. */
	public final boolean isPending() {
		return pending;
	}

	public final boolean hasFlag(int bit) {
		return (flags & bit) != 0;
	}

	public final void setFlag(boolean on, int bit) {
		flags = on ? flags | bit : flags & ~bit;
	}

	/** The dropdown picked data[0] as phase: true when that changes the state. */
	public static boolean matches(BattleState s, int[] data) {
		if (s == null || data == null || data.length < 1 || s.phase == data[0]) {
			return false;
		}
		s.phase = data[0];
		return true;
	}

	/** The dropdown picked data[1] (or data[0]) as filter: true when that changes the state. */
	public static boolean matchesAlt(BattleState s, int[] data) {
		if (s == null || data == null || data.length < 1) {
			return false;
		}
		int f = data[data.length > 1 ? 1 : 0];
		if (s.filter == f) {
			return false;
		}
		s.filter = f;
		return true;
	}

	/** The task's target chosen from a delegation. */
	public static void select(Item3 target, Screen screen) {
		BattleState s = current;
		if (s == null || target == null) {
			return;
		}
		s.target = target;
		s.pending = true;
		if (screen != null) {
			screen.notifyRenderer(50);
		}
	}

	/** Sends the task: phase, filter, target id and the members; clears it when accepted. */
	public static void finish(BattleState s) {
		if (s == null) {
			return;
		}
		Packet p = new Packet(FINISH);
		p.writeByte((byte) s.phase);
		p.writeShort((short) s.filter);
		p.writeShort(s.target == null ? (short) -1 : s.target.getId());
		p.writeByte((byte) s.memberOrder.size());
		for (int i = 0; i < s.memberOrder.size(); i++) {
			p.writeInt(((Member) s.memberOrder.elementAt(i)).getId());
		}
		Packet r;
		if (!Network.send(p) || (r = Network.receive()) == null) {
			return;
		}
		if (r.readByte() < 0) {
			Screen.openError(r.readString());
			return;
		}
		s.clearState();
	}

	public final String getStatus() {
		return hpCur <= 0 ? "0" : hpCur * 100 / Math.max(1, hpMax) + "%";
	}

	public final String getStartText() {
		return startText == null ? "" : startText;
	}

	public final String getEndText() {
		return endText == null ? "" : endText;
	}

	public final String getHpText() {
		return hpCur + "/" + hpMax;
	}

	public final String getMpText() {
		return moraleCur + "/" + moraleMax;
	}

	public final String getAtkText() {
		return String.valueOf(stats[0]);
	}

	public final String getDefText() {
		return String.valueOf(stats[1]);
	}

	public final String getSpdText() {
		return String.valueOf(stats[2]);
	}

	public final String getMagText() {
		return String.valueOf(stats[3]);
	}

	public final String getResText() {
		return String.valueOf(stats[4]);
	}

	public final String getLukText() {
		return luck + "%";
	}
}
