package unnamed;
import java.util.Vector;

/**
 * Routes screen events to the matching menu, tab, item or command handler, and doubles as the
 * renderer passed to the option menus it creates.
 */
public final class ActionHandler implements Renderer
{
    private static ActionHandler instance;

    private static void handleMailMenu(Screen screen, int option)
    {
        if(screen == null)
            return;

        Paginator pg = screen.getPaginator();
        if(pg == null)
            return;

        MailBox mailBox = pg.getMailBox();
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
            Widget tab = null;
            ActionParam param = screen.getParam(1);
            if(param != null)
                tab = param.value;
            // Tab ids outside 11271 to 11278 do nothing. Each openLetter call passes a different
            // category mask with its title.
            if(tab == null)
                return;
            int tabId = tab.getId();
            if(tabId == 11271)
                Screen.showNotice(null, (byte) -1);
            else if(tabId == 11272)
                MailBox.refresh();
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
            Paginator pg = (Paginator) screen.getOwner();
            Holder holder = null;
            MailBox mailBox = null;
            Item2 targetItem = null;
            Settings playerInfo = null;
            if(pg != null)
            {
                holder = pg.getHolder();
                mailBox = pg.getMailBox();
                playerInfo = pg.getSettings();
            }
            ActionParam param = screen.getParam(6);
            if(param == null)
                return;

            ActionParam param2 = screen.getParam(7);
            // param2 is dereferenced without a null check, so slot 7 must exist whenever slot 6
            // does.
            if(!param.isDisabled() && pg != null && param2.value != null)
            {
                Item2 targetPly = (Item2) param2.value.getData();
                pg.setItem(targetPly);
                if(eventType == 0)
                {
                    targetPly.activate();
                    return;
                }
            }
            Object data = param.value.getData();
            if(pg != null)
                targetItem = pg.getItem();
            int targetItemActId = screen.getMode();
            switch(targetItemActId)
            {
                // In mode 1 the screen is marked dirty before the null check, so an empty
                // selection still redraws.
                case 1:
                    screen.setDirty();
                    if(data == null)
                        return;
                    Holder.applyAll(holder, (Object[]) data);
                    break;
                case 2:
                    screen.setDirty();
                    Item3 item = (Item3) data;
                    Holder.useItem(Client.player, item, holder, (byte) 3);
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
                    if(targetItemActId == 4 && !Features.isEnabled())
                        return;
                    // In these modes the data is an Integer action code, not an item object.
                    if(Item3.useOn(screen, holder, targetItem, ((Integer) data).intValue(), null))
                        screen.setDirty();
                    break;
                case 11:
                    MailBox.apply(screen, mailBox, targetItem, ((Integer) data).intValue());
                    break;
                case 15:
                    Settings.apply(screen, playerInfo, ((Integer) data).intValue());
                    break;
                default:
                    break;
            }
        }
    }

    public static void handleTabAction(Screen screen, int eventType, Overlay overlay)
    {
        if(screen == null)
            return;

        if(eventType == 1)
        {
            screen.setDirty();
            if(overlay != null)
                overlay.confirm();
            return;
        }
        if(eventType == 110)
        {
            Screen.updateBulletin(screen);
            return;
        }
        // Tab 12 is the fallback when no tab widget is selected, so event 0 then behaves as action
        // 6.
        int tabId = 12;
        ActionParam tabParam = screen.getParam(11);
        if(tabParam != null && tabParam.value != null)
            tabId = tabParam.value.getId();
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
    public static void dispatchAction(Screen screen, int actionId, Overlay overlay)
    {
        if(screen == null)
            return;

        int screenId = screen.getId();
        if(screenId!=37)
            return;

        Paginator pg = screen.getPaginator();
        if(pg == null)
            return;

        int itemActId = screen.getMode();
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
                Holder.useItemOn(Client.player, getSelectedItem(screen), null, (byte) 9, screen);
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
                    pg.setQuest(QuestInfo.create((byte) 1));
                if(actionId == 18)
                    pg.setQuest(QuestInfo.create((byte) 2));
                if(actionId == 16)
                    pg.setBag(Character.create());
                // Every action in this group ends with the panel refresh, including 12, which only
                // refreshes.
                Screen.refreshPanel2(screen, true);
                break;
            }
            case 8103:
            {
                Customer customer = null;
                ActionParam param = screen.getParam(8102);
                if(param != null && param.value != null)
                    customer = (Customer) param.value.getData();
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
                    Screen.createNamedDefault(customer.name, BitUtil.toArray(options), customer, getInstance(), (byte) 7, screen);
                    return;
                }
                break;
            }
            case 11023:
            case 11026:
            {
                // For 11023 the item is also used on the player, but only after useOn succeeds and
                // the screen has been told to re-render with 110.
                boolean useSuccess = Item3.useOn(screen, null, null, actionId, getSelectedItem(screen));
                if(useSuccess)
                {
                    screen.notifyRenderer(110);
                    if(actionId == 11023)
                        Holder.useItemOn(Client.player, getSelectedItem(screen), null, (byte) 9, screen);
                }
                break;
            }
            case 11029:
                Holder.useItemOn(Client.player, getSelectedItem(screen), null, (byte) 14, screen);
                break;
            case 11304:
            {
                Character bag = getShopBag(screen);
                if(screen == null || bag == null)
                    break;
                Vector options = new Vector();
                Vector tags = new Vector();
                // The tag vector stays index-aligned with the option vector. The first option
                // always carries tag -1, and the others carry the action ids 11313 and 11305 that
                // come back through this dispatcher.
                BitUtil.addItem(options, Strings.get(4), tags, -1);
                if(bag.canInvite)
                    BitUtil.addItem(options, Strings.get(67), tags, 11313);
                if(bag.items.size() > 0)
                    BitUtil.addItem(options, Strings.get(185), tags, 11305);
                Screen.createNamedDefault(bag.title(), BitUtil.toArray(options), tags, getInstance(), (byte) 47, screen);
                break;
            }
            case 11305:
            {
                Item2 item = null;
                ActionParam param = screen.getParam(11303);
                Widget container;
                Character bag;
                if(param != null && (container = param.value) != null && (bag = (Character) container.getData()) != null
                        && bag.count > 0)
                {
                    if(bag.items.size() > 0)
                        item = (Item2) bag.items.elementAt(0);
                    // The parameter is cleared before the error window opens, so the bag widget is
                    // released even when the bag holds no item.
                    param.clear();
                    if(item != null)
                        Screen.openError(item.describe(Client.player, -1, false));
                }
                return;
            }
            case 11313:
            {
                Character bag = getShopBag(screen);
                if(screen == null || bag == null)
                    break;
                PlayerCharacter player = Client.player;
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
                        pg2.setBag(Character.create());
                        Screen.updateLoginRewards(screen);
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
                QuestInfo quest;
                if((quest = getDetailInfo(screen)) != null)
                {
                    Vector options = new Vector();
                    if(quest.level > 0)
                        options.addElement(Strings.get(157));
                    options.addElement(Strings.get(4));
                    Screen.createNamedDefault(quest.title, BitUtil.toArray(options), quest, getInstance(), (byte) 52, screen);
                }
                break;
            }
            case 11912:
            {
                QuestInfo quest = getDetailInfo(screen);
                // A quest opens only when its level is positive and its state is 0.
                if(quest != null && quest.level > 0 && quest.state == 0)
                    QuestInfo.open(quest.id, quest.target);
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
        ActionParam param;
        if((param = screen.getParam(1)) != null && param.value != null)
            return (Item3) param.value.getData();
        return null;
    }

    /**
     * The same lookup for the shop bag in slot 11303. The null checks on the screen after this
     * call never trigger, because the screen is dereferenced here.
     */
    private static Character getShopBag(Screen screen)
    {
        ActionParam param;
        if((param = screen.getParam(11303)) != null && param.value != null)
            return (Character) param.value.getData();
        return null;
    }

    private static QuestInfo getDetailInfo(Screen screen)
    {
        ActionParam param;
        if((param = screen.getParam(11901)) != null && param.value != null)
            return (QuestInfo) param.value.getData();
        return null;
    }

    private void handleSlotAction2(Screen screen, int eventType)
    {
        if(screen == null)
            return;

        Paginator pg = (Paginator) screen.getOwner();
        if(pg == null)
            return;

        // Bit 1024 on the screen marks a long click.
        boolean longClicked = screen.hasFlag(1024);
        if(eventType == 108)
        {
            Screen.refreshAll(screen);
            return;
        }

        Widget actionSlot = screen.getSelectedWidget();
        if(actionSlot==null)
            return;

        int tabId = actionSlot.getId();
        ActionParam inputParam = screen.getParam(240);
        if(inputParam == null)
            return;

        TextBox textBox = (TextBox) inputParam.value;
        String input = textBox.getText();
        ActionParam tablistParam = screen.getParam(4212);
        // On a long click whose input text equals string 62, the data list comes from slot 20704
        // instead of slot 4212.
        if(longClicked)
        {
            String text = Strings.get(62);
            if(input.equals(text))
                tablistParam = screen.getParam(20704);
        }
        if(tablistParam == null)
            return;

        // The list object's type depends on the tab: an Item2 for 4222, and a BuildingRef or Item2
        // for the command tabs.
        Object tablist = tablistParam.value.getData();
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
                    applyCommand(screen, tablist, ((Tab) actionSlot).getText());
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
                    ActionHelpers.openScreen(screen, (byte)42);
                    return;
                }
                case 11121:
                {
                    ActionHelpers.openScreen(screen, (byte)43);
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

        Paginator pg = (Paginator) screen.getOwner();
        if(pg == null)
            return;

        int screenId = screen.getId();
        int eventId = screen.getMode();
        // This check comes before the player and data checks, because fetching a pending card
        // needs neither.
        if(action.equals(Strings.get(122)) || action.equals(Strings.get(167)))
        {
            Client.pendingCard = BuildingRef.fetch();
            if(Client.pendingCard != null)
                Screen.handleAction(screen, false);
            return;
        }

        PlayerCharacter player = Client.player;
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
                Client.submit(buildingRef, screen);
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
            Overlay.current().handle(screen);
            return;
        }
        // Screens 68 and 207 send 11119 with the item, while screen 42 sends 11118 with the
        // building.
        if(action.equals(Strings.get(79)))
        {
            if(screen.getId() == 68 || screen.getId() == 207)
                handleEvent(screen, 11119, item);
            else if(screen.getId() == 42)
                dispatchCommand(screen, 11118, buildingRef);
        }
    }

    private void handleTargetSkill(Screen screen, int eventType)
    {
        if(screen == null)
            return;

        int eventId = screen.getMode();
        Paginator pg = screen.getPaginator();
        if(pg == null)
            return;

        ActionParam actPara = screen.getParam(5);
        if(actPara == null)
         return;
        Panel itemPanel = (Panel) actPara.value;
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
                        Client.leave(Client.player);
                        success = true;
                        single = true;
                    }
                    else if(item.tag == -10001)
                    {
                        dispatchCommand((Screen) null, 11318, (Actor) null);
                        success = false;
                        single = false;
                        screen.setDirty();
                    }
                    else if(item.tag == -10002)
                    {
                        dispatchCommand((Screen) null, 11321, (Actor) null);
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
                            Rank.showAppraisalMenu(Client.player, null);
                            return;
                        }
                        if(item.subType == 31)
                            success = Skill.use(screen, item, false, null, null);
                        else
                            success = Client.canUse(Client.player, item, special);
                    }
                }
                else if(eventId == 1)
                {
                    if(item.isSpecial())
                        success = Skill.use(screen, item, true, pg.getExtra(), pg.getItem());
                    else
                        success = Client.canUseWith(Client.player, item, special, pg.getItem(), pg.getExtra());
                }
                else if(eventId==3)
                    success = Client.canUseWith(Client.player, item, special, pg.getItem(), pg.getExtra());
                else if(eventId == 2)
                    success = Client.canUseWith(Client.player, item, special, pg.getItem(), pg.getExtra());
                else if(eventId == 4)
                    success = Client.canUseWith(Client.player, item, special, pg.getItem(), pg.getExtra());
                else if(eventId==5)
                    success = Client.canUseWith(Client.player, item, special, pg.getItem(), pg.getExtra());

                if(!success)
                    return;

                // On success the parent screen is told to re-render with 50 before the healing
                // list is refilled.
                if(screen.getParent()!=null)
                    screen.getParent().notifyRenderer(50);
                Screen.fillHealingList(screen, Client.player);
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
            dispatchCommand((Screen) null, 11247, (Actor) null);
            return;
        }
        // Event 1 sends command 11247 without a screen, and event 31 opens the info window. Every
        // other event needs the button in slot 8, which is read without a null check on the
        // parameter.
        if (eventType == 31)
            Screen.openInfoWindow(screen);
        else
        {
            ActionParam param = (ActionParam) screen.findParam(8);
            Widget actionButton = param.value;
            if (actionButton == null)
                return;

            if (eventType == 0)
            {
                int btnId = actionButton.getId();
                switch (btnId)
                {
                    case 1:
                    case 3:
                        Overlay.create(Client.posX, Client.posY).handle(screen);
                        break;
                    case 2:
                        // Button 2 flips the global toggle and then reopens the info window so the
                        // change is shown.
                        Client.toggleFlag = !Client.toggleFlag;
                        Screen.openInfoWindow(screen);
                        break;
                    case 5:
                        Client.setMode((byte) 2);
                        break;
                    case 7:
                        Client.setMode((byte) 0);
                        break;
                    default:
                        // Buttons without a case here are forwarded as command ids.
                        dispatchCommand(screen, btnId, (Actor) null);
                }
            }
        }
    }

    public static final void enterGame(Cell cell)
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
        Client.enter(cell.getCharacterId());
        Client.setState(11);
    }

    public static final void joinRoom(int roomType)
    {
        // Nothing is done while the client is busy, so a room join cannot stack over a pending
        // action.
        if(Client.isBusy())
            return;

        // The logo index is set before the screen is built, so its renderer can use it.
        Display2.logoIndex = roomType;
        Screen screen;
        (screen = Screen.create(18)).initRenderer();
        screen.centerLayout();
        Screen.push(screen);
        Screen.showDefaultList(screen, Cell.getDefault());
    }
}
