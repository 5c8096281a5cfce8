package unnamed;
import java.util.Vector;

public final class ActionHandler implements Renderer {

	private static ActionHandler instance;

	/**
	 * Runs the action for a command id. Paginator and Roster are looked up once from the screen's
	 * user data and stay null when it holds no Paginator; only the cases that use them check for
	 * that. Ids with no case fall to default and do nothing.
	 */
	public static final void dispatchCommand(Screen screen, int cmdId, Member selected) {
		Paginator dlg = null;
		if (screen != null && screen.getUserData() instanceof Paginator) {
			dlg = (Paginator) screen.getUserData();
		}
		Roster roster = null;
		if (dlg != null) {
			roster = dlg.getRoster();
		}
		switch (cmdId) {
			case 902:
			case 903:
				// Paging needs a Paginator on the screen; without one the command is ignored.
				if (dlg == null) {
					return;
				}
				dlg.navigate(cmdId);
				break;

			case 935:
			case 944:
			case 11209:
				Screen.openPlayerScreen(Game.player, -1);
				break;

			case 936:
			case 11204:
				Screen.openHomeMenu((byte) 0);
				break;

			case 937: {
				StringBuffer buffer = new StringBuffer();
				buffer.append("H\u00e3y v\u00e0o ti\u1ec7m trang b\u1ecb s\u1eeda trang b\u1ecb!\nC\u00e1c trang b\u1ecb h\u1ecfng");
				Game.player.inventory.listDamaged(false, buffer);
				Screen.openError(buffer.toString());
				break;
			}

			case 938:
				Screen.openTeamMenu();
				break;

			case 941:
			case 11249:
				Screen.openQuickMenu();
				break;

			case 942:
				Screen.openScreen(5);
				break;

			case 945:
				Game.refreshPlayer(Game.player);
				break;

			case 946:
				Screen.openChild(Game.currentScreen(), (Screen) null);
				break;

			case 947:
				Game.closeScreen(Game.currentScreen());
				break;

			case 11000:
				InputDialog.open(selected, false);
				break;

			case 11001:
				if (selected == null) {
					return;
				}
				// The first byte picks the side (0 here, 1 in 11002). Screen 60 is told to refresh
				// with event 120 only when the placement succeeds and that screen is open.
				if (Commander.placeCommand((byte) 0, (byte) 1, new Integer(selected.getId()))) {
					Screen sc = Screen.findScreen(60);
					if (sc != null)
						sc.postEvent(120);
				}
				break;

			case 11002:
				if (selected == null) {
					return;
				}
				if (Commander.placeCommand((byte) 1, (byte) 1, new Integer(selected.getId()))) {
					Screen sc = Screen.findScreen(60);
					if (sc != null)
						sc.postEvent(120);
				}
				break;

			case 11003:
				if (selected != null) {
					Network.send(Network.duelRequest(selected.getId()));
					Screen.openError("\u0110\u00e3 g\u1eedi y\u00eau c\u1ea7u quy\u1ebft \u0111\u1ea5u cho \u0111\u1ed1i ph\u01b0\u01a1ng, h\u00e3y \u0111\u1ee3i!");
				}
				break;

			case 11004:
				if (selected != null) {
					if (!StartupCheck.check())
						return;
					Network.send(Network.acceptDuel(selected.getId()));
				}
				break;

			case 11005:
				// Unlike most member cases, this one does not check selected for null before
				// calling getId.
				Screen.openPetProfile(PetProfile.load(selected.getId()));
				break;

			case 11006:
				if (selected != null) {
					Screen.openEntry(selected.getContact(), (byte) 2);
				}
				break;

			case 11007:
				MemberDialog.open(selected);
				break;

			case 11008:
				Commander.openCampaign(Game.player, selected);
				break;

			case 11009:
				Commander.inviteMember(Game.player, selected);
				break;

			case 11010:
				if (selected != null && selected.getType() == 3) {
					Commander cm = new Commander();
					if (Commander.fill(selected, cm)) {
						Screen.openCommander(cm, Commander.getPosition(screen));
					}
					return;
				}
				if (selected != null && selected.getType() == 5 && selected instanceof Hireling
						&& Hireling.canSell((Hireling) selected, selected.getId(), false)) {
					Screen.openHireling((Hireling) selected, (byte) 3, null);
				}
				break;

			case 11011: {
				if (selected == null) {
					return;
				}
				Screen sc = Screen.findScreen(60);
				// Side stays 0 unless the screen's position is 3. Screen 60 may be absent, so the
				// refresh is skipped when sc is null, even if the cancel succeeds.
				int side = 0;
				int position = Commander.getPosition(sc);
				if (position == 2) {
					side = 0;
				} else if (position == 3) {
					side = 1;
				}
				if (Commander.cancelCommand((byte) side, selected.getId()) && sc != null) {
					sc.postEvent(120);
				}
				break;
			}

			case 11012:
				if (Commander.autoBattle(Game.player) && screen != null) {
					screen.postEvent(116);
				}
				break;

			case 11013:
				if (Commander.leaveTeam(Game.player) && screen != null) {
					screen.postEvent(116);
				}
				break;

			case 11014:
				if (Commander.approveMember(Game.player, selected) && screen != null) {
					screen.postEvent(116);
				}
				break;

			case 11015:
				if (Commander.rejectMember(Game.player, selected) && screen != null) {
					screen.postEvent(116);
				}
				break;

			case 11018:
				Quest.openQuestList(screen, selected);
				break;

			case 11036:
				Screen.openMarket(selected, Config2.priceOf(selected));
				break;

			case 11038:
				Screen.openMemberMenu(selected);
				break;

			case 11161:
				Quest.acceptQuest(screen, selected);
				break;

			case 11162:
				Quest.completeQuest(screen, selected);
				break;

			case 11182:
				Game.refreshScreen(screen);
				break;

			case 11200:
				Screen.openNews();
				break;

			case 11201:
				Screen.openTeam(Game.player, (byte) 0, null, null, null);
				break;

			case 11202:
				Screen.openTasks();
				break;

			case 11203:
				Screen.openRanking(Game.player, (byte) 2);
				break;

			case 11205: {
				int screenId = -1;
				if (Game.player.hasFlag(32768))
					screenId = 5;
				Screen.openScreen(screenId);
				break;
			}

			case 11206:
				InputDialog.openById(-1, true);
				break;

			case 11207:
				Screen.openShop((byte) 0, 12);
				break;

			case 11208:
				Screen.openCharacterInfo(Game.player, 0);
				break;

			case 11210:
			case 11225:
				// a team member gets a choice menu first
				if (Game.player.isInTeam() && cmdId == 11210) {
					Vector options = new Vector();
					Vector commands = new Vector();
					MathUtil.addOption(options, "\u0110\u1ed9i", commands, 11226);
					MathUtil.addOption(options, "R\u1eddi \u0111\u1ed9i", commands, 11013);
					MathUtil.addOption(options, "Quanh", commands, 11225);
					// The last entry uses command -1.
					MathUtil.addOption(options, StringTable.get(4), commands, -1);
					Screen.openMenu(MathUtil.toStringArray(options), commands, -1, PlayerMenuHandler.getInstance(), (byte) 87, null);
					return;
				}
				Screen.openNearby(0);
				break;

			case 11211:
				Quest.showQuests(Game.player.getQuestData());
				break;

			case 11212:
				Screen.openPetProfile(PetProfile.load(Game.player.getId()));
				break;

			case 11213:
				Screen.openRanking(Game.player, (byte) 1);
				break;

			case 11214:
				Quest.showQuestDetails(Game.player.getQuestData());
				break;

			case 11216:
				Screen.openShop((byte) 0, 13);
				break;

			case 11217:
				Screen.openSocialMenu((byte) 1);
				break;

			case 11218:
				Screen.scanCode();
				break;

			case 11219:
				Screen.openPicker((byte) 0, screen);
				break;

			case 11220:
				Screen.openSettings();
				break;

			case 11221:
				Screen.openHelp();
				break;

			case 11222:
				Screen.openMemberMenu((Member) Game.player);
				break;

			case 11223:
				Screen.openMail();
				break;

			case 11224:
				Screen.openPurchase(Game.player, (byte) 1);
				break;

			case 11226:
				Screen.openTeamMenu();
				break;

			case 11227:
				Screen.showNotice("Th\u00f4ng b\u00e1o game", MainCanvas.statusText);
				break;

			case 11228:
				Game.openTab((byte) 1, true);
				break;

			case 11229:
				Screen.openProfile(Game.player);
				break;

			case 11230:
				Game.openNotices();
				break;

			case 11231:
				Game.openTab((byte) 3, true);
				break;

			case 11232:
				Screen.closeAll();
				// Screens are closed before the leave packet is sent and waited on.
				Network.sendAndWait(Network.leavePacket());
				break;

			case 11234:
				Game.openSubScreen(screen);
				break;

			case 11235:
				Game.closeScreen(screen);
				break;

			case 11236:
				Game.openEventList();
				break;

			case 11237:
				Screen.openPlayerScreen(Game.player, 31);
				break;

			case 11241: {
				if (screen == null) {
					return;
				}
				Control ctrl = screen.getControl(5);
				if (ctrl != null && ctrl.getValue() != null) {
					// Control 5 must hold an Integer; a value of another type throws
					// ClassCastException here.
					InputDialog.openById(((Integer) ctrl.getValue()).intValue(), false);
				}
				// Returns instead of break, so nothing after the switch runs.
				return;
			}

			case 11242:
				Screen.takePhoto();
				break;

			case 11244:
				InfoPanel.open(null);
				break;

			case 11245:
				NewsBoard.show();
				break;

			case 11246:
				if (selected != null) {
					Screen.openEntry(selected.toEntry(false), (byte) 3);
				}
				break;

			case 11247:
				Game.openGuide();
				break;

			case 11248:
				Game.showMember(selected);
				break;

			case 11250:
				if (roster != null) {
					roster.removeMember(selected);
				}
				break;

			case 11251:
				if (roster != null) {
					roster.addMember(selected);
				}
				break;

			case 11252:
				Commander.showDetails(selected);
				break;

			case 11253:
				if (Commander.rematch(selected)) {
					Screen sc = Screen.findScreen(60);
					if (sc != null)
						sc.postEvent(120);
				}
				break;

			case 11254:
				Game.openRewards();
				break;

			case 11255:
				Game.openActivities();
				break;

			case 11256:
				Screen.openProfile(Game.player);
				break;

			case 11258:
				Game.showBanner(true);
				break;

			case 11259:
				MathUtil.openUrl("http://teaser.example/teaser/");
				break;

			case 11260:
				Screen.openProfile(Game.player);
				break;

			case 11261:
				Screen.openError("Li\u00ean h\u1ec7 CS:  C\u00f3 th\u1ec3 v\u00e0o game \u2013H\u1ec7 th\u1ed1ng - Li\u00ean h\u1ec7 CS. Li\u00ean l\u1ea1c th\u01b0 v\u1edbi CS, CS th\u00f4ng qua th\u01b0 tr\u1ea3 l\u1eddi c\u00e1c v\u1ea5n \u0111\u1ec1 c\u1ee7a b\u1ea1n.\nEmail: support@game.example\nHotline: 1900 0000");
				break;

			case 11262:
				Game.openCalendar();
				break;

			case 11264:
				Game.openArena();
				break;

			case 11265:
				Game.openRosterEvent();
				break;

			case 11266:
				Game.openEventShop();
				break;

			case 11270:
				Game.openEventRank();
				break;

			case 11279:
				// Accepted, but deliberately does nothing.
				return;

			case 11280:
				if (selected != null) {
					Game.openGoldPurchase(selected.getId());
				}
				break;

			case 11281:
				AccountPanel.open();
				break;

			case 11282:
				Screen.openInfo((byte) 0);
				break;

			case 11283:
				Screen.openQuest(new Quest(-1), (byte) 1);
				break;

			case 11284:
				Game.openGallery();
				break;

			case 11285:
				Screen.openPurchase(Game.player, (byte) 2);
				break;

			case 11286:
				if (roster != null) {
					Quest.showQuestDetails(roster.groupData);
				}
				break;

			case 11287:
				Screen.openEvents();
				break;

			case 11288: {
				Vector options = new Vector();
				Vector commands = new Vector();
				Vector values = new Vector();
				// The menu always starts with entry 4 from the string table with command -1. After
				// that it has either entries 2 to 4 (when stage 2 is unlocked) or entry 1, all
				// with value -1.
				MathUtil.addOption(options, StringTable.get(4), commands, -1);
				if (Game.isUnlocked(2)) {
					MathUtil.addOptionWithValue(options, StringTable.get(162), commands, 2, values, -1);
					MathUtil.addOptionWithValue(options, StringTable.get(163), commands, 3, values, -1);
					MathUtil.addOptionWithValue(options, StringTable.get(164), commands, 4, values, -1);
				} else {
					MathUtil.addOptionWithValue(options, StringTable.get(161), commands, 1, values, -1);
				}
				// This class handles the selection, as menu type 37.
				Screen.openMenu(MathUtil.toStringArray(options), commands, -1, getInstance(), (byte) 37, null);
				break;
			}

			case 11289:
				handleMenuCommand(screen, 11289);
				break;

			case 11290:
			case 11291:
				Screen.openDetails(selected, cmdId == 11291);
				break;

			case 11292:
				Commander.issueOrder(selected, (byte) 1, null);
				break;

			case 11293:
				Commander.issueOrder(selected, (byte) 2, null);
				break;

			case 11294:
				Commander.issueOrder(selected, (byte) 4, null);
				break;

			case 11295:
				Commander.issueOrder(selected, (byte) 6, null);
				break;

			case 11296:
				Commander.issueOrder(selected, (byte) 7, null);
				break;

			case 11297:
				Commander.issueOrder(selected, (byte) 8, null);
				break;

			case 11299:
				if (selected != null) {
					Member entry = new Member((byte) 3);
					// The cast assumes a member passed with 11299 is a Commander; anything else
					// throws ClassCastException.
					entry.setData(((Commander) selected).getData());
					Screen.openEntry(entry.toEntry(false), (byte) 3);
				}
				break;

			case 11301:
				Game.showBanner(false);
				break;

			case 11302:
				Commander.openItemPicker((Item2) null, (Screen) null);
				break;

			case 11305:
				Screen.openEnergy();
				break;

			case 11306:
				Screen.openPlace((byte) 0);
				break;

			case 11309: {
				Packet reply;
				// The conditions run in order and stop at the first false one. A confirm result of
				// 20 cancels before anything is sent, and the server's reply string is shown only
				// when a reply arrives. The other event cases below follow the same pattern.
				if (Game.player != null
						&& Screen.confirm(StringTable.get(15), "C\u00f3 \u0111\u1ed3ng \u00fd tham gia s\u1ef1 ki\u1ec7n li\u00ean server kh\u00f4ng? ", 3) != 20
						&& StartupCheck.check() && Network.sendAndWait(new Packet(13544))
						&& (reply = Network.receive()) != null) {
					Screen.openError(reply.readString());
				}
				return;
			}

			case 11310:
				if (Game.player != null
						&& Screen.confirm(StringTable.get(15), "C\u00f3 h\u1ee7y b\u00e1o danh s\u1ef1 ki\u1ec7n li\u00ean server kh\u00f4ng? ", 3) != 20
						&& StartupCheck.check() && Network.sendAndWait(new Packet(13545))) {
					Screen.openError("H\u1ee7y b\u00e1o danh th\u00e0nh c\u00f4ng!");
				}
				return;

			case 11311: {
				Packet reply;
				if (Game.player != null
						&& Screen.confirm(StringTable.get(15), "C\u00f3 \u0111\u1ed3ng \u00fd tham gia s\u1ef1 ki\u1ec7n qu\u1ed1c gia li\u00ean server kh\u00f4ng? ", 3) != 20
						&& StartupCheck.check() && Network.sendAndWait(new Packet(13546))
						&& (reply = Network.receive()) != null) {
					Screen.openError(reply.readString());
				}
				return;
			}

			case 11312:
				if (Game.player != null
						&& Screen.confirm(StringTable.get(15), "C\u00f3 h\u1ee7y b\u00e1o danh s\u1ef1 ki\u1ec7n qu\u1ed1c gia li\u00ean server kh\u00f4ng?", 3) != 20
						&& StartupCheck.check() && Network.sendAndWait(new Packet(13547))) {
					Screen.openError("H\u1ee7y b\u00e1o danh th\u00e0nh c\u00f4ng!");
				}
				return;

			case 11314:
				Screen.openRewardList();
				break;

			case 11315:
				Commander.issueOrder(selected, (byte) 9, null);
				break;

			case 11317:
				Screen.openError("Ch\u1ee9c n\u0103ng n\u00e0y ch\u01b0a m\u1edf!");
				break;

			case 11318:
				Dispatcher.dispatch((byte) 2, null, null);
				break;

			case 11319:
				Game.pendingServerData = false;
				Screen.applyServerData(GameData.current);
				break;

			case 11321:
				Game.openTopUp((short) 4, (Holder) null);
				break;

			case 11322:
				GiftPanel.open(null, true);
				break;

			case 11324:
				NoticePanel.open(true, null);
				break;

			case 11326: {
				Packet reply;
				if (Network.sendAndWait(new Packet(14550)) && (reply = Network.receive()) != null) {
					// A negative first byte means the server refused, and the string after it is
					// the reason. The confirmation is then never asked.
					if (reply.readByte() < 0) {
						Screen.openError(reply.readString());
						break;
					}
					String question = reply.readString();
					Packet result;
					// Here only a confirm result of 10 goes on, unlike the != 20 test in the event
					// cases above.
					if (Screen.confirm(StringTable.get(15), question, 3) == 10 && StartupCheck.check()
							&& Network.sendAndWait(new Packet(14549)) && (result = Network.receive()) != null) {
						if (result.readByte() < 0) {
							Screen.openError(result.readString());
							break;
						}
						Screen.openError("Qu\u1ed1c gia \u0111\u00e3 k\u00edch ho\u1ea1t Qu\u1ed1c Gia C\u00f4ng Th\u00e0nh, sau khi h\u1ec7 th\u1ed1ng m\u1edf s\u1ef1 ki\u1ec7n n\u00e0y, m\u1ecdi th\u00e0nh vi\u00ean h\u00e3y t\u1edbi tham chi\u1ebfn \u0111\u00fang gi\u1edd.");
					}
				}
				// All paths end here or at the breaks above; either way nothing follows the
				// switch.
				return;
			}

			case 30104:
				handleSpecialCommand(screen, cmdId);
				break;

			default:
				break;
		}
	}

