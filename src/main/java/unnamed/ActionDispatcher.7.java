/*
 * Routes menu and button events from Alert windows to game actions. Each handler takes the window
 * and an integer event code, reads the focused or selected cell of a numbered Attribute list, and
 * turns that pair into calls on GameState, ContextHandler, MenuFactory or Alert. Nation and
 * building handlers pass work to the public applyCityCommand and applyAction, which find the
 * nation through the window's HelpMenu and switch on a command id, handing ids they don't own to
 * handleCommand. Option menus built here pass getInstance() as their handler, so the choices come
 * back to this dispatcher. openWindow stores ClientState.selectedIndex, and handleSlotAction2
 * later reads it to run the slot action after a successful request.
 */
package unnamed;
import java.util.Vector;

/**
 * Implements ActionHandler so it can be given to Alert.showMenu as the receiver of the option
 * menus of kinds 18, 19 and 20 built below.
 */
public final class ActionDispatcher implements ActionHandler {
    /**
     * Static slot for the dispatcher object; only useItem and handleNationAction are instance
     * methods, and neither reads this field.
     */
    private static ActionDispatcher instance;

    /**
     * Uses or inspects the Equipment selected in list 5 of the window; any missing link in window,
     * menu, list, cell or data ends the method without a message.
     */
    private void useItem(Alert a, int i) {
        if (a == null)
            return;
        // The window mode picks the use call below: 0 uses the item on its own, and 1 to 5 use it
        // on the menu's primary and secondary targets.
        byte k = a.getMode();
        HelpMenu h = a.getMenu();
        if (h == null)
            return;
        Attribute attribute = a.getAttribute(5);
        if (attribute == null)
            return;
        Cell s = (Slot) attribute.selected;
        if (s == null)
            return;
        Equipment e = (Equipment) s.getData();
        if (e == null)
            return;
        // Maps the event code to an internal action: 0 becomes 3 (use the item), 4 and 5 become 4
        // (show its result panel). Any other code leaves -1, which matches no case and does
        // nothing.
        int action = -1;
        switch (i) {
            case 0:
                action = 3;
                break;
            case 4:
            case 5:
                action = 4;
        }
        switch (action) {
            case 3: {
                // lastOne is true when exactly one unit is held. It suppresses the remaining-count
                // message after a successful use, and the -10000 template forces it true.
                boolean lastOne
                        = e.count == 1;
                // singleUse goes to the GameState use calls and is true for the last unit or for
                // any item marked single-use; for example, count 5 with isSingleUse() true still
                // gives true.
                boolean singleUse = lastOne;
                if (e.isSingleUse())
                    singleUse = true;
                boolean used = false;
                if (k == 0) {
                    // Three negative template ids are handled before ordinary items. -10000
                    // selects the player and counts as used. -10001 and -10002 issue a command,
                    // close the window and leave used false, so the code after the mode chain is
                    // skipped.
                    if (e.templateId == -10000) {
                        GameState.select(GameState.player);
                        lastOne = used = true;
                    } else if (e.templateId == -10001) {
                        handleCommand(null, 11318, null);
                        used = false;
                        lastOne = false;
                        a.close();
                    } else if (e.templateId == -10002) {
                        handleCommand(null, 11321, null);
                        used = false;
                        lastOne = false;
                        a.close();
                    } else if (e.isModeItem()) {
                        a.close();
                        applyMode(GameState.player, null);
                        return;
                    } else {
                        Equipment item = e;
                        // Type 31 items go through EntryReader with targeting off; all other items
                        // go to GameState.useItem.
                        boolean entryItem = e.type == 31;
                        if (entryItem)
                            used = EntryReader.useItem(a, e, false, null, null);
                        else
                            used = GameState.useItem(GameState.player, e, singleUse);
                    }
                } else if (k == 1) {
                    // Mode 1 sends entry items to EntryReader with targeting on and passes
                    // secondary before primary, the reverse of the order useItemOn takes. Modes 2
                    // to 5 all make the same useItemOn call.
                    if (e.usesEntry())
                        used = EntryReader.useItem(a, e, true, h.getSecondary(), h.getPrimary());
                    else
                        used = GameState.useItemOn(GameState.player, e, singleUse, h.getPrimary(), h.getSecondary());
                } else if (k == 3)
                    used = GameState.useItemOn(GameState.player, e, singleUse, h.getPrimary(), h.getSecondary());
                else if (k == 2)
                    used = GameState.useItemOn(GameState.player, e, singleUse, h.getPrimary(), h.getSecondary());
                else if (k == 4)
                    used = GameState.useItemOn(GameState.player, e, singleUse, h.getPrimary(), h.getSecondary());
                else if (k == 5)
                    used = GameState.useItemOn(GameState.player, e, singleUse, h.getPrimary(), h.getSecondary());
                // Nothing after this point runs unless a use call reported success.
                if (!used)
                    break;
                // Sends event 50 to the parent window, if there is one, before this window is
                // rebound to the player.
                if (a.getParent() != null)
                    (a.getParent()).sendEvent(50);
                Alert.bindCharacter(a, GameState.player);
                Object result = null;
                // When units remain, the result panel shows the count read after the use call;
                // with count 3, the %U slot receives the string "3".
                if (!lastOne)
                    Alert.showItemResult(a, e, Formatter.format("/cFF0000Đã dùng (Dư %U)/p",
                            (new StringBuffer()).append(e.count).append("").toString()));
                break;
            }
            case 4: {
                // Action 4 shows the same result panel with no message text.
                Alert.showItemResult(a, e, null);
                break;
            }
        }
    }

