/*
 * Runs the player's side of a battle turn. It builds the command menus, sends key, pointer and
 * menu input to numbered commands, and encodes each chosen action as a short byte record for a
 * unit slot. State flag 32 of the battle screen chooses which unit, skill, item and action-type
 * fields are read and written, so the same input path serves first the player unit and then its
 * partner. Records go through buildAction and storeSlotData into both world.slotTargets and the
 * slots vector. finishTurn then checks readiness, runs or skips the turn and clears the slot
 * targets, and groupActions later splits the world's action log into groups and resets the HUD.
 * turnActive keeps processTurn's setup from running twice until finishTurn or groupActions clears
 * it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Passed as the handler and renderer of every screen it creates, so menu confirmations come back
 * through handleEvent and closed screens through dismiss.
 */
public final class BattleHud implements Handler {
	/**
	 * Holds byte records in the order storeSlotData accepted them; getSlotData reads them by that
	 * index, and only groupActions empties it, and only outside phase 0.
	 */
	Vector slots = new Vector();

	BattleScreen2 state;

	Battle world;

	/**
	 * Action type used while state flag 32 is clear; -1 means none chosen yet.
	 */
	private byte lastAction = -1;

	/**
	 * Action type used while state flag 32 is set; kept apart so the partner's choice does not
	 * overwrite the player's.
	 */
	private byte currentAction = -1;

	/**
	 * Set on entry to processTurn and cleared by finishTurn and groupActions; while set,
	 * processTurn returns at once.
	 */
	private boolean turnActive = false;

	/**
	 * Sprite 1209, drawn 50 pixels above the targeted unit; setAutoBattle switches its frame
	 * sequence between 0 and 3.
	 */
	private Sprite commandPanel;
  
	Sprite infoPanel;
  
	/**
	 * Set to Game.player at the end of the constructor; it is the unit whose record is checked
	 * first in every readiness test.
	 */
	private Character2 activeUnit;

	/**
	 * Gets its own record each turn whenever state flag 16 is set, and is the unit returned by
	 * getActiveUnit while flag 32 is set.
	 */
	Character2 partnerUnit;
  
	/**
	 * Screen 100; its widget ids double as command ids for executeCommand (see handleEvent case
	 * 100).
	 */
	Screen battleWindow;

	/**
	 * Screen 101, created only when the battle window's content has id 13; when present,
	 * processTurn shows the command list instead of going straight to a target picker.
	 */
	private Screen secondaryWindow;
  
	/**
	 * Target picker for the current action; while non-null, paint draws it and keys go to it
	 * instead of the menu shortcuts.
	 */
	ActionPicker battleState;
  
	private Skill selectedSkill;
  
	private Skill pendingSkill;
  
	private Item2 selectedItem;
  
	private Item2 pendingItem;
  
	/**
	 * Slot written into action records of codes 1 to 3; tryAutoSkill changes it only for the
	 * length of one call.
	 */
	byte targetIndex;
  
	/**
	 * Changed only through setAutoBattle; resetState sets it back to true.
	 */
	boolean autoMode = true;

	// The row of the skill or item list shown once; a second confirm on the same row commits it.
	private int confirmedIndex = -1;

	/**
	 * Labels and command ids are added in pairs, so entry n of the id list belongs to label n; the
	 * ids are handed to the screen and later reach executeCommand. The -1 entry matches no command
	 * case. Width is the widest label plus 10 pixels.
	 */
	protected final void openBattleMenu() {
		Screen.clearStack();
		Vector vector = new Vector();
		Vector vector1 = new Vector();
		vector.addElement("Xem trạng thái");
		vector1.addElement(new Integer(10));
		vector.addElement(Strings.get(34));
		vector1.addElement(new Integer(8));
		vector.addElement(Strings.get(151));
		vector1.addElement(new Integer(9));
		vector.addElement("Thoát xem chiến");
		vector1.addElement(new Integer(959));
		vector.addElement(Strings.get(4));
		vector1.addElement(new Integer(-1));
		String labels[] = MathUtil.toStringArray(vector);
		int i = Format.maxWidth(labels) + 10;
		Screen.createSimple(labels, vector1, i, this, (byte) -1, null);
	}

	/**
	 * Appends one row to the list: a copy of the template container with badge 22 set to i, badge
	 * 23 to badgeValue and label 24 to string j. The copy gets id k, which handleEvent case 101
	 * passes to executeCommand when the row is confirmed. For example, addCommand(..., 0, 0, 89,
	 * 2) adds a row that runs command 2, the basic attack. The value i goes into vector and later
	 * becomes the list's values.
	 */
	private static void addCommand(Vector vector, ItemList uiActionParam, Container container, int i, byte badgeValue, int j, int k)
	{
		vector.addElement(new Integer(i));
		Container container2 = (Container) container.copy();
		Badge uibadge = (Badge) container2.findById(22);
		if (uibadge != null)
		{
			uibadge.setCount(i);
		}
		Badge uibadge1 = (Badge) container2.findById(23);
		if (uibadge1 != null)
		{
			uibadge1.setCount(badgeValue);
		}
		Label uitextbox = (Label) container2.findById(24);
		if (uitextbox != null)
		{
			// These three strings fill a whole row, so their label gets the full content width, a
			// top margin of one text line and alignMode 3.
			if (j == 148 || j == 149 || j == 158)
			{
				uitextbox.setMaxWidth(container2.getContentWidth());
				uitextbox.setMargin(0, uitextbox.getTextHeight());
				uitextbox.alignMode = 3;
			}
			uitextbox.setText(Strings.get(j));
		}
		container2.setId(k);
		uiActionParam.add(container2);
	}

	/**
	 * Leaves the method without changes when screen 101 or its list 20 or template 21 is missing.
	 * resetState runs first, so any open target picker is dropped before the list is rebuilt.
	 */
	public final void openCommandList()
	{
		if (secondaryWindow == null)
		{
			return;
		}
		// Clears any open picker before the rows are rebuilt.
		resetState();
		ItemList uiActionParam = (ItemList) secondaryWindow.getComponentById(20);
		if (uiActionParam == null)
		{
			return;
		}
		Container container = (Container) secondaryWindow.getComponentById(21);
		if (container == null)
		{
			return;
		}
		uiActionParam.clear();
		uiActionParam.setCount(0);
		Vector vector = new Vector();
		// Both names refer to one vector, so every row's value ends up in the same list.
		Vector vector1 = vector;
		addCommand(vector, uiActionParam, container, 0, (byte) 0, 89, 2);
		addCommand(vector1, uiActionParam, container, 1, (byte) 1, 90, 3);
		// While state flag 32 is set, rows 4, 7 and 6 are left out; executeCommand also refuses 4
		// and 7 in that state.
		if (!isAutoBattle())
		{
			addCommand(vector1, uiActionParam, container, 2, (byte) 2, 91, 4);
		}
		addCommand(vector1, uiActionParam, container, 3, (byte) 4, 93, 10);
		if (!isAutoBattle())
		{
			addCommand(vector1, uiActionParam, container, 5, (byte) 5, 94, 7);
		}
		addCommand(vector1, uiActionParam, container, 4, (byte) -1, 34, 8);
		addCommand(vector1, uiActionParam, container, 6, (byte) 6, 151, 9);
		// With state flag 16 one toggle row is added, 940 when unit flag 1024 is set and 934
		// otherwise; handleEvent relabels it after each toggle.
		if (state.hasFlag(16))
		{
			if (canUseAbility())
			{
				addCommand(vector1, uiActionParam, container, -1, (byte) -1, 148, 940);
			}
			else
			{
				addCommand(vector1, uiActionParam, container, -1, (byte) -1, 149, 934);
			}
		}
		if (!isAutoBattle())
		{
			addCommand(vector1, uiActionParam, container, -1, (byte) -1, 158, 6);
		}
		int ids[] = new int[vector1.size()];
		for (int i = 0; i < vector1.size(); i++)
		{
			ids[i] = ((Integer) vector1.elementAt(i)).intValue();
		}

		uiActionParam.setValues(ids);
		// The list wraps around at both ends and starts on the first row, the attack command.
		uiActionParam.setFlag(ItemList.CYCLIC, true);
		uiActionParam.select(0);
		secondaryWindow.centerLayout();
		Screen.clearStack();
		Screen.push(secondaryWindow);
		BattleHud uibattlehandler = this;
		// While state flag 512 is set, a tutorial hint points at the attack row (id 2) and moves
		// the tutorial to step 5.
		if(state != null && (uibattlehandler.secondaryWindow != null) && uibattlehandler.state.hasFlag(512)){
			Container container2 = (ItemList)uibattlehandler.secondaryWindow.getComponentById(20);
			if(container2 != null){
				Control widget = container2.findById(2);
				if(widget != null){
					(Game.hint = new TutorialHint(1)).show("Nhấn phím 5/ phím trung tâmChọn tấn công", widget.getX() + (widget.getWidth() / 2), widget.getY() + 5, 4);
					Game.highlight(widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight());
					Game.setTutorialStep(5);
				}
			}
		}
	}

