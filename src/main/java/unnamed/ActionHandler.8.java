package unnamed;

public final class ActionHandler implements Handler {
    private static ActionHandler instance;

    /**
     * Routes a list action on the quest screen. 131, 132 and 133 act on the quest directly; 2 and
     * 3 hand the selected control id to dispatchCommand; 0 opens a menu for that id. Any other
     * action does nothing, and a missing paginator or quest stops everything.
     */
    private static void handleUnitCommand(Screen screen, int action) {
      if (screen == null) return;
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      Quest quest;
      if ((quest = paginator.getQuest()) == null) return;
      if (action == 131) {
         Screen.openQuest(screen, quest, false);
      } else if (action == 132) {
         Screen.showQuestDetail(screen, quest);
      } else if (action == 133) {
         paginator.close();
      } else {
         // Stays -1 when list 13630 is absent, so no menu case and no dispatch case matches that
         // id.
         int id = -1;
         ItemList param;
         if ((param = screen.findItemList(13630)) != null) {
            id = param.control.getId();
         }
         if (action != 2 && action != 3) {
            if (action == 0) {
               switch(id) {
               case 13623:
                  MenuBuilder.showQuestMenu(screen);
                  break;
               case 13624:
                  MenuBuilder.showMemberMenu(screen, quest, findMemberArg(screen));
                  break;
               case 13625:
                  MenuBuilder.showDetailMenu(screen, findDetailArg(screen));
               }
            }
         } else {
            dispatchCommand(screen, id);
         }
      }
   }

   /**
    * Public entry point for quest screen commands. It acts only when the screen type is 136 and a
    * paginator with a quest exists; otherwise the command is dropped without effect.
    */
   public static void dispatchCommand(Screen screen, int command) {
      if (screen == null) return;
      if (screen.getType() != 136) return;
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      Quest quest;
      if ((quest = paginator.getQuest()) == null) return;
      switch(command) {
      case 13623:
         Screen.updateQuest(screen, quest, true);
         break;
      case 13624:
         Screen.updateQuest(screen, quest, true);
         // The quest is updated before the paginator reset, so the reset runs on the updated
         // quest.
         paginator.reset();
         break;
      case 13625:
         // The quest is reset first so the screen update shows the cleared state.
         Quest.reset(quest);
         Screen.updateQuest(screen, quest, true);
         break;
      case 13626:
         Screen.resetState();
         ItemList param;
         if ((param = screen.findItemList(13630)) != null) {
            param.apply(param.target);
         }
         break;
      case 13628:
         Quest.clearSelection();
         break;
      case 13629:
         Screen.submitQuest(quest, (byte)1);
         break;
      case 13803:
         Screen.showQuestLog(screen);
         break;
      case 13805:
         Quest.setFlag(quest, true, screen);
         break;
      case 13806:
         Quest.setFlag(quest, false, screen);
         break;
      case 13807:
         // 10 and 11 are the only difference between this case and the next; both pass the
         // selected member, which may be null.
         Commander.showMemberAction(screen, findMemberArg(screen), 10);
         break;
      case 13808:
         Commander.showMemberAction(screen, findMemberArg(screen), 11);
         break;
      case 13810:
         // Variants 1 to 3 are each followed by a refresh so the paginator redraws with the new
         // variant.
         quest.variant = 1;
         paginator.refresh();
         break;
      case 13811:
         quest.variant = 2;
         paginator.refresh();
         break;
      case 13812:
         quest.variant = 3;
         paginator.refresh();
         break;
      case 13904:
         DetailItem detail;
         // Only shows info when a detail row is selected; 13905 below passes the lookup straight
         // on, even when it is null.
         if ((detail = findDetailArg(screen)) != null) {
            Screen.showInfo(StringTable.get(15), detail.getText(false), 6, true);
         }
         break;
      case 13905:
         Screen.showDetail(screen, findDetailArg(screen));
         break;
      case 30035:
         Quest.setMember(quest, findMemberArg(screen), true, screen);
         break;
      case 30036:
         Quest.setMember(quest, findMemberArg(screen), false, screen);
         break;
      case 30103:
         Quest.setDetail(quest, findDetailArg(screen), screen);
         break;
      case 30104:
         Quest.showMember(findMemberArg(screen), screen);
         break;
      // Unknown commands go to the shared handler along with the selected member, which can be
      // null.
      default:
         handleCommonAction(screen, command, findMemberArg(screen));
      }

   }

