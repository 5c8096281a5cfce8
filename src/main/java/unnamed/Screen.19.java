package unnamed;
import java.util.Hashtable;
import java.util.Vector;

// This part of the Screen class builds and opens the screens for war battles, troop details,
// teams, deployment and battle state, filling their lists and labels.
public final class Screen {
	private static int[][] idGroups = {{10051, 10033, 10052}, {10034, 10050}, {10036, 10064}, {10060, 0}, {10065, 0},
			{10035, 10063}, {10053, 0}, {10054, 0}, {10055, 0}, {10056, 0}, {10057, 0}};
	private int index;
	byte kind = -1;
	private static Vector pending = new Vector();
	private int mode = 0;
	private Container panel;
	private Hashtable properties;
	private Screen parent;
	private Vector children = new Vector();
	private Widget focus;
	private ScreenHandler handler;
	private static final Hashtable cache = new Hashtable();
	private int flags;

	/**
	 * Opens the filter menu listing every war battle type, plus an "all" entry.
	 *
	 * @param caller screen to return to on close
	 */
	public static void openWarFilterMenu(Screen caller) {
		Vector labels = new Vector();
		Vector vals   = new Vector();

		// The value -2 marks the "all" entry and the final close entry carries null, so neither
		// can clash with the battle types 0 to 11.
		labels.addElement("Tất cả"); vals.addElement(Integer.valueOf(-2));

		// One entry per war battle type from 0 to 11, each using the value of its type index.
		for (int i = 0; i < 12; i++) {
			labels.addElement(WarBattle.titleOf(i, true));
			vals.addElement(Integer.valueOf(i));
		}

		labels.addElement(Strings.get(4)); vals.addElement(null);

		createSimple(BitUtil.toArray(labels), vals, -1, Actions.getInstance(), (byte) 28, caller);
	}

	public static void openGroup(WarBattle war) {
		// Without a team, only an error is shown and screen 133 is never created.
		if (!Client.player.hasTeam()) {
			openError("Bạn chưa tổ đội, trong quân đội chỉ có mình bạn!");
			return;
		}
		Screen s = create(133);
		Bag.of(s).setWarBattle(war);
		s.handler = Actions.getInstance();
		s.centerLayout();
		if (s != null) try {
			ActionParam bar = s.getButton(13301);
			if (bar != null) {
				// The first slot is selected only when nothing is selected yet, so an existing
				// selection is kept.
				if (bar.widget == null) bar.select(0);
				Vector members = Client.getMembers(6);
				for (int i = 0; i < bar.size(); i++) {
					Actor member = null;
					// Slots beyond the member list are given a null actor, so leftover rows are
					// cleared rather than keeping old data.
					if (!BitUtil.isAbsent(i, members))
						member = (Actor) members.elementAt(i);
					Container slot = (Container) bar.get(i);
					slot.setActor(member);
					fillCharacterRow(slot, member, 5);
				}
			}
		} catch (Exception ex) {}
		push(s);
	}

	/**
	 * Mở menu chi tiếu đội bằng cách thêm vào menu.
	 */
	public static void openTroopDetail(WarBattle war, EntryList entry, Screen parent) {
		if (!Features.isEnabled())
			return;
		if (war == null || entry == null)
			return;
		Screen s = create(132);
		s.parent = parent;
		Bag bag = Bag.of(s);
		bag.setWarBattle(war);
		bag.setEntry(entry);
		s.handler = Actions.getInstance();
		s.centerLayout();
		ActionParam bar = s.getButton(13201);
		if (bar != null) {
			bar.select(0);
			bar.setActive(true);
		}
		push(s);
	}