	/**
	 * A null record is dropped entirely. A slot index outside slotTargets skips only the world
	 * copy and still adds the record to slots. isReady therefore counts every record that is not
	 * null.
	 */
	private void storeSlotData(byte slot, byte data[])
	{
		if (data == null)
		{
			return;
		}
		Battle setup = world;
		byte slotIndex = slot;
		byte action[] = data;
		if (setup.slotTargets != null && action != null)
		{
			if (slotIndex < 0 || slotIndex >= setup.slotTargets.length)
			{
				;
			}
			else
			{
				setup.slotTargets[slotIndex] = action;
			}
		}

		slots.addElement(data);
	}


	/**
	 * Counts records, not units. One record is enough, or two when state flag 16 is set. For
	 * example, with flag 16 set and only the player's record stored, this returns false.
	 */
	public final boolean isReady()
	{
		if (slots == null)
		{
			return false;
		}
		if (state == null || world == null)
		{
			return false;
		}
		if (activeUnit == null)
		{
			return false;
		}
		int i = 1;
		boolean flag = state.hasFlag(16);

		if (flag)
		{
			i = 2;
		}

		if (this.slots.size() < i)
		{
			return false;
		}
		return true;
	}

	public final byte[] getSlotData(int commandid)
	{
		if(MathUtil.isOutOfRange(commandid, slots))
		{
			return null;
		}
		return (byte[])slots.elementAt(commandid);
	}

	/**
	 * Writes currentAction while state flag 32 is set and lastAction otherwise; getActionType
	 * reads back the same field.
	 */
	private void setActionType(byte type)
	{
		if (isAutoBattle())
		{
			currentAction = type;
			return;
		}
		else
		{
			lastAction = type;
			return;
		}
	}

	protected final byte getActionType()
	{
		if (isAutoBattle())
		{
			return currentAction;
		}
		else
		{
			return lastAction;
		}
	}

	/**
	 * Besides setting state flag 32, this hides battle-window widgets 4, 6 and 7 while the flag is
	 * on and shows them again when it is cleared. These are the same command ids that
	 * openCommandList leaves out in that state.
	 */
	private void setAutoBattleFlag(boolean flag)
	{
		state.setFlag(32, flag);
		if (battleWindow == null)
		{
			return;
		}
		boolean flag1 = !flag;
		Control uiwidget = battleWindow.getComponentById(4);
		if (uiwidget != null)
		{
			uiwidget.setVisible(flag1);
		}
		Control uiwidget1 = battleWindow.getComponentById(6);
		if (uiwidget1 != null)
		{
			uiwidget1.setVisible(flag1);
		}

		Control uiwidget2 = battleWindow.getComponentById(7);
		if (uiwidget2 != null)
		{
			uiwidget2.setVisible(flag1);
		}
	}

	private boolean isAutoBattle()
	{
		return state.hasFlag(32);
	}

	/**
	 * Reads unit flag 1024 of the player unit, which commands 934 and 940 toggle.
	 */
	private boolean canUseAbility()
	{
		if (activeUnit == null)
		{
			return false;
		}
		else
		{
			return activeUnit.hasFlag(1024);
		}
	}

	/**
	 * Maps an action type to the battle-window widget to focus: 1 to 2, 2 to 3, 3 to 4. Any other
	 * type first resets the action type to 1 and focuses widget 2. Focus only moves when the
	 * widget sits directly in an ItemList.
	 */
	private void activateSlot(int i)
	{
		if (battleWindow == null)
		{
			return;
		}
		int j = 0;
		switch (i)
		{
		case 1:
			j = 2;
			break;
		case 2:
			j = 3;
			break;

		case 3:
			j = 4;
			break;

		// The default branch changes the stored action type, so after it getActionType reports 1.
		default:
			setActionType((byte) 1);
			j = 2;
			break;
		}
		Control uiwidget = battleWindow.getComponentById(j);
		if (uiwidget == null)
		{
			return;
		}
		ItemList uiActionParam = uiwidget.getParent() instanceof ItemList ? (ItemList) uiwidget.getParent() : null;
		if (uiActionParam != null)
		{
			uiActionParam.focus(uiwidget);
		}
	}

	/**
	 * Starts a basic attack. The default target is slot 0 when the acting unit's slot is 20 or
	 * higher and slot 20 otherwise, so it lands at the start of the other block of slots.
	 * selectAction(1) then opens the picker.
	 */
	private void startNextRound()
	{
		activateSlot(1);
		Character2 member = getActiveUnit();
		if (member == null)
		{
			return;
		}
		byte target = (byte) (member.slot >= 20 ? 0 : 20);
		targetIndex = target;
		selectAction((byte) 1);
	}

	/**
	 * Copies current HP and MP into the prev fields of both units before the turn is sent, then
	 * puts the screen into mode 1.
	 */
	private final void commitUnitStats()
	{
		if (activeUnit == null)
		{
			return;
		}
		activeUnit.prevHp = activeUnit.hp;
		activeUnit.prevMp = activeUnit.mp;
		if (partnerUnit != null)
		{
			partnerUnit.prevHp = partnerUnit.hp;
			partnerUnit.prevMp = partnerUnit.mp;
		}
		state.setMode((byte) 1);
	}

	/**
	 * Called on each key hold and tick, and runs once per turn because of turnActive. The order
	 * matters: with state flag 4096 every action is chosen automatically and nothing else runs.
	 * Otherwise stats are committed, and state flag 2048 stops here with the command button
	 * hidden.
	 */
	private void processTurn()
	{
		BattleHud battlehud = this;
		if (battlehud.turnActive)
		{
			return;
		}
		turnActive = true;
		setControlsVisible(false);
		if (state.hasFlag(4096))
		{
			autoSelectActions();
			return;
		}
		commitUnitStats();
		if (state != null && state.hasFlag(2048))
		{
			setCommandButtonVisible(false);
			return;
		}
		// If the player unit is down but the partner lives, the player gets a code-0 record and
		// flag 32 is set, so the input that follows picks the partner's action.
		if (!Battle.isAlive(activeUnit) && Battle.isAlive(partnerUnit))
		{
			if (activeUnit != null && world.getSlotTargets(activeUnit.slot) == null)
			{
				byte slotIndex = activeUnit.slot;
				byte action = (byte) 0;
				short option = -1;
				byte[] data = buildAction(action, option);
				storeSlotData(slotIndex, data);
			}
			setAutoBattleFlag(true);
		}
		if (secondaryWindow != null)
		{
			openCommandList();
		}
		else
		{
			// Without a command list, the last action type is reopened: none (-1) or item (3)
			// starts a fresh attack, while any other type refocuses its widget and rebuilds its
			// picker. When autoMode is false, a fresh attack follows anyway.
			if (getActionType() == -1)
			{
				startNextRound();
				return;
			}
			byte type = getActionType();
			if (type == 3)
			{
				startNextRound();
			}
			else
			{
				activateSlot(type);
				battleState = createBattleState();
				if (!autoMode)
				{
					startNextRound();
				}
			}
		}
	}