    /**
     * Checks run in order, and each failure ends the call: no character, a character in state 4,
     * then a confirmation when flag 512 is set and at least one task exists. Only after all of
     * them pass is the character's key selected and the game state set to 11.
     */
    public static final void login(ActionChecker ch) {
        if (ch == null) {
            Alert.showDialog(TextResources.get(14), "Vị trí này không có nhân vật có thể đăng nhập!", true);
            return;
        }
        if (ch.hasState(4)) {
            Alert.showDialog(TextResources.get(14), "Nhân vật tạm xóa, cần khôi phục xóa trước!", true);
            return;
        }
        if (ch.hasFlag(512) && ch.getTaskCount() > 0) {
            // An answer of 20 from the confirm dialog cancels the login; any other answer
            // continues.
            byte answer = Alert.confirm("Đang làm nhiệm vụ offline ",
                    "Đang tiếp tục nhiệm vụ offline, đăng nhập sẽ hủy nhiệm vụ offline, tiếp tục không?", 6);
            if (answer == 20)
                return;
        }
        GameState.select(ch.getKey());
        GameState.setState(11);
    }

    /**
     * Does nothing while GameState reports busy, and in that case the stored index is left as it
     * was.
     */
    public static final void openWindow(int i) {
        if (GameState.isBusy())
            return;
        // Stored before the window exists; handleSlotAction2 reads this index later to find the
        // slot whose action runs after a successful request.
        ClientState.selectedIndex = i;
        Alert a = Alert.create(18);
        // Content is cleared and set up before Alert.open, and the current character is bound only
        // after the window is open.
        a.clearContent();
        a.setup();
        Alert.open(a);
        Alert.bindCharacter(a, ActionChecker.current());
    }

