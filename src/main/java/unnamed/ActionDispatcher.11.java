/*
 * Dispatches command codes from menu-driven views (payment, item selection, slot groups, tags,
 * quests, notices, crafting, medals) to the actions each one triggers. Each handler takes the
 * Alert that raised the command and pulls its context from the Alert's menu or from an attribute
 * stored under a numeric key. Codes a handler does not know fall through to handleCommand with no
 * game object. Option menus opened here pass getInstance() as their handler, so a later choice
 * re-enters this class. Several actions make a blocking request/response exchange through
 * NetworkManager, then refresh the views involved.
 */
package unnamed;
import java.util.Vector;

/**
 * Routes user actions to appropriate handler methods.
 */
public final class ActionDispatcher implements ActionHandler {
    
    /**
     * Static dispatcher reference; option menus built below receive getInstance() as their
     * callback handler.
     */
    private static ActionDispatcher instance;
    
    /** Closes an alert. Implements ActionHandler. */
    public final void close(Alert alert) {
        // The ActionHandler close callback only forwards to the Alert, which does its own
        // teardown.
        alert.close();
    }
    
    /** Handles commands of the payment view. */
    private static void handleClose(Alert alert, int code) {
        // Every handler returns silently on a null alert, so callers may pass whatever view is
        // current.
        if (alert == null) {
            return;
        }
        
        if (code == 0) {
            // Code 0 opens the payment dialog held under attribute 11501, but only while the alert
            // has a menu; a missing attribute or value quietly does nothing.
            HelpMenu menu = alert.getMenu();
            if (menu != null) {
                Attribute attr = alert.getAttribute(11501);
                PaymentDialog payment = attr != null && attr.value != null ? (PaymentDialog) attr.value.getValue() : null;
                if (payment != null) {
                    // The false argument is passed straight to PaymentDialog.open; its meaning
                    // lies in that method.
                    payment.open(alert, false);
                }
            }
        } else if (code == 2 || code == 3) {
            // Codes 2 and 3 are only passed to the menu's isBlocked check, and its result is
            // ignored.
            HelpMenu pasteBox = alert.getMenu();
            if (pasteBox != null) {
                pasteBox.isBlocked(code);
            }
        }
    }
    
    /** Handles commands that open the VIP menu. */
    private static void handleConfirm(Alert alert, int code) {
        if (alert == null) {
            return;
        }

        // Codes 0 and 6 lead to the same VIP menu; every other code is ignored.
        if (code == 0) {
            MenuFactory.showVipMenu(alert);
        } else if (code == 6) {
            MenuFactory.showVipMenu(alert);
        }
    }
    
    /** Handles commands of the item selection view. */
    private static void handleToggle(Alert alert, int code) {
        if (alert == null) {
            return;
        }
        
        if (code == 0) {
            // Code 0 acts like choosing the toggle entry: it goes through getCurrentUnit with code
            // 12103, so it passes the same guards as a direct toggle.
            getCurrentUnit(alert, 12103);
        } else if (code == 6) {
            // Code 6 opens the contract menu for the item stored under attribute 12101, passing
            // true as the last argument.
            Shop item = getItem(alert);
            if (item != null) {
                MenuFactory.showContractMenu(alert, item, true);
            }
        } else if (code == 2 || code == 3) {
            HelpMenu pasteBox = alert.getMenu();
            if (pasteBox != null) {
                pasteBox.isBlocked(code);
            }
        }
    }
    
