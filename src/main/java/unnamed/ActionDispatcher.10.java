/*
 * Turns one UI action into its effect. dispatch reads the kind of the ScriptContext that raised
 * the action, then either handles it inline or passes the context and the action code to a handler
 * method of this class. Most inline branches read the chosen entry from the context's operand,
 * selection or listener, and they act mainly on codes 0 and 1. They usually close the context and
 * then work on its parent, on GameState, or on the server through Connection. A request packet is
 * always sent before its reply is read, and the reply fields are read in a fixed order.
 */
package unnamed;
import java.util.Vector;

/**
 * Final, so no subclass can change how dispatch maps context kinds to handlers. The handlers it
 * forwards to are called on this class with the same two arguments that dispatch received.
 */
public final class ActionDispatcher implements ActionHandler {

    /**
     * Static slot for one shared ActionDispatcher. dispatch never touches it, so each call works
     * only from its arguments, the context tree and the global GameState.
     */
    private static ActionDispatcher instance;

    /**
     * Takes the context that raised the action and an action code, and produces only side effects:
     * closing contexts, changing modes, opening views or talking to the server. The kind picks
     * exactly one case, and every case then ends the call. A break inside a case leaves the outer
     * switch; nothing follows that switch, so break has the same effect as return.
     */
    public final void dispatch(ScriptContext scriptContext, int type) {
        switch (scriptContext.getKind()) {
            // Kinds 2 and 4, like most kinds further down, go unchanged to a handler that reads
            // the action code itself.
            case 2:
                this.handleInventoryAction(scriptContext, type);
                return;
            case 4:
                this.handleItemAction2(scriptContext, type);
                return;
            case 7: {
                // Kind 7 acts only on code 1; any other code returns at once. The context is
                // closed before anything else runs, so what opens next does not sit on top of it.
                if (type == 1) {
                    scriptContext.close();
                    ScriptContext parentContext = scriptContext.getParent();
                    // A context with a parent hands control back with event 51 and stops there.
                    // The mode table below is used only for a context that has no parent.
                    if (parentContext != null) {
                        int closeEvent = 51;
                        parentContext.handleEvent(closeEvent);
                        break;
                    }
                    byte mode = scriptContext.getMode();
                    // Mode is a byte, so the table covers 0 to 127. A negative mode means nothing
                    // follows the close, and mode 0 simply ends the case.
                    if (mode < 0) return;
                    switch (mode) {
                        case 0:
                            break;
                        // Modes 101 and 102 are kept for stepping to the previous or next entry.
                        // Every other positive mode is passed on as a code: for example, mode 5
                        // ends in GameState.openByCode(5).
                        case 101:
                            GameState.openPrevious();
                            break;
                        case 102:
                            GameState.openNext();
                            break;
                        default:
                            GameState.openByCode(mode);
                            break;
                    }
                }
                return;
            }
            case 13: {
                Operand battleOperand;
                // Kind 13 expects operand 2 to carry a Vector of rows plus the chosen index. A
                // missing or empty list makes the action a no-op and leaves the context open.
                if ((battleOperand = scriptContext.getOperand(2)) != null) {
                    Vector battleItems;
                    if ((battleItems = (Vector) battleOperand.getData()) != null && battleItems.size() != 0) {
                        // The range check guards elementAt, which would throw for an index outside
                        // 0 to size minus 1.
                        if (!IndexUtil.isOutOfRange(battleOperand.index, battleItems)) {
                            Callback battleCallback = null;
                            Element battleElement;
                            // The callback is optional. It stays null when the context has no
                            // element, and handleCommand receives it either way.
                            if ((battleElement = scriptContext.getElement()) != null) {
                                battleCallback = battleElement.getCallback();
                            }
                            Object battleItem;
                            if ((battleItem = battleItems.elementAt(battleOperand.index)) != null) {
                                // Only code 0 acts on a present row. A row that is not an Integer
                                // still closes the context but issues no command. The command goes
                                // to the parent, because this context is already closed.
                                if (type == 0) {
                                    scriptContext.close();
                                    if (battleItem instanceof Integer) {
                                        int battleItemId = ((Integer) battleItem).intValue();
                                        this.handleCommand(scriptContext.getParent(), battleItemId, battleCallback);
                                    }
                                }
                            } else {
                                // A null row closes the context for any action code, not only for
                                // code 0.
                                scriptContext.close();
                            }
                        }
                    }
                }
                return;
            }
            case 14: {
                // Kind 14 is checked in three tiers: stage 1 first, then mode 7, then the
                // listener's value. The first tier that sees code 0 or 1 handles it. Any other
                // code falls through to the next tier.
                if (scriptContext.stage == 1) {
                    if (type == 0) {
                        scriptContext.close();
                        // Code 0 records mode 10 and code 1 records mode 20. These are the same
                        // two values that kind 21 can store from its option entries.
                        scriptContext.setMode((byte) 10);
                        break;
                    }
                    if (type == 1) {
                        scriptContext.close();
                        scriptContext.setMode((byte) 20);
                        break;
                    }
                }
                if (scriptContext.getMode() == 7) {
                    if (type == 0) {
                        if (type == 0) {
                            // Mode 7 differs from stage 1 only by this ScriptContext.signal(0, 16)
                            // call before the close.
                            ScriptContext.signal((byte) 0, 16);
                        }
                        scriptContext.close();
                        scriptContext.setMode((byte) 10);
                        break;
                    }
                    if (type == 1) {
                        scriptContext.close();
                        scriptContext.setMode((byte) 20);
                        break;
                    }
                }
                Listener listener;
                // The listener's value is cast without a type check, so it must be an Integer. It
                // serves both as the request target and as the id handed to handleNpcRequest.
                if ((listener = scriptContext.getListener()) != null && listener.getValue() != null) {
                    int value = ((Integer) listener.getValue()).intValue();
                    Packet packet = null;
                    // Code 0 builds the request with flag 1. Code 1 builds it with flag 2 and also
                    // clears bit 512 on the context. Any other code leaves packet null, so nothing
                    // is sent.
                    if (type == 0) {
                        scriptContext.close();
                        packet = Connection.createRequest(value, (byte) 1);
                    }
                    if (type == 1) {
                        scriptContext.close();
                        packet = Connection.createRequest(value, (byte) 2);
                        scriptContext.setFlag(false, 512);
                    }
                    if (packet != null) {
                        this.handleNpcRequest(packet, scriptContext, value);
                    }
                }
                return;
            }
            case 15: {
                // Kind 15 is a popup menu whose mode, held in operandType below, says what the
                // rows contain. The code reads the chosen row and its label, then branches on the
                // mode. Most branches close the popup and then act on its parent.
                if (scriptContext == null) {
                    return;
                }
                Element element = scriptContext.getElement();
                // Despite its name, this is the popup's direct parent: the same context that
                // getParent returns elsewhere in this method.
                ScriptContext grandParentContext = scriptContext.getParent();
                Operand operand;
                // Component 2 is cast to Operand, so it must be one. Without it the action is
                // ignored and the popup stays open.
                if ((operand = (Operand) scriptContext.findComponent(2)) == null) {
                    return;
                }
                Object data;
                // A popup with no data behind it is closed, whatever the action code.
                if ((data = operand.getData()) == null) {
                    scriptContext.close();
                    return;
                }
                // selected stays null when data is not a Vector or the index is out of range.
                // Branches that work on a single payload, such as modes 3, 7 and 17, read data
                // directly instead.
                Object selected = null;
                if (data instanceof Vector) {
                    Vector items = (Vector) data;
                    if (!IndexUtil.isOutOfRange(operand.index, items)) {
                        selected = items.elementAt(operand.index);
                    }
                }
                TextValue textValue;
                // The operand's entry must be a TextValue. Its text is the row label, which many
                // branches compare against StringTable entries. Without an entry or a text, the
                // action returns and the popup stays open.
                if ((textValue = (TextValue) operand.entry) == null) {
                    return;
                }
                String labelText;
                if ((labelText = textValue.getText()) == null) {
                    return;
                }
                // The popup's mode decides which branch below handles the action.
                byte operandType = scriptContext.getMode();
                // Codes 4 and 5 only preview the highlighted row, in modes 13, 14 and 27, and
                // never close the popup. Every other mode ignores these two codes.
                if (type == 4 || type == 5) {
                    if (operandType == 13) {
                        Item itemInstance = (Item) selected;
                        if (itemInstance != null) {
                            // The preview shows the item name with its details on the next line. A
                            // null BattleSession is passed, so the details are not bound to any
                            // session. An item with extra details gets one more line holding a
                            // hint colored through TextUtil.color.
                            String itemInfo = new StringBuffer().append(itemInstance.getName()).append("\n").append(itemInstance.getDetails((BattleSession) null)).toString();
                            if (itemInstance.hasDetails()) {
                                itemInfo = new StringBuffer().append(itemInfo).append("\n").toString();
                                itemInfo = new StringBuffer().append(itemInfo).append(TextUtil.color("(Nhấn phím 5 để xem chi tiết)", 16776960)).toString();
                            }
                            ScriptContext.showText(scriptContext, itemInfo);
                        }
                    } else if (operandType == 14) {
                        TextBuilder textBuilder;
                        if ((textBuilder = (TextBuilder) selected) != null) {
                            ScriptContext.showText(scriptContext, textBuilder.build(false));
                        }
                    } else if (operandType == 27) {
                        // Mode 27 previews only when the row is an Item and both the parent and
                        // the element exist.
                        if (selected instanceof Item && grandParentContext != null && element != null) {
                            ScriptContext.showText(scriptContext, GameState.describe((Item) selected));
                        }
                    }
                    return;
                }
                // From here on only code 0 acts. Any other code returns without touching the
                // popup.
                if (type != 0) return;

                // Modes 21, 22 and 20 close the popup first, so their work runs against the parent
                // with the popup already gone.
                if (operandType == 21) {
                    scriptContext.close();
                    if (selected instanceof Integer) {
                        int actionId = ((Integer) selected).intValue();
                        this.handleFunction(grandParentContext, actionId);
                    }
                } else if (operandType == 22) {
                    scriptContext.close();
                    if (selected instanceof Integer && element != null) {
                        Effects effects;
                        if ((effects = element.getEffects()) != null) {
                            int effectType = ((Integer) selected).intValue();
                            // Only ids 30105 and 30106 refresh the element's effects. Any other id
                            // just closes the popup.
                            switch (effectType) {
                                case 30105:
                                case 30106:
                                    Effects.refresh(effects);
                                    break;
                            }
                        }
                    }
                } else if (operandType == 20) {
                    scriptContext.close();
                    if (selected instanceof Integer) {
                        int effectType = ((Integer) selected).intValue();
                        // Id 30100 opens effects for element.code, and 30101 and 30102 select
                        // direction 1 or 2. The direction local is declared once and reused by the
                        // later case, because all switch cases share one scope.
                        switch (effectType) {
                            case 30100:
                                int entityTrait = element.code;
                                Effects.open(entityTrait);
                                break;
                            case 30101:
                                int direction = 1;
                                Effects.select(direction);
                                break;
                            case 30102:
                                direction = 2;
                                Effects.select(direction);
                                break;
                        }
                    }
                } else if (operandType == 19) {
                    // Modes 19, 15 and 16 run their handler while the popup is still open and
                    // close it afterwards. This is the reverse order from modes 21, 22 and 20.
                    if (selected instanceof Integer) {
                        int eventType = ((Integer) selected).intValue();
                        this.handleGeneralCommand(grandParentContext, eventType);
                    }
                    scriptContext.close();
                } else if (operandType == 15) {
                    if (selected instanceof Integer) {
                        int slotId = ((Integer) selected).intValue();
                        this.runWithState(grandParentContext, slotId);
                    }
                    scriptContext.close();
                } else if (operandType == 16) {
                    if (selected instanceof Integer) {
                        int combatAction = ((Integer) selected).intValue();
                        this.runWithState(grandParentContext, combatAction);
                    }
                    scriptContext.close();
                } else if (operandType == 13) {
                    // On code 0, mode 13 shows the same item text as the preview and also records
                    // the item with element.code through Feedback. The popup stays open and shows
                    // the text; an empty row closes it instead.
                    Item itemInstance;
                    if ((itemInstance = (Item) selected) != null) {
                        String itemInfo = new StringBuffer().append(itemInstance.getName()).append("\n").append(itemInstance.getDetails((BattleSession) null)).toString();
                        if (itemInstance.hasDetails()) {
                            itemInfo = new StringBuffer().append(itemInfo).append("\n").toString();
                            itemInfo = new StringBuffer().append(itemInfo).append(TextUtil.color("(Nhấn phím 5 để xem chi tiết)", 16776960)).toString();
                        }
                        ScriptContext.showText(scriptContext, itemInfo);
                        Feedback.record(itemInstance, element.code);
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 14) {
                    // Mode 14 replaces the popup's text with the built text instead of closing. An
                    // empty row closes it.
                    TextBuilder textBuilder;
                    if ((textBuilder = (TextBuilder) selected) != null) {
                        String builtText = textBuilder.build(false);
                        ScriptContext.showText(scriptContext, builtText);
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 3) {
                    // Modes 3 and 56 expect data to be an Object array with a BattleSession in
                    // slot 0; mode 3 also needs an Item in slot 1. Both act only when the label
                    // equals StringTable entry 79. Any other label just closes.
                    if (data instanceof Object[]) {
                        scriptContext.close();
                        if (labelText.equals(StringTable.get(79))) {
                            Attributes.showComparison((BattleSession) ((Object[]) data)[0], (Item) ((Object[]) data)[1], scriptContext);
                        }
                    }
                } else if (operandType == 56) {
                    if (data instanceof Object[]) {
                        scriptContext.close();
                        if (labelText.equals(StringTable.get(79))) {
                            BattleSession battleUser = (BattleSession) ((Object[]) data)[0];
                            // Request 16016 carries the account id and then the role id. The reply
                            // starts with an int status. A negative status is followed by an error
                            // string; otherwise it is followed by the fields that Enemy.read
                            // consumes.
                            if (battleUser != null && grandParentContext != null) {
                                Packet newPacket;
                                (newPacket = new Packet(16016)).write(battleUser.getAccountId());
                                newPacket.write(battleUser.getRoleId());
                                Packet responsePacket;
                                if (Connection.send(newPacket)) {
                                    if ((responsePacket = Connection.receive()) != null) {
                                        int status = responsePacket.readInt();
                                        if (status < 0) {
                                            ScriptContext.showMessage(responsePacket.readString());
                                        } else {
                                            // The enemy is built from the session, filled from the
                                            // rest of the reply and prepared before showEnemy
                                            // opens it under the parent with mode 6.
                                            Enemy enemy = new Enemy(battleUser);
                                            Enemy.read(responsePacket, enemy);
                                            enemy.prepare();
                                            ScriptContext.showEnemy(enemy, grandParentContext, (byte) 6);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (operandType == 10) {
                    if (selected instanceof Integer) {
                        int townId = ((Integer) selected).intValue();
                        // The popup closes only when Screen.enter reports success, so a refused
                        // town id leaves it open for another choice.
                        if (Screen.enter(Constants.getScene(), townId)) {
                            scriptContext.close();
                        }
                    }
                } else if (operandType == 7) {
                    // Mode 7 closes first. It continues only for labels 146 or 157, and only when
                    // the current session has an item in equipment slot 17; with that slot empty,
                    // the action ends without any message.
                    if (data instanceof BuffItem) {
                        BuffItem buffItem = (BuffItem) data;
                        scriptContext.close();
                        if (labelText.equals(StringTable.get(146)) || labelText.equals(StringTable.get(157))) {
                            BattleSession session = GameState.currentSession;
                            if (session != null && session.equipment != null) {
                                Item privilege = session.equipment.getSlot(17);
                                if (privilege != null) {
                                    String vipName = "VIP";
                                    // The first prompt fills its two %U slots with the VIP name. A
                                    // session whose VIP level is above 0 gets the second prompt
                                    // instead, which has three slots.
                                    String prompt = DrawUtil.format("Bạn không phải %U, không thể thực hiện thao tác này, có mở đặc quyền %U không?", new String[]{vipName, vipName});
                                    // remaining is the time left in milliseconds, and zero or less
                                    // means expired. For example, an expireTime 1000 ms in the
                                    // past gives -1000, which takes the renewal prompt.
                                    long remaining = privilege.expireTime - System.currentTimeMillis();
                                    if (remaining <= 0L) {
                                        if (session.getVipLevel() > 0) {
                                            prompt = DrawUtil.format("Đặc quyền %U đã hết hạn, sau khi duy trì có thể tiếp tục hưởng đặc quyền %U! Có duy trì %U không?", new String[]{vipName, vipName, vipName});
                                        }
                                        String title = StringTable.get(15);
                                        byte answer = ScriptContext.confirm(title, prompt, 3);
                                        // Only answer 10 from the confirmation leads to a renewal.
                                        // dismissAll clears every open context before
                                        // Attributes.renew runs.
                                        if (answer == 10) {
                                            ScriptContext.dismissAll();
                                            Attributes.renew(privilege, null);
                                        }
                                    } else if (buffItem.hasPage()) {
                                        // An unexpired privilege acts on the buff itself. A buff
                                        // with a page opens that page. Otherwise, a buff with a
                                        // request sends it and passes the reply to
                                        // Connection.handleResponse. A buff with neither does
                                        // nothing.
                                        GameState.openPage((short) buffItem.pageId, (Tab) null);
                                    } else if (buffItem.hasRequest()) {
                                        Packet response = Connection.createBuffRequest(buffItem.id);
                                        if (Connection.send(response) && (response = Connection.receive()) != null) {
                                            Connection.handleResponse(response);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (operandType == 4) {
                    // Mode 4 accepts an Item or Catalog payload and passes it, together with the
                    // label, to handleItemChoice on the parent. Any other payload leaves the popup
                    // open.
                    if (data instanceof Item || data instanceof Catalog) {
                        scriptContext.close();
                        this.handleItemChoice(scriptContext.getParent(), data, labelText);
                    }
                } else if (operandType == 17) {
                    // data is cast to Item, so mode 17 needs an Item or a null payload. A null
                    // item or a missing element closes the popup.
                    Item chosen = (Item) data;
                    if (element == null || chosen == null) {
                        scriptContext.close();
                    } else {
                        Item equipped = element.getItem();
                        BattleSession session = element.getSession();
                        // element.code, narrowed to a byte, is the slot type sent with the
                        // appraisal request and tested below.
                        byte slotType = (byte) element.code;
                        // Label 4 closes, label 152 identifies and label 153 appraises. Any other
                        // label leaves the popup open.
                        if (labelText.equals(StringTable.get(4))) {
                            scriptContext.close();
                        } else if (labelText.equals(StringTable.get(152))) {
                            GameState.identifyItem(grandParentContext, session, chosen, scriptContext);
                        } else if (labelText.equals(StringTable.get(153))) {
                            // Only the send result decides whether the local update happens; no
                            // reply is read on this path. The result text compares equipped and
                            // chosen with mode 1, and it is built before equipped is changed
                            // below.
                            Packet request = Connection.createAppraiseRequest(slotType, chosen.itemKey, chosen.position, true);
                            if (Connection.send(request)) {
                                String result = new StringBuffer().append(TextUtil.color("Kết quả giám định ", 65280)).append("\n").append(Item.compare(equipped, chosen, (byte) 1)).toString();
                                // Slot type 1 swaps the key in the session's equipment and tells
                                // the parent with event 50. Any other slot type copies the chosen
                                // item's state into the equipped one.
                                if (slotType == 1) {
                                    session.equipment.replace(equipped, chosen.itemKey);
                                    if (grandParentContext != null) {
                                        grandParentContext.handleEvent(50);
                                    }
                                } else {
                                    equipped.copyFrom(chosen);
                                }
                                ScriptContext.showAppraisal(grandParentContext, chosen, session, scriptContext, equipped, 2, result);
                            }
                        }
                    }
                } else if (operandType == 50) {
                    // Mode 50 combines the chosen row with the context's target item. An empty row
                    // closes the popup.
                    Item chosen = (Item) selected;
                    Item target = (Item) scriptContext.getTarget();
                    if (chosen == null) {
                        scriptContext.close();
                    } else {
                        GameState.combineItems(chosen, target, scriptContext);
                    }
                } else if (operandType == 1) {
                    // Mode 1 inlays the chosen gem into the target. An empty row closes the popup,
                    // and first calls replaceGem when the label matches the literal tested here.
                    // confirm is asked only when the target has a failed inlay, because of the
                    // short-circuit, and any answer other than 20 goes ahead.
                    Item gem = (Item) selected;
                    Item target = (Item) scriptContext.getTarget();
                    if (gem == null) {
                        if (labelText.equals("Thay bảo thạch")) {
                            GameState.replaceGem(target, grandParentContext);
                        }
                        scriptContext.close();
                    } else if (!target.hasFailedInlay() || ScriptContext.confirm(StringTable.get(1),
                            DrawUtil.formatSingle("Mi đồng ý khảm nạm sao? \nThuộc tính bảo thạch hiện tại: \n%U",
                                    new StringBuffer().append(TextUtil.color(target.getGemInfo(true), 65280))
                                            .append("\n")
                                            .append(TextUtil.color("Trang bị này lần trước khảm thất bại, nếu tiếp tục khảm sẽ xóa thuộc tính khảm lúc trước, tính toán lại", 16711680))
                                            .toString()), 6) != 20) {
                        // The inlay description is built into a buffer and shown in this popup for
                        // the current session. Then the open kind 4 and kind 2 contexts are
                        // refreshed with the target and the session. The popup itself stays open.
                        StringBuffer buffer = new StringBuffer();
                        GameState.describeInlay(GameState.currentSession, target, gem, buffer);
                        ScriptContext.showSessionText(scriptContext, GameState.currentSession, buffer.toString(), false);
                        ScriptContext.showSessionItem(ScriptContext.findOpen(4), GameState.currentSession, target, false);
                        ScriptContext.refreshWith(ScriptContext.findOpen(2), GameState.currentSession, false);
                    }
                } else if (operandType == 0) {
                    // Mode 0 expects data to be an Object array holding an Item and an int array.
                    // Label 125 opens an item menu. Label 23 opens the catalog using params[2], so
                    // params must hold at least three values.
                    if (data instanceof Object[]) {
                        Object[] values = (Object[]) data;
                        scriptContext.close();
                        if (labelText.equals(StringTable.get(125))) {
                            ScriptContext.openItemMenu((byte) 1, 0, (Item) values[0], grandParentContext);
                        } else if (labelText.equals(StringTable.get(23))) {
                            Item item = (Item) values[0];
                            int[] params = (int[]) values[1];
                            // This is the same context as grandParentContext.
                            ScriptContext parentContext = scriptContext.getParent();
                            Catalog.open(parentContext, item, params[2], params);
                        }
                    }
                } else if (operandType == 23) {
                    // Mode 23 closes first and then passes an Integer row to dispatchUnitCommand
                    // with the parent.
                    scriptContext.close();
                    if (selected instanceof Integer) {
                        int code = ((Integer) selected).intValue();
                        this.dispatchUnitCommand(grandParentContext, code);
                    }
                } else if (operandType == 24) {
                    scriptContext.close();
                    // Mode 24 maps negative codes to unit commands: -10 to 30110, -11 to 902 and
                    // -12 to 903. Any other code goes to Effects.open; for example, 5 becomes
                    // Effects.open(5).
                    if (selected instanceof Integer) {
                        int code = ((Integer) selected).intValue();
                        if (code == -10) {
                            code = 30110;
                            this.dispatchUnitCommand(grandParentContext, code);
                        } else if (code == -11) {
                            code = 902;
                            this.dispatchUnitCommand(grandParentContext, code);
                        } else if (code == -12) {
                            code = 903;
                            this.dispatchUnitCommand(grandParentContext, code);
                        } else {
                            Effects.open(code);
                        }
                    }
                } else if (operandType == 25) {
                    scriptContext.close();
                    if (selected instanceof Integer) {
                        int code = ((Integer) selected).intValue();
                        this.runWithState(grandParentContext, code);
                    }
                } else if (operandType == 26) {
                    scriptContext.close();
                    if (selected instanceof Integer) {
                        // The Integer is passed boxed, not as an int.
                        this.handleCollectEvent(grandParentContext, (Integer) selected);
                    }
                } else if (operandType == 28) {
                    // For Integer rows, mode 28 keeps the popup open and hands it to GameState
                    // together with the parent. Id 11185 opens the panel, and 11186, 11188 and
                    // 11189 open tabs 0, 1 and 2. Other ids leave the popup open and do nothing; a
                    // non-Integer row closes it.
                    if (selected instanceof Integer) {
                        int code = ((Integer) selected).intValue();
                        switch (code) {
                            case 11185:
                                GameState.openPanel(grandParentContext, scriptContext);
                                return;
                            case 11186:
                                GameState.openPanelTab(grandParentContext, scriptContext, (byte) 0);
                                return;
                            case 11188:
                                GameState.openPanelTab(grandParentContext, scriptContext, (byte) 1);
                                return;
                            case 11189:
                                GameState.openPanelTab(grandParentContext, scriptContext, (byte) 2);
                        }
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 29) {
                    scriptContext.close();
                    if (selected instanceof Integer) {
                        int code = ((Integer) selected).intValue();
                        // Only id 1 activates; every other id just closes the popup.
                        if (code == 1) {
                            GameState.activate();
                        }
                    }
                } else if (operandType == 30 || operandType == 31) {
                    // The paired modes 30/31 and 53/54 each share one handler, which receives the
                    // parent and the row id.
                    scriptContext.close();
                    if (selected instanceof Integer) {
                        this.handleListOption(grandParentContext, ((Integer) selected).intValue());
                    }
                } else if (operandType == 53 || operandType == 54) {
                    scriptContext.close();
                    if (selected instanceof Integer) {
                        this.handleUseAction(grandParentContext, ((Integer) selected).intValue());
                    }
                } else if (operandType == 27) {
                    // Mode 27 on code 0 shows the item owned by element.getOwner() in the parent.
                    // The popup closes on both paths.
                    if (selected instanceof Item && grandParentContext != null && element != null) {
                        Item item = (Item) selected;
                        GameState.showOwnedItem(grandParentContext, element.getOwner(), item);
                        scriptContext.close();
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 32) {
                    if (selected instanceof Integer && grandParentContext != null) {
                        scriptContext.close();
                        this.handleCityAction3(grandParentContext, ((Integer) selected).intValue());
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 33) {
                    if (!(selected instanceof int[])) {
                        scriptContext.close();
                    } else {
                        // Mode 33 rows are int arrays, which are applied to the popup context
                        // before it closes.
                        Attributes.applyValues(scriptContext, (int[]) selected);
                        scriptContext.close();
                    }
                } else if (operandType == 34) {
                    if (!(selected instanceof Integer)) {
                        scriptContext.close();
                    } else {
                        Attributes.select(((Integer) selected).intValue());
                        scriptContext.close();
                    }
                } else if (operandType == 57) {
                    // Modes 57 and 58 mirror each other, one for traits and one for tags. Ids
                    // 12302 and 12402 refresh and then show a message. Ids 12306 and 12406 show an
                    // enemy or item details. Ids 12307 and 12407 show the element's own trait or
                    // tag. Any other id goes to runWithState. The popup closes afterwards in every
                    // case.
                    if (!(selected instanceof Integer)) {
                        scriptContext.close();
                    } else {
                        int commandId = ((Integer) selected).intValue();
                        ScriptContext parentContext = grandParentContext;
                        Element parentElement;
                        if (grandParentContext != null && (parentElement = parentContext.getElement()) != null) {
                            // This trait is read before the switch and used only by 12307. Ids
                            // 12302 and 12306 look a trait up again through findTrait.
                            Trait trait = parentElement.getTrait();
                            switch (commandId) {
                                case 12302: {
                                    ScriptContext.refreshTraits(parentContext);
                                    Trait found;
                                    if ((found = findTrait(parentContext)) != null && found.owner != null) {
                                        ScriptContext.showMessage(found.owner.title);
                                    }
                                    break;
                                }
                                case 12306: {
                                    Trait found;
                                    Enemy enemy;
                                    // Id 12306 needs an owner on the found trait and an Enemy
                                    // known for that owner's role id. It stamps the owner's title
                                    // on the enemy and shows it in mode 5.
                                    if ((found = findTrait(parentContext)) != null && found.owner != null
                                            && (enemy = Enemy.find(found.owner.getRoleId())) != null) {
                                        enemy.ownerTitle = found.owner.title;
                                        enemy.prepare();
                                        ScriptContext.showEnemy(enemy, parentContext, (byte) 5);
                                    }
                                    break;
                                }
                                case 12307:
                                    parentContext.findComponent(12307);
                                    Trait.show(parentContext, trait);
                                    break;
                                default:
                                    this.runWithState(parentContext, commandId);
                                    break;
                            }
                        }
                        scriptContext.close();
                    }
                } else if (operandType == 58) {
                    if (!(selected instanceof Integer)) {
                        scriptContext.close();
                    } else {
                        int commandId = ((Integer) selected).intValue();
                        ScriptContext parentContext = grandParentContext;
                        Element parentElement;
                        if (grandParentContext != null && (parentElement = parentContext.getElement()) != null) {
                            Tag tag = parentElement.getTag();
                            switch (commandId) {
                                case 12402: {
                                    ScriptContext.refreshTags(parentContext);
                                    Tag found;
                                    if ((found = findTag(parentContext)) != null) {
                                        ScriptContext.showMessage(found.message);
                                    }
                                    break;
                                }
                                case 12406: {
                                    Tag found;
                                    if ((found = findTag(parentContext)) != null && found.item != null) {
                                        String details = found.item.getDetails((BattleSession) null);
                                        ScriptContext.showMessage(details);
                                    }
                                    break;
                                }
                                case 12407:
                                    parentContext.findComponent(12407);
                                    Tag.show(parentContext, tag);
                                    break;
                                default:
                                    this.runWithState(parentContext, commandId);
                                    break;
                            }
                        }
                        scriptContext.close();
                    }
                } else if (operandType == 35) {
                    if (selected instanceof Integer && grandParentContext != null) {
                        Attributes.open(grandParentContext, ((Integer) selected).intValue());
                        scriptContext.close();
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 36) {
                    // Mode 36 needs an Integer row and a parent. A failing Guard.check returns
                    // with the popup still open, and choice 0 sends nothing.
                    if (!(selected instanceof Integer) || grandParentContext == null) {
                        scriptContext.close();
                    } else {
                        int choice = ((Integer) selected).intValue();
                        ScriptContext current = scriptContext;
                        if (!Guard.check()) return;
                        ScriptContext parentContext = current.getParent();
                        if (current != null && choice != 0 && parentContext != null) {
                            Element parentElement;
                            BattleState battleState;
                            if ((parentElement = parentContext.getElement()) == null
                                    || (battleState = parentElement.getBattleState()) == null) return;
                            // Choices 2 and 3 cost currency: choice 2 charges baseCost in currency
                            // 12 and choice 3 charges extraCost in currency 13, as shown in the
                            // prompt. A refusal or a failed canPay returns before anything is
                            // sent. Any other non-zero choice sends the request without a prompt.
                            switch (choice) {
                                case 2: {
                                    String cost = new StringBuffer().append(Callback.currencyLabel(12)).append(battleState.baseCost).toString();
                                    String prompt = DrawUtil.formatSingle("Tiếp tục thao tác bạn cần chi %U, đồng ý không?", TextUtil.color(cost, 16711680));
                                    // 20 is the refusal answer of the confirmation dialog
                                    if (ScriptContext.confirm(StringTable.get(15), prompt, 3) == 20 || !Callback.canPay(0, battleState.baseCost, 0)) return;
                                    break;
                                }
                                case 3: {
                                    String cost = new StringBuffer().append(Callback.currencyLabel(13)).append(battleState.extraCost).toString();
                                    String prompt = DrawUtil.formatSingle("Tiếp tục thao tác bạn cần chi %U, đồng ý không?", TextUtil.color(cost, 16711680));
                                    if (ScriptContext.confirm(StringTable.get(15), prompt, 3) == 20 || !Callback.canPay(0, 0, battleState.extraCost)) return;
                                    break;
                                }
                            }
                            // Request 11063 carries the choice as one byte. The reply is a short
                            // status, followed by an error string when negative.
                            Packet request = new Packet(11063);
                            request.write((byte) choice);
                            Packet response;
                            if (!Connection.send(request) || (response = Connection.receive()) == null) return;
                            short status = response.readShort();
                            if (status < 0) {
                                String errMsg = response.readString();
                                ScriptContext.showMessage(errMsg);
                            } else {
                                // When the status is not negative, an int follows, and it must be
                                // positive for the rest to be read. The rest comes in this order:
                                // old number, new number, tries, tries left, a reward flag and,
                                // when that flag is set, the rewards.
                                int rolled = response.readInt();
                                if (rolled > 0) {
                                    int oldNumber = response.readInt();
                                    int newNumber = response.readInt();
                                    byte tries = response.readByte();
                                    byte triesLeft = response.readByte();
                                    boolean hasReward = response.readBoolean();
                                    String rewardText = "";
                                    if (hasReward) {
                                        rewardText = DrawUtil.formatSingle("\nPhần thưởng thần bí nhận được: %U", Connection.readRewards(response, 2));
                                    }
                                    String hintText = "";
                                    // The hint line appears only while triesLeft is above 0.
                                    if (triesLeft > 0) {
                                        hintText = new StringBuffer().append("\n").append(DrawUtil.formatSingle(" Tiếp tục thử /c00ff00%U/p lần sẽ nhận được phần thưởng thần bí ", new StringBuffer().append(triesLeft).append("").toString())).toString();
                                    }
                                    // An old number of 0 is shown as the literal text instead of a
                                    // digit.
                                    String oldText = "Không";
                                    if (oldNumber != 0) {
                                        oldText = new StringBuffer().append(oldNumber).append("").toString();
                                    }
                                    // The new number is colored 65280 unless it is lower than the
                                    // old one, which gives 16711680. For example, old 7 and new 4
                                    // gives 16711680.
                                    int newColor = 65280;
                                    if (oldNumber > newNumber) {
                                        newColor = 16711680;
                                    }
                                    String newText = TextUtil.color(new StringBuffer().append(newNumber).append("").toString(), newColor);
                                    String message = DrawUtil.format("Số cũ: %U \n Số mới:  %U\n  Hôm nay mi đã thử vận may %U lần", new String[]{oldText, newText, new StringBuffer().append(tries).append("").toString()});
                                    message = new StringBuffer().append(message).append(hintText).append(rewardText).toString();
                                    ScriptContext.showMessage(message);
                                    // After the message, the element is reset and the view
                                    // refreshed. The battle state is then fetched again from the
                                    // element instead of reusing the earlier reference. refresh
                                    // receives the popup, which this branch never closes.
                                    parentElement.reset();
                                    ScriptContext.refreshView(parentContext);
                                    battleState = parentElement.getBattleState();
                                    battleState.refresh(current, true);
                                }
                            }
                        }
                    }
                } else if (operandType == 37) {
                    if (selected instanceof Integer && grandParentContext != null) {
                        int code = ((Integer) selected).intValue();
                        this.handleBagOption(grandParentContext, code);
                        scriptContext.close();
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 41) {
                    if (!(selected instanceof Integer) || grandParentContext == null) {
                        scriptContext.close();
                    } else {
                        int optionId = ((Integer) selected).intValue();
                        BuffItem buffItem;
                        Element parentElement;
                        // Request 16007 sends the parent element's buff id and the option as a
                        // byte. The first string of the reply is shown as it is.
                        if (grandParentContext != null && (parentElement = grandParentContext.getElement()) != null && (buffItem = parentElement.getBuffItem()) != null) {
                            Packet request = new Packet(16007);
                            request.write(buffItem.id);
                            request.write((byte) optionId);
                            Packet response;
                            if (Connection.send(request)) {
                                if ((response = Connection.receive()) != null) {
                                    ScriptContext.showMessage(response.readString());
                                }
                            }
                        }
                        scriptContext.close();
                    }
                } else if (operandType == 40) {
                    if (!(selected instanceof Integer)) {
                        scriptContext.close();
                    } else {
                        ((Integer) selected).intValue();
                        scriptContext.close();
                    }
                } else if (operandType == 42) {
                    // Modes 42 and 43 expect an Object array with a Callback in slot 0. In mode
                    // 42, labels 52, 209 and 210 reply to, delete or view a Commentary. The popup
                    // closes whatever the label is.
                    if (data instanceof Object[] && grandParentContext != null) {
                        Object[] values = (Object[]) data;
                        Callback callback = (Callback) values[0];
                        Commentary commentary = (Commentary) values[1];
                        if (labelText.equals(StringTable.get(52))) {
                            Commentary.reply(callback, commentary, grandParentContext);
                        } else if (labelText.equals(StringTable.get(209))) {
                            Commentary.delete(callback, grandParentContext);
                        } else if (labelText.equals(StringTable.get(210))) {
                            Commentary.view(callback, grandParentContext);
                        }
                        scriptContext.close();
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 43) {
                    if (data instanceof Object[] && grandParentContext != null) {
                        Object[] values = (Object[]) data;
                        Callback callback = (Callback) values[0];
                        Style style = (Style) values[1];
                        if (labelText.equals("Xem thiệp đã có")) {
                            // This call passes the popup itself to handleCommand, not its parent.
                            // The other literal label opens the card editor, but only when the
                            // Style allows recreation.
                            this.handleCommand(scriptContext, 11036, callback);
                        } else if (labelText.equals("Tạo lại thiệp") && style.canRecreate()) {
                            ScriptContext.openCardEditor(callback, style);
                        }
                        scriptContext.close();
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 44) {
                    // Label 4 is the plain dismiss entry for modes 17, 44 to 46, 48, 49, 51, 52,
                    // 55 and 59: it closes the popup and nothing else runs. Otherwise, modes 44,
                    // 45, 48 and 49 do not close the popup themselves.
                    if (data instanceof Object[] && grandParentContext != null && !labelText.equals(StringTable.get(4))) {
                        Object[] values = (Object[]) data;
                        Curriculum.handle((BattleSession) values[0], (Curriculum) values[1], scriptContext, labelText);
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 45) {
                    if (data instanceof Object[] && !labelText.equals(StringTable.get(4))) {
                        Object[] values = (Object[]) data;
                        // Slots 1 to 4 of the array are passed on; slot 0 is not read here.
                        GameState.handleEnemyChoice(labelText, scriptContext, (Enemy) values[1], (Vector) values[2], (Vector) values[3], (Item) values[4]);
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 46) {
                    if (data instanceof Object[] && !labelText.equals(StringTable.get(4))) {
                        Object[] values = (Object[]) data;
                        GameState.applyEnemyItem(labelText, (Enemy) values[0], (Item) values[1]);
                        scriptContext.close();
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 47) {
                    if (selected instanceof Integer && grandParentContext != null) {
                        int code = ((Integer) selected).intValue();
                        // Mode 47 passes a null third argument to handleOption and closes
                        // afterwards.
                        handleOption(grandParentContext, code, null);
                        scriptContext.close();
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 48) {
                    if (data instanceof Object[] && !labelText.equals(StringTable.get(4))) {
                        Object[] values = (Object[]) data;
                        GameState.useEnemyItem((Enemy) values[0], (Item) values[1], labelText);
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 49) {
                    if (data instanceof Object[] && grandParentContext != null && !labelText.equals(StringTable.get(4))) {
                        Object[] values = (Object[]) data;
                        GameState.handleSessionItem(scriptContext, (Item) values[0], labelText, (BattleSession) values[1]);
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 51) {
                    // Mode 51 needs a Matcher and a parent. The recharge label must match exactly,
                    // including its trailing space. Label 185 applies the matcher to the parent
                    // and, unlike the other labels, leaves the popup open.
                    if (!(data instanceof Matcher) || grandParentContext == null || labelText.equals(StringTable.get(4))) {
                        scriptContext.close();
                    } else if (labelText.equals("Nạp thẻ ")) {
                        ScriptContext.openRecharge();
                        scriptContext.close();
                    } else if (labelText.equals(StringTable.get(67))) {
                        Matcher.show(grandParentContext, (Matcher) data);
                        scriptContext.close();
                    } else if (labelText.equals(StringTable.get(185))) {
                        ((Matcher) data).apply(grandParentContext, true);
                    }
                } else if (operandType == 52) {
                    // With label 157, mode 52 closes the parent rather than the popup, and then
                    // claims the gift's id and amount. Any other label leaves both open.
                    if (data instanceof Gift && grandParentContext != null && !labelText.equals(StringTable.get(4))) {
                        Gift gift = (Gift) data;
                        if (labelText.equals(StringTable.get(157))) {
                            grandParentContext.close();
                            Gift.claim(gift.id, gift.amount);
                        }
                    } else {
                        scriptContext.close();
                    }
                } else if (operandType == 55) {
                    if (!(selected instanceof Contract) || grandParentContext == null || labelText.equals(StringTable.get(4))) {
                        scriptContext.close();
                    } else {
                        Contract contract = (Contract) selected;
                        ScriptContext parentContext = grandParentContext;
                        if (grandParentContext != null && contract != null) {
                            // Request 11511 sends kind, slot, GameState.requestToken and contract
                            // id, in that order. The reply first fills a new Enemy, then supplies
                            // a short level and a byte grade. These, together with the contract
                            // id, overwrite the enemy's fields before it is prepared and shown in
                            // mode 4.
                            Packet request = new Packet(11511);
                            request.write(contract.kind);
                            request.write(contract.slot);
                            request.write(GameState.requestToken);
                            request.write(contract.id);
                            Packet response;
                            if (Connection.send(request) && (response = Connection.receive()) != null) {
                                contract.enemy = new Enemy(null);
                                Enemy.read(response, contract.enemy);
                                short level = response.readShort();
                                byte grade = response.readByte();
                                if (contract.enemy != null) {
                                    contract.enemy.level = level;
                                    contract.enemy.grade = grade;
                                    contract.enemy.contractId = contract.id;
                                    contract.enemy.prepare();
                                    ScriptContext.showEnemy(contract.enemy, parentContext, (byte) 4);
                                }
                            }
                        }
                        scriptContext.close();
                    }
                } else if (operandType == 59) {
                    if (!(selected instanceof ResourceItem) || grandParentContext == null || labelText.equals(StringTable.get(4))) {
                        scriptContext.close();
                    } else {
                        // Mode 59 shows the ResourceItem in the parent and then closes.
                        ItemUtil.show(grandParentContext, (ResourceItem) selected);
                        scriptContext.close();
                    }
                }
                // Modes without a branch here, and branches that did not close, leave the popup as
                // it was.
                return;
            }
            // Kinds 16 and 18, and most kinds after them, forward the unchanged action code to a
            // dedicated handler.
            case 16:
                handleDialogAction(scriptContext, type);
                return;
            case 18:
                this.handleSlotAction2Dispatch(scriptContext, type);
                return;
            case 21: {
                if (scriptContext != null) {
                    byte operandType = scriptContext.getMode();
                    Operand operand;
                    // Kind 21 takes the chosen entry's id from operand 2. Without the operand or
                    // its entry, the action is ignored.
                    if ((operand = scriptContext.getOperand(2)) == null || operand.entry == null) {
                        return;
                    }
                    int optionId = operand.entry.getId();
                    // In mode 1, the popup stores the choice as its new mode: code 0 records the
                    // entry id cast to a byte, and code 1 records 20. The cast keeps only the low
                    // eight bits, so id 10 stays 10 but id 300 becomes 44.
                    if (operandType == 1) {
                        if (type == 0) {
                            scriptContext.close();
                            scriptContext.setMode((byte) optionId);
                        }
                        if (type == 1) {
                            scriptContext.close();
                            scriptContext.setMode((byte) 20);
                        }
                    } else {
                        // Any other mode sends a request about the element's code. Entry 20 sends
                        // flag 2 and clears bit 512, entry 10 sends flag 1, and any other entry
                        // sends nothing.
                        Element npcElement;
                        if ((npcElement = scriptContext.getElement()) != null) {
                            int npcId = npcElement.code;
                            if (type == 0) {
                                scriptContext.close();
                                Packet npcPacket = null;
                                if (optionId == 20) {
                                    // Entry 20 in modes 5 and 6 must first pass Guard.check. If it
                                    // fails, the action ends with the popup already closed.
                                    if ((scriptContext.getMode() == 5 || scriptContext.getMode() == 6) && !Guard.check()) {
                                        return;
                                    }
                                    npcPacket = Connection.createRequest(npcId, (byte) 2);
                                    scriptContext.setFlag(false, 512);
                                } else if (optionId == 10) {
                                    npcPacket = Connection.createRequest(npcId, (byte) 1);
                                }
                                if (npcPacket != null) {
                                    this.handleNpcRequest(npcPacket, scriptContext, npcId);
                                }
                                return;
                            }
                            // Code 1 closes the popup and still sends flag 2 for the element, but
                            // only in mode 3.
                            if (type == 1) {
                                scriptContext.close();
                                if (scriptContext.getMode() == 3) {
                                    Packet closePacket = Connection.createRequest(npcId, (byte) 2);
                                    this.handleNpcRequest(closePacket, scriptContext, npcId);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 35:
                handleStorageAction(scriptContext, type);
                return;
            case 36:
                handleRankingAction(scriptContext, type);
                return;
            case 37:
                handleListSelection(scriptContext, type, null);
                return;
            case 41:
                handleMailAction(scriptContext, type);
                return;
            case 42:
                handleFriendAction(scriptContext, type);
                return;
            case 43:
                handleGuildAction(scriptContext, type);
                return;
            case 44:
                handleChatOption(scriptContext, type);
                return;
            case 46:
                handleTeamOption(scriptContext, type);
                return;
            case 54:
                handleMountAction(scriptContext, type);
                return;
            case 55: {
                Element element;
                ElementInfo info;
                // Kind 55 opens the element's info only on code 0, and only when the element
                // carries info.
                if (scriptContext != null && (element = scriptContext.getElement()) != null && (info = element.getInfo()) != null && type == 0) {
                    Navigator.openInfo(scriptContext, info);
                }
                return;
            }
            case 60:
                handleEquipAction(scriptContext, type);
                return;
            case 61:
                handleTextInput(scriptContext, type);
                return;
            case 63:
                handleSlotChoice(scriptContext, type);
                return;
            case 64:
                handleRewardOption(scriptContext, type);
                return;
            case 66:
                handleEventAction(scriptContext, type);
                return;
            // Kinds 68 and 207 share one handler.
            case 68:
            case 207:
                this.onTextAction(scriptContext, type);
                return;
            case 72:
                this.showDetails(scriptContext, type);
                return;
            case 73:
                handleDetailAction(scriptContext, type);
                return;
            case 74:
                this.handleNationAction(scriptContext, type);
                return;
            case 76:
                this.handleChatMessage(scriptContext, type);
                return;
            case 79:
                handleNationOption(scriptContext, type);
                return;
            case 81:
                handleRankAction(scriptContext, type);
                return;
            case 82:
                this.onPlayAction(scriptContext, type);
                return;
            case 83:
                handleShopOption(scriptContext, type);
                return;
            case 84:
                handleMarketAction(scriptContext, type);
                return;
            case 85:
                this.onSelect(scriptContext, type);
                return;
            case 86:
                this.onNavigate(scriptContext, type);
                return;
            case 87:
                this.handleRewardAction(scriptContext, type);
                return;
            case 88:
                this.handleSettingsAction(scriptContext, type);
                return;
            case 89:
                this.handleMapAction(scriptContext, type);
                return;
            case 90:
                this.handleSellAction(scriptContext, type);
                return;
            case 91:
                this.handleSlotAction(scriptContext, type);
                return;
            case 92:
                this.handleSkillAction(scriptContext, type);
                return;
            case 93:
                this.handleInviteAction(scriptContext, type);
                return;
            case 94:
                this.handleSystemEvent(scriptContext, type);
                return;
            case 95:
                this.handleTeamAction(scriptContext, type);
                return;
            case 96:
                this.handleProfileCommand(scriptContext, type, (Profile) null);
                return;
            case 97:
                this.handleQuestPrompt(scriptContext, type);
                return;
            case 98:
                this.handleBagUpdate(scriptContext, type);
                return;
            case 102:
                this.handleTaskUpdate(scriptContext, type);
                return;
            case 103:
                this.handleCheckAction(scriptContext, type);
                return;
            case 104:
                this.handleTradeRequest(scriptContext, type);
                return;
            case 107:
                this.handleSkillSelect(scriptContext, type);
                return;
            case 111:
                this.handleSpecialAction(scriptContext, type);
                return;
            case 112:
                this.handleBoxAction(scriptContext, type);
                return;
            // Kinds 113 and 122 are recognised but do nothing.
            case 113:
                return;
            case 114:
                this.onListAction(scriptContext, type);
                return;
            case 115:
                this.handleClose(scriptContext, type);
                return;
            case 116:
                // Kind 116 opens the home view on code 0.
                if (scriptContext != null && type == 0) {
                    Navigator.openHome(scriptContext);
                }
                return;
            case 117:
                this.handleQuestEvent(scriptContext, type);
                return;
            case 118:
                this.handleConfirm(scriptContext, type);
                return;
            case 120:
                handleGiftAction(scriptContext, type);
                return;
            case 121:
                this.handleToggle(scriptContext, type);
                return;
            case 122:
                return;
            case 123:
                this.handleGroupAction(scriptContext, type);
                return;
            case 124:
                this.handleSkillAction2(scriptContext, type);
                return;
            case 125:
                this.handleQuestAction(scriptContext, type);
                return;
            case 126:
                this.handleCommentAction(scriptContext, type);
                return;
            case 128:
                handleAwardAction(scriptContext, type);
                return;
            // This case ends with break instead of return. Nothing follows the switch, so the
            // outcome is the same.
            case 129:
                this.handleRelease(scriptContext, type);
                break;
            case 130:
                this.handleSkillCommand(scriptContext, type);
                return;
            case 131:
                this.handleRetreatCommand(scriptContext, type);
                return;
            case 132:
                this.handleMoveCommand(scriptContext, type);
                return;
            case 133:
                this.handleAttackCommand(scriptContext, type);
                return;
            case 135:
                this.handleListAction(scriptContext, type);
                return;
            case 136:
                this.handleCityAction2(scriptContext, type);
                return;
            case 140:
                this.handleTroopAction(scriptContext, type);
                return;
            case 141:
                this.handleUnitAction(scriptContext, type);
                return;
            case 143:
                this.handleFormationSelect(scriptContext, type);
                return;
            case 200:
                this.handleArmyEvent(scriptContext, type);
                return;
            case 201:
                this.handleFieldEvent(scriptContext, type);
                return;
            case 202:
                this.handleItemEvent(scriptContext, type);
                return;
            case 203:
                this.handleShopAction(scriptContext, type);
                return;
            case 204:
                this.handleCharacterAction(scriptContext, type);
                return;
            case 205:
                this.handleBagEvent(scriptContext, type);
                return;
            case 206:
                this.handleDismissAction(scriptContext, type);
                return;
            case 208:
                this.handleHeroEvent(scriptContext, type);
                return;
            case 209:
                this.dispatchBattleEvent(scriptContext, type);
                return;
            case 211: {
                Listener listener;
                // Kind 211 acts on code 0 when there is a selection. Ids 8 and 9 go to linkPair
                // with 3 and 9, and ids 18 and 19 with 10 and 19. Every other id goes to
                // handleCommand with no context and no callback.
                if (scriptContext != null && type == 0 && (listener = scriptContext.getSelection()) != null) {
                    int actionId = listener.getId();
                    switch (actionId) {
                        case 8:
                        case 9:
                            this.linkPair(scriptContext, 3, 9, actionId);
                            break;
                        case 18:
                        case 19:
                            this.linkPair(scriptContext, 10, 19, actionId);
                            break;
                        default:
                            ScriptContext nullContext = null;
                            this.handleCommand(nullContext, actionId, (Callback) null);
                            break;
                    }
                }
                return;
            }
            case 212: {
                Listener tradeListener;
                if (type == 0 && (tradeListener = scriptContext.getSelection()) != null) {
                    int actionId = tradeListener.getId();
                    // Every open context is dismissed before handleCommand runs, yet this context
                    // is still passed to it.
                    ScriptContext.dismissAll();
                    ScriptContext returnContext = scriptContext;
                    this.handleCommand(returnContext, actionId, (Callback) null);
                }
                return;
            }
            case 213: {
                if (scriptContext != null) {
                    // Codes 31 and 32 switch to tab 0 or tab 1, and code 51 is handled as code 0.
                    if (type == 31) {
                        GameState.selectTab((byte) 0);
                        break;
                    }
                    if (type == 32) {
                        GameState.selectTab((byte) 1);
                        break;
                    }
                    if (type == 51) {
                        type = 0;
                    }
                    if (type == 0) {
                        Listener selectionListener = scriptContext.getSelection();
                        Operand selectionOperand;
                        // When operand 21301 exists, its entry replaces the selection even if that
                        // entry is null, in which case nothing runs.
                        if ((selectionOperand = scriptContext.getOperand(21301)) != null) {
                            selectionListener = selectionOperand.entry;
                        }
                        if (selectionListener != null) {
                            int selectionId = selectionListener.getId();
                            switch (selectionId) {
                                // Id 11238 shows a profile built from GameState.profileOwner and
                                // profileTarget, 11239 shows the default profile and 11240 opens
                                // settings. Other ids are ignored.
                                case 11238:
                                    Profile mainProfile = Profile.create(GameState.profileOwner, GameState.profileTarget);
                                    mainProfile.show(scriptContext);
                                    break;
                                case 11239:
                                    Profile.getDefault().show(scriptContext);
                                    break;
                                case 11240:
                                    ScriptContext.openSettings();
                                    break;
                            }
                        }
                    }
                }
                return;
            }
            case 214:
                handleLinkAction(scriptContext, type);
                return;
            case 215:
            case 217: {
                // For kinds 215 and 217, code 1 opens feature 11247 and code 31 rebuilds the
                // context. Other codes read the entry of component 8, which is cast to Operand,
                // and act only on code 0.
                if (type == 1) {
                    openFeature(11247);
                    break;
                }
                if (type == 31) {
                    ScriptContext.rebuild(scriptContext);
                    break;
                }
                Operand operand = (Operand) scriptContext.findComponent(8);
                Listener listener;
                if ((listener = operand.entry) != null && type == 0) {
                    int actionId = listener.getId();
                    switch (actionId) {
                        case 1:
                        case 3:
                            Profile.create(GameState.profileOwner, GameState.profileTarget).show(scriptContext);
                            break;
                        case 2:
                            // Id 2 flips the global optionToggle and rebuilds at once, so the
                            // context shows the new value.
                            GameState.optionToggle = !GameState.optionToggle;
                            ScriptContext.rebuild(scriptContext);
                            break;
                        case 5:
                            GameState.selectTab((byte) 2);
                            break;
                        case 7:
                            GameState.selectTab((byte) 0);
                            break;
                        // Ids without a case of their own go to runWithState with this context.
                        default:
                            this.runWithState(scriptContext, actionId);
                            break;
                    }
                }
                return;
            }
            case 216: {
                Operand operand;
                // Kind 216 looks up stored Attributes by the index of operand 1.
                if (scriptContext != null && (operand = scriptContext.getOperand(1)) != null) {
                    Attributes attributes = Constants.getAttributes(operand.index);
                    switch (type) {
                        case 0:
                            // Code 0 asks for the attributes through requestAttributes and returns
                            // when none are stored; otherwise it applies them. Codes 1 to 3 pass
                            // the lookup result on, even when it is null.
                            if (attributes == null) {
                                requestAttributes(operand.index);
                                return;
                            }
                            applyAttributes(attributes);
                            break;
                        case 1:
                            Navigator.openAttributes(scriptContext, attributes);
                            return;
                        case 2:
                        case 3:
                            ScriptContext.showAttributes(scriptContext, attributes);
                            return;
                        default:
                            break;
                    }
                }
                return;
            }
            // Kinds without a case are ignored.
            default:
                break;
        }
    }
}
