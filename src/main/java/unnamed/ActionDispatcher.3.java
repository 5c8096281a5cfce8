/*
 * Turns dialog and menu actions into game operations on items in the bag, warehouse, chest and
 * shop grids, plus two small check and skill dialogs. showItemMenu builds an option list for one
 * item from parallel label and code vectors, and each entry carries an action code. When an entry
 * is confirmed, handleItemAction2 reads that code, runs the matching GameState or ContextHandler
 * call, and then either keeps the menu open or dismisses it. On success it often sets command 50
 * on the parent, the same code handleInventoryAction answers by reloading. Shared state lives in
 * GameState statics such as currentScreen, pendingVector and pendingItem.
 */
package unnamed;
import java.util.Vector;

// Handles item, inventory, check and skill menu actions.
public final class ActionDispatcher implements ActionHandler {
    private static ActionDispatcher instance;

    /**
     * Runs the entry chosen in an item menu built by showItemMenu. The guards up to the switch
     * return silently, leaving the menu open, when the parent, its screen, the options list at
     * child 4, its Equipment or the selected entry is missing. The selected entry's own action
     * code, not the incoming action, picks the case.
     */
    private void handleItemAction2(Alert dialog, int action) {
        // Parent dialog holding the item
        Alert parent = dialog.getParent();
        if (parent == null) return;

        // The menu may be null here; only the deposit, exchange and remove cases need it, so each
        // of those checks it itself.
        HelpMenu menu = parent.getMenu();
        GameScreen screen = (GameScreen) parent.getContainer().getValue();
        if (screen == null) return;

        // Child 4 is the same options list that showItemMenu fills, so its value is the item and
        // its selected cell holds the action code.
        Attribute options = (Attribute) dialog.findChild(4);
        if (options == null) return;

        Equipment equipment = (Equipment) options.getValue();
        if (equipment == null) return;

        // Checked only after the lookups, so any action other than 0 leaves the menu untouched.
        if (action != 0) return;

        // The help bubble is hidden before any case runs, because most cases dismiss or rebuild
        // the dialog.
        HelpService.hideBubble(dialog);
        Item selected = (Item) options.item;
        if (selected == null) return;

        int code = selected.getCode();

        // Cases that break close the dialog afterwards, cases that return keep it open
        switch (code) {
            case 11096: // Trang bị / Chiến
                // A refused check returns before the parent reload and the final dismiss, so the
                // menu stays up for another choice.
                if (!GameState.canEquip(screen, equipment)) return;
                Alert.reload(parent, (Object) screen, false);
                break;

            case 11097: // Khóa
                if (!GameState.canUnequip(screen, equipment)) return;
                dialog.dismiss();
                return;

            // Together with 11110 this forms a toggle: the same entry is relabelled and its code
            // swapped, so pressing it again hides the comparison without closing the menu.
            case 11098: // So sánh
                Alert.showItemInfo(dialog, screen, equipment, true);
                selected.setText(TextResources.get(9));
                selected.setAction(11110);
                return;

            case 11099: // Giám định
                if (!GameState.canAppraise(parent, screen, equipment, null)) return;
                break;

            case 11100: // Khảm
                GameState.inspect(screen, equipment, dialog);
                return;

            case 11102: // Hủy
                if (!GameState.canDiscard(screen, equipment)) return;
                // Command 50 on the parent is set only after the discard check passes; a refused
                // discard returns with the menu still open.
                parent.setCommand(50);
                break;

            case 11103: // Tháo / Nghỉ
                if (!GameState.canRemove(screen, equipment)) return;
                dialog.dismiss();
                Alert.reload(parent, (Object) screen, false);
                return;

            case 11104: // Dùng
                // Checks run in a fixed order. Permission comes first. Appraisal items then open
                // the appraisal list, with the menu dismissed beforehand so the list opens over
                // the parent. Type 31 opens EntryReader and keeps the menu. Only then does canUse
                // run.
                if (!PermissionChecker.isAllowed()) return;
                if (equipment.isAppraisalItem()) {
                    dialog.dismiss();
                    this.showAppraiseList(screen, parent);
                    return;
                }
                if (equipment.typeId == 31) {
                    EntryReader.open(dialog, equipment, false, null, null);
                    return;
                }
                if (!GameState.canUse(screen, equipment, true)) return;
                Alert.reload(parent, (Object) screen, false);
                break;

            case 11105: // C.Tiết
                Alert.showMessage("Chức năng đang nghiên cứu!");
                return;

            case 11106: // Đạo cụ
                Alert.openTool(GameState.currentScreen, (byte) 1, equipment, null, parent);
                break;

            case 11107: // Đưa lên
                if (!GameState.canStore(equipment)) return;
                parent.setCommand(50);
                break;

            case 11108: // Hạ
                if (!GameState.canLower(equipment)) return;
                parent.setCommand(50);
                break;

            case 11109: // Chỉnh đơn giá
                if (!GameState.canSetPrice(equipment)) return;
                break;

            case 11110: // Close comparison
                Alert.showItemInfo(dialog, screen, equipment, false);
                selected.setText(TextResources.get(3));
                selected.setAction(11098);
                return;

            case 11111: // Cất vào kho
                // The third argument is 1 for this case and 0 for 11112, matching showItemMenu,
                // which offers 11111 for a bag slot and 11112 for a warehouse slot. The menu
                // closes whether or not the move succeeded.
                if (GameState.canStoreItem(screen, equipment, 1)) {
                    parent.setCommand(50);
                }
                dialog.dismiss();
                return;

            case 11112: // Lấy ra
                if (GameState.canStoreItem(screen, equipment, 0)) {
                    parent.setCommand(50);
                }
                dialog.dismiss();
                return;

            case 11113: // Đặt vào quốc khố
                // Deposit, exchange and remove all act on the menu's context, so a missing menu
                // leaves the dialog open and does nothing.
                if (menu == null) return;
                if (ContextHandler.deposit(menu.getContext(), screen, equipment)) {
                    parent.setCommand(50);
                }
                dialog.dismiss();
                return;

            case 11114: // Đổi
                if (menu == null) return;
                if (ContextHandler.exchange(menu.getContext(), equipment)) {
                    parent.setCommand(50);
                }
                dialog.dismiss();
                return;

            case 11115: // Xóa
                if (menu == null) return;
                if (ContextHandler.remove(menu.getContext(), equipment)) {
                    parent.setCommand(50);
                }
                dialog.dismiss();
                return;

            case 11116: // Sắp xếp túi
                if (!GameState.canSort(parent)) return;
                break;

            case 11180: // Tháo
            case 11181: // Đưa lên
                // One call serves both codes. The flag is true only for 11181, which showItemMenu
                // offers for section 34; 11180 is offered for section 41.
                GameState.toggleEquip(parent, equipment, code == 11181);
                break;

            case 11190: // Thăng sao
                GameState.setStar(parent, equipment, (byte) 1, false);
                break;

            case 11191:
                if (!GameState.canMarkDiscard(screen, equipment)) return;
                parent.setCommand(50);
                break;

            case 11192: // Cất vào kho
                // Same pattern as 11111 and 11112, but through canStoreFromKho. These codes come
                // from section 4 of showItemMenu, where 1 is used for a bag slot and 0 for a chest
                // slot.
                if (GameState.canStoreFromKho(screen, equipment, 1)) {
                    parent.setCommand(50);
                }
                dialog.dismiss();
                return;

            case 11193: // Lấy ra
                if (GameState.canStoreFromKho(screen, equipment, 0)) {
                    parent.setCommand(50);
                }
                dialog.dismiss();
                return;

            case 11194: // Sắp xếp kho
                // Sorting is passed to handlePartyMenu on the parent with the same code, and the
                // menu then closes at the final dismiss.
                handlePartyMenu(parent, 11194);
                break;

            case 11302: // Kích hoạt / Chi tiết
                ActionChecker.check(equipment, dialog);
                return;

            case 11303: // chi tiết
                dialog.dismiss();
                ActionChecker.reset();
                return;

            case 11338: // C.Tiết
                ContextHandler.showDetail(equipment);
                return;

            // Codes with no case of their own fall through to the final dismiss.
            default:
                break;
        }
        // Reached by every case that breaks, that is, after a passed check or an action without a
        // check. Cases that return never reach this line.
        dialog.dismiss();
    }

