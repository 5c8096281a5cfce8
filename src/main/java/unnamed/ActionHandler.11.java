package unnamed;
import java.util.Vector;

public final class ActionHandler implements Handler {
    private static ActionHandler instance;

    public final void dismiss(Screen screen) {
        screen.close();
    }

    /**
     * Command 0 shows the achievement stored on button 11501; 2 and 3 change page; any other
     * command does nothing.
     */
    private static void onOpenAction(Screen screen, int iCmd) {
        Achievement achievement;
        if (screen == null) {
            return;
        }
        if (iCmd != 0) {
            if (iCmd == 2 || iCmd == 3) {
                screen.getUserDataBs().goToPageByOp(iCmd);
                return;
            }
            return;
        }
        Achievement achievement2 = null;
        Paginator userDataBs = screen.getUserDataBs();
        // Nothing happens without a paginator, even when button 11501 holds data.
        if (userDataBs != null) {
            ActionParam button = screen.getButton(11501);
            if (button != null && button.data != null) {
                achievement2 = (Achievement) button.data.getX();
            }
            achievement = achievement2;
            if (achievement != null) {
                achievement.show(screen, false);
                return;
            }
            return;
        }
    }

    /**
     * Commands 0 and 6 both close the menu; other commands are ignored.
     */
    private static void onCloseAction(Screen screen, int iCmd) {
        if (screen == null) {
            return;
        }
        if (iCmd == 0) {
            MenuBuilder.closeMenu(screen);
        } else if (iCmd == 6) {
            MenuBuilder.closeMenu(screen);
        }
    }

    /**
     * Command 0 toggles selection of the current card, 6 opens it in deck view, 2 and 3 change
     * page.
     */
    private static void onToggleAction(Screen screen, int iCmd) {
        if (screen == null) {
            return;
        }
        if (iCmd == 0) {
            performAction(screen, 12103);
        } else if (iCmd == 6) {
            Deck itemData = getItemData(screen);
            if (itemData != null) {
                MenuBuilder.showDeck(screen, itemData, true);
            }
        } else if (iCmd == 2 || iCmd == 3) {
            // Unlike performAction, there is no null check on the paginator here.
            screen.getUserDataBs().goToPageByOp(iCmd);
        }
    }

