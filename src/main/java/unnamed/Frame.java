package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One animation sequence of a Sprite: a list of layouts (indices into the owner's RuleTables)
 * with a duration in ticks and a per-frame movement each, plus the playback state. loops is -1
 * for ever, a positive count, or 0 to hold still.
 */
public final class Frame {
	Sprite owner;
	byte id;
	byte mode;
	byte[] layoutIndices;
	byte[] durations;
	byte[] deltaX;
	byte[] deltaY;
	short frameIndex;
	byte loops;
	int ticks;
	int shiftX;
	int shiftY;

	/** The index of the last frame, or -1 when the sequence has none. */
	public final int endIndex() {
		return layoutIndices == null ? -1 : layoutIndices.length - 1;
	}

	/** Back to the first frame, with no movement and no ticks counted. */
	public final void reset() {
		frameIndex = 0;
		ticks = 0;
		shiftX = 0;
		shiftY = 0;
	}

	/**
	 * Paints the current frame's layout with its foot point at (x, y) plus the movement so far.
	 * Each layout entry names a part of the owner, a frame of that part, its centre relative to
	 * the foot point and a transform; flipX mirrors the positions and the transforms. The under
	 * pass paints only the entries of the owner's first part, which lie behind a partner or
	 * overlay drawn next.
	 */
	public final void paint(Graphics g, int x, int y, boolean flipX, boolean under) {
		if (owner == null || owner.layouts == null || owner.parts == null || layoutIndices == null
				|| frameIndex < 0 || frameIndex >= layoutIndices.length) {
			return;
		}
		int layout = layoutIndices[frameIndex];
		if (layout < 0 || layout >= owner.layouts.length || owner.layouts[layout] == null) {
			return;
		}
		RuleTable table = owner.layouts[layout];
		if (table.keys == null) {
			return;
		}
		for (int i = 0; i < table.keys.length; ++i) {
			int part = table.keys[i];
			if (part < 0 || part >= owner.parts.length || owner.parts[part] == null || (under && part != 0)) {
				continue;
			}
			int px = flipX ? -table.thresholds[i] : table.thresholds[i];
			// lcdui transforms 0/2 and 1/3 are each other's mirror image
			byte transform = flipX ? (byte) (table.labels[i] ^ 2) : table.labels[i];
			owner.parts[part].paint(g, x + px + (flipX ? -shiftX : shiftX), y + table.counts[i] + shiftY, table.values[i], false,
					transform, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
