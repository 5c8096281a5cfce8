package unnamed;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static helpers that build, fill and refresh the item, bag, shop, storage and pet windows.
 * Windows come from create(id), are centered and are then shown with push.
 */
public final class Screen {
	private static int[][] buttonIds = { { 10051, 10033, 10052 }, { 10034, 10050 }, { 10036, 10064 }, { 10060, 0 }, { 10065, 0 }, { 10035, 10063 }, { 10053, 0 }, { 10054, 0 }, { 10055, 0 },
			{ 10056, 0 }, { 10057, 0 } };

	private int index;

	byte kind = -1;

	private static Vector pending = new Vector();

	private int mode = 0;

	private WidgetGroup panel;

	private Hashtable attributes;

	private Screen parent;

	private Widget focus;

	private Renderer handler;

	private Object data;

	private static final Hashtable cache = new Hashtable();

	private int flags;

	private static Widget current = null;

	private static short counter = 0;

	public static void refreshDetails(Screen screen, String command, Item2 item) {
		// Panels 11121 and 11090 are visible only in mode 207. Labels 6813 and 6814 are always
		// hidden in these modes.
		if (screen.mode == 68 || screen.mode == 207) {
			TextLabel textbox;
			if ((textbox = (TextLabel) screen.getComponentById(6816)) != null)
				textbox.setText(command);
			if ((textbox = (TextLabel) screen.getComponentById(6828)) != null)
				textbox.setVisible(item != null && item.isUsable());
			if ((textbox = (TextLabel) screen.getComponentById('\u50e3')) != null)
				textbox.setVisible(item != null && item.isUsable());
			RowPanel panel = null;
			if ((panel = (RowPanel) screen.getComponentById(11121)) != null)
				if (screen.mode == 207)
					panel.setVisible(true);
				else
					panel.setVisible(false);
			if ((panel = (RowPanel) screen.getComponentById(11090)) != null)
				if (screen.mode == 207)
					panel.setVisible(true);
				else
					panel.setVisible(false);

			if ((textbox = (TextLabel) screen.getComponentById(6813)) != null)
				textbox.setVisible(false);
			if ((textbox = (TextLabel) screen.getComponentById(6814)) != null)
				textbox.setVisible(false);
		}
		if (screen == null)
			return;

		boolean hasCount = screen.hasFlag(1024);
		if (item != null && item instanceof BuildingRef)
			item = (BuildingRef) item;
		boolean b = item != null && item.isStackable();

		MeterBar gauge = (MeterBar) screen.getComponentById(4228);
		// With flag 1024 and the buy command (string 62), the alternate gauge 20705 is used. The
		// list at 141 switches to 20704 the same way.
		if (hasCount && command.equals(Strings.getString(62)))
			gauge = (MeterBar) screen.getComponentById(20705);
		if (gauge != null) {
			gauge.setVisible(b);
			gauge.setTarget(b ? Player.buildInfo(Client.localPlayer, item) : null);
		}

		RowPanel panel;
		if ((panel = (RowPanel) screen.getComponentById(4229)) != null)
			panel.setSize(gauge != null && b ? gauge.getValue() + gauge.getMaxValue() : 3, panel.getCount());

		Tab tab;
		if ((tab = (Tab) screen.getComponentById(4206)) != null)
			tab.setText(item != null ? item.getName() + (item.amount > 1 ? " X " + item.amount : "") : "");

		ItemSlot itemSlot;
		if ((itemSlot = (ItemSlot) screen.getComponentById(4207)) != null)
			itemSlot.setPosition(item != null ? (int) item.iconX : -1, item != null ? (int) item.iconY : -1);

		TextLabel textbox;
		if ((textbox = (TextLabel) screen.getComponentById(4209)) != null)
			textbox.setText(item != null ? item.name : "");
		if ((itemSlot = (ItemSlot) screen.getComponentById(4223)) != null)
			itemSlot.setValue(item != null ? item.getLevel() : -1);

		WidgetGroup container = screen.getButton(4225);
		Tab tab1 = (Tab) screen.getComponentById(4208);
		Tab tab2 = (Tab) screen.getComponentById(4210);
		Tab tab3 = (Tab) screen.getComponentById(4211);
		if (container != null) {
			// The button row is rebuilt from scratch. Which tabs appear depends on the command and
			// on whether quantity exceeds 1.
			container.clear();
			if (item != null)
				if (command.equals(Strings.getString(62))) {
					if (item.quantity > 1) {
						container.add(tab1);
						tab1.setText(Strings.getString(59));
						container.add(tab2);
						tab2.setText(Strings.getString(60));
						container.add(tab3);
						tab3.setText(Strings.getString(61));
					} else {
						container.add(tab3);
						tab3.setText(Strings.getString(62));
					}
				} else if (command.equals(Strings.getString(99))) {
					if (item.quantity > 1) {
						container.add(tab2);
						tab2.setText(Strings.getString(38));
						container.add(tab3);
						tab3.setText(Strings.getString(36));
					} else {
						container.add(tab3);
						tab3.setText(Strings.getString(63));
					}
				} else if (command.equals(Strings.getString(100))) {
					// For command 100, tab 2 is added only for usable items. Tab 3 is always
					// added.
					if (item.isUsable()) {
						container.add(tab2);
						tab2.setText(Strings.getString(79));
					}
					container.add(tab3);
					tab3.setText(Strings.getString(62));
				}
		}

		ChatBox chatBox;
		if ((chatBox = (ChatBox) screen.panel.getChild(0)) != null) {
			ScrollList list = screen.getButton(4212);
			if (hasCount && command.equals(Strings.getString(62)))
				list = screen.getButton(20704);
			if (list == null)
				return;
			WidgetGroup panel1;
			if ((panel1 = (RowPanel) list.getAt(list.selected)) == null)
				return;
			ItemSlot itemSlot1;
			if ((itemSlot1 = (ItemSlot) panel1.findChild(4219)) == null)
				return;
			// True when the selected row is in the top half. For example, with 10 rows, row 4
			// gives true and row 5 gives false.
			boolean b1 = list.selected < list.size() / 2;
			String title = "";
			if (screen.hasFlag(4096) && command.equals(Strings.getString(62)))
				title = ColorText.colorTag(TextFormat.format("%U m\u1edbi c\u00f3 th\u1ec3 mua \n", "VIP"), 16711680);
			// When flag 32768 applies, its title replaces the one set for flag 4096.
			if (screen.hasFlag(32768) && command.equals(Strings.getString(62))) {
				Actor actor;
				if ((actor = Client.localPlayer) != null)
					if (actor.getRank() > 0)
						title = "/cFF0000Hội viên Siêu ! được giảm giá 10%./p\n";
					else
						title = "/cFF0000Hội viên siêu Q được giảm giá 10%./p\n";
			}
			// With no item, s is null, and it goes to both show and wrapText.
			String s = item != null ? title + item.getDescriptionFor(Client.localPlayer, chatBox.lookup(8)) : null;
			chatBox.show(s, itemSlot1, b1, 2);
			chatBox.setMessage(ChatBox.wrapText(s));
		}
	}