	protected final Character2 getActiveUnit()
	{
		if (isAutoBattle())
		{
			return partnerUnit;
		}
		else
		{
			return activeUnit;
		}
	}

	private Skill getActiveSkill()
	{
		if (isAutoBattle())
		{
			return pendingSkill;
		}
		else
		{
			return selectedSkill;
		}
	}

	private Item2 getActiveItem()
	{
		if (isAutoBattle())
		{
			return pendingItem;
		}
		else
		{
			return selectedItem;
		}
	}

	/**
	 * Only the command panel's frame sequence depends on this: frame 0 when flag is true, frame 3
	 * when false.
	 */
	public final void setAutoBattle(boolean flag)
	{
		autoMode = flag;
		if (commandPanel == null)
		{
			return;
		}
		if (flag)
		{
			commandPanel.setSequenceFrame(0, -1);
		}
		else
		{
			commandPanel.setSequenceFrame(3, -1);
		}
	}

	/**
	 * Builds screen 100 with this object as renderer. Only when that screen's content has id 13
	 * does it set state flag 128 and create screen 101 as its child. With Game.autoFight on, state
	 * flag 4096 is set and the battle board is pushed, so processTurn will choose actions
	 * automatically. activeUnit is assigned last.
	 */
	public BattleHud(BattleScreen2 bs)
	{
		state = bs;
		screen = bs;
		world = state.getMatch();
		commandPanel = Sprite.createFlipped(1209);
		setAutoBattle(true);
		infoPanel = Sprite.createFlipped(1212);
		BattleHud uibattlehandler = this;
		uibattlehandler.battleWindow = Screen.create(100);
		BattleHud uibattlehandler2 = uibattlehandler;
		if (uibattlehandler2.battleWindow != null)
		{
			uibattlehandler2.battleWindow.setRenderer(uibattlehandler2);
			uibattlehandler2.battleWindow.centerLayout();
		}
		Dialog.attach(uibattlehandler2.battleWindow, false);
		BattleHud uibattlehandler3 = uibattlehandler2;
		Control uawidget;
		if (uibattlehandler3.battleWindow != null && (uawidget = uibattlehandler3.battleWindow.getContent()) != null && uawidget.getId() == 13)
		{
			uibattlehandler3.state.setFlag(128, true);
			uibattlehandler3.secondaryWindow = Screen.create(101);
			if (uibattlehandler3.secondaryWindow != null)
			{
				uibattlehandler3.secondaryWindow.setRenderer(uibattlehandler3);
				uibattlehandler3.secondaryWindow.setParent(uibattlehandler3.battleWindow);
			}
		}
		if (Game.autoFight)
		{
			state.setFlag(4096, true);
			updateSkipButton();
			Screen.push(Board.battleBoard);
		}
		activeUnit = Game.player;
	}

	/**
	 * Widget 12 is the button whose command reopens the command list.
	 */
	private final void setCommandButtonVisible(boolean flag)
	{
		if (battleWindow == null)
		{
			return;
		}
		Control uiwidget = battleWindow.getComponentById(12);
		if (uiwidget == null)
		{
			return;
		}
		uiwidget.setVisible(flag);
	}

	/**
	 * Widget 11319 ignores the argument: it is hidden while state flag 2048 is set and otherwise
	 * follows Game.autoFight.
	 */
	private final void setControlsVisible(boolean flag)
	{
		if (battleWindow == null)
		{
			return;
		}
		Control uiwidget = battleWindow.getComponentById(932);
		if (uiwidget != null)
		{
			uiwidget.setVisible(flag);
		}
		Control uiwidget1 = battleWindow.getComponentById(8);
		if (uiwidget1 != null)
		{
			uiwidget1.setVisible(flag);
		}
		Control uiwidget2 = battleWindow.getComponentById(11319);
		if (uiwidget2 != null)
		{
			if (state.hasFlag(2048))
			{
				uiwidget2.setVisible(false);
			}
			else
			{
				uiwidget2.setVisible(Game.autoFight);
			}
		}
	}

	/**
	 * Returns early unless widget 932 exists and is a Label, so in that case widget 11319's
	 * visibility is not refreshed either.
	 */
	private final void updateSkipButton()
	{
		if (battleWindow == null)
		{
			return;
		}
		Control widget = battleWindow.getComponentById(932);
		if (widget == null)
		{
			return;
		}
		if (!(widget instanceof Label))
		{
			return;
		}
		Label uitextbox = (Label) widget;
		uitextbox.setText(" Bỏ qua ");
		Control uiwidget2 = battleWindow.getComponentById(11319);
		if(uiwidget2!=null)
		{
			if(state.hasFlag(2048))
				uiwidget2.setVisible(false);
			else
			uiwidget2.setVisible(Game.autoFight);
		}
	}

	/**
	 * Widget 10 is only touched when state flag 128 is set, that is when the two-window layout was
	 * built.
	 */
	protected final void setMenuButtonsVisible(boolean flag)
	{
		if (battleWindow == null)
			return;
		Control uiwidget = battleWindow.getComponentById(959);
		if (uiwidget != null)
			uiwidget.setVisible(flag);
		if (state.hasFlag(128))
		{
			Control uiwidget2 = battleWindow.getComponentById(10);
			if (uiwidget2 != null)
				uiwidget2.setVisible(flag);
		}
	}

	/**
	 * Draws nothing unless a picker is open. For type 5 every unit gets a bar and status icons,
	 * with the name shown only on the target. Other types draw just the target and a caption for
	 * attack, skill or item.
	 */
	public final void paint(Graphics graphics)
	{
		if (!(battleState != null))
		{
			return;
		}
		BattleHud battlehud = this;
		byte index = battlehud.targetIndex;
		short x = battlehud.state.getPosition(index, 0);
		short y = battlehud.state.getPosition(index, 1);
		commandPanel.paint(graphics, x, y - 50);
		if (battlehud.getActionType() == 5)
		{
			byte selected = index;
			Graphics g = graphics;
			BattleHud battlehud2 = battlehud;
			for (int i = 0; i < battlehud2.world.units.length; i++)
			{
				BattleHud battlehud3 = battlehud2;
				short x2 = battlehud3.state.getPosition(i, 0);
				short y2 = battlehud3.state.getPosition(i, 1);
				boolean flag = true;
				if (i != selected)
				{
					flag = false;
				}
				battlehud2.paintUnit(g, i, x2, y2, flag, true);
			}
		}
		else
		{
			paintUnit(graphics, index, x, y, true, false);
			int color = 2824454;
			int borderColor = 16556291;
			int tx = MainCanvas.centerX;
			int tw = MainCanvas.bottomY;
			int ty = 33;
			// The caption's position depends on the layout: without flag 128 it sits to the left,
			// raised by the height of widget 1, or by 60 pixels when that widget is missing.
			if (battlehud.state.hasFlag(128))
			{
				tx = MainCanvas.centerX;
				tw = MainCanvas.bottomY;
			}
			else
			{
				int h = 60;
				Control uiwidget = battlehud.battleWindow.getComponentById(1);
				if (uiwidget != null)
					h = uiwidget.getHeight();
				tx = MainCanvas.leftCenterX;
				tw = MainCanvas.bottomY - h;
				ty = 40;
			}
	
			switch (battlehud.getActionType())
			{
			case 1:
				Drawing.drawShadowedString(graphics, color, borderColor, "Công thường", tx, tw, ty);
				break;
			case 2:
				Skill skill = battlehud.getActiveSkill();
				String s3 = skill != null ? skill.name : "";
				s3 = Format.format("Kĩ năng-%U", s3);
				Drawing.drawShadowedString(graphics, color, borderColor, s3, tx, tw, ty);
				break;
			case 3:
				Item2 item = battlehud.getActiveItem();
				String s5 = item != null ? item.name : "";
				s5 = Format.format("Vật phẩm-%U", s5);
				Drawing.drawShadowedString(graphics, color, borderColor, s5, tx, tw, ty);
				break;
			}
		}
	}

