/*
 * Runs a turn-based battle screen over a 34-slot board held by a Battle. The constructor lays out
 * slot positions with layoutSlots, binds sprites and markers to units, and sets the viewer and
 * paired flags. Each tick, update advances unit and free-standing effects, starts the next pending
 * action batch once the board is quiet, then routes the key to the hud or sends turn and state
 * packets. paint draws the board in depth order with the round, countdown and result overlays. All
 * of this shares one bit set, flags, and match end passes through a phase countdown into
 * chooseNextAction.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleScreen2
{
	/**
	 * Bit set read by update and paint: 1 is cleared while anything animates, 2 while a unit queue
	 * or a type-5 effect runs, 4 means the scene was prepared, 8 and 64 mark a sent turn packet,
	 * 16 is paired mode, 2048 is viewer mode, and 8192 is waiting for the next match.
	 */
	private int flags;

	public final void setFlag(int mask, boolean enabled)
	{
		if (enabled)
		{
			this.flags |= mask;
			return;
		}

		this.flags &= ~mask;
	}

	public final boolean hasFlag(int mask)
	{
		return (this.flags & mask) != 0;
	}

	private Field scene;
	private Battle match;
	/**
	 * Countdown in ticks: it stays -1, and no result banner is drawn, until match end sets it to
	 * 23; update then lowers it by one per tick down to 1.
	 */
	private int phase = -1;

	public final Battle getMatch()
	{
		return this.match;
	}

	public final boolean isCountingDown()
	{
		return phase > 0;
	}

	public final Character2 getSlot(int slot)
	{
		// Returns null when no match is bound, so callers can probe any slot number.
		return match == null ? null : match.getUnit(slot);
	}

	// Maps a code to a category index.
	public static int getCategory(int code)
	{
		// For example, code 30 and codes 5 to 10 give 4, code 21 gives 7 while 22 gives 8, and any
		// unlisted code gives 0, the same as 11 to 13.
		switch (code)
		{
			case 1:
				return 5;
			case 2:
				return 6;
			case 3:
				return 3;
			case 4:
				return 1;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 30:
				return 4;
			case 11:
			case 12:
			case 13:
				return 0;
			case 14:
				return 2;
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 22:
			case 23:
			case 24:
				return 8;
			case 21:
				return 7;
			default:
				return 0;
		}
	}

	private BattleHud hud;
	/**
	 * Slot arrays used only for drawing order; the constructor fills them from the match units by
	 * group and per-group index, and drops any unit whose index is out of range.
	 */
	private Character2[] leftSlots = new Character2[5 * 2];
	private Character2[] rightSlots = new Character2[5 * 2];
	private Character2[] leftBackSlots = new Character2[3 * 2 + 1];
	private Character2[] rightBackSlots = new Character2[3 * 2 + 1];
	private int scrollX;
	private int scrollY;
	int screenWidth;
	int screenHeight;
	private Image okImage;
	public Image boardImage;
	private Image winImage;
	private Image loseImage;
	public SpriteSheet frameSprite;

	// Template copied into each unit's marker sprite.
	private Sprite markerSprite;
	public Sprite timerSprite;
	public Sprite scoreSprite;
	/**
	 * Screen coordinates per slot: row 0 holds x and row 1 holds y, filled by layoutSlots and read
	 * through getPosition.
	 */
	private short[][] positions = new short[2][34];
	/**
	 * Entries 0 and 1 hold the row step of the first and second layoutSlots pass; entries 2 and 3
	 * hold their horizontal shift.
	 */
	private short[] layout = new short[4];

	// Effects that are not bound to a slot.
	private Vector effects = new Vector();
	/**
	 * Player start position, recorded once and later sent next to the current position by
	 * sendBattleState.
	 */
	private int lastX;
	private int lastY;

	/**
	 * Earliest time update may send another turn packet unprompted; 0 lets the first one go at
	 * once.
	 */
	private long nextActionTime = 0L;

	// Deadline while waiting for the next match.
	private long resumeTime;
	/**
	 * Queue of action batches, one Vector of Action objects per entry; update takes at most one
	 * batch per tick.
	 */
	private Vector pendingPackets = new Vector();
	/**
	 * Rebuilt each tick from units whose sprite is flipped vertically; paint draws these after the
	 * slot arrays, sorted by y.
	 */
	private Vector visibleUnits = new Vector();

	public BattleScreen2(Battle match, Field scene)
	{
		this.scene = scene;
		this.match = match;
		this.hud = new BattleHud(this);
		this.boardImage = Format.loadImage("/common/bo.png");
		this.winImage = Format.loadImage("/common/bwin.png");
		this.loseImage = Format.loadImage("/common/blost.png");
		this.okImage = Format.loadImage("/common/ok.png");
		this.frameSprite = SpriteSheet.open("/common/", (short) 10);
		this.markerSprite = Sprite.createSpriteOf(1207, true);
		this.timerSprite = Sprite.createSpriteOf(1303, true);
		this.scoreSprite = Sprite.createSpriteOf(1225, true);
		this.scrollX = 0;
		this.scrollY = 0;
		this.screenWidth = MainCanvas.screenWidth;
		this.screenHeight = MainCanvas.screenHeight;
		int frontCount = this.match.frontRange;
		int backCount = this.match.backRange;
		// The bars are at least 40 pixels on top and 30 at the bottom, so on a 240x320 screen the
		// unit area starts at y 40 and is 250 high.
		int top = 40;
		int bottom = 30;
		if (Drawing.topBarHeight > top)
		{
			top = Drawing.topBarHeight;
		}

		if (Drawing.bottomBarHeight > bottom)
		{
			bottom = Drawing.bottomBarHeight;
		}

		int width = this.screenWidth;
		int areaY = top + 0;
		int areaHeight = this.screenHeight - top - bottom;
		layoutSlots(0, areaY, width, areaHeight, computeOffset(areaHeight, frontCount), frontCount, false);
		layoutSlots(0, areaY, width, areaHeight, computeOffset(areaHeight, backCount), backCount, true);

		// Initialises each occupied slot: queues, sprite, marker, facing, position and visibility.
		for (int slot = 0; slot < 34; ++slot)
		{
			Character2 unit = this.getSlot(slot);
			if (unit != null)
			{
				unit.actionQueue = new Vector();
				unit.effectSprites = new Vector();
				unit.slotIndex = (byte) slot;
				int group = Battle.classifySlot(slot);
				Character2[] slots = null;
				int index = 0;
				switch (group)
				{
					case 1:
						slots = this.leftSlots;
						index = slot / 2;
						break;
					case 2:
						slots = this.rightSlots;
						index = (slot - 1) / 2;
						break;
					case 3:
						slots = this.leftBackSlots;
						index = (slot - 20) / 2;
						break;
					case 4:
						slots = this.rightBackSlots;
						index = (slot - 20 - 1) / 2;
				}

				if (slots != null && index >= 0 && index < slots.length)
				{
					slots[index] = unit;
				}

				if (unit != null)
				{
					int spriteId;
					Sprite sprite;
					// Type 2 units use their own sprite when its id is unregistered, a cached one
					// when the resource is loaded, and sprite 1232 otherwise; other types fall
					// back to 1232 only when createSprite returns null.
					if (unit.getType() == 2)
					{
						if (!Resource.isRegistered(spriteId = unit.getSpriteId()))
						{
							sprite = unit.createSprite(true);
							unit.sprite = sprite;
						}
						else
						{
							if (Resource.get(spriteId) != null)
							{
								sprite = Sprite.createCachedSprite(spriteId, true);
								unit.sprite = sprite;
							}
							else
							{
								sprite = Sprite.createSpriteOf(1232, false);
								unit.sprite = sprite;
							}
						}
					}
					else
					{
						sprite = unit.createSprite(true);
						unit.sprite = sprite;
						if (unit.sprite == null)
						{
							sprite = Sprite.createSpriteOf(1232, false);
							unit.sprite = sprite;
						}
					}
				}

				if (!(unit instanceof Summon))
				{
					unit.resetForBattle();
				}

				if (unit == Game.player)
				{
					this.lastX = unit.posX;
					this.lastY = unit.posY;
				}

				unit.startX = unit.posX;
				unit.startY = unit.posY;
				// Each unit gets its own deep copy of the template so marker animation and offset
				// stay per unit.
				unit.marker = Sprite.copySpriteDeep(this.markerSprite, true);
				unit.marker.setSequenceFrame(2, -1);
				// Front-slot units have their body flipped horizontally, and every other unit has
				// its marker flipped instead.
				if (Battle.isFrontSlot(slot))
				{
					if (unit.sprite != null)
					{
						unit.sprite.setFlipX(true);
					}
				}
				else
				{
					unit.marker.setFlipX(true);
				}

				if (unit.sprite != null)
				{
					unit.sprite.setOffset(this.getPosition(slot, 0), this.getPosition(slot, 1));
				}

				unit.marker.setOffset(this.getPosition(slot, 0), this.getPosition(slot, 1));
				// Units with status 1 or already defeated start hidden; resetBoard applies the
				// same rule again.
				if ((unit.hasStatus(1) || unit.isDefeated()) && unit.sprite != null)
				{
					unit.sprite.setEnabled(false);
				}
			}
		}

		this.updateViewerState();
		this.setFlag(16, false);
		Character2 player;
		if ((player = Game.player) != null)
		{
			// A type 4 unit in the adjacent slot of the player's pair (next slot for a front slot,
			// previous otherwise) turns on paired mode and becomes the hud partner.
			byte playerSlot = player.slotIndex;
			Member member;
			if ((member = this.getSlot(playerSlot)) != null && member.getTeamId() == player.getTeamId())
			{
				int partnerSlot;
				if (Battle.isFrontSlot(playerSlot))
				{
					partnerSlot = playerSlot + 1;
				}
				else
				{
					partnerSlot = playerSlot - 1;
				}

				Character2 partner;
				if ((partner = this.getSlot(partnerSlot)) != null && partner.getType() == 4)
				{
					this.setFlag(16, true);
					if (this.hud != null)
					{
						this.hud.partnerUnit = partner;
					}
				}
			}
		}

		// The tournament start notice is logged only for players taking part, not for viewers.
		if (MainCanvas.tournament != null && !this.hasFlag(2048))
		{
			Log.add("Thi đấu bắt đầu, hãy chú ý chiến đấu.");
		}
	}

	private final void updateViewerState()
	{
		if (this.hud != null)
		{
			this.hud.setTargetsEnabled(false);
		}

		// In match phase 0 the viewer state is never set.
		if (this.match.getPhase() == 0)
		{
			return;
		}
		else
		{
			Member player;
			if ((player = Game.player) == null)
			{
				return;
			}
			else
			{
				// The player counts as taking part when any slot holds a type 3 member of the
				// player's team; finding one returns with targets still disabled.
				for (int slot = 0; slot < 34; ++slot)
				{
					Member member;
					if ((member = this.getSlot(slot)) != null && member.getType() == 3 && member.getTeamId() == player.getTeamId())
					{
						return;
					}
				}

				// No such member was found, so viewer mode is turned on and hud target selection
				// is enabled.
				this.setFlag(2048, true);
				Log.add(RichText.colorTag("Mi vào xem chiến ", 65280));
				if (this.hud != null)
				{
					this.hud.setTargetsEnabled(true);
				}
			}
		}
	}

	// Extra vertical gap per row, capped at 12.
	private static int computeOffset(int height, int count)
	{
		// Counts of 0 or 10 and above add no gap; otherwise the space left after 40 pixels per row
		// is shared out per row, capped at 12. For a height of 250, 5 rows give (250-200)/5 = 10
		// and 3 rows give 130/3 = 43, capped to 12.
		if (count == 0)
		{
			return 0;
		}
		else if (count >= 10)
		{
			return 0;
		}
		else
		{
			int offset = 0;
			int needed = count * 40;
			if (height > needed)
			{
				int extra;
				if ((extra = (height - needed) / count) < 0)
				{
					extra = 0;
				}

				offset = extra;
				if (extra >= 12)
				{
					offset = 12;
				}
			}

			return offset;
		}
	}

	public final short getPosition(int slot, int axis)
	{
		// Out-of-range slots read as 0 instead of throwing.
		return slot >= 0 && slot < 34 ? this.positions[axis][slot] : 0;
	}

	private void setPosition(int slot, int axis, int value)
	{
		// Out-of-range slots are ignored, and values are truncated to short.
		if (slot >= 0 && slot < 34)
		{
			this.positions[axis][slot] = (short) value;
			return;
		}
	}

	public final int getLayout(int index)
	{
		return index >= 0 && index < this.layout.length ? this.layout[index] : 0;
	}

	// Computes the screen positions of one side's slots and stores its spacing values.
	private final void layoutSlots(int x, int y, int width, int height, int offset, int count, boolean rightSide)
	{
		// Example for width 240, height 250, offset 10, count 5: half width 120, row step 240/5 =
		// 48, span 60, margin 6, depth 54, shift 16.
		int halfWidth = width / 2;
		int usableHeight = height - offset;
		int rowStep = count == 0 ? 0 : usableHeight / count;
		int span = halfWidth - 60;
		int margin = span / 10;
		if (margin < 5)
		{
			margin = 5;
		}

		int depth = span - margin;
		if (depth <= 0)
		{
			depth = 0;
		}

		int shift = depth * 3 / 10;
		if (rightSide)
		{
			this.layout[1] = (short) rowStep;
			this.layout[3] = (short) shift;
		}
		else
		{
			this.layout[0] = (short) rowStep;
			this.layout[2] = (short) shift;
		}

		int baseX = x + margin;
		int firstSlot = 0;
		if (rightSide)
		{
			firstSlot = 20;
			baseX = x + width - margin;
		}

		// The first pass covers slots 0 to 2*count-1 from the left edge, and the second starts at
		// slot 20 from the right edge.
		int endSlot = firstSlot + (count << 1);

		for (int slot = firstSlot; slot < endSlot; ++slot)
		{
			int group = Battle.classifySlot(slot);
			// Two consecutive slots share a row: with the example values, slots 0 and 1 both get y
			// 40+48 = 88, and a group 2 slot adds the offset to reach 98.
			int row = (slot - firstSlot) / 2 + 1;
			int slotX = baseX;
			int slotY = y + rowStep * row;
			if (group == 2 || group == 3)
			{
				slotY += offset;
			}

			// Each slot sits 15 pixels in from its edge; a group 2 slot on the first pass moves a
			// further shift+30 inward, giving x 6+15+16+30 = 67 against 21, and a group 3 slot on
			// the second pass does the same from the right.
			if (rightSide)
			{
				slotX -= 15;
				if (group == 3)
				{
					slotX -= shift + 30;
				}
			}
			else
			{
				slotX += 15;
				if (group == 2)
				{
					slotX += shift + 30;
				}
			}

			// With 10 or more rows, even rows zigzag inward by two thirds of the shift to stagger
			// crowded columns.
			if (count >= 10 && (row & 1) == 0)
			{
				if (rightSide)
				{
					slotX -= (shift << 1) / 3;
				}
				else
				{
					slotX += (shift << 1) / 3;
				}
			}

			this.setPosition(slot, 0, slotX);
			this.setPosition(slot, 1, slotY);
		}

	}

	private void addSlotEffect(int slot, ResourceLoader effect)
	{
		// Null effects and empty slots are ignored, so callers need not check either.
		if (effect == null)
		{
			return;
		}
		else
		{
			Character2 unit;
			if ((unit = this.getSlot(slot)) == null)
			{
				return;
			}
			else
			{
				unit.actionQueue.addElement(effect);
			}
		}
	}

	public final void addEffect(ResourceLoader effect)
	{
		if (effect == null)
		{
			return;
		}
		else
		{
			this.effects.addElement(effect);
		}
	}

	/** A hit's results, handed over by the cast's StateMachineTask. */
	public final void addLoader(ResourceLoader loader)
	{
		this.addEffect(loader);
	}

	/** A cast's projectile: it holds back the next batch until it ends. */
	public final void addTransition(Transition transition)
	{
		this.addEffect(transition);
	}

	/** Mode 1 starts the input of a new round: one turn packet may go again (flags 8 and 64). */
	public final void setMode(byte mode)
	{
		if (mode == 1)
		{
			this.setFlag(8, false);
			this.setFlag(64, false);
		}
	}

	private void sendBattleState()
	{
		// Only sent in match phase 0; hireling positions are first copied to their owners so the
		// packet reflects current places.
		if (this.match.getPhase() != 0)
		{
			return;
		}
		else
		{
			this.syncLinkedUnits();
			Packet packet;
			(packet = new Packet(12502)).write(this.lastX);
			packet.write(this.lastY);
			packet.write(Game.player.posX);
			packet.write(Game.player.posY);
			// The seed and the context id (-1 when there is none) are each truncated to a short.
			packet.write((short) (int) this.match.seed);
			Context context = this.match.getContext();
			int contextId = -1;
			if (context != null)
			{
				contextId = context.id;
			}

			packet.write((short) contextId);
			boolean paired = this.hasFlag(16);
			packet.write(paired);
			Vector slots;
			// For example, 5 entries in paired mode give a count of 3, written as pairs (a,b),
			// (c,d), (e,null).
			int count = (slots = this.hud.slots).size();
			// Paired mode writes entries two at a time under one count, so the count is halved,
			// rounding up; an odd trailing entry is followed by a null second entry.
			if (paired)
			{
				count = (count + 1) / 2;
			}

			packet.write((byte) count);

			int index = 0;
			while (index < slots.size())
			{
				packet.write((byte[]) slots.elementAt(index++));
				if (paired)
				{
					byte[] second = null;
					if (index < slots.size())
					{
						second = (byte[]) slots.elementAt(index++);
					}

					packet.write(second);
				}
			}

			Network.send(packet);
		}
	}

	public final void pollNetwork()
	{
		// While the match is active, hud targets are disabled and no status request is made.
		if (this.match.isActive())
		{
			if (this.hud != null)
			{
				this.hud.setTargetsEnabled(false);
			}

			return;
		}

		Network.trySend(Network.createStatusRequest());
	}

	public final void beginMatchEnd()
	{
		// Sets the countdown and decides the next state at once, without waiting for the ticks
		// update would count.
		this.phase = 23;
		this.chooseNextAction();
	}

	public final void syncLinkedUnits()
	{
		for (int slot = 0; slot < 34; ++slot)
		{
			Character2 unit;
			// Only hirelings with an owner are copied; other units keep their own positions.
			if ((unit = this.getSlot(slot)) != null && unit instanceof Hireling && ((Hireling) unit).owner != null)
			{
				((Hireling) unit).owner.posX = ((Hireling) unit).posX;
				((Hireling) unit).owner.posY = ((Hireling) unit).posY;
			}
		}

	}

	public final void resetBoard()
	{
		// Puts every unit back on its slot position and drops all queued and running effects and
		// pending batches, marking the board idle before showing command 2.
		this.visibleUnits.removeAllElements();
		Character2[] units = this.match.units;

		for (int slot = 0; slot < 34; ++slot)
		{
			Character2 unit;
			if ((unit = units[slot]) != null)
			{
				unit.startX = unit.posX;
				unit.startY = unit.posY;
				unit.effectSprites.removeAllElements();
				unit.actionQueue.removeAllElements();
				unit.bubble = null;
				Sprite sprite;
				if ((sprite = unit.sprite) != null)
				{
					sprite.setFlipY(false);
					sprite.setSequenceFrame(4, -1);
					sprite.setOffset(this.getPosition(unit.slotIndex, 0), this.getPosition(unit.slotIndex, 1));
					sprite.setEnabled(true);
					if (unit.hasStatus(1) || unit.isDefeated())
					{
						sprite.setEnabled(false);
					}

					if (unit.marker != null)
					{
						unit.marker.setPlaying(true);
						unit.marker.setOffset(sprite.offsetX, sprite.offsetY);
					}
				}
			}
		}

		this.effects.removeAllElements();
		this.pendingPackets.removeAllElements();
		System.gc();
		this.setFlag(1, true);
		this.sendCommand((byte) 2);
	}

	private final void chooseNextAction()
	{
		// Game modes are checked in a fixed order, and only the first one set on MainCanvas
		// decides the next state.
		if (MainCanvas.warBattle != null)
		{
			Game.setState(51);
		}
		else if (MainCanvas.teamBattle != null)
		{
			// Team and side battles both record loss as the negation of isLocalSideWinning under
			// bit 8, plus bit 4.
			MainCanvas.teamBattle.setResult(!this.isLocalSideWinning(), 8);
			MainCanvas.teamBattle.setResult(true, 4);
			Game.setState(53);
		}
		else if (MainCanvas.sideBattle != null)
		{
			MainCanvas.sideBattle.setResult(!this.isLocalSideWinning(), 8);
			MainCanvas.sideBattle.setResult(true, 4);
			Game.setState(62);
		}
		else if (MainCanvas.tournament != null)
		{
			// In tournaments, viewers record bit 2, losers bit 1 and winners bit 4; in duels,
			// viewers record nothing.
			if (this.hasFlag(2048))
			{
				MainCanvas.tournament.setResult(true, 2);
			}
			else if (!this.isLocalSideWinning())
			{
				MainCanvas.tournament.setResult(true, 1);
			}
			else
			{
				MainCanvas.tournament.setResult(true, 4);
			}

			Game.setState(55);
		}
		else if (MainCanvas.duelState != null)
		{
			if (!this.hasFlag(2048))
			{
				if (!this.isLocalSideWinning())
				{
					MainCanvas.duelState.setResult(true, 1);
				}
				else
				{
					MainCanvas.duelState.setResult(true, 2);
				}
			}

			Game.setState(59);
		}
		else if (this.match.getPhase() != 0 && MainCanvas.getScene() == null)
		{
			Game.setState(13);
		}
		else
		{
			// The fallback moves Game.nextStateTime to at least 1200 ms from now, never earlier
			// than a later time already set, before state 20.
			long until;
			if (Game.nextStateTime < (until = System.currentTimeMillis() + 1000L + 200L))
			{
				Game.nextStateTime = until;
			}

			Game.setState(20);
		}
	}

	private int getMatchId()
	{
		Battle current;
		// Uses the match's last event as the id; -1 without a match means no next-match wait can
		// start.
		return (current = this.match) == null ? -1 : current.lastEvent;
	}

	public final void update(int key)
	{
		// Flags 1 and 2 start set and are cleared below as soon as any work is found, so they end
		// each tick as "board idle" and "no blocking effect".
		this.setFlag(1, true);
		this.setFlag(2, true);
		this.visibleUnits.removeAllElements();
		Character2[] units = this.match.units;

		for (int slot = 0; slot < 34; ++slot)
		{
			Character2 unit;
			if ((unit = units[slot]) != null)
			{
				Sprite sprite;
				if ((sprite = unit.sprite) != null)
				{
					sprite.advanceAnimation();
					if (unit.bubble != null && unit.bubble.isExpired())
					{
						unit.bubble = null;
					}

					// Only the head of a unit's queue runs, so its loaders play one after another;
					// a null head is dropped without marking the board busy.
					if (unit.actionQueue.size() > 0)
					{
						ResourceLoader current;
						if ((current = (ResourceLoader) unit.actionQueue.elementAt(0)) == null)
						{
							unit.actionQueue.removeElement(current);
						}
						else
						{
							this.setFlag(1, false);
							this.setFlag(2, false);
							current.update();
							if (current.isFinished())
							{
								unit.actionQueue.removeElement(current);
							}
						}
					}

					if (sprite.isFlipY())
					{
						this.visibleUnits.addElement(unit);
					}

					int count = unit.effectSprites.size();

					// Iterates backwards so removing a finished effect does not skip the next one;
					// a finished marker is restarted and moved back onto the body.
					for (int i = count - 1; i >= 0; --i)
					{
						Sprite effect;
						if ((effect = (Sprite) unit.effectSprites.elementAt(i)) != null)
						{
							this.setFlag(1, false);
							effect.advanceAnimation();
							if (!effect.isPlaying())
							{
								unit.effectSprites.removeElement(effect);
								if (effect == unit.marker)
								{
									effect.setPlaying(true);
									effect.setOffset(sprite.offsetX, sprite.offsetY);
								}
							}
						}
					}
				}
			}
		}

		// Free effects also run backwards for safe removal; any type 5 effect holds back the next
		// batch through flag 2.
		for (int i = this.effects.size() - 1; i >= 0; --i)
		{
			ResourceLoader effect;
			if ((effect = (ResourceLoader) this.effects.elementAt(i)) != null)
			{
				if (effect.type == 5)
				{
					this.setFlag(2, false);
				}

				this.setFlag(1, false);
				effect.update();
				if (effect.isFinished())
				{
					this.effects.removeElement(effect);
				}
			}
		}

		// A new batch starts only when no unit queue was running and no type 5 effect exists.
		if (this.pendingPackets != null && this.pendingPackets.size() > 0 && this.hasFlag(2))
		{
			Vector batch = (Vector) this.pendingPackets.elementAt(0);
			this.pendingPackets.removeElementAt(0);
			if (batch.size() > 0)
			{
				int delay = 0;
				// One mark per slot, shared by every type 33 action in this batch through
				// createAll.
				byte[] marks = new byte[34];

				for (int i = 0; i < batch.size(); ++i)
				{
					Action action;
					if ((action = (Action) batch.elementAt(i)) != null)
					{
						byte slot = action.slot;
						ResourceLoader loader;
						switch (action.type)
						{
							// Type 31 loaders go to their slot's queue and are staggered by 8
							// each: the first gets delay 0, the second 8, the third 16.
							case 31:
								loader = ResourceLoader.create(this, action);
								this.addSlotEffect(slot, loader);
								loader.delay = delay;
								delay += 8;
								break;
							case 32:
								if (this == null)
								{
									loader = null;
								}
								else if (action == null)
								{
									loader = null;
								}
								else
								{
									loader = new ResourceLoader(this, (byte) 2);
									loader.action = action;
								}

								this.addSlotEffect(slot, loader);
								break;
							case 33:
								Vector created = new Vector();
								ResourceLoader.createAll(this, action, marks, created);

								for (int j = 0; j < created.size(); ++j)
								{
									this.addEffect((ResourceLoader) created.elementAt(j));
								}
						}
					}
				}

				// Starting a batch counts as activity, so this tick is not treated as idle.
				this.setFlag(1, false);
			}
		}

		// While anything animates, keys go only to onSoftKey; the match-flow branches below wait
		// until the board is idle.
		if (!this.hasFlag(1))
		{
			this.hud.onSoftKey(key);
		}
		else if (this.hasFlag(8192))
		{
			if (Game.isState(81))
			{
				return;
			}

			// Once the deadline passes the next state is chosen; sending the request sets the
			// deadline to now, so the following tick makes that choice.
			if (System.currentTimeMillis() >= this.resumeTime)
			{
				this.chooseNextAction();
				return;
			}

			if (Game.player != null && Game.player.isBusy())
			{
				if (Network.session != null)
				{
					Network.process();
					return;
				}
			}
			else
			{
				Network.trySend(Network.createNextMatchRequest(this.getMatchId()));
				this.resumeTime = System.currentTimeMillis();
			}
		}
		else if (this.phase > 0)
		{
			// Counting down from 23 takes 22 ticks to reach 1; at 1, a winning participant with a
			// positive match id waits up to 10 s for the next match, and everyone else moves on at
			// once.
			if (this.phase > 1)
			{
				--this.phase;
			}
			else if (!Game.isState(81))
			{
				if (this.getMatchId() > 0 && this.isLocalSideWinning() && !this.hasFlag(2048))
				{
					this.setFlag(8192, true);
					this.resumeTime = System.currentTimeMillis() + 10000L;
				}
				else
				{
					this.chooseNextAction();
				}
			}
		}
		else
		{
			if (this.match.isSkipTurn())
			{
				if (this.hasFlag(2048))
				{
					this.hud.onKeyPressed(key);
				}
				else
				{
					this.hud.onKeyAction(key);
				}
			}
			else
			{
				if (this.match.isActive())
				{
					// Without a sent turn packet (flag 8) outside match phase 0, the match
					// switches to skip-turn and waits; otherwise the end countdown starts and the
					// state is sent, which only happens in phase 0.
					if (this.match.getPhase() != 0 && !this.hasFlag(8))
					{
						this.match.setSkipTurn(true);
						return;
					}

					Screen.clearStack();
					this.phase = 23;
					this.sendBattleState();
					return;
				}

				if (this.hasFlag(2048))
				{
					this.hud.onKeyPressed(key);
				}
				else
				{
					this.hud.onCommand(key);
				}
			}

			// Runs after input on every idle tick that reaches here, skip-turn included.
			switch (this.match.getPhase())
			{
				case 0:
					Network.process();
					break;
				default:
					// One turn packet per round: flag 64 blocks further sends until setMode(1). It
					// goes when pending hud input exists or 5 s have passed since the last one,
					// and pending selections go first as an action packet.
					if (!this.hasFlag(64))
					{
						if (Network.session == null || !Network.session.isBusy())
						{
							boolean ready = this.hud.hasPendingInput();
							if (System.currentTimeMillis() >= this.nextActionTime || ready)
							{
								byte round = this.match.round;
								if (ready)
								{
									Network.sendAction(Network.createActionPacket(round, this.hud.getSelection(0), this.hud.getSelection(1)));
									this.hud.slots.removeAllElements();
								}

								Network.send(Network.createTurnPacket(round));
								this.setFlag(8, true);
								this.setFlag(64, true);
								this.nextActionTime = System.currentTimeMillis() + 5000L;
							}
						}
					}
			}

		}
	}

	public final void loadPendingPackets()
	{
		// A viewer receiving new actions while effects still play first snaps the board back to
		// rest.
		if (this.hasFlag(2048) && !this.hasFlag(1))
		{
			this.resetBoard();
		}

		Vector actions;
		if ((actions = this.hud.collectActions()) != null && actions.size() > 0)
		{
			// Replaces, not appends to, the queue, so batches not yet started are dropped.
			this.pendingPackets = actions;
		}

		this.match.actions.removeAllElements();
	}

	public final void paint(Graphics g)
	{
		Drawing.resetClip(g);
		if (this.scene != null)
		{
			// Flag 4 makes the scene refresh and layer setup run only on the first paint.
			if (!this.hasFlag(4))
			{
				this.scene.refresh();
				this.scene.setLayer((byte) 2, true);
				this.setFlag(4, true);
			}

			if (this.scene.backgroundImage != null)
			{
				g.drawImage(this.scene.backgroundImage, 0, Drawing.topBarHeight, 20);
			}

			Format.drawImage(g, Drawing.topBar, 0, 0, 0);
			Format.drawImage(g, Drawing.bottomBar, 0, MainCanvas.screenHeight, 36);
		}

		if (this.hud != null)
		{
			byte[] targets;
			if (this.hud.battleState != null && (targets = this.hud.battleState.getTargets()) != null && this.hud.infoPanel != null)
			{
				for (int i = 0; i < targets.length; ++i)
				{
					// Each target slot gets the info panel 3 pixels above its stored position.
					byte slot = targets[i];
					short x = this.hud.screen.getPosition(slot, 0);
					short y = this.hud.screen.getPosition(slot, 1);
					this.hud.infoPanel.paint(g, x, y - 3);
				}
			}
		}

		// Order the visible units by their sprite's vertical offset.
		Vector units = this.visibleUnits;
		Vector sorted = new Vector(units.size());

		for (int i = 0; i < units.size(); ++i)
		{
			Character2 unit = (Character2) units.elementAt(i);

			int j;
			// Insertion sort by sprite y; the strict comparison keeps equal offsets in arrival
			// order, and lower units draw later, on top.
			for (j = 0; j < sorted.size(); ++j)
			{
				Character2 other = (Character2) sorted.elementAt(j);
				if (unit.sprite.offsetY < other.sprite.offsetY)
				{
					sorted.insertElementAt(unit, j);
					break;
				}
			}

			if (j == sorted.size())
			{
				sorted.addElement(unit);
			}
		}

		this.visibleUnits = sorted;
		// Slot arrays draw first and skip flipped sprites, which are drawn after them from the
		// sorted list.
		this.paintSlots(g, this.leftSlots);
		this.paintSlots(g, this.rightSlots);
		this.paintSlots(g, this.rightBackSlots);
		this.paintSlots(g, this.leftBackSlots);

		for (int i = 0; i < this.visibleUnits.size(); ++i)
		{
			this.paintUnit(g, (Character2) this.visibleUnits.elementAt(i));
		}

		if (this.hud != null)
		{
			if (this.hud.battleWindow != null)
			{
				this.hud.battleWindow.paint(g);
			}

			this.hud.paintBattle(g);
		}

		for (int i = 0; i < this.effects.size(); ++i)
		{
			ResourceLoader effect;
			if ((effect = (ResourceLoader) this.effects.elementAt(i)) != null)
			{
				effect.paint(g);
			}
		}

		byte round = this.match.round;
		// The round is shown over a fixed limit of 30, anchored at the top right (TOP|RIGHT is
		// 24).
		String roundText = Format.format("Hiệp %U", round + "/" + 30);
		g.setColor(16709814);
		g.drawString(roundText, MainCanvas.screenWidth - 1, 0, 24);
		// The turn countdown shows only while the board is idle and no blocking effect runs.
		if (this.hasFlag(2) && this.hasFlag(1) && this.match != null)
		{
			Format.drawCountdown(g, this.match.deadline, MainCanvas.centerX, 0, 17, false);
		}

		if (this.hasFlag(2048))
		{
			if (!this.match.isActive())
			{
				Drawing.drawOutlinedString(g, 0, 16777215, "Đang xem chiến...", MainCanvas.centerX, MainCanvas.centerY - 10, 17);
				Drawing.drawShadowedString(g, 2824454, 16556291, "(Nhấn phím 5 /Phím giữa thao tác)", MainCanvas.centerX, MainCanvas.centerY + 20, 17);
			}
		}
		else if (this.match.isSkipTurn())
		{
			Drawing.drawOutlinedString(g, 0, 16777215, "Đang đợi...", MainCanvas.centerX, MainCanvas.centerY - 10, 17);
		}
		else if (this.hasFlag(8192))
		{
			String waitText = "Đợi trận sau...";
			// resumeTime lies in the future while waiting, so this value is the time remaining.
			int seconds = (int) ((this.resumeTime - System.currentTimeMillis()) / 1000L);
			Drawing.drawOutlinedString(g, 0, 16777215, waitText + "(" + seconds + ")", MainCanvas.centerX, MainCanvas.centerY - 10, 17);
			return;
		}

		if (this.phase < 0)
		{
			return;
		}
		else
		{
			byte result = this.match.state;
			int won = 0;
			// The player wins when on side 1 with result 1, or on the other side with result 2,
			// the same rule as isLocalSideWinning.
			if (Battle.sideOf((int) Game.player.slotIndex) == 1)
			{
				if (result == 1)
				{
					won = 1;
				}
			}
			else if (result == 2)
			{
				won = 1;
			}

			Image image = this.loseImage;
			if (won == 1)
			{
				image = this.winImage;
			}

			if (image == null)
			{
				return;
			}
			else
			{
				int y = MainCanvas.centerY - 20;
				// Viewers see which side won as text instead of the win or lose image, while the
				// image height still sets where the reason line goes.
				if (this.hasFlag(2048))
				{
					String winnerText = null;
					if (result == 1)
					{
						winnerText = "Bên trái thắng";
					}
					else if (result == 2)
					{
						winnerText = "Bên phải thắng";
					}

					if (winnerText != null)
					{
						Drawing.drawOutlinedString(g, 0, 16777215, winnerText, MainCanvas.centerX, y, 33);
					}
				}
				else
				{
					g.drawImage(image, MainCanvas.centerX, y, 3);
				}

				int textY = y + image.getHeight() / 2;
				// Results 3, 8 and 10 add a reason line under the banner.
				if (result == 3)
				{
					Drawing.drawOutlinedString(g, 0, 16777215, "Vượt số hiệp tối đa", MainCanvas.centerX, textY, 17);
					return;
				}

				if (result == 8)
				{
					Drawing.drawOutlinedString(g, 0, 16777215, "Thời gian Quốc Chiến đã hết", MainCanvas.centerX, textY, 17);
					return;
				}

				if (result == 10)
				{
					Drawing.drawOutlinedString(g, 0, 16777215, "Thời gian thi đấu đã hết ", MainCanvas.centerX, textY, 17);
				}
			}
		}

	}

	private final void paintSlots(Graphics g, Character2[] slots)
	{
		for (int i = 0; i < slots.length; ++i)
		{
			Character2 unit;
			if ((unit = slots[i]) != null && unit.sprite != null && !unit.sprite.isFlipY())
			{
				this.paintUnit(g, unit);
			}
		}

	}

	private final void paintUnit(Graphics g, Character2 unit)
	{
		Sprite sprite;
		if ((sprite = unit.sprite) != null)
		{
			sprite.paint(g, 0, 0);
			// The marker appears only on a hidden body of a defeated unit.
			if (!sprite.isEnabled() && unit.isDefeated())
			{
				unit.marker.paint(g, 0, 0);
			}

			int count = unit.effectSprites.size();

			for (int i = count - 1; i >= 0; --i)
			{
				((Sprite) unit.effectSprites.elementAt(i)).paint(g, 0, 0);
			}

			if (unit.bubble != null)
			{
				// Speech bubbles point 60 pixels above the sprite, and types 4 and 7 are moved 30
				// pixels sideways, rightward from front slots and leftward otherwise.
				int shift = 0;
				if (unit.getType() == 4 || unit.getType() == 7)
				{
					if (Battle.isFrontSlot(unit.slotIndex))
					{
						shift = 30;
					}
					else
					{
						shift = -30;
					}
				}

				int x = 0 + sprite.offsetX + shift;
				int y = 0 + sprite.offsetY - 60;
				unit.bubble.setPointer(x, y, Battle.isFrontSlot(unit.slotIndex) ? 3 : 1);
			}

			byte slot = unit.slotIndex;
			// Bit slot of the match's 64-bit moveCount marks a unit that has moved; it gets the ok
			// image 10 pixels above its feet, which all 34 slots fit.
			if (((this.match.moveCount & 1L << slot) != 0 ? 1 : 0) == 1)
			{
				Format.drawImage(g, this.okImage, 0 + sprite.offsetX, 0 + sprite.offsetY - 10, 33);
			}

		}
	}

	protected final void sendCommand(byte command)
	{
		// The paired flag is passed along so the window can offer the partner's commands.
		Screen.show(this.hud.battleWindow, command, this.hasFlag(16));
	}

	private boolean isLocalSideWinning()
	{
		boolean winning = false;
		// Without a match or player this reports not winning, which counts as a loss in
		// chooseNextAction.
		if (this.match != null && Game.player != null)
		{
			if (Battle.sideOf((int) Game.player.slotIndex) == 1)
			{
				if (this.match.state == 1)
				{
					winning = true;
				}
			}
			else if (this.match.state == 2)
			{
				winning = true;
			}
		}

		return winning;
	}
}
