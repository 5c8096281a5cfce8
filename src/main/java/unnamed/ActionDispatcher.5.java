/*
 * Routes key and command codes from alert windows to one handler per kind of screen. Each handler
 * first fetches the alert's HelpMenu, through getHelp or getMenu, and the attributes it needs by
 * numeric code, returning early whenever one is missing. It then reads the selected cell's value
 * and branches on the command code. Handlers share state through HelpMenu fields (mode, value,
 * listType), GameState.pendingList and GameState.screen. The instance handlers pass this as the
 * handler for the menus they open, so the replies to those menus come back through this class.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class ActionDispatcher implements ActionHandler
{
	private static ActionDispatcher instance;

	/**
	 * Command 115 resets the help menu and forwards the key to the parent alert; it is checked
	 * before attribute 8303 is read, so it works with no selection. Commands 2 and 3 go to the
	 * help menu, 0 shows the selected object's detail and 6 opens options built from the help
	 * menu's own target and handler.
	 */
	private static final void onCardAction(final Alert alert, final int command)
	{
		if (alert == null) return;

		// getting help menu
		final HelpMenu helpMenu;
		{
			if ((helpMenu = alert.getHelp()) == null) return;
		}
		
		if (command == 115) 
		{
			helpMenu.reset();
			
			if (alert.getParent() != null)
			{
				alert.getParent().handleKey(command);
			}
			
			return;
		}

		// getting cell for selected comment
		final Attribute attr;
		{
			if ((attr = alert.getAttribute(8303)) == null || attr.cell == null)
			{
				return;
			}
		}

		// The value may be null; only command 0 checks it, because command 6 ignores it and uses
		// the help menu's target.
		final GameObject target = (GameObject)attr.cell.getValue();

		if (command == 2 || command == 3)
		{
			helpMenu.handleKey(command);
			
			return;
		}

		if (command == 0)
		{
			// show comment detail
			if (target != null)
			{
				MenuFactory.showCommentDetail(alert, target);
			}
		}
		else if (command == 6)
		{
			// show comment menu
			MenuFactory.showCommentOptions(helpMenu.getTarget(), helpMenu.getHandler(), alert);
		}
	}

	/**
	 * Commands 115 and 50 turn wrapping off and on without needing a comment list; every other
	 * command needs a PingHandler selected in attribute 8602 and a non-null help menu target.
	 */
	private static final void onNavigate(final Alert alert, final int command)
	{
		if (alert == null) return;

		final HelpMenu helpMenu;
		{
			if ((helpMenu = alert.getHelp()) == null) return;
		}

		final GameObject target;
		{
			if ((target = helpMenu.getTarget()) == null) return;
		}

		if (command == 115)
		{
			Alert.setWrap(alert, false);

			return;
		}
		
		if (command == 50)
		{
			Alert.setWrap(alert, true);

			return;
		}

		final Attribute comment;
		{
			if ((comment = alert.getAttribute(8602)) == null) return;
		}

		final Cell commentCell;
		{
			if ((commentCell = comment.cell) == null) return;
		}

		final PingHandler commentHandler;
		{
			if ((commentHandler = (PingHandler)commentCell.getValue()) == null) return;
		}

		if ((command == 2) || (command == 3))
		{
			if (command == 2)
			{
				// The index wraps at both ends: with size 4, command 2 at index 0 gives 3, and
				// command 3 at index 3 gives 0.
				comment.index = comment.index > 0 ? (comment.index - 1) : (comment.size() - 1);
			}
			else
			{
				comment.index = comment.index < (comment.size() - 1) ? (comment.index + 1) : 0;
			}

			comment.select(comment.index);

			// comment.cell is read again after select, instead of reusing commentHandler, which
			// was fetched before the index moved.
			if (PingHandler.isLast((PingHandler)comment.cell.getValue()))
			{
				Alert.setWrap(alert, false);
			}
		}

		// Command 0 never moves the index, so commentHandler is still the current selection here.
		if (command == 0)
		{
			MenuFactory.showCommentMenu(commentHandler, target, alert);
		}
	}

	/**
	 * Only command 0 acts. The focused cell's code picks the action: 11308 does nothing, 11222
	 * dismisses the alert and then runs handleCommand, and any other code goes to
	 * PingHandler.handle, which dismisses only when it returns true.
	 */
	private static final void onSelect(final Alert alert, final int command)
	{
		final HelpMenu helpMenu;

		if ((helpMenu = (HelpMenu)alert.getMenu()) == null) return;

		final PingHandler handler;

		{
			handler = helpMenu.getHandler();
		}

		final GameObject target;

		{
			target = helpMenu.getTarget();
		}

		final Attribute choice;
		{
			// Attribute 8502 works as a gate: without it no command is handled at all.
			if ((choice = alert.getAttribute(8502)) == null) return;
		}

		if(command == 0)
		{
			final Cell cell;
			{
				if ((cell = alert.getCell()) == null) return;
			}
			
			int cellCode = cell.getCode();

			switch(cellCode)
			{
				default:

					if (PingHandler.handle(alert, cellCode, handler, target))
					{
						alert.dismiss();
					}

					break;

				case 11308:

					return;

				case 11222:

					// closing window
					alert.dismiss();
					
					handleCommand(alert, cellCode, target);
					
					break;
			}
		}
	}

	/**
	 * Keys the help menu consumes stop here. Otherwise 0 maps to 8202 and 6 to 8205, and every key
	 * that is not consumed resets the container's popups, even when no action code follows.
	 */
	private static final void onPlayAction(final Alert alert, final int command)
	{
		final HelpMenu helpMenu;

		if ((helpMenu = (HelpMenu)alert.getMenu()) == null) return;

		final Attribute playAction;

		if ((playAction = alert.getAttribute(8201)) == null || playAction.cell == null)
			return;

		final ActionChecker checker = (ActionChecker)playAction.cell.getValue();

		int actionCode = -1;

		if (helpMenu.handleKey(command))
			return;

		if (command == 0)
			actionCode = 8202;

		if (command == 6)
			actionCode = 8205;

		Popup.resetAll(alert.getContainer());

		switch (actionCode)
		{
			// performing selected action
			case 8202 :
				// verify runs before closeAll, while the alert chain is still open.
				ActionChecker.verify(checker);

				// closing current alert
				Alert.closeAll(alert);

				break;

			case 8205 :
				// Toggles between modes 1 and 2; any other mode becomes 1. refresh redraws with
				// the new mode.
				helpMenu.mode = helpMenu.mode == 1 ? 2 : 1;
				helpMenu.refresh();

				break;
		}
	}

	/**
	 * Acts only on command 0, with a non-null value selected in attribute 8102. Mode 0 treats the
	 * value as a BuffItem and opens a menu that reports back with code 7. Mode 1 resolves a data
	 * array and shows its choices.
	 */
	private final void handleOptionAction(final Alert alert, final int command)
	{
		final HelpMenu helpMenu;

		if ((helpMenu = (HelpMenu)alert.getMenu()) == null) return;

		final byte mode;

		{
			mode = alert.getMode();
		}

		final Attribute options;

		{
			if ((options = alert.getAttribute(8102)) == null) return;
		}

		final Cell selectedCell;

		{
			if ((selectedCell = options.cell) == null) return;
		}

		final Object selectedValue;

		if ((selectedValue = selectedCell.getValue()) == null) return;

		// handling select action
		if (command == 0)
		{
			if (mode == 0)
			{
				final BuffItem buff;
				{
					buff = (BuffItem)selectedValue;
				}

				final Vector optionsMenu;
				{
					optionsMenu = new Vector();
				}

				// Only active buffs get the deactivate entry, so cancel sits at index 1 for an
				// active buff and at index 0 otherwise.
				if (buff.isActive())
				{
					// putting deactivate item into options menu
					optionsMenu.addElement(TextResources.getString(146));
				}

				// adding cancel item into menu
				optionsMenu.addElement(TextResources.getString(4));

				// showing alert
				Alert.openMenu(buff.title, MenuBuilder.build(optionsMenu),
						selectedValue, this, (byte)7, alert);
			}
			else if (mode == 1)
			{
				// data has three slots: [0] the Vector of choices, [1] an Integer mode, [2] the
				// value stored on the help menu. An Integer selection is looked up through
				// ItemData.getData, while an ItemData supplies its own array and stops here if
				// that array is null.
				final Object[] data;

				if (selectedValue instanceof Integer)
				{
					final int i;

					if ((i = ((Integer)selectedValue).intValue()) == -1)
					{
						alert.dismiss();

						return;
					}

					data = ItemData.getData(i);
				}
				else if (selectedValue instanceof ItemData)
				{
					if ((data = ((ItemData)selectedValue).getData()) == null)
						return;
				}
				else
				{
					data = null;
				}

				final Vector choice;

				choice = (Vector)data[0];

				helpMenu.mode = ((Integer)data[1]).intValue();
				helpMenu.value = data[2];

				Alert.showItems(alert, choice);
			}
		}
	}

	/**
	 * Command 108 resets, 17 goes to shortcut handling and 0 opens a menu for the selected
	 * Equipment. A filled worn selection takes precedence over the inventory selection.
	 */
	private final void handleInventoryAction(final Alert alert, final int command)
	{
		final HelpMenu helpMenu;
		{
			helpMenu = (HelpMenu)alert.getMenu();

			if (helpMenu == null) return;
		}

		if (command == 108)
		{
			helpMenu.reset();
			
			return;
		}

		if (command == 17)
		{
			onShortcutKey(alert, command);
			
			return;
		}

		if (command == 0)
		{
			final Attribute worn;
			final Attribute inventory;

			{
				worn = alert.getAttribute(4102);
				inventory = alert.getAttribute(34);
			}

			final Cell itemCell;
			{
				if (worn.isFilled())
				{
					itemCell = worn.cell;
				}
				else if (inventory.isFilled())
				{
					itemCell = inventory.cell;
				}
				else
				{
					itemCell = null;
				}

				if (itemCell == null) return;
			}

			final Equipment selectedItem;
			{
				if ((selectedItem = (Equipment)itemCell.getValue()) == null)
					return;
			}

			final byte mode;
			{
				mode = alert.getMode();
			}

			// Modes 0 and 2 open the trade and listing menus and pass whether the item came from
			// the worn list. Mode 1 opens the buy menu only for worn selections, so an inventory
			// selection in mode 1 does nothing.
			if (mode == 0)
			{
				MenuFactory.showItemTradeMenu(alert, selectedItem,
						worn.isFilled());
			}
			else if (mode == 2)
			{
				MenuFactory.showListingMenu(alert, selectedItem, worn.isFilled());
			}
			else if (mode == 1 && worn.isFilled())
			{
				MenuFactory.showItemBuyMenu(alert, selectedItem);
			}
		}
	}

	/**
	 * Command 109 hides the alert without needing a selection. Command 0 opens the study menu for
	 * the EntryReader in the selected slot of attribute 3601, using the help menu's screen.
	 */
	private static final void onDropAction(final Alert alert, final int command)
	{
		if (alert == null) return;

		// getting help menu
		final HelpMenu helpMenu;
		{
			if ((helpMenu = alert.getHelp()) == null) return;
		}

		if (command == 109)
		{
			Alert.setVisible(alert, false);
			
			return;
		}
		
		final Attribute dropped;
		{
			if ((dropped = alert.getAttribute(3601)) == null) return;
		}

		final Slot activeSlot;
		{
			// The attribute's cell is cast to Slot, so this list holds Slot cells.
			if ((activeSlot = (Slot)dropped.cell) == null) return;
		}

		final EntryReader content;
		{
			if ((content = (EntryReader)activeSlot.getValue()) == null) return;
		}

		final GameScreen screen;
		{
			if ((screen = helpMenu.getScreen()) == null) return;
		}

		if (command == 0)
		{
			MenuFactory.showStudyMenu(alert, screen, content, true);
		}
	}

	/**
	 * Command 141 clears the help menu before any selection is read. The other commands need text
	 * selected under attribute 240 and a card under 6001.
	 */
	private static final void onCardSelect(final Alert alert, final int command)
	{
		if (alert == null) return;

		final byte mode;
		{
			mode = alert.getMode();
		}

		final HelpMenu helpMenu;
		{
			if ((helpMenu = (HelpMenu)alert.getMenu()) == null) return;
		}

		if (command == 141)
		{
			helpMenu.clear();
			
			return;
		}
		
		// retrieving selected cell
		final Attribute selection;
		{
			if ((selection = alert.getAttribute(240)) == null) return;
		}

		final String selectValue;
		{
			if ((selectValue = ((Item)selection.cell).getText()) == null) return;
		}

		final Attribute card;
		{
			if ((card = alert.getAttribute(6001)) == null) return;
		}

		final GameObject object;
		{
			object = (GameObject)card.cell.getValue();
		}

		final boolean back;
		{
			// back is true when the selected text equals string 145. Command 120 then sets flag 64
			// and resets the help menu only for a non-back selection with an object.
			back = selectValue.equals(TextResources.getString(145));
		}

		if (command == 120)
		{
			if (object != null && !back)
			{
				object.setFlag(true, 64);

				helpMenu.reset();
			}

			return;
		}

		if (command == 2 || command == 3)
		{
			Alert.refresh(alert);
			
			return;
		}

		if (command == 0)
		{
			// Mode 0 performs the action chosen in the alert. Mode 1 closes this alert and shows
			// the object's description, with opener mode 3, in the parent's window.
			if (mode == 0)
			{
				ActionChecker.perform(alert, object, ActionChecker.getAction(alert));
			
			} else if (mode == 1)
			{
				// The alert is dismissed before the parent is checked, so it closes even when
				// there is no parent to show.
				alert.dismiss();
				
				final Alert base;
				
				if ((base = alert.getParent()) == null || base.getHelp() == null)
				{
					return;
				}
				
				final ScreenOpener opener;
				{
					if ((opener = base.getHelp().getOpener()) == null) return;
				}
				
				opener.setContent(object.getDescription(false));
				opener.mode = 3;
				
				Alert.showWindow(base);
			}
			
			return;
		}
		
		if (command == 6)
		{
			GameState.handleOpen(alert);
		}
	}

	/**
	 * For command 0 on a selected Equipment, the menu opens in two passes. A probe menu gives the
	 * container width, the description is wrapped to that width minus 10 (200 gives 190), and the
	 * probe is discarded before the real menu opens with the same buttons, payload {screen, item}
	 * and code 3.
	 */
	private static final void onItemInfo(final Alert alert, final int command)
	{
		final Attribute selected;
		if ((selected = alert.getAttribute(30)) != null && selected.cell != null)
		{
			final Equipment item = (Equipment)selected.cell.getValue();

			final GameScreen screen;
			{
				if ((screen = (GameScreen)alert.getMenu()) == null) return;
			}

			if (command == 0 && item != null)
			{
				// the first window only gives the width for the text, then it is replaced
				final Alert probe = Alert.openMenu(null,
						item.isUsable() ? new String[] { TextResources.getString(79), TextResources.getString(4) } : new String[] { TextResources.getString(4) },
						new Object[] { screen, item }, getInstance(), (byte)3, null);

				final StringBuffer buffer = new StringBuffer();
				final String text = buffer.append(item.getTitle(true)).append("\n")
						.append(item.describe(screen, probe.getContainer().getWidth() - 10)).toString();

				Alert.discard(probe);

				Alert.openMenu(text,
						item.isUsable() ? new String[] { TextResources.getString(79), TextResources.getString(4) } : new String[] { TextResources.getString(4) },
						new Object[] { screen, item }, getInstance(), (byte)3, null);
			}
		}
	}

	/**
	 * Command 116 goes back before alert is null-checked. The player comes from the cell at
	 * players.index. Keys the help menu does not consume: 6 opens the category filter, 0 performs
	 * action 0 on the player, and 4 or 5 switches tabs.
	 */
	private final void onPlayerList(final Alert alert, final int command)
	{
		if (command == 116)
		{
			Alert.goBack(alert);

			return;
		}

		if (alert == null) return;

		final HelpMenu helpMenu;
		{
			if ((helpMenu = (HelpMenu)alert.getMenu()) == null) return;
		}

		final Attribute players;
		{
			if ((players = alert.getAttribute(7302)) == null) return;
		}

		final GameObject player = (GameObject)players.cellAt(players.index).getValue();

		if (!helpMenu.handleKey(command))
		{
			if (command == 6)
			{
				// filter menu: "all" first, then every category
				final Vector values = new Vector();
				final Vector labels = new Vector();

				// Values and labels stay parallel: value i is Integer(i), label 0 is fixed text
				// and the rest come from Catalog, so a choice index equals a category index.
				// Replies return with code 15.
				for (int category = 0; category < Catalog.categories.length; category++)
				{
					values.addElement(new Integer(category));

					if (category == 0)
					{
						labels.addElement("T\u1ea5t c\u1ea3");
					}
					else
					{
						labels.addElement(Catalog.getCategoryName(category));
					}
				}

				Alert.openChoice(MenuBuilder.build(labels), values, -1, this, (byte)15, alert);

				return;
			}

			if (command == 0)
			{
				ActionChecker.perform(alert, player, 0);

				return;
			}

			if (command == 4 || command == 5)
			{
				Alert.switchPlayerTab(alert);
			}
		}
	}

	/**
	 * flagged mirrors alert flag 1024. Command 113 resets. Command 0 tries the focused cell's
	 * code, then the code of the cell's owner attribute, then falls back on which slots are
	 * visible. Commands 19, 17 and 16 go to list keys, shortcuts and search text.
	 */
	private final void onItemListAction(final Alert alert, final int command)
	{
		if (alert == null) return;

		final boolean flagged = alert.hasFlag(1024);

		final HelpMenu helpMenu;
		{
			if ((helpMenu = (HelpMenu)alert.getMenu()) == null) return;
		}

		if (command == 113)
		{
			helpMenu.reset();

			return;
		}

		final Attribute selection;
		{
			if ((selection = alert.getAttribute(240)) == null) return;
		}

		final Cell selectionCell;
		{
			if ((selectionCell = selection.cell) == null) return;
		}

		final String selectValue;
		{
			if ((selectValue = ((Item)selectionCell).getText()) == null) return;
		}

		if (command == 0)
		{
			final Cell cell;
			{
				if ((cell = alert.getCell()) == null) return;
			}

			final int cellCode;

			switch (cellCode = cell.getCode())
			{
				case 902:
				case 903:
					// Tabs 902 and 903 switch only for flagged alerts showing list 62. break
					// leaves only the switch, so the owner checks below still run.
					if (flagged && selectValue.equals(TextResources.getString(62)))
					{
						helpMenu.selectTab(cellCode);
					}
					break;

				case 4222:
				case 20707:
				case 20708:
					onListKey(alert, command);
					return;

				case 6802:
				case 20706:
					MenuFactory.showOptions(alert);
					return;

				case 6803:
					openItemList(alert, selectValue);
					return;

				case 6805:
					MenuFactory.showCellMenu(alert, cell);
					return;

				case 6807:
					MenuFactory.showCellDetail(alert, cell);
					return;

				case 15005:
					MenuFactory.showCellAction(alert, cell);
					return;

				default:
					break;
			}

			final Attribute owner;
			if ((owner = cell.getOwner()) != null)
			{
				final int ownerCode;

				if ((ownerCode = owner.getCode()) == 240)
				{
					// items starts empty. List 62 only sets listType and leaves it empty, and an
					// unknown list name does the same, so pendingList becomes empty. A null from a
					// loader stops before pendingList changes.
					Vector items = new Vector();

					final String listName;
					if ((listName = ((Item)owner.cell).getText()).equals(TextResources.getString(113)))
					{
						items = ShopItem.loadOwnedList();
					}
					else if (listName.equals(TextResources.getString(115)))
					{
						items = ShopItem.loadSaleList();
					}
					else if (listName.equals(TextResources.getString(62)))
					{
						helpMenu.listType = 62;
					}

					if (items == null) return;

					GameState.pendingList = items;
					Alert.reloadList(alert, true);

					return;
				}

				if (ownerCode == 6801)
				{
					openItemList(alert, selectValue);

					return;
				}

				// Unlike the 6801 path, the help menu's equipment is cleared before the list
				// opens.
				if (ownerCode == 6818)
				{
					helpMenu.setEquipment((Equipment)null);
					openItemList(alert, selectValue);

					return;
				}

				if (ownerCode == 6825)
				{
					Alert.openPicker(alert, false);

					return;
				}

				if (ownerCode == 6826)
				{
					Attribute action;
					Item actionItem;
					String actionName;
					Attribute picked;

					// Needs a named action in 6826 and a picker in 6825. String 123 tries to buy
					// and string 124 tries to sell, and the list reloads only when that succeeds.
					// An empty pick shows a message and stops.
					if ((action = alert.getAttribute(6826)) != null && (actionItem = (Item)action.cell) != null
							&& (actionName = actionItem.getText()) != null
							&& (picked = alert.getAttribute(6825)) != null)
					{
						final ShopItem shopItem;
						if ((shopItem = (ShopItem)picked.cell.getValue()) == null)
						{
							Alert.showMessage("Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m l\u1ef1a ch\u1ecdn");

							return;
						}

						if (actionName.equals(TextResources.getString(123)))
						{
							if (ShopItem.tryBuy(shopItem))
							{
								Alert.reloadList(alert, false);

								return;
							}
						}
						else if (actionName.equals(TextResources.getString(124)) && ShopItem.trySell(shopItem))
						{
							Alert.reloadList(alert, false);
						}
					}

					return;
				}
			}

			// Reached when no owner code matched. If neither the list slot 6812 nor the picker
			// slot 6827 is among the container's children, shortcut handling runs only when slot
			// 44 is shown; if either is shown, list key handling runs.
			final Slot listSlot = (Slot)alert.findCell(6812);
			final Slot pickerSlot = (Slot)alert.findCell(6827);

			if (!alert.getContainer().children.contains(listSlot) && !alert.getContainer().children.contains(pickerSlot))
			{
				final Slot shortcutSlot = (Slot)alert.findCell(44);

				if (alert.getContainer().children.contains(shortcutSlot))
				{
					onShortcutKey(alert, command);

					return;
				}

				return;
			}

			onListKey(alert, command);

			return;
		}

		if (command == 19)
		{
			onListKey(alert, command);

			return;
		}

		if (command == 17)
		{
			onShortcutKey(alert, command);

			return;
		}

		if (command == 16)
		{
			applySearchText(alert);
		}
	}

	/**
	 * Copies the text of registry entry 17 into cell 15006. Alert types 68 and 207 reload items
	 * using flag 1024, 150 runs player search, 151 runs item search, and any other type only gets
	 * the text.
	 */
	public static void applySearchText(final Alert alert)
	{
		final Entry entry;
		{
			if ((entry = Registry.getEntry(17)) == null) return;
		}

		final String text = entry.getText();

		final Cell first;
		if ((first = alert.findCell(15006)) != null)
		{
			first.setText(text);
		}

		final Cell second;
		if ((second = alert.findCell(15006)) != null)
		{
			second.setText(text);
		}

		if (alert.getType() != 68 && alert.getType() != 207)
		{
			if (alert.getType() == 150)
			{
				Alert.applyPlayerSearch(alert);

				return;
			}

			if (alert.getType() == 151)
			{
				Alert.applyItemSearch(alert);
			}

			return;
		}

		Alert.reloadItems(alert, false, alert.hasFlag(1024));
	}

	/**
	 * Does nothing for a null alert, a null name or a missing help menu. List 115 loads layout 71
	 * and every other list loads layout 69; a flagged alert with layout 69 gets header text 168.
	 */
	public static void openItemList(final Alert alert, final String listName)
	{
		if (alert != null && listName != null)
		{
			final HelpMenu helpMenu;
			{
				if ((helpMenu = (HelpMenu)alert.getMenu()) == null) return;
			}

			final boolean flagged = alert.hasFlag(1024);

			final Alert layout;
			if (listName.equals(TextResources.getString(115)))
			{
				layout = Alert.load(71);
			}
			else
			{
				layout = Alert.load(69);
			}

			final Item header;
			if (flagged && layout.getType() == 69 && (header = (Item)layout.findCell(6815)) != null)
			{
				header.setText(TextResources.getString(168));
			}

			// copying the layout's cells, except the selection cell
			final Enumeration keys = layout.getCells().keys();

			while (keys.hasMoreElements())
			{
				final Integer key;

				// Every layout cell except key 240 is added to the alert, so the layout's
				// selection cell is never added. This runs before the attribute lookups below, so
				// they can find the newly added cells.
				if ((key = (Integer)keys.nextElement()).intValue() != 240)
				{
					alert.addCell((Cell)layout.getCells().get(key));
				}
			}

			// The group is 4212, or 20704 for a flagged list 62, and its size becomes the item
			// count. A missing group stops before any list setup, refresh or title change.
			CellGroup group = alert.getAttribute(4212);

			if (flagged && listName.equals(TextResources.getString(62)))
			{
				group = alert.getAttribute(20704);
			}

			if (group == null) return;

			helpMenu.setItemCount(group.size());

			// List 62 loads shop items into value. List 114 copies the 6818 type into mode and
			// names the type on label 20703 only if that label has no value. Both lists turn
			// options 2 and 4 off; list 115 turns option 2 on.
			if (listName.equals(TextResources.getString(62)))
			{
				helpMenu.value = ShopItem.loadItems(alert, alert.hasFlag(1024));
				helpMenu.listType = 62;
				helpMenu.setOption(false, 2);
				helpMenu.setOption(false, 4);
			}
			else if (listName.equals(TextResources.getString(114)))
			{
				final Attribute type;
				{
					if ((type = alert.getAttribute(6818)) == null) return;
				}

				helpMenu.mode = ((Byte)type.cell.getValue()).byteValue();
				helpMenu.listType = 114;

				final Item typeLabel;
				if ((typeLabel = (Item)alert.findCell(20703)) != null && typeLabel.getValue() == null)
				{
					typeLabel.setText(Catalog.getTypeName(helpMenu.mode));
				}

				helpMenu.setOption(false, 2);
				helpMenu.setOption(false, 4);
			}
			else if (listName.equals(TextResources.getString(115)))
			{
				final Attribute type;
				{
					if ((type = alert.getAttribute(6818)) == null) return;
				}

				byte itemType = (Byte)type.cell.getValue();

				final Item typeLabel;
				if ((typeLabel = (Item)alert.findCell(20702)) != null)
				{
					// A Byte stored on label 20702 overrides the 6818 type, and the label shows
					// that type's name.
					if (typeLabel.getValue() != null)
					{
						itemType = (Byte)typeLabel.getValue();
						typeLabel.setText(Catalog.getTypeName(((Byte)typeLabel.getValue()).byteValue()));
					}
					else
					{
						typeLabel.setText(Catalog.getTypeName(itemType));
					}
				}

				helpMenu.setItems((Vector)ShopItem.listByType(itemType)[0]);
				helpMenu.setOption(true, 2);
				helpMenu.setOption(false, 4);
			}

			helpMenu.refresh();

			// The title is string 120 for list 115 and string 119 for every other list.
			if (listName.equals(TextResources.getString(115)))
			{
				Alert.setTitle(alert, TextResources.getString(120));

				return;
			}

			Alert.setTitle(alert, TextResources.getString(119));

			return;
		}
	}

	/**
	 * Needs GameState.screen. Command 0 on a cell with code 4 flips the checkbox and toggles
	 * optionCodes[options.index] on the screen; index 2 toggles optionCodes[2]. Command 1 saves
	 * the screen's options through EntryStore and dismisses.
	 */
	private static final void onToggleOption(final Alert alert, final int command)
	{
		if (alert == null) return;

		final GameScreen screen;
		{
			if ((screen = GameState.screen) == null) return;
		}

		if (command == 0)
		{
			final Cell cell;
			{
				if ((cell = alert.getCell()) == null) return;
			}

			if (cell.getCode() != 4) return;

			final Attribute options;
			{
				if ((options = alert.getAttribute(1)) == null) return;
			}

			final Item checkBox = (Item)cell;
			checkBox.setChecked(!checkBox.isChecked());

			final int index = options.index;
			final int option = TextResources.optionCodes[index];

			if (screen.hasOption(option))
			{
				screen.removeOption(option);
			}
			else
			{
				screen.addOption(option);
			}

			Alert.showSettings(alert, screen);

			return;
		}

		if (command == 1)
		{
			EntryStore.save(EntryStore.fromOptions(screen.getOptions()));
			alert.dismiss();
		}
	}

	/**
	 * Commands 2 and 3 both scroll by -1. Command 6 runs handleCommand 11241 with no target, and
	 * 7, 8, 9, 10 and 12 open registry pages 1 to 5.
	 */
	private static final void onMailAction(final Alert alert, final int command)
	{
		if (alert == null) return;

		final Attribute list;
		{
			if ((list = alert.getAttribute(5)) == null) return;
		}

		final HelpMenu helpMenu = alert.getHelp();

		if (command != 2 && command != 3)
		{
			if (command == 6)
			{
				handleCommand(alert, 11241, (GameObject)null);

				return;
			}

			if (command == 7)
			{
				Registry.open(1, false);

				return;
			}

			if (command == 8)
			{
				Registry.open(2, false);

				return;
			}

			if (command == 9)
			{
				Registry.open(3, false);

				return;
			}

			if (command == 10)
			{
				Registry.open(4, false);

				return;
			}

			if (command == 12)
			{
				Registry.open(5, false);

				return;
			}

			if (command == 0)
			{
				// The sender defaults to id -1 named System with no text; a selected Message
				// supplies the id, name, icon and text instead.
				GameObject sender = new GameObject(-1, "System");
				String text = null;

				final Attribute messages;
				if ((messages = alert.getAttribute(1)) != null && messages.cell != null)
				{
					final Message message;
					if ((message = (Message)messages.cell.getValue()) != null)
					{
						sender = new GameObject(message.getSenderId(), message.getSenderName());
						sender.setIcon(message.getSenderIcon());
						text = message.getText();
					}

					// setMessage also receives null when the selected cell holds no message.
					if (helpMenu != null)
					{
						helpMenu.setMessage(message);
					}
				}

				ActionChecker.performWithNote(alert, sender, 1, text);
			}

			return;
		}

		Alert.scroll(alert, -1);
	}

	/**
	 * Needs a cell selected in attribute 6101. Commands 112 and 107 are handled before the help
	 * menu sees the key. For keys it does not consume, 4 or 5 switches tabs, and 0 with a non-null
	 * selection opens the object menu in the alert's mode.
	 */
	private static final void onObjectAction(final Alert alert, final int command)
	{
		if (alert == null) return;

		final HelpMenu helpMenu;
		{
			if ((helpMenu = alert.getHelp()) == null) return;
		}

		final Attribute objects;
		if ((objects = alert.getAttribute(6101)) != null && objects.cell != null)
		{
			final Object selected = objects.cell.getValue();

			if (command == 112)
			{
				helpMenu.select(selected);

				return;
			}

			if (command == 107)
			{
				helpMenu.reset();

				return;
			}

			if (!helpMenu.handleKey(command))
			{
				if (command == 4 || command == 5)
				{
					Alert.switchObjectTab(alert);

					return;
				}

				if (command == 0 && selected != null)
				{
					MenuFactory.showObjectMenu(alert, selected, alert.getMode());
				}
			}

			return;
		}
	}

	/**
	 * Command 0 opens the opener menu, but only when the help menu has an opener.
	 */
	private static final void onOpenerAction(final Alert alert, final int command)
	{
		if (alert == null) return;

		final HelpMenu helpMenu;
		{
			if ((helpMenu = alert.getHelp()) == null) return;
		}

		final ScreenOpener opener;
		{
			if ((opener = helpMenu.getOpener()) == null) return;
		}

		if (command == 0)
		{
			MenuFactory.showOpenerMenu(alert, opener);
		}
	}

}
