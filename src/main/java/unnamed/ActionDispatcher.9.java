/*
 * Routes key and menu events from Alert windows to game actions. The private handle…Event methods
 * turn a raw event code into an action code, usually from the window's selected attribute or its
 * page index, and pass it to a public handle…Action method. Each of those fetches the window's
 * HelpMenu and the model behind it (territory, item data, login handler, campaign, quest or
 * fortress), returns early if any is missing, and then shows details, opens a menu, or sends a
 * packet and shows the reply. Codes an action method does not handle fall through to
 * handleCommand. Menus built here pass getInstance() as their handler, with action codes kept in a
 * vector parallel to the labels.
 */
package unnamed;
import java.util.Vector;

// 动作分发器
public final class ActionDispatcher implements ActionHandler {
    private static ActionDispatcher instance;

    /**
     * Turns a city window event into a city action. Event 0 maps the selected cell id of attribute
     * 20901: 20902 leads to 20908, 20903 leads to 21002, and any other id does nothing. Events 2
     * and 3 pass the id straight on. Event 6 opens the lucky menu only on page 0.
     */
    private static void handleCityEvent(Alert alert, int event) {
        if (alert == null)
            return;

        // Stays -1 when the attribute or its selection is missing, so events 2 and 3 then reach
        // handleCityAction3 with -1, which matches no case.
        int ui = -1;
        Attribute attrib;
        if ((attrib = alert.getAttribute(20901)) != null && attrib.selected != null)
            ui = attrib.selected.getId();

        switch (event) {
        case 0:
            switch (ui) {
            case 20902:
                handleCityAction3(alert, 20908);
                break;
            case 20903:
                handleCityAction3(alert, 21002);
                break;
            }
            break;
        case 2:
        case 3:
            handleCityAction3(alert, ui);
            break;
        case 6:
            if (alert.getPageIndex() == 0)
                MenuFactory.showLuckyMenu(alert);
            break;
        }
    }

    /**
     * Acts only on window 209 with a HelpMenu that has a territory; otherwise it returns without
     * feedback. The menu built for 21002 offers the codes 902 and 903, which this method hands to
     * handleCommand with no entity.
     */
    public static void handleCityAction3(Alert alert, int event) {
        if (alert == null)
            return;
        if (alert.getWindowId() != 209)
            return;

        HelpMenu hm;
        if ((hm = alert.getHelpMenu()) == null)
            return;
        Territory t;
        if ((t = hm.getTerritory()) == null)
            return;

        switch (event) {
        case 902:
        case 903:
            handleCommand(alert, event, (GameEntity) null);
            break;
        case 11307:
            // A territory in state -3 cannot be entered; a message is shown instead of calling
            // enter.
            if (t.state == -3) {
                Alert.showMessage(" Chưa tới giờ ");
                break;
            }
            t.enter(alert, false);
            break;
        case 20902:
        case 20903:
            // The window is marked pending before the help menu opens with the same event code.
            Alert.setPending(alert, true);

            hm.open(event, true);
            break;
        case 20905:
            if (t.scout != null)
                t.scout.show();
            break;
        case 20908:
        {
            // The entry id is the index of attribute 20911, or 0 without it. Detail kind 17 is
            // shown only when the territory has a matching entry.
            int id = getTargetId(alert);
            ActionChecker ac = null;
            if (t != null && (ac = t.findEntry(id)) != null)
                ActionChecker.showDetail(alert, (GameEntity) ac, 17);
        }
            break;
        case 20910:
        {
            // When no entry matches, showMessage still runs with text as first assigned.
            String text = "";
            int id = getTargetId(alert);
            ActionChecker ac = null;
            if (t != null && (ac = t.findEntry(id)) != null) {
                StringBuffer sb = new StringBuffer();
                // prizeCount is joined with an empty string to pass it as text to %U. Further
                // lines follow only if a reward exists or a count is positive. For example, leaves
                // 5 and silver 0 add only "5Lá ".
                sb.append(Formatter.format("Số trúng thưởng: %U\nPhần thưởng: \n", ac.prizeCount + ""));
                if (t.reward != null)
                    sb.append(t.reward.describe() + "\n");
                if (t.leaves > 0)
                    sb.append(t.leaves + "Lá" + " ");
                if (t.silver > 0)
                    sb.append(t.silver + "Bạc" + " ");
                text = sb.toString();
            }
            Alert.showMessage(text);
        }
            break;
        case 21002:
        {
            Attribute attrib;
            // The city index comes from attribute 21005, or 0 when it is absent.
            int city = (attrib = alert.getAttribute(21005)) == null
                    ? 0
                    : attrib.index;
            ActionChecker ac;
            // Re-reads the help menu into hm. A missing alert, territory, menu or city entry ends
            // the case and shows no menu.
            if (alert == null || t == null
                    || (hm = alert.getHelpMenu()) == null || (ac = t.findCityEntry(city)) == null)
                break;
            StringBuffer sb = new StringBuffer();
            if (ac.reward != null)
                sb.append(ac.reward.describe() + "\n");
            // Here the label comes before the amount, the reverse of the 20910 case.
            if (ac.leaves > 0)
                sb.append("Lá" + ac.leaves + " ");
            if (ac.silver > 0)
                sb.append("Bạc" + ac.silver + " ");

            // mnus and evts grow in step, so the label at position i maps to the code at i. With
            // canAttack false and canOccupy true, the labels are text 179 and text 4, and the
            // codes are 903 and -1.
            Vector mnus = new Vector();
            Vector evts = new Vector();
            if (hm.canAttack()) {
                MenuBuilder.add(mnus, TextResources.get(178), evts,
                        902);
            }
            if (hm.canOccupy())
                MenuBuilder.add(mnus, TextResources.get(
                        179), evts, 903);
            MenuBuilder.add(mnus, TextResources.get(4), evts,
                    -1);

            // The three %U slots are filled in order with the entry title, the reward text built
            // above, and the winner.
            String tmp = Formatter.formatAll(
                    "%U\nPhần thưởng: \n%U\nNgười trúng thưởng: %U",
                    new String[] { ac.title, sb.toString(), ac.winner });
            // Opens menu kind 37 with this dispatcher as handler, so the chosen code from evts
            // comes back through it.
            Alert.showMenu(tmp, MenuBuilder.toArray(mnus), evts,
                    getInstance(), (byte) 37, alert);
        }
            break;
        }
    }

