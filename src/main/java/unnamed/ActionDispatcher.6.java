/*
 * Routes the commands of the game's menu dialogs to the actions they stand for. Each handler takes
 * an Alert and an integer command or mode, looks up the HelpMenu or owner bound to that dialog,
 * and returns early whenever a needed part (help menu, screen, attribute or cell) is absent. The
 * chosen action then reads the selected cell's value or code, edits a ScreenOpener, sends a Packet
 * through NetworkManager or InputDialog, and ends by refreshing, reloading or closing the dialog,
 * or by queuing its next command. handleCommand and handleOption are the public entry points:
 * handleCommand turns a dialog's attribute-11 code into an option index for handleOption, which
 * may call itself with another index or open follow-up menus with a dispatcher as handler.
 */
package unnamed;

import java.util.Vector;

/**
 * Answers the commands of the game's menu dialogs.
 */
public final class ActionDispatcher implements ActionHandler {

    /**
     * Static slot for one shared dispatcher object; handlePlayerAction is the only instance
     * method, and the menus opened in handleOption are given getInstance() as their handler.
     */
    private static ActionDispatcher instance;

    /**
     * Handles a command on an equipment-use dialog. Modes 1 and 14 hand the game screen to
     * ItemStore, mode 117 places the help menu's pending equipment in a screen slot, mode 0 runs
     * the action coded on attribute 1's selected cell, and mode 6 runs action 10. Nothing happens
     * unless the dialog, its help menu and that menu's screen all exist.
     */
    private static void handleUse(final Alert sourceDialog, final int alertMode) {
        if (sourceDialog == null) {
            return;
        }

        HelpMenu helpMenu;
        if ((helpMenu = sourceDialog.getHelpMenu()) == null) {
            return;
        }

        final ScreenOpener activeScreen;
        if ((activeScreen = helpMenu.getScreen()) == null) {
            return;
        }

        // Modes 1 and 14 take the same exit and close the dialog without looking at any equipment
        // or attribute.
        if (alertMode == 1 || alertMode == 14) {
            ItemStore.handle(GameState.screen, 1);
            sourceDialog.close();
            return;
        }
        if (alertMode == 117) {
            final Equipment menuEquipment;
            if ((menuEquipment = helpMenu.getEquipment()) == null) {
                return;
            }

            // The pending equipment is cleared before it is placed, so it is used up even when
            // setSlot below fails.
            helpMenu.setEquipment(null);

            int index = 0;
            int slotCount = 0;
            boolean success;
            // an equipment already on the screen keeps its own slot
            if ((index = activeScreen.indexOf(menuEquipment)) >= 0) {
                activeScreen.setSlot(menuEquipment, index);
                Alert.refresh(sourceDialog);
                return;
            }

            // Equipment not yet on the screen goes two slots before the end of grid attribute 1;
            // for example, a count of 8 puts it in slot 6. The dialog is refreshed only when
            // setSlot reports success.
            final Attribute gridAttribute = sourceDialog.getAttribute(1);
            final int gridSlotCount = gridAttribute.count;

            slotCount = gridSlotCount - 2;
            success = activeScreen.setSlot(menuEquipment, slotCount);
            if (success) {
                Alert.refresh(sourceDialog);
            }

            return;
        }

        // Only modes 0 and 6 need attribute 1; any other mode passes both branches below and does
        // nothing.
        final Attribute useAttribute;
        if ((useAttribute = sourceDialog.getAttribute(1)) == null) {
            return;
        }

        if (alertMode == 0) {
            final Cell useCell;
            if ((useCell = useAttribute.cell) == null) {
                return;
            }

            final int selectedAction = useCell.getCode();
            switch (selectedAction) {
                // Codes 16 to 18 share one path. An empty cell opens the item dialog for the
                // screen's code so an item can be picked. A filled cell is handled as effect 14,
                // which empties the slot that holds that equipment.
                case 16:
                case 17:
                case 18:
                    if (useCell.getValue() == null) {
                        Alert.openItemDialog((byte) 0, sourceDialog, activeScreen.code);
                        return;
                    }
                    applyEffect(14, activeScreen, sourceDialog);
                    return;
                // Other codes are passed straight on as the effect to run; an unknown code makes
                // applyEffect return false with no change.
                default:
                    applyEffect(selectedAction, activeScreen, sourceDialog);
                    return;
            }
        } else if (alertMode == 6) {
            applyEffect(10, activeScreen, sourceDialog);
        }
    }