	/**
	 * Requests the command lists of both sides of {@code war} and opens the screen showing them.
	 */
	public static void openNeighbourList(WarBattle war) {
		if (war == null) return;
		boolean received = false;
		Packet request = Network.createRequest();
		if (Network.send(request)) {
			Packet response = Network.readResponse();
			if (response != null) {
				// Skip the leading header fields
				response.readCount();
				response.readString();
				response.readString();
				war.title = response.readString();
				// The count is cast to short, so a value above 32767 turns negative and the loop
				// then reads no entries.
				short count = (short) response.readCount();
				war.attackers = new Vector();
				for (int i = 0; i < count; i++) {
					war.attackers.addElement(UnitInfo.read(response));
				}
				count = (short) response.readCount();
				war.defenders = new Vector();
				for (int i = 0; i < count; i++) {
					war.defenders.addElement(UnitInfo.read(response));
				}
				received = true;
			}
		}
		// On a send failure or an empty response, both unit lists keep their previous values and
		// no screen is opened.
		if (!received) {
			openError("Nhận danh sách kế mưu chiến trường lỗi ");
			return;
		}
		Screen s = create(135);
		Bag.of(s).setWarBattle(war);
		s.handler = Actions.getInstance();
		s.centerLayout();
		if (s != null) try {
			Bag bag;
			WarBattle battle;
			ActionParam btnList;
			if ((bag = s.getBag()) != null
					&& (battle = bag.getWarBattle()) != null
					&& (btnList = s.getButton(13501)) != null) {
				btnList.clear();
				Container openScreens = (Container) s.getComponentById(13502);
				TextBox shown = (TextBox) s.getComponentById(13506);
				if (openScreens != null && shown != null) {
					// Attackers are added before defenders, each group under its own header
					// numbered 1 and 2; an empty or null group adds no header at all.
					fillRows(battle.attackers, btnList, openScreens, shown, Format.format("Chỉ lệnh %U", "1"));
					fillRows(battle.defenders, btnList, openScreens, shown, Format.format("Chỉ lệnh %U", "2"));
					if (btnList.widget == null) btnList.select(0);
					btnList.commit();
				}
			}
		} catch (Exception ex) {}
		push(s);
	}

	/** Adds a header row followed by one copied row per entry of {@code names}. */
	private static void fillRows(Vector names, ActionParam list, Container separator,
			TextBox border, String headerTemplate) {
		if (names == null || names.size() <= 0)
			return;
		// The header is a copy of the shown label and each row a copy of the row template; the
		// templates themselves are never added to the list.
		TextBox header = (TextBox) border.copy();
		header.setText(headerTemplate);
		list.add(header);
		for (int i = 0; i < names.size(); i++) {
			UnitInfo info = (UnitInfo) names.elementAt(i);
			// Null entries are skipped, but the header is still added as long as the vector is
			// non-empty.
			if (info == null)
				continue;
			Container cc = (Container) separator.copy();
			cc.setInfo(info);
			TextBox lb1 = (TextBox) cc.getChild(13503);
			if (lb1 != null) {
				lb1.setHint(info.getTitle());
			}
			list.add(cc);
		}
	}

	/**
	 * Mở menu chiến dịch/chiến trường hiện tại dựa vào dữ liệu của battle.
	 */
	public static void openGroupInfo(WarBattle war) {
		if (war == null) return;
		// The battle is reset before the detail screen is filled, so the tabs show its state after
		// the reset.
		war.reset();
		Screen s = create(143);
		Bag.of(s).setWarBattle(war);
		s.handler = Actions.getInstance();
		s.centerLayout();
		fillWarDetail(s);
		push(s);
	}