    /**
     * Returns the index of attribute 20911, or 0 when the window lacks it. al must not be null.
     */
    private static int getTargetId(Alert al) {
        Attribute attrib;
        if ((attrib = al.getAttribute(20911)) == null)
            return 0;
        return attrib.index;
    }

    /**
     * Needs attribute 20809 and a HelpMenu view. The view gets the event first, and if handleKey
     * returns true nothing else runs. Event 0 needs a non-null slot at the current index. Event 6
     * opens the disciples menu.
     */
    private static void handleHeroEvent(Alert alert, int event) {
        if (alert == null)
            return;
        Attribute attrib;
        if ((attrib = alert.getAttribute(20809)) == null)
            return;
        HelpMenu hm = (HelpMenu) alert.getView();
        if (hm == null)
            return;
        if (hm.handleKey(event))
            return;

        switch (event) {
        case 0:
        {
            Slot candidate = (Slot) attrib
                    .elementAt(attrib.index);
            if (candidate == null)
                break;
            HelpMenu menu;
            if ((menu = alert.getHelpMenu()) != null) {
                ActionChecker checker = menu.getActionChecker();
                Attribute current;
                // Attribute 20809 is read again for the index, with 0 as the fallback, and that
                // index picks what the menu's action checker shows.
                ActionChecker.showIndexed(alert, checker,
                        (current = alert.getAttribute(20809)) == null ? 0 : current.index);
            }
        }
            break;
        case 6:
            MenuFactory.showDisciplesMenu(alert);
            break;
        }
    }

    /**
     * Uses the same pattern as handleHeroEvent, but reads the attribute through
     * getComponent(20209). Event 0 with a non-null slot goes on to handleItemAction 20210, which
     * reads attribute 20209 again to get the index.
     */
    private static void handleItemEvent(Alert alert, int event) {
        if (alert == null)
            return;

        Attribute attrib;
        if ((attrib = (Attribute) alert.getComponent(20209)) == null)
            return;
        HelpMenu hm = (HelpMenu) alert.getView();
        if (hm == null)
            return;
        if (hm.handleKey(event))
            return;

        switch (event) {
        case 0:
        {
            Slot item = (Slot) attrib
                    .elementAt(attrib.index);
            if (item == null)
                break;
            handleItemAction(alert, 20210);
            break;
        }
        case 6:
            MenuFactory.showRankMenu(alert);
            break;
        }
    }

