package unnamed;

import java.util.Hashtable;
import java.util.Vector;

// Helpers that push game state (counters, labels, item slots, profile and
// group data) into the widgets of a screen.
public final class Screen {
	private static int[][] linkedIds = { { 10051, 10033, 10052 }, { 10034, 10050 }, { 10036, 10064 },
			{ 10060, 0 }, { 10065, 0 }, { 10035, 10063 }, { 10053, 0 }, { 10054, 0 }, { 10055, 0 },
			{ 10056, 0 }, { 10057, 0 } };
	private int id;
	byte state = -1;
	private static Vector screens = new Vector<>();
	private int mode = 0;
	private Container panel;
	private Hashtable properties;
	private Screen parent;
	private Vector children = new Vector<>();
	private Control focused;
	private Layout layout;
	private static final Hashtable cache = new Hashtable<>();
	private int flags;
	private static Control lastControl = null;
	private static short counter = 0;

	private static void step(Screen bt1, int i2, boolean b2) {
		try {
			LabelWidget bf2 = (LabelWidget) bt1.getComponentById(3);
			if (i2 > 0) {
				if (b2) {
					// On the last page a forward step with b2 set hands off to notifyRenderer(1)
					// and returns, so the page counter is left as it was.
					if (bf2.page + 1 == bf2.pageCount) {
						bt1.notifyRenderer(1);
						return;
					}
				}
				bf2.nextPage();
			} else if (i2 < 0) {
				bf2.previousPage();
			}
			StyledItem bi1;
			if ((bi1 = (StyledItem) bt1.getComponentById(7)) == null) {
				return;
			}
			// The counter is 1-based: the third of five pages reads "3/5".
			bi1.setText(new StringBuffer().append(bf2.page + 1).append("/").append(bf2.pageCount)
					.toString());
		} catch (Exception exception) {
			// Any failure, including a missing or wrongly typed widget 3, leaves the page and
			// counter as they were.
			return;
		}
	}

	private static void refreshCounters(Screen bt1, Inventory ee1) {
		if (ee1 == null)
			return;
		// Each item type held more than once gets its own group number
		Hashtable hashtable2 = new Hashtable();
		int i4 = 0;
		for (int i5 = 0; i5 <= 17; i5++) {
			Item2 h1;
			if ((h1 = ee1.getItem(i5)) != null) {
				int i7 = h1.getTypeId();
				// Types held only once get no group, so their badge keeps -1.
				if (ee1.countOf(i7) > 1) {
					if (hashtable2.get(new Integer(i7)) == null) {
						hashtable2.put(new Integer(i7), new Integer(i4++));
					}
				}
			}
		}
		for (int i5 = 0; i5 <= 17; i5++) {
			Badge br1;
			if ((br1 = (Badge) bt1.getComponentById(i5)) == null)
				continue;
			Item2 h1 = ee1.getItem(i5);
			// Badge 17 is also handled in this loop, and its dimmed state is then set again in the
			// expiry check below.
			applyItemState(h1, br1, bt1.hasFlag(8192));
			if (h1 != null) {
				// Reset before the lookup so a badge does not keep a group number from an earlier
				// item.
				br1.setGroup(-1);
				Object object9;
				if ((object9 = hashtable2
						.get(new Integer(h1.getTypeId()))) != null)
					br1.setGroup(((Integer) object9).intValue());
			}
		}
		Item2 h1;
		Badge br2;
		if ((br2 = (Badge) bt1.getComponentById(17)) != null) {
			if ((h1 = ee1.getItem(17)) != null) {
				// An item whose expireTime is now or already past is dimmed. This overrides the
				// locked state that applyItemState gave badge 17.
				if ((h1.expireTime - System.currentTimeMillis()) <= 0L) {
					br2.setDimmed(true);
				} else {
					br2.setDimmed(false);
				}
			}
		}
	}