   /**
    * Returns the value of the control in list 13901, or null when the list or its control is
    * missing. The cast fails if that value is not a DetailItem.
    */
   private static DetailItem findDetailArg(Screen screen) {
      ItemList param;
      if ((param = screen.findItemList(13901)) != null && param.control != null) {
         return (DetailItem)param.control.getValue();
      } else {
         return null;
      }
   }

   /**
    * Same lookup as findDetailArg, but for list 13801 and Member values.
    */
   private static Member findMemberArg(Screen screen) {
      ItemList param;
      if ((param = screen.findItemList(13801)) != null && param.control != null) {
         return (Member)param.control.getValue();
      } else {
         return null;
      }
   }

   private static void handleBranchAction(Screen screen, int action) {
      if (screen == null) {
         return;
      } else {
         int selectedId = -1;
         ItemList param;
         if ((param = screen.findItemList(14305)) != null && param.control != null) {
            selectedId = param.control.getId();
         }

         if (action != 2 && action != 3) {
            // On action 0, only the 14307 row does anything, and it runs 14315 rather than 14307.
            if (action == 0 && selectedId == 14307) {
               handleFormationAction(screen, 14315);
            }

         } else {
            handleFormationAction(screen, selectedId);
         }
      }
   }

   private static void handleFormationAction(Screen screen, int command) {
      if (screen == null) {
         return;
      }
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      WarBattle battle;
      // Every formation command needs a war battle; without one nothing happens.
      if ((battle = paginator.getWarBattle()) == null) return;

      switch(command) {
      case 14306:
         Screen.refreshFormation(screen);
         break;
      case 14307:
         WarBattle.saveFormation(battle);
         Screen.refreshFormation(screen);
         break;
      case 14315:
         EntryList entry = null;
         ItemList param;
         if ((param = screen.findItemList(14304)) != null && param.control != null) {
            entry = (EntryList)param.control.getValue();
         }
         if (entry != null) {
            // -1 is passed when the entry has no leader.
            Game.showUnit(entry.leader == null ? -1 : entry.leader.getId());
         }
         break;
      case 14316:
         WarBattle.resetFormation(battle);
         Screen.refreshFormation(screen);
         return;
      }

   }

   private static void handleSubmitAction(Screen screen, int action) {
      if (screen == null) {
         return;
      } else {
         if (action == 0) {
            Object unitInfo = null;
            ItemList param;
            if ((param = screen.findItemList(13501)) != null && param.control != null) {
               unitInfo = (UnitInfo)param.control.getValue();
            }

            MenuBuilder.showUnitMenu(screen, (UnitInfo)unitInfo);
         }

      }
   }

   private static void handleTransfer(Screen screen, int action) {
      if (screen == null) {
         return;
      }
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;

      Screen parent = screen.getParent();
      ControlHolder focused;
      // On action 0 the focused control is only checked for null; its value is never used after
      // that.
      if (action == 0 && ((focused = screen.getFocusedControl()) == null)) {
         return;
      }

      ItemList param;
      if ((param = screen.findItemList(13201)) != null && param.control != null) {
         // Passes the parent screen, which may be null, along with the list index and the current
         // page. The screen closes only after this call.
         WarBattle.refreshWindow(parent, param.index, paginator.getCurrentPage());
         screen.close();
      }

   }

   private static void handleSelectCo(Screen screen, int action) {
      if (screen == null) {
         return;
      } else {
         if (action == 0) {
            int command = 11010;
            Screen target = screen;
            Paginator targetPaginator;
            ItemList param;
            // The screen null check repeats the one above. The paginator is fetched only as a
            // presence check and is never used.
            if (screen == null || (targetPaginator = target.getPaginator()) == null || (param = target.findItemList(13301)) == null) {
               return;
            }

            // The control is not checked for null here, unlike the other lookups, so a list
            // without a control throws.
            handleCommonAction(target, command, (Member)param.control.getValue());
         }

      }
   }

   private static void handleGroupAction(Screen screen, int action) {
      if (screen == null) return;
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      // 121 and 122 are handled before the generic 2/3 reload. 122 reloads without the flag, while
      // 2 and 3 pass true.
      if (action == 121) {
         paginator.close();
      } else if (action == 122) {
         Screen.reloadGroup(screen, false);
      } else if (action == 2 || action == 3) {
         Screen.reloadGroup(screen, true);
      } else if (action == 0) {
         Object entry = null;
         ItemList param;
         if ((param = screen.findItemList(13104)) != null && param.control != null) {
            entry = (EntryList)param.control.getValue();
         }
         MenuBuilder.showEntryMenu(screen, (EntryList)entry);
      }
   }

