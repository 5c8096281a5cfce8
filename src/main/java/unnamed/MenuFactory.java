package unnamed;

import java.util.Vector;

/**
 * Builds every popup and tab menu of the client and receives their selections. Each menu is built
 * from parallel vectors: one label per entry and one action code per entry. An optional third
 * vector gives the icon or tab slot, where -1 means none. The byte passed to Alert as the menu
 * type is what onAction later switches on to find the handler. A menu shown with one type value
 * must therefore be handled under that same value in onAction.
 */
public final class MenuFactory implements Handler {

   /**
    * Lazily created singleton and not synchronized, so creation assumes all callers run on one
    * thread.
    */
   private static MenuFactory instance = null;
   /**
    * The tab arrays are parallel: tabNames, tabCodes and tabIndexes must keep the same length and
    * order. The same rule holds for each labels, codes and indexes triple below.
    */
   private static final String[] tabNames = {"Thu\u1ed9c t\u00ednh", "Th\u00e0nh t\u1ef1u", "H\u00ecnh qu\u00e1i",
         "H\u00ecnh", "Thi\u1ec7p", "Hot album", "Ch\u1ee5p h\u00ecnh"};
   private static final int[] tabCodes = {11209, 11220, 11218, 11222, 11223, 11221, 11245};
   private static final int[] tabIndexes = {0, 1, 2, 3, 4, 5, 6};
   /**
    * Some of these labels come from TextResources while the class is being initialised, so
    * TextResources must be usable before MenuFactory is first touched.
    */
   private static final String[] subMenuLabels = {TextResources.get(34), TextResources.get(40), "\u0110\u1ed9i",
         TextResources.get(126), "Th\u01b0"};
   private static final int[] subMenuCodes = {11205, 11225, 11226, 11219, 11204};
   private static final int[] subMenuIndexes = {0, 1, 2, 3, 4};
   private static final String[] petLabels = {TextResources.get(77), TextResources.get(88)};
   private static final int[] petCodes = {11203, 11213};
   private static final int[] petIndexes = {0, 1};
   private static final String[] countryLabels = {"Th\u00e0nh", "Qu\u1ed1c gia"};
   private static final int[] countryCodes = {11212, 11211};
   private static final int[] countryIndexes = {0, 1};
   private static final String[] eventLabels = {"S\u1ef1 ki\u1ec7n", "Th\u00f4ng b\u00e1o game", "Chi\u1ebfn l\u01b0\u1ee3c"};
   private static final int[] eventCodes = {11216, 11227, 11217};
   private static final int[] eventIndexes = {0, 1, 2};
   private static final String[] strategyLabels = {TextResources.get(137), TextResources.get(98), TextResources.get(84)};
   private static final int[] strategyCodes = {11224, 11236, 11235};
   private static final int[] strategyIndexes = {0, 1, 2};

   private MenuFactory() {
   }

   public static MenuFactory getInstance() {
      if (null == instance) {
         instance = new MenuFactory();
      }
      return instance;
   }

