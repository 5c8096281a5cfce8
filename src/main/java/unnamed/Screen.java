package unnamed;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Screen {
    private static String[][] optionLabels;
    private static int[][] buttonIds;
    private static String[] optionNames;
    private static int[][] groupIds;
    private static String[] optionHelp;
    private int index;
    byte kind = -1;
    private Vector children = new Vector();
    private static Vector pending = new Vector();
    private int mode = 0;
    private Screen parent;
    private Container panel;
    private Hashtable attributes;
    private Renderer handler;
    private Screen owner;
    private Widget focus;
    private Object data;
    private static final Hashtable cache = new Hashtable();
    private Container activeBoard;
    private int flags;
    private int lastY;
    private int dragDistance;
    static int[][] activeIds;
    static String[] activeLabels;
    private static Widget current;
    private static short counter = 0;

    static String getLabel(int widgetId, int itemIndex) {
        // Labels are indexed from widget id 10030, so id 10030 reads row 0 and id 10031 reads row
        // 1; an id below 10030 or past the table's end throws ArrayIndexOutOfBoundsException.
        return optionLabels[widgetId - 10030][itemIndex];
    }

    /**
     * Returns the first row of activeIds that contains the id, or -1 when no row has it; an id
     * listed in two rows always resolves to the earlier one.
     */
    private static int findGroup(int widgetId) {
        for (int i = 0; i < activeIds.length; i++)
            for (int j = 0; j < activeIds[i].length; j++)
                if (activeIds[i][j] == widgetId)
                    return i;

        return -1;
    }

    /**
     * A two-entry row whose second entry is 0 or 1 is a single on/off switch rather than a set of
     * exclusive choices; the second entry then selects the polarity used by testOption.
     */
    static final boolean isToggle(int groupIndex) {
        return activeIds[groupIndex].length == 2 && (activeIds[groupIndex][1] == 0 || activeIds[groupIndex][1] == 1);
    }

    /**
     * Returns the options word with the chosen widget applied; ids in no group leave it unchanged.
     */
    static final int applyOption(int currentOptions, int widgetId) {
        int groupIndex;
        if ((groupIndex = findGroup(widgetId)) < 0)
            return currentOptions;
        // ids from 10050 up map to bit positions in the options word
        int optionBit = 1 << widgetId - 10050;
        // A toggle flips its single bit on each call.
        if (isToggle(groupIndex))
            currentOptions = BitUtil.setBit(!BitUtil.hasBit(optionBit, currentOptions), optionBit, currentOptions);
        else {
            // Exclusive group: clear every bit the group owns first, so at most one choice stays
            // set afterwards.
            for (int i = 0; i < activeIds[groupIndex].length; i++)
                if (activeIds[groupIndex][i] >= 10050)
                    currentOptions = BitUtil.setBit(false, 1 << activeIds[groupIndex][i] - 10050, currentOptions);

            // An id below 10050 is the group's default choice, represented by all of the group's
            // bits being clear, so nothing is set for it.
            if (widgetId >= 10050)
                currentOptions = BitUtil.setBit(true, optionBit, currentOptions);
        }
        return currentOptions;
    }

    /**
     * Tells whether the widget shows as selected for the given options word; ids in no group read
     * as unselected.
     */
    static final boolean testOption(int currentOptions, int widgetId) {
        int groupIndex;
        if ((groupIndex = findGroup(widgetId)) < 0)
            return false;
        if (isToggle(groupIndex)) {
            boolean isSet = BitUtil.hasBit(1 << widgetId - 10050, currentOptions);
            // A second entry of 0 inverts the bit, so a cleared bit reads as on.
            return activeIds[groupIndex][1] == 0 ? !isSet : isSet;
        }
        // The default choice (id below 10050) is selected exactly when none of the group's bits
        // are set, mirroring how applyOption clears them.
        if (widgetId < 10050) {
            for (int i = 0; i < activeIds[groupIndex].length; i++)
                if (activeIds[groupIndex][i] >= 10050 && BitUtil.hasBit(1 << activeIds[groupIndex][i] - 10050, currentOptions))
                    return false;
            return true;
        }
        return BitUtil.hasBit(1 << widgetId - 10050, currentOptions);
    }

    /**
     * Flag bits are kept in the index field: bit 2 marks the screen dirty, and the constructor
     * also sets bits 1 and 16.
     */
    public final void setFlag(boolean isSet, int flag) {
        if (isSet)
            this.index |= flag;
        else
            this.index &= ~flag;
    }

    public final boolean hasFlag(int flag) {
        return (this.index & flag) != 0;
    }

    public final void setKind(byte newKind) {
        this.kind = newKind;
    }

    public final byte getKind() {
        return this.kind;
    }

    /**
     * Returns the id-to-widget table filled by addChild, not the ordered children vector, and may
     * be null before any child is added.
     */
    public final Hashtable getChildren() {
        return this.attributes;
    }

    public final void setDirty() {
        this.setFlag(true, 2);
    }

    /**
     * Returns the mode field, not the index field that holds the flags.
     */
    public final int getIndex() {
        return this.mode;
    }

    public final Container getContent() {
        return this.panel;
    }

    private int contentHeight() {
        return this.panel != null ? this.panel.getContentHeight() : 0;
    }

    public final Screen getParent() {
        return this.parent;
    }

    public final void setParent(Screen newParent) {
        this.parent = newParent;
    }

    public final Object getUserData() {
        return this.data;
    }

    /**
     * Returns null when the user data is absent or is not a Bag.
     */
    public final Bag getUserDataBag() {
        if (this.data == null)
            return null;
        if (!(this.data instanceof Bag))
            return null;
        return (Bag) this.data;
    }

    public final void setUserData(Object newData) {
        this.data = newData;
    }

    public final void setOwner(Screen newOwner) {
        this.owner = newOwner;
    }

    public final Widget getComponent() {
        return this.focus;
    }

    public final void setComponent(Widget newComponent) {
        this.focus = newComponent;
    }

    public final void initRenderer() {
        this.handler = Actions.getInstance();
    }

    public final void setRenderer(Renderer newRenderer) {
        this.handler = newRenderer;
    }

    public final Renderer getRenderer() {
        return this.handler;
    }

    /**
     * Only disabling has an effect: it puts the content panel into state 3. Enabling does nothing,
     * and a screen with no panel is skipped.
     */
    public final void setEnabled(boolean enabled) {
        Widget root;
        if ((root = this.panel) == null)
            return;
        else {
            if (!enabled)
                root.setState(3);
            return;
        }
    }

    /**
     * Exceptions from the handler are swallowed so a failing event never propagates to the caller.
     */
    public final void notifyRenderer(int eventId) {
        if (this.handler == null)
            return;
        try {
            this.handler.handleEvent(this, eventId);
        } catch (Exception exception) {
        }
    }

    public final Widget getItem(int index) {
        if (this.children == null
                || index < 0
                || index >= this.children.size())
            return null;

        return (Widget) this.children.elementAt(index);
    }

    public final ActionParam getButton(int widgetId) {
        Widget component;
        if ((component = this.getComponentById(widgetId)) instanceof ActionParam)
            return (ActionParam) component;

        return null;
    }

    public final Widget getComponentById(int widgetId) {
        if (this.attributes == null)
            return null;
        return (Widget) this.attributes.get(new Integer(widgetId));
    }

    /**
     * Copies by reference, so the same widget objects become reachable from both screens; entries
     * with equal ids overwrite the ones already here.
     */
    public final void copyChildren(Screen source) {
        if (source == null)
            return;
        Screen s = source;
        Hashtable attributes;
        if ((attributes = s.getChildren()) == null)
            return;
        Enumeration e = attributes.keys();
        while (e.hasMoreElements())
            this.addChild((Widget) attributes.get((Integer) e.nextElement()));
    }

    /**
     * Widgets with a negative id are never registered; a later widget with the same id replaces
     * the earlier one.
     */
    public final void addChild(Widget component) {
        if (component == null)
            return;
        if (component.getId() < 0)
            return;
        if (this.attributes == null)
            this.attributes = new Hashtable();
        this.attributes.put(new Integer(component.getId()), component);
    }

    /**
     * Overwrites the widget's own id before registering it.
     */
    private void addChildWithId(Widget component, int widgetId) {
        if (component == null)
            return;
        component.setId(widgetId);
        this.addChild(component);
    }

    /**
     * Starts clean (dirty bit 2 cleared) with bits 1 and 16 set.
     */
    private Screen(boolean b) {
        this.setFlag(false, 2);
        this.setFlag(true, 16);
        this.setFlag(true, 1);
    }

    /**
     * Returns null when there is no actor or when any step throws, for example when the layout
     * lacks component 2 and menu.setItems dereferences null.
     */
    public static Screen createDialog(String[] options, Object data, Screen parent, Actor actor, String label) {
        if (actor == null)
            return null;
        try {
            Screen dialog = create(13);
            dialog.initRenderer();
            dialog.setParent(parent);
            Bag picture = Bag.attach(dialog);
            picture.setActor(actor);
            if (actor != null) {
                TextBox titleText;
                if ((titleText = (TextBox) dialog.getComponentById(3)) != null)
                    titleText.setCaption(actor.getId() == Client.getPlayerId() ? Client.player.getName() : actor.getName());

                TextBox levelText;
                if ((levelText = (TextBox) dialog.getComponentById(4)) != null)
                    levelText.setText(actor.getLevelText(true));
                else if (titleText != null)
                    titleText.setText(new StringBuffer().append(actor.getName()).append(actor.getLevelText(true)).toString());
            }
            Choice reasonChoice;
            if ((reasonChoice = (Choice) dialog.getComponentById(5)) != null) {
                // An empty label hides the reason choice inside its container instead of showing
                // blank text.
                if (BitUtil.isEmpty(label)) {
                    Container reasonContainer;
                    if ((reasonContainer = (Container) dialog.getComponentById(6)) != null) {
                        reasonContainer.setChildVisible(reasonChoice, false);
                    }
                } else {
                    reasonChoice.setText(label);
                }
            }
            ActionParam menu = (ActionParam) dialog.getComponentById(2);
            menu.setItems((TextBox) dialog.getComponentById(1), options, -1);
            menu.setData(data);
            dialog.centerLayout();
            push(dialog);
            return dialog;
        } catch (Exception exception) {
            return null;
        }
    }

    public static Screen createGrid(String[] options, int[] images, int[] groupIds, int apTypeId, int optionTypeId, byte mapInfoType) {
        // Passes the apTypeId and optionTypeId arguments on as the x and y position, and ignores
        // mapInfoType in favour of a fixed kind of 1.
        return createGridWithParent(options, images, groupIds, apTypeId, optionTypeId, (byte) 1, null, ActionHelpers.getInstance(), null);
    }

    public static Screen createGridWithParent(String[] options, int[] images, int[] groupIds, int x, int y, byte optionId, Screen parent, Renderer renderer, Object data) {
        try {
            Screen grid = create(16);
            grid.setParent(parent);
            grid.setKind(optionId);
            grid.setRenderer(renderer);
            ActionParam gridMenu = (ActionParam) grid.getComponentById(2);
            // The menu width is the widest option plus a fixed margin of 30.
            gridMenu.setIconItems((TextBox) grid.getComponentById(1), options, images, groupIds, Format.maxWidth(options) + 30);
            gridMenu.setIconMode(true);
            gridMenu.setData(data);
            // keep the menu above the bottom bar of the active screen
            int screenHeight = Display2.screenHeight;
            Widget uiWidget;
            if (Board.activeScreen != null && (uiWidget = Board.activeScreen.getComponentById(50)) != null)
                screenHeight -= uiWidget.getHeight();
            int menuHeight = grid.getContent().getHeight();
            int menuX = x;
            int menuY = y;
            if (y + menuHeight > screenHeight)
                menuY = screenHeight - menuHeight;
            grid.getContent().setPosition(menuX, menuY);
            // Re-layout after moving so the new position takes effect before the screen is pushed.
            grid.getContent().update();
            push(grid);
            return grid;
        } catch (Exception exception) {
            return null;
        }
    }

    public static Screen createList(String[] options, Vector data, int[] mapImages, byte mapType, Screen parent) {
        try {
            Screen listScreen = create(16);
            listScreen.setKind((byte) 57);
            // Always parentless, whatever parent argument is passed.
            listScreen.setParent(null);
            listScreen.setRenderer(ActionHelpers.getInstance());
            ActionParam listMenu = (ActionParam) listScreen.getComponentById(2);
            listMenu.setIconItems((TextBox) listScreen.getComponentById(1), options, BitUtil.toIntArray(data), mapImages, Format.maxWidth(options) + 30);
            listMenu.setIconMode(true);
            listMenu.setData(data);
            listScreen.centerLayout();
            push(listScreen);
            return listScreen;
        } catch (Exception exception) {
            return null;
        }
    }

    public static Screen createSimple(String[] options, Object data, int apTypeId, Renderer renderer, byte optionId, Screen parent) {
        return createSimpleAt(options, data, apTypeId, renderer, optionId, parent, -1);
    }

    /**
     * The x argument is accepted but never used; the menu is centred.
     */
    private static Screen createSimpleAt(String[] options, Object data, int apTypeId, Renderer renderer, byte optionId, Screen parent, int x) {
        try {
            Screen simple = create(16);
            simple.setRenderer(renderer);
            simple.setKind(optionId);
            simple.setParent(parent);
            ActionParam simpleMenu = (ActionParam) simple.getComponentById(2);
            simpleMenu.setItems((TextBox) simple.getComponentById(1), options, apTypeId);
            simpleMenu.setData(data);
            simple.centerLayout();
            push(simple);
            return simple;
        } catch (Exception exception) {
            return null;
        }
    }

    public static Screen createNamed(String title, String[] options, Object data, Renderer renderer, byte optionId, Screen parent) {
        // Ignores optionId and always uses kind 5.
        return createNamedEx(title, options, data, null, renderer, (byte) 5, parent);
    }

    private static Screen createNamedEx(String name, String[] options, Object data, int[] images, Renderer renderer, byte optionId, Screen parent) {
        try {
            Screen namedScreen = create(40);
            namedScreen.setRenderer(renderer);
            namedScreen.setKind(optionId);
            namedScreen.setParent(parent);
            fillSlots(namedScreen, name, options, data, null, true);
            namedScreen.centerLayout();
            push(namedScreen);
            return namedScreen;
        } catch (Exception exception) {
            return null;
        }
    }

    public static Screen createNamedDefault(String name, String[] options, Object data, Renderer renderer, byte optionId, Screen parent) {
        return createItem(name, options, data, null, renderer, optionId, parent);
    }

    static {
        // Rows are indexed by widget id minus 10030 and hold a group caption with a choice
        // caption; empty rows keep later ids aligned with their positions.
        optionLabels = new String[][]{{"Hiện tên", "Đơn giản"},
                {"Bản đồ nhỏ ", "Đơn giản"}, {"Hiện n.vật", "Đơn giản"},
                {"Đối phương xin vào đội", "Cho phép thủ công"},
                {"Đối phương mời vào đội", "Cho phép thủ công"},
                {"Số dòng chat", "1 hàng"}, {"Đối phương bái sư", "Cho phép thủ công"},
                {"Bản đồ(Cho nhảy hình)", "M.định"},
                {"Hình động(Cho nhảy hình)", "Mặc định"},
                {"Hình nhân vật(Cho nhảy hình)", "Mặc định"},
                {"Số n.vật", "Tất cả"},
                {"", ""}, {"", ""},
                {"", ""}, {"", ""},
                {"", ""}, {"", ""}, {"", ""},
                {"", ""}, {"", ""},
                {"Đối phương mời vào đội", "Tự động từ chối"},
                {"Đối phương xin vào đội", "Cho phép tự động"},
                {"Đối phương xin vào đội", "Tự động từ chối"},
                {"Chat thế giới", "Đóng"}, {"Chat khu vực", "Đóng"}, {"Chat quốc gia", "Đóng"},
                {"Chat đội", "Đóng"}, {"PM", "Đóng"}, {"Hiện thú cưỡi", "Đóng"},
                {"Hiện trân thú", "Đóng"}, {"Lệnh trân thú", "Đóng"},
                {"Số dòng chat", "Lưu"}, {"Số dòng chat", "3 hàng"}, {"Số dòng chat", "Đóng"},
                {"Đối phương bái sư", "Tự động từ chối"}, {"Trợ Giúp", "Đóng"},
                {"", ""}, {"", ""},
                {"Bản đồ nhỏ", "Chi tiết"}, {"Bản đồ nhỏ", "Đóng"}, {"Hiện tên", "Chi tiết"},
                {"Hiện tên", "Đóng"}, {"Hiện người chơi", "Lưu"},
                {"Hiện người chơi", "Chi tiết"}, {"Hiện người chơi", "Đóng"},
                {"Bản đồ(Cho nhảy hình)", "Đơn giản"}, {"Bản đồ(Cho nhảy hình)", "Đóng"},
                {"Hình động(Cho nhảy hình)", "Đơn giản"}, {"Hình nhân vật(Cho nhảy hình)", "Đơn giản"},
                {"Số người chơi(Cho nhảy hình)", "50 người"},
                {"Số người chơi(Cho nhảy hình)", "20 người"}};
        // Each row is one option group. Ids below 10050 are default choices, ids from 10050 up are
        // bit positions, and a second entry of 0 or 1 marks a toggle row.
        buttonIds = new int[][]{{10051, 10033, 10052},
                {10034, 10050}, {10036, 10064}, {10060, 0}, {10065, 0}, {10035, 10063},
                {10053, 0}, {10054, 0}, {10055, 0}, {10056, 0}, {10057, 0}};
        optionNames = new String[]{"Đối phương xin vào đội",
                "Đối phương mời vào đội",
                "Đối phương bái sư",
                "Mở:  Truyền lệnh trân thú thủ công \nĐóng:  Trân thú tự động tấn công",
                "Mở:  Hiện Trợ Giúp\nĐóng:  Đóng Trợ Giúp", "Số dòng chat", "Chat thế giới",
                "Chat khu vực", "Chat quốc gia", "Chat đội", "PM"};
        // activeIds and activeLabels alias these tables, so the option helpers read the same
        // arrays.
        activeIds = buttonIds;
        activeLabels = optionNames;
        groupIds = new int[][]{{10030, 10070, 10071},
                {10031, 10068, 10069}, {10032, 10073, 10074}, {10037, 10075, 10076},
                {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
        optionHelp = new String[]{"Đơn giản:  Hiện tên người chơi mặc định\nChi tiết:  Tên người chơi hiện rõ ràng/cff0000(Ảnh hưởng độ mượt)/p\nĐóng:  Không hiện tên người chơi/c00ff00(Mượt)/p",
                "Đơn giản:  Không hiện quái\nĐóng:  Không hiện bản đồ nhỏ/c00ff00(Mượt)/p",
                "Đơn giản:  Chỉ hiện người chơi quanh mình\nChi tiết:  Hiện toàn bộ/cff0000(Ảnh hưởng độ mượt)/p\n Đóng:  Không hiện người chơi khác/c00ff00(Mượt)/p",
                "Mặc định:  Bản đồ đẹp\nĐơn giản:  Bản đồ đơn giản/c00ff00(Tiết kiệm lưu lượng, game mượt)/p\n Đóng:  Không hiện nguyên tố bản đồ/c00ff00(Tiết kiệm lưu lượng, game mượt)/p",
                "Mặc định:  NPC phong phú, hình động quái vật\nĐơn giản:  Hình động bản tiết kiệm/c00ff00(Tiết kiệm lưu lượng, game mượt)/p",
                "Mặc định:  Nhiều hình đổi trang bị\nĐơn giản:  Tỉ lệ nhỏ, hình động tác đơn giản/c00ff00(Tiết kiệm bộ nhớ, game mượt)/p",
                "Tất cả:  Tải mọi người chơi bản đồ\n50 hoặc 20 người:  Tải không quá 50 hoặc 20 người trên bản đồ (/c00ff00Tiết kiệm lưu lượng/p,/cff0000Nhưng ảnh hưởng tới tương tác/p)\nNhiều người và cần xã giao, có thể thiết lập <Tất cả>, lúc khác nên thiết lập <50/20> người"};
        counter = 0;
    }
}
