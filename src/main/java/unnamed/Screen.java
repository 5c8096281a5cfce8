package unnamed;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Screen {
    private static String[][] optionLabels;
    private static int[][] buttonIds;
    private static String[] optionNames;
    private static int[][] groupIds;
    private static String[] optionHelp;
    private int index;
    /**
     * Stays -1 until a screen sets it; showOptions and refreshChoice use 0 and 1, openSubScreen
     * takes the caller's byte.
     */
    byte kind = -1;
    private Vector children = new Vector();
    private static Vector pending = new Vector();
    int mode = 0;
    /** Screen that opened this one. */
    private Screen parent;
    /** Main container drawn by this screen. */
    private Container panel;
    /**
     * Cac thanh phan cua man hinh theo id
     */
    private Hashtable attributes;
    /**
     * ActionHandler
     */
    private Handler handler;
    /** Screen underneath that is searched when a release hits nothing here. */
    private Screen owner;
    /** Widget that last received a pointer release or hold. */
    private Control focus;
    /**
     * Du lieu chuyen theo man hinh
     */
    private Object data;
    private static final Hashtable cache = new Hashtable();
    /** Bảng đang được cuộn bởi thao tác kéo. */
    private Container activeBoard;
    private int flags;
    /** Last pointer X. */
    private int lastX;
    /** Last pointer Y. */
    private int lastY;
    /** Distance dragged over the active board since the last press. */
    private int dragDistance;
    static int[][] activeIds;
    static String[] activeLabels;
    /** Widget under the held pointer. */
    private static Control current;
    /** Total pointer travel since the last press. */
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
            currentOptions = MathUtil.setBit(!MathUtil.hasBit(optionBit, currentOptions), optionBit, currentOptions);
        else {
            // Exclusive group: clear every bit the group owns first, so at most one choice stays
            // set afterwards.
            for (int i = 0; i < activeIds[groupIndex].length; i++)
                if (activeIds[groupIndex][i] >= 10050)
                    currentOptions = MathUtil.setBit(false, 1 << activeIds[groupIndex][i] - 10050, currentOptions);

            // An id below 10050 is the group's default choice, represented by all of the group's
            // bits being clear, so nothing is set for it.
            if (widgetId >= 10050)
                currentOptions = MathUtil.setBit(true, optionBit, currentOptions);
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
            boolean isSet = MathUtil.hasBit(1 << widgetId - 10050, currentOptions);
            // A second entry of 0 inverts the bit, so a cleared bit reads as on.
            return activeIds[groupIndex][1] == 0 ? !isSet : isSet;
        }
        // The default choice (id below 10050) is selected exactly when none of the group's bits
        // are set, mirroring how applyOption clears them.
        if (widgetId < 10050) {
            for (int i = 0; i < activeIds[groupIndex].length; i++)
                if (activeIds[groupIndex][i] >= 10050 && MathUtil.hasBit(1 << activeIds[groupIndex][i] - 10050, currentOptions))
                    return false;
            return true;
        }
        return MathUtil.hasBit(1 << widgetId - 10050, currentOptions);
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
    public final Paginator getPaginator() {
        if (this.data == null)
            return null;
        if (!(this.data instanceof Paginator))
            return null;
        return (Paginator) this.data;
    }

    public final void setUserData(Object newData) {
        this.data = newData;
    }

    public final void setOwner(Screen newOwner) {
        this.owner = newOwner;
    }

    public final Control getComponent() {
        return this.focus;
    }

    public final void setComponent(Control newComponent) {
        this.focus = newComponent;
    }

    public final void initRenderer() {
        this.handler = ActionHandler.getInstance();
    }

    public final void setRenderer(Handler newRenderer) {
        this.handler = newRenderer;
    }

    public final Handler getRenderer() {
        return this.handler;
    }

    /**
     * Only disabling has an effect: it puts the content panel into state 3. Enabling does nothing,
     * and a screen with no panel is skipped.
     */
    public final void setEnabled(boolean enabled) {
        Control root;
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

    public final Control getItem(int index) {
        if (this.children == null
                || index < 0
                || index >= this.children.size())
            return null;

        return (Control) this.children.elementAt(index);
    }

    public final ItemList getButton(int widgetId) {
        Control component;
        if ((component = this.getComponentById(widgetId)) instanceof ItemList)
            return (ItemList) component;

        return null;
    }

    public final Control getComponentById(int widgetId) {
        if (this.attributes == null)
            return null;
        return (Control) this.attributes.get(new Integer(widgetId));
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
            this.addChild((Control) attributes.get((Integer) e.nextElement()));
    }

    /**
     * Widgets with a negative id are never registered; a later widget with the same id replaces
     * the earlier one.
     */
    public final void addChild(Control component) {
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
    private void addChildWithId(Control component, int widgetId) {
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
    public static Screen createDialog(String[] options, Object data, Screen parent, Member actor, String label) {
        if (actor == null)
            return null;
        try {
            Screen dialog = create(13);
            dialog.initRenderer();
            dialog.setParent(parent);
            Paginator picture = Paginator.create(dialog);
            picture.setMember(actor);
            if (actor != null) {
                Label titleText;
                if ((titleText = (Label) dialog.getComponentById(3)) != null)
                    titleText.setCaption(actor.getId() == Game.getPlayerId() ? Game.player.getName() : actor.getName());

                Label levelText;
                if ((levelText = (Label) dialog.getComponentById(4)) != null)
                    levelText.setText(actor.getLevelText(true));
                else if (titleText != null)
                    titleText.setText(new StringBuffer().append(actor.getName()).append(actor.getLevelText(true)).toString());
            }
            LabelWidget reasonChoice;
            if ((reasonChoice = (LabelWidget) dialog.getComponentById(5)) != null) {
                // An empty label hides the reason choice inside its container instead of showing
                // blank text.
                if (MathUtil.isEmpty(label)) {
                    Container reasonContainer;
                    if ((reasonContainer = (Container) dialog.getComponentById(6)) != null) {
                        reasonContainer.setChildVisible(reasonChoice, false);
                    }
                } else {
                    reasonChoice.setText(label);
                }
            }
            ItemList menu = (ItemList) dialog.getComponentById(2);
            menu.setItems((Label) dialog.getComponentById(1), options, -1);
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
        return createGridWithParent(options, images, groupIds, apTypeId, optionTypeId, (byte) 1, null, MenuFactory.getInstance(), null);
    }

    public static Screen createGridWithParent(String[] options, int[] images, int[] groupIds, int x, int y, byte optionId, Screen parent, Handler renderer, Object data) {
        try {
            Screen grid = create(16);
            grid.setParent(parent);
            grid.setKind(optionId);
            grid.setRenderer(renderer);
            ItemList gridMenu = (ItemList) grid.getComponentById(2);
            // The menu width is the widest option plus a fixed margin of 30.
            gridMenu.setIconItems((Label) grid.getComponentById(1), options, images, groupIds, Format.maxWidth(options) + 30);
            gridMenu.setIconMode(true);
            gridMenu.setData(data);
            // keep the menu above the bottom bar of the active screen
            int screenHeight = MainCanvas.screenHeight;
            Control uiWidget;
            if (Board.activeScreen != null && (uiWidget = Board.activeScreen.getComponentById(50)) != null)
                screenHeight -= uiWidget.getHeight();
            int menuHeight = grid.getContent().getHeight();
            int menuX = x;
            int menuY = y;
            if (y + menuHeight > screenHeight)
                menuY = screenHeight - menuHeight;
            grid.getContent().setPosition(menuX, menuY);
            // Re-layout after moving so the new position takes effect before the screen is pushed.
            grid.getContent().layout();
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
            listScreen.setRenderer(MenuFactory.getInstance());
            ItemList listMenu = (ItemList) listScreen.getComponentById(2);
            listMenu.setIconItems((Label) listScreen.getComponentById(1), options, MathUtil.toIntArray(data), mapImages, Format.maxWidth(options) + 30);
            listMenu.setIconMode(true);
            listMenu.setData(data);
            listScreen.centerLayout();
            push(listScreen);
            return listScreen;
        } catch (Exception exception) {
            return null;
        }
    }

    public static Screen createSimple(String[] options, Object data, int apTypeId, Handler renderer, byte optionId, Screen parent) {
        return createSimpleAt(options, data, apTypeId, renderer, optionId, parent, -1);
    }

    /**
     * The x argument is accepted but never used; the menu is centred.
     */
    private static Screen createSimpleAt(String[] options, Object data, int apTypeId, Handler renderer, byte optionId, Screen parent, int x) {
        try {
            Screen simple = create(16);
            simple.setRenderer(renderer);
            simple.setKind(optionId);
            simple.setParent(parent);
            ItemList simpleMenu = (ItemList) simple.getComponentById(2);
            simpleMenu.setItems((Label) simple.getComponentById(1), options, apTypeId);
            simpleMenu.setData(data);
            simple.centerLayout();
            push(simple);
            return simple;
        } catch (Exception exception) {
            return null;
        }
    }

    public static Screen createNamed(String title, String[] options, Object data, Handler renderer, byte optionId, Screen parent) {
        return createNamedEx(title, options, data, null, renderer, optionId, parent);
    }

    private static Screen createNamedEx(String name, String[] options, Object data, int[] images, Handler renderer, byte optionId, Screen parent) {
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

    public static Screen createNamedDefault(String name, String[] options, Object data, Handler renderer, byte optionId, Screen parent) {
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

	public static Screen createItem(String title, String[] menu, Object data, int[] attachIds, Handler handler, byte kind, Screen parent)
	{
		try
		{
			Screen screen = create(15);

			screen.handler = handler;
			screen.kind = kind;
			screen.parent = parent;

			fillSlots(screen, title, menu, data, attachIds, true);

			screen.centerLayout();
			push(screen);

			return screen;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static void populate(Screen screen, String title, String[] items, Object attachment)
	{
		ItemList actionParam = (ItemList) screen.getComponentById(0x02);
		Label textBox					= (Label) screen.getComponentById(0x03);

		int i		= 0;
		int j		= 0;

		if (actionParam != null)
		{
			actionParam.setData(attachment);
			// Capture the selection and content offset before clearRows and setScrollY(0) reset
			// them, so the view can be restored below.
			i = actionParam.selectedIndex;
			if (actionParam != null)
				j = -actionParam.getScrollY();
			actionParam.clear();
			actionParam.scrollTo(0, 0);
			actionParam.setItems(textBox, items, -1);
		}
		setTitle(screen, title);

		Control panel;
		if ((panel = screen.panel) != null)
			((Container) panel).scrollTo(0, 0);
		screen.centerLayout();
		
		if (actionParam != null)
		{
			// The old selection is kept only if it still indexes a row of the new list; otherwise
			// selection falls back to row 0 and the view scrolls to defaultIndex.
			if(i >= actionParam.getRowCount())
			{
				actionParam.select(0);
				actionParam.select(actionParam.defaultIndex);
			}
			else
			{
				actionParam.select(i);
				// j was read as the content's Y before the rows were cleared, so passing -j
				// restores the previous scroll position over the new rows.
				actionParam.setScroll(0, -j);
			}
		}
	}
	
	public static void setTitle(Screen screen, String title)
	{
		if(screen == null)
			return;

		LabelWidget choice;
		if ((choice = (LabelWidget) screen.getComponentById(0x01)) != null)
		{
			if (!MathUtil.isEmpty(title))
				choice.setText(title);
		}
		// If getComponentById(0x01) returns null, refresh() is still called on the null reference
		// and throws; only the screen null check guards the method.
		choice.refresh();
	}

	private static void fillSlots(Screen screen, String title, String[] ss, Object attachment, int[] attachIds, boolean flag)
	{
		try
		{
			// Only a panel whose layout id is 0x1f8 has the header, list and row-template slots;
			// any other layout is left untouched.
			if(screen.panel.getId() != 0x1f8)
				return;
	
			ItemList actionParam = (ItemList) screen.getComponentById(0x02);
			Label textBox					= (Label) screen.getComponentById(0x03);

			if (actionParam != null)
			{
				// With attachIds present, rows become checkable and the template image is removed
				// before rows are built from it.
				if (attachIds != null)
				{
					actionParam.setCheckable(true);
					textBox.setImage(null);
				}
				if (ss != null)
					actionParam.addRowsWithIds(textBox, ss, null, attachIds, -1);
				actionParam.setData(attachment);
			}
			Control header;

			if ((header = (LabelWidget) screen.getComponentById(0x01)) != null)
			{
				int j;
				// Grow the header to fill the space left by a short option list
				if (	ss != null 
					&& ss.length <= 2 
					&& textBox != null 
					&& actionParam != null 
					&& (j = actionParam.getHeight() - ss.length * textBox.getLineHeight()) > 0)
				{
					header.setPreferredHeight(header.getHeight() + j);
					header.setPreferredHeight(header.getHeight());
				}
				setTitle(screen, title);
			}
			screen.centerLayout();
		}
		catch(Exception e) { }
	}

	public static void showGemInfo(Screen screen, Character2 player, String s, boolean isEnchant)
	{
		if(player == null)
			return;

		try
		{
			Item2 parent			= (Item2) screen.data;
			Inventory inventory		= player.inventory;
			if(inventory == null)
				return;

			Vector vector			= null;

			if((vector = inventory.getGemsFor(parent)) == null)
				vector = new Vector();

			// A null entry at index 0, and at index 1 when refine level is at least 20 and the
			// category allows a socket, puts empty rows ahead of the gems; the vector also becomes
			// the list's data, so row index equals vector index.
			vector.insertElementAt(null, 0);

			if(parent.refineLevel >= 20 && Item2.canAddSocket(parent.category))
				vector.insertElementAt(null, 1);

			// Names are built after the null rows are inserted, so the lines stay aligned with the
			// vector.
			String[] lines = Game.toNames(vector, false);

			String message = Format.format("Trang bị khảm nạm của mi: %U", "\n" + parent.getName(true) + "\n" + RichText.colorTag(parent.getDescription(true), 65280));
			if(isEnchant)
			{
				if(parent.lastInlayFailed())
					message += "\n" + RichText.colorTag("Trang bị này lần trước khảm thất bại, nếu tiếp tục khảm sẽ xóa thuộc tính khảm lúc trước, tính toán lại", 16711680);

				message += Format.format("\nHãy chọn bảo thạch muốn khảm %U",  parent.getGemText(isEnchant));
			}
			
			if(s != null)
				message += "\n" + s;

			if(!isEnchant)
				message += parent.getGemText(isEnchant);

			populate(screen, message + "\n\n/cffff00Khi thuộc tính cơ bản của bảo thạch trang bị vượt quá /c00ff0020/p, có thể dùng bảo thạch khác thay thế./p", lines, vector);
		}
		catch (Exception e) 
		{
		}
	}

	public static final byte runDialog(String title, String content)
	{
		return runDialogWithPriority(title, content, 3);
	}

	public static final byte runDialogWithPriority(String title, String content, int style)
	{
		return runDialogCore(title, content, Strings.get(23), Strings.get(4), style);
	}

	public static final byte runDialogCore(String title, String content, String confirm, String cancel, int style)
	{
		Screen screen = createDialogPair(title, content, confirm, cancel, style);
			
		// 20 is returned when the dialog could not be created, which callers cannot tell apart
		// from an unanswered dialog.
		if(screen == null)
			return 20;
			
		// Setting kind to 1 marks the dialog as unanswered; the loop below reads kind back as the
		// result once flag 2 is set.
		screen.kind = 1;
		MainCanvas.clearKeys();
		MainCanvas.clearPointers();

		// Run frames until the dialog is closed
		while (true)
		{
			MainCanvas.instance.updateFrame();
				
			if (screen.hasFlag(2))
				break;

			MainCanvas.instance.repaintFrame();
			MathUtil.sleep(50L);
		}
		
		// A kind still equal to 1 means the frame loop ended without a handler storing a choice,
		// so 20 (0x14) is returned, the same value as a failed build.
		if (screen.kind == 0x1)
			return 0x14;

		return screen.kind;
	}

	public static final byte runDialogList(String title, String description, String[] items)
	{
		Vector 	attachments = new Vector();
		
		// Ids 20 and 10 pair with items[0] and items[1]; exactly two items are accepted, and any
		// other count makes buildDialog return null.
		attachments.addElement(new Integer(20));
		attachments.addElement(new Integer(10));

		return runDialogVector(title, description, items, attachments);
	}

	private static byte runDialogVector(String title, String description, String[] items, Vector attachments)
	{
		Screen createDialogList = buildDialog(title, description, items, attachments);
		if(createDialogList == null)
			return 20;

		createDialogList.kind = 1;
		MainCanvas.clearKeys();
		MainCanvas.clearPointers();
		
		// Run frames until the dialog is closed
		while (true)
		{
			MainCanvas.instance.updateFrame();
			
			if (createDialogList.hasFlag(2))
				break;

			MainCanvas.instance.repaintFrame();
			MathUtil.sleep(50L);
		}

		// As in runDialogCore, a kind left at 1 is reported as 20.
		if (createDialogList.kind == 0x1)
			return 0x14;

		return createDialogList.kind;
	}
	
	public static Screen createDialogList(String title, String description, String[] items)
	{
		Vector 	attachments = new Vector();
		
		attachments.addElement(new Integer(20));
		attachments.addElement(new Integer(10));

		return buildDialog(title, description, items, attachments);
	}

	private static Screen buildDialog(String title, String description, String[] items, Vector attachments)
	{
		try
		{
			if (MathUtil.isEmpty(description))
				return null;

			if (items == null || attachments == null)
				return null;

			// Each item needs a matching Integer action id; a length mismatch, a null array or an
			// empty description yields null and no screen is pushed.
			if (items.length != attachments.size())
				return null;

			Screen screen = create(15);

			screen.mode	  	= 21;
			screen.handler 	= ActionHandler.getInstance();

			LabelWidget choice;

			if ((choice = (LabelWidget) screen.getComponentById(0x01)) == null)
				return null;

			choice.setText(RichText.colorTag(title, 16776960) + "\n" + description);

			ItemList actionParam;

			if ((actionParam = screen.getButton(0x02)) == null)
				return null;

			actionParam.removeAll();

			Label textBox;

			if ((textBox = (Label) screen.getComponentById(0x03)) == null)
				return null;

			for (int i = 0; i < items.length; i++)
			{
				Label textBox1;

				(textBox1 = (Label) textBox.copy()).setText(items[i]);
				// The id from attachments becomes the row's action id, so runDialogList's two rows
				// carry 20 and 10.
				textBox1.setActionId(((Integer) attachments.elementAt(i)).intValue());
				actionParam.add(textBox1);
			}

			actionParam.select(0);

			screen.centerLayout();
			push(screen);

			return screen;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static final Screen createDialogSimple(String title, String text, int icon)
	{
		// The icon argument is ignored; style 6 is always used.
		return newDialog(title, text, 6, null, null, null);
	}

	public static final Screen createDialogPair(String title, String text, String leftLabel, String rightLabel, int icon)
	{
		return newDialog(title, text, icon, leftLabel, rightLabel, null);
	}
	
	private static Screen newDialog(String title, String text, int icon, String leftLabel, String rightLabel, Object data)
	{
		try
		{
			Screen screen = create(14);

			screen.handler = ActionHandler.getInstance();
			screen.panel.setData((Object) null);

			LabelWidget choice;

			if((choice = (LabelWidget) screen.getComponentById(0x01)) != null)
			{
				choice.setText(text);
				choice.setStyle(icon);	
			}

			Label textBox;

			if ((textBox = (Label) screen.getComponentById(0x02)) != null &&  !MathUtil.isEmpty(leftLabel))
					textBox.setText(leftLabel);

			if ((textBox = (Label) screen.getComponentById(0x03)) != null &&  !MathUtil.isEmpty(rightLabel))
					textBox.setText(rightLabel);

			if ((textBox = (Label) screen.getComponentById(0x04)) != null &&  !MathUtil.isEmpty(title))
					textBox.setText(title);
					
			screen.centerLayout();	
			push(screen);

			return screen;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static void showLoading() 
	{
		String s = Strings.get(24);
		MainCanvas.statusText = s;
		Game.setMode(127);
	}
	
	public static Screen openInfo(String content)		{ return openDialog(Strings.get(0x0e), content, true); }
	public static Screen openWarning(String content)	{ return openDialog(Strings.get(0x39), content, true); }	
	public static Screen openError(String content)		{ return openDialog(Strings.get(0x0f), content, true); }
	public static Screen openWithFlag(String content, String iconUrl) { return openDialog(content, iconUrl, true); }	

	public static Screen openDialog(String text, String content, boolean flag)
	{
		return openDialogFull(text, content, 3, (byte) 0, flag);
	}
	
	public static Screen openDialogIndexed(String text, String iconText, int iconCode, boolean flag)
	{
		// The flag argument is ignored and true is always passed; the same holds for
		// openDialogByte, which also ignores param and passes style 3 and mode 5.
		return openDialogFull(text, iconText, iconCode, (byte) 0, true);
	}

	public static Screen openDialogByte(String text, String iconText, byte param, boolean flag)
	{
		return openDialogFull(text, iconText, 3, (byte) 5, true);
	}

	public static Screen openDialogFull(String text, String iconText, int iconCode, byte mode, boolean flag)
	{
		// An empty body yields null and no screen is created.
		if(MathUtil.isEmpty(iconText))
			return null;
	
		try
		{
			Screen screen = create(7);

			screen.handler = ActionHandler.getInstance();
			screen.kind = mode;
			screen.setEnabled(flag);

			Container content	= screen.panel;
			Label text1;
			
			if(text != null && text.length() != 0 && (text1 = (Label) screen.getComponentById(0x01)) != null)
				text1.setText(text);

			Container row1	= (Container) screen.getComponentById(0x02);
			LabelWidget icon; 
			
			(icon = (LabelWidget) screen.getComponentById(0x03)).setStyle(iconCode);
			icon.setText(iconText);
			row1.add(icon);

			// The extra component 0x07 is added only when the icon text overflows its row.
			if(icon.overflow)
				row1.add(screen.getComponentById(0x07));

			content.add(row1);
			content.add((Label) screen.getComponentById(0x08));

			step(screen, 0, false);

			screen.centerLayout();
			push(screen);

			return screen;
		} 
		catch (Exception e) 
		{
			return null;
		}
	}	

	public static void openScoreboard(int type, Vector skills, Hashtable skillUsage)
	{
		Screen screen = create(36);
		Paginator data = new Paginator(screen);
		screen.handler = ActionHandler.getInstance();

		byte groupType = Codec.getGroup(type);
		Character2 target = Game.player;
		
		// For group type 1 the owner of the current player is shown instead of the player.
		if (groupType == 1)
			target = (Character2) target.getOwner();

		if (skills == null)
			skills = new Vector();

		data.setAllItems(skills);
		data.extra = skillUsage;
		data.setCurrentItem(target);

		refreshPanel(screen, true);
		push(screen);
	}

	public static void refreshPanel(Screen screen, boolean init)
	{
		if (screen == null)
			return;

		try
		{
			Paginator data;

			if ((data = screen.getPaginator()) == null)
				return;

			Character2 player;

			if ((player = data.getCurrentItem()) == null)
				return;

			ItemList body;

			if ((body = (ItemList) screen.getComponentById(0x0e11)) == null)
				return;

			Label headerInfo;

			if ((headerInfo = (Label) screen.getComponentById(0x0e12)) != null)
				headerInfo.setText(player.getStat(5) + "Điểm");

			applyLabels(screen, Game.player, false);

			int i;

			// Selection and content offset are saved before removeAll so a refresh keeps the view;
			// init resets to row 0.
			int scrollAnchor = i = body.selectedIndex;
			int listOffset = 0;

			if (body != null)
				listOffset = -body.getScrollY();

			body.removeAll();

			Container sectionPopular = (Container) screen.getComponentById(3603);
			Container sectionEffort = (Container) screen.getComponentById(3605);
			Container sectionDelta = (Container) screen.getComponentById(3615);

			// Without all three row templates the list stays empty after removeAll.
			if (sectionPopular == null || sectionEffort == null || sectionDelta == null)
				return;

			// Sections are added in the order 3, 1, 2, and a type with no skills adds no header
			// row.
			addSection(data, body, sectionPopular, sectionEffort, sectionDelta, player, (byte) 3, "Chủ động");
			addSection(data, body, sectionPopular, sectionEffort, sectionDelta, player, (byte) 1, "Bị động");
			addSection(data, body, sectionPopular, sectionEffort, sectionDelta, player, (byte) 2, "Tự động");

			screen.centerLayout();

			if (init)
				body.select(0);
			else
			{
				body.setSelected(scrollAnchor);
				body.setScroll(0, -listOffset);
			}

			Label footerInfo;

			if ((footerInfo = (Label) screen.getComponentById(0x0e1e)) != null)
			{
				int totalSkills = 0;

				if (player.skills != null && player.skills.size() > 0)
				{
					for (int j = 0; j < player.skills.size(); j++)
					{
						Skill skill;

						// Null, hidden and special skills are left out of the count shown against
						// skillLimit.
						if ((skill = (Skill) player.skills.elementAt(j)) == null ||  skill.isHidden () ||  Codec.isSpecial ((short) skill.id))
							continue;

						totalSkills++;
					}
				}

				footerInfo.setText(totalSkills + "/" + Numbers.skillLimit);
			}
		}
		catch (Exception e)
		{
		}
	}

	private static void addSection(Paginator data, ItemList body, Container sectionPopular, Container sectionEffort, Container sectionDelta, Character2 player, byte type,String label)
	{
		Vector skills;

		if ((skills = Character2.filterSkills(data.getAllItems(), type)) == null || skills.size() <= 0)
			return;

		Container row;
		Label headerLabel;

		if ((headerLabel = (Label) (row = (Container) sectionPopular.copy()).findById(0x0e14)) != null)
			headerLabel.setText (label);
		body.add(row);

		int curHpDelta = player.getStat (71);
		int curMpDelta = player.getStat (72);

		for (int i = 0; i < skills.size() ; i ++)
		{
			Skill skill;

			if ((skill = (Skill) skills.elementAt(i)) == null)
				continue;

			int agility = player.getSkillPoints (skill.id);

			Container skillPanel = null;

			// Skills whose points reach requiredPoints use the sectionDelta template; all others
			// use sectionEffort.
			if (agility >= skill.requiredPoints)
				skillPanel = (Container) sectionDelta.copy();
			else
				skillPanel = (Container) sectionEffort.copy();

			skillPanel.setData(skill);

			Label name;

			if ((name = (Label) skillPanel.findById(0x0e16)) != null)
			{
				name.setText(skill.name + (player.getJob() != skill.job ? "(Vượt chức)" : ""));
				if (!Skill.isUsable(curHpDelta, curMpDelta, skill))
					name.color = 16711680;
			}

			Label demand;

			if ((demand = (Label) skillPanel.findById(0x0e1c)) != null)
				demand.setText(Format.format(Strings.get(177), skill.requiredPoints + ""));

			Label cost;

			if ((cost = (Label) skillPanel.findById(0x0e17)) != null)
			{
				cost.setText("" + skill.requiredLevel);
				if (player.level < skill.requiredLevel)
					cost.color = 16711680;
			}

			Label skillCooldown;

			if ((skillCooldown = (Label) skillPanel.findById(0x0e18)) != null)
			{
				skillCooldown.setText(skill.getCost () + "");
				int delta;
				if ((delta = Game.player.getStat(skill.getCostStat())) < skill.getCost())
					skillCooldown.color = 16711680;
			}

			Badge ico;

			if ((ico = (Badge) skillPanel.findById(0x0e19)) != null)
				ico.setIcon(skill.getIcon());

			Label proficiency ;
			if ((proficiency = (Label) skillPanel.findById(0x0e1a)) != null)
			{
				Object usage;
				// The usage count is shown only when extra is a Hashtable holding an Integer under
				// the skill id; otherwise "Không" is shown.
				proficiency.setText(agility + "/" + (!(data.extra instanceof Hashtable)? "Không": (usage = 
																		((Hashtable) data.extra).get (new Integer (skill.id))) != null 
																		&& (usage instanceof Integer)? usage.toString(): "Không"));
			}

			body.add(skillPanel);

		}

	}

	public static Screen createPanel(byte kind, int size)
	{
		Screen screen 			= create(37);
		Paginator data	= Paginator.create(screen);

		data.extra 			= null;
		screen.handler = ActionHandler.getInstance();
		screen.kind 	= kind;

		// Tab 12 is the default; a positive size selects that tab id and focuses the matching
		// button in group 11.
		int i = 12;
		if(size > 0)
		{
			ItemList params;
			i = size;
			if((params = screen.getButton(11)) != null)
				params.setFocused(params.findById(size));
		}

		ActionHandler.dispatchAction(screen, i, null);
		screen.centerLayout();

		push(screen);
		// Flag 2048 is consumed once: the panel clears it and moves the client to state 4.
		if(Game.hasFlag(2048))
		{
			Game.setFlag(false, 2048);
			Game.setState(4);
		}

		return screen;
   	}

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
                        window.copyChildren(create(81));
                        quality = window.getComponentById(8109);
                    }
                    box.add(quality);
                    break;
                }
                case 16: {
                    quality = window.getComponentById(11301);
                    if (quality == null) {
                        window.copyChildren(create(113));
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
                        window.copyChildren(create(119));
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
                        Paginator dl = null;
                        ItemList sub2 = null;
                        Container common = null;
                        Object ac = null;
                        if ((dl = scr.getPaginator()) == null) {
                            break;
                        }
                        if ((sub2 = scr.getButton(8102)) == null) {
                            break;
                        }
                        sub2.clear();
                        common = (Container) scr.getComponentById(8103);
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
                            Container eleShop = (Container) common.copy();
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
                        Paginator dl = null;
                        ItemList sub2 = null;
                        Container com = null;
                        Quest2 quest = null;
                        Object event = null;
                        if ((dl = scr.getPaginator()) == null) {
                            break;
                        }
                        if ((sub2 = scr.getButton(11901)) == null) {
                            break;
                        }
                        sub2.clear();
                        // Template 11902 is tried first, and 11903 is the fallback. If neither
                        // exists, the list stays cleared.
                        if ((com = (Container) scr.getComponentById(11902)) == null) {
                            com = (Container) scr.getComponentById(11903);
                        }
                        if (com == null) {
                            break;
                        }
                        if ((quest = dl.getQuest2()) == null) {
                            break;
                        }
                        Vector buyers = quest.subQuests;
                        for (int i = 0; i < buyers.size(); i++) {
                            if ((event = buyers.elementAt(i)) == null || !(event instanceof Quest2)) {
                                continue;
                            }
                            Quest2 data = (Quest2) event;
                            Container element = (Container) com.copy();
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
                            }
                            Badge tag = (Badge) element.findById(11907);
                            if (tag != null) {
                                tag.setVisible(data != null);
                                if (data != null) {
                                    if (data.status == 2) {
                                        tag.setImage(Drawing.icons, 0, 0, 3);
                                    }
                                }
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
            window.centerLayout();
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
                str = Format.format("C\u1ea5p h\u1ee7y kh\u00f3a Lv %U ", new StringBuffer().append(quest.unlockLevel).append("").toString());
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
            Member member = null;
            Paginator userData = null;
            ItemList sub = null;
            Container factory = null;
            Label label = null;
            if ((member = Game.player) == null) {
                return;
            }
            if ((userData = window.getPaginator()) == null) {
                return;
            }
            if ((sub = window.getButton(11303)) == null) {
                return;
            }
            sub.clear();
            if ((factory = (Container) window.getComponentById(11304)) == null) {
                return;
            }
            // A missing login-reward record ends the fill after the list has already been cleared,
            // which leaves the page empty.
            if (userData.getParcel() == null) {
                return;
            }
            Parcel parcel = userData.getParcel();
            if ((label = (Label) window.getComponentById(11302)) != null) {
                // The login day count is filled into %U inside a colour tag, which is then
                // rendered by setRichText.
                label.setRichText(parcel == null ? "" : Format.format("\u0110\u00e3 li\u00ean t\u1ee5c \u0111\u0103ng nh\u1eadp /c00FF00%U/p ng\u00e0y", new StringBuffer().append(parcel.loginDays).append("").toString()));
            }
            Vector rewards = parcel.entries;
            for (int i = 0; i < rewards.size(); i++) {
                if (!(rewards.elementAt(i) instanceof LoginReward)) {
                    continue;
                }
                LoginReward reward = (LoginReward) rewards.elementAt(i);
                Container eleReward = (Container) factory.copy();
                eleReward.setData(reward);
                label = (Label) eleReward.findById(11305);
                if (label != null && reward != null) {
                    Item2 item = null;
                    // A reward shows its first item's name only when itemCount > 0. Gold and bonus
                    // labels are shown only when there are no items, so each row presents either
                    // items or currency.
                    if (reward.itemCount > 0) {
                        if (reward.items.size() > 0) {
                            item = (Item2) reward.items.elementAt(0);
                        }
                        label.setRichText(item != null ? item.getName() : "");
                        label.setVisible(true);
                    }
                    else {
                        label.setVisible(false);
                    }
                }
                label = (Label) eleReward.findById(11309);
                if (label != null && reward != null) {
                    if (reward.itemCount <= 0 && reward.gold > 0) {
                        label.setText(reward != null ? new StringBuffer().append(reward.gold).append("").toString() : "");
                        label.setVisible(true);
                    }
                    else {
                        label.setVisible(false);
                    }
                }
                label = (Label) eleReward.findById(11310);
                if (label != null && reward != null) {
                    if (reward.itemCount <= 0 && reward.bonus > 0) {
                        label.setText(reward != null ? new StringBuffer().append(reward.bonus).append("").toString() : "");
                        // When there is no gold, the bonus label switches to style 6, 0, because
                        // it is then the only amount shown.
                        if (reward.gold <= 0) {
                            label.setStyle(6, 0);
                        }
                        label.setVisible(true);
                    }
                    else {
                        label.setVisible(false);
                    }
                }
                label = (Label) eleReward.findById(11306);
                if (label != null) {
                    if (reward != null) {
                        // Green (0x00FF00) when the requirement is met, red (0xFF0000) when the
                        // player's login days fall short. For example, requiredDays 7 against
                        // loginDays 5 is shown in red.
                        int color = 65280;
                        if (reward.requiredDays > parcel.loginDays) {
                            color = 16711680;
                        }
                        label.setRichText(Format.format(Strings.get(211), RichText.colorTag(new StringBuffer().append(reward.requiredDays).append("").toString(), color)));
                        // Claimed rewards hide both requirement labels and show the claimed marker
                        // 11313 instead.
                        if (reward.claimed) {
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
                label = (Label) eleReward.findById(11308);
                if (label != null) {
                    if (reward != null) {
                        int color = 65280;
                        // The same green/red rule is applied against the player's current level.
                        if (reward.requiredLevel > member.getLevel()) {
                            color = 16711680;
                        }
                        label.setRichText(Format.format(Strings.get(177), RichText.colorTag(new StringBuffer().append(reward.requiredLevel).append("").toString(), color)));
                        if (reward.claimed) {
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
                label = (Label) eleReward.findById(11313);
                if (label != null && reward != null) {
                    if (reward.claimed) {
                        label.setVisible(true);
                    }
                    else {
                        label.setVisible(false);
                    }
                }
                sub.add(eleReward);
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
            Container factory = null;
            Label label = null;
            label = (Label) window.getComponentById(15);
            if ((sub = window.getButton(1)) == null) {
                return;
            }
            // Both the scroll offset and the scrollbar position are read before clearAll, which
            // would otherwise reset them; they are reapplied after the list is rebuilt.
            int scrollY = sub.getScrollY();
            int selectedID = 0;
            if (sub.getScrollBar() != null) {
                selectedID = sub.getScrollBar().getPosition();
            }
            // clearAll rather than clear, since this list also holds the copied header labels as
            // well as the element rows.
            sub.clear();
            if ((factory = (Container) window.getComponentById(6)) == null) {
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
                    Container ele = (Container) factory.copy();
                    ele.setData(chTask);
                    Label stateLabel = (Label) ele.findById(9);
                    if (stateLabel != null) {
                        // The state selects the row text, the status string, and for states 2 to 4
                        // an icon. An unknown state leaves the name empty and the status
                        // unchanged.
                        switch (chTask.state) {
                            case 0: {
                                buf.append(chTask.name);
                                stateLabel.setText(Strings.get(79));
                                break;
                            }
                            case 1: {
                                buf.append(Format.format("%U(Xong)", chTask.name));
                                stateLabel.setText(Strings.get(170));
                                break;
                            }
                            case 2: {
                                buf.append("Nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfn (\u0110ang h\u1ed3i)");
                                stateLabel.setText(Strings.get(10));
                                stateLabel.setIcon(11029);
                                break;
                            }
                            case 3: {
                                buf.append("Nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfn (C\u00f3 th\u1ec3 nh\u1eadn) ");
                                stateLabel.setText(Strings.get(172));
                                stateLabel.setIcon(11023);
                                break;
                            }
                            case 4: {
                                buf.append("Xong h\u1ebft");
                                stateLabel.setText(Strings.get(10));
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
                Container ele = (Container) factory.copy();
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
            sub.scrollTo(0, scrollY);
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
        scr.handler = MenuFactory.getInstance();
        scr.centerLayout();
        // The card data is cached globally before the screen is activated and pushed.
        Game.cardData = Card.getData();
        // the orders loaded fill grid 6825
        Game.cards = Card.getCards();
        updateDetails(scr, true);
        scr.setEnabled(true);
        push(scr);
    }

    public static void openExchangeBuyList(int screenType, Vector items, boolean touchGraph) {
        Screen scr = create(153);
        Paginator dl = Paginator.create(scr);
        // kind holds the caller's screen type cast to a byte, so values above 127 wrap to negative
        // numbers.
        scr.kind = (byte) screenType;
        scr.handler = MenuFactory.getInstance();
        scr.centerLayout();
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
        Paginator dl = null;
        if ((dl = (Paginator) scr.data) == null) {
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
            Paginator dl = null;
            if ((dl = (Paginator) scr.data) == null) {
                return;
            }
            // In reset mode the list is left untouched and only the paging restarts. With reboot
            // false, the given items are rendered and the trade info is refreshed.
            if (reboot) {
                dl.resetToFirstPage();
                return;
            }
            fillEntries(scr.getButton(15301), items);
            applyLabels(scr, Game.player, false);
        } catch (Exception e) {}
    }

    public static void openExchangeBoard(byte screenType, int tradeType, Object info, Screen showAt) {
        Screen scr = create(151);
        // The data object is bound to the new screen; the update routines later read it back
        // through scr.data.
        Paginator dl = new Paginator(scr);
        scr.kind = screenType;
        // The parent screen is remembered so that this board can relate back to the screen that
        // opened it.
        scr.parent = showAt;
        scr.handler = MenuFactory.getInstance();
        scr.centerLayout();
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
                dl.setSecondItem((Item2) info);
                dl.setItem((Item2) info);
            }
        }
        updateExchangeBoard(scr, (Vector) null, true);
        push(scr);
    }

    public static void showSupplyBoard(byte screenType, int tradeType, Object info, Screen showAt) {
        if (showAt == null) {
            return;
        }
        Paginator dl = null;
        if ((dl = (Paginator) showAt.data) == null) {
            return;
        }
        // The selection is cleared first, so the supply board reuses the open screen without
        // carrying over the previous pick.
        dl.setItem((Item2) null);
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

    /**
     * Restarts the paging of board 151 from its first page, after its filter changed.
     */
    public static void reloadNameList(Screen scr) {
        if (scr != null && scr.data != null) {
            // the buy board's goods again, of the keyword its field 15006 now holds (Card.buildList)
            ((Paginator) scr.data).data = BuildingRef.buildQuery(scr, scr.hasFlag(1024));
        }
        updateExchangeBoard(scr, (Vector) null, true);
    }

    private static void updateExchangeBoard(Screen scr, Vector items, boolean reboot) {
        if (scr == null) {
            return;
        }
        try {
            Paginator dl = null;
            if ((dl = (Paginator) scr.data) == null) {
                return;
            }
            if (reboot) {
                dl.resetToFirstPage();
                return;
            }
            fillEntries(scr.getButton(15101), items);
            applyLabels(scr, Game.player, false);
        } catch (Exception e) {}
    }

    public static void openItemScreen(boolean touchGraph) {
        Screen scr = create(150);
        // Flag 1024 records the touchGraph mode on the screen.
        scr.setFlag(touchGraph, 1024);
        scr.handler = MenuFactory.getInstance();
        scr.centerLayout();
        fillItemDetails(scr);
        Screen.push(scr);
        if (touchGraph) {
            int screenType = 150;
            // After this screen is pushed, other screens of kind 150 are removed. Action 15002 is
            // then triggered as if it had been chosen.
            Screen.removeByKind(screenType, -1);
            MenuFactory.handleFilter(scr, 15002);
        }
    }

    /**
     * Game screen management
     */
    /**
     * Fills the name and value labels of each row in list 15001,
     * giving each missing row value its default.
     */
    public static void fillItemDetails(Screen screen)
    {
        if (screen == null)
        {
            return;
        }
        try
        {
            ItemList list;
            if ((list = screen.getButton(15001)) == null)
            {
                return;
            }
            if (list.selected == null)
            {
                // Guarantees a selected row before the rows are filled, so later reads of the
                // selection have something to work with.
                list.select(0);
            }
            String[] texts;
            texts = new String[5];
            texts[0] = "Chọn";
            texts[1] = "Phẩm chất";
            texts[2] = "Lv";
            texts[3] = "Loại";
            texts[4] = "Kết hợp tên";
            Object ob = null;
            Object v = null;
            for (int j = 0; j < list.size(); j++)
            {
                Container c;
                if ((c = (Container) list.getChild(j)) != null)
                {
                    Object object = c.getValue();
                    int type = c.getType();
                    Label l;
                    if ((l = (Label) c.getChild(0)) != null)
                    {
                        // Only the first five rows have a caption. Any row past index 4 gets an
                        // empty name label.
                        l.setText(j < texts.length ? texts[j] : "");
                    }
                    Label l2;
                    if ((l2 = (Label) c.getChild(1)) != null)
                    {
                        String text = "";
                        switch (type)
                        {
                            case 15003:
                                if (object == null)
                                {
                                    // A missing value defaults to 3 and is written back into the
                                    // row, so later reads see the same default.
                                    object = new Byte((byte) 3);
                                    c.setValue(object);
                                }
                                byte b = ((Byte) object).byteValue();
                                l2.color = Numbers.colorOf(b);
                                text = Numbers.levelText(b, false);
                                break;
                            case 15004:
                                if (object == null)
                                {
                                    byte maxPages = Game.player.getMaxPages();
                                    // Rounds the page count up to whole tens: 25 pages gives 3, 20
                                    // gives 2, 0 gives 0. The result is stored as a byte.
                                    object = new Byte((byte) (maxPages / 10 + (maxPages % 10 > 0 ? 1 : 0)));
                                    c.setValue(object);
                                }
                                text = Numbers.rankText(((Byte) object).byteValue());
                                break;
                            case 15005:
                                if (object == null)
                                {
                                    object = new Byte((byte) 0);
                                    c.setValue(object);
                                }
                                text = Numbers.statusText(((Byte) object).byteValue());
                                break;
                            case 15006:
                                if (object == null)
                                {
                                    object = new String("");
                                    c.setValue(object);
                                }
                                text = (String) object;
                                break;
                        }
                        l2.setText(text);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception ends filling at once. Rows handled before it keep their new texts and
            // values, and the rest stay unchanged.
            return;
        }
    }

    public static void refreshItemValues(Screen screen)
    {
        if (screen == null)
        {
            return;
        }
        try
        {
            Paginator pg;
            if ((pg = (Paginator) screen.data) == null)
            {
                return;
            }
            Object object = null;
            Label label;
            if ((label = (Label) screen.getComponentById(15005)) != null)
            {
                if (label.getValue() == null)
                {
                    label.setValue(new Byte((byte) 0));
                }
                // A missing value defaults to 0 and is stored back before it is displayed.
                label.setText(Numbers.statusText(((Byte) label.getValue()).byteValue()));
            }
            if ((label = (Label) screen.getComponentById(15003)) != null)
            {
                if (label.getValue() == null)
                {
                    label.setValue(new Byte((byte) 3));
                }
                byte b = ((Byte) label.getValue()).byteValue();
                label.color = Numbers.colorOf(b);
                label.setText(Numbers.levelText(b, false));
            }
            if ((label = (Label) screen.getComponentById(15004)) != null)
            {
                if (label.getValue() == null)
                {
                    label.setValue(new Byte((byte) 0));
                }
                label.setText(Numbers.rankText(((Byte) label.getValue()).byteValue()));
            }
            if ((label = (Label) screen.getComponentById(15006)) != null)
            {
                if (label.getValue() == null)
                {
                    label.setValue(new String(""));
                }
                label.setText(label.getValue().toString());
            }
            // The list is rebuilt before the flags are cleared and the pager is reset, so the
            // first page is taken from the new data.
            pg.data = Card.buildList(screen, screen.hasFlag(1024));
            boolean isSecondSlot;
            // The assignment only yields false. Flags 2 and 4 are both cleared, as in the other
            // list refreshes.
            pg.setFlags(isSecondSlot = false, 2);
            pg.setFlags(isSecondSlot = false, 4);
            pg.resetToFirstPage();
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Updates the game status from the player and opens the menu.
     */
    public static void showMainMenu(boolean openInventory)
    {
        Game.setStatus(Game.player.getStatusCode());
        MenuFactory.showTradeMenu(openInventory);
    }

    /**
     * Handles the entry selected in list 240 and shows the matching panels.
     */
    public static void handleAction(Screen screen, boolean saveStore)
    {
        if (screen == null)
        {
            return;
        }
        try
        {
            ItemList list;
            if ((list = screen.getButton(240)) == null)
            {
                return;
            }
            // Restores the list's default items before the selection is read. The selected entry's
            // text then drives every branch below.
            list.reset();
            Label selected;
            if ((selected = (Label) list.selected) == null)
            {
                return;
            }
            String text = selected.getText();
            // Panel visibility is switched before the overlay closes and before any
            // branch-specific filling.
            updateButtons(screen, text);
            ActionHandler.closeOverlay(screen);
            boolean hasCenter = screen.hasFlag(1 << 10);
            Paginator pg;
            if ((pg = (Paginator) screen.data) == null)
            {
                return;
            }
            ItemList itemList = (ItemList) screen.getComponentById(20704);
            if (text.equals(Strings.get(62)))
            {
                if (saveStore && itemList != null && hasCenter)
                {
                    // Page size is taken from list 20704 before the list is rebuilt, so the
                    // rebuilt data is paged by the visible row count.
                    pg.setPageSize(itemList.size());
                    updateCardList(screen, false, hasCenter);
                    pg.resetToFirstPage();
                }
                // This runs for entry 62 whether or not the save-store branch above ran. It uses
                // style true and re-reads flag 1024.
                updateCardList(screen, true, screen.hasFlag(1 << 10));
            }
            else if (text.equals(Strings.get(113)))
            {
                openCountryDialog(screen, Game.player, true);
            }
            else if (text.equals(Strings.get(114)))
            {
                updateLabels(screen, text);
                openCountryDialog(screen, Game.player, true);
                if (saveStore && hasCenter)
                {
                    // Clears the pager's second item before slots are repopulated for the chosen
                    // entry.
                    pg.setSecondItem(null);
                    ActionHandler.populateSlots(screen, text);
                }
            }
            else if (text.equals(Strings.get(115)))
            {
                updateLabels(screen, text);
                updateDetails(screen, true);
                if (saveStore && hasCenter)
                {
                    pg.setSecondItem(null);
                    ActionHandler.populateSlots(screen, text);
                }
            }
        }
        catch (Exception ignored)
        {
        }
    }

    @SuppressWarnings("boxing")
    public static void updateButtons(Screen screen, String selectedLabel)
    {
        Container cCont;
        if ((cCont = screen.panel) == null)
        {
            return;
        }
        Container sellButton = (Container) screen.getComponentById(6811);
        // Every panel is first attached with false. Only the ones that belong to the selected
        // entry are shown further down.
        cCont.attach(sellButton, false);
        Container buyButton = (Container) screen.getComponentById(6812);
        cCont.attach(buyButton, false);
        Container vCont;
        if ((vCont = (Container) screen.getComponentById(39)) == null)
        {
            // Copies the components this screen lacks from template screen 67
            Screen template = create(67);
            // Copies only ids this screen lacks. Components it already has are never replaced by
            // the template's.
            Enumeration elements = template.attributes.keys();
            do
            {
                if (!elements.hasMoreElements())
                {
                    break;
                }
                Integer value = (Integer) elements.nextElement();
                if (screen.attributes.get(value) == null)
                {
                    screen.addChild((Control) template.attributes.get(value));
                }
            }
            while (true);
            vCont = (Container) screen.getComponentById(39);
        }
        cCont.attach(vCont, false);
        Container controlBarContainer = (Container) screen.getComponentById(44);
        Container slotListContainer = (Container) screen.getComponentById(42);
        if (controlBarContainer == null)
        {
            Screen template = create(2);
            Enumeration elements = template.attributes.keys();
            do
            {
                if (!elements.hasMoreElements())
                {
                    break;
                }
                Integer value = (Integer) elements.nextElement();
                if (screen.attributes.get(value) == null)
                {
                    screen.addChild((Control) template.attributes.get(value));
                }
            }
            while (true);
            controlBarContainer = (Container) screen.getComponentById(44);
            slotListContainer = (Container) screen.getComponentById(42);
        }
        cCont.attach(controlBarContainer, false);
        cCont.attach(slotListContainer, false);
        Container filterTag = (Container) screen.getComponentById(6817);
        Container slotListWithScrollbar = (Container) screen.getComponentById(6820);
        if (filterTag == null || slotListWithScrollbar == null)
        {
            Screen template = create(70);
            Enumeration elements = template.attributes.keys();
            do
            {
                if (!elements.hasMoreElements())
                {
                    break;
                }
                Integer value = (Integer) elements.nextElement();
                if (screen.attributes.get(value) == null)
                {
                    screen.addChild((Control) template.attributes.get(value));
                }
            }
            while (true);
            filterTag = (Container) screen.getComponentById(6817);
            slotListWithScrollbar = (Container) screen.getComponentById(6820);
        }
        cCont.attach(filterTag, false);
        cCont.attach(slotListWithScrollbar, false);
        Container footerButtons = (Container) screen.getComponentById(6827);
        cCont.attach(footerButtons, false);
        // An entry that matches none of these strings leaves all panels attached with false. The
        // layout is still recentred.
        if (selectedLabel.equals(Strings.get(62)))
        {
            cCont.show(sellButton);
        }
        else if (selectedLabel.equals(Strings.get(119)))
        {
            cCont.show(buyButton);
        }
        else if (selectedLabel.equals(Strings.get(113)))
        {
            cCont.show(vCont);
            cCont.show(controlBarContainer);
        }
        else if (selectedLabel.equals(Strings.get(114)))
        {
            cCont.show(filterTag);
            cCont.show(controlBarContainer);
        }
        else if (selectedLabel.equals(Strings.get(115)))
        {
            cCont.show(filterTag);
            cCont.show(slotListWithScrollbar);
        }
        else if (selectedLabel.equals(Strings.get(120)))
        {
            cCont.show(footerButtons);
        }
        // Recentring runs last, after the visible set of panels is final.
        screen.centerLayout();
    }

    public static void updateCardList(Screen screen, boolean style, boolean ok)
    {
        if (screen == null)
        {
            return;
        }
        try
        {
            Label labelCorner;
            Label tierValue;
            byte tierA = 0;
            Container pane;
            // Component 6802's text is read here first. The ok branch reads and then clears it
            // again further down.
            readText(screen, 6802, true);
            if ((tierValue = (Label) screen.getComponentById(6804)) != null)
            {
                if (tierValue.getValue() == null)
                {
                    // Tier defaults to 3 when unset. tierA stays 0 if label 6804 is absent.
                    tierValue.setValue(new Byte((byte) 3));
                }
                tierA = ((Byte) tierValue.getValue()).byteValue();
                tierValue.color = Numbers.colorOf(tierA);
                tierValue.setText(Numbers.levelText(tierA, false));
            }
            if ((labelCorner = (Label) screen.getComponentById(6806)) != null)
            {
                if (labelCorner.getValue() == null)
                {
                    labelCorner.setValue(new Byte((byte) 0));
                }
                labelCorner.setText(Numbers.rankText(((Byte) labelCorner.getValue()).byteValue()));
            }
            // With both flags false, only the tier and corner labels are refreshed.
            if (!ok)
            {
                if (!style)
                {
                    return;
                }
                ItemList list;
                if ((list = screen.getButton(6801)) == null)
                {
                    return;
                }
                list.reset();
                int count = list.size();
                for (int i = 0; i < count; i++)
                {
                    Badge lab;
                    if ((lab = (Badge) list.getChild(i)) == null)
                    {
                        continue;
                    }
                    // Rows get values 1 to count, so the first row is 1, not 0. Its caption uses
                    // the same one-based number.
                    lab.setValue(new Byte((byte) (i + 1)));
                    lab.setText(Numbers.statusText(i + 1));
                    // A negative tier is clamped to 0 for the badge cell.
                    lab.setCell(Numbers.labelOf(i), tierA < 0 ? 0 : tierA);
                }
            }
            else
            {
                if ((labelCorner = (Label) screen.getComponentById(20701)) != null)
                {
                    Byte sourceId;
                    if (labelCorner.getValue() == null)
                    {
                        labelCorner.setValue(sourceId = new Byte((byte) 0));
                    }
                    labelCorner.setText(Numbers.statusText(((Byte) labelCorner.getValue()).byteValue()));
                }
                Paginator pg;
                if ((pg = (Paginator) screen.data) == null)
                {
                    return;
                }
                if ((pane = screen.getButton(20704)) == null)
                {
                    return;
                }
                // Page size follows the visible row count of 20704 before the card list is
                // rebuilt.
                pg.setPageSize(pane.size());
                pg.data = Card.buildList(screen, ok);
                String detailsText;
                detailsText = Strings.get(166);
                if ((tierValue = (Label) screen.getComponentById(6802)) != null)
                {
                    // A blank text falls back to string 166. The source label is then emptied, so
                    // its text moves into 20706 once.
                    if (!MathUtil.isEmpty(tierValue.getText()))
                    {
                        detailsText = tierValue.getText();
                    }
                    tierValue.setText("");
                }
                if ((tierValue = (Label) screen.getComponentById(20706)) != null)
                {
                    tierValue.setText(detailsText);
                }
                // Flags 2 and 4 are cleared and the pager restarts at page one after every
                // rebuild.
                pg.setFlags(false, 2);
                pg.setFlags(false, 4);
                pg.resetToFirstPage();
            }
        }
        catch (Exception e)
        {
            return;
        }
    }

    @SuppressWarnings("boxing")
    public static void updateDetails(Screen screen, boolean redraw)
    {
        if (screen == null)
        {
            return;
        }
        try
        {
            ItemList grid;
            if ((grid = screen.getButton(6825)) == null)
            {
                return;
            }
            if (redraw)
            {
                int count = grid.size();
                for (int i = 0; i < count; i++)
                {
                    Card card = null;
                    if (!MathUtil.isOutOfRange(i, Game.cards))
                    {
                        card = (Card) Game.cards.elementAt(i);
                    }
                    Container cell;
                    if ((cell = (Container) grid.getChild(i)) == null)
                    {
                        continue;
                    }
                    // A cell with no card gets a null value. Its name shows the placeholder text
                    // and its badge gets -1 for both icon and grade.
                    cell.setValue(card);
                    Label nameLabel;
                    if ((nameLabel = (Label) cell.findChild(6809)) != null)
                    {
                        nameLabel.setText(card != null ? card.name : "Không có vật phẩm");
                    }
                    Badge level;
                    if ((level = (Badge) cell.findChild(6810)) != null)
                    {
                        level.setCell(card != null ? card.iconId : -1, card != null ? card.grade : -1);
                    }
                }
                if (grid.selected == null)
                {
                    // Default items are restored only when nothing is selected, so an existing
                    // selection survives a redraw.
                    grid.reset();
                }
                Container footer;
                if ((footer = screen.getButton(6826)) != null)
                {
                    ((Label) footer.getChild(0)).setText(Strings.get(123));
                    ((Label) footer.getChild(1)).setText(Strings.get(124));
                }
            }
            // If the grid has no selection here, the exception is caught below and the detail
            // labels keep their old text.
            Card selected = (Card) grid.selected.getValue();
            Label text;
            if ((text = (Label) screen.getComponentById(6821)) != null)
            {
                // Shows current over max, for example 3 and 10 give "3/10". With no selected card
                // the text is empty.
                text.setText(selected != null ? new StringBuffer().append(selected.current).append("/").append(selected.max).toString() : "");
            }
            if ((text = (Label) screen.getComponentById(6822)) != null)
            {
                // Rarity is narrowed to int before formatting.
                text.setText(selected != null ? Format.formatNumber((int) selected.rarity, true) : "");
            }
            if ((text = (Label) screen.getComponentById(6823)) != null)
            {
                text.setText(selected != null ? new StringBuffer().append(selected.quantity).append("").toString() : "");
            }
            if ((text = (Label) screen.getComponentById(6824)) != null)
            {
                text.setText(selected != null ? new StringBuffer().append(selected.reserve).append("").toString() : "");
            }
        }
        catch (Exception e)
        {
            return;
        }
    }

    public static void refreshSelection(Screen screen)
    {
        if (screen == null)
        {
            return;
        }
        try
        {
            Paginator pager;
            if ((pager = (Paginator) screen.data) == null)
            {
                return;
            }
            Label palette;
            if ((palette = (Label) screen.getComponentById(20702)) != null)
            {
                // With no value stored, the pager keeps its items and flags and is only reset to
                // the first page.
                if (palette.getValue() != null)
                {
                    palette.setText(Numbers.nameOf(((Byte) palette.getValue()).byteValue()));
                    // Only the first element of the returned array is used as the pager's item
                    // list.
                    pager.setAllItems((Vector) Card.getSlotsFor(((Byte) palette.getValue()).byteValue())[0]);
                    // This sets flag 2 and clears flag 4, the reverse of the list-rebuild paths,
                    // which clear both.
                    pager.setFlags(true, 2);
                    pager.setFlags(false, 4);
                }
            }
            pager.resetToFirstPage();
        }
        catch (Exception ex)
        {
        }
    }

    public static void applyRowSelection(Screen screen)
    {
        if (screen == null)
        {
            return;
        }

        try
        {
            Paginator pager;
            if ((pager = (Paginator) screen.data) == null)
            {
                return;
            }
            // The second item is cleared even when label 20703 has no value.
            pager.setSecondItem(null);
            Label label;
            if ((label = (Label) screen.getComponentById(20703)) != null)
            {
                if (label.getValue() != null)
                {
                    label.setText(Numbers.nameOf(((Byte) label.getValue()).byteValue()));
                    pager.sourceId = ((Byte) label.getValue()).byteValue();
                    // The source id and op type are set together, before the pager resets, so the
                    // first page uses both.
                    pager.opType = 114;
                    pager.resetToFirstPage();
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    static void updateLabels(Screen screen, String label)
    {
        if (screen == null)
        {
            return;
        }

        try
        {
            Paginator pager;
            if ((pager = (Paginator) screen.data) == null)
            {
                return;
            }
            pager.setSecondItem(null);
            ItemList grid;
            if ((grid = screen.getButton(6818)) == null)
            {
                return;
            }
            // Defaults are restored before the cells are rewritten, so every visible cell is
            // refilled.
            grid.reset();

            int count = grid.size();
            for (int i = 0; i < count; i++)
            {
                Container cell;
                if ((cell = (Container) grid.getChild(i)) == null)
                {
                    continue;
                }
                // Codes and names are one-based, while the icon tag uses the zero-based index i.
                int code = i + 1;
                cell.setValue(new Byte(Numbers.codeOf(code)));
                Label title;
                if ((title = (Label) cell.findChild(6809)) != null)
                {
                    title.setText(Numbers.nameOf(code));
                }
                Badge icon;
                if ((icon = (Badge) cell.findChild(6810)) != null)
                {
                    icon.setCell(Numbers.tagOf(i), 0);
                }
            }
            Label labelText;
            if ((labelText = (Label) screen.getComponentById(6819)) == null)
            {
                return;
            }
            // Strings other than 114 and 115 leave label 6819's text unchanged.
            if (label.equals(Strings.get(114)))
            {
                labelText.setText("Xem đơn hàng");
            }
            else if (label.equals(Strings.get(115)))
            {
                labelText.setText("Thu mua");
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Opens screen 212 with ActionHandler dispatch.
     */
    public static void openProfile()
    {
        Screen screen;
        screen = Screen.create(212);
        screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        Screen.push(screen);
    }

    /**
     * Opens screen 155 for the current player, handled by MenuBuilder.
     */
    public static void openAccount()
    {
        Character2 player = Game.player;
        if (player == null)
        {
            return;
        }
        Screen screen;
        screen = Screen.create(155);
        Config2 config = Config2.fromPlayer(player);
        Paginator pg;
        pg = Paginator.create(screen);
        pg.setConfig(config);
        pg.setCurrentItem(player);
        screen.handler = MenuFactory.getInstance();
        screen.centerLayout();
        AttributeAllocator.refreshRankInfo(screen);
        Screen.push(screen);
    }

    /**
     * Opens screen 215 with ActionHandler dispatch.
     */
    public static void showQuickStart()
    {
        Screen screen;
        screen = Screen.create(215);
        screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        Screen.push(screen);
        // Flag 16 is cleared after the push and before the inventory is refreshed.
        screen.setFlag(false, 1 << 4);
        updateLabels(screen);
    }

    /**
     * Opens screen 213 with ActionHandler dispatch, selecting the first tab
     * and disabling component 11240.
     */
    public static void showAccountLogin()
    {
        Screen screen;
        ItemList tabs;
        screen = Screen.create(213);
        screen.handler = ActionHandler.getInstance();
        tabs = screen.getButton(21301);
        if (tabs != null)
        {
            tabs.select(0);
        }
        // Component 11240 is disabled before layout and push, so it is never shown enabled.
        screen.getComponentById(11240).setEnabled(false);
        screen.centerLayout();
        Screen.push(screen);
    }

    /**
     * Opens the hero selection screen populated with two placeholder
     * commanders and dispatches actions through ActionHandler.
     */
    public static void openHeroSelect()
    {
        Vector commanders;
        Commander first;
        Commander second;
        Screen screen;
        Paginator pg;
        first = new Commander();
        first.setId((byte) 0);
        // Each commander's rank comes from randomBetween(0, 2), so the two ranks can differ.
        first.setRank((byte) MathUtil.randomBetween(0, 2));
        first.setName("Hiệp Khách Vô Danh");
        second = new Commander();
        second.setId((byte) 1);
        second.setRank((byte) MathUtil.randomBetween(0, 2));
        second.setName("Pháp Sư Vô Danh");
        commanders = new Vector();
        commanders.addElement(first);
        commanders.addElement(second);
        screen = Screen.create(107);
        pg = Paginator.create(screen);
        pg.data = commanders;
        // Binding reads the paginator's data, so the vector must be assigned first.
        bindHeroes(screen);
        screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        Screen.push(screen);
    }

    /**
     * Populates the commander list from the screen's paginator data.
     */
    @SuppressWarnings("static-access")
    private static void bindHeroes(Screen screen)
    {
        if (screen == null)
        {
            return;
        }
        try
        {
            Paginator selection;
            if ((selection = screen.getPaginator()) == null)
            {
                return;
            }
            Vector heroes;
            if ((heroes = (Vector) selection.data) == null)
            {
                return;
            }
            ItemList heroesButton;
            if ((heroesButton = screen.getButton(10701)) == null)
            {
                return;
            }
            if (heroesButton.selected == null)
            {
                heroesButton.select(0);
            }

            Sprite sprite;
            Container cell;
            Commander cmd;
            for (int i = 0; i < heroesButton.size(); i++)
            {
                ImageView characterThumbnail;
                // An index past the end of the vector throws, and the catch below ends the
                // binding. Null cells or commanders are skipped.
                if ((cell = (Container) heroesButton.getChild(i)) == null || (cmd = (Commander) heroes.elementAt(i)) == null)
                {
                    continue;
                }
                cell.setValue(cmd);
                // Reset and refresh run before the sprite and name are read from the commander.
                cmd.reset();
                cmd.refresh();

                if ((characterThumbnail = (ImageView) cell.findChild(10703)) != null)
                {
                    // The cell gets a deep copy of the commander's sprite, not the sprite itself.
                    characterThumbnail.setImage(Sprite.copySpriteDeep(sprite = cmd.getSprite(), true));
                }
                Label characterName;
                if ((characterName = (Label) cell.findChild(10704)) != null)
                {
                    characterName.setText(cmd.getName());
                }
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Reloads game data and opens screen 104 with its list filled.
     */
    public static void openRanking()
    {
        Screen screen;
        Game.reload();
        screen = Screen.create(104);
        screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        fillRankList(screen);
        Screen.push(screen);
    }

    /**
     * Fills list 10401 with Delegation entries and restores the previous
     * offset when a selection exists.
     */
    public static void fillRankList(Screen screen)
    {
        if (screen == null)
        {
            return;
        }
        try
        {
            ItemList tabs;
            if ((tabs = screen.getButton(10401)) == null)
            {
                return;
            }

            // The scroll offset is saved before clear() drops the selection. It is reapplied at
            // the end with shift(0, -off).
            int off = 0;
            if (tabs.getScrollBar() != null)
            {
                off = tabs.getScrollBar().getOffset();
            }
            tabs.clear();

            Container slot;
            if ((slot = (Container) screen.getComponentById(10402)) == null)
            {
                return;
            }

            Delegation rank;
            Container slotClone;
            Vector delegations = Game.delegations;
            for (int i = 0; i < delegations.size(); i++)
            {
                if ((rank = (Delegation) delegations.elementAt(i)) == null)
                {
                    continue;
                }
                // Each row is a copy of template 10402. The template itself is never added to the
                // list.
                slotClone = (Container) slot.copy();
                slotClone.setValue(rank);
                Label text;
                if ((text = (Label) slotClone.findChild(10403)) != null)
                {
                    // Row text is "[" + target name + "]" + detail, for example "[A]xyz".
                    text.setText(new StringBuffer().append("[").append(rank.targetName).append("]").append(rank.detail).toString());
                }
                tabs.addItem(slotClone);
            }
            // Sorting runs before the defaults are restored and before the first row is selected.
            tabs.sort();
            tabs.reset();
            if (tabs.selected == null)
            {
                tabs.select(0);
            }
            tabs.scroll(0, -off);
        }
        catch (Exception ignored)
        {
        }
    }

    @SuppressWarnings("static-access")
    public static void openRedeemScreen()
    {
        // Nothing opens while the game reports busy.
        if (Game.isBusy())
        {
            return;
        }
        GameEntry rec = GameEntry.load();
        if (rec == null)
        {
            // With no loaded entry, an error is shown and no screen is pushed.
            Screen.openError("Tính năng nạp thẻ lỗi!");
            return;
        }
        Screen screen;
        screen = Screen.create(102);
        Paginator.create(screen).setGameEntry(rec);
        refreshItemList(screen, true);

        screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        Screen.push(screen);
    }

    /**
     * Opens the recharge screen for the given entry.
     *
     * @param rec the entry to display
     */
    public static void openRedeemScreenFor(GameEntry rec)
    {
        // Unlike openRedeemScreen, the given entry is used as passed, without a null check.
        if (Game.isBusy())
        {
            return;
        }
        Screen screen;
        screen = Screen.create(102);
        Paginator.create(screen).setGameEntry(rec);
        refreshItemList(screen, true);

        screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        Screen.push(screen);
    }

	private static void refreshItemList(Screen scr, boolean reset) {
		if (scr == null) {
			return;
		}
		try {
			Character2 current = Game.player;
			applyLabels(scr, current, false);

			GameEntry entry = scr.getPaginator().getGameEntry();
			if (entry == null) {
				return;
			}
			ItemList list;
			if ((list = scr.getButton(10201)) == null) {
				return;
			}
			list.reset();
			Container template;
			if ((template = (Container) scr.getComponentById(10202)) == null) {
				return;
			}
			Vector items = entry.getItems();
			if (items == null || items.size() <= 0) {
				return;
			}
			for (int i = 0; i < items.size(); i++) {
				GameEntry item;
				if ((item = (GameEntry) items.elementAt(i)) == null) {
					continue;
				}
				Container row;
				(row = (Container) template.copy()).setData(item);
				Label title;
				if ((title = (Label) row.findById(10203)) != null) {
					title.setText(item.getTitle());
				}
				Control control;
				if ((control = row.findById(10204)) != null) {
					String info = item.getInfo();
					if (control instanceof Label) {
						((Label) control).setText(info);
					} else if (control instanceof LabelWidget) {
						((LabelWidget) control).setText(info);
					}
				}
				list.add(row);
			}
			// A row is selected only if none is selected yet, which keeps the user's choice across
			// refreshes. reset() above runs before the early returns, so a missing template or an
			// empty entry leaves the list empty.
			if (list.selected == null) {
				list.selectIndex(0);
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Mo man hinh dinh kem trong tin nhan
	 * 
	 * @param mode
	 *            Che do man hinh (0 - Chon dinh kem thu, 1 - Cung ung vat
	 *            pham, 2 - Them vat pham)
	 * @param parentScreen
	 *            Man hinh cha
	 * @param items
	 *            Danh sach item
	 */
	public static Screen createAttachScreen(byte mode, Screen parentScreen, Object items) {
		if (!StartupCheck.ensureRegistered()) {
			return null;
		}
		Screen scr = create(96);
		scr.kind = mode;
		scr.parent = parentScreen;
		scr.panel.setData(Game.player);

		Container bag;
		if ((bag = (Container) scr.getComponentById(44)) == null) {
			Screen template;
			// When the layout lacks the bag container 44, every component of template screen 2
			// that this screen lacks is copied in by id. Existing ids keep this screen's own
			// version.
			Enumeration keys = (template = create(2)).attributes.keys();
			while (keys.hasMoreElements()) {
				Integer key = (Integer) keys.nextElement();
				if (scr.attributes.get(key) == null) {
					scr.addChild((Control) template.attributes.get(key));
				}
			}
			Container copied;
			// If the copy still gives no container 44 the layout is unusable. Here the half-built
			// screen is returned without being pushed, while the storage screen returns null
			// instead.
			if ((copied = (Container) scr.getComponentById(44)) == null) {
				openError("Container thao t\u00E1c t\u00FAi kh\u00F4ng t\u1ED3n t\u1EA1i!");
				return scr;
			}
			scr.panel.add(copied);
		}
		Label caption = (Label) scr.getComponentById(9601);
		Label actionButton = (Label) scr.getComponentById(38);
		if (mode == 0) {
			if (caption != null) {
				caption.setText("Ch\u1ECDn \u0111\u00EDnh k\u00E8m th\u01B0 ");
			}
			if (actionButton != null) {
				actionButton.setText("Th\u00EAm");
				actionButton.setActionId(11150);
			}
			// Mode 0 switches the player inventory to marking mode 1 and marks every slot that is
			// already attached, so the user sees the current attachments. A null entry in the
			// array is skipped.
			Inventory.setMode(Game.player, 1);
			if (items != null) {
				Item2[] attached = (Item2[]) items;
				for (int i = 0; attached != null && i < attached.length; i++) {
					Item2 item;
					if ((item = attached[i]) != null) {
						// This uses the item's slot as an index into the player's own inventory. A
						// slot with no item there throws NullPointerException out of this method,
						// because it has no catch.
						Game.player.inventory.getItem((int) item.slot)
								.setMarked(true);
					}
				}
			}
		} else if (mode == 1) {
			if (caption != null) {
				caption.setText("Ta mu\u1ED1n cung \u1EE9ng v\u1EADt ph\u1EA9m");
			}
		} else if (mode == 2) {
			if (caption != null) {
				caption.setText("Th\u00EAm v\u1EADt ph\u1EA9m");
			}
			if (actionButton != null) {
				actionButton.setText("Th\u00EAm");
				actionButton.setActionId(11150);
			}
		}
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();
		scr.panel.setAnimation(new BlinkFrame((byte) 0));

		Screen.refreshSlotLabel(scr, true);
		Screen.push(scr);

		return scr;
	}

	public static void refreshSlotLabel(Screen scr, boolean layout) {
		if (scr == null) {
			return;
		}
		try {
			ItemList list;
			if ((list = (ItemList) scr.getComponentById(34)) == null) {
				return;
			}
			if (list.selected == null) {
				list.selectIndex(0);
			}
			if (layout) {
				Screen.refreshSlots(scr, Game.player);
				list.setVisible(true);
				list.setFocused(true);
				Screen.onSelectionChanged(scr, list.selected);
			}
			// This throws when the list has no rows, because selected stays null. The catch then
			// leaves the description unchanged.
			Item2 item = (Item2) list.selected.getData();
			LabelWidget description;
			if ((description = (LabelWidget) scr.getComponentById(9602)) == null) {
				return;
			}
			// The description is wrapped to the box width minus 14.
			description.setText(item != null ? item.getDescription(Game.player, description.getWidth() - 14, true) : "");
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Tao man hinh kho
	 * 
	 * @param mode
	 *            Kieu cua kho (0, 3 - kho ca nhan, 1 - Kho quoc gia, 2 - Phuc
	 *            loi quoc gia, 4, 5 - Kho VIP)
	 * @param owner
	 *            Nhan vat cu the
	 */
	public static Screen createStorageScreen(byte mode, Character2 owner) {
		if (owner == null || owner.inventory == null) {
			return null;
		}
		Screen scr = create(95);
		scr.kind = mode;
		scr.panel.setData(owner);
		Paginator pager = Paginator.create(scr);
		pager.setCurrentItem(owner);
		// The display flag 8192 starts cleared, so the toggle first reads "Tra".
		scr.setFlag(false, 8192);
		Quest nationStore = new Quest(Game.player.getNation());
		pager.setQuest(nationStore);

		Container bag;
		if ((bag = (Container) scr.getComponentById(44)) == null) {
			Screen template;
			Enumeration keys = (template = create(2)).attributes.keys();
			while (keys.hasMoreElements()) {
				Integer key = (Integer) keys.nextElement();
				if (scr.attributes.get(key) == null) {
					scr.addChild((Control) template.attributes.get(key));
				}
			}
			Container copied;
			if ((copied = (Container) scr.getComponentById(44)) == null) {
				openError("Container t\u00FAi kho kh\u00F4ng t\u1ED3n t\u1EA1i!");
				return null;
			}
			scr.panel.add(copied);
		}
		Label title;
		if ((title = (Label) scr.getComponentById(9504)) == null) {
			openError("Ti\u00EAu \u0111\u1EC1 kho kh\u00F4ng t\u1ED3n t\u1EA1i!");
			return null;
		}
		if (mode == 0) {
			// Mode 0 needs the storage opened first, and a failure aborts the screen. Mode 3 shows
			// the same title without opening, so it assumes the storage is already open.
			if (!Game.openStorage(owner)) {
				openError("M\u1EDF kho th\u1EA5t b\u1EA1i!");
				return null;
			}
			title.setText("Kho c\u00E1 nh\u00E2n");
		} else if (mode == 3) {
			title.setText("Kho c\u00E1 nh\u00E2n");
		} else if (mode == 1) {
			// The argument to load picks the store: false loads national storage (mode 1) and true
			// loads national welfare (mode 2). A failed load returns null and shows no error.
			if (!nationStore.load(false)) {
				return null;
			}
			title.setText("Kho qu\u1ED1c gia");
		} else if (mode == 2) {
			if (!nationStore.load(true)) {
				return null;
			}
			title.setText("Ph\u00FAc l\u1EE3i qu\u1ED1c gia");
		} else if (mode == 4) {
			String vipTitle = "Kho VIP";
			if (!Game.openVipStorage(owner)) {
				return null;
			}
			title.setText(vipTitle);
		} else if (mode == 5) {
			title.setText("Kho VIP");
		}
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();
		Game.updateStorageInfo(owner.getStorageInfo());
		scr.panel.setAnimation(new BlinkFrame((byte) 0));

		Screen.refreshStorageSlots(scr, true);
		Screen.push(scr);

		return scr;
	}

	public static void refreshStorageSlots(Screen scr, boolean layout) {
		if (scr == null) {
			return;
		}
		try {
			byte mode = scr.kind;
			Paginator pager;
			if ((pager = (Paginator) scr.data) == null) {
				return;
			}
			Character2 owner;
			if ((owner = pager.getCurrentItem()) == null) {
				return;
			}
			Quest nationStore;
			if ((nationStore = pager.getQuest()) == null) {
				return;
			}
			ItemList slots;
			if ((slots = (ItemList) scr.getComponentById(9502)) == null) {
				return;
			}
			boolean open = false;
			Item2 item = null;

			for (int i = 0; i < slots.getChildCount(); i++) {
				Badge slot = (Badge) slots.getChild(i);
				open = false;
				item = null;

				// o kho ca nhan bat dau tu vi tri 90, kho VIP tu vi tri 150
				if (mode == 0 || mode == 3) {
					// Personal storage slots start at inventory index 90 (0x5a), so slot i of this
					// list maps to inventory slot 90 + i, for example i = 3 reads slot 93.
					int n = i + 0x5a;
					open = owner.inventory.isSlotOpen(n);
					item = owner.inventory.getItem(n);
				} else if (mode == 1 || mode == 2) {
					// National storage and welfare (modes 1 and 2) index the quest's own slots
					// directly from 0, with no offset.
					open = nationStore.isSlotOpen(i);
					item = nationStore.getItem(i);
				} else if (mode == 4 || mode == 5) {
					// VIP storage slots start at inventory index 150 (0x96), so slot i maps to 150
					// + i, for example i = 0 reads slot 150 and is checked with isVipSlotOpen, not
					// isSlotOpen.
					int j = i + 0x96;
					open = owner.inventory.isVipSlotOpen(j);
					item = owner.inventory.getItem(j);
				}
				// A closed slot is only locked and its item is never drawn. The open and item
				// values are reset each pass so a stale item from the previous slot cannot leak
				// into this one.
				if (!open) {
					slot.setDimmed(true);
				} else {
					// Flag 8192 is passed through as the slot display state, and the same flag
					// picks the "Tra" or "Dong" text on the toggle below.
					Screen.applyItemState(item, slot, scr.hasFlag(8192));
				}
			}
			if (layout) {
				slots.selectIndex(0);
				slots.setVisible(true);
				slots.setFocused(true);
				Screen.onSelectionChanged(scr, slots.selected);
			}
			Screen.refreshSlots(scr, pager.getCurrentItem());

			Label toggle;
			if ((toggle = (Label) scr.getComponentById(11316)) == null) {
				return;
			}
			// Without flag 8192 the toggle reads "Tra" and the method returns early. Setting the
			// flag switches the toggle to "Dong" on the next refresh.
			if (!scr.hasFlag(8192)) {
				toggle.setText("Tra");
				return;
			}
			toggle.setText("\u0110\u00F3ng");
		} catch (Exception e) {
		}
	}

	public static void openServerList() {
		if (Event.list == null
				|| Event.list.size() <= 0) {
			openError("Kh\u00F4ng c\u00F3 danh s\u00E1ch server c\u00F3 th\u1EC3 v\u00E0o!");
			return;
		}
		Screen scr = create(214);
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();

		Label header;
		if ((header = (Label) scr.getComponentById(21401)) != null) {
			header.setText(Event.getHeader());
		}
		// The screen is pushed only when the list fills without error. On failure the created
		// screen is simply dropped.
		if (!fillServerList(scr, true)) {
			return;
		}
		Screen.push(scr);
	}

	public static boolean fillServerList(Screen screen, boolean flag) {
		if (screen == null) {
			return false;
		}
		try {
			Vector events = Event.list;
			ItemList topList = screen.getButton(21411);
			ItemList otherList = screen.getButton(21412);
			// A screen with either of the two-list controls uses the split layout and returns
			// here. Only screens with neither control fall through to the single tree list 21402.
			if (topList != null || otherList != null) {
				Control serverRec = screen
						.getComponentById(21413);
				Control serverNew = screen
						.getComponentById(21414);
				Control serverHot = screen
						.getComponentById(21415);
				Control serverNormal = screen
						.getComponentById(21416);
				if (topList != null) {
					topList.clear();
					// hai server dau nam o danh sach tren
					for (int z = 0; z < events.size() && z <= 1; z++) {
						Event event;
						if ((event = (Event) events.elementAt(z)) == null) {
							continue;
						}
						// Status 3 uses the "new" template, 2 the "hot" one, 4 or 6 the
						// "recommended" one, and any other status the normal one. A missing
						// template silently drops that event from the list.
						if (event.status == 3) {
							if (serverNew != null) {
								Label entry;
								(entry = (Label) serverNew.copy()).setData(event);
								entry.setText(event.name);
								entry.setActionId(21414);
								topList.add(entry);
							}
						} else if (event.status == 2) {
							if (serverHot != null) {
								Label entry;
								(entry = (Label) serverHot.copy()).setData(event);
								entry.setText(event.name);
								entry.setActionId(21414);
								topList.add(entry);
							}
						} else if (event.status == 4
								|| event.status == 6) {
							if (serverRec != null) {
								Label entry;
								(entry = (Label) serverRec.copy()).setData(event);
								entry.setText(event.name);
								entry.setActionId(21414);
								topList.add(entry);
							}
						} else {
							if (serverNormal != null) {
								Label entry;
								(entry = (Label) serverNormal.copy()).setData(event);
								entry.setText(event.name);
								entry.setActionId(21414);
								topList.add(entry);
							}
						}
					}
					if (topList.selected == null) {
						topList.selectIndex(topList.defaultIndex);
					}
				}
				if (otherList != null) {
					// The scroll position is read before clear() because clearing resets the
					// scroll bar. It is restored at the end only when flag is false, so a refresh
					// keeps the user's place while a first open starts at the top.
					int scrollPos = 0;
					if (otherList.getScrollBar() != null) {
						scrollPos = otherList.getScrollBar().getPosition();
					}
					otherList.clear();
					for (int z1 = 0; z1 < events.size(); z1++) {
						Event event2;
						// Indexes 0 and 1 are skipped here because they are already shown in the
						// top list.
						if (z1 <= 1
								|| (event2 = (Event) events.elementAt(z1)) == null) {
							continue;
						}
						if (event2.status == 3) {
							if (serverNew != null) {
								Label entry;
								(entry = (Label) serverNew.copy()).setData(event2);
								entry.setText(event2.name);
								entry.setActionId(21415);
								otherList.add(entry);
							}
						} else if (event2.status == 2) {
							if (serverHot != null) {
								Label entry;
								(entry = (Label) serverHot.copy()).setData(event2);
								entry.setText(event2.name);
								entry.setActionId(21415);
								otherList.add(entry);
							}
						} else if (event2.status == 4
								|| event2.status == 6) {
							if (serverRec != null) {
								Label entry;
								(entry = (Label) serverRec.copy()).setData(event2);
								entry.setText(event2.name);
								entry.setActionId(21415);
								otherList.add(entry);
							}
						} else {
							if (serverNormal != null) {
								Label entry;
								(entry = (Label) serverNormal.copy()).setData(event2);
								entry.setText(event2.name);
								entry.setActionId(21415);
								otherList.add(entry);
							}
						}
					}
					if (otherList.selected == null) {
						otherList.selectIndex(otherList.defaultIndex);
					}
					if (!flag) {
						otherList.scrollTo(0, -scrollPos);
					}
				}
				screen.centerLayout();
				return true;
			}
			ItemList list;
			if ((list = screen.getButton(21402)) == null) {
				return false;
			}
			// On first open with nothing chosen, the first event becomes the expanded one. This
			// throws when the event list is empty, and the catch turns that into a false return.
			if (flag && list.getData() == null) {
				list.selectData(events.elementAt(0));
			}
			Container serverTemplate;
			if ((serverTemplate = (Container) screen.getComponentById(
					21403)) == null) {
				return false;
			}
			Container childTemplate;
			if ((childTemplate = (Container) screen
					.getComponentById(21407)) == null) {
				return false;
			}
			int scrollPos2 = 0;
			if (list.getScrollBar() != null) {
				scrollPos2 = list.getScrollBar().getPosition();
			}
			list.clear();
			for (int z2 = 0; z2 < events.size(); z2++) {
				Event event3;
				if ((event3 = (Event) events.elementAt(z2)) == null) {
					continue;
				}
				Container row;
				(row = (Container) serverTemplate.copy()).setData(event3);
				Label nameLabel;
				if ((nameLabel = (Label) row
						.findById(21404)) != null) {
					nameLabel.setText(new StringBuffer().append(event3.name)
							.append(event3.getSuffix()).toString());
				}
				Label loadLabel;
				if ((loadLabel = (Label) row
						.findById(21405)) != null) {
					loadLabel.setText(new StringBuffer().append(event3.load)
							.append("").toString());
				}
				Label statusLabel;
				if ((statusLabel = (Label) row
						.findById(21406)) != null) {
					statusLabel.setText(event3.getStatusText());
				}
				list.add(row);
				// server dang chon thi hien them cac server con
				if (event3.matches(list.getData())) {
					list.select(row);
					Vector children;
					if (!event3.isCollapsed() && (children = event3.getChildren()) != null
							&& children.size() > 0) {
						for (int z3 = 0; z3 < children.size(); z3++) {
							Event event4;
							if ((event4 = (Event) children.elementAt(z3)) == null) {
								continue;
							}
							Container childRow;
							(childRow = (Container) childTemplate.copy()).setData(event4);
							Label childName;
							if ((childName = (Label) childRow
									.findById(21408)) != null) {
								childName.setText(event4.name);
							}
							Label childStatus;
							if ((childStatus = (Label) childRow
									.findById(21409)) != null) {
								childStatus.setText(event4.getStatusText());
							}
							list.add(childRow);
						}
					}
				}
			}
			if (list.selected == null) {
				list.selectIndex(list.defaultIndex);
			}
			screen.centerLayout();
			if (!flag) {
				list.scrollTo(0, -scrollPos2);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void openAchievements(Member member, boolean compare) {
		if (member == null) {
			return;
		}
		Screen scr;
		Paginator pager = Paginator.create(scr = create(206));

		Container cells;
		if ((cells = scr
				.getButton(20606)) == null) {
			return;
		}
		// The page size equals the number of cells in the layout, so each page fills the visible
		// grid exactly.
		pager.setPageSize(cells.getChildCount());
		Achievement achievement;
		(achievement = new Achievement()).setMemberId(member.getId());
		if (compare) {
			// Mode 2 compares achievements and mode 1 shows them alone. refreshAchievement picks
			// the mode label from this value.
			achievement.setMode((byte) 2);
		} else {
			achievement.setMode((byte) 1);
		}
		pager.setAchievement(achievement);
		pager.reloadPage();
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();

		Label title;
		if ((title = (Label) scr
				.getComponentById(20601)) != null) {
			title.setText(Format.format("Th\u00E0nh t\u1EF1u c\u1EE7a %U", member
					.getName()));
		}
		refreshAchievement(scr);
		Screen.push(scr);
	}

	public static void refreshAchievement(Screen scr) {
		if (scr == null) {
			return;
		}
		try {
			Paginator pager;
			if ((pager = scr.getPaginator()) == null) {
				return;
			}
			Achievement achievement;
			if ((achievement = pager.getAchievement()) == null) {
				return;
			}
			Label modeLabel;
			if ((modeLabel = (Label) scr
					.getComponentById(20604)) != null
					&& achievement != null) {
				if (achievement.mode == 1) {
					modeLabel.setText("M\u1ECDi th\u00E0nh t\u1EF1u");
				} else {
					modeLabel.setText("So th\u00E0nh t\u1EF1u");
				}
			}
			ItemList tabs;
			if ((tabs = scr.getButton(20610)) != null
					&& tabs.selected == null) {
				tabs.selectIndex(0);
			}
			ItemList cells;
			if ((cells = scr.getButton(20606)) == null) {
				return;
			}
			if (cells.selected == null) {
				cells.selectIndex(0);
			}
			for (int i = 0; i < cells.getChildCount(); i++) {
				Container cell;
				if ((cell = (Container) cells.getChild(i)) == null) {
					continue;
				}
				// A cell past the last entry gets null data and blank text, so leftover cells from
				// an earlier page are cleared.
				Achievement entry = achievement.getEntry(i);
				cell.setData(entry);
				Label nameLabel;
				if ((nameLabel = (Label) cell
						.findById(20608)) != null) {
					nameLabel.setText(entry != null ? entry.getName() : "");
				}
				Label pointsLabel;
				if ((pointsLabel = (Label) cell
						.findById(20609)) != null) {
					pointsLabel
							.setText(entry != null ? Format.format("%U \u0111i\u1EC3m",
									new StringBuffer().append(entry.getPoints())
											.append("").toString()) : "");
				}
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void openTitles() {
		Achievement titles;
		if ((titles = Achievement.getCurrent()) == null) {
			openError("Kh\u00F4ng th\u1EC3 nh\u1EADn d\u1EEF li\u1EC7u qu\u1EA3n l\u00FD danh hi\u1EC7u!");
			return;
		}
		Screen scr;
		Paginator.create(scr = create(91))
				.setAchievement(titles);
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();
		refreshTitles(scr);
		Screen.push(scr);
	}

	public static void refreshTitles(Screen scr) {
		if (scr == null) {
			return;
		}
		try {
			Paginator pager;
			if ((pager = scr.getPaginator()) == null) {
				return;
			}
			Achievement titles = pager.getAchievement();
			ItemList tabs;
			if ((tabs = scr.getButton(240)) != null
					&& tabs.selected == null) {
				tabs.selectIndex(0);
			}
			Label titleName;
			if ((titleName = (Label) scr.getComponentById(9101)) != null) {
				titleName.setText(titles.getTitleName());
			}
			Label scoreLabel;
			if ((scoreLabel = (Label) scr.getComponentById(9104)) != null) {
				scoreLabel.setText(new StringBuffer().append(titles.getScore()).append("")
						.toString());
			}
			Label nextTitleName;
			if ((nextTitleName = (Label) scr.getComponentById(9105)) != null) {
				nextTitleName.setText(titles.getNextTitleName());
			}
			Label nextScoreLabel;
			if ((nextScoreLabel = (Label) scr.getComponentById(9106)) != null) {
				nextScoreLabel.setText(new StringBuffer().append(titles.getNextScore()).append("")
						.toString());
			}
			ItemList rows;
			if ((rows = scr
					.getButton(9103)) == null) {
				return;
			}
			if (rows.selected == null) {
				rows.selectIndex(0);
			}
			for (int i = 0; i < rows.getChildCount(); i++) {
				Container row;
				(row = (Container) rows.getChild(i)).setData(new Integer(Achievement.getTitleId(i)));
				Label labelText;
				if ((labelText = (Label) row
						.findById(9108)) != null) {
					labelText.setText(Achievement.getTitleLabel(i));
				}
				Label descriptionText;
				if ((descriptionText = (Label) row
						.findById(9109)) != null) {
					descriptionText.setText(titles.getTitleDescription(i));
				}
				Badge badge;
				if ((badge = (Badge) row
						.findById(9110)) != null) {
					badge.setCount(titles.getProgress(i));
				}
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void openTitleProgress(Achievement titles, Screen parentScreen) {
		if (titles == null) {
			return;
		}
		Screen scr = create(92);
		scr.parent = parentScreen;
		Paginator pager = Paginator.create(scr)
				.setAchievement(titles);
		// A fresh screen starts at page 0, offset 0, and covers all titles.
		pager.page = 0;
		pager.offset = 0;
		pager.count = titles.size();
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();

		Container titleList;
		if ((titleList = scr.getButton(240)) == null) {
			return;
		}
		int progress;
		// The first tab is disabled when the last title's progress is 0 or less. An empty title
		// list passes -1 to getProgress.
		if ((progress = titles.getProgress(titles.size() - 1)) <= 0) {
			titleList.setChildEnabled(titleList.getChild(0), false);
		}
		Container cells;
		if ((cells = scr.getButton(9201)) == null) {
			return;
		}
		int cellCount = cells.getChildCount();

		// One cache entry is added per tab, keyed by the tab's level, the key refreshSquad loads.
		// Each entry is sized to the visible cell count.
		for (int i = 0; i < titleList.getChildCount(); i++) {
			pager.addCacheEntry(
					Achievement.levelOf(titleList.getChild(i).getActionId()), cellCount, 0, null);
		}
		refreshSquad(scr, (Vector) null, true);
		Screen.push(scr);
	}

	/**
	 * With forceReload set, this only switches the paginator to the active tab's source and
	 * returns. Otherwise it fills each card slot from items, and slots past the end of items are
	 * cleared.
	 */
	public static void refreshSquad(Screen screen, Vector items, boolean forceReload) {
		if (screen == null)
			return;
		try {
			Paginator pageList = screen.getPaginator();
			if (pageList == null)
				return;
			ItemList tabGroup = screen.getButton(240);
			if (tabGroup == null)
				return;
			if (tabGroup.selected == null)
				tabGroup.init(0);
			// Tab 1 is the only tab that shows the horizontal container 9202.
			final int activeTabId = Achievement.levelOf(tabGroup.selected.getActionId());
			ItemList scrollContainer = screen.getButton(9201);
			if (scrollContainer == null)
				return;
			if (scrollContainer.selected == null)
				scrollContainer.init(0);
			if (forceReload) {
				boolean isTabTwoActive = activeTabId == 1;
				Control horizontalScrollContainer = screen.getComponentById(9202);
				if (horizontalScrollContainer != null)
					horizontalScrollContainer.setVisible(isTabTwoActive);
				pageList.sourceId = activeTabId;
				pageList.loadCacheEntry(activeTabId, false);
				return;
			}
			for (int i = 0; i < scrollContainer.size(); ++i) {
				Achievement achievement = null;
				if (!MathUtil.isOutOfRange(i, items))
					achievement = (Achievement) items.elementAt(i);
				Container cardContainer = (Container) scrollContainer.getChild(i);
				cardContainer.bind(achievement);
				Label nameLabel = (Label) cardContainer.findChild(9204);
				if (nameLabel != null)
					nameLabel.setText(achievement != null ? achievement.getName() : "");
				Label descriptionLabel = (Label) cardContainer.findChild(9205);
				if (descriptionLabel != null)
					descriptionLabel.setText(achievement != null ? achievement.getDescription() : "");
				Badge iconBadge = (Badge) cardContainer.findChild(9206);
				if (iconBadge != null) {
					iconBadge.setVisible(achievement != null && !achievement.isLocked());
					if (achievement != null)
						iconBadge.setMarker(achievement.getIconId());
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The page size follows the number of slots in the list. If the first page loads nothing, an
	 * error is shown and the screen is never pushed.
	 */
	public static void openTeamMission() {
		if (!StartupCheck.ensureRegistered())
			return;
		Screen screen = create(112);
		Paginator paginator = Paginator.create(screen);
		screen.handler = ActionHandler.getInstance();
		screen.centerLayout();
		ItemList scrollContainer = screen.getButton(11201);
		if (scrollContainer == null)
			return;
		// This must be set before reloadPage so the request asks for exactly as many rows as the
		// list can show.
		paginator.setPageSize(scrollContainer.size());
		if (!paginator.reloadPage()) {
			openError("Không có đội ngũ đang làm nhiệm vụ!");
			return;
		}
		push(screen);
	}

	/**
	 * Every list slot is rebound. Slots with no matching scene get null and blank text.
	 */
	public static void refreshTeamPanel(Screen screen, Vector items) {
		if (screen == null)
			return;
		try {
			ItemList scrollContainer = screen.getButton(11201);
			if (scrollContainer == null)
				return;
			if (scrollContainer.selected == null)
				scrollContainer.init(0);
			Label itemNameLabel = null;
			Label item1Label = null;
			for (int i = 0; i < scrollContainer.size(); ++i) {
				Scene scene = null;
				if (!MathUtil.isOutOfRange(i, items))
					scene = (Scene) items.elementAt(i);
				Container cardItemContainer = ((Container) scrollContainer.getChild(i));
				cardItemContainer.bind(scene);
				itemNameLabel = (Label) cardItemContainer.findChild(11203);
				if (itemNameLabel != null)
					itemNameLabel.setText(scene != null ? scene.getLabel() : "");
				item1Label = (Label) cardItemContainer.findChild(11204);
				if (item1Label != null)
					item1Label.setVisible(scene != null);
			}
		} catch (Exception e) {
		}
	}

	public static void openTroopMenu() {
		if (!StartupCheck.ensureRegistered())
			return;
		Screen screen = create(89);
		Paginator paginator = Paginator.create(screen);
		screen.handler = ActionHandler.getInstance();
		screen.centerLayout();
		ItemList scrollContainer = screen.getButton(8901);
		if (scrollContainer == null)
			return;
		paginator.setPageSize(scrollContainer.size());
		if (!paginator.reloadPage()) {
			openError("Không có đội ngũ đang làm nhiệm vụ!");
			return;
		}
		push(screen);
	}

	public static void refreshTroopPanel(Screen screen, Vector items) {
		if (screen == null)
			return;
		try {
			ItemList scrollContainer = screen.getButton(8901);
			if (scrollContainer == null)
				return;
			if (scrollContainer.selected == null)
				scrollContainer.init(0);
			Label itemNameLabel = null;
			Label item1Label = null;
			for (int i = 0; i < scrollContainer.size(); ++i) {
				Scene scene = null;
				if (!MathUtil.isOutOfRange(i, items))
					scene = (Scene) items.elementAt(i);
				Container cardItemContainer = ((Container) scrollContainer.getChild(i));
				cardItemContainer.bind(scene);
				itemNameLabel = (Label) cardItemContainer.findChild(8903);
				if (itemNameLabel != null)
					itemNameLabel.setText(scene != null ? scene.getLabel() : "");
				item1Label = (Label) cardItemContainer.findChild(8904);
				if (item1Label != null)
					item1Label.setVisible(scene != null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Kind 0 and 1 pick the title, and other values leave it unchanged. Every row is filled in
	 * mode 0, so the heroes must be Character2. A null or empty array leaves the list unfilled but
	 * still pushes the screen.
	 */
	public static void openArmyMenu(Member[] allHeroes, byte kind) {
		Screen armyListScr = create(93);
		armyListScr.kind = kind;
		Label titleLabel = (Label) armyListScr.getComponentById(9303);
		if (kind == 0) {
			if (titleLabel != null)
				titleLabel.setText("Đội áp tiêu");
		} else if (kind == 1) {
			if (titleLabel != null)
				titleLabel.setText("Đội quân đội");
		}
		armyListScr.handler = ActionHandler.getInstance();
		armyListScr.centerLayout();
		Member[] heroes = allHeroes;
		Screen screen = armyListScr;
		if (screen != null) {
			try {
				if (heroes != null && heroes.length > 0) {
					ItemList list = screen.getButton(9301);
					if (list != null) {
						if (list.selected == null)
							list.init(0);
						Member h = null;
						for (int i = 0; i < list.size(); ++i) {
							h = null;
							// Slots past the end of heroes are bound to null, which clears that
							// row.
							if (i >= 0 && i <= heroes.length - 1) {
								h = heroes[i];
							}
							Container container = (Container) list.getChild(i);
							container.bind(h);
							fillCharacterRow(container, h, 0);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		push(armyListScr);
	}

	/**
	 * Binds each list slot to the item at the same index, or to null when items is shorter than
	 * the list.
	 */
	private static void fillEntries(ItemList list, Vector items) {
		if (list == null)
			return;
		if (list.selected == null)
			list.init(0);
		Item2 item = null;
		Container container = null;
		for (int i = 0; i < list.size(); ++i) {
			item = null;
			if (!MathUtil.isOutOfRange(i, items))
				item = (Item2) items.elementAt(i);
			container = (Container) list.getChild(i);
			container.bind(item);
			fillUnitRow(container, item);
		}
	}

	private static void fillUnitRow(Container container, Item2 entry) {
		if (container == null)
			return;
		// An entry with attribute 512 is shown as an empty row.
		if (entry != null && entry.hasAttribute(512))
			entry = null;
		Control control = null;
		Label item = (Label) container.findChild(918);
		if (item != null)
			item.setText(entry != null ? entry.name : "");
		Badge badge = (Badge) container.findChild(917);
		if (badge != null) {
			badge.setVisible(entry != null);
			badge.setPosition(entry != null ? (int) entry.slotX : -1, entry != null ? (int) entry.slotY : -1);
			badge.setMarker(entry != null ? entry.itemId : -1);
			boolean isCard = false;
			// Only a Card in state 0 flags the badge. For any other entry, or none, the flag is
			// cleared.
			isCard = (entry instanceof Card) && (((Card) entry).state == 00);
			badge.setDimmed(isCard);
		}
		// Non-card entries stop here, so the card-only children keep whatever they showed before.
		// A null entry goes on to clear them.
		if (entry != null && !(entry instanceof Card))
			return;
		Card card = (Card) entry;
		item = (Label) container.findChild(911);
		if (item != null)
			item.setText(card != null ? card.number + "" : "");
		control = (Badge) container.findChild(914);
		if (control != null)
			control.setVisible(entry != null);
		item = (Label) container.findChild(913);
		if (item != null)
			item.setText(card != null ? card.level + "" : "");
		control = (Badge) container.findChild(916);
		if (control != null)
			control.setVisible(entry != null);
		item = (Label) container.findChild(961);
		if (item != null)
			item.setText(card != null ? card.getRarity() + "" : "");
		badge = (Badge) container.findChild(962);
		if (badge != null)
			badge.setMarker(card != null ? card.getSlotIndex() : -1);
	}

	/**
	 * Mode picks the stat source and the action buttons. 0 uses Character2 hp, 2 is pets, 3 and 4
	 * are hirelings (4 is for hire), and 6 is sale listing. A null entry clears or hides each
	 * part.
	 */
	private static void fillCharacterRow(Container container, Member entry, int mode) {
		if (container == null)
			return;
		Label label = null;
		Control control = null;
		Container listAttibuteUnit = null;
		ImageView icon = (ImageView) container.findChild(30000);
		if (icon != null) {
			if (entry != null) {
				icon.setImage(Sprite.copySpriteDeep(entry.getSprite(), true));
			}
			icon.setVisible(entry != null);
		}
		label = (Label) container.findChild(30001);
		if (label != null) {
			label.setFlag(16384, false);
			if (entry != null && entry instanceof Commander)
				label.setStyle(entry.getColor(), 16384);
			label.setText(entry != null ? entry.getName() : "");
			// Mode 2 colours the name line from pet quality.
			if (entry instanceof Pet && mode == 2) {
				int nameColor = Numbers.formatQuality((int) ((Pet) entry).quality);
				label.setColor(nameColor);
			}
		}
		String unitNumber = "";
		String unitName = "";
		if (entry != null) {
			unitNumber = Format.format(Strings.get(177), entry.getNumber() + "");
			unitName = Numbers.formatName(entry.getId());
		}
		label = (Label) container.findChild(30002);
		if (label != null)
			label.setText(unitNumber);
		label = (Label) container.findChild(30003);
		if (label != null)
			label.setText(unitName);
		label = (Label) container.findChild(30004);
		if (label != null)
			label.setText(unitNumber + unitName);
		label = (Label) container.findChild(30005);
		if (label != null) {
			String campName = "";
			if (entry != null) {
				if (entry.getType() == 5)
					campName = Strings.get(88);
				else if (entry.getType() == 3)
					if (entry.isLeader())
						campName = "Đội trưởng ";
					else if (entry.isMember())
						campName = "Đội viên";
			}
			label.setText(campName);
		}
		Gauge hpGauge = (Gauge) container.findChild(30006);
		if (hpGauge != null) {
			if (entry != null) {
				// Mode 0 reads hp fields straight off Character2. Callers in mode 0 must pass
				// Character2 entries or the cast throws.
				if (mode == 0) {
					hpGauge.setValues(((Character2) entry).maxHp, ((Character2) entry).hp);
				} else {
					hpGauge.setValues(entry.getStat(29), entry.getStat(2));
				}

			}
			hpGauge.setVisible(entry != null);
		}
		label = (Label) container.findChild(30007);
		if (label != null) {

			if (entry != null) {
				if (mode == 0) {
					label.setText(((Character2) entry).hp + "/" + ((Character2) entry).maxHp);
				} else {
					label.setText(entry.getStat(2) + "/" + entry.getStat(29));
				}
			}
			label.setVisible(entry != null);
		}
		label = (Label) container.findChild(30027);
		if (label != null) {
			label.setText(entry != null ? (MathUtil.isEmpty(entry.getStatus()) ? "--" : entry.getStatus()) : "");
		}
		label = (Label) container.findChild(30028);
		if (label != null) {
			label.setText(entry != null ? entry.getLevel() + "" : "");
		}
		label = (Label) container.findChild(30029);
		if (label != null) {
			label.setText(entry != null ? Numbers.formatMoney(entry.getPrice()) : "");
		}
		label = (Label) container.findChild(30030);
		if (label != null) {
			label.setText(entry != null ? (MathUtil.isEmpty(entry.getCategory()) ? "--" : entry.getCategory()) : "");
		}
		label = (Label) container.findChild(30031);
		if (label != null) {
			label.setText(entry != null ? Numbers.formatRace(entry.getRace()) : "");
		}
		label = (Label) container.findChild(30038);
		if (label != null) {
			String teamName = "";
			if (entry != null) {
				switch (entry.getRace()) {
					case 8:
						teamName = "Lính";
						break;
					case 9:
						teamName = "Viện quân";
						break;
				}
			}
			label.setText(teamName);
		}
		label = (Label) container.findChild(11192);
		if (label != null) {
			String teamName = "";
			if (entry != null) {
				if (entry.hasFlag(16))
					teamName = "Đang treo bán";
				else {
					teamName = "Chưa bán";
				}
			}
			label.setText(teamName);
		}
		label = (Label) container.findChild(30037);
		if (label != null) {
			// A Commander that is not a Character2, or the reverse, fails the cast in one of these
			// two labels. The exception reaches the caller's catch.
			if (entry instanceof Character2 || entry instanceof Commander) {
				label.setText(((Commander) entry).rank + "");
			} else {
				label.setText("");
			}
		}
		label = (Label) container.findChild(30032);
		if (label != null) {
			if (entry instanceof Character2 || entry instanceof Commander) {
				label.setText(((Character2) entry).techLevel + "");
			} else {
				label.setText("");
			}
		}
		label = (Label) container.findChild(30033);
		if (label != null) {
			if (entry instanceof Commander) {
				label.setText(Format.format("Chỉ Lệnh ThưX%U", ((Commander) entry).level + ""));
			} else {
				label.setText("");
			}
		}
		label = (Label) container.findChild(30034);
		if (label != null) {
			if (entry instanceof Commander) {
				label.setText(((Commander) entry).getDescription());
			} else {
				label.setText("");
			}
		}
		control = (Label) container.findChild(30035);
		if (control != null) {
			control.setVisible(entry != null);
		}
		control = (Label) container.findChild(30036);
		if (control != null) {
			control.setVisible(entry != null);
		}
		// A hireling is active when its owner is found among the player's members. A pet is active
		// when it is the player's active unit.
		boolean unit_chien = false;
		if (entry instanceof Hireling) {
			unit_chien = Game.player.findMember(((Hireling) entry).owner) != null;
		} else if (entry instanceof Pet) {
			unit_chien = (Game.player.getActiveUnit() == entry);
		}
		control = (Badge) container.findChild(30014);
		if (control != null) {
			control.setVisible(unit_chien);
		}
		label = (Label) container.findChild(30025);
		if (label != null) {
			label.setText(unit_chien ? "Đang chiến" : "Đang nghỉ ");
			label.setVisible(entry != null);
			if (mode == 4)
				label.setVisible(false);
		}
		label = (Label) container.findChild(30023);
		if (label != null) {
			if (entry instanceof Hireling) {
				label.setText(Numbers.formatRank(((Hireling) entry).rank));
			} else {
				label.setText("");
			}
		}
		label = (Label) container.findChild(30022);
		if (label != null) {
			if (entry instanceof Hireling) {
				label.setText(((Hireling) entry).describe(mode == 4));
			} else {
				label.setText("");
			}
		}
		// Loyalty is drawn out of 100. Mode 3 always hides it.
		Gauge loyalGuide = (Gauge) container.findChild(30024);
		if (loyalGuide != null) {
			loyalGuide.setVisible(true);
			if (entry instanceof Hireling) {
				loyalGuide.setValues(100, ((Hireling) entry).loyalty);
			} else {
				loyalGuide.setVisible(false);
			}
			if (mode == 3) {
				loyalGuide.setVisible(false);
			}
		}
		listAttibuteUnit = (Container) container.findChild(30015);
		if (listAttibuteUnit != null) {
			listAttibuteUnit.setVisible(true);
			if (mode == 6) {
				// Within mode 6 only an entry with flag 16 keeps the attribute container shown.
				// All other entries hide it.
				if (entry != null && (entry == null || entry.hasFlag(16))) {
					label = (Label) listAttibuteUnit.findChild(11193);
					if (label != null) {
						if (entry instanceof Commander) {
							label.setText(((Commander) entry).comprehension + "");
						} else {
							label.setText("");
						}
					}
				} else {
					listAttibuteUnit.setVisible(false);
				}
			} else if (entry instanceof Hireling) {
				int[] range = new int[] {
					((Hireling) entry).rangeMin, ((Hireling) entry).rangeMid, ((Hireling) entry).rangeMax
				};
				fillRange(range, listAttibuteUnit, true);
			} else {
				listAttibuteUnit.setVisible(false);
			}

		}
		// true for a pet that does not belong to the current player
		boolean dungchung = false;
		if (entry != null) {
			if (entry instanceof Pet) {
				Pet c = (Pet) entry;
				if (c.owner == null) {
					dungchung = true;
				} else if (c.owner != Game.player) {
					dungchung = true;
				} else {
					dungchung = false;
				}
			}
		}
		listAttibuteUnit = (Container) container.findChild(30026);
		if (listAttibuteUnit != null) {
			listAttibuteUnit.setVisible(entry != null);
			label = (Label) listAttibuteUnit.getChild(0);
			if (label != null) {
				label.setVisible(true);
				if (!dungchung) {
					label.setText("Sửa");
					label.setEnabled(11130);
				} else {
					label.setVisible(false);
				}
			}

		}
		listAttibuteUnit = (Container) container.findChild(30008);
		if (listAttibuteUnit == null) {
			return;
		}
		listAttibuteUnit.setVisible(entry != null);
		// With no entry the action buttons keep their previous labels, and only their container is
		// hidden.
		if (entry == null) {
			return;
		}
		Label btn_label0 = (Label) listAttibuteUnit.getChild(0);
		Label btn_label1 = (Label) listAttibuteUnit.getChild(1);
		Label btn_label2 = (Label) listAttibuteUnit.getChild(2);
		switch (mode) {
			case 0:
				if (btn_label0 != null) {
					btn_label0.setText(Strings.get(79));
					btn_label0.setEnabled(11010);
				}
				break;
			case 1:
				// Summon and release buttons show only while the player can act. The third button
				// always shows.
				boolean can_act = Game.player.canAct();
				if (btn_label0 != null) {
					btn_label0.setVisible(can_act);
					btn_label0.setText(Strings.get(21));
					btn_label0.setEnabled(11015);
				}
				if (btn_label1 != null) {
					btn_label1.setVisible(can_act);
					btn_label1.setText(Strings.get(20));
					btn_label1.setEnabled(11014);
				}
				if (btn_label2 != null) {
					btn_label2.setText(Strings.get(79));
					btn_label2.setEnabled(11010);
				}
				break;
			case 2:
				if (btn_label0 != null) {
					btn_label0.setText(unit_chien ? "Nghỉ" : "Chiến");
					btn_label0.setEnabled(unit_chien ? 11132 : 11131);
					if (!dungchung)
						btn_label0.setVisible(true);
					else {
						btn_label0.setVisible(false);
					}
				}
				if (btn_label1 != null) {
					btn_label1.setText("C.Tiết");
					btn_label1.setEnabled(11133);
				}
				if (btn_label2 != null) {
					if (!dungchung) {
						btn_label2.setVisible(true);
					} else {
						btn_label2.setVisible(false);
					}
					btn_label2.setText("P.sinh");
					btn_label2.setEnabled(11134);
				}
				break;
			case 3:
				if (btn_label0 != null) {
					btn_label0.setText(unit_chien ? "Nghỉ" : "Chiến");
					btn_label0.setEnabled(unit_chien ? 11132 : 11131);
				}
				if (btn_label1 != null) {
					btn_label1.setText("C.Tiết");
					btn_label1.setEnabled(11133);
				}
				if (btn_label2 != null) {
					btn_label2.setText("Không thuê");
					btn_label2.setEnabled(11134);
				}
				break;
			case 4:
				if (btn_label0 != null)
					btn_label0.setVisible(false);
				if (btn_label1 != null) {
					btn_label1.setText("C.Tiết");
					btn_label1.setEnabled(11133);
				}
				if (btn_label2 != null) {
					btn_label2.setText("Thuê");
					btn_label2.setEnabled(11136);
				}
				break;
			case 5:
				if (btn_label0 != null) {
					btn_label0.setText(Strings.get(79));
					btn_label0.setEnabled(11010);
				}
				break;
			case 6:
				if (btn_label0 != null) {
					if (entry.hasFlag(16)) {
						btn_label0.setText("Hạ nhân vật ");
						btn_label0.setEnabled(11191);
					} else {
						btn_label0.setText("Treo bán");
						btn_label0.setEnabled(11190);
					}
				}
			// Case 6 has no break. It reaches default, which only breaks.
			default:
				break;
		}
	}

	/**
	 * Marks the first and the next nonzero entries of ranges as the start and end slots. Example:
	 * {0, 5, 7} gives start 1, level 5 and end 2, level 7. With {0, 0, 4} the first nonzero index
	 * equals the last index, so start is reset to 0 and the start level shown is 0.
	 */
	private static void fillRange(int[] ranges, Container container, boolean star) {
		if (container == null)
			return;
		int start = 0;
		int end = ranges.length - 1;
		Label rangeLabel = null;
		Badge rangeBadge = null;
		for (int i = 0; i < ranges.length; ++i) {
			if (ranges[i] > 0) {
				start = i;
				break;
			}
		}
		// When no entry is positive, start stays 0 and end stays the last index. An empty array
		// makes end -1 and ranges[start] throws.
		if (start != end) {
			for (int i = start + 1; i < ranges.length; ++i) {
				if (ranges[i] > 0) {
					end = i;
					break;
				}
			}
		} else
			start = 0;
		int startLevel = ranges[start];
		int startSlot = start;
		int endLevel = ranges[end];
		int endSlot = end;
		rangeLabel = (Label) container.findChild(30016);
		rangeBadge = (Badge) container.findChild(30019);
		// The check passes when either child exists, but both are then dereferenced, so each pair
		// of ids must exist together or not at all.
		if (rangeLabel != null || rangeBadge != null) {
			rangeLabel.setVisible(true);
			rangeBadge.setVisible(true);
			rangeLabel.setText(startLevel + "");
			rangeBadge.setMarker(startSlot);
		}
		rangeLabel = (Label) container.findChild(30017);
		rangeBadge = (Badge) container.findChild(30020);
		if (rangeLabel != null || rangeBadge != null) {
			rangeLabel.setVisible(true);
			rangeBadge.setVisible(true);
			rangeLabel.setText(endLevel + "");
			rangeBadge.setMarker(endSlot);
		}

	}

    /**
     * Screen holds the state of a single game screen: its component panel,
     * handler, parent screen and attached data.
     */
    public static void refreshHand(boolean flag0) {
      // Every failure, including a wrong cast of data or a missing child, is swallowed, so a
      // refresh can stop half-way and leave some controls updated and others stale.
      try {
        // Works on whichever screen is on top of the stack, not on a given screen, so calling it
        // while another screen covers the game screen does nothing useful.
        Screen screen0 = Screen.peek();
        if (screen0 == null) {
          return;
        }
        Paginator paginator0 = (Paginator)screen0.data;
        if (paginator0 == null) {
          return;
        }
        Scene scene0 = paginator0.getScene();
        if (scene0 == null) {
          return;
        }
        ItemList itemlist0 = screen0.getButton(9001);
        if (itemlist0 == null) {
          return;
        }
        if (itemlist0.selected == null) {
          itemlist0.setSelectedIndex(0);
        }

        // With flag0 set the whole hand is rebuilt; without it only the badge positions below are
        // redone.
        if (flag0) {
          itemlist0.setActive(true);
          int abyte0_count;
          int abyte0_index;
          byte[][] abyte0 = scene0.getGrid();

          // grid rows hold four cells each
          for (abyte0_count=0; abyte0_count<abyte0.length; ++abyte0_count) {
            for (abyte0_index=0; abyte0_index<abyte0[abyte0_count].length; ++abyte0_index) {
              // Only negative cells reset their child control; non-negative cells keep their
              // current state.
              if (abyte0[abyte0_count][abyte0_index] < 0) {
                // Child index is row times four plus column, so row 2, column 1 maps to child 9; a
                // row longer than four cells would reach into the next row's children.
                Control control0 = itemlist0.getChild((abyte0_count << 2) + abyte0_index);
                control0.reset();
              }
            }
          }


          Commander commander0 = scene0.getLeader();
          if (commander0 != null) {
            Control control1 = itemlist0.getChild(scene0.indexOf(commander0));
            Scene.placePortrait(control1.getX(), control1.getY(), control1.getWidth(), control1.getHeight(), commander0);
          }


          Commander commander1 = scene0.getSecondLeader();
          if (commander1 != null) {
            Control control2 = itemlist0.getChild(scene0.indexOf(commander1));
            Scene.placePortrait(control2.getX(), control2.getY(), control2.getWidth(), control2.getHeight(), commander1);
          }


          Control control3 = screen0.getComponentById(9004);
          // The scene origin sits two pixels inside component 9004 on each axis.
          scene0.setOrigin(control3.getX() + 2, control3.getY() + 2);
        }

        // This runs whether or not flag0 is set, so lane positions always follow the current list
        // size; badge i1 gets lane Y for index i1.
        for (int i1=0; i1<itemlist0.size(); ++i1) {
          Badge badge0 = (Badge)itemlist0.getChild(i1);
          if (badge0 == null) {
            continue;
          }
          badge0.setPosition(scene0.getLaneX(), scene0.getLaneY(i1));
        }
      }
      catch (Exception _ex) {
      }
    }

    public static void refreshLayout(boolean flag0) {
      try {
        Screen screen0 = Screen.peek();
        if (screen0 == null) {
          return;
        }
        Paginator paginator0 = (Paginator)screen0.data;
        if (paginator0 == null) {
          return;
        }
        // If the scene is not a SubScene the cast throws and the catch ends the refresh silently.
        SubScene subscene0 = (SubScene)paginator0.getScene();
        if (subscene0 == null) {
          return;
        }
        ItemList itemlist0 = screen0.getButton(9001);
        if (itemlist0 == null) {
          return;
        }
        if (itemlist0.selected == null) {
          itemlist0.setSelectedIndex(0);
        }

        if (flag0) {
          Control control0 = screen0.getComponentById(9004);
          if (control0 != null) {
            subscene0.setOrigin(control0.getX() + 2, control0.getY() + 2);
          }
        }

        // The cast to Badge throws if 9002 is some other control, which skips the bounds update.
        Control control1 = (Badge)screen0.getComponentById(9002);
        if (control1 != null) {
          // Bounds rows 1 and 2 change only when 9002 exists; otherwise they keep their earlier
          // values.
          subscene0.bounds[1][0] = control1.getWidth();
          subscene0.bounds[1][1] = control1.getHeight();
          // Row 2 takes the whole panel size, so panel must already be set by create.
          subscene0.bounds[2][0] = screen0.panel.getWidth();
          subscene0.bounds[2][1] = screen0.panel.getHeight();
        }
      }
      catch (Exception _ex) {
      }
    }

    public static void showPlayerInfo(Member member0, Config2 config20) {
      Screen screen0 = create(94);
      screen0.handler = ActionHandler.getInstance();
      Paginator paginator0 = new Paginator(screen0);
      paginator0.setMember(member0);
      paginator0.setConfig(config20);
      screen0.centerLayout();

      Config2 config21 = config20;
      Label label0 = null;
      ImageView imageview0 = null;
      LabelWidget labelwidget0 = null;
      Screen screen1 = screen0;
      // The fills share one try, so the first failing cast skips all later fields; push sits
      // outside it, so the screen is still shown.
      try {
        label0 = (Label)screen1.getComponentById(9405);
        if (label0 != null) {
          // Each field is set only when its component is present in this layout.
          label0.setText(config21.title);
        }

        label0 = (Label)screen1.getComponentById(9408);
        if (label0 != null) {
          label0.setText(Format.format(Strings.get(177), config21.amount + ""));
        }

        label0 = (Label)screen1.getComponentById(9409);
        if (label0 != null) {
          label0.setText(Numbers.format(config21.price));
        }

        label0 = (Label)screen1.getComponentById(9412);
        if (label0 != null) {
          label0.setText(config21.description);
        }

        label0 = (Label)screen1.getComponentById(9407);
        if (label0 != null) {
          label0.setText(config21.note);
        }

        imageview0 = (ImageView)screen1.getComponentById(9403);
        if (imageview0 != null) {
          imageview0.setValue(config21.getFirst());
        }

        imageview0 = (ImageView)screen1.getComponentById(9404);
        if (imageview0 != null) {
          imageview0.setValue(config21.getSecond());
        }

        labelwidget0 = (LabelWidget)screen1.getComponentById(9411);
        if (labelwidget0 != null) {
          labelwidget0.setValue(config21.rank);
        }

        labelwidget0 = (LabelWidget)screen1.getComponentById(9413);
        if (labelwidget0 != null) {
          labelwidget0.setValue(config21.getThird());
        }

        label0 = (Label)screen1.getComponentById(9414);
        if (label0 != null) {
          label0.setText(config21.hint);
        }

        label0 = (Label)screen1.getComponentById(9415);
        if (label0 != null) {
          label0.setText(config21.extra);
        }
      }
      catch (Exception _ex) {
      }
      push(screen0);
    }

    public static void showOptions(byte byte0) {
      Screen screen0 = create(209);
      Paginator paginator0 = Paginator.create(screen0);
      paginator0.setBattlefield(new WarBattle());
      screen0.handler = ActionHandler.getInstance();
      screen0.kind = 0;
      screen0.centerLayout();

      Screen screen1 = screen0;
      // The children of layout 210 are merged in so both tab pages live in one panel.
      screen1.copyChildren(create(210));

      ItemList itemlist0 = null;
      itemlist0 = screen1.getButton(20901);
      // Returning here leaves the new screen unpushed and never shown.
      if (itemlist0 == null) {
        return;
      }
      itemlist0.setSelectedIndex(0);
      Container container0 = null;
      Control control0 = null;
      container0 = screen1.getButton(20911);
      control0 = screen1.getComponentById(20902);
      if (control0 != null && container0 != null) {
        paginator0.addCacheEntry(control0.getId(), container0.size(), 0, null);
      }
      container0 = screen1.getButton(21005);
      control0 = screen1.getComponentById(20903);
      if (control0 != null && container0 != null) {
        paginator0.addCacheEntry(control0.getId(), container0.size(), 0, null);
      }
      // The selection is set by setSelectedIndex(0) above, so the first tab's action runs before
      // the screen is pushed.
      ActionHandler.dispatchItemAction(screen1, itemlist0.selected.getId());

      push(screen1);
    }

    public static void refreshChoice(Screen screen0, boolean flag0) {
      if (screen0 == null) {
        return;
      }
      try {
        Screen screen1 = screen0;
        Container container0 = screen1.panel;
        // Hiding both pages first means only the page selected below stays visible.
        if (flag0) {
          container0.setShown(screen1.getComponentById(20912), false);
          container0.setShown(screen1.getComponentById(21001), false);
        }

        // Falls back to tab 20902 when there is no list or no selection.
        int id0 = 20902;
        ItemList itemlist0 = screen0.getButton(20901);
        if (itemlist0 != null && itemlist0.selected != null) {
          id0 = itemlist0.selected.getId();
        }

        if (itemlist0 != null) {
          itemlist0.select(itemlist0.getComponentById(id0));
        }

        Control control0 = null;
        if (flag0) {
          switch (id0) {
            case 20902:
              control0 = screen1.getComponentById(20912);
              container0.select(control0);
              break;
            case 20903:
              control0 = screen1.getComponentById(21001);
              if (control0 == null) {
                // Page 21001 is copied in again from layout 210 when it has gone missing, so
                // selecting the second tab always has a page.
                screen1.copyChildren(create(210));
                control0 = screen1.getComponentById(21001);
              }
              container0.select(control0);
              break;
            default:
              break;
          }
          // Layout is redone only when pages were switched.
          container0.layout();
        }


        // Tab 20902 sets kind 0 and fills info; 20903 sets kind 1 and falls through to the
        // commander list; any other id changes nothing.
        switch (id0) {
          case 20902:
            screen1.kind = 0;
            fillInfo(screen1);
            return;
          case 20903:
            break;
          default:
            return;
        }

        Label label0 = null;
        screen1.kind = 1;
        ItemList itemlist1 = (ItemList)screen1.getComponentById(21005);
        if (itemlist1 == null) {
          return;
        }
        if (itemlist1.selected == null) {
          itemlist1.setSelectedIndex(0);
        }
        Paginator paginator0 = screen1.getPaginator();
        if (paginator0 == null) {
          return;
        }
        WarBattle battlefield0 = paginator0.getBattlefield();
        if (battlefield0 == null) {
          return;
        }

        Container container1 = null;
        Commander commander1 = null;
        for (int i2=0; i2<itemlist1.size(); ++i2) {
          container1 = (Container)itemlist1.getChild(i2);
          if (container1 == null) {
            continue;
          }
          commander1 = battlefield0.getCommander(i2);
          container1.setData(commander1);
          label0 = (Label)container1.getComponentById(21003);
          if (label0 != null) {
            // Slots without a commander get empty text so stale names are cleared.
            label0.setText(commander1 != null ? commander1.getName() : "");
          }
          label0 = (Label)container1.getComponentById(21004);
          if (label0 != null) {
            label0.setText(commander1 != null ? commander1.description : "");
          }
        }
      }
      catch (Exception _ex) {
      }
    }

    public static void fillInfo(Screen screen0) {
      if (screen0 == null) {
        return;
      }
      WarBattle battlefield0 = null;
      try {
        ItemList itemlist0 = (ItemList)screen0.getComponentById(20911);
        if (itemlist0 == null) {
          return;
        }
        if (itemlist0.selected == null) {
          itemlist0.setSelectedIndex(0);
        }
        Paginator paginator1 = screen0.getPaginator();
        if (paginator1 == null) {
          return;
        }
        battlefield0 = paginator1.getBattlefield();
        if (battlefield0 == null) {
          return;
        }

        Label label0 = null;
        Label label1 = null;
        label0 = (Label)screen0.getComponentById(20913);
        if (label0 != null) {
          label0.setText(battlefield0.note);
        }

        label0 = (Label)screen0.getComponentById(20904);
        if (label0 != null) {
          label0.setText(battlefield0.turn + "");
        }

        label0 = (Label)screen0.getComponentById(20905);
        if (label0 != null) {
          // A leader gives a subtitle; with none, the plain text is emptied instead, and the
          // subtitle is left as it was.
          if (battlefield0.leader != null) {
            label0.setText(battlefield0.leader.getTitleText());
          } else {
            label0.setText("");
          }
        }

        label0 = (Label)screen0.getComponentById(20906);
        if (label0 != null) {
          label0.setText(battlefield0.wins + "");
        }

        label0 = (Label)screen0.getComponentById(20907);
        if (label0 != null) {
          label0.setText(battlefield0.losses + "");
        }

        Container container0 = null;
        Member member0 = null;
        for (int i1=0; i1<itemlist0.size(); ++i1) {
          container0 = (Container)itemlist0.getChild(i1);
          if (container0 == null) {
            continue;
          }

          member0 = battlefield0.getMember(i1);
          // The member is stored on the slot container even when null, clearing the previous
          // occupant.
          container0.setData(member0);

          label1 = (Label)container0.getComponentById(20909);
          if (label1 != null) {
            label1.setText(member0 != null ? member0.getName() : "");
          }

          label1 = (Label)container0.getComponentById(20910);
          if (label1 != null) {
            if (member0 != null) {
              // The checked state marks an occupied slot.
              label1.setChecked(true);
            } else {
              label1.setChecked(false);
            }
          }
        }

        return;
      }
      catch (Exception _ex) {
      }
    }

    public static void showNewGame() {
      Screen screen0 = create(208);
      Paginator paginator0 = Paginator.create(screen0);

      Container container0 = null;
      container0 = screen0.getButton(20809);
      if (container0 == null) {
        return;
      }
      // One page holds exactly as many entries as slot 20809 has children.
      paginator0.setPageSize(container0.size());
      paginator0.setCommander(new Commander());
      paginator0.reloadPage();

      screen0.centerLayout();
      screen0.handler = ActionHandler.getInstance();

      // flag0 true fills only the header labels; slot contents wait for a later call with false.
      fillPlayerSlots(screen0, true);
      push(screen0);
    }

    public static void fillPlayerSlots(Screen screen0, boolean flag0) {
      try {
        Member member0 = Game.player;
        if (screen0 == null || member0 == null) {
          return;
        }
        Paginator paginator1 = screen0.getPaginator();
        if (paginator1 == null) {
          return;
        }
        Commander commander0 = paginator1.getCommander();
        if (commander0 == null) {
          return;
        }

        Label label0 = null;
        Label label1 = null;
        label0 = (Label)screen0.getComponentById(11304);
        if (label0 != null) {
          // Below level 40 the text is replaced; otherwise the label keeps what the layout gave
          // it.
          if (member0.getLevel() < 40) {
            label0.setText("Ta muốn bái sư");
          }
        }

        label0 = (Label)screen0.getComponentById(20801);
        if (label0 != null) {
          // With flag0 set the role label shows fixed text instead of the commander's role.
          label0.setText(flag0 ? "Phái" : commander0.getRole());
        }

        label0 = (Label)screen0.getComponentById(20803);
        if (label0 != null) {
          label0.setText(commander0.getStatus());
        }

        ItemList itemlist0 = null;
        itemlist0 = screen0.getButton(20809);
        if (itemlist0 == null) {
          return;
        }
        if (itemlist0.selected == null) {
          itemlist0.setSelectedIndex(0);
        }
        // Returning here leaves the slots as they are; only the header and selection are updated.
        if (flag0) {
          return;
        }

        Container container0 = null;
        Commander commander1 = null;
        for (int i2=0; i2<itemlist0.size(); ++i2) {
          container0 = (Container)itemlist0.getChild(i2);
          if (container0 == null) {
            continue;
          }

          commander1 = commander0.getMemberAt(i2);
          container0.setData(commander1);
          String note0 = "";
          if (commander1 != null) {
            note0 = Format.format(Strings.get(177), commander1.getLevel() + "") + Numbers.format(commander1.getId());
          }

          label0 = (Label)container0.getComponentById(20806);
          label1 = (Label)container0.getComponentById(20808);
          // Label 20806 is shown by default and 20808 hidden; the two swap when the commander
          // lacks trait 1.
          if (label0 != null) {
            label0.setChecked(true);
            if (label1 != null) {
              // Image and icon flags are cleared first so a slot that changed occupant does not
              // keep the old picture.
              label1.setFlag(16384, false);
              label1.setFlag(8192, false);
              label1.setChecked(false);
            }
            String s1 = "";
            label0.setFlag(16384, false);
            label0.setFlag(8192, false);
            if (commander1 != null) {
              label0.setImage(commander1.getIcon(), 16384);
              // Bit 1 of the commander's flags adds the extra icon on whichever label is shown.
              if (MathUtil.hasBit(1, commander1.flags)) {
                label0.setIcon((byte) 6, 8192);
              }
              s1 = commander1.getName();
              if (!commander1.hasTrait(1)) {
                label0.setChecked(false);
                if (label1 != null) {
                  label1.setChecked(true);
                  label1.setImage(commander1.getIcon(), 16384);
                  if (MathUtil.hasBit(1, commander1.flags)) {
                    label1.setIcon((byte) 6, 8192);
                  }
                }
              }
            }
            label0.setText(s1);
            if (label1 != null) {
              label1.setText(s1);
            }
          }

          label0 = (Label)container0.getComponentById(20807);
          if (label0 != null) {
            // note0 stays empty without a commander, so this mirrors it for clarity.
            label0.setText(commander1 != null ? note0 : "");
          }
        }

        return;
      }
      catch (Exception _ex) {
      }
    }

    public static void openSubScreen(byte byte0, Screen screen1) {
      Screen screen0 = create(60);
      Paginator paginator0 = new Paginator(screen0);
      screen0.handler = ActionHandler.getInstance();
      screen0.kind = byte0;
      screen0.parent = screen1;
      screen0.centerLayout();
      ItemList itemlist0 = null;
      // A missing list 240 or 6001 returns before push, so the sub screen is never shown.
      itemlist0 = screen0.getButton(240);
      if (itemlist0 == null) {
        return;
      }
      // The list is emptied before updateSeats sets its options again.
      itemlist0.clear();

      Container container0 = null;
      container0 = screen0.getButton(6001);
      if (container0 == null) {
        return;
      }
      paginator0.setPageSize(container0.size());
      updateSeats(screen0, null, true);
      push(screen0);
    }

    public static void refreshSeats(Screen screen1, Vector vector0) {
      updateSeats(screen1, vector0, false);
    }

    public static void refreshOwnSeats(Screen screen1) {
      updateSeats(screen1, null, true);
    }

    /**
     * With flag0 set only the filter state is updated and the page reloaded; with it clear the
     * seats are filled from vector0.
     */
    private static void updateSeats(Screen screen0, Vector vector0, boolean flag0) {
      if (screen0 == null) {
        return;
      }
      try {
        Paginator paginator0 = (Paginator)screen0.data;
        if (paginator0 == null) {
        return;
        }
        ItemList itemlist0 = null;
        itemlist0 = screen0.getButton(240);
        if (itemlist0 == null) {
        return;
        }
        if (itemlist0.selected == null) {
        itemlist0.setSelectedIndex(0);
        }
        // The options are set again on every call, so the list always matches the string table.
        itemlist0.setOptions(Strings.values, null, -1);
        itemlist0.attach(screen0);
        String s0 = ((Label)itemlist0.selected).getText();
        // A blank selection text stops the update.
        if (MathUtil.isEmpty(s0)) {
        return;
        }
        if (flag0) {
        Control control0 = screen0.getComponentById(6005);
        if (control0 != null) {
        control0.setChecked(s0.equals(Strings.get(126)));
        }
        // Entry 145 turns on flag 2 and binds the current party; any other choice clears flags 2
        // and 4.
        if (s0.equals(Strings.get(145))) {
        paginator0.setFlags(true, 2);
        paginator0.setParty(Party.current);
        paginator0.setAllItems(Commander.fetchBlocked());
        } else {
        paginator0.setFlags(false, 2);
        paginator0.setFlags(false, 4);
        }
        paginator0.reloadPage();
        return;
        }
        ItemList itemlist1 = screen0.getButton(6001);
        if (itemlist1 == null) {
        return;
        }
        if (itemlist1.selected == null) {
        itemlist1.setSelectedIndex(0);
        }

        boolean flag1 = s0.equals(Strings.get(145));
        int count0 = itemlist1.size();
        for (int i1=0; i1<count0; ++i1) {
        Member node0 = null;
        // An index past the vector leaves the seat empty; members with flag 64 are hidden unless
        // the list is in the entry-145 mode.
        if (!MathUtil.isOutOfRange(i1, vector0) && (node0 = (Member)vector0.elementAt(i1)) != null && node0.hasFlag(64) && !flag1) {
        node0 = null;
        }
        Container seat = (Container)itemlist1.getChild(i1);
        if (seat == null) {
        continue;
        }
        // The member is stored even when null so an emptied seat drops its old occupant.
        seat.setData(node0);
        Label label0 = (Label)seat.getComponentById(6002);
        Label label1 = (Label)seat.getComponentById(6006);
        if (label0 != null) {
        // Flags are cleared before any image or style is set so earlier seats leave nothing
        // behind.
        label0.setFlag(16384, false);
        label0.setFlag(32768, false);
        label0.setChecked(true);
        if (label1 != null) {
        label1.setFlag(16384, false);
        label1.setFlag(32768, false);
        label1.setChecked(false);
        }
        String s1 = "";
        // In the entry-145 mode every seat shows name and icon; otherwise commanders show their
        // note and a role style.
        if (flag1 && node0 != null) {
        s1 = node0.getName();
        label0.setImage(node0.getIcon(), 16384);
        } else if (node0 != null) {
        if (node0 instanceof Commander) {
        // Role 4 is checked before role 2, so a commander with both gets style 1.
        if (((Commander) node0).hasRole(4)) {
        label0.setStyle((byte) 1, 32768);
        } else if (((Commander) node0).hasRole(2)) {
        label0.setStyle((byte) 0, 32768);
        } else {
        label0.setImage(node0.getIcon(), 16384);
        }
        s1 = ((Commander) node0).getNote();
        // A commander without trait 1 is shown on label 6006 instead of 6002.
        if (!node0.hasTrait(1)) {
        label0.setChecked(false);
        if (label1 != null) {
        label1.setChecked(true);
        label1.setImage(node0.getIcon(), 16384);
        }
        }
        } else {
        s1 = node0.getName();
        }
        }
        label0.setText(s1);
        if (label1 != null) {
        label1.setText(s1);
        }
        }
        // Both markers follow occupancy alone, including when label 6002 is missing.
        Control control1 = (Label)seat.getComponentById(6003);
        if (control1 != null) {
        control1.setChecked(node0 != null);
        }
        Control control2 = (Label)seat.getComponentById(6004);
        if (control2 != null) {
        control2.setChecked(node0 != null);
        }
        }
        }
        catch (Exception _ex) {
        }
    }

    public static void openBoard(Commander commander, int i1) {
      Screen screen0 = create(72);
      screen0.data = commander;
      screen0.handler = ActionHandler.getInstance();
      screen0.centerLayout();
      // The frame is set after centering, on the already laid-out panel.
      screen0.panel.addOverlay(new BlinkFrame((byte) 0));
      fillCommanderPanel(screen0, true, i1);
      push(screen0);
    }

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
            list.setEnabled(true);
            Label label;
            if ((label = (Label) screen.getComponentById(7202)) != null) {
                label.setText(new StringBuffer().append(commander.getName()).append(commander.getNameSuffix(true)).toString());
            }
            if ((label = (Label) screen.getComponentById(7203)) != null) {
                label.setText(new StringBuffer().append(commander.getLevel()).append("").toString());
            }
            if ((label = (Label) screen.getComponentById(7204)) != null) {
                label.setText(Numbers.formatTier(commander.getTier()));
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
                        .append(Format.format(Strings.get(177), new StringBuffer().append(commander.getLevel()).append("").toString()))
                        .append(Numbers.formatTier(commander.getTier())).toString());
            }
            if ((label = (Label) screen.getComponentById(7213)) != null) {
                label.setText(Format.format(Strings.get(177), new StringBuffer().append(commander.getMaxLevel()).append("").toString()));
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
            vector.addElement(Game.player);
            Screen screen;
            Paginator.create(screen = Screen.create(154)).data = vector;
            MenuFactory instance = MenuFactory.getInstance();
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
            if ((self = Game.player) == null) {
                return;
            }
            ItemList list;
            if ((list = screen.getButton(7302)) == null) {
                return;
            }
            if (list.selected == null) {
                list.select(0);
            }
            String action = Strings.get(40);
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
                if (action.equals(Strings.get(40))) {
                    players = Game.getPlayers(paginator.sourceId);
                    Container factory = (Container) screen.getComponentById(7306);
                    for (int j = 0; j < paginator.getPageSize(); ++j) {
                        list.add(factory.duplicate());
                    }
                }
                else if (action.equals(Strings.get(105))) {
                    players = Game.getPlayers(6);
                    Container factory2 = (Container) screen.getComponentById(7307);
                    // The team tab always has four rows regardless of page size.
                    for (int k = 0; k < 4; ++k) {
                        list.add(factory2.duplicate());
                    }
                }
                screen.centerLayout();
                paginator.setAllItems(players);
                paginator.reloadPage();
                return;
            }
            Label label;
            if ((label = (Label) screen.getComponentById(7301)) != null) {
                if (action.equals(Strings.get(40))) {
                    label.setVisible(true);
                    label.setText(Numbers.getSourceTitle(paginator.sourceId));
                }
                else if (action.equals(Strings.get(105))) {
                    if (self.isInTeam()) {
                        label.setVisible(true);
                        label.setText(Strings.get(self.isLeader() ? 19 : 17));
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
                if (action.equals(Strings.get(40))) {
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
                                label3.setIcon(source.getIconIndex(), 16384);
                            }
                            if (source.hasFlag(32768)) {
                                label3.setIcon((byte) 6, 8192);
                            }
                            if (source.hasCustomLabel()) {
                                a = source.customLabel;
                            }
                            else {
                                final String am = source.getName();
                                a = new StringBuffer().append(am).append("(")
                                        .append(Format.format(Strings.get(177),
                                        new StringBuffer().append(source.getLevel()).append("").toString()))
                                        .append(Numbers.formatTier(source.getTier()))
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
                                sb.append(Strings.get(117));
                                break;
                            }
                            case 50:
                            case 51: {
                                sb.append("Chiến đấu");
                                break;
                            }
                            case 52: {
                                sb.append(Strings.get(22));
                                break;
                            }
                            case 53: {
                                sb.append(Strings.get(181));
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
                else if (action.equals(Strings.get(105))) {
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
                        && ((Label) list3.selected).getText().equals(Strings.get(40))) {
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
        (paginator = Paginator.create(screen = Screen.create(88))).setCurrentItem(character2);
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
                    Screen.activeLabels = Screen.optionHelp;
                }
                ItemList list2;
                if ((list2 = screen.getButton(8802)) == null) {
                    return false;
                }
                list2.clear();
                Container factory;
                if ((factory = (Container) screen.getComponentById(8803)) == null) {
                    return false;
                }
                for (int i = 0; i < Screen.activeIds.length; ++i) {
                    list2.add((Container) factory.duplicate());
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
                    (factory = (Container) list3.getChildAt(j)).setTag(new Integer(j));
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
            if (Game.player != null && Game.player.getStat(106) >= 10) {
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
            Container container;
            if ((container = (Container) screen.getComponentById(8701)) == null) {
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
                    (item = (Container) template.duplicate()).setTag(array[i]);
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
        final Paginator forScreen = Paginator.create(screen = Screen.create(84));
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

    
    private static void fillHotList(final Screen screen, final Vector vector, final boolean reload) {
    	if (screen == null) {
    		return;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = (Paginator) screen.data) == null) {
    			return;
    		}
    		if (reload) {
    			paginator.reloadPage();
    			return;
    		}
    		final ItemList list;
    		if ((list = screen.getButton(8410)) != null && list.selected == null) {
    			list.select(0);
    		}
    		final Label label;
    		if ((label = (Label) screen.getComponentById(8411)) != null) {
    			// Source 3 and 4 have their own headings; any other source falls back to the
    			// general hot list heading.
    			switch (paginator.sourceId) {
    			case 3: {
    				label.setText("Hot trong ng\u00e0y");
    				break;
    			}
    			case 4: {
    				label.setText("T\u1ea3i l\u00ean m\u1edbi");
    				break;
    			}
    			default: {
    				label.setText("B\u1ea3ng Hot");
    				break;
    			}
    			}
    		}
    		final ItemList list2;
    		if ((list2 = screen.getButton(8403)) == null) {
    			return;
    		}
    		if (list2.selected == null) {
    			list2.select(0);
    		}
    		Container container = null;
    		Label label2 = null;
    		Label label3 = null;
    		// The loop walks every slot in the list, not the vector, so slots beyond the vector's
    		// end are cleared rather than left with stale items.
    		for (int i = 0; i < list2.count(); ++i) {
    			Member item = null;
    			if (!MathUtil.isOutOfRange(i, vector)) {
    				item = (Member) vector.elementAt(i);
    			}
    			container = (Container) list2.itemAt(i);
    			container.setData((Object) item);
    			label2 = (Label) container.find(8404);
    			// The colour attribute is cleared first so a slot that used to hold a coloured
    			// item does not keep its colour once it is empty.
    			label2.setFlag(16384, false);
    			if (item != null) {
    				label2.setStyle(item.getColor(), 16384);
    			}
    			if (label2 != null) {
    				// Each row shows the paginator's running number for slot i, followed by the
    				// item name; empty slots get blank text.
    				label2.setText((item != null) ? ("" + paginator.absoluteIndex(i) + "\u3001" + item.getName()) : "");
    			}
    			label3 = (Label) container.find(8405);
    			if (label3 != null) {
    				label3.setVisible(item != null);
    			}
    		}
    	}
    	catch (Exception ex) {}
    }
    
    public static void showComments(final Member item, final Screen parent) {
    	if (item == null || parent == null) {
    		return;
    	}
    	final Screen screen = create(83);
    	final Paginator paginator = Paginator.create(screen);
    	screen.parent = parent;
    	screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        screen.setFlag(true, 2048);
        final Label label;
        if ((label = (Label) screen.getComponentById(8301)) != null) {
        	String s = Format.format("B\u00ecnh lu\u1eadn c\u1ee7a %U ", item.getName());
        	if (item.getId() == Game.getPlayerId()) {
        		s = "B\u00ecnh lu\u1eadn c\u1ee7a t\u00f4i";
        	}
        	label.setText(s);
        }
        final Container container;
        if ((container = (Container) screen.getButton(8303)) == null) {
        	return;
        }
        // The page size equals the number of slots in the comment list, so one page fills the list
        // exactly.
        paginator.setPageSize(container.count());
        paginator.setFlags(true, 4);
        paginator.setMember(item);
        // The photo comes from the parent's paginator, so the parent is expected to be a photo
        // screen with a photo set.
        paginator.setPhoto(parent.getPaginator().getPhoto());
        // fillComments with reload only starts loading the page; a false result means there is
        // nothing to show, so the screen is never displayed.
        if (!fillComments(screen, null, true)) {
        	openInfo("T\u1ea1m ch\u01b0a c\u00f3 b\u00ecnh lu\u1eadn c\u1ee7a album n\u00e0y!");
        	return;
        }
        push(screen);
    }
    
    public static boolean fillComments(final Screen screen, final Vector vector, final boolean reload) {
    	if (screen == null) {
    		return false;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = (Paginator) screen.data) == null) {
    			return false;
    		}
    		if (reload) {
    			return paginator.reloadPage();
    		}
    		Item2 item = null;
    		if ((item = paginator.getItem()) == null) {
    			return false;
    		}
    		final ItemList list;
    		if ((list = screen.getButton(8303)) == null) {
    			return false;
    		}
    		if (list.selected == null) {
    			list.select(0);
    		}
    		Container container = null;
    		Item2 item2 = null;
    		Badge badge = null;
    		for (int i = 0; i < list.count(); ++i) {
    			item2 = null;
    			if (!MathUtil.isOutOfRange(i, vector)) {
    				item2 = (Item2) vector.elementAt(i);
    			}
    			container = (Container) list.itemAt(i);
    			container.setData((Object) item2);
    			// A row holds the comment's text box as its first child and the owner's badge 11300.
    			if (item2 != null) {
    				// Comments carrying flag 1048576 show a fixed hidden-content line in place of
    				// their text.
    				if (item2.hasFlag(1048576)) {
    					((LabelWidget) container.getChild(0)).setText("N\u1ed9i dung \u0111\u00e3 b\u1ecb \u1ea9n.");
    				}
    				else {
    					((LabelWidget) container.getChild(0)).setText(Format.format("Thread %U, %U: %U",
							new String[] {
								"" + paginator.absoluteIndex(i),
								item2.getName(),
								item2.getText() 
							}));
    				}
    			}
    			else {
    				((LabelWidget) container.getChild(0)).setText("");
    			}
 
    			if ((badge = (Badge) container.find(11300)) != null) {
    				// only the album owner may act on comments
    				if (item.getId() == Game.getPlayerId() && item2 != null) {
    					badge.setVisible(true);
    				}
    				else {
    					badge.setVisible(false);
    				}   				
    			}

    		}
    		
    		// Counts are refreshed only after a successful fill; any exception returns false
    		// without updating them.
    		updateCounts(screen);
    		return true;
    	}
    	catch (Exception ex) {}
		return false;
    }
    
    public static void showAlbum(final Member item) {
    	if (item == null) {
    		return;
    	}
    	final Paginator paginator;
    	if ((paginator = Photo.loadPhotoInfo(item)) == null) {
    		return;
    	}
    	final Screen screen = create(86);
    	screen.data = paginator;
    	screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        fillAlbum(screen, true);
        push(screen);
    }
    
    public static void fillAlbum(final Screen screen, final boolean init) {
    	if (screen == null) {
    		return;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = screen.getPaginator()) == null) {
    			return;
    		}
    		final Vector vector = (Vector) paginator.data;
    		final ItemList list;
    		if ((list = screen.getButton(8602)) == null) {
    			return;
    		}
    		if (init) {
    			final Member item = paginator.getMember();
    			final Label label;
    			if ((label = (Label) screen.getComponentById(8601)) != null) {
    				// The heading names the album owner unless the album belongs to the player.
    				String s = Format.format("\u1ea2nh c\u1ee7a %U", item.getName());
    				if (item.getId() == Game.getPlayerId()) {
    					s = "Album";
    				}
    				label.setText(s);
    			}
    			for (int i = 0; i < list.count(); ++i) {
    				final Control control = list.itemAt(i);
    				// Slots past the end of the photo vector (or all of them when the vector is
    				// null) are hidden here and dropped in the next loop.
    				if (MathUtil.isOutOfRange(i, vector)) {
    					control.setVisible(false);
    				}
    				else {
    					control.setData(vector.elementAt(i));
    				}
    			}
    			// drop the slots that have no photo
    			for (int j = list.count() - 1; j >= 0; --j) {
    				final Control control;
    				if (!(control = list.itemAt(j)).isVisible()) {
    					list.remove(control, false);
    				}
    			}
    		}
    		if (list.selected == null) {
    			list.select(0);
    		}
    		Image image = null;
    		if (list.selected != null) {
    			// Every remaining slot holds a Photo as its data; if the list is empty the image
    			// stays null and the view is given a scaled null image.
    			image = ((Photo) list.selected.getData()).thumbnail;
    		}
    		final ImageView imageView;
    		if ((imageView = (ImageView) screen.getComponentById(8608)) != null) {
    			imageView.setImage(Format.scale(image, imageView.getWidth(), imageView.getHeight(), true));
    		}
    		updateCounts(screen);
    	}
    	catch (Exception ex) {}
    }
    
    private static void updateCounts(final Screen screen) {
    	if (screen == null) {
    		return;
    	}
    	final Paginator paginator;
    	if ((paginator = (Paginator) screen.data) == null) {
    		return;
    	}
    	final Photo photo;
    	if ((photo = paginator.getPhoto()) == null) {
    		return;
    	}
    	final int likes = photo.getLikeCount();
    	final int comments = photo.getCommentCount();
    	final int views = photo.getViewCount();
    	final int shares = photo.getConfessCount();
    	Badge badge;
    	if ((badge = (Badge) screen.getComponentById(11031)) != null) {
    		badge.setCount(likes);
    	}
    	if ((badge = (Badge) screen.getComponentById(11032)) != null) {
    		badge.setCount(comments);
    	}
    	if ((badge = (Badge) screen.getComponentById(11033)) != null) {
    		badge.setCount(views);
    	}
    	if ((badge = (Badge) screen.getComponentById(11035)) != null) {
    		badge.setCount(shares);
    	}
    }
    
    public static void showPhoto(final Member item, final Photo photo, final Screen parent) {
    	if (photo == null) {
    		return;
    	}
    	Photo.fetchImageData(photo);
    	final Screen screen = create(85);
    	final Paginator paginator;
    	(paginator = new Paginator(screen)).setPhoto(photo);
    	paginator.setMember(item);
    	screen.parent = parent;
    	screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        // The screen was just created, so this check always passes; the block fills the image and
        // caption from the photo stored on the paginator.
        if (screen != null) {
        	try {
				final Paginator source;
				Photo shown;
				if ((source = (Paginator) screen.data) != null
						&& (shown = source.getPhoto()) != null) {
					final ImageView imageView;
					if ((imageView = (ImageView) screen.getComponentById(8501)) != null) {
						imageView.setImage(Format.scale(shown.thumbnail,
								imageView.getWidth(), imageView.getHeight(), true));
					}
					final Label label;
					if ((label = (Label) screen.getComponentById(8503)) != null) {
						label.setText(shown.getInfoText());
					}
				}
			} 
        	catch (Exception ex) {}
        }
        push(screen);
    }
    
    public static void showMonsterBook() {
    	final Screen screen = create(82);
    	final Paginator paginator = new Paginator(screen);
    	screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        // The tip dialog is attached to the panel first, so updateMonsterBook finds it as child 0.
        screen.panel.attach(new Popup(Popup.DEFAULT_STYLE, 2, true));
        paginator.sourceId = 1;
        final Container container;
        if ((container = (Container) screen.getButton(8201)) == null) {
        	return;
        }
        paginator.setPageSize(container.count());
        paginator.reloadPage();
        push(screen);
    }
    
    public static void updateMonsterTip(final Screen screen) {
    	updateMonsterBook(screen, (Vector) null, false);
    }
    
    public static void fillMonsterBook(final Screen screen, final Vector vector) {
    	updateMonsterBook(screen, vector, true);
    }
    
    private static void updateMonsterBook(final Screen screen, final Vector vector, final boolean fill) {
    	if (screen == null) {
    		return;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = (Paginator) screen.data) == null) {
    			return;
    		}
    		final ItemList list;
    		if ((list = screen.getButton(8201)) == null) {
    			return;
    		}
    		if (list.selected == null) {
    			list.select(0);
    		}
    		if (fill) {
    			Commander monster = null;
    			Label label2 = null;
    			Label label3 = null;
    			for (int i = 0; i < list.count(); ++i) {
    				monster = null;
    				if (!MathUtil.isOutOfRange(i, vector)) {
    					monster = (Commander) vector.elementAt(i);
    				}
        			Container element;
        			if ((element = (Container) list.itemAt(i)) != null) {
        				element.setData((Object) monster);
        				label2 = (Label) element.find(8203);
                        if (label2 != null) {
                            // Entries with an id of 0 or less are not yet discovered and show
                            // question marks in place of name and subtitle.
                            label2.setText(monster != null ? (monster.number + ".   " + (
                            		monster.getId() > 0 ? monster.getName() : "\uff1f\uff1f\uff1f")) : "");
                        }
                        label3 = (Label) element.find(8204);
                        if (label3 != null) {
                            label3.setText(monster != null ? (monster.getId() > 0 ? monster.subtitle : "\uff1f\uff1f\uff1f") : "");
                        }
        			}
    			}
    			label2 = (Label) screen.getComponentById(8206);
    			if (label2 != null) {
    				int n = 0;
					if (paginator.opType != 0) {
						// Completion percentage uses integer division after multiplying by 100, so
						// 7 of 9 gives 77, not 77.7; opType 0 is guarded and shows 0%.
						n = paginator.version
								* 100
								/ paginator.opType;
					}
					label2.setText(n + "%");
    			}
    			label3 = (Label) screen.getComponentById(8207);
    			
				if (label3 != null) {
					// Source 1 is the normal list; any other source shows the completed heading.
					label3.setText(paginator.sourceId == 1
									 ? "H\u00ecnh qu\u00e1i" : "H\u00ecnh qu\u00e1i (\u0110\u00e3 xong)");
				}      
    		}

    		if (fill) {
    			// Updating the monster table and showing the tip are separate paths: a fill pass
    			// never touches the tip dialog, and a tip pass (null vector) skips the table loop
    			// entirely.
    			return;
    		}
    		Popup dialog;
    		if ((dialog = screen.panel.getPopup()) == null) {
    			return;
    		}
    		Commander selected = null;
    		if ((selected = (Commander) list.selected.getData()) != null) {
    			if (selected.hasDetails()) {
    				final String text = Format.format("%U\nMi\u00eau t\u1ea3 k\u0129 n\u0103ng: %U",
							new String[]{
								selected.getText(),
								selected.getDescription(),
							});
    				// show the tip below items in the upper half, above the others
    				final boolean upper = list.selectedIndex < list.count() / 2;
            		dialog.show(text, list.selected, upper, 2);
            		dialog.setIcon(selected.icon, upper ? 0 : 1);
            		if (selected.icon != null) {
            			dialog.setInset(1, ((Image) selected.icon).getWidth());
            		}
            		dialog.setDuration(60);
            		return;
    			}
    		}
    		dialog.hide();
    	}
    	catch (Exception ex) {}
    }
    
    public static void showItemList(final Vector vector, final int sourceId, final int opType) {
    	final Screen screen;
    	final Paginator paginator;
    	(paginator = Paginator.create(screen = create(203))).data = vector;
    	paginator.sourceId = sourceId;
    	paginator.opType = opType;
    	screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        fillSourceItemList(screen);
        push(screen);
    }
    
    public static void fillSourceItemList(final Screen screen) {
    	if (screen == null) {
    		return;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = screen.getPaginator()) == null) {
    			return;
    		}
    		final Vector vector = (Vector) paginator.data;
    		final ItemList list;
    		if ((list = screen.getButton(20301)) == null) {
    			return;
    		}
    		final Container template;
    		if ((template = screen.getButton(20302)) == null) {
    			return;
    		}
    		// keep the selection and scroll position across the rebuild
    		final int selectedIndex = list.selectedIndex;
    		int offset = 0;
    		if (list.getScrollBar() != null) {
    			offset = list.getScrollBar().getOffset();
    		}
    		list.clear();
    		ImageView imageView = null;
    		// The loop runs over the vector's size, so every entry gets its own row copied from
    		// the template; the range check here always passes.
    		for (int i = 0; i < vector.size(); ++i) {
    			Item2 item = null;
    			if (!MathUtil.isOutOfRange(i, vector)) {
    				item = (Item2) vector.elementAt(i);
    			}
    			// Each row is a copy of the template list at 20302, so changes to one row do not
    			// reach the template or other rows.
    			final Container row = (Container) template.copy();
    			list.add((Control) row);
    			row.setData((Object) item);
    			if ((imageView = (ImageView) row.find(30000)) != null) {
    				imageView.setVisible(false);
    			}
    			// The image view in each row is switched off before binding; bindItem receives
    			// style 6.
    			fillUnitRow(row, item);
    		}
    		list.layout();
    		if (list.selected == null) {
    			list.select(0);
    		}
    		else {
    			list.setSelectedIndex(selectedIndex);
    			// The offset is negated because scroll moves by a delta from the top after layout,
    			// restoring the earlier position.
    			list.scroll(0, -offset);
    		}
    	}
    	catch (Exception ex) {
    	}
    }
    
    public static void showCharacterSale() {
    	final Screen screen;
    	final Paginator paginator = Paginator.create(screen = create(204));
    	final Container container;
    	if ((container = (Container) screen.getButton(20408)) == null) {
    		return;
    	}
    	paginator.setPageSize(container.count());
    	paginator.setCommander(new Commander());
    	screen.owner = create(65);
    	screen.setFlag(true, 64);
    	boolean loaded;
    	// If the first page fails to load, the screen is never built or shown and only a message
    	// appears.
    	if (!(loaded = paginator.reloadPage())) {
    		openInfo("Ch\u01b0a c\u00f3 nh\u00e2n v\u1eadt treo b\u00e1n ");
    		return;
    	}
    	screen.centerLayout();
    	screen.handler = ActionHandler.getInstance();
        fillCharacterSale(screen, true);
        push(screen);
    }
    
    public static void fillCharacterSale(final Screen screen, final boolean header) {
    	if (screen == null) {
    		return;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = screen.getPaginator()) == null) {
    			return;
    		}
    		final Commander commander;
    		if ((commander = paginator.getCommander()) == null) {
    			return;
    		}
    		Label label;
    		if ((label = (Label) screen.getComponentById(20403)) != null) {
    			label.setText(header ? "Ph\u00e1i" : commander.getSchool());
    		}
    		
    		if ((label = (Label) screen.getComponentById(20405)) != null) {
    			label.setText(header ? "Gi\u1edbi" : commander.getGender());
    		}
    		if ((label = (Label) screen.getComponentById(20407)) != null) {
    			// The header pass writes column titles; the body pass writes the commander's
    			// school, gender and order.
    			label.setText(header ? "Th\u1ee9 t\u1ef1" : Commander.orderName((int) commander.order));
    		}
    		final ItemList list;
    		if ((list = screen.getButton(20408)) == null) {
    			return;
    		}
    		if (list.selected == null) {
    			list.select(0);
    		}
    		// A header pass stops here, leaving the rows and the preview untouched.
    		if (header) {
    			return;
    		}
    		for (int i = 0; i < list.count(); ++i) {
    			final Container container;
    			if ((container = (Container) list.itemAt(i)) != null) {
    				final Commander member = commander.getMember(i);
    				container.setData(member);
    				String level = "";
    				String status = "";
    				if (member != null) {
    					level = Format.format(Strings.get(177), member.getLevel() + "");
    					status = Codec.toText(member.getStatusCode());
    				}
    				if ((label = (Label) container.find(20410)) != null) {
    					label.setText((member != null)
									 ? (member.getName() + "(" + level
	                                			+ status + ")") : "");
    				}      
    				if ((label = (Label) container.find(20411)) != null) {
    					label.setText((member != null) ? (member.price + "") : "");
    				}
    				Badge badge;
    				if ((badge = (Badge) container.find(20412)) != null) {
    					badge.setVisible(true);
    					// The badge is shown only for rows that hold a member.
    					if (member == null) {
    						badge.setVisible(false);
    					}
    				}
    			}
    		}
    		applyLabels(screen, Game.player, false);
    		final Screen owner = screen.owner;
			try {
				if (owner != null) {
					// move the owner's preview box next to the selected row
					final Container container = (Container) owner.getComponentById(6501);
					// The preview box is removed before it is repositioned and added back only if
					// a row with a commander is selected, so with no selection it stays off the
					// owner's panel.
					owner.panel.remove(container, false);
					final ItemList list2;
					Control selected;
					Commander chosen;
					if (container != null
							&& (list2 = screen.getButton(20408)) != null
							&& (chosen = (Commander) (selected = list2.selected).getData()) != null) {
						// Rows in the lower half of the list get the preview box placed above
						// them, ending 20 pixels above the row's bottom edge; rows in the upper
						// half get it 20 pixels below the row's top. With 10 rows, index 5 and
						// later count as lower.
						container.setPosition(8, (list2.selectedIndex >= list2.count() / 2) ? (selected.getY()
								- container.getHeight() + selected.getHeight() - 20) : (selected.getY() + 20));
						ImageView view;
						if ((view = (ImageView) container.find(30000)) != null) {
							if (chosen != null) {
								view.setImage(chosen.portrait);
							}
							view.setVisible(chosen != null);
						}
						owner.panel.add(container);
						owner.panel.layout();
					}
				}
			} 
			catch (Exception ex) {}
			// list.selected is assumed non-null here; when the list is empty the exception is
			// caught by the outer handler.
			final Commander current = (Commander) list.selected.getData();
			final ImageView view2;
			if (screen != null
					&& (view2 = (ImageView) screen.getComponentById(30000)) != null) {
				if (current != null) {
					view2.setImage(current.portrait);
				}
				view2.setVisible(current != null);
			}
    	}
    	catch (Exception ex2) {}
    }
    
    /** "Xếp hạng" (11287): the ranking of the first kind, its pages from the server, on screen 202. */
    public static void openEvents() {
    	Skill2.rank(0);
    	showSkillScreen();
    }

    public static void showSkillScreen() {
    	final Screen screen;
    	final Paginator paginator = Paginator.create(screen = create(202));
    	final Container container;
    	if ((container = (Container) screen.getButton(20209)) == null) {
    		return;
    	}
    	paginator.setPageSize(container.count());
    	final Skill2 skill;
    	// Without a current skill the screen is never built or shown.
    	if ((skill = Skill2.current()) == null) {
    		return;
    	}
    	paginator.setSkill2(skill);
    	paginator.reloadPage();
    	screen.centerLayout();
    	screen.handler = ActionHandler.getInstance();
        push(screen);
    }
    
    public static void fillSkillScreen(final Screen screen) {
    	if (screen == null) {
    		return;
    	}
    	try { 
    		final Paginator paginator;
    		if ((paginator = screen.getPaginator()) == null) {
    			return;
    		}
    		final Skill2 skill;
    		if ((skill = paginator.getSkill2()) == null) {
    			return;
    		}
    		Label label;
    		if ((label = (Label) screen.getComponentById(20203)) != null) {
    			label.setText(skill.nameOf(skill.kind));
    		}
    		if ((label = (Label) screen.getComponentById(20205)) != null) {
    			final byte level = skill.level;
    			final Skill2 current = skill.byLevel(level);
    			// The level text falls back to the "none" label when there are no names or the
    			// level has no entry in the names array.
    			if (current.names == null || (current.names != null && current.names.length == 0)) {
    				label.setText("Kh\u00f4ng");
    			}
    			else {
    				if (MathUtil.isOutOfRange(level, current.names)) {
    					label.setText("Kh\u00f4ng");
    				}
    				else {
    					label.setText(current.names[level]);
    				}
    			}
    		}
    		if ((label = (Label) screen.getComponentById(20207)) != null) {
    			label.setText(skill.info(0));
    		}

    		if ((label = (Label) screen.getComponentById(20208)) != null) {
    			label.setText(skill.info(1));
    		}

    		final ItemList list;
    		if ((list = screen.getButton(20209)) == null) {
    			return;
    		}
    		if (list.selected == null) {
    			list.select(0);
    		}
    		Skill2 entry = null;
    		Container container = null;
    		for (int i = 0; i < list.count(); ++i) {
    			entry = skill.entryAt(i);
    			if ((container = (Container) list.itemAt(i)) != null) {
    				container.setData(entry);
    				if ((label = (Label) container.find(20211)) != null) {
    					// Both colour and marker flags are reset before applying the entry's own,
    					// so empty rows carry no styling from earlier entries.
    					label.setFlag(16384, false);
    					label.setFlag(8192, false);
    					if (entry != null) {
    						label.setStyle(entry.color, 16384);
    						if (entry.hasFlag(1)) {
    							label.setIcon((byte) 6, 8192);
    						}
    					}
    					label.setText((entry != null) ? entry.column(0) : "");
    				}
    				if ((label = (Label) container.find(20212)) != null) {
    					label.setText((entry != null) ? entry.column(1) : "");
    				}
    			}
    		}
    	}
    	catch (Exception ex) {}
    }
    
    public static void showGuides(final byte type) {
    	final Screen screen = create(81);
    	final Paginator paginator = new Paginator(screen);
    	screen.kind = (byte) 1;
    	screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        final Label label;
        if ((label = (Label) screen.getComponentById(8101)) == null) {
        	return;
        }
        final Label label2 = (Label) screen.getComponentById(8106);
        final Label label3 = (Label) screen.getComponentById(8107);

        if (label2 == null || label3 == null) {
        	return;
        }
        label.setText("H\u01b0\u1edbng d\u1eabn chi\u1ebfn l\u01b0\u1ee3c");
        label2.setText("Ti\u00eau \u0111\u1ec1");
		label3.setText("");
		final Object[] guides;
        // loadGuides returns a pair: element 0 is the guide vector and element 1 the source id as
        // an Integer.
        final Vector vector = (Vector) (guides = Skill2.loadGuides(0))[0];
        paginator.sourceId = (Integer) guides[1];
        // The screen is shown only when at least one guide exists; otherwise only a message
        // appears.
        if (vector != null && vector.size() > 0) {
            fillGuideEntries(screen, vector);
            push(screen);
        }
        else {
        	openInfo("Kh\u00f4ng c\u00f3 s\u00e1ch l\u01b0\u1ee3c!");
        }
    }

	
	public static void fillGuideEntries(Screen screen, Vector guideEntries)
	{
		if (screen == null)
			return;
		
		try
		{
			Paginator info = (Paginator)screen.data;
			if (info == null)
				return;
			
			byte kind = screen.kind;
			
			if (kind == 1)
			{
				Label lblTitle = (Label)screen.getComponentById(8101);
				
				if (lblTitle != null)
				{
					String title = "Hướng dẫn chiến lược";
					if (info.data != null && (info.data instanceof String))
					{
						String temp = (String)info.data;
						if (!MathUtil.isEmpty(temp))
						{
							title = temp;
						}
					}
					
					lblTitle.setText(title);
				}
			}
			
			ItemList combo = screen.getButton(8102);
			if (combo == null)
				return;
			
			Container itemStyle = (Container)screen.getComponentById(8103);
			if (itemStyle == null)
				return;
			
			combo.removeAll();
			
			// An empty or null entry list still clears the list, and the screen is still laid out
			// below it.
			if (guideEntries != null && guideEntries.size() > 0)
			{
				for (int i = 0; i < guideEntries.size(); i++)
				{
					Object elementAt = null;
					Customer customer = null;
					Skill2 skill = null;
					
					// The extra bounds check means an invalid index leaves elementAt null, and
					// that entry is skipped rather than added.
					if (!MathUtil.isOutOfRange(i, guideEntries))
					{
						elementAt = guideEntries.elementAt(i);
						
						if (elementAt != null && (elementAt instanceof Customer))
							customer = (Customer)elementAt;
						
						if (elementAt != null && (elementAt instanceof Skill2))
							skill = (Skill2)elementAt;
					}
					
					if (elementAt != null)
					{
						Container item = (Container)itemStyle.copy();
						item.setData(elementAt);
						
						Label btn = (Label)item.findById(8104);
						if (btn != null)
						{
							if (customer != null)
							{
								btn.setContent(customer.name);
							}
							else if (skill != null)
							{
								btn.setVisible(false);
							}
						}
						
						btn = (Label)item.findById(8105);
						if (btn != null)
						{
							if (customer != null)
							{
								// For a customer that is done or locked, the description is hidden
								// and label 8110 is shown in its place. The two stay mutually
								// exclusive.
								if (customer.isDone() || customer.isLocked())
								{
									btn.setVisible(false);
								}
								else
								{
									btn.setVisible(true);
									btn.setContent(customer.description);
								}
							}
							else if (skill != null)
							{
								btn.setVisible(false);
							}
						}
						
						btn = (Label)item.findById(8108);
						if (btn != null)
						{
							if (customer != null)
							{
								btn.setVisible(false);
							}
							else if (skill != null)
							{
								btn.setContent(skill.name);
							}
						}
						
						btn = (Label)item.findById(8110);
						if (btn != null)
						{
							if (customer != null && (customer.isDone() || customer.isLocked()))
							{
								btn.setVisible(true);
							}
							else
							{
								btn.setVisible(false);
							}
						}

						combo.add(item);
					}
				}
				
				// In kind 1, a back entry is added after the list. It carries sourceId as its
				// data, and its text is "back to previous page" unless sourceId is -1, in which
				// case it reads "leave".
				if (kind == 1)
				{
					Container backItem = (Container)itemStyle.copy();
					backItem.setData(new Integer(info.sourceId));
					
					Label btn = (Label)backItem.findById(8104);
					// Labels 8104 and 8105 are used without null checks. If the template lacks
					// either one, the exception is swallowed and the layout and default selection
					// further down are skipped.
					btn.setVisible(false);
					
					btn = (Label)backItem.findById(8105);
					btn.setVisible(false);
					
					btn = (Label)backItem.findById(8108);
					if (btn != null)
					{
						btn.setContent(info.sourceId != -1 ? "Về trang trước" : "Rời đi");
					}
					
					btn = (Label)backItem.findById(8110);
					if (btn != null)
					{
						btn.setVisible(false);
					}
					
					combo.add(backItem);
				}
			}
			
			screen.centerLayout();
			
			if (combo.selected == null)
				combo.select(0);
		}
		catch (Exception e)
		{
		}
	}
	
	public static void openMainMenu()
	{
		Screen scrBtn = create(66);
		Screen scrBtnInner = scrBtn;
		scrBtn.handler = ActionHandler.getInstance();
		
		scrBtnInner.centerLayout();
		push(scrBtnInner);
		
		updateSlotStates(scrBtnInner, Game.player);
	}
	
	public static void updateSlotStates(Screen screen, Character2 character)
	{
		if (screen == null || character == null)
			return;
		
		try
		{
			Container list = screen.getButton(1);
			if (list == null)
				return;
			
			int count = list.getChildCount();
			for (int i = 0; i < count; i++)
			{
				ItemList btn = (ItemList)list.getChild(i);
				if (btn == null || btn.getId() != 2)
					continue;
				
				final Label iconAlone = (Label)btn.findById(3);
				if (iconAlone != null)
				{
					// The menu's labels and feature ids are indexed by child position, so the two
					// arrays must line up with the order of the list's children.
					iconAlone.setText(MainMenuData.labels[i]);
				}
				
				final Label blockLabel = (Label)btn.findById(4);
				if (blockLabel != null)
				{
					if (character.hasOption(MainMenuData.featureIds[i]))
					{
						blockLabel.setDisabled(false);
					}
					else
						blockLabel.setDisabled(true);
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public static void openScreen(int status)
	{
		// Flag 32768 on the player is cleared before the task screen is built.
		Game.setFlag(Game.player, 32768, false);
		final Screen scrTasks = create(64);
		Paginator.create(scrTasks);
		Screen scrTasksInner = scrTasks;
		scrTasks.handler = ActionHandler.getInstance();
		
		scrTasks.centerLayout();
		
		ItemList taskCombo = scrTasks.getButton(5);
		if (taskCombo == null)
			return;
		
		taskCombo.reset();
		populateChoices(scrTasksInner, null, status);
		push(scrTasksInner);
	}
	public static void showTask(Screen scrTask, int status)
	{
		populateChoices(scrTask, null, status);
	}
	public static void populateChoices(Screen scrTask, Party party, int status)
	{
		if (scrTask == null)
			return;
		
		try
		{
			final Vector logicStates = new Vector();
			final Vector partyGroups = new Vector();
			
			Party.collectStatuses(logicStates, partyGroups);
			
			final int size_logicStates = logicStates.size();
			// Statuses and groups are paired by index, so the options are built only when both
			// lists are non-empty and the same length.
			if (size_logicStates <= 0 || partyGroups.size() <= 0 || logicStates.size() != partyGroups.size())
				return;
			
			// fill status button
			final ItemList taskPaginatorCombo = scrTask.getButton(5);
			if (taskPaginatorCombo == null)
				return;
			
			taskPaginatorCombo.setOptions(MathUtil.toStringArray(logicStates), partyGroups, status);
			if (taskPaginatorCombo.selected == null)
				taskPaginatorCombo.select(0);
			
			int status_index = -1;
			final Object data = taskPaginatorCombo.selected.getData();
			if (data != null && (data instanceof Integer))
				status_index = ((Integer)data).intValue();
			// Nothing is filled unless the selected option carries an Integer status.
			if (status_index == -1)
				return;
			taskPaginatorCombo.setData(new Integer(status_index));
			
			// check party item template
			final ItemList taskPaginatorFrame = scrTask.getButton(1);
			if (taskPaginatorFrame == null)
				return;
			final Control buttonList = scrTask.getComponentById(8);
			if (buttonList == null)
				return;
			
			if (buttonList instanceof Label)
			{
				((Label)buttonList).setFlag(2, true);
				((Label)buttonList).setFlag(16, true);
			}
			
			boolean show_party = (party != null);
			
			if (!show_party)
			{
				// update entire list
				taskPaginatorFrame.removeAll();
				
				final Vector v_parties = Party.listByStatus(status_index);
				for (int i=0; i<v_parties.size(); i++)
				{
					final Party p = (Party)v_parties.elementAt(i);
					// Status 10 lets every party through. Any other status keeps only parties
					// whose status matches.
					if (p == null || !(status_index == 10 || p.status == status_index))
						continue;
					
					final Control cl = buttonList.copy();
					cl.setData(p);
					
					if (cl instanceof Label)
					{
						((Label)cl).setContent(p.getTitle());
					}
					else if (cl instanceof Label)
					{
						((Label)cl).setText(p.getTitle());
					}

					taskPaginatorFrame.add(cl);
				}
				
				taskPaginatorFrame.layout();
				taskPaginatorFrame.select(0);
			}
			else
			{
				// A single party is inserted only when it fits the current filter, so a party of
				// another status never shows up in the filtered list.
				if ((status_index == 10) || (status_index == party.status))
				{
					// update list and push item out of max visible
					final Control cl = buttonList.copy();
					cl.setData(party);
										
					if (cl instanceof Label)
					{
						((Label)cl).setContent(party.getTitle());
					}
					else if (cl instanceof Label)
					{
						((Label)cl).setText(party.getTitle());
					}

					taskPaginatorFrame.insert(cl, 0);
					
					final int taskCount = taskPaginatorFrame.getChildCount();
					// The list is capped at 20 rows. A row inserted at the top pushes the last row
					// out once the count passes 20.
					if (taskCount > 20)
						taskPaginatorFrame.remove(taskPaginatorFrame.getChild(taskCount - 1), false);
					
					taskPaginatorFrame.scrollTo(0, 0);
					taskPaginatorFrame.layout();
					
					// taskCount is read before any removal, so it counts the new row. When there
					// were earlier rows, the selection moves down by one so it stays on the same
					// item it was on before the insert, with 19, the last index, as the limit.
					if (taskCount > 1)
					{
						taskPaginatorFrame.select(taskPaginatorFrame.selectedIndex < 19 ? taskPaginatorFrame.selectedIndex + 1 : 19);
						taskPaginatorFrame.ensureVisible(taskPaginatorFrame.selected);
					}
					else
					{
						taskPaginatorFrame.select(0);
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	public static void openChannelMenu(Hireling dungBinh, byte state, Screen scrProxy)
	{
		if (dungBinh == null)
			return;
		
		final Screen scrAttrBtn = create(62);
		Screen scrAttrBtnInner = scrAttrBtn;
		AttributeAllocator attAllo = new AttributeAllocator(dungBinh);
		scrAttrBtnInner.handler = attAllo;
		scrAttrBtnInner.kind = state;
		scrAttrBtnInner.parent = scrProxy;
		scrAttrBtnInner.data = dungBinh;
		
		AttributeAllocator.showInfo(scrAttrBtnInner, dungBinh, -1, true);
		AttributeAllocator.setHireButtons(scrAttrBtnInner, dungBinh);
		
		scrAttrBtnInner.centerLayout();
		push(scrAttrBtnInner);
	}
	
	public static void openHireMenu(Character2 character, byte state)
	{
		final Screen scrPaginator = create(61);
		Paginator paginator = Paginator.create(scrPaginator);
		paginator.setCurrentItem(character);
		scrPaginator.kind = state;
		scrPaginator.handler = ActionHandler.getInstance();
		
		final Label lblTitle = (Label)scrPaginator.getComponentById(6104);
		if (lblTitle == null)
			return;
		
		final Control filter = scrPaginator.getButton(240);
		if (state == 2 || state == 4)
		{
			lblTitle.setText("Pet");
			lblTitle.setVisible(true);
			paginator.setFlags(true, 2);
			paginator.setFlags(true, 4);
			Member.refresh(character);
		}
		else if (state == 1)
		{
			lblTitle.setText("Lính đánh thuê");
			lblTitle.setVisible(true);
			paginator.setFlags(true, 2);
			paginator.setFlags(true, 4);
			Member.refresh(character);
		}
		else if (state == 0)
		{
			lblTitle.setText("Thuê Lính");
			if (filter != null)
				filter.setVisible(false);
		}
		
		final Container combo = scrPaginator.getButton(6101);
		if (combo == null)
			return;
		
		final int slotCount = combo.getChildCount();
		paginator.setPageSize(slotCount);
		
		if (state == 1)
		{
			// the character's own members followed by new hirelings of the selected group
			Member member = character;
			Vector currentList;
			if (character == null)
			{
				currentList = null;
			}
			else
			{
				HireGroup active = HireManager.getActive();
				if (!HireManager.isValid(active))
				{
					currentList = null;
				}
				else
				{
					HireGroup group = HireManager.getSelected();
					if (group == null)
					{
						currentList = null;
					}
					else
					{
						Vector collected = new Vector();
						Member[] members = member.getMembers();
						if (members != null && members.length > 0)
						{
							for (int i = 0; i < members.length; i++)
							{
								if (members[i] != null)
									collected.addElement(members[i]);
							}
						}
						// New hirelings of the selected group come after the character's own
						// non-null members, one for each unit of the group's count.
						byte count = group.getCount();
						for (int i = 0; i < count; i++)
						{
							collected.addElement(Hireling.create(group, false));
						}
						currentList = collected;
					}
				}
			}
			
			// A missing character, an invalid active group and no selected group all end up as a
			// null list, so they share the single "no hirelings" dialog.
			if (currentList == null || currentList.size() <= 0)
			{
				openDialog("Lính đánh thuê", "Bạn chưa có dụng binh!", true);
				return;
			}
			else
				paginator.pageItemsPublic = currentList;
		}
		else if (state == 2)
		{
			Vector currentList = Pet.collectPets(character);
			if (currentList == null || currentList.size() <= 0)
			{
				openDialog("Pet", "Bạn chưa có trân thú!", true);
				return;
			}
			
			// With exactly one pet and no page items, the window for that pet opens directly, when
			// it is available, and the list screen is not shown at all.
			if (currentList.size() == 1)
			{
				if (paginator.pageItemsPublic == null || paginator.pageItemsPublic.size() <= 0)
				{
					Pet pet = (Pet)currentList.elementAt(0);
					if (Pet.isAvailable(pet))
						openNpcWindow(pet, null, (byte)0);

					return;
				}
			}
		}
		else if (state == 4)
		{
			Pet.collectPets(character);
			final Control btn = scrPaginator.getComponentById(11213);
			if (btn != null)
				btn.setVisible(false);
		}
		
		// The detail screen is created as the owner but never pushed. refreshSlots moves its
		// frames into place beside the selected slot.
		final Screen caster = create(65);
		scrPaginator.owner = caster;
		scrPaginator.setFlag(true, 64);
		
		// The screen is pushed only when the first fill succeeds. A failure leaves the screen
		// created but never shown.
		if (!checkSelection(scrPaginator, null, true))
			return;
		
		scrPaginator.centerLayout();
		
		push(scrPaginator);
	}

	public static boolean validateSelection(Screen paginator, Vector party)
	{
		return checkSelection(paginator, party, false);
	}
	
	private static boolean checkSelection(Screen paginator, Vector party, boolean isInitial)
	{
		if (paginator == null)
			return false;
		
		try
		{
			byte state = paginator.kind;
			
			final Paginator data = paginator.getPaginator();
			if (data == null)
				return false;
			
			final ItemList combo = paginator.getButton(6101);
			if (combo == null)
				return false;
			
			if (combo.selected == null)
				combo.select(0);
			
			final ItemList filterFrame = paginator.getButton(240);
			if (filterFrame != null && state != 0)
			{
				if (filterFrame.selected == null)
					filterFrame.select(0);
				
				final int btnId = filterFrame.selected.getId();
				
				// The filter button overrides the screen kind for this pass only. Button 11203
				// switches to the pet view, but kind 4 is kept. Button 11213 switches to the
				// hireling view.
				if (btnId == 11203)
					state = (state != 4) ? 2 : state;
				else if (btnId == 11213)
					state = 1;
			}
			
			if (isInitial)
			{
				int container_id = 0;
				if (state == 2 || state == 4)
				{
					container_id = 6103;
				}
				else if (state == 1 || state == 0)
				{
					container_id = 6102;
				}
				
				Control from = null;
				if (container_id != 0)
				{
					from = paginator.getComponentById(container_id);
					if (from == null)
						return false;
				}
				else
				{
					return false;
				}
				
				combo.setTemplate(from);
				
				Vector viewItems = null;
				if (state == 1)
				{
					viewItems = data.pageItemsPublic;
				}
				else if (state == 2)
				{
					viewItems = Pet.collectPets(Game.player);
				}
				else if (state == 4)
				{
					viewItems = Pet.collectPets(data.getCurrentItem());
				}
				
				data.setAllItems(viewItems);
				
				final Label txtTitle = (Label)paginator.getComponentById(6106);
				
				if (state == 2 || state == 1 || state == 4)
				{
					if (txtTitle != null)
						txtTitle.setText("Trạng thái ");
				}
				else
				{
					if (txtTitle != null)
						txtTitle.setText("Thực lực");
				}

				// An empty first page is reported as an error only for kind 0, the hiring shop.
				// For the other kinds an empty page still opens the screen.
				if (!data.reloadPage() && state == 0)
				{
					openError("Tiệm Dung Binh tạm chưa có dung binh có thể thuê!");
					return false;
				}
			}
			else
			{
				int count_id = 0;
				switch (state)
				{
					case 0:
						count_id = 4;
						break;
					case 1:
						count_id = 3;
						break;
					case 2:
					case 4:
						count_id = 2;
						break;
					default:
						break;
				}
				
				for (int i=0; i<combo.getChildCount(); i++)
				{
					Member obj = null;
					// Rows past the end of the given party list are cleared with null data.
					// Members flagged 64 are also shown as empty rows.
					if (MathUtil.isOutOfRange(i, party))
						obj = null;
					else
						obj = (Character2)party.elementAt(i);
					
					if (obj != null && obj.hasFlag(64))
						obj = null;
					
					final Container row = (Container)combo.getChild(i);
					row.setData(obj);
					
					fillCharacterRow(row, obj, count_id);
				}
				
				// The detail frame is redrawn after the rows are rebound, so it reflects the
				// current selection.
				refreshSlots(paginator);
			}
		}
		catch (Exception e)
		{
		}
		
		return true;
	}
	
	public static void refreshSlots(Screen außenScreen)
	{
		try
		{
			final Screen owner = außenScreen.owner;
			
			final Container blockFrameNormal = (Container) owner.getComponentById(6501);
			final Container blockFrameThue = (Container) owner.getComponentById(6502);
			final Container blockFrame = (Container) owner.getComponentById(6503);
			
			// All three frames are taken out of the owner's panel before any null check, so a
			// frame left over from an earlier selection never stays on screen. Only the one frame
			// chosen below is added back.
			owner.panel.remove(blockFrameNormal, false);
			owner.panel.remove(blockFrame, false);
			owner.panel.remove(blockFrameThue, false);
			
			if (blockFrameNormal == null || blockFrame == null || blockFrameThue == null)
				return;
			
			final ItemList cmb = außenScreen.getButton(6101);
			if (cmb == null)
				return;
			
			// get chosen character from combo grid
			final Control cmb_slot = cmb.selected;
			final Character2 chosenCharacter = (Character2) cmb_slot.getData();
			if (chosenCharacter == null)
				return;
			
			// determine prototype from state
			int count_id = 0;
			Container prototype = null;
			
			// Kind 1 passes count_id -1, unlike checkSelection, which uses 3 for the same kind.
			switch (außenScreen.kind)
			{
				case 0:
					prototype = blockFrame;
					count_id = 4;
					break;

				case 1:
					prototype = blockFrameThue;
					count_id = -1;
					break;
				case 2:
				case 4:
					prototype = blockFrameNormal;
					count_id = 2;
					break;
				default:
					break;
			}
			
			// fill the row and place it beside the selected slot, above it in the lower half
			int position = (cmb.selectedIndex >= cmb.getChildCount() / 2) ? cmb_slot.getY() - prototype.getHeight() + cmb_slot.getHeight()
					: cmb_slot.getY();
			// The frame is right-aligned with a 5 pixel margin from the screen edge.
			prototype.setPosition(MainCanvas.screenWidth - prototype.getWidth() - 5, position);

			fillCharacterRow(prototype, chosenCharacter, count_id);
			
			owner.panel.add(prototype);
			owner.panel.layout();
		}
		catch (Exception e)
		{
		}
	}
	
	public static void openRecruitMenu(byte state)
	{
		final Screen scrCamp = create(201);
		scrCamp.kind = state;
		
		final Paginator paginator = Paginator.create(scrCamp);
		paginator.data = new Vector();
		
		final Container welcomeSlot = scrCamp.getButton(20102);
		if (welcomeSlot == null)
			return;
		
		paginator.setPageSize(welcomeSlot.getChildCount());
		
		Vector npcList = null;
		boolean shop_caution = false;
		
		switch (state)
		{
			case 0:
				npcList = Game.getTownList();
				if (npcList == null || npcList.isEmpty())
					return;
				
				Game.sortList(npcList);
				paginator.setAllItems(npcList);
				paginator.setFlags(true, 2);
				paginator.setItem((Item2)null);
				paginator.setCard((Card)null);
				
				shop_caution = true;
				break;

			case 1:
			case 2:
			case 3:
				npcList = Game.getShopList();
				if (npcList == null || npcList.isEmpty())
					return;
				
				Game.sortList(npcList);
				paginator.setAllItems(npcList);
				paginator.setFlags(true, 2);
				
				shop_caution = true;
				break;
			case 4:
				npcList = Deck.getEntries();
				if (npcList == null || npcList.isEmpty())
					return;

				paginator.setAllItems(npcList);
				paginator.setFlags(true, 2);
				shop_caution = true;
				break;
			default:
				break;
		}
		
		// The overlay width is two thirds of the screen width: a third of the width shifted left
		// by one. For example, a width of 240 gives 80 shifted left, which is 160.
		if (shop_caution)
			scrCamp.panel.addOverlay(new Popup(MainCanvas.screenWidth / 3 << 1, 2, true));
		
		refreshExchange(scrCamp, true);
		
		paginator.reloadPage();
		
		scrCamp.handler = ActionHandler.getInstance();
		
		scrCamp.centerLayout();
		
		push(scrCamp);
	}

	/**
	 * Updates an exchange shop screen according to its kind. With init set,
	 * the tabs, title and action label are set up first.
	 */
	public static void refreshExchange(Screen screen, boolean init) {
		if (screen == null) {
			return;
		}
		try {
			byte type = screen.kind;
			Paginator bag = screen.getPaginator();
			if (bag == null) {
				return;
			}
			// All four tabs start hidden so that only the tab matching this kind is shown
			// afterwards.
			if (init) {
				Control pointsTab = screen.getComponentById(20104);
				if (pointsTab != null) {
					pointsTab.setVisible(false);
				}
				Control craftTab = screen.getComponentById(20103);
				if (craftTab != null) {
					craftTab.setVisible(false);
				}
				Control contestTab = screen.getComponentById(20109);
				if (contestTab != null) {
					contestTab.setVisible(false);
				}
				Control skyTab = screen.getComponentById(20110);
				if (skyTab != null) {
					skyTab.setVisible(false);
				}
				Label title = (Label) screen.getComponentById(20101);
				Label action = (Label) screen.getComponentById(20105);
				switch (type) {
				case 0:
					if (title != null) {
						title.setText("Ti\u1ec7m H\u1ee3p Th\u00e0nh");
					}
					if (action != null) {
						action.setText("H\u1ee3p th\u00e0nh");
						screen.setCommand(action, 11183);
					}
					craftTab.setVisible(true);
					break;
				case 1:
					if (title != null) {
						title.setText("Ti\u1ec7m \u0110i\u1ec3m");
					}
					if (action != null) {
						action.setText("\u0110\u1ed5i");
						screen.setCommand(action, 11187);
					}
					pointsTab.setVisible(true);
					break;
				case 2:
					if (title != null) {
						title.setText("Ti\u1ec7m Thi \u0110\u1ea5u");
					}
					if (action != null) {
						action.setText("\u0110\u1ed5i");
						screen.setCommand(action, 11187);
					}
					contestTab.setVisible(true);
					break;
				case 3:
					if (title != null) {
						title.setText("Ti\u1ec7m Thi\u00ean Kh\u00f4ng");
					}
					if (action != null) {
						action.setText("\u0110\u1ed5i");
						screen.setCommand(action, 11187);
					}
					skyTab.setVisible(true);
					break;
				case 4:
					if (title != null) {
						title.setText("Ti\u1ec7m h\u1ee3p th\u00e0nh tr\u00e2n th\u00fa");
					}
					if (action != null) {
						action.setText("H\u1ee3p th\u00e0nh");
						screen.setCommand(action, 11195);
					}
					craftTab.setVisible(true);
					break;
				default:
					break;
				}
			}

			// kind 4 lists Deck entries instead of items
			if (type == 4) {
				try {
					Paginator petBag = screen.getPaginator();
					if (petBag == null) {
						return;
					}
					Vector pets = petBag.items;
					if (pets == null || pets.size() <= 0) {
						return;
					}
					ItemList list = screen.getButton(20102);
					if (list == null) {
						return;
					}
					Label label = (Label) screen.getComponentById(15104);
					if (label != null) {
						label.setText("Thao t\u00e1c");
					}
					for (int i = 0; i < list.getChildCount(); i++) {
						Container entry = (Container) list.getChild(i);
						if (entry != null) {
							Deck pet = null;
							// List rows past the end of the pet vector get a null pet and show as
							// empty.
							if (!MathUtil.isOutOfRange(i, pets)) {
								pet = (Deck) pets.elementAt(i);
							}
							entry.attach(pet);
							updateSlotInfo(entry, pet);
						}
					}
					// Selecting index 0 when nothing is selected keeps the later reads of the
					// selection from seeing null.
					if (list.selected == null) {
						list.select(0);
					}
					Sprite figure = null;
					if (list.selected.getData() != null) {
						Deck pet = (Deck) list.selected.getData();
						updateSlotInfo((Container) screen.getComponentById(20107), pet);
						if (screen.panel != null) {
							Object attached = screen.panel.getAttached(0);
							if (attached != null && attached instanceof Popup) {
								Popup chat = (Popup) attached;
								Deck focused = null;
								Control selected = list.selected;
								if (selected != null) {
									focused = (Deck) list.selected.getData();
								}
								// The tip opens above the selection when the selected row is in
								// the upper half of the list; with 10 rows, indices 0 to 4 count
								// as upper.
								boolean upper = list.selectedIndex < list.getChildCount() / 2;
								String text = null;
								if (focused != null) {
									text = focused.template.getDescription();
								}
								chat.showTip(text, selected, upper, 2);
								chat.setLineCount(Popup.lineCount(text));
							}
						}
						if (pet != null && pet.template != null) {
							figure = Sprite.createSpriteOf(pet.template.getModelId(), false);
						}
					}
					ImageView preview = (ImageView) screen.getComponentById(20111);
					if (preview != null) {
						preview.setFigure(figure);
						preview.setVisible(figure != null);
					}
					applyLabels(screen, Game.player, false);
					return;
				} catch (Exception ex) {
					return;
				}
			}

			Vector items = bag.items;
			ItemList list = screen.getButton(20102);
			if (list == null) {
				return;
			}
			for (int i = 0; i < list.getChildCount(); i++) {
				Container entry = (Container) list.getChild(i);
				if (entry != null) {
					BuildingRef item = null;
					// Rows past the end of the bag's items get null and show as empty.
					if (!MathUtil.isOutOfRange(i, items)) {
						item = (BuildingRef) items.elementAt(i);
					}
					entry.attach(item);
					fillUnitRow(entry, item);
				}
			}
			if (list.selected == null) {
				list.select(0);
			}
			// The selection's data is cast to BuildingRef, so every item in this bag is expected
			// to be one.
			Item2 selectedItem = (BuildingRef) list.selected.getData();
			fillUnitRow((Container) screen.getComponentById(20107), selectedItem);
			if (screen.panel != null) {
				Object attached = screen.panel.getAttached(0);
				if (attached != null && attached instanceof Popup) {
					Popup chat = (Popup) attached;
					Item2 focused = null;
					Control selected = list.selected;
					if (selected != null) {
						focused = (Item2) list.selected.getData();
					}
					// A selected index below half the child count marks the upper half; with 8
					// rows, index 3 is upper and index 4 is not.
					boolean upper = list.selectedIndex < list.getChildCount() / 2;
					String text = null;
					if (focused != null) {
						text = focused.getDescription(Game.player, chat.getStyle(8));
					}
					chat.showTip(text, selected, upper, 2);
					chat.setLineCount(Popup.lineCount(text));
				}
			}
			// The preview is shown only for an item with an appearance; otherwise it is hidden and
			// its previous figure stays set.
			boolean previewable = selectedItem != null && selectedItem.hasAppearance();
			ImageView preview = (ImageView) screen.getComponentById(20111);
			if (preview != null) {
				if (previewable) {
					preview.setSprite(Character2.previewWith(Game.player, selectedItem));
				}
				preview.setVisible(previewable);
			}
			applyLabels(screen, Game.player, false);
			return;
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * Updates a slot view given an item.
	 */
	private static void updateSlotInfo(Container slot, Deck item) {
		if (slot == null) {
			return;
		}

		{
			Label name = (Label) slot.findById(918);
			if (name != null) {
				name.setText(item != null ? item.template.getName() : "");
			}

		}

		{
			Badge slot1 = (Badge) slot.findById(917);
			if (slot1 != null) {
				// The icon slot stays hidden even after an icon is set.
				slot1.setVisible(false);
				if (item != null) {
					slot1.setIcon((int) item.iconId,
							item.template != null ? (int) item.template.iconFrame : -1);
				} else {
					slot1.setIcon(-1, -1);
				}
			}

		}
		{
			Control slot21 = (Badge) slot.findById(962);
			if (slot21 != null) {
				slot21.setVisible(false);

			}

			Label label2 = (Label) slot.findById(961);
			if (label2 != null) {
				label2.setVisible(true);
				label2.setText(item != null ? "Hợp thành" : "");

			}
		}

	}

	/** Opens an item requester window */
	public static void openDialog(Vector items, Object data, int type) {
		boolean isSacrificial = false;
		boolean isUndergroundPass = false;
		if (type == 0) {
			if (Codec.allowsSacrifice(Game.map)) {
				Character2 player = Game.player;
				if (player == null) {
					return;
				}

				if (player.inventory == null) {
					return;
				}

				Item2 censer = player.inventory.getItem(17);
				if (censer != null) {
					// The sacrifice flag is set only when the player holds an item in inventory
					// slot 17 and either has no buff level left or that item's expire time is
					// already reached.
					if (player.getBuffLevel() <= 0 || censer.expireTime - System.currentTimeMillis() <= 0L) {
						isSacrificial = true;
					}
				}
			}

			if (Codec.allowsUndergroundPass(Game.map)) {
				isUndergroundPass = true;
			}
		}
		Screen screen = create(41);
		Paginator scrData = new Paginator(screen);
		scrData.setMember((Member) data);
		// Flag 4096 marks the sacrifice case and 32768 the underground pass case; both are only
		// worked out for type 0 and stay false otherwise.
		screen.setFlag(isSacrificial, 4096);
		screen.setFlag(isUndergroundPass, 32768);
		screen.handler =  ActionHandler.getInstance();
		screen.kind = (byte) type;
		// The layout is built before the panel attachments, since they use screen.panel.
		screen.centerLayout();
		// refreshDetails finds the tip box among the attachments as the first Popup (getPopup).
		screen.panel.attach(Game.player);
		screen.panel.addOverlay(new BlinkFrame((byte) 0));
		// The chat width is two thirds of the screen width, for example 240 for a screen 360 wide.
		Popup chat = new Popup(MainCanvas.screenWidth / 3 << 1, 2, true);
		screen.panel.attach(chat);

		{
			Label title = (Label) screen.getComponentById(0x1005);
			if (title == null) {
				return;
			}

			if (type == 0) {
				title.setText("Tiệm Vật Phẩm");
			} else if (type == 2) {
				title.setText("Sở G.Dịch-Thao tác bán");
			} else if (type == 1) {
				title.setText(((Member) data).name);
			}
		}
		{
			Container slots = screen.getButton(0x1006);
			if (slots == null) {
				return;
			}

			// The page size follows the number of slot widgets, so one page fills the visible
			// slots exactly.
			scrData.setPageSize(slots.getChildCount());
		}
		scrData.setAllItems(items);
		// Passing true selects the first slot and fills in the stats and info label for it.
		fillItems(screen, null, true);

		push(screen);
	}

	public static void refreshEntries(Screen scr, Vector removes) {
		fillItems(scr, removes, false);
	}

	private static void fillItems(Screen scr, Vector removes, boolean refresh) {
		if (scr == null) {
			return;
		}
		try {
			Paginator inv = (Paginator) scr.data;
			if (inv == null) {
				return;
			}
			int type = scr.kind;
			ItemList description = (ItemList) scr
					.getComponentById(0x22);
			if (description == null) {
				return;
			}
			ItemList slots = scr.getButton(0x1006);
			if (slots == null) {
				return;
			}
			if (refresh) {

				// Kinds 0, 1 and 2 set bag flags 2 and 4 before the refresh.
				if (type == 0 || type == 2 || type == 1) {
					inv.setFlags(true, 2);
					inv.setFlags(true, 4);
				}

				inv.reloadPage();

				slots.select(0);
				slots.setCyclic(true);
				slots.setActive(true);

				Control slot = slots.selected;

				Item2 item2 = (slot != null ? (Item2) slot.getData() : null);
				showItemStats(scr, item2);
				onSelectionChanged(scr, slot);
			}

			else {

				for (int i = 0; i < slots.getChildCount(); i++) {

					Badge slot = (Badge) slots.getChild(i);
					Item2 item = null;
					// Slots past the end of removes, or all of them when removes is null, are
					// given a null item.
					if (!MathUtil.isOutOfRange(i, removes)) {
						item = (Item2) removes.elementAt(i);
					}
					applyItemState(item, slot, false);
				}

				// Refreshing without init redraws each slot from removes and then the slot states
				// for the player.
				refreshSlots(scr, Game.player);
			}

		} catch (Exception ex3) {
		}

		return;
	}

	public static void refreshAll(Screen item) {
		refreshListEntries(item, null, true);
	}

	public static void refreshList(Screen scr, Vector list) {
		refreshListEntries(scr, list, false);
	}

	private static void refreshListEntries(Screen scr, Vector entries,
			boolean update) {
		if (scr == null) {
			return;
		}
		try {
			boolean alt = scr.hasFlag(1024);
			Paginator bag = scr.getPaginator();
			if (bag == null) {
				return;
			}
			ItemList slots = scr.getButton(240);
			if (slots == null) {
				return;
			}

			if (slots.selected == null) {
				slots.select(0);
			}

			Label textbox = (Label) slots.selected;
			String sb = textbox.getText();
			// In mode 42 a full update replaces the bag's contents according to the selected tab's
			// text and returns early, so none of the per-slot drawing below runs.
			if (update && scr.mode == 42) {
				// The tab matching string 101 keeps the current bag contents unchanged.
				if (sb.equals(Strings.get(101))) {
					return;
				}
				Vector selection = null;
				if (sb.equals(Strings.get(62))
						|| sb.equals(Strings.get(100))) {
					selection = bag.stock;
				} else if (sb.equals(Strings.get(99))) {
					Character2 player = Game.player;
					if (player == null) {
						selection = null;
					} else {
						Inventory inv = player.inventory;
						if (inv == null) {
							selection = null;
						} else {
							Item2 item;
							Vector ent = new Vector();
							// Only inventory slots from 30 through lastSlot inclusive are
							// gathered; lower slots are left out of this selection.
							for (int i = 30; i <= inv.lastSlot; i++) {
								if ((item = inv.getItem(i)) != null) {
									ent.addElement(item);
								}
							}
							selection = ent;
						}
					}

				}
				// Selection stays null when there is no player or inventory, and the bag is still
				// refreshed with that null list.
				bag.setAllItems(selection);
				bag.reloadPage();
				return;
			}
			// With flag 1024 set and the tab matching string 62, entries go to a different list
			// component.
			int selectType = 0x1074;
			if (alt && sb.equals(Strings.get(62))) {
				selectType = 0x50e0;
			}
			ItemList content = (ItemList) scr
					.getComponentById(selectType);
			if (content == null) {
				return;
			}

			if (content.selected == null) {
				content.select(0);
			}
			Item2 item = null;

			for (int i = 0; i < content.getChildCount(); i++) {
				item = null;
				// An entry carrying flag 512 is shown as an empty slot, and an index past the end
				// of entries also leaves the slot empty.
				if (!MathUtil.isOutOfRange(i, entries)
						&& (item = (Item2) entries
								.elementAt(i)).hasFlag(512)) {
					item = null;
				}

				Container panel = (Container) content.getChild(i);
				panel.attach(item);

				{
					Label title = (Label) panel.findById(0x107A);
					if (title != null) {
						title.setText(item != null ? item.name : "");
					}
				}

				{
					Badge slot1 = (Badge) panel.findById(0x107B);
					if (slot1 != null) {
						slot1.setIcon(item != null ? (int) item.iconId : -1,
								item != null ? (int) item.iconFrame : -1);
						slot1.setCount(item != null && item.quantity > 1 ? item.quantity
								: 0);
						boolean noUse = false;
						// A BuildingRef with no uses left is drawn grayed.
						if (item instanceof BuildingRef
								&& ((BuildingRef) item).usesLeft == 0) {
							noUse = true;
						}
						slot1.setDimmed(noUse);
					}
				}
				{
					Badge slot3 = (Badge) panel.findById(0x1080);
					if (slot3 != null) {
						// Modes 68 and 207 show star level and grade, and cast each item to
						// BuildingRef; other modes show the enhance level instead.
						if (scr.mode == 68
								|| scr.mode == 207) {
							slot3.setMarker(item != null && ((BuildingRef) item).starLevel > 0 ? 0
									: -1);
						} else {
							slot3.setMarker(item != null && item.getEnhanceLevel() > 0 ? item
									.getEnhanceMarker() : -1);
						}

					}

					Label label = (Label) panel.findById(0x1079);
					if (label != null) {

						if (scr.mode == 68
								|| scr.mode == 207) {
							label.setText(item != null && ((BuildingRef) item).starLevel > 0 ? ((BuildingRef) item).starLevel
									+ "" : "");
						} else {

							label.setText(item != null && item.getEnhanceLevel() > 0 ? item
									.getEnhanceLevel()
									+ "" : "");
						}
					}
				}
				if (scr.mode == 68
						|| scr.mode == 207) {

					Badge slot2 = (Badge) panel.findById(0x1083);
					if (slot2 != null) {

						slot2.setMarker(item != null && ((BuildingRef) item).grade > 0 ? 2 : -1);
					}

					Label label = (Label) panel.findById(0x1082);
					if (label != null) {
						label.setText(item != null && ((BuildingRef) item).grade > 0 ? ((BuildingRef) item).grade
								+ "" : "");
					}
				}
				if (scr.mode == 68
						|| scr.mode == 207) {
					{
						// When the check widget is missing, the rest of this entry is skipped and
						// the loop moves on.
						Control check = (Label) panel.findById(0x1072);
						if (check == null) {
							continue;
						}

						if (item == null) {

							check.setVisible(false);
						} else {

							check.setVisible(true);
						}
					}

				}
			}

			// Labels are applied for the selected entry after all slots are filled, so they match
			// what is drawn.
			refreshDetails(scr, sb, (Item2) content.selected.getData());
			applyLabels(scr, Game.player, false);

		} catch (Exception ex3) {
		}

		return;
	}

	/**
	 * Static helpers that build, fill and refresh the item, bag, shop, storage and pet windows.
	 * Windows come from create(id), are centered and are then shown with push.
	 */
	public static void refreshDetails(Screen screen, String command, Item2 item) {
		// Panels 11121 and 11090 are visible only in mode 207. Labels 6813 and 6814 are always
		// hidden in these modes.
		if (screen.mode == 68 || screen.mode == 207) {
			Label textbox;
			if ((textbox = (Label) screen.getComponentById(6816)) != null)
				textbox.setText(command);
			if ((textbox = (Label) screen.getComponentById(6828)) != null)
				textbox.setVisible(item != null && item.isUsable());
			if ((textbox = (Label) screen.getComponentById('\u50e3')) != null)
				textbox.setVisible(item != null && item.isUsable());
			Container panel = null;
			if ((panel = (Container) screen.getComponentById(11121)) != null)
				if (screen.mode == 207)
					panel.setVisible(true);
				else
					panel.setVisible(false);
			if ((panel = (Container) screen.getComponentById(11090)) != null)
				if (screen.mode == 207)
					panel.setVisible(true);
				else
					panel.setVisible(false);

			if ((textbox = (Label) screen.getComponentById(6813)) != null)
				textbox.setVisible(false);
			if ((textbox = (Label) screen.getComponentById(6814)) != null)
				textbox.setVisible(false);
		}
		if (screen == null)
			return;

		boolean hasCount = screen.hasFlag(1024);
		if (item != null && item instanceof BuildingRef)
			item = (BuildingRef) item;
		boolean b = item != null && item.isStackable();

		Gauge gauge = (Gauge) screen.getComponentById(4228);
		// With flag 1024 and the buy command (string 62), the alternate gauge 20705 is used. The
		// list at 141 switches to 20704 the same way.
		if (hasCount && command.equals(Strings.get(62)))
			gauge = (Gauge) screen.getComponentById(20705);
		if (gauge != null) {
			gauge.setVisible(b);
			gauge.setTarget(b ? Character2.buildInfo(Game.player, item) : null);
		}

		Container panel;
		if ((panel = (Container) screen.getComponentById(4229)) != null)
			panel.setSize(gauge != null && b ? gauge.getCurrentValue() + gauge.getMaxValue() : 3, panel.size());

		Label tab;
		if ((tab = (Label) screen.getComponentById(4206)) != null)
			tab.setText(item != null ? item.getName() + (item.quantity > 1 ? " X " + item.quantity : "") : "");

		Badge itemSlot;
		if ((itemSlot = (Badge) screen.getComponentById(4207)) != null)
			itemSlot.setPosition(item != null ? (int) item.iconX : -1, item != null ? (int) item.iconY : -1);

		Label textbox;
		if ((textbox = (Label) screen.getComponentById(4209)) != null)
			textbox.setText(item != null ? item.name : "");
		if ((itemSlot = (Badge) screen.getComponentById(4223)) != null)
			itemSlot.setValue(item != null ? item.getLevel() : -1);

		Container container = screen.getButton(4225);
		Label tab1 = (Label) screen.getComponentById(4208);
		Label tab2 = (Label) screen.getComponentById(4210);
		Label tab3 = (Label) screen.getComponentById(4211);
		if (container != null) {
			// The button row is rebuilt from scratch. Which tabs appear depends on the command and
			// on whether quantity exceeds 1.
			container.clear();
			if (item != null)
				if (command.equals(Strings.get(62))) {
					if (item.quantity > 1) {
						container.add(tab1);
						tab1.setText(Strings.get(59));
						container.add(tab2);
						tab2.setText(Strings.get(60));
						container.add(tab3);
						tab3.setText(Strings.get(61));
					} else {
						container.add(tab3);
						tab3.setText(Strings.get(62));
					}
				} else if (command.equals(Strings.get(99))) {
					if (item.quantity > 1) {
						container.add(tab2);
						tab2.setText(Strings.get(38));
						container.add(tab3);
						tab3.setText(Strings.get(36));
					} else {
						container.add(tab3);
						tab3.setText(Strings.get(63));
					}
				} else if (command.equals(Strings.get(100))) {
					// For command 100, tab 2 is added only for usable items. Tab 3 is always
					// added.
					if (item.isUsable()) {
						container.add(tab2);
						tab2.setText(Strings.get(79));
					}
					container.add(tab3);
					tab3.setText(Strings.get(62));
				}
		}

		Popup chatBox;
		if ((chatBox = screen.panel.getPopup()) != null) {
			ItemList list = screen.getButton(4212);
			if (hasCount && command.equals(Strings.get(62)))
				list = screen.getButton(20704);
			if (list == null)
				return;
			Container panel1;
			if ((panel1 = (Container) list.getAt(list.selectedIndex)) == null)
				return;
			Badge itemSlot1;
			if ((itemSlot1 = (Badge) panel1.findChild(4219)) == null)
				return;
			// True when the selected row is in the top half. For example, with 10 rows, row 4
			// gives true and row 5 gives false.
			boolean b1 = list.selectedIndex < list.size() / 2;
			String title = "";
			if (screen.hasFlag(4096) && command.equals(Strings.get(62)))
				title = RichText.colorTag(Format.format("%U m\u1edbi c\u00f3 th\u1ec3 mua \n", "VIP"), 16711680);
			// When flag 32768 applies, its title replaces the one set for flag 4096.
			if (screen.hasFlag(32768) && command.equals(Strings.get(62))) {
				Member actor;
				if ((actor = Game.player) != null)
					if (actor.getRank() > 0)
						title = "/cFF0000Hội viên Siêu ! được giảm giá 10%./p\n";
					else
						title = "/cFF0000Hội viên siêu Q được giảm giá 10%./p\n";
			}
			// With no item, s is null, and it goes to both show and wrapText.
			String s = item != null ? title + item.getDescriptionFor(Game.player, chatBox.lookup(8)) : null;
			chatBox.show(s, itemSlot1, b1, 2);
			chatBox.setMessage(Popup.wrapText(s));
		}
	}

	public static void openItemPanel(Character2 player, byte b, Item2 item, Pet pet, Screen screen) {
		try {
			Inventory inventory;
			if ((inventory = player.inventory) == null)
				return;
			Vector items = null;
			if (b == 0) {
				// The same front-insert rule applies here: when both apply, the default item ends
				// up ahead of the empty item.
				items = inventory.getItems(1);
				if (Game.isOnline())
					if (items != null && items.size() > 0)
						items.insertElementAt(Item2.createEmptyItem(), 0);
					else {
						items = new Vector();
						items.addElement(Item2.createEmptyItem());
					}
				if (HelpService.canUseHelp())
					if (items != null && items.size() > 0)
						items.insertElementAt(Item2.createDefaultItem(), 0);
					else {
						items = new Vector();
						items.addElement(Item2.createDefaultItem());
					}
			} else if (b == 1)
				items = inventory.getEquipItems();
			else if (b == 3)
				items = inventory.getConsumables();
			else if (b == 2)
				items = inventory.getMaterials();
			else if (b == 4)
				items = inventory.getQuestItems();
			else if (b == 5)
				items = inventory.getTreasures();
			if (items != null && items.size() > 0) {
				Screen screen2 = create(35);
				Paginator bag = Paginator.create(screen2);
				bag.setItem(item);
				bag.setPet(pet);
				screen2.kind = b;
				screen2.handler = ActionHandler.getInstance();
				screen2.centerLayout();
				screen2.parent = screen;
				// The screen is pushed before it is filled. fillHealingList reads screen.kind,
				// which is set above.
				push(screen2);
				fillHealingList(screen2, player);
			} else if (b == 3 || b == 2 || b == 4 || b == 5) {
				byte command = 0;
				// The shop packet is sent only when the dialog returns 10. Any other answer just
				// closes the dialog.
				if ((command = runDialogWithPriority(Strings.get(15), "Mi không đó đạo cụ này, có thể vào shop mua, vào không?", (byte) 3)) == 10)
					Game.openTopUp((short) 3, (Npc) null);
			} else
				openError("Túi không có đạo cụ có thể dùng!");
		} catch (Exception _ex) {
		}

		return;
	}

	public static void fillHealingList(Screen screen, Character2 player) {
		if (screen == null)
			return;
		// Selection and scroll are restored below from what the list held before it was cleared.
		try {
			byte b = screen.kind;
			if (player == null)
				return;
			Inventory inventory;
			if ((inventory = player.inventory) == null)
				return;
			boolean isEnabled = HelpService.canUseHelp();
			boolean isOnline = Game.isOnline();
			Vector<Item2> items = null;
			if (b == 0) {
				// Each insertElementAt(…, 0) pushes earlier entries down one place. With both
				// settings on, the final order is: the "restore all" entry, the default item, the
				// empty item, then the inventory items. For example, 3 items become 6 rows.
				if ((items = inventory.getItems(1)) != null && items.size() > 0) {
					if (isOnline)
						items.insertElementAt(Item2.createEmptyItem(), 0);
					if (isEnabled)
						items.insertElementAt(Item2.createDefaultItem(), 0);
					Item2 item;
					(item = new Item2()).name = "Hồi phục hết";
					item.tag = -10000;
					item.iconX = 17;
					item.iconY = 1;
					item.setDescription("Tự dùng thuốc hồi phục hồi HP.");
					items.insertElementAt(item, 0);
				} else if (isEnabled || isOnline) {
					items = new Vector();
					if (isOnline)
						items.addElement(Item2.createEmptyItem());
					if (isEnabled)
						items.addElement(Item2.createDefaultItem());
				}
			} else if (b == 1)
				items = inventory.getEquipItems();
			else if (b == 2)
				items = inventory.getMaterials();
			else if (b == 3)
				items = inventory.getConsumables();
			else if (b == 4)
				items = inventory.getQuestItems();
			else if (b == 5)
				items = inventory.getTreasures();
			// An empty vector still lets the list be cleared and redrawn, so stale rows do not
			// remain.
			if (items == null || items.size() <= 0)
				items = new Vector<Item2>();
			ItemList list;
			if ((list = screen.getButton(5)) == null)
				return;
			if (list.selected == null)
				list.select(0);
			// Read the selection and the target's index before clear(), which drops the rows they
			// refer to. They are used afterwards to put the user back at the same row and scroll
			// offset.
			int n = list.selectedIndex;
			int index = 0;
			if (list.getTarget() != null)
				index = list.getTarget().getIndex();
			list.clear();
			Container panel;
			if ((panel = (Container) screen.getComponentById(4)) == null)
				return;
			for (int i = 0; i < items.size(); i++) {
				Item2 item;
				if ((item = items.elementAt(i)) != null) {
					Container row = (Container) panel.newItem();
					row.attach(item);
					Label textBox;
					if ((textBox = (Label) row.findChild(6)) != null) {
						String name = item.name;
						if (item.quantity > 0)
							name = name + Strings.get(64) + item.quantity;
						textBox.setText(name);
					}
					list.add(row);
				}
			}
			screen.centerLayout();
			// When the old selection is at or past the end of the shorter new list, the raw index
			// goes to setSelectedIndex. Otherwise select(n) is used. Both paths scroll up by the
			// saved index so the view keeps its position.
			if (n >= list.size()) {
				list.setSelectedIndex(n);
				list.scroll(0, -index);
			} else {
				list.select(n);
				list.scroll(0, -index);
			}
			// The detail pane follows whatever row ends up selected. It is cleared when no row is
			// selected.
			Control selected = (Container) list.selected;
			Item2 item3 = null;
			if (selected != null)
				item3 = (Item2) selected.getData();
			setItemInfo(screen, item3, null);
		} catch (Exception _ex) {
		}

		return;
	}

	public static void setItemInfo(Screen screen, Item2 item, String s) {
		if (screen == null)
			return;
		Label choice;
		if ((choice = (Label) screen.getComponentById(2)) != null)
			if (item != null) {
				String text;
				if (MathUtil.isEmpty(text = item.getText()))
					text = item.getDetail();
				// When extra text s is given, the method returns here and the icon slot below is
				// left unchanged.
				if (s != null) {
					choice.setText(s + "\n" + text);
					return;
				}
				choice.setText(text);
			} else
				choice.setText("");
		Badge itemSlot;
		if ((itemSlot = (Badge) screen.getComponentById(1)) != null)
			if (item != null)
				itemSlot.setPosition(item.iconX, item.iconY);
			else
				itemSlot.setValue(-1);
	}

	public static Screen openShop(Character2 player, int mode) {
		if (player == null)
			return null;
		Screen frame = create(3);
		Paginator bag = Paginator.create(frame);
		bag.setMember(player);
		AttributeAllocator binder = new AttributeAllocator(player);
		frame.handler = binder;
		frame.centerLayout();
		AttributeAllocator.showInfo(frame, player, mode, true);
		push(frame);
		Game.requestState(player, 16384, false);
		// State 32768 is cleared before it is acted on, so the key, command and flag run only once
		// per state.
		if (Game.hasState(32768)) {
			Game.setState(false, 32768);
			frame.handleKey(56);
			Game.sendCommand(21);
			frame.setFlag(true, 128);
		}
		return frame;
	}

	public static void openNpcWindow(Pet pet, Screen screen) {
		openNpcWindow(pet, screen, (byte) 0);
	}

	public static void openNpcWindow(Pet pet, Screen screen, byte kind) {
		if (pet == null)
			return;
		Screen frame = create(52);
		frame.handler = new AttributeAllocator(pet);
		frame.parent = screen;
		frame.data = pet;
		// When kind is 1, widget 31 is hidden.
		frame.kind = kind;
		Control widget;
		if (kind == 1 && (widget = frame.getComponentById(31)) != null)
			widget.setVisible(false);
		AttributeAllocator.setFusionButtons(frame, pet);
		AttributeAllocator.showInfoWithDetails(frame, pet, -1, true);
		frame.centerLayout();
		push(frame);
	}

	public static void openStorage(Character2 player, byte b) {
		if (player == null)
			return;
		Screen screen = create(67);
		screen.kind = b;
		Paginator bag = Paginator.create(screen);
		bag.setCurrentItem(player);
		screen.panel.attach(player);
		Container group;
		// When layout 67 lacks container 44, every widget of a fresh bag layout (2) whose id is
		// not already present is copied in. Widgets already on this screen are kept.
		if ((group = (Container) screen.getComponentById(44)) == null) {
			// borrow the missing widgets from the bag screen layout
			Screen snapshot = create(2);
			Enumeration keys = snapshot.attributes.keys();
			while (keys.hasMoreElements()) {
				Integer key = (Integer) keys.nextElement();
				if (screen.attributes.get(key) == null)
					screen.addChild((Control) snapshot.attributes.get(key));
			}
			// If 44 is still absent after the copy, an error is shown and the storage screen is
			// never pushed.
			if ((group = (Container) screen.getComponentById(44)) == null) {
				openError("Container túi kho không tồn tại!");
				return;
			}
			screen.panel.add(group);
		}
		screen.centerLayout();
		Handler mb = MenuFactory.getInstance();
		screen.handler = mb;
		Game.sendCommand(player.getSessionId());
		// A fresh Cell2 of 0 is attached to the panel before the list is filled.
		screen.panel.addOverlay(new BlinkFrame((byte) 0));
		// This runs before push, so the list is filled and its first row selected by the time the
		// screen appears.
		refreshSellList(screen, true);
		push(screen);
	}

	public static void refreshSellList(Screen screen, boolean flag) {
		if (screen == null)
			return;
		try {
			byte n = screen.kind;
			Paginator bag;
			if ((bag = screen.getPaginator()) == null)
				return;
			Member owner;
			if ((owner = bag.getCurrentItem()) == null)
				return;
			ItemList list;
			if ((list = screen.getButton(41)) == null)
				return;
			Vector items = null;
			// Only kinds 1 and 2 have a backing vector. For any other kind, items stays null and
			// every slot is cleared.
			if (n == 1)
				items = Game.sellItems;
			else if (n == 2)
				items = Game.decomposeItems;
			// Every existing slot is refreshed. Slots with no matching entry in the chosen vector
			// get a null item, which applyItemState uses to clear them.
			for (int i = 0; i < list.size(); ++i) {
				Badge itemSlot;
				if ((itemSlot = (Badge) list.getAt(i)) != null) {
					Item2 item = null;
					if (!MathUtil.isOutOfRange(i, items))
						item = (Item2) items.elementAt(i);
					applyItemState(item, itemSlot, false);
				}
			}
			Label textBox;
			if ((textBox = (Label) screen.getComponentById(6701)) != null)
				if (n == 1) {
					if (owner.isSeller())
						textBox.setText("Bảng");
					else
						textBox.setText("Bày bán");
				} else if (n == 2)
					textBox.setText(Strings.get(159));
			if (flag) {
				// A full refresh selects row 0 and re-enables and makes the list scrollable before
				// the info label is set.
				list.select(0);
				list.setEnabled(true);
				list.setScrollable(true);
				onSelectionChanged(screen, list.selected);
				if ((textBox = (Label) screen.getComponentById(6702)) != null)
					if (n == 1)
						textBox.setText("Bày bán");
					else if (n == 2)
						textBox.setText("Phân giải trang bị");
			}
			refreshSlots(screen, bag.getCurrentItem());
		} catch (Exception _ex) {
		}
		return;
	}

	public static void openBag(Character2 player, int page) {
		if (player == null)
			return;
		if (player.inventory == null) {
			openInfo("Túi trống");
			return;
		}
		// A peer is any player other than the local one. For a peer, list rows 1 and 2 are hidden.
		// Row 2 is also hidden while the client is not ready.
		boolean isPeer = player != Game.player;
		Game.sendCommand(player.getSessionId());
		Screen screen = create(2);
		screen.handler = ActionHandler.getInstance();
		screen.centerLayout();
		push(screen);
		screen.setFlag(false, 1024);
		ItemList list;
		if ((list = (ItemList) screen.getComponentById(240)) != null) {
			list.select(0);
			Control widget;
			if ((!Game.isReady() || isPeer) && (widget = list.getAt(2)) != null)
				widget.setVisible(false);
			if (isPeer && (widget = list.getAt(1)) != null)
				widget.setVisible(false);
		}
		Container group;
		if ((group = screen.panel) != null)
			group.addOverlay(new BlinkFrame((byte) 0));
		// Sell items are kept only for a seller. Decompose items are always reset when the bag
		// opens.
		if (!player.isSeller())
			Game.sellItems = null;
		Game.decomposeItems = null;
		openCountryDialog(screen, (Object) player, true);
		// State 4096 is consumed the same way: it is cleared first, then command 8 is sent once.
		if (Game.hasState(4096)) {
			Game.setState(false, 4096);
			Game.sendCommand(8);
		}
	}

	public static Screen createItemWindow(String title, String serverName, Vector items, Vector buttonLabels, Item2[] inventory, byte opcode, Paginator bag) {
		return createItemWindow(title, serverName, items, buttonLabels, inventory, opcode, bag, null);
	}

	public static Screen createItemWindow(String title, String serverName, Vector items, Vector buttonLabels, Item2[] inventory, byte opcode, Paginator bag, Screen screen) {
		// The window opens only if there are items or serverName is non-empty. Otherwise nothing
		// is pushed and null is returned.
		if ((items != null && items.size() > 0) || !MathUtil.isEmpty(serverName)) {
			Screen screen2 = create(46);
			screen2.parent = screen;
			screen2.handler = ActionHandler.getInstance();
			screen2.kind = opcode;
			screen2.data = bag;
			populateMenu(screen2, title, serverName, items, buttonLabels, inventory);
			screen2.centerLayout();
			push(screen2);
			// The command is sent only after the window is pushed.
			Game.sendCommand(2);
			return screen2;
		}
		return null;
	}

	public static final void resetItemWindow(Screen screen, String title, String serverName, Vector items, Vector buttonLabels) {
		Container list;
		if ((list = (ItemList) screen.getComponentById(6)) != null)
			list.clear();
		populateMenu(screen, title, serverName, items, buttonLabels, null);
	}

    /**
     * UI screen - wraps panel container with tree state
     */
    private static final void populateMenu(Screen screen, String title, String bodyText, Vector labels, Vector payloads, Item2[] items) {
        try {
            Container panel = (Container) screen.getComponentById(3);
            if (panel == null) return;

            boolean newStyleMenu = (screen.kind == 15);

            ItemList buttons = (ItemList) screen.getComponentById(6);
            Label buttonTemplate = (Label) screen.getComponentById(8);
            Label title0 = (Label) screen.getComponentById(1);
            if (title0 != null) title0.setText(title);

            ImageView image = (ImageView) screen.getComponentById(2);
            if (image != null) {
                Member data = null;
                Paginator stepper = (Paginator) screen.data;
                if (stepper != null) data = stepper.getMember();
                if (data != null) {
                    Sprite img = data.getSprite();
                    image.setSprite(Sprite.copySpriteDeep(img, true));
                }
                if (newStyleMenu) {
                    int dx = 0;
                    if (HelpService.icon != null) {
                        // The image is centred over the view and shifted 10 left. For example, an
                        // image 200 wide in a view 160 wide gives (40/2)-10 = 10; a negative
                        // result is clamped to 0.
                        dx = ((HelpService.icon.getWidth() - image.getWidth()) / 2) - 10;
                        if (dx < 0) dx = 0;
                    }
                    image.setSprite(Sprite.createFromImage(HelpService.icon), true);
                    image.setOffset(dx, 0);
                    image.setVisible(false);
                }
            }

            Control compTemplate = (Container) screen.getComponentById(4);
            LabelWidget messageTemplate = (LabelWidget) screen.getComponentById(5);
            if (messageTemplate != null) {
                // With no items and at most two buttons, the button area's unused height goes to
                // the message. For example, a preferred height of 120 minus 2 rows of 30 adds 60.
                if ((items == null || items.length <= 0) && labels.size() <= 2) {
                    if ((buttonTemplate != null) && (buttons != null)) {
                        int rows = buttons.getPreferredHeight() - (labels.size() * buttonTemplate.getLineHeight());
                        if (rows > 0) {
                            messageTemplate.setPreferredHeight(messageTemplate.getPreferredHeight() + rows);
                            messageTemplate.setMinimumHeight(messageTemplate.getPreferredHeight());
                        }
                    }
                }
                messageTemplate.setText(bodyText);
                messageTemplate.refresh();
            }

            // An empty body collapses the message to zero height; it is then added to the panel
            // again with the flag set to false.
            if (MathUtil.isEmpty(bodyText)) {
                messageTemplate.setPreferredHeight(0);
                messageTemplate.setMinimumHeight(0);
                panel.addChild(messageTemplate, false);
            }

            ItemList icons = (ItemList) screen.getComponentById(7);
            if (items != null && items.length > 0) {
                Label labels2 = null;
                for (int i = 0; i < icons.getSize(); i++) {
                    if ((labels2 = (Label) icons.getChild(i)) != null) {
                        if (labels2.getType() == 0x09) {
                            // Icon slots beyond the supplied items are blanked, so stale entries
                            // from an earlier use do not show.
                            if (i >= items.length) {
                                labels2.setValue(0);
                                labels2.setText("");
                            } else {
                                Item2 item;
                                if ((item = items[i]) != null) {
                                    labels2.setText(item.getName());
                                    labels2.setData(item);
                                }
                            }
                        }
                    }
                }
                icons.setSelectedIndex(0);
            } else {
                // With no items, the icon strip is collapsed to zero height rather than removed.
                icons.setPreferredHeight(0);
                icons.setPreferredHeight(0);
                panel.addChild(icons, false);
            }

            int yetAdded = 0;
            if (compTemplate != null) yetAdded += compTemplate.getPreferredHeight();
            if (messageTemplate != null) yetAdded += messageTemplate.getHeight();
            if (icons != null) yetAdded += icons.getPreferredHeight();
            // With more than two buttons, the list gets whatever height the other parts leave,
            // less 30. For example, a screen height of 320 with 200 already used gives 90.
            if (labels.size() > 2) {
                if ((buttonTemplate != null) && (buttons != null)) {
                    buttons.setPreferredHeight(MainCanvas.screenHeight - yetAdded - 30);
                }
            }

            Label buttonItem = null;
            Object[] oo = null;
            int value = 0;
            for (int i = 0; i < labels.size(); i++) {
                if ((oo = (Object[]) labels.elementAt(i)) != null) {
                    buttonItem = (Label) buttonTemplate.duplicate();
                    String str = (String) oo[0];
                    // On new-style menus a positive count is appended to the label, so "Mail" with
                    // 3 becomes "Mail(3)". On other menus the second element is used as a style
                    // instead.
                    if (newStyleMenu && oo.length > 1 && ((value = ((Integer) oo[1]).intValue()) > 0)) {
                        StringBuffer stringbuffer = new StringBuffer().append(str);
                        str = stringbuffer.append("(").append(value).append(")").toString();
                    }
                    buttonItem.setText(str);
                    if (oo.length > 1 && !newStyleMenu) {
                        buttonItem.setStyle(((Integer) oo[1]).byteValue(), 1024);
                    }
                    Object object = null;
                    // Payloads match labels by index. An empty or null payload vector gives each
                    // button null user data.
                    if (payloads != null && payloads.size() > 0) object = payloads.elementAt(i);
                    buttonItem.setData(object);
                    buttons.addItem(buttonItem);
                }
            }
            buttons.setSelectedIndex(0);

            // When items are present, the icons take focus and the buttons and message are
            // disabled.
            if (items != null && items.length > 0) {
                if (messageTemplate != null) {
                    messageTemplate.setEnabled(false);
                    messageTemplate.setSprite(messageTemplate.getChild(997), true);
                    messageTemplate.setVisible(true);
                }
                if (buttons != null) buttons.setEnabled(false);
                if (icons != null) icons.setFocused(true);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Creates a new screen.
     * 
     * @param state screen mode
     * @return screen instance
     */
    public static Screen create(int state) {
        // The container is loaded from resource id `state`. If loading fails, the screen is still
        // returned, but with a null panel.
        Screen screen = new Screen(true);
        screen.mode = state;
        screen.panel = loadContainer(screen, state);
        return screen;
    }

    private static final Container loadContainer(Screen screen, int state) {
        try {
            int resId = state;
            // The whole cache is dropped once it holds 10 entries, which caps memory; any state
            // evicted this way is read again through MapLoader on its next use.
            if (cache.size() >= 10) cache.clear();
            byte[] cached = (byte[]) cache.get(new Integer(resId));
            if (cached == null) {
                cached = MapLoader.loadMap(resId);
                cache.put(new Integer(resId), cached);
            }
            ByteArrayInputStream stream = new ByteArrayInputStream(cached);
            DataInputStream in = new DataInputStream(stream);
            // The tree and then the root widget are read in sequence from one stream, so this
            // order has to match the layout of the stored data.
            screen.children = ContainerReader.readTree(screen, in);
            return (Container) ContainerReader.readWidget(screen,in);
        } catch (Exception ex) {
            // On any failure the panel is left null; paint, handleKey and centerLayout all return
            // early on a null panel.
            return null;
        }
    }

    public final void centerLayout() {
        if (panel == null) return;

        panel.measure();
        panel.layout();

        Control target = panel;
        Screen screen = this;
        // In mode 46 the component with id 3 is centred instead of the whole panel, falling back
        // to the panel when it is absent.
        if (screen.mode == 46 && (target = screen.getComponentById(3)) == null) {
            target = screen.panel;
        }

        int width = target.getWidth();
        int height = target.getHeight();
        int x = 0;
        int y = 0;

        // Each axis is centred only when the screen is larger than the target; otherwise it stays
        // at 0.
        if (MainCanvas.screenWidth > width) {
            x = (MainCanvas.screenWidth - width) / 2;
        }
        if (MainCanvas.screenHeight > height) {
            y = (MainCanvas.screenHeight - height) / 2;
        }

        target.setPosition(x, y);
    }

    private static void refreshState() {
        // This is recomputed from scratch on every push and pop: drawing is off while any stacked
        // screen has display mode 1.
        Drawing.active = true;
        for (int i = 0; i < pending.size(); ++i) {
            Screen screen;
            if ((screen = (Screen) pending.elementAt(i)) != null) {
                if (screen.getDisplayMode() == 1) {
                    Drawing.active = false;
                    break;
                }
            }
        }
    }

    public static void push(Screen screen) {
        if (screen == null) {
            return;
        }

        pending.addElement(screen);
        refreshState();
    }

    public static void pop(Screen screen) {
        if (screen == null) {
            return;
        }
        // Only the first occurrence is removed. When the stack becomes empty, the drawing state is
        // reset before it is recomputed.
        pending.removeElement(screen);
        if (pending.isEmpty()) {
            Drawing.reset();
            Drawing.active = true;
        }
        refreshState();
    }

    public static Screen peek() {
        if (pending.isEmpty()) {
            return null;
        }
        return (Screen) pending.lastElement();
    }

    public static Screen find(int state) {
        return findByKindAndVariant(state, -1);
    }

    /**
     * The search runs from the bottom of the stack, so the oldest match wins. A kind of -1 matches
     * any kind.
     */
    public static Screen findByKindAndVariant(int state, int kind) {
        if (pending.isEmpty()) {
            return null;
        }
        for (int i = 0; i < pending.size(); ++i) {
            Screen screen;
            if ((screen = (Screen) pending.elementAt(i)) != null) {
                if (screen.mode == state && ((kind == -1) || (kind == screen.kind))) {
                    return screen;
                }
            }
        }
        return null;
    }

    public static void handleCommand(int action, int itemId) {
        Screen popup;
        if ((popup = findByKindAndVariant(44, -1)) != null) {
            popup.notifyRenderer(111);
        }
    }

    public static boolean hasScreen() {
        return peek() != null;
    }

    public static void dismissKind(int state) {
        removeByKind(state, -1);
    }

    public static void removeByKind(int state, int kind) {
        if (pending.isEmpty()) {
            return;
        }
        // The loop walks backwards because pop removes elements, which keeps the remaining indices
        // valid.
        for (int i = pending.size() - 1; i >= 0; --i) {
            Screen screen;
            if ((screen = (Screen) pending.elementAt(i)) != null) {
                if ((screen.mode == state)) {
                    if ((kind == -1) || (kind == screen.kind)) {
                        pop(screen);
                    }
                }
            }
        }
    }

    public static void dismissTop() {
        if (pending.isEmpty()) {
            return;
        }
        Screen screen = (Screen) pending.lastElement();
        pop(screen);
    }

    public static void clearStack() {
        while (!pending.isEmpty()) {
            Screen top = (Screen) pending.lastElement();
            if (top != null) {
                // Some modes are notified, or flagged with 2, before they are popped. The loop
                // ends only once every screen has been removed.
                switch (top.mode) {
                    case 2:
                    case 3:
                    case 67:
                    case 54:
                        top.notifyRenderer(14);
                        break;
                    case 21:
                    case 15:
                    case 14:
                        top.setFlag(true, 2);
                        break;
                }
            }
            pop(top);
        }
    }

    public final void paint(Graphics g) {
        if (panel == null) {
            return;
        }

        if (!panel.isVisible()) {
            return;
        }
        panel.paint(g);
        
        // The owner is painted after this panel, so it draws over it.
        if (hasFlag(64) && owner != null) {
            owner.paint(g);
        }

    }

    /**
     * This walks up to the root, making each ItemList ancestor focus the child the walk came from.
     */
    public static final void dispatchEvent(Control component) {
        if (component == null) return;
        if (!component.isAttached()) return;

        Container parent = component.getParent();
        if (parent == null) return;
        if (parent instanceof ItemList) {
            ((ItemList) parent).setFocus(component);
        }
        dispatchEvent(parent);
    }

    /**
     * Handles key input
     * 
     * @param keyCode key code
     */
    public final void handleKey(int keyCode) {
        if (panel == null) return;

        // A key code of 0 means no new press. Only mode 3 repeats the last key while it is held;
        // otherwise the call does nothing.
        if (keyCode == 0) {
            if (MainCanvas.isKeyHeld()) {
                if (mode == 3) {
                    keyCode = MainCanvas.lastKey;
                }
            }
            if (keyCode == 0) return;
        }

        Screen screen = this;
        boolean accepted = false;

        // There are three lookup passes, and the first screen-specific action that accepts the key
        // ends handling. Only -7 in these modes is taken here.
        switch (screen.mode) {
            case 2:
            case 3:
            case 7:
            case 14:
            case 21:
            case 37:
            case 44:
            case 52:
            case 54:
            case 62:
            case 63:
            case 66:
            case 67:
            case 74:
            case 79:
            case 88:
            case 92:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 101:
            case 103:
            case 104:
            case 106:
            case 117:
            case 130:
            case 151:
            case 205:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217:
                if (keyCode == -7) {
                    screen.notifyRenderer(1);
                    accepted = true;
                }
                break;
        }

        if (!accepted) {
            switch (screen.mode) {
                case 18:
                case 44:
                case 46:
                case 54:
                case 60:
                case 63:
                case 64:
                case 67:
                case 73:
                case 82:
                case 83:
                case 84:
                case 90:
                case 91:
                case 111:
                case 117:
                case 118:
                case 120:
                case 121:
                case 130:
                case 151:
                case 153:
                case 200:
                case 202:
                case 204:
                case 205:
                case 206:
                case 208:
                case 209:
                    if (keyCode == -6) {
                        screen.notifyRenderer(6);
                        accepted = true;
                    }
                    break;
            }
        }

        // number-key shortcuts of the screens that have them
        if (!accepted) {
            switch (screen.mode) {
                case 44:
                case 64:
                case 90:
                    accepted = true;
                    switch (keyCode) {
                        case 35:
                            screen.notifyRenderer(13);
                            break;
                        case 42:
                            screen.notifyRenderer(11);
                            break;
                        case 48:
                            screen.notifyRenderer(12);
                            break;
                        case 49:
                            screen.notifyRenderer(7);
                            break;
                        case 51:
                            screen.notifyRenderer(8);
                            break;
                        case 55:
                            screen.notifyRenderer(9);
                            break;
                        case 57:
                            screen.notifyRenderer(10);
                            break;
                        default:
                            accepted = false;
                            break;
                    }
                    break;
            }
        }

        if (accepted) return;
        ItemList action = null;
        // The generic handling treats 50, 52, 54 and 56 (the digits 2, 4, 6 and 8) as up, left,
        // right and down. Each moves the child list that has the matching flag.
        switch (keyCode) {
            case -7:
                if (screen.handler != null) {
                    try {
                        screen.handler.dismiss(screen);
                    } catch (Exception ex) {
                    }
                }
                break;
            case -6:
            case 53:
                notifyRenderer(0);
                break;
            case 35:
            case 42:
            case 48:
            case 49:
            case 51:
            case 55:
            case 57:
                if ((action = this.panel.findChild(true, 0)) != null) {
                    action.handleAction(keyCode);
                    notifyRenderer(0);
                }
                break;
            case 50:
                if ((action = this.panel.findChild(false, 256)) != null) {
                    action.moveUp();
                }
                break;
            case 52:
                if ((action = this.panel.findChild(false, 1024)) != null) {
                    action.moveLeft();
                }
                break;
            case 54:
                if ((action = this.panel.findChild(false, 2048)) != null) {
                    action.moveRight();
                }
                break;
            case 56:
                if ((action = this.panel.findChild(false, 512)) != null) {
                    action.moveDown();
                }
                break;
        }

        // The item now selected in the moved list becomes this screen's focus.
        if (action != null && action instanceof ItemList) {
            Control item = action.selected;
            screen = this;
            screen.focus = item;
        }

        screen = this;
        try {
            // Left and right on these modes are turned into notifications 2 and 3 and end
            // handling. This happens after the list has already moved.
            switch (screen.mode) {
                case 3:
                case 16:
                case 18:
                case 37:
                case 44:
                case 60:
                case 61:
                case 64:
                case 73:
                case 74:
                case 79:
                case 82:
                case 83:
                case 84:
                case 86:
                case 88:
                case 89:
                case 92:
                case 97:
                case 98:
                case 103:
                case 112:
                case 115:
                case 121:
                case 131:
                case 136:
                case 140:
                case 141:
                case 143:
                case 151:
                case 152:
                case 153:
                case 201:
                case 202:
                case 204:
                case 205:
                case 206:
                case 208:
                case 209:
                    if (keyCode == 52) {
                        screen.notifyRenderer(2);
                        return;
                    }
                    if (keyCode == 54) {
                        screen.notifyRenderer(3);
                        return;
                    }
                    break;
            }

            switch (screen.mode) {
                case 18:
                case 35:
                case 61:
                case 62:
                case 73:
                case 154:
                case 201:
                case 204:
                    if (keyCode == 50) {
                        screen.notifyRenderer(4);
                        return;
                    }
                    if (keyCode == 56) {
                        screen.notifyRenderer(5);
                        return;
                    }
                    break;
            }

            switch (screen.panel.getType()) {
                case 500:
                case 509:
                case 512:
                case 513:
                case 514:
                case 515:
                    if (action != null && action instanceof ItemList) {
                        ItemList component = action;
                        int type = component.getType();
                        Control node = component.selected;
                        // Each mode names its own third list id; other modes keep -1, which no
                        // list type matches. Up and down then cycle through base, 32 and 34.
                        // Leaving base upward or 34 downward needs the list to be at phase 2 or
                        // phase 1 respectively.
                        int base = -1;
                        if (screen.mode == 2) {
                            base = 30;
                        } else if (screen.mode == 41) {
                            base = 4102;
                        } else if (screen.mode == 95) {
                            base = 9502;
                        } else if (screen.mode == 67) {
                            base = 41;
                        } else if (screen.mode == 96) {
                            base = 34;
                        }

                        if (keyCode == 50) {
                            if (type == 34) {
                                if (component.getPhase() == 2) {
                                    screen.updateSelection(type, 32);
                                    return;
                                }
                            } else {
                                if (type == 32) {
                                    screen.updateSelection(type, base);
                                    return;
                                }
                                if (type == base && component.getPhase() == 2) {
                                    screen.updateSelection(type, 34);
                                    return;
                                }
                            }
                        }

                        if (keyCode == 56) {
                            if (type == base) {
                                if (component.getPhase() == 1) {
                                    screen.updateSelection(type, 32);
                                    return;
                                }
                            } else {
                                if (type == 32) {
                                    screen.updateSelection(type, 34);
                                    return;
                                }
                                if (type == 34 && component.getPhase() == 1) {
                                    screen.updateSelection(type, base);
                                    return;
                                }
                            }
                        }

                        // Moving sideways in list 32 refreshes the slots from the panel's
                        // character payload.
                        if ((keyCode == 52 || keyCode == 54) && type == 32) {
                            refreshSlots(screen, (Character2) screen.panel.getPayload());
                        }

                        onSelectionChanged(screen, node);
                        if (screen.mode == 41) {
                            showItemStats(screen, (Item2) node.getPayload());
                        }
                    }
                    break;

                case 502:
                    screen.handleNavigation(keyCode, action, false);
                    break;
                case 504:
                case 508:
                    if (keyCode == 50) {
                        screen.notifyRenderer(4);
                        break;
                    }
                    if (keyCode == 56) {
                        screen.notifyRenderer(5);
                    }
                    // Keys other than up and down return before any later handling.
                    return;
                case 505:
                    // Select keys (-6 or 5) advance one page with the flag set; left and right
                    // page without it.
                    if (keyCode != -6 && keyCode != 53) {
                        if (keyCode == 52) {
                            step(screen, -1, false);
                            return;
                        }
                        if (keyCode == 54) {
                            step(screen, 1, false);
                        }
                        break;
                    }
                    step(screen, 1, true);
                    return;
                case 507:
                    screen.handleNavigation(keyCode, action, true);
                    break;
                case 511:
                    if (keyCode == 52) {
                        screen.notifyRenderer(2);
                        break;
                    }
                    if (keyCode == 54) {
                        screen.notifyRenderer(3);
                        break;
                    }
                    return;
                case 516: {
                    ItemList l = screen.getButton(8);
                    if (l.selected != null) {
                        int type = l.selected.getType();
                        // The index steps only when the current control's type allows movement in
                        // that direction.
                        if ((keyCode == 52) && ((type == 11260) || (type == 11262))) {
                            l.setSelectedIndex(l.selectedIndex - 1);
                        }
                        if ((keyCode == 54) && ((type == 11259) || (type == 11261))) {
                            l.setSelectedIndex(l.selectedIndex + 1);
                        }
                    }
                    break;
                }
                default:
                    return;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The list of `type` is reset to its base index and disabled, and list `id` takes over. If
     * that list has nothing selected, its first entry is chosen.
     */
    private void updateSelection(int type, int id) {
        Control selected = null;
        ItemList list = null;
        if ((list = getButton(type)) != null) {
            list.setSelectedIndex(list.selectedIndex);
            list.setEnabled(false);
        }

        if ((list = getButton(id)) != null) {
            list.setEnabled(true);
            list.setFocused(true);
            if (id == 30) list.setExpanded(true);
            if (list.selected == null) list.setSelectedIndex(0);
            selected = list.selected;
        }

        onSelectionChanged(this, selected);
        // In mode 41 the selected control's payload is shown as item stats.
        if (mode == 41) {
            showItemStats(this, (Item2) selected.getPayload());
        }
    }

    /**
     * When `visible` is true, focus returns to `list` and the other list loses its selection. When
     * it is false, the other list gets flags 256 and 512 and selects its last entry if `flags` is
     * true, otherwise its first.
     */
    private static void setFocusState(ItemList list, Control item, ItemList type, boolean flags, boolean visible) {
        if (visible) {
            if (type != null) {
                type.setFocused(false);
                type.setFocus((Control) null);
            }
            list.setEnabled(true);
            item.setActive(true);
            return;
        }

        if (type != null) {
            type.setFlag(256, true);
            type.setFlag(512, true);
            if (flags) {
                type.setFocus(type.getChild(type.getSize() - 1));
            } else {
                type.setSelectedIndex(0);
            }
        }

        list.setEnabled(false);
        item.setActive(false);
    }

    private void handleNavigation(int keyCode, Container action, boolean lockedlist) {
        ItemList list = getButton(2);
        int type = 0;
        if (list == null) return;

        Control l = list.selected;
        if (l == null) {
            return;
        }

        type = l.getType();
        // For type 29, up and down move between list 2 and list 4 unless flag 128 is set. From
        // list 4, focus comes back only at the edge the key points past.
        if (type == 29) {
            if (keyCode == 50) {
                if (!hasFlag(128)) {
                    if (action == null) {
                        setFocusState(list, l, getButton(4), true, false);
                    } else if (action.getType() == 4) {
                        ItemList l2 = (ItemList) action;
                        if (l2.selectedIndex == (l2.getSize() - 1)) {
                            setFocusState(list, l, l2, false, true);
                        }
                    }
                }
            } else if (keyCode == 56) {
                if (!hasFlag(128)) {
                    if (action == null) {
                        setFocusState(list, l, getButton(4), false, false);
                    } else if (action.getType() == 4) {
                        ItemList l2 = (ItemList) action;
                        if (l2.selectedIndex == 0) {
                            setFocusState(list, l, l2, false, true);
                        }
                    }
                }
            } else if (keyCode == 52) {
                // Left and right become notifications 2 and 3 while list 2 is unlocked; otherwise
                // they fall through to the info display.
                if (!list.isLocked()) {
                    notifyRenderer(2);
                    return;
                }
            } else if (keyCode == 54) {
                if (!list.isLocked()) {
                    notifyRenderer(3);
                    return;
                }
            }
        }
        if ((keyCode == 52) || (keyCode == 54)) {
            // Left and right refresh the info display, using the detailed form when `lockedlist`
            // is true.
            if (lockedlist) {
                AttributeAllocator.showInfoWithDetails(this, panel.getPayload(), type, true);
                return;
            }
            AttributeAllocator.showInfo(this, panel.getPayload(), type, true);
        }
    }

    /**
     * Runs one frame of input for the top screen: press, drag, release and hold, in that order.
     * Then it handles the pending key and pops the screen if it is closed.
     */
    public static void update() {
        Screen screen = peek();
        if (screen == null) {
            return;
        }
        // A screen without a panel is closed
        if (screen.panel == null) {
            screen.setFlag(true, 2);
        } else if (screen.panel.isDirty()) {
            screen.panel.refresh();
        }
        // Input is handled only for a screen that is not closed (flag 2) and that accepts input
        // (flag 1). Only the top screen takes input.
        if (!screen.hasFlag(2) && screen.hasFlag(1)) {
            // --- Xử lý sự kiện Chạm (Nhấn) ---
            if (screen.panel != null) {
                //Lấy tọa độ giữ chạm
                int pX = MainCanvas.decodeX(MainCanvas.pressPos);
                int pY = MainCanvas.decodeY(MainCanvas.pressPos);
                //Tìm widget dựa vào hai tọa độ
                if ((pX != -1) && (pY != -1)) {
                    // Every press clears the drag target and the scroll-bar flag first, so a press
                    // that hits nothing cannot scroll the board from the previous gesture.
                    screen.activeBoard = null;
                    screen.setFlag(false, 4);
                    // A container becomes the drag target directly. A scroll bar hands over the
                    // board it controls. Any other widget leaves nothing to drag.
                    Control widget = screen.panel.findAt(pX, pY);
                    if (widget != null) {
                        if (widget instanceof Container) {
                            screen.activeBoard = (Container) widget;
                        } else if (widget instanceof Unit) {
                            // dragging a scroll bar scrolls its board the other way
                            screen.activeBoard = ((Unit) widget).getTarget();
                            screen.setFlag(true, 4);
                        }
                    }
                    screen.lastX = pX;
                    screen.lastY = pY;
                    screen.dragDistance = 0;
                    // The counter and the hold flag are static, so they hold state for one gesture
                    // at a time across all screens. A new press starts them over.
                    counter = 0;
                    screen.setFlag(false, 32);
                    current = null;

                    // The press is consumed so that the next update does not treat it as a new
                    // press. A new press resets the drag state, so any drag after this one is
                    // measured from here.
                    MainCanvas.pressPos = Integer.MIN_VALUE;
                }
            }
            // UPDATE DRAG      
            if (screen.panel != null) {
                //Lấy tọa độ rê
                int rX = MainCanvas.decodeX(MainCanvas.dragPos);
                int rY = MainCanvas.decodeY(MainCanvas.dragPos);
                if ((rX != -1) && (rY != -1)) {
                    int dY = rY - screen.lastY;
                    // Travel uses Manhattan distance: a move from (10,10) to (13,6) adds 3 + 4 =
                    // 7, both to the board's drag distance and to the shared counter.
                    int deltaY = (Math.abs(dY) + Math.abs(rX - screen.lastX));
                    if (screen.activeBoard != null) {
                        screen.dragDistance += deltaY;
                    }
                    counter += deltaY;
                    // A long enough drag is no longer a hold
                    if (counter >= 30) {
                        MainCanvas.clearPointerPress();
                    }
                    screen.lastX = rX;
                    screen.lastY = rY;
                    // Scroll the board being dragged
                    if (screen.activeBoard != null) {
                        Container cell = screen.activeBoard.getScrollBar();
                        // The 30 pixels taken off the bar height leave the track length the thumb
                        // moves over. When that is zero or less, the drag is not scaled.
                        int delta = (cell != null) ? (cell.getHeight() - 30) : 0;
                        if (delta > 0 && cell != null) {
                            // This scales a finger move on the bar to content pixels. With a
                            // 130-pixel bar (100 of travel) and 400 of content, a 5-pixel drag
                            // scrolls 20.
                            dY = dY * cell.getContentSize() / delta;
                        }
                        // Flag 4 is set only when the press landed on a scroll bar. Moving the
                        // thumb down has to move the content up, so the sign flips.
                        if (screen.hasFlag(4)) {
                            dY = -dY;
                        }
                        screen.activeBoard.scrollBy(0, dY);
                    }
                    // The drag position is consumed here, so each drag event scrolls only once
                    // even if update runs again before a new move.
                    MainCanvas.dragPos = Integer.MIN_VALUE;
                }

            }

            //UPDATE RELEASE
            Control widget2;
            if (screen.panel != null) {
                //ToaDo chuot nha ra
                int frX = MainCanvas.decodeX(MainCanvas.releasePos);
                int frY = MainCanvas.decodeY(MainCanvas.releasePos);
                if ((frX != -1) && (frY != -1)) {
                    Drawing.showTouch(frX, frY, 1);
                    screen.setFlag(true, 8);
                    widget2 = screen.panel.releaseTarget(frX, frY);
                    screen.focus = widget2;
                    if (widget2 == null) {
                        // Try the owner screen underneath
                        if (screen.owner != null) {
                            Screen ownerScreen = screen.owner;
                            Container panel = ownerScreen.panel;
                            if (panel != null) {
                                widget2 = panel.releaseTarget(frX, frY);
                                if (widget2 != null) {
                                    Screen ownerView = screen.owner;
                                    ownerView.focus = widget2;
                                    screen.owner.notifyRenderer(0);
                                }
                            }
                        }
                        // A tap outside the panel closes a closable screen
                        if ((widget2 == null) && (screen.dragDistance < 30)
                                && screen.hasFlag(16)
                                && !MathUtil.inRect(screen.panel.getX(),
                                        screen.panel.getY(),
                                        screen.panel.getWidth(),
                                        screen.panel.getHeight(),
                                        frX, frY)) {
                            // A screen whose contentHeight is 1 is never closed by an outside tap.
                            // paintAll treats that value as a full-screen screen.
                            if (screen.contentHeight() != 1) {
                                screen.handleKey(-7);
                            }
                        }

                    } else if (widget2 instanceof Unit) {
                        // A scroll bar only takes a tap (up or down by arrow) when the pointer
                        // moved at most 10 pixels. Anything longer was a drag of the bar.
                        if (screen.dragDistance <= 10) {
                            Unit s = (Unit) widget2;
                            Container t = s.getTarget();
                            if (t != null) {
                                if (s.hitsUpArrow(frX, frY)) {
                                    t.scrollUp();
                                } else {
                                    t.scrollDown();
                                }
                            }
                        }
                    } else if (screen.dragDistance < 30) {
                        // A tap in a list the user left (disabled) moves into it, as keys 2/8 do.
                        ItemList in = screen.panel.findChild(false, 256);
                        if (widget2.getParent() instanceof ItemList && !widget2.getParent().isEnabled() && in != null) {
                            screen.updateSelection(in.getId(), widget2.getParent().getId());
                        }
                        dispatchEvent(widget2);
                        // Id 998 is sent as key -7, the same key an outside tap uses to close.
                        // Every other widget is sent as key 53.
                        if (widget2.getId() == 998) {
                            screen.handleKey(-7);
                        } else {
                            screen.handleKey(53);
                        }
                    }
                }
            }

            if (MainCanvas.isPointerHeld()) {
                int pX = MainCanvas.decodeX(MainCanvas.heldPos);
                int pY = MainCanvas.decodeY(MainCanvas.heldPos);

                if ((pX != -1) && (pY != -1)) {
                    // Flag 32 keeps the hold target fixed to the widget found on the first update
                    // of the hold. Later updates reuse it while the finger stays down.
                    if (!screen.hasFlag(32)) {
                        current = screen.panel.findAt(pX, pY);
                        screen.setFlag(true, 32);
                    }
                    // As long as the pointer stays held, the event is dispatched again on every
                    // update. This repeats the action for the whole hold.
                    if (current != null) {
                        widget2 = current;
                        screen.focus = widget2;
                        dispatchEvent(current);
                        screen.notifyRenderer(0);
                    }
                }
            }
            // The pending key is handled on every update, even when it is 0. It is cleared
            // afterwards so that it is handled only once.
            screen.handleKey(MainCanvas.pressedKey);
            MainCanvas.pressedKey = 0;
            // Pointer state is cleared only after a release. Press and drag positions that are
            // already consumed stay as MIN_VALUE.
            if (MainCanvas.releasePos != Integer.MIN_VALUE) {
                MainCanvas.clearPointers();
            }
        }
        // Closing is done last, so a screen that was flagged during input handling still finishes
        // this update before it is popped.
        if (screen.hasFlag(2)) {
            pop(screen);
        }
    }

    /**
     * Paints stacked screens from the bottom up. A screen is skipped when any screen above it
     * reports contentHeight 1 or 3, because that one covers it.
     */
    public static void paintAll(Graphics g) {
        int count = pending.size();
        for (int i = 0; i < count; i++) {
            Screen screen = ((Screen) pending.elementAt(i));
            if (screen != null) {
                // Skip screens hidden under a later full-screen one
                boolean flag = true;
                int index = i + 1;
                for (int k = index; k < count; k++) {
                    Screen _screen = ((Screen) pending.elementAt(k));
                    int t = _screen.contentHeight();
                    if (t == 1 || t == 3) {
                        flag = false;
                        break;
                    }
                }
                if (flag == true) {
                    // The shared background is drawn only under the bottom screen, and only when
                    // that screen itself is full-screen (value 1).
                    if (i == 0 && screen.contentHeight() == 1) {
                        Drawing.paintBackground(g);
                    }
                    screen.paint(g);
                }
            }
        }
    }

    /**
     * update labels on the lobby
     */
    public static void updateLabels(Screen lobby) {
        if (lobby == null) {
            return;
        }

        try {
            ItemList l = (ItemList) lobby.getComponentById(8);
            if (l != null) {
                if (l.selected == null) {
                    Control prefix = lobby.getComponentById(5);
                    if (prefix != null) {
                        l.setSelected(prefix);
                    }
                }
            }
            Label pos = (Label) lobby.getComponentById(1);
            if (pos != null) {
                pos.setText(Game.userName);
            }
            // PASSWORD
            Label pass = (Label) lobby.getComponentById(3);
            if (pass != null) {
                String q = Game.password;
                // A password that is not empty is always shown as six asterisks, whatever its
                // length. An empty one is shown as it is.
                if (!MathUtil.isEmpty(q)) {
                    q = "******";
                }
                pass.setText(q);
            }

            Label clanname = (Label) lobby.getComponentById(2);
            if (clanname != null) {
                // The remember-login box shows a check icon when it has one. Otherwise it shows a
                // tick character, or empty text when the option is off.
                if (clanname.getIcon() != -1) {
                    clanname.setChecked(Game.rememberLogin);
                } else {
                    clanname.setText((Game.rememberLogin ? "√" : ""));
                }
            }
            Label space = (Label) lobby.getComponentById(6);
            if (space != null) {
                space.setText(Event.getText());
            }
        } catch (Exception e) {
        }
    }

    /**
     * update the grid of character slots on the lobby
     */
    public static void refreshGrid(Screen lobby) {
        if (lobby == null) {
            return;
        }

        try {
            Control pinState = lobby.getComponentById(2);
            if (pinState != null) {
                if (MainCanvas.pageCount < 2) {
                    pinState.setVisible(false);
                } else {
                    pinState.setVisible(true);
                }
            }
            ItemList toolbar = lobby.getButton(6);
            if (toolbar != null) {
                if (toolbar.selected == null) {
                    toolbar.select(0);
                }
            }
            ItemList actions = lobby.getButton(1);
            if (actions == null) {
                return;
            }
            if (actions.selected == null) {
                actions.select(0);
            }
            // fill the slots and remember their positions
            int[][] positions = new int[4][2];
            for (int i = 0; i < actions.size(); ++i) {
                Gauge ht = (Gauge) actions.elementAt(i);
                if (ht == null) {
                    continue;
                }
                positions[i][0] = ht.getLeft();
                positions[i][1] = ht.getTop();
                Commander game = MainCanvas.getPageItem(i);
                if (game == null) {
                    ht.setStyle((Image) null);
                } else {
                    ht.setStyle(game.getStyle(false));
                    ht.setActive(true);
                }
            }
            actions.setPositions(positions);
            // The description shown is the one for the currently selected slot. An empty slot
            // gives a null cell, which clears the text.
            addSection(lobby, MainCanvas.getPageItem(actions.selectedIndex));
        } catch (Exception e) {
        }
    }

    /**
     * Shows the description of the selected character and the matching
     * delete or restore label.
     */
    public static final void addSection(Screen lobby, Commander cell) {
        try {
            LabelWidget t = (LabelWidget) lobby.getComponentById(5);
            if (t == null) {
                return;
            }
            if (cell == null) {
                t.setText("");
                return;
            } else {
                t.setText(Commander.describe(cell));
            }

            Label feature = (Label) lobby.getComponentById(4);
            if (feature == null) {
                return;
            }

            // State 4 on the cell picks the restore label instead of the delete label.
            if (cell.hasState(4)) {
                feature.setText("Khôi phục");
            } else {
                feature.setText("Xóa nhân vật");
            }

        } catch (Exception e) {
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Screen: Player Pane. ">
    public static void fillCharacter(Screen cs, Commander cell) {
        if (cs == null) {
            return;
        }
        if (cell == null) {
            return;
        }
        try {
            cs.panel.setData(cell);
            ItemList cl_dstarget = (ItemList) cs.getComponentById(2);
            if (cl_dstarget != null) {
                cl_dstarget.select(cell.getLook());
            }

            cl_dstarget = (ItemList) cs.getComponentById(3);
            if (cl_dstarget != null) {
                cl_dstarget.select(cell.getRace());
            }
            // "Phai"
            cl_dstarget = (ItemList) cs.getComponentById(4);
            if (cl_dstarget != null) {
                byte race = cell.getRace();
                // The sect options depend on the race. Every entry is relabelled from the race,
                // and the entry matching the cell's sect is selected.
                for (int i = 0; i < cl_dstarget.size(); ++i) {
                    Label tb = (Label) cl_dstarget.elementAt(i);
                    byte kind = Codec.sectOf(race, i);
                    tb.setText(Codec.sectName(kind));
                    if (kind == cell.getSect()) {
                        cl_dstarget.setSelected(tb);
                    }
                }
            }
            cl_dstarget = (ItemList) cs.getComponentById(5);
            if (cl_dstarget != null) {
                cl_dstarget.select(cell.getWeapon());
            }
            LabelWidget l = (LabelWidget) cs.getComponentById(7);
            if (l != null) {
                l.setText(Codec.sectDescription(cell.getSect()));
            }
            cell.updateStats();
            cell.updateAttributes();
            Gauge gauge = (Gauge) cs.getComponentById(1);
            if (gauge != null) {
                Image desc = cell.getPortrait();
                gauge.setStyle(Format.scale(desc, gauge.getWidth(), gauge.getHeight(), true));
            }
            ItemList mr = (ItemList) cs.getComponentById(8);
            if (mr != null) {
                if (mr.selected == null) {
                    mr.select(0);
                }
            }
        } catch (Exception e) {
        }
    }
    //</editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Screen: Dialog. ">

    public static final void showMessage(Screen cs, String m, boolean refreshHeader) {
        if (cs == null) {
            return;
        }
        try {
            if (refreshHeader) {
                LabelWidget k = (LabelWidget) cs.getComponentById(1);
                if (k != null) {
                    k.setText(Strings.getTip());
                }
                Gauge kg = (Gauge) cs.getComponentById(2);
                if (kg != null) {
                    kg.setStyle((Image) null);
                }
            }
            Label number = (Label) cs.getComponentById(3);
            if (number != null) {
                number.setText(m);
            }
        } catch (Exception e) {
        }
    }

    public static void showDialog(Screen screen, Object item, Object count, boolean selected_itemdialog) {
        if (screen == null || item == null || count == null) {
            return;
        }
        try {
            Container cont = (Container) screen.getComponentById(501);
            cont.scrollTo(0, 0);
            ItemList knapsack = (ItemList) screen.getComponentById(4);
            if (knapsack != null) {
                knapsack.setData(count);
            }

            Control inventoryinfo = screen.getComponentById(7);

            int count_off_menu = 0;
            if (inventoryinfo != null) {
                count_off_menu = inventoryinfo.getPreferredHeight();
            }

            // The info widget is always detached first. It is put back at the top only when
            // selected_itemdialog is set, so it never appears twice.
            cont.removeChild(inventoryinfo, false);
            if (selected_itemdialog) {
                cont.insert(inventoryinfo, 0);
            } else {
                cont.removeChild(inventoryinfo, false);
            }
            screen.getComponentById(998);
            Item2 obj_button_item;
            Character2 np;
            obj_button_item = null;
            np = null;
            if (count instanceof Item2) {
                obj_button_item = (Item2) count;
            }
            if (item instanceof Character2) {
                np = (Character2) item;
            }

            LabelWidget gamedialog = (LabelWidget) screen.getComponentById(2);
            if (gamedialog != null) {
                if (knapsack != null) {
                    // With layout mode 2, the text area takes over the info widget's height
                    // whenever that widget is hidden.
                    if (knapsack.getBounds()[Control.LAYOUT] == 2) {
                        if (selected_itemdialog) {
                            gamedialog.setViewHeight(gamedialog.getPreferredHeight());
                        } else {
                            gamedialog.setViewHeight(gamedialog.getPreferredHeight() + count_off_menu);
                        }

                    }
                }

                gamedialog.scrollToLine(gamedialog.getFirstLine());
                String messagedialog = null;
                if (selected_itemdialog) {
                    // In selected mode, item must be a Player. Otherwise np is null and the
                    // exception is swallowed, so the dialog stays only half filled.
                    if (np.equipment != null) {
                        messagedialog = Item2.describe(obj_button_item, Inventory.findItem(np.equipment, obj_button_item.pairId), (byte) 0);
                        Gauge compare = (Gauge) screen.getComponentById(9);
                        if (compare != null) {
                            compare.setStyle(Character2.styleFor(np, obj_button_item));
                        }
                    }
                } else {
                    String frTitle = obj_button_item.getName(true);
                    if (obj_button_item.category != 17) {
                        frTitle += (Strings.get(64) + obj_button_item.quantity + "  " + RichText.imageTag(2, 2) + obj_button_item.price);
                    }
                    // The wrap width is 14 pixels less than the text area's width.
                    messagedialog = frTitle + "\n" + obj_button_item.getDescription(np, gamedialog.getWidth() - 14);
                }
                gamedialog.setText(messagedialog);
                gamedialog.wrapText();
            }
            // keep the list scrolled where it was after the relayout
            int yItem = 0;
            if (knapsack.getScrollBar() != null) {
                yItem = knapsack.getScrollBar().getOffset();
            }
            int lastSelect = knapsack.selectedIndex;
            knapsack.reset();
            knapsack.scrollTo(0, 0);
            knapsack.select(lastSelect);
            screen.centerLayout();
            knapsack.scroll(0, -yItem);
        } catch (Exception e) {
        }
    }

    public static void openMainMenu(byte r) {
        Screen lobby = create(43);
        Mail list = new Mail();
        Packet packet = Network.current();
        // The unread counts are filled in only when a reply packet is ready. Otherwise every count
        // stays at its default and no count is shown.
        if (Network.isReady(packet)) {
            // read received packet
            Packet info = Network.poll();
            if (info != null) {
                // Five unsigned shorts are read in a fixed order: four mail folders followed by
                // one more category. They line up with the indexes used in buildMenu.
                list.unreadCounts[0] = MathUtil.toUnsigned(info.readShort());
                list.unreadCounts[1] = MathUtil.toUnsigned(info.readShort());
                list.unreadCounts[2] = MathUtil.toUnsigned(info.readShort());
                list.unreadCounts[3] = MathUtil.toUnsigned(info.readShort());
                list.unreadCounts[4] = MathUtil.toUnsigned(info.readShort());
            }
        }

        Paginator.create(lobby).setMail(list);
        lobby.kind = 0;
        buildMenu(lobby);
        lobby.handler = ActionHandler.getInstance();
        lobby.centerLayout();
        push(lobby);
        Game.updateFlags(Game.flags, 8192, false);
    }

    public static void buildMenu(Screen lobby) {
        try {
            Mail list = lobby.getPaginator().getMail();
            byte kind = lobby.kind;
            Label title = (Label) lobby.getComponentById(6);
            if (title != null) {
                if (kind == 0) {
                    title.setText("Hệ thống thư");
                }
            }
            ItemList menu = lobby.getButton(1);
            if (menu == null) {
                return;
            }
            // The menu is rebuilt from scratch on every call, so calling this again does not add
            // duplicate rows.
            menu.clear();
            Label b = (Label) lobby.getComponentById(2);
            if (b == null) {
                return;
            }
            Container option = (Container) lobby.getComponentById(3);
            if (option == null) {
                return;
            }
            if (kind == 0) {

                // Section labels and options are added in display order. Options with unread -1
                // never show a count.
                addLabel(menu, b, 55);
                addOption(menu, option, -1, 68, "Viết thư", 11271);
                addOption(menu, option, -1, 56, "Viết thư", 11272);
                addLabel(menu, b, 43);
                addOption(menu, option, list.unreadCounts[0], 48, "Xem", 11273);
                addOption(menu, option, list.unreadCounts[1], 46, "Xem", 11274);
                addOption(menu, option, list.unreadCounts[2], 45, "Xem", 11275);
                addOption(menu, option, list.unreadCounts[3], 47, "Xem", 11276);
                addLabel(menu, b, 70);
                addOption(menu, option, -1, 53, "Xem", 11277);
                addOption(menu, option, list.unreadCounts[4], 49, "Xem", 11278);
            }
            menu.select(0);
            menu.commit();
        } catch (Exception e) {
        }
    }

    private static void addLabel(ItemList list, Label box, int text) {
        Label c = (Label) box.copy();
        c.setText(Strings.get(text));
        list.add(c);
    }

    private static void addOption(ItemList list, Container option, int unread, int text, String action, int features) {
        Container item = (Container) option.copy();
        ((Label) item.find(4)).setText(Strings.get(text));
        Label button = ((Label) item.find(5));
        // show the unread count in yellow
        if (unread > 0) {
            action += (" " + RichText.colorTag("(" + unread + ")", 0xFFFF00));
        }
        button.setRichText(action);
        item.setActionId(features);
        item.setId(features);
        list.add(item);
    }

    public static void openLetter(byte r, int id, String callback, Screen opener) {
        Screen mail = create(44);
        mail.kind = 0;
        mail.parent = opener;
        Paginator km = new Paginator(mail);
        km.setMail(opener.getPaginator().getMail());
        km.mailId = id;
        mail.handler = ActionHandler.getInstance();
        mail.centerLayout();

        Label tbTitle = (Label) mail.getComponentById(1);
        if (tbTitle != null) {
            tbTitle.setText(callback);
        }
        Label subject = (Label) mail.getComponentById(8);
        Container itemPanel = (Container) mail.getComponentById(10);
        if (subject != null) {
            subject.setText("Tiêu đề");
        }
        Control btnReward = mail.getComponentById(9);
        Control fltIconList = mail.getComponentById(15);
        Control fltBtnReward = mail.getComponentById(16);
        // User mail hides both reward buttons. Other mail hides the icon list, then keeps only the
        // reward button that fits: the floating one for system-only mail, the normal one
        // otherwise.
        if (Mail.isUserMail(id)) {
            if (btnReward != null) {
                btnReward.setVisible(false);
            }
            if (fltBtnReward != null) {
                fltBtnReward.setVisible(false);
            }
        } else {
            if (fltIconList != null) {
                fltIconList.setVisible(false);
            }
            if (Mail.isSystemOnly(id)) {
                if (btnReward != null) {
                    btnReward.setVisible(false);
                }
            } else {
                if (fltBtnReward != null) {
                    fltBtnReward.setVisible(false);
                }
            }
        }
        if (itemPanel == null) {
            return;
        }
        ItemList itemList = mail.getButton(2);
        if (itemList == null) {
            return;
        }
        itemList.setTemplate(itemPanel);
        km.loadMail(itemList.size());
        // An empty mailbox shows an alert and the screen is never pushed.
        if (!km.hasMail()) {
            openDialog(callback, "Hòm thư không có thư!", true);
        } else {
            push(mail);
        }

    }

    public static void updateSlots(Screen cs, Vector unlocked) {
        ItemList slots = cs.getButton(2);
        if (slots == null) {
            return;
        }
        if (slots.selected == null) {
            slots.select(0);
        }
        // update slots
        for (int i = 0; i < slots.size(); ++i) {
            Mail info = null;
            // Slots that go past the list of unlocked entries get null data and empty text, so any
            // old content is cleared.
            if (!MathUtil.isOutOfRange(i, unlocked)) {
                info = (Mail) unlocked.elementAt(i);
            }
            Container item = (Container) slots.elementAt(i);
            if (item == null) {
                continue;
            }
            item.setData(info);
            Label name = (Label) item.find(6);
            if (name != null) {
                name.setText((info != null ? info.sender : ""));
            }
            Label hints = (Label) item.find(7);
            if (hints != null) {
                hints.setText(info != null ? info.getSummary() : "");
            }
        }
    }

    public static void showNotice(String notice, byte key) {
        Screen cs = create(54);

        cs.handler = ActionHandler.getInstance();
        cs.centerLayout();

        Mail list = new Mail();
        list.category = key;
        list.setText(notice);
        Paginator.create(cs).setMail(list);

        refreshInfo(cs);
        push(cs);

    }

    public static void refreshInfo(Screen cs) {
        if (cs == null) {
            return;
        }
        try {
            Paginator b = cs.getPaginator();
            if (b == null) {
                return;
            }
            Mail info = b.getMail();
            if (info == null) {
                return;
            }

            // time received
            Label t = (Label) cs.getComponentById(5);
            if (t != null) {
                t.setText(info.getTime(true));
            }

            t = (Label) cs.getComponentById(7);
            if (t != null) {
                t.setText(info.headerValue + "");
            }
            t = (Label) cs.getComponentById(8);
            if (t != null) {
                t.setText(info.footerValue + "");
            }
            t = (Label) cs.getComponentById(2);
            if (t != null) {
                t.setText(info.leftValue + "");
            }

            t = (Label) cs.getComponentById(3);
            if (t != null) {
                t.setText(info.rightValue + "");
            }

            LabelWidget cl = (LabelWidget) cs.getComponentById(9);
            if (cl != null) {
                cl.setText(info.getBody(true));
            }

            // item list
            ItemList items = cs.getButton(1);
            if (items == null) {
                return;
            }
            if (items.selected == null) {
                items.select(0);
            }
            // fill item slots with the attachments in order
            Item2 item;
            Badge itemSlot;
            Control slot;
            Container slotContent;
            Container content;
            // i walks over every slot, while j moves only on the item slots (ids 11 and 16 to 18).
            // Attachments therefore fill those slots in order, and other widgets are skipped.
            for (int i = 0, j = 0; i < items.size(); ++i) {
                slot = items.elementAt(i);
                if (slot == null || !(slot instanceof Container)) {
                    continue;
                }
                if (!(slot.getId() == 11
                        || slot.getId() == 16
                        || slot.getId() == 17
                        || slot.getId() == 18)) {
                    continue;
                }
                item = null;
                if (info.items != null && j >= 0 && j < info.items.size()) {
                    item = (Item2) info.items.elementAt(j++);
                }
                slot.setData(item);
                slotContent = (Container) slot;
                content = (Container) slotContent.elementAt(0);
                itemSlot = (Badge) (content.find(12));
                if (itemSlot != null) {
                    itemSlot.setIcon(item != null ? (int) item.iconId : -1, item != null ? (int) item.iconFrame : -1);
                    // The count badge appears only for stacks larger than 1. Single items and
                    // empty slots get a count of 0.
                    itemSlot.setCount(item != null && item.quantity > 1 ? (int) item.quantity : 0);
                }
                t = (Label) content.find(13);
                if (t != null) {
                    t.setText((item != null ? item.name : "<Thêm đạo cụ>"));
                }
                slot = (Label) content.find(14);
                if (slot != null) {
                    // The widget with id 14 is shown only for slots that hold an attachment.
                    slot.setVisible(item != null);
                }
            }

        } catch (Exception e) {
        }
    }

	public static void openScreen(PetProfile profile) {
		if (profile == null) {
			return;
		}
		Screen scr = create(63);
		Paginator p = Paginator.create(scr);
		p.setPetProfile(profile);
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();
		push(scr);
		showPetProfile(scr, profile, true);
	}

	// ---------------------------------------------------------------------------------------------------------
	public static void openCountryAction(Screen parent, Quest quest, byte detail) {
		if (!StartupCheck.isReady()) {
			return;
		}
		if (quest == null) {
			return;
		}
		// Generate form
		int formID = 103;
		Screen scr = create(formID);
		// Bind the quest
		Paginator p = Paginator.create(scr);
		p.setQuest(quest);
		scr.kind = detail;
		scr.parent = parent;
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();

		// The quest's reward or exchange data is prepared before fillCountryInfo reads it for this
		// kind.
		if (detail == 0) {
			quest.prepareRewards();
		} else if (detail == 1) {
			quest.prepareExchange();
		}

		fillCountryInfo(scr, true);
		push(scr);
	}

	public static void fillCountryInfo(Screen scr, boolean show) {
		if (scr == null) {
			return;
		}
		try {
			byte strategy = scr.kind;
			// Check data
			Quest quest = scr.getPaginator().getQuest();
			if (quest == null) {
				return;
			}

			ItemList compTab = null;
			if (show) {
				compTab = scr.getButton(240);
				if (compTab == null) {
					return;
				}
				// Exchange mode (kind 1) hides widgets 10301 and 10302 in the tab list.
				if (strategy == 1) {
					compTab.findWidget(10301).setVisible(false);
					compTab.findWidget(10302).setVisible(false);
				}
				if (compTab.selected == null) {
					compTab.select(0);
				}
				Label nameComp = (Label) scr.getComponentById(10306);
				// The selected tab's value chooses which reward or exchange group is loaded.
				int strategyDetail = compTab.selectedIndex;
				// Prepare data
				String rawData[][] = null;
				int index[][] = null;
				if (strategy == 0) {
					rawData = quest.getRewardNames(strategyDetail);
					index = quest.getRewardData(strategyDetail);
				} else if (strategy == 1) {
					rawData = quest.getExchangeNames(strategyDetail);
					index = quest.getExchangeData(strategyDetail);
					if (nameComp != null) {
						nameComp.setText("\u0110\u1ed5i");
					}
				}
				if (rawData == null) {
					return;
				}
				if (index == null) {
					return;
				}
				ItemList rewards = null;
				rewards = scr.getButton(10307);
				if (rewards == null) {
					return;
				}
				rewards.removeAll();
				Container list = null;
				list = (Container) scr.getComponentById(10308);
				if (list == null) {
					return;
				}

				// Rows are built from rawData's length; index must have at least as many entries,
				// or the loop throws into the catch below.
				for (int i = 0; i < rawData.length; i++) {
					Container item = (Container) list.duplicate();
					item.setData(index[i]);
					Label t = null;
					t = (Label) item.findWidget(10309);
					if (t != null) {
						t.setText(rawData[i][0]);
					}
					t = (Label) item.findWidget(10310);
					if (t != null) {
						t.setText(rawData[i][1]);
					}
					rewards.addItem(item);
				}
				if (rewards.selected == null) {
					rewards.select(0);
				}
				rewards.relayout();
			}
			// The five counters are refreshed even when show is false, so a caller can update only
			// the numbers without rebuilding the lists.
			Label t = null;
			t = (Label) scr.getComponentById(10311);
			if (t != null) {
				t.setText(MathUtil.formatNumber(quest.firstCount, 1));
			}
			t = (Label) scr.getComponentById(10312);
			if (t != null) {
				t.setText(MathUtil.formatNumber(quest.secondCount, 1));
			}
			t = (Label) scr.getComponentById(10313);
			if (t != null) {
				t.setText(MathUtil.formatNumber(quest.thirdCount, 1));
			}
			t = (Label) scr.getComponentById(10314);
			if (t != null) {
				t.setText(MathUtil.formatNumber(quest.fourthCount, 1));
			}
			t = (Label) scr.getComponentById(10315);
			if (t != null) {
				t.setText(MathUtil.formatNumber(quest.fifthCount, 1));
			}

		} catch (Exception e) {
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	public static void showDayChoice(Quest quest, byte kind) {
		if (quest == null) {
			openError("\u0110\u1ed1i t\u01b0\u1ee3ng qu\u1ed1c gia kh\u00f4ng t\u1ed3n t\u1ea1i!");
			return;
		}
		// Generate form
		int formID = 76;
		Screen scr = create(formID);
		// Bind the quest
		Paginator p = Paginator.create(scr);
		p.setQuest(quest);
		scr.kind = kind;
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();
		Label title = (Label) scr.getComponentById(7609);
		// Cho buoi hom nay
		if (kind == 0) {
			Quest.loadSchedule(quest, (byte) 3);
			if (title != null) {
				title.setText("H\u00f4m nay");
			}
		} else if (kind == 2) {
			Quest.loadTodaySchedule(quest);
			if (title != null) {
				title.setText("H\u00f4m nay");
			}
			// Cho buoi mai
		} else if (kind == 1) {
			Quest.loadTomorrowSchedule(quest);
			if (title != null) {
				title.setText("Mai");
			}
		}
		updateEntryLists(scr, quest);
		push(scr);
	}

	public static void sendServerRequest(Quest quest, Screen parent, int requestID, int skipID) {
		if (!StartupCheck.isReady()) {
			return;
		}
		if (quest == null) {
			return;
		}
		quest.clearSelection();

		int formID = 98;
		// Generate form
		Screen scr = create(formID);
		scr.parent = parent;
		Container list = null;
		list = scr.getButton(9805);
		if (list == null) {
			return;
		}
		Paginator p = Paginator.create(scr);
		p.setQuest(quest);
		p.amount = requestID;
		p.limit = skipID;
		// The item count is set from the list's child count after loading; if loading did not
		// complete, an error is shown and the screen is never pushed.
		p.setFlags(false, 4);
		p.setItemCount(list.getChildCount());
		if (!p.reloadPage()) {
			openError("D\u1eef li\u1ec7u server \u1ee7y th\u00e1c th\u00e0nh vi\u00ean l\u1ed7i!");
			return;
		}

		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();
		push(scr);
	}

	public static void refreshSelection(Screen s, Vector retRanks) {
		if (s == null) {
			return;
		}
		try {
			// Check quest data
			Paginator p = s.getPaginator();
			if (p == null) {
				return;
			}
			Quest quest = p.getQuest();
			if (quest == null) {
				return;
			}
			// Take selected list
			ItemList compTab = null;
			compTab = s.getButton(9805);
			if (compTab == null) {
				return;
			}
			if (compTab.selected == null) {
				compTab.select(0);
			}
			// Loop through all index
			for (int i = 0; i < compTab.getChildCount(); i++) {
				Commander result = null;
				// Rows beyond the end of retRanks get null data, which hides their rank label and
				// clears the row.
				if (!MathUtil.isOutOfRange(i, retRanks)) {
					result = (Commander) retRanks.elementAt(i);
				}
				// Reset container
				Container item = null;
				item = (Container) compTab.getChild(i);
				item.setData(result);
				fillCharacterRow(item, result, -1);
				Label t = null;
				t = (Label) item.findWidget(9807);
				if (t != null) {
					// Hien thi hang neu co
					t.setVisible(result != null);
					t.setIcon(quest.getRank((Member) result));
				}
			}
			// Hien thi so luong da chon
			Label select = null;
			select = (Label) s.getComponentById(9801);
			if (select != null) {
				// Shows the number of selected members against p.limit, which sendServerRequest
				// sets from skipID.
				select.setText(Format.format("\u0110\u00e3 ch\u1ecdn %U", ((new StringBuffer()).append(quest.selectedMembers.size()).append("/").append(p.limit)).toString()));
			}
		} catch (Exception e) {
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	public static void showSlotAction(Quest quest, Screen parent, byte kind, int compID) {
		if (quest == null) {
			return;
		}
		// Only kinds 0 and 1 open a screen; kind 0 also needs the feature to be available, and any
		// other kind returns without creating one.
		if (kind == 0) {
			if (!StartupCheck.isReady()) {
				return;
			}
			quest.loadTasks(compID);
		} else if (kind == 1) {
			quest.loadEntrusted();
		} else {
			return;
		}

		int formID = 97;
		// Generate form
		Screen scr = create(formID);
		// Cha
		scr.parent = parent;
		// Kind
		scr.kind = kind;
		Paginator p = Paginator.create(scr);
		p.setQuest(quest);
		// Mission points and compID are kept on the paginator; fillItemList reads p.limit for the
		// team label.
		p.amount = quest.missionPoints;
		p.limit = compID;
		fillItemList(scr);
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();
		push(scr);
	}

	public static void fillItemList(Screen scr) {
		if (scr == null) {
			return;
		}
		try {
			byte type = scr.kind;
			// Check quest data
			Paginator p = scr.getPaginator();
			if (p == null) {
				return;
			}
			Quest quest = p.getQuest();
			if (quest == null) {
				return;
			}
			// Take selected list
			Container prototype = null;
			// Both prototype rows must exist before anything is changed; if either is missing the
			// method returns without touching the screen.
			prototype = (Container) scr.getComponentById(9710);
			if (prototype == null) {
				return;
			}
			prototype = (Container) scr.getComponentById(9711);
			if (prototype == null) {
				return;
			}

			// Cleared so the prototype used below comes only from the kind branch; a kind other
			// than 0 or 1 leaves it null, and the duplicate call then throws into the catch below.
			prototype = null;

			Label score = (Label) scr.getComponentById(9706);
			Label team = (Label) scr.getComponentById(9718);
			Label autoUse = (Label) scr.getComponentById(9709);

			if (type == 0) {
				if (score != null) {
					score.setText(Format.format("\u0110i\u1ec3m n.v\u1ee5: %U", ((new StringBuffer()).append(quest.missionPoints).append("/").append(quest.maxMissionPoints).toString())));
				}
				if (team != null) {
					team.setText(Numbers.getLabel(p.limit));
				}
				if (autoUse != null) {
					autoUse.setVisible(true);
				}
				prototype = (Container) scr.getComponentById(9710);
			} else if (type == 1) {
				if (score != null) {
					score.setText("\u1ee6y th\u00e1c");
				}
				if (team != null) {
					team.setText("\u1ee6y th\u00e1c");
				}
				if (autoUse != null) {
					autoUse.setVisible(false);
				}
				prototype = (Container) scr.getComponentById(9711);
			}

			ItemList uniSelect = null;
			uniSelect = scr.getButton(9701);
			if (uniSelect == null) {
				return;
			}
			// Reset current ID
			int selected = 0;
			if (uniSelect.getScrollBar() != null) {
				selected = uniSelect.getScrollBar().getPosition();
			}
			uniSelect.removeAll();
			// Hien thi toan bo so luong trang bi
			Vector data = quest.delegations;
			for (int i = 0; data != null && i < data.size(); i++) {
				Delegation item = (Delegation) data.elementAt(i);
				if (item == null) {
					continue;
				}
				// Tao mot cuon moi
				Container cont = (Container) prototype.duplicate();
				cont.setData(item);
				Label t = (Label) cont.findWidget(9712);
				if (t != null) {
					t.setText((new StringBuffer()).append(item.getType().name).append("(").append(item.level).append(")").toString());
				}
				// So lan
				t = (Label) cont.findWidget(9713);
				if (t != null) {
					int activeDays = item.remainingUses;
					t.setText(activeDays == -1 ? "Kh\u00F4ng gi\u1edbi h\u1ea1n" : Format.format("%U l\u1ea7n", ((new StringBuffer()).append(activeDays).append("")).toString()));
				}
				t = (Label) cont.findWidget(9717);
				if (t != null) {
					t.setText(item.getDescription());
				}
				// Hinh anh
				Badge hinh = null;
				hinh = (Badge) cont.findWidget(9715);
				if (hinh != null) {
					hinh.setIcon(item.getIcon(1));
				}
				uniSelect.addItem(cont);
			}

			uniSelect.relayout();
			// Reselects the previously current index after the rebuild; if that index no longer
			// exists and nothing is selected, the first entry is taken below.
			uniSelect.select(uniSelect.selectedIndex);
			if (uniSelect.selected == null) {
				uniSelect.select(0);
			}
			// The scroll position is read before removeAll and restored here with its sign
			// flipped, so rebuilding the list keeps the user's place instead of jumping to the
			// top.
			uniSelect.scrollTo(0, -selected);
		} catch (Exception e) {
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	public static void showStatusAction(Quest quest, Screen parent, byte detail) {
		if (quest == null) {
			return;
		}

		int formID = 74;
		// Generate form
		Screen scr = create(formID);
		// Cha
		scr.kind = detail;
		scr.parent = parent;
		// Bind the quest
		Paginator p = Paginator.create(scr);
		p.setQuest(quest);
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();

		Control btn = null;
		// Detail 0 hides buttons 7406 and 7407 only for players who are not members; detail 1
		// always hides them and also 7404.
		if (detail == 0) {
			boolean isJoined = quest.hasMember((Member) Game.player);
			if (!isJoined) {
				btn = scr.getComponentById(7406);
				if (btn != null) {
					btn.setVisible(false);
				}

				btn = scr.getComponentById(7407);
				if (btn != null) {
					btn.setVisible(false);
				}
			}
		} else if (detail == 1) {
			btn = scr.getComponentById(7404);
			if (btn != null) {
				btn.setVisible(false);
			}

			btn = scr.getComponentById(7406);
			if (btn != null) {
				btn.setVisible(false);
			}

			btn = scr.getComponentById(7407);
			if (btn != null) {
				btn.setVisible(false);
			}
		}

		showBattleInfo(scr, quest, true);
		push(scr);
	}

	public static void openCountryPanel(Quest quest, byte col) {
		// Column 0 clears the screen stack before opening, so this panel becomes the root.
		if (col == 0) {
			clearStack();
		}

		int formID = 79;
		// Generate form
		Screen scr = create(formID);
		// Kind
		scr.kind = col;
		Paginator p = Paginator.create(scr);
		p.setQuest(quest);
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();
		Control tab;
		if (col == 0) {
			p.setPetProfile((PetProfile) null);
			updateView(scr, quest, true);

		} else if (col == 2) {
			ItemList cont = scr.getButton(7442);
			Control s = scr.getComponentById(7443);
			if (cont != null) {
				for (int i = 0; i < cont.getChildCount(); i++) {
					tab = cont.getChild(i);
					tab.setVisible(false);
				}
				// The tab widget s is used without a null check; only the tab list is checked.
				s.setVisible(true);
				cont.setActiveTab(s);
			}
			updateView(scr, quest, true);
		} else if (col == 1) {
			if (!StartupCheck.isReady()) {
				return;
			}
			ItemList cont = scr.getButton(7442);
			Control s = scr.getComponentById(7444);
			if (cont != null) {
				for (int i = 0; i < cont.getChildCount(); i++) {
					tab = cont.getChild(i);
					tab.setVisible(false);
				}
				s.setVisible(true);
				cont.setActiveTab(s);
			}
			updateView(scr, quest, true);
			// Column 1 skips the push only when loading is incomplete and there is no result.
			if (!p.reloadPage()) {
				if (p.getPageItems() == null) {
					return;
				}
			}
		}

		push(scr);
	}

	public static void showMailSummary(Mail mail) {
		if (mail == null) {
			return;
		}
		// Generate form
		int formID = 114;
		Screen scr = create(formID);
		// Bind the mail
		Paginator p = new Paginator(scr);
		p.setMail(mail);
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();

		try {
			LabelWidget subject = (LabelWidget) scr.getComponentById(11401);
			if (subject != null) {
				subject.setText(mail.subject);
			}
			LabelWidget body = (LabelWidget) scr.getComponentById(11402);
			if (body != null) {
				body.setText(mail.getBody());
			}
		} catch (Exception e) {
		}
		push(scr);
	}

	public static void showMailDetail(Mail mail) {
		if (mail == null) {
			return;
		}
		// Generate form
		int formID = 55;
		Screen scr = create(formID);
		// Bind the mail
		Paginator p = null;
		p = new Paginator(scr);

		p.setMail(mail);
		scr.handler = ActionHandler.getInstance();
		scr.centerLayout();

		try {
			Label contact = (Label) scr.getComponentById(5503);
			if (contact != null) {
				contact.setText(mail.getContactName());
			}
			Control flagged = (Label) scr.getComponentById(11298);
			// Widget 11298 stays visible only when the mail has flag 32.
			if (flagged != null && !mail.hasFlag(32)) {
				flagged.setVisible(false);
			}
			Label heading = (Label) scr.getComponentById(5509);
			// Flags are checked in order 1, 64, 128, so a mail with both 1 and 64 gets the flag 1
			// heading.
			if (heading != null) {
				if (mail.hasFlag(1)) {
					heading.setText("Th\u01b0 \u0111\u00e3 nh\u1eadn");
				} else if (mail.hasFlag(64)) {
					heading.setText("Th\u01b0 tr\u1ea3 l\u1ea1i");
				} else if (mail.hasFlag(128)) {
					heading.setText("Th\u01b0 x\u00e1c nh\u1eadn");
				} else {
					heading.setText("Nh\u1eadn th\u01b0");
				}
			}
			Control frame = (Label) scr.getComponentById(5502);
			if (frame != null && mail.hasFlag(1)) {
				frame.setBackground(11082);
			}
			Label contactLabel = (Label) scr.getComponentById(5510);
			if (contactLabel != null) {
				if (mail.hasFlag(1)) {
					contactLabel.setText("Ng\u01b0\u1eddi nh\u1eadn:");
				} else {
					contactLabel.setText("Ng\u01b0\u1eddi g\u1eedi:");
				}
			}
			ItemList slots = scr.getButton(5501);
			if (slots != null) {
				if (slots.selected == null) {
					slots.select(0);
				}
				// Only non-empty items take a slot
				int slotIndex = 0;
				for (int k = 0; mail.items != null && k < mail.items.size(); k++) {
					Item2 item;
					Container cell;
					// The slot index advances only when the item is non-null, so null entries in
					// mail.items leave no gap: items {A, null, B} land in slots 0 and 1.
					if ((item = (Item2) mail.items.elementAt(k)) != null && (cell = (Container) slots.getChild(slotIndex++)) != null) {
						cell.setData(item);
						Badge icon = (Badge) cell.findWidget(5506);
						if (icon != null) {
							icon.setIcon(item.iconId, item.iconFrame);
							if (item.quantity > 1) {
								icon.setCount(item.quantity);
							}
						}
						Label name = (Label) cell.findWidget(5507);
						if (name != null) {
							name.setText(item.name);
						}
					}
				}
				fillRange(new int[]{mail.firstValue, mail.secondValue, mail.thirdValue}, (Container) scr.getComponentById(5512), true);
				fillRange(new int[]{mail.fourthValue, mail.fifthValue, mail.sixthValue}, (Container) scr.getComponentById(5513), true);
				LabelWidget body = (LabelWidget) scr.getComponentById(5504);
				if (body != null) {
					body.setText(mail.getBody());
				}
				Container options = scr.getButton(5511);
				if (options != null) {
					Vector labels = new Vector();
					Vector values = new Vector();
					Mail.collectOptions(mail, labels, values);
					// Options fill from the last child backwards
					int next = 0;
					// Options are filled from the last child backwards, so the first label goes to
					// the bottom child; with three children and two labels, children 2 and 1 get
					// labels 0 and 1 and child 0 is hidden.
					for (int k = options.getChildCount() - 1; k >= 0; k--) {
						Label option = (Label) options.getChild(k);
						if (option != null) {
							if (MathUtil.isOutOfRange(next, labels)) {
								option.setVisible(false);
							} else {
								String label = (String) labels.elementAt(next);
								Integer value = (Integer) values.elementAt(next);
								option.setText(label);
								option.setData(value);
								next++;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		push(scr);
	}

	public static void openCountryDialog(Screen parent, Object data, boolean refresh) {
		// Check parent
		if (parent == null) {
			return;
		}
		// Check character
		if (data == null || (data instanceof Character2) == false) {
			return;
		}
		try {

			Character2 c = (Character2) data;
			Inventory inventory = c.inventory;
			if (inventory == null) {
				return;
			}

			Container p = parent.panel;
			if (p == null) {
				return;
			}

			// * Set top panel
			p.setData(c);

			// * Equip panel, taken from form 67 if missing
			Container equip = (Container) parent.getComponentById(39);
			// When the parent has no equip panel, one is taken from a fresh form 67 and its panel,
			// list 41 and widget 43 are added to the parent so later lookups by id find them.
			if (equip == null) {
				int id = 67;
				Screen scr = create(id);
				equip = (Container) scr.getComponentById(39);
				parent.addChild(equip);
				parent.addChild(equip.findWidget(41));
				parent.addChild(equip.findWidget(43));
			}
			// All three panels start hidden; only the ones that match the selected tab are shown
			// again below.
			p.setChildShown(equip, false);

			// * Set info tab
			ItemList tab = parent.getButton(30);
			p.setChildShown(tab, false);

			// * Set dual panel
			Container dual = (Container) parent.getComponentById(42);
			p.setChildShown(dual, false);

			// * Kiem tra tab dang chon
			String title = null;
			ItemList title2 = (ItemList) parent.getComponentById(240);
			if (title2 != null) {
				title2.select(title2.selectedIndex);
				title = ((Label) title2.selected).getText();
			}
			// With no tab list or no selected text, the screen falls back to the first tab title
			// from StringTable.
			if (title == null) {
				title = Strings.get(0);
			}

			Label equipMark = (Label) parent.getComponentById(38);
			Label dualMark = (Label) parent.getComponentById(43);

			if (equipMark != null) {
				equipMark.setVisible(true);
			}
			if (dualMark != null) {
				dualMark.setVisible(true);
			}

			if (title.equals(Strings.get(0))) {
				// + Hien thi thong tin
				p.showChild(tab);
				ImageView s = (ImageView) parent.getComponentById(33);
				if (s != null) {
					s.setImage(Sprite.toIcon(c.getSprite(), true));
				}
				refreshCounters(parent, c.inventory);
				if (equipMark != null) {
					equipMark.setText(Strings.get(82));
					// The equip command is shown only when viewing the player's own character.
					if (c != Game.player) {
						equipMark.setVisible(false);
					}
				}

			} else if (title.equals(Strings.get(117)) || title.equals(Strings.get(113)) || title.equals(Strings.get(159))) {
				p.showChild(equip);
				// Gan vat pham
				Vector dataArray;
				if (title.equals(Strings.get(159))) {
					dataArray = Game.specialItems;
				} else {
					dataArray = Game.items;
				}

				Container cont = parent.getButton(41);
				if (cont != null) {
					int size = cont.getChildCount();
					for (int i = 0; i < size; i++) {
						Badge slot = (Badge) cont.getChild(i);
						if (slot == null) {
							continue;
						}
						Item2 item = null;
						// Slots past the end of the item vector are given null so applyItemState
						// can clear them.
						if (!MathUtil.isOutOfRange(i, dataArray)) {
							item = (Item2) dataArray.elementAt(i);
						}
						applyItemState(item, slot, parent.hasFlag(8192));
					}
				}

				// + Cai dat nut lenh
				if (equipMark != null) {
					if (title.equals(Strings.get(117))) {
						equipMark.setText(Strings.get(98));
					} else if (title.equals(Strings.get(113))) {
						equipMark.setText(Strings.get(113));
					} else if (title.equals(Strings.get(159))) {
						equipMark.setVisible(false);
					}
				}
				if (dualMark != null) {
					if (title.equals(Strings.get(117))) {
						dualMark.setText(Strings.get(c.isAlternate() ? 84 : 83));
					} else if (title.equals(Strings.get(113))) {
						dualMark.setText(Strings.get(118));
					} else if (title.equals(Strings.get(159))) {
						dualMark.setText(Strings.get(160));
					}
				}

			} else if (title.equals(Strings.get(114)) && equipMark != null) {
				equipMark.setText(Strings.get(114));
			}

			p.showChild(dual);

			// Display the item list
			refreshSlots(parent, c);

			ItemList items = (ItemList) parent.getComponentById(34);
			if (items == null) {
				return;
			}
			// Back to first page
			if (refresh) {
				items.select(0);
				onSelectionChanged(parent, items.getChild(0));
			}

			// + Cai dat nut lenh dong/tra thong tin
			Label lock = (Label) parent.getComponentById(11316);
			if (lock != null) {
				// Flag 8192 on the parent switches the button text and also the slot state passed
				// to applyItemState above.
				if (parent.hasFlag(8192)) {
					lock.setText("\u0110\u00f3ng");
				} else {
					lock.setText("Tra");
				}
			}
			parent.centerLayout();
		} catch (Exception e) {
		}
	}

	// Helpers that push game state (counters, labels, item slots, profile and
	// group data) into the widgets of a screen.
	private static void step(Screen bt1, int i2, boolean b2) {
		try {
			LabelWidget bf2 = (LabelWidget) bt1.getComponentById(3);
			if (i2 > 0) {
				if (b2) {
					// On the last page a forward step with b2 set hands off to notifyRenderer(1)
					// and returns, so the page counter is left as it was.
					if (bf2.page + 1 == bf2.pageCount) {
						bt1.notifyRenderer(1);
						return;
					}
				}
				bf2.nextPage();
			} else if (i2 < 0) {
				bf2.previousPage();
			}
			StyledItem bi1;
			if ((bi1 = (StyledItem) bt1.getComponentById(7)) == null) {
				return;
			}
			// The counter is 1-based: the third of five pages reads "3/5".
			bi1.setText(new StringBuffer().append(bf2.page + 1).append("/").append(bf2.pageCount)
					.toString());
		} catch (Exception exception) {
			// Any failure, including a missing or wrongly typed widget 3, leaves the page and
			// counter as they were.
			return;
		}
	}

	private static void refreshCounters(Screen bt1, Inventory ee1) {
		if (ee1 == null)
			return;
		// Each item type held more than once gets its own group number
		Hashtable hashtable2 = new Hashtable();
		int i4 = 0;
		for (int i5 = 0; i5 <= 17; i5++) {
			Item2 h1;
			if ((h1 = ee1.getItem(i5)) != null) {
				int i7 = h1.getTypeId();
				// Types held only once get no group, so their badge keeps -1.
				if (ee1.countOf(i7) > 1) {
					if (hashtable2.get(new Integer(i7)) == null) {
						hashtable2.put(new Integer(i7), new Integer(i4++));
					}
				}
			}
		}
		for (int i5 = 0; i5 <= 17; i5++) {
			Badge br1;
			if ((br1 = (Badge) bt1.getComponentById(i5)) == null)
				continue;
			Item2 h1 = ee1.getItem(i5);
			// Badge 17 is also handled in this loop, and its dimmed state is then set again in the
			// expiry check below.
			applyItemState(h1, br1, bt1.hasFlag(8192));
			if (h1 != null) {
				// Reset before the lookup so a badge does not keep a group number from an earlier
				// item.
				br1.setMarker(-1);
				Object object9;
				if ((object9 = hashtable2
						.get(new Integer(h1.getTypeId()))) != null)
					br1.setMarker(((Integer) object9).intValue());
			}
		}
		Item2 h1;
		Badge br2;
		if ((br2 = (Badge) bt1.getComponentById(17)) != null) {
			if ((h1 = ee1.getItem(17)) != null) {
				// An item whose expireTime is now or already past is dimmed. This overrides the
				// locked state that applyItemState gave badge 17.
				if ((h1.expireTime - System.currentTimeMillis()) <= 0L) {
					br2.setDimmed(true);
				} else {
					br2.setDimmed(false);
				}
			}
		}
	}

	private static void applyItemState(Item2 h1, Badge br1,
			boolean flag) {
		if (br1 == null) {
			return;
		}
		int icon = -1;
		byte type = -1;
		// A quantity of 0 or 1 is shown as 0, so single items carry no count.
		int qty = 0;
		if (h1 != null) {
			icon = h1.iconId;
			type = h1.iconType;
			if (h1.quantity > 1) {
				qty = h1.quantity;
			}
		}
		br1.setIcon(icon, type);
		br1.setCount(qty);
		br1.setData(h1);

		boolean locked = false;
		if (h1 != null) {
			// Locked, bound, or with flag bit 0x800 set: any one of these dims the badge.
			if (h1.isLocked() || ((h1.flagBits & 0x800) > 0) || h1.isBound()) {
				locked = true;
			}
		}

		// A Card with slotState 0 is dimmed as well. The instanceof check also covers a null h1.
		if (h1 instanceof Card && ((Card) h1).slotState == 0) {
			locked = true;
		}

		// Marks are cleared every time, so an empty slot or a call with flag off leaves no marks
		// behind.
		br1.clearMarks();

		if (h1 != null && flag) {
			// The bonus mark needs both a positive limit and a positive bonus. The grade mark is
			// added after it.
			if (h1.bonusLimit > 0 && h1.bonus > 0) {
				br1.addMark((int) h1.bonus, 1);
			}
			if (h1.grade > 0) {
				br1.addMark((int) h1.grade, 0);
			}
		}
		br1.setDimmed(locked);
	}

	public static final void onSelectionChanged(Screen bt1, Control bk1) {
		if (bk1 == null)
			return;
		if (bt1.panel != null) {
			Object bk2;
			if ((bk2 = bt1.panel.getOverlay(0)) != null) {
				if (bk2 instanceof BlinkFrame) {
					((BlinkFrame) bk2).setTarget(bk1);
				}
			}
		}
		Object object2 = bk1.getData();
		Control bk3;
		if ((bk3 = bt1.getComponentById(31)) == null) {
			return;
		}
		if (!(bk3 instanceof Label)) {
			return;
		}
		Label bi3 = (Label) bk3;
		if (object2 != null && object2 instanceof Item2) {
			Item2 h4 = (Item2) object2;
			bi3.setText(new StringBuffer().append(h4.name)
					.append(Strings.get(64)).append(h4.quantity < 1 ? 1
							: (int) h4.quantity).toString());
		} else {
			bi3.setText("--");
		}
		switch (bt1.mode) {
		case 41:
			// bt1 was already dereferenced above, so it cannot be null here.
			if (bt1 == null)
				return;
			try {
				Object bk6;
				if ((bk6 = bt1.panel.getOverlay(1)) != null) {
					if (bk6 instanceof Popup) {
						Popup bv1 = (Popup) bk6;
						ItemList ay1;
						if ((ay1 = bt1
								.getButton(4102)) == null
								|| !ay1.hasSelection()) {
							// Without a selected item carrying data, the preview dialog is closed.
							bv1.close();
							return;
						}
						Control bk7;
						if ((bk7 = ay1.selected) == null
								|| bk7.getData() == null) {
							bv1.close();
							return;
						}
						Item2 h5 = (Item2) bk7.getData();
						if ((h5.getCategory() == 2 || h5.getCategory() == 1)
								&& h5.appearanceId > 0) {
							Sprite bl1 = Character2.previewWith(
									Game.player, h5);
							Control bk8;
							int j34 = (bk8 = ay1
									.getChildAt(0)).getX();
							int k34 = bk8.getY();
							// When the selected item lies left of the screen centre, the sprite's
							// x is moved to screenWidth. The y stays that of the list's first
							// child.
							if (bk7.getX() < MainCanvas.centerX) {
								j34 = MainCanvas.screenWidth;
							}
							bv1.showSprite(j34, k34, bl1);
						} else {
							bv1.close();
						}
					}
				}
				return;
			} catch (Exception ex) {
				return;
			}
		case 96:
			refreshSlotLabel(bt1, false);
			return;
		}
	}

	public static String readText(Screen bt1, int i2, boolean b3) {
		Control bk2 = bt1.getComponentById(i2);
		String s4 = "";
		if (bk2 != null && bk2.getData() != null) {
			Object object5;
			if ((object5 = bk2.getData()) instanceof String) {
				// Only String and Integer data become text; any other data type yields "".
				s4 = (String) bk2.getData();
			} else if (object5 instanceof Integer) {
				s4 = new StringBuffer()
						.append(((Integer) bk2.getData()).intValue())
						.append("").toString();
			}
		}
		// s4 is never null here. With b3 set, the text is also written back into the widget if it
		// is a Label or LabelWidget.
		if (s4 != null) {
			if (b3) {
				if (bk2 instanceof Label) {
					((Label) bk2).setText(s4);
				}
				if (bk2 instanceof LabelWidget) {
					((LabelWidget) bk2).setText(s4);
				}
				return s4;
			}
		}
		return s4;
	}

	public static void refreshLabels(Screen bt1,
			Character2 e2) {
		applyLabels(bt1, e2, false);
	}

	public static void applyLabels(Screen bt1,
			Character2 e2, boolean flag) {
		if (bt1 == null)
			return;
		if (e2 == null)
			return;
		int power = 907;
		int agility = 908;
		int stamina = 909;
		// flag picks a second set of widget ids (954..956 instead of 907..909) for the same three
		// stats.
		if (flag) {
			power = 954;
			agility = 955;
			stamina = 956;
		}
		Label bi4 = null;
		if ((bi4 = (Label) bt1.getComponentById(power)) != null) {
			bi4.setText(MathUtil.formatNumber(
					e2.getStat(11), 1));
		}
		if ((bi4 = (Label) bt1.getComponentById(agility)) != null) {
			bi4.setText(MathUtil.formatNumber(
					e2.getStat(12), 1));
		}
		if ((bi4 = (Label) bt1.getComponentById(stamina)) != null) {
			bi4.setText(MathUtil.formatNumber(
					e2.getStat(13), 1));
		}
		if ((bi4 = (Label) bt1.getComponentById(960)) != null) {
			bi4.setText(MathUtil.formatNumber(e2.getStat(68), 1));
		}
		if ((bi4 = (Label) bt1.getComponentById(963)) != null) {
			bi4.setText(MathUtil.formatNumber(e2.secondaryStat, 1));
		}
		if ((bi4 = (Label) bt1.getComponentById(965)) != null) {
			bi4.setText(MathUtil.formatNumber(e2.tertiaryStat, 1));
		}
	}

	private static void showItemStats(Screen bt1, Item2 h2) {
		if (bt1 == null) {
			return;
		}
		boolean flag3 = false;
		if (h2 instanceof Card) {
			flag3 = true;
		}
		Label bi4;
		if ((bi4 = (Label) bt1.getComponentById(911)) != null) {
			// A null item shows "0". A non-Card item shows 0 for the first two stats and its
			// baseValue for the third.
			bi4.setText(h2 != null ? new StringBuffer()
					.append(flag3 ? ((Card) h2).cardStatA : 0)
					.append("").toString() : "0");
		}
		if ((bi4 = (Label) bt1.getComponentById(912)) != null) {
			bi4.setText(h2 != null ? new StringBuffer()
					.append(flag3 ? ((Card) h2).cardStatB : 0)
					.append("").toString() : "0");
		}
		if ((bi4 = (Label) bt1.getComponentById(913)) != null) {
			bi4.setText(h2 != null ? new StringBuffer()
					.append(flag3 ? ((Card) h2).cardStatC
							: h2.baseValue).append("").toString()
					: "0");
		}
	}

	public static void showEquipmentPage(Screen bt1,
			Character2 e2) {
		ItemList bk2;
		if ((bk2 = (ItemList) bt1.getComponentById(32)) == null) {
			return;
		}
		int i3;
		// Only selections 0 and 1 are handled; any other index changes nothing.
		if ((i3 = bk2.selectedIndex) >= 0 && i3 < 2) {
			bk2.select(bk2.selectedIndex);
			Container ln4;
			if ((ln4 = (ItemList) bt1
					.getComponentById(34)) == null) {
				return;
			}
			// Each page shows 30 equipment slots
			int i4 = 30 + i3 * 30;
			for (int i5 = 0; i5 < ln4.getChildCount(); i5++) {
				Badge br6 = (Badge) ln4.getChildAt(i5);
				applyItemState(e2.equipment.getItem(i4 + i5), br6,
						bt1.hasFlag(8192));
			}
			applyLabels(bt1, e2, false);
		}
	}

	public static void showPetProfile(Screen bt1,
			PetProfile cs1, boolean flag3) {
		if (bt1 == null)
			return;
		if (cs1 == null)
			return;
		try {
			// One-time hint on the player's own profile
			if (flag3) {
				// The hint is shown at most once. Save flag 1 is set and saved before the dialog
				// opens, so a later failure does not bring it back.
				if (Game.hasFeature(131072)) {
					if (!SaveData.isLockSet(1)) {
						if (cs1.petId == Game.getPlayerId()) {
							SaveData.setLock(true, 1);
							SaveData.save();
							Control bk4;
							if ((bk4 = bt1.getComponentById(11143)) != null) {
								// The dialog is anchored at the horizontal centre of widget
								// 11143's top edge.
								int i5 = bk4.getX() + bk4.getWidth() / 2;
								int i6 = bk4.getY();
								Popup bv6;
								(bv6 = new Popup(1))
										.showText("Nh\u1ea5n 5 C\u00f3 th\u1ec3 tr\u1ef1c ti\u1ebfp v\u00e0o th\u00e0nh ",
												i5, i6, 4);
								bt1.panel.addOverlay(bv6);
								Control bk7;
								if ((bk7 = bt1
										.getComponentById(998)) != null) {
									bk7.setVisible(false);
								}
								bt1.getPaginator().setFlags(
										true, 16);
							}
						}
					}
				}
			}
			Label bi4;
			if ((bi4 = (Label) bt1.getComponentById(1)) != null) {
				bi4.setText(cs1.petName);
			}
			if ((bi4 = (Label) bt1.getComponentById(3)) != null) {
				bi4.setText(cs1.ownerName);
			}
			if ((bi4 = (Label) bt1.getComponentById(4)) != null) {
				bi4.setText(cs1.guildName);
			}
			if ((bi4 = (Label) bt1.getComponentById(5)) != null) {
				bi4.setText(new StringBuffer().append("").append(cs1.power)
						.toString());
			}
			if ((bi4 = (Label) bt1.getComponentById(6)) != null) {
				bi4.setText(new StringBuffer().append("").append(cs1.agility)
						.toString());
			}
			if ((bi4 = (Label) bt1.getComponentById(7)) != null) {
				bi4.setText(cs1.iconName);
			}
			if ((bi4 = (Label) bt1.getComponentById(8)) != null) {
				bi4.setText(new StringBuffer().append("").append(cs1.petType)
						.toString());
			}
			ImageView bs2;
			if ((bs2 = (ImageView) bt1.getComponentById(9)) != null) {
				bs2.setImage(cs1.getStatsCache());
			}
			LabelWidget bf3;
			if ((bf3 = (LabelWidget) bt1.getComponentById(10)) != null) {
				bf3.setText(cs1.petTitle);
			}
			if ((bi4 = (Label) bt1.getComponentById(13)) != null) {
				bi4.setText(MathUtil.isEmpty(cs1.extraA) ? "Không"
						: cs1.extraA);
			}
			if ((bi4 = (Label) bt1.getComponentById(14)) != null) {
				bi4.setText(MathUtil.isEmpty(cs1.extraB) ? "Không"
						: cs1.extraB);
			}
			if ((bi4 = (Label) bt1.getComponentById(15)) != null) {
				bi4.setText(new StringBuffer().append("").append(cs1.goldCost)
						.toString());
			}
			if ((bi4 = (Label) bt1.getComponentById(16)) != null) {
				bi4.setText(new StringBuffer().append("").append(cs1.silverCost)
						.toString());
			}
			if ((bi4 = (Label) bt1.getComponentById(17)) != null) {
				bi4.setText(new StringBuffer().append("").append(cs1.bondCost)
						.toString());
			}
			// Widgets 11140..11142 are shown only on the player's own profile.
			boolean own = cs1.petId == Game.getPlayerId();
			Control bi5;
			if ((bi5 = (Label) bt1.getComponentById(11140)) != null) {
				bi5.setVisible(own);
			}
			if ((bi5 = (Label) bt1.getComponentById(11141)) != null) {
				bi5.setVisible(own);
			}
			if ((bi5 = (Label) bt1.getComponentById(11142)) != null) {
				bi5.setVisible(own);
			}
		} catch (Exception ex) {
			// Any exception leaves the remaining fields as they were.
			return;
		}
	}

	public static void showBattleInfo(Screen bt1,
			Quest bx2, boolean flag3) {
		if (bt1 == null)
			return;
		try {
			Container ln4 = bt1.panel;
			// When flag3 is set, all five tab panels are detached first and only the chosen one is
			// attached again.
			if (flag3) {
				ln4.removeChild(
					bt1
							.getComponentById(7401),
					false);
				ln4.removeChild(
					bt1
							.getComponentById(7901),
					false);
				ln4.removeChild(
					bt1
							.getComponentById(7501),
					false);
				ln4.removeChild(
					bt1
							.getComponentById(7701),
					false);
				ln4.removeChild(
					bt1
							.getComponentById(10509),
					false);
			}
			ItemList ay7 = bt1.getButton(7402);
			// With no selector or no selection, tab 7403 is used by default.
			int i8 = 7403;
			if (ay7 != null && ay7.selected != null) {
				i8 = ay7.selected.getId();
			}
			if (flag3) {
				switch (i8) {
				case 7403:
					ln4.addChild(
						bt1
								.getComponentById(7401));
					break;
				case 7404:
					// A tab's panel is built from its template on first use and then reused.
					// Template 78 supplies the panel with id 7901.
					if (bt1.getComponentById(7501) == null) {
						bt1.copyChildren(create(75));
					}
					ln4.addChild(
						bt1
								.getComponentById(7501));
					break;
				case 7405:
					if (bt1.getComponentById(7701) == null) {
						bt1.copyChildren(create(77));
					}
					ln4.addChild(
						bt1
								.getComponentById(7701));
					break;
				case 7406: {
					Control bk8 = bt1
							.getComponentById(10509);
					if (bk8 == null) {
						bt1.copyChildren(create(105));
						bk8 = bt1
								.getComponentById(10509);
					}
					ln4.addChild(bk8);
					break;
				}
				case 7407:
					if (bt1.getComponentById(7901) == null) {
						bt1.copyChildren(create(78));
					}
					ln4.addChild(
						bt1
								.getComponentById(7901));
					break;
				}
				// Relayout runs only after the panel set has changed.
				ln4.relayout();
			}

			switch (i8) {
			case 7403: {
				Quest bx6 = bx2;
				Screen bt7 = bt1;
				Label bi8;
				if ((bi8 = (Label) bt7
						.getComponentById(7408)) != null) {
					bi8.setText(bx6.title);
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7409)) != null) {
					bi8.setText(Format.format(Strings
							.get(177),
							new StringBuffer()
									.append(bx6.level + 1)
									.append("").toString()));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7410)) != null) {
					bi8.setText(bx6.leaderName);
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7411)) != null) {
					bi8.setText(bx6.getSummary());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7412)) != null) {
					bi8.setText(new StringBuffer().append("").append(bx6.prestige)
							.toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7413)) != null) {
					bi8.setText(new StringBuffer().append(bx6.getMemberCount())
							.append(" / ").append(bx6.maxMembers)
							.toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7435)) != null) {
					bi8.setText(new StringBuffer().append(bx6.rank)
							.append("").toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7414)) != null) {
					bi8.setText(new StringBuffer().append("").append(bx6.score)
							.toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7415)) != null) {
					bi8.setText(new StringBuffer().append(bx6.growthRate)
							.append("%").toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7416)) != null) {
					bi8.setText(new StringBuffer().append("").append(bx6.funds)
							.toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7417)) != null) {
					bi8.setText(new StringBuffer().append(bx6.exp)
							.append("/").append(bx6.maxExp)
							.toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7450)) != null) {
					bi8.setText(new StringBuffer().append(bx6.contribution)
							.append("").toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7418)) != null) {
					bi8.setText(new StringBuffer().append("").append(bx6.honor)
							.toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7420)) != null) {
					bi8.setText(new StringBuffer().append(bx6.bonusRate)
							.append("%").toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7421)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.gold, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7422)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.silver, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7423)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.food, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7448)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.wood, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7424)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.stone, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7425)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.iron, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7426)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.crystal, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7427)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.gems, 1));
				}
				LabelWidget bf9;
				if ((bf9 = (LabelWidget) bt7
						.getComponentById(7428)) != null) {
					bf9.setText(bx6.notice);
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7429)) != null) {
					bi8.setVisible(bx6
							.canManage((Member) Game.player));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7431)) != null) {
					boolean flag6 = false;
					// Only for the player's own group does widget 7431 get the new text and action
					// 7447. Otherwise it is left as it was.
					if ((flag6 = bx6.id == Game.player
							.getGuildId()) != false) {
						bi8.setText("G.Nhập");
						bi8.setActionId(7447);
					}
				}
				break;
			}
			case 7404:
				updateProgress(bt1, bx2);
				break;
			case 7405:
				fillList(bt1, bx2, flag3);
				break;
			case 7407:
				updateBossPanel(bt1, bx2, flag3);
				break;
			case 7406:
				showQuestTasks(bt1, bx2);
				break;
			}
			if (ay7 != null) {
				// The selector is synced with i8 even when the tab came from the default.
				ay7
						.select(ay7.findById(i8));
			}
			return;
		} catch (Exception ex) {
			// Any exception stops filling and returns silently.
			return;
		}
	}

	private static void showQuestTasks(Screen bt7, Quest bx6) {
		if (bt7 != null && bx6 != null) {
			Character2 e9 = Game.player;
			Control bk8 = null;
			if ((bk8 = (Label) bt7
					.getComponentById(10503)) != null) {
				bk8.setVisible(bx6.canAccept(e9));
			}
			ItemList ay10;
			if ((ay10 = bt7.getButton(10504)) == null) {
				return;
			}
			// The list is rebuilt from scratch each time, so entries never pile up.
			ay10.removeAll();
			Container ln11;
			if ((ln11 = (Container) bt7
					.getComponentById(10505)) == null) {
				return;
			}
			for (int i12 = 0; i12 < bx6.tasks.size(); i12++) {
				int[] i13;
				if ((i13 = (int[]) bx6.tasks
						.elementAt(i12)) != null) {
					Container ln14;
					(ln14 = (Container) ln11.newItem()).setData(i13);
					Label bi15;
					if ((bi15 = (Label) ln14
							.findById(10507)) != null) {
						bi15
								.setText(new StringBuffer()
										.append(
											Numbers
													.nameOf(i13[0]))
										.append("(").append(
												i13[1]).append(
												")").toString());
					}
					if ((bi15 = (Label) ln14
							.findById(10508)) != null) {
						bi15.setVisible(bx6.canManage(e9));
					}
					ay10.addChild(ln14);
				}
			}
			ay10.relayout();
			// The first entry is selected when nothing is selected yet.
			if (ay10.selected == null) {
				ay10.select(0);
			}
			Label bi9;
			if ((bi9 = (Label) bt7
					.getComponentById(10506)) != null) {
				bi9.setText(Format
						.format(
							"Điểm n.vụ: %U",
							new StringBuffer()
									.append(bx6.taskPoints)
									.append("/")
									.append(bx6.maxTaskPoints)
									.toString()));
			}
		}
	}

    private static void updateProgress(Screen screen, Quest quest) {
        int n = quest.getTotal();
        int maxCapacity = quest.turnBase + n;

        Character2 character = Game.player;

        ItemList list = (ItemList)screen.getComponentById(7504);

        Container slotFactory = (Container)screen.getComponentById(7505);

        if (list != null && slotFactory != null) {
            int scrollIndex = 0;

            // The list is rebuilt from scratch, so the old scroll maximum is captured first and
            // reapplied after finish() to keep the view near where the user left it.
            if (list.getScroll() != null)
                scrollIndex = list.getScroll().getMax();

            // Clearing before the loop keeps rows from the previous refresh from piling up; every
            // slot row is a fresh copy of the template.
            list.clear();

            for (int i = 0; i < quest.getSlotCount(); i++) {
                int location = quest.getSlotValue(i, 0);
                int turnCount = quest.getSlotValue(i, 1);

                boolean isValid = Quest.isFull(location, turnCount);

                // Each row is copied from the template component so the template itself stays
                // unchanged and can be copied again on the next refresh.
                Container row = (Container)slotFactory.copy();

                Label label = (Label)row.findById(7506);

                if (label != null)
                    label.setCaption(Quest.slotName(location, turnCount));

                Label validLabel = (Label)row.findById(7507);

                if (validLabel != null)
                    validLabel.setVisible(isValid && quest.matches(character));

                Label turnLabel = (Label)row.findById(7508);

                if (turnLabel != null) {
                    // Zero or negative turn counts take string 142 and positive counts take string
                    // 140.
                    if (turnCount <= 0) {
                        turnLabel.setText(Strings.get(142));
                    } else {
                        turnLabel.setText(Strings.get(140));
                    }

                    turnLabel.setVisible(quest.canUse(character));
                }

                list.add(row);
            }

            list.finish();

            if (list.selected == null) {
                list.setCursor(0);
            }

            // Scrolling by the negative of the saved maximum moves the view back by that amount;
            // with no scroll bar the offset stays zero and the list starts at the top.
            list.scrollBy(0, -scrollIndex);
        }

        Label label = (Label)screen.getComponentById(7502);

        if (label != null) {
            label.setText(quest.points + "");
        }

        Label countLabel = (Label)screen.getComponentById(7503);

        if (countLabel != null) {
            // Shows the total against capacity; for example a total of 3 with turnBase 5 reads
            // "3/8".
            countLabel.setText(n + "/" + maxCapacity);
        }
    }

    /**
     * Nothing changes unless the list and all three template components exist; any exception
     * thrown while filling is swallowed, so a failed refresh can leave the list partly built.
     */
    public static void updateEntryLists(Screen screen, Quest quest) {
        if (quest == null) return;

        try {
            ItemList entryList = screen.getButton(7602);

            if (entryList == null) return;

            Container rowLeft = (Container)screen.getComponentById(7603);

            if (rowLeft == null) return;

            Container rowRight = (Container)screen.getComponentById(7604);

            if (rowRight == null) return;

            Container container = (Container)screen.getComponentById(7605);

            if (container == null) return;

            int scrollIndex = 0;

            if (entryList.getScroll() != null)
                scrollIndex = entryList.getScroll().getMax();

            entryList.removeAll();

            // Order matters: the left header row, then the left entries, then the right header
            // row, then the right entries, all in one list.
            entryList.add(rowLeft);

            addEntries(screen, entryList, container, quest.leftEntries, quest);

            entryList.add(rowRight);

            addEntries(screen, entryList, container, quest.rightEntries, quest);

            entryList.finish();

            if (entryList.selected == null) {
                entryList.setCursor(0);
            }

            entryList.scrollBy(0, -scrollIndex);

        } catch (Exception e) {
        }
    }

    /**
     * Entries that are null or have no card are skipped without a row. With kind 2 in team mode,
     * cards the local player already owns are left out too.
     */
    private static void addEntries(Screen screen, ItemList list, Container baseRow, Vector entries, Quest quest) {
        Character2 character = Game.player;
        Screen focus = screen;
        byte kind = screen.kind;
        Card2 card = null;
        Delegation delegation = null;

        // A null entries vector is treated the same as an empty one.
        for (int i = 0; entries != null && i < entries.size(); i++) {
            card = null;
            delegation = (Delegation)entries.elementAt(i);

            if (delegation != null && (card = Card2.forDelegation(delegation)) != null) {

                if (kind == 2 && quest.teamMode && Card2.isOwned(character, card.getId()))
                    continue;

                Container entryRow = (Container)baseRow.copy();

                entryRow.setData(delegation);

                Label label = (Label)entryRow.findById(7606);

                if (label != null) {
                    label.setText(card.name + "(" + delegation.kind + ")");
                }

                Screen current = screen;

                // In mode 76 the card's text for the local player replaces the name caption; this
                // call does not check the label for null the way the lines above do.
                if (screen.mode == 76) {
                    label.setText(card.getTextFor(character), 1024);
                }

                Label statusLabel = (Label)entryRow.findById(7607);

                if (statusLabel != null) {
                    statusLabel.setText(delegation.getStatusText());
                }

                Label label2 = (Label)entryRow.findById(7608);

                if (label2 != null) {
                    label2.setData(delegation);

                    // The action caption depends on the same kind 2 and team mode test that
                    // filters owned cards above.
                    if (kind == 2 && quest.teamMode) {
                        label2.setText("Thao tác");
                    } else {
                        label2.setText("Xem");
                    }
                }

                list.add(entryRow);
            }
        }
    }

    /**
     * With updateLabels false the template stays null, so setItems is given null rather than a
     * header-matched template.
     */
    public static void fillList(Screen screen, Quest quest, boolean updateLabels) {
        if (quest == null) return;

        // View mode 3 swaps the visible header and picks template 7704 in place of 7703.
        boolean active = quest.viewMode == 3;

        Container listTemplate = null;

        if (updateLabels) {
            Control regionHeader = (Container)screen.getComponentById(7716);

            if (regionHeader != null)
                regionHeader.setVisible(!active);

            Control deadHeader = (Container)screen.getComponentById(7717);

            if (deadHeader != null)
                deadHeader.setVisible(active);

            if (active)
                listTemplate = (Container)screen.getComponentById(7704);
            else
                listTemplate = (Container)screen.getComponentById(7703);
        }

        ItemList list = (ItemList)screen.getComponentById(7702);

        if (list == null) return;

        // The row count comes from the template, so the page size below follows the number of
        // visible rows rather than the number of commanders.
        list.setItems(listTemplate);

        Paginator pager = screen.getPaginator();

        if (pager == null) return;

        pager.setPageSize(list.size());
        pager.setFlags(false, 4);

        Vector groups = quest.commanders;

        if (groups == null) return;

        // Rows past the end of the commander list get null data and are filled as empty rows, so
        // leftover rows from an earlier page never keep stale data.
        for (int i = 0; i < list.size(); i++) {
            // entries flagged with 64 are shown as empty rows
            Commander grouping = null;
            if (!MathUtil.isOutOfRange(i, groups)) {
                grouping = (Commander)groups.elementAt(i);
                if (grouping.hasStatus(64))
                    grouping = null;
            }

            Container row = (Container)list.getItemAt(i);

            if (row != null) {
                row.setData(grouping);
                fillCharacterRow(row, grouping, -1);
            }
        }

        if (list.selected == null) {
            list.setCursor(0);
        }

        Label label2 = (Label)screen.getComponentById(7713);

        if (label2 != null) {
            label2.setText(Format.format("%U người", pager.getItemCount() + ""));
        }

        Label label3 = (Label)screen.getComponentById(7715);

        if (label3 != null) {
            String text = "Lọc";

            // A tier above zero indexes Codec.tierNames directly; tier zero or below keeps the
            // filter caption.
            if (quest.tier > 0)
                text = Codec.tierNames[quest.tier];

            label3.setText(text);
        }

        ItemList button = screen.getButton(7724);

        if (button != null) {
            button.setCursor(quest.viewMode);
        }

        Control numLabel = null;

        // The member count on the tab button is hidden only when the local player is not a member
        // of this quest.
        if (!quest.hasMember((Member)Game.player) && button != null && (numLabel = button.findById(7721)) != null) {
            numLabel.setVisible(false);
        }
    }

    private static void updateBossPanel(Screen screen, Quest quest, boolean rebuildList) {
        if (rebuildList) {
            ItemList bossList = (ItemList)screen.getComponentById(7907);

            Container entry = (Container)screen.getComponentById(7908);

            if (bossList != null && entry != null) {
                // Clearing resets the scroll to the top, unlike the other lists that restore their
                // earlier position.
                bossList.clear();
                if (bossList.getScroll() != null)
                    bossList.getScroll().setPosition(0);

                byte[] levels = Quest.listBytes();

                for (int i = 0; i < levels.length; i++) {
                    Container template = (Container)entry.copy();

                    Label label = (Label)template.findById(7909);

                    if (label != null) {
                        label.setText(Codec.formatByte(levels[i]));
                    }

                    // each state holds {cooling down, remaining time}
                    Object[] infos = null;

                    boolean isDead = false;

                    // Levels without a matching state have no timing info: they show as not
                    // cooling down with the time label hidden.
                    if (quest.bossStates != null && i >= 0 && i < quest.bossStates.length) {
                        infos = quest.bossStates[i];
                        // The first element must be a Boolean and the second an Integer, or these
                        // casts throw.
                        isDead = (Boolean)infos[0];
                    }

                    Label stateLabel = (Label)template.findById(7910);

                    if (stateLabel != null) {
                        stateLabel.setText(isDead ? "Đang hồi" : "Làm");
                    }

                    Label timeLabel = (Label)template.findById(7911);

                    if (timeLabel != null) {
                        timeLabel.setVisible(infos != null);

                        if (infos != null) {
                            String duration = Format.formatDuration((Integer)infos[1], true);
                            timeLabel.setText(isDead ? Format.format("Còn lại %U", duration) : Format.format("%U hồi", duration));
                        }
                    }

                    // The row stores its cooling-down flag so selection code can read it without
                    // repeating the lookup.
                    template.setData(new Boolean(isDead));

                    bossList.add(template);
                }

                bossList.finish();

                if (bossList.selected == null)
                    bossList.setCursor(0);
            }
        }

        Label percentLabel = (Label)screen.getComponentById(7912);

        if (percentLabel != null) {
            percentLabel.setText(quest.percent + "%");
        }

        Label countLabel = (Label)screen.getComponentById(7435);

        if (countLabel != null) {
            countLabel.setText(quest.bossCount + "");
        }

        Label firstStatLabel = (Label)screen.getComponentById(7913);

        if (firstStatLabel != null) {
            firstStatLabel.setText("" + quest.firstStat);
        }

        Label secondStatLabel = (Label)screen.getComponentById(7914);

        if (secondStatLabel != null) {
            secondStatLabel.setText("" + quest.secondStat);
        }

        Label iconLabel = (Label)screen.getComponentById(7903);

        if (iconLabel != null) {
            // An icon label that already has an image gets the quest icon; otherwise it falls back
            // to text.
            if (iconLabel.getImage() != null) {
                iconLabel.setImage(quest.iconId);
            } else {
                iconLabel.setText(Game.isVip ? "X" : "");
            }
        }

        Label cooldownLabel = (Label)screen.getComponentById(7902);

        if (cooldownLabel != null) {
            // Zero or negative days reads as ready; any positive count shows the days remaining.
            cooldownLabel.setText(quest.cooldownDays <= 0 ? "Có thể thực hiện" : Format.format("%U ngày hồi", quest.cooldownDays + ""));
        }
    }

    public static void updateView(Screen screen, Quest quest, boolean activate) {
        if (screen == null)
            return;

        try {
            Paginator pager = screen.getPaginator();

            if (pager == null) return;

            PetProfile petEntity = pager.getPetProfile();

            Screen focus = screen;

            Container nav = screen.panel;

            if (activate) {
                // All three tab panels are removed first so exactly one is added back below for
                // the chosen tab.
                nav.remove(screen.getComponentById(19), false);
                nav.remove(screen.getComponentById(7445), false);
                nav.remove(screen.getComponentById(8001), false);
            }

            // the selected tab decides which panel is shown
            int activeBit = 7443;

            ItemList navList = screen.getButton(7442);

            if (navList != null && navList.selected != null) {
                activeBit = navList.selected.getActionId();
            }

            if (activate) {
                switch (activeBit) {
                case 7443:
                    nav.add(screen.getComponentById(7445));
                    break;
                case 7449:
                    Control playerPanel = screen.getComponentById(19);
                    if (playerPanel == null) {
                        // The player and team panels are built on first use and attached, then
                        // looked up again by id.
                        screen.copyChildren(create(63));
                        playerPanel = screen.getComponentById(19);
                    }
                    // The player panel is only shown when the paginator holds a pet profile.
                    if (petEntity != null) {
                        nav.add(playerPanel);
                    }
                    break;
                case 7444:
                    Control teamPanel = screen.getComponentById(8001);
                    if (teamPanel == null) {
                        screen.copyChildren(create(80));
                    }
                    nav.add(screen.getComponentById(8001));
                    break;
                }

                nav.finish();
            }

            switch (activeBit) {
            case 7443: {
                Quest active = quest;
                Screen stackTop = screen;

                if (active == null) break;

                Control bossButton = stackTop.getComponentById(7438);

                if (bossButton != null) {
                    Container navRow = (Container)stackTop.getComponentById(7445);

                    // The boss button is moved into the nav row only once; the findById check
                    // stops it being added twice.
                    if (navRow != null && navRow.findById(7438) == null) {
                        navRow.add(bossButton);
                        navRow.finish();
                    }

                    bossButton.setVisible(active.isSpecial());
                }

                Control infoPanel = stackTop.getComponentById(7436);

                if (infoPanel != null) {
                    infoPanel.setVisible(!active.isSpecial());
                }

                Control statsPanel = stackTop.getComponentById(7437);

                if (statsPanel != null) {
                    statsPanel.setVisible(!active.isSpecial());
                }

                // Special quests show only the boss button and name; the normal info labels below
                // are skipped.
                if (active.isSpecial()) {
                    Label specialLabel = (Label)stackTop.getComponentById(7446);

                    if (specialLabel != null && active.name != null) {
                        specialLabel.setText(active.name);
                    }

                    break;
                }

                Control typePanel = stackTop.getComponentById(7432);

                if (typePanel != null) {
                    typePanel.setVisible(active.getType() == 2);
                }

                Label nameLabel = (Label)stackTop.getComponentById(7408);

                if (nameLabel != null) {
                    // The level is shown one-based, so a stored level of 0 displays as 1.
                    nameLabel.setText(active.name + "(" + Format.format(Strings.get(177), (active.level + 1) + "") + ")");
                }

                Character2 displayChar = Game.player;

                // Stats come from the quest leader when one is set, and from the local player
                // otherwise.
                if (active.leader != null) {
                    displayChar = active.leader;
                }

                Label levelLabel = (Label)stackTop.getComponentById(7434);

                if (levelLabel != null) {
                    levelLabel.setText(displayChar.getTitle());
                }

                Label currentLabel = (Label)stackTop.getComponentById(7433);

                if (currentLabel != null) {
                    currentLabel.setText("" + displayChar.power);
                }

                Label targetLabel = (Label)stackTop.getComponentById(7435);

                if (targetLabel != null) {
                    targetLabel.setText("" + active.score);
                }

                Label regionLabel = (Label)stackTop.getComponentById(7420);

                if (regionLabel != null) {
                    regionLabel.setText(active.percent + "%");
                }

                LabelWidget progressWidget = (LabelWidget)stackTop.getComponentById(7428);

                if (progressWidget != null) {
                    progressWidget.setValue(active.progress);
                }
                break;
            }
            case 7444:
                fillTeams(screen, quest);
                break;
            case 7449:
                showPetProfile(screen, petEntity, activate);
                break;
            }

            if (navList != null) {
                // The selected tab is reapplied after the rebuild so the highlight matches the
                // panel shown.
                navList.setSelected(navList.findById(activeBit));
            }

        } catch (Exception e) {
        }
    }

    private static void fillTeams(Screen screen, Quest quest) {
        Screen focus = screen;

        byte kind = screen.kind;

        if (quest == null) return;

        ItemList slotList = (ItemList)screen.getComponentById(8009);

        Container slotEntry = (Container)screen.getComponentById(8008);

        if (slotList == null) return;

        slotList.setItems(slotEntry);

        Paginator pager = screen.getPaginator();

        if (pager != null) {
            pager.setPageSize(slotList.size());
        }

        Vector groups = quest.rivals;

        if (groups == null) return;

        Label entryLabel = (Label)screen.getComponentById(8003);

        if (entryLabel != null) {
            entryLabel.setText(Codec.formatCount((int)quest.groupId));
        }

        for (int i = 0; i < slotList.size(); i++) {
            Container row = (Container)slotList.getItemAt(i);

            if (row == null) continue;

            Quest window = null;

            if (!MathUtil.isOutOfRange(i, groups)) {
                window = (Quest)groups.elementAt(i);
            }

            Label status = (Label)row.findById(8006);

            if (status != null) {
                status.setVisible(window != null);
            }

            Label alt = (Label)row.findById(8007);

            if (alt != null) {
                alt.setVisible(window != null);
                // Kind 1 gives every rival row the declare-war caption and color.
                if (kind == 1) {
                    alt.setText("Tuyên chiến");
                    alt.setColor(8010);
                }
            }

            if (window != null) {
                Label nameLabel = (Label)row.findById(8004);

                if (nameLabel != null) {
                    nameLabel.setText(window.name);
                }

                Label rankLabel = (Label)row.findById(8005);

                if (rankLabel != null) {
                    // The rank is the rival's position within this quest's group.
                    rankLabel.setText(Format.format(Strings.get(177), window.getRankIn(quest.groupId) + ""));
                }
            }
        }

        if (slotList.selected == null) {
            slotList.setCursor(0);
        }
    }

    public static Screen createAttendanceScreen() {
        Screen screen = create(106);

        try {
            ItemList dailyBadges = (ItemList)screen.getComponentById(10601);

            // If the badge list is missing, the screen is neither prepared nor pushed and null is
            // returned.
            if (dailyBadges == null) return null;

            dailyBadges.setAllEnabled(true);

            for (int day = 0; day < dailyBadges.size(); day++) {
                Badge badge = (Badge)dailyBadges.getItemAt(day);
                if (badge != null) {
                    // Each badge gets its zero-based day index from its position in the list.
                    badge.setCount(day);
                }
            }

            if (dailyBadges.selected == null) {
                dailyBadges.setCursor(0);
            }
        } catch (Exception e) {
        }

        screen.centerLayout();
        push(screen);

        return screen;
    }

    public static void showFourth() {
        MainCanvas.addFlags(4, true);
    }

    public static void updateButtons(Screen screen, byte refreshMode, boolean extendedOwner) {
        if (screen == null) return;

        Character2 character = Game.player;

        if (character == null) return;

        Member owner = character.getOwner();

        try {
            Gauge gauge;

            Label field;

            Object value;

            // Mode 2 skips the portrait and name, and only mode 0 updates the experience gauge.
            // Other modes read current HP and MP from stats 91 and 92 in place of 2 and 3.
            if (refreshMode != 2) {
                ImageView characterIcon = (ImageView)screen.getComponentById(922);

                if (characterIcon != null) {
                    characterIcon.setImage(Member.portrait);
                }

                Label nameTag = (Label)screen.getComponentById(923);

                if (nameTag != null) {
                    nameTag.setContent(String.valueOf(character.getStat(106)));
                }
            }

            Label classTag = (Label)screen.getComponentById(966);

            if (classTag != null) {
                classTag.setContent(String.valueOf(character.getStat(118)));
            }

            Badge gemBadge = (Badge)screen.getComponentById(11323);

            if (gemBadge != null) {
                gemBadge.setImage(Drawing.skin, Game.getSkin(), 0, 3);
            }

            int maxHp;
            int maxMp;
            int curHp;
            int curMp;

            if (refreshMode == 0) {
                Gauge expGauge = (Gauge)screen.getComponentById(957);

                if (expGauge != null) {
                    expGauge.setValues(character.getStat(1), character.getStat(0));
                }

                curHp = character.getStat(2);
                curMp = character.getStat(3);
            } else {
                curHp = character.getStat(91);
                curMp = character.getStat(92);
            }

            gauge = (Gauge)screen.getComponentById(924);

            if (gauge != null) {
                gauge.setValues(character.getStat(29), curHp);
            }

            Gauge gauge2 = (Gauge)screen.getComponentById(925);

            if (gauge2 != null) {
                gauge2.setValues(character.getStat(30), curMp);
            }

            Control panel2 = screen.getComponentById(931);

            if (panel2 == null) return;

            // The owner panel is hidden and the owner gauges are left untouched when there is no
            // owner or the extended view is off.
            if (owner == null || !extendedOwner) {
                panel2.setVisible(false);
                return;
            } else {
                panel2.setVisible(extendedOwner);
            }

            if (refreshMode != 2) {
                field = (Label)screen.getComponentById(927);

                if (field != null) {
                    field.setContent(String.valueOf(owner.getStat(106)));
                }
            }

            if (refreshMode == 0) {
                Gauge gauge3 = (Gauge)screen.getComponentById(958);

                if (gauge3 != null) {
                    gauge3.setValues(owner.getStat(1), owner.getStat(0));
                }

                maxHp = owner.getStat(2);
                maxMp = owner.getStat(3);
            } else {
                maxHp = owner.getStat(91);
                maxMp = owner.getStat(92);
            }

            gauge = (Gauge)screen.getComponentById(928);

            if (gauge != null) {
                gauge.setValues(owner.getStat(29), maxHp);
            }

            Gauge gauge3 = (Gauge)screen.getComponentById(929);

            if (gauge3 != null) {
                gauge3.setValues(owner.getStat(30), maxMp);
            }

        } catch (Exception e) {
        }
    }

    public static void showSecond() {
        MainCanvas.addFlags(2, true);
    }

    public static void requestRepaint(int flags) {
        MainCanvas.addFlags(flags, true);
    }

    public static void updateFlags(Screen screen) {
        if (screen == null)
            return;

        try {
            Character2 self = Game.player;

            if (self == null) return;

            boolean hasAmmo = self.hasAmmo();

            Inventory inventory = self.inventory;

            int count = 0;

            Inventory sameInventory = inventory;

            boolean hasInventory = inventory.hasItems(false, null);

            boolean hasQuest = self.hasFlag(8192);

            boolean hasDuel = self.hasFlag(16384);

            boolean hasGuild = self.hasFlag(32768);

            boolean isLeader = self.isGuildLeader() || self.isGuildDeputy();

            boolean isAdmin = Game.isAdmin();

            boolean isAdmin2 = self.canUseEvents();

            boolean isExposed = Game.isExposed();

            boolean isStale = Game.isStale();

            Badge gemBadge = null;

            Control panel2 = screen.getComponentById(11284);

            if (panel2 != null) {
                panel2.setVisible(isLeader);
            }

            Control threatPanel = screen.getComponentById(938);

            if (threatPanel != null) {
                threatPanel.setVisible(hasAmmo);
            }

            Control tradePanel = screen.getComponentById(937);

            if (tradePanel != null) {
                tradePanel.setVisible(hasInventory);
            }

            Control questPanel = screen.getComponentById(936);

            if (questPanel != null) {
                questPanel.setVisible(hasQuest);
            }

            Control duelPanel = screen.getComponentById(935);

            if (duelPanel != null) {
                duelPanel.setVisible(hasDuel);
            }

            Control adminPanel = screen.getComponentById(941);

            if (adminPanel != null) {
                adminPanel.setVisible(isAdmin);
            }

            Control guildPanel = screen.getComponentById(942);

            if (guildPanel != null) {
                guildPanel.setVisible(hasGuild);
            }

            Control panel3 = screen.getComponentById(11224);

            if (panel3 != null) {
                panel3.setVisible(isAdmin2);
            }

            Control attendancePanel = screen.getComponentById(11236);

            if (attendancePanel != null) {
                attendancePanel.setVisible(isAdmin2);
            }

            Control eventPanel = screen.getComponentById(11235);

            if (eventPanel != null) {
                eventPanel.setVisible(isAdmin2);
            }

            Control bonusPanel = screen.getComponentById(11319);

            if (bonusPanel != null) {
                bonusPanel.setVisible(Game.bonusActive);
            }

            Control flagBadge = screen.getComponentById(11318);

            if (flagBadge != null) {
                flagBadge.setVisible(isExposed);
            }

            Control stalePanel = screen.getComponentById(11321);

            if (stalePanel != null) {
                stalePanel.setVisible(isStale);
            }

            gemBadge = (Badge)screen.getComponentById(11323);

            if (gemBadge != null) {
                gemBadge.setImage(Drawing.skin, Game.getSkin(), 0, 3);
            }

            Control hiddenPanel = screen.getComponentById(11325);

            if (hiddenPanel != null) {
                hiddenPanel.setVisible(false);
            }

            // Characters at level 10 or below count as new and see the newbie panel.
            boolean isNewbie = self.getLevel() <= 10;

            Control newbiePanel = screen.getComponentById(943);

            if (newbiePanel != null) {
                newbiePanel.setVisible(isNewbie);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 when the screen or component 921 is missing, so callers can't tell that apart from
     * a real 0.
     */
    public static int getSelectedValue(Screen screen) {
        if (screen == null) return 0;

        Control panel2 = screen.getComponentById(921);

        if (panel2 != null) {
            return panel2.getState();
        }

        return 0;
    }

    public static void showItemMenu(Screen screen, Item2 item1, Character2 character, Screen screen2, Item2 item2, int targetSlot, String menuTitle) {
        if (screen2 == null) {
            // A popup of type 17 is created when no target screen is given, so the menu always has
            // a screen to fill.
            screen2 = createNamedDefault(null, null, null, ActionHandler.getInstance(), (byte)17, screen);
        }

        Paginator pager = Paginator.create(screen2);

        pager.setItem(item2);
        pager.setCurrentItem(character);
        pager.sourceId = targetSlot;

        Vector options = new Vector();
        options.addElement(Strings.get(4));
        options.addElement(Strings.get(152));

        // Slot 2 offers only the first two options; every other slot also gets option 153.
        if (targetSlot != 2) {
            options.addElement(Strings.get(153));
        }

        populate(screen2, menuTitle, MathUtil.toStringArray(options), item1);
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
            final Paginator bag = screen.getPaginator();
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
                final Label firstLabel = (Label)screen.getComponentById(20504);
                if (firstLabel != null) {
                    tournament.labelPos[0][0] = firstLabel.getX();
                    tournament.labelPos[0][1] = firstLabel.getY();
                }
                final Label secondLabel = (Label)screen.getComponentById(20505);
                if (secondLabel != null) {
                    tournament.labelPos[1][0] = secondLabel.getX();
                    tournament.labelPos[1][1] = secondLabel.getY();
                }
            }
            final ItemList list = screen.getButton(20501);
            if (list == null) {
                return;
            }
            if (list.items == null) {
                list.reserve(0);
            }
            final Label modeLabel = (Label)screen.getComponentById(20518);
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
                        final Character2 player = tournament.getOpponent(i);
                        row.setData(player);
                        final Label statusLabel = (Label)row.getChildById(20513);
                        if (statusLabel != null) {
                            if (player != null) {
                                statusLabel.setVisible(true);
                                // Status 0 and Tournament.SPECIAL_KIND each get their own text;
                                // any other status clears the label.
                                if (player.status == 0) {
                                    statusLabel.setText(Strings.get(215));
                                }
                                else if (player.status == Tournament.SPECIAL_KIND) {
                                    statusLabel.setText(Strings.get(181));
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
                            final ImageView icon = (ImageView)details.getChildById(20508);
                            if (icon != null) {
                                final Sprite sprite = Sprite.createFromCode(player.getId());
                                // The opponent sprite is mirrored horizontally.
                                sprite.setFlipX(true);
                                icon.setImage(sprite);
                            }
                            final Label levelField = (Label)details.getChildById(20509);
                            if (levelField != null) {
                                levelField.setText(String.valueOf(player.getLevel()));
                            }
                            final Label codeLabel = (Label)details.getChildById(20510);
                            if (codeLabel != null) {
                                codeLabel.setText(Codec.code(player.getCode()));
                            }
                            final Label pointsLabel = (Label)details.getChildById(20511);
                            if (pointsLabel != null) {
                                pointsLabel.setText(new StringBuffer().append(player.arenaPoints).append("").toString());
                            }
                            final Label percentLabel = (Label)details.getChildById(20512);
                            if (percentLabel != null) {
                                percentLabel.setText(new StringBuffer().append(player.percent).append("%").toString());
                            }
                            final Label levelLabel = (Label)details.getChildById(20514);
                            if (levelLabel != null) {
                                levelLabel.setText(Format.format(Strings.get(177), new StringBuffer().append(player.getLevel()).append("").toString()));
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
            final Paginator bag = screen.getPaginator();
            if (bag == null) {
                return;
            }
            final CopyOps copy = bag.getCopyOps();
            if (copy == null) {
                return;
            }
            final ItemList grid = screen.getButton(20001);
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
                final Label firstLabel = (Label)screen.getComponentById(20004);
                if (firstLabel != null) {
                    copy.labelPos[0][0] = firstLabel.getX();
                    copy.labelPos[0][1] = firstLabel.getY();
                }
                final Label secondLabel = (Label)screen.getComponentById(20005);
                if (secondLabel != null) {
                    copy.labelPos[1][0] = secondLabel.getX();
                    copy.labelPos[1][1] = secondLabel.getY();
                }
                final Label thirdLabel = (Label)screen.getComponentById(20006);
                if (thirdLabel != null) {
                    copy.labelPos[2][0] = thirdLabel.getX();
                    copy.labelPos[2][1] = thirdLabel.getY();
                }
                for (int k = 0; k < grid.size(); ++k) {
                    final Control slot = (Badge)grid.getAt(k);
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
                    final Badge slot = (Badge)grid.getAt(l);
                    if (slot != null) {
                        final MonsterGroup group = (MonsterGroup)slot.getItem();
                        final SpriteSheet view = copy.view;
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
            final Paginator bag = screen.getPaginator();
            if (bag == null) {
                return;
            }
            final CampaignOps stats = bag.getAlert();
            if (stats == null) {
                return;
            }
            // Each gauge shows max against used, and its label shows what remains. Example: max 10
            // with 3 used shows 7.
            Gauge gauge = (Gauge)screen.getComponentById(12005);
            if (gauge != null) {
                gauge.set(stats.ironMax, stats.ironNow);
            }
            Label label = (Label)screen.getComponentById(12006);
            if (label != null) {
                label.setText(new StringBuffer().append(stats.ironMax - stats.ironNow).append("").toString());
            }
            gauge = (Gauge)screen.getComponentById(12007);
            if (gauge != null) {
                gauge.set(stats.stoneMax, stats.stoneNow);
            }
            label = (Label)screen.getComponentById(12008);
            if (label != null) {
                label.setText(new StringBuffer().append(stats.stoneMax - stats.stoneNow).append("").toString());
            }
            gauge = (Gauge)screen.getComponentById(12009);
            if (gauge != null) {
                gauge.set(stats.woodMax, stats.woodNow);
            }
            label = (Label)screen.getComponentById(12010);
            if (label != null) {
                label.setText(new StringBuffer().append(stats.woodMax - stats.woodNow).append("").toString());
            }
            gauge = (Gauge)screen.getComponentById(12011);
            if (gauge != null) {
                gauge.set(stats.goldMax, stats.goldNow);
            }
            label = (Label)screen.getComponentById(12012);
            if (label != null) {
                label.setText(new StringBuffer().append(stats.goldMax - stats.goldNow).append("").toString());
            }
            final ItemList grid = screen.getButton(12001);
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
                final Label titleLabel = (Label)screen.getComponentById(12004);
                if (titleLabel != null) {
                    stats.labelPos[0][0] = titleLabel.getX();
                    stats.labelPos[0][1] = titleLabel.getY();
                }
            }
            // Unlike the troop grid, slot data is reassigned on every call here, not only on
            // relayout.
            if (grid != null) {
                for (int k = 0; k < grid.size(); ++k) {
                    final Control slot = (Badge)grid.getAt(k);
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
                    final Badge slot = (Badge)grid.getAt(l);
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
            final Paginator bag = screen.getPaginator();
            if (bag == null) {
                return false;
            }
            final WarBattle battle = bag.getWarBattle();
            if (battle == null) {
                return false;
            }
            final ItemList map = screen.getButton(13001);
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
                Label label = (Label)screen.getComponentById(13005);
                if (label != null) {
                    // The first label's position is stored offset by 2 pixels on each axis; the
                    // other two are stored as they are.
                    battle.bounds[0][0] = label.getX() + 2;
                    battle.bounds[0][1] = label.getY() + 2;
                }
                label = (Label)screen.getComponentById(13006);
                if (label != null) {
                    battle.bounds[1][0] = label.getX();
                    battle.bounds[1][1] = label.getY();
                }
                label = (Label)screen.getComponentById(13007);
                if (label != null) {
                    battle.bounds[2][0] = label.getX();
                    battle.bounds[2][1] = label.getY();
                }
            }
            // Frames are drawn only once battle.owners exists, so a battle without owners leaves
            // the slots as they are but still returns true.
            if (map != null && battle.owners != null) {
                for (int l = 0; l < map.size(); ++l) {
                    final Badge slot = (Badge)map.getAt(l);
                    if (slot != null) {
                        // The slot id minus one is the zone number, the same mapping used for
                        // slots in the relayout step above.
                        int zone = slot.getId();
                        --zone;
                        final SpriteSheet view = battle.view;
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
        final Paginator bag = Paginator.create(screen);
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
        final ItemList tabs = screen.getButton(13110);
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
            final Paginator bag = screen.getPaginator();
            if (bag == null) {
                return false;
            }
            final WarBattle battle = bag.getWarBattle();
            if (battle == null) {
                return false;
            }
            final ItemList tabs = screen.getButton(13110);
            if (tabs == null) {
                return false;
            }
            if (tabs.items == null) {
                tabs.reserve(0);
            }
            // The id of the selected tab chooses the mode: 13111 and 13112 set up different labels
            // and a different bag.sourceId.
            final int id = tabs.selected.getId();
            // A relayout call only sets up the labels and reloads the page, then returns; the rows
            // are filled by a later call without relayout.
            if (relayout) {
                Label infoLabel = (Label)screen.getComponentById(13102);
                Label actionLabel = (Label)screen.getComponentById(13103);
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
                final Label filterLabel = (Label)screen.getComponentById(30058);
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
            final ItemList page = screen.getButton(13104);
            if (page == null) {
                return false;
            }
            if (page.items == null) {
                page.reserve(0);
            }
            Label label = null;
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
                        if (MathUtil.hasBit(1, entry.state)) {
                            entry = null;
                        }
                    }
                    row.setData(entry);
                    label = (Label)row.getChildById(13106);
                    if (label != null) {
                        label.setVisible(false);
                        if (entry != null) {
                            final EntryList shown = entry;
                            String s = Format.format("[%U ng\u01b0\u1eddi]%U", new String[] { new StringBuffer().append(shown.countItems()).append("").toString(), shown.firstName() });
                            if (shown.mode >= 0) {
                                s = new StringBuffer().append("\u3010").append(WarBattle.describe(shown.mode, true)).append("\u3011").append(s).toString();
                            }
                            String s2 = s;
                            if (entry.containsTarget()) {
                                // 65280 is 0x00FF00 in RGB, so highlighted entries are drawn in
                                // green.
                                s2 = RichText.colorTag(s2, 65280);
                            }
                            label.setVisible(true);
                            label.setText(s2);
                        }
                    }
                    final Vector actions = new Vector();
                    // The actions vector collects at most the first two texts shown in the row; a
                    // row with no entry still goes through fillActions with a null entry.
                    EntryList.fillActions(entry, actions, new Vector(), id, false);
                    label = (Label)row.getChildById(13107);
                    if (label != null) {
                        String text = null;
                        if (!actions.isEmpty()) {
                            text = (String)actions.elementAt(0);
                        }
                        label.setText(text);
                        // A null text hides the label, so rows without actions show no buttons.
                        label.setVisible(text != null);
                    }
                    label = (Label)row.getChildById(13108);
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
        MathUtil.addOption(labels, new StringBuffer().append(s).append(WarBattle.describe(id, false)).toString(), actions, 30050);
        MathUtil.addOption(labels, WarBattle.isSpecialZone(Game.currentMapId()) ? "Qu\u1ea3n l\u00fd qu\u00e2n \u0111\u1ed9i" : "Xem qu\u00e2n \u0111\u1ed9i", actions, 30069);
        MathUtil.addOption(labels, Strings.get(4), actions, -1);
        final Country info = country;
        final StringBuffer buffer = new StringBuffer();
        buffer.append(Format.format("(C\u1ea5p %U)\n\u0110\u1ed9 b\u1ec1n: %U\nQu\u00e2n \u0111\u1ed9i: %U\nL\u00ednh: %U\n",
                new String[] { new StringBuffer().append(info.level).append("").toString(),
                new StringBuffer().append(info.durability).append("").toString(),
                new StringBuffer().append(info.troops).append("").toString(),
                new StringBuffer().append(info.soldiers).append("").toString() }));
        final WarBattle activeBattle = MainCanvas.warBattle;
        String desc;
        if (activeBattle != null) {
            final StringBuffer sb = new StringBuffer();
            // A pair is listed only when both of its values are non-zero. It is colored 0x00FF00
            // (green) when the second value is positive and 0xFF0000 (red) otherwise.
            if (info.bonusX != 0 && info.bonusY != 0) {
                sb.append(new StringBuffer().append(RichText.colorTag(Numbers.describe(info.bonusX, info.bonusY), info.bonusY > 0 ? 65280 : 16711680)).append("  ").toString());
            }
            if (info.enemyX != 0 && info.enemyY != 0) {
                sb.append(new StringBuffer().append(RichText.colorTag(Numbers.describe(info.enemyX, info.enemyY), info.enemyY > 0 ? 65280 : 16711680)).append("  ").toString());
            }
            // Without any pair, or without an active battle in Session, the description is empty.
            if (MathUtil.isEmpty(sb.toString())) {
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
        createNamedDefault(buffer.toString(), MathUtil.toStringArray(labels), actions, ActionHandler.getInstance(), (byte)19, screen);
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
        final ItemList tabs = screen.getButton(13110);
        if (tabs != null && tabs.items != null) {
            id = tabs.selected.getId();
        }
        EntryList.fillActions(entry, labels, actions, id, true);
        MathUtil.addOption(labels, Strings.get(4), actions, -1);
        createSimple(MathUtil.toStringArray(labels), actions, -1, ActionHandler.getInstance(), (byte)27, screen);
    }
    /**
     * Shows the fixed battle menu. Each entry is paired with its action id, and -1 is used for the
     * last entry.
     */
    public static void showBattleMenu(final Screen screen) {
        final Vector labels = new Vector();
        final Vector actions = new Vector();
        MathUtil.addOption(labels, "Xem chi\u1ebfn \u0111\u1ea5u", actions, 30059);
        MathUtil.addOption(labels, "Qu\u00e2n \u0111\u1ed9i chi\u1ebfn tr\u01b0\u1eddng", actions, 30053);
        MathUtil.addOption(labels, "M\u01b0u l\u01b0\u1ee3c qu\u00e2n s\u1ef1 ", actions, 30061);
        MathUtil.addOption(labels, "B\u1ea3ng chi\u1ebfn tr\u01b0\u1eddng", actions, 30054);
        MathUtil.addOption(labels, "Th\u00f4ng tin qu\u1ed1c gia", actions, 30070);
        MathUtil.addOption(labels, Strings.get(4), actions, -1);
        createSimple(MathUtil.toStringArray(labels), actions, -1, ActionHandler.getInstance(), (byte)26, screen);
    }

	// This part of the Screen class builds and opens the screens for war battles, troop details,
	// teams, deployment and battle state, filling their lists and labels.
	/**
	 * Opens the filter menu listing every war battle type, plus an "all" entry.
	 *
	 * @param caller screen to return to on close
	 */
	public static void openWarFilterMenu(Screen caller) {
		Vector labels = new Vector();
		Vector vals   = new Vector();

		// The value -2 marks the "all" entry and the final close entry carries null, so neither
		// can clash with the battle types 0 to 11.
		labels.addElement("Tất cả"); vals.addElement(Integer.valueOf(-2));

		// One entry per war battle type from 0 to 11, each using the value of its type index.
		for (int i = 0; i < 12; i++) {
			labels.addElement(WarBattle.titleOf(i, true));
			vals.addElement(Integer.valueOf(i));
		}

		labels.addElement(Strings.get(4)); vals.addElement(null);

		createSimple(MathUtil.toStringArray(labels), vals, -1, ActionHandler.getInstance(), (byte) 28, caller);
	}

	public static void openGroup(WarBattle war) {
		// Without a team, only an error is shown and screen 133 is never created.
		if (!Game.player.hasTeam()) {
			openError("Bạn chưa tổ đội, trong quân đội chỉ có mình bạn!");
			return;
		}
		Screen s = create(133);
		Paginator.create(s).setWarBattle(war);
		s.handler = ActionHandler.getInstance();
		s.centerLayout();
		if (s != null) try {
			ItemList bar = s.getButton(13301);
			if (bar != null) {
				// The first slot is selected only when nothing is selected yet, so an existing
				// selection is kept.
				if (bar.selected == null) bar.select(0);
				Vector members = Game.getMembers(6);
				for (int i = 0; i < bar.size(); i++) {
					Member member = null;
					// Slots beyond the member list are given a null actor, so leftover rows are
					// cleared rather than keeping old data.
					if (!MathUtil.isOutOfRange(i, members))
						member = (Member) members.elementAt(i);
					Container slot = (Container) bar.get(i);
					slot.setData(member);
					fillCharacterRow(slot, member, 5);
				}
			}
		} catch (Exception ex) {}
		push(s);
	}

	/**
	 * Mở menu chi tiếu đội bằng cách thêm vào menu.
	 */
	public static void openTroopDetail(WarBattle war, EntryList entry, Screen parent) {
		if (!StartupCheck.check())
			return;
		if (war == null || entry == null)
			return;
		Screen s = create(132);
		s.parent = parent;
		Paginator bag = Paginator.create(s);
		bag.setWarBattle(war);
		bag.setEntryList(entry);
		s.handler = ActionHandler.getInstance();
		s.centerLayout();
		ItemList bar = s.getButton(13201);
		if (bar != null) {
			bar.select(0);
			bar.setActive(true);
		}
		push(s);
	}

	/**
	 * Requests the command lists of both sides of {@code war} and opens the screen showing them.
	 */
	public static void openNeighbourList(WarBattle war) {
		if (war == null) return;
		boolean received = false;
		Packet request = Network.createRequest();
		if (Network.send(request)) {
			Packet response = Network.readResponse();
			if (response != null) {
				// Skip the leading header fields
				response.readShort();
				response.readString();
				response.readString();
				war.title = response.readString();
				// The count is cast to short, so a value above 32767 turns negative and the loop
				// then reads no entries.
				short count = response.readShort();
				war.attackers = new Vector();
				for (int i = 0; i < count; i++) {
					war.attackers.addElement(UnitInfo.read(response));
				}
				count = response.readShort();
				war.defenders = new Vector();
				for (int i = 0; i < count; i++) {
					war.defenders.addElement(UnitInfo.read(response));
				}
				received = true;
			}
		}
		// On a send failure or an empty response, both unit lists keep their previous values and
		// no screen is opened.
		if (!received) {
			openError("Nhận danh sách kế mưu chiến trường lỗi ");
			return;
		}
		Screen s = create(135);
		Paginator.create(s).setWarBattle(war);
		s.handler = ActionHandler.getInstance();
		s.centerLayout();
		if (s != null) try {
			Paginator bag;
			WarBattle battle;
			ItemList btnList;
			if ((bag = s.getPaginator()) != null
					&& (battle = bag.getWarBattle()) != null
					&& (btnList = s.getButton(13501)) != null) {
				btnList.clear();
				Container openScreens = (Container) s.getComponentById(13502);
				Label shown = (Label) s.getComponentById(13506);
				if (openScreens != null && shown != null) {
					// Attackers are added before defenders, each group under its own header
					// numbered 1 and 2; an empty or null group adds no header at all.
					fillRows(battle.attackers, btnList, openScreens, shown, Format.format("Chỉ lệnh %U", "1"));
					fillRows(battle.defenders, btnList, openScreens, shown, Format.format("Chỉ lệnh %U", "2"));
					if (btnList.selected == null) btnList.select(0);
					btnList.commit();
				}
			}
		} catch (Exception ex) {}
		push(s);
	}

	/** Adds a header row followed by one copied row per entry of {@code names}. */
	private static void fillRows(Vector names, ItemList list, Container separator,
			Label border, String headerTemplate) {
		if (names == null || names.size() <= 0)
			return;
		// The header is a copy of the shown label and each row a copy of the row template; the
		// templates themselves are never added to the list.
		Label header = (Label) border.copy();
		header.setText(headerTemplate);
		list.add(header);
		for (int i = 0; i < names.size(); i++) {
			UnitInfo info = (UnitInfo) names.elementAt(i);
			// Null entries are skipped, but the header is still added as long as the vector is
			// non-empty.
			if (info == null)
				continue;
			Container cc = (Container) separator.copy();
			cc.setData(info);
			Label lb1 = (Label) cc.findById(13503);
			if (lb1 != null) {
				lb1.setText(info.getTitle());
			}
			list.add(cc);
		}
	}

	/**
	 * Mở menu chiến dịch/chiến trường hiện tại dựa vào dữ liệu của battle.
	 */
	public static void openGroupInfo(WarBattle war) {
		if (war == null) return;
		// The battle is reset before the detail screen is filled, so the tabs show its state after
		// the reset.
		war.reset();
		Screen s = create(143);
		Paginator.create(s).setWarBattle(war);
		s.handler = ActionHandler.getInstance();
		s.centerLayout();
		fillWarDetail(s);
		push(s);
	}

	/**
	 * Fills the war detail list according to the selected tab.
	 */
	public static void fillWarDetail(Screen s) {
		if (s == null) return;
		try {
			Paginator bag;
			if ((bag = s.getPaginator()) == null) return;
			WarBattle battle;
			if ((battle = bag.getWarBattle()) == null) return;
			ItemList tabs = s.getButton(14305);
			if (tabs == null) return;
			// Selecting tab 0 when nothing is selected ensures the id read on the next line comes
			// from a real widget.
			if (tabs.selected == null) tabs.select(0);
			int tabId = tabs.selected.getId();
			ItemList list = s.getButton(14304);
			if (list == null) return;
			list.clear();
			Label header1 = (Label) s.getComponentById(14301);
			Label header2 = (Label) s.getComponentById(14302);
			Label header3 = (Label) s.getComponentById(14303);
			// Troop slots tab
			if (tabId == 14306) {
				if (header1 != null) header1.setText("Vị trí");
				if (header2 != null) header2.setText("Độ bền");
				if (header3 != null) header3.setText("Quân đội/Lính");
				Container template = (Container) s.getComponentById(14308);
				if (template == null) return;
				// One row per non-empty slot, in slot order; null slots leave no gap in the list.
				for (int i = 0; i < battle.slots.length; i++) {
					// A fresh copy of the template is made before the null check, so an empty slot
					// still costs one copy that is then dropped and never added.
					Container slot = (Container) template.copy();
					Country am;
					if ((am = battle.getCountry(i)) == null) continue;
					Label troopName = (Label) slot.findById(14309);
					if (troopName != null) troopName.setText(am.name);
					Label troopStatus = (Label) slot.findById(14310);
					if (troopStatus != null) troopStatus.setText(am.getStatus());
					Label troopArmy = (Label) slot.findById(14311);
					if (troopArmy != null) troopArmy.setText(am.troops+"/"+am.soldiers);
					list.add(slot);
				}
			}
			// Match notes tab
			else if (tabId == 14316) {
				if (header1 != null) header1.setText("Tình hình hiệp đấu");
				if (header2 != null) header2.setText("");
				if (header3 != null) header3.setText("");
				LabelWidget template = (LabelWidget) s.getComponentById(14317);
				if (template == null) return;
				if (battle.notes == null) return;
				for (int i = 0; i < battle.notes.size(); i++) {
					String country = (String) battle.notes.elementAt(i);
					// Blank notes are skipped.
					if (MathUtil.isEmpty(country))
						continue;
					LabelWidget c = (LabelWidget) template.copy();
					c.setText(country);
					list.add(c);
				}
			}
			// Deployed squads tab
			else if (tabId == 14307) {
				if (header1 != null) header1.setText("Vị trí");
				if (header2 != null) header2.setText("Quân xuất chiến");
				if (header3 != null) header3.setText("");
				Container template = (Container) s.getComponentById(14312);
				if (template == null) return;
				if (battle.squads == null) return;
				for (int i = 0; i < battle.squads.size(); i++) {
					EntryList n = (EntryList) battle.squads.elementAt(i);
					if (n == null) continue;
					Container ht = (Container) template.copy();
					ht.setData(n);
					Label htName = (Label) ht.findById(14313);
					if (htName != null) {
						String title = "【"
								+ WarBattle.titleOf(n.mode, true)
								+ "】";
						htName.setText(title + " "
								+ Format.format("[%U người]%U", new String[] {n.unitCount + "",
										n.owner != null ? n.owner.getName() : "Chưa biết"}));
					}
					list.add(ht);
				}
			}
			// The first row is selected only if nothing is selected yet, and commit comes after
			// all rows are added.
			if (list.selected == null) list.select(0);
			list.commit();
		} catch (Exception ex) {}
	}

	/**
	 * Opens the command screen for the current battle state.
	 */
	public static void openCurrentUnit() {
		BattleState battle = BattleState.current();
		if (battle == null) return;
		Screen s = create(136);
		Paginator.create(s).setBattleState(battle);
		s.handler = ActionHandler.getInstance();
		s.centerLayout();
		fillCommandPanel(s, battle, true);
		push(s);
	}

	/**
	 * Điền dữ liệu vào menu chỉ huy chiến dịch.
	 *
	 * @param battle Chiến trường để lấy thông tin, có thể null.
	 */
	public static void fillCommandPanel(Screen s, BattleState battle, boolean showDetail) {
		if (s == null) return;
		try {
			Container f = s.panel;
			// Hide all tab pages, then show the selected one
			f.setShown(s.getComponentById(13631), false);
			f.setShown(s.getComponentById(13809), false);
			f.setShown(s.getComponentById(13906), false);
			// With no tab bar or no current tab, the first tab (13623) is used as the default.
			int tabId = 13623;
			ItemList tabBar = s.getButton(13630);
			if (tabBar != null) {
				if (tabBar.selected != null) tabId = tabBar.selected.getId();
			}
			if (tabBar != null) tabBar.select(tabBar.getChild(tabId));
			// Pages that are not loaded yet are copied in from their own screens
			switch (tabId) {
			case 13623: {
				Control c = s.getComponentById(13631);
				f.add(c); break;
			}
			case 13624: {
				Control c = s.getComponentById(13809);
				// Pages 13809 and 13906 live on screens 138 and 139; their children are copied in
				// only on first use, and later calls find the page already present.
				if (c == null) { s.copyChildren(create(138)); c = s.getComponentById(13809); }
				f.add(c); break;
			}
			case 13625: {
				Control c = s.getComponentById(13906);
				if (c == null) { s.copyChildren(create(139)); c = s.getComponentById(13906); }
				f.add(c); break;
			}
			}
			// Fill the selected tab's page.
			switch (tabId) {
			case 13623:
				fillDetails2(s, battle);
				break;
			case 13624:
				fillFilterPanel(s, battle);
				break;
			case 13625:
				fillItemList(s, battle, true);
				break;
			}
			s.centerLayout();
		} catch (Exception ex) {}
	}

	/**
	 * Fills the member panel, using the automatic or the manual row layout depending on the
	 * battle phase.
	 */
	public static void fillFilterPanel(Screen s, BattleState battle) {
		if (s == null || battle == null) return;
		try {
			Paginator bag;
			if ((bag = s.getPaginator()) == null) return;
			// Phase 1 is the only manual phase; every other phase value, including 0 or negative
			// ones, counts as automatic.
			boolean auto = battle.phase != 1;
			Control tY;
			if ((tY = (Container) s.getComponentById(13802)) != null) {
				tY.setVisible(auto == false);
			}
			Control tN;
			if ((tN = (Container) s.getComponentById(13804)) != null) {
				tN.setVisible(auto == true);
			}
			ItemList tgl = s.getButton(13813);
			// The toggle index is phase minus one, so phase 1 selects entry 0; a phase of 0 gives
			// -1, which reaches select unchanged.
			if (tgl != null) tgl.select(battle.phase - 1);
			Label skillLbl = (Label) s.getComponentById(13803);
			if (skillLbl != null) {
				String fd = "Lọc";
				if (battle.filter >= 0) fd = Codec.describe(battle.filter);
				skillLbl.setText(fd);
			}
			Container member = null;
			if (auto) {
				member = (Container) s.getComponentById(13808);
			} else {
				member = (Container) s.getComponentById(13807);
			}

			ItemList bar = s.getButton(13801);
			if (bar != null) {
				bar.setTemplate(member);
				// The page size is taken from the bar after the source template is set, so it
				// matches the number of rows actually shown.
				bag.setPageSize(bar.size());
				for (int i = 0; i < bar.size(); i++) {
					Member actor = battle.getMember(i);
					// Actors carrying flag 64 are shown as empty rows, while the row count still
					// comes from the bar.
					if (actor != null && actor.hasFlag(64))
						actor = null;
					Container slot = (Container) bar.get(i);
					if (slot != null) {
						slot.setData(actor);
					}
					fillCharacterRow(slot, actor, -1);
				}
				if (bar.selected == null) bar.select(0);
			}
		} catch (Exception ex) {}
	}

	/**
	 * Fills the summary and the unit list of the battle state.
	 */
	public static void fillItemList(Screen s, BattleState battle, boolean showDetail) {
		if (s == null) return;
		try {
			fillDetails2(s, battle);
			ItemList bar = s.getButton(13901);
			if (bar != null) {
				for (int i = 0; i < bar.size(); i++) {
					// Null units are skipped, so those slots keep whatever unit and labels they
					// held before.
					Reinforcement unit = battle.getUnit(i);
					if (unit == null) continue;
					Container slot = (Container) bar.get(i);
					if (slot == null) continue;
					slot.setData(unit);
					Label li8 = (Label) slot.findById(13903);
					if (li8 != null) li8.setText(unit != null ? unit.getRole() : "");
					Control li9 = (Label) slot.findById(13905);
					if (li9 != null) li9.setVisible(unit != null && unit.isReady());
					Control li10 = (Label) slot.findById(13904);
					if (li10 != null) li10.setVisible(unit != null);
				}
				if (bar.selected == null) bar.select(0);
			}
		} catch (Exception ex) {}
	}

	/**
	 * Fills the summary labels of the battle state.
	 */
	public static void fillDetails2(Screen s, BattleState battle) {
		if (s == null) return;
		if (battle == null) return;
		try {
			Label lb;
			if ((lb = (Label) s.getComponentById(13601)) != null) lb.setText(battle.title);
			if ((lb = (Label) s.getComponentById(13602)) != null) lb.setText(battle.subtitle);
			if ((lb = (Label) s.getComponentById(13603)) != null) lb.setText(Format.format(Strings.get(177), battle.turns+""));
			if ((lb = (Label) s.getComponentById(13604)) != null) lb.setText(battle.getStatus());
			if ((lb = (Label) s.getComponentById(13605)) != null) lb.setText(battle.round + "");
			if ((lb = (Label) s.getComponentById(13606)) != null) {
				lb.setText(battle.score + "");
			}
			if ((lb = (Label) s.getComponentById(13607)) != null) lb.setText(battle.ammo+"");
			if ((lb = (Label) s.getComponentById(13608)) != null) lb.setText(battle.hpCur +
						" / " + battle.hpMax);
			if ((lb = (Label) s.getComponentById(13609)) != null) lb.setText(battle.moraleCur + " / "
						+ battle.moraleMax);
			if ((lb = (Label) s.getComponentById(13610)) != null) lb.setText(battle.rank + "");
			if ((lb = (Label) s.getComponentById(13611)) != null) lb.setText(battle.luck + "%");
			if ((lb = (Label) s.getComponentById(13612)) != null) lb.setText(battle.getStartText());
			if ((lb = (Label) s.getComponentById(13613)) != null) lb.setText(battle.getEndText());
			if ((lb = (Label) s.getComponentById(13614)) != null) lb.setText(battle.getHpText());
			if ((lb = (Label) s.getComponentById(13615)) != null) lb.setText(battle.getMpText());
			if ((lb = (Label) s.getComponentById(13617)) != null) lb.setText(battle.getAtkText());
			if ((lb = (Label) s.getComponentById(13618)) != null) lb.setText(battle.getDefText());
			if ((lb = (Label) s.getComponentById(13619)) != null) lb.setText(battle.getSpdText());
			if ((lb = (Label) s.getComponentById(13620)) != null) lb.setText(battle.getMagText());
			if ((lb = (Label) s.getComponentById(13621)) != null) lb.setText(battle.getResText());
			if ((lb = (Label) s.getComponentById(13622)) != null) lb.setText(battle.getLukText());
			if ((lb = (Label) s.getComponentById(13632)) != null) lb.setText(battle.level + "");
		} catch (Exception ex) {}
	}

	public static void openTarget(Screen caller, Reinforcement actor) {
		if (!StartupCheck.check())
			return;
		if (actor == null || actor.template == null)
			return;
		Vector labels = new Vector();
		Vector vals   = new Vector();
		MathUtil.addOption(labels, Strings.get(140), vals, 30103);
		MathUtil.addOption(labels, Strings.get(4), vals, -1);
		createNamedDefault(actor.template.describe(true), MathUtil.toStringArray(labels), vals,
				ActionHandler.getInstance(), (byte) 21, caller);
	}

	/**
	 * Opens the filter menu for the unit classes 5, 6, 7 and 9, plus an "all" entry.
	 *
	 * @param caller screen to return to on close
	 */
	public static void openUnitClassFilterMenu(Screen caller) {
		Vector labels = new Vector();
		Vector vals   = new Vector();
		// Here the "all" entry and the close entry share the value -1, so a handler can only tell
		// them apart by position.
		labels.addElement("Tất cả");
		vals.addElement(Integer.valueOf(-1));
		MathUtil.addOption(labels, Codec.describe((byte) 5), vals, 5);
		MathUtil.addOption(labels, Codec.describe((byte) 6), vals, 6);
		MathUtil.addOption(labels, Codec.describe((byte) 7), vals, 7);
		MathUtil.addOption(labels, Codec.describe((byte) 9), vals, 9);
		MathUtil.addOption(labels, Strings.get(4), vals, -1);
		createSimple(MathUtil.toStringArray(labels), vals, -1, ActionHandler.getInstance(), (byte) 29, caller);
	}

	/**
	 * Opens the team formation screen for the current player.
	 */
	public static void openTeamFormation() {
		Member player;
		if ((player = Game.player) == null) return;
		Screen s = create(141);
		Paginator bag = Paginator.create(s);
		// A fresh battle state keyed by the player's id is bound here, so earlier formation data
		// is not carried over.
		bag.setBattleState(new BattleState(player.getId()));
		s.handler = ActionHandler.getInstance();
		s.centerLayout();
		// The children of screen 142 are copied in before the lists 14205 and 14206 are looked up,
		// since those lists come from that screen.
		s.copyChildren(create(142));
		ItemList tabs;
		if ((tabs = s.getButton(14101)) == null) return;
		tabs.select(0);
		// If selecting tab 0 leaves no current widget, the screen is never pushed.
		if (tabs.selected == null) return;
		Container firstList = s.getButton(14205);
		Control tab1;
		if ((tab1 = s.getComponentById(14103)) != null && firstList != null) {
			// Tabs 14103 and 14104 both bind to the size of the first list; tab 14105 binds to the
			// second list.
			bag.addCacheEntry(tab1.getId(), firstList.size(), 0, null);
		}
		Control tab2;
		if ((tab2 = s.getComponentById(14104)) != null && firstList != null) {
			bag.addCacheEntry(tab2.getId(), firstList.size(), 0, null);
		}
		Control tab3;
		Container secondList;
		if ((tab3 = s.getComponentById(14105)) != null && (secondList = s.getButton(14206)) != null) {
			bag.addCacheEntry(tab3.getId(), secondList.size(), 0, null);
		}
		// The selection handler runs for the first tab before the push, so the screen opens
		// already filled.
		ActionHandler.getInstance().handleEvent(s, tabs.selected.getId());
		push(s);
	}

    public static void refreshDetail(Screen frm, int buttonId, boolean redefine) {
        if (frm == null) {
            return;
        }
        try {
            Paginator t;
            if ((t = frm.getPaginator()) == null) {
                return;
            }
            Character2 player;
            if ((player = Game.player) == null) {
                return;
            }
            MenuNode node;
            // node is dereferenced here before any null check, so the later node != null tests
            // never guard anything; a null menu node ends in the catch below.
            Vector levels = (node = t.getMenuNode()).levels;
            MenuNode firstLevel = null;
            // An empty levels vector leaves firstLevel null, which switches the progress labels to
            // the limit or " --" forms instead of a required amount.
            if (!levels.isEmpty()) {
                firstLevel = (MenuNode) levels.elementAt(0);
            }
            Item2 mount = node.mount;
            Item2 costume = node.costume;
            Pet pet = node.pet;
            Label l1;
            if ((l1 = (Label) frm
                    .getComponentById(11601)) != null) {
                l1.setText(node != null
                        ? node.title : "");
            }
            Label l2;
            if ((l2 = (Label) frm
                    .getComponentById(11609)) != null) {
                l2.setText(node != null
                        ? node.description : "");
            }
            LabelWidget g1;
            if ((g1 = (LabelWidget) frm
                    .getComponentById(11614)) != null) {
                g1.setText(node != null
                        ? node.title : "");
            }
            LabelWidget g2;
            if ((g2 = (LabelWidget) frm
                    .getComponentById(11615)) != null) {
                g2.setText(node != null
                        ? node.description : "");
            }
            Label l3;
            if ((l3 = (Label) frm
                    .getComponentById(11606)) != null) {
                l3.setText(String.valueOf(new StringBuffer().append(
                        node.amount).append(" VND")));
            }
            Label l4;
            if ((l4 = (Label) frm
                    .getComponentById(11607)) != null) {
                // A limit of 0 means no cap: with a first level the text reads amount /
                // requiredAmount, e.g. "40 / 100", otherwise "40 / --".
                if (node.limit == 0) {
                    l4.setText(firstLevel != null ? String
                            .valueOf(new StringBuffer().append(
                                    node.amount).append(" / ")
                                    .append(firstLevel.requiredAmount))
                            : String.valueOf(new StringBuffer().append(
                                    node.amount).append(" /").append(" --")));
                } else if (node.limit > 0) {
                    l4.setText(firstLevel != null ? String
                            .valueOf(new StringBuffer().append(
                                    node.amount).append(" / ")
                                    .append(firstLevel.requiredAmount))
                            : String.valueOf(new StringBuffer().append(
                                    node.amount).append(" / ")
                                    .append(node.limit)));
                }
            }
            Label l5;
            if ((l5 = (Label) frm
                    .getComponentById(11608)) != null) {
                // The claim caption needs both the first level reached and a positive requirement,
                // so a requirement of 0 never shows "Lĩnh thưởng" even when amount is 0.
                if (firstLevel != null
                        && node.amount >= firstLevel.requiredAmount
                        && firstLevel.requiredAmount > 0) {
                    l5.setText("Lĩnh thưởng");
                } else {
                    l5.setText("Nhận");
                }
            }
            Control l6;
            // The lookup is cast to Label but only used as a Control, so any other component type
            // with this id fails the cast and aborts the refresh.
            if ((l6 = (Label) frm
                    .getComponentById(11610)) != null) {
                l6.setVisible(true);
            }
            Label l7;
            if ((l7 = (Label) frm
                    .getComponentById(11622)) != null) {
                l7.setText(String.valueOf(
                        node != null
                        ? new StringBuffer().append(
                                node.count).append("")
                        : ""));
            }
            Label l8;
            if ((l8 = (Label) frm
                    .getComponentById(11624)) != null) {
                // A target of 0 or less shows " --" in place of a number, e.g. amount 7 gives "7 /
                // --".
                String target = " --";
                if (node.target > 0) {
                    target = new StringBuffer().append(node.target).append(
                            "")
                            .toString();
                }
                l8.setText(String.valueOf(
                        node != null
                        ? new StringBuffer().append(
                                node.amount).append(" /")
                                .append(target)
                        : ""));
            }
            Gauge g3;
            if ((g3 = (Gauge) frm
                    .getComponentById(11623)) != null) {
                // The gauge is given the target and amount unchanged, so a zero target reaches the
                // gauge as-is.
                g3.setProgress(node.target, node.amount);
            }
            Container ct;
            // Every step after this point needs the button group 11602; without it the showcase,
            // reward and description parts are all skipped.
            if ((ct = frm.getButton(11602)) == null) {
                return;
            }
            Container con2;
            // Child 0 holds the pet, child 1 the mount and child 2 the costume; each slot is only
            // filled when its object exists, so a missing one keeps its old picture and text.
            if ((con2 = (Container) ct.getChild(1)) != null) {
                ImageView im;
                if ((im = (ImageView) con2
                        .getComponentById(11604)) != null
                        && mount != null) {
                    im.setSprite(Character2
                            .getItemSprite(player, mount));
                }
                Label title;
                if ((title = (Label) con2
                        .getComponentById(11613)) != null
                        && mount != null) {
                    title.setText("Thú cưỡi");
                }
                Label name;
                if ((name = (Label) con2
                        .getComponentById(11605)) != null
                        && mount != null) {
                    name.setText(mount.name);
                }
            }
            Container con1;
            if ((con1 = (Container) ct.getChild(0)) != null) {
                ImageView icon;
                Sprite sprite;
                if ((icon = (ImageView) con1
                        .getComponentById(11604)) != null
                        && pet != null
                        && pet.getIconId() > 0) {
                    if ((sprite = Sprite.getIcon(
                            pet.getIconId(), false)) != null) {
                        icon.setSprite(sprite);
                    }
                }
                Label title;
                if ((title = (Label) con1
                        .getComponentById(11613)) != null
                        && pet != null) {
                    title.setText("Trân thú");
                }
                Label l9;
                if ((l9 = (Label) con1
                        .getComponentById(11605)) != null
                        && pet != null) {
                    l9.setText(pet.getName());
                }
            }
            Container con3;
            if ((con3 = (Container) ct.getChild(2)) != null) {
                ImageView icon;
                if ((icon = (ImageView) con3
                        .getComponentById(11604)) != null
                        && costume != null) {
                    icon.setSprite(Character2
                            .getItemSprite(player, costume));
                }
                Label l10;
                if ((l10 = (Label) con3
                        .getComponentById(11613)) != null
                        && costume != null) {
                    l10.setText("Thời trang");
                }
                Label l11;
                if ((l11 = (Label) con3
                        .getComponentById(11605)) != null
                        && costume != null) {
                    l11.setText(costume.name);
                }
            }
            ItemList lb_;
            if ((lb_ = frm.getButton(11616)) != null) {
                // The loop runs over the rewards, not the list cells, so extra rewards beyond the
                // cells are skipped through the null cell check and unused cells keep old data.
                for (int index = 0; index < node.rewards
                        .size(); ++index) {
                    Container con4 = (Container) lb_
                            .getChild(index);
                    MenuNode reward = (MenuNode) node
                            .rewards
                            .elementAt(index);
                    if (con4 != null) {
                        con4.setData(reward);
                        Badge le_;
                        if ((le_ = (Badge) con4
                                .getComponentById(11618)) != null) {
                            Item2 item = null;
                            if (reward != null) {
                                item = reward.item;
                            }
                            le_.setIcon(
                                    (item != null) ? item.iconId
                                    : -1,
                                    (item != null) ? (int) item.quality
                                    : -1);
                            le_.setCount(
                                    (item != null) ? (int) item.quantity
                                    : -1);
                            // reward is dereferenced here even though the lines above allow it to
                            // be null; a null reward entry ends the refresh in the catch.
                            le_.setSelected(reward
                                    .isReceived());
                        }
                        Control c_;
                        if ((c_ = (Badge) con4
                                .getComponentById(11620)) != null) {
                            boolean available = false;
                            if (reward != null) {
                                available = reward
                                        .isAvailable();
                            }
                            c_.setVisible(available);
                        }
                        if ((c_ = (Badge) con4
                                .getComponentById(11621)) != null) {
                            boolean received = false;
                            if (reward != null) {
                                received = reward
                                        .isReceived();
                            }
                            c_.setVisible(received);
                        }
                        Label l12;
                        if ((l12 = (Label) con4
                                .getComponentById(11619)) != null) {
                            l12.setText("");
                        }
                    }
                }
                // Selecting the first cell only when nothing is selected keeps the user's choice
                // across refreshes.
                if (lb_.selected == null) {
                    lb_.select(0);
                }
            }
            // Without redefine the refresh stops here, so only a redefine call opens the
            // description text.
            if (!redefine) {
                return;
            }
            Popup dialog;
            if ((dialog = frm.panel
                    .getPopup()) == null) {
                return;
            }
            ItemList list;
            if ((list = frm.getButton(11602)) == null) {
                return;
            }
            Container panel;
            // The description shown depends on which button was pressed; an id matching none of
            // the three passes null to openError.
            if ((panel = (Container) list.getChild(list.selectedIndex)) != null) {
                String text = null;
                if (buttonId == 11611) {
                    text = mount != null ? mount
                            .getDescription(Game.player, dialog
                                    .getParam(8))
                            : null;
                }
                if (buttonId == 11603) {
                    text = pet != null ? pet
                            .describeFull()
                            : null;
                }
                if (buttonId == 11612) {
                    text = costume != null ? costume
                            .getDescription(Game.player, dialog
                                    .getParam(8))
                            : null;
                }
                openError(text);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page size comes from the number of list cells, so the paginator must be attached and
     * sized before refresh fills them.
     */
    public static void openAchievements() {
        Paginator t;
        Screen frm;
        (t = Paginator
                .create(frm = create(115)))
                .setAchievement(new Achievement());
        Container con_;
        if ((con_ = frm.getButton(11501)) == null) {
            return;
        }
        t.setPageSize(con_.getChildCount());
        t.reloadPage();
        frm.handler = ActionHandler
                .getInstance();
        frm.centerLayout();
        // The screen is only pushed after layout; an early return above drops the created screen
        // without showing it.
        push(frm);
    }

    public static void refreshAchievements(Screen screen) {
        if (screen == null) {
            return;
        }
        try {
            Paginator t_;
            Achievement a_;
            if ((t_ = screen.getPaginator()) == null) {
                return;
            }
            if ((a_ = t_.getAchievement()) == null) {
                return;
            }
            ItemList lb_;
            if ((lb_ = screen.getButton(11501)) == null) {
                return;
            }
            // Selecting before the loop keeps a first row highlighted when nothing was chosen yet.
            if (lb_.selected == null) {
                lb_.select(0);
            }
            Label ld_;
            Control c_;
            Badge be_;
            Achievement achievement_;
            Container container;
            // Every cell is rewritten, including those past the last entry, where a null entry
            // hides or blanks each field.
            for (int index = 0; index < lb_.getChildCount(); ++index) {
                if ((container = (Container) lb_.getChild(index)) != null) {
                    achievement_ = a_
                            .getEntry(index);
                    container.setData(achievement_);
                    if ((ld_ = (Label) container
                            .getComponentById(11503)) != null) {
                        if (achievement_ != null) {
                            // Finished entries take one color and unfinished ones another; both
                            // are packed 0xRRGGBB values.
                            int color = 16776960;
                            if (!achievement_.done) {
                                color = 16765054;
                            }
                            ld_.setFormattedText(RichText
                                    .colorTag(new StringBuffer().append(
                                                    achievement_
                                                    .getTitle())
                                            .append(achievement_.suffix).toString(),
                                            color));
                            ld_.setVisible(true);
                        } else {
                            ld_.setText("");
                            ld_.setVisible(false);
                        }
                    }
                    if ((ld_ = (Label) container
                            .getComponentById(11504)) != null) {
                        ld_.setText(achievement_ != null
                                ? Format.format(
                                        "Điểm thành tựu: %U",
                                        String.valueOf(new StringBuffer().append(
                                                        achievement_
                                                        .getPoints())
                                                .append(""))) : "");
                    }
                    if ((ld_ = (Label) container
                            .getComponentById(11505)) != null) {
                        ld_.setVisible(false);
                        if (achievement_ != null) {
                            // Type 109 entries with a pet reward show the pet's name; other
                            // entries fall back to the item name, and with neither the label stays
                            // hidden.
                            if (achievement_.type == 109 && achievement_.petReward && achievement_.pet != null) {
                                ld_.setFormattedText(RichText
                                        .colorTag(achievement_
                                                .pet
                                                .getName(),
                                                Codec
                                                        .qualityColor((int) achievement_.pet.quality)));
                                ld_.setVisible(true);
                            } else if (achievement_
                                    .getItem() != null) {
                                ld_.setFormattedText(RichText
                                        .colorTag(achievement_
                                                .getItem()
                                                .name,
                                                Codec
                                                        .qualityColor((int) achievement_.getItem().quality)));
                                ld_.setVisible(true);
                            }
                        }
                    }
                    if ((ld_ = (Label) container
                            .getComponentById(11508)) != null) {
                        ld_.setText(achievement_ != null
                                ? Format.format(
                                        "EXP: %U",
                                        String.valueOf(new StringBuffer().append(
                                                        achievement_
                                                        .getExp())
                                                .append(""))) : "");
                    }
                    if ((be_ = (Badge) container
                            .getComponentById(11509)) != null) {
                        be_.setVisible(false);
                        if (achievement_ != null
                                && achievement_.getGold() > 0) {
                            be_.setVisible(true);
                        }
                    }
                    if ((ld_ = (Label) container
                            .getComponentById(11510)) != null) {
                        ld_.setText(achievement_ != null
                                && achievement_
                                .getGold() > 0 ? String
                                .valueOf(
                                        new StringBuffer().append(
                                                achievement_
                                                .getGold())
                                        .append("")) : "");
                    }
                    if ((be_ = (Badge) container
                            .getComponentById(11511)) != null) {
                        be_.setVisible(false);
                        if (achievement_ != null
                                && achievement_.getGems() > 0) {
                            be_.setVisible(true);
                        }
                    }
                    if ((ld_ = (Label) container
                            .getComponentById(11512)) != null) {
                        ld_.setText(achievement_ != null && achievement_
                                .getGems() > 0 ? String
                                .valueOf(
                                        new StringBuffer().append(
                                                achievement_
                                                .getGems())
                                        .append("")) : "");
                    }
                    if ((c_ = (Label) container
                            .getComponentById(11514)) != null) {
                        c_.setVisible(achievement_ != null);
                    }
                    if ((c_ = (Label) container
                            .getComponentById(11513)) != null) {
                        // c_ is hidden here and then shown again only when the badge below shows
                        // an item, so the two stay in step.
                        c_.setVisible(false);
                    }
                    if ((be_ = (Badge) container
                            .getComponentById(11507)) != null) {
                        be_.setVisible(false);
                        if (achievement_ != null) {
                            if (achievement_.type == 109) {
                                // For type 109 the item badge shows only when the reward is not a
                                // pet.
                                if (!achievement_.petReward && achievement_.getItem() != null && achievement_.hasItem) {
                                    be_.setIcon(
                                            achievement_.getItem().iconId,
                                            achievement_.getItem().quality);
                                    be_.setCount(achievement_
                                            .getItem().quantity > 1 ? (int) achievement_
                                            .getItem().quantity : 0);
                                    be_.setVisible(true);
                                    if (c_ != null) {
                                        c_.setVisible(true);
                                    }
                                }
                            } else if (achievement_.getItem() != null && achievement_
                                    .hasItem && achievement_
                                    .getItem().type != 11 && achievement_
                                    .getItem().type != 12) {
                                be_.setIcon(
                                        achievement_.getItem().iconId,
                                        achievement_.getItem().quality);
                                be_.setCount(achievement_
                                        .getItem().quantity > 1 ? (int) achievement_
                                        .getItem().quantity : 0);
                                be_.setVisible(true);
                                if (c_ != null) {
                                    c_.setVisible(true);
                                }
                            }
                        }
                    }
                    ImageView iv;
                    if ((iv = (ImageView) container
                            .getComponentById(11506)) != null) {
                        // The sprite is cleared first so a reused cell never keeps the picture of
                        // its previous entry.
                        iv.setSprite((Sprite) null);
                        iv.setVisible(false);
                        if (achievement_ != null) {
                            if (achievement_.type == 109) {
                                if (achievement_.petReward && achievement_.pet != null) {
                                    iv.setSprite(Sprite
                                            .getIcon(
                                                    achievement_.pet
                                                    .getIconId(),
                                                    false));
                                    iv.setVisible(true);
                                }
                            } else if (achievement_
                                    .getItem() != null && achievement_
                                    .hasItem) {
                                if (achievement_
                                        .getItem().type == 11 || achievement_
                                        .getItem().type == 12) {
                                    iv.setSprite(Character2
                                            .getItemSprite(Game.player, achievement_.getItem()));
                                    iv.setVisible(true);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * changeAvatarUser controls whether both avatar images are rebuilt; when false only their
     * visibility and the text fields are updated.
     */
    public static void refreshTowerGuard(Screen screen, boolean changeAvatarUser) {
        if (screen == null) {
            return;
        }
        try {
            Paginator t_;
            DuelState du_;
            if ((t_ = screen.getPaginator()) == null) {
                return;
            }
            if ((du_ = t_.getDuel()) == null) {
                return;
            }
            Member member;
            if ((member = Game.player) == null) {
                return;
            }
            Label ld_;
            if ((ld_ = (Label) screen
                    .getComponentById(11701)) != null) {
                ld_.setText(du_.playerData != null ? du_.playerData
                        .getName() : "");
            }
            if ((ld_ = (Label) screen
                    .getComponentById(11702)) != null) {
                ld_.setText(du_.playerData != null ? Codec.formatNumber(du_.playerData
                        .getPower()) : "");
            }
            if ((ld_ = (Label) screen
                    .getComponentById(11703)) != null) {
                ld_.setText(String.valueOf(du_.playerData != null ? new StringBuffer()
                        .append(du_.playerData.level)
                        .append("") : ""));
            }
            ImageView iv;
            if ((iv = (ImageView) screen
                    .getComponentById(11704)) != null) {
                if (changeAvatarUser) {
                    // An active member shows the owner's avatar, otherwise the member's own avatar
                    // sprite.
                    if (member.isActive()) {
                        iv.setSprite(du_.playerData != null ? Sprite
                                .create(du_.playerData.getAvatar(false), true) : null);
                    } else {
                        iv.setSprite(Sprite
                                .create(member.getAvatarSprite(), true));
                    }
                }
                // The avatar is hidden whenever there is no owner, whatever changeAvatarUser is.
                iv.setVisible(du_.playerData != null);
            }
            if ((ld_ = (Label) screen
                    .getComponentById(11705)) != null) {
                ld_.setText(du_.playerName);
            }
            if ((ld_ = (Label) screen
                    .getComponentById(11706)) != null) {
                ld_.setText(Codec.formatNumber(du_.points));
            }
            if ((ld_ = (Label) screen
                    .getComponentById(11707)) != null) {
                ld_.setText(String.valueOf(new StringBuffer().append(
                        du_.rank).append("")));
            }
            if ((iv = (ImageView) screen
                    .getComponentById(11708)) != null && changeAvatarUser) {
                // builds a character from the stored appearance parts to draw its avatar
                Member guard;
                (guard = new Character2()).setHead(du_.head);
                guard.setBody(du_.body);
                guard.setLeg(du_.leg);
                iv.setSprite(Sprite.create(guard.getAvatar(false), true));
            }
            if ((ld_ = (Label) screen
                    .getComponentById(11712)) != null) {
                ld_.setText(Format.format(
                        "Thụ hộ tầng %U",
                        String.valueOf(new StringBuffer().append(
                                du_.stage).append(""))));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The screen is laid out before its contents are filled; the null check comes after frm is
     * already used, so it never applies.
     */
    public static void openVip(VipPackage vipPackage) {
        Screen frm = create(118);
        frm.handler = ActionHandler
                .getInstance();
        frm.centerLayout();
        if (frm != null) {
            try {
                LabelWidget l1;
                if ((l1 = (LabelWidget) frm
                        .getComponentById(11806)) != null) {
                    l1.setText(vipPackage != null
                            ? vipPackage.title : "");
                }
                Label l2;
                if ((l2 = (Label) frm
                        .getComponentById(11807)) != null) {
                    l2.setText("Mở VIP");
                }
                if ((l2 = (Label) frm
                        .getComponentById(11805)) != null) {
                    l2.setText("Mở VIP");
                }
                ItemList l_;
                if ((l_ = frm
                        .getButton(11801)) != null) {
                    if (l_.selected == null) {
                        l_.select(0);
                    }
                    for (int index = 0; index < l_
                            .getChildCount(); ++index) {
                        Container cell;
                        if ((cell = (Container) l_
                                .getChild(index)) != null) {
                            Item2 item;
                            // vipPackage is dereferenced here even though the title line allows it
                            // to be null, and a package with fewer items than cells throws at
                            // elementAt; either ends in the catch, leaving later cells unfilled.
                            if ((item = ((Item2) vipPackage.items
                                    .elementAt(index))) != null) {
                                cell.setData(item);
                            }
                            Badge be;
                            if ((be = (Badge) cell
                                    .getComponentById(11803)) != null) {
                                be.setIcon(
                                        (item != null) ? item.iconId
                                        : -1,
                                        (item != null) ? (int) item.quality
                                        : -1);
                            }
                            if ((l2 = (Label) cell
                                    .getComponentById(11804)) != null) {
                                l2.setText(item != null ? item.name
                                        : "");
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // The screen is pushed even when filling it failed.
        push(frm);
    }

    public static void openCompose(Pet pet) {
        if (pet == null) {
            return;
        }
        Screen scr;
        Paginator _t;
        (_t = Paginator
                .create(scr = create(121))).items = new Vector<>();
        Container con_;
        if ((con_ = scr.getButton(12101)) == null) {
            return;
        }
        _t.setPageSize(con_.getChildCount());
        Deck dk_;
        if ((dk_ = Deck
                .forPet(pet)) == null) {
            return;
        }
        Vector materials;
        if ((materials = dk_.materials) == null) {
            return;
        }
        _t.setAllItems(materials);
        // Selection is turned on with the deck's required count as the most that can be picked.
        _t.setFlags(true, 2);
        _t.setDeck(dk_);
        _t.maxSelection = dk_.requiredCount;
        _t.reloadPage();
        scr.handler = ActionHandler
                .getInstance();
        scr.centerLayout();
        push(scr);
    }

    public static void refreshCompose(Screen fu_) {
        if (fu_ == null) {
            return;
        }
        try {
            Paginator _t_;
            if ((_t_ = fu_.getPaginator()) == null) {
                return;
            }
            Deck dk_ = _t_.getDeck();
            Vector vector = _t_.items;
            ItemList l_;
            if ((l_ = fu_.getButton(12101)) == null) {
                return;
            }
            if (l_.selected == null) {
                l_.select(0);
            }
            Label ld_;
            Control c_;
            if ((ld_ = (Label) fu_
                    .getComponentById(12107)) != null) {
                String s2;
                if (dk_ != null) {
                    // Starting from an empty string, this yields " × n", where n is the required
                    // count.
                    String s_ = String
                            .valueOf(new StringBuffer().append(
                                    "").append(
                                    " × ").append(
                                    dk_.requiredCount));
                    if (dk_.materials != null && dk_.materials.size() > 0) {
                        // Selected materials are counted from the deck's own list, not from the
                        // visible page.
                        int selectedCount = 0;
                        for (int index = 0; index < dk_.materials
                                .size(); ++index) {
                            Deck material;
                            if ((material = (Deck) dk_.materials
                                    .elementAt(index)) != null && material.selected) {
                                ++selectedCount;
                            }
                        }
                        if (selectedCount > 0) {
                            int color = 65280;
                            // The count is shown in one color when it equals the required count
                            // and another otherwise, e.g. 2 of 3 picked uses the second color.
                            if (selectedCount != dk_.requiredCount) {
                                color = 16711680;
                            }
                            s_ = String
                                    .valueOf(new StringBuffer()
                                            .append(s_).append(
                                                    " (")
                                            .append(RichText
                                                    .colorTag(String
                                                            .valueOf(new StringBuffer()
                                                                    .append(selectedCount)
                                                                    .append("")),
                                                            color))
                                            .append(")"));
                        }
                    }
                    s2 = Format
                            .format("Chọn tài liệu hợp thành %U", s_);
                } else {
                    s2 = "";
                }
                ld_.setFormattedText(s2);
            }
            if ((c_ = (Label) fu_
                    .getComponentById(12106)) != null) {
                // The ready marker is hidden when there is no deck.
                c_.setVisible(dk_ != null ? dk_.isReady()
                        : false);
            }
            Deck dk2;
            Badge be_;
            Container co;
            for (int index = 0; index < l_.getChildCount(); ++index) {
                if ((co = (Container) l_.getChild(index)) != null) {
                    dk2 = null;
                    // Cells past the end of the item vector get null data, which hides their badge
                    // and marker and blanks their label.
                    if (!MathUtil.isOutOfRange(
                            index, vector)) {
                        dk2 = (Deck) vector
                                .elementAt(index);
                    }
                    co.setData(dk2);
                    if ((be_ = (Badge) co
                            .getComponentById(12103)) != null) {
                        be_.setChecked(dk2 != null ? dk2.selected : false);
                        be_.setVisible(dk2 != null);
                    }
                    if ((ld_ = (Label) co
                            .getComponentById(12104)) != null) {
                        String o_ = "";
                        if (dk2 != null) {
                            o_ = String
                                    .valueOf(new StringBuffer()
                                            .append(Format
                                                    .format(Strings
                                                            .get(177),
                                                            String.valueOf(new StringBuffer()
                                                                    .append(dk2.count)
                                                                    .append("")))).append(
                                                    "  ")
                                            .append(RichText
                                                    .colorTag(dk2.name,
                                                            Codec
                                                                    .qualityColor((int) dk2.quality))));
                        }
                        ld_.setFormattedText(o_);
                    }
                    if ((c_ = (Label) co
                            .getComponentById(12105)) != null) {
                        c_.setVisible(dk2 != null);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void refreshCountryPanel(Screen panel, Quest nation, boolean rebuild) {
        if (panel == null)
            return;
        try {
            int tab;
            Container container = panel.panel;
            if (rebuild) {
                container.removeChild(panel.getComponentById(14201), false);
                container.removeChild(panel.getComponentById(14207), false);
                container.removeChild(panel.getComponentById(14205), false);
                container.removeChild(panel.getComponentById(14206), false);
            }
            // Tab 14102 is the fallback when the tab list is missing or has no selection, so the
            // first page is the one rebuilt.
            tab = 14102;
            ItemList tabs;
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
                        Control listHeader = null;
                        if ((listHeader = (Container) panel.getComponentById(14106)) != null)
                            listHeader.setVisible(false);
                        // A positive force id means the nation belongs to a force
                        boolean inForce = false;
                        // forceId is a long; zero or negative means no force, so the force page
                        // hides and the create/join hint page shows instead.
                        if (nation.forceId > 0L)
                            inForce = true;
                        Control forcePage = null;
                        if ((forcePage = (Container) panel.getComponentById(14201)) != null)
                            forcePage.setVisible(inForce);
                        Control noForcePage = null;
                        if ((noForcePage = (Container) panel.getComponentById(14207)) != null)
                            noForcePage.setVisible(!inForce);
                        if (inForce == true) {
                            LabelWidget forceLabel = null;
                            if ((forceLabel = (LabelWidget) panel.getComponentById(14203)) != null)
                                forceLabel.setText(nation.forceName);
                            Container rowTemplate = (Container) panel.getComponentById(14215);
                            ItemList memberList = null;
                            if ((memberList = panel.getButton(14202)) != null && rowTemplate != null) {
                                memberList.clear();
                                // The null check on members sits in the loop condition, so a
                                // nation with no member vector gets an empty list rather than an
                                // exception.
                                for (int i = 0; nation.members != null && i < nation.members.size(); i++) {
                                    if (MathUtil.isOutOfRange(i, nation.members))
                                        continue;
                                    Quest member = (Quest) nation.members.elementAt(i);
                                    if (member == null)
                                        continue;
                                    // Each row is a copy of template 14215, so the template stays
                                    // unchanged and can be copied again on the next refresh.
                                    Container row = (Container) rowTemplate.copy();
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
                                        statusLabel.setText(Quest.statusLabel(member.getStatus()));
                                    }
                                    Control acceptButton = (LabelWidget) row.findById(14218);
                                    if (acceptButton != null)
                                        acceptButton.setVisible(member.isApplicant());
                                    Control rejectButton = (LabelWidget) row.findById(14219);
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
                            Label hint = (Label) panel.getComponentById(14208);
                            if (hint != null) {
                                // The first %U in the hint gets the gold and silver cost string,
                                // and the second gets "5".
                                String message = Format.format(
                                        "Quốc gia của mi không thuộc thế lực nào. Mi có thể tạo thế lực của mình，hoặc thông qua “Thế lực khác” chọn 1 thế lực để gia nhập." +
                                                " (Gia nhập thế lực cần cấp quốc gia đạt cấp 5 trở lên)\n\nTạo thế lực quốc gia cần quốc gia chi: (Quốc gia đạt Lv 8 trở lên)\n%UChỉ Lệnh Thư%U",
                                        new String[]{RichText.colorTag("KNB" + 100,
                                                    16776960) + "  " +
                                                    RichText.colorTag("Bạc" + 1000000,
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
                panel.centerLayout();
        } catch (Exception exception) {
        }
    }

    /**
     * Rows here are fixed widgets reused in place, not copies. Row i shows entries[i], and rows
     * past the end of entries get null data with every cell hidden.
     */
    private static void fillCommanderRows(Screen panel, Vector entries) {
        if (panel == null)
            return;
        try {
            Control listHeader = null;
            // The column header 14106 is shown on the ranked and other-force tabs and hidden on
            // the own-force tab.
            if ((listHeader = (Container) panel.getComponentById(14106)) != null)
                listHeader.setVisible(true);
            ItemList rows = panel.getButton(14205);
            if (rows == null)
                return;
            if (rows.selected == null)
                rows.selectIndex(0);
            for (int i = 0; i < rows.getChildCount(); i++) {
                Container row = (Container) rows.getChild(i);
                if (row == null)
                    continue;
                Quest entry = null;
                // Utils.isOutOfRange guards elementAt, so a shorter or absent entries vector
                // leaves the trailing rows empty instead of throwing.
                if (!MathUtil.isOutOfRange(i, entries))
                    entry = (Quest) entries.elementAt(i);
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
    private static void fillRegionRows(Screen panel, Quest nation) {
        if (panel == null)
            return;
        try {
            Control listHeader = null;
            if ((listHeader = (Container) panel.getComponentById(14106)) != null)
                listHeader.setVisible(true);
            ItemList rows = panel.getButton(14206);
            if (rows == null)
                return;
            if (rows.selected == null)
                rows.selectIndex(0);
            for (int i = 0; i < rows.getChildCount(); i++) {
                Container row = (Container) rows.getChild(i);
                if (row == null)
                    continue;
                Quest region = null;
                if (!MathUtil.isOutOfRange(i, nation.regions))
                    region = (Quest) nation.regions.elementAt(i);
                row.setData(region);
                LabelWidget summaryLabel = (LabelWidget) row.findById(14222);
                if (summaryLabel != null)
                    summaryLabel.setText(region != null ? region.getSummary() : "");
                Control firstButton = (LabelWidget) row.findById(14223);
                if (firstButton != null)
                    firstButton.setVisible(region != null);
                Control secondButton = (LabelWidget) row.findById(14224);
                if (secondButton != null)
                    secondButton.setVisible(region != null);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * A nation outside any force gets no member menu. The panel is sent command 14209 instead.
     */
    public static void showMembershipMenu(Quest member, Screen panel, Quest ownNation) {
        boolean inForce = false;
        if (ownNation.forceId > 0L)
            inForce = true;

        if (inForce == false) {
            ActionHandler.dispatchUnitCommand(panel, 14209);
            return;
        }
        String title = "";
        Vector labels = new Vector();
        Vector ids = new Vector();
        if (member != null) {
            byte status = member.getStatus();
            title = member.getMenuTitle();
            MathUtil.addOption(labels, member.name, ids, 14220);
            // Statuses 2 and 3 add the enemy entry, and only status 2 also offers a reinforcement
            // request.
            if (status == 2 || status == 3) {
                MathUtil.addOption(labels, Format.format("%U (Địch)", member.enemyName),
                        ids, 14290);
                if (status == 2)
                    MathUtil.addOption(labels, "Xin viện quân", ids,
                            30110);
            }
            // Members with flag 4194304 get accept and reject entries. Other members get the kick
            // and hand-over entries, but only with permission 1.
            if (!member.hasFlag(4194304)) {
                if (ownNation.hasAuthority((Member) Game.player)) {
                    MathUtil.addOption(labels, "Kích khỏi thế lực",
                            ids, 30107);
                    MathUtil.addOption(labels, "Nhường chức min chủ",
                            ids, 30108);
                }
            } else {
                MathUtil.addOption(labels, "Đồng ý yêu cầu",
                        ids, 14218);
                MathUtil.addOption(labels, "Từ chối yêu cầu",
                        ids, 14219);
            }
        }
        if (ownNation.hasAuthority((Member) Game.player))
            MathUtil.addOption(labels, "Rời thế lực", ids, 14204);
        // The option with id -1 is always appended last, after every conditional entry.
        MathUtil.addOption(labels, Strings.get(4), ids, -1);
        createNamed(title, MathUtil.toStringArray(labels), ids,
                ActionHandler.getInstance(), (byte) 23, panel);
    }

    /**
     * Nothing opens when members is null or empty. Null members are skipped, and each option id is
     * the member's own id.
     */
    public static void showStackMenu(Quest nation) {
        if (nation == null)
            return;
        if (nation.members == null || nation.members.isEmpty())
            return;
        Vector labels = new Vector();
        Vector ids = new Vector();
        for (int i = 0; i < nation.members.size(); i++) {
            Quest member = (Quest) nation.members.elementAt(i);
            if (member == null)
                continue;
            MathUtil.addOption(labels, member.getListLabel(), ids, member.id);
        }
        createSimple(MathUtil.toStringArray(labels), ids, -1, ActionHandler.getInstance(), (byte) 31,
                null);
    }

    /**
     * A missing panel, nation or panel data opens no menu.
     */
    public static void showAttackMenu(Quest nation, Screen panel) {
        if (nation == null || panel == null)
            return;
        Paginator data = panel.getPaginator();
        if (data == null)
            return;
        String title = nation.getAttackMenuTitle();
        Vector labels = new Vector();
        Vector ids = new Vector();
        // The previous and next entries use the negative ids -11 and -12, and the reinforcement
        // entry uses -10. This keeps them apart from the attacker and defender ids, which come
        // from the nation.
        if (data.hasPrevPage()) {
            labels.addElement(Strings.get(178));
            ids.addElement(new Integer(-11));
        }
        MathUtil.addOption(labels, Format.format("%U (Công)", nation.attackerName), ids,
                nation.attackerId);
        MathUtil.addOption(labels, Format.format("%U (Thủ)", nation.defenderName), ids,
                nation.defenderId);
        if (nation.reinforcementCount > 0) {
            labels.addElement("Xin viện quân");
            ids.addElement(new Integer(-10));
        }
        if (data.hasNextPage()) {
            labels.addElement(Strings.get(179));
            ids.addElement(new Integer(-12));
        }
        MathUtil.addOption(labels, Strings.get(4), ids, -1);
        createNamed(title, MathUtil.toStringArray(labels), ids, ActionHandler.getInstance(), (byte) 24,
                panel);
    }

    /**
     * The nation is stored in the menu's own PanelData, so the chosen option can be acted on for
     * that nation later.
     */
    public static void showBattleMenu(Screen panel, Quest nation) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        MathUtil.addOption(labels, "Chính thức tuyên chiến", ids,
                30111);
        MathUtil.addOption(labels, "Diễn tập quốc chiến", ids, 30112);
        MathUtil.addOption(labels, Strings.get(4), ids, -1);
        Screen menu = createSimple(MathUtil.toStringArray(labels), ids, -1,
                ActionHandler.getInstance(), (byte) 33, panel);
        Paginator data = Paginator.create(menu);
        data.setQuest(nation);
    }

    /**
     * With view mode 1, tabs 14003 and 14004 are hidden and 14002 is forced as the selection.
     */
    public static void openPanel(byte viewMode) {
        Screen panel = create(140);
        Paginator data = Paginator.create(panel);
        panel.kind = viewMode;
        data.setQuest(new Quest(-1));
        Container content = panel.getButton(14007);
        if (content == null)
            return;
        ItemList tabs = panel.getButton(14001);
        if (tabs == null)
            return;
        Control tabButton = null;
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
            data.addCacheEntry(tabs.getChild(i).getId(), rowCount, 0, null);
        // The context is captured before push so that it refers to the view this panel was opened
        // from.
        panel.handler = ActionHandler.getInstance();
        panel.centerLayout();
        push(panel);
        // The fallback selection happens after push, so the move command always has a selected tab
        // id to send.
        if (tabs.selected == null)
            tabs.selectIndex(0);
        ActionHandler.dispatchMoveCommand(panel, tabs.selected
                .getId());
    }

    /**
     * This mirrors refreshCountryPanel. Tabs 14002 and 14003 share page 14005 and list country
     * entries, while 14004 uses page 14006 and lists forces.
     */
    public static void refreshCountryList(Screen panel, Quest nation, boolean rebuild) {
        if (panel == null)
            return;
        try {
            int tab;
            Container container = panel.panel;
            if (rebuild) {
                container.removeChild(panel.getComponentById(14005), false);
                container.removeChild(panel.getComponentById(14006), false);
            }
            tab = 14002;
            ItemList tabs;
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
                            ItemList rows = panel.getButton(14007);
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
                                if (!MathUtil.isOutOfRange(i, entries))
                                    entry = (CountryEntry) entries.elementAt(i);
                                Container row = (Container) rows.getChild(i);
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
                            ItemList rows = panel.getButton(14007);
                            if (rows == null)
                                break;
                            Vector forces = nation.forces;
                            Quest force = null;
                            for (int i = 0; i < rows.getChildCount(); i++) {
                                force = null;
                                if (!MathUtil.isOutOfRange(i, forces))
                                    force = (Quest) forces.elementAt(i);
                                Container row = (Container) rows.getChild(i);
                                if (row == null)
                                    continue;
                                row.setData(force);
                                LabelWidget nameLabel = (LabelWidget) row.findById(14009);
                                if (nameLabel != null) {
                                    // A force name is followed by its member count in parentheses,
                                    // built from format text 177. For example, 12 members gives
                                    // name + "( " + that text with 12 + " )".
                                    String text = force != null ? force.name + "( " + Format
                                            .format(Strings.get(177), force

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
                panel.centerLayout();
        } catch (Exception exception) {
        }
    }

    public static void showCountryOptions(Screen panel, Quest nation) {
        if (panel == null || nation == null)
            return;
        Paginator data = panel.getPaginator();
        if (data == null)
            return;
        Vector labels = new Vector();
        Vector ids = new Vector();
        // The previous and next entries use ids 902 and 903 here, where the attack menu uses
        // negative ids.
        if (data.hasPrevPage())
            MathUtil.addOption(labels, Strings.get(178), ids, 902);
        MathUtil.addOption(labels, "Xem quốc gia", ids, 14090);
        if (data.hasNextPage())
            MathUtil.addOption(labels, Strings.get(179), ids, 903);
        MathUtil.addOption(labels, Strings.get(4), ids, -1);
        createSimple(MathUtil.toStringArray(labels), ids, -1, ActionHandler.getInstance(), (byte) 34,
                panel);
    }

    public static void openDetailPanel(MenuNode detail) {
        Screen panel = create(116);
        // A missing detail or a panel without a root closes the current panel instead of showing
        // an empty one.
        if (detail == null || panel.panel == null) {
            dismissTop();
        } else {
            Paginator data = Paginator.create(panel);
            data.setMenuNode(detail);
            // The layout width is two thirds of the screen, because (w / 3) << 1 equals (w / 3) *
            // 2. For example, 240 gives 160.
            panel.panel.addOverlay(new Popup
                    (MainCanvas.screenWidth / 3 << 1, 2, true));
            // The detail is filled before push, and the parent context is captured before push as
            // well.
            refreshDetail(panel, 0, false);
            panel.handler = ActionHandler.getInstance();
            panel.centerLayout();
            push(panel);
        }
    }

    /**
     * The selected row of list widget widgetId, or 0 when the screen has no such list.
     */
    public final int getSelection(int widgetId) {
        ItemList list;
        if ((list = this.getButton(widgetId)) == null)
            return 0;
        return list.selectedIndex;
    }

    /**
     * Gives the label the command it sends when chosen.
     */
    public final void setCommand(Label label, int actionId) {
        if (label != null)
            label.setActionId(actionId);
    }

    /**
     * The object a menu built by populate() was opened for: the data of its list 2.
     */
    public final Object getSourceItem() {
        ItemList list;
        if ((list = this.getButton(2)) == null)
            return null;
        return list.getData();
    }

    public final Screen getOwner() {
        return this.owner;
    }

    /**
     * Display mode 1 marks a screen that hides the map while it is stacked (see refreshState).
     */
    public final int getDisplayMode() {
        return this.flags;
    }

    /**
     * Reloads this screen from another layout id, as create(int) does for a new screen.
     */
    public final void setScreen(int state) {
        this.mode = state;
        this.panel = loadContainer(this, state);
        this.centerLayout();
    }

    /**
     * Shows the window again over the board and hands it the command, as the battle does at the
     * start of each round. The window's handler reads the partner state itself, so paired is not
     * used here.
     */
    public static void show(Screen window, byte command, boolean paired) {
        if (window == null)
            return;
        Dialog.attach(window, false);
        window.notifyRenderer(command);
    }

    /**
     * The full description of a reinforcement row (command 13905), beside the short text that
     * 13904 shows; no row, or a row without details, shows nothing.
     */
    public static void showDetail(Screen screen, Reinforcement detail) {
        if (detail == null || !detail.hasDetail())
            return;
        openDialogIndexed(Strings.get(15), detail.getDescription(true), 6, true);
    }

    /**
     * The information text of a territory, titled with its name (command 14223).
     */
    public static void showTerritoryInfo(Quest territory) {
        if (territory == null)
            return;
        openDialog(territory.getDisplayName(), territory.infoText, true);
    }

    /**
     * The text of search field widgetId (6802 on screens 68 and 207, 15006 on 150), emptied
     * afterwards when clear is set; "" when the screen has no such label.
     */
    public static String getSearchText(Screen screen, int widgetId, boolean clear) {
        Control field;
        if (screen == null || !((field = screen.getComponentById(widgetId)) instanceof Label))
            return "";
        String text = ((Label) field).getText();
        if (clear)
            ((Label) field).setText("");
        return text == null ? "" : text;
    }

    // The names below are the ones the A-copy callers (MenuFactory, HelpService) use for members
    // above.

    public static byte ask(String title, String content, String confirm, String cancel, int style) {
        return runDialogCore(title, content, confirm, cancel, style);
    }

    public static void showText(String content) {
        openInfo(content);
    }

    public static void showError(String content) {
        openError(content);
    }

    public static void showAlert(String title, String content, boolean flag) {
        openDialog(title, content, flag);
    }

    public static void createCard(Member member, Config2 config) {
        showPlayerInfo(member, config);
    }

    /** ActionHandler's name (11208) of openBag. */
    public static void openCharacterInfo(Character2 player, int page) {
        openBag(player, page);
    }

    /** ActionHandler's name (11237) of openShop. */
    public static Screen openPlayerScreen(Character2 player, int mode) {
        return openShop(player, mode);
    }

    /** ActionHandler's name (11314, the login rewards) of createAttendanceScreen. */
    public static void openRewardList() {
        createAttendanceScreen();
    }

    /** ActionHandler's name (11224 the stall, 11285 the decompose list) of openStorage. */
    public static void openPurchase(Character2 player, byte b) {
        openStorage(player, b);
    }

    public static void openBuy(boolean touchGraph) {
        openItemScreen(touchGraph);
    }

    public static void openMarket(byte screenType, int tradeType, Object info, Screen showAt) {
        openExchangeBoard(screenType, tradeType, info, showAt);
    }

    public static void openMarketFor(byte screenType, int tradeType, Object info, Screen showAt) {
        showSupplyBoard(screenType, tradeType, info, showAt);
    }

    public static void openSellList(Vector items, Object data, int type) {
        openDialog(items, data, type);
    }

    public static Screen openSupplyRequest(byte mode, Screen parentScreen, Object items) {
        return createAttachScreen(mode, parentScreen, items);
    }

    /**
     * MenuFactory's name (character menu 67, after a delete or restore): the character screen 216
     * shows the character again with its delete or restore label (addSection).
     */
    public static void refreshCharacter(Screen screen, Commander commander) {
        addSection(screen, commander);
    }

    public static void refreshFilter(Screen screen) {
        refreshItemValues(screen);
    }

    public static void refreshStall(Screen screen, boolean flag) {
        refreshSellList(screen, flag);
    }

    public static void reloadPage(Screen screen) {
        Paginator pager;
        if (screen != null && (pager = screen.getPaginator()) != null)
            pager.reloadPage();
    }

    public static void selectMaterials(Pet pet) {
        openCompose(pet);
    }

    public static void showGoodsListFor(Screen screen, int screenType, Vector items) {
        refreshExchangeBuyList(screen, screenType, items);
    }

    public static Screen showRewards() {
        return createAttendanceScreen();
    }

    public static void showRoomDetail(Pet pet, Screen screen) {
        openNpcWindow(pet, screen);
    }

    public static void showRoom(Pet pet, Screen screen) {
        openNpcWindow(pet, screen);
    }

    public static void updateMenu(Screen screen, String title, String[] items, Object attachment) {
        populate(screen, title, items, attachment);
    }

    public static void fill(Screen screen, Vector entries) {
        fillGuideEntries(screen, entries);
    }

    public static Screen showMenu(String title, String text, Vector items, Vector labels, Item2[] inventory, byte kind, Paginator bag) {
        return createItemWindow(title, text, items, labels, inventory, kind, bag);
    }

    public static void showSystem(byte r, int id, String callback, Screen opener) {
        openLetter(r, id, callback, opener);
    }

    public static Screen openAt(Character2 player, int tab) {
        return openShop(player, tab);
    }

    public static Screen openFor(Character2 player, int tab) {
        return openShop(player, tab);
    }

    public final Container getPopups() {
        return this.panel;
    }

    // Names the router (ActionHandler) calls for members above.

    /**
     * The settings window (entry 11240 of the title screen 213).
     */
    public static void showMenu() {
        openSettingsMenu();
    }

    public static void openHireling(Hireling hireling, byte state, Screen parent) {
        openChannelMenu(hireling, state, parent);
    }

    /** MenuFactory's name of openHireling (11133 of the hireling menu: its page, in the list's kind). */
    public static void showMemberDetail(Hireling hireling, byte state, Screen parent) {
        openChannelMenu(hireling, state, parent);
    }

    public static void openMemberMenu(Member member) {
        showAlbum(member);
    }

    public static void openNation(Screen parent, Quest nation) {
        openCountryPanel(nation, (byte) 0);
    }

    public static void openPicker(byte mode, Screen parent) {
        openSubScreen(mode, parent);
    }

    public static void openPlace(byte state) {
        openRecruitMenu(state);
    }

    public static void openTeam(Character2 player, byte b, Item2 item, Pet pet, Screen screen) {
        openItemPanel(player, b, item, pet, screen);
    }

    /**
     * Redraws a paged screen after its data changed: the deck of screen 121, the achievements of
     * screen 206.
     */
    public static void refresh(Screen screen) {
        if (screen == null)
            return;
        if (screen.getIndex() == 121)
            refreshCompose(screen);
        else if (screen.getIndex() == 206)
            refreshAchievement(screen);
    }

    public static void refreshEquipment(Screen screen) {
        fillItemList(screen);
    }

    public static void refreshRelationList(Screen panel, Quest nation, boolean rebuild) {
        refreshCountryList(panel, nation, rebuild);
    }

    public static void refreshScreen(Screen screen) {
        refreshChoice(screen, false);
    }

    public static void reloadNamePanel(Screen screen) {
        fillItemDetails(screen);
    }

    public static void reloadValueList(Screen screen) {
        refreshSlots(screen);
    }

    public static void showPet(Pet pet, Screen screen, byte kind) {
        openNpcWindow(pet, screen, kind);
    }

    public static void showQuestLog(Screen screen) {
        Paginator pager;
        if (screen != null && (pager = screen.getPaginator()) != null)
            fillFilterPanel(screen, pager.getBattleState());
    }

    public static void showRoster(Screen screen) {
        openWarFilterMenu(screen);
    }

    public static void updateDeleteOption(Screen lobby, Commander commander) {
        addSection(lobby, commander);
    }

    public static void refreshPanel(Screen screen, boolean init, boolean extended) {
        refreshPanel(screen, init);
    }

    public static void showAttackMenu(Quest nation, Screen panel, Quest quest) {
        showAttackMenu(nation, panel);
    }

    public static void showStackMenu(Quest nation, Screen panel) {
        showStackMenu(nation);
    }

    public static void showNotice(String title, String text) {
        openDialog(title, text, true);
    }

    public static void fillCommandPanel(Screen s, Quest quest, boolean showDetail) {
        fillCommandPanel(s, s.getPaginator().getBattleState(), showDetail);
    }

    public static void resetState() {
        if (BattleState.current() != null)
            BattleState.current().clearState();
    }

    public static byte confirm(String title, String content, int style) {
        return runDialogWithPriority(title, content, style);
    }

    public static void showSlotAction(Quest quest, Screen parent, int kind, int compID) {
        showSlotAction(quest, parent, (byte) kind, compID);
    }

    // MenuFactory's names (A copy): showTextMenu = createNamed, showTimedAlert = openDialogIndexed.
    public static Screen showTextMenu(String title, String[] options, Object data, Handler renderer, byte optionId, Screen parent) {
        return createNamed(title, options, data, renderer, optionId, parent);
    }

    public static Screen showTimedAlert(String title, String text, int style, boolean flag) {
        return openDialogIndexed(title, text, style, flag);
    }

    /** HelpService's name of resetItemWindow: replaces the window's text and options in place. */
    public static void showOptions(Screen screen, String title, String text, Vector labels, Vector payloads) {
        resetItemWindow(screen, title, text, labels, payloads);
    }

    // The card top-up screen under the callers' names (ActionHandler openTopUp, MenuFactory openRecharge).
    public static void openTopUp() {
        openRedeemScreen();
    }

    public static void openRecharge() {
        openRedeemScreen();
    }

    /** HelpService's name of showEquipmentPage: shows the equipment page chosen in list 32. */
    public static void useOn(Screen screen, Character2 player) {
        showEquipmentPage(screen, player);
    }

    /** MenuFactory's name of updateDetails (card screen 152, grid 6825). */
    public static void switchOrderTab(Screen screen, boolean redraw) {
        updateDetails(screen, redraw);
    }

    /** MenuFactory's name of refreshSlots (team screen 154, list 15401). */
    public static void switchTeamTab(Screen screen, boolean reorder) {
        Vector team = Game.getPlayers(6);
        if (reorder && screen.getPaginator() != null && !team.isEmpty()) {
            // the team as it stands after a kick or a new leader, the player last as openFamily has it
            team.addElement(Game.player);
            screen.getPaginator().data = team;
        }
        refreshSlots(screen, reorder);
    }

    /** ActionHandler's name of showDialog: the item panel of screen with the compare text (11098/11110). */
    public static void showItemAction(Screen screen, Character2 character, Item2 item, boolean compare) {
        showDialog(screen, character, item, compare);
    }

    /** MenuFactory's name of refreshDetail: the top-up reward panel (116xx) after button code or a claim. */
    public static void showRechargePanel(Screen screen, int buttonId, boolean redefine) {
        refreshDetail(screen, buttonId, redefine);
    }

    /** MenuFactory's name of openCardScreen: the orders screen 152 (switchOrderTab, showOrderItemMenu). */
    public static void showMyOrders() {
        openCardScreen();
    }

    /** MenuFactory's text-only detail window. */
    public static Screen showDetail(String title, String text) {
        return openDialog(title, text, true);
    }

    /**
     * The item panel for the item in the player's inventory slot (the A-copy callers pass the
     * slot of the pet's item); without an item there, the pet's own item record.
     */
    public static void openItemPanel(Character2 player, byte b, int slot, Pet pet, Screen screen) {
        if (player == null)
            return;
        Item2 item = player.inventory != null ? player.inventory.get(slot) : null;
        if (item == null && pet != null)
            item = pet.itemRecord;
        openItemPanel(player, b, item, pet, screen);
    }

    /** HelpService's name of openItemPanel(Character2,byte,int,Pet,Screen) (stage 5, the pet window). */
    public static void showMap(Character2 player, byte b, int slot, Pet pet, Screen screen) {
        openItemPanel(player, b, slot, pet, screen);
    }

    /** HelpService's name of onSelectionChanged (the focused cell of a list). */
    public static void attachCell(Screen screen, Control cell) {
        onSelectionChanged(screen, cell);
    }

    /** ActionHandler's name (quest list 11901, code 11902): the detail pane of the selected quest. */
    public static void openSetupUi(Screen window, Quest2 quest) {
        if (window != null && quest != null)
            showQuestDetail(window, quest);
    }

    /**
     * ActionHandler's name (command screen 136, action 132; the other copy lists the troops
     * there): refills the unit list page of the screen's battle state.
     */
    public static void showQuestDetail(Screen window, Quest quest) {
        Paginator pager;
        if (window != null && (pager = window.getPaginator()) != null)
            fillItemList(window, pager.getBattleState(), true);
    }

    /**
     * ActionHandler's name (code 13629 of the war request menu): sends the faction's diplomacy
     * request of the given kind (kind 1 as Quest.requestAlliance) and reloads the faction once the
     * server accepts it.
     */
    public static void submitQuest(Quest quest, byte kind) {
        if (quest != null && Commander.call(Quest.CMD_DIPLOMACY, new Object[] { new Integer(quest.id), new Integer(kind) }) != null)
            quest.load(false);
    }

    /**
     * ActionHandler's name (joinRoom, the character creation screen 18): binds the character as
     * the screen's data, where the creation codes read it, and shows it (fillCharacter).
     */
    public static void showDefaultList(Screen screen, Commander character) {
        if (screen == null || character == null)
            return;
        screen.data = character;
        fillCharacter(screen, character);
    }

    /** ActionHandler's name (dialog 14 of kind 7, confirm): the task panel (37) of kind on tab tab. */
    public static void sendCommand(byte kind, int tab) {
        createPanel(kind, tab);
    }

    /**
     * ActionHandler's name (named item menu of kind 0, text 125): the exchange board of
     * screenType (1: the supply board) with the item picked, over showAt.
     */
    public static void openItemScreen(byte screenType, int tradeType, Item2 item, Screen showAt) {
        openExchangeBoard(screenType, tradeType, item, showAt);
    }

    /**
     * ActionHandler's name (menu kind 15 from the filter of screen 73): after the filter value is
     * stored, the member list is loaded again, as the screen's own 116 does.
     */
    public static void refreshAmountForm(Screen screen) {
        reloadCards(screen);
    }

    /** ActionHandler's name (941, 11249, the System screen's request list entry): the request list, screen 104. */
    public static void openQuickMenu() {
        openRanking();
    }

    /**
     * Puts screen on top of the stack (moved there when already open) with parent as the screen it
     * belongs to; a null parent detaches it.
     */
    public static void openChild(Screen screen, Screen parent) {
        if (screen == null) {
            return;
        }
        screen.setParent(parent);
        pending.removeElement(screen);
        push(screen);
    }

    /**
     * Shows a member entry (Member.toEntry / getContact) in an info window: its name, its level and,
     * for a contact (mode 2), its status text.
     */
    public static Screen openEntry(Member entry, byte mode) {
        if (entry == null) {
            return null;
        }
        String text = Format.format(Strings.get(177), entry.getLevel() + "");
        if (mode == 2 && entry.statusText != null) {
            text = text + "\n" + entry.statusText;
        }
        return openDialog(entry.getName(), text, true);
    }

    /** The card of member (screen 94) at the given price (11036, "view the card"). */
    public static void openMarket(Member member, int price) {
        if (member == null) {
            return;
        }
        Config2 card;
        if (member instanceof Character2) {
            card = Config2.fromPlayer((Character2) member);
        } else {
            card = new Config2();
            card.title = member.getTitle() == null ? member.getName() : member.getTitle();
            card.amount = member.getLevel();
            card.rank = member.rank;
        }
        card.price = price;
        showPlayerInfo(member, card);
    }

    /** The server's page of entry 11200. */
    public static void openNews() {
        Game.showPage(11200, 0);
    }

    /** The server's page of entry 11242. */
    public static void takePhoto() {
        Game.showPage(11242, 0);
    }

    /** The server's page of entry 11305. */
    public static void openEnergy() {
        Game.showPage(11305, 0);
    }

    /** ActionHandler's name (11282) of the one-byte opener of screen 209 (showOptions(byte)). */
    public static void openInfo(byte mode) {
        showOptions(mode);
    }

    /** ActionHandler's name (11319): the main screen's buttons and badges are set again (updateFlags). */
    public static void applyServerData(Screen screen) {
        updateFlags(screen);
    }

    /**
     * Shows the character's bag in the slots of list 34: slot i holds the item at bag position i
     * (inventory slot Inventory.BAG_START + i); a slot past the bag's size is dimmed. Flag 8192
     * of the screen adds the items' grade marks (applyItemState).
     */
    public static void refreshSlots(Screen screen, Character2 character) {
        Container slots;
        if (screen == null || character == null || character.inventory == null
                || (slots = screen.getButton(34)) == null) {
            return;
        }
        // the page chosen in list 32, 30 slots a page (as showEquipmentPage has it)
        ItemList pages = screen.getButton(32);
        int first = Inventory.BAG_START + (pages != null && pages.selectedIndex == 1 ? 30 : 0);
        for (int i = 0; i < slots.getChildCount(); i++) {
            if (slots.getChild(i) instanceof Badge) {
                Badge slot = (Badge) slots.getChild(i);
                int position = first + i;
                applyItemState(character.inventory.getItem(position), slot, screen.hasFlag(8192));
                if (!character.inventory.isSlotOpen(position)) {
                    slot.setDimmed(true);
                }
            }
        }
    }
}
