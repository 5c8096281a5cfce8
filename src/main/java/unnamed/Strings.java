package unnamed;

import java.util.Random;

/**
 * The numbered string table. Its text is not part of the project: a numbered entry reads as a
 * neutral mark made of its number alone ("[117]"), so that the code's own comparisons between
 * entries still tell them apart; a named entry reads as an empty string, a list entry as an
 * empty list.
 */
public final class Strings {

	private static Random random = new Random();

	public static final String savedMessage = named("savedMessage");
	public static final String levelRequired = named("levelRequired");
	public static final String notice = named("notice");
	/** Option codes picked by the index of the option list. */
	public static final int[] indexes = toInts(list("indexes"));
	/**
	 * The labels of the option list: the relation list's tabs (Screen.updateSeats), the entries its
	 * code tells apart, 126 (the friends) and 145 (the blocked: Commander.getMode).
	 */
	public static final String[] values = {get(126), get(145)};

	private Strings() {
	}

	public static String get(int id) {
		return "[" + id + "]";
	}

	/** One of the "tips" entries, picked at random. */
	public static String getTip() {
		String[] tips = list("tips");
		if (tips.length == 0) {
			return "";
		}
		return tips[(random.nextInt() & 0x7FFFFFFF) % tips.length];
	}

	/** The entry under a name rather than a number: none ships, so it reads as empty. */
	static String named(String key) {
		return "";
	}

	/** The items of a list entry: none ships, so the list is empty. */
	static String[] list(String key) {
		return new String[0];
	}

	private static int[] toInts(String[] items) {
		int[] result = new int[items.length];
		for (int i = 0; i < items.length; ++i) {
			result[i] = MathUtil.parseInt(items[i], 0);
		}
		return result;
	}
}
