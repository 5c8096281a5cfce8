package unnamed;
import java.util.Vector;

public final class Screen {
	private static int[][] buttonIds = {
		{10051, 10033, 10052 },
		{10034, 10050 },
		{10036, 10064 },
		{10060, 0 },
		{10065, 0 },
		{10035, 10063 },
		{10053, 0 },
		{10054, 0 },
		{10055, 0 },
		{10056, 0 },
		{10057, 0 }
	};

	private int index;

	byte kind = -1;

	private static Vector pending = new Vector();

	private Handler handler;
	private int flags;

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
			if (tabGroup.content == null)
				tabGroup.init(0);
			// Tab 1 is the only tab that shows the horizontal container 9202.
			final int activeTabId = Achievement.levelOf(tabGroup.content.getCode());
			ItemList scrollContainer = screen.getButton(9201);
			if (scrollContainer == null)
				return;
			if (scrollContainer.content == null)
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
						iconBadge.setIconIndex(achievement.getIconId());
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
		Paginator paginator = Paginator.forOwner(screen);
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
			if (scrollContainer.content == null)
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
		Paginator paginator = Paginator.forOwner(screen);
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
			if (scrollContainer.content == null)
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
						if (list.content == null)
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
		if (list.content == null)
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
			badge.setIconIndex(entry != null ? (int) entry.itemId : -1);
			boolean isCard = false;
			// Only a Card in state 0 flags the badge. For any other entry, or none, the flag is
			// cleared.
			isCard = (entry instanceof Card) && (((Card) entry).state == 00);
			badge.setFlagged(isCard);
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
			badge.setSlot(card != null ? card.getSlotIndex() : -1);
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
			label.setStyle(16384, false);
			if (entry != null && entry instanceof Commander)
				label.setStyle(entry.getColor(), 16384);
			label.setText(entry != null ? entry.getName() : "");
			// Mode 2 sizes the name line from pet quality.
			if (entry instanceof Pet && mode == 2) {
				int lineWidth = Display2.formatQuality((int) ((Pet) entry).quality);
				label.lineWidth = lineWidth;
			}
		}
		String unitNumber = "";
		String unitName = "";
		if (entry != null) {
			unitNumber = Format.format(StringTable.get(177), entry.getNumber() + "");
			unitName = Display2.formatName(entry.getId());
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
					campName = StringTable.get(88);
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
			label.setText(entry != null ? (MathUtil.isBlank(entry.getStatus()) ? "--" : entry.getStatus()) : "");
		}
		label = (Label) container.findChild(30028);
		if (label != null) {
			label.setText(entry != null ? entry.getLevel(false) + "" : "");
		}
		label = (Label) container.findChild(30029);
		if (label != null) {
			label.setText(entry != null ? Display2.formatMoney((int) entry.getPrice()) : "");
		}
		label = (Label) container.findChild(30030);
		if (label != null) {
			label.setText(entry != null ? (MathUtil.isBlank(entry.getCategory()) ? "--" : entry.getCategory()) : "");
		}
		label = (Label) container.findChild(30031);
		if (label != null) {
			label.setText(entry != null ? Display2.formatRace(entry.getRace()) : "");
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
				label.setText(Display2.formatRank(((Hireling) entry).rank));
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
		// Loyalty is drawn out of 100 from the hireling's slot value. Mode 3 always hides it.
		Gauge loyalGuide = (Gauge) container.findChild(30024);
		if (loyalGuide != null) {
			loyalGuide.setVisible(true);
			if (entry instanceof Hireling) {
				loyalGuide.setValues(100, ((Hireling) entry).slot);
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
					btn_label0.setText(StringTable.get(79));
					btn_label0.setEnabled(11010);
				}
				break;
			case 1:
				// Summon and release buttons show only while the player can act. The third button
				// always shows.
				boolean can_act = Game.player.canAct();
				if (btn_label0 != null) {
					btn_label0.setVisible(can_act);
					btn_label0.setText(StringTable.get(21));
					btn_label0.setEnabled(11015);
				}
				if (btn_label1 != null) {
					btn_label1.setVisible(can_act);
					btn_label1.setText(StringTable.get(20));
					btn_label1.setEnabled(11014);
				}
				if (btn_label2 != null) {
					btn_label2.setText(StringTable.get(79));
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
					btn_label0.setText(StringTable.get(79));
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
			rangeBadge.setSlot(startSlot);
		}
		rangeLabel = (Label) container.findChild(30017);
		rangeBadge = (Badge) container.findChild(30020);
		if (rangeLabel != null || rangeBadge != null) {
			rangeLabel.setVisible(true);
			rangeBadge.setVisible(true);
			rangeLabel.setText(endLevel + "");
			rangeBadge.setSlot(endSlot);
		}

	}

}
