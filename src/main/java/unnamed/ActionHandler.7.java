package unnamed;
import java.util.Vector;

public final class ActionHandler implements Renderer {
    private static ActionHandler instance;

    /**
     * Handles commands from the unit list screen; does nothing when the screen or the list at
     * button 1 is missing.
     */
    private static void applyUnitCommand(Screen screen, int code) {
        if (screen == null) return;
        ItemList itemList = screen.getButton(1);
        if (itemList == null) return;
        
        // The selected index may map to no page item; a null player sends code 0 down the join
        // path instead of entering a game.
        Commander player = MainCanvas.getPageItem(itemList.value);
        
        switch (code) {
        case 0:
            if (player == null) {
                joinRoom(itemList.value);
            } else {
                enterGame(player);
            }
            break;
            
        case 1:
            MenuBuilder.settingsMenu(screen, player);
            break;
            
        // Codes 2 and 3 share one handler, so they cause the same delete-option update.
        case 2:
        case 3:
            Screen.updateDeleteOption(screen, player);
            break;
        }
    }
    
    /**
     * Code 1 dismisses the top screen before the user data is read, so it works even when no
     * Commander is attached.
     */
    private static void applyResourceCommand(Screen screen, int code) {
        if (code == 1) {
            Screen.dismissTop();
            return;
        }
        // The screen's user data must hold a Commander; any other type makes this cast throw.
        Commander player = (Commander) screen.getUserData().getValue();
        if (player == null) return;
        
        if (code == 51) {
            InputDialog.forGroup(player.getCountry()).open(screen);
            return;
        }
        // Codes 29 and 30 both wait for text input and rename the player, and only 30 goes on to
        // register and send a request.
        if (code == 29 || code == 30) {
            Packet input = InputDialog.waitFor(3);
            // A null packet means the input was not given, and the name stays unchanged.
            if (input == null) return;
            
            player.setName(input.getText());
            if (code == 30) {
                // Registration is checked only after the name is set, so a failed check still
                // leaves the new name on the player.
                if (!StartupCheck.ensureRegistered()) {
                    return;
                } else {
                    Packet response = Network.request(player);
                    if (!Network.isValid(response)) return;
                    // Enters the game with the page item at logoIndex, not with the player just
                    // renamed.
                    enterGame(MainCanvas.getPageItem(MainCanvas.logoIndex));
                }
            }
            return;
        }
        // Component 8 is cast without a null check, so every code that gets this far needs it on
        // the screen.
        ItemList itemList = (ItemList) screen.getComponentById(8);
        int currentTag = itemList.control.getTag();
        
        switch (code) {
        case 2:
        case 3:
            if (itemList.control instanceof ItemList) {
                int selectedValue = ((ItemList) itemList.control).value;
                // The focused control's tag picks which player field the selected value goes into;
                // an unknown tag changes nothing but still redraws.
                switch (currentTag) {
                case 2:
                    // The selected value is cut to a byte, so values above 127 wrap to negatives.
                    player.setGrade((byte) selectedValue);
                    break;
                case 3:
                    player.setLevel((byte) selectedValue);
                    // Changing the level resets the grade value to 0, so the stored value never
                    // belongs to the old level.
                    player.setGradeValue(0);
                    break;
                case 4:
                    player.setGradeValue(selectedValue);
                    break;
                case 5:
                    player.setMode((byte) selectedValue);
                    break;
                }
                Screen.fillCharacter(screen, player);
            }
            break;
            
        case 4:
        case 5:
            // Only the selected entry keeps the highlight flags
            for (int i = 0; i < itemList.size(); i++) {
                Container itemList2;
                if ((itemList2 = itemList.getChild(i)) != null && itemList2 instanceof ItemList) {
                    ItemList itemList3;
                    itemList3 = (ItemList) itemList2;
                    itemList3.setFlag(1024, false);
                    itemList3.setFlag(2048, false);
                }
            }
            itemList.control.setFlag(1024, true);
            itemList.control.setFlag(2048, true);
            break;
            
        case 0:
        case 6:
            // Code 0 opens the group dialog only when the focused tag is 6; code 6 always goes on
            // to the registration check.
            if (code == 0 && currentTag != 6) {
                return;
            }
            if (!StartupCheck.ensureRegistered()) {
                return;
            }
            InputDialog.forGroup(player.getCountry()).open(screen);
            break;
        }
    }
    
