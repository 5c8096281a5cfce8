/*
 * Runs the character attribute windows. It keeps a working copy of five primary stats that the
 * player raises or lowers one point at a time, and a confirmation dialog shows the point-removal
 * charge and the derived-stat changes. The changes are then sent to the server or rolled back. As
 * the screen's Handler, handleEvent dispatches first by screen index and then by the id of the
 * selected left-tab row to the matching private handler. The static showInfoPage and
 * showPlayerInfo build and fill each tab from template controls. showPlayerInfo reads editedStats
 * and originalStats back through the screen's renderer when that renderer is an
 * AttributeAllocator, so allocation state and rendering share these two arrays. loadPlayer resets
 * the instance state at construction and after each applied or rolled-back allocation.
 */
package unnamed;

import java.util.Vector;

/**
 * AttributeAllocator: Handles player status point allocation
 * and related screen displays for status, skills, and stats.
 */
public final class AttributeAllocator implements Handler {

	/**
	 * Character being edited. addStatPoint changes its stats live, so derived values shown during
	 * editing already include the pending points.
	 */
	private Character2 player;
    /**
     * Snapshot of strength, vitality, agility, intellect and spirit taken at load, in that order.
     * Index i pairs with stat id i + 6 everywhere in this class, and saveToPlayer writes these
     * values back.
     */
    private short[] originalStats;
    /**
     * Working values. They start equal to originalStats, and the per-index difference is the
     * signed delta that collectChanges sends.
     */
    private int[] editedStats;
	/**
	 * Unspent point pool read from stat 4 at load time. saveToPlayer restores it when edits are
	 * rolled back.
	 */
	private int freePoints;
	/**
	 * Copy of the player taken before the first edit, or after an applied allocation. appendChange
	 * compares its derived stats with the live player's, and while it is null the confirmation
	 * shows no stat diff.
	 */
	private Character2 originalPlayer;
	/**
	 * maxHp captured at load so saveToPlayer can undo any change the live edits made to it.
	 */
	private int savedValueA;
	/**
	 * maxMp captured at load, restored together with savedValueA.
	 */
	private int savedValueB;
	/**
	 * Rebuilt on every description request. Row i supplies, in order, the values for each %U in
	 * statDescriptions[i].
	 */
	private String[][] statTexts;
	/**
	 * Rebuilt when an info row is opened. Row i fills the placeholders of infoDescriptions[i].
	 */
	private String[][] infoTexts;

	/**
	 * Public and mutable. Element 0 goes to Member.currencyName and is the first cost value.
	 * Element 1 is charged per point taken away. Element 2 is shown as the upper limit and passed
	 * as the second argument to Game.a. With these defaults, removing 3 points gives a charge of 2
	 * * 3 = 6.
	 */
	public static int[] resetCosts = new int[] { 12, 2, 100 };

	/**
	 * Description templates for the 30 derived-stat rows, indexed by the Integer data that
	 * showInfoPage case 30 gives each row (0 to 29), not by the row's position. Format.format
	 * replaces each %U in order with the entries of the matching statTexts row, and the /
	 * sequences are inline markup for the dialog text.
	 */
	private static String[] statDescriptions = {"HP t\u1ed1i \u0111a:/c00FF00%U/p\nMP t\u1ed1i \u0111a:/c00FF00%U/p\nT\u0103ng t\u1ec9 l\u1ec7 r\u1edbt b\u1ea3o v\u1eadt (Bao g\u1ed3m qu\u00e1i r\u1edbt, b\u1ea3o r\u01b0\u01a1ng m\u1edf ra). T\u1ec9 l\u1ec7 r\u1edbt t\u0103ng theo c\u1ea5p th\u1ea7n k\u1ef3.\n\nGi\u1ea3m \u0111\u1ecbch th\u1ee7: \u0110\u1ee1 \u0110\u00f2n, Th\u1ea5u R\u00f5, Ph\u1ea3n K\u00edch, H\u1ed3i Ma Ph\u00e1p, Ph\u00f2ng Ch\u00e9m, Ph\u00f2ng Th\u1ee7 Ph\u00e1p Thu\u1eadt, Ph\u00f2ng \u0110\u00e2m, Ch\u00ed M\u1ea1ng, Chu\u1ea9n Ph\u00e1p Thu\u1eadt. C\u1ea5p th\u1ea7n k\u1ef3 c\u00e0ng cao hi\u1ec7u qu\u1ea3 c\u00e0ng r\u00f5 r\u00e0ng.HP t\u1ed1i \u0111a:/c00FF00%U/p\nMP t\u1ed1i \u0111a:/c00FF00%U/p\nT\u0103ng t\u1ec9 l\u1ec7 r\u1edbt b\u1ea3o v\u1eadt (Bao g\u1ed3m qu\u00e1i r\u1edbt, b\u1ea3o r\u01b0\u01a1ng m\u1edf ra). T\u1ec9 l\u1ec7 r\u1edbt t\u0103ng theo c\u1ea5p th\u1ea7n k\u1ef3.\n\nGi\u1ea3m \u0111\u1ecbch th\u1ee7: \u0110\u1ee1 \u0110\u00f2n, Th\u1ea5u R\u00f5, Ph\u1ea3n K\u00edch, H\u1ed3i Ma Ph\u00e1p, Ph\u00f2ng Ch\u00e9m, Ph\u00f2ng Th\u1ee7 Ph\u00e1p Thu\u1eadt, Ph\u00f2ng \u0110\u00e2m, Ch\u00ed M\u1ea1ng, Chu\u1ea9n Ph\u00e1p Thu\u1eadt. C\u1ea5p th\u1ea7n k\u1ef3 c\u00e0ng cao hi\u1ec7u qu\u1ea3 c\u00e0ng r\u00f5 r\u00e0ng.",
            "%U",
            "T\u1ed1c \u0110\u1ed9 Ra \u0110\u00f2n quy\u1ebft \u0111\u1ecbnh th\u1ee9 t\u1ef1 h\u00e0nh \u0111\u1ed9ng trong m\u1ed7i hi\u1ec7p \u0111\u1ea5u. Nhanh Nh\u1eb9n (L\u1edbn) v\u00e0 C\u1ea3m Tr\u00ed (Nh\u1ecf) c\u00f3 th\u1ec3 t\u0103ng T\u1ed1c \u0110\u1ed9 Ra \u0110\u00f2n.",
            "S\u00e1t th\u01b0\u01a1ng hi\u1ec7n t\u1ea1i/c00FF00%U/p, S\u00e1t Th\u01b0\u01a1ng V\u0169 Kh\u00ed c\u00e0ng cao, s\u00e1t th\u01b0\u01a1ng trong chi\u1ebfn \u0111\u1ea5u c\u00e0ng l\u1edbn.",
            "1 l\u1ec7nh t\u1ea5n c\u00f4ng c\u1ee7a b\u1ea1n, s\u1ebd t\u1ea5n c\u00f4ng m\u1ee5c ti\u00eau /c00FF00%U/p l\u1ea7n. T\u1ec9 l\u1ec7 Chu\u1ea9n X\u00e1c, Ch\u00ed M\u1ea1ng m\u1ed7i l\u1ea7n s\u1ebd t\u00ednh \u0111\u1ed9c l\u1eadp. T\u1ed5ng l\u1ef1c c\u00f4ng/S\u1ed1 l\u1ea7n t\u1ea5n c\u00f4ng + S\u00e1t Th\u01b0\u01a1ng V\u0169 Kh\u00ed = L\u1ef1c t\u1ea5n c\u00f4ng c\u1ee7a m\u1ed7i l\u1ea7n.",
            "Khi d\u00f9ng v\u0169 kh\u00ed, k\u0129 n\u0103ng lo\u1ea1i ch\u00e9m s\u1ebd d\u00f9ng L\u1ef1c Ch\u00e9m t\u00ednh s\u00e1t th\u01b0\u01a1ng. M\u1ee5c ti\u00eau d\u00f9ng Ph\u00f2ng Ch\u00e9m \u0111\u1ec3 t\u00ednh ph\u00f2ng th\u1ee7. S\u1ee9c M\u1ea1nh (L\u1edbn) v\u00e0 Nhanh Nh\u1eb9n (Nh\u1ecf) c\u00f3 th\u1ec3 t\u0103ng L\u1ef1c Ch\u00e9m.",
            "Khi d\u00f9ng v\u0169 kh\u00ed, k\u0129 n\u0103ng lo\u1ea1i \u0111\u00e2m s\u1ebd d\u00f9ng L\u1ef1c \u0110\u00e2m t\u00ednh s\u00e1t th\u01b0\u01a1ng. M\u1ee5c ti\u00eau d\u00f9ng Ph\u00f2ng \u0110\u00e2m t\u00ednh ph\u00f2ng th\u1ee7. S\u1ee9c M\u1ea1nh v\u00e0 Nhanh Nh\u1eb9n c\u00f3 th\u1ec3 t\u0103ng L\u1ef1c \u0110\u00e2m.",
            "Khi d\u00f9ng v\u0169 kh\u00ed, k\u0129 n\u0103ng lo\u1ea1i ma ph\u00e1p s\u1ebd d\u00f9ng Ma C\u00f4ng t\u00ednh s\u00e1t th\u01b0\u01a1ng. M\u1ee5c ti\u00eau d\u00f9ng Ma Th\u1ee7 t\u00ednh ph\u00f2ng th\u1ee7. Tr\u00ed L\u1ef1c (L\u1edbn) v\u00e0 C\u1ea3m Tr\u00ed (Nh\u1ecf) c\u00f3 th\u1ec3 t\u0103ng Ma C\u00f4ng.",
            "Khi ch\u1ecbu t\u1ea5n c\u00f4ng ch\u00e9m c\u00f9ng c\u1ea5p (/c00FF00%U/p) c\u1ee7a \u0111\u1ecbch, s\u1ebd gi\u1ea3m /c00FF00%U%/p s\u00e1t th\u01b0\u01a1ng g\u00e2y ra cho b\u1ea1n. C\u1ea5p c\u1ee7a \u0111\u1ecbch c\u00e0ng cao, hi\u1ec7u \u1ee9ng gi\u1ea3m c\u00e0ng th\u1ea5p v\u00e0 ng\u01b0\u1ee3c l\u1ea1i. Th\u1ec3 L\u1ef1c (L\u1edbn) c\u00f3 th\u1ec3 t\u0103ng Ph\u00f2ng Ch\u00e9m.",
            "Khi ch\u1ecbu t\u1ea5n c\u00f4ng \u0111\u00e2m c\u00f9ng c\u1ea5p (/c00FF00%U/p) c\u1ee7a \u0111\u1ecbch, s\u1ebd gi\u1ea3m /c00FF00%U%/p s\u00e1t th\u01b0\u01a1ng g\u00e2y ra cho b\u1ea1n. C\u1ea5p c\u1ee7a \u0111\u1ecbch c\u00e0ng cao, hi\u1ec7u \u1ee9ng gi\u1ea3m c\u00e0ng th\u1ea5p v\u00e0 ng\u01b0\u1ee3c l\u1ea1i. Th\u1ec3 L\u1ef1c (L\u1edbn) c\u00f3 th\u1ec3 t\u0103ng Ph\u00f2ng Ch\u00e9m.",
            "Khi ch\u1ecbu t\u1ea5n c\u00f4ng ma ph\u00e1p c\u00f9ng c\u1ea5p (/c00FF00%U /p) c\u1ee7a \u0111\u1ecbch, s\u1ebd gi\u1ea3m /c00FF00%U%/p s\u00e1t th\u01b0\u01a1ng g\u00e2y ra cho b\u1ea1n. C\u1ea5p c\u1ee7a \u0111\u1ecbch c\u00e0ng cao, hi\u1ec7u \u1ee9ng gi\u1ea3m c\u00e0ng th\u1ea5p v\u00e0 ng\u01b0\u1ee3c l\u1ea1i. C\u1ea3m Tr\u00ed (L\u1edbn) v\u00e0 Tr\u00ed L\u1ef1c (Nh\u1ecf) c\u00f3 th\u1ec3 t\u0103ng Ma Th\u1ee7.",
            "N\u00e9 Tr\u00e1nh c\u00e0ng cao, t\u1ec9 l\u1ec7 Chu\u1ea9n X\u00e1c c\u1ee7a \u0111\u1ecbch c\u00e0ng th\u1ea5p. Nhanh Nh\u1eb9n v\u00e0 C\u1ea3m Tr\u00ed c\u00f3 th\u1ec3 t\u0103ng N\u00e9 Tr\u00e1nh.",
            "Chu\u1ea9n V\u1eadt L\u00fd gi\u1ea3m N\u00e9 Tr\u00e1nh c\u1ee7a m\u1ee5c ti\u00eau b\u1eb1ng t\u1ec9 l\u1ec7 Chu\u1ea9n X\u00e1c. Chu\u1ea9n V\u1eadt L\u00fd c\u00e0ng cao, t\u1ec9 l\u1ec7 tr\u00fang \u0111\u1ecbch c\u1ee7a t\u1ea5n c\u00f4ng v\u1eadt l\u00fd c\u00e0ng l\u1edbn.",
            "D\u00f9ng Ma C\u00f4ng t\u1ea5n c\u00f4ng \u0111\u1ecbch c\u00f9ng c\u1ea5p (/c00FF00%U/p), s\u1ebd c\u00f3 /c00FF00%U%/p  tr\u00fang k\u1ebb \u0111\u1ecbch. V\u00e0 Ma C\u00f4ng c\u1ee7a b\u1ea1n s\u1ebd t\u0103ng /c00FF00%U%/p.",
            "Khi t\u1ea5n c\u00f4ng \u0111\u1ecbch c\u00f9ng c\u1ea5p (/c00FF00%U/p), s\u1ebd c\u00f3 /c00FF00%U%/p g\u00e2y ra x2 s\u00e1t th\u01b0\u01a1ng ch\u00ed m\u1ea1ng.",
            "Khi b\u1ea1n ch\u1ecbu tr\u1ea1ng th\u00e1i b\u1ea5t l\u1ee3i, c\u00f3 /c00FF00%U%/p khi\u1ebfn tr\u1ea1ng th\u00e1i n\u00e0y v\u00f4 hi\u1ec7u. Khi hi\u1ec7p \u0111\u1ea5u k\u1ebft th\u00fac, c\u00f3 /c00FF00%U%/p h\u1ee7y b\u1ecf 1 tr\u1ea1ng th\u00e1i b\u1ea5t l\u1ee3i tr\u00ean ng\u01b0\u1eddi. C\u1ea3m Tr\u00ed (L\u1edbn) v\u00e0 Tr\u00ed L\u1ef1c (Nh\u1ecf) c\u00f3 th\u1ec3 t\u0103ng Kh\u00e1ng Tr\u1ea1ng Th\u00e1i.",
            "Khi ch\u1ecbu s\u00e1t th\u01b0\u01a1ng, s\u1ebd gi\u1ea3m /c00FF00%U%/p s\u00e1t th\u01b0\u01a1ng. Khi g\u1eb7p gi\u1ea3m %HP, s\u1ebd gi\u1ea3m /c00FF00%U%/p hi\u1ec7u \u1ee9ng gi\u1ea3m tr\u1eeb. Cao nh\u1ea5t 70%.",
            "Khi ch\u1ecbu t\u1ea5n c\u00f4ng v\u1eadt l\u00fd c\u00f9ng c\u1ea5p (/c00FF00%U/p) c\u1ee7a \u0111\u1ecbch, s\u1ebd c\u00f3 /c00FF00%U%/p c\u01a1 h\u1ed9i \u0111\u1ee1 t\u1ea5n c\u00f4ng c\u1ee7a \u0111\u1ed1i ph\u01b0\u01a1ng, t\u1ec9 l\u1ec7 \u0110\u1ee1 \u0110\u00f2n cao nh\u1ea5t l\u00e0 /c00FF0070%/p. \u0110\u1ee1 \u0111\u00f2n th\u00e0nh c\u00f4ng, s\u1ebd kh\u00f4ng ph\u1ea3i ch\u1ecbu s\u00e1t th\u01b0\u01a1ng. N\u1ebfu l\u1ea7n t\u1ea5n c\u00f4ng n\u00e0y, c\u00f3 nhi\u1ec1u l\u1ea7n t\u1ea5n c\u00f4ng, m\u1ed7i khi \u0111\u1ee1 \u0111\u00f2n th\u00e0nh c\u00f4ng s\u1ebd gi\u1ea3m 10% t\u1ec9 l\u1ec7 \u0110\u1ee1 \u0110\u00f2n.",
            "Khi t\u1ea5n c\u00f4ng v\u1eadt l\u00fd, b\u1ecf qua /c00FF00%U/p \u0111i\u1ec3m Ch\u00e9m v\u00e0 Ph\u00f2ng \u0110\u00e2m c\u1ee7a m\u1ee5c ti\u00eau.",
            "Khi t\u1ea5n c\u00f4ng ma ph\u00e1p, b\u1ecf qua /c00FF00%U/p \u0111i\u1ec3m Ma Th\u1ee7 c\u1ee7a m\u1ee5c ti\u00eau.",
            "Khi d\u00f9ng t\u1ea5n c\u00f4ng v\u1eadt l\u00fd, c\u00f3 /c00FF00%U%/p t\u1ec9 l\u1ec7 Chu\u1ea9n X\u00e1c t\u1ea5t nhi\u00ean. T\u1ed1i \u0111a /c00FF00%U%/p.",
            "Tr\u01b0\u1edbc m\u1ed7i hi\u1ec7p \u0111\u1ea5u t\u1ef1 \u0111\u1ed9ng h\u1ed3i /c00FF00%U/p \u0111i\u1ec3m HP.",
            "Tr\u01b0\u1edbc m\u1ed7i hi\u1ec7p \u0111\u1ea5u t\u1ef1 \u0111\u1ed9ng h\u1ed3i /c00FF00%U/p \u0111i\u1ec3m MP.",
            "Thu\u1eabn Ph\u00e1p L\u1ef1c c\u00f3 th\u1ec3 tri\u1ec7t ti\u00eau b\u1ea5t c\u1ee9 s\u00e1t th\u01b0\u01a1ng v\u00e0 hi\u1ec7u \u1ee9ng b\u1ea5t l\u1ee3i n\u00e0o trong chi\u1ebfn \u0111\u1ea5u. M\u1ed7i khi tri\u1ec7t ti\u00eau 1 \u0111i\u1ec3m s\u00e1t th\u01b0\u01a1ng c\u1ea7n 1 \u0111i\u1ec3m Thu\u1eabn Ph\u00e1p L\u1ef1c v\u00e0 1\u0111i\u1ec3m MP. Khi MP kh\u00f4ng \u0111\u1ee7, Thu\u1eabn Ph\u00e1p L\u1ef1c v\u00f4 hi\u1ec7u.",
            "C\u00f3 /c00FF00%U%/p x\u00e1c su\u1ea5t t\u1ef1 \u0111\u1ed9ng ph\u1ea3n k\u00edch t\u1ea5n c\u00f4ng lo\u1ea1i v\u1eadt l\u00fd, khi\u1ebfn /c00FF00%U%/p s\u00e1t th\u01b0\u01a1ng ph\u1ea3n th\u01b0\u01a1ng l\u1ea1i cho k\u1ebb t\u1ea5n c\u00f4ng. T\u1ed1i \u0111a c\u00f3 th\u1ec3 ph\u1ea3n k\u00edch 70% s\u00e1t th\u01b0\u01a1ng.",
            "C\u00f3 /c00FF00%U%/p x\u00e1c su\u1ea5t t\u1ef1 \u0111\u1ed9ng ph\u1ea3n k\u00edch t\u1ea5n c\u00f4ng lo\u1ea1i ma ph\u00e1p, khi\u1ebfn /c00FF00%U%/p s\u00e1t th\u01b0\u01a1ng ph\u1ea3n th\u01b0\u01a1ng l\u1ea1i cho k\u1ebb t\u1ea5n c\u00f4ng. T\u1ed1i \u0111a c\u00f3 th\u1ec3 ph\u1ea3n k\u00edch 70% s\u00e1t th\u01b0\u01a1ng.",
            "Khi g\u00e2y s\u00e1t th\u01b0\u01a1ng cho m\u1ee5c ti\u00eau, t\u1ef1 h\u1ed3i ph\u1ee5c HP t\u01b0\u01a1ng \u0111\u01b0\u01a1ng /c00FF00%U%/p s\u00e1t th\u01b0\u01a1ng.",
            "Khi g\u00e2y s\u00e1t th\u01b0\u01a1ng cho m\u1ee5c ti\u00eau, t\u1ef1 h\u1ed3i ph\u1ee5c MP t\u01b0\u01a1ng \u0111\u01b0\u01a1ng /c00FF00%U%/p s\u00e1t th\u01b0\u01a1ng.",
            "C\u00f3 /c00FF00%U%/p x\u00e1c su\u1ea5t v\u00f4 hi\u1ec7u hi\u1ec7u \u1ee9ng t\u1ea5n c\u00f4ng ma ph\u00e1p, ph\u00f9 ch\u00fa g\u00e2y ra cho b\u1ea1n.Th\u1ea5u r\u00f5 ph\u00e1p thu\u1eadt c\u1ea7n ti\u00eau hao \u0111i\u1ec3m MP \u0111\u1ed1i ph\u01b0\u01a1ng d\u00f9ng ma ph\u00e1p. MP kh\u00f4ng \u0111\u1ee7 s\u1ebd kh\u00f4ng th\u1ec3 thi tri\u1ec3n.",
            "Mi c\u00f3 th\u1ec3 gi\u1ea3m /c00FF00%U/p l\u1ea7n s\u00e1t th\u01b0\u01a1ng t\u1ea5n c\u00f4ng. Ch\u00fa \u00fd, h\u1ed9 thu\u1eabn mi\u1ec5n th\u01b0\u01a1ng kh\u00f4ng th\u1ec3 l\u00e0m m\u1ea5t \u0111i c\u00e1c tr\u1ea1ng th\u00e1i b\u1ea5t l\u1ee3i kh\u00e1c ngo\u00e0i s\u00e1t th\u01b0\u01a1ng"};