    /**
     * Collects unbound bag items that still need appraisal from the current screen's store and
     * opens them as a list tagged 4 under the parent. The store comes from
     * GameState.currentScreen, but the list's menu is bound to the screen passed in.
     */
    private void showAppraiseList(GameScreen screen, Alert parent) {
        Vector items = null;
        GameScreen current = GameState.currentScreen;
        if (current != null) {
            ItemStore store = current.store;
            if (store != null) {
                items = new Vector();

                // Scan the bag for items that still need appraisal
                for (int slot = 30; slot <= store.size; ++slot) {
                    Equipment equipment = store.getItemAt(slot);
                    if (equipment != null && equipment.needsAppraisal() && !equipment.isBound()) {
                        items.addElement(equipment);
                    }
                }
            }
        }

        // items is null when there is no current screen or store, and empty when nothing
        // qualified; both cases show the same message and open no list.
        if (items == null || items.size() <= 0) {
            Alert.showMessage("Trong túi không có vật phẩm được giám định!");
            return;
        }

        // Show selection dialog
        items.insertElementAt(null, 0);
        String[] labels = GameState.buildLabels(items, true);
        // Width -1 is passed here, while the empty-slot list passes a measured width. The byte 4
        // tags this list, and 3 tags the empty-slot list.
        Alert list = Alert.createList(labels, items, -1, this, (byte) 4, parent);
        HelpMenu listMenu = HelpMenu.of(list);
        listMenu.setScreen(screen);
    }