    private static void applyCityCommand(Screen screen, int code) {
        if (screen == null) return;
        
        // Code 1 marks the screen dirty unless the pager has flag 16, and in that case it shows an
        // error instead.
        if (code == 1) {
            Paginator pager = screen.getPager();
            if (pager == null || !pager.hasFlag(16)) {
                screen.setDirty();
                return;
            }
            Screen.openError("H\u00e3y v\u00e0o th\u00e0nh tr\u01b0\u1edbc!");
            return;
        }
        // getPager() is not null-checked here, so every code other than 1 needs a pager.
        PetProfile playerProfile = screen.getPager().getPetProfile();
        if (playerProfile == null) return;
        
        // Code 50 shows player info even while the profile is active; the codes after the active
        // check are blocked for an active profile.
        if (code == 50) {
            Screen.showPlayerInfo(screen, playerProfile, false);
            return;
        }
        if (playerProfile.active) return;
        
        switch (code) {
        case 6:
            MenuBuilder.renameMenu(playerProfile, screen);
            break;
        case 0:
            // Code 0 forwards to the shared pet action handler with fixed action 11143.
            PetProfile.handleAction(11143, playerProfile, screen);
            break;
        }
    }
    
    /**
     * Needs button 7442, a pager and a quest; the tag of the button's control chooses the action
     * for codes 0, 2 and 3.
     */
    private void applyTerritoryCommand(Screen screen, int code) {
        if (screen == null) return;
        ItemList button = screen.getButton(7442);
        if (button == null) return;
        
        int currentActionId = button.control.getTag();
        Paginator pager = screen.getPager();
        if (pager == null) return;
        Quest quest = pager.getQuest();
        if (quest == null) return;
        
        // Codes 50 and 118 both redraw the quest view without the second-level refresh.
        if (code == 50) {
            Screen.updateView(screen, quest, false);
            return;
        }
        if (code == 118) {
            Screen.updateView(screen, quest, false);
            return;
        }
        // Code 1 goes to the city handler only when action 7449 is active; otherwise the screen is
        // marked dirty and the switch below matches nothing.
        if (code == 1) {
            if (currentActionId == 7449) {
                applyCityCommand(screen, code);
                return;
            }
            screen.setDirty();
        }
        
        switch (code) {
        case 2:
        case 3:
            dispatchTerritoryCommand(currentActionId, screen, null);
            // The screen is dismissed after the command runs, even when the command returned
            // early.
            Dispatcher.dismiss(screen);
            break;
            
        case 0:
            switch (currentActionId) {
            case 7443:
                // A new quest must first be named through action 7446 before the nation menu
                // opens.
                if (quest.isNew()) {
                    dispatchTerritoryCommand(7446, screen, null);
                } else {
                    MenuBuilder.nationMainMenu(screen, quest);
                }
                break;
                
            case 7444:
                ItemList button2 = screen.getButton(8009);
                if (button2 == null) return;
                // Indexes the subordinates with button 8009's value, with no bounds check.
                MenuBuilder.recruitMenu(screen, (Quest) quest.subordinates.elementAt(button2.value));
                break;
            }
            break;
        }
    }
    