	/**
	 * Description templates for the 17 rows of the info tab built in showInfoPage case 32, indexed
	 * by the list's selectedIndex. The entries that are only a placeholder take their whole text
	 * from infoTexts, for example the VIP text at index 7.
	 */
	private static String[] infoDescriptions = {"Ti\u1ec1n hi\u1ec7n t\u1ea1i /cFFFF00%U/p\n V\u00e0ng c\u00f3 th\u1ec3 tri tr\u1ea3 ph\u00ed d\u1ecbch v\u1ee5 t\u0103ng th\u00eam, c\u00f3 th\u1ec3 thay th\u1ebf Kim Di\u1ec7p \u0111\u1ec3 chi tr\u1ea3. V\u00e0ng c\u00f3 \u0111\u01b0\u1ee3c khi n\u1ea1p th\u1ebb.",
            "Ti\u1ec1n hi\u1ec7n t\u1ea1i/c9acaff%U/p\n Kim Di\u1ec7p l\u00e0 ti\u1ec1n kh\u00f3a, kh\u00f4ng th\u1ec3 giao d\u1ecbch, c\u00f3 th\u1ec3 d\u00f9ng mua \u0111\u1ea1o c\u1ee5 t\u0103ng \u0111i\u1ec3m kh\u00f3a. Kim Di\u1ec7p nh\u1eadn \u0111\u01b0\u1ee3c khi l\u00e0m nhi\u1ec7m v\u1ee5 v\u00e0 n\u1ea1p ti\u1ec1n.",
            "Ti\u1ec1n hi\u1ec7n t\u1ea1i/cc45712%U/p\n \u0110\u1ed3ng l\u00e0 ti\u1ec1n game, d\u00f9ng \u0111\u1ec3 mua c\u00e1c lo\u1ea1i \u0111\u1ea1o c\u1ee5. \u0110\u1ed3ng c\u00f3 \u0111\u01b0\u1ee3c khi l\u00e0m nhi\u1ec7m v\u1ee5, qu\u00e1i \u0111\u00e1nh r\u01a1i.",
            "V\u00e0o th\u1eddi gian ch\u1ec9 \u0111\u1ecbnh c\u1ee7a m\u1ed7i ng\u00e0y c\u00f3 th\u1ec3 tham gia ph\u00f3 b\u1ea3n \u0111o\u00e0n \u0111\u1ed9i, nh\u1eadn \u0110i\u1ec3m Vinh D\u1ef1.",
            "V\u00e0o th\u1eddi gian ch\u1ec9 \u0111\u1ecbnh m\u1ed7i ng\u00e0y tham gia \u0110\u1ea5u Tr\u01b0\u1eddng thi \u0111\u1ea5u c\u00f9ng ng\u01b0\u1eddi ch\u01a1i kh\u00e1c, th\u1eafng s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c \u0110i\u1ec3m Thi \u0110\u1ea5u.",
            "H\u00e0ng ng\u00e0y v\u00e0o \u0110\u1ea5u Tr\u01b0\u1eddng Thi\u00ean Kh\u00f4ng khi\u00eau chi\u1ebfn th\u1ee7 v\u1ec7, chi\u1ebfn th\u1eafng s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c \u0110i\u1ec3m Khi\u00eau Chi\u1ebfn.",
            "Khi nh\u00e2n v\u1eadt /c00FF00 c\u1ee7a b\u1ea1n max level/p, to\u00e0n b\u1ed9 EXP b\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c s\u1ebd chuy\u1ec3n th\u00e0nh EXP Th\u1ea7n K\u00ec. D\u00f9ng EXP Th\u1ea7n K\u00ec th\u0103ng C\u1ea5p Th\u1ea7n K\u00ec.C\u1ea5p Th\u1ea7n K\u00ec /c00FF00t\u0103ng thu\u1ed9c t\u00ednh chi\u1ebfn \u0111\u1ea5u c\u1ee7a b\u1ea1n/p, gi\u00fap b\u1ea1n chi\u1ebfm \u01b0u th\u1ebf trong chi\u1ebfn \u0111\u1ea5u; t\u0103ng C\u1ea5p Th\u1ea7n K\u00ec c\u00f2n c\u00f3 th\u1ec3 /c00FF00t\u0103ng t\u1ec9 l\u1ec7 r\u1edbt b\u1ea3o c\u1ee7a qu\u00e1i v\u1eadt/p, v\u00e0 /c00FF00t\u0103ng t\u1ec9 l\u1ec7 r\u1edbt c\u1ef1c ph\u1ea9m c\u1ee7a b\u1ea3o r\u01b0\u01a1ng /p.",
            "%U", "D\u00f9ng \u0111\u1ea1o c\u1ee5 m\u1edf r\u1ed9ng kho c\u00f3 th\u1ec3 t\u0103ng \u00f4 kho.",
            "T\u1ed5ng s\u1ed1 qu\u00e1i ti\u00eau di\u1ec7t t\u1edbi gi\u1edd.",
            "S\u1ed1 l\u1ea7n quy\u1ebft \u0111\u1ea5u th\u1eafng.",
            "T\u1ec9 l\u1ec7 quy\u1ebft \u0111\u1ea5u th\u1eafng.",
            "B\u1ea1n \u0111\u1eddi \nPhu th\u00ea \u0111\u1ed3ng th\u1eddi online c\u00f3 th\u1ec3 nh\u1eadn 1.1 exp\nPhu th\u00ea d\u1ecbch chuy\u1ec3n qua l\u1ea1i kh\u00f4ng c\u1ea7n d\u00f9ng \u0111\u00e1 d\u1ecbch chuy\u1ec3n",
            "Ng\u01b0\u1eddi ch\u01a1i ch\u1ec9 c\u00f3 th\u1ec3 tr\u1edf th\u00e0nh \u0111\u1ec7 t\u1eed ho\u1eb7c s\u01b0 ph\u1ee5 (c\u00f3 th\u1ec3 nh\u1eadn 5 \u0111\u1ec7 t\u1eed). Khi quan h\u1ec7 duy tr\u00ec 3 ng\u00e0y tr\u1edf l\u00ean, s\u01b0 ph\u1ee5 c\u00f3 th\u1ec3 nh\u1eadn \u0111\u01b0\u1ee3c Kim Di\u1ec7p c\u1ee7a 5% s\u1ed1 ti\u1ec1n \u0111\u1ec7 t\u1eed n\u1ea1p. \u0110\u1ec7 t\u1eed c\u1ea5p 40 ho\u1eb7c cao h\u01a1n c\u1ea5p s\u01b0 ph\u1ee5, s\u1ebd t\u1ef1 \u0111\u1ed9ng tho\u00e1t kh\u1ecfi quan h\u1ec7 s\u01b0 \u0111\u1ed3.",
            "/c00FF00%U/p",
            "Khi n\u01b0\u1edbc li\u00ean minh x\u1ea3y ra qu\u1ed1c chi\u1ebfn, b\u1ea1n c\u00f3 th\u1ec3 xin v\u00e0o vi\u1ec7n qu\u00e2n, gi\u00fap n\u01b0\u1edbc li\u00ean minh t\u00e1c chi\u1ebfn!",
            "Khi tra album c\u1ee7a ng\u01b0\u1eddi kh\u00e1c, c\u00f3 th\u1ec3 ch\u1ecdn \u0111\u1ed1i t\u01b0\u1ee3ng y\u00eau th\u1ea7m!"};