    /**
     * Runs one numbered effect on the screen and reports whether it was carried out. The edit
     * effects send the current values through InputDialog.send, then read the reply from the
     * returned Packet in the same order the values went out. They store the result on the screen
     * and refresh the dialog. A null reply leaves the screen unchanged and returns false.
     */
    private static boolean applyEffect(final int actionType,
            final ScreenOpener activeScreen,
            final Alert sourceDialog) {
        if (activeScreen == null) {
            return false;
        }

        Packet respPacket;

        switch (actionType) {
            case 2:
            case 3:
                // Effects 2 and 3 need PermissionChecker to pass before any request is sent; the
                // same gate guards 7 and 8 below.
                if (!PermissionChecker.check()) {
                    return false;
                }

                if ((respPacket = InputDialog.send(InputDialog.forPair(activeScreen.pageA, activeScreen.pageB))) == null) {
                    return false;
                }

                // pageA is read before pageB because the reply carries the two ints in that order.
                activeScreen.pageA = respPacket.readInt();
                activeScreen.pageB = respPacket.readInt();
                Alert.refresh(sourceDialog);
                return true;

            case 4:
                Alert.openSelector((byte) 1, sourceDialog);
                return true;

            case 5:
                if ((respPacket = InputDialog.send(InputDialog.forName(activeScreen.getName(), activeScreen.flag))) == null) {
                    return false;
                }

                activeScreen.setName(respPacket.readText());
                // The reply's int is narrowed to a byte, so only its low eight bits are kept in
                // flag.
                activeScreen.flag = (byte) respPacket.readInt();

                Alert.refresh(sourceDialog);
                return true;

            case 6:
                // Clears the name locally; no request is sent.
                activeScreen.setName("");

                Alert.refresh(sourceDialog);
                return true;

            case 7:
            case 8:
                if (!PermissionChecker.check()) {
                    return false;
                }

                if ((respPacket = InputDialog.send(InputDialog.forCode(activeScreen.cursorX, activeScreen.cursorY))) == null) {
                    return false;
                }

                activeScreen.cursorX = respPacket.readInt();
                activeScreen.cursorY = respPacket.readInt();

                Alert.refresh(sourceDialog);
                return true;

            case 9:
                if ((respPacket = InputDialog.send(InputDialog.forText(activeScreen.getText()))) == null) {
                    return false;
                }

                activeScreen.setText(respPacket.readText());
                Alert.refresh(sourceDialog);
                return true;

            case 10:
                ScreenOpener.open(sourceDialog, activeScreen, null, 11085);
                return true;

            // Effects 11 and 15 succeed only when the item dialog could be opened; the returned
            // dialog is not used further.
            case 11:
            case 15:
                final Alert tradeDialog;
                if ((tradeDialog = Alert.openItemDialog((byte) 0, sourceDialog, activeScreen.code)) == null) {
                    return false;
                }

                return true;

            // Effect 14 looks up the equipment held by attribute 1's cell and empties its slot
            // when the screen holds it. When the screen does not hold it, the result is still
            // true.
            case 14:
                final Attribute slotAttribute = sourceDialog.getAttribute(1);
                final int slot;

                if ((slot = activeScreen.indexOf((Equipment) slotAttribute.cell.getValue())) >= 0) {
                    activeScreen.setSlot(null, slot);
                    Alert.refresh(sourceDialog);
                }

                return true;

            default:
                return false;
        }
    }