    /**
     * Central dispatcher for territory actions; the territory argument is used only by actions
     * 8006, 8007, 8010, 30111 and 30112.
     */
    public static void dispatchTerritoryCommand(int code, Screen screen, Quest territory) {
        byte mode;
        if (screen == null) return;
        mode = screen.getKind();
        
        Paginator pager = screen.getPager();
        if (pager == null) return;
        Quest quest = pager.getQuest();
        if (quest == null) return;
        // While a quest has a pending operation, every action is ignored.
        if (quest.pending != null) return;
        
        switch (code) {
        case 7429:
            // The view is redrawn only when the confirm succeeds.
            if (quest.tryConfirm()) {
                Screen.updateView(screen, quest, false);
                return;
            }
            break;
            
        case 7432:
            Quest.assignIndex(quest.index, quest);
            Screen.updateView(screen, quest, false);
            break;
            
        case 7441:
            int id = Quest.findIndex(quest.name);
            // A negative id means the name was not found; the quest is then neither reindexed nor
            // registered.
            if (id >= 0) {
                quest.index = id;
                Quest.register(quest);
                Screen.updateView(screen, quest, false);
            }
            break;
            
        case 7443:
            Screen.updateView(screen, quest, true);
            break;
            
        case 7444:
            // Only acts on screens of kind 0.
            if (mode != 0) return;
            Screen.updateView(screen, quest, true);
            pager.reloadOrFirst();
            break;
            
        case 7446:
            InputDialog args = InputDialog.create("T\u1ea1o qu\u1ed1c gia ", quest.name);
            Packet input = InputDialog.showAndWait(args);
            if (input == null) return;
            quest.name = input.getText();
            // After the rename, this calls itself with 7441 to look up and register the quest
            // under its new name.
            dispatchTerritoryCommand(7441, screen, null);
            break;
            
        case 7449:
            if (pager.getPetProfile() == null) {
                Screen.openError("Mi ch\u01b0a c\u00f3 th\u00e0nh c\u1ee7a m\u00ecnh!");
                return;
            }
            Screen.updateView(screen, quest, true);
            break;
            
        case 8002:
            Vector items = new Vector();
            Vector indices = new Vector();
            
            // One entry per city name, with its index stored alongside, so a selection maps back
            // to the array position.
            for (int index = 0; index < CityNode.longNames.length; ++index) {
                items.addElement(CityNode.longNames[index]);
                indices.addElement(new Integer(index));
            }
            
            // The trailing entry pairs with a null index, so choosing it yields no city.
            items.addElement(StringTable.get(4));
            indices.addElement(null);
            Screen.createSimple(MathUtil.toArray(items), indices, -1, getInstance(), (byte) 18, screen);
            break;
            
        case 8006:
            // Needs an explicit territory; the pager's quest is never unregistered here.
            if (territory == null) return;
            Quest.unregister(territory.index);
            break;
            
        case 8007:
            Quest.handleOpen(territory, screen);
            break;
            
        case 8010:
            Screen.openNation(screen, territory);
            break;
            
        case 11016:
            Quest.handleOpen(quest, screen);
            break;
            
        case 11018:
            Quest.release(quest);
            break;
            
        case 11140:
        case 11141:
        case 11142:
            PetProfile.handleAction(code, pager.getPetProfile(), screen);
            break;
            
        case 11214:
            Screen.showStatusAction(quest, screen, (byte) 0);
            break;
            
        case 11215:
            Screen.openCurrentUnit();
            break;
            
        case 30111:
            Quest.setDisplay(territory, false);
            break;
            
        case 30112:
            Quest.setDisplay(territory, true);
            break;
            
        default:
            // Codes not listed here go to dispatchCommand with no member.
            dispatchCommand(screen, code, (Member) null);
        }
        
    }
    
