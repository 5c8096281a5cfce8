/*
 * Routes numeric command codes from dialogs and menus to screen, network and game-state actions,
 * through one large switch in handleCommand. Before switching, it takes an optional HelpMenu from
 * the alert's content and, from that, an InventoryPanel, so codes that act on help or inventory
 * can use them directly. Most cases make one static call and return. A few build menus whose
 * entries carry further command codes. Several run a blocking confirm, send and receive exchange
 * with the server. connectToServer and loadCharacter form the connection path: connect, send the
 * version packet, optionally request the character, then enter the server.
 */
package unnamed;
import java.util.Vector;

/**
 * Implements ActionHandler, so the value of getInstance() can be passed to Alert.showMenu as the
 * handler for the menu built under code 11288.
 */
public final class ActionDispatcher implements ActionHandler {

    private static ActionDispatcher instance;

    /**
     * Dispatches one command code. alert is the dialog that raised it and object is the target the
     * command applies to; either may be null. Each handled case returns directly. When a case's
     * precondition fails, it breaks out of the switch and the method ends with no effect. Codes
     * with no case fall to default and are ignored.
     */
    public static final void handleCommand(Alert alert, int code, GameObject object) {
        HelpMenu helpMenu = null;
        // instanceof is false for null content, so the cast runs only when the alert hosts a
        // HelpMenu. Otherwise helpMenu and panel stay null, and codes 902, 903, 11250, 11251 and
        // 11286 do nothing.
        if (alert != null && alert.getContent() instanceof HelpMenu) {
            helpMenu = (HelpMenu) alert.getContent();
        }
        InventoryPanel panel = null;
        if (helpMenu != null) {
            panel = helpMenu.getInventory();
        }
        switch (code) {
            // Code 51 hands the pending deal's entries to MenuBuilder.openUrl, then clears the
            // deal, resets dealActive and closes the game screen's alert. With no pending deal it
            // breaks and does nothing.
            case 51:
                if (ClientState.pendingDeal != null) {
                    MenuBuilder.openUrl(ClientState.pendingDeal.entries);
                    ClientState.pendingDeal = null;
                    ClientState.dealActive = false;
                    Alert.close(Screens.game);
                    return;
                }
                break;
            // Code 53 does the same cleanup as 51 without opening anything, and it runs even when
            // no deal is pending.
            case 53:
                ClientState.pendingDeal = null;
                ClientState.dealActive = false;
                Alert.close(Screens.game);
                return;
            // 902 and 903 are forwarded unchanged, so the help menu tells them apart by code.
            case 902:
            case 903:
                if (helpMenu == null) {
                    return;
                }
                helpMenu.onCommand(code);
                return;
            // Several codes share a branch (935 with 11209, 936 with 11204, 941 with 11249), so
            // either number reaches the same screen.
            case 935:
            case 11209:
                Alert.showScreenCode(GameState.current, -1);
                return;
            case 936:
            case 11204:
                Alert.showOptions((byte) 0);
                return;
            // The message is built in a buffer so the current player's exit handler can append its
            // own lines after the fixed heading before it is shown.
            case 937: {
                StringBuffer sb = new StringBuffer();
                sb.append("H\u00e3y v\u00e0o ti\u1ec7m trang b\u1ecb s\u1eeda trang b\u1ecb!\nC\u00e1c trang b\u1ecb h\u1ecfng");
                GameState.current.exitHandler.append(false, sb);
                Alert.showMessage(sb.toString());
                return;
            }
            case 938:
                Alert.showHelp();
                return;
            case 941:
            case 11249:
                Alert.showLog();
                return;
            case 942:
                Alert.showTab(5);
                return;
            case 944:
                GameState.reset();
                return;
            case 945:
                GameState.setScreen(GameState.current);
                return;
            case 946:
                Alert.open(GameState.getScreen(), (Alert) null);
                return;
            case 947:
                GameState.setScreen(GameState.getScreen());
                return;
            case 11000:
                InputDialog.show(object, false);
                return;
            // 11001 and 11002 differ only in the first byte passed to ActionChecker.check. When
            // the check passes and Alert.find(60) returns an alert, command 120 is sent to that
            // alert; otherwise the case breaks.
            case 11001: {
                if (object == null) {
                    return;
                }
                Alert dialog;
                // The find call sits inside the condition, so it runs only after the check
                // succeeds. The object's id is boxed into an Integer for the check.
                if (ActionChecker.check((byte) 0, (byte) 1, new Integer(object.getId())) && (dialog = Alert.find(60)) != null) {
                    dialog.sendCommand(120);
                    return;
                }
                break;
            }
            case 11002: {
                if (object == null) {
                    return;
                }
                Alert dialog;
                if (ActionChecker.check((byte) 1, (byte) 1, new Integer(object.getId())) && (dialog = Alert.find(60)) != null) {
                    dialog.sendCommand(120);
                    return;
                }
                break;
            }
            // The duel request is sent at once and a waiting notice is shown. No reply is read
            // here, and the send result is not checked.
            case 11003:
                if (object != null) {
                    Packet packet = NetworkManager.requestDuel(object.getId());
                    NetworkManager.sendPacket(packet);
                    Alert.showMessage("\u0110\u00e3 g\u1eedi y\u00eau c\u1ea7u quy\u1ebft \u0111\u1ea5u cho \u0111\u1ed1i ph\u01b0\u01a1ng, h\u00e3y \u0111\u1ee3i!");
                    return;
                }
                break;
            // PermissionChecker.check() must pass before the offer is built and sent. A failed
            // check returns silently, while a null object breaks.
            case 11004:
                if (object != null) {
                    if (!PermissionChecker.check()) {
                        return;
                    }
                    Packet packet = NetworkManager.buildOffer(object.getId());
                    NetworkManager.sendPacket(packet);
                    return;
                }
                break;
            case 11005: {
                if (object == null) {
                    return;
                }
                ItemTemplate item = ItemTemplate.find(object.getId());
                Alert.showNick(item);
                return;
            }
            case 11006:
                if (object != null) {
                    Alert.showInfo(object.getCode(), (byte) 2);
                    return;
                }
                break;
            case 11007:
                Collectible.collect(object);
                return;
            case 11008:
                ActionChecker.fillSlot(GameState.current, object);
                return;
            case 11009:
                ActionChecker.clearSlot(GameState.current, object);
                return;
            // 11010 picks its action by object type. Type 3 fills a fresh ActionChecker and shows
            // it with a tier taken from the calling alert, and it returns even when filling fails.
            // Type 5 opens the item only when it is an Item2 and Item2.fetchItem succeeds. Any
            // other case breaks.
            case 11010:
                if (object != null && object.getType() == 3) {
                    ActionChecker actionChecker = new ActionChecker();
                    if (ActionChecker.fill(object, actionChecker)) {
                        Alert.showChecker(actionChecker, ActionChecker.tier(alert));
                    }
                    return;
                }
                if (object != null && object.getType() == 5 && object instanceof Item2 && Item2.fetchItem((Item2) object, object.getId(), false)) {
                    Alert.openItem((Item2) object, (byte) 3, null);
                    return;
                }
                break;
            // The dialog from Alert.find(60) is used both for the tier and as the receiver of
            // command 120.
            case 11011: {
                if (object == null) {
                    return;
                }
                Alert dialog = Alert.find(60);
                int tier = 0;
                int result;
                // Maps the dialog's tier result to the byte for checkTier. 2 gives 0, 3 gives 1,
                // and any other result also leaves 0. For example, a result of 3 calls checkTier
                // with 1.
                if ((result = ActionChecker.tier(dialog)) == 2) {
                    tier = 0;
                } else if (result == 3) {
                    tier = 1;
                }
                // checkTier runs before the dialog null test, so the check happens even when there
                // is no dialog to notify. In that case the send is skipped.
                if (ActionChecker.checkTier((byte) tier, object.getId()) && dialog != null) {
                    dialog.sendCommand(120);
                    return;
                }
                break;
            }
            // 11012 to 11015 send command 116 back to the calling alert when the matching
            // ActionChecker test holds. 11014 and 11015 also pass the target object to the test.
            // With no alert nothing is sent, although the test still runs first.
            case 11012:
                if (ActionChecker.hasOne(GameState.current) && alert != null) {
                    alert.sendCommand(116);
                    return;
                }
                break;
            case 11013:
                if (ActionChecker.hasTwo(GameState.current) && alert != null) {
                    alert.sendCommand(116);
                    return;
                }
                break;
            case 11014:
                if (ActionChecker.hasThree(GameState.current, object) && alert != null) {
                    alert.sendCommand(116);
                    return;
                }
                break;
            case 11015:
                if (ActionChecker.hasFour(GameState.current, object) && alert != null) {
                    alert.sendCommand(116);
                    return;
                }
                break;
            case 11018:
                ContextHandler.apply(alert, object);
                return;
            case 11036:
                // The price is computed by ItemPriceCalc first and passed along with the object
                // for display.
                Alert.showPrice(object, ItemPriceCalc.price(object));
                return;
            case 11038:
                Alert.showDetail(object);
                return;
            case 11161:
                ContextHandler.onLeft(alert, object);
                return;
            case 11162:
                ContextHandler.onRight(alert, object);
                return;
            case 11182:
                GameState.flagAlert(alert);
                return;
            case 11200:
                Alert.showMain();
                return;
            case 11201:
                Alert.showScreenWith(GameState.current, (byte) 0, null, null, null);
                return;
            case 11202:
                Alert.showStatus();
                return;
            case 11203:
                Alert.showScreen(GameState.current, (byte) 2);
                return;
            case 11205: {
                int tab = -1;
                // Tab 5 is chosen when A(32768) on the current player returns true; otherwise -1
                // is passed. Code 942 opens tab 5 unconditionally.
                if (GameState.current.A(32768)) {
                    tab = 5;
                }
                Alert.showTab(tab);
                return;
            }
            case 11206:
                InputDialog.open(-1, true);
                return;
            case 11207:
                Alert.showOptionPage((byte) 0, 12);
                return;
            case 11208:
                Alert.showCount(GameState.current, 0);
                return;
            case 11210:
            case 11225:
                // 11225 shares this branch, so the code test keeps it out of the menu. 11225, or
                // 11210 when isOpen() is false, goes straight to showNearby(0). Otherwise a
                // four-entry menu is shown with action codes 11226, 11013, 11225 and -1, handled
                // by MenuFactory's instance with menu id 87.
                if (GameState.current.isOpen() && code == 11210) {
                    Vector labels = new Vector();
                    Vector menuActions = new Vector();
                    // Each addOption call gets both vectors, a label and that label's action code,
                    // so the label list and the action list are built together.
                    MenuBuilder.addOption(labels, "\u0110\u1ed9i", menuActions, 11226);
                    MenuBuilder.addOption(labels, "R\u1eddi \u0111\u1ed9i", menuActions, 11013);
                    MenuBuilder.addOption(labels, "Quanh", menuActions, 11225);
                    MenuBuilder.addOption(labels, TextResources.getString(4), menuActions, -1);
                    Alert.showMenu(MenuBuilder.build(labels), menuActions, -1, MenuFactory.getInstance(), (byte) 87, null);
                    return;
                }
                Alert.showNearby(0);
                return;
            case 11211:
                ContextHandler.showLevel(GameState.current.getLevelValue());
                return;
            case 11212: {
                // Same nick lookup as 11005, but keyed by the current player's id instead of the
                // target object.
                ItemTemplate item = ItemTemplate.find(GameState.current.getId());
                Alert.showNick(item);
                return;
            }
            case 11213:
                Alert.showScreen(GameState.current, (byte) 1);
                return;
            case 11214:
                ContextHandler.hideLevel(GameState.current.getLevelValue());
                return;
            case 11216:
                Alert.showOptionPage((byte) 0, 13);
                return;
            case 11217:
                Alert.openSection((byte) 1);
                return;
            case 11218:
                Alert.showBack();
                return;
            case 11219:
                Alert.showOptionsFor((byte) 0, alert);
                return;
            case 11220:
                Alert.showNext();
                return;
            case 11221:
                Alert.showPrevious();
                return;
            case 11222:
                Alert.showDetail((GameObject) GameState.current);
                return;
            case 11223:
                Alert.showWait();
                return;
            case 11224:
                Alert.openPanel(GameState.current, (byte) 1);
                return;
            case 11226:
                Alert.showHelp();
                return;
            case 11227:
                Alert.showNotice("Th\u00f4ng b\u00e1o game", ClientState.gameNotice);
                return;
            case 11228:
                GameState.enable((byte) 1, true);
                return;
            case 11229:
                Alert.showCharacter(GameState.current);
                return;
            case 11230:
                GameState.quit();
                return;
            case 11231:
                GameState.enable((byte) 3, true);
                return;
            case 11232: {
                Alert.showConnect();
                Packet packet;
                // The ping is sent after the connect screen is shown, and the trySend result is
                // ignored.
                NetworkManager.trySend(packet = NetworkManager.buildPing());
                return;
            }
            case 11234:
                GameState.onAlertA(alert);
                return;
            case 11235:
                GameState.onAlertB(alert);
                return;
            case 11236:
                GameState.refresh();
                return;
            case 11237:
                Alert.showScreenCode(GameState.current, 31);
                return;
            case 11241: {
                // The id comes from the alert's cell 5, whose value must be an Integer. A missing
                // alert, cell or value returns before the cast.
                if (alert == null) {
                    return;
                }
                Cell cell = alert.getCell(5);
                if (cell == null || cell.getValue() == null) {
                    return;
                }
                int id = ((Integer) cell.getValue()).intValue();
                InputDialog.open(id, false);
                return;
            }
            case 11242:
                Alert.showEnd();
                return;
            case 11244:
                ChatHandler.clear(null);
                return;
            case 11245:
                PingHandler.ping();
                return;
            case 11246:
                if (object != null) {
                    // The object's own buildPacket(false) result is what gets displayed, with the
                    // same mode byte 3 as code 11299.
                    Alert.showPacket(object.buildPacket(false), (byte) 3);
                    return;
                }
                break;
            case 11247:
                GameState.logout();
                return;
            case 11248:
                GameState.setTarget(object);
                return;
            case 11250:
                // 11250, 11251 and 11286 need the inventory panel found at the top. When the alert
                // did not host a HelpMenu they break and do nothing.
                if (panel != null) {
                    panel.showItem(object);
                    return;
                }
                break;
            case 11251:
                if (panel != null) {
                    panel.removeItem(object);
                    return;
                }
                break;
            case 11252:
                ActionChecker.mark(object);
                return;
            case 11253: {
                Alert dialog;
                if (ActionChecker.ok(object) && (dialog = Alert.find(60)) != null) {
                    dialog.sendCommand(120);
                    return;
                }
                break;
            }
            case 11254:
                GameState.pause();
                return;
            case 11255:
                GameState.resume();
                return;
            case 11256:
                Alert.showCharacter(GameState.current);
                return;
            case 11258:
                MenuBuilder.openUrl("http://portal.example/trang-chu.html");
                return;
            case 11259:
                GameState.stop();
                return;
            case 11260:
                Alert.showCharacter(GameState.current);
                return;
            case 11261:
                Alert.showMessage("Li\u00ean h\u1ec7 CS:  C\u00f3 th\u1ec3 v\u00e0o game \u2013H\u1ec7 th\u1ed1ng - Li\u00ean h\u1ec7 CS. Li\u00ean l\u1ea1c th\u01b0 v\u1edbi CS, CS th\u00f4ng qua th\u01b0 tr\u1ea3 l\u1eddi c\u00e1c v\u1ea5n \u0111\u1ec1 c\u1ee7a b\u1ea1n.\nEmail: support@helpdesk.example\nHotline: 1900 0000");
                return;
            case 11262: {
                int value = 0;
                GameState.ping();
                return;
            }
            case 11264:
                GameState.saveAll();
                return;
            case 11265:
                GameState.loadAll();
                return;
            case 11266:
                GameState.clearAll();
                return;
            case 11270:
                GameState.reload();
                return;
            case 11279:
                return;
            case 11280:
                // Acts only when there is a target, and passes its id as the level.
                if (object != null) {
                    GameState.setLevel(object.getId());
                    return;
                }
                break;
            case 11281:
                ExitHandler.exit();
                return;
            case 11282:
                Alert.showFlag((byte) 0);
                return;
            case 11283:
                Alert.showScreenFlag(new ContextHandler(-1), (byte) 1);
                return;
            case 11284:
                GameState.toggle();
                return;
            case 11285:
                Alert.openPanel(GameState.current, (byte) 2);
                return;
            case 11286:
                if (panel != null) {
                    ContextHandler.hideLevel(panel.selectedIndex);
                    return;
                }
                break;
            case 11287:
                Alert.showEnd2();
                return;
            case 11288: {
                // The menu opens with the plain option (action -1). Players with role 2 then get
                // three sub-options with sub-codes 2, 3 and 4; all others get one with sub-code 1.
                // This dispatcher, from getInstance(), handles the menu, with menu id 37.
                Vector labels = new Vector();
                Vector menuActions = new Vector();
                Vector subActions = new Vector();
                MenuBuilder.addOption(labels, TextResources.getString(4), menuActions, -1);
                if (GameState.hasRole(2)) {
                    MenuBuilder.addSubOption(labels, TextResources.getString(162), menuActions, 2, subActions, -1);
                    MenuBuilder.addSubOption(labels, TextResources.getString(163), menuActions, 3, subActions, -1);
                    MenuBuilder.addSubOption(labels, TextResources.getString(164), menuActions, 4, subActions, -1);
                } else {
                    MenuBuilder.addSubOption(labels, TextResources.getString(161), menuActions, 1, subActions, -1);
                }
                Alert.showMenu(MenuBuilder.build(labels), menuActions, -1, getInstance(), (byte) 37, null);
                return;
            }
            case 11289:
                handleCharacterTransaction(alert, 11289);
                return;
            case 11290:
            case 11291:
                // The flag passed to showFlagged is true only for 11291, so one call covers both
                // codes.
                Alert.showFlagged(object, code == 11291);
                return;
            case 11292:
                // 11292 to 11297, and 11315 further down, call ActionChecker.apply with different
                // mode bytes: 1, 2, 4, 6, 7, 8 and 9.
                ActionChecker.apply(object, (byte) 1, null);
                return;
            case 11293:
                ActionChecker.apply(object, (byte) 2, null);
                return;
            case 11294:
                ActionChecker.apply(object, (byte) 4, null);
                return;
            case 11295:
                ActionChecker.apply(object, (byte) 6, null);
                return;
            case 11296:
                ActionChecker.apply(object, (byte) 7, null);
                return;
            case 11297:
                ActionChecker.apply(object, (byte) 8, null);
                return;
            case 11299:
                if (object != null) {
                    // The checker's value is placed in a temporary type-3 GameObject, so it can be
                    // shown through the same buildPacket path as code 11246.
                    ActionChecker check = (ActionChecker) object;
                    GameObject temp = new GameObject((byte) 3);
                    temp.setX(check.getValue());
                    Alert.showPacket(temp.buildPacket(false), (byte) 3);
                    return;
                }
                break;
            case 11301:
                GameState.lock(false);
                return;
            case 11302:
                ActionChecker.applyEquipment((Equipment) null, (Alert) null);
                return;
            case 11305:
                Alert.showBye();
                return;
            case 11306:
                Alert.showBoard((byte) 0);
                return;
            case 11309: {
                // 11309 to 11312 ask for confirmation first, then need a passing permission check.
                // The join codes send 13544 or 13546 and show the string read from the reply. The
                // cancel codes send 13545 or 13547 and show a fixed notice once the send succeeds.
                // A null GameState.current skips the whole exchange.
                if (GameState.current != null) {
                    byte choice = Alert.confirm(TextResources.getString(15), "C\u00f3 \u0111\u1ed3ng \u00fd tham gia s\u1ef1 ki\u1ec7n li\u00ean server kh\u00f4ng? ", 3);
                    // Any confirm result other than 20 counts as agreement here. Code 11326
                    // instead requires exactly 10.
                    if (choice != 20 && PermissionChecker.check()) {
                        Packet request = new Packet(13544);
                        Packet response;
                        // trySend comes first in the condition, so receive is attempted only after
                        // a successful send. A null reply shows nothing.
                        if (NetworkManager.trySend(request) && (response = NetworkManager.receive()) != null) {
                            Alert.showMessage(response.readString());
                        }
                    }
                }
                return;
            }
            case 11310: {
                if (GameState.current != null) {
                    byte choice = Alert.confirm(TextResources.getString(15), "C\u00f3 h\u1ee7y b\u00e1o danh s\u1ef1 ki\u1ec7n li\u00ean server kh\u00f4ng? ", 3);
                    if (choice != 20 && PermissionChecker.check()) {
                        Packet request;
                        if (NetworkManager.trySend(request = new Packet(13545))) {
                            Alert.showMessage("H\u1ee7y b\u00e1o danh th\u00e0nh c\u00f4ng!");
                        }
                    }
                }
                return;
            }
            case 11311: {
                if (GameState.current != null) {
                    byte choice = Alert.confirm(TextResources.getString(15), "C\u00f3 \u0111\u1ed3ng \u00fd tham gia s\u1ef1 ki\u1ec7n qu\u1ed1c gia li\u00ean server kh\u00f4ng? ", 3);
                    if (choice != 20 && PermissionChecker.check()) {
                        Packet request = new Packet(13546);
                        Packet response;
                        if (NetworkManager.trySend(request) && (response = NetworkManager.receive()) != null) {
                            Alert.showMessage(response.readString());
                        }
                    }
                }
                return;
            }
            case 11312: {
                if (GameState.current != null) {
                    byte choice = Alert.confirm(TextResources.getString(15), "C\u00f3 h\u1ee7y b\u00e1o danh s\u1ef1 ki\u1ec7n qu\u1ed1c gia li\u00ean server kh\u00f4ng?", 3);
                    if (choice != 20 && PermissionChecker.check()) {
                        Packet request;
                        if (NetworkManager.trySend(request = new Packet(13547))) {
                            Alert.showMessage("H\u1ee7y b\u00e1o danh th\u00e0nh c\u00f4ng!");
                        }
                    }
                }
                return;
            }
            case 11314:
                Alert.showWelcome();
                return;
            case 11315:
                ActionChecker.apply(object, (byte) 9, null);
                return;
            case 11317:
                Alert.showMessage("Ch\u1ee9c n\u0103ng n\u00e0y ch\u01b0a m\u1edf!");
                return;
            case 11318:
                HelpService.show((byte) 2, null, null);
                return;
            case 11319:
                GameState.flag = false;
                Alert.close(Screens.game);
                return;
            case 11321:
                GameState.open((short) 4, (Npc) null);
                return;
            case 11322:
                LoginHandler.login(null, true);
                return;
            case 11324:
                Fortress.setFlag(true, null);
                return;
            case 11325:
                return;
            case 11326: {
                Packet packetStatus;
                Packet packetResp;
                // A two-step exchange. The status request 14550 returns a byte first; a negative
                // byte means refusal, and the string that follows is shown. Otherwise the reply's
                // string becomes the confirm prompt. Any failed send or null receive ends
                // silently.
                if (NetworkManager.trySend(packetStatus = new Packet(14550)) && (packetResp = NetworkManager.receive()) != null) {
                    byte respCode;
                    if ((respCode = packetResp.readByte()) < 0) {
                        Alert.showMessage(packetResp.readString());
                        return;
                    }
                    String message = packetResp.readString();
                    byte choice;
                    Packet packetJoin;
                    Packet packetResp2;
                    // Evaluation order matters: the prompt is shown first, and the join packet
                    // 14549 is built and sent only after the choice is 10 and permission passes.
                    // Its reply is read the same way as the status reply.
                    if ((choice = Alert.confirm(TextResources.getString(15), message, 3)) == 10 && PermissionChecker.check()
                            && NetworkManager.trySend(packetJoin = new Packet(14549))
                            && (packetResp2 = NetworkManager.receive()) != null) {
                        byte joinCode;
                        if ((joinCode = packetResp2.readByte()) < 0) {
                            Alert.showMessage(packetResp2.readString());
                            return;
                        }
                        Alert.showMessage("Qu\u1ed1c gia \u0111\u00e3 k\u00edch ho\u1ea1t Qu\u1ed1c Gia C\u00f4ng Th\u00e0nh, sau khi h\u1ec7 th\u1ed1ng m\u1edf s\u1ef1 ki\u1ec7n n\u00e0y, m\u1ecdi th\u00e0nh vi\u00ean h\u00e3y t\u1edbi tham chi\u1ebfn \u0111\u00fang gi\u1edd.");
                    }
                }
                return;
            }
            case 11330:
                Alert.showSkillA();
                return;
            case 11331:
                Alert.showSkillB();
                return;
            case 11332:
                Alert.showSkillC();
                return;
            case 11333: {
                // Creates input dialog 65 with an empty default and limit 100, shows it with a
                // long hint, then reads the entry back as a packet. A null packet skips the
                // request.
                InputDialog dialog2 = InputDialog.create(65, "Y\u00eau c\u1ea7u c\u00f4ng l\u01b0\u1ee3c ngh\u1ec1",
                        "Nh\u1eadp h\u01b0\u1edbng tu luy\u1ec7n c\u1ee7a nh\u00e2n v\u1eadt, vd: B\u1ea1o L\u1ef1c Xu\u1ea5t Th\u1ee7 (Kh\u00f4ng qu\u00e1 7 t\u1eeb).",
                        "", 100, 0);
                InputDialog.showWithHint(dialog2, "B\u1ea5t lu\u1eadn l\u00e0 m\u00f4n ph\u00e1i n\u00e0o, ch\u1ec9 c\u1ea7n \u0111\u1ee7 m\u1ea1nh v\u00e0 t\u1ef1 nguy\u1ec7n \u0111\u1ec1 c\u1eed, s\u1ebd c\u00f3 c\u01a1 h\u1ed9i tr\u1edf th\u00e0nh \"Ng\u00f4i Sao \u0110\u1ec1 C\u1eed\", \u0111\u01b0\u1ee3c v\u1ea1n ng\u01b0\u1eddi y\u00eau m\u1ebfn.\nCh\u00fa \u00fd: sau khi GM \u0111\u1ec1 c\u1eed, ng\u01b0\u1eddi ch\u01a1i kh\u00e1c c\u00f3 th\u1ec3 xem t\u00ecnh h\u00ecnh h\u1ecdc skill v\u00e0 \u0111i\u1ec3m c\u1ee7a b\u1ea1n.Gi\u1edbi h\u1ea1n TOP50 ng\u01b0\u1eddi ch\u01a1i t\u1ef1 \u0111\u1ec1 c\u1eed trong BXH l\u1ecbch s\u1eed thu\u1ed9c t\u00ednh chi\u1ebfn \u0111\u1ea5u.");
                Packet packet2 = InputDialog.read(dialog2);
                if (packet2 != null) {
                    String dialogText = packet2.readString();
                    Packet packet3 = new Packet(16012);
                    // The text is trimmed before it is sent in packet 16012.
                    packet3.writeString(dialogText.trim());
                    Packet packet4;
                    if (NetworkManager.trySend(packet3) && (packet4 = NetworkManager.receive()) != null) {
                        // The reply's leading byte is read and discarded, so the string after it
                        // can be shown whatever the byte is.
                        packet4.readByte();
                        Alert.showMessage(packet4.readString());
                    }
                }
                return;
            }
            case 11334:
                GameState.openA();
                return;
            case 11335:
                GameState.openB();
                return;
            case 11336:
                if (object != null) {
                    ActionChecker.markDone(object);
                    return;
                }
                break;
            case 11340:
                GameState.openC();
                return;
            case 11341:
                GameState.open((short) 10007, (Npc) null);
                break;
            case 30104:
                // Code 30104 is passed to dispatchTroopCommand together with the calling alert.
                dispatchTroopCommand(alert, code);
                return;
            default:
                break;
        }
    }

