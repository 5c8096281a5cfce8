package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Unit extends Control implements Collidable, Renderable {
	int slot;
	int hpBase;
	int hpBonus;
	private boolean dirty;
	int ammo;
	private int tick;
	private byte drawMode;

	public Unit(int[] s) {
		super(s);
		setKind(6);
		drawMode = 2;
	}

	public final void advanceTick() {
		++tick;
	}

	public final int getHpTotal() {
		return hpBase + hpBonus;
	}

	public final int getAmmo() {
		return ammo;
	}

	public final void reset() {
		ammo = 0;
		tick = 0;
		hpBase = 0;
		hpBonus = 0;
	}

	public final void clearAmmo(int slot) {
		ammo = 0;
	}

	public final Control copy() {
		int[] s = copyProps();
		Unit ctrl = new Unit(s);
		super.copyTo(ctrl);
		ctrl.slot = slot;
		ctrl.hpBase = hpBase;
		ctrl.hpBonus = hpBonus;
		ctrl.dirty = dirty;
		ctrl.ammo = ammo;
		ctrl.tick = tick;
		ctrl.drawMode = drawMode;
		return ctrl;
	}

	public final boolean hitTest(int x, int y) {
		// Hit area uses half the height props[5], not the full drawn height.
		return MathUtil.inRect(props[6], props[7], props[4], props[5] / 2, x, y);
	}

	/**
	 * Type 1 offsets the id by 4, type 2 by Drawing.unitOffset, any other type by 0, so ids from
	 * different types must not collide after the offset.
	 */
	public static Unit create(byte type, int unitId, int level, int x, int y) {
		int[] s = new int[21];
		Unit u = new Unit(s);
		u.setFlag(32, true);
		u.setFlag(64, true);
		u.drawMode = type;
		int size = 0;

		switch (type) {
			case 1:
				size = 4;
				break;
			case 2:
				size = Drawing.unitOffset;
				break;
		}

		u.setId(unitId + size);
		u.setPosition(x, y);
		u.slot = level;
		return u;
	}

	public final void draw() {
		Graphics g = MainCanvas.graphics;
		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		int ux = props[6] + props[17];
		int uy = props[7] + props[18];
		int uw = props[4];
		// Height shrinks by twice props[18], trimming the same margin at top and bottom.
		int uh = props[5] - (props[18] << 1);

		if (drawMode == 2) {
			Drawing.drawGauge(g, ux, uy, uw, uh, ammo, hpBase, hpBonus);
		} else if (drawMode == 1) {
			Drawing.drawBar(g, ux, uy, uw, uh, ammo, hpBase, hpBonus);
		}

		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
	}

	/** The container this bar scrolls: the one it sits in. */
	public final Container getTarget() {
		return getParent();
	}

	/** True on the upper half of the bar (its up arrow); the lower half scrolls down. */
	public final boolean hitsUpArrow(int x, int y) {
		return hitTest(x, y);
	}
}