	/**
	 * Both text tables start null and are filled lazily. Passing false leaves originalPlayer null,
	 * so the first edit in addStatPoint takes the snapshot.
	 */
	public AttributeAllocator(Character2 player) {
		this.statTexts = null;
        this.infoTexts = null;
        loadPlayer(player, false);
    }

    /**
     * Allocates fresh arrays on every call, so a null player leaves both arrays at zero and the
     * other fields untouched. This method never clears originalPlayer. With keepOriginal true it
     * replaces it with a copy of the current state, which makes the next confirmation compare
     * against the state just applied.
     */
    private void loadPlayer(Character2 player, boolean keepOriginal) {
        this.player = player;
		this.originalStats = new short[5];
		this.editedStats = new int[5];
		if (this.player == null) {
			return;
		}
		// The order here fixes the index-to-id mapping used by collectChanges and addStatPoint:
		// index 0 is id 6, and so on up to index 4, which is id 10.
		originalStats[0] = this.player.strength;
		originalStats[1] = this.player.vitality;
		originalStats[2] = this.player.agility;
		originalStats[3] = this.player.intellect;
		originalStats[4] = this.player.spirit;
        // Starts the working copy equal to the snapshot, so isDifferent reports no change until a
        // point is moved.
        for (int i = 0; i < editedStats.length; i++) {
            editedStats[i] = originalStats[i];
        }
        // The pool comes from stat 4, the same stat that addStatPoint decrements and
        // showPlayerInfo displays.
        this.freePoints = this.player.getStat(4);
		this.savedValueA = player.maxHp;
		this.savedValueB = player.maxMp;
		if (keepOriginal) {
			this.originalPlayer = this.player.copy();
		}
	}

	/**
	 * Returns false when either array is null, which keeps the reset button hidden when the
	 * renderer is not an AttributeAllocator. Otherwise it compares index by index over
	 * values.length and stops at the first mismatch. Example: {10,5,5,5,5} against {9,5,5,5,5}
	 * gives true at index 0.
	 */
	private static boolean isDifferent(int[] values, short[] stats) {
		if (values == null || stats == null) {
            return false;
        }
		for (int i = 0; i < values.length; i++) {
			if (values[i] != stats[i]) {
                return true;
            }
        }
		return false;
	}

	/**
	 * Reads the same stat index from the snapshot copy and from the live player, and appends a
	 * line only when the two differ, so unchanged stats never appear in the dialog. The caller
	 * must make sure originalPlayer is not null.
	 */
	private void appendChange(StringBuffer buffer, int index, String label) {
		int oldValue = originalPlayer.getStat(index);
		int newValue = player.getStat(index);
		if (oldValue != newValue) {
			buffer.append(String.valueOf(label) + "：" + Format.formatChange(oldValue, newValue) + "\n");
		}
	}

    /**
     * Builds one short[2] per changed primary stat: the stat id (index + 6) and the signed delta.
     * Example: strength 9 edited to 12 and intellect 8 edited to 6 give {6, 3} and {9, -2}.
     * Unchanged stats are skipped, so an unedited state yields an empty vector.
     */
    private Vector collectChanges() {
        Vector vector = new Vector();

        for(int i = 0; i < originalStats.length; ++i) {
           if (originalStats[i] != editedStats[i]) {
              short[] pair = new short[2];
              pair[0] = (short)(i + 6);
              pair[1] = (short)(editedStats[i] - originalStats[i]);
              vector.addElement(pair);
           }
        }

        return vector;
     }

	/**
	 * Only points taken away are charged; raising a stat adds nothing. A null buffer is replaced
	 * with a local one, so callers that want just the cost get no text. The returned array's first
	 * three elements are what applyAllocation passes to Member.canAfford.
	 */
	private int[] computeResetCost(StringBuffer buffer) {
        if (buffer == null) {
           buffer = new StringBuffer();
        }

        Vector vector = collectChanges();
        int totalAdjusted = 0;

        for(int i = 0; i < vector.size(); ++i) {
           short[] pair = (short[])vector.elementAt(i);
           if (pair != null && pair[1] < 0) {
              // Subtracting a negative delta adds its size. For {6, 3} and {9, -2} the total is 2,
              // so the charge is resetCosts[1] * 2 = 4.
              totalAdjusted -= pair[1];
           }
        }

        // The cost line is added only when something was removed, so a pure increase shows no
        // charge in the dialog.
        if (totalAdjusted > 0) {
           // The first placeholder is the currency name followed directly by the computed amount,
           // and the second is the limit from resetCosts[2].
           buffer.append(Format.format("/cFFFF00(Cần khấu trừ %U, tối đa trừ %U)/p", new String[]{Member.currencyName(resetCosts[0]) + resetCosts[1] * totalAdjusted, resetCosts[2] + ""}));
        }

        // This runs even when the total is 0, giving Game.a a zero amount.
        return Game.a(new int[]{resetCosts[0], resetCosts[1] * totalAdjusted}, resetCosts[2]);
     }

	/**
	 * Rolls the player back to the load-time snapshot, undoing the live addStat changes and the
	 * pool decrements. The pool is narrowed back to the short field it came from.
	 */
	private void saveToPlayer() {
		this.player.strength = this.originalStats[0];
		this.player.vitality = this.originalStats[1];
		this.player.agility = this.originalStats[2];
		this.player.intellect = this.originalStats[3];
		this.player.spirit = this.originalStats[4];
		this.player.freePoints = (short) this.freePoints;
		this.player.maxHp = this.savedValueA;
		this.player.maxMp = this.savedValueB;
	}

    /**
     * With sendToServer false the edits are rolled back. With true, the charge is checked first:
     * if the player cannot pay, the method returns without closing anything and the edits stay
     * pending. If the send fails, the edits are rolled back and the method returns without
     * reloading state.
     */
    private void applyAllocation(Screen screen, boolean sendToServer) {
        if (!sendToServer) {
            saveToPlayer();
        } else {
            int[] resetCost = computeResetCost((StringBuffer)null);
            if (!Member.canAfford(resetCost[0], resetCost[1], resetCost[2], false)) {
               return;
            }
            Packet packet = Network.a(collectChanges());
            if (!Network.c(packet)) {
               saveToPlayer();
               return;
            }
         }
         // The parent is the stats screen that confirmDistribution attached. It is null when the
         // dialog was opened from the close path with a null screen, in which case the dialog is
         // the only thing to close.
         Screen parent = screen.getParent();
         if (parent == null) {
            // Reloads with keepOriginal true so originalStats and editedStats match the player's
            // current fields again, and the next confirmation diffs from here.
            loadPlayer(player, true);
            Screen.dismissTop();
         } else {
            // The dialog is marked dirty and the parent stats screen is redrawn from the reloaded
            // state. A failure during that redraw is swallowed so the allocation still counts as
            // finished.
            screen.setDirty();
            loadPlayer(player, true);

            try {
               showPlayerInfo(parent, player, true, false, false);
            } catch (Exception ignored) {
            }
         }

         // Flag 256 is set by confirmDistribution in the flag-128 mode. Here it closes the top
         // screen once more and calls Game.a(24), matching the Game.a(23) made when that dialog
         // opened.
         if (screen.hasFlag(256)) {
            Screen.dismissTop();
            Game.a(24);
         }
      }

	/**
	 * Does nothing for a null member. Otherwise it redraws the summary view for the player or
	 * their pet and stores that member as the content's data, so later events on the screen see
	 * which unit is shown.
	 */
	private static void showUnitInfo(Screen screen, Member member) {
		if (member == null) {
			return;
		}
		showPlayerInfo(screen, (Character2) member, true, true, false);
		screen.getContent().setData(member);
	}