   /**
    * Roster commands apply only to screen type 131. The first switch returns for the commands it
    * handles; everything else goes on to the second switch.
    */
   public static void handleRosterAction(Screen screen, int command) {
      if (screen == null) {
         return;
      }
      if (screen.getType() != 131) {
         return;
      }
      byte mode = screen.getMode();
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      // The battle may be null. Only the cases that use it pass it along.
      WarBattle battle = paginator.getWarBattle();
      Object entry = null;
      ItemList param;
      if ((param = screen.findItemList(13104)) != null && param.control != null) {
         entry = (EntryList)param.control.getValue();
      }

      switch(command) {
      case 13111:
      case 13112:
         Screen.reloadGroup(screen, true);
         return;
      case 30050:
         WarBattle.showBattleDetail(screen, battle, paginator.selectedValue);
         return;
      case 30051:
         int i;
         Member member;
         if (entry != null) {
            // Icons are loaded before the members are copied, so every member that gets sent has
            // its icon set.
            EntryList list = (EntryList)entry;
            // make sure every member has its icon loaded before sending
            if (((EntryList)entry).members != null && !list.members.isEmpty()) {
               for(i = 0; i < list.members.size(); ++i) {
                  if ((member = (Member)list.members.elementAt(i)) != null && member.getIcon() == null) {
                     member.setIcon(member.loadIcon(false));
                  }
               }
            }

            // The first check only guards the icon loop. If members is null, this line throws.
            Member[] selected = new Member[((EntryList)entry).members.size()];

            for(i = 0; i < selected.length; ++i) {
               selected[i] = (Member)list.members.elementAt(i);
            }

            Screen.sendMembers((Member[])selected, (byte)1);
         }
         return;
      case 30058:
         Screen.showRoster(screen);
         return;
      }

      Packet kickPacket;
      byte kickAnswer;
      EntryList checked;
      switch(command) {
      case 30062:
         // Runs only when the startup check passes and an entry is selected; otherwise it falls to
         // the break with no message.
         if (!(!StartupCheck.ensureRegistered() || (checked = (EntryList)entry) == null)) {
            // The rank gate is checked before the confirm dialog, so players without the rank
            // never see the prompt.
            if (!WarBattle.canManageArmy(Game.rank)) {
               Screen.showMessage("Ch\u1ec9 c\u00f3 T\u01b0\u1edbng Qu\u00e2n ho\u1eb7c tr\u00ean T\u01b0\u1edbng Qu\u00e2n m\u1edbi c\u00f3 th\u1ec3 thao t\u00e1c qu\u00e2n \u0111\u1ed9i ");
               break;
            }

            byte answer;
            Packet packet;
            // Answer 20 means the prompt was declined. Any other answer continues.
            if ((answer = Screen.confirm("X\u00f3a qu\u00e2n \u0111\u1ed9i", Format.format("Mi \u0111\u1ed3ng \u00fd x\u00f3a qu\u00e2n \u0111\u1ed9i [/c00FF00%U/p] kh\u00f4ng\uff1f", ((EntryList)entry).getName()), 3)) == 20) {
               break;
            }

            // Local state changes only after a successful send: the entry is updated, its slot is
            // set to -1, and event 122 reloads the group as in handleGroupAction.
            if (Network.send(packet = Network.newRequest(-1, ((EntryList)entry).getArmyId()))) {
               ((EntryList)entry).update(1, true);
               ((EntryList)entry).slot = -1;
               if (screen != null) {
                  screen.postEvent(122);
               }

               Screen.showMessage("X\u00f3a qu\u00e2n \u0111\u1ed9i th\u00e0nh c\u00f4ng");
            }
         }
         break;
      case 30063:
         // Modes other than 0 and 1 do nothing.
         if (mode == 0) {
            WarBattle.showEntryDetail(screen, paginator.opType, (EntryList)entry);
            break;
         }

         if (mode == 1) {
            Screen.showEntryList(battle, (EntryList)entry, screen);
            break;
         }
         break;
      case 30064:
         if (!(!StartupCheck.ensureRegistered() || (checked = (EntryList)entry) == null)) {
            if (!WarBattle.canManageArmy(Game.rank)) {
               Screen.showMessage("Ch\u1ec9 c\u00f3 T\u01b0\u1edbng Qu\u00e2n ho\u1eb7c tr\u00ean T\u01b0\u1edbng Qu\u00e2n m\u1edbi c\u00f3 th\u1ec3 thao t\u00e1c qu\u00e2n \u0111\u1ed9i ");
               break;
            }

            if ((kickAnswer = Screen.confirm("K\u00edch kh\u1ecfi qu\u00e2n \u0111\u1ed9i", Format.format("Mi \u0111\u1ed3ng \u00fd k\u00edch [/c00FF00%U/p] kh\u1ecfi qu\u00e2n \u0111\u1ed9i kh\u00f4ng\uff1f", ((EntryList)entry).getName()), 3)) == 20) {
               break;
            }

            // Same flow as 30062, with request -3, and the slot is left unchanged.
            if (Network.send(kickPacket = Network.newRequest(-3, ((EntryList)entry).getArmyId()))) {
               ((EntryList)entry).update(1, true);
               if (screen != null) {
                  screen.postEvent(122);
               }

               Screen.showMessage("Th\u00e0nh c\u00f4ngk\u00edch kh\u1ecfi qu\u00e2n \u0111\u1ed9i");
            }
         }
         break;
      case 30068:
         Screen.openEntryList(screen, (EntryList)entry);
         break;
      default:
         handleCommonAction(screen, command, (Member)null);
      }
   }