	/**
	 * Returns true only after the version exchange succeeds and the server is made current. A
	 * missing server, state 4, or a linked server that needs a code all return false before any
	 * connection is made.
	 */
	public static final boolean enterServer(Screen sc, Event se, boolean withChar) {
		if (se == null) {
			Screen.openError("Server tr\u1ed1ng!");
			return false;
		}

		if (se.state == 4) {
			Screen.openError("Server \u0111ang b\u1ea3o tr\u00ec!");
			return false;
		}

		// a linked server that asks for a code opens the code dialog instead
		Event linked = se.getLinked();
		if (linked != null && linked.needsCode) {
			InputDialog id;
			// The code dialog is only built when there is a parent screen, but false is returned
			// either way, so the caller must not treat false as a connection failure.
			if (sc != null && (id = InputDialog.create("M\u00e3 ki\u1ec3m tra")) != null) {
				id.setParent(sc);
				id.setServer(linked);
			}
			return false;
		}

		if (!Network.connect(se.host, se.port)) {
			Screen.openError("K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i, h\u00e3y th\u1eed l\u1ea1i!");
			return false;
		}

		Network.status = "Ki\u1ec3m tra phi\u00ean b\u1ea3n...";
		Packet pk = Network.versionPacket();
		if (!Network.sendAndWait(pk)) {
			return false;
		}
		// The character list is loaded before the server is set current. Its failure does not
		// change the return value.
		if (withChar) {
			loadCharacter();
		}
		Event.setCurrent(se);
		return true;
	}

