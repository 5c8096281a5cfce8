package unnamed;

/**
 * Game labels and the small numeric tables behind them. Like the string table, their data is
 * read from /strings.txt (list entries named below, items separated by '|'); a label that is
 * not there reads as an empty string and a missing number takes the fallback named at each
 * member.
 */
public final class Numbers {

	/** The item qualities in menu order. */
	public static final byte[] qualities = toBytes("qualities");
	/** The item categories; categoryName(i) and categoryCode(i) belong to categories[i]. */
	public static final byte[] categories = toBytes("categories");
	public static final String[] levelNames = list("levelNames");
	public static final String[] typeNames = list("typeNames");
	/** The most skills a character learns (0 when the table has none). */
	public static final int skillLimit = number("skillLimit", 0, 0);

	private Numbers() {
	}

	private static String[] list(String key) {
		return Strings.list(key);
	}

	private static byte[] toBytes(String key) {
		String[] items = list(key);
		byte[] result = new byte[items.length];
		for (int i = 0; i < items.length; ++i) {
			result[i] = (byte) MathUtil.parseInt(items[i], 0);
		}
		return result;
	}

	/** Item index of the list key, or "". */
	private static String label(String key, int index) {
		String[] items = list(key);
		return MathUtil.isOutOfRange(index, items) ? "" : items[index];
	}

	/** Item index of the list key as a number, or fallback. */
	private static int number(String key, int index, int fallback) {
		String[] items = list(key);
		return MathUtil.isOutOfRange(index, items) ? fallback : MathUtil.parseInt(items[index], fallback);
	}

	/** A number with '.' between groups of three digits: 1234567 gives "1.234.567". */
	public static String format(int value) {
		String digits = String.valueOf(Math.abs(value));
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digits.length(); ++i) {
			if (i > 0 && (digits.length() - i) % 3 == 0) {
				sb.append('.');
			}
			sb.append(digits.charAt(i));
		}
		return value < 0 ? "-" + sb.toString() : sb.toString();
	}

	/** The name of a quality; brief picks the short form ("qualityShort"). */
	public static String qualityName(int quality, boolean brief) {
		return label(brief ? "qualityShort" : "qualityNames", quality);
	}

	/** The text colour of a quality (fallback white). */
	public static int qualityColor(int quality) {
		return number("qualityColors", quality, 0xFFFFFF);
	}

	public static String levelText(int level, boolean brief) {
		return label(brief ? "levelShort" : "levelNames", level);
	}

	/** The colour of a level (fallback white). */
	public static int colorOf(int level) {
		return number("levelColors", level, 0xFFFFFF);
	}

	public static String rankText(int rank) {
		return label("rankNames", rank);
	}

	public static String statusText(int status) {
		return label("statusNames", status);
	}

	public static String nameOf(int code) {
		return label("codeNames", code);
	}

	/** The stored value of a one-based code (fallback the code itself). */
	public static byte codeOf(int code) {
		return (byte) number("codeValues", code, code);
	}

	/** The icon cell of a zero-based row (fallback the row itself). */
	public static int tagOf(int index) {
		return number("codeTags", index, index);
	}

	public static int labelOf(int index) {
		return number("statusTags", index, index);
	}

	public static String categoryName(int index) {
		return label("categoryNames", index);
	}

	/** The menu code of category index (fallback the category byte itself). */
	public static int categoryCode(int index) {
		return number("categoryCodes", index, MathUtil.isOutOfRange(index, categories) ? index : categories[index]);
	}

	public static String formatTier(int tier) {
		return label("tierNames", tier);
	}

	public static String formatRank(int rank) {
		return rankText(rank);
	}

	public static String formatRace(int race) {
		return label("raceNames", race);
	}

	public static String formatName(int id) {
		return label("unitNames", id);
	}

	public static String getSourceTitle(int source) {
		return label("sourceNames", source);
	}

	public static String getLabel(int limit) {
		return label("limitNames", limit);
	}

	/** The name of a skill or stat index (Pet). */
	public static String getName(int index) {
		return label("skillNames", index);
	}

	public static String getDescription(int index) {
		return label("skillDescriptions", index);
	}

	/** The group of a skill index (fallback 0). */
	public static int getGroup(int index) {
		return number("skillGroups", index, 0);
	}

	/** The effect type of a stat index; forPet reads the pets' table (fallback 0). */
	public static int getEffectType(int index, boolean forPet) {
		return number(forPet ? "petEffectTypes" : "effectTypes", index, 0);
	}

	/** The flag bit of a skill index (fallback the index itself). */
	public static int flagOf(int index) {
		return number("skillFlags", index, index);
	}

	public static String getAttackTypeName(int type) {
		return label("attackTypeNames", type);
	}

	public static String getSpeciesName(int species) {
		return label("speciesNames", species);
	}

	/** The animation kind of an effect type: 0, 1 or 2 (fallback 0). */
	public static int animKind(int type) {
		return number("animKinds", type, 0);
	}

	/** The transition of an effect type (fallback 0, none). */
	public static byte transitionKind(int type) {
		return (byte) number("transitionKinds", type, 0);
	}

	/** The text of a bonus: its kind's name with the value, e.g. "name +5"; "+5" when it has no name. */
	public static String describe(int kind, int value) {
		String name = label("bonusNames", kind);
		return (name.length() == 0 ? "" : name + " ") + (value >= 0 ? "+" : "") + value;
	}

	/** The name Screen uses for format(int) on prices. */
	public static String formatMoney(int value) {
		return format(value);
	}

	/** The name Screen uses for qualityColor(int). */
	public static int formatQuality(int quality) {
		return qualityColor(quality);
	}
}