	private static void applyItemState(Item2 h1, Badge br1,
			boolean flag) {
		if (br1 == null) {
			return;
		}
		short icon = -1;
		byte type = -1;
		// A quantity of 0 or 1 is shown as 0, so single items carry no count.
		short qty = 0;
		if (h1 != null) {
			icon = h1.iconId;
			type = h1.iconType;
			if (h1.quantity > 1) {
				qty = h1.quantity;
			}
		}
		br1.setIcon(icon, type);
		br1.setCount(qty);
		br1.setItem(h1);

		boolean locked = false;
		if (h1 != null) {
			// Locked, bound, or with flag bit 0x800 set: any one of these dims the badge.
			if (h1.isLocked() || ((h1.flagBits & 0x800) > 0) || h1.isBound()) {
				locked = true;
			}
		}

		// A Card with slotState 0 is dimmed as well. The instanceof check also covers a null h1.
		if (h1 instanceof Card && ((Card) h1).slotState == 0) {
			locked = true;
		}

		// Marks are cleared every time, so an empty slot or a call with flag off leaves no marks
		// behind.
		br1.clearMarks();

		if (h1 != null && flag) {
			// The bonus mark needs both a positive limit and a positive bonus. The grade mark is
			// added after it.
			if (h1.bonusLimit > 0 && h1.bonus > 0) {
				br1.addMark((int) h1.bonus, 1);
			}
			if (h1.grade > 0) {
				br1.addMark((int) h1.grade, 0);
			}
		}
		br1.setDimmed(locked);
	}

	public static final void onSelectionChanged(Screen bt1, Control bk1) {
		if (bk1 == null)
			return;
		if (bt1.panel != null) {
			Object bk2;
			if ((bk2 = bt1.panel.getOverlay(0)) != null) {
				if (bk2 instanceof BlinkFrame) {
					((BlinkFrame) bk2).setTarget(bk1);
				}
			}
		}
		Object object2 = bk1.getData();
		Control bk3;
		if ((bk3 = bt1.getComponentById(31)) == null) {
			return;
		}
		if (!(bk3 instanceof Label)) {
			return;
		}
		Label bi3 = (Label) bk3;
		if (object2 != null && object2 instanceof Item2) {
			Item2 h4 = (Item2) object2;
			bi3.setText(new StringBuffer().append(h4.name)
					.append(StringTable.get(64)).append(h4.quantity < 1 ? 1
							: (int) h4.quantity).toString());
		} else {
			bi3.setText("--");
		}
		switch (bt1.mode) {
		case 41:
			// bt1 was already dereferenced above, so it cannot be null here.
			if (bt1 == null)
				return;
			try {
				Object bk6;
				if ((bk6 = bt1.panel.getOverlay(1)) != null) {
					if (bk6 instanceof Dialog) {
						Dialog bv1 = (Dialog) bk6;
						ItemList ay1;
						if ((ay1 = bt1
								.getButton(4102)) == null
								|| !ay1.hasSelection()) {
							// Without a selected item carrying data, the preview dialog is closed.
							bv1.close();
							return;
						}
						Control bk7;
						if ((bk7 = ay1.selected) == null
								|| bk7.getData() == null) {
							bv1.close();
							return;
						}
						Item2 h5 = (Item2) bk7.getData();
						if ((h5.getCategory() == 2 || h5.getCategory() == 1)
								&& h5.appearanceId > 0) {
							Sprite bl1 = Character2.createSprite(
									Game.player, h5);
							Control bk8;
							int j34 = (bk8 = ay1
									.getChildAt(0)).getX();
							int k34 = bk8.getY();
							// When the selected item lies left of the screen centre, the sprite's
							// x is moved to screenWidth. The y stays that of the list's first
							// child.
							if (bk7.getX() < MainCanvas.centerX) {
								j34 = MainCanvas.screenWidth;
							}
							bv1.showSprite(j34, k34, bl1);
						} else {
							bv1.close();
						}
					}
				}
				return;
			} catch (Exception ex) {
				return;
			}
		case 96:
			refreshSlotLabel(bt1, false);
			return;
		}
	}