    /** Handles toggle, view and combine actions on the selected item group. */
    public static void getCurrentUnit(Alert alert, int code) {
        // Each guard below must pass before any case runs, even cases that do not use the value
        // checked; for example, a screen without an itemStore blocks the merge case too.
        if (alert == null) {
            return;
        }
        
        GameScreen screen = GameState.screen;
        if (screen == null) {
            return;
        }
        
        ItemStore itemStore = screen.itemStore;
        if (itemStore == null) {
            return;
        }
        
        // The attribute is only tested for presence here; getItem reads it again for the cases
        // that need the item.
        Attribute rollAttr = alert.getAttribute(12101);
        if (rollAttr == null) {
            return;
        }
        
        HelpMenu helpMenu = alert.getMenu();
        if (helpMenu == null) {
            return;
        }
        
        // The group comes from the menu, not from the attribute; it is the parent whose children
        // the toggle and merge cases work on.
        Shop group = helpMenu.getValue();
        if (group == null) {
            return;
        }
        
        switch (code) {
            case 12103: {
                Shop item = getItem(alert);
                if (item == null) {
                    return;
                }
                
                // Flips the selection flag in place, so a second toggle of the same item clears it
                // again.
                if (item.selected) {
                    item.selected = false;
                } else {
                    item.selected = true;
                }
                
                // A group with no child list keeps the new flag but skips the re-add and redraw
                // below.
                if (group.children == null) {
                    return;
                }
                
                // The toggled item goes back into the group, and then the menu gets the group's
                // child list and the group itself, so the view is redrawn from current data.
                group.addChild(item);
                helpMenu.setItems(group.children);
                helpMenu.setShop(group);
                Alert.refreshView(alert);
                break;
            }
            
            case 12105: {
                Shop ref = getItem(alert);
                if (ref == null) {
                    return;
                }
                
                // The shop entry's code is narrowed to int and used as the key into the screen's
                // item store; an unknown code ends the action.
                Equipment item = itemStore.find((int) ref.code);
                if (item == null) {
                    return;
                }
                
                Room room = new Room(screen);
                room.item = item;
                // The Room is built around the found equipment, and the view is shown only if
                // Room.canOpen accepts it.
                if (!Room.canOpen(room)) {
                    return;
                }
                
                Alert.showRoom(room, alert, (byte) 4);
                break;
            }
            
            case 12106: {
                // The group's minLevel and maxLevel are passed as the first two arguments of
                // Shop.purchase below.
                short currency1 = group.minLevel;
                byte currency2 = group.maxLevel;
                Shop category = group;
                
                // Collect the codes of the selected children, up to the group's capacity
                short[] selectedIds = null;
                // selectedIds stays null when the group has no children, and purchase then gets
                // null instead of an empty array.
                if (category.children != null && category.children.size() > 0) {
                    // The array always has capacity slots, and slots past the last selected child
                    // stay 0.
                    selectedIds = new short[category.capacity];

                    int selectedCount = 0;
                    for (int i = 0; i < category.children.size(); i++) {
                        Shop child = (Shop) category.children.elementAt(i);
                        if (child == null) {
                            continue;
                        }
                        
                        if (!child.selected) {
                            continue;
                        }
                        
                        // Stops once capacity codes are stored: with capacity 3, a fourth selected
                        // child breaks the loop; with capacity 0 the first selected child breaks
                        // it at once.
                        if (selectedCount > category.capacity - 1) {
                            break;
                        }
                        
                        selectedIds[selectedCount] = child.code;
                        selectedCount++;
                    }
                }
                
                // Generate confirmation message
                Shop ref = category;
                String message = null;
                
                // The screen is read again here; with no screen the confirmation text stays empty
                // and the purchase still goes ahead.
                GameScreen gameScreen = GameState.screen;
                if (gameScreen == null) {
                    message = "";
                } else {
                    message = "";
                    // A line is added only for a price above zero, each formatted against its own
                    // table on the screen with its own trailing argument (11, 12, 13).
                    if (ref.knb > 0) {
                        message = message + "KNB" 
                            + Shop.formatPrice(gameScreen.knbTable, ref.knb, 11) 
                            + "\n";
                    }
                    
                    if (ref.la > 0) {
                        message = message + "Lá" 
                            + Shop.formatPrice(gameScreen.laTable, ref.la, 12) 
                            + "\n";
                    }
                    
                    if (ref.bac > 0) {
                        message = message + "Bạc" 
                            + Shop.formatPrice(gameScreen.bacTable, ref.bac, 13) 
                            + "\n";
                    }
                    
                    // List the selected children, counting duplicates
                    if (ref.children != null) {
                        if (ref.children.size() > 0) {
                            Vector sections = new Vector();
                            
                            // One counter per child is enough, because there can never be more
                            // distinct lines than selected children.
                            int[] counts = new int[ref.children.size()];

                            int sectionCount = 0;
                            for (int i = 0; i < ref.children.size(); i++) {
                                Shop child = (Shop) ref.children.elementAt(i);
                                if (child == null) {
                                    continue;
                                }
                                
                                if (!child.selected) {
                                    continue;
                                }
                                
                                // Each line combines a colour code from Rules.encode of the
                                // child's maxLevel, the name, and the amount inserted into text
                                // resource 177; children that match in all three give the same
                                // string.
                                String section = "/c" 
                                    + Integer.toHexString(Rules.encode((int) child.maxLevel)) 
                                    + child.name + "/p  " 
                                    + Formatter.format(TextResources.get(177), "" + child.amount);
                                
                                // A first sighting appends the line with count 1; a repeat adds
                                // one to the count at its index. For example, three identical
                                // selected children give one line ending in "× 3".
                                if (!sections.contains(section)) {
                                    sections.addElement(section);
                                    counts[sectionCount] = 1;
                                    sectionCount++;
                                } else {
                                    // Lines are unique in the vector, so lastIndexOf finds the
                                    // only match, and its index lines up with counts.
                                    int index = sections.lastIndexOf(section);
                                    counts[index]++;
                                }
                            }
                            
                            for (int i = 0; i < sections.size(); i++) {
                                String section = (String) sections.elementAt(i);
                                // Lines are printed in the order each was first seen.
                                message = message + section + " × " + counts[i] + "\n";
                            }
                        }
                    }
                    
                    String format = "Chọn dùng: \n%U\n\nSau khi hợp thành trân thú tài liệu sẽ biến mất, không trả lại.";
                    // The two %U placeholders in the template take the built item list first and
                    // then the group's description.
                    String[] args = new String[] { message, ref.description };
                    message = Formatter.format(format, args);
                }
                
                // Purchase gets the selected codes, the confirmation text, the three prices and
                // the group's enabled flag; the alert closes only when it returns true, so a
                // refused or cancelled purchase leaves the view open.
                boolean success = Shop.purchase(currency1, currency2, selectedIds, message, group.knb, group.la, group.bac, group.enabled);
                if (success) {
                    alert.close();
                }
                break;
            }

            default: {
                // Any other code goes to the general command handler with no game object.
                handleCommand(alert, code, (GameObject) null);
                break;
            }
        }
    }
    
