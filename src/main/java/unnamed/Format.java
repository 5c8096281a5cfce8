package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/** Static text, font and image helpers. */
public final class Format {

	/** The UI font and the height of one of its lines. */
	public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final int lineHeight = font.getHeight();

	/** Flip codes (0 none, 1 mirrored, 2 upside down, 3 both) as lcdui Sprite transforms. */
	private static final byte[] TRANSFORMS = {0, 2, 1, 3};

	private Format() {
	}

	/** template with each "%U", in order, replaced by the next of args; extra "%U" stay. */
	public static String format(String template, String[] args) {
		StringBuffer sb = new StringBuffer();
		int start = 0;
		for (int i = 0; i < args.length; ++i) {
			int at = template.indexOf("%U", start);
			if (at < 0) {
				break;
			}
			sb.append(template.substring(start, at)).append(args[i]);
			start = at + 2;
		}
		sb.append(template.substring(start));
		return sb.toString();
	}

	public static String format(String template, String arg) {
		return format(template, new String[] {arg});
	}

	/** A changed value as "old→new". */
	public static String formatChange(int oldValue, int newValue) {
		return oldValue + "\u2192" + newValue;
	}

	/** The widest of texts in the UI font. */
	public static int maxWidth(String[] texts) {
		int width = 0;
		for (int i = 0; i < texts.length; ++i) {
			if (texts[i] != null && font.stringWidth(texts[i]) > width) {
				width = font.stringWidth(texts[i]);
			}
		}
		return width;
	}

	/**
	 * Breaks text at spaces into lines no wider than width in font; a word wider than a line is
	 * cut between characters. The lines joined by single spaces give the text back.
	 */
	public static String[] splitLines(String text, Font font, int width) {
		Vector lines = new Vector();
		String line = null;
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring(start, end);
			start = end + 1;
			String joined = line == null ? word : line + " " + word;
			if (font.stringWidth(joined) <= width) {
				line = joined;
				continue;
			}
			if (line != null) {
				lines.addElement(line);
			}
			while (word.length() > 1 && font.stringWidth(word) > width) {
				int cut = 1;
				while (cut < word.length() - 1 && font.stringWidth(word.substring(0, cut + 1)) <= width) {
					++cut;
				}
				lines.addElement(word.substring(0, cut));
				word = word.substring(cut);
			}
			line = word;
		}
		if (line != null) {
			lines.addElement(line);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** minutes as "h:mm" when withHours, else as a count of minutes. */
	public static String formatDuration(int minutes, boolean withHours) {
		if (minutes < 0) {
			minutes = 0;
		}
		if (!withHours) {
			return String.valueOf(minutes);
		}
		int rest = minutes % 60;
		return (minutes / 60) + (rest < 10 ? ":0" : ":") + rest;
	}

	/** Draws the time left until endTime (ms) as "m:ss", or "h:mm:ss" when withHours. */
	public static void drawCountdown(Graphics g, long endTime, int x, int y, int anchor, boolean withHours) {
		long left = (endTime - System.currentTimeMillis()) / 1000L;
		if (left < 0) {
			left = 0;
		}
		int seconds = (int) (left % 60);
		int minutes = (int) (left / 60);
		StringBuffer sb = new StringBuffer();
		if (withHours) {
			sb.append(minutes / 60).append(':');
			minutes %= 60;
			if (minutes < 10) {
				sb.append('0');
			}
		}
		sb.append(minutes).append(seconds < 10 ? ":0" : ":").append(seconds);
		g.setFont(font);
		g.drawString(sb.toString(), x, y, anchor);
	}

	public static int count(Vector items) {
		return items == null ? 0 : items.size();
	}

	public static boolean isValidName(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); ++i) {
			char ch = name.charAt(i);
			if (!Character.isDigit(ch) && !Character.isUpperCase(ch) && !Character.isLowerCase(ch)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The form's inputs in order: a text field's text, a choice group's selected index (the
	 * dialogs read, e.g., the currency or the BUG/suggestion choice from it).
	 */
	public static String[] getInputs(Form form) {
		Vector texts = new Vector();
		for (int i = 0; i < form.size(); ++i) {
			Item item = form.get(i);
			if (item instanceof TextField) {
				texts.addElement(((TextField) item).getString());
			} else if (item instanceof ChoiceGroup) {
				texts.addElement(String.valueOf(((ChoiceGroup) item).getSelectedIndex()));
			}
		}
		String[] result = new String[texts.size()];
		texts.copyInto(result);
		return result;
	}

	/** Shows text in an alert that goes back to next (e.g. an InputDialog) when dismissed. */
	public static void showMessage(String text, Displayable next) {
		if (MathUtil.midlet == null) {
			return;
		}
		Alert alert = new Alert(null, text, null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		Display.getDisplay(MathUtil.midlet).setCurrent(alert, next);
	}

	/** A resource of the jar; a path without a leading '/' is taken from the root. */
	public static InputStream openResource(String path) {
		return Format.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
	}

	/** The image at path, or null when it is missing or unreadable. */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	/** The image encoded in data, or fallback when data does not decode. */
	public static Image createImage(byte[] data, Image fallback) {
		try {
			return Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			return fallback;
		}
	}

	/** source resized to width x height; keepRatio fits it inside that box instead. */
	public static Image scale(Image source, int width, int height, boolean keepRatio) {
		if (source == null || width <= 0 || height <= 0) {
			return source;
		}
		int sw = source.getWidth();
		int sh = source.getHeight();
		if (keepRatio) {
			if (sw * height > sh * width) {
				height = Math.max(1, sh * width / sw);
			} else {
				width = Math.max(1, sw * height / sh);
			}
		}
		int[] from = new int[sw * sh];
		source.getRGB(from, 0, sw, 0, 0, sw, sh);
		int[] to = new int[width * height];
		for (int y = 0; y < height; ++y) {
			int row = (y * sh / height) * sw;
			for (int x = 0; x < width; ++x) {
				to[y * width + x] = from[row + x * sw / width];
			}
		}
		return Image.createRGBImage(to, width, height, true);
	}

	/** The lcdui Sprite transform for a flip code. */
	public static byte toTransform(byte flip) {
		return flip >= 0 && flip < TRANSFORMS.length ? TRANSFORMS[flip] : 0;
	}

	public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
		if (image != null) {
			g.drawImage(image, x, y, anchor);
		}
	}

	/** Draws the whole image turned by a flip code. */
	public static void drawImage(Graphics g, Image image, int x, int y, int anchor, int flip) {
		if (image != null) {
			drawImage(g, image, 0, 0, image.getWidth(), image.getHeight(), (byte) flip, x, y, anchor);
		}
	}

	/** Draws a region of image turned by a flip code. */
	public static void drawImage(Graphics g, Image image, int sx, int sy, int width, int height, byte flip, int x, int y, int anchor) {
		if (image != null && width > 0 && height > 0) {
			g.drawRegion(image, sx, sy, width, height, toTransform(flip), x, y, anchor);
		}
	}

	public static void drawLine(int x1, int y1, int x2, int y2, int color, Graphics g) {
		g.setColor(color);
		g.drawLine(x1, y1, x2, y2);
	}

	/** A number as text; grouped puts '.' between groups of three digits (Numbers.format). */
	public static String formatNumber(int value, boolean grouped) {
		return grouped ? Numbers.format(value) : String.valueOf(value);
	}

	/** MenuFactory's name of format(String, String[]). */
	public static String formatAll(String template, String[] args) {
		return format(template, args);
	}
}