    /**
     * Handles actions on the inventory dialog itself. Actions 1 and 14 close it. Actions 150, 50
     * and 107 reload it. Action 17 lists the selected item for sale. Action 0 opens either the
     * item menu or a list of candidates for an empty slot. A dialog whose container has no screen
     * ignores every action.
     */
    private void handleInventoryAction(Alert dialog, int action) {
        GameScreen screen = (GameScreen) dialog.getContainer().getValue();
        if (screen == null) {
            return;
        }

        // Closing clears sections 0 and 3 and always drops pendingItem. pendingVector is dropped
        // only when the screen is not locked, so a locked screen keeps it.
        if (action == 1 || action == 14) {
            ItemStore.clearSection(screen, 0);
            ItemStore.clearSection(screen, 3);
            if (!screen.isLocked()) {
                GameState.pendingVector = null;
            }
            GameState.pendingItem = null;
            dialog.dismiss();
        } else if (action == 150) {
            Alert.reload(dialog, (Object) screen, false);
        } else if (action == 50 || action == 107) {
            Alert.reload(dialog, (Object) screen, false);
        } else if (action == 17) {
            // The packet is read as three ints in a fixed order: price, altPrice, then quantity. A
            // null packet ends the action with nothing sent.
            Packet input = InputDialog.open(18);
            if (input == null) {
                return;
            }

            int price = input.readInt();
            int altPrice = input.readInt();
            int quantity = input.readInt();
            // A listing needs at least one nonzero price and a positive quantity; for example,
            // 0,0,5 is ignored, and so is 100,0,0.
            if (price == 0 && altPrice == 0) {
                return;
            }

            if (quantity <= 0 || quantity > Byte.MAX_VALUE) {
                return;
            }

            HelpMenu host = (HelpMenu) dialog.getHost();
            Equipment item = host.getItem();
            // The quantity is narrowed to a byte, and the same value goes into both the sell
            // request and the local store update.
            byte amount = (byte) quantity;
            if (screen != null && screen.store != null && item != null) {
                Packet request = NetworkManager.createSellRequest(item, amount, price, altPrice);
                // The local slot is updated only after send reports success, so a failed send
                // leaves the store as it was and shows no message.
                if (NetworkManager.send(request)) {
                    screen.store.update(item.slot, (int) amount);
                    Alert.showMessage("Treo bán thành công!");
                    Vector listings = Collectible.getListings();
                    // A dialog with code 41 refreshes its host's list in place and sets command
                    // 108. Any other dialog stores the listings in pendingVector and reloads.
                    switch (dialog.getCode()) {
                        case 41:
                            host.setList(listings);
                            dialog.setCommand(108);
                            break;
                        default:
                            GameState.pendingVector = listings;
                            Alert.reload(dialog, (Object) screen, false);
                    }
                }
            }
        } else if (action == 0) {
            // When both grids have a selection, the cell selected in attribute 34 wins over the
            // one in attribute 30.
            Attribute bagSlots = dialog.findAttribute(30);
            Attribute shopSlots = dialog.findAttribute(34);
            Cell cell = null;
            if (shopSlots.hasItem()) {
                cell = shopSlots.item;
            } else if (bagSlots.hasItem()) {
                cell = bagSlots.item;
            }

            if (cell == null) {
                return;
            }

            Equipment equipment = (Equipment) cell.getValue();
            if (equipment != null) {
                // A filled cell opens the item menu with context TextResources.get(0) and section
                // -1, the branch that offers equip, use and discard entries.
                showItemMenu(dialog, equipment, -1, TextResources.get(0));
            } else if (bagSlots.hasItem()) {
                GameScreen owner = (GameScreen) dialog.getContainer().getValue();
                // An empty slot in attribute 30 offers candidates only when the dialog's screen is
                // null or is GameState.currentScreen.
                if (owner != null && owner != GameState.currentScreen) {
                    return;
                }

                // Empty slot: offer the items that fit it
                byte listType = (byte) cell.getCode();
                Vector entries = GameState.getListFor(listType);
                if (entries == null) {
                    return;
                }

                if (entries.size() == 0) {
                    return;
                }

                entries.insertElementAt(null, 0);
                String[] labels = GameState.buildLabels(entries, true);
                // The list width is the measured label width, raised to ClientState.minWidth when
                // narrower.
                int width = Formatter.measure(labels);
                if (width < ClientState.minWidth) {
                    width = ClientState.minWidth;
                }

                Alert list = Alert.createList(labels, entries, width, this, (byte) 3, dialog);
                HelpMenu listMenu = HelpMenu.of(list);
                listMenu.mode = listType;
            }
        }
    }

