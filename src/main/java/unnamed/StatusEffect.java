/*
 * Models one status effect owned by a battle. The constructor keeps the given duration only for
 * kinds 2, 3 and 90; for other kinds it uses baseDuration. Duration then serves three uses: a turn
 * counter for kind 250, the value passed to SocialCodec.restore for kinds 2 and 3, and the amount
 * subtracted from stat kind for other kinds. Charges limit how often applyEffect can act.
 */
package unnamed;

import java.util.Vector;

public final class StatusEffect {

    private Battle owner;

    private short kind;
    private int duration;
    private int charges;
    private byte category;
    private short power;

    public StatusEffect(Battle owner, short kind, int duration, byte category,
            byte triggerCount, short power, int baseDuration) {
        this.owner = owner;
        this.kind = kind;
        this.duration = duration;
        this.category = category;
        this.charges = triggerCount;
        this.power = power;

        if (!isPassiveKind()) {
            this.duration = baseDuration;
        }
    }

    public final int getCharges() {
        return charges;
    }

    public final void resetCharges() {
        charges = 0;
    }

    public final byte getCategory() {
        return category;
    }

    public final boolean isDisabling() {
        return category == 27 || category == 28
                || category == 29;
    }

    public final boolean isSilenced() {
        return category == 30;
    }

    public final void clearCategory() {
        category = 0;
    }

    public final boolean isSpecial() {
        return kind == 90;
    }

    public final boolean consumeTurn() {
        if (kind != 250) {
            return false;
        }
        // Only kind 250 counts down. Each call that returns true uses one turn, and at 0 the call
        // returns false without going negative.
        if (duration <= 0) {
            return false;
        }
        duration--;
        return true;
    }

    public final int getTurns() {
        return duration;
    }

    public final boolean matchesCategory(byte category) {
        // Codes 25 and 26 match by group via SocialCodec.statusGroup; a cleared category 0 never
        // matches them. Other codes must match exactly.
        if (category == 25 || category == 26) {
            if (this.category == 0) {
                return false;
            }
            if (SocialCodec.statusGroup((int) this.category) == category) {
                return true;
            }
        } else if (this.category == category) {
            return true;
        }
        return false;
    }

    public final void applyEffect(Character2 target, Vector attacks) {
        // A charge is spent before the null check, so a call with a null target still uses one up.
        if (charges <= 0) {
            return;
        }
        charges--;

        if (target == null) {
            return;
        }

        switch (kind) {
            case 2:
            case 3:
                SocialCodec.restore(target, kind, duration, power, attacks);
                // Only kinds 2 and 3 act. After the restore, the owner battle runs triggerAbility
                // with the same target and attack list.
                owner.triggerAbility(target, attacks);
                break;
            default:
                break;
        }
    }

    public final void applyStatChange(Character2 target) {
        if (target == null) {
            return;
        }
        if (isPassiveKind()) {
            return;
        }
        // Subtracts duration from the stat whose id equals kind: with duration 5 and kind 7, stat
        // 7 drops by 5.
        target.adjustStat(kind, -duration);
    }

    private boolean isPassiveKind() {
        switch (kind) {
            case 2:
            case 3:
            case 90:
                return true;
            default:
                return false;
        }
    }
}