    /**
     * The attachment must be a Paginator; any other type makes the cast throw.
     */
    private static void applyArmyCommand(Screen screen, int code) {
        if (screen == null) return;
        Paginator pager = (Paginator) screen.getAttachment();
        if (pager == null) return;
        Quest quest = pager.getQuest();
        if (quest == null) return;
        
        if (code == 1) {
            Screen parent;
            if ((parent = screen.getParent()) != null) {
                // Code 1 sends code 50 to the parent so the parent reloads before this screen is
                // marked dirty.
                parent.notifyRenderer(50);
            }
            screen.setDirty();
            return;
        }
        if (code == 50) {
            pager.reloadOrFirst();
            return;
        }
        ItemList button;
        // Code 118 reads button 7402 without the null check done further down, so the button must
        // exist here.
        if (code == 118) {
            button = screen.getButton(7402);
            dispatch(button.control.getTag(), screen, null);
            return;
        }
        button = screen.getButton(7402);
        if (button == null) return;
        int currentActionId = button.control.getTag();
        
        switch (code) {
        case 2:
        case 3:
            dispatch(currentActionId, screen, null);
            break;
            
        case 0:
            switch (currentActionId) {
                case 7403:
                    MenuBuilder.nationEntryMenu(screen, quest);
                    break;
                    
                case 7404:
                    ItemList itemList = screen.getButton(7504);
                    // Button 7504 is used without a null check; its value picks slot fields 0 and
                    // 1 of the quest.
                    MenuBuilder.bagMenu(screen, quest.getAt(itemList.value, 0), quest.getAt(itemList.value, 1));
                    break;
                    
                case 7405:
                    Commander commander = null;
                    ItemList button2;
                    // The commander is read only when the index from button 7702 is valid for the
                    // commanders list; otherwise the menu gets null.
                    if (!MathUtil.isEmpty((button2 = screen.getButton(7702)).value, quest.commanders)) {
                        commander = (Commander) quest.commanders.elementAt(button2.value);
                    }
                    MenuBuilder.memberOrderMenu(screen, quest, commander);
                    break;
                    
                case 7406:
                    int[] dates = null;
                    ItemList itemList2;
                    // Button 7504 and button 10504 themselves are not null-checked; only the
                    // control is.
                    if ((itemList2 = screen.getButton(10504)).control != null) {
                        dates = (int[]) itemList2.control.getValue();
                    }
                    MenuBuilder.dateMenu(screen, dates);
                    break;
                    
                case 7407:
                    MenuBuilder.lordMenu(screen, quest);
                    break;
                    
                default:
                    break;
            }
            break;
        }
    }
    