    /**
     * Resets the Popup held at index 0 of the dialog's container. It does nothing for a null
     * dialog or when that first item is missing or not a Popup.
     */
    public static void dismissDialog(Alert dialog) {
        if (dialog != null) {
            Object first = dialog.getContainer().getItemAt(0);
            if (first == null) {
                return;
            }

            if (!(first instanceof Popup)) {
                return;
            }

            Popup popup = (Popup) first;
            popup.reset();
        }
    }

    /**
     * Builds and shows the option menu for one item under parent. Labels and action codes are
     * gathered index by index into two vectors, copied into the options cells of a fresh dialog,
     * and the cells with no label are then hidden and removed. Nothing happens when the item or
     * the parent's screen value is null.
     */
    public static void showItemMenu(Alert parent, Equipment item, int section, String context) {
        Object owner = parent.getContainer().getValue();
        if (item != null && owner != null) {
            GameScreen screen = (GameScreen) owner;
            // Equipment in slot 1 on the player's own screen skips the menu and opens the room
            // view instead. The item is handed over through room.item only when a room exists, but
            // openRoom is called either way.
            if (item.isEquipment() && item.slot == 1 && screen == GameState.currentScreen) {
                Room room = (Room) GameState.currentScreen.getMonster();
                if (room != null) {
                    room.item = item;
                }

                Alert.openRoom(room, parent);
                return;
            }

            Alert menuAlert = Alert.create(4);
            menuAlert.setParent(parent);

            // Build item menu options
            Vector codes = new Vector();
            Vector labels = new Vector();
            byte category = item.getCategory();
            boolean equipped = item.isEquipped();

            // The context string is compared against TextResources entries 0, 116, 117 and 159,
            // and each match gives a different option set. An unmatched context leaves both
            // vectors empty.
            if (context.equals(TextResources.get(0)) && !item.isBound()) {
                // For another player's screen the menu gets one entry, the text
                // TextResources.get(4) with code -1.
                if (screen != GameState.currentScreen) {
                    MenuBuilder.addOption(labels, TextResources.get(4), codes, -1);
                } else {
                    // Slot 17 gets two fixed entries. The first reads "Chi tiết" when the screen's
                    // rank is above 0 and "Kích hoạt" otherwise.
                    if (item.slot == 17) {
                        String label = "Kích hoạt";
                        if (screen.getRank() > 0) {
                            label = "Chi tiết";
                        }
                        MenuBuilder.addOption(labels, label, codes, 11302);
                        MenuBuilder.addOption(labels, "chi tiết", codes, 11303);
                    } else {
                        // Determine available actions based on item category
                        switch (category) {
                            case 1:
                            case 2: {
                                MenuBuilder.addOption(labels, equipped ? "Tháo" : "Trang bị", codes, equipped ? 11103 : 11096);
                                boolean inlayable = item.isInlayable();
                                MenuBuilder.addOption(labels, inlayable ? "Khảm" : null, codes, inlayable ? 11100 : -1);
                                if (!item.isLocked()) {
                                    MenuBuilder.addOption(labels, "Khóa", codes, 11097);
                                } else {
                                    boolean starred = item.stars > 0;
                                    MenuBuilder.addOption(labels, starred ? "Thăng sao" : null, codes, starred ? 11190 : -1);
                                }
                                boolean comparable = ItemStore.findItem(screen.store, item.typeId) != null && !equipped;
                                MenuBuilder.addOption(labels, comparable ? "So sánh" : null, codes, comparable ? 11098 : -1);
                                boolean unappraised = item.needsAppraisal();
                                MenuBuilder.addOption(labels, unappraised ? "Giám định" : null, codes, unappraised ? 11099 : -1);
                                // In sell mode the discard entry becomes code 11191 labelled
                                // TextResources.get(99), and the break skips the normal 11102
                                // entry.
                                if (GameState.isSellMode(screen)) {
                                    MenuBuilder.addOption(labels, !equipped ? TextResources.get(99) : null, codes, !equipped ? 11191 : -1);
                                    break;
                                }
                                MenuBuilder.addOption(labels, !equipped ? TextResources.get(2) : null, codes, !equipped ? 11102 : -1);
                                break;
                            }

                            case 3:
                                MenuBuilder.addOption(labels, equipped ? "Nghỉ" : "Chiến", codes, equipped ? 11103 : 11096);
                                MenuBuilder.addOption(labels, "C.Tiết", codes, 11105);
                                MenuBuilder.addOption(labels, "Đạo cụ", codes, 11106);
                                MenuBuilder.addOption(labels, !equipped ? "P.sinh" : null, codes, !equipped ? 11102 : -1);
                                break;

                            case 4:
                                if (item.hasEffect(1) && !item.isDisabled()) {
                                    MenuBuilder.addOption(labels, "Dùng", codes, 11104);
                                } else {
                                    MenuBuilder.addOption(labels, TextResources.get(4), codes, -1);
                                }
                                if (GameState.isSellMode(screen)) {
                                    MenuBuilder.addOption(labels, TextResources.get(99), codes, 11191);
                                    break;
                                }
                                MenuBuilder.addOption(labels, TextResources.get(2), codes, 11102);
                                break;

                            default:
                                MenuBuilder.addOption(labels, TextResources.get(4), codes, -1);
                                if (GameState.isSellMode(screen)) {
                                    MenuBuilder.addOption(labels, TextResources.get(99), codes, 11191);
                                    break;
                                }
                                MenuBuilder.addOption(labels, TextResources.get(2), codes, 11102);
                                break;
                        }
                    }
                    // The bag sort entry is added after every category in the own-screen branch,
                    // including slot 17.
                    MenuBuilder.addOption(labels, "Sắp xếp túi", codes, 11116);
                }
            } else if (context.equals(TextResources.get(116))) {
                // Storage sections
                switch (section) {
                    case 0:
                        if (screen.store.isInWarehouse((int) item.slot)) {
                            MenuBuilder.addOption(labels, "Lấy ra", codes, 11112);
                            MenuBuilder.addOption(labels, "Sắp xếp kho", codes, 11194);
                        } else if (screen.store.isInBag(item.slot)) {
                            MenuBuilder.addOption(labels, "Cất vào kho", codes, 11111);
                            MenuBuilder.addOption(labels, "Sắp xếp túi", codes, 11116);
                        }
                        MenuBuilder.addOption(labels, "Hủy", codes, 11102);
                        break;

                    case 1:
                        if (screen.store.isInBag(item.slot)) {
                            MenuBuilder.addOption(labels, "Đặt vào quốc khố", codes, 11113);
                            MenuBuilder.addOption(labels, "Hủy", codes, 11102);
                            break;
                        }
                        if (category == 3) {
                            MenuBuilder.addOption(labels, "C.Tiết", codes, 11338);
                        }
                        MenuBuilder.addOption(labels, "Đổi", codes, 11114);
                        MenuBuilder.addOption(labels, "Xóa", codes, 11115);
                        break;

                    case 2:
                        if (screen.store.isInBag(item.slot)) {
                            MenuBuilder.addOption(labels, "Hủy", codes, 11102);
                            break;
                        }
                        MenuBuilder.addOption(labels, "Đổi", codes, 11114);
                        break;

                    case 3:
                        MenuBuilder.addOption(labels, TextResources.get(4), codes, -1);
                        break;

                    case 4:
                        if (screen.store.isInChest((int) item.slot)) {
                            MenuBuilder.addOption(labels, "Lấy ra", codes, 11193);
                            MenuBuilder.addOption(labels, "Sắp xếp kho", codes, 11194);
                        } else if (screen.store.isInBag(item.slot)) {
                            MenuBuilder.addOption(labels, "Cất vào kho", codes, 11192);
                            MenuBuilder.addOption(labels, "Sắp xếp túi", codes, 11116);
                        }
                        MenuBuilder.addOption(labels, TextResources.get(2), codes, 11102);
                        break;

                    case 5:
                        MenuBuilder.addOption(labels, TextResources.get(4), codes, -1);
                        break;

                    default:
                        break;
                }
            } else if (context.equals(TextResources.get(117)) && !screen.isLocked()) {
                // Shop sections
                if (section == 41) {
                    MenuBuilder.addOption(labels, "Hạ", codes, 11108);
                    MenuBuilder.addOption(labels, "Chỉnh đơn giá", codes, 11109);
                } else if (section == 34 && !item.isBound() && !item.isUntradable()) {
                    MenuBuilder.addOption(labels, "Đưa lên", codes, 11107);
                }
            } else if (context.equals(TextResources.get(159))) {
                if (section == 41) {
                    MenuBuilder.addOption(labels, "Tháo", codes, 11180);
                } else if (section == 34 && !item.isBound() && !item.isUntradable() && (category == 1 || category == 2) && !screen.isLocked() && !item.isExcluded()) {
                    MenuBuilder.addOption(labels, "Đưa lên", codes, 11181);
                }
            }

            // Set menu items
            Attribute options = (Attribute) menuAlert.findChild(4);
            // With no selected item the options list is emptied, so the filling loop below runs
            // zero times.
            if (options.item == null) {
                options.setSize(0);
            }

            int actionCode = 0;

            for (int i = 0; i < options.size(); ++i) {
                Item entry = (Item) options.getCell(i);
                String label = null;
                // Cell i takes label i. isEmpty covers indexes with no label, and those cells are
                // disabled rather than given text.
                if (!MenuBuilder.isEmpty(i, labels)) {
                    label = (String) labels.elementAt(i);
                }

                if (label == null) {
                    entry.setEnabled(false);
                } else {
                    entry.setText(label);
                    Integer value;
                    // actionCode starts at 0 and carries over: when code i is null, the previous
                    // entry's code is reused. For example, codes [11096, null] give both cells
                    // 11096.
                    if ((value = (Integer) codes.elementAt(i)) != null) {
                        actionCode = value;
                    }
                    entry.setAction(actionCode);
                }
            }

            // Remove hidden items
            for (int i = options.size() - 1; i > 0; --i) {
                Item entry = (Item) options.getCell(i);
                if (!entry.isVisible()) {
                    options.removeItem(entry, false);
                }
            }

            menuAlert.clear();
            Alert.refresh(menuAlert);
            Alert.showItemInfo(menuAlert, owner, item, false);
            // Flag 8192 is cleared the first time an item menu opens after it was set, and
            // notification 9 is sent once.
            if (GameState.hasFlag(8192)) {
                GameState.setFlag(false, 8192);
                GameState.notify(9);
            }

            // Show a key hint on the equip entry if needed
            Container hints = (Attribute) menuAlert.findChild(4);
            // The key hint appears only when the parent has flag 16384 and the context is
            // TextResources.get(0). A popup is centred on each cell with code 11096, 5 pixels
            // below its top, and the menu takes flag 16384.
            if (hints != null && parent.hasFlag(16384) && context.equals(TextResources.get(0))) {
                for (int i = 0; i < hints.size(); ++i) {
                    Cell cell;
                    if ((cell = hints.getCell(i)) != null && cell.getCode() == 11096) {
                        String hint = "Nhấn phím 5/ phím trung tâm" + TextResources.get(0);
                        Popup popup;
                        (popup = new Popup(1)).setTextAt(hint, cell.getX() + cell.getWidth() / 2, cell.getY() + 5, 4);
                        menuAlert.getContainer().add(popup);
                        menuAlert.setFlag(true, 16384);
                    }
                }
            }

            // The parent's help bubble is hidden once the new menu is fully built.
            HelpService.hideBubble(parent);
        }
    }