    /**
     * Does nothing unless the screen, the current character with an inventory, button 12101 and a
     * paginator holding a deck all exist. Commands 12103, 12105 and 12106 are handled here; any
     * other command goes to dispatchCommand.
     */
    public static void performAction(Screen screen, int iCmd) {
        Screen screen2 = screen;
        if (screen != null) {
            Character2 character2 = Game.current;
            if (character2 != null) {
                Inventory inventory = character2.inventory;
                if (inventory != null) {
                    ActionParam button = screen.getButton(12101);
                    if (button != null) {
                        Paginator userDataBs = screen2.getUserDataBs();
                        Paginator paginator = userDataBs;
                        if (userDataBs != null) {
                            Deck deck = paginator.getX();
                            Deck deck2 = deck;
                            if (deck != null) {
                                switch (iCmd) {
                                    case 12103:
                                        Deck itemData = getItemData(screen);
                                        Deck deck3 = itemData;
                                        if (itemData != null) {
                                            // Flips the selected flag. The deck is then updated
                                            // and its cards are pushed back into the paginator so
                                            // the refreshed screen shows the new state.
                                            if (deck3.selected) {
                                                deck3.selected = false;
                                            } else {
                                                deck3.selected = true;
                                            }
                                            // If the deck has no card list, the flag still changes
                                            // but nothing is redrawn.
                                            if (deck2.cards != null) {
                                                deck2.update(deck3);
                                                paginator.setAllItems(deck2.cards);
                                                paginator.setX(deck2);
                                                Screen.refresh(screen2);
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    case 12105:
                                        Deck itemData2 = getItemData(screen);
                                        Deck deck4 = itemData2;
                                        if (itemData2 != null) {
                                            // Looks up the inventory item by the card's id,
                                            // narrowed to int. The NPC window opens only when the
                                            // item exists and Pet.fetchData succeeds.
                                            Item2 item = inventory.getItem((int) deck4.id);
                                            Item2 item2 = item;
                                            if (item != null) {
                                                Pet pet = new Pet(character2);
                                                Pet pet2 = pet;
                                                pet.item = item2;
                                                if (Pet.fetchData(pet2)) {
                                                    Screen.openNpcWindow(pet2, screen2, (byte) 4);
                                                    return;
                                                }
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    case 12106:
                                        short s = deck2.typeCode;
                                        byte b = deck2.rarity;
                                        // Stays null when the deck has no cards, and that null is
                                        // what gets passed to Deck.craft.
                                        short[] sArr = null;
                                        if (deck2.cards != null && deck2.cards.size() > 0) {
                                            // The array is sized to capacity, not to the number of
                                            // selected cards, so unused trailing slots stay zero;
                                            // with capacity 4 and two selected cards the ids land
                                            // in slots 0 and 1 and slots 2 and 3 hold 0.
                                            short[] sArr2 = new short[deck2.capacity];
                                            int i2 = 0;
                                            for (int i3 = 0; i3 < deck2.cards.size(); i3++) {
                                                Deck deck5 = (Deck) deck2.cards.elementAt(i3);
                                                if (deck5 != null && deck5.selected) {
                                                    // Stops copying once capacity ids are stored, so
                                                    // extra selected cards past capacity are left out of
                                                    // the request instead of overflowing the array.
                                                    if (i2 > deck2.capacity - 1) {
                                                        break;
                                                    }
                                                    sArr2[i2] = deck5.id;
                                                    i2++;
                                                }
                                            }
                                            sArr = sArr2;
                                        }
                                        // Build the confirmation text listing the costs and the selected materials
                                        String str = "";
                                        Deck deck6 = deck2;
                                        Character2 character22 = Game.current;
                                        Character2 character23 = character22;
                                        // With no current character the message is left empty, but
                                        // the craft request below still goes out.
                                        if (character22 == null) {
                                            str = "";
                                        } else {
                                            String str2 = "";
                                            if (deck6.knb > 0) {
                                                str2 = new StringBuffer().append(str2).append("KNB").append(Deck.formatAmount(character23.knbNames, deck6.knb, 11)).append("\n").toString();
                                            }
                                            if (deck6.leaf > 0) {
                                                str2 = new StringBuffer().append(str2).append("Lá").append(Deck.formatAmount(character23.leafNames, deck6.leaf, 12)).append("\n").toString();
                                            }
                                            if (deck6.silver > 0) {
                                                str2 = new StringBuffer().append(str2).append("Bạc").append(Deck.formatAmount(character23.silverNames, deck6.silver, 13)).append("\n").toString();
                                            }
                                            if (deck6.cards != null && deck6.cards.size() > 0) {
                                                Vector vector = new Vector();
                                                // Sized to the total card count, which is the most
                                                // distinct lines there can be, so i4 never runs past
                                                // the end.
                                                int[] iArr = new int[deck6.cards.size()];
                                                int i4 = 0;
                                                for (int i5 = 0; i5 < deck6.cards.size(); i5++) {
                                                    Deck deck7 = (Deck) deck6.cards.elementAt(i5);
                                                    if (deck7 != null && deck7.selected) {
                                                        String stringBuffer = new StringBuffer().append("/c").append(Integer.toHexString(Display2.encode(deck7.rarity))).append(deck7.name).append("/p  ").append(Format.format(StringTable.get(177), new StringBuffer().append(deck7.count).append("").toString())).toString();
                                                        if (!vector.contains(stringBuffer)) {
                                                            vector.addElement(stringBuffer);
                                                            // iArr[i] counts how many selected cards produced
                                                            // vector line i, so the two must be appended
                                                            // together.
                                                            iArr[i4] = 1;
                                                            i4++;
                                                        } else {
                                                            // Identical lines are merged: the counter for the
                                                            // line already in the vector goes up by one. Because
                                                            // vector and iArr are appended in step, lastIndexOf
                                                            // finds the matching slot; three selected cards with
                                                            // the same rarity, name and count give one line
                                                            // ending "× 3".
                                                            iArr[vector.lastIndexOf(stringBuffer)] = iArr[vector.lastIndexOf(stringBuffer)] + 1;
                                                        }
                                                    }
                                                }
                                                for (int i6 = 0; i6 < vector.size(); i6++) {
                                                    str2 = new StringBuffer().append(str2).append((String) vector.elementAt(i6)).append(" × ").append(iArr[i6]).append("\n").toString();
                                                }
                                            }
                                            str = Format.format("Chọn dùng: \n%U\n\nSau khi hợp thành trân thú tài liệu sẽ biến mất, không trả lại.", str2);
                                        }
                                        // The screen closes only when Deck.craft returns true;
                                        // otherwise it stays open.
                                        if (Deck.craft(s, b, sArr, str, deck2.knb, deck2.leaf, deck2.silver)) {
                                            screen.close();
                                            return;
                                        }
                                        return;
                                    default:
                                        dispatchCommand(screen, iCmd, (Member) null);
                                        return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the Deck held in button 12101's data, or null when the button or its data is absent.
     * Callers must pass a non-null screen.
     */
    private static Deck getItemData(Screen screen) {
        Deck deck = null;
        ActionParam button = screen.getButton(12101);
        if (button != null && button.data != null) {
            deck = (Deck) button.data.getX();
        }
        return deck;
    }
}
