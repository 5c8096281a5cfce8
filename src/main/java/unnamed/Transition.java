package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A projectile of a cast (type 5 in BattleScreen2's list, so the next batch waits for it): the
 * cast's start sprite flies from the caster to each target in turn, STEPS ticks per leg.
 * isImpact is true on the tick it reaches the last target; it ends HOLD ticks later.
 */
public final class Transition extends ResourceLoader {
	public static final int STEPS = 8;
	public static final int HOLD = 4;

	private final Character2 from;
	private final Character2[] to;
	private final Sprite sprite;
	private final byte kind;
	private int leg;
	private int step;
	private int hold = -1;
	private int px;
	private int py;

	public Transition(BattleScreen2 screen, byte kind, Character2 from, Character2[] to, Sprite sprite) {
		super(screen, (byte) 5);
		this.kind = kind;
		this.from = from;
		this.to = to;
		this.sprite = Sprite.copySprite(sprite);
		if (from != null && from.sprite != null) {
			px = from.sprite.offsetX;
			py = from.sprite.offsetY - 20;
		}
	}

	public void update() {
		if (finished) {
			return;
		}
		if (hold >= 0) {
			if (hold-- == 0) {
				finished = true;
			}
			return;
		}
		Character2 target = to == null || leg >= to.length ? null : to[leg];
		if (target == null || target.sprite == null) {
			leg++;
			if (to == null || leg >= to.length) {
				hold = HOLD;
			}
			return;
		}
		int tx = target.sprite.offsetX;
		int ty = target.sprite.offsetY - 20;
		step++;
		px += (tx - px) / Math.max(1, STEPS - step + 1);
		py += (ty - py) / Math.max(1, STEPS - step + 1);
		if (step >= STEPS) {
			px = tx;
			py = ty;
			step = 0;
			leg++;
			if (leg >= to.length) {
				hold = HOLD;
			}
		}
		if (sprite != null) {
			sprite.advanceAnimation();
		}
	}

	/** The projectile has reached the last target. */
	public boolean isImpact() {
		return hold >= 0;
	}

	public void paint(Graphics g) {
		if (sprite != null && !finished && hold < 0) {
			sprite.setOffset(px, py);
			sprite.paint(g, 0, 0);
		}
	}
}