	/**
	 * Skips units that are missing or have status 1. The bar is 30x7 pixels at (x-15, y-3) with a
	 * 26-pixel fill of hp*26/maxHp, raised to 1 while hp is positive. For example, hp 50 of 200
	 * fills 6 pixels, and hp 3 of 200 computes 0 and is drawn as 1.
	 */
	private final void paintUnit(Graphics graphics, int index, int x, int y, boolean isActive, boolean showName)
	{
		Character2 member = world.getUnit(index);
		if (member == null || member.hasStatus(1))
		{
			return;
		}
		int j = x - 15;
		int k = y - 3;
		if (member.hp > 0)
		{
			int maxHp = member.getStat(29);
			int hp = member.hp;
			int barX = j;
			int barY = k;
			Graphics g = graphics;
			graphics.setColor(15917285);
			g.fillRect(barX, barY, 30, 7);
			barX++;
			barY++;
			g.setColor(4063534);
			g.fillRect(barX, barY, 28, 5);
			barX++;
			barY++;
			int temp = hp * 26 / maxHp;
			if (hp > 0 && temp == 0)
				temp = 1;
			g.setColor(9519695);
			g.fillRect(barX, barY, 26, 3);
			g.setColor(16765737);
			g.fillRect(barX, barY, temp, 3);
			// Status icons for ids 1 to 30 (skipping 25 and 26) form two rows: type-25 statuses go
			// above the bar, the rest on the bar's row, and each icon advances x by its frame
			// width. A missing frame sprite returns here and also skips the name.
			if (showName)
			{
				SpriteSheet drawer = state.frameSprite;
				if (drawer == null)
					return;
				int j2 = drawer.getOffsetY(0);
				int i3 = j;
				int j3 = (k - j2) - 1;
				int l3 = j;
				int i4 = k;
				for (int k4 = 1; k4 <= 30; k4++)
				{
					if (k4 == 25 || k4 == 26)
						continue;
					if (!member.hasStatus(Codec.statusBit(k4)))
						continue;
					int l4 = BattleScreen2.getCategory(k4);
					if (Codec.statusType(k4) == 25)
					{
						drawer.drawFrame(graphics, l4, i3, j3, 0, 33);
						i3 += drawer.getOffsetX(l4);
					}
					else
					{
						drawer.drawFrame(graphics, l4, l3, i4, 0, 33);
						l3 += drawer.getOffsetX(l4);
					}
				}
	
			}
		}
		// The name is drawn even when hp is 0, because this block is outside the hp check.
		if (isActive)
		{
			int color = 30320;
			int outlineColor = 13757398;
			int d = 5;
			Drawing.drawOutlinedString(graphics, color, outlineColor, member.getName(), x, k + d, 17);
		}
	}

	/**
	 * Reads the last pointer release; -1 in either coordinate means there is none. Widgets of the
	 * battle window win over units. Otherwise the first of slots 0 to 33 whose box contains the
	 * point is selected. The box is layout width plus 30, bottom-centred on the unit: a unit at
	 * (100,150) with width 20 and height 40 gets x 75 to 125, y 110 to 150.
	 */
	private void handlePointer()
	{
		int x = MainCanvas.decodeX(MainCanvas.releasePos);
		int y = MainCanvas.decodeY(MainCanvas.releasePos);
		if (x == -1 || y == -1)
		{
			return;
		}
		BattleHud ui = this;
		// A widget of the battle window under the pointer takes the touch first.
		boolean handled = false;
		if (ui.battleWindow != null)
		{
			Container root = ui.battleWindow.getContent();
			Control widget;
			if (root != null && (widget = root.findAt(x, y)) != null)
			{
				ui.battleWindow.setComponent(widget);
				ui.battleWindow.notifyRenderer(0);
				handled = true;
			}
		}
		if (!handled && ui.battleState != null)
		{
			ActionPicker sel = ui.battleState;
			int my = y;
			int mx = x;
			ActionPicker sel2 = sel;
			if (mx == -1 || my == -1)
			{
				return;
			}
			for (byte i = 0; i < 34; i++)
			{
				short x2 = sel2.scene.getPosition(i, 0);
				short y2 = sel2.scene.getPosition(i, 1);
				int w = 0;
				int h = 0;
				if (Battle.isFrontSlot(i))
				{
					w = sel2.scene.getLayout(2);
					h = sel2.scene.getLayout(0);
					w += 30;
				}
				else
				{
					w = sel2.scene.getLayout(3);
					h = sel2.scene.getLayout(1);
					w += 30;
				}
				if (MathUtil.inRect(x2 - w / 2, y2 - h, w, h, mx, my))
				{
					sel2.select(i);
					break;
				}
			}
	
		}
	}

	/**
	 * Pointer input is handled before keys. Keys use MIDP codes: -6 or '*' opens the menu, '#'
	 * opens chat, -7 runs command 932 and '5' runs command 11319.
	 */
	public final void handleKeyPress(int i)
	{

		handlePointer();
		switch (i)
		{
		case -6:
		case 42:
			openMenuScreen();
			break;

		case 35:
			showOverlay();
			break;

		case -7:
			executeCommand(932);
			break;

		case 53:
			executeCommand(11319);
			break;
		}
	}

	/**
	 * processTurn runs first, so the menus exist before the key is used. Non-zero keys go to an
	 * open picker; otherwise '5' opens the battle menu and other keys go to handleKeyRelease,
	 * followed by refreshView to submit a finished pick.
	 */
	public final void handleKeyHold(int i)
	{
		processTurn();
		if (battleState != null && i != 0)
		{
			battleState.onKey(i);
			return;
		}
		if (i == 53)
		{
			openBattleMenu();
		} else
		{
			handleKeyRelease(i);
			refreshView();
		}
	}

	public final void handleKeyRelease(int keyCode)
	{
		handlePointer();
		switch (keyCode)
		{
		case -6:
		case 42:
			openMenuScreen();
			return;

		case 35:
			showOverlay();
			break;
		}
	}

	/**
	 * Chooses all missing records without input and ends the turn. It does nothing unless state
	 * flag 1 is set and the turn is not skipped, and in phase 0 the player must be alive. The
	 * player tries its auto skill, else attacks the first living unit of the other range (slots 20
	 * to 33 for a front-slot unit, else up to the slot limit). The partner, when flag 16 is set,
	 * tries its skill or gets code 0.
	 */
	private final void autoSelectActions()
	{
		if (!state.hasFlag(1))
		{
			return;
		}
		if (world.isSkipTurn())
		{
			return;
		}
		if (world.getPhase() == 0 && !Battle.isAlive(activeUnit))
		{
			return;
		}
		if (world.getSlotTargets(activeUnit.slot) == null)
		{
			byte target;
			byte slotIndex;
			if (!Battle.isAlive(activeUnit))
			{
				slotIndex = activeUnit.slot;
				target = (byte) 0;
				storeSlotData(slotIndex, buildAction(target, (short) -1));
			} else if (!tryAutoSkill(activeUnit))
			{
				Character2 member2 = activeUnit;
				int i = 0;
				if (world != null)
				{
					int startSlot = 0;
					int endSlot = world.getSlotLimit();
					if (Battle.isFrontSlot(member2.slot))
					{
						startSlot = 20;
						endSlot = 34;
					}
					// first living unit of the range, else the range start
					for (int j = startSlot; j < endSlot; j++)
					{
						Character2 u = world.getUnit(j);
						if (Battle.isAlive(u))
						{
							i = j;
							break;
						}
						i = startSlot;
					}
				}
				// For example, with slot 20 down and slot 21 alive, a front-slot player targets
				// 21.
				target = (byte) i;
				targetIndex = target;

				slotIndex = activeUnit.slot;
				// From here the variable holds action code 1; the target travels through
				// targetIndex.
				target = (byte) 1;

				storeSlotData(slotIndex, buildAction(target, (short) -1));
			}
		}
		if (state.hasFlag(16) && partnerUnit != null && world.getSlotTargets(partnerUnit.slot) == null && !tryAutoSkill(partnerUnit))
		{
			byte slotIndex = partnerUnit.slot;
			byte action = (byte) 0;
			storeSlotData(slotIndex, buildAction(action, (short) -1));
		}
		commitUnitStats();

		finishTurn();
	}

