package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class Screen {
    // Groups of control ids
    private static int[][] buttonIds = {
        {10051, 10033, 10052}, {10034, 10050}, {10036, 10064},
        {10060, 0}, {10065, 0}, {10035, 10063},
        {10053, 0}, {10054, 0}, {10055, 0},
        {10056, 0}, {10057, 0}
    };
    private static int[][] groupIds = {
        {10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074},
        {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}
    };
    private static Vector pending;
    private int index;
    byte kind = -1;
    private Container panel;
    private Renderer handler;
    private Screen parent;
    private Hashtable attributes;
    private Control focus;
    private int flags;
    private static final Hashtable cache;
    private static Control current;
    private static short counter;
    static {
        cache = new Hashtable();
        Screen.pending = new Vector();
        Screen.current = null;
        Screen.counter = 0;
    }
    /**
     * Updates the opponent rows of the tournament list. On relayout it first records the two label
     * positions in the tournament. Rows without an opponent have their details hidden.
     */
    public static void refreshBattleList(final Screen screen, final boolean relayout) {
        if (screen == null) {
            return;
        }
        try {
            final Bag bag = screen.getBag();
            if (bag == null) {
                return;
            }
            final Tournament tournament = bag.getTournament();
            if (tournament == null) {
                return;
            }
            // Label positions are only recaptured on relayout; otherwise the stored positions are
            // kept.
            if (relayout) {
                final TextBox firstLabel = (TextBox)screen.getComponentById(20504);
                if (firstLabel != null) {
                    tournament.labelPos[0][0] = firstLabel.getX();
                    tournament.labelPos[0][1] = firstLabel.getY();
                }
                final TextBox secondLabel = (TextBox)screen.getComponentById(20505);
                if (secondLabel != null) {
                    tournament.labelPos[1][0] = secondLabel.getX();
                    tournament.labelPos[1][1] = secondLabel.getY();
                }
            }
            final ActionParam list = screen.getButton(20501);
            if (list == null) {
                return;
            }
            if (list.items == null) {
                list.reserve(0);
            }
            final TextBox modeLabel = (TextBox)screen.getComponentById(20518);
            if (modeLabel != null) {
                // A sourceId of 0 selects the first mode text; any other value selects the second.
                if (bag.sourceId == 0) {
                    modeLabel.setText("\u0110\u1ed5i xem chi\u1ebfn");
                }
                else {
                    modeLabel.setText("\u0110\u1ed5i khi\u00eau chi\u1ebfn");
                }
            }
            for (int i = 0; i < list.size(); ++i) {
                final Container row = (Container)list.getAt(i);
                if (row != null) {
                    final Container details = (Container)row.getChildById(20507);
                    if (details != null) {
                        // Opponents are matched to rows by position, so row i always shows
                        // opponent i or is hidden.
                        final Player player = tournament.getOpponent(i);
                        row.setData(player);
                        final TextBox statusLabel = (TextBox)row.getChildById(20513);
                        if (statusLabel != null) {
                            if (player != null) {
                                statusLabel.setVisible(true);
                                // Status 0 and Tournament.SPECIAL_KIND each get their own text;
                                // any other status clears the label.
                                if (player.status == 0) {
                                    statusLabel.setText(StringTable.get(215));
                                }
                                else if (player.status == Tournament.SPECIAL_KIND) {
                                    statusLabel.setText(StringTable.get(181));
                                }
                                else {
                                    statusLabel.setText("");
                                }
                            }
                            else {
                                statusLabel.setVisible(false);
                            }
                        }
                        if (player == null) {
                            details.setVisible(false);
                        }
                        else {
                            details.setVisible(true);
                            final IconView icon = (IconView)details.getChildById(20508);
                            if (icon != null) {
                                final Sprite sprite = Sprite.createFromCode(player.getId());
                                // The opponent sprite is mirrored horizontally.
                                sprite.setFlipX(true);
                                icon.setImage(sprite);
                            }
                            final TextField2 levelField = (TextField2)details.getChildById(20509);
                            if (levelField != null) {
                                levelField.setText(String.valueOf(player.getLevel()));
                            }
                            final TextBox codeLabel = (TextBox)details.getChildById(20510);
                            if (codeLabel != null) {
                                codeLabel.setText(Codec.code(player.getCode()));
                            }
                            final TextBox pointsLabel = (TextBox)details.getChildById(20511);
                            if (pointsLabel != null) {
                                pointsLabel.setText(new StringBuffer().append(player.points).append("").toString());
                            }
                            final TextBox percentLabel = (TextBox)details.getChildById(20512);
                            if (percentLabel != null) {
                                percentLabel.setText(new StringBuffer().append(player.percent).append("%").toString());
                            }
                            final TextBox levelLabel = (TextBox)details.getChildById(20514);
                            if (levelLabel != null) {
                                levelLabel.setText(Format.format(StringTable.get(177), new StringBuffer().append(player.getLevel()).append("").toString()));
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {}
    }
    /**
     * Fills the troop grid from the bag's copy data. Any exception is swallowed, so a failed
     * refresh leaves the screen partly updated.
     */
    public static void refreshTroopGrid(final Screen screen, final boolean relayout) {
        if (screen == null) {
            return;
        }
        try {
            final Bag bag = screen.getBag();
            if (bag == null) {
                return;
            }
            final CopyOps copy = bag.getCopyOps();
            if (copy == null) {
                return;
            }
            final ActionParam grid = screen.getButton(20001);
            if (relayout && grid != null) {
                if (grid.items == null) {
                    grid.reserve(0);
                }
                // The grid is locked before its geometry is copied into the troop data.
                grid.setLocked(true);
                // Slot rectangles are recaptured as x, y, width, height for every control in the
                // grid. A null control leaves its row at zeros.
                copy.slotRects = new int[grid.size()][4];
                for (int i = 0; i < grid.size(); ++i) {
                    final Control control = grid.getAt(i);
                    if (control != null) {
                        copy.slotRects[i][0] = control.getX();
                        copy.slotRects[i][1] = control.getY();
                        copy.slotRects[i][2] = control.getWidth();
                        copy.slotRects[i][3] = control.getHeight();
                    }
                }
                final TextBox firstLabel = (TextBox)screen.getComponentById(20004);
                if (firstLabel != null) {
                    copy.labelPos[0][0] = firstLabel.getX();
                    copy.labelPos[0][1] = firstLabel.getY();
                }
                final TextBox secondLabel = (TextBox)screen.getComponentById(20005);
                if (secondLabel != null) {
                    copy.labelPos[1][0] = secondLabel.getX();
                    copy.labelPos[1][1] = secondLabel.getY();
                }
                final TextBox thirdLabel = (TextBox)screen.getComponentById(20006);
                if (thirdLabel != null) {
                    copy.labelPos[2][0] = thirdLabel.getX();
                    copy.labelPos[2][1] = thirdLabel.getY();
                }
                for (int k = 0; k < grid.size(); ++k) {
                    final Control slot = (ItemSlot)grid.getAt(k);
                    if (slot != null) {
                        final MonsterGroup group = copy.getGroup(k);
                        if (group != null) {
                            // Each group stores its own slot index, so a group knows which grid
                            // cell shows it.
                            group.slot = (byte)k;
                            slot.setData(group);
                            slot.setVisible(true);
                        }
                        else {
                            slot.setVisible(false);
                        }
                    }
                }
            }
            // This drawing pass runs on every call, but the slot data it reads is only assigned
            // during a relayout.
            if (grid != null) {
                for (int l = 0; l < grid.size(); ++l) {
                    final ItemSlot slot = (ItemSlot)grid.getAt(l);
                    if (slot != null) {
                        final MonsterGroup group = (MonsterGroup)slot.getItem();
                        final GameView view = copy.view;
                        // frame chosen by the group's level; 4 for an empty slot
                        int frame;
                        if (group == null) {
                            frame = 4;
                        }
                        else if (group.count <= 0) {
                            frame = 4;
                        }
                        else {
                            final byte level = group.level;
                            if (level <= 30) {
                                frame = 3;
                            }
                            else if (level <= 40) {
                                frame = 2;
                            }
                            else if (level <= 50) {
                                frame = 1;
                            }
                            else {
                                frame = 0;
                            }
                        }
                        slot.draw(view, frame, 0, 3);
                    }
                }
            }
        }
        catch (Exception ex) {}
    }
    /**
     * Updates the four gauges and their remaining counts, then the slot grid. Any exception is
     * swallowed.
     */
    public static void refreshStatsPanel(final Screen screen, final boolean relayout) {
        if (screen == null) {
            return;
        }
        try {
            final Bag bag = screen.getBag();
            if (bag == null) {
                return;
            }
            final Alert stats = bag.getAlert();
            if (stats == null) {
                return;
            }
            // Each gauge shows max against used, and its label shows what remains. Example: max 10
            // with 3 used shows 7.
            Gauge gauge = (Gauge)screen.getComponentById(12005);
            if (gauge != null) {
                gauge.set(stats.firstMax, stats.firstUsed);
            }
            TextBox label = (TextBox)screen.getComponentById(12006);
            if (label != null) {
                label.setText(new StringBuffer().append(stats.firstMax - stats.firstUsed).append("").toString());
            }
            gauge = (Gauge)screen.getComponentById(12007);
            if (gauge != null) {
                gauge.set(stats.secondMax, stats.secondUsed);
            }
            label = (TextBox)screen.getComponentById(12008);
            if (label != null) {
                label.setText(new StringBuffer().append(stats.secondMax - stats.secondUsed).append("").toString());
            }
            gauge = (Gauge)screen.getComponentById(12009);
            if (gauge != null) {
                gauge.set(stats.thirdMax, stats.thirdUsed);
            }
            label = (TextBox)screen.getComponentById(12010);
            if (label != null) {
                label.setText(new StringBuffer().append(stats.thirdMax - stats.thirdUsed).append("").toString());
            }
            gauge = (Gauge)screen.getComponentById(12011);
            if (gauge != null) {
                gauge.set(stats.fourthMax, stats.fourthUsed);
            }
            label = (TextBox)screen.getComponentById(12012);
            if (label != null) {
                label.setText(new StringBuffer().append(stats.fourthMax - stats.fourthUsed).append("").toString());
            }
            final ActionParam grid = screen.getButton(12001);
            if (relayout && grid != null) {
                if (grid.items == null) {
                    grid.reserve(0);
                }
                grid.setLocked(true);
                stats.slotRects = new int[grid.size()][4];
                for (int i = 0; i < grid.size(); ++i) {
                    final Control control = grid.getAt(i);
                    if (control != null) {
                        stats.slotRects[i][0] = control.getX();
                        stats.slotRects[i][1] = control.getY();
                        stats.slotRects[i][2] = control.getWidth();
                        stats.slotRects[i][3] = control.getHeight();
                    }
                }
                final TextBox titleLabel = (TextBox)screen.getComponentById(12004);
                if (titleLabel != null) {
                    stats.labelPos[0][0] = titleLabel.getX();
                    stats.labelPos[0][1] = titleLabel.getY();
                }
            }
            // Unlike the troop grid, slot data is reassigned on every call here, not only on
            // relayout.
            if (grid != null) {
                for (int k = 0; k < grid.size(); ++k) {
                    final Control slot = (ItemSlot)grid.getAt(k);
                    if (slot != null) {
                        final MonsterGroup group = stats.getGroup(k);
                        if (group != null) {
                            slot.setData(group);
                            slot.setVisible(true);
                        }
                        else {
                            slot.setVisible(false);
                        }
                    }
                }
                for (int l = 0; l < grid.size(); ++l) {
                    final ItemSlot slot = (ItemSlot)grid.getAt(l);
                    if (slot != null) {
                        final MonsterGroup group = (MonsterGroup)slot.getItem();
                        if (group.count <= 0) {
                            slot.draw(stats.view, 4, 0, 3);
                        }
                        else {
                            // A non-empty group uses its rate directly as the frame index; an
                            // empty one draws frame 4.
                            slot.draw(stats.view, group.rate, 0, 3);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {}
    }
    /**
     * Returns true when the map was refreshed. It returns false for a missing screen, bag or
     * battle, and on any exception.
     */
    public static boolean refreshMapView(final Screen screen, final boolean relayout) {
        if (screen == null) {
            return false;
        }
        try {
            final Bag bag = screen.getBag();
            if (bag == null) {
                return false;
            }
            final WarBattle battle = bag.getWarBattle();
            if (battle == null) {
                return false;
            }
            final ActionParam map = screen.getButton(13001);
            if (relayout) {
                if (map != null) {
                    if (map.items == null) {
                        map.reserve(0);
                    }
                    map.setLocked(true);
                }
                // A control's id minus one is its slot index, so ids 1 to 12 fill
                // battle.slots[0..11]; other ids are skipped. Example: id 7 writes
                // battle.slots[6].
                for (int i = 0; map != null && i < map.size(); ++i) {
                    final Control control = map.getAt(i);
                    if (control != null) {
                        int slotIndex = control.getId();
                        --slotIndex;
                        if (slotIndex >= 0) {
                            if (slotIndex < 12) {
                                battle.slots[slotIndex][0] = control.getX();
                                battle.slots[slotIndex][1] = control.getY();
                                battle.slots[slotIndex][2] = control.getWidth();
                                battle.slots[slotIndex][3] = control.getHeight();
                            }
                        }
                    }
                }
                TextBox label = (TextBox)screen.getComponentById(13005);
                if (label != null) {
                    // The first label's position is stored offset by 2 pixels on each axis; the
                    // other two are stored as they are.
                    battle.bounds[0][0] = label.getX() + 2;
                    battle.bounds[0][1] = label.getY() + 2;
                }
                label = (TextBox)screen.getComponentById(13006);
                if (label != null) {
                    battle.bounds[1][0] = label.getX();
                    battle.bounds[1][1] = label.getY();
                }
                label = (TextBox)screen.getComponentById(13007);
                if (label != null) {
                    battle.bounds[2][0] = label.getX();
                    battle.bounds[2][1] = label.getY();
                }
            }
            // Frames are drawn only once battle.owners exists, so a battle without owners leaves
            // the slots as they are but still returns true.
            if (map != null && battle.owners != null) {
                for (int l = 0; l < map.size(); ++l) {
                    final ItemSlot slot = (ItemSlot)map.getAt(l);
                    if (slot != null) {
                        // The slot id minus one is the zone number, the same mapping used for
                        // slots in the relayout step above.
                        int zone = slot.getId();
                        --zone;
                        final GameView view = battle.view;
                        int frame = 4;
                        final Country country = battle.getCountry(zone);
                        // A missing or locked country always draws frame 4, before any
                        // zone-specific frame is considered.
                        if (country == null || country.isLocked()) {
                            frame = 4;
                        }
                        else if (zone == 0) {
                            frame = 0;
                        }
                        else if (zone == 6) {
                            frame = 11;
                        }
                        else if (!battle.isEnabled(zone)) {
                            frame = 5;
                        }
                        else {
                            // Frame 3 is drawn when flag 2 and the special-zone test disagree;
                            // only when both are true or both are false does the zone number
                            // choose frame 1 or 2.
                            final boolean flagged = battle.hasFlag(2);
                            final boolean special = WarBattle.isSpecialZone(zone);
                            if (!flagged && special) {
                                frame = 3;
                            }
                            else if (flagged && !special) {
                                frame = 3;
                            }
                            else {
                                // Only zones 1 to 5 and 7 to 11 have a frame here; any other zone
                                // falls back to frame 4.
                                switch (zone) {
                                    case 1:
                                    case 2:
                                    case 7:
                                    case 8: {
                                        frame = 1;
                                        break;
                                    }
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 9:
                                    case 10:
                                    case 11: {
                                        frame = 2;
                                        break;
                                    }
                                    default: {
                                        frame = 4;
                                        break;
                                    }
                                }
                            }
                        }
                        slot.draw(view, frame, 0, 3);
                    }
                }
            }
        }
        catch (Exception ex) {
            return false;
        }
        return true;
    }
    /**
     * Builds screen 131 for the battle, selects the tab matching number, or resets the tabs when
     * none matches, fills it and pushes it. It does nothing for a null battle, and returns before
     * push when the tab control is missing.
     */
    public static void startCampaignBattle(final WarBattle battle, final byte kind, final int opType, final int number) {
        if (battle == null) {
            return;
        }
        final Screen screen = create(131);
        screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        screen.kind = kind;
        final Bag bag = Bag.forScreen(screen);
        // Starts with sourceId -1. refreshUnitDialog then overwrites it according to the selected
        // tab and kind.
        bag.sourceId = -1;
        bag.opType = opType;
        bag.setWarBattle(battle);
        final Container page = screen.getButton(13104);
        if (page != null) {
            // The page size is taken from the number of row controls, so the bag loads as many
            // entries as there are rows.
            bag.setPageSize(page.size());
        }
        final ActionParam tabs = screen.getButton(13110);
        if (tabs == null) {
            return;
        }
        final Control selected = tabs.find(number);
        if (selected != null) {
            tabs.add(selected);
        }
        else {
            tabs.reserve(0);
        }
        // The relayout pass sets the labels and sourceId, then reloads the page for this tab.
        refreshUnitDialog(screen, true);
        push(screen);
    }
    /**
     * Returns false when a required control or data object is missing, or on any exception.
     */
    public static boolean refreshUnitDialog(final Screen screen, final boolean relayout) {
        if (screen == null) {
            return false;
        }
        try {
            final byte kind = screen.kind;
            final Bag bag = screen.getBag();
            if (bag == null) {
                return false;
            }
            final WarBattle battle = bag.getWarBattle();
            if (battle == null) {
                return false;
            }
            final ActionParam tabs = screen.getButton(13110);
            if (tabs == null) {
                return false;
            }
            if (tabs.items == null) {
                tabs.reserve(0);
            }
            // The id of the selected tab chooses the mode: 13111 and 13112 set up different labels
            // and a different bag.sourceId.
            final int id = tabs.items.getId();
            // A relayout call only sets up the labels and reloads the page, then returns; the rows
            // are filled by a later call without relayout.
            if (relayout) {
                TextBox infoLabel = (TextBox)screen.getComponentById(13102);
                TextBox actionLabel = (TextBox)screen.getComponentById(13103);
                if (id == 13111) {
                    if (kind == 0) {
                        final Country country = battle.getCountry(bag.opType);
                        if (infoLabel != null && country != null) {
                            infoLabel.setText(Format.format("%U  \u0110\u1ed9 b\u1ec1n: %U", new String[] { country.name, new StringBuffer().append(country.durability).append("").toString() }));
                        }
                        if (actionLabel != null) {
                            actionLabel.setVisible(true);
                            actionLabel.setText("V\u00e0o qu\u00e2n \u0111\u1ed9i");
                            // The action label is registered under id 30050 or 30058, so the
                            // non-relayout pass can look it up as 30058 to update the filter text.
                            screen.addChildWithId(actionLabel, 30050);
                        }
                        // For kind 0, the source becomes the country given by opType; kind 1 uses
                        // -2 and the second tab uses -1. A negative sourceId shows the plain
                        // filter text below.
                        bag.sourceId = bag.opType;
                    }
                    else if (kind == 1) {
                        if (infoLabel != null) {
                            infoLabel.setText("");
                        }
                        if (actionLabel != null) {
                            actionLabel.setVisible(true);
                            actionLabel.setText("L\u1ecdc");
                            screen.addChildWithId(actionLabel, 30058);
                        }
                        bag.sourceId = -2;
                    }
                }
                else if (id == 13112) {
                    if (infoLabel != null) {
                        infoLabel.setText("Qu\u00e2n d\u1ef1 b\u1ecb sau khi v\u00e0o qu\u00e2n xu\u1ea5t chi\u1ebfn m\u1edbi c\u00f3 th\u1ec3 chi\u1ebfn \u0111\u1ea5u!");
                    }
                    if (actionLabel != null) {
                        actionLabel.setVisible(false);
                    }
                    bag.sourceId = -1;
                }
                bag.reloadPage();
                return true;
            }
            if (kind == 1) {
                final TextBox filterLabel = (TextBox)screen.getComponentById(30058);
                if (filterLabel != null) {
                    // A negative sourceId means no filter is chosen, so the default label is shown
                    // instead of a zone description.
                    if (bag.sourceId < 0) {
                        filterLabel.setText("L\u1ecdc");
                    }
                    else {
                        filterLabel.setText(WarBattle.describe(bag.sourceId, true));
                    }
                }
            }
            final ActionParam page = screen.getButton(13104);
            if (page == null) {
                return false;
            }
            if (page.items == null) {
                page.reserve(0);
            }
            TextBox label = null;
            for (int i = 0; i < page.size(); ++i) {
                final Container row = (Container)page.getAt(i);
                if (row != null) {
                    EntryList entry = null;
                    final int n = i;
                    if (battle.items != null) {
                        if (!battle.items.isEmpty()) {
                            // Rows past the end of battle.items get a null entry, so their labels
                            // are hidden.
                            entry = ((n < 0 || n >= battle.items.size()) ? null : ((EntryList)battle.items.elementAt(n)));
                        }
                    }
                    if (entry != null) {
                        // Entries with bit 1 set in state are treated like empty rows.
                        if (MathUtil.hasFlag(1, entry.state)) {
                            entry = null;
                        }
                    }
                    row.setData(entry);
                    label = (TextBox)row.getChildById(13106);
                    if (label != null) {
                        label.setVisible(false);
                        if (entry != null) {
                            final EntryList shown = entry;
                            String s = Format.format("[%U ng\u01b0\u1eddi]%U", new String[] { new StringBuffer().append(shown.getMemberCount()).append("").toString(), shown.getName() });
                            if (shown.owner >= 0) {
                                s = new StringBuffer().append("\u3010").append(WarBattle.describe(shown.owner, true)).append("\u3011").append(s).toString();
                            }
                            String s2 = s;
                            if (entry.isHighlighted()) {
                                // 65280 is 0x00FF00 in RGB, so highlighted entries are drawn in
                                // green.
                                s2 = ColorText.colorize(s2, 65280);
                            }
                            label.setVisible(true);
                            label.setLabel(s2);
                        }
                    }
                    final Vector actions = new Vector();
                    // The actions vector collects at most the first two texts shown in the row; a
                    // row with no entry still goes through fillActions with a null entry.
                    EntryList.fillActions(entry, actions, new Vector(), id, false);
                    label = (TextBox)row.getChildById(13107);
                    if (label != null) {
                        String text = null;
                        if (!actions.isEmpty()) {
                            text = (String)actions.elementAt(0);
                        }
                        label.setText(text);
                        // A null text hides the label, so rows without actions show no buttons.
                        label.setVisible(text != null);
                    }
                    label = (TextBox)row.getChildById(13108);
                    if (label != null) {
                        String text2 = null;
                        if (!actions.isEmpty()) {
                            text2 = (String)actions.elementAt(1);
                        }
                        label.setText(text2);
                        label.setVisible(text2 != null);
                    }
                }
            }
        }
        catch (Exception ex) {
            return false;
        }
        return true;
    }
    /**
     * Opens a menu for one country with three entries. The body text is the level, durability,
     * troop and soldier counts, plus any bonus line.
     */
    public static void showCountryInfo(final Screen screen, final WarBattle battle, final int id) {
        if (battle == null) {
            return;
        }
        final Country country = battle.getCountry(id);
        if (country == null) {
            return;
        }
        final Vector labels = new Vector();
        final Vector actions = new Vector();
        // The first entry's verb depends on whether the country is an enemy; its action is always
        // 30050.
        final boolean enemy = battle.isEnemy(id);
        String s;
        if (enemy) {
            s = "Ti\u1ebfn c\u00f4ng";
        }
        else {
            s = "Th\u1ee7 gi\u1eef";
        }
        MathUtil.addEntry(labels, new StringBuffer().append(s).append(WarBattle.describe(id, false)).toString(), actions, 30050);
        MathUtil.addEntry(labels, WarBattle.isSpecialZone(Profile.zone) ? "Qu\u1ea3n l\u00fd qu\u00e2n \u0111\u1ed9i" : "Xem qu\u00e2n \u0111\u1ed9i", actions, 30069);
        MathUtil.addEntry(labels, StringTable.get(4), actions, -1);
        final Country info = country;
        final StringBuffer buffer = new StringBuffer();
        buffer.append(Format.format("(C\u1ea5p %U)\n\u0110\u1ed9 b\u1ec1n: %U\nQu\u00e2n \u0111\u1ed9i: %U\nL\u00ednh: %U\n",
                new String[] { new StringBuffer().append(info.level).append("").toString(),
                new StringBuffer().append(info.durability).append("").toString(),
                new StringBuffer().append(info.troops).append("").toString(),
                new StringBuffer().append(info.soldiers).append("").toString() }));
        final WarBattle activeBattle = Session.warBattle;
        String desc;
        if (activeBattle != null) {
            final StringBuffer sb = new StringBuffer();
            // A pair is listed only when both of its values are non-zero. It is colored 0x00FF00
            // (green) when the second value is positive and 0xFF0000 (red) otherwise.
            if (info.bonusX != 0 && info.bonusY != 0) {
                sb.append(new StringBuffer().append(ColorText.colorize(Codec.pair(info.bonusX, info.bonusY), info.bonusY > 0 ? 65280 : 16711680)).append("  ").toString());
            }
            if (info.enemyX != 0 && info.enemyY != 0) {
                sb.append(new StringBuffer().append(ColorText.colorize(Codec.pair(info.enemyX, info.enemyY), info.enemyY > 0 ? 65280 : 16711680)).append("  ").toString());
            }
            // Without any pair, or without an active battle in Session, the description is empty.
            if (MathUtil.isBlank(sb.toString())) {
                desc = "";
            }
            else {
                final String side = activeBattle.isEnemy(info.id) ? "\u0110\u1ecbch" : "Ta";
                desc = Format.format("D\u01b0\u1edbi %U %U, %U c\u1ee7a mi", new String[] { side, WarBattle.describe(info.id, false), sb.toString() });
            }
        }
        else {
            desc = "";
        }
        buffer.append(desc);
        createNamedDefault(buffer.toString(), MathUtil.toArray(labels), actions, ActionHandler.getInstance(), (byte)19, screen);
    }
    /**
     * Builds the action menu for one entry. It uses the currently selected tab id and falls back
     * to 13111 when no tab is selected.
     */
    public static void showGeneralInfo(final Screen screen, final EntryList entry) {
        if (screen == null || entry == null) {
            return;
        }
        final Vector labels = new Vector();
        final Vector actions = new Vector();
        int id = 13111;
        final ActionParam tabs = screen.getButton(13110);
        if (tabs != null && tabs.items != null) {
            id = tabs.items.getId();
        }
        EntryList.fillActions(entry, labels, actions, id, true);
        MathUtil.addEntry(labels, StringTable.get(4), actions, -1);
        createSimple(MathUtil.toArray(labels), actions, -1, ActionHandler.getInstance(), (byte)27, screen);
    }
    /**
     * Shows the fixed battle menu. Each entry is paired with its action id, and -1 is used for the
     * last entry.
     */
    public static void showBattleMenu(final Screen screen) {
        final Vector labels = new Vector();
        final Vector actions = new Vector();
        MathUtil.addEntry(labels, "Xem chi\u1ebfn \u0111\u1ea5u", actions, 30059);
        MathUtil.addEntry(labels, "Qu\u00e2n \u0111\u1ed9i chi\u1ebfn tr\u01b0\u1eddng", actions, 30053);
        MathUtil.addEntry(labels, "M\u01b0u l\u01b0\u1ee3c qu\u00e2n s\u1ef1 ", actions, 30061);
        MathUtil.addEntry(labels, "B\u1ea3ng chi\u1ebfn tr\u01b0\u1eddng", actions, 30054);
        MathUtil.addEntry(labels, "Th\u00f4ng tin qu\u1ed1c gia", actions, 30070);
        MathUtil.addEntry(labels, StringTable.get(4), actions, -1);
        createSimple(MathUtil.toArray(labels), actions, -1, ActionHandler.getInstance(), (byte)26, screen);
    }
}