    /**
     * Returns false when no point has moved, which lets the close path dismiss the window at once.
     * Otherwise it opens a yes/no dialog listing the charge and the changed derived stats. The
     * dialog's renderer is this object, so its button presses come back to handleEvent. The screen
     * argument becomes the dialog's parent and may be null.
     */
    private final boolean confirmDistribution(Screen screen, boolean showOnlyChanged) {
        if (!isDifferent(editedStats, originalStats)) {
            return false;
        } else {
            StringBuffer costBuffer = new StringBuffer();
            // The charge is computed here only for its text; affordability is checked again in
            // applyAllocation when the player agrees.
            computeResetCost(costBuffer);
            String dialogTitle = Strings.get(139);
            StringBuffer content = new StringBuffer();
            content.append(costBuffer.toString()).append("\n");
            StringBuffer diffBuffer = new StringBuffer();
            // The snapshot exists only after a first edit or a previous apply. Without it the
            // dialog shows just the charge line.
            if (this.originalPlayer != null) {
                diffBuffer.append("Thuộc tính thay đổi như sau: \n");
                // Each id is a getStat index read from both the snapshot and the live player. Rows
                // whose value did not change are left out by appendChange.
                appendChange(diffBuffer, 29, "HP Tối Đa");
                appendChange(diffBuffer, 30, "MP Tối Đa");
                appendChange(diffBuffer, 31, "Tốc độ");
                appendChange(diffBuffer, 36, "Lực Chém");
                appendChange(diffBuffer, 37, "Lực Đâm");
                appendChange(diffBuffer, 38, "Ma Công");
                appendChange(diffBuffer, 39, "Phòng Chém");
                appendChange(diffBuffer, 40, "Phòng Đâm");
                appendChange(diffBuffer, 41, "Ma Thủ");
                appendChange(diffBuffer, 42, "Né Tránh");
                appendChange(diffBuffer, 48, "Kháng Trạng Thái");
                appendChange(diffBuffer, 49, "Miễn Sát Thương");
                appendChange(diffBuffer, 53, "Thấu Rõ");
            }

            content.append(diffBuffer.toString());
            Screen dialog = Screen.createDialogPair(dialogTitle, Format.format("Mi đồng ý phân phối như vậy không? \n%U", content.toString()), Strings.get(23), Strings.get(4), 6);
            dialog.setRenderer(this);
            dialog.setParent(screen);
            // In flag-128 mode the dialog is tagged with 256, so applyAllocation closes one more
            // screen after the allocation is handled.
            if (showOnlyChanged) {
                dialog.setFlag(true, 256);
                Game.a(23);
            }

            return true;
        }
    }

    /**
     * Moves one point between the pool and the selected primary stat: delta is +1 or -1. It acts
     * only for the game's own player and only after StartupCheck.ensureRegistered succeeds. The
     * selected row's data is the stat id 6 to 10 that showPlayerInfo stored, and subtracting 6
     * gives the array index.
     */
    private final void addStatPoint(Screen screen, int delta) {
        if (this.player != Game.player) {
            return;
        }
        if (!StartupCheck.ensureRegistered()) {
            return;
        }
        ItemList list = screen.getButton(4);
        if (list == null) {
            return;
        }
        boolean showOnlyChanged = screen.hasFlag(128);
        // Adding needs at least one free point. Removing is allowed with an empty pool because it
        // refills the pool.
        if (delta > 0 && this.player.getStat(4) <= 0) {
            return;
        }
        Control control = list.selected;
        if (control != null && control.getData() != null) {
            boolean changed = false;
            int selectedStat = ((Integer) control.getData()).intValue() - 6;
            if (selectedStat < 0 || selectedStat >= this.editedStats.length) {
                return;
            }
            // A working value can never go below 0.
            if (this.editedStats[selectedStat] + delta < 0) {
                return;
            }
            if (this.player.getStat(4) - delta < 0) {
                return;
            }
            // In flag-128 mode a stat may not drop below its loaded value. Example: original 10,
            // edited 10, delta -1 gives 9 < 10, so the change is refused and the hint is logged.
            // Without the flag the same move is allowed and later charged as one removed point.
            if (!showOnlyChanged || MathUtil.isOutOfRange(selectedStat, this.originalStats) || this.editedStats[selectedStat] + delta >= this.originalStats[selectedStat]) {
                // Game.a(22) is called only on the first accepted edit in flag-128 mode, because
                // the snapshot is still null at that moment.
                if (showOnlyChanged && this.originalPlayer == null) {
                    Game.a(22);
                }
                int[] arrayStats = this.editedStats;
                arrayStats[selectedStat] += delta;
                // The copy is taken before the first addStat, so the diffs in the dialog compare
                // against the pre-edit derived stats.
                if (this.originalPlayer == null) {
                    this.originalPlayer = this.player.copy();
                }
                // The live player changes at once and the pool moves the other way. Example: +1 on
                // strength calls addStat(6, 1) and then addStat(4, -1).
                this.player.addStat(((Integer) control.getData()).intValue(), delta);
                this.player.addStat(4, -delta);
                changed = true;
            } else if (Log.isIdle()) {
                Log.add("Nhấn vào /c00ff00“+”/p tiến hành /c00ff00cộng điểm/p");
            }

            if (changed) {
                try {
                    // Redrawn with ui false, so only values and colors update; labels and each
                    // row's stat id stay as they are.
                    showPlayerInfo(screen, this.player, false, false, false);
                } catch (Exception ignored) {
                }
            }
        }

    }

	/**
	 * Only index 0 on a selected row opens a description. The figures are computed against a fresh
	 * Character2 at the player's own level, which gives the same-level numbers the templates show.
	 * The dialog body is the template for the row's data index, with its placeholders filled from
	 * the statTexts row of the same index.
	 */
	private final void showStatDescription(Screen screen, int index) {
		ItemList itemList = screen.getButton(35);
		if (itemList == null) {
			return;
		}
		Control control = itemList.selected;
		if (control == null) {
			return;
		}
		Object statObj = control.getData();
		if (index != 0) {
			return;
		}
		// The cast relies on the rows of list 35 carrying Integer data, as addRow sets for every
		// row of the derived-stats tab.
		int statIndex = ((Integer) statObj).intValue();
		Character2 player = this.player;
		// a reference character of the same level, used for the same-level figures
		Character2 sameLevelTarget = new Character2();
		sameLevelTarget.setLevel(player.getLevel());
		Battle battle = new Battle();
		String levelText = String.valueOf(player.getLevel());
		String minAttack = String.valueOf(player.getStat(33));
		String maxAttack = String.valueOf(player.getStat(34));
		String attackTimes = String.valueOf(player.getStat(35));
		String slashReduction = String.valueOf(battle.a(8, player, sameLevelTarget, null));
		String pierceReduction = String.valueOf(battle.a(9, player, sameLevelTarget, null));
		String magicReduction = String.valueOf(battle.a(10, player, sameLevelTarget, null));

		int magicHitRaw = battle.a(3, player, sameLevelTarget, null);
		// The magic hit chance is capped at 100 before display. Example: a raw 130 shows as 100.
		int magicHitClamped = magicHitRaw > 100 ? 100 : magicHitRaw;

		String magicHitChance = String.valueOf(magicHitClamped);
		String magicBonus = MathUtil.formatNumber(player.getStat(44), 1);
		String criticalChance = String.valueOf(battle.a(14, player, sameLevelTarget, null));
		int statusResistRaw = player.getStat(48);
		// Status resistance is capped at 700 before formatting, so a raw 850 is formatted from
		// 700.
		String statusResist = MathUtil.formatNumber(statusResistRaw > 700 ? 700 : statusResistRaw, 1);
		String damageImmunity = MathUtil.formatNumber(player.getStat(49), 1);
		String blockChance = String.valueOf(battle.a(21, player, sameLevelTarget, null));
		String armorPierce = String.valueOf(player.getStat(52));
		String magicPierce = String.valueOf(player.getStat(59));
		String forcedAccuracy = String.valueOf(player.getStat(46));
		String hpRegen = String.valueOf(player.getStat(60));
		String mpRegen = String.valueOf(player.getStat(61));
		String physicalCounter = String.valueOf(battle.a(23, player, sameLevelTarget, null));
		String magicCounter = String.valueOf(battle.a(24, player, sameLevelTarget, null));
		String hpDrain = String.valueOf(MathUtil.formatNumber(player.getStat(57), 1));
		String mpDrain = String.valueOf(MathUtil.formatNumber(player.getStat(58), 1));
		String perception = String.valueOf(battle.a(22, player, sameLevelTarget, null));
		Format.format(Strings.get(177), String.valueOf(player.getTier()));
		// Difference between the total and the base max HP. A positive value gets an explicit plus
		// sign, so 120 - 100 shows as +20. A negative value keeps its own minus sign and zero
		// shows as 0.
		int maxHpBonus = player.getStat(29) - player.getBaseStat(29);
		String hpBonus = maxHpBonus > 0 ? "+" + maxHpBonus : String.valueOf(maxHpBonus);
		int maxMpBonus = player.getStat(30) - player.getBaseStat(30);
		String mpBonus = maxMpBonus > 0 ? "+" + maxMpBonus : String.valueOf(maxMpBonus);
		String innateText = "";
		// Character types 4 and 7 are the ones this code casts to Pet; for other types the
		// innate-state text stays empty.
		if (player.getType() == 4 || player.getType() == 7) {
			String innate = ((Pet) player).describeSkills(false, 0, true);
			if (MathUtil.isEmpty(innate)) {
				innateText = "Trân thú này không có trạng thái bẩm sinh.";
			} else {
				innateText = "Trân thú có trạng thái bẩm sinh: \n" + innate;
			}
		}

		// Row i must line up with statDescriptions[i], and both tables have 30 entries. Empty
		// arrays are for templates with no placeholder. Row 20 supplies the fixed cap "70" as its
		// second value.
		this.statTexts = new String[][] {
				{ hpBonus, mpBonus },
				{ innateText },
				new String[0],
				{ minAttack + "~" + maxAttack },
				{ attackTimes },
				new String[0],
				new String[0],
				new String[0],
				{ levelText, slashReduction },
				{ levelText, pierceReduction },
				{ levelText, magicReduction },
				new String[0],
				new String[0],
				{ levelText, magicHitChance, magicBonus },
				{ levelText, criticalChance },
				{ statusResist, statusResist },
				{ damageImmunity, damageImmunity },
				{ levelText, blockChance },
				{ armorPierce },
				{ magicPierce },
				{ forcedAccuracy, "70" },
				{ hpRegen },
				{ mpRegen },
				new String[0],
				{ physicalCounter, physicalCounter },
				{ magicCounter, magicCounter },
				{ hpDrain },
				{ mpDrain },
				{ perception },
				{ String.valueOf(player.getStat(250)) }
		};

        String body;
        // An out-of-range row index gets the fallback text instead of throwing.
        if (statIndex >= 0 && statIndex < this.statTexts.length) {
           body = Format.format(statIndex >= 0 && statIndex < statDescriptions.length ? statDescriptions[statIndex] : "", this.statTexts[statIndex]);
        } else {
           body = "Chưa miêu tả!";
        }

        Screen.openDialogIndexed("Miêu tả thuộc tính", body, 20, true);
     }

	/**
	 * Index 109 rebuilds the skill list while keeping its selection and scroll position. Index 0
	 * on a row holding a Skill opens that skill's menu. Other indexes, or a row without a Skill,
	 * do nothing.
	 */
	private final void applyItemEffect(Screen screen, int slotIndex) {
		if (slotIndex == 109) {
			showSkillSlots(screen, this.player, false);
			return;
		}
		ItemList itemList = screen.getButton(38);
		if (itemList == null) {
			return;
		}
		Control control = itemList.selected;
		if (control == null) {
			return;
		}
		Skill skill = (Skill) control.getData();
		if (skill == null) {
			return;
		}
		if (slotIndex == 0) {
			Skill.openMenu(this.player, skill, screen, false);
		}
	}