    /**
     * Runs the connection steps in order and returns true only when all of them succeed. A null
     * server and a server with status 4 are refused with a message. Next come the relay check, the
     * socket connect and the version packet. The character is loaded only when flag is true, and
     * ServerInfo.enter runs last.
     */
    public final static boolean connectToServer(final Alert alert, final ServerInfo server, final boolean flag) {
        if (server == null) {
            Alert.showMessage("Server tr\u1ed1ng!");
            return false;
        }
        if (server.status == 4) {
            Alert.showMessage("Server \u0111ang b\u1ea3o tr\u00ec!");
            return false;
        }
        final ServerInfo relay;
        // The relay is fetched and tested in one condition. When there is no relay, or it is
        // unlocked, the connect goes ahead to the server's own host and port.
        if ((relay = server.getRelay()) != null && relay.locked) {
            InputDialog dialog;
            // With a locked relay, the code-entry dialog found by title is given the alert as
            // owner and the relay as server, when both exist.
            if (alert != null && (dialog = InputDialog.byTitle("M\u00e3 ki\u1ec3m tra")) != null) {
                dialog.setOwner(alert);
                dialog.setServer(relay);
            }
            // Returns false even after setting up the dialog, so the caller is told no connection
            // was made.
            return false;
        }
        if (!NetworkManager.connect(server.host, server.port)) {
            Alert.showMessage("K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i, h\u00e3y th\u1eed l\u1ea1i!");
            return false;
        }
        // The shared status string is updated before each send step, here and in loadCharacter.
        NetworkManager.status = "Ki\u1ec3m tra phi\u00ean b\u1ea3n...";
        final Packet versionCheck;
        if (!NetworkManager.trySend(versionCheck = NetworkManager.versionPacket())) {
            return false;
        }
        // loadCharacter runs before ServerInfo.enter and reports no result, so connectToServer
        // returns true even if the character request fails to send.
        if (flag) {
            loadCharacter();
        }
        ServerInfo.enter(server);
        return true;
    }

    /**
     * Sends the character request and calls GameState.load(6) only if the send succeeded. On
     * failure it returns without a message.
     */
    public final static void loadCharacter() {
        NetworkManager.status = "T\u1ea3i nh\u00e2n v\u1eadt...";
        final Packet request;
        if (!NetworkManager.trySend(request = NetworkManager.characterPacket())) {
            return;
        }
        GameState.load(6);
    }
}