	public static void openItemPanel(Player player, byte b, Item2 item, Pet pet, Screen screen) {
		try {
			Inventory inventory;
			if ((inventory = player.inventory) == null)
				return;
			Vector items = null;
			if (b == 0) {
				// The same front-insert rule applies here: when both apply, the default item ends
				// up ahead of the empty item.
				items = inventory.getItems(1);
				if (Client.isOnline())
					if (items != null && items.size() > 0)
						items.insertElementAt(Item2.createEmptyItem(), 0);
					else {
						items = new Vector();
						items.addElement(Item2.createEmptyItem());
					}
				if (Settings.isEnabled())
					if (items != null && items.size() > 0)
						items.insertElementAt(Item2.createDefaultItem(), 0);
					else {
						items = new Vector();
						items.addElement(Item2.createDefaultItem());
					}
			} else if (b == 1)
				items = inventory.getEquipItems();
			else if (b == 3)
				items = inventory.getConsumables();
			else if (b == 2)
				items = inventory.getMaterials();
			else if (b == 4)
				items = inventory.getQuestItems();
			else if (b == 5)
				items = inventory.getTreasures();
			if (items != null && items.size() > 0) {
				Screen screen2 = create(35);
				Bag bag = Bag.wrap(screen2);
				bag.setItem(item);
				bag.setPet(pet);
				screen2.kind = b;
				screen2.handler = Actions.getInstance();
				screen2.centerLayout();
				screen2.parent = screen;
				// The screen is pushed before it is filled. fillHealingList reads screen.kind,
				// which is set above.
				push(screen2);
				fillHealingList(screen2, player);
			} else if (b == 3 || b == 2 || b == 4 || b == 5) {
				byte command = 0;
				// The shop packet is sent only when the dialog returns 10. Any other answer just
				// closes the dialog.
				if ((command = runDialogWithPriority(Strings.getString(15), "Mi không đó đạo cụ này, có thể vào shop mua, vào không?", (byte) 3)) == 10)
					Client.sendPacket((short) 3, (PacketData) null);
			} else
				openError("Túi không có đạo cụ có thể dùng!");
		} catch (Exception _ex) {
		}

		return;
	}