	/**
	 * Screen 14 is the confirmation dialog, whose buttons send (0) or roll back (1). Screen 3 is
	 * the allocation window, and its events are routed by the id of the selected left-tab row.
	 * Screens 52 and 62 are summary windows. Every path ends by asking the canvas to repaint.
	 */
	public final void handleEvent(Screen screen, int index) {
		if (this.player == null) {
			return;
		}
		switch (screen.getIndex()) {
		case 14:
			if (index == 0) {
				applyAllocation(screen, true);
			} else if (index == 1) {
				applyAllocation(screen, false);
			}
			break;
		case 3: {
			// Index 14 only rolls the player's fields back; it neither closes the window nor
			// reloads the working arrays.
			if (index == 14) {
				saveToPlayer();
				break;
			}
			if (index == 1) {
				// With no pending edits the window closes at once. Otherwise the dialog opens with
				// a null parent, so applyAllocation closes it after the choice.
				if (!confirmDistribution((Screen) null, screen.hasFlag(128))) {
					Screen.dismissTop();
				}
				break;
			}
			ItemList leftGrid = (ItemList) screen.getComponentById(2);
			if (leftGrid == null) {
				break;
			}
			// When no tab row is selected, events go to the allocation tab (29).
			int tab = 29;
            Control control;
			if ((control = leftGrid.selected) != null) {
				tab = control.getId();
			}

			switch (tab) {
			case 29:
				// Index 2 removes a point, 3 adds one, and 0 opens the confirmation, but only
				// while the stat list is visible.
				if (index == 2) {
					addStatPoint(screen, -1);
				} else if (index == 3) {
					addStatPoint(screen, 1);
				} else if (index == 0) {
					Container statList = screen.getButton(4);
					if (statList != null && statList.isVisible()) {
						confirmDistribution(screen, screen.hasFlag(128));
					}
				}
				break;
			case 30:
				showStatDescription(screen, index);
				break;
			case 31:
				applyItemEffect(screen, index);
				break;
			case 32:
				// The selected position in list 35 indexes both infoDescriptions and the infoTexts
				// rebuilt below.
				ItemList infoList = (ItemList) screen.getComponentById(35);
				if (infoList != null && infoList.selected != null) {
					int valueIndex = infoList.selectedIndex;
					if (index == 0) {
						String title = Strings.get(15);
						Character2 player = this.player;
						if (player != null) {
							String gold = String.valueOf(player.getStat(11));
							String boundGold = String.valueOf(player.getStat(12));
							String copper = String.valueOf(player.getStat(13));
							String roleInfo = "";
							// Each title bonus with a positive stat id adds its description, so
							// zero, one or two bonuses can show.
							if (player.bonusStatA > 0) {
								roleInfo = String.valueOf(roleInfo)
										+ Numbers.describe(player.bonusStatA, player.bonusValueA);
							}

							if (player.bonusStatB > 0) {
								roleInfo = String.valueOf(roleInfo)
										+ Numbers.describe(player.bonusStatB, player.bonusValueB);
							}

							// Without any bonus text the row shows a fixed hint instead of an
							// empty value.
							if (MathUtil.isEmpty(roleInfo)) {
								roleInfo = "Dùng danh hiệu mới có thể giúp nhân vật nhận được mọi thuộc tính của danh hiệu ";
							}

							String title2 = "VIP";
							String privileges = "Mọi nhân vật của tài khoản này đều có đặc quyền VIP: \n1.Có /c00ff00Tinh Linh VIP/p, tăng thuộc tính tinh linh bảo vệ.\n2.Có hiện /c00ff00đánh dấu thân phận VIP/p.\n3.Có quyền mua ở /c00ff00Tiệm VIP/p.\n 4.Có quyền dùng /c00ff00Đạo cụ và trang bị VIP/p.\n5.Có/c00ff00thành tựu của VIP/p.\n 6.Tiến hành /c00ff00Vấn Đáp VIP/p, hàng ngày nhận được phần thưởng phong phú.\n 7.Có thể bán đạo cụ thừa/c00ff00mọi lúc mọi nơi/p.\n8.Có /c00ff00kho cá nhân VIP/p.\n9. Hàng ngày đăng nhập đều có thể nhận /c00ff00lễ vật VIP/p.\n10. Thành viên quốc gia VIP hàng tháng có thể nhận lễ vật hệ thống 1 lần ";
							String info = String.valueOf(Format.format("Sau khi mở %U;", title2)) + privileges;
							// The remaining VIP time is shown only for the game's own VIP player.
							// It is the equipped slot-17 item's expiry minus the current time, and
							// 0 when nothing is equipped there.
							if (player == Game.player && Game.isVip(player)) {
								long expiryTime = 0L;
								Item2 vipEntry;
								if (player.inventory != null && (vipEntry = player.inventory.getEquipped(17)) != null) {
									expiryTime = vipEntry.expireTime - System.currentTimeMillis();
								}

								info = Format.format("Kì hạn %U của bạn còn:  %U", new String[] { title2,
										String.valueOf(Commander.b(expiryTime)) + "\n" + privileges });
							}

							// The 17 rows line up with infoDescriptions. Row 6 carries stats 0 and
							// 1, row 7 the VIP text and row 14 the title bonuses.
							infoTexts = new String[][] { { gold }, { boundGold }, { copper }, new String[0],
									new String[0], new String[0],
									{ String.valueOf(player.getStat(0)), String.valueOf(player.getStat(1)) },
									{ info }, new String[0], new String[0], new String[0],
									new String[0], new String[0], new String[0], { roleInfo },
									new String[0], new String[0] };
						}

						// An index outside the description table shows the fallback text.
						Screen.openDialogIndexed(title,
								valueIndex >= 0 && valueIndex < infoDescriptions.length ? Format.format(
										infoDescriptions[valueIndex], infoTexts[valueIndex]) : "Chưa miêu tả!", 6, true);
					}
				}
				break;
			case 34:
				// On the ranking tab, index 50 refreshes the rows, and only when the screen has a
				// paginator.
				Paginator pager = screen.getPaginator();
				if (pager != null && index == 50) {
					refreshRankInfo(screen);
				}
			}
			break;
		}
		case 52:
		case 62: {
			// Index 1 tells the parent screen with code 107 and marks this screen dirty.
			if (index == 1) {
				if (screen.getParent() != null) {
					screen.getParent().notifyRenderer(107);
				}

				screen.setDirty();
			} else {
				ItemList leftGrid = (ItemList) screen.getComponentById(2);
				if (leftGrid != null && leftGrid.selected != null) {
					int valueID = leftGrid.selected.getId();
					switch (valueID) {
					case 29:
						// 4/6 that reach the stats tab (Screen.handleNavigation sends them as 2/3)
						// show it in place of the contract tab (55, 58 and 59)
						if (index == 2 || index == 3)
							showInfoWithDetails(screen, this.player, 29, true);
						break;
					case 30:
						showStatDescription(screen, index);
						break;
					case 31:
						applyItemEffect(screen, index);
						break;
					// Indexes 107 and 50 reload the summary and its buttons. 112 is forwarded to
					// the parent and answered with code 1 on this screen. 4 and 5 switch between
					// the player and the pet using tab list 76. 0 opens the pet menu.
					case 60:
						if (index != 107 && index != 50) {
							if (index == 112) {
								if (screen.getParent() != null) {
									screen.getParent().notifyRenderer(112);
								}

								screen.notifyRenderer(1);
							} else if (index != 4 && index != 5) {
								if (index == 0) {
									// The menu kind defaults to 2 and is taken from the parent
									// when the parent's index is 61.
									byte kind = 2;
									if (screen.getParent() != null && screen.getParent().getIndex() == 61) {
										kind = screen.getParent().getKind();
									}
									MenuFactory.showPetMenu(screen, screen.getUserData(), kind);
								}
							} else {
								ItemList unitTabs;
								if ((unitTabs = screen.getButton(76)) != null) {
									if (unitTabs.selectedIndex == 0) {
										showUnitInfo(screen, (Member) this.player);
									} else {
										showUnitInfo(screen, this.player.getPet());
									}
								}
							}
						} else {
							showPlayerInfo(screen, this.player, true, true, false);
							// Screen 62 holds a Hireling as its user data and gets hire buttons;
							// the other summary screen holds a Pet and gets pet buttons.
							if (screen.getIndex() == 62) {
								setHireButtons(screen, (Hireling) screen.getUserData());
							} else {
								setFusionButtons(screen, (Pet) screen.getUserData());
							}
						}
					}
				}
			}
			break;
		}
		}

		// the canvas redraws the screen, which stays open
		if (MainCanvas.instance != null)
			MainCanvas.instance.repaint();
	}

	/**
	 * Only marks the screen dirty; it does not roll back pending edits.
	 */
	public final void dismiss(Screen screen) {
		screen.setDirty();
	}

	/**
	 * Rebuilds the action menu (id 59) from copies of template item 1. Kind 3 leaves the menu
	 * empty and kind 0 offers a single hire action (11136). Other kinds get a fight or rest toggle
	 * (11131 or 11132), chosen by whether the game's player already lists this hireling, followed
	 * by action 11134.
	 */
	public static void setHireButtons(Screen screen, Hireling hireling) {
		if (screen == null || hireling == null) {
			return;
		}
		Container actionMenu;
		if ((actionMenu = (ItemList) screen.getComponentById(59)) == null) {
			return;
		}
		actionMenu.clear();
		Control menuItem;
		if ((menuItem = screen.getItem(1)) == null) {
			return;
		}
		Label label = null;
		byte parentKind;
		// When the early returns are not taken, the layout is recentered whichever branch runs,
		// including the kind-3 case that adds nothing.
		if ((parentKind = screen.getKind()) != 3) {
			if (parentKind != 0) {
				Member selectedMember;
				if ((selectedMember = Game.player) != null) {
					label = (Label) menuItem.copy();
					boolean isInChallenge = selectedMember.findMember(hireling.id) != null;
					String buttonText = isInChallenge ? "Nghỉ" : "Chiến";
					label.setText(buttonText);
					label.setActionId(isInChallenge ? 11132 : 11131);
					actionMenu.add(label);
				}
				label = (Label) menuItem.copy();
				label.setText("Không thuê");
				label.setActionId(11134);
				actionMenu.add((Control) label);
			} else {
				label = (Label) menuItem.copy();
				label.setText("Thuê");
				label.setActionId(11136);
				actionMenu.add((Control) label);
			}
		}

		screen.centerLayout();
	}

	/**
	 * Rebuilds the pet action row (id 59) from copies of template item 4. Kind 4 is party mode.
	 * Outside party mode a pet without an itemRecord gets no buttons at all.
	 */
	public static void setFusionButtons(Screen screen, Pet pet) {
		boolean party = screen.getKind() == 4;
		if (screen == null || pet == null || pet.itemRecord == null && !party) {
			return;
		}
		Container fusionButtons;
		if ((fusionButtons = (ItemList) screen.getComponentById(59)) == null) {
			return;
		}
		fusionButtons.clear();
		Control fusionController;
		if ((fusionController = (Label) screen.getItem(4)) == null) {
			return;
		}
		// A pet not owned by the game's player hides the back button and gets a close action
		// (998). In party mode it also gets the two fusion actions 11327 and 11328.
		if (pet.owner == null || pet.owner != Game.player) {
			Control backButton;
			if ((backButton = (Label) screen.getComponentById(11130)) != null) {
				backButton.setVisible(false);
			}

			Label closeButton;
			(closeButton = (Label) fusionController.copy()).setText(Strings.get(4));
			closeButton.setActionId(998);
			fusionButtons.add((Control) closeButton);
			if (party) {
				(closeButton = (Label) fusionController.copy()).setText("Hợp thành ngay");
				closeButton.setActionId(11327);
				fusionButtons.add((Control) closeButton);
				(closeButton = (Label) fusionController.copy()).setText("Chọn tài liệu");
				closeButton.setActionId(11328);
				fusionButtons.add((Control) closeButton);
			}
		} else {
			// An owned pet in party mode gets only the close action and the back button is hidden.
			if (party) {
				Control backButton;
				if ((backButton = (Label) screen.getComponentById(11130)) != null) {
					backButton.setVisible(false);
				}

				Label closeButton;
				(closeButton = (Label) fusionController.copy()).setText(Strings.get(4));
				closeButton.setActionId(998);
				fusionButtons.add((Control) closeButton);
				screen.centerLayout();
				return;
			}
			Label button;
			// The first button toggles: the player's current pet gets the rest action 11132 and
			// any other pet gets 11131. Actions 11134, 11135, 11137, 11138 and 11139 follow.
			if (pet == Game.player.getPet()) {
				(button = (Label) fusionController.copy()).setText("Nghỉ");
				button.setActionId(11132);
				fusionButtons.add((Control) button);
			} else {
				(button = (Label) fusionController.copy()).setText("Chiến");
				button.setActionId(11131);
				fusionButtons.add((Control) button);
			}

			(button = (Label) fusionController.copy()).setText("P.sinh");
			button.setActionId(11134);
			fusionButtons.add((Control) button);
			(button = (Label) fusionController.copy()).setText("Đạo cụ");
			button.setActionId(11135);
			fusionButtons.add((Control) button);
			(button = (Label) fusionController.copy()).setText("T.Sinh");
			button.setActionId(11137);
			fusionButtons.add((Control) button);
			(button = (Label) fusionController.copy()).setText("T.Tủy");
			button.setActionId(11138);
			fusionButtons.add((Control) button);
			(button = (Label) fusionController.copy()).setText("T.năng");
			button.setActionId(11139);
			fusionButtons.add((Control) button);
		}

		screen.centerLayout();
	}

	/**
	 * leftOnly is not read. The page opens as the first view with the allocation layout.
	 */
	public static void showInfo(Screen screen, Object object, int type, boolean leftOnly) {
		showInfoPage(screen, object, type, true, false);
	}

