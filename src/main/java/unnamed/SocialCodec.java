package unnamed;

import java.util.Vector;

/**
 * Battle status and effect rules that Battle, StatusEffect and the effect player share: status
 * bits, target-area codes, and the effects that change a unit's hp, mana and statuses. Each
 * change is also recorded as a value Action (type 33) for the replay.
 *
 * Statuses are numbered 1 to 30 and held as bits (statusId); the raw bit 1 marks a unit that
 * left the fight. 1 to 13 are hindrances a unit may shake off (group 26), the others boons
 * (group 25), unless the server's table says otherwise.
 */
public final class SocialCodec {

	/** Effect types of applySkillEffect past the status range 1 to 30. */
	public static final int HEAL = 100;
	public static final int RESTORE_MANA = 101;
	public static final int REVIVE = 102;
	public static final int BARRIER = 103;

	private SocialCodec() {
	}

	/** The flag bit of status n (Codec.statusBit). */
	public static int statusId(int status) {
		return Codec.statusBit(status);
	}

	/**
	 * The group of a status: the server's table (Codec.getGroup) when it has one, else 26 for the
	 * hindrances (1 to 13) and 25 for the boons (14 to 30).
	 */
	public static int statusGroup(int status) {
		int group = Codec.getGroup(status);
		if (group != 0) {
			return group;
		}
		if (status >= 1 && status <= 13) {
			return 26;
		}
		if (status >= 14 && status <= 30) {
			return 25;
		}
		return 0;
	}

	/**
	 * True for the weapon styles 0 to 3; style 4 is spells, 5 healing, 6 a sure zero hit. Battle
	 * pairs status 16 (weapon hits void) with this test and status 15 (spells void) with its
	 * negation.
	 */
	public static boolean isMagic(int attackType) {
		return attackType >= 0 && attackType <= 3;
	}

	/**
	 * The side an area code aims at: 1 enemies (0 to 9, 33, 34), 2 allies (10 to 19, 31, 32, 38),
	 * 3 the caster only (30), 4 one unit anywhere (35), 0 either side (20 to 29, 36, 37).
	 */
	public static int categoryOf(byte rangeType) {
		if (rangeType >= 0 && rangeType <= 9) {
			return 1;
		}
		if (rangeType >= 10 && rangeType <= 19) {
			return 2;
		}
		switch (rangeType) {
			case 30:
				return 3;
			case 31:
			case 32:
			case 38:
				return 2;
			case 33:
			case 34:
				return 1;
			case 35:
				return 4;
		}
		return 0;
	}

	/**
	 * How many slots an area code covers (Battle.getTargetSlots): 1 for single targets, the
	 * column or pair counts for the others, -1 for a whole side.
	 */
	public static int kindOf(byte rangeType) {
		if (rangeType >= 0 && rangeType <= 29) {
			switch (rangeType % 10) {
				case 0:
					return 1;
				case 1:
				case 2:
					return 2;
				case 3:
					return 3;
				case 4:
				case 6:
				case 7:
					return 4;
				case 5:
					return 5;
				case 8:
					return 6;
				case 9:
					return -1;
			}
		}
		switch (rangeType) {
			case 36:
			case 37:
				return -1;
			case 38:
				return 2;
		}
		return 1;
	}

	/** The caster's motion for a cast type: 0 swing, 1 spell, 2 shot. */
	public static int animKind(int castType) {
		switch (castType) {
			case 2:
			case 3:
				return 2;
			case 4:
			case 5:
				return 1;
		}
		return 0;
	}

	/** 1 when the cast sends its start sprite flying to the targets (shots and spells), else 0. */
	public static byte transitionKind(int castType) {
		return (byte) (castType >= 2 && castType <= 4 ? 1 : 0);
	}

	/**
	 * Adds amount to stat 2 (hp) or 3 (mana) of a unit still standing and records it: flags 2
	 * for hp, 66 for mana.
	 */
	public static void restore(Character2 p, int stat, int amount, int castEffect, Vector out) {
		if (p == null || amount <= 0 || p.isDead()) {
			return;
		}
		p.addStat(stat, amount);
		if (out != null) {
			out.addElement(Action.create(p.slot, amount, stat == 3 ? 66 : 2, castEffect));
		}
	}

	/** Raises a knocked-out unit with amount hp (a revive); the entry carries flag 32. */
	public static void addEffect(Character2 p, int amount, int flags, int castEffect, Vector out) {
		if (p == null || amount <= 0) {
			return;
		}
		p.addStat(2, amount);
		if (out != null) {
			out.addElement(Action.create(p.slot, amount, flags | 2 | 32, castEffect));
		}
	}

	/** Changes a stat (a cast's mana or hp cost); record adds the entry to out. */
	public static void adjustStat(Character2 p, int stat, int delta, int castEffect, Vector out, boolean record) {
		if (p == null || delta == 0) {
			return;
		}
		p.addStat(stat, delta);
		if (record && out != null) {
			out.addElement(Action.create(p.slot, delta, stat == 3 ? 66 : 2, castEffect));
		}
	}

	/**
	 * One effect of a skill or item on dst. With effectKind 1 the amount is value percent of the
	 * caster's stat param, else value itself. Types 1 to 30 put status type on dst with value as
	 * the chance in percent, unless dst resists a hindrance (Battle.canUseRandom); when param
	 * names a stat, that stat rises by the skill's cast param while the status lasts. HEAL,
	 * RESTORE_MANA, REVIVE and BARRIER change hp, mana or the barrier. Other types (taunts, slot
	 * overrides) are handled by Battle itself.
	 */
	public static void applySkillEffect(Battle battle, Character2 dst, Character2 src, Skill skill, int type,
			int value, int param, int effectKind, int castParam, Vector out) {
		if (battle == null || dst == null || type <= 0) {
			return;
		}
		int amount = value;
		if (effectKind == 1 && src != null) {
			amount = value * src.getStat(param) / 100;
		}
		switch (type) {
			case HEAL:
				restore(dst, 2, amount, castParam, out);
				return;
			case RESTORE_MANA:
				restore(dst, 3, amount, castParam, out);
				return;
			case REVIVE:
				if (dst.isDead()) {
					addEffect(dst, amount > 0 ? amount : 1, 0, castParam, out);
				}
				return;
			case BARRIER:
				dst.barrier += amount;
				return;
		}
		if (type > 30 || value <= 0 || battle.nextRandom(100) >= value) {
			return;
		}
		if (statusGroup(type) == 26 && battle.canUseRandom(dst, src, skill)) {
			return;
		}
		if (dst.statuses == null) {
			dst.statuses = new Vector();
		}
		int change = effectKind == 1 ? 0 : castParam;
		StatusEffect e = new StatusEffect(battle, (short) param, change, (byte) type, (byte) 1, (short) amount,
				change);
		dst.statuses.addElement(e);
		if (change != 0 && param != 2 && param != 3 && param != 90) {
			dst.adjustStat((short) param, change);
		}
		dst.addStatus(statusId(type));
		if (out != null) {
			out.addElement(Action.create(dst.slot, 0, 0, castParam));
		}
	}
}
