/*
 * Builds the game's option popups and grid menus, and routes the player's choice back to the code
 * that acts on it. Most show methods fill parallel vectors of labels and action codes. They open a
 * Screen with a kind byte and the shared MenuFactory instance as handler, and often attach a
 * Paginator holding the object the menu acts on, such as equipment, a member, a scene, a letter or
 * a photo. handleEvent later switches on the screen index, then on that kind byte, reads the
 * chosen code from the list's data vector and passes it to ActionHandler, BuildingRef, Photo, Mail
 * and similar classes. A kind passed at creation must therefore match a branch in handleEvent, and
 * any object that branch reads must be on the Paginator before a choice arrives.
 */
package unnamed;

import java.util.Vector;

/**
 * A singleton Handler. The show methods pass getInstance() as the handler, so a choice in their
 * menus comes back to handleEvent on this one shared object, and dismiss only marks the menu
 * dirty. No instance fields exist, so the static tables below and the Paginators attached to each
 * menu hold all the state a handler branch reads.
 */
public final class MenuFactory implements Handler {

   /**
    * Set on the first getInstance call and never reset, so every menu built here shares the same
    * handler object.
    */
   private static MenuFactory instance = null;
   /**
    * Labels of the sub-grid that group 1 of the game bar opens in handleEvent. It pairs by
    * position with tabCodes and tabIndexes, so the three arrays must stay the same length and in
    * the same order, or a label would send another entry's code.
    */
   private static final String[] tabNames = {"Thu\u1ed9c t\u00ednh", "Th\u00e0nh t\u1ef1u", "H\u00ecnh qu\u00e1i",
         "H\u00ecnh", "Thi\u1ec7p", "Hot album", "Ch\u1ee5p h\u00ecnh"};
   /**
    * Action codes handed to Screen.createGrid with tabNames. A choice in that sub-grid reports the
    * code at the chosen position, not the label.
    */
   private static final int[] tabCodes = {11209, 11220, 11218, 11222, 11223, 11221, 11245};
   /**
    * Positions 0 to 6 for the seven tab entries, one per label.
    */
   private static final int[] tabIndexes = {0, 1, 2, 3, 4, 5, 6};
   /**
    * Sub-grid for group 3 of the game bar. The Strings.get calls run once, when the class
    * initializes, so these labels keep whatever text Strings returned at that moment and later
    * changes to Strings do not reach them.
    */
   private static final String[] subMenuLabels = {Strings.get(34), Strings.get(40), "\u0110\u1ed9i",
         Strings.get(126), "Th\u01b0"};
   /**
    * Codes paired with subMenuLabels by position. Five entries, matching the five labels and the
    * five indexes below.
    */
   private static final int[] subMenuCodes = {11205, 11225, 11226, 11219, 11204};
   private static final int[] subMenuIndexes = {0, 1, 2, 3, 4};
   /**
    * Two-entry sub-grid for group 4 of the game bar. The labels are read from Strings at class
    * initialization, like subMenuLabels.
    */
   private static final String[] petLabels = {Strings.get(77), Strings.get(88)};
   private static final int[] petCodes = {11203, 11213};
   private static final int[] petIndexes = {0, 1};
   /**
    * Two-entry sub-grid for group 5. handleEvent opens it beside the bar at the chosen option's
    * height.
    */
   private static final String[] countryLabels = {"Th\u00e0nh", "Qu\u1ed1c gia"};
   private static final int[] countryCodes = {11212, 11211};
   private static final int[] countryIndexes = {0, 1};
   /**
    * Three-entry sub-grid for group 6, paired with eventCodes and eventIndexes by position.
    */
   private static final String[] eventLabels = {"S\u1ef1 ki\u1ec7n", "Th\u00f4ng b\u00e1o game", "Chi\u1ebfn l\u01b0\u1ee3c"};
   private static final int[] eventCodes = {11216, 11227, 11217};
   private static final int[] eventIndexes = {0, 1, 2};
   /**
    * Three-entry sub-grid for group 8. Its labels are fixed from Strings when the class loads, as
    * for the other Strings-based tables.
    */
   private static final String[] strategyLabels = {Strings.get(137), Strings.get(98), Strings.get(84)};
   private static final int[] strategyCodes = {11224, 11236, 11235};
   private static final int[] strategyIndexes = {0, 1, 2};

   /**
    * Private so that getInstance is the only way to obtain the handler.
    */
   private MenuFactory() {
   }

   /**
    * Creates the handler on first use and returns the same object on every later call. There is no
    * locking around the null check.
    */
   public static MenuFactory getInstance() {
      if (null == instance) {
         instance = new MenuFactory();
      }
      return instance;
   }