	/**
	 * Same as showInfo, but with the summary panel layout (55, 58, 59).
	 */
	public static void showInfoWithDetails(Screen screen, Object object, int type, boolean leftOnly) {
		showInfoPage(screen, object, type, true, true);
	}

	/**
	 * Any exception, including a failed cast to Character2, silently abandons the page, leaving
	 * whatever was already changed. On the first view, initialTab hides every tab's panels and the
	 * chosen case adds back only its own panel. Type -1 picks the summary tab (60) or the
	 * allocation tab (29) depending on the layout.
	 */
	private static final void showInfoPage(Screen screen, Object object, int type, boolean initialTab,
			boolean showEquipmentDetails) {
		if (screen == null) {
			return;
		}
		if (object == null) {
			return;
		}
		try {
			Character2 character = (Character2) object;
			screen.getContent().setData(character);
			if (type == -1) {
				if (showEquipmentDetails) {
					type = 60;
				} else {
					type = 29;
				}
			}
			// The ranking config and the photo data are installed only once, on the first view of
			// a paginator that has no config yet.
			if (type == 34) {
				Paginator pager = (Paginator) screen.getUserData();
				if (initialTab && pager.getConfig() == null) {
					pager.setConfig(Config2.fromPlayer(character));
					pager.data = Photo.getPhotos();
				}
			}
			if (initialTab) {
				boolean isEquipScreen = showEquipmentDetails;
				Container content = screen.getContent();
				// The summary layout hides panels 55, 58 and 59 and the allocation layout hides 3,
				// 5, 4 and 3301. Panels 37, 35, 54 and 2 are hidden in both.
				if (isEquipScreen) {
					content.setChildVisible(screen.getComponentById(55), false);
					content.setChildVisible(screen.getComponentById(58), false);
					content.setChildVisible(screen.getComponentById(59), false);
				} else {
					content.setChildVisible(screen.getComponentById(3), false);
					content.setChildVisible(screen.getComponentById(5), false);
					content.setChildVisible(screen.getComponentById(4), false);
					content.setChildVisible(screen.getComponentById(3301), false);
				}
				content.setChildVisible(screen.getComponentById(37), false);
				content.setChildVisible(screen.getComponentById(35), false);
				content.setChildVisible((Container) screen.getComponentById(54), false);
				content.setChildVisible((ItemList) screen.getComponentById(2), false);
			}
			switch (type) {
			case 29:
				showPlayerInfo(screen, character, initialTab, false, true);
				break;
			case 30: {
				ItemList panelList;
				if ((panelList = (ItemList) screen.getComponentById(35)) == null) {
					Screen template;
					// On first use, the list and its row template are taken from a screen created
					// with index 31 and kept as children, so later calls find them by id.
					panelList = (ItemList) (template = Screen.create(31)).getComponentById(35);
					screen.addChild(panelList);
					screen.addChild(template.getComponentById(36));
				}
				screen.getContent().add(panelList);
				panelList.removeAll();
				Container leftPanel = (Container) screen.getComponentById(36);
				// Only type 3 gets the tier row (data 0), filled from stat 118.
				if (character.getType() == 3) {
					addRow(panelList, leftPanel, new Integer(0), "Cấp Thần Kì ",
							Format.format(Strings.get(177), new StringBuffer().append("").append(character.getStat(118)).toString()));
				}
				// Types 4 and 7 get the innate-state row (data 1), and an empty skill description
				// shows as a fixed word.
				if (character.getType() == 4 || character.getType() == 7) {
					String desc;
					if (MathUtil.isEmpty(desc = ((Pet) character).describeSkills(true, 3, false))) {
						desc = "Không";
					}
					addRow(panelList, leftPanel, new Integer(1), "Trạng thái bẩm sinh", desc);
				}
				addRow(panelList, leftPanel, new Integer(2), "Tốc Độ Ra Đòn",
						new StringBuffer().append("").append(character.getStat(31)).toString());
				// The same data 3 row is titled weapon damage or attack power according to
				// weaponAttack, with the min~max range from stats 33 and 34.
				addRow(panelList, leftPanel, new Integer(3), character.weaponAttack ? "S.Thương Vũ Khí" : "Lực Tấn Công",
						new StringBuffer().append(character.getStat(33)).append("~").append(character.getStat(34)).toString());
				addRow(panelList, leftPanel, new Integer(4), "Lần Tấn Công",
						new StringBuffer().append("").append(character.getStat(35)).toString());
				addRow(panelList, leftPanel, new Integer(5), "Lực Chém",
						new StringBuffer().append("").append(character.getStat(36)).toString());
				addRow(panelList, leftPanel, new Integer(6), "Lực Đâm",
						new StringBuffer().append("").append(character.getStat(37)).toString());
				addRow(panelList, leftPanel, new Integer(7), "Ma Công",
						new StringBuffer().append("").append(character.getStat(38)).toString());
				addRow(panelList, leftPanel, new Integer(8), "Phòng Chém",
						new StringBuffer().append("").append(character.getStat(39)).toString());
				addRow(panelList, leftPanel, new Integer(9), "Phòng Đâm",
						new StringBuffer().append("").append(character.getStat(40)).toString());
				addRow(panelList, leftPanel, new Integer(10), "Ma Thủ",
						new StringBuffer().append("").append(character.getStat(41)).toString());
				addRow(panelList, leftPanel, new Integer(11), "Né Tránh",
						new StringBuffer().append("").append(character.getStat(42)).toString());
				addRow(panelList, leftPanel, new Integer(12), "Chuẩn Vật Lý",
						new StringBuffer().append("").append(character.getStat(43)).toString());
				addRow(panelList, leftPanel, new Integer(13), "Chuẩn Ma Pháp",
						new StringBuffer().append("").append(character.getStat(44)).toString());
				addRow(panelList, leftPanel, new Integer(14), "Điểm Chí Mạng",
						new StringBuffer().append("").append(character.getStat(45)).toString());
				// rows below are shown only when non-zero, unless stat 106 exceeds 10
				boolean showAll = character.getStat(106) > 10;
				int value = character.getStat(48);
				if (showAll || value > 0) {
					addRow(panelList, leftPanel, new Integer(15), "Kháng Trạng Thái",
							new StringBuffer().append(value).append("").toString());
				}
				value = character.getStat(49);
				if (showAll || value > 0) {
					addRow(panelList, leftPanel, new Integer(16), "Miễn Sát Thương",
							new StringBuffer().append(value).append("").toString());
				}
				value = character.getStat(51);
				if (showAll || value > 0) {
					addRow(panelList, leftPanel, new Integer(17), "Đỡ Đòn",
							new StringBuffer().append(value).append("").toString());
				}
				value = character.getStat(52);
				if (showAll || value > 0) {
					addRow(panelList, leftPanel, new Integer(18), "Phá Giáp",
							new StringBuffer().append(value).append("").toString());
				}
				value = character.getStat(53);
				if (showAll || value > 0) {
					// Row data is the statDescriptions index, not the position in the list. This
					// row carries 28 and shows among rows 18 to 23, so its description is template
					// 28.
					addRow(panelList, leftPanel, new Integer(28), "Thấu Rõ",
							new StringBuffer().append("").append(value).toString());
				}
				value = character.getStat(54);
				if (showAll || value > 0) {
					addRow(panelList, leftPanel, new Integer(23), "Thuẫn Pháp Lực",
							new StringBuffer().append("").append(value).toString());
				}
				value = character.getStat(55);
				if (showAll || value > 0) {
					addRow(panelList, leftPanel, new Integer(24), "Phản Kích",
							new StringBuffer().append("").append(value).toString());
				}
				value = character.getStat(56);
				if (showAll || value > 0) {
					addRow(panelList, leftPanel, new Integer(25), "Phản Ma",
							new StringBuffer().append("").append(value).toString());
				}
				value = character.getStat(57);
				if (showAll || value > 0) {
					addRow(panelList, leftPanel, new Integer(26), "Hút HP",
							new StringBuffer().append("").append(value).toString());
				}
				value = character.getStat(58);
				if (showAll || value > 0) {
					addRow(panelList, leftPanel, new Integer(27), "Hút MP",
							new StringBuffer().append("").append(value).toString());
				}
				value = character.getStat(59);
				if (showAll || value > 0) {
					addRow(panelList, leftPanel, new Integer(19), "Xuyên Ma Pháp",
							new StringBuffer().append("").append(value).toString());
				}
				value = character.getStat(46);
				if (showAll || value > 0) {
					addRow(panelList, leftPanel, new Integer(20), "Ép Chuẩn Xác",
							new StringBuffer().append(value).append("%").toString());
				}
				value = character.getStat(60);
				if (showAll || value > 0) {
					addRow(panelList, leftPanel, new Integer(21), "Tự Hồi HP",
							new StringBuffer().append("").append(value).toString());
				}
				value = character.getStat(61);
				if (showAll || value > 0) {
					addRow(panelList, leftPanel, new Integer(22), "Tự Hồi MP",
							new StringBuffer().append("").append(value).toString());
				}
				// The shield row (data 29) is added whatever its value, unlike the optional rows
				// above.
				value = character.getStat(250);
				addRow(panelList, leftPanel, new Integer(29), "Hộ thuẫn miễn thương",
						new StringBuffer().append(value).append("").toString());
				// Selecting the first row gives showStatDescription a selected row straight away.
				panelList.select(0);
				screen.centerLayout();
				break;
			}
			// On first use, the skill panel and its helper controls (38, 39, 40, 21) are borrowed
			// from a screen created with index 32.
			case 31: {
				if (screen != null) {
					Control skillPanel;
					if ((skillPanel = screen.getComponentById(37)) == null) {
						Screen template;
						skillPanel = (template = Screen.create(32)).getComponentById(37);
						screen.addChild(skillPanel);
						screen.addChild(template.getComponentById(38));
						screen.addChild(template.getComponentById(39));
						screen.addChild(template.getComponentById(40));
						screen.addChild(template.getComponentById(21));
					}
					screen.getContent().add(skillPanel);
				}
				showSkillSlots(screen, character, true);
				break;
			}
			// Same lazy borrowing as the stats tab. Rows tagged 30 to 35 get currency and point
			// icons in addRow, and rows added through addLine carry no data.
			case 32: {
				ItemList sideList;
				if ((sideList = (ItemList) screen.getComponentById(35)) == null) {
					Screen template;
					sideList = (ItemList) (template = Screen.create(31)).getComponentById(35);
					screen.addChild(sideList);
					screen.addChild(template.getComponentById(36));
				}
				screen.getContent().add(sideList);
				sideList.removeAll();
				Container sidePanel = (Container) screen.getComponentById(36);
				addRow(sideList, sidePanel, new Integer(30), Member.currencyName(11),
						new StringBuffer().append(character.getStat(11)).append("").toString());
				addRow(sideList, sidePanel, new Integer(31), Member.currencyName(12),
						new StringBuffer().append(character.getStat(12)).append("").toString());
				addRow(sideList, sidePanel, new Integer(32), Member.currencyName(13),
						new StringBuffer().append(character.getStat(13)).append("").toString());
				addRow(sideList, sidePanel, new Integer(33), "\t    Vinh dự",
						new StringBuffer().append(character.getStat(68)).append("").toString());
				addRow(sideList, sidePanel, new Integer(34), "\t    Thi đấu",
						new StringBuffer().append(character.arenaPoints).append("").toString());
				addRow(sideList, sidePanel, new Integer(35), "\t    Khiêu chiến",
						new StringBuffer().append(character.challengePoints).append("").toString());
				addLine(sideList, sidePanel, "EXP Thần Kì",
						new StringBuffer().append(MathUtil.formatNumber(character.getStat(0), 1))
								.append("/").append(MathUtil.formatNumber(character.getStat(1), 1)).toString());
				String rank = "Thường";
				if (Game.isVip(character)) {
					String vipLevel = "";
					if (character.getVipLevel() > 1) {
						vipLevel = Format.format(Strings.get(177), new StringBuffer().append(character.getVipLevel()).append("").toString());
					}
					rank = new StringBuffer().append("VIP").append(vipLevel).toString();
				}
				addLine(sideList, sidePanel, "Địa vị", new StringBuffer().append("").append(rank).toString());
				// Storage is shown as stat 15 over a fixed 60.
				addLine(sideList, sidePanel, "Số ô kho",
						new StringBuffer().append("").append(character.getStat(15)).append("/").append(60).toString());
				addLine(sideList, sidePanel, "Số quái giết",
						new StringBuffer().append("").append(character.getStat(18)).toString());
				addLine(sideList, sidePanel, "PK thắng",
						new StringBuffer().append("").append(character.getStat(19)).toString());
				addLine(sideList, sidePanel, "Tỉ lệ PK thắng",
						new StringBuffer().append("").append(character.pkWinRate).toString());
				addLine(sideList, sidePanel, "Bạn đời", MathUtil.isEmpty(character.spouseName) ? "Không" : character.spouseName);
				addLine(sideList, sidePanel, "Sư đồ",
						character.mentorRole == 1 ? "Sư phụ" : (character.mentorRole == 2 ? "Đệ tử" : "Không"));
				addLine(sideList, sidePanel, "Danh hiệu", MathUtil.isEmpty(character.getTitle()) ? "Không"
						: character.getTitle());
				addLine(sideList, sidePanel, "Viện quân", MathUtil.isEmpty(character.allyName) ? "Không"
						: character.allyName);
				addLine(sideList, sidePanel, "Yêu thầm", MathUtil.isEmpty(character.crushName) ? "Không" : character.crushName);
				sideList.select(0);
				screen.centerLayout();
				break;
			}
			// When panel 3301 is missing, all children of a screen created with index 33 are
			// copied in once.
			case 34: {
				if (initialTab) {
					Container container;
					if ((container = (Container) screen.getComponentById(3301)) == null) {
						screen.copyChildren(Screen.create(33));
						container = (Container) screen.getComponentById(3301);
					}
					screen.getContent().add(container);
					container.layout();
				}
				refreshRankInfo(screen);
				break;
			}
			case 60:
				showPlayerInfo(screen, character, initialTab, true, true);
			}
			// The description panel and the left tab grid are added after the tab content. The
			// grid selects the row whose id equals the shown type.
			if (initialTab) {
				Container descPanel;
				if ((descPanel = (Container) screen.getComponentById(54)) != null) {
					screen.getContent().add(descPanel);
				}
				ItemList buttonList;
				if ((buttonList = (ItemList) screen.getComponentById(2)) != null) {
					buttonList.select(buttonList.findById(type));
					screen.getContent().add(buttonList);
				}
			}
		} catch (Exception ignored) {
			return;
		}
	}

