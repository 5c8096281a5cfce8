/*
 * Routes numeric selection codes from Alert dialogs to one handler per dialog kind. Each handler
 * first checks the dialog, the Element it hosts, that element's ContextHandler and one attribute
 * whose cell holds the selected object (a MemberRole, Equipment, Skill, ServerInfo and so on),
 * then branches on the selection number. In most handlers 1 closes or cancels, 50 or 119 redraws,
 * and 0 acts on the selected entry through a menu, a command, a child window or a network request.
 * Shared state lives in GameState and in the context reached through the dialog's element.
 * Handlers chain: the quest prompt calls dispatchItemAction, the store action calls applyItemUse,
 * and several send command ids through handleCommand.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ActionDispatcher implements ActionHandler {
    private static ActionDispatcher instance;

    /**
     * Selection 1 resets every alert and closes this one, and 50 only redraws it; neither needs a
     * selected row. Only 0 acts on the MemberRole in attribute 10401, and its kind chooses the
     * path.
     */
    private static void handleTradeRequest(Alert dialog, int selection) {
        if (dialog == null) {
            return;
        }
        if (selection == 1) {
            Alert.resetAll();
            dialog.close();
            return;
        } else if (selection == 50) {
            Alert.updateView(dialog);
            return;
        }

        Attribute attr = dialog.getAttr(10401);
        if (attr == null || attr.cell == null) {
            return;
        }

        MemberRole mem = (MemberRole) attr.cell.getValue();
        if (mem == null) {
            return;
        }
        switch (selection) {
            case 0:
                // Kinds 100 and 102 send a command, then drop the entry at mem.current from
                // GameState and redraw, so the list loses that row; kind 101 opens a dialog
                // instead.
                if (mem.kind == 100) {
                    handleCommand(null, 11204, null);
                    GameState.removeItem(mem.current);
                    Alert.updateView(dialog);
                } else if (mem.kind == 101) {
                    GameState.openDialog(true, true);
                } else if (mem.kind == 102) {
                    handleCommand(null, 11216, null);
                    GameState.removeItem(mem.current);
                    Alert.updateView(dialog);
                } else {
                    // Any other kind opens a child window built from the member's members and
                    // title, with extra and note as its two values.
                    Alert.setState(21, 2);
                    Alert.setState(14, 2);
                    String[] values = {mem.extra, mem.note};
                    Alert p;
                    // The wrapped element takes mem.current as its id, which tells the child
                    // window which entry it belongs to.
                    Element e = Element.wrap(p = Alert.createWindow(mem.members, mem.title, values));
                    e.id = mem.current;
                    // Mode 2 is the default; kind 6 changes it to 5 and kind 7 to 6, so a kind 7
                    // member ends with mode 6.
                    p.setMode((byte) 2);
                    // With this dialog as parent, a child can post codes back here;
                    // handleBagUpdate posts 50 to its parent, for example, and this method turns
                    // 50 into a redraw.
                    p.setParent(dialog);

                    if (mem.kind == 6) {
                        p.setMode((byte) 5);
                    } else if (mem.kind == 7) {
                        p.setMode((byte) 6);
                    }
                    if (Rules.isSpecial(mem.kind)) {
                        p.setFlag(true, 512);
                    }
                }
                break;
        }
    }

    /**
     * Only selection 0 acts: it restarts the Timer held in attribute 10201, and a missing timer is
     * ignored.
     */
    private static void handleTaskUpdate(Alert dialog, int selection) {
        if (dialog == null) {
            return;
        }
        Attribute attr = dialog.getAttr(10201);
        if (attr == null || attr.cell == null) {
            return;
        }
        Timer wait = (Timer) attr.cell.getValue();
        switch (selection) {
            case 0:
                if (wait == null) {
                    return;
                }
                wait.reset();
                break;
        }
    }

    /**
     * Selection 110 rebinds the element's context to the dialog before any attribute is looked up.
     * Selection 0 describes the MemberRole in attribute 7602 in a way that depends on the dialog
     * mode.
     */
    private static void handleChatMessage(Alert dialog, int selection) {
        if (dialog == null) {
            return;
        }

        Element element = dialog.getElement();
        if (element == null) {
            return;
        }
        ContextHandler ctx = element.getContext();
        if (selection == 110) {
            Alert.bindContext(dialog, element.getContext());
            return;
        }

        Attribute attr = dialog.getAttr(7602);
        if (attr == null) {
            return;
        }

        switch (selection) {
            case 0:
                // The dialog must have a current cell even though the value itself comes from
                // attribute 7602.
                final Cell c = dialog.getCell();
                if (c == null) {
                    return;
                }
                Object o = attr.cell.getValue();
                if (dialog != null) {
                    byte mode = dialog.getMode();
                    if (o instanceof MemberRole) {
                        MemberRole member = (MemberRole) o;
                        String text = member.describe();

                        // Modes 0 and 1 always show the text; mode 2 passes the member's target to
                        // ContextHandler only when the context is ready and shows the text
                        // otherwise; other modes do nothing.
                        if (mode == 0 || mode == 1) {
                            Alert.showMessage(text);
                        } else if (mode == 2) {
                            if (ctx.ready) {
                                ContextHandler.handleTarget(member.getTarget(), dialog);
                            } else {
                                Alert.showMessage(text);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * On selection 1 the handler posts 50 to the parent so it redraws, resets the context and
     * closes the dialog. Other selections go to the element first and then to the member action
     * menu.
     */
    private static void handleBagUpdate(Alert dialog, int selection) {
        if (dialog == null) {
            return;
        }

        Element element = dialog.getElement();
        if (element == null) {
            return;
        }
        ContextHandler ctx = element.getContext();
        if (ctx == null) {
            return;
        }

        if (selection == 1) {
            Alert p = dialog.getParent();
            if (p != null) {
                p.post(50);
            }
            ctx.reset();
            dialog.close();
            return;
        }

        Attribute attr = dialog.getAttr(9805);
        if (attr == null) {
            return;
        }

        ActionChecker input = (ActionChecker) attr.cell.getValue();

        // The element gets the first chance to handle the selection; when consume returns true,
        // the menu below is not shown.
        if (element.consume(selection)) {
            return;
        }

        switch (selection) {
            case 0:
                //根据情况，对打开菜单的相关选项进行创建或显示
                MenuFactory.showMemberActionMenu(dialog, ctx, input);
                break;
        }
    }

    /**
     * Handles the quest prompt: 1 confirms and closes, 50 rebuilds the summary of pending items on
     * the selected member, and 0 opens the duty menu.
     */
    private static void handleQuestPrompt(Alert dialog, int selection) {
        if (dialog == null) {
            return;
        }
        ContextHandler ctx = dialog.getElement().getContext();
        if (ctx == null) {
            return;
        }
        Attribute attr = dialog.getAttr(9701);
        if (attr == null) {
            return;
        }
        MemberRole mem = null;
        byte mode;

        switch (selection) {
            case 1:
                // A confirmation is offered only when the context is not busy, and only the result
                // 10 applies the element's mode flags through dispatchItemAction with 9709.
                if (!ctx.isBusy()) {
                    if ((mode = Alert.confirm("Báo", "Nhiệm vụ mi chọn và trước thao tác không giống, có thông báo nhiệm vụ không?", 3)) == 10) {
                        dispatchItemAction(9709, dialog);
                    }
                }
                // Flag 2048 marks a pending refresh. When it is set it is cleared, the context is
                // refreshed and the parent gets 118; otherwise the element id is stored in
                // ctx.balance.
                if (ctx.hasFlag(2048)) {
                    ctx.setFlag(false, 2048);
                    ContextHandler.refresh(ctx);
                    if (dialog.getParent() != null) {
                        dialog.getParent().post(118);
                    }
                } else {
                    ctx.balance = dialog.getElement().id;
                }
                dialog.close();
                break;
            case 50:
                // mem.current becomes the number of pending items and members their names, each
                // followed by ';'. Two items named A and B give "A;B;", but a Hashtable does not
                // fix the order of its keys, so the names may come in any order.
                mem = (MemberRole) attr.cell.getValue();
                if (mem != null) {
                    Hashtable tbl = ctx.pendingItems;
                    mem.current = tbl.size();
                    String temp = "";
                    Enumeration e = tbl.keys();
                    while (e.hasMoreElements()) {
                        GameObject o = (GameObject) tbl.get((Integer) e.nextElement());
                        if (o != null) {
                            temp = new StringBuffer().append(temp).append(o.getName()).append(";").toString();
                        }
                    }
                    mem.members = temp;
                }
                Alert.refreshPanel(dialog);
                break;
            case 0:
                MenuFactory.showDutyMenu(dialog);
                break;
        }
    }

    /**
     * Runs item commands against the MemberRole in attribute 9701 and the element's context. It is
     * called from the quest prompt as well as from other classes, so it repeats the null checks on
     * the dialog, element and context.
     */
    public static final void dispatchItemAction(int commandId, Alert dialog) {
        if (dialog == null) {
            return;
        }
        Element element = dialog.getElement();
        if (element == null) {
            return;
        }
        ContextHandler ctx = element.getContext();
        if (ctx == null) {
            return;
        }
        Attribute attr = dialog.getAttr(9701);
        if (attr == null) {
            return;
        }

        MemberRole mem = null;
        boolean flag;
        byte mode;

        switch (commandId) {
            case 9714:
                mem = (MemberRole) attr.cell.getValue();
                if (mem != null) {
                    Alert.showMessage(mem.describe());
                }
                break;
            case 9709:
                // Applies the element's mode to the context's flags; no selected member is needed.
                ContextHandler.applyFlags(element.mode, ctx);
                break;
            case 9715:
                mem = (MemberRole) attr.cell.getValue();
                if (mem != null) {
                    // Bit 1 on the member marks it as counted. Toggling it adds or subtracts the
                    // member's kind from ctx.balance: for kind 5, balance 0 becomes 5 and the bit
                    // is set, and a second toggle brings it back to 0 and clears the bit.
                    flag = mem.hasFlag(1);
                    mode = mem.kind;
                    if (flag) {
                        ctx.balance -= mode;
                    } else {
                        ctx.balance += mode;
                    }
                    mem.setFlags(!flag, 1);
                    Alert.refreshPanel(dialog);
                }
                break;
            case 9716:
                mem = (MemberRole) attr.cell.getValue();
                if (mem != null) {
                    // Passes the member's target id and limit to Alert.applyValue together with
                    // the context and the dialog.
                    Alert.applyValue(ctx, dialog, mem.getTarget().getId(), mem.limit);
                }
                break;
        }
    }

    /**
     * Handles the store dialog. Selection 1 closes the dialog and then notifies the input dialog
     * od of the cancel, and 50 marks the dialog busy. For 0, the dialog mode decides what happens
     * to the Equipment in attribute 34: 0 splits it, 1 uses it, 2 sells it through od. Other modes
     * do nothing.
     */
    public static void handleStoreAction(Alert dialog, int selection, InputDialog od) {
        if (dialog == null) {
            return;
        }

        byte mode = dialog.getMode();
        if (selection == 1) {
            dialog.close();
            if (od != null) {
                od.onCancel();
            }
            return;
        } else if (selection == 50) {
            Alert.toggleBusy(dialog, true);
            return;
        }

        Attribute attr = (Attribute) dialog.findAttr(34);
        if (attr == null) {
            return;
        }
        switch (selection) {
            case 0:
                Equipment prop = (Equipment) attr.cell.getValue();
                switch (mode) {
                    case 0:
                        applyItemUse(11150, prop, dialog);
                        break;
                    case 1:
                        applyItemUse(11151, prop, dialog);
                        break;
                    case 2:
                        // Selling needs the input dialog. The store dialog is closed before
                        // sellItem runs, so it is already gone when the sale goes ahead.
                        if (od != null) {
                            dialog.close();
                            od.sellItem(prop);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * A missing item produces a message. Nothing happens unless the dialog code is 96. Command
     * 11150 splits a quantity off the item and 11151 passes it to Collectible.tryUse.
     */
    private static boolean applyItemUse(int commandId, Equipment prop, Alert dialog) {
        if (prop == null) {
            Alert.showMessage("Bạn chưa chọn vật phẩm thao tác!");
            return false;
        }
        int mode = dialog.getCode();
        if (mode != 96) {
            return false;
        }
        InputDialog p;
        Packet temp;
        int num = -1;

        switch (commandId) {
            case 11150:
                // When the stack holds more than one item, the quantity is asked for. A null
                // packet means the input ended without a value, and the method stops. With a count
                // of 1 or less, num keeps that count.
                num = prop.count;
                if (num > 1) {
                    p = InputDialog.create(num);
                    if ((temp = InputDialog.toPacket(p)) == null) {
                        return false;
                    }
                    num = temp.readInt();
                }
                // The split copy is linked to the source and takes the chosen count narrowed to
                // short. With a stack of 5 and an input of 2, the copy gets count 2. The copy is
                // then added to the parent's element, and the parent is told with 117.
                Equipment prop2 = prop.split();
                prop.link(prop2);
                prop2.count = (short) num;
                dialog.getParent().getElement().addItem(prop2);
                dialog.getParent().post(117);
                dialog.close();
                break;
            case 11151:
                Collectible.tryUse(dialog, prop);
                break;
        }
        return false;
    }


    /**
     * Selection 1 closes the alert, and only when its holder is the current screen does it also
     * clear and reload that screen's store. Selection 50 refreshes the inventory. Any other
     * selection opens the item menu for the chosen item.
     */
    private static void handleSellAction(Alert alert, int selection) {
        if (alert == null) {
            return;
        }
        Element element = alert.getElement();
        if (element == null) {
            return;
        }
        GameScreen screen = element.getHolder();
        if (screen == null) {
            return;
        }
        if (selection == 1) {
            alert.close();
            if (screen == GameState.currentScreen) {
                screen.store.clear();
                screen.store.reload();
            }
            return;
        } else if (selection == 50) {
            Alert.refreshInventory(alert, false);
            return;
        }

        Attribute src = alert.getAttr(9502);
        Attribute dst = alert.getAttr(34);

        Cell c = null;
        // The source list in attribute 9502 takes priority over attribute 34. Both attributes are
        // dereferenced without a null check, so this dialog must define both.
        if (src.isSet()) {
            c = src.cell;
        } else if (dst.isSet()) {
            c = dst.cell;
        }
        if (c == null) {
            return;
        }

        Equipment prop = (Equipment) c.getValue();
        if (prop == null) {
            return;
        }
        // The alert mode is passed as the menu index and text 116 as the menu label.
        byte index = alert.getMode();
        showItemMenu(alert, prop, index, TextResources.text(116));
    }

    private static void handleMapAction(Alert alert, int selection) {
        if (alert == null) {
            return;
        }
        switch (selection) {
            case -1:
                return;
            // The branches that need a selected item check attribute 34 or 41 and, when it is
            // empty, break out of the switch with a message, which also skips refreshDialog. Every
            // other branch ends with refreshDialog.
            case 38: {
                final String text = alert.getComponent(38) instanceof TextValue ? ((TextValue) alert.getComponent(38)).getText() : "";
                final Alert alertFinal = alert;
                GameScreen screen = (GameScreen) alert.getSelection().getValue();
                if (screen == null || ChatUtil.isBlank(text)) {
                    return;
                }
                if (text.equals(TextResources.text(82))) {
                    GameState.showCurrent(alertFinal);
                } else if (text.equals(TextResources.text(160))) {
                    GameState.showNext(alertFinal);
                } else if (text.equals(TextResources.text(98))) {
                    handleCommand(null, 11236, null);
                } else if (text.equals(TextResources.text(83))) {
                    handleCommand(alertFinal, 11234, null);
                } else if (text.equals(TextResources.text(84))) {
                    handleCommand(alertFinal, 11235, null);
                } else if (text.equals(TextResources.text(113))) {
                    Attribute a = alertFinal.getAttr(34);
                    if (a == null || a.cell.getValue() == null) {
                        Alert.showMessage("Chưa chọn vật phẩm treo bán!");
                        break;
                    }
                    Equipment prop = (Equipment) a.cell.getValue();
                    InputDialog.selectMap(prop.count).bind(alertFinal).sellItem(prop);
                } else if (text.equals(TextResources.text(118))) {
                    Attribute a = alertFinal.getAttr(41);
                    if (a == null || a.cell.getValue() == null) {
                        Alert.showMessage("Chưa chọn vật phẩm hủy treo bán!");
                        break;
                    }
                    Collectible item = (Collectible) a.cell.getValue();
                    if (Collectible.canSell(item)) {
                        Alert.showDeal(alertFinal, screen, false);
                    }
                } else if (text.equals(TextResources.text(114))) {
                    Attribute a = alertFinal.getAttr(34);
                    if (a == null || a.cell.getValue() == null) {
                        Alert.showMessage("Chưa chọn vật phẩm tương ứng!");
                        break;
                    }
                    Collectible.tryUse(alertFinal, (Equipment) a.cell.getValue());
                }
                refreshDialog(alertFinal);
                return;
            }
            case 11194: {
                GameScreen state = GameState.currentScreen;
                if (alert == null) {
                    break;
                }
                if (state == null) {
                    break;
                }
                ItemStore store = state.store;
                if (store == null) {
                    break;
                }
                // The request type is 1, or 2 when the alert mode is 4. In mode 4 a successful
                // reply also reloads the store before the new items are set.
                byte type = (byte) 1;
                byte mode = alert.getMode();
                if (mode == 4) {
                    type = (byte) 2;
                }
                // The store is emptied before the request is sent, so a failed send, no reply or a
                // nonzero status leaves it empty.
                state.store.clear();
                Packet out = new Packet(12026);
                out.writeByte(type);
                Packet in;
                if (!NetworkManager.send(out) || (in = NetworkManager.receive()) == null) {
                    break;
                }
                // A reply starts with a status byte; any value other than 0 is followed by a
                // message string, which is shown.
                byte status = in.readByte();
                if (status != 0) {
                    Alert.showMessage(in.readString());
                    break;
                }
                if (mode == 4) {
                    state.store.reload();
                }
                // The item count is read as a signed byte, so a count above 127 arrives negative
                // and the loop reads no items.
                byte count = in.readByte();
                Vector v = new Vector();
                for (int i = 0; i < count; i += 1) {
                    Equipment prop = Equipment.read(in);
                    v.addElement(prop);
                }
                // The items read from the reply replace the store's contents. The screen's item
                // list then goes to GameState, and the inventory view is refreshed.
                state.store.setItems(v);
                GameState.applyItems(state.getItemList());
                Alert.refreshInventory(alert, false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handles the server list. Selection 1 switches to screen 5, and 35 is treated as 0. Only
     * selection 0 sets a route, taken from the code of the category cell. Every other selection
     * leaves route 0, which matches no case.
     */
    private static void handleSkillAction(Alert alert, int selection) {
        if (alert == null) {
            return;
        }

        if (selection == 1) {
            GameState.changeScreen(5);
            return;
        }

        if (selection == 35) {
            selection = 0;
        }

        final Alert dialog = alert;
        Attribute category = dialog.getAttr(21402), all, recommended;
        ServerInfo info = null, allInfo = null, recommendedInfo = null;
        // Each ServerInfo is read only when its attribute and cell exist; otherwise it stays null.
        if (category != null && category.cell != null) {
            info = (ServerInfo) category.cell.getValue();
        }
        if ((all = dialog.getAttr(21411)) != null && all.cell != null) {
            allInfo = (ServerInfo) all.cell.getValue();
        }
        if ((recommended = dialog.getAttr(21412)) != null && recommended.cell != null) {
            recommendedInfo = (ServerInfo) recommended.cell.getValue();
        }
        int route = 0;
        if (selection == 0) {
            route = category.cell.getCode();
        }
        switch (route) {
            case 21403:
                // Choosing a group connects to its first child. Choosing a single server toggles
                // the category's value between that server and null, and the list is redrawn.
                if (info.isGroup()) {
                    final ServerInfo link = (ServerInfo) info.getChildren().elementAt(0);
                    // The dialog is closed only when connectToServer returns true, so a failed
                    // connection leaves the list open.
                    if (connectToServer(dialog, link, true)) {
                        dialog.close();
                    }
                    break;
                } else if (!info.contains(category.getValue())) {
                    category.set(info);
                } else {
                    category.set((Object) null);
                }
                Alert.refreshList(dialog, false);
                break;
            case 21407:
                if (connectToServer(dialog, info, true)) {
                    dialog.close();
                }
                break;
            case 21410:
                if (connectToServer(dialog, ServerInfo.root(), true)) {
                    dialog.close();
                }
                break;
            case 21414:
                // For the full list and the recommended list, a group connects to its first child,
                // and anything else only refreshes its entries.
                if (allInfo.isGroup()) {
                    final ServerInfo link = (ServerInfo) allInfo.getChildren().elementAt(0);
                    if (connectToServer(dialog, link, true)) {
                        dialog.close();
                    }
                    break;
                }
                allInfo.refresh();
                break;
            case 21415:
                if (recommendedInfo.isGroup()) {
                    final ServerInfo link = (ServerInfo) recommendedInfo.getChildren().elementAt(0);
                    if (connectToServer(dialog, link, true)) {
                        dialog.close();
                    }
                    break;
                }
                recommendedInfo.refresh();
                break;
            default:
        }
    }

    /**
     * Selection 1 closes the dialog; when the element's mode is 1 it first resets the skill and
     * dismisses the parent's alerts. Selections 2 and 3 redraw the list with no data. Selection 0
     * opens the reward menu for the element id and the Skill in attribute 9201.
     */
    private static void handleSlotAction(Alert alert, int selection) {
        if (alert == null) {
            return;
        }
        Element element = (Element) alert.getHost();
        if (element == null) {
            return;
        }
        Skill t = element.getSkill();
        if (t == null) {
            return;
        }
        Attribute a = alert.getAttr(9201);
        if (a == null) {
            return;
        }
        Skill t2 = (Skill) a.cell.getValue();

        if (selection == 1) {
            if (element.mode == 1) {
                Skill.resetSkill(t);
                Alert.dismissAll(alert.getParent());
            }
            alert.close();
            return;
        }

        if (selection == 2 || selection == 3) {
            Alert.showList(alert, (Vector) null, true);
        }
        switch (selection) {
            case 0:
                MenuFactory.showRewardMenu(element.id, t2, alert);
                break;
        }
    }

    /**
     * Selection 114 applies the element's skill to the target unit of the current screen and
     * dismisses all alerts. Selection 6 applies the skill to this alert.
     */
    private static void handleSkillSelect(Alert alert, int selection) {
        if (alert == null) {
            return;
        }
        Element element = (Element) alert.getHost();
        if (element == null) {
            return;
        }
        Skill t = element.getSkill();
        if (t == null) {
            return;
        }
        Attribute a = alert.getAttr(9103);
        if (a == null) {
            return;
        }

        if (selection == 114) {
            t.applyTo(GameState.currentScreen.getTargetUnit());
            Alert.dismissAll(alert);
            return;
        }

        switch (selection) {
            case 6:
                t.apply(alert);
                break;
            case 0:
                // Attribute 9103 holds the chosen level as an Integer, which is set on the skill
                // before the skill view opens.
                t.setLevel(((Integer) a.cell.getValue()).intValue());
                Alert.openSkill(t, alert);
                break;
        }
    }

    /**
     * The element can take the selection first through consume; only an unconsumed 0 opens the
     * team menu for the Door in attribute 8901.
     */
    private static void handleFilterAction(Alert alert, int selection) {
        if (alert == null) {
            return;
        }
        Element element = (Element) alert.getHost();
        if (element == null) {
            return;
        }
        Attribute attr = alert.getAttr(8901);
        if (attr == null || attr.cell == null) {
            return;
        }
        Door a = (Door) attr.cell.getValue();
        if (element.consume(selection)) {
            return;
        }

        switch (selection) {
            case 0:
                MenuFactory.showTeamMenu(a);
                break;
        }
    }

    /**
     * Follows the same pattern as the filter action, but for a BattleScreen in attribute 11201 and
     * with the battle screen menu.
     */
    private static void handleBoxAction(Alert alert, int selection) {
        if (alert == null) {
            return;
        }
        Element element = (Element) alert.getHost();
        if (element == null) {
            return;
        }

        Attribute a = alert.getAttr(11201);
        if (a == null || a.cell == null) {
            return;
        }

        BattleScreen s = (BattleScreen) a.cell.getValue();
        if (element.consume(selection)) {
            return;
        }

        switch (selection) {
            case 0:
                MenuFactory.showBattleScreenMenu(s);
                break;
        }
    }

    /**
     * Selection 0 sends command 11010 with the GameObject from attribute 9301 as its argument; a
     * missing object stops the handler first.
     */
    private static void handleInviteAction(Alert alert, int selection) {
        if (alert == null) {
            return;
        }
        Attribute attr = alert.getAttr(9301);
        if (attr == null || attr.cell == null) {
            return;
        }
        GameObject o = (GameObject) attr.cell.getValue();
        if (o == null) {
            return;
        }

        switch (selection) {
            case 0:
                handleCommand(alert, 11010, o);
                break;
        }
    }

    /**
     * Maps each selection to a Door trigger code, with the attribute's index as the row. Selection
     * 7 sends 11209 and 9 sends 11204, for example; 6 opens the party menu instead.
     */
    private static void handleSellAction2(Alert alert, int selection) {
        if (alert == null) {
            return;
        }
        Element element = (Element) alert.getHost();
        if (element == null) {
            return;
        }
        Door screen = element.getScreen();
        if (screen == null) {
            return;
        }
        Attribute attr = alert.getAttr(9001);
        if (attr == null) {
            return;
        }
        int index = attr.index;

        switch (selection) {
            case 0:
                Door.trigger(9002, screen, index);
                break;
            case 7:
                Door.trigger(11209, screen, index);
                break;
            case 8:
                Door.trigger(11208, screen, index);
                break;
            case 9:
                Door.trigger(11204, screen, index);
                break;
            case 10:
                Door.trigger(11203, screen, index);
                break;
            case 11:
                Door.trigger(11205, screen, index);
                break;
            case 12:
                Door.trigger(9005, screen, index);
                break;
            case 13:
                Door.trigger(9003, screen, index);
                break;
            case 6:
                MenuFactory.showPartyMenu(screen);
                break;
        }
    }

    /**
     * Needs attribute 9001 to be present, but only selection 6 acts, by opening the party battle
     * menu for the element's screen; 0 does nothing.
     */
    private static void handleSpecialAction(Alert alert, int selection) {
        if (alert == null) {
            return;
        }
        Element element = (Element) alert.getHost();
        if (element == null) {
            return;
        }
        BattleScreen screen = (BattleScreen) element.getScreen();
        if (screen == null) {
            return;
        }
        Attribute a1 = alert.getAttr(9001);
        if (a1 == null) {
            return;
        }

        switch (selection) {
            case 0:
                break;
            case 6:
                MenuFactory.showPartyBattleMenu(screen);
                break;
        }
    }

    /**
     * Selection 1 saves the owner choice held in the header element's id and closes the alert.
     * With a holder whose owner differs, the choice is confirmed, sent and applied. With no
     * holder, it is stored in Setting.
     */
    private static void handleSettingsAction(Alert alert, int selection) {
        if (alert == null) {
            return;
        }

        Element headerElement = (Element) alert.getHost();
        if (headerElement == null) {
            return;
        }
        int idx = headerElement.id;

        Packet out;
        Attribute leaf;
        if (selection == 1) {
            GameObject ctx = headerElement.getHolder();
            byte m;
            // Result 10 of the confirm counts as acceptance. Nothing changes locally unless the
            // packet is sent.
            if (ctx != null && ctx.getOwnerId() != idx) {
                if ((m = Alert.confirm("Cái đặt", "Đồng ý cài đặt như vậy không?\n", 6)) == 10) {
                    if (NetworkManager.send(out = NetworkManager.createPacket(idx))) {
                        // Both bit tests are taken before setOwner, so the comparison uses the
                        // previous mask. The holder is refreshed only when bit 268435456 differs
                        // between the new id and that mask.
                        boolean flag1 = ChatUtil.hasBit(268435456, idx), flag2 = ctx.hasMask(268435456);
                        ctx.setOwner(idx);
                        Setting.clear();
                        if (flag1 != flag2) {
                            ctx.refresh();
                        }
                        Alert.sendMessage(Messages.notice);
                    }
                }
            }
            if (ctx == null && Setting.getOwner() != idx) {
                Setting.setOwner(idx);
                Setting.save();
            }
            alert.close();
        }
        // Selection 119 redraws the settings and returns; 2 and 3 redraw with true and then fall
        // into the switch, where they match nothing.
        if (selection == 119) {
            Alert.refreshSettings(alert, false);
            return;
        } else if (selection == 2 || selection == 3) {
            Alert.refreshSettings(alert, true);
        }
        switch (selection) {
            case 0:
                if ((leaf = alert.getAttr(8802)) == null || leaf.cell == null) {
                    return;
                }
                // Attribute 8802 holds an Integer that, with the header id, sets up the toggle
                // menu.
                MenuFactory.showToggleMenu(alert, idx, ((Integer) leaf.cell.getValue()).intValue());
                break;
            default:
        }
    }

    /**
     * Selection 119 redraws the rewards. For selection 0 the dialog first posts 1 to itself, then
     * runs the command picked from the int array in attribute 8702 by the attribute's index and
     * closes. With {11010, 11204} and index 1, it runs 11204.
     */
    private void handleRewardAction(Alert dialog, int selection) {
        if (selection == 119) {
            Alert.refreshRewards(dialog, false, false);
            return;
        } else if (selection == 0) {
            final Alert base = dialog;
            dialog.post(1);
            Attribute a = base.getAttr(8702);
            if (a == null || a.cell == null) {
                return;
            }
            int values[] = null;
            if ((values = (int[]) a.getValue()) != null) {
                handleCommand(base, values[a.index], null);
                base.close();
            }
            return;
        }
    }

    private static void handleItemMenuAction(Alert alert, int selection) {
        if (alert == null) {
            return;
        }
        Element element = (Element) alert.getHost();
        if (element == null) {
            return;
        }

        Attribute a = alert.getAttr(8403);
        if (a == null || a.cell == null) {
            return;
        }
        GameObject o = (GameObject) a.cell.getValue();

        // Selections 2 and 3 go to the element, 6 opens the sort menu, and 0 opens the album menu
        // for the GameObject in attribute 8403.
        switch (selection) {
            case 2:
            case 3:
                element.consume(selection);
                return;
            case 6:
                MenuFactory.showSortMenu(alert);
                return;
            case 0:
                MenuFactory.showAlbumMenu(alert, o);
            default:
        }
    }
}
