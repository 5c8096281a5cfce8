package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class Screen {
    private static int[][] ids = {{10051, 10033, 10052}, {10034, 10050}, {10036, 10064}, {10060, 0}, {10065, 0}, {10035, 10063}, {10053, 0}, {10054, 0}, {10055, 0}, {10056, 0}, {10057, 0}};
    private int index;
    byte kind = -1;
    private static Vector pending = new Vector();
    private int mode = 0;
    private Container panel;
    private Hashtable attributes;
    private Screen owner;
    private static final Hashtable cache = new Hashtable();
    private Container activeBoard;
    private int flags;

    private static void updateProgress(Screen screen, Quest quest) {
        int n = quest.getTotal();
        int maxCapacity = quest.turnBase + n;

        Character2 character = Game.localPlayer;

        ItemList list = (ItemList)screen.getComponentById(7504);

        ElementFactory slotFactory = (ElementFactory)screen.getComponentById(7505);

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
                Container row = (ElementFactory)slotFactory.copy();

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
                        turnLabel.setText(StringTable.get(142));
                    } else {
                        turnLabel.setText(StringTable.get(140));
                    }

                    turnLabel.setVisible(quest.canUse(character));
                }

                list.add(row);
            }

            list.finish();

            if (list.cursor == null) {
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

            if (entryList.cursor == null) {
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
        Character2 character = Game.localPlayer;
        Screen focus = screen;
        byte kind = screen.kind;
        Card2 card = null;
        Delegation delegation = null;

        // A null entries vector is treated the same as an empty one.
        for (int i = 0; entries != null && i < entries.size(); i++) {
            card = null;
            delegation = (Delegation)entries.elementAt(i);

            if (delegation != null && (card = delegation.getCard()) != null) {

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
                    label2.setDelegation(delegation);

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
    public static void updateMemberList(Screen screen, Quest quest, boolean updateLabels) {
        if (quest == null) return;

        // View mode 3 swaps the visible header and picks template 7704 in place of 7703.
        boolean active = quest.viewMode == 3;

        ElementFactory listTemplate = null;

        if (updateLabels) {
            Control regionHeader = (ElementFactory)screen.getComponentById(7716);

            if (regionHeader != null)
                regionHeader.setVisible(!active);

            Control deadHeader = (ElementFactory)screen.getComponentById(7717);

            if (deadHeader != null)
                deadHeader.setVisible(active);

            if (active)
                listTemplate = (ElementFactory)screen.getComponentById(7704);
            else
                listTemplate = (ElementFactory)screen.getComponentById(7703);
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
                fillCommanderRow(row, grouping, -1);
            }
        }

        if (list.cursor == null) {
            list.setCursor(0);
        }

        Label label2 = (Label)screen.getComponentById(7713);

        if (label2 != null) {
            label2.setText(Format.fill("%U người", pager.getCount() + ""));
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
        if (!quest.hasMember((Member)Game.localPlayer) && button != null && (numLabel = button.findById(7721)) != null) {
            numLabel.setVisible(false);
        }
    }

    private static void updateBossPanel(Screen screen, Quest quest, boolean rebuildList) {
        if (rebuildList) {
            ItemList bossList = (ItemList)screen.getComponentById(7907);

            ElementFactory entry = (ElementFactory)screen.getComponentById(7908);

            if (bossList != null && entry != null) {
                // Clearing resets the scroll to the top, unlike the other lists that restore their
                // earlier position.
                bossList.clear();
                if (bossList.getScroll() != null)
                    bossList.getScroll().setPosition(0);

                byte[] levels = Quest.listBytes();

                for (int i = 0; i < levels.length; i++) {
                    ElementFactory template = (ElementFactory)entry.copy();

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
                            String duration = Format.duration((Integer)infos[1], true);
                            timeLabel.setText(isDead ? Format.fill("Còn lại %U", duration) : Format.fill("%U hồi", duration));
                        }
                    }

                    // The row stores its cooling-down flag so selection code can read it without
                    // repeating the lookup.
                    template.setData(new Boolean(isDead));

                    bossList.add(template);
                }

                bossList.finish();

                if (bossList.cursor == null)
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
            cooldownLabel.setText(quest.cooldownDays <= 0 ? "Có thể thực hiện" : Format.fill("%U ngày hồi", quest.cooldownDays + ""));
        }
    }

    public static void updateTabs(Screen screen, Quest quest, boolean activate) {
        if (screen == null)
            return;

        try {
            Paginator pager = screen.getPaginator();

            if (pager == null) return;

            PetProfile petEntity = pager.getPet();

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

            if (navList != null && navList.cursor != null) {
                activeBit = navList.cursor.getCode();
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
                        screen.attach(create(63));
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
                        screen.attach(create(80));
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
                    nameLabel.setText(active.name + "(" + Format.fill(StringTable.get(177), (active.level + 1) + "") + ")");
                }

                Character2 displayChar = Game.localPlayer;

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
                showPlayerInfo(screen, petEntity, activate);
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

        ElementFactory slotEntry = (ElementFactory)screen.getComponentById(8008);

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
                    rankLabel.setText(Format.fill(StringTable.get(177), window.getRankIn(quest.groupId) + ""));
                }
            }
        }

        if (slotList.cursor == null) {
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
                    badge.setIndex(day);
                }
            }

            if (dailyBadges.cursor == null) {
                dailyBadges.setCursor(0);
            }
        } catch (Exception e) {
        }

        screen.prepare();
        push(screen);

        return screen;
    }

    public static void requestRefresh() {
        MainCanvas.addFlags(4, true);
    }

    public static void updateStatusBars(Screen screen, byte refreshMode, boolean extendedOwner) {
        if (screen == null) return;

        Character2 character = Game.localPlayer;

        if (character == null) return;

        Member owner = character.getOwner();

        try {
            Gauge gauge;

            TextField2 field;

            Object value;

            // Mode 2 skips the portrait and name, and only mode 0 updates the experience gauge.
            // Other modes read current HP and MP from stats 91 and 92 in place of 2 and 3.
            if (refreshMode != 2) {
                ImageView characterIcon = (ImageView)screen.getComponentById(922);

                if (characterIcon != null) {
                    characterIcon.setSource(Member.portrait);
                }

                TextField2 nameTag = (TextField2)screen.getComponentById(923);

                if (nameTag != null) {
                    nameTag.setContent(String.valueOf(character.getStat(106)));
                }
            }

            TextField2 classTag = (TextField2)screen.getComponentById(966);

            if (classTag != null) {
                classTag.setContent(String.valueOf(character.getStat(118)));
            }

            Badge gemBadge = (Badge)screen.getComponentById(11323);

            if (gemBadge != null) {
                gemBadge.setSkin(Drawing.skin, Game.getSkin(), 0, 3);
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
                field = (TextField2)screen.getComponentById(927);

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

    public static void requestRedraw() {
        MainCanvas.addFlags(2, true);
    }

    public static void updateMenuBadges(Screen screen) {
        if (screen == null)
            return;

        try {
            Character2 self = Game.localPlayer;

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
                gemBadge.setSkin(Drawing.skin, Game.getSkin(), 0, 3);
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
            return panel2.getValue();
        }

        return 0;
    }

    public static void showItemMenu(Screen screen, Item2 item1, Character2 character, Screen screen2, Item2 item2, int targetSlot, String menuTitle) {
        if (screen2 == null) {
            // A popup of type 17 is created when no target screen is given, so the menu always has
            // a screen to fill.
            screen2 = createPopup(null, null, null, ActionHandler.getInstance(), (byte)17, screen);
        }

        Paginator pager = Paginator.of(screen2);

        pager.setItem(item2);
        pager.setCharacter(character);
        pager.sourceId = targetSlot;

        Vector options = new Vector();
        options.addElement(StringTable.get(4));
        options.addElement(StringTable.get(152));

        // Slot 2 offers only the first two options; every other slot also gets option 153.
        if (targetSlot != 2) {
            options.addElement(StringTable.get(153));
        }

        populateList(screen2, menuTitle, MathUtil.toArray(options), item1);
    }
}