	/**
	 * Fills the war detail list according to the selected tab.
	 */
	public static void fillWarDetail(Screen s) {
		if (s == null) return;
		try {
			Bag bag;
			if ((bag = s.getBag()) == null) return;
			WarBattle battle;
			if ((battle = bag.getWarBattle()) == null) return;
			ActionParam tabs = s.getButton(14305);
			if (tabs == null) return;
			// Selecting tab 0 when nothing is selected ensures the id read on the next line comes
			// from a real widget.
			if (tabs.widget == null) tabs.select(0);
			int tabId = tabs.widget.getId();
			ActionParam list = s.getButton(14304);
			if (list == null) return;
			list.clear();
			TextBox header1 = (TextBox) s.getComponentById(14301);
			TextBox header2 = (TextBox) s.getComponentById(14302);
			TextBox header3 = (TextBox) s.getComponentById(14303);
			// Troop slots tab
			if (tabId == 14306) {
				if (header1 != null) header1.setText("Vị trí");
				if (header2 != null) header2.setText("Độ bền");
				if (header3 != null) header3.setText("Quân đội/Lính");
				Container template = (Container) s.getComponentById(14308);
				if (template == null) return;
				// One row per non-empty slot, in slot order; null slots leave no gap in the list.
				for (int i = 0; i < battle.slots.length; i++) {
					// A fresh copy of the template is made before the null check, so an empty slot
					// still costs one copy that is then dropped and never added.
					Container slot = (Container) template.copy();
					Unit am;
					if ((am = battle.slots[i]) == null) continue;
					TextBox troopName = (TextBox) slot.getChild(14309);
					if (troopName != null) troopName.setText(am.name);
					TextBox troopStatus = (TextBox) slot.getChild(14310);
					if (troopStatus != null) troopStatus.setText(am.getStatus());
					TextBox troopArmy = (TextBox) slot.getChild(14311);
					if (troopArmy != null) troopArmy.setText(am.current+"/"+am.max);
					list.add(slot);
				}
			}
			// Match notes tab
			else if (tabId == 14316) {
				if (header1 != null) header1.setText("Tình hình hiệp đấu");
				if (header2 != null) header2.setText("");
				if (header3 != null) header3.setText("");
				Choice template = (Choice) s.getComponentById(14317);
				if (template == null) return;
				if (battle.notes == null) return;
				for (int i = 0; i < battle.notes.size(); i++) {
					String country = (String) battle.notes.elementAt(i);
					// Blank notes are skipped.
					if (BitUtil.isBlank(country))
						continue;
					Choice c = (Choice) template.copy();
					c.setText(country);
					list.add(c);
				}
			}
			// Deployed squads tab
			else if (tabId == 14307) {
				if (header1 != null) header1.setText("Vị trí");
				if (header2 != null) header2.setText("Quân xuất chiến");
				if (header3 != null) header3.setText("");
				Container template = (Container) s.getComponentById(14312);
				if (template == null) return;
				if (battle.squads == null) return;
				for (int i = 0; i < battle.squads.size(); i++) {
					EntryList n = (EntryList) battle.squads.elementAt(i);
					if (n == null) continue;
					Container ht = (Container) template.copy();
					ht.setEntry(n);
					TextBox htName = (TextBox) ht.getChild(14313);
					if (htName != null) {
						String title = "【"
								+ WarBattle.titleOf(n.mode, true)
								+ "】";
						htName.setText(title + " "
								+ Format.format("[%U người]%U", new String[] {n.unitCount + "",
										n.owner != null ? n.owner.getName() : "Chưa biết"}));
					}
					list.add(ht);
				}
			}
			// The first row is selected only if nothing is selected yet, and commit comes after
			// all rows are added.
			if (list.widget == null) list.select(0);
			list.commit();
		} catch (Exception ex) {}
	}

	/**
	 * Opens the command screen for the current battle state.
	 */
	public static void openCurrentUnit() {
		BattleState battle = BattleState.current();
		if (battle == null) return;
		Screen s = create(136);
		Bag.of(s).setBattleState(battle);
		s.handler = Actions.getInstance();
		s.centerLayout();
		fillCommandPanel(s, battle, true);
		push(s);
	}

	/**
	 * Điền dữ liệu vào menu chỉ huy chiến dịch.
	 *
	 * @param battle Chiến trường để lấy thông tin, có thể null.
	 */
	public static void fillCommandPanel(Screen s, BattleState battle, boolean showDetail) {
		if (s == null) return;
		try {
			Container f = s.panel;
			// Hide all tab pages, then show the selected one
			f.setShown(s.getComponentById(13631), false);
			f.setShown(s.getComponentById(13809), false);
			f.setShown(s.getComponentById(13906), false);
			// With no tab bar or no current tab, the first tab (13623) is used as the default.
			int tabId = 13623;
			ActionParam tabBar = s.getButton(13630);
			if (tabBar != null) {
				if (tabBar.widget != null) tabId = tabBar.widget.getId();
			}
			if (tabBar != null) tabBar.setCurrent(tabBar.getChild(tabId));
			// Pages that are not loaded yet are copied in from their own screens
			switch (tabId) {
			case 13623: {
				Widget c = s.getComponentById(13631);
				f.add(c); break;
			}
			case 13624: {
				Widget c = s.getComponentById(13809);
				// Pages 13809 and 13906 live on screens 138 and 139; their children are copied in
				// only on first use, and later calls find the page already present.
				if (c == null) { s.copyChildren(create(138)); c = s.getComponentById(13809); }
				f.add(c); break;
			}
			case 13625: {
				Widget c = s.getComponentById(13906);
				if (c == null) { s.copyChildren(create(139)); c = s.getComponentById(13906); }
				f.add(c); break;
			}
			}
			// Fill the selected tab's page.
			switch (tabId) {
			case 13623:
				fillDetails2(s, battle);
				break;
			case 13624:
				fillFilterPanel(s, battle);
				break;
			case 13625:
				fillItemList(s, battle, true);
				break;
			}
			s.centerLayout();
		} catch (Exception ex) {}
	}

