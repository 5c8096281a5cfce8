package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/** Static helpers: strings, index checks, bits, menu option lists, parsing and packing. */
public final class MathUtil {

	private static final Random random = new Random();

	/** The running MIDlet, set by GameMIDlet when it starts. */
	public static MIDlet midlet;

	private MathUtil() {
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** True when index is not a valid position in items (a null list has none). */
	public static boolean isOutOfRange(int index, Vector items) {
		return items == null || index < 0 || index >= items.size();
	}

	public static boolean isOutOfRange(int index, Object[] items) {
		return items == null || index < 0 || index >= items.length;
	}

	public static boolean isOutOfRange(int index, byte[] items) {
		return items == null || index < 0 || index >= items.length;
	}

	public static boolean isOutOfRange(int index, short[] items) {
		return items == null || index < 0 || index >= items.length;
	}

	public static boolean isOutOfRange(int index, int[] items) {
		return items == null || index < 0 || index >= items.length;
	}

	/** True when any bit of mask is set in value. */
	public static boolean hasBit(int mask, int value) {
		return (value & mask) != 0;
	}

	/** value with the bits of mask set (on) or cleared. */
	public static int setBit(boolean on, int mask, int value) {
		return on ? value | mask : value & ~mask;
	}

	public static int bitCount(int value) {
		int count = 0;
		while (value != 0) {
			count += value & 1;
			value >>>= 1;
		}
		return count;
	}

	/** Adds a menu entry: its label to labels and its code, as an Integer, to codes. */
	public static void addOption(Vector labels, String label, Vector codes, int code) {
		labels.addElement(label);
		codes.addElement(new Integer(code));
	}

	/** Adds a menu entry that also carries a value, as an Integer, in values. */
	public static void addOption(Vector labels, String label, Vector codes, int code, Vector values, int value) {
		addOption(labels, label, codes, code);
		values.addElement(new Integer(value));
	}

	public static String[] toStringArray(Vector items) {
		String[] result = new String[items.size()];
		for (int i = 0; i < result.length; ++i) {
			result[i] = (String) items.elementAt(i);
		}
		return result;
	}

	/** The Integer elements of items as ints. */
	public static int[] toIntArray(Vector items) {
		int[] result = new int[items.size()];
		for (int i = 0; i < result.length; ++i) {
			result[i] = ((Integer) items.elementAt(i)).intValue();
		}
		return result;
	}

	/** The pieces from start (included) to end (excluded) joined by single spaces. */
	public static String join(String[] pieces, int start, int end) {
		StringBuffer sb = new StringBuffer();
		for (int i = start; i < end; ++i) {
			if (i > start) {
				sb.append(' ');
			}
			sb.append(pieces[i]);
		}
		return sb.toString();
	}

	public static int parseInt(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	public static int parseHex(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim(), 16);
		} catch (Exception e) {
			return fallback;
		}
	}

	/** A value with decimals digits after the point: 125 and 1 give "12.5". */
	public static String formatNumber(int value, int decimals) {
		int scale = 1;
		for (int i = 0; i < decimals; ++i) {
			scale *= 10;
		}
		int whole = Math.abs(value);
		StringBuffer fraction = new StringBuffer(String.valueOf(whole % scale));
		while (fraction.length() < decimals) {
			fraction.insert(0, '0');
		}
		StringBuffer sb = new StringBuffer();
		if (value < 0) {
			sb.append('-');
		}
		sb.append(whole / scale);
		if (decimals > 0) {
			sb.append('.').append(fraction.toString());
		}
		return sb.toString();
	}

	public static short toUnsigned(byte value) {
		return (short) (value & 0xFF);
	}

	/** high in the upper 16 bits, low in the lower 16. */
	public static int pack(int high, int low) {
		return (high << 16) | (low & 0xFFFF);
	}

	public static int unpackWidth(int packed) {
		return packed >> 16;
	}

	public static int unpackHeight(int packed) {
		return packed & 0xFFFF;
	}

	/** value + delta kept within min..max. */
	public static int addClamped(int value, int delta, int min, int max) {
		int sum = value + delta;
		return sum < min ? min : (sum > max ? max : sum);
	}

	/** A random int from min to max, both included. */
	public static int randomBetween(int min, int max) {
		if (max <= min) {
			return min;
		}
		return min + (random.nextInt() & 0x7FFFFFFF) % (max - min + 1);
	}

	/** Moves value a step towards target: half the distance, at least 1; all of it if jump. */
	public static int approach(int value, int target, boolean jump) {
		if (jump) {
			return target;
		}
		int step = (target - value) / 2;
		if (step == 0) {
			step = target > value ? 1 : (target < value ? -1 : 0);
		}
		return value + step;
	}

	/** True when point (px, py) lies in the rectangle x, y, width, height. */
	public static boolean inRect(int x, int y, int width, int height, int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	public static void closeQuietly(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
			}
		}
	}

	public static void closeQuietly(OutputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
			}
		}
	}

	/** True when the device has the media API, so it can play sound. */
	public static boolean isSupported() {
		return System.getProperty("microedition.media.version") != null;
	}

	/** True when the device can take camera snapshots. */
	public static boolean isCameraSupported() {
		String encodings = System.getProperty("video.snapshot.encodings");
		return "true".equals(System.getProperty("supports.video.capture")) || (encodings != null && encodings.length() > 0);
	}

	/** Asks the device to open url (a browser or a call); a refused request is ignored. */
	public static void openUrl(String url) {
		if (midlet == null || isEmpty(url)) {
			return;
		}
		try {
			midlet.platformRequest(url);
		} catch (Exception e) {
		}
	}

	/**
	 * A phone number is 10 or 11 digits starting with 0. For another text, the string table's
	 * "phoneInvalid" entry is appended to error.
	 */
	public static boolean checkPhone(String text, StringBuffer error) {
		boolean valid = text != null && text.length() >= 10 && text.length() <= 11 && text.charAt(0) == '0';
		for (int i = 0; valid && i < text.length(); ++i) {
			valid = Character.isDigit(text.charAt(i));
		}
		if (!valid) {
			error.append(Strings.named("phoneInvalid"));
		}
		return valid;
	}

	/** MenuFactory's name of addOption. */
	public static void addItem(Vector labels, String label, Vector codes, int code) {
		addOption(labels, label, codes, code);
	}

	/** A short read as unsigned: 0..65535. */
	public static int toUnsigned(short value) {
		return value & 0xFFFF;
	}

	public static boolean outOfRange(int index, Vector items) {
		return isOutOfRange(index, items);
	}
}
