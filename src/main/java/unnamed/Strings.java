package unnamed;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * The numbered string table. Its entries are read from the resource /strings.txt when the
 * program ships one: UTF-8 lines "key<TAB>value", where the key is an entry number or one of the
 * names below, and a list value separates its items with '|'. An entry that is not there reads
 * as an empty string (an empty list for the list entries).
 */
public final class Strings {

	private static final String RESOURCE = "/strings.txt";

	private static Hashtable table;
	private static Random random = new Random();

	public static final String savedMessage = named("savedMessage");
	public static final String levelRequired = named("levelRequired");
	public static final String notice = named("notice");
	/** Option codes picked by the index of the option list. */
	public static final int[] indexes = toInts(list("indexes"));
	/** The labels of the option list. */
	public static final String[] values = list("values");

	private Strings() {
	}

	public static String get(int id) {
		return named(String.valueOf(id));
	}

	/** One of the "tips" entries, picked at random. */
	public static String getTip() {
		String[] tips = list("tips");
		if (tips.length == 0) {
			return "";
		}
		return tips[(random.nextInt() & 0x7FFFFFFF) % tips.length];
	}

	/** The entry under a name rather than a number. */
	static String named(String key) {
		if (table == null) {
			table = load();
		}
		String value = (String) table.get(key);
		return value == null ? "" : value;
	}

	/** The items of a list entry. */
	static String[] list(String key) {
		String value = named(key);
		Vector items = new Vector();
		int start = 0;
		while (value.length() > 0) {
			int end = value.indexOf('|', start);
			if (end < 0) {
				items.addElement(value.substring(start));
				break;
			}
			items.addElement(value.substring(start, end));
			start = end + 1;
		}
		String[] result = new String[items.size()];
		items.copyInto(result);
		return result;
	}

	private static int[] toInts(String[] items) {
		int[] result = new int[items.length];
		for (int i = 0; i < items.length; ++i) {
			result[i] = MathUtil.parseInt(items[i], 0);
		}
		return result;
	}

	private static Hashtable load() {
		Hashtable entries = new Hashtable();
		InputStream in = Strings.class.getResourceAsStream(RESOURCE);
		if (in == null) {
			return entries;
		}
		try {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, count);
			}
			String text = new String(bytes.toByteArray(), "UTF-8");
			int start = 0;
			while (start < text.length()) {
				int end = text.indexOf('\n', start);
				if (end < 0) {
					end = text.length();
				}
				String line = text.substring(start, end);
				if (line.endsWith("\r")) {
					line = line.substring(0, line.length() - 1);
				}
				int tab = line.indexOf('\t');
				if (tab > 0) {
					entries.put(line.substring(0, tab), line.substring(tab + 1));
				}
				start = end + 1;
			}
		} catch (Exception e) {
		} finally {
			MathUtil.closeQuietly(in);
		}
		return entries;
	}
}
