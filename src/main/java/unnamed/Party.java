package unnamed;

import java.util.Vector;

/**
 * A line of the chat log (its sender, text and channel; callers say party for it), the chat log,
 * and the recent private-chat contacts. Callers also say Message and Feedback.
 */
public final class Party {
	/** Most recent contacts kept. */
	public static final int MAX_RECENT = 10;
	/** Chat lines kept, as many as the chat screen shows. */
	public static final int MAX_LINES = 20;
	/** The status that stands for every chat channel. */
	public static final int ALL = 10;

	/** Recent private-chat contacts (Member), the latest first. */
	public static Vector recentContacts = new Vector();
	/** The chat log (Party: sender id, sender, line, channel as status), the latest first. */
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

	/** The parties with this status (every one for ALL). */
	public static Vector listByStatus(int status) {
		Vector v = new Vector();
		for (int i = 0; i < all.size(); ++i) {
			Party p = (Party) all.elementAt(i);
			if (status == ALL || p.status == status) {
				v.addElement(p);
			}
		}
		return v;
	}

	/**
	 * Fills statuses with the names of the chat channels to pick from and groups, at the same
	 * index, with the channel (Integer): every channel first, then channels 1 to 5, so a channel's
	 * index is its number (the chat screen opens on index 5, the private messages, when one came).
	 */
	public static void collectStatuses(Vector statuses, Vector groups) {
		statuses.addElement(channelName(ALL));
		groups.addElement(new Integer(ALL));
		for (int channel = 1; channel <= 5; ++channel) {
			statuses.addElement(channelName(channel));
			groups.addElement(new Integer(channel));
		}
	}

	/** Channels 1 to 4 as the chat form names them; 5 the private messages; ALL the chat. */
	static String channelName(int channel) {
		switch (channel) {
		case 1:
			return "T.Gi\u1edbi";
		case 2:
			return "K.V\u1ef1c";
		case 3:
			return "Qu\u1ed1c gia";
		case 4:
			return "\u0110\u1ed9i";
		case 5:
			return "PM";
		default:
			return Strings.get(34);
		}
	}

	/**
	 * A chat line the server sends (byte channel, int sender id, string sender, string text):
	 * it goes first in the log and, when the chat screen (64) is open, into its list.
	 */
	public static void receive(Packet p) {
		int channel = p.readByte();
		int senderId = p.readInt();
		String sender = p.readString();
		Party line = new Party(senderId, sender, sender + ": " + p.readString(), channel);
		all.insertElementAt(line, 0);
		if (all.size() > MAX_LINES) {
			all.setSize(MAX_LINES);
		}
		Screen chat = Screen.find(64);
		ItemList channels;
		if (chat != null && (channels = chat.getButton(5)) != null) {
			Screen.populateChoices(chat, line, channels.selectedIndex);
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
