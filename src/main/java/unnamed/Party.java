package unnamed;

import java.util.Vector;

/**
 * A chat party (a group the player can talk and act with), the list of parties, and the
 * recent private-chat contacts. Callers also say Message and Feedback.
 */
public final class Party {
	/** Most recent contacts kept. */
	public static final int MAX_RECENT = 10;

	/** Recent private-chat contacts (Member), the latest first. */
	public static Vector recentContacts = new Vector();
	/** All parties known (Party). */
	public static Vector all = new Vector();
	/** The party the player is in, or null. */
	public static Party current;
	/** Items (Item2) the player follows the news of, by the list position they were seen at. */
	public static Vector tracked = new Vector();

	public int id;
	public String name;
	public String title;
	public int status;

	public Party(int id, String name, String title, int status) {
		this.id = id;
		this.name = name;
		this.title = title;
		this.status = status;
	}

	/** Reads id int, name, title, status byte. */
	public static Party read(Packet p) {
		return new Party(p.readInt(), p.readString(), p.readString(), p.readByte());
	}

	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getTitle() {
		return this.title;
	}

	/** Puts m first among the recent contacts (once), keeping at most MAX_RECENT. */
	public static void addRecent(Member m) {
		if (m == null) {
			return;
		}
		for (int i = recentContacts.size() - 1; i >= 0; --i) {
			if (((Member) recentContacts.elementAt(i)).getId() == m.getId()) {
				recentContacts.removeElementAt(i);
			}
		}
		recentContacts.insertElementAt(m, 0);
		if (recentContacts.size() > MAX_RECENT) {
			recentContacts.setSize(MAX_RECENT);
		}
	}

	/** The contacts to pick from for target: target first, then the recent ones. */
	public static Vector getContacts(Member target) {
		Vector v = new Vector();
		if (target != null) {
			v.addElement(target);
		}
		for (int i = 0; i < recentContacts.size(); ++i) {
			Member m = (Member) recentContacts.elementAt(i);
			if (target == null || m.getId() != target.getId()) {
				v.addElement(m);
			}
		}
		return v;
	}

	/** Index of m in list by id, -1 when absent. */
	public static int indexOf(Member m, Vector list) {
		for (int i = 0; m != null && list != null && i < list.size(); ++i) {
			if (((Member) list.elementAt(i)).getId() == m.getId()) {
				return i;
			}
		}
		return -1;
	}

	/** The contact of target's list whose name is name, or null. */
	public static Member findByName(Member target, String name) {
		Vector list = getContacts(target);
		for (int i = 0; i < list.size(); ++i) {
			Member m = (Member) list.elementAt(i);
			if (m.getName() != null && m.getName().equals(name)) {
				return m;
			}
		}
		return null;
	}

	/** The parties with this status. */
	public static Vector listByStatus(int status) {
		Vector v = new Vector();
		for (int i = 0; i < all.size(); ++i) {
			Party p = (Party) all.elementAt(i);
			if (p.status == status) {
				v.addElement(p);
			}
		}
		return v;
	}

	/**
	 * Fills statuses with each status in use (Integer, first seen first) and groups, at the
	 * same index, with the parties of that status (Vector).
	 */
	public static void collectStatuses(Vector statuses, Vector groups) {
		for (int i = 0; i < all.size(); ++i) {
			Party p = (Party) all.elementAt(i);
			Integer key = new Integer(p.status);
			int at = statuses.indexOf(key);
			if (at < 0) {
				statuses.addElement(key);
				groups.addElement(listByStatus(p.status));
			}
		}
	}

	/** Remembers item as followed, at list position index (moved there when already followed). */
	public static void track(Item2 item, int index) {
		if (item == null) {
			return;
		}
		tracked.removeElement(item);
		tracked.insertElementAt(item, Math.max(0, Math.min(index, tracked.size())));
	}
}