   private static void handleStateAction(Screen screen, int action) {
      if (screen == null) {
         return;
      } else {
         if (action == 0) {
            handleMissionAction(screen, 13010);
         } else if (action == 6) {
            MenuBuilder.showBattleMenu(screen);
         } else if (action == 1) {
            Screen.showBattleInfo(screen);
         }

      }
   }

   public static void handleMissionAction(Screen screen, int command) {
      if (screen == null) return;
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      WarBattle battle;
      if ((battle = paginator.getWarBattle()) == null) return;
      ItemList param;
      // Read once, before the switch, so every case uses the same index.
      int index = WarBattle.readIndex((param = screen.findItemList(13001)));
      switch (command) {
      case 30050: WarBattle.showBattleDetail(screen, (WarBattle)battle, index);
         return;
      case 30056: Screen.showBattleInfo(screen);
         return;
      case 30055: Screen.showBattle(battle);
         return;
      // Values 1 to 12 and both 13009 and 13010 share this path. The null check repeats the guard
      // above, so it always holds here.
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13009:
      case 13010:
         if (battle != null) {
            // Locked entries show a message, ready battles are entered, and otherwise the battle
            // status is shown.
            if (!battle.isUnlocked(index)) {
               Screen.showMessage(Format.format("Hi\u1ec7n mi ch\u01b0a c\u00f3 c\u00e1ch %U", battle.describe(index) + WarBattle.formatName(index, false)));
            } else if (battle.isReady()) {
               Screen.enterBattle(screen, battle, index);
            } else {
               Screen.showBattleStatus((WarBattle)battle);
            }
         }
         return;
      case 30057:
         byte answer;
         Packet packet;
         // The leave request is sent only when the prompt is not declined (20). Local leave runs
         // only after the send succeeds.
         if (battle != null && (answer = Screen.confirm("R\u1eddi chi\u1ebfn tr\u01b0\u1eddng ", battle.isInBattle() ? "Mi \u0111\u1ed3ng \u00fd r\u1eddi kh\u1ecfi chi\u1ebfn tr\u01b0\u1eddng qu\u1ed1c chi\u1ebfn\uff1f" : "Mi \u0111\u1ed3ng \u00fd r\u1eddi xem chi\u1ebfn kh\u00f4ng? ", 3)) != 20
               && Network.send(packet = Network.newRequest(-2, Game.getPlayerId()))) {
            WarBattle.leave(false);
         }
         return;
      // Opens the battle, then also passes 30069 to the shared handler.
      case 30069: Screen.openBattle(battle, (byte)0, index, -1);
         // falls through to the shared handler
      default: handleCommonAction(screen, command, (Member)null);
      }
   }

   private static void handleItemAction2(Screen screen, int action) {
      if (screen == null) return;
      ItemList param;
      if ((param = screen.findItemList(20301)) == null) return;
      ControlHolder hold;
      if ((hold = param.control) == null) return;
      Character2 character = (Character2) hold.getValue();
      if (action == 0) {
         ElementFactory panel;
         // A null panel stops the action. The panel itself is not used otherwise.
         if ((panel = (ElementFactory)param.getPanel(param.index)) == null) return;
         MenuBuilder.showCommanderMenu((Commander) character, screen);
      }
   }

