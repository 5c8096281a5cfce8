package unnamed;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Game screen management
 */
public final class Screen
{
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
            if (list.selection == null)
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
                                l2.color = Display2.colorOf(b);
                                text = Display2.levelText(b, false);
                                break;
                            case 15004:
                                if (object == null)
                                {
                                    byte maxPages = ce.player.getMaxPages();
                                    // Rounds the page count up to whole tens: 25 pages gives 3, 20
                                    // gives 2, 0 gives 0. The result is stored as a byte.
                                    object = new Byte((byte) (maxPages / 10 + (maxPages % 10 > 0 ? 1 : 0)));
                                    c.setValue(object);
                                }
                                text = Display2.rankText(((Byte) object).byteValue());
                                break;
                            case 15005:
                                if (object == null)
                                {
                                    object = new Byte((byte) 0);
                                    c.setValue(object);
                                }
                                text = Display2.statusText(((Byte) object).byteValue());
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
                label.setText(Display2.statusText(((Byte) label.getValue()).byteValue()));
            }
            if ((label = (Label) screen.getComponentById(15003)) != null)
            {
                if (label.getValue() == null)
                {
                    label.setValue(new Byte((byte) 3));
                }
                byte b = ((Byte) label.getValue()).byteValue();
                label.color = Display2.colorOf(b);
                label.setText(Display2.levelText(b, false));
            }
            if ((label = (Label) screen.getComponentById(15004)) != null)
            {
                if (label.getValue() == null)
                {
                    label.setValue(new Byte((byte) 0));
                }
                label.setText(Display2.rankText(((Byte) label.getValue()).byteValue()));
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
        Game.setStatus(Game.player.getStatus());
        MenuBuilder.tradeMenu(openInventory);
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
            list.setItems(list.defaults);
            Label selected;
            if ((selected = (Label) list.selection) == null)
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
            if (text.equals(StringTable.get(62)))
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
            else if (text.equals(StringTable.get(113)))
            {
                openCountryDialog(screen, Game.player, true);
            }
            else if (text.equals(StringTable.get(114)))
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
            else if (text.equals(StringTable.get(115)))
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
        ElementFactory sellButton = (ElementFactory) screen.getComponentById(6811);
        // Every panel is first attached with false. Only the ones that belong to the selected
        // entry are shown further down.
        cCont.attach(sellButton, false);
        ElementFactory buyButton = (ElementFactory) screen.getComponentById(6812);
        cCont.attach(buyButton, false);
        ElementFactory vCont;
        if ((vCont = (ElementFactory) screen.getComponentById(39)) == null)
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
        }
        cCont.attach(vCont, false);
        ElementFactory controlBarContainer = (ElementFactory) screen.getComponentById(44);
        ElementFactory slotListContainer = (ElementFactory) screen.getComponentById(42);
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
        }
        cCont.attach(controlBarContainer, false);
        cCont.attach(slotListContainer, false);
        ElementFactory filterTag = (ElementFactory) screen.getComponentById(6817);
        ElementFactory slotListWithScrollbar = (ElementFactory) screen.getComponentById(6820);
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
        }
        cCont.attach(filterTag, false);
        cCont.attach(slotListWithScrollbar, false);
        ElementFactory footerButtons = (ElementFactory) screen.getComponentById(6827);
        cCont.attach(footerButtons, false);
        // An entry that matches none of these strings leaves all panels attached with false. The
        // layout is still recentred.
        if (selectedLabel.equals(StringTable.get(62)))
        {
            cCont.show(sellButton);
        }
        else if (selectedLabel.equals(StringTable.get(119)))
        {
            cCont.show(buyButton);
        }
        else if (selectedLabel.equals(StringTable.get(113)))
        {
            cCont.show(vCont);
            cCont.show(controlBarContainer);
        }
        else if (selectedLabel.equals(StringTable.get(114)))
        {
            cCont.show(filterTag);
            cCont.show(controlBarContainer);
        }
        else if (selectedLabel.equals(StringTable.get(115)))
        {
            cCont.show(filterTag);
            cCont.show(slotListWithScrollbar);
        }
        else if (selectedLabel.equals(StringTable.get(120)))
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
                tierValue.color = Display2.colorOf(tierA);
                tierValue.setText(Display2.levelText(tierA, false));
            }
            if ((labelCorner = (Label) screen.getComponentById(6806)) != null)
            {
                if (labelCorner.getValue() == null)
                {
                    labelCorner.setValue(new Byte((byte) 0));
                }
                labelCorner.setText(Display2.rankText(((Byte) labelCorner.getValue()).byteValue()));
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
                list.setItems(list.defaults);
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
                    lab.setText(Display2.statusText(i + 1));
                    // A negative tier is clamped to 0 for the badge cell.
                    lab.setCell(Display2.labelOf(i), tierA < 0 ? 0 : tierA);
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
                    labelCorner.setText(Display2.statusText(((Byte) labelCorner.getValue()).byteValue()));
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
                detailsText = StringTable.get(166);
                if ((tierValue = (Label) screen.getComponentById(6802)) != null)
                {
                    // A blank text falls back to string 166. The source label is then emptied, so
                    // its text moves into 20706 once.
                    if (!MathUtil.isBlank(tierValue.getText()))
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
                    if (!MathUtil.inRange(i, Game.cards))
                    {
                        card = (Card) Game.cards.elementAt(i);
                    }
                    ElementFactory cell;
                    if ((cell = (ElementFactory) grid.getChild(i)) == null)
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
                if (grid.selection == null)
                {
                    // Default items are restored only when nothing is selected, so an existing
                    // selection survives a redraw.
                    grid.setItems(grid.defaults);
                }
                Container footer;
                if ((footer = screen.getButton(6826)) != null)
                {
                    ((Label) footer.getChild(0)).setText(StringTable.get(123));
                    ((Label) footer.getChild(1)).setText(StringTable.get(124));
                }
            }
            // If the grid has no selection here, the exception is caught below and the detail
            // labels keep their old text.
            Card selected = (Card) grid.selection.getValue();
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
                    palette.setText(Display2.nameOf(((Byte) palette.getValue()).byteValue()));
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
                    label.setText(Display2.nameOf(((Byte) label.getValue()).byteValue()));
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

    private static void updateLabels(Screen screen, String label)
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
            grid.setItems(grid.defaults);

            int count = grid.size();
            for (int i = 0; i < count; i++)
            {
                ElementFactory cell;
                if ((cell = (ElementFactory) grid.getChild(i)) == null)
                {
                    continue;
                }
                // Codes and names are one-based, while the icon tag uses the zero-based index i.
                int code = i + 1;
                cell.setValue(new Byte(Display2.codeOf(code)));
                Label title;
                if ((title = (Label) cell.findChild(6809)) != null)
                {
                    title.setText(Display2.nameOf(code));
                }
                Badge icon;
                if ((icon = (Badge) cell.findChild(6810)) != null)
                {
                    icon.setCell(Display2.tagOf(i), 0);
                }
            }
            Label labelText;
            if ((labelText = (Label) screen.getComponentById(6819)) == null)
            {
                return;
            }
            // Strings other than 114 and 115 leave label 6819's text unchanged.
            if (label.equals(StringTable.get(114)))
            {
                labelText.setText("Xem đơn hàng");
            }
            else if (label.equals(StringTable.get(115)))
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
        pg = Paginator.forScreen(screen);
        pg.setConfig(config);
        pg.setCurrentItem(player);
        screen.handler = MenuBuilder.getInstance();
        screen.centerLayout();
        AttributeAllocator.refreshRankInfo(screen);
        Screen.push(screen);
    }

    /**
     * Opens screen 215 with ActionHandler dispatch.
     */
    public static void openInventory()
    {
        Screen screen;
        screen = Screen.create(215);
        screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        Screen.push(screen);
        // Flag 16 is cleared after the push and before the inventory is refreshed.
        screen.setFlag(false, 1 << 4);
        refreshInventory(screen);
    }

    /**
     * Opens screen 213 with ActionHandler dispatch, selecting the first tab
     * and disabling component 11240.
     */
    public static void openShopScreen()
    {
        Screen screen;
        ItemList tabs;
        screen = Screen.create(213);
        screen.handler = ActionHandler.getInstance();
        tabs = (ItemList) screen.getButton(21301);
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
        pg = Paginator.forScreen(screen);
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
            if ((heroesButton = (ItemList) screen.getButton(10701)) == null)
            {
                return;
            }
            if (heroesButton.selection == null)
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
            if ((tabs = (ItemList) screen.getButton(10401)) == null)
            {
                return;
            }

            // The scroll offset is saved before clear() drops the selection. It is reapplied at
            // the end with shift(0, -off).
            int off = 0;
            if (tabs.getSelected() != null)
            {
                off = tabs.getSelected().getOffset();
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
            tabs.setItems(tabs.defaults);
            if (tabs.selection == null)
            {
                tabs.select(0);
            }
            tabs.shift(0, -off);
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
        Paginator.forScreen(screen).setEntry(rec);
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
        Paginator.forScreen(screen).setEntry(rec);
        refreshItemList(screen, true);

        screen.handler = ActionHandler.getInstance();
        screen.centerLayout();
        Screen.push(screen);
    }

    private int index;
    byte kind;
    {
        // kind starts at -1 for every instance.
        this.kind = -1;
    }
    /**
     * Rows hold two or three ids. A 0 fills the second slot where a row has only one id.
     */
    private static int[][] buttonIds =
    {
        {
            10051, 10033, 10052
        },
        {
            10034, 10050
        },
        {
            10036, 10064
        },
        {
            10060, 0
        },
        {
            10065, 0
        },
        {
            10035, 10063
        },
        {
            10053, 0
        },
        {
            10054, 0
        },
        {
            10055, 0
        },
        {
            10056, 0
        },
        {
            10057, 0
        },};
    private Vector children = new Vector<>();
    private static Vector pending = new Vector<>();
    private static final Hashtable cache = new Hashtable<>();
    private static Control current = null;
    private static short counter = 0;
    private Container panel;
    private Hashtable attributes;
    private Screen parent;
    private int flags;
    private Control focus;
    private Handler handler;
    private Object data;
}
