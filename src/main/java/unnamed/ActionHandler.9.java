package unnamed;
import java.util.Vector;

/**
 * Static dispatchers that turn a screen's action id into UI or network work; each one returns
 * quietly when a screen, paginator or model object it needs is null, so a stale callback does
 * nothing instead of throwing.
 */
public final class ActionHandler implements Handler
{
    private static ActionHandler instance;

    /**
     * Only screens of kind 209 carrying a paginator with a battlefield are handled; any other id
     * falls through to the default and is ignored.
     */
    public static void dispatchItemAction(final Screen panel, final int id) {
        if (panel == null) {
            return;
        }
        if (panel.getKind() != 209) {
            return;
        }
        final Paginator obj = panel.getPaginator();
        if (obj == null) {
            return;
        }
        final Battlefield battle = obj.getBattlefield();
        if (battle == null) {
            return;
        }
        switch (id) {
            case 20902:
            case 20903: {
                // The choice is refreshed before the cache entry is loaded, so the entry for 20902
                // or 20903 lands on the refreshed screen.
                Screen.refreshChoice(panel, true);
                obj.loadCacheEntry(id, true);
                return;
            }
            case 11307: {
                // A status of -3 blocks the update and shows a message instead; every other status
                // goes on to battle.update.
                if (battle.status == -3) {
                    Screen.openError(" Chưa tới giờ ");
                    return;
                }
                battle.update(panel, false);
                return;
            }
            case 902:
            case 903: {
                // Paging ids 902 and 903 go through the shared command path with no member
                // attached.
                dispatchCommand(panel, id, (Member)null);
                return;
            }
            case 21002: {
                int intValue = 0;
                final Screen screen2 = panel;
                ActionParam button = null;
                // The commander index comes from the value of button 21005, and is 0 when that
                // button is missing, so the first commander is shown by default.
                button = panel.getButton(21005);
                if (button == null) {
                    intValue = 0;
                }
                else {
                    intValue = button.intValue;
                }
                final int commanderIndex = intValue;
                final Battlefield battlefield = battle;
                final Screen screen3 = panel;
                final Paginator paginator;
                // The null checks repeat the ones above; the paginator is fetched again here
                // because the page options below depend on it.
                if (screen2 == null || battlefield == null || (paginator = screen3.getPaginator()) == null) {
                    return;
                }
                final Commander findCommander = battlefield.findCommander(commanderIndex);
                if (findCommander == null) {
                    return;
                }
                final StringBuffer buf3 = new StringBuffer();
                if (findCommander.reward != null) {
                    buf3.append(new StringBuffer().append(findCommander.reward.getPayload()).append("\n").toString());
                }
                // Leaves and silver are listed only when positive, so a commander with zero of
                // either shows neither label.
                if (findCommander.leaves > 0) {
                    buf3.append(new StringBuffer().append("Lá").append(findCommander.leaves).append(" ").toString());
                }
                if (findCommander.silver > 0) {
                    buf3.append(new StringBuffer().append("Bạc").append(findCommander.silver).append(" ").toString());
                }
                final Vector vector = new Vector();
                final Vector vector2 = new Vector();
                // The previous and next options are added only when such pages exist, and they
                // carry the same ids 902 and 903 that the switch above routes to dispatchCommand.
                if (paginator.hasPrevPage()) {
                    MathUtil.addOption(vector, StringTable.get(178), vector2, 902);
                }
                if (paginator.hasNextPage()) {
                    MathUtil.addOption(vector, StringTable.get(179), vector2, 903);
                }
                // The close option is always present and uses -1 as its id, so the dialog can
                // never be left with no choices.
                MathUtil.addOption(vector, StringTable.get(4), vector2, -1);
                // Dialog tag 37 marks this as the prize dialog; the choice is sent back to the
                // shared instance as handler.
                Screen.showOptionDialog(Format.format("%U\nPhần thưởng: \n%U\nNgười trúng thưởng: %U", new String[] { findCommander.title, buf3.toString(), findCommander.owner }), MathUtil.joinOptions(vector), vector2, getInstance(), (byte)37, screen2);
                return;
            }
            case 20905: {
                if (battle.panel == null) {
                    return;
                }
                battle.panel.refresh();
                return;
            }
            case 20908: {
                // The prize index comes from button 20911 and is 0 when that button is absent.
                final int selectedIndex = readPrizeIndex(panel);
                final Battlefield battlefield2 = battle;
                final Screen screen5 = panel;
                if (battlefield2 == null) {
                    return;
                }
                final Commander commander = battlefield2.getCommander(selectedIndex);
                if (commander == null) {
                    return;
                }
                // Opens the commander's detail in mode 17; nothing is shown when the index has no
                // commander.
                Commander.openDetail(screen5, (Member)commander, 17);
                return;
            }
            case 20910: {
                final int selectedIndex2 = readPrizeIndex(panel);
                final Battlefield battlefield3 = battle;
                final Battlefield battlefield4 = battle;
                // Stays empty when no commander matches the index, and in that case an empty error
                // text is still opened.
                String s2 = "";
                if (battlefield3 != null) {
                    Commander commander2 = null;
                    commander2 = battlefield3.getCommander(selectedIndex2);
                    if (commander2 != null) {
                        final StringBuffer buf2 = new StringBuffer();
                        // The winning count comes from the commander, but the rewards listed below
                        // come from the battlefield, not from the commander.
                        buf2.append(Format.format("Số trúng thưởng: %U\nPhần thưởng: \n", new StringBuffer().append(commander2.count).append("").toString()));
                        if (battlefield4.bonus != null) {
                            buf2.append(new StringBuffer().append(battlefield4.bonus.getPayload()).append("\n").toString());
                        }
                        if (battlefield4.leaves > 0) {
                            buf2.append(new StringBuffer().append(battlefield4.leaves).append("Lá").append(" ").toString());
                        }
                        if (battlefield4.silver > 0) {
                            buf2.append(new StringBuffer().append(battlefield4.silver).append("Bạc").append(" ").toString());
                        }
                        s2 = buf2.toString();
                    }
                }
                final String str = s2;
                Screen.openError(str);
                return;
            }
            default:
                break;
        }
    }

