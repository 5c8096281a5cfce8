package unnamed;
import java.util.Enumeration;
import java.util.Hashtable;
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
            oriLst.setSelected(false);
            desLst.setSelected(true);
        } else if (deviceId == 9 || deviceId == 19) {
            desLst.setSelected(false);
            oriLst.setSelected(true);
        }

        cont.refresh();
    }

    // Applies the entry chosen in an option list; the menu kind decides what the choice means.
    private static void runOpcode(Screen menu, int type) {
        ItemList btnOption = menu.getButton(2);
        if (btnOption == null) {
            return;
        }

        Vector lstData = (Vector) (btnOption.getData());

        // A null or empty list means there is nothing to apply, and the menu is not marked dirty.
        if (lstData == null || lstData.size() == 0) {
            return;
        }

        // Guards the elementAt call below against a stale or unset selectedIndex.
        if (MathUtil.isOutOfRange(btnOption.selectedIndex, lstData)) {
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
                if (!(objData instanceof Integer) || amp == null || amp.getConfig() == null) {
                    return;
                }
                dispatch(((Integer) objData).intValue(), menuParent, amp.getConfig());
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
                    if (ampParent != null && ampParent.getConfig() != null) {
                        // The Integer is narrowed to a byte, so values outside -128..127 wrap. For
                        // example, 200 becomes -56.
                        ampParent.getConfig().mode = ((Integer) objData).byteValue();
                    }

                    menuParent.notifyRenderer(0x85);
                }
            } else if (kindOfMenu == 28) {
                if (!(objData instanceof Integer)) {
                    return;
                }

                if (menuParent != null) {
                    if (ampParent != null) {
                        ampParent.selection = (Integer) objData;
                    }
                    menuParent.notifyRenderer(0x79);
                }
            } else if (kindOfMenu == 27) {
                if (!(objData instanceof Integer)) {
                    return;
                }
                handleRosterAction(menuParent, ((Integer) objData).intValue());
            } else if (kindOfMenu == 26) {
                if (!(objData instanceof Integer)) {
                    return;
                }
                
                // These case values are command ids; any id not listed here is ignored.
                switch (((Integer) objData).intValue()) {
                    case 30052: {
                        Screen.openGroup(MainCanvas.warBattle);
                        break;
                    }
                    case 30053: {
                        Screen.startCampaignBattle(MainCanvas.warBattle, (byte) 1, -1, -1);
                        break;
                    }

                    case 30054: {
                        Screen.openPanel((byte) 1);
                        break;
                    }
                    case 30059: {
                        Screen.openNeighbourList(MainCanvas.warBattle);
                        break;
                    }
                    case 30060: {
                        Screen.startCampaignBattle(MainCanvas.warBattle, (byte) 1, -1, 13112);
                        break;
                    }
                    case 30061: {
                        Screen.openGroupInfo(MainCanvas.warBattle);
                        break;
                    }
                    case 30070: {
                        if (Game.player != null) {
                            Quest.openForUser(Game.player.getId());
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
                        if (btnOption.selected != null && btnOption.selected instanceof Label) {
                            Config2.title = ((Label) btnOption.selected).getText();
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
                		|| ampParent.getConfig() == null) {
                    return;
                }

                int actionTyp = (Integer) objData;

                // Kinds 18, 19 and 20 write the first, second and third choice respectively, each
                // narrowed to a byte.
                if (kindOfMenu == 18) {
                    ampParent.getConfig().firstChoice = (byte) actionTyp;

                } else if (kindOfMenu == 19) {

                    ampParent.getConfig().secondChoice = (byte) actionTyp;

                } else if (kindOfMenu == 20) {

                    ampParent.getConfig().thirdChoice = (byte) actionTyp;
                }

                ampParent.reloadPage();
            } else if (kindOfMenu == 3) {
                if (!(objData instanceof Item2) || amp == null) {
                    return;
                }

                Item2 _ItemBag;

                _ItemBag = (Item2) objData;

                byte kindOfPlayer;

                // The player kind is the paginator's selectedValue narrowed to a byte.
                kindOfPlayer = (byte) amp.selection;

                Game.equipItem(Game.player, _ItemBag, kindOfPlayer);
                
                Screen.openCountryDialog(menu.getParent(), (Object) Game.player, false);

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

                Control txtUserName;

                txtUserName = menuParent.getComponentById(15003);
                if (txtUserName != null) {
                    txtUserName.setValue(objData);
                }

                // Which refresh runs depends on the parent screen's index (150, 68/207 or 151). A
                // parent with any other index is updated but not refreshed.
                if (menuParentId == 150) {
                    Screen.refreshItemValues(menuParent);
                } else if (menuParentId == 68
                		|| menuParentId == 207) {
                    // The second argument is true here, for the user-name field, and false in the
                    // password branches.
                    Screen.updateCardList(menuParent, true, menuParent.hasFlag(1024));
                } else if (menuParentId == 151) {
                    Screen.refreshItemValues(menuParent);
                    Screen.requestRepaint(16);
                }

            } else if (kindOfMenu == 14) {
                if (!(objData instanceof Byte) || menuParent == null) {
                    return;
                }

                Control txtPass;
                txtPass = menuParent.getComponentById(15004);
                if (txtPass != null) {
                    txtPass.setValue(objData);
                }

                if (menuParentId == 150) {
                    Screen.refreshItemValues(menuParent);
                } else if (menuParentId == 68
                		|| menuParentId == 207) {
                    Screen.updateCardList(menuParent, false, menuParent.hasFlag(1024));
                } else if (menuParentId
                		== 151) {
                    Screen.refreshItemValues(menuParent);
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 41) {
                if (!(objData instanceof Byte) || menuParent == null) {
                    return;
                }

                Control txtConfirmPass;
                txtConfirmPass = menuParent.getComponentById(15005);
                if (txtConfirmPass != null) {
                    txtConfirmPass.setValue(objData);
                }

                if (menuParentId == 207) {
                    Screen.updateCardList(menuParent, false, menuParent.hasFlag(1024));
                } else if (menuParentId
                		== 151) {
                    Screen.refreshItemValues(menuParent);
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 42) {
            	System.out.println("00000000000000000000");
                if (!(objData instanceof Byte) || menuParent == null) {
                	System.out.println("111111111111111111");
                    return;
                }
                System.out.println("2222222222222222");
                Control txtConfirmPass = menuParent.getComponentById(20702);
                System.out.println("333333333333333");
                if (txtConfirmPass != null) {
                	System.out.println("444444444444444");
                    txtConfirmPass.setValue(objData);
                    System.out.println("55555555555");
                }
                System.out.println("6666666666666");
                Screen.refreshSelection(menuParent);
                System.out.println("777777777777777");
            } else if (kindOfMenu == 43) {
            	System.out.println("----------------------=======1111111");
            	if (!(objData instanceof Byte) || menuParent == null) {
                    return;
                }
            	Control txtConfirmPass = menuParent.getComponentById(20703);
            	if (txtConfirmPass != null) {
                    txtConfirmPass.setValue(objData);
                }
            	
            	if (menuParent.getPaginator() != null) {
                    Screen.applyRowSelection(menuParent);
                }
			} else if (kindOfMenu == 15) {
                if (!(objData instanceof Integer) || menuParent == null) {
                    return;
                }
                if (menuParent.getPaginator() != null) {
                    // The value is stored only when the parent has a paginator, but the amount
                    // form is refreshed either way.
                    menuParent.getPaginator().selection = (Integer) objData;
                }
                Screen.refreshAmountForm(menuParent);
            } else if (kindOfMenu == 34) {
                if (!(objData instanceof Integer) || menuParent == null) {
                    return;
                }

                int k = (Integer) objData;
                int i = (Integer) k;
                dispatchUnitCommand(menuParent, i);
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
                if (eff != ampParent.getCommander().effect && eff != -1) {
                    ampParent.getCommander().setEffect(eff);
                    ampParent.reloadPage();
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 36) {
                if (!(objData instanceof Integer) 
                	|| menuParent == null 
                		|| ampParent == null) {
                    return;
                }

                byte eff = (byte) btnOption.selectedIndex;

                if (eff != ampParent.getCommander().status && eff != -1) {
                    ampParent.getCommander().status = eff;
                    ampParent.reloadPage();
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
                switch (((Integer) objData).intValue()) {
                    case 1: {

                        msg = InputDialog.waitForPacket(InputDialog.createSetSecurityCode());
                        if (msg != null) {
                            pass = msg.readString();

                            Packet msgSuccess = new Packet(11043);
                            msgSuccess.writeString(pass);

                            if (Network.sendAndWait(msgSuccess)) {
                                // Setting the lock turns on flags 2 and 4, changing it touches
                                // only flag 4, and removing it clears both.
                                Game.setFlag(true, 2);
                                Game.setFlag(true, 4);
                                Screen.openInfo(Format.format("Hãy nhớ mã an toàn: %U", pass));
                            }
                        }

                        break;
                    }

                    case 2: {

                        msg = InputDialog.waitForPacket(InputDialog.createChangeSecurityCode());
                        if (msg != null) {
                            pass = msg.readString();
                            newPass = msg.readString();
                            Packet msgSuccess = new Packet(11044);
                            msgSuccess.writeString(pass);
                            msgSuccess.writeString(newPass);

                            if (Network.sendAndWait(msgSuccess)) {
                                Game.setFlag(true, 4);
                                Screen.openInfo(Format.format("Hãy nhớ mã an toàn: %U", newPass));
                            }
                        }
                        break;
                    }

                    case 3: {

                        msg = InputDialog.waitForPacket(InputDialog.createCancelSecurityCode());
                        if (msg != null) {
                            pass = msg.readString();

                            Packet msgSuccess = new Packet(11045);
                            msgSuccess.writeString(pass);

                            if (Network.sendAndWait(msgSuccess)) {
                                Game.setFlag(false, 4);
                                Game.setFlag(false, 2);
                                Screen.openInfo("Hủy khóa an toàn thành công!");
                            }
                        }
                        break;
                    }

                    case 4: {

                        Packet reply;
                        // The reply is read only after the request succeeds; its first string is
                        // shown as it arrives.
                        if (Network.sendAndWait(new Packet(11047)) && (reply = Network.receive()) != null) {
                            Screen.openInfo(reply.readString());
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

                Commander tmpUnit = ampParent.getUnit();

                int eff = btnOption.selectedIndex;

                // A change of effect, or any mode other than 1, forces mode 1 and an update. Kinds
                // 38 to 40 share this rule, while kinds 44 and 45 compare only the value itself.
                if (eff != tmpUnit.effect
                		|| tmpUnit.mode != 1) {
                    tmpUnit.mode = 1;
                    tmpUnit.effect = (byte) eff;

                    ampParent.reloadPage();
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 39) {

                if (menuParent == null || ampParent == null) {
                    return;
                }

                Commander tmpUnit = ampParent.getUnit();

                int eff = btnOption.selectedIndex;

                if (eff != tmpUnit.magicEffect
                		|| tmpUnit.mode != 1) {
                    tmpUnit.mode = 1;
                    tmpUnit.magicEffect = (byte) eff;

                    ampParent.reloadPage();
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 40) {

                if (menuParent == null || ampParent == null) {
                    return;
                }

                Commander tmpUnit = ampParent.getUnit();

                int eff = btnOption.selectedIndex;

                if (eff != tmpUnit.status
                		|| tmpUnit.mode != 1) {
                    tmpUnit.mode = 1;
                    tmpUnit.status = (byte) eff;

                    ampParent.reloadPage();
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 44) {

                if (menuParent == null || ampParent == null) {
                    return;
                }

                Commander tmpUnit = ampParent.getUnit();
                int eff = btnOption.selectedIndex;

                if (eff != tmpUnit.existStatus) {
                    tmpUnit.existStatus = (byte) eff;

                    ampParent.reloadPage();
                    Screen.requestRepaint(16);
                }
            } else if (kindOfMenu == 45) {

                if (menuParent == null || ampParent == null) {
                    return;
                }

                Commander tmpUnit = ampParent.getUnit();
                int eff = btnOption.selectedIndex;

                if (eff != tmpUnit.existEffect) {
                    tmpUnit.existEffect = (byte) eff;

                    ampParent.reloadPage();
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
                if (!(objData instanceof Event)) {
                    menu.setDirty();
                    return;
                }
                // Dialogs close only when entering the server reports success.
                if (enterServer((Screen) null, (Event) objData, true)) {
                    Screen.clearStack();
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


	/**
	 * Runs the action for a command id. Paginator and Roster are looked up once from the screen's
	 * user data and stay null when it holds no Paginator; only the cases that use them check for
	 * that. Ids with no case fall to default and do nothing.
	 */
	public static final void dispatchCommand(Screen screen, int cmdId, Member selected) {
		Paginator dlg = null;
		if (screen != null && screen.getUserData() instanceof Paginator) {
			dlg = (Paginator) screen.getUserData();
		}
		Roster roster = null;
		if (dlg != null) {
			roster = dlg.getRoster();
		}
		switch (cmdId) {
			case 902:
			case 903:
				// Paging needs a Paginator on the screen; without one the command is ignored.
				if (dlg == null) {
					return;
				}
				dlg.navigateByOp(cmdId);
				break;

			case 935:
			case 944:
			case 11209:
				Screen.openShop(Game.player, -1);
				break;

			case 936:
			case 11204:
				Screen.openMainMenu((byte) 0);
				break;

			case 937: {
				StringBuffer buffer = new StringBuffer();
				buffer.append("H\u00e3y v\u00e0o ti\u1ec7m trang b\u1ecb s\u1eeda trang b\u1ecb!\nC\u00e1c trang b\u1ecb h\u1ecfng");
				Game.player.inventory.listDamaged(false, buffer);
				Screen.openError(buffer.toString());
				break;
			}

			case 938:
				Screen.openFamily();
				break;

			case 941:
			case 11249:
				Screen.openQuickMenu();
				break;

			case 942:
				Screen.openScreen(5);
				break;

			case 945:
				Game.refreshPlayer(Game.player);
				break;

			case 946:
				Screen.openChild(Game.currentScreen(), (Screen) null);
				break;

			case 947:
				Game.closeScreen(Game.currentScreen());
				break;

			case 11000:
				InputDialog.createChatTo(selected, false);
				break;

			case 11001:
				if (selected == null) {
					return;
				}
				// The first byte picks the side (0 here, 1 in 11002). Screen 60 is told to refresh
				// with event 120 only when the placement succeeds and that screen is open.
				if (Commander.placeCommand((byte) 0, (byte) 1, new Integer(selected.getId()))) {
					Screen sc = Screen.find(60);
					if (sc != null)
						sc.notifyRenderer(120);
				}
				break;

			case 11002:
				if (selected == null) {
					return;
				}
				if (Commander.placeCommand((byte) 1, (byte) 1, new Integer(selected.getId()))) {
					Screen sc = Screen.find(60);
					if (sc != null)
						sc.notifyRenderer(120);
				}
				break;

			case 11003:
				if (selected != null) {
					Network.send(Network.duelRequest(selected.getId()));
					Screen.openError("\u0110\u00e3 g\u1eedi y\u00eau c\u1ea7u quy\u1ebft \u0111\u1ea5u cho \u0111\u1ed1i ph\u01b0\u01a1ng, h\u00e3y \u0111\u1ee3i!");
				}
				break;

			case 11004:
				if (selected != null) {
					if (!StartupCheck.check())
						return;
					Network.send(Network.acceptDuel(selected.getId()));
				}
				break;

			case 11005:
				if (selected != null) {
					Screen.openScreen(PetProfile.load(selected.getId()));
				}
				break;

			case 11006:
				if (selected != null) {
					Screen.openEntry(selected.getContact(), (byte) 2);
				}
				break;

			case 11007:
				MemberDialog.open(selected);
				break;

			case 11008:
				Commander.openCampaign(Game.player, selected);
				break;

			case 11009:
				Commander.inviteMember(Game.player, selected);
				break;

			case 11010:
				if (selected != null && selected.getType() == 3) {
					Commander cm = new Commander();
					if (Commander.fill(selected, cm)) {
						Screen.openBoard(cm, Commander.getPosition(screen));
					}
					return;
				}
				if (selected != null && selected.getType() == 5 && selected instanceof Hireling
						&& Hireling.canSell((Hireling) selected, selected.getId(), false)) {
					Screen.openHireling((Hireling) selected, (byte) 3, null);
				}
				break;

			case 11011: {
				if (selected == null) {
					return;
				}
				Screen sc = Screen.find(60);
				// Side stays 0 unless the screen's position is 3. Screen 60 may be absent, so the
				// refresh is skipped when sc is null, even if the cancel succeeds.
				int side = 0;
				int position = Commander.getPosition(sc);
				if (position == 2) {
					side = 0;
				} else if (position == 3) {
					side = 1;
				}
				if (Commander.cancelCommand((byte) side, selected.getId()) && sc != null) {
					sc.notifyRenderer(120);
				}
				break;
			}

			case 11012:
				if (Commander.autoBattle(Game.player) && screen != null) {
					screen.notifyRenderer(116);
				}
				break;

			case 11013:
				if (Commander.leaveTeam(Game.player) && screen != null) {
					screen.notifyRenderer(116);
				}
				break;

			case 11014:
				if (Commander.approveMember(Game.player, selected) && screen != null) {
					screen.notifyRenderer(116);
				}
				break;

			case 11015:
				if (Commander.rejectMember(Game.player, selected) && screen != null) {
					screen.notifyRenderer(116);
				}
				break;

			case 11018:
				Quest.openQuestList(screen, selected);
				break;

			case 11036:
				Screen.openMarket(selected, Config2.priceOf(selected));
				break;

			case 11038:
				Screen.openMemberMenu(selected);
				break;

			case 11161:
				Quest.acceptQuest(screen, selected);
				break;

			case 11162:
				Quest.completeQuest(screen, selected);
				break;

			case 11182:
				Game.refreshScreen(screen);
				break;

			case 11200:
				Screen.openNews();
				break;

			case 11201:
				Screen.openTeam(Game.player, (byte) 0, null, null, null);
				break;

			case 11202:
				Screen.openSettingsMenu();
				break;

			case 11203:
				Screen.openHireMenu(Game.player, (byte) 2);
				break;

			case 11205: {
				int screenId = -1;
				if (Game.player.hasFlag(32768))
					screenId = 5;
				Screen.openScreen(screenId);
				break;
			}

			case 11206:
				InputDialog.createChat(-1, true);
				break;

			case 11207:
				Screen.createPanel((byte) 0, 12);
				break;

			case 11208:
				Screen.openCharacterInfo(Game.player, 0);
				break;

			case 11210:
			case 11225:
				// a team member gets a choice menu first
				if (Game.player.isInTeam() && cmdId == 11210) {
					Vector options = new Vector();
					Vector commands = new Vector();
					MathUtil.addOption(options, "\u0110\u1ed9i", commands, 11226);
					MathUtil.addOption(options, "R\u1eddi \u0111\u1ed9i", commands, 11013);
					MathUtil.addOption(options, "Quanh", commands, 11225);
					// The last entry uses command -1.
					MathUtil.addOption(options, Strings.get(4), commands, -1);
					Screen.createSimple(MathUtil.toStringArray(options), commands, -1, MenuFactory.getInstance(), (byte) 87, null);
					return;
				}
				Screen.openNearbyPlayers(0);
				break;

			case 11211:
				Quest.showQuests(Game.player.getQuestData());
				break;

			case 11212:
				Screen.openScreen(PetProfile.load(Game.player.getId()));
				break;

			case 11213:
				Screen.openHireMenu(Game.player, (byte) 1);
				break;

			case 11214:
				Quest.showQuestDetails(Game.player.getQuestData());
				break;

			case 11216:
				Screen.createPanel((byte) 0, 13);
				break;

			case 11217:
				Screen.showGuides((byte) 1);
				break;

			case 11218:
				Screen.showMonsterBook();
				break;

			case 11219:
				Screen.openPicker((byte) 0, screen);
				break;

			case 11220:
				Screen.openAchievements();
				break;

			case 11221:
				Screen.openMemberList();
				break;

			case 11222:
				Screen.openMemberMenu((Member) Game.player);
				break;

			case 11223:
				Screen.openAccount();
				break;

			case 11224:
				Screen.openPurchase(Game.player, (byte) 1);
				break;

			case 11226:
				Screen.openFamily();
				break;

			case 11227:
				Screen.showNotice("Th\u00f4ng b\u00e1o game", MainCanvas.statusText);
				break;

			case 11228:
				Game.openTab((byte) 1, true);
				break;

			case 11229:
				Screen.openSetupUi(Game.player);
				break;

			case 11230:
				Game.openNotices();
				break;

			case 11231:
				Game.openTab((byte) 3, true);
				break;

			case 11232:
				Screen.clearStack();
				// Screens are closed before the leave packet is sent and waited on.
				Network.sendAndWait(Network.leavePacket());
				break;

			case 11234:
				Game.openSubScreen(screen);
				break;

			case 11235:
				Game.closeScreen(screen);
				break;

			case 11236:
				Game.openEventList();
				break;

			case 11237:
				Screen.openPlayerScreen(Game.player, 31);
				break;

			case 11241: {
				if (screen == null) {
					return;
				}
				Control ctrl = screen.getComponentById(5);
				if (ctrl != null && ctrl.getValue() != null) {
					// Control 5 must hold an Integer; a value of another type throws
					// ClassCastException here.
					InputDialog.createChat(((Integer) ctrl.getData()).intValue(), false);
				}
				// Returns instead of break, so nothing after the switch runs.
				return;
			}

			case 11242:
				Screen.takePhoto();
				break;

			case 11244:
				MenuNode.load(null);
				break;

			case 11245:
				NewsBoard.show();
				break;

			case 11246:
				if (selected != null) {
					Screen.openEntry(selected.toEntry(false), (byte) 3);
				}
				break;

			case 11247:
				Game.openGuide();
				break;

			case 11248:
				Game.showMember(selected);
				break;

			case 11250:
				if (roster != null) {
					roster.removeMember(selected);
				}
				break;

			case 11251:
				if (roster != null) {
					roster.addMember(selected);
				}
				break;

			case 11252:
				Commander.showDetails(selected);
				break;

			case 11253:
				if (Commander.rematch(selected)) {
					Screen sc = Screen.find(60);
					if (sc != null)
						sc.notifyRenderer(120);
				}
				break;

			case 11254:
				Game.openRewards();
				break;

			case 11255:
				Game.openActivities();
				break;

			case 11256:
				Screen.openSetupUi(Game.player);
				break;

			case 11258:
				Game.showBanner(true);
				break;

			case 11259:
				MathUtil.openUrl("http://teaser.example/teaser/");
				break;

			case 11260:
				Screen.openSetupUi(Game.player);
				break;

			case 11261:
				Screen.openError("Li\u00ean h\u1ec7 CS:  C\u00f3 th\u1ec3 v\u00e0o game \u2013H\u1ec7 th\u1ed1ng - Li\u00ean h\u1ec7 CS. Li\u00ean l\u1ea1c th\u01b0 v\u1edbi CS, CS th\u00f4ng qua th\u01b0 tr\u1ea3 l\u1eddi c\u00e1c v\u1ea5n \u0111\u1ec1 c\u1ee7a b\u1ea1n.\nEmail: support@game.example\nHotline: 1900 0000");
				break;

			case 11262:
				Game.openCalendar();
				break;

			case 11264:
				Game.openArena();
				break;

			case 11265:
				Game.openRosterEvent();
				break;

			case 11266:
				Game.openEventShop();
				break;

			case 11270:
				Game.openEventRank();
				break;

			case 11279:
				// Accepted, but deliberately does nothing.
				return;

			case 11280:
				if (selected != null) {
					Game.openGoldPurchase(selected.getId());
				}
				break;

			case 11281:
				AccountPanel.open();
				break;

			case 11282:
				Screen.openInfo((byte) 0);
				break;

			case 11283:
				Screen.openCountryPanel(new Quest(-1), (byte) 1);
				break;

			case 11284:
				Game.openGallery();
				break;

			case 11285:
				Screen.openPurchase(Game.player, (byte) 2);
				break;

			case 11286:
				if (roster != null) {
					Quest.showQuestDetails(roster.groupData);
				}
				break;

			case 11287:
				Screen.openEvents();
				break;

			case 11288: {
				Vector options = new Vector();
				Vector commands = new Vector();
				Vector values = new Vector();
				// The menu always starts with entry 4 from the string table with command -1. After
				// that it has either entries 2 to 4 (when the lock is set, Game flag 2) or entry 1, all
				// with value -1.
				MathUtil.addOption(options, Strings.get(4), commands, -1);
				if (Game.isUnlocked(2)) {
					MathUtil.addOption(options, Strings.get(162), commands, 2, values, -1);
					MathUtil.addOption(options, Strings.get(163), commands, 3, values, -1);
					MathUtil.addOption(options, Strings.get(164), commands, 4, values, -1);
				} else {
					MathUtil.addOption(options, Strings.get(161), commands, 1, values, -1);
				}
				// This class handles the selection, as menu type 37.
				Screen.createSimple(MathUtil.toStringArray(options), commands, -1, getInstance(), (byte) 37, null);
				break;
			}

			case 11289:
				handleCharacterPurchase(screen, 11289);
				break;

			case 11290:
			case 11291:
				Screen.openAchievements(selected, cmdId == 11291);
				break;

			case 11292:
				Commander.issueOrder(selected, (byte) 1, null);
				break;

			case 11293:
				Commander.issueOrder(selected, (byte) 2, null);
				break;

			case 11294:
				Commander.issueOrder(selected, (byte) 4, null);
				break;

			case 11295:
				Commander.issueOrder(selected, (byte) 6, null);
				break;

			case 11296:
				Commander.issueOrder(selected, (byte) 7, null);
				break;

			case 11297:
				Commander.issueOrder(selected, (byte) 8, null);
				break;

			case 11299:
				if (selected != null) {
					Member entry = new Member((byte) 3);
					// The cast assumes a member passed with 11299 is a Commander; anything else
					// throws ClassCastException.
					entry.setData(((Commander) selected).getData());
					Screen.openEntry(entry.toEntry(false), (byte) 3);
				}
				break;

			case 11301:
				Game.showBanner(false);
				break;

			case 11302:
				Commander.openItemPicker((Item2) null, (Screen) null);
				break;

			case 11305:
				Screen.openEnergy();
				break;

			case 11306:
				Screen.openPlace((byte) 0);
				break;

			case 11309: {
				Packet reply;
				// The conditions run in order and stop at the first false one. A confirm result of
				// 20 cancels before anything is sent, and the server's reply string is shown only
				// when a reply arrives. The other event cases below follow the same pattern.
				if (Game.player != null
						&& Screen.runDialogWithPriority(Strings.get(15), "C\u00f3 \u0111\u1ed3ng \u00fd tham gia s\u1ef1 ki\u1ec7n li\u00ean server kh\u00f4ng? ", 3) != 20
						&& StartupCheck.check() && Network.sendAndWait(new Packet(13544))
						&& (reply = Network.receive()) != null) {
					Screen.openError(reply.readString());
				}
				return;
			}

			case 11310: {
				Packet reply;
				if (Game.player != null
						&& Screen.runDialogWithPriority(Strings.get(15), "C\u00f3 h\u1ee7y b\u00e1o danh s\u1ef1 ki\u1ec7n li\u00ean server kh\u00f4ng? ", 3) != 20
						&& StartupCheck.check() && Network.sendAndWait(new Packet(13545))
						&& (reply = Network.receive()) != null) {
					Screen.openError(reply.readString());
				}
				return;
			}

			case 11311: {
				Packet reply;
				if (Game.player != null
						&& Screen.runDialogWithPriority(Strings.get(15), "C\u00f3 \u0111\u1ed3ng \u00fd tham gia s\u1ef1 ki\u1ec7n qu\u1ed1c gia li\u00ean server kh\u00f4ng? ", 3) != 20
						&& StartupCheck.check() && Network.sendAndWait(new Packet(13546))
						&& (reply = Network.receive()) != null) {
					Screen.openError(reply.readString());
				}
				return;
			}

			case 11312: {
				Packet reply;
				if (Game.player != null
						&& Screen.runDialogWithPriority(Strings.get(15), "C\u00f3 h\u1ee7y b\u00e1o danh s\u1ef1 ki\u1ec7n qu\u1ed1c gia li\u00ean server kh\u00f4ng?", 3) != 20
						&& StartupCheck.check() && Network.sendAndWait(new Packet(13547))
						&& (reply = Network.receive()) != null) {
					Screen.openError(reply.readString());
				}
				return;
			}

			case 11314:
				Screen.openRewardList();
				break;

			case 11315:
				Commander.issueOrder(selected, (byte) 9, null);
				break;

			case 11317:
				Screen.openError("Ch\u1ee9c n\u0103ng n\u00e0y ch\u01b0a m\u1edf!");
				break;

			case 11318:
				HelpService.handleHelpResponse((byte) 2, null, null);
				break;

			case 11319:
				Game.pendingServerData = false;
				Screen.applyServerData(Board.mainScreen);
				break;

			case 11321:
				Game.openTopUp((short) 4, (Npc) null);
				break;

			case 11322:
				DuelState.open(null, true);
				break;

			case 11324:
				NoticePanel.open(true, null);
				break;

			case 11326: {
				Packet reply;
				if (Network.sendAndWait(new Packet(14550)) && (reply = Network.receive()) != null) {
					// A negative first byte means the server refused, and the string after it is
					// the reason. The confirmation is then never asked.
					if (reply.readByte() < 0) {
						Screen.openError(reply.readString());
						break;
					}
					String question = reply.readString();
					Packet result;
					// Here only a confirm result of 10 goes on, unlike the != 20 test in the event
					// cases above.
					if (Screen.runDialogWithPriority(Strings.get(15), question, 3) == 10 && StartupCheck.check()
							&& Network.sendAndWait(new Packet(14549)) && (result = Network.receive()) != null) {
						if (result.readByte() < 0) {
							Screen.openError(result.readString());
							break;
						}
						Screen.openError("Qu\u1ed1c gia \u0111\u00e3 k\u00edch ho\u1ea1t Qu\u1ed1c Gia C\u00f4ng Th\u00e0nh, sau khi h\u1ec7 th\u1ed1ng m\u1edf s\u1ef1 ki\u1ec7n n\u00e0y, m\u1ecdi th\u00e0nh vi\u00ean h\u00e3y t\u1edbi tham chi\u1ebfn \u0111\u00fang gi\u1edd.");
					}
				}
				// All paths end here or at the breaks above; either way nothing follows the
				// switch.
				return;
			}

			case 30104:
				dispatchCommand(screen, cmdId);
				break;

			default:
				break;
		}
	}

	/**
	 * Returns true only after the version exchange succeeds and the server is made current. A
	 * missing server, state 4, or a linked server that needs a code all return false before any
	 * connection is made.
	 */
	public static final boolean enterServer(Screen sc, Event se, boolean withChar) {
		if (se == null) {
			Screen.openError("Server tr\u1ed1ng!");
			return false;
		}

		if (se.state == 4) {
			Screen.openError("Server \u0111ang b\u1ea3o tr\u00ec!");
			return false;
		}

		// a linked server that asks for a code opens the code dialog instead
		Event linked = se.getLinked();
		if (linked != null && linked.needsCode) {
			InputDialog id;
			// The code dialog is only built when there is a parent screen, but false is returned
			// either way, so the caller must not treat false as a connection failure.
			if (sc != null && (id = InputDialog.createEnterText("M\u00e3 ki\u1ec3m tra")) != null) {
				id.bindScreen(sc);
				id.setContext(linked);
			}
			return false;
		}

		if (!Network.connect(se.host, se.port)) {
			Screen.openError("K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i, h\u00e3y th\u1eed l\u1ea1i!");
			return false;
		}

		Network.status = "Ki\u1ec3m tra phi\u00ean b\u1ea3n...";
		Packet pk = Network.versionPacket();
		if (!Network.sendAndWait(pk)) {
			return false;
		}
		// The character list is loaded before the server is set current. Its failure does not
		// change the return value.
		if (withChar) {
			loadCharacter();
		}
		Event.setCurrent(se);
		return true;
	}

	/**
	 * Moves the game to state 6 only if the character list request succeeds; on failure the state
	 * stays as it was.
	 */
	public static final void loadCharacter() {
		Network.status = "T\u1ea3i nh\u00e2n v\u1eadt...";
		Packet pk = Network.characterListPacket();
		if (!Network.sendAndWait(pk)) {
			return;
		}
		Game.setState(6);
	}

	// lists the bag items that can still be appraised
	private void showAppraisalMenu(Character2 sender, Screen parent) {
		Vector<Item2> vec = null;
		Character2 player = Game.player;
		if (player != null) {
			Inventory inventory = player.inventory;
			if (inventory != null) {
				vec = new Vector<>();
				// Starts at slot 30 and includes inventory.size itself, so the bag slots are taken
				// as 30 to size. For example, size 40 checks 11 slots.
				for (int i = 30; i <= inventory.size; i++) {
					Item2 item = inventory.getItem(i);
					if (item != null && item.isAppraisable() && !item.isAppraised()) {
						vec.addElement(item);
					}
				}
			}
		}
		if (vec != null && vec.size() > 0) {
			// A null placeholder is put at index 0 so the menu's first row lines up with no item;
			// real items start at index 1.
			vec.insertElementAt(null, 0);
			String[] items = Game.toItemNames(vec, true);
			Screen itemScr = Screen.createSimple(items, vec, -1, this, (byte) 4, parent);
			// The sender is kept on the menu's Paginator so that handling the selection later
			// knows who asked.
			Paginator paginator = Paginator.create(itemScr);
			paginator.setMember(sender);
			return;
		}
		// Reached when there is no player or inventory, or when no item qualifies.
		Screen.openError("Trong t\u00fai kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m \u0111\u01b0\u1ee3c gi\u00e1m \u0111\u1ecbnh!");
	}


	private void processItemCommand(Screen screen, int command) {
		Character2 holder = (Character2) screen.getContent().getData();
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
				if (!holder.isBusy()) Game.pendingItems = null;
				Game.pendingTarget = null;
				screen.setDirty();
			} break;
			case 50:
			case 107: {
				Screen.openCountryDialog(screen, holder, false);
			} break;
			case 17: { // Treo
				Packet packet = InputDialog.takePacket(18);
				if (packet == null) break;
				int itemId = packet.readInt();
				int price = packet.readInt();
				int quantity2 = packet.readInt();
				// A reply with both a zero id and a zero price carries nothing to list, so it is
				// ignored.
				if (itemId == 0 && price == 0) break;
				if (quantity2 <= 0) break;
				Item2 item = ((Paginator) screen.getUserData()).getItem();
				// The quantity is narrowed to a byte, so values above 127 wrap (200 becomes -56).
				// The same narrowed amount is both sent in the listing and consumed from the
				// inventory.
				byte amount = (byte) quantity2;
				Inventory inventory;
				if ((inventory = holder.inventory) != null && item != null
						&& Network.send(Game.createListing(item, amount, itemId, price))) {
					// Items are consumed only after the listing request reports success, so a
					// failed send leaves the inventory untouched.
					inventory.consume(item.itemId, (int) amount);
					Screen.openInfo("Treo b\u00e1n th\u00e0nh c\u00f4ng!");
					success = true;
				}
				if (success) {
					Vector items = BuildingRef.listEntries();
					// Screen index 41 already shows the listing bag and is refreshed in place. Any
					// other screen stores the entries as pending and reopens the country dialog.
					switch (screen.getIndex()) {
						case 41: {
							((Paginator) screen.getUserData()).setAllItems(items);
							screen.notifyRenderer(108);
						} break;
						default: {
							Game.pendingItems = items;
							Screen.openCountryDialog(screen, holder, false);
						}
					}
				}
			} break;
			case 0: {
				ItemList firstParam = screen.getButton(30);
				ItemList secondParam = screen.getButton(34);
				Control selectedCell = null;
				// The second parameter takes precedence when both hold a value.
				if (secondParam.isSelected()) selectedCell = secondParam.selected;
				else if (firstParam.isSelected()) selectedCell = firstParam.selected;
				if (selectedCell == null && screen.getButton(32) != null && screen.getButton(32).isSelected()) showTextCommands(screen);
				if (selectedCell == null) break;
				Item2 selectedItem = (Item2) selectedCell.getData();
				if (selectedItem != null) {
					buildItemMenu(screen, selectedItem, -1, Strings.get(0));
				} else if (firstParam.isSelected()) {
					Control center = selectedCell;
					Screen parentScreen = screen;
					ActionHandler actionHandler = this;
					Character2 holder2;
					// The list menu is built only when there is no holder or the holder is the
					// local player.
					if (parentScreen == null || (holder2 = (Character2) parentScreen.getContent().getData()) == null || holder2 == Game.player) {
						byte id = (byte) center.getId();
						Vector list = Game.loadList(id);
						if (list != null && list.size() != 0) {
							// A null entry is put at index 0, so the first menu row lines up with
							// an empty element ahead of the loaded list.
							list.insertElementAt(null, 0);
							String menus[] = Game.toNames(list, true);
							int width = Format.maxWidth(menus);
							// The menu is never narrower than centerX.
							if (width < MainCanvas.centerX) width = MainCanvas.centerX;
							Screen menuScreen = Screen.createSimple(menus, list, width, actionHandler, (byte) 3, parentScreen);
							Paginator.create(menuScreen).sourceId = id;
						}
					}
				}
			} break;
		}
	}

	/**
	 * The bag's text command (label 38, its text set by Screen.openCountryDialog) as a kind-48
	 * menu, which runs it through handleTextCommand with the label's id.
	 */
	private void showTextCommands(Screen screen) {
		Label command = (Label) screen.getComponentById(38);
		if (command != null && command.isVisible()) {
			Vector codes = new Vector();
			codes.addElement(new Integer(38));
			Screen.createSimple(new String[] {command.getText()}, codes, -1, this, (byte) 48, screen);
		}
	}

	public static void closeOverlay(Screen screen) {
		Object container;
		Popup chatBox;
		if (screen == null) return;
		// Only the first child of the content is checked for a chat box.
		if ((container = screen.getContent().getOverlay(0)) == null || !(container instanceof Popup)) return;
		(chatBox = (Popup) container).reset();
	}

	public static void buildItemMenu(Screen screen, Item2 item, int category, String key) {
		Object object = screen.getContent().getData();
		if (item == null || object == null) return;
		Screen menu;
		ItemList listBox;
		// A pet item with id 1 on the local player opens the NPC window instead of a menu and
		// returns early. The window is opened even if there is no pet.
		if (item.isPetItem() && item.itemId == 1 && object == Game.player) {
			Pet pet = (Pet) Game.player.getPet();
			if (pet != null) pet.itemRecord = item;
			Screen.openNpcWindow(pet, screen);
			return;
		}
		(menu = Screen.create(4)).setParent(screen);
		if (menu != null && object != null) {
			Character2 holder = (Character2) object;
			Vector actionCodes = new Vector();
			Vector labels = new Vector();
			byte code = item.getCategory();
			boolean equipped = item.isEquipped();
			boolean isHolder = holder == Game.player;
			boolean found = false;
			// Every addOption call fills one slot, even with a null label. This keeps each action
			// code aligned with its list child.
			if (key.equals(Strings.get(0)) && !item.isBound()) {
				if (!isHolder) {
					MathUtil.addOption(labels, Strings.get(4), actionCodes, -1);
				} else {
					if (item.itemId == 17) {
						String name = null;
						name = holder.getActivationCount() > 0 ? "Chi ti\u1ebft" : "K\u00edch ho\u1ea1t";
						MathUtil.addOption(labels, name, actionCodes, 11302);
						MathUtil.addOption(labels, "chi ti\u1ebft", actionCodes, 11303);
					} else {
						switch (code) {
							case 1:
							case 2: {
								// The same slot toggles between unequip (11103) and equip (11096),
								// depending on the current state.
								MathUtil.addOption(labels, equipped ? "Th\u00e1o" : "Trang b\u1ecb", actionCodes, equipped ? 11103 : 11096);
								boolean found2 = item.isInscribed();
								MathUtil.addOption(labels, found2 ? "Kh\u1ea3m" : null, actionCodes, found2 ? 11100 : -1);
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
								MathUtil.addOption(labels, lockText, actionCodes, lockCode);
								Item2 pairItem;
								// Compare is offered only when the paired item is in the inventory
								// and this item is not equipped.
								if (found = (pairItem = Inventory.findItem(holder.inventory, item.pairId)) != null && !equipped) {
									MathUtil.addOption(labels, "So s\u00e1nh", actionCodes, 11098);
								} else {
									MathUtil.addOption(labels, null, actionCodes, -1);
								}
								boolean found4 = item.isAppraised();
								MathUtil.addOption(labels, found4 ? "Gi\u00e1m \u0111\u1ecbnh" : null, actionCodes, found4 ? 11099 : -1);
								found = !equipped;
								String name = null;
								int code2 = -1;
								// VIP holders get text 99 with code 11191 in place of text 2 with
								// code 11102. The same rule applies in the other categories below.
								if (Game.isVip(holder)) {
									name = found ? Strings.get(99) : null;
									code2 = found ? 11191 : -1;
								} else {
									name = found ? Strings.get(2) : null;
									code2 = found ? 11102 : -1;
								}
								MathUtil.addOption(labels, name, actionCodes, code2);
							} break;
							case 3: {
								MathUtil.addOption(labels, equipped ? "Ngh\u1ec9" : "Chi\u1ebfn", actionCodes, equipped ? 11103 : 11096);
								MathUtil.addOption(labels, "C.Ti\u1ebft", actionCodes, 11105);
								MathUtil.addOption(labels, "\u0110\u1ea1o c\u1ee5", actionCodes, 11106);
								found = !equipped;
								MathUtil.addOption(labels, found ? "P.sinh" : null, actionCodes, found ? 11102 : -1);
							} break;
							case 4: {
								if (item.canUse(1) && !item.isExpired()) {
									MathUtil.addOption(labels, "D\u00f9ng", actionCodes, 11104);
								} else {
									MathUtil.addOption(labels, Strings.get(4), actionCodes, -1);
								}
								if (Game.isVip(holder)) {
									MathUtil.addOption(labels, Strings.get(99), actionCodes, 11191);
								} else {
									MathUtil.addOption(labels, Strings.get(2), actionCodes, 11102);
								}
							} break;
							default: {
								MathUtil.addOption(labels, Strings.get(4), actionCodes, -1);
								if (Game.isVip(holder)) {
									MathUtil.addOption(labels, Strings.get(99), actionCodes, 11191);
								} else {
									MathUtil.addOption(labels, Strings.get(2), actionCodes, 11102);
								}
							}
						}
					}
					MathUtil.addOption(labels, "S\u1eafp x\u1ebfp t\u00fai", actionCodes, 11116);
				}
			} else if (key.equals(Strings.get(116))) { // Kho
				switch (category) {
					case 0: {
						if (holder.inventory.inStorage(item.itemId)) {
							MathUtil.addOption(labels, "L\u1ea5y ra", actionCodes, 11112);
							MathUtil.addOption(labels, "S\u1eafp x\u1ebfp kho", actionCodes, 11194);
						} else if (holder.inventory.inBag(item.itemId)) {
							MathUtil.addOption(labels, "C\u1ea5t v\u00e0o kho", actionCodes, 11111);
							MathUtil.addOption(labels, "S\u1eafp x\u1ebfp t\u00fai", actionCodes, 11116);
						}
						MathUtil.addOption(labels, "H\u1ee7y", actionCodes, 11102);
					} break;
					case 1: {
						if (holder.inventory.inBag(item.itemId)) {
							MathUtil.addOption(labels, "\u0110\u1eb7t v\u00e0o qu\u1ed1c kh\u1ed1", actionCodes, 11113);
							MathUtil.addOption(labels, "H\u1ee7y", actionCodes, 11102);
						} else {
							MathUtil.addOption(labels, "\u0110\u1ed5i", actionCodes, 11114);
							MathUtil.addOption(labels, "X\u00f3a", actionCodes, 11115);
						}
					} break;
					case 2: {
						if (holder.inventory.inBag(item.itemId)) {
							MathUtil.addOption(labels, "H\u1ee7y", actionCodes, 11102);
						} else {
							MathUtil.addOption(labels, "\u0110\u1ed5i", actionCodes, 11114);
						}
					} break;
					case 3: {
						MathUtil.addOption(labels, Strings.get(4), actionCodes, -1);
					} break;
					case 4: {
						if (holder.inventory.inCrate(item.itemId)) {
							MathUtil.addOption(labels, "L\u1ea5y ra", actionCodes, 11193);
							MathUtil.addOption(labels, "S\u1eafp x\u1ebfp kho", actionCodes, 11194);
						} else if (holder.inventory.inBag(item.itemId)) {
							MathUtil.addOption(labels, "C\u1ea5t v\u00e0o kho", actionCodes, 11192);
							MathUtil.addOption(labels, "S\u1eafp x\u1ebfp t\u00fai", actionCodes, 11116);
						}
						MathUtil.addOption(labels, Strings.get(2), actionCodes, 11102);
					} break;
					case 5: MathUtil.addOption(labels, Strings.get(4), actionCodes, -1); break;
				}
			} else if (key.equals(Strings.get(117)) && !holder.isBusy()) {
				if (category == 41) {
					MathUtil.addOption(labels, "H\u1ea1", actionCodes, 11108);
					MathUtil.addOption(labels, "Ch\u1ec9nh \u0111\u01a1n gi\u00e1", actionCodes, 11109);
				} else if (category == 34 && !item.isBound() && !item.isSealed()) {
					MathUtil.addOption(labels, "\u0110\u01b0a l\u00ean", actionCodes, 11107);
				}
			} else if (key.equals(Strings.get(159))) {
				if (category == 41) {
					MathUtil.addOption(labels, "Th\u00e1o", actionCodes, 11180);
				} else if (category == 34 && !item.isBound() && !item.isSealed() && (code == 1 || code == 2) && !holder.isBusy() && !item.isTradeLocked()) {
					MathUtil.addOption(labels, "\u0110\u01b0a l\u00ean", actionCodes, 11181);
				}
			}
			listBox = (ItemList) menu.getComponentById(4);
			int state = 0;
			// If nothing is selected yet, select the first entry so the menu opens with a focus.
			if (listBox.selected == null) listBox.select(0);
			for (int i = 0; i < listBox.size(); i++) {
				Label label = (Label) listBox.getChild(i);
				String text = null;
				if (!MathUtil.isOutOfRange(i, labels)) {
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
					label.setId(state);
				} else {
					label.setVisible(false);
				}
			}
			// This walks backwards so that removing a label does not shift children that have not
			// been visited yet. It stops at index 1, so the first child is never removed.
			for (int i = listBox.getChildCount() - 1; i > 0; i--) { // Có vài ô trống, xóa những ô không hiển thị
				Label label = (Label) listBox.getChild(i);
				if (!label.isVisible()) listBox.remove(label, false);
			}
		}
		menu.initRenderer();
		Screen.push(menu);
		Screen.showDialog(menu, object, item, false);
		// The flag is cleared before command 9 is sent, so the command goes out once per set flag.
		if (Game.isFlagSet(8192)) {
			Game.setFlag(false, 8192);
			Game.sendCommand(9);
		}
		final int notifyKey = 11096;
		// Show a key hint next to the first equip option
		if ((listBox = (ItemList) menu.getComponentById(4)) != null && screen.hasFlag(16384) && key.equals(Strings.get(0))) {
			for (int i = 0; i < listBox.size(); i++) {
				Control widget;
				if ((widget = listBox.getChild(i)) != null && widget.getId() == notifyKey) {
					String info = "Nh\u1ea5n ph\u00edm 5/ ph\u00edm trung t\u00e2m" + Strings.get(0);
					Popup notice = new Popup(1);
					// The notice is anchored at the horizontal centre of the equip widget, 5
					// pixels below its top.
					notice.setTextAt(info, widget.getX() + widget.getWidth() / 2, widget.getY() + 5, 4);
					menu.getContent().addOverlay(notice);
					menu.setFlag(true, 16384);
				}
			}
		}
		HelpService.hideBubble(screen);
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
			Paginator bag;
			if ((bag = targetScreen.getPaginator()) == null) return;
			BattleState battle = bag.getBattleState();
			ItemList dropdown;
			if ((dropdown = targetScreen.getButton(10307)) == null || dropdown.selected == null) return;
			Object data;
			if ((data = dropdown.selected.getData()) == null || !(data instanceof int[])) return;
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
		ItemList param;
		if ((param = screen.getButton(10701)) != null && param.selected != null) {
			Commander data;
			if ((data = (Commander) param.selected.getData()) == null) return;
			switch (command) {
				case 0: Game.moveTo(data.getRow(), data.getCol()); break;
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
			ItemList param;
			if ((param = screen.getButton(10401)) != null && param.selected != null) {
				Delegation data;
				if ((data = (Delegation) param.selected.getData()) == null) return;
				switch (command) {
					case 0: {
						// Kinds 100 and 102 send their command, drop the entry by its count, and
						// rebuild the rank list. Kind 101 reconnects instead.
						if (data.kind == 100) {
							dispatchCommand((Screen) null, 11204, (Member) null);
							Game.dropEntry(data.count);
							Screen.fillRankList(screen);
						} else if (data.kind == 101) {
							Game.reconnect(true, true);
						} else if (data.kind == 102) {
							dispatchCommand((Screen) null, 11216, (Member) null);
							Game.dropEntry(data.count);
							Screen.fillRankList(screen);
						} else {
							// Open dialogs of kinds 21 and 14 are removed first, so only one
							// detail dialog exists at a time.
							Screen.removeByKind(21, 2);
							Screen.removeByKind(14, 2);
							Screen dialog = Screen.createDialogList(data.targetName, data.detail, new String[] {data.note, data.extra});
							Paginator.create(dialog).sourceId = data.count;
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
		ItemList param;
		if ((param = screen.getButton(10201)) != null && param.selected != null) {
			GameEntry data;
			if ((data = (GameEntry) param.selected.getData()) == null) return;
			if (command == 0) data.execute();
		}
	}

	private static void handlePlayerCommand(Screen screen, int command) {
		if (screen == null) return;
		Paginator bag;
		if ((bag = screen.getPaginator()) == null) return;
		BattleState battle = bag.getBattleState();

		if (command == 110) {
			Screen.fillDetails2(screen, screen.getPaginator().getBattleState());
		} else {
			ItemList param;
			// Without component 7602 nothing is handled except command 110.
			if ((param = screen.getButton(7602)) == null) return;
			if (command == 0) {
				Control component;
				if ((component = screen.getComponent()) == null) return;
				Object data = param.selected.getData();
				byte screenKind = screen.getKind();
				if (data instanceof Delegation) {
					Delegation delegation = (Delegation) data;
					String description = delegation.getDescription();
					if (screenKind == 0 || screenKind == 1) {
						Screen.openInfo(description);
					} else if (screenKind == 2) {
						if (battle.enabled) {
							BattleState.select(delegation.getTarget(), screen);
						} else {
							Screen.openInfo(description);
						}
					}
				}
			}
		}
	}

	private static void handleBagAction(Screen screen, int command) {
		if (screen == null) return;

		Paginator bag;
		if ((bag = screen.getPaginator()) == null) return;
		Quest battle;
		if ((battle = bag.getQuest()) == null) return;

		// Command 1 does not return here. It goes on to the parameter lookup and page handling
		// below.
		if (command == 1) {
			Screen parent;
			if ((parent = screen.getParent()) != null) parent.notifyRenderer(50);
			battle.clearSelection();
			screen.setDirty();
		}
		ItemList param;
		if ((param = screen.getButton(9805)) == null) return;
		Commander cell = (Commander) param.selected.getData();

		// Page navigation consumes the command, so the member menu opens only for a command that
		// is not a page operation.
		if (bag.goToPageByOp(command)) return;

		if (command == 0) MenuFactory.showEntrustMenu(screen, battle, cell);
	}

	private static void handleTaskMenu(Screen screen, int command) {
		if (screen == null) return;
		BattleState battle;
		if ((battle = screen.getPaginator().getBattleState()) == null) return;
		ItemList param;
		if ((param = screen.getButton(9701)) == null) return;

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
				battle.savedSource = screen.getPaginator().sourceId;
			}
			screen.setDirty();
		} else if (command == 50) {
			Delegation delegation = (Delegation) param.selected.getData();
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
		} else if (command == 0) MenuFactory.showEntrustOptions(screen);
	}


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

        ItemList buttonData = screen.getButton(9701);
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
                Delegation option = (Delegation) buttonData.selected.getData();
                if (option != null) {
                    Screen.openError(option.describe());
                    return;
                }
                break;
            }

            case 9715: {
                Delegation option = (Delegation) buttonData.selected.getData();
                if (option != null) {
                    // Flag bit 1 says whether this option's value is already counted in
                    // quest.points, so the sign of the change follows the current state.
                    boolean enabled = option.hasFlag(1);
                    byte value = option.kind;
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
                Delegation selected = (Delegation) buttonData.selected.getData();
                if (selected != null) {
                    // The slot action is keyed by the type id of the selected entry together with
                    // its slot.
                    short questType = selected.getType().getId();
                    Screen.showSlotAction(quest, screen, questType, selected.level);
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
    public static void handleCommandAction(Screen screen, int action, InputDialog dialog) {
        if (screen == null) return;

        byte kind = screen.getKind();

        // Action 1 marks the screen dirty before closing the dialog, and does so even without a
        // dialog.
        if (action == 1) {
            screen.setDirty();
            if (dialog != null) {
                dialog.closeDialog();
            }
            return;
        }

        if (action == 50) {
            Screen.refreshSlotLabel(screen, true);
            return;
        }

        ItemList buttonData = (ItemList) screen.getComponentById(34);
        if (buttonData == null) return;

        if (action == 0) {
            // The item may be null here; handleItemCommand reports that case to the user.
            Item2 item = (Item2) buttonData.selected.getData();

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
    private static boolean handleItemCommand(int action, Item2 item, Screen screen) {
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
                    InputDialog dialog = InputDialog.createItemCount(quantity);
                    Packet result = InputDialog.waitForPacket(dialog);
                    if (result != null) {
                        quantity = result.readInt();
                    } else {
                        return false;
                    }
                }

                // The card is a separate object given the chosen quantity, so the stack in the
                // list keeps its own count.
                Item2 card = item.copy();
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
                BuildingRef.submit(screen, item);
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
        Character2 player = userData.getCurrentItem();
        if (player == null) return;
        if (action == 1) {
            screen.setDirty();
            if (player == Game.player) { player.storage.clear(); player.storage.clearSecondary(); }
            return;
        }
        if (action == 50) { Screen.refreshStorageSlots(screen, false); return; }
        ItemList btDrop = screen.getButton(9502);
        ItemList btMain = screen.getButton(34);
        Control c = null;
        // The drop list takes precedence over the main list when both report a selection. Both
        // buttons are used without a null check.
        if (btDrop.isSelected()) c = btDrop.selected;
        else if (btMain.isSelected()) c = btMain.selected;
        if (c == null) return;
        Item2 item = (Item2) c.getData();
        if (item == null) return;
        buildItemMenu(screen, item, screen.getKind(), Strings.get(116));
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
                // The command is the text of the bag's label 38, compared with the entries below.
                Control commandLabel = screen.getComponentById(38);
                String command = commandLabel instanceof Label ? ((Label) commandLabel).getText() : "";

                Character2 player = (Character2) screen.getContent().getData();

                if (player != null && !MathUtil.isEmpty(command)) {
                    System.out.println("111111111111action" + command);

                    if (command.equals(Strings.get(82))) {
                        Game.openPrimary(screen);
                    } else if (command.equals(Strings.get(160))) {
                        Game.openSecondary(screen);
                    } else if (command.equals(Strings.get(98))) {
                        dispatchCommand(null, 11236, null);
                    } else if (command.equals(Strings.get(83))) {
                        dispatchCommand(screen, 11234, null);
                    } else if (command.equals(Strings.get(84))) {
                        dispatchCommand(screen, 11235, null);
                    } else if (command.equals(Strings.get(113))) {
                        ItemList buttonData = screen.getButton(34);
                        if (buttonData == null || buttonData.selected.getData() == null) {
                            Screen.openError("Chưa chọn vật phẩm treo bán!");
                            // break leaves the switch without closing the screen, so a missing
                            // selection leaves it open.
                            break;
                        }
                        Item2 item = (Item2) buttonData.selected.getData();
                        InputDialog.createListingPrice(item.quantity).bindScreen(screen).setItem(item);
                    } else if (command.equals(Strings.get(118))) {
                        ItemList buttonData = screen.getButton(41);
                        if (buttonData == null || buttonData.selected.getData() == null) {
                            Screen.openError("Chưa chọn vật phẩm hủy treo bán!");
                            break;
                        }
                        BuildingRef listing = (BuildingRef) buttonData.selected.getData();
                        // The country dialog reopens only after the listing is cancelled
                        // successfully.
                        if (BuildingRef.cancel(listing)) {
                            Screen.openCountryDialog(screen, (Object) player, false);
                        }
                    } else if (command.equals(Strings.get(114))) {
                        ItemList buttonData = screen.getButton(34);
                        if (buttonData == null || buttonData.selected.getData() == null) {
                            Screen.openError("Chưa chọn vật phẩm tương ứng!");
                            break;
                        }
                        BuildingRef.submit(screen, (Item2) buttonData.selected.getData());
                    }
                    // Runs after any matched or unmatched command, provided a player and a
                    // non-empty command are present.
                    screen.setDirty();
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
        Character2 player = Game.player;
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
            items.addElement(Item2.read(response));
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

        ItemList buttonSlot1 = screen.getButton(21402);
        Event ev1 = null;
        Event ev2 = null;
        Event ev3 = null;
        if (buttonSlot1 != null && buttonSlot1.selected != null) {
            ev1 = (Event) buttonSlot1.selected.getData();
        }
        ItemList buttonSlot2 = screen.getButton(21411);
        if (buttonSlot2 != null && buttonSlot2.selected != null) {
            ev2 = (Event) buttonSlot2.selected.getData();
        }
        ItemList buttonSlot3 = screen.getButton(21412);
        if (buttonSlot3 != null && buttonSlot3.selected != null) {
            ev3 = (Event) buttonSlot3.selected.getData();
        }

        int selectedCmd = 0;
        if (action == 0) {
            // Any action other than 0 leaves selectedCmd at 0 and reaches only the default branch.
            selectedCmd = buttonSlot1.selected.getId();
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
        ItemList buttonData = screen.getButton(9201);
        if (buttonData == null) return;
        Achievement selected = (Achievement) buttonData.selected.getData();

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
            MenuFactory.rewardMenu(userData.sourceId, selected, screen);
        }
    }

    private static void handleSkillAction(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        Achievement achievement = userData.getAchievement();
        if (achievement == null) return;
        ItemList buttonData = screen.getButton(9103);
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
                achievement.select(((Integer) buttonData.selected.getData()).intValue());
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
        ItemList buttonData = screen.getButton(8901);
        if (buttonData == null || buttonData.selected == null) return;
        Scene scene = (Scene) buttonData.selected.getData();
        // Paging actions are consumed by the paginator before the selected entry is used.
        if (userData.goToPageByOp(action)) return;
        if (action == 0)
            MenuFactory.unitMenu(scene);
    }

    private static void handleSubSceneAction(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        ItemList buttonData = screen.getButton(11201);
        if (buttonData == null || buttonData.selected == null) return;
        SubScene subScene = (SubScene) buttonData.selected.getData();
        if (userData.goToPageByOp(action)) return;
        if (action == 0) MenuFactory.subSceneMenu(subScene);
    }

    private static void handleMemberAction(Screen screen, int action) {
        if (screen == null) return;
        ItemList buttonData = screen.getButton(9301);
        if (buttonData == null || buttonData.selected == null) return;
        Member chosenMember = (Member) buttonData.selected.getData();
        if (chosenMember == null) return;
        if (action == 0) dispatchCommand(screen, 11010, chosenMember);
    }

    private static void handleSceneCommand(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        Scene scene = userData.getScene();
        if (scene == null) return;
        ItemList button = screen.getButton(9001);
        if (button == null) return;
        // Every scene command acts on the list index of button 9001, not on the data behind it.
        int unitIndex = button.selectedIndex;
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
            MenuFactory.sceneOptionsMenu(scene);
    }

    private static void handleSubSceneCommand(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        SubScene subScene = (SubScene) userData.getScene();
        if (subScene == null) return;
        ItemList button = screen.getButton(9001);
        if (button == null) return;
        if (action == 6) {
            MenuFactory.subSceneOptionsMenu(subScene);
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
                        boolean oldHasAuto = MathUtil.hasBit(268435456, currentUnitId);
                        boolean newHasAuto =
                                installation.hasOption(268435456);
                        installation.setSetting(currentUnitId);
                        // The setting is saved locally only after the packet is sent successfully.
                        SaveData.save();
                        if (oldHasAuto != newHasAuto)
                            installation.applyOptions();

                        Screen.openInfo(Strings.savedMessage);
                    }
                }
            }
            // Without a current member the setting is only stored locally
            if (installation == null && SaveData.getFlags() != currentUnitId) {
                SaveData.setFlags(currentUnitId);
                SaveData.save();
            }
            screen.setDirty();
        }
        if (action == 119) {
            // the option menu (MenuFactory type 18) leaves the changed options in selection
            data.sourceId = data.selection;
            Screen.buildTabs(screen, false);
            return;
        }
        if (action == 2 || action == 3) {
            Screen.buildTabs(screen, true);
        }
        // a tapped tab (Screen.update sends it as key 5, the release still held) shows its options, as 4/6 do
        if (action == 0 && MainCanvas.releasePos != Integer.MIN_VALUE && screen.getComponent() != null && screen.getComponent().getParent() == screen.getButton(240)) {
            Screen.buildTabs(screen, true);
            return;
        }
        if (action == 0) {
            ItemList button = screen.getButton(8802);
            if (button == null || button.selected == null) return;
            MenuFactory.battleSetupMenu(screen, currentUnitId,
                    ((Integer) button.selected.getData()).intValue());
        }
    }

    private void handleSelectAction(Screen screen, int action) {
        if (action == 119) {
            Screen.buildMainMenu(screen, false, false);
        } else if (action == 0) {
            screen.notifyRenderer(1);
            ItemList button = screen.getButton(8702);
            if (button == null || button.selected == null) return;
            // The list value holds command ids parallel to the list entries, so the selected index
            // chooses the command.
            int[] ids = (int[]) button.getValue();
            if (ids != null) {
                dispatchCommand(screen, ids[button.selectedIndex], (Member) null);
                screen.setDirty();
            }
        }
    }


    private static void handleMemberListAction(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        ItemList buttonData = screen.getButton(8403);
        if (buttonData == null || buttonData.selected == null) return;
        Member chosenMember = (Member) buttonData.selected.getData();

        if (action == 2 || action == 3)
            userData.goToPageByOp(action);
        else if (action == 6)
            MenuFactory.showAlbumSortMenu(screen);
        else if (action == 0)
            MenuFactory.showAlbumMenu(screen, chosenMember);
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
        ItemList buttonData = screen.getButton(8303);
        if (buttonData == null || buttonData.selected == null) return;
        Member photoOwner = (Member) buttonData.selected.getData();

        if (action == 2 || action == 3)
            userData.goToPageByOp(action);
        else if (action == 0) {
            if (photoOwner != null)
                MenuFactory.showCommentMenu(screen, photoOwner);
        } else if (action == 6)
            MenuFactory.showOtherPhotoMenu(userData.getMember(), userData.getPhoto(), screen);
    }

    private static void handlePhotoAction(Screen screen, int action) {
        if (screen == null) return;
        Paginator userData = screen.getPaginator();
        if (userData == null) return;
        Member member = userData.getMember();
        if (member == null) return;
        if (action == 115) {
            Screen.fillAlbum(screen, false);
            return;
        }
        if (action == 50) {
            Screen.fillAlbum(screen, true);
            return;
        }
        ItemList buttonData = screen.getButton(8602);
        if (buttonData == null) return;
        Control control = buttonData.selected;
        if (control == null) return;
        Photo photo = (Photo) control.getData();
        if (photo == null) return;

        if (action == 2 || action == 3) {
            // Step through the photos, wrapping around at both ends
            if (action == 2)
                buttonData.selectedIndex = buttonData.selectedIndex > 0 ? buttonData.selectedIndex - 1 : buttonData.getChildCount() - 1;
            else
                buttonData.selectedIndex = buttonData.selectedIndex < buttonData.getChildCount() - 1 ? buttonData.selectedIndex + 1 : 0;
            buttonData.select(buttonData.selectedIndex);
            // The list reloads when the newly selected photo reports that it needs data.
            if (Photo.fetchImageData((Photo) buttonData.selected.getData()))
                Screen.fillAlbum(screen, false);
        }
        if (action == 0)
            MenuFactory.showPhotoMenu(photo, member, screen);
    }


    private static void handlePhotoMenuAction(Screen screen, int action) {
        Paginator userData = (Paginator) screen.getUserData();
        if (userData == null) return;
        Photo currentPhoto = userData.getPhoto();
        Member chosenMember = userData.getMember();
        ItemList buttonData = screen.getButton(8502);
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
        ItemList button = screen.getButton(8201);
        if (button == null || button.selected == null) return;
        Commander commander = (Commander) button.selected.getData();
        int resolvedAction = -1;

        if (userData.goToPageByOp(action)) return;
        if (action == 0) resolvedAction = 8202;
        if (action == 6) resolvedAction = 8205;
        // The popups on the content are reset before any selection or sort change.
        Popup.resetAll(screen.getContent());
        switch (resolvedAction) {
            case 8202:
                Commander.select(commander);
                Screen.updateMonsterTip(screen);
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
        ItemList buttonData = screen.getButton(8102);
        if (buttonData == null) return;
        Control control = buttonData.selected;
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
                    vector.addElement(Strings.get(146));
                vector.addElement(Strings.get(4));
                Screen.createNamedDefault(customer.name, MathUtil.toStringArray(vector), chosenElement, this, (byte) 7, screen);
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


    private void handleItemUse(Screen screen, int command) {
        Paginator paginator;
        if ((paginator = (Paginator) screen.getUserData()) == null) return;
        // Command 108 reloads before any selection is read.
        if (command == 108) {
            paginator.reloadOrLast();
            return;
        } else if (command != 17) {
            if (command == 0) {
                ItemList firstParam = screen.getButton(4102);
                ItemList secondParam = screen.getButton(34);
                Control source = null;
                // The first button takes precedence when both are set, and its state is also
                // passed on as the menu flag.
                if (firstParam.isSelected()) {
                    source = firstParam.selected;
                } else if (secondParam.isSelected()) {
                    source = secondParam.selected;
                }

                if (source == null) return;
                Item2 item;
                if ((item = (Item2) source.getData()) == null) return;
                byte kind;
                if ((kind = screen.getKind()) == 0) {
                    MenuFactory.sellMenu(screen, item, firstParam.isSelected());
                    return;
                }

                if (kind == 2) {
                    MenuFactory.consignMenu(screen, item, firstParam.isSelected());
                    return;
                }

                // Kind 1 offers trading only from the first button.
                if (kind == 1 && firstParam.isSelected()) {
                    MenuFactory.tradeItemMenu(screen, item);
                }

            }
        } else {
            processItemCommand(screen, command);
        }
    }

    private static void handleStudy(Screen screen, int command) {
        if (screen == null) return;
        Paginator paginator;
        if ((paginator = screen.getPaginator()) == null) return;
        if (command == 109) {
            Screen.refreshPanel(screen, false);
            return;
        }
        ItemList skillParam;
        if ((skillParam = screen.getButton(3601)) == null) return;
        Control skillControl;
        // The component must be a Label; another type fails the cast before the null check.
        if ((skillControl = (Label) skillParam.selected) == null) return;
        Skill skill;
        if ((skill = (Skill) skillControl.getData()) == null) return;
        Character2 character;
        if ((character = paginator.getCurrentItem()) == null) return;
        if (command == 0) {
            MenuFactory.showLearnMenu(screen, character, skill, true);
        }
    }

    private static void handleTargetAction2(Screen screen, int command) {
        if (screen == null) return;
        byte kind = screen.getKind();
        Paginator paginator;
        if ((paginator = (Paginator) screen.getUserData()) == null) return;
        if (command == 141) {
            paginator.reloadPage();
            return;
        }

        ItemList textParam;
        if ((textParam = screen.getButton(240)) == null) return;
        String text;
        if ((text = ((Label) textParam.selected).getText()) == null) return;
        ItemList memberParam;
        if ((memberParam = screen.getButton(6001)) == null) return;
        Member member = (Member) memberParam.selected.getData();
        // A text equal to string 145 marks the entry as excluded, and flagging it is refused.
        boolean isExcluded = text.equals(Strings.get(145));
        if (command == 120) {
            if (member != null && !isExcluded) {
                // Flag 64 is set on the member before the page is reloaded so the reload shows it.
                member.setFlag(true, 64);
                paginator.reloadOrLast();
                return;
            }

            return;
        }

        if (command != 2 && command != 3) {
            if (command == 0) {
                if (kind == 0) {
                    Commander.openWith(screen, member, Commander.getMode(screen));
                    return;
                }

                if (kind == 1) {
                    screen.setDirty();
                    Screen parent;
                    // Kind 1 returns the chosen member's name to the parent's letter with type 3,
                    // and only if the parent still has a paginator.
                    if ((parent = screen.getParent()) != null && parent.getPaginator() != null) {
                        Mail mail;
                        (mail = parent.getPaginator().getMail()).setName(member.getName(false));
                        mail.type = 3;
                        Screen.refreshInfo(parent);
                    }
                }
            } else if (command == 6) {
                Game.openMemberInfo(screen);
            }

        } else {
            Screen.refreshOwnSeats(screen);
        }
    }

    private static void showItemDetails(Screen screen, int command) {
        ItemList itemParam;
        if ((itemParam = screen.getButton(30)) != null && itemParam.selected != null) {
            Item2 item = (Item2) itemParam.selected.getData();
            Character2 character;
            if ((character = (Character2) screen.getUserData()) == null) return;
            if (command == 0 && item != null) {
                // A first screen is built only to measure the width available for the description
                Screen measureScreen = Screen.createNamedDefault(null, item.isStackable() ? new String[]{Strings.get(79), Strings.get(4)} : new String[]{Strings.get(4)}, new Object[]{character, item}, getInstance(), (byte) 3, null);
                // The 10 subtracted from the content width leaves a margin; for a 200-pixel
                // content area the description is wrapped at 190.
                String details = item.getName(true) + "\n" + item.getDescription(character, measureScreen.getContent().getWidth() - 10);
                Screen.pop(measureScreen);
                // The button set must match the measuring screen, or the width used for wrapping
                // would not be the width the text is shown in.
                Screen.createNamedDefault(details, item.isStackable() ? new String[]{Strings.get(79), Strings.get(4)} : new String[]{Strings.get(4)}, new Object[]{character, item}, getInstance(), (byte) 3, null);
            }

        }
    }

    /**
     * The player window (screen 72, Screen.openBoard): action 0 runs the action slot picked in
     * list 7210 (its tag, Screen.fillCommanderPanel) on the window's commander.
     */
    private static void runPlayerAction(Screen screen, int action) {
        ItemList actions = screen.getButton(7210);
        if (action == 0 && actions != null && actions.selected != null && actions.selected.getTag() instanceof Integer) {
            dispatchCommand(screen, ((Integer) actions.selected.getTag()).intValue(), (Member) screen.getUserData());
        }
    }

    private void showFilterMenu(Screen screen, int command) {
        if (command == 116) {
            Screen.reloadCards(screen);
            return;
        }
        if (screen == null) return;
        Paginator paginator;
        if ((paginator = (Paginator) screen.getUserData()) == null) return;
        ItemList memberParam;
        if ((memberParam = screen.getButton(7302)) == null) return;
        // The member is taken from the entry at the button's current value.
        Member member = (Member) memberParam.getChild(memberParam.selectedIndex).getData();
        // Page navigation commands are consumed here and skip the rest.
        if (!paginator.goToPageByOp(command)) {
            if (command == 6) {
                Vector values = new Vector();
                Vector labels = new Vector();

                // Index 0 is the catch-all entry; the others take their names from the codec list.
                for (int index = 0; index < Codec.entries.length; ++index) {
                    values.addElement(new Integer(index));
                    if (index == 0) {
                        labels.addElement("Tất cả");
                    } else {
                        labels.addElement(Codec.getName(index));
                    }
                }

                // The filter list is opened with this handler as renderer and the current screen
                // as parent.
                Screen.createSimple(MathUtil.toStringArray(labels), values, -1, this, (byte) 15, screen);
            } else if (command == 0) {
                Commander.openWith(screen, member, 0);
            } else if (command == 4 || command == 5) {
                Screen.reloadCards(screen);
            }

        }
    }

    private void handleActionEvent(Screen screen, int command) {
        if (screen == null) return;
        boolean extended = screen.hasFlag(1024);
        Paginator paginator;
        if ((paginator = (Paginator) screen.getUserData()) == null) return;
        if (command == 113) {
            paginator.reloadOrLast();
            return;
        }
        ItemList textParam;
        if ((textParam = screen.getButton(240)) == null) return;
        Control textControl;
        if ((textControl = textParam.selected) == null) return;
        Label textBox = (Label) textControl;
        String mode;
        if ((mode = textBox.getText()) == null) return;
        if (command == 0) {
            Control selected;
            if ((selected = screen.getComponent()) == null) return;
            int selectedId;
            switch (selectedId = selected.getId()) {
                case 902:
                case 903:
                    // Navigation entries 902 and 903 act only on the extended screen in mode 62.
                    if (extended && mode.equals(Strings.get(62))) {
                        paginator.navigateByOp(selectedId);
                    }
                    break;
                case 4222:
                case 20707:
                case 20708:
                    handleSlotAction2(screen, command);
                    return;
                case 6802:
                case 20706:
                    MenuFactory.showSearch(screen);
                    return;
                case 6803:
                    populateSlots(screen, mode);
                    return;
                case 6805:
                    MenuFactory.itemListMenu(screen, selected);
                    return;
                case 6807:
                    MenuFactory.equipListMenu(screen, selected);
                    return;
                case 15005:
                    MenuFactory.skillListMenu(screen, selected);
                    return;
            }

            ItemList param;
            if ((param = (ItemList) selected.getParent()) != null) {
                int paramId;
                if ((paramId = param.getId()) == 240) {
                    Vector cards = new Vector();
                    String listMode;
                    if ((listMode = ((Label) param.selected).getText()).equals(Strings.get(113))) {
                        cards = Card.getCards();
                    } else if (listMode.equals(Strings.get(115))) {
                        cards = Card.getHand();
                    } else if (listMode.equals(Strings.get(62))) {
                        // Mode 62 only records the mode id here; the existing card vector is still
                        // applied below.
                        paginator.opType = 62;
                    }

                    // Cards stays an empty vector unless one of the lists is loaded; it is null
                    // only when a loader returns null, and then nothing is applied.
                    if (cards == null) {
                        return;
                    }

                    Game.cards = cards;
                    Screen.handleAction(screen, true);
                    return;
                }

                if (paramId == 6801) {
                    populateSlots(screen, mode);
                    return;
                }

                if (paramId == 6818) {
                    paginator.setItem(null);
                    populateSlots(screen, mode);
                    return;
                }

                if (paramId == 6825) {
                    Screen.updateDetails(screen, false);
                    return;
                }

                if (paramId == 6826) {
                    ItemList actionParam;
                    Label actionBox;
                    String action;
                    ItemList cardParam;
                    if ((actionParam = screen.getButton(6826)) != null && (actionBox = (Label) actionParam.selected) != null
                            && (action = actionBox.getText()) != null && (cardParam = screen.getButton(6825)) != null) {
                        Card card;
                        // An action without a selected card reports an error instead of acting.
                        if ((card = (Card) cardParam.selected.getData()) == null) {
                            Screen.openError("Không có vật phẩm lựa chọn");
                            return;
                        }

                        if (action.equals(Strings.get(123))) {
                            if (Card.canDiscard(card)) {
                                Screen.handleAction(screen, false);
                                return;
                            }
                        } else if (action.equals(Strings.get(124)) && Card.canUse(card)) {
                            Screen.handleAction(screen, false);
                        }
                    }

                    return;
                }
            }

            Label firstSlot = (Label) screen.getItem(6812);
            Label secondSlot = (Label) screen.getItem(6827);
            // When neither slot label is on the content, the click is treated as an item command,
            // but only if the item slot label is shown.
            if (!screen.getContent().children.contains(firstSlot) && !screen.getContent().children.contains(secondSlot)) {
                Label itemSlot = (Label) screen.getItem(44);
                if (screen.getContent().children.contains(itemSlot)) {
                    processItemCommand(screen, command);
                }
            } else {
                handleSlotAction2(screen, command);
            }

        } else if (command == 19) {
            System.out.println("fuck------------------------");
            handleSlotAction2(screen, command);
        } else if (command == 17) {
            processItemCommand(screen, command);
        } else if (command == 16) {
            updateName(screen);
        }
    }

    public static void updateName(Screen screen) {
        Packet result;
        // Nothing changes when the input dialog for 17 produced no result.
        if ((result = InputDialog.takePacket(17)) == null) {
            return;
        }
        String name = result.readString();
        Control nameControl;
        if ((nameControl = screen.getComponentById(15006)) instanceof Label) {
            ((Label) nameControl).setText(name);
        }

        if ((nameControl = screen.getItem(15006)) != null) {
            ((Label) nameControl).setText(name);
        }

        // Screens 68 and 207 redraw their panel keeping the extended flag; 150 and 151 reload
        // their own name views.
        if (screen.getIndex() != 68 && screen.getIndex() != 207) {
            if (screen.getIndex() == 150) {
                Screen.reloadNamePanel(screen);
            } else if (screen.getIndex() == 151) {
                Screen.reloadNameList(screen);
            }

        } else {
            Screen.refreshPanel(screen, false, screen.hasFlag(1024));
        }
    }

    public static void populateSlots(Screen screen, String mode) {
        if (screen != null && mode != null) {
            Paginator paginator;
            if ((paginator = (Paginator) screen.getUserData()) == null) return;
            Screen template;
            boolean extended = screen.hasFlag(1024);
            if (mode.equals(Strings.get(115))) {
                template = Screen.find(71);
            } else {
                template = Screen.find(69);
            }

            Label titleBox;
            // Only the extended variant of template 69 gets the alternate title.
            if (extended && template.getIndex() == 69 && (titleBox = (Label) template.getItem(6815)) != null) {
                titleBox.setText(Strings.get(168));
            }

            // Copy the template's children, except the mode text box
            Enumeration keys = template.getChildren().keys();
            while (keys.hasMoreElements()) {
                Integer key = (Integer) keys.nextElement();
                if (key.intValue() != 240) {
                    screen.addChild((Control) template.getChildren().get(key));
                }
            }

            // In extended mode with mode 62 the slot area comes from a different button; with no
            // slot area the list is left unfilled.
            Container slotArea = screen.getButton(4212);
            if (extended && mode.equals(Strings.get(62))) {
                slotArea = screen.getButton(20704);
            }

            if (slotArea == null) {
                return;
            } else {
                // The paginator page size follows the height of the slot area.
                paginator.setItemCount(slotArea.getHeight());
                if (mode.equals(Strings.get(62))) {
                    paginator.data = Card.loadList(screen, screen.hasFlag(1024));
                    paginator.opType = 62;
                    paginator.setFlags(false, 2);
                    paginator.setFlags(false, 4);
                } else if (mode.equals(Strings.get(114))) {
                    ItemList categoryParam;
                    if ((categoryParam = screen.getButton(6818)) == null) {
                        return;
                    }

                    // The category button's user data must be a Byte; any other type fails the
                    // cast.
                    paginator.sourceId = ((Byte) categoryParam.selected.getData()).byteValue();
                    paginator.opType = 114;
                    Label categoryBox;
                    if ((categoryBox = (Label) screen.getItem(20703)) != null && categoryBox.getData() == null) {
                        categoryBox.setText(Codec.getCategoryName(paginator.sourceId));
                    }

                    paginator.setFlags(false, 2);
                    paginator.setFlags(false, 4);
                } else if (mode.equals(Strings.get(115))) {
                    ItemList categoryParam;
                    if ((categoryParam = screen.getButton(6818)) == null) {
                        return;
                    }
                    // For mode 115 a category stored on box 20702 overrides the one from the
                    // category button.
                    byte category = (Byte) categoryParam.selected.getData();
                    Label categoryBox;
                    if ((categoryBox = (Label) screen.getItem(20702)) != null) {
                        if (categoryBox.getData() != null) {
                            category = (Byte) categoryBox.getData();
                            categoryBox.setText(Codec.getCategoryName(((Byte) categoryBox.getData()).byteValue()));
                        } else {
                            categoryBox.setText(Codec.getCategoryName(category));
                        }
                    }

                    // Only the first element of the lookup result is used as the item list.
                    paginator.setAllItems((Vector) Card.findByCategory(category)[0]);
                    paginator.setFlags(true, 2);
                    paginator.setFlags(false, 4);
                }

                // Refresh runs after the mode-specific setup so the page reflects the new items
                // and options.
                paginator.reloadPage();
                if (mode.equals(Strings.get(115))) {
                    Screen.updateLabels(screen, Strings.get(120));
                } else {
                    Screen.updateLabels(screen, Strings.get(119));
                }

            }
        }
    }

    private static void handleItemDrop(Screen screen, int command) {
        if (screen == null) return;
        Character2 character;
        if ((character = Game.player) == null) return;
        if (command == 0) {
            Control selected;
            if ((selected = screen.getComponent()) == null) {
                return;
            }

            if (selected.getId() != 4) {
                return;
            }

            ItemList listParam;
            if ((listParam = screen.getButton(1)) == null) {
                return;
            }

            Label checkBox = (Label) selected;
            // The check box is toggled first and the character option second, so both flip
            // together for the chosen list index.
            checkBox.setChecked(!checkBox.isChecked());
            int index = listParam.selectedIndex;
            // The list value selects an option through the string-table index array, so the list
            // must not be longer than that array.
            int option = Strings.indexes[index];
            if (character.hasOption(option)) {
                character.clearOption(option);
            } else {
                character.setOption(option);
            }

            Screen.updateSlotStates(screen, character);
        } else if (command == 1) {
            // Confirming sends the character's option packet and then closes the screen.
            Network.send(Network.buildPacket(character.getId()));
            screen.setDirty();
        }

    }

    private static void handlePartySlotAction(Screen screen, int command) {
        if (screen == null) return;
        ItemList slotParam;
        if ((slotParam = screen.getButton(5)) == null) return;
        Paginator paginator = screen.getPaginator();
        if (command != 2 && command != 3) {
            if (command == 6) {
                dispatchCommand(screen, 11241, (Member) null);
            } else if (command == 7) {
                InputDialog.createChat(1, false);
            } else if (command == 8) {
                InputDialog.createChat(2, false);
            } else if (command == 9) {
                InputDialog.createChat(3, false);
            } else if (command == 10) {
                InputDialog.createChat(4, false);
            } else if (command == 12) {
                InputDialog.createChat(5, false);
            } else if (command == 0) {
                // With no party selected the commander opens for a placeholder member with id -1
                // and no title.
                Member member = new Member(-1, "System");
                String title = null;
                ItemList partyParam;
                if ((partyParam = screen.getButton(1)) != null && partyParam.selected != null) {
                    Party party;
                    if ((party = (Party) partyParam.selected.getData()) != null) {
                        member = new Member(party.getId(), party.getName());
                        title = party.getTitle();
                    }

                    // The paginator is given the party even when it is null, which clears any
                    // earlier one.
                    if (paginator != null) {
                        paginator.setParty(party);
                    }
                }

                Commander.openWith(screen, member, 1, title);
            }

        } else {
            // 4/6 moved the channel tabs (list 5): the log shows the channel now chosen
            Screen.showTask(screen, -1);
        }
    }

    private static void handleValueInput(Screen screen, int command) {
        if (screen == null) return;
        Paginator paginator;
        if ((paginator = screen.getPaginator()) == null) return;
        ItemList valueParam;
        if ((valueParam = screen.getButton(6101)) != null && valueParam.selected != null) {
            Object value = valueParam.selected.getData();
            if (command == 112) {
                // Command 112 removes the value even when it is null.
                paginator.removeItem(value);
            } else if (command == 107) {
                paginator.reloadOrLast();
            } else if (!paginator.goToPageByOp(command)) {
                if (command != 4 && command != 5) {
                    if (command == 0 && value != null) {
                        MenuFactory.targetMenu(screen, value, screen.getKind());
                    }
                } else {
                    Screen.reloadValueList(screen);
                }
            }

        }
    }

    private static void handleTileAction(Screen screen, int command) {
        if (screen == null) return;
        Paginator paginator;
        if ((paginator = screen.getPaginator()) == null) return;
        Mail mail;
        if ((mail = paginator.getMail()) == null) return;
        if (command == 0) {
            MenuFactory.shopMenu(screen, mail);
        }

    }

    private static void handleItemCommandAll(Screen screen, int command) {
        if (screen == null) return;
        Paginator paginator;
        if ((paginator = screen.getPaginator()) == null) return;
        Mail mail;
        if ((mail = paginator.getMail()) == null) return;
        ItemList listParam;
        // Commands 1 and 14 enter the game with the current character and close this screen
        // without reading the list.
        if (command == 1 || command == 14) {
            GameEntry.enterGameCharacter(Game.player, 1);
            screen.setDirty();
        } else if (command == 117) {
            Item2 item;
            if ((item = paginator.getItem()) == null) {
                return;
            }

            // The held item is cleared before placing, so it is dropped from the paginator even
            // when placeAt fails.
            paginator.setItem(null);
            int index;
            if ((index = mail.indexOf(item)) >= 0) {
                // When the item is already in the letter it is placed back at its own index instead
                // of being added at the selected slot.
                mail.placeAt(item, index);
                Screen.refreshInfo(screen);
            } else {
                // The list value is offset by two against letter slots, so list position 5 places
                // the item at slot 3; a result outside the letter is rejected by placeAt and nothing
                // is refreshed.
                listParam = screen.getButton(1);
                int slot = listParam.selectedIndex;
                slot -= 2;
                if (mail.placeAt(item, slot)) {
                    Screen.refreshInfo(screen);
                }
            }

        } else if ((listParam = screen.getButton(1)) == null) {
            return;
        } else if (command == 0) {
            Control selected;
            if ((selected = listParam.selected) == null) {
                return;
            }

            int selectedId;
            switch (selectedId = selected.getId()) {
                // Entries 16 to 18 open an attach screen while empty and detach their item when
                // filled.
                case 16:
                case 17:
                case 18:
                    if (selected.getData() == null) {
                        Screen.createAttachScreen((byte) 0, screen, mail.target);
                    } else {
                        applyActionType(14, mail, screen);
                    }
                    break;
                default:
                    applyActionType(selectedId, mail, screen);
                    return;
            }
        } else if (command == 6) {
            applyActionType(10, mail, screen);
        }

    }

    private static boolean applyActionType(int actionType, Mail mail, Screen screen) {
        if (mail == null) {
            return false;
        } else {
            Packet result;
            switch (actionType) {
                case 2:
                case 3:
                    // Editing offsets or position first requires registration; a refused check
                    // returns false with the letter untouched.
                    if (!StartupCheck.ensureRegistered()) {
                        return false;
                    }

                    if ((result = InputDialog.waitForPacket(InputDialog.createGiftMoney(mail.leftValue, mail.rightValue))) == null) {
                        return false;
                    }

                    // The dialog result is read in the same order the dialog was given its values,
                    // leftValue before rightValue.
                    mail.leftValue = result.readInt();
                    mail.rightValue = result.readInt();
                    Screen.refreshInfo(screen);
                    return true;
                case 4:
                    Screen.openSubScreen((byte) 1, screen);
                    return true;
                case 5:
                    if ((result = InputDialog.waitForPacket(InputDialog.createRecipient(mail.getLabel(), mail.type))) == null) {
                        return false;
                    }

                    mail.setName(result.readString());
                    // The type is read as an int and narrowed to a byte, so only the low eight
                    // bits are kept.
                    mail.type = (byte) result.readInt();
                    Screen.refreshInfo(screen);
                    return true;
                case 6:
                    // Clearing sets an empty name rather than null.
                    mail.setName("");
                    Screen.refreshInfo(screen);
                    return true;
                case 7:
                case 8:
                    if (!StartupCheck.ensureRegistered()) {
                        return false;
                    }

                    if ((result = InputDialog.waitForPacket(InputDialog.createFeeMoney(mail.headerValue, mail.footerValue))) == null) {
                        return false;
                    }

                    mail.headerValue = result.readInt();
                    mail.footerValue = result.readInt();
                    Screen.refreshInfo(screen);
                    return true;
                case 9:
                    if ((result = InputDialog.waitForPacket(InputDialog.createLetterContent(mail.getBody()))) == null) {
                        return false;
                    }

                    mail.setText(result.readString());
                    Screen.refreshInfo(screen);
                    return true;
                case 10:
                    Mail.apply(screen, mail, null, Mail.SEND);
                    return true;
                case 11:
                case 15:
                    if (Screen.createAttachScreen((byte) 0, screen, mail.target) == null) {
                        return false;
                    }

                    return true;
                case 14:
                    // Only the item currently selected in the list is removed; if it is not in the
                    // letter nothing changes, but the call still reports success.
                    int index = mail.indexOf((Item2) screen.getButton(1).selected.getData());
                    if (index >= 0) {
                        mail.placeAt(null, index);
                        Screen.refreshInfo(screen);
                    }

                    return true;
                default:
                    return false;
            }
        }
    }

    private static void handleLinkAction(Screen screen, int command) {
        if (screen == null) return;
        Paginator paginator;
        if ((paginator = screen.getPaginator()) == null) return;
        Mail mail = paginator.getMail();
        ItemList linkParam;
        if (command == 1) {
            Screen parent;
            if ((parent = screen.getParent()) != null) {
                parent.notifyRenderer(50);
            }

            Screen.pop(screen);
        } else if (command == 111) {
            // Command 111 reloads before the link button is read.
            paginator.reloadOrLast();
        } else {
            if ((linkParam = screen.getButton(2)) == null) {
                return;
            }

            Object linked = linkParam.selected.getData();
            // Page navigation is checked after the link button, so a screen without it ignores
            // navigation.
            if (paginator.goToPageByOp(command)) {
                return;
            }

            if (command == 0) {
                if (Mail.isLetter((Mail) linked) && mail != null) {
                    Screen.showMailSummary((Mail) linked);
                }
            } else if (command == 6) {
                // A valid category opens the friend menu instead of retyping the letter.
                if (Mail.isValid(paginator.sourceId)) {
                    MenuFactory.friendMenu(screen);
                } else if (Mail.isLetter((Mail) linked) && mail != null) {
                    mail.setType(paginator.sourceId);
                }
            } else if (command == 13) {
                // Command 13 applies the category to every item on the current page.
                Mail.apply(paginator.getPageItems(), paginator.sourceId);
            }

        }
    }

/**
 * Routes screen events to the matching menu, tab, item or command handler, and doubles as the
 * renderer passed to the option menus it creates.
 */

    private static void handleMailMenu(Screen screen, int option)
    {
        if(screen == null)
            return;

        Paginator pg = screen.getPaginator();
        if(pg == null)
            return;

        Mail mailBox = pg.getMail();
        if(mailBox == null)
            return;

        // Option 50 rebuilds the menu and skips the tab handling below. Option 0 acts on the
        // selected tab. Any other option is ignored.
        if(option == 50)
        {
            Screen.buildMenu(screen);
            return;
        }
        if(option == 0)
        {
            Control tab = null;
            ItemList param = screen.getButton(1);
            if(param != null)
                tab = param.selected;
            // Tab ids outside 11271 to 11278 do nothing. Each openLetter call passes a different
            // category mask with its title.
            if(tab == null)
                return;
            int tabId = tab.getId();
            if(tabId == 11271)
                Screen.showNotice(null, (byte) -1);
            else if(tabId == 11272)
                Mail.refresh();
            else if(tabId == 11273)
                Screen.openLetter((byte) 0, 32, "Th\u01b0 ng\u01b0\u1eddi ch\u01a1i", screen);
            else if(tabId == 11274)
                Screen.openLetter((byte) 0, 8, "Th\u01b0\u1edfng nhi\u1ec7m v\u1ee5", screen);
            else if(tabId == 11275)
                Screen.openLetter((byte) 0, 4, "Th\u01b0 n\u1ea1p th\u1ebb", screen);
            else if(tabId == 11276)
                Screen.openLetter((byte) 0, 18, "CS/Th\u01b0 h\u1ec7 th\u1ed1ng", screen);
            else if(tabId == 11277)
                Screen.openLetter((byte) 0, 1, "Th\u01b0 \u0111\u00e3 g\u1eedi", screen);
            else if(tabId == 11278)
                Screen.openLetter((byte) 0, 192, "Th\u01b0 tr\u1ea3 v\u1ec1/ x\u00e1c nh\u1eadn", screen);
        }
    }

    private static void handleItemAction(Screen screen, int eventType)
    {
        // Only events 0 and 6 are handled here. Event 0 returns early once a second-slot target is
        // activated, while event 6 sets the target and goes on to the mode switch.
        if(eventType == 0 || eventType == 6)
        {
            Paginator pg = screen.getPaginator();
            Npc holder = null;
            Mail mailBox = null;
            Item2 targetItem = null;
            HelpService playerInfo = null;
            if(pg != null)
            {
                holder = pg.getHolder();
                mailBox = pg.getMail();
                playerInfo = pg.getSettings();
            }
            ItemList param = screen.getButton(6);
            if(param == null)
                return;

            ItemList param2 = screen.getButton(7);
            // param2 is dereferenced without a null check, so slot 7 must exist whenever slot 6
            // does.
            if(param.isEnabled() && pg != null && param2.selected != null)
            {
                Item2 targetPly = (Item2) param2.selected.getData();
                pg.setItem(targetPly);
                if(eventType == 0)
                {
                    targetPly.activate();
                    return;
                }
            }
            if(param.selected == null)
                return;
            Object data = param.selected.getData();
            if(pg != null)
                targetItem = pg.getItem();
            int targetItemActId = screen.getKind();
            switch(targetItemActId)
            {
                // In mode 1 the screen is marked dirty before the null check, so an empty
                // selection still redraws.
                case 1:
                    screen.setDirty();
                    if(data == null)
                        return;
                    Npc.applyAll(holder, (Object[]) data);
                    break;
                case 2:
                    screen.setDirty();
                    Item3 item = (Item3) data;
                    Npc.useItem(Game.player, item, holder, (byte) 3);
                    break;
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
                    // Mode 4 shares the useOn path with the other modes but is skipped while the
                    // feature switch is off.
                    if(targetItemActId == 4 && !StartupCheck.check())
                        return;
                    // In these modes the data is an Integer action code, not an item object.
                    if(Npc.useOn(screen, holder, targetItem, ((Integer) data).intValue(), null))
                        screen.setDirty();
                    break;
                case 11:
                    Mail.apply(screen, mailBox, targetItem, ((Integer) data).intValue());
                    break;
                case 15:
                    HelpService.runMenuAction(screen, playerInfo, ((Integer) data).intValue());
                    break;
                default:
                    break;
            }
        }
    }

    public static void handleTabAction(Screen screen, int eventType, InputDialog overlay)
    {
        if(screen == null)
            return;

        if(eventType == 1)
        {
            screen.setDirty();
            if(overlay != null)
                overlay.activate();
            return;
        }
        if(eventType == 110)
        {
            Screen.refreshTaskPanel(screen, false);
            return;
        }
        // Tab 12 is the fallback when no tab widget is selected, so event 0 then behaves as action
        // 6.
        int tabId = 12;
        ItemList tabParam = screen.getButton(11);
        if(tabParam != null && tabParam.selected != null)
            tabId = tabParam.selected.getId();
        // Event 0 maps a tab to its default action. Events 2 and 3 pass the tab id itself as the
        // action id.
        if(eventType == 0)
        {
            switch(tabId)
            {
                case 12:
                    dispatchAction(screen, 6, overlay);
                    break;
                case 13:
                    dispatchAction(screen, 8103, overlay);
                    break;
                case 16:
                    dispatchAction(screen, 11304, overlay);
                    break;
                case 17:
                case 18:
                    dispatchAction(screen, 11903, overlay);
                    break;
                default:
                    break;
            }
        }
        else if((eventType == 2) || (eventType == 3))
            dispatchAction(screen, tabId, overlay);
    }

    /**
     * Only screen 37 is served. Any other screen id, a null screen or a missing paginator makes
     * this a no-op.
     */
    public static void dispatchAction(Screen screen, int actionId, InputDialog overlay)
    {
        if(screen == null)
            return;

        int screenId = screen.getIndex();
        if(screenId!=37)
            return;

        Paginator pg = screen.getPaginator();
        if(pg == null)
            return;

        int itemActId = screen.getKind();
        switch(actionId)
        {
            case 1:
                return;
            // With item mode 1 the selected item goes to the overlay. In any other mode this
            // re-enters as action 9, which uses the item on the player.
            case 6:
                if(itemActId == 1)
                {
                    if(overlay != null)
                    {
                        screen.setDirty();
                        overlay.apply(getSelectedItem(screen));
                    }
                }
                else
                    dispatchAction(screen, 9, overlay);
                break;
            case 9:
                Npc.useItemOn(Game.player, getSelectedItem(screen), null, (byte) 9, screen);
                break;
            case 12:
            case 13:
            case 16:
            case 17:
            case 18:
            {
                Vector temp = null;
                // The list for action 13 is fetched only once per paginator; flag 0x1 marks it as
                // loaded.
                if(actionId == 13)
                {
                    if(!pg.hasFlag(0x1))
                    {
                        Packet req;
                        if(Network.request(req = new Packet(16004)))
                        {
                            Packet resp = Network.response();
                            if(resp != null)
                            {
                                // The count is a signed byte, so a value above 127 reads as
                                // negative and the loop adds no entries.
                                byte count = resp.readByte();
                                temp = new Vector();
                                for(int i = 0; i < count; i++)
                                {
                                    Customer chInfo = Customer.read(resp);
                                    temp.addElement(chInfo);
                                }
                            }
                        }
                        // The flag is set even when the request or response failed. In that case
                        // data stays null and no retry happens until flag 0x1 is cleared
                        // elsewhere.
                        pg.data = temp;
                        pg.setFlags(true, 0x1);
                    }
                }
                if(actionId == 17)
                    pg.setQuest2(Quest2.create((byte) 1));
                if(actionId == 18)
                    pg.setQuest2(Quest2.create((byte) 2));
                if(actionId == 16)
                    pg.setParcel(Parcel.create());
                // Every action in this group ends with the panel refresh, including 12, which only
                // refreshes.
                Screen.refreshTaskPanel(screen, true);
                break;
            }
            case 8103:
            {
                Customer customer = null;
                ItemList param = screen.getButton(8102);
                if(param != null && param.selected != null)
                    customer = (Customer) param.selected.getData();
                if(customer != null)
                {
                    // A customer with entries opens directly. Otherwise an option menu is built
                    // whose first entry depends on the pending or open state, with string 4 always
                    // added last.
                    if(customer.entries.length > 0)
                    {
                        Customer.open(customer, screen);
                        return;
                    }
                    Vector options = new Vector();
                    if(customer.isPending())
                        options.addElement(Strings.get(146));
                    else if(customer.isOpen())
                        options.addElement(Strings.get(157));
                    options.addElement(Strings.get(4));
                    Screen.createNamedDefault(customer.name, MathUtil.toStringArray(options), customer, getInstance(), (byte) 7, screen);
                    return;
                }
                break;
            }
            case 11023:
            case 11026:
            {
                // For 11023 the item is also used on the player, but only after useOn succeeds and
                // the screen has been told to re-render with 110.
                boolean useSuccess = Npc.useOn(screen, null, null, actionId, getSelectedItem(screen));
                if(useSuccess)
                {
                    screen.notifyRenderer(110);
                    if(actionId == 11023)
                        Npc.useItemOn(Game.player, getSelectedItem(screen), null, (byte) 9, screen);
                }
                break;
            }
            case 11029:
                Npc.useItemOn(Game.player, getSelectedItem(screen), null, (byte) 14, screen);
                break;
            case 11304:
            {
                Parcel bag = getShopBag(screen);
                if(screen == null || bag == null)
                    break;
                Vector options = new Vector();
                Vector tags = new Vector();
                // The tag vector stays index-aligned with the option vector. The first option
                // always carries tag -1, and the others carry the action ids 11313 and 11305 that
                // come back through this dispatcher.
                MathUtil.addOption(options, Strings.get(4), tags, -1);
                if(bag.canInvite)
                    MathUtil.addOption(options, Strings.get(67), tags, 11313);
                if(bag.items.size() > 0)
                    MathUtil.addOption(options, Strings.get(185), tags, 11305);
                Screen.createNamedDefault(bag.title(), MathUtil.toStringArray(options), tags, getInstance(), (byte) 47, screen);
                break;
            }
            case 11305:
            {
                Item2 item = null;
                ItemList param = screen.getButton(11303);
                Control container;
                Parcel bag;
                if(param != null && (container = param.selected) != null && (bag = (Parcel) container.getData()) != null
                        && bag.count > 0)
                {
                    if(bag.items.size() > 0)
                        item = (Item2) bag.items.elementAt(0);
                    // The parameter is cleared before the error window opens, so the bag widget is
                    // released even when the bag holds no item.
                    param.clear();
                    if(item != null)
                        Screen.openError(item.getDescription(Game.player, -1, false));
                }
                return;
            }
            case 11313:
            {
                Parcel bag = getShopBag(screen);
                if(screen == null || bag == null)
                    break;
                Character2 player = Game.player;
                if(player == null)
                    return;
                Packet req;
                (req = new Packet(11073)).write(bag.id);
                Packet resp;
                if(Network.request(req) && (resp = Network.response()) != null)
                {
                    StringBuffer sb = new StringBuffer();
                    // A negative status short means the rest of the reply is an error message.
                    short code = resp.readShort();
                    if(code < 0)
                    {
                        Screen.openError(resp.readString());
                        return;
                    }
                    // Only a positive result carries reward data. With zero or less the reply ends
                    // here, and an empty message is still shown below.
                    int result = resp.readInt();
                    if(result > 0)
                    {
                        // A positive length byte means the reward is sent as a text message.
                        // Otherwise two ints follow, cash and then coin, and they must be read in
                        // that order.
                        byte lenLen = resp.readByte();
                        if(lenLen > 0)
                            sb.append(Network.readString(resp, 2));
                        else
                        {
                            int cash = resp.readInt();
                            int coin = resp.readInt();
                            // The player attributes are overwritten with the received values, even
                            // when those values are zero. Only positive amounts are listed in the
                            // message.
                            player.setAttribute(12, cash);
                            player.setAttribute(13, coin);
                            if(cash > 0)
                                sb.append(cash + "L\u00e1" + "\n");
                            if(coin > 0)
                                sb.append(coin + "B\u1ea1c" + "\n");
                        }
                    }
                    Paginator pg2 = screen.getPaginator();
                    if(pg2 != null)
                    {
                        // After the exchange the bag is replaced with a fresh one, so a second
                        // invite cannot reuse the old bag.
                        pg2.setParcel(Parcel.create());
                        Screen.fillLoginRewards(screen);
                        Screen.openError(sb.toString());
                    }
                }
                return;
            }
            case 11902:
                Screen.openSetupUi(screen, getDetailInfo(screen));
                break;
            case 11903:
            {
                Quest2 quest;
                if((quest = getDetailInfo(screen)) != null)
                {
                    Vector options = new Vector();
                    if(quest.level > 0)
                        options.addElement(Strings.get(157));
                    options.addElement(Strings.get(4));
                    Screen.createNamedDefault(quest.title, MathUtil.toStringArray(options), quest, getInstance(), (byte) 52, screen);
                }
                break;
            }
            case 11912:
            {
                Quest2 quest = getDetailInfo(screen);
                // A quest opens only when its level is positive and its state is 0.
                if(quest != null && quest.level > 0 && quest.state == 0)
                    Quest2.open(quest.id, quest.target);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns null when slot 1 or its widget is absent, and callers pass that null on.
     */
    private static Item3 getSelectedItem(Screen screen)
    {
        ItemList param;
        if((param = screen.getButton(1)) != null && param.selected != null)
            return Item3.of(param.selected.getData());
        return null;
    }

    /**
     * The same lookup for the shop bag in slot 11303. The null checks on the screen after this
     * call never trigger, because the screen is dereferenced here.
     */
    private static Parcel getShopBag(Screen screen)
    {
        ItemList param;
        if((param = screen.getButton(11303)) != null && param.selected != null)
            return (Parcel) param.selected.getData();
        return null;
    }

    private static Quest2 getDetailInfo(Screen screen)
    {
        ItemList param;
        if((param = screen.getButton(11901)) != null && param.selected != null)
            return (Quest2) param.selected.getData();
        return null;
    }

    private void handleSlotAction2(Screen screen, int eventType)
    {
        if(screen == null)
            return;

        Paginator pg = screen.getPaginator();
        if(pg == null)
            return;

        // Bit 1024 on the screen marks a long click.
        boolean longClicked = screen.hasFlag(1024);
        if(eventType == 108)
        {
            Screen.refreshAll(screen);
            return;
        }

        Control actionSlot = screen.getComponent();
        if(actionSlot==null)
            return;

        int tabId = actionSlot.getId();
        ItemList inputParam = screen.getButton(240);
        if(inputParam == null)
            return;

        Label textBox = (Label) inputParam.selected;
        String input = textBox.getText();
        ItemList tablistParam = screen.getButton(4212);
        // On a long click whose input text equals string 62, the data list comes from slot 20704
        // instead of slot 4212.
        if(longClicked)
        {
            String text = Strings.get(62);
            if(input.equals(text))
                tablistParam = screen.getButton(20704);
        }
        if(tablistParam == null)
            return;

        // The list object's type depends on the tab: an Item2 for 4222, and a BuildingRef or Item2
        // for the command tabs.
        Object tablist = tablistParam.selected.getData();
        if(eventType == 0)
        {
            switch(tabId)
            {
                case 902:
                case 903:
                    pg.navigateByOp(tabId);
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
                    // Command tabs pass their visible label as the command, and applyCommand
                    // matches that label against localized strings.
                    applyCommand(screen, tablist, ((Label) actionSlot).getText());
                    return;
                case 4220:
                case 4221:
                    Screen.refreshAll(screen);
                    return;
                case 4222:
                    Screen.refreshDetails(screen, input, (Item2) tablist);
                    return;
                case 6815:
                {
                    Screen.handleAction(screen, false);
                    return;
                }
                case 11090:
                {
                    MenuFactory.openScreen(screen, (byte)42);
                    return;
                }
                case 11121:
                {
                    MenuFactory.openScreen(screen, (byte)43);
                    return;
                }
            }
        }
        else if(eventType==19)
            BuildingRef.handle(tablist, screen);
    }

    private static void applyCommand(Screen screen, Object data, String action)
    {
        if(screen == null || action == null)
            return;

        Paginator pg = screen.getPaginator();
        if(pg == null)
            return;

        int screenId = screen.getIndex();
        int eventId = screen.getKind();
        // This check comes before the player and data checks, because fetching a pending card
        // needs neither.
        if(action.equals(Strings.get(122)) || action.equals(Strings.get(167)))
        {
            Game.pendingCard = BuildingRef.fetch();
            if(Game.pendingCard != null)
                Screen.handleAction(screen, false);
            return;
        }

        Character2 player = Game.player;
        if(player == null)
            return;
        // Data must be present for every command below. Which of buildingRef and item is set
        // depends on its runtime type, and the other stays null.
        if(data == null)
        {
            Screen.openWarning("Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m l\u1ef1a ch\u1ecdn");
            return;
        }
        BuildingRef buildingRef = null;
        if(data instanceof BuildingRef)
            buildingRef = (BuildingRef) data;

        Item2 item = null;
        if(data instanceof Item2)
            item = (Item2) data;

        if(action.equals(Strings.get(59)))
        {
            if(BuildingRef.tryUse(player, buildingRef, 99, screen))
                screen.notifyRenderer(108);
            return;
        }
        if(action.equals(Strings.get(60)))
        {
            if(BuildingRef.tryUse(player, buildingRef, 30, screen))
                screen.notifyRenderer(108);
            return;
        }
        if(action.equals(Strings.get(61)) || action.equals(Strings.get(62)))
        {
            // Screens 41 and 42 act on the event mode: mode 0 uses the building with code 1 and
            // mode 1 submits it. Screens 68 and 207 only mark a valid building with flag 0x200.
            if(screenId != 42 && screenId != 41)
            {
                if((screenId == 68 || screenId == 207) && BuildingRef.isValid(buildingRef))
                {
                    buildingRef.addFlags(true, 0x200);
                    screen.notifyRenderer(113);
                }
            }
            else if(eventId == 0)
            {
                if(BuildingRef.tryUse(player, buildingRef, 1, screen))
                    screen.notifyRenderer(108);
            }
            else if(eventId == 1)
                BuildingRef.submit(screen, buildingRef);
            return;
        }
        if(action.equals(Strings.get(38)))
        {
            // The item's kind is passed as the use code.
            if(BuildingRef.tryUseItem(player, item, item.kind))
                screen.notifyRenderer(108);
            return;
        }
        if(action.equals(Strings.get(36)) || action.equals(Strings.get(63)))
        {
            if(BuildingRef.tryUseItem(player, item, 0x1))
                screen.notifyRenderer(108);
            return;
        }
        if(action.equals(Strings.get(114)))
        {
            BuildingRef.open(screen, buildingRef, 0);
            return;
        }
        if(action.equals(Strings.get(121)))
        {
            InputDialog.current.setItem(item);
            return;
        }
        // Screens 68 and 207 send 11119 with the item, while screen 42 sends 11118 with the
        // building.
        if(action.equals(Strings.get(79)))
        {
            if(screen.getIndex() == 68 || screen.getIndex() == 207)
                handleRosterAction(screen, 11119, item);
            else if(screen.getIndex() == 42)
                handleRosterAction(screen, 11118, buildingRef);
        }
    }

    private void handleTargetSkill(Screen screen, int eventType)
    {
        if(screen == null)
            return;

        int eventId = screen.getKind();
        Paginator pg = screen.getPaginator();
        if(pg == null)
            return;

        ItemList actPara = screen.getButton(5);
        if(actPara == null)
         return;
        Container itemPanel = (Container) actPara.selected;
        if(itemPanel == null)
         return;
        Item2 item = (Item2) itemPanel.getData();
        if(item == null)
         return;

        // Events 4 and 5 only refresh the item info, event 0 performs the use, and every other
        // event is ignored.
        int actType = -1;
        if(eventType == 4 || eventType == 5)
         actType = 4;
        else if(eventType == 0)
         actType = 3;
        switch(actType)
        {
            case 3:
                boolean single;
                boolean special;
                boolean success = false;
                // A kind of 1 marks a single-use item. Such items, and bound items, are used in
                // special mode.
                single = item.kind==1;
                special = single;
                if(item.isBound())
                 special = true;

                if(eventId == 0)
                {
                    // Negative tags from -10000 to -10002 are built-in actions rather than real
                    // items. Only -10000 counts as success, and its usage line is suppressed.
                    if(item.tag == -10000)
                    {
                        Game.leave(Game.player);
                        success = true;
                        single = true;
                    }
                    else if(item.tag == -10001)
                    {
                        dispatchCommand((Screen) null, 11318, (Member) null);
                        success = false;
                        single = false;
                        screen.setDirty();
                    }
                    else if(item.tag == -10002)
                    {
                        dispatchCommand((Screen) null, 11321, (Member) null);
                        success = false;
                        single = false;
                        screen.setDirty();
                    }
                    else
                    {
                        // Quest items open the appraisal menu and skip the success handling.
                        if(item.isQuest())
                        {
                            screen.setDirty();
                            showAppraisalMenu(Game.player, null);
                            return;
                        }
                        if(item.subType == 31)
                            success = Skill.use(screen, item, false, null, null);
                        else
                            success = Game.canUse(Game.player, item, special);
                    }
                }
                else if(eventId == 1)
                {
                    if(item.isSpecial())
                        success = Skill.use(screen, item, true, pg.getExtra(), pg.getItem());
                    else
                        success = Game.canUseWith(Game.player, item, special, pg.getItem(), pg.getExtra());
                }
                else if(eventId==3)
                    success = Game.canUseWith(Game.player, item, special, pg.getItem(), pg.getExtra());
                else if(eventId == 2)
                    success = Game.canUseWith(Game.player, item, special, pg.getItem(), pg.getExtra());
                else if(eventId == 4)
                    success = Game.canUseWith(Game.player, item, special, pg.getItem(), pg.getExtra());
                else if(eventId==5)
                    success = Game.canUseWith(Game.player, item, special, pg.getItem(), pg.getExtra());

                if(!success)
                    return;

                // On success the parent screen is told to re-render with 50 before the healing
                // list is refilled.
                if(screen.getParent()!=null)
                    screen.getParent().notifyRenderer(50);
                Screen.fillHealingList(screen, Game.player);
                // The usage line is shown only for items that are not single-use, and %U is
                // replaced by the item's kind.
                if(!single)
                    Screen.setItemInfo(screen, item,
                            Format.format("/cFF0000\u0110\u00e3 d\u00f9ng (D\u01b0 %U)/p", Integer.toString(item.kind)));
                break;
            case 4:
                Screen.setItemInfo(screen, item, null);
                break;
        }
    }

    private static void handleMenuOption(Screen screen, int eventType)
    {
        if(eventType == 1)
        {
            dispatchCommand((Screen) null, 11247, (Member) null);
            return;
        }
        // Event 1 sends command 11247 without a screen, and event 31 opens the info window. Every
        // other event needs the button in slot 8, which is read without a null check on the
        // parameter.
        if (eventType == 31)
            Screen.updateLabels(screen);
        else
        {
            ItemList param = screen.getButton(8);
            Control actionButton = param.selected;
            if (actionButton == null)
                return;

            if (eventType == 0)
            {
                int btnId = actionButton.getId();
                switch (btnId)
                {
                    case 1:
                    case 3:
                        InputDialog.createLogin(Game.userName, Game.password).bindScreen(screen);
                        break;
                    case 2:
                        // Button 2 flips the global toggle and then reopens the info window so the
                        // change is shown.
                        Game.rememberLogin = !Game.rememberLogin;
                        Screen.updateLabels(screen);
                        break;
                    case 5:
                        Game.setMode((byte) 2);
                        break;
                    case 7:
                        Game.setMode((byte) 0);
                        break;
                    default:
                        // Buttons without a case here are forwarded as command ids.
                        dispatchCommand(screen, btnId, (Member) null);
                }
            }
        }
    }

    public static final void enterGame(Commander cell)
    {
        // A null cell means the slot has no character. Flag 4 marks a character that must be
        // restored first, and each case stops with a dialog.
        if(cell==null)
        {
            Screen.openDialog(Strings.get(14),
                    "V\u1ecb tr\u00ed n\u00e0y kh\u00f4ng c\u00f3 nh\u00e2n v\u1eadt c\u00f3 th\u1ec3 \u0111\u0103ng nh\u1eadp!",
                    true);
            return;
        }

        if(cell.hasFlag(4))
        {
            Screen.openDialog(Strings.get(14),
                    "Nh\u00e2n v\u1eadt t\u1ea1m x\u00f3a, c\u1ea7n kh\u00f4i ph\u1ee5c x\u00f3a tr\u01b0\u1edbc!",
                    true);
            return;
        }

        // With flag 512 and a positive level, the player is asked to confirm. A reply of 20
        // cancels the login.
        if(cell.checkFlag(512) && cell.getLevel() > 0)
        {
            byte option = Screen.runDialogWithPriority("\u0110ang l\u00e0m nhi\u1ec7m v\u1ee5 offline ",
                    "\u0110ang ti\u1ebfp t\u1ee5c nhi\u1ec7m v\u1ee5 offline, \u0111\u0103ng nh\u1eadp s\u1ebd h\u1ee7y nhi\u1ec7m v\u1ee5 offline, ti\u1ebfp t\u1ee5c kh\u00f4ng?",
                    6);
            if(option == 20)
                return;
        }

        // The state change to 11 follows the enter call, so the character id is set before the
        // state moves on.
        Game.enter(cell.getCharacterId());
        Game.setState(11);
    }

    public static final void joinRoom(int roomType)
    {
        // Nothing is done while the client is busy, so a room join cannot stack over a pending
        // action.
        if(Game.isBusy())
            return;

        // The logo index is set before the screen is built, so its renderer can use it.
        MainCanvas.logoIndex = roomType;
        Screen screen;
        (screen = Screen.create(18)).initRenderer();
        screen.centerLayout();
        Screen.push(screen);
        Screen.showDefaultList(screen, Commander.getDefault());
    }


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
        Commander player = MainCanvas.getPageItem(itemList.selectedIndex);
        
        switch (code) {
        case 0:
            if (player == null) {
                joinRoom(itemList.selectedIndex);
            } else {
                enterGame(player);
            }
            break;
            
        case 1:
            MenuFactory.settingsMenu(screen, player);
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
        Commander player = (Commander) screen.getUserData();
        if (player == null) return;
        
        if (code == 51) {
            InputDialog.createCreateCharacter(player.getName()).bindScreen(screen);
            return;
        }
        // Codes 29 and 30 both wait for text input and rename the player, and only 30 goes on to
        // register and send a request.
        if (code == 29 || code == 30) {
            Packet input = InputDialog.takePacket(3);
            // A null packet means the input was not given, and the name stays unchanged.
            if (input == null) return;
            
            player.setName(input.readString());
            if (code == 30) {
                // Registration is checked only after the name is set, so a failed check still
                // leaves the new name on the player.
                if (!StartupCheck.ensureRegistered()) {
                    return;
                } else {
                    Packet response = Game.characterRequest(player);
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
        int currentTag = itemList.selected.getActionId();
        
        switch (code) {
        case 2:
        case 3:
            if (itemList.selected instanceof ItemList) {
                int selectedValue = ((ItemList) itemList.selected).selectedIndex;
                // The focused control's tag picks which player field the selected value goes into;
                // an unknown tag changes nothing but still redraws.
                switch (currentTag) {
                case 2:
                    // The selected value is cut to a byte, so values above 127 wrap to negatives.
                    player.setGrade((byte) selectedValue);
                    break;
                case 3:
                    player.setRace((byte) selectedValue);
                    // Changing the race resets the sect to its first, so the stored sect never
                    // belongs to the old race.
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
            for (int i = 0; i < itemList.getChildCount(); i++) {
                Container itemList2;
                if ((itemList2 = (Container) itemList.getChild(i)) != null && itemList2 instanceof ItemList) {
                    ItemList itemList3;
                    itemList3 = (ItemList) itemList2;
                    itemList3.setFlag(1024, false);
                    itemList3.setFlag(2048, false);
                }
            }
            itemList.selected.setFlag(1024, true);
            itemList.selected.setFlag(2048, true);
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
            InputDialog.createCreateCharacter(player.getName()).bindScreen(screen);
            break;
        }
    }
    
    private static void applyCityCommand(Screen screen, int code) {
        if (screen == null) return;
        
        // Code 1 marks the screen dirty unless the pager has flag 16, and in that case it shows an
        // error instead.
        if (code == 1) {
            Paginator pager = screen.getPaginator();
            if (pager == null || !pager.hasFlag(16)) {
                screen.setDirty();
                return;
            }
            Screen.openError("H\u00e3y v\u00e0o th\u00e0nh tr\u01b0\u1edbc!");
            return;
        }
        // getPager() is not null-checked here, so every code other than 1 needs a pager.
        PetProfile playerProfile = screen.getPaginator().getPetProfile();
        if (playerProfile == null) return;
        
        // Code 50 shows player info even while the profile is active; the codes after the active
        // check are blocked for an active profile.
        if (code == 50) {
            Screen.showPetProfile(screen, playerProfile, false);
            return;
        }
        if (playerProfile.active) return;
        
        switch (code) {
        case 6:
            MenuFactory.renameMenu(playerProfile, screen);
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
        
        int currentActionId = button.selected.getActionId();
        Paginator pager = screen.getPaginator();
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
        // a tapped tab (Screen.update sends it as key 5, the release still held) shows its page, as 4/6 do
        if (code == 0 && MainCanvas.releasePos != Integer.MIN_VALUE && screen.getComponent() != null && screen.getComponent().getParent() == button) {
            code = 2;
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
            HelpService.hideBubble(screen);
            break;
            
        case 0:
            switch (currentActionId) {
            case 7443:
                // A new quest must first be named through action 7446 before the nation menu
                // opens.
                if (quest.isNew()) {
                    dispatchTerritoryCommand(7446, screen, null);
                } else {
                    MenuFactory.showCountryMenu(screen, quest);
                }
                break;
                
            case 7444:
                ItemList button2 = screen.getButton(8009);
                if (button2 == null) return;
                // Indexes the subordinates with button 8009's value, with no bounds check.
                MenuFactory.recruitMenu(screen, (Quest) quest.subordinates.elementAt(button2.selectedIndex));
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
        
        Paginator pager = screen.getPaginator();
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
            InputDialog args = InputDialog.createRenameCountry("T\u1ea1o qu\u1ed1c gia ", quest.name);
            Packet input = InputDialog.waitForPacket(args);
            if (input == null) return;
            quest.name = input.readString();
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
            items.addElement(Strings.get(4));
            indices.addElement(null);
            Screen.createSimple(MathUtil.toStringArray(items), indices, -1, getInstance(), (byte) 18, screen);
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
        Paginator pager = screen.getPaginator();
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
            dispatch(button.selected.getActionId(), screen, null);
            return;
        }
        button = screen.getButton(7402);
        if (button == null) return;
        int currentActionId = button.selected.getActionId();
        
        switch (code) {
        case 2:
        case 3:
            dispatch(currentActionId, screen, null);
            break;
            
        case 0:
            switch (currentActionId) {
                case 7403:
                    MenuFactory.showCountryEntryMenu(screen, quest);
                    break;
                    
                case 7404:
                    ItemList itemList = screen.getButton(7504);
                    // Button 7504 is used without a null check; its value picks slot fields 0 and
                    // 1 of the quest.
                    MenuFactory.showOrderMenu(screen, quest.getAt(itemList.selectedIndex, 0), quest.getAt(itemList.selectedIndex, 1));
                    break;
                    
                case 7405:
                    Commander commander = null;
                    ItemList button2;
                    // The commander is read only when the index from button 7702 is valid for the
                    // commanders list; otherwise the menu gets null.
                    if (!MathUtil.isOutOfRange((button2 = screen.getButton(7702)).selectedIndex, quest.commanders)) {
                        commander = (Commander) quest.commanders.elementAt(button2.selectedIndex);
                    }
                    MenuFactory.showEntrustMenu(screen, quest, commander);
                    break;
                    
                case 7406:
                    int[] dates = null;
                    ItemList itemList2;
                    // Button 7504 and button 10504 themselves are not null-checked; only the
                    // control is.
                    if ((itemList2 = screen.getButton(10504)).selected != null) {
                        dates = (int[]) itemList2.selected.getData();
                    }
                    MenuFactory.showReportMenu(screen, dates);
                    break;
                    
                case 7407:
                    MenuFactory.showKingMenu(screen, quest);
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
        Paginator pager = screen.getPaginator();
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
                if (territory.downgrade(slotButton.selectedIndex)) {
                    Screen.showBattleInfo(screen, territory, false);
                }
                break;
                
            case 7508:
                if (territory.build(slotButton.selectedIndex)) {
                    Screen.showBattleInfo(screen, territory, false);
                }
                break;
                
            case 7509:
                Screen.openDialogFull("Th\u00f4ng tin ki\u1ebfn tr\u00fac ", territory.describe(slotButton.selectedIndex, false), 6, (byte) -1, true);
                break;
                
            case 7703:
                // A commander is opened only when it belongs to a different owner; mode 5 is used
                // when the current player's id equals the territory index, 8 otherwise.
                if (param != null && ((Commander) param).getOwnerId() != Game.currentOwnerId()) {
                    int openMode = Game.player.getId() == territory.index ? 5 : 8;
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
                    if (index != 3 || territory.hasAuthority((Member) Game.player)) {
                        flagItems.addElement(CityNode.flagNames[index]);
                        flags.addElement(new Integer(index));
                    }
                }
        
                flagItems.addElement(Strings.get(4));
                flags.addElement(null);
                Screen.createSimple(MathUtil.toStringArray(flagItems), flags, -1, getInstance(), (byte) 19, screen);
                break;
                
            case 7715:
                Vector city = new Vector();
                Vector areas = new Vector();
                
                // Add city nodes and their IDs
                for (int index = 0; index < CityNode.shortNames.length; ++index) {
                    city.addElement(CityNode.shortNames[index]);
                    areas.addElement(new Integer(index));
                }
                
                city.addElement(Strings.get(4));
                areas.addElement(null);
                Screen.createSimple(MathUtil.toStringArray(city), areas, -1, getInstance(), (byte) 20, screen);
                break;
                
            case 7718:
                // Codes 7718 to 7721 set filterMode to 0 through 3 and refresh the pager.
                territory.filterMode = 0;
                pager.reloadPage();
                break;
                
            case 7719:
                territory.filterMode = 1;
                pager.reloadPage();
                break;
                
            case 7720:
                territory.filterMode = 2;
                pager.reloadPage();
                break;
                
            case 7721:
                territory.filterMode = 3;
                pager.reloadPage();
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
                if (!territory.isOwner((Member) Game.player)) {
                    Screen.openError("Mi kh\u00f4ng ph\u1ea3i qu\u1ed1c v\u01b0\u01a1ng, kh\u00f4ng c\u00f3 quy\u1ec1n thao t\u00e1c!");
                    return;
                }
                ItemList button = screen.getButton(7402);
                if (button != null) {
                    // Points button 7402 at component 7405 before redrawing and reloading.
                    button.select(screen.getComponentById(7405));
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
                boolean recovering = (Boolean) orderList.getChild(orderList.selectedIndex).getData();
                
                if (recovering) {
                    Screen.openError("Ch\u1ec9 L\u1ec7nh Th\u01b0 \u0111ang h\u1ed3i ph\u1ee5c, h\u00e3y \u0111\u1ee3i!");
                    return;
                }
                byte status = territory.getStatus(orderList.selectedIndex);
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
                if (dateButton != null && dateButton.selected != null) {
                    // Uses the first element of the date array held by the control.
                    Screen.showSlotAction(territory, screen, (byte) 0, ((int[]) dateButton.selected.getData())[0]);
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
                if ((button = screen.getButton(14001)) != null && button.selected != null) {
                    dispatchUnitCommand(screen, button.selected.getActionId());
                }
                break;
                
            case 0:
                dispatchUnitCommand(screen, 14008);
                break;
        }
    }

    public static void dispatchUnitCommand(Screen dlg, int action) {
        if (dlg == null) return;
        Paginator pager = dlg.getPaginator();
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
                if ((selector = dlg.getButton(14001)) != null && selector.selected != null) {
                    int selectedTag;
                    // Tags 14002 and 14003 open the pending Commander in mode 12, tag 14004 opens
                    // options for the pending Quest, and any other tag does nothing.
                    if ((selectedTag = selector.selected.getActionId()) != 14002 && selectedTag != 14003) {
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
        return (button = dlg.getButton(14007)) != null && button.selected != null ? button.selected
                .getValue() : null;
    }

    private static void applyDispatchCommand(Screen dlg, int action) {
        if (dlg == null) return;
        Paginator pager;
        if ((pager = dlg.getPaginator()) == null) return;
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
        if ((selector = dlg.getButton(14101)) != null && selector.selected != null) {
            selectedTag = selector.selected.getActionId();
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
                        MenuFactory.nationRequestMenu(dlg, getMenuTitle(dlg));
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
        if ((pager = dlg.getPaginator()) == null) return;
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
        return (button = dlg.getButton(14202)) != null && button.selected != null ? (Quest) button.selected
                .getValue() : null;
    }

    private static Quest getMenuTitle(Screen dlg) {
        ItemList button;
        return (button = dlg.getButton(14206)) != null && button.selected != null ? (Quest) button.selected
                .getValue() : null;
    }

    private static Quest getRecruitListItem(Screen dlg) {
        ItemList button;
        return (button = dlg.getButton(14205)) != null && button.selected != null ? (Quest) button.selected
                .getValue() : null;
    }


    /**
     * Routes a list action on the quest screen. 131, 132 and 133 act on the quest directly; 2 and
     * 3 hand the selected control id to dispatchCommand; 0 opens a menu for that id. Any other
     * action does nothing, and a missing paginator or quest stops everything.
     */
    private static void handleUnitCommand(Screen screen, int action) {
      if (screen == null) return;
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      Quest quest;
      if ((quest = paginator.getQuest()) == null) return;
      if (action == 131) {
         Screen.showBattleInfo(screen, quest, false);
      } else if (action == 132) {
         Screen.showQuestDetail(screen, quest);
      } else if (action == 133) {
         paginator.close();
      } else {
         // Stays -1 when list 13630 is absent, so no menu case and no dispatch case matches that
         // id.
         int id = -1;
         ItemList param;
         if ((param = screen.getButton(13630)) != null) {
            id = param.selected.getId();
         }
         if (action != 2 && action != 3) {
            if (action == 0) {
               switch(id) {
               case 13623:
                  MenuFactory.showQuestMenu(screen);
                  break;
               case 13624:
                  MenuFactory.showCountryMemberMenu(screen, quest, (Commander) findMemberArg(screen));
                  break;
               case 13625:
                  MenuFactory.showReinforcementMenu(screen, findDetailArg(screen));
               }
            }
         } else {
            dispatchCommand(screen, id);
         }
      }
   }

   /**
    * Public entry point for quest screen commands. It acts only when the screen type is 136 and a
    * paginator with a quest exists; otherwise the command is dropped without effect.
    */
   public static void dispatchCommand(Screen screen, int command) {
      if (screen == null) return;
      if (screen.getIndex() != 136) return;
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      Quest quest;
      if ((quest = paginator.getQuest()) == null) return;
      switch(command) {
      case 13623:
         Screen.fillCommandPanel(screen, quest, true);
         break;
      case 13624:
         Screen.fillCommandPanel(screen, quest, true);
         // The quest is updated before the paginator reset, so the reset runs on the updated
         // quest.
         paginator.resetToFirstPage();
         break;
      case 13625:
         // The quest is reset first so the screen update shows the cleared state.
         Quest.reset(quest);
         Screen.fillCommandPanel(screen, quest, true);
         break;
      case 13626:
         Screen.resetState();
         ItemList param;
         if ((param = screen.getButton(13630)) != null) {
            param.select(param.selected);
         }
         break;
      case 13628:
         Quest.refreshAll();
         break;
      case 13629:
         Screen.submitQuest(quest, (byte)1);
         break;
      case 13803:
         Screen.showQuestLog(screen);
         break;
      case 13805:
         Quest.setFlag(quest, true, screen);
         break;
      case 13806:
         Quest.setFlag(quest, false, screen);
         break;
      case 13807:
         // 10 and 11 are the only difference between this case and the next; both pass the
         // selected member, which may be null.
         Commander.showMemberAction(screen, findMemberArg(screen), 10);
         break;
      case 13808:
         Commander.showMemberAction(screen, findMemberArg(screen), 11);
         break;
      case 13810:
         // Variants 1 to 3 are each followed by a refresh so the paginator redraws with the new
         // variant.
         quest.variant = 1;
         paginator.reloadPage();
         break;
      case 13811:
         quest.variant = 2;
         paginator.reloadPage();
         break;
      case 13812:
         quest.variant = 3;
         paginator.reloadPage();
         break;
      case 13904:
         Reinforcement detail;
         // Only shows info when a detail row is selected; 13905 below passes the lookup straight
         // on, even when it is null.
         if ((detail = findDetailArg(screen)) != null) {
            Screen.openDialogIndexed(Strings.get(15), detail.getText(false), 6, true);
         }
         break;
      case 13905:
         Screen.showDetail(screen, findDetailArg(screen));
         break;
      case 30035:
         Quest.setMember(quest, findMemberArg(screen), true, screen);
         break;
      case 30036:
         Quest.setMember(quest, findMemberArg(screen), false, screen);
         break;
      case 30103:
         Quest.setDetail(quest, findDetailArg(screen), screen);
         break;
      case 30104:
         Quest.showMember(findMemberArg(screen), screen);
         break;
      // Unknown commands go to the shared handler along with the selected member, which can be
      // null.
      default:
         dispatchCommand(screen, command, findMemberArg(screen));
      }

   }

   /**
    * Returns the value of the control in list 13901, or null when the list or its control is
    * missing. The cast fails if that value is not a Reinforcement.
    */
   private static Reinforcement findDetailArg(Screen screen) {
      ItemList param;
      if ((param = screen.getButton(13901)) != null && param.selected != null) {
         return (Reinforcement)param.selected.getData();
      } else {
         return null;
      }
   }

   /**
    * Same lookup as findDetailArg, but for list 13801 and Member values.
    */
   private static Member findMemberArg(Screen screen) {
      ItemList param;
      if ((param = screen.getButton(13801)) != null && param.selected != null) {
         return (Member)param.selected.getData();
      } else {
         return null;
      }
   }

   private static void handleBranchAction(Screen screen, int action) {
      if (screen == null) {
         return;
      } else {
         int selectedId = -1;
         ItemList param;
         if ((param = screen.getButton(14305)) != null && param.selected != null) {
            selectedId = param.selected.getId();
         }

         if (action != 2 && action != 3) {
            // On action 0, only the 14307 row does anything, and it runs 14315 rather than 14307.
            if (action == 0 && selectedId == 14307) {
               handleFormationAction(screen, 14315);
            }

         } else {
            handleFormationAction(screen, selectedId);
         }
      }
   }

   private static void handleFormationAction(Screen screen, int command) {
      if (screen == null) {
         return;
      }
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      WarBattle battle;
      // Every formation command needs a war battle; without one nothing happens.
      if ((battle = paginator.getWarBattle()) == null) return;

      switch(command) {
      case 14306:
         Screen.fillWarDetail(screen);
         break;
      case 14307:
         WarBattle.saveFormation(battle);
         Screen.fillWarDetail(screen);
         break;
      case 14315:
         EntryList entry = null;
         ItemList param;
         if ((param = screen.getButton(14304)) != null && param.selected != null) {
            entry = (EntryList)param.selected.getData();
         }
         if (entry != null) {
            // -1 is passed when the entry has no leader.
            Game.showUnit(entry.owner == null ? -1 : entry.owner.getId());
         }
         break;
      case 14316:
         WarBattle.resetFormation(battle);
         Screen.fillWarDetail(screen);
         return;
      }

   }

   private static void handleSubmitAction(Screen screen, int action) {
      if (screen == null) {
         return;
      } else {
         if (action == 0) {
            Object unitInfo = null;
            ItemList param;
            if ((param = screen.getButton(13501)) != null && param.selected != null) {
               unitInfo = (UnitInfo)param.selected.getData();
            }

            MenuFactory.showSkillMenu(screen, (UnitInfo)unitInfo);
         }

      }
   }

   private static void handleTransfer(Screen screen, int action) {
      if (screen == null) {
         return;
      }
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;

      Screen parent = screen.getParent();
      Control focused;
      // On action 0 the focused control is only checked for null; its value is never used after
      // that.
      if (action == 0 && ((focused = screen.getComponent()) == null)) {
         return;
      }

      ItemList param;
      if ((param = screen.getButton(13201)) != null && param.selected != null) {
         // Passes the parent screen, which may be null, along with the list index and the current
         // page. The screen closes only after this call.
         WarBattle.refreshWindow(parent, param.selectedIndex, paginator.page);
         screen.setDirty();
      }

   }

   private static void handleSelectCo(Screen screen, int action) {
      if (screen == null) {
         return;
      } else {
         if (action == 0) {
            int command = 11010;
            Screen target = screen;
            Paginator targetPaginator;
            ItemList param;
            // The screen null check repeats the one above. The paginator is fetched only as a
            // presence check and is never used.
            if (screen == null || (targetPaginator = target.getPaginator()) == null || (param = target.getButton(13301)) == null) {
               return;
            }

            // The control is not checked for null here, unlike the other lookups, so a list
            // without a control throws.
            dispatchCommand(target, command, (Member)param.selected.getData());
         }

      }
   }

   private static void handleGroupAction(Screen screen, int action) {
      if (screen == null) return;
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      // 121 and 122 are handled before the generic 2/3 reload. 122 reloads without the flag, while
      // 2 and 3 pass true.
      if (action == 121) {
         paginator.close();
      } else if (action == 122) {
         Screen.refreshUnitDialog(screen, false);
      } else if (action == 2 || action == 3) {
         Screen.refreshUnitDialog(screen, true);
      } else if (action == 0) {
         Object entry = null;
         ItemList param;
         if ((param = screen.getButton(13104)) != null && param.selected != null) {
            entry = (EntryList)param.selected.getData();
         }
         MenuFactory.showArmyMenu(screen, (EntryList)entry);
      }
   }

   /**
    * Roster commands apply only to screen type 131. The first switch returns for the commands it
    * handles; everything else goes on to the second switch.
    */
   public static void handleRosterAction(Screen screen, int command) {
      if (screen == null) {
         return;
      }
      if (screen.getIndex() != 131) {
         return;
      }
      byte mode = screen.getKind();
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      // The battle may be null. Only the cases that use it pass it along.
      WarBattle battle = paginator.getWarBattle();
      Object entry = null;
      ItemList param;
      if ((param = screen.getButton(13104)) != null && param.selected != null) {
         entry = (EntryList)param.selected.getData();
      }

      switch(command) {
      case 13111:
      case 13112:
         Screen.refreshUnitDialog(screen, true);
         return;
      case 30050:
         WarBattle.showBattleDetail(screen, battle, paginator.selection);
         return;
      case 30051:
         int i;
         Member member;
         if (entry != null) {
            // Icons are loaded before the members are copied, so every member that gets sent has
            // its icon set.
            EntryList list = (EntryList)entry;
            // make sure every member has its icon loaded before sending
            if (((EntryList)entry).items != null && !list.items.isEmpty()) {
               for(i = 0; i < list.items.size(); ++i) {
                  if ((member = (Member)list.items.elementAt(i)) != null && member.getIcon() == null) {
                     member.setIcon(member.loadIcon(false));
                  }
               }
            }

            // The first check only guards the icon loop. If members is null, this line throws.
            Member[] selected = new Member[((EntryList)entry).items.size()];

            for(i = 0; i < selected.length; ++i) {
               selected[i] = (Member)list.items.elementAt(i);
            }

            Screen.openArmyMenu(selected, (byte)1);
         }
         return;
      case 30058:
         Screen.showRoster(screen);
         return;
      }

      Packet kickPacket;
      byte kickAnswer;
      EntryList checked;
      switch(command) {
      case 30062:
         // Runs only when the startup check passes and an entry is selected; otherwise it falls to
         // the break with no message.
         if (!(!StartupCheck.ensureRegistered() || (checked = (EntryList)entry) == null)) {
            // The rank gate is checked before the confirm dialog, so players without the rank
            // never see the prompt.
            if (!WarBattle.canManageArmy(Game.rank)) {
               Screen.openInfo("Ch\u1ec9 c\u00f3 T\u01b0\u1edbng Qu\u00e2n ho\u1eb7c tr\u00ean T\u01b0\u1edbng Qu\u00e2n m\u1edbi c\u00f3 th\u1ec3 thao t\u00e1c qu\u00e2n \u0111\u1ed9i ");
               break;
            }

            byte answer;
            Packet packet;
            // Answer 20 means the prompt was declined. Any other answer continues.
            if ((answer = Screen.runDialogWithPriority("X\u00f3a qu\u00e2n \u0111\u1ed9i", Format.format("Mi \u0111\u1ed3ng \u00fd x\u00f3a qu\u00e2n \u0111\u1ed9i [/c00FF00%U/p] kh\u00f4ng\uff1f", ((EntryList)entry).firstName()), 3)) == 20) {
               break;
            }

            // Local state changes only after a successful send: the entry is updated, its slot is
            // set to -1, and event 122 reloads the group as in handleGroupAction.
            if (Network.send(packet = Network.newRequest(-1, ((EntryList)entry).firstKind()))) {
               ((EntryList)entry).setState(1, true);
               ((EntryList)entry).mode = -1;
               if (screen != null) {
                  screen.notifyRenderer(122);
               }

               Screen.openInfo("X\u00f3a qu\u00e2n \u0111\u1ed9i th\u00e0nh c\u00f4ng");
            }
         }
         break;
      case 30063:
         // Modes other than 0 and 1 do nothing.
         if (mode == 0) {
            WarBattle.showEntryDetail(screen, paginator.opType, (EntryList)entry);
            break;
         }

         if (mode == 1) {
            Screen.openTroopDetail(battle, (EntryList)entry, screen);
            break;
         }
         break;
      case 30064:
         if (!(!StartupCheck.ensureRegistered() || (checked = (EntryList)entry) == null)) {
            if (!WarBattle.canManageArmy(Game.rank)) {
               Screen.openInfo("Ch\u1ec9 c\u00f3 T\u01b0\u1edbng Qu\u00e2n ho\u1eb7c tr\u00ean T\u01b0\u1edbng Qu\u00e2n m\u1edbi c\u00f3 th\u1ec3 thao t\u00e1c qu\u00e2n \u0111\u1ed9i ");
               break;
            }

            if ((kickAnswer = Screen.runDialogWithPriority("K\u00edch kh\u1ecfi qu\u00e2n \u0111\u1ed9i", Format.format("Mi \u0111\u1ed3ng \u00fd k\u00edch [/c00FF00%U/p] kh\u1ecfi qu\u00e2n \u0111\u1ed9i kh\u00f4ng\uff1f", ((EntryList)entry).firstName()), 3)) == 20) {
               break;
            }

            // Same flow as 30062, with request -3, and the slot is left unchanged.
            if (Network.send(kickPacket = Network.newRequest(-3, ((EntryList)entry).firstKind()))) {
               ((EntryList)entry).setState(1, true);
               if (screen != null) {
                  screen.notifyRenderer(122);
               }

               Screen.openInfo("Th\u00e0nh c\u00f4ngk\u00edch kh\u1ecfi qu\u00e2n \u0111\u1ed9i");
            }
         }
         break;
      case 30068:
         Screen.showGeneralInfo(screen, (EntryList)entry);
         break;
      default:
         dispatchCommand(screen, command, (Member)null);
      }
   }

   private static void handleStateAction(Screen screen, int action) {
      if (screen == null) {
         return;
      } else {
         if (action == 0) {
            handleMissionAction(screen, 13010);
         } else if (action == 6) {
            MenuFactory.showBattlefieldMenu(screen);
         } else if (action == 1) {
            Screen.refreshMapView(screen, true);
         }

      }
   }

   public static void handleMissionAction(Screen screen, int command) {
      if (screen == null) return;
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      WarBattle battle;
      if ((battle = paginator.getWarBattle()) == null) return;
      ItemList param;
      // Read once, before the switch, so every case uses the same index.
      int index = WarBattle.readIndex((param = screen.getButton(13001)));
      switch (command) {
      case 30050: WarBattle.showBattleDetail(screen, battle, index);
         return;
      case 30056: Screen.refreshMapView(screen, true);
         return;
      case 30055: Screen.openGroup(battle);
         return;
      // Values 1 to 12 and both 13009 and 13010 share this path. The null check repeats the guard
      // above, so it always holds here.
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13009:
      case 13010:
         if (battle != null) {
            // Locked entries show a message, ready battles are entered, and otherwise the battle
            // status is shown.
            if (!battle.isUnlocked(index)) {
               Screen.openInfo(Format.format("Hi\u1ec7n mi ch\u01b0a c\u00f3 c\u00e1ch %U", battle.describe(index) + WarBattle.formatName(index, false)));
            } else if (battle.isReady()) {
               Screen.showCountryInfo(screen, battle, index);
            } else {
               Screen.openGroupInfo(battle);
            }
         }
         return;
      case 30057:
         byte answer;
         Packet packet;
         // The leave request is sent only when the prompt is not declined (20). Local leave runs
         // only after the send succeeds.
         if (battle != null && (answer = Screen.runDialogWithPriority("R\u1eddi chi\u1ebfn tr\u01b0\u1eddng ", battle.isInBattle() ? "Mi \u0111\u1ed3ng \u00fd r\u1eddi kh\u1ecfi chi\u1ebfn tr\u01b0\u1eddng qu\u1ed1c chi\u1ebfn\uff1f" : "Mi \u0111\u1ed3ng \u00fd r\u1eddi xem chi\u1ebfn kh\u00f4ng? ", 3)) != 20
               && Network.send(packet = Network.newRequest(-2, Game.getPlayerId()))) {
            WarBattle.leave(false);
         }
         return;
      // Opens the battle, then also passes 30069 to the shared handler.
      case 30069: Screen.startCampaignBattle(battle, (byte)0, index, -1);
         // falls through to the shared handler
      default: dispatchCommand(screen, command, (Member)null);
      }
   }

   private static void handleItemAction2(Screen screen, int action) {
      if (screen == null) return;
      ItemList param;
      if ((param = screen.getButton(20301)) == null) return;
      Control hold;
      if ((hold = param.selected) == null) return;
      Commander character = (Commander) hold.getValue();
      if (action == 0) {
         Container panel;
         // A null panel stops the action. The panel itself is not used otherwise.
         if ((panel = (Container)param.getChild(param.selectedIndex)) == null) return;
         MenuFactory.showSellCharacterMenu(character, screen);
      }
   }

   private static void handleCharacterAction(Screen screen, int action) {
      if (screen == null) return;
      ItemList param;
      if ((param = screen.getButton(20408)) == null) return;
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      // The paginator gets the action first; if it handles it, nothing else runs.
      if (paginator.navigateByOp(action)) return;

      if (action == 6) {
         MenuFactory.showCharacterMenu(screen);
      } else if (action != 4 && action != 5) {
         if (action == 0) {
            Container panel;
            if ((panel = (Container) param.getChild(param.selectedIndex)) == null) return;
            handleCharacterPurchase(screen, 20409);
         }
      } else {
         Screen.fillCharacterSale(screen, false);
      }

   }

   public static void handleCharacterPurchase(Screen screen, int command) {
      if (screen == null) return;
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      Object noMember = null;
      // Commander is not null checked, so 11289 and 20413 throw when it is missing.
      Commander commander = paginator.getCommander();
      boolean succeeded = false;
      switch(command) {
      // On success the message is shown, and then the common tail below closes the paginator and
      // refreshes.
      case 11289: if ((succeeded = commander.canRecruit(getCharacterId(screen))))
         Screen.openInfo("\u0110\u00e3 th\u00e0nh c\u00f4ng mua nh\u00e2n v\u1eadt, /c00ff00sau khi v\u1ec1 danh s\u00e1ch nh\u00e2n v\u1eadt c\u00f3 th\u1ec3 d\u00f9ng nh\u00e2n v\u1eadt m\u1edbi./p"); break;
      case 20401: Commander.recruit(screen, commander, getCharacterId(screen)); break;
      case 20402: Commander.recruit(screen, commander, (screen.getSelection(20402))); break;
      case 20404: Commander.dismiss(screen, commander, screen.getSelection(20404)); break;
      case 20406: Commander.transfer(screen, commander, screen.getSelection(20406)); break;
      case 20409: Commander.recruit(screen, commander, getCharacterId(screen));
         Screen.fillCharacterSale(screen, false); break;
      case 20413: succeeded = commander.isFull(); break;
      case 20414: Screen.fillCharacterSale(screen, false); break;
      default: dispatchCommand(screen, command, (Member)noMember);
      }

      // Only 11289 and 20413 can set succeeded. The screen check is always true here.
      if (succeeded && screen != null) {
         paginator.close();
         Screen.fillCharacterSale(screen, false);
      }

   }

   /**
    * Returns the list index, or 0 when list 20408 is missing.
    */
   private static int getCharacterId(Screen screen) {
      ItemList param;
      if ((param = screen.getButton(20408)) == null) return 0;
      return param.selectedIndex;
   }

   private static void handleSummonAction(Screen screen, int action) {
      if (screen == null) {
         return;
      } else {
         Paginator paginator;
         if ((paginator = screen.getPaginator()) == null) return;
         // As in handleCharacterAction, the paginator gets first claim on the action.
         if (paginator.navigateByOp(action)) {
            return;
         } else if (action == 6) {
            MenuFactory.showAchievementMenu(screen);
         } else if (action == 0) {
            openCharacterView(screen);
         }

      }
   }

   /**
    * Shows the selected achievement's title and text. If the list, its control or its value is
    * missing, it does nothing.
    */
   public static void openCharacterView(Screen screen) {
      ItemList param;
      if ((param = screen.getButton(20606)) == null) return;
      Control hold;
      if ((hold = param.selected) == null) return;
      Achievement achievement;
      if ((achievement = (Achievement) hold.getValue()) == null) return;

      Screen.openDialogIndexed(achievement.getTitle(), achievement.getDescription(), 20, true);
   }

   private static void handleCodeAction(Screen screen, int action) {
      if (screen == null) {
         return;
      } else {
         int id = -1;
         ItemList param;
         // Stays -1 when there is no selection, so action 0 matches nothing, and 2 and 3 dispatch
         // -1.
         if ((param = screen.getButton(20901)) != null && param.selected != null) {
            id = param.selected.getId();
         }
         if (action == 0) {
            switch(id) {
            case 20902: dispatchItemAction(screen, 20908); return;
            // Case 20903 is last in the switch, so no break is needed.
            case 20903: dispatchItemAction(screen, 21002);
            }
         } else {
            if (action == 2 || action == 3) {
               dispatchItemAction(screen, id);
               return;
            }

            // The menu opens only in mode 0.
            if (action == 6 && screen.getKind() == 0) {
               MenuFactory.showLuckMenu(screen);
            }
         }

      }
   }

/**
 * Static dispatchers that turn a screen's action id into UI or network work; each one returns
 * quietly when a screen, paginator or model object it needs is null, so a stale callback does
 * nothing instead of throwing.
 */

    /**
     * Only screens of kind 209 carrying a paginator with a battlefield are handled; any other id
     * falls through to the default and is ignored.
     */
    public static void dispatchItemAction(final Screen panel, final int id) {
        if (panel == null) {
            return;
        }
        if (panel.getIndex() != 209) {
            return;
        }
        final Paginator obj = panel.getPaginator();
        if (obj == null) {
            return;
        }
        final WarBattle battle = obj.getBattlefield();
        if (battle == null) {
            return;
        }
        switch (id) {
            case 20902:
            case 20903: {
                // The choice is refreshed before the cache entry is loaded, so the entry for 20902
                // or 20903 lands on the refreshed screen.
                Screen.refreshChoice(panel, true);
                obj.loadCacheEntry(id, true);
                return;
            }
            case 11307: {
                // A status of -3 blocks the update and shows a message instead; every other status
                // goes on to battle.update.
                if (battle.status == -3) {
                    Screen.openError(" Chưa tới giờ ");
                    return;
                }
                battle.update(panel, false);
                return;
            }
            case 902:
            case 903: {
                // Paging ids 902 and 903 go through the shared command path with no member
                // attached.
                dispatchCommand(panel, id, (Member)null);
                return;
            }
            case 21002: {
                int intValue = 0;
                final Screen screen2 = panel;
                ItemList button = null;
                // The commander index comes from the value of button 21005, and is 0 when that
                // button is missing, so the first commander is shown by default.
                button = panel.getButton(21005);
                if (button == null) {
                    intValue = 0;
                }
                else {
                    intValue = button.selectedIndex;
                }
                final int commanderIndex = intValue;
                final WarBattle battlefield = battle;
                final Screen screen3 = panel;
                final Paginator paginator;
                // The null checks repeat the ones above; the paginator is fetched again here
                // because the page options below depend on it.
                if (screen2 == null || battlefield == null || (paginator = screen3.getPaginator()) == null) {
                    return;
                }
                final Commander findCommander = battlefield.findCommander(commanderIndex);
                if (findCommander == null) {
                    return;
                }
                final StringBuffer buf3 = new StringBuffer();
                if (findCommander.reward != null) {
                    buf3.append(new StringBuffer().append(findCommander.reward.getName(true)).append("\n").toString());
                }
                // Leaves and silver are listed only when positive, so a commander with zero of
                // either shows neither label.
                if (findCommander.leaves > 0) {
                    buf3.append(new StringBuffer().append("Lá").append(findCommander.leaves).append(" ").toString());
                }
                if (findCommander.silver > 0) {
                    buf3.append(new StringBuffer().append("Bạc").append(findCommander.silver).append(" ").toString());
                }
                final Vector vector = new Vector();
                final Vector vector2 = new Vector();
                // The previous and next options are added only when such pages exist, and they
                // carry the same ids 902 and 903 that the switch above routes to dispatchCommand.
                if (paginator.hasPrevPage()) {
                    MathUtil.addOption(vector, Strings.get(178), vector2, 902);
                }
                if (paginator.hasNextPage()) {
                    MathUtil.addOption(vector, Strings.get(179), vector2, 903);
                }
                // The close option is always present and uses -1 as its id, so the dialog can
                // never be left with no choices.
                MathUtil.addOption(vector, Strings.get(4), vector2, -1);
                // Dialog tag 37 marks this as the prize dialog; the choice is sent back to the
                // shared instance as handler.
                Screen.createNamedDefault(Format.format("%U\nPhần thưởng: \n%U\nNgười trúng thưởng: %U", new String[] { findCommander.title, buf3.toString(), findCommander.owner }), MathUtil.toStringArray(vector), vector2, getInstance(), (byte)37, screen2);
                return;
            }
            case 20905: {
                if (battle.panel == null) {
                    return;
                }
                battle.panel.reloadPage();
                return;
            }
            case 20908: {
                // The prize index comes from button 20911 and is 0 when that button is absent.
                final int selectedIndex = readPrizeIndex(panel);
                final WarBattle battlefield2 = battle;
                final Screen screen5 = panel;
                if (battlefield2 == null) {
                    return;
                }
                final Commander commander = battlefield2.getCommander(selectedIndex);
                if (commander == null) {
                    return;
                }
                // Opens the commander's detail in mode 17; nothing is shown when the index has no
                // commander.
                Commander.openDetail(screen5, (Member)commander, 17);
                return;
            }
            case 20910: {
                final int selectedIndex2 = readPrizeIndex(panel);
                final WarBattle battlefield3 = battle;
                final WarBattle battlefield4 = battle;
                // Stays empty when no commander matches the index, and in that case an empty error
                // text is still opened.
                String s2 = "";
                if (battlefield3 != null) {
                    Commander commander2 = null;
                    commander2 = battlefield3.getCommander(selectedIndex2);
                    if (commander2 != null) {
                        final StringBuffer buf2 = new StringBuffer();
                        // The winning count comes from the commander, but the rewards listed below
                        // come from the battlefield, not from the commander.
                        buf2.append(Format.format("Số trúng thưởng: %U\nPhần thưởng: \n", new StringBuffer().append(commander2.count).append("").toString()));
                        if (battlefield4.bonus != null) {
                            buf2.append(new StringBuffer().append(battlefield4.bonus.getName(true)).append("\n").toString());
                        }
                        if (battlefield4.leaves > 0) {
                            buf2.append(new StringBuffer().append(battlefield4.leaves).append("Lá").append(" ").toString());
                        }
                        if (battlefield4.silver > 0) {
                            buf2.append(new StringBuffer().append(battlefield4.silver).append("Bạc").append(" ").toString());
                        }
                        s2 = buf2.toString();
                    }
                }
                final String str = s2;
                Screen.openError(str);
                return;
            }
            default:
                break;
        }
    }

    // Index of the selected prize entry, 0 when nothing is selected.
    private static int readPrizeIndex(final Screen screen) {
        // Reads button 20911; the caller treats 0 as a real index, so an empty selection behaves
        // like picking the first entry.
        final ItemList actionParam = screen.getButton(20911);
        if (actionParam == null) {
            return 0;
        }
        return actionParam.selectedIndex;
    }
    
    /**
     * The paginator is taken from the screen's user data, and the cast assumes that data is a
     * Paginator. Page operations are tried first; only when goToPageByOp does not take the code
     * are 6 (filter menu) and 0 (show commander) handled.
     */
    private static void dispatchUnitAction(final Screen panel, final int n) {
        if (panel == null) {
            return;
        }
        final ItemList actionParam = panel.getButton(20809);
        if (actionParam == null) {
            return;
        }
        final Paginator obj = (Paginator)panel.getUserData();
        if (obj == null) {
            return;
        }
        if (obj.goToPageByOp(n)) {
            return;
        }
        if (n == 6) {
            MenuFactory.filterMenu(panel);
            return;
        }
        if (n == 0) {
            // Entry is used only as a guard that the selection exists; the commander shown is the
            // paginator's, not the entry.
            final Container entry = (Container)actionParam.getChild(actionParam.selectedIndex);
            if (entry == null) {
                return;
            }
            final Paginator paginator = panel.getPaginator();
            if (paginator != null) {
                final Commander commander = paginator.getCommander();
                final ItemList actionParam2 = panel.getButton(20809);
                // The index is read again from button 20809, and 0 is used if that button has gone
                // in the meantime.
                Commander.showCommander(panel, commander, (actionParam2 == null) ? 0 : actionParam2.selectedIndex);
            }
        }
    }
    
    /**
     * This mirrors dispatchUnitAction, except that code 0 forwards to dispatchWarAction with
     * 20210, which reads the same 20209 selection.
     */
    private static void dispatchEquipAction(final Screen screen, final int codeAction) {
        if (screen == null) {
            return;
        }
        final ItemList actionParam = (ItemList)screen.getComponentById(20209);
        if (actionParam == null) {
            return;
        }
        // Assumes the user data is a Paginator, as in dispatchUnitAction.
        final Paginator paginator = (Paginator)screen.getUserData();
        if (paginator == null) {
            return;
        }
        if (paginator.goToPageByOp(codeAction)) {
            return;
        }
        if (codeAction == 6) {
            MenuFactory.showMainMenu(screen);
            return;
        }
        if (codeAction == 0) {
            final Container entry = (Container)actionParam.getChild(actionParam.selectedIndex);
            if (entry == null) {
                return;
            }
            dispatchWarAction(screen, 20210);
        }
    }
    
    public static void dispatchWarAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        // Skill may be null here; apply and remove receive it as it is, while the other cases
        // check it themselves.
        final Paginator obj = screen.getPaginator();
        if (obj == null) {
            return;
        }
        final Skill2 skill = obj.getSkill2();
        switch (n) {
            case 20202: {
                Skill2.apply(screen, skill, screen.getComponentById(20203));
                return;
            }
            case 20204: {
                Skill2.remove(screen, skill, screen.getComponentById(20205));
                return;
            }
            case 20206: {
                if (skill == null) {
                    return;
                }
                // This is a blocking round trip: the request sends the skill value at its current
                // index, and the reply's string is always shown, even when it holds no error.
                final Packet pk = new Packet(13543);
                pk.write(skill.valueAt(skill.index));
                if (!Network.send(pk)) {
                    return;
                }
                final Packet receive = Network.receive();
                if (receive == null) {
                    return;
                }
                final String msg = receive.readString();
                Screen.openError(msg);
                return;
            }
            case 20210: {
                final ItemList actionParam = screen.getButton(20209);
                int intValue = 0;
                if (actionParam == null) {
                    intValue = 0;
                }
                else {
                    intValue = actionParam.selectedIndex;
                }
                final int skillIndex = intValue;
                final Screen screen3 = screen;
                Skill2 found = null;
                // The lookup is skipped when skill is null; an unknown index also ends here
                // without any message.
                if (skill == null || (found = skill.findSkill(skillIndex)) == null) {
                    return;
                }
                // A new Character2 is built with only its hire and type ids copied over, just for
                // the detail view in mode 14.
                final Member character = new Character2();
                character.setHireId(found.hireId);
                character.setTypeId(found.typeId);
                Commander.openDetail(screen3, character, 14);
                return;
            }
            default: {
                // Any id not handled above falls back to the shared command handler.
                dispatchCommand(screen, n, (Member)null);
                return;
            }
        }
    }
    
    private static void dispatchShopAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        // Code 0 forwards to dispatchTurnAction 11709, so it does nothing unless the screen has a
        // paginator with duel state.
        if (n == 0) {
            dispatchTurnAction(screen, 11709);
            return;
        }
        if (n == 6) {
            MenuFactory.openCardTrade(screen);
            return;
        }
        if (n == 1) {
            MenuFactory.closeCardTrade(screen);
        }
    }
    
    public static void dispatchTurnAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        final Paginator obj = screen.getPaginator();
        if (obj == null) {
            return;
        }
        final DuelState duel = obj.getDuel();
        if (duel == null) {
            return;
        }
        switch (n) {
            case 11709: {
                // A negative first byte in the reply means failure, and a message string follows;
                // a reply of zero or more is ignored without a message.
                final Packet packet = new Packet(12510);
                if (!Network.send(packet)) {
                    return;
                }
                final Packet receive = Network.receive();
                if (receive == null) {
                    return;
                }
                final byte byte1 = receive.readByte();
                if (byte1 >= 0) {
                    return;
                }
                final String msg = receive.readString();
                Screen.openError(msg);
                return;
            }
            case 11710: {
                // Choice 2 is sent for 11710 and choice 1 for 11711; take care not to swap them.
                DuelState.sendChoice((byte)2);
                return;
            }
            case 11711: {
                DuelState.sendChoice((byte)1);
                return;
            }
            case 11713: {
                final String title = "Rời Đấu Trường Thiên Không";
                final String msg = "Mi đồng ý rời Đấu Trường Thiên Không không?";
                // The request goes ahead only when the dialog returns 10; any other result, such
                // as a dismissal, cancels it.
                if (Screen.runDialogWithPriority(title, msg, 3) != 10) {
                    return;
                }
                final Packet packet2 = new Packet(12514);
                if (!Network.send(packet2)) {
                    return;
                }
                final Packet receive2 = Network.receive();
                if (receive2 == null) {
                    return;
                }
                // The duel is closed only after the server returns a byte that is not negative; a
                // failure leaves it open and shows the message.
                final byte byte2 = receive2.readByte();
                if (byte2 < 0) {
                    final String msg2 = receive2.readString();
                    Screen.openError(msg2);
                    return;
                }
                DuelState.close(false);
                return;
            }
            default: {
                dispatchCommand(screen, n, (Member)null);
                return;
            }
        }
    }
    
    private static void dispatchMapAction(final Screen screen, final int codeAction) {
        if (screen == null) {
            return;
        }
        if (codeAction == 0) {
            final Character2 selectedTile = readSelectedTile(screen);
            if (selectedTile == null) {
                return;
            }
            MenuFactory.showSpiritMenu(screen, selectedTile);
            return;
        }
        else if (codeAction == 6) {
            MenuFactory.showArenaStageMenu(screen);
            return;
        }
        else {
            // Unlike the other dispatchers, getPaginator is not checked for null here, so a screen
            // without a paginator throws.
            if (codeAction == 2 || codeAction == 3) {
                final Paginator paginator = screen.getPaginator();
                paginator.goToPageByOp(codeAction);
                return;
            }
            if (codeAction == 1) {
                MenuFactory.showChallengeMenu(screen);
            }
        }
    }
    
    public static void dispatchBlockAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        final Paginator obj = screen.getPaginator();
        if (obj == null) {
            return;
        }
        final Tournament tournament = obj.getTournament();
        if (tournament == null) {
            return;
        }
        switch (n) {
            case 20513: {
                final Character2 selectedTile = readSelectedTile(screen);
                if (selectedTile == null) {
                    break;
                }
                if (selectedTile.joinState == 0) {
                    Tournament.sendChallenge(selectedTile, selectedTile.getId());
                    return;
                }
                // A tile in join state 0 gets a challenge, a tile in STATE_ACTIVE gets a notice,
                // and any other state does nothing.
                if (selectedTile.joinState != Tournament.STATE_ACTIVE) {
                    break;
                }
                Game.sendNotice(selectedTile.getId());
                return;
            }
            case 20516: {
                // Sends the challenge with no target, using -1 as the id.
                Tournament.sendChallenge(null, -1);
                return;
            }
            case 20517: {
                Tournament.claimReward();
                return;
            }
            case 20515: {
                Tournament.showWelcome();
                return;
            }
            case 20506: {
                final Character2 selectedTile2 = readSelectedTile(screen);
                // The detail view is skipped for tiles in join state 0.
                if (selectedTile2 == null || selectedTile2.joinState == 0) {
                    break;
                }
                Commander.openDetail(screen, (Member)selectedTile2, 18);
                return;
            }
            case 20502: {
                Tournament.showResult(tournament);
                return;
            }
            case 20503: {
                Tournament.leaveTournament();
                return;
            }
            case 20518: {
                // Toggles the filter between 0 and STATE_ACTIVE; any other value is left alone.
                // The page is reset either way, so the view starts again at the first page.
                if (obj.sourceId == 0) {
                    obj.sourceId = Tournament.STATE_ACTIVE;
                }
                else if (obj.sourceId == Tournament.STATE_ACTIVE) {
                    obj.sourceId = 0;
                }
                obj.resetToFirstPage();
                return;
            }
            default: {
                dispatchCommand(screen, n, (Member)null);
                return;
            }
        }
    }
    
    private static Character2 readSelectedTile(final Screen screen) {
        if (screen == null) {
            return null;
        }
        final ItemList actionParam = screen.getButton(20501);
        // Returns null when nothing is selected; the cast assumes the payload is a Character2.
        if (actionParam == null || actionParam.selected == null) {
            return null;
        }
        return (Character2)actionParam.selected.getData();
    }
    
    private static void dispatchQuestAction(final Screen screen, final int codeAction) {
        if (screen == null) {
            return;
        }
        if (codeAction == 0) {
            dispatchQuestDetailAction(screen, 20007);
            return;
        }
        if (codeAction == 6) {
            MenuFactory.showDungeonMenu(screen);
        }
    }
    
    public static void dispatchQuestDetailAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        final Paginator obj = screen.getPaginator();
        if (obj == null) {
            return;
        }
        final CopyOps copyOps = obj.getCopyOps();
        if (copyOps == null) {
            return;
        }
        switch (n) {
            case 20007: {
                final MonsterGroup monsterGroup = readMonsterGroup(screen);
                if (monsterGroup == null) {
                    break;
                }
                if (monsterGroup.isDefeated()) {
                    Screen.openError("Quân đoàn quái vật đã bị tiêu diệt, hãy chọn quân đoàn quái khác!");
                    return;
                }
                final String msg = Format.format("Quái vật ở đây cấp %U\nCòn %U nhóm quái", new String[] { new StringBuffer().append(monsterGroup.level).append("").toString(), new StringBuffer().append(monsterGroup.troops).append("").toString() });
                final Vector vector = new Vector();
                final Vector vector2 = new Vector();
                MathUtil.addOption(vector, "Vào chiến đấu", vector2, 30201);
                MathUtil.addOption(vector, Strings.get(147), vector2, -1);
                Screen.createNamedDefault(msg, MathUtil.toStringArray(vector), vector2, getInstance(), (byte)30, screen);
                return;
            }
            case 20002: {
                Screen.openError(copyOps.getText());
                return;
            }
            case 20003: {
                final String title = "Rời phó bản";
                final String msg2 = "Mi đồng ý rời phó bản sao?";
                // Only a result of 20 cancels here, unlike the duel exit, which goes ahead only on
                // 10; the two dialogs read the result in opposite ways.
                if (Screen.runDialogWithPriority(title, msg2, 3) == 20) {
                    return;
                }
                final Packet packet = Network.createCopyPacket();
                if (!Network.send(packet)) {
                    return;
                }
                // Local processing runs once the send succeeds, without waiting for any reply.
                CopyOps.process(false);
                return;
            }
            case 30201: {
                // 30201 and 30202 do the same thing: they bind the group that is selected now,
                // which may be null.
                CopyOps.bind(copyOps, readMonsterGroup(screen));
                return;
            }
            case 30202: {
                CopyOps.bind(copyOps, readMonsterGroup(screen));
                return;
            }
            case 30203: {
                Network.send(Network.createCopyRetry());
                return;
            }
            default: {
                dispatchCommand(screen, n, (Member)null);
                return;
            }
        }
    }
    
    private static MonsterGroup readMonsterGroup(final Screen screen) {
        final ItemList actionParam = screen.getButton(20001);
        if (actionParam == null || actionParam.selected == null) {
            return null;
        }
        // The cast assumes the payload of button 20001 is a MonsterGroup.
        return (MonsterGroup)actionParam.selected.getData();
    }
    
    private static void dispatchCampaignAction(final Screen screen, final int codeAction) {
        if (screen == null) {
            return;
        }
        if (codeAction == 0) {
            dispatchCampaignDetailAction(screen, 12013);
            return;
        }
        if (codeAction == 6) {
            MenuFactory.showWarDungeonMenu(screen);
        }
    }
    
    public static void dispatchCampaignDetailAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        final Paginator obj = screen.getPaginator();
        if (obj == null) {
            return;
        }
        final CampaignOps alert = obj.getAlert();
        if (alert == null) {
            return;
        }
        switch (n) {
            case 12013: {
                final MonsterGroup campaignPoint = readCampaignPoint(screen);
                if (campaignPoint == null) {
                    break;
                }
                if (campaignPoint.isDefeated()) {
                    Screen.openError("Quân đội của mi đã thành công công hạ thành trì này!\nHãy tới cứ điểm khác tiếp tục chiến đấu, quân đồng minh cần chi viện!");
                    return;
                }
                // Each resource appears only when its value is positive; when every value is zero
                // the first placeholder gets an empty string.
                final String msg = Format.format("Tài nguyên của cứ điểm này: \n%U\n còn lại %U quan đội trấn thủ", new String[] { (((campaignPoint.iron > 0) ? ("Sắt" + campaignPoint.iron) : "") + ((campaignPoint.stone > 0) ? (" \nĐá" + campaignPoint.stone) : "") + ((campaignPoint.wood > 0) ? (" \nGỗ" + campaignPoint.wood) : "") + ((campaignPoint.gold > 0) ? (" \nKNB" + campaignPoint.gold) : "") + ((campaignPoint.silver > 0) ? (" \nBạc" + campaignPoint.silver) : "")), new StringBuffer().append(campaignPoint.troops).append("").toString() });
                final Vector vector = new Vector();
                final Vector vector2 = new Vector();
                MathUtil.addOption(vector, "Công chiếm cứ điểm", vector2, 30201);
                MathUtil.addOption(vector, Strings.get(147), vector2, -1);
                Screen.createNamedDefault(msg, MathUtil.toStringArray(vector), vector2, getInstance(), (byte)53, screen);
                return;
            }
            case 12002: {
                Screen.openError(alert.getText());
                return;
            }
            case 12003: {
                final String title = "Rời Quốc Gia Công Thành";
                final String msg2 = "Đồng ý rời Quốc Gia Công Thành?";
                // As with leaving a copy, only a result of 20 cancels.
                if (Screen.runDialogWithPriority(title, msg2, 3) == 20) {
                    return;
                }
                final Packet p = Network.createAlertPacket();
                if (!Network.send(p)) {
                    return;
                }
                CampaignOps.close(false);
                return;
            }
            case 30201: {
                CampaignOps.bind(alert, readCampaignPoint(screen));
                return;
            }
            case 30202: {
                CampaignOps.bind(alert, readCampaignPoint(screen));
                return;
            }
            case 30203: {
                Network.send(Network.createAlertRetry());
                return;
            }
            case 12014: {
                // Each pair shows max minus now over max; for example ironMax 100 with ironNow 30
                // shows "70/100".
                final String msg3 = Format.format("Tài nguyên chiến trường:\nSắt %U/%U\n Đá %U/%U\n Gỗ %U/%U\n Vàng %U/%U\n Đồng  %U/%U", new String[] { new StringBuffer().append(alert.ironMax - alert.ironNow).append("").toString(), new StringBuffer().append(alert.ironMax).append("").toString(), new StringBuffer().append(alert.stoneMax - alert.stoneNow).append("").toString(), new StringBuffer().append(alert.stoneMax).append("").toString(), new StringBuffer().append(alert.woodMax - alert.woodNow).append("").toString(), new StringBuffer().append(alert.woodMax).append("").toString(), new StringBuffer().append(alert.goldMax - alert.goldNow).append("").toString(), new StringBuffer().append(alert.goldMax).append("").toString(), new StringBuffer().append(alert.copperMax - alert.copperNow).append("").toString(), new StringBuffer().append(alert.copperMax).append("").toString() });
                Screen.openError(msg3);
                return;
            }
            default: {
                dispatchCommand(screen, n, (Member)null);
                return;
            }
        }
    }
    
    private static MonsterGroup readCampaignPoint(final Screen screen) {
        final ItemList actionParam = screen.getButton(12001);
        if (actionParam == null || actionParam.selected == null) {
            return null;
        }
        return (MonsterGroup)actionParam.selected.getData();
    }
    
    private static void dispatchResourceAction(final Screen screen, final int codeAction) {
        if (screen == null) {
            return;
        }
        // 151, 4 and 5 all refresh the panel in the same way, while 2 and 3 page without a null
        // check on the paginator.
        if (codeAction == 151) {
            Screen.refreshExchange(screen, false);
            return;
        }
        if (codeAction == 2 || codeAction == 3) {
            final Paginator paginator = screen.getPaginator();
            paginator.goToPageByOp(codeAction);
            return;
        }
        if (codeAction == 4 || codeAction == 5) {
            Screen.refreshExchange(screen, false);
            return;
        }
        if (codeAction == 0) {
            // Code 0 is routed by screen mode: 0 opens the trade, 1 to 3 show the detail, 4 shows
            // the deck, and other modes do nothing.
            switch (screen.getKind()) {
                case 0: {
                    dispatchBuildingAction(screen, 11183);
                    return;
                }
                case 1:
                case 2:
                case 3: {
                    dispatchBuildingAction(screen, 11187);
                    return;
                }
                case 4: {
                    dispatchBuildingAction(screen, 11195);
                    return;
                }
                default: {}
            }
        }
    }
    
    private static void dispatchBuildingAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        // Only the exchange shop (screen 201) is handled.
        if (screen.getIndex() != 201) {
            return;
        }
        switch (n) {
            case 11183: {
                // readBuilding may return null, which is then passed on to Game.
                Game.openCardTrade(screen, readBuilding(screen));
                return;
            }
            case 11184: {
                Game.closeCardTrade(screen, readBuilding(screen));
                return;
            }
            case 11187: {
                Game.showCardDetail(screen, readBuilding(screen));
                return;
            }
            case 11195: {
                final ItemList actionParam = screen.getButton(20102);
                Deck show = null;
                if (actionParam != null && actionParam.selected != null) {
                    final Object payload = actionParam.selected.getData();
                    if (payload != null && payload instanceof Deck) {
                        show = (Deck)payload;
                    }
                }
                // Deck.show is called even when nothing is selected, in which case it receives
                // null.
                Deck.show(screen, show);
                return;
            }
            case 20108: {
                Screen.refreshExchange(screen, false);
                return;
            }
            case 902:
            case 903: {
                dispatchCommand(screen, n, (Member)null);
                return;
            }
            default: {}
        }
    }
    
    private static BuildingRef readBuilding(final Screen screen) {
        final ItemList actionParam = screen.getButton(20102);
        if (actionParam == null || actionParam.selected == null) {
            return null;
        }
        final Object payload = actionParam.selected.getData();
        // Returns null for any payload that is not a BuildingRef, including a Deck kept on the same
        // button.
        if (payload == null || !(payload instanceof BuildingRef)) {
            return null;
        }
        return (BuildingRef)payload;
    }
    
    private static void dispatchNoticeAction(final Screen screen, final int codeAction) {
        // Unlike the others, this dispatcher does not check the screen for null before code 1 uses
        // it.
        if (codeAction == 1) {
            Drawing.clearEffects();
            screen.setDirty();
            return;
        }
        if (codeAction == 0) {
            final Control component = screen.getComponent();
            if (component == null) {
                return;
            }
            final int opId = component.getActionId();
            final Screen screen2 = screen;
            if (screen2 == null) {
                return;
            }
            switch (opId) {
                // 11308 is swallowed on purpose here; every other op id of the focused control
                // goes to the shared command handler.
                case 11308: {
                    return;
                }
                default: {
                    dispatchCommand(screen2, opId, (Member)null);
                    return;
                }
            }
        }
    }

/**
 * Central action router. Each screen index gets its own branch, either inline below or in a
 * handleScreenN method, and the action code is interpreted per screen.
 */

    // Routes an action on a screen to the handler for that screen's index.
    public final void handleEvent(Screen screen, int action) {
        // The label lets nested cases leave the whole dispatch with "break handled"; nothing
        // follows this switch, so that jump ends the call the same way a return does.
        handled: switch (screen.getIndex()) {
            case 2:
                processItemCommand(screen, action);
                return;
            case 4: {
                Screen parent;
                if ((parent = screen.getParent()) != null) {
                    Paginator paginator = parent.getPaginator();
                    Character2 character;
                    ItemList itemList;
                    Item2 item;
                    // All three casts run before the action is checked, so the parent content must
                    // hold a Character2 and component 4 an ItemList holding an Item2 even for
                    // non-zero actions, or the cast throws.
                    if ((character = (Character2) parent.getContent().getData()) != null
                            && (itemList = (ItemList) screen.getComponentById(4)) != null
                            && (item = (Item2) itemList.getData()) != null && action == 0) {
                        // The screen is hidden before the chosen menu entry runs, so any screen
                        // the entry opens is not covered by this one.
                        HelpService.hideBubble(screen);
                        Label label;
                        if ((label = (Label) itemList.selected) != null) {
                            int menuId;
                            // Exit rule for this switch: a plain break falls through to the
                            // setDirty call after the switch, while "break handled" and return
                            // skip it. A failed game call returns, so the screen is not redrawn.
                            switch (menuId = label.getId()) {
                                case 11096:
                                    if (Game.mergeRandom(character, item)) {
                                        Screen.openCountryDialog(parent, (Object) character, false);
                                        break;
                                    }
                                    return;
                                case 11097:
                                    if (Game.mergeAny(character, item)) {
                                        screen.setDirty();
                                        break handled;
                                    }
                                    return;
                                // 11098 and 11110 swap into each other. Each shows the item action
                                // with the opposite flag and relabels itself, so one label acts as
                                // a two-state toggle.
                                case 11098:
                                    Screen.showItemAction(screen, character, item, true);
                                    label.setText(Strings.get(9));
                                    label.setId(11110);
                                    break handled;
                                case 11099:
                                    if (Game.useItem(parent, character, item, null)) {
                                        break;
                                    }
                                    return;
                                case 11100:
                                    Game.openBox(character, item, screen);
                                    break handled;
                                case 11102:
                                    if (Game.transferGem(character, item)) {
                                        parent.notifyRenderer(50);
                                        break;
                                    }
                                    return;
                                case 11103:
                                    if (Game.equipMain(character, item)) {
                                        screen.setDirty();
                                        Screen.openCountryDialog(parent, (Object) character, false);
                                        break handled;
                                    }
                                    return;
                                case 11104:
                                    // Nothing in this entry runs until StartupCheck reports ready.
                                    // Special items are checked first, then type 31, then the
                                    // experience-item path; the first match wins.
                                    if (StartupCheck.isReady()) {
                                        if (item.isSpecial()) {
                                            screen.setDirty();
                                            showAppraisalMenu(character, parent);
                                            break handled;
                                        }
                                        if (item.type == 31) {
                                            Skill.openSkillItem(screen, item, false, null, null);
                                            break handled;
                                        }
                                        if (Game.useExpItem(character, item, true)) {
                                            Screen.openCountryDialog(parent, (Object) character, false);
                                            break;
                                        }
                                    }
                                    return;
                                case 11105: {
                                    Screen.openInfo("Ch\u1ee9c n\u0103ng \u0111ang nghi\u00ean c\u1ee9u!");
                                    break handled;
                                }
                                case 11106:
                                    Screen.openItemPanel(Game.player, (byte) 1, item, null, parent);
                                    break;
                                case 11107:
                                    if (Game.applyItem(item)) {
                                        parent.notifyRenderer(50);
                                        break;
                                    }
                                    return;
                                case 11108:
                                    if (Game.removeGem(item)) {
                                        parent.notifyRenderer(50);
                                        break;
                                    }
                                    return;
                                case 11109:
                                    if (Game.bindItem(item)) {
                                        break;
                                    }
                                    return;
                                case 11110:
                                    // This is the reverse of 11098: flag false, text entry 3, and
                                    // the id goes back to 11098.
                                    Screen.showItemAction(screen, character, item, false);
                                    label.setText(Strings.get(3));
                                    label.setId(11098);
                                    break handled;
                                case 11111:
                                    // The fate result only controls the renderer notice. The
                                    // screen is marked dirty whether or not the call succeeds.
                                    if (Game.applyFate(character, item, 1)) {
                                        parent.notifyRenderer(50);
                                    }
                                    screen.setDirty();
                                    break handled;
                                case 11112:
                                    if (Game.applyFate(character, item, 0)) {
                                        parent.notifyRenderer(50);
                                    }
                                    screen.setDirty();
                                    break handled;
                                case 11113:
                                    // Quest entries need a paginator for the quest. Without one
                                    // the call returns and nothing is redrawn.
                                    if (paginator != null) {
                                        if (Quest.submitItem(paginator.getQuest(), character, item)) {
                                            parent.notifyRenderer(50);
                                        }
                                        screen.setDirty();
                                        break handled;
                                    }
                                    return;
                                case 11114:
                                    if (paginator != null) {
                                        if (Quest.giveItem(paginator.getQuest(), item)) {
                                            parent.notifyRenderer(50);
                                        }
                                        screen.setDirty();
                                        break handled;
                                    }
                                    return;
                                case 11115:
                                    if (paginator != null) {
                                        if (Quest.deliverItem(paginator.getQuest(), item)) {
                                            parent.notifyRenderer(50);
                                        }
                                        screen.setDirty();
                                        break handled;
                                    }
                                    return;
                                case 11116:
                                    if (Game.checkStatus(parent)) {
                                        break;
                                    }
                                    return;
                                // Both ids share one call. The boolean is true only for 11181.
                                case 11180:
                                case 11181: {
                                    Game.moveItem(parent, item, menuId == 11181);
                                    break;
                                }
                                case 11190: {
                                    Game.moveItemBy(parent, item, (byte) 1, false);
                                    break;
                                }
                                case 11191:
                                    if (Game.overlay(character, item)) {
                                        parent.notifyRenderer(50);
                                        break;
                                    }
                                    return;
                                // Same pattern as 11111 and 11112: the renderer is notified on
                                // success, and the screen is dirtied either way.
                                case 11192:
                                    if (Game.overlayFate(character, item, 1)) {
                                        parent.notifyRenderer(50);
                                    }
                                    screen.setDirty();
                                    break handled;
                                case 11193:
                                    if (Game.overlayFate(character, item, 0)) {
                                        parent.notifyRenderer(50);
                                    }
                                    screen.setDirty();
                                    break handled;
                                case 11194:
                                    handleTextCommand(parent, 11194);
                                    break;
                                case 11302:
                                    Commander.useItem(item, screen);
                                    break handled;
                                case 11303:
                                    screen.setDirty();
                                    Commander.create();
                                    break handled;
                                // Unknown ids still reach the setDirty call below.
                                default:
                                    break;
                            }
                            // Reached only through a plain break from the menu switch.
                            screen.setDirty();
                        }
                    }
                }
                return;
            }
            case 7: {
                // Only action 1 is handled here. Any other action does nothing.
                if (action == 1) {
                    screen.setDirty();
                    Screen parent;
                    // A parent takes precedence: it is notified with 51, and the screen's own kind
                    // is then ignored.
                    if ((parent = screen.getParent()) != null) {
                        parent.notifyRenderer(51);
                        break;
                    }
                    byte kind;
                    // Negative kinds are ignored. Kind 0 only closes, 101 and 102 end the session
                    // or the game, and every other kind goes to Game.handleConfirm.
                    if ((kind = screen.getKind()) >= 0) {
                        switch (kind) {
                            case 0:
                                break handled;
                            case 101: {
                                Game.logout();
                                break handled;
                            }
                            case 102:
                                Game.exitGame();
                                break handled;
                            default:
                                Game.handleConfirm(kind);
                                break;
                        }
                    }
                }
                return;
            }
            case 13: {
                ItemList itemList;
                if ((itemList = screen.getButton(2)) != null) {
                    Vector vector;
                    // A missing or empty list leaves the switch without redrawing.
                    if ((vector = (Vector) itemList.getData()) == null || vector.size() == 0) {
                        break;
                    }
                    int index;
                    // The selected index is bounds-checked before elementAt is called, so a stale
                    // selection cannot raise ArrayIndexOutOfBoundsException.
                    if (!MathUtil.isOutOfRange(index = itemList.selectedIndex, vector)) {
                        Paginator paginator = screen.getPaginator();
                        Member member = null;
                        if (paginator != null) {
                            member = paginator.getMember();
                        }
                        Object entry;
                        // A null slot in the list still redraws the screen.
                        if ((entry = vector.elementAt(itemList.selectedIndex)) == null) {
                            screen.setDirty();
                            break;
                        }
                        if (action == 0) {
                            screen.setDirty();
                            // Only Integer entries open a screen. For any other entry type, action
                            // 0 just redraws.
                            if (entry instanceof Integer) {
                                int id = (Integer) entry;
                                dispatchCommand(screen.getParent(), id, member);
                            }
                        }
                    }
                }
                return;
            }
            case 14: {
                // Kind 1 (a question runDialogCore waits on) comes before kind 7; each answers 0 and 1.
                // Action 0 moves the kind to 10 and action 1 to 20.
                if (screen.getKind() == 1) {
                    if (action == 0) {
                        screen.setDirty();
                        screen.setKind((byte) 10);
                        break;
                    }
                    if (action == 1) {
                        screen.setDirty();
                        screen.setKind((byte) 20);
                        break;
                    }
                }
                if (screen.getKind() == 7) {
                    if (action == 0) {
                        if (action == 0) {
                            // The command is sent only on the kind 7 path, before the kind
                            // changes.
                            Screen.sendCommand((byte) 0, 16);
                        }
                        screen.setDirty();
                        screen.setKind((byte) 10);
                        break;
                    }
                    if (action == 1) {
                        screen.setDirty();
                        screen.setKind((byte) 20);
                        break;
                    }
                }
                Control content;
                // The content data must be an Integer id, or the cast throws. Action 0 requests
                // with 1, and action 1 requests with 2 and also clears flag 512.
                if ((content = screen.getContent()) != null && content.getData() != null) {
                    int id = (Integer) content.getData();
                    Packet packet = null;
                    if (action == 0) {
                        screen.setDirty();
                        packet = Network.requestDetail(id, (byte) 1);
                    }
                    if (action == 1) {
                        screen.setDirty();
                        packet = Network.requestDetail(id, (byte) 2);
                        screen.setFlag(false, 512);
                    }
                    // Only actions 0 and 1 build a packet, so other actions fall through with
                    // nothing sent.
                    if (packet != null) {
                        finishRequest(packet, screen, id);
                    }
                }
                return;
            }
            case 15: {
                if (screen != null) {
                    Paginator paginator = screen.getPaginator();
                    Screen parent = screen.getParent();
                    ItemList itemList;
                    if ((itemList = (ItemList) screen.getComponentById(2)) != null) {
                        Object data;
                        if ((data = itemList.getData()) != null) {
                            Object selected = null;
                            if (data instanceof Vector) {
                                Vector vector = (Vector) data;
                                // selected stays null when data is not a Vector or the index is
                                // out of range. Kinds that read args straight from data do not
                                // depend on it.
                                if (!MathUtil.outOfRange(itemList.selectedIndex, vector)) {
                                    selected = vector.elementAt(itemList.selectedIndex);
                                }
                            }
                            Label label;
                            String command;
                            // Every kind below compares the label text, so a missing label or text
                            // returns before any kind is handled.
                            if ((label = (Label) itemList.selected) == null || (command = label.getText()) == null) {
                                return;
                            }
                            byte kind = screen.getKind();
                            // Actions 4 and 5 only show info, and only for kinds 13, 14 and 27.
                            // Other kinds return.
                            if (action == 4 || action == 5) {
                                if (kind == 13) {
                                    Item2 item;
                                    if ((item = (Item2) selected) != null) {
                                        String text = new StringBuffer().append(item.getName()).append("\n")
                                                .append(item.getDescription((Character2) null)).toString();
                                        // Items with details get one extra line, colored 16776960
                                        // (0xFFFF00).
                                        if (item.hasDetails()) {
                                            String withBreak = new StringBuffer().append(text).append("\n").toString();
                                            text = new StringBuffer().append(withBreak)
                                                    .append(RichText.colorTag("(Nh\u1ea5n ph\u00edm 5 \u0111\u1ec3 xem chi ti\u1ebft)",
                                                    16776960)).toString();
                                        }
                                        Screen.showMessage(screen, text, false);
                                    }
                                    break;
                                }
                                if (kind == 14) {
                                    Card2 card;
                                    if ((card = (Card2) selected) != null) {
                                        Screen.showMessage(screen, card.getDescription(false), false);
                                    }
                                    break;
                                }
                                if (kind == 27) {
                                    if (selected instanceof Item2 && parent != null && paginator != null) {
                                        Screen.showMessage(screen, Game.describe((Item2) selected), false);
                                    }
                                    break;
                                }
                                return;
                            }
                            // From here on only action 0 is handled.
                            if (action != 0) {
                                return;
                            }
                            if (kind == 21) {
                                screen.setDirty();
                                if (selected instanceof Integer) {
                                    dispatchCommand(parent, ((Integer) selected).intValue());
                                    break;
                                }
                                return;
                            }
                            if (kind == 22) {
                                screen.setDirty();
                                if (selected instanceof Integer && paginator != null) {
                                    Quest quest;
                                    if ((quest = paginator.getQuest()) != null) {
                                        int id;
                                        // Only 30105 and 30106 abandon the quest. Other ids just
                                        // leave the switch.
                                        switch (id = (Integer) selected) {
                                            case 30105:
                                            case 30106:
                                                Quest.abandon(quest);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    }
                                    return;
                                }
                                break;
                            }
                            if (kind == 20) {
                                screen.setDirty();
                                if (selected instanceof Integer) {
                                    int id;
                                    switch (id = (Integer) selected) {
                                        case 30100: {
                                            // paginator is not null-checked on this path, unlike
                                            // kind 22.
                                            Quest.showQuest(paginator.sourceId);
                                            return;
                                        }
                                        case 30101:
                                            Quest.showList(1);
                                            return;
                                        case 30102:
                                            Quest.showList(2);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                }
                                return;
                            }
                            if (kind == 19) {
                                if (selected instanceof Integer) {
                                    handleMissionAction(parent, ((Integer) selected).intValue());
                                }
                                screen.setDirty();
                                break;
                            }
                            if (kind == 15) {
                                if (selected instanceof Integer) {
                                    process(parent, ((Integer) selected).intValue());
                                }
                                screen.setDirty();
                                break;
                            }
                            if (kind == 16) {
                                if (selected instanceof Integer) {
                                    process(parent, ((Integer) selected).intValue());
                                }
                                screen.setDirty();
                                break;
                            }
                            // Same text as the action 4/5 path for kind 13. Here the item is also
                            // tracked against the paginator index.
                            if (kind == 13) {
                                Item2 item;
                                if ((item = (Item2) selected) == null) {
                                    screen.setDirty();
                                    return;
                                }
                                String text = new StringBuffer().append(item.getName()).append("\n")
                                        .append(item.getDescription((Character2) null)).toString();
                                if (item.hasDetails()) {
                                    String withBreak = new StringBuffer().append(text).append("\n").toString();
                                    text = new StringBuffer().append(withBreak)
                                            .append(RichText.colorTag("(Nh\u1ea5n ph\u00edm 5 \u0111\u1ec3 xem chi ti\u1ebft)",
                                            16776960)).toString();
                                }
                                Screen.showMessage(screen, text, false);
                                Party.track(item, paginator.sourceId);
                                break;
                            }
                            if (kind == 14) {
                                Card2 card;
                                if ((card = (Card2) selected) == null) {
                                    screen.setDirty();
                                    return;
                                }
                                Screen.showMessage(screen, card.getDescription(false), false);
                                break;
                            }
                            if (kind == 3) {
                                // Kind 3 expects an array of a Character2 and an Item2, in that
                                // order.
                                if (data instanceof Object[]) {
                                    screen.setDirty();
                                    if (command.equals(Strings.get(79))) {
                                        Commander.useItemOn((Character2) ((Object[]) data)[0],
                                                (Item2) ((Object[]) data)[1], screen);
                                        break;
                                    }
                                }
                                return;
                            }
                            if (kind == 10) {
                                if (selected instanceof Integer) {
                                    int mapId = (Integer) selected;
                                    if (Scene.enterMap(Game.getLevel(), mapId)) {
                                        screen.setDirty();
                                    }
                                    break;
                                }
                                return;
                            }
                            if (kind == 7) {
                                if (data instanceof Customer) {
                                    Customer customer = (Customer) data;
                                    screen.setDirty();
                                    if (!command.equals(Strings.get(146)) && !command.equals(Strings.get(157))) {
                                        break;
                                    }
                                    Customer target = customer;
                                    Character2 character;
                                    Item2 vipItem;
                                    // The offer only appears when an item is equipped in slot 17.
                                    // With no player, no inventory or no such item, the branch
                                    // only redraws.
                                    if ((character = Game.player) != null && character.inventory != null
                                            && (vipItem = character.inventory.getEquipped(17)) != null) {
                                        String vip = "VIP";
                                        String message = Format.format("B\u1ea1n kh\u00f4ng ph\u1ea3i %U, kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n thao t\u00e1c n\u00e0y, c\u00f3 m\u1edf \u0111\u1eb7c quy\u1ec1n %U kh\u00f4ng?",
                                                new String[]{vip, vip});
                                        long remaining;
                                        // Example: expireTime 1000 ms before now gives remaining
                                        // -1000, which counts as expired. The follow-up text is
                                        // used only when the VIP level is above 0.
                                        if ((remaining = vipItem.expireTime - System.currentTimeMillis()) <= 0L) {
                                            if (character.getVipLevel() > 0) {
                                                message = Format.format("\u0110\u1eb7c quy\u1ec1n %U \u0111\u00e3 h\u1ebft h\u1ea1n, sau khi duy tr\u00ec c\u00f3 th\u1ec3 ti\u1ebfp t\u1ee5c h\u01b0\u1edfng \u0111\u1eb7c quy\u1ec1n %U! C\u00f3 duy tr\u00ec %U kh\u00f4ng?",
                                                        new String[]{vip, vip, vip});
                                            }
                                            byte choice;
                                            // Only a choice of 10 closes the top screen and uses
                                            // the equipped item. Either way the method returns
                                            // without opening the target.
                                            if ((choice = Screen.runDialogWithPriority(Strings.get(15), message, 3)) == 10) {
                                                Screen.dismissTop();
                                                Commander.useItem(vipItem, null);
                                            }
                                            return;
                                        }
                                        // Shop customers open a shop. Other valid customers go
                                        // through one request and response exchange.
                                        if (target.isShop()) {
                                            Game.openShop(target.shopId, (Object) null);
                                            return;
                                        }
                                        Packet request;
                                        Packet response;
                                        if (target.isValid() && Network.send(request = Network.buildRequest(target.id))
                                                && (response = Network.receive()) != null) {
                                            Network.handle(response);
                                        }
                                    }
                                    break;
                                }
                                return;
                            }
                            if (kind == 4) {
                                // Kind 4 takes the data itself, an Item2 or a Card, and not the
                                // list selection.
                                if (!(data instanceof Item2) && !(data instanceof Card)) {
                                    return;
                                }
                                screen.setDirty();
                                handleItemCommand(screen.getParent(), data, command);
                                break;
                            }
                            if (kind == 17) {
                                Item2 item = (Item2) data;
                                if (paginator != null && item != null) {
                                    Item2 target = paginator.getItem();
                                    Character2 character = paginator.getCurrentItem();
                                    // The paginator index is narrowed to a byte and passed as the
                                    // side, so values above 127 wrap.
                                    byte side = (byte) paginator.sourceId;
                                    if (command.equals(Strings.get(4))) {
                                        screen.setDirty();
                                        return;
                                    }
                                    if (command.equals(Strings.get(152))) {
                                        Game.appraise(parent, character, item, screen);
                                        return;
                                    }
                                    if (command.equals(Strings.get(153))) {
                                        Packet request;
                                        if (Network.send(request = Network.appraiseRequest(side, item.position, item.code, true))) {
                                            // The result text is built before the inventory or
                                            // target changes. Item2.compare therefore sees target
                                            // in its earlier state.
                                            String text = new StringBuffer()
                                                    .append(RichText.colorTag("K\u1ebft qu\u1ea3 gi\u00e1m \u0111\u1ecbnh ",
                                                    65280)).append("\n").append(Item2.compare(target, item, (byte) 1)).toString();
                                            // On side 1 the inventory slot at the item's position
                                            // is replaced with target. On other sides target
                                            // copies the item's fields instead.
                                            if (side == 1) {
                                                character.inventory.replace(target, item.position);
                                                if (parent != null) {
                                                    parent.notifyRenderer(50);
                                                }
                                            } else {
                                                target.copyFrom(item);
                                            }
                                            Screen.showItemMenu(parent, item, character, screen, target, 2, text);
                                            break;
                                        }
                                        return;
                                    }
                                    break;
                                }
                                screen.setDirty();
                                break;
                            }
                            if (kind == 50) {
                                Item2 gem = (Item2) selected;
                                Item2 target = (Item2) screen.getSourceItem();
                                if (gem != null) {
                                    Game.combine(gem, target, screen);
                                    break;
                                }
                            } else {
                                if (kind == 1) {
                                    Item2 gem = (Item2) selected;
                                    Item2 target = (Item2) screen.getSourceItem();
                                    // With no gem selected, only the listed command text triggers
                                    // replaceGem. The screen is redrawn either way.
                                    if (gem == null) {
                                        if (command.equals("Thay b\u1ea3o th\u1ea1ch")) {
                                            Game.replaceGem(target, parent);
                                        }
                                        screen.setDirty();
                                        break;
                                    }
                                    byte choice;
                                    // The confirm appears only when the last inlay failed. A
                                    // choice of 20 aborts before Game.inlay runs.
                                    if (target.isInlayFailed() && (choice = Screen.runDialogWithPriority(Strings.get(1),
                                            Format.format("Mi \u0111\u1ed3ng \u00fd kh\u1ea3m n\u1ea1m sao? \nThu\u1ed9c t\u00ednh b\u1ea3o th\u1ea1ch hi\u1ec7n t\u1ea1i: \n%U",
                                            new StringBuffer().append(RichText.colorTag(target.getGemAttributes(true), 65280)).append("\n")
                                            .append(RichText.colorTag("Trang b\u1ecb n\u00e0y l\u1ea7n tr\u01b0\u1edbc kh\u1ea3m th\u1ea5t b\u1ea1i, n\u1ebfu ti\u1ebfp t\u1ee5c kh\u1ea3m s\u1ebd x\u00f3a thu\u1ed9c t\u00ednh kh\u1ea3m l\u00fac tr\u01b0\u1edbc, t\u00ednh to\u00e1n l\u1ea1i",
                                            16711680)).toString()), 6)) == 20) {
                                        return;
                                    }
                                    StringBuffer buffer = new StringBuffer();
                                    Game.inlay(Game.player, target, gem, buffer);
                                    Screen.showGemInfo(screen, Game.player, buffer.toString(), false);
                                    Screen equipScreen;
                                    // After the inlay, both screen 4 and screen 2 are refreshed
                                    // from the player, so they show the new gem attributes.
                                    Screen.showItemAction(equipScreen = Screen.find(4), Game.player, target, false);
                                    Screen bagScreen;
                                    Screen.openCountryDialog(bagScreen = Screen.find(2), (Object) Game.player, false);
                                    break;
                                }
                                if (kind == 0) {
                                    // Kind 0 expects args[0] to be an Item2 and args[1] an int[]
                                    // with at least 3 entries, because values[2] is read.
                                    if (data instanceof Object[]) {
                                        Object[] args = (Object[]) data;
                                        screen.setDirty();
                                        if (command.equals(Strings.get(125))) {
                                            Screen.openItemScreen((byte) 1, 0, (Item2) args[0], parent);
                                            break;
                                        }
                                        if (command.equals(Strings.get(23))) {
                                            Item2 item = (Item2) args[0];
                                            int[] values = (int[]) args[1];
                                            Card.show(screen.getParent(), item, values[2], values);
                                        }
                                        break;
                                    }
                                    return;
                                }
                                if (kind == 23) {
                                    screen.setDirty();
                                    if (selected instanceof Integer) {
                                        dispatchMoveCommand(parent, ((Integer) selected).intValue());
                                        break;
                                    }
                                    return;
                                }
                                if (kind == 24) {
                                    screen.setDirty();
                                    if (selected instanceof Integer) {
                                        int id;
                                        // Negative ids are aliases: -10 maps to 30110, -11 to 902
                                        // and -12 to 903, all through handleKind23. Any other id
                                        // is a quest id.
                                        if ((id = ((Integer) selected).intValue()) == -10) {
                                            dispatchMoveCommand(parent, 30110);
                                            return;
                                        }
                                        if (id == -11) {
                                            dispatchMoveCommand(parent, 902);
                                            return;
                                        }
                                        if (id == -12) {
                                            dispatchMoveCommand(parent, 903);
                                            return;
                                        }
                                        Quest.showQuest(id);
                                        break;
                                    }
                                    return;
                                }
                                if (kind == 25) {
                                    screen.setDirty();
                                    if (selected instanceof Integer) {
                                        process(parent, ((Integer) selected).intValue());
                                        break;
                                    }
                                    return;
                                }
                                if (kind == 26) {
                                    screen.setDirty();
                                    if (selected instanceof Integer) {
                                        dispatchBuildingAction(parent, (Integer) selected);
                                        break;
                                    }
                                    return;
                                }
                                if (kind == 28) {
                                    if (selected instanceof Integer) {
                                        int id;
                                        // Unlisted ids leave the inner switch and then the case
                                        // without redrawing.
                                        switch (id = (Integer) selected) {
                                            case 11185: {
                                                Game.manageAccount(parent, screen);
                                                break;
                                            }
                                            case 11186:
                                                Game.managePassword(parent, screen, (byte) 0);
                                                break;
                                            case 11188:
                                                Game.managePassword(parent, screen, (byte) 1);
                                                break;
                                            case 11189:
                                                Game.managePassword(parent, screen, (byte) 2);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    }
                                } else {
                                    if (kind == 29) {
                                        screen.setDirty();
                                        if (selected instanceof Integer) {
                                            int id;
                                            // Only id 1 asks to exit. Any other id just redraws.
                                            if ((id = ((Integer) selected).intValue()) == 1) {
                                                Game.confirmExit();
                                            }
                                            break;
                                        }
                                        return;
                                    }
                                    if (kind == 30 || kind == 31) {
                                        screen.setDirty();
                                        if (selected instanceof Integer) {
                                            dispatchQuestDetailAction(parent, ((Integer) selected).intValue());
                                            break;
                                        }
                                        return;
                                    }
                                    if (kind == 53 || kind == 54) {
                                        screen.setDirty();
                                        if (selected instanceof Integer) {
                                            dispatchCampaignDetailAction(parent, ((Integer) selected).intValue());
                                            break;
                                        }
                                        return;
                                    }
                                    if (kind == 27) {
                                        // Kind 27 redraws only when the checks fail. On success
                                        // the flow reaches the setDirty call at the end of the
                                        // case.
                                        if (!(selected instanceof Item2) || parent == null || paginator == null) {
                                            screen.setDirty();
                                            break;
                                        }
                                        Item2 item = (Item2) selected;
                                        Game.showItemDetail(parent, paginator.getItem(), item);
                                    } else {
                                        if (kind == 32) {
                                            if (selected instanceof Integer && parent != null) {
                                                screen.setDirty();
                                                dispatchItemAction(parent, ((Integer) selected).intValue());
                                                break;
                                            }
                                            screen.setDirty();
                                            break;
                                        }
                                        if (kind == 33) {
                                            if (selected instanceof int[]) {
                                                Commander.showOptions(screen, (int[]) selected);
                                            }
                                        } else if (kind == 34) {
                                            if (selected instanceof Integer) {
                                                Commander.select(((Integer) selected).intValue());
                                            }
                                        } else if (kind == 35) {
                                            if (!(selected instanceof Integer) || parent == null) {
                                                screen.setDirty();
                                                break;
                                            }
                                            Commander.open(parent, ((Integer) selected).intValue());
                                        } else {
                                            if (kind == 36) {
                                                // Kind 36 needs StartupCheck ready, a non-zero
                                                // option, an owner screen and a battlefield on the
                                                // owner's paginator before anything is sent.
                                                if (selected instanceof Integer && parent != null) {
                                                    int option = (Integer) selected;
                                                    Screen current = screen;
                                                    if (StartupCheck.isReady()) {
                                                        Screen owner = current.getParent();
                                                        if (current != null && option != 0 && owner != null) {
                                                            Paginator ownerData;
                                                            WarBattle battlefield;
                                                            if ((ownerData = owner.getPaginator()) != null
                                                                    && (battlefield = ownerData.getBattlefield()) != null) {
                                                                // Options 2 and 3 ask to confirm a cost first. A
                                                                // choice of 20 or an unaffordable cost ends the
                                                                // dispatch. Only a plain break goes on to send the
                                                                // request.
                                                                switch (option) {
                                                                    case 2: {
                                                                        byte choice;
                                                                        if ((choice = Screen.confirm(Strings.get(15),
                                                                                Format.format("Ti\u1ebfp t\u1ee5c thao t\u00e1c b\u1ea1n c\u1ea7n chi %U, \u0111\u1ed3ng \u00fd kh\u00f4ng?",
                                                                                RichText.color(new StringBuffer().append(Member.currencyName(12))
                                                                                .append(battlefield.coinCost).toString(), 16711680)),
                                                                                3)) != 20) {
                                                                            // On option 2, a declined confirm ends through
                                                                            // "break handled", but an unaffordable cost returns.
                                                                            if (!Member.canAfford(0, battlefield.coinCost, 0)) {
                                                                                return;
                                                                            }
                                                                            break;
                                                                        }
                                                                        break handled;
                                                                    }
                                                                    case 3: {
                                                                        byte choice;
                                                                        if ((choice = Screen.confirm(Strings.get(15),
                                                                                Format.format("Ti\u1ebfp t\u1ee5c thao t\u00e1c b\u1ea1n c\u1ea7n chi %U, \u0111\u1ed3ng \u00fd kh\u00f4ng?",
                                                                                RichText.color(new StringBuffer().append(Member.currencyName(13))
                                                                                .append(battlefield.gemCost).toString(), 16711680)),
                                                                                3)) != 20 && Member.canAfford(0, 0, battlefield.gemCost)) {
                                                                            break;
                                                                        }
                                                                        break handled;
                                                                    }
                                                                    default:
                                                                        break;
                                                                }
                                                                Packet request;
                                                                (request = new Packet(11063)).write((byte) option);
                                                                Packet response;
                                                                if (Network.send(request) && (response = Network.receive()) != null) {
                                                                    short status;
                                                                    // A negative status carries an error string instead
                                                                    // of the result fields.
                                                                    if ((status = response.readShort()) < 0) {
                                                                        Screen.openInfo(response.readString());
                                                                        return;
                                                                    }
                                                                    int count;
                                                                    if ((count = response.readInt()) > 0) {
                                                                        int oldNumber = response.readInt();
                                                                        int newNumber = response.readInt();
                                                                        byte tries = response.readByte();
                                                                        byte triesLeft = response.readByte();
                                                                        boolean hasReward = response.readBoolean();
                                                                        String rewardText = "";
                                                                        if (hasReward) {
                                                                            rewardText = Format.format("\nPh\u1ea7n th\u01b0\u1edfng th\u1ea7n b\u00ed nh\u1eadn \u0111\u01b0\u1ee3c: %U",
                                                                                    Network.readRewards(response, 2));
                                                                        }
                                                                        String hintText = "";
                                                                        // The hint line appears only while tries remain. A
                                                                        // zero count skips the whole message and the screen
                                                                        // refresh.
                                                                        if (triesLeft > 0) {
                                                                            hintText = new StringBuffer().append("\n")
                                                                                    .append(Format.format(" Ti\u1ebfp t\u1ee5c th\u1eed /c00ff00%U/p l\u1ea7n s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c ph\u1ea7n th\u01b0\u1edfng th\u1ea7n b\u00ed ",
                                                                                    new StringBuffer().append(triesLeft).append("")
                                                                                    .toString())).toString();
                                                                        }
                                                                        String oldText = "Kh\u00f4ng";
                                                                        // An old number of 0 is shown as fixed text instead
                                                                        // of the digit.
                                                                        if (oldNumber != 0) {
                                                                            oldText = new StringBuffer().append(oldNumber).append("")
                                                                                    .toString();
                                                                        }
                                                                        int color = 65280;
                                                                        // The new number is shown red (16711680, 0xFF0000)
                                                                        // when it dropped and green (65280, 0x00FF00)
                                                                        // otherwise. For example, old 7 and new 3 shows red.
                                                                        if (oldNumber > newNumber) {
                                                                            color = 16711680;
                                                                        }
                                                                        Screen.openInfo(new StringBuffer()
                                                                                .append(Format.format("S\u1ed1 c\u0169: %U \n S\u1ed1 m\u1edbi:  %U\n  H\u00f4m nay mi \u0111\u00e3 th\u1eed v\u1eadn may %U l\u1ea7n",
                                                                                new String[]{oldText,
                                                                                RichText.colorTag(new StringBuffer().append(newNumber)
                                                                                .append("").toString(), color),
                                                                                new StringBuffer().append(tries).append("")
                                                                                .toString()})).append(hintText).append(rewardText)
                                                                                .toString());
                                                                        // The owner's data is reloaded before the
                                                                        // battlefield is fetched again, so the screen shows
                                                                        // the state after the draw.
                                                                        ownerData.reloadPage();
                                                                        Screen.refreshScreen(owner);
                                                                        WarBattle updated;
                                                                        (updated = ownerData.getBattlefield()).show(current, true);
                                                                    }
                                                                }
                                                            }
                                                            break;
                                                        }
                                                        return;
                                                    }
                                                    break;
                                                }
                                                screen.setDirty();
                                                break;
                                            }
                                            if (kind == 37) {
                                                if (!(selected instanceof Integer) || parent == null) {
                                                    screen.setDirty();
                                                    break;
                                                }
                                                dispatchCommand(parent, ((Integer) selected).intValue());
                                            } else {
                                                if (kind == 41) {
                                                    if (selected instanceof Integer && parent != null) {
                                                        int option = (Integer) selected;
                                                        Paginator parentData;
                                                        Customer customer;
                                                        // Packet 16007 carries the customer id followed by
                                                        // the option byte. The reply is shown as a plain
                                                        // message.
                                                        if (parent != null && (parentData = parent.getPaginator()) != null
                                                                && (customer = parentData.getCustomer()) != null) {
                                                            Packet request;
                                                            (request = new Packet(16007)).write(customer.id);
                                                            request.write((byte) option);
                                                            Packet response;
                                                            if (Network.send(request) && (response = Network.receive()) != null) {
                                                                Screen.openInfo(response.readString());
                                                            }
                                                        }
                                                        screen.setDirty();
                                                        break;
                                                    }
                                                    screen.setDirty();
                                                    break;
                                                }
                                                if (kind == 40) {
                                                    if (selected instanceof Integer) {
                                                        ((Integer) selected).intValue();
                                                        int count = 0;
                                                    }
                                                } else {
                                                    if (kind == 42) {
                                                        if (data instanceof Object[] && parent != null) {
                                                            Object[] args;
                                                            Member member = (Member) (args = (Object[]) data)[0];
                                                            Photo photo = (Photo) args[1];
                                                            // Kind 42 expects args[0] to be a Member and args[1]
                                                            // a Photo. Labels 52, 209 and 210 select show,
                                                            // remove and create.
                                                            if (command.equals(Strings.get(52))) {
                                                                Photo.show(member, photo, parent);
                                                            } else if (command.equals(Strings.get(209))) {
                                                                Photo.remove(member, parent);
                                                            } else if (command.equals(Strings.get(210))) {
                                                                Photo.create(member, parent);
                                                            }
                                                            screen.setDirty();
                                                            break;
                                                        }
                                                        screen.setDirty();
                                                        break;
                                                    }
                                                    if (kind == 43) {
                                                        if (data instanceof Object[] && parent != null) {
                                                            Object[] args;
                                                            Member member = (Member) (args = (Object[]) data)[0];
                                                            Config2 greeting = (Config2) args[1];
                                                            // The card is recreated only when the greeting
                                                            // allows editing.
                                                            if (command.equals("Xem thi\u1ec7p \u0111\u00e3 c\u00f3")) {
                                                                dispatchCommand(screen, 11036, member);
                                                            } else if (command.equals("T\u1ea1o l\u1ea1i thi\u1ec7p")
                                                                    && greeting.isEditable()) {
                                                                Screen.showPlayerInfo(member, greeting);
                                                            }
                                                            screen.setDirty();
                                                            break;
                                                        }
                                                        screen.setDirty();
                                                        break;
                                                    }
                                                    if (kind == 44) {
                                                        // The text of StringTable entry 4 is treated as a
                                                        // cancel by kinds 44 to 49, 51, 52 and 55. They only
                                                        // redraw when it is chosen.
                                                        if (data instanceof Object[] && parent != null
                                                                && !command.equals(Strings.get(4))) {
                                                            Object[] args;
                                                            Skill.handleCommand((Character2) (args = (Object[]) data)[0],
                                                                    (Skill) args[1], screen, command);
                                                            break;
                                                        }
                                                        screen.setDirty();
                                                        break;
                                                    }
                                                    if (kind == 45) {
                                                        if (data instanceof Object[] && !command.equals(Strings.get(4))) {
                                                            Object[] args = (Object[]) data;
                                                            Object extra = null;
                                                            // Kind 45 expects at least five slots: a Pet at 1,
                                                            // Vectors at 2 and 3, and an Item2 at 4. Slot 0 is
                                                            // not read.
                                                            Game.petAction(command, screen, (Pet) args[1], (Vector) args[2],
                                                                    (Vector) args[3], (Item2) args[4]);
                                                            break;
                                                        }
                                                        screen.setDirty();
                                                        break;
                                                    }
                                                    if (kind == 46) {
                                                        if (!(data instanceof Object[]) || command.equals(Strings.get(4))) {
                                                            screen.setDirty();
                                                            break;
                                                        }
                                                        Object[] args;
                                                        Game.petItemAction(command, (Pet) (args = (Object[]) data)[0],
                                                                (Item2) args[1]);
                                                    } else if (kind == 47) {
                                                        if (!(selected instanceof Integer) || parent == null) {
                                                            screen.setDirty();
                                                            break;
                                                        }
                                                        dispatchAction(parent, ((Integer) selected).intValue(), null);
                                                    } else {
                                                        if (kind == 48) {
                                                            if (data instanceof Object[] && !command.equals(Strings.get(4))) {
                                                                Object[] args;
                                                                Game.petItemCommand((Pet) (args = (Object[]) data)[0],
                                                                        (Item2) args[1], command);
                                                                break;
                                                            }
                                                            screen.setDirty();
                                                            break;
                                                        }
                                                        if (kind == 49) {
                                                            if (data instanceof Object[] && parent != null
                                                                    && !command.equals(Strings.get(4))) {
                                                                Object[] args;
                                                                Game.itemCommand(screen, (Item2) (args = (Object[]) data)[0],
                                                                        command, (Character2) args[1]);
                                                                break;
                                                            }
                                                            screen.setDirty();
                                                            break;
                                                        }
                                                        if (kind == 51) {
                                                            if (!(data instanceof Achievement) || parent == null
                                                                    || command.equals(Strings.get(4))) {
                                                                screen.setDirty();
                                                                break;
                                                            }
                                                            if (command.equals("N\u1ea1p th\u1ebb ")) {
                                                                Screen.openTopUp();
                                                            } else {
                                                                // Only entries 67 and 185 act here. Any other
                                                                // command returns without redrawing.
                                                                if (!command.equals(Strings.get(67))) {
                                                                    if (command.equals(Strings.get(185))) {
                                                                        ((Achievement) data).claim(parent, true);
                                                                        break;
                                                                    }
                                                                    return;
                                                                }
                                                                Achievement.show(parent, (Achievement) data);
                                                            }
                                                        } else {
                                                            if (kind == 52) {
                                                                if (data instanceof Quest2 && parent != null
                                                                        && !command.equals(Strings.get(4))) {
                                                                    Quest2 quest = (Quest2) data;
                                                                    // Only StringTable entry 157 accepts, and it redraws
                                                                    // the parent rather than this screen.
                                                                    if (command.equals(Strings.get(157))) {
                                                                        parent.setDirty();
                                                                        Quest2.accept(quest.id, quest.type);
                                                                    }
                                                                    break;
                                                                }
                                                                screen.setDirty();
                                                                break;
                                                            }
                                                            // Kinds not handled above end here without a redraw.
                                                            if (kind != 55) {
                                                                return;
                                                            }
                                                            if (!(selected instanceof Deck) || parent == null
                                                                    || command.equals(Strings.get(4))) {
                                                                screen.setDirty();
                                                                break;
                                                            }
                                                            Deck deck = (Deck) selected;
                                                            Screen target = parent;
                                                            if (parent != null && deck != null) {
                                                                Packet request;
                                                                (request = new Packet(11511)).write(deck.id);
                                                                request.write(deck.slot);
                                                                request.write(Game.currentId);
                                                                Packet response;
                                                                if (Network.send(request) && (response = Network.receive()) != null) {
                                                                    deck.pet = new Pet(null);
                                                                    Pet.read(response, deck.pet);
                                                                    short slot = response.readShort();
                                                                    byte petKind = response.readByte();
                                                                    if (deck.pet != null) {
                                                                        deck.pet.slot = slot;
                                                                        deck.pet.kind = petKind;
                                                                        deck.pet.refresh();
                                                                        Screen.showPet(deck.pet, target, (byte) 4);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached only by kinds that finish without break or return, such as
                            // 27, 33 to 35, 37, 40, 46, 47 and 51.
                            screen.setDirty();
                        }
                    }
                }
                return;
            }
            case 16:
                runOpcode(screen, action);
                return;
            case 18:
                applyResourceCommand(screen, action);
                return;
            case 21: {
                if (screen != null) {
                    byte kind = screen.getKind();
                    ItemList itemList;
                    // Without a list selection nothing happens, not even a redraw.
                    if ((itemList = screen.getButton(2)) == null || itemList.selected == null) {
                        break;
                    }
                    int id = itemList.selected.getId();
                    if (kind == 1) {
                        if (action == 0) {
                            screen.setDirty();
                            // The selected id becomes the new kind through a byte cast. For
                            // example, id 20 becomes kind 20, while id 200 would wrap to -56.
                            screen.setKind((byte) id);
                        }
                        if (action == 1) {
                            screen.setDirty();
                            screen.setKind((byte) 20);
                            break;
                        }
                    } else {
                        Paginator paginator;
                        if ((paginator = screen.getPaginator()) != null) {
                            int index = paginator.sourceId;
                            if (action == 0) {
                                screen.setDirty();
                                Packet packet = null;
                                if (id == 20) {
                                    // On kinds 5 and 6 the id 20 path waits for StartupCheck. The
                                    // packet flag 2 path also clears flag 512, as in case 14.
                                    if ((screen.getKind() == 5 || screen.getKind() == 6) && !StartupCheck.isReady()) {
                                        return;
                                    }
                                    packet = Network.requestDetail(index, (byte) 2);
                                    screen.setFlag(false, 512);
                                } else if (id == 10) {
                                    packet = Network.requestDetail(index, (byte) 1);
                                }
                                if (packet != null) {
                                    finishRequest(packet, screen, index);
                                }
                                break;
                            }
                            if (action == 1) {
                                screen.setDirty();
                                // Action 1 sends a request only on kind 3.
                                if (screen.getKind() == 3) {
                                    Packet packet;
                                    finishRequest(packet = Network.requestDetail(index, (byte) 2), screen, index);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 35:
                handleTargetSkill(screen, action);
                return;
            case 36:
                handleStudy(screen, action);
                return;
            case 37:
                handleTabAction(screen, action, null);
                return;
            case 41:
                handleItemUse(screen, action);
                return;
            case 42:
                handleSlotAction2(screen, action);
                return;
            case 43:
                handleMailMenu(screen, action);
                return;
            case 44:
                handleLinkAction(screen, action);
                return;
            case 46:
                handleItemAction(screen, action);
                return;
            case 54:
                handleItemCommandAll(screen, action);
                return;
            case 55: {
                Paginator paginator;
                MenuNode detail;
                if (screen != null && (paginator = screen.getPaginator()) != null
                        && (detail = paginator.getMenuNode()) != null && action == 0) {
                    ScreenActions.showDetail(screen, detail);
                }
                return;
            }
            case 60:
                handleTargetAction2(screen, action);
                return;
            case 61:
                handleValueInput(screen, action);
                return;
            case 63:
                applyCityCommand(screen, action);
                return;
            case 64:
                handlePartySlotAction(screen, action);
                return;
            case 66:
                handleItemDrop(screen, action);
                return;
            case 68:
            case 207:
                handleActionEvent(screen, action);
                return;
            case 72:
                runPlayerAction(screen, action);
                return;
            case 73:
                showFilterMenu(screen, action);
                return;
            case 74:
                applyArmyCommand(screen, action);
                return;
            case 76:
                handlePlayerCommand(screen, action);
                return;
            case 79:
                applyTerritoryCommand(screen, action);
                return;
            case 81:
                handleZoneAction(screen, action);
                return;
            case 82:
                handleCommanderAction(screen, action);
                return;
            case 83:
                handlePhotoListAction(screen, action);
                return;
            case 84:
                handleMemberListAction(screen, action);
                return;
            case 85:
                handlePhotoMenuAction(screen, action);
                return;
            case 86:
                handlePhotoAction(screen, action);
                return;
            case 87:
                handleSelectAction(screen, action);
                return;
            case 88:
                handleBuildAction(screen, action);
                return;
            case 89:
                handleSceneAction(screen, action);
                return;
            case 90:
                handleSceneCommand(screen, action);
                return;
            case 91:
                handleSkillAction(screen, action);
                return;
            case 92:
                handleTargetAction(screen, action);
                return;
            case 93:
                handleMemberAction(screen, action);
                return;
            case 94:
                dispatchNoticeAction(screen, action);
                return;
            case 95:
                handleDropAction(screen, action);
                return;
            case 96:
                handleCommandAction(screen, action, (InputDialog) null);
                return;
            case 97:
                handleTaskMenu(screen, action);
                return;
            case 98:
                handleBagAction(screen, action);
                return;
            case 102:
                dismissPanel(screen, action);
                return;
            case 103:
                checkRequirement(screen, action);
                return;
            case 104:
                openTradeDialog(screen, action);
                return;
            case 107:
                updateStatus(screen, action);
                return;
            case 111:
                handleSubSceneCommand(screen, action);
                return;
            case 112:
                handleSubSceneAction(screen, action);
                return;
            case 113:
                return;
            case 114:
                handleTileAction(screen, action);
                return;
            case 115:
                onOpenAction(screen, action);
                return;
            case 116: {
                if (screen != null && action == 0) {
                    ScreenActions.open(screen);
                }
                return;
            }
            case 117:
                dispatchShopAction(screen, action);
                return;
            case 118:
                onCloseAction(screen, action);
                return;
            case 120:
                dispatchCampaignAction(screen, action);
                return;
            case 121:
                onToggleAction(screen, action);
                // This break ends the dispatch like the returns around it, because no code follows
                // the switch.
                break;
            case 130:
                handleStateAction(screen, action);
                return;
            case 131:
                handleGroupAction(screen, action);
                return;
            case 132:
                handleTransfer(screen, action);
                return;
            case 133:
                handleSelectCo(screen, action);
                return;
            case 135:
                handleSubmitAction(screen, action);
                return;
            case 136:
                handleUnitCommand(screen, action);
                return;
            case 140:
                applySpecialCommand(screen, action);
                return;
            case 141:
                applyDispatchCommand(screen, action);
                return;
            case 143:
                handleBranchAction(screen, action);
                return;
            case 200:
                dispatchQuestAction(screen, action);
                return;
            case 201:
                dispatchResourceAction(screen, action);
                return;
            case 202:
                dispatchEquipAction(screen, action);
                return;
            case 203:
                handleItemAction2(screen, action);
                return;
            case 204:
                handleCharacterAction(screen, action);
                return;
            case 205:
                dispatchMapAction(screen, action);
                return;
            case 206:
                handleSummonAction(screen, action);
                return;
            case 208:
                dispatchUnitAction(screen, action);
                return;
            case 209:
                handleCodeAction(screen, action);
                return;
            case 211: {
                Control focused;
                if (screen != null && action == 0 && (focused = screen.getComponent()) != null) {
                    int id;
                    switch (id = focused.getId()) {
                        case 8:
                        case 9:
                            // The paired ids open ranges: 8 and 9 open 3..9, 18 and 19 open
                            // 10..19. Any other id opens a screen with no parent.
                            moveItem(screen, 3, 9, id);
                            break handled;
                        case 18:
                        case 19:
                            moveItem(screen, 10, 19, id);
                            break handled;
                        default:
                            dispatchCommand((Screen) null, id, (Member) null);
                            break;
                    }
                }
                return;
            }
            case 212: {
                Control focused;
                // The top screen is closed before the new one opens, and the new one still gets
                // this screen as its parent.
                if (action == 0 && (focused = screen.getComponent()) != null) {
                    int id = focused.getId();
                    Screen.dismissTop();
                    dispatchCommand(screen, id, (Member) null);
                }
                return;
            }
            case 213: {
                int command = action;
                if (screen != null) {
                    // Actions 31 and 32 switch the game mode. Action 51 is treated as a confirm,
                    // the same as action 0.
                    if (command == 31) {
                        Game.setMode((byte) 0);
                        break;
                    }
                    if (command == 32) {
                        Game.setMode((byte) 1);
                        break;
                    }
                    if (command == 51) {
                        command = 0;
                    }
                    if (command == 0) {
                        Control focused = screen.getComponent();
                        ItemList itemList;
                        // A selection in list 21301 takes priority over the focused component.
                        if ((itemList = screen.getButton(21301)) != null) {
                            focused = itemList.selected;
                        }
                        if (focused != null) {
                            int id;
                            switch (id = focused.getId()) {
                                case 11238: {
                                    InputDialog.createLogin(Game.userName, Game.password).bindScreen(screen);
                                    break handled;
                                }
                                case 11239: {
                                    InputDialog.createRegisterForm().bindScreen(screen);
                                    break;
                                }
                                case 11240:
                                    Screen.showMenu();
                                    break handled;
                                default:
                                    break;
                            }
                        }
                    }
                }
                return;
            }
            case 214:
                handleSlotAction(screen, action);
                return;
            case 215:
            case 217:
                handleMenuOption(screen, action);
                return;
            case 216:
                applyUnitCommand(screen, action);
                return;
            default:
                break;
        }
    }


    public final void dismiss(Screen screen) {
        screen.setDirty();
    }

    /**
     * Command 0 shows the achievement stored on button 11501; 2 and 3 change page; any other
     * command does nothing.
     */
    private static void onOpenAction(Screen screen, int iCmd) {
        Achievement achievement;
        if (screen == null) {
            return;
        }
        if (iCmd != 0) {
            if (iCmd == 2 || iCmd == 3) {
                screen.getPaginator().goToPageByOp(iCmd);
                return;
            }
            return;
        }
        Achievement achievement2 = null;
        Paginator userDataBs = screen.getPaginator();
        // Nothing happens without a paginator, even when button 11501 holds data.
        if (userDataBs != null) {
            ItemList button = screen.getButton(11501);
            if (button != null && button.selected != null) {
                achievement2 = (Achievement) button.selected.getData();
            }
            achievement = achievement2;
            if (achievement != null) {
                achievement.show(screen, false);
                return;
            }
            return;
        }
    }

    /**
     * Commands 0 and 6 both close the menu; other commands are ignored.
     */
    private static void onCloseAction(Screen screen, int iCmd) {
        if (screen == null) {
            return;
        }
        if (iCmd == 0) {
            MenuFactory.showVipMenu(screen);
        } else if (iCmd == 6) {
            MenuFactory.showVipMenu(screen);
        }
    }

    /**
     * Command 0 toggles selection of the current card, 6 opens it in deck view, 2 and 3 change
     * page.
     */
    private static void onToggleAction(Screen screen, int iCmd) {
        if (screen == null) {
            return;
        }
        if (iCmd == 0) {
            performAction(screen, 12103);
        } else if (iCmd == 6) {
            Deck itemData = getItemData(screen);
            if (itemData != null) {
                MenuFactory.showContractMenu(screen, itemData, true);
            }
        } else if (iCmd == 2 || iCmd == 3) {
            // Unlike performAction, there is no null check on the paginator here.
            screen.getPaginator().goToPageByOp(iCmd);
        }
    }

    /**
     * Does nothing unless the screen, the current character with an inventory, button 12101 and a
     * paginator holding a deck all exist. Commands 12103, 12105 and 12106 are handled here; any
     * other command goes to dispatchCommand.
     */
    public static void performAction(Screen screen, int iCmd) {
        Screen screen2 = screen;
        if (screen != null) {
            Character2 character2 = Game.player;
            if (character2 != null) {
                Inventory inventory = character2.inventory;
                if (inventory != null) {
                    ItemList button = screen.getButton(12101);
                    if (button != null) {
                        Paginator userDataBs = screen2.getPaginator();
                        Paginator paginator = userDataBs;
                        if (userDataBs != null) {
                            Deck deck = paginator.getDeck();
                            Deck deck2 = deck;
                            if (deck != null) {
                                switch (iCmd) {
                                    case 12103:
                                        Deck itemData = getItemData(screen);
                                        Deck deck3 = itemData;
                                        if (itemData != null) {
                                            // Flips the selected flag. The deck is then updated
                                            // and its cards are pushed back into the paginator so
                                            // the refreshed screen shows the new state.
                                            if (deck3.selected) {
                                                deck3.selected = false;
                                            } else {
                                                deck3.selected = true;
                                            }
                                            // If the deck has no card list, the flag still changes
                                            // but nothing is redrawn.
                                            if (deck2.cards != null) {
                                                deck2.update(deck3);
                                                paginator.setAllItems(deck2.cards);
                                                paginator.setDeck(deck2);
                                                Screen.refresh(screen2);
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    case 12105:
                                        Deck itemData2 = getItemData(screen);
                                        Deck deck4 = itemData2;
                                        if (itemData2 != null) {
                                            // Looks up the inventory item by the card's id,
                                            // narrowed to int. The NPC window opens only when the
                                            // item exists and Pet.fetchData succeeds.
                                            Item2 item = inventory.getItem((int) deck4.id);
                                            Item2 item2 = item;
                                            if (item != null) {
                                                Pet pet = new Pet(character2);
                                                Pet pet2 = pet;
                                                pet.itemRecord = item2;
                                                if (Pet.fetchData(pet2)) {
                                                    Screen.openNpcWindow(pet2, screen2, (byte) 4);
                                                    return;
                                                }
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    case 12106:
                                        short s = deck2.typeCode;
                                        byte b = deck2.rarity;
                                        // Stays null when the deck has no cards, and that null is
                                        // what gets passed to Deck.craft.
                                        short[] sArr = null;
                                        if (deck2.cards != null && deck2.cards.size() > 0) {
                                            // The array is sized to capacity, not to the number of
                                            // selected cards, so unused trailing slots stay zero;
                                            // with capacity 4 and two selected cards the ids land
                                            // in slots 0 and 1 and slots 2 and 3 hold 0.
                                            short[] sArr2 = new short[deck2.capacity];
                                            int i2 = 0;
                                            for (int i3 = 0; i3 < deck2.cards.size(); i3++) {
                                                Deck deck5 = (Deck) deck2.cards.elementAt(i3);
                                                if (deck5 != null && deck5.selected) {
                                                    // Stops copying once capacity ids are stored, so
                                                    // extra selected cards past capacity are left out of
                                                    // the request instead of overflowing the array.
                                                    if (i2 > deck2.capacity - 1) {
                                                        break;
                                                    }
                                                    sArr2[i2] = deck5.id;
                                                    i2++;
                                                }
                                            }
                                            sArr = sArr2;
                                        }
                                        // Build the confirmation text listing the costs and the selected materials
                                        String str = "";
                                        Deck deck6 = deck2;
                                        Character2 character22 = Game.player;
                                        Character2 character23 = character22;
                                        // With no current character the message is left empty, but
                                        // the craft request below still goes out.
                                        if (character22 == null) {
                                            str = "";
                                        } else {
                                            String str2 = "";
                                            if (deck6.knb > 0) {
                                                str2 = new StringBuffer().append(str2).append("KNB").append(Deck.formatAmount(character23.getStat(11), deck6.knb, 11)).append("\n").toString();
                                            }
                                            if (deck6.leaf > 0) {
                                                str2 = new StringBuffer().append(str2).append("Lá").append(Deck.formatAmount(character23.getStat(12), deck6.leaf, 12)).append("\n").toString();
                                            }
                                            if (deck6.silver > 0) {
                                                str2 = new StringBuffer().append(str2).append("Bạc").append(Deck.formatAmount(character23.getStat(13), deck6.silver, 13)).append("\n").toString();
                                            }
                                            if (deck6.cards != null && deck6.cards.size() > 0) {
                                                Vector vector = new Vector();
                                                // Sized to the total card count, which is the most
                                                // distinct lines there can be, so i4 never runs past
                                                // the end.
                                                int[] iArr = new int[deck6.cards.size()];
                                                int i4 = 0;
                                                for (int i5 = 0; i5 < deck6.cards.size(); i5++) {
                                                    Deck deck7 = (Deck) deck6.cards.elementAt(i5);
                                                    if (deck7 != null && deck7.selected) {
                                                        String stringBuffer = new StringBuffer().append("/c").append(Integer.toHexString(Numbers.qualityColor(deck7.rarity))).append(deck7.name).append("/p  ").append(Format.format(Strings.get(177), new StringBuffer().append(deck7.count).append("").toString())).toString();
                                                        if (!vector.contains(stringBuffer)) {
                                                            vector.addElement(stringBuffer);
                                                            // iArr[i] counts how many selected cards produced
                                                            // vector line i, so the two must be appended
                                                            // together.
                                                            iArr[i4] = 1;
                                                            i4++;
                                                        } else {
                                                            // Identical lines are merged: the counter for the
                                                            // line already in the vector goes up by one. Because
                                                            // vector and iArr are appended in step, lastIndexOf
                                                            // finds the matching slot; three selected cards with
                                                            // the same rarity, name and count give one line
                                                            // ending "× 3".
                                                            iArr[vector.lastIndexOf(stringBuffer)] = iArr[vector.lastIndexOf(stringBuffer)] + 1;
                                                        }
                                                    }
                                                }
                                                for (int i6 = 0; i6 < vector.size(); i6++) {
                                                    str2 = new StringBuffer().append(str2).append((String) vector.elementAt(i6)).append(" × ").append(iArr[i6]).append("\n").toString();
                                                }
                                            }
                                            str = Format.format("Chọn dùng: \n%U\n\nSau khi hợp thành trân thú tài liệu sẽ biến mất, không trả lại.", str2);
                                        }
                                        // The screen closes only when Deck.craft returns true;
                                        // otherwise it stays open.
                                        if (Deck.craft(s, b, sArr, str, deck2.knb, deck2.leaf, deck2.silver)) {
                                            screen.setDirty();
                                            return;
                                        }
                                        return;
                                    default:
                                        dispatchCommand(screen, iCmd, (Member) null);
                                        return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the Deck held in button 12101's data, or null when the button or its data is absent.
     * Callers must pass a non-null screen.
     */
    private static Deck getItemData(Screen screen) {
        Deck deck = null;
        ItemList button = screen.getButton(12101);
        if (button != null && button.selected != null) {
            deck = (Deck) button.selected.getData();
        }
        return deck;
    }

    /**
     * MenuFactory's name of dispatchCommand, used by the kind-64 member menu.
     */
    public static void openForObject(Screen screen, int cmdId, Member selected) {
        dispatchCommand(screen, cmdId, selected);
    }

    /**
     * The kind-4 list command on the parent screen: the same item/building commands as applyCommand.
     */
    private static void handleItemCommand(Screen screen, Object data, String command) {
        applyCommand(screen, data, command);
    }

    /** MenuFactory's 20607 on the achievement screen (206): claims the achievement selected in list 20606. */
    public static void finishAchievement(Screen screen) {
        ItemList param;
        Achievement achievement;
        if (screen == null || (param = screen.getButton(20606)) == null || param.selected == null
                || (achievement = (Achievement) param.selected.getValue()) == null) return;
        achievement.claim(screen, true);
    }

    /**
     * The refine menu (MenuFactory kind 123): 12809 shows the item on the screen's pager, 12808
     * lists the grades of the player's items (request 11518: the player id; the reply holds groups
     * of a grade byte, a count byte and the items); other codes go to dispatchCommand.
     */
    public static void handleRefine(Screen screen, Integer code) {
        if (screen == null || code == null) return;
        Paginator paginator = screen.getPaginator();
        switch (code.intValue()) {
            case 12809: {
                Item2 item = paginator == null ? null : paginator.getEquipment();
                if (item != null) {
                    Screen.openInfo(item.getName(true) + "\n" + item.getDescription((Character2) null));
                }
                return;
            }
            case 12808: {
                Packet request = new Packet(11518);
                request.writeInt(Game.getPlayerId());
                Packet response;
                if (!Network.send(request) || (response = Network.receive()) == null) return;
                Vector lines = new Vector();
                int groups = response.readByte();
                for (int i = 0; i < groups; i++) {
                    byte grade = response.readByte();
                    int count = response.readByte();
                    for (int j = 0; j < count; j++) {
                        lines.addElement(Numbers.qualityName(grade, true) + " " + Item2.read(response).getName(true));
                    }
                }
                if (lines.size() > 0) {
                    Screen.runDialogList(Strings.get(15), "", MathUtil.toStringArray(lines));
                }
                return;
            }
            default:
                dispatchCommand(screen, code.intValue(), (Member) null);
        }
    }

    /** MenuFactory's name (war request, country war and reinforcement menus, kinds 94-96) of dispatchCommand(Screen,int). */
    public static void handleWarRequest(Screen screen, Integer command) {
        dispatchCommand(screen, command.intValue());
    }

    /** MenuFactory's name (event 16 of the trading screens 150/151: the search dialog's keyword) of updateName. */
    public static void showHelp(Screen screen) {
        updateName(screen);
    }
}
