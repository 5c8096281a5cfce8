package unnamed;

import java.util.Vector;

/**
 * An entry of the skill and guide tables: a node with its columns (names and values) and its
 * child entries, by level. Callers also say ItemData.
 */
public final class Skill2 {
	public static final int CMD_GUIDE = 30700;
	public static final int CMD_RANK = 30702;

	/** The entry the skill screen shows. */
	private static Skill2 current;

	public int id;
	public int index;
	public String name;
	public byte level;
	public int kind;
	public int typeId;
	public int hireId;
	public int color = 0xFFFFFF;
	public int flags;
	/** The id of the guide page this entry is on; an entry read outside a page is on the book's, 0. */
	public int parent;
	/** Column titles and the entry's value in each column. */
	public String[] names = new String[0];
	public String[] values = new String[0];
	/** Child entries (Skill2). */
	public Vector children = new Vector();

	/**
	 * Reads id int, name, level byte, kind byte, type id int, hire id int, colour int, flags
	 * int, a byte count of columns (name, value each), then a byte count of children.
	 */
	public static Skill2 read(Packet p) {
		Skill2 s = new Skill2();
		s.id = p.readInt();
		s.name = p.readString();
		s.level = p.readByte();
		s.kind = p.readByte();
		s.typeId = p.readInt();
		s.hireId = p.readInt();
		s.color = p.readInt();
		s.flags = p.readInt();
		int n = p.readByte();
		s.names = new String[n];
		s.values = new String[n];
		for (int i = 0; i < n; ++i) {
			s.names[i] = p.readString();
			s.values[i] = p.readString();
		}
		n = p.readByte();
		for (int i = 0; i < n; ++i) {
			Skill2 child = read(p);
			child.index = i;
			child.parent = s.id;
			s.children.addElement(child);
		}
		return s;
	}

	public static Skill2 current() {
		return current;
	}

	public boolean hasFlag(int bit) {
		return (this.flags & bit) != 0;
	}

	public String column(int i) {
		return i >= 0 && i < this.names.length ? this.names[i] : "";
	}

	public String info(int i) {
		return i >= 0 && i < this.values.length ? this.values[i] : "";
	}

	public String[] getValues() {
		return this.values;
	}

	public String nameOf(int i) {
		return this.column(i);
	}

	/** Column i's value as a number (0 when it is not one). */
	public int valueAt(int i) {
		return MathUtil.parseInt(this.info(i), 0);
	}

	/** "Other rankings" (20202, the ranking menu's first entry): screen shows the next kind of ranking s. */
	public static boolean apply(Screen screen, Skill2 s, Control source) {
		if (s == null || s.names.length == 0 || screen == null || screen.getPaginator() == null) {
			return false;
		}
		s.id = (s.kind + 1) % s.names.length;
		return screen.getPaginator().reloadPage();
	}

	/**
	 * "View the choice" (20204, the ranking menu's second entry): the row of ranking s at the
	 * cursor of the screen's list (20209), its place and name, and its value under the ranking's
	 * head.
	 */
	public static boolean remove(Screen screen, Skill2 s, Control source) {
		ItemList rows = screen == null ? null : screen.getButton(20209);
		Skill2 entry = s == null || rows == null ? null : s.entryAt(rows.selectedIndex);
		if (entry == null) {
			return false;
		}
		Screen.openError(entry.column(0) + "\n" + s.info(1) + " " + entry.column(1));
		return true;
	}

	public Skill2 entryAt(int i) {
		return i >= 0 && i < this.children.size() ? (Skill2) this.children.elementAt(i) : null;
	}

	/** The child entry of this level, or null. */
	public Skill2 byLevel(byte level) {
		for (int i = 0; i < this.children.size(); ++i) {
			Skill2 s = (Skill2) this.children.elementAt(i);
			if (s.level == level) {
				return s;
			}
		}
		return null;
	}

	/** ActionHandler's name of entryAt: the ranked row picked, by its place in the list. */
	public Skill2 findSkill(int index) {
		return this.entryAt(index);
	}

	/**
	 * This entry's guide page, or null when it has none (a line of text): its rows, the entries
	 * under it (Screen.fillGuideEntries shows only Customer and Skill2 rows), the id of the page
	 * its back row opens, and its title.
	 */
	public Object[] getEntries() {
		return this.children.size() == 0 ? null : this.page();
	}

	private Object[] page() {
		return new Object[] { this.children, new Integer(this.parent), this.name };
	}

	/**
	 * Loads entry id (the server sends its parent's id, then the entry) and makes it the current
	 * one; its page, or null.
	 */
	public static Object[] load(int id) {
		Packet r = Commander.call(CMD_GUIDE, new Object[] { new Integer(id) });
		if (r == null) {
			return null;
		}
		int parent = r.readInt();
		current = read(r);
		current.parent = parent;
		return current.page();
	}

	/** {Vector of guides (Skill2), Integer source id} of guide book book; an empty list when it fails. */
	public static Object[] loadGuides(int book) {
		Object[] e = load(book);
		return e == null ? new Object[] { new Vector(), new Integer(book) } : new Object[] { e[0], e[1] };
	}

	/** Makes ranking kind (CMD_RANK) the entry the ranking screen (202) shows; its pages come from fetchSkills. */
	public static void rank(int kind) {
		current = new Skill2();
		current.id = kind;
	}

	/**
	 * Page page (1-based) {Vector of Skill2, Integer total} of ranking parent, asked of the server
	 * (CMD_RANK: int kind, page, page size; after the status byte an int total and the ranking as
	 * read does it, its children the page's rows). parent takes its columns and the page's rows.
	 */
	public static Object[] fetchSkills(Skill2 parent, int pageSize, int page) {
		Packet r = parent == null ? null : Commander.call(CMD_RANK, new Object[] { new Integer(parent.id), new Integer(page), new Integer(pageSize) });
		if (r == null) {
			return null;
		}
		int total = r.readInt();
		Skill2 s = read(r);
		parent.name = s.name;
		parent.kind = s.kind;
		parent.names = s.names;
		parent.values = s.values;
		parent.children = s.children;
		return new Object[] { s.children, new Integer(total) };
	}
}