    /**
     * Handles commands on the screen selection list. Command 1 queues command 50 on the parent
     * dialog and closes this one, and command 111 resets the help menu. All other commands need
     * list attribute 2, and the help menu gets the first chance to consume them before 0, 6 and 13
     * act on the menu's cursor.
     */
    private static void handleScreenSelect(final Alert sourceDialog,
            final int commandIndex) {
        if (sourceDialog == null) {
            return;
        }

        HelpMenu helpMenu;
        if ((helpMenu = sourceDialog.getHelpMenu()) == null) {
            return;
        }

        // The screen may be null here; commands 0 and 6 check for it before selecting.
        final ScreenOpener activeScreen = helpMenu.getScreen();

        if (commandIndex == 1) {
            final Alert parentDialog;
            if ((parentDialog = sourceDialog.getParent()) != null) {
                parentDialog.setNext(50);
            }
            sourceDialog.close();
            return;
        }

        if (commandIndex == 111) {
            helpMenu.resetState();
            return;
        }

        final Attribute listAttribute;
        if ((listAttribute = sourceDialog.getAttribute(2)) == null) {
            return;
        }

        // The selected value comes from list attribute 2's cell and is cast to ScreenOpener only
        // in commands 0 and 6.
        final Object selectedValue = listAttribute.cell != null ? listAttribute.cell.getValue() : null;

        // the help menu may consume the command itself
        if (helpMenu.consumeCommand(commandIndex)) {
            return;
        }

        if (commandIndex == 0) {
            if (ScreenOpener.isSelectable((ScreenOpener) selectedValue) && activeScreen != null) {
                activeScreen.select(helpMenu.cursor);
            }
        } else if (commandIndex == 6) {
            // Command 6 shows details when the cursor entry has them; otherwise it behaves like
            // command 0.
            if (ScreenOpener.hasDetail(helpMenu.cursor)) {
                UiActions.showDetail(sourceDialog);
                return;
            }

            if (ScreenOpener.isSelectable((ScreenOpener) selectedValue) && activeScreen != null) {
                activeScreen.select(helpMenu.cursor);
            }
        } else if (commandIndex == 13) {
            ScreenOpener.showEntry(helpMenu.getList(), helpMenu.cursor);
        }
    }

    /**
     * Handles the mail menu. Command 50 closes the menu. Command 0 reads the code of grid
     * attribute 1's selected cell and either starts a new mail, refreshes, or opens a mail list
     * with its own mask and title.
     */
    private static void handleMessageMenu(final Alert sourceDialog,
            final int menuIndex) {
        if (sourceDialog == null) {
            return;
        }

        HelpMenu helpMenu;
        if ((helpMenu = sourceDialog.getHelpMenu()) == null) {
            return;
        }

        ScreenOpener activeScreen;
        if ((activeScreen = helpMenu.getScreen()) == null) {
            return;
        }

        if (menuIndex == 50) {
            Alert.closeMenu(sourceDialog);
            return;
        }

        if (menuIndex == 0) {
            Attribute gridAttribute;
            Cell gridCell = null;
            if ((gridAttribute = sourceDialog.getAttribute(1)) != null) {
                gridCell = gridAttribute.cell;
            }

            if (gridCell == null) {
                return;
            }

            int selectedIndex;
            // Codes 11271 to 11278 are consecutive menu entries; any other code does nothing.
            if ((selectedIndex = gridCell.getCode()) == 11271) {
                Alert.composeMail((String) null, (byte) -1);
            } else if (selectedIndex == 11272) {
                ScreenOpener.refresh();
            } else if (selectedIndex == 11273) {
                // The second argument differs per list: 32, 8, 4, 18, 1 and 192. The values 18
                // (16+2) and 192 (128+64) each combine two bits, while the others have a single
                // bit set.
                Alert.openMailList(
                        (byte) 0, 32, "Th\u01b0 ng\u01b0\u1eddi ch\u01a1i", sourceDialog);
            } else if (selectedIndex == 11274) {
                Alert.openMailList(
                        (byte) 0, 8, "Th\u01b0\u1edfng nhi\u1ec7m v\u1ee5", sourceDialog);
            } else if (selectedIndex == 11275) {
                Alert.openMailList(
                        (byte) 0, 4, "Th\u01b0 n\u1ea1p th\u1ebb", sourceDialog);
            } else if (selectedIndex == 11276) {
                Alert.openMailList(
                        (byte) 0, 18, "CS/Th\u01b0 h\u1ec7 th\u1ed1ng", sourceDialog);
            } else if (selectedIndex == 11277) {
                Alert.openMailList(
                        (byte) 0, 1, "Th\u01b0 \u0111\u00e3 g\u1eedi", sourceDialog);
            } else if (selectedIndex == 11278) {
                Alert.openMailList(
                        (byte) 0, 192, "Th\u01b0 tr\u1ea3 v\u1ec1/ x\u00e1c nh\u1eadn", sourceDialog);
            }
        }
    }