    /**
     * Action 1 sets command 118 on the parent and dismisses the dialog. Actions 2 and 3 complete
     * it with true. Action 0 applies the int[] held by attribute 10307: applyCheck for kind 0,
     * applyAlternateCheck for kind 1. Only a successful apply completes the dialog with false, and
     * any other action is ignored.
     */
    private static void handleCheckAction(Alert dialog, int action) {
        if (dialog == null) {
            return;
        }

        if (action == 1) {
            Alert parent = dialog.getParent();
            if (parent != null) {
                parent.setCommand(118);
            }

            dialog.dismiss();
        } else if (action != 2 && action != 3) {
            if (action == 0) {
                byte kind = dialog.getKind();
                HelpMenu menu = dialog.getMenu();
                if (menu == null) {
                    return;
                }

                ContextHandler context = menu.getContext();
                Attribute attribute = dialog.findAttribute(10307);
                if (attribute == null || attribute.item == null) {
                    return;
                }

                Object value = attribute.item.getValue();
                // The value must be an int[] before either check runs; anything else, or null,
                // leaves the dialog open.
                if (value == null || !(value instanceof int[])) {
                    return;
                }

                if (kind == 0) {
                    if (ContextHandler.applyCheck(context, (int[]) value)) {
                        Alert.complete(dialog, false);
                    }
                } else if (kind == 1 && ContextHandler.applyAlternateCheck(context, (int[]) value)) {
                    Alert.complete(dialog, false);
                }
            }
        } else {
            Alert.complete(dialog, true);
        }
    }

    /**
     * Only action 0 maps to command 10705. That reads the first and second bytes from the
     * ActionChecker in attribute 10701, stores them in GameState.savedA and savedB, and passes
     * them to saveState.
     */
    private static void handleSkillSelect(Alert dialog, int action) {
        if (dialog == null) {
            return;
        }

        Attribute attribute = dialog.findAttribute(10701);
        if (attribute != null && attribute.item != null) {
            ActionChecker checker = (ActionChecker) attribute.item.getValue();
            if (checker == null) {
                return;
            }

            // Starting at -1 means any action other than 0 reaches the default case and changes
            // nothing.
            int command = -1;
            if (action == 0) {
                command = 10705;
            }

            switch (command) {
                case 10705: {
                    byte first = checker.getFirst();
                    byte second = checker.getSecond();
                    GameState.savedA = first;
                    GameState.savedB = second;
                    GameState.saveState(first, second);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