    /**
     * Helper: Extract the selected item from the alert attribute.
     */
    private static Shop getItem(Alert alert) {
        // Reads the same attribute key (12101) that getCurrentUnit checks; this returns null when
        // either the attribute or its value is missing.
        Attribute attr = alert.getAttribute(12101);
        if (attr != null && attr.value != null) {
            return (Shop) attr.value.getValue();
        }
        return null;
    }
    
    /** Handles commands of the slot group view. */
    private static void handleGroupAction(Alert alert, int code) {
        if (alert == null) {
            return;
        }
        
        Attribute attr = alert.getAttribute(12301);
        if (attr == null) {
            return;
        }
        
        // The view is cast to HelpMenu without a type check, so this handler assumes the alert
        // shows that kind of menu.
        HelpMenu commandMenu = (HelpMenu) alert.getView();
        if (commandMenu == null) {
            return;
        }
        
        SlotGroup slotGroup = commandMenu.getSlotGroup();
        // The slot group is read before the block check; a blocked code stops everything,
        // including the close codes.
        if (commandMenu.isBlocked(code)) {
            return;
        }
        
        // Codes 4 and 5 both just close the dialog.
        if (code == 4) {
            Alert.closeDialog(alert);
        } else if (code == 5) {
            Alert.closeDialog(alert);
        } else if (code == 6) {
            SlotGroup.showItems(alert, slotGroup);
        } else if (code == 0) {
            SlotGroup ref = getGroup(alert);
            if (ref != null && ref.target != null) {
                String title = ref.target.name;
                Vector items = new Vector();
                Vector codes = new Vector();
                // The first option is text resource 4 with code -1, and the second maps to 12306;
                // the menu reports the choice back to getInstance() with tag 57.
                MenuBuilder.addItem(items, TextResources.get(4), codes, -1);
                MenuBuilder.addItem(items, TextResources.get(79), codes, 12306);
                Alert.showOptions(title, MenuBuilder.build(items), codes, getInstance(), (byte) 57, alert);
            }
            // The dialog closes right after the option menu is requested, and also when no target
            // exists, so code 0 always dismisses it.
            Alert.closeDialog(alert);
        }
    }
    
