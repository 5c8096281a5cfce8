package unnamed;

/**
 * Picks the target of the active unit's action in the battle HUD: a cursor over the slots the
 * action may aim at (rangeType, see Battle.getTargetSlots), moved by keys 2/4/6/8 and confirmed
 * by 5 or a second tap on the same slot. The cursor slot is the HUD's targetIndex.
 */
public final class ActionPicker {
	public BattleScreen2 scene;
	public Skill skill;
	public Item2 item;
	private final BattleHud hud;
	private final byte rangeType;
	private byte cursor = -1;
	private byte[] targets;
	private boolean active;
	private boolean ready;

	public ActionPicker(BattleHud hud, byte rangeType) {
		this.hud = hud;
		this.rangeType = rangeType;
		this.scene = hud.state;
	}

	/** Starts on the slot the AI would pick for this range. */
	public final void init() {
		Character2 actor = hud.getActiveUnit();
		if (actor == null || hud.world == null) {
			return;
		}
		moveTo((byte) hud.world.pickSlot(actor, rangeType, false));
		active = true;
		ready = false;
	}

	private void moveTo(byte slot) {
		Character2 actor = hud.getActiveUnit();
		if (actor == null || !Battle.isValidSlot(slot)) {
			return;
		}
		byte[] area = hud.world.getTargetSlots(actor.slot, slot, rangeType);
		if (area == null) {
			return;
		}
		cursor = slot;
		targets = area;
		hud.targetIndex = slot;
	}

	/** Keys 2 and 4 step back, 6 and 8 forward, over the slots the action can aim at; 5 confirms. */
	public final void onKey(int key) {
		if (!active) {
			return;
		}
		int step = 0;
		switch (key) {
			case 50:
			case 52:
			case -1:
			case -3:
				step = -1;
				break;
			case 54:
			case 56:
			case -2:
			case -4:
				step = 1;
				break;
			case 53:
			case -5:
				ready = cursor >= 0;
				return;
			case -7:
				setActive(false);
				return;
		}
		if (step == 0) {
			return;
		}
		for (int n = 1; n < 34; n++) {
			byte slot = (byte) ((cursor + step * n + 34 * 34) % 34);
			if (hud.world.getUnit(slot) != null) {
				byte before = cursor;
				moveTo(slot);
				if (cursor != before) {
					return;
				}
			}
		}
	}

	/** A tap: the first on a slot moves the cursor, the second confirms. */
	public final void select(byte slot) {
		if (!active) {
			return;
		}
		if (slot == cursor) {
			ready = true;
		} else {
			moveTo(slot);
		}
	}

	public final boolean isReady() {
		return active && ready;
	}

	public final void setActive(boolean on) {
		active = on;
		ready = false;
	}

	/** The confirmed target slot. */
	public final byte[] getSelection() {
		return cursor < 0 ? null : new byte[] { cursor };
	}

	/** The slots the action would hit at the cursor. */
	public final byte[] getTargets() {
		return active ? targets : null;
	}
}