	/**
	 * Fills the member panel, using the automatic or the manual row layout depending on the
	 * battle phase.
	 */
	public static void fillFilterPanel(Screen s, BattleState battle) {
		if (s == null || battle == null) return;
		try {
			Bag bag;
			if ((bag = s.getBag()) == null) return;
			// Phase 1 is the only manual phase; every other phase value, including 0 or negative
			// ones, counts as automatic.
			boolean auto = battle.phase != 1;
			Widget tY;
			if ((tY = (Container) s.getComponentById(13802)) != null) {
				tY.setVisible(auto == false);
			}
			Widget tN;
			if ((tN = (Container) s.getComponentById(13804)) != null) {
				tN.setVisible(auto == true);
			}
			ActionParam tgl = s.getButton(13813);
			// The toggle index is phase minus one, so phase 1 selects entry 0; a phase of 0 gives
			// -1, which reaches select unchanged.
			if (tgl != null) tgl.select(battle.phase - 1);
			TextBox skillLbl = (TextBox) s.getComponentById(13803);
			if (skillLbl != null) {
				String fd = "Lọc";
				if (battle.filter >= 0) fd = Codec.describe(battle.filter);
				skillLbl.setText(fd);
			}
			Container member = null;
			if (auto) {
				member = (Container) s.getComponentById(13808);
			} else {
				member = (Container) s.getComponentById(13807);
			}

			ActionParam bar = s.getButton(13801);
			if (bar != null) {
				bar.setSource(member);
				// The page size is taken from the bar after the source template is set, so it
				// matches the number of rows actually shown.
				bag.setPageSize(bar.size());
				for (int i = 0; i < bar.size(); i++) {
					Actor actor = battle.getMember(i);
					// Actors carrying flag 64 are shown as empty rows, while the row count still
					// comes from the bar.
					if (actor != null && actor.hasFlag(64))
						actor = null;
					Container slot = (Container) bar.get(i);
					if (slot != null) {
						slot.setActor(actor);
					}
					fillCharacterRow(slot, actor, -1);
				}
				if (bar.widget == null) bar.select(0);
			}
		} catch (Exception ex) {}
	}

	/**
	 * Fills the summary and the unit list of the battle state.
	 */
	public static void fillItemList(Screen s, BattleState battle, boolean showDetail) {
		if (s == null) return;
		try {
			fillDetails2(s, battle);
			ActionParam bar = s.getButton(13901);
			if (bar != null) {
				for (int i = 0; i < bar.size(); i++) {
					// Null units are skipped, so those slots keep whatever unit and labels they
					// held before.
					Unit unit = battle.getUnit(i);
					if (unit == null) continue;
					Container slot = (Container) bar.get(i);
					if (slot == null) continue;
					slot.setUnit(unit);
					TextBox li8 = (TextBox) slot.getChild(13903);
					if (li8 != null) li8.setText(unit != null ? unit.getRole() : "");
					Widget li9 = (TextBox) slot.getChild(13905);
					if (li9 != null) li9.setVisible(unit != null && unit.isReady());
					Widget li10 = (TextBox) slot.getChild(13904);
					if (li10 != null) li10.setVisible(unit != null);
				}
				if (bar.widget == null) bar.select(0);
			}
		} catch (Exception ex) {}
	}

	/**
	 * Fills the summary labels of the battle state.
	 */
	private static void fillDetails2(Screen s, BattleState battle) {
		if (s == null) return;
		if (battle == null) return;
		try {
			TextBox lb;
			if ((lb = (TextBox) s.getComponentById(13601)) != null) lb.setText(battle.title);
			if ((lb = (TextBox) s.getComponentById(13602)) != null) lb.setText(battle.subtitle);
			if ((lb = (TextBox) s.getComponentById(13603)) != null) lb.setText(Format.format(Strings.get(177), battle.turns+""));
			if ((lb = (TextBox) s.getComponentById(13604)) != null) lb.setText(battle.getStatus());
			if ((lb = (TextBox) s.getComponentById(13605)) != null) lb.setText(battle.round + "");
			if ((lb = (TextBox) s.getComponentById(13606)) != null) {
				lb.setText(battle.score + "");
			}
			if ((lb = (TextBox) s.getComponentById(13607)) != null) lb.setText(battle.ammo+"");
			if ((lb = (TextBox) s.getComponentById(13608)) != null) lb.setText(battle.hpCur +
						" / " + battle.hpMax);
			if ((lb = (TextBox) s.getComponentById(13609)) != null) lb.setText(battle.moraleCur + " / "
						+ battle.moraleMax);
			if ((lb = (TextBox) s.getComponentById(13610)) != null) lb.setText(battle.rank + "");
			if ((lb = (TextBox) s.getComponentById(13611)) != null) lb.setText(battle.luck + "%");
			if ((lb = (TextBox) s.getComponentById(13612)) != null) lb.setText(battle.getStartText());
			if ((lb = (TextBox) s.getComponentById(13613)) != null) lb.setText(battle.getEndText());
			if ((lb = (TextBox) s.getComponentById(13614)) != null) lb.setText(battle.getHpText());
			if ((lb = (TextBox) s.getComponentById(13615)) != null) lb.setText(battle.getMpText());
			if ((lb = (TextBox) s.getComponentById(13617)) != null) lb.setText(battle.getAtkText());
			if ((lb = (TextBox) s.getComponentById(13618)) != null) lb.setText(battle.getDefText());
			if ((lb = (TextBox) s.getComponentById(13619)) != null) lb.setText(battle.getSpdText());
			if ((lb = (TextBox) s.getComponentById(13620)) != null) lb.setText(battle.getMagText());
			if ((lb = (TextBox) s.getComponentById(13621)) != null) lb.setText(battle.getResText());
			if ((lb = (TextBox) s.getComponentById(13622)) != null) lb.setText(battle.getLukText());
			if ((lb = (TextBox) s.getComponentById(13632)) != null) lb.setText(battle.level + "");
		} catch (Exception ex) {}
	}

