package unnamed;

/**
 * Settings the player keeps between runs; SaveData stores them in its record.
 */
public final class Config {
	/** The sound/option switch, on until the player turns it off. */
	public static boolean enabled = true;

	private Config() {
	}
}
