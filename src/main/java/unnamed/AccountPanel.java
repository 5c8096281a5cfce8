package unnamed;

/**
 * Entry 11281 of the game menu (MenuFactory.showGameMenu, the map entry): the server's page of the
 * entry.
 */
public final class AccountPanel {
	public static final int PAGE = 11281;

	public static void open() {
		Game.showPage(PAGE, 0);
	}
}