	/**
	 * Pairs row i of list 3302 with element i of the paginator's photo vector. Rows beyond the
	 * data show the placeholder label 3304 and hide the rest. Example: 2 photos and 5 rows give "1
	 * name" and "2  name", then three placeholders. Any exception, such as a missing config, ends
	 * the refresh silently.
	 */
	public static final void refreshRankInfo(Screen screen) {
		try {
			Paginator pager;
			Config2 config = (pager = (Paginator) screen.getUserData()).getConfig();
			Vector data = (Vector) pager.data;
			ItemList list;
			if ((list = (ItemList) screen.getComponentById(3302)) != null) {
				for (int i = 0; i < list.size(); ++i) {
					Container row;
					if ((row = (Container) list.getChild(i)) != null) {
						Photo photo = null;
						if (data != null && i < data.size()) {
							photo = (Photo) data.elementAt(i);
						}

						row.setData(photo);
						Label attack = (Label) row.findById(3305);
						Control points = (Label) row.findById(3304);
						Control playerPlayTime = (Label) row.findById(11030);
						Control pvpTimes = (Label) row.findById(11029);
						if (photo != null) {
							if (points != null) {
								points.setVisible(false);
							}

							if (attack != null) {
								attack.setText(new StringBuffer().append(i + 1).append("  ").append(Photo.getCreatorName(photo)).toString());
								attack.setVisible(true);
							}

							// The play-time and PvP labels are shown only when the photo reports
							// itself as not visible.
							boolean publicMode = photo.isVisible();
							if (playerPlayTime != null) {
								playerPlayTime.setVisible(!publicMode);
							}

							if (pvpTimes != null) {
								pvpTimes.setVisible(!publicMode);
							}
						} else {
							if (points != null) {
								points.setVisible(true);
							}

							if (attack != null) {
								attack.setVisible(false);
							}

							if (playerPlayTime != null) {
								playerPlayTime.setVisible(false);
							}

							if (pvpTimes != null) {
								pvpTimes.setVisible(false);
							}
						}
					}
				}

				// A first row is selected only when nothing is selected, so an existing selection
				// survives a refresh.
				if (list.selected == null) {
					list.select(0);
				}
			}

			Label onlinePlayersCount;
			if ((onlinePlayersCount = (Label) screen.getComponentById(3310)) != null
					&& !MathUtil.isEmpty(config.title)) {
				onlinePlayersCount.setText(config.title);
			}

			ItemList onlinePlayerButtons;
			if ((onlinePlayerButtons = (ItemList) screen.getComponentById(3311)) != null) {
				// The stored choice is 1-based, and 0 or less falls back to the first button.
				// Example: choice 3 selects index 2.
				if (config.choice > 0) {
					onlinePlayerButtons.select(config.choice - 1);
				} else {
					onlinePlayerButtons.select(0);
				}
			}

			Label onlinePlayersCount2;
			if ((onlinePlayersCount2 = (Label) screen.getComponentById(3306)) != null) {
				onlinePlayersCount2.setText(config.note);
			}

			Label onlinePlayerButtons2;
			if ((onlinePlayerButtons2 = (Label) screen.getComponentById(3308)) != null) {
				onlinePlayerButtons2.setText(Config2.categoryName(config.category));
			}

			return;
		} catch (Exception ignored) {
			return;
		}
	}

	/**
	 * The selected index and the scroll position are saved before the list is cleared, so a
	 * refresh can put the user back where they were. A null character leaves the list empty.
	 * Passive, active and auto-cast groups are added in that order, each under its own header.
	 */
	private static void showSkillSlots(Screen screen, Character2 character, boolean ui) {
		if (screen == null) {
			return;
		}
		try {
			ItemList skillsList;
			int skillsListY = (skillsList = (ItemList) screen.getComponentById(38)).selectedIndex;
			int preferredCount = 0;
			if (skillsList.getScrollBar() != null) {
				preferredCount = skillsList.getScrollBar().getPosition();
			}

			skillsList.removeAll();
			if (character == null) {
				return;
			}
			Label skillTitle = (Label) screen.getComponentById(40);
			Container skillItem = (Container) screen.getComponentById(39);
			addSkillList(skillTitle, skillItem, skillsList, character, "Bị động",
					(byte) 1);
			addSkillList(skillTitle, skillItem, skillsList, character, "Chủ động",
					(byte) 3);
			addSkillList(skillTitle, skillItem, skillsList, character, "Từ động phóng",
					(byte) 2);
			screen.centerLayout();
			// The saved selection and scroll are restored only on a refresh (ui false) and when
			// the skill count is not 1; otherwise the first row is selected.
			if (!ui && character.skills.size() != 1) {
				skillsList.select(skillsListY);
				skillsList.scroll(0, -preferredCount);
			} else {
				skillsList.select(0);
			}

			Label skillPanel;
			(skillPanel = (Label) screen.getComponentById(21)).setText(new StringBuffer().append("").append(character.getStat(5)).toString());
			return;
		} catch (Exception ignored) {
			return;
		}
	}

	/**
	 * Adds one header and one row per skill of the given list type, and adds nothing when the
	 * filter yields no skills. Rows for a type-4 character that is not the player's pet hide all
	 * badges and the unable tag. For a type-3 character other than the game's player, only the
	 * unable tag is hidden.
	 */
	private static final void addSkillList(Label skillTitle, Container skillItem, ItemList skillsList,
			Character2 character, String displayName, byte skillListType) {
		if (skillTitle == null || skillItem == null || skillsList == null || character == null) {
			return;
		}
		boolean forcePipe = character.getType() == 4 && character != Game.player.getPet();
		boolean forceUnable = character.getType() == 3 && character != Game.player;
		Vector skills;
		if ((skills = Character2.filterSkills(character.skills, skillListType)) == null || skills.size() <= 0) {
			return;
		}
		Label label;
		(label = (Label) skillTitle.copy()).setText(displayName);
		skillsList.add(label);

		for (int i = 0; i < skills.size(); ++i) {
			Skill skill;
			if ((skill = (Skill) skills.elementAt(i)) != null) {
				Container skillItemClone;
				(skillItemClone = (Container) skillItem.copy()).setData(skill);
				// A non-negative index means the skill is in the character's order list, and the
				// name gets a 1-based order prefix. Example: index 0 shows order 1.
				int skillListIndex = character.indexOfSkill(skill.id);
				Label skillNameLabel;
				if ((skillNameLabel = (Label) skillItemClone.findById(3102)) != null) {
					String suffix = "";
					// The skill matching autoSkillId gets the Strings.get(158) suffix in brackets.
					if (character.autoSkillId == skill.id) {
						suffix = new StringBuffer().append("(").append(Strings.get(158)).append(")").toString();
					}
					skillNameLabel.setText(new StringBuffer()
							.append(skillListIndex >= 0 ? Format.format("(Thứ tự %U)",
									new StringBuffer().append(skillListIndex + 1).append("").toString()) : "")
							.append(skill.name).append(suffix).toString());
				}
				Label awakeSkillLabel;
				if ((awakeSkillLabel = (Label) skillItemClone.findById(3103)) != null) {
					awakeSkillLabel.setText(new StringBuffer().append("(").append(skill.getLevelText()).append(")").toString());
				}
				Badge skillBadge;
				if ((skillBadge = (Badge) skillItemClone.findById(11022)) != null) {
					// The order badge appears only in auto-cast groups (type 2). It is disabled
					// with a count of 0 when the skill is not in the order list, because
					// skillListIndex + 1 is then 0.
					skillBadge.setVisible(!forcePipe && skillListType == 2);
					skillBadge.setEnabled(skillListIndex >= 0);
					skillBadge.setCount(skillListIndex + 1);
				}
				Badge skillLockTag;
				if ((skillLockTag = (Badge) skillItemClone.findById(11039)) != null) {
					// The lock tag appears only in active groups (type 3) and is enabled only on
					// the auto skill.
					skillLockTag.setVisible(!forcePipe && skillListType == 3);
					skillLockTag.setEnabled(character.autoSkillId == skill.id);
				}
				Control skillUnableTag;
				if ((skillUnableTag = (Label) skillItemClone.findById(11020)) != null) {
					skillUnableTag.setVisible(!forcePipe);
					if (forceUnable) {
						skillUnableTag.setVisible(false);
					}
				}

				skillsList.add(skillItemClone);
			}
		}

	}

	/**
	 * A row with null data has no icon and no description index.
	 */
	private static final void addLine(ItemList panelList, Container leftPanel, String label, String info) {
		addRow(panelList, leftPanel, null, label, info);
	}

	/**
	 * Copies the row template and sets its label (3102) and value (3103). A null template adds
	 * nothing. The row data is kept even when the label is missing, because the description
	 * handlers read it.
	 */
	private static final void addRow(ItemList panelList, Container leftPanel, Object rowData, String label,
			String info) {
		if (leftPanel == null) {
			return;
		}
		Container row;
		Label labelControl;
		if ((labelControl = (Label) (row = (Container) leftPanel.copy())
				.findById(3102)) != null) {
			labelControl.setText(label);
			if (rowData != null && rowData instanceof Integer) {
				// rows tagged 30..35 get an icon index 0..5 on their label
				int idx = ((Integer) rowData).intValue();
				// Data 30 to 35 map to icon indexes 0 to 5. Example: 32 gives icon 2, and any
				// other value gets no icon.
				int ci = idx - 30;
				if (ci >= 0 && ci <= 5) {
					labelControl.setIcon((byte) ci, 4096);
				}
			}
		}
		Label infoControl;
		if ((infoControl = (Label) row.findById(3103)) != null) {
			infoControl.setText(info);
		}
		row.setData(rowData);
		panelList.add(row);
	}

