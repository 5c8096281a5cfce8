package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One step of a battle replay in BattleScreen2 (ui notes: the battle effect loader). A unit's
 * queue runs one at a time; the screen's own list runs all at once. Types: 1 a cast (the caster
 * swings or casts through a StateMachineTask, which hands the results to the screen when the hit
 * lands), 2 a unit leaving the fight, 3 a floating number over a unit, 5 a projectile
 * (Transition) that holds back the next batch.
 */
public class ResourceLoader {
	/** Ticks a number floats. */
	public static final int TEXT_TICKS = 16;

	protected BattleScreen2 screen;
	public int type;
	public Action action;
	/** Ticks to wait before starting. */
	public int delay;
	protected boolean finished;
	private StateMachineTask task;
	private Character2 unit;
	private int ticks;
	private int x;
	private int y;

	public ResourceLoader(BattleScreen2 screen, byte type) {
		this.screen = screen;
		this.type = type;
	}

	/**
	 * A cast (action type 31): the caster's motion, the cast effect sprite on every unit its
	 * results land on, and the numbers of those results once the hit lands.
	 */
	public static ResourceLoader create(BattleScreen2 screen, Action action) {
		ResourceLoader loader = new ResourceLoader(screen, (byte) 1);
		loader.action = action;
		Vector results = new Vector();
		Vector hit = new Vector();
		byte[] marks = new byte[34];
		if (action.targets != null) {
			for (int i = 0; i < action.targets.length; i++) {
				Action r = action.targets[i];
				if (r == null) {
					continue;
				}
				createAll(screen, r, marks, results);
				Character2 u = screen.getSlot(r.slot);
				if (u != null && !hit.contains(u)) {
					hit.addElement(u);
				}
			}
		}
		Character2[] targets = new Character2[hit.size()];
		hit.copyInto(targets);
		loader.task = new StateMachineTask(screen, screen.getSlot(action.slot), targets, (byte) 0, action.castType,
				action.castEffect, 0, results);
		return loader;
	}

	/**
	 * The number of a value result (action type 33) over its unit. marks counts the numbers
	 * already made per slot in this batch; each further one starts higher and later.
	 */
	public static void createAll(BattleScreen2 screen, Action action, byte[] marks, Vector out) {
		Character2 u = screen.getSlot(action.slot);
		if (u == null || u.sprite == null) {
			return;
		}
		ResourceLoader text = new ResourceLoader(screen, (byte) 3);
		text.action = action;
		text.unit = u;
		int n = 0;
		if (action.slot >= 0 && action.slot < marks.length) {
			n = marks[action.slot]++;
		}
		text.x = u.sprite.offsetX;
		text.y = u.sprite.offsetY - 40 - n * 12;
		text.delay = n * 4;
		text.ticks = TEXT_TICKS;
		out.addElement(text);
	}

	/** A copy of the screen's sprite with this id (held by some unit), or null. */
	public static Sprite findSprite(BattleScreen2 screen, int id) {
		for (int slot = 0; slot < 34; slot++) {
			Character2 u = screen.getSlot(slot);
			if (u == null || u.effectSprites == null) {
				continue;
			}
			for (int i = 0; i < u.effectSprites.size(); i++) {
				Sprite s = (Sprite) u.effectSprites.elementAt(i);
				if (s != null && s.getId() == id) {
					return Sprite.copySprite(s);
				}
			}
		}
		return null;
	}

	/** Plays sprite on the unit: at its body (mode 1) or above its head. */
	public static void attach(Sprite sprite, int mode, Character2 target) {
		if (sprite == null || target == null || target.sprite == null || target.effectSprites == null) {
			return;
		}
		int dy = mode == 1 ? 0 : -50;
		sprite.setOffset(target.sprite.offsetX, target.sprite.offsetY + dy);
		sprite.setPlaying(true);
		target.effectSprites.addElement(sprite);
	}

	public void update() {
		if (delay > 0) {
			delay--;
			return;
		}
		switch (type) {
			case 1:
				if (task == null || task.step()) {
					finished = true;
				}
				break;
			case 2:
				Character2 u = screen.getSlot(action.slot);
				if (u != null && u.sprite != null) {
					u.sprite.setEnabled(false);
				}
				finished = true;
				break;
			case 3:
				if (ticks == TEXT_TICKS && action.castEffect > 0) {
					attach(Sprite.createSpriteOf(action.castEffect, true), 1, unit);
				}
				ticks--;
				y--;
				if (ticks <= 0) {
					// a kill (flag 8) hides the unit once its number is gone
					if ((action.flags & 8) != 0 && unit.sprite != null) {
						unit.sprite.setEnabled(false);
					} else if ((action.flags & 32) != 0 && unit.sprite != null) {
						unit.sprite.setEnabled(true);
					}
					finished = true;
				}
				break;
			default:
				finished = true;
		}
	}

	public boolean isFinished() {
		return finished;
	}

	/** Numbers: red for damage, green for healing, blue for mana; a miss shows nothing. */
	public void paint(Graphics g) {
		if (type != 3 || delay > 0 || finished || (action.flags & 2) == 0 && action.value == 0) {
			return;
		}
		int color = (action.flags & 64) != 0 ? 0x3399ff : action.value < 0 ? 0xff3030 : 0x30ff30;
		String s = action.value > 0 ? "+" + action.value : String.valueOf(action.value);
		Drawing.drawOutlinedString(g, color, 0, s, x, y, 33);
	}
}
