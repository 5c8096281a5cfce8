package unnamed;

/**
 * The challenge task listed first on the task panel (Screen.fillMissions, from level 30): its
 * name, progress out of total, and state (0 running, 1 done, 2 recovering).
 */
public final class Challenge {
	/** The challenge in force, or null when there is none. */
	public static Challenge active;

	public String name;
	public int progress;
	public int total;
	public byte state;

	public static Challenge current() {
		return active;
	}
}
