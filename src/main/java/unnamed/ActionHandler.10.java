package unnamed;

import java.util.Vector;

/**
 * Central action router. Each screen index gets its own branch, either inline below or in a
 * handleScreenN method, and the action code is interpreted per screen.
 */
public final class ActionHandler implements Handler {

    private static ActionHandler instance;

    // Routes an action on a screen to the handler for that screen's index.
    public final void dispatch(Screen screen, int action) {
        // The label lets nested cases leave the whole dispatch with "break handled"; nothing
        // follows this switch, so that jump ends the call the same way a return does.
        handled: switch (screen.getIndex()) {
            case 2:
                handleScreen2(screen, action);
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
                        Dispatcher.hide(screen);
                        Label label;
                        if ((label = (Label) itemList.selected) != null) {
                            int menuId;
                            // Exit rule for this switch: a plain break falls through to the
                            // setDirty call after the switch, while "break handled" and return
                            // skip it. A failed game call returns, so the screen is not redrawn.
                            switch (menuId = label.getId()) {
                                case 11096:
                                    if (Game.mergeRandom(character, item)) {
                                        Screen.showObject(parent, (Object) character, false);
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
                                    label.setText(StringTable.get(9));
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
                                        Screen.showObject(parent, (Object) character, false);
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
                                            handleCharacterItem(character, parent);
                                            break handled;
                                        }
                                        if (item.type == 31) {
                                            Skill.openSkillItem(screen, item, false, null, null);
                                            break handled;
                                        }
                                        if (Game.useExpItem(character, item, true)) {
                                            Screen.showObject(parent, (Object) character, false);
                                            break;
                                        }
                                    }
                                    return;
                                case 11105: {
                                    Screen.showMessage("Ch\u1ee9c n\u0103ng \u0111ang nghi\u00ean c\u1ee9u!");
                                    break handled;
                                }
                                case 11106:
                                    Screen.openEquip(Game.player, (byte) 1, item, null, parent);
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
                                    label.setText(StringTable.get(3));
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
                                    openMenu(parent, 11194);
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
                if ((itemList = screen.getItemList(2)) != null) {
                    Vector vector;
                    // A missing or empty list leaves the switch without redrawing.
                    if ((vector = (Vector) itemList.getData()) == null || vector.size() == 0) {
                        break;
                    }
                    int index;
                    // The selected index is bounds-checked before elementAt is called, so a stale
                    // selection cannot raise ArrayIndexOutOfBoundsException.
                    if (!MathUtil.outOfRange(index = itemList.selectedIndex, vector)) {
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
                                openScreen(screen.getParent(), id, member);
                            }
                        }
                    }
                }
                return;
            }
            case 14: {
                // Mode 1 is checked before kind 7, and each of them can answer actions 0 and 1.
                // Action 0 moves the kind to 10 and action 1 to 20.
                if (screen.mode == 1) {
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
                Component content;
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
                        handleResponse(packet, screen, id);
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
                                                    .append(RichText.color("(Nh\u1ea5n ph\u00edm 5 \u0111\u1ec3 xem chi ti\u1ebft)",
                                                    16776960)).toString();
                                        }
                                        Screen.showInfo(screen, text);
                                    }
                                    break;
                                }
                                if (kind == 14) {
                                    Card2 card;
                                    if ((card = (Card2) selected) != null) {
                                        Screen.showInfo(screen, card.getDescription(false));
                                    }
                                    break;
                                }
                                if (kind == 27) {
                                    if (selected instanceof Item2 && parent != null && paginator != null) {
                                        Screen.showInfo(screen, Game.describe((Item2) selected));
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
                                    handleKind21(parent, ((Integer) selected).intValue());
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
                                            Quest.showQuest(paginator.index);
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
                                    handleKind19(parent, ((Integer) selected).intValue());
                                }
                                screen.setDirty();
                                break;
                            }
                            if (kind == 15) {
                                if (selected instanceof Integer) {
                                    handleOption(parent, ((Integer) selected).intValue());
                                }
                                screen.setDirty();
                                break;
                            }
                            if (kind == 16) {
                                if (selected instanceof Integer) {
                                    handleOption(parent, ((Integer) selected).intValue());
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
                                            .append(RichText.color("(Nh\u1ea5n ph\u00edm 5 \u0111\u1ec3 xem chi ti\u1ebft)",
                                            16776960)).toString();
                                }
                                Screen.showInfo(screen, text);
                                Party.track(item, paginator.index);
                                break;
                            }
                            if (kind == 14) {
                                Card2 card;
                                if ((card = (Card2) selected) == null) {
                                    screen.setDirty();
                                    return;
                                }
                                Screen.showInfo(screen, card.getDescription(false));
                                break;
                            }
                            if (kind == 3) {
                                // Kind 3 expects an array of a Character2 and an Item2, in that
                                // order.
                                if (data instanceof Object[]) {
                                    screen.setDirty();
                                    if (command.equals(StringTable.get(79))) {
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
                                    if (Scene.enterMap(GameState.getLevel(), mapId)) {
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
                                    if (!command.equals(StringTable.get(146)) && !command.equals(StringTable.get(157))) {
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
                                            if ((choice = Screen.confirm(StringTable.get(15), message, 3)) == 10) {
                                                Screen.closeTop();
                                                Commander.useItem(vipItem, null);
                                            }
                                            return;
                                        }
                                        // Shop customers open a shop. Other valid customers go
                                        // through one request and response exchange.
                                        if (target.isShop()) {
                                            Game.openShop((short) target.shopId, (Listener) null);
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
                                    Character2 character = paginator.getCharacter();
                                    // The paginator index is narrowed to a byte and passed as the
                                    // side, so values above 127 wrap.
                                    byte side = (byte) paginator.index;
                                    if (command.equals(StringTable.get(4))) {
                                        screen.setDirty();
                                        return;
                                    }
                                    if (command.equals(StringTable.get(152))) {
                                        Game.appraise(parent, character, item, screen);
                                        return;
                                    }
                                    if (command.equals(StringTable.get(153))) {
                                        Packet request;
                                        if (Network.send(request = Network.appraiseRequest(side, item.position, item.code, true))) {
                                            // The result text is built before the inventory or
                                            // target changes. Item2.compare therefore sees target
                                            // in its earlier state.
                                            String text = new StringBuffer()
                                                    .append(RichText.color("K\u1ebft qu\u1ea3 gi\u00e1m \u0111\u1ecbnh ",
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
                                            Screen.showResult(parent, item, character, screen, target, 2, text);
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
                                    if (target.isInlayFailed() && (choice = Screen.confirm(StringTable.get(1),
                                            Format.format("Mi \u0111\u1ed3ng \u00fd kh\u1ea3m n\u1ea1m sao? \nThu\u1ed9c t\u00ednh b\u1ea3o th\u1ea1ch hi\u1ec7n t\u1ea1i: \n%U",
                                            new StringBuffer().append(RichText.color(target.getGemAttributes(true), 65280)).append("\n")
                                            .append(RichText.color("Trang b\u1ecb n\u00e0y l\u1ea7n tr\u01b0\u1edbc kh\u1ea3m th\u1ea5t b\u1ea1i, n\u1ebfu ti\u1ebfp t\u1ee5c kh\u1ea3m s\u1ebd x\u00f3a thu\u1ed9c t\u00ednh kh\u1ea3m l\u00fac tr\u01b0\u1edbc, t\u00ednh to\u00e1n l\u1ea1i",
                                            16711680)).toString()), 6)) == 20) {
                                        return;
                                    }
                                    StringBuffer buffer = new StringBuffer();
                                    Game.inlay(Game.player, target, gem, buffer);
                                    Screen.showCharacterText(screen, Game.player, buffer.toString(), false);
                                    Screen equipScreen;
                                    // After the inlay, both screen 4 and screen 2 are refreshed
                                    // from the player, so they show the new gem attributes.
                                    Screen.showItemAction(equipScreen = Screen.getScreen(4), Game.player, target, false);
                                    Screen bagScreen;
                                    Screen.showObject(bagScreen = Screen.getScreen(2), (Object) Game.player, false);
                                    break;
                                }
                                if (kind == 0) {
                                    // Kind 0 expects args[0] to be an Item2 and args[1] an int[]
                                    // with at least 3 entries, because values[2] is read.
                                    if (data instanceof Object[]) {
                                        Object[] args = (Object[]) data;
                                        screen.setDirty();
                                        if (command.equals(StringTable.get(125))) {
                                            Screen.openItemScreen((byte) 1, 0, (Item2) args[0], parent);
                                            break;
                                        }
                                        if (command.equals(StringTable.get(23))) {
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
                                        handleKind23(parent, ((Integer) selected).intValue());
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
                                            handleKind23(parent, 30110);
                                            return;
                                        }
                                        if (id == -11) {
                                            handleKind23(parent, 902);
                                            return;
                                        }
                                        if (id == -12) {
                                            handleKind23(parent, 903);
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
                                        handleOption(parent, ((Integer) selected).intValue());
                                        break;
                                    }
                                    return;
                                }
                                if (kind == 26) {
                                    screen.setDirty();
                                    if (selected instanceof Integer) {
                                        handleKind26(parent, (Integer) selected);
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
                                            handleKind30(parent, ((Integer) selected).intValue());
                                            break;
                                        }
                                        return;
                                    }
                                    if (kind == 53 || kind == 54) {
                                        screen.setDirty();
                                        if (selected instanceof Integer) {
                                            handleKind53(parent, ((Integer) selected).intValue());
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
                                        Game.showItemDetail(parent, paginator.getSide(), item);
                                    } else {
                                        if (kind == 32) {
                                            if (selected instanceof Integer && parent != null) {
                                                screen.setDirty();
                                                handleKind32(parent, ((Integer) selected).intValue());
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
                                                            Battlefield battlefield;
                                                            if ((ownerData = owner.getPaginator()) != null
                                                                    && (battlefield = ownerData.getBattlefield()) != null) {
                                                                // Options 2 and 3 ask to confirm a cost first. A
                                                                // choice of 20 or an unaffordable cost ends the
                                                                // dispatch. Only a plain break goes on to send the
                                                                // request.
                                                                switch (option) {
                                                                    case 2: {
                                                                        byte choice;
                                                                        if ((choice = Screen.confirm(StringTable.get(15),
                                                                                Format.format("Ti\u1ebfp t\u1ee5c thao t\u00e1c b\u1ea1n c\u1ea7n chi %U, \u0111\u1ed3ng \u00fd kh\u00f4ng?",
                                                                                RichText.color(new StringBuffer().append(Member.getLabel(12))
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
                                                                        if ((choice = Screen.confirm(StringTable.get(15),
                                                                                Format.format("Ti\u1ebfp t\u1ee5c thao t\u00e1c b\u1ea1n c\u1ea7n chi %U, \u0111\u1ed3ng \u00fd kh\u00f4ng?",
                                                                                RichText.color(new StringBuffer().append(Member.getLabel(13))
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
                                                                        Screen.showMessage(response.readString());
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
                                                                        Screen.showMessage(new StringBuffer()
                                                                                .append(Format.format("S\u1ed1 c\u0169: %U \n S\u1ed1 m\u1edbi:  %U\n  H\u00f4m nay mi \u0111\u00e3 th\u1eed v\u1eadn may %U l\u1ea7n",
                                                                                new String[]{oldText,
                                                                                RichText.color(new StringBuffer().append(newNumber)
                                                                                .append("").toString(), color),
                                                                                new StringBuffer().append(tries).append("")
                                                                                .toString()})).append(hintText).append(rewardText)
                                                                                .toString());
                                                                        // The owner's data is reloaded before the
                                                                        // battlefield is fetched again, so the screen shows
                                                                        // the state after the draw.
                                                                        ownerData.reload();
                                                                        Screen.refreshScreen(owner);
                                                                        Battlefield updated;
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
                                                handleKind37(parent, ((Integer) selected).intValue());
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
                                                                Screen.showMessage(response.readString());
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
                                                            if (command.equals(StringTable.get(52))) {
                                                                Photo.show(member, photo, parent);
                                                            } else if (command.equals(StringTable.get(209))) {
                                                                Photo.remove(member, parent);
                                                            } else if (command.equals(StringTable.get(210))) {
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
                                                                openScreen(screen, 11036, member);
                                                            } else if (command.equals("T\u1ea1o l\u1ea1i thi\u1ec7p")
                                                                    && greeting.isEditable()) {
                                                                Screen.recreateCard(member, greeting);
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
                                                                && !command.equals(StringTable.get(4))) {
                                                            Object[] args;
                                                            Skill.handleCommand((Character2) (args = (Object[]) data)[0],
                                                                    (Skill) args[1], screen, command);
                                                            break;
                                                        }
                                                        screen.setDirty();
                                                        break;
                                                    }
                                                    if (kind == 45) {
                                                        if (data instanceof Object[] && !command.equals(StringTable.get(4))) {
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
                                                        if (!(data instanceof Object[]) || command.equals(StringTable.get(4))) {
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
                                                        handleKind47(parent, ((Integer) selected).intValue(), null);
                                                    } else {
                                                        if (kind == 48) {
                                                            if (data instanceof Object[] && !command.equals(StringTable.get(4))) {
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
                                                                    && !command.equals(StringTable.get(4))) {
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
                                                                    || command.equals(StringTable.get(4))) {
                                                                screen.setDirty();
                                                                break;
                                                            }
                                                            if (command.equals("N\u1ea1p th\u1ebb ")) {
                                                                Screen.openTopUp();
                                                            } else {
                                                                // Only entries 67 and 185 act here. Any other
                                                                // command returns without redrawing.
                                                                if (!command.equals(StringTable.get(67))) {
                                                                    if (command.equals(StringTable.get(185))) {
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
                                                                        && !command.equals(StringTable.get(4))) {
                                                                    Quest2 quest = (Quest2) data;
                                                                    // Only StringTable entry 157 accepts, and it redraws
                                                                    // the parent rather than this screen.
                                                                    if (command.equals(StringTable.get(157))) {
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
                                                                    || command.equals(StringTable.get(4))) {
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
                handleScreen16(screen, action);
                return;
            case 18:
                handleScreen18(screen, action);
                return;
            case 21: {
                if (screen != null) {
                    byte kind = screen.getKind();
                    ItemList itemList;
                    // Without a list selection nothing happens, not even a redraw.
                    if ((itemList = screen.getItemList(2)) == null || itemList.selected == null) {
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
                            int index = paginator.index;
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
                                    handleResponse(packet, screen, index);
                                }
                                break;
                            }
                            if (action == 1) {
                                screen.setDirty();
                                // Action 1 sends a request only on kind 3.
                                if (screen.getKind() == 3) {
                                    Packet packet;
                                    handleResponse(packet = Network.requestDetail(index, (byte) 2), screen, index);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 35:
                handleScreen35(screen, action);
                return;
            case 36:
                handleScreen36(screen, action);
                return;
            case 37:
                handleScreen37(screen, action, null);
                return;
            case 41:
                handleScreen41(screen, action);
                return;
            case 42:
                handleScreen42(screen, action);
                return;
            case 43:
                handleScreen43(screen, action);
                return;
            case 44:
                handleScreen44(screen, action);
                return;
            case 46:
                handleScreen46(screen, action);
                return;
            case 54:
                handleScreen54(screen, action);
                return;
            case 55: {
                Paginator paginator;
                Detail detail;
                if (screen != null && (paginator = screen.getPaginator()) != null
                        && (detail = paginator.getDetail()) != null && action == 0) {
                    ScreenActions.showDetail(screen, detail);
                }
                return;
            }
            case 60:
                handleScreen60(screen, action);
                return;
            case 61:
                handleScreen61(screen, action);
                return;
            case 63:
                handleScreen63(screen, action);
                return;
            case 64:
                handleScreen64(screen, action);
                return;
            case 66:
                handleScreen66(screen, action);
                return;
            case 68:
            case 207:
                handleScreen68(screen, action);
                return;
            case 72:
                handleScreen72(screen, action);
                return;
            case 73:
                handleScreen73(screen, action);
                return;
            case 74:
                handleScreen74(screen, action);
                return;
            case 76:
                handleScreen76(screen, action);
                return;
            case 79:
                handleScreen79(screen, action);
                return;
            case 81:
                handleScreen81(screen, action);
                return;
            case 82:
                handleScreen82(screen, action);
                return;
            case 83:
                handleScreen83(screen, action);
                return;
            case 84:
                handleScreen84(screen, action);
                return;
            case 85:
                handleScreen85(screen, action);
                return;
            case 86:
                handleScreen86(screen, action);
                return;
            case 87:
                handleScreen87(screen, action);
                return;
            case 88:
                handleScreen88(screen, action);
                return;
            case 89:
                handleScreen89(screen, action);
                return;
            case 90:
                handleScreen90(screen, action);
                return;
            case 91:
                handleScreen91(screen, action);
                return;
            case 92:
                handleScreen92(screen, action);
                return;
            case 93:
                handleScreen93(screen, action);
                return;
            case 94:
                handleScreen94(screen, action);
                return;
            case 95:
                handleScreen95(screen, action);
                return;
            case 96:
                handleScreen96(screen, action, (Popup) null);
                return;
            case 97:
                handleScreen97(screen, action);
                return;
            case 98:
                handleScreen98(screen, action);
                return;
            case 102:
                handleScreen102(screen, action);
                return;
            case 103:
                handleScreen103(screen, action);
                return;
            case 104:
                handleScreen104(screen, action);
                return;
            case 107:
                handleScreen107(screen, action);
                return;
            case 111:
                handleScreen111(screen, action);
                return;
            case 112:
                handleScreen112(screen, action);
                return;
            case 113:
                return;
            case 114:
                handleScreen114(screen, action);
                return;
            case 115:
                handleScreen115(screen, action);
                return;
            case 116: {
                if (screen != null && action == 0) {
                    ScreenActions.open(screen);
                }
                return;
            }
            case 117:
                handleScreen117(screen, action);
                return;
            case 118:
                handleScreen118(screen, action);
                return;
            case 120:
                handleScreen120(screen, action);
                return;
            case 121:
                handleScreen121(screen, action);
                // This break ends the dispatch like the returns around it, because no code follows
                // the switch.
                break;
            case 130:
                handleScreen130(screen, action);
                return;
            case 131:
                handleScreen131(screen, action);
                return;
            case 132:
                handleScreen132(screen, action);
                return;
            case 133:
                handleScreen133(screen, action);
                return;
            case 135:
                handleScreen135(screen, action);
                return;
            case 136:
                handleScreen136(screen, action);
                return;
            case 140:
                handleScreen140(screen, action);
                return;
            case 141:
                handleScreen141(screen, action);
                return;
            case 143:
                handleScreen143(screen, action);
                return;
            case 200:
                handleScreen200(screen, action);
                return;
            case 201:
                handleScreen201(screen, action);
                return;
            case 202:
                handleScreen202(screen, action);
                return;
            case 203:
                handleScreen203(screen, action);
                return;
            case 204:
                handleScreen204(screen, action);
                return;
            case 205:
                handleScreen205(screen, action);
                return;
            case 206:
                handleScreen206(screen, action);
                return;
            case 208:
                handleScreen208(screen, action);
                return;
            case 209:
                handleScreen209(screen, action);
                return;
            case 211: {
                Component focused;
                if (screen != null && action == 0 && (focused = screen.getSelectedComponent()) != null) {
                    int id;
                    switch (id = focused.getId()) {
                        case 8:
                        case 9:
                            // The paired ids open ranges: 8 and 9 open 3..9, 18 and 19 open
                            // 10..19. Any other id opens a screen with no parent.
                            openRange(screen, 3, 9, id);
                            break handled;
                        case 18:
                        case 19:
                            openRange(screen, 10, 19, id);
                            break handled;
                        default:
                            openScreen((Screen) null, id, (Member) null);
                            break;
                    }
                }
                return;
            }
            case 212: {
                Component focused;
                // The top screen is closed before the new one opens, and the new one still gets
                // this screen as its parent.
                if (action == 0 && (focused = screen.getSelectedComponent()) != null) {
                    int id = focused.getId();
                    Screen.closeTop();
                    openScreen(screen, id, (Member) null);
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
                        Component focused = screen.getSelectedComponent();
                        ItemList itemList;
                        // A selection in list 21301 takes priority over the focused component.
                        if ((itemList = screen.getItemList(21301)) != null) {
                            focused = itemList.selected;
                        }
                        if (focused != null) {
                            int id;
                            switch (id = focused.getId()) {
                                case 11238: {
                                    Popup.create(Game.optionX, Game.optionY).show(screen);
                                    break handled;
                                }
                                case 11239: {
                                    Popup.getDefault().show(screen);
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
                handleScreen214(screen, action);
                return;
            case 215:
            case 217:
                handleScreen215(screen, action);
                return;
            case 216:
                handleScreen216(screen, action);
                return;
            default:
                break;
        }
    }
}
