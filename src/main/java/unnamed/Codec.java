package unnamed;

/**
 * Static lookup tables of names, colours, groups and flags: item categories, stat and status
 * names, qualities, species, sects, tiers, buildings and map rules. Callers also say Catalog,
 * and the status/effect half of Display2 (Pet, UnitInfo, StatusEffect, AttributeAllocator) is
 * this class. The tables come from the server in one packet (read), so a name missing from
 * them shows as an empty string.
 *
 * Statuses are numbered 0 to 30; status n has the flag bit 1 << n (statusBit). Bit 1 (status 0)
 * is the battle's "left the fight" mark.
 */
public final class Codec {
	/** Item filter entries; entry 0 is the catch-all. */
	public static String[] entries = new String[0];
	public static String[] categoryNames = new String[0];
	public static String[] statNames = new String[0];
	public static String[] statusNames = new String[0];
	public static String[] statusDescriptions = new String[0];
	/** Group of each status (25 good, 26 bad, 30 innate, ...). */
	public static byte[] statusGroups = new byte[0];
	/** Effect type of each status (25 grants, 26 lifts a block, ...). */
	public static byte[] statusTypes = new byte[0];
	public static String[] qualityNames = new String[0];
	public static int[] qualityColors = new int[0];
	public static String[] speciesNames = new String[0];
	public static String[] attackTypeNames = new String[0];
	public static String[] buildingNames = new String[0];
	public static String[] sectNames = new String[0];
	public static String[] sectDescriptions = new String[0];
	public static String[] tierNames = new String[0];
	/** Data kinds whose dialogs carry flag 512. */
	public static byte[] flaggedKinds = new byte[0];
	public static int[] safeMaps = new int[0];
	public static int[] sacrificeMaps = new int[0];
	public static int[] passMaps = new int[0];
	/** Skill ids that are special (kept off the skill lists). */
	public static short[] specialSkills = new short[0];

	private Codec() {
	}

	/**
	 * Reads every table, in the order of the fields above: each string table is a short count
	 * then the strings; byte tables a short count then bytes; int tables a short count then
	 * ints; the skill table a short count then shorts.
	 */
	public static void read(Packet p) {
		entries = readStrings(p);
		categoryNames = readStrings(p);
		statNames = readStrings(p);
		statusNames = readStrings(p);
		statusDescriptions = readStrings(p);
		statusGroups = readBytes(p);
		statusTypes = readBytes(p);
		qualityNames = readStrings(p);
		qualityColors = readInts(p);
		speciesNames = readStrings(p);
		attackTypeNames = readStrings(p);
		buildingNames = readStrings(p);
		sectNames = readStrings(p);
		sectDescriptions = readStrings(p);
		tierNames = readStrings(p);
		flaggedKinds = readBytes(p);
		safeMaps = readInts(p);
		sacrificeMaps = readInts(p);
		passMaps = readInts(p);
		int n = p.readShort();
		specialSkills = new short[n];
		for (int i = 0; i < n; ++i) {
			specialSkills[i] = p.readShort();
		}
	}

	private static String[] readStrings(Packet p) {
		String[] a = new String[p.readShort()];
		for (int i = 0; i < a.length; ++i) {
			a[i] = p.readString();
		}
		return a;
	}

	private static byte[] readBytes(Packet p) {
		byte[] a = new byte[p.readShort()];
		for (int i = 0; i < a.length; ++i) {
			a[i] = p.readByte();
		}
		return a;
	}

	private static int[] readInts(Packet p) {
		int[] a = new int[p.readShort()];
		for (int i = 0; i < a.length; ++i) {
			a[i] = p.readInt();
		}
		return a;
	}

	private static String at(String[] table, int index) {
		return index >= 0 && index < table.length && table[index] != null ? table[index] : "";
	}

	private static boolean contains(int[] table, int value) {
		for (int i = 0; i < table.length; ++i) {
			if (table[i] == value) {
				return true;
			}
		}
		return false;
	}

	// ---- item categories ----

	public static String getName(int index) {
		return at(entries, index);
	}

	public static String getCategoryName(int category) {
		return at(categoryNames, category);
	}

	public static boolean requiresFlag(byte kind) {
		for (int i = 0; i < flaggedKinds.length; ++i) {
			if (flaggedKinds[i] == kind) {
				return true;
			}
		}
		return false;
	}

	// ---- stats and statuses ----

	/** One stat change as text: the stat's name and the signed value, e.g. "Atk +5". */
	public static String describe(int stat, int value) {
		return at(statNames, stat) + (value >= 0 ? " +" : " ") + value;
	}

	/** The flag bit of status n (0 to 30); 0 outside that range. */
	public static int statusBit(int status) {
		return status >= 0 && status <= 30 ? 1 << status : 0;
	}

	/** The status whose flag is bit, or 0 when bit is not a single status flag. */
	public static int statusOf(int bit) {
		for (int n = 1; n <= 30; ++n) {
			if (bit == 1 << n) {
				return n;
			}
		}
		return 0;
	}

	public static int statusType(int status) {
		return status >= 0 && status < statusTypes.length ? statusTypes[status] : 0;
	}

	/** The effect type of a status given by number, or by flag bit when byFlag is set. */
	public static int getEffectType(int status, boolean byFlag) {
		return statusType(byFlag ? statusOf(status) : status);
	}

	public static byte getGroup(int status) {
		return status >= 0 && status < statusGroups.length ? statusGroups[status] : 0;
	}

	public static String statusName(int status) {
		return at(statusNames, status);
	}

	public static String getDescription(int status) {
		return at(statusDescriptions, status);
	}

	// ---- qualities, species, attack types ----

	/** The name of a quality; coloured with the quality's colour when colored is set. */
	public static String getQualityName(int quality, boolean colored) {
		String name = at(qualityNames, quality);
		return colored ? RichText.colorTag(name, getQualityColor(quality)) : name;
	}

	/** The colour of a quality; white when the table has none. */
	public static int getQualityColor(int quality) {
		return quality >= 0 && quality < qualityColors.length ? qualityColors[quality] : 0xFFFFFF;
	}

	public static String getSpeciesName(int species) {
		return at(speciesNames, species);
	}

	public static String getAttackTypeName(int type) {
		return at(attackTypeNames, type);
	}

	// ---- buildings, sects, tiers ----

	public static String buildingName(int building) {
		return at(buildingNames, building);
	}

	public static String sectName(int sect) {
		return at(sectNames, sect);
	}

	public static String sectDescription(int sect) {
		return at(sectDescriptions, sect);
	}

	/** The sect of a race's i-th choice: races own consecutive runs of three sects. */
	public static byte sectOf(byte race, int index) {
		return (byte) (race * 3 + index + 1);
	}

	// ---- maps and skills ----

	public static boolean isSafeMap(int mapId) {
		return contains(safeMaps, mapId);
	}

	public static boolean allowsSacrifice(int mapId) {
		return contains(sacrificeMaps, mapId);
	}

	public static boolean allowsUndergroundPass(int mapId) {
		return contains(passMaps, mapId);
	}

	public static boolean isSpecial(short skillId) {
		for (int i = 0; i < specialSkills.length; ++i) {
			if (specialSkills[i] == skillId) {
				return true;
			}
		}
		return false;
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