    /**
     * Handles the choice made in an NPC dialog, for actions 0 and 6 only. It gathers the NPC,
     * screen and service from the owning HelpMenu. It then either applies the equipment chosen in
     * attribute 7, or switches on the dialog mode using the value of attribute 6's selected cell.
     */
    private static void handleDialogAction(final Alert sourceDialog,
            final int actionType) {
        if (actionType != 0 && actionType != 6) {
            return;
        }

        // The owner may be null; the getters below are then skipped and their locals stay null.
        final HelpMenu helpMenu = (HelpMenu) sourceDialog.getOwner();

        Attribute targetAttribute;
        Npc sourceNpc = null;
        Equipment targetEquipment = null;
        ScreenOpener activeScreen = null;
        HelpService service = null;

        if (helpMenu != null) {
            sourceNpc = helpMenu.getNpc();
            activeScreen = helpMenu.getScreen();
            service = helpMenu.getService();
        }

        if ((targetAttribute = sourceDialog.getAttribute(6)) == null) {
            return;
        }

        final Attribute tradeAttribute = sourceDialog.getAttribute(7);
        // When attribute 6 is not empty and attribute 7 has a cell, that cell's equipment becomes
        // the menu's pending equipment. Action 0 applies it and stops, while action 6 goes on into
        // the mode switch below.
        if (!targetAttribute.isEmpty() && helpMenu != null && tradeAttribute != null && tradeAttribute.cell != null) {
            final Equipment selectedEquipment = (Equipment) tradeAttribute.cell.getValue();
            helpMenu.setEquipment(selectedEquipment);

            if (actionType == 0) {
                selectedEquipment.apply();
                return;
            }
        }

        if (targetAttribute.cell == null) {
            return;
        }

        final Object targetValue = targetAttribute.cell.getValue();

        if (helpMenu != null) {
            targetEquipment = helpMenu.getEquipment();
        }

        final byte alertMode = sourceDialog.getMode();
        switch (alertMode) {
            // Mode 1 closes the dialog first, then runs the NPC script held as an Object array in
            // the selected cell. An empty cell just closes the dialog.
            case 1:
                sourceDialog.close();

                if (targetValue == null) {
                    return;
                }

                Npc.runScript(sourceNpc, (Object[]) targetValue);
                return;

            case 2:
                sourceDialog.close();
                final GameDialog sessionDialog = (GameDialog) targetValue;
                Npc.interact(GameState.screen, sessionDialog, sourceNpc, (byte) 3);
                return;

            // These modes expect an Integer in the cell and pass it to GameDialog.open together
            // with the pending equipment. The dialog closes only when open returns true, and mode
            // 4 also needs PermissionChecker to pass.
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
                if (alertMode == 4 && !PermissionChecker.check()) {
                    return;
                }

                if (GameDialog.open(sourceDialog, sourceNpc, targetEquipment, ((Integer) targetValue).intValue(), null)) {
                    sourceDialog.close();
                    return;
                }
                break;

            // Mode 11 opens the screen with the pending equipment and leaves this dialog open.
            case 11:
                ScreenOpener.open(sourceDialog, activeScreen, targetEquipment, ((Integer) targetValue).intValue());
                return;

            case 15:
                HelpService.runMenuAction(sourceDialog, service, ((Integer) targetValue).intValue());
                break;

            default:
                break;
        }
    }

    /**
     * Public entry for soft-key commands on a dialog. Command 1 closes it and cancels any pending
     * input, and 110 dismisses it. Command 0 maps the dialog's attribute-11 code to an option
     * index, while 2 and 3 pass that code itself as the option index to handleOption.
     */
    public static void handleCommand(final Alert sourceDialog,
            final int commandIndex,
            final InputDialog inputDialog) {
        if (sourceDialog == null) {
            return;
        }

        if (commandIndex == 1) {
            sourceDialog.close();

            if (inputDialog != null) {
                inputDialog.cancel();
            }

            return;
        }

        if (commandIndex == 110) {
            Alert.dismiss(sourceDialog);
            return;
        }

        // Code 12 is the default when attribute 11 or its cell is absent, so command 0 then runs
        // option 6.
        int alertMode = 12;

        final Attribute typeAttribute;
        if ((typeAttribute = sourceDialog.getAttribute(11)) != null && typeAttribute.cell != null) {
            alertMode = typeAttribute.cell.getCode();
        }

        // For example, code 13 becomes option 8103 and codes 17 and 18 both become 11903; any
        // other code does nothing.
        if (commandIndex == 0) {
            switch (alertMode) {
                case 12:
                    handleOption(sourceDialog, 6, inputDialog);
                    return;
                case 13:
                    handleOption(sourceDialog, 8103, inputDialog);
                    return;
                case 16:
                    handleOption(sourceDialog, 11304, inputDialog);
                    return;
                case 17:
                case 18:
                    handleOption(sourceDialog, 11903, inputDialog);
                    break;
                default:
                    break;
            }
            return;
        }

        if (commandIndex == 2 || commandIndex == 3) {
            handleOption(sourceDialog, alertMode, inputDialog);
        }
    }

