package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class Screen {

	private static int[][] buttonIds = { { 10051, 10033, 10052 }, { 10034, 10050 }, { 10036, 10064 },
			{ 10060, 0 }, { 10065, 0 }, { 10035, 10063 }, { 10053, 0 }, { 10054, 0 },
			{ 10055, 0 }, { 10056, 0 }, { 10057, 0 }, };

	private static Vector pending = new Vector();

	private int mode = 0;

	byte kind = -1;

	private Container panel;

	private Hashtable attributes;

	private Screen parent;

	private Renderer handler;

	private Object data;

	private int flags, index;

	private static final Hashtable cache = new Hashtable();

	private static Widget current = null;

	/**
	 * Updates an exchange shop screen according to its kind. With init set,
	 * the tabs, title and action label are set up first.
	 */
	public static void refreshExchange(Screen screen, boolean init) {
		if (screen == null) {
			return;
		}
		try {
			byte type = screen.kind;
			Bag bag = screen.getBag();
			if (bag == null) {
				return;
			}
			// All four tabs start hidden so that only the tab matching this kind is shown
			// afterwards.
			if (init) {
				Widget pointsTab = screen.getComponentById(20104);
				if (pointsTab != null) {
					pointsTab.setVisible(false);
				}
				Widget craftTab = screen.getComponentById(20103);
				if (craftTab != null) {
					craftTab.setVisible(false);
				}
				Widget contestTab = screen.getComponentById(20109);
				if (contestTab != null) {
					contestTab.setVisible(false);
				}
				Widget skyTab = screen.getComponentById(20110);
				if (skyTab != null) {
					skyTab.setVisible(false);
				}
				TextBox title = (TextBox) screen.getComponentById(20101);
				TextBox action = (TextBox) screen.getComponentById(20105);
				switch (type) {
				case 0:
					if (title != null) {
						title.setText("Ti\u1ec7m H\u1ee3p Th\u00e0nh");
					}
					if (action != null) {
						action.setText("H\u1ee3p th\u00e0nh");
						screen.setCommand(action, 11183);
					}
					craftTab.setVisible(true);
					break;
				case 1:
					if (title != null) {
						title.setText("Ti\u1ec7m \u0110i\u1ec3m");
					}
					if (action != null) {
						action.setText("\u0110\u1ed5i");
						screen.setCommand(action, 11187);
					}
					pointsTab.setVisible(true);
					break;
				case 2:
					if (title != null) {
						title.setText("Ti\u1ec7m Thi \u0110\u1ea5u");
					}
					if (action != null) {
						action.setText("\u0110\u1ed5i");
						screen.setCommand(action, 11187);
					}
					contestTab.setVisible(true);
					break;
				case 3:
					if (title != null) {
						title.setText("Ti\u1ec7m Thi\u00ean Kh\u00f4ng");
					}
					if (action != null) {
						action.setText("\u0110\u1ed5i");
						screen.setCommand(action, 11187);
					}
					skyTab.setVisible(true);
					break;
				case 4:
					if (title != null) {
						title.setText("Ti\u1ec7m h\u1ee3p th\u00e0nh tr\u00e2n th\u00fa");
					}
					if (action != null) {
						action.setText("H\u1ee3p th\u00e0nh");
						screen.setCommand(action, 11195);
					}
					craftTab.setVisible(true);
					break;
				default:
					break;
				}
			}

			// kind 4 lists Item4 entries instead of items
			if (type == 4) {
				try {
					Bag petBag = screen.getBag();
					if (petBag == null) {
						return;
					}
					Vector pets = (Vector) petBag.items;
					if (pets == null || pets.size() <= 0) {
						return;
					}
					ActionParam list = screen.getButton(20102);
					if (list == null) {
						return;
					}
					TextBox label = (TextBox) screen.getComponentById(15104);
					if (label != null) {
						label.setText("Thao t\u00e1c");
					}
					for (int i = 0; i < list.getChildCount(); i++) {
						Container entry = (Container) list.getChild(i);
						if (entry != null) {
							Item4 pet = null;
							// List rows past the end of the pet vector get a null pet and show as
							// empty.
							if (!BitUtil.isOutOfRange(i, pets)) {
								pet = (Item4) pets.elementAt(i);
							}
							entry.attach(pet);
							updateSlotInfo(entry, pet);
						}
					}
					// Selecting index 0 when nothing is selected keeps the later reads of the
					// selection from seeing null.
					if (list.selected == null) {
						list.select(0);
					}
					Figure figure = null;
					if (list.selected.getData() != null) {
						Item4 pet = (Item4) list.selected.getData();
						updateSlotInfo((Container) screen.getComponentById(20107), pet);
						if (screen.panel != null) {
							Object attached = screen.panel.getAttached(0);
							if (attached != null && attached instanceof ChatBox) {
								ChatBox chat = (ChatBox) attached;
								Item4 focused = null;
								Widget selected = list.selected;
								if (selected != null) {
									focused = (Item4) list.selected.getData();
								}
								// The tip opens above the selection when the selected row is in
								// the upper half of the list; with 10 rows, indices 0 to 4 count
								// as upper.
								boolean upper = list.selectedIndex < list.getChildCount() / 2;
								String text = null;
								if (focused != null) {
									text = focused.template.getDescription();
								}
								chat.showTip(text, selected, upper, 2);
								chat.setLineCount(ChatBox.lineCount(text));
							}
						}
						if (pet != null && pet.template != null) {
							figure = Figure.create(pet.template.getModelId(), false);
						}
					}
					FigureView preview = (FigureView) screen.getComponentById(20111);
					if (preview != null) {
						preview.setFigure(figure);
						preview.setVisible(figure != null);
					}
					applyLabels(screen, Client.player, false);
					return;
				} catch (Exception ex) {
					return;
				}
			}

			Vector items = (Vector) bag.items;
			ActionParam list = screen.getButton(20102);
			if (list == null) {
				return;
			}
			for (int i = 0; i < list.getChildCount(); i++) {
				Container entry = (Container) list.getChild(i);
				if (entry != null) {
					BuildingRef item = null;
					// Rows past the end of the bag's items get null and show as empty.
					if (!BitUtil.isOutOfRange(i, items)) {
						item = (BuildingRef) items.elementAt(i);
					}
					entry.attach(item);
					updateItemSlotInfo(entry, item);
				}
			}
			if (list.selected == null) {
				list.select(0);
			}
			// The selection's data is cast to BuildingRef, so every item in this bag is expected
			// to be one.
			Item2 selectedItem = (BuildingRef) list.selected.getData();
			updateItemSlotInfo((Container) screen.getComponentById(20107), selectedItem);
			if (screen.panel != null) {
				Object attached = screen.panel.getAttached(0);
				if (attached != null && attached instanceof ChatBox) {
					ChatBox chat = (ChatBox) attached;
					Item2 focused = null;
					Widget selected = list.selected;
					if (selected != null) {
						focused = (Item2) list.selected.getData();
					}
					// A selected index below half the child count marks the upper half; with 8
					// rows, index 3 is upper and index 4 is not.
					boolean upper = list.selectedIndex < list.getChildCount() / 2;
					String text = null;
					if (focused != null) {
						text = focused.describe(Client.player, chat.getStyle(8));
					}
					chat.showTip(text, selected, upper, 2);
					chat.setLineCount(ChatBox.lineCount(text));
				}
			}
			// The preview is shown only for an item with an appearance; otherwise it is hidden and
			// its previous figure stays set.
			boolean previewable = selectedItem != null && selectedItem.hasAppearance();
			FigureView preview = (FigureView) screen.getComponentById(20111);
			if (preview != null) {
				if (previewable) {
					preview.setFigure(Player.previewWith(Client.player, selectedItem));
				}
				preview.setVisible(previewable);
			}
			applyLabels(screen, Client.player, false);
			return;
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * Updates a slot view given an item.
	 */
	private static void updateSlotInfo(Container slot, Item4 item) {
		if (slot == null) {
			return;
		}

		{
			TextBox name = (TextBox) slot.findById(918);
			if (name != null) {
				name.setText(item != null ? item.template.getName() : "");
			}

		}

		{
			ItemSlot slot1 = (ItemSlot) slot.findById(917);
			if (slot1 != null) {
				// The icon slot stays hidden even after an icon is set.
				slot1.setVisible(false);
				if (item != null) {
					slot1.setIcon((int) item.iconId,
							item.template != null ? (int) item.template.iconFrame : -1);
				} else {
					slot1.setIcon(-1, -1);
				}
			}

		}
		{
			Widget slot21 = (ItemSlot) slot.findById(962);
			if (slot21 != null) {
				slot21.setVisible(false);

			}

			TextBox label2 = (TextBox) slot.findById(961);
			if (label2 != null) {
				label2.setVisible(true);
				label2.setText(item != null ? "Hợp thành" : "");

			}
		}

	}

	/** Opens an item requester window */
	public static void openDialog(Vector items, Object data, int type) {
		boolean isSacrificial = false;
		boolean isUndergroundPass = false;
		if (type == 0) {
			if (Codec.allowsSacrifice(Client.map)) {
				Player player = Client.player;
				if (player == null) {
					return;
				}

				if (player.inventory == null) {
					return;
				}

				Item2 censer = player.inventory.getItem(17);
				if (censer != null) {
					// The sacrifice flag is set only when the player holds an item in inventory
					// slot 17 and either has no buff level left or that item's expire time is
					// already reached.
					if (player.getBuffLevel() <= 0 || censer.expireTime - System.currentTimeMillis() <= 0L) {
						isSacrificial = true;
					}
				}
			}

			if (Codec.allowsUndergroundPass(Client.map)) {
				isUndergroundPass = true;
			}
		}
		Screen screen = create(41);
		Bag scrData = new Bag(screen);
		scrData.setOwner((Actor) data);
		// Flag 4096 marks the sacrifice case and 32768 the underground pass case; both are only
		// worked out for type 0 and stay false otherwise.
		screen.setFlag(isSacrificial, 4096);
		screen.setFlag(isUndergroundPass, 32768);
		screen.handler =  Actions.getInstance();
		screen.kind = (byte) type;
		// The layout is built before the panel attachments, since they use screen.panel.
		screen.initLayout();
		// The order of attachments matters: later code reads attachment 0 expecting a ChatBox.
		screen.panel.attach(Client.player);
		screen.panel.attach(new Cell2((byte) 0));
		// The chat width is two thirds of the screen width, for example 240 for a screen 360 wide.
		ChatBox chat = new ChatBox(Display2.screenWidth / 3 << 1, 2, true);
		screen.panel.attach(chat);

		{
			TextBox title = (TextBox) screen.getComponentById(0x1005);
			if (title == null) {
				return;
			}

			if (type == 0) {
				title.setText("Tiệm Vật Phẩm");
			} else if (type == 2) {
				title.setText("Sở G.Dịch-Thao tác bán");
			} else if (type == 1) {
				title.setText(((Actor) data).name);
			}
		}
		{
			Container slots = screen.getButton(0x1006);
			if (slots == null) {
				return;
			}

			// The page size follows the number of slot widgets, so one page fills the visible
			// slots exactly.
			scrData.setPageSize(slots.getChildCount());
		}
		scrData.setItems(items);
		// Passing true selects the first slot and fills in the stats and info label for it.
		fillItems(screen, null, true);

		push(screen);
	}

	public static void refreshEntries(Screen scr, Vector removes) {
		fillItems(scr, removes, false);
	}

	private static void fillItems(Screen scr, Vector removes, boolean refresh) {
		if (scr == null) {
			return;
		}
		try {
			Bag inv = (Bag) scr.data;
			if (inv == null) {
				return;
			}
			int type = scr.kind;
			ActionParam description = (ActionParam) scr
					.getComponentById(0x22);
			if (description == null) {
				return;
			}
			ActionParam slots = scr.getButton(0x1006);
			if (slots == null) {
				return;
			}
			if (refresh) {

				// Kinds 0, 1 and 2 set bag flags 2 and 4 before the refresh.
				if (type == 0 || type == 2 || type == 1) {
					inv.setFlag(true, 2);
					inv.setFlag(true, 4);
				}

				inv.refresh();

				slots.select(0);
				slots.setCyclic(true);
				slots.setActive(true);

				Widget slot = slots.selected;

				Item2 item2 = (slot != null ? (Item2) slot.getData() : null);
				applyItemStats(scr, item2);
				setInfoLabel(scr, slot);
			}

			else {

				for (int i = 0; i < slots.getChildCount(); i++) {

					ItemSlot slot = (ItemSlot) slots.getChild(i);
					Item2 item = null;
					// Slots past the end of removes, or all of them when removes is null, are
					// given a null item.
					if (!BitUtil.isOutOfRange(i, removes)) {
						item = (Item2) removes.elementAt(i);
					}
					applyItemState(item, slot, false);
				}

				// Refreshing without init redraws each slot from removes and then the slot states
				// for the player.
				refreshSlots(scr, Client.player);
			}

		} catch (Exception ex3) {
		}

		return;
	}

	public static void refreshAll(Screen item) {
		refreshListEntries(item, null, true);
	}

	public static void refreshList(Screen scr, Vector list) {
		refreshListEntries(scr, list, false);
	}

	private static void refreshListEntries(Screen scr, Vector entries,
			boolean update) {
		if (scr == null) {
			return;
		}
		try {
			boolean alt = scr.hasFlag(1024);
			Bag bag = scr.getBag();
			if (bag == null) {
				return;
			}
			ActionParam slots = scr.getButton(240);
			if (slots == null) {
				return;
			}

			if (slots.selected == null) {
				slots.select(0);
			}

			TextBox textbox = (TextBox) slots.selected;
			String sb = textbox.getText();
			// In mode 42 a full update replaces the bag's contents according to the selected tab's
			// text and returns early, so none of the per-slot drawing below runs.
			if (update && scr.mode == 42) {
				// The tab matching string 101 keeps the current bag contents unchanged.
				if (sb.equals(Strings.get(101))) {
					return;
				}
				Vector selection = null;
				if (sb.equals(Strings.get(62))
						|| sb.equals(Strings.get(100))) {
					selection = bag.stock;
				} else if (sb.equals(Strings.get(99))) {
					Player player = Client.player;
					if (player == null) {
						selection = null;
					} else {
						Inventory inv = player.inventory;
						if (inv == null) {
							selection = null;
						} else {
							Item2 item;
							Vector ent = new Vector();
							// Only inventory slots from 30 through lastSlot inclusive are
							// gathered; lower slots are left out of this selection.
							for (int i = 30; i <= inv.lastSlot; i++) {
								if ((item = inv.getItem(i)) != null) {
									ent.addElement(item);
								}
							}
							selection = ent;
						}
					}

				}
				// Selection stays null when there is no player or inventory, and the bag is still
				// refreshed with that null list.
				bag.setItems(selection);
				bag.refresh();
				return;
			}
			// With flag 1024 set and the tab matching string 62, entries go to a different list
			// component.
			int selectType = 0x1074;
			if (alt && sb.equals(Strings.get(62))) {
				selectType = 0x50e0;
			}
			ActionParam content = (ActionParam) scr
					.getComponentById(selectType);
			if (content == null) {
				return;
			}

			if (content.selected == null) {
				content.select(0);
			}
			Item2 item = null;

			for (int i = 0; i < content.getChildCount(); i++) {
				item = null;
				// An entry carrying flag 512 is shown as an empty slot, and an index past the end
				// of entries also leaves the slot empty.
				if (!BitUtil.isOutOfRange(i, entries)
						&& (item = (Item2) entries
								.elementAt(i)).hasFlag(512)) {
					item = null;
				}

				Panel panel = (Panel) content.getChild(i);
				panel.attach(item);

				{
					TextBox title = (TextBox) panel.findById(0x107A);
					if (title != null) {
						title.setText(item != null ? item.name : "");
					}
				}

				{
					ItemSlot slot1 = (ItemSlot) panel.findById(0x107B);
					if (slot1 != null) {
						slot1.setIcon(item != null ? (int) item.iconId : -1,
								item != null ? (int) item.iconFrame : -1);
						slot1.setCount(item != null && item.count > 1 ? (int) item.count
								: 0);
						boolean noUse = false;
						// A BuildingRef with no uses left is drawn grayed.
						if (item instanceof BuildingRef
								&& ((BuildingRef) item).usesLeft == 0) {
							noUse = true;
						}
						slot1.setGrayed(noUse);
					}
				}
				{
					ItemSlot slot3 = (ItemSlot) panel.findById(0x1080);
					if (slot3 != null) {
						// Modes 68 and 207 show star level and grade, and cast each item to
						// BuildingRef; other modes show the enhance level instead.
						if (scr.mode == 68
								|| scr.mode == 207) {
							slot3.setMarker(item != null && ((BuildingRef) item).starLevel > 0 ? 0
									: -1);
						} else {
							slot3.setMarker(item != null && item.getEnhanceLevel() > 0 ? item
									.getEnhanceMarker() : -1);
						}

					}

					Tab label = (Tab) panel.findById(0x1079);
					if (label != null) {

						if (scr.mode == 68
								|| scr.mode == 207) {
							label.setText(item != null && ((BuildingRef) item).starLevel > 0 ? ((BuildingRef) item).starLevel
									+ "" : "");
						} else {

							label.setText(item != null && item.getEnhanceLevel() > 0 ? item
									.getEnhanceLevel()
									+ "" : "");
						}
					}
				}
				if (scr.mode == 68
						|| scr.mode == 207) {

					ItemSlot slot2 = (ItemSlot) panel.findById(0x1083);
					if (slot2 != null) {

						slot2.setMarker(item != null && ((BuildingRef) item).grade > 0 ? 2 : -1);
					}

					Tab label = (Tab) panel.findById(0x1082);
					if (label != null) {
						label.setText(item != null && ((BuildingRef) item).grade > 0 ? ((BuildingRef) item).grade
								+ "" : "");
					}
				}
				if (scr.mode == 68
						|| scr.mode == 207) {
					{
						// When the check widget is missing, the rest of this entry is skipped and
						// the loop moves on.
						Widget check = (TextBox) panel.findById(0x1072);
						if (check == null) {
							continue;
						}

						if (item == null) {

							check.setVisible(false);
						} else {

							check.setVisible(true);
						}
					}

				}
			}

			// Labels are applied for the selected entry after all slots are filled, so they match
			// what is drawn.
			applyLabels2(scr, sb, (Item2) content.selected.getData());
			applyLabels(scr, Client.player, false);

		} catch (Exception ex3) {
		}

		return;
	}

}
