package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * UI screen - wraps panel container with tree state
 */
public final class Screen {
    private static int[][] idPairs = {{10051, 10033, 10052}, {10034, 10050}, {10036, 10064}, {10060, 0}, {10065, 0},
            {10035, 10063}, {10053, 0}, {10054, 0}, {10055, 0}, {10056, 0}, {10057, 0}};
    private int tag;
    byte kind = -1;
    private static Vector stack = new Vector();
    private int mode = 0;
    private Container panel;
    private Hashtable attributes;
    private Screen owner;
    private Vector children = new Vector();
    private Control focus;
    private Handler handler;
    private Object data;
    private static final Hashtable cache = new Hashtable();
    private int flags;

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
                if (stepper != null) data = stepper.getPagerBp();
                if (data != null) {
                    Sprite img = data.getSprite();
                    image.setSprite(Sprite.copySpriteDeep(img, true));
                }
                if (newStyleMenu) {
                    int dx = 0;
                    if (Dispatcher.image != null) {
                        // The image is centred over the view and shifted 10 left. For example, an
                        // image 200 wide in a view 160 wide gives (40/2)-10 = 10; a negative
                        // result is clamped to 0.
                        dx = ((Dispatcher.image.getWidth() - image.getWidth()) / 2) - 10;
                        if (dx < 0) dx = 0;
                    }
                    image.setSprite(Sprite.createFromImage(Dispatcher.image), true);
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
                        int rows = buttons.getPreferredHeight() - (labels.size() * buttonTemplate.getRowHeight());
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
                    if ((labels2 = (Label) icons.getItem(i)) != null) {
                        if (labels2.getType() == 0x09) {
                            // Icon slots beyond the supplied items are blanked, so stale entries
                            // from an earlier use do not show.
                            if (i >= items.length) {
                                labels2.setValue(0);
                                labels2.setText("");
                            } else {
                                Item2 item;
                                if ((item = items[i]) != null) {
                                    labels2.setName(item.getName());
                                    labels2.setItem(item);
                                }
                            }
                        }
                    }
                }
                icons.setSelectedIndex(0);
            } else {
                // With no items, the icon strip is collapsed to zero height rather than removed.
                icons.setPreferredHeight(0);
                icons.setMinimumHeight(0);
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
                    buttonItem.setUserData(object);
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
        for (int i = 0; i < stack.size(); ++i) {
            Screen screen;
            if ((screen = (Screen) stack.elementAt(i)) != null) {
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

        stack.addElement(screen);
        refreshState();
    }

    public static void pop(Screen screen) {
        if (screen == null) {
            return;
        }
        // Only the first occurrence is removed. When the stack becomes empty, the drawing state is
        // reset before it is recomputed.
        stack.removeElement(screen);
        if (stack.isEmpty()) {
            Drawing.reset();
            Drawing.active = true;
        }
        refreshState();
    }

    public static Screen peek() {
        if (stack.isEmpty()) {
            return null;
        }
        return (Screen) stack.lastElement();
    }

    public static Screen find(int state) {
        return findByKindAndVariant(state, -1);
    }

    /**
     * The search runs from the bottom of the stack, so the oldest match wins. A kind of -1 matches
     * any kind.
     */
    public static Screen findByKindAndVariant(int state, int kind) {
        if (stack.isEmpty()) {
            return null;
        }
        for (int i = 0; i < stack.size(); ++i) {
            Screen screen;
            if ((screen = (Screen) stack.elementAt(i)) != null) {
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
        if (stack.isEmpty()) {
            return;
        }
        // The loop walks backwards because pop removes elements, which keeps the remaining indices
        // valid.
        for (int i = stack.size() - 1; i >= 0; --i) {
            Screen screen;
            if ((screen = (Screen) stack.elementAt(i)) != null) {
                if ((screen.mode == state)) {
                    if ((kind == -1) || (kind == screen.kind)) {
                        pop(screen);
                    }
                }
            }
        }
    }

    public static void dismissTop() {
        if (stack.isEmpty()) {
            return;
        }
        Screen screen = (Screen) stack.lastElement();
        pop(screen);
    }

    public static void clearStack() {
        while (!stack.isEmpty()) {
            Screen top = (Screen) stack.lastElement();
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

        if (!panel.isReady()) {
            return;
        }
        panel.render();
        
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

        Container parent = component.getParentContainer();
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
        Container action = null;
        // The generic handling treats 50, 52, 54 and 56 (the digits 2, 4, 6 and 8) as up, left,
        // right and down. Each moves the child list that has the matching flag.
        switch (keyCode) {
            case -7:
                if (screen.handler != null) {
                    try {
                        screen.handler.paint(screen);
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
            Control item = ((ItemList) action).control;
            screen = this;
            screen.focus = item;
        }

        screen = this;
        try {
            // Left and right on these modes are turned into notifications 2 and 3 and end
            // handling. This happens after the list has already moved.
            switch (screen.mode) {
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
                        ItemList component = (ItemList) action;
                        int type = component.getType();
                        Control node = component.control;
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

                        setInfoLabel(screen, node);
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
                            switchPage(screen, -1, false);
                            return;
                        }
                        if (keyCode == 54) {
                            switchPage(screen, 1, false);
                        }
                        break;
                    }
                    switchPage(screen, 1, true);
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
                    if (l.control != null) {
                        int type = l.control.getType();
                        // The index steps only when the current control's type allows movement in
                        // that direction.
                        if ((keyCode == 52) && ((type == 11260) || (type == 11262))) {
                            l.setSelectedIndex(l.index - 1);
                        }
                        if ((keyCode == 54) && ((type == 11259) || (type == 11261))) {
                            l.setSelectedIndex(l.index + 1);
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
            list.setSelectedIndex(list.baseIndex);
            list.setEnabled(false);
        }

        if ((list = getButton(id)) != null) {
            list.setEnabled(true);
            list.setFocused(true);
            if (id == 30) list.setExpanded(true);
            if (list.control == null) list.setSelectedIndex(0);
            selected = list.control;
        }

        setInfoLabel(this, selected);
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
                type.setFocus(type.getItem(type.getSize() - 1));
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

        Control l = list.control;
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
                        if (l2.index == (l2.getSize() - 1)) {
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
                        if (l2.index == 0) {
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

}
