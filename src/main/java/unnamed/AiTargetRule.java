/*
 * Drives one unit's automatic choice of skill and target in battle. read fills six parallel
 * per-step arrays from a packet and resolves the two skill references of each step through
 * Game.findSkill. selectTarget walks the steps in order. The first step whose condition passes and
 * whose drawn skill is not type 2 wins, and resolveAction turns that step's action type into a
 * target position stored in actionCode. selectTargetLoose accepts only type-2 skills the actor can
 * pay for and use. Both copy the winning step's label into actor.currentLabel. Target searches use
 * two ranges, from 0 to twice battle.frontRange and from 20 to 34, and Battle.isSecondTeam picks
 * between them.
 */
package unnamed;

import java.util.Vector;

/**
 * AI target rule. Each rule defines a list of steps; each step holds a
 * condition on the battle or the acting unit, the skills to use and the way
 * the target is picked when the condition holds.
 *
 * A rule is read from a packet and refers to skills previously loaded.
 */
public final class AiTargetRule {

    // Identifier read from the packet
    public short ruleId;

    // Parallel arrays describing each (condition, action) step
    private byte[] conditionTypes   = null;
    /**
     * Threshold for each step's condition: a percentage for condition types 1 and 2, a roll bound
     * for type 3, a minimum round for type 4 and a minimum alive count for types 5 and 6.
     */
    private int[]  conditionValues  = null;
    private String[] labels         = null;
    private Skill[] primaryTargets  = null;
    private Skill[] secondaryTargets = null;
    private byte[] actionTypes      = null;

    // The target position picked for this turn, -1 if none
    public byte actionCode = 0;

    // ------------------------------------------------------------------
    // Target selection
    // ------------------------------------------------------------------

    /**
     * Try each condition/action step in order until one is satisfied.
     * The first matching step picks the actual target.
     *
     * @return the chosen skill, or {@code null} if no step matched.
     */
    public final Skill selectTarget(Battle battle, Summon actor) {
        // A rule read with a step count of zero has empty arrays and returns here, before the
        // reset below, so actionCode keeps its previous value.
        if (conditionTypes == null || conditionTypes.length <= 0) {
            return null;
        }

        final int stepCount = conditionTypes.length;
        // Reset before the search, so that when no step matches, callers see -1 and a null label
        // rather than the previous turn's choice.
        actionCode = -1;
        actor.currentLabel = null;

        for (int s = 0; s < stepCount; s++) {
            if (!checkCondition(battle, actor, s)) {
                continue;
            }
            final Skill chosen = pickEntry(battle, s);
            // A type-2 draw skips the whole step. If pickEntry's coin flip lands on a type-2
            // skill, the search moves to the next step even when this step's other skill is not
            // type 2.
            if (chosen != null && chosen.type == 2) {
                continue; // skills of type 2 are left to selectTargetLoose
            }
            actionCode = resolveAction(battle, actor, s);
            actor.currentLabel = labels[s];
            return chosen;
        }
        return null;
    }