    /**
     * The item data may be null. Use and inspect pass it on with their component either way, while
     * 20206 and 20210 check for null themselves.
     */
    public static void handleItemAction(Alert alert, int event) {
        if (alert == null)
            return;
        HelpMenu hm = alert.getHelpMenu();
        if (hm == null)
            return;

        ItemData id = null;
        id = hm.getItemData();

        switch (event) {
        case 20202:
            ItemData.use(alert, id, alert.getComponent(20203));
            break;
        case 20204:
            ItemData.inspect(alert, id, alert.getComponent(
                    20205));
            break;
        case 20206:
            if (id != null) {
                // Sends packet 13543 with the key at the data's cursor. The reply string is shown
                // only when the send succeeds and a reply packet arrives.
                Packet p = new Packet(13543);
                p.write(id.getKey(id.cursor));
                if (NetworkManager.send(p)) {
                    Packet re = NetworkManager.receive();
                    if (re != null)
                        Alert.showMessage(re.readString());
                }
            }
            break;
        case 20210:
        {
            Attribute attrib;
            int index = (attrib = alert.getAttribute(20209)) == null ? 0 : attrib.index;
            ItemData entry;
            if (id != null && (entry = id.getEntry(index)) != null) {
                // Builds a temporary GameScreen that carries only the entry's type id and amount,
                // so showDetail can display it with kind 14.
                GameEntity target = new GameScreen();
                target.setTypeId(entry.typeId);
                target.setAmount(entry.amount);
                ActionChecker.showDetail(alert, target, 14);
            }
            break;
        }
        default:
            handleCommand(alert, event, (GameEntity) null);
            break;
        }
    }

    /**
     * Event 0 runs the 11709 request, event 6 opens the chat menu, and event 1 opens the progress
     * menu.
     */
    private static void handleQuestEvent(Alert alert, int event) {
        if (alert == null)
            return;
        switch (event) {
        case 0:
            handleMailAction(alert, 11709);
            break;
        case 6:
            MenuFactory.showChatMenu(alert);
            break;
        case 1:
            MenuFactory.showProgressMenu(alert);
            break;
        }
    }

    /**
     * Returns unless the help menu has a login handler, so every code, including the fallback to
     * handleCommand, needs one.
     */
    public static void handleMailAction(Alert alert, int event) {
        if (alert == null)
            return;

        HelpMenu hm = alert.getHelpMenu();
        if (hm == null)
            return;

        LoginHandler mr;
        if ((mr = hm.getLoginHandler()) == null)
            return;

        switch (event) {
        case 11709:
            Packet p = new Packet(12510);
            Packet re;
            byte error;
            // Sends packet 12510. A negative first byte in the reply is followed by a message
            // string, which is shown. The string is read only in that case, and any other reply
            // shows nothing.
            if (NetworkManager.send(p)
                    && (re = NetworkManager.receive()) != null
                    && (error = re.readByte()) < 0) {
                Alert.showMessage(re.readString());
                break;
            }
            break;
        case 11710:
            LoginHandler.request((byte) 2);
            break;
        case 11711:
            LoginHandler.request((byte) 1);
            break;
        case 11713:
            // Goes on only when the confirm dialog returns 10. Any other answer leaves the state
            // as it is.
            if (Alert.showConfirm("Rời Đấu Trường Thiên Không", "Mi đồng ý rời Đấu Trường Thiên Không không?", 3) != 10)
                break;
            p = new Packet(12514);
            if (!NetworkManager.send(p)
                    || (re = NetworkManager.receive()) == null)
                break;
            // A failed send, a missing reply or a negative status byte keeps LoginHandler active.
            // Only a non-negative byte turns it off.
            if ((error = re.readByte()) < 0) {
                Alert.showMessage(re.readString());
                break;
            }
            LoginHandler.setActive(false);
            break;
        default:
            handleCommand(alert, event, (GameEntity) null);
            break;
        }
    }

    /**
     * Event 0 opens the member menu for the selected squad, events 2 and 3 go to the help menu's
     * key handling, event 6 opens the nation entry menu, and event 1 opens the battle menu.
     */
    private static void handleBagEvent(Alert alert, int event) {
        if (alert == null)
            return;
        GameScreen sq;
        switch (event) {
        case 0:
            if ((sq = getSelectedSquad(alert)) != null)
                MenuFactory.showMemberMenu(alert, sq);
            break;
        case 2:
        case 3:
            alert.getHelpMenu().handleKey(event);
            break;
        case 6:
            MenuFactory.showNationEntryMenu(alert);
            break;
        case 1:
            MenuFactory.showBattleMenu(alert);
            break;
        }
    }