	public static void openTarget(Screen caller, Unit actor) {
		if (!Features.isEnabled())
			return;
		if (actor == null || actor.template == null)
			return;
		Vector labels = new Vector();
		Vector vals   = new Vector();
		BitUtil.addEntry(labels, Strings.get(140), vals, 30103);
		BitUtil.addEntry(labels, Strings.get(4), vals, -1);
		createNamedDefault(actor.template.describe(true), BitUtil.toArray(labels), vals,
				Actions.getInstance(), (byte) 21, caller);
	}

	/**
	 * Opens the filter menu for the unit classes 5, 6, 7 and 9, plus an "all" entry.
	 *
	 * @param caller screen to return to on close
	 */
	public static void openUnitClassFilterMenu(Screen caller) {
		Vector labels = new Vector();
		Vector vals   = new Vector();
		// Here the "all" entry and the close entry share the value -1, so a handler can only tell
		// them apart by position.
		labels.addElement("Tất cả");
		vals.addElement(Integer.valueOf(-1));
		BitUtil.addEntry(labels, Codec.describe((byte) 5), vals, 5);
		BitUtil.addEntry(labels, Codec.describe((byte) 6), vals, 6);
		BitUtil.addEntry(labels, Codec.describe((byte) 7), vals, 7);
		BitUtil.addEntry(labels, Codec.describe((byte) 9), vals, 9);
		BitUtil.addEntry(labels, Strings.get(4), vals, -1);
		createSimple(BitUtil.toArray(labels), vals, -1, Actions.getInstance(), (byte) 29, caller);
	}

	/**
	 * Opens the team formation screen for the current player.
	 */
	public static void openTeamFormation() {
		Actor player;
		if ((player = Client.player) == null) return;
		Screen s = create(141);
		Bag bag = Bag.of(s);
		// A fresh battle state keyed by the player's id is bound here, so earlier formation data
		// is not carried over.
		bag.setBattleState(new BattleState(player.getId()));
		s.handler = Actions.getInstance();
		s.centerLayout();
		// The children of screen 142 are copied in before the lists 14205 and 14206 are looked up,
		// since those lists come from that screen.
		s.copyChildren(create(142));
		ActionParam tabs;
		if ((tabs = s.getButton(14101)) == null) return;
		tabs.select(0);
		// If selecting tab 0 leaves no current widget, the screen is never pushed.
		if (tabs.widget == null) return;
		Container firstList = s.getButton(14205);
		Widget tab1;
		if ((tab1 = s.getComponentById(14103)) != null && firstList != null) {
			// Tabs 14103 and 14104 both bind to the size of the first list; tab 14105 binds to the
			// second list.
			bag.bind(tab1.getId(), firstList.size(), 0, null);
		}
		Widget tab2;
		if ((tab2 = s.getComponentById(14104)) != null && firstList != null) {
			bag.bind(tab2.getId(), firstList.size(), 0, null);
		}
		Widget tab3;
		Container secondList;
		if ((tab3 = s.getComponentById(14105)) != null && (secondList = s.getButton(14206)) != null) {
			bag.bind(tab3.getId(), secondList.size(), 0, null);
		}
		// The selection handler runs for the first tab before the push, so the screen opens
		// already filled.
		Actions.onSelect(s, tabs.widget.getId());
		push(s);
	}
}