	public static void fillHealingList(Screen screen, Player player) {
		if (screen == null)
			return;
		// Selection and scroll are restored below from what the list held before it was cleared.
		try {
			byte b = screen.kind;
			if (player == null)
				return;
			Inventory inventory;
			if ((inventory = player.inventory) == null)
				return;
			boolean isEnabled = Settings.isEnabled();
			boolean isOnline = Client.isOnline();
			Vector<Item2> items = null;
			if (b == 0) {
				// Each insertElementAt(…, 0) pushes earlier entries down one place. With both
				// settings on, the final order is: the "restore all" entry, the default item, the
				// empty item, then the inventory items. For example, 3 items become 6 rows.
				if ((items = inventory.getItems(1)) != null && items.size() > 0) {
					if (isOnline)
						items.insertElementAt(Item2.createEmptyItem(), 0);
					if (isEnabled)
						items.insertElementAt(Item2.createDefaultItem(), 0);
					Item2 item;
					(item = new Item2()).name = "Hồi phục hết";
					item.value = -10000;
					item.iconX = 17;
					item.iconY = 1;
					item.setDescription("Tự dùng thuốc hồi phục hồi HP.");
					items.insertElementAt(item, 0);
				} else if (isEnabled || isOnline) {
					items = new Vector();
					if (isOnline)
						items.addElement(Item2.createEmptyItem());
					if (isEnabled)
						items.addElement(Item2.createDefaultItem());
				}
			} else if (b == 1)
				items = inventory.getEquipItems();
			else if (b == 2)
				items = inventory.getMaterials();
			else if (b == 3)
				items = inventory.getConsumables();
			else if (b == 4)
				items = inventory.getQuestItems();
			else if (b == 5)
				items = inventory.getTreasures();
			// An empty vector still lets the list be cleared and redrawn, so stale rows do not
			// remain.
			if (items == null || items.size() <= 0)
				items = new Vector<Item2>();
			ScrollList list;
			if ((list = screen.getButton(5)) == null)
				return;
			if (list.target == null)
				list.select(0);
			// Read the selection and the target's index before clear(), which drops the rows they
			// refer to. They are used afterwards to put the user back at the same row and scroll
			// offset.
			int n = list.selected;
			int index = 0;
			if (list.getTarget() != null)
				index = list.getTarget().getIndex();
			list.clear();
			RowPanel panel;
			if ((panel = (RowPanel) screen.getComponentById(4)) == null)
				return;
			for (int i = 0; i < items.size(); i++) {
				Item2 item;
				if ((item = (Item2) items.elementAt(i)) != null) {
					WidgetGroup row = (RowPanel) panel.newRow();
					row.attach(item);
					TextLabel textBox;
					if ((textBox = (TextLabel) row.findChild(6)) != null) {
						String name = item.name;
						if (item.amount > 0)
							name = name + Strings.getString(64) + item.amount;
						textBox.setText(name);
					}
					list.add(row);
				}
			}
			screen.centerLayout();
			// When the old selection is at or past the end of the shorter new list, the raw index
			// goes to setSelectedIndex. Otherwise select(n) is used. Both paths scroll up by the
			// saved index so the view keeps its position.
			if (n >= list.size()) {
				list.setSelectedIndex(n);
				list.scroll(0, -index);
			} else {
				list.select(n);
				list.scroll(0, -index);
			}
			// The detail pane follows whatever row ends up selected. It is cleared when no row is
			// selected.
			Widget selected = (RowPanel) list.target;
			Item2 item3 = null;
			if (selected != null)
				item3 = (Item2) selected.getItem();
			setItemInfo(screen, item3, null);
		} catch (Exception _ex) {
		}

		return;
	}