	/**
	 * Fails when the unit has no auto skill or cannot use it now. Otherwise it stores a code-2
	 * record aimed at the slot world.pickSlot chooses for the skill's range, then restores
	 * targetIndex so the player's own target is not lost. buildAction writes this id only when it
	 * is above zero.
	 */
	private final boolean tryAutoSkill(Character2 unit)
	{
		if (unit == null)
		{
			return false;
		}
		Skill autoSkill = unit.getSkill(unit.autoSkillId);
		if (autoSkill == null)
		{
			return false;
		}
		if (!Skill.canUse(unit, autoSkill, null))
		{
			return false;
		}
		byte prevTarget = targetIndex;
		byte selectedTarget = (byte) world.pickSlot(unit, autoSkill.rangeType, true);

		targetIndex = selectedTarget;
		byte slotIndexToStore = unit.slot;
		byte actionCodeToSend = (byte) 2;
		storeSlotData(slotIndexToStore, buildAction(actionCodeToSend, autoSkill.id));

		byte originalTarget = prevTarget;
		targetIndex = originalTarget;
		return true;
	}

	/**
	 * In phase 0 with no logged actions, any unit still missing a record gets code 0 and the turn
	 * ends. Outside phase 0 with the player down, the turn is skipped, unless a living partner
	 * with the ability off can still act. Otherwise the tick runs like a key: processTurn,
	 * pointer, picker or shortcut, then refreshView.
	 */
	public final void handleTick(int i)
	{
		if (world.getPhase() == 0)
		{
			if (Format.count(world.actions) > 0)
			{
				;
			}
			else
			{
				byte slotIndex;
				if (world.getSlotTargets(activeUnit.slot) == null)
				{
					slotIndex = activeUnit.slot;
					storeSlotData(slotIndex, buildAction((byte) 0, (short) -1));
				}
				if (state.hasFlag(16) && partnerUnit != null && world.getSlotTargets(partnerUnit.slot) == null)
				{
					slotIndex = partnerUnit.slot;
					storeSlotData(slotIndex, buildAction((byte) 0, (short) -1));
				}
				commitUnitStats();
				finishTurn();
				return;
			}
		} else
		if (!Battle.isAlive(activeUnit))
		{
			if (partnerUnit != null && !canUseAbility() && Battle.isAlive(partnerUnit))
			{
				;
			}
			else
			{
				commitUnitStats();
				world.setSkipTurn(true);
				return;
			}
		}
		processTurn();
		handlePointer();
		int key = i;
		BattleHud battlehud = this;
		if (battlehud.battleState != null)
		{
			battlehud.battleState.onKey(key);
		} else
		{
			switch (key)
			{
			case -6:
				battlehud.openCommandList();
				break;

			case 35:
				battlehud.showOverlay();
				break;
			}
		}
		refreshView();
	}

	/**
	 * Advances both sprite animations every call. A picker that has a finished selection is
	 * consumed here: type 5 opens an info dialog for the first selected unit, and every other type
	 * is submitted as an action.
	 */
	private final void refreshView()
	{
		if (commandPanel != null)
		{
			commandPanel.advanceAnimation();
		}
		if (infoPanel != null)
		{
			infoPanel.advanceAnimation();
		}
		if (!(battleState != null) || !battleState.isReady())
		{
			return;
		}
		byte param[] = battleState.getSelection();
		if (getActionType() == 5)
		{

			byte select[] = param;
			BattleHud battlehud = this;
			Character2 target;
			if (select != null && select.length > 0 && (target = battlehud.world.getUnit(select[0])) != null)
			{
				// The text reads name and level on one line, then "HP: cur/max  MP: cur/max", then
				// the status list from describeStatus.
				StringBuffer sb;
				(sb = new StringBuffer()).append(
						(new StringBuffer()).append(target.getName()).append("(")
								.append(Format.format(Strings.get(177), (new StringBuffer()).append(target.getLevel()).append("").toString()))
								.append(")").append("\n").toString());
				sb.append(
						(new StringBuffer()).append("HP: ").append(target.getStat(2)).append("/").append(target.getStat(29)).append("  ").toString());
				sb.append(
						(new StringBuffer()).append("MP: ").append(target.getStat(3)).append("/").append(target.getStat(30)).append("\n").toString());
				sb.append(describeStatus(target));
				Screen.openDialogFull("Thông tin nhân vật ", sb.toString(), 6, (byte) 0, false);
			}
			battleState.setActive(false);
		} else
		{
			submitAction(getActionType());
		}
	}

	/**
	 * Always drops the old picker and clears confirmedIndex, so a list row must be confirmed
	 * again. Types 1 and 5 open a target picker, type 2 a skill list and type 3 the item list.
	 */
	private void selectAction(byte type)
	{
		setActionType(type);
		resetState();
		confirmedIndex = -1;
		switch (getActionType())
		{
		default:
			break;

		case 1:
			battleState = createBattleState();
			BattleHud battlehud = this;
			// State flag 1024 shows the tutorial hint once: the flag is cleared, and the first
			// unit with a controller and kind 2 is highlighted with a box built like
			// handlePointer's, at step 6.
			if (battleState != null && battlehud.state != null && battlehud.state.hasFlag(1024))
			{
				battlehud.state.setFlag(1024, false);
				for (int i = 0; i < 34; i++)
				{
					Character2 member = battlehud.world.getUnit(i);
					if (member == null)
					{
						continue;
					}
					if (member.controller == null)
					{
						continue;
					}
					if (member.getKind() != 2)
					{
						continue;
					}
					String message = "Nhấn phím 5/ phím trung tâm"
							+ "Tấn công mục tiêu";
					short x = battlehud.state.getPosition(i, 0);
					short y = battlehud.state.getPosition(i, 1);
					int width = 0;
					int height = 0;
					if (Battle.isFrontSlot(i))
					{
						width = 30 + battlehud.state.getLayout(2);
						height = battlehud.state.getLayout(0);
					}
					else
					{
						width = 30 + battlehud.state.getLayout(3);
						height = battlehud.state.getLayout(1);
					}
					int bx = x - width / 2;
					int by = y - height;
					(Game.hint = new TutorialHint(1)).show(message, x, by, 4);
					Game.highlight(bx, by, width, height);
					Game.setTutorialStep(6);
					return;
				}

			}
			break;

		case 5:
			battleState = createBattleState();
			break;

		case 2:
			Character2 member2;
			if ((member2 = getActiveUnit()) != null)
			{
				// Only skills passing filter 3 are offered. Unusable ones stay in the list with
				// the reason appended, and handleEvent blocks them on commit.
				Vector vector = Character2.filterSkills(member2.skills, (byte) 3);
				if (vector == null || vector.size() == 0)
				{
					Screen.openDialog(Strings.get(15), Strings.get(41), false);
					break;
				}

				String title = null;
				String labels[] = new String[vector.size()];
				int ids[] = new int[vector.size()];
				for (int j = 0; j < vector.size(); j++)
				{
					Skill skill;
					if ((skill = (Skill) vector.elementAt(j)) != null)
					{
						labels[j] = (new StringBuffer()).append(skill.name).append("(")
								.append(Format.format(Strings.get(177), (new StringBuffer()).append(skill.cost).append("").toString()))
								.append(")").toString();
						StringBuffer buffer = new StringBuffer();
						if (!Skill.canUse(member2, skill, buffer))
						{
							labels[j] = (new StringBuffer()).append(labels[j]).append("(").append(buffer.toString()).append(")").toString();
						}
						// Rows 0 to 3 get ids 0 to 3, row 4 gets 5 and later rows -1; the same
						// mapping is used for items.
						switch (j)
						{
						case 0:
							ids[j] = 0;
							break;

						case 1:
							ids[j] = 1;
							break;

						case 2:
							ids[j] = 2;
							break;

						case 3:
							ids[j] = 3;
							break;

						case 4:
							ids[j] = 5;
							break;

						default:
							ids[j] = -1;
							break;
						}
						if (title == null)
						{
							title = skill.getDescription(false);
						}
					}
				}

				Screen screen;
				if ((screen = Screen.createItem(title, labels, vector, ids, this, (byte) -1, null)) != null)
				{
					screen.setFlag(false, 16);
					screen.setParent(battleWindow);
				}
				setCommandButtonVisible(true);
			}
			break;

		case 3:
			useItemSelection();
			break;
		}
	}