    // Index of the selected prize entry, 0 when nothing is selected.
    private static int readPrizeIndex(final Screen screen) {
        // Reads button 20911; the caller treats 0 as a real index, so an empty selection behaves
        // like picking the first entry.
        final ActionParam actionParam = screen.getButton(20911);
        if (actionParam == null) {
            return 0;
        }
        return actionParam.intValue;
    }
    
    /**
     * The paginator is taken from the screen's user data, and the cast assumes that data is a
     * Paginator. Page operations are tried first; only when goToPageByOp does not take the code
     * are 6 (filter menu) and 0 (show commander) handled.
     */
    private static void dispatchUnitAction(final Screen panel, final int n) {
        if (panel == null) {
            return;
        }
        final ActionParam actionParam = panel.getButton(20809);
        if (actionParam == null) {
            return;
        }
        final Paginator obj = (Paginator)panel.getUserData();
        if (obj == null) {
            return;
        }
        if (obj.goToPageByOp(n)) {
            return;
        }
        if (n == 6) {
            MenuBuilder.filterMenu(panel);
            return;
        }
        if (n == 0) {
            // Entry is used only as a guard that the selection exists; the commander shown is the
            // paginator's, not the entry.
            final ElementFactory entry = (ElementFactory)actionParam.getEntry(actionParam.intValue);
            if (entry == null) {
                return;
            }
            final Paginator paginator = panel.getPaginator();
            if (paginator != null) {
                final Commander commander = paginator.getCommander();
                final ActionParam actionParam2 = panel.getButton(20809);
                // The index is read again from button 20809, and 0 is used if that button has gone
                // in the meantime.
                Commander.showCommander(panel, commander, (actionParam2 == null) ? 0 : actionParam2.intValue);
            }
        }
    }
    
