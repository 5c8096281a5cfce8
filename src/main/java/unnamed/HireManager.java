package unnamed;

import java.util.Vector;

/**
 * The bands on offer for hire (HireGroup): the one the player's hiring runs with (active) and
 * the one picked in the hire menu (selected).
 */
public final class HireManager {
	private static Vector groups = new Vector();
	private static HireGroup active;
	private static HireGroup selected;

	private HireManager() {
	}

	/**
	 * Reads a count byte and the groups; the first becomes the active one, and the selected one
	 * until another is picked.
	 */
	public static void read(Packet p) {
		groups = new Vector();
		int n = p.readByte();
		for (int i = 0; i < n; i++) {
			groups.addElement(HireGroup.read(p));
		}
		active = n > 0 ? (HireGroup) groups.elementAt(0) : null;
		selected = active;
	}

	public static HireGroup getActive() {
		return active;
	}

	public static HireGroup getSelected() {
		return selected;
	}

	public static void select(int index) {
		selected = index >= 0 && index < groups.size() ? (HireGroup) groups.elementAt(index) : null;
	}

	/** A group that still has fighters and whose offer has not run out. */
	public static boolean isValid(HireGroup g) {
		return g != null && g.count > 0 && System.currentTimeMillis() < g.endTime;
	}
}
