/*
 * Runs a server-backed help menu. handleHelpResponse sends an action byte and the current stage,
 * then parses the reply into a HelpService instance. For action 2 it builds parallel label and
 * action-id lists and shows them as options over a parent screen or as a standalone menu.
 * runMenuAction later takes one of those ids (a stage value or 1000–1002) and performs the
 * matching UI step, using the fields that the reply stored on the same instance. Ids 1000 and 1001
 * call back into handleHelpResponse. showBubble sets flag 16384 on a screen, and hideBubble checks
 * that flag before clearing its popups.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class HelpService {
    /**
     * Stage from the last action-2 reply. It is sent back as the second request byte and is also
     * the action id of the contact entry.
     */
    public byte stage;
    /**
     * Filled only when the stage is 1; action 1 looks this item up in the inventory to repair it.
     */
    private int itemId;
    /**
     * Filled only when the stage is 6; action 6 passes it to player.getDialog.
     */
    private short targetId;
    /**
     * Filled only when the stage is 7. Negative means do nothing, zero means show the world-screen
     * hint, and a positive value is sent with targetY through sendAction.
     */
    private int targetX;
    private int targetY;
    /**
     * Filled only when the stage is 2. Action 2 deducts 30 from it and uses the result as a cell
     * index.
     */
    private int points;
    /**
     * Filled only when the stage is 8; areaX and areaY follow the same negative, zero and positive
     * rule as targetX.
     */
    private int areaX;
    private int areaY;
    /**
     * Reply flags that decide whether the view entries and the suggestion entry are added to the
     * menu.
     */
    private boolean canView;
    private boolean canSuggest;
    /**
     * Written only by action-3 replies; runMenuAction's 1001 branch reads it right after that
     * request.
     */
    private int itemCount;
    private Vector items;
    /**
     * Shown as the second element of the contact entry; when pending is above zero, the 1002
     * branch opens a system screen instead of mail.
     */
    private int contact;
    private int pending;

    /**
     * Shared across instances and loaded on first use the first time an action-2 menu is built.
     */
    public static Image icon;

    /**
     * The context may be null, in which case a fresh instance receives the reply and the request
     * carries stage 0. Only action 2 produces a menu, action 3 refreshes the item list, and any
     * other action stops after the error check.
     */
    public static void handleHelpResponse(byte action, Screen parent, HelpService context) {
        Character2 player = Game.player;
        if (player == null) return;
        // The level gate runs before any network traffic; the parent is marked dirty so it
        // repaints under the info box.
        if (!canUseHelp()) {
            if (parent != null) {
                parent.setDirty();
            }
            Screen.openInfo(Strings.levelRequired);
            return;
        }
        HelpService helper = context;
        if (context == null) helper = new HelpService();

        byte stage = 0;
        if (context != null) {
            stage = context.stage;
        }

        Packet request = new Packet(11077);
        request.writeByte(action);
        request.writeByte(stage);

        // A send or receive failure returns without any message to the user.
        if (!Network.send(request)) return;
        Packet response = Network.receive();
        if (response == null) return;

        byte errorCode = response.readByte();
        // A negative code means the reply holds an error text instead of data, so nothing else is
        // read from it.
        if (errorCode < 0) {
            Screen.showText(response.readString());
            if (parent != null) {
                parent.setDirty();
            }
            return;
        }

        int actionType = action;
        if (actionType != 2) {
            if (actionType == 3) {
                // items is replaced on every action-3 reply, so a count of zero or less leaves an
                // empty Vector.
                helper.itemCount = response.readInt();
                helper.items = new Vector();
                if (helper.itemCount > 0) {
                    for (int i = 0; i < helper.itemCount; ++i) {
                        Skill2 item = Skill2.read(response);
                        helper.items.addElement(item);
                    }
                }
            }
            return;
        }

        // The stage byte decides which fields follow, and every branch must read exactly what the
        // server wrote to keep the stream aligned. Stages 3 and 5 read an int and discard it,
        // stage 7 skips a short before the coordinates, and unknown stages read no extra field.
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

        // Trailer common to every stage; it is read after the stage-specific fields.
        String progressText = response.readString();
        String contactText = response.readString();
        helper.canView = response.readBoolean();
        helper.canSuggest = response.readBoolean();
        helper.contact = response.readInt();
        helper.pending = response.readInt();

        // labels and actionIds are parallel, so entry i shows labels[i] and triggers actionIds[i].
        // Each label is an Object[] so that an entry can carry an extra value.
        Vector labels = new Vector();
        Vector actionIds = new Vector();

        // The contact-text entry maps to the current stage, so choosing it makes runMenuAction run
        // that stage's step. The next entry maps to 1000, which requests action 2 again.
        if (helper.canView) {
            labels.addElement(new Object[] { contactText });
            actionIds.addElement(new Integer(helper.stage));

            labels.addElement(new Object[] { "Xem có việc gì" });
            actionIds.addElement(new Integer(1000));
        }

        if (helper.canSuggest) {
            labels.addElement(new Object[] { "Mi có kiến nghị gì không?" });
            actionIds.addElement(new Integer(1001));
        }

        // Always added last. With both flags set the ids are [stage, 1000, 1001, 1002]; with
        // neither flag set only [1002] remains.
        labels.addElement(new Object[] { "Liên hệ CS", new Integer(helper.contact) });
        actionIds.addElement(new Integer(1002));

        Paginator menu = new Paginator(null);
        menu.setHelp(helper);
        if (icon == null) {
            icon = Format.loadImage("/common/209.png");
        }

        // With a parent, the options open over it and the parent is re-centered; without one, a
        // standalone menu of type 15 uses the Paginator that holds this instance.
        if (parent != null) {
            Screen.showOptions(parent, "Trợ Giúp", progressText, labels, actionIds);
            parent.centerLayout();
        } else {
            Screen.showMenu(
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
     * Returns false when owner, service, player or inventory is missing, or in action 2 when the
     * chosen cell does not hold an Item2. It returns true otherwise, including for ids that match
     * no case.
     */
    public static boolean runMenuAction(Screen owner, HelpService service, int action) {
        if (owner == null || service == null) return false;
        Character2 player = Game.player;
        if (player == null) return false;
        Inventory inventory = player.inventory;
        if (inventory == null) return false;

        switch (action) {
            case 9:
                ActionHandler.dispatchCommand(null, 11204, null);
                owner.setDirty();
                break;

            // Cells that are null, disabled or empty increase emptyBefore. The first cell whose
            // Skill has kind 2 is selected at i - emptyBefore. For example, cells [null, disabled,
            // kind-2 skill] give i=2 and emptyBefore=2, so select(0) is called. The bubble is
            // placed at the cell's top center in world coordinates.
            case 3:
                Screen.openAt(Game.player, 31);
                Screen bag = Screen.find(3);
                ItemList attribute = bag == null ? null : (ItemList) bag.getComponentById(38);
                if (attribute != null) {
                    int emptyBefore = 0;
                    for (int i = 0; i < attribute.items.size(); ++i) {
                        Control cell = (Control) attribute.items.elementAt(i);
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
                            showBubble(cell.getX() + cell.getWidth() / 2, cell.getY(), "Nhấn phím 5/ phím trung tâmThiết lập kĩ năng auto", bag, null, true);
                            break;
                        }
                    }
                }
                owner.setDirty();
                break;

            // With 60 or more points, row 1 of component 32 is used and 30 points are deducted
            // before the cell index points-30 is computed. For example, 75 becomes 45 and selects
            // cell 15, while 40 is left as it is and selects cell 10.
            case 2:
                Screen.openFor(Game.player, 0);
                Screen tasks = Screen.find(2);
                ItemList target = null;
                if (service.points >= 60 && tasks != null) {
                    target = (ItemList) tasks.getComponentById(32);
                    if (target != null) {
                        target.select(1);
                        Screen.useOn(tasks, player);
                        service.points -= 30;
                    }
                }
                attribute = null;
                if (tasks != null) {
                    attribute = (ItemList) tasks.getComponentById(34);
                    if (attribute != null) {
                        Control skillCell = attribute.getCell(service.points - 30);
                        if (skillCell != null) {
                            Object data = skillCell.getData();
                            // These early returns skip owner.setDirty and make the call report
                            // false.
                            if (data == null) return false;
                            if (!(data instanceof Item2)) return false;
                            String hint = "Nhấn phím 5/ phím trung tâmChọn vật phẩm trang bị ";
                            if (skillCell != null) {
                                showBubble(0, 0, hint, tasks, skillCell, false);
                            }
                            attribute.focus(skillCell);
                            Screen.attachCell(owner, skillCell);
                        }
                    }
                }
                owner.setDirty();
                break;

            // The hint bubble is anchored on component 4 of the bag screen itself, not on one of
            // its cells.
            case 4:
                Screen.openAt(Game.player, -1);
                bag = Screen.find(3);
                if (bag != null) {
                    attribute = (ItemList) bag.getComponentById(4);
                    if (attribute != null) {
                        String hint = "Nhấn /c0000ffphím phương hướng /p để thêm điểm ";
                        if (attribute != null) {
                            showBubble(0, 0, hint, bag, attribute, false);
                        }
                    }
                }
                owner.setDirty();
                break;

            case 5:
                // Any exception while opening the room or the map is swallowed, and the owner is
                // still marked dirty afterwards.
                try {
                    Pet room = Game.getRoom();
                    if (room != null) {
                        Screen.showRoom(room, null);
                        Screen map = Screen.findByKindAndVariant(52, 0);
                        if (map != null) {
                            ItemList mapAttr = (ItemList) map.getComponentById(59);
                            if (mapAttr != null) {
                                Label portal = (Label) mapAttr.findById(11135);
                                if (portal != null) {
                                    mapAttr.focus(portal);
                                }
                            }
                            Screen.showMap(player, (byte) 5, room.id, room, map);
                        }
                    }
                } catch (Exception ignored) {
                }
                owner.setDirty();
                break;

            case 1:
                Item2 weapon = inventory.getItem(service.itemId);
                if (weapon != null) {
                    // Only a result of 10 attempts the repair and skips the fallback text. A
                    // missing item or any other dialog result shows the text that points to a
                    // repair in town.
                    byte confirm = Screen.runDialogWithPriority(
                            Strings.get(15),
                            "Sửa mọi trang bị cần 1/cff0000 Vé Sửa Dã Ngoại /p, sửa không?",
                            3);
                    if (confirm == 10) {
                        if (Game.repairItem(player, weapon, true)) {
                            Screen.openInfo(Strings.levelRequired);
                        }
                        owner.setDirty();
                        break;
                    }
                }

                Screen.showText("Mi có thể vào thành, tìm /cff0000 Thủ Vệ Thành /p sửa trang bị ");
                owner.setDirty();
                break;

            case 6:
                Item3 dialog = player.getDialog(service.targetId);
                if (dialog != null) {
                    Npc.openDialog(Game.player, dialog, null, (byte) 9, owner);
                }
                owner.setDirty();
                break;

            case 7:
                // A negative targetX does nothing, zero shows the hint on screen 79 after
                // resetting the quest context, and a positive value is sent to the server.
                if (service.targetX >= 0) {
                    if (service.targetX == 0) {
                        Quest.setContext(player.getContext());
                        Screen world = Screen.findByKindAndVariant(79, 0);
                        if (world != null) {
                            Control worldCell = world.getComponentById(11143);
                            if (worldCell != null) {
                                showBubble(0, 0, "Nhấn phím 5/ phím trung tâmCó thể trực tiếp vào thành ", world, worldCell, false);
                            }
                        }
                    } else {
                        sendAction(service.targetX, service.targetY, player);
                    }
                }
                owner.setDirty();
                break;

            case 8:
                // Follows the same negative, zero and positive rule as action 7, but uses the area
                // coordinates.
                if (service.areaX >= 0) {
                    if (service.areaX == 0) {
                        Quest.setContext(player.getContext());
                        Screen world = Screen.findByKindAndVariant(79, 0);
                        if (world != null) {
                            Control worldCell = world.getComponentById(11143);
                            if (worldCell != null) {
                                showBubble(0, 0, "Nhấn phím 5/ phím trung tâmCó thể trực tiếp vào thành ", world, worldCell, false);
                            }
                        }
                    } else {
                        sendAction(service.areaX, service.areaY, player);
                    }
                }
                owner.setDirty();
                break;

            // Focuses cell 7444 on screen 79 and dispatches that id, as if the user had pressed
            // it.
            case 10:
                Quest.setContext(Game.player.getContext());
                Screen dailyWindow = Screen.findByKindAndVariant(79, 0);
                if (dailyWindow != null) {
                    ItemList dayAttr = dailyWindow.getButton(7442);
                    if (dayAttr != null) {
                        Control dayCell = dayAttr.findById(7444);
                        if (dayCell != null) {
                            dayAttr.focus(dayCell);
                            ActionHandler.dispatch(7444, dailyWindow, null);
                        }
                    }
                }
                owner.setDirty();
                break;

            // Requests action 2 again with the same instance, so the fresh reply overwrites its
            // fields and rebuilds the menu over owner.
            case 1000:
                handleHelpResponse((byte) 2, owner, service);
                break;

            // The action-3 request runs first and synchronously, so itemCount and items below
            // already reflect its reply. When there is exactly one item, the screen is refilled
            // with the inner Vector from that entry's first value.
            case 1001:
                handleHelpResponse((byte) 3, owner, service);
                Screen xu = null;
                if (service.itemCount > 0) {
                    ActionHandler.dispatchCommand(null, 11217, null);
                    xu = Screen.find(81);
                }
                if (service.itemCount > 0 && xu != null) {
                    Screen.fill(xu, service.items);
                    if (service.itemCount == 1) {
                        ItemList listAttr = xu.getButton(8102);
                        if (listAttr != null) {
                            Control listCell = listAttr.selected;
                            if (listCell != null) {
                                Object raw = listCell.getData();
                                if (raw != null && raw instanceof Skill2) {
                                    Skill2 first = (Skill2) raw;
                                    Object[] payload = first.getValues();
                                    if (payload != null) {
                                        Vector inner = (Vector) payload[0];
                                        if (inner != null) {
                                            Screen.fill(xu, inner);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    xu.centerLayout();
                }
                owner.setDirty();
                break;

            case 1002:
                // When pending is above zero, a system screen opens and the owner is marked dirty;
                // otherwise mail opens and owner.setDirty is not called.
                if (service.pending > 0) {
                    Screen.showSystem((byte) 0, 16, "CSThư", owner);
                    owner.setDirty();
                    break;
                }
                Mail.open();
                break;
        }

        return true;
    }

    /**
     * Sends the two coordinates as a request and applies the reply to the player; a failed send or
     * an empty reply is dropped silently.
     */
    private static void sendAction(int targetX, int targetY, Character2 player) {
        if (player == null) return;

        Packet request = Network.createRequest(targetX, targetY);
        if (!Network.send(request)) return;

        Packet response = Network.receive();
        if (response == null) return;

        player.applyPacket(response);
    }

    /**
     * With useWorld the given coordinates are used as they are. Otherwise a cell is required, and
     * the bubble anchors at its top center, so a cell at x 40, width 20 and y 100 gives (50, 100).
     * Flag 16384 records the bubble for hideBubble.
     */
    private static void showBubble(int worldX, int worldY, String message, Screen owner, Control cell, boolean useWorld) {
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
        owner.getPopups().attach(popup);
        owner.setFlag(true, 16384);
    }

    public static void hideBubble(Screen owner) {
        if (owner == null) return;
        // The flag check makes this a no-op on screens where showBubble never attached a bubble.
        if (!owner.hasFlag(16384)) return;
        Popup.resetAll(owner.getPopups());
        owner.setFlag(false, 16384);
    }

    public static boolean canUseHelp() {
        Member player = Game.player;
        if (player == null) return false;
        // Requires a player at level 3 or higher; level 2 returns false.
        if (player.getLevel() < 3) return false;
        return true;
    }
}
