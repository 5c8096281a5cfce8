package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class ActionHandler implements Renderer {
    private static ActionHandler instance;

    private void handleItemUse(Screen screen, int command) {
        Paginator paginator;
        if ((paginator = (Paginator) screen.getUserData()) == null) return;
        // Command 108 reloads before any selection is read.
        if (command == 108) {
            paginator.reloadOrLast();
            return;
        } else if (command != 17) {
            if (command == 0) {
                ActionParam firstParam = screen.getButton(4102);
                ActionParam secondParam = screen.getButton(34);
                Control source = null;
                // The first button takes precedence when both are set, and its state is also
                // passed on as the menu flag.
                if (firstParam.isSet()) {
                    source = firstParam.component;
                } else if (secondParam.isSet()) {
                    source = secondParam.component;
                }

                if (source == null) return;
                Item2 item;
                if ((item = (Item2) source.getUserData()) == null) return;
                byte kind;
                if ((kind = screen.getKind()) == 0) {
                    MenuBuilder.sellMenu(screen, item, firstParam.isSet());
                    return;
                }

                if (kind == 2) {
                    MenuBuilder.consignMenu(screen, item, firstParam.isSet());
                    return;
                }

                // Kind 1 offers trading only from the first button.
                if (kind == 1 && firstParam.isSet()) {
                    MenuBuilder.tradeItemMenu(screen, item);
                }

            }
        } else {
            processItemCommand(screen, command);
        }
    }

    private static void handleStudy(Screen screen, int command) {
        if (screen == null) return;
        Paginator paginator;
        if ((paginator = screen.getPaginator()) == null) return;
        if (command == 109) {
            Screen.refreshPanel(screen, false);
            return;
        }
        ActionParam skillParam;
        if ((skillParam = screen.getButton(3601)) == null) return;
        Control skillControl;
        // The component must be a Label; another type fails the cast before the null check.
        if ((skillControl = (Label) skillParam.component) == null) return;
        Skill skill;
        if ((skill = (Skill) skillControl.getUserData()) == null) return;
        Character2 character;
        if ((character = paginator.getCurrentItem()) == null) return;
        if (command == 0) {
            MenuBuilder.learnSkillMenu(screen, character, skill, true);
        }
    }

    private static void handleTargetAction2(Screen screen, int command) {
        if (screen == null) return;
        byte kind = screen.getKind();
        Paginator paginator;
        if ((paginator = (Paginator) screen.getUserData()) == null) return;
        if (command == 141) {
            paginator.reloadPage();
            return;
        }

        ActionParam textParam;
        if ((textParam = screen.getButton(240)) == null) return;
        String text;
        if ((text = ((TextBox) textParam.component).getText()) == null) return;
        ActionParam memberParam;
        if ((memberParam = screen.getButton(6001)) == null) return;
        Member member = (Member) memberParam.component.getUserData();
        // A text equal to string 145 marks the entry as excluded, and flagging it is refused.
        boolean isExcluded = text.equals(StringTable.get(145));
        if (command == 120) {
            if (member != null && !isExcluded) {
                // Flag 64 is set on the member before the page is reloaded so the reload shows it.
                member.setFlag(true, 64);
                paginator.reloadOrLast();
                return;
            }

            return;
        }

        if (command != 2 && command != 3) {
            if (command == 0) {
                if (kind == 0) {
                    Commander.openWith(screen, member, Commander.getMode(screen));
                    return;
                }

                if (kind == 1) {
                    screen.close();
                    Screen parent;
                    // Kind 1 returns the chosen member's name to the parent's cell with type 3,
                    // and only if the parent still has a paginator.
                    if ((parent = screen.getParent()) != null && parent.getPaginator() != null) {
                        Cell cell;
                        (cell = parent.getPaginator().getCell()).setName(member.getName(false));
                        cell.type = 3;
                        Screen.refreshInfo(parent);
                    }
                }
            } else if (command == 6) {
                Game.openMemberInfo(screen);
            }

        } else {
            Screen.refreshOwnSeats(screen);
        }
    }

    private static void showItemDetails(Screen screen, int command) {
        ActionParam itemParam;
        if ((itemParam = screen.getButton(30)) != null && itemParam.component != null) {
            Item2 item = (Item2) itemParam.component.getUserData();
            Character2 character;
            if ((character = (Character2) screen.getUserData()) == null) return;
            if (command == 0 && item != null) {
                // A first screen is built only to measure the width available for the description
                Screen measureScreen = Screen.createNamedDefault(null, item.isStackable() ? new String[]{StringTable.get(79), StringTable.get(4)} : new String[]{StringTable.get(4)}, new Object[]{character, item}, getInstance(), (byte) 3, null);
                // The 10 subtracted from the content width leaves a margin; for a 200-pixel
                // content area the description is wrapped at 190.
                String details = item.getName(true) + "\n" + item.getDescription(character, measureScreen.getContent().getWidth() - 10);
                Screen.pop(measureScreen);
                // The button set must match the measuring screen, or the width used for wrapping
                // would not be the width the text is shown in.
                Screen.createNamedDefault(details, item.isStackable() ? new String[]{StringTable.get(79), StringTable.get(4)} : new String[]{StringTable.get(4)}, new Object[]{character, item}, getInstance(), (byte) 3, null);
            }

        }
    }

    private void showFilterMenu(Screen screen, int command) {
        if (command == 116) {
            Screen.reloadCards(screen);
            return;
        }
        if (screen == null) return;
        Paginator paginator;
        if ((paginator = (Paginator) screen.getUserData()) == null) return;
        ActionParam memberParam;
        if ((memberParam = screen.getButton(7302)) == null) return;
        // The member is taken from the entry at the button's current value.
        Member member = (Member) memberParam.getEntry(memberParam.value).getUserData();
        // Page navigation commands are consumed here and skip the rest.
        if (!paginator.goToPageByOp(command)) {
            if (command == 6) {
                Vector values = new Vector();
                Vector labels = new Vector();

                // Index 0 is the catch-all entry; the others take their names from the codec list.
                for (int index = 0; index < Codec.entries.length; ++index) {
                    values.addElement(new Integer(index));
                    if (index == 0) {
                        labels.addElement("Tất cả");
                    } else {
                        labels.addElement(Codec.getName(index));
                    }
                }

                // The filter list is opened with this handler as renderer and the current screen
                // as parent.
                Screen.createSimple(MathUtil.toArray(labels), values, -1, this, (byte) 15, screen);
            } else if (command == 0) {
                Commander.openWith(screen, member, 0);
            } else if (command == 4 || command == 5) {
                Screen.reloadMemberList(screen);
            }

        }
    }

    private void handleActionEvent(Screen screen, int command) {
        if (screen == null) return;
        boolean extended = screen.hasFlag(1024);
        Paginator paginator;
        if ((paginator = (Paginator) screen.getUserData()) == null) return;
        if (command == 113) {
            paginator.reloadOrLast();
            return;
        }
        ActionParam textParam;
        if ((textParam = screen.getButton(240)) == null) return;
        Control textControl;
        if ((textControl = textParam.component) == null) return;
        TextBox textBox = (TextBox) textControl;
        String mode;
        if ((mode = textBox.getText()) == null) return;
        if (command == 0) {
            Control selected;
            if ((selected = screen.getSelectedItem()) == null) return;
            int selectedId;
            switch (selectedId = selected.getId()) {
                case 902:
                case 903:
                    // Navigation entries 902 and 903 act only on the extended screen in mode 62.
                    if (extended && mode.equals(StringTable.get(62))) {
                        paginator.navigateByOp(selectedId);
                    }
                    break;
                case 4222:
                case 20707:
                case 20708:
                    handleSlotAction2(screen, command);
                    return;
                case 6802:
                case 20706:
                    MenuBuilder.findMenu(screen);
                    return;
                case 6803:
                    populateSlots(screen, mode);
                    return;
                case 6805:
                    MenuBuilder.itemListMenu(screen, selected);
                    return;
                case 6807:
                    MenuBuilder.equipListMenu(screen, selected);
                    return;
                case 15005:
                    MenuBuilder.skillListMenu(screen, selected);
                    return;
            }

            ActionParam param;
            if ((param = selected.getParam()) != null) {
                int paramId;
                if ((paramId = param.getId()) == 240) {
                    Vector cards = new Vector();
                    String listMode;
                    if ((listMode = ((TextBox) param.component).getText()).equals(StringTable.get(113))) {
                        cards = Card.getCards();
                    } else if (listMode.equals(StringTable.get(115))) {
                        cards = Card.getHand();
                    } else if (listMode.equals(StringTable.get(62))) {
                        // Mode 62 only records the mode id here; the existing card vector is still
                        // applied below.
                        paginator.modeId = 62;
                    }

                    // Cards stays an empty vector unless one of the lists is loaded; it is null
                    // only when a loader returns null, and then nothing is applied.
                    if (cards == null) {
                        return;
                    }

                    Game.cards = cards;
                    Screen.handleAction(screen, true);
                    return;
                }

                if (paramId == 6801) {
                    populateSlots(screen, mode);
                    return;
                }

                if (paramId == 6818) {
                    paginator.setSelectedItem(null);
                    populateSlots(screen, mode);
                    return;
                }

                if (paramId == 6825) {
                    Screen.updateDetails(screen, false);
                    return;
                }

                if (paramId == 6826) {
                    ActionParam actionParam;
                    TextBox actionBox;
                    String action;
                    ActionParam cardParam;
                    if ((actionParam = screen.getButton(6826)) != null && (actionBox = (TextBox) actionParam.component) != null
                            && (action = actionBox.getText()) != null && (cardParam = screen.getButton(6825)) != null) {
                        Card card;
                        // An action without a selected card reports an error instead of acting.
                        if ((card = (Card) cardParam.component.getUserData()) == null) {
                            Screen.openError("Không có vật phẩm lựa chọn");
                            return;
                        }

                        if (action.equals(StringTable.get(123))) {
                            if (Card.canDiscard(card)) {
                                Screen.handleAction(screen, false);
                                return;
                            }
                        } else if (action.equals(StringTable.get(124)) && Card.canUse(card)) {
                            Screen.handleAction(screen, false);
                        }
                    }

                    return;
                }
            }

            Label firstSlot = (Label) screen.getItem(6812);
            Label secondSlot = (Label) screen.getItem(6827);
            // When neither slot label is on the content, the click is treated as an item command,
            // but only if the item slot label is shown.
            if (!screen.getContent().children.contains(firstSlot) && !screen.getContent().children.contains(secondSlot)) {
                Label itemSlot = (Label) screen.getItem(44);
                if (screen.getContent().children.contains(itemSlot)) {
                    processItemCommand(screen, command);
                }
            } else {
                handleSlotAction2(screen, command);
            }

        } else if (command == 19) {
            System.out.println("fuck------------------------");
            handleSlotAction2(screen, command);
        } else if (command == 17) {
            processItemCommand(screen, command);
        } else if (command == 16) {
            updateName(screen);
        }
    }

    public static void updateName(Screen screen) {
        Packet result;
        // Nothing changes when the input dialog for 17 produced no result.
        if ((result = InputDialog.takeResult(17)) == null) {
            return;
        }
        String name = result.readString();
        Control nameControl;
        if ((nameControl = screen.getItem(15006)) != null) {
            nameControl.setText(name);
        }

        if ((nameControl = screen.getItem(15006)) != null) {
            nameControl.setText(name);
        }

        // Screens 68 and 207 redraw their panel keeping the extended flag; 150 and 151 reload
        // their own name views.
        if (screen.getScreenId() != 68 && screen.getScreenId() != 207) {
            if (screen.getScreenId() == 150) {
                Screen.reloadNamePanel(screen);
            } else if (screen.getScreenId() == 151) {
                Screen.reloadNameList(screen);
            }

        } else {
            Screen.refreshPanel(screen, false, screen.hasFlag(1024));
        }
    }

    public static void populateSlots(Screen screen, String mode) {
        if (screen != null && mode != null) {
            Paginator paginator;
            if ((paginator = (Paginator) screen.getUserData()) == null) return;
            Screen template;
            boolean extended = screen.hasFlag(1024);
            if (mode.equals(StringTable.get(115))) {
                template = Screen.getScreen(71);
            } else {
                template = Screen.getScreen(69);
            }

            TextBox titleBox;
            // Only the extended variant of template 69 gets the alternate title.
            if (extended && template.getScreenId() == 69 && (titleBox = (TextBox) template.getItem(6815)) != null) {
                titleBox.setText(StringTable.get(168));
            }

            // Copy the template's children, except the mode text box
            Enumeration keys = template.getChildren().keys();
            while (keys.hasMoreElements()) {
                Integer key = (Integer) keys.nextElement();
                if (key.intValue() != 240) {
                    screen.addChild((Control) template.getChildren().get(key));
                }
            }

            // In extended mode with mode 62 the slot area comes from a different button; with no
            // slot area the list is left unfilled.
            Container slotArea = screen.getButton(4212);
            if (extended && mode.equals(StringTable.get(62))) {
                slotArea = screen.getButton(20704);
            }

            if (slotArea == null) {
                return;
            } else {
                // The paginator page size follows the height of the slot area.
                paginator.setItemCount(slotArea.getHeight());
                if (mode.equals(StringTable.get(62))) {
                    paginator.listData = Card.loadList(screen, screen.hasFlag(1024));
                    paginator.modeId = 62;
                    paginator.setOption(false, 2);
                    paginator.setOption(false, 4);
                } else if (mode.equals(StringTable.get(114))) {
                    ActionParam categoryParam;
                    if ((categoryParam = screen.getButton(6818)) == null) {
                        return;
                    }

                    // The category button's user data must be a Byte; any other type fails the
                    // cast.
                    paginator.category = ((Byte) categoryParam.component.getUserData()).byteValue();
                    paginator.modeId = 114;
                    TextBox categoryBox;
                    if ((categoryBox = (TextBox) screen.getItem(20703)) != null && categoryBox.getUserData() == null) {
                        categoryBox.setText(Codec.getCategoryName(paginator.category));
                    }

                    paginator.setOption(false, 2);
                    paginator.setOption(false, 4);
                } else if (mode.equals(StringTable.get(115))) {
                    ActionParam categoryParam;
                    if ((categoryParam = screen.getButton(6818)) == null) {
                        return;
                    }
                    // For mode 115 a category stored on box 20702 overrides the one from the
                    // category button.
                    byte category = (Byte) categoryParam.component.getUserData();
                    TextBox categoryBox;
                    if ((categoryBox = (TextBox) screen.getItem(20702)) != null) {
                        if (categoryBox.getUserData() != null) {
                            category = (Byte) categoryBox.getUserData();
                            categoryBox.setText(Codec.getCategoryName(((Byte) categoryBox.getUserData()).byteValue()));
                        } else {
                            categoryBox.setText(Codec.getCategoryName(category));
                        }
                    }

                    // Only the first element of the lookup result is used as the item list.
                    paginator.setItems((Vector) Card.findByCategory(category)[0]);
                    paginator.setOption(true, 2);
                    paginator.setOption(false, 4);
                }

                // Refresh runs after the mode-specific setup so the page reflects the new items
                // and options.
                paginator.refresh();
                if (mode.equals(StringTable.get(115))) {
                    Screen.updateLabels(screen, StringTable.get(120));
                } else {
                    Screen.updateLabels(screen, StringTable.get(119));
                }

            }
        }
    }

    private static void handleItemDrop(Screen screen, int command) {
        if (screen == null) return;
        Character2 character;
        if ((character = Game.currentCharacter) == null) return;
        if (command == 0) {
            Control selected;
            if ((selected = screen.getSelectedItem()) == null) {
                return;
            }

            if (selected.getId() != 4) {
                return;
            }

            ActionParam listParam;
            if ((listParam = screen.getButton(1)) == null) {
                return;
            }

            TextBox checkBox = (TextBox) selected;
            // The check box is toggled first and the character option second, so both flip
            // together for the chosen list index.
            checkBox.setChecked(!checkBox.isChecked());
            int index = listParam.value;
            // The list value selects an option through the string-table index array, so the list
            // must not be longer than that array.
            int option = StringTable.indexes[index];
            if (character.hasOption(option)) {
                character.clearOption(option);
            } else {
                character.setOption(option);
            }

            Screen.updateSlotStates(screen, character);
        } else if (command == 1) {
            // Confirming sends the character's option packet and then closes the screen.
            Network.send(Network.buildPacket(character.getId()));
            screen.close();
        }

    }

    private static void handleSlotAction(Screen screen, int command) {
        if (screen == null) return;
        ActionParam slotParam;
        if ((slotParam = screen.getButton(5)) == null) return;
        Paginator paginator = screen.getPaginator();
        if (command != 2 && command != 3) {
            if (command == 6) {
                dispatchCommand(screen, 11241, (Member) null);
            } else if (command == 7) {
                InputDialog.open(1, false);
            } else if (command == 8) {
                InputDialog.open(2, false);
            } else if (command == 9) {
                InputDialog.open(3, false);
            } else if (command == 10) {
                InputDialog.open(4, false);
            } else if (command == 12) {
                InputDialog.open(5, false);
            } else if (command == 0) {
                // With no party selected the commander opens for a placeholder member with id -1
                // and no title.
                Member member = new Member(-1, "System");
                String title = null;
                ActionParam partyParam;
                if ((partyParam = screen.getButton(1)) != null && partyParam.component != null) {
                    Party party;
                    if ((party = (Party) partyParam.component.getUserData()) != null) {
                        member = new Member(party.getId(), party.getName());
                        title = party.getTitle();
                    }

                    // The paginator is given the party even when it is null, which clears any
                    // earlier one.
                    if (paginator != null) {
                        paginator.setParty(party);
                    }
                }

                Commander.openWith(screen, member, 1, title);
            }

        } else {
            Screen.dismiss(screen, -1);
        }
    }

    private static void handleValueInput(Screen screen, int command) {
        if (screen == null) return;
        Paginator paginator;
        if ((paginator = screen.getPaginator()) == null) return;
        ActionParam valueParam;
        if ((valueParam = screen.getButton(6101)) != null && valueParam.component != null) {
            Object value = valueParam.component.getUserData();
            if (command == 112) {
                // Command 112 removes the value even when it is null.
                paginator.removeItem(value);
            } else if (command == 107) {
                paginator.reloadOrLast();
            } else if (!paginator.goToPageByOp(command)) {
                if (command != 4 && command != 5) {
                    if (command == 0 && value != null) {
                        MenuBuilder.targetMenu(screen, value, screen.getKind());
                    }
                } else {
                    Screen.reloadValueList(screen);
                }
            }

        }
    }

    private static void handleTileAction(Screen screen, int command) {
        if (screen == null) return;
        Paginator paginator;
        if ((paginator = screen.getPaginator()) == null) return;
        Cell cell;
        if ((cell = paginator.getCell()) == null) return;
        if (command == 0) {
            MenuBuilder.shopMenu(screen, cell);
        }

    }

    private static void handleItemCommandAll(Screen screen, int command) {
        if (screen == null) return;
        Paginator paginator;
        if ((paginator = screen.getPaginator()) == null) return;
        Cell cell;
        if ((cell = paginator.getCell()) == null) return;
        ActionParam listParam;
        // Commands 1 and 14 enter the game with the current character and close this screen
        // without reading the list.
        if (command == 1 || command == 14) {
            GameEntry.enterGameCharacter(Game.currentCharacter, 1);
            screen.close();
        } else if (command == 117) {
            Item2 item;
            if ((item = paginator.getSelectedItem()) == null) {
                return;
            }

            // The held item is cleared before placing, so it is dropped from the paginator even
            // when placeAt fails.
            paginator.setSelectedItem(null);
            int index;
            if ((index = cell.indexOf(item)) >= 0) {
                // When the item is already in the cell it is placed back at its own index instead
                // of being added at the selected slot.
                cell.placeAt(item, index);
                Screen.refreshInfo(screen);
            } else {
                // The list value is offset by two against cell slots, so list position 5 places
                // the item at slot 3; a result outside the cell is rejected by placeAt and nothing
                // is refreshed.
                listParam = screen.getButton(1);
                int slot = listParam.value;
                slot -= 2;
                if (cell.placeAt(item, slot)) {
                    Screen.refreshInfo(screen);
                }
            }

        } else if ((listParam = screen.getButton(1)) == null) {
            return;
        } else if (command == 0) {
            Control selected;
            if ((selected = listParam.component) == null) {
                return;
            }

            int selectedId;
            switch (selectedId = selected.getId()) {
                // Entries 16 to 18 open an attach screen while empty and detach their item when
                // filled.
                case 16:
                case 17:
                case 18:
                    if (selected.getUserData() == null) {
                        Screen.createAttachScreen((byte) 0, screen, cell.target);
                    } else {
                        applyActionType(14, cell, screen);
                    }
                    break;
                default:
                    applyActionType(selectedId, cell, screen);
                    return;
            }
        } else if (command == 6) {
            applyActionType(10, cell, screen);
        }

    }

    private static boolean applyActionType(int actionType, Cell cell, Screen screen) {
        if (cell == null) {
            return false;
        } else {
            Packet result;
            switch (actionType) {
                case 2:
                case 3:
                    // Editing offsets or position first requires registration; a refused check
                    // returns false with the cell untouched.
                    if (!StartupCheck.ensureRegistered()) {
                        return false;
                    }

                    if ((result = InputDialog.show(InputDialog.offsetDialog(cell.offsetX, cell.offsetY))) == null) {
                        return false;
                    }

                    // The dialog result is read in the same order the dialog was given its values,
                    // offsetX before offsetY.
                    cell.offsetX = result.readInt();
                    cell.offsetY = result.readInt();
                    Screen.refreshInfo(screen);
                    return true;
                case 4:
                    Screen.openSubScreen((byte) 1, screen);
                    return true;
                case 5:
                    if ((result = InputDialog.show(InputDialog.nameDialog(cell.getLabel(), cell.type))) == null) {
                        return false;
                    }

                    cell.setName(result.readString());
                    // The type is read as an int and narrowed to a byte, so only the low eight
                    // bits are kept.
                    cell.type = (byte) result.readInt();
                    Screen.refreshInfo(screen);
                    return true;
                case 6:
                    // Clearing sets an empty name rather than null.
                    cell.setName("");
                    Screen.refreshInfo(screen);
                    return true;
                case 7:
                case 8:
                    if (!StartupCheck.ensureRegistered()) {
                        return false;
                    }

                    if ((result = InputDialog.show(InputDialog.positionDialog(cell.x, cell.speed))) == null) {
                        return false;
                    }

                    cell.x = result.readInt();
                    cell.speed = result.readInt();
                    Screen.refreshInfo(screen);
                    return true;
                case 9:
                    if ((result = InputDialog.show(InputDialog.textDialog(cell.getText()))) == null) {
                        return false;
                    }

                    cell.setText(result.readString());
                    Screen.refreshInfo(screen);
                    return true;
                case 10:
                    Cell.action(screen, cell, null, 11085);
                    return true;
                case 11:
                case 15:
                    if (Screen.createAttachScreen((byte) 0, screen, cell.target) == null) {
                        return false;
                    }

                    return true;
                case 14:
                    // Only the item currently selected in the list is removed; if it is not in the
                    // cell nothing changes, but the call still reports success.
                    int index = cell.indexOf((Item2) screen.getButton(1).component.getUserData());
                    if (index >= 0) {
                        cell.placeAt(null, index);
                        Screen.refreshInfo(screen);
                    }

                    return true;
                default:
                    return false;
            }
        }
    }

    private static void handleLinkAction(Screen screen, int command) {
        if (screen == null) return;
        Paginator paginator;
        if ((paginator = screen.getPaginator()) == null) return;
        Cell cell = paginator.getCell();
        ActionParam linkParam;
        if (command == 1) {
            Screen parent;
            if ((parent = screen.getParent()) != null) {
                parent.notifyRenderer(50);
            }

            screen.close();
        } else if (command == 111) {
            // Command 111 reloads before the link button is read.
            paginator.reloadOrLast();
        } else {
            if ((linkParam = screen.getButton(2)) == null) {
                return;
            }

            Object linked = linkParam.component.getUserData();
            // Page navigation is checked after the link button, so a screen without it ignores
            // navigation.
            if (paginator.goToPageByOp(command)) {
                return;
            }

            if (command == 0) {
                if (Cell.isCell((Cell) linked) && cell != null) {
                    cell.setType(paginator.category);
                }
            } else if (command == 6) {
                // A valid category opens the friend menu instead of retyping the cell.
                if (Cell.isValid(paginator.category)) {
                    MenuBuilder.friendMenu(screen);
                } else if (Cell.isCell((Cell) linked) && cell != null) {
                    cell.setType(paginator.category);
                }
            } else if (command == 13) {
                // Command 13 applies the category to every item on the current page.
                Cell.apply(paginator.getPageItems(), paginator.category);
            }

        }
    }
}
