package unnamed;

import java.util.Vector;

/**
 * A letter of the mailbox, and the mailbox counts. Flags: 1 read,
 * 32 has attachments, 64 attachments taken, 128 from the system.
 */
public final class Mail {
	public static final int READ = 1;
	public static final int TAKEN = 64;
	public static final int SYSTEM = 128;
	/** Mail kinds 0 to 2 are players' letters; 3 and up come from the system only. */
	public static final int FIRST_SYSTEM_KIND = 3;
	public static final int CMD_MAIL = 30400;

	public int id;
	public int category;
	public int flags;
	public String sender;
	public int senderId;
	public String subject;
	public String body = "";
	public long time;
	/** Unread letters by box (5 boxes). */
	public int[] unreadCounts = new int[5];
	/** Attached items (Item2) and the other attachments (money lines, as String). */
	public Vector items = new Vector();
	public Vector attachments = new Vector();
	public int headerValue;
	public int footerValue;
	public int leftValue;
	public int rightValue;
	public int firstValue;
	public int secondValue;
	public int thirdValue;
	public int fourthValue;
	public int fifthValue;
	public int sixthValue;

	/**
	 * Reads id int, category byte, flags int, sender id int, sender, subject, body, seconds
	 * ago int, then a byte count of attached items (Item2.read).
	 */
	public static Mail read(Packet p) {
		Mail m = new Mail();
		m.id = p.readInt();
		m.category = p.readByte();
		m.flags = p.readInt();
		m.senderId = p.readInt();
		m.sender = p.readString();
		m.subject = p.readString();
		m.body = p.readString();
		m.time = System.currentTimeMillis() - 1000L * p.readInt();
		int n = p.readByte();
		for (int i = 0; i < n; ++i) {
			m.items.addElement(Item2.read(p));
		}
		return m;
	}

	/** Letters carry at most this many attachments. */
	public static final int MAX_ATTACHMENTS = 3;

	/** The letter being written, or null. */
	public static Mail editing;

	// A letter being written: recipient, its mode, and what
	// an attachment screen attaches to.
	public String recipient;
	public byte type;
	public int target;

	public String getLabel() {
		return this.recipient;
	}

	public void setName(String name) {
		this.recipient = name;
	}

	public void setType(int category) {
		this.category = category;
	}

	/** Takes box selection as the letter's box. */
	public void enter(int selection) {
		this.category = selection;
	}

	/** Slot of item among the attachments, -1 when not attached. */
	public int indexOf(Item2 item) {
		return item == null ? -1 : this.items.indexOf(item);
	}

	/** Puts item in attachment slot slot (null clears it); false when the slot is out of range. */
	public boolean placeAt(Item2 item, int slot) {
		if (slot < 0 || slot >= MAX_ATTACHMENTS) {
			return false;
		}
		if (this.items.size() <= slot) {
			this.items.setSize(slot + 1);
		}
		this.items.setElementAt(item, slot);
		return true;
	}

	/** A list row can be picked when it holds a letter. */
	public static boolean isLetter(Mail m) {
		return m != null;
	}

	/** A box players write to (a user box) can take a friend as recipient. */
	public static boolean isValid(int category) {
		return isUserMail(category);
	}

	/** Files every letter of a page (Mail rows) in box category. */
	public static void apply(Vector page, int category) {
		for (int i = 0; page != null && i < page.size(); ++i) {
			Object o = page.elementAt(i);
			if (o instanceof Mail) {
				((Mail) o).category = category;
			}
		}
	}

	/** A letter can be opened for writing unless it comes from the system. */
	public static boolean canEnter(Mail m) {
		return m != null && !m.hasFlag(SYSTEM);
	}

	/** Drops the letter being written. */
	public static void exit() {
		editing = null;
	}

	/** Starts a new letter and opens the mailbox (as 11204 does), where it is written. */
	public static void open() {
		editing = new Mail();
		Screen.openMainMenu((byte) 0);
	}

	/** The player's mailbox (its unread counts), as last refreshed. */
	public static Mail box = new Mail();

	/** Reloads the unread counts of the five boxes: after the status byte five shorts. */
	public static void refresh() {
		Packet r = Commander.call(CMD_MAIL, new Object[] { new Integer(0) });
		if (r != null) {
			for (int i = 0; i < box.unreadCounts.length; ++i) {
				box.unreadCounts[i] = r.readShort() & 0xFFFF;
			}
		}
	}

	/** The letter actions: send the letter being written, delete a letter, take its attachments. */
	public static final int SEND = 11085;
	public static final int DELETE = 11084;
	public static final int TAKE = 11403;