	/**
	 * Record layout: one code byte, then for code 1 the target byte, for code 2 the target byte
	 * and a skill-id short, for code 3 the target byte and the item's slot byte. Other codes, such
	 * as 0 and 4, are the code byte alone. For example, code 2 with option 57 and targetIndex 21
	 * gives bytes 2, 21, 0, 57. Any exception yields null, which storeSlotData ignores.
	 */
	private byte[] buildAction(byte flag, short option)
	{
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		DataOutputStream dataoutputstream = new DataOutputStream(bytestream);
		try
		{
			dataoutputstream.writeByte(flag);
			switch (flag)
			{
			case 1:
				dataoutputstream.writeByte(targetIndex);
				break;

			case 2:
				dataoutputstream.writeByte(targetIndex);
				if (option > 0)
				{
					dataoutputstream.writeShort(option);
				}
				else
				{
					dataoutputstream.writeShort(getActiveSkill().id);
				}
				break;

			case 3:
				dataoutputstream.writeByte(targetIndex);
				dataoutputstream.writeByte(getActiveItem().slot);
				break;
			}
			return bytestream.toByteArray();
		}
		catch (Exception exception)
		{
			return null;
		}
		finally
		{
			MathUtil.closeQuietly(bytestream);
			MathUtil.closeQuietly(dataoutputstream);
		}
	}