	public static String readText(Screen bt1, int i2, boolean b3) {
		Control bk2 = bt1.getComponentById(i2);
		String s4 = "";
		if (bk2 != null && bk2.getData() != null) {
			Object object5;
			if ((object5 = bk2.getData()) instanceof String) {
				// Only String and Integer data become text; any other data type yields "".
				s4 = (String) bk2.getData();
			} else if (object5 instanceof Integer) {
				s4 = new StringBuffer()
						.append(((Integer) bk2.getData()).intValue())
						.append("").toString();
			}
		}
		// s4 is never null here. With b3 set, the text is also written back into the widget if it
		// is a Label or LabelWidget.
		if (s4 != null) {
			if (b3) {
				if (bk2 instanceof Label) {
					((Label) bk2).setText(s4);
				}
				if (bk2 instanceof LabelWidget) {
					((LabelWidget) bk2).setText(s4);
				}
				return s4;
			}
		}
		return s4;
	}

	public static void refreshLabels(Screen bt1,
			Character2 e2) {
		applyLabels(bt1, e2, false);
	}

	public static void applyLabels(Screen bt1,
			Character2 e2, boolean flag) {
		if (bt1 == null)
			return;
		if (e2 == null)
			return;
		int power = 907;
		int agility = 908;
		int stamina = 909;
		// flag picks a second set of widget ids (954..956 instead of 907..909) for the same three
		// stats.
		if (flag) {
			power = 954;
			agility = 955;
			stamina = 956;
		}
		Label bi4 = null;
		if ((bi4 = (Label) bt1.getComponentById(power)) != null) {
			bi4.setText(MathUtil.formatNumber(
					e2.getStat(11), 1));
		}
		if ((bi4 = (Label) bt1.getComponentById(agility)) != null) {
			bi4.setText(MathUtil.formatNumber(
					e2.getStat(12), 1));
		}
		if ((bi4 = (Label) bt1.getComponentById(stamina)) != null) {
			bi4.setText(MathUtil.formatNumber(
					e2.getStat(13), 1));
		}
		if ((bi4 = (Label) bt1.getComponentById(960)) != null) {
			bi4.setText(MathUtil.formatNumber(e2.getStat(68), 1));
		}
		if ((bi4 = (Label) bt1.getComponentById(963)) != null) {
			bi4.setText(MathUtil.formatNumber(e2.secondaryStat, 1));
		}
		if ((bi4 = (Label) bt1.getComponentById(965)) != null) {
			bi4.setText(MathUtil.formatNumber(e2.tertiaryStat, 1));
		}
	}

	private static void showItemStats(Screen bt1, Item2 h2) {
		if (bt1 == null) {
			return;
		}
		boolean flag3 = false;
		if (h2 instanceof Card) {
			flag3 = true;
		}
		Label bi4;
		if ((bi4 = (Label) bt1.getComponentById(911)) != null) {
			// A null item shows "0". A non-Card item shows 0 for the first two stats and its
			// baseValue for the third.
			bi4.setText(h2 != null ? new StringBuffer()
					.append(flag3 ? ((Card) h2).cardStatA : 0)
					.append("").toString() : "0");
		}
		if ((bi4 = (Label) bt1.getComponentById(912)) != null) {
			bi4.setText(h2 != null ? new StringBuffer()
					.append(flag3 ? ((Card) h2).cardStatB : 0)
					.append("").toString() : "0");
		}
		if ((bi4 = (Label) bt1.getComponentById(913)) != null) {
			bi4.setText(h2 != null ? new StringBuffer()
					.append(flag3 ? ((Card) h2).cardStatC
							: h2.baseValue).append("").toString()
					: "0");
		}
	}

	public static void showEquipmentPage(Screen bt1,
			Character2 e2) {
		ItemList bk2;
		if ((bk2 = (ItemList) bt1.getComponentById(32)) == null) {
			return;
		}
		int i3;
		// Only selections 0 and 1 are handled; any other index changes nothing.
		if ((i3 = bk2.selectedIndex) >= 0 && i3 < 2) {
			bk2.select(bk2.selectedIndex);
			Container ln4;
			if ((ln4 = (ItemList) bt1
					.getComponentById(34)) == null) {
				return;
			}
			// Each page shows 30 equipment slots
			int i4 = 30 + i3 * 30;
			for (int i5 = 0; i5 < ln4.getChildCount(); i5++) {
				Badge br6 = (Badge) ln4.getChildAt(i5);
				applyItemState(e2.equipment.getItem(i4 + i5), br6,
						bt1.hasFlag(8192));
			}
			applyLabels(bt1, e2, false);
		}
	}

