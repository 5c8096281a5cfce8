package unnamed;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Screen {

    private static int[][] buttonIds = 
    { { 10051, 10033, 10052 }, { 10034, 10050 }, { 10036, 10064 }, { 10060, 0 },
            { 10065, 0 }, { 10035, 10063 }, { 10053, 0 }, { 10054, 0 },
            { 10055, 0 }, { 10056, 0 }, { 10057, 0 } };
    private int index;
    byte kind = -1;
    private static Vector pending = new Vector();
    /** Main container drawn by this screen. */
    private Container panel;
    private Hashtable attributes;
    /** Screen that opened this one. */
    private Screen parent;
    /** Screen underneath that is searched when a release hits nothing here. */
    private Screen owner;
    private Vector children = new Vector();
    /** Widget that last received a pointer release or hold. */
    private Widget focus;
    private Renderer handler;
    private static final Hashtable cache = new Hashtable();
    /** Bảng đang được cuộn bởi thao tác kéo. */
    private Container activeBoard;
    /** Last pointer X. */
    private int lastX;
    /** Last pointer Y. */
    private int lastY;
    /** Distance dragged over the active board since the last press. */
    private int dragDistance;
    /** Widget under the held pointer. */
    private static Widget current = null;
    /** Total pointer travel since the last press. */
    private static short counter = 0;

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
                int pX = Display2.decodeX(Display2.pressPos);
                int pY = Display2.decodeY(Display2.pressPos);
                //Tìm widget dựa vào hai tọa độ
                if ((pX != -1) && (pY != -1)) {
                    // Every press clears the drag target and the scroll-bar flag first, so a press
                    // that hits nothing cannot scroll the board from the previous gesture.
                    screen.activeBoard = null;
                    screen.setFlag(false, 4);
                    // A container becomes the drag target directly. A scroll bar hands over the
                    // board it controls. Any other widget leaves nothing to drag.
                    Widget widget = screen.panel.pressTarget(pX, pY);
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
                    Display2.pressPos = Integer.MIN_VALUE;
                }
            }
            // UPDATE DRAG      
            if (screen.panel != null) {
                //Lấy tọa độ rê
                int rX = Display2.decodeX(Display2.dragPos);
                int rY = Display2.decodeY(Display2.dragPos);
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
                        Display2.cancelHold();
                    }
                    screen.lastX = rX;
                    screen.lastY = rY;
                    // Scroll the board being dragged
                    if (screen.activeBoard != null) {
                        Unit cell = screen.activeBoard.getScrollBar();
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
                    Display2.dragPos = Integer.MIN_VALUE;
                }

            }

            //UPDATE RELEASE
            Widget widget2;
            if (screen.panel != null) {
                //ToaDo chuot nha ra
                int frX = Display2.decodeX(Display2.releasePos);
                int frY = Display2.decodeY(Display2.releasePos);
                if ((frX != -1) && (frY != -1)) {
                    Effects.touch(frX, frY, 1);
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
                                && !BitUtil.contains(screen.panel.getX(),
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

            if (Display2.isPointerHeld()) {
                int pX = Display2.decodeX(Display2.heldPos);
                int pY = Display2.decodeY(Display2.heldPos);

                if ((pX != -1) && (pY != -1)) {
                    // Flag 32 keeps the hold target fixed to the widget found on the first update
                    // of the hold. Later updates reuse it while the finger stays down.
                    if (!screen.hasFlag(32)) {
                        current = screen.panel.holdTarget(pX, pY);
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
            screen.handleKey(Display2.pendingKey);
            Display2.pendingKey = 0;
            // Pointer state is cleared only after a release. Press and drag positions that are
            // already consumed stay as MIN_VALUE.
            if (Display2.releasePos != Integer.MIN_VALUE) {
                Display2.clearPointers();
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
                        Effects.paintBackground(g);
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
            ActionParam l = (ActionParam) lobby.getComponentById(8);
            if (l != null) {
                if (l.source == null) {
                    Widget prefix = lobby.getComponentById(5);
                    if (prefix != null) {
                        l.setSelected(prefix);
                    }
                }
            }
            TextBox pos = (TextBox) lobby.getComponentById(1);
            if (pos != null) {
                pos.setText(Client.position);
            }
            // PASSWORD
            TextBox pass = (TextBox) lobby.getComponentById(3);
            if (pass != null) {
                String q = Client.password;
                // A password that is not empty is always shown as six asterisks, whatever its
                // length. An empty one is shown as it is.
                if (!BitUtil.isEmpty(q)) {
                    q = "******";
                }
                pass.setText(q);
            }

            TextBox clanname = (TextBox) lobby.getComponentById(2);
            if (clanname != null) {
                // The remember-login box shows a check icon when it has one. Otherwise it shows a
                // tick character, or empty text when the option is off.
                if (clanname.getCheckIcon() != null) {
                    clanname.setChecked(Client.rememberLogin);
                } else {
                    clanname.setText((Client.rememberLogin ? "√" : ""));
                }
            }
            TextBox space = (TextBox) lobby.getComponentById(6);
            if (space != null) {
                space.setText(Cursor.getText());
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
            Widget pinState = lobby.getComponentById(2);
            if (pinState != null) {
                if (Display2.pageCount < 2) {
                    pinState.setVisible(false);
                } else {
                    pinState.setVisible(true);
                }
            }
            ActionParam toolbar = lobby.getButton(6);
            if (toolbar != null) {
                if (toolbar.source == null) {
                    toolbar.select(0);
                }
            }
            ActionParam actions = lobby.getButton(1);
            if (actions == null) {
                return;
            }
            if (actions.source == null) {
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
                Game2 game = Display2.getCell(i);
                if (game == null) {
                    ht.setStyle((ItemStyle) null);
                } else {
                    ht.setStyle(game.getStyle(false));
                    ht.setActive(true);
                }
            }
            actions.setPositions(positions);
            // The description shown is the one for the currently selected slot. An empty slot
            // gives a null cell, which clears the text.
            addSection(lobby, Display2.getCell(actions.selectedIndex));
        } catch (Exception e) {
        }
    }

    /**
     * Shows the description of the selected character and the matching
     * delete or restore label.
     */
    public static final void addSection(Screen lobby, Cell cell) {
        try {
            Choice t = (Choice) lobby.getComponentById(5);
            if (t == null) {
                return;
            }
            if (cell == null) {
                t.setText("");
                return;
            } else {
                t.setText(Cell.describe(cell));
            }

            TextBox feature = (TextBox) lobby.getComponentById(4);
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
    public static void fillCharacter(Screen cs, Cell cell) {
        if (cs == null) {
            return;
        }
        if (cell == null) {
            return;
        }
        try {
            cs.panel.setData(cell);
            ActionParam cl_dstarget = (ActionParam) cs.getComponentById(2);
            if (cl_dstarget != null) {
                cl_dstarget.select(cell.getLook());
            }

            cl_dstarget = (ActionParam) cs.getComponentById(3);
            if (cl_dstarget != null) {
                cl_dstarget.select(cell.getRace());
            }
            // "Phai"
            cl_dstarget = (ActionParam) cs.getComponentById(4);
            if (cl_dstarget != null) {
                byte race = cell.getRace();
                // The sect options depend on the race. Every entry is relabelled from the race,
                // and the entry matching the cell's sect is selected.
                for (int i = 0; i < cl_dstarget.size(); ++i) {
                    TextBox tb = (TextBox) cl_dstarget.elementAt(i);
                    byte kind = Codec.sectOf(race, i);
                    tb.setText(Codec.sectName(kind));
                    if (kind == cell.getSect()) {
                        cl_dstarget.setSelected(tb);
                    }
                }
            }
            cl_dstarget = (ActionParam) cs.getComponentById(5);
            if (cl_dstarget != null) {
                cl_dstarget.select(cell.getWeapon());
            }
            Choice l = (Choice) cs.getComponentById(7);
            if (l != null) {
                l.setText(Codec.sectDescription(cell.getSect()));
            }
            cell.updateStats();
            cell.updateAttributes();
            Gauge gauge = (Gauge) cs.getComponentById(1);
            if (gauge != null) {
                ItemStyle desc = cell.getPortrait();
                gauge.setStyle(ItemStyle.scaled(desc, true));
            }
            ActionParam mr = (ActionParam) cs.getComponentById(8);
            if (mr != null) {
                if (mr.source == null) {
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
                Choice k = (Choice) cs.getComponentById(1);
                if (k != null) {
                    k.setText(Strings.getTip());
                }
                Gauge kg = (Gauge) cs.getComponentById(2);
                if (kg != null) {
                    kg.setStyle(ItemStyle.defaultStyle());
                }
            }
            TextBox number = (TextBox) cs.getComponentById(3);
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
            cont.resetScroll(0);
            ActionParam knapsack = (ActionParam) screen.getComponentById(4);
            if (knapsack != null) {
                knapsack.setData(count);
            }

            Widget inventoryinfo = screen.getComponentById(7);

            int count_off_menu = 0;
            if (inventoryinfo != null) {
                count_off_menu = inventoryinfo.getPreferredHeight();
            }

            // The info widget is always detached first. It is put back at the top only when
            // selected_itemdialog is set, so it never appears twice.
            cont.removeChild(inventoryinfo, false);
            if (selected_itemdialog) {
                cont.insertChild(inventoryinfo, 0);
            } else {
                cont.removeChild(inventoryinfo, false);
            }
            screen.getComponentById(998);
            Item2 obj_button_item;
            Player np;
            obj_button_item = null;
            np = null;
            if (count instanceof Item2) {
                obj_button_item = (Item2) count;
            }
            if (item instanceof Player) {
                np = (Player) item;
            }

            Choice gamedialog = (Choice) screen.getComponentById(2);
            if (gamedialog != null) {
                if (knapsack != null) {
                    // With layout mode 2, the text area takes over the info widget's height
                    // whenever that widget is hidden.
                    if (knapsack.layoutSpec[0] == 2) {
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
                        messagedialog = Item2.describe(obj_button_item, ItemInfo.find(np.equipment, obj_button_item.typeId), (byte) 0);
                        Gauge compare = (Gauge) screen.getComponentById(9);
                        if (compare != null) {
                            compare.setStyle(Player.styleFor(np, obj_button_item));
                        }
                    }
                } else {
                    String frTitle = obj_button_item.getName(true);
                    if (obj_button_item.category != 17) {
                        frTitle += (Strings.get(64) + obj_button_item.quantity + "  " + ColorText.code(2, 2) + obj_button_item.price);
                    }
                    // The wrap width is 14 pixels less than the text area's width.
                    messagedialog = frTitle + "\n" + obj_button_item.getDetail(np, gamedialog.getWidth() - 14);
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
            knapsack.resetScroll(0);
            knapsack.select(lastSelect);
            screen.layout();
            knapsack.setScrollOffset(0, -yItem);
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
                list.unreadCounts[0] = BitUtil.toUnsigned(info.readShort());
                list.unreadCounts[1] = BitUtil.toUnsigned(info.readShort());
                list.unreadCounts[2] = BitUtil.toUnsigned(info.readShort());
                list.unreadCounts[3] = BitUtil.toUnsigned(info.readShort());
                list.unreadCounts[4] = BitUtil.toUnsigned(info.readShort());
            }
        }

        Bag.of(lobby).setMail(list);
        lobby.kind = 0;
        buildMenu(lobby);
        lobby.handler = Actions.create();
        lobby.layout();
        push(lobby);
        Client.updateFlags(Client.flags, 8192, false);
    }

    public static void buildMenu(Screen lobby) {
        try {
            Mail list = lobby.getBag().getMail();
            byte kind = lobby.kind;
            TextBox title = (TextBox) lobby.getComponentById(6);
            if (title != null) {
                if (kind == 0) {
                    title.setText("Hệ thống thư");
                }
            }
            ActionParam menu = lobby.getButton(1);
            if (menu == null) {
                return;
            }
            // The menu is rebuilt from scratch on every call, so calling this again does not add
            // duplicate rows.
            menu.clear();
            TextBox b = (TextBox) lobby.getComponentById(2);
            if (b == null) {
                return;
            }
            Panel option = (Panel) lobby.getComponentById(3);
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

    private static void addLabel(ActionParam list, TextBox box, int text) {
        TextBox c = (TextBox) box.copy();
        c.setText(Strings.get(text));
        list.add(c);
    }

    private static void addOption(ActionParam list, Panel option, int unread, int text, String action, int features) {
        Panel item = (Panel) option.copy();
        ((TextBox) item.find(4)).setText(Strings.get(text));
        TextBox button = ((TextBox) item.find(5));
        // show the unread count in yellow
        if (unread > 0) {
            action += (" " + ColorText.colorize("(" + unread + ")", 0xFFFF00));
        }
        button.setRichText(action);
        item.setCommand(features);
        list.add(item);
    }

    public static void openLetter(byte r, int id, String callback, Screen opener) {
        Screen mail = create(44);
        mail.kind = 0;
        mail.parent = opener;
        Bag km = new Bag(mail);
        km.setMail(opener.getBag().getMail());
        km.mailId = id;
        mail.handler = Actions.create();
        mail.layout();

        TextBox tbTitle = (TextBox) mail.getComponentById(1);
        if (tbTitle != null) {
            tbTitle.setText(callback);
        }
        TextBox subject = (TextBox) mail.getComponentById(8);
        Panel itemPanel = (Panel) mail.getComponentById(10);
        if (subject != null) {
            subject.setText("Tiêu đề");
        }
        Widget btnReward = mail.getComponentById(9);
        Widget fltIconList = mail.getComponentById(15);
        Widget fltBtnReward = mail.getComponentById(16);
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
        ActionParam itemList = mail.getButton(2);
        if (itemList == null) {
            return;
        }
        itemList.setTemplate(itemPanel);
        km.setCount(itemList.size());
        // An empty mailbox shows an alert and the screen is never pushed.
        if (!km.hasMail()) {
            showAlert(callback, "Hòm thư không có thư!", true);
        } else {
            push(mail);
        }

    }

    public static void updateSlots(Screen cs, Vector unlocked) {
        ActionParam slots = cs.getButton(2);
        if (slots == null) {
            return;
        }
        if (slots.source == null) {
            slots.select(0);
        }
        // update slots
        for (int i = 0; i < slots.size(); ++i) {
            Mail info = null;
            // Slots that go past the list of unlocked entries get null data and empty text, so any
            // old content is cleared.
            if (!BitUtil.isOutOfRange(i, unlocked)) {
                info = (Mail) unlocked.elementAt(i);
            }
            Panel item = (Panel) slots.elementAt(i);
            if (item == null) {
                continue;
            }
            item.setData(info);
            TextBox name = (TextBox) item.find(6);
            if (name != null) {
                name.setText((info != null ? info.sender : ""));
            }
            TextBox hints = (TextBox) item.find(7);
            if (hints != null) {
                hints.setText(info != null ? info.getSummary() : "");
            }
        }
    }

    public static void showNotice(String notice, byte key) {
        Screen cs = create(54);

        cs.handler = Actions.create();
        cs.layout();

        Mail list = new Mail();
        list.category = key;
        list.setText(notice);
        Bag.of(cs).setMail(list);

        refreshInfo(cs);
        push(cs);

    }

    public static void refreshInfo(Screen cs) {
        if (cs == null) {
            return;
        }
        try {
            Bag b = cs.getBag();
            if (b == null) {
                return;
            }
            Mail info = b.getMail();
            if (info == null) {
                return;
            }

            // time received
            TextBox t = (TextBox) cs.getComponentById(5);
            if (t != null) {
                t.setText(info.getTime(true));
            }

            t = (TextBox) cs.getComponentById(7);
            if (t != null) {
                t.setText(info.headerValue + "");
            }
            t = (TextBox) cs.getComponentById(8);
            if (t != null) {
                t.setText(info.footerValue + "");
            }
            t = (TextBox) cs.getComponentById(2);
            if (t != null) {
                t.setText(info.leftValue + "");
            }

            t = (TextBox) cs.getComponentById(3);
            if (t != null) {
                t.setText(info.rightValue + "");
            }

            Choice cl = (Choice) cs.getComponentById(9);
            if (cl != null) {
                cl.setText(info.getBody(true));
            }

            // item list
            ActionParam items = cs.getButton(1);
            if (items == null) {
                return;
            }
            if (items.source == null) {
                items.select(0);
            }
            // fill item slots with the attachments in order
            Item2 item;
            ItemSlot itemSlot;
            Widget slot;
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
                if (info.attachments != null && j >= 0 && j < info.attachments.length) {
                    item = info.attachments[j++];
                }
                slot.setData(item);
                slotContent = (Container) slot;
                content = (Container) slotContent.elementAt(0);
                itemSlot = (ItemSlot) (content.find(12));
                if (itemSlot != null) {
                    itemSlot.setIcon(item != null ? (int) item.iconId : -1, item != null ? (int) item.iconFrame : -1);
                    // The count badge appears only for stacks larger than 1. Single items and
                    // empty slots get a count of 0.
                    itemSlot.setCount(item != null && item.quantity > 1 ? (int) item.quantity : 0);
                }
                t = (TextBox) content.find(13);
                if (t != null) {
                    t.setText((item != null ? item.title : "<Thêm đạo cụ>"));
                }
                slot = (TextBox) content.find(14);
                if (slot != null) {
                    // The widget with id 14 is shown only for slots that hold an attachment.
                    slot.setVisible(item != null);
                }
            }

        } catch (Exception e) {
        }
    }
    // </editor-fold>
}
