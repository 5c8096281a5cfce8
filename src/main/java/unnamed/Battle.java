/*
 * Simulates a turn-based fight on a 34-slot board, slots 0 to 19 forming one side and 20 to 33 the
 * other, with its combat rolls drawn from one Random seeded at construction so the same seed and
 * the same calls repeat the same rolls. read builds a battle from a packet; readRound stores each
 * slot's command script in slotTargets and calls runTurn. runTurn flushes aura actions, applies
 * regeneration, casts rotation and summon skills, runs scripts or default attacks in stat 31
 * order, then settles end-of-round effects and sets state. Basic attacks (tryUseSkill), skills
 * (applySkill) and items (applyItemEffect) each record one Action and attach the result actions
 * that resolveAttack and applyResult produce. resolveAttack keeps scale, dodgeChance and flipRange
 * in fields that calcStat reads, and it reads attackType, so attackType must be set before it
 * runs.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public final class Battle {

	/**
	 * Set once in the constructor to whether slots 0 to 19 hold any kind-3 unit; when true, the
	 * end-of-round count for that side considers only kind-3 units.
	 */
	private boolean hasFrontUnits = false;
	/**
	 * Same as hasFrontUnits, for slots 20 to 33.
	 */
	private boolean hasBackUnits = false;

	/**
	 * Number of two-slot ranks in use on the first side, from computeRanges: at least 5 and at
	 * most 10. A unit in slot 13 gives 13/2+1 = 7, so getSlotLimit returns 14 and slots 0 to 13
	 * count for targeting and the end check.
	 */
	int frontRange;

	/**
	 * Rank count for the second side, kept between 5 and 10; buildSlotList covers slots 20 to
	 * 20+2*backRange-1 for whole-side targets, so 5 gives 20 to 29.
	 */
	int backRange;

	/**
	 * Cleared at the end of each readRound; otherwise changed only through setSkipTurn.
	 */
	private boolean skipTurn = false;

	/**
	 * Incremented at the end of each runTurn. It picks each unit's rotation skill as round % count
	 * and selects the 60 or 40 second deadline, and a battle still undecided when it reaches 30
	 * ends with state 3.
	 */
	public byte round = 0;

	/**
	 * Wall-clock time in milliseconds by which the current round is due, refreshed by
	 * resetDeadline at construction and after every turn.
	 */
	public long deadline = 0;

	/**
	 * 0 for battles from create, 2 for createOffline, otherwise the byte read from the packet.
	 */
	private int phase = 0;

	/**
	 * 0 while the battle is undecided; runTurn sets 1 when the second side has no counted unit
	 * alive, 2 when the first side has none, 4 when neither has, and 3 at round 30.
	 */
	byte state = 0;

	/**
	 * Seeded with seed by the private constructor, so rolls made through nextRandom and
	 * randomBetween repeat for the same seed and the same sequence of calls; any extra or missing
	 * roll shifts every later result.
	 */
	Random rng = new Random();

	long seed = 0;

	private Context context;

	/**
	 * Indexed by slot: 0 to 19 first side, 20 to 33 second side; empty slots are null.
	 */
	public Character2 units[] = new Character2[34];

	/**
	 * Per-turn redirect table: the key is MathUtil.pack(target slot, effect type 113 to 117) and
	 * the value is MathUtil.pack(caster slot, percent). registerEffects fills it, pickTarget reads
	 * it, and runTurn clears it first thing.
	 */
	private Hashtable effectMap = new Hashtable();

	/**
	 * Command script per slot for the current round, decoded by applyEffectScript; readRound fills
	 * it before runTurn and nulls every entry afterwards.
	 */
	byte[][] slotTargets = new byte[34][];

	/**
	 * Everything the turn shows, in the order added; emptied at the start of runTurn, so callers
	 * must read it before the next turn.
	 */
	public Vector actions = new Vector();

	/**
	 * Number of hit passes in the current resolveAttack, also the divisor for the base damage
	 * terms in calcStat codes 11 to 13; it keeps its last value between attacks.
	 */
	private int scale = 1;

	/**
	 * Chance that the current magic attack is evaded on each pass; resolveAttack sets it from
	 * calcStat 21 and lowers it by 10 on every pass once any pass has hit.
	 */
	private int dodgeChance;

	/**
	 * Reset to true for each attack, set false when only stat 78 is positive, and toggled every
	 * pass when stats 77 and 78 are both positive.
	 */
	private boolean flipRange = true;

	/**
	 * Attack type of the action being resolved, written by tryUseSkill and applySkill from
	 * getAttackType just before resolveAttack, which reads it for immunities, cancellation, dodge
	 * and reflection.
	 */
	private byte attackType;

	/**
	 * Reset to 0 at the end of every runTurn.
	 */
	public long moveCount;

	public int lastEvent;

	/**
	 * Leaves units as 34 empty slots, rng with Random's default seeding, no context and both
	 * ranges at 0, so getSlotLimit returns 0.
	 */
	public Battle() {}

	private Battle(long seed, Character2 units[], int phase, Context context) {
		this.phase = phase;
		this.seed = seed;
		// Seeding first makes every later roll depend only on seed and the calls made after this
		// point.
		rng.setSeed(this.seed);
		this.units = units;
		this.context = context;
		// Must follow the assignment of units, since it scans them through getUnit.
		computeRanges();
		hasFrontUnits = hasLiving(0, 20);
		hasBackUnits = hasLiving(20, 34);
		round = 0;
		// round is 0 here, so the first deadline is 60 seconds away.
		resetDeadline();
		initTimers(units);
	}

	/**
	 * True when any bit of flag is set in value; with a multi-bit flag one matching bit is enough.
	 */
	public static boolean hasFlag(int value, int flag) {
		if ((value & flag) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Any slot below 20, negative ones included, is side 1; 20 and above is side 2.
	 */
	public static int sideOf(int slot) {
		if (slot < 20) {
			return 1;
		} else {
			return 2;
		}
	}

	public static boolean isFrontSlot(int slot) {
		return sideOf(slot) == 1;
	}

	/**
	 * Exclusive end of the first side's used slots, twice frontRange: 5 gives 10 and 10 gives 20.
	 */
	public final int getSlotLimit() {
		int startSlot = 0;
		int endSlot = frontRange << 1;
		return startSlot + endSlot;
	}

	public final void setSkipTurn(boolean skipTurn) {
		this.skipTurn = skipTurn;
	}

	public final boolean isSkipTurn() {
		return skipTurn;
	}

	/**
	 * The opening round allows 60 seconds and every later one 40 seconds, counted from this call.
	 */
	private void resetDeadline() {
		if (round == 0) {
			deadline = System.currentTimeMillis() + 60000L;
		} else {
			deadline = System.currentTimeMillis() + 40000L;
		}
	}

	/**
	 * Run once at construction: each unit starts with stat 250 as its barrier, which absorbs
	 * damage in resolveAttack and, in tryUseSkill, also blocks redirection to another unit.
	 */
	private static void initTimers(Character2 units[]) {
		if (units == null || units.length <= 0) {
			return;
		}
		for (int i = 0; i < units.length; i++) {
			Character2 unit = units[i];
			if (unit == null) {
				continue;
			}
			unit.barrier = unit.getStat(250);
			// AI rules read a unit's place as its position
			unit.position = unit.slot;
		}
	}

	/**
	 * True once state is nonzero; runTurn sets a nonzero value only when the battle is decided.
	 */
	public final boolean isActive() {
		return state != 0;
	}

	public final void setState(byte state) {
		this.state = state;
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * Builds a phase 0 battle with the given seed and context.
	 */
	public static Battle create(long seed, Character2 units[], Context context) {
		return new Battle(seed, units, 0, context);
	}

	/**
	 * Builds a phase 2 battle with rng seeded with 0 and no context.
	 */
	public static Battle createOffline(long seed, Character2 units[], Context context) {
		return new Battle(0, units, 2, null);
	}

	/**
	 * Maps a slot to 1 to 4 by side and parity: even first-side slots give 1, odd ones 2, even
	 * second-side slots 3, odd ones 4; slot 21 gives 4.
	 */
	public static int classifySlot(int slot) {
		if (isFrontSlot(slot)) {
			if ((slot & 1) == 0) {
				return 1;
			}
			return 2;
		}
		if ((slot & 1) == 0) {
			return 3;
		}
		return 4;
	}

	/**
	 * Each pair of slots is one rank; a side's range is the rank of its highest occupied slot plus
	 * one, with a floor of 5 and a cap of 10. A unit in slot 27 gives (27-20)/2+1 = 4, below the
	 * floor, so backRange stays 5.
	 */
	private final void computeRanges() {
		frontRange = 5;
		backRange = 5;
		for (int i = 0; i < 34; i++) {
			Character2 unit = getUnit(i);
			if (unit == null) {
				continue;
			}
			if (isFrontSlot(i)) {
				int range = (i / 2) + 1;
				if (range > frontRange) {
					frontRange = range;
				}
			} else {
				int range = ((i - 20) / 2) + 1;
				if (range > backRange) {
					backRange = range;
				}
			}
		}

		if (frontRange >= 10) {
			frontRange = 10;
		}
		if (backRange >= 10) {
			backRange = 10;
		}
	}

	/**
	 * Null for a missing units array or a slot outside 0 to 33, so callers can pass any computed
	 * slot.
	 */
	public final Character2 getUnit(int slot) {
		if (units == null) {
			return null;
		}
		if (!isValidSlot(slot)) {
			return null;
		}
		return units[slot];
	}

	public final int getPhase() {
		return phase;
	}

	public final void setPhase(int p) {
		this.phase = p;
	}

	/**
	 * Records the redirect a skill grants: only effect1 counts, only types 113 to 117 with a
	 * positive value, once per valid target. A later registration for the same target and type
	 * replaces the earlier one; caster 21 with type 117 and value 40 on target 3 maps pack(3,117)
	 * to pack(21,40).
	 */
	private final void registerEffects(Skill src, byte casterSlot,
			byte targets[]) {
		if (src == null) {
			return;
		}
		if (targets == null || targets.length <= 0) {
			return;
		}

		short type = src.effect1Type;
		if (type < 113 || type > 117) {
			return;
		}
		short percent = src.effect1Value;
		if (percent <= 0) {
			return;
		}
		for (int i = 0; i < targets.length; i++) {
			byte target = targets[i];
			if (target < 0 || target >= 34) {
				continue;
			}
			int key = MathUtil.pack(target, type);
			int value = MathUtil.pack(casterSlot, percent);
			effectMap.put(new Integer(key), new Integer(value));
		}
	}

	/**
	 * Returns the slot an attack on slot is diverted to, or -1. Type 117 applies to every attack
	 * class and types 113 to 116 to classes 0-1, 2-3, 4 and 5; the entry with the higher chance
	 * wins, and 117 also wins ties. With 117 at 30% from slot 21 and 113 at 50% from slot 25, a
	 * class 0 attack goes to 25 when nextRandom(100) is below 50.
	 */
	private final byte pickTarget(byte slot, byte skillClass) {
		if (effectMap.size() <= 0) {
			return -1;
		}
		if (slot < 0 || slot >= 34) {
			return -1;
		}
		// Attack class 6 is never redirected.
		if (skillClass == 6) {
			return -1;
		}
		int taunt = 0;
		Integer t = (Integer) effectMap.get(new Integer(MathUtil.pack(slot, 117)));
		if (t != null) {
			taunt = t.intValue();
		}
		int special = 0;
		Integer s = null;
		switch (skillClass) {
			case 0:
			case 1:
				s = (Integer) effectMap.get(new Integer(MathUtil.pack(slot, 113)));
				break;
			case 2:
			case 3:
				s = (Integer) effectMap.get(new Integer(MathUtil.pack(slot, 114)));
				break;
			case 4:
				s = (Integer) effectMap.get(new Integer(MathUtil.pack(slot, 115)));
				break;
			case 5:
				s = (Integer) effectMap.get(new Integer(MathUtil.pack(slot, 116)));
				break;
		}
		if (t == null && s == null) {
			return -1;
		}
		if (s != null) {
			special = s.intValue();
		}
		// The width part is taken as the slot to divert to and the height part as the percent
		// chance.
		int aggroVal = MathUtil.unpackWidth(taunt);
		int aggroChance = MathUtil.unpackHeight(taunt);
		int specialVal = MathUtil.unpackWidth(special);
		int specialChance = MathUtil.unpackHeight(special);
		if (aggroChance >= specialChance) {
			specialChance = aggroChance;
			specialVal = aggroVal;
		}
		// No roll is consumed when the winning chance is 0.
		if (specialChance > 0 && nextRandom(100) < specialChance) {
			return (byte) specialVal;
		}
		return -1;
	}

	/**
	 * Null for an index outside the table or a slot with no script.
	 */
	public final byte[] getSlotTargets(int slot) {
		return slotTargets == null ? null : (slot < 0 || slot >= slotTargets.length ? null
				: slotTargets[slot]);
	}

	public final void clearSlotTargets(int slot) {
		if (slotTargets == null) {
			return;
		}
		if (slot < 0 || slot >= slotTargets.length) {
			return;
		}
		slotTargets[slot] = null;
	}

	public final void addAction(Action action) {
		if (action == null) {
			return;
		}
		actions.addElement(action);
	}

	/**
	 * Folds later actions into an earlier one in place when they share type, sign of value, flag
	 * 64 and flag 2, and, without flag 2, flag 1. Flags are ORed and values summed, so two such
	 * actions of -30 and -20 with flag 2 become one of -50. With preserveCrit a later action
	 * carrying flag 16 is never absorbed. Returns the same Vector.
	 */
	private static final Vector mergeActions(Vector action, boolean preserveCrit) {
		if (action == null) {
			return null;
		}
		for (int i = 0; i < action.size(); i++) {
			Action a = (Action) action.elementAt(i);
			if (a == null) {
				continue;
			}
			int aFlag = a.flags;
			int aType = a.type;
			// Walks backwards so removing element j shifts only elements already checked.
			for (int j = action.size() - 1; j > i; j--) {
				Action newAction = (Action) action.elementAt(j);
				if (newAction == null) {
					continue;
				}
				// Read on each pass because a.value grows with every merge, which can change its
				// sign for the next comparison.
				int aWay = a.value;
				int newActionFlag = newAction.flags;
				int newActionWay = newAction.value;
				if (aType != newAction.type) {
					continue;
				}
				if (preserveCrit && hasFlag(newActionFlag, 16)) {
					continue;
				}
				if (hasFlag(aFlag, 64) != hasFlag(newActionFlag, 64)) {
					continue;
				}
				if (aWay < 0) {
					if (newActionWay >= 0) {
						continue;
					}
				} else {
					if (newActionWay < 0) {
						continue;
					}
				}
				if (hasFlag(aFlag, 2) != hasFlag(newActionFlag, 2)) {
					continue;
				}
				if (!hasFlag(aFlag, 2)) {
					if (hasFlag(aFlag, 1) != hasFlag(newActionFlag, 1)) {
						continue;
					}
				}
				a.flags |= newActionFlag;
				a.value += newActionWay;
				action.removeElement(newAction);
			}
		}
		return action;
	}

	/**
	 * Runs one round in four passes: aura actions in slot order; regeneration and then rotation or
	 * summon skills in stat 31 order; scripted or default actions in a fresh stat 31 order;
	 * finally processEffects and the end check.
	 */
	public final void runTurn() {
		effectMap.clear();
		actions.removeAllElements();
		// Dead units with an aura have their pending actions flushed and dropped; living units
		// without status 1 publish theirs merged, with flag 16 actions kept separate.
		for (int i = 0; i < units.length; i++) {
			Character2 p = units[i];
			if (p == null) {
				continue;
			}
			if (p.isDead()) {
				if (p.hasAura()) {
					p.flushActions(true);
				}
				continue;
			}
			if (p.hasStatus(1) == false) {
				Vector aura = p.flushActions(true);
				aura = mergeActions(aura, true);
				if (aura != null) {
					for (int j = 0; j < aura.size(); j++) {
						addAction((Action) aura.elementAt(j));
					}
				}
			}
		}
		Vector unitList = sortUnits();
		for (int i = 0; i < unitList.size(); i++) {
			Character2 p = (Character2) unitList.elementAt(i);
			if (p == null) {
				continue;
			}
			// Stats 60 and 61 are the per-round HP and MP gains; SocialCodec.statusId(2) or
			// statusId(3) stops the HP gain and statusId(1) the MP gain.
			int hpRegen = p.getStat(60);
			int mpRegen = p.getStat(61);
			Vector regenActions = new Vector();
			if (hpRegen > 0) {
				boolean canRegen = true;
				if (p.hasStatus(SocialCodec.statusId(2))) {
					canRegen = false;
				} else if (p
						.hasStatus(SocialCodec.statusId(3))) {
					canRegen = false;
				}
				if (canRegen) {
					// Restores into stat 2 for HP and stat 3 for MP, collecting the actions
					// locally before they are published.
					SocialCodec.restore(p, 2, hpRegen, 0, regenActions);
				}
			}
			if (mpRegen > 0) {
				boolean canRegenMana = true;
				if (p.hasStatus(SocialCodec.statusId(1))) {
					canRegenMana = false;
				}
				if (canRegenMana) {
					SocialCodec.restore(p, 3, mpRegen, 0, regenActions);
				}
			}
			for (int j = 0; j < regenActions.size(); j++) {
				addAction((Action) regenActions.elementAt(j));
			}
		}
		// Summons pick a skill with pickSkill(this, true); other units cast the rotation entry for
		// this round. Both aim through pickSlot without a random choice among equally good slots.
		for (int i = 0; i < unitList.size(); i++) {
			Character2 p = (Character2) unitList.elementAt(i);
			if (p == null) {
				continue;
			}
			if (p instanceof Summon) {
				Skill skill = ((Summon) p).pickSkill(this, true);
				if (skill != null) {
					applySkill(p, skill, pickSlot(p, skill.rangeType, false));
				}
			} else {
				// the skill of the rotation for this round; negative when there is none
				short skillIndex;
				if (p.skillIds == null) {
					skillIndex = -2;
				} else {
					int rotation = p.getSkillCount();
					if (rotation <= 0) {
						skillIndex = -3;
					} else {
						skillIndex = -1;
						// A rotation of 3 at round 4 gives position 1; a count larger than the
						// array leaves the index at -1 through the bound check.
						int pos = round % rotation;
						if (pos >= 0 && pos < p.skillIds.length) {
							skillIndex = p.skillIds[pos];
						}
					}
				}
				Skill skill;
				// Only a non-negative index that resolves to a skill casts.
				if (skillIndex >= 0 && (skill = p.getSkill(skillIndex)) != null) {
					applySkillAt(p, skillIndex, pickSlot(p, skill.rangeType, false));
				}
			}
		}
		// Sorted again so this pass follows stat 31 as changed by the skills above.
		Vector hasActionPlayers = sortUnits();
		for (int i = 0; i < hasActionPlayers.size(); i++) {
			Character2 p = (Character2) hasActionPlayers.elementAt(i);
			if (p == null) {
				continue;
			}
			byte targets[] = getSlotTargets(p.slot);
			boolean continued = false;
			if (targets != null) {
				// A handled script replaces the unit's default action for this round; opcode 0 or
				// an unreadable script falls through.
				continued = applyEffectScript(p, targets);
			}
			if (continued) {
				continue;
			}
			// Kind 3 units act only through scripts; kind 4 units still alive attack the slot
			// chosen by AiTargetRule rule 2.
			if (p.getKind() == 3) {
				continue;
			}
			if (p.getKind() == 4) {
				if (isAlive(p)) {
					tryUseSkill(p, AiTargetRule.pickByStat(this, p, 2, true));
				}
				continue;
			}
			// A summon whose getChance is 100 only gains status 1 this round; otherwise it attacks
			// its chosen slot with the picked skill, or with a basic attack when pickSkill
			// returned null.
			if (p instanceof Summon) {
				Summon s = (Summon) p;
				if (isAlive(s)) {
					Skill skill = s.pickSkill(this, false);
					if (s.getChance() == 100) {
						markAttacked(s, true);
						continue;
					}
					byte activeTargetSlot = s.chooseSlotType(this);
					if (isValidSlot(activeTargetSlot)) {
						if (skill == null) {
							tryUseSkill(s, activeTargetSlot);
						} else {
							applySkill(s, skill, activeTargetSlot);
						}
					}
				}
				continue;
			}
		}
		// round is incremented before resetDeadline, so every round after the first gets the 40
		// second limit.
		processEffects();
		round++;
		resetDeadline();
		moveCount = 0;

		// The first side counts only up to getSlotLimit. Outcomes: both empty 4, first empty 2,
		// second empty 1, else 3 once round reaches 30; otherwise state is left as it was.
		byte leftCount = countAlive(0, getSlotLimit(), hasFrontUnits);
		byte rightCount = countAlive(20, 34, hasBackUnits);
		if (leftCount <= 0 && rightCount <= 0) {
			state = 4;
		} else if (leftCount <= 0) {
			state = 2;
		} else if (rightCount <= 0) {
			state = 1;
		} else {
			if (round >= 30) {
				state = 3;
			}
		}
	}

	/**
	 * Runs at most once per dead unit, guarded by flag 134217728: with status 27 and no aura it
	 * calls SocialCodec.addEffect with 1, 0 and 1215. The actions go into aquery when one is
	 * given, otherwise straight into actions.
	 */
	public final void triggerAbility(Character2 player, Vector aquery) {
		if (player == null) {
			return;
		}
		if (!player.isDead()) {
			return;
		}
		Vector innerActions = new Vector();
		if (!player.hasFlag(134217728)) {
			if (player.hasStatus(SocialCodec.statusId(27))) {
				boolean hasAura = player.hasAura();
				if (!hasAura) {
					player.setFlag(true, 134217728);
					if (aquery == null) {
						SocialCodec.addEffect(player, 1, 0,
								1215, innerActions);
					} else {
						SocialCodec.addEffect(player, 1, 0,
								1215, aquery);
					}
				}
			}
		}
		if (aquery == null) {
			for (int i = 0; i < innerActions.size(); i++) {
				addAction((Action) innerActions.elementAt(i));
			}
		}
	}

	/**
	 * Settles the round per slot: a dead unit with status 28 and no aura gets one effect worth its
	 * stat 29, once, under flag 268435456; a dead countered unit gets flag 536870912 and an action
	 * with flag 512; a living unit without status 1 flushes its actions and may use a random
	 * status; any other unit is cleared and flushes only when it has an aura. Queued actions are
	 * published after the loop.
	 */
	private final void processEffects() {
		Vector aquery = new Vector();
		for (int i = 0; i < units.length; i++) {
			Character2 p = units[i];
			if (p == null) {
				continue;
			}
			boolean aura = p.hasAura();
			if (p.isDead()) {
				if (!p.hasFlag(268435456) && p.hasStatus(SocialCodec.statusId(28))) {
					if (!aura) {
						p.setFlag(true, 268435456);
						SocialCodec.addEffect(p,
								p.getStat(29), 0, 1215,
								aquery);
						continue;
					}
				} else if (p.isCountered()) {
					p.setFlag(true, 536870912);
					aquery.addElement(Action.create(p.slot,
							0, 512, 0));
					p.setDirty(false);
					if (aura) {
						p.flushActions(false);
					}
					continue;
				}
			}
			if (p.isDead() == false && p.hasStatus(1) == false) {
				p.flushActions(false);
				applyRandomItem(p);
			} else {
				p.setDirty(false);
				if (aura) {
					p.flushActions(false);
				}
			}
		}
		for (int i = 0; i < aquery.size(); i++) {
			addAction((Action) aquery.elementAt(i));
		}
	}

	/**
	 * Picks one status of group 26 at random, gated by canUseRandom, applies its stat change and
	 * removes it. The status id for its category is removed only when no other group 26 entry of
	 * that category remains, so with two entries of one category the first use leaves the status
	 * in place.
	 */
	private void applyRandomItem(Character2 p) {
		if (p == null)
			return;
		Vector effects = p.statuses;
		if (effects == null || effects.size() <= 0)
			return;
		Vector random = new Vector();
		for (int i = 0; i < effects.size(); i++) {
			StatusEffect e = (StatusEffect) effects.elementAt(i);
			if (e == null)
				continue;
			if (e.getCategory() == 0)
				continue;
			if (SocialCodec.statusGroup((int) e.getCategory()) == 26)
				random.addElement(e);
		}
		if (random.size() <= 0)
			return;
		// Checked after the list is built, so no roll is made when there is nothing to use.
		if (canUseRandom(p, null, null) == false)
			return;
		int index = randomBetween(0, random.size() - 1);
		if (index < 0 || index >= random.size())
			return;
		StatusEffect e = (StatusEffect) random.elementAt(index);
		if (e == null)
			return;
		e.applyStatChange(p);
		effects.removeElement(e);
		random.removeElement(e);

		for (int i = 0; i < random.size(); i++) {
			StatusEffect x = (StatusEffect) random.elementAt(i);
			if (x == null)
				continue;
			if (x.getCategory() == e.getCategory())
				return;
		}
		p.removeStatus(SocialCodec.statusId((int) e.getCategory()));
	}

	/**
	 * Decodes a command script: first byte 0 returns false; 1 is a basic attack on the next byte;
	 * 2 is a byte slot then a short skill index; 3 is a byte slot then a byte item id; 4 is
	 * markAttacked. Any other opcode counts as handled with no effect, and a script too short to
	 * read returns false. For example {2, 21, 0, 5} casts skill 5 at slot 21.
	 */
	private final boolean applyEffectScript(Character2 p, byte script[]) {
		if (p == null) {
			return false;
		}
		if (script == null) {
			return false;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(script);
		DataInputStream dis = new DataInputStream(bais);
		boolean handled = true;
		try {
			switch (dis.readByte()) {
				case 0:
					handled = false;
					break;

				case 1:
					tryUseSkill(p, dis.readByte());
					break;

				case 2:
					// Read into a local first so the slot byte is taken before the skill short.
					byte handleValue = dis.readByte();
					applySkillAt(p, dis.readShort(), handleValue);
					break;

				case 3:
					byte targetSlot = dis.readByte();
					applyItemEffect(p, dis.readByte(), targetSlot);
					break;

				case 4:
					markAttacked(p, false);
					break;
			}
		} catch (Exception e) {
			handled = false;
		} finally {
			MathUtil.closeQuietly(dis);
			MathUtil.closeQuietly(bais);
		}
		return handled;
	}

	/**
	 * Two chances in turn: the attacker's, the higher of bonus 166 and chanceFlag, then the
	 * defender's, the higher of bonus 161 and dodgeFlag. Either one succeeding returns true, and
	 * the second roll happens only when the first fails.
	 */
	private final boolean rollHit(Character2 src, Character2 dst, int chanceFlag,
			int dodgeFlag) {
		if (src == null || dst == null) {
			return false;
		}
		int hitChance = src.getBonus(1, 166);
		int dodge = dst.getBonus(1, 161);
		int value = src.getBonus(1, chanceFlag);
		if (value > hitChance) {
			hitChance = value;
		}
		if (hitChance > 0 && nextRandom(100) < hitChance) {
			return true;
		}
		value = dst.getBonus(1, dodgeFlag);
		if (value > dodge) {
			dodge = value;
		}
		if (dodge > 0 && nextRandom(100) < dodge) {
			return true;
		}
		return false;
	}

	/**
	 * For a living kind-3 target, returns the kind-4 unit in its paired slot, slot+1 on the first
	 * side and slot-1 on the second, when that unit is alive and rollHit succeeds, so the
	 * companion takes the attack. A target at 4 pairs with 5 and one at 23 with 22. With
	 * allowNegative a positive barrier prevents the swap; style 6 never swaps.
	 */
	private final Character2 findReplacement(Character2 src, byte attackStyle,
			boolean allowNegative) {
		if (src == null || src.getKind() != 3) {
			return null;
		}
		if (attackStyle == 6) {
			return null;
		}
		if (!isAlive(src)) {
			return null;
		}
		if (src != null && src.barrier > 0 && allowNegative) {
			return null;
		}
		byte slot = src.slot;
		Character2 current = getUnit(slot);

		Character2 follower;
		if (current == null || current.getKind() != 3) {
			follower = null;
		} else {
			int backSlot = slot - 1;
			if (isFrontSlot(slot)) {
				backSlot = slot + 1;
			}
			follower = getUnit(backSlot);
			if (follower == null || follower.getKind() != 4) {
				follower = null;
			}
		}
		if (follower == null) {
			return null;
		}
		if (!isAlive(follower)) {
			return null;
		}
		boolean allowDirectHit = false;
		// Styles 0-1, 2-3, 4 and 5 use bonus pairs 162/157, 163/158, 164/159 and 165/160; any
		// other style leaves the result false.
		switch (attackStyle) {
			case 0:
			case 1:
				allowDirectHit = rollHit(src, follower, 162, 157);
				break;

			case 2:
			case 3:
				allowDirectHit = rollHit(src, follower, 163, 158);
				break;

			case 4:
				allowDirectHit = rollHit(src, follower, 164, 159);
				break;

			case 5:
				allowDirectHit = rollHit(src, follower, 165, 160);
				break;
		}
		if (allowDirectHit) {
			return follower;
		}
		return null;
	}

	/**
	 * Performs a basic attack: statuses can block or retarget it, a dead or status 1 target is
	 * replaced through AiTargetRule.pickFallbackTarget, and the target may then be swapped for its
	 * companion or diverted by effectMap. The recorded action keeps the requested targetSlot even
	 * when another unit is hit.
	 */
	private final void tryUseSkill(Character2 src, int targetSlot) {
		if (src == null) {
			return;
		}
		if (src.isDead()) {
			return;
		}
		if (src.hasStatus(1)) {
			return;
		}
		if (src.hasStatus(SocialCodec.statusId(8))) {
			return;
		}
		if (src.hasStatus(SocialCodec.statusId(9))) {
			// Status 9 replaces the chosen slot with one picked by AiTargetRule.pickOtherTarget.
			targetSlot = AiTargetRule.pickOtherTarget(this, src);
		}
		if (!isValidSlot(targetSlot)) {
			return;
		}
		Character2 dst = getUnit(targetSlot);
		if (dst == null) {
			return;
		}
		if (dst.isDead() || dst.hasStatus(1)) {
			targetSlot = AiTargetRule.pickFallbackTarget(this, src, true);
			dst = getUnit(targetSlot);
			if (dst == null) {
				return;
			}
		}
		attackType = src.getAttackType((Skill) null);
		Character2 repl = findReplacement(dst, attackType, true);
		if (repl != null) {
			dst = repl;
		} else {
			byte destSlot = pickTarget(dst.slot, attackType);
			// A positive barrier cancels the effectMap diversion, so the barrier holder is struck.
			if (dst != null && dst.barrier > 0) {
				destSlot = -1;
			}
			Character2 redirected;
			if (destSlot >= 0 && isAlive(redirected = getUnit(destSlot))) {
				dst = redirected;
			}
		}
		byte slot = src.slot;
		byte motion = src.getMotion();
		int jobType = src.getJobType();
		// Jobs 21 and 22 pass 1301 where other jobs pass 0.
		Action actionQuery = Action.create(slot, targetSlot, (byte) -1, motion, 0,
				jobType != 21 && jobType != 22 ? 0 : 1301, 0, null);
		// Added before resolveAttack so it precedes any action that triggerAbility publishes
		// during the attack.
		addAction(actionQuery);
		Vector valueQuery = new Vector();
		// If the final target is down, the action stays recorded with no result actions attached.
		if (dst.hasStatus(1)) {
			return;
		}
		if (dst.isDead()) {
			return;
		}
		if (dst != null) {
			// Clearing this flag lets resolveAttack mark the first pass a barrier absorbs;
			// afterwards the barrier is cleared once, so it stops every pass of one attack and is
			// then gone.
			dst.setFlag(false, 1073741824);
		}
		resolveAttack(src, dst, null, valueQuery, 1);
		if (dst != null && dst.hasFlag(1073741824)) {
			dst.clearBarrier();
			dst.setFlag(false, 1073741824);
		}
		Action valueCols[] = new Action[valueQuery.size()];
		for (int i = 0; i < valueQuery.size(); i++) {
			valueCols[i] = (Action) valueQuery.elementAt(i);
		}
		actionQuery.setTargets(valueCols);
	}

	/**
	 * Looks the skill up by index on the caster; an unknown index does nothing.
	 */
	private final void applySkillAt(Character2 src, int index, int state) {
		if (src == null) {
			return;
		}
		Skill skill = src.getSkill(index);
		if (skill == null) {
			return;
		}
		applySkill(src, skill, state);
	}

	/**
	 * Casts skill from src toward goal: checks caster and skill, applies control statuses, expands
	 * the target area, pays costs, registers redirects, resolves each target and applies effects
	 * on hits, then restores HP and MP to the caster if any target was hit.
	 */
	private final void applySkill(Character2 src, Skill skill, int goal) {
		int targetSlot = goal;
		if (!isValidSlot(targetSlot)) {
			return;
		}
		if (src == null) {
			return;
		}
		if (src.isDead()) {
			return;
		}
		if (src.hasStatus(1)) {
			return;
		}

		// targetMode 1 skills are never cast from here.
		if (skill.targetMode == 1) {
			return;
		}
		if (!Skill.canUse(src, skill, null)) {
			return;
		}
		// Status 8 blocks the cast; status 9 retargets through pickOtherTarget; status 7, status 6
		// for magic and status 5 for other types replace the skill with a basic attack, made only
		// when the target is on the other side. targetMode 2 skills are dropped under 9, 7, 6 or
		// 5.
		if (src.hasStatus(SocialCodec.statusId(8))) {
			return;
		}
		if (src.hasStatus(SocialCodec.statusId(9))) {
			if (skill.targetMode == 2) {
				return;
			}
			targetSlot = AiTargetRule.pickOtherTarget(this, src);
		} else if (src.hasStatus(SocialCodec.statusId(7))) {
			if (skill.targetMode == 2) {
				return;
			}
			if (sameSide(src.slot, targetSlot) == false) {
				tryUseSkill(src, targetSlot);
			}
			return;
		} else if (SocialCodec.isMagic(skill.attackType)) {
			if (src.hasStatus(SocialCodec.statusId(6))) {
				if (skill.targetMode == 2) {
					return;
				}
				if (sameSide(src.slot, targetSlot) == false) {
					tryUseSkill(src, targetSlot);
				}
				return;
			}
		} else {
			if (src.hasStatus(SocialCodec.statusId(5))) {
				if (skill.targetMode == 2) {
					return;
				}
				if (sameSide(src.slot, targetSlot) == false) {
					tryUseSkill(src, targetSlot);
				}
				return;
			}
		}
		// Null when the target breaks the range type's side rule, which cancels the cast before
		// any cost is paid.
		byte targets[] = getTargetSlots(src.slot, targetSlot, skill.rangeType);
		if (targets == null) {
			return;
		}
		attackType = src.getAttackType(skill);
		String debugSymbol = null;
		// Only kind 3 and 4 casters put the skill name on the action.
		if (src.getKind() == 3 || src.getKind() == 4) {
			debugSymbol = skill.name;
		}
		Action actionQuery = Action.create(src.slot, targetSlot, skill.rangeType,
				skill.motion, skill.castType, skill.castEffect, skill.castParam, debugSymbol);
		addAction(actionQuery);

		Vector valueQuery = new Vector();

		// Costs are paid before targets are resolved, and are paid even if every target is then
		// filtered out.
		if (skill.mpCost > 0) {
			SocialCodec.adjustStat(src, 3, -skill.mpCost, 0, valueQuery, true);
		}
		if (skill.hpCost > 0) {
			SocialCodec.adjustStat(src, 2, -skill.hpCost, 0, valueQuery, true);
		}

		// Registered before hits resolve, so pickTarget during this same skill already sees the
		// new entries.
		registerEffects(skill, src.slot, targets);

		// When several effects carry type 88, the last one sets the override.
		if (skill.targetMode == 3) {
			if (skill.effect1Type == 88) {
				src.setSlotOverride(skill.effect1Value);
			}
			if (skill.effect2Type == 88) {
				src.setSlotOverride(skill.effect2Value);
			}
			if (skill.effect3Type == 88) {
				src.setSlotOverride(skill.effect3Value);
			}
		}

		boolean receivedAoeEffect = false;
		Vector valueQuery2 = new Vector();

		// valueQuery2 collects the units to strike, not actions.
		for (int j = 0; j < targets.length; j++) {
			byte slot = targets[j];
			if (!isValidSlot(slot)) {
				continue;
			}
			Character2 dst = getUnit(slot);
			if (dst == null) {
				continue;
			}
			if (dst.hasStatus(1)) {
				continue;
			}

			// Knocked-out targets are kept only for area skills, and even then not when they are
			// countered.
			if (dst.isDead()) {
				if (dst.isCountered() || !skill.isAreaSkill()) {
					continue;
				}
			}
			valueQuery2.addElement(dst);
		}
		// ignoreMiss is false only for attack types 5 and 6 with a skill whose effects 49 and 50
		// are both non-negative; then a positive barrier neither prevents the companion swap nor
		// cancels the effectMap diversion.
		byte at = attackType;
		boolean ignoreMiss = skill == null || at != 5 && at != 6
				|| skill.getEffect(49) < 0 || skill.getEffect(50) < 0;
		// The number of struck units is passed on so drains are split across them.
		int size = valueQuery2.size();
		for (int j = 0; j < size; j++) {
			Character2 dst = (Character2) valueQuery2.elementAt(j);
			Character2 repl = findReplacement(dst, attackType, ignoreMiss);
			if (repl != null) {
				dst = repl;
			} else {
				byte destSlot = pickTarget(dst.slot, attackType);
				if (dst != null && dst.barrier > 0
						&& ignoreMiss) {
					destSlot = -1;
				}
				Character2 redirected;
				if (destSlot >= 0 && isAlive(redirected = getUnit(destSlot))) {
					dst = redirected;
				}
			}
			if (dst != null) {
				dst.setFlag(false, 1073741824);
			}

			// True when at least one pass hit; only then do the skill's three effects apply and an
			// absorbing barrier get cleared.
			boolean isAoe = resolveAttack(src, dst, skill, valueQuery, size);
			if (isAoe) {
				receivedAoeEffect = true;
				if (dst != null && skill != null) {
					if (skill.effect1Type > 0) {
						SocialCodec.applySkillEffect(this, dst, src, skill, skill.effect1Type, skill.effect1Value,
								skill.effect1Param, skill.effectKind, skill.castParam, valueQuery);
					}
					if (skill.effect2Type > 0) {
						SocialCodec.applySkillEffect(this, dst, src, skill, skill.effect2Type, skill.effect2Value,
								skill.effect2Param, skill.effectKind, skill.castParam, valueQuery);
					}
					if (skill.effect3Type > 0) {
						SocialCodec.applySkillEffect(this, dst, src, skill, skill.effect3Type, skill.effect3Value,
								skill.effect3Param, skill.effectKind, skill.castParam, valueQuery);
					}
				}
				if (dst != null && dst.hasFlag(1073741824)) {
					dst.clearBarrier();
					dst.setFlag(false, 1073741824);
				}
			}
		}

		// Runs once per cast when any target was hit: the HP gain is effect 145 plus effect 146
		// percent of stat 29, the MP gain effect 147 plus effect 148 percent of stat 30. With 10,
		// 20 and stat 29 of 500 the caster regains 10 + 100 = 110.
		if (receivedAoeEffect == true) {
			int lifeSteal = skill.getEffect(145);
			if (lifeSteal < 0) {
				lifeSteal = 0;
			}
			int lifestealFactor = skill.getEffect(146);
			if (lifestealFactor > 0) {
				lifeSteal += ((lifestealFactor * src.getStat(29)) / 100);
			}
			if (lifeSteal > 0) {
				SocialCodec.restore(src, 2, lifeSteal, 0, valueQuery);
			}
			int manaSteal = skill.getEffect(147);
			if (manaSteal < 0)
				manaSteal = 0;
			int manastealFactor = skill.getEffect(148);
			if (manastealFactor > 0) {
				manaSteal += ((manastealFactor * src.getStat(30)) / 100);
			}
			if (manaSteal > 0) {
				SocialCodec.restore(src, 3, manaSteal, 0, valueQuery);
			}
		}

		// All result actions, cost actions first, are attached to the single cast action.
		Action valueCols[] = new Action[valueQuery.size()];
		for (int i = 0; i < valueQuery.size(); i++) {
			valueCols[i] = (Action) valueQuery.elementAt(i);
		}
		actionQuery.setTargets(valueCols);
	}

	/**
	 * Uses an item from src's inventory on the targets its targetType covers, applying its two
	 * effects with no hit roll, then consumes one of it.
	 */
	private final void applyItemEffect(Character2 src, int itemId, int targetSlot) {
		if (src == null) {
			return;
		}
		if (src.isDead()) {
			return;
		}
		if (src.hasStatus(1)) {
			return;
		}
		Inventory inventory = src.inventory;
		if (inventory == null) {
			return;
		}
		Item2 item = inventory.getItem((short) itemId);
		if (item == null) {
			return;
		}
		if (!Item2.canUse(src, item, null)) {
			return;
		}
		// Only items with mode 2 are used here.
		if (!item.hasMode(2)) {
			return;
		}
		if (src.hasStatus(SocialCodec.statusId(8))) {
			return;
		}
		if (src.hasStatus(SocialCodec.statusId(9))) {
			targetSlot = AiTargetRule.pickOtherTarget(this, src);
		}
		byte targets[] = getTargetSlots(src.slot, targetSlot, item.targetType);
		if (targets == null) {
			return;
		}
		String debugSymbol = null;
		// Only kind 3 users put the item name on the action.
		if (src.getKind() == 3) {
			debugSymbol = item.name;
		}
		Action actionQuery = Action.create(src.slot, targetSlot, item.targetType, (byte) 0, 2, 1215, 0,
				debugSymbol);
		addAction(actionQuery);
		Vector valueQuery = new Vector();
		for (int j = 0; j < targets.length; j++) {
			byte slot = targets[j];
			Character2 dst;
			// Item targets follow the same rule as skills: those still standing, or those that
			// are not countered when the item is an area item.
			if (slot >= 0 && slot < 34 && (dst = getUnit(slot)) != null && !dst.hasStatus(1)
					&& (!dst.isDead() || !dst.isCountered() && item.isAreaItem())) {
				if (dst != null) {
					dst.setFlag(false, 1073741824);
				}
				if (dst != null && item != null) {
					if (item.effect1Type > 0) {
						SocialCodec.applySkillEffect(this, dst, null, null, item.effect1Type, item.effect1Value, 0,
								item.effectKind, 0, valueQuery);
					}
					if (item.effect2Type > 0) {
						SocialCodec.applySkillEffect(this, dst, null, null, item.effect2Type, item.effect2Value, 0,
								item.effectKind, 0, valueQuery);
					}
				}
			}
		}
		Action valueCols[] = new Action[valueQuery.size()];
		for (int i = 0; i < valueQuery.size(); i++) {
			valueCols[i] = (Action) valueQuery.elementAt(i);
		}
		actionQuery.setTargets(valueCols);
		// One item is consumed per use, even when no target qualified for the effects.
		inventory.consume(item.itemId, 1);
	}

	/**
	 * Only units still standing, and lack status 8, receive status 1 and action type 1.
	 */
	private final void markAttacked(Character2 p, boolean flag) {
		if (p == null) {
			return;
		}
		if (p.isDead()) {
			return;
		}
		if (p.hasStatus(SocialCodec.statusId(8))) {
			return;
		}
		p.addStatus(1);
		addAction(Action.create(p.slot, (byte) 1));
	}

	// units ordered by stat 31, highest first
	private final Vector sortUnits() {
		Vector sorted = new Vector();
		if (units == null) {
			return sorted;
		}
		for (int i = 0; i < units.length; i++) {
			Character2 p = units[i];
			if (p == null) {
				continue;
			}
			int j;
			for (j = 0; j < sorted.size(); j++) {
				Character2 other = (Character2) sorted.elementAt(j);
				// Inserting only on a strictly higher stat keeps equal units in slot order.
				if (p.getStat(31) > other.getStat(31)) {
					sorted.insertElementAt(p, j);
					break;
				}
			}
			if (j == sorted.size()) {
				sorted.addElement(p);
			}
		}
		return sorted;
	}

	/**
	 * Runs one attack of src on dst as up to scale passes and appends the target and self actions
	 * to results; returns true when any pass hit. Immunity statuses and a successful mana cancel
	 * end it early with false.
	 */
	private boolean resolveAttack(Character2 src, Character2 dst, Skill skill, Vector results, int targetCount) {
		if (src == null) {
			return false;
		}
		if (dst == null) {
			return false;
		}
		// Skills whose range kind is not 1 are blocked by status 14, except for attack types 4 and
		// 5.
		int isSkill = skill != null && SocialCodec.kindOf(skill.rangeType) != 1 ? 1 : 0;
		if (isSkill == 1 && attackType != 4 && attackType != 5 && dst.hasStatus(SocialCodec.statusId(14))) {
			Log.add(Format.format("(%U) \u1ea3o \u1ea3nh, v\u00f4 hi\u1ec7u", dst.getName()));
			return false;
		}
		// Type 6 skips all rolls: one result with only the hit flag and 0 damage, and the attack
		// counts as a hit so skill effects still apply.
		if (attackType == 6) {
			int result[] = new int[5];
			result[1] |= 2;
			applyResult(result, src, dst, results, results);
			return true;
		}
		// Status 21 blocks all damage, status 15 non-magic attacks and status 16 magic ones.
		if (dst.hasStatus(SocialCodec.statusId(21))) {
			Log.add(Format.format("(%U) v\u00f4 \u0111\u1ecbch, kh\u00f4ng b\u1ecb s\u00e1t th\u01b0\u01a1ng ",
					dst.getName()));
			return false;
		}
		if (dst.hasStatus(SocialCodec.statusId(15)) && !SocialCodec.isMagic(attackType)) {
			Log.add(Format.format("(%U) ma c\u00f4ng v\u00f4 hi\u1ec7u!", dst.getName()));
			return false;
		}
		if (dst.hasStatus(SocialCodec.statusId(16)) && SocialCodec.isMagic(attackType)) {
			Log.add(Format.format("(%U) v\u1eadt c\u00f4ng v\u00f4 hi\u1ec7u!", dst.getName()));
			return false;
		}
		// the target may cancel the attack by paying the skill's mana cost
		int cancelled;
		if (attackType != 4 && attackType != 5) {
			cancelled = 0;
		} else {
			int cost = 0;
			if (skill != null && skill.mpCost > 0) {
				cost = skill.mpCost;
			}
			// Possible only when the target has at least the cost in mana; no skill or a zero cost
			// makes the cost 0. The chance is calcStat 22 with the target in the attacker's role,
			// and success charges the mana and records an empty result with no hit flag.
			if (dst.getStat(3) < cost) {
				cancelled = 0;
			} else {
				int chance = calcStat(22, dst, src, skill);
				if (chance <= 0) {
					cancelled = 0;
				} else {
					cancelled = nextRandom(100) < chance ? 1 : 0;
					if (cancelled == 1) {
						dst.addStat(3, -cost);
						applyResult(new int[5], src, dst, results, results);
					}
				}
			}
		}
		if (cancelled == 1) {
			return false;
		}
		// These fields are shared with calcStat, so they are reset here for each attack.
		flipRange = true;
		dodgeChance = 0;
		// Passes are stat 35 plus the skill's hitCount, bounded by MathUtil.addClamped with 1 and
		// 99; stat 35 of 2 with hitCount 1 gives 3 passes, each with base damage divided by 3 in
		// calcStat 11 to 13.
		scale = src.getStat(35);
		if (skill != null) {
			scale += skill.hitCount;
		}
		scale = MathUtil.addClamped(scale, 0, 1, 99);
		if (SocialCodec.isMagic(attackType)) {
			dodgeChance = calcStat(21, dst, src, skill);
		}
		int firstRange = src.getStat(77);
		int secondRange = src.getStat(78);
		int alternate = firstRange > 0 && secondRange > 0 ? 1 : 0;
		if (firstRange <= 0 && secondRange > 0) {
			flipRange = false;
		}
		boolean hit = false;
		Vector targetActions = new Vector();
		Vector selfActions = new Vector();
		// Each pass rolls hit, damage and crit separately, so more passes draw more rolls from
		// rng.
		for (int n = 0; n < scale; n++) {
			int result[] = new int[5];
			int hitChance = calcStat(31, src, dst, skill);
			int hitRoll = nextRandom(100) < hitChance ? 1 : 0;
			int damage = calcStat(30, src, dst, skill);
			// Status 10 adds 20% and status 3 adds 10%: 200 damage with both becomes 200 +
			// 200*30/100 = 260.
			int bonusPct = 0;
			if (dst.hasStatus(SocialCodec.statusId(10))) {
				bonusPct += 20;
			}
			if (dst.hasStatus(SocialCodec.statusId(3))) {
				bonusPct += 10;
			}
			if (bonusPct > 0) {
				damage += damage * bonusPct / 100;
			}
			int critChance = calcStat(14, src, dst, skill);
			// A crit multiplies by 1.5 in integer arithmetic, 260 becoming 390, and sets flag 4.
			if (nextRandom(100) < critChance) {
				damage = damage * 15 / 10;
				result[1] |= 4;
			}
			// Flag 1 marks that the dodge was rolled, whether or not it succeeded.
			if (hitRoll == 1 && dodgeChance > 0) {
				if (nextRandom(100) < dodgeChance) {
					hitRoll = 0;
				}
				result[1] |= 1;
			}
			if (hitRoll == 1) {
				// A positive barrier absorbs the whole pass; flag 0x4000 goes only on the first
				// absorbed pass of the attack because the target flag is set from then on.
				if (damage > 0 && dst.barrier > 0) {
					if (!dst.hasFlag(1073741824)) {
						result[1] |= 0x4000;
					}
					dst.setFlag(true, 1073741824);
					damage = 0;
				}
				// part of the damage that is reflected back to the attacker
				int reflected = 0;
				// Attack type 4 uses reflect chance calcStat 24 and magic types calcStat 23, both
				// with the target in the attacker's role; an attacker with status 15 or 16
				// respectively is not reflected on. The chance is also the percentage: 20 on 260
				// damage reflects 52, taken from the damage before resistance.
				if (!dst.hasStatus(SocialCodec.statusId(8)) && !src.hasStatus(SocialCodec.statusId(21))) {
					int reflectChance = 0;
					boolean immune = false;
					if (attackType == 4) {
						if (src.hasStatus(SocialCodec.statusId(15))) {
							immune = true;
						} else {
							reflectChance = calcStat(24, dst, src, skill);
						}
					} else if (SocialCodec.isMagic(attackType)) {
						if (src.hasStatus(SocialCodec.statusId(16))) {
							immune = true;
						} else {
							reflectChance = calcStat(23, dst, src, skill);
						}
					}
					if (!immune && reflectChance > 0 && nextRandom(100) < reflectChance) {
						reflected = damage * reflectChance / 100;
					}
				}
				result[2] = reflected;
				int beforeResist = damage;
				int resisted;
				// Resistance is in tenths of a percent: getResistance minus effect 156 and the
				// attacker's stat 205. 260 damage against 250 loses 65, leaving 195, and sets flag
				// 0x100.
				int resistance = getResistance(dst);
				if (skill != null) {
					resistance -= skill.getEffect(156);
				}
				if (src != null && dst != src) {
					resistance -= src.getStat(205);
				}
				if (resistance <= 0) {
					resisted = damage;
				} else {
					resisted = damage - damage * resistance / 1000;
					if (resisted < 0) {
						resisted = 0;
					}
				}
				if (beforeResist != resisted) {
					result[1] |= 0x100;
				}
				// mana shield absorbs damage with the target's mana
				int beforeShield = resisted;
				int remaining = resisted;
				if (resisted != 0) {
					int shield = dst.getStat(54);
					if (shield > 0) {
						int mana = dst.getStat(3);
						if (mana > 0) {
							// The shield takes the least of damage, mana and stat 54 and spends
							// that much from both: 195 damage against 100 mana and a shield of 150
							// absorbs 100 and leaves 95, setting flag 0x80.
							int absorb = mana;
							if (absorb > shield) {
								absorb = shield;
							}
							int absorbed = Math.min(resisted, absorb);
							dst.addStat(3, -absorbed);
							dst.addStat(54, -absorbed);
							remaining = resisted - absorbed;
						}
					}
				}
				damage = remaining;
				if (beforeShield != damage) {
					result[1] |= 0x80;
				}
			}
			// On a miss result[0] still holds the rolled damage, but applyResult changes HP only
			// when flag 2 is set.
			result[0] = damage;
			if (hitRoll == 1) {
				result[1] |= 2;
				// Drains use the damage left after barrier, resistance and shield.
				result[3] = calcDrain(src, skill, damage, true, targetCount);
				result[4] = calcDrain(src, skill, damage, false, targetCount);
			}
			if (alternate == 1) {
				flipRange = !flipRange;
			}
			if (hasFlag(result[1], 2)) {
				hit = true;
			}
			// From the first hit on, every pass, that one included, lowers the dodge chance by 10.
			if (hit) {
				dodgeChance -= 10;
			}
			applyResult(result, src, dst, targetActions, selfActions);
			// Once the target is knocked out, the remaining passes stop and triggerAbility runs for it
			// once.
			if (dst.isDead()) {
				triggerAbility(dst, (Vector) null);
				break;
			}
		}
		// Target actions are merged only once there are at least 10 of them, or 5 for range kinds
		// above 2; self actions are always merged.
		int mergeLimit = 10;
		if (skill != null && SocialCodec.kindOf(skill.rangeType) > 2) {
			mergeLimit = 5;
		}
		if (targetActions.size() >= mergeLimit) {
			targetActions = mergeActions(targetActions, false);
		}
		Vector mergedSelf = mergeActions(selfActions, false);
		for (int i = 0; i < targetActions.size(); i++) {
			results.addElement(targetActions.elementAt(i));
		}
		for (int i = 0; i < mergedSelf.size(); i++) {
			results.addElement(mergedSelf.elementAt(i));
		}
		return hit;
	}

	/**
	 * result holds damage, flags, reflected damage, HP drain and MP drain at indexes 0 to 4. On a
	 * hit it lowers the target's stat 2 and raises the attacker's stat 63 by the damage, then
	 * applies drains and reflection to the attacker with their own actions; flag 8 marks a target
	 * that is dead afterwards.
	 */
	private void applyResult(int result[], Character2 src, Character2 dst, Vector targetActions, Vector selfActions) {
		if (result == null) {
			return;
		}
		boolean hit = hasFlag(result[1], 2);
		int damage = -result[0];
		if (hit) {
			dst.addStat(2, damage);
			src.addStat(63, -damage);
		}
		if (dst.isDead()) {
			result[1] |= 8;
		}
		targetActions.addElement(Action.create(dst.slot, damage, result[1], 0));
		if (hit) {
			int hpDrain = result[3];
			if (hpDrain > 0) {
				src.addStat(2, hpDrain);
				selfActions.addElement(Action.create(src.slot, hpDrain, 2, 0));
			}
			int mpDrain = result[4];
			if (mpDrain > 0) {
				src.addStat(3, mpDrain);
				selfActions.addElement(Action.create(src.slot, mpDrain, 66, 0));
			}
			int reflected = -result[2];
			if (reflected != 0) {
				src.addStat(2, reflected);
				dst.addStat(63, -reflected);
				int flags = 2;
				// An attacker killed by reflection gets flags 10 and its triggerAbility at once.
				if (src.isDead()) {
					flags = 10;
					triggerAbility(src, (Vector) null);
				}
				selfActions.addElement(Action.create(src.slot, reflected, flags, 0));
			}
		}
	}

	/**
	 * The chance is in tenths of a percent: stat 48 minus the skill's effect 155 and other's stat
	 * 204, capped at 700. A value of 250 succeeds when nextRandom(1000) is below 250, one time in
	 * four.
	 */
	public final boolean canUseRandom(Character2 p, Character2 other, Skill skill) {
		int chance = p.getStat(48);
		if (skill != null) {
			chance -= skill.getEffect(155);
		}
		if (other != null && p != other) {
			chance -= other.getStat(204);
		}
		if (chance <= 0) {
			return false;
		}
		if (chance > 700) {
			chance = 700;
		}
		if (nextRandom(1000) < chance) {
			return true;
		}
		return false;
	}

	/**
	 * Stat 49, halved for status 3 and again for status 10, returned between 0 and 700; 800 with
	 * both statuses becomes 200.
	 */
	public static int getResistance(Character2 p) {
		if (p == null) {
			return 0;
		}
		int resistance = p.getStat(49);
		if (p.hasStatus(SocialCodec.statusId(3))) {
			resistance /= 2;
		}
		if (p.hasStatus(SocialCodec.statusId(10))) {
			resistance /= 2;
		}
		if (resistance <= 0) {
			return 0;
		}
		if (resistance > 700) {
			resistance = 700;
		}
		return resistance;
	}

	/**
	 * The rate is in tenths of a percent, split across targets, with the per-target share capped
	 * at 1000. For example a rate of 300 on 2 targets with 400 damage gives 400*150/1000 = 60.
	 * Knocked-out units never drain.
	 */
	private static int calcDrain(Character2 src, Skill skill, int damage, boolean hp, int targetCount) {
		if (src == null) {
			return 0;
		}
		if (src.isDead()) {
			return 0;
		}
		if (targetCount <= 0) {
			targetCount = 1;
		}
		int rate;
		// Status 2 stops HP drain and SocialCodec.statusId(1) MP drain; the rates come from stats
		// 57 and 58 plus effects 149 and 150.
		if (hp) {
			if (src.hasStatus(SocialCodec.statusId(2))) {
				return 0;
			}
			rate = src.getStat(57);
			if (skill != null) {
				rate += skill.getEffect(149);
			}
		} else {
			if (src.hasStatus(SocialCodec.statusId(1))) {
				return 0;
			}
			rate = src.getStat(58);
			if (skill != null) {
				rate += skill.getEffect(150);
			}
		}
		int perTarget = rate / targetCount;
		if (perTarget <= 0) {
			return 0;
		}
		if (perTarget > 1000) {
			perTarget = 1000;
		}
		return damage * perTarget / 1000;
	}

	/**
	 * Combat formulas by code; src and dst are the roles within the formula, so callers pass the
	 * defender as src for the reduction, dodge, cancel and reflect codes. Codes without a case
	 * return 0.
	 */
	public final int calcStat(int code, Character2 src, Character2 dst, Skill skill) {
		if (skill == null) {
			// With no skill, the effects read below come from Skill.DEFAULT.
			skill = Skill.DEFAULT;
		}
		int value;
		int temp;
		int divisor;
		switch (code) {

			case 1:
			case 2:
				// Hit chance for attack types 0 to 3: stat 43 plus effect 82 minus the defender's
				// stat 42, raised to a floor of stat 46 capped at 70 plus effect 85. With 60
				// against 30 and stat 46 of 80, the floor of 70 wins.
				value = src.getStat(43) + skill.getEffect(82) - dst.getStat(42);
				temp = src.getStat(46);
				if (temp > 70) {
					temp = 70;
				}
				temp += skill.getEffect(85);
				if (value < temp) {
					value = temp;
				}
				return value;

			case 3:
				// Hit chance for types 4 and 5: 50 from stat 44 and effect 82 against initiative
				// 25 gives 50*10/25 = 20.
				temp = src.getStat(44) + skill.getEffect(82);
				divisor = getInitiative(dst);
				if (divisor <= 0) {
					divisor = 1;
				}
				return temp * 10 / divisor;

			case 5:
				// Damage for types 0-1, 2-3 and 4: 100 minus the defender's reduction, times the
				// base, times a roll of 95 to 105, over 10000, at least 1. Base 200, reduction 25
				// and a roll of 100 give 75*200*100/10000 = 150.
				value = (100 - calcStat(8, dst, src, skill)) * calcStat(11, src, dst, skill)
						* randomBetween(95, 105) / 10000;
				if (value <= 0)
					value = 1;
				return value;

			case 6:
				value = (100 - calcStat(9, dst, src, skill)) * calcStat(12, src, dst, skill)
						* randomBetween(95, 105) / 10000;
				if (value <= 0)
					value = 1;
				return value;

			case 7:
				value = (100 - calcStat(10, dst, src, skill)) * calcStat(13, src, dst, skill)
						* randomBetween(95, 105) / 10000;
				if (value <= 0)
					value = 1;
				return value;

			case 8:
				// Reduction in percent, 0 to 75: here src is the defender, so its stat 39 minus
				// the attacker's stat 52 and effect 87, taken at 80%, over the attacker's
				// initiative plus 12. 200 against 50 gives 120, and initiative 12 gives 120/24 =
				// 5.
				temp = (src.getStat(39) - dst.getStat(52) - skill.getEffect(87)) * 80 / 100;
				divisor = getInitiative(dst) + 12;
				if (divisor <= 0) {
					divisor = 1;
				}
				value = temp / divisor;
				if (value > 75) {
					value = 75;
				} else if (value < 0) {
					value = 0;
				}
				return value;

			case 9:
				temp = (src.getStat(40) - dst.getStat(52) - skill.getEffect(87)) * 80 / 100;
				divisor = getInitiative(dst) + 12;
				if (divisor <= 0) {
					divisor = 1;
				}
				value = temp / divisor;
				if (value > 75) {
					value = 75;
				} else if (value < 0) {
					value = 0;
				}
				return value;

			case 10:
				// Same shape, using stat 41 against stat 59 and effect 86.
				temp = (src.getStat(41) - dst.getStat(59) - skill.getEffect(86)) * 80 / 100;
				divisor = getInitiative(dst) + 12;
				if (divisor <= 0) {
					divisor = 1;
				}
				value = temp / divisor;
				if (value > 75) {
					value = 75;
				} else if (value < 0) {
					value = 0;
				}
				return value;

			case 11:
				temp = calcStat(20, src, dst, skill);
				// Base damage: stat 36, 37 or 38 and effect 81 are each divided by scale, but the
				// code 20 roll is added whole.
				return src.getStat(36) / scale + temp + skill.getEffect(81) / scale;

			case 12:
				temp = calcStat(20, src, dst, skill);
				return src.getStat(37) / scale + temp + skill.getEffect(81) / scale;

			case 13: {
				temp = calcStat(20, src, dst, skill);
				int jobType;
				// For units with an inventory, the roll is dropped unless the job type is 19 or
				// 34.
				if (src.inventory != null && (jobType = src.getJobType()) != 19 && jobType != 34) {
					temp = 0;
				}
				return src.getStat(38) / scale + temp + skill.getEffect(81) / scale;
			}

			case 14:
				// Crit chance: stat 45 plus effect 84, times 15, over the defender's initiative.
				temp = src.getStat(45) + skill.getEffect(84);
				divisor = getInitiative(dst);
				if (divisor <= 0) {
					divisor = 1;
				}
				return temp * 15 / divisor;

			case 20:
				// Inclusive roll between stats 33 and 34.
				return randomBetween(src.getStat(33), src.getStat(34));

			case 21:
				// Magic dodge, 0 to 70: stat 51 less effect 153 and the other unit's stat 202,
				// times 7 over initiative.
				temp = src.getStat(51) - skill.getEffect(153) - dst.getStat(202);
				divisor = getInitiative(dst);
				if (divisor <= 0) {
					divisor = 1;
				}
				value = temp * 7 / divisor;
				if (value < 0) {
					value = 0;
				}
				if (value > 70) {
					value = 70;
				}
				return value;

			case 22:
				// Cancel chance, 0 to 100, from stat 53, effect 154 and stat 203.
				temp = src.getStat(53) - skill.getEffect(154) - dst.getStat(203);
				divisor = getInitiative(dst);
				if (divisor <= 0) {
					divisor = 1;
				}
				value = temp * 7 / divisor;
				if (value < 0) {
					value = 0;
				}
				if (value > 100) {
					value = 100;
				}
				return value;

			case 23:
				// Reflect chances from stats 55 and 56 are capped by the reflecting unit's own
				// stat 64 rather than a fixed bound.
				temp = src.getStat(55) - skill.getEffect(151) - dst.getStat(200);
				divisor = getInitiative(dst);
				if (divisor <= 0) {
					divisor = 1;
				}
				value = temp * 7 / divisor;
				if (value < 0) {
					value = 0;
				}
				if (value > src.getStat(64)) {
					value = src.getStat(64);
				}
				return value;

			case 24:
				temp = src.getStat(56) - skill.getEffect(152) - dst.getStat(201);
				divisor = getInitiative(dst);
				if (divisor <= 0) {
					divisor = 1;
				}
				value = temp * 7 / divisor;
				if (value < 0) {
					value = 0;
				}
				if (value > src.getStat(64)) {
					value = src.getStat(64);
				}
				return value;

			case 30:
				// Codes 30 and 31 pick the damage or hit formula from the attack type.
				return calcBonusByKind(30, src.getAttackType(skill), src, dst, skill);

			case 31:
				return calcBonusByKind(31, src.getAttackType(skill), src, dst, skill);
		}
		return 0;
	}

	/**
	 * Damage: types 0-1 use code 5, 2-3 code 6, 4 code 7, anything else 0. Hit: 0-1 use code 1,
	 * 2-3 code 2, 4-5 code 3, type 6 a certain 100, anything else 0.
	 */
	private int calcBonusByKind(int groupKind, byte way, Character2 src,
			Character2 dst, Skill skill) {
		switch (groupKind) {
			case 30:
				switch (way) {
					case 0:
					case 1:
						return calcStat(5, src, dst, skill);

					case 2:
					case 3:
						return calcStat(6, src, dst, skill);

					case 4:
						return calcStat(7, src, dst, skill);

					case 5:
						return 0;

					default:
						return 0;
				}

			case 31:
				switch (way) {
					case 0:
					case 1:
						return calcStat(1, src, dst, skill);

					case 2:
					case 3:
						return calcStat(2, src, dst, skill);

					case 4:
					case 5:
						return calcStat(3, src, dst, skill);

					case 6:
						return 100;

					default:
						return 0;
				}

			default:
				return 0;
		}
	}

	/** calcStat under the name the attribute panel calls it (AttributeAllocator). */
	public final int a(int code, Character2 src, Character2 dst, Skill skill) {
		return calcStat(code, src, dst, skill);
	}

	/**
	 * Each call advances rng, so the order of rolls is part of every result; a null rng gives 0
	 * and an argument of 0 throws ArithmeticException.
	 */
	public final int nextRandom(int nextrandom) {
		if (rng == null) {
			return 0;
		} else {
			return Math.abs(rng.nextInt()) % nextrandom;
		}
	}

	/**
	 * Inclusive at both ends: 95 to 105 is 95 + nextRandom(11). Equal bounds return at once
	 * without a roll.
	 */
	public final int randomBetween(int min, int max) {
		if (min == max)
			return min;
		return min + nextRandom((max - min) + 1);
	}

	public static boolean sameSide(int slot1, int slot2) {
		if (sideOf(slot1) == sideOf(slot2)) {
			return true;
		}
		return false;
	}

	/**
	 * First-side slots use 0 to 2*frontRange-1; second-side slots use all of 20 to 33 whatever
	 * backRange is.
	 */
	private boolean isSlotInSide(int slot, int slot2) {
		int start = 0;
		int slot_limit = frontRange << 1;
		if (!isFrontSlot(slot)) {
			start = 20;
			slot_limit = 34;
		}
		if (slot2 >= start && slot2 < slot_limit) {
			return true;
		}
		return false;
	}

	/** The AI rules' name for the back side (slots 20 to 33). */
	public static boolean isSecondTeam(byte slot) {
		return !isFrontSlot(slot);
	}

	/** The AI rules' name for isAlive. */
	public static boolean isActive(Character2 p) {
		return isAlive(p);
	}

	public static boolean isValidSlot(int slot) {
		return slot >= 0 && slot < 34;
	}

	/**
	 * A unit counts as alive only when it is not dead and lacks status 1.
	 */
	public static boolean isAlive(Character2 p) {
		if (p == null) {
			return false;
		}
		if (!p.isDead() && !p.hasStatus(1)) {
			return true;
		}
		return false;
	}

	/**
	 * True when any slot in [start, i) holds a kind-3 unit, alive or not.
	 */
	private boolean hasLiving(int start, int i) {
		for (int j = start; j < i; j++) {
			Character2 p = getUnit(j);
			if (p == null)
				continue;
			if (p.getKind() == 3)
				return true;
		}
		return false;
	}

	/**
	 * Counts alive units in [start, i); with flag set only kind-3 units count.
	 */
	public final byte countAlive(int start, int i, boolean flag) {
		byte count = 0;
		for (int j = start; j < i; j++) {
			Character2 p = getUnit(j);
			if (p == null)
				continue;
			if (flag && p.getKind() != 3)
				continue;
			if (!isAlive(p))
				continue;
			count++;
		}

		return count;
	}

	/**
	 * Expands a target choice into the affected slots. The category check comes first: 1 needs
	 * opposite sides, 2 the same side, 3 allows only the caster itself and 4 any single slot. The
	 * type then selects a shape; null means the choice is invalid or covers nothing.
	 */
	public final byte[] getTargetSlots(int slot, int targetSlot, byte requestType) {
		int category = SocialCodec.categoryOf(requestType);
		switch (category) {
			case 1:
				if (sameSide(slot, targetSlot))
					return null;
				break;

			case 2:
				if (!sameSide(slot, targetSlot))
					return null;
				break;

			case 3:
				if (slot != targetSlot)
					return null;
				return (new byte[] { (byte) targetSlot });

			case 4:
				return (new byte[] { (byte) targetSlot });
		}
		byte rval[] = null;
		Vector v = new Vector();
		// Types sharing a last digit share a shape, so 2, 12 and 22 all take the target and the
		// slot two ahead of it.
		switch (requestType) {
			case 0:
			case 10:
			case 20:
				v = collectSlots(targetSlot, 1, false);
				break;

			case 1:
			case 11:
			case 21:
			case 38:
				v = collectAdjacent(targetSlot, 1);
				break;

			case 2:
			case 12:
			case 22:
				v = collectSlots(targetSlot, 2, false);
				break;

			case 3:
			case 13:
			case 23:
				v = collectSlots(targetSlot, 3, false);
				break;

			case 4:
			case 14:
			case 24:
				v = collectSlots(targetSlot, 4, false);
				break;

			case 5:
			case 15:
			case 25:
				v = collectSlots(targetSlot, 5, false);
				break;

			case 6:
			case 16:
			case 26:
				v = collectSlots(targetSlot, 3, true);
				break;

			case 7:
			case 17:
			case 27:
				v = collectAdjacent(targetSlot, 2);
				break;

			case 8:
			case 18:
			case 28:
				v = collectAdjacent(targetSlot, 3);
				break;

			case 9:
			case 19:
			case 29:
			case 36:
			case 37:
				int side = sideOf(targetSlot);
				// Types 9 and 37 cover the whole board; 19, 29 and 36 only the target's side.
				if (requestType == 9 || requestType == 37) {
					side = -1;
				}
				rval = buildSlotList(side, slot, (int) requestType);
				break;

			// Types 31 to 34 hit only the chosen slot.
			case 31:
			case 32:
			case 33:
			case 34:
				return (new byte[] { (byte) targetSlot });
		}

		if (v.size() > 0) {
			rval = toByteArray(v);
			// Type 38 is valid only when the adjacent pair includes the caster's own slot.
			if (requestType == 38) {
				boolean foundSelf = false;
				if (rval != null && rval.length > 0) {
					for (int i = 0; i < rval.length; i++) {
						if (rval[i] != slot)
							continue;
						foundSelf = true;
					}
				}
				if (!foundSelf)
					return null;
			}
		}
		return rval;
	}

	/**
	 * Walks along the target's column two slots at a time: i of 0 gives the target, 1 target+2, 2
	 * target-2, 3 target+4, 4 target-4, keeping those inside the side's range. Target 6 with 3
	 * steps gives 6, 8 and 4. lockMove makes the first entry the target and its partner.
	 */
	private Vector collectSlots(int targetSlot, int steps, boolean lockMove) {
		Vector v = new Vector();

		for (int i = 0; i < steps; i++) {
			int temp = 0;
			if (i % 2 == 0) {
				if (lockMove && i == 0) {
					addSlotPair(v, targetSlot);
					continue;
				}
				temp = targetSlot - ((i / 2) << 1);
			} else {
				temp = targetSlot + (((i / 2) + 1) << 1);
			}
			if (isSlotInSide(targetSlot, temp)) {
				v.addElement(new Integer(temp));
			}
		}
		return v;
	}

	/**
	 * Same walk as collectSlots, but each position brings its partner: slot 6 with limit 2 gives
	 * 6, 7, 8 and 9.
	 */
	private Vector collectAdjacent(int slot, int limit) {
		Vector v = new Vector();
		for (int i = 0; i < limit; i++) {
			int temp = 0;
			if (i % 2 == 0) {
				temp = slot - ((i / 2) << 1);
			} else {
				temp = slot + (((i / 2) + 1) << 1);
			}
			if (isSlotInSide(slot, temp)) {
				addSlotPair(v, temp);
			}
		}
		return v;
	}

	/**
	 * The partner flips the lowest bit: 6 pairs with 7 and 7 with 6.
	 */
	private static void addSlotPair(Vector v, int temp) {
		v.addElement(new Integer(temp));
		v.addElement(new Integer(temp % 2 == 0 ? temp + 1 : temp - 1));
	}

	/**
	 * Lists a whole side, or all 34 slots for any other side value, leaving out src only for jobs
	 * 36 and 37. Side 2 with backRange 5 gives 20 to 29.
	 */
	private byte[] buildSlotList(int side, int src, int job) {
		int slot_start = 0;
		int slot_end = 34;
		if (side == 1) {
			slot_start = 0;
			slot_end = slot_start + getSlotLimit();
		} else if (side == 2) {
			slot_start = 20;
			slot_end = slot_start + (backRange << 1);
		}
		int count = slot_end - slot_start;
		if (count <= 0) {
			return null;
		}
		byte rval[] = new byte[count];
		boolean skipAll = true;
		if (src >= 0 && (job == 36 || job == 37)) {
			skipAll = false;
		}
		int idx = 0;
		for (int i = slot_start; i < slot_end; i++) {
			if (skipAll || i != src) {
				rval[idx++] = (byte) i;
			}
		}
		if (idx > count)
			return null;
		byte temp_rval[] = new byte[idx];
		System.arraycopy(rval, 0, temp_rval, 0, idx);
		return temp_rval;
	}

	/**
	 * Null for an empty vector, so callers treat no slots as no target.
	 */
	private static byte[] toByteArray(Vector v) {
		if (v == null)
			return null;
		if (v.size() <= 0)
			return null;
		byte rval[] = new byte[v.size()];
		for (int i = 0; i < v.size(); i++) {
			Integer temp = (Integer) v.elementAt(i);
			if (temp == null)
				continue;
			rval[i] = temp.byteValue();
		}
		return rval;
	}

	/**
	 * Counts alive units at the given slots; out-of-range slots count as none.
	 */
	private int countLiving(byte src[]) {
		if (src == null || src.length <= 0)
			return 0;
		int result = 0;
		for (int i = 0; i < src.length; i++) {
			Character2 p = getUnit(src[i]);
			if (isAlive(p)) {
				result++;
			}
		}
		return result;
	}

	/**
	 * A pet with an owner reports the owner's slot.
	 */
	public static int getBaseSlot(Character2 p) {
		if (p == null) {
			return -1;
		}
		if (p instanceof Pet
				&& ((Pet) p).owner != null) {
			return ((Pet) p).owner.slot;
		}
		return p.slot;
	}

	/**
	 * Chooses a target slot for a range type. Types 31 to 34 defer to AiTargetRule and 38 to the
	 * caster itself; otherwise the category sets the slot range, and each candidate is scored by
	 * how many alive units its area would hit.
	 */
	public final int pickSlot(Character2 p, byte type, boolean flag) {
		if (p == null) {
			return 0;
		}
		switch (type) {
			case 31:
				return AiTargetRule.pickByStat(this, p, 3, true);

			case 32:
				return AiTargetRule.pickByStat(this, p, 4, true);

			case 33:
				return AiTargetRule.pickByStat(this, p, 7, false);

			case 34:
				return AiTargetRule.pickByStat(this, p, 8, false);

			case 38:
				return p.slot;
		}

		int start = 0;
		int endSlot = 34;
		boolean enemySide = false;
		int category = SocialCodec.categoryOf(type);
		switch (category) {
			case 0:
				// In category 0 only type 0 aims at enemies; other types search all 34 slots.
				enemySide = type == 0;
				break;

			case 1:
				enemySide = true;
				break;

			case 2:
				if (isFrontSlot(p.slot)) {
					start = 0;
					endSlot = 20;
				} else {
					start = 20;
					endSlot = 34;
				}
				break;

			case 3:
				return p.slot;

			case 4:
				return getBaseSlot(p);
		}
		if (enemySide) {
			if (isFrontSlot(p.slot)) {
				start = 20;
				endSlot = 34;
			} else {
				start = 0;
				endSlot = 20;
			}
		}

		int target = start;
		int bestTargetCount = 0;

		int targetCount = SocialCodec.kindOf(type);
		Hashtable targets = new Hashtable();

		for (int i = start; i < endSlot; i++) {
			// Single-target kinds take the first alive slot, skipping the caster for 36 and 37.
			if (targetCount == -1) {
				if ((type != 36 && type != 37 || i != p.slot) && isAlive(getUnit(i))) {
					return i;
				}
				continue;
			}
			int temp = countLiving(getTargetSlots(p.slot, i, type));
			// With flag, slots are grouped by score and one of the best is drawn with
			// MathUtil.randomBetween, not rng; without it the first slot reaching the full count
			// wins, else the earliest best slot, else start.
			if (flag) {
				if (temp > 0) {
					Vector v = (Vector) targets.get(new Integer(temp));
					if (v == null) {
						v = new Vector();
						targets.put(new Integer(temp), v);
					}
					v.addElement(new Integer(i));
					if (temp > bestTargetCount) {
						bestTargetCount = temp;
					}
				}
			} else {
				if (temp == SocialCodec.kindOf(type)) {
					return i;
				}
				if (temp > bestTargetCount) {
					bestTargetCount = temp;
					target = i;
				}
			}
		}

		if (flag && targets.size() > 0) {
			Vector v = (Vector) targets.get(new Integer(bestTargetCount));
			if (v != null && v.size() > 0) {
				Integer val = (Integer) v.elementAt(MathUtil.randomBetween(0, v.size() - 1));
				if (val != null) {
					return val.intValue();
				}
			}
		}
		return target;
	}

	/**
	 * Sum of stats 106 and 118, used as a divisor in calcStat; callers replace a non-positive
	 * result with 1.
	 */
	private static int getInitiative(Character2 p) {
		int base = p.getStat(106);
		int initiative = base + p.getStat(118);

		return initiative;
	}


	/**
	 * A battle sent by the server: long seed, short context id (-1 none), byte phase, byte unit
	 * count, then per unit (readUnit). Phase 0 battles run here; the other phases replay the
	 * rounds the server sends (readRound).
	 */
	public static Battle read(Packet p) {
		long seed = p.readLong();
		int contextId = p.readShort();
		byte phase = p.readByte();
		Character2 units[] = new Character2[34];
		int count = p.readByte();
		for (int i = 0; i < count; i++) {
			Character2 unit = readUnit(p);
			// A unit with an invalid slot is still read in full, so the stream stays aligned; a
			// later unit in the same slot replaces an earlier one.
			if (isValidSlot(unit.slot)) {
				units[unit.slot] = unit;
			}
		}
		// A negative context id means no context.
		Battle battle = new Battle(seed, units, phase, contextId < 0 ? null : new Context(contextId));
		return battle;
	}

	/**
	 * One unit: byte slot, byte kind (3 a player, 4 a companion, 5 a hireling, 7 an AI unit),
	 * int id (the local player's id puts Game.player itself in the slot), name, short level, hp, max hp, mp, max mp, attack min and max (ints), int innate
	 * statuses, byte count of (short stat, int value), byte count of skills (Skill.read), byte
	 * count of rotation skill ids (short), short automatic skill id; an AI unit ends with its
	 * rule (AiTargetRule.read).
	 */
	private static Character2 readUnit(Packet p) {
		byte slot = p.readByte();
		byte kind = p.readByte();
		Character2 unit;
		Character2 player = Game.player;
		switch (kind) {
			case 3:
				unit = new CharacterUnit();
				break;
			case 4:
				unit = new CompanionUnit();
				break;
			case 5:
				unit = new Hireling();
				break;
			case 7:
				unit = new Summon(null);
				break;
			default:
				unit = new Character2();
		}
		int id = p.readInt();
		// the local player fights as itself, so the board finds it as Game.player
		if (kind == 3 && player != null && player.getId() == id) {
			unit = player;
		}
		// Even for Game.player these fields are overwritten from the packet.
		unit.setType(kind);
		unit.slot = slot;
		unit.setId(id);
		unit.setName(p.readString());
		unit.setLevel(p.readShort());
		unit.hp = p.readInt();
		unit.maxHp = p.readInt();
		unit.mp = p.readInt();
		unit.maxMp = p.readInt();
		unit.attackMin = p.readInt();
		unit.attackMax = p.readInt();
		int innate = p.readInt();
		// Only CharacterUnit and CompanionUnit keep the innate mask; for other units it is read
		// and dropped.
		if (unit instanceof CharacterUnit) {
			((CharacterUnit) unit).innateMask = innate;
		} else if (unit instanceof CompanionUnit) {
			((CompanionUnit) unit).innateMask = innate;
		}
		int n = p.readByte();
		for (int i = 0; i < n; i++) {
			unit.setAttribute(p.readShort(), p.readInt());
		}
		n = p.readByte();
		// The skill list and rotation are replaced, not merged.
		unit.skills = new Vector();
		for (int i = 0; i < n; i++) {
			unit.skills.addElement(Skill.read(p));
		}
		n = p.readByte();
		unit.skillIds = new short[n];
		for (int i = 0; i < n; i++) {
			unit.skillIds[i] = p.readShort();
		}
		unit.autoSkillId = p.readShort();
		// Only AI units carry a rule, read against the skills just loaded.
		if (unit instanceof Summon) {
			((Summon) unit).rule = AiTargetRule.read(p, unit.skills);
		}
		return unit;
	}

	/**
	 * A round of a server-run battle: byte count of (byte slot, bytes script) as chosen by each
	 * side (see applyEffectScript). Every client runs the same round from the same seed, so the
	 * results match; the round's actions are then ready for the replay.
	 */
	public final void readRound(Packet p) {
		int count = p.readByte();
		for (int i = 0; i < count; i++) {
			byte slot = p.readByte();
			byte script[] = p.readBytes();
			if (isValidSlot(slot)) {
				// Scripts for invalid slots are read and discarded.
				slotTargets[slot] = script;
			}
		}
		runTurn();
		// Scripts apply to this round only.
		for (int i = 0; i < slotTargets.length; i++) {
			slotTargets[i] = null;
		}
		setSkipTurn(false);
	}
}