    /**
     * Runs army and battle actions against the pager's quest; param must be a Commander for the
     * actions that cast it.
     */
    public static final void dispatch(int action, Screen screen, Object param) {
        if (screen == null) return;
        Paginator pager = screen.getPager();
        if (pager == null) return;
        Quest territory = pager.getQuest();
        if (territory == null) return;
        // Both buttons may be null; the slot actions dereference slotButton without a check.
        ItemList slotButton = screen.getButton(7504);
        ItemList dateButton = screen.getButton(10504);

        switch (action) {
            case 7403:
                Screen.showBattleInfo(screen, territory, true);
                break;
                
            case 7404:
                Quest.clearCounts(territory);
                Screen.showBattleInfo(screen, territory, true);
                break;
                
            case 7405:
                Screen.showBattleInfo(screen, territory, true);
                pager.reloadOrFirst();
                break;
                
            case 7406:
                Quest.resetLevel(territory);
                Screen.showBattleInfo(screen, territory, true);
                break;
                
            case 7407:
                Quest.clearCounts(territory);
                Quest.setLevel(territory, (byte) 2);
                Screen.showBattleInfo(screen, territory, true);
                break;
                
            case 7429:
                if (territory.tryConfirm()) {
                    Screen.showBattleInfo(screen, territory, false);
                }
                break;
                
            case 7430:
                Quest.handleOpen(territory, screen);
                break;
                
            case 7431:
                territory.update();
                break;
                
            case 7447:
                Screen.openCountryAction(screen, territory, (byte) 0);
                break;
                
            case 7507:
                if (territory.downgrade(slotButton.value)) {
                    Screen.showBattleInfo(screen, territory, false);
                }
                break;
                
            case 7508:
                if (territory.build(slotButton.value)) {
                    Screen.showBattleInfo(screen, territory, false);
                }
                break;
                
            case 7509:
                Screen.openDialogFull("Th\u00f4ng tin ki\u1ebfn tr\u00fac ", territory.describe(slotButton.value, false), 6, (byte) -1, true);
                break;
                
            case 7703:
                // A commander is opened only when it belongs to a different owner; mode 5 is used
                // when the current player's id equals the territory index, 8 otherwise.
                if (param != null && ((Commander) param).getOwnerId() != Game.currentOwnerId()) {
                    int openMode = Game.currentPlayer.getId() == territory.index ? 5 : 8;
                    Commander.openFor(screen, (Member) (Commander) param, openMode);
                }
                break;
                
            case 7704:
                // Unlike 7703, no null or owner check is done, so param must be a Commander.
                Commander.openFor(screen, (Member) (Commander) param, 6);
                break;
                
            case 7714:
                Vector flagItems = new Vector();
                Vector flags = new Vector();
                
                for (int index = 0; index < CityNode.flagNames.length; ++index) {
                    // Flag index 3 is offered only to players who hold authority over the
                    // territory.
                    if (index != 3 || territory.hasAuthority((Member) Game.currentPlayer)) {
                        flagItems.addElement(CityNode.flagNames[index]);
                        flags.addElement(new Integer(index));
                    }
                }
        
                flagItems.addElement(StringTable.get(4));
                flags.addElement(null);
                Screen.createSimple(MathUtil.toArray(flagItems), flags, -1, getInstance(), (byte) 19, screen);
                break;
                
            case 7715:
                Vector city = new Vector();
                Vector areas = new Vector();
                
                // Add city nodes and their IDs
                for (int index = 0; index < CityNode.shortNames.length; ++index) {
                    city.addElement(CityNode.shortNames[index]);
                    areas.addElement(new Integer(index));
                }
                
                city.addElement(StringTable.get(4));
                areas.addElement(null);
                Screen.createSimple(MathUtil.toArray(city), areas, -1, getInstance(), (byte) 20, screen);
                break;
                
            case 7718:
                // Codes 7718 to 7721 set filterMode to 0 through 3 and refresh the pager.
                territory.filterMode = 0;
                pager.refresh();
                break;
                
            case 7719:
                territory.filterMode = 1;
                pager.refresh();
                break;
                
            case 7720:
                territory.filterMode = 2;
                pager.refresh();
                break;
                
            case 7721:
                territory.filterMode = 3;
                pager.refresh();
                break;
                
            case 7722:
                Quest.setOption(screen, territory, true);
                break;
                
            case 7723:
                Quest.setOption(screen, territory, false);
                break;
                
            case 7903:
                // Toggles pause; the view is redrawn only when the change is accepted.
                if (!territory.setPaused(!territory.paused)) return;
                Screen.showBattleInfo(screen, territory, false);
                break;
                
            case 7904:
                if (!StartupCheck.ensureRegistered()) {
                    return;
                }
                // Only the territory owner may do this; registration is checked first.
                if (!territory.isOwner((Member) Game.currentPlayer)) {
                    Screen.openError("Mi kh\u00f4ng ph\u1ea3i qu\u1ed1c v\u01b0\u01a1ng, kh\u00f4ng c\u00f3 quy\u1ec1n thao t\u00e1c!");
                    return;
                }
                ItemList button = screen.getButton(7402);
                if (button != null) {
                    // Points button 7402 at component 7405 before redrawing and reloading.
                    button.setTarget(screen.getComponentById(7405));
                    Screen.showBattleInfo(screen, territory, true);
                    pager.reloadOrFirst();
                }
                break;
                
            case 7905:
                if (territory.requestAlliance()) {
                    Screen.showBattleInfo(screen, territory, false);
                }
                break;
                
            case 7906:
                if (territory.requestPeace()) {
                    Screen.showBattleInfo(screen, territory, false);
                }
                break;
                
            case 7910:
                ItemList orderList = screen.getButton(7907);
                // Unboxing fails when the selected child's value is null or not a Boolean.
                boolean recovering = (Boolean) orderList.getChild(orderList.value).getValue();
                
                if (recovering) {
                    Screen.openError("Ch\u1ec9 L\u1ec7nh Th\u01b0 \u0111ang h\u1ed3i ph\u1ee5c, h\u00e3y \u0111\u1ee3i!");
                    return;
                }
                byte status = territory.getStatus(orderList.value);
                // Status 1 goes to canUse, 3 opens the country action, 9 goes to canCancel, and
                // any other status goes to canStart; each redraws only on success.
                if (status == 1) {
                    if (!territory.canUse(status)) return;
                    Screen.showBattleInfo(screen, territory, true);
                } else if (status == 3) {
                    Screen.openCountryAction(screen, territory, (byte) 1);
                } else if (status == 9) {
                    if (!territory.canCancel(status)) return;
                    Screen.showBattleInfo(screen, territory, true);
                } else {
                    if (!territory.canStart(status)) return;
                    Screen.showBattleInfo(screen, territory, true);
                }
                break;
                
            case 10501:
                Screen.showDayChoice(territory, (byte) 0);
                break;
                
            case 10502:
                Screen.showDayChoice(territory, (byte) 1);
                break;
                
            case 10503:
                Screen.showSlotAction(territory, screen, (byte) 1, -1);
                break;
                
            case 10508:
                if (dateButton != null && dateButton.control != null) {
                    // Uses the first element of the date array held by the control.
                    Screen.showSlotAction(territory, screen, (byte) 0, ((int[]) dateButton.control.getValue())[0]);
                }
                break;
                
            case 30035:
                Quest.setCommander(screen, territory, (Commander) param, true);
                break;
                
            case 30036:
                Quest.setCommander(screen, territory, (Commander) param, false);
                break;
                
            default:
                // Unknown actions are forwarded only when param is a Commander.
                if (param instanceof Commander) {
                    dispatchCommand(screen, action, (Member) param);
                }
        }
    }

