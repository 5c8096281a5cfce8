package unnamed;

import java.util.Vector;

/**
 * The team of the character a screen's Paginator holds (Paginator.getRoster): its members (the
 * character's teamMembers) and its quest data (groupData, the character's quests).
 */
public final class Roster {
	private final Character2 owner;
	/** The owner's quests (Quest2), as Quest.showQuestDetails takes them. */
	public final Vector groupData;

	public Roster(Character2 owner) {
		this.owner = owner;
		this.groupData = owner.quests;
	}

	/** Adds m to the team, once. */
	public void addMember(Member m) {
		if (m != null && this.owner.findMember(m.getId()) == null) {
			this.owner.teamMembers.addElement(m);
		}
	}

	public void removeMember(Member m) {
		this.owner.removeMember(m);
	}
}