    /**
     * Variant of {@link #selectTarget} that only returns a skill of type 2
     * whose cost the actor can pay and which the actor can use.
     */
    public final Skill selectTargetLoose(Battle battle, Summon actor) {
        if (conditionTypes == null || conditionTypes.length <= 0) {
            return null;
        }

        final int stepCount = conditionTypes.length;
        // Unlike selectTarget, this method never touches actionCode, which keeps whatever the last
        // selectTarget call left.
        actor.currentLabel = null;

        for (int s = 0; s < stepCount; s++) {
            if (!checkCondition(battle, actor, s)) {
                continue;
            }
            final Skill chosen = pickEntry(battle, s);
            // A step wins only if the drawn skill is type 2, its cost is no more than the actor's
            // stat 3 and isUsableBy accepts the actor. For example, a cost of 12 against a stat 3
            // of 10 falls through to the next step.
            if (chosen != null
                    && chosen.type == 2
                    && chosen.cost <= actor.getStat(3)
                    && chosen.isUsableBy(actor)) {
                actor.currentLabel = labels[s];
                return chosen;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------
    // Internal helpers
    // ------------------------------------------------------------------

    private boolean checkCondition(Battle battle, Summon actor, int ruleIndex) {
        final byte enemyStart = 0;
        // enemyEnd is twice frontRange, so a frontRange of 5 gives a default end of 10. The
        // alternative range used in several cases is fixed at 20 to 34.
        int enemyEnd = battle.frontRange << 1;

        switch (conditionTypes[ruleIndex]) {
            case 0:
                return true;

            case 1: {
                // Truncated integer percentage of stat 2 over stat 29: 30 of 120 gives 25, which
                // passes type 1 with a value of 50. Stat 29 must not be zero, since integer
                // division by zero throws ArithmeticException.
                final int hpPct = (actor.getStat(2) * 100) / actor.getStat(29);
                return hpPct < conditionValues[ruleIndex];
            }

            case 2: {
                final int hpPct = (actor.getStat(2) * 100) / actor.getStat(29);
                return hpPct > conditionValues[ruleIndex];
            }

            case 3: {
                final int roll = battle.nextRandom(100);
                return roll < conditionValues[ruleIndex];
            }

            case 4: {
                final int round = battle.round;
                return conditionValues[ruleIndex] <= round;
            }

            case 5: {
                int rangeStart = enemyStart;
                int rangeEnd   = enemyEnd;
                // Counts alive units in 20 to 34 for a second-team actor and in the default range
                // otherwise. That is the range pickByStat calls the ally side; case 6 counts the
                // opposite range.
                if (Battle.isSecondTeam(actor.position)) {
                    rangeStart = 20;
                    rangeEnd   = 34;
                }
                final int aliveCount = battle.countAlive(rangeStart, rangeEnd, false);
                return conditionValues[ruleIndex] <= aliveCount;
            }

            case 6: {
                int rangeStart = enemyStart;
                int rangeEnd   = enemyEnd;
                if (!Battle.isSecondTeam(actor.position)) {
                    rangeStart = 20;
                    rangeEnd   = 34;
                }
                final int aliveCount = battle.countAlive(rangeStart, rangeEnd, false);
                return conditionValues[ruleIndex] <= aliveCount;
            }

            default:
                return false;
        }
    }

    private final Skill pickEntry(Battle battle, int ruleIndex) {
        // Both arrays must be non-empty even if only one holds this step's skill. When this
        // returns null, selectTarget still lets the step win with a null skill, while
        // selectTargetLoose skips it.
        if (primaryTargets == null || primaryTargets.length <= 0) {
            return null;
        }
        if (secondaryTargets == null || secondaryTargets.length <= 0) {
            return null;
        }

        final Skill primary   = primaryTargets[ruleIndex];
        final Skill secondary = secondaryTargets[ruleIndex];

        if (primary != null && secondary != null) {
            // With both skills present, the lowest bit of rng.nextInt() picks the primary on even
            // and the secondary on odd. With only one present it is returned, and with none the
            // result is null.
            final int roll = battle.rng.nextInt();
            return (roll & 1) == 0 ? primary : secondary;
        }
        return (primary != null) ? primary : secondary;
    }

    private byte resolveAction(Battle battle, Summon actor, int ruleIndex) {
        if (battle == null || actor == null || MathUtil.isOutOfRange(ruleIndex, actionTypes)) {
            return (byte) -1;
        }

        switch (actionTypes[ruleIndex]) {
            case 1:
                // Types 1 to 6 rank units on the ally range and types 7 to 10 on the other range.
                // pickByStat reads the action type again to choose the stat and the direction.
                return pickByStat(battle, actor, actionTypes[ruleIndex], true);

            case 2:
                return pickByStat(battle, actor, actionTypes[ruleIndex], true);

            case 3:
                return pickByStat(battle, actor, actionTypes[ruleIndex], true);

            case 4:
                return pickByStat(battle, actor, actionTypes[ruleIndex], true);

            case 5:
                return pickByStat(battle, actor, actionTypes[ruleIndex], true);

            case 6:
                return pickByStat(battle, actor, actionTypes[ruleIndex], true);

            case 7:
                return pickByStat(battle, actor, actionTypes[ruleIndex], false);

            case 8:
                return pickByStat(battle, actor, actionTypes[ruleIndex], false);

            case 9:
                return pickByStat(battle, actor, actionTypes[ruleIndex], false);

            case 10:
                return pickByStat(battle, actor, actionTypes[ruleIndex], false);

            case 11:
                return pickFirstEligible(battle, actor, true);

            case 12:
                return pickFirstEligible(battle, actor, false);

            case 13:
                return actor.position;

            case 14: {
                // Random targetable unit on the opposing side
                int rangeStart = 0;
                int rangeEnd = battle.frontRange << 1;
                if (!Battle.isSecondTeam(actor.position)) {
                    rangeStart = 20;
                    rangeEnd = 34;
                }
                byte[] pool = new byte[34];
                int used = 0;
                for (int i = rangeStart; i < rangeEnd; i++) {
                    final Character2 candidate = battle.getUnit(i);
                    // This case tests slots directly rather than through Battle.isActive: a slot
                    // is skipped if it is empty, has condition 1 or is not targetable.
                    if (candidate == null || candidate.hasCondition(1) || !candidate.isTargetable()) {
                        continue;
                    }
                    if (MathUtil.isOutOfRange(used, pool)) {
                        continue;
                    }
                    pool[used] = candidate.position;
                    used++;
                }
                // With no candidate, the range start (0 or 20) is returned, so the caller still
                // gets a position rather than -1.
                if (used <= 0) {
                    return (byte) rangeStart;
                }
                if (used == 1) {
                    return pool[0];
                }
                final int roll = battle.randomBetween(0, used - 1);
                return MathUtil.isOutOfRange(roll, pool) ? (byte) rangeStart : pool[roll];
            }

            case 15:
                return pickOtherTarget(battle, actor);

            case 16:
                return (byte) 100;

            default:
                return (byte) -1;
        }
    }

    /**
     * Scans all 34 positions on both sides for active units other than the actor and returns one
     * at random. It returns 0 when there is none, and the one position without a draw when there
     * is exactly one.
     */
    public static byte pickOtherTarget(Battle battle, Character2 actor) {
        byte[] pool = new byte[34];
        int used = 0;
        for (int i = 0; i < 34; i++) {
            final Character2 candidate = battle.getUnit(i);
            if (!Battle.isActive(candidate)) {
                continue;
            }
            if (candidate.position == actor.position) {
                continue;
            }
            if (MathUtil.isOutOfRange(used, pool)) {
                continue;
            }
            pool[used] = candidate.position;
            used++;
        }
        if (used <= 0) {
            return (byte) 0;
        }
        if (used == 1) {
            return pool[0];
        }
        final int roll = battle.randomBetween(0, used - 1);
        return MathUtil.isOutOfRange(roll, pool) ? (byte) 0 : pool[roll];
    }

    /**
     * Returns the loop index of the best active unit in the chosen range, or -1 when none is
     * active. Odd action types keep the lowest stat and even ones the highest. Types 1 and 2 read
     * stat 63; types 3, 4, 7 and 8 read stat 2; types 5, 6, 9 and 10 read stat 31.
     */
    public static byte pickByStat(Battle battle, Character2 actor, int actionType, boolean allySide) {
        final byte range0Start = 0;
        int range0End = battle.frontRange << 1;

        int rangeStart = range0Start;
        int rangeEnd   = range0End;

        if (allySide) {
            if (Battle.isSecondTeam(actor.position)) {
                rangeStart = 20;
                rangeEnd   = 34;
            }
        } else {
            if (!Battle.isSecondTeam(actor.position)) {
                rangeStart = 20;
                rangeEnd   = 34;
            }
        }

        int bestValue = -1;
        byte bestIdx  = (byte) -1;
        for (int i = rangeStart; i < rangeEnd; i++) {
            final Character2 candidate = battle.getUnit(i);
            if (!Battle.isActive(candidate)) {
                continue;
            }
            int stat = 0;
            switch (actionType) {
                case 1:
                    stat = candidate.getStat(63);
                    break;
                case 2:
                    stat = candidate.getStat(63);
                    break;
                case 3:
                    stat = candidate.getStat(2);
                    break;
                case 4:
                    stat = candidate.getStat(2);
                    break;
                case 5:
                    stat = candidate.getStat(31);
                    break;
                case 6:
                    stat = candidate.getStat(31);
                    break;
                case 7:
                    stat = candidate.getStat(2);
                    break;
                case 8:
                    stat = candidate.getStat(2);
                    break;
                case 9:
                    stat = candidate.getStat(31);
                    break;
                case 10:
                    stat = candidate.getStat(31);
                    break;
            }

            // The first active unit seeds the best value. Comparisons are strict, so ties keep the
            // earlier index: with type 3 and stats 40, 25 and 25 at positions 0 to 2, the result
            // is 1.
            if (bestValue == -1) {
                bestIdx   = (byte) i;
                bestValue = stat;
            }

            final boolean isLowest =
                    actionType == 1
                            || actionType == 3
                            || actionType == 5
                            || actionType == 7
                            || actionType == 9;
            final boolean isHighest =
                    actionType == 2
                            || actionType == 4
                            || actionType == 6
                            || actionType == 8
                            || actionType == 10;

            if (isLowest && stat < bestValue) {
                bestIdx   = (byte) i;
                bestValue = stat;
            }
            if (isHighest && stat > bestValue) {
                bestIdx   = (byte) i;
                bestValue = stat;
            }
        }
        return bestIdx;
    }

    /**
     * The target that replaces a fallen one: a random active unit on the actor's opposing side
     * (enemySide) or its own side.
     */
    public static byte pickFallbackTarget(Battle battle, Character2 actor, boolean enemySide) {
        // enemySide is inverted into allySide, so true scans the range that pickByStat treats as
        // the other side.
        return pickFirstEligible(battle, actor, !enemySide);
    }

    /**
     * Draws at random among active units in the chosen range, using the same side rule as
     * pickByStat. With none active it returns the range start, 0 or 20. With one, it returns that
     * unit's position without a draw.
     */
    public static byte pickFirstEligible(Battle battle, Character2 actor, boolean allySide) {
        final byte range0Start = 0;
        int range0End = battle.frontRange << 1;

        int rangeStart = range0Start;
        int rangeEnd   = range0End;
        if (allySide) {
            if (Battle.isSecondTeam(actor.position)) {
                rangeStart = 20;
                rangeEnd   = 34;
            }
        } else {
            if (!Battle.isSecondTeam(actor.position)) {
                rangeStart = 20;
                rangeEnd   = 34;
            }
        }

        byte[] pool = new byte[34];
        int used = 0;
        for (int i = rangeStart; i < rangeEnd; i++) {
            final Character2 candidate = battle.getUnit(i);
            if (!Battle.isActive(candidate)) {
                continue;
            }
            if (MathUtil.isOutOfRange(used, pool)) {
                continue;
            }
            pool[used] = candidate.position;
            used++;
        }
        if (used <= 0) {
            return (byte) rangeStart;
        }
        if (used == 1) {
            return pool[0];
        }
        final int roll = battle.randomBetween(0, used - 1);
        return MathUtil.isOutOfRange(roll, pool) ? (byte) rangeStart : pool[roll];
    }

    // ------------------------------------------------------------------
    // Wire reader
    // ------------------------------------------------------------------

    /**
     * Read a target rule from {@code packet}.
     * The skill references are resolved through {@code skillList}.
     */
    public static AiTargetRule read(Packet packet, Vector skillList) {
        final AiTargetRule rule = new AiTargetRule();
        // Wire order: a short rule id and a byte step count, then for each step a byte condition
        // type, an int value, a string label, two skill references of a short and a byte each, and
        // a byte action type.
        rule.ruleId = packet.readShort();

        final byte stepCount = packet.readByte();
        // The count is a signed byte. A count of 0 gives empty arrays, which make both selectors
        // return null, and a negative count makes the allocation throw NegativeArraySizeException.
        rule.conditionTypes = new byte[stepCount];
        rule.conditionValues = new int[stepCount];
        rule.labels = new String[stepCount];
        rule.primaryTargets = new Skill[stepCount];
        rule.secondaryTargets = new Skill[stepCount];
        rule.actionTypes = new byte[stepCount];

        for (int i = 0; i < stepCount; i++) {
            rule.conditionTypes[i]  = packet.readByte();
            rule.conditionValues[i] = packet.readInt();
            rule.labels[i]          = packet.readString();
            rule.primaryTargets[i]  = Game.findSkill(
                    skillList, packet.readShort(), packet.readByte());
            rule.secondaryTargets[i] = Game.findSkill(
                    skillList, packet.readShort(), packet.readByte());
            rule.actionTypes[i]     = packet.readByte();
        }
        return rule;
    }
}