    /**
     * Needs a help menu with a campaign. Codes it does not list go to handleCommand.
     */
    public static void handleCampAction(Alert alert, int event) {
        if (alert == null)
            return;

        HelpMenu hm = alert.getHelpMenu();
        if (hm == null)
            return;

        CampaignControl sa;
        if ((sa = hm.getCampaign()) == null)
            return;

        GameScreen sq;
        switch (event) {
        case 20502:
            CampaignControl.depart(sa);
            break;
        case 20503:
            CampaignControl.arrange();
            break;
        case 20506:
            // Detail kind 18 is shown only for squads whose status is not 0.
            if ((sq = getSelectedSquad(alert)) != null && sq.status != 0)
                ActionChecker.showDetail(alert, (GameEntity) sq, 18);
            break;
        case 20513:
            if ((sq = getSelectedSquad(alert)) != null) {
                // A status 0 squad is selected by its id, and a reserve-status squad is shown
                // instead. Any other status does nothing.
                if (sq.status == 0)
                    CampaignControl.select(sq, sq.getId());
                else if (sq.status == CampaignControl.reserveStatus)
                    GameState.showSquad(sq.getId());
            }
            break;
        case 20515:
            CampaignControl.quickStart();
            break;
        case 20516:
            CampaignControl.select(null, -1);
            break;
        case 20517:
            CampaignControl.openSettings();
            break;
        case 20518:
            // toggles the squad filter between 0 and the reserve status
            if (hm.statusFilter == 0)
                hm.statusFilter = CampaignControl.reserveStatus;
            else if (hm.statusFilter == CampaignControl.reserveStatus)
                hm.statusFilter = 0;
            // Any other filter value is left unchanged, but the menu still refreshes.
            hm.refresh();
            break;
        default:
            handleCommand(alert, event, (GameEntity) null);
            break;
        }
    }

    /**
     * Returns the data of the selected cell in attribute 20501 as a GameScreen, or null when there
     * is no alert, no attribute or no selection.
     */
    private static GameScreen getSelectedSquad(Alert alert) {
        if (alert == null)
            return null;
        Attribute attrib;
        if ((attrib = alert.getAttribute(20501)) == null
                || attrib.selected == null)
            return null;
        return (GameScreen) attrib.selected.getData();
    }

    private static void handleArmyEvent(Alert alert, int event) {
        if (alert == null)
            return;

        // Event 0 opens the monster prompt through 20007, and event 6 opens the war menu.
        switch (event) {
        case 0:
            handleMonsterAction(alert, 20007);
            break;
        case 6:
            MenuFactory.showWarMenu(alert);
            break;
        }
    }

    public static void handleMonsterAction(Alert alert, int event) {
        if (alert == null)
            return;
        HelpMenu hm = alert.getHelpMenu();
        if (hm == null)
            return;
        Quest quest;
        if ((quest = hm.getQuest()) == null)
            return;

        switch (event) {
        case 20002:
            Alert.showMessage(quest.getInfo());
            break;
        case 20003:
            int opt = Alert.showConfirm("Rời phó bản", "Mi đồng ý rời phó bản sao?", 3);
            // An answer of 20 cancels. Otherwise the leave packet is sent, and the quest is turned
            // off only if the send succeeds.
            if (opt == 20 || !NetworkManager.send(NetworkManager.leaveQuestPacket()))
                break;
            Quest.setActive(false);
            break;
        case 20007:
            MonsterGroup mt = getMonsterGroup(alert);
            if (mt == null)
                break;
            // A cleared group only shows a message, so no attack menu is built for it.
            if (mt.isCleared()) {
                Alert.showMessage("Quân đoàn quái vật đã bị tiêu diệt, hãy chọn quân đoàn quái khác!");
                break;
            }
            // Level 12 and 3 remaining fill the two slots as "12" and "3".
            String tmp = Formatter.formatAll("Quái vật ở đây cấp %U\nCòn %U nhóm quái",
                    new String[] { mt.level + "", mt.remaining + "" });
            Vector mnus = new Vector();
            Vector evts = new Vector();
            // The entries map to 30201 (attack) and -1. The menu has kind 30 with this dispatcher
            // as handler.
            MenuBuilder.add(mnus, "Vào chiến đấu", evts, 30201);
            MenuBuilder.add(mnus, TextResources.get(147), evts,
                    -1);
            Alert.showMenu(tmp, MenuBuilder.toArray(mnus), evts,
                    getInstance(), (byte) 30, alert);
            break;
        case 30201:
            // 30201 and 30202 both attack with the group selected now, which may be null if the
            // selection changed.
            Quest.attack(quest, getMonsterGroup(alert));
            break;
        case 30202:
            Quest.attack(quest, getMonsterGroup(alert));
            break;
        case 30203:
            // The send result is not checked, and no reply is read.
            Packet p = NetworkManager.questPacket();
            NetworkManager.send(p);
            break;
        default:
            handleCommand(alert, event, (GameEntity) null);
            break;
        }
    }