	/**
	 * Runs action on mail, about item when one is picked: SEND sends the letter written on
	 * screen (recipient, its mode, body, the four sums) and closes the form; DELETE deletes it and
	 * goes back to the reloaded box list; TAKE takes its attachments. The screen redraws.
	 */
	public static boolean apply(Screen screen, Mail mail, Item2 item, int action) {
		if (mail == null) {
			return false;
		}
		Object[] args = action == SEND ? new Object[] { new Integer(action), mail.recipient, new Integer(mail.type), mail.body,
				new Integer(mail.leftValue), new Integer(mail.rightValue), new Integer(mail.headerValue), new Integer(mail.footerValue) }
				: new Object[] { new Integer(action), new Integer(mail.id), new Integer(item == null ? -1 : item.slot) };
		if (Commander.call(CMD_MAIL, args) == null) {
			return false;
		}
		if (action == TAKE) {
			mail.flags |= TAKEN;
			mail.items.removeAllElements();
		}
		if (screen != null && (action == SEND || action == DELETE)) {
			Screen.pop(screen);
			Screen list = Screen.find(44);
			if (action == DELETE && list != null) {
				list.getPaginator().reloadPage();
			}
		} else if (screen != null) {
			screen.notifyRenderer(50);
		}
		return true;
	}

	/**
	 * Page page (1-based) of box box, {Vector of Mail, Integer total}: after the status byte
	 * the total int, a count byte and the letters (read).
	 */
	public static Object[] fetchRows(int box, int pageSize, int page) {
		Packet r = Commander.call(CMD_MAIL, new Object[] { new Integer(4), new Integer(box), new Integer(pageSize), new Integer(page) });
		if (r == null) {
			return null;
		}
		Integer total = new Integer(r.readInt());
		Vector rows = new Vector();
		int n = r.readByte();
		for (int i = 0; i < n; ++i) {
			rows.addElement(read(r));
		}
		return new Object[] { rows, total };
	}

	public boolean hasFlag(int bit) {
		return (this.flags & bit) != 0;
	}

	public void setText(String text) {
		this.body = text;
	}

	public String getBody() {
		return this.body;
	}

	/** The body; with withAttachments the attachment lines follow it. */
	public String getBody(boolean withAttachments) {
		if (!withAttachments || this.attachments.size() == 0) {
			return this.body;
		}
		StringBuffer buf = new StringBuffer(this.body);
		for (int i = 0; i < this.attachments.size(); ++i) {
			buf.append("\n").append(this.attachments.elementAt(i));
		}
		return buf.toString();
	}

	public String getContactName() {
		return this.sender;
	}

	/** The subject, cut to 20 characters with "..." after. */
	public String getSummary() {
		return this.subject == null || this.subject.length() <= 20 ? this.subject : this.subject.substring(0, 20) + "...";
	}

	/** When it came: the day and month, with the time of day too when withClock is set. */
	public String getTime(boolean withClock) {
		if (this.time == 0) {
			// a letter being written: its recipient
			return this.recipient == null ? "" : this.recipient;
		}
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(new java.util.Date(this.time));
		String day = c.get(java.util.Calendar.DAY_OF_MONTH) + "/" + (c.get(java.util.Calendar.MONTH) + 1);
		if (!withClock) {
			return day;
		}
		int minute = c.get(java.util.Calendar.MINUTE);
		return day + " " + c.get(java.util.Calendar.HOUR_OF_DAY) + ":" + (minute < 10 ? "0" : "") + minute;
	}

	public static boolean isSystemOnly(int kind) {
		return kind >= FIRST_SYSTEM_KIND;
	}

	public static boolean isUserMail(int kind) {
		return kind >= 0 && kind < FIRST_SYSTEM_KIND;
	}

	/**
	 * Lists what the letter carries for its option buttons: each attached item's name (with
	 * its count) in labels and the item in values, then each other attachment line (as both).
	 */
	public static void collectOptions(Mail mail, Vector labels, Vector values) {
		if (mail == null) {
			return;
		}
		for (int i = 0; i < mail.items.size(); ++i) {
			Item2 item = (Item2) mail.items.elementAt(i);
			if (item == null) {
				continue;
			}
			labels.addElement(item.getName(true));
			values.addElement(item);
		}
		for (int i = 0; i < mail.attachments.size(); ++i) {
			labels.addElement(mail.attachments.elementAt(i));
			values.addElement(mail.attachments.elementAt(i));
		}
	}
}
