package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Builds a screen's widgets from its layout resource (MapLoader.loadMap). The layout is UTF-8
 * text, one widget a line:
 *
 * <pre>
 * # a comment; blank lines are skipped
 * container 100 0 0 240 320 layout=column pad=2
 *   label 101 0 0 80 20 text=@15 action=11010
 *   list 102 0 0 240 200 flags=768 selected=0
 *     label 103 0 0 240 20 color=16777215
 * end
 * root 0
 * </pre>
 *
 * Each widget line is: kind, id (-1 for none), x, y, width, height (0 = measured from the
 * content), then optional name=value pairs. Two more spaces (or one more tab) of indent than the
 * line above make a widget the child of that line's widget, which must be a container or a list.
 * Kinds: container, list, label, styled, text (a LabelWidget), badge, image, gauge, unit.
 * Values: flags (Control flag bits: 2 disabled, 8 selected, 256/512/1024/2048 the keys 2/8/4/6
 * move a list), color, bg (fills the background), pad, anchor, action (the action id, which
 * getType() reads: on the root the panel type, such as the 500-515 whose lists Screen.handleKey
 * moves between, on such a list its type, the id Screen.updateSelection finds it by), layout
 * (column, row), ph (preferred height), icon (a label's icon frame), selected (a list's default
 * row), text (@n: entry n of the string table; or the code's own words for the thing, in quotes:
 * text="Tạo nhân vật"). Numbers are decimal, or hex after 0x. The tree
 * ends at "end" (or the end of the data); "root n" after it names the root, the n-th widget of
 * the file (0 when absent).
 */
public final class ContainerReader {
	private ContainerReader() {
	}

	/**
	 * Reads the widget lines up to "end", builds the tree, registers each widget that has an id
	 * with the screen, and returns every widget in file order.
	 */
	public static Vector readTree(Screen screen, DataInputStream in) throws IOException {
		Vector widgets = new Vector();
		Vector depths = new Vector();
		String line;
		while ((line = readLine(in)) != null) {
			String trimmed = line.trim();
			if (trimmed.length() == 0 || trimmed.startsWith("#")) {
				continue;
			}
			if (trimmed.equals("end")) {
				break;
			}
			int depth = 0;
			for (int i = 0; i < line.length() && (line.charAt(i) == ' ' || line.charAt(i) == '\t'); ++i) {
				depth += line.charAt(i) == '\t' ? 2 : 1;
			}
			depth /= 2;
			Control widget = readLineWidget(trimmed);
			// the parent is the nearest earlier line one level up
			for (int i = widgets.size() - 1; depth > 0 && i >= 0; --i) {
				if (((Integer) depths.elementAt(i)).intValue() == depth - 1) {
					Object parent = widgets.elementAt(i);
					if (!(parent instanceof Container)) {
						throw new IOException("not a container: " + trimmed);
					}
					((Container) parent).add(widget);
					break;
				}
			}
			widgets.addElement(widget);
			depths.addElement(new Integer(depth));
			screen.addChild(widget);
		}
		for (int i = 0; i < widgets.size(); ++i) {
			if (widgets.elementAt(i) instanceof ItemList) {
				ItemList list = (ItemList) widgets.elementAt(i);
				list.select(Math.min(list.defaultIndex, list.size() - 1));
			}
		}
		return widgets;
	}

	/**
	 * Reads the rest of the layout and returns the root widget named by its "root n" line (the
	 * first widget when there is none), or null when the layout has no widget.
	 */
	public static Control readWidget(Screen screen, DataInputStream in) throws IOException {
		int index = 0;
		String line;
		while ((line = readLine(in)) != null) {
			line = line.trim();
			if (line.startsWith("root ")) {
				index = parseInt(line.substring(5).trim());
			}
		}
		return screen.getItem(index);
	}