    /**
     * Returns the data of the selected cell in attribute 20001. alert must not be null, which its
     * callers ensure.
     */
    private static MonsterGroup getMonsterGroup(Alert alert) {
        Attribute p;
        if ((p = alert.getAttribute(20001)) == null
                || p.selected == null)
            return null;
        return (MonsterGroup) p.selected.getData();
    }

    private static void handleBattleEvent(Alert alert, int event) {
        if (alert == null)
            return;

        // Event 0 opens the stronghold prompt through 12013, and event 6 opens the copy menu.
        switch (event) {
        case 0:
            handleCaptureAction(alert, 12013);
            break;
        case 6:
            MenuFactory.showCopyMenu(alert);
            break;
        }
    }

    public static void handleCaptureAction(Alert alert, int event) {
        if (alert == null)
            return;
        HelpMenu hm = alert.getHelpMenu();
        if (hm == null)
            return;
        Fortress dg;
        if ((dg = hm.getFortress()) == null)
            return;

        switch (event) {
        case 12002:
            Alert.showMessage(dg.getInfo());
            break;
        case 12003:
            // As with the quest, only an answer of 20 cancels, and the fortress is turned off only
            // after a successful send.
            int opt = Alert.showConfirm("Rời Quốc Gia Công Thành", "Đồng ý rời Quốc Gia Công Thành?", 3);
            if (opt == 20 || !NetworkManager.send(NetworkManager.leaveFortressPacket()))
                break;
            Fortress.setActive(false);
            break;
        case 12013:
            MonsterGroup mt = getArmyGroup(alert);
            if (mt == null)
                break;
            if (mt.isCleared()) {
                Alert.showMessage("Quân đội của mi đã thành công công hạ thành trì này!\nHãy tới cứ điểm khác tiếp tục chiến đấu, quân đồng minh cần chi viện!");
                break;
            }
            String[] tmp = new String[2];
            String tp1 = "";
            // Only the iron line lacks the leading " \n". When iron is 0 and stone is 4, the text
            // starts with " \nĐá4".
            if (mt.iron > 0)
                tp1 += "Sắt" + mt.iron;
            if (mt.stone > 0)
                tp1 += " \nĐá" + mt.stone;
            if (mt.wood > 0)
                tp1 += " \nGỗ" + mt.wood;
            if (mt.ingots > 0)
                tp1 += " \nKNB" + mt.ingots;
            if (mt.silver > 0)
                tp1 += " \nBạc" + mt.silver;
            tmp[0] = tp1;
            tmp[1] = mt.remaining + "";
            tp1 = Formatter.formatAll("Tài nguyên của cứ điểm này: \n%U\n còn lại %U quan đội trấn thủ", tmp);
            Vector mnus = new Vector();
            Vector evts = new Vector();
            // The menu uses the same attack code 30201 as the quest menu, with kind 53.
            MenuBuilder.add(mnus, "Công chiếm cứ điểm", evts, 30201);
            MenuBuilder.add(mnus, TextResources.get(147), evts,
                    -1);
            Alert.showMenu(tp1, MenuBuilder.toArray(mnus), evts,
                    getInstance(), (byte) 53, alert);
            break;
        case 30201:
            Fortress.attack(dg, getArmyGroup(alert));
            break;
        case 30202:
            Fortress.attack(dg, getArmyGroup(alert));
            break;
        case 30203:
            Packet p = NetworkManager.fortressPacket();
            NetworkManager.send(p);
            break;
        case 12014:
            // Each pair is remaining over total, where remaining is total minus used. ironTotal
            // 100 with ironUsed 30 shows "70/100".
            tp1 = Formatter
                    .formatAll(
                            "Tài nguyên chiến trường:\nSắt %U/%U\n Đá %U/%U\n Gỗ %U/%U\n Vàng %U/%U\n Đồng  %U/%U",
                            new String[] { (dg.ironTotal - dg.ironUsed) + "",
                                    dg.ironTotal + "",
                                    (dg.stoneTotal - dg.stoneUsed) + "",
                                    dg.stoneTotal + "",
                                    (dg.woodTotal - dg.woodUsed) + "",
                                    dg.woodTotal + "",
                                    (dg.goldTotal - dg.goldUsed) + "",
                                    dg.goldTotal + "",
                                    (dg.copperTotal - dg.copperUsed) + "",
                                    dg.copperTotal + "" });
            Alert.showMessage(tp1);
            break;
        default:
            handleCommand(alert, event, (GameEntity) null);
            break;
        }
    }

