package unnamed;

import java.util.Vector;

/**
 * A quest of the quest log, with its sub-quests. Callers also say Gift and QuestInfo.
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

	/**
	 * Reads id int, type byte, status byte, title, description, icon short, unlock level
	 * short, teleport int, then a byte count of sub-quests in the same form.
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
		int n = p.readByte();
		for (int i = 0; i < n; ++i) {
			q.subQuests.addElement(read(p));
		}
		return q;
	}
}
