package unnamed;

/**
 * One entry of a battle round, as Battle records it and BattleScreen2 replays it. Type 31 is a
 * cast or swing by the unit in slot, with its results in targets;
 * type 32 is a unit leaving the fight; type 33 is a value result on the unit in slot (damage,
 * heal, mana) with its flags and the effect sprite to show.
 */
public final class Action {
	public int type;
	/** The acting unit (31, 32) or the unit the result lands on (33). */
	public byte slot;
	public int target;
	public byte rangeType;
	public byte motion;
	public int castType;
	/** Sprite id of the effect shown on the unit. */
	public int castEffect;
	public int castParam;
	public String label;
	public int value;
	public int flags;
	public Action[] targets;

	private Action(int type, byte slot) {
		this.type = type;
		this.slot = slot;
	}

	/** A cast or swing from slot at target over the rangeType area. */
	public static Action create(byte slot, int target, byte rangeType, byte motion, int castType, int castEffect,
			int castParam, String label) {
		Action a = new Action(31, slot);
		a.target = target;
		a.rangeType = rangeType;
		a.motion = motion;
		a.castType = castType;
		a.castEffect = castEffect;
		a.castParam = castParam;
		a.label = label;
		return a;
	}

	/** A value result on slot: negative values are damage, flag 64 marks mana, flag 8 a kill. */
	public static Action create(byte slot, int value, int flags, int castEffect) {
		Action a = new Action(33, slot);
		a.value = value;
		a.flags = flags;
		a.castEffect = castEffect;
		return a;
	}

	/** The unit in slot leaves the fight; kind is kept as the value. */
	public static Action create(byte slot, byte kind) {
		Action a = new Action(32, slot);
		a.value = kind;
		return a;
	}

	public final void setTargets(Action[] targets) {
		this.targets = targets;
	}
}