    /** Helper: Get slot group from alert. */
    private static SlotGroup getGroup(Alert alert) {
        if (alert == null) {
            return null;
        }
        
        Attribute attr = alert.getAttribute(12301);
        // Returns null for a missing attribute or value; the cast assumes key 12301 holds a
        // SlotGroup.
        return attr != null && attr.value != null ? (SlotGroup) attr.value.getValue() : null;
    }
    
    /** Handles commands of the tag view. */
    private static void handleSkillAction2(Alert alert, int code) {
        if (alert == null) {
            return;
        }
        
        Attribute attr = alert.getAttribute(12401);
        if (attr == null) {
            return;
        }
        
        HelpMenu commandMenu = (HelpMenu) alert.getView();
        if (commandMenu == null) {
            return;
        }
        
        // The tag is fetched before the block check; as in the slot-group handler, a blocked code
        // skips every branch.
        Tag skillTag = commandMenu.getTag();
        if (commandMenu.isBlocked(code)) {
            return;
        }
        
        if (code == 4) {
            Alert.closeMenu(alert);
        } else if (code == 5) {
            Alert.closeMenu(alert);
        } else if (code == 6) {
            // Code 6 applies the menu's tag, while code 0 below applies the value of the tag
            // stored under 12401 and then closes the menu.
            Tag.apply(alert, skillTag);
        } else if (code == 0) {
            Tag tag = getSkill(alert);
            if (tag != null) {
                Tag.apply(alert, tag.value);
            }
            Alert.closeMenu(alert);
        }
    }
    
    /** Helper: Get tag from alert. */
    private static Tag getSkill(Alert alert) {
        if (alert == null) {
            return null;
        }
        
        Attribute attr = alert.getAttribute(12401);
        return attr != null && attr.value != null ? (Tag) attr.value.getValue() : null;
    }
    
    /** Handles commands of the quest view. */
    private static void handleQuestAction(Alert alert, int code) {
        if (alert == null) {
            return;
        }
        
        HelpMenu commandMenu = (HelpMenu) alert.getView();
        if (commandMenu == null) {
            return;
        }
        
        // A blocked code ends the quest action before either branch runs.
        if (commandMenu.isBlocked(code)) {
            return;
        }
        
        if (code == 6) {
            MenuFactory.showFactionMenu(alert);
        } else if (code == 0) {
            AttributeNode quest = getQuest(alert);
            if (quest != null) {
                // Code 0 shows the quest node stored under 12501 with a null third argument; a
                // missing node does nothing.
                AttributeNode.showPanel(alert, quest, null);
            }
        }
    }
    
    /** Helper: Get quest from alert. */
    private static AttributeNode getQuest(Alert alert) {
        if (alert == null) {
            return null;
        }
        
        Attribute attr = alert.getAttribute(12501);
        return attr != null && attr.value != null ? (AttributeNode) attr.value.getValue() : null;
    }
    
    /** Handles commands of the notice list. */
    private static void handleCommentAction(Alert alert, int code) {
        if (alert == null) {
            return;
        }
        
        HelpMenu commandMenu = alert.getMenu();
        if (commandMenu == null) {
            return;
        }
        
        // The notice list respects the menu's block check, unlike handleNoteAction, which never
        // calls it.
        if (commandMenu.isBlocked(code)) {
            return;
        }
        
        if (code == 6) {
            Vector items = new Vector();
            Vector codes = new Vector();
            new Vector();
            
            MenuBuilder.addItem(items, TextResources.get(4), codes, -1);
            MenuBuilder.addItem(items, "Bình luận", codes, 12605);
            MenuBuilder.addItem(items, "GM bình luận", codes, 12604);
            
            // Cancel maps to -1, plain comment to 12605 and GM comment to 12604; the choice
            // returns to getInstance() with tag 55, and the -1 passed to showChoice goes straight
            // through.
            Alert.showChoice(MenuBuilder.build(items), codes, -1, getInstance(), (byte) 55, alert);
        } else if (code == 0) {
            // Code 0 reuses the read action, which shows the notice stored under attribute 12601.
            handleNoteAction(alert, 12602);
        }
    }
    