	private static Control readLineWidget(String line) throws IOException {
		Vector tokens = new Vector();
		for (int start = 0, end; start < line.length(); start = end + 1) {
			end = line.indexOf(' ', start);
			int quote = line.indexOf("=\"", start);
			if (quote >= 0 && (end < 0 || quote < end)) {
				// a quoted value runs to its closing quote, spaces and all
				end = line.indexOf('"', quote + 2) + 1;
			}
			if (end <= 0) {
				end = line.length();
			}
			if (end > start) {
				tokens.addElement(line.substring(start, end));
			}
		}
		if (tokens.size() < 6) {
			throw new IOException("short line: " + line);
		}
		int[] props = new int[Control.SIZE];
		props[Control.ID] = parseInt((String) tokens.elementAt(1));
		props[Control.X] = parseInt((String) tokens.elementAt(2));
		props[Control.Y] = parseInt((String) tokens.elementAt(3));
		props[Control.WIDTH] = parseInt((String) tokens.elementAt(4));
		props[Control.HEIGHT] = parseInt((String) tokens.elementAt(5));
		String text = null;
		int icon = -1;
		int selected = 0;
		for (int i = 6; i < tokens.size(); ++i) {
			String pair = (String) tokens.elementAt(i);
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				throw new IOException("bad value: " + pair);
			}
			String name = pair.substring(0, eq);
			String value = pair.substring(eq + 1);
			if (name.equals("text")) {
				if (value.startsWith("\"")) {
					text = value.substring(1, value.length() - 1);
				} else if (!value.startsWith("@")) {
					throw new IOException("text is neither quoted nor a string id: " + pair);
				} else {
					text = Strings.get(parseInt(value.substring(1)));
				}
			} else if (name.equals("layout")) {
				props[Control.LAYOUT] = value.equals("column") ? Container.COLUMN : value.equals("row") ? Container.ROW : parseInt(value);
			} else if (name.equals("bg")) {
				props[Control.BACKGROUND] = parseInt(value);
				props[Control.FLAGS] |= Control.FILLED;
			} else if (name.equals("icon")) {
				icon = parseInt(value);
			} else if (name.equals("selected")) {
				selected = parseInt(value);
			} else {
				props[index(name)] |= parseInt(value);
			}
		}
		String kind = (String) tokens.elementAt(0);
		Control widget;
		if (kind.equals("container")) {
			widget = new Container(props);
		} else if (kind.equals("list")) {
			ItemList list = new ItemList(props);
			list.defaultIndex = selected;
			widget = list;
		} else if (kind.equals("label") || kind.equals("styled")) {
			Label label = kind.equals("label") ? new Label(props) : new StyledItem(props);
			if (icon >= 0) {
				label.setIcon(icon);
			}
			label.setText(text);
			widget = label;
		} else if (kind.equals("text")) {
			LabelWidget box = new LabelWidget(props);
			box.setText(text);
			widget = box;
		} else if (kind.equals("badge")) {
			widget = new Badge(props);
		} else if (kind.equals("image")) {
			widget = new ImageView(props);
		} else if (kind.equals("gauge")) {
			widget = new Gauge(props);
		} else if (kind.equals("unit")) {
			widget = new Unit(props);
		} else {
			throw new IOException("unknown kind: " + kind);
		}
		return widget;
	}

	private static int index(String name) throws IOException {
		if (name.equals("flags")) {
			return Control.FLAGS;
		} else if (name.equals("color")) {
			return Control.COLOR;
		} else if (name.equals("pad")) {
			return Control.PADDING;
		} else if (name.equals("anchor")) {
			return Control.ANCHOR;
		} else if (name.equals("action")) {
			return Control.ACTION;
		} else if (name.equals("ph")) {
			return Control.PREFERRED_HEIGHT;
		}
		throw new IOException("unknown value: " + name);
	}

	private static int parseInt(String text) throws IOException {
		try {
			if (text.startsWith("0x")) {
				return (int) Long.parseLong(text.substring(2), 16);
			}
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new IOException("not a number: " + text);
		}
	}

	/** One line without its line break, or null at the end of the data. */
	private static String readLine(DataInputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int b = in.read();
		if (b < 0) {
			return null;
		}
		while (b >= 0 && b != '\n') {
			if (b != '\r') {
				bytes.write(b);
			}
			b = in.read();
		}
		return new String(bytes.toByteArray(), "UTF-8");
	}
}