   private static void handleCharacterAction(Screen screen, int action) {
      if (screen == null) return;
      ItemList param;
      if ((param = screen.findItemList(20408)) == null) return;
      Paginator paginator;
      if ((paginator = (Paginator)screen.getModel()) == null) return;
      // The paginator gets the action first; if it handles it, nothing else runs.
      if (paginator.handleAction(action)) return;

      if (action == 6) {
         MenuBuilder.showCharacterMenu(screen);
      } else if (action != 4 && action != 5) {
         if (action == 0) {
            ElementFactory panel;
            if ((panel = (ElementFactory) param.getPanel(param.index)) == null) return;
            handleCharacterPurchase(screen, 20409);
         }
      } else {
         Screen.refreshCharacters(screen, false);
      }

   }

   public static void handleCharacterPurchase(Screen screen, int command) {
      if (screen == null) return;
      Paginator paginator;
      if ((paginator = screen.getPaginator()) == null) return;
      Object noMember = null;
      // Commander is not null checked, so 11289 and 20413 throw when it is missing.
      Commander commander = paginator.getCommander();
      boolean succeeded = false;
      switch(command) {
      // On success the message is shown, and then the common tail below closes the paginator and
      // refreshes.
      case 11289: if ((succeeded = commander.canRecruit(getCharacterId(screen))))
         Screen.showMessage("\u0110\u00e3 th\u00e0nh c\u00f4ng mua nh\u00e2n v\u1eadt, /c00ff00sau khi v\u1ec1 danh s\u00e1ch nh\u00e2n v\u1eadt c\u00f3 th\u1ec3 d\u00f9ng nh\u00e2n v\u1eadt m\u1edbi./p"); break;
      case 20401: Commander.recruit(screen, (Commander) commander, getCharacterId(screen)); break;
      case 20402: Commander.recruit(screen, (Commander) commander, (screen.getSelection(20402))); break;
      case 20404: Commander.dismiss(screen, (Commander) commander, screen.getSelection(20404)); break;
      case 20406: Commander.transfer(screen, (Commander) commander, screen.getSelection(20406)); break;
      case 20409: Commander.recruit(screen, (Commander) commander, getCharacterId(screen));
         Screen.refreshCharacters(screen, false); break;
      case 20413: succeeded = commander.isFull(); break;
      case 20414: Screen.refreshCharacters(screen, false); break;
      default: handleCommonAction(screen, command, (Member)noMember);
      }

      // Only 11289 and 20413 can set succeeded. The screen check is always true here.
      if (succeeded && screen != null) {
         paginator.close();
         Screen.refreshCharacters(screen, false);
      }

   }

   /**
    * Returns the list index, or 0 when list 20408 is missing.
    */
   private static int getCharacterId(Screen screen) {
      ItemList param;
      if ((param = screen.findItemList(20408)) == null) return 0;
      return param.index;
   }

   private static void handleSummonAction(Screen screen, int action) {
      if (screen == null) {
         return;
      } else {
         Paginator paginator;
         if ((paginator = (Paginator)screen.getModel()) == null) return;
         // As in handleCharacterAction, the paginator gets first claim on the action.
         if (paginator.handleAction(action)) {
            return;
         } else if (action == 6) {
            MenuBuilder.showAchievementMenu(screen);
         } else if (action == 0) {
            openCharacterView(screen);
         }

      }
   }

   /**
    * Shows the selected achievement's title and text. If the list, its control or its value is
    * missing, it does nothing.
    */
   public static void openCharacterView(Screen screen) {
      ItemList param;
      if ((param = screen.findItemList(20606)) == null) return;
      ControlHolder hold;
      if ((hold = param.control) == null) return;
      Achievement achievement;
      if ((achievement = (Achievement) hold.getValue()) == null) return;

      Screen.showInfo(achievement.getTitle(), achievement.getDescription(), 20, true);
   }

   private static void handleCodeAction(Screen screen, int action) {
      if (screen == null) {
         return;
      } else {
         int id = -1;
         ItemList param;
         // Stays -1 when there is no selection, so action 0 matches nothing, and 2 and 3 dispatch
         // -1.
         if ((param = screen.findItemList(20901)) != null && param.control != null) {
            id = param.control.getId();
         }
         if (action == 0) {
            switch(id) {
            case 20902: dispatchItemAction(screen, 20908); return;
            // Case 20903 is last in the switch, so no break is needed.
            case 20903: dispatchItemAction(screen, 21002);
            }
         } else {
            if (action == 2 || action == 3) {
               dispatchItemAction(screen, id);
               return;
            }

            // The menu opens only in mode 0.
            if (action == 6 && screen.getMode() == 0) {
               MenuBuilder.showCodeMenu(screen);
            }
         }

      }
   }
}