    /**
     * Codes 2 and 3 run the tag of the control on button 14001; code 0 runs 14008.
     */
    private static void applySpecialCommand(Screen screen, int code) {
        if (screen == null) return;
        
        switch (code) {
            case 2:
            case 3:
                ItemList button;
                if ((button = screen.getButton(14001)) != null && button.control != null) {
                    dispatchUnitCommand(screen, button.control.getTag());
                }
                break;
                
            case 0:
                dispatchUnitCommand(screen, 14008);
                break;
        }
    }

    public static void dispatchUnitCommand(Screen dlg, int action) {
        if (dlg == null) return;
        Paginator pager = dlg.getPager();
        if (pager == null) return;
        Quest quest = pager.getQuest();
        if (quest == null) return;
        switch (action) {
            case 902:
            case 903:
                dispatchCommand(dlg, action, (Member) null);
                break;
                
            case 14002:
            case 14003:
            case 14004:
                Screen.refreshCountryList(dlg, quest, true);
                pager.loadCacheEntry(action, false);
                break;
                
            case 14008:
                ItemList selector;
                if ((selector = dlg.getButton(14001)) != null && selector.control != null) {
                    int selectedTag;
                    // Tags 14002 and 14003 open the pending Commander in mode 12, tag 14004 opens
                    // options for the pending Quest, and any other tag does nothing.
                    if ((selectedTag = selector.control.getTag()) != 14002 && selectedTag != 14003) {
                        if (selectedTag == 14004) {
                            Screen.showCountryOptions(dlg, (Quest) getPendingValue(dlg));
                        }
                    } else {
                        // The pending value must be a Commander for these tags, or the cast
                        // throws.
                        Commander.openFor(dlg, (Member) (Commander) getPendingValue(dlg), 12);
                    }
                }
                break;
                
            case 14090:
                Quest targetZone = (Quest) getPendingValue(dlg);
                if (targetZone != null) {
                    Quest.unregister(targetZone.index);
                }
        }
    }

    /**
     * Value of the control on button 14007, or null when the button or control is missing.
     */
    private static Object getPendingValue(Screen dlg) {
        ItemList button;
        return (button = dlg.getButton(14007)) != null && button.control != null ? button.control
                .getValue() : null;
    }

