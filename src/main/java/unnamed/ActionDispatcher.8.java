/*
 * Turns menu key codes and command ids into game actions for city, unit, troop, formation, army,
 * battle-skill, character and card screens. Every handler takes an Alert and an int code. It
 * returns quietly when the alert or the object it needs is null: the help menu, the menu's
 * ContextHandler or its Battlefield. The private handle* methods take raw keys (0, 2, 3 and the
 * like). For 2 or 3 they read the tag of the selected cell in a known attribute and pass it to a
 * public dispatch* or handle* method as the command id. Those methods then read the selected rows'
 * data through small getters keyed by attribute id and call screen, menu or network helpers.
 */
package unnamed;

public final class ActionDispatcher implements ActionHandler {
   private static ActionDispatcher instance;
   
   /**
    * Handles city screen commands. It needs a non-null alert, help menu and context. Codes it does
    * not list do nothing.
    */
   public static void dispatchCityCommand(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         HelpMenu helpMenu = alert.getHelpMenu();
         if (helpMenu == null) {
            return;
         } else {
            ContextHandler cell = helpMenu.getContext();
            if (cell == null) {
               return;
            } else {
               // The codes are matched as they are. Only 14008 swaps in the tag of a selected cell
               // before choosing what to do.
               switch (action) {
                  case 902:
                  case 903:
                     // Codes 902 and 903 go to the shared handleCommand with no game object.
                     handleCommand(alert, action, (GameObject) null);
                     break;
                  case 14002:
                  case 14003:
                  case 14004:
                     // The city screen is shown first, and then the same code is passed to openTab
                     // as the tab to open. For example, 14003 shows the screen and opens tab
                     // 14003.
                     Alert.showCityScreen(alert, cell, true);
                     helpMenu.openTab(action, false);
                     break;
                  case 14008:
                     Attribute attribute;
                     // Code 14008 acts on the tag of the cell selected in attribute 14001. If
                     // nothing is selected there, nothing happens.
                     if ((attribute = alert.getAttribute(14001)) != null) {
                        if (attribute.cell != null) {
                           // The switch reuses the action variable. From here on it holds the cell
                           // tag, not the code that came in.
                           switch (action = attribute.cell.getTag()) {
                              case 14002:
                              case 14003:
                                 // Tags 14002 and 14003 run action 12 on the object stored in
                                 // attribute 14007, after casting it through ActionChecker to
                                 // GameObject.
                                 ActionChecker.performAction(alert, (GameObject)((ActionChecker)getStoredObject(alert)), 12);
                                 break;
                              case 14004:
                                 Alert.showCityInfo(alert, (ContextHandler)getStoredObject(alert));
                           }
                        }
                     }
                     break;
                  case 14090:
                     // The cell variable is reused. It now holds the object stored in attribute
                     // 14007 instead of the help menu's context, and a null there means nothing is
                     // opened.
                     cell = (ContextHandler)getStoredObject(alert);
                     if (cell != null) {
                        ContextHandler.openDetail(cell.infoKey);
                     }
               }

            }
         }
      }
   }

   /**
    * Returns the data of the cell selected in attribute 14007. It returns null when the attribute
    * or its selected cell is missing.
    */
   private static Object getStoredObject(Alert alert) {
      Attribute attribute;
      if ((attribute = alert.getAttribute(14007)) != null) {
         if (attribute.cell != null) {
            return attribute.cell.getData();
         }
      }

      return null;
   }

   /**
    * Turns raw unit screen keys into commands. Unlike the dispatchers, it does not check the help
    * menu's context for null here; that context is passed on as it is.
    */
   private static void handleUnitAction(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         HelpMenu helpMenu = alert.getHelpMenu();
         if (helpMenu == null) {
            return;
         } else {
            ContextHandler contextHandler = helpMenu.getContext();
            // Code 134 reshows the unit screen with false as its flag, where dispatchUnitCommand
            // passes true.
            if (action == 134) {
               Alert.showUnitScreen(alert, contextHandler, false);
            } else {
               // The tag stays -1 when attribute 14101 has no selected cell. For keys 2 and 3, -1
               // then reaches dispatchUnitCommand, which has no case for it, so nothing happens.
               int tag = -1;
               Attribute attribute;
               if ((attribute = alert.getAttribute(14101)) != null && attribute.cell != null) {
                  tag = attribute.cell.getTag();
               }
               // Keys 2 and 3 forward the selected tag. For example, tag 14104 becomes
               // dispatchUnitCommand(alert, 14104), which shows the unit screen and opens tab
               // 14104. Key 0 acts on the selected row directly, and any other key is ignored.
               if (action != 2 && action != 3) {
                  if (action == 0) {
                     switch (tag) {
                        case 14102:
                           // The row chooses which helper runs and which linked city it gets: the
                           // source city (14102), the destination (14103 and 14104) or the target
                           // (14105).
                           Alert.showCityDetails(getSourceCity(alert), alert, contextHandler);
                           break;
                        case 14103:
                        case 14104:
                           Alert.showDestination(getDestinationCity(alert), alert);
                           break;
                        case 14105:
                           MenuFactory.showTargetMenu(alert, getTargetCity(alert));
                           break;
                        default:
                           break;
                     }
                  }
               } else {
                  dispatchUnitCommand(alert, tag);
               }
            }

         }
      }
   }

   /**
    * Handles unit screen commands against the help menu's context. It needs a non-null alert, help
    * menu and context.
    */
   public static void dispatchUnitCommand(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         HelpMenu helpMenu = alert.getHelpMenu();
         if (helpMenu == null) {
            return;
         } else {
            ContextHandler contextHandler = helpMenu.getContext();
            if (contextHandler == null) {
               return;
            } else {
               switch (action) {
                  case 902:
                  case 903:
                     handleCommand(alert, action, (GameObject) null);
                     break;
                  case 14102:
                     // Code 14102 clears the context's source before showing the unit screen
                     // again.
                     ContextHandler.resetSource(contextHandler);
                     Alert.showUnitScreen(alert, contextHandler, true);
                     break;
                  case 14103:
                  case 14104:
                  case 14105:
                     Alert.showUnitScreen(alert, contextHandler, true);
                     // This matches the city dispatcher, but openTab is given true here rather
                     // than false.
                     helpMenu.openTab(action, true);
                     break;
                  // The default is placed in the middle of the switch, but Java matches cases by
                  // value, so unlisted codes still fall here and do nothing.
                  default:
                     break;
                  case 14204:
                     // Move (14204) and return (14209) act only on the context and the alert. They
                     // need no selected row.
                     ContextHandler.requestMove(contextHandler, alert);
                     break;
                  case 14209:
                     ContextHandler.requestReturn(contextHandler, alert);
                     break;
                  case 14210:
                     Alert.showDestination(getDestinationCity(alert), alert);
                     break;
                  case 14215:
                     Alert.showCityDetails(getSourceCity(alert), alert, contextHandler);
                     break;
                  case 14218:
                     // 14218 and 14219 both confirm with the selected source city and differ only
                     // in the boolean they pass. The source may be null when no row is selected in
                     // attribute 14202.
                     ContextHandler.confirmWithSource(contextHandler, getSourceCity(alert), true, alert);
                     break;
                  case 14219:
                     ContextHandler.confirmWithSource(contextHandler, getSourceCity(alert), false, alert);
                     break;
                  case 14220: {
                     ContextHandler source = getSourceCity(alert);
                     if (source != null) {
                        // Opens the detail entry keyed by the source's infoKey. Code 14290 further
                        // down uses the same source's ownerKey instead.
                        ContextHandler.openDetail(source.infoKey);
                     }
                     break;
                  }
                  case 14223:
                     Alert.showTarget(getTargetCity(alert));
                     break;
                  case 14224: {
                     ContextHandler target = getTargetCity(alert);
                     if (target != null) {
                        // Links the selected target to the current context, but only when a target
                        // row is selected.
                        ContextHandler.linkTarget(target, contextHandler);
                     }
                     break;
                  }
                  case 14290: {
                     ContextHandler source = getSourceCity(alert);
                     if (source != null) {
                        ContextHandler.openDetail(source.ownerKey);
                     }
                     break;
                  }
                  case 30107:
                     // 30107 and 30108 move something between the context and the source city in
                     // opposite directions. A null source is passed on without a check.
                     ContextHandler.sendToSource(contextHandler, getSourceCity(alert), alert);
                     break;
                  case 30108:
                     ContextHandler.takeFromSource(contextHandler, getSourceCity(alert), alert);
                     break;
                  case 30110:
                     ContextHandler.inspect(getSourceCity(alert));
               }

            }
         }
      }
   }

   /**
    * Returns the city data of the cell selected in attribute 14202, or null when there is no
    * attribute or no selected cell. The target and destination getters below follow the same
    * pattern with attributes 14206 and 14205.
    */
   private static ContextHandler getSourceCity(Alert alert) {
      Attribute attribute;
      if ((attribute = alert.getAttribute(14202)) != null) {
         if (attribute.cell != null) {
            return (ContextHandler)attribute.cell.getData();
         }
      }

      return null;
   }

   private static ContextHandler getTargetCity(Alert alert) {
      Attribute attribute;
      if ((attribute = alert.getAttribute(14206)) != null) {
         if (attribute.cell != null) {
            return (ContextHandler)attribute.cell.getData();
         }
      }

      return null;
   }

   private static ContextHandler getDestinationCity(Alert alert) {
      Attribute attribute;
      if ((attribute = alert.getAttribute(14205)) != null) {
         if (attribute.cell != null) {
            return (ContextHandler)attribute.cell.getData();
         }
      }

      return null;
   }

   /**
    * Turns raw troop screen keys into commands. Codes 131 to 133 act at once; the other keys go
    * through the tag of the cell selected in attribute 13630.
    */
   private static void handleCityAction2(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         HelpMenu helpMenu = alert.getHelpMenu();
         if (helpMenu == null) {
            return;
         } else {
            ContextHandler contextHandler = helpMenu.getContext();
            if (contextHandler == null) {
               return;
            } else {
               if (action == 131) {
                  // 131 reshows the troop screen with false, 132 lists the troops and 133 closes
                  // the help menu.
                  Alert.showTroopScreen(alert, contextHandler, false);
               } else if (action == 132) {
                  Alert.showTroopList(alert, contextHandler);
               } else if (action == 133) {
                  helpMenu.closeMenu();
               } else {
                  // The tag stays -1 when attribute 13630 is absent. That reaches
                  // dispatchTroopCommand's default, which sends -1 on to handleCommand.
                  int tag = -1;
                  Attribute attribute;
                  if ((attribute = alert.getAttribute(13630)) != null && attribute.cell != null) {
                     tag = attribute.cell.getTag();
                  }
                  // Keys 2 and 3 forward the tag, so tag 13625 resets the troops and refreshes the
                  // screen. Key 0 opens a menu for the selected row, passing the unit or
                  // reinforcement stored in attributes 13801 and 13901.
                  if (action != 2 && action != 3) {
                     if (action == 0) {
                        switch (tag) {
                           case 13623:
                              MenuFactory.showTroopOptions(alert);
                              break;
                           case 13624:
                              MenuFactory.showUnitMenu(alert, contextHandler, getUnitPayload(alert));
                              break;
                           case 13625:
                              MenuFactory.showReinforcementMenu(alert, getTroopPayload(alert));
                              break;
                           default:
                              break;
                        }
                     }
                  } else {
                     dispatchTroopCommand(alert, tag);
                  }
               }

            }
         }
      }
   }

   /**
    * Runs troop commands, but only while the alert's menu id is 136. For any other menu it returns
    * before looking at the code.
    */
   public static void dispatchTroopCommand(Alert alert, int action) {
      if (alert == null) {
         return;
      } else if (alert.getMenuId() != 136) {
         return;
      } else {
         HelpMenu hm = alert.getHelpMenu();
         if (hm == null) {
            return;
         } else {
            ContextHandler context = hm.getContext();
            if (context == null) {
               return;
            } else {
               switch (action) {
                  case 13623:
                     // 13623 and 13624 both force a troop screen refresh; 13624 also refreshes the
                     // help menu. 13625 resets the context's troops before refreshing.
                     Alert.refreshTroopScreen(alert, context, true);
                     break;
                  case 13624:
                     Alert.refreshTroopScreen(alert, context, true);
                     hm.refresh();
                     break;
                  case 13625:
                     ContextHandler.resetTroops(context);
                     Alert.refreshTroopScreen(alert, context, true);
                     break;
                  case 13626:
                     Alert.clearFocus();
                     Attribute attribute;
                     if ((attribute = alert.getAttribute(13630)) != null) {
                        // Moves the selection in attribute 13630 back to that attribute's
                        // initialIndex, after the focus has been cleared.
                        attribute.select(attribute.initialIndex);
                     }
                     break;
                  case 13628:
                     ContextHandler.refreshAll();
                     break;
                  case 13629:
                     Alert.requestContext(context, (byte)1);
                     break;
                  case 13803:
                     Alert.openUnitPanel(alert);
                     break;
                  case 13805:
                     // 13805 and 13806 toggle the context's troops with true and false. 13807 and
                     // 13808 run actions 10 and 11 on the selected unit.
                     ContextHandler.toggleTroops(context, true, alert);
                     break;
                  case 13806:
                     ContextHandler.toggleTroops(context, false, alert);
                     break;
                  case 13807:
                     ActionChecker.performAction(alert, getUnitPayload(alert), 10);
                     break;
                  case 13808:
                     ActionChecker.performAction(alert, getUnitPayload(alert), 11);
                     break;
                  case 13810:
                     // 13810 to 13812 set the context's displayMode to 1, 2 or 3. The help menu
                     // applies the new mode only once applySettings is called.
                     context.displayMode = 1;
                     hm.applySettings();
                     break;
                  case 13811:
                     context.displayMode = 2;
                     hm.applySettings();
                     break;
                  case 13812:
                     context.displayMode = 3;
                     hm.applySettings();
                     break;
                  case 13904:
                     Reinforcement reinforcement;
                     if ((reinforcement = getTroopPayload(alert)) != null) {
                        // Shows the selected reinforcement's description in an info dialog with
                        // text resource 15 as its title. Nothing is shown when no reinforcement
                        // row is selected.
                        Alert.showInfoDialog(TextResources.get(15), reinforcement.getDescription(false), 6, true);
                     }
                     break;
                  case 13905:
                     Alert.showReinforcement(alert, getTroopPayload(alert));
                     break;
                  case 30035:
                     ContextHandler.toggleUnit(context, getUnitPayload(alert), true, alert);
                     break;
                  case 30036:
                     ContextHandler.toggleUnit(context, getUnitPayload(alert), false, alert);
                     break;
                  case 30103:
                     ContextHandler.sendReinforcement(context, getTroopPayload(alert), alert);
                     break;
                  case 30104:
                     ContextHandler.releaseUnit(getUnitPayload(alert), alert);
                     break;
                  default:
                     // Codes not listed here go to handleCommand with the unit selected in
                     // attribute 13801, which may be null.
                     handleCommand(alert, action, getUnitPayload(alert));
               }

            }
         }
      }
   }

   /**
    * Returns the Reinforcement stored in the cell selected in attribute 13901, or null when there
    * is none.
    */
   private static Reinforcement getTroopPayload(Alert alert) {
      Attribute attribute;
      if ((attribute = alert.getAttribute(13901)) != null) {
         if (attribute.cell != null) {
            return (Reinforcement)attribute.cell.getData();
         }
      }

      return null;
   }

   /**
    * Returns the GameObject stored in the cell selected in attribute 13801, or null when there is
    * none.
    */
   private static GameObject getUnitPayload(Alert alert) {
      Attribute attribute;
      if ((attribute = alert.getAttribute(13801)) != null) {
         if (attribute.cell != null) {
            return (GameObject)attribute.cell.getData();
         }
      }

      return null;
   }

   /**
    * Maps raw formation keys to formation commands, using the tag of the cell selected in
    * attribute 14305.
    */
   private static void handleFormationSelect(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         int i;
         // The test is always true, so i starts at -1 and keeps that value unless attribute 14305
         // has a selected cell.
         if ((i = -1) == -1) {
            Attribute attribute;
            if ((attribute = alert.getAttribute(14305)) != null) {
               if (attribute.cell != null) {
                  i = attribute.cell.getTag();
               }
            }
         }

         // Keys 2 and 3 forward the tag and then fall into the default block. Its test needs
         // action 0, so nothing more runs. Key 0 does something only when the selected tag is
         // 14307.
         switch (action) {
            case 2:
            case 3:
               handleFormationCommand(alert, i);
            default:
               if (action == 0 && i == 14307) {
                  // Key 0 on row 14307 runs command 14315, which selects a unit, and not 14307,
                  // which selects a formation.
                  handleFormationCommand(alert, 14315);
               }
         }
      }
   }

   /**
    * Runs formation commands on the help menu's Battlefield. It needs a non-null alert, help menu
    * and battlefield.
    */
   private static void handleFormationCommand(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         HelpMenu helpMenu = alert.getHelpMenu();
         if (helpMenu == null) {
            return;
         } else {
            Battlefield battlefield = helpMenu.getBattlefield();
            if (battlefield == null) {
               return;
            } else {
               switch (action) {
                  case 14306:
                     Alert.refreshFormation(alert);
                     break;
                  case 14307:
                     // Selecting a formation (14307) and resetting it (14316) both change the
                     // battlefield first and then refresh the formation view, so the view shows
                     // the new state.
                     Battlefield.selectFormation(battlefield);
                     Alert.refreshFormation(alert);
                     break;
                  case 14308:
                  case 14309:
                  case 14310:
                  case 14311:
                  case 14312:
                  case 14313:
                  case 14314:
                  default:
                     // Codes 14308 to 14314 and any unlisted code do nothing.
                     break;
                  case 14315:
                     PlayerList playerList = null;
                     Attribute attribute;
                     if ((attribute = alert.getAttribute(14304)) != null && attribute.cell != null) {
                        playerList = (PlayerList) attribute.cell.getData();
                     }
                     if (playerList != null) {
                        // Passes the entry id of the list's selected entry to selectUnit, or -1
                        // when the list has no selection. Nothing is called when attribute 14304
                        // has no selected PlayerList.
                        GameState.selectUnit(playerList.selected == null ? -1 : playerList.selected.getEntryId());
                     }
                     break;
                  case 14316:
                     Battlefield.resetFormation(battlefield);
                     Alert.refreshFormation(alert);
                     break;
               }

            }
         }
      }
   }

   /**
    * Key 0 opens the skill menu for the Skill stored in attribute 13501. It passes null when no
    * row is selected. Other keys are ignored.
    */
   private static void handleListAction(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         switch (action) {
            case 0:
               Skill skill = null;
               Attribute attribute;
               if ((attribute = alert.getAttribute(13501)) != null) {
                  if (attribute.cell != null) {
                     skill = (Skill)attribute.cell.getData();
                  }
               }

               MenuFactory.showSkillMenu(alert, skill);
         }

      }
   }

   /**
    * Moves to the row selected in attribute 13201 and then dismisses this alert. The move is
    * issued for the parent alert, at the help menu's position.
    */
   private static void handleMoveCommand(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         HelpMenu helpMenu = alert.getHelpMenu();
         if (helpMenu == null) {
            return;
         } else {
            Alert parent = alert.getParent();
            // Key 0 with no selected cell does nothing, so no move is sent.
            if (action == 0 && alert.getSelectedCell() == null) {
               return;
            }
            Attribute attribute;
            if ((attribute = alert.getAttribute(13201)) != null && attribute.cell != null) {
               Battlefield.moveTo(parent, attribute.selectedIndex, helpMenu.getPosition());
               // The alert is dismissed only when a move was issued. When the attribute has no
               // selected cell, the alert stays open.
               alert.dismiss();
            }
         }
      }
   }

   /**
    * Key 0 sends command 11010 to handleCommand with the GameObject from the cell in attribute
    * 13301. Other keys are ignored.
    */
   private static void handleAttackCommand(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         HelpMenu hm;
         Attribute aUnitAttribute;
         switch (action) {
            case 0:
               if (alert != null && (hm = alert.getHelpMenu()) != null && (aUnitAttribute = alert.getAttribute(13301)) != null && aUnitAttribute.cell != null) {
                  GameObject attacker = (GameObject)aUnitAttribute.cell.getData();
                  handleCommand(alert, 11010, attacker);
               }
            default:
               break;
         }

      }
   }

   /**
    * Handles raw keys on the army screen. 121 closes the help menu and 122 refreshes without
    * forcing; 2 and 3 force a refresh, and 0 opens the army menu.
    */
   private static void handleRetreatCommand(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         HelpMenu helpMenu = alert.getHelpMenu();
         if (helpMenu == null) {
            return;
         } else {
            PlayerList list;
            switch (action) {
               case 121:
                  helpMenu.closeMenu();
                  break;
               case 122:
                  Alert.refreshArmyScreen(alert, false);
                  break;
               default:
                  if ((action == 2) || (action == 3)) {
                     Alert.refreshArmyScreen(alert, true);
                  } else if (action == 0) {
                     list = null;
                     Attribute attribute;
                     if ((attribute = alert.getAttribute(13104)) != null) {
                        if (attribute.cell != null) {
                           list = (PlayerList) attribute.cell.getData();
                        }
                     }
                     // The PlayerList comes from attribute 13104 and is null when no row is
                     // selected.
                     MenuFactory.showArmyMenu(alert, list);
                  }
            }


         }
      }
   }

   /**
    * Runs army commands, but only while the alert's menu id is 131. The list is the PlayerList
    * selected in attribute 13104 and may be null. The alert's mode decides how 30063 shows it.
    */
   public static void handleArmyCommand(Alert alert, int action) {
      if (alert == null) {
         return;
      } else if (alert.getMenuId() != 131) {
         return;
      } else {
         byte mode = alert.getMode();
         HelpMenu helpMenu = alert.getHelpMenu();
         if (helpMenu == null) {
            return;
         } else {
            Battlefield battlefield = helpMenu.getBattlefield();
            PlayerList list = null;
            Attribute attribute;
            if ((attribute = alert.getAttribute(13104)) != null && attribute.cell != null) {
               list = (PlayerList) attribute.cell.getData();
            }

            GameObject target;
            switch (action) {
               case 13111:
               case 13112:
                  Alert.refreshArmyScreen(alert, true);
                  break;
               case 30050:
                  // Unlike the skill screen, which reads the skill id from attribute 13001, this
                  // passes the help menu's currentIndex as the skill to describe.
                  Battlefield.showSkillInfo(alert, battlefield, helpMenu.currentIndex);
                  break;
               case 30051:
                  if (list != null && list.entries != null) {
                     // Units without a label get one before the list is shown
                     if (list.entries != null && !list.entries.isEmpty()) {
                        // Any entry whose label is null is given one from buildLabel(false) before
                        // the array below is filled.
                        for(int i = 0; i < list.entries.size(); ++i) {
                           if ((target = (GameObject)list.entries.elementAt(i)) != null && target.getLabel() == null) {
                              target.setLabel(target.buildLabel(false));
                           }
                        }
                     }

                     // Copies the list entries into an array in order and shows them with mode 1.
                     GameObject[] targets = new GameObject[list.entries.size()];

                     for(int i = 0; i < list.entries.size(); ++i) {
                        targets[i] = (GameObject)list.entries.elementAt(i);
                     }

                     Alert.showUnits(targets, (byte) 1);
                  }
                  break;
               case 30058:
                  Alert.openArmyOptions(alert);
                  break;
               case 30062:
                  // Deleting an army needs permission, a selected list and a player whose rank
                  // passes hasCommandRank. Otherwise a message is shown and nothing is sent.
                  if (PermissionChecker.isAllowed() && list != null) {
                     if (!Battlefield.hasCommandRank(GameState.rank)) {
                        Alert.showMessage("Chỉ có Tướng Quân hoặc trên Tướng Quân mới có thể thao tác quân đội ");
                     } else {
                        // It goes ahead unless showConfirm returns 20. The local list is marked
                        // only after NetworkManager.send reports success, so a failed send leaves
                        // the list as it was.
                        if (Alert.showConfirm("Xóa quân đội", Formatter.format("Mi đồng ý xóa quân đội [/c00FF00%U/p] không？", list.getName()), 3) != 20) {
                           if (NetworkManager.send(NetworkManager.createRequest(-1, list.getListId()))) {
                              list.setState(1, true);
                              // After a delete, setState(1, true) runs and the list's mode is set
                              // to -1.
                              list.mode = -1;
                              if (alert != null) {
                                 // Posts code 122. handleRetreatCommand treats this same code as a
                                 // refresh of the army screen that is not forced.
                                 alert.postAction(122);
                              }

                              Alert.showMessage("Xóa quân đội thành công");
                           }
                        }
                     }
                  }
                  break;
               case 30063:
                  // Mode 0 opens the army info with the help menu's armyOwner. Mode 1 shows the
                  // army on the battlefield. Any other mode does nothing.
                  if (mode == 0) {
                     Battlefield.openArmyInfo(alert, helpMenu.armyOwner, list);
                  } else if (mode == 1) {
                     Alert.showArmyOnField(battlefield, list, alert);
                  }
                  break;
               case 30064:
                  if (PermissionChecker.isAllowed() && list != null) {
                     if (!Battlefield.hasCommandRank(GameState.rank)) {
                        Alert.showMessage("Chỉ có Tướng Quân hoặc trên Tướng Quân mới có thể thao tác quân đội ");
                     } else {
                        if (Alert.showConfirm("Kích khỏi quân đội", Formatter.format("Mi đồng ý kích [/c00FF00%U/p] khỏi quân đội không？", list.getName()), 3) != 20) {
                           // Removing a member follows the same checks, confirmation and
                           // send-before-update order as deleting. It sends request -3 and leaves
                           // list.mode unchanged.
                           if (NetworkManager.send(NetworkManager.createRequest(-3, list.getListId()))) {
                              list.setState(1, true);
                              if (alert != null) {
                                 alert.postAction(122);
                              }

                              Alert.showMessage("Thành côngkích khỏi quân đội");
                           }
                        }
                     }
                  }
                  break;
               case 30067:
               default:
                  // 30067 and every unlisted code go to handleCommand with no game object. 30068
                  // comes after the default but is still matched by value.
                  handleCommand(alert, action, (GameObject)null);
                  break;
               case 30068:
                  Alert.showArmyDetails(alert, list);
            }


         }
      }
   }

   /**
    * On the battle skill list, key 0 uses the skill through handleGeneralCommand(alert, 13010),
    * key 6 shows help and key 1 goes back.
    */
   private static void handleSkillCommand(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         if (action == 0) {
            handleGeneralCommand(alert, 13010);
         } else if (action == 6) {
            MenuFactory.showBattleHelp(alert);
         } else if (action == 1) {
            Alert.goBack(alert);
         }

      }
   }

   /**
    * Runs battle commands on the help menu's Battlefield. Most commands use the skill id taken
    * from attribute 13001.
    */
   public static void handleGeneralCommand(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         HelpMenu helpMenu = alert.getHelpMenu();
         if (helpMenu == null) {
            return;
         } else {
            Battlefield battlefield = helpMenu.getBattlefield();
            if (battlefield == null) {
               return;
            } else {
               // The skill id is worked out before the switch, even for codes that do not use it.
               int skillId = Battlefield.getSkillId(alert.getAttribute(13001));
               switch (action) {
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
                     // Codes 1 to 12, 13009 and 13010 all try the selected skill. If the player
                     // lacks it, a message naming its prefix and name is shown. If the player has
                     // it but the battlefield is not ready, the battlefield state is shown. Only a
                     // known skill on a ready battlefield is used.
                     if (!battlefield.hasSkill(skillId)) {
                        Alert.showMessage(Formatter.format("Hiện mi chưa có cách %U", new StringBuffer().append(battlefield.getSkillPrefix(skillId)).append(Battlefield.getSkillName(skillId, false)).toString()));
                     } else if (battlefield.isReady()) {
                        Alert.useBattleSkill(alert, battlefield, skillId);
                     } else {
                        Alert.showBattlefieldState(battlefield);
                     }
                     break;
                  case 30050:
                     Battlefield.showSkillInfo(alert, battlefield, skillId);
                     break;
                  case 30055:
                     Alert.showBattleList(battlefield);
                     break;
                  case 30056:
                     Alert.goBack(alert);
                     break;
                  case 30057:
                     if (battlefield != null) {
                        // The confirm text depends on isFighting. The request is built only when
                        // showConfirm does not return 20.
                        if (Alert.showConfirm("Rời chiến trường ", battlefield.isFighting() ? "Mi đồng ý rời khỏi chiến trường quốc chiến？" : "Mi đồng ý rời xem chiến không? ", 3) != 20) {
                           Packet p2 = NetworkManager.createRequest(-2, GameState.getPlayerId());
                           if (NetworkManager.send(p2)) {
                              // The battle is exited locally only after send reports that request
                              // -2, carrying the player id, was sent.
                              Battlefield.exitBattle(false);
                           }
                        }
                     }
                     break;
                  case 30069:
                     // After showing the battle info, control falls into the default, so
                     // handleCommand also runs with 30069.
                     Alert.showBattleInfo(battlefield, (byte) 0, skillId, -1);
                  default:
                     handleCommand(alert, action, (GameObject)null);
                     break;
               }

            }
         }
      }
   }

   /**
    * Key 0 opens the character menu for the GameScreen stored in attribute 20301, cast to
    * ActionChecker. It returns early when the attribute, its cell or the slot at the selected
    * index is null.
    */
   private static void handleShopAction(Alert alert, int action) {
      if (alert == null) {
         return;
      }

      Attribute attribute;
      if ((attribute = alert.getAttribute(20301)) == null) {
         return;
      }

      Cell cell;
      if ((cell = attribute.cell) == null) {
         return;
      }

      GameScreen gameScreen = (GameScreen) cell.getData();

      switch (action) {
         case 0:
            if ((Slot) attribute.getItem(attribute.selectedIndex) == null) {
               return;
            }
            MenuFactory.showCharacterMenu((ActionChecker) gameScreen, alert);
      }
   }

   private static void handleCharacterAction(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         Attribute attribute;
         if ((attribute = alert.getAttribute(20408)) == null) {
            return;
         } else {
            // The owner of the alert is cast to HelpMenu; other handlers use getHelpMenu instead.
            HelpMenu helpMenu = (HelpMenu) alert.getOwner();
            if (helpMenu == null) {
               // When consumeKey returns true, the help menu has already handled the key and this
               // method does nothing more.
               return;
            } else if (helpMenu.consumeKey(action)) {
            } else if (action == 6) {
               MenuFactory.showCharacterHelp(alert);
            } else if ((action == 4) || (action == 5)) {
               // Keys 4 and 5 refresh the character screen. Key 0 applies the selected slot
               // through transaction 20409, which also refreshes.
               Alert.refreshCharacterScreen(alert, false);
            } else if (action == 0) {
               if ((Slot) attribute.getItem(attribute.selectedIndex) != null) {
                  handleCharacterTransaction(alert, 20409);
               }
            }
         }
      }
   }

   /**
    * Runs character commands through the help menu's ActionChecker. The choice, option and setting
    * ids take the index selected in the attribute with the same id; 11289, 20401 and 20409 use
    * attribute 20408.
    */
   public static void handleCharacterTransaction(Alert alert, int id) {
      if (alert == null) {
         return;
      }
      HelpMenu hmenu = alert.getHelpMenu();
      if (hmenu == null) {
         return;
      }
      ActionChecker actionChecker = hmenu.getActionChecker();
      // Only a successful purchase (11289) or submit (20413) sets done. That closes the help menu
      // and refreshes the character screen after the switch.
      boolean done = false;
      switch(id){
         case 11289:
            if (done = actionChecker.buyCharacter(getCharacterIndex(alert))) {
               Alert.showMessage("Đã thành công mua nhân vật, /c00ff00sau khi về danh sách nhân vật có thể dùng nhân vật mới./p");
            }
            break;
         case 20401:
            ActionChecker.applyCharacterChoice(alert, actionChecker, getCharacterIndex(alert));
            break;
         case 20402:
            ActionChecker.applyCharacterChoice(alert, actionChecker, alert.getSelectedIndex(20402));
            break;
         case 20404:
            ActionChecker.applyCharacterOption(alert, actionChecker, alert.getSelectedIndex(20404));
            break;
         case 20406:
            ActionChecker.applyCharacterSetting(alert, actionChecker, alert.getSelectedIndex(20406));
            break;
         case 20409:
            ActionChecker.applyCharacterChoice(alert, actionChecker, getCharacterIndex(alert));
            Alert.refreshCharacterScreen(alert, false);
            break;
         case 20413:
            done = actionChecker.submit();
            break;
         case 20414:
            Alert.refreshCharacterScreen(alert, false);
            break;
            default:
            handleCommand(alert, id, (GameObject) null);
            break;
      }
      if (done && alert != null) {
         hmenu.closeMenu();
         Alert.refreshCharacterScreen(alert, false);
      }
   }

   /**
    * Returns the index selected in attribute 20408. It returns 0 when the attribute is absent, so
    * a missing list acts on the first character.
    */
   private static int getCharacterIndex(Alert alert) {
      Attribute attribute;
      if ((attribute = alert.getAttribute(20408)) == null) {
         return 0;
      } else {
         return attribute.selectedIndex;
      }
   }

   /**
    * Handles raw keys on the card screen. It gives the owning HelpMenu the first chance to take
    * the key, then 6 shows help and 0 shows the selected card.
    */
   private static void handleDismissAction(Alert alert, int action) {
      if (alert == null) {
         return;
      } else {
         HelpMenu helpMenu;
         if ((helpMenu = (HelpMenu) alert.getOwner()) == null) {
            return;
         } else if (helpMenu.consumeKey(action)) {
         } else if (action == 6) {
            MenuFactory.showCardHelp(alert);
         } else if (action == 0) {
            handleCardReward(alert);
         }

      }
   }

   /**
    * Shows the title and text of the SkillCard in the cell selected in attribute 20606, using
    * dialog type 20. It returns without showing anything if the attribute, cell or card is null.
    */
   public static void handleCardReward(Alert alert) {
      Attribute attribute;
      if ((attribute = alert.getAttribute(20606)) == null) {
         return;
      }

      Cell cell;
      if ((cell = attribute.cell) == null) {
         return;
      }

      SkillCard card;
      if ((card = (SkillCard) cell.getData()) == null) {
         return;
      } else {
         Alert.showInfoDialog(card.getTitle(), card.getText(), 20, true);
      }
   }
}
