package unnamed;
import java.util.Vector;

public final class ActionHandler implements Handler {

    //==============[FIELD]====================
    private static ActionHandler _instance;

    //======================[CONST]===================
    private ActionHandler() {

    }

    //=========================[METHOD]====================
    public static ActionHandler getInstance() {
        // The instance is created lazily with no locking, so this holds only while every caller
        // stays on one thread.
        if (null == _instance) {
            _instance = new ActionHandler();
        }

        return _instance;
    }

    /**
     * Sends a request packet, moves the game to state qui_id and refreshes the parent screen. msg
     * may be null, in which case no substitute packet is built and Network.send receives null.
     */
    private static void finishRequest(Packet msg, Screen menu, int qui_id) {
        if (menu != null && 
        	(menu.getKind() == 3 || menu.hasFlag(512))) {
            // Applies only to kind-3 menus or those with flag 512: an unregistered client swaps
            // the outgoing packet for a kind-2 packet of the same id, but only when a packet was
            // given.
            if (!StartupCheck.ensureRegistered() && 
            	msg != null) {
                // The replacement gets the request id as its first argument, so the id given to
                // Game.setState is also the id of the substitute packet.
                msg = Network.createPacket(qui_id, (byte) 2);
            }
        }

        Network.send(msg);

        // Sending a request resets Network.lastTime to 0 before the state change.
        Network.lastTime = 0;
        Game.setState(qui_id);

        // Runs after the null test on menu at the top, so a null menu fails here and never
        // earlier.
        Screen menuChild = menu.getParent();
        if (menuChild != null) {
            // Only the parent is told to redraw, with code 50; the menu itself is left alone.
            menuChild.notifyRenderer(50);
        }
    }

    /**
     * Moves the selection between two components of one menu, chosen by the device or key code.
     * Codes 8 and 18 move from the list to the label, 9 and 19 move back, and any other code only
     * refreshes.
     */
    private static void moveItem(Screen menu, int _oriLst, int _desLst, int deviceId) {
        ItemList oriLst = menu.getButton(_oriLst);
        // Each missing piece ends the move early, so a half-built menu never reaches the
        // container.
        if (oriLst == null) {
            return;
        }

        // The target is cast to Label, so any other widget with that id throws ClassCastException.
        Label desLst = (Label) (menu.getComponentById(_desLst));
        if (desLst == null) {
            return;
        }

        Container cont = menu.getContent();

        if (cont == null) {
            return;
        }

        if (deviceId == 8 || deviceId == 18) {
            cont.setSelected(oriLst, false);
            cont.select(desLst);
        } else if (deviceId == 9 || deviceId == 19) {
            cont.setSelected(desLst, false);
            cont.select(oriLst);
        }

        cont.refresh();
    }