    /** Handles reading and commenting on notices. */
    private static void handleNoteAction(Alert alert, int code) {
        if (alert == null) {
            return;
        }
        
        HelpMenu commandMenu = alert.getMenu();
        if (commandMenu == null) {
            return;
        }
        
        // The menu's notice is used by the GM-comment and comment cases; the read case takes its
        // notice from the attribute instead.
        Notice notice = commandMenu.getNotice();
        
        switch (code) {
            case 12602: {
                Attribute attr = alert.getAttribute(12601);
                Notice currentNotice = attr != null && attr.value != null ? (Notice) attr.value.getValue() : null;
                if (currentNotice == null) {
                    return;
                }

                // Shows the sender and the text separated by " : ".
                Alert.showMessage(currentNotice.sender + " : " + currentNotice.text);
                break;
            }
            
            case 12604: {
                if (notice == null) {
                    return;
                }
                
                Alert.showMessage(notice.message);
                break;
            }
            
            case 12605: {
                if (notice == null) {
                    return;
                }
                
                Alert parent = alert;
                Notice ref = notice;
                Packet response = null;
                // parent is the alert that was already null-checked at entry, so this branch never
                // breaks.
                if (parent == null) {
                    break;
                }
                
                // The input dialog is limited to 100 characters; show blocks and returns the
                // entered data as a Packet, or null on cancel.
                InputDialog dialog = InputDialog.create(61, TextResources.get(15), "<Nội dung>", "", 100, 0);
                response = InputDialog.show(dialog);
                if (response == null) {
                    break;
                }
                
                String value = null;
                value = response.readString();
                // Empty input sends nothing.
                if (MenuBuilder.isEmpty(value)) {
                    break;
                }
                
                // Request 16013 carries the comment text followed by the notice's fromId and toId,
                // in that order.
                Packet request = new Packet(16013);
                request.writeString(value);
                request.writeInt(ref.fromId);
                request.writeInt(ref.toId);
                
                if (!NetworkManager.send(request)) {
                    break;
                }
                
                // Blocks for the reply; send and receive failures end the action with no message.
                response = NetworkManager.receive();
                if (response == null) {
                    break;
                }
                
                byte status = response.readByte();
                String message = response.readString();
                
                // The server's message is shown whatever the status, but a negative status skips
                // the refresh.
                Alert.showMessage(message);
                if (status < 0) {
                    break;
                }
                
                // After a successful comment, this menu is refreshed, and then the menu of the
                // alert's parent, so both lists show the new entry.
                HelpMenu parentMenu = parent.getMenu();
                if (parentMenu != null) {
                    parentMenu.refresh();
                }
                
                Alert parentAlert = parent.getParent();
                if (parentAlert != null) {
                    parentMenu = parentAlert.getMenu();
                    if (parentMenu != null) {
                        parentMenu.refresh();
                    }
                }
                break;
            }
            
            default: {
                handleCommand(alert, code, (GameObject) null);
                break;
            }
        }
    }
    
    /** Handles commands of the crafting view. */
    private static void handleBookAction(Alert alert, int code) {
        if (alert == null) {
            return;
        }
        
        HelpMenu commandMenu = alert.getMenu();
        if (commandMenu == null) {
            return;
        }
        
        // The attribute is only checked for presence and for items; code 0 does nothing when it
        // holds no items.
        Container book = alert.getAttribute(12812);
        if (book == null) {
            return;
        }
        
        if (code == 6) {
            MenuFactory.showCraftMenu(alert);
        } else if (code == 0 && book.hasItems()) {
            processRecipeCommand(alert, 12814);
        }
    }
    
