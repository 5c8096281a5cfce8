package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class UiPanel {
    private static int[][] componentIdPairs = new int[][]
            {{10051, 10033, 10052}, new int[]{10034, 10050}, new int[]{10036, 10064}, new int[]
                     {10060, 0}, new int[]{10065, 0}, new int[]{10035, 10063}, new int[]{10053, 0}, new int[]
                     {10054, 0}, new int[]{10055, 0}, new int[]{10056, 0}, new int[]{10057, 0}};
    private int index;
    byte mode = -1;
    private static Vector panelStack = new Vector();
    private ContainerWidget root;
    private Hashtable componentTable;
    private Vector items = new Vector();
    private Widget focused;
    private ViewContext parentContext;
    private static final Hashtable panelCache = new Hashtable();
    private int value;
    private static short sequence = 0;

    public static void refreshCountryPanel(UiPanel panel, Nation nation, boolean rebuild) {
        if (panel == null)
            return;
        try {
            int tab;
            ContainerWidget container = panel.root;
            if (rebuild) {
                container.removeChild(panel.getComponentById(14201), false);
                container.removeChild(panel.getComponentById(14207), false);
                container.removeChild(panel.getComponentById(14205), false);
                container.removeChild(panel.getComponentById(14206), false);
            }
            // Tab 14102 is the fallback when the tab list is missing or has no selection, so the
            // first page is the one rebuilt.
            tab = 14102;
            ListWidget tabs;
            if ((tabs = panel.getButton(14101)) != null && tabs.selected != null) {
                tab = tabs.selected.getId();
            }

            // Reselecting the same tab keeps the list's highlight in step with the page picked
            // above.
            if (tabs != null)
                tabs.select(tabs.findById(tab));

            // Only the page of the selected tab stays attached
            if (rebuild) {
                // Pages are detached first and only the selected tab's page is reattached. Tabs
                // 14103 and 14104 share page 14205, and only 14102 attaches two pages (14201 and
                // 14207).
                switch (tab) {
                    case 14102 : {
                        container.addChild(panel.getComponentById(14201));
                        container.addChild(panel.getComponentById(14207));
                        break;
                    }
                    case 14104 :
                    case 14103 : {
                        container.addChild(panel.getComponentById(14205));
                        break;
                    }
                    case 14105 : {
                        container.addChild(panel.getComponentById(14206));
                        break;
                    }
                }
            }

            // This fill runs whether or not rebuild is set, so a plain refresh updates the data of
            // the visible page without reattaching widgets.
            switch (tab) {
                case 14102 : {
                    if (panel == null)
                        break;
                    try {
                        Widget listHeader = null;
                        if ((listHeader = (ContainerWidget) panel.getComponentById(14106)) != null)
                            listHeader.setVisible(false);
                        // A positive force id means the nation belongs to a force
                        boolean inForce = false;
                        // forceId is a long; zero or negative means no force, so the force page
                        // hides and the create/join hint page shows instead.
                        if (nation.forceId > 0L)
                            inForce = true;
                        Widget forcePage = null;
                        if ((forcePage = (ContainerWidget) panel.getComponentById(14201)) != null)
                            forcePage.setVisible(inForce);
                        Widget noForcePage = null;
                        if ((noForcePage = (ContainerWidget) panel.getComponentById(14207)) != null)
                            noForcePage.setVisible(!inForce);
                        if (inForce == true) {
                            LabelWidget forceLabel = null;
                            if ((forceLabel = (LabelWidget) panel.getComponentById(14203)) != null)
                                forceLabel.setText(nation.forceName);
                            ContainerWidget rowTemplate = (ContainerWidget) panel.getComponentById(14215);
                            ListWidget memberList = null;
                            if ((memberList = panel.getButton(14202)) != null && rowTemplate != null) {
                                memberList.clear();
                                // The null check on members sits in the loop condition, so a
                                // nation with no member vector gets an empty list rather than an
                                // exception.
                                for (int i = 0; nation.members != null && i < nation.members.size(); i++) {
                                    if (Utils.isOutOfRange(i, nation.members))
                                        continue;
                                    Nation member = (Nation) nation.members.elementAt(i);
                                    if (member == null)
                                        continue;
                                    // Each row is a copy of template 14215, so the template stays
                                    // unchanged and can be copied again on the next refresh.
                                    ContainerWidget row = (ContainerWidget) rowTemplate.copy();
                                    row.setData(member);
                                    LabelWidget nameLabel = (LabelWidget) row.findById(14216);
                                    if (nameLabel != null)
                                        nameLabel.setText(member.getDisplayName());
                                    LabelWidget statusLabel = (LabelWidget) row.findById(14217);
                                    if (statusLabel != null) {
                                        // Applicants show accept and reject buttons instead of a
                                        // status label. The two states never show together for one
                                        // row.
                                        statusLabel.setVisible(!member.isApplicant());
                                        statusLabel.setText(Nation.statusLabel(member.getStatus()));
                                    }
                                    Widget acceptButton = (LabelWidget) row.findById(14218);
                                    if (acceptButton != null)
                                        acceptButton.setVisible(member.isApplicant());
                                    Widget rejectButton = (LabelWidget) row.findById(14219);
                                    if (rejectButton != null)
                                        rejectButton.setVisible(member.isApplicant());
                                    memberList.addChild(row);
                                }
                                memberList.relayout();
                                // After the list is refilled, the first row is selected only when
                                // nothing is selected yet, so an earlier choice survives a
                                // refresh.
                                if (memberList.selected == null)
                                    memberList.selectIndex(0);
                            }
                        } else {
                            TextWidget hint = (TextWidget) panel.getComponentById(14208);
                            if (hint != null) {
                                // The first %U in the hint gets the gold and silver cost string,
                                // and the second gets "5".
                                String message = TextFormat.format(
                                        "Quốc gia của mi không thuộc thế lực nào. Mi có thể tạo thế lực của mình，hoặc thông qua “Thế lực khác” chọn 1 thế lực để gia nhập." +
                                                " (Gia nhập thế lực cần cấp quốc gia đạt cấp 5 trở lên)\n\nTạo thế lực quốc gia cần quốc gia chi: (Quốc gia đạt Lv 8 trở lên)\n%UChỉ Lệnh Thư%U",
                                        new String[]{RichText.colorize("KNB" + 100,
                                                    16776960) + "  " +
                                                    RichText.colorize("Bạc" + 1000000,
                                                            12867346) +
                                                    "  ", 5 + ""
                                        });
                                hint.setText(message);
                            }
                        }
                    } catch (Exception exception) {
                    }
                    break;
                }
                case 14103 : {
                    fillCommanderRows(panel, nation.rankedForces);
                    break;
                }
                case 14104 : {
                    fillCommanderRows(panel, nation.otherForces);
                    break;
                }
                case 14105 : {
                    fillRegionRows(panel, nation);
                    break;
                }
            }
            if (rebuild)
                panel.refresh();
        } catch (Exception exception) {
        }
    }

    /**
     * Rows here are fixed widgets reused in place, not copies. Row i shows entries[i], and rows
     * past the end of entries get null data with every cell hidden.
     */
    private static void fillCommanderRows(UiPanel panel, Vector entries) {
        if (panel == null)
            return;
        try {
            Widget listHeader = null;
            // The column header 14106 is shown on the ranked and other-force tabs and hidden on
            // the own-force tab.
            if ((listHeader = (ContainerWidget) panel.getComponentById(14106)) != null)
                listHeader.setVisible(true);
            ListWidget rows = panel.getButton(14205);
            if (rows == null)
                return;
            if (rows.selected == null)
                rows.selectIndex(0);
            for (int i = 0; i < rows.getChildCount(); i++) {
                ContainerWidget row = (ContainerWidget) rows.getChild(i);
                if (row == null)
                    continue;
                Nation entry = null;
                // Utils.isOutOfRange guards elementAt, so a shorter or absent entries vector
                // leaves the trailing rows empty instead of throwing.
                if (!Utils.isOutOfRange(i, entries))
                    entry = (Nation) entries.elementAt(i);
                row.setData(entry);
                // Empty rows hide all their cells
                for (int j = 0; j < row.getChildCount(); j++)
                    row.getChild(j).setVisible(entry != null);
                if (entry == null)
                    continue;
                LabelWidget attackerLabel = (LabelWidget) row.findById(14211);
                if (attackerLabel != null)
                    attackerLabel.setText(entry.attackerName);
                LabelWidget defenderLabel = (LabelWidget) row.findById(14213);
                if (defenderLabel != null)
                    defenderLabel.setText(entry.defenderName);
                LabelWidget statusLabel = (LabelWidget) row.findById(14214);
                if (statusLabel != null)
                    statusLabel.setText(entry.statusText);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Unlike commander rows, region rows stay visible when empty. The summary is blanked and only
     * the two buttons hide.
     */
    private static void fillRegionRows(UiPanel panel, Nation nation) {
        if (panel == null)
            return;
        try {
            Widget listHeader = null;
            if ((listHeader = (ContainerWidget) panel.getComponentById(14106)) != null)
                listHeader.setVisible(true);
            ListWidget rows = panel.getButton(14206);
            if (rows == null)
                return;
            if (rows.selected == null)
                rows.selectIndex(0);
            for (int i = 0; i < rows.getChildCount(); i++) {
                ContainerWidget row = (ContainerWidget) rows.getChild(i);
                if (row == null)
                    continue;
                Nation region = null;
                if (!Utils.isOutOfRange(i, nation.regions))
                    region = (Nation) nation.regions.elementAt(i);
                row.setData(region);
                LabelWidget summaryLabel = (LabelWidget) row.findById(14222);
                if (summaryLabel != null)
                    summaryLabel.setText(region != null ? region.getSummary() : "");
                Widget firstButton = (LabelWidget) row.findById(14223);
                if (firstButton != null)
                    firstButton.setVisible(region != null);
                Widget secondButton = (LabelWidget) row.findById(14224);
                if (secondButton != null)
                    secondButton.setVisible(region != null);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * A nation outside any force gets no member menu. The panel is sent command 14209 instead.
     */
    public static void showMembershipMenu(Nation member, UiPanel panel, Nation ownNation) {
        boolean inForce = false;
        if (ownNation.forceId > 0L)
            inForce = true;

        if (inForce == false) {
            GameController.dispatchUnitCommand(panel, 14209);
            return;
        }
        String title = "";
        Vector labels = new Vector();
        Vector ids = new Vector();
        if (member != null) {
            byte status = member.getStatus();
            title = member.getMenuTitle();
            Utils.addOption(labels, member.name, ids, 14220);
            // Statuses 2 and 3 add the enemy entry, and only status 2 also offers a reinforcement
            // request.
            if (status == 2 || status == 3) {
                Utils.addOption(labels, TextFormat.format("%U (Địch)", member.enemyName),
                        ids, 14290);
                if (status == 2)
                    Utils.addOption(labels, "Xin viện quân", ids,
                            30110);
            }
            // Members with flag 4194304 get accept and reject entries. Other members get the kick
            // and hand-over entries, but only with permission 1.
            if (!member.hasFlag(4194304)) {
                if (Permissions.hasPermission((byte) 1)) {
                    Utils.addOption(labels, "Kích khỏi thế lực",
                            ids, 30107);
                    Utils.addOption(labels, "Nhường chức min chủ",
                            ids, 30108);
                }
            } else {
                Utils.addOption(labels, "Đồng ý yêu cầu",
                        ids, 14218);
                Utils.addOption(labels, "Từ chối yêu cầu",
                        ids, 14219);
            }
        }
        if (Permissions.hasPermission((byte) 1))
            Utils.addOption(labels, "Rời thế lực", ids, 14204);
        // The option with id -1 is always appended last, after every conditional entry.
        Utils.addOption(labels, Strings.getText(4), ids, -1);
        showTitledMenu(title, Utils.toStringArray(labels), ids,
                GameController.currentContext(), (byte) 23, panel);
    }

    /**
     * Nothing opens when members is null or empty. Null members are skipped, and each option id is
     * the member's own id.
     */
    public static void showStackMenu(Nation nation) {
        if (nation == null)
            return;
        if (nation.members == null || nation.members.isEmpty())
            return;
        Vector labels = new Vector();
        Vector ids = new Vector();
        for (int i = 0; i < nation.members.size(); i++) {
            Nation member = (Nation) nation.members.elementAt(i);
            if (member == null)
                continue;
            Utils.addOption(labels, member.getListLabel(), ids, member.id);
        }
        showMenu(Utils.toStringArray(labels), ids, -1, GameController.currentContext(), (byte) 31,
                null);
    }

    /**
     * A missing panel, nation or panel data opens no menu.
     */
    public static void showAttackMenu(Nation nation, UiPanel panel) {
        if (nation == null || panel == null)
            return;
        PanelData data = panel.getUserData();
        if (data == null)
            return;
        String title = nation.getAttackMenuTitle();
        Vector labels = new Vector();
        Vector ids = new Vector();
        // The previous and next entries use the negative ids -11 and -12, and the reinforcement
        // entry uses -10. This keeps them apart from the attacker and defender ids, which come
        // from the nation.
        if (data.hasPrevious()) {
            labels.addElement(Strings.getText(178));
            ids.addElement(new Integer(-11));
        }
        Utils.addOption(labels, TextFormat.format("%U (Công)", nation.attackerName), ids,
                nation.attackerId);
        Utils.addOption(labels, TextFormat.format("%U (Thủ)", nation.defenderName), ids,
                nation.defenderId);
        if (nation.reinforcementCount > 0) {
            labels.addElement("Xin viện quân");
            ids.addElement(new Integer(-10));
        }
        if (data.hasNext()) {
            labels.addElement(Strings.getText(179));
            ids.addElement(new Integer(-12));
        }
        Utils.addOption(labels, Strings.getText(4), ids, -1);
        showTitledMenu(title, Utils.toStringArray(labels), ids, GameController.currentContext(), (byte) 24,
                panel);
    }

    /**
     * The nation is stored in the menu's own PanelData, so the chosen option can be acted on for
     * that nation later.
     */
    public static void showBattleMenu(UiPanel panel, Nation nation) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        Utils.addOption(labels, "Chính thức tuyên chiến", ids,
                30111);
        Utils.addOption(labels, "Diễn tập quốc chiến", ids, 30112);
        Utils.addOption(labels, Strings.getText(4), ids, -1);
        UiPanel menu = showMenu(Utils.toStringArray(labels), ids, -1,
                GameController.currentContext(), (byte) 33, panel);
        PanelData data = PanelData.of(menu);
        data.setNation(nation);
    }

    /**
     * With view mode 1, tabs 14003 and 14004 are hidden and 14002 is forced as the selection.
     */
    public static void openPanel(byte viewMode) {
        UiPanel panel = createPanel(140);
        PanelData data = PanelData.of(panel);
        panel.mode = viewMode;
        data.setNation(new Nation(-1));
        ContainerWidget content = panel.getButton(14007);
        if (content == null)
            return;
        ListWidget tabs = panel.getButton(14001);
        if (tabs == null)
            return;
        Widget tabButton = null;
        if (viewMode == 1) {
            if ((tabButton = tabs.findById(14003)) != null)
                tabButton.setVisible(false);
            if ((tabButton = tabs.findById(14004)) != null)
                tabButton.setVisible(false);
            tabs.select(tabs.findById(14002));
        }
        // Every tab starts at page 0 with a page size equal to the number of row widgets in 14007.
        // For example, 8 rows gives each tab pages of 8.
        int rowCount = content.getChildCount();
        for (int i = 0; i < tabs.getChildCount(); i++)
            data.setPageInfo(tabs.getChild(i).getId(), rowCount, 0, null);
        // The context is captured before push so that it refers to the view this panel was opened
        // from.
        panel.parentContext = GameController.currentContext();
        panel.refresh();
        push(panel);
        // The fallback selection happens after push, so the move command always has a selected tab
        // id to send.
        if (tabs.selected == null)
            tabs.selectIndex(0);
        GameController.dispatchMoveCommand(panel, tabs.selected
                .getId());
    }

    /**
     * This mirrors refreshCountryPanel. Tabs 14002 and 14003 share page 14005 and list country
     * entries, while 14004 uses page 14006 and lists forces.
     */
    public static void refreshCountryList(UiPanel panel, Nation nation, boolean rebuild) {
        if (panel == null)
            return;
        try {
            int tab;
            ContainerWidget container = panel.root;
            if (rebuild) {
                container.removeChild(panel.getComponentById(14005), false);
                container.removeChild(panel.getComponentById(14006), false);
            }
            tab = 14002;
            ListWidget tabs;
            if ((tabs = panel.getButton(14001)) != null && tabs.selected != null) {
                tab = tabs.selected.getId();
            }

            if (tabs != null)
                tabs.select(tabs.findById(tab));

            if (rebuild) {
                switch (tab) {
                    case 14003 :
                    case 14002 : {
                        container.addChild(panel.getComponentById(14005));
                        break;
                    }
                    case 14004 : {
                        container.addChild(panel.getComponentById(14006));
                        break;
                    }
                }
                // Relayout runs only when pages were swapped, because a plain data refresh does
                // not change which children are attached.
                container.relayout();
            }
            switch (tab) {
                case 14003 :
                case 14002 : {
                    if (panel != null && nation != null) {
                        try {
                            ListWidget rows = panel.getButton(14007);
                            if (rows == null)
                                break;
                            Vector entries = null;
                            // Tab 14002 uses the country list and 14003 uses the rival list. Both
                            // fill the same row widgets.
                            if (tab == 14002)
                                entries = nation.countries;
                            else if (tab == 14003)
                                entries = nation.rivalCountries;
                            CountryEntry entry = null;
                            for (int i = 0; i < rows.getChildCount(); i++) {
                                entry = null;
                                if (!Utils.isOutOfRange(i, entries))
                                    entry = (CountryEntry) entries.elementAt(i);
                                ContainerWidget row = (ContainerWidget) rows.getChild(i);
                                if (row == null)
                                    continue;
                                row.setData(entry);
                                LabelWidget nameLabel = (LabelWidget) row.findById(14009);
                                if (nameLabel != null)
                                    nameLabel.setText(entry != null ? entry.getName() : "");
                                LabelWidget ownerLabel = (LabelWidget) row.findById(14010);
                                if (ownerLabel != null)
                                    ownerLabel.setText(entry != null ? entry.ownerName : "");
                            }
                            if (rows.selected == null)
                                rows.selectIndex(0);
                        } catch (Exception exception) {
                        }
                    }
                    break;
                }
                case 14004 : {
                    if (panel != null && nation != null) {
                        try {
                            ListWidget rows = panel.getButton(14007);
                            if (rows == null)
                                break;
                            Vector forces = nation.forces;
                            Nation force = null;
                            for (int i = 0; i < rows.getChildCount(); i++) {
                                force = null;
                                if (!Utils.isOutOfRange(i, forces))
                                    force = (Nation) forces.elementAt(i);
                                ContainerWidget row = (ContainerWidget) rows.getChild(i);
                                if (row == null)
                                    continue;
                                row.setData(force);
                                LabelWidget nameLabel = (LabelWidget) row.findById(14009);
                                if (nameLabel != null) {
                                    // A force name is followed by its member count in parentheses,
                                    // built from format text 177. For example, 12 members gives
                                    // name + "( " + that text with 12 + " )".
                                    String text = force != null ? force.name + "( " + TextFormat
                                            .format(Strings.getText(177), force

                                                    .getMemberCount() + "")
                                            + " )" : "";
                                    nameLabel.setText(text);
                                }
                                LabelWidget infoLabel = (LabelWidget) row.findById(14010);
                                if (infoLabel != null)
                                    infoLabel.setText(force != null ? force.infoText : "");
                            }
                            if (rows.selected == null)
                                rows.selectIndex(0);
                        } catch (Exception exception) {
                        }
                    }
                    break;
                }
            }
            if (rebuild)
                panel.refresh();
        } catch (Exception exception) {
        }
    }

    public static void showCountryOptions(UiPanel panel, Nation nation) {
        if (panel == null || nation == null)
            return;
        PanelData data = panel.getUserData();
        if (data == null)
            return;
        Vector labels = new Vector();
        Vector ids = new Vector();
        // The previous and next entries use ids 902 and 903 here, where the attack menu uses
        // negative ids.
        if (data.hasPrevious())
            Utils.addOption(labels, Strings.getText(178), ids, 902);
        Utils.addOption(labels, "Xem quốc gia", ids, 14090);
        if (data.hasNext())
            Utils.addOption(labels, Strings.getText(179), ids, 903);
        Utils.addOption(labels, Strings.getText(4), ids, -1);
        showMenu(Utils.toStringArray(labels), ids, -1, GameController.currentContext(), (byte) 34,
                panel);
    }

    public static void openDetailPanel(DetailInfo detail) {
        UiPanel panel = createPanel(116);
        // A missing detail or a panel without a root closes the current panel instead of showing
        // an empty one.
        if (detail == null || panel.root == null) {
            closeCurrent();
        } else {
            PanelData data = PanelData.of(panel);
            data.setDetail(detail);
            // The layout width is two thirds of the screen, because (w / 3) << 1 equals (w / 3) *
            // 2. For example, 240 gives 160.
            panel.root.setLayout(new LayoutSpec
                    (MainCanvas.screenWidth / 3 << 1, 2, true));
            // The detail is filled before push, and the parent context is captured before push as
            // well.
            refreshDetail(panel, 0, false);
            panel.parentContext = GameController.currentContext();
            panel.refresh();
            push(panel);
        }
    }
}