   /**
    * Grid of three entries with codes 1 to 3, kind 99, anchored at x 0 and MainCanvas.menuY under
    * owner. In handleEvent, kind 99 sends code 1 to RankPanel.showOtherRanks and code 2 to
    * RankPanel.showOptions, both with the owner paginator's rank data and the chosen cell. Code 3
    * dispatches war action 20206. Passing codes as the final argument gives the grid the vector
    * from which a choice's code is read back.
    */
   public static void showMainMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      MathUtil.addOption(tips, "X\u1ebfp h\u1ea1ng kh\u00e1c", codes, 1, indexes, -1);
      MathUtil.addOption(tips, "Xem l\u1ef1a ch\u1ecdn", codes, 2, indexes, -1);
      MathUtil.addOption(tips, "X\u1ebfp h\u1ea1ng c\u1ee7a t\u00f4i", codes, 3, indexes, -1);
      // Labels, codes and indexes are converted to arrays here. The same codes Vector is passed
      // again at the end as the grid's data.
      Screen.createGridWithParent(MathUtil.toStringArray(tips), MathUtil.toIntArray(codes), MathUtil.toIntArray(indexes), 0, MainCanvas.menuY, (byte)99, owner, getInstance(), codes);
   }

   /**
    * Simple popup of kind 123. The handler passes the chosen code to ActionHandler.handleRefine
    * for any key index other than 2, so the three coded entries and the closing -1 entry all reach
    * it unless the menu is left with index 2.
    */
   public static void showRankMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      MathUtil.addOption(tips, "B\u1eaft \u0111\u1ea7u luy\u1ec7n ch\u1ebf", codes, 12807, indexes, -1);
      MathUtil.addOption(tips, Strings.get(185), codes, 12809, indexes, -1);
      MathUtil.addOption(tips, "Danh s\u00e1ch c\u1ea5p b\u1eadc item", codes, 12808, indexes, -1);
      // The four-argument addOption adds the Strings.get(4) entry with code -1 and no index. The
      // indexes vector is never passed to createSimple, so the index values above go unused here.
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] options;
      // options is assigned inside the call, so the width is measured on the same array that is
      // shown: the widest label plus 40. A widest label of 70 gives a width of 110.
      Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)123, owner);
   }

   /**
    * Lists each item fitted in cells 12904 to 12907 of the container selected in the owner's list
    * 12901, one entry per filled cell, with the cell id as the code. Empty cells are skipped, so
    * with no items only the Strings.get(4) entry remains. Without list 12901 no menu opens. The
    * kind-124 branch of handleEvent looks the same cell up again by code and shows the item's name
    * and description.
    */
   public static void showBoardMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      ItemList attr = owner.getButton(12901);
      if (null == attr) {
         return;
      }
      // list the equipment placed in slots 12904-12907
      Container cont;
      // The list's selected control is cast to Container, so the list's selection must be a
      // container whose cells carry Item2 data.
      if ((cont = (Container) attr.selected) != null) {
         for (int i = 12904; i <= 12907; i++) {
            Control cell;
            Item2 eqMounted;
            // A cell counts only when it exists and holds data. The data is cast to Item2 and its
            // name becomes the label.
            if ((cell = cont.getCell(i)) != null && (eqMounted = (Item2) cell.getData()) != null) {
               MathUtil.addOption(tips, eqMounted.name, codes, i, indexes, -1);
            }
         }
      }
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] options;
      Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)124, owner);
   }

   /**
    * Popup of kind 118 with codes 11802 and 11805. The kind-118 branch reads the item selected in
    * the owner's list 11801: for 11802 it shows that item's detail or description, and for 11805
    * it opens the VIP screen.
    */
   public static void showVipMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      String openVip = "M\u1edf VIP";
      MathUtil.addOption(tips, Strings.get(185), codes, 11802, indexes, -1);
      MathUtil.addOption(tips, openVip, codes, 11805, indexes, -1);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      MathUtil.toStringArray(tips);
      MathUtil.toIntArray(codes);
      MathUtil.toIntArray(indexes);
      String[] options;
      Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)118, owner);
   }

   /**
    * Grid of kind 104 with codes 8407 to 8409. handleEvent passes the chosen cell's id to
    * Photo.setFilter, the same call album menu kind 90 makes for these three codes.
    */
   public static void showAlbumSortMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      MathUtil.addOption(tips, "Hot", codes, 8407, indexes, -1);
      MathUtil.addOption(tips, "Hi\u1ec7n t\u1ea1i", codes, 8408, indexes, -1);
      MathUtil.addOption(tips, "M\u1edbi", codes, 8409, indexes, -1);
      Screen.createGridWithParent(MathUtil.toStringArray(tips), MathUtil.toIntArray(codes), MathUtil.toIntArray(indexes), 0, MainCanvas.menuY, (byte)104, owner, getInstance(), codes);
   }

   /**
    * No menu opens when Game.player is null. The three entries go out as kind 110, whose branch
    * passes the chosen cell id to ActionHandler.dispatchItemAction unless the key index is 2.
    */
   public static void showLuckMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      Character2 me = Game.player;
      if (me == null)
         return;
      MathUtil.addOption(tips, "Th\u1eed v\u1eadn may ", codes, 11307, indexes, -1);
      MathUtil.addOption(tips, "Xem th\u01b0\u1edfng ", codes, 20905, indexes, -1);
      MathUtil.addOption(tips, "Th\u01b0\u1edfng h\u00f4m qua", codes, 20910, indexes, -1);
      Screen.createGridWithParent(MathUtil.toStringArray(tips), MathUtil.toIntArray(codes), MathUtil.toIntArray(indexes), 0, MainCanvas.menuY, (byte)110, owner, getInstance(), codes);
   }

   /**
    * Grid of kind 122. Code 1 calls SectFilter.filterSect and code 2 calls
    * SectFilter.requestOfficial, both with the owner paginator's sect data and the chosen cell.
    * The branch leaves with break outer, so this grid is not marked dirty after those two codes.
    */
   public static void showSectFilterMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      Character2 me = Game.player;
      if (me == null)
         return;
      MathUtil.addOption(tips, "L\u1ecdc ph\u00e1i", codes, 1, indexes, -1);
      MathUtil.addOption(tips, "\u0111\u1ec1 ngh\u1ecb ch\u00ednh th\u1ee9c", codes, 2, indexes, -1);
      Screen.createGridWithParent(MathUtil.toStringArray(tips), MathUtil.toIntArray(codes), MathUtil.toIntArray(indexes), 0, MainCanvas.menuY, (byte)122, owner, getInstance(), codes);
   }

   /**
    * Grid of kind 109 with codes 1 to 3. Code 1 calls Commander.showApprentice; codes 2 and 3 run
    * the sect and status filters on the owner paginator's commander. Game.player is assigned to a
    * Member, so Character2 is a kind of Member.
    */
   public static void showMasterMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      Member me = Game.player;
      if (me == null)
         return;
      String wearHat = "Ta mu\u1ed1n thu \u0111\u1ed3";
      // Only the label of code 1 depends on level. A level of 39 takes the second label and 40
      // keeps the first, while the code stays 1 in both cases.
      if (me.getLevel() < 40) {
         wearHat = "Ta mu\u1ed1n b\u00e1i s\u01b0";
      }
      MathUtil.addOption(tips, wearHat, codes, 1, indexes, -1);
      MathUtil.addOption(tips, "L\u1ecdc ph\u00e1i", codes, 2, indexes, -1);
      MathUtil.addOption(tips, "L\u1ecdc tr\u1ea1ng th\u00e1i", codes, 3, indexes, -1);
      Screen.createGridWithParent(MathUtil.toStringArray(tips), MathUtil.toIntArray(codes), MathUtil.toIntArray(indexes), 0, MainCanvas.menuY, (byte)109, owner, getInstance(), codes);
   }

   /**
    * Grid of kind 101. Codes 1 to 3 run the sect, gender and condition filters on the owner
    * paginator's commander. Code 4 calls ActionHandler.handleCharacterPurchase with 20413.
    */
   public static void showPlayerFilterMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      MathUtil.addOption(tips, "L\u1ecdc ph\u00e1i", codes, 1, indexes, -1);
      MathUtil.addOption(tips, "L\u1ecdc gi\u1edbi", codes, 2, indexes, -1);
      MathUtil.addOption(tips, "L\u1ecdc \u0111i\u1ec1u ki\u1ec7n", codes, 3, indexes, -1);
      MathUtil.addOption(tips, "T\u00ecm t\u00ean", codes, 4, indexes, -1);
      Screen.createGridWithParent(MathUtil.toStringArray(tips), MathUtil.toIntArray(codes), MathUtil.toIntArray(indexes), 0, MainCanvas.menuY, (byte)101, owner, getInstance(), codes);
   }

   /**
    * Grid of kind 102. Its branch reads the cell id: 20602 sets the owner's Achievement matcher to
    * mode 1, 20603 to mode 2, with a one-time info text, and 20605 shows that info text.
    */
   public static void showAchievementMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      MathUtil.addOption(tips, "M\u1ecdi th\u00e0nh t\u1ef1u", codes, 20602, indexes, -1);
      MathUtil.addOption(tips, "So th\u00e0nh t\u1ef1u", codes, 20603, indexes, -1);
      MathUtil.addOption(tips, "Chi ti\u1ebft", codes, 20605, indexes, -1);
      Screen.createGridWithParent(MathUtil.toStringArray(tips), MathUtil.toIntArray(codes), MathUtil.toIntArray(indexes), 0, MainCanvas.menuY, (byte)102, owner, getInstance(), codes);
   }

   /**
    * Popup of kind 116, whose branch passes every Integer code to
    * ActionHandler.dispatchTurnAction. Codes 11203 to 11209 are shared with the stage, dungeon and
    * battlefield menus below, and only the leave entry 11713 is specific to this one.
    */
   public static void showArenaMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, "Ph\u00f2ng chat", codes, 11205);
      MathUtil.addOption(tips, Strings.get(34), codes, 11206);
      MathUtil.addOption(tips, Strings.get(0), codes, 11208);
      MathUtil.addOption(tips, Strings.get(77), codes, 11203);
      MathUtil.addOption(tips, Strings.get(6), codes, 11209);
      MathUtil.addOption(tips, Strings.get(86), codes, 11204);
      MathUtil.addOption(tips, "R\u1eddi \u0111\u1ea5u tr\u01b0\u1eddng", codes, 11713);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] options;
      Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)116, owner);
   }

   /**
    * Builds nothing when the owner has no Paginator, although the Paginator is not read further.
    * Kind 117 shares the dispatchTurnAction branch with kind 116.
    */
   public static void showArenaBattleMenu(Screen owner) {
      Paginator helpMenu = owner.getPaginator();
      if (helpMenu == null) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      String currentProgress = "Ti\u1ebfn \u0111\u1ed9";
      String currentEnemy = "\u0110\u1ecbch t\u00ecnh";
      String currentBattle = "Khi\u00eau chi\u1ebfn";
      MathUtil.addOption(tips, currentProgress, codes, 11711);
      MathUtil.addOption(tips, currentEnemy, codes, 11710);
      MathUtil.addOption(tips, currentBattle, codes, 11709);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] options;
      Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)117, owner);
   }

   /**
    * Same shared entries as showArenaMenu, plus 20502 and 20503, sent as kind 103 to
    * ActionHandler.dispatchBlockAction.
    */
   public static void showArenaStageMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, "Ph\u00f2ng chat", codes, 11205);
      MathUtil.addOption(tips, Strings.get(34), codes, 11206);
      MathUtil.addOption(tips, Strings.get(0), codes, 11208);
      MathUtil.addOption(tips, Strings.get(77), codes, 11203);
      MathUtil.addOption(tips, Strings.get(6), codes, 11209);
      MathUtil.addOption(tips, Strings.get(86), codes, 11204);
      MathUtil.addOption(tips, "\u0110i\u1ec3m", codes, 20502);
      MathUtil.addOption(tips, "R\u1eddi \u0111\u1ea5u tr\u01b0\u1eddng", codes, 20503);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] options;
      Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)103, owner);
   }

   /**
    * Entries depend on m.state. State 0 gives one entry, Tournament.STATE_ACTIVE gives two, and
    * any other state leaves only the Strings.get(4) entry. Code 20513 appears under two different
    * labels. Kind 113 routes to ActionHandler.dispatchBlockAction.
    */
   public static void showSpiritMenu(Screen owner, Character2 m) {
      Vector v = new Vector();
      Vector codes = new Vector();
      if (null == owner || null == m) return;
      if (m.state == 0) {
         MathUtil.addOption(v, Strings.get(215), codes, 20513);
      }
      else if (m.state == Tournament.STATE_ACTIVE) {
         MathUtil.addOption(v, Strings.get(181), codes, 20513);
         MathUtil.addOption(v, Strings.get(10), codes, 20506);
      }
      MathUtil.addOption(v, Strings.get(4), codes, -1);
      String[] opts;
      Screen.createSimple(opts = MathUtil.toStringArray(v), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)113, owner);
   }

   /**
    * Kind 114, also sent to dispatchBlockAction. Code 20518 keeps the same value; only its label
    * changes with the paginator's selection, one label for selection 0 and the other for any other
    * value.
    */
   public static void showChallengeMenu(Screen owner) {
      Paginator helpMenu = owner.getPaginator();
      if (helpMenu == null) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      MathUtil.addOption(tips, "Khi\u00eau chi\u1ebfn nhanh ", codes, 20516);
      MathUtil.addOption(tips, "Xem chi\u1ebfn ng\u1eabu nhi\u00ean", codes, 20517);
      if (helpMenu.selection == 0) {
         MathUtil.addOption(tips, "\u0110\u1ed5i xem chi\u1ebfn", codes, 20518);
      }
      else {
         MathUtil.addOption(tips, "\u0110\u1ed5i khi\u00eau chi\u1ebfn", codes, 20518);
      }
      MathUtil.addOption(tips, Strings.get(169), codes, 20515);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] options;
      Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)114, owner);
   }

   /**
    * Shared scene entries plus 20002 and 20003, sent as kind 98 to
    * ActionHandler.dispatchQuestDetailAction.
    */
   public static void showDungeonMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, "Ph\u00f2ng chat", codes, 11205);
      MathUtil.addOption(tips, Strings.get(34), codes, 11206);
      MathUtil.addOption(tips, Strings.get(0), codes, 11208);
      MathUtil.addOption(tips, Strings.get(77), codes, 11203);
      MathUtil.addOption(tips, Strings.get(6), codes, 11209);
      MathUtil.addOption(tips, Strings.get(86), codes, 11204);
      MathUtil.addOption(tips, "\u0110i\u1ec3m", codes, 20002);
      MathUtil.addOption(tips, "R\u1eddi ph\u00f3 b\u1ea3n", codes, 20003);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] options;
      Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)98, owner);
   }

   /**
    * Shared scene entries plus 12002, 12014 and 12003, sent as kind 119 to
    * ActionHandler.dispatchCampaignDetailAction.
    */
   public static void showWarDungeonMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, "Ph\u00f2ng chat", codes, 11205);
      MathUtil.addOption(tips, Strings.get(34), codes, 11206);
      MathUtil.addOption(tips, Strings.get(0), codes, 11208);
      MathUtil.addOption(tips, Strings.get(77), codes, 11203);
      MathUtil.addOption(tips, Strings.get(6), codes, 11209);
      MathUtil.addOption(tips, Strings.get(86), codes, 11204);
      MathUtil.addOption(tips, "Chi\u1ebfn b\u00e1o", codes, 12002);
      MathUtil.addOption(tips, "T\u00e0i nguy\u00ean chi\u1ebfn tr\u01b0\u1eddng", codes, 12014);
      MathUtil.addOption(tips, "R\u1eddi ph\u00f3 b\u1ea3n", codes, 12003);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] options;
      Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)119, owner);
   }

   /**
    * Kind 97, whose branch passes any Integer code, the paging codes included, to
    * ActionHandler.dispatchMoveCommand. Code 902 appears only when the paginator reports an
    * earlier page and 903 only when it reports a later one, so on a single page just the two fixed
    * entries and the Strings.get(4) entry remain.
    */
   public static void showForceMenu(Screen owner, Quest context) {
      if (null == owner || null == context) return;
      Paginator helpMenu = owner.getPaginator();
      if (helpMenu == null) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      if (helpMenu.hasPrevPage()) {
         MathUtil.addOption(tips, Strings.get(178), codes, 902);
      }
      MathUtil.addOption(tips, "Xem th\u1ebf l\u1ef1c", codes, 14223);
      MathUtil.addOption(tips, "Y\u00eau c\u1ea7u v\u00e0o th\u1ebf l\u1ef1c", codes, 14224);
      if (helpMenu.hasNextPage()) {
         MathUtil.addOption(tips, Strings.get(179), codes, 903);
      }
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      // Passes -1 as the width instead of a width measured from the labels.
      Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)97, owner);
   }

   /**
    * Two fixed entries, 13628 and 13629. Kind 94 falls to the final else of the kind-16 chain,
    * which calls ActionHandler.handleWarRequest.
    */
   public static void showWarRequestMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      String relation = "Y\u00eau c\u1ea7u tham chi\u1ebfn";
      String treaty = "Qu\u1ed1c gia tuy\u00ean chi\u1ebfn";
      MathUtil.addOption(tips, relation, codes, 13628);
      MathUtil.addOption(tips, treaty, codes, 13629);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)94, owner);
   }

   /**
    * Kind 95, also handled by handleWarRequest. context.role equal to 1 selects one entry set and
    * any other role selects another. A non-null bet adds the member actions, and with role 1 there
    * are eight of them: for example 11000, 11010, 30104, 11246, 11001, 11002, 11005 and 11038.
    * Paging entries wrap the list as in showForceMenu.
    */
   public static void showCountryWarMenu(Screen owner, Quest context, Member bet) {
      if (null == owner || null == context) return;
      Paginator helpMenu = owner.getPaginator();
      if (helpMenu == null) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      if (helpMenu.hasPrevPage()) {
         MathUtil.addOption(tips, Strings.get(178), codes, 902);
      }
      MathUtil.addOption(tips, "Th\u00e0nh vi\u00ean qu\u1ed1c chi\u1ebfn ", codes, 13810);
      MathUtil.addOption(tips, "D.s\u00e1ch l\u00ednh y\u00eau c\u1ea7u ", codes, 13811);
      MathUtil.addOption(tips, "D.s\u00e1ch vi\u1ec7n qu\u00e2n y\u00eau c\u1ea7u ", codes, 13812);
      // Role 1 adds one entry (13803), while any other role adds the pair 13805 and 13806.
      if (context.role == 1) {
         MathUtil.addOption(tips, "L\u1ecdc", codes, 13803);
      }
      else {
         MathUtil.addOption(tips, "\u0110\u1ed3ng \u00fd t\u1ea5t", codes, 13805);
         MathUtil.addOption(tips, "T\u1eeb ch\u1ed1i t\u1ea5t", codes, 13806);
      }
      if (null != bet) {
         MathUtil.addOption(tips, Strings.get(35), codes, 11000);
         MathUtil.addOption(tips, Strings.get(180), codes, 11010);
         if (context.role == 1) {
            MathUtil.addOption(tips, Strings.get(200), codes, 30104);
            MathUtil.addOption(tips, Strings.get(42), codes, 11246);
            MathUtil.addOption(tips, Strings.get(183), codes, 11001);
            MathUtil.addOption(tips, Strings.get(131), codes, 11002);
            MathUtil.addOption(tips, Strings.get(135), codes, 11005);
            MathUtil.addOption(tips, Strings.get(190), codes, 11038);
         }
         else {
            MathUtil.addOption(tips, "\u0110\u1ed3ng \u00fd", codes, 30035);
            MathUtil.addOption(tips, Strings.get(66), codes, 30036);
         }
      }
      if (helpMenu.hasNextPage()) {
         MathUtil.addOption(tips, Strings.get(179), codes, 903);
      }
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)95, owner);
   }

   /**
    * Entry 13905 appears only when enf.hasDetail() is true. Kind 96 goes to
    * ActionHandler.handleWarRequest like kinds 94 and 95.
    */
   public static void showReinforcementMenu(Screen owner, Reinforcement enf) {
      if (null == owner || null == enf) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      if (enf.hasDetail()) {
         MathUtil.addOption(tips, Strings.get(140), codes, 13905);
      }
      MathUtil.addOption(tips, Strings.get(10), codes, 13904);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)96, owner);
   }

   /**
    * Needs both the owner's Paginator and its battlefield, and returns without a menu if either is
    * missing. The level read from the owner's button 13001 picks the building name used in the
    * first entry, which is added with addItem. Kind 91 sends codes to
    * ActionHandler.handleMissionAction.
    */
   public static void showBattlefieldMenu(Screen owner) {
      Paginator helpMenu = owner.getPaginator();
      if (helpMenu == null)
         return;
      WarBattle field = helpMenu.getBattlefield();
      if (field == null)
         return;
      if (null == field) return;
      int level = WarBattle.getLevel(owner.getButton(13001));
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addItem(tips, Format.format("%U ki\u1ebfn tr\u00fac", field.getBuildingName(level)), codes, 30050);
      MathUtil.addOption(tips, "Qu\u00e2n \u0111\u1ed9i c\u1ee7a t\u00f4i", codes, 30055);
      MathUtil.addOption(tips, Strings.get(151), codes, 11206);
      MathUtil.addOption(tips, "Ph\u00f2ng chat", codes, 11205);
      MathUtil.addOption(tips, Strings.get(0), codes, 11208);
      MathUtil.addOption(tips, Strings.get(6), codes, 11209);
      MathUtil.addOption(tips, Strings.get(77), codes, 11203);
      MathUtil.addOption(tips, "R\u1eddi chi\u1ebfn tr\u01b0\u1eddng", codes, 30057);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)91, owner);
   }

   /**
    * ori is the id of the cell selected in the owner's list 13110, or -1. Only ori 13111 adds the
    * extra first entry: 30050 for owner kind 0 and 30058 for kind 1. EntryList.addOptions then
    * inserts the team entries between the paging entries. Kind 92 routes to
    * ActionHandler.handleRosterAction.
    */
   public static void showArmyMenu(Screen owner, EntryList team) {
      if (null == owner) return;
      byte type = owner.getKind();
      Paginator helpMenu = owner.getPaginator();
      if (helpMenu == null) return;
      int ori = -1;
      ItemList attr = owner.getButton(13110);
      if (null != attr && null != attr.selected) {
         ori = attr.selected.getId();
      }
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (ori == 13111) {
         if (type == 0) {
            MathUtil.addOption(tips, "V\u00e0o qu\u00e2n \u0111\u1ed9i", codes, 30050);
         }
         else if (type == 1) {
            MathUtil.addOption(tips, "L\u1ecdc qu\u00e2n \u0111\u1ed9i", codes, 30058);
         }
      }

      if (helpMenu.hasPrevPage()) {
         MathUtil.addOption(tips, Strings.get(178), codes, 902);
      }

      EntryList.addOptions(team, tips, codes, ori, true);

      if (helpMenu.hasNextPage()) {
         MathUtil.addOption(tips, Strings.get(179), codes, 903);
      }
      // Checked before the Strings.get(4) entry is appended. With no extra entry, no paging and no
      // team entries, no popup opens at all.
      if (tips.size() <= 0) return;
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)92, owner);
   }

   /**
    * skill is only null-checked and is not stored. The kind-93 branch reads the unit selected in
    * list 13501 of screen 135 instead, with 30067 showing its description and 30066 sending a use
    * request.
    */
   public static void showSkillMenu(Screen owner, Skill skill) {
      if (null == skill) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      MathUtil.addOption(tips, Strings.get(10), codes, 30067);
      MathUtil.addOption(tips, Strings.get(8), codes, 30066);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)93, owner);
   }

   /**
    * Kind 90. With a null cam only the search entry 8406 is offered. The Paginator stores cam even
    * when it is null, and the handler reads it back with getObject for 8402 and 8405.
    */
   public static void showAlbumMenu(Screen owner, Member cam) {
      Vector v = new Vector();
      Vector codes = new Vector();
      if (null != cam) {
         MathUtil.addOption(v, "V\u00e0o album", codes, 8405);
         MathUtil.addOption(v, "B\u1ea3ng ng\u01b0\u1eddi ch\u01a1i", codes, 8402);
      }
      MathUtil.addOption(v, "T\u00ecm album ", codes, 8406);
      MathUtil.addOption(v, Strings.get(4), codes, -1);
      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(v), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)90, owner);
      Paginator.create(menu).setObject(cam);
   }

   /**
    * Kind 89, opened from screen 155 with key index 0. Its branch needs the owner paginator's card
    * calculator and does nothing without one. 11037 creates a card only when canCreateCard allows
    * it.
    */
   private static void showCardMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();

      MathUtil.addOption(tips, "Ch\u1ecdn danh hi\u1ec7u", codes, 11170);
      MathUtil.addOption(tips, "Ch\u1ecdn b\u1ed1i c\u1ea3nh", codes, 11171);
      MathUtil.addOption(tips, "Ch\u1ecdn style ", codes, 11172);
      MathUtil.addOption(tips, "S\u1eeda k\u00ed t\u00ean", codes, 11173);
      MathUtil.addOption(tips, "T\u1ea1o thi\u1ec7p", codes, 11037);
      MathUtil.addOption(tips, Strings.get(208), codes, 11036);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] options;
      Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)89, owner);
   }

   /**
    * Kind 86. The first entry's label depends on whether mem is already in context's entrusted
    * set, but its code is 9807 either way, and the handler toggles that membership. The menu is
    * created without a parent and attached to owner afterwards, which is where handleEvent's
    * getParent finds the owner.
    */
   public static void showEntrustMenu(Screen owner, Quest context, Commander mem) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (null != mem) {
         String dismiss = "\u1ee6y th\u00e1c th\u00e0nh vi\u00ean n\u00e0y";
         // an entrusted member can be cancelled instead
         if (context.isEntrusted((Member) mem)) {
            dismiss = "H\u1ee7y th\u00e0nh vi\u00ean n\u00e0y";
         }
         MathUtil.addOption(tips, dismiss, codes, 9807);
      }

      MathUtil.addOption(tips, "Ho\u00e0n th\u00e0nh \u1ee7y th\u00e1c", codes, 9802);
      MathUtil.addOption(tips, "L\u1ecdc th\u00e0nh vi\u00ean", codes, 9803);
      MathUtil.addOption(tips, "L\u1ecdc b\u1eadc quan", codes, 9804);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)86, null);
      menu.setParent(owner);
   }

   /**
    * Kind 85, whose branch passes the code to ActionHandler.applyItemAction. Owner kind 1 gets
    * 9716; any other kind gets 9715 and 9709 instead.
    */
   public static void showEntrustOptions(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, Strings.get(79), codes, 9714);
      if (owner.getKind() == 1) {
         MathUtil.addOption(tips, "\u1ee6y th\u00e1c", codes, 9716);
      }
      else {
         MathUtil.addOption(tips, "Ch\u1ecdn", codes, 9715);
         MathUtil.addOption(tips, "G\u1eedi nhi\u1ec7m v\u1ee5 l\u1ef1a ch\u1ecdn", codes, 9709);
      }
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)85, null);
      menu.setParent(owner);
   }

   /**
    * myCamp is 1 when context's country id equals the player's. That case adds 7447, and otherwise
    * 7431 is added. Kind 80 falls in the 80 to 84 group handled by ActionHandler.dispatch with a
    * null extra object.
    */
   public static void showCountryEntryMenu(Screen owner, Quest context) {
      if (null == context) return;
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, "V\u00e0o qu\u1ed1c gia", codes, 7430);
      int myCamp = context.countryId == Game.player.getCountryId() ? 1 : 0;
      if (myCamp != 0) {
         MathUtil.addOption(tips, "G\u00f3p v\u1eadt t\u01b0", codes, 7447);
      }
      else {
         MathUtil.addOption(tips, "Y\u00eau c\u1ea7u v\u00e0o n\u01b0\u1edbc", codes, 7431);
      }
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)80, null);
      menu.setParent(owner);
   }

   /**
    * Kind 81. A viewType above 0 swaps the label of code 7508. Removal entry 7507 appears only
    * when Quest.canRemove(type, viewType) allows it.
    */
   public static void showOrderMenu(Screen owner, int type, int viewType) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      String order = Strings.get(142);
      if (viewType > 0) order = Strings.get(140);

      MathUtil.addOption(tips, order, codes, 7508);
      if (Quest.canRemove(type, viewType)) {
         MathUtil.addOption(tips, "G\u1ee1 b\u1ecf", codes, 7507);
      }

      MathUtil.addOption(tips, Strings.get(10), codes, 7509);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)81, null);
      menu.setParent(owner);
   }

   /**
    * Kind 82. myCamp is 1 when context.position is 3, and only then is the 7715 filter left out.
    * With a focused commander, the detail entries 11000 and 11010 are always added, and the rest
    * depends on country and rank below. The Paginator stores focus, while the kind-82 handler
    * passes helpMenu.getParcel() to ActionHandler.dispatch.
    */
   public static void showCountryMemberMenu(Screen owner, Quest context, Commander focus) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      int myCamp = context.position == 3 ? 1 : 0;
      MathUtil.addOption(tips, Strings.get(178), codes, 902);
      MathUtil.addOption(tips, "L\u1ecdc th\u00e0nh vi\u00ean", codes, 7714);
      if (myCamp == 0)
         MathUtil.addOption(tips, "L\u1ecdc b\u1eadc quan", codes, 7715);
      if (null != focus) {
         MathUtil.addOption(tips, Strings.get(35), codes, 11000);
         MathUtil.addOption(tips, Strings.get(180), codes, 11010);
         // True when the player belongs to the country being viewed. Combined with myCamp, it
         // chooses between the approve/reject pair and the rank-based actions.
         boolean mateCancelPrize = Game.player.getCountryId() == context.countryId;
         if (mateCancelPrize && myCamp != 0) {
            MathUtil.addOption(tips, "\u0110\u1ed3ng \u00fd y\u00eau c\u1ea7u", codes, 30035);
            MathUtil.addOption(tips, "T\u1eeb ch\u1ed1i y\u00eau c\u1ea7u", codes, 30036);
         }
         else if (mateCancelPrize) {
            byte t = Game.player.getOfficialRank();
            // Needs a player rank t above 0 and numerically below the focused member's rank. For
            // example, t 2 against rank 5 adds 11018 and 11161 but not 11162, which needs t 1. t 4
            // adds only 11018, and t 5 or more adds none.
            if (t > 0 && t < focus.getOfficialRank()) {
               if (t >= 1 && t <= 4) {
                  MathUtil.addOption(tips, Strings.get(197), codes, 11018);
               }
               if (t >= 1 && t < 4) {
                  MathUtil.addOption(tips, Strings.get(198), codes, 11161);
               }
               if (t == 1) {
                  MathUtil.addOption(tips, Strings.get(199), codes, 11162);
               }
            }
         }
      }
      MathUtil.addOption(tips, Strings.get(179), codes, 903);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);

      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)82, null);
      menu.setParent(owner);
      Paginator helpMenu = Paginator.create(menu);
      helpMenu.setObject(focus);
   }

   /**
    * Kind 83. tmp only decides whether the first entry 10508 is offered. The handler passes the
    * menu paginator's extra field to ActionHandler.dispatch.
    */
   public static void showReportMenu(Screen owner, int[] tmp) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (null != tmp) {
         MathUtil.addOption(tips, "B\u00e1o", codes, 10508);
      }
      MathUtil.addOption(tips, "\u1ee6y th\u00e1c", codes, 10503);
      MathUtil.addOption(tips, "Mai", codes, 10502);
      MathUtil.addOption(tips, "H\u00f4m nay", codes, 10501);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)83, null);
      menu.setParent(owner);
   }

   /**
    * Kind 84. Code 7903 keeps the same value while its label follows context.recruiting.
    */
   public static void showKingMenu(Screen owner, Quest context) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      String absence = "Chi\u00eau m\u1ed9";
      if (context.recruiting) {
         absence = "\u0110\u00f3ng chi\u00eau m\u1ed9";
      }
      MathUtil.addOption(tips, absence, codes, 7903);
      MathUtil.addOption(tips, "Thu\u1ebf", codes, 7905);
      MathUtil.addOption(tips, "Ch\u1ec9nh thu\u1ebf nh\u1eadp c\u1ea3nh", codes, 7906);
      MathUtil.addOption(tips, "Qu\u1ed1c v\u01b0\u01a1ng nh\u01b0\u1eddng ng\u00f4i", codes, 7904);
      MathUtil.addOption(tips, "D\u00f9ng Ch\u1ec9 L\u1ec7nh Th\u01b0", codes, 7910);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);

      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)84, null);
      menu.setParent(owner);
   }

   /**
    * Returns without a menu whenever the context is null or has an owner.
    */
   public static void showCountryMenu(Screen owner, Quest context) {
      if (context == null || context.owner != null) {
         return;
      }
      Vector tips = new Vector();
      Vector codes = new Vector();
      // Status 2 puts 7432 ahead of the fixed entries. Kind 69 goes to
      // ActionHandler.dispatchTerritoryCommand with the menu paginator's context, and this method
      // attaches none.
      if (context.getStatus() == 2) {
         MathUtil.addOption(tips, Strings.get(212), codes, 7432);
      }
      String ownWar = "Qu\u1ed1c gia c\u1ee7a ta";
      String ememywar = "Qu\u1ed1c chi\u1ebfn";
      String notice = "S\u1eeda th\u00f4ng b\u00e1o";
      String ememyCamp = "V\u00e0o qu\u1ed1c gia";
      String quitCamp = "R\u1eddi qu\u1ed1c gia";
      MathUtil.addOption(tips, ownWar, codes, 11214);
      MathUtil.addOption(tips, ememywar, codes, 11215);
      MathUtil.addOption(tips, notice, codes, 7429);
      MathUtil.addOption(tips, ememyCamp, codes, 11016);
      MathUtil.addOption(tips, quitCamp, codes, 11018);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)69, null);
      menu.setParent(owner);
   }

   /**
    * Kind 70. The Paginator stores context, and the kind-70 branch hands it to
    * dispatchTerritoryCommand. Owner kind 1 or 3 gets 8010 in place of 8007, and both require a
    * non-null context.
    */
   public static void showCountryListMenu(Screen owner, Quest context) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, Strings.get(178), codes, 902);
      MathUtil.addOption(tips, "L\u1ecdc", codes, 8002);
      if (context != null) {
         MathUtil.addOption(tips, Strings.get(10), codes, 8006);
         if ((owner != null) && (owner.getKind() == 1 || owner.getKind() == 3)) {
            MathUtil.addOption(tips, "Tuy\u00ean chi\u1ebfn", codes, 8010);
         }
         else {
            MathUtil.addOption(tips, Strings.get(157), codes, 8007);
         }
      }

      MathUtil.addOption(tips, Strings.get(179), codes, 903);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)70, null);
      menu.setParent(owner);
      Paginator helpMenu = Paginator.create(menu);
      helpMenu.setContext(context);
   }

   /**
    * Kind 67. Paging here asks MainCanvas rather than a Paginator, and the handler's 902 and 903
    * call MainCanvas.prevPage and nextPage. Code 4 deletes the character or, when flag 4 is
    * already set, restores it, and its label follows the same flag.
    */
   public static void showCharacterMenu(Screen owner, Commander parent) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (MainCanvas.hasPrevPage()) {
         MathUtil.addOption(tips, Strings.get(178), codes, 902);
      }
      if (MainCanvas.hasNextPage()) {
         MathUtil.addOption(tips, Strings.get(179), codes, 903);
      }
      MathUtil.addOption(tips, "V\u1ec1 giao di\u1ec7n ch\u00ednh", codes, 7);

      if (null != parent) {
         String create = "X\u00f3a nh\u00e2n v\u1eadt";
         if (parent.hasFlag(4)) {
            create = "Kh\u00f4i ph\u1ee5c";
         }
         MathUtil.addOption(tips, create, codes, 4);
      }
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)67, null);
      menu.setParent(owner);
      Paginator helpMenu = Paginator.create(menu);
      helpMenu.setObject(parent);
   }

   /**
    * The main game bar, a grid of kind 1 at x 0 and MainCanvas.menuY. Codes 1 to 8 match the group
    * ids that the kind-1 branch of handleEvent expands into the static sub-grids. Any other code,
    * such as 11249 or 11281, is dispatched directly after the menu stack is cleared.
    */
   public static void showGameMenu() {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      Character2 player = Game.player;
      if (Game.hasNews()) {
         MathUtil.addOption(tips, "Tin m\u1edbi", codes, 11249, indexes, -1);
      }
      if (player != null && player.hasStall()) {
         MathUtil.addOption(tips, Strings.get(117), codes, 8, indexes, -1);
      }
      // The group entries carry indexes 0 to 6, and the remaining entries carry -1.
      MathUtil.addOption(tips, Strings.get(6), codes, 1, indexes, 0);
      MathUtil.addOption(tips, "T\u00fai", codes, 2, indexes, 1);
      MathUtil.addOption(tips, Strings.get(87), codes, 3, indexes, 2);
      MathUtil.addOption(tips, Strings.get(39), codes, 11207, indexes, 3);
      MathUtil.addOption(tips, Strings.get(77), codes, 4, indexes, 4);
      // As in the stall check above, a null player skips these entries.
      if (player != null && player.getStat(106) >= 10) {
         MathUtil.addOption(tips, "L\u00e3nh \u0111\u1ecba", codes, 5, indexes, 5);
      }
      if (player != null && player.getStat(106) >= 10) {
         MathUtil.addOption(tips, "Th\u00f4ng b\u00e1o", codes, 6, indexes, 6);
      }
      MathUtil.addOption(tips, "B.\u0111\u1ed3", codes, 11281, indexes, -1);
      if (HelpService.canUseHelp()) {
         MathUtil.addOption(tips, "Tr\u1ee3 th\u1ee7", codes, 11318, indexes, -1);
      }

      // Code 7 here is the group id that opens the sub-grid with 11228, 11202, 11256, 11230 and
      // 11231.
      MathUtil.addOption(tips, "System", codes, 7, indexes, -1);
      if (player != null && player.hasStatus()) {
         MathUtil.addOption(tips, "Tr\u1ea1ng th\u00e1i ", codes, 11284, indexes, -1);
      }
      Screen.createGrid(MathUtil.toStringArray(tips), MathUtil.toIntArray(codes), MathUtil.toIntArray(indexes), 0, MainCanvas.menuY, (byte)1);
   }

   /**
    * Kind 59. No Strings.get(4) entry is appended, so the popup holds only the paging and action
    * entries. Type 1 adds the bulk reward entry 9202, plus 9206 when mem is set. The handler
    * passes the code to Achievement.handle with the matcher stored here.
    */
   public static void showMatchMenu(int type, Achievement mem, Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();

      MathUtil.addOption(tips, Strings.get(178), codes, 902);
      if (null != mem) {
         MathUtil.addOption(tips, Strings.get(79), codes, 9203);
      }
      if (type == 1) {
         if (null != mem) {
            MathUtil.addOption(tips, Strings.get(67), codes, 9206);
         }
         MathUtil.addOption(tips, "Nh\u1eadn m\u1ecdi ph\u1ea7n th\u01b0\u1edfng ", codes, 9202);
      }

      MathUtil.addOption(tips, Strings.get(179), codes, 903);
      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)59, null);
      menu.setParent(owner);
      Paginator helpMenu = Paginator.create(menu);
      helpMenu.setMatcher(mem);
   }

   /**
    * Kind 100. The Strings.get(4) entry is first, at list position 0. Flag 16 chooses 11191 over
    * 11190. The handler calls Commander.showPlayerBoard with the Commander stored on the Paginator
    * and the chosen Integer.
    */
   public static void showSellCharacterMenu(Commander character, final Screen owner) {
      if (null == character) return;
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      if (character.hasFlag(16)) {
         MathUtil.addOption(tips, "H\u1ea1 nh\u00e2n v\u1eadt ", codes, 11191);
      }
      else {
         MathUtil.addOption(tips, "Treo b\u00e1n", codes, 11190);
      }

      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)100, owner);
      Paginator helpMenu = Paginator.create(menu);
      helpMenu.setObject(character);
   }

   /**
    * Kind 58 with no owner and no closing entry. The Paginator stores the scene, and the handler
    * calls Scene.perform(code, scene, -1) only when that scene is present.
    */
   public static void showEscortMenu(Scene screen) {
      if (null == screen) return;
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, "\u0110\u1ed9i ng\u0169 nhi\u1ec7m v\u1ee5", codes, 8902);
      MathUtil.addOption(tips, "V\u00e0o t\u1ea5n c\u00f4ng", codes, 8904);
      String[] opts;
      Screen menu = Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)58, null);
      Paginator helpMenu = Paginator.create(menu);
      helpMenu.setScreen(screen);
   }

   /**
    * Built with Screen.createList and kind 57, which reaches the same Scene.perform call as kind
    * 58. Code 11206 carries index -1, while the others carry 0 to 6.
    */
   public static void showEscortBar(Scene screen) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();

      MathUtil.addOption(tips, "Nh\u00e2n v\u1eadt", codes, 11209, indexes, 0);
      MathUtil.addOption(tips, "Trang b\u1ecb", codes, 11208, indexes, 1);
      MathUtil.addOption(tips, "Th\u01b0", codes, 11204, indexes, 2);
      MathUtil.addOption(tips, "Pet", codes, 11203, indexes, 3);
      MathUtil.addOption(tips, "Xem", codes, 9005, indexes, 5);
      MathUtil.addOption(tips, "Ph\u00f2ng chat", codes, 11205, indexes, 4);
      MathUtil.addOption(tips, "Nh\u1eadp chat", codes, 11206, indexes, -1);
      MathUtil.addOption(tips, "R\u1eddi \u00e1p ti\u00eau", codes, 9003, indexes, 6);
      Screen menu = Screen.createList(MathUtil.toStringArray(tips), codes, MathUtil.toIntArray(indexes), (byte)57, null);

      Paginator helpMenu = Paginator.create(menu);
      helpMenu.setScreen(screen);
   }

   /**
    * Kind 55. benefit chooses between the code sets 11026/11028/11027 and 11086/11088/11090. The
    * handler opens the buy screen with openBuy(code == 11026), so 11026 passes true and 11086
    * passes false. 11088 and 11090 open category menus of kind 61 and 60.
    */
   public static void showTradeMenu(boolean benefit) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (benefit) {
         MathUtil.addOption(tips, "Thao t\u00e1c mua", codes, 11026);
      }
      else {
         MathUtil.addOption(tips, "Thao t\u00e1c mua", codes, 11086);
      }
      MathUtil.addOption(tips, "Thao t\u00e1c treo b\u00e1n", codes, 11087);
      if (benefit) {
         MathUtil.addOption(tips, "B\u1ea3ng cung \u1ee9ng", codes, 11028);
      }
      else {
         MathUtil.addOption(tips, "B\u1ea3ng cung \u1ee9ng", codes, 11088);
      }
      MathUtil.addOption(tips, "T\u00f4i c\u1ea7n cung \u1ee9ng", codes, 11089);

      if (benefit) {
         MathUtil.addOption(tips, "Thu mua", codes, 11027);
      }
      else {
         MathUtil.addOption(tips, "Thu mua", codes, 11090);
      }

      MathUtil.addOption(tips, "\u0110\u01a1n h\u00e0ng c\u1ee7a t\u00f4i", codes, 11091);
      // This last entry uses its own label with code -1 instead of the Strings.get(4) text, so the
      // kind-16 close-by-label check does not match it and the -1 reaches the kind-55 switch,
      // which ignores it.
      MathUtil.addOption(tips, "R\u1eddi \u0111i", codes, -1);
      String[] opts;
      Screen.createSimple(opts = MathUtil.toStringArray(tips), codes, Format.maxWidth(opts) + 40, getInstance(), (byte)55, null);
   }

   /**
    * Kind 115. In the handler, 16 calls Mail.exit; 10 enters the letter held by the owner's
    * Paginator when the data selected in the owner's list 2 passes Mail.canEnter. Other codes go
    * to ActionHandler.process.
    */
   public static void showOpenerMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();

      MathUtil.addOption(tips, Strings.get(56), codes, 16);
      MathUtil.addOption(tips, Strings.get(216), codes, 10);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] options;
      Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)115, owner);
   }

   /**
    * Kind 111, built with direct addElement calls rather than addOption. The stored letter reaches
    * Mail.apply with null equipment.
    */
   public static void showFieldMenu(Screen owner, Mail mail) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      tips.addElement(Strings.get(217));
      codes.addElement(new Integer(11403));
      tips.addElement(Strings.get(52));
      codes.addElement(new Integer(11084));
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      Screen menu = Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)111, owner);
      Paginator helpMenu = new Paginator(menu);
      helpMenu.setOpener(mail);
   }

   /**
    * Kind 54. Entry 910 and the stored equipment appear only when the cell selected in the owner's
    * list 5501 carries data. Mail.collectOptions appends the letter's own entries before the
    * Strings.get(4) entry. The handler passes letter, equipment and code to Mail.apply.
    */
   public static void showOpenerItemMenu(Screen owner, Mail mail) {
      if (mail == null) return;
      ItemList attr = owner.getButton(5501);
      if (null == attr) return;
      Vector tips = new Vector();
      Vector codes = new Vector();
      Item2 eq = null;
      if (attr.selected.getData() != null) {
         MathUtil.addOption(tips, "Xem", codes, 910);
         eq = (Item2) attr.selected.getData();
      }
      Mail.collectOptions(mail, tips, codes);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      Screen menu = Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)54, owner);
      Paginator helpMenu = new Paginator(menu);
      helpMenu.setOpener(mail);
      helpMenu.setEquipment(eq);
   }

   /**
    * mode picks a row of Screen.activeIds and a title in Screen.activeLabels. Both arrays are
    * bounds-checked, so a negative or too-large mode opens nothing.
    */
   public static void showOptionToggleMenu(Screen menu, int index, int mode) {
      int[][] codes = Screen.activeIds;

      String[] options = Screen.activeLabels;
      if (mode < 0 || mode >= codes.length) return;
      if (mode < 0 || mode >= options.length) return;
      Vector tips = new Vector();
      Vector optionCodes = new Vector();
      for (int i = 0; i < codes[mode].length; i++) {
         int code = codes[mode][i];
         String str1 = Screen.getLabel(code, 0);

         // A non-toggle mode lists every code as a pair of its two labels joined by a dash.
         if (!Screen.isToggle(mode)) {
            String str2 = Screen.getLabel(code, 1);
            tips.addElement(str1 + "-" + str2);
            optionCodes.addElement(new Integer(code));
         }
         else {
            // toggle groups offer an open and a close entry; only the one that changes the state is active
            boolean open = Screen.testOption(index, code);
            // A code of -1 marks the entry that would not change the current state. When the
            // option is open, the first entry gets -1 and the second the real code, and the
            // reverse applies when it is closed. The kind-18 branch toggles only for codes above
            // 0.
            tips.addElement(str1 + "-" + "M\u1edf");
            optionCodes.addElement(new Integer(open ? -1 : code));

            tips.addElement(str1 + "-" + "\u0110\u00f3ng");
            optionCodes.addElement(new Integer(open ? code : -1));
            // Only the first code of a toggle row is offered. The loop stops after adding its two
            // entries.
            break;
         }
      }
      tips.addElement(Strings.get(4));
      optionCodes.addElement(new Integer(-1));

      String[] labels = MathUtil.toStringArray(tips);
      Screen popup = Screen.createNamed(options[mode], labels, optionCodes, getInstance(), (byte)18, menu);
      // Kind 18 reads this selection as the current option state and writes the toggled result to
      // the owner's Paginator before notifying the renderer with 119.
      Paginator.create(popup).selection = index;
   }

   /**
    * Kind 52. After the delete entry, which only the photo owner sees, five fixed actions and the
    * Strings.get(4) entry follow. The Paginator stores both the photo and the member, and the
    * handler uses the stored photo only for delete code 11029.
    */
   public static void showPhotoMenu(Photo type, Member biu, Screen menu) {
      if (type == null || biu == null) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      // only the owner of the photo may delete it
      if (null != biu && biu.getId() == Game.getPlayerId())
      {
         tips.addElement("X\u00f3a \u1ea3nh");
         codes.addElement(new Integer(11029));
      }

      tips.addElement("Th\u00edch ");
      codes.addElement(new Integer(11031));
      tips.addElement("Gh\u00e9t");
      codes.addElement(new Integer(11032));
      tips.addElement("Y\u00eau th\u1ea7m");
      codes.addElement(new Integer(11033));
      tips.addElement("B\u00ecnh lu\u1eadn");
      codes.addElement(new Integer(11034));
      tips.addElement("B\u00ecnh lu\u1eadn kh\u00e1c ");
      codes.addElement(new Integer(11035));
      tips.addElement(Strings.get(4));
      codes.addElement(new Integer(-1));
      Screen popup = Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)52, null);
      popup.setParent(menu);
      Paginator helpMenu = new Paginator(popup);
      helpMenu.setPhoto(type);
      helpMenu.setObject(biu);
   }

   /**
    * Kind 88, the same actions without delete or the second comment entry. No menu opens when the
    * member is the player.
    */
   public static void showOtherPhotoMenu(Member biu, Photo t, Screen menu) {
      if (biu == null || t == null) return;
      if (biu == null || biu.getId() == Game.getPlayerId()) return;
      Vector tips = new Vector();
      Vector codes = new Vector();
      tips.addElement("Th\u00edch ");
      codes.addElement(new Integer(11031));
      tips.addElement("Gh\u00e9t");
      codes.addElement(new Integer(11032));
      tips.addElement("Y\u00eau th\u1ea7m");
      codes.addElement(new Integer(11033));
      tips.addElement("B\u00ecnh lu\u1eadn");
      codes.addElement(new Integer(11034));
      tips.addElement(Strings.get(4));
      codes.addElement(new Integer(-1));
      Screen popup = Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)88, null);
      popup.setParent(menu);
      Paginator helpMenu = new Paginator(popup);
      helpMenu.setPhoto(t);
      helpMenu.setObject(biu);
   }

   /**
    * The menu's user data must be a Paginator with an object set, or nothing opens. The popup
    * title is the commenter's name line followed by the comment text. 11300 is offered only when
    * the Paginator's object is the player. Kind 108 then calls Photo.handleAction with the owner's
    * photo and this commenter.
    */
   public static void showCommentMenu(Screen menu, Member biu) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Paginator helpMenu = (Paginator) menu.getUserData();
      if (null == helpMenu) return;
      Member me = helpMenu.getObject();
      if (null == me) return;
      StringBuffer helpMessage = new StringBuffer();

      if (biu == null) return;

      helpMessage.append(Format.format("B\u00ecnh lu\u1eadn c\u1ee7a %U ", biu.getName() + " "));
      helpMessage.append("\n");
      helpMessage.append(biu.getText());
      if (me.getId() == Game.getPlayerId() && null != biu) {
         MathUtil.addOption(tips, "Thao t\u00e1c kh\u00e1c", codes, 11300);
      }
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] options = MathUtil.toStringArray(tips);
      Screen popup = Screen.createNamed(helpMessage.toString(), options, codes, getInstance(), (byte)108, menu);
      Paginator.create(popup).setObject(biu);
   }

   /**
    * level is the character's current level in the skill. The learn entry 11021 is offered only
    * while level is below requiredLevel: for example level 2 against required 3 gives a label
    * built with 3, and required 1 keeps the plain label. attr true opens a named popup of kind 5,
    * while false rewrites the owner screen in place.
    */
   public static void showLearnMenu(Screen owner, Character2 character, EntryReader skill, boolean attr) {
      if (null == owner || null == character || null == skill) return;
      int level = character.getSkillLevel(skill.skillId);
      boolean priority = level >= skill.requiredLevel;
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (!priority) {
         byte nextLevel = skill.requiredLevel;
         String str = "B\u1eaft \u0111\u1ea7u h\u1ecdc";
         if (nextLevel > 1) {
            str = Format.format("H\u1ecdc Lv %U ", nextLevel + "");
         }
         tips.addElement(str);
         codes.addElement(new Integer(11021));
      }
      tips.addElement(Strings.get(4));
      codes.addElement(new Integer(-1));

      if (attr) {
         // open once to measure the panel width, then reopen with the wrapped text
         Screen menu = Screen.createNamed("", MathUtil.toStringArray(tips), codes, getInstance(), (byte)5, owner);
         // Width minus 14 is the text width the description is wrapped to.
         String info = skill.describe(true, menu.getContent().getWidth() - 14);
         Screen.pop(menu);
         menu = Screen.createNamed(info, MathUtil.toStringArray(tips), codes, getInstance(), (byte)5, owner);
         Paginator helpMenu = new Paginator(menu);
         helpMenu.setObject(character);
         helpMenu.setEntryReader(skill);
         // This second setObject call replaces the character stored two lines earlier.
         helpMenu.setObject(owner.getPaginator().getPlayerScreen());
         return;
      }
      String info = skill.describe(true, owner.getContent().getWidth() - 14);
      // The in-place path is the one handleEvent takes after Commander.learn succeeds, so the open
      // menu is refreshed rather than replaced.
      Screen.updateMenu(owner, info, MathUtil.toStringArray(tips), codes);
      Paginator uh = owner.getPaginator();
      uh.setObject(character);
      uh.setEntryReader(skill);
      LabelWidget text = (LabelWidget) owner.getComponentById(1);
      if (null != text) {
         String rank = Format.format("Ch\u00fac m\u1eebng mi h\u1ecdc c\u1ea5p %U", level + "");
         // The color tier is (level - 1) / 4 in integer division. Level 9 gives 2, level 5 gives
         // 1, and levels 1 to 4 give 0. Level 0 also gives 0, because Java truncates -1 / 4 toward
         // zero.
         text.setText(RichText.colorTag(rank, Numbers.qualityColor((level - 1) / 4)) + "\n" + info);
         text.setDelay(30);
      }
   }

   /**
    * Kind 121. contract is only null-checked. The deck tested for compose is the one the owner's
    * Paginator returns, and without it no menu opens. Code 998 is placed first, with 12106 offered
    * only when canCompose allows it.
    */
   public static void showContractMenu(Screen owner, Deck contract, boolean tab) {
      if (null == owner || null == contract)
         return;
      Paginator helpMenu = owner.getPaginator();
      if (null == helpMenu) return;
      Deck current = helpMenu.getContract();
      if (null == current) return;

      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, Strings.get(4), codes, 998);

      if (current.canCompose()) {
         MathUtil.addOption(tips, "Ch\u1ecdn h\u1ee3p th\u00e0nh", codes, 12106);
      }

      MathUtil.addOption(tips, "C.Ti\u1ebft", codes, 12105);

      Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)121, owner);
   }

   /**
    * val may be a mercenary (Hireling) or a pet (Pet). Owner id 52 with type 4 is the pet compose
    * view: another player's pet gets compose entries, the player's own gets only close. Flag picks
    * the hire, dismiss or release entries.
    */
   public static void showPetMenu(Screen owner, Object val, byte flag) {
      if (null == owner || null == val) return;
      Hireling item = null;
      if (val instanceof Hireling) {
         item = (Hireling) val;
      }
      Pet room = null;
      Vector tips = new Vector();
      Vector codes = new Vector();
      if ((val instanceof Pet)) {
         room = (Pet) val;
         // Another player's pet on owner 52 gets a compose menu only with owner kind 4. With any
         // other kind the method returns here without opening anything.
         if (owner.getIndex() == 52 && Game.player != room.owner) {
            if (owner.getIndex() == 52 && owner.getKind() == 4) {
               MathUtil.addOption(tips, Strings.get(4), codes, 998);
               MathUtil.addOption(tips, "H\u1ee3p th\u00e0nh ngay", codes, 11327);
               MathUtil.addOption(tips, "Ch\u1ecdn t\u00e0i li\u1ec7u", codes, 11328);
               Screen menus = Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)120, owner);
               Paginator helpMenu = Paginator.create(menus);
               helpMenu.setObject((Member) val);
            }
            return;
         }
      }
      MathUtil.addOption(tips, Strings.get(4), codes, 998);
      // A non-Room val with owner id 52 leaves room null and skips this branch.
      if (owner.getIndex() == 52 && room != null && Game.player == room.owner && owner.getKind() == 4) {
         Screen menus = Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)120, owner);
         Paginator helpMenu = Paginator.create(menus);
         helpMenu.setObject((Member) val);
         return;
      }
      // Flag 0 and flag 4 skip this entry. eat is 1 when the mercenary is already in the player's
      // members or the pet is the player's current pet, which chooses 11132 over 11131.
      if (flag != 0 && flag != 4) {
         int eat = 0;
         if (null != item) {
            eat = Game.player.findMember(item.id) != null ? 1 : 0;
         }
         else if (null != room) {
            eat = Game.player.getPet() == room ? 1 : 0;
         }
         MathUtil.addItem(tips, eat != 0 ? "Ngh\u1ec9" : "Chi\u1ebfn", codes, eat != 0 ? 11132 : 11131);
      }
      // Owner 61 adds a detail entry, and owner 52 adds the pet item panels and detail entries.
      // Other owners add nothing at this step.
      if (owner.getIndex() == 61)
      {
         MathUtil.addOption(tips, "C.Ti\u1ebft", codes, 11133);
      }
      else if (owner.getIndex() == 52)
      {
         MathUtil.addOption(tips, "\u0110\u1ea1o c\u1ee5", codes, 11135);
         MathUtil.addOption(tips, "T.T\u1ee7y", codes, 11138);
         MathUtil.addOption(tips, "T.Sinh", codes, 11137);
         MathUtil.addOption(tips, "T.n\u0103ng", codes, 11139);
         MathUtil.addOption(tips, "Chi ti\u1ebft", codes, 11263);
      }
      // Flags 1 and 2 both use code 11134 with different labels. The handler dismisses a mercenary
      // or releases a pet on that one code. Flag 2 also adds rename 11130.
      if (flag == 0) {
         MathUtil.addOption(tips, "Thu\u00ea", codes, 11136);
      }
      else if (flag == 1) {
         MathUtil.addOption(tips, "Kh\u00f4ng thu\u00ea", codes, 11134);
      }
      else if (flag == 2) {
         MathUtil.addOption(tips, "P.sinh", codes, 11134);
      }
      if (flag == 2) {
         MathUtil.addOption(tips, "S\u1eeda", codes, 11130);
      }
      Screen menu = Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)51, owner);
      Paginator helpMenu = Paginator.create(menu);
      helpMenu.setObject((Member) val);
   }

   /**
    * Kind 11, with the item description as body text and code 998 for the Strings.get(4) entry.
    * The Paginator stores the equipment, and the kind-11 branch of handleEvent passes it to
    * ActionHandler.handleRosterAction.
    */
   public static void showBuyMenu(Screen owner, Item2 eq) {
      if (null == eq) return;
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, "Mua", codes, 11117);
      if (eq.hasDetails()) {
         MathUtil.addOption(tips, "C.Ti\u1ebft", codes, 11118);
      }
      MathUtil.addOption(tips, Strings.get(4), codes, 998);
      Character2 me = Game.player;
      Screen menu = Screen.showTextMenu(eq.describe(me, -1, false), MathUtil.toStringArray(tips), codes, getInstance(), (byte)11, owner);
      Paginator helpMenu = Paginator.create(menu);
      helpMenu.setEquipment(eq);
   }

   /**
    * Labels only, with no code vector. The item itself is passed as data and ActionHandler as
    * handler, with kind 4. aFab and a quantity above 1 choose among four label sets; for example
    * aFab false with quantity 3 gives two labels plus the Strings.get(4) entry.
    */
   public static void showRemoveMenu(Screen menu, Item2 eq, boolean aFab) {
      Vector tips = new Vector();
      tips.addElement(Strings.get(4));
      if (aFab && eq.quantity > 1) {
         tips.addElement(Strings.get(61));
         tips.addElement(Strings.get(60));
         tips.addElement(Strings.get(59));
      }
      else if (aFab) {
         tips.addElement(Strings.get(62));
      }
      else if (!aFab && eq.quantity > 1) {
         tips.addElement(Strings.get(36));
         tips.addElement(Strings.get(38));
      }
      else if (!aFab) {
         tips.addElement(Strings.get(63));
      }

      // The first popup is built only to measure its content width. It is popped and rebuilt with
      // the description wrapped to that width.
      Screen popup = Screen.createNamed(null, MathUtil.toStringArray(tips), eq, ActionHandler.getInstance(), (byte)4, menu);
      String info = eq.getDescription((Character2) null, popup.getContent().getWidth());
      Screen.pop(popup);
      Screen.createNamed(info, MathUtil.toStringArray(tips), eq, ActionHandler.getInstance(), (byte)4, menu);
   }

   /**
    * Switches first on the screen index and then on the menu kind set at creation. Inside case 16,
    * a plain break leaves the switch without marking the menu dirty, which keeps it open. break
    * selection jumps to the setDirty call at the end of that case, and return skips it.
    */
   public final void handleEvent(Screen menu, int index) {
      outer:
      switch (menu.getIndex()) {
         // Named popups land here: the kinds tested, 5, 8, 12, 18, 61, 62 and 108, are those the
         // createNamed calls in this class pass. Only key index 0 acts.
         case 15:
         case 40: {
            if (null != menu && index == 0) {
               Screen owner = menu.getParent();
               Paginator helpMenu;
               ItemList attr;
               if ((helpMenu = menu.getPaginator()) != null && (attr = (ItemList) menu.getComponentById(2)) != null) {
                  int pos = attr.selectedIndex;
                  Vector codes = (Vector) attr.getData();
                  // The selected position must fall inside the code vector, and its element must
                  // be non-null, before it is unboxed.
                  if (!MathUtil.isOutOfRange(pos, codes)) {
                     if (codes.elementAt(pos) != null) {
                        int k = (Integer) codes.elementAt(pos);
                        byte type;
                        // Kind 18 is the toggle popup, and codes of -1 are skipped by the k > 0
                        // test.
                        if ((type = menu.getKind()) == 18) {
                           if (null == owner || null == helpMenu) break;
                           int current = helpMenu.selection;
                           if (k > 0) {
                              int toggled = Screen.applyOption(current, k);
                              owner.getPaginator().selection = toggled;
                              owner.notifyRenderer(119);
                           }
                        }
                        else if (type == 5) {
                           // On success the learn menu is rebuilt in place. The break then skips
                           // setDirty so the refreshed menu stays.
                           if (Commander.learn(menu, helpMenu.getCurrentItem(), helpMenu.getEntryReader(), k)) {
                              showLearnMenu(menu, helpMenu.getCurrentItem(), helpMenu.getEntryReader(), false);
                              break;
                           }
                        }
                        else if (type == 12) {
                           BuildingRef.handle(owner, helpMenu.getEquipment(), k);
                        }
                        else if (type == 11) {
                           ActionHandler.handleRosterAction(owner, k, helpMenu.getEquipment());
                        }
                        else if (type != 6) {
                           if (type == 8) {
                              BuildingRef.handle(owner, helpMenu.getEquipment(), k);
                           }
                           else if (type != 62 && type != 61) {
                              if (type == 108) {
                                 if (helpMenu == null || owner == null) break;
                                 Photo.handleAction(owner, k, owner.getPaginator().getPhoto(), helpMenu.getObject());
                              }
                           }
                           else {
                              if (helpMenu == null || owner == null) break;
                              BuildingRef.handle(owner, helpMenu.getEquipment(), k);
                           }
                        }
                     }
                     // Marks the popup dirty, the same step dismiss takes.
                     menu.setDirty();
                  }
               }
            }
            return;
         }
         // Lists and grids land here. The text and code of the chosen entry come from button 2.
         case 16: {
            Screen owner = menu.getParent();
            Paginator helpMenu = menu.getPaginator();
            ItemList attr;
            Control cell;
            if ((attr = menu.getButton(2)) != null && (cell = attr.selected) != null) {
               String option;
               // The entry whose text equals Strings.get(4) is treated as dismissing, whatever its
               // code is.
               if ((option = ((Label) cell).getText()) == null || option.equals(Strings.get(4))) {
                  menu.setDirty();
                  break;
               }
               Vector codes = (Vector) attr.getData();
               Object val = null;
               // Any branch below may use break selection to reach the final setDirty.
               selection: {
                  // When the vector exists but has no element at the position, val stays null and
                  // the code jumps to setDirty. When the vector is null, the branches below run
                  // with val null.
                  if (codes != null && codes.size() >= 0) {
                     int pos;
                     if (!MathUtil.isOutOfRange(pos = attr.selectedIndex, codes)) {
                        val = codes.elementAt(pos);
                     }
                     if (val == null) {
                        break selection;
                     }
                  }
                  byte type;
                  if ((type = menu.getKind()) == 1) {
                     // Keys 0 and 3 expand a group, key 2 only marks the bar dirty, and any other
                     // key leaves it untouched.
                     if (index != 0 && index != 3) {
                        if (index == 2) {
                           menu.setDirty();
                        }
                        break;
                     }
                     // The cell id is the group code from showGameMenu. Groups 1 to 8 open
                     // sub-tabs next to the bar at optionX and the option's y. Any other code closes
                     // all menus and opens that screen directly.
                     int groupID = cell.getId();
                     // Sub-grids open to the right of the bar's content, at the height of the
                     // chosen option.
                     int optionX = menu.getContent().getWidth();
                     int optionY = cell.getY();
                     switch (groupID) {
                        case 1:
                           Screen.createGrid(tabNames, tabCodes, tabIndexes, optionX, optionY, (byte)1);
                           break;
                        case 2: {
                           Vector subTips = new Vector();
                           Vector subCodes = new Vector();
                           Vector subIndexes = new Vector();
                           MathUtil.addOption(subTips, Strings.get(0), subCodes, 11208, subIndexes, 0);
                           MathUtil.addOption(subTips, Strings.get(117), subCodes, 11224, subIndexes, 1);
                           // Whether the third entry appears depends on Game.hasExtraTab() at the
                           // moment of the click.
                           if (Game.hasExtraTab()) {
                              MathUtil.addOption(subTips, Strings.get(159), subCodes, 11285, subIndexes, 2);
                           }
                           Screen.createGrid(MathUtil.toStringArray(subTips), MathUtil.toIntArray(subCodes), MathUtil.toIntArray(subIndexes), optionX, optionY, (byte)1);
                           break;
                        }
                        case 3:
                           Screen.createGrid(subMenuLabels, subMenuCodes, subMenuIndexes, optionX, optionY, (byte)1);
                           break;
                        case 4:
                           Screen.createGrid(petLabels, petCodes, petIndexes, optionX, optionY, (byte)1);
                           break;
                        case 5:
                           Screen.createGrid(countryLabels, countryCodes, countryIndexes, optionX, optionY, (byte)1);
                           break;
                        case 6:
                           Screen.createGrid(eventLabels, eventCodes, eventIndexes, optionX, optionY, (byte)1);
                           break;
                        case 7: {
                           Vector subTips = new Vector();
                           Vector subCodes = new Vector();
                           Vector subIndexes = new Vector();
                           MathUtil.addOption(subTips, "Nh\u00e2n v\u1eadt", subCodes, 11228, subIndexes, 0);
                           MathUtil.addOption(subTips, "System", subCodes, 11202, subIndexes, 1);
                           MathUtil.addOption(subTips, "C\u00e0i \u0111\u1eb7t", subCodes, 11256, subIndexes, 2);
                           MathUtil.addOption(subTips, "Tho\u00e1t lag", subCodes, 11230, subIndexes, 3);
                           if (Game.player != null && Game.player.getStat(106) >= 10) {
                              MathUtil.addOption(subTips, "Kh\u00f3a an to\u00e0n", subCodes, 11288, subIndexes, -1);
                              MathUtil.addOption(subTips, "X\u1ebfp h\u1ea1ng", subCodes, 11287, subIndexes, -1);
                           }
                           MathUtil.addOption(subTips, "R\u1eddi game", subCodes, 11231, subIndexes, 4);
                           Screen.createGrid(MathUtil.toStringArray(subTips), MathUtil.toIntArray(subCodes), MathUtil.toIntArray(subIndexes), optionX, optionY, (byte)1);
                           break;
                        }
                        case 8:
                           Screen.createGrid(strategyLabels, strategyCodes, strategyIndexes, optionX, optionY, (byte)1);
                           break;
                        default:
                           // Any code other than 1 to 8 closes all menus and then opens its screen
                           // directly.
                           Screen.clearStack();
                           ActionHandler.dispatch(groupID);
                           return;
                     }
                     // Leaves the switch without setDirty, so the bar stays while its sub-grid is
                     // shown.
                     break;
                  }
                  // In these grid kinds, key 2 marks the grid dirty. break outer keeps the grid
                  // open after a filter, and a plain break falls through to setDirty.
                  if (type == 122) {
                     if (null == owner) return;
                     if (index == 2) break selection;
                     switch (cell.getId()) {
                        case 1:
                           SectFilter.filterSect(owner, owner.getPaginator().getSectData(), cell);
                           break outer;
                        case 2:
                           SectFilter.requestOfficial(owner, owner.getPaginator().getSectData(), cell);
                           break outer;
                        default:
                           break;
                     }
                  }
                  else if (type == 99) {
                     if (null == owner) return;
                     if (index == 2) break selection;
                     switch (cell.getId()) {
                        case 1:
                           RankPanel.showOtherRanks(owner, owner.getPaginator().getRankData(), cell);
                           break outer;
                        case 2:
                           RankPanel.showOptions(owner, owner.getPaginator().getRankData(), cell);
                           break outer;
                        case 3:
                           ActionHandler.dispatchWarAction(owner, 20206);
                           break;
                        default:
                           break;
                     }
                  }
                  else if (type == 110) {
                     if (null == owner) return;
                     if (index == 2) break selection;
                     ActionHandler.dispatchItemAction(owner, cell.getId());
                  }
                  else if (type == 109) {
                     if (null == owner) return;
                     if (index == 2) break selection;
                     switch (cell.getId()) {
                        case 1:
                           Commander.showApprentice(owner);
                           break;
                        case 2:
                           Commander.filterMasterSect(owner, owner.getPaginator().getCommander(), cell);
                           break outer;
                        case 3:
                           Commander.filterMasterStatus(owner, owner.getPaginator().getCommander(), cell);
                           break outer;
                        default:
                           break;
                     }
                  }
                  else if (type == 101) {
                     if (null == owner) return;
                     if (index == 2) break selection;
                     switch (cell.getId()) {
                        case 1:
                           Commander.filterBySect(owner, owner.getPaginator().getCommander(), cell);
                           break outer;
                        case 2:
                           Commander.filterByGender(owner, owner.getPaginator().getCommander(), cell);
                           break outer;
                        case 3:
                           Commander.filterByCondition(owner, owner.getPaginator().getCommander(), cell);
                           break outer;
                        case 4:
                           ActionHandler.handleCharacterPurchase(owner, 20413);
                           break;
                        default:
                           break;
                     }
                  }
                  else if (type == 105) {
                     if (null == owner) return;
                     if (index == 2) break selection;
                     switch (cell.getId()) {
                        case 15003:
                           // Codes 15003 to 15005 open pickers placed beside the chosen cell, and
                           // 15006 runs a text search.
                           showQualityFilter(owner, cell);
                           break outer;
                        case 15004:
                           showLevelFilter(owner, cell);
                           break outer;
                        case 15005:
                           showTypeFilter(owner, cell);
                           break outer;
                        case 15006:
                           showSearch(owner);
                           break;
                        default:
                           break;
                     }
                  }
                  // From here on only key 0 acts, and any other key returns without marking the
                  // menu dirty.
                  if (index != 0)
                     return;
                  if (type == 100) {
                     if (!(val instanceof Integer) || helpMenu == null || helpMenu.getObject() == null || owner == null) break;
                     Commander.showPlayerBoard(owner, (Commander) helpMenu.getObject(), ((Integer) val).intValue());
                  }
                  else if (type == 102) {
                     if (null == owner) return;
                     int code = cell.getId();
                     Paginator ownerHelp;
                     if (owner != null && (ownerHelp = owner.getPaginator()) != null) {
                        Achievement match = ownerHelp.getMatcher();
                        // Kind 102 uses the cell id rather than val. 20607 and the default case
                        // route to ActionHandler even though showAchievementMenu offers neither.
                        switch (code) {
                           case 20602:
                              match.setMode((byte)1);
                              ownerHelp.refresh();
                              Screen.refresh(owner);
                              break;
                           case 20603:
                              // firstCompare makes the explanation appear only on the first
                              // compare for this matcher.
                              if (match.firstCompare) {
                                 Screen.openInfo("So s\u00e1nh th\u00e0nh t\u1ef1u:  So s\u00e1nh v\u1edbi ng\u01b0\u1eddi ch\u01a1i n\u00e0y, b\u1ea1n v\u1eabn ch\u01b0a \u0111\u1ea1t \u0111\u01b0\u1ee3c c\u00e1c th\u00e0nh t\u1ef1u sau.");
                                 match.firstCompare = false;
                              }
                              match.setMode((byte)2);
                              ownerHelp.refresh();
                              Screen.refresh(owner);
                              break;
                           case 20605:
                              Screen.openInfo("So s\u00e1nh th\u00e0nh t\u1ef1u:  So s\u00e1nh v\u1edbi ng\u01b0\u1eddi ch\u01a1i n\u00e0y, b\u1ea1n v\u1eabn ch\u01b0a \u0111\u1ea1t \u0111\u01b0\u1ee3c c\u00e1c th\u00e0nh t\u1ef1u sau.");
                              break;
                           case 20607:
                              ActionHandler.finishAchievement(owner);
                              break;
                           default:
                              ActionHandler.process(owner, code);
                              break;
                        }
                     }
                  }
                  else if (type == 97) {
                     if (!(val instanceof Integer)) return;
                     ActionHandler.dispatchMoveCommand(owner, ((Integer) val).intValue());
                  }
                  else if (type != 94 && type != 95 && type != 96) {
                     if (type == 91) {
                        if (!(val instanceof Integer)) return;
                        ActionHandler.handleMissionAction(owner, (Integer) val);
                     }
                     else if (type == 92) {
                        if (!(val instanceof Integer)) return;
                        ActionHandler.handleRosterAction(owner, (Integer) val);
                     }
                     else if (type == 93) {
                        if (!(val instanceof Integer)) return;
                        int opt = (Integer) val;
                        // Only screen 135 is served. The unit comes from that screen's list 13501,
                        // not from the popup.
                        if (owner != null && owner.getIndex() == 135) {
                           UnitInfo skill = null;
                           ItemList list;
                           if ((list = owner.getButton(13501)) != null && list.selected != null) {
                              skill = (UnitInfo) list.selected.getData();
                           }
                           switch (opt) {
                              case 30066: {
                                 Packet akm;
                                 // The request is abandoned if sending is not allowed, no unit is
                                 // selected, the send fails or no reply arrives.
                                 if (!StartupCheck.canSend() || skill == null
                                       || !Network.isOk(Network.useSkill(skill.typeId))
                                       || (akm = Network.receive()) == null) {
                                    break;
                                 }
                                 // A negative first byte marks a refusal, and the string after it
                                 // is shown as the error.
                                 if (akm.readByte() < 0) {
                                    Screen.showError(akm.readString());
                                    break;
                                 }
                                 Screen.openInfo(Format.format("D\u00f9ng k\u1ebf m\u01b0u %U th\u00e0nh c\u00f4ng ", skill.getName()));
                                 break;
                              }
                              case 30067:
                                 Screen.showTimedAlert(Strings.get(15), skill.getDescription(), 20, true);
                                 break;
                              default:
                                 break;
                           }
                        }
                     }
                     else if (type == 90) {
                        if (!(val instanceof Integer) || helpMenu == null) break;
                        int code = (Integer) val;
                        Member cam = helpMenu.getObject();
                        if (owner != null) {
                           switch (code) {
                              case 8402:
                                 Commander.showPlayerList(owner, cam, 13);
                                 break;
                              case 8405:
                                 ActionHandler.dispatchCommand(owner, 11038, cam);
                                 break;
                              case 8406:
                                 Photo.showPhotoMenu(owner.getPaginator(), owner);
                                 break;
                              case 8407:
                              case 8408:
                              case 8409:
                                 Photo.setFilter(owner, code);
                                 break;
                              default:
                                 break;
                           }
                        }
                     }
                     else if (type == 89) {
                        if (!(val instanceof Integer)) return;
                        int opt = (Integer) val;
                        Paginator ownerHelp;
                        Config2 wpCalc;
                        // All card actions require the owner paginator's card calculator.
                        if (owner != null && (ownerHelp = owner.getPaginator()) != null && (wpCalc = ownerHelp.getCardCalc()) != null) {
                           switch (opt) {
                              case 11036:
                                 ActionHandler.dispatchCommand(owner, opt, ownerHelp.getCurrentItem());
                                 break;
                              case 11037:
                                 if (wpCalc.canCreateCard()) {
                                    Screen.createCard(ownerHelp.getCurrentItem(), wpCalc);
                                 }
                                 break;
                              case 11170:
                                 Config2.chooseTitle(owner);
                                 break;
                              case 11171:
                                 Config2.chooseBackground(owner);
                                 break;
                              case 11172:
                                 Config2.chooseStyle(owner);
                                 break;
                              case 11173:
                                 wpCalc.editSignature(owner);
                                 break;
                              default:
                                 break;
                           }
                        }
                     }
                     else if (type == 87) {
                        if (!(val instanceof Integer)) return;
                        menu.setDirty();
                        ActionHandler.dispatch(((Integer) val).intValue());
                     }
                     else if (type == 86) {
                        if (!(val instanceof Integer) || owner == null) break;
                        int group = (Integer) val;
                        Paginator ownerHelp;
                        Quest context;
                        if (owner != null && (ownerHelp = owner.getPaginator()) != null && (context = ownerHelp.getContext()) != null) {
                           switch (group) {
                              case 9802:
                                 Quest.finishEntrust(ownerHelp.selection, context);
                                 break;
                              case 9803:
                                 Screen.openInfo("Ch\u1ee9c n\u0103ng \u0111ang nghi\u00ean c\u1ee9u!");
                                 break;
                              case 9804:
                                 Screen.openInfo("Ch\u1ee9c n\u0103ng \u0111ang nghi\u00ean c\u1ee9u!");
                                 break;
                              // Toggles the selected member of list 9805: it is removed when
                              // entrusted and otherwise added, keyed by its id boxed as an
                              // Integer, and the Paginator is refreshed.
                              case 9807: {
                                 ItemList list;
                                 Member member;
                                 if ((list = owner.getButton(9805)) != null && (member = (Commander) list.selected.getData()) != null) {
                                    if (context.isEntrusted(member)) {
                                       context.entrusted.remove(new Integer(member.getId()));
                                       ownerHelp.update();
                                       break;
                                    }
                                    context.entrusted.put(new Integer(member.getId()), member);
                                    ownerHelp.update();
                                 }
                                 break;
                              }
                              default:
                                 break;
                           }
                        }
                     }
                     else if (type == 85) {
                        if (!(val instanceof Integer) || owner == null) break;
                        ActionHandler.applyItemAction(((Integer) val).intValue(), owner);
                     }
                     else if (type != 80 && type != 81 && type != 82 && type != 83 && type != 84) {
                        // Kinds 68 to 70 go to dispatchTerritoryCommand further down.
                        if (type != 68 && type != 69 && type != 70) {
                           if (type == 67) {
                              if (!(val instanceof Integer) || owner == null || helpMenu == null) break;
                              int code;
                              if ((code = ((Integer) val).intValue()) == 7) {
                                 Game.setState(5);
                              }
                              else if (code == 4) {
                                 Commander focus = (Commander) helpMenu.getObject();
                                 if (null == focus) {
                                    Screen.showAlert(Strings.get(14), "V\u1ecb tr\u00ed n\u00e0y kh\u00f4ng c\u00f3 nh\u00e2n v\u1eadt \u0111\u1ec3 thao t\u00e1c!", true);
                                 }
                                 else if (focus.hasFlag(4)) {
                                    // A restore clears flag 4 only after the network call
                                    // succeeds.
                                    if (Network.isOk(Network.restoreCharacter(focus.getId()))) {
                                       focus.clearFlag(4);
                                       Screen.refreshCharacter(owner, focus);
                                    }
                                 }
                                 else {
                                    Packet maq;
                                    if (StartupCheck.canSend() && Network.isOk(Network.deleteCharacter(focus.getId())) && (maq = Network.receive()) != null) {
                                       focus.setFlag(4);
                                       // The reply gives minutes until expiry, converted to
                                       // milliseconds from now. For example, 30 minutes adds
                                       // 1,800,000 ms.
                                       focus.setExpireTime(System.currentTimeMillis() + maq.getMinutes() * 60000);
                                       Screen.refreshCharacter(owner, focus);
                                    }
                                 }
                              }
                              else if (code == 902 || code == 903) {
                                 if (owner != null) {
                                    boolean changed = false;
                                    switch (code) {
                                       case 902:
                                          if (MainCanvas.prevPage()) {
                                             changed = true;
                                          }
                                          break;
                                       case 903:
                                          if (MainCanvas.nextPage()) {
                                             changed = true;
                                          }
                                          break;
                                       default:
                                          break;
                                    }
                                    // The page is reloaded only when MainCanvas reports that the
                                    // page actually changed.
                                    if (changed) {
                                       Screen.reloadPage(owner);
                                    }
                                 }
                              }
                           }
                           else if (type == 66) {
                              if (!(val instanceof Integer) || helpMenu == null || owner == null) break;
                              PetProfile.handleAction(((Integer) val).intValue(), helpMenu.getPetProfile(), owner);
                           }
                           else if (type == 65) {
                              if (!(val instanceof Integer) || owner == null) break;
                              ActionHandler.process(owner, ((Integer) val).intValue());
                           }
                           else if (type == 64) {
                              if (!(val instanceof Integer) || helpMenu == null || owner == null) break;
                              ActionHandler.openForObject(owner, ((Integer) val).intValue(), helpMenu.getObject());
                           }
                           else if (type == 63) {
                              if (!(val instanceof Integer) || helpMenu == null) break;
                              BuildingRef.handle(owner, helpMenu.getEquipment(), ((Integer) val).intValue());
                           }
                           else if (type == 62) {
                              if (!(val instanceof Integer) || helpMenu == null || owner == null) break;
                              BuildingRef.handle(owner, helpMenu.getEquipment(), ((Integer) val).intValue());
                           }
                           else if (type == 61) {
                              if (!(val instanceof Integer)) return;
                              Screen.openMarket((byte)1, ((Integer) val).intValue(), null, null);
                           }
                           else if (type == 107) {
                              if (!(val instanceof Integer) && owner != null) return;
                              Screen.openMarketFor((byte)1, ((Integer) val).intValue(), null, owner);
                           }
                           else if (type == 60) {
                              if (!(val instanceof Integer)) return;
                              // Element 0 of the goods lookup for the chosen category must be a
                              // Vector.
                              Screen.openExchangeBuyList(60, (Vector) BuildingRef.getGoods(((Integer) val).intValue())[0], false);
                           }
                           else if (type == 106) {
                              if (!(val instanceof Integer) && owner != null) return;
                              Screen.showGoodsListFor(owner, 60, (Vector) BuildingRef.getGoods(((Integer) val).intValue())[0]);
                           }
                           else if (type == 59) {
                              if (!(val instanceof Integer) || owner == null || helpMenu == null) break;
                              Achievement.handle(((Integer) val).intValue(), helpMenu.getMatcher(), owner);
                           }
                           else if (type == 58) {
                              if (!(val instanceof Integer) || helpMenu == null || helpMenu.getScene() == null) break;
                              Scene.perform(((Integer) val).intValue(), helpMenu.getScene(), -1);
                           }
                           else if (type == 57) {
                              if (!(val instanceof Integer) || helpMenu == null || helpMenu.getScene() == null) break;
                              Scene.perform(((Integer) val).intValue(), helpMenu.getScene(), -1);
                           }
                           else {
                              // Non-Integer values return without marking the menu dirty. Integer
                              // codes end with a break that also skips setDirty.
                              if (type == 55) {
                                 if (val instanceof Integer) {
                                    int code = (Integer) val;
                                    switch (code) {
                                       case 11026:
                                       case 11086:
                                          Screen.openBuy(code == 11026);
                                          break;
                                       case 11027:
                                          Screen.openExchangeBuyList(106, (Vector) BuildingRef.getGoods(1)[0], true);
                                          break;
                                       case 11028:
                                          Screen.openMarket((byte)1, 1, null, null);
                                          break;
                                       case 11087:
                                          Screen.openSellList(BuildingRef.getSellList(), null, 2);
                                          break;
                                       case 11088:
                                          showCategoryMenu(null, (byte)61);
                                          break;
                                       case 11089:
                                          Screen.openSupplyRequest((byte)1, (Screen) null, (Object) null);
                                          break;
                                       case 11090:
                                          showCategoryMenu(null, (byte)60);
                                          break;
                                       case 11091:
                                          Screen.showMyOrders();
                                          break;
                                       default:
                                          break;
                                    }
                                    break;
                                 }
                                 return;
                              }
                              // Kinds 52 and 88 reach the photo branch in the final else, and
                              // kinds 51 and 120 reach the pet branch.
                              if (type != 52 && type != 88) {
                                 if (type != 51 && type != 120) {
                                    if (type == 121) {
                                       if (!(val instanceof Integer) || owner == null) break;
                                       ActionHandler.performAction(owner, (Integer) val);
                                    }
                                    else if (type == 53) {
                                       if (owner == null || helpMenu == null || !(val instanceof Integer)) break;
                                       int opt = (Integer) val;
                                       int current = helpMenu.selection;
                                       // As with kind 18, -1 entries are skipped and a positive
                                       // code toggles the owner's option state.
                                       if (opt > 0) {
                                          int toggled = Screen.applyOption(current, opt);
                                          owner.getPaginator().selection = toggled;
                                          owner.notifyRenderer(119);
                                       }
                                    }
                                    else if (type == 54) {
                                       if (owner == null || helpMenu == null || !(val instanceof Integer)) break;
                                       Mail.apply(owner, helpMenu.getOpener(), helpMenu.getEquipment(), ((Integer) val).intValue());
                                    }
                                    else if (type == 111) {
                                       if (owner == null || helpMenu == null || !(val instanceof Integer)) break;
                                       Mail.apply(owner, helpMenu.getOpener(), null, ((Integer) val).intValue());
                                    }
                                    else if (type == 115) {
                                       if (owner == null || !(val instanceof Integer)) break;
                                       int group = (Integer) val;
                                       Paginator ownerHelp;
                                       if (owner != null && (ownerHelp = owner.getPaginator()) != null) {
                                          Mail mail = ownerHelp.getOpener();
                                          ItemList list;
                                          if ((list = owner.getButton(2)) != null) {
                                             // The enter test uses the data selected in the
                                             // owner's list 2, while the letter entered is the one
                                             // held by the owner's Paginator.
                                             Object selected = list.selected.getData();
                                             switch (group) {
                                                case 10:
                                                   if (Mail.canEnter((Mail) selected) && mail != null) {
                                                      mail.enter(ownerHelp.selection);
                                                   }
                                                   break;
                                                case 16:
                                                   Mail.exit();
                                                   break;
                                                default:
                                                   ActionHandler.process(owner, group);
                                                   break;
                                             }
                                          }
                                       }
                                    }
                                    else if (type == 56) {
                                       // The Byte category value from showTypeList is stored on
                                       // component 15005 before the filter is refreshed.
                                       if (!(val instanceof Byte) || owner == null) break;
                                       owner.getComponentById(15005).setData(val);
                                       Screen.refreshFilter(owner);
                                    }
                                    else if (type == 98) {
                                       if (!(val instanceof Integer) || owner == null) break;
                                       ActionHandler.dispatchQuestDetailAction(owner, (Integer) val);
                                    }
                                    else if (type == 119) {
                                       if (!(val instanceof Integer) || owner == null) break;
                                       ActionHandler.dispatchCampaignDetailAction(owner, (Integer) val);
                                    }
                                    else if (type != 116 && type != 117) {
                                       if (type == 103) {
                                          if (!(val instanceof Integer) || owner == null) break;
                                          ActionHandler.dispatchBlockAction(owner, (Integer) val);
                                       }
                                       else if (type != 113 && type != 114) {
                                          if (type == 104) {
                                             if (owner == null) return;
                                             Photo.setFilter(owner, cell.getId());
                                          }
                                          else if (type == 112) {
                                             if (!(val instanceof Integer) || owner == null) break;
                                             int code = (Integer) val;
                                             Paginator ownerHelp;
                                             if (owner != null && (ownerHelp = owner.getPaginator()) != null) {
                                                Member me = Game.player;
                                                // first is the earliest pending reward, or null when
                                                // the list is empty.
                                                Quest queue = ownerHelp.getQuest();
                                                Vector rewards = queue.rewards;
                                                Quest first = null;
                                                if (!rewards.isEmpty()) {
                                                   first = (Quest) rewards.elementAt(0);
                                                }
                                                switch (code) {
                                                   case 11320:
                                                      Screen.showRewards();
                                                      owner.setDirty();
                                                      break;
                                                   case 11603:
                                                   case 11611:
                                                   case 11612:
                                                      Screen.showRechargePanel(owner, code, true);
                                                      break;
                                                   case 11608: {
                                                      if (me.getLevel() < queue.requiredLevel) {
                                                         Screen.openInfo(Format.format("Nh\u1eadn th\u01b0\u1edfng c\u1ea7n \u0111\u1ea1t Lv %U", queue.requiredLevel + ""));
                                                         break;
                                                      }
                                                      // Claims only when the target is above 0 and
                                                      // reached. For example, progress 50 against target
                                                      // 30 claims and removes the reward, while progress
                                                      // 20 falls to the question below.
                                                      if (first != null && queue.progress >= first.target && !rewards.isEmpty() && first.target > 0) {
                                                         if (Achievement.claimReward(first.rewardType, first.rewardId)) {
                                                            queue.rewards.removeElement(first);
                                                            Screen.showRechargePanel(owner, 0, false);
                                                         }
                                                         break;
                                                      }
                                                      // An answer of 10 clears the menu stack and opens
                                                      // the recharge screen.
                                                      if (Screen.ask(Strings.get(15),
                                                            "Hi\u1ec7n mi v\u1eabn kh\u00f4ng th\u1ec3 nh\u1eadn th\u00e0nh t\u1ef1u n\u1ea1p th\u1ebb, c\u00f3 ti\u1ebfn h\u00e0nh n\u1ea1p kh\u00f4ng?",
                                                            "C\u00f3", "Kh\u00f4ng", 3) == 10) {
                                                         Screen.clearStack();
                                                         Screen.openRecharge();
                                                      }
                                                      break;
                                                   }
                                                   case 11610:
                                                      Screen.openRecharge();
                                                      owner.setDirty();
                                                      break;
                                                   case 11617: {
                                                      ItemList attrAward = owner.getButton(11616);
                                                      Quest quest = (null != attrAward && null != attrAward.selected) ? (Quest) attrAward.selected.getData() : null;
                                                      if (null != quest) {
                                                         // A complete quest claims its reward and refreshes
                                                         // the owner. An incomplete one only shows its item
                                                         // description.
                                                         if (quest.isComplete()) {
                                                            if (Achievement.claimReward(quest.rewardType, quest.rewardId)) {
                                                               Quest.refresh(owner);
                                                            }
                                                            break;
                                                         }
                                                         if (null != quest.item) {
                                                            String topic = RichText.colorTag(quest.item.name, Numbers.qualityColor((int) quest.item.quality));
                                                            Screen.openInfo(topic + "\n" + quest.item.getDescription((Character2) null));
                                                         }
                                                      }
                                                      break;
                                                   }
                                                   default:
                                                      break;
                                                }
                                             }
                                          }
                                          else if (type == 118) {
                                             if (!(val instanceof Integer) || owner == null) break;
                                             int group = (Integer) val;
                                             if (owner != null) {
                                                ItemList list = owner.getButton(11801);
                                                Item2 eq = null;
                                                if (list != null) {
                                                   eq = (Item2) list.selected.getData();
                                                }
                                                switch (group) {
                                                   case 11802:
                                                      if (eq != null) {
                                                         // The 20 ids from 41000 to 41019 inclusive show
                                                         // getDetail; any other item shows getDescription.
                                                         boolean isLeg = 41000 <= eq.itemId && eq.itemId <= 41019;
                                                         if (isLeg) {
                                                            Screen.openInfo(eq.getDetail());
                                                            break;
                                                         }
                                                         Screen.openInfo(eq.getDescription((Character2) null));
                                                      }
                                                      break;
                                                   case 11805:
                                                      owner.setDirty();
                                                      Commander.openVip((Item2) null, (Screen) null);
                                                      break;
                                                   default:
                                                      break;
                                                }
                                             }
                                          }
                                          else if (type == 123) {
                                             if (owner == null) return;
                                             // Key 2 is ignored. val is unboxed without a type
                                             // check.
                                             if (index != 2) {
                                                ActionHandler.handleRefine(owner, (Integer) val);
                                             }
                                          }
                                          else if (type == 124) {
                                             if (owner == null) return;
                                             if (index != 2) {
                                                int code = (Integer) val;
                                                if (owner != null && owner.getPaginator() != null) {
                                                   ItemList list = owner.getButton(12901);
                                                   if (null != list) {
                                                      switch (code) {
                                                         case 12904:
                                                         case 12905:
                                                         case 12906:
                                                         case 12907: {
                                                            Container cont;
                                                            Control slot;
                                                            Item2 eq;
                                                            // Looks up the same slot cell that showBoardMenu
                                                            // listed and shows its item.
                                                            if ((cont = (Container) list.selected) != null
                                                                  && (slot = cont.getCell(code)) != null
                                                                  && (eq = (Item2) slot.getData()) != null) {
                                                               Screen.openInfo(eq.getName(true) + "\n" + eq.getDescription((Character2) null));
                                                            }
                                                            break;
                                                         }
                                                         default:
                                                            ActionHandler.process(owner, code);
                                                            break;
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                       else {
                                          if (!(val instanceof Integer) || owner == null) break;
                                          ActionHandler.dispatchBlockAction(owner, (Integer) val);
                                       }
                                    }
                                    else {
                                       if (!(val instanceof Integer) || owner == null) break;
                                       ActionHandler.dispatchTurnAction(owner, (Integer) val);
                                    }
                                 }
                                 else {
                                    // pet and mercenary actions
                                    if (!(val instanceof Integer) || helpMenu == null || owner == null) break;
                                    Member target = helpMenu.getObject();
                                    int code = (Integer) val;
                                    if (target != null) {
                                       Hireling item = null;
                                       Pet room = null;
                                       if (target instanceof Hireling) {
                                          item = (Hireling) target;
                                       }
                                       else if (target instanceof Pet) {
                                          room = (Pet) target;
                                       }
                                       boolean changed = false;
                                       boolean hired = false;
                                       // Code 998 asks the owner to redraw with 1 and performs no
                                       // action.
                                       if (code == 998) {
                                          if (owner != null) {
                                             owner.notifyRenderer(1);
                                          }
                                       }
                                       else if (code == 11329) {
                                          Screen.openInfo(room.note);
                                       }
                                       else if (code == 11327) {
                                          Deck.compose(room);
                                       }
                                       else if (code == 11328) {
                                          Screen.selectMaterials(room);
                                       }
                                       else if (code == 11131) {
                                          // Fight sets a mercenary to state 2 or summons the pet
                                          // into its slot. Rest sets state 1 or rests the pet.
                                          if (item != null) {
                                             changed = Hireling.setState(item, (byte)2);
                                          }
                                          else if (room != null) {
                                             changed = Game.summonPet(Game.player, room.slot, 1, room, owner);
                                          }
                                       }
                                       else if (code == 11132) {
                                          if (item != null) {
                                             changed = Hireling.setState(item, (byte)1);
                                          }
                                          else if (room != null) {
                                             changed = Game.restPet(Game.player, room.slot, room, owner);
                                          }
                                       }
                                       else if (code == 11133) {
                                          if (item != null) {
                                             // A view that opens a detail screen uses break
                                             // selection so the popup is still marked dirty.
                                             if (Hireling.canView(item, Game.getPlayerId(), owner.getKind() == 0)) {
                                                Screen.showMemberDetail(item, owner.getKind(), owner);
                                                break selection;
                                             }
                                          }
                                          else if (room != null) {
                                             Character2 viewer = null;
                                             Paginator ownerHelp;
                                             if ((ownerHelp = owner.getPaginator()) != null) {
                                                viewer = ownerHelp.getCurrentItem();
                                             }
                                             // A pet belonging to another viewed character opens
                                             // that character's pet view with 5.
                                             if (viewer != null && viewer != Game.player) {
                                                Commander.showPet(viewer, (byte)5, room);
                                                break selection;
                                             }
                                             if (Pet.canView(room)) {
                                                Screen.showRoomDetail(room, owner);
                                                break selection;
                                             }
                                          }
                                       }
                                       else if (code == 11136) {
                                          if (item != null) {
                                             hired = changed = Hireling.hire(item, owner);
                                          }
                                       }
                                       else if (code == 11134) {
                                          // A dismissal counts only if sending is allowed, the
                                          // server accepts it and a player exists. The member is
                                          // then removed locally when found.
                                          if (item != null) {
                                             boolean dismissed;
                                             if (!StartupCheck.canSend()) {
                                                dismissed = false;
                                             }
                                             else if (item == null) {
                                                dismissed = false;
                                             }
                                             else if (!Network.isOk(Network.dismiss(item.id))) {
                                                dismissed = false;
                                             }
                                             else {
                                                Member me;
                                                if ((me = Game.player) == null) {
                                                   dismissed = false;
                                                }
                                                else {
                                                   Member member;
                                                   if ((member = me.findMember(item.id)) != null) {
                                                      me.removeMember(member);
                                                   }
                                                   dismissed = true;
                                                }
                                             }
                                             changed = dismissed;
                                          }
                                          else if (room != null) {
                                             changed = Game.releasePet(Game.player, room.slot);
                                          }
                                          // hired also follows a successful dismiss or release.
                                          // Flag 64 is set on the target for hire and for 11134
                                          // alike, and the owner then gets renderer code 112.
                                          hired = changed;
                                       }
                                       else if (code == 11135) {
                                          if (room != null) {
                                             Screen.openItemPanel(Game.player, (byte)1, room.slot, room, owner);
                                          }
                                       }
                                       else if (code == 11137) {
                                          if (room != null) {
                                             Screen.openItemPanel(Game.player, (byte)2, room.slot, room, owner);
                                          }
                                       }
                                       else if (code == 11138) {
                                          if (room != null) {
                                             Screen.openItemPanel(Game.player, (byte)3, room.slot, room, owner);
                                          }
                                       }
                                       else if (code == 11139) {
                                          if (room != null) {
                                             Screen.openItemPanel(Game.player, (byte)4, room.slot, room, owner);
                                          }
                                       }
                                       else if (code == 11130) {
                                          if (room != null) {
                                             changed = Pet.rename(room);
                                          }
                                       }
                                       else if (code == 11263 && room != null) {
                                          String vipNote = "";
                                          String vip = "VIP";
                                          // The VIP note is empty at VIP level 0. Level 1 names
                                          // VIP alone, and level 2 or more adds the formatted
                                          // level.
                                          if (room.getVipLevel() > 0) {
                                             String vipLevel = "";
                                             if (room.getVipLevel() > 1) {
                                                vipLevel = Format.format(Strings.get(177), room.getVipLevel() + "");
                                             }
                                             vipNote = Format.format("C\u1ea7n %U m\u1edbi c\u00f3 th\u1ec3 \u0111\u1ec3 tr\u00e2n th\u00fa xu\u1ea5t chi\u1ebfn.\n", vip + vipLevel);
                                          }
                                          Screen.showDetail("Chi ti\u1ebft tr\u00e2n th\u00fa",
                                                Format.formatAll("%U tr\u00e2nt th\u00fa exp tr\u01b0\u1edfng th\u00e0nh hi\u1ec7n t\u1ea1i l\u00e0 %U \u0111i\u1ec3m.\nC\u1ea5p tr\u01b0\u1edfng th\u00e0nh tr\u00e2n th\u00fa hi\u1ec7n t\u1ea1i l\u00e0 %U.\nC\u1ea5p tr\u01b0\u1edfng th\u00e0nh t\u0103ng s\u1ebd t\u1ef1 \u0111\u1ed9ng t\u0103ng thu\u1ed9c t\u00ednh tr\u00e2n th\u00fa.\nTr\u01b0\u1edfng th\u00e0nh \u1ea3nh h\u01b0\u1edfng t\u1edbi exp tr\u01b0\u1edfng th\u00e0nh c\u1ee7a tr\u00e2n th\u00fa, m\u1ed7i l\u1ea7n th\u0103ng c\u1ea5p c\u00f3 th\u1ec3 ng\u1eabu nhi\u00ean nh\u1eadn 1~3 \u0111i\u1ec3m exp\uff1bL\u0129nh Ng\u1ed9 \u1ea3nh h\u01b0\u1edfng t\u1edbi t\u1ec9 l\u1ec7 l\u0129nh ng\u1ed9 k\u0129 n\u0103ng thi\u00ean ph\u00fa c\u1ee7a tr\u00e2n th\u00fa, k\u0129 n\u0103ng thi\u00ean ph\u00fa kh\u00f4ng th\u1ec3 th\u00f4ng qua S\u1edf K\u0129 N\u0103ng \u0111\u1ec3 h\u1ecdc.",
                                                      new String[]{vipNote, room.growthExp + "", room.growthLevel + ""}));
                                       }
                                       if (hired) {
                                          target.setFlag(true, 64);
                                          if (owner != null) {
                                             owner.notifyRenderer(112);
                                          }
                                       }
                                       // Any change makes the owner redraw with code 107.
                                       if (changed && owner != null) {
                                          owner.notifyRenderer(107);
                                       }
                                    }
                                 }
                              }
                              else {
                                 if (!(val instanceof Integer) || helpMenu == null) break;
                                 Photo pingHandler = helpMenu.getPhoto();
                                 int pingType;
                                 // Delete 11029 acts on the photo stored on this popup. Every
                                 // other code uses the photo of the owner's Paginator.
                                 if ((pingType = ((Integer) val).intValue()) != 11029) {
                                    pingHandler = owner.getPaginator().getPhoto();
                                 }
                                 Photo.handleAction(owner, pingType, pingHandler, helpMenu.getObject());
                              }
                           }
                        }
                        else {
                           if (!(val instanceof Integer) || owner == null) break;
                           Quest context = null;
                           if (helpMenu != null) {
                              context = helpMenu.getContext();
                           }
                           ActionHandler.dispatchTerritoryCommand(((Integer) val).intValue(), owner, context);
                        }
                     }
                     else {
                        if (!(val instanceof Integer) || owner == null) break;
                        Object prop = null;
                        // Kind 82 passes the paginator's parcel and kind 83 its extra field. The
                        // other kinds pass null.
                        if (type == 82 && helpMenu != null) {
                           prop = helpMenu.getParcel();
                        }
                        else if (type == 83 && helpMenu != null) {
                           prop = helpMenu.extra;
                        }
                        ActionHandler.dispatch(((Integer) val).intValue(), owner, prop);
                     }
                  }
                  else {
                     if (!(val instanceof Integer)) return;
                     ActionHandler.handleWarRequest(owner, (Integer) val);
                  }
               }
               // The common exit for case 16 branches that fall through or break selection.
               menu.setDirty();
            }
            return;
         }
         // Screen 67 is the stall screen, handled in handleStall.
         case 67:
            handleStall(menu, index);
            return;
         case 150: {
            if (menu != null) {
               if (index == 16) {
                  ActionHandler.showHelp(menu);
               }
               ItemList attr;
               if ((attr = menu.getButton(15001)) != null) {
                  // Key 16 shows help and still continues here. Only key 0 applies the filter of
                  // the selected cell of list 15001.
                  int code = attr.selected.getId();
                  if (index == 0) {
                     handleFilter(menu, code);
                  }
               }
            }
            return;
         }
         case 151: {
            if (menu != null) {
               byte type = menu.getKind();
               Paginator helpMenu;
               if ((helpMenu = (Paginator) menu.getUserData()) != null) {
                  // Key 1 asks the parent to redraw with 50 and marks this screen dirty.
                  if (index == 1) {
                     if (menu.getParent() != null) {
                        menu.getParent().notifyRenderer(50);
                     }
                     menu.setDirty();
                     break;
                  }
                  // Key 6 opens the filter grid for kind 0 and the category tabs for kind 1.
                  if (index == 6) {
                     if (type == 0) {
                        Vector tips = new Vector();
                        Vector codes = new Vector();
                        Vector indexes = new Vector();
                        MathUtil.addOption(tips, "Lo\u1ea1i", codes, 15005, indexes, -1);
                        MathUtil.addOption(tips, "Ph\u1ea9m ch\u1ea5t", codes, 15003, indexes, -1);
                        MathUtil.addOption(tips, "Lv", codes, 15004, indexes, -1);
                        MathUtil.addOption(tips, "T\u00ecm", codes, 15006, indexes, -1);
                        Screen.createGridWithParent(MathUtil.toStringArray(tips), MathUtil.toIntArray(codes), MathUtil.toIntArray(indexes), 0, MainCanvas.menuY, (byte)105, menu, getInstance(), codes);
                     }
                     else if (type == 1) {
                        showCategoryTabs(menu, (byte)107);
                     }
                  }
                  else if (index == 16) {
                     ActionHandler.showHelp(menu);
                  }
                  ItemList attr;
                  if ((attr = menu.getButton(15101)) == null || attr.selected == null) {
                     break;
                  }
                  if (index == 113) {
                     helpMenu.update();
                     break;
                  }
                  Item2 eq;
                  // The paginator gets the key first. Key 0 opens a popup only when it declines
                  // the key and an item is selected.
                  if (!helpMenu.handleKey(index) && index == 0 && (eq = (Item2) attr.selected.getData()) != null) {
                     if (type == 0) {
                        Vector tips = new Vector();
                        Vector codes = new Vector();
                        MathUtil.addOption(tips, Strings.get(4), codes, -1);
                        MathUtil.addOption(tips, "Mua", codes, 11120);
                        if (eq.hasDetails()) {
                           MathUtil.addOption(tips, "Chi ti\u1ebft", codes, 11105);
                        }
                        // open once to measure the panel width, then reopen with the item text
                        Screen popup = Screen.createNamed(null, MathUtil.toStringArray(tips), codes, this, (byte)12, menu);
                        String info = eq.getInfo(popup.getContent().getWidth() - 14);
                        Screen.pop(popup);
                        Paginator.create(Screen.createNamed(info, MathUtil.toStringArray(tips), codes, this, (byte)12, menu)).setEquipment(eq);
                        break;
                     }
                     if (type == 1) {
                        Vector tips = new Vector();
                        Vector codes = new Vector();
                        // owned counts the player's items of this template. Entry 11124 appears
                        // only when at least one is held.
                        int owned = 0;
                        StringBuffer buffer = new StringBuffer();
                        if (eq != null) {
                           int templateId = eq.itemId;
                           if (Game.player.inventory != null) {
                              owned = Game.player.inventory.countOf(templateId);
                              buffer.append("   " + Format.format("(Hi\u1ec7n c\u00f3 %U c\u00e1i)", owned + ""));
                           }
                           buffer.append("\n");
                           buffer.append(eq.getDescription(Game.player));
                        }
                        if (eq != null && owned > 0) {
                           MathUtil.addOption(tips, "Cung \u1ee9ng", codes, 11124);
                        }
                        MathUtil.addOption(tips, Strings.get(4), codes, -1);
                        String[] options = MathUtil.toStringArray(tips);
                        Paginator.create(Screen.createNamed(buffer.toString(), options, codes, getInstance(), (byte)61, menu)).setEquipment(eq);
                     }
                  }
               }
            }
            return;
         }
         case 152: {
            if (menu != null) {
               // Keys 2 and 3 switch the order tab. Key 0 opens the order item menu for the
               // selected item of list 6825.
               if (index == 2 || index == 3) {
                  Screen.switchOrderTab(menu, false);
                  break;
               }
               ItemList attr;
               if ((attr = menu.getButton(6825)) == null || attr.selected == null) {
                  break;
               }
               Item2 eq = (Item2) attr.selected.getData();
               if (index == 0) {
                  showOrderItemMenu(menu, eq);
               }
            }
            return;
         }
         case 153: {
            if (menu != null) {
               ItemList attr;
               if ((attr = menu.getButton(15301)) == null || attr.selected == null) {
                  break;
               }
               Item2 eq = (Item2) attr.selected.getData();
               if (index == 19) {
                  BuildingRef.showDetail(eq, menu);
                  break;
               }
               if (index == 0) {
                  Vector tips = new Vector();
                  Vector codes = new Vector();
                  Screen popup;
                  // Flag 1024 gives a named popup with the item description. Otherwise a simple
                  // paged popup opens. Both are kind 62 and store the item.
                  if (menu.hasFlag(1024)) {
                     if (eq != null) {
                        MathUtil.addOption(tips, "Thu mua", codes, 11121);
                     }
                     MathUtil.addOption(tips, Strings.get(4), codes, -1);
                     String info = "";
                     if (eq != null) {
                        info = eq.getDescription(Game.player);
                     }
                     popup = Screen.createNamed(info, MathUtil.toStringArray(tips), codes, getInstance(), (byte)62, menu);
                  }
                  else {
                     MathUtil.addOption(tips, Strings.get(178), codes, 902);
                     if (eq != null) {
                        MathUtil.addOption(tips, "Thu mua", codes, 11121);
                     }
                     MathUtil.addOption(tips, Strings.get(179), codes, 903);
                     MathUtil.addOption(tips, Strings.get(4), codes, -1);
                     String[] options;
                     popup = Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)62, menu);
                  }
                  Paginator.create(popup).setEquipment(eq);
                  break;
               }
               if (index == 6) {
                  showCategoryTabs(menu, (byte)106);
                  break;
               }
               if (index == 2 || index == 3) {
                  menu.getPaginator().handleKey(index);
                  break;
               }
               if (index == 1) {
                  if (menu.getParent() != null) {
                     menu.getParent().notifyRenderer(50);
                  }
                  menu.setDirty();
               }
            }
            return;
         }
         case 154:
            handleTeam(menu, index);
            return;
         // Key 50 opens the card panel and key 0 opens the card menu. This requires the screen's
         // Paginator.
         case 155: {
            if (menu != null && menu.getPaginator() != null) {
               if (index == 50) {
                  CardPanel.open(menu);
                  return;
               }
               if (index == 0) {
                  showCardMenu(menu);
               }
            }
            break;
         }
         default:
            break;
      }
   }

   /**
    * Part of Handler. It marks the menu dirty, the same step handleEvent takes after most choices.
    */
   public final void dismiss(Screen menu) {
      menu.setDirty();
   }

   /**
    * Requires a Paginator with a current character. Keys 1 and 14 clear the stall state, keys 50
    * and 150 refresh the stall, key 6 opens the stall menu or log, and key 0 builds the menu of
    * the focused item.
    */
   private void handleStall(Screen menu, int index) {
      if (menu == null) {
         return;
      }
      byte type = menu.getKind();
      Paginator helpMenu;
      if ((helpMenu = menu.getPaginator()) == null) {
         return;
      }
      Character2 screen;
      if ((screen = helpMenu.getCurrentItem()) == null) {
         return;
      }
      if (index != 1 && index != 14) {
         if (index != 50 && index != 150) {
            if (index == 6) {
               if (type == 1) {
                  // With a stall, a kind 65 popup opens with 11235 and 11236, and handleEvent
                  // sends kind 65 to ActionHandler.process. Without one, 11234 is dispatched
                  // directly.
                  if (screen.hasStall()) {
                     Vector tips = new Vector();
                     Vector codes = new Vector();
                     MathUtil.addOption(tips, "\u0110\u00f3ng b\u00e0y b\u00e1n", codes, 11235);
                     MathUtil.addOption(tips, "Log ti\u00eau th\u1ee5", codes, 11236);
                     MathUtil.addOption(tips, Strings.get(4), codes, 998);
                     String[] options;
                     Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)65, menu);
                     return;
                  }
                  ActionHandler.dispatchCommand(menu, 11234, (Member) null);
                  return;
               }
               if (type == 2) {
                  Game.openStallLog(menu);
               }
               return;
            }
            if (index == 0) {
               ItemList sellAttr = menu.getButton(41);
               ItemList buyAttr = menu.getButton(34);
               Control cell = null;
               // The item comes from whichever of the sell list 41 or the buy list 34 has focus.
               // If neither does, nothing opens.
               if (sellAttr.isFocused()) {
                  cell = sellAttr.selected;
               }
               else if (buyAttr.isFocused()) {
                  cell = buyAttr.selected;
               }
               if (cell == null) {
                  return;
               }
               Item2 eq;
               if ((eq = (Item2) cell.getData()) == null) {
                  return;
               }
               if (type == 1) {
                  ActionHandler.buildItemMenu(menu, eq, cell.getParent().getId(), Strings.get(117));
                  return;
               }
               if (type == 2) {
                  ActionHandler.buildItemMenu(menu, eq, cell.getParent().getId(), Strings.get(159));
               }
               return;
            }
            return;
         }
         Screen.refreshStall(menu, false);
         return;
      }
      // Slots 0 and 3 of the stall state are cleared. Game.stallData is dropped only if the
      // character has no stall.
      StallState.clear(screen, 0);
      StallState.clear(screen, 3);
      if (!screen.hasStall()) {
         Game.stallData = null;
      }
      Game.orderData = null;
      menu.setDirty();
   }

   /**
    * Key 116 switches the team tab forward and closes the screen when the player is not in a team.
    * Keys 4 and 5 switch back. Key 0 opens the member menu.
    */
   private static void handleTeam(Screen menu, int index) {
      if (menu == null) {
         return;
      }
      if (index == 116) {
         Screen.switchTeamTab(menu, true);
         if (!Game.player.isInTeam()) {
            menu.setDirty();
         }
         return;
      }
      if (index != 4 && index != 5) {
         if (index == 0) {
            ItemList attr;
            if ((attr = menu.getButton(15401)) == null || attr.selected == null) {
               return;
            }
            Member member = (Member) attr.selected.getData();
            if (member != null) {
               // The leader gets disband, kick and promote. Others get leave. The member is stored
               // for kind 64, which goes to ActionHandler.openForObject.
               boolean leader = Game.player.isLeader();
               Vector tips = new Vector();
               Vector codes = new Vector();
               MathUtil.addOption(tips, "C.Ti\u1ebft", codes, 11010);
               if (leader) {
                  MathUtil.addOption(tips, "Gi\u1ea3i t\u00e1n", codes, 11012);
                  MathUtil.addOption(tips, "K\u00edch", codes, 11014);
                  MathUtil.addOption(tips, "Th\u0103ng l\u00e0m \u0111\u1ed9i tr\u01b0\u1edfng", codes, 11015);
               }
               else {
                  MathUtil.addOption(tips, "R\u1eddi \u0111\u1ed9i", codes, 11013);
               }
               MathUtil.addOption(tips, Strings.get(4), codes, 998);
               String[] options;
               Paginator.create(Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)64, menu)).setObject(member);
            }
         }
         return;
      }
      Screen.switchTeamTab(menu, false);
   }

   /**
    * Runs the action for a filter cell id. 15002 opens the market with a query built from the
    * screen and its 1024 flag. 15003 to 15005 open pickers, and 15006 searches.
    */
   public static void handleFilter(Screen menu, int code) {
      if (menu == null) {
         return;
      }
      switch (code) {
         case 15002:
            Screen.openMarket((byte)0, -1, BuildingRef.buildQuery(menu, menu.hasFlag(1024)), null);
            return;
         case 15003: {
            Vector tips = new Vector();
            Vector values = new Vector();
            // Each quality byte becomes both the label source and the value returned, with
            // ActionHandler as handler and kind 13.
            for (int i = 0; i < Numbers.qualities.length; i++) {
               byte quality = Numbers.qualities[i];
               values.addElement(new Byte(quality));
               tips.addElement(Numbers.qualityName(quality, false));
            }
            String[] options;
            Screen.createSimple(options = MathUtil.toStringArray(tips), values, Format.maxWidth(options) + 40, ActionHandler.getInstance(), (byte)13, menu);
            return;
         }
         case 15004:
            showLevelList(menu);
            return;
         case 15005:
            showTypeList(menu);
            return;
         case 15006:
            showSearch(menu);
            break;
         default:
            break;
      }
   }

   /**
    * Opens the quality grid to the right of cell, then moves it left if it overflows the screen.
    */
   public static void showQualityFilter(Screen menu, Control cell) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      Vector values = new Vector();
      for (int i = 0; i < Numbers.qualities.length; i++) {
         byte quality = Numbers.qualities[i];
         values.addElement(new Byte(quality));
         codes.addElement(new Integer(quality));
         tips.addElement(Numbers.qualityName(quality, false));
      }
      MathUtil.toStringArray(tips);
      Screen popup;
      Container panel;
      if ((popup = Screen.createGridWithParent(MathUtil.toStringArray(tips), MathUtil.toIntArray(codes), MathUtil.toIntArray(indexes), cell.getX() + cell.getWidth(), cell.getY(), (byte)13, menu, ActionHandler.getInstance(),
            values)) != null && (panel = popup.getContent()) != null) {
         // keep the popup inside the screen
         int left = MainCanvas.screenWidth - panel.getWidth();
         if (panel.getX() + panel.getWidth() > MainCanvas.screenWidth) {
            if (left < 0) {
               panel.setPosition(0, panel.getTop());
               return;
            }
            panel.setPosition(left, panel.getTop());
         }
      }
   }

   /**
    * Each level name's code and value is its position cast to byte. Positions above 127 would wrap
    * to negative values. The grid uses kind 14 with ActionHandler and is clamped like the quality
    * grid.
    */
   public static void showLevelFilter(Screen menu, Control cell) {
      Vector codes = new Vector();
      Vector indexes = new Vector();
      Vector values = new Vector();
      String[] levels = Numbers.levelNames;
      for (int i = 0; i < levels.length; i++) {
         codes.addElement(new Integer((byte) i));
         values.addElement(new Byte((byte) i));
      }
      Screen popup;
      Container panel;
      if ((popup = Screen.createGridWithParent(levels, MathUtil.toIntArray(codes), MathUtil.toIntArray(indexes), cell.getX() + cell.getWidth(), cell.getY(), (byte)14, menu, ActionHandler.getInstance(), values))
            != null && (panel = popup.getContent()) != null) {
         int left = MainCanvas.screenWidth - panel.getWidth();
         if (panel.getX() + panel.getWidth() > MainCanvas.screenWidth) {
            if (left < 0) {
               panel.setPosition(0, panel.getTop());
               return;
            }
            panel.setPosition(left, panel.getTop());
         }
      }
   }

   /**
    * Like showLevelFilter but over Numbers.typeNames, with kind 41.
    */
   public static void showTypeFilter(Screen menu, Control cell) {
      new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      Vector values = new Vector();
      String[] types = Numbers.typeNames;
      for (int i = 0; i < types.length; i++) {
         codes.addElement(new Integer((byte) i));
         values.addElement(new Byte((byte) i));
      }
      Screen popup;
      Container panel;
      if ((popup = Screen.createGridWithParent(types, MathUtil.toIntArray(codes), MathUtil.toIntArray(indexes), cell.getX() + cell.getWidth(), cell.getY(), (byte)41, menu, ActionHandler.getInstance(), values))
            != null && (panel = popup.getContent()) != null) {
         int left = MainCanvas.screenWidth - panel.getWidth();
         if (panel.getX() + panel.getWidth() > MainCanvas.screenWidth) {
            if (left < 0) {
               panel.setPosition(0, panel.getTop());
               return;
            }
            panel.setPosition(left, panel.getTop());
         }
      }
   }

   /**
    * Plain list version of the level picker, kind 14, handled by ActionHandler.
    */
   private static void showLevelList(Screen menu) {
      Vector values = new Vector();
      String[] levels = Numbers.levelNames;
      for (int i = 0; i < levels.length; i++) {
         values.addElement(new Byte((byte) i));
      }
      Screen.createSimple(levels, values, Format.maxWidth(levels) + 40, ActionHandler.getInstance(), (byte)14, menu);
   }

   /**
    * Plain type list, kind 56 with this class as handler. The kind-56 branch stores the Byte value
    * on component 15005 and refreshes the filter.
    */
   private static void showTypeList(Screen menu) {
      Vector values = new Vector();
      String[] types = Numbers.typeNames;
      for (int i = 0; i < types.length; i++) {
         values.addElement(new Byte((byte) i));
      }
      Screen.createSimple(types, values, Format.maxWidth(types) + 40, getInstance(), (byte)56, menu);
   }

   /**
    * The search code depends on the screen. Screens 68 and 207 use 6802, screen 150 uses 15006,
    * and others pass -1.
    */
   public static void showSearch(Screen menu) {
      int code = -1;
      if (menu.getIndex() != 68 && menu.getIndex() != 207) {
         if (menu.getIndex() == 150) {
            code = 15006;
         }
      }
      else {
         code = 6802;
      }
      String text = Screen.getSearchText(menu, code, false);
      SearchQuery.create(text).apply(menu);
   }

   public static void showStallItemMenu(Screen menu, Item2 eq, boolean selling) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (selling) {
         MathUtil.addOption(tips, "Ng\u1eebng", codes, 11093);
      }
      else {
         MathUtil.addOption(tips, "Treo b\u00e1n", codes, 11092);
      }
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      Screen popup;
      // The first popup is popped at once and only serves to measure width. Kind 8 reaches
      // BuildingRef.handle with the stored item.
      Screen.pop(popup = Screen.createNamed(null, MathUtil.toStringArray(tips), codes, getInstance(), (byte)8, menu));
      String info = eq.getInfo(popup.getContent().getWidth() - 14);
      Paginator.create(Screen.createNamed(info, MathUtil.toStringArray(tips), codes, getInstance(), (byte)8, menu)).setEquipment(eq);
   }

   /**
    * Tabs for categories 1 to 4 plus the Strings.get(4) entry, at x 0 with the given kind, which
    * callers pass as 106 or 107.
    */
   public static void showCategoryTabs(Screen menu, byte type) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      Vector categories = new Vector();
      for (int i = 1; i < 5; i++) {
         MathUtil.addOption(tips, Numbers.categoryName(i), codes, Numbers.categoryCode(i));
         byte category = Numbers.categories[i];
         categories.addElement(new Byte(category));
      }
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      Screen.createGridWithParent(MathUtil.toStringArray(tips), MathUtil.toIntArray(codes), MathUtil.toIntArray(indexes), 0, MainCanvas.menuY, type, menu, getInstance(), codes);
   }

   /**
    * Same categories as a simple list 80 wider than the widest label, with no parent. Callers pass
    * kinds 60 and 61.
    */
   private static void showCategoryMenu(Screen menu, byte type) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      for (int i = 1; i < 5; i++) {
         MathUtil.addOption(tips, Numbers.categoryName(i), codes, Numbers.categoryCode(i));
      }
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] options;
      Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 80, getInstance(), type, null);
   }

   /**
    * Kind 63 with take and cancel entries. The item is stored for BuildingRef.handle.
    */
   private static void showOrderItemMenu(Screen menu, Item2 eq) {
      if (eq == null) {
         return;
      }
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, "L\u1ea5y \u0111\u01a1n h\u00e0ng ", codes, 11122);
      MathUtil.addOption(tips, "H\u1ee7y \u0111\u01a1n h\u00e0ng ", codes, 11123);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      String[] options;
      Paginator.create(Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)63, menu)).setEquipment(eq);
   }

   /**
    * Kind 66. The stored profile reaches PetProfile.handleAction along with the code.
    */
   public static void showCityMenu(PetProfile city, Screen owner) {
      if (city == null || owner == null) {
         return;
      }
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, "S\u1eeda t\u00ean th\u00e0nh", codes, 11140);
      MathUtil.addOption(tips, "S\u1eeda k\u00ed t\u00ean th\u00e0nh ch\u1ee7", codes, 11141);
      MathUtil.addOption(tips, "Kim kh\u1ed1", codes, 11142);
      MathUtil.addOption(tips, "V\u00e0o th\u00e0nh c\u00e1 nh\u00e2n", codes, 11143);
      MathUtil.addOption(tips, Strings.get(4), codes, 998);
      String[] options;
      Paginator.create(Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)66, owner)).setPetProfile(city);
   }

   /**
    * Kind 112. Codes 11603, 11611 and 11612 open the recharge panel, 11610 opens recharge, 11320
    * shows rewards and 11608 claims the next reward.
    */
   public static void showRechargeMenu(Screen owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, "N\u1ea1p th\u1ebb ", codes, 11610);
      MathUtil.addOption(tips, "Chi ti\u1ebft tr\u00e2n th\u00fa", codes, 11603);
      MathUtil.addOption(tips, "Chi ti\u1ebft th\u00fa c\u01b0\u1ee1i", codes, 11611);
      MathUtil.addOption(tips, "Chi ti\u1ebft th\u1eddi trang", codes, 11612);
      MathUtil.addOption(tips, "Xem", codes, 11320);
      MathUtil.addOption(tips, "L\u0129nh th\u01b0\u1edfng", codes, 11608);
      MathUtil.addOption(tips, Strings.get(4), codes, 998);
      String[] options;
      Screen.createSimple(options = MathUtil.toStringArray(tips), codes, Format.maxWidth(options) + 40, getInstance(), (byte)112, owner);
   }

   /**
    * The filter pickers under ActionHandler's names: 6805 (beside quality label 6804 on the trading
    * screens) picks the quality, 6807 (beside rank label 6806) the level, 15005 the type.
    */
   public static void itemListMenu(Screen menu, Control cell) {
      // Delegates unchanged, including the screen-edge clamp.
      showQualityFilter(menu, cell);
   }

   /**
    * Opens the level picker beside cell through showLevelFilter.
    */
   public static void equipListMenu(Screen menu, Control cell) {
      showLevelFilter(menu, cell);
   }

   /**
    * Opens the type picker beside cell through showTypeFilter.
    */
   public static void skillListMenu(Screen menu, Control cell) {
      showTypeFilter(menu, cell);
   }

   /**
    * ActionHandler's name of the master/disciple menu, opened by code 6 on the disciple list (20809).
    */
   public static void filterMenu(Screen owner) {
      showMasterMenu(owner);
   }

   /**
    * ActionHandler's name of the character-selection menu (code 1 on the character slots, 18).
    */
   public static void settingsMenu(Screen owner, Commander parent) {
      showCharacterMenu(owner, parent);
   }

   /**
    * ActionHandler's names of the item menus of the trading screen (4102 worn / 34 bag): kind 0
    * trades, kind 2 lists for sale, kind 1 buys a worn selection.
    */
   public static void sellMenu(Screen menu, Item2 eq, boolean worn) {
      showRemoveMenu(menu, eq, worn);
   }

   /**
    * Same as showStallItemMenu: worn chooses the stop entry over the listing entry.
    */
   public static void consignMenu(Screen menu, Item2 eq, boolean worn) {
      showStallItemMenu(menu, eq, worn);
   }

   /**
    * Same as showBuyMenu; nothing opens when the item is null.
    */
   public static void tradeItemMenu(Screen owner, Item2 eq) {
      showBuyMenu(owner, eq);
   }

   /**
    * More ActionHandler names (matched by the menu the other copy opens at the same place and by
    * the codes ActionHandler handles for it).
    */
   public static void rewardMenu(int type, Achievement mem, Screen owner) {
      showMatchMenu(type, mem, owner);
   }

   /**
    * Same as showOptionToggleMenu, with the same bounds on mode.
    */
   public static void battleSetupMenu(Screen menu, int index, int mode) {
      showOptionToggleMenu(menu, index, mode);
   }

   /**
    * Same as showPetMenu, with val either a Hireling or a Pet.
    */
   public static void targetMenu(Screen owner, Object val, byte flag) {
      showPetMenu(owner, val, flag);
   }

   /**
    * Same as showCountryListMenu, which stores the context for the kind-70 handler.
    */
   public static void recruitMenu(Screen owner, Quest context) {
      showCountryListMenu(owner, context);
   }

   /**
    * Same as showForceMenu; it needs owner, context and the owner's Paginator.
    */
   public static void nationRequestMenu(Screen owner, Quest context) {
      showForceMenu(owner, context);
   }

   /**
    * The arena screen's menus under ActionHandler's names: code 6 opens the arena menu (chat,
    * leave the arena...), code 1 the battle menu (progress, enemy, challenge).
    */
   public static void openCardTrade(Screen owner) {
      showArenaMenu(owner);
   }

   public static void closeCardTrade(Screen owner) {
      // Opens the kind 117 menu through showArenaBattleMenu.
      showArenaBattleMenu(owner);
   }

   /**
    * ActionHandler's name of the war request menu (entry 13623 of list 13630; codes 13628/13629).
    */
   public static void showQuestMenu(Screen owner) {
      showWarRequestMenu(owner);
   }

   /** ActionHandler's name (scene screen 90, action 6): the escort bar of the scene. */
   public static void sceneOptionsMenu(Scene scene) {
      showEscortBar(scene);
   }

   /** ActionHandler's name (player city profile, code 6): the city menu (codes 11140-11143). */
   public static void renameMenu(PetProfile profile, Screen screen) {
      showCityMenu(profile, screen);
   }

   /**
    * The study screen (36) lists the character's Skills: the learn menu takes the selected one as
    * a skill entry. requiredPoints is the skill level the entry asks for (the screen compares it
    * with getSkillPoints, as showLearnMenu does with requiredLevel).
    */
   public static void showLearnMenu(Screen owner, Character2 character, Skill skill, boolean attr) {
      // Copies the Skill into a new EntryReader so the EntryReader version can run. requiredPoints
      // is cast to byte, so values above 127 wrap negative and read as already reached.
      if (null == skill) return;
      EntryReader entry = new EntryReader();
      entry.skillId = skill.id;
      entry.requiredLevel = (byte) skill.requiredPoints;
      entry.level = skill.level;
      entry.name = skill.name;
      entry.description = skill.getDescription(true);
      showLearnMenu(owner, character, entry, attr);
   }

   /**
    * ActionHandler's names of the letter menus (handleTileAction / handleLinkAction): the menu of
    * the letter cell (kind 111) and, on a box list whose list 2 holds letters, the enter/leave
    * menu (kind 115, which reads the owner's letter and list 2 itself).
    */
   public static void shopMenu(Screen owner, Mail mail) {
      showFieldMenu(owner, mail);
   }

   public static void friendMenu(Screen owner) {
      showOpenerMenu(owner);
   }

   /**
    * ActionHandler's name (tabs 11090 / 11121 of the trading screen 42): the category picker of
    * kind 42 or 43. Each entry's value is its category byte, which ActionHandler (runOpcode) puts
    * on box 20702 (kind 42) or 20703 (kind 43) of the owner before it reloads the list.
    */
   public static void openScreen(Screen owner, byte kind) {
      // Each category's value is its byte. The closing entry's value is null, so ActionHandler
      // receives null for it.
      Vector tips = new Vector();
      Vector values = new Vector();
      // Categories 1 to 4, as showCategoryTabs offers them.
      for (int i = 1; i < 5 && i < Numbers.categories.length; i++) {
         tips.addElement(Numbers.categoryName(i));
         values.addElement(new Byte(Numbers.categories[i]));
      }
      tips.addElement(Strings.get(4));
      values.addElement(null);
      String[] options;
      Screen.createSimple(options = MathUtil.toStringArray(tips), values, Format.maxWidth(options) + 40, ActionHandler.getInstance(), kind, owner);
   }

   /**
    * The stratagem list (screen 135, list 13501) holds UnitInfo rows: the same menu as
    * showSkillMenu (kind 93: details 30067, use 30066).
    */
   public static void showSkillMenu(Screen owner, UnitInfo unit) {
      // The unit is only null-checked, and the kind-93 handler reads the unit from list 13501.
      if (null == unit) return;
      Vector tips = new Vector();
      Vector codes = new Vector();
      MathUtil.addOption(tips, Strings.get(10), codes, 30067);
      MathUtil.addOption(tips, Strings.get(8), codes, 30066);
      MathUtil.addOption(tips, Strings.get(4), codes, -1);
      Screen.createSimple(MathUtil.toStringArray(tips), codes, -1, getInstance(), (byte)93, owner);
   }

   /**
    * ActionHandler's name (character market list 20408, action 6): the filter menu of the market
    * (kind 101: sect, gender, condition, search by name).
    */
   public static void showCharacterMenu(Screen owner) {
      // Same as showPlayerFilterMenu, the kind 101 filter grid.
      showPlayerFilterMenu(owner);
   }

   /** ActionHandler's name (scene list 89, action 0): the escort menu of the chosen scene (codes 8902, 8904). */
   public static void unitMenu(Scene scene) {
      // Same as showEscortMenu, which returns at once for a null scene.
      showEscortMenu(scene);
   }

   /** ActionHandler's name (team scene list 112, action 0): a SubScene is a Scene, so the same escort menu. */
   public static void subSceneMenu(SubScene subScene) {
      showEscortMenu(subScene);
   }

   /** ActionHandler's name (team scene screen 111, action 6): the escort bar, as sceneOptionsMenu. */
   public static void subSceneOptionsMenu(SubScene subScene) {
      // Same as sceneOptionsMenu; the bar stores the sub-scene for Scene.perform.
      showEscortBar(subScene);
   }

   /**
    * BattleScreen's name (left soft key on the war map, screen 111): the war battle menu
    * (Screen.showBattleMenu, kind 26: view battle, army, strategy, board, nation) over the screen
    * showing the map.
    */
   public static void showBattleMenu(BattleScreen battle) {
      // Nothing opens unless a screen with index 111 is found.
      Screen board;
      if (battle != null && (board = Screen.find(111)) != null) {
         Screen.showBattleMenu(board);
      }
   }
}