    /** Handles the crafting view's item group commands. */
    public static void processRecipeCommand(Alert alert, int code) {
        if (alert == null) {
            return;
        }
        
        HelpMenu commandMenu = alert.getMenu();
        if (commandMenu == null) {
            return;
        }
        
        // Every case needs the menu's ItemUtil, even those that do not read it, such as 12807 and
        // 12808.
        ItemUtil rollData = commandMenu.getItemUtil();
        if (rollData == null) {
            return;
        }
        
        switch (code) {
            case 12807: {
                Attribute attr = alert.getAttribute(12811);
                if (attr == null || attr.value == null) {
                    break;
                }
                
                ItemUtil rateInfo = (ItemUtil) attr.value.getValue();
                // Opens the ItemUtil stored under attribute 12811 rather than the menu's own one.
                ItemUtil.open(alert, rateInfo);
                break;
            }
            
            case 12808: {
                Packet request = new Packet(11518);
                // Request 11518 sends only the player id; the reply lists groups of equipment.
                request.writeInt(GameState.playerId);
                
                if (!NetworkManager.send(request)) {
                    break;
                }
                
                Packet response = NetworkManager.receive();
                if (response == null) {
                    break;
                }
                
                Vector rateList = new Vector();
                // The reply is a group count, and then for each group a kind byte, an item count
                // and that many equipment records; a negative count byte makes the loop run zero
                // times.
                byte count = response.readByte();
                
                for (int i = 0; i < count; i++) {
                    byte rate = response.readByte();
                    byte foundCount = response.readByte();
                    
                    ItemUtil sublist = new ItemUtil();
                    sublist.kind = rate;
                    sublist.items = new Vector();
                    
                    for (int j = 0; j < foundCount; j++) {
                        Equipment item = new Equipment();
                        try {
                            Equipment.readFrom(item, response);
                        } catch (Exception e) {
                            // An item whose read throws is left out of its group, and the loop
                            // goes on with the next record.
                            continue;
                        }
                        
                        item.data = item.rawData;
                        sublist.items.addElement(item);
                    }
                    
                    // Each group's items are handed to GameState before the group is added, so the
                    // store gets them even if the dialog is never shown.
                    GameState.storeItems(sublist.items);
                    rateList.addElement(sublist);
                }
                
                // The groups dialog opens only if at least one group came back.
                if (rateList.size() <= 0) {
                    break;
                }
                
                Alert.showItemGroups(rateList);
                break;
            }
            
            case 12809: {
                if (rollData.equipment == null) {
                    break;
                }
                
                String message = rollData.equipment.getTitle() + "\n";
                // Appends the equipment's description to its title; null screen, -1 and false are
                // passed as they are.
                message = message + rollData.equipment.describe((GameScreen) null, -1, false);
                
                Alert.showMessage(message);
                break;
            }
            
            case 12814: {
                Attribute attr = alert.getAttribute(12812);
                // Attribute 12812 is read again here as a ResourceItem, the same key that
                // handleBookAction reads as a Container.
                ResourceItem book = attr != null && attr.value != null ? (ResourceItem) attr.value.getValue() : null;
                if (book == null) {
                    break;
                }
                
                ResourceItem rateList = book;
                Alert parent = alert;
                
                HelpMenu parentMenu = parent.getMenu();
                if (parentMenu == null) {
                    break;
                }
                
                ItemUtil rolls = parentMenu.getItemUtil();
                if (rolls == null) {
                    break;
                }
                
                Vector items = new Vector();
                Vector codes = new Vector();
                
                // Cancel always comes first with code -1; for other options the codes vector holds
                // a non-number, the ResourceItem itself.
                MenuBuilder.addItem(items, TextResources.get(4), codes, -1);
                String message = rateList.name;
                
                // The random-master option and its priced prompt, filled with the item's name and
                // count, appear only while the ItemUtil is not opened; otherwise the menu shows
                // just the name with cancel.
                if (!rolls.isOpened()) {
                    items.addElement("Mở ngẫu nhiên Đại sư");
                    codes.addElement(rateList);
                    message = Formatter.format("%U\n\n Bạn có thể thông qua chi trả/cFF0000%U vàng/p, mở ngẫu nhiên một Đại sư luyện lò, gia tăng chế luyện phẩm chất.", new String[] { rateList.name, "" + rateList.count });
                }
                
                // The choice returns to getInstance() with tag 59, with the same alert as parent.
                Alert.showOptions(message, MenuBuilder.build(items), codes, getInstance(), (byte) 59, parent);
                break;
            }

            default: {
                handleCommand(alert, code, (GameObject) null);
                break;
            }
        }
    }
    
    /** Handles the command that opens the medal menu. */
    private static void handleRelease(Alert alert, int code) {
        if (alert == null) {
            return;
        }
        
        HelpMenu commandMenu = alert.getMenu();
        if (commandMenu == null) {
            return;
        }
        
        // Only code 0 opens the medal menu; a missing menu or any other code does nothing.
        if (code == 0) {
            MenuFactory.showMedalMenu(alert);
        }
    }
}