    /**
     * Same as getMonsterGroup, but reads attribute 12001.
     */
    private static MonsterGroup getArmyGroup(Alert alert) {
        Attribute p;
        if ((p = alert.getAttribute(12001)) == null
                || p.selected == null)
            return null;
        return (MonsterGroup) p.selected.getData();
    }

    private static void handleFieldEvent(Alert alert, int event) {
        if (alert == null)
            return;

        // Event 0 maps the page: 0 collects (11183), 1 to 3 show detail (11187), 4 opens the shop
        // (11195), and other pages do nothing. Events 4, 5 and 151 dismiss the window.
        switch (event) {
        case 0:
        {
            int ui = alert.getPageIndex();
            switch (ui) {
            case 0:
                handleCollectEvent(alert, 11183);
                break;
            case 1:
            case 2:
            case 3:
                handleCollectEvent(alert, 11187);
                break;
            case 4:
                handleCollectEvent(alert, 11195);
                break;
            }
            break;
        }
        case 2:
        case 3:
            alert.getHelpMenu().handleKey(event);
            break;
        case 4:
        case 5:
            Alert.dismiss(alert, false);
            break;
        case 151:
            Alert.dismiss(
                    alert, false);
            break;
        default:
            break;
        }
    }

    /**
     * Acts only on window 201. The 11183, 11184 and 11187 actions may receive a null collectible
     * when nothing suitable is selected.
     */
    private static void handleCollectEvent(Alert alert, int event) {
        if (alert == null)
            return;
        if (alert.getWindowId() != 201)
            return;

        switch (event) {
        case 902:
        case 903:
            handleCommand(alert, event, (GameEntity) null);
            break;
        case 11183:
            GameState.collect(alert, getCollectible(alert));
            break;
        case 11184:
            GameState.runCollect(alert, getCollectible(alert));
            break;
        case 11187:
            GameState.showCollectDetail(alert, getCollectible(alert));
            break;
        case 11195:
            Attribute attrib;
            Object data;
            // Passes null to Shop.open when the attribute, its selection, or Shop-typed data is
            // missing.
            Shop.open(
                    alert,
                    (attrib = alert.getAttribute(20102)) == null
                            || attrib.selected == null
                            || !((data = attrib.selected.getData()) instanceof Shop)
                            ? null
                            : (Shop) data);
            break;
        case 20108:
            Alert.dismiss(
                    alert, false);
            break;
        default:
            break;
        }
    }

    /**
     * Returns the selected data of attribute 20102 only when it is a Collectible, and null
     * otherwise.
     */
    private static Collectible getCollectible(Alert alert) {
        Attribute p;
        Object be;
        if ((p = alert.getAttribute(20102)) == null
                || p.selected == null
                || !((be = p.selected.getData()) instanceof Collectible))
            return null;
        return (Collectible) be;
    }

    /**
     * Event 1 clears the painter and closes the window. Any event other than 0 is ignored. Event 0
     * takes the focused cell's id as the command, ignores 11308, and hands every other id to
     * handleCommand.
     */
    private static void handleSystemEvent(Alert alert, int event) {
        Cell k;
        if (event == 1) {
            Painter.clear();
            alert.close();
            return;
        } else if (event != 0)
            return;
        if ((k = alert.getFocusedCell()) == null)
            return;

        int cmd = k.getId();
        if (alert == null)
            return;

        switch (cmd) {
        case 11308:
            break;
        default:
            handleCommand(alert, cmd, (GameEntity) null);
            break;
        }
    }

}
