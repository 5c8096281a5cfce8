package unnamed;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Screen {

	private static int[][] buttonIds = { { 10051, 10033, 10052 },
			{ 10034, 10050 }, { 10036, 10064 }, { 10060, 0 }, { 10065, 0 },
			{ 10035, 10063 }, { 10053, 0 }, { 10054, 0 }, { 10055, 0 },
			{ 10056, 0 }, { 10057, 0 } };

	private int index;

	/**
	 * Che do hien thi Tui,Kho
	 */
	byte kind = -1;

	private static Vector pending = new Vector();

	/**
	 * Layout goc
	 */
	private Container panel;

	/**
	 * Cac thanh phan cua man hinh theo id
	 */
	private Hashtable attributes;

	/**
	 * Man hinh cha
	 */
	private Screen parent;

	/**
	 * ActionHandler
	 */
	private Handler handler;

	/**
	 * Du lieu chuyen theo man hinh
	 */
	private Object data;

	private static final Hashtable templates = new Hashtable();

	private int flags;

	private static void refreshItemList(Screen scr, boolean reset) {
		if (scr == null) {
			return;
		}
		try {
			Character2 current = Game.player;
			applyLabels(scr, current, false);

			GameEntry entry = scr.getPaginator().getEntry();
			if (entry == null) {
				return;
			}
			ItemList list;
			if ((list = scr.getButton(10201)) == null) {
				return;
			}
			list.reset();
			Container template;
			if ((template = (Container) scr.getComponentById(10202)) == null) {
				return;
			}
			Vector items = entry.getItems();
			if (items == null || items.size() <= 0) {
				return;
			}
			for (int i = 0; i < items.size(); i++) {
				GameEntry item;
				if ((item = (GameEntry) items.elementAt(i)) == null) {
					continue;
				}
				Container row;
				(row = (Container) template.copy()).setData(item);
				Label title;
				if ((title = (Label) row.findById(10203)) != null) {
					title.setText(item.getTitle());
				}
				Control control;
				if ((control = row.findById(10204)) != null) {
					String info = item.getInfo();
					if (control instanceof Label) {
						((Label) control).setText(info);
					} else if (control instanceof Choice) {
						((Choice) control).setText(info);
					}
				}
				list.add(row);
			}
			// A row is selected only if none is selected yet, which keeps the user's choice across
			// refreshes. reset() above runs before the early returns, so a missing template or an
			// empty entry leaves the list empty.
			if (list.selected == null) {
				list.selectIndex(0);
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Mo man hinh dinh kem trong tin nhan
	 * 
	 * @param mode
	 *            Che do man hinh (0 - Chon dinh kem thu, 1 - Cung ung vat
	 *            pham, 2 - Them vat pham)
	 * @param parentScreen
	 *            Man hinh cha
	 * @param items
	 *            Danh sach item
	 */
	public static Screen createAttachScreen(byte mode, Screen parentScreen, Object items) {
		if (!StartupCheck.ensureRegistered()) {
			return null;
		}
		Screen scr = create(96);
		scr.kind = mode;
		scr.parent = parentScreen;
		scr.panel.setData(Game.player);

		Container bag;
		if ((bag = (Container) scr.getComponentById(44)) == null) {
			Screen template;
			// When the layout lacks the bag container 44, every component of template screen 2
			// that this screen lacks is copied in by id. Existing ids keep this screen's own
			// version.
			Enumeration keys = (template = create(2)).attributes.keys();
			while (keys.hasMoreElements()) {
				Integer key = (Integer) keys.nextElement();
				if (scr.attributes.get(key) == null) {
					scr.addChild((Control) template.attributes.get(key));
				}
			}
			Container copied;
			// If the copy still gives no container 44 the layout is unusable. Here the half-built
			// screen is returned without being pushed, while the storage screen returns null
			// instead.
			if ((copied = (Container) scr.getComponentById(44)) == null) {
				openError("Container thao t\u00E1c t\u00FAi kh\u00F4ng t\u1ED3n t\u1EA1i!");
				return scr;
			}
			scr.panel.add(copied);
		}
		Label caption = (Label) scr.getComponentById(9601);
		Label actionButton = (Label) scr.getComponentById(38);
		if (mode == 0) {
			if (caption != null) {
				caption.setText("Ch\u1ECDn \u0111\u00EDnh k\u00E8m th\u01B0 ");
			}
			if (actionButton != null) {
				actionButton.setText("Th\u00EAm");
				actionButton.setActionId(11150);
			}
			// Mode 0 switches the player inventory to marking mode 1 and marks every slot that is
			// already attached, so the user sees the current attachments. A null entry in the
			// array is skipped.
			Inventory.setMode(Game.player, 1);
			if (items != null) {
				Item2[] attached = (Item2[]) items;
				for (int i = 0; attached != null && i < attached.length; i++) {
					Item2 item;
					if ((item = attached[i]) != null) {
						// This uses the item's slot as an index into the player's own inventory. A
						// slot with no item there throws NullPointerException out of this method,
						// because it has no catch.
						Game.player.inventory.getItem((int) item.slot)
								.setMarked(true);
					}
				}
			}
		} else if (mode == 1) {
			if (caption != null) {
				caption.setText("Ta mu\u1ED1n cung \u1EE9ng v\u1EADt ph\u1EA9m");
			}
		} else if (mode == 2) {
			if (caption != null) {
				caption.setText("Th\u00EAm v\u1EADt ph\u1EA9m");
			}
			if (actionButton != null) {
				actionButton.setText("Th\u00EAm");
				actionButton.setActionId(11150);
			}
		}
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();
		scr.panel.setAnimation(new BlinkFrame((byte) 0));

		Screen.refreshSlotLabel(scr, true);
		Screen.push(scr);

		return scr;
	}

	public static void refreshSlotLabel(Screen scr, boolean layout) {
		if (scr == null) {
			return;
		}
		try {
			ItemList list;
			if ((list = (ItemList) scr.getComponentById(34)) == null) {
				return;
			}
			if (list.selected == null) {
				list.selectIndex(0);
			}
			if (layout) {
				Screen.refreshSlots(scr, Game.player);
				list.setVisible(true);
				list.setFocused(true);
				Screen.updateSelection(scr, list.selected);
			}
			// This throws when the list has no rows, because selected stays null. The catch then
			// leaves the description unchanged.
			Item2 item = (Item2) list.selected.getData();
			Choice description;
			if ((description = (Choice) scr.getComponentById(9602)) == null) {
				return;
			}
			// The description is wrapped to the box width minus 14.
			description.setText(item != null ? item.describe(Game.player, description.getWidth() - 14, true) : "");
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Tao man hinh kho
	 * 
	 * @param mode
	 *            Kieu cua kho (0, 3 - kho ca nhan, 1 - Kho quoc gia, 2 - Phuc
	 *            loi quoc gia, 4, 5 - Kho VIP)
	 * @param owner
	 *            Nhan vat cu the
	 */
	public static Screen createStorageScreen(byte mode, Character2 owner) {
		if (owner == null || owner.inventory == null) {
			return null;
		}
		Screen scr = create(95);
		scr.kind = mode;
		scr.panel.setData(owner);
		Paginator pager = Paginator.attach(scr);
		pager.setCharacter(owner);
		// The display flag 8192 starts cleared, so the toggle first reads "Tra".
		scr.setFlag(false, 8192);
		Quest nationStore = new Quest(Game.player.getNation());
		pager.setQuest(nationStore);

		Container bag;
		if ((bag = (Container) scr.getComponentById(44)) == null) {
			Screen template;
			Enumeration keys = (template = create(2)).attributes.keys();
			while (keys.hasMoreElements()) {
				Integer key = (Integer) keys.nextElement();
				if (scr.attributes.get(key) == null) {
					scr.addChild((Control) template.attributes.get(key));
				}
			}
			Container copied;
			if ((copied = (Container) scr.getComponentById(44)) == null) {
				openError("Container t\u00FAi kho kh\u00F4ng t\u1ED3n t\u1EA1i!");
				return null;
			}
			scr.panel.add(copied);
		}
		Label title;
		if ((title = (Label) scr.getComponentById(9504)) == null) {
			openError("Ti\u00EAu \u0111\u1EC1 kho kh\u00F4ng t\u1ED3n t\u1EA1i!");
			return null;
		}
		if (mode == 0) {
			// Mode 0 needs the storage opened first, and a failure aborts the screen. Mode 3 shows
			// the same title without opening, so it assumes the storage is already open.
			if (!Game.openStorage(owner)) {
				openError("M\u1EDF kho th\u1EA5t b\u1EA1i!");
				return null;
			}
			title.setText("Kho c\u00E1 nh\u00E2n");
		} else if (mode == 3) {
			title.setText("Kho c\u00E1 nh\u00E2n");
		} else if (mode == 1) {
			// The argument to load picks the store: false loads national storage (mode 1) and true
			// loads national welfare (mode 2). A failed load returns null and shows no error.
			if (!nationStore.load(false)) {
				return null;
			}
			title.setText("Kho qu\u1ED1c gia");
		} else if (mode == 2) {
			if (!nationStore.load(true)) {
				return null;
			}
			title.setText("Ph\u00FAc l\u1EE3i qu\u1ED1c gia");
		} else if (mode == 4) {
			String vipTitle = "Kho VIP";
			if (!Game.openVipStorage(owner)) {
				return null;
			}
			title.setText(vipTitle);
		} else if (mode == 5) {
			title.setText("Kho VIP");
		}
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();
		Game.updateStorageInfo(owner.getStorageInfo());
		scr.panel.setAnimation(new BlinkFrame((byte) 0));

		Screen.refreshStorageSlots(scr, true);
		Screen.push(scr);

		return scr;
	}

	public static void refreshStorageSlots(Screen scr, boolean layout) {
		if (scr == null) {
			return;
		}
		try {
			byte mode = scr.kind;
			Paginator pager;
			if ((pager = (Paginator) scr.data) == null) {
				return;
			}
			Character2 owner;
			if ((owner = pager.getCurrentItem()) == null) {
				return;
			}
			Quest nationStore;
			if ((nationStore = pager.getQuest()) == null) {
				return;
			}
			ItemList slots;
			if ((slots = (ItemList) scr.getComponentById(9502)) == null) {
				return;
			}
			boolean open = false;
			Item2 item = null;

			for (int i = 0; i < slots.getChildCount(); i++) {
				Badge slot = (Badge) slots.getChild(i);
				open = false;
				item = null;

				// o kho ca nhan bat dau tu vi tri 90, kho VIP tu vi tri 150
				if (mode == 0 || mode == 3) {
					// Personal storage slots start at inventory index 90 (0x5a), so slot i of this
					// list maps to inventory slot 90 + i, for example i = 3 reads slot 93.
					int n = i + 0x5a;
					open = owner.inventory.isSlotOpen(n);
					item = owner.inventory.getItem(n);
				} else if (mode == 1 || mode == 2) {
					// National storage and welfare (modes 1 and 2) index the quest's own slots
					// directly from 0, with no offset.
					open = nationStore.isSlotOpen(i);
					item = nationStore.getItem(i);
				} else if (mode == 4 || mode == 5) {
					// VIP storage slots start at inventory index 150 (0x96), so slot i maps to 150
					// + i, for example i = 0 reads slot 150 and is checked with isVipSlotOpen, not
					// isSlotOpen.
					int j = i + 0x96;
					open = owner.inventory.isVipSlotOpen(j);
					item = owner.inventory.getItem(j);
				}
				// A closed slot is only locked and its item is never drawn. The open and item
				// values are reset each pass so a stale item from the previous slot cannot leak
				// into this one.
				if (!open) {
					slot.setLocked(true);
				} else {
					// Flag 8192 is passed through as the slot display state, and the same flag
					// picks the "Tra" or "Dong" text on the toggle below.
					Screen.applyItemState(item, slot, scr.hasFlag(8192));
				}
			}
			if (layout) {
				slots.selectIndex(0);
				slots.setVisible(true);
				slots.setFocused(true);
				Screen.updateSelection(scr, slots.selected);
			}
			Screen.refreshSlots(scr, pager.getCurrentItem());

			Label toggle;
			if ((toggle = (Label) scr.getComponentById(11316)) == null) {
				return;
			}
			// Without flag 8192 the toggle reads "Tra" and the method returns early. Setting the
			// flag switches the toggle to "Dong" on the next refresh.
			if (!scr.hasFlag(8192)) {
				toggle.setText("Tra");
				return;
			}
			toggle.setText("\u0110\u00F3ng");
		} catch (Exception e) {
		}
	}

	public static void openServerList() {
		if (Event.list == null
				|| Event.list.size() <= 0) {
			openError("Kh\u00F4ng c\u00F3 danh s\u00E1ch server c\u00F3 th\u1EC3 v\u00E0o!");
			return;
		}
		Screen scr = create(214);
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();

		Label header;
		if ((header = (Label) scr.getComponentById(21401)) != null) {
			header.setText(Event.getHeader());
		}
		// The screen is pushed only when the list fills without error. On failure the created
		// screen is simply dropped.
		if (!fillServerList(scr, true)) {
			return;
		}
		Screen.push(scr);
	}

	public static boolean fillServerList(Screen screen, boolean flag) {
		if (screen == null) {
			return false;
		}
		try {
			Vector events = Event.list;
			ItemList topList = screen.getButton(21411);
			ItemList otherList = screen.getButton(21412);
			// A screen with either of the two-list controls uses the split layout and returns
			// here. Only screens with neither control fall through to the single tree list 21402.
			if (topList != null || otherList != null) {
				Control serverRec = screen
						.getComponentById(21413);
				Control serverNew = screen
						.getComponentById(21414);
				Control serverHot = screen
						.getComponentById(21415);
				Control serverNormal = screen
						.getComponentById(21416);
				if (topList != null) {
					topList.clear();
					// hai server dau nam o danh sach tren
					for (int z = 0; z < events.size() && z <= 1; z++) {
						Event event;
						if ((event = (Event) events.elementAt(z)) == null) {
							continue;
						}
						// Status 3 uses the "new" template, 2 the "hot" one, 4 or 6 the
						// "recommended" one, and any other status the normal one. A missing
						// template silently drops that event from the list.
						if (event.status == 3) {
							if (serverNew != null) {
								Label entry;
								(entry = (Label) serverNew.copy()).setData(event);
								entry.setText(event.name);
								entry.setActionId(21414);
								topList.add(entry);
							}
						} else if (event.status == 2) {
							if (serverHot != null) {
								Label entry;
								(entry = (Label) serverHot.copy()).setData(event);
								entry.setText(event.name);
								entry.setActionId(21414);
								topList.add(entry);
							}
						} else if (event.status == 4
								|| event.status == 6) {
							if (serverRec != null) {
								Label entry;
								(entry = (Label) serverRec.copy()).setData(event);
								entry.setText(event.name);
								entry.setActionId(21414);
								topList.add(entry);
							}
						} else {
							if (serverNormal != null) {
								Label entry;
								(entry = (Label) serverNormal.copy()).setData(event);
								entry.setText(event.name);
								entry.setActionId(21414);
								topList.add(entry);
							}
						}
					}
					if (topList.selected == null) {
						topList.selectIndex(topList.defaultIndex);
					}
				}
				if (otherList != null) {
					// The scroll position is read before clear() because clearing resets the
					// scroll bar. It is restored at the end only when flag is false, so a refresh
					// keeps the user's place while a first open starts at the top.
					int scrollPos = 0;
					if (otherList.getScrollBar() != null) {
						scrollPos = otherList.getScrollBar().getPosition();
					}
					otherList.clear();
					for (int z1 = 0; z1 < events.size(); z1++) {
						Event event2;
						// Indexes 0 and 1 are skipped here because they are already shown in the
						// top list.
						if (z1 <= 1
								|| (event2 = (Event) events.elementAt(z1)) == null) {
							continue;
						}
						if (event2.status == 3) {
							if (serverNew != null) {
								Label entry;
								(entry = (Label) serverNew.copy()).setData(event2);
								entry.setText(event2.name);
								entry.setActionId(21415);
								otherList.add(entry);
							}
						} else if (event2.status == 2) {
							if (serverHot != null) {
								Label entry;
								(entry = (Label) serverHot.copy()).setData(event2);
								entry.setText(event2.name);
								entry.setActionId(21415);
								otherList.add(entry);
							}
						} else if (event2.status == 4
								|| event2.status == 6) {
							if (serverRec != null) {
								Label entry;
								(entry = (Label) serverRec.copy()).setData(event2);
								entry.setText(event2.name);
								entry.setActionId(21415);
								otherList.add(entry);
							}
						} else {
							if (serverNormal != null) {
								Label entry;
								(entry = (Label) serverNormal.copy()).setData(event2);
								entry.setText(event2.name);
								entry.setActionId(21415);
								otherList.add(entry);
							}
						}
					}
					if (otherList.selected == null) {
						otherList.selectIndex(otherList.defaultIndex);
					}
					if (!flag) {
						otherList.scrollTo(0, -scrollPos);
					}
				}
				screen.centerLayout();
				return true;
			}
			ItemList list;
			if ((list = screen.getButton(21402)) == null) {
				return false;
			}
			// On first open with nothing chosen, the first event becomes the expanded one. This
			// throws when the event list is empty, and the catch turns that into a false return.
			if (flag && list.getData() == null) {
				list.selectData(events.elementAt(0));
			}
			Container serverTemplate;
			if ((serverTemplate = (Container) screen.getComponentById(
					21403)) == null) {
				return false;
			}
			Container childTemplate;
			if ((childTemplate = (Container) screen
					.getComponentById(21407)) == null) {
				return false;
			}
			int scrollPos2 = 0;
			if (list.getScrollBar() != null) {
				scrollPos2 = list.getScrollBar().getPosition();
			}
			list.clear();
			for (int z2 = 0; z2 < events.size(); z2++) {
				Event event3;
				if ((event3 = (Event) events.elementAt(z2)) == null) {
					continue;
				}
				Container row;
				(row = (Container) serverTemplate.copy()).setData(event3);
				Label nameLabel;
				if ((nameLabel = (Label) row
						.findById(21404)) != null) {
					nameLabel.setText(new StringBuffer().append(event3.name)
							.append(event3.getSuffix()).toString());
				}
				Label loadLabel;
				if ((loadLabel = (Label) row
						.findById(21405)) != null) {
					loadLabel.setText(new StringBuffer().append(event3.load)
							.append("").toString());
				}
				Label statusLabel;
				if ((statusLabel = (Label) row
						.findById(21406)) != null) {
					statusLabel.setText(event3.getStatusText());
				}
				list.add(row);
				// server dang chon thi hien them cac server con
				if (event3.matches(list.getData())) {
					list.setSelectedRow(row);
					Vector children;
					if (!event3.isCollapsed() && (children = event3.getChildren()) != null
							&& children.size() > 0) {
						for (int z3 = 0; z3 < children.size(); z3++) {
							Event event4;
							if ((event4 = (Event) children.elementAt(z3)) == null) {
								continue;
							}
							Container childRow;
							(childRow = (Container) childTemplate.copy()).setData(event4);
							Label childName;
							if ((childName = (Label) childRow
									.findById(21408)) != null) {
								childName.setText(event4.name);
							}
							Label childStatus;
							if ((childStatus = (Label) childRow
									.findById(21409)) != null) {
								childStatus.setText(event4.getStatusText());
							}
							list.add(childRow);
						}
					}
				}
			}
			if (list.selected == null) {
				list.selectIndex(list.defaultIndex);
			}
			screen.centerLayout();
			if (!flag) {
				list.scrollTo(0, -scrollPos2);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void openAchievements(Member member, boolean compare) {
		if (member == null) {
			return;
		}
		Screen scr;
		Paginator pager = Paginator.attach(scr = create(206));

		Container cells;
		if ((cells = scr
				.getButton(20606)) == null) {
			return;
		}
		// The page size equals the number of cells in the layout, so each page fills the visible
		// grid exactly.
		pager.setPageSize(cells.getChildCount());
		Achievement achievement;
		(achievement = new Achievement()).setMemberId(member.getId());
		if (compare) {
			// Mode 2 compares achievements and mode 1 shows them alone. refreshAchievement picks
			// the mode label from this value.
			achievement.setMode((byte) 2);
		} else {
			achievement.setMode((byte) 1);
		}
		pager.setAchievement(achievement);
		pager.update();
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();

		Label title;
		if ((title = (Label) scr
				.getComponentById(20601)) != null) {
			title.setText(Format.format("Th\u00E0nh t\u1EF1u c\u1EE7a %U", member
					.getName()));
		}
		refreshAchievement(scr);
		Screen.push(scr);
	}

	public static void refreshAchievement(Screen scr) {
		if (scr == null) {
			return;
		}
		try {
			Paginator pager;
			if ((pager = scr.getPaginator()) == null) {
				return;
			}
			Achievement achievement;
			if ((achievement = pager.getAchievement()) == null) {
				return;
			}
			Label modeLabel;
			if ((modeLabel = (Label) scr
					.getComponentById(20604)) != null
					&& achievement != null) {
				if (achievement.mode == 1) {
					modeLabel.setText("M\u1ECDi th\u00E0nh t\u1EF1u");
				} else {
					modeLabel.setText("So th\u00E0nh t\u1EF1u");
				}
			}
			ItemList tabs;
			if ((tabs = scr.getButton(20610)) != null
					&& tabs.selected == null) {
				tabs.selectIndex(0);
			}
			ItemList cells;
			if ((cells = scr.getButton(20606)) == null) {
				return;
			}
			if (cells.selected == null) {
				cells.selectIndex(0);
			}
			for (int i = 0; i < cells.getChildCount(); i++) {
				Container cell;
				if ((cell = (Container) cells.getChild(i)) == null) {
					continue;
				}
				// A cell past the last entry gets null data and blank text, so leftover cells from
				// an earlier page are cleared.
				Achievement entry = achievement.getEntry(i);
				cell.setData(entry);
				Label nameLabel;
				if ((nameLabel = (Label) cell
						.findById(20608)) != null) {
					nameLabel.setText(entry != null ? entry.getName() : "");
				}
				Label pointsLabel;
				if ((pointsLabel = (Label) cell
						.findById(20609)) != null) {
					pointsLabel
							.setText(entry != null ? Format.format("%U \u0111i\u1EC3m",
									new StringBuffer().append(entry.getPoints())
											.append("").toString()) : "");
				}
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void openTitles() {
		Achievement titles;
		if ((titles = Achievement.getCurrent()) == null) {
			openError("Kh\u00F4ng th\u1EC3 nh\u1EADn d\u1EEF li\u1EC7u qu\u1EA3n l\u00FD danh hi\u1EC7u!");
			return;
		}
		Screen scr;
		Paginator.attach(scr = create(91))
				.setAchievement(titles);
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();
		refreshTitles(scr);
		Screen.push(scr);
	}

	public static void refreshTitles(Screen scr) {
		if (scr == null) {
			return;
		}
		try {
			Paginator pager;
			if ((pager = scr.getPaginator()) == null) {
				return;
			}
			Achievement titles = pager.getAchievement();
			ItemList tabs;
			if ((tabs = scr.getButton(240)) != null
					&& tabs.selected == null) {
				tabs.selectIndex(0);
			}
			Label titleName;
			if ((titleName = (Label) scr.getComponentById(9101)) != null) {
				titleName.setText(titles.getTitleName());
			}
			Label scoreLabel;
			if ((scoreLabel = (Label) scr.getComponentById(9104)) != null) {
				scoreLabel.setText(new StringBuffer().append(titles.getScore()).append("")
						.toString());
			}
			Label nextTitleName;
			if ((nextTitleName = (Label) scr.getComponentById(9105)) != null) {
				nextTitleName.setText(titles.getNextTitleName());
			}
			Label nextScoreLabel;
			if ((nextScoreLabel = (Label) scr.getComponentById(9106)) != null) {
				nextScoreLabel.setText(new StringBuffer().append(titles.getNextScore()).append("")
						.toString());
			}
			ItemList rows;
			if ((rows = scr
					.getButton(9103)) == null) {
				return;
			}
			if (rows.selected == null) {
				rows.selectIndex(0);
			}
			for (int i = 0; i < rows.getChildCount(); i++) {
				Container row;
				(row = (Container) rows.getChild(i)).setData(new Integer(Achievement.getTitleId(i)));
				Label labelText;
				if ((labelText = (Label) row
						.findById(9108)) != null) {
					labelText.setText(Achievement.getTitleLabel(i));
				}
				Label descriptionText;
				if ((descriptionText = (Label) row
						.findById(9109)) != null) {
					descriptionText.setText(titles.getTitleDescription(i));
				}
				Badge badge;
				if ((badge = (Badge) row
						.findById(9110)) != null) {
					badge.setLevel(titles.getProgress(i));
				}
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void openTitleProgress(Achievement titles, Screen parentScreen) {
		if (titles == null) {
			return;
		}
		Screen scr = create(92);
		scr.parent = parentScreen;
		Paginator pager = Paginator.attach(scr)
				.setAchievement(titles);
		// A fresh screen starts at page 0, offset 0, and covers all titles.
		pager.page = 0;
		pager.offset = 0;
		pager.count = titles.size();
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();

		Container titleList;
		if ((titleList = scr.getButton(240)) == null) {
			return;
		}
		int progress;
		// The first tab is disabled when the last title's progress is 0 or less. An empty title
		// list passes -1 to getProgress.
		if ((progress = titles.getProgress(titles.size() - 1)) <= 0) {
			titleList.setChildEnabled(titleList.getChild(0), false);
		}
		Container cells;
		if ((cells = scr.getButton(9201)) == null) {
			return;
		}
		int cellCount = cells.getChildCount();

		// One cache entry is added per tab, keyed by the tab's value. Each entry is sized to the
		// visible cell count.
		for (int i = 0; i < titleList.getChildCount(); i++) {
			pager.addCacheEntry(
					Achievement.lookup(titleList.getChild(i).getValue()), cellCount, 0, null);
		}
		refreshEntries(scr, (Vector) null, true);
		Screen.push(scr);
	}

}
