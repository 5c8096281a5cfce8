package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class Screen {
    private static int[][] buttonIds;

    private static int[][] groupIds;

    static int[][] activeIds;

    static String[] activeLabels;

    private int index;

    byte kind = -1;

    private static Vector pending = new Vector();

    private Container panel;

    private Hashtable attributes;

    private Screen owner;

    private Vector children = new Vector();

    private Handler handler;

    private Object data;

    private int flags;

    private static Control current = null;

    private static short counter = 0;

    private static void fillCommanderPanel(Screen screen, boolean b, final int n) {
        if (screen == null) {
            return;
        }
        // Every failure while filling the panel is swallowed, leaving whatever was set before it
        // in place.
        try {
            Commander commander;
            if ((commander = (Commander) screen.data) == null) {
                return;
            }
            ItemList list;
            if ((list = screen.getButton(30)) == null) {
                return;
            }
            list.setFocusable(true);
            Label label;
            if ((label = (Label) screen.getComponentById(7202)) != null) {
                label.setText(new StringBuffer().append(commander.getName()).append(commander.getNameSuffix(true)).toString());
            }
            if ((label = (Label) screen.getComponentById(7203)) != null) {
                label.setText(new StringBuffer().append(commander.getLevel()).append("").toString());
            }
            if ((label = (Label) screen.getComponentById(7204)) != null) {
                label.setText(Display2.formatTier(commander.getTier()));
            }
            if ((label = (Label) screen.getComponentById(7205)) != null) {
                label.setText(!MathUtil.isEmpty(commander.clanName) ? commander.clanName : "Không");
            }
            if ((label = (Label) screen.getComponentById(7206)) != null) {
                label.setText(commander.title);
            }
            if ((label = (Label) screen.getComponentById(7207)) != null) {
                String text;
                if (MathUtil.isEmpty(text = commander.getSpouseName())) {
                    text = "Không";
                }
                label.setText(text);
            }
            if ((label = (Label) screen.getComponentById(7208)) != null) {
                label.setText(commander.getMapName());
            }
            if ((label = (Label) screen.getComponentById(7209)) != null) {
                label.setText(new StringBuffer().append(commander.rankPoints).append("").toString());
            }
            if ((label = (Label) screen.getComponentById(7211)) != null) {
                String text;
                if (MathUtil.isEmpty(text = commander.getMasterName())) {
                    text = "Không";
                }
                label.setText(text);
            }
            if ((label = (Label) screen.getComponentById(7212)) != null) {
                label.setText(new StringBuffer()
                        .append(Format.apply(StringTable.get(177), new StringBuffer().append(commander.getLevel()).append("").toString()))
                        .append(Display2.formatTier(commander.getTier())).toString());
            }
            if ((label = (Label) screen.getComponentById(7213)) != null) {
                label.setText(Format.apply(StringTable.get(177), new StringBuffer().append(commander.getMaxLevel()).append("").toString()));
            }
            ImageView view;
            if ((view = (ImageView) screen.getComponentById(33)) != null) {
                view.setImage(Sprite.prepare(commander.getSprite(), true));
            }
            refreshPanel(screen, commander.active);
            if (list.selected == null) {
                list.select(0);
            }
            Container container;
            if ((container = screen.getButton(7210)) != null) {
                // All action slots are hidden first, then only the ids returned for mode n are
                // shown, so slots not listed stay hidden.
                Vector actionIds = Commander.getActionIds(commander, n);
                Control control = null;
                for (int i = 0; i < container.getChildCount(); i++) {
                    (control = (Label) container.getChildAt(i)).setVisible(false);
                }
                for (int j = 0; j < actionIds.size(); j++) {
                    int intValue;
                    if ((intValue = ((Integer) actionIds.elementAt(j)).intValue()) == 11011) {
                        // this action shares one slot whose caption depends on the list mode
                        String text = null;
                        // Action 11011 has no slot of its own: it uses 11001 in mode 2 and 11002
                        // in mode 3; in other modes control keeps the last hidden slot, which is
                        // then shown with a null caption.
                        if (n == 2) {
                            control = container.findById(11001);
                            text = "Xóa bạn";
                        } else if (n == 3) {
                            control = container.findById(11002);
                            text = "Hủy ẩn";
                        }
                        if (control != null) {
                            control.setVisible(true);
                            ((Label) control).setText(text);
                            // The action id is stored as the tag so the handler can read which
                            // action a slot stands for.
                            control.setTag(new Integer(intValue));
                        }
                    } else if ((control = container.findById(intValue)) != null) {
                        control.setVisible(true);
                        control.setTag(new Integer(intValue));
                    }
                }
            }
            Object overlay;
            // The blink frame, when overlay 0 is one, is moved to the selected row of the
            // commander list; any other overlay ends the refresh here.
            if ((overlay = screen.panel.getOverlay(0)) == null || !(overlay instanceof BlinkFrame)) {
                return;
            }
            Control selectedControl = list.getChildAt(list.selectedIndex);
            ((BlinkFrame) overlay).setTarget(selectedControl);
        }
        catch (Exception ex) {}
    }

    public static void openFamily() {
        Vector vector;
        if ((vector = Game.getPlayers(6)) != null && vector.size() > 0) {
            // The local player is appended only when at least one other team member exists, so the
            // screen always lists two or more entries.
            vector.addElement(Game.localPlayer);
            Screen screen;
            Paginator.forScreen(screen = Screen.create(154)).data = vector;
            MenuBuilder instance = MenuBuilder.getInstance();
            screen.handler = instance;
            screen.centerLayout();
            Screen.refreshSlots(screen, true);
            Screen.push(screen);
            return;
        }
        Screen.openError("Mi vẫn chưa bắt đầu tổ đội!");
    }

    public static void refreshSlots(Screen screen, boolean bl) {
        if (screen == null) {
            return;
        }
        try {
            Paginator paginator;
            if ((paginator = screen.getPaginator()) == null) {
                return;
            }
            Vector vector;
            if ((vector = (Vector) paginator.data) == null || vector.size() <= 0) {
                return;
            }
            ItemList list;
            if ((list = screen.getButton(15401)) == null) {
                return;
            }
            if (list.selected == null) {
                list.select(0);
            }
            // Rows are reordered and refilled only when bl is true; otherwise only the detail
            // panel 15403 is refreshed from the selected row.
            if (bl) {
                // the team leader always goes first
                for (int i = 0; i < vector.size(); ++i) {
                    Member member;
                    if ((member = (Member) vector.elementAt(i)) != null && member.isLeader()) {
                        // The leader is moved to index 0 once; this changes the shared vector held
                        // by the paginator.
                        vector.removeElement(member);
                        vector.insertElementAt(member, 0);
                        break;
                    }
                }
                // Rows beyond the member count get a null tag.
                for (int j = 0; j < list.getChildCount(); ++j) {
                    Member source = null;
                    if (!MathUtil.isOutOfRange(j, vector)) {
                        source = (Member) vector.elementAt(j);
                    }
                    Container mainMenu;
                    (mainMenu = (Container) list.getChildAt(j)).setTag(source);
                    Screen.fillCharacterRow(mainMenu, source, -1);
                }
            }
            Container container = (Container) screen.getComponentById(15403);
            Member source = (Member) list.selected.getTag();
            Screen.fillCharacterRow(container, source, -1);
        }
        catch (Exception ex) {}
    }

    public static void openNearbyPlayers(final int n) {
        // With nobody nearby a dialog is shown and no screen is created.
        if (Game.nearbyPlayers.size() <= 0) {
            final String text = "Xung quanh không có người chơi khác!";
            Screen.openDialog("Người chơi xung quanh", text, true);
            return;
        }
        final Screen screen = Screen.create(73);
        final Paginator paginator = new Paginator(screen);
        paginator.setFlags(true, 2);
        paginator.setFlags(true, 4);
        paginator.sourceId = 0;
        // Screen 65 is kept as owner so positionPopup can place its popup container 6501.
        final Screen create = Screen.create(65);
        screen.owner = create;
        screen.setFlag(true, 64);
        screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        Container container;
        if ((container = screen.getButton(7302)) == null) {
            return;
        }
        // Page size follows the number of row slots defined in the layout of 7302.
        paginator.setPageSize(container.getChildCount());
        ItemList list;
        if ((list = screen.getButton(240)) != null) {
            list.select(0);
        }
        Screen.applyCards(screen, null, true);
        Screen.push(screen);
    }

    public static void reloadCards(final Screen screen) {
        Screen.applyCards(screen, null, true);
    }

    public static void showCards(final Screen screen, final Vector vector) {
        Screen.applyCards(screen, vector, false);
    }

    private static void applyCards(final Screen screen, final Vector vector, final boolean b) {
        if (screen == null) {
            return;
        }
        try {
            Paginator paginator;
            if ((paginator = (Paginator) screen.data) == null) {
                return;
            }
            Member self;
            if ((self = Game.localPlayer) == null) {
                return;
            }
            ItemList list;
            if ((list = screen.getButton(7302)) == null) {
                return;
            }
            if (list.selected == null) {
                list.select(0);
            }
            String action = StringTable.get(40);
            ItemList list2;
            if ((list2 = screen.getButton(240)) != null) {
                if (list2.selected == null) {
                    list2.select(0);
                }
                action = ((Label) list2.selected).getText();
            }
            // With b true the list is rebuilt from templates and handed to the paginator; row
            // contents are filled later by a call with b false, which takes the page from the
            // vector argument.
            if (b) {
                // Children are removed from last to first so removal does not shift the indices
                // still to be visited.
                for (int i = list.getChildCount() - 1; i >= 0; --i) {
                    list.remove(list.getChildAt(i), false);
                }
                Vector players = new Vector();
                // Tab captions are compared with StringTable entries 40 and 105; any other caption
                // leaves the list empty and the player vector empty.
                if (action.equals(StringTable.get(40))) {
                    players = Game.getPlayers(paginator.sourceId);
                    ElementFactory factory = (ElementFactory) screen.getComponentById(7306);
                    for (int j = 0; j < paginator.getPageSize(); ++j) {
                        list.add(factory.duplicate());
                    }
                }
                else if (action.equals(StringTable.get(105))) {
                    players = Game.getPlayers(6);
                    ElementFactory factory2 = (ElementFactory) screen.getComponentById(7307);
                    // The team tab always has four rows regardless of page size.
                    for (int k = 0; k < 4; ++k) {
                        list.add(factory2.duplicate());
                    }
                }
                screen.centerLayout();
                paginator.setItems(players);
                paginator.refresh();
                return;
            }
            Label label;
            if ((label = (Label) screen.getComponentById(7301)) != null) {
                if (action.equals(StringTable.get(40))) {
                    label.setVisible(true);
                    label.setText(Display2.getSourceTitle(paginator.sourceId));
                }
                else if (action.equals(StringTable.get(105))) {
                    if (self.isInTeam()) {
                        label.setVisible(true);
                        label.setText(StringTable.get(self.isLeader() ? 19 : 17));
                    }
                    else {
                        label.setVisible(false);
                    }
                }
            }
            // Rows past the end of the vector get a null tag and are blanked rather than removed.
            for (int l = 0; l < list.getChildCount(); ++l) {
                Member source = null;
                if (!MathUtil.isOutOfRange(l, vector)) {
                    source = (Member) vector.elementAt(l);
                }
                Container list4;
                (list4 = (Container) list.getChildAt(l)).setTag(source);
                if (action.equals(StringTable.get(40))) {
                    Label label3;
                    if ((label3 = (Label) list4.findById(7303)) != null) {
                        String a = "";
                        // All three icon flags are cleared first so a reused row does not keep the
                        // icon of the player it showed before.
                        label3.setFlag(8192, false);
                        label3.setFlag(16384, false);
                        label3.setFlag(32768, false);
                        if (source != null) {
                            // Flag 262144 wins over 65536, and either one replaces the class icon;
                            // flag 32768 adds an extra icon independently.
                            if (source.hasFlag(262144)) {
                                label3.setStateIcon((byte) 1, 32768);
                            }
                            else if (source.hasFlag(65536)) {
                                label3.setStateIcon((byte) 0, 32768);
                            }
                            else {
                                label3.setClassIcon(source.getIconIndex(), 16384);
                            }
                            if (source.hasFlag(32768)) {
                                label3.setExtraIcon((byte) 6, 8192);
                            }
                            if (source.hasCustomLabel()) {
                                a = source.customLabel;
                            }
                            else {
                                final String am = source.getName();
                                a = new StringBuffer().append(am).append("(")
                                        .append(Format.apply(StringTable.get(177),
                                        new StringBuffer().append(source.getLevel()).append("").toString()))
                                        .append(Display2.formatTier(source.getTier()))
                                        .append(")").toString();
                            }
                        }
                        label3.setText(a);
                    }
                    Label label2 = (Label) list4.findById(7305);
                    String s2;
                    if (source != null) {
                        final StringBuffer sb = new StringBuffer();
                        if (source.isInTeam()) {
                            if (source.isLeader()) {
                                sb.append("(Đội trưởng )");
                            }
                            else if (source.isTeamMember()) {
                                sb.append("(Đội viên)");
                            }
                        }
                        switch (source.getActivity()) {
                            case 1: {
                                sb.append(StringTable.get(117));
                                break;
                            }
                            case 50:
                            case 51: {
                                sb.append("Chiến đấu");
                                break;
                            }
                            case 52: {
                                sb.append(StringTable.get(22));
                                break;
                            }
                            case 53: {
                                sb.append(StringTable.get(181));
                                break;
                            }
                            default:
                                break;
                        }
                        // A player with no team role and no known activity is shown with "Nghỉ".
                        if (MathUtil.isEmpty(sb.toString())) {
                            sb.append("Nghỉ");
                        }
                        s2 = sb.toString();
                    }
                    else {
                        s2 = "";
                    }
                    label2.setText(s2);
                    Control control;
                    if ((control = (Label) list4.findById(7304)) != null) {
                        control.setVisible(source != null);
                    }
                }
                else if (action.equals(StringTable.get(105))) {
                    Screen.fillCharacterRow(list4, source, 1);
                }
            }
            // A selected row with a null tag hides the avatar below.
            final Member rawObj = (Member) list.selected.getTag();
            // the avatar of the selected player is shown only on the nearby-players tab
            try {
                boolean nearbyTab = false;
                ItemList list3;
                if ((list3 = screen.getButton(240)) != null && list3.selected != null
                        && ((Label) list3.selected).getText().equals(StringTable.get(40))) {
                    nearbyTab = true;
                }
                ImageView imageView;
                if ((imageView = (ImageView) screen.getComponentById(7313)) != null) {
                    if (rawObj != null && nearbyTab) {
                        imageView.setImage(rawObj.getAvatar(false));
                        imageView.setVisible(true);
                    }
                    else {
                        imageView.setVisible(false);
                    }
                }
            }
            catch (Exception ex) {}
            Screen.positionPopup(screen);
        }
        catch (Exception ex2) {}
    }

    public static void positionPopup(final Screen screen) {
        if (screen == null) {
            return;
        }
        try {
            Screen screen3;
            if ((screen3 = screen.owner) == null) {
                return;
            }
            final Container container2 = (Container) screen3.getComponentById(6501);
            // The popup is detached before the null check and before any early return below, so
            // when no row or no member is selected it stays off the owner panel.
            screen3.panel.remove(container2, false);
            if (container2 == null) {
                return;
            }
            ItemList list2;
            if ((list2 = screen.getButton(7302)) == null) {
                return;
            }
            Control selected;
            Member member;
            if ((member = (Member) (selected = list2.selected).getTag()) == null) {
                return;
            }
            // place the popup beside the selected row, on the left for the lower half of the list
            container2.setProperty(8, list2.selectedIndex >= list2.getChildCount() / 2
                    ? selected.getX() - container2.getWidth() + selected.getWidth() - 20
                    : selected.getX() + 20);
            ImageView imageView;
            if ((imageView = (ImageView) container2.findById(30000)) != null) {
                if (member != null) {
                    imageView.setImage(member.getAvatar(false));
                }
                imageView.setVisible(member != null);
            }
            // Re-adding and laying out the panel makes the new position and avatar take effect.
            screen3.panel.add(container2);
            screen3.panel.layout();
        }
        catch (Exception ex) {}
    }

    public static void openSetupUi(final Character2 character2) {
        final int n2;
        // Without a character the flags come from SaveData and control 8806 is hidden.
        if (character2 != null) {
            n2 = character2.getFlags();
        }
        else {
            n2 = SaveData.getFlags();
        }
        final Screen screen;
        final Paginator paginator;
        (paginator = Paginator.forScreen(screen = Screen.create(88))).setCharacter(character2);
        paginator.sourceId = n2;
        Control target;
        if (character2 == null && (target = screen.getComponentById(8806)) != null) {
            target.setVisible(false);
        }
        // A failed tab build shows an error and the screen is never pushed.
        if (!Screen.buildTabs(screen, true)) {
            Screen.openError("Tạo UI cài đặt thất bại!!");
            return;
        }
        screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        Screen.push(screen);
    }

    public static boolean buildTabs(final Screen screen, final boolean b) {
        if (screen == null) {
            return false;
        }
        try {
            Paginator paginator;
            if ((paginator = screen.getPaginator()) == null) {
                return false;
            }
            ItemList list;
            if ((list = screen.getButton(240)) == null) {
                return false;
            }
            list.select(list.selectedIndex);
            final int r = list.selected.getId();
            if (b) {
                // activeIds and activeLabels are static and shared by every settings screen; they
                // are switched together here so ids and names always come from the same table.
                Screen.activeIds = null;
                if (r == 8806) {
                    Screen.activeIds = Screen.buttonIds;
                    Screen.activeLabels = Screen.optionNames;
                }
                else {
                    // Only tabs 8806 and 8807 are known; any other selected tab leaves activeIds
                    // null and fails the build.
                    if (r != 8807) {
                        return false;
                    }
                    Screen.activeIds = Screen.groupIds;
                    Screen.activeLabels = Screen.groupOptionNames;
                }
                ItemList list2;
                if ((list2 = screen.getButton(8802)) == null) {
                    return false;
                }
                list2.clear();
                ElementFactory factory;
                if ((factory = (ElementFactory) screen.getComponentById(8803)) == null) {
                    return false;
                }
                for (int i = 0; i < Screen.activeIds.length; ++i) {
                    list2.add((ElementFactory) factory.duplicate());
                }
                list2.layout();
                list2.select(0);
            }
            final int sourceId = paginator.sourceId;
            Container list3;
            if ((list3 = screen.getButton(8802)) == null) {
                return false;
            }
            // Rows of list 8802 line up one to one with activeIds; buildTabs with b true creates
            // exactly activeIds.length rows, so calling with b false after activeIds changed can
            // index past the children and end in the catch, returning false.
            for (int j = 0; j < Screen.activeIds.length; ++j) {
                // Only the first option in a row whose test passes sets that row's labels; later
                // ids in the row are skipped by the break below.
                int k = 0;
                while (k < Screen.activeIds[j].length) {
                    int optionId = Screen.activeIds[j][k];
                    boolean b2 = testOption(sourceId, optionId);
                    String string;
                    // Toggle rows always take their first id and show "Mở" or "Đóng"; other rows
                    // skip ids whose test fails, so a row with no passing id keeps its earlier
                    // text.
                    if (isToggle(j)) {
                        string = (b2 ? "Mở" : "Đóng");
                    }
                    else {
                        if (!b2) {
                            k++;
                            continue;
                        }
                        string = getLabel(optionId, 1);
                    }
                    Container factory;
                    (factory = (ElementFactory) list3.getChildAt(j)).setTag(new Integer(j));
                    Label label;
                    if ((label = (Label) factory.findById(8804)) != null) {
                        label.setText(getLabel(optionId, 0));
                    }
                    if ((label = (Label) factory.findById(8805)) != null) {
                        label.setText(string);
                    }
                    break;
                }
            }
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    public static void openSettingsMenu() {
        final Screen screen = Screen.create(87);
        screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        if (!Screen.buildMainMenu(screen, true, true)) {
            return;
        }
        Screen.push(screen);
    }

    public static boolean buildMainMenu(final Screen screen, final boolean b, final boolean b2) {
        if (screen == null) {
            return false;
        }
        try {
            // With b false nothing is built and the call still counts as success.
            if (!b) {
                return true;
            }
            final Vector vector = new Vector();
            final Vector vector2 = new Vector();
            // Entries such as 11244 are added only when the screen does not already contain a
            // control with that id.
            if (screen.getComponentById(11244) == null) {
                vector.addElement("Nạp thẻ");
                vector2.addElement(new Integer(11244));
            }
            vector.addElement("Cài đặt");
            vector2.addElement(new Integer(11256));
            // These five entries need stat 106 of the local player to be at least 10.
            if (Game.localPlayer != null && Game.localPlayer.getStat(106) >= 10) {
                if (screen.getComponentById(11227) == null) {
                    vector.addElement("Thông báo game");
                    vector2.addElement(new Integer(11227));
                }
                if (screen.getComponentById(11216) == null) {
                    vector.addElement("Sự kiện");
                    vector2.addElement(new Integer(11216));
                }
                if (screen.getComponentById(11217) == null) {
                    vector.addElement("Chiến lược");
                    vector2.addElement(new Integer(11217));
                }
                if (screen.getComponentById(11288) == null) {
                    vector.addElement("Khóa an toàn");
                    vector2.addElement(new Integer(11288));
                }
                if (screen.getComponentById(11287) == null) {
                    vector.addElement("Xếp hạng");
                    vector2.addElement(new Integer(11287));
                }
            }
            vector.addElement("Làm mới");
            vector2.addElement(new Integer(11232));
            vector.addElement("D. Sách yêu cầu");
            vector2.addElement(new Integer(11249));
            vector.addElement("Đăng kí điện thoại");
            vector2.addElement(new Integer(11258));
            vector.addElement("Đăng kí email ");
            vector2.addElement(new Integer(11301));
            vector.addElement("Nhân vật");
            vector2.addElement(new Integer(11228));
            vector.addElement("Thoát lag");
            vector2.addElement(new Integer(11230));
            vector.addElement("Rời game");
            vector2.addElement(new Integer(11231));
            // Captions and ids are kept in two parallel vectors in the same order, so the id array
            // stored on the list matches rows by index.
            String[] array = MathUtil.toStringArray(vector);
            int[] array2 = MathUtil.toIntArray(vector2);
            if (array == null || array.length <= 0) {
                return false;
            }
            Control template;
            if ((template = screen.getComponentById(8703)) == null) {
                return false;
            }
            ElementFactory container;
            if ((container = (ElementFactory) screen.getComponentById(8701)) == null) {
                return false;
            }
            // With b2 false the templates are only checked for presence and no rows are added.
            if (!b2) {
                return true;
            }
            ItemList list2;
            if ((list2 = screen.getButton(8702)) != null) {
                for (int i = 0; i < array.length; ++i) {
                    Container item;
                    (item = (ElementFactory) template.duplicate()).setTag(array[i]);
                    Label label;
                    (label = (Label) item.findById(8706)).setText(array[i]);
                    list2.add(item);
                }
                list2.setTag((Object) array2);
                list2.layout();
                list2.select(0);
                return true;
            }
            return false;
        }
        catch (Exception ex) {
            return false;
        }
    }

    public static void openMemberList() {
        final Screen screen;
        final Paginator forScreen = Paginator.forScreen(screen = Screen.create(84));
        screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        Container container;
        if ((container = screen.getButton(8403)) == null) {
            return;
        }
        forScreen.setPageSize(container.getChildCount());
        forScreen.sourceId = 0;
        // opType -1 and empty data start the list with no filter before the first fill.
        forScreen.opType = -1;
        forScreen.data = "";
        Screen.fillHotList(screen, null, true);
        Screen.push(screen);
    }

    public static void showMembers(final Screen screen, final Vector vector) {
        Screen.fillHotList(screen, vector, false);
    }

    static {
        // Each inner array is one settings row; a 0 entry pads rows that have a single real id.
        Screen.buttonIds = new int[][] { { 10051, 10033, 10052 }, { 10034, 10050 }, { 10036, 10064 }, { 10060, 0 }, { 10065, 0 }, { 10035, 10063 }, { 10053, 0 }, { 10054, 0 }, { 10055, 0 }, { 10056, 0 }, { 10057, 0 } };
        Screen.groupIds = new int[][] { { 10030, 10070, 10071 }, { 10031, 10068, 10069 }, { 10032, 10073, 10074 }, { 10037, 10075, 10076 }, { 10038, 10077 }, { 10039, 10078 }, { 10040, 10079, 10080 } };
        // The per-option table is the default until buildTabs selects another tab.
        Screen.activeIds = Screen.buttonIds;
        Screen.activeLabels = Screen.optionNames;
    }
}