	/**
	 * Fills the character views. ui refreshes the identity labels, stat names and each stat row's
	 * id, summary selects the pet or hireling layout instead of the allocation rows, and
	 * isMasterMinion first adds the panels for that layout. Any exception stops the update
	 * silently, leaving the fields already set.
	 */
	public static final void showPlayerInfo(Screen screen, Character2 character, boolean ui, boolean summary,
			boolean isMasterMinion) {
		try {
			Handler handler = screen.getRenderer();
			int[] remaining = null;
			short[] previousValues = null;
			// The working and snapshot arrays come only from an AttributeAllocator renderer.
			// Otherwise both stay null and isDifferent hides the reset button.
			if (handler != null && handler instanceof AttributeAllocator) {
				remaining = ((AttributeAllocator) handler).editedStats;
				previousValues = ((AttributeAllocator) handler).originalStats;
			}
			Pet pet = null;
			Hireling pkHireling = null;
			if (character instanceof Pet) {
				pet = (Pet) character;
			} else if (character instanceof Hireling) {
				pkHireling = (Hireling) character;
			}
			if (isMasterMinion) {
				Container content = screen.getContent();
				if (summary) {
					content.add(screen.getComponentById(55));
					content.add(screen.getComponentById(58));
					content.add(screen.getComponentById(59));
				} else {
					content.add(screen.getComponentById(3));
					content.add(screen.getComponentById(5));
					content.add(screen.getComponentById(4));
				}

				screen.centerLayout();
			}

			if (ui) {
				Label levelLabel;
				if ((levelLabel = (Label) screen.getComponentById(50)) != null) {
					levelLabel.setText(new StringBuffer().append("").append(character.getLevel()).toString());
				}

				Label idLabel;
				if ((idLabel = (Label) screen.getComponentById(51)) != null) {
					idLabel.setText(Codec.code(character.getCode()));
				}

				Label nameLabel;
				if ((nameLabel = (Label) screen.getComponentById(1)) != null) {
					nameLabel.setText(new StringBuffer()
							.append(character.getName()).append(" ")
							.append(Format.format(Strings.get(177), new StringBuffer().append(character.getLevel()).append("").toString()))
							.append("(ID:").append(Codec.code(character.getCode())).append(")").toString());
				}

				Label levelClassLabel;
				if ((levelClassLabel = (Label) screen.getComponentById(91)) != null) {
					levelClassLabel.setText(new StringBuffer()
							.append(Format.format(Strings.get(177), new StringBuffer().append(character.getLevel()).append("").toString()))
							.append(Codec.roleName(character.getRank())).toString());
				}

				Label divineLevelLabel;
				if ((divineLevelLabel = (Label) screen.getComponentById(92)) != null) {
					divineLevelLabel.setText(Format.format(Strings.get(177), new StringBuffer().append(character.getTier()).append("").toString()));
				}
			}

			Label typeLabel;
			if ((typeLabel = (Label) screen.getComponentById(52)) != null) {
				typeLabel.setText(character.getName());
			}

			Label hpLabel;
			if ((hpLabel = (Label) screen.getComponentById(9)) != null) {
				// HP shows as current (stat 2) over maximum (stat 29), and the gauge takes the
				// maximum first.
				hpLabel.setText(new StringBuffer().append(character.getStat(2)).append("/").append(character.getStat(29)).toString());
			}

			Gauge hpGauge;
			if ((hpGauge = (Gauge) screen.getComponentById(8)) != null) {
				hpGauge.setValues(character.getStat(29), character.getStat(2));
			}

			Label mpLabel;
			if ((mpLabel = (Label) screen.getComponentById(11)) != null) {
				mpLabel.setText(new StringBuffer().append(character.getStat(3)).append("/").append(character.getStat(30)).toString());
			}

			Gauge mpGauge;
			if ((mpGauge = (Gauge) screen.getComponentById(10)) != null) {
				mpGauge.setValues(character.getStat(30), character.getStat(3));
			}

			if (ui) {
				Label expLabel;
				if ((expLabel = (Label) screen.getComponentById(13)) != null) {
					expLabel.setText(new StringBuffer().append(character.getStat(0)).append("/").append(character.getStat(1)).toString());
				}

				Gauge expGauge;
				if ((expGauge = (Gauge) screen.getComponentById(12)) != null) {
					expGauge.setValues(character.getStat(1), character.getStat(0));
				}
			}

			if (ui) {
				Label classLabel;
				if ((classLabel = (Label) screen.getComponentById(15)) != null) {
					classLabel.setText(Codec.roleName(character.getRank()));
				}

				if (summary) {
					if (pet != null) {
						// Kind-4 screens show a pet that is not yet owned: they show pet.kind
						// instead of the days left and show the random label where bond or
						// comprehension is -1.
						boolean preDefined = screen.getKind() == 4;
						Label valueLabel;
						if ((valueLabel = (Label) screen.getComponentById(62)) != null) {
							valueLabel.setText(new StringBuffer().append("").append(pet.getStat(83)).toString());
						}

						if ((valueLabel = (Label) screen.getComponentById(64)) != null) {
							valueLabel.setText(Numbers.qualityName((byte) pet.getStat(82), true));
						}

						if ((valueLabel = (Label) screen.getComponentById(66)) != null) {
							if (preDefined && (pet.owner == null || pet.owner != Game.player)) {
								valueLabel.setText(new StringBuffer().append(pet.kind).append("").toString());
							} else {
								valueLabel.setText(new StringBuffer().append(pet.getDaysLeft()).append("").toString());
							}
						}

						Gauge valueGauge;
						if ((valueGauge = (Gauge) screen.getComponentById(6)) != null) {
							// Free points are drawn on a gauge with a maximum of 10, and bond and
							// comprehension on gauges of 100.
							valueGauge.setValues(10, pet.freePoints);
						}

						if ((valueGauge = (Gauge) screen.getComponentById(80)) != null) {
							valueGauge.setValues(100, pet.bond);
						}

						if ((valueGauge = (Gauge) screen.getComponentById(81)) != null) {
							valueGauge.setValues(100, pet.comprehension);
						}

						if ((valueLabel = (Label) screen.getComponentById(83)) != null) {
							if (pet.bond == -1 && preDefined) {
								valueLabel.setVisible(true);
								valueLabel.setText("Ngẫu nhiên");
							} else {
								valueLabel.setVisible(false);
							}
						}

						if ((valueLabel = (Label) screen.getComponentById(84)) != null) {
							if (pet.comprehension == -1 && preDefined) {
								valueLabel.setVisible(true);
								valueLabel.setText("Ngẫu nhiên");
							} else {
								valueLabel.setVisible(false);
							}
						}

						if ((valueLabel = (Label) screen.getComponentById(82)) != null) {
							// A VIP level above 0 sets the label's icon; otherwise flag 16384 is
							// cleared.
							if (pet.getVipLevel() > 0) {
								valueLabel.setIcon(pet.getVipLevel(), 16384);
							} else {
								valueLabel.setFlag(16384, false);
							}
						}

					}

					if (pkHireling != null) {
						Label valueCheckBox;
						if ((valueCheckBox = (Label) screen.getComponentById(71)) != null) {
							valueCheckBox.setChecked(pkHireling.isActive());
						}

						Gauge valueGauge;
						if ((valueGauge = (Gauge) screen.getComponentById(74)) != null) {
							valueGauge.setValues(100, pkHireling.loyalty);
						}

						Label valueLabel;
						if ((valueLabel = (Label) screen.getComponentById(70)) != null) {
							valueLabel.setText(Numbers.format(pkHireling.salary));
						}

						if ((valueLabel = (Label) screen.getComponentById(65)) != null) {
							valueLabel.setText(Numbers.format(pkHireling.contractDays));
						}

						// A lent hireling keeps its existing description and avatar; they are not
						// overwritten.
						if ((valueLabel = (Label) screen.getComponentById(66)) != null && !pkHireling.isLent()) {
							byte parentKind = -1;
							if (screen.getParent() != null) {
								parentKind = screen.getParent().getKind();
							}

							valueLabel.setText(pkHireling.describe(parentKind == 0));
						}

						ImageView uiRankLabel;
						if (((uiRankLabel = (ImageView) screen.getComponentById(73)) != null) && !pkHireling.isLent()) {
							Member owner = pkHireling.getOwner();
							uiRankLabel.setImage(owner != null ? owner.getAvatar(false) : null);
						}

						ItemList buttons;
						if ((uiRankLabel != null) && ((buttons = uiRankLabel.H()) != null) && (buttons.selected == null)) {
							buttons.select(0);
						}
					}
				} else {
					Label classTitleQuery;
					if ((classTitleQuery = (Label) screen.getComponentById(14)) != null) {
						classTitleQuery.setText(Numbers.rankText(character.getJob()));
					}

					Label specialtyQuery;
					if ((specialtyQuery = (Label) screen.getComponentById(16)) != null) {
						specialtyQuery.setText(character.specialty);
					}

					Label extendSpellQuery;
					if ((extendSpellQuery = (Label) screen.getComponentById(17)) != null) {
						extendSpellQuery.setText(character.extraSkill);
					}
				}
			}

			Label freePointsLabel;
			if (!summary && (freePointsLabel = (Label) screen.getComponentById(6)) != null) {
				freePointsLabel.setText(new StringBuffer().append("").append(character.getStat(4)).toString());
			}

			if (!summary) {
				Control resetButton;
				if ((resetButton = (Label) screen.getComponentById(44)) != null) {
					// The reset button shows only while a working value differs from the snapshot.
					resetButton.setVisible(isDifferent(remaining, previousValues));
				}

				Container list = (ItemList) screen.getComponentById(4);
				int defaultColor = -1;
				// Children with ids 24 to 28 are the five stat rows, mapped to array index 0 to 4
				// and stat id 6 to 10. Any other child is skipped.
				for (int i = 0; i < list.size(); ++i) {
					Control child;
					if ((child = list.getChild(i)) != null && child instanceof Container) {
						Container factory = (Container) child;
						String statName;
						short baseValue;
						int statId;
						short previousValue;
						int currentValue;
						switch (child.getId()) {
						case 24:
							statName = "Sức";
							baseValue = character.strength;
							statId = 6;
							previousValue = previousValues[0];
							currentValue = remaining[0];
							break;
						case 25:
							statName = "Thể";
							baseValue = character.vitality;
							statId = 7;
							previousValue = previousValues[1];
							currentValue = remaining[1];
							break;
						case 26:
							statName = "Nhanh";
							baseValue = character.agility;
							statId = 8;
							previousValue = previousValues[2];
							currentValue = remaining[2];
							break;
						case 27:
							statName = "Trí";
							baseValue = character.intellect;
							statId = 9;
							previousValue = previousValues[3];
							currentValue = remaining[3];
							break;
						case 28:
							statName = "Cảm";
							baseValue = character.spirit;
							statId = 10;
							previousValue = previousValues[4];
							currentValue = remaining[4];
							break;
						default:
							continue;
						}

						if (ui) {
							Label nameLabel;
							if ((nameLabel = (Label) factory.findById(43)) != null) {
								nameLabel.setText(statName);
							}
							Label totalLabel;
							if ((totalLabel = (Label) factory.findById(41)) != null) {
								// The total label combines the base field with the full stat from
								// getStat.
								totalLabel.setText(Character2.formatStat(baseValue, character.getStat(statId)));
							}
							// The stat id stored here is what addStatPoint reads back from the
							// selected row.
							factory.setData(new Integer(statId));
						}

						Label firstTotalLabel;
						// The normal text color is captured only from a stat row at position 0. If
						// the first child is not a stat row, unchanged values get -1.
						if (i == 0 && (firstTotalLabel = (Label) factory.findById(41)) != null) {
							defaultColor = firstTotalLabel.color;
						}

						// green when raised, red when lowered, otherwise the normal text color
						Label valueLabel = (Label) factory.findById(42);
						// Example: loaded 9 and working 11 gives a raised value, while loaded 9
						// and working 7 gives a lowered one.
						if (currentValue > previousValue) {
							valueLabel.color = 65280;
						} else if (currentValue < previousValue) {
							valueLabel.color = 16711680;
						} else {
							valueLabel.color = defaultColor;
						}

						valueLabel.setText(new StringBuffer().append("").append(currentValue).toString());
					}
				}
			} else {
				// The summary layout shows only base/total pairs and has no working values or
				// colors.
				Label stat1;
				if ((stat1 = (Label) screen.getComponentById(24)) != null) {
					stat1.setText(Character2.formatStat(character.strength, character.getStat(6)));
				}

				Label stat2;
				if ((stat2 = (Label) screen.getComponentById(25)) != null) {
					stat2.setText(Character2.formatStat(character.vitality, character.getStat(7)));
				}

				Label stat3;
				if ((stat3 = (Label) screen.getComponentById(26)) != null) {
					stat3.setText(Character2.formatStat(character.agility, character.getStat(8)));
				}

				Label stat4;
				if ((stat4 = (Label) screen.getComponentById(27)) != null) {
					stat4.setText(Character2.formatStat(character.intellect, character.getStat(9)));
				}

				Label stat5;
				if ((stat5 = (Label) screen.getComponentById(28)) != null) {
					stat5.setText(Character2.formatStat(character.spirit, character.getStat(10)));
				}
			}

			ImageView petImage;
			// The sprite is set only on a full refresh, and not for a lent hireling.
			if (ui && ((petImage = (ImageView) screen.getComponentById(7)) != null)
					&& ((pkHireling == null) || !pkHireling.isLent())) {
				petImage.setSprite(Sprite.createSpriteOf(character.getSpriteId(), true));
			}

			return;
		} catch (Exception ignored) {
			return;
		}
	}
}
