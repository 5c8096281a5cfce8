package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Holds what the last help response said: the stage and its stage-specific fields, the menu flags
 * and counters, and the item list for action 3. The stage-specific fields are only meaningful for
 * the stage that filled them.
 */
public final class HelpService {
    public byte stage;
    private int itemId;
    private short targetId;
    private int targetX;
    private int targetY;
    private int points;
    private int areaX;
    private int areaY;
    private boolean canView;
    private boolean canSuggest;
    private int itemCount;
    private Vector items;
    private int contact;
    private int pending;

    public static Image icon;

    /**
     * Sends a help request and reads the reply. Action 2 reads the stage details and opens or
     * refreshes the help menu. Action 3 only reads the item list into the helper. Any other action
     * stops after the error check.
     */
    public static void handleHelpResponse(byte action, Alert parent, HelpService context) {
        GameScreen player = GameState.player;
        if (player == null) return;
        // The level gate runs before any network traffic, so low-level players never send a
        // request.
        if (!canUseHelp()) {
            if (parent != null) {
                parent.close();
            }
            Alert.showMessage(Messages.levelRequired);
            return;
        }
        HelpService helper = context;
        // With no context, a fresh helper is filled and the stage sent is 0.
        if (context == null) helper = new HelpService();

        byte stage = 0;
        if (context != null) {
            stage = context.stage;
        }

        Packet request = new Packet(11077);
        request.writeByte(action);
        request.writeByte(stage);

        // A failed send or an empty receive returns silently and leaves the helper unchanged.
        if (!NetworkManager.send(request)) return;
        Packet response = NetworkManager.receive();
        if (response == null) return;

        byte errorCode = response.readByte();
        // A negative code is followed by a server message instead of the normal payload. Nothing
        // else is read, and the parent is closed.
        if (errorCode < 0) {
            Alert.showText(response.readString());
            if (parent != null) {
                parent.close();
            }
            return;
        }

        int actionType = action;
        if (actionType != 2) {
            if (actionType == 3) {
                helper.itemCount = response.readInt();
                helper.items = new Vector();
                // A count of zero or less leaves an empty vector, never null.
                if (helper.itemCount > 0) {
                    for (int i = 0; i < helper.itemCount; ++i) {
                        ItemData item = ItemData.read(response);
                        helper.items.addElement(item);
                    }
                }
            }
            return;
        }

        // The reads below must match the server's layout for each stage. Stages 3 and 5 consume
        // one int that is not kept. Stage 7 skips a short before its coordinates. Stages not
        // listed read nothing extra before the common trailer.
        helper.stage = response.readByte();
        switch (helper.stage) {
            case 1:
                helper.itemId = response.readInt();
                break;
            case 6:
                helper.targetId = response.readShort();
                break;
            case 2:
                helper.points = response.readInt();
                break;
            case 3:
                response.readInt();
                int unused = 0;
                break;
            case 8:
                helper.areaX = response.readInt();
                helper.areaY = response.readInt();
                break;
            case 5:
                response.readInt();
                unused = 0;
                break;
            case 7:
                response.readShort();
                helper.targetX = response.readInt();
                helper.targetY = response.readInt();
                break;
        }

        // This trailer follows every stage payload in this fixed order.
        String progressText = response.readString();
        String contactText = response.readString();
        helper.canView = response.readBoolean();
        helper.canSuggest = response.readBoolean();
        helper.contact = response.readInt();
        helper.pending = response.readInt();

        // These two vectors are parallel: the label at index i triggers the action id at index i.
        // The contact entry is always appended last, so the menu is never empty.
        Vector labels = new Vector();
        Vector actionIds = new Vector();

        if (helper.canView) {
            labels.addElement(new Object[] { contactText });
            // The first entry's id is the stage itself, so runMenuAction dispatches it by stage
            // number. Ids 1000 and up are kept clear of stage numbers.
            actionIds.addElement(new Integer(helper.stage));

            labels.addElement(new Object[] { "Xem có việc gì" });
            actionIds.addElement(new Integer(1000));
        }

        if (helper.canSuggest) {
            labels.addElement(new Object[] { "Mi có kiến nghị gì không?" });
            actionIds.addElement(new Integer(1001));
        }

        labels.addElement(new Object[] { "Liên hệ CS", new Integer(helper.contact) });
        actionIds.addElement(new Integer(1002));

        HelpMenu menu = new HelpMenu(null);
        menu.setHelp(helper);
        // The icon is loaded once and shared by all instances.
        if (icon == null) {
            icon = Formatter.loadImage("/common/209.png");
        }

        // With a parent, its options are replaced in place and redrawn. Otherwise a new menu
        // window is opened.
        if (parent != null) {
            Alert.showOptions(parent, "Trợ Giúp", progressText, labels, actionIds);
            parent.refresh();
        } else {
            Alert.showMenu(
                    "Trợ Giúp",
                    progressText,
                    labels,
                    actionIds,
                    null,
                    (byte) 15,
                    menu);
        }
    }

