package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class Screen  {
    private static int[][] BUTTON_IDS = new int[][] { { 10051, 10033, 10052 }, { 10034, 10050 }, { 10036, 10064 }, { 10060, 0 }, { 10065, 0 }, { 10035, 10063 }, { 10053, 0 }, { 10054, 0 }, { 10055, 0 }, { 10056, 0 }, { 10057, 0 } };
    private static final Hashtable cache = new Hashtable();
    private static short dialogSerial = 0;

    byte kind = -1;
    private int flags;
    private Object data;
    private Handler handler;
    private Hashtable attributes;
    private Container panel;
    private static Vector pending = new Vector();
    private static Control loading = null;

    private int pageId;
    private Screen parent;

    public static void refreshTaskPanel(Screen window, boolean refreshData) {
        if (window == null) {
            return;
        }
        try {
            Control quality = null;
            Container box = window.panel;
            // hide every page panel, then show only the selected one
            box.remove(window.getComponentById(14), false);
            box.remove(window.getComponentById(8109), false);
            box.remove(window.getComponentById(11301), false);
            box.remove(window.getComponentById(11913), false);
            // Page 12 (missions) is the default when the tab list is missing or has nothing
            // selected.
            int pageIndex = 12;
            ItemList sub = window.getButton(11);
            if (sub != null && sub.selected != null) {
                pageIndex = sub.selected.getType();
            }
            if (sub != null) {
                // Re-selecting the tab found by its id keeps the tab highlight in step with the
                // page actually shown.
                sub.select(sub.findById(pageIndex));
            }
            switch (pageIndex) {
                case 12: {
                    quality = window.getComponentById(14);
                    box.add(quality);
                    break;
                }
                case 13: {
                    quality = window.getComponentById(8109);
                    if (quality == null) {
                        // The page layout is built on first use: the sub-screen is created and
                        // merged into this window, and the lookup is then repeated. After that,
                        // later visits find the container already present.
                        window.mergeScreen(create(81));
                        quality = window.getComponentById(8109);
                    }
                    box.add(quality);
                    break;
                }
                case 16: {
                    quality = window.getComponentById(11301);
                    if (quality == null) {
                        window.mergeScreen(create(113));
                        quality = window.getComponentById(11301);
                    }
                    box.add(quality);
                    break;
                }
                // Types 17 and 18 share one page layout and one fill routine.
                case 17:
                case 18: {
                    quality = window.getComponentById(11913);
                    if (quality == null) {
                        window.mergeScreen(create(119));
                        quality = window.getComponentById(11913);
                    }
                    box.add(quality);
                    break;
                }
            }
            // Layout runs after the chosen page is attached and before its rows are filled; each
            // fill routine lays out its own list afterwards.
            box.layout();
            switch (pageIndex) {
                case 12: {
                    fillMissions(window);
                    break;
                }
                case 13: {
                    Screen scr = window;
                    if (scr == null) {
                        break;
                    }
                    try {
                        Dlphin dl = null;
                        ItemList sub2 = null;
                        ElementFactory common = null;
                        Object ac = null;
                        if ((dl = scr.getUserData()) == null) {
                            break;
                        }
                        if ((sub2 = scr.getButton(8102)) == null) {
                            break;
                        }
                        sub2.clear();
                        common = (ElementFactory) scr.getComponentById(8103);
                        if (common == null) {
                            break;
                        }
                        if (dl.data == null || !(dl.data instanceof Vector)) {
                            break;
                        }
                        Vector shops = (Vector) dl.data;
                        for (int i = 0; i < shops.size(); i++) {
                            if ((ac = shops.elementAt(i)) == null || !(ac instanceof Customer)) {
                                continue;
                            }
                            Customer shop = (Customer) ac;
                            // Every row is a copy of the template element 8103, and the template
                            // itself is never added to the list. The shop object is attached as
                            // row data so that selection handlers can read it back.
                            Container eleShop = (ElementFactory) common.copy();
                            eleShop.setData(shop);
                            Label name = (Label) eleShop.findById(8104);
                            if (name != null) {
                                name.setRichText(shop != null ? shop.name : "");
                            }
                            Label rank = (Label) eleShop.findById(8105);
                            if (rank != null) {
                                // The rank label and the lock marker are mutually exclusive: owned
                                // or locked shops show the lock marker, and the rest show the shop
                                // name.
                                if (shop != null && (shop.isOwned() || shop.isLocked())) {
                                    rank.setVisible(false);
                                }
                                else {
                                    rank.setVisible(true);
                                    rank.setRichText(shop != null ? shop.shopName : "");
                                }
                            }
                            Label price = (Label) eleShop.findById(8108);
                            if (price != null) {
                                price.setVisible(false);
                            }
                            Label lock = (Label) eleShop.findById(8110);
                            if (lock != null && shop != null) {
                                if (shop.isOwned() || shop.isLocked()) {
                                    lock.setVisible(true);
                                }
                                else {
                                    lock.setVisible(false);
                                }
                            }
                            sub2.add(eleShop);
                        }
                        sub2.layout();
                        if (sub2.selected == null) {
                            sub2.selectIndex(0);
                        }
                    } catch (Exception e) {}
                    break;
                }
                case 16: {
                    fillLoginRewards(window);
                    break;
                }
                case 17:
                case 18: {
                    Screen scr = window;
                    if (scr == null) {
                        break;
                    }
                    try {
                        Dlphin dl = null;
                        ItemList sub2 = null;
                        ElementFactory com = null;
                        Quest2 quest = null;
                        Object event = null;
                        if ((dl = scr.getUserData()) == null) {
                            break;
                        }
                        if ((sub2 = scr.getButton(11901)) == null) {
                            break;
                        }
                        sub2.clear();
                        // Template 11902 is tried first, and 11903 is the fallback. If neither
                        // exists, the list stays cleared.
                        if ((com = (ElementFactory) scr.getComponentById(11902)) == null) {
                            com = (ElementFactory) scr.getComponentById(11903);
                        }
                        if (com == null) {
                            break;
                        }
                        if ((quest = dl.getQuest()) == null) {
                            break;
                        }
                        Vector buyers = quest.subQuests;
                        for (int i = 0; i < buyers.size(); i++) {
                            if ((event = buyers.elementAt(i)) == null || !(event instanceof Quest2)) {
                                continue;
                            }
                            Quest2 data = (Quest2) event;
                            Container element = (ElementFactory) com.copy();
                            element.setData(data);
                            Label label = (Label) element.findById(11905);
                            if (label != null) {
                                label.setText(data != null ? data.title : "");
                            }
                            Label stateLabel = (Label) element.findById(11906);
                            if (stateLabel != null) {
                                stateLabel.setVisible(data != null);
                                String status = "";
                                if (data != null) {
                                    status = "Ch\u01b0a xong";
                                    if (data.status == 2) {
                                        status = "\u0110\u00e3 xong";
                                    }
                                }
                                stateLabel.setText(status);
                            }
                            Badge badge = (Badge) element.findById(11904);
                            if (badge != null) {
                                badge.setVisible(data != null);
                                if (data != null) {
                                    int imageIndex = 0;
                                    // Status 1 forces icon 11. Any other status uses iconIndex
                                    // clamped to at most 11; for example, an iconIndex of 15
                                    // becomes 11, and 4 stays 4. Negative values are not clamped.
                                    if (data.status == 1) {
                                        imageIndex = 11;
                                    }
                                    else {
                                        int threshold = 11;
                                        int currentValue = data.iconIndex;
                                        imageIndex = currentValue > 11 ? threshold : currentValue;
                                    }
                                    // Only status 2 sets an image on the tag; for any other status
                                    // the template's image is kept.
                                    badge.setImage(Drawing.icons, imageIndex, 0, 3);
                                }
                                badge.dirty = true;
                            }
                            Badge tag = (Badge) element.findById(11907);
                            if (tag != null) {
                                tag.setVisible(data != null);
                                if (data != null) {
                                    if (data.status == 2) {
                                        tag.setImage(Drawing.icons, 0, 0, 3);
                                    }
                                }
                                tag.dirty = true;
                            }
                            sub2.add(element);
                        }
                        sub2.layout();
                        if (sub2.selected == null) {
                            sub2.selectIndex(0);
                        }
                        if (sub2.selected != null) {
                            // The detail pane always follows the current selection, which after
                            // the refill defaults to the first row.
                            showQuestDetail(scr, (Quest2) sub2.selected.getData());
                        }
                    } catch (Exception e) {}
                    break;
                }
            }
            window.refresh();
        } catch (Exception e) {}
    }

    public static void showQuestDetail(Screen window, Quest2 quest) {
        Label label = null;
        if ((label = (Label) window.getComponentById(11908)) != null) {
            // The title is wrapped in the 【 】 brackets; a null quest gives an empty title.
            label.setText(quest != null ? new StringBuffer().append("\u3010").append(quest.title).append("\u3011").toString() : "");
        }
        Label lbl = (Label) window.getComponentById(11909);
        if (lbl != null) {
            String str = "";
            // A teleportable quest (teleport > 0) with status 0 shows its title here. Status 1
            // shows the unlock level filled into the %U slot, and any other case leaves the label
            // empty.
            if (quest.teleport > 0 && quest.status == 0) {
                str = quest.title;
            }
            else if (quest.status == 1) {
                str = Format.fill("C\u1ea5p h\u1ee7y kh\u00f3a Lv %U ", new StringBuffer().append(quest.unlockLevel).append("").toString());
            }
            lbl.setText(str);
        }
        lbl = (Label) window.getComponentById(11911);
        if (lbl != null) {
            String str = "";
            // Visibility and text use the same condition, so the teleport hint is shown only when
            // it has text.
            lbl.setVisible(quest != null && quest.teleport > 0 && quest.status == 0);
            if (quest != null && quest.teleport > 0 && quest.status == 0) {
                str = "(D\u1ecbch chuy\u1ec3n)";
            }
            lbl.setText(str);
        }
        LabelWidget text = (LabelWidget) window.getComponentById(11910);
        if (text != null) {
            text.setText(quest != null ? quest.description : "");
        }
    }

    public static void fillLoginRewards(Screen window) {
        if (window == null) {
            return;
        }
        try {
            Actor member = null;
            Dlphin userData = null;
            ItemList sub = null;
            ElementFactory factory = null;
            Label label = null;
            if ((member = Game.player) == null) {
                return;
            }
            if ((userData = window.getUserData()) == null) {
                return;
            }
            if ((sub = window.getButton(11303)) == null) {
                return;
            }
            sub.clear();
            if ((factory = (ElementFactory) window.getComponentById(11304)) == null) {
                return;
            }
            // A missing login-reward record ends the fill after the list has already been cleared,
            // which leaves the page empty.
            if (userData.getLoginReward() == null) {
                return;
            }
            LoginReward club = userData.getLoginReward();
            if ((label = (Label) window.getComponentById(11302)) != null) {
                // The login day count is filled into %U inside a colour tag, which is then
                // rendered by setRichText.
                label.setRichText(club == null ? "" : Format.fill("\u0110\u00e3 li\u00ean t\u1ee5c \u0111\u0103ng nh\u1eadp /c00FF00%U/p ng\u00e0y", new StringBuffer().append(club.loginDays).append("").toString()));
            }
            Vector games = club.entries;
            for (int i = 0; i < games.size(); i++) {
                if (!(games.elementAt(i) instanceof LoginReward)) {
                    continue;
                }
                LoginReward game = (LoginReward) games.elementAt(i);
                Container eleGame = (ElementFactory) factory.copy();
                eleGame.setData(game);
                label = (Label) eleGame.findById(11305);
                if (label != null && game != null) {
                    Item2 item = null;
                    // A reward shows its first item's name only when itemCount > 0. Gold and bonus
                    // labels are shown only when there are no items, so each row presents either
                    // items or currency.
                    if (game.itemCount > 0) {
                        if (game.items.size() > 0) {
                            item = (Item2) game.items.elementAt(0);
                        }
                        label.setRichText(item != null ? item.getName() : "");
                        label.setVisible(true);
                    }
                    else {
                        label.setVisible(false);
                    }
                }
                label = (Label) eleGame.findById(11309);
                if (label != null && game != null) {
                    if (game.itemCount <= 0 && game.gold > 0) {
                        label.setText(game != null ? new StringBuffer().append(game.gold).append("").toString() : "");
                        label.setVisible(true);
                    }
                    else {
                        label.setVisible(false);
                    }
                }
                label = (Label) eleGame.findById(11310);
                if (label != null && game != null) {
                    if (game.itemCount <= 0 && game.bonus > 0) {
                        label.setText(game != null ? new StringBuffer().append(game.bonus).append("").toString() : "");
                        // When there is no gold, the bonus label switches to style 6, 0, because
                        // it is then the only amount shown.
                        if (game.gold <= 0) {
                            label.setStyle(6, 0);
                        }
                        label.setVisible(true);
                    }
                    else {
                        label.setVisible(false);
                    }
                }
                label = (Label) eleGame.findById(11306);
                if (label != null) {
                    if (game != null) {
                        // Green (0x00FF00) when the requirement is met, red (0xFF0000) when the
                        // player's login days fall short. For example, requiredDays 7 against
                        // loginDays 5 is shown in red.
                        int color = 65280;
                        if (game.requiredDays > club.loginDays) {
                            color = 16711680;
                        }
                        label.setRichText(Format.fill(StringTable.get(211), RichText.colorTag(new StringBuffer().append(game.requiredDays).append("").toString(), color)));
                        // Claimed rewards hide both requirement labels and show the claimed marker
                        // 11313 instead.
                        if (game.claimed) {
                            label.setVisible(false);
                        }
                        else {
                            label.setVisible(true);
                        }
                    }
                    else {
                        label.setText("");
                    }
                }
                label = (Label) eleGame.findById(11308);
                if (label != null) {
                    if (game != null) {
                        int color = 65280;
                        // The same green/red rule is applied against the player's current level.
                        if (game.requiredLevel > member.getLevel()) {
                            color = 16711680;
                        }
                        label.setRichText(Format.fill(StringTable.get(177), RichText.colorTag(new StringBuffer().append(game.requiredLevel).append("").toString(), color)));
                        if (game.claimed) {
                            label.setVisible(false);
                        }
                        else {
                            label.setVisible(true);
                        }
                    }
                    else {
                        label.setText("");
                    }
                }
                label = (Label) eleGame.findById(11313);
                if (label != null && game != null) {
                    if (game.claimed) {
                        label.setVisible(true);
                    }
                    else {
                        label.setVisible(false);
                    }
                }
                sub.add(eleGame);
            }
            sub.layout();
            if (sub.selected == null) {
                sub.selectIndex(0);
            }
        } catch (Exception e) {}
    }

    public static void fillMissions(Screen window) {
        if (window == null) {
            return;
        }
        try {
            Character2 character = null;
            ItemList sub = null;
            ElementFactory factory = null;
            Label label = null;
            label = (Label) window.getComponentById(15);
            if ((sub = window.getButton(1)) == null) {
                return;
            }
            // Both the scroll offset and the scrollbar position are read before clearAll, which
            // would otherwise reset them; they are reapplied after the list is rebuilt.
            int scrollY = sub.scrollPosition;
            int selectedID = 0;
            if (sub.getScrollBar() != null) {
                selectedID = sub.getScrollBar().getPosition();
            }
            // clearAll rather than clear, since this list also holds the copied header labels as
            // well as the element rows.
            sub.clearAll();
            if ((factory = (ElementFactory) window.getComponentById(6)) == null) {
                return;
            }
            if ((character = Game.player) == null) {
                return;
            }
            // the challenge entry is listed from level 30 on, except on screens of kind 1
            boolean prior = false;
            // The challenge entry comes first, ahead of the main quests, and only for level 30 or
            // above on screens whose kind is not 1.
            if (character.getLevel() >= 30 && window.kind != 1) {
                prior = true;
            }
            if (prior) {
                Challenge chTask = Challenge.current();
                StringBuffer buf = new StringBuffer();
                if (chTask != null) {
                    if (label != null) {
                        // The header shows progress as "(progress/total)", for example "(3/10)".
                        String statusStr = new StringBuffer().append("(").append(chTask.progress).append("/").append(chTask.total).append(")").toString();
                        // Each header is a copy of label 15, which serves as the template; the
                        // template itself is never added to the list.
                        Label header = (Label) label.copy();
                        header.setText(new StringBuffer().append("Nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfn").append(statusStr).toString());
                        sub.add(header);
                    }
                    Container ele = (ElementFactory) factory.copy();
                    ele.setData(chTask);
                    Label stateLabel = (Label) ele.findById(9);
                    if (stateLabel != null) {
                        // The state selects the row text, the status string, and for states 2 to 4
                        // an icon. An unknown state leaves the name empty and the status
                        // unchanged.
                        switch (chTask.state) {
                            case 0: {
                                buf.append(chTask.name);
                                stateLabel.setText(StringTable.get(79));
                                break;
                            }
                            case 1: {
                                buf.append(Format.fill("%U(Xong)", chTask.name));
                                stateLabel.setText(StringTable.get(170));
                                break;
                            }
                            case 2: {
                                buf.append("Nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfn (\u0110ang h\u1ed3i)");
                                stateLabel.setText(StringTable.get(10));
                                stateLabel.setIcon(11029);
                                break;
                            }
                            case 3: {
                                buf.append("Nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfn (C\u00f3 th\u1ec3 nh\u1eadn) ");
                                stateLabel.setText(StringTable.get(172));
                                stateLabel.setIcon(11023);
                                break;
                            }
                            case 4: {
                                buf.append("Xong h\u1ebft");
                                stateLabel.setText(StringTable.get(10));
                                stateLabel.setIcon(11023);
                                break;
                            }
                        }
                    }
                    Label nameLabel = (Label) ele.findById(7);
                    if (nameLabel != null) {
                        nameLabel.setText(buf.toString());
                    }
                    sub.add(ele);
                }
            }
            Card2[] cards = character.mainQuests;
            if (cards == null || cards.length < 0) {
                return;
            }
            if (label != null) {
                Label header = (Label) label.copy();
                header.setText("Nhi\u1ec7m v\u1ee5 ch\u00ednh");
                sub.add(header);
            }
            Label l = null;
            for (int i = 0; i < cards.length; i++) {
                Card2 card = cards[i];
                if (card == null) {
                    continue;
                }
                Container ele = (ElementFactory) factory.copy();
                ele.setData(card);
                l = (Label) ele.findById(7);
                if (l != null) {
                    l.setRichText(card.name);
                }
                l = (Label) ele.findById(9);
                if (l != null) {
                    // Completion is checked against Game.player at fill time, and completed quests
                    // are tagged in green.
                    String statusText = card.isCompleted(Game.player) ? RichText.colorTag("[Xong]", 65280) : "[Ch\u01b0a xong]";
                    l.setRichText(statusText);
                }
                sub.add(ele);
            }
            sub.layout();
            // When nothing was selected, the first row is selected and the saved scroll is not
            // reapplied.
            if (sub.selected == null) {
                sub.selectIndex(0);
                return;
            }
            sub.setScrollPosition(scrollY);
            // Restores the previous scroll offset, then shifts by the scrollbar position captured
            // before clearAll, so a refill keeps the reader near the same place. This runs only
            // when a selection survived the refill, because the branch above returns first when
            // nothing was selected.
            sub.scrollBy(0, -selectedID);
        } catch (Exception e) {}
    }

    public static void openCardScreen() {
        Screen scr = create(152);
        // The handler is set before refresh, so the refreshed screen already routes its actions to
        // MenuBuilder.
        scr.handler = MenuBuilder.getInstance();
        scr.refresh();
        // The card data is cached globally before the screen is activated and pushed.
        Game.cardData = Card.getData();
        activate(scr, true);
        push(scr);
    }

    public static void openExchangeBuyList(int screenType, Vector items, boolean touchGraph) {
        Screen scr = create(153);
        Dlphin dl = Dlphin.forScreen(scr);
        // kind holds the caller's screen type cast to a byte, so values above 127 wrap to negative
        // numbers.
        scr.kind = (byte) screenType;
        scr.handler = MenuBuilder.getInstance();
        scr.refresh();
        if (touchGraph) {
            scr.setFlag(touchGraph, 1024);
        }
        Container cntMain = scr.getButton(15301);
        if (cntMain == null) {
            return;
        }
        // The page size comes from the list's visible row count, so a page exactly fills the list.
        dl.setPageSize(cntMain.getRowCount());
        Label title = (Label) scr.getComponentById(15303);
        // Only types 60 and 106 set the title, the item source and flag 2 here. Other types open
        // with whatever the data object holds already.
        if (screenType == 60 || screenType == 106) {
            if (title != null) {
                title.setText("S\u1edf G.D\u1ecbch \u2013 V\u1eadt ph\u1ea9m mua");
            }
            dl.setAllItems(items);
            boolean p = true;
            dl.setFlags(p, 2);
        }
        // A reset request with no items: this only returns the data object to its first page. Rows
        // are filled later, through setExchangeBuyList.
        updateExchangeBuyList(scr, (Vector) null, true);
        push(scr);
    }

    public static void refreshExchangeBuyList(Screen scr, int screenType, Vector items) {
        if (scr == null) {
            return;
        }
        Dlphin dl = null;
        if ((dl = (Dlphin) scr.data) == null) {
            return;
        }
        ItemList cntMain = null;
        if ((cntMain = scr.getButton(15301)) == null) {
            return;
        }
        dl.setPageSize(cntMain.getRowCount());
        Label title = (Label) scr.getComponentById(15303);
        if (title != null) {
            title.setText("S\u1edf G.D\u1ecbch \u2013 V\u1eadt ph\u1ea9m mua");
        }
        dl.setAllItems(items);
        boolean p = true;
        dl.setFlags(p, 2);
        updateExchangeBuyList(scr, (Vector) null, true);
    }

    public static void setExchangeBuyList(Screen scr, Vector items) {
        updateExchangeBuyList(scr, items, false);
    }

    private static void updateExchangeBuyList(Screen scr, Vector items, boolean reboot) {
        if (scr == null) {
            return;
        }
        try {
            Dlphin dl = null;
            if ((dl = (Dlphin) scr.data) == null) {
                return;
            }
            // In reset mode the list is left untouched and only the paging restarts. With reboot
            // false, the given items are rendered and the trade info is refreshed.
            if (reboot) {
                dl.resetToFirstPage();
                return;
            }
            fillItemList(scr.getButton(15301), items);
            updateTradeInfo(scr, Game.player, false);
        } catch (Exception e) {}
    }

    public static void openExchangeBoard(byte screenType, int tradeType, Object info, Screen showAt) {
        Screen scr = create(151);
        // The data object is bound to the new screen; the update routines later read it back
        // through scr.data.
        Dlphin dl = new Dlphin(scr);
        scr.kind = screenType;
        // The parent screen is remembered so that this board can relate back to the screen that
        // opened it.
        scr.parent = showAt;
        scr.handler = MenuBuilder.getInstance();
        scr.refresh();
        ItemList cntMain = null;
        if ((cntMain = scr.getButton(15101)) == null) {
            return;
        }
        dl.setPageSize(cntMain.getRowCount());
        Label title = (Label) scr.getComponentById(15103);
        Label col3Title = (Label) scr.getComponentById(15104);
        if (screenType == 0) {
            if (title != null) {
                title.setText("S\u1edf G.D\u1ecbch- B\u1ea3ng mua");
            }
            if (col3Title != null) {
                col3Title.setText("\u0110\u01a1n gi\u00e1");
            }
            // Type 0 is the buy board, using operation 62 with info as its payload. Type 1 is the
            // supply board, using operation 114 and the given source id; it also pre-selects info
            // when that is an Item2.
            dl.opType = 62;
            dl.data = info;
        }
        else if (screenType == 1) {
            if (title != null) {
                title.setText("S\u1edf G.D\u1ecbch-B\u1ea3ng cung \u1ee9ng");
            }
            if (col3Title != null) {
                col3Title.setText("\u0110\u01a1n gi\u00e1");
            }
            dl.sourceId = tradeType;
            dl.opType = 114;
            if (info != null && info instanceof Item2) {
                dl.setSourceItem((Item2) info);
                dl.setSelectedItem((Item2) info);
            }
        }
        updateExchangeBoard(scr, (Vector) null, true);
        push(scr);
    }

    public static void showSupplyBoard(byte screenType, int tradeType, Object info, Screen showAt) {
        if (showAt == null) {
            return;
        }
        Dlphin dl = null;
        if ((dl = (Dlphin) showAt.data) == null) {
            return;
        }
        // The selection is cleared first, so the supply board reuses the open screen without
        // carrying over the previous pick.
        dl.setSelectedItem((Item2) null);
        ItemList cntMain = null;
        if ((cntMain = showAt.getButton(15101)) == null) {
            return;
        }
        dl.setPageSize(cntMain.getRowCount());
        Label title = (Label) showAt.getComponentById(15103);
        Label col3Title = (Label) showAt.getComponentById(15104);
        if (title != null) {
            title.setText("S\u1edf G.D\u1ecbch-B\u1ea3ng cung \u1ee9ng");
        }
        if (col3Title != null) {
            col3Title.setText("\u0110\u01a1n gi\u00e1");
        }
        dl.sourceId = tradeType;
        dl.opType = 114;
        // The supply board reuses the screen it was given instead of creating one, and switches it
        // to operation 114 before restarting the paging.
        updateExchangeBoard(showAt, (Vector) null, true);
    }

    public static void setExchangeBoardItems(Screen scr, Vector items) {
        updateExchangeBoard(scr, items, false);
    }

    private static void updateExchangeBoard(Screen scr, Vector items, boolean reboot) {
        if (scr == null) {
            return;
        }
        try {
            Dlphin dl = null;
            if ((dl = (Dlphin) scr.data) == null) {
                return;
            }
            if (reboot) {
                dl.resetToFirstPage();
                return;
            }
            fillItemList(scr.getButton(15101), items);
            updateTradeInfo(scr, Game.player, false);
        } catch (Exception e) {}
    }

    public static void openItemScreen(boolean touchGraph) {
        Screen scr = create(150);
        // Flag 1024 records the touchGraph mode on the screen.
        scr.setFlag(touchGraph, 1024);
        scr.handler = MenuBuilder.getInstance();
        scr.refresh();
        fillItemScreen(scr);
        Screen.push(scr);
        if (touchGraph) {
            int screenType = 150;
            // After this screen is pushed, other screens of kind 150 are removed. Action 15002 is
            // then triggered as if it had been chosen.
            Screen.removeByKind(screenType, -1);
            MenuBuilder.handleAction(scr, 15002);
        }
    }
}