	public static void setItemInfo(Screen screen, Item2 item, String s) {
		if (screen == null)
			return;
		InfoText choice;
		if ((choice = (InfoText) screen.getComponentById(2)) != null)
			if (item != null) {
				String text;
				if (BitUtil.isEmpty(text = item.getText()))
					text = item.getDetail();
				// When extra text s is given, the method returns here and the icon slot below is
				// left unchanged.
				if (s != null) {
					choice.setText2(s + "\n" + text);
					return;
				}
				choice.setText(text);
			} else
				choice.setText("");
		ItemSlot itemSlot;
		if ((itemSlot = (ItemSlot) screen.getComponentById(1)) != null)
			if (item != null)
				itemSlot.setPosition(item.iconX, item.iconY);
			else
				itemSlot.setValue(-1);
	}

	public static Screen openShop(Player player, int mode) {
		if (player == null)
			return null;
		Screen frame = create(3);
		Bag bag = Bag.wrap(frame);
		bag.setOwner(player);
		Binder binder = new Binder(player);
		frame.handler = binder;
		frame.centerLayout();
		Binder.showInfo(frame, player, mode, true);
		push(frame);
		Client.requestState(player, 16384, false);
		// State 32768 is cleared before it is acted on, so the key, command and flag run only once
		// per state.
		if (Client.hasState(32768)) {
			Client.setState(false, 32768);
			frame.handleKey(56);
			Client.sendCommand(21);
			frame.setFlag(true, 128);
		}
		return frame;
	}

	public static void openNpcWindow(Pet pet, Screen screen) {
		openNpcWindow(pet, screen, (byte) 0);
	}

	public static void openNpcWindow(Pet pet, Screen screen, byte kind) {
		if (pet == null)
			return;
		Screen frame = create(52);
		frame.handler = new Binder(pet);
		frame.parent = screen;
		frame.data = pet;
		// When kind is 1, widget 31 is hidden.
		frame.kind = kind;
		Widget widget;
		if (kind == 1 && (widget = frame.getComponentById(31)) != null)
			widget.setVisible(false);
		Binder.setFusionButtons(frame, pet);
		Binder.showInfoWithDetails(frame, pet, -1, true);
		frame.centerLayout();
		push(frame);
	}

	public static void openStorage(Player player, byte b) {
		if (player == null)
			return;
		Screen screen = create(67);
		screen.kind = b;
		Bag bag = Bag.wrap(screen);
		bag.setOwner(player);
		screen.panel.attach(player);
		WidgetGroup group;
		// When layout 67 lacks container 44, every widget of a fresh bag layout (2) whose id is
		// not already present is copied in. Widgets already on this screen are kept.
		if ((group = (WidgetGroup) screen.getComponentById(44)) == null) {
			// borrow the missing widgets from the bag screen layout
			Screen snapshot = create(2);
			Enumeration keys = snapshot.attributes.keys();
			while (keys.hasMoreElements()) {
				Integer key = (Integer) keys.nextElement();
				if (screen.attributes.get(key) == null)
					screen.addChild((Widget) snapshot.attributes.get(key));
			}
			// If 44 is still absent after the copy, an error is shown and the storage screen is
			// never pushed.
			if ((group = (WidgetGroup) screen.getComponentById(44)) == null) {
				openError("Container túi kho không tồn tại!");
				return;
			}
			screen.panel.add(group);
		}
		screen.centerLayout();
		Renderer mb = MenuBuilder.getInstance();
		screen.handler = mb;
		Client.sendCommand(player.getSessionId());
		// A fresh Cell2 of 0 is attached to the panel before the list is filled.
		screen.panel.attach(new Cell2((byte) 0));
		// This runs before push, so the list is filled and its first row selected by the time the
		// screen appears.
		refreshSellList(screen, true);
		push(screen);
	}