    /**
     * Event 1 goes back. Every other event needs an ActionChecker as the data of the focused cell
     * and returns quietly without one.
     */
    private static void handleSlotAction2(Alert a, int i) {
        if (i == 1)
            Alert.goBack();
        else {
            ActionChecker actionchecker = (ActionChecker) a.getFocused().getData();
            if (actionchecker == null)
                return;
            if (i == 51) {
                // Event 51 opens the input dialog filled in with the character's current name.
                InputDialog.forCharacter(actionchecker.getName()).show(a);
            } else if (i == 30 || i == 29) {
                Packet packet;
                // A null packet leaves the name as it was and ends the call.
                if ((packet = InputDialog.readInput(3)) == null)
                    return;
                actionchecker.setName(packet.readString());
                if (i == 30) {
                    if (!PermissionChecker.check())
                        return;
                    if (!NetworkManager.send(packet = NetworkManager.buildRequest(actionchecker)))
                        return;
                    runAction(ClientState.slotAt(ClientState.selectedIndex));
                }
            } else {
                // The remaining events work on the selected cell of list 8; its id tells which
                // property row is active.
                Attribute attribute = (Attribute) a.findElement(8);
                Container container = attribute;
                Cell c = attribute.selected;
                int selectedId = c.getId();
                if (i != 2 && i != 3) {
                    if (i != 4 && i != 5) {
                        // Events 0 and 6 open the name dialog after a permission check, but event
                        // 0 does so only when row 6 is selected.
                        if (i == 0 || i == 6) {
                            if (i == 0 && selectedId != 6)
                                return;
                            if (!PermissionChecker.check())
                                return;
                            InputDialog.forCharacter(actionchecker.getName()).show(a);
                        }
                    } else {
                        // Events 4 and 5 make the selection exclusive. Flags 1024 and 2048 are
                        // first cleared on every Attribute child and then set on the selected
                        // cell, so only that row carries them.
                        for (int index = 0; index < container.size(); index++) {
                            Cell child;
                            if ((child = container.getChild(index)) != null && child instanceof Attribute) {
                                Attribute childAttribute;
                                (childAttribute = (Attribute) child).setFlag(1024, false);
                                childAttribute.setFlag(2048, false);
                            }
                        }
                        c.setFlag(1024, true);
                        c.setFlag(2048, true);
                    }
                } else {
                    // Events 2 and 3 copy the selected Attribute's index into the property named
                    // by the row id (2 sex, 3 class, 4 appearance, 5 country). A selected cell
                    // that isn't an Attribute changes nothing.
                    if (c instanceof Attribute) {
                        int value = ((Attribute) c).index;
                        switch (selectedId) {
                            case 2:
                                actionchecker.setSex((byte) value);
                                break;
                            case 3:
                                // Changing the class also resets the appearance to 0.
                                actionchecker.setCharacterClass((byte) value);
                                actionchecker.setAppearance(0);
                                break;
                            case 4:
                                actionchecker.setAppearance(value);
                                break;
                            case 5:
                                actionchecker.setCountry((byte) value);
                        }
                        // Rebinding redraws the window from the edited character.
                        Alert.bindCharacter(a, actionchecker);
                    }
                }
            }
        }
    }

    /**
     * Handles events of a city window whose HelpMenu supplies the city.
     */
    private static void handleCityAction(Alert a, int i) {
        if (a == null)
            return;
        if (i == 1) {
            HelpMenu h;
            // Event 1 closes the window unless the menu carries flag 16; in that case a message is
            // shown and the window stays open.
            if ((h = a.getMenu()) != null && h.hasFlag(16)) {
                Alert.showMessage("Hãy vào thành trước!");
                return;
            }
            a.close();
        } else {
            ItemTemplate s;
            // Every other event needs a city from the window's menu and ends quietly without one.
            if ((s = a.getMenu().getCity()) == null)
                return;
            // Event 50 redraws the city even when it is locked; events 6 and 0 are ignored for a
            // locked city.
            if (i == 50)
                Alert.showCity(a, s, false);
            else {
                if (s.locked)
                    return;
                // Event 6 opens the city menu, and event 0 runs template action 11143 on the city.
                if (i == 6)
                    MenuFactory.openCityMenu(s, a);
                else if (i == 0)
                    ItemTemplate.perform(11143, s, a);
            }
        }
    }

    /**
     * Handles events of the nation window. List 7442 must exist and the menu must supply a nation,
     * or the call ends.
     */
    private void handleNationAction(Alert a, int i) {
        if (a == null)
            return;
        Attribute attribute;
        if ((attribute = a.getAttribute(7442)) == null)
            return;
        // The selected tab of list 7442 drives the event 1 and event 0 branches below.
        int selectedId = attribute.selected.getId();
        HelpMenu h;
        if ((h = a.getMenu()) == null)
            return;
        ContextHandler c;
        if ((c = h.getNation()) == null)
            return;
        // Events 50 and 118 both redraw the nation view without changing anything.
        if (i == 50)
            Alert.showNation(a, c, false);
        else if (i == 118)
            Alert.showNation(a, c, false);
        else {
            if (i == 1) {
                // On event 1, any tab other than 7449 closes the window. Tab 7449 hands the event
                // to handleCityAction, which adds the flag 16 check before closing.
                if (selectedId != 7449)
                    a.close();
                else {
                    handleCityAction(a, i);
                    return;
                }
            }
            // Events 2 and 3 run the selected tab id as a city command and then refresh the
            // window.
            if (i == 2 || i == 3) {
                applyCityCommand(selectedId, a, null);
                AlertSupport.refresh(a);
            } else if (i == 0) {
                if (selectedId == 7443) {
                    // A nation that isn't created yet runs command 7446, the naming prompt,
                    // instead of opening its menu.
                    if (c.isNew())
                        applyCityCommand(7446, a, null);
                    else
                        MenuFactory.openNationMenu(a, c);
                } else if (selectedId == 7444) {
                    Attribute listAttribute;
                    if ((listAttribute = a.getAttribute(8009)) == null)
                        return;
                    ContextHandler member = null;
                    // An index outside subNations leaves member null, and the sub-nation menu
                    // still opens with null.
                    if (!MenuBuilder.isOutOfRange(listAttribute.index, c.subNations))
                        member = (ContextHandler) c.subNations.elementAt(listAttribute.index);
                    MenuFactory.openSubNationMenu(a, member);
                }
            }
        }
    }