   /**
    * Opens the three-tab menu whose selections are handled under type 99. Codes 1 to 3 are matched
    * against the cell id in onAction, not against a global action code.
    */
   public static void showMainMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      MenuBuilder.addIndexedItem(tips, "X\u1ebfp h\u1ea1ng kh\u00e1c", codes, 1, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "Xem l\u1ef1a ch\u1ecdn", codes, 2, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "X\u1ebfp h\u1ea1ng c\u1ee7a t\u00f4i", codes, 3, indexes, -1);
      // The codes vector is passed again as the menu's data, so onAction can map the selected
      // position back to its code.
      Alert.showTabMenu(MenuBuilder.toStringArray(tips), MenuBuilder.toIntArray(codes), MenuBuilder.toIntArray(indexes), 0, ClientState.menuY, (byte)99, owner, getInstance(), codes);
   }

   /**
    * The code of each entry reaches onAction type 123 as the selected value. That handler casts
    * the value to Integer without checking, so every entry here must carry an Integer code.
    */
   public static void showRankMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      MenuBuilder.addIndexedItem(tips, "B\u1eaft \u0111\u1ea7u luy\u1ec7n ch\u1ebf", codes, 12807, indexes, -1);
      MenuBuilder.addIndexedItem(tips, TextResources.get(185), codes, 12809, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "Danh s\u00e1ch c\u1ea5p b\u1eadc item", codes, 12808, indexes, -1);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] options;
      Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)123, owner);
   }

   /**
    * Lists whatever equipment sits in the board slots 12904 to 12907, followed by a close entry.
    * The menu is not shown at all when attribute 12901 is missing. If every slot is empty, only
    * the close entry appears.
    */
   public static void showBoardMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      Attribute attr = owner.getAttribute(12901);
      if (null == attr) {
         return;
      }
      // list the equipment placed in slots 12904-12907
      Container cont;
      // The cell is assumed to be a GridContainer. Any other cell type throws ClassCastException
      // here.
      if ((cont = (GridContainer) attr.cell) != null) {
         // The slot ids double as menu codes. Type 124 in onAction relies on this to look the same
         // slot up again.
         for (int i = 12904; i <= 12907; i++) {
            Cell cell;
            Equipment eqMounted;
            if ((cell = cont.getCell(i)) != null && (eqMounted = (Equipment) cell.getData()) != null) {
               MenuBuilder.addIndexedItem(tips, eqMounted.name, codes, i, indexes, -1);
            }
         }
      }
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] options;
      Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)124, owner);
   }

   /**
    * The three conversion calls before showMenu have no effect on what is shown, because only the
    * vectors themselves are passed on.
    */
   public static void showVipMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      String openVip = "M\u1edf VIP";
      MenuBuilder.addIndexedItem(tips, TextResources.get(185), codes, 11802, indexes, -1);
      MenuBuilder.addIndexedItem(tips, openVip, codes, 11805, indexes, -1);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      MenuBuilder.toStringArray(tips);
      MenuBuilder.toIntArray(codes);
      MenuBuilder.toIntArray(indexes);
      String[] options;
      Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)118, owner);
   }

   public static void showAlbumSortMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      MenuBuilder.addIndexedItem(tips, "Hot", codes, 8407, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "Hi\u1ec7n t\u1ea1i", codes, 8408, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "M\u1edbi", codes, 8409, indexes, -1);
      Alert.showTabMenu(MenuBuilder.toStringArray(tips), MenuBuilder.toIntArray(codes), MenuBuilder.toIntArray(indexes), 0, ClientState.menuY, (byte)104, owner, getInstance(), codes);
   }

   /**
    * Shows nothing when no player is loaded. The same holds for the other menus that check
    * GameState.player first.
    */
   public static void showLuckMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      GameScreen me = GameState.player;
      if (me == null)
         return;
      MenuBuilder.addIndexedItem(tips, "Th\u1eed v\u1eadn may ", codes, 11307, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "Xem th\u01b0\u1edfng ", codes, 20905, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "Th\u01b0\u1edfng h\u00f4m qua", codes, 20910, indexes, -1);
      Alert.showTabMenu(MenuBuilder.toStringArray(tips), MenuBuilder.toIntArray(codes), MenuBuilder.toIntArray(indexes), 0, ClientState.menuY, (byte)110, owner, getInstance(), codes);
   }

   public static void showSectFilterMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      GameScreen me = GameState.player;
      if (me == null)
         return;
      MenuBuilder.addIndexedItem(tips, "L\u1ecdc ph\u00e1i", codes, 1, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "\u0111\u1ec1 ngh\u1ecb ch\u00ednh th\u1ee9c", codes, 2, indexes, -1);
      Alert.showTabMenu(MenuBuilder.toStringArray(tips), MenuBuilder.toIntArray(codes), MenuBuilder.toIntArray(indexes), 0, ClientState.menuY, (byte)122, owner, getInstance(), codes);
   }

   /**
    * Players below level 40 get the other label, but the code stays 1. The handler under type 109
    * therefore treats both labels the same way.
    */
   public static void showMasterMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      GameObject me = GameState.player;
      if (me == null)
         return;
      String wearHat = "Ta mu\u1ed1n thu \u0111\u1ed3";
      // Level threshold: at level 39 the second label is used; from 40 upwards the first.
      if (me.getLevel() < 40) {
         wearHat = "Ta mu\u1ed1n b\u00e1i s\u01b0";
      }
      MenuBuilder.addIndexedItem(tips, wearHat, codes, 1, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "L\u1ecdc ph\u00e1i", codes, 2, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "L\u1ecdc tr\u1ea1ng th\u00e1i", codes, 3, indexes, -1);
      Alert.showTabMenu(MenuBuilder.toStringArray(tips), MenuBuilder.toIntArray(codes), MenuBuilder.toIntArray(indexes), 0, ClientState.menuY, (byte)109, owner, getInstance(), codes);
   }

   public static void showPlayerFilterMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      MenuBuilder.addIndexedItem(tips, "L\u1ecdc ph\u00e1i", codes, 1, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "L\u1ecdc gi\u1edbi", codes, 2, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "L\u1ecdc \u0111i\u1ec1u ki\u1ec7n", codes, 3, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "T\u00ecm t\u00ean", codes, 4, indexes, -1);
      Alert.showTabMenu(MenuBuilder.toStringArray(tips), MenuBuilder.toIntArray(codes), MenuBuilder.toIntArray(indexes), 0, ClientState.menuY, (byte)101, owner, getInstance(), codes);
   }

   public static void showAchievementMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      MenuBuilder.addIndexedItem(tips, "M\u1ecdi th\u00e0nh t\u1ef1u", codes, 20602, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "So th\u00e0nh t\u1ef1u", codes, 20603, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "Chi ti\u1ebft", codes, 20605, indexes, -1);
      Alert.showTabMenu(MenuBuilder.toStringArray(tips), MenuBuilder.toIntArray(codes), MenuBuilder.toIntArray(indexes), 0, ClientState.menuY, (byte)102, owner, getInstance(), codes);
   }

   /**
    * Arena, arena stage, dungeon and war dungeon menus share the first six entries and codes. Only
    * the tail entries and the type byte differ.
    */
   public static void showArenaMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, "Ph\u00f2ng chat", codes, 11205);
      MenuBuilder.addItem(tips, TextResources.get(34), codes, 11206);
      MenuBuilder.addItem(tips, TextResources.get(0), codes, 11208);
      MenuBuilder.addItem(tips, TextResources.get(77), codes, 11203);
      MenuBuilder.addItem(tips, TextResources.get(6), codes, 11209);
      MenuBuilder.addItem(tips, TextResources.get(86), codes, 11204);
      MenuBuilder.addItem(tips, "R\u1eddi \u0111\u1ea5u tr\u01b0\u1eddng", codes, 11713);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] options;
      Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)116, owner);
   }

   public static void showArenaBattleMenu(Alert owner) {
      HelpMenu helpMenu = owner.getHelpMenu();
      if (helpMenu == null) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      String currentProgress = "Ti\u1ebfn \u0111\u1ed9";
      String currentEnemy = "\u0110\u1ecbch t\u00ecnh";
      String currentBattle = "Khi\u00eau chi\u1ebfn";
      MenuBuilder.addItem(tips, currentProgress, codes, 11711);
      MenuBuilder.addItem(tips, currentEnemy, codes, 11710);
      MenuBuilder.addItem(tips, currentBattle, codes, 11709);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] options;
      Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)117, owner);
   }

   public static void showArenaStageMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, "Ph\u00f2ng chat", codes, 11205);
      MenuBuilder.addItem(tips, TextResources.get(34), codes, 11206);
      MenuBuilder.addItem(tips, TextResources.get(0), codes, 11208);
      MenuBuilder.addItem(tips, TextResources.get(77), codes, 11203);
      MenuBuilder.addItem(tips, TextResources.get(6), codes, 11209);
      MenuBuilder.addItem(tips, TextResources.get(86), codes, 11204);
      MenuBuilder.addItem(tips, "\u0110i\u1ec3m", codes, 20502);
      MenuBuilder.addItem(tips, "R\u1eddi \u0111\u1ea5u tr\u01b0\u1eddng", codes, 20503);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] options;
      Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)103, owner);
   }

   /**
    * State 0 and the spirit state get different entries. Any other state shows only the close
    * entry.
    */
   public static void showSpiritMenu(Alert owner, GameScreen m) {
      Vector v = new Vector();
      Vector codes = new Vector();
      if (null == owner || null == m) return;
      if (m.state == 0) {
         MenuBuilder.addItem(v, TextResources.get(215), codes, 20513);
      }
      else if (m.state == Constants2.spiritState) {
         MenuBuilder.addItem(v, TextResources.get(181), codes, 20513);
         MenuBuilder.addItem(v, TextResources.get(10), codes, 20506);
      }
      MenuBuilder.addItem(v, TextResources.get(4), codes, -1);
      String[] opts;
      Alert.showMenu(opts = MenuBuilder.toStringArray(v), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)113, owner);
   }

   /**
    * The third entry's label depends on the current selection of the owner's help menu, but its
    * code is 20518 either way.
    */
   public static void showChallengeMenu(Alert owner) {
      HelpMenu helpMenu = owner.getHelpMenu();
      if (helpMenu == null) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      MenuBuilder.addItem(tips, "Khi\u00eau chi\u1ebfn nhanh ", codes, 20516);
      MenuBuilder.addItem(tips, "Xem chi\u1ebfn ng\u1eabu nhi\u00ean", codes, 20517);
      if (helpMenu.selection == 0) {
         MenuBuilder.addItem(tips, "\u0110\u1ed5i xem chi\u1ebfn", codes, 20518);
      }
      else {
         MenuBuilder.addItem(tips, "\u0110\u1ed5i khi\u00eau chi\u1ebfn", codes, 20518);
      }
      MenuBuilder.addItem(tips, TextResources.get(169), codes, 20515);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] options;
      Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)114, owner);
   }

   public static void showDungeonMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, "Ph\u00f2ng chat", codes, 11205);
      MenuBuilder.addItem(tips, TextResources.get(34), codes, 11206);
      MenuBuilder.addItem(tips, TextResources.get(0), codes, 11208);
      MenuBuilder.addItem(tips, TextResources.get(77), codes, 11203);
      MenuBuilder.addItem(tips, TextResources.get(6), codes, 11209);
      MenuBuilder.addItem(tips, TextResources.get(86), codes, 11204);
      MenuBuilder.addItem(tips, "\u0110i\u1ec3m", codes, 20002);
      MenuBuilder.addItem(tips, "R\u1eddi ph\u00f3 b\u1ea3n", codes, 20003);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] options;
      Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)98, owner);
   }

   public static void showWarDungeonMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, "Ph\u00f2ng chat", codes, 11205);
      MenuBuilder.addItem(tips, TextResources.get(34), codes, 11206);
      MenuBuilder.addItem(tips, TextResources.get(0), codes, 11208);
      MenuBuilder.addItem(tips, TextResources.get(77), codes, 11203);
      MenuBuilder.addItem(tips, TextResources.get(6), codes, 11209);
      MenuBuilder.addItem(tips, TextResources.get(86), codes, 11204);
      MenuBuilder.addItem(tips, "Chi\u1ebfn b\u00e1o", codes, 12002);
      MenuBuilder.addItem(tips, "T\u00e0i nguy\u00ean chi\u1ebfn tr\u01b0\u1eddng", codes, 12014);
      MenuBuilder.addItem(tips, "R\u1eddi ph\u00f3 b\u1ea3n", codes, 12003);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] options;
      Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)119, owner);
   }

   /**
    * The previous and next page entries appear only when the owner's help menu reports such a
    * page. The menu length therefore varies from two to five entries.
    */
   public static void showForceMenu(Alert owner, ContextHandler context) {
      if (null == owner || null == context) return;
      HelpMenu helpMenu = owner.getHelpMenu();
      if (helpMenu == null) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      if (helpMenu.hasPrevPage()) {
         MenuBuilder.addItem(tips, TextResources.get(178), codes, 902);
      }
      MenuBuilder.addItem(tips, "Xem th\u1ebf l\u1ef1c", codes, 14223);
      MenuBuilder.addItem(tips, "Y\u00eau c\u1ea7u v\u00e0o th\u1ebf l\u1ef1c", codes, 14224);
      if (helpMenu.hasNextPage()) {
         MenuBuilder.addItem(tips, TextResources.get(179), codes, 903);
      }
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)97, owner);
   }

   public static void showWarRequestMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      String relation = "Y\u00eau c\u1ea7u tham chi\u1ebfn";
      String treaty = "Qu\u1ed1c gia tuy\u00ean chi\u1ebfn";
      MenuBuilder.addItem(tips, relation, codes, 13628);
      MenuBuilder.addItem(tips, treaty, codes, 13629);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)94, owner);
   }

   /**
    * Role 1 gets the filter and management actions. Every other role gets accept-all and
    * reject-all. The per-member entries appear only when a target object is given.
    */
   public static void showCountryWarMenu(Alert owner, ContextHandler context, GameObject bet) {
      if (null == owner || null == context) return;
      HelpMenu helpMenu = owner.getHelpMenu();
      if (helpMenu == null) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      if (helpMenu.hasPrevPage()) {
         MenuBuilder.addItem(tips, TextResources.get(178), codes, 902);
      }
      MenuBuilder.addItem(tips, "Th\u00e0nh vi\u00ean qu\u1ed1c chi\u1ebfn ", codes, 13810);
      MenuBuilder.addItem(tips, "D.s\u00e1ch l\u00ednh y\u00eau c\u1ea7u ", codes, 13811);
      MenuBuilder.addItem(tips, "D.s\u00e1ch vi\u1ec7n qu\u00e2n y\u00eau c\u1ea7u ", codes, 13812);
      if (context.role == 1) {
         MenuBuilder.addItem(tips, "L\u1ecdc", codes, 13803);
      }
      else {
         MenuBuilder.addItem(tips, "\u0110\u1ed3ng \u00fd t\u1ea5t", codes, 13805);
         MenuBuilder.addItem(tips, "T\u1eeb ch\u1ed1i t\u1ea5t", codes, 13806);
      }
      if (null != bet) {
         MenuBuilder.addItem(tips, TextResources.get(35), codes, 11000);
         MenuBuilder.addItem(tips, TextResources.get(180), codes, 11010);
         if (context.role == 1) {
            MenuBuilder.addItem(tips, TextResources.get(200), codes, 30104);
            MenuBuilder.addItem(tips, TextResources.get(42), codes, 11246);
            MenuBuilder.addItem(tips, TextResources.get(183), codes, 11001);
            MenuBuilder.addItem(tips, TextResources.get(131), codes, 11002);
            MenuBuilder.addItem(tips, TextResources.get(135), codes, 11005);
            MenuBuilder.addItem(tips, TextResources.get(190), codes, 11038);
         }
         else {
            MenuBuilder.addItem(tips, "\u0110\u1ed3ng \u00fd", codes, 30035);
            MenuBuilder.addItem(tips, TextResources.get(66), codes, 30036);
         }
      }
      if (helpMenu.hasNextPage()) {
         MenuBuilder.addItem(tips, TextResources.get(179), codes, 903);
      }
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)95, owner);
   }

   public static void showReinforcementMenu(Alert owner, Reinforcement enf) {
      if (null == owner || null == enf) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      if (enf.hasDetail()) {
         MenuBuilder.addItem(tips, TextResources.get(140), codes, 13905);
      }
      MenuBuilder.addItem(tips, TextResources.get(10), codes, 13904);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)96, owner);
   }

   /**
    * Needs both a help menu and a battlefield on the owner. Otherwise no menu is shown.
    */
   public static void showBattlefieldMenu(Alert owner) {
      HelpMenu helpMenu = owner.getHelpMenu();
      if (helpMenu == null)
         return;
      Battlefield field = helpMenu.getBattlefield();
      if (field == null)
         return;
      if (null == field) return;
      // The building level comes from attribute 13001 and selects which building name fills the
      // first label.
      int level = Battlefield.getLevel(owner.getAttribute(13001));
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, Formatter.format("%U ki\u1ebfn tr\u00fac", field.getBuildingName(level)), codes, 30050);
      MenuBuilder.addItem(tips, "Qu\u00e2n \u0111\u1ed9i c\u1ee7a t\u00f4i", codes, 30055);
      MenuBuilder.addItem(tips, TextResources.get(151), codes, 11206);
      MenuBuilder.addItem(tips, "Ph\u00f2ng chat", codes, 11205);
      MenuBuilder.addItem(tips, TextResources.get(0), codes, 11208);
      MenuBuilder.addItem(tips, TextResources.get(6), codes, 11209);
      MenuBuilder.addItem(tips, TextResources.get(77), codes, 11203);
      MenuBuilder.addItem(tips, "R\u1eddi chi\u1ebfn tr\u01b0\u1eddng", codes, 30057);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)91, owner);
   }

   /**
    * The source cell id decides the extra first entry: it exists only when the id is 13111 and the
    * owner type is 0 or 1. An ori of -1 means attribute 13110 or its cell was absent.
    */
   public static void showArmyMenu(Alert owner, PlayerList team) {
      if (null == owner) return;
      byte type = owner.getType();
      HelpMenu helpMenu = owner.getHelpMenu();
      if (helpMenu == null) return;
      int ori = -1;
      Attribute attr = owner.getAttribute(13110);
      if (null != attr && null != attr.cell) {
         ori = attr.cell.getId();
      }
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (ori == 13111) {
         if (type == 0) {
            MenuBuilder.addItem(tips, "V\u00e0o qu\u00e2n \u0111\u1ed9i", codes, 30050);
         }
         else if (type == 1) {
            MenuBuilder.addItem(tips, "L\u1ecdc qu\u00e2n \u0111\u1ed9i", codes, 30058);
         }
      }

      if (helpMenu.hasPrevPage()) {
         MenuBuilder.addItem(tips, TextResources.get(178), codes, 902);
      }

      PlayerList.addOptions(team, tips, codes, ori, true);

      if (helpMenu.hasNextPage()) {
         MenuBuilder.addItem(tips, TextResources.get(179), codes, 903);
      }
      // Returns without showing anything when no entry was added. This check runs before the close
      // entry is appended, so an all-empty menu is never shown.
      if (tips.size() <= 0) return;
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)92, owner);
   }

   public static void showSkillMenu(Alert owner, Skill skill) {
      if (null == skill) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      MenuBuilder.addItem(tips, TextResources.get(10), codes, 30067);
      MenuBuilder.addItem(tips, TextResources.get(8), codes, 30066);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)93, owner);
   }

   /**
    * The camera object is stored on the menu's help data even when it is null. Type 90 in onAction
    * reads it back for the album entries.
    */
   public static void showAlbumMenu(Alert owner, GameObject cam) {
      Vector v = new Vector();
      Vector codes = new Vector();
      if (null != cam) {
         MenuBuilder.addItem(v, "V\u00e0o album", codes, 8405);
         MenuBuilder.addItem(v, "B\u1ea3ng ng\u01b0\u1eddi ch\u01a1i", codes, 8402);
      }
      MenuBuilder.addItem(v, "T\u00ecm album ", codes, 8406);
      MenuBuilder.addItem(v, TextResources.get(4), codes, -1);
      String[] opts;
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(v), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)90, owner);
      HelpMenu.of(menu).setObject(cam);
   }

   private static void showCardMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();

      MenuBuilder.addItem(tips, "Ch\u1ecdn danh hi\u1ec7u", codes, 11170);
      MenuBuilder.addItem(tips, "Ch\u1ecdn b\u1ed1i c\u1ea3nh", codes, 11171);
      MenuBuilder.addItem(tips, "Ch\u1ecdn style ", codes, 11172);
      MenuBuilder.addItem(tips, "S\u1eeda k\u00ed t\u00ean", codes, 11173);
      MenuBuilder.addItem(tips, "T\u1ea1o thi\u1ec7p", codes, 11037);
      MenuBuilder.addItem(tips, TextResources.get(208), codes, 11036);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] options;
      Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)89, owner);
   }

   /**
    * The label of code 9807 toggles between entrust and cancel, depending on whether this member
    * is already entrusted. A null member omits that entry. The context must not be null when a
    * member is given.
    */
   public static void showEntrustMenu(Alert owner, ContextHandler context, ActionChecker mem) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (null != mem) {
         String dismiss = "\u1ee6y th\u00e1c th\u00e0nh vi\u00ean n\u00e0y";
         // an entrusted member can be cancelled instead
         if (context.isEntrusted((GameObject) mem)) {
            dismiss = "H\u1ee7y th\u00e0nh vi\u00ean n\u00e0y";
         }
         MenuBuilder.addItem(tips, dismiss, codes, 9807);
      }

      MenuBuilder.addItem(tips, "Ho\u00e0n th\u00e0nh \u1ee7y th\u00e1c", codes, 9802);
      MenuBuilder.addItem(tips, "L\u1ecdc th\u00e0nh vi\u00ean", codes, 9803);
      MenuBuilder.addItem(tips, "L\u1ecdc b\u1eadc quan", codes, 9804);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] opts;
      // Shown without a parent and linked afterwards via setParent. The same pattern is used by
      // the other country and entrust menus.
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)86, null);
      menu.setParent(owner);
   }

   public static void showEntrustOptions(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, TextResources.get(79), codes, 9714);
      if (owner.getType() == 1) {
         MenuBuilder.addItem(tips, "\u1ee6y th\u00e1c", codes, 9716);
      }
      else {
         MenuBuilder.addItem(tips, "Ch\u1ecdn", codes, 9715);
         MenuBuilder.addItem(tips, "G\u1eedi nhi\u1ec7m v\u1ee5 l\u1ef1a ch\u1ecdn", codes, 9709);
      }
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] opts;
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)85, null);
      menu.setParent(owner);
   }

   /**
    * Offers donating supplies to members of the same country and a join request to everyone else.
    * This needs a loaded player.
    */
   public static void showCountryEntryMenu(Alert owner, ContextHandler context) {
      if (null == context) return;
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, "V\u00e0o qu\u1ed1c gia", codes, 7430);
      int myCamp = context.countryId == GameState.player.getCountryId() ? 1 : 0;
      if (myCamp != 0) {
         MenuBuilder.addItem(tips, "G\u00f3p v\u1eadt t\u01b0", codes, 7447);
      }
      else {
         MenuBuilder.addItem(tips, "Y\u00eau c\u1ea7u v\u00e0o n\u01b0\u1edbc", codes, 7431);
      }
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] opts;
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)80, null);
      menu.setParent(owner);
   }

   /**
    * A positive view type swaps the first label. The remove entry appears only when ContextHandler
    * allows it for this type and view pair.
    */
   public static void showOrderMenu(Alert owner, int type, int viewType) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      String order = TextResources.get(142);
      if (viewType > 0) order = TextResources.get(140);

      MenuBuilder.addItem(tips, order, codes, 7508);
      if (ContextHandler.canRemove(type, viewType)) {
         MenuBuilder.addItem(tips, "G\u1ee1 b\u1ecf", codes, 7507);
      }

      MenuBuilder.addItem(tips, TextResources.get(10), codes, 7509);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] opts;
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)81, null);
      menu.setParent(owner);
   }

   /**
    * Position 3 counts as the player's own camp. For that camp the rank filter is hidden and
    * accept or reject replace the rank actions. The context must not be null.
    */
   public static void showCountryMemberMenu(Alert owner, ContextHandler context, ActionChecker focus) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      int myCamp = context.position == 3 ? 1 : 0;
      MenuBuilder.addItem(tips, TextResources.get(178), codes, 902);
      MenuBuilder.addItem(tips, "L\u1ecdc th\u00e0nh vi\u00ean", codes, 7714);
      if (myCamp == 0)
         MenuBuilder.addItem(tips, "L\u1ecdc b\u1eadc quan", codes, 7715);
      if (null != focus) {
         MenuBuilder.addItem(tips, TextResources.get(35), codes, 11000);
         MenuBuilder.addItem(tips, TextResources.get(180), codes, 11010);
         boolean mateCancelPrize = GameState.player.getCountryId() == context.countryId;
         if (mateCancelPrize && myCamp != 0) {
            MenuBuilder.addItem(tips, "\u0110\u1ed3ng \u00fd y\u00eau c\u1ea7u", codes, 30035);
            MenuBuilder.addItem(tips, "T\u1eeb ch\u1ed1i y\u00eau c\u1ea7u", codes, 30036);
         }
         else if (mateCancelPrize) {
            // Rank actions need a lower rank number than the target's, so a smaller number means a
            // higher office. Worked example: a rank of 1 gets all three actions, a rank of 2 or 3
            // gets the first two, and a rank of 4 gets only the first.
            byte t = GameState.player.getOfficialRank();
            if (t > 0 && t < focus.getOfficialRank()) {
               if (t >= 1 && t <= 4) {
                  MenuBuilder.addItem(tips, TextResources.get(197), codes, 11018);
               }
               if (t >= 1 && t < 4) {
                  MenuBuilder.addItem(tips, TextResources.get(198), codes, 11161);
               }
               if (t == 1) {
                  MenuBuilder.addItem(tips, TextResources.get(199), codes, 11162);
               }
            }
         }
      }
      MenuBuilder.addItem(tips, TextResources.get(179), codes, 903);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);

      String[] opts;
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)82, null);
      menu.setParent(owner);
      HelpMenu helpMenu = HelpMenu.of(menu);
      helpMenu.setObject(focus);
   }

   public static void showReportMenu(Alert owner, int[] tmp) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (null != tmp) {
         MenuBuilder.addItem(tips, "B\u00e1o", codes, 10508);
      }
      MenuBuilder.addItem(tips, "\u1ee6y th\u00e1c", codes, 10503);
      MenuBuilder.addItem(tips, "Mai", codes, 10502);
      MenuBuilder.addItem(tips, "H\u00f4m nay", codes, 10501);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] opts;
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)83, null);
      menu.setParent(owner);
   }

   public static void showKingMenu(Alert owner, ContextHandler context) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      String absence = "Chi\u00eau m\u1ed9";
      if (context.recruiting) {
         absence = "\u0110\u00f3ng chi\u00eau m\u1ed9";
      }
      MenuBuilder.addItem(tips, absence, codes, 7903);
      MenuBuilder.addItem(tips, "Thu\u1ebf", codes, 7905);
      MenuBuilder.addItem(tips, "Ch\u1ec9nh thu\u1ebf nh\u1eadp c\u1ea3nh", codes, 7906);
      MenuBuilder.addItem(tips, "Qu\u1ed1c v\u01b0\u01a1ng nh\u01b0\u1eddng ng\u00f4i", codes, 7904);
      MenuBuilder.addItem(tips, "D\u00f9ng Ch\u1ec9 L\u1ec7nh Th\u01b0", codes, 7910);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);

      String[] opts;
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)84, null);
      menu.setParent(owner);
   }

   /**
    * Returns without a menu whenever the context has an owner. A null context passes this check
    * and then throws at getStatus.
    */
   public static void showCountryMenu(Alert owner, ContextHandler context) {
      if (context != null && context.owner != null) {
         return;
      }
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (context.getStatus() == 2) {
         MenuBuilder.addItem(tips, TextResources.get(212), codes, 7432);
      }
      String ownWar = "Qu\u1ed1c gia c\u1ee7a ta";
      String ememywar = "Qu\u1ed1c chi\u1ebfn";
      String notice = "S\u1eeda th\u00f4ng b\u00e1o";
      String ememyCamp = "V\u00e0o qu\u1ed1c gia";
      String quitCamp = "R\u1eddi qu\u1ed1c gia";
      MenuBuilder.addItem(tips, ownWar, codes, 11214);
      MenuBuilder.addItem(tips, ememywar, codes, 11215);
      MenuBuilder.addItem(tips, notice, codes, 7429);
      MenuBuilder.addItem(tips, ememyCamp, codes, 11016);
      MenuBuilder.addItem(tips, quitCamp, codes, 11018);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] opts;
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)69, null);
      menu.setParent(owner);
   }

   public static void showCountryListMenu(Alert owner, ContextHandler context) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, TextResources.get(178), codes, 902);
      MenuBuilder.addItem(tips, "L\u1ecdc", codes, 8002);
      if (context != null) {
         MenuBuilder.addItem(tips, TextResources.get(10), codes, 8006);
         if ((owner != null) && (owner.getType() == 1 || owner.getType() == 3)) {
            MenuBuilder.addItem(tips, "Tuy\u00ean chi\u1ebfn", codes, 8010);
         }
         else {
            MenuBuilder.addItem(tips, TextResources.get(157), codes, 8007);
         }
      }

      MenuBuilder.addItem(tips, TextResources.get(179), codes, 903);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] opts;
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)70, null);
      menu.setParent(owner);
      HelpMenu helpMenu = HelpMenu.of(menu);
      helpMenu.setContext(context);
   }

   /**
    * Page entries use the global ClientState paging rather than a help menu. Code 4 deletes or
    * restores depending on flag 4 of the selected character.
    */
   public static void showCharacterMenu(Alert owner, ActionChecker parent) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (ClientState.hasPrevPage()) {
         MenuBuilder.addItem(tips, TextResources.get(178), codes, 902);
      }
      if (ClientState.hasNextPage()) {
         MenuBuilder.addItem(tips, TextResources.get(179), codes, 903);
      }
      MenuBuilder.addItem(tips, "V\u1ec1 giao di\u1ec7n ch\u00ednh", codes, 7);

      if (null != parent) {
         String create = "X\u00f3a nh\u00e2n v\u1eadt";
         if (parent.hasFlag(4)) {
            create = "Kh\u00f4i ph\u1ee5c";
         }
         MenuBuilder.addItem(tips, create, codes, 4);
      }
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] opts;
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)67, null);
      menu.setParent(owner);
      HelpMenu helpMenu = HelpMenu.of(menu);
      helpMenu.setObject(parent);
   }

   /**
    * The main tab bar. Tab slots 0 to 6 are fixed icons and -1 entries have no icon. Territory and
    * notice entries need stat 106 to be at least 10.
    */
   public static void showGameMenu() {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      GameScreen player = GameState.player;
      if (GameState.hasNews()) {
         MenuBuilder.addIndexedItem(tips, "Tin m\u1edbi", codes, 11249, indexes, -1);
      }
      if (player != null && player.hasStall()) {
         MenuBuilder.addIndexedItem(tips, TextResources.get(117), codes, 8, indexes, -1);
      }
      MenuBuilder.addIndexedItem(tips, TextResources.get(6), codes, 1, indexes, 0);
      MenuBuilder.addIndexedItem(tips, "T\u00fai", codes, 2, indexes, 1);
      MenuBuilder.addIndexedItem(tips, TextResources.get(87), codes, 3, indexes, 2);
      MenuBuilder.addIndexedItem(tips, TextResources.get(39), codes, 11207, indexes, 3);
      MenuBuilder.addIndexedItem(tips, TextResources.get(77), codes, 4, indexes, 4);
      // Here the player is dereferenced without a null check, although the earlier stall check
      // allows for a null player.
      if (player.getStat(106) >= 10) {
         MenuBuilder.addIndexedItem(tips, "L\u00e3nh \u0111\u1ecba", codes, 5, indexes, 5);
      }
      if (player.getStat(106) >= 10) {
         MenuBuilder.addIndexedItem(tips, "Th\u00f4ng b\u00e1o", codes, 6, indexes, 6);
      }
      MenuBuilder.addIndexedItem(tips, "B.\u0111\u1ed3", codes, 11281, indexes, -1);
      if (HelpService.isAvailable()) {
         MenuBuilder.addIndexedItem(tips, "Tr\u1ee3 th\u1ee7", codes, 11318, indexes, -1);
      }

      MenuBuilder.addIndexedItem(tips, "System", codes, 7, indexes, -1);
      if (player != null && player.hasStatus()) {
         MenuBuilder.addIndexedItem(tips, "Tr\u1ea1ng th\u00e1i ", codes, 11284, indexes, -1);
      }
      Alert.showTabs(MenuBuilder.toStringArray(tips), MenuBuilder.toIntArray(codes), MenuBuilder.toIntArray(indexes), 0, ClientState.menuY, (byte)1);
   }

   /**
    * Type 1 adds the claim-all entry, plus a detail entry when a member is given. There is no
    * close entry; the page entries frame the list.
    */
   public static void showMatchMenu(int type, Matcher mem, Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();

      MenuBuilder.addItem(tips, TextResources.get(178), codes, 902);
      if (null != mem) {
         MenuBuilder.addItem(tips, TextResources.get(79), codes, 9203);
      }
      if (type == 1) {
         if (null != mem) {
            MenuBuilder.addItem(tips, TextResources.get(67), codes, 9206);
         }
         MenuBuilder.addItem(tips, "Nh\u1eadn m\u1ecdi ph\u1ea7n th\u01b0\u1edfng ", codes, 9202);
      }

      MenuBuilder.addItem(tips, TextResources.get(179), codes, 903);
      String[] opts;
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)59, null);
      menu.setParent(owner);
      HelpMenu helpMenu = HelpMenu.of(menu);
      helpMenu.setMatcher(mem);
   }

   /**
    * The close entry comes first here. Flag 16 selects withdraw instead of listing for sale.
    */
   public static void showSellCharacterMenu(ActionChecker thisAlter_, final Alert owner) {
      if (null == thisAlter_) return;
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      if (thisAlter_.hasFlag(16)) {
         MenuBuilder.addItem(tips, "H\u1ea1 nh\u00e2n v\u1eadt ", codes, 11191);
      }
      else {
         MenuBuilder.addItem(tips, "Treo b\u00e1n", codes, 11190);
      }

      String[] opts;
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)100, owner);
      HelpMenu helpMenu = HelpMenu.of(menu);
      helpMenu.setObject(thisAlter_);
   }

   public static void showEscortMenu(Screen screen) {
      if (null == screen) return;
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, "\u0110\u1ed9i ng\u0169 nhi\u1ec7m v\u1ee5", codes, 8902);
      MenuBuilder.addItem(tips, "V\u00e0o t\u1ea5n c\u00f4ng", codes, 8904);
      String[] opts;
      Alert menu = Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)58, null);
      HelpMenu helpMenu = HelpMenu.of(menu);
      helpMenu.setScreen(screen);
   }

   /**
    * The icon slots are not in list order: "Xem" uses slot 5 and chat uses slot 4. The chat input
    * entry has no icon.
    */
   public static void showEscortBar(Screen screen) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();

      MenuBuilder.addIndexedItem(tips, "Nh\u00e2n v\u1eadt", codes, 11209, indexes, 0);
      MenuBuilder.addIndexedItem(tips, "Trang b\u1ecb", codes, 11208, indexes, 1);
      MenuBuilder.addIndexedItem(tips, "Th\u01b0", codes, 11204, indexes, 2);
      MenuBuilder.addIndexedItem(tips, "Pet", codes, 11203, indexes, 3);
      MenuBuilder.addIndexedItem(tips, "Xem", codes, 9005, indexes, 5);
      MenuBuilder.addIndexedItem(tips, "Ph\u00f2ng chat", codes, 11205, indexes, 4);
      MenuBuilder.addIndexedItem(tips, "Nh\u1eadp chat", codes, 11206, indexes, -1);
      MenuBuilder.addIndexedItem(tips, "R\u1eddi \u00e1p ti\u00eau", codes, 9003, indexes, 6);
      Alert menu = Alert.showIconMenu(MenuBuilder.toStringArray(tips), codes, MenuBuilder.toIntArray(indexes), (byte)57, null);

      HelpMenu helpMenu = HelpMenu.of(menu);
      helpMenu.setScreen(screen);
   }

   /**
    * Buy, supply list and purchase entries use different codes depending on the benefit flag,
    * while their labels stay the same. Type 55 in onAction maps 11026 and 11086 back to the buy
    * window with the flag restored.
    */
   public static void showTradeMenu(boolean benefit) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (benefit) {
         MenuBuilder.addItem(tips, "Thao t\u00e1c mua", codes, 11026);
      }
      else {
         MenuBuilder.addItem(tips, "Thao t\u00e1c mua", codes, 11086);
      }
      MenuBuilder.addItem(tips, "Thao t\u00e1c treo b\u00e1n", codes, 11087);
      if (benefit) {
         MenuBuilder.addItem(tips, "B\u1ea3ng cung \u1ee9ng", codes, 11028);
      }
      else {
         MenuBuilder.addItem(tips, "B\u1ea3ng cung \u1ee9ng", codes, 11088);
      }
      MenuBuilder.addItem(tips, "T\u00f4i c\u1ea7n cung \u1ee9ng", codes, 11089);

      if (benefit) {
         MenuBuilder.addItem(tips, "Thu mua", codes, 11027);
      }
      else {
         MenuBuilder.addItem(tips, "Thu mua", codes, 11090);
      }

      MenuBuilder.addItem(tips, "\u0110\u01a1n h\u00e0ng c\u1ee7a t\u00f4i", codes, 11091);
      MenuBuilder.addItem(tips, "R\u1eddi \u0111i", codes, -1);
      String[] opts;
      Alert.showMenu(opts = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(opts) + 40, getInstance(), (byte)55, null);
   }

   public static void showOpenerMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();

      MenuBuilder.addItem(tips, TextResources.get(56), codes, 16);
      MenuBuilder.addItem(tips, TextResources.get(216), codes, 10);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] options;
      Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)115, owner);
   }

   public static void showFieldMenu(Alert owner, ScreenOpener frail) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      tips.addElement(TextResources.get(217));
      codes.addElement(new Integer(11403));
      tips.addElement(TextResources.get(52));
      codes.addElement(new Integer(11084));
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      Alert menu = Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)111, owner);
      HelpMenu helpMenu = new HelpMenu(menu);
      helpMenu.setOpener(frail);
   }

   /**
    * Owner attribute 5501 must have a cell. The view entry and the stored equipment exist only
    * when that cell holds data.
    */
   public static void showOpenerItemMenu(Alert owner, ScreenOpener frail) {
      if (frail == null) return;
      Attribute attr = owner.getAttribute(5501);
      if (null == attr) return;
      Vector tips = new Vector();
      Vector codes = new Vector();
      Equipment eq = null;
      if (attr.cell.getData() != null) {
         MenuBuilder.addItem(tips, "Xem", codes, 910);
         eq = (Equipment) attr.cell.getData();
      }
      ScreenOpener.addOptions(frail, tips, codes);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      Alert menu = Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)54, owner);
      HelpMenu helpMenu = new HelpMenu(menu);
      helpMenu.setOpener(frail);
      helpMenu.setEquipment(eq);
   }

   /**
    * Builds the on and off choices for option group mode; an out-of-range mode shows nothing. For
    * a non-toggle group every code gets one combined entry. A toggle group stops after its first
    * code, so only that code is offered.
    */
   public static void showOptionToggleMenu(Alert menu, int index, int mode) {
      int[][] codes = Alert.optionCodes;

      String[] options = Alert.optionLabels;
      if (mode < 0 || mode >= codes.length) return;
      if (mode < 0 || mode >= options.length) return;
      Vector tips = new Vector();
      Vector optionCodes = new Vector();
      for (int i = 0; i < codes[mode].length; i++) {
         int code = codes[mode][i];
         String str1 = Alert.getOptionText(code, 0);

         if (!Alert.isToggleGroup(mode)) {
            String str2 = Alert.getOptionText(code, 1);
            tips.addElement(str1 + "-" + str2);
            optionCodes.addElement(new Integer(code));
         }
         else {
            // toggle groups offer an open and a close entry; only the one that changes the state is active
            boolean open = Alert.isOptionOn(index, code);
            tips.addElement(str1 + "-" + "M\u1edf");
            // The code goes on whichever entry changes the current state. The entry that matches
            // the current state gets -1 and so does nothing.
            optionCodes.addElement(new Integer(open ? -1 : code));

            tips.addElement(str1 + "-" + "\u0110\u00f3ng");
            optionCodes.addElement(new Integer(open ? code : -1));
            break;
         }
      }
      tips.addElement(TextResources.get(4));
      optionCodes.addElement(new Integer(-1));

      String[] labels = MenuBuilder.toStringArray(tips);
      Alert popup = Alert.showTextMenu(options[mode], labels, optionCodes, getInstance(), (byte)18, menu);
      // The popup remembers the selection index it toggles. Type 18 in onAction reads that index
      // back.
      HelpMenu.of(popup).selection = index;
   }

   /**
    * Delete is offered only for the player's own photo. Reactions and comments are always listed.
    */
   public static void showPhotoMenu(PingHandler type, GameObject biu, Alert menu) {
      if (type == null || biu == null) return;
      Vector tips = new Vector();
      Vector codes = new Vector();

      // only the owner of the photo may delete it
      if (null != biu && biu.getId() == GameState.getPlayerId())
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
      tips.addElement(TextResources.get(4));
      codes.addElement(new Integer(-1));
      Alert popup = Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)52, null);
      popup.setParent(menu);
      HelpMenu helpMenu = new HelpMenu(popup);
      helpMenu.setPingHandler(type);
      helpMenu.setObject(biu);
   }

   /**
    * Shows nothing for the player's own photo. Such photos use showPhotoMenu instead.
    */
   public static void showOtherPhotoMenu(GameObject biu, PingHandler t, Alert menu) {
      if (biu == null || t == null) return;
      if (biu == null || biu.getId() == GameState.getPlayerId()) return;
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
      tips.addElement(TextResources.get(4));
      codes.addElement(new Integer(-1));
      Alert popup = Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)88, null);
      popup.setParent(menu);
      HelpMenu helpMenu = new HelpMenu(popup);
      helpMenu.setPingHandler(t);
      helpMenu.setObject(biu);
   }

   /**
    * The menu's data must be a HelpMenu holding the photo. The extra action appears only when that
    * photo belongs to the player.
    */
   public static void showCommentMenu(Alert menu, GameObject biu) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      HelpMenu helpMenu = (HelpMenu) menu.getData();
      if (null == helpMenu) return;
      GameObject me = helpMenu.getObject();
      if (null == me) return;
      StringBuffer helpMessage = new StringBuffer();

      if (biu == null) return;

      helpMessage.append(Formatter.format("B\u00ecnh lu\u1eadn c\u1ee7a %U ", biu.getName() + " "));
      helpMessage.append("\n");
      helpMessage.append(biu.getText());
      if (me.getId() == GameState.getPlayerId() && null != biu) {
         MenuBuilder.addItem(tips, "Thao t\u00e1c kh\u00e1c", codes, 11300);
      }
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] options = MenuBuilder.toStringArray(tips);
      Alert popup = Alert.showTextMenu(helpMessage.toString(), options, codes, getInstance(), (byte)108, menu);
      HelpMenu.of(popup).setObject(biu);
   }

   /**
    * The learn entry appears only while the skill level is below the required level. With attr
    * set, a new info menu opens. Otherwise the owner menu is updated in place and its text panel
    * gets a congratulation line.
    */
   public static void showLearnMenu(Alert owner, GameScreen screen, EntryReader crrntSkill, boolean attr) {
      if (null == owner || null == screen || null == crrntSkill) return;
      int level = screen.getSkillLevel(crrntSkill.skillId);
      boolean priority = level >= crrntSkill.requiredLevel;
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (!priority) {
         byte nextLevel = crrntSkill.requiredLevel;
         String str = "B\u1eaft \u0111\u1ea7u h\u1ecdc";
         if (nextLevel > 1) {
            str = Formatter.format("H\u1ecdc Lv %U ", nextLevel + "");
         }
         tips.addElement(str);
         codes.addElement(new Integer(11021));
      }
      tips.addElement(TextResources.get(4));
      codes.addElement(new Integer(-1));

      if (attr) {
         // open once to measure the panel width, then reopen with the wrapped text
         Alert menu = Alert.showInfoMenu("", MenuBuilder.toStringArray(tips), codes, getInstance(), (byte)5, owner);
         // 14 is subtracted from the measured panel width so the description wraps inside the
         // panel's margins.
         String info = crrntSkill.describe(true, menu.getPanel().getWidth() - 14);
         Alert.discard(menu);
         menu = Alert.showInfoMenu(info, MenuBuilder.toStringArray(tips), codes, getInstance(), (byte)5, owner);
         HelpMenu helpMenu = new HelpMenu(menu);
         helpMenu.setObject(screen);
         helpMenu.setEntryReader(crrntSkill);
         // This second setObject call replaces the screen stored two lines earlier.
         helpMenu.setObject(owner.getHelpMenu().getPlayerScreen());
         return;
      }
      String info = crrntSkill.describe(true, owner.getPanel().getWidth() - 14);
      Alert.updateMenu(owner, info, MenuBuilder.toStringArray(tips), codes);
      HelpMenu uh = owner.getHelpMenu();
      uh.setObject(screen);
      uh.setEntryReader(crrntSkill);
      TextPanel text = (TextPanel) owner.getChild(1);
      if (null != text) {
         String rank = Formatter.format("Ch\u00fac m\u1eebng mi h\u1ecdc c\u1ea5p %U", level + "");
         // The colour band steps every four levels. Worked example: level 1 to 4 gives band 0,
         // level 5 to 8 gives band 1, and level 9 gives band 2.
         text.setText(TextLine.colorize(rank, Numbers.qualityColor((level - 1) / 4)) + "\n" + info);
         text.setDelay(30);
      }
   }

   public static void showContractMenu(Alert owner, Contract contract, boolean tab) {
      if (null == owner || null == contract)
         return;
      HelpMenu helpMenu = owner.getHelpMenu();
      if (null == helpMenu) return;
      Contract crrntSkill = helpMenu.getContract();
      if (null == crrntSkill) return;

      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, TextResources.get(4), codes, 998);

      if (crrntSkill.canCompose()) {
         MenuBuilder.addItem(tips, "Ch\u1ecdn h\u1ee3p th\u00e0nh", codes, 12106);
      }

      MenuBuilder.addItem(tips, "C.Ti\u1ebft", codes, 12105);

      Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)121, owner);
   }

   /**
    * val may be a mercenary (Item2) or a pet (Room). Owner id 52 with type 4 is the pet compose
    * view: another player's pet gets compose entries, the player's own gets only close. Flag picks
    * the hire, dismiss or release entries.
    */
   public static void showPetMenu(Alert owner, Object val, byte flag) {
      if (null == owner || null == val) return;
      Item2 item = null;
      if (val instanceof Item2) {
         item = (Item2) val;
      }
      Room room = null;
      Vector tips = new Vector();
      Vector codes = new Vector();
      if ((val instanceof Room)) {
         room = (Room) val;
         if (owner.getId() == 52 && GameState.player != room.owner) {
            if (owner.getId() == 52 && owner.getType() == 4) {
               MenuBuilder.addItem(tips, TextResources.get(4), codes, 998);
               MenuBuilder.addItem(tips, "H\u1ee3p th\u00e0nh ngay", codes, 11327);
               MenuBuilder.addItem(tips, "Ch\u1ecdn t\u00e0i li\u1ec7u", codes, 11328);
               Alert menus = Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)120, owner);
               HelpMenu helpMenu = HelpMenu.of(menus);
               helpMenu.setObject((GameObject) val);
            }
            return;
         }
      }
      MenuBuilder.addItem(tips, TextResources.get(4), codes, 998);
      // A non-Room val with owner id 52 reaches room.owner while room is still null.
      if (owner.getId() == 52 && GameState.player == room.owner && owner.getType() == 4) {
         Alert menus = Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)120, owner);
         HelpMenu helpMenu = HelpMenu.of(menus);
         helpMenu.setObject((GameObject) val);
         return;
      }
      // The fight or rest toggle is skipped for flags 0 and 4. For the others it reads whether the
      // mercenary is in the team or the pet is the active one.
      if (flag != 0 && flag != 4) {
         int eat = 0;
         if (null != item) {
            eat = GameState.player.findMember(item.id) != null ? 1 : 0;
         }
         else if (null != room) {
            eat = GameState.player.getActivePet() == room ? 1 : 0;
         }
         MenuBuilder.addItem(tips, eat != 0 ? "Ngh\u1ec9" : "Chi\u1ebfn", codes, eat != 0 ? 11132 : 11131);
      }
      if (owner.getId() == 61)
      {
         MenuBuilder.addItem(tips, "C.Ti\u1ebft", codes, 11133);
      }
      else if (owner.getId() == 52)
      {
         MenuBuilder.addItem(tips, "\u0110\u1ea1o c\u1ee5", codes, 11135);
         MenuBuilder.addItem(tips, "T.T\u1ee7y", codes, 11138);
         MenuBuilder.addItem(tips, "T.Sinh", codes, 11137);
         MenuBuilder.addItem(tips, "T.n\u0103ng", codes, 11139);
         MenuBuilder.addItem(tips, "Chi ti\u1ebft", codes, 11263);
      }
      if (flag == 0) {
         MenuBuilder.addItem(tips, "Thu\u00ea", codes, 11136);
      }
      else if (flag == 1) {
         MenuBuilder.addItem(tips, "Kh\u00f4ng thu\u00ea", codes, 11134);
      }
      else if (flag == 2) {
         MenuBuilder.addItem(tips, "P.sinh", codes, 11134);
      }
      if (flag == 2) {
         MenuBuilder.addItem(tips, "S\u1eeda", codes, 11130);
      }
      Alert menu = Alert.showMenu(MenuBuilder.toStringArray(tips), codes, -1, getInstance(), (byte)51, owner);
      HelpMenu helpMenu = HelpMenu.of(menu);
      helpMenu.setObject((GameObject) val);
   }

   public static void showBuyMenu(Alert owner, Equipment eq) {
      if (null == eq) return;
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, "Mua", codes, 11117);
      if (eq.hasDetail()) {
         MenuBuilder.addItem(tips, "C.Ti\u1ebft", codes, 11118);
      }
      MenuBuilder.addItem(tips, TextResources.get(4), codes, 998);
      GameScreen me = GameState.player;
      Alert menu = Alert.showTextMenu(eq.describe(me, -1, false), MenuBuilder.toStringArray(tips), codes, getInstance(), (byte)11, owner);
      HelpMenu helpMenu = HelpMenu.of(menu);
      helpMenu.setEquipment(eq);
   }

   /**
    * The labels depend on whether this is a stack (aFab) and on its amount or slot count. The
    * popup is opened once only to measure its width for the item text.
    */
   public static void showRemoveMenu(Alert menu, Equipment eq, boolean aFab) {
      Vector tips = new Vector();
      tips.addElement(TextResources.get(4));
      if (aFab && eq.amount > 1) {
         tips.addElement(TextResources.get(61));
         tips.addElement(TextResources.get(60));
         tips.addElement(TextResources.get(59));
      }
      else if (aFab) {
         tips.addElement(TextResources.get(62));
      }
      else if (!aFab && eq.slotCount > 1) {
         tips.addElement(TextResources.get(36));
         tips.addElement(TextResources.get(38));
      }
      else if (!aFab) {
         tips.addElement(TextResources.get(63));
      }

      Alert popup = Alert.showItemMenu(null, MenuBuilder.toStringArray(tips), eq, ActionDispatcher.getInstance(), (byte)4, menu);
      String info = eq.getInfo(popup.getPanel().getWidth());
      Alert.discard(popup);
      Alert.showItemMenu(info, MenuBuilder.toStringArray(tips), eq, ActionDispatcher.getInstance(), (byte)4, menu);
   }

   /**
    * Central dispatch for every menu created here, keyed first by menu id and then by the menu
    * type byte given at creation. A break leaves the switch, while a return also skips the closing
    * of the menu.
    */
   public final void handleEvent(Alert menu, int index) {
      outer:
      switch (menu.getId()) {
         case 15:
         // Text and info menus. Only index 0 (confirm) acts. The selected position is mapped
         // through the codes vector stored on child 2.
         case 40: {
            if (null != menu && index == 0) {
               Alert owner = menu.getParent();
               HelpMenu helpMenu;
               Attribute attr;
               if ((helpMenu = menu.getHelpMenu()) != null && (attr = (Attribute) menu.getChild(2)) != null) {
                  int pos = attr.selectedIndex;
                  Vector codes = (Vector) attr.getData();
                  if (!MenuBuilder.isOutOfRange(pos, codes)) {
                     if (codes.elementAt(pos) != null) {
                        int k = (Integer) codes.elementAt(pos);
                        byte type;
                        if ((type = menu.getType()) == 18) {
                           if (null == owner || null == helpMenu) break;
                           int current = helpMenu.selection;
                           // Non-positive codes are the inactive toggle entries, so selecting them
                           // changes nothing.
                           if (k > 0) {
                              int toggled = Alert.toggleOption(current, k);
                              owner.getHelpMenu().selection = toggled;
                              owner.fireEvent(119);
                           }
                        }
                        else if (type == 5) {
                           if (EntryReader.learn(menu, helpMenu.getPlayer(), helpMenu.getEntryReader(), k)) {
                              // After a successful learn the same window is refreshed in place and
                              // stays open, because break skips menu.close.
                              showLearnMenu(menu, helpMenu.getPlayer(), helpMenu.getEntryReader(), false);
                              break;
                           }
                        }
                        else if (type == 12) {
                           Collectible.handle(owner, helpMenu.getEquipment(), k);
                        }
                        else if (type == 11) {
                           ActionDispatcher.openForItem(owner, k, helpMenu.getEquipment());
                        }
                        else if (type != 6) {
                           if (type == 8) {
                              Collectible.handle(owner, helpMenu.getEquipment(), k);
                           }
                           else if (type != 62 && type != 61) {
                              if (type == 108) {
                                 if (helpMenu == null || owner == null) break;
                                 PingHandler.handle(owner, k, owner.getHelpMenu().getPingHandler(), helpMenu.getObject());
                              }
                           }
                           else {
                              if (helpMenu == null || owner == null) break;
                              Collectible.handle(owner, helpMenu.getEquipment(), k);
                           }
                        }
                     }
                     menu.close();
                  }
               }
            }
            return;
         }
         case 16: {
            Alert owner = menu.getParent();
            HelpMenu helpMenu = menu.getHelpMenu();
            Attribute attr;
            Cell cell;
            if ((attr = menu.getAttribute(2)) != null && (cell = attr.cell) != null) {
               String option;
               // The close label is recognised by its text, and selecting it just closes the menu.
               if ((option = ((LabelCell) cell).getText()) == null || option.equals(TextResources.get(4))) {
                  menu.close();
                  break;
               }
               Vector codes = (Vector) attr.getData();
               Object val = null;
               selection: {
                  // size() is never negative, so this only guards against null codes. A null value
                  // at the position skips the type handlers.
                  if (codes != null && codes.size() >= 0) {
                     int pos;
                     if (!MenuBuilder.isOutOfRange(pos = attr.selectedIndex, codes)) {
                        val = codes.elementAt(pos);
                     }
                     if (val == null) {
                        break selection;
                     }
                  }
                  byte type;
                  if ((type = menu.getType()) == 1) {
                     // For the main tab bar, index 0 or 3 opens a group, 2 closes the menu and
                     // other keys are ignored.
                     if (index != 0 && index != 3) {
                        if (index == 2) {
                           menu.close();
                        }
                        break;
                     }
                     // The cell id is the group code from showGameMenu. Groups 1 to 8 open
                     // sub-tabs next to the bar at crtx and the option's y. Any other code closes
                     // all menus and opens that screen directly.
                     int groupID = cell.getId();
                     int crtx = menu.getPanel().getWidth();
                     int optionY = cell.getY();
                     switch (groupID) {
                        case 1:
                           Alert.showTabs(tabNames, tabCodes, tabIndexes, crtx, optionY, (byte)1);
                           break;
                        case 2: {
                           Vector subTips = new Vector();
                           Vector subCodes = new Vector();
                           Vector subIndexes = new Vector();
                           MenuBuilder.addIndexedItem(subTips, TextResources.get(0), subCodes, 11208, subIndexes, 0);
                           MenuBuilder.addIndexedItem(subTips, TextResources.get(117), subCodes, 11224, subIndexes, 1);
                           if (GameState.hasExtraTab()) {
                              MenuBuilder.addIndexedItem(subTips, TextResources.get(159), subCodes, 11285, subIndexes, 2);
                           }
                           Alert.showTabs(MenuBuilder.toStringArray(subTips), MenuBuilder.toIntArray(subCodes), MenuBuilder.toIntArray(subIndexes), crtx, optionY, (byte)1);
                           break;
                        }
                        case 3:
                           Alert.showTabs(subMenuLabels, subMenuCodes, subMenuIndexes, crtx, optionY, (byte)1);
                           break;
                        case 4:
                           Alert.showTabs(petLabels, petCodes, petIndexes, crtx, optionY, (byte)1);
                           break;
                        case 5:
                           Alert.showTabs(countryLabels, countryCodes, countryIndexes, crtx, optionY, (byte)1);
                           break;
                        case 6:
                           Alert.showTabs(eventLabels, eventCodes, eventIndexes, crtx, optionY, (byte)1);
                           break;
                        case 7: {
                           Vector subTips = new Vector();
                           Vector subCodes = new Vector();
                           Vector subIndexes = new Vector();
                           MenuBuilder.addIndexedItem(subTips, "Nh\u00e2n v\u1eadt", subCodes, 11228, subIndexes, 0);
                           MenuBuilder.addIndexedItem(subTips, "System", subCodes, 11202, subIndexes, 1);
                           MenuBuilder.addIndexedItem(subTips, "C\u00e0i \u0111\u1eb7t", subCodes, 11256, subIndexes, 2);
                           MenuBuilder.addIndexedItem(subTips, "Tho\u00e1t lag", subCodes, 11230, subIndexes, 3);
                           if (GameState.player != null && GameState.player.getStat(106) >= 10) {
                              MenuBuilder.addIndexedItem(subTips, "Kh\u00f3a an to\u00e0n", subCodes, 11288, subIndexes, -1);
                              MenuBuilder.addIndexedItem(subTips, "X\u1ebfp h\u1ea1ng", subCodes, 11287, subIndexes, -1);
                           }
                           MenuBuilder.addIndexedItem(subTips, "R\u1eddi game", subCodes, 11231, subIndexes, 4);
                           Alert.showTabs(MenuBuilder.toStringArray(subTips), MenuBuilder.toIntArray(subCodes), MenuBuilder.toIntArray(subIndexes), crtx, optionY, (byte)1);
                           break;
                        }
                        case 8:
                           Alert.showTabs(strategyLabels, strategyCodes, strategyIndexes, crtx, optionY, (byte)1);
                           break;
                        default:
                           Alert.closeAll();
                           ActionDispatcher.openMenu(groupID);
                           return;
                     }
                     break;
                  }
                  if (type == 122) {
                     if (null == owner) return;
                     // Index 2 on a filter tab means leaving it, so the type handlers are skipped
                     // and the menu is closed.
                     if (index == 2) break selection;
                     switch (cell.getId()) {
                        case 1:
                           SectFilter.filterSect(owner, owner.getHelpMenu().getSectData(), cell);
                           break outer;
                        case 2:
                           SectFilter.requestOfficial(owner, owner.getHelpMenu().getSectData(), cell);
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
                           RankPanel.showOtherRanks(owner, owner.getHelpMenu().getRankData(), cell);
                           break outer;
                        case 2:
                           RankPanel.showOptions(owner, owner.getHelpMenu().getRankData(), cell);
                           break outer;
                        case 3:
                           ActionDispatcher.showRankDetail(owner, 20206);
                           break;
                        default:
                           break;
                     }
                  }
                  else if (type == 110) {
                     if (null == owner) return;
                     if (index == 2) break selection;
                     ActionDispatcher.handleLuck(owner, cell.getId());
                  }
                  else if (type == 109) {
                     if (null == owner) return;
                     if (index == 2) break selection;
                     switch (cell.getId()) {
                        case 1:
                           ActionChecker.showApprentice(owner);
                           break;
                        case 2:
                           ActionChecker.filterMasterSect(owner, owner.getHelpMenu().getCharacter(), cell);
                           break outer;
                        case 3:
                           ActionChecker.filterMasterStatus(owner, owner.getHelpMenu().getCharacter(), cell);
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
                           ActionChecker.filterBySect(owner, owner.getHelpMenu().getCharacter(), cell);
                           break outer;
                        case 2:
                           ActionChecker.filterByGender(owner, owner.getHelpMenu().getCharacter(), cell);
                           break outer;
                        case 3:
                           ActionChecker.filterByCondition(owner, owner.getHelpMenu().getCharacter(), cell);
                           break outer;
                        case 4:
                           ActionDispatcher.searchByName(owner, 20413);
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
                  // From here on only a confirm (index 0) acts.
                  if (index != 0)
                     return;
                  if (type == 100) {
                     if (!(val instanceof Integer) || helpMenu == null || helpMenu.getCharacter() == null || owner == null) break;
                     ActionChecker.showPlayerBoard(owner, (GameScreen) helpMenu.getCharacter(), ((Integer) val).intValue());
                  }
                  else if (type == 102) {
                     if (null == owner) return;
                     int code = cell.getId();
                     HelpMenu ownerHelp;
                     if (owner != null && (ownerHelp = owner.getHelpMenu()) != null) {
                        Matcher match = ownerHelp.getMatcher();
                        switch (code) {
                           case 20602:
                              match.setMode((byte)1);
                              ownerHelp.refresh();
                              Alert.refresh(owner);
                              break;
                           case 20603:
                              // The explanation message is shown only on the first compare.
                              if (match.firstCompare) {
                                 Alert.showMessage("So s\u00e1nh th\u00e0nh t\u1ef1u:  So s\u00e1nh v\u1edbi ng\u01b0\u1eddi ch\u01a1i n\u00e0y, b\u1ea1n v\u1eabn ch\u01b0a \u0111\u1ea1t \u0111\u01b0\u1ee3c c\u00e1c th\u00e0nh t\u1ef1u sau.");
                                 match.firstCompare = false;
                              }
                              match.setMode((byte)2);
                              ownerHelp.refresh();
                              Alert.refresh(owner);
                              break;
                           case 20605:
                              Alert.showMessage("So s\u00e1nh th\u00e0nh t\u1ef1u:  So s\u00e1nh v\u1edbi ng\u01b0\u1eddi ch\u01a1i n\u00e0y, b\u1ea1n v\u1eabn ch\u01b0a \u0111\u1ea1t \u0111\u01b0\u1ee3c c\u00e1c th\u00e0nh t\u1ef1u sau.");
                              break;
                           case 20607:
                              ActionDispatcher.finishAchievement(owner);
                              break;
                           default:
                              ActionDispatcher.handleOption(owner, code);
                              break;
                        }
                     }
                  }
                  else if (type == 97) {
                     if (!(val instanceof Integer)) return;
                     ActionDispatcher.handleForce(owner, ((Integer) val).intValue());
                  }
                  else if (type != 94 && type != 95 && type != 96) {
                     if (type == 91) {
                        if (!(val instanceof Integer)) return;
                        ActionDispatcher.handleBattlefield(owner, (Integer) val);
                     }
                     else if (type == 92) {
                        if (!(val instanceof Integer)) return;
                        ActionDispatcher.handleArmy(owner, (Integer) val);
                     }
                     else if (type == 93) {
                        if (!(val instanceof Integer)) return;
                        int opt = (Integer) val;
                        if (owner != null && owner.getId() == 135) {
                           Skill crrntSkill = null;
                           Attribute attr2;
                           if ((attr2 = owner.getAttribute(13501)) != null && attr2.cell != null) {
                              crrntSkill = (Skill) attr2.cell.getData();
                           }
                           switch (opt) {
                              case 30066: {
                                 Packet akm;
                                 if (!PermissionChecker.canSend() || crrntSkill == null
                                       || !NetworkManager.isOk(NetworkManager.useSkill(crrntSkill.id))
                                       || (akm = NetworkManager.getResponse()) == null) {
                                    break;
                                 }
                                 if (akm.getStatus() < 0) {
                                    Alert.showError(akm.getMessage());
                                    break;
                                 }
                                 Alert.showMessage(Formatter.format("D\u00f9ng k\u1ebf m\u01b0u %U th\u00e0nh c\u00f4ng ", crrntSkill.getName()));
                                 break;
                              }
                              case 30067:
                                 Alert.showTimedAlert(TextResources.get(15), crrntSkill.getDescription(), 20, true);
                                 break;
                              default:
                                 break;
                           }
                        }
                     }
                     else if (type == 90) {
                        if (!(val instanceof Integer) || helpMenu == null) break;
                        int code = (Integer) val;
                        GameObject cam = helpMenu.getObject();
                        if (owner != null) {
                           switch (code) {
                              case 8402:
                                 ActionChecker.showPlayerList(owner, cam, 13);
                                 break;
                              case 8405:
                                 ActionDispatcher.openForObject(owner, 11038, cam);
                                 break;
                              case 8406:
                                 PingHandler.search(owner.getHelpMenu(), owner);
                                 break;
                              case 8407:
                              case 8408:
                              case 8409:
                                 PingHandler.showList(owner, code);
                                 break;
                              default:
                                 break;
                           }
                        }
                     }
                     else if (type == 89) {
                        if (!(val instanceof Integer)) return;
                        int opt = (Integer) val;
                        HelpMenu ownerHelp;
                        ItemPriceCalc wpCalc;
                        if (owner != null && (ownerHelp = owner.getHelpMenu()) != null && (wpCalc = ownerHelp.getCardCalc()) != null) {
                           switch (opt) {
                              case 11036:
                                 ActionDispatcher.openForObject(owner, opt, ownerHelp.getPlayer());
                                 break;
                              case 11037:
                                 if (wpCalc.canCreateCard()) {
                                    Alert.createCard(ownerHelp.getPlayer(), wpCalc);
                                 }
                                 break;
                              case 11170:
                                 ItemPriceCalc.chooseTitle(owner);
                                 break;
                              case 11171:
                                 ItemPriceCalc.chooseBackground(owner);
                                 break;
                              case 11172:
                                 ItemPriceCalc.chooseStyle(owner);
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
                        menu.close();
                        ActionDispatcher.openMenu(((Integer) val).intValue());
                     }
                     else if (type == 86) {
                        if (!(val instanceof Integer) || owner == null) break;
                        int group = (Integer) val;
                        HelpMenu ownerHelp;
                        ContextHandler context;
                        if (owner != null && (ownerHelp = owner.getHelpMenu()) != null && (context = ownerHelp.getContext()) != null) {
                           switch (group) {
                              case 9802:
                                 ContextHandler.finishEntrust(ownerHelp.selection, context);
                                 break;
                              case 9803:
                                 Alert.showMessage("Ch\u1ee9c n\u0103ng \u0111ang nghi\u00ean c\u1ee9u!");
                                 break;
                              case 9804:
                                 Alert.showMessage("Ch\u1ee9c n\u0103ng \u0111ang nghi\u00ean c\u1ee9u!");
                                 break;
                              case 9807: {
                                 Attribute attr2;
                                 GameObject temp;
                                 // Toggles the member in the entrusted map keyed by id, then
                                 // refreshes. The label built in showEntrustMenu follows the same
                                 // test.
                                 if ((attr2 = owner.getAttribute(9805)) != null && (temp = (ActionChecker) attr2.cell.getData()) != null) {
                                    if (context.isEntrusted(temp)) {
                                       context.entrusted.remove(new Integer(temp.getId()));
                                       ownerHelp.update();
                                       break;
                                    }
                                    context.entrusted.put(new Integer(temp.getId()), temp);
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
                        ActionDispatcher.handleEntrust(((Integer) val).intValue(), owner);
                     }
                     else if (type != 80 && type != 81 && type != 82 && type != 83 && type != 84) {
                        if (type != 68 && type != 69 && type != 70) {
                           if (type == 67) {
                              if (!(val instanceof Integer) || owner == null || helpMenu == null) break;
                              int code;
                              if ((code = ((Integer) val).intValue()) == 7) {
                                 GameState.setState(5);
                              }
                              else if (code == 4) {
                                 ActionChecker focus = helpMenu.getCharacter();
                                 if (null == focus) {
                                    Alert.showAlert(TextResources.get(14), "V\u1ecb tr\u00ed n\u00e0y kh\u00f4ng c\u00f3 nh\u00e2n v\u1eadt \u0111\u1ec3 thao t\u00e1c!", true);
                                 }
                                 else if (focus.hasFlag(4)) {
                                    if (NetworkManager.isOk(NetworkManager.restoreCharacter(focus.getId()))) {
                                       focus.clearFlag(4);
                                       Alert.refreshCharacter(owner, focus);
                                    }
                                 }
                                 else {
                                    Packet maq;
                                    if (PermissionChecker.canSend() && NetworkManager.isOk(NetworkManager.deleteCharacter(focus.getId())) && (maq = NetworkManager.getResponse()) != null) {
                                       focus.setFlag(4);
                                       // The server reply gives minutes. Worked example: 5 minutes
                                       // become 300000 ms added to the current time.
                                       focus.setExpireTime(System.currentTimeMillis() + maq.getMinutes() * 60000);
                                       Alert.refreshCharacter(owner, focus);
                                    }
                                 }
                              }
                              else if (code == 902 || code == 903) {
                                 if (owner != null) {
                                    boolean changed = false;
                                    switch (code) {
                                       case 902:
                                          if (ClientState.prevPage()) {
                                             changed = true;
                                          }
                                          break;
                                       case 903:
                                          if (ClientState.nextPage()) {
                                             changed = true;
                                          }
                                          break;
                                       default:
                                          break;
                                    }
                                    if (changed) {
                                       Alert.reloadPage(owner);
                                    }
                                 }
                              }
                           }
                           else if (type == 66) {
                              if (!(val instanceof Integer) || helpMenu == null || owner == null) break;
                              City.handle(((Integer) val).intValue(), helpMenu.getCity(), owner);
                           }
                           else if (type == 65) {
                              if (!(val instanceof Integer) || owner == null) break;
                              ActionDispatcher.handleOption(owner, ((Integer) val).intValue());
                           }
                           else if (type == 64) {
                              if (!(val instanceof Integer) || helpMenu == null || owner == null) break;
                              ActionDispatcher.openForObject(owner, ((Integer) val).intValue(), helpMenu.getObject());
                           }
                           else if (type == 63) {
                              if (!(val instanceof Integer) || helpMenu == null) break;
                              Collectible.handle(owner, helpMenu.getEquipment(), ((Integer) val).intValue());
                           }
                           else if (type == 62) {
                              if (!(val instanceof Integer) || helpMenu == null || owner == null) break;
                              Collectible.handle(owner, helpMenu.getEquipment(), ((Integer) val).intValue());
                           }
                           else if (type == 61) {
                              if (!(val instanceof Integer)) return;
                              Alert.openMarket((byte)1, ((Integer) val).intValue(), null, null);
                           }
                           else if (type == 107) {
                              // This check returns only when val is not an Integer and the owner
                              // is set. A non-Integer with a null owner reaches the cast.
                              if (!(val instanceof Integer) && owner != null) return;
                              Alert.openMarketFor((byte)1, ((Integer) val).intValue(), null, owner);
                           }
                           else if (type == 60) {
                              if (!(val instanceof Integer)) return;
                              Alert.showGoodsList(60, (Vector) Collectible.getGoods(((Integer) val).intValue())[0], false);
                           }
                           else if (type == 106) {
                              if (!(val instanceof Integer) && owner != null) return;
                              Alert.showGoodsListFor(owner, 60, (Vector) Collectible.getGoods(((Integer) val).intValue())[0]);
                           }
                           else if (type == 59) {
                              if (!(val instanceof Integer) || owner == null || helpMenu == null) break;
                              Matcher.handle(((Integer) val).intValue(), helpMenu.getMatcher(), owner);
                           }
                           else if (type == 58) {
                              if (!(val instanceof Integer) || helpMenu == null || helpMenu.getScreen() == null) break;
                              Screen.handle(((Integer) val).intValue(), helpMenu.getScreen());
                           }
                           else if (type == 57) {
                              if (!(val instanceof Integer) || helpMenu == null || helpMenu.getScreen() == null) break;
                              Screen.handleEscort(((Integer) val).intValue(), helpMenu.getScreen(), -1);
                           }
                           else {
                              if (type == 55) {
                                 if (val instanceof Integer) {
                                    int code = (Integer) val;
                                    switch (code) {
                                       case 11026:
                                       case 11086:
                                          Alert.openBuy(code == 11026);
                                          break;
                                       case 11027:
                                          Alert.showGoodsList(106, (Vector) Collectible.getGoods(1)[0], true);
                                          break;
                                       case 11028:
                                          Alert.openMarket((byte)1, 1, null, null);
                                          break;
                                       case 11087:
                                          Alert.openSellList(Collectible.getSellList(), null, 2);
                                          break;
                                       case 11088:
                                          showCategoryMenu(null, (byte)61);
                                          break;
                                       case 11089:
                                          Alert.openSupplyRequest((byte)1, (Alert) null, (Object) null);
                                          break;
                                       case 11090:
                                          showCategoryMenu(null, (byte)60);
                                          break;
                                       case 11091:
                                          Alert.showMyOrders();
                                          break;
                                       default:
                                          break;
                                    }
                                    break;
                                 }
                                 return;
                              }
                              // Types 52 and 88 are the photo menus. Delete (11029) uses this
                              // menu's ping handler; all other codes use the owner's.
                              if (type != 52 && type != 88) {
                                 // Types 51 and 120 are the pet and mercenary menus from
                                 // showPetMenu.
                                 if (type != 51 && type != 120) {
                                    if (type == 121) {
                                       if (!(val instanceof Integer) || owner == null) break;
                                       ActionDispatcher.handleCompose(owner, (Integer) val);
                                    }
                                    else if (type == 53) {
                                       if (owner == null || helpMenu == null || !(val instanceof Integer)) break;
                                       int opt = (Integer) val;
                                       int current = helpMenu.selection;
                                       if (opt > 0) {
                                          int toggled = Alert.toggleOption(current, opt);
                                          owner.getHelpMenu().selection = toggled;
                                          owner.fireEvent(119);
                                       }
                                    }
                                    else if (type == 54) {
                                       if (owner == null || helpMenu == null || !(val instanceof Integer)) break;
                                       ScreenOpener.handle(owner, helpMenu.getOpener(), helpMenu.getEquipment(), ((Integer) val).intValue());
                                    }
                                    else if (type == 111) {
                                       if (owner == null || helpMenu == null || !(val instanceof Integer)) break;
                                       ScreenOpener.handle(owner, helpMenu.getOpener(), null, ((Integer) val).intValue());
                                    }
                                    else if (type == 115) {
                                       if (owner == null || !(val instanceof Integer)) break;
                                       int group = (Integer) val;
                                       HelpMenu ownerHelp;
                                       if (owner != null && (ownerHelp = owner.getHelpMenu()) != null) {
                                          ScreenOpener frail = ownerHelp.getOpener();
                                          Attribute attr2;
                                          if ((attr2 = owner.getAttribute(2)) != null) {
                                             Object selected = attr2.cell.getData();
                                             switch (group) {
                                                case 10:
                                                   if (ScreenOpener.canEnter((ScreenOpener) selected) && frail != null) {
                                                      frail.enter(ownerHelp.selection);
                                                   }
                                                   break;
                                                case 16:
                                                   ScreenOpener.exit();
                                                   break;
                                                default:
                                                   ActionDispatcher.handleOption(owner, group);
                                                   break;
                                             }
                                          }
                                       }
                                    }
                                    else if (type == 56) {
                                       if (!(val instanceof Byte) || owner == null) break;
                                       owner.getChild(15005).setData(val);
                                       Alert.refreshFilter(owner);
                                    }
                                    else if (type == 98) {
                                       if (!(val instanceof Integer) || owner == null) break;
                                       ActionDispatcher.handleDungeon(owner, (Integer) val);
                                    }
                                    else if (type == 119) {
                                       if (!(val instanceof Integer) || owner == null) break;
                                       ActionDispatcher.handleWarDungeon(owner, (Integer) val);
                                    }
                                    else if (type != 116 && type != 117) {
                                       if (type == 103) {
                                          if (!(val instanceof Integer) || owner == null) break;
                                          ActionDispatcher.handleArenaOption(owner, (Integer) val);
                                       }
                                       else if (type != 113 && type != 114) {
                                          if (type == 104) {
                                             if (owner == null) return;
                                             PingHandler.showList(owner, cell.getId());
                                          }
                                          else if (type == 112) {
                                             if (!(val instanceof Integer) || owner == null) break;
                                             int code = (Integer) val;
                                             HelpMenu ownerHelp;
                                             if (owner != null && (ownerHelp = owner.getHelpMenu()) != null) {
                                                GameObject me = GameState.player;
                                                Quest queue = ownerHelp.getQuest();
                                                Vector rewards = queue.rewards;
                                                Quest first = null;
                                                if (!rewards.isEmpty()) {
                                                   first = (Quest) rewards.elementAt(0);
                                                }
                                                switch (code) {
                                                   case 11320:
                                                      Alert.showRewards();
                                                      owner.close();
                                                      break;
                                                   case 11603:
                                                   case 11611:
                                                   case 11612:
                                                      Alert.showRechargePanel(owner, code, true);
                                                      break;
                                                   case 11608: {
                                                      if (me.getLevel() < queue.requiredLevel) {
                                                         Alert.showMessage(Formatter.format("Nh\u1eadn th\u01b0\u1edfng c\u1ea7n \u0111\u1ea1t Lv %U", queue.requiredLevel + ""));
                                                         break;
                                                      }
                                                      // A reward is claimed only when progress has reached
                                                      // the first pending target and that target is
                                                      // positive. It is removed from the queue only after
                                                      // the server accepts the claim.
                                                      if (first != null && queue.progress >= first.target && !rewards.isEmpty() && first.target > 0) {
                                                         if (Matcher.claimReward(first.rewardType, first.rewardId)) {
                                                            queue.rewards.removeElement(first);
                                                            Alert.showRechargePanel(owner, 0, false);
                                                         }
                                                         break;
                                                      }
                                                      // 10 is the answer code that ask returns for the
                                                      // first button.
                                                      if (Alert.ask(TextResources.get(15),
                                                            "Hi\u1ec7n mi v\u1eabn kh\u00f4ng th\u1ec3 nh\u1eadn th\u00e0nh t\u1ef1u n\u1ea1p th\u1ebb, c\u00f3 ti\u1ebfn h\u00e0nh n\u1ea1p kh\u00f4ng?",
                                                            "C\u00f3", "Kh\u00f4ng", 3) == 10) {
                                                         Alert.closeAll();
                                                         Alert.openRecharge();
                                                      }
                                                      break;
                                                   }
                                                   case 11610:
                                                      Alert.openRecharge();
                                                      owner.close();
                                                      break;
                                                   case 11617: {
                                                      Attribute attrAward = owner.getAttribute(11616);
                                                      Quest quest = (null != attrAward && null != attrAward.cell) ? (Quest) attrAward.cell.getData() : null;
                                                      if (null != quest) {
                                                         if (quest.isComplete()) {
                                                            if (Matcher.claimReward(quest.rewardType, quest.rewardId)) {
                                                               Quest.refresh(owner);
                                                            }
                                                            break;
                                                         }
                                                         if (null != quest.item) {
                                                            String topic = TextLine.colorize(quest.item.name, Numbers.qualityColor((int) quest.item.quality));
                                                            Alert.showMessage(topic + "\n" + quest.item.getDescription((GameScreen) null));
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
                                                Attribute attr2 = owner.getAttribute(11801);
                                                Equipment eq = null;
                                                if (attr2 != null) {
                                                   eq = (Equipment) attr2.cell.getData();
                                                }
                                                switch (group) {
                                                   case 11802:
                                                      if (eq != null) {
                                                         // Templates 41000 to 41019 inclusive use the legend
                                                         // text.
                                                         boolean isLeg = 41000 <= eq.templateId && eq.templateId <= 41019;
                                                         if (isLeg) {
                                                            Alert.showMessage(eq.getLegendInfo());
                                                            break;
                                                         }
                                                         Alert.showMessage(eq.getDescription((GameScreen) null));
                                                      }
                                                      break;
                                                   case 11805:
                                                      owner.close();
                                                      ActionChecker.openVip((Equipment) null, (Alert) null);
                                                      break;
                                                   default:
                                                      break;
                                                }
                                             }
                                          }
                                          else if (type == 123) {
                                             if (owner == null) return;
                                             if (index != 2) {
                                                ActionDispatcher.handleRefine(owner, (Integer) val);
                                             }
                                          }
                                          else if (type == 124) {
                                             if (owner == null) return;
                                             if (index != 2) {
                                                int code = (Integer) val;
                                                if (owner != null && owner.getHelpMenu() != null) {
                                                   Attribute attr2 = owner.getAttribute(12901);
                                                   if (null != attr2) {
                                                      switch (code) {
                                                         case 12904:
                                                         case 12905:
                                                         case 12906:
                                                         case 12907: {
                                                            Container cont;
                                                            Cell slot;
                                                            Equipment eq;
                                                            if ((cont = (GridContainer) attr2.cell) != null
                                                                  && (slot = cont.getCell(code)) != null
                                                                  && (eq = (Equipment) slot.getData()) != null) {
                                                               Alert.showMessage(eq.getTitle() + "\n" + eq.getDescription((GameScreen) null));
                                                            }
                                                            break;
                                                         }
                                                         default:
                                                            ActionDispatcher.handleOption(owner, code);
                                                            break;
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                       else {
                                          if (!(val instanceof Integer) || owner == null) break;
                                          ActionDispatcher.handleArenaOption(owner, (Integer) val);
                                       }
                                    }
                                    else {
                                       if (!(val instanceof Integer) || owner == null) break;
                                       ActionDispatcher.handleArenaMenu(owner, (Integer) val);
                                    }
                                 }
                                 else {
                                    // pet and mercenary actions
                                    if (!(val instanceof Integer) || helpMenu == null || owner == null) break;
                                    GameObject target = helpMenu.getObject();
                                    int code = (Integer) val;
                                    if (target != null) {
                                       Item2 item = null;
                                       Room room = null;
                                       if (target instanceof Item2) {
                                          item = (Item2) target;
                                       }
                                       else if (target instanceof Room) {
                                          room = (Room) target;
                                       }
                                       boolean changed = false;
                                       boolean hired = false;
                                       if (code == 998) {
                                          if (owner != null) {
                                             owner.fireEvent(1);
                                          }
                                       }
                                       else if (code == 11329) {
                                          Alert.showMessage(room.note);
                                       }
                                       else if (code == 11327) {
                                          Contract.compose(room);
                                       }
                                       else if (code == 11328) {
                                          Alert.selectMaterials(room);
                                       }
                                       else if (code == 11131) {
                                          if (item != null) {
                                             changed = Item2.setState(item, (byte)2);
                                          }
                                          else if (room != null) {
                                             changed = GameState.summonPet(GameState.player, room.slot, 1, room, owner);
                                          }
                                       }
                                       else if (code == 11132) {
                                          if (item != null) {
                                             changed = Item2.setState(item, (byte)1);
                                          }
                                          else if (room != null) {
                                             changed = GameState.restPet(GameState.player, room.slot, room, owner);
                                          }
                                       }
                                       else if (code == 11133) {
                                          if (item != null) {
                                             if (Item2.canView(item, GameState.getPlayerId(), owner.getType() == 0)) {
                                                Alert.showMemberDetail(item, owner.getType(), owner);
                                                break selection;
                                             }
                                          }
                                          else if (room != null) {
                                             GameScreen viewer = null;
                                             HelpMenu ownerHelp;
                                             if ((ownerHelp = owner.getHelpMenu()) != null) {
                                                viewer = ownerHelp.getPlayer();
                                             }
                                             if (viewer != null && viewer != GameState.player) {
                                                ActionChecker.showPet(viewer, (byte)5, room);
                                                break selection;
                                             }
                                             if (Room.canView(room)) {
                                                Alert.showRoomDetail(room, owner);
                                                break selection;
                                             }
                                          }
                                       }
                                       else if (code == 11136) {
                                          if (item != null) {
                                             hired = changed = Item2.hire(item, owner);
                                          }
                                       }
                                       else if (code == 11134) {
                                          if (item != null) {
                                             boolean dismissed;
                                             if (!PermissionChecker.canSend()) {
                                                dismissed = false;
                                             }
                                             else if (item == null) {
                                                dismissed = false;
                                             }
                                             else if (!NetworkManager.isOk(NetworkManager.dismiss(item.id))) {
                                                dismissed = false;
                                             }
                                             else {
                                                GameObject me;
                                                if ((me = GameState.player) == null) {
                                                   dismissed = false;
                                                }
                                                else {
                                                   GameObject member;
                                                   if ((member = me.findMember(item.id)) != null) {
                                                      me.removeMember(member);
                                                   }
                                                   dismissed = true;
                                                }
                                             }
                                             changed = dismissed;
                                          }
                                          else if (room != null) {
                                             changed = GameState.releasePet(GameState.player, room.slot);
                                          }
                                          hired = changed;
                                       }
                                       else if (code == 11135) {
                                          if (room != null) {
                                             Alert.openPetProps(GameState.player, (byte)1, room.slot, room, owner);
                                          }
                                       }
                                       else if (code == 11137) {
                                          if (room != null) {
                                             Alert.openPetProps(GameState.player, (byte)2, room.slot, room, owner);
                                          }
                                       }
                                       else if (code == 11138) {
                                          if (room != null) {
                                             Alert.openPetProps(GameState.player, (byte)3, room.slot, room, owner);
                                          }
                                       }
                                       else if (code == 11139) {
                                          if (room != null) {
                                             Alert.openPetProps(GameState.player, (byte)4, room.slot, room, owner);
                                          }
                                       }
                                       else if (code == 11130) {
                                          if (room != null) {
                                             changed = Room.rename(room);
                                          }
                                       }
                                       else if (code == 11263 && room != null) {
                                          String vipNote = "";
                                          String vip = "VIP";
                                          if (room.getVipLevel() > 0) {
                                             String vipLevel = "";
                                             if (room.getVipLevel() > 1) {
                                                vipLevel = Formatter.format(TextResources.get(177), room.getVipLevel() + "");
                                             }
                                             vipNote = Formatter.format("C\u1ea7n %U m\u1edbi c\u00f3 th\u1ec3 \u0111\u1ec3 tr\u00e2n th\u00fa xu\u1ea5t chi\u1ebfn.\n", vip + vipLevel);
                                          }
                                          Alert.showDetail("Chi ti\u1ebft tr\u00e2n th\u00fa",
                                                Formatter.formatAll("%U tr\u00e2nt th\u00fa exp tr\u01b0\u1edfng th\u00e0nh hi\u1ec7n t\u1ea1i l\u00e0 %U \u0111i\u1ec3m.\nC\u1ea5p tr\u01b0\u1edfng th\u00e0nh tr\u00e2n th\u00fa hi\u1ec7n t\u1ea1i l\u00e0 %U.\nC\u1ea5p tr\u01b0\u1edfng th\u00e0nh t\u0103ng s\u1ebd t\u1ef1 \u0111\u1ed9ng t\u0103ng thu\u1ed9c t\u00ednh tr\u00e2n th\u00fa.\nTr\u01b0\u1edfng th\u00e0nh \u1ea3nh h\u01b0\u1edfng t\u1edbi exp tr\u01b0\u1edfng th\u00e0nh c\u1ee7a tr\u00e2n th\u00fa, m\u1ed7i l\u1ea7n th\u0103ng c\u1ea5p c\u00f3 th\u1ec3 ng\u1eabu nhi\u00ean nh\u1eadn 1~3 \u0111i\u1ec3m exp\uff1bL\u0129nh Ng\u1ed9 \u1ea3nh h\u01b0\u1edfng t\u1edbi t\u1ec9 l\u1ec7 l\u0129nh ng\u1ed9 k\u0129 n\u0103ng thi\u00ean ph\u00fa c\u1ee7a tr\u00e2n th\u00fa, k\u0129 n\u0103ng thi\u00ean ph\u00fa kh\u00f4ng th\u1ec3 th\u00f4ng qua S\u1edf K\u0129 N\u0103ng \u0111\u1ec3 h\u1ecdc.",
                                                      new String[]{vipNote, room.growthExp + "", room.growthLevel + ""}));
                                       }
                                       // A successful hire or dismiss sets state bit 64 on the
                                       // target and fires event 112. Any change also fires 107 so
                                       // the owner redraws.
                                       if (hired) {
                                          target.setStateBit(true, 64);
                                          if (owner != null) {
                                             owner.fireEvent(112);
                                          }
                                       }
                                       if (changed && owner != null) {
                                          owner.fireEvent(107);
                                       }
                                    }
                                 }
                              }
                              else {
                                 if (!(val instanceof Integer) || helpMenu == null) break;
                                 PingHandler pingHandler = helpMenu.getPingHandler();
                                 int pingType;
                                 if ((pingType = ((Integer) val).intValue()) != 11029) {
                                    pingHandler = owner.getHelpMenu().getPingHandler();
                                 }
                                 PingHandler.handle(owner, pingType, pingHandler, helpMenu.getObject());
                              }
                           }
                        }
                        else {
                           if (!(val instanceof Integer) || owner == null) break;
                           ContextHandler context = null;
                           if (helpMenu != null) {
                              context = helpMenu.getContext();
                           }
                           ActionDispatcher.handleCountry(((Integer) val).intValue(), owner, context);
                        }
                     }
                     else {
                        if (!(val instanceof Integer) || owner == null) break;
                        Object prop = null;
                        if (type == 82 && helpMenu != null) {
                           prop = helpMenu.getCharacter();
                        }
                        else if (type == 83 && helpMenu != null) {
                           prop = helpMenu.extra;
                        }
                        ActionDispatcher.handleCountryAction(((Integer) val).intValue(), owner, prop);
                     }
                  }
                  else {
                     if (!(val instanceof Integer)) return;
                     ActionDispatcher.handleWarRequest(owner, (Integer) val);
                  }
               }
               // Reached after most handlers, so each selection closes its popup.
               menu.close();
            }
            return;
         }
         case 67:
            handleStall(menu, index);
            return;
         case 150: {
            if (menu != null) {
               if (index == 16) {
                  ActionDispatcher.showHelp(menu);
               }
               Attribute attr;
               if ((attr = menu.getAttribute(15001)) != null) {
                  int code = attr.cell.getId();
                  if (index == 0) {
                     handleFilter(menu, code);
                  }
               }
            }
            return;
         }
         case 151: {
            if (menu != null) {
               byte type = menu.getType();
               HelpMenu helpMenu;
               if ((helpMenu = (HelpMenu) menu.getData()) != null) {
                  // On this list menu, index 1 tells the parent to refresh via event 50 and then
                  // closes. Index 6 opens the filter tabs, and index 113 refreshes the list.
                  if (index == 1) {
                     if (menu.getParent() != null) {
                        menu.getParent().fireEvent(50);
                     }
                     menu.close();
                     break;
                  }
                  if (index == 6) {
                     if (type == 0) {
                        Vector tips = new Vector();
                        Vector codes = new Vector();
                        Vector indexes = new Vector();
                        MenuBuilder.addIndexedItem(tips, "Lo\u1ea1i", codes, 15005, indexes, -1);
                        MenuBuilder.addIndexedItem(tips, "Ph\u1ea9m ch\u1ea5t", codes, 15003, indexes, -1);
                        MenuBuilder.addIndexedItem(tips, "Lv", codes, 15004, indexes, -1);
                        MenuBuilder.addIndexedItem(tips, "T\u00ecm", codes, 15006, indexes, -1);
                        Alert.showTabMenu(MenuBuilder.toStringArray(tips), MenuBuilder.toIntArray(codes), MenuBuilder.toIntArray(indexes), 0, ClientState.menuY, (byte)105, menu, getInstance(), codes);
                     }
                     else if (type == 1) {
                        showCategoryTabs(menu, (byte)107);
                     }
                  }
                  else if (index == 16) {
                     ActionDispatcher.showHelp(menu);
                  }
                  Attribute attr;
                  if ((attr = menu.getAttribute(15101)) == null || attr.cell == null) {
                     break;
                  }
                  if (index == 113) {
                     helpMenu.update();
                     break;
                  }
                  Equipment eq;
                  // The help menu consumes navigation keys first. Only an unconsumed confirm on an
                  // item opens its menu.
                  if (!helpMenu.handleKey(index) && index == 0 && (eq = (Equipment) attr.cell.getData()) != null) {
                     if (type == 0) {
                        Vector tips = new Vector();
                        Vector codes = new Vector();
                        MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
                        MenuBuilder.addItem(tips, "Mua", codes, 11120);
                        if (eq.hasDetail()) {
                           MenuBuilder.addItem(tips, "Chi ti\u1ebft", codes, 11105);
                        }
                        // open once to measure the panel width, then reopen with the item text
                        Alert popup = Alert.showTextMenu(null, MenuBuilder.toStringArray(tips), codes, this, (byte)12, menu);
                        String info = eq.getInfo(popup.getPanel().getWidth() - 14);
                        Alert.discard(popup);
                        HelpMenu.of(Alert.showTextMenu(info, MenuBuilder.toStringArray(tips), codes, this, (byte)12, menu)).setEquipment(eq);
                        break;
                     }
                     if (type == 1) {
                        Vector tips = new Vector();
                        Vector codes = new Vector();
                        int owned = 0;
                        StringBuffer buffer = new StringBuffer();
                        if (eq != null) {
                           int templateId = eq.templateId;
                           if (GameState.player.inventory != null) {
                              owned = GameState.player.inventory.count(templateId);
                              buffer.append("   " + Formatter.format("(Hi\u1ec7n c\u00f3 %U c\u00e1i)", owned + ""));
                           }
                           buffer.append("\n");
                           buffer.append(eq.getDescription(GameState.player));
                        }
                        if (eq != null && owned > 0) {
                           MenuBuilder.addItem(tips, "Cung \u1ee9ng", codes, 11124);
                        }
                        MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
                        String[] options = MenuBuilder.toStringArray(tips);
                        HelpMenu.of(Alert.showTextMenu(buffer.toString(), options, codes, getInstance(), (byte)61, menu)).setEquipment(eq);
                     }
                  }
               }
            }
            return;
         }
         case 152: {
            if (menu != null) {
               if (index == 2 || index == 3) {
                  Alert.switchOrderTab(menu, false);
                  break;
               }
               Attribute attr;
               if ((attr = menu.getAttribute(6825)) == null || attr.cell == null) {
                  break;
               }
               Equipment eq = (Equipment) attr.cell.getData();
               if (index == 0) {
                  showOrderItemMenu(menu, eq);
               }
            }
            return;
         }
         case 153: {
            if (menu != null) {
               Attribute attr;
               if ((attr = menu.getAttribute(15301)) == null || attr.cell == null) {
                  break;
               }
               Equipment eq = (Equipment) attr.cell.getData();
               if (index == 19) {
                  Collectible.showDetail(eq, menu);
                  break;
               }
               if (index == 0) {
                  Vector tips = new Vector();
                  Vector codes = new Vector();
                  Alert popup;
                  if (menu.hasFlag(1024)) {
                     if (eq != null) {
                        MenuBuilder.addItem(tips, "Thu mua", codes, 11121);
                     }
                     MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
                     String info = "";
                     if (eq != null) {
                        info = eq.getDescription(GameState.player);
                     }
                     popup = Alert.showTextMenu(info, MenuBuilder.toStringArray(tips), codes, getInstance(), (byte)62, menu);
                  }
                  else {
                     MenuBuilder.addItem(tips, TextResources.get(178), codes, 902);
                     if (eq != null) {
                        MenuBuilder.addItem(tips, "Thu mua", codes, 11121);
                     }
                     MenuBuilder.addItem(tips, TextResources.get(179), codes, 903);
                     MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
                     String[] options;
                     popup = Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)62, menu);
                  }
                  HelpMenu.of(popup).setEquipment(eq);
                  break;
               }
               if (index == 6) {
                  showCategoryTabs(menu, (byte)106);
                  break;
               }
               if (index == 2 || index == 3) {
                  menu.getHelpMenu().handleKey(index);
                  break;
               }
               if (index == 1) {
                  if (menu.getParent() != null) {
                     menu.getParent().fireEvent(50);
                  }
                  menu.close();
               }
            }
            return;
         }
         case 154:
            handleTeam(menu, index);
            return;
         case 155: {
            if (menu != null && menu.getHelpMenu() != null) {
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
    * Any close request simply closes the menu; no state is restored.
    */
   public final void dismiss(Alert menu) {
      menu.close();
   }

   /**
    * Index 1 or 14 leaves the stall: both stall lists are cleared, cached order data is dropped,
    * and stall data is kept only while the stall exists. Index 50 or 150 refreshes, 6 opens the
    * stall or log actions, and 0 sells the focused item.
    */
   private void handleStall(Alert menu, int index) {
      if (menu == null) {
         return;
      }
      byte type = menu.getType();
      HelpMenu helpMenu;
      if ((helpMenu = menu.getHelpMenu()) == null) {
         return;
      }
      GameScreen screen;
      if ((screen = helpMenu.getPlayer()) == null) {
         return;
      }
      if (index != 1 && index != 14) {
         if (index != 50 && index != 150) {
            if (index == 6) {
               if (type == 1) {
                  if (screen.hasStall()) {
                     Vector tips = new Vector();
                     Vector codes = new Vector();
                     MenuBuilder.addItem(tips, "\u0110\u00f3ng b\u00e0y b\u00e1n", codes, 11235);
                     MenuBuilder.addItem(tips, "Log ti\u00eau th\u1ee5", codes, 11236);
                     MenuBuilder.addItem(tips, TextResources.get(4), codes, 998);
                     String[] options;
                     Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)65, menu);
                     return;
                  }
                  ActionDispatcher.openForObject(menu, 11234, (GameObject) null);
                  return;
               }
               if (type == 2) {
                  GameState.openStallLog(menu);
               }
               return;
            }
            if (index == 0) {
               Attribute sellAttr = menu.getAttribute(41);
               Attribute buyAttr = menu.getAttribute(34);
               Cell cell = null;
               // The focused list wins: sell list first, then buy list. With neither list focused,
               // nothing happens.
               if (sellAttr.isFocused()) {
                  cell = sellAttr.cell;
               }
               else if (buyAttr.isFocused()) {
                  cell = buyAttr.cell;
               }
               if (cell == null) {
                  return;
               }
               Equipment eq;
               if ((eq = (Equipment) cell.getData()) == null) {
                  return;
               }
               if (type == 1) {
                  ActionDispatcher.sellItem(menu, eq, cell.getParent().getId(), TextResources.get(117));
                  return;
               }
               if (type == 2) {
                  ActionDispatcher.sellItem(menu, eq, cell.getParent().getId(), TextResources.get(159));
               }
               return;
            }
            return;
         }
         Alert.refreshStall(menu, false);
         return;
      }
      StallState.clear(screen, 0);
      StallState.clear(screen, 3);
      if (!screen.hasStall()) {
         GameState.stallData = null;
      }
      GameState.orderData = null;
      menu.close();
   }

   /**
    * Index 116 switches team tabs and closes once the player has left the team. Index 0 opens
    * member actions, with the leader-only ones shown only to the leader. Index 4 or 5 switches
    * tabs the other way.
    */
   private static void handleTeam(Alert menu, int index) {
      if (menu == null) {
         return;
      }
      if (index == 116) {
         Alert.switchTeamTab(menu, true);
         if (!GameState.player.isInTeam()) {
            menu.close();
         }
         return;
      }
      if (index != 4 && index != 5) {
         if (index == 0) {
            Attribute attr;
            if ((attr = menu.getAttribute(15401)) == null || attr.cell == null) {
               return;
            }
            GameObject member = (GameObject) attr.cell.getData();
            if (member != null) {
               boolean leader = GameState.player.isTeamLeader();
               Vector tips = new Vector();
               Vector codes = new Vector();
               MenuBuilder.addItem(tips, "C.Ti\u1ebft", codes, 11010);
               if (leader) {
                  MenuBuilder.addItem(tips, "Gi\u1ea3i t\u00e1n", codes, 11012);
                  MenuBuilder.addItem(tips, "K\u00edch", codes, 11014);
                  MenuBuilder.addItem(tips, "Th\u0103ng l\u00e0m \u0111\u1ed9i tr\u01b0\u1edfng", codes, 11015);
               }
               else {
                  MenuBuilder.addItem(tips, "R\u1eddi \u0111\u1ed9i", codes, 11013);
               }
               MenuBuilder.addItem(tips, TextResources.get(4), codes, 998);
               String[] options;
               HelpMenu.of(Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)64, menu)).setObject(member);
            }
         }
         return;
      }
      Alert.switchTeamTab(menu, false);
   }

   /**
    * Dispatches a market filter code. Code 15002 runs the search with the current query; the
    * others open the matching picker.
    */
   public static void handleFilter(Alert menu, int code) {
      if (menu == null) {
         return;
      }
      switch (code) {
         case 15002:
            Alert.openMarket((byte)0, -1, Collectible.buildQuery(menu, menu.hasFlag(1024)), null);
            return;
         case 15003: {
            Vector tips = new Vector();
            Vector values = new Vector();
            for (int i = 0; i < Numbers.qualities.length; i++) {
               byte quality = Numbers.qualities[i];
               values.addElement(new Byte(quality));
               tips.addElement(Numbers.qualityName(quality, false));
            }
            String[] options;
            Alert.showMenu(options = MenuBuilder.toStringArray(tips), values, Formatter.maxWidth(options) + 40, ActionDispatcher.getInstance(), (byte)13, menu);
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
    * Opens the quality picker to the right of the cell. The picker is shifted left when it would
    * pass the screen edge, and pinned at x 0 when it is wider than the screen.
    */
   public static void showQualityFilter(Alert menu, Cell cell) {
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
      MenuBuilder.toStringArray(tips);
      Alert popup;
      Container panel;
      if ((popup = Alert.showTabMenu(MenuBuilder.toStringArray(tips), MenuBuilder.toIntArray(codes), MenuBuilder.toIntArray(indexes), cell.getX() + cell.getWidth(), cell.getY(), (byte)13, menu, ActionDispatcher.getInstance(),
            values)) != null && (panel = popup.getPanel()) != null) {
         // keep the popup inside the screen
         int left = ClientState.screenWidth - panel.getWidth();
         if (panel.getX() + panel.getWidth() > ClientState.screenWidth) {
            if (left < 0) {
               panel.setPosition(0, panel.getTop());
               return;
            }
            panel.setPosition(left, panel.getTop());
         }
      }
   }

   public static void showLevelFilter(Alert menu, Cell cell) {
      Vector codes = new Vector();
      Vector indexes = new Vector();
      Vector values = new Vector();
      String[] levels = Numbers.levelNames;
      for (int i = 0; i < levels.length; i++) {
         // The picker value is the position in the names array, kept within byte range.
         codes.addElement(new Integer((byte) i));
         values.addElement(new Byte((byte) i));
      }
      Alert popup;
      Container panel;
      if ((popup = Alert.showTabMenu(levels, MenuBuilder.toIntArray(codes), MenuBuilder.toIntArray(indexes), cell.getX() + cell.getWidth(), cell.getY(), (byte)14, menu, ActionDispatcher.getInstance(), values))
            != null && (panel = popup.getPanel()) != null) {
         int left = ClientState.screenWidth - panel.getWidth();
         if (panel.getX() + panel.getWidth() > ClientState.screenWidth) {
            if (left < 0) {
               panel.setPosition(0, panel.getTop());
               return;
            }
            panel.setPosition(left, panel.getTop());
         }
      }
   }

   public static void showTypeFilter(Alert menu, Cell cell) {
      new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      Vector values = new Vector();
      String[] types = Numbers.typeNames;
      for (int i = 0; i < types.length; i++) {
         codes.addElement(new Integer((byte) i));
         values.addElement(new Byte((byte) i));
      }
      Alert popup;
      Container panel;
      if ((popup = Alert.showTabMenu(types, MenuBuilder.toIntArray(codes), MenuBuilder.toIntArray(indexes), cell.getX() + cell.getWidth(), cell.getY(), (byte)41, menu, ActionDispatcher.getInstance(), values))
            != null && (panel = popup.getPanel()) != null) {
         int left = ClientState.screenWidth - panel.getWidth();
         if (panel.getX() + panel.getWidth() > ClientState.screenWidth) {
            if (left < 0) {
               panel.setPosition(0, panel.getTop());
               return;
            }
            panel.setPosition(left, panel.getTop());
         }
      }
   }

   private static void showLevelList(Alert menu) {
      Vector values = new Vector();
      String[] levels = Numbers.levelNames;
      for (int i = 0; i < levels.length; i++) {
         values.addElement(new Byte((byte) i));
      }
      Alert.showMenu(levels, values, Formatter.maxWidth(levels) + 40, ActionDispatcher.getInstance(), (byte)14, menu);
   }

   private static void showTypeList(Alert menu) {
      Vector values = new Vector();
      String[] types = Numbers.typeNames;
      for (int i = 0; i < types.length; i++) {
         values.addElement(new Byte((byte) i));
      }
      Alert.showMenu(types, values, Formatter.maxWidth(types) + 40, getInstance(), (byte)56, menu);
   }

   /**
    * Menus 68 and 207 read search field 6802 and menu 150 reads 15006. Any other menu reads with
    * code -1.
    */
   public static void showSearch(Alert menu) {
      int code = -1;
      if (menu.getId() != 68 && menu.getId() != 207) {
         if (menu.getId() == 150) {
            code = 15006;
         }
      }
      else {
         code = 6802;
      }
      String text = Alert.getSearchText(menu, code, false);
      SearchQuery.create(text).apply(menu);
   }

   public static void showStallItemMenu(Alert menu, Equipment eq, boolean selling) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      if (selling) {
         MenuBuilder.addItem(tips, "Ng\u1eebng", codes, 11093);
      }
      else {
         MenuBuilder.addItem(tips, "Treo b\u00e1n", codes, 11092);
      }
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      Alert popup;
      // The first popup is closed right away. It only exists so its width can size the item text.
      Alert.discard(popup = Alert.showTextMenu(null, MenuBuilder.toStringArray(tips), codes, getInstance(), (byte)8, menu));
      String info = eq.getInfo(popup.getPanel().getWidth() - 14);
      HelpMenu.of(Alert.showTextMenu(info, MenuBuilder.toStringArray(tips), codes, getInstance(), (byte)8, menu)).setEquipment(eq);
   }

   public static void showCategoryTabs(Alert menu, byte type) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      Vector indexes = new Vector();
      Vector categories = new Vector();
      // Categories 1 to 4 only; index 0 is left out.
      for (int i = 1; i < 5; i++) {
         MenuBuilder.addItem(tips, Numbers.categoryName(i), codes, Numbers.categoryCode(i));
         byte category = Numbers.categories[i];
         categories.addElement(new Byte(category));
      }
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      Alert.showTabMenu(MenuBuilder.toStringArray(tips), MenuBuilder.toIntArray(codes), MenuBuilder.toIntArray(indexes), 0, ClientState.menuY, type, menu, getInstance(), codes);
   }

   private static void showCategoryMenu(Alert menu, byte type) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      for (int i = 1; i < 5; i++) {
         MenuBuilder.addItem(tips, Numbers.categoryName(i), codes, Numbers.categoryCode(i));
      }
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] options;
      Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 80, getInstance(), type, null);
   }

   private static void showOrderItemMenu(Alert menu, Equipment eq) {
      if (eq == null) {
         return;
      }
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, "L\u1ea5y \u0111\u01a1n h\u00e0ng ", codes, 11122);
      MenuBuilder.addItem(tips, "H\u1ee7y \u0111\u01a1n h\u00e0ng ", codes, 11123);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, -1);
      String[] options;
      HelpMenu.of(Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)63, menu)).setEquipment(eq);
   }

   public static void showCityMenu(City city, Alert owner) {
      if (city == null || owner == null) {
         return;
      }
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, "S\u1eeda t\u00ean th\u00e0nh", codes, 11140);
      MenuBuilder.addItem(tips, "S\u1eeda k\u00ed t\u00ean th\u00e0nh ch\u1ee7", codes, 11141);
      MenuBuilder.addItem(tips, "Kim kh\u1ed1", codes, 11142);
      MenuBuilder.addItem(tips, "V\u00e0o th\u00e0nh c\u00e1 nh\u00e2n", codes, 11143);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, 998);
      String[] options;
      HelpMenu.of(Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)66, owner)).setCity(city);
   }

   public static void showRechargeMenu(Alert owner) {
      Vector tips = new Vector();
      Vector codes = new Vector();
      MenuBuilder.addItem(tips, "N\u1ea1p th\u1ebb ", codes, 11610);
      MenuBuilder.addItem(tips, "Chi ti\u1ebft tr\u00e2n th\u00fa", codes, 11603);
      MenuBuilder.addItem(tips, "Chi ti\u1ebft th\u00fa c\u01b0\u1ee1i", codes, 11611);
      MenuBuilder.addItem(tips, "Chi ti\u1ebft th\u1eddi trang", codes, 11612);
      MenuBuilder.addItem(tips, "Xem", codes, 11320);
      MenuBuilder.addItem(tips, "L\u0129nh th\u01b0\u1edfng", codes, 11608);
      MenuBuilder.addItem(tips, TextResources.get(4), codes, 998);
      String[] options;
      Alert.showMenu(options = MenuBuilder.toStringArray(tips), codes, Formatter.maxWidth(options) + 40, getInstance(), (byte)112, owner);
   }
}