	public static void showPetProfile(Screen bt1,
			PetProfile cs1, boolean flag3) {
		if (bt1 == null)
			return;
		if (cs1 == null)
			return;
		try {
			// One-time hint on the player's own profile
			if (flag3) {
				// The hint is shown at most once. Save flag 1 is set and saved before the dialog
				// opens, so a later failure does not bring it back.
				if (Game.hasFeature(131072)) {
					if (!SaveData.isFlagSet(1)) {
						if (cs1.petId == Game.getPlayerId()) {
							SaveData.setFlag(true, 1);
							SaveData.save();
							Control bk4;
							if ((bk4 = bt1.getComponentById(11143)) != null) {
								// The dialog is anchored at the horizontal centre of widget
								// 11143's top edge.
								int i5 = bk4.getX() + bk4.getWidth() / 2;
								int i6 = bk4.getY();
								Dialog bv6;
								(bv6 = new Dialog(1))
										.showText("Nh\u1ea5n 5 C\u00f3 th\u1ec3 tr\u1ef1c ti\u1ebfp v\u00e0o th\u00e0nh ",
												i5, i6, 4);
								bt1.panel.addOverlay(bv6);
								Control bk7;
								if ((bk7 = bt1
										.getComponentById(998)) != null) {
									bk7.setVisible(false);
								}
								bt1.getPaginator().setState(
										true, 16);
							}
						}
					}
				}
			}
			Label bi4;
			if ((bi4 = (Label) bt1.getComponentById(1)) != null) {
				bi4.setText(cs1.petName);
			}
			if ((bi4 = (Label) bt1.getComponentById(3)) != null) {
				bi4.setText(cs1.ownerName);
			}
			if ((bi4 = (Label) bt1.getComponentById(4)) != null) {
				bi4.setText(cs1.guildName);
			}
			if ((bi4 = (Label) bt1.getComponentById(5)) != null) {
				bi4.setText(new StringBuffer().append("").append(cs1.power)
						.toString());
			}
			if ((bi4 = (Label) bt1.getComponentById(6)) != null) {
				bi4.setText(new StringBuffer().append("").append(cs1.agility)
						.toString());
			}
			if ((bi4 = (Label) bt1.getComponentById(7)) != null) {
				bi4.setText(cs1.iconName);
			}
			if ((bi4 = (Label) bt1.getComponentById(8)) != null) {
				bi4.setText(new StringBuffer().append("").append(cs1.petType)
						.toString());
			}
			ImageView bs2;
			if ((bs2 = (ImageView) bt1.getComponentById(9)) != null) {
				bs2.setImage(cs1.getStatsCache());
			}
			LabelWidget bf3;
			if ((bf3 = (LabelWidget) bt1.getComponentById(10)) != null) {
				bf3.setText(cs1.petTitle);
			}
			if ((bi4 = (Label) bt1.getComponentById(13)) != null) {
				bi4.setText(MathUtil.isEmpty(cs1.extraA) ? "Không"
						: cs1.extraA);
			}
			if ((bi4 = (Label) bt1.getComponentById(14)) != null) {
				bi4.setText(MathUtil.isEmpty(cs1.extraB) ? "Không"
						: cs1.extraB);
			}
			if ((bi4 = (Label) bt1.getComponentById(15)) != null) {
				bi4.setText(new StringBuffer().append("").append(cs1.goldCost)
						.toString());
			}
			if ((bi4 = (Label) bt1.getComponentById(16)) != null) {
				bi4.setText(new StringBuffer().append("").append(cs1.silverCost)
						.toString());
			}
			if ((bi4 = (Label) bt1.getComponentById(17)) != null) {
				bi4.setText(new StringBuffer().append("").append(cs1.bondCost)
						.toString());
			}
			// Widgets 11140..11142 are shown only on the player's own profile.
			boolean own = cs1.petId == Game.getPlayerId();
			Control bi5;
			if ((bi5 = (Label) bt1.getComponentById(11140)) != null) {
				bi5.setVisible(own);
			}
			if ((bi5 = (Label) bt1.getComponentById(11141)) != null) {
				bi5.setVisible(own);
			}
			if ((bi5 = (Label) bt1.getComponentById(11142)) != null) {
				bi5.setVisible(own);
			}
		} catch (Exception ex) {
			// Any exception leaves the remaining fields as they were.
			return;
		}
	}