    private static void applyDispatchCommand(Screen dlg, int action) {
        if (dlg == null) return;
        Paginator pager;
        if ((pager = dlg.getPager()) == null) return;
        // The quest may be null here; it is passed on as it is.
        Quest quest = pager.getQuest();
        // Code 134 refreshes the relation list without a reload and skips tag lookup.
        if (action == 134) {
            Screen.refreshRelationList(dlg, quest, false);
            return;
        }
        ItemList selector;
        // Stays -1 when button 14101 or its control is missing, which matches no case below.
        int selectedTag = -1;
        if ((selector = dlg.getButton(14101)) != null && selector.control != null) {
            selectedTag = selector.control.getTag();
        }
        // Only codes 2 and 3 reach dispatchMoveCommand; code 0 opens a menu chosen by the tag, and
        // other codes do nothing.
        if (action != 2 && action != 3) {
            if (action == 0) {
                switch (selectedTag) {
                    case 14102:
                        Screen.showAttackMenu(getTargetTerritory(dlg), dlg, quest);
                        break;
                        
                    case 14103:
                    case 14104:
                        Screen.showStackMenu(getRecruitListItem(dlg), dlg);
                        break;
                        
                    case 14105:
                        MenuBuilder.nationRequestMenu(dlg, getMenuTitle(dlg));
                        break;
                }
            }
            return;
        }
        dispatchMoveCommand(dlg, selectedTag);
    }

    public static void dispatchMoveCommand(Screen dlg, int action) {
        if (dlg == null) return;
        Paginator pager;
        if ((pager = dlg.getPager()) == null) return;
        Quest quest;
        if ((quest = pager.getQuest()) == null) return;
        switch (action) {
            case 902:
            case 903:
                dispatchCommand(dlg, action, (Member) null);
                break;
                
            case 14102:
                Quest.resetArmy(quest);
                Screen.refreshRelationList(dlg, quest, true);
                break;
                
            case 14103:
            case 14104:
            case 14105:
                Screen.refreshRelationList(dlg, quest, true);
                // The cache entry is loaded with true here, while the unit dispatcher passes
                // false.
                pager.loadCacheEntry(action, true);
                break;
                
            case 14204:
                Quest.openRoster(quest, dlg);
                break;
                
            case 14209:
                Quest.openCity(quest, dlg);
                break;
                
            case 14210:
                Screen.showStackMenu(getRecruitListItem(dlg), dlg);
                break;
                
            case 14215:
                Screen.showAttackMenu(getTargetTerritory(dlg), dlg, quest);
                break;
                
            case 14218:
                Quest.linkTerritory(quest, getTargetTerritory(dlg), true, dlg);
                break;
                
            case 14219:
                Quest.linkTerritory(quest, getTargetTerritory(dlg), false, dlg);
                break;
                
            case 14220:
                Quest target;
                if ((target = getTargetTerritory(dlg)) != null) {
                    Quest.unregister(target.index);
                }
                break;
                
            case 14223:
                Screen.showTerritoryInfo(getMenuTitle(dlg));
                break;
                
            case 14224:
                Quest requested;
                if ((requested = getMenuTitle(dlg)) != null) {
                    Quest.transfer(requested, quest);
                }
                break;
                
            case 14290:
                Quest linked;
                if ((linked = getTargetTerritory(dlg)) != null) {
                    // Unregisters the parent of the target, not the target itself.
                    Quest.unregister(linked.parentIndex);
                }
                break;
                
            case 30107:
                Quest.moveUnit(quest, getTargetTerritory(dlg), dlg);
                break;
                
            case 30108:
                Quest.attackUnit(quest, getTargetTerritory(dlg), dlg);
                break;
                
            case 30110:
                Quest.removeTerritory(getTargetTerritory(dlg));
                break;
        }
    }

    /**
     * Codes 14202, 14206 and 14205 feed these three getters; each returns null when the button or
     * control is missing and casts the value to Quest.
     */
    private static Quest getTargetTerritory(Screen dlg) {
        ItemList button;
        return (button = dlg.getButton(14202)) != null && button.control != null ? (Quest) button.control
                .getValue() : null;
    }

    private static Quest getMenuTitle(Screen dlg) {
        ItemList button;
        return (button = dlg.getButton(14206)) != null && button.control != null ? (Quest) button.control
                .getValue() : null;
    }

    private static Quest getRecruitListItem(Screen dlg) {
        ItemList button;
        return (button = dlg.getButton(14205)) != null && button.control != null ? (Quest) button.control
                .getValue() : null;
    }
}