	public static void refreshSellList(Screen screen, boolean flag) {
		if (screen == null)
			return;
		try {
			byte n = screen.kind;
			Bag bag;
			if ((bag = screen.getBag()) == null)
				return;
			Actor owner;
			if ((owner = bag.getCurrentItem()) == null)
				return;
			ScrollList list;
			if ((list = screen.getButton(41)) == null)
				return;
			Vector items = null;
			// Only kinds 1 and 2 have a backing vector. For any other kind, items stays null and
			// every slot is cleared.
			if (n == 1)
				items = Client.sellItems;
			else if (n == 2)
				items = Client.decomposeItems;
			// Every existing slot is refreshed. Slots with no matching entry in the chosen vector
			// get a null item, which applyItemState uses to clear them.
			for (int i = 0; i < list.size(); ++i) {
				ItemSlot itemSlot;
				if ((itemSlot = (ItemSlot) list.getAt(i)) != null) {
					Item2 item = null;
					if (!BitUtil.isMissing(i, items))
						item = (Item2) items.elementAt(i);
					applyItemState(item, itemSlot, false);
				}
			}
			TextLabel textBox;
			if ((textBox = (TextLabel) screen.getComponentById(6701)) != null)
				if (n == 1) {
					if (owner.isSeller())
						textBox.setText("Bảng");
					else
						textBox.setText("Bày bán");
				} else if (n == 2)
					textBox.setText(Strings.getString(159));
			if (flag) {
				// A full refresh selects row 0 and re-enables and makes the list scrollable before
				// the info label is set.
				list.select(0);
				list.setEnabled(true);
				list.setScrollable(true);
				setInfoLabel(screen, list.target);
				if ((textBox = (TextLabel) screen.getComponentById(6702)) != null)
					if (n == 1)
						textBox.setText("Bày bán");
					else if (n == 2)
						textBox.setText("Phân giải trang bị");
			}
			refreshSlots(screen, bag.getCurrentItem());
		} catch (Exception _ex) {
		}
		return;
	}

	public static void openBag(Player player, int page) {
		if (player == null)
			return;
		if (player.inventory == null) {
			openInfo("Túi trống");
			return;
		}
		// A peer is any player other than the local one. For a peer, list rows 1 and 2 are hidden.
		// Row 2 is also hidden while the client is not ready.
		boolean isPeer = player != Client.localPlayer;
		Client.sendCommand(player.getSessionId());
		Screen screen = create(2);
		screen.handler = Actions.getInstance();
		screen.centerLayout();
		push(screen);
		screen.setFlag(false, 1024);
		ScrollList list;
		if ((list = (ScrollList) screen.getComponentById(240)) != null) {
			list.select(0);
			Widget widget;
			if ((!Client.isReady() || isPeer) && (widget = list.getAt(2)) != null)
				widget.setVisible(false);
			if (isPeer && (widget = list.getAt(1)) != null)
				widget.setVisible(false);
		}
		WidgetGroup group;
		if ((group = screen.panel) != null)
			group.attach(new Cell2((byte) 0));
		// Sell items are kept only for a seller. Decompose items are always reset when the bag
		// opens.
		if (!player.isSeller())
			Client.sellItems = null;
		Client.decomposeItems = null;
		openCountryDialog(screen, (Object) player, true);
		// State 4096 is consumed the same way: it is cleared first, then command 8 is sent once.
		if (Client.hasState(4096)) {
			Client.setState(false, 4096);
			Client.sendCommand(8);
		}
	}

	public static Screen createItemWindow(String title, String serverName, Vector items, Vector buttonLabels, Item2[] inventory, byte opcode, Bag bag) {
		return createItemWindow(title, serverName, items, buttonLabels, inventory, opcode, bag, null);
	}

	public static Screen createItemWindow(String title, String serverName, Vector items, Vector buttonLabels, Item2[] inventory, byte opcode, Bag bag, Screen screen) {
		// The window opens only if there are items or serverName is non-empty. Otherwise nothing
		// is pushed and null is returned.
		if ((items != null && items.size() > 0) || !BitUtil.isEmpty(serverName)) {
			Screen screen2 = create(46);
			screen2.parent = screen;
			screen2.handler = Actions.getInstance();
			screen2.kind = opcode;
			screen2.data = bag;
			populateMenu(screen2, title, serverName, items, buttonLabels, inventory);
			screen2.centerLayout();
			push(screen2);
			// The command is sent only after the window is pushed.
			Client.sendCommand(2);
			return screen2;
		}
		return null;
	}

	public static final void resetItemWindow(Screen screen, String title, String serverName, Vector items, Vector buttonLabels) {
		WidgetGroup list;
		if ((list = (ScrollList) screen.getComponentById(6)) != null)
			list.clear();
		populateMenu(screen, title, serverName, items, buttonLabels, null);
	}
}