    // Applies the entry chosen in an option list; the menu kind decides what the choice means.
    private static void runOpcode(Screen menu, int type) {
        ItemList btnOption = menu.getButton(2);
        if (btnOption == null) {
            return;
        }

        Vector lstData = (Vector) (btnOption.getItems());

        // A null or empty list means there is nothing to apply, and the menu is not marked dirty.
        if (lstData == null || lstData.size() == 0) {
            return;
        }

        // Guards the elementAt call below against a stale or unset selectedIndex.
        if (BitUtil.isOutOfRange(btnOption.selectedIndex, lstData)) {
            return;
        }

        Object objData = lstData.elementAt(btnOption.selectedIndex);

        // A null entry still marks the menu dirty so the list redraws.
        if (objData == null) {
            menu.setDirty();
            return;
        }

        Paginator amp = (Paginator) (menu.getUserData());
        Screen menuParent = menu.getParent();
        Paginator ampParent = null;
        int menuParentId = -1;

        if (menuParent != null) {
            menuParentId = menuParent.getIndex();
            // The instanceof check already excludes null, so the explicit null test adds nothing
            // to the condition.
            if (menuParent.getUserData() != null && menuParent.getUserData() instanceof Paginator) {
                ampParent = menuParent.getPaginator();
            }
        }

        byte kindOfMenu = menu.getKind();

        // For type 2 these kinds only redraw. Kinds 13, 14 and 41 are handled under type 0 and are
        // skipped here.
        if (type == 2
        		&& (kindOfMenu == 35
            || kindOfMenu == 36
            || kindOfMenu == 44
            || kindOfMenu == 45
            || kindOfMenu == 38
            || kindOfMenu == 39
            || kindOfMenu == 40
            || kindOfMenu == 56
            || kindOfMenu == 13
            || kindOfMenu == 14
            || kindOfMenu == 41)) {
            menu.setDirty();
            return;
        }

        // Every branch of type 0 that does not return early reaches the setDirty call at the end
        // of this block. Any type other than 0 or 2 does nothing at all.
        if (type == 0) {
            if (kindOfMenu == 33) {
                menu.setDirty();
                if (!(objData instanceof Integer) || amp == null || amp.getOptions() == null) {
                    return;
                }
                applyOptions(((Integer) objData).intValue(), menuParent, amp.getOptions());
            } else if (kindOfMenu == 31) {
                menu.setDirty();
                if (!(objData instanceof Integer)) {
                    return;
                }
                Quest.openById(((Integer) objData).intValue());
            } else if (kindOfMenu == 29) {

                if (!(objData instanceof Integer)) {
                    return;
                }

                if (menuParent != null) {
                    if (ampParent != null && ampParent.getOptions() != null) {
                        // The Integer is narrowed to a byte, so values outside -128..127 wrap. For
                        // example, 200 becomes -56.
                        ampParent.getOptions().mode = ((Integer) objData).byteValue();
                    }

                    menuParent.notifyRenderer(0x85);
                }
            } else if (kindOfMenu == 28) {
                if (!(objData instanceof Integer)) {
                    return;
                }

                if (menuParent != null) {
                    if (ampParent != null) {
                        ampParent.selectedValue = (Integer) objData;
                    }
                    menuParent.notifyRenderer(0x79);
                }
            } else if (kindOfMenu == 27) {
                if (!(objData instanceof Integer)) {
                    return;
                }
                showAchievement(menuParent, ((Integer) objData).intValue());
            } else if (kindOfMenu == 26) {
                if (!(objData instanceof Integer)) {
                    return;
                }
                
                // These case values are command ids; any id not listed here is ignored.
                switch ((int) ((Integer) objData).intValue()) {
                    case 30052: {
                        Screen.openPanel(MainCanvas.current);
                        break;
                    }
                    case 30053: {
                        Screen.openPanelAt(MainCanvas.current, (byte) 1, -1, -1);
                        break;
                    }

                    case 30054: {
                        Screen.openPanelOfType((byte) 1);
                        break;
                    }
                    case 30059: {
                        Screen.openListPanel(MainCanvas.current);
                        break;
                    }
                    case 30060: {
                        Screen.openPanelAt(MainCanvas.current, (byte) 1, -1, 13112);
                        break;
                    }
                    case 30061: {
                        Screen.openInfoPanel(MainCanvas.current);
                        break;
                    }
                    case 30070: {
                        if (Game.currentUser != null) {
                            Quest.openForUser(Game.currentUser.getId());
                        }
                        break;
                    }
                    
                    default:
                        break;
                }
                
            } else if (kindOfMenu == 25) {

                if (!(objData instanceof Integer)) {
                    return;
                }

                dispatchCommand((Screen) null, ((Integer) objData).intValue(), (Member) null);
            } else if (kindOfMenu == 21) {
                if (!(objData instanceof Object[]) || menuParent == null) {
                    return;
                }

                Object[] arr = (Object[]) objData;

                // Expects arr[0] to be an Integer. A null entry throws on unboxing, and another
                // type throws ClassCastException.
                int typePage = (Integer) arr[0];
                Config2 Config2 = null;

                if (ampParent != null) {
                    Config2 = ampParent.getConfig();
                }

                if (Config2 != null) {
                    Config2.type = (short) typePage;

                    // A page type of -1 clears the title. Any other type takes the text of the
                    // selected label, if it is a Label.
                    if (Config2.type == (short) -1) {
                        Config2.title = "";
                    } else {
                        if (btnOption.selection != null && btnOption.selection instanceof Label) {
                            Config2.title = ((Label) btnOption.selection).getText();
                        }
                    }

                    menuParent.notifyRenderer(50);
                } else {
                    if (Achievement.apply(arr)) {
                        menuParent.notifyRenderer(114);
                    }
                }
            } else if (kindOfMenu == 22) {

                // This branch has no type check and no null check, so it relies on an Integer
                // entry and on a parent paginator being present.
                ampParent.getConfig().from = ((Integer) objData).byteValue();
                menuParent.notifyRenderer(50);
            } else if (kindOfMenu == 24) {

                // The stored end is one past the chosen entry. For example, choosing 4 stores 5,
                // which makes the range end-exclusive.
                ampParent.getConfig().to = (byte) (((Integer) objData).byteValue() + 1);
                menuParent.notifyRenderer(50);
            } else if (kindOfMenu == 23) {
                if (!(objData instanceof Integer) || amp == null) {
                    return;
                }

                int actionTyp = (Integer) objData;
                Quest.loadPage(menuParent, amp.getMember(), actionTyp);
            } else if (kindOfMenu == 18
            		|| kindOfMenu == 19 
            		|| kindOfMenu == 20) {
                if (!(objData instanceof Integer) 
                		|| ampParent == null 
                		|| ampParent.getOptions() == null) {
                    return;
                }

                int actionTyp = (Integer) objData;

                // Kinds 18, 19 and 20 write the first, second and third choice respectively, each
                // narrowed to a byte.
                if (kindOfMenu == 18) {
                    ampParent.getOptions().firstChoice = (byte) actionTyp;

                } else if (kindOfMenu == 19) {

                    ampParent.getOptions().secondChoice = (byte) actionTyp;

                } else if (kindOfMenu == 20) {

                    ampParent.getOptions().thirdChoice = (byte) actionTyp;
                }

                ampParent.update();
            } else if (kindOfMenu == 3) {
                if (!(objData instanceof Item2) || amp == null) {
                    return;
                }

                Item2 _ItemBag;

                _ItemBag = (Item2) objData;

                byte kindOfPlayer;

                // The player kind is the paginator's selectedValue narrowed to a byte.
                kindOfPlayer = (byte) amp.selectedValue;

                Game.equipItem(Game.currentUser, _ItemBag, kindOfPlayer);
                
                Screen.updateView(menu.getParent(), (Object) Game.currentUser, false);

            } else if (kindOfMenu == 4) {
                if (!(objData instanceof Item2) || amp == null) {
                    return;
                }

                Item2 item = (Item2) objData;

                if (Game.tradeItem(menuParent, amp.getCurrentItem(), item, null)) {
                    if (menuParent != null) {
                        menuParent.notifyRenderer(50);
                    }
                }
                
            } else if (kindOfMenu == 13) {
                if (!(objData instanceof Byte) || menuParent == null) {
                    return;
                }

                Widget txtUserName;

                txtUserName = menuParent.getComponentById(15003);
                if (txtUserName != null) {
                    txtUserName.setValue(objData);
                }

                // Which refresh runs depends on the parent screen's index (150, 68/207 or 151). A
                // parent with any other index is updated but not refreshed.
                if (menuParentId == 150) {
                    Screen.refreshForm(menuParent);
                } else if (menuParentId == 68
                		|| menuParentId == 207) {
                    // The second argument is true here, for the user-name field, and false in the
                    // password branches.
                    Screen.refreshRegisterForm(menuParent, true, menuParent.hasFlag(1024));
                } else if (menuParentId == 151) {
                    Screen.refreshConfirmForm(menuParent);
                    Screen.requestRepaint(16);
                }

            } else if (kindOfMenu == 14) {
                if (!(objData instanceof Byte) || menuParent == null) {
                    return;
                }

                Widget txtPass;
                txtPass = menuParent.getComponentById(15004);
                if (txtPass != null) {
                    txtPass.setValue(objData);
                }

                if (menuParentId == 150) {
                    Screen.refreshForm(menuParent);
                } else if (menuParentId == 68
                		|| menuParentId == 207) {
                    Screen.refreshRegisterForm(menuParent, false, menuParent.hasFlag(1024));
                } else if (menuParentId
                		== 151) {
                    Screen.refreshConfirmForm(menuParent);
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 41) {
                if (!(objData instanceof Byte) || menuParent == null) {
                    return;
                }

                Widget txtConfirmPass;
                txtConfirmPass = menuParent.getComponentById(15005);
                if (txtConfirmPass != null) {
                    txtConfirmPass.setValue(objData);
                }

                if (menuParentId == 207) {
                    Screen.refreshRegisterForm(menuParent, false, menuParent.hasFlag(1024));
                } else if (menuParentId
                		== 151) {
                    Screen.refreshConfirmForm(menuParent);
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 42) {
            	System.out.println("00000000000000000000");
                if (!(objData instanceof Byte) || menuParent == null) {
                	System.out.println("111111111111111111");
                    return;
                }
                System.out.println("2222222222222222");
                Widget txtConfirmPass = menuParent.getComponentById(20702);
                System.out.println("333333333333333");
                if (txtConfirmPass != null) {
                	System.out.println("444444444444444");
                    txtConfirmPass.setValue(objData);
                    System.out.println("55555555555");
                }
                System.out.println("6666666666666");
                Screen.refreshShieldForm(menuParent);
                System.out.println("777777777777777");
            } else if (kindOfMenu == 43) {
            	System.out.println("----------------------=======1111111");
            	if (!(objData instanceof Byte) || menuParent == null) {
                    return;
                }
            	Widget txtConfirmPass = menuParent.getComponentById(20703);
            	if (txtConfirmPass != null) {
                    txtConfirmPass.setValue(objData);
                }
            	
            	if (menuParent.getPaginator() != null) {
                    Screen.refreshShieldConfirmForm(menuParent);
                }
			} else if (kindOfMenu == 15) {
                if (!(objData instanceof Integer) || menuParent == null) {
                    return;
                }
                if (menuParent.getPaginator() != null) {
                    // The value is stored only when the parent has a paginator, but the amount
                    // form is refreshed either way.
                    menuParent.getPaginator().selectedValue = (Integer) objData;
                }
                Screen.refreshAmountForm(menuParent);
            } else if (kindOfMenu == 34) {
                if (!(objData instanceof Integer) || menuParent == null) {
                    return;
                }

                int k = (Integer) objData;
                int i = (Integer) k;
                handleNpcAction(menuParent, i);
            } else if (kindOfMenu == 35) {
                if (!(objData instanceof Integer) 
                	|| menuParent == null 
                		|| ampParent == null) {
                    return;
                }

                // This kind and the next use the list position, not objData, as the value. The
                // position is narrowed to a byte, and -1 means nothing is selected.
                byte eff = (byte) btnOption.selectedIndex;

                // Only an actual change triggers an update and repaint.
                if (eff != ampParent.getAppearance().effect && eff != -1) {
                    ampParent.getAppearance().setEffect(eff);
                    ampParent.update();
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 36) {
                if (!(objData instanceof Integer) 
                	|| menuParent == null 
                		|| ampParent == null) {
                    return;
                }

                byte eff = (byte) btnOption.selectedIndex;

                if (eff != ampParent.getAppearance().status && eff != -1) {
                    ampParent.getAppearance().status = eff;
                    ampParent.update();
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 37) {

                if (!(objData instanceof Integer)) {
                    return;
                }

                Packet msg;
                String pass;
                String newPass;

                // Codes 1, 2 and 3 set, change and remove the lock. Each reads strings from the
                // dialog's result packet in the order they are written out, and it changes the
                // local flags only after the server confirms.
                switch ((int) ((Integer) objData).intValue()) {
                    case 1: {

                        msg = Overlay.showAndWait(Overlay.createSetLockDialog());
                        if (msg != null) {
                            pass = msg.readString();

                            Packet msgSuccess = new Packet(11043);
                            msgSuccess.writeString(pass);

                            if (Network.sendAndWait(msgSuccess)) {
                                // Setting the lock turns on flags 2 and 4, changing it touches
                                // only flag 4, and removing it clears both.
                                Game.setFlag(true, 2);
                                Game.setFlag(true, 4);
                                Screen.showMessage(Format.format("Hãy nhớ mã an toàn: %U", pass));
                            }
                        }

                        break;
                    }

                    case 2: {

                        msg = Overlay.showAndWait(Overlay.createChangeLockDialog());
                        if (msg != null) {
                            pass = msg.readString();
                            newPass = msg.readString();
                            Packet msgSuccess = new Packet(11044);
                            msgSuccess.writeString(pass);
                            msgSuccess.writeString(newPass);

                            if (Network.sendAndWait(msgSuccess)) {
                                Game.setFlag(true, 4);
                                Screen.showMessage(Format.format("Hãy nhớ mã an toàn: %U", newPass));
                            }
                        }
                        break;
                    }

                    case 3: {

                        msg = Overlay.showAndWait(Overlay.createRemoveLockDialog());
                        if (msg != null) {
                            pass = msg.readString();

                            Packet msgSuccess = new Packet(11045);
                            msgSuccess.writeString(pass);

                            if (Network.sendAndWait(msgSuccess)) {
                                Game.setFlag(false, 4);
                                Game.setFlag(false, 2);
                                Screen.showMessage("Hủy khóa an toàn thành công!");
                            }
                        }
                        break;
                    }

                    case 4: {

                        Packet reply;
                        // The reply is read only after the request succeeds; its first string is
                        // shown as it arrives.
                        if (Network.sendAndWait(new Packet(11047)) && (reply = Network.receive()) != null) {
                            Screen.showMessage(reply.readString());
                        }
                        break;
                    }
                    default:
                        break;
                }

            } else if (kindOfMenu == 38) {

                if (menuParent == null || ampParent == null) {
                    return;
                }

                Unit tmpUnit = ampParent.getUnit();

                int eff = btnOption.selectedIndex;

                // A change of effect, or any mode other than 1, forces mode 1 and an update. Kinds
                // 38 to 40 share this rule, while kinds 44 and 45 compare only the value itself.
                if (eff != tmpUnit.effect
                		|| tmpUnit.mode != 1) {
                    tmpUnit.mode = 1;
                    tmpUnit.effect = (byte) eff;

                    ampParent.update();
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 39) {

                if (menuParent == null || ampParent == null) {
                    return;
                }

                Unit tmpUnit = ampParent.getUnit();

                int eff = btnOption.selectedIndex;

                if (eff != tmpUnit.magicEffect
                		|| tmpUnit.mode != 1) {
                    tmpUnit.mode = 1;
                    tmpUnit.magicEffect = (byte) eff;

                    ampParent.update();
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 40) {

                if (menuParent == null || ampParent == null) {
                    return;
                }

                Unit tmpUnit = ampParent.getUnit();

                int eff = btnOption.selectedIndex;

                if (eff != tmpUnit.status
                		|| tmpUnit.mode != 1) {
                    tmpUnit.mode = 1;
                    tmpUnit.status = (byte) eff;

                    ampParent.update();
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 44) {

                if (menuParent == null || ampParent == null) {
                    return;
                }

                Unit tmpUnit = ampParent.getUnit();
                int eff = btnOption.selectedIndex;

                if (eff != tmpUnit.existStatus) {
                    tmpUnit.existStatus = (byte) eff;

                    ampParent.update();
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 45) {

                if (menuParent == null || ampParent == null) {
                    return;
                }

                Unit tmpUnit = ampParent.getUnit();
                int eff = btnOption.selectedIndex;

                if (eff != tmpUnit.existEffect) {
                    tmpUnit.existEffect = (byte) eff;

                    ampParent.update();
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 46) {

                if (menuParent == null || ampParent == null) {
                    return;
                }

                Photo.select(ampParent, menuParent, btnOption.selectedIndex);

            } else if (kindOfMenu == 48) {
                if (!(objData instanceof Integer) || menuParent == null) {
                    return;
                }

                handleTextCommand(menuParent, (Integer) objData);
            } else if (kindOfMenu == 49) {
                // A wrong payload returns at once after marking the menu dirty, skipping the
                // shared setDirty below.
                if (!(objData instanceof Cursor)) {
                    menu.setDirty();
                    return;
                }
                // Dialogs close only when entering the server reports success.
                if (enterServer((Screen) null, (Cursor) objData, true)) {
                    Screen.closeDialogs();
                }
            }

            menu.setDirty();
            return;
        }
    }
    
    /**
     * Runs the inventory action chosen by scrTyp on one item. Codes 11117, 11118 and 11119 sell,
     * store and drop the item, any other code is ignored, and a null item does nothing.
     */
    public static void handleRosterAction(Screen screen1, int scrTyp, Item2 itemBag) {
        if (itemBag == null) {
            return;
        }

        switch (scrTyp) {
            case 11117: {
                Game.sellItem(itemBag, screen1);
                return;
            }
            case 11118: {
                Game.storeItem(itemBag, screen1);
                return;
            }
            case 11119: {
                Game.dropItem(itemBag, screen1);

                break;
            }
            default:
                break;
        }
    }
    
    //====================PUBLIC METHODS========================
    public final static void dispatch(int id) {
        dispatchCommand((Screen) null, id, (Member) null);
    }

    /**
     * Like dispatch, but passes the screen the command came from.
     */
    public final static void process(Screen screen, int command) {
        dispatchCommand(screen, command, (Member) null);
    }
}
