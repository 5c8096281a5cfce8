package unnamed;
import java.util.Vector;

public final class ActionHandler implements Handler {
    // Shared instance of this handler
    private static ActionHandler instance;

    /**
     * Applies a quest-item command picked from list 9701; stops quietly when the screen, its
     * paginator, the quest or the list is missing, so later steps never see null.
     */
    public static final void applyItemAction(int action, Screen screen) {
        if (screen == null) return;

        Paginator userData = screen.getPaginator();
        if (userData == null) return;

        Quest quest = userData.getQuest();
        if (quest == null) return;

        ListControl buttonData = screen.getButton(9701);
        if (buttonData == null) return;

        switch (action) {
            case 9709:
                // Drop needs only the paginator's opType and the quest; the selected list entry is
                // not read.
                Quest.drop(userData.opType, quest);
                return;

            case 9714: {
                // For 9714 the selected entry is only described in an error dialog; with no entry
                // selected the switch falls through and nothing happens.
                Delegation option = (Delegation) buttonData.control.getData();
                if (option != null) {
                    Screen.openError(option.describe());
                    return;
                }
                break;
            }

            case 9715: {
                Delegation option = (Delegation) buttonData.control.getData();
                if (option != null) {
                    // Flag bit 1 says whether this option's value is already counted in
                    // quest.points, so the sign of the change follows the current state.
                    boolean enabled = option.hasFlag(1);
                    byte value = option.value;
                    // Toggling the flag moves its value in or out of the quest's points
                    if (enabled) {
                        // Example: points 10, value 3, flag set gives 7 and clears the flag; a
                        // second toggle gives 10 again. The byte value is widened before the
                        // subtraction.
                        quest.points -= value;
                    } else {
                        quest.points += value;
                    }
                    // The flag is flipped after the points change so the next toggle reverses this
                    // one exactly.
                    option.setFlag(!enabled, 1);
                    Screen.refreshEquipment(screen);
                    return;
                }
                break;
            }

            case 9716: {
                Delegation selected = (Delegation) buttonData.control.getData();
                if (selected != null) {
                    // The slot action is keyed by the type id of the selected entry together with
                    // its slot.
                    short questType = selected.getType().getId();
                    Screen.showSlotAction(quest, screen, questType, selected.slot);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Routes commands from an item list screen; 1 closes, 50 refreshes the slot label, 0 acts on
     * the item selected in component 34 according to the screen kind.
     */
    public static void handleCommandAction(Screen screen, int action, ItemDialog dialog) {
        if (screen == null) return;

        byte kind = screen.getKind();

        // Action 1 marks the screen dirty before closing the dialog, and does so even without a
        // dialog.
        if (action == 1) {
            screen.setDirty();
            if (dialog != null) {
                dialog.close();
            }
            return;
        }

        if (action == 50) {
            Screen.refreshSlotLabel(screen, true);
            return;
        }

        ListControl buttonData = (ListControl) screen.getComponentById(34);
        if (buttonData == null) return;

        if (action == 0) {
            // The item may be null here; handleItemCommand reports that case to the user.
            Item item = (Item) buttonData.control.getData();

            switch (kind) {
                case 0:
                    handleItemCommand(11150, item, screen);
                    return;

                case 1:
                    handleItemCommand(11151, item, screen);
                    break;

                case 2:
                    // Kind 2 hands the selection to an open dialog; with no dialog the action does
                    // nothing.
                    if (dialog != null) {
                        screen.setDirty();
                        dialog.setItem(item);
                        return;
                    }
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Runs an item command only on screen index 96; a null item shows a prompt first. The shown
     * paths always return false.
     */
    private static boolean handleItemCommand(int action, Item item, Screen screen) {
        if (item == null) {
            Screen.openError("Bạn chưa chọn vật phẩm thao tác!");
            return false;
        }

        if (screen.getIndex() != 96) {
            return false;
        }

        switch (action) {
            case 11150: {
                int quantity = item.quantity;

                // Ask for the amount when the stack holds more than one
                if (quantity > 1) {
                    ItemDialog dialog = ItemDialog.createQuantity(quantity);
                    Packet result = ItemDialog.show(dialog);
                    if (result != null) {
                        quantity = result.readInt();
                    } else {
                        return false;
                    }
                }

                // The card is a separate object given the chosen quantity, so the stack in the
                // list keeps its own count.
                Item card = item.copy();
                item.copyInto(card);
                // The quantity read from the dialog is narrowed to short; values above 32767 would
                // wrap.
                card.quantity = (short) quantity;

                // The parent screen gets the card through its paginator and then render notice
                // 117.
                screen.getParent().getPaginator().setItem(card);
                screen.getParent().notifyRenderer(117);

                screen.setDirty();
                break;
            }

            case 11151:
                SaleItem.submit(screen, item);
                break;

            default:
                break;
        }

        return false;
    }

    /**
     * Handles actions on a storage screen for the paginator's current player; 1 clears both
     * storage areas, but only for the local player.
     */
    private static void handleDropAction(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = screen.getPaginator();
        if (userData == null) return;
        Player player = userData.getCurrentItem();
        if (player == null) return;
        if (action == 1) {
            screen.setDirty();
            if (player == Game.player) { player.storage.clear(); player.storage.clearSecondary(); }
            return;
        }
        if (action == 50) { Screen.refreshStorageSlots(screen, false); return; }
        ListControl btDrop = screen.getButton(9502);
        ListControl btMain = screen.getButton(34);
        Control c = null;
        // The drop list takes precedence over the main list when both report a selection. Both
        // buttons are used without a null check.
        if (btDrop.isSelected()) c = btDrop.control;
        else if (btMain.isSelected()) c = btMain.control;
        if (c == null) return;
        Item item = (Item) c.getData();
        if (item == null) return;
        showItemMenu(screen, item, screen.getKind(), StringTable.get(116));
    }

    /**
     * Dispatches text command 38 by comparing a command string with string-table entries.
     */
    private static void handleTextCommand(Screen screen, int action) {

        if (screen == null) {
            return;
        }

        switch (action) {
            case -1:
                return;

            case 38: {
                // The command is read from the same entry the first branch compares with, so as
                // written that branch is the one that matches.
                String command = StringTable.get(82);

                Player player = (Player) screen.getContent().getData();

                if (player != null && !Util.isEmpty(command)) {
                    System.out.println("111111111111action" + command);

                    if (command.equals(StringTable.get(82))) {
                        Game.openPrimary(screen);
                    } else if (command.equals(StringTable.get(160))) {
                        Game.openSecondary(screen);
                    } else if (command.equals(StringTable.get(98))) {
                        dispatchCommand(null, 11236, null);
                    } else if (command.equals(StringTable.get(83))) {
                        dispatchCommand(screen, 11234, null);
                    } else if (command.equals(StringTable.get(84))) {
                        dispatchCommand(screen, 11235, null);
                    } else if (command.equals(StringTable.get(113))) {
                        ListControl buttonData = screen.getButton(34);
                        if (buttonData == null || buttonData.control.getData() == null) {
                            Screen.openError("Chưa chọn vật phẩm treo bán!");
                            // break leaves the switch without reaching finishAction, so a missing
                            // selection skips the finishing step.
                            break;
                        }
                        Item item = (Item) buttonData.control.getData();
                        ItemDialog.createSell(item.quantity).attach(screen).setItem(item);
                    } else if (command.equals(StringTable.get(118))) {
                        ListControl buttonData = screen.getButton(41);
                        if (buttonData == null || buttonData.control.getData() == null) {
                            Screen.openError("Chưa chọn vật phẩm hủy treo bán!");
                            break;
                        }
                        SaleItem listing = (SaleItem) buttonData.control.getData();
                        // The country dialog reopens only after the listing is cancelled
                        // successfully.
                        if (SaleItem.cancel(listing)) {
                            Screen.openCountryDialog(screen, (Object) player, false);
                        }
                    } else if (command.equals(StringTable.get(114))) {
                        ListControl buttonData = screen.getButton(34);
                        if (buttonData == null || buttonData.control.getData() == null) {
                            Screen.openError("Chưa chọn vật phẩm tương ứng!");
                            break;
                        }
                        SaleItem.submit(screen, (Item) buttonData.control.getData());
                    }
                    // Runs after any matched or unmatched command, provided a player and a
                    // non-empty command are present.
                    finishAction(screen);
                }
                return;
            }

            case 11194:
                loadShopItems(screen);
                break;

            default:
                break;
        }
    }

    /**
     * Requests the storage list with packet 12026; op is 2 for screen kind 4, otherwise 1. Returns
     * false on any send, receive or server failure.
     */
    private static boolean loadShopItems(Screen screen) {
        if (screen == null) return false;
        Player player = Game.player;
        if (player == null) return false;
        Inventory storage = player.storage;
        if (storage == null) return false;
        int op = 1;
        byte kind = screen.getKind();
        if (kind == 4) op = 2;
        // Storage is emptied before the request, so a failed request leaves it empty.
        player.storage.clear();
        Packet request = new Packet(12026);
        request.writeByte((byte) op);
        if (!Network.send(request)) return false;
        Packet response = Network.receive();
        if (response == null) return false;
        byte result = response.readByte();
        // A non-zero result byte is followed by an error text, which is shown instead of reading
        // items.
        if (result != 0) { Screen.openError(response.readString()); return false; }
        if (kind == 4) player.storage.clearSecondary();
        // The count is a signed byte; values above 127 read as negative and load no items.
        byte count = response.readByte();
        Vector items = new Vector();
        for (int i = 0; i < count; ++i) {
            items.addElement(Item.read(response));
        }
        // The storage, the inventory summary and the slot display are updated in this order, after
        // all items are read.
        player.storage.setItems(items);
        Game.updateInventory(player.getSummary());
        Screen.refreshStorageSlots(screen, false);
        return true;
    }

    /**
     * Handles the server-list screen; 1 returns to state 5 and 35 is treated like 0.
     */
    private static void handleSlotAction(Screen screen, int action) {
        if (screen == null) return;
        if (action == 1) {
            Game.goToState(5);
            return;
        } else if (action == 35) {
            action = 0;
        }

        ListControl buttonSlot1 = screen.getButton(21402);
        Event ev1 = null;
        Event ev2 = null;
        Event ev3 = null;
        if (buttonSlot1 != null && buttonSlot1.control != null) {
            ev1 = (Event) buttonSlot1.control.getData();
        }
        ListControl buttonSlot2 = screen.getButton(21411);
        if (buttonSlot2 != null && buttonSlot2.control != null) {
            ev2 = (Event) buttonSlot2.control.getData();
        }
        ListControl buttonSlot3 = screen.getButton(21412);
        if (buttonSlot3 != null && buttonSlot3.control != null) {
            ev3 = (Event) buttonSlot3.control.getData();
        }

        int selectedCmd = 0;
        if (action == 0) {
            // Any action other than 0 leaves selectedCmd at 0 and reaches only the default branch.
            selectedCmd = buttonSlot1.control.getId();
        }

        switch (selectedCmd) {
            case 21403:
                // A group with one child enters that server directly; otherwise the group is
                // expanded, or collapsed again when it is already the selected value, and the list
                // is rebuilt.
                if (ev1.hasSingle()) {
                    if (enterServer(screen, (Event) ev1.getChildren().elementAt(0), true))
                        screen.setDirty();
                    return;
                } else {
                    if (!ev1.matches(buttonSlot1.getValue()))
                        buttonSlot1.setValue(ev1);
                    else
                        buttonSlot1.setValue((Object) null);
                    Screen.fillServerList(screen, false);
                    return;
                }
            case 21407:
                if (enterServer(screen, ev1, true))
                    screen.setDirty();
                break;
            case 21410:
                if (enterServer(screen, Event.getDefault(), true)) {
                    screen.setDirty();
                    return;
                }
                break;
            case 21414:
                // Groups two and three toggle themselves in place instead of rebuilding the list.
                if (ev2.hasSingle()) {
                    if (enterServer(screen, (Event) ev2.getChildren().elementAt(0), true))
                        screen.setDirty();
                    return;
                } else
                    ev2.toggle();
                return;
            case 21415:
                if (ev3.hasSingle()) {
                    if (enterServer(screen, (Event) ev3.getChildren().elementAt(0), true))
                        screen.setDirty();
                    return;
                } else ev3.toggle();
                return;
            default:
                break;
        }
    }

    private static void handleTargetAction(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        Achievement achievement = userData.getAchievement();
        if (achievement == null) return;
        ListControl buttonData = screen.getButton(9201);
        if (buttonData == null) return;
        Achievement selected = (Achievement) buttonData.control.getData();

        // Action 1 resets the achievement and refreshes the parent's titles only when opType is 1;
        // the screen is marked dirty either way.
        if (action == 1) {
            if (userData.opType == 1) {
                Achievement.reset(achievement);
                Screen.refreshTitles(screen.getParent());
            }
            screen.setDirty();
            return;
        }
        if (action == 2 || action == 3) {
            Screen.refreshSquad(screen, (Vector) null, true);
        }

        if (action == 0) {
            MenuBuilder.rewardMenu(userData.sourceId, selected, screen);
        }
    }

    private static void handleSkillAction(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        Achievement achievement = userData.getAchievement();
        if (achievement == null) return;
        ListControl buttonData = screen.getButton(9103);
        if (buttonData == null) return;

        if (action == 114) {
            achievement.load(Game.player.getAchievements());
            Screen.refreshTitles(screen);
            return;
        }

        // Only actions 0 and 6 map to a command; case 9101 is never reached from these actions.
        int resolvedAction = -1;
        if (action == 0) resolvedAction = 9107;
        if (action == 6) resolvedAction = 9102;
        switch (resolvedAction) {
            case 9101:
            case 9102:
                achievement.open(screen);
                return;
            case 9107:
                // The list data is expected to be an Integer index into the achievement.
                achievement.select(((Integer) buttonData.control.getData()).intValue());
                Screen.openTitleProgress(achievement, screen);
                return;
            default:
                break;
        }
    }

    private static void handleSceneAction(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        ListControl buttonData = screen.getButton(8901);
        if (buttonData == null || buttonData.control == null) return;
        Scene scene = (Scene) buttonData.control.getData();
        // Paging actions are consumed by the paginator before the selected entry is used.
        if (userData.goToPageByOp(action)) return;
        if (action == 0)
            MenuBuilder.unitMenu(scene);
    }

    private static void handleSubSceneAction(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        ListControl buttonData = screen.getButton(11201);
        if (buttonData == null || buttonData.control == null) return;
        SubScene subScene = (SubScene) buttonData.control.getData();
        if (userData.goToPageByOp(action)) return;
        if (action == 0) MenuBuilder.subSceneMenu(subScene);
    }

    private static void handleMemberAction(Screen screen, int action) {
        if (screen == null) return;
        ListControl buttonData = screen.getButton(9301);
        if (buttonData == null || buttonData.control == null) return;
        Member chosenMember = (Member) buttonData.control.getData();
        if (chosenMember == null) return;
        if (action == 0) dispatchCommand(screen, 11010, chosenMember);
    }

    private static void handleSceneCommand(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        Scene scene = userData.getScene();
        if (scene == null) return;
        ListControl button = screen.getButton(9001);
        if (button == null) return;
        // Every scene command acts on the list index of button 9001, not on the data behind it.
        int unitIndex = button.index;
        if (action == 0)
            Scene.perform(9002, scene, unitIndex);
        else if (action == 7)
            Scene.perform(11209, scene, unitIndex);
        else if (action == 8)
            Scene.perform(11208, scene, unitIndex);
        else if (action == 9)
            Scene.perform(11204, scene, unitIndex);
        else if (action == 10)
            Scene.perform(11203, scene, unitIndex);
        else if (action == 11)
            Scene.perform(11205, scene, unitIndex);
        else if (action == 12)
            Scene.perform(9005, scene, unitIndex);
        else if (action == 13)
            Scene.perform(9003, scene, unitIndex);
        else if (action == 6)
            MenuBuilder.sceneOptionsMenu(scene);
    }

    private static void handleSubSceneCommand(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        SubScene subScene = (SubScene) userData.getScene();
        if (subScene == null) return;
        ListControl button = screen.getButton(9001);
        if (button == null) return;
        if (action == 6) {
            MenuBuilder.subSceneOptionsMenu(subScene);
        }
    }

    private static void handleBuildAction(Screen screen, int action) {
        if (screen == null) return;
        Paginator data = (Paginator) screen.getUserData();
        if (data == null) return;
        int currentUnitId = data.sourceId;
        if (action == 1) {
            Member installation = data.getCurrentItem();
            // Saving needs confirmation, and only happens when the member's setting differs; a
            // dialog result of 10 means confirm.
            if (installation != null && installation.getSetting() != currentUnitId) {
                byte result = Screen.runDialogWithPriority("Cái đặt",
                        "Đồng ý cài đặt như vậy không?\n", 6);
                if (result == 10) {
                    Packet pck = Network.createSettingPacket(currentUnitId);
                    if (Network.send(pck)) {
                        // Bit 268435456 of the setting controls the auto option; options are
                        // reapplied only when that bit differs between the old and new state.
                        boolean oldHasAuto = Util.hasBit(268435456, currentUnitId);
                        boolean newHasAuto =
                                installation.hasOption(268435456);
                        installation.setSetting(currentUnitId);
                        // The setting is saved locally only after the packet is sent successfully.
                        SaveData.save();
                        if (oldHasAuto != newHasAuto)
                            installation.applyOptions();

                        Screen.showText(Strings.savedMessage);
                    }
                }
            }
            // Without a current member the setting is only stored locally
            if (installation == null && SaveData.getSetting() != currentUnitId) {
                SaveData.setSetting(currentUnitId);
                SaveData.apply();
            }
            screen.setDirty();
        }
        if (action == 119) {
            Screen.buildTabs(screen, false);
            return;
        }
        if (action == 2 || action == 3) {
            Screen.buildTabs(screen, true);
        }
        if (action == 0) {
            ListControl button = screen.getButton(8802);
            if (button == null || button.control == null) return;
            MenuBuilder.battleSetupMenu(screen, currentUnitId,
                    ((Integer) button.control.getData()).intValue());
        }
    }

    private void handleSelectAction(Screen screen, int action) {
        if (action == 119) {
            Screen.buildMainMenu(screen, false, false);
        } else if (action == 0) {
            screen.notifyRenderer(1);
            ListControl button = screen.getButton(8702);
            if (button == null || button.control == null) return;
            // The list value holds command ids parallel to the list entries, so the selected index
            // chooses the command.
            int[] ids = (int[]) button.getValue();
            if (ids != null) {
                dispatchCommand(screen, ids[button.index], (Member) null);
                screen.setDirty();
            }
        }
    }


    private static void handleMemberListAction(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        ListControl buttonData = screen.getButton(8403);
        if (buttonData == null || buttonData.control == null) return;
        Member chosenMember = (Member) buttonData.control.getData();

        if (action == 2 || action == 3)
            userData.goToPageByOp(action);
        else if (action == 6)
            MenuBuilder.memberOptionsMenu(screen);
        else if (action == 0)
            MenuBuilder.memberMenu(screen, chosenMember);
    }

    private static void handlePhotoListAction(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = screen.getPaginator();
        if (userData == null) return;
        if (action == 115) {
            userData.reloadOrLast();
            if (screen.getParent() != null)
                screen.getParent().notifyRenderer(action);
            return;
        }
        ListControl buttonData = screen.getButton(8303);
        if (buttonData == null || buttonData.control == null) return;
        Member photoOwner = (Member) buttonData.control.getData();

        if (action == 2 || action == 3)
            userData.goToPageByOp(action);
        else if (action == 0) {
            if (photoOwner != null)
                MenuBuilder.photoOwnerMenu(screen, photoOwner);
        } else if (action == 6)
            MenuBuilder.commentOtherMenu(userData.getMember(), userData.getPhoto(), screen);
    }

    private static void handlePhotoAction(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = screen.getPaginator();
        if (userData == null) return;
        Member member = userData.getMember();
        if (member == null) return;
        if (action == 115) {
            Screen.fillPhotoList(screen, false);
            return;
        }
        if (action == 50) {
            Screen.fillPhotoList(screen, true);
            return;
        }
        ListControl buttonData = screen.getButton(8602);
        if (buttonData == null) return;
        Control control = buttonData.control;
        if (control == null) return;
        Photo photo = (Photo) control.getData();
        if (photo == null) return;

        if (action == 2 || action == 3) {
            // Step through the photos, wrapping around at both ends
            if (action == 2)
                buttonData.index = buttonData.index > 0 ? buttonData.index - 1 : buttonData.size() - 1;
            else
                buttonData.index = buttonData.index < buttonData.size() - 1 ? buttonData.index + 1 : 0;
            buttonData.select(buttonData.index);
            // The list reloads when the newly selected photo reports that it needs data.
            if (Photo.needsReload((Photo) buttonData.control.getData()))
                Screen.fillPhotoList(screen, false);
        }
        if (action == 0)
            MenuBuilder.photoMenu(photo, member, screen);
    }


    private static void handlePhotoMenuAction(Screen screen, int action) {
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        Photo currentPhoto = userData.getPhoto();
        Member chosenMember = userData.getMember();
        ListControl buttonData = screen.getButton(8502);
        if (buttonData == null) return;
        if (action == 0) {
            Control c = screen.getComponent();
            if (c == null) return;
            int actionType = c.getId();
            switch (actionType) {
                case 11222:
                    screen.setDirty();
                    dispatchCommand(screen, actionType, chosenMember);
                    return;
                // 11308 is consumed with no action, so it never reaches Photo.handleAction.
                case 11308:
                    return;
                default:
                    if (Photo.handleAction(screen, actionType, currentPhoto, chosenMember))
                        screen.setDirty();
                    break;
            }
        }
    }

    private static void handleCommanderAction(Screen screen, int action) {
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        ListControl button = screen.getButton(8201);
        if (button == null || button.control == null) return;
        Commander commander = (Commander) button.control.getData();
        int resolvedAction = -1;

        if (userData.goToPageByOp(action)) return;
        if (action == 0) resolvedAction = 8202;
        if (action == 6) resolvedAction = 8205;
        // The current content is pushed to history before any selection or sort change.
        History.push(screen.getContent());
        switch (resolvedAction) {
            case 8202:
                Commander.select(commander);
                Screen.refreshCommanderList(screen);
                break;
            case 8205:
                // sourceId alternates between 1 and 2; any other value becomes 1. The list then
                // returns to its first page.
                userData.sourceId = (userData.sourceId == 1) ? 2 : 1;
                userData.resetToFirstPage();
                return;
            default:
                break;
        }
    }

    private void handleZoneAction(Screen screen, int action) {
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        int elementType = screen.getKind();
        ListControl buttonData = screen.getButton(8102);
        if (buttonData == null) return;
        Control control = buttonData.control;
        if (control == null) return;
        Object chosenElement = control.getData();
        if (chosenElement == null) return;

        if (action == 0)
        {
            if (elementType == 0)
            {
                Customer customer = (Customer) chosenElement;
                Vector vector = new Vector();
                // The take entry appears first and only when the customer allows it.
                if (customer.canTake())
                    vector.addElement(StringTable.get(146));
                vector.addElement(StringTable.get(4));
                Screen.createNamedDefault(customer.name, Util.toStringArray(vector), chosenElement, this, (byte) 7, screen);
            } else if (elementType == 1)
            {
                Object[] ret = null;
                if (chosenElement instanceof Integer) {
                    int id = ((Integer) chosenElement).intValue();
                    // Id -1 marks the screen dirty but still loads entries for it.
                    if (id == -1) screen.setDirty();
                    ret = Skill2.load(id);
                } else if (chosenElement instanceof Skill2) {
                    Skill2 skill = (Skill2) chosenElement;
                    ret = skill.getEntries();
                    if (ret == null) return;
                }
                // ret holds names, a source id and data in that order; a non-matching element type
                // leaves ret null.
                Vector nameVector = (Vector) ret[0];
                userData.sourceId = ((Integer) ret[1]).intValue();
                userData.data = ret[2];
                Screen.fillGuideEntries(screen, nameVector);
            }
        }
    }

}
