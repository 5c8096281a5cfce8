package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ActionHandler implements Renderer {

	private static ActionHandler instance;

	private void processItemCommand(Screen screen, int command) {
		Player holder = (Player) screen.getContent().getUserData();
		if (holder == null) return;
		boolean success = false;
		switch (command) {
			case 150: {
				Screen.openCountryDialog(screen, holder, false);
			} break;
			case 1:
			case 14: {
				Inventory.arrange(holder, 0);
				Inventory.arrange(holder, 3);
				// Pending items are kept while the holder is busy. The pending target is always
				// cleared.
				if (!holder.isBusy()) Client.pendingItems = null;
				Client.pendingTarget = null;
				screen.setDirty();
			} break;
			case 50:
			case 107: {
				Screen.openCountryDialog(screen, holder, false);
			} break;
			case 17: { // Treo
				Packet packet = Overlay.receive(18);
				if (packet == null) break;
				int itemId = packet.readInt();
				int price = packet.readInt();
				int quantity2 = packet.readInt();
				// A reply with both a zero id and a zero price carries nothing to list, so it is
				// ignored.
				if (itemId == 0 && price == 0) break;
				if (quantity2 <= 0) break;
				Item2 item = ((Bag) screen.getUserData()).getSelectedItem();
				// The quantity is narrowed to a byte, so values above 127 wrap (200 becomes -56).
				// The same narrowed amount is both sent in the listing and consumed from the
				// inventory.
				byte amount = (byte) quantity2;
				Inventory inventory;
				if ((inventory = holder.inventory) != null && item != null
						&& Requests.send(Requests.createListing(item, amount, itemId, price))) {
					// Items are consumed only after the listing request reports success, so a
					// failed send leaves the inventory untouched.
					inventory.consume(item.itemId, (int) amount);
					Screen.showMessage("Treo b\u00e1n th\u00e0nh c\u00f4ng!");
					success = true;
				}
				if (success) {
					Vector items = BuildingRef.listEntries();
					// Screen index 41 already shows the listing bag and is refreshed in place. Any
					// other screen stores the entries as pending and reopens the country dialog.
					switch (screen.getIndex()) {
						case 41: {
							((Bag) screen.getUserData()).setAllItems(items);
							screen.notifyRenderer(108);
						} break;
						default: {
							Client.pendingItems = items;
							Screen.openCountryDialog(screen, holder, false);
						}
					}
				}
			} break;
			case 0: {
				ActionParam firstParam = screen.getComponentById(30);
				ActionParam secondParam = screen.getComponentById(34);
				Widget paoParam = null;
				// The second parameter takes precedence when both hold a value.
				if (secondParam.hasValue()) paoParam = secondParam.widget;
				else if (firstParam.hasValue()) paoParam = firstParam.widget;
				if (paoParam == null) break;
				Item2 pao = (Item2) paoParam.getUserData();
				if (pao != null) {
					buildItemMenu(screen, pao, -1, Strings.text(0));
				} else if (firstParam.hasValue()) {
					Widget center = paoParam;
					Screen parentScreen = screen;
					ActionHandler actionHandler = this;
					Player holder2;
					// The list menu is built only when there is no holder or the holder is the
					// local player.
					if (parentScreen == null || (holder2 = (Player) parentScreen.getContent().getUserData()) == null || holder2 == Client.localPlayer) {
						byte id = (byte) center.getId();
						Vector list = Client.loadList(id);
						if (list != null && list.size() != 0) {
							// A null entry is put at index 0, so the first menu row lines up with
							// an empty element ahead of the loaded list.
							list.insertElementAt(null, 0);
							String menus[] = Client.toNames(list, true);
							int width = Format.measure(menus);
							// The menu is never narrower than centerX.
							if (width < Display2.centerX) width = Display2.centerX;
							Screen menuScreen = Screen.createSimple(menus, list, width, actionHandler, (byte) 3, parentScreen);
							Bag.from(menuScreen).sourceId = id;
						}
					}
				}
			} break;
		}
	}

	public static void closeOverlay(Screen screen) {
		Object container;
		ChatBox chatBox;
		if (screen == null) return;
		// Only the first child of the content is checked for a chat box.
		if ((container = screen.getContent().getAt(0)) == null || !(container instanceof ChatBox)) return;
		(chatBox = (ChatBox) container).close();
	}

	public static void buildItemMenu(Screen screen, Item2 item, int category, String key) {
		Object object = screen.getContent().getUserData();
		if (item == null || object == null) return;
		Screen menu;
		ActionParam listBox;
		// A pet item with id 1 on the local player opens the NPC window instead of a menu and
		// returns early. The window is opened even if there is no pet.
		if (item.isPetItem() && item.itemId == 1 && object == Client.localPlayer) {
			Pet pet = (Pet) Client.localPlayer.getPet();
			if (pet != null) pet.itemRecord = item;
			Screen.openNpcWindow(pet, screen);
			return;
		}
		(menu = Screen.create(4)).setParent(screen);
		if (menu != null && object != null) {
			Player holder = (Player) object;
			Vector actionCodes = new Vector();
			Vector labels = new Vector();
			byte code = item.getCategory();
			boolean equipped = item.isEquipped();
			boolean isHolder = holder == Client.localPlayer;
			boolean found = false;
			// Every addOption call fills one slot, even with a null label. This keeps each action
			// code aligned with its list child.
			if (key.equals(Strings.text(0)) && !item.isBound()) {
				if (!isHolder) {
					BitUtil.addOption(labels, Strings.text(4), actionCodes, -1);
				} else {
					if (item.itemId == 17) {
						String name = null;
						name = holder.getActivationCount() > 0 ? "Chi ti\u1ebft" : "K\u00edch ho\u1ea1t";
						BitUtil.addOption(labels, name, actionCodes, 11302);
						BitUtil.addOption(labels, "chi ti\u1ebft", actionCodes, 11303);
					} else {
						switch (code) {
							case 1:
							case 2: {
								// The same slot toggles between unequip (11103) and equip (11096),
								// depending on the current state.
								BitUtil.addOption(labels, equipped ? "Th\u00e1o" : "Trang b\u1ecb", actionCodes, equipped ? 11103 : 11096);
								boolean found2 = item.isInscribed();
								BitUtil.addOption(labels, found2 ? "Kh\u1ea3m" : null, actionCodes, found2 ? 11100 : -1);
								String lockText = null;
								int lockCode = -1;
								// A locked item offers unlock. An unlocked item offers star
								// upgrade only if it already has stars. Otherwise the slot stays
								// empty.
								if ((found = !item.isUnlocked())) {
									lockText = "Kh\u00f3a";
									lockCode = 11097;
								} else {
									found = item.starLevel > 0;
									if (found) {
										lockText = "Th\u0103ng sao";
										lockCode = 11190;
									}
								}
								BitUtil.addOption(labels, lockText, actionCodes, lockCode);
								Item2 pairItem;
								// Compare is offered only when the paired item is in the inventory
								// and this item is not equipped.
								if (found = (pairItem = Inventory.findItem(holder.inventory, item.pairId)) != null && !equipped) {
									BitUtil.addOption(labels, "So s\u00e1nh", actionCodes, 11098);
								} else {
									BitUtil.addOption(labels, null, actionCodes, -1);
								}
								boolean found4 = item.isAppraised();
								BitUtil.addOption(labels, found4 ? "Gi\u00e1m \u0111\u1ecbnh" : null, actionCodes, found4 ? 11099 : -1);
								found = !equipped;
								String name = null;
								int code2 = -1;
								// VIP holders get text 99 with code 11191 in place of text 2 with
								// code 11102. The same rule applies in the other categories below.
								if (Client.isVip(holder)) {
									name = found ? Strings.text(99) : null;
									code2 = found ? 11191 : -1;
								} else {
									name = found ? Strings.text(2) : null;
									code2 = found ? 11102 : -1;
								}
								BitUtil.addOption(labels, name, actionCodes, code2);
							} break;
							case 3: {
								BitUtil.addOption(labels, equipped ? "Ngh\u1ec9" : "Chi\u1ebfn", actionCodes, equipped ? 11103 : 11096);
								BitUtil.addOption(labels, "C.Ti\u1ebft", actionCodes, 11105);
								BitUtil.addOption(labels, "\u0110\u1ea1o c\u1ee5", actionCodes, 11106);
								found = !equipped;
								BitUtil.addOption(labels, found ? "P.sinh" : null, actionCodes, found ? 11102 : -1);
							} break;
							case 4: {
								if (item.canUse(1) && !item.isExpired()) {
									BitUtil.addOption(labels, "D\u00f9ng", actionCodes, 11104);
								} else {
									BitUtil.addOption(labels, Strings.text(4), actionCodes, -1);
								}
								if (Client.isVip(holder)) {
									BitUtil.addOption(labels, Strings.text(99), actionCodes, 11191);
								} else {
									BitUtil.addOption(labels, Strings.text(2), actionCodes, 11102);
								}
							} break;
							default: {
								BitUtil.addOption(labels, Strings.text(4), actionCodes, -1);
								if (Client.isVip(holder)) {
									BitUtil.addOption(labels, Strings.text(99), actionCodes, 11191);
								} else {
									BitUtil.addOption(labels, Strings.text(2), actionCodes, 11102);
								}
							}
						}
					}
					BitUtil.addOption(labels, "S\u1eafp x\u1ebfp t\u00fai", actionCodes, 11116);
				}
			} else if (key.equals(Strings.text(116))) { // Kho
				switch (category) {
					case 0: {
						if (holder.inventory.inStorage((int) item.itemId)) {
							BitUtil.addOption(labels, "L\u1ea5y ra", actionCodes, 11112);
							BitUtil.addOption(labels, "S\u1eafp x\u1ebfp kho", actionCodes, 11194);
						} else if (holder.inventory.inBag(item.itemId)) {
							BitUtil.addOption(labels, "C\u1ea5t v\u00e0o kho", actionCodes, 11111);
							BitUtil.addOption(labels, "S\u1eafp x\u1ebfp t\u00fai", actionCodes, 11116);
						}
						BitUtil.addOption(labels, "H\u1ee7y", actionCodes, 11102);
					} break;
					case 1: {
						if (holder.inventory.inBag(item.itemId)) {
							BitUtil.addOption(labels, "\u0110\u1eb7t v\u00e0o qu\u1ed1c kh\u1ed1", actionCodes, 11113);
							BitUtil.addOption(labels, "H\u1ee7y", actionCodes, 11102);
						} else {
							BitUtil.addOption(labels, "\u0110\u1ed5i", actionCodes, 11114);
							BitUtil.addOption(labels, "X\u00f3a", actionCodes, 11115);
						}
					} break;
					case 2: {
						if (holder.inventory.inBag(item.itemId)) {
							BitUtil.addOption(labels, "H\u1ee7y", actionCodes, 11102);
						} else {
							BitUtil.addOption(labels, "\u0110\u1ed5i", actionCodes, 11114);
						}
					} break;
					case 3: {
						BitUtil.addOption(labels, Strings.text(4), actionCodes, -1);
					} break;
					case 4: {
						if (holder.inventory.inCrate((int) item.itemId)) {
							BitUtil.addOption(labels, "L\u1ea5y ra", actionCodes, 11193);
							BitUtil.addOption(labels, "S\u1eafp x\u1ebfp kho", actionCodes, 11194);
						} else if (holder.inventory.inBag(item.itemId)) {
							BitUtil.addOption(labels, "C\u1ea5t v\u00e0o kho", actionCodes, 11192);
							BitUtil.addOption(labels, "S\u1eafp x\u1ebfp t\u00fai", actionCodes, 11116);
						}
						BitUtil.addOption(labels, Strings.text(2), actionCodes, 11102);
					} break;
					case 5: BitUtil.addOption(labels, Strings.text(4), actionCodes, -1); break;
				}
			} else if (key.equals(Strings.text(117)) && !holder.isBusy()) {
				if (category == 41) {
					BitUtil.addOption(labels, "H\u1ea1", actionCodes, 11108);
					BitUtil.addOption(labels, "Ch\u1ec9nh \u0111\u01a1n gi\u00e1", actionCodes, 11109);
				} else if (category == 34 && !item.isBound() && !item.isSealed()) {
					BitUtil.addOption(labels, "\u0110\u01b0a l\u00ean", actionCodes, 11107);
				}
			} else if (key.equals(Strings.text(159))) {
				if (category == 41) {
					BitUtil.addOption(labels, "Th\u00e1o", actionCodes, 11180);
				} else if (category == 34 && !item.isBound() && !item.isSealed() && (code == 1 || code == 2) && !holder.isBusy() && !item.isTradeLocked()) {
					BitUtil.addOption(labels, "\u0110\u01b0a l\u00ean", actionCodes, 11181);
				}
			}
			listBox = (ActionParam) menu.findComponent(4);
			int state = 0;
			// If nothing is selected yet, select the first entry so the menu opens with a focus.
			if (listBox.widget == null) listBox.setIndex(0);
			for (int i = 0; i < listBox.size(); i++) {
				Label label = (Label) listBox.getChild(i);
				String text = null;
				if (!BitUtil.isMissing(i, labels)) {
					text = (String) labels.elementAt(i);
				}
				// Options are matched to list children by position. A null label keeps its slot
				// and is hidden here, then removed by the loop below.
				if (text != null) { // Nút hoặc null nếu trống
					label.setText(text);
					Integer tempValue = (Integer) actionCodes.elementAt(i);
					if (tempValue != null) {
						// If an option has no action code, the label keeps the state of the
						// previous option.
						state = tempValue.intValue();
					}
					label.setState(state);
				} else {
					label.setState(false);
				}
			}
			// This walks backwards so that removing a label does not shift children that have not
			// been visited yet. It stops at index 1, so the first child is never removed.
			for (int i = listBox.size() - 1; i > 0; i--) { // Có vài ô trống, xóa những ô không hiển thị
				Label label = (Label) listBox.getChild(i);
				if (!label.isShown()) listBox.removeLabel(label, false);
			}
		}
		menu.initRenderer();
		Screen.push(menu);
		Screen.showDialog(menu, object, item, false);
		// The flag is cleared before command 9 is sent, so the command goes out once per set flag.
		if (Client.isFlagSet(8192)) {
			Client.setFlag(false, 8192);
			Client.sendCommand(9);
		}
		final int notifyKey = 11096;
		// Show a key hint next to the first equip option
		if ((listBox = (ActionParam) menu.findComponent(4)) != null && screen.hasFlag(16384) && key.equals(Strings.text(0))) {
			for (int i = 0; i < listBox.size(); i++) {
				Widget widget;
				if ((widget = listBox.getChild(i)) != null && widget.getId() == notifyKey) {
					String info = "Nh\u1ea5n ph\u00edm 5/ ph\u00edm trung t\u00e2m" + Strings.text(0);
					ChatBox notice = new ChatBox(1);
					// The notice is anchored at the horizontal centre of the equip widget, 5
					// pixels below its top.
					notice.showAt(info, widget.getX() + widget.getWidth() / 2, widget.getY() + 5, 4);
					menu.getContent().add(notice);
					menu.setFlag(true, 16384);
				}
			}
		}
		Settings.refresh(screen);
	}

	private static void checkRequirement(Screen screen, int command) {
		if (screen == null) return;

		if (command == 1) {
			Screen parent;
			if ((parent = screen.getParent()) != null) parent.notifyRenderer(118);
			screen.setDirty();
		} else if (command == 2 || command == 3) {
			Screen.fillCountryInfo(screen, true);
		} else if (command == 0) {
			Screen targetScreen = screen;
			if (screen == null) return;
			byte screenKind = targetScreen.getKind();
			Bag bag;
			if ((bag = targetScreen.getBag()) == null) return;
			BattleState battle = bag.getBattleState();
			ActionParam dropdown;
			if ((dropdown = targetScreen.getComponentById(10307)) == null || dropdown.widget == null) return;
			Object data;
			if ((data = dropdown.widget.getUserData()) == null || !(data instanceof int[])) return;
			int[] data2 = (int[]) data;
			// Kind 0 and kind 1 use different battle checks. Any other kind leaves the screen
			// unchanged.
			if (screenKind == 0) {
				if (BattleState.matches(battle, data2)) Screen.fillCountryInfo(targetScreen, false);
			} else if (screenKind == 1) {
				if (BattleState.matchesAlt(battle, data2)) Screen.fillCountryInfo(targetScreen, false);
			}
		}
	}

	private static void updateStatus(Screen screen, int command) {
		if (screen == null) return;
		ActionParam param;
		if ((param = screen.getComponentById(10701)) != null && param.widget != null) {
			Cell data;
			if ((data = (Cell) param.widget.getUserData()) == null) return;
			switch (command) {
				case 0: Client.moveTo(data.getRow(), data.getCol()); break;
			}
		}
	}

	private static void openTradeDialog(Screen screen, int command) {
		if (screen == null) return;

		if (command == 1) {
			Screen.showSecond();
			screen.setDirty();
		} else if (command == 50) {
			Screen.fillRankList(screen);
		} else {
			ActionParam param;
			if ((param = screen.getComponentById(10401)) != null && param.widget != null) {
				Delegation data;
				if ((data = (Delegation) param.widget.getUserData()) == null) return;
				switch (command) {
					case 0: {
						// Kinds 100 and 102 send their command, drop the entry by its count, and
						// rebuild the rank list. Kind 101 reconnects instead.
						if (data.kind == 100) {
							dispatchCommand((Screen) null, 11204, (Member) null);
							Client.dropEntry(data.count);
							Screen.fillRankList(screen);
						} else if (data.kind == 101) {
							Client.reconnect(true, true);
						} else if (data.kind == 102) {
							dispatchCommand((Screen) null, 11216, (Member) null);
							Client.dropEntry(data.count);
							Screen.fillRankList(screen);
						} else {
							// Open dialogs of kinds 21 and 14 are removed first, so only one
							// detail dialog exists at a time.
							Screen.removeByKind(21, 2);
							Screen.removeByKind(14, 2);
							Screen dialog = Screen.createDialogList(data.targetName, data.detail, new String[] {data.note, data.extra});
							Bag.from(dialog).sourceId = data.count;
							dialog.setKind((byte) 2);
							dialog.setParent(screen);
							// Data kinds 6 and 7 override the default dialog kind 2 with 5 and 6.
							if (data.kind == 6) dialog.setKind((byte) 5);
							else if (data.kind == 7) dialog.setKind((byte) 6);
							if (Codec.requiresFlag(data.kind)) dialog.setFlag(true, 512);
						}
					} break;
				}
			}
		}
	}

	private static void dismissPanel(Screen screen, int command) {
		if (screen == null) return;
		ActionParam param;
		if ((param = screen.getComponentById(10201)) != null && param.widget != null) {
			GameEntry data;
			if ((data = (GameEntry) param.widget.getUserData()) == null) return;
			if (command == 0) data.execute();
		}
	}

	private static void handlePlayerCommand(Screen screen, int command) {
		if (screen == null) return;
		Bag bag;
		if ((bag = screen.getBag()) == null) return;
		BattleState battle = bag.getBattleState();

		if (command == 110) {
			Screen.fillDetails(screen, screen.getBag().getBattleState());
		} else {
			ActionParam param;
			// Without component 7602 nothing is handled except command 110.
			if ((param = screen.getComponentById(7602)) == null) return;
			if (command == 0) {
				Widget component;
				if ((component = screen.getComponent()) == null) return;
				Object data = param.widget.getUserData();
				byte screenKind = screen.getKind();
				if (data instanceof Delegation) {
					Delegation delegation = (Delegation) data;
					String description = delegation.getDescription();
					if (screenKind == 0 || screenKind == 1) {
						Screen.showMessage(description);
					} else if (screenKind == 2) {
						if (battle.enabled) {
							BattleState.select(delegation.getTarget(), screen);
						} else {
							Screen.showMessage(description);
						}
					}
				}
			}
		}
	}

	private static void handleBagAction(Screen screen, int command) {
		if (screen == null) return;

		Bag bag;
		if ((bag = screen.getBag()) == null) return;
		BattleState battle;
		if ((battle = bag.getBattleState()) == null) return;

		// Command 1 does not return here. It goes on to the parameter lookup and page handling
		// below.
		if (command == 1) {
			Screen parent;
			if ((parent = screen.getParent()) != null) parent.notifyRenderer(50);
			battle.clearState();
			screen.setDirty();
		}
		ActionParam param;
		if ((param = screen.getComponentById(9805)) == null) return;
		Cell cell = (Cell) param.widget.getUserData();

		// Page navigation consumes the command, so the member menu opens only for a command that
		// is not a page operation.
		if (bag.goToPageByOp(command)) return;

		if (command == 0) ActionHelpers.memberMenu(screen, battle, cell);
	}

	private static void handleTaskMenu(Screen screen, int command) {
		if (screen == null) return;
		BattleState battle;
		if ((battle = screen.getBag().getBattleState()) == null) return;
		ActionParam param;
		if ((param = screen.getComponentById(9701)) == null) return;

		if (command == 1) {
			byte choice;
			// The confirmation runs only when nothing is pending. Action 9709 is applied only when
			// the dialog returns 10.
			if (!battle.isPending() && (choice = Screen.runDialogWithPriority("B\u00e1o", "Nhi\u1ec7m v\u1ee5 mi ch\u1ecdn v\u00e0 tr\u01b0\u1edbc thao t\u00e1c kh\u00f4ng gi\u1ed1ng, c\u00f3 th\u00f4ng b\u00e1o nhi\u1ec7m v\u1ee5 kh\u00f4ng?", 3)) == 10) {
				applyItemAction(9709, screen);
			}
			// With flag 2048 the battle is finished and the parent is told to refresh. Otherwise
			// the current source id is remembered for later.
			if (battle.hasFlag(2048)) {
				battle.setFlag(false, 2048);
				BattleState.finish(battle);
				if (screen.getParent() != null) screen.getParent().notifyRenderer(118);
			} else {
				battle.savedSource = screen.getBag().sourceId;
			}
			screen.setDirty();
		} else if (command == 50) {
			Delegation delegation = (Delegation) param.widget.getUserData();
			if (delegation != null) {
				Hashtable members = battle.members;
				// The count is the number of members. Names are joined with a trailing separator,
				// for example "A;B;". Their order follows the Hashtable enumeration, which is
				// unspecified.
				delegation.count = members.size();
				String names = "";
				for (Enumeration keys = members.keys(); keys.hasMoreElements();) {
					Member member;
					if ((member = (Member) members.get((Integer) keys.nextElement())) != null)
						names += member.getName() + ";";
				}
				delegation.targetName = names;
			}
			Screen.fillItemList(screen);
		} else if (command == 0) ActionHelpers.missionMenu(screen);
	}

}
