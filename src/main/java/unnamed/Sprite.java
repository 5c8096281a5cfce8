/*
 * Builds and plays layered, part-based animated sprites, either wrapping a single image or reading
 * parts, layout tables and frame sequences from a byte stream. Loading first tries to deep-copy a
 * sprite with the same id already held by battle units, party members or slots, and reads the
 * stream only if none is found. createPacked and applyLayout turn packed appearance integers into
 * part-id substitutions. Each part is taken from an already loaded sprite when one matches, and
 * otherwise created. The caller drives playback with advanceAnimation and paint, and the current
 * sequence carries the playback state between those calls.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite
{
	/**
	 * Width and height packed by MathUtil.pack; a zero component means not yet known, and
	 * updateSize fills it only then.
	 */
	private int size;
	private int id;
	SpritePart[] parts;
	RuleTable[] layouts;
	/**
	 * Sequences read from the stream; the first one becomes current after loading or copying.
	 */
	private Frame[] sequences;
	/**
	 * Secondary sprite advanced together with this one and painted between two passes of its
	 * sequence.
	 */
	Sprite overlay;
	/**
	 * Another sprite whose sequence paint interleaves with this one, like overlay, at the
	 * partner's own offsets.
	 */
	public Sprite partner;
	private Image image;
	private Frame currentSequence;
	/**
	 * Static, so shared by all sprites: the arguments of the latest createPacked call, replayed by
	 * reloadLast.
	 */
	private static int lastBase;
	private static int lastBits;
	private static int lastExtra;
	/**
	 * Bit set: 0x1 tiled, 0x2 stop after counted loops, 0x4 playing, 0x8 enabled, 0x10 flip X,
	 * 0x20 solid, 0x40 flip Y, 0x80 visible, 0x100 overlayed, 0x200 back marker, 0x400 front
	 * marker.
	 */
	private int flags;
	/**
	 * Added to the paint position of this sprite; overlay and partner offsets are used alone as
	 * their paint position.
	 */
	public short offsetX;
	public short offsetY;

	public Frame getCurrentSequence()
	{
		return this.currentSequence;
	}

	/**
	 * Returns -1 when no sequence is selected, for example for image-only sprites.
	 */
	public int getSequenceId()
	{
		final Frame currentSequence;
		if ((currentSequence = this.currentSequence) != null)
		{
			return currentSequence.id;
		}
		return -1;
	}

	/**
	 * Makes the frame current, sizes the sprite from its layouts and restarts it with endless
	 * looping; a null frame only sizes from the image and reports false.
	 */
	private boolean setSequence(final Frame currentSequence)
	{
		if (currentSequence == null)
		{
			if (this.image != null)
			{
				this.updateSize(this.image.getWidth(), this.image.getHeight());
			}
			return false;
		}
		// Selecting the frame that is already current returns without restarting it, so its
		// playback position and loop count stay as they are.
		if (this.currentSequence == currentSequence)
		{
			return true;
		}
		this.currentSequence = currentSequence;
		// widest layout of the sequence
		final Frame currentSequence2;
		int n;
		if ((currentSequence2 = this.currentSequence).owner != null && currentSequence2.layoutIndices != null && currentSequence2.owner.layouts != null)
		{
			n = 0;
			// Each layout spans from the lowest left edge to the highest right edge of its parts,
			// taking thresholds as centres; the widest span wins.
			for (int i = 0; i < currentSequence2.layoutIndices.length; ++i)
			{
				final RuleTable ruleTable = currentSequence2.owner.layouts[currentSequence2.layoutIndices[i]];
				final Sprite owner = currentSequence2.owner;
				int abs;
				if (ruleTable.keys == null)
				{
					abs = 0;
				}
				else
				{
					final SpritePart[] parts;
					if ((parts = owner.parts) == null)
					{
						abs = 0;
					}
					else
					{
						int min = 0;
						int max2 = 0;
						for (int j = 0; j < ruleTable.keys.length; ++j)
						{
							final SpritePart spritePart;
							if ((spritePart = parts[ruleTable.keys[j]]) != null)
							{
								final int n2 = spritePart.getWidth(ruleTable.values[j], ruleTable.labels[j]);
								// Both bounds start at zero, so the origin is always inside the
								// span: one part at centre 10, width 20 gives min 0, max 20, width
								// 20.
								min = Math.min(ruleTable.thresholds[j] - n2 / 2, min);
								max2 = Math.max(ruleTable.thresholds[j] + n2 / 2, max2);
							}
						}
						abs = Math.abs(min - max2);
					}
				}
				final int n3 = abs;
				if (abs > n)
				{
					n = n3;
				}
			}
		}
		else
		{
			n = 0;
		}
		// tallest layout of the sequence, capped at 100
		final Frame currentSequence3;
		int max2;
		if ((currentSequence3 = this.currentSequence).owner != null && currentSequence3.owner.layouts != null && currentSequence3.layoutIndices != null)
		{
			max2 = 0;
			for (int k = 0; k < currentSequence3.layoutIndices.length; ++k)
			{
				final RuleTable ruleTable2 = currentSequence3.owner.layouts[currentSequence3.layoutIndices[k]];
				final Sprite owner2 = currentSequence3.owner;
				int abs2;
				if (ruleTable2.keys == null)
				{
					abs2 = 0;
				}
				else
				{
					final SpritePart[] parts2;
					if ((parts2 = owner2.parts) == null)
					{
						abs2 = 0;
					}
					else
					{
						int min2 = 0;
						int max3 = 0;
						for (int l = 0; l < ruleTable2.keys.length; ++l)
						{
							final SpritePart spritePart2;
							if ((spritePart2 = parts2[ruleTable2.keys[l]]) != null)
							{
								final int n4 = spritePart2.getHeight(ruleTable2.values[l], ruleTable2.labels[l]);
								// Vertical extent uses counts as part centres and getHeight as
								// sizes, in the same way as the width pass.
								min2 = Math.min(min2, ruleTable2.counts[l] - n4 / 2);
								max3 = Math.max(max3, ruleTable2.counts[l] + n4 / 2);
							}
						}
						abs2 = Math.abs(min2 - max3);
						if (abs2 > 100)
						{
							abs2 = 100;
						}
					}
				}
				final int n5 = abs2;
				if (abs2 > max2)
				{
					max2 = n5;
				}
			}
		}
		else
		{
			max2 = 0;
		}
		// Only fills the dimensions that are still zero, so the first sequence selected fixes the
		// size.
		this.updateSize(n, max2);
		// Loop count -1 makes advanceAnimation repeat the sequence until setFrame stores another
		// count.
		this.currentSequence.loops = -1;
		this.currentSequence.reset();
		return true;
	}

	/**
	 * Each dimension keeps its stored value if nonzero; otherwise it takes the measured value,
	 * except that id 1338 gets height 40.
	 */
	private final void updateSize(final int n, final int n2)
	{
		int width;
		if ((width = MathUtil.unpackWidth(this.size)) == 0)
		{
			width = n;
		}
		int height;
		if ((height = MathUtil.unpackHeight(this.size)) == 0)
		{
			height = n2;
			if (this.id == 1338)
			{
				height = 40;
			}
		}
		this.size = MathUtil.pack(width, height);
	}

	/**
	 * Selects the first sequence if there is one; an empty or missing table leaves the current
	 * sequence and the size unchanged.
	 */
	private void resetSequence()
	{
		if (this.sequences == null)
		{
			return;
		}
		if (this.sequences.length > 0)
		{
			this.setSequence(this.sequences[0]);
		}
	}

	/**
	 * Finds the first sequence with this id; when none matches, setSequence(null) returns false
	 * and the current sequence stays in place.
	 */
	public boolean selectSequence(final int n)
	{
		Frame found = null;
		if (this.sequences != null)
		{
			for (int i = 0; i < this.sequences.length; ++i)
			{
				final Frame frame;
				if ((frame = this.sequences[i]) != null && frame.id == n)
				{
					found = frame;
					break;
				}
			}
		}
		return this.setSequence(found);
	}

	/**
	 * The sequence must be chosen first, because setFrame writes into whichever sequence is
	 * current at that moment.
	 */
	public void setSequenceFrame(final int n, final int n2)
	{
		this.selectSequence(n);
		this.setFrame(n2);
	}

	/**
	 * Stores n as the sequence's loop count (truncated to a byte) and restarts it; 0 freezes
	 * advancement, -1 loops forever, and positive values count down.
	 */
	public void setFrame(final int n)
	{
		final Frame currentSequence;
		if ((currentSequence = this.currentSequence) != null)
		{
			currentSequence.loops = (byte)n;
			currentSequence.reset();
		}
	}

	public int getFrame()
	{
		final Frame currentSequence;
		if ((currentSequence = this.currentSequence) != null)
		{
			return currentSequence.loops;
		}
		return -1;
	}

	public int getWidth()
	{
		return MathUtil.unpackWidth(this.size);
	}

	public int getHeight()
	{
		return MathUtil.unpackHeight(this.size);
	}

	public int getId()
	{
		return this.id;
	}

	/**
	 * New sprites start enabled and playing but not visible; visibility only matters for
	 * image-only painting.
	 */
	private Sprite(final int id)
	{
		this.id = -1;
		this.parts = null;
		this.layouts = null;
		this.sequences = null;
		this.id = id;
		this.setEnabled(true);
		this.setPlaying(true);
	}

	/**
	 * Image-only sprite with id 0 and no sequences; paint draws the image itself because no
	 * sequence is current.
	 */
	public static Sprite createFromImage(final Image image)
	{
		final Sprite sprite;
		(sprite = new Sprite(0)).setVisible(true);
		sprite.image = image;
		return sprite;
	}

	public static Sprite createSprite(final int n)
	{
		return loadSprite(n, true, false, false);
	}

	public static Sprite createFlipped(final int n)
	{
		return loadSprite(n, true, false, true);
	}

	public static Sprite createSpriteOf(final int n, final boolean flipped)
	{
		return loadSprite(n, true, false, flipped);
	}

	public static Sprite createCachedSprite(final int n, final boolean flipped)
	{
		return loadSprite(n, true, true, flipped);
	}

	/**
	 * Returns null for non-positive ids, missing data or any exception while reading. overlayed
	 * becomes the solid flag and tiled the tiled flag, both on reused copies and on new sprites.
	 */
	private static final Sprite loadSprite(final int n, final boolean overlayed, final boolean tiled, final boolean flipped)
	{
		if (n <= 0)
		{
			return null;
		}
		try
		{
			// reuse a copy of an already loaded sprite if one exists
			Sprite found = null;
			// Flipped requests reuse only sprites held by battle units; other requests search the
			// player, then every member, and then the slots.
			if (flipped)
			{
				final Character2[] characters;
				if (MainCanvas.battle != null && (characters = MainCanvas.battle.getMatch().units) != null)
				{
					for (int i = 0; i < characters.length; ++i)
					{
						final Character2 character2;
						final Sprite sprite2;
						if ((character2 = characters[i]) != null && (sprite2 = character2.sprite) != null && sprite2.id == n)
						{
							found = copySpriteDeep(sprite2, false);
							break;
						}
					}
				}
			}
			else
			{
				final Hashtable hashtable;
				if ((hashtable = Game.members) != null)
				{
					if ((found = findSpriteById(Game.player, n)) == null)
					{
						final Enumeration elements = hashtable.elements();
						while (elements.hasMoreElements())
						{
							if ((found = findSpriteById((Member)elements.nextElement(), n)) != null)
							{
								break;
							}
						}
					}
				}
			}
			if (found == null)
			{
				found = findSpriteInCache(n);
			}
			// Flags are set again on the reused copy because copySpriteDeep does not carry the
			// solid or tiled bits.
			if (found != null)
			{
				found.setSolid(overlayed);
				found.setTiled(tiled);
				return found;
			}
			final Sprite sprite;
			(sprite = new Sprite(n)).setSolid(overlayed);
			sprite.setTiled(tiled);
			DataInputStream stream = null;
			final Resource resource;
			// Tiled sprites first look for a registered resource; a type 2 resource is decoded as
			// a plain image and skips stream parsing.
			if (tiled && (resource = Resource.lookup(n)) != null)
			{
				final byte[] data = resource.data;
				if (resource.type == 2)
				{
					sprite.setVisible(true);
					sprite.image = Format.createImage(data, null);
					return sprite;
				}
				stream = new DataInputStream(new ByteArrayInputStream(data));
			}
			final byte[] bytes;
			// The asset store is consulted only when no resource stream was opened.
			if (stream == null && (bytes = AssetStore.load(n)) != null)
			{
				stream = new DataInputStream(new ByteArrayInputStream(bytes));
			}
			if (stream == null)
			{
				return null;
			}
			// These bits were just set from overlayed and tiled, so readParts receives exactly
			// those two arguments.
			final byte[] readParts = sprite.readParts(stream, flipped, (sprite.flags & 0x20) != 0x0, (sprite.flags & 0x1) != 0x0);
			sprite.readLayouts(stream, readParts);
			sprite.readSequences(stream);
			// Parts, layouts and sequences must all be read in this order before a sequence can be
			// selected and measured.
			sprite.resetSequence();
			return sprite;
		}
		catch (Exception ex)
		{
			// Any parse failure, including a truncated stream, yields no sprite.
			return null;
		}
	}

	/**
	 * The parity of n chooses between two base sprite ids. A matching Member.cachedSprite is
	 * itself relaid out and returned, not a copy of it.
	 */
	public static Sprite createDefault(final int n)
	{
		final boolean b = (n & 0x1) != 0x0;
		final int n2 = b ? 1214 : 1213;
		Sprite v;
		if ((v = Member.cachedSprite) == null || v.id != n2)
		{
			v = createSprite(n2);
		}
		if (v == null)
		{
			return v;
		}
		v.applyLayout(n, 0, 0, b ? 1 : 0, 0, 0, 0, 0, false, false);
		return v;
	}

	/**
	 * Same as createDefault but always loads a fresh sprite, so no shared instance is modified.
	 */
	public static Sprite createFromCode(final int n)
	{
		final boolean b = (n & 0x1) != 0x0;
		final int n2 = b ? 1214 : 1213;
		final Sprite sprite;
		if ((sprite = createSprite(n2)) == null)
		{
			return sprite;
		}
		sprite.applyLayout(n, 0, 0, b ? 1 : 0, 0, 0, 0, 0, false, false);
		return sprite;
	}

	/**
	 * Low six bits select a style in 1..7, with larger values falling back to 1; bits 6 and 7 pick
	 * a variant. Example n 0x45, not flipped: style 5, variant 1, sprite id 504.
	 */
	public static Sprite createByStyle(final int n, final boolean b)
	{
		final int n2 = n & 0x3F;
		final int n3 = n >> 6 & 0x3;
		if (n2 <= 0)
		{
			return null;
		}
		int n4;
		if (n2 > 7)
		{
			n4 = 1;
		}
		else
		{
			n4 = n2;
		}
		// When capability bit 28 is present, a fixed sprite is loaded with the solid flag and no
		// layout is applied.
		final boolean b2 = Capabilities.has(268435456);
		int n5 = 0;
		int n6;
		if (b2)
		{
			if (b)
			{
				n6 = 13;
			}
			else
			{
				n6 = 3;
			}
			n5 = 1;
		}
		else if (b)
		{
			n6 = n4 + 600 - 1;
		}
		else
		{
			n6 = n4 + 500 - 1;
		}
		final Sprite sprite;
		if ((sprite = loadSprite(n6, n5 != 0, false, b)) == null)
		{
			return sprite;
		}
		if (n5 == 0)
		{
			sprite.applyLayout(n, 0, 0, 0, 0, 0, n3, n4, false, b);
		}
		return sprite;
	}

	/**
	 * Rebuilds the last packed appearance unflipped and selects sequence 2; with no earlier
	 * createPacked call all three values are zero.
	 */
	public static Sprite reloadLast()
	{
		final Sprite sprite;
		if ((sprite = createPacked(Sprite.lastBase, Sprite.lastBits, Sprite.lastExtra, false)) != null)
		{
			sprite.selectSequence(2);
		}
		return sprite;
	}

	/**
	 * Decodes three packed appearance words into a base sprite id, an optional overlay sprite and
	 * the part substitutions, remembering the words for reloadLast.
	 */
	public static Sprite createPacked(final int lastBase, final int lastBits, final int lastExtra, final boolean flipX)
	{
		Sprite.lastBase = lastBase;
		Sprite.lastBits = lastBits;
		Sprite.lastExtra = lastExtra;
		if (Capabilities.has(268435456))
		{
			final int n = lastBase & 0x1;
			int n6;
			if (n == 0)
			{
				n6 = 1;
				if (flipX)
				{
					n6 = 11;
				}
			}
			else
			{
				n6 = 2;
				if (flipX)
				{
					n6 = 12;
				}
			}
			final Sprite sprite;
			if ((sprite = loadSprite(n6, false, false, flipX)) == null)
			{
				return sprite;
			}
			// Two 8-bit fields, bits 6 to 13 and 16 to 23; values above 192 are lowered by 96, so
			// 200 becomes 104.
			int n10 = lastBits >> 6 & 0xFF;
			int n11 = lastBits >> 16 & 0xFF;
			if (n10 > 192)
			{
				n10 -= 96;
			}
			if (n11 > 192)
			{
				n11 -= 96;
			}
			sprite.applyLayout(lastBase, lastBits, lastExtra, n, n10, n11, 0, 0, false, flipX);
			return sprite;
		}
		final int n12 = lastBase & 0x1;
		int n15 = lastBits >> 6 & 0xFF;
		int n16 = lastBits >> 16 & 0xFF;
		if (n15 > 192)
		{
			n15 -= 96;
		}
		if (n16 > 192)
		{
			n16 -= 96;
		}
		// A low nibble above 5 is remapped within its group of 16: 39 (nibble 7) becomes 34, and
		// 44 (nibble 12) becomes 33.
		int n17 = n15 & 0xF;
		if (n17 > 5)
		{
			n15 -= n17;
			if (n17 > 10)
			{
				n17 = 1;
			}
			else
			{
				n17 -= 5;
			}
			n15 += n17;
		}
		int n18 = n16 & 0xF;
		if (n18 > 5)
		{
			n16 -= n18;
			if (n18 > 10)
			{
				n18 = 1;
			}
			else
			{
				n18 -= 5;
			}
			n16 += n18;
		}
		// Overlay selector: low nibble plus bit 28 shifted left by MathUtil.bitCount(15); zero
		// means no overlay.
		int n19 = lastExtra & 0xF;
		final int highBit;
		if ((highBit = lastExtra >> 28 & 0x1) > 0)
		{
			n19 += highBit << MathUtil.bitCount(15);
		}
		// Bits 22 to 25 plus bit 29 shifted the same way select a dedicated base sprite.
		int n20 = lastExtra >> 22 & 0xF;
		final int highBit2;
		if ((highBit2 = lastExtra >> 29 & 0x1) > 0)
		{
			n20 += highBit2 << MathUtil.bitCount(15);
		}
		// Both fields set marks the case where group-8 parts take the two values in turn.
		final boolean b2 = n15 > 0 && n16 > 0;
		int n21;
		// Values above 6 fall back to 1, so unflipped ids stay within 701..706 or 901..906.
		if (n20 > 0 && !flipX)
		{
			if (n20 > 6)
			{
				n20 = 1;
			}
			if (n12 == 0)
			{
				n21 = n20 + 700;
			}
			else
			{
				n21 = n20 + 900;
			}
		}
		else
		{
			int n27;
			if (n12 == 0)
			{
				n27 = 100;
				if (flipX)
				{
					n27 = 200;
				}
			}
			else
			{
				n27 = 300;
				if (flipX)
				{
					n27 = 400;
				}
			}
			// Otherwise the base is 100, 200, 300 or 400 by parity and flip, offset by the band of
			// the two fields.
			n21 = computeFrameIndex(n27, n15, n16, b2);
		}
		final Sprite sprite;
		if ((sprite = loadSprite(n21, false, false, flipX)) == null)
		{
			return sprite;
		}
		sprite.applyLayout(lastBase, lastBits, lastExtra, n12, n15, n16, n19, n20, b2, flipX);
		// The overlay sprite id is 1100 plus the selector, and it receives the same layout as the
		// base.
		if (n19 > 0)
		{
			sprite.overlay = loadSprite(n19 + 1100, true, false, flipX);
			if (sprite.overlay != null)
			{
				sprite.overlay.applyLayout(lastBase, lastBits, lastExtra, n12, n15, n16, n19, n20, b2, flipX);
			}
		}
		// Only unflipped sprites with the dedicated selector 2 or 4 are flagged as overlayed.
		if ((n20 == 2 || n20 == 4) && !flipX)
		{
			sprite.setOverlayed(true);
		}
		return sprite;
	}

	// Replaces each part by the variant selected through the packed appearance bits.
	private final void applyLayout(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final boolean b, final boolean b2)
	{
		// Unpacks bit fields of the first word; each nonzero field picks one variant of the part
		// group numbered id / 1000.
		final int n9 = n >> 7 & 0xF;
		final int n10 = n >> 11 & 0x3;
		final int n11 = n >> 13 & 0xF;
		int n12 = n >> 17 & 0x3;
		final int n13 = n >> 19 & 0x3;
		int n14 = n >> 21 & 0x3;
		final int n15 = n >> 23 & 0x3;
		// Setting n12 to 3 forces n14 to 4, which the clamp below turns into 1.
		if (n12 == 3)
		{
			n14 = 4;
		}
		final int n16 = n >> 25 & 0x1F;
		final int n17 = n >> 30 & 0x3;
		int n18 = n2 & 0xF;
		final int n19 = n2 >> 4 & 0x3;
		final int n20;
		if ((n20 = n2 >> 31 & 0x1) > 0)
		{
			n18 += n20 << MathUtil.bitCount(15);
		}
		final int n22 = n2 >> 14 & 0x3;
		final int n23 = n2 >> 24 & 0x3;
		final int n24 = n2 >> 28 & 0x7;
		final int n25 = n3 >> 4 & 0x3;
		int n26 = n3 >> 6 & 0x3F;
		final int n27 = n3 >> 12 & 0x3;
		// These fields are forced to at least 1, so groups 6 and 7 are always substituted.
		if (n26 <= 0)
		{
			n26 = 1;
		}
		int n28 = n3 >> 14 & 0x3F;
		final int n29 = n3 >> 20 & 0x3;
		if (n28 <= 0)
		{
			n28 = 1;
		}
		final int n21;
		// With bit 30 set and n26 equal to 23 or 24, n12 and n14 become 4 and 5, and the clamps
		// below turn both into 1.
		if ((n21 = n3 >> 30 & 0x1) > 0 && (n26 == 23 || n26 == 24))
		{
			n12 = 4;
			n14 = 5;
		}
		if (n12 >= 4)
		{
			n12 = 1;
		}
		if (n14 >= 4)
		{
			n14 = 1;
		}
		final int n30 = n3 >> 26 & 0x3;
		if (this.parts == null)
		{
			return;
		}
		SpritePart sparePart = null;
		// Selector 790 uses a reduced mapping in which parts of the other side are left untouched.
		final boolean b3 = n7 == 790;
		for (int i = 0; i < this.parts.length; ++i)
		{
			SpritePart bc;
			if ((bc = this.parts[i]) != null)
			{
				final int a = bc.getId();
				int n32 = -1;
				final int n31 = a / 1000;
				boolean b5 = false;
				if (b3)
				{
					switch (n31)
					{
					case 0:
						if (n9 > 0)
						{
							// Bit 2 of (id - 1) marks the side of a part; for 0005, (4 >> 2) & 1
							// is 1.
							if ((a - 1 >> 2 & 0x1) == n4)
							{
								// Each value owns eight ids from base + 8v - 7, four per side:
								// value 2, side 1, sub 3 gives 16 - 7 + 4 + 3 = 16.
								n32 = 0 + (n9 << 3) - 7 + (n4 << 2) + n10;
								break;
							}
							continue;
						}
						break;
					case 1:
						if (n11 > 0)
						{
							if ((a - 1 >> 2 & 0x1) == n4)
							{
								n32 = 1000 + (n11 << 3) - 7 + (n4 << 2);
								break;
							}
							continue;
						}
						break;
					case 4:
						if ((a - 1 >> 2 & 0x1) == n4)
						{
							if (n18 > 0)
							{
								n32 = 4000 + (n18 << 3) - 7 + (n4 << 2) + n19;
							}
							break;
						}
						continue;
					case 6:
						if (n26 > 0)
						{
							if ((a - 1 >> 2 & 0x1) == n4)
							{
								n32 = 6000 + (n26 << 3) - 7 + (n4 << 2) + n27;
								break;
							}
							continue;
						}
						break;
					case 7:
						if (n28 > 0)
						{
							if ((a - 1 >> 2 & 0x1) == n4)
							{
								n32 = 7000 + (n28 << 3) - 7 + (n4 << 2) + n29;
								break;
							}
							continue;
						}
						break;
					case 14:
						if (n8 > 0)
						{
							// Keeps the group of four starting at an id one above a multiple of 4
							// and picks the member by the sub value: 12007 gives base 12005.
							n32 = a - (a - 1 & 0x3) + n30;
							break;
						}
						continue;
					default:
						// Groups without a mapping keep their id and are only loaded if needed.
						if (bc.needsLoad())
						{
							bc.load("/ani/", (short)a);
						}
						continue;
					}
				}
				else
				{
					switch (n31)
					{
					case 0:
						if (n9 > 0)
						{
							n32 = 0 + (n9 << 3) - 7 + (n4 << 2) + n10;
						}
						break;
					case 1:
						if (n11 > 0)
						{
							n32 = 1000 + (n11 << 3) - 7 + (n4 << 2);
						}
						break;
					case 2:
						if (n12 > 0)
						{
							n32 = 2000 + (n12 << 3) - 7 + (n4 << 2) + n13;
						}
						break;
					case 3:
						if (n14 > 0)
						{
							n32 = 3000 + (n14 << 3) - 7 + (n4 << 2) + n15;
						}
						break;
					case 4:
						if (n18 > 0)
						{
							n32 = 4000 + (n18 << 3) - 7 + (n4 << 2) + n19;
						}
						break;
					case 5:
						if (n7 > 0)
						{
							n32 = 5000 + (n7 << 2) - 3 + n25;
						}
						break;
					case 6:
						if (n26 > 0)
						{
							n32 = 6000 + (n26 << 3) - 7 + (n4 << 2) + n27;
						}
						break;
					case 7:
						if (n28 > 0)
						{
							n32 = 7000 + (n28 << 3) - 7 + (n4 << 2) + n29;
						}
						break;
					case 8:
						if (b)
						{
							// the first part of this kind takes the left value, the next the right one
							if (sparePart == null)
							{
								if (n5 > 0)
								{
									n32 = computeAnimId(n5, n22);
								}
								sparePart = bc;
								break;
							}
							// Marks the second group-8 part, which may reuse the part already
							// chosen for the first one.
							b5 = true;
							if (n6 > 0)
							{
								n32 = computeAnimId(n6, n23);
							}
							break;
						}
						// Without both values, a nonzero right value replaces the left result on
						// every group-8 part.
						if (n5 > 0)
						{
							n32 = computeAnimId(n5, n22);
						}
						if (n6 > 0)
						{
							n32 = computeAnimId(n6, n23);
						}
						break;
					case 10:
						if (n16 > 0)
						{
							n32 = 10000 + (n16 << 2) - 3 + n17;
						}
						break;
					case 12:
						if (n8 > 0)
						{
							n32 = a - (a - 1 & 0x3) + n7;
						}
						break;
					case 14:
						if (n8 > 0)
						{
							n32 = a - (a - 1 & 0x3) + n30;
						}
						break;
					case 15:
						if (n24 > 0)
						{
							n32 = a - (a - 1 & 0x3) + (n24 - 1);
						}
						break;
					case 16:
						// Ids 16100..16199 take a band index from the two fields; the bare base
						// 16100 means no band, and the part is released.
						if (a >= 16100 && a < 16200)
						{
							if ((n32 = computeFrameIndex(16100, n5, n6, false)) == 16100)
							{
								n32 = -1;
							}
							break;
						}
						if (a >= 16007 && a < 16100)
						{
							// Bits 3 to 6 of the first word choose one of four id pairs; b6
							// selects the first member of the pair and the side selects between
							// the two pairs.
							final int n39 = n >> 3 & 0xF;
							boolean b6 = false;
							if (a == 16007 || a == 16008 || a == 16011 || a == 16013 || a == 16015 || a == 16017 || a == 16019 || a == 16021)
							{
								b6 = true;
							}
							if (n39 == 4)
							{
								if (b6)
								{
									n32 = n4 == 0 ? 16015 : 16017;
									break;
								}
								n32 = n4 == 0 ? 16016 : 16018;
								break;
							}
							if (n39 == 2)
							{
								if (b6)
								{
									n32 = n4 == 0 ? 16019 : 16021;
									break;
								}
								n32 = n4 == 0 ? 16020 : 16022;
								break;
							}
							if (n39 == 1)
							{
								if (b6)
								{
									n32 = n4 == 0 ? 16011 : 16013;
									break;
								}
								n32 = n4 == 0 ? 16012 : 16014;
								break;
							}
							if (b6)
							{
								n32 = n4 == 0 ? 16007 : 16008;
								break;
							}
							n32 = n4 == 0 ? 16009 : 16010;
							break;
						}
						if (bc.needsLoad())
						{
							bc.load("/ani/", (short)a);
						}
						continue;
					default:
						if (bc.needsLoad())
						{
							bc.load("/ani/", (short)a);
						}
						continue;
					}
				}
				// Releasing keeps the part in the array, so its index stays valid for layout keys.
				if (n32 == -1)
				{
					bc.release();
				}
				else
				{
					if (n32 != a)
					{
						// A copy of the first group-8 part serves the second one when both resolve
						// to the same id.
						if (b5 && sparePart != null && sparePart.getId() == n32)
						{
							this.parts[i] = SpritePart.copy(sparePart);
							if (this.parts[i].needsLoad())
							{
								this.parts[i].load("/ani/", (short)n32);
							}
							continue;
						}
						final short s = (short)n32;
						SpritePart replacement;
						// Prefers a copy of a loaded part of another sprite over creating it from
						// the /ani/ path.
						if ((replacement = findPartInCache(s, b2)) == null)
						{
							replacement = SpritePart.create("/ani/", s, true, null, null);
						}
						else if (replacement.needsLoad())
						{
							replacement.load("/ani/", s);
						}
						bc = replacement;
						// If creation fails, the old part is released instead of being replaced,
						// so the slot never becomes null.
						if (replacement == null)
						{
							this.parts[i].release();
						}
						else
						{
							this.parts[i] = bc;
						}
					}
					// Loads the part if it is still unloaded: a reused one under its new id, or an
					// unchanged one under its own id.
					if (bc != null && bc.needsLoad())
					{
						bc.load("/ani/", (short)n32);
					}
				}
			}
		}
	}

	/**
	 * Four ids per value from 8001: value 2, sub 1 gives 8000 + 5 + 1 = 8006.
	 */
	private static final int computeAnimId(int n, final int n2)
	{
		n = (n << 2) - 3;
		return 8000 + n + n2;
	}

	/**
	 * Maps two fields to a band offset added to base n; a nonzero second band overrides the first,
	 * and b shifts bands 13, 15 and 21 by 50.
	 */
	private static final int computeFrameIndex(final int n, int n2, int n3, final boolean b)
	{
		int n4 = 0;
		if (n2 > 0)
		{
			// Bands of 16 values: 1..16 give 13, 17..32 give 14; band 24 counts as none and band
			// 25 as 34. Example base 100, value 40: band 15, so 115.
			n2 = (n4 = 13 + (n2 - 1 >> 4));
			if (n2 == 24)
			{
				n4 = 0;
			}
			else if (n2 == 25)
			{
				n4 = 34;
			}
			else
			{
				n4 = n2;
			}
		}
		n2 = 0;
		if (n3 > 0)
		{
			n2 = (n3 = 13 + (n3 - 1 >> 4));
			if (n3 == 24)
			{
				n2 = 0;
			}
			else if (n3 == 25)
			{
				n2 = 34;
			}
			else
			{
				n2 = n3;
			}
		}
		n3 = n4;
		if (n2 != 0)
		{
			n3 = n2;
		}
		// Offsets 0 and 17 return the base itself; other offsets are added directly.
		switch (n3)
		{
		default:
		{
			return n + n3;
		}
		case 0:
		case 17:
		case 24:
		{
			return n;
		}
		case 13:
		{
			return n + (b ? 63 : 13);
		}
		case 15:
		{
			n2 = n;
			if (b)
			{
				n3 = 65;
			}
			else
			{
				n3 = 15;
			}
			return n2 + n3;
		}
		case 21:
		{
			n2 = n;
			if (b)
			{
				n3 = 71;
			}
			else
			{
				n3 = 21;
			}
			return n2 + n3;
		}
		}
	}

	/**
	 * Checks the member's sprite, then that sprite's overlay, then the companion's sprite, and
	 * returns a deep copy without its overlay.
	 */
	private static final Sprite findSpriteById(final Member member, final int n)
	{
		if (member == null)
		{
			return null;
		}
		final Sprite ac;
		if ((ac = member.getSprite()) != null)
		{
			if (ac.id == n)
			{
				return copySpriteDeep(ac, false);
			}
			final Sprite overlay;
			if ((overlay = ac.overlay) != null && overlay.id == n)
			{
				return copySpriteDeep(overlay, false);
			}
		}
		final Member v;
		if ((v = member.getCompanion()) == null)
		{
			return null;
		}
		final Sprite ac2;
		if ((ac2 = v.getSprite()) != null && ac2.id == n)
		{
			return copySpriteDeep(ac2, false);
		}
		return null;
	}

	/**
	 * Same search order as findSpriteById, but for a single loaded part, returned as a copy.
	 */
	private static final SpritePart findPart(final Member member, final short n)
	{
		if (member == null)
		{
			return null;
		}
		final Sprite ac;
		if ((ac = member.getSprite()) != null)
		{
			final SpritePart sparePart;
			if ((sparePart = ac.getPartById(n)) != null)
			{
				return SpritePart.copy(sparePart);
			}
			final Sprite overlay;
			final SpritePart sparePart2;
			if ((overlay = ac.overlay) != null && (sparePart2 = overlay.getPartById(n)) != null)
			{
				return SpritePart.copy(sparePart2);
			}
		}
		final Member v;
		if ((v = member.getCompanion()) == null)
		{
			return null;
		}
		final Sprite ac2;
		final SpritePart sparePart3;
		if ((ac2 = v.getSprite()) != null && (sparePart3 = ac2.getPartById(n)) != null)
		{
			return SpritePart.copy(sparePart3);
		}
		return null;
	}

	/**
	 * Returns a copy of the first slot sprite with this id.
	 */
	private static final Sprite findSpriteInCache(final int n)
	{
		final Member[] r;
		if ((r = Game.getSlots()) == null)
		{
			return null;
		}
		for (int length = r.length, i = 0; i < length; ++i)
		{
			final Member member;
			if ((member = r[i]) != null)
			{
				final Sprite ac;
				if ((ac = member.getSprite()) != null && ac.id == n)
				{
					return copySpriteDeep(ac, false);
				}
			}
		}
		return null;
	}

	/**
	 * Search order: battle units when b is set, then the player, then each member, then the slots;
	 * the first hit is copied.
	 */
	private static SpritePart findPartInCache(final short n, final boolean b)
	{
		if (b)
		{
			SpritePart sparePart2 = null;
			final Character2[] characters;
			if (MainCanvas.battle != null && (characters = MainCanvas.battle.getMatch().units) != null)
			{
				for (int i = 0; i < characters.length; ++i)
				{
					final Character2 character2;
					final Sprite sprite;
					final SpritePart part;
					if ((character2 = characters[i]) != null && (sprite = character2.sprite) != null && (part = sprite.getPartById(n)) != null)
					{
						sparePart2 = SpritePart.copy(part);
						break;
					}
				}
			}
			if (sparePart2 != null)
			{
				return sparePart2;
			}
		}
		SpritePart sparePart3 = null;
		final Hashtable hashtable;
		if ((hashtable = Game.members) != null)
		{
			if ((sparePart3 = findPart(Game.player, n)) == null)
			{
				final Enumeration elements = hashtable.elements();
				while (elements.hasMoreElements())
				{
					if ((sparePart3 = findPart((Member)elements.nextElement(), n)) != null)
					{
						break;
					}
				}
			}
		}
		if (sparePart3 != null)
		{
			return sparePart3;
		}
		final Member[] slots;
		if ((slots = Game.getSlots()) != null)
		{
			for (int length = slots.length, i = 0; i < length; ++i)
			{
				final Member slot;
				final SpritePart sparePart4;
				if ((slot = slots[i]) != null && (sparePart4 = findPart(slot, n)) != null)
				{
					return sparePart4;
				}
			}
		}
		return null;
	}

	public static Sprite copySprite(final Sprite sprite)
	{
		return copySpriteDeep(sprite, true);
	}

	/**
	 * New sprite with the same id, image, layouts and display flags; parts are copied and
	 * sequences are rebuilt around the copy. Offsets, size and playback state start fresh.
	 */
	public static Sprite copySpriteDeep(final Sprite sprite, final boolean b)
	{
		final Sprite sprite2;
		if (sprite == null)
		{
			sprite2 = null;
		}
		else
		{
			(sprite2 = new Sprite(sprite.id)).image = sprite.image;
			sprite2.setVisible(sprite.isVisible());
			sprite2.setOverlayed(sprite.isOverlayed());
			sprite2.setBackLayer(sprite.isBackLayer());
			sprite2.setFrontLayer(sprite.isFrontLayer());
			// Layouts are shared by reference, so changing a table affects every copy.
			sprite2.layouts = sprite.layouts;
			if (sprite.parts != null)
			{
				sprite2.parts = new SpritePart[sprite.parts.length];
				for (int i = 0; i < sprite.parts.length; ++i)
				{
					sprite2.parts[i] = SpritePart.copy(sprite.parts[i]);
				}
			}
			if (sprite.sequences != null)
			{
				sprite2.sequences = new Frame[sprite.sequences.length];
				for (int j = 0; j < sprite.sequences.length; ++j)
				{
					// Frame data arrays are shared, while the owner is the new sprite so layout
					// lookups resolve to the copied parts.
					final Frame k;
					Frame frame;
					if ((k = sprite.sequences[j]) == null)
					{
						frame = null;
					}
					else
					{
						(frame = new Frame()).owner = sprite2;
						frame.id = k.id;
						frame.mode = k.mode;
						frame.layoutIndices = k.layoutIndices;
						frame.durations = k.durations;
						frame.deltaX = k.deltaX;
						frame.deltaY = k.deltaY;
					}
					sprite2.sequences[j] = frame;
				}
				// Selecting the first sequence here also recomputes the copy's size, because size
				// starts at zero.
				sprite2.resetSequence();
			}
			// Only the top-level copy gets an overlay, and the overlay's own overlay is not
			// copied.
			if (b && sprite.overlay != null)
			{
				sprite2.overlay = copySpriteDeep(sprite.overlay, false);
			}
		}
		return sprite2;
	}

	/**
	 * Reads an unsigned part count and then, per part, a key byte and a part id. Returns the key
	 * bytes for readLayouts, or null when the count is zero, in which case parts stays null.
	 */
	private final byte[] readParts(final DataInputStream dataInputStream, final boolean b, final boolean b2, final boolean b3) throws IOException
	{
		final short a;
		if ((a = MathUtil.toUnsigned(dataInputStream.readByte())) <= 0)
		{
			return null;
		}
		this.parts = new SpritePart[a];
		final byte[] array = new byte[a];
		for (int i = 0; i < a; ++i)
		{
			array[i] = dataInputStream.readByte();
			final short short1 = dataInputStream.readShort();
			byte[] b4 = null;
			byte[] array2 = null;
			final Resource resource;
			// Tiled sprites take part data from a registered resource when one exists.
			if (b3 && (resource = Resource.lookupPart(short1)) != null)
			{
				b4 = resource.data;
				array2 = resource.extraData;
			}
			final SpritePart part;
			// A cached copy is loaded here only when the solid flag is set; a new part receives
			// that flag and the resource data.
			if ((part = findPartInCache(short1, b)) != null)
			{
				if (part.needsLoad() && b2)
				{
					part.load("/ani/", short1, array2);
				}
				this.parts[i] = part;
			}
			else
			{
				this.parts[i] = SpritePart.create("/ani/", short1, b2, b4, array2);
			}
		}
		return array;
	}

	/**
	 * Reads an unsigned table count and lets each RuleTable parse itself using the part key bytes.
	 */
	private final void readLayouts(final DataInputStream dataInputStream, final byte[] array) throws IOException
	{
		final short a;
		if ((a = MathUtil.toUnsigned(dataInputStream.readByte())) <= 0)
		{
			return;
		}
		this.layouts = new RuleTable[a];
		for (int i = 0; i < a; ++i)
		{
			final RuleTable ruleTable;
			(ruleTable = new RuleTable()).readTable(dataInputStream, array, this);
			this.layouts[i] = ruleTable;
		}
	}

	/**
	 * Per sequence: frame count, format byte, id and mode, then a layout index and duration per
	 * frame, plus x and y movement when the format byte is 16; otherwise movement stays zero.
	 */
	private final void readSequences(final DataInputStream dataInputStream) throws IOException
	{
		final short a;
		if ((a = MathUtil.toUnsigned(dataInputStream.readByte())) <= 0)
		{
			return;
		}
		this.sequences = new Frame[a];
		for (int i = 0; i < a; ++i)
		{
			final Frame frame = new Frame();
			// A read error inside a sequence is swallowed, so a partly filled frame is still
			// stored and later sequences keep reading from wherever the stream stopped.
			try
			{
				frame.owner = this;
				final short a2 = MathUtil.toUnsigned(dataInputStream.readByte());
				final byte byte1 = dataInputStream.readByte();
				frame.id = dataInputStream.readByte();
				frame.mode = dataInputStream.readByte();
				frame.layoutIndices = new byte[a2];
				frame.durations = new byte[a2];
				frame.deltaX = new byte[a2];
				frame.deltaY = new byte[a2];
				for (int j = 0; j < a2; ++j)
				{
					frame.layoutIndices[j] = dataInputStream.readByte();
					frame.durations[j] = dataInputStream.readByte();
					// movement per frame is only stored in this format
					if (byte1 == 16)
					{
						frame.deltaX[j] = dataInputStream.readByte();
						frame.deltaY[j] = dataInputStream.readByte();
					}
				}
			}
			catch (Exception ex) {}
			this.sequences[i] = frame;
		}
	}

	/**
	 * Only parts with loaded data can match, so released or unloaded parts are never handed out as
	 * copies.
	 */
	private SpritePart getPartById(final short n)
	{
		if (this.parts == null)
		{
			return null;
		}
		final int length = this.parts.length;
		// The counter reaches every part, including those beyond index 127.
		for (int i = 0; i < length; ++i)
		{
			final SpritePart sparePart;
			if ((sparePart = this.parts[i]) != null && sparePart.data != null && sparePart.getId() == n)
			{
				return sparePart;
			}
		}
		return null;
	}

	/**
	 * Copies flags and offsets only; sequences, parts and size are unchanged.
	 */
	public void copyStateFrom(final Sprite sprite)
	{
		if (sprite == null)
		{
			return;
		}
		this.flags = sprite.flags;
		this.offsetX = sprite.offsetX;
		this.offsetY = sprite.offsetY;
	}

	/**
	 * Each setter clears its bit and then sets it when asked, so repeated calls are idempotent.
	 */
	public void setVisible(final boolean b)
	{
		this.flags &= 0xFFFFFF7F;
		if (b)
		{
			this.flags |= 0x80;
		}
	}

	public boolean isVisible()
	{
		return (this.flags & 0x80) != 0x0;
	}

	private void setTiled(final boolean b)
	{
		this.flags &= 0xFFFFFFFE;
		if (b)
		{
			this.flags |= 0x1;
		}
	}

	/**
	 * Sets bit 0x2, which makes advanceAnimation clear the playing bit once a counted loop run
	 * ends.
	 */
	public void markPlaying(final boolean b)
	{
		this.flags &= 0xFFFFFFFD;
		this.flags |= 0x2;
	}

	public void setPlaying(final boolean b)
	{
		this.flags &= 0xFFFFFFFB;
		if (b)
		{
			this.flags |= 0x4;
		}
	}

	public boolean isPlaying()
	{
		return (this.flags & 0x4) != 0x0;
	}

	public void setEnabled(final boolean b)
	{
		this.flags &= 0xFFFFFFF7;
		if (b)
		{
			this.flags |= 0x8;
		}
	}

	public boolean isEnabled()
	{
		return (this.flags & 0x8) != 0x0;
	}

	public void setBackLayer(final boolean b)
	{
		this.flags &= 0xFFFFFDFF;
		if (b)
		{
			this.flags |= 0x200;
		}
	}

	private boolean isBackLayer()
	{
		return (this.flags & 0x200) != 0x0;
	}

	public void setFrontLayer(final boolean b)
	{
		this.flags &= 0xFFFFFBFF;
		if (b)
		{
			this.flags |= 0x400;
		}
	}

	private boolean isFrontLayer()
	{
		return (this.flags & 0x400) != 0x0;
	}

	public void setFlipX(final boolean b)
	{
		this.flags &= 0xFFFFFFEF;
		if (b)
		{
			this.flags |= 0x10;
		}
	}

	public boolean isFlipX()
	{
		return (this.flags & 0x10) != 0x0;
	}

	public void setFlipY(final boolean b)
	{
		this.flags &= 0xFFFFFFBF;
		if (b)
		{
			this.flags |= 0x40;
		}
	}

	public boolean isFlipY()
	{
		return (this.flags & 0x40) != 0x0;
	}

	private void setSolid(final boolean b)
	{
		this.flags &= 0xFFFFFFDF;
		if (b)
		{
			this.flags |= 0x20;
		}
	}

	private void setOverlayed(final boolean b)
	{
		this.flags &= 0xFFFFFEFF;
		if (b)
		{
			this.flags |= 0x100;
		}
	}

	public boolean isOverlayed()
	{
		return (this.flags & 0x100) != 0x0;
	}

	public void setOffset(final int n, final int n2)
	{
		this.offsetX = (short)n;
		this.offsetY = (short)n2;
	}

	/**
	 * One tick: adds the frame's movement to the shift, counts ticks up to the frame duration,
	 * then moves to the next frame and handles the wrap at the end. The overlay is advanced only
	 * when this sprite is playing and has a sequence.
	 */
	public void advanceAnimation()
	{
		if (!this.isPlaying())
		{
			return;
		}
		final Frame currentSequence2;
		if ((currentSequence2 = this.currentSequence) == null)
		{
			return;
		}
		// A loop count of 0 freezes the sequence entirely, including its movement.
		if (currentSequence2.layoutIndices != null && currentSequence2.frameIndex >= 0 && currentSequence2.frameIndex < currentSequence2.layoutIndices.length && currentSequence2.loops != 0)
		{
			currentSequence2.shiftX += currentSequence2.deltaX[currentSequence2.frameIndex];
			currentSequence2.shiftY += currentSequence2.deltaY[currentSequence2.frameIndex];
			++currentSequence2.ticks;
			// A duration of 0 or below advances every tick, because ticks is already 1 after the
			// increment.
			if (currentSequence2.ticks >= currentSequence2.durations[currentSequence2.frameIndex])
			{
				currentSequence2.ticks = 0;
				++currentSequence2.frameIndex;
			}
			if (currentSequence2.frameIndex >= currentSequence2.layoutIndices.length)
			{
				// -1 wraps forever. With loops 2 and three frames, the first wrap leaves 1 and
				// restarts; the second leaves 0 and holds frame 2.
				if (currentSequence2.loops == -1)
				{
					currentSequence2.frameIndex = 0;
				}
				else if (currentSequence2.loops > 0)
				{
					--currentSequence2.loops;
					currentSequence2.frameIndex = 0;
					if (currentSequence2.loops <= 0)
					{
						currentSequence2.frameIndex = (short)(currentSequence2.layoutIndices.length - 1);
						// stop playing when the owner asked to stop after the last loop
						final Sprite a;
						if (currentSequence2.owner != null && ((a = currentSequence2.owner).flags & 0x2) != 0x0)
						{
							currentSequence2.owner.setPlaying(false);
						}
					}
				}
				else
				{
					// Any other negative count holds the last frame.
					currentSequence2.frameIndex = (short)(currentSequence2.layoutIndices.length - 1);
				}
			}
		}
		final Sprite overlay;
		if ((overlay = this.overlay) != null)
		{
			overlay.advanceAnimation();
		}
	}

	/**
	 * Draws the current sequence at the given point plus the offsets, or the bare image when there
	 * is no sequence.
	 */
	public void paint(final Graphics graphics, final int n, final int n2)
	{
		if (!this.isEnabled())
		{
			return;
		}
		// Once playback stops, the sprite is no longer drawn.
		if (!this.isPlaying())
		{
			return;
		}
		final Frame currentSequence;
		if ((currentSequence = this.currentSequence) == null)
		{
			if (!this.isVisible())
			{
				return;
			}
			if (this.image != null)
			{
				final boolean flipX = this.isFlipX();
				final int n4 = n + this.offsetX;
				final int n5 = n2 + this.offsetY;
				// Anchor 33 equals Graphics.HCENTER | Graphics.BOTTOM.
				Format.drawImage(graphics, this.image, n4, n5, 33, flipX ? 1 : 0);
			}
		}
		else
		{
			final boolean flipX = this.isFlipX();
			int n4 = n + this.offsetX;
			final int n5 = n2 + this.offsetY;
			Frame currentSequence2;
			// The overlay is painted between two passes of this sequence, the first with the last
			// argument true and the last with it false.
			if (this.overlay != null && (currentSequence2 = this.overlay.currentSequence) != null)
			{
				currentSequence.paint(graphics, n4, n5, flipX, true);
				currentSequence2.paint(graphics, this.overlay.offsetX, this.overlay.offsetY, flipX, false);
			}
			Frame currentSequence3;
			if (this.partner != null && (currentSequence3 = this.partner.currentSequence) != null)
			{
				currentSequence.paint(graphics, n4, n5, flipX, true);
				currentSequence3.paint(graphics, this.partner.offsetX, this.partner.offsetY, flipX, false);
			}
			currentSequence.paint(graphics, n4, n5, flipX, false);
			// The marker sits 20 pixels toward the facing side, 10 pixels below the top of the
			// sprite's height.
			if (this.isBackLayer())
			{
				if (flipX)
				{
					n4 -= 20;
				}
				else
				{
					n4 += 20;
				}
				Drawing.drawBackMarker(graphics, n4, n5 - (MathUtil.unpackHeight(this.size) - 10));
			}
			else if (this.isFrontLayer())
			{
				if (flipX)
				{
					n4 -= 20;
				}
				else
				{
					n4 += 20;
				}
				Drawing.drawFrontMarker(graphics, n4, n5 - (MathUtil.unpackHeight(this.size) - 10));
			}
		}
	}

	// Other names callers use for copySpriteDeep.
	public static Sprite prepare(final Sprite sprite, final boolean b)
	{
		return copySpriteDeep(sprite, b);
	}

	public static Sprite toIcon(final Sprite sprite, final boolean b)
	{
		return copySpriteDeep(sprite, b);
	}

	// Other names Screen calls: getIcon(id, flipped) = createCachedSprite, create(image, visible)
	// wraps an image (null gives none), create(sprite, b) = copySpriteDeep.

	public static Sprite getIcon(final int n, final boolean flipped)
	{
		return createCachedSprite(n, flipped);
	}

	/**
	 * A null image yields null rather than an empty sprite.
	 */
	public static Sprite create(final Image image, final boolean visible)
	{
		if (image == null)
			return null;
		final Sprite sprite = createFromImage(image);
		sprite.setVisible(visible);
		return sprite;
	}

	/**
	 * Null-tolerant deep copy; b also copies the overlay.
	 */
	public static Sprite create(final Sprite sprite, final boolean b)
	{
		return sprite == null ? null : copySpriteDeep(sprite, b);
	}
}
