package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * One entry of the server list: a group, or a server of a group with its host and port. The list
 * is a setting shipped with the program (/servers.txt, see its top lines for the format); the name
 * of the last server entered is kept in SaveData's record through read/write.
 */
public final class Event {
	public static Vector list;
	public static Event current;
	private static String header = "";
	private static Vector labels = new Vector();
	private static String defaultName = "";
	private static String lastName = "";

	public String name;
	public int status;
	public int state;
	public int load;
	public String host;
	public int port;
	public boolean needsCode;
	public boolean waiting;
	private String code;
	private Vector children;
	private boolean collapsed;

	static {
		list = new Vector();
		InputStream in = Event.class.getResourceAsStream("/servers.txt");
		if (in != null) {
			try {
				parse(in);
			} catch (IOException e) {
			}
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	private static void parse(InputStream in) throws IOException {
		StringBuffer line = new StringBuffer();
		byte[] all = new byte[0];
		byte[] buf = new byte[512];
		int n;
		while ((n = in.read(buf)) > 0) {
			byte[] grown = new byte[all.length + n];
			System.arraycopy(all, 0, grown, 0, all.length);
			System.arraycopy(buf, 0, grown, all.length, n);
			all = grown;
		}
		String text = new String(all, "UTF-8");
		Event group = null;
		for (int i = 0; i <= text.length(); ++i) {
			char c = i < text.length() ? text.charAt(i) : '\n';
			if (c != '\n' && c != '\r') {
				line.append(c);
				continue;
			}
			String l = line.toString().trim();
			line.setLength(0);
			if (l.length() == 0 || l.charAt(0) == '#') {
				continue;
			}
			Vector f = split(l);
			String kind = (String) f.elementAt(0);
			if (kind.equals("header")) {
				header = field(f, 1);
			} else if (kind.equals("label")) {
				labels.addElement(new Object[] {new Integer(Integer.parseInt(field(f, 1))), field(f, 2)});
			} else if (kind.equals("default")) {
				defaultName = field(f, 1);
			} else if (kind.equals("group")) {
				group = new Event();
				group.name = field(f, 1);
				group.status = group.state = Integer.parseInt(field(f, 2));
				group.load = Integer.parseInt(field(f, 3));
				group.children = new Vector();
				list.addElement(group);
			} else if (kind.equals("server") && group != null) {
				Event server = new Event();
				server.name = field(f, 1);
				server.status = server.state = Integer.parseInt(field(f, 2));
				server.host = field(f, 3);
				server.port = Integer.parseInt(field(f, 4));
				server.code = field(f, 5);
				server.needsCode = server.code.length() > 0;
				group.children.addElement(server);
			}
		}
	}

	private static Vector split(String l) {
		Vector f = new Vector();
		int from = 0;
		int at;
		while ((at = l.indexOf('|', from)) >= 0) {
			f.addElement(l.substring(from, at).trim());
			from = at + 1;
		}
		f.addElement(l.substring(from).trim());
		return f;
	}

	private static String field(Vector f, int index) {
		return index < f.size() ? (String) f.elementAt(index) : "";
	}

	/** Reads what write stored: the name of the last server entered. */
	public static void read(DataInputStream dis) throws IOException {
		lastName = dis.readUTF();
	}

	public static void write(DataOutputStream dos) throws IOException {
		dos.writeUTF(current != null ? current.name : lastName);
	}

	/** Opens the locked server whose code this is; false when no server has it. */
	public static boolean unlock(String typed) {
		for (int i = 0; i < list.size(); ++i) {
			Vector servers = ((Event) list.elementAt(i)).children;
			for (int j = 0; servers != null && j < servers.size(); ++j) {
				Event server = (Event) servers.elementAt(j);
				if (server.needsCode && server.code.equals(typed)) {
					server.needsCode = false;
					return true;
				}
			}
		}
		return false;
	}

	public static String getHeader() {
		return header;
	}

	/** The quick-enter server: the last one entered, else the list's default, else the first. */
	public static Event getDefault() {
		Event found = find(lastName);
		if (found == null) {
			found = find(defaultName);
		}
		if (found == null && list.size() > 0) {
			Vector first = ((Event) list.elementAt(0)).children;
			if (first != null && first.size() > 0) {
				found = (Event) first.elementAt(0);
			}
		}
		return found;
	}

	private static Event find(String serverName) {
		if (serverName == null || serverName.length() == 0) {
			return null;
		}
		for (int i = 0; i < list.size(); ++i) {
			Vector servers = ((Event) list.elementAt(i)).children;
			for (int j = 0; servers != null && j < servers.size(); ++j) {
				Event server = (Event) servers.elementAt(j);
				if (serverName.equals(server.name)) {
					return server;
				}
			}
		}
		return null;
	}

	public static void setCurrent(Event server) {
		current = server;
		if (server != null) {
			lastName = server.name;
		}
	}

	/** The name of the server in use, or of the one quick enter would pick. */
	public static String getText() {
		Event server = current != null ? current : getDefault();
		return server != null ? server.name : "";
	}

	public final Vector getChildren() {
		return this.children;
	}

	public final boolean hasSingle() {
		return this.children != null && this.children.size() == 1;
	}

	public final String getStatusText() {
		for (int i = 0; i < labels.size(); ++i) {
			Object[] label = (Object[]) labels.elementAt(i);
			if (((Integer) label[0]).intValue() == this.status) {
				return (String) label[1];
			}
		}
		return "";
	}

	/** A group shows how many servers it holds after its name. */
	public final String getSuffix() {
		return this.children != null ? "(" + this.children.size() + ")" : "";
	}

	public final boolean matches(Object selected) {
		return selected == this;
	}

	public final boolean isCollapsed() {
		return this.collapsed;
	}

	public final void toggle() {
		this.collapsed = !this.collapsed;
	}

	/** The server that must be unlocked with a code before this one is entered, or null. */
	public final Event getLinked() {
		return this.needsCode ? this : null;
	}
}