    /**
     * Carries out one option, but only on a dialog of type 37 that has a help menu; other dialogs
     * are ignored. Some options act on the value in a fixed attribute (1, 8102, 11303 or 11901).
     * Others load lists from the network, Gift or Parcel into the help menu and reload the dialog,
     * or open follow-up menus built from TextResources entries.
     */
    public static void handleOption(final Alert sourceDialog,
            final int optionIndex,
            final InputDialog inputDialog) {
        if (sourceDialog == null) {
            return;
        }

        if (sourceDialog.getType() != 37) {
            return;
        }

        HelpMenu helpMenu;
        if ((helpMenu = sourceDialog.getHelpMenu()) == null) {
            return;
        }

        final byte optionMode = sourceDialog.getMode();
        switch (optionIndex) {
            case 1:
                return;

            case 6:
                // In mode 1 with an input dialog waiting, option 6 closes the dialog and submits
                // the selected target to the input dialog; without one, it breaks out and does
                // nothing. In any other mode it reruns as option 9, which sends request 9 for the
                // target.
                if (optionMode == 1) {
                    if (inputDialog != null) {
                        sourceDialog.close();
                        inputDialog.submit(getTarget(sourceDialog));
                        return;
                    }
                    break;
                }
                handleOption(sourceDialog, 9, inputDialog);
                return;

            case 9:
                Npc.request(GameState.screen, getTarget(sourceDialog), null, (byte) 9, sourceDialog);
                return;

            case 12:
            case 13:
            case 16:
            case 17:
            case 18: {
                // the reward list is loaded from the server only once
                if (optionIndex == 13 && !helpMenu.isFlagSet(1)) {
                    Vector rewards;
                    if (!NetworkManager.send(new Packet(16004))) {
                        rewards = null;
                    } else {
                        final Packet respPacket;
                        if ((respPacket = NetworkManager.receive()) == null) {
                            rewards = null;
                        } else {
                            final byte count = respPacket.readByte();
                            final Vector entries = new Vector();
                            for (int i = 0; i < count; i++) {
                                entries.addElement(RewardEntry.read(respPacket));
                            }
                            rewards = entries;
                        }
                    }
                    helpMenu.rewards = rewards;
                    helpMenu.setFlag(true, 1);
                }

                if (optionIndex == 17) {
                    helpMenu.setEntries(Gift.loadAll((byte) 1));
                }

                if (optionIndex == 18) {
                    helpMenu.setEntries(Gift.loadAll((byte) 2));
                }

                if (optionIndex == 16) {
                    helpMenu.setEntries(Parcel.loadAll());
                }

                // Every option in this group ends with a reload, whether or not a list was
                // replaced.
                Alert.reload(sourceDialog, true);
                return;
            }

            case 8103: {
                final Attribute rewardAttribute = sourceDialog.getAttribute(8102);
                final RewardEntry reward;
                if (rewardAttribute != null && rewardAttribute.cell != null) {
                    reward = (RewardEntry) rewardAttribute.cell.getValue();
                } else {
                    reward = null;
                }

                // A reward with items shows them directly. Otherwise a small menu is built with
                // either text 146 or text 157, chosen by isOpenable and isClaimable, followed by
                // text 4, and opened in mode 7 with the reward attached.
                if (reward != null) {
                    if (reward.items.length > 0) {
                        RewardEntry.show(reward, sourceDialog);
                        return;
                    }

                    final Vector items = new Vector();
                    if (reward.isOpenable()) {
                        items.addElement(TextResources.get(146));
                    } else if (reward.isClaimable()) {
                        items.addElement(TextResources.get(157));
                    }
                    items.addElement(TextResources.get(4));

                    Alert.openMenu(reward.title, MenuBuilder.build(items), reward,
                            getInstance(), (byte) 7, sourceDialog);
                    return;
                }
                break;
            }

            case 11023:
            case 11026:
                // For 11023 and 11026, a successful open queues command 110 on the dialog; only
                // 11023 then also sends request 9 for the target.
                if (GameDialog.open(sourceDialog, null, null, optionIndex, getTarget(sourceDialog))) {
                    sourceDialog.setNext(110);

                    if (optionIndex == 11023) {
                        Npc.request(GameState.screen, getTarget(sourceDialog), null, (byte) 9, sourceDialog);
                        return;
                    }
                }
                break;

            case 11029:
                Npc.request(GameState.screen, getTarget(sourceDialog), null, (byte) 14, sourceDialog);
                return;

            // Builds the parcel's action menu: text 4 with action -1 always comes first. Claim
            // action 11313 is added only when the parcel is claimable, and view action 11305 only
            // when it has items. The actions Vector is passed with the menu in mode 47.
            case 11304: {
                final Parcel parcel = getInventoryData(sourceDialog);

                if (sourceDialog != null && parcel != null) {
                    final Vector labels = new Vector();
                    final Vector actions = new Vector();

                    MenuBuilder.addItem(labels, TextResources.get(4), actions, -1);

                    if (parcel.claimable) {
                        MenuBuilder.addItem(labels, TextResources.get(67), actions, 11313);
                    }

                    if (parcel.items.size() > 0) {
                        MenuBuilder.addItem(labels, TextResources.get(185), actions, 11305);
                    }

                    Alert.openMenu(parcel.getTitle(), MenuBuilder.build(labels), actions,
                            getInstance(), (byte) 47, sourceDialog);
                    return;
                }
                break;
            }

            case 11305: {
                if (sourceDialog != null) {
                    Equipment equipment = null;
                    final Attribute parcelAttribute;
                    final Cell parcelCell;
                    final Parcel parcel;

                    // Only the first item of the parcel is described. The attribute is cleared
                    // before the text is shown, and a parcel whose itemCount is 0 leaves
                    // everything as it is.
                    if ((parcelAttribute = sourceDialog.getAttribute(11303)) != null
                            && (parcelCell = parcelAttribute.cell) != null
                            && (parcel = (Parcel) parcelCell.getValue()) != null
                            && parcel.itemCount > 0) {
                        if (parcel.items.size() > 0) {
                            equipment = (Equipment) parcel.items.elementAt(0);
                        }

                        parcelAttribute.clear();

                        if (equipment != null) {
                            Alert.showText(equipment.describe(GameState.screen, -1, false));
                        }
                    }
                }
                return;
            }

            case 11313: {
                final Parcel parcel = getInventoryData(sourceDialog);

                if (sourceDialog != null && parcel != null) {
                    final GameScreen gameScreen;

                    if ((gameScreen = GameState.screen) != null) {
                        // Request 11073 carries the parcel id, and the reply is read in order.
                        // First comes a short; when it is negative, an error text follows, which
                        // is shown before stopping. Then comes an int; when it is positive, a byte
                        // follows that selects either a text or two ints, which are stored as
                        // screen resources 12 and 13.
                        final Packet request = new Packet(11073);
                        request.writeInt(parcel.id);

                        Packet respPacket;
                        if (NetworkManager.send(request) && (respPacket = NetworkManager.receive()) != null) {
                            final StringBuffer info = new StringBuffer();

                            if (respPacket.readShort() < 0) {
                                Alert.showText(respPacket.readText());
                                break;
                            }

                            if (respPacket.readInt() > 0) {
                                final byte isText = respPacket.readByte();

                                if (isText > 0) {
                                    info.append(NetworkManager.readText(respPacket, 2));
                                } else {
                                    final int xu = respPacket.readInt();
                                    final int kv = respPacket.readInt();

                                    gameScreen.setResource(12, xu);
                                    gameScreen.setResource(13, kv);

                                    // Each amount is listed only when positive, one per line; for
                                    // example, values 50 and 0 give a single line starting with
                                    // 50.
                                    if (xu > 0) {
                                        info.append(xu).append("L\u00e1").append("\n");
                                    }

                                    if (kv > 0) {
                                        info.append(kv).append("B\u1ea1c").append("\n");
                                    }
                                }
                            }

                            // After a successful reply, the parcel list is reloaded from
                            // Parcel.loadAll, the dialog is redrawn, and the collected text is
                            // shown. That text is empty when the int was 0 or below.
                            final HelpMenu ownerMenu;
                            if ((ownerMenu = sourceDialog.getHelpMenu()) != null) {
                                ownerMenu.setEntries(Parcel.loadAll());

                                Alert.redraw(sourceDialog);
                                Alert.showText(info.toString());
                            }
                        }
                    }
                    return;
                }
                break;
            }

            case 11902:
                Alert.showGift(sourceDialog, getQuestData(sourceDialog));
                return;

            // The gift menu offers text 157 only when the gift's count is above zero, then text 4,
            // and opens in mode 52 with the gift attached.
            case 11903: {
                final Gift gift;
                if ((gift = getQuestData(sourceDialog)) != null) {
                    final Vector items = new Vector();

                    if (gift.count > 0) {
                        items.addElement(TextResources.get(157));
                    }

                    items.addElement(TextResources.get(4));

                    Alert.openMenu(gift.title, MenuBuilder.build(items), gift,
                            getInstance(), (byte) 52, sourceDialog);
                }
                break;
            }

            case 11912: {
                final Gift gift = getQuestData(sourceDialog);

                // A gift is granted only when its count is positive and its status is 0; anything
                // else falls out of the switch.
                if (gift != null && gift.count > 0 && gift.status == 0) {
                    Gift.grant(gift.id, gift.serial);
                    return;
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Returns the GameDialog held by attribute 1's selected cell, or null when the attribute or
     * its cell is missing.
     */
    private static GameDialog getTarget(final Alert sourceDialog) {
        Attribute targetAttribute;

        if ((targetAttribute = sourceDialog.getAttribute(1)) != null && targetAttribute.cell != null) {
            return (GameDialog) targetAttribute.cell.getValue();
        }

        return null;
    }

    /**
     * Same lookup as getTarget, on attribute 11303 holding a Parcel.
     */
    private static Parcel getInventoryData(final Alert sourceDialog) {
        final Attribute inventoryAttribute;

        if ((inventoryAttribute = sourceDialog.getAttribute(11303)) != null && inventoryAttribute.cell != null) {
            return (Parcel) inventoryAttribute.cell.getValue();
        }

        return null;
    }

    /**
     * Same lookup as getTarget, on attribute 11901 holding a Gift.
     */
    private static Gift getQuestData(final Alert sourceDialog) {
        final Attribute questAttribute;

        if ((questAttribute = sourceDialog.getAttribute(11901)) != null && questAttribute.cell != null) {
            return (Gift) questAttribute.cell.getValue();
        }

        return null;
    }

    /**
     * Handles an action on an item menu owned by a HelpMenu. Command 108 hides the bubble.
     * Otherwise it reads the selected cell's code, the label text in attribute 240, and the target
     * value in attribute 4212. When the dialog has flag 1024 and the label equals text 62, the
     * target comes from attribute 20704 instead. Command 0 then switches on the cell code, and
     * command 19 uses the value as a collectible.
     */
    private void handlePlayerAction(final Alert sourceDialog,
            final int actionIndex) {
        if (sourceDialog == null) {
            return;
        }

        HelpMenu helpMenu;
        if ((helpMenu = (HelpMenu) sourceDialog.getOwner()) == null) {
            return;
        }

        final boolean useEquipment = sourceDialog.hasFlag(1024);

        if (actionIndex == 108) {
            Alert.hideBubble(sourceDialog);
            return;
        }

        Cell actionCell;
        if ((actionCell = sourceDialog.getCell()) == null) {
            return;
        }

        final int actionCode = actionCell.getCode();

        final Attribute dataAttribute;
        if ((dataAttribute = sourceDialog.getAttribute(240)) == null) {
            return;
        }

        final String sourceLabel = ((TextValue) dataAttribute.cell).getText();

        Attribute actionAttribute = sourceDialog.getAttribute(4212);
        if (useEquipment && sourceLabel.equals(TextResources.get(62))) {
            actionAttribute = sourceDialog.getAttribute(20704);
        }

        if (actionAttribute == null) {
            return;
        }

        final Object actionValue = actionAttribute.cell.getValue();

        // Codes 902 and 903 only store the code on the help menu. The named-action codes pass the
        // selected cell's own label on, so performNamedAction picks the action by that text.
        if (actionIndex == 0) {
            switch (actionCode) {
                case 902:
                case 903:
                    helpMenu.setCode(actionCode);
                    return;
                case 4208:
                case 4210:
                case 4211:
                case 6813:
                case 6814:
                case 6816:
                case 6828:
                case 20707:
                case 20708:
                    performNamedAction(sourceDialog, actionValue, ((LabelCell) actionCell).getText());
                    return;
                case 4220:
                case 4221:
                    Alert.hideBubble(sourceDialog);
                    return;
                case 4222:
                    Alert.showEquipmentAction(sourceDialog, sourceLabel, (Equipment) actionValue);
                    return;
                case 6815:
                    Alert.sendAction(sourceDialog, false);
                    return;
                case 11090:
                    UiActions.openPanel(sourceDialog, (byte) 42);
                    return;
                case 11121:
                    UiActions.openPanel(sourceDialog, (byte) 43);
                    return;
                default:
                    return;
            }
        }

        if (actionIndex == 19) {
            Collectible.use(actionValue, sourceDialog);
        }
    }

    /**
     * Runs the item action whose label matches one of several TextResources entries, using the
     * dialog's type and mode to choose between variants. Texts 122 and 167 act before any screen
     * or target check. All other labels need a game screen and a non-null target, which is taken
     * as a Collectible or an Equipment by its runtime class. A successful use mostly queues
     * command 108 on the dialog.
     */
    private static void performNamedAction(final Alert sourceDialog,
            final Object targetObject,
            final String sourceLabel) {
        if ((sourceDialog == null) || (sourceLabel == null)) {
            return;
        }

        HelpMenu helpMenu;
        if ((helpMenu = (HelpMenu) sourceDialog.getOwner()) == null) {
            return;
        }

        final int code = sourceDialog.getType();
        final byte alertMode = sourceDialog.getMode();

        final boolean teleport = sourceLabel.equals(TextResources.get(122))
                || sourceLabel.equals(TextResources.get(167));

        // For these two labels, the pending collectible found is stored in GameState, and the
        // action is sent only when one exists.
        if (teleport) {
            if ((GameState.pending = Collectible.findPending()) != null) {
                Alert.sendAction(sourceDialog, false);
            }
            return;
        }

        final GameScreen activeScreen;
        if ((activeScreen = GameState.screen) == null) {
            return;
        }

        // A null target shows a notice and stops before any label is matched.
        if (targetObject == null) {
            Alert.showNotice("Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m l\u1ef1a ch\u1ecdn");
            return;
        }

        Collectible selectedItem = null;
        if (targetObject instanceof Collectible) {
            selectedItem = (Collectible) targetObject;
        }

        Equipment targetEquipment = null;
        if (targetObject instanceof Equipment) {
            targetEquipment = (Equipment) targetObject;
        }

        // Texts 59 and 60 use the item with 99 and 30 as the third argument. Texts 61 and 62 use 1
        // in dialog types 41 and 42 with mode 0, or select the item in mode 1.
        if (sourceLabel.equals(TextResources.get(59))) {
            if (Collectible.useItem(activeScreen, selectedItem, 99, sourceDialog)) {
                sourceDialog.setNext(108);
            }
        } else if (sourceLabel.equals(TextResources.get(60))) {
            if (Collectible.useItem(activeScreen, selectedItem, 30, sourceDialog)) {
                sourceDialog.setNext(108);
            }
        } else if (sourceLabel.equals(TextResources.get(61)) || sourceLabel.equals(TextResources.get(62))) {
            if (code == 42 || code == 41) {
                if (alertMode == 0) {
                    if (Collectible.useItem(activeScreen, selectedItem, 1, sourceDialog)) {
                        sourceDialog.setNext(108);
                    }
                } else if (alertMode == 1) {
                    GameState.select(selectedItem, sourceDialog);
                }
            } else if ((code == 68 || code == 207) && Collectible.canMark(selectedItem)) {
                selectedItem.setFlag(true, 512);
                sourceDialog.setNext(113);
            }
        } else if (sourceLabel.equals(TextResources.get(38))) {
            // Text 38 applies the whole equipment quantity, while texts 36 and 63 apply just 1.
            if (Collectible.applyEquipment(activeScreen, targetEquipment, targetEquipment.quantity)) {
                sourceDialog.setNext(108);
            }
        } else if (sourceLabel.equals(TextResources.get(36)) || sourceLabel.equals(TextResources.get(63))) {
            if (Collectible.applyEquipment(activeScreen, targetEquipment, 1)) {
                sourceDialog.setNext(108);
            }
        } else if (sourceLabel.equals(TextResources.get(114))) {
            Collectible.transfer(sourceDialog, selectedItem, 0);
        } else if (sourceLabel.equals(TextResources.get(121))) {
            InputDialog.current().dispatchTo(sourceDialog);
        } else if (sourceLabel.equals(TextResources.get(79))) {
            // Text 79 picks the record call by dialog type: types 68 and 207 pass the equipment
            // with 11119, type 42 passes the collectible with 11118, and other types do nothing.
            if (code == 68 || code == 207) {
                applyRecord(sourceDialog, 11119, targetEquipment);
            } else if (code == 42) {
                applyItemRecord(sourceDialog, 11118, selectedItem);
            }
        }
    }

}