    /**
     * Every command needs the window's menu and nation, and while the nation's pending field is
     * non-null the whole call does nothing. Ids not listed in the switch go to handleCommand with
     * no target.
     */
    public static void applyCityCommand(int i, Alert a, ContextHandler c1) {
        if (a == null)
            return;
        byte k = a.getMode();
        HelpMenu h;
        if ((h = a.getMenu()) == null)
            return;
        ContextHandler c;
        if ((c = h.getNation()) == null)
            return;
        if (c.pending != null)
            return;
        switch (i) {
            case 7441: {
                int id;
                // A negative id from findIdByName stops the call without registering or redrawing.
                if ((id = ContextHandler.findIdByName(c.name)) >= 0) {
                    c.nationId = id;
                    ContextHandler.register(c);
                    Alert.showNation(a, c, false);
                } else
                    return;
                break;
            }
            case 7432:
                ContextHandler.loadById(c.nationId, c);
                Alert.showNation(a, c, false);
                break;
            case 7429:
                if (c.update())
                    Alert.showNation(a, c, false);
                else
                    return;
                break;
            case 7443:
                Alert.showNation(a, c, true);
                break;
            case 7444:
                // Command 7444 acts only in window mode 0.
                if (k != 0)
                    return;
                Alert.showNation(a, c, true);
                h.refresh();
                break;
            case 30111:
                // Commands 30111 and 30112 answer an invite for c1 with false and true
                // respectively.
                ContextHandler.answerInvite(c1, false);
                break;
            case 8006:
                // Commands 8006, 8007 and 8010 act on the c1 argument; of these, only 8006 checks
                // it for null.
                if (c1 == null)
                    return;
                ContextHandler.requestInfo(c1.nationId);
                break;
            case 7446: {
                InputDialog m;
                // Prompts with the current name. When a result comes back, the name is replaced
                // and the method calls itself with 7441 to look up and register the id, so a name
                // with no match stays stored but unregistered.
                Packet p = InputDialog.showAndWait(m = InputDialog.create("Tạo quốc gia ", c.name));
                if (p == null)
                    return;
                c.name = p.readString();
                applyCityCommand(7441, a, null);
                break;
            }
            case 11018:
                ContextHandler.requestDissolve(c);
                break;
            case 30112:
                ContextHandler.answerInvite(c1, true);
                break;
            case 11016:
                ContextHandler.openDetail(c, a);
                break;
            case 11214:
                Alert.showNationOptions(c, a, (byte) 0);
                break;
            case 11215:
                Alert.showNationPanel();
                break;
            case 11140:
            case 11141:
            case 11142:
                // These three template actions use the command id itself as the action code and
                // run on the menu's city.
                ItemTemplate.perform(i, h.getCity(), a);
                break;
            case 7449:
                if (h.getCity() == null)
                    Alert.showMessage("Mi chưa có thành của mình!");
                else
                    Alert.showNation(a, c, true);
                break;
            case 8011:
                // The notice is shown only when it isn't empty; both paths end the switch.
                if (!MenuBuilder.isEmpty(c.notice)) {
                    Alert.showMessage(c.notice);
                    break;
                }
                break;
            case 8002: {
                Vector v = new Vector<>();
                Vector<Integer> values = new Vector<Integer>();
                // Builds parallel lists: labels from Rules.nationOptions with their indices as
                // values, then a closing entry from text 4 whose value is null. With three options
                // the values are 0, 1, 2, null. The menu is kind 18 and reports back to this
                // dispatcher.
                for (int index = 0; index < Rules.nationOptions.length; index++) {
                    v.addElement((Rules.nationOptions)[index]);
                    values.addElement(new Integer(index));
                }
                v.addElement(TextResources.get(4));
                values.addElement(null);
                Alert.showMenu(MenuBuilder.toArray(v), values, -1, getInstance(), (byte) 18, a);
                break;
            }
            case 8007:
                ContextHandler.openDetail(c1, a);
                break;
            case 8010:
                // In mode 3 the command requests joining c1; in any other mode it shows c1's
                // details.
                if (k == 3)
                    ContextHandler.requestJoin(c1);
                else
                    Alert.showNationDetail(a, c1);
                break;
            default:
                handleCommand(a, i, null);
        }
    }