    /**
     * Runs the menu choice with the given id. Returns false only when a required object is missing
     * or when the stage 2 cell holds no Equipment. In those cases the owner stays open. Unknown
     * ids do nothing and return true.
     */
    public static boolean runMenuAction(Alert owner, HelpService service, int action) {
        if (owner == null || service == null) return false;
        GameScreen player = GameState.player;
        if (player == null) return false;
        ItemStore inventory = player.items;
        if (inventory == null) return false;

        switch (action) {
            case 9:
                ActionDispatcher.handleCommand(null, 11204, null);
                owner.close();
                break;

            case 3:
                Alert.openAt(GameState.player, 31);
                Alert bag = Alert.get(3);
                Attribute attribute = (Attribute) bag.findCell(38);
                if (attribute != null) {
                    // Skipped cells are counted so that the selection index counts only usable
                    // cells. For cells [null, disabled, kind-2 skill], i is 2 and emptyBefore is
                    // 2, so select(0) is called.
                    int emptyBefore = 0;
                    for (int i = 0; i < attribute.items.size(); ++i) {
                        Cell cell = (Cell) attribute.items.elementAt(i);
                        if (cell == null) {
                            ++emptyBefore;
                            continue;
                        }
                        if (!cell.isEnabled()) {
                            ++emptyBefore;
                            continue;
                        }
                        if (!cell.hasData()) {
                            ++emptyBefore;
                            continue;
                        }
                        Skill skill = (Skill) cell.getData();
                        if (skill.kind == 2 && i >= emptyBefore) {
                            attribute.select(i - emptyBefore);
                            // useWorld is true here, so the bubble sits at the cell's top centre,
                            // taken from the coordinates passed in.
                            showBubble(cell.getX() + cell.getWidth() / 2, cell.getY(), "Nhấn phím 5/ phím trung tâmThiết lập kĩ năng auto", bag, null, true);
                            break;
                        }
                    }
                }
                owner.close();
                break;

            case 2:
                Alert.openFor(GameState.player, 0);
                Alert tasks = Alert.get(2);
                Attribute target = null;
                // At 60 points or more, one entry is selected and applied, and 30 points are taken
                // off. The cell index is then points minus 30. For example, 75 becomes 45 and
                // picks cell 15, while 50 picks cell 20.
                if (service.points >= 60) {
                    target = (Attribute) tasks.findCell(32);
                    if (target != null) {
                        target.select(1);
                        Alert.useOn(tasks, player);
                        service.points -= 30;
                    }
                }
                attribute = null;
                if (tasks != null) {
                    attribute = (Attribute) tasks.findCell(34);
                    if (attribute != null) {
                        Cell skillCell = attribute.getCell(service.points - 30);
                        if (skillCell != null) {
                            Object data = skillCell.getData();
                            // These early returns skip owner.close().
                            if (data == null) return false;
                            if (!(data instanceof Equipment)) return false;
                            String hint = "Nhấn phím 5/ phím trung tâmChọn vật phẩm trang bị ";
                            if (skillCell != null) {
                                showBubble(0, 0, hint, tasks, skillCell, false);
                            }
                            attribute.focus(skillCell);
                            Alert.attachCell(owner, skillCell);
                        }
                    }
                }
                owner.close();
                break;

            case 4:
                Alert.openAt(GameState.player, -1);
                bag = Alert.get(3);
                if (bag != null) {
                    attribute = (Attribute) bag.findCell(4);
                    if (attribute != null) {
                        String hint = "Nhấn /c0000ffphím phương hướng /p để thêm điểm ";
                        if (attribute != null) {
                            showBubble(0, 0, hint, bag, attribute, false);
                        }
                    }
                }
                owner.close();
                break;

            case 5:
                // Any exception while opening the map is swallowed, and the owner is closed
                // anyway.
                try {
                    Room room = GameState.getRoom();
                    if (room != null) {
                        Alert.showRoom(room, null);
                        Alert map = Alert.findWindow(52, 0);
                        if (map != null) {
                            Attribute mapAttr = (Attribute) map.findCell(59);
                            if (mapAttr != null) {
                                Item portal = (Item) mapAttr.findCell(11135);
                                if (portal != null) {
                                    mapAttr.focus(portal);
                                }
                            }
                            Alert.showMap(player, (byte) 5, room.id, room, map);
                        }
                    }
                } catch (Exception ignored) {
                }
                owner.close();
                break;

            case 1:
                Equipment weapon = inventory.getItem(service.itemId);
                if (weapon != null) {
                    byte confirm = Alert.askChoice(
                            TextResources.get(15),
                            "Sửa mọi trang bị cần 1/cff0000 Vé Sửa Dã Ngoại /p, sửa không?",
                            3);
                    // Only the choice value 10 runs the repair. Any other answer, or a missing
                    // item, falls through to the town hint.
                    if (confirm == 10) {
                        if (GameState.repairItem(player, weapon, true)) {
                            Alert.showMessage(Messages.levelRequired);
                        }
                        owner.close();
                        break;
                    }
                }

                Alert.showText("Mi có thể vào thành, tìm /cff0000 Thủ Vệ Thành /p sửa trang bị ");
                owner.close();
                break;

            case 6:
                GameDialog dialog = player.getDialog(service.targetId);
                if (dialog != null) {
                    Npc.openDialog(GameState.player, dialog, null, (byte) 9, owner);
                }
                owner.close();
                break;

            case 7:
                // A negative target does nothing. Zero points the player at the world window's
                // town entry. A positive value is sent to the server as coordinates.
                if (service.targetX >= 0) {
                    if (service.targetX == 0) {
                        ContextHandler.setContext(player.getContext());
                        Alert world = Alert.findWindow(79, 0);
                        if (world != null) {
                            Cell worldCell = world.findCell(11143);
                            if (worldCell != null) {
                                showBubble(0, 0, "Nhấn phím 5/ phím trung tâmCó thể trực tiếp vào thành ", world, worldCell, false);
                            }
                        }
                    } else {
                        sendAction(service.targetX, service.targetY, player);
                    }
                }
                owner.close();
                break;

            case 8:
                // Same rule as stage 7, applied to the area coordinates.
                if (service.areaX >= 0) {
                    if (service.areaX == 0) {
                        ContextHandler.setContext(player.getContext());
                        Alert world = Alert.findWindow(79, 0);
                        if (world != null) {
                            Cell worldCell = world.findCell(11143);
                            if (worldCell != null) {
                                showBubble(0, 0, "Nhấn phím 5/ phím trung tâmCó thể trực tiếp vào thành ", world, worldCell, false);
                            }
                        }
                    } else {
                        sendAction(service.areaX, service.areaY, player);
                    }
                }
                owner.close();
                break;

            case 10:
                ContextHandler.setContext(GameState.player.getContext());
                Alert dailyWindow = Alert.findWindow(79, 0);
                if (dailyWindow != null) {
                    Attribute dayAttr = dailyWindow.getAttribute(7442);
                    if (dayAttr != null) {
                        Cell dayCell = dayAttr.findCell(7444);
                        if (dayCell != null) {
                            dayAttr.focus(dayCell);
                            ActionDispatcher.applyAction(7444, dailyWindow, null);
                        }
                    }
                }
                owner.close();
                break;

            case 1000:
                // Re-requests the stage details into the same owner window.
                handleHelpResponse((byte) 2, owner, service);
                break;

            case 1001:
                // The request completes within this call, so itemCount and items are already
                // updated when the list window is filled below.
                handleHelpResponse((byte) 3, owner, service);
                Alert xu = null;
                if (service.itemCount > 0) {
                    ActionDispatcher.handleCommand(null, 11217, null);
                    xu = Alert.get(81);
                }
                if (service.itemCount > 0 && xu != null) {
                    Alert.fill(xu, service.items);
                    // With exactly one entry, the list is refilled with that entry's first payload
                    // value, which must be a Vector.
                    if (service.itemCount == 1) {
                        Attribute listAttr = xu.getAttribute(8102);
                        if (listAttr != null) {
                            Cell listCell = listAttr.cell;
                            if (listCell != null) {
                                Object raw = listCell.getData();
                                if (raw != null && raw instanceof ItemData) {
                                    ItemData first = (ItemData) raw;
                                    Object[] payload = first.getValues();
                                    if (payload != null) {
                                        Vector inner = (Vector) payload[0];
                                        if (inner != null) {
                                            Alert.fill(xu, inner);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    xu.refresh();
                }
                owner.close();
                break;

            case 1002:
                // With pending mail the system window is shown. Otherwise the opener runs and the
                // owner is left open.
                if (service.pending > 0) {
                    Alert.showSystem((byte) 0, 16, "CSThư", owner);
                    owner.close();
                    break;
                }
                ScreenOpener.open();
                break;
        }

        return true;
    }

    /**
     * Sends a coordinate request and applies the reply to the player. Send or receive failures are
     * ignored.
     */
    private static void sendAction(int targetX, int targetY, GameScreen player) {
        if (player == null) return;

        Packet request = NetworkManager.createRequest(targetX, targetY);
        if (!NetworkManager.send(request)) return;

        Packet response = NetworkManager.receive();
        if (response == null) return;

        player.applyPacket(response);
    }

    /**
     * Adds a text popup to the owner. With useWorld the coordinates given are used directly;
     * otherwise the cell's top centre is used, and a null cell shows nothing.
     */
    private static void showBubble(int worldX, int worldY, String message, Alert owner, Cell cell, boolean useWorld) {
        if (owner == null) return;

        int targetX = 0;
        int targetY = 0;

        if (useWorld) {
            targetX = worldX;
            targetY = worldY;
        } else {
            if (cell == null) return;
            targetX = cell.getX() + cell.getWidth() / 2;
            targetY = cell.getY();
        }

        Popup popup = new Popup(1);
        popup.setTextAt(message, targetX, targetY, 4);
        owner.getPopups().add(popup);
        // Flag 16384 marks that popups were added, so hideBubble resets them only when this has
        // happened.
        owner.setFlag(true, 16384);
    }

    public static void hideBubble(Alert owner) {
        if (owner == null) return;
        // Does nothing unless showBubble set the popup flag. The flag is then cleared.
        if (!owner.hasFlag(16384)) return;
        Popup.resetAll(owner.getPopups());
        owner.setFlag(false, 16384);
    }

    public static boolean canUseHelp() {
        GameObject player = GameState.player;
        if (player == null) return false;
        // Help is open only from level 3 upward, and never without a player.
        if (player.getLevel() < 3) return false;
        return true;
    }
}