    /**
     * This mirrors dispatchUnitAction, except that code 0 forwards to dispatchWarAction with
     * 20210, which reads the same 20209 selection.
     */
    private static void dispatchEquipAction(final Screen screen, final int codeAction) {
        if (screen == null) {
            return;
        }
        final ActionParam actionParam = (ActionParam)screen.getComponentById(20209);
        if (actionParam == null) {
            return;
        }
        // Assumes the user data is a Paginator, as in dispatchUnitAction.
        final Paginator paginator = (Paginator)screen.getUserData();
        if (paginator == null) {
            return;
        }
        if (paginator.goToPageByOp(codeAction)) {
            return;
        }
        if (codeAction == 6) {
            MenuBuilder.mainMenu(screen);
            return;
        }
        if (codeAction == 0) {
            final ElementFactory entry = (ElementFactory)actionParam.getEntry(actionParam.intValue);
            if (entry == null) {
                return;
            }
            dispatchWarAction(screen, 20210);
        }
    }
    
    public static void dispatchWarAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        // Skill may be null here; apply and remove receive it as it is, while the other cases
        // check it themselves.
        final Paginator obj = screen.getPaginator();
        if (obj == null) {
            return;
        }
        final Skill2 skill = obj.getSkill();
        switch (n) {
            case 20202: {
                Skill2.apply(screen, skill, screen.getComponentById(20203));
                return;
            }
            case 20204: {
                Skill2.remove(screen, skill, screen.getComponentById(20205));
                return;
            }
            case 20206: {
                if (skill == null) {
                    return;
                }
                // This is a blocking round trip: the request sends the skill value at its current
                // index, and the reply's string is always shown, even when it holds no error.
                final Packet pk = new Packet(13543);
                pk.write(skill.valueAt(skill.index));
                if (!Network.send(pk)) {
                    return;
                }
                final Packet receive = Network.receive();
                if (receive == null) {
                    return;
                }
                final String msg = receive.readString();
                Screen.openError(msg);
                return;
            }
            case 20210: {
                final ActionParam actionParam = screen.getButton(20209);
                int intValue = 0;
                if (actionParam == null) {
                    intValue = 0;
                }
                else {
                    intValue = actionParam.intValue;
                }
                final int skillIndex = intValue;
                final Screen screen3 = screen;
                Skill2 found = null;
                // The lookup is skipped when skill is null; an unknown index also ends here
                // without any message.
                if (skill == null || (found = skill.findSkill(skillIndex)) == null) {
                    return;
                }
                // A new Character2 is built with only its hire and type ids copied over, just for
                // the detail view in mode 14.
                final Member character = new Character2();
                character.setHireId(found.hireId);
                character.setTypeId(found.typeId);
                Commander.openDetail(screen3, character, 14);
                return;
            }
            default: {
                // Any id not handled above falls back to the shared command handler.
                dispatchCommand(screen, n, (Member)null);
                return;
            }
        }
    }
    
    private static void dispatchShopAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        // Code 0 forwards to dispatchTurnAction 11709, so it does nothing unless the screen has a
        // paginator with duel state.
        if (n == 0) {
            dispatchTurnAction(screen, 11709);
            return;
        }
        if (n == 6) {
            MenuBuilder.openCardTrade(screen);
            return;
        }
        if (n == 1) {
            MenuBuilder.closeCardTrade(screen);
        }
    }
    
    public static void dispatchTurnAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        final Paginator obj = screen.getPaginator();
        if (obj == null) {
            return;
        }
        final DuelState duel = obj.getDuelState();
        if (duel == null) {
            return;
        }
        switch (n) {
            case 11709: {
                // A negative first byte in the reply means failure, and a message string follows;
                // a reply of zero or more is ignored without a message.
                final Packet packet = new Packet(12510);
                if (!Network.send(packet)) {
                    return;
                }
                final Packet receive = Network.receive();
                if (receive == null) {
                    return;
                }
                final byte byte1 = receive.readByte();
                if (byte1 >= 0) {
                    return;
                }
                final String msg = receive.readString();
                Screen.openError(msg);
                return;
            }
            case 11710: {
                // Choice 2 is sent for 11710 and choice 1 for 11711; take care not to swap them.
                DuelState.sendChoice((byte)2);
                return;
            }
            case 11711: {
                DuelState.sendChoice((byte)1);
                return;
            }
            case 11713: {
                final String title = "Rời Đấu Trường Thiên Không";
                final String msg = "Mi đồng ý rời Đấu Trường Thiên Không không?";
                // The request goes ahead only when the dialog returns 10; any other result, such
                // as a dismissal, cancels it.
                if (Screen.runDialogWithPriority(title, msg, 3) != 10) {
                    return;
                }
                final Packet packet2 = new Packet(12514);
                if (!Network.send(packet2)) {
                    return;
                }
                final Packet receive2 = Network.receive();
                if (receive2 == null) {
                    return;
                }
                // The duel is closed only after the server returns a byte that is not negative; a
                // failure leaves it open and shows the message.
                final byte byte2 = receive2.readByte();
                if (byte2 < 0) {
                    final String msg2 = receive2.readString();
                    Screen.openError(msg2);
                    return;
                }
                DuelState.close(false);
                return;
            }
            default: {
                dispatchCommand(screen, n, (Member)null);
                return;
            }
        }
    }
    
    private static void dispatchMapAction(final Screen screen, final int codeAction) {
        if (screen == null) {
            return;
        }
        if (codeAction == 0) {
            final Character2 selectedTile = readSelectedTile(screen);
            if (selectedTile == null) {
                return;
            }
            MenuBuilder.rankMenu(screen, selectedTile);
            return;
        }
        else if (codeAction == 6) {
            MenuBuilder.scoreMenu(screen);
            return;
        }
        else {
            // Unlike the other dispatchers, getPaginator is not checked for null here, so a screen
            // without a paginator throws.
            if (codeAction == 2 || codeAction == 3) {
                final Paginator paginator = screen.getPaginator();
                paginator.goToPageByOp(codeAction);
                return;
            }
            if (codeAction == 1) {
                MenuBuilder.challengeMenu(screen);
            }
        }
    }
    
    public static void dispatchBlockAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        final Paginator obj = screen.getPaginator();
        if (obj == null) {
            return;
        }
        final Tournament tournament = obj.getTournament();
        if (tournament == null) {
            return;
        }
        switch (n) {
            case 20513: {
                final Character2 selectedTile = readSelectedTile(screen);
                if (selectedTile == null) {
                    break;
                }
                if (selectedTile.joinState == 0) {
                    Tournament.sendChallenge(selectedTile, selectedTile.getId());
                    return;
                }
                // A tile in join state 0 gets a challenge, a tile in STATE_ACTIVE gets a notice,
                // and any other state does nothing.
                if (selectedTile.joinState != Tournament.STATE_ACTIVE) {
                    break;
                }
                Game.sendNotice(selectedTile.getId());
                return;
            }
            case 20516: {
                // Sends the challenge with no target, using -1 as the id.
                Tournament.sendChallenge(null, -1);
                return;
            }
            case 20517: {
                Tournament.claimReward();
                return;
            }
            case 20515: {
                Tournament.showWelcome();
                return;
            }
            case 20506: {
                final Character2 selectedTile2 = readSelectedTile(screen);
                // The detail view is skipped for tiles in join state 0.
                if (selectedTile2 == null || selectedTile2.joinState == 0) {
                    break;
                }
                Commander.openDetail(screen, (Member)selectedTile2, 18);
                return;
            }
            case 20502: {
                Tournament.showResult(tournament);
                return;
            }
            case 20503: {
                Tournament.leaveTournament();
                return;
            }
            case 20518: {
                // Toggles the filter between 0 and STATE_ACTIVE; any other value is left alone.
                // The page is reset either way, so the view starts again at the first page.
                if (obj.sourceId == 0) {
                    obj.sourceId = Tournament.STATE_ACTIVE;
                }
                else if (obj.sourceId == Tournament.STATE_ACTIVE) {
                    obj.sourceId = 0;
                }
                obj.resetToFirstPage();
                return;
            }
            default: {
                dispatchCommand(screen, n, (Member)null);
                return;
            }
        }
    }
    
    private static Character2 readSelectedTile(final Screen screen) {
        if (screen == null) {
            return null;
        }
        final ActionParam actionParam = screen.getButton(20501);
        // Returns null when nothing is selected; the cast assumes the payload is a Character2.
        if (actionParam == null || actionParam.value == null) {
            return null;
        }
        return (Character2)actionParam.value.getPayload();
    }
    
    private static void dispatchQuestAction(final Screen screen, final int codeAction) {
        if (screen == null) {
            return;
        }
        if (codeAction == 0) {
            dispatchQuestDetailAction(screen, 20007);
            return;
        }
        if (codeAction == 6) {
            MenuBuilder.pointsMenu(screen);
        }
    }
    
    public static void dispatchQuestDetailAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        final Paginator obj = screen.getPaginator();
        if (obj == null) {
            return;
        }
        final CopyOps copyOps = obj.getCopyOps();
        if (copyOps == null) {
            return;
        }
        switch (n) {
            case 20007: {
                final MonsterGroup monsterGroup = readMonsterGroup(screen);
                if (monsterGroup == null) {
                    break;
                }
                if (monsterGroup.isDefeated()) {
                    Screen.openError("Quân đoàn quái vật đã bị tiêu diệt, hãy chọn quân đoàn quái khác!");
                    return;
                }
                final String msg = Format.format("Quái vật ở đây cấp %U\nCòn %U nhóm quái", new String[] { new StringBuffer().append(monsterGroup.level).append("").toString(), new StringBuffer().append(monsterGroup.troops).append("").toString() });
                final Vector vector = new Vector();
                final Vector vector2 = new Vector();
                MathUtil.addOption(vector, "Vào chiến đấu", vector2, 30201);
                MathUtil.addOption(vector, StringTable.get(147), vector2, -1);
                Screen.showOptionDialog(msg, MathUtil.joinOptions(vector), vector2, getInstance(), (byte)30, screen);
                return;
            }
            case 20002: {
                Screen.openError(copyOps.getText());
                return;
            }
            case 20003: {
                final String title = "Rời phó bản";
                final String msg2 = "Mi đồng ý rời phó bản sao?";
                // Only a result of 20 cancels here, unlike the duel exit, which goes ahead only on
                // 10; the two dialogs read the result in opposite ways.
                if (Screen.runDialogWithPriority(title, msg2, 3) == 20) {
                    return;
                }
                final Packet packet = Network.createCopyPacket();
                if (!Network.send(packet)) {
                    return;
                }
                // Local processing runs once the send succeeds, without waiting for any reply.
                CopyOps.process(false);
                return;
            }
            case 30201: {
                // 30201 and 30202 do the same thing: they bind the group that is selected now,
                // which may be null.
                CopyOps.bind(copyOps, readMonsterGroup(screen));
                return;
            }
            case 30202: {
                CopyOps.bind(copyOps, readMonsterGroup(screen));
                return;
            }
            case 30203: {
                Network.send(Network.createCopyRetry());
                return;
            }
            default: {
                dispatchCommand(screen, n, (Member)null);
                return;
            }
        }
    }
    
    private static MonsterGroup readMonsterGroup(final Screen screen) {
        final ActionParam actionParam = screen.getButton(20001);
        if (actionParam == null || actionParam.value == null) {
            return null;
        }
        // The cast assumes the payload of button 20001 is a MonsterGroup.
        return (MonsterGroup)actionParam.value.getPayload();
    }
    
    private static void dispatchCampaignAction(final Screen screen, final int codeAction) {
        if (screen == null) {
            return;
        }
        if (codeAction == 0) {
            dispatchCampaignDetailAction(screen, 12013);
            return;
        }
        if (codeAction == 6) {
            MenuBuilder.trialMenu(screen);
        }
    }
    
    public static void dispatchCampaignDetailAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        final Paginator obj = screen.getPaginator();
        if (obj == null) {
            return;
        }
        final Alert alert = obj.getAlert();
        if (alert == null) {
            return;
        }
        switch (n) {
            case 12013: {
                final MonsterGroup campaignPoint = readCampaignPoint(screen);
                if (campaignPoint == null) {
                    break;
                }
                if (campaignPoint.isDefeated()) {
                    Screen.openError("Quân đội của mi đã thành công công hạ thành trì này!\nHãy tới cứ điểm khác tiếp tục chiến đấu, quân đồng minh cần chi viện!");
                    return;
                }
                // Each resource appears only when its value is positive; when every value is zero
                // the first placeholder gets an empty string.
                final String msg = Format.format("Tài nguyên của cứ điểm này: \n%U\n còn lại %U quan đội trấn thủ", new String[] { (((campaignPoint.iron > 0) ? ("Sắt" + campaignPoint.iron) : "") + ((campaignPoint.stone > 0) ? (" \nĐá" + campaignPoint.stone) : "") + ((campaignPoint.wood > 0) ? (" \nGỗ" + campaignPoint.wood) : "") + ((campaignPoint.gold > 0) ? (" \nKNB" + campaignPoint.gold) : "") + ((campaignPoint.silver > 0) ? (" \nBạc" + campaignPoint.silver) : "")), new StringBuffer().append(campaignPoint.troops).append("").toString() });
                final Vector vector = new Vector();
                final Vector vector2 = new Vector();
                MathUtil.addOption(vector, "Công chiếm cứ điểm", vector2, 30201);
                MathUtil.addOption(vector, StringTable.get(147), vector2, -1);
                Screen.showOptionDialog(msg, MathUtil.joinOptions(vector), vector2, getInstance(), (byte)53, screen);
                return;
            }
            case 12002: {
                Screen.openError(alert.getText());
                return;
            }
            case 12003: {
                final String title = "Rời Quốc Gia Công Thành";
                final String msg2 = "Đồng ý rời Quốc Gia Công Thành?";
                // As with leaving a copy, only a result of 20 cancels.
                if (Screen.runDialogWithPriority(title, msg2, 3) == 20) {
                    return;
                }
                final Packet p = Network.createAlertPacket();
                if (!Network.send(p)) {
                    return;
                }
                Alert.close(false);
                return;
            }
            case 30201: {
                Alert.bind(alert, readCampaignPoint(screen));
                return;
            }
            case 30202: {
                Alert.bind(alert, readCampaignPoint(screen));
                return;
            }
            case 30203: {
                Network.send(Network.createAlertRetry());
                return;
            }
            case 12014: {
                // Each pair shows max minus now over max; for example ironMax 100 with ironNow 30
                // shows "70/100".
                final String msg3 = Format.format("Tài nguyên chiến trường:\nSắt %U/%U\n Đá %U/%U\n Gỗ %U/%U\n Vàng %U/%U\n Đồng  %U/%U", new String[] { new StringBuffer().append(alert.ironMax - alert.ironNow).append("").toString(), new StringBuffer().append(alert.ironMax).append("").toString(), new StringBuffer().append(alert.stoneMax - alert.stoneNow).append("").toString(), new StringBuffer().append(alert.stoneMax).append("").toString(), new StringBuffer().append(alert.woodMax - alert.woodNow).append("").toString(), new StringBuffer().append(alert.woodMax).append("").toString(), new StringBuffer().append(alert.goldMax - alert.goldNow).append("").toString(), new StringBuffer().append(alert.goldMax).append("").toString(), new StringBuffer().append(alert.copperMax - alert.copperNow).append("").toString(), new StringBuffer().append(alert.copperMax).append("").toString() });
                Screen.openError(msg3);
                return;
            }
            default: {
                dispatchCommand(screen, n, (Member)null);
                return;
            }
        }
    }
    
    private static MonsterGroup readCampaignPoint(final Screen screen) {
        final ActionParam actionParam = screen.getButton(12001);
        if (actionParam == null || actionParam.value == null) {
            return null;
        }
        return (MonsterGroup)actionParam.value.getPayload();
    }
    
    private static void dispatchResourceAction(final Screen screen, final int codeAction) {
        if (screen == null) {
            return;
        }
        // 151, 4 and 5 all refresh the panel in the same way, while 2 and 3 page without a null
        // check on the paginator.
        if (codeAction == 151) {
            Screen.refreshPanel3(screen, false);
            return;
        }
        if (codeAction == 2 || codeAction == 3) {
            final Paginator paginator = screen.getPaginator();
            paginator.goToPageByOp(codeAction);
            return;
        }
        if (codeAction == 4 || codeAction == 5) {
            Screen.refreshPanel3(screen, false);
            return;
        }
        if (codeAction == 0) {
            // Code 0 is routed by screen mode: 0 opens the trade, 1 to 3 show the detail, 4 shows
            // the deck, and other modes do nothing.
            switch (screen.getMode()) {
                case 0: {
                    dispatchBuildingAction(screen, 11183);
                    return;
                }
                case 1:
                case 2:
                case 3: {
                    dispatchBuildingAction(screen, 11187);
                    return;
                }
                case 4: {
                    dispatchBuildingAction(screen, 11195);
                    return;
                }
                default: {}
            }
        }
    }
    
    private static void dispatchBuildingAction(final Screen screen, final int n) {
        if (screen == null) {
            return;
        }
        // Only screens of kind 201 are handled, so calls coming from dispatchResourceAction do
        // nothing on any other kind.
        if (screen.getKind() != 201) {
            return;
        }
        switch (n) {
            case 11183: {
                // readBuilding may return null, which is then passed on to Game.
                Game.openCardTrade(screen, readBuilding(screen));
                return;
            }
            case 11184: {
                Game.closeCardTrade(screen, readBuilding(screen));
                return;
            }
            case 11187: {
                Game.showCardDetail(screen, readBuilding(screen));
                return;
            }
            case 11195: {
                final ActionParam actionParam = screen.getButton(20102);
                Deck show = null;
                if (actionParam != null && actionParam.value != null) {
                    final Object payload = actionParam.value.getPayload();
                    if (payload != null && payload instanceof Deck) {
                        show = (Deck)payload;
                    }
                }
                // Deck.show is called even when nothing is selected, in which case it receives
                // null.
                Deck.show(screen, show);
                return;
            }
            case 20108: {
                Screen.refreshPanel3(screen, false);
                return;
            }
            case 902:
            case 903: {
                dispatchCommand(screen, n, (Member)null);
                return;
            }
            default: {}
        }
    }
    
    private static Card readBuilding(final Screen screen) {
        final ActionParam actionParam = screen.getButton(20102);
        if (actionParam == null || actionParam.value == null) {
            return null;
        }
        final Object payload = actionParam.value.getPayload();
        // Returns null for any payload that is not a Card, including a Deck kept on the same
        // button.
        if (payload == null || !(payload instanceof Card)) {
            return null;
        }
        return (Card)payload;
    }
    
    private static void dispatchNoticeAction(final Screen screen, final int codeAction) {
        // Unlike the others, this dispatcher does not check the screen for null before code 1 uses
        // it.
        if (codeAction == 1) {
            Drawing.flush();
            screen.setDirty();
            return;
        }
        if (codeAction == 0) {
            final Control component = screen.getComponent();
            if (component == null) {
                return;
            }
            final int opId = component.getOpId();
            final Screen screen2 = screen;
            if (screen2 == null) {
                return;
            }
            switch (opId) {
                // 11308 is swallowed on purpose here; every other op id of the focused control
                // goes to the shared command handler.
                case 11308: {
                    return;
                }
                default: {
                    dispatchCommand(screen2, opId, (Member)null);
                    return;
                }
            }
        }
    }
}
