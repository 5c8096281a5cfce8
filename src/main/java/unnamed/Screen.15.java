package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class Screen {
	// Groups of widget ids
	private static int[][] widgetIdGroups = {{10051, 10033, 10052}, {10034, 10050}, {10036, 10064}, {10060, 0}, {10065, 0},
			{10035, 10063}, {10053, 0}, {10054, 0}, {10055, 0}, {10056, 0}, {10057, 0}};
	private int index;
	private Vector children = new Vector();
	private Screen parent;
	private ActionHandler handler;
	private int flags;
	byte kind = -1;
	private static short counter = 0;
	private Container content;
	private Hashtable attributes;
	private static final Hashtable registry = new Hashtable();
	private static Widget focusedWidget = null;

	private static Vector pending = new Vector();

	public static void openScreen(PetProfile profile) {
		if (profile == null) {
			return;
		}
		Screen scr = create(63);
		Paginator p = Paginator.forScreen(scr);
		p.setProfile(profile);
		scr.handler = Actions.getInstance();
		scr.centerLayout();
		push(scr);
		showPlayerInfo(scr, profile, true);
	}

	// ---------------------------------------------------------------------------------------------------------
	public static void openCountryAction(Screen parent, Quest quest, byte detail) {
		if (!Features.isAvailable()) {
			return;
		}
		if (quest == null) {
			return;
		}
		// Generate form
		int formID = 103;
		Screen scr = create(formID);
		// Bind the quest
		Paginator p = Paginator.forScreen(scr);
		p.setQuest(quest);
		scr.kind = detail;
		scr.parent = parent;
		scr.handler = Actions.getInstance();
		scr.centerLayout();

		// The quest's reward or exchange data is prepared before fillCountryInfo reads it for this
		// kind.
		if (detail == 0) {
			quest.prepareRewards();
		} else if (detail == 1) {
			quest.prepareExchange();
		}

		fillCountryInfo(scr, true);
		push(scr);
	}

	public static void fillCountryInfo(Screen scr, boolean show) {
		if (scr == null) {
			return;
		}
		try {
			byte strategy = scr.kind;
			// Check data
			Quest quest = scr.getPaginator().getQuest();
			if (quest == null) {
				return;
			}

			ActionParam compTab = null;
			if (show) {
				compTab = scr.findList(240);
				if (compTab == null) {
					return;
				}
				// Exchange mode (kind 1) hides widgets 10301 and 10302 in the tab list.
				if (strategy == 1) {
					compTab.findWidget(10301).setVisible(false);
					compTab.findWidget(10302).setVisible(false);
				}
				if (compTab.selected == null) {
					compTab.select(0);
				}
				TextBox nameComp = (TextBox) scr.findWidget(10306);
				// The selected tab's value chooses which reward or exchange group is loaded.
				int strategyDetail = compTab.selected.getValue();
				// Prepare data
				String rawData[][] = null;
				int index[][] = null;
				if (strategy == 0) {
					rawData = quest.getRewardNames(strategyDetail);
					index = quest.getRewardData(strategyDetail);
				} else if (strategy == 1) {
					rawData = quest.getExchangeNames(strategyDetail);
					index = quest.getExchangeData(strategyDetail);
					if (nameComp != null) {
						nameComp.setText("\u0110\u1ed5i");
					}
				}
				if (rawData == null) {
					return;
				}
				if (index == null) {
					return;
				}
				ActionParam rewards = null;
				rewards = scr.findList(10307);
				if (rewards == null) {
					return;
				}
				rewards.removeAll();
				Container list = null;
				list = (Container) scr.findWidget(10308);
				if (list == null) {
					return;
				}

				// Rows are built from rawData's length; index must have at least as many entries,
				// or the loop throws into the catch below.
				for (int i = 0; i < rawData.length; i++) {
					Container item = (Container) list.duplicate();
					item.setData(index[i]);
					TextBox t = null;
					t = (TextBox) item.findWidget(10309);
					if (t != null) {
						t.setText(rawData[i][0]);
					}
					t = (TextBox) item.findWidget(10310);
					if (t != null) {
						t.setText(rawData[i][1]);
					}
					rewards.addItem(item);
				}
				if (rewards.selected == null) {
					rewards.select(0);
				}
				rewards.relayout();
			}
			// The five counters are refreshed even when show is false, so a caller can update only
			// the numbers without rebuilding the lists.
			TextBox t = null;
			t = (TextBox) scr.findWidget(10311);
			if (t != null) {
				t.setText(MathUtil.formatNumber(quest.firstCount, 1));
			}
			t = (TextBox) scr.findWidget(10312);
			if (t != null) {
				t.setText(MathUtil.formatNumber(quest.secondCount, 1));
			}
			t = (TextBox) scr.findWidget(10313);
			if (t != null) {
				t.setText(MathUtil.formatNumber(quest.thirdCount, 1));
			}
			t = (TextBox) scr.findWidget(10314);
			if (t != null) {
				t.setText(MathUtil.formatNumber(quest.fourthCount, 1));
			}
			t = (TextBox) scr.findWidget(10315);
			if (t != null) {
				t.setText(MathUtil.formatNumber(quest.fifthCount, 1));
			}

		} catch (Exception e) {
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	public static void showDayChoice(Quest quest, byte kind) {
		if (quest == null) {
			openError("\u0110\u1ed1i t\u01b0\u1ee3ng qu\u1ed1c gia kh\u00f4ng t\u1ed3n t\u1ea1i!");
			return;
		}
		// Generate form
		int formID = 76;
		Screen scr = create(formID);
		// Bind the quest
		Paginator p = Paginator.forScreen(scr);
		p.setQuest(quest);
		scr.kind = kind;
		scr.handler = Actions.getInstance();
		scr.centerLayout();
		TextBox title = (TextBox) scr.findWidget(7609);
		// Cho buoi hom nay
		if (kind == 0) {
			Quest.loadSchedule(quest, (byte) 3);
			if (title != null) {
				title.setText("H\u00f4m nay");
			}
		} else if (kind == 2) {
			Quest.loadTodaySchedule(quest);
			if (title != null) {
				title.setText("H\u00f4m nay");
			}
			// Cho buoi mai
		} else if (kind == 1) {
			Quest.loadTomorrowSchedule(quest);
			if (title != null) {
				title.setText("Mai");
			}
		}
		fillDetails(scr, quest);
		push(scr);
	}

	public static void sendServerRequest(Quest quest, Screen parent, int requestID, int skipID) {
		if (!Features.isAvailable()) {
			return;
		}
		if (quest == null) {
			return;
		}
		quest.clearSelection();

		int formID = 98;
		// Generate form
		Screen scr = create(formID);
		scr.parent = parent;
		Container list = null;
		list = scr.findList(9805);
		if (list == null) {
			return;
		}
		Paginator p = Paginator.forScreen(scr);
		p.setQuest(quest);
		p.amount = requestID;
		p.limit = skipID;
		// The item count is set from the list's child count after loading; if loading did not
		// complete, an error is shown and the screen is never pushed.
		p.load(false, 4);
		p.setItemCount(list.getChildCount());
		if (!p.isLoaded()) {
			openError("D\u1eef li\u1ec7u server \u1ee7y th\u00e1c th\u00e0nh vi\u00ean l\u1ed7i!");
			return;
		}

		scr.handler = Actions.getInstance();
		scr.centerLayout();
		push(scr);
	}

	public static void refreshSelection(Screen s, Vector retRanks) {
		if (s == null) {
			return;
		}
		try {
			// Check quest data
			Paginator p = s.getPaginator();
			if (p == null) {
				return;
			}
			Quest quest = p.getQuest();
			if (quest == null) {
				return;
			}
			// Take selected list
			ActionParam compTab = null;
			compTab = s.findList(9805);
			if (compTab == null) {
				return;
			}
			if (compTab.selected == null) {
				compTab.select(0);
			}
			// Loop through all index
			for (int i = 0; i < compTab.getChildCount(); i++) {
				Commander result = null;
				// Rows beyond the end of retRanks get null data, which hides their rank label and
				// clears the row.
				if (!MathUtil.isOutOfRange(i, retRanks)) {
					result = (Commander) retRanks.elementAt(i);
				}
				// Reset container
				Container item = null;
				item = (Container) compTab.getChild(i);
				item.setData(result);
				refreshContainer(item, result, -1);
				TextBox t = null;
				t = (TextBox) item.findWidget(9807);
				if (t != null) {
					// Hien thi hang neu co
					t.setVisible(result != null);
					t.setIcon(quest.getRank((Member) result));
				}
			}
			// Hien thi so luong da chon
			TextBox select = null;
			select = (TextBox) s.findWidget(9801);
			if (select != null) {
				// Shows the number of selected members against p.limit, which sendServerRequest
				// sets from skipID.
				select.setText(Format.replace("\u0110\u00e3 ch\u1ecdn %U", ((new StringBuffer()).append(quest.selectedMembers.size()).append("/").append(p.limit)).toString()));
			}
		} catch (Exception e) {
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	public static void showSlotAction(Quest quest, Screen parent, byte kind, int compID) {
		if (quest == null) {
			return;
		}
		// Only kinds 0 and 1 open a screen; kind 0 also needs the feature to be available, and any
		// other kind returns without creating one.
		if (kind == 0) {
			if (!Features.isAvailable()) {
				return;
			}
			quest.loadTasks(compID);
		} else if (kind == 1) {
			quest.loadEntrusted();
		} else {
			return;
		}

		int formID = 97;
		// Generate form
		Screen scr = create(formID);
		// Cha
		scr.parent = parent;
		// Kind
		scr.kind = kind;
		Paginator p = Paginator.forScreen(scr);
		p.setQuest(quest);
		// Mission points and compID are kept on the paginator; fillItemList reads p.limit for the
		// team label.
		p.amount = quest.missionPoints;
		p.limit = compID;
		fillItemList(scr);
		scr.handler = Actions.getInstance();
		scr.centerLayout();
		push(scr);
	}

	public static void fillItemList(Screen scr) {
		if (scr == null) {
			return;
		}
		try {
			byte type = scr.kind;
			// Check quest data
			Paginator p = scr.getPaginator();
			if (p == null) {
				return;
			}
			Quest quest = p.getQuest();
			if (quest == null) {
				return;
			}
			// Take selected list
			Container prototype = null;
			// Both prototype rows must exist before anything is changed; if either is missing the
			// method returns without touching the screen.
			prototype = (Container) scr.findWidget(9710);
			if (prototype == null) {
				return;
			}
			prototype = (Container) scr.findWidget(9711);
			if (prototype == null) {
				return;
			}

			// Cleared so the prototype used below comes only from the kind branch; a kind other
			// than 0 or 1 leaves it null, and the duplicate call then throws into the catch below.
			prototype = null;

			TextBox score = (TextBox) scr.findWidget(9706);
			TextBox team = (TextBox) scr.findWidget(9718);
			TextBox autoUse = (TextBox) scr.findWidget(9709);

			if (type == 0) {
				if (score != null) {
					score.setText(Format.replace("\u0110i\u1ec3m n.v\u1ee5: %U", ((new StringBuffer()).append(quest.missionPoints).append("/").append(quest.maxMissionPoints).toString())));
				}
				if (team != null) {
					team.setText(Display2.getLabel(p.limit));
				}
				if (autoUse != null) {
					autoUse.setVisible(true);
				}
				prototype = (Container) scr.findWidget(9710);
			} else if (type == 1) {
				if (score != null) {
					score.setText("\u1ee6y th\u00e1c");
				}
				if (team != null) {
					team.setText("\u1ee6y th\u00e1c");
				}
				if (autoUse != null) {
					autoUse.setVisible(false);
				}
				prototype = (Container) scr.findWidget(9711);
			}

			ActionParam uniSelect = null;
			uniSelect = scr.findList(9701);
			if (uniSelect == null) {
				return;
			}
			// Reset current ID
			int selected = 0;
			if (uniSelect.getScrollBar() != null) {
				selected = uniSelect.getScrollBar().getPosition();
			}
			uniSelect.removeAll();
			// Hien thi toan bo so luong trang bi
			Vector data = quest.delegations;
			for (int i = 0; data != null && i < data.size(); i++) {
				Delegation item = (Delegation) data.elementAt(i);
				if (item == null) {
					continue;
				}
				// Tao mot cuon moi
				Container cont = (Container) prototype.duplicate();
				cont.setData(item);
				TextBox t = (TextBox) cont.findWidget(9712);
				if (t != null) {
					t.setText((new StringBuffer()).append(item.getType().name).append("(").append(item.level).append(")").toString());
				}
				// So lan
				t = (TextBox) cont.findWidget(9713);
				if (t != null) {
					int activeDays = item.remainingUses;
					t.setText(activeDays == -1 ? "Kh\u00F4ng gi\u1edbi h\u1ea1n" : Format.replace("%U l\u1ea7n", ((new StringBuffer()).append(activeDays).append("")).toString()));
				}
				t = (TextBox) cont.findWidget(9717);
				if (t != null) {
					t.setText(item.getDescription());
				}
				// Hinh anh
				Badge hinh = null;
				hinh = (Badge) cont.findWidget(9715);
				if (hinh != null) {
					hinh.setIcon(item.getIcon(1));
				}
				uniSelect.addItem(cont);
			}

			uniSelect.relayout();
			// Reselects the previously current index after the rebuild; if that index no longer
			// exists and nothing is selected, the first entry is taken below.
			uniSelect.select(uniSelect.currentIndex);
			if (uniSelect.selected == null) {
				uniSelect.select(0);
			}
			// The scroll position is read before removeAll and restored here with its sign
			// flipped, so rebuilding the list keeps the user's place instead of jumping to the
			// top.
			uniSelect.scrollTo(0, -selected);
		} catch (Exception e) {
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	public static void showStatusAction(Quest quest, Screen parent, byte detail) {
		if (quest == null) {
			return;
		}

		int formID = 74;
		// Generate form
		Screen scr = create(formID);
		// Cha
		scr.kind = detail;
		scr.parent = parent;
		// Bind the quest
		Paginator p = Paginator.forScreen(scr);
		p.setQuest(quest);
		scr.handler = Actions.getInstance();
		scr.centerLayout();

		Widget btn = null;
		// Detail 0 hides buttons 7406 and 7407 only for players who are not members; detail 1
		// always hides them and also 7404.
		if (detail == 0) {
			boolean isJoined = quest.hasMember((Member) Game.player);
			if (!isJoined) {
				btn = scr.findWidget(7406);
				if (btn != null) {
					btn.setVisible(false);
				}

				btn = scr.findWidget(7407);
				if (btn != null) {
					btn.setVisible(false);
				}
			}
		} else if (detail == 1) {
			btn = scr.findWidget(7404);
			if (btn != null) {
				btn.setVisible(false);
			}

			btn = scr.findWidget(7406);
			if (btn != null) {
				btn.setVisible(false);
			}

			btn = scr.findWidget(7407);
			if (btn != null) {
				btn.setVisible(false);
			}
		}

		showBattleInfo(scr, quest, true);
		push(scr);
	}

	public static void openCountryPanel(Quest quest, byte col) {
		// Column 0 clears the screen stack before opening, so this panel becomes the root.
		if (col == 0) {
			clearStack();
		}

		int formID = 79;
		// Generate form
		Screen scr = create(formID);
		// Kind
		scr.kind = col;
		Paginator p = Paginator.forScreen(scr);
		p.setQuest(quest);
		scr.handler = Actions.getInstance();
		scr.centerLayout();
		Widget tab;
		if (col == 0) {
			p.setProfile((PetProfile) null);
			updateView(scr, quest, true);

		} else if (col == 2) {
			ActionParam cont = scr.findList(7442);
			Widget s = scr.findWidget(7443);
			if (cont != null) {
				for (int i = 0; i < cont.getChildCount(); i++) {
					tab = cont.getChild(i);
					tab.setVisible(false);
				}
				// The tab widget s is used without a null check; only the tab list is checked.
				s.setVisible(true);
				cont.setActiveTab(s);
			}
			updateView(scr, quest, true);
		} else if (col == 1) {
			if (!Features.isAvailable()) {
				return;
			}
			ActionParam cont = scr.findList(7442);
			Widget s = scr.findWidget(7444);
			if (cont != null) {
				for (int i = 0; i < cont.getChildCount(); i++) {
					tab = cont.getChild(i);
					tab.setVisible(false);
				}
				s.setVisible(true);
				cont.setActiveTab(s);
			}
			updateView(scr, quest, true);
			// Column 1 skips the push only when loading is incomplete and there is no result.
			if (!p.isLoaded()) {
				if (p.getResult() == null) {
					return;
				}
			}
		}

		push(scr);
	}

	public static void showMailSummary(Mail mail) {
		if (mail == null) {
			return;
		}
		// Generate form
		int formID = 114;
		Screen scr = create(formID);
		// Bind the mail
		Paginator p = new Paginator(scr);
		p.setMail(mail);
		scr.handler = Actions.getInstance();
		scr.centerLayout();

		try {
			TextArea subject = (TextArea) scr.findWidget(11401);
			if (subject != null) {
				subject.setText(mail.subject);
			}
			TextArea body = (TextArea) scr.findWidget(11402);
			if (body != null) {
				body.setText(mail.getBody());
			}
		} catch (Exception e) {
		}
		push(scr);
	}

	public static void showMailDetail(Mail mail) {
		if (mail == null) {
			return;
		}
		// Generate form
		int formID = 55;
		Screen scr = create(formID);
		// Bind the mail
		Paginator p = null;
		p = new Paginator(scr);

		p.setMail(mail);
		scr.handler = Actions.getInstance();
		scr.centerLayout();

		try {
			TextBox contact = (TextBox) scr.findWidget(5503);
			if (contact != null) {
				contact.setText(mail.getContactName());
			}
			Widget flagged = (TextBox) scr.findWidget(11298);
			// Widget 11298 stays visible only when the mail has flag 32.
			if (flagged != null && !mail.hasFlag(32)) {
				flagged.setVisible(false);
			}
			TextBox heading = (TextBox) scr.findWidget(5509);
			// Flags are checked in order 1, 64, 128, so a mail with both 1 and 64 gets the flag 1
			// heading.
			if (heading != null) {
				if (mail.hasFlag(1)) {
					heading.setText("Th\u01b0 \u0111\u00e3 nh\u1eadn");
				} else if (mail.hasFlag(64)) {
					heading.setText("Th\u01b0 tr\u1ea3 l\u1ea1i");
				} else if (mail.hasFlag(128)) {
					heading.setText("Th\u01b0 x\u00e1c nh\u1eadn");
				} else {
					heading.setText("Nh\u1eadn th\u01b0");
				}
			}
			Widget frame = (TextBox) scr.findWidget(5502);
			if (frame != null && mail.hasFlag(1)) {
				frame.setBackground(11082);
			}
			TextBox contactLabel = (TextBox) scr.findWidget(5510);
			if (contactLabel != null) {
				if (mail.hasFlag(1)) {
					contactLabel.setText("Ng\u01b0\u1eddi nh\u1eadn:");
				} else {
					contactLabel.setText("Ng\u01b0\u1eddi g\u1eedi:");
				}
			}
			ActionParam slots = scr.findList(5501);
			if (slots != null) {
				if (slots.selected == null) {
					slots.select(0);
				}
				// Only non-empty items take a slot
				int slotIndex = 0;
				for (int k = 0; mail.items != null && k < mail.items.length; k++) {
					Item2 item;
					Panel cell;
					// The slot index advances only when the item is non-null, so null entries in
					// mail.items leave no gap: items {A, null, B} land in slots 0 and 1.
					if ((item = mail.items[k]) != null && (cell = (Panel) slots.getChild(slotIndex++)) != null) {
						cell.setData(item);
						Badge icon = (Badge) cell.findWidget(5506);
						if (icon != null) {
							icon.setSprite(item.iconId, item.iconFrame);
							if (item.quantity > 1) {
								icon.setCount(item.quantity);
							}
						}
						TextBox name = (TextBox) cell.findWidget(5507);
						if (name != null) {
							name.setText(item.name);
						}
					}
				}
				showAmounts(new int[]{mail.firstValue, mail.secondValue, mail.thirdValue}, (Container) scr.findWidget(5512), true);
				showAmounts(new int[]{mail.fourthValue, mail.fifthValue, mail.sixthValue}, (Container) scr.findWidget(5513), true);
				TextArea body = (TextArea) scr.findWidget(5504);
				if (body != null) {
					body.setText(mail.getBody());
				}
				Container options = scr.findList(5511);
				if (options != null) {
					Vector labels = new Vector();
					Vector values = new Vector();
					Mail.collectOptions(mail, labels, values);
					// Options fill from the last child backwards
					int next = 0;
					// Options are filled from the last child backwards, so the first label goes to
					// the bottom child; with three children and two labels, children 2 and 1 get
					// labels 0 and 1 and child 0 is hidden.
					for (int k = options.getChildCount() - 1; k >= 0; k--) {
						TextBox option = (TextBox) options.getChild(k);
						if (option != null) {
							if (MathUtil.isOutOfRange(next, labels)) {
								option.setVisible(false);
							} else {
								String label = (String) labels.elementAt(next);
								Integer value = (Integer) values.elementAt(next);
								option.setText(label);
								option.setData(value);
								next++;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		push(scr);
	}

	public static void openCountryDialog(Screen parent, Object data, boolean refresh) {
		// Check parent
		if (parent == null) {
			return;
		}
		// Check character
		if (data == null || (data instanceof Character2) == false) {
			return;
		}
		try {

			Character2 c = (Character2) data;
			Inventory inventory = c.inventory;
			if (inventory == null) {
				return;
			}

			Container p = parent.content;
			if (p == null) {
				return;
			}

			// * Set top panel
			p.setData(c);

			// * Equip panel, taken from form 67 if missing
			Panel equip = (Panel) parent.findWidget(39);
			// When the parent has no equip panel, one is taken from a fresh form 67 and its panel,
			// list 41 and widget 43 are added to the parent so later lookups by id find them.
			if (equip == null) {
				int id = 67;
				Screen scr = create(id);
				equip = (Panel) scr.findWidget(39);
				parent.addChild(equip);
				parent.addChild(equip.findWidget(41));
				parent.addChild(equip.findWidget(43));
			}
			// All three panels start hidden; only the ones that match the selected tab are shown
			// again below.
			p.setChildShown(equip, false);

			// * Set info tab
			ActionParam tab = parent.findList(30);
			p.setChildShown(tab, false);

			// * Set dual panel
			Panel dual = (Panel) parent.findWidget(42);
			p.setChildShown(dual, false);

			// * Kiem tra tab dang chon
			String title = null;
			ActionParam title2 = (ActionParam) parent.findWidget(240);
			if (title2 != null) {
				title2.select(title2.currentIndex);
				title = ((TextBox) title2.selected).getText();
			}
			// With no tab list or no selected text, the screen falls back to the first tab title
			// from StringTable.
			if (title == null) {
				title = StringTable.get(0);
			}

			TextBox equipMark = (TextBox) parent.findWidget(38);
			TextBox dualMark = (TextBox) parent.findWidget(43);

			if (equipMark != null) {
				equipMark.setVisible(true);
			}
			if (dualMark != null) {
				dualMark.setVisible(true);
			}

			if (title.equals(StringTable.get(0))) {
				// + Hien thi thong tin
				p.showChild(tab);
				ImageView s = (ImageView) parent.findWidget(33);
				if (s != null) {
					s.setImage(Sprite.toIcon(c.getSprite(), true));
				}
				refreshCounters(parent, c.inventory);
				if (equipMark != null) {
					equipMark.setText(StringTable.get(82));
					// The equip command is shown only when viewing the player's own character.
					if (c != Game.player) {
						equipMark.setVisible(false);
					}
				}

			} else if (title.equals(StringTable.get(117)) || title.equals(StringTable.get(113)) || title.equals(StringTable.get(159))) {
				p.showChild(equip);
				// Gan vat pham
				Vector dataArray;
				if (title.equals(StringTable.get(159))) {
					dataArray = Game.specialItems;
				} else {
					dataArray = Game.items;
				}

				Container cont = parent.findList(41);
				if (cont != null) {
					int size = cont.getChildCount();
					for (int i = 0; i < size; i++) {
						Badge slot = (Badge) cont.getChild(i);
						if (slot == null) {
							continue;
						}
						Item2 item = null;
						// Slots past the end of the item vector are given null so applyItemState
						// can clear them.
						if (!MathUtil.isOutOfRange(i, dataArray)) {
							item = (Item2) dataArray.elementAt(i);
						}
						applyItemState(item, slot, parent.hasFlag(8192));
					}
				}

				// + Cai dat nut lenh
				if (equipMark != null) {
					if (title.equals(StringTable.get(117))) {
						equipMark.setText(StringTable.get(98));
					} else if (title.equals(StringTable.get(113))) {
						equipMark.setText(StringTable.get(113));
					} else if (title.equals(StringTable.get(159))) {
						equipMark.setVisible(false);
					}
				}
				if (dualMark != null) {
					if (title.equals(StringTable.get(117))) {
						dualMark.setText(StringTable.get(c.isAlternate() ? 84 : 83));
					} else if (title.equals(StringTable.get(113))) {
						dualMark.setText(StringTable.get(118));
					} else if (title.equals(StringTable.get(159))) {
						dualMark.setText(StringTable.get(160));
					}
				}

			} else if (title.equals(StringTable.get(114)) && equipMark != null) {
				equipMark.setText(StringTable.get(114));
			}

			p.showChild(dual);

			// Display the item list
			refreshSlots(parent, c);

			ActionParam items = (ActionParam) parent.findWidget(34);
			if (items == null) {
				return;
			}
			// Back to first page
			if (refresh) {
				items.select(0);
				setInfoLabel(parent, items.getChild(0));
			}

			// + Cai dat nut lenh dong/tra thong tin
			TextBox lock = (TextBox) parent.findWidget(11316);
			if (lock != null) {
				// Flag 8192 on the parent switches the button text and also the slot state passed
				// to applyItemState above.
				if (parent.hasFlag(8192)) {
					lock.setText("\u0110\u00f3ng");
				} else {
					lock.setText("Tra");
				}
			}
			parent.centerLayout();
		} catch (Exception e) {
		}
	}
}
