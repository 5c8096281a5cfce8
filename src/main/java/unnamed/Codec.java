package unnamed;

/**
 * Static lookup tables of names, flags and map rules: item filter entries and categories,
 * statuses, buildings, sects, tiers, safe maps and special skills. Callers also say Catalog.
 * Like Numbers (which holds the stat, quality, species and attack-type tables), the data is
 * read from the shipped string table (/strings.txt, list entries named below, items
 * separated by '|'); a missing label reads as "", a missing number as the fallback named.
 *
 * Statuses are numbered 0 to 30; status n has the flag bit 1 << n (statusBit). Bit 1 (status
 * 0) is the battle's "left the fight" mark.
 */
public final class Codec {
	/** Item filter entries ("codecEntries"); entry 0 is the catch-all. */
	public static final String[] entries = Strings.list("codecEntries");
	/** Tier names ("tierNames"). */
	public static final String[] tierNames = Strings.list("tierNames");

	private Codec() {
	}

	private static String label(String key, int index) {
		String[] items = Strings.list(key);
		return MathUtil.isOutOfRange(index, items) ? "" : items[index];
	}

	private static int number(String key, int index, int fallback) {
		String[] items = Strings.list(key);
		return MathUtil.isOutOfRange(index, items) ? fallback : MathUtil.parseInt(items[index], fallback);
	}

	/** True when value is one of the numbers of list key. */
	private static boolean listed(String key, int value) {
		String[] items = Strings.list(key);
		for (int i = 0; i < items.length; ++i) {
			if (MathUtil.parseInt(items[i], Integer.MIN_VALUE) == value) {
				return true;
			}
		}
		return false;
	}

	// ---- item categories ----

	public static String getName(int index) {
		return label("codecEntries", index);
	}

	public static String getCategoryName(int category) {
		return label("categoryNames", category);
	}

	/** Data kinds whose dialogs carry flag 512 ("flaggedKinds"). */
	public static boolean requiresFlag(byte kind) {
		return listed("flaggedKinds", kind);
	}

	// ---- stats and statuses ----

	/** One stat change as text (Numbers.describe): the stat's name and the signed value. */
	public static String describe(int stat, int value) {
		return Numbers.describe(stat, value);
	}

	/** The flag bit of status n (0 to 30); 0 outside that range. */
	public static int statusBit(int status) {
		return status >= 0 && status <= 30 ? 1 << status : 0;
	}

	/** The effect type of status n ("statusTypes"; 25 grants, 26 lifts a block). */
	public static int statusType(int status) {
		return number("statusTypes", status, 0);
	}

	/** The group of status n ("statusGroups"; 25 good, 26 bad, 30 innate). */
	public static byte getGroup(int status) {
		return (byte) number("statusGroups", status, 0);
	}

	public static String statusName(int status) {
		return label("statusNames", status);
	}

	/** The colour of a quality (Numbers.qualityColor). */
	public static int qualityColor(int quality) {
		return Numbers.qualityColor(quality);
	}

	// ---- buildings, sects, tiers ----

	public static String buildingName(int building) {
		return label("buildingNames", building);
	}

	public static String genderName(int gender) {
		return label("genderNames", gender);
	}

	public static String roleName(int role) {
		return label("roleNames", role);
	}

	public static String sectName(int sect) {
		return label("sectNames", sect);
	}

	public static String sectDescription(int sect) {
		return label("sectDescriptions", sect);
	}

	/** The sect of a race's i-th choice: races own consecutive runs of three sects. */
	public static byte sectOf(byte race, int index) {
		return (byte) (race * 3 + index + 1);
	}

	// ---- maps and skills ----

	public static boolean isSafeMap(int mapId) {
		return listed("safeMaps", mapId);
	}

	public static boolean allowsSacrifice(int mapId) {
		return listed("sacrificeMaps", mapId);
	}

	public static boolean allowsUndergroundPass(int mapId) {
		return listed("passMaps", mapId);
	}

	/** Skill ids kept off the skill lists ("specialSkills"). */
	public static boolean isSpecial(short skillId) {
		return listed("specialSkills", skillId);
	}

	// ---- numbers and codes ----

	/** True when text is one or more decimal digits. */
	public static boolean isNumeric(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); ++i) {
			if (text.charAt(i) < '0' || text.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	public static String formatByte(byte value) {
		return String.valueOf(value & 0xFF);
	}

	/** A pet's growth or comprehension rating as shown: the number itself. */
	public static String formatRating(int rating) {
		return String.valueOf(rating);
	}

	/** A label of the "codecLabels" list, by kind. */
	public static String describe(int kind) {
		return label("codecLabels", kind);
	}

	/** A number with its thousands grouped (Numbers.format). */
	public static String formatNumber(int value) {
		return Numbers.format(value);
	}

	/** A status code's label (Numbers.statusText). */
	public static String toText(byte status) {
		return Numbers.statusText(status);
	}

	/** A stat bonus as text (Numbers.describe). */
	public static String pair(int stat, int value) {
		return Numbers.describe(stat, value);
	}

	public static String formatCount(int count) {
		return String.valueOf(count);
	}

	/** A player's public code: the id in base 36, upper case. */
	public static String code(int playerId) {
		return Integer.toString(playerId, 36).toUpperCase();
	}

	/**
	 * The player id a typed code or number stands for: a number is taken as is; otherwise the
	 * text is read as a code (see code). -1 when it is neither. Codes do not depend on the
	 * server, so serverId is not read.
	 */
	public static int parseId(String text, int serverId) {
		if (isNumeric(text)) {
			return MathUtil.parseInt(text, -1);
		}
		try {
			return Integer.parseInt(text.trim(), 36);
		} catch (Exception e) {
			return -1;
		}
	}
}