	/**
	 * Groups the action log for display. A type 31 or 32 action opens a new group when its slot is
	 * not on the same side as the previous action's slot. A type 33 action with flag 16 or 512
	 * always opens one, and the first action opens one in any case. Any exception returns null.
	 * After grouping, the HUD is reset for the next turn.
	 */
	public final Vector groupActions()
	{
		try
		{
			Vector vector = new Vector();
			if (world.actions == null)
			{
				return vector;
			}
			Vector vector1 = null;
			int i = 0;
			byte side = (byte) 0;
			for (int j = 0; j < world.actions.size(); j++)
			{
				Action action = (Action) world.actions.elementAt(j);
				if (action == null)
				{
					continue;
				}
				byte prevSide = side;
				side = action.slot;
				int k = action.flags;
				switch (action.type)
				{
				// The comparison starts from slot 0, so the first attack by a slot on slot 0's
				// side stays in the group opened by the null check below.
				case 31:
				case 32:
					if (!Battle.sameSide(prevSide, side))
					{
						vector1 = new Vector();
						vector.addElement(vector1);
					}
					break;

				case 33:
					if (Battle.hasFlag(k, 16) || Battle.hasFlag(k, 512))
					{
						vector1 = new Vector();
						vector.addElement(vector1);
					}
					break;
				}
				if (vector1 == null)
				{
					vector1 = new Vector();
					vector.addElement(vector1);
				}
				vector1.addElement(action);
			}

			resetState();
			Screen.clearStack();
			boolean flag = false;
			boolean flag1 = false;
			BattleHud battlehud = this;
			BattleHud battlehud2 = battlehud;
			battlehud.turnActive = flag1;
			battlehud.setAutoBattleFlag(flag);
			// Records are kept in phase 0 and cleared only in other phases.
			if (battlehud2.world.getPhase() != 0)
			{
				battlehud2.slots.removeAllElements();
			}
			battlehud.setControlsVisible(true);
			return vector;
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	/**
	 * Action types map to record codes: 1, 2 and 3 keep their number and 6 becomes 4. Any other
	 * type gives null, which storeSlotData drops. After the player's record, the partner either
	 * gets flag 32 set to pick its own action or an automatic record, and finishTurn then runs.
	 */
	private void submitAction(byte type)
	{
		Character2 member = getActiveUnit();
		if (member == null)
		{
			return;
		}
		byte data[] = null;
		switch (type)
		{
		default:
			break;

		case 1:
			data = buildAction((byte) 1, (short) -1);
			break;

		case 2:
			data = buildAction((byte) 2, (short) -1);
			break;

		case 3:
			data = buildAction((byte) 3, (short) -1);
			if (data != null && type == 3)
			{
				Character2 owner = activeUnit;
				// Outside phase 0 the used item is taken from the player's inventory right away,
				// one unit of its id.
				if (owner != null && world.getPhase() != 0)
				{
					Inventory inventory = owner.inventory;
					Item2 item;
					if (inventory != null && (item = getActiveItem()) != null)
					{
						inventory.remove(item.id, 1);
					}
				}
			}
			break;

		case 6:
			data = buildAction((byte) 4, (short) -1);
			break;
		}
		storeSlotData(member.slot, data);

		if (!isAutoBattle() && partnerUnit != null)
		{
			// Flag 32 is set only when the player did not flee, the ability flag is off and the
			// partner lives; finishTurn then finds the partner's record missing and the turn waits
			// for input.
			if (type != 6 && !canUseAbility() && Battle.isAlive(partnerUnit))
			{
				setAutoBattleFlag(true);
			} else if (!tryAutoSkill(partnerUnit))
			{
				byte slotIndex = partnerUnit.slot;
				storeSlotData(slotIndex, buildAction((byte) 0, (short) -1));
			}
		}
		finishTurn();
	}

	/**
	 * In phase 0, readiness is judged from the world's slot targets, with the partner needed only
	 * under state flag 16. In other phases the record count in isReady decides. For example, with
	 * flag 16 set and only the player's target stored, nothing runs and flag 32 stays as it is.
	 * When ready, phase 0 runs the turn and loads pending packets, other phases mark the turn
	 * skipped, and both units' targets are cleared.
	 */
	private final void finishTurn()
	{
		resetState();
		// the turn ends once every controlled unit has its action stored
		boolean ready;
		if (world.getPhase() == 0)
		{
			if (state != null && world != null)
			{
				if (activeUnit == null)
				{
					ready = true;
				}
				else
				{
					boolean paired = state.hasFlag(16);
					if (world.getSlotTargets(activeUnit.slot) == null)
					{
						ready = false;
					}
					else if (paired)
					{
						if (partnerUnit == null)
						{
							ready = false;
						}
						else if (world.getSlotTargets(partnerUnit.slot) == null)
						{
							ready = false;
						}
						else
						{
							ready = true;
						}
					}
					else
					{
						ready = true;
					}
				}
			}
			else
			{
				ready = true;
			}
		}
		else
		{
			ready = isReady();
		}
		if (ready)
		{
			setAutoBattleFlag(false);
			switch (world.getPhase())
			{
			case 0:
				world.runTurn();
				state.loadPendingPackets();
				break;

			default:
				boolean skip = true;
				world.setSkipTurn(skip);
				break;
			}
			if (activeUnit != null)
			{
				world.clearSlotTargets(activeUnit.slot);
			}

			if (partnerUnit != null)
			{
				world.clearSlotTargets(partnerUnit.slot);
			}
		}

		Screen.clearStack();
		turnActive = false;
	}

	/**
	 * Works on the player unit even while flag 32 is set. Only inventory category 2 is offered,
	 * and the first item's description becomes the screen text.
	 */
	private void useItemSelection()
	{
		BattleHud battlehud = this;
		Character2 mb;
		if ((mb = battlehud.activeUnit) == null)
			return;
		if (mb.inventory == null)
			return;
		Vector vector = mb.inventory.getItems(2);
		if (vector == null || vector.size() == 0)
		{
			Screen.openDialog("Không có vật phẩm có thể dùng",
					"Không có vật phẩm có thể dùng trong chiến đấu!", false);
			return;
		}
		String labels[] = Game.toNames(vector, false);
		int ids[] = new int[vector.size()];
		for (int i = 0; i < vector.size(); i++)
		{
			switch (i)
			{
			case 0:
				ids[i] = 0;
				break;

			case 1:
				ids[i] = 1;
				break;

			case 2:
				ids[i] = 2;
				break;

			case 3:
				ids[i] = 3;
				break;

			case 4:
				ids[i] = 5;
				break;

			default:
				ids[i] = -1;
				break;
			}
		}
	
		String s = null;
		Item2 item;
		if ((item = (Item2) vector.elementAt(0)) != null)
		{
			s = item.getDescription(null, -1, false);
		}
		Screen screen;
		if ((screen = Screen.createItem(s, labels, vector, ids, battlehud, (byte) -1, null)) != null)
		{
			screen.setFlag(false, 16);
			screen.setParent(battlehud.battleWindow);
		}
		battlehud.setCommandButtonVisible(true);
	}

	/**
	 * Types 1 and 5 use range 0; a skill or item picker takes its range from the skill or item,
	 * and returns null when none is selected. Any other type also gives null. A new picker is
	 * initialised, the command button shown and the screen stack cleared.
	 */
	private ActionPicker createBattleState()
	{
		ActionPicker sel = null;
		switch (getActionType())
		{
		case 1:
			sel = new ActionPicker(this, (byte) 0);
			break;

		case 5:
			sel = new ActionPicker(this, (byte) 0);
			break;

		case 2:
			Skill skill;
			if ((skill = getActiveSkill()) == null)
			{
				return null;
			}
			sel = new ActionPicker(this, skill.rangeType);
			sel.skill = skill;
			break;

		case 3:
			Item2 item;
			if ((item = getActiveItem()) == null)
			{
				return null;
			}
			sel = new ActionPicker(this, item.targetType);
			sel.item = item;
			break;
		}
		if (sel != null)
		{
			sel.init();
			setCommandButtonVisible(true);
			Screen.clearStack();
		}
		return sel;
	}

	/**
	 * Besides dropping the picker and hiding button 12, this sets autoMode back to true and the
	 * command panel to frame 0.
	 */
	public final void resetState()
	{
		setAutoBattle(true);
		battleState = null;
		setCommandButtonVisible(false);
	}

	/**
	 * Commands are filtered first. Under state flag 2048 only 9, 8, 959, 10 and 932 pass, and
	 * others reset the HUD. On a skipped turn only 9, 8 and 933 pass, and without state flag 1
	 * only 9, 8, 932 and 11319. For example, command 2 on a skipped turn returns false. Commands
	 * that pass return true, even ids with no case.
	 */
	private final boolean executeCommand(int command)
	{
		if (state.hasFlag(2048))
		{
			if (command == 9 || command == 8 || command == 959 || command == 10 || command == 932)
				;
			else
			{
				resetState();
				return false;
			}
		} else if (world.isSkipTurn() && command != 9 && command != 8 && command != 933)
			return false;
		else
		if (!state.hasFlag(1) && command != 9 && command != 8 && command != 932 && command != 11319)
			return false;
		switch (command)
		{
		default:
			break;

		case 6:
			if (!state.hasFlag(4096))
			{
				Game.autoFight = true;
				state.setFlag(4096, true);
				updateSkipButton();
				autoSelectActions();
			}
			break;

		case 932:
			state.resetBoard();
			setControlsVisible(false);
			break;

		// Toggles unit flag 1024. When the ability ends up on while the partner is being chosen
		// (flag 32, a live turn, flag 1), the partner's record is filled automatically and the
		// turn is finished.
		case 934:
		case 940:
			BattleHud battlehud6 = this;
			if (battlehud6.activeUnit != null)
			{
				boolean flag = !battlehud6.canUseAbility();
				BattleHud battlehud7 = battlehud6;
				battlehud7.activeUnit.clearFlag(1024);
				if (flag)
					battlehud7.activeUnit.setFlag(1024);
				if(battlehud7.isAutoBattle() && battlehud7.canUseAbility() && (battlehud7.partnerUnit != null) && !battlehud7.world.isSkipTurn() && battlehud7.state.hasFlag(1)){
					Character2 tmp = battlehud7.partnerUnit;
					if(!battlehud7.tryAutoSkill(tmp)){
						byte index = tmp.slot;
						byte action = 0;
						byte[] data = buildAction(action, (short)-1);
						storeSlotData(index, data);
					}
					battlehud7.finishTurn();
				}
			}
			break;

		case 959:
			state.pollNetwork();
			break;

		case 2:
			if (state.hasFlag(512))
			{
				state.setFlag(512, false);
				state.setFlag(1024, true);
				selectAction((byte) 1);
				return true;
			}
			// A second attack command while the attack picker is open confirms that picker instead
			// of rebuilding it.
			if (getActionType() == 1)
			{
				BattleHud battlehud2 = this;
				if (autoMode && battlehud2.battleState != null)
				{
					battlehud2.battleState.setActive(true);
					return true;
				}
			}
			selectAction((byte) 1);
			break;

		case 3:
			selectAction((byte) 2);
			break;

		case 4:
			if (isAutoBattle())
			{
				Screen.openDialog(Strings.get(15), "Trân thú không thể dùng vật phẩm!", false);
				return false;
			}

			selectAction((byte) 3);
			break;

		case 7:
			if (isAutoBattle())
			{
				Screen.openDialog(Strings.get(15), "Trân thú không thể chủ động bỏ chạy!", false);
				return false;
			}

			// The type is reset to -1 after fleeing, so the next processTurn starts a fresh
			// attack.
			submitAction((byte) 6);
			setActionType((byte) -1);
			break;

		case 8:
			openMenuScreen();
			break;

		case 9:
			showOverlay();
			break;

		case 10:
			selectAction((byte) 5);
			break;

		case 12:
			openCommandList();
			break;

		// Turns automatic fighting off again, the reverse of command 6.
		case 11319:
			if (state.hasFlag(4096))
			{
				state.setFlag(4096, false);
				Game.autoFight = false;
				updateSkipButton();
				Screen.push(Board.battleBoard);
			}
			break;
		}
		return true;
	}

	/**
	 * Opens screen 4 when the player is in a group and screen -1 otherwise; showOverlay makes the
	 * same choice for chat.
	 */
	private void openMenuScreen()
	{
		BattleHud battlehud1 = this;
		Member mb = battlehud1.activeUnit;
		if (mb == null)
		{
			return;
		}
		int i = -1;
		if (mb.isInGroup())
		{
			i = 4;
		}

		Screen.openScreen(i);
	}

	public final void showOverlay()
	{
		BattleHud battlehud1 = this;
		Member mb = battlehud1.activeUnit;
		if (mb == null)
		{
			return;
		}
		if (mb.isInGroup())
		{
			InputDialog.createChat(4, false);
			return;
		} else
		{
			InputDialog.createChat(-1, false);
			return;
		}
	}

	/**
	 * Dispatches on the screen index: 16 is the simple menu, 15 the skill or item list, 101 the
	 * command list and 100 the battle window. Command 0 confirms in each of them.
	 */
	public final void handleEvent(Screen mb, int command)
	{
		if (mb == null)
		{
			return;
		}
	
		switch (mb.getIndex())
		{
		default:
			break;
	
		// Reads the selected row's Integer from the list data and runs it as a command after
		// clearing the stack.
		case 16:
			if (command == 0)
			{
				ItemList act;
				if ((act = mb.getButton(2)) == null)
				{
					return;
				}
	
				Vector entries;
				if ((entries = (Vector) act.getData()) == null || entries.size() == 0)
				{
					return;
				}
	
				int index;
				if (!MathUtil.isOutOfRange(index = act.selectedIndex, entries))
				{
					Object entry;
					if ((entry = entries.elementAt(act.selectedIndex)) == null)
					{
						mb.setDirty();
						return;
					}
	
					int id = ((Integer) entry).intValue();
					Screen.clearStack();
					executeCommand(id);
				}
				break;
			}
			break;
	
		case 15:
			ItemList list;
			if ((list = (ItemList) mb.getComponentById(2)) == null)
			{
				return;
			}
	
			Vector entries;
			if ((entries = (Vector) list.getData()) == null)
			{
				return;
			}
	
			Object item;
			// Commands 4 and 5 show the row's description and remember its index. Command 0
			// commits only when the same row was remembered, so selecting a skill or item takes
			// two steps. A first 0 on another row notifies the screen with 4, the code the branch
			// above answers.
			if ((item = entries.elementAt(list.selectedIndex)) == null)
			{
				return;
			}
			if(command == 4 || command == 5){
				String s = "";
				if(item instanceof Skill){
					Skill skill06 = (Skill)item;
					confirmedIndex = list.selectedIndex;
					s = skill06.getDescription(false);
				}
				else if(item instanceof Item2){
					Item2 item1 = (Item2)item;
					confirmedIndex = list.selectedIndex;
					s = item1.getDescription(null, -1, false);
				}
				Screen.showMessage(mb, s, false);
			}
			else
			if (command == 0)
			{
				if (item instanceof Skill)
				{
					Skill skill06 = (Skill) item;
					if (list.selectedIndex == confirmedIndex)
					{
						StringBuffer buffer;
						// Usability is checked again at commit time against the unit getActiveUnit
						// returns, and the reason is shown in a dialog.
						if (!Skill.canUse(getActiveUnit(), skill06, buffer = new StringBuffer()))
						{
							Screen.openDialog(Strings.get(14), buffer.toString(), true);
							return;
						}
						if (isAutoBattle())
						{
							pendingSkill = skill06;
						}
						else
						{
							selectedSkill = skill06;
						}
						battleState = createBattleState();
						mb.setDirty();
					}
					else
					{
						mb.notifyRenderer(4);
					}
				}
				else if (item instanceof Item2)
				{
					Item2 item1 = (Item2) item;
					if (list.selectedIndex == confirmedIndex)
					{
						if (isAutoBattle())
						{
							pendingItem = item1;
						}
						else
						{
							selectedItem = item1;
						}
						battleState = createBattleState();
						mb.setDirty();
					}
					else
					{
						mb.notifyRenderer(4);
					}
				}
			}
			break;
	
		case 101:
			ItemList uiActionParam3;
			Control uiwidget;
			if (command == 0 && (uiActionParam3 = mb.getButton(20)) != null && (uiwidget = uiActionParam3.selected) != null)
			{
				int n = uiwidget.getId();
				executeCommand(n);
				// After a toggle row runs, its label is refreshed to match the new ability state.
				if ((n == 934 || n == 940) && (uiwidget instanceof Container))
				{
					Container uiPanel = (Container) uiwidget;
					Label uitextbox = (Label) uiPanel.findById(24);
					if (uitextbox != null)
					{
						uitextbox.setText(canUseAbility() ? Strings.get(148) : Strings.get(149));
					}
				}
				break;
			}
			break;
	
		case 100:
			if (command == 0)
			{
				Control uiwidget2;
	
				// The touched or focused component is focused in its list and its id run as a
				// command. The stack is kept only for id 9, the chat overlay.
				if ((uiwidget2 = mb.getComponent()) == null)
				{
					return;
				}
	
				ItemList actionParam;
				if ((actionParam = uiwidget2.getParent() instanceof ItemList ? (ItemList) uiwidget2.getParent() : null) != null)
				{
					actionParam.focus(uiwidget2);
				}
				int id = uiwidget2.getId();
	
				if (id != 9)
				{
					Screen.clearStack();
				}

	
				executeCommand(id);
			}
			break;
		}
	}
	

	public final void dismiss(Screen screen)
	{
		screen.setDirty();
	}

	// The names the battle board calls the HUD by.
	BattleScreen2 screen;

	public final void setTargetsEnabled(boolean flag) { setMenuButtonsVisible(flag); }

	public final void onSoftKey(int key) { handleKeyPress(key); }

	public final void onKeyPressed(int key) { handleKeyHold(key); }

	public final void onKeyAction(int key) { handleKeyRelease(key); }

	public final void onCommand(int key) { handleTick(key); }

	public final boolean hasPendingInput() { return isReady(); }

	public final byte[] getSelection(int index) { return getSlotData(index); }

	public final Vector collectActions() { return groupActions(); }

	public final void paintBattle(Graphics g) { paint(g); }

	/**
	 * Lists every status from 1 to 30 the member has, except 25 and 26, one line each. Innate
	 * statuses of a CharacterUnit or CompanionUnit go in a second section. A section gets its
	 * heading only when it has lines, and a null member gives an empty string.
	 */
	private static String describeStatus(Character2 member)
	{
		if (member == null)
		{
			return "";
		}
		String s = "";
		String s2 = "";
		for (int i = 1; i <= 30; i++)
		{
			if (i == 25 || i == 26 || !member.hasStatus(Codec.statusBit(i)))
			{
				continue;
			}
			int category = BattleScreen2.getCategory(i);
			boolean flag = false;
			if ((member instanceof CharacterUnit) && ((CharacterUnit) member).innateMask != 0 && ((CharacterUnit) member).hasInnate(Codec.statusBit(i)))
			{
				flag = true;
			}
			if ((member instanceof CompanionUnit) && ((CompanionUnit) member).innateMask != 0 && ((CompanionUnit) member).hasInnate(Codec.statusBit(i)))
			{
				flag = true;
			}
			if (flag)
			{
				s2 = (new StringBuffer()).append(s2).append(formatStat(category, i)).append("\n").toString();
				continue;
			} else
			{
				s = (new StringBuffer()).append(s).append(formatStat(category, i)).append("\n").toString();
			}
		}

		if (!s.trim().equals(""))
			s = (new StringBuffer()).append("Trạng thái \n").append(s).toString();
		if (!s2.trim().equals(""))
			s2 = (new StringBuffer()).append("Trạng thái bẩm sinh \n").append(s2).toString();
		String s0 = (new StringBuffer()).append(s).append(s2).toString();
		return s0;
	}

	/**
	 * Each line is the status category's icon tag followed by the status name in parentheses,
	 * coloured by whether the status type is 25.
	 */
	private static String formatStat(int value, int id)
	{
		String s = (new StringBuffer()).append("").append(RichText.imageTag(10, value)).toString();
		if (Codec.statusType(id) == 25)
			s = (new StringBuffer()).append(s).append(RichText.colorTag((new StringBuffer()).append("(").append(Codec.statusName(id)).append(")").toString(),
					65280)).toString();
		else
			s = (new StringBuffer()).append(s).append(RichText.colorTag((new StringBuffer()).append("(").append(Codec.statusName(id)).append(")").toString(),
					16711680)).toString();
		return s;
	}
}