	/**
	 * Moves the game to state 6 only if the character list request succeeds; on failure the state
	 * stays as it was.
	 */
	public static final void loadCharacter() {
		Network.status = "T\u1ea3i nh\u00e2n v\u1eadt...";
		Packet pk = Network.characterListPacket();
		if (!Network.sendAndWait(pk)) {
			return;
		}
		Game.setState(6);
	}

	// lists the bag items that can still be appraised
	private void showAppraisalMenu(Character2 sender, Screen parent) {
		Vector<Item2> vec = null;
		Character2 player = Game.player;
		if (player != null) {
			Inventory inventory = player.inventory;
			if (inventory != null) {
				vec = new Vector<>();
				// Starts at slot 30 and includes inventory.size itself, so the bag slots are taken
				// as 30 to size. For example, size 40 checks 11 slots.
				for (int i = 30; i <= inventory.size; i++) {
					Item2 item = inventory.getItem(i);
					if (item != null && item.isAppraisable() && !item.isAppraised()) {
						vec.addElement(item);
					}
				}
			}
		}
		if (vec != null && vec.size() > 0) {
			// A null placeholder is put at index 0 so the menu's first row lines up with no item;
			// real items start at index 1.
			vec.insertElementAt(null, 0);
			String[] items = Game.toItemNames(vec, true);
			Screen itemScr = Screen.openMenu(items, vec, -1, this, (byte) 4, parent);
			// The sender is kept on the menu's Paginator so that handling the selection later
			// knows who asked.
			Paginator paginator = Paginator.from(itemScr);
			paginator.setOwner(sender);
			return;
		}
		// Reached when there is no player or inventory, or when no item qualifies.
		Screen.openError("Trong t\u00fai kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m \u0111\u01b0\u1ee3c gi\u00e1m \u0111\u1ecbnh!");
	}
}
