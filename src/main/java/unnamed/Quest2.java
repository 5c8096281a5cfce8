package unnamed;

import java.util.Vector;

/**
 * A quest of the quest log, with its sub-quests. Callers also say Gift.
 */
public final class Quest2 {
	public int id;
	public int type;
	public int status;
	public String title;
	public String description;
	public int iconIndex;
	public int unlockLevel;
	/** Map the quest teleports to, 0 when none. */
	public int teleport;
	public Vector subQuests = new Vector();
	/** Level the quest is open from (0: not open), its state (0 not taken) and its target map. */
	public int level;
	public int state;
	public int target;

	public static final int CMD_QUEST = 30300;

	/** Takes quest id of type type; true when the server accepted it, else its reason is shown. */
	public static boolean accept(int id, int type) {
		return command(1, id, type);
	}

	/** Goes to the target of quest id (teleports there); true when the server accepted it. */
	public static boolean open(int id, int target) {
		return command(2, id, target);
	}

	/**
	 * Quest list kind (1 the current quests, 2 the done ones) as the server holds it for the
	 * player (the panel's quest tabs): a holder whose sub-quests are the quests.
	 */
	public static Quest2 create(byte kind) {
		Quest2 list = new Quest2();
		list.type = kind;
		Vector quests = Quest.loadQuests(5 + kind, 0);
		if (quests != null) {
			list.subQuests = quests;
		}
		return list;
	}

	/** A refused command shows the server's reason (Commander.call). */
	private static boolean command(int what, int id, int arg) {
		return Commander.call(CMD_QUEST, new Object[] { new Integer(what), new Integer(id), new Integer(arg) }) != null;
	}

	/**
	 * Reads id int, type byte, status byte, title, description, icon short, unlock level
	 * short, teleport int, level short, state byte, target int, then a byte count of sub-quests in the same form.
	 */
	public static Quest2 read(Packet p) {
		Quest2 q = new Quest2();
		q.id = p.readInt();
		q.type = p.readByte();
		q.status = p.readByte();
		q.title = p.readString();
		q.description = p.readString();
		q.iconIndex = p.readShort();
		q.unlockLevel = p.readShort();
		q.teleport = p.readInt();
		q.level = p.readShort();
		q.state = p.readByte();
		q.target = p.readInt();
		int n = p.readByte();
		for (int i = 0; i < n; ++i) {
			q.subQuests.addElement(read(p));
		}
		return q;
	}
}