	public static void showQuest(Screen bt1,
			Quest bx2, boolean flag3) {
		if (bt1 == null)
			return;
		try {
			Container ln4 = bt1.panel;
			// When flag3 is set, all five tab panels are detached first and only the chosen one is
			// attached again.
			if (flag3) {
				ln4.removeChild(
					bt1
							.getComponentById(7401),
					false);
				ln4.removeChild(
					bt1
							.getComponentById(7901),
					false);
				ln4.removeChild(
					bt1
							.getComponentById(7501),
					false);
				ln4.removeChild(
					bt1
							.getComponentById(7701),
					false);
				ln4.removeChild(
					bt1
							.getComponentById(10509),
					false);
			}
			ItemList ay7 = bt1.getButton(7402);
			// With no selector or no selection, tab 7403 is used by default.
			int i8 = 7403;
			if (ay7 != null && ay7.selected != null) {
				i8 = ay7.selected.getId();
			}
			if (flag3) {
				switch (i8) {
				case 7403:
					ln4.addChild(
						bt1
								.getComponentById(7401));
					break;
				case 7404:
					// A tab's panel is built from its template on first use and then reused.
					// Template 78 supplies the panel with id 7901.
					if (bt1.getComponentById(7501) == null) {
						bt1.copyChildren(create(75));
					}
					ln4.addChild(
						bt1
								.getComponentById(7501));
					break;
				case 7405:
					if (bt1.getComponentById(7701) == null) {
						bt1.copyChildren(create(77));
					}
					ln4.addChild(
						bt1
								.getComponentById(7701));
					break;
				case 7406: {
					Control bk8 = bt1
							.getComponentById(10509);
					if (bk8 == null) {
						bt1.copyChildren(create(105));
						bk8 = bt1
								.getComponentById(10509);
					}
					ln4.addChild(bk8);
					break;
				}
				case 7407:
					if (bt1.getComponentById(7901) == null) {
						bt1.copyChildren(create(78));
					}
					ln4.addChild(
						bt1
								.getComponentById(7901));
					break;
				}
				// Relayout runs only after the panel set has changed.
				ln4.relayout();
			}

			switch (i8) {
			case 7403: {
				Quest bx6 = bx2;
				Screen bt7 = bt1;
				Label bi8;
				if ((bi8 = (Label) bt7
						.getComponentById(7408)) != null) {
					bi8.setText(bx6.title);
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7409)) != null) {
					bi8.setText(Format.format(StringTable
							.get(177),
							new StringBuffer()
									.append(bx6.level + 1)
									.append("").toString()));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7410)) != null) {
					bi8.setText(bx6.leaderName);
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7411)) != null) {
					bi8.setText(bx6.getSummary());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7412)) != null) {
					bi8.setText(new StringBuffer().append("").append(bx6.prestige)
							.toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7413)) != null) {
					bi8.setText(new StringBuffer().append(bx6.members)
							.append(" / ").append(bx6.maxMembers)
							.toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7435)) != null) {
					bi8.setText(new StringBuffer().append(bx6.rank)
							.append("").toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7414)) != null) {
					bi8.setText(new StringBuffer().append("").append(bx6.score)
							.toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7415)) != null) {
					bi8.setText(new StringBuffer().append(bx6.growthRate)
							.append("%").toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7416)) != null) {
					bi8.setText(new StringBuffer().append("").append(bx6.funds)
							.toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7417)) != null) {
					bi8.setText(new StringBuffer().append(bx6.exp)
							.append("/").append(bx6.maxExp)
							.toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7450)) != null) {
					bi8.setText(new StringBuffer().append(bx6.contribution)
							.append("").toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7418)) != null) {
					bi8.setText(new StringBuffer().append("").append(bx6.honor)
							.toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7420)) != null) {
					bi8.setText(new StringBuffer().append(bx6.bonusRate)
							.append("%").toString());
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7421)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.gold, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7422)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.silver, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7423)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.food, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7448)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.wood, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7424)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.stone, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7425)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.iron, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7426)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.crystal, 1));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7427)) != null) {
					bi8.setText(MathUtil.formatNumber(bx6.gems, 1));
				}
				LabelWidget bf9;
				if ((bf9 = (LabelWidget) bt7
						.getComponentById(7428)) != null) {
					bf9.setText(bx6.notice);
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7429)) != null) {
					bi8.setVisible(bx6
							.canManage((Member) Game.player));
				}
				if ((bi8 = (Label) bt7
						.getComponentById(7431)) != null) {
					boolean flag6 = false;
					// Only for the player's own group does widget 7431 get the new text and action
					// 7447. Otherwise it is left as it was.
					if ((flag6 = bx6.id == Game.player
							.getGuildId()) != false) {
						bi8.setText("G.Nhập");
						bi8.setActionId(7447);
					}
				}
				break;
			}
			case 7404:
				updateProgress(bt1, bx2);
				break;
			case 7405:
				fillList(bt1, bx2, flag3);
				break;
			case 7407:
				fillStats(bt1, bx2, flag3);
				break;
			case 7406:
				showQuestTasks(bt1, bx2);
				break;
			}
			if (ay7 != null) {
				// The selector is synced with i8 even when the tab came from the default.
				ay7
						.selectChild(ay7.findById(i8));
			}
			return;
		} catch (Exception ex) {
			// Any exception stops filling and returns silently.
			return;
		}
	}

	private static void showQuestTasks(Screen bt7, Quest bx6) {
		if (bt7 != null && bx6 != null) {
			Character2 e9 = Game.player;
			Control bk8 = null;
			if ((bk8 = (Label) bt7
					.getComponentById(10503)) != null) {
				bk8.setVisible(bx6.canAccept(e9));
			}
			ItemList ay10;
			if ((ay10 = bt7.getButton(10504)) == null) {
				return;
			}
			// The list is rebuilt from scratch each time, so entries never pile up.
			ay10.removeAll();
			Container ln11;
			if ((ln11 = (Container) bt7
					.getComponentById(10505)) == null) {
				return;
			}
			for (int i12 = 0; i12 < bx6.tasks.size(); i12++) {
				int[] i13;
				if ((i13 = (int[]) bx6.tasks
						.elementAt(i12)) != null) {
					Container ln14;
					(ln14 = (Container) ln11.newItem()).setData(i13);
					Label bi15;
					if ((bi15 = (Label) ln14
							.findById(10507)) != null) {
						bi15
								.setText(new StringBuffer()
										.append(
											Display2
													.nameOf(i13[0]))
										.append("(").append(
												i13[1]).append(
												")").toString());
					}
					if ((bi15 = (Label) ln14
							.findById(10508)) != null) {
						bi15.setVisible(bx6.canManage(e9));
					}
					ay10.addChild(ln14);
				}
			}
			ay10.relayout();
			// The first entry is selected when nothing is selected yet.
			if (ay10.selected == null) {
				ay10.select(0);
			}
			Label bi9;
			if ((bi9 = (Label) bt7
					.getComponentById(10506)) != null) {
				bi9.setText(Format
						.format(
							"Điểm n.vụ: %U",
							new StringBuffer()
									.append(bx6.taskPoints)
									.append("/")
									.append(bx6.maxTaskPoints)
									.toString()));
			}
		}
	}

}