    /**
     * Unlike the other handlers, this one takes the menu from the window's owner cast to HelpMenu
     * rather than from getMenu().
     */
    private static void handleBuildingAction(Alert a, int i) {
        if (a == null)
            return;
        HelpMenu h;
        if ((h = (HelpMenu) a.getOwner()) == null)
            return;
        ContextHandler c;
        if ((c = h.getNation()) == null)
            return;
        // Event 1 sends event 50 to the parent, if there is one, before this window closes. Event
        // 50 refreshes the menu, and event 118 reapplies the tab currently selected in list 7402.
        if (i == 1) {
            Alert parent;
            if ((parent = a.getParent()) != null)
                parent.sendEvent(50);
            a.close();
        } else if (i == 50)
            h.refresh();
        else if (i == 118)
            applyAction(a.getAttribute(7402).selected.getId(), a, null);
        else {
            // Events 2 and 3 apply the selected tab of list 7402 as an action, and event 0 opens
            // the menu that belongs to that tab.
            Attribute attribute;
            if ((attribute = a.getAttribute(7402)) == null)
                return;
            int selectedId = attribute.selected.getId();
            if (i == 2 || i == 3)
                applyAction(selectedId, a, null);
            else if (i == 0) {
                switch (selectedId) {
                    case 7403:
                        MenuFactory.openBuildingMenu(a, c);
                        break;
                    case 7404: {
                        Attribute slotAttribute = a.getAttribute(7504);
                        // The plot menu receives position components 0 and 1 of the slot chosen in
                        // list 7504.
                        MenuFactory.openPlotMenu(a, c.getPosition(slotAttribute.index, 0),
                                c.getPosition(slotAttribute.index, 1));
                        break;
                    }
                    case 7405: {
                        ActionChecker b = null;
                        Attribute memberAttribute;
                        // An index outside members gives a null member, which is still passed to
                        // the member menu.
                        if (!MenuBuilder.isOutOfRange((memberAttribute = a.getAttribute(7702)).index, c.members))
                            b = (ActionChecker) c.members.elementAt(memberAttribute.index);
                        MenuFactory.openMemberMenu(a, c, b);
                        break;
                    }
                    case 7406: {
                        int[] is = null;
                        Attribute reportAttribute;
                        // The report menu receives the int array stored on the selected report, or
                        // null when nothing is selected.
                        if ((reportAttribute = a.getAttribute(10504)).selected != null)
                            is = (int[]) reportAttribute.selected.getData();
                        MenuFactory.openReportMenu(a, is);
                        break;
                    }
                    case 7407:
                        MenuFactory.openEdictMenu(a, c);
                }
            }
        }
    }

    /**
     * Switches on a command id for the building view of the window's nation. Ids with no case
     * reach handleCommand only when object is an ActionChecker; otherwise nothing happens. Several
     * cases stop without redrawing when the nation call returns false.
     */
    public static final void applyAction(int i, Alert a, Object object) {
        if (a == null)
            return;
        HelpMenu h;
        if ((h = a.getMenu()) == null)
            return;
        ContextHandler c;
        if ((c = h.getNation()) == null)
            return;
        // Looked up once for the slot cases 7507 to 7509 and for the report case 10508.
        Attribute attribute = a.getAttribute(7504);
        Attribute reportAttribute = a.getAttribute(10504);
        switch (i) {
            case 7447:
                Alert.showConstructionPage(a, c, (byte) 0);
                break;
            default:
                if (object instanceof ActionChecker)
                    handleCommand(a, i, (GameObject) object);
                break;
            case 7403:
                Alert.showConstruction(a, c, true);
                break;
            case 7404:
                ContextHandler.refreshBuildings(c);
                Alert.showConstruction(a, c, true);
                break;
            case 7405:
                Alert.showConstruction(a, c, true);
                h.refresh();
                break;
            case 7406:
                ContextHandler.refreshReports(c);
                Alert.showConstruction(a, c, true);
                break;
            case 7407:
                ContextHandler.refreshBuildings(c);
                ContextHandler.sendCommand(c, (byte) 2);
                Alert.showConstruction(a, c, true);
                break;
            case 7429:
                if (c.update())
                    Alert.showConstruction(a, c, false);
                else
                    return;
                break;
            case 7430:
                ContextHandler.openDetail(c, a);
                break;
            case 7431:
                c.harvest();
                break;
            case 7720:
                // The four sort commands set sortMode to 0, 1, 2 and 3 (7718, 7719, 7720, 7721)
                // and then rebuild the list.
                c.sortMode = 2;
                h.updateList();
                break;
            case 7722:
                ContextHandler.requestRecruit(a, c, true);
                break;
            case 7723:
                ContextHandler.requestRecruit(a, c, false);
                break;
            case 7718:
                c.sortMode = 0;
                h.updateList();
                break;
            case 7714: {
                Vector v = new Vector<>();
                Vector<Integer> values = new Vector<Integer>();
                for (int index = 0; index < Rules.buildingOptions.length; index++) {
                    // Option 3 is offered only to an officer. A non-officer with four options gets
                    // values 0, 1, 2, null, so each value still matches its index in
                    // Rules.buildingOptions.
                    if (index != 3 || c.isOfficer((GameObject) GameState.player)) {
                        v.addElement((Rules.buildingOptions)[index]);
                        values.addElement(new Integer(index));
                    }
                }
                v.addElement(TextResources.get(4));
                values.addElement(null);
                Alert.showMenu(MenuBuilder.toArray(v), values, -1, getInstance(), (byte) 19, a);
                break;
            }
            case 7715: {
                Vector v = new Vector<>();
                Vector<Integer> values = new Vector<Integer>();
                // The first entry has value 0 and the last has -1. The type entries use their own
                // type number as value, listed in the order 1 to 4, 10, 11, then 5 to 9.
                v.addElement("Tất cả");
                values.addElement(new Integer(0));
                MenuBuilder.addOption(v, Rules.buildingTypeName((byte) 1), values, 1);
                MenuBuilder.addOption(v, Rules.buildingTypeName((byte) 2), values, 2);
                MenuBuilder.addOption(v, Rules.buildingTypeName((byte) 3), values, 3);
                MenuBuilder.addOption(v, Rules.buildingTypeName((byte) 4), values, 4);
                MenuBuilder.addOption(v, Rules.buildingTypeName((byte) 10), values, 10);
                MenuBuilder.addOption(v, Rules.buildingTypeName((byte) 11), values, 11);
                MenuBuilder.addOption(v, Rules.buildingTypeName((byte) 5), values, 5);
                MenuBuilder.addOption(v, Rules.buildingTypeName((byte) 6), values, 6);
                MenuBuilder.addOption(v, Rules.buildingTypeName((byte) 7), values, 7);
                MenuBuilder.addOption(v, Rules.buildingTypeName((byte) 8), values, 8);
                MenuBuilder.addOption(v, Rules.buildingTypeName((byte) 9), values, 9);
                MenuBuilder.addOption(v, TextResources.get(4), values, -1);
                Alert.showMenu(MenuBuilder.toArray(v), values, -1, getInstance(), (byte) 20, a);
                break;
            }
            case 7719:
                c.sortMode = 1;
                h.updateList();
                break;
            case 7721:
                c.sortMode = 3;
                h.updateList();
                break;
            case 7507:
                if (c.upgrade(attribute.index))
                    Alert.showConstruction(a, c, false);
                else
                    return;
                break;
            case 7508:
                if (c.demolish(attribute.index))
                    Alert.showConstruction(a, c, false);
                else
                    return;
                break;
            case 7509:
                Alert.showInfo("Thông tin kiến trúc ", c.describeBuilding(attribute.index, false), 6, (byte) -1, true);
                break;
            case 7703:
                // Nothing is shown for a missing object or for the player's own selected key.
                // Other members get action set 5 when the player's nation id equals c.nationId and
                // 8 otherwise.
                if (object == null || ((ActionChecker) object).getKey() == GameState.getSelectedKey())
                    break;
                int actionType = GameState.player.getNationId() == c.nationId ? 5 : 8;
                ActionChecker.showActions(a, (GameObject) (ActionChecker) object, actionType);
                break;
            case 7704:
                ActionChecker actionchecker = (ActionChecker) object;
                ActionChecker.showActions(a, (GameObject) actionchecker, 6);
                break;
            case 7903: {
                // Toggles autoMode through setAutoMode; a false return leaves the view as it was.
                if (!c.setAutoMode(!c.autoMode))
                    return;
                Alert.showConstruction(a, c, false);
                break;
            }
            case 7904: {
                if (!PermissionChecker.check())
                    return;
                // Requires the permission check and the king role. After both pass, tab 7405 of
                // list 7402 is selected and the view is redrawn.
                if (!c.isKing((GameObject) GameState.player)) {
                    Alert.showMessage("Mi không phải quốc vương, không có quyền thao tác!");
                    return;
                }
                Attribute listAttribute;
                if ((listAttribute = a.getAttribute(7402)) != null) {
                    listAttribute.select(a.findElement(7405));
                    Alert.showConstruction(a, c, true);
                    h.refresh();
                    break;
                }
                break;
            }
            case 7905:
                if (c.accept())
                    Alert.showConstruction(a, c, false);
                else
                    return;
                break;
            case 7906:
                if (c.reject())
                    Alert.showConstruction(a, c, false);
                else
                    return;
                break;
            case 7910: {
                Attribute edictAttribute;
                // The Boolean stored on the chosen edict row blocks issuing while it is true and
                // shows a message instead.
                if ((Boolean) (edictAttribute = a.getAttribute(7907)).getChild(edictAttribute.index).getData()) {
                    Alert.showMessage("Chỉ Lệnh Thư đang hồi phục, hãy đợi!");
                    return;
                }
                byte edictType;
                // The edict type picks the call: 1 issueEdict, 3 opens construction page 1, 9
                // issueSpecialEdict, 10 issueRecall, and any other type issueGeneralEdict. Each of
                // the issuing calls redraws only on success.
                if ((edictType = c.getEdictType(edictAttribute.index)) == 1) {
                    if (c.issueEdict(edictType))
                        Alert.showConstruction(a, c, true);
                } else if (edictType == 3)
                    Alert.showConstructionPage(a, c, (byte) 1);
                else if (edictType == 9) {
                    if (c.issueSpecialEdict(edictType))
                        Alert.showConstruction(a, c, true);
                } else if (edictType == 10) {
                    if (c.issueRecall())
                        Alert.showConstruction(a, c, true);
                } else if (c.issueGeneralEdict(edictType))
                    Alert.showConstruction(a, c, true);
                break;
            }
            case 10501:
                Alert.showNationReport(c, (byte) 0);
                break;
            case 10502:
                Alert.showNationReport(c, (byte) 1);
                break;
            case 10503:
                Alert.showNationReportDetail(c, a, (byte) 1, -1);
                break;
            case 10508:
                if (reportAttribute == null || reportAttribute.selected == null)
                    break;
                // The first element of the selected report's int array is the detail key passed
                // on.
                Alert.showNationReportDetail(c, a, (byte) 0, ((int[]) reportAttribute.selected.getData())[0]);
                break;
            case 30035:
                // Commands 30035 and 30036 answer a member with true and false respectively.
                ContextHandler.respondToMember(a, c, (ActionChecker) object, true);
                break;
            case 30036:
                ContextHandler.respondToMember(a, c, (ActionChecker) object, false);
        }
    }

    /**
     * Events 2 and 3 dispatch the id of the selected cell in list 14001 and do nothing without a
     * selection; event 0 always dispatches 14008.
     */
    private static void handleTroopAction(Alert a, int i) {
        if (a == null)
            return;
        if (i == 2 || i == 3) {
            Attribute attribute;
            if ((attribute = a.getAttribute(14001)) != null && attribute.selected != null)
                dispatchCityCommand(a, attribute.selected.getId());
        } else if (i == 0)
            dispatchCityCommand(a, 14008);
    }

}
